/*
 * Initializes the AdSdk ad library from a saved or resource app id and exposes plugin entry points
 * for ads. These load reward-video, interstitial and banner ads, open activities for feed video,
 * horizontal video and CPA pages, and start a splash screen. initApplication runs init at startup,
 * and config can run it again with a new id and save that id for the next launch. Each ad entry
 * point checks the sdkInitialized flag, parses args into a config object, and replies 0 as soon as
 * the load starts. Later ad callbacks are forwarded through the inherited onEvent as an ad type,
 * an event name and a detail string. The banner sits in a FrameLayout with view id 222 inside the
 * activity container, and its BannerAd is kept as that view's tag so a remove request can destroy
 * it.
 */
package com.lt.plugin.bm;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lt.plugin.ActivityBase;
import com.lt.plugin.CallbackContext;
import com.lt.plugin.PluginResult;
import com.lt.plugin.PluginUtil;
import com.lt.plugin.SplashActivityBase;
import com.lt.plugin.SplashPlugin;
import com.lt.plugin.bm.unit.AdUnit;
import com.lt.plugin.bm.unit.BannerConfig;
import com.lt.plugin.bm.unit.CpaConfig;
import com.lt.plugin.bm.unit.InterstitialConfig;
import com.lt.plugin.bm.unit.RewardVideoConfig;
import com.lt.plugin.bm_sdk.BmBase;
import com.lt.plugin.bm_sdk.model.AppConfig;
import com.lt.plugin.bm_sdk.model.UserConfig;
import com.mob.adsdk.AdConfig;
import com.mob.adsdk.AdSdk;

import org.json.JSONObject;

public class Bm extends BmBase implements SplashPlugin {
    /**
     * Ad type labels passed as the first onEvent argument.
     */
    private final String rewardVideoAdType = "RewardVideoAd";
    private final String interstitialAdType = "InterstitialAd";
    private final String bannerAdType = "BannerAd";

    /**
     * SharedPreferences key under which config saves the app id for initApplication.
     */
    private final String appIdKey = "bm_appid";

    /**
     * Set once initSdk reaches AdSdk init; nothing in this class resets it, so a later failed
     * config leaves it true.
     */
    private boolean sdkInitialized = false;

    /**
     * Returns false without touching AdSdk when context, cfg or cfg.app_id is missing. The user id
     * is set only when non-empty.
     */
    private boolean initSdk(Context context, AppConfig cfg) {
        if (context == null || cfg == null || TextUtils.isEmpty(cfg.app_id)) {
            return false;
        }
        AdConfig config = new AdConfig();
        config.setDebug(true);
        config.setMultiProcess(false);
        config.setAppId(cfg.app_id);
        if (!TextUtils.isEmpty(cfg.user_id)) {
            config.setUserId(cfg.user_id);
        }
        AdSdk.getInstance().init(context, config, null);
        sdkInitialized = true;
        return true;
    }

    /**
     * Sends the toast and reply code 1 itself, so on false the caller just returns.
     */
    private boolean checkInitialized(Context context, CallbackContext callback) {
        if (sdkInitialized) {
            return true;
        }
        PluginUtil.showToast(context, "没有初始化配置广告");
        PluginResult.sendResult(1, "没有初始化配置广告", callback);
        return false;
    }

    @Override
    public void initApplication(Application application) {
        AppConfig cfg = new AppConfig();
        cfg.app_id = sharedPrefs(application).getString(appIdKey, null);
        if (TextUtils.isEmpty(cfg.app_id)) {
            cfg.app_id = application.getString(R.string.p_bm_appid);
        }
        initSdk(application, cfg);
    }

