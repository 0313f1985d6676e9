package com.lt.plugin.bmnews.model;

import com.lt.plugin.ShowConfig;

/**
 * show的参数
 */
public class NewsShowConfig extends ShowConfig {
    /** Channel id; empty shows the portal. */
    public String channel;
}
