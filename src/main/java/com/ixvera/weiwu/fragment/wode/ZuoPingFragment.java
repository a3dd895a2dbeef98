/*
 * Shows the user's own works in a two-column grid, loaded page by page from getmyHome with type
 * argument "1". initData reads uid and token, attaches the adapter to listBeans, registers the
 * refresh and load-more handlers and loads page 1. A refresh resets the page field p to 1 and
 * replaces the items, while a load-more raises p and appends. Unlike the two sibling fragments, an
 * empty page never clears the list, so a refresh that returns nothing keeps the items already
 * shown.
 */
package com.ixvera.weiwu.fragment.wode;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.adapter.WoDeZuoPin_Adapter;
import com.ixvera.weiwu.bean.myHome_Bean;
import com.ixvera.weiwu.fragment.BaseFragment;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.utils.SUtils;
import com.ixvera.weiwu.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 作品页
 */
public class ZuoPingFragment extends BaseFragment {

    private View view;
    private RecyclerView zuopinRV;
    private WoDeZuoPin_Adapter woDeZuoPin_adapter;
    /**
     * Page last asked for, starting at 1; load-more raises it first and onFailure lowers it for a
     * failed load-more.
     */
    private int p = 1;
    private List<myHome_Bean.InfoBean.ListBean> listBeans = new ArrayList<>();
    private String uid, token;
    private RefreshLayout mTjSwipeRefreshLayout;

    @Override
    public View initViews() {
        view = View.inflate(mActivity, R.layout.fragment_wd_zuoping, null);
        return view;
    }

    @Override
    public void initData() {
        // Passes the field's current value, null on this first read, as the third argument; the
        // token line works the same way.
        uid = SUtils.getString(mActivity, "uid", uid);
        token = SUtils.getString(mActivity, "token", token);
        mTjSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        zuopinRV = view.findViewById(R.id.zuopin_rv);
        zuopinRV.setLayoutManager(new GridLayoutManager(mActivity, 2));
        woDeZuoPin_adapter = new WoDeZuoPin_Adapter(mActivity, listBeans);
        zuopinRV.setAdapter(woDeZuoPin_adapter);
        RefreshListener();
        // Fires the first request for page 1 in replace mode.
        initview();
        super.initData();
    }

    /**
     * Loads page p; isMore true appends it for load-more, false replaces the list for refresh. The
     * parameter p shadows the page field.
     */
    private void getmyHome(int p, boolean isMore) {
        // The type argument is "1" and the page is sent as text, e.g. "3" for page 3.
        ApiUtils.service().getmyHome(uid, token, "1", "" + p).enqueue(new Callback<myHome_Bean>() {
            @Override
            public void onResponse(Call<myHome_Bean> call, Response<myHome_Bean> response) {
                // Only code 0 changes the list; any other code only stops both indicators.
                if (response.body().getCode() == 0) {
                    List<myHome_Bean.InfoBean.ListBean> list = response.body().getInfo().getList();
                    if (list != null && list.size() > 0) {
                        if (isMore) {
                            listBeans.addAll(list);
                            mTjSwipeRefreshLayout.finishLoadmore();
                        } else {
                            // Clearing before adding makes a refresh show only the new page 1.
                            listBeans.clear();
                            listBeans.addAll(list);
                            mTjSwipeRefreshLayout.finishRefresh();
                        }
                        woDeZuoPin_adapter.notifyDataSetChanged();
                    } else {
                        // Both modes keep the current items here; e.g. a refresh with an empty
                        // list still shows the previously loaded works.
                        ToastUtils.showToast("没有更多数据！");
                        woDeZuoPin_adapter.notifyDataSetChanged();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        mTjSwipeRefreshLayout.finishRefresh();
                    }
                } else {
                    // The list and p are left as they are.
                    mTjSwipeRefreshLayout.finishRefresh();
                    mTjSwipeRefreshLayout.finishLoadmore();
                }

            }

            @Override
            public void onFailure(Call<myHome_Bean> call, Throwable t) {
                if (isMore) {
                    // The qualified name updates the field hidden by parameter p; a failed
                    // load-more of page 2 returns p to 1.
                    ZuoPingFragment.this.p--;
                }
                mTjSwipeRefreshLayout.finishRefresh();
                mTjSwipeRefreshLayout.finishLoadmore();
                ToastUtils.showToast("网络异常");
            }
        });
    }


    private void initview() {
        // The next load-more after this starts again from page 2.
        p = 1;
        getmyHome(p, false);
    }

    private void RefreshListener() {
        mTjSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initview();
            }
        });
        mTjSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Pre-increment changes the field before the call, so p 1 requests page 2.
                getmyHome(++p, true);
            }
        });
    }
}
