package com.mob.adsdk;

/** Stand-in for the mob ad SDK's settings (the SDK is an ad service that can't be had here). */
public class AdConfig {
    boolean debug;
    boolean multiProcess;
    String appId;
    String userId;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setMultiProcess(boolean multiProcess) {
        this.multiProcess = multiProcess;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
