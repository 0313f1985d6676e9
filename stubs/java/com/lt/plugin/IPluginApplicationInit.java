package com.lt.plugin;

import android.app.Application;

/** Stand-in for the host's plug-in API: the host calls each one at start-up. */
public interface IPluginApplicationInit {
    void initApplication(Application application);
}
