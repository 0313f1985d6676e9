package com.lt.plugin;

/** Stand-in for the host's plug-in API: a plug-in that the host may ask for a splash. */
public interface SplashPlugin {
    boolean showSplash(ActivityBase activity);
}
