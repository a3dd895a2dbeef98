/*
 * Tabs here are plain TextViews marked only by a fixed text colour and bold type, with no
 * indicator line under them, unlike the library's tab strip, whose indicator follows the selected
 * tab.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the XTabLayout library (tab strip): each tab is a TextView in this horizontal
 * LinearLayout. A tap selects the tab and tells the OnTabSelectedListener; the first tab added
 * starts selected. MODE_FIXED shares the width equally, any other mode sizes tabs to their text.
 */
public class XTabLayout extends LinearLayout {

    public static final int MODE_FIXED = 1;

    private static final int COLOR_SELECTED = 0xFFE91E63;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final List<Tab> tabs = new ArrayList<>();
    private int mode = MODE_FIXED;
    private int selected = -1;
    private OnTabSelectedListener onTabSelectedListener;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabParams());
        }
    }

    private LayoutParams tabParams() {
        return mode == MODE_FIXED
                ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public Tab newTab() {
        return new Tab(getContext());
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, tabParams());
        if (selected < 0) {
            selectTab(0);
        } else {
            tab.paint(false);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    void selectTab(int position) {
        Tab tab = tabs.get(position);
        if (position == selected) {
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabReselected(tab);
            }
            return;
        }
        if (selected >= 0) {
            Tab old = tabs.get(selected);
            old.paint(false);
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabUnselected(old);
            }
        }
        selected = position;
        tab.paint(true);
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(tab);
        }
    }

    public class Tab {
        private final TextView view;
        private int position;

        Tab(Context context) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad / 2, pad, pad / 2);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            return position;
        }

        private void paint(boolean isSelected) {
            view.setSelected(isSelected);
            view.setTextColor(isSelected ? COLOR_SELECTED : COLOR_NORMAL);
            view.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** 页面滑动时选中对应的标签 */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final XTabLayout tabLayout;

        public TabLayoutOnPageChangeListener(XTabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        /**
         * Does nothing in this stub; the library's listener moves its indicator and scroll
         * position along with the page offset.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // 点标签翻页时标签已选中，不再算作重复选择
            if (position != tabLayout.selected) {
                tabLayout.selectTab(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
