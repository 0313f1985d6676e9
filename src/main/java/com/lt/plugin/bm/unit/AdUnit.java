/*
 * Holds an ad unit id on top of the inherited show settings.
 */
package com.lt.plugin.bm.unit;

import com.lt.plugin.ShowConfig;

/**
 * 表示一个广告单元
 */
public class AdUnit extends ShowConfig {
    public String unit_id;
}
