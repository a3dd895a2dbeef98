package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;

import com.awen.photo.photopick.ui.PhotoPagerActivity;

import java.util.ArrayList;

/**
 * Stand-in for the photo picker library's big-image viewer: build() opens PhotoPagerActivity
 * with the images, one page each, at the given position. The stand-in viewer offers no saving,
 * so setSavaImage is accepted and not kept.
 */
public class PhotoPagerConfig {

    public static class Builder {
        private final Activity activity;
        private ArrayList<String> bigImageUrls = new ArrayList<>();
        private int position;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBigImageUrls(ArrayList<String> bigImageUrls) {
            this.bigImageUrls = bigImageUrls;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setSavaImage(boolean savaImage) {
            return this;
        }

        public void build() {
            activity.startActivity(new Intent(activity, PhotoPagerActivity.class)
                    .putStringArrayListExtra(PhotoPagerActivity.EXTRA_URLS, bigImageUrls)
                    .putExtra(PhotoPagerActivity.EXTRA_POSITION, position));
        }
    }
}
