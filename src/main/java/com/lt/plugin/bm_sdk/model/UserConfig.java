/*
 * Carries the user id for setUserId; the game test expects an empty one to clear it.
 */
package com.lt.plugin.bm_sdk.model;

/**
 * setUserId的参数
 */
public class UserConfig {
    public String user_id;
}
