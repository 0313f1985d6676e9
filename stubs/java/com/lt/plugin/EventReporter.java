package com.lt.plugin;

import org.json.JSONObject;

/** Stand-in for the host's plug-in API: hands a plug-in's events to whatever listens for the page. */
public abstract class EventReporter {
    public interface Listener {
        void onEvent(String type, String event, Object data);
    }

    public static Listener listener;

    public void onEvent(String type, String event, String data) {
        if (listener != null) listener.onEvent(type, event, data);
    }

    public void onEvent(String event, JSONObject data) {
        if (listener != null) listener.onEvent(getClass().getSimpleName(), event, data);
    }
}
