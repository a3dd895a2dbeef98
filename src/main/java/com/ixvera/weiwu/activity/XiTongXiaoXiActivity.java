/*
 * Shows a paged list of system messages for the stored user. onCreate reads uid and token from
 * SUtils and builds the list around infoBeans. It then registers pull-to-refresh and load-more and
 * asks for page 1. Each request goes through msgContent: code 0 replaces or extends the list, code
 * -1 shows the server message and closes the screen, and code 1 shows the message and stops both
 * indicators. pageNum is shared by the two gestures: refresh resets it to 1, load-more raises it
 * first, and a failed load-more lowers it again.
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
import com.ixvera.weiwu.adapter.XiTongXiaoXi_Adapter;
import com.ixvera.weiwu.bean.XiTongXX_Bean;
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

public class XiTongXiaoXiActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTitle;
    private String token;
    private RecyclerView mRv;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private String uid;
    /**
     * Page last asked for. It is 1 after initview, is raised before each load-more request and is
     * lowered again when that request fails.
     */
    private int pageNum;
    /**
     * Handed to the adapter once in initView and afterwards only changed in place with clear and
     * addAll, so notifyDataSetChanged works on the list the adapter was given.
     */
    private List<XiTongXX_Bean.InfoBean> infoBeans = new ArrayList<>();
    private XiTongXiaoXi_Adapter xiTongXiaoXi_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xitongxiaoxi);
        // Both values are read before initView because initView ends by sending the first request,
        // which needs uid and token; the field passed as the third argument is still null here.
        token = SUtils.getString(this, "token", token);
        uid = SUtils.getString(this, "uid", uid);
        initView();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("系统消息");
        mRv = (RecyclerView) findViewById(R.id.rv);
        mSwipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        xiTongXiaoXi_adapter = new XiTongXiaoXi_Adapter(this, infoBeans);
        mRv.setAdapter(xiTongXiaoXi_adapter);
        // Listeners are registered before the first load starts.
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

    private void msgContent(int page, boolean loadMore) {
        // The two "0" arguments are fixed for this screen and the page goes as decimal text, so
        // page 2 is sent as "2".
        ApiUtils.service().msgContent(uid, token, "0", "0", page + "").enqueue(new Callback<XiTongXX_Bean>() {
            @Override
            public void onResponse(Call<XiTongXX_Bean> call, Response<XiTongXX_Bean> response) {
                List<XiTongXX_Bean.InfoBean> info = response.body().getInfo();
                switch (response.body().getCode()) {
                    case -1:
                        ToastUtils.showToast(response.body().getMsg());
                        finish();
                        break;
                    case 0:
                        // A load-more answer is appended to what is shown, while a refresh answer
                        // first empties the list, so a refresh after pages 1 to 3 leaves only the
                        // new page 1.
                        if (loadMore) {
                            infoBeans.addAll(info);
                            mSwipeRefreshLayout.finishLoadmore();
                        } else {
                            infoBeans.clear();
                            infoBeans.addAll(info);
                            mSwipeRefreshLayout.finishRefresh();
                        }
                        xiTongXiaoXi_adapter.notifyDataSetChanged();
                        break;
                    // Code 1 leaves the list as it is; both indicators are stopped because either
                    // a refresh or a load-more may have led here.
                    case 1:
                        xiTongXiaoXi_adapter.notifyDataSetChanged();
                        ToastUtils.showToast(response.body().getMsg());
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadmore();
                        break;
                }
            }

            @Override
            public void onFailure(Call<XiTongXX_Bean> call, Throwable t) {
                // Keeps pageNum in step with the loaded pages: if the load-more for page 3 fails,
                // pageNum drops back to 2 and the next load-more asks for page 3 again.
                if (loadMore) {
                    pageNum--;
                }
                // Both indicators are stopped because this callback does not know which gesture
                // started the request.
                mSwipeRefreshLayout.finishRefresh();
                mSwipeRefreshLayout.finishLoadmore();
                ToastUtils.showToast("网络异常");
            }
        });
    }

    /**
     * Used for the first load and for every pull-to-refresh: resets paging to 1 and asks for a
     * replacing, not appending, result.
     */
    private void initview() {
        pageNum = 1;
        msgContent(pageNum, false);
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
                // ++pageNum raises the counter before the call, so the first load-more after page
                // 1 asks for page 2.
                msgContent(++pageNum, true);
            }
        });
    }
}
