/*
 * Shows a paged, vertical list of rows fetched through getmyFavor2 for the stored user, with
 * pull-to-refresh and load-more gestures. initData builds the list and adapter, then initview
 * requests page 1. After that, a refresh goes back to page 1 and a load-more asks for the next
 * page. The page counter p is shared by all these paths: it is raised before a load-more request
 * and lowered again if that request fails. Each response either replaces or extends listBeans and
 * then stops the matching indicator.
 */
package com.ixvera.weiwu.fragment.guanzhu;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.adapter.GuanZhuJiaoXue_Adapter;
import com.ixvera.weiwu.bean.PeiXue_Bean;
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

public class PeiXunFragment extends BaseFragment {
    private View view;
    private RecyclerView jiaoxuerv;
    /**
     * This instance is handed to the adapter in initData and is afterwards only cleared or
     * appended to, so the adapter and the callbacks keep working on the same list.
     */
    private List<PeiXue_Bean.InfoBean.ListBean> listBeans = new ArrayList<>();
    private GuanZhuJiaoXue_Adapter guanZhuJiaoXue_adapter;
    private RefreshLayout mTjSwipeRefreshLayout;
    /**
     * Number of the last page requested: 1 after initview, and one higher after each load-more.
     */
    private int p;
    private String uid;
    private String token;

    @Override
    public View initViews() {
        view = View.inflate(mActivity, R.layout.fragment_gu_peixun, null);
        return view;
    }

    @Override
    public void initData() {
        uid = SUtils.getString(mActivity, "uid", uid);
        token = SUtils.getString(mActivity, "token", token);
        // Depends on initViews having run first, since view is assigned nowhere else.
        jiaoxuerv = view.findViewById(R.id.jiaoxue_rv);
        mTjSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        jiaoxuerv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        guanZhuJiaoXue_adapter = new GuanZhuJiaoXue_Adapter(mActivity, listBeans);
        jiaoxuerv.setAdapter(guanZhuJiaoXue_adapter);
        initview();
        RefreshListener();
        super.initData();
    }

    /**
     * Requests page p, sent as a string together with the fixed "2" argument, and applies the
     * result in the callback. ismore decides whether rows are appended or replaced, and which
     * indicator is stopped.
     */
    private void getmyFavor2(int p, final boolean ismore) {
        ApiUtils.service().getmyFavor2(uid, token, "2", p + "").enqueue(new Callback<PeiXue_Bean>() {
            @Override
            public void onResponse(Call<PeiXue_Bean> call, Response<PeiXue_Bean> response) {
                if (response.body().getCode() == 0) {
                    List<PeiXue_Bean.InfoBean.ListBean> list = response.body().getInfo().getList();
                    // A null or empty page empties the rows on page 1 (a load more keeps them)
                    // and finishes both indicators, since either gesture could have started this call.
                    if (list == null || list.size() <= 0) {
                        ToastUtils.showToast("没有更多数据！");
                        if (!ismore) {
                            listBeans.clear();
                        }
                        guanZhuJiaoXue_adapter.notifyDataSetChanged();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        mTjSwipeRefreshLayout.finishRefresh();
                    } else {
                        // On load-more a non-empty page is appended. On refresh the old rows are
                        // cleared first, so page 1 always replaces what was shown.
                        if (ismore) {
                            listBeans.addAll(list);
                            mTjSwipeRefreshLayout.finishLoadmore();
                        } else {
                            listBeans.clear();
                            listBeans.addAll(list);
                            mTjSwipeRefreshLayout.finishRefresh();
                        }
                        guanZhuJiaoXue_adapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-zero code shows the server message and stops both indicators.
                    ToastUtils.showToast(response.body().getMsg());
                    mTjSwipeRefreshLayout.finishRefresh();
                    mTjSwipeRefreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onFailure(Call<PeiXue_Bean> call, Throwable t) {
                if (ismore) {
                    // This decrements the field, not the parameter of the same name, and so undoes
                    // onLoadmore's increment. With p at 2, a failed load-more sets it back to 1,
                    // and the next gesture asks for page 2 again.
                    PeiXunFragment.this.p--;
                }
                mTjSwipeRefreshLayout.finishRefresh();
                mTjSwipeRefreshLayout.finishLoadmore();
                ToastUtils.showToast("网络异常");
            }
        });
    }

    private void initview() {
        // Resetting here makes every refresh restart the page count, so later load-mores continue
        // from page 2.
        p = 1;
        getmyFavor2(p, false);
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
                // Leaves p one higher than before (1 becomes 2), and that new value is the page
                // requested.
                p = ++p;
                getmyFavor2(p, true);
            }
        });

    }
}
