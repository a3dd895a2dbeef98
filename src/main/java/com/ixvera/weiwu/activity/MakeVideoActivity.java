/*
 * Plays a video file whose path arrives in the "path" intent extra, and lets the user replay it,
 * leave, or confirm it. Confirming posts the path as a MessageEvent on the default EventBus and
 * then closes the screen. Playback follows the lifecycle: it is paused in onPause, started again
 * in onResume, and stopped in onDestroy.
 */
package com.ixvera.weiwu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class MakeVideoActivity extends AppCompatActivity implements View.OnClickListener {


    private static final String TAG = "MakeVideoActivity";
    private VideoView mVideoView;
    String filePath;
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_video);
        mVideoView = ((VideoView) findViewById(R.id.video));
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.iv_btm_back).setOnClickListener(this);
        findViewById(R.id.iv_btm_try).setOnClickListener(this);
        // Either extra may be absent; flag is only tested for null when the user confirms.
        filePath = getIntent().getStringExtra("path");
        flag = getIntent().getStringExtra("flag");
        Log.e(TAG, "isPlayer:" + filePath);
        mVideoView.setVideoPath(filePath);
        mVideoView.start();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_btm_back:
                finish();
                break;
            case R.id.iv_btm_try:
                mVideoView.start();
                break;
            case R.id.confirm:
                // The path is posted before the screen closes, so subscribers get it while this
                // activity is finishing. The slide animation set next applies to that close.
                EventBus.getDefault().post(new MessageEvent(filePath));
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                if (flag != null) {
                    finish();
                } else {
                    Log.e("不是录制视频转入的", "************");
                }
                finish();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback and releases the player when the screen is destroyed.
        mVideoView.stopPlayback();

    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoView.start();

    }
}
