package com.youth.banner.listener;

/**
 * Stand-in for the Banner library's click listener: the index of the tapped image.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
