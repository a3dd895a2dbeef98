/*
 * Drives the home screen, which has a search box, an auto-playing ad banner and a two-column
 * category grid. initData wires the search action and the two image buttons, starts the homePage
 * request, and then initView sets up the banner and finds the grid. When the response arrives, the
 * banner gets one image path per ad, the ad list is kept, and the categories fill the grid. Banner
 * clicks look up the ad at the clicked position in that kept list. This works because the images
 * and the ad list come from the same response in the same order.
 */
package com.ixvera.weiwu.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.activity.BannerActivity;
import com.ixvera.weiwu.activity.ErWeiMaActivity;
import com.ixvera.weiwu.activity.HuoDongActivity;
import com.ixvera.weiwu.activity.ShouYeXQActivity;
import com.ixvera.weiwu.adapter.Home_Adapter;
import com.ixvera.weiwu.bean.LunBoTu_Bean;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.utils.MyLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShouYeFragment extends BaseFragment implements View.OnClickListener {


    private View view;
    private Banner mBanner;
    /**
     * These hold the banner image paths and the grid's category items. Both are cleared and
     * refilled on every homePage response.
     */
    private List<String> list_path = new ArrayList<>();
    private RecyclerView recyclerView;
    private EditText mSearchInput;
    private ImageView img;
    private Home_Adapter home_adapter;
    /**
     * This is the ad list from the last response, indexed by banner position, and it is used to
     * find the ad_id when a banner is clicked.
     */
    private List<LunBoTu_Bean.InfoBean.AdBean> ad;
    private List<LunBoTu_Bean.InfoBean.CateBean> list=new ArrayList<>();

    @Override
    public View initViews() {
        view = View.inflate(mActivity, R.layout.fragment_shouye, null);
        return view;
    }

    @Override
    public void initData() {
        mSearchInput = view.findViewById(R.id.search_input);
        img = view.findViewById(R.id.img);
        img.setOnClickListener(this);
        mBanner = view.findViewById(R.id.banner);
        ImageView imgerweima = view.findViewById(R.id.img_erweima);
        imgerweima.setOnClickListener(this);
        list_path = new ArrayList<>();
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // The search text is trimmed before it is sent as "key", along with type "0"
                    // and a results title.
                    startActivity(new Intent(mActivity, ShouYeXQActivity.class).putExtra("type", "0").putExtra("key",mSearchInput.getText().toString().trim()).putExtra("type_name", "搜索结果"));
                    mSearchInput.setText("");
                    // Returning true consumes the search action. Any other editor action returns
                    // false, so its default handling still runs.
                    return true;
                }
                return false;
            }
        });
        // The request is only enqueued here, and its callback reads recyclerView. That field is
        // assigned by initView on the next line, which runs before the callback is delivered.
        homePage();
        initView();
        super.initData();

    }

    private void homePage() {
        ApiUtils.service().gethomePage().enqueue(new Callback<LunBoTu_Bean>() {
            @Override
            public void onResponse(Call<LunBoTu_Bean> call, Response<LunBoTu_Bean> response) {
                ad = response.body().getInfo().getAd();
                // Clearing first means a repeated response replaces the banner and grid contents
                // instead of appending duplicates.
                list_path.clear();
                list.clear();
                // One thumbnail is added per ad, in list order. For example, with ads A, B and C,
                // banner slide 1 shows B's thumb, and clicking it reads ad.get(1), which is B.
                for (int i = 0; i < response.body().getInfo().getAd().size(); i++) {
                    list_path.add(response.body().getInfo().getAd().get(i).getAd_thumb());
                }
                mBanner.setImages(list_path);
                mBanner.start();
                list.addAll(response.body().getInfo().getCate());
                // A new layout manager and adapter are attached on each response, sized to two
                // columns.
                recyclerView.setLayoutManager(new GridLayoutManager(mActivity,2));
                home_adapter=new Home_Adapter(mActivity,list);
                recyclerView.setAdapter(home_adapter);
                recyclerView.setNestedScrollingEnabled(false);
            }

            @Override
            public void onFailure(Call<LunBoTu_Bean> call, Throwable t) {

            }
        });
    }

    private void initView() {
        // The loader and playback settings are applied to the banner here, while images are
        // supplied and start() is called only in the response callback. Slides advance every 2000
        // ms.
        mBanner.setImageLoader(new MyLoader());
        mBanner.setDelayTime(2000);
        mBanner.isAutoPlay(true);
        mBanner.setIndicatorGravity(7);
        recyclerView = view.findViewById(R.id.rv_home);

       mBanner.setOnBannerListener(new OnBannerListener() {
           @Override
           public void OnBannerClick(int position) {
               // The position comes from the banner and indexes the ad list stored by the last
               // response.
               startActivity(new Intent(mActivity, BannerActivity.class).putExtra("ad_id", ad.get(position).getAd_id()));
           }
       });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img:
                startActivity(new Intent(mActivity, HuoDongActivity.class));
                break;
            case R.id.img_erweima:
                startActivity(new Intent(mActivity,ErWeiMaActivity.class));
                break;
        }
    }
}
