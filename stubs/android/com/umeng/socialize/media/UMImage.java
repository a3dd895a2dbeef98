package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the share service's picture to share (a URL). Nothing is sent anywhere.
 */
public class UMImage {

    private final String url;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
