/*
 * Shows a paged, three-column grid of rows fetched through getmyFavor1 for the stored user, with
 * pull-to-refresh and load-more. initData sets up the grid and adapter and asks for page 1. A
 * refresh resets the counter p to 1, and a load-more raises p and asks for that page. A failed
 * load-more lowers p again, so the page is requested once more on the next gesture. Every outcome,
 * whether success, empty page, error code or network failure, stops the indicators that may be
 * spinning.
 */
package com.ixvera.weiwu.fragment.guanzhu;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.adapter.GuanZhuZuoZhe_Adapter;
import com.ixvera.weiwu.bean.ZuoZhe_Bean;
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

public class ZuoZheFragment extends BaseFragment {
    private View view;
    /**
     * The adapter receives this instance, so responses only clear or extend it and never assign a
     * new list.
     */
    private List<ZuoZhe_Bean.InfoBean.ListBean> listBeans = new ArrayList<>();
    private RecyclerView gzzuozherv;
    private GuanZhuZuoZhe_Adapter guanZhuZuoZhe_adapter;
    private RefreshLayout mTjSwipeRefreshLayout;
    /**
     * Last page requested: set to 1 by initview and incremented once per load-more.
     */
    private int p;
    private String uid;
    private String token;

    @Override
    public View initViews() {
        view = View.inflate(mActivity, R.layout.fragment_gu_zuozhe, null);
        return view;
    }

    @Override
    public void initData() {
        uid = SUtils.getString(mActivity, "uid", uid);
        token = SUtils.getString(mActivity, "token", token);
        // Both lookups need view, which only initViews assigns, so initViews has to run before
        // initData.
        mTjSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        gzzuozherv = view.findViewById(R.id.gzzuozhe_rv);
        // Three items per row, filled in list order.
        gzzuozherv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        guanZhuZuoZhe_adapter = new GuanZhuZuoZhe_Adapter(mActivity, listBeans);
        gzzuozherv.setAdapter(guanZhuZuoZhe_adapter);
        initview();
        RefreshListener();
        super.initData();
    }

    /**
     * Sends uid, token, the fixed "1" argument and the page number as a string. The callback
     * changes listBeans in place and then notifies the adapter.
     */
    private void getmyFavor1(int p, final boolean ismore) {
        ApiUtils.service().getmyFavor1(uid, token, "1", p + "").enqueue(new Callback<ZuoZhe_Bean>() {
            @Override
            public void onResponse(Call<ZuoZhe_Bean> call, Response<ZuoZhe_Bean> response) {
                if (response.body().getCode() == 0) {
                    List<ZuoZhe_Bean.InfoBean.ListBean> list = response.body().getInfo().getList();
                    // A non-empty page is appended or replaces the rows, depending on ismore. A
                    // null or empty page empties the rows on page 1 (a load-more keeps them) and
                    // finishes both indicators, because either gesture may be pending.
                    if (list != null && list.size() > 0) {
                        if (ismore) {
                            listBeans.addAll(list);
                            mTjSwipeRefreshLayout.finishLoadmore();
                        } else {
                            // Clearing before addAll makes a page-1 result replace the shown rows,
                            // while a load-more result only adds to them.
                            listBeans.clear();
                            listBeans.addAll(list);
                            mTjSwipeRefreshLayout.finishRefresh();
                        }
                        guanZhuZuoZhe_adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast("没有更多数据！");
                        if (!ismore) {
                            listBeans.clear();
                        }
                        guanZhuZuoZhe_adapter.notifyDataSetChanged();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        mTjSwipeRefreshLayout.finishRefresh();
                    }
                } else {
                    // A non-zero code shows the server message and stops both indicators.
                    ToastUtils.showToast(response.body().getMsg());
                    mTjSwipeRefreshLayout.finishRefresh();
                    mTjSwipeRefreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onFailure(Call<ZuoZhe_Bean> call, Throwable t) {
                if (ismore) {
                    // The parameter p shadows the field, so the qualified name is needed to roll
                    // the counter back. For example, a failed request for page 3 leaves p at 2,
                    // and the next load-more asks for page 3 again.
                    ZuoZheFragment.this.p--;
                }
                mTjSwipeRefreshLayout.finishRefresh();
                mTjSwipeRefreshLayout.finishLoadmore();
                ToastUtils.showToast("网络异常");
            }
        });
    }

    private void initview() {
        // A refresh also comes through here, so it always restarts from page 1 whatever was loaded
        // before.
        p = 1;
        getmyFavor1(p, false);
    }

    /**
     * 刷新和加载更多
     */
    private  void RefreshListener() {
        // 刷新
        mTjSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initview();
            }
        });
        // 加载更多
        mTjSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Ends with p one higher, e.g. 2 becomes 3, and that page is requested.
                p = ++p;
                getmyFavor1(p, true);
            }
        });

    }
}
