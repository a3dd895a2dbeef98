package com.umeng.socialize;

/**
 * Stand-in for the share / WeChat sign-in service's per-request settings. The stand-in has no
 * authorisation step, so the flag is kept and changes nothing.
 */
public class UMShareConfig {

    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
