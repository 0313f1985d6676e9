package com.lt.plugin.bm.unit;

/**
 * rewardVideoAd的参数
 */
public class RewardVideoConfig extends AdUnit {
}
