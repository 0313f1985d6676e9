/*
 * Bridges plug-in calls to the mob news SDK and relays its reading-countdown events.
 * initApplication and config() both go through initSdk, which builds and runs the SDK init on
 * every valid call and registers the countdown view and listener; config() also saves the app id
 * for initApplication. show() opens NewsActivity once initialised. The listener keeps the handlers
 * it receives in onReadingStart and onReward, and startCountDown and setRewardResult answer with
 * code 1 until those events have fired, so they must be called after the matching event.
 */
package com.lt.plugin.bmnews;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lt.plugin.ActivityBase;
import com.lt.plugin.CallbackContext;
import com.lt.plugin.PluginResult;
import com.lt.plugin.PluginUtil;
import com.lt.plugin.bm_news.R;
import com.lt.plugin.bm_sdk.BmBase;
import com.lt.plugin.bm_sdk.model.AppConfig;
import com.lt.plugin.bm_sdk.model.UserConfig;
import com.lt.plugin.bmnews.model.CountdownConfig;
import com.lt.plugin.bmnews.model.NewsShowConfig;
import com.lt.plugin.bmnews.model.RewardResult;
import com.lt.plugin.bmnews.util.DimenUtil;
import com.lt.plugin.bmnews.widget.CountdownView;
import com.mob.newssdk.NewsConfig;
import com.mob.newssdk.NewsSdk;

import org.json.JSONObject;

/**
 * 信息
 */
public class BmNews extends BmBase {
    /**
     * Set only after a successful initSdk and never reset; show() is refused while it is false.
     */
    private boolean initialized = false;
    private final String appIdKey = "bmnews_appid";

    /**
     * 初始化
     */
    private boolean initSdk(Context context, AppConfig config) {
        // A missing context, config or app id leaves the SDK untouched and returns false, so
        // config() does not save the id.
        if (context == null || config == null || TextUtils.isEmpty(config.app_id))
            return false;

        NewsConfig newsConfig = new NewsConfig();
        newsConfig.setDebug(true);
        newsConfig.setAppId(config.app_id);

        // The user id is put into the init config, and only when it is non-empty.
        if (!TextUtils.isEmpty(config.user_id))
            newsConfig.setUserId(config.user_id);

        // There is no once-only guard: each valid call re-runs the SDK init and re-registers the
        // countdown listener, so a config() with a new app id re-runs the init with that id
        // immediately.
        NewsSdk.getInstance().init(context, newsConfig, null);
        setupReadingCountdown(context);
        initialized = true;
        return true;
    }

    private boolean checkInitialized(Context context, CallbackContext cc) {
        if (initialized)
            return true;
        PluginUtil.showToast(context, "没有初始化配置资讯");
        PluginResult.sendResult(1, "没有初始化配置资讯", cc);
        return false;
    }

    @Override
    public void initApplication(Application app) {
        AppConfig config = new AppConfig();
        config.app_id = sharedPrefs(app).getString(appIdKey, null);
        if (TextUtils.isEmpty(config.app_id)) {
            config.app_id = app.getString(R.string.p_bmnews_appid);
        }
        initSdk(app, config);
    }

    public void config(JSONObject args, ActivityBase context, CallbackContext cc) {
        AppConfig config = PluginUtil.fromJson(args.toString(), AppConfig.class);
        if (initSdk(context.getApplicationContext(), config)) {
            sharedPrefs(context).edit().putString(appIdKey, config.app_id).apply();
        }
        // Code 0 is sent whether or not initSdk accepted the config.
        PluginResult.sendResult(0, "", cc);
    }


    /**
     * 显示信息
     */
    public void show(JSONObject args, ActivityBase context, CallbackContext cc) {
        if (!checkInitialized(context, cc)) return;
        // config
        NewsShowConfig config = PluginUtil.fromJson(args.toString(), NewsShowConfig.class);
        // If the arguments cannot be parsed, the method returns without sending any result.
        if (config == null) return;
        // jump
        Intent intent = new Intent(context, NewsActivity.class);
        // An empty or absent channel makes NewsActivity show the portal instead of a single
        // channel list.
        intent.putExtra("k_channel", config.channel);
        intent.putExtra("k_dark_theme", config.isDarkTheme());
        intent.putExtra("k_title", config.title);
        context.startActivity(intent);
        // finish
        PluginResult.sendResult(0, "", cc);
    }

    public void setUserId(JSONObject args, ActivityBase context, CallbackContext cc) {
        UserConfig config = PluginUtil.fromJson(args.toString(), UserConfig.class);
        if (config == null) return;

        // An empty id is turned into null, which is passed to the SDK to remove the current user.
        if (TextUtils.isEmpty(config.user_id))
            config.user_id = null; // 删除

        NewsSdk.getInstance().setUserId(config.user_id);
        PluginResult.sendResult(0, "", cc);
    }

