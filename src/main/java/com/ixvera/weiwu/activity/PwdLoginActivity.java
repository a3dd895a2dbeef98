/*
 * Signs in with a phone number and password, both trimmed before sending. On result code 0 it
 * stores the returned uid and token under the "uid" and "token" keys that the other screens read,
 * opens MainActivity with a fade, closes itself and posts a "finish" MessageEvent on EventBus. Any
 * other code shows the server's message and leaves the user here. The forgot-password link opens
 * ForgetPwdActivity and closes this screen.
 */
package com.ixvera.weiwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.bean.DengLu_Bean;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.utils.MessageEvent;
import com.ixvera.weiwu.utils.MyProgressDialog;
import com.ixvera.weiwu.utils.SUtils;
import com.ixvera.weiwu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PwdLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTitle;
    private EditText mPhoneNum;
    private EditText mPass;
    private TextView mTvDenglu;
    private TextView mWangjimima;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwdlogin);
        initView();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("密码登录");
        mPhoneNum = (EditText) findViewById(R.id.phone_num);
        mPass = (EditText) findViewById(R.id.pass);
        mTvDenglu = (TextView) findViewById(R.id.tv_denglu);
        mTvDenglu.setOnClickListener(this);
        mWangjimima = (TextView) findViewById(R.id.wangjimima);
        mWangjimima.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_denglu:
                login();
                break;
            case R.id.wangjimima:
                startActivity(new Intent(PwdLoginActivity.this, ForgetPwdActivity.class));
                // Closing this screen after starting ForgetPwdActivity means going back from there
                // skips this page.
                finish();
                break;
        }
    }
    private void login() {
        final String phone = mPhoneNum.getText().toString().trim();
        final String Pass = mPass.getText().toString().trim();
        // The dialog is final so the anonymous callback can close it; both callbacks close it
        // before doing anything else.
        final MyProgressDialog myProgressDialog = new MyProgressDialog(this, "登录中...");
        myProgressDialog.showProgrees();
        ApiUtils.service()
                .getpwdLogin(phone,Pass)
                .enqueue(new Callback<DengLu_Bean>() {
                    @Override
                    public void onResponse(Call<DengLu_Bean> call, Response<DengLu_Bean> response) {
                        myProgressDialog.closeProgrees();
                        // Code 0 is success; any other code only shows the server's message, and
                        // the entered phone number and password stay in their fields.
                        if (response.body().getCode() == 0) {
                            // 保存用户数据
                            SUtils.setString(PwdLoginActivity.this, "uid", response.body().getInfo().getUid());
                            SUtils.setString(PwdLoginActivity.this, "token", response.body().getInfo().getToken());
                            startActivity(new Intent(PwdLoginActivity.this, MainActivity.class));
                            // Must come right after startActivity so the fade applies to this
                            // transition and not to a later one.
                            overridePendingTransition(android.R.anim.fade_in,
                                    android.R.anim.fade_out);
                            // This screen closes itself directly; the event posted next is for
                            // other subscribers on the default EventBus.
                            finish();
                            // 登录成功关闭登录页
                            EventBus.getDefault().post(new MessageEvent("finish"));
                        } else {
                            ToastUtils.showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<DengLu_Bean> call, Throwable t) {
                        // A network failure only closes the dialog, with no message shown.
                        myProgressDialog.closeProgrees();
                    }
                });
    }

}
