/*
 * Runs the profile screen. It shows the avatar, name and fan/like/follow counts, links to related
 * screens, and has a three-page tabbed area. initData reads uid and token from SUtils storage,
 * wires the click targets, and builds the tab and pager pair the same way on both sides. getmyHome
 * sends uid and token to the server and fills the header views. It is called from both onStart and
 * onResume, so the header is requested again whenever the fragment comes back to the foreground.
 * The like count from the last successful response is kept for the like dialog. Logging out clears
 * the stored values and replaces the host activity with the login screen.
 */
package com.ixvera.weiwu.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.ixvera.weiwu.R;
import com.ixvera.weiwu.activity.FenSiActivity;
import com.ixvera.weiwu.activity.GuanZheActivity;
import com.ixvera.weiwu.activity.LoginActivity;
import com.ixvera.weiwu.activity.SettingActivity;
import com.ixvera.weiwu.bean.myHome_Bean;
import com.ixvera.weiwu.dialog.Zan_Dialog;
import com.ixvera.weiwu.fragment.wode.ShouCangFragment;
import com.ixvera.weiwu.fragment.wode.XiHuanFragment;
import com.ixvera.weiwu.fragment.wode.ZuoPingFragment;
import com.ixvera.weiwu.glide.ImgLoader;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.utils.SUtils;
import com.ixvera.weiwu.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WoDeFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private XTabLayout mWodeTab;
    private ViewPager mWodeVp;
    private TextView zan, guanzhu, fensi, tvname, tuichu;
    private ImageView imguser, imgshezhi;
    /**
     * This holds the like count from the last successful profile response and is passed to
     * Zan_Dialog. It stays null until a response with code 0 arrives.
     */
    private String user_likes;
    /**
     * The uid and token are read once in initData and then sent with every getmyHome request.
     */
    private String uid;
    private String token;

    @Override
    public void onStart() {
        super.onStart();
        getmyHome();
    }

    @Override
    public void onResume() {
        super.onResume();
        getmyHome();
    }

    @Override
    public View initViews() {
        view = View.inflate(mActivity, R.layout.fragment_wode, null);
        return view;
    }

    @Override
    public void initData() {
        uid = SUtils.getString(mActivity, "uid", uid);
        token = SUtils.getString(mActivity, "token", token);
        zan = view.findViewById(R.id.tv_huozan);
        zan.setOnClickListener(this);
        guanzhu = view.findViewById(R.id.tv_guanzhu);
        guanzhu.setOnClickListener(this);
        fensi = view.findViewById(R.id.tv_fensi);
        fensi.setOnClickListener(this);
        imguser = view.findViewById(R.id.img_user);
        imgshezhi = view.findViewById(R.id.img_shezhi);
        imgshezhi.setOnClickListener(this);
        tuichu = view.findViewById(R.id.tuichu);
        tvname = view.findViewById(R.id.tv_name);
        tuichu.setOnClickListener(this);
        mWodeTab = view.findViewById(R.id.wode_tab);
        mWodeVp = view.findViewById(R.id.wode_vp);
        mWodeTab.setTabMode(XTabLayout.MODE_FIXED);
        mWodeTab.addTab(mWodeTab.newTab().setText("作    品"));
        mWodeTab.addTab(mWodeTab.newTab().setText("我的喜欢"));
        mWodeTab.addTab(mWodeTab.newTab().setText("我的收藏"));
        // With three pages, a limit of 3 keeps all page fragments alive while the user switches
        // tabs.
        mWodeVp.setOffscreenPageLimit(3);
        // The adapter's count is read from the three tabs added just above, so the tabs must be
        // added first.
        mWodeVp.setAdapter(new TabViewPager(getChildFragmentManager(), mWodeTab.getTabCount()));
        mWodeVp.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(mWodeTab));
        mWodeTab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Each tab index equals its page index, so tapping "我的收藏" at index 2 shows
                // ShouCangFragment.
                mWodeVp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        super.initData();
    }

    private void getmyHome() {
        ApiUtils.service().getmyHome(uid, token, "1", "1").enqueue(new Callback<myHome_Bean>() {
            @Override
            public void onResponse(Call<myHome_Bean> call, Response<myHome_Bean> response) {
                // Code 0 fills the header, and code -1 shows the server's message. Any other code
                // leaves the views unchanged.
                if (response.body().getCode() == 0) {
                    myHome_Bean.InfoBean info = response.body().getInfo();
                    // The count texts are built by appending a label to the server's value, so a
                    // fan count of 12 appears as "12   粉丝".
                    ImgLoader.displayCircle(info.getUser_avat(), imguser);
                    user_likes = info.getUser_likes();
                    tvname.setText(info.getUser_name());
                    fensi.setText(info.getUser_fans() + "   粉丝");
                    zan.setText(info.getUser_likes() + "  获赞");
                    guanzhu.setText(info.getUser_follows() + "   关注");
                } else if (response.body().getCode() == -1) {
                    ToastUtils.showToast(response.body().getMsg());
                }

            }

            @Override
            public void onFailure(Call<myHome_Bean> call, Throwable t) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_huozan:
                // The dialog receives the cached like count and the name currently shown, which is
                // whatever the last successful response set.
                Zan_Dialog zan_dialog = new Zan_Dialog(mActivity, user_likes, tvname.getText().toString());
                zan_dialog.showDialog();
                break;
            case R.id.tv_fensi:
                startActivity(new Intent(mActivity, FenSiActivity.class));
                break;
            case R.id.tuichu:
                // Stored values, including uid and token, are cleared before the login screen
                // opens. Finishing the host activity removes it from the back stack, so Back does
                // not return to this profile.
                SUtils.clear(mActivity);
                startActivity(new Intent(mActivity, LoginActivity.class));
                mActivity.finish();
                break;
            case R.id.img_shezhi:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.tv_guanzhu:
                startActivity(new Intent(mActivity, GuanZheActivity.class));
                break;
        }
    }

    /**
     * The page count is fixed at construction. getItem maps 0 to ZuoPingFragment, 1 to
     * XiHuanFragment and 2 to ShouCangFragment, and returns null for any other position.
     */
    class TabViewPager extends FragmentPagerAdapter {
        int tab;

        public TabViewPager(FragmentManager fm, int tab) {
            super(fm);
            this.tab = tab;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new ZuoPingFragment();
                    break;
                case 1:
                    fragment = new XiHuanFragment();
                    break;
                case 2:
                    fragment = new ShouCangFragment();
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