    /**
     * The handler from the most recent onReadingStart; it stays set across articles and is never
     * cleared.
     */
    private NewsSdk.ReadingCountdownHandler countdownHandler = null;


    public void startCountDown(JSONObject args, ActivityBase context, CallbackContext cc) {
        CountdownConfig config = PluginUtil.fromJson(args.toString(), CountdownConfig.class);
        if (config == null) return;

        // Null means no onReadingStart has arrived since this instance was created, so there is no
        // countdown to drive.
        if (countdownHandler == null) {
            PluginResult.sendResult(1, "请在 onReadingStart 事件之后调用 startCountDown", cc);
            return;
        }

        // The countdown length, scroll effect time and reward data all come straight from the
        // caller's JSON.
        countdownHandler.startCountdown(config.countdownSeconds, config.scrollEffectSeconds, config.rewardData);
        PluginResult.sendSuccess("", cc);
    }

    /**
     * The handler from the most recent onReward, used to tell the SDK whether the reward was
     * granted.
     */
    private NewsSdk.ReadingRewardHandler rewardHandler = null;

    public void setRewardResult(JSONObject args, ActivityBase context, CallbackContext cc) {
        RewardResult result = PluginUtil.fromJson(args.toString(), RewardResult.class);
        if (result == null) return;

        if (rewardHandler == null) {
            PluginResult.sendResult(1, "请在 onReward 事件之后调用 setRewardResult", cc);
            return;
        }

        // rewardData is passed through Integer.valueOf before it goes back to the SDK.
        rewardHandler.setRewardResult(result.success, Integer.valueOf(result.rewardData));

        PluginResult.sendSuccess("", cc);
    }


    /**
     * Hands CountdownView.class and layout params that place it at the bottom end to the SDK, and
     * installs the listener that forwards each reading event through onEvent with the article's
     * id, newsUrl and newsType.
     */
    private void setupReadingCountdown(Context context) {
        // 配置阅读倒计时的View
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        int x_dp = 8;
        int y_dp = 8;

        // Only the right and bottom margins are set, each 8 dp passed through DimenUtil.dp2px with
        // the application context.
        flp.setMargins(0, 0, DimenUtil.dp2px(context.getApplicationContext(), x_dp),
                DimenUtil.dp2px(context.getApplicationContext(), y_dp));

        NewsSdk.getInstance()
                .configReadingCountdown(CountdownView.class, flp,
                        new NewsSdk.ReadingCountdownListener() {
                            @Override
                            public void onReadingStart(NewsSdk.ReadingCountdownHandler handler, String id, String newsUrl, int newsType) {
                                // Kept so that startCountDown can later start this article's
                                // countdown.
                                countdownHandler = handler;
                                onEvent("onReadingStart",
                                        PluginUtil.createParams(3)
                                                .put("id", id)
                                                .put("newsUrl", newsUrl)
                                                .put("newsType", newsType)
                                                .build());
                            }

                            @Override
                            public void onReadingPause(String id, String newsUrl, int newsType) {
                                onEvent("onReadingPause",
                                        PluginUtil.createParams(3)
                                                .put("id", id)
                                                .put("newsUrl", newsUrl)
                                                .put("newsType", newsType)
                                                .build());
                            }

                            @Override
                            public void onReadingResume(NewsSdk.ReadingCountdownHandler handler, String id, String newsUrl, int newsType) {
                                onEvent("onReadingResume",
                                        PluginUtil.createParams(3)
                                                .put("id", id)
                                                .put("newsUrl", newsUrl)
                                                .put("newsType", newsType)
                                                .build());
                            }

                            @Override
                            public void onReward(NewsSdk.ReadingRewardHandler handler, String id, String newsUrl, int newsType, Object rewardData) {
                                // Kept so that setRewardResult can report the outcome for this
                                // reward.
                                rewardHandler = handler;
                                // Only this event carries four params, adding the SDK's rewardData
                                // to id, newsUrl and newsType.
                                onEvent("onReward",
                                        PluginUtil.createParams(4)
                                                .put("id", id)
                                                .put("newsUrl", newsUrl)
                                                .put("newsType", newsType)
                                                .put("rewardData", rewardData)
                                                .build());
                            }

                            @Override
                            public void onReadingEnd(String id, String newsUrl, int newsType) {
                                onEvent("onReadingEnd",
                                        PluginUtil.createParams(3)
                                                .put("id", id)
                                                .put("newsUrl", newsUrl)
                                                .put("newsType", newsType)
                                                .build());
                            }
                        });
    }

}
