/*
 * Shows one activity's detail screen: a participant count, an end time and a paged list of
 * entries, each with like, favorite, follow and vote actions. The activity id comes from the
 * Intent extra "id", and the uid and token come from SUtils. Pull-to-refresh and load-more page
 * through getActiVideo. Each of the four row actions reads a String id from the tapped view's tag,
 * calls its endpoint, shows the server message, and reloads from page 1 only when the code is 0.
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
import com.ixvera.weiwu.adapter.HuoDongXQ_Adapter;
import com.ixvera.weiwu.bean.DianZan_Bean;
import com.ixvera.weiwu.bean.HuoDongQX_Bean;
import com.ixvera.weiwu.bean.TouPiao_Bean;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.utils.SUtils;
import com.ixvera.weiwu.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//活动详情
public class HuoDongXQActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTitle;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mFensiRv;
    private TextView mActiPeople;
    private TextView mEndTime;
    private TextView mTvTitlebarRight;
    private HuoDongXQ_Adapter huoDongXQ_adapter;
    /**
     * Current 1-based page; load-more pre-increments it, and a failed load-more decrements it
     * again.
     */
    private int p=1;
    private List<HuoDongQX_Bean.InfoBean.ListBean> list=new ArrayList<>();
    /**
     * Activity id taken from the Intent extra "id"; it is sent with every page request and with
     * each vote.
     */
    private String id;
    private String token,uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodongxq);
        initView();
    }

    /**
     * The uid, token and id are read first because initview, called below, already sends them in
     * the first getActiVideo request. Adaapter runs after the adapter is constructed, since it
     * registers click handlers on it.
     */
    private void initView() {
        uid = SUtils.getString(HuoDongXQActivity.this, "uid", uid);
        token=SUtils.getString(HuoDongXQActivity.this,"token",token);
        id=getIntent().getStringExtra("id");
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("活动详情");
        mActiPeople = (TextView) findViewById(R.id.acti_people);
        mEndTime = (TextView) findViewById(R.id.end_time);
        mTvTitlebarRight = (TextView) findViewById(R.id.tv_titlebar_right);
        mFensiRv = (RecyclerView) findViewById(R.id.fensi_rv);
        mSwipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        huoDongXQ_adapter = new HuoDongXQ_Adapter(HuoDongXQActivity.this,list);
        mFensiRv.setLayoutManager(new LinearLayoutManager(HuoDongXQActivity.this,LinearLayoutManager.VERTICAL,false));
        mFensiRv.setAdapter(huoDongXQ_adapter);
        RefreshListener();
        initview();
        Adaapter();
    }

    private void RefreshListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh calls initview, which resets p to 1 and replaces the rows.
                initview();
            }
        });
        mSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getActiVideo(++p,true);
            }
        });
    }
    private void initview() {
        p = 1;
        getActiVideo(p,false);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
    private void Adaapter() {
        huoDongXQ_adapter.onDZOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter must have set a String video id as this view's tag, or the cast
                // throws.
                String video_id= (String) view.getTag();

                ApiUtils.service().addLike(uid,token,video_id).enqueue(new Callback<DianZan_Bean>() {
                    @Override
                    public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                        if (response.body().getCode()==0){
                            ToastUtils.showToast(response.body().getMsg());
                            // A success reply reloads only page 1: after pages 1 to 3 were loaded,
                            // a like replaces the rows with page 1 and sets p back to 1.
                            initview();
                        }else{
                            ToastUtils.showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<DianZan_Bean> call, Throwable t) {

                    }
                });
            }
        });
        huoDongXQ_adapter.onSCOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String video_id= (String) view.getTag();

                ApiUtils.service().addFavor(uid,token,video_id).enqueue(new Callback<DianZan_Bean>() {
                    @Override
                    public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                        if (response.body().getCode()==0){
                            ToastUtils.showToast(response.body().getMsg());
                            initview();
                        }else{
                            ToastUtils.showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<DianZan_Bean> call, Throwable t) {

                    }
                });
            }
        });
        huoDongXQ_adapter.onGZOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other three actions, this tag holds the uid of the user to follow
                // rather than a video id.
                String gz_uid= (String) view.getTag();

                ApiUtils.service().addFollow(uid,token,gz_uid).enqueue(new Callback<DianZan_Bean>() {
                    @Override
                    public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                        if (response.body().getCode()==0){
                            ToastUtils.showToast(response.body().getMsg());
                            initview();
                        }else{
                            ToastUtils.showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<DianZan_Bean> call, Throwable t) {

                    }
                });        }
        });
        huoDongXQ_adapter.ZYClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String video_id= (String) view.getTag();

                // The vote sends the activity id, the video id and the uid, but no token, unlike
                // the like, favorite and follow calls.
                ApiUtils.service().addVote(id,video_id,uid).enqueue(new Callback<TouPiao_Bean>() {
                    @Override
                    public void onResponse(Call<TouPiao_Bean> call, Response<TouPiao_Bean> response) {
                        if (response.body().getCode()==0){
                            ToastUtils.showToast(response.body().getMsg());
                            initview();
                        }else{
                            ToastUtils.showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<TouPiao_Bean> call, Throwable t) {

                    }
                });
            }
        });
    }
    private void getActiVideo(int p, final boolean isMore) {
        ApiUtils.service().getActiVideo(id, p + "",uid).enqueue(new Callback<HuoDongQX_Bean>() {
            @Override
            public void onResponse(Call<HuoDongQX_Bean> call, Response<HuoDongQX_Bean> response) {
                // A reply whose code is not 0 leaves the rows in place and does not stop either
                // indicator.
                if (response.body().getCode() == 0) {
                    // getInfo() is dereferenced directly; only its list is checked for null. The
                    // participant count and end time are updated only when the page has rows.
                    if (response.body().getInfo().getList()!=null&&response.body().getInfo().getList().size()>0) {
                        mActiPeople.setText(response.body().getInfo().getActi_people());
                        // The end time is shown with the suffix "结束" appended.
                        mEndTime.setText(response.body().getInfo().getEnd_time()+"结束");
                        if (isMore) {
                            list.addAll(response.body().getInfo().getList());
                            mSwipeRefreshLayout.finishLoadmore();
                        } else {
                            list.clear();
                            list.addAll(response.body().getInfo().getList());
                            mSwipeRefreshLayout.finishRefresh();
                        }
                        huoDongXQ_adapter.notifyDataSetChanged();
                    }else{
                        // An empty page keeps the current rows for both a refresh and a load-more,
                        // unlike the activity list screen, which clears them on page 1; both
                        // indicators are stopped because either one may be waiting.
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadmore();
                        huoDongXQ_adapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onFailure(Call<HuoDongQX_Bean> call, Throwable t) {
                if (isMore) {
                    // The qualified name reaches the field, because the parameter p shadows it; a
                    // refresh needs no rollback because it always requests page 1.
                    HuoDongXQActivity.this.p--;
                }
                mSwipeRefreshLayout.finishRefresh();
                mSwipeRefreshLayout.finishLoadmore();
                ToastUtils.showToast("网络异常");
            }
        });
    }
}
