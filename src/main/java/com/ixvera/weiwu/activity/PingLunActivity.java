/*
 * Shows the comments for one video, whose id arrives as the "video_id" intent extra, and lets the
 * user post a new comment. The uid and token that PwdLoginActivity saves are read in onCreate and
 * sent only with a post; the list request carries just the video id and a page number. The first
 * load, pull-to-refresh and a successful post all go through initview, which starts again at page
 * 1 and replaces the list, while load-more appends the next page. The list field is modified only
 * in place, and each change is followed by notifyDataSetChanged on the adapter that was given it.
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
import com.ixvera.weiwu.adapter.PingLun_Adapter;
import com.ixvera.weiwu.bean.PinLunList_Bean;
import com.ixvera.weiwu.bean.PinLun_Bean;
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

public class PingLunActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTitle;
    private RecyclerView mPinglunRv;
    private EditText mSearchInput;
    private TextView mTvFabiao;
    private PingLun_Adapter pingLun_adapter;
    private String video_id;
    /**
     * 使用刷新控件xml
     */
    private RefreshLayout mTjSwipeRefreshLayout;
    /**
     * Number of the last requested page. It starts at 1, is reset to 1 on every refresh, and is
     * raised by one before each load-more request and lowered again if that request fails.
     */
    private int p = 1;
    private String uid, token;

    List<PinLunList_Bean.InfoBean> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglun);
        // Reads the credentials stored under the same "uid" and "token" keys that PwdLoginActivity
        // writes after a successful login.
        uid = SUtils.getString(this, "uid", uid);
        token = SUtils.getString(this, "token", token);
        // The same video id keys both the comment list request and the post request.
        video_id = getIntent().getStringExtra("video_id");
        // initView must come before RefreshListener, because the listeners are registered on
        // mTjSwipeRefreshLayout, which is only assigned inside initView; swapping the two calls
        // would dereference a null field.
        initView();
        RefreshListener();

    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTjSwipeRefreshLayout = (RefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("评论");
        mPinglunRv = (RecyclerView) findViewById(R.id.pinglun_rv);
        mPinglunRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list is handed to the adapter once and is afterwards only cleared and refilled,
        // never reassigned, so later changes go to the same object the adapter was given.
        pingLun_adapter = new PingLun_Adapter(this, list);
        mPinglunRv.setAdapter(pingLun_adapter);
        mSearchInput = (EditText) findViewById(R.id.search_input);
        mTvFabiao = (TextView) findViewById(R.id.tv_fabiao);
        mTvFabiao.setOnClickListener(this);
        // initview, with a lower-case v, is a separate method that issues the first page-1
        // request.
        initview();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_fabiao:
                addComment();
                break;
        }
    }

    /**
     * Resets the page counter and requests page 1 in replace mode, so whatever the list held is
     * swapped for the first page.
     */
    private void initview() {
        p = 1;
        getCommList(p, false);
    }
    /**
     * The parameter p shadows the field, so the field changes here only through
     * PingLunActivity.this.p in onFailure; isMore selects appending or replacing and which
     * indicator to stop.
     */
    private void getCommList(int p, final boolean isMore) {
        ApiUtils.service()
                .getCommList(video_id,p+"")
                .enqueue(new Callback<PinLunList_Bean>() {
                    @Override
                    public void onResponse(Call<PinLunList_Bean> call, Response<PinLunList_Bean> response) {

                        // The item list is read before the result code is checked.
                        List<PinLunList_Bean.InfoBean> info = response.body().getInfo();
                        switch (response.body().getCode()) {
                            // Code 0 is success: a load-more appends the page's items, and a
                            // refresh clears first so page 1 replaces everything shown.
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
                            // Code 1 leaves the list as it was and shows the server's message;
                            // both indicators are stopped because this branch serves refresh and
                            // load-more alike.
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
                        // Only a failed load-more undoes the increment made in onLoadmore: with p
                        // at 1, load-more raises it to 2, a failure brings it back to 1, and the
                        // next load-more asks for page 2 again.
                        if (isMore) {
                            PingLunActivity.this.p--;
                        }
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        ToastUtils.showToast("网络异常");
                    }
                });
    }
    /**
     * Posts the trimmed input as a comment; empty or whitespace-only input only shows a hint and
     * sends no request.
     */
    private void addComment() {
        String content = mSearchInput.getText().toString().trim();
        if(content.equals("")){
            ToastUtils.showToast("请先输入评论的内容！");
        }else {
            // The progress dialog opens before the request and is closed in both callbacks so it
            // cannot stay on screen.
            MyProgressDialog myProgressDialog = new MyProgressDialog(this, "发布中...");
            myProgressDialog.showProgrees();
            ApiUtils.service()
                    .addComment(uid,token,video_id,content)
                    .enqueue(new Callback<PinLun_Bean>() {
                        @Override
                        public void onResponse(Call<PinLun_Bean> call, Response<PinLun_Bean> response) {
                            myProgressDialog.closeProgrees();
                            // On success the input is cleared and initview reloads page 1, so the
                            // new comment is fetched from the server rather than added locally.
                            if(response.body().getCode()==0){
                                mSearchInput.setText("");
                                ToastUtils.showToast(response.body().getMsg());
                                initview();
                            }else {
                                ToastUtils.showToast(response.body().getMsg());
                            }

                        }

                        @Override
                        public void onFailure(Call<PinLun_Bean> call, Throwable t) {
                            // A network failure only closes the dialog; no message is shown and
                            // the typed text stays in the field.
                            myProgressDialog.closeProgrees();
                        }
                    });
        }
    }

    /**
     * 刷新加载更多方法
     */
    private void RefreshListener() {
        // 刷新
        mTjSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts paging from page 1 and replaces the list.
                initview();
            }
        });

        // 加载更多
        mTjSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Pre-increment: after the first page (p = 1), the first load-more asks for page
                // 2, the next one for page 3 (page 2 again if that one failed).
                getCommList(++p,true);
            }
        });

    }


}
