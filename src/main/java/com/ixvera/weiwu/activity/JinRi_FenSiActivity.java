/*
 * Shows the user's fans in a four-column paged grid, with the total and today's new-fan counts,
 * fetched from the fansMsg API. onCreate reads uid and token through SUtils and builds the views.
 * initview() resets the page counter p to 1 and loads a page that replaces the list, while pull-up
 * load-more raises p and appends. Each response fills the listBeans list behind the adapter and
 * stops the refresh layout's indicators. A failed load-more lowers p again so the same page is
 * requested next time.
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
import com.ixvera.weiwu.adapter.JinRi_FenSi_Adapter;
import com.ixvera.weiwu.bean.XX_FenSi_Bean;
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
 * 当日粉丝
 */

public class JinRi_FenSiActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTitle;
    private RecyclerView mFensiRv;
    private TextView mTvFensi;
    private TextView mTvJinrifensi;
    /**
     * Rows behind the adapter. They are changed only in place (clear/addAll), so the adapter keeps
     * holding the same list object.
     */
    private List<XX_FenSi_Bean.InfoBean.ListBean> listBeans = new ArrayList<>();
    private String uid;
    private String token;
    private JinRi_FenSi_Adapter jinRi_fenSi_adapter;
    private RefreshLayout mTjSwipeRefreshLayout;
    /**
     * Current 1-based page number. initview() sets it to 1, load-more raises it, and it is lowered
     * again when that load-more fails.
     */
    private int p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jinrifensi);
        // uid and token are read once here and sent with every page request. Both fields are still
        // null when these calls are made.
        uid = SUtils.getString(this, "uid", uid);
        token = SUtils.getString(this, "token", token);
        initView();
    }

    private void initView() {
        mTjSwipeRefreshLayout = (RefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("粉丝");
        mFensiRv = (RecyclerView) findViewById(R.id.fensi_rv);
        mTvFensi = (TextView) findViewById(R.id.tv_fensi);
        mTvJinrifensi = (TextView) findViewById(R.id.tv_jinrifensi);
        // Four grid cells per row.
        mFensiRv.setLayoutManager(new GridLayoutManager(JinRi_FenSiActivity.this, 4));
        jinRi_fenSi_adapter = new JinRi_FenSi_Adapter(JinRi_FenSiActivity.this, listBeans);
        mFensiRv.setAdapter(jinRi_fenSi_adapter);
        // The adapter and listeners are set up before initview() sends the first request, because
        // its callback uses both the adapter and the refresh layout.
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
     * Loads page p of fans. When isMore is true the page is appended (load more); when false it
     * replaces the list (first load or pull-down refresh). A progress dialog is shown for each
     * request and closed on both success and failure.
     */
    private void fansMsg(int p, final boolean isMore) {
        final MyProgressDialog progressDialog = new MyProgressDialog(this, "加载中...");
        progressDialog.showProgrees();
        ApiUtils.service()
                .fansMsg(uid, token, "" + p)
                .enqueue(new Callback<XX_FenSi_Bean>() {
                    @Override
                    public void onResponse(Call<XX_FenSi_Bean> call, Response<XX_FenSi_Bean> response) {
                        progressDialog.closeProgrees();
                        // Only codes 0 and -1 are handled. Any other code only closes the dialog.
                        if (response.body().getCode() == 0) {
                            // The header counts are rewritten on every successful page, load-more
                            // pages included.
                            mTvFensi.setText(response.body().getInfo().getAll_fans());
                            mTvJinrifensi.setText("当日新增粉丝数： " + response.body().getInfo().getNew_fans());
                            List<XX_FenSi_Bean.InfoBean.ListBean> list = response.body().getInfo().getList();
                            // An empty or missing page keeps the rows already shown, for a refresh
                            // as well as a load-more. This branch does not check isMore, so it
                            // stops both indicators.
                            if (list != null && list.size() > 0) {
                                if (isMore) {
                                    listBeans.addAll(list);
                                    mTjSwipeRefreshLayout.finishLoadmore();
                                } else {
                                    // Clearing first makes a refresh replace the rows instead of
                                    // stacking duplicates. For example, with 20 rows shown, a
                                    // refresh that returns 20 still leaves 20 rows, while a
                                    // load-more that returns 20 leaves 40.
                                    listBeans.clear();
                                    listBeans.addAll(list);
                                    mTjSwipeRefreshLayout.finishRefresh();
                                }
                                jinRi_fenSi_adapter.notifyDataSetChanged();
                            } else {
                                jinRi_fenSi_adapter.notifyDataSetChanged();
                                ToastUtils.showToast("暂无更多数据");
                                mTjSwipeRefreshLayout.finishRefresh();
                                mTjSwipeRefreshLayout.finishLoadmore();
                            }
                        } else if (response.body().getCode() == -1) {
                            // Code -1 shows the server's message and closes this screen.
                            ToastUtils.showToast(response.body().getMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<XX_FenSi_Bean> call, Throwable t) {
                        progressDialog.closeProgrees();
                        // The parameter p shadows the field, so the field is reached through the
                        // outer this. For example, a load-more raises p from 2 to 3; if page 3
                        // fails, p goes back to 2, and the next pull-up asks for page 3 again. A
                        // failed refresh leaves p at 1.
                        if (isMore) {
                            JinRi_FenSiActivity.this.p--;
                        }
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        ToastUtils.showToast("网络异常");
                    }
                });
    }

    private void initview() {
        // Resetting to page 1 makes both the first load and every pull-down refresh start over
        // from the beginning.
        p = 1;
        fansMsg(p,false);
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
                fansMsg(p, true);
            }
        });
    }
}
