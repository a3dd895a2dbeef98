/*
 * Serializes any object to JSON with a new default Gson on each call.
 */
package com.ixvera.weiwu.utils;

import com.google.gson.Gson;

/**
 * 对象转 JSON
 */
public class GsonUtil {

    public static String getJson(Object object) {
        return new Gson().toJson(object);
    }
}
