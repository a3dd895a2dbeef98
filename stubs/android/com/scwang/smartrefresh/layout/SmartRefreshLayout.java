/*
 * No header or footer view is drawn while the list is pulled, and finishRefresh and finishLoadmore
 * snap the list back at once, unlike the library, which shows an animated header or footer and
 * animates it closed.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for the SmartRefreshLayout library: a FrameLayout around one list. Pulling down
 * when the list is at its top calls onRefresh; pulling up when it is at its end calls
 * onLoadmore (unless setEnableLoadmore(false)). While one is running the list stays moved by
 * a short offset and further pulls are ignored, until finishRefresh / finishLoadmore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    /** 松手时至少拉动这么多才触发 */
    private final float triggerDistance;

    private OnRefreshListener onRefreshListener;
    private OnLoadmoreListener onLoadmoreListener;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        onLoadmoreListener = listener;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        moveContent(0);
    }

    @Override
    public void finishLoadmore() {
        loading = false;
        moveContent(0);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean atTop() {
        View child = content();
        return child == null || !child.canScrollVertically(-1);
    }

    private boolean atEnd() {
        View child = content();
        return child == null || !child.canScrollVertically(1);
    }

    private void moveContent(float dy) {
        View child = content();
        if (child != null) {
            child.setTranslationY(dy);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // 列表自己还能滚动时交给列表
                if (dy > touchSlop && atTop()) {
                    return true;
                }
                if (dy < -touchSlop && enableLoadmore && atEnd()) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || loading) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if ((dy > 0 && atTop()) || (dy < 0 && enableLoadmore && atEnd())) {
                    moveContent(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dy > triggerDistance && atTop()) {
                    refreshing = true;
                    moveContent(triggerDistance / 2);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else if (dy < -triggerDistance && enableLoadmore && atEnd()) {
                    loading = true;
                    moveContent(-triggerDistance / 2);
                    if (onLoadmoreListener != null) {
                        onLoadmoreListener.onLoadmore(this);
                    }
                } else {
                    moveContent(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                moveContent(0);
                return true;
        }
        return true;
    }
}
