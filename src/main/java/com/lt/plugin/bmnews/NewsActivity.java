/*
 * Shows the news SDK's content in R.id.container. It first switches the SDK's global theme to dark
 * or light from isDarkTheme(), so the fragment is built with that theme, then commits the fragment
 * synchronously, allowing state loss.
 */
package com.lt.plugin.bmnews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lt.plugin.GeneralActivityBase;
import com.lt.plugin.bm_news.R;
import com.mob.newssdk.NewsListFragment;
import com.mob.newssdk.NewsPortalFragment;
import com.mob.newssdk.NewsThemeManager;

public class NewsActivity extends GeneralActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 切换主题
        if (isDarkTheme()) {
            NewsThemeManager.setDarkTheme();
        } else {
            NewsThemeManager.setLightTheme();
        }

        String channel = getIntent().getStringExtra("k_channel");
        Fragment fragment;
        // TextUtils.isEmpty treats a missing k_channel extra (null) like an empty one, and both
        // fall back to the portal fragment.
        if (TextUtils.isEmpty(channel)) {
            fragment = NewsPortalFragment.newInstance();
        } else {
            fragment = NewsListFragment.newInstance(channel, false); // 使用频道ID创建NewsListFragment
        }

        //替换页面上的fragment
        getSupportFragmentManager().beginTransaction().
                replace(R.id.container, fragment)
                .commitNowAllowingStateLoss();
    }


}
