/*
 * Shows liked works in a two-column paged grid, loaded from the likesMsg API with the uid and
 * token read through SUtils in onCreate. initview() resets p to 1 and replaces the list, while
 * pull-up load-more raises p and appends. Responses are routed by code: 0 fills the infoBeans list
 * behind the adapter, 1 shows the server's message, and -1 closes the screen. Each request has its
 * own progress dialog, and a failed load-more lowers p again so the page is retried.
 */
package com.ixvera.weiwu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.adapter.JinRiZan_Adapter;
import com.ixvera.weiwu.bean.XX_ZanBean;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.utils.MyProgressDialog;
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
 * 当日点赞
 */

public class JinRi_ZanActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView mZanRv;
    private ImageView mIvBack;
    private TextView mTitle;
    /**
     * Rows behind the adapter. They are changed only in place, so the adapter keeps the same list
     * object.
     */
    private List<XX_ZanBean.InfoBean> infoBeans = new ArrayList<>();
    private String uid;
    private String token;
    private JinRiZan_Adapter jinRiZan_adapter;
    /**
     * Current 1-based page number. initview() sets it to 1, load-more raises it, and a failed
     * load-more lowers it.
     */
    private int p;
    private RefreshLayout mTjSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jinrizan);
        uid = SUtils.getString(this, "uid", uid);
        token = SUtils.getString(this, "token", token);
        initView();
    }

    private void initView() {
        mTjSwipeRefreshLayout = (RefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("当日点赞作品");
        mZanRv = (RecyclerView) findViewById(R.id.zan_rv);
        // Two grid cells per row.
        mZanRv.setLayoutManager(new GridLayoutManager(this, 2));
        jinRiZan_adapter = new JinRiZan_Adapter(this, infoBeans);
        mZanRv.setAdapter(jinRiZan_adapter);
        // The adapter and listeners exist before initview() fires the first request, since its
        // callback uses both.
        RefreshListener();
        initview();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Loads page p of liked works. When isMore is true the page is appended (load more); when
     * false it replaces the list (first load or pull-down refresh). A progress dialog covers each
     * request and is closed on both success and failure.
     */
    private void likesMsg(int p, final boolean isMore) {
        // A new dialog is created for every call, so each callback closes only the dialog of its
        // own request.
        final MyProgressDialog progressDialog = new MyProgressDialog(this, "加载中...");
        progressDialog.showProgrees();
        ApiUtils.service()
                .likesMsg(uid, token, "" + p)
                .enqueue(new Callback<XX_ZanBean>() {
                    @Override
                    public void onResponse(Call<XX_ZanBean> call, Response<XX_ZanBean> response) {
                        // The dialog is closed before the switch, so every response code dismisses
                        // it, including codes the switch ignores.
                        progressDialog.closeProgrees();
                        // This local list shadows the field, which is why the field is reached
                        // through JinRi_ZanActivity.this below.
                        List<XX_ZanBean.InfoBean> infoBeans = response.body().getInfo();
                        // Codes other than -1, 0 and 1 fall through the switch without touching
                        // the list or the indicators.
                        switch (response.body().getCode()) {
                            case -1:
                                ToastUtils.showToast(response.body().getMsg());
                                finish();
                                break;
                            case 0:
                                // Load-more appends, while a refresh clears first so page 1
                                // replaces the rows shown. For example, with 10 rows shown, a
                                // refresh returning 10 leaves 10 rows, and a load-more returning
                                // 10 leaves 20.
                                if (isMore) {
                                    JinRi_ZanActivity.this.infoBeans.addAll(infoBeans);
                                    mTjSwipeRefreshLayout.finishLoadmore();
                                } else {
                                    JinRi_ZanActivity.this.infoBeans.clear();
                                    JinRi_ZanActivity.this.infoBeans.addAll(infoBeans);
                                    mTjSwipeRefreshLayout.finishRefresh();
                                }
                                jinRiZan_adapter.notifyDataSetChanged();
                                break;
                            case 1:
                                // Code 1 leaves the list unchanged, shows the server's message and
                                // stops both indicators, since this branch does not know which
                                // gesture started the request.
                                jinRiZan_adapter.notifyDataSetChanged();
                                ToastUtils.showToast(response.body().getMsg());
                                mTjSwipeRefreshLayout.finishRefresh();
                                mTjSwipeRefreshLayout.finishLoadmore();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<XX_ZanBean> call, Throwable t) {
                        progressDialog.closeProgrees();
                        // The parameter p shadows the field, so the field is named through the
                        // outer this. For example, if page 4 fails after load-more raised p to 4,
                        // p returns to 3 and the next pull-up asks for page 4 again.
                        if (isMore) {
                            JinRi_ZanActivity.this.p--;
                        }
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        ToastUtils.showToast("网络异常");
                    }
                });
    }

    private void initview() {
        // Starting again from page 1 makes the first load and every pull-down refresh begin from
        // the top.
        p = 1;
        likesMsg(p, false);
    }

    private void RefreshListener() {
        //下拉刷新
        mTjSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initview();
            }
        });
        //上拉加载
        mTjSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // p is raised before the call is made, and onFailure undoes this step if the
                // request fails.
                p++;
                likesMsg(p, true);
            }
        });
    }
}
