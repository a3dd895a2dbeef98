/*
 * Shows a paged private-message conversation between the stored user (uid and token) and the
 * intent's "to_uid", titled with the intent's "name", and lets the user send a message typed in
 * the input box. privateMsg fetches one page and either replaces or appends to infoBeans, the list
 * the adapter reads, then scrolls to the last row. initview restarts from page 1; it runs at
 * start, on pull-to-refresh and after a successful send, so a sent message shows up through a full
 * reload. Load-more is switched off in initView, so p advances only if that setting is changed.
 */
package com.ixvera.weiwu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.adapter.SiXi_Adapter;
import com.ixvera.weiwu.bean.DianZan_Bean;
import com.ixvera.weiwu.bean.SiXin_Bean;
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

public class SiXiActivity extends AppCompatActivity implements View.OnClickListener {

    private RefreshLayout mTjSwipeRefreshLayout;
    private RecyclerView mZanRv;
    private SiXi_Adapter siXi_adapter;
    /**
     * Shared list backing siXi_adapter, changed in place so the adapter's reference stays valid.
     */
    private List<SiXin_Bean.InfoBean> infoBeans = new ArrayList<>();
    private ImageView mIvBack;
    private TextView mTitle;
    private EditText mSearchInput;
    private TextView mTvFafong;
    private String token;
    private String uid;
    /**
     * Page number last requested: initview resets it to 1 and each load-more raises it by one.
     */
    private int p;
    private String to_uid;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sixi);
        token = SUtils.getString(this, "token", token);
        uid = SUtils.getString(this, "uid", uid);
        to_uid = getIntent().getStringExtra("to_uid");
        name = getIntent().getStringExtra("name");

        initView();
    }

    private void initView() {
        mTjSwipeRefreshLayout = (RefreshLayout) findViewById(R.id.swipeRefreshLayout);
        //去掉上拉加载更多
        mTjSwipeRefreshLayout.setEnableLoadmore(false);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(name);
        mZanRv = (RecyclerView) findViewById(R.id.zan_rv);
        mZanRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is not attached here; each successful response attaches it before scrolling.
        siXi_adapter = new SiXi_Adapter(this, infoBeans);

        mSearchInput = (EditText) findViewById(R.id.search_input);
        mTvFafong = (TextView) findViewById(R.id.tv_fafong);
        mTvFafong.setOnClickListener(this);

        RefreshListener();
        initview();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_fafong:
                sendMsg();
                break;
        }
    }

    private void sendMsg() {
       // Because the text is trimmed, input made only of spaces gets the prompt and nothing is
       // sent.
       String content= mSearchInput.getText().toString().trim();
        if ("".equals(content)){
            ToastUtils.showToast("请输入内容");
        }else {
            ApiUtils.service().sendMsg(uid,token,to_uid,content).enqueue(new Callback<DianZan_Bean>() {
                @Override
                public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                    // Code 0 means the message was accepted: the conversation reloads from page 1
                    // so it appears, and the box is cleared only in this case, so a rejected
                    // message stays editable.
                    if (response.body().getCode()==0){
                        initview();
                        ToastUtils.showToast(response.body().getMsg());
                        mSearchInput.setText("");

                    }else {
                        ToastUtils.showToast(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<DianZan_Bean> call, Throwable t) {

                }
            });
        }

    }

    /**
     * Handles three server codes. Code 0 replaces the list on a refresh or appends to it on a
     * load-more. Code -1 shows the server message and closes the screen. Code 1 leaves the list as
     * it is. Any other code, or a network failure, changes nothing.
     */
    private void privateMsg(int p, boolean isLoadMore) {
        ApiUtils.service().privateMsg(uid, token,to_uid, p + "").enqueue(new Callback<SiXin_Bean>() {
            @Override
            public void onResponse(Call<SiXin_Bean> call, Response<SiXin_Bean> response) {
                List<SiXin_Bean.InfoBean> info = response.body().getInfo();

                switch (response.body().getCode()) {
                    case 0:
                        //加载更多情况下
                        if (isLoadMore) {
                            infoBeans.addAll(info);
                            //定位到列表末尾
                            mZanRv.setAdapter(siXi_adapter);
                            mZanRv.scrollToPosition(siXi_adapter.getItemCount() - 1);
                            mTjSwipeRefreshLayout.finishLoadmore();
                        } else {
                            //下拉刷新情况下
                            mZanRv.scrollToPosition(siXi_adapter.getItemCount() - 1);
                            infoBeans.clear();
                            infoBeans.addAll(info);
                            mZanRv.setAdapter(siXi_adapter);
                            //定位到列表末尾
                            mZanRv.scrollToPosition(siXi_adapter.getItemCount() - 1);
                            mTjSwipeRefreshLayout.finishRefresh();

                        }
                        // Runs after either branch so that the rows appended by a load-more are
                        // drawn as well.
                        siXi_adapter.notifyDataSetChanged();
                        break;
                    case -1:
                        //定位到列表末尾
                        mZanRv.setAdapter(siXi_adapter);
                        mZanRv.scrollToPosition(siXi_adapter.getItemCount() - 1);
                        ToastUtils.showToast(response.body().getMsg());
                        finish();
                        break;
                    // Code 1 leaves the list unchanged; both indicators are stopped because either
                    // a refresh or a load-more may be waiting on this response.
                    case 1:
                        //定位到列表末尾
                        mZanRv.setAdapter(siXi_adapter);
                        mZanRv.scrollToPosition(siXi_adapter.getItemCount() - 1);
                        siXi_adapter.notifyDataSetChanged();
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        break;
                }

            }

            @Override
            public void onFailure(Call<SiXin_Bean> call, Throwable t) {

            }
        });
    }

    private void initview() {
        p = 1;
        privateMsg(p, false);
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
                // After the first load p is 1, so the first load-more asks for page 2 and appends
                // it.
                p++;
                privateMsg(p, true);
            }
        });
    }

}
