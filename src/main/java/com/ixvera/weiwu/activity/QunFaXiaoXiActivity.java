/*
 * Shows a paged list of group messages, fetched with the stored uid, token and a page number, and
 * opens FaXiaoXiActivity from the img_xianxi button. Loading starts in onResume rather than
 * onCreate, so page 1 is reloaded each time the screen comes back into view, for example after
 * returning from FaXiaoXiActivity. msgList replaces or appends to the shared infoBeans list and
 * notifies the adapter. Pull-to-refresh goes through initview and load-more moves p forward one
 * page. Result code -1 shows the server's message and closes the screen.
 */
package com.ixvera.weiwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.adapter.QunFaXiaoXi_Adapter;
import com.ixvera.weiwu.bean.QunXiaoXi_Bean;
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

public class QunFaXiaoXiActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTitle;
    private ImageView mImgXianxi;
    private RecyclerView mRvQunfaxiaoxi;
    private QunFaXiaoXi_Adapter qunFaXiaoXi_adapter;
    private RefreshLayout mTjSwipeRefreshLayout;
    /**
     * Last requested page. It starts at 0 and is set to 1 by initview in onResume before any
     * load-more can run.
     */
    private int p;
    // 群发消息列表
    private List<QunXiaoXi_Bean.InfoBean> infoBeans = new ArrayList<QunXiaoXi_Bean.InfoBean>();
    private String token,uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qunfaxiaoxi);
        token = SUtils.getString(this, "token", token);
        uid = SUtils.getString(this, "uid", uid);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here runs once after onCreate and again each time the screen returns to the
        // front, always from page 1 in replace mode.
        initview();
    }
    private void initView() {
        // Found first because RefreshListener at the end of this method registers on it.
        mTjSwipeRefreshLayout = (RefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mImgXianxi = (ImageView) findViewById(R.id.img_xianxi);
        mImgXianxi.setOnClickListener(this);
        mRvQunfaxiaoxi = (RecyclerView) findViewById(R.id.rv_qunfaxiaoxi);
        qunFaXiaoXi_adapter = new QunFaXiaoXi_Adapter(QunFaXiaoXiActivity.this,infoBeans);
        mRvQunfaxiaoxi.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        mRvQunfaxiaoxi.setAdapter(qunFaXiaoXi_adapter);
        // Only the listeners are set up here; the first request is left to onResume.
        RefreshListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_xianxi:
                startActivity(new Intent(QunFaXiaoXiActivity.this,FaXiaoXiActivity.class));
                break;
        }
    }
    /**
     * The parameter p shadows the field; the field is lowered only through
     * QunFaXiaoXiActivity.this.p on failure. isMore chooses appending or replacing.
     */
    private void msgList(int p, final boolean isMore) {
        ApiUtils.service()
                .msgList(uid,token,p+"")
                .enqueue(new Callback<QunXiaoXi_Bean>() {
                    @Override
                    public void onResponse(Call<QunXiaoXi_Bean> call, Response<QunXiaoXi_Bean> response) {
                        List<QunXiaoXi_Bean.InfoBean> info = response.body().getInfo();
                        switch (response.body().getCode()) {
                            // Code 0 is success: a load-more appends the page's items, and a
                            // refresh clears first so page 1 replaces the list.
                            case 0:
                                if (isMore) {
                                    infoBeans.addAll(info);
                                    mTjSwipeRefreshLayout.finishLoadmore();
                                } else {
                                    infoBeans.clear();
                                    infoBeans.addAll(info);
                                    mTjSwipeRefreshLayout.finishRefresh();
                                }
                                qunFaXiaoXi_adapter.notifyDataSetChanged();
                                break;
                            // Code 1 leaves the list unchanged, shows the server's message and
                            // stops whichever indicator is running.
                            case 1:
                                qunFaXiaoXi_adapter.notifyDataSetChanged();
                                ToastUtils.showToast(response.body().getMsg());
                                // 无论结果如何，都要结束刷新
                                mTjSwipeRefreshLayout.finishRefresh();
                                mTjSwipeRefreshLayout.finishLoadmore();
                                break;
                            // Code -1 handles the list and indicators like code 1, then also
                            // closes this activity.
                            case -1:
                                qunFaXiaoXi_adapter.notifyDataSetChanged();
                                ToastUtils.showToast(response.body().getMsg());
                                // 无论结果如何，都要结束刷新
                                mTjSwipeRefreshLayout.finishRefresh();
                                mTjSwipeRefreshLayout.finishLoadmore();
                                finish();
                                break;
                        }

                    }

                    @Override
                    public void onFailure(Call<QunXiaoXi_Bean> call, Throwable t) {
                        // Only a failed load-more rolls back its increment: with p at 1, load-more
                        // raises it to 2, a failure brings it back to 1, and the next load-more
                        // asks for page 2 again.
                        if (isMore) {
                            QunFaXiaoXiActivity.this.p--;
                        }
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        ToastUtils.showToast("网络异常");
                    }
                });
    }
    /**
     * Resets to page 1 and replaces the list; called from onResume and from pull-to-refresh.
     */
    private void initview() {
        p = 1;
        msgList(p, false);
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
                // Pre-increment: after onResume sets p to 1, the first load-more asks for page 2
                // and the next one for page 3.
                msgList(++p, true);
            }
        });

    }
}
