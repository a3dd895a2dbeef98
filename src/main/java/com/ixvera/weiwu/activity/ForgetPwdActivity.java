/*
 * Resets a password in two steps: request a verification code for a phone number, then submit the
 * phone, the code and the new password twice. After a successful code request, the code button is
 * disabled and relabelled on each tick of a 60-step IntervalCountDown until it is re-enabled. Both
 * requests check fields locally first and show the server's msg as a toast, and a reset that
 * returns code 0 closes the screen.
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
import com.ixvera.weiwu.bean.DianZan_Bean;
import com.ixvera.weiwu.bean.YanZhenMa_Bean;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.utils.IntervalCountDown;
import com.ixvera.weiwu.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPwdActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTitle;
    private EditText mPhoneNum;
    private EditText mEtYanzhengma;
    private TextView mImgYanzhengma;
    private EditText mPassword;
    private EditText mPass;
    private TextView mTvQueren;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        initView();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("找回密码");
        mPhoneNum = (EditText) findViewById(R.id.phone_num);
        mEtYanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        mImgYanzhengma = (TextView) findViewById(R.id.img_yanzhengma);
        mImgYanzhengma.setOnClickListener(this);
        mPassword = (EditText) findViewById(R.id.password);
        mPass = (EditText) findViewById(R.id.pass);
        mTvQueren = (TextView) findViewById(R.id.tv_queren);
        mTvQueren.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_yanzhengma:
                getValidateCode();
                break;
            case R.id.tv_queren:
                getresetPwd();
                break;
        }
    }

    private void getresetPwd() {
        // Every field is trimmed, so entries made only of spaces count as empty.
        String phone = mPhoneNum.getText().toString().trim();
        String Pass2 = mPass.getText().toString().trim();
        String Pass = mPassword.getText().toString().trim();
        String EtYanzhengma = mEtYanzhengma.getText().toString().trim();
        // The first empty field, checked in the order phone, code, password, confirmation, gets
        // the toast and no request is sent. Only emptiness is checked here, and both password
        // entries are sent as typed.
        if (phone.equals("")) {
            ToastUtils.showToast("请输入手机号！");
        } else if (EtYanzhengma.equals("")) {
            ToastUtils.showToast("请输入验证码");
        } else if (Pass.equals("")) {
            ToastUtils.showToast("请输入密码");
        } else if (Pass2.equals("")) {
            ToastUtils.showToast("请输入确认密码");
        } else {
            // Arguments follow the service's order (phone, password, confirmation, then code),
            // which differs from the order of the form checks.
            ApiUtils.service().getresetPwd(phone, Pass, Pass2, EtYanzhengma).enqueue(new Callback<DianZan_Bean>() {
                @Override
                public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                    if (response.body().getCode() == 0) {
                        ToastUtils.showToast(response.body().getMsg());
                        finish();
                    } else {
                        ToastUtils.showToast(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<DianZan_Bean> call, Throwable t) {

                }
            });
        }
    }

    private void getValidateCode() {
        String phone = mPhoneNum.getText().toString().trim();
        // The phone must be non-empty and exactly 11 characters long; no other format check is
        // made, so "12345678901" passes.
        if ("".equals(phone)) {
            ToastUtils.showToast("请输入手机号！");
        } else if (phone.length() != 11) {
            ToastUtils.showToast("请输入正确手机号！");
        } else {
            ApiUtils.service().getMobileVerify_Bean(phone,"3").enqueue(new Callback<YanZhenMa_Bean>() {
                @Override
                public void onResponse(Call<YanZhenMa_Bean> call, Response<YanZhenMa_Bean> response) {
                    if (response.body().getCode() == 0) {
                        ToastUtils.showToast(response.body().getMsg());
                        // Disabling the button before the countdown starts blocks a second code
                        // request until the label is reset.
                        mImgYanzhengma.setEnabled(false);
                        IntervalCountDown intervalCountDown = new IntervalCountDown(60, new IntervalCountDown.Callback() {
                            @Override
                            public void callback(int count) {
                                // The label shows the remaining count: count 1 gives "59 s 后重新发送"
                                // and count 59 gives 1. Count 60 gives 0, which restores the
                                // original text and re-enables the button.
                                int last = 60 - count;
                                mImgYanzhengma.setText(last + " s 后重新发送");
                                if (last == 0) {
                                    mImgYanzhengma.setText("发送验证码");
                                    mImgYanzhengma.setEnabled(true);
                                }
                            }
                        });
                        intervalCountDown.start();
                    } else {
                        // A nonzero code leaves the button enabled, so the user can ask for a code
                        // again at once.
                        ToastUtils.showToast(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<YanZhenMa_Bean> call, Throwable t) {
                    // String.valueOf logs a throwable without a message as the text "null".
                    Log.d("onResponse00: ", String.valueOf(t.getMessage()));
                    ToastUtils.showToast("网络异常");
                }
            });
        }
    }
}
