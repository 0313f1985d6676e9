package com.mob.newssdk;

/**
 * Stand-in for the mob news SDK's settings. They would go to the news server, which can't be had
 * here, so nothing keeps them.
 */
public class NewsConfig {
    public void setDebug(boolean debug) {
    }

    public void setAppId(String appId) {
    }

    public void setUserId(String userId) {
    }
}
