/*
 * Keeps the application Context in a static field that onCreate sets once, so code without a
 * Context of its own can reach it through getContext; until onCreate has run the field is still
 * null.
 */
package com.ixvera.weiwu;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，保存全局 Context（ToastUtils 用）
 */
public class App extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
