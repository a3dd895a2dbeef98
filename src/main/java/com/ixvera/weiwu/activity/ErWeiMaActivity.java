/*
 * Shows a QR code image fetched from the server. onCreate inflates activity_erweima, then initView
 * finds the back arrow, title and image view, then getqrCode starts an asynchronous request. The
 * reply either loads the info string into the image view through ImgLoader or shows the server's
 * msg through ToastUtils. initView has to run before the request, because the callback writes into
 * mImgErweima.
 */
package com.ixvera.weiwu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.bean.ErWeiMa_Bean;
import com.ixvera.weiwu.glide.ImgLoader;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 二维码页：从服务器取二维码图片地址并显示
 */
public class ErWeiMaActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTitle;
    private ImageView mImgErweima;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erweima);
        initView();
        getqrCode();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("二维码");
        mImgErweima = (ImageView) findViewById(R.id.img_erweima);
    }

    private void getqrCode() {
        ApiUtils.service().getqrCode().enqueue(new Callback<ErWeiMa_Bean>() {
            @Override
            public void onResponse(Call<ErWeiMa_Bean> call, Response<ErWeiMa_Bean> response) {
                // A code of 0 is the success case here: info is handed to ImgLoader as the image
                // source. Any other code shows msg as a toast instead.
                if (response.body().getCode() == 0) {
                    ImgLoader.display(response.body().getInfo(), mImgErweima);
                } else {
                    ToastUtils.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ErWeiMa_Bean> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view with this listener, so it is the only case; it closes
        // this screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