    /**
     * The app id is persisted only when init succeeds, so the next launch's initApplication uses
     * it. The reply is 0 even when init failed.
     */
    public void config(JSONObject args, ActivityBase activity, CallbackContext callbackContext) {
        // A null cfg makes initSdk return false, so nothing is saved.
        AppConfig cfg = PluginUtil.fromJson(args.toString(), AppConfig.class);
        if (initSdk(activity.getApplicationContext(), cfg)) {
            sharedPrefs(activity).edit().putString(appIdKey, cfg.app_id).apply();
        }
        PluginResult.sendResult(0, "", callbackContext);
    }

    /**
     * Unlike the ad entry points, this skips the init check, and a null cfg returns with no reply
     * at all. An empty user_id becomes null, so "" and an absent value reach AdSdk the same way.
     */
    public void setUserId(JSONObject args, ActivityBase activity, CallbackContext callbackContext) {
        UserConfig cfg = PluginUtil.fromJson(args.toString(), UserConfig.class);
        if (cfg == null) {
            return;
        }
        if (TextUtils.isEmpty(cfg.user_id)) {
            cfg.user_id = null;
        }
        AdSdk.getInstance().setUserId(cfg.user_id);
        PluginResult.sendResult(0, "", callbackContext);
    }

    /**
     * Same pattern as the other ad entry points: init check, parse, then a silent return with no
     * reply if parsing gives null. Reply 0 only means the load was started; the outcome arrives
     * later through onEvent.
     */
    public void rewardVideoAd(JSONObject args, ActivityBase activity, CallbackContext callbackContext) {
        if (!checkInitialized(activity, callbackContext)) {
            return;
        }
        final RewardVideoConfig cfg = PluginUtil.fromJson(args.toString(), RewardVideoConfig.class);
        if (cfg == null) {
            return;
        }

        loadRewardVideoAd(activity, cfg, callbackContext);
    }

    public void interstitialAd(JSONObject args, ActivityBase activity, CallbackContext callbackContext) {
        if (!checkInitialized(activity, callbackContext)) {
            return;
        }
        final InterstitialConfig cfg = PluginUtil.fromJson(args.toString(), InterstitialConfig.class);
        if (cfg == null) {
            return;
        }

        loadInterstitialAd(activity, cfg, callbackContext);
    }

    /**
     * With remove set, any existing holder is torn down. The reply is 0 whether or not a banner
     * existed, and onAdClose is reported only when a holder was removed.
     */
    public void bannerAd(JSONObject args, ActivityBase activity, CallbackContext callbackContext) {
        if (!checkInitialized(activity, callbackContext)) {
            return;
        }
        final BannerConfig cfg = PluginUtil.fromJson(args.toString(), BannerConfig.class);
        if (cfg == null) {
            return;
        }

        if (cfg.remove) {
            ViewGroup container = activity.getContainer();
            if (container != null) {
                // 222 is the view id given to the banner holder
                View ad = container.findViewById(222);
                if (ad != null) {
                    // The holder's tag is its loaded banner ad, destroyed before the holder goes.
                    AdSdk.BannerAd bannerAd = (AdSdk.BannerAd) ad.getTag();
                    if (bannerAd != null) {
                        bannerAd.destroy();
                    }
                    container.removeView(ad);
                    onEvent(bannerAdType, "onAdClose", "");
                }
            }
            PluginResult.sendResult(0, "", callbackContext);
            return;
        }

        showBannerAd(activity, cfg, callbackContext);
    }

    /**
     * FeedVideoActivity reads the unit id back from the "k_extra" extra.
     */
    public void feedVideo(JSONObject args, ActivityBase activity, CallbackContext callbackContext) {
        if (!checkInitialized(activity, callbackContext)) {
            return;
        }
        AdUnit cfg = PluginUtil.fromJson(args.toString(), AdUnit.class);
        if (cfg == null) {
            return;
        }
        Intent intent = new Intent(activity, FeedVideoActivity.class);
        intent.putExtra("k_extra", cfg.unit_id);
        activity.startActivity(intent);

        PluginResult.sendResult(0, "", callbackContext);
    }

