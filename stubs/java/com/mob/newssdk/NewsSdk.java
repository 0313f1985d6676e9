package com.mob.newssdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the mob news SDK: holds the reading countdown that its fragments (NewsFragmentBase)
 * show over an article.
 */
public class NewsSdk {
    private static final NewsSdk INSTANCE = new NewsSdk();
    public Class<? extends View> countdownClass;
    public FrameLayout.LayoutParams countdownParams;
    public ReadingCountdownListener countdownListener;

    /** What the countdown view class shows. */
    public interface ReadingCountdownView {
        void onCountdown(int secondsLeft);

        void onRewardResult(boolean success, int rewardData);
    }

    public interface ReadingCountdownHandler {
        void startCountdown(int countdownSeconds, int scrollEffectSeconds, Object rewardData);
    }

    public interface ReadingRewardHandler {
        void setRewardResult(boolean success, int rewardData);
    }

    public interface ReadingCountdownListener {
        void onReadingStart(ReadingCountdownHandler handler, String id, String newsUrl, int newsType);

        void onReadingPause(String id, String newsUrl, int newsType);

        void onReadingResume(ReadingCountdownHandler handler, String id, String newsUrl, int newsType);

        void onReward(ReadingRewardHandler handler, String id, String newsUrl, int newsType, Object rewardData);

        void onReadingEnd(String id, String newsUrl, int newsType);
    }

    public static NewsSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, NewsConfig config, Object listener) {
    }

    public void setUserId(String userId) {
    }

    public void configReadingCountdown(Class<? extends View> viewClass, FrameLayout.LayoutParams params, ReadingCountdownListener listener) {
        countdownClass = viewClass;
        countdownParams = params;
        countdownListener = listener;
    }
}
