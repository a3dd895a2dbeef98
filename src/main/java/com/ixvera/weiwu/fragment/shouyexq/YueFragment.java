/*
 * Shows a vertical, paged list of video items fetched by getVideoList. The type and key come from
 * the fragment arguments, and the region id comes from stored settings. The first load and
 * pull-to-refresh request page 1, while load-more requests the next page. A MessageCity event on
 * the default EventBus replaces the region and reloads from page 1. The adapter's click hooks send
 * addLike, addFavor or addFollow for the clicked item and reload page 1 when the server returns
 * code 0. The page counter p and region_id are shared by all these paths. Registering in initData
 * is paired with unregistering in onDestroy.
 */
package com.ixvera.weiwu.fragment.shouyexq;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class YueFragment extends BaseFragment {
    private View view;
    private RecyclerView jiaoxuerv;
    private RefreshLayout mTjSwipeRefreshLayout;
    private List<VideoList_Bean.InfoBean> list = new ArrayList<>();
    private String type;
    private String uid;
    private String token;
    /**
     * Page last requested: reset to 1 by initview and onMoonEvent, and raised by one on each
     * load-more.
     */
    private int p = 1;
    /**
     * region_id is the region sent with every list request. It starts as the stored cityname, or
     * as the stored City value when cityname is null, and each MessageCity event replaces it.
     */
    private String city, cityname, region_id;
    private String key;
    private ShouYeXQ_Adapter shouYeXQ_adapter;

    @Override
    public View initViews() {
        // Inflates the same layout as PeiXunFragment, which is why initData looks up the
        // jiaoxue_rv and swipeRefreshLayout ids.
        view = View.inflate(mActivity, R.layout.fragment_gu_peixun, null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // EventBus throws if the same subscriber is registered twice, so initData must not run
        // again on this instance before onDestroy.
        EventBus.getDefault().register(this);
        cityname = SUtils.getString(mActivity, "cityname", cityname);
        city = SUtils.getString(mActivity, "City", city);
        // Example: if cityname was never stored, region_id takes the stored City value; once
        // cityname is stored, it takes priority.
        if (cityname == null) {
            region_id = city;
        } else {
            region_id = cityname;
        }
        uid = SUtils.getString(mActivity, "uid", uid);
        token = SUtils.getString(mActivity, "token", token);
        // Requires arguments holding "type" and "key". Without them getArguments returns null and
        // the next line throws.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        key = bundle.getString("key");

        jiaoxuerv = view.findViewById(R.id.jiaoxue_rv);
        mTjSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        jiaoxuerv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        shouYeXQ_adapter = new ShouYeXQ_Adapter(mActivity, list);
        jiaoxuerv.setAdapter(shouYeXQ_adapter);
        initview();
        Adaapter();
        RefreshListener();
        super.initData();
    }

    /**
     * Runs on the main thread because it changes the list and notifies the adapter. The rows are
     * cleared and redrawn at once, so items from the old region disappear before page 1 of the new
     * region arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageCity message) {
        region_id = message.getMessage();
        list.clear();
        shouYeXQ_adapter.notifyDataSetChanged();
        p = 1;
        getVideoList(p, false, region_id);
    }

    /**
     * Wires three adapter click hooks. Each one casts the clicked view's tag to a String, so any
     * other tag type throws ClassCastException. It sends that tag with uid and token and shows the
     * server message. On code 0 it calls initview, which reloads page 1 so the shown rows reflect
     * the change.
     */
    private void Adaapter() {
        shouYeXQ_adapter.onDZOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                ApiUtils.service().addLike(uid, token, tag).enqueue(new Callback<DianZan_Bean>() {
                    @Override
                    public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                        if (response.body().getCode() == 0) {
                            ToastUtils.showToast(response.body().getMsg());
                            initview();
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
        shouYeXQ_adapter.onSCOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                ApiUtils.service().addFavor(uid, token, tag).enqueue(new Callback<DianZan_Bean>() {
                    @Override
                    public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                        if (response.body().getCode() == 0) {
                            ToastUtils.showToast(response.body().getMsg());
                            initview();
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
        shouYeXQ_adapter.onGZOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                ApiUtils.service().addFollow(uid, token, tag).enqueue(new Callback<DianZan_Bean>() {
                    @Override
                    public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                        if (response.body().getCode() == 0) {
                            ToastUtils.showToast(response.body().getMsg());
                            initview();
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
    }

    /**
     * Requests page p for type, region_id and key with the fixed "2" argument, sending the page
     * number as a string. isMore decides whether rows are appended or replaced, and whether p is
     * rolled back on failure.
     */
    private void getVideoList(int p, final boolean isMore, String region_id) {
        ApiUtils.service().getVideoList(uid, token, type, region_id, "2", key, p + "").enqueue(new Callback<VideoList_Bean>() {
            @Override
            public void onResponse(Call<VideoList_Bean> call, Response<VideoList_Bean> response) {
                List<VideoList_Bean.InfoBean> info = response.body().getInfo();
                // Code 0 fills the list from info. Codes 1 and -1 keep the current rows and stop
                // both indicators, because either gesture may be pending. Any other code changes
                // neither the rows nor the indicators.
                switch (response.body().getCode()) {
                    case 0:
                        if (isMore) {
                            list.addAll(info);
                            mTjSwipeRefreshLayout.finishLoadmore();
                        } else {
                            // Clearing first makes a page-1 result replace the shown rows. A
                            // load-more result is only appended.
                            list.clear();
                            list.addAll(info);
                            mTjSwipeRefreshLayout.finishRefresh();
                        }
                        shouYeXQ_adapter.notifyDataSetChanged();
                        break;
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
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(Call<VideoList_Bean> call, Throwable t) {
                if (isMore) {
                    // The parameter p shadows the field, so the qualified field is decremented.
                    // That undoes onLoadmore's increment: p at 3 goes back to 2, and the next
                    // load-more asks for page 3 again.
                    YueFragment.this.p--;
                }
                mTjSwipeRefreshLayout.finishRefresh();
                mTjSwipeRefreshLayout.finishLoadmore();
                ToastUtils.showToast("网络异常");
            }
        });
    }

    private void initview() {
        // Starts from page 1 again with the current region_id, so load-mores after a refresh or a
        // successful click action continue from page 2.
        p = 1;
        getVideoList(p, false, region_id);
    }

    /**
     * 刷新和加载更多
     */
    private void RefreshListener() {
        // 刷新
        mTjSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initview();
            }
        });
        // 加载更多
        mTjSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raises p by one, e.g. 1 becomes 2, and requests that page for the region
                // currently held in region_id.
                p = ++p;
                getVideoList(p, true, region_id);
            }
        });

    }
}