    /**
     * Passes the theme, title and unit id extras to HVideoActivity, which reads the unit id from
     * "k_extra".
     */
    public void hVideo(JSONObject args, ActivityBase activity, CallbackContext callbackContext) {
        if (!checkInitialized(activity, callbackContext)) {
            return;
        }
        AdUnit cfg = PluginUtil.fromJson(args.toString(), AdUnit.class);
        if (cfg == null) {
            return;
        }
        Intent intent = new Intent(activity, HVideoActivity.class);
        intent.putExtra("k_dark_theme", cfg.isDarkTheme());
        intent.putExtra("k_title", cfg.title);
        intent.putExtra("k_extra", cfg.unit_id);
        activity.startActivity(intent);

        PluginResult.sendResult(0, "", callbackContext);
    }

    /**
     * Opens AdSdk's web activity for the unit. Only its errors are reported, as "Interactive"
     * onError events whose detail holds the id, code and message.
     */
    public void interactive(JSONObject args, ActivityBase activity, CallbackContext callbackContext) {
        if (!checkInitialized(activity, callbackContext)) {
            return;
        }
        AdUnit cfg = PluginUtil.fromJson(args.toString(), AdUnit.class);
        if (cfg == null) {
            return;
        }
        AdSdk.getInstance().startWebActivity(activity, cfg.unit_id, new AdSdk.WebListener() {
            @Override
            public void onError(String id, final int code, final String message) {
                onEvent("Interactive", "onError", "id:" + id + " code:" + code + " " + message);
            }
        });

        PluginResult.sendResult(0, "", callbackContext);
    }

    /**
     * Like hVideo, but "k_extra" carries cfg.url instead of a unit id, for CpaActivity.
     */
    public void cpa(JSONObject args, ActivityBase activity, CallbackContext callbackContext) {
        if (!checkInitialized(activity, callbackContext)) {
            return;
        }
        CpaConfig cfg = PluginUtil.fromJson(args.toString(), CpaConfig.class);
        if (cfg == null) {
            return;
        }
        Intent intent = new Intent(activity, CpaActivity.class);
        intent.putExtra("k_dark_theme", cfg.isDarkTheme());
        intent.putExtra("k_title", cfg.title);
        intent.putExtra("k_extra", cfg.url);
        activity.startActivity(intent);

        PluginResult.sendResult(0, "", callbackContext);
    }

    /**
     * An existing holder is detached and keeps its layout params; otherwise a new one is inflated
     * with id 222, wrap-content size and horizontal centering. Only topMargin changes, from
     * cfg.top clamped at 0 and converted from dp: top -5 gives 0 and top 48 gives 48 dp in px. The
     * holder is attached only in onAdLoad, so a failed load leaves no banner in the container.
     */
    private void showBannerAd(final ActivityBase activity, final BannerConfig cfg, final CallbackContext callbackContext) {
        final ViewGroup container = activity.getContainer();
        if (container == null) {
            return;
        }
        FrameLayout bannerView = container.findViewById(222);
        final FrameLayout.LayoutParams params;
        if (bannerView == null) {
            bannerView = (FrameLayout) View.inflate(activity, R.layout.bm_native_ad, null);
            bannerView.setId(222);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            container.removeView(bannerView);
            params = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
        }
        final ViewGroup adView = bannerView;
        params.topMargin = PluginUtil.dpToPx(activity, Math.max(cfg.top, 0));

        AdSdk.getInstance().loadBannerAd(activity, cfg.unit_id, adView, cfg.width, cfg.height, new AdSdk.BannerAdListener() {
            // Holds the ad this listener received, so onAdClose destroys that ad and no other.
            private AdSdk.BannerAd bannerAd = null;

            @Override
            public synchronized void onAdLoad(final String id, final AdSdk.BannerAd bannerAd) {
                this.bannerAd = bannerAd;
                adView.setTag(bannerAd);
                if (container.findViewById(222) == null) {
                    container.addView(adView, params);
                }
                onEvent(bannerAdType, "onAdLoad", id);
            }

            @Override
            public void onAdShow(final String id) {
                onEvent(bannerAdType, "onAdShow", id);
            }

            @Override
            public void onAdClose(final String id) {
                if (bannerAd != null) {
                    bannerAd.destroy();
                    this.bannerAd = null;
                }
                container.removeView(adView);
                onEvent(bannerAdType, "onAdClose", id);
            }

            @Override
            public void onAdClick(final String id) {
                onEvent(bannerAdType, "onAdClick", id);
            }

            @Override
            public void onError(final String id, final int code, String message) {
                onEvent(bannerAdType, "onError", id + ": code " + code + ", " + message);
            }
        });

        PluginResult.sendResult(0, "", callbackContext);
    }

