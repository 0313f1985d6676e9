/*
 * Fields of the config call: the app id and, optionally, a user id.
 */
package com.lt.plugin.bm_sdk.model;

/**
 * config的参数
 */
public class AppConfig {
    public String app_id;
    public String user_id;
}
