package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for the SmartRefreshLayout library (pull-to-refresh / pull-up-to-load-more):
 * the interface the screens cast the layout to, with the members they call.
 */
public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    void setEnableLoadmore(boolean enable);

    /** 结束下拉刷新 */
    void finishRefresh();

    /** 结束上拉加载 */
    void finishLoadmore();
}
