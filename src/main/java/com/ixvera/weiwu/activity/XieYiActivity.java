/*
 * Shows the user agreement screen by inflating activity_xieyi, setting the title text and making
 * the back arrow close the screen; no data is loaded in code.
 */
package com.ixvera.weiwu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;

/**
 * 用户协议页，协议正文在 strings_xieyi.xml
 */
public class XieYiActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("用户协议");
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so finishing the activity is the
        // only action here.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
