package com.mob.newssdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for the mob news SDK's fragment base; its feed is a server's content that can't be had
 * here. It shows one placeholder item; tapping it opens an article with the reading countdown,
 * which counts down on the main looper, pauses when the reader has not scrolled for
 * scrollEffectSeconds and resumes on the next scroll.
 */
public class NewsFragmentBase extends Fragment implements NewsSdk.ReadingCountdownHandler, NewsSdk.ReadingRewardHandler, Runnable {
    protected String item;
    private final Handler main = new Handler(Looper.getMainLooper());
    private FrameLayout root;
    private View countdownView;
    private NewsSdk.ReadingCountdownListener listener;
    private String id;
    private String url;
    private int secondsLeft;
    private long scrollEffectMillis;
    private Object rewardData;
    private long lastScroll;
    private boolean paused;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(getContext());
        root.setBackgroundColor(NewsThemeManager.dark ? 0xFF000000 : 0xFFFFFFFF);
        TextView itemView = text(item);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openArticle();
            }
        });
        root.addView(itemView);
        return root;
    }

    private TextView text(String s) {
        TextView view = new TextView(getContext());
        view.setText(s);
        view.setTextColor(NewsThemeManager.dark ? 0xFFFFFFFF : 0xFF000000);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    private void openArticle() {
        NewsSdk sdk = NewsSdk.getInstance();
        id = item + "-1";
        url = "news://article/" + id;
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(text(item + "\n\n" + new String(new char[60]).replace("\0", "A line of the article.\n")));
        scroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                lastScroll = SystemClock.uptimeMillis();
                if (paused) {
                    paused = false;
                    listener.onReadingResume(NewsFragmentBase.this, id, url, 0);
                    main.postDelayed(NewsFragmentBase.this, 1000);
                }
            }
        });
        root.removeAllViews();
        root.addView(scroll);
        listener = sdk.countdownListener;
        if (listener == null) return;
        try {
            countdownView = sdk.countdownClass.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        root.addView(countdownView, sdk.countdownParams);
        listener.onReadingStart(this, id, url, 0);
    }

    @Override
    public void startCountdown(int countdownSeconds, int scrollEffectSeconds, Object rewardData) {
        secondsLeft = countdownSeconds;
        scrollEffectMillis = scrollEffectSeconds * 1000L;
        this.rewardData = rewardData;
        lastScroll = SystemClock.uptimeMillis();
        paused = false;
        ((NewsSdk.ReadingCountdownView) countdownView).onCountdown(secondsLeft);
        main.removeCallbacks(this);
        main.postDelayed(this, 1000);
    }

    /** One tick of the countdown. */
    @Override
    public void run() {
        if (SystemClock.uptimeMillis() - lastScroll >= scrollEffectMillis) {
            paused = true;
            listener.onReadingPause(id, url, 0);
            return;
        }
        ((NewsSdk.ReadingCountdownView) countdownView).onCountdown(--secondsLeft);
        if (secondsLeft > 0) {
            main.postDelayed(this, 1000);
        } else {
            listener.onReward(this, id, url, 0, rewardData);
        }
    }

    @Override
    public void setRewardResult(boolean success, int rewardData) {
        ((NewsSdk.ReadingCountdownView) countdownView).onRewardResult(success, rewardData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        main.removeCallbacks(this);
        if (countdownView != null) listener.onReadingEnd(id, url, 0);
    }
}
