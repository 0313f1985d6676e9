package com.lt.plugin;

/** Stand-in for the host's plug-in API: where the reply to one call of the page goes. */
public interface CallbackContext {
    void reply(int code, String message);
}
