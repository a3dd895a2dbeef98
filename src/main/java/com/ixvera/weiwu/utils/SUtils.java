/*
 * Reads and writes strings in one private preferences file named "weiwu"; writes and clear use
 * apply, which saves without blocking the caller.
 */
package com.ixvera.weiwu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取（uid、token、城市等），都在一个文件里
 */
public class SUtils {

    private static final String FILE_NAME = "weiwu";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key is absent.
     */
    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /** 清空全部（退出登录） */
    public static void clear(Context context) {
        // Removes every key, uid and token included.
        sp(context).edit().clear().apply();
    }
}
