/*
 * Lists activities as a paged vertical list with pull-to-refresh, load-more and a keyword search
 * started from the keyboard's search key. No user credentials are sent; each request carries only
 * the page number and the keyword field. A search or a refresh resets the page to 1 and replaces
 * the rows, while load-more increments the page and appends. getActiList writes each reply into
 * the list the adapter was built with and stops the matching indicator.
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
import com.ixvera.weiwu.adapter.HuoDong_Adapter;
import com.ixvera.weiwu.bean.HuoDong_Bean;
import com.ixvera.weiwu.retrofit.ApiUtils;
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

//活动
public class HuoDongActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private EditText mSearchInput;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mFensiRv;
    private HuoDong_Adapter huoDong_adapter;
    /**
     * Current 1-based page. Load-more pre-increments it, and onFailure of a load-more decrements
     * it so that the same page is requested again.
     */
    private int p=1;
    /**
     * The last searched keyword; loads, refreshes and load-more send it.
     */
    private String keyword="";
    /**
     * Rows the adapter was built with; replies change them in place and then notify the adapter.
     */
    private List<HuoDong_Bean.InfoBean> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong);
        initView();
    }

    private void initView() {

        huoDong_adapter = new HuoDong_Adapter(HuoDongActivity.this,list);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mSearchInput = (EditText) findViewById(R.id.search_input);
        mFensiRv = (RecyclerView) findViewById(R.id.fensi_rv);
        mSwipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mFensiRv.setLayoutManager(new LinearLayoutManager(HuoDongActivity.this,LinearLayoutManager.VERTICAL,false));
        mFensiRv.setAdapter(huoDong_adapter);
        // Listeners are attached before the first load. initview then requests page 1 with the
        // initial empty keyword, which fetches the list without a search term.
        RefreshListener();
        initview();
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean flag = false;
                // Only the search action is handled and returns true; any other editor action
                // returns false, so the default handling still runs.
                if(i== EditorInfo.IME_ACTION_SEARCH){
                    p=1;
                    // The keyword is trimmed and stored in the field, so later refreshes and
                    // load-more keep the search: entering "  run " stores "run".
                    keyword=mSearchInput.getText().toString().trim();
                    getActiList(p,false,keyword);
                    flag = true;
                }
                return flag;
            }
        });
    }

    private void RefreshListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initview();
            }
        });
        mSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getActiList(++p,true,keyword);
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
    private void initview() {
        p = 1;
        getActiList(p,false,keyword);
    }
    /**
     * The keyword parameter shadows the field, and every caller passes the field. A reply whose
     * code is not 0 makes no change.
     */
    private void getActiList(int p, final boolean isMore, String keyword) {
        ApiUtils.service().getActiList(p + "", keyword).enqueue(new Callback<HuoDong_Bean>() {
            @Override
            public void onResponse(Call<HuoDong_Bean> call, Response<HuoDong_Bean> response) {
                if (response.body().getCode() == 0) {
                    // A null or empty page empties the rows on page 1 (a load-more keeps them)
                    // and stops both indicators.
                    if (response.body().getInfo()!=null&&response.body().getInfo().size()>0) {
                        if (isMore) {
                            list.addAll(response.body().getInfo());
                            mSwipeRefreshLayout.finishLoadmore();
                        } else {
                            list.clear();
                            list.addAll(response.body().getInfo());
                            mSwipeRefreshLayout.finishRefresh();
                        }
                        huoDong_adapter.notifyDataSetChanged();
                    }else{
                        if (!isMore) {
                            list.clear();
                            huoDong_adapter.notifyDataSetChanged();
                        }
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadmore();
                    }
                }
            }
            @Override
            public void onFailure(Call<HuoDong_Bean> call, Throwable t) {
                if (isMore) {
                    // The qualified name reaches the field, because the parameter p shadows it.
                    HuoDongActivity.this.p--;
                }
                mSwipeRefreshLayout.finishRefresh();
                mSwipeRefreshLayout.finishLoadmore();
                ToastUtils.showToast("网络异常");
            }
        });
    }
}
