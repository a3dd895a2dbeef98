/*
 * Wraps a ProgressDialog with a message, which shows on showProgrees and hides on closeProgrees.
 */
package com.ixvera.weiwu.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的进度框
 */
public class MyProgressDialog {

    private ProgressDialog dialog;

    public MyProgressDialog(Context context, String message) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Not cancelable, so Back does not dismiss it; only closeProgrees does.
        dialog.setCancelable(false);
    }

    public void showProgrees() {
        dialog.show();
    }

    public void closeProgrees() {
        // Dismisses only when showing, so repeated close calls do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
