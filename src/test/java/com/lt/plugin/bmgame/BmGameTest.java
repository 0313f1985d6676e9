/*
 * Tests the game plug-in: refusal before init, config that inits once yet saves the newest app id
 * for the next start up, user id clearing and back handling. The helpers open the game screen
 * through show and read the url that its AppGameFragment's WebView last loaded, whose end holds
 * the app and user ids.
 */
package com.lt.plugin.bmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lt.plugin.PageTestBase;
import com.lt.plugin.bm_game.R;
import com.mob.gamesdk.AppGameFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class BmGameTest extends PageTestBase {
    private final BmGame game = new BmGame();

    /**
     * Shows the game with a title and dark theme, then returns the screen the page started.
     */
    private GameActivity show() throws Exception {
        game.show(json("{\"title\": \"Games\", \"dark_theme\": true}"), page, cc);
        return started(GameActivity.class).get();
    }

    /**
     * The fragment's view is the WebView itself, so the url is read straight from it.
     */
    private static String pageUrl(GameActivity screen) {
        AppGameFragment fragment = (AppGameFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        return shadowOf((WebView) fragment.getView()).getLastLoadedUrl();
    }

    @Test
    public void showBeforeInitIsRefusedWithAToast() throws Exception {
        // Without a saved config the show call replies 1 and shows the asserted toast.
        game.initApplication(RuntimeEnvironment.getApplication());
        game.show(json("{}"), page, cc);
        assertEquals(Collections.singletonList(1), replies);
        assertEquals("没有初始化配置游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void configInitsOnceAndSavesTheAppIdForTheNextStartUp() throws Exception {
        game.config(json("{\"app_id\": \"g1\", \"user_id\": \"u1\"}"), page, cc);
        // A second config must not init again, so the open page still says g1, yet g2 is saved:
        // the fresh instance below shows "app g2,".
        game.config(json("{\"app_id\": \"g2\"}"), page, cc);
        GameActivity screen = show();
        assertEquals("Games", screen.getTitle());
        assertTrue(screen.isDarkTheme());
        assertTrue(pageUrl(screen).endsWith("app g1, user u1</p>"));

        BmGame next = new BmGame();
        next.initApplication(RuntimeEnvironment.getApplication());
        next.show(json("{}"), page, cc);
        // Four zeros: the two config calls and the two show calls.
        assertEquals(Arrays.asList(0, 0, 0, 0), replies);
        assertTrue(pageUrl(started(GameActivity.class).get()).contains("app g2,"));
    }

    @Test
    public void setUserIdWithAnEmptyIdClearsIt() throws Exception {
        game.config(json("{\"app_id\": \"g1\", \"user_id\": \"u1\"}"), page, cc);
        // After the id is emptied the page is expected to end with "user null", not "u1".
        game.setUserId(json("{\"user_id\": \"\"}"), page, cc);
        assertTrue(pageUrl(show()).endsWith("user null</p>"));
    }

    @Test
    public void backGoesBackInTheGameBeforeClosing() throws Exception {
        game.config(json("{\"app_id\": \"g1\"}"), page, cc);
        GameActivity screen = show();
        WebView web = (WebView) screen.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // Two history entries let the first back press go back within the game; with one entry
        // left the second press finishes the screen.
        shadowOf(web).pushEntryToHistory(pageUrl(screen));
        shadowOf(web).pushEntryToHistory("https://example.com/game");
        screen.onBackPressed();
        assertFalse(web.canGoBack());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