    private void loadInterstitialAd(final ActivityBase activity, final InterstitialConfig cfg, final CallbackContext callbackContext) {
        // cfg.width is passed to AdSdk together with the unit id. Each listener callback maps to
        // one onEvent name under "InterstitialAd".
        AdSdk.getInstance().loadInterstitialAd(activity, cfg.unit_id, cfg.width, new AdSdk.InterstitialAdListener() {
            @Override
            public void onAdLoad(final String id) {
                onEvent(interstitialAdType, "onAdLoad", id);
            }

            @Override
            public void onAdShow(final String id) {
                onEvent(interstitialAdType, "onAdShow", id);
            }

            @Override
            public void onAdClose(final String id) {
                onEvent(interstitialAdType, "onAdClose", id);
            }

            @Override
            public void onAdClick(final String id) {
                onEvent(interstitialAdType, "onAdClick", id);
            }

            @Override
            public void onError(final String id, final int code, String message) {
                onEvent(interstitialAdType, "onError", id + ": code " + code + ", " + message);
            }
        });
        PluginResult.sendResult(0, "", callbackContext);
    }

    private void loadRewardVideoAd(final ActivityBase activity, final RewardVideoConfig cfg, final CallbackContext callbackContext) {
        // Each listener callback maps to one onEvent name under "RewardVideoAd". Error details
        // join id, code and message, e.g. "u1: code 3, timeout".
        AdSdk.getInstance().loadRewardVideoAd(activity, cfg.unit_id, false, new AdSdk.RewardVideoAdListener() {
            @Override
            public void onAdLoad(final String id) {
                onEvent(rewardVideoAdType, "onAdLoad", id);
            }

            @Override
            public void onVideoCached(final String id) {
                onEvent(rewardVideoAdType, "onVideoCached", id);
            }

            @Override
            public void onAdShow(final String id) {
                onEvent(rewardVideoAdType, "onAdShow", id);
            }

            @Override
            public void onReward(final String id) {
                onEvent(rewardVideoAdType, "onReward", id);
            }

            @Override
            public void onAdClick(final String id) {
                onEvent(rewardVideoAdType, "onAdClick", id);
            }

            @Override
            public void onVideoComplete(final String id) {
                onEvent(rewardVideoAdType, "onVideoComplete", id);
            }

            @Override
            public void onAdClose(final String id) {
                onEvent(rewardVideoAdType, "onAdClose", id);
            }

            @Override
            public void onError(final String id, final int code, String message) {
                onEvent(rewardVideoAdType, "onError", id + ": code " + code + ", " + message);
            }
        });
        PluginResult.sendResult(0, "", callbackContext);
    }

    @Override
    public boolean showSplash(final ActivityBase activity) {
        if (!sdkInitialized) {
            return false;
        }
        String unitId = activity.getString(R.string.p_bm_splash_uid);
        if (TextUtils.isEmpty(unitId)) {
            return false;
        }
        final boolean bottom = activity.getResources().getBoolean(R.bool.p_bm_bottom);
        SplashActivityBase.startSplash(activity, SplashActivity.class, bottom, 5000, unitId);
        return true;
    }
}
