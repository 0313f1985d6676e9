package com.mob.gamesdk;

import android.content.Context;

/** Stand-in for the mob game SDK: holds the app id and user id that its game centre page is for. */
public class GameSdk {
    private static final GameSdk INSTANCE = new GameSdk();
    GameConfig config;
    String userId;

    public static GameSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, GameConfig config, Object listener) {
        this.config = config;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
