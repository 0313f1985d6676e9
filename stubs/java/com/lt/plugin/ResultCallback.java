package com.lt.plugin;

/** Stand-in for the host's plug-in API: hears one result. */
public interface ResultCallback<T> {
    void callback(T result);
}
