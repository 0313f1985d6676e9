/*
 * Adds a width to the AdUnit fields for the interstitial call.
 */
package com.lt.plugin.bm.unit;

/**
 * interstitialAd的参数
 */
public class InterstitialConfig extends AdUnit {
    public int width;
}
