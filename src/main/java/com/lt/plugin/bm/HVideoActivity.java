/*
 * Hosts AdSdk's horizontal-video fragment for the unit id in "k_extra". Only its errors are
 * forwarded, as "HVideo" onError events, when the plugin application is an EventReporter.
 */
package com.lt.plugin.bm;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lt.plugin.EventReporter;
import com.lt.plugin.GeneralActivityBase;
import com.lt.plugin.IPluginApplicationInit;
import com.lt.plugin.PluginResult;
import com.mob.adsdk.AdSdk;

public class HVideoActivity extends GeneralActivityBase implements AdSdk.HorizontalVideoListener {
    private EventReporter eventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IPluginApplicationInit application = PluginResult.getPluginApplication();
        this.eventListener = application instanceof EventReporter ? (EventReporter) application : null;

        final String unitId = getIntent().getStringExtra("k_extra");
        final Fragment fragment = AdSdk.getInstance().getHorizontalVideoFragment(this, unitId, this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onError(final String id, final int code, final String message) {
        if (eventListener != null) {
            // The detail has the code and message but not the id, e.g. "code:3 timeout".
            eventListener.onEvent("HVideo", "onError", "code:" + code + " " + message);
        }
    }
}
