/*
 * Settings that startCountDown reads for a reading countdown.
 */
package com.lt.plugin.bmnews.model;

/**
 * startCountDown的参数
 */
public class CountdownConfig {
    /**
     * Seconds of reading needed; with 3, the news test sees "3s", "2s", "1s", then "0s".
     */
    public int countdownSeconds;
    /** Seconds without a scroll after which the countdown pauses. */
    public int scrollEffectSeconds;
    /** Handed back with the onReward event. */
    public String rewardData;
}
