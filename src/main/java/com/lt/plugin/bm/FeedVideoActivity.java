/*
 * Full-screen activity that hosts AdSdk's draw-video fragment for the unit id in the "k_extra"
 * extra and listens to that fragment's callbacks. Each playback callback goes to the plugin
 * application's EventReporter under "FeedVideo". Type 1 picks the plain event name and any other
 * type picks the "onAd…" variant. If the plugin application is not an EventReporter, all callbacks
 * are dropped.
 */
package com.lt.plugin.bm;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lt.plugin.EventReporter;
import com.lt.plugin.GeneralFullscreenActivityBase;
import com.lt.plugin.IPluginApplicationInit;
import com.lt.plugin.PluginResult;
import com.mob.adsdk.AdSdk;

public class FeedVideoActivity extends GeneralFullscreenActivityBase implements AdSdk.DrawVideoListener {
    private EventReporter eventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IPluginApplicationInit application = PluginResult.getPluginApplication();
        // Resolved once in onCreate; it is null when the application is not an EventReporter, so
        // every callback checks it.
        this.eventListener = application instanceof EventReporter ? (EventReporter) application : null;

        final String unitId = getIntent().getStringExtra("k_extra");
        final Fragment fragment = AdSdk.getInstance().getDrawVideoFragment(this, unitId, this);
        // The fragment is attached synchronously, and the commit does not throw if the activity
        // state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNowAllowingStateLoss();
    }

    @Override
    public boolean onIntercept(final int type, final boolean videoContent) {
        return false;
    }

    @Override
    public void onVideoShow(final String id, final int type) {
        if (eventListener != null) {
            // For example, type 1 reports "onShow" and type 2 reports "onAdShow".
            eventListener.onEvent("FeedVideo", type == 1 ? "onShow" : "onAdShow", id);
        }
    }

    @Override
    public void onVideoStart(final String id, final int type) {
        if (eventListener != null) {
            eventListener.onEvent("FeedVideo", type == 1 ? "onStart" : "onAdStart", id);
        }
    }

    @Override
    public void onVideoPause(final String id, final int type) {
        if (eventListener != null) {
            eventListener.onEvent("FeedVideo", type == 1 ? "onPause" : "onAdPause", id);
        }
    }

    @Override
    public void onVideoResume(final String id, final int type) {
        if (eventListener != null) {
            eventListener.onEvent("FeedVideo", type == 1 ? "onResume" : "onAdResume", id);
        }
    }

    @Override
    public void onVideoComplete(final String id, final int type) {
        if (eventListener != null) {
            eventListener.onEvent("FeedVideo", type == 1 ? "onComplete" : "onAdComplete", id);
        }
    }

    @Override
    public void onVideoError(final String id, final int type, final int errorCode) {
        if (eventListener != null) {
            // errorCode is not part of the report; only the id is sent.
            eventListener.onEvent("FeedVideo", type == 1 ? "onVideoError" : "onAdVideoError", id);
        }
    }

    @Override
    public void onError(final String id, final int code, final String message) {
        if (eventListener != null) {
            // Unlike the playback callbacks, the detail joins id, code and message, e.g. "id:u1
            // code:3 timeout".
            eventListener.onEvent("FeedVideo", "onError", "id:" + id + " code:" + code + " " + message);
        }
    }
}
