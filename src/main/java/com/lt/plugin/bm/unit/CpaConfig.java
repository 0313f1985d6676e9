/*
 * Adds the page url to ShowConfig's fields for the cpa call.
 */
package com.lt.plugin.bm.unit;

import com.lt.plugin.ShowConfig;

/**
 * cpa的参数
 */
public class CpaConfig extends ShowConfig {
    public String url;
}
