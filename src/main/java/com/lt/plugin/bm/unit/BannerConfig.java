/*
 * Fields the banner call reads besides those of AdUnit: the removal flag, top offset and size.
 */
package com.lt.plugin.bm.unit;

/**
 * bannerAd的参数
 */
public class BannerConfig extends AdUnit {
    public boolean remove;
    /** dp from the top of the page */
    public int top;
    public int width;
    public int height;
}
