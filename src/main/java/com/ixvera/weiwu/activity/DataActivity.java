/*
 * Shows one user's profile header and a two-column grid of their works, with pull-to-refresh and
 * paged load-more. The user id comes from the uid intent extra, and each response rewrites the
 * header and stores the user's id and name, which the message icon passes on to SiXiActivity. The
 * field p tracks the page: initview resets it to 1 and loads, the load-more listener increments it
 * first, and a failed load-more steps it back. Rows live in worksBeans, the list handed to
 * Data_Adapter, and each change to it is followed by notifyDataSetChanged.
 */
package com.ixvera.weiwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.adapter.Data_Adapter;
import com.ixvera.weiwu.bean.userHome_Bean;
import com.ixvera.weiwu.glide.ImgLoader;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.utils.MyProgressDialog;
import com.ixvera.weiwu.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mFanhui;
    private ImageView mImgUser;
    private TextView mTvName;
    private TextView mTvHuozan;
    private TextView mTvFensi;
    private RecyclerView mDataRv;
    private RefreshLayout mTjSwipeRefreshLayout;
    private String uid;
    /**
     * Last page requested. It is reset to 1 on refresh and incremented before each load-more, and
     * put back if that load-more fails.
     */
    private int p;
    private ImageView mImgXiaoxi;
    private String to_uid;
    private String name;
    private Data_Adapter data_adapter;
    private List<userHome_Bean.InfoBean.WorksBean> worksBeans = new ArrayList<>();
    private TextView mTvZuopin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        // Views must exist before the first request's callback writes to them, so initView runs
        // first; the refresh listeners are attached after the initial load has been started.
        initView();
        initview();
        RefreshListener();
    }

    private void initView() {
        mTjSwipeRefreshLayout = (RefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mFanhui = (ImageView) findViewById(R.id.fanhui);
        mFanhui.setOnClickListener(this);
        mImgUser = (ImageView) findViewById(R.id.img_user);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvHuozan = (TextView) findViewById(R.id.tv_huozan);
        mTvFensi = (TextView) findViewById(R.id.tv_fensi);
        mDataRv = (RecyclerView) findViewById(R.id.data_rv);
        mTvZuopin = (TextView) findViewById(R.id.tv_zuopin);
        mDataRv.setLayoutManager(new GridLayoutManager(this, 2));
        data_adapter = new Data_Adapter(this, worksBeans);
        mDataRv.setAdapter(data_adapter);
        mImgXiaoxi = (ImageView) findViewById(R.id.img_xiaoxi);
        mImgXiaoxi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_xiaoxi:
                startActivity(new Intent(this, SiXiActivity.class).putExtra("to_uid",to_uid).putExtra("name",name));
                break;
            case R.id.fanhui:
                finish();
                break;

        }
    }

    /**
     * The parameter p shadows the field, so the field is only adjusted through
     * DataActivity.this.p. A new progress dialog is shown for each call and closed in both
     * callbacks.
     */
    private void getuserHome(int p, final boolean loadMore) {
        final MyProgressDialog myProgressDialog = new MyProgressDialog(this, "加载中...");
        myProgressDialog.showProgrees();
        ApiUtils.service().getuserHome(uid, p + "").enqueue(new Callback<userHome_Bean>() {
            @Override
            public void onResponse(Call<userHome_Bean> call, Response<userHome_Bean> response) {
                myProgressDialog.closeProgrees();
                // Header views are updated from every response, load-more included, so the header
                // reflects the most recent page's user data.
                final userHome_Bean.InfoBean info = response.body().getInfo();
                to_uid = info.getUser_id();
                name = info.getUser_name();
                ImgLoader.displayCircle(info.getUser_avat(), mImgUser);
                mTvHuozan.setText(info.getUser_likes() + "  获赞");
                mTvFensi.setText(info.getFans() + "  粉丝");
                mTvName.setText(info.getUser_name());
                mTvZuopin.setText("作品 " + info.getWorks_num());
                // An empty or absent works list leaves the rows as they are, even after a
                // pull-to-refresh, and only shows a toast.
                if (info.getWorks() != null && info.getWorks().size() > 0) {
                    // Load-more appends and refresh replaces: after pages 1 and 2 of, say, 10
                    // works each the grid holds 20, and a refresh brings it back to page 1's 10.
                    if (loadMore) {
                        worksBeans.addAll(info.getWorks());
                        mTjSwipeRefreshLayout.finishLoadmore();
                    } else {
                        worksBeans.clear();
                        worksBeans.addAll(info.getWorks());

                        mTjSwipeRefreshLayout.finishRefresh();
                    }
                    data_adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast("没有更多数据！");
                    data_adapter.notifyDataSetChanged();
                    mTjSwipeRefreshLayout.finishLoadmore();
                    // Both indicators are finished because either gesture could have issued this
                    // request.
                    mTjSwipeRefreshLayout.finishRefresh();
                }

            }

            @Override
            public void onFailure(Call<userHome_Bean> call, Throwable t) {
                myProgressDialog.closeProgrees();
                // Undoes the increment from onLoadmore: with p at 3 after a failed request it
                // drops back to 2, so the next load-more asks for page 3 again. A failed refresh
                // leaves p at 1.
                if (loadMore) {
                    DataActivity.this.p--;
                }
                mTjSwipeRefreshLayout.finishRefresh();
                mTjSwipeRefreshLayout.finishLoadmore();
                ToastUtils.showToast("网络异常");
            }
        });
    }

    private void initview() {
        p = 1;
        getuserHome(p, false);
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
                // The field is advanced before the request so it names the page being fetched;
                // onFailure rolls it back if the request fails.
                p++;
                getuserHome(p, true);

            }
        });
    }

}
