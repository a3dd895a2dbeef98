/*
 * Profile-settings screen for the signed-in user. On creation it reads uid and token from SUtils,
 * binds the views and loads the current profile from the server into text views. It also builds a
 * bottom dialog that sends photo capture or album picking to a view-less ChooseImgFragment, whose
 * result is uploaded at once. Name, sign, sex and birth edits only change on-screen text and the
 * sexid field until the title-bar save button calls saveUserInfo, which posts every value with uid
 * and token and closes the screen on code 0. Other paths request a phone code with a 60-step
 * countdown, or log out by posting an event and clearing stored values.
 */
package com.ixvera.weiwu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.bean.DianZan_Bean;
import com.ixvera.weiwu.bean.Myinfo_Bean;
import com.ixvera.weiwu.bean.YanZhenMa_Bean;
import com.ixvera.weiwu.bean.img_Bean;
import com.ixvera.weiwu.dialog.DatePickerDialog;
import com.ixvera.weiwu.fragment.ChooseImgFragment;
import com.ixvera.weiwu.glide.ImgLoader;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.utils.CommonCallback;
import com.ixvera.weiwu.utils.IntervalCountDown;
import com.ixvera.weiwu.utils.Message;
import com.ixvera.weiwu.utils.MyProgressDialog;
import com.ixvera.weiwu.utils.SUtils;
import com.ixvera.weiwu.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One listener serves every tappable view; onClick below dispatches on the view id.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTitle;
    private TextView mTvTitlebarRight;
    private Dialog dialog;
    private TextView mTv;
    private ImageView mImgUser;
    private TextView mTvTime;
    private TextView mTvName;
    private TextView mTvMobile;
    private TextView mTvSign;
    private TextView tvtuichu;
    /**
     * Index 0 is "女" and index 1 is "男", so a list position is not the server code;
     * showSexChooseDialog maps the chosen label back to sexid "2" or "1".
     */
    private String[] sexArry = new String[]{"女", "男"};
    /**
     * Server sex code, "1" for 男 and "2" for 女, filled by getmyInfo or the sex dialog and sent
     * as-is by saveUserInfo.
     */
    private String sexid;
    private String uid;
    private String token;
    private ChooseImgFragment mFragment;
    /**
     * Bare image name returned by uploadImg; it stays null until an upload succeeds in this screen
     * and is then passed to saveUserInfo.
     */
    private String avat;
    private LinearLayout mDangqinaShoujihao;
    private EditText mPhoneNum;
    private LinearLayout mShoujihao;
    private EditText mEtYanzhengma;
    private LinearLayout mYanzhengma;
    private TextView mImgYanzhengma;
    private TextView mTvSex;
    private TextView mTvTuanzhang;
    /**
     * "0" or "1" from getmyInfo; null until that response arrives, which the tv_tuanzhang branch
     * of onClick relies on.
     */
    private String user_is_colonel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // uid and token are still null here, so null is what each lookup is given as its fallback
        // value.
        uid = SUtils.getString(SettingActivity.this, "uid", uid);
        token = SUtils.getString(SettingActivity.this, "token", token);
        // Must follow setContentView, since initView looks up views in that layout.
        initView();
    }

    //初始化页面
    private void initView() {
        //为Fragment(上传图片的Fragment)对象赋值，并把Fragment与Activity进行绑定
        mFragment = new ChooseImgFragment();
        // The fragment hands back one picked or captured file; it is wrapped in a one-element list
        // because uploadImg takes a list.
        mFragment.setOnCompleted(new CommonCallback<File>() {
            @Override
            public void callback(File file) {
                List<File> filePart = new ArrayList<>();
                filePart.add(file);
                uploadImg(filePart);
            }
        });
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // Added with a tag but no container, so the fragment shows no view; it is only used by the
        // picture dialog to start the camera or album.
        ft.add(mFragment, "ChooseImgFragment").commit();

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("设置");
        mTvTitlebarRight = (TextView) findViewById(R.id.tv_titlebar_right);
        mTvTitlebarRight.setOnClickListener(this);
        mTvTitlebarRight.setText("保存");
        mTvTitlebarRight.setVisibility(View.VISIBLE);
        mTvTitlebarRight.setTextColor(getResources().getColor(R.color.white));
        mImgUser = (ImageView) findViewById(R.id.img_user);
        mImgUser.setOnClickListener(this);
        mTv = (TextView) findViewById(R.id.tv);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvTime.setOnClickListener(this);
        mTvTuanzhang = (TextView) findViewById(R.id.tv_tuanzhang);
        mTvTuanzhang.setOnClickListener(this);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvName.setOnClickListener(this);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvSex.setOnClickListener(this);
        mTvMobile = (TextView) findViewById(R.id.tv_mobile);
        mTvSign = (TextView) findViewById(R.id.tv_sign);
        mTvSign.setOnClickListener(this);
        tvtuichu = (TextView) findViewById(R.id.tv_tuichu);
        tvtuichu.setOnClickListener(this);
        mDangqinaShoujihao = (LinearLayout) findViewById(R.id.dangqina_shoujihao);
        mDangqinaShoujihao.setOnClickListener(this);
        mPhoneNum = (EditText) findViewById(R.id.phone_num);
        mShoujihao = (LinearLayout) findViewById(R.id.shoujihao);
        mEtYanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        mYanzhengma = (LinearLayout) findViewById(R.id.yanzhengma);
        mImgYanzhengma = (TextView) findViewById(R.id.img_yanzhengma);
        mImgYanzhengma.setOnClickListener(this);

        //从服务器获取用户信息
        getmyInfo();
        //初始化上传用户图像的弹窗
        initPicDialog();
    }

    //上传图片
    private void uploadImg(List<File> imglist) {
        // Every file goes under the same part name "img[]", so the server receives them as an
        // array; here the list always holds one file.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < imglist.size(); i++) {
            //多文件上传时array写法
            builder.addFormDataPart("img[]", imglist.get(i).getName(), RequestBody.create(MediaType.parse("multipart/form-data"), imglist.get(i)));
        }
        Log.d("uploadImg: ", "" + builder.build());
        ApiUtils.service().uploadImg(builder.build()).enqueue(new Callback<img_Bean>() {
            @Override
            public void onResponse(Call<img_Bean> call, Response<img_Bean> response) {
                // Code 0 means the upload worked, and the first entry of info is the stored name.
                // For a name "a.jpg" the avatar loads from WEB_ROOT_URL + "public/images/a.jpg",
                // while avat keeps only "a.jpg".
                if (response.body().getCode() == 0) {
                    ImgLoader.displayCircle(ApiUtils.WEB_ROOT_URL + "public/images/" + response.body().getInfo().get(0), mImgUser);
                    avat = response.body().getInfo().get(0);
                }
            }

            // On failure the old avatar stays shown and avat is left unchanged.
            @Override
            public void onFailure(Call<img_Bean> call, Throwable t) {

            }
        });
    }

    //从服务器中获取用户个人信息
    private void getmyInfo() {
        // This local dialog hides the picture-dialog field of the same name inside this method and
        // its callback.
        MyProgressDialog dialog = new MyProgressDialog(SettingActivity.this, "加载中...");
        dialog.showProgrees();
        ApiUtils.service().getmyInfo(uid, token).enqueue(new Callback<Myinfo_Bean>() {
            @Override
            public void onResponse(Call<Myinfo_Bean> call, Response<Myinfo_Bean> response) {
                dialog.closeProgrees();
                // Code 0 fills the views and -1 shows the server message; any other code leaves
                // the screen as laid out.
                if (response.body().getCode() == 0) {
                    // The avatar value from this response is used as given, without the
                    // WEB_ROOT_URL prefix that uploadImg adds.
                    ImgLoader.displayCircle(response.body().getInfo().getUser_avat(), mImgUser);
                    mTvName.setText(response.body().getInfo().getUser_name());
                    mTvTime.setText(response.body().getInfo().getUser_birth());
                    mTvMobile.setText(response.body().getInfo().getUser_mobile());
                    mTvSign.setText(response.body().getInfo().getUser_sign());
                    sexid = response.body().getInfo().getUser_sex();
                    // Codes other than "1" or "2" leave the sex label unchanged, while sexid still
                    // keeps the raw value for saving.
                    switch (sexid) {
                        case "1":
                            mTvSex.setText("男");
                            break;
                        case "2":
                            mTvSex.setText("女");
                            break;
                    }
                    user_is_colonel = response.body().getInfo().getUser_is_colonel();
                    // The label chooses where the tv_tuanzhang click leads: applying for 团长 for
                    // "0", the 团长 page for "1".
                    switch (user_is_colonel) {
                        case "0":
                            mTvTuanzhang.setText("申请成为团长");
                            break;
                        case "1":
                            mTvTuanzhang.setText("我是团长");
                            break;
                    }
                } else if (response.body().getCode() == -1) {
                    ToastUtils.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Myinfo_Bean> call, Throwable t) {
                dialog.closeProgrees();
            }
        });
    }

    /**
     * Name, sign and birth are read back from the text views the edit dialogs wrote to. Mobile and
     * code come from the edit fields, which stay empty unless the phone-change row was opened and
     * filled in.
     */
    private void saveUserInfo() {
        String user_name = mTvName.getText().toString();  //姓名
        String user_sign = mTvSign.getText().toString();     //签名
        String user_birth = mTvTime.getText().toString();   //出生年月日
        String user_mobile = mPhoneNum.getText().toString();   //手机号
        String verify_code = mEtYanzhengma.getText().toString();   //验证码
        Log.d("saveUserInfo: ", user_birth);
        Log.d("saveUserInfo: ", user_sign);
        MyProgressDialog dialog = new MyProgressDialog(SettingActivity.this, "保存中...");
        dialog.showProgrees();
        // All profile fields are sent together, including avat (null unless an upload succeeded
        // here) and sexid (the loaded or newly chosen code).
        ApiUtils.service().saveUserInfo(uid, token, avat, user_name, sexid, user_birth, user_sign, user_mobile, verify_code).enqueue(new Callback<DianZan_Bean>() {
            @Override
            public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                dialog.closeProgrees();
                // Only code 0 closes the screen after showing the message; on -1 the user stays to
                // correct input, and network failure just closes the progress dialog.
                if (response.body().getCode() == 0) {
                    ToastUtils.showToast(response.body().getMsg());
                    finish();
                } else if (response.body().getCode() == -1) {
                    ToastUtils.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<DianZan_Bean> call, Throwable t) {
                dialog.closeProgrees();
            }
        });
    }

    //修改姓名的对话框
    private void onCreateNameDialog() {
        // 获取设置对话框布局文件。
        View nameView = LayoutInflater.from(this).inflate(R.layout.dialog_setname, null);
        // Not cancelable, so it closes only through its buttons. Confirm writes the trimmed text
        // to mTvName, which reaches the server only when saved.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(nameView);
        final EditText userInput = (EditText) nameView.findViewById(R.id.changename_edit);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                mTvName.setText(userInput.getText().toString().trim());
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        // 创建对话框并且设置对话框属性
        AlertDialog alertDialog = alertDialogBuilder.create();
        // 设置对话框界面可视。
        alertDialog.show();
    }

    //修改性别的对话框
    private void showSexChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this); //先得到构造器
        //  设置列表显示，注意设置了列表显示就不要设置builder.setMessage()了，否则列表不起作用。
        builder.setSingleChoiceItems(sexArry, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mTvSex.setText(sexArry[which]);
                // Maps the shown label back to the server code, the reverse of the mapping in
                // getmyInfo.
                switch (mTvSex.getText().toString().trim()) {
                    case "男":
                        sexid = "1";
                        break;
                    case "女":
                        sexid = "2";
                        break;
                }
                dialog.dismiss(); //关闭dialog
            }
        });
        builder.show();
    }

    //修改个性签名的对话框
    private void onCreateSignDialog() {
        // 获取设置对话框布局文件。
        View nameView = LayoutInflater.from(this).inflate(R.layout.dialog_qianming, null);
        // Same flow as the name dialog with its own layout; that layout also uses the id
        // changename_edit, and confirm writes to mTvSign.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(nameView);

        final EditText userInput = (EditText) nameView.findViewById(R.id.changename_edit);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                mTvSign.setText(userInput.getText().toString().trim());
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        // 创建对话框并且设置对话框属性
        AlertDialog alertDialog = alertDialogBuilder.create();
        // 设置对话框界面可视。
        alertDialog.show();

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_titlebar_right:
                saveUserInfo();
                break;
            case R.id.img_user:
                // The picture dialog built by initPicDialog, which initView runs before any click
                // can arrive.
                dialog.show();
                break;
            case R.id.tv_time:
                // The current birth text is passed in as the dialog's starting value. Only year,
                // month and date are kept in the result, for example "1990-5-3" if the parts come
                // back unpadded.
                DatePickerDialog datePickerDialog = new DatePickerDialog(SettingActivity.this, R.style.Theme_Dialog_NoTitle, mTvTime.getText().toString().trim());
                datePickerDialog.setOnOKClickListener(new DatePickerDialog.OnOKClickListener() {

                    @Override
                    public void onOKClick(String year, String month,
                                          String date, String hour, String min) {
                        mTvTime.setText(year + "-" + month + "-" + date);
                    }
                });
                datePickerDialog.show();
                break;
            case R.id.img_yanzhengma:
                getValidateCode();
                break;
            case R.id.tv_tuanzhang:
                // String.valueOf turns a still-null user_is_colonel into "null", which matches no
                // case, so a tap before the profile loads does nothing.
                switch (String.valueOf(user_is_colonel)) {
                    case "0":  //0:不是团长   1:是团长
                        startActivity(new Intent(SettingActivity.this, SQTuanZhangActivity.class));
                        break;
                    case "1":  //0:不是团长   1:是团长
                        startActivity(new Intent(SettingActivity.this, TuanZhangActivity.class));
                        break;
                }
                break;
            case R.id.tv_name:
                onCreateNameDialog();
                break;
            case R.id.tv_sex:
                showSexChooseDialog();
                break;
            case R.id.tv_sign:
                onCreateSignDialog();
                break;
            case R.id.dangqina_shoujihao:
                // Swaps the current-phone row for the new-phone and code inputs that saveUserInfo
                // reads; nothing switches them back.
                mDangqinaShoujihao.setVisibility(View.GONE);
                mShoujihao.setVisibility(View.VISIBLE);
                mYanzhengma.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_tuichu:
                // The "tuichu" message lets other EventBus subscribers react before SUtils.clear
                // removes the stored values, including uid and token. Then the login screen opens
                // and this one finishes.
                EventBus.getDefault().post(new Message("tuichu"));
                SUtils.clear(SettingActivity.this);
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }

    //获取验证码
    private void getValidateCode() {
        // Empty input is rejected first, then any length other than 11. A 10-digit entry such as
        // "1380013800" gets the "请输入正确手机号" toast, and no request is sent.
        String phone = mPhoneNum.getText().toString().trim();
        if ("".equals(phone)) {
            ToastUtils.showToast("请输入手机号！");
        } else {
            if (phone.length() == 11) {
                ApiUtils.service().getMobileVerify_Bean(phone, "4").enqueue(new Callback<YanZhenMa_Bean>() {
                    @Override
                    public void onResponse(Call<YanZhenMa_Bean> call, Response<YanZhenMa_Bean> response) {
                        if (response.body().getCode() == 0) {
                            ToastUtils.showToast(response.body().getMsg());
                            /**
                             * 计时器倒数，来控制按钮防止频繁点击
                             * 参数1是总计时数值 参数2是回调
                             * 然后start即可
                             * 在回调里面控制按钮的使用
                             */
                            mImgYanzhengma.setEnabled(false);
                            // last = 60 - count gives the seconds left; count 15 shows "45 s
                            // 后重新发送". When count reaches 60, last is 0, and the label is reset and
                            // the button enabled again.
                            new IntervalCountDown(60, new IntervalCountDown.Callback() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void callback(int count) {
                                    int last = 60 - count;
                                    mImgYanzhengma.setText(last + " s 后重新发送");
                                    if (last == 0) {
                                        mImgYanzhengma.setText("发送验证码");
                                        mImgYanzhengma.setEnabled(true);
                                    }
                                }
                            }).start();
                        } else {
                            // A non-zero code only shows the server message and leaves the button
                            // enabled, so the user can retry at once.
                            ToastUtils.showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<YanZhenMa_Bean> call, Throwable t) {
                        // The button is disabled only on a code-0 response, so after a network
                        // failure it stays usable.
                        Log.d("onResponse00: ", String.valueOf(t.getMessage()));
                        ToastUtils.showToast("网络异常");
                    }
                });
            } else {
                ToastUtils.showToast("请输入正确手机号！");
            }
        }
    }

    //初始化上传图片的弹窗
    private void initPicDialog() {
        // Built once and reused by each avatar tap; the layout tupian supplies the camera, album
        // and cancel buttons found below.
        dialog = new Dialog(SettingActivity.this, R.style.dialog);
        dialog.setContentView(R.layout.tupian);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window dlgwin = dialog.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        // Anchors the dialog to the bottom and sets its width to the display width, so it spans
        // the screen as a bottom sheet.
        dlgwin.setGravity(Gravity.BOTTOM);
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        final TextView xiangji = (TextView) dialog.findViewById(R.id.btn_xiangji);
        final TextView xiangce = (TextView) dialog.findViewById(R.id.btn_xiangce);
        final TextView cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        xiangji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked or captured file comes back through the setOnCompleted callback set
                // in initView, which passes it to uploadImg.
                mFragment.forwardCamera();
                dialog.dismiss();
            }
        });
        xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Album picking follows the same return path as the camera button, through the
                // fragment callback into uploadImg.
                mFragment.forwardAlumb();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel just hides the dialog; it is kept and shown again on the next avatar tap.
                dialog.dismiss();
            }
        });
    }
}
