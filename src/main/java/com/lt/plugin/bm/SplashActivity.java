/*
 * Asks AdSdk to load a splash ad into the screen's container, using the unit id from the intent's
 * "k_extra" extra and with the screen itself as the listener. The screen finishes on either close
 * or error, so both outcomes end it.
 */
package com.lt.plugin.bm;

import android.os.Bundle;

import com.lt.plugin.SplashActivityBase;
import com.mob.adsdk.AdSdk;

/**
 * Shows the splash ad for the unit id in "k_extra" and goes on when the ad closes or fails.
 */
public class SplashActivity extends SplashActivityBase implements AdSdk.SplashAdListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdSdk.getInstance().loadSplashAd(this, getIntent().getStringExtra("k_extra"), getContainer(), this);
    }

    @Override
    public void onAdClose(String id) {
        finish();
    }

    @Override
    public void onError(String id, int code, String message) {
        finish();
    }
}
