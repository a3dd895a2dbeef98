/*
 * Plays the video given by the intent's "url" and "title" with the Jzvd player library. It makes
 * the system bars translucent, opens the player fullscreen, and also sets up and starts the inline
 * player in the layout. The back key is first passed to Jzvd, and every player is released when
 * the activity pauses.
 */
package com.ixvera.weiwu.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.ixvera.weiwu.R;

public class VodeoActivity extends AppCompatActivity {

    private JzvdStd videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vodeo);
        //Android4.4或以上（图片延伸到了状态栏）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            // On API 21 and up only the navigation bar flag is set and the status bar is coloured
            // transparent with setStatusBarColor, which exists from API 21. On API 19 and 20 both
            // translucent flags are used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                attributes.flags |= flagTranslucentNavigation;
                window.setAttributes(attributes);
                getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏背景色为透明
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus | flagTranslucentNavigation;
                window.setAttributes(attributes);
            }
        }

        initView();
    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        videoView = (JzvdStd) findViewById(R.id.videoplayer);
        // A static setting, so playback position saving is turned off for every JzvdStd player in
        // the process, not just this one.
        JzvdStd.SAVE_PROGRESS = false;
        JzvdStd.startFullscreen(this, JzvdStd.class, url, title);
        videoView.setUp(
                url, title
                , Jzvd.SCREEN_WINDOW_NORMAL);
        videoView.startButton.performClick();
        videoView.startVideo();

    }

    @Override
    public void onBackPressed() {
        // backPress returns true when Jzvd handled the key itself, for example by leaving
        // fullscreen, and the activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players on pause stops playback whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}
