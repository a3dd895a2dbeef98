/*
 * Shows a vertical, paged list of videos for one region, fetched through ApiUtils and drawn by
 * ShouYeXQ_Adapter over one shared list. initData reads the user and region from SUtils and the
 * type and key from the fragment arguments. It then wires the adapter's click handlers and the
 * refresh and load-more listeners, and loads page 1. Every full reload goes through initview,
 * which resets the page counter to 1 and replaces the list; load-more raises the counter and
 * appends. A MessageCity event on EventBus switches region_id and reloads from page 1.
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

public class ZhouFragment extends BaseFragment {
    private View view;
    private RecyclerView jiaoxuerv;
    private String type;
    private String key;
    private String uid;
    private String token;
    private String city;
    /**
     * Page of the latest list request: 1 after any reload, one higher after each load-more, and
     * one lower again if that load-more fails, so two successful load-mores leave it at 3.
     */
    private int p=1;
    private ShouYeXQ_Adapter shouYeXQ_adapter;
    /**
     * Handed to the adapter in initData and only ever cleared or appended to, never replaced, so
     * the adapter keeps the same object and each edit needs notifyDataSetChanged.
     */
    private List<VideoList_Bean.InfoBean> list=new ArrayList<>();
    private RefreshLayout mTjSwipeRefreshLayout;
    /**
     * Region sent with every list request; it is set in initData and replaced by each MessageCity
     * event.
     */
    private String region_id;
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
        // Pairs with the unregister in onDestroy; onMoonEvent only receives MessageCity posts
        // between these two calls.
        EventBus.getDefault().register(this);
        cityname = SUtils.getString(mActivity, "cityname", cityname);
        city = SUtils.getString(mActivity, "City", city);
        // When cityname came back null, region_id falls back to the stored City value; otherwise
        // cityname is used even if City is also stored.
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
        mTjSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
         jiaoxuerv = view.findViewById(R.id.jiaoxue_rv);
        jiaoxuerv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
         shouYeXQ_adapter = new ShouYeXQ_Adapter(mActivity,list);
        jiaoxuerv.setAdapter(shouYeXQ_adapter);
        Adaapter();
        // Sends the first page request; Retrofit delivers the reply on a later main-thread pass,
        // so RefreshListener has run before the list fills.
        initview();
        RefreshListener();
        super.initData();
    }
    /**
     * Each of the three handlers casts the clicked view's tag to a String id and sends it with uid
     * and token to addLike, addFavor or addFollow. It toasts the server message, and on code 0
     * reloads page 1 through initview, which drops rows added by load-more.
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
     * Runs on the main thread as the list and adapter need; the old region's rows are cleared at
     * once so they do not show while the new region's first page loads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageCity message){
        region_id=message.getMessage();
        list.clear();
        shouYeXQ_adapter.notifyDataSetChanged();
        p=1;
        Log.d("initView11: ", String.valueOf(region_id));
        initview();
    }
    /**
     * The parameter p shadows the field. Callers keep the field in step themselves; only a failed
     * load-more steps it back here.
     */
    private void getVideoList(int p, boolean isMore, String region_id) {
        Log.d("initView22: ",region_id+"   000000");
        // The page goes out as text built from the parameter, so p 2 is sent as "2".
        ApiUtils.service().getVideoList(uid,token,type,region_id,"1",key,""+p).enqueue(new Callback<VideoList_Bean>() {
            @Override
            public void onResponse(Call<VideoList_Bean> call, Response<VideoList_Bean> response) {
                // info is read before the code is checked and is only put into the list on code 0.
                List<VideoList_Bean.InfoBean> info = response.body().getInfo();
                switch (response.body().getCode()) {
                    case 0:
                        // On code 0 a load-more keeps the rows already shown and appends, while a
                        // reload clears first; each branch stops only its own indicator.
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
                    // Codes 1 and -1 keep the current rows and stop both indicators, since the
                    // request may have been either a refresh or a load-more.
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
                    ZhouFragment.this.p--;
                }
                mTjSwipeRefreshLayout.finishRefresh();
                mTjSwipeRefreshLayout.finishLoadmore();
                ToastUtils.showToast("网络异常");
            }
        });
    }
    /**
     * Shared full-reload path for the first load, pull-to-refresh, region changes and a successful
     * like, favor or follow; it always restarts at page 1.
     */
    private void initview() {
        p=1;
        getVideoList(p,false,region_id);
    }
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
                // The counter advances before the request. The first load-more after a refresh
                // asks for page 2, and p is stepped back if that request fails.
                getVideoList(++p,true,region_id);
            }
        });
    }
}
