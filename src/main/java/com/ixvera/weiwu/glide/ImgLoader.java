package com.ixvera.weiwu.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）
 */
public class ImgLoader {

    /** 网址、文件或资源 id */
    public static void display(Object model, ImageView view) {
        Glide.with(view.getContext()).load(model).into(view);
    }

    /** 圆形头像 */
    public static void displayCircle(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }
}
