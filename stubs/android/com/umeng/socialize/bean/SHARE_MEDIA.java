package com.umeng.socialize.bean;

/**
 * Stand-in for the share / WeChat sign-in service: the platforms the app names, with the label
 * the share panel shows.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
