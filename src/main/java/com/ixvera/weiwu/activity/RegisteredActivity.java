/*
 * Form screen where the user enters a phone number, a code, a password and its repeat, then
 * submits them to the server through ApiUtils. Tapping the code label first asks the server to
 * send a code for the phone number. On success that label turns into a 60-step countdown and stays
 * disabled while it runs. Tapping the submit label checks that all four fields are non-empty,
 * shows a progress dialog and posts the values; a result code of zero closes the screen. Both
 * paths store the trimmed phone text in the shared phone field before using it.
 */
package com.ixvera.weiwu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.bean.YanZhenMa_Bean;
import com.ixvera.weiwu.bean.ZhuCe_Bean;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.utils.IntervalCountDown;
import com.ixvera.weiwu.utils.MyProgressDialog;
import com.ixvera.weiwu.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisteredActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTitle;
    private EditText mPhoneNum;
    private EditText mEtYanzhengma;
    private TextView mImgYanzhengma;
    private EditText mPass;
    private TextView mTvZhuce;
    /**
     * Trimmed phone text, overwritten by each code request and each submit attempt.
     */
    private String phone;
    private EditText mPass2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        initView();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = findViewById(R.id.title);
        mTitle.setText("注册");
        mPhoneNum = findViewById(R.id.phone_num);
        mEtYanzhengma = findViewById(R.id.et_yanzhengma);
        mImgYanzhengma = findViewById(R.id.img_yanzhengma);
        mImgYanzhengma.setOnClickListener(this);
        mPass = findViewById(R.id.pass);
        mTvZhuce = findViewById(R.id.tv_zhuce);
        mTvZhuce.setOnClickListener(this);
        mPass2 = findViewById(R.id.pass2);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three views that initView registers with this listener: the back icon,
        // the code label and the submit label.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_yanzhengma:
                getValidateCode();
                break;
            case R.id.tv_zhuce:
                zhuce();
                break;
        }
    }

    /**
     * Fields are checked in the order phone, code, password, confirmation, and only the first
     * empty one is toasted. For example, with the phone filled and the code empty, only the code
     * prompt appears. The two passwords are not compared here; both are sent unchanged.
     */
    private void zhuce() {
         phone = mPhoneNum.getText().toString().trim();
        String Pass = mPass.getText().toString().trim();
        String Pass2 = mPass2.getText().toString().trim();
        String EtYanzhengma = mEtYanzhengma.getText().toString().trim();
        if (phone.equals("")){
            ToastUtils.showToast("请输入手机号！");
        }else if (EtYanzhengma.equals("")){
            ToastUtils.showToast("请输入验证码");
        }else if (Pass.equals("")){
            ToastUtils.showToast("请输入密码");
        }else if (Pass2.equals("")){
            ToastUtils.showToast("请输入确认密码");
        }else {
            MyProgressDialog myProgressDialog = new MyProgressDialog(RegisteredActivity.this, "加载中...");
            // The dialog is closed in both callbacks below, so it does not stay on screen after
            // the call ends.
            myProgressDialog.showProgrees();
            ApiUtils.service().getZhuCe_Bean(phone,Pass,Pass2,EtYanzhengma).enqueue(new Callback<ZhuCe_Bean>() {
                @Override
                public void onResponse(Call<ZhuCe_Bean> call, Response<ZhuCe_Bean> response) {
                    myProgressDialog.closeProgrees();
                    // Code 0 shows the server message and finishes the screen; any other code only
                    // shows the message and keeps the form open.
                    if (response.body().getCode() == 0){
                        ToastUtils.showToast(response.body().getMsg());
                     finish();
                    }else {
                        ToastUtils.showToast(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<ZhuCe_Bean> call, Throwable t) {
                    // Failures are only logged here, with no toast, unlike the code request below.
                    Log.d("onResponse: ", String.valueOf(t.getMessage()));
                    myProgressDialog.closeProgrees();
                }
            });
        }
    }

    /**
     * The trimmed phone must be exactly 11 characters, so a 10-character entry is rejected before
     * any request. The "1" argument is passed to the server unchanged.
     */
    private void getValidateCode() {
        phone = mPhoneNum.getText().toString().trim();
        if ("".equals(phone)) {
            ToastUtils.showToast("请输入手机号！");
        } else if (phone.length() != 11) {
            ToastUtils.showToast("请输入正确手机号！");
        } else {
            ApiUtils.service().getMobileVerify_Bean(phone, "1").enqueue(new Callback<YanZhenMa_Bean>() {
                @Override
                public void onResponse(Call<YanZhenMa_Bean> call, Response<YanZhenMa_Bean> response) {
                    if (response.body().getCode() == 0) {
                        ToastUtils.showToast(response.body().getMsg());
                        // Disabling the label blocks repeat code requests until the countdown
                        // callback re-enables it.
                        mImgYanzhengma.setEnabled(false);
                        new IntervalCountDown(60, new IntervalCountDown.Callback() {
                            @Override
                            public void callback(int count) {
                                // The label shows 60 minus the tick count, so count 15 gives "45 s
                                // ...". When count equals 60 the original text is restored and the
                                // label is enabled again.
                                int countdown = 60 - count;
                                mImgYanzhengma.setText(countdown + " s 后重新发送");
                                if (countdown == 0) {
                                    mImgYanzhengma.setText("发送验证码");
                                    mImgYanzhengma.setEnabled(true);
                                }
                            }

                        }).start();
                    } else {
                        ToastUtils.showToast(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<YanZhenMa_Bean> call, Throwable t) {
                    Log.d("onResponse00: ", String.valueOf(t.getMessage()));
                    ToastUtils.showToast("网络异常");
                }
            });
        }
    }
}
