/*
 * Bridges plug-in calls to the mob game SDK. initApplication, given the Application, starts the
 * SDK with the app id that an earlier config() call saved, falling back to the p_bmgame_appid
 * string resource; config() can also start it and then saves the id. initSdk runs the SDK init at
 * most once per instance, guarded by the initialized flag. show() checks that flag through
 * checkInitialized before opening GameActivity. setUserId changes the SDK user at any time and
 * clears it when given an empty id.
 */
package com.lt.plugin.bmgame;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lt.plugin.ActivityBase;
import com.lt.plugin.CallbackContext;
import com.lt.plugin.PluginResult;
import com.lt.plugin.PluginUtil;
import com.lt.plugin.ShowConfig;
import com.lt.plugin.bm_game.R;
import com.lt.plugin.bm_sdk.BmBase;
import com.lt.plugin.bm_sdk.model.AppConfig;
import com.lt.plugin.bm_sdk.model.UserConfig;
import com.mob.gamesdk.GameConfig;
import com.mob.gamesdk.GameSdk;

import org.json.JSONObject;

/**
 * mob游戏模块
 */
public class BmGame extends BmBase {
    /**
     * Set by the first successful initSdk, after which the SDK setup is skipped, so a new app id
     * from config() is saved but not passed to the SDK by this instance.
     */
    private boolean initialized = false;
    private final String appIdKey = "bmgame_appid";

    /**
     * 初始化
     */
    private boolean initSdk(Context context, AppConfig config) {
        // A missing context, config or app id returns false without touching the SDK, so callers
        // do not save the id.
        if (context == null || config == null || TextUtils.isEmpty(config.app_id))
            return false;

        if (!initialized) {
            GameConfig gameConfig = new GameConfig();
            gameConfig.setDebug(true);
            gameConfig.setAppId(config.app_id);

            GameSdk.getInstance().init(context, gameConfig, null);
            initialized = true;
        }
        // The user id is applied on every successful call, even when the SDK was already set up.
        if (!TextUtils.isEmpty(config.user_id))
            GameSdk.getInstance().setUserId(config.user_id);

        return true;
    }

    private boolean checkInitialized(Context context, CallbackContext cc) {
        if (initialized)
            return true;
        PluginUtil.showToast(context, "没有初始化配置游戏");
        PluginResult.sendResult(1, "没有初始化配置游戏", cc);
        return false;
    }

    @Override
    public void initApplication(Application app) {
        AppConfig config = new AppConfig();
        config.app_id = sharedPrefs(app).getString(appIdKey, null);
        if (TextUtils.isEmpty(config.app_id)) {
            config.app_id = app.getString(R.string.p_bmgame_appid);
        }
        initSdk(app, config);
    }

    public void config(JSONObject args, ActivityBase context, CallbackContext cc) {
        AppConfig config = PluginUtil.fromJson(args.toString(), AppConfig.class);
        if (initSdk(context.getApplicationContext(), config)) {
            if (!TextUtils.isEmpty(config.user_id))
                GameSdk.getInstance().setUserId(config.user_id);
            sharedPrefs(context).edit().putString(appIdKey, config.app_id).apply();
        }
        // Code 0 is sent even when initSdk refused the config, for example because app_id was
        // empty.
        PluginResult.sendResult(0, "", cc);
    }

    public void setUserId(JSONObject args, ActivityBase context, CallbackContext cc) {
        UserConfig config = PluginUtil.fromJson(args.toString(), UserConfig.class);
        if (config == null) return;

        if (TextUtils.isEmpty(config.user_id))
            config.user_id = null; // 删除

        GameSdk.getInstance().setUserId(config.user_id);
        PluginResult.sendResult(0, "", cc);
    }

    /**
     * 显示游戏
     */
    public void show(JSONObject args, ActivityBase context, CallbackContext cc) {
        if (!checkInitialized(context, cc)) return;
        // config
        ShowConfig config = PluginUtil.fromJson(args.toString(), ShowConfig.class);
        if (config == null) return;
        // jump
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("k_dark_theme", config.isDarkTheme());
        intent.putExtra("k_title", config.title);
        context.startActivity(intent);
        // finish
        PluginResult.sendResult(0, "", cc);
    }

}
