/*
 * Drives the message screen, which has three shortcut links and a paged message list with
 * pull-to-refresh and load-more. The field p tracks the last requested page. Every resume and
 * every pull-to-refresh resets p to 1 and replaces the list. Load-more advances p and appends that
 * page. msgHome is the one request path, and its isMore flag picks append or replace and which
 * refresh indicator to stop. infoBeans is the same list instance given to the adapter, so results
 * are changed in place and then the adapter is notified.
 */
package com.ixvera.weiwu.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.activity.JinRi_FenSiActivity;
import com.ixvera.weiwu.activity.JinRi_PingLunActivity;
import com.ixvera.weiwu.activity.JinRi_ZanActivity;
import com.ixvera.weiwu.adapter.XiaoXi_Adapter;
import com.ixvera.weiwu.bean.XiaoXi_Bean;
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

public class XiaoXiFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private RefreshLayout mTjSwipeRefreshLayout;
    private RecyclerView zuopinRV;
    private ImageView mIvBack;
    private TextView mTitle;
    private TextView fensitv, zantv, pingluntv;
    /**
     * This list is shared with the adapter created in initData. Clearing and refilling it, instead
     * of assigning a new list, keeps the adapter showing the current data.
     */
    List<XiaoXi_Bean.InfoBean> infoBeans = new ArrayList<>();
    private XiaoXi_Adapter xiaoXi_adapter;
    private String uid;
    private String token;
    /**
     * This is the page last requested, and it starts at 1.
     */
    private int p = 1;

    @Override
    public View initViews() {
        view = View.inflate(mActivity, R.layout.fragment_hudong, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, so the list is rebuilt each time the screen returns.
        initview();
    }

    @Override
    public void initData() {
        uid = SUtils.getString(mActivity, "uid", uid);
        token = SUtils.getString(mActivity, "token", token);
        mTjSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        zuopinRV = view.findViewById(R.id.zuopin_rv);
        mIvBack = view.findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.INVISIBLE);
        mTitle = view.findViewById(R.id.title);
        mTitle.setText("消息");
        fensitv = view.findViewById(R.id.fensi_tv);
        fensitv.setOnClickListener(this);
        zantv = view.findViewById(R.id.zan_tv);
        zantv.setOnClickListener(this);
        pingluntv = view.findViewById(R.id.pinglun_tv);
        pingluntv.setOnClickListener(this);
        xiaoXi_adapter = new XiaoXi_Adapter(mActivity, infoBeans);
        zuopinRV.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        zuopinRV.setAdapter(xiaoXi_adapter);
        // The refresh and load-more listeners are attached only after the adapter is in place,
        // because both lead into msgHome, which notifies that adapter.
        RefreshListener();
        super.initData();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fensi_tv:
                startActivity(new Intent(mActivity, JinRi_FenSiActivity.class));
                break;
            case R.id.zan_tv:
                startActivity(new Intent(mActivity, JinRi_ZanActivity.class));
                break;
            case R.id.pinglun_tv:
                startActivity(new Intent(mActivity, JinRi_PingLunActivity.class));
                break;
        }
    }

    /**
     * isMore true appends the page (load-more); false replaces the list (refresh).
     */
    private void msgHome(int p, boolean isMore) {
        // The page number is sent as a string, so page 3 goes out as "3".
        ApiUtils.service().msgHome(uid, token, p + "").enqueue(new Callback<XiaoXi_Bean>() {
            @Override
            public void onResponse(Call<XiaoXi_Bean> call, Response<XiaoXi_Bean> response) {
                List<XiaoXi_Bean.InfoBean> info = response.body().getInfo();
                // Code 0 carries data. Codes 1 and -1 leave the list unchanged and stop both
                // indicators, and -1 also shows the server's message.
                switch (response.body().getCode()) {
                    case 0:
                        if (isMore) {
                            infoBeans.addAll(info);
                            mTjSwipeRefreshLayout.finishLoadmore();
                        } else {
                            // A refresh clears the list before adding page 1, so reloading
                            // replaces the rows instead of doubling them.
                            infoBeans.clear();
                            infoBeans.addAll(info);
                            mTjSwipeRefreshLayout.finishRefresh();
                        }
                        xiaoXi_adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        xiaoXi_adapter.notifyDataSetChanged();
                        // Both finish calls are made because this branch does not check isMore, so
                        // whichever indicator is running is stopped.
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        break;
                    case -1:
                        ToastUtils.showToast(response.body().getMsg());
                        xiaoXi_adapter.notifyDataSetChanged();
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        break;
                }

            }

            @Override
            public void onFailure(Call<XiaoXi_Bean> call, Throwable t) {
                if (isMore) {
                    // The parameter p shadows the field, so the field is named explicitly here.
                    // For example, if p was 2, load-more sent 3, and after the failure p is 2
                    // again, so the next load-more asks for page 3 once more.
                    XiaoXiFragment.this.p--;
                }
                mTjSwipeRefreshLayout.finishRefresh();
                mTjSwipeRefreshLayout.finishLoadmore();
                ToastUtils.showToast("网络异常");
            }
        });
    }

    private void initview() {
        // Resetting p here means a later load-more asks for page 2.
        p = 1;
        msgHome(p, false);
    }

    private void RefreshListener() {
        mTjSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh follows the same path as a resume: page 1, replacing the list.
                initview();

            }
        });
        mTjSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request and is rolled back only if the request
                // fails.
                msgHome(++p, true);
            }
        });
    }
}
