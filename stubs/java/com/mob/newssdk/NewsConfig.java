package com.mob.newssdk;

/** Stand-in for the mob news SDK's settings (its news feed is a server's content that can't be had here). */
public class NewsConfig {
    boolean debug;
    String appId;
    String userId;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
