/*
 * Loads videos for one region page by page into a RecyclerView and lets the user like, favor or
 * follow an item from the list. initData gathers uid, token and region from SUtils and type and
 * key from the arguments, and builds the adapter over the shared list. It then requests page 1 and
 * wires the click handlers and refresh listeners. Refreshes, successful actions and region changes
 * all restart at page 1 and replace the list, while load-more appends the next page. Region
 * changes arrive as MessageCity events, received between the EventBus register in initData and the
 * unregister in onDestroy.
 */
package com.ixvera.weiwu.fragment.shouyexq;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.adapter.ShouYeXQ_Adapter;
import com.ixvera.weiwu.bean.DianZan_Bean;
import com.ixvera.weiwu.bean.VideoList_Bean;
import com.ixvera.weiwu.fragment.BaseFragment;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.utils.MessageCity;
import com.ixvera.weiwu.utils.SUtils;
import com.ixvera.weiwu.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Same paged list as ZhouFragment, but it sends "3" where that one sends "1" in the same request
 * slot.
 */
public class ZongFragment extends BaseFragment {
    private View view;
    private RecyclerView jiaoxuerv;
    private String uid;
    private String token;
    /**
     * Starts as cityname, or as City when cityname is null, and is replaced by each MessageCity
     * event; every list request sends it.
     */
    private String region_id;
    private String type;
    private String key;
    private ShouYeXQ_Adapter shouYeXQ_adapter;
    /**
     * Owned here and shared with the adapter by reference, so it is only cleared or appended to,
     * and each edit is followed by notifyDataSetChanged.
     */
    private List<VideoList_Bean.InfoBean> list = new ArrayList<>();
    private RefreshLayout mTjSwipeRefreshLayout;
    /**
     * Page of the last request: 1 after any reload, one higher after each load-more, and one lower
     * if that load-more fails; three successful load-mores from a fresh list leave it at 4.
     */
    private int p = 1;
    private String city;
    private String cityname;
    @Override
    public View initViews() {
        view = View.inflate(mActivity, R.layout.fragment_gu_peixun, null);
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // These fields are still null on the first call to initData, so null is what goes in as
        // the third argument here.
        cityname = SUtils.getString(mActivity, "cityname", cityname);
        city = SUtils.getString(mActivity, "City", city);
        // Falls back to City only when cityname is null; otherwise cityname is used even if City
        // is also stored.
        if (cityname==null){
            region_id=city;
        }else {
            region_id=cityname;
        }
        uid = SUtils.getString(mActivity, "uid", uid);
        token = SUtils.getString(mActivity, "token", token);
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        key = bundle.getString("key");
        jiaoxuerv = view.findViewById(R.id.jiaoxue_rv);
        mTjSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        jiaoxuerv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        shouYeXQ_adapter = new ShouYeXQ_Adapter(mActivity, list);
        jiaoxuerv.setAdapter(shouYeXQ_adapter);
        // The first request goes out before the handlers are attached; Retrofit delivers the reply
        // on a later main-thread pass, so Adaapter and RefreshListener have run by then.
        initview();
        Adaapter();
        RefreshListener();
        super.initData();
    }
    /**
     * Runs on the main thread; the list is emptied at once so the old region's rows disappear
     * before page 1 of the new region is requested and arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageCity message){
        region_id=message.getMessage();

        list.clear();
        shouYeXQ_adapter.notifyDataSetChanged();
        p=1;
        getVideoList(p,false,region_id);
    }
    /**
     * Attaches three handlers that differ only in the call they make: addLike, addFavor or
     * addFollow. Each casts the clicked view's tag to a String id and sends it with uid and token.
     * It then shows the server message, and on code 0 reloads page 1, dropping rows added by
     * load-more.
     */
    private void Adaapter() {
            shouYeXQ_adapter.onDZOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = (String) v.getTag();
                    ApiUtils.service().addLike (uid,token,id).enqueue(new Callback<DianZan_Bean>() {
                        @Override
                        public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                            if (response.body().getCode() ==0) {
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
            shouYeXQ_adapter.onSCOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = (String) v.getTag();
                    ApiUtils.service().addFavor (uid,token,id).enqueue(new Callback<DianZan_Bean>() {
                        @Override
                        public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                            if (response.body().getCode() == 0) {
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
            shouYeXQ_adapter.onGZOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = (String) v.getTag();
                    ApiUtils.service().addFollow (uid,token,id).enqueue(new Callback<DianZan_Bean>() {
                        @Override
                        public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                            if (response.body().getCode() == 0) {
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
    }

    /**
     * The parameter p shadows the field, so callers update the field themselves; only a failed
     * load-more steps the field back here.
     */
    private void getVideoList(int p, boolean isMore, String region_id) {
        // The page number goes out as text, for example p 3 as "3".
        ApiUtils.service().getVideoList(uid,token,type,region_id,"3",key,""+p).enqueue(new Callback<VideoList_Bean>() {
            @Override
            public void onResponse(Call<VideoList_Bean> call, Response<VideoList_Bean> response) {
                // info is taken before the code is checked, but it only reaches the list when the
                // code is 0.
                List<VideoList_Bean.InfoBean> info = response.body().getInfo();
                Log.d("onResponse: ",info +"        0000");
                switch (response.body().getCode()) {
                    case 0:
                        // On code 0 a load-more keeps the existing rows and appends, while a
                        // reload clears first; each branch stops only the indicator that began it.
                        if (isMore) {
                            list.addAll(info);
                            mTjSwipeRefreshLayout.finishLoadmore();
                        } else {
                            list.clear();
                            list.addAll(info);
                            mTjSwipeRefreshLayout.finishRefresh();
                        }
                        shouYeXQ_adapter.notifyDataSetChanged();
                        break;
                    // Codes 1 and -1 keep the current rows and stop both indicators, as the caller
                    // could be either kind of request.
                    case 1:
                        shouYeXQ_adapter.notifyDataSetChanged();
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        break;
                    case -1:
                        shouYeXQ_adapter.notifyDataSetChanged();
                        mTjSwipeRefreshLayout.finishRefresh();
                        mTjSwipeRefreshLayout.finishLoadmore();
                        break;
                }
            }

            @Override
            public void onFailure(Call<VideoList_Bean> call, Throwable t) {
                if (isMore) {
                    ZongFragment.this.p--;
                }
                // Both indicators are stopped because the failed call may have been a refresh or a
                // load-more; the list is left as it was.
                mTjSwipeRefreshLayout.finishRefresh();
                mTjSwipeRefreshLayout.finishLoadmore();
                ToastUtils.showToast("网络异常");
            }
        });
    }

    /**
     * Shared reload path for the first load, pull-to-refresh and a successful like, favor or
     * follow.
     */
    private void initview() {
        p = 1;
        getVideoList(p, false, region_id);
    }

    /**
     * Pull-to-refresh goes through initview; load-more passes isMore true so that getVideoList
     * appends instead of replacing.
     */
    private void RefreshListener() {
        //刷新的监听
        mTjSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initview();
            }
        });
        //加载的监听
        mTjSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Pre-increment: after a refresh this asks for page 2, and the counter stays
                // advanced unless the request fails (onFailure steps it back).
                getVideoList(++p, true, region_id);
            }
        });
    }

}
