/*
 * Hosts the game centre fragment in R.id.container and lets back presses navigate inside the game
 * before the activity is left.
 */
package com.lt.plugin.bmgame;

import android.os.Bundle;

import com.lt.plugin.GeneralActivityBase;
import com.lt.plugin.bm_game.R;
import com.mob.gamesdk.AppGameFragment;

public class GameActivity extends GeneralActivityBase {
    private AppGameFragment gameFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加游戏中心Fragment
        gameFragment = AppGameFragment.newInstance();
        // Committed synchronously so gameFragment is attached before any back press reaches
        // onBackPressed.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, gameFragment)
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (gameFragment != null && gameFragment.canGoBack())
            gameFragment.goBack();
        else
            super.onBackPressed();
    }
}
