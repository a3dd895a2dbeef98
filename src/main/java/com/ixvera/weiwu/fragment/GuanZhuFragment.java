/*
 * Builds a two-page tabbed screen with the header's back arrow hidden and a fixed title. Two tabs
 * are added, and a ViewPager is backed by TabViewPager, whose page count is taken from the tab
 * count when it is built. Tabs and pager are linked both ways: swiping the pager moves the tab
 * indicator through TabLayoutOnPageChangeListener, and tapping a tab moves the pager in
 * onTabSelected. The tabs must be added before the adapter is created, because getTabCount is read
 * only once at that point.
 */
package com.ixvera.weiwu.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.ixvera.weiwu.R;
import com.ixvera.weiwu.fragment.guanzhu.PeiXunFragment;
import com.ixvera.weiwu.fragment.guanzhu.ZuoZheFragment;

public class GuanZhuFragment extends BaseFragment {


    private XTabLayout mYundongtuanTab;
    private ViewPager mYundongtuanVp;
    private View view;
    private ImageView mIvBack;
    private TextView mTitle;




    @Override
    public View initViews() {
        // The inflated root is kept in the view field because initData looks up every child widget
        // through it.
        view = View.inflate(mActivity, R.layout.fragment_guanzhu, null);
        return view;
    }

    @Override
    public void initData() {
        mIvBack = view.findViewById(R.id.iv_back);
        // INVISIBLE keeps the arrow's space in the header, so the title does not shift.
        mIvBack.setVisibility(View.INVISIBLE);
        mTitle = view.findViewById(R.id.title);
        mTitle.setText("关注与收藏");
        mYundongtuanTab = view.findViewById(R.id.yundongtuan_tab);
        mYundongtuanTab.setTabMode(XTabLayout.MODE_FIXED);
        mYundongtuanVp = view.findViewById(R.id.yundongtuan_vp);
        mYundongtuanTab.addTab(mYundongtuanTab.newTab().setText("作    者"));
        mYundongtuanTab.addTab(mYundongtuanTab.newTab().setText("教学培训"));
        // With only two pages, a limit of 2 keeps both page fragments alive when the user switches
        // tabs.
        mYundongtuanVp.setOffscreenPageLimit(2);
        // Pages are nested inside this fragment, so they are managed by the child fragment
        // manager. The count of 2 comes from the tabs added just above.
        mYundongtuanVp.setAdapter(new TabViewPager(getChildFragmentManager(), mYundongtuanTab.getTabCount()));
        mYundongtuanVp.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(mYundongtuanTab));
        mYundongtuanTab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Tab position and page index match one to one, so a tap on tab 1 shows page 1.
                mYundongtuanVp.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        initView();
        super.initData();
    }

    public void initView() {

    }


    /**
     * The page count is fixed when the adapter is built. getItem maps position 0 to ZuoZheFragment
     * and 1 to PeiXunFragment, and returns null for any other position. FragmentPagerAdapter calls
     * getItem only when no fragment for that position is already held by the manager.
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
                    fragment = new ZuoZheFragment();
                    break;
                case 1:
                    fragment = new PeiXunFragment();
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
