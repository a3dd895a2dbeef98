/*
 * Adapts the banner library's ImageLoader to ImgLoader.display, so banner images get the same
 * destroyed-Activity check.
 */
package com.ixvera.weiwu.utils;

import android.content.Context;
import android.widget.ImageView;

import com.ixvera.weiwu.glide.ImgLoader;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图图片加载
 */
public class MyLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The passed context is not used; ImgLoader takes it from the view.
        ImgLoader.display(path, imageView);
    }
}
