package com.umeng.socialize.media;

/**
 * Stand-in for the share service's video to share (a URL). Nothing is sent anywhere.
 */
public class UMVideo {

    private final String url;
    private String title;
    private UMImage thumb;
    private String description;

    public UMVideo(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
