/*
 * Shows short toasts through the Context from App.getContext, so callers need no Activity.
 */
package com.ixvera.weiwu.utils;

import android.widget.Toast;

import com.ixvera.weiwu.App;

/**
 * 吐司，用 App 保存的全局 Context
 */
public class ToastUtils {

    public static void showToast(String text) {
        Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
