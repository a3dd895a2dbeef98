package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the share / WeChat sign-in service. Nothing is sent anywhere: getPlatformInfo
 * answers on the main thread with the stand-in's own local account (keys uid, openid, name,
 * iconurl, gender; gender "1" = male, as the app's profile spells it).
 */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMShareConfig shareConfig = new UMShareConfig();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                Map<String, String> account = new HashMap<>();
                account.put("uid", "wx-standin-0001");
                account.put("openid", "wx-standin-0001");
                account.put("name", "微信用户");
                account.put("iconurl", "");
                account.put("gender", "1");
                listener.onComplete(platform, 0, account);
            }
        });
    }
}
