/*
 * Shows an activity page in a WebView. The ad_id extra from the launching intent is appended as a
 * query parameter to a path under ApiUtils.WEB_ROOT_URL, and the back icon closes the screen.
 */
package com.ixvera.weiwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.retrofit.ApiUtils;

public class BannerActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTitle;
    private String ad_id;
    private WebView mWed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        Intent intent = getIntent();
        // Read before initView, which builds the URL from it; a missing extra leaves it null, and
        // the string concatenation then appends the text "null".
        ad_id = intent.getStringExtra("ad_id");
        initView();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("活动详情");
        mWed = (WebView) findViewById(R.id.wed);

        String url = ApiUtils.WEB_ROOT_URL + "index.php/api/ad/index?&ad_id="+ad_id;

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWed.setWebViewClient(new WebViewClient());
        mWed.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
