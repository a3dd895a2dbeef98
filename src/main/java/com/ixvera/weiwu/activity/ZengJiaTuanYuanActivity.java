/*
 * Searches members by the text in the search box and lets the user add one from the result list.
 * Results come from searchMember, which reads the box again on every call and fills infoBeans, the
 * list the adapter shows. A row's button carries a user id as its tag; clicking it sends
 * addMember, and a code 0 answer runs the search again from page 1. Pull-to-refresh and the
 * keyboard's search action start over at page 1, and load-more moves pageNum forward, sharing the
 * same paging rules.
 */
package com.ixvera.weiwu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.adapter.ZengJiaTuanYuan_Adapter;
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

public class ZengJiaTuanYuanActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private EditText mSearchInput;
    private RecyclerView mZengjiaRv;
    private RefreshLayout mTjSwipeRefreshLayout;
    private String uid;
    private String token;
    /**
     * Shared with the adapter and only changed in place, so each notifyDataSetChanged shows the
     * list as it stands.
     */
    List<FenSi_Bean.InfoBean> infoBeans = new ArrayList<>();
    private ZengJiaTuanYuan_Adapter zengJiaTuanYuanAdapter;
    private int pageNum;
    /**
     * Overwritten from the search box at the start of every request, so a load-more uses whatever
     * text is in the box at that moment, not the text of the search that loaded page 1.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zengjiatuanyuan);
        uid = SUtils.getString(this, "uid", uid);
        token = SUtils.getString(this, "token", token);
        initView();
    }

    private void initView() {
        mTjSwipeRefreshLayout = (RefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mSearchInput = (EditText) findViewById(R.id.search_input);
        mZengjiaRv = (RecyclerView) findViewById(R.id.zengjia_rv);
        mZengjiaRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        zengJiaTuanYuanAdapter = new ZengJiaTuanYuan_Adapter(this, infoBeans);
        mZengjiaRv.setAdapter(zengJiaTuanYuanAdapter);
        // One listener serves every row. It casts the clicked view's tag to String and sends it as
        // the member id, so each row's tag must be a String.
        zengJiaTuanYuanAdapter.onSetOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = (String) view.getTag();
                ApiUtils.service().addMember(uid, token, tag).enqueue(new Callback<DianZan_Bean>() {
                    @Override
                    public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                        // On success the search is run again from page 1 so the list reflects the
                        // member just added; the server message is shown in both branches.
                        if (response.body().getCode() == 0) {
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
        });
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's search action runs initView again. That looks up the views, gives
                // the list a new adapter over the same infoBeans, registers the listeners again
                // and loads page 1 with the current text. Returning true marks the action as
                // handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initView();
                    return true;
                }
                return false;
            }
        });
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

    private void searchMember(int page, boolean loadMore) {
        // Trimmed so that leading or trailing spaces do not change the query; on the first load
        // this is whatever the box holds at start.
        key = mSearchInput.getText().toString().trim();
        // Arguments go as key, uid, token and page text, e.g. "2" for the second page.
        ApiUtils.service().searchMember(key, uid, token, page + "").enqueue(new Callback<FenSi_Bean>() {
            @Override
            public void onResponse(Call<FenSi_Bean> call, Response<FenSi_Bean> response) {
                List<FenSi_Bean.InfoBean> info = response.body().getInfo();
                switch (response.body().getCode()) {
                    // On codes -1 and 1 the message is shown and both indicators are stopped;
                    // code 1 (nobody found) empties the list unless it answers a load-more.
                    case -1:
                        zengJiaTuanYuanAdapter.notifyDataSetChanged();
                        ToastUtils.showToast(response.body().getMsg());
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        break;
                    case 0:
                        // A load-more appends the next page after the rows already shown; a fresh
                        // search empties the list first so old results do not stay.
                        if (loadMore) {
                            infoBeans.addAll(info);
                            mTjSwipeRefreshLayout.finishLoadmore();
                        } else {
                            infoBeans.clear();
                            infoBeans.addAll(info);
                            mTjSwipeRefreshLayout.finishRefresh();
                        }
                        zengJiaTuanYuanAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        if (!loadMore) {
                            infoBeans.clear();
                        }
                        zengJiaTuanYuanAdapter.notifyDataSetChanged();
                        ToastUtils.showToast(response.body().getMsg());
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        break;
                }
            }

            @Override
            public void onFailure(Call<FenSi_Bean> call, Throwable t) {
                // Moves the counter back after a failed load-more.
                if (loadMore) {
                    pageNum--;
                }
                mTjSwipeRefreshLayout.finishRefresh();
                mTjSwipeRefreshLayout.finishLoadmore();
                ToastUtils.showToast("网络异常");
            }
        });
    }

    /**
     * Resets paging and sends a replacing search; used on open, on refresh and after a member is
     * added.
     */
    private void initview() {
        pageNum = 1;
        searchMember(pageNum, false);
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
                // Pre-increment: after the first load, this asks for page 2, then 3, and so on. A
                // failed load-more puts pageNum back, so the same page is asked for again.
                searchMember(++pageNum, true);
            }
        });
    }
}
