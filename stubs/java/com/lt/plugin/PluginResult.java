package com.lt.plugin;

import android.content.Context;

/** Stand-in for the host's plug-in API: replies, the agreed state and the registered plug-in. */
public class PluginResult {
    private static IPluginApplicationInit pluginApplication;

    public static void sendResult(int code, String message, CallbackContext callbackContext) {
        if (callbackContext != null) callbackContext.reply(code, message);
    }

    public static void sendSuccess(String message, CallbackContext callbackContext) {
        sendResult(0, message, callbackContext);
    }

    public static void setAgreed(Context context, boolean agreed) {
        context.getSharedPreferences("host", Context.MODE_PRIVATE).edit().putBoolean("agreed", agreed).apply();
    }

    public static boolean isAgreed(Context context) {
        return context.getSharedPreferences("host", Context.MODE_PRIVATE).getBoolean("agreed", false);
    }

    /** Called by the host at start-up. */
    public static void setPluginApplication(IPluginApplicationInit application) {
        pluginApplication = application;
    }

    public static IPluginApplicationInit getPluginApplication() {
        return pluginApplication;
    }
}
