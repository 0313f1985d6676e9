package com.lt.plugin;

/** Stand-in for the host's plug-in API: how a screen that a call opens is shown. */
public class ShowConfig {
    public String title;
    public boolean dark_theme;

    public boolean isDarkTheme() {
        return dark_theme;
    }
}
