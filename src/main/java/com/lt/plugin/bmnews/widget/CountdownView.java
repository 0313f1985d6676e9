/*
 * A text view that the news SDK places over an article and drives while the user reads. Each
 * onCountdown call replaces the text with the seconds left, and onRewardResult then replaces it
 * with the outcome.
 */
package com.lt.plugin.bmnews.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.mob.newssdk.NewsSdk;

/**
 * 阅读倒计时: the SDK creates it over the article; it shows the seconds left, then the reward result.
 */
public class CountdownView extends TextView implements NewsSdk.ReadingCountdownView {
    public CountdownView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Padding is in pixels; colors are ARGB ints, giving opaque white text on black with 0xCC
        // alpha.
        setPadding(16, 8, 16, 8);
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0xCC000000);
    }

    @Override
    public void onCountdown(int secondsLeft) {
        setText(secondsLeft + "s");
    }

    @Override
    public void onRewardResult(boolean success, int rewardData) {
        // A success with 5 shows "+5"; a failure shows the fixed message whatever the data is.
        setText(success ? "+" + rewardData : "No reward");
    }
}
