package com.umeng.socialize;

/**
 * Stand-in for the share / WeChat sign-in service's global settings. The stand-in has no
 * authorisation step, so the flag is kept and changes nothing.
 */
public class Config {
    public static boolean isNeedAuth;
}
