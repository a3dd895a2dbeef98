/*
 * Shows the signed-in user's follow list as a paged vertical list with pull-to-refresh and
 * load-more. onCreate reads the uid and token from SUtils, and every request sends them. initview
 * resets the page counter to 1 and replaces the rows, while load-more advances the counter and
 * appends. getfavorList merges each reply into the shared infoBeans list, notifies the adapter and
 * stops the refresh indicators. A tap on a row's button sends addFollow with the uid stored in
 * that view's tag, and a success reply reloads the list from page 1.
 */
package com.ixvera.weiwu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.adapter.GuanZhu_Adapter;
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

//我的关注
public class GuanZheActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTitle;
    private RecyclerView mGuanzheRv;
    private RefreshLayout mTjSwipeRefreshLayout;
    private String uid,token;
    private GuanZhu_Adapter guanZhu_adapter;
    /**
     * Rows shown by the adapter; this same instance is passed to GuanZhu_Adapter, so replies
     * change it in place with clear and addAll and then call notifyDataSetChanged.
     */
    List<FenSi_Bean.InfoBean> infoBeans=new ArrayList<>();
    /**
     * Current page number, starting at 1. Load-more increments it before the request, and a failed
     * load-more decrements it again: with page 2 loaded, load-more asks for 3, a failure sets p
     * back to 2, and the next load-more asks for 3 again.
     */
    private int p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanzhe);
        // The field itself is passed as the fallback argument and is still null at this point in
        // onCreate.
        uid = SUtils.getString(GuanZheActivity.this, "uid", uid);
        token=SUtils.getString(GuanZheActivity.this,"token",token);
        // initView must run before RefreshListener, because the listeners are set on the layout
        // that initView looks up; the first page is then requested once the adapter exists.
        initView();
        RefreshListener();
        initview();
    }


    private void initView() {
        mTjSwipeRefreshLayout = (RefreshLayout)
                findViewById(R.id.swipeRefreshLayout);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("我的关注");
        mGuanzheRv = (RecyclerView) findViewById(R.id.guanzhe_rv);
        guanZhu_adapter = new GuanZhu_Adapter(GuanZheActivity.this, infoBeans);
        mGuanzheRv.setLayoutManager(new LinearLayoutManager(GuanZheActivity.this, LinearLayoutManager.VERTICAL, false));
        mGuanzheRv.setAdapter(guanZhu_adapter);
        guanZhu_adapter.onSetOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter must have set a String uid as this view's tag, or the cast throws.
                String gz_uid= (String) view.getTag();

                ApiUtils.service().addFollow(uid,token,gz_uid).enqueue(new Callback<DianZan_Bean>() {
                    @Override
                    public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                        if (response.body().getCode()==0){
                            ToastUtils.showToast(response.body().getMsg());
                            // Rows are emptied before the reload, so the list shows nothing until
                            // page 1 arrives; initview also resets p to 1.
                            infoBeans.clear();
                            guanZhu_adapter.notifyDataSetChanged();
                            initview();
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
    //获取数据
    private void getfavorList(int p, final boolean isMore) {
        // The page number is sent as a string. isMore decides whether the reply replaces the rows
        // or appends to them, and which indicator is stopped.
        ApiUtils.service().getfavorList(uid,token, p+"").enqueue(new Callback<FenSi_Bean>() {
            @Override
            public void onResponse(Call<FenSi_Bean> call, Response<FenSi_Bean> response) {
                List<FenSi_Bean.InfoBean> info = response.body().getInfo();
                Log.d("onResponse: ", response.body().getCode()+"");
                switch (response.body().getCode()) {

                    case 0:
                        if (isMore) {
                            infoBeans.addAll(info);
                            mTjSwipeRefreshLayout.finishLoadmore();
                        } else {
                            infoBeans.clear();
                            infoBeans.addAll(info);
                            mTjSwipeRefreshLayout.finishRefresh();
                        }
                        guanZhu_adapter.notifyDataSetChanged();
                        break;
                    // Both indicators are stopped because either a refresh or a load-more may be
                    // waiting on this reply; page 1 with nobody followed empties the list.
                    case 1:
                        if (!isMore) {
                            infoBeans.clear();
                        }
                        guanZhu_adapter.notifyDataSetChanged();
                        ToastUtils.showToast(response.body().getMsg());
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        break;
                    // Code -1 stops both indicators, shows the server message and closes the
                    // screen. A reply with any code other than 0, 1 or -1 makes no change.
                    case -1:
                        guanZhu_adapter.notifyDataSetChanged();
                        ToastUtils.showToast(response.body().getMsg());
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        finish();
                        break;
                }
            }

            @Override
            public void onFailure(Call<FenSi_Bean> call, Throwable t) {
                if (isMore) {
                    // The qualified name is needed because the parameter p shadows the field; only
                    // a load-more rolls the page back, since a refresh always requests page 1.
                    GuanZheActivity.this.p--;
                }
                mTjSwipeRefreshLayout.finishRefresh();
                mTjSwipeRefreshLayout.finishLoadmore();
                ToastUtils.showToast("网络异常");
            }
        });
    }
    private void initview() {
        p = 1;
        getfavorList(p,false);
    }
    private void RefreshListener(){
        mTjSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initview();
            }
        });
        mTjSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The pre-increment updates the field before its value is passed, so the page sent
                // and the stored page stay the same number.
                getfavorList(++p,true);
            }
        });
    }
}
