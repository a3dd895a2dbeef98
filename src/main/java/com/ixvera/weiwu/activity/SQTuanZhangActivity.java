/*
 * Form screen where a signed-in user enters name, sex, age and a category, then submits them to
 * the server along with the stored uid and token. On creation it reads uid and token from SUtils,
 * binds the views and immediately requests the category list. That list fills the spinner, and
 * selecting an entry records its id. Sex is picked from a single-choice dialog that maps the
 * chosen label to an id. Submit checks name, sex and age before calling applyColonel; a result of
 * 0 or -1 closes the screen.
 */
package com.ixvera.weiwu.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.bean.DianZan_Bean;
import com.ixvera.weiwu.bean.VideoVate_Bean;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.utils.SUtils;
import com.ixvera.weiwu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SQTuanZhangActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTitle;
    private TextView mTvShenqing;
    /**
     * The dialog preselects index 0. Only the chosen label, not its index, is mapped to sexid.
     */
    private String[] sexArry = new String[]{"女", "男"};
    private TextView mSex;
    private LinearLayout mLlSex;
    /**
     * Stays null until the user taps an item in the dialog; the preselected row alone does not set
     * it.
     */
    private String sexid;
    private Spinner mSpinner;
    /**
     * Spinner labels, added in the same order as the server's category list, so one spinner
     * position indexes both.
     */
    List<String> arr = new ArrayList<String>();
    private EditText mXingming;
    private EditText mAge;
    private String token;
    private String uid;
    /**
     * Selected category id, set only by the spinner listener, so it stays null until the
     * categories load and an item is selected.
     */
    private String vc_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sqtuanzhang);
        // The fields are still null here, so null is the default returned for a missing key.
        token = SUtils.getString(SQTuanZhangActivity.this, "token", token);
        uid = SUtils.getString(SQTuanZhangActivity.this, "uid", uid);
        initView();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("申请团长");
        mTvShenqing = (TextView) findViewById(R.id.tv_shenqing);
        mTvShenqing.setOnClickListener(this);
        mSex = (TextView) findViewById(R.id.sex);
        mLlSex = (LinearLayout) findViewById(R.id.ll_sex);
        mLlSex.setOnClickListener(this);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        // The request is asynchronous, so the spinner fills only after the response arrives, later
        // than the fields bound below.
        getCate();
        mXingming = (EditText) findViewById(R.id.xingming);
        mAge = (EditText) findViewById(R.id.age);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_shenqing:
                applyColonel();
                break;
            case R.id.ll_sex:
                showSexChooseDialog();
                break;
        }
    }


    /**
     * 弹出选择性别的弹窗
     */
    private void showSexChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(sexArry, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSex.setText(sexArry[which]);
                // Maps the shown label to the id sent to the server: "男" becomes "1" and "女"
                // becomes "2".
                switch (mSex.getText().toString().trim()) {
                    case "男":
                        sexid = "1";
                        break;
                    case "女":
                        sexid = "2";
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void getCate() {
        // Clearing first keeps a repeated call from appending a second copy of the names.
        arr.clear();
        ApiUtils.service().getCate().enqueue(new Callback<VideoVate_Bean>() {
            @Override
            public void onResponse(Call<VideoVate_Bean> call, Response<VideoVate_Bean> response) {
                List<VideoVate_Bean.InfoBean> info = response.body().getInfo();
                for (int i = 0; i < info.size(); i++) {
                    arr.add(info.get(i).getVc_name());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(SQTuanZhangActivity.this, R.layout.item_fenlei, arr);
                adapter.setDropDownViewResource(R.layout.item_drop);
                mSpinner.setAdapter(adapter);
                mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the id from the response list captured by the callback; its
                        // positions match arr, so position 2 yields the third category's id.
                        vc_id = info.get(position).getVc_id();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            // Failures are ignored, leaving the spinner empty and vc_id unset.
            @Override
            public void onFailure(Call<VideoVate_Bean> call, Throwable t) {

            }
        });
    }

    private void applyColonel() {
        String name = mXingming.getText().toString().trim();
        String age = mAge.getText().toString().trim();
        if ("".equals(name)) {
            ToastUtils.showToast("请输入名字");
        } else if (sexid == null || "".equals(sexid)) {
            ToastUtils.showToast("请选择性别");
        } else if ("".equals(age)) {
            ToastUtils.showToast("请输入年龄");
        } else {
            // vc_id is sent as it stands, and age is sent as text with no numeric check.
            ApiUtils.service().applyColonel(uid, token, name, sexid, age, vc_id).enqueue(new Callback<DianZan_Bean>() {
                @Override
                public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                    // Codes 0 and -1 both show the server message and close the screen; any other
                    // code produces no visible change.
                    if (response.body().getCode() == 0) {
                        ToastUtils.showToast(response.body().getMsg());
                        finish();
                    } else if (response.body().getCode() == -1) {
                        ToastUtils.showToast(response.body().getMsg());
                        finish();
                    }
                }

                // Failures are ignored, so the form stays open with no message.
                @Override
                public void onFailure(Call<DianZan_Bean> call, Throwable t) {

                }
            });
        }
    }
}
