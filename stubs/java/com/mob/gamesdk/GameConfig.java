package com.mob.gamesdk;

/** Stand-in for the mob game SDK's settings (its game centre is a server's content that can't be had here). */
public class GameConfig {
    String appId;

    public void setDebug(boolean debug) {
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
