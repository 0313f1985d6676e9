package com.mob.adsdk;

/**
 * Stand-in for the mob ad SDK's settings. They would go to the ad service, which can't be had
 * here, so nothing keeps them.
 */
public class AdConfig {
    public void setDebug(boolean debug) {
    }

    public void setMultiProcess(boolean multiProcess) {
    }

    public void setAppId(String appId) {
    }

    public void setUserId(String userId) {
    }
}
