/*
 * Signs the user in either with a phone number plus a texted verification code, or through the
 * SHARE_MEDIA.WEIXIN platform via UMShareAPI. It also routes the remaining on-screen links to the
 * password-login, agreement and registration screens. Both sign-in paths end the same way: on a
 * response code of 0, the returned uid and token are saved through SUtils under the keys "uid" and
 * "token", MainActivity is started with a fade, and this screen finishes. Requesting a code starts
 * a 60-second countdown that keeps the send button disabled. While alive, the activity is
 * registered on the default EventBus, so a MessageEvent carrying "finish" posted elsewhere closes
 * it.
 */
package com.ixvera.weiwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.bean.DengLu_Bean;
import com.ixvera.weiwu.bean.WeiXin;
import com.ixvera.weiwu.bean.YanZhenMa_Bean;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.utils.GsonUtil;
import com.ixvera.weiwu.utils.IntervalCountDown;
import com.ixvera.weiwu.utils.MessageEvent;
import com.ixvera.weiwu.utils.MyProgressDialog;
import com.ixvera.weiwu.utils.SUtils;
import com.ixvera.weiwu.utils.ToastUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single click listener for every tappable view wired in initView; onClick dispatches
 * on the view id.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mTitle;
    private TextView mTvTitlebarRight;
    private ImageView mIvBack;
    private EditText mPhoneNum;
    private EditText mEtYanzhengma;
    private TextView mImgYanzhengma;
    private TextView mTvXiayibu;
    private TextView mMimadenglu;
    private TextView mXieyi;
    private TextView mWeixin;
    private UMShareAPI mShareAPI;
    /**
     * Reused for each WEIXIN sign-in. It is cleared, filled with the nickname, headimgurl and sex
     * keys, then serialised to JSON for the server.
     */
    Map wxInfo = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registration is paired with the unregister in onDestroy, so the bus stops delivering
        // events to this activity once it is destroyed.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread; any message text other than
     * "finish" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent message) {
        if (message.getMessage().equals("finish")) {
            finish();

        }
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        // The back arrow is hidden on this screen, while the right-hand title bar text is shown
        // and opens RegisteredActivity (see onClick).
        mIvBack.setVisibility(View.INVISIBLE);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("登录");
        mTvTitlebarRight = (TextView) findViewById(R.id.tv_titlebar_right);
        mTvTitlebarRight.setOnClickListener(this);
        mTvTitlebarRight.setVisibility(View.VISIBLE);
        mPhoneNum = (EditText) findViewById(R.id.phone_num);
        mEtYanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        mImgYanzhengma = (TextView) findViewById(R.id.img_yanzhengma);
        mImgYanzhengma.setOnClickListener(this);
        mTvXiayibu = (TextView) findViewById(R.id.tv_xiayibu);
        mTvXiayibu.setOnClickListener(this);
        mMimadenglu = (TextView) findViewById(R.id.mimadenglu);
        mMimadenglu.setOnClickListener(this);
        mXieyi = (TextView) findViewById(R.id.xieyi);
        mXieyi.setOnClickListener(this);
        mWeixin = (TextView) findViewById(R.id.weixin);
        mWeixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Two taps start network requests (code request, code login), one starts the WEIXIN flow,
        // and the other three just open another activity without closing this one.
        switch (v.getId()) {
            case R.id.img_yanzhengma:
                getValidateCode();
                break;
            case R.id.tv_xiayibu:
                login();
                break;
            case R.id.mimadenglu:
                startActivity(new Intent(LoginActivity.this, PwdLoginActivity.class));
                break;
            case R.id.weixin:
                loginToWeiXin();
                break;
            case R.id.xieyi:
                startActivity(new Intent(LoginActivity.this, XieYiActivity.class));
                break;
            case R.id.tv_titlebar_right:
                startActivity(new Intent(LoginActivity.this, RegisteredActivity.class));
                break;

        }
    }

    /**
     * 用微信登录
     */
    private void loginToWeiXin() {
        // The share config is installed on UMShareAPI before getPlatformInfo is called, so the
        // profile request is made with these auth settings.
        mShareAPI = UMShareAPI.get(this);
        Config.isNeedAuth = true;
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        // Only onComplete acts. onStart, onError and onCancel are empty, so a failed or cancelled
        // authorisation leaves the screen as it was, with no message.
        mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The platform map supplies uid, name, iconurl and gender. The last three are
                // renamed to the server's nickname, headimgurl and sex keys, while uid is sent as
                // a separate parameter.
                String uid = map.get("uid");
                String name = map.get("name");
                String avatar = map.get("iconurl");
                String gender = map.get("gender");
                //微信授权详细信息  uid gender iconurl
                wxInfo.clear();
                wxInfo.put("nickname", name);
                wxInfo.put("headimgurl", avatar);
                wxInfo.put("sex", gender);
                // Example: name "A", iconurl "u" and gender "g" become one JSON object holding
                // nickname, headimgurl and sex, which is passed to getwxLogin together with the
                // uid.
                String json = GsonUtil.getJson(wxInfo);
                Log.d("onResponse: ", uid + "  " + json);
                // Retrofit delivers enqueue callbacks on the Android main thread, so the UI and
                // activity calls inside need no thread switch.
                ApiUtils.service().getwxLogin(uid, json).enqueue(new Callback<WeiXin>() {
                    @Override
                    public void onResponse(Call<WeiXin> call, Response<WeiXin> response) {
                        // Code 0 means success. Any other code shows the server's msg as a toast
                        // and keeps the user on this screen.
                        if (response.body().getCode() == 0) {
                            // The uid and token are written before MainActivity is started.
                            // finish() then removes this screen so it is not left beneath
                            // MainActivity.
                            SUtils.setString(LoginActivity.this, "uid", response.body().getInfo().getUid());
                            SUtils.setString(LoginActivity.this, "token", response.body().getInfo().getToken());
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // This must follow startActivity to apply to that transition.
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();

                        } else {
                            ToastUtils.showToast(response.body().getMsg());

                        }

                    }

                    @Override
                    public void onFailure(Call<WeiXin> call, Throwable t) {
                        // A network failure on this path is only logged; the user sees no message.
                        Log.d("onFailure: ", String.valueOf(t.getMessage()));

                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });

    }

    /**
     * 登录
     */
    private void login() {
        // Unlike getValidateCode, login does no local checks on phone or code. Blank or short
        // values are sent as they are, and the server's code decides the outcome.
        String phone = mPhoneNum.getText().toString().trim();
        String EtYanzhengma = mEtYanzhengma.getText().toString().trim();
        // The dialog is closed in both onResponse and onFailure, so it stays up only while the
        // request is in flight.
        MyProgressDialog myProgressDialog = new MyProgressDialog(this, "登录中...");
        myProgressDialog.showProgrees();

        ApiUtils.service().getcodeLogin(phone, EtYanzhengma).enqueue(new Callback<DengLu_Bean>() {
            @Override
            public void onResponse(Call<DengLu_Bean> call, Response<DengLu_Bean> response) {
                myProgressDialog.closeProgrees();

                if (response.body().getCode() == 0) {
                    SUtils.setString(LoginActivity.this, "uid",response.body().getInfo().getUid());
                    SUtils.setString(LoginActivity.this,"token", response.body().getInfo().getToken());
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();

                } else {
                    ToastUtils.showToast(response.body().getMsg());

                }
            }

            @Override
            public void onFailure(Call<DengLu_Bean> call, Throwable t) {
                // On failure only the dialog is closed; no toast is shown.
                myProgressDialog.closeProgrees();
            }
        });

    }

    /**
     * 获取验证码
     */
    private void getValidateCode() {
        String phone = mPhoneNum.getText().toString().trim();

        // Checks run in order: empty input first, then any length other than exactly 11
        // characters. Only an 11-character string reaches the server. For example, a 10-character
        // entry gets the second toast. The characters are not checked to be digits.
        if ("".equals(phone)) {
            ToastUtils.showToast("请输入手机号！");
        } else if (phone.length() != 11) {
            ToastUtils.showToast("请输入正确手机号！");
        } else {
            // The phone and the literal "2" are passed to the request exactly as given.
            ApiUtils.service().getMobileVerify_Bean(phone, "2").enqueue(new Callback<YanZhenMa_Bean>() {
                @Override
                public void onResponse(Call<YanZhenMa_Bean> call, Response<YanZhenMa_Bean> response) {
                    if (response.body().getCode() == 0) {
                        ToastUtils.showToast(response.body().getMsg());
                        // The button is disabled before the countdown starts, so repeated taps
                        // cannot send another request while the timer runs. It is enabled again
                        // only in the callback below, when last reaches 0.
                        mImgYanzhengma.setEnabled(false);
                        new IntervalCountDown(60, new IntervalCountDown.Callback() {
                            @Override
                            public void callback(int count) {
                                // last is the number of seconds remaining. For example, count 15
                                // shows "45 s 后重新发送". When count reaches 60, last is 0, and the
                                // label is reset and the button re-enabled.
                                int last = 60 - count;

                                mImgYanzhengma.setText(last + " s 后重新发送");
                                if (last == 0) {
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

                    // Failure logs the error and shows a generic network toast. The button was
                    // never disabled on this path, so the user can tap again right away.
                    Log.d("onResponse00: ", String.valueOf(t.getMessage()));
                    ToastUtils.showToast("网络异常");

                }
            });


        }

    }


}
