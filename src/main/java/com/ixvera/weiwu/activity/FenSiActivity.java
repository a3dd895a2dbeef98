/*
 * Pages through the current user's fans using uid and token read from SUtils. The first load and
 * pull-to-refresh both go through initview, which resets p to 1 and replaces the rows. Load-more
 * increments p and appends rows, and a network failure during load-more rolls p back. The list
 * infoBeans is handed to FenSi_Adapter together with the follow click handler, and a successful
 * follow reloads page 1.
 */
package com.ixvera.weiwu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.adapter.FenSi_Adapter;
import com.ixvera.weiwu.bean.DianZan_Bean;
import com.ixvera.weiwu.bean.FenSi_Bean;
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
 * Lists the current user's fans with paging. A tap on a row's follow button sends addFollow for
 * that row's user; a tap on the row itself opens the user's page.
 */
public class FenSiActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTitle;
    private String uid, token;
    private int p;
    private RecyclerView mFensiRv;
    private FenSi_Adapter fenSi_adapter;
    /**
     * This is the same list object given to the adapter; updates clear it or add to it, then call
     * notifyDataSetChanged.
     */
    List<FenSi_Bean.InfoBean> infoBeans = new ArrayList<>();
    private RefreshLayout mTjSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fensi);
        uid = SUtils.getString(this, "uid", uid);
        token = SUtils.getString(this, "token", token);
        initView();
        RefreshListener();
        // The first load takes the same path as pull-to-refresh, so p starts at 1.
        initview();
    }

    private void initView() {
        mTjSwipeRefreshLayout = (RefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("我的粉丝");
        mFensiRv = (RecyclerView) findViewById(R.id.fensi_rv);
        // A vertical, non-reversed list with one fan per row.
        mFensiRv.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        fenSi_adapter = new FenSi_Adapter(this, infoBeans);
        mFensiRv.setAdapter(fenSi_adapter);
        fenSi_adapter.onSetOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view's tag is cast to String and sent as the id of the user to
                // follow; a tag of any other type throws ClassCastException here.
                String tag = (String) view.getTag();
                ApiUtils.service().addFollow(uid, token, tag).enqueue(new Callback<DianZan_Bean>() {
                    @Override
                    public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                        if (response.body().getCode() == 0) {
                            ToastUtils.showToast(response.body().getMsg());
                            // After a successful follow the list is reloaded from page 1, which
                            // drops any pages added by load-more and resets p.
                            initview();
                        } else {
                            ToastUtils.showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<DianZan_Bean> call, Throwable t) {

                    }
                });

            }
        });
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
     * Fetches page p of fans. Code 0 appends or replaces rows. Code 1 shows the message and, unless
     * it answers a load-more, empties the rows. Code -1 shows the message and closes the screen.
     */
    private void getfansList(int p, final boolean loadMore) {
        // The parameter p shadows the field; onFailure reaches the field through
        // FenSiActivity.this.p.
        ApiUtils.service().getfansList(uid, token, p + "").enqueue(new Callback<FenSi_Bean>() {
            @Override
            public void onResponse(Call<FenSi_Bean> call, Response<FenSi_Bean> response) {
                if (response.body().getCode() == 0) {

                }
                // Fetched before the switch but used only by case 0.
                List<FenSi_Bean.InfoBean> info = response.body().getInfo();
                switch (response.body().getCode()) {
                    case 0:
                        // With, say, ten fans per page, two pages give twenty rows; a refresh
                        // clears them and keeps only page 1's ten.
                        if (loadMore) {
                            infoBeans.addAll(info);
                            mTjSwipeRefreshLayout.finishLoadmore();
                        } else {
                            infoBeans.clear();
                            infoBeans.addAll(info);

                            mTjSwipeRefreshLayout.finishRefresh();
                        }
                        fenSi_adapter.notifyDataSetChanged();
                        break;
                    // Both indicators are finished because either gesture may have led here; page 1
                    // with no fans empties the list.
                    case 1:
                        if (!loadMore) {
                            infoBeans.clear();
                        }
                        fenSi_adapter.notifyDataSetChanged();
                        ToastUtils.showToast(response.body().getMsg());
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();

                        break;
                    case -1:
                        // The rows are left unchanged, and the screen is closed after the toast is
                        // queued.
                        fenSi_adapter.notifyDataSetChanged();
                        ToastUtils.showToast(response.body().getMsg());
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        finish();
                        break;

                }

            }

            @Override
            public void onFailure(Call<FenSi_Bean> call, Throwable t) {
                // Only a load-more advanced p, so only a load-more is rolled back: a failure while
                // fetching page 3 returns p to 2, and the next load-more retries page 3.
                if (loadMore) {
                    FenSiActivity.this.p--;
                }
                // Both indicators are finished because the failure may answer either gesture, and
                // the toast reports a network error.
                mTjSwipeRefreshLayout.finishRefresh();
                mTjSwipeRefreshLayout.finishLoadmore();
                ToastUtils.showToast("网络异常");
            }
        });
    }

    private void initview() {
        p = 1;
        getfansList(p, false);
    }

    private void RefreshListener() {
        // 下拉刷新
        mTjSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initview();
            }
        });

        // 上拉加载
        mTjSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // p is raised before the call so the request and the field agree on the page;
                // success keeps the new value and failure undoes it.
                p++;
                getfansList(p, true);

            }
        });
    }
}
