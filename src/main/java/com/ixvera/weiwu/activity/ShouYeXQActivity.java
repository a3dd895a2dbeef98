/*
 * Shows a ranking detail screen with three tabs (weekly, monthly and total popularity), each page
 * a fragment that receives the intent's "type" and "key". A city label at the top starts from
 * stored preferences, and tapping it opens an address picker. Whenever the city is set, and on
 * every resume, the activity posts a MessageCity with the current city on the default EventBus so
 * that receivers can react to it. The tab strip and the ViewPager are wired both ways, so a swipe
 * moves the tab indicator and a tab tap moves the page.
 */
package com.ixvera.weiwu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.ixvera.weiwu.R;
import com.ixvera.weiwu.fragment.BaseFragment;
import com.ixvera.weiwu.fragment.shouyexq.YueFragment;
import com.ixvera.weiwu.fragment.shouyexq.ZhouFragment;
import com.ixvera.weiwu.fragment.shouyexq.ZongFragment;
import com.ixvera.weiwu.picker.AddressPickPresenter;
import com.ixvera.weiwu.picker.entity.City;
import com.ixvera.weiwu.picker.entity.County;
import com.ixvera.weiwu.picker.entity.Province;
import com.ixvera.weiwu.utils.MessageCity;
import com.ixvera.weiwu.utils.SUtils;

import org.greenrobot.eventbus.EventBus;

public class ShouYeXQActivity extends AppCompatActivity implements View.OnClickListener {

    private XTabLayout mXiangqingTab;
    private ViewPager mXiangqingVp;
    private TextView mTitle;
    private ImageView mIvBack;
    private String type;
    private String key;
    private String type_name;
    private TextView mSpinner;
    private String city;
    private String cityname;
    /**
     * City name shown in the spinner label and carried in every MessageCity event; the picker
     * callback replaces it.
     */
    private String citytype;
    private String substring;

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus.post is not sticky, so the post in onCreate reaches only receivers registered
        // at that moment; posting again on each resume also delivers the city to receivers
        // registered since then.
        EventBus.getDefault().post(new MessageCity(citytype));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouyexq);
        mSpinner = (TextView) findViewById(R.id.spinner);
        key = getIntent().getStringExtra("key");
        type = getIntent().getStringExtra("type");
        type_name = getIntent().getStringExtra("type_name");
        // Two stored keys are read: "cityname" holds a city picked on this screen, "City" holds a
        // value stored elsewhere. The fields are still null here when they are passed as the third
        // argument.
        cityname = SUtils.getString(this, "cityname", cityname);
        city = SUtils.getString(this, "City", city);

        // A picked city takes priority: with "cityname" stored, that name is shown even if "City"
        // differs; with no "cityname" stored, the "City" value is used.
        if (cityname == null) {
            citytype = city;
        } else {
            citytype = cityname;
        }
        mSpinner.setText(citytype);
        Log.d("initView: ", String.valueOf(citytype));
        initView();
        // Posts the label's text read back from the spinner, which at this point equals citytype.
        EventBus.getDefault().post(new MessageCity(mSpinner.getText().toString()));
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(type_name);
        mXiangqingTab = (XTabLayout) findViewById(R.id.xiangqing_tab);
        mXiangqingVp = (ViewPager) findViewById(R.id.xiangqing_vp);

        mXiangqingTab.addTab(mXiangqingTab.newTab().setText("周人气榜"));
        mXiangqingTab.addTab(mXiangqingTab.newTab().setText("月人气榜"));
        mXiangqingTab.addTab(mXiangqingTab.newTab().setText("总人气榜"));
        //设置tab模式
        mXiangqingTab.setTabMode(XTabLayout.MODE_FIXED);

        // There are only three pages, so a limit of 3 keeps every page alive from any position,
        // and switching tabs does not recreate their fragments.
        mXiangqingVp.setOffscreenPageLimit(3);
        // The page count comes from the tab count, 3 after the addTab calls above, so tabs and
        // pages stay one-to-one.
        mXiangqingVp.setAdapter(new TabViewPager(getSupportFragmentManager(), mXiangqingTab.getTabCount()));
        // Moves the tab indicator when the user swipes pages; the listener below handles the
        // opposite direction.
        mXiangqingVp.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(mXiangqingTab));
        mXiangqingTab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                mXiangqingVp.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        mSpinner.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // The back icon and the city label are the only views registered with this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.spinner:
                selectLocation();
                break;
        }

    }

    /**
     * Opens the address picker preset to the city currently in the label, with the province and
     * county columns visible. Only the picked city's name is used; the province and county are
     * ignored. A failed picker init is silently ignored.
     */
    private void selectLocation() {
        AddressPickPresenter presenter = new AddressPickPresenter(this);
        presenter.setHideProvince(false);
        presenter.setHideCounty(false);
        presenter.setCallback(new AddressPickPresenter.Callback() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Saving under "cityname" makes the next onCreate prefer this pick over the "City"
                // value.
                SUtils.setString(ShouYeXQActivity.this, "cityname", city.getName());
                citytype = city.getName();
                mSpinner.setText(citytype);
                // Tells receivers about the new city right away, without waiting for the next
                // resume.
                EventBus.getDefault().post(new MessageCity(mSpinner.getText().toString()));

            }

            @Override
            public void onAddressInitFailed() {

            }
        });
        presenter.execute(mSpinner.getText().toString());

    }

    /**
     * Pager adapter whose page count is fixed by the constructor argument. Each page gets the same
     * "type" and "key" arguments, so the pages differ only by fragment class.
     */
    class TabViewPager extends FragmentPagerAdapter {
        int tab;

        public TabViewPager(FragmentManager fm, int tab) {
            super(fm);
            this.tab = tab;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount returns 3 here, so only positions 0 to 2 are requested and a fragment is
            // always assigned.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new ZhouFragment();
                    Bundle b0 = new Bundle();
                    b0.putString("type", type);
                    b0.putString("key", key);
                    fragment.setArguments(b0);
                    FragmentManager fragmentManager = ShouYeXQActivity.this.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.commit();
                    break;
                case 1:
                    fragment = new YueFragment();
                    Bundle b1 = new Bundle();
                    b1.putString("type", type);
                    b1.putString("key", key);
                    fragment.setArguments(b1);
                    FragmentManager fragmentManager1 = ShouYeXQActivity.this.getSupportFragmentManager();
                    FragmentTransaction transaction1 = fragmentManager1.beginTransaction();
                    transaction1.commit();
                    break;
                case 2:
                    fragment = new ZongFragment();
                    Bundle b2 = new Bundle();
                    b2.putString("type", type);
                    b2.putString("key", key);
                    fragment.setArguments(b2);
                    FragmentManager fragmentManager2 = ShouYeXQActivity.this.getSupportFragmentManager();
                    FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
                    transaction2.commit();

                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tab;
        }
    }
}
