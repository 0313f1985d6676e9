/*
 * Fields of setRewardResult: whether the reward went through, and its data.
 */
package com.lt.plugin.bmnews.model;

/**
 * setRewardResult的参数
 */
public class RewardResult {
    public boolean success;
    public String rewardData;
}
