package com.lt.plugin.bm_sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.lt.plugin.EventReporter;
import com.lt.plugin.IPluginApplicationInit;

/**
 * mob模块
 */
abstract public class BmBase extends EventReporter
        implements IPluginApplicationInit {
    /**
     * The plug-ins' saved settings, such as the app ids that config() stores.
     */
    protected SharedPreferences sharedPrefs(Context context) {
        return context.getSharedPreferences("bm_sdk", Context.MODE_PRIVATE);
    }
}
