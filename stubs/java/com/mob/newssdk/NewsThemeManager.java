package com.mob.newssdk;

/** Stand-in for the mob news SDK's theme switch, read by its fragments. */
public class NewsThemeManager {
    public static boolean dark;

    public static void setDarkTheme() {
        dark = true;
    }

    public static void setLightTheme() {
        dark = false;
    }
}
