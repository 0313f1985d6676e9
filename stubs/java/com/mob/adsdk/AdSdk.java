package com.mob.adsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the mob ad SDK, an ad service that can't be had here: it serves no real ad. A load
 * reports its listener's callbacks for the unit id it was given on the main looper (an empty unit
 * id reports onError), and each view shows a plain placeholder.
 */
public class AdSdk {
    private static final int NO_AD = 40001;
    private static final AdSdk INSTANCE = new AdSdk();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** What every listener hears when a unit can't be served. */
    public interface ErrorListener {
        void onError(String id, int code, String message);
    }

    public interface WebListener extends ErrorListener {
    }

    public interface HorizontalVideoListener extends ErrorListener {
    }

    public interface SplashAdListener extends ErrorListener {
        void onAdClose(String id);
    }

    public interface InterstitialAdListener extends ErrorListener {
        void onAdLoad(String id);

        void onAdShow(String id);

        void onAdClose(String id);

        void onAdClick(String id);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onAdLoad(String id);

        void onVideoCached(String id);

        void onAdShow(String id);

        void onReward(String id);

        void onAdClick(String id);

        void onVideoComplete(String id);

        void onAdClose(String id);
    }

    public interface BannerAd {
        void destroy();
    }

    public interface BannerAdListener extends ErrorListener {
        void onAdLoad(String id, BannerAd bannerAd);

        void onAdShow(String id);

        void onAdClose(String id);

        void onAdClick(String id);
    }

    public interface DrawVideoListener extends ErrorListener {
        boolean onIntercept(int type, boolean videoContent);

        void onVideoShow(String id, int type);

        void onVideoStart(String id, int type);

        void onVideoPause(String id, int type);

        void onVideoResume(String id, int type);

        void onVideoComplete(String id, int type);

        void onVideoError(String id, int type, int errorCode);
    }

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdConfig config, Object listener) {
    }

    public void setUserId(String userId) {
    }

    /** Runs the load on the main looper, or reports onError there for an empty unit id. */
    private void serve(final String id, final ErrorListener listener, final Runnable load) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(id)) {
                    listener.onError(id, NO_AD, "empty unit id");
                } else {
                    load.run();
                }
            }
        });
    }

    public void loadRewardVideoAd(Activity activity, final String id, boolean landscape, final RewardVideoAdListener listener) {
        serve(id, listener, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoad(id);
                listener.onVideoCached(id);
                listener.onAdShow(id);
                listener.onVideoComplete(id);
                listener.onReward(id);
                listener.onAdClose(id);
            }
        });
    }

    public void loadInterstitialAd(Activity activity, final String id, int width, final InterstitialAdListener listener) {
        serve(id, listener, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoad(id);
                listener.onAdShow(id);
                listener.onAdClose(id);
            }
        });
    }

    /** The placeholder reports a click when tapped and a close from its "X". */
    public void loadBannerAd(final Activity activity, final String id, final ViewGroup holder, final int width, final int height, final BannerAdListener listener) {
        serve(id, listener, new Runnable() {
            @Override
            public void run() {
                final LinearLayout bar = new LinearLayout(activity);
                bar.addView(placeholder(activity, "Ad " + id, 0xFFE0E0E0), new LinearLayout.LayoutParams(0, -1, 1));
                bar.addView(placeholder(activity, "X", 0xFF9E9E9E));
                bar.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick(id);
                    }
                });
                bar.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClose(id);
                    }
                });
                holder.removeAllViews();
                holder.addView(bar, new ViewGroup.LayoutParams(width > 0 ? width : -2, height > 0 ? height : -2));
                listener.onAdLoad(id, new BannerAd() {
                    @Override
                    public void destroy() {
                        holder.removeView(bar);
                    }
                });
                listener.onAdShow(id);
            }
        });
    }

    public void startWebActivity(final Activity activity, final String id, WebListener listener) {
        serve(id, listener, new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setView(placeholder(activity, "Interactive ad " + id, 0xFFE0E0E0)).show();
            }
        });
    }

    /** Tapping the placeholder closes the splash. */
    public void loadSplashAd(final Activity activity, final String id, final ViewGroup container, final SplashAdListener listener) {
        serve(id, listener, new Runnable() {
            @Override
            public void run() {
                View ad = placeholder(activity, "Splash ad " + id, 0xFFE0E0E0);
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClose(id);
                    }
                });
                container.addView(ad, -1, -1);
            }
        });
    }

    public Fragment getDrawVideoFragment(Activity activity, String id, DrawVideoListener listener) {
        VideoFragment fragment = new VideoFragment();
        fragment.id = id;
        fragment.draw = listener;
        fragment.errors = listener;
        return fragment;
    }

    public Fragment getHorizontalVideoFragment(Activity activity, String id, HorizontalVideoListener listener) {
        VideoFragment fragment = new VideoFragment();
        fragment.id = id;
        fragment.errors = listener;
        return fragment;
    }

    static TextView placeholder(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        view.setTextColor(0xFF212121);
        view.setBackgroundColor(color);
        return view;
    }

    /** A placeholder video that reports show and start on its first resume, then pause and resume. */
    public static class VideoFragment extends Fragment {
        String id;
        DrawVideoListener draw;
        ErrorListener errors;
        private boolean shown;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return placeholder(getContext(), "Video " + id, 0xFFBDBDBD);
        }

        @Override
        public void onResume() {
            super.onResume();
            if (TextUtils.isEmpty(id)) {
                errors.onError(id, NO_AD, "empty unit id");
            } else if (draw != null) {
                if (shown) {
                    draw.onVideoResume(id, 1);
                } else {
                    shown = true;
                    draw.onVideoShow(id, 1);
                    draw.onVideoStart(id, 1);
                }
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (shown) draw.onVideoPause(id, 1);
        }
    }
}
