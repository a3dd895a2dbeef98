/*
 * Lists the current user's team members page by page, deletes a member after a yes/no dialog, and
 * opens a group-message screen and an add-member screen. getmyMember loads one page and replaces
 * or appends to infoBeans, which the adapter reads directly. initview restarts from page 1 and
 * runs on every onResume, so the list loads on first show and again on each return from the two
 * linked screens. Pull-to-refresh also calls initview, while load-more advances p and appends.
 */
package com.ixvera.weiwu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.adapter.TuanZhang_Adapter;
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

public class TuanZhangActivity extends AppCompatActivity implements View.OnClickListener {

    private RefreshLayout mTjSwipeRefreshLayout;
    private RecyclerView mTuanzhangRv;
    private TuanZhang_Adapter tuanZhang_adapter;
    private ImageView mIvBack;
    private ImageView mImgXianxi;
    private ImageView mImgTianjia;
    private String uid;
    private String token;
    private int p;
    /**
     * The adapter holds this same list, so every update changes it in place and then calls
     * notifyDataSetChanged.
     */
    List<FenSi_Bean.InfoBean> infoBeans = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so this is also the first load, and the views built in
        // initView exist before any response arrives.
        initview();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuanzhang);
        token = SUtils.getString(TuanZhangActivity.this, "token", token);
        uid = SUtils.getString(TuanZhangActivity.this, "uid", uid);
        initView();
    }

    private void initView() {
        mTjSwipeRefreshLayout = (RefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mImgXianxi = (ImageView) findViewById(R.id.img_xianxi);
        mImgXianxi.setOnClickListener(this);
        mImgTianjia = (ImageView) findViewById(R.id.img_tianjia);
        mImgTianjia.setOnClickListener(this);
        mTuanzhangRv = (RecyclerView) findViewById(R.id.tuanzhang_rv);
        tuanZhang_adapter = new TuanZhang_Adapter(TuanZhangActivity.this, infoBeans);
        mTuanzhangRv.setLayoutManager(new LinearLayoutManager(TuanZhangActivity.this, LinearLayoutManager.VERTICAL, false));
        mTuanzhangRv.setAdapter(tuanZhang_adapter);
        // The adapter calls this for a row's delete button, and the clicked view's tag must carry
        // that member's uid as a String, or the cast throws.
        tuanZhang_adapter.onDelOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String uid_bz = (String) v.getTag();
                // 创建弹窗
                AlertDialog.Builder builder = new AlertDialog.Builder(TuanZhangActivity.this);
                builder.setMessage("确认删除该团员？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The member is deleted only on "是" (yes); the dialog's buttons
                                // close it in both cases.
                                delMember(uid_bz);
                                builder.create();


                            }
                        });
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                builder.create();

                            }
                        });
                builder.show();
            }
        });

        RefreshListener();

    }

    /**
     * On code 0 the list reloads as described inside; otherwise only the server's message is shown
     * and the list is left as it is. A network failure is ignored.
     */
    private void delMember(String uid_bz) {
        ApiUtils.service().delMember(uid, token, uid_bz)
                .enqueue(new Callback<DianZan_Bean>() {
                    @Override
                    public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                        if (response.body().getCode() == 0) {
                            // Reloads from page 1 so the deleted member disappears, which also
                            // resets paging. Emptied first, since a reload that finds no members
                            // (code 1) keeps the rows.
                            infoBeans.clear();
                            tuanZhang_adapter.notifyDataSetChanged();
                            initview();
                            ToastUtils.showToast(response.body().getMsg());

                        } else {
                            ToastUtils.showToast(response.body().getMsg());

                        }
                    }

                    @Override
                    public void onFailure(Call<DianZan_Bean> call, Throwable t) {

                    }
                });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_xianxi:
                startActivity(new Intent(TuanZhangActivity.this, QunFaXiaoXiActivity.class));
                break;
            case R.id.img_tianjia:
                startActivity(new Intent(TuanZhangActivity.this, ZengJiaTuanYuanActivity.class));
                break;
        }
    }

    /**
     * Code 0 fills the list. Code 1 leaves it unchanged and shows the server's message. Code -1
     * shows the message and closes the screen. In every case both refresh indicators are stopped,
     * because the code does not check which one started the request.
     */
    private void getmyMember(int p, final boolean isLoadMore) {
        ApiUtils.service().getmyMember(uid, token, "" + p).enqueue(new Callback<FenSi_Bean>() {
            @Override
            public void onResponse(Call<FenSi_Bean> call, Response<FenSi_Bean> response) {
                List<FenSi_Bean.InfoBean> info = response.body().getInfo();

                switch (response.body().getCode()) {
                    case 0:
                        //加载更多情况下
                        if (isLoadMore) {
                            infoBeans.addAll(info);
                            mTjSwipeRefreshLayout.finishLoadmore();
                        } else {
                            //下拉刷新情况下
                            infoBeans.clear();
                            infoBeans.addAll(info);
                            mTjSwipeRefreshLayout.finishRefresh();

                        }
                        tuanZhang_adapter.notifyDataSetChanged();


                        break;
                    case 1:
                        tuanZhang_adapter.notifyDataSetChanged();
                        ToastUtils.showToast(response.body().getMsg());
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();

                        break;
                    case -1:
                        tuanZhang_adapter.notifyDataSetChanged();
                        ToastUtils.showToast(response.body().getMsg());
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        finish();
                        break;
                }
            }

            @Override
            public void onFailure(Call<FenSi_Bean> call, Throwable t) {
                if (isLoadMore) {
                    // The parameter p hides the field, so the field is reached through the outer
                    // instance. A failed load-more from page 3 puts the field back to 2, and the
                    // next load-more asks for page 3 again.
                    TuanZhangActivity.this.p--;
                }
                // Stopping both indicators ends whichever animation is running, whether from a
                // refresh or a load-more.
                mTjSwipeRefreshLayout.finishRefresh();
                mTjSwipeRefreshLayout.finishLoadmore();
                ToastUtils.showToast("网络异常");
            }
        });


    }

    /**
     * Resets paging so a refresh replaces the list instead of appending to it.
     */
    private void initview() {
        p = 1;
        getmyMember(p, false);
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
                // Each load-more asks for the next page after the last one requested; a failed one
                // is put back. Refresh and successful deletes reset it to 1.
                p++;
                getmyMember(p, true);
            }
        });
    }
}
