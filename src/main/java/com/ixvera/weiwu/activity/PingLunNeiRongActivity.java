/*
 * Lists the comments for the video id passed as the "video_id" extra, with pull-to-refresh and
 * paged load-more, and has no input for posting. initView sets up the views, issues the page-1
 * request through initview and then registers the refresh and load-more listeners. getCommList
 * either replaces the shared list (refresh) or appends to it (load-more); the list is modified
 * only in place, and the adapter is notified after each response. The field p tracks the last
 * requested page across these calls.
 */
package com.ixvera.weiwu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.adapter.PingLunNeiRong_Adapter;
import com.ixvera.weiwu.bean.PinLunList_Bean;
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

public class PingLunNeiRongActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTitle;
    private RecyclerView mPinglunRv;
    private PingLunNeiRong_Adapter pingLun_adapter;
    private String video_id;
    /**
     * 使用刷新控件xml
     */
    private RefreshLayout mTjSwipeRefreshLayout;
    /**
     * Last requested page. It is reset to 1 on refresh and raised before each load-more, and
     * lowered again if that load-more fails.
     */
    private int p = 1;
    private String uid, token;

    List<PinLunList_Bean.InfoBean> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglunneirong);
        uid = SUtils.getString(this, "uid", uid);
        token = SUtils.getString(this, "token", token);
        video_id = getIntent().getStringExtra("video_id");
        // initView does all of the setup here, including the first request and the listener
        // registration.
        initView();


    }

    private void initView() {
        // The refresh layout is looked up first, because RefreshListener at the end of this method
        // registers on it and the response callbacks stop its indicators.
        mTjSwipeRefreshLayout = (RefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("评论内容");
        mPinglunRv = (RecyclerView) findViewById(R.id.pinglun_rv);
        mPinglunRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list is given to the adapter once and is afterwards only cleared and refilled, never
        // reassigned.
        pingLun_adapter = new PingLunNeiRong_Adapter(this, list);
        mPinglunRv.setAdapter(pingLun_adapter);
        initview();
        RefreshListener();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
    /**
     * The parameter p shadows the field; the field is lowered only through
     * PingLunNeiRongActivity.this.p on failure. isMore chooses appending or replacing.
     */
    private void getCommList(int p, final boolean isMore) {
        ApiUtils.service()
                .getCommList(video_id,p+"")
                .enqueue(new Callback<PinLunList_Bean>() {
                    @Override
                    public void onResponse(Call<PinLunList_Bean> call, Response<PinLunList_Bean> response) {

                        List<PinLunList_Bean.InfoBean> info = response.body().getInfo();
                        switch (response.body().getCode()) {
                            // Code 0 is success: a load-more appends the page's items, and a
                            // refresh clears the list first so page 1 replaces it.
                            case 0:
                                if (isMore) {
                                    list.addAll(info);
                                    mTjSwipeRefreshLayout.finishLoadmore();
                                } else {
                                    list.clear();
                                    list.addAll(info);
                                    mTjSwipeRefreshLayout.finishRefresh();
                                }
                                pingLun_adapter.notifyDataSetChanged();
                                break;
                            // Code 1 leaves the list unchanged and shows the server's message;
                            // both indicators are stopped since either one may be running.
                            case 1:
                                pingLun_adapter.notifyDataSetChanged();
                                ToastUtils.showToast(response.body().getMsg());
                                // 无论结果如何，都要结束刷新
                                mTjSwipeRefreshLayout.finishRefresh();
                                mTjSwipeRefreshLayout.finishLoadmore();
                                break;
                        }

                    }

                    @Override
                    public void onFailure(Call<PinLunList_Bean> call, Throwable t) {
                        // Only a load-more rolls back its pre-increment, so the next load-more
                        // requests the same page: p goes from 1 to 2, a failure brings it back to
                        // 1, and the retry asks for page 2 again.
                        if (isMore) {
                            PingLunNeiRongActivity.this.p--;
                        }
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        ToastUtils.showToast("网络异常");
                    }
                });
    }
    /**
     * Starting over from page 1 in replace mode; used for the first load and for pull-to-refresh.
     */
    private void initview() {
        p = 1;
        getCommList(p, false);
    }
    /**
     * 刷新加载更多方法
     */
    private void RefreshListener() {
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
                // Pre-increment, so the page after the last requested one is fetched: after the
                // first page, the first load-more asks for page 2.
                getCommList(++p,true);
            }
        });

    }

}
