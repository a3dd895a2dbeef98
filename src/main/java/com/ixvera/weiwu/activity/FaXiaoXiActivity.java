/*
 * Sends one text message through the multiUserMsg API, using the uid and token read from SUtils. A
 * response with code 0 shows the server's message and closes the screen. Any other code leaves the
 * screen open with the message shown as a toast, so the text can be edited and sent again.
 */
package com.ixvera.weiwu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.bean.DianZan_Bean;
import com.ixvera.weiwu.retrofit.ApiUtils;
import com.ixvera.weiwu.utils.SUtils;
import com.ixvera.weiwu.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaXiaoXiActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTitle;
    private RecyclerView mFaxiaoxiRv;
    private EditText mSearchInput;
    private String token, uid;
    private TextView mTvFasong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faxiaoxi);
        // Credentials are read once here; each send uses these stored values rather than reading
        // them again.
        token = SUtils.getString(this, "token", token);
        uid = SUtils.getString(this, "uid", uid);
        initView();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("发送消息");
        mFaxiaoxiRv = (RecyclerView) findViewById(R.id.faxiaoxi_rv);
        mSearchInput = (EditText) findViewById(R.id.search_input);
        mTvFasong = (TextView) findViewById(R.id.tv_fasong);
        mTvFasong.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fasong:
                multiUserMsg();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void multiUserMsg() {
        // Trimming first means input made only of spaces counts as empty and is stopped before any
        // request.
        String content = mSearchInput.getText().toString().trim();
        if ("".equals(content)) {
            ToastUtils.showToast("请输入内容");
            return;
        }
        // uid and token identify the sender; the trimmed text is sent as the message body.
        ApiUtils.service().multiUserMsg(uid, token, content).enqueue(new Callback<DianZan_Bean>() {
            @Override
            public void onResponse(Call<DianZan_Bean> call, Response<DianZan_Bean> response) {
                // The server's msg is toasted in both branches; code 0 is the only value that also
                // finishes the activity.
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
