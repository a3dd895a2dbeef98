/*
 * Thin wrappers over Glide that load a model into an ImageView, skipping the load when the view's
 * context is an Activity that is already destroyed.
 */
package com.ixvera.weiwu.glide;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）。页面已经关掉后才到的回调不再加载（Glide 对已销毁的 Activity 会抛异常）
 */
public class ImgLoader {

    /** 网址、文件或资源 id */
    public static void display(Object model, ImageView view) {
        if (!destroyed(view)) {
            Glide.with(view.getContext()).load(model).into(view);
        }
    }

    /** 圆形头像 */
    public static void displayCircle(String url, ImageView view) {
        if (!destroyed(view)) {
            // Crops the image to a circle before showing it.
            Glide.with(view.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(view);
        }
    }

    /**
     * A context that is not an Activity, such as the application context, always counts as alive,
     * so the load goes ahead.
     */
    private static boolean destroyed(ImageView view) {
        return view.getContext() instanceof Activity && ((Activity) view.getContext()).isDestroyed();
    }
}
