/*
 * Tests the news plug-in: refusal before init, the portal or single-channel fragment with its
 * theme, and a full reading countdown. The countdown test opens an article, checks the countdown
 * view's place, steps the main looper one second at a time with scrolls in between, then compares
 * reply codes and reading events, whose data carry the article id and url.
 */
package com.lt.plugin.bmnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lt.plugin.PageTestBase;
import com.lt.plugin.PluginUtil;
import com.lt.plugin.bm_news.R;
import com.lt.plugin.bmnews.widget.CountdownView;
import com.mob.newssdk.NewsListFragment;
import com.mob.newssdk.NewsPortalFragment;
import com.mob.newssdk.NewsThemeManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class BmNewsTest extends PageTestBase {
    private final BmNews news = new BmNews();

    /**
     * The fragment the news screen holds in its container.
     */
    private static Fragment fragment(NewsActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Moves the main looper's clock ahead so the countdown's timed tasks run.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void showBeforeInitIsRefusedWithAToast() throws Exception {
        news.initApplication(RuntimeEnvironment.getApplication());
        news.show(json("{}"), page, cc);
        assertEquals(Collections.singletonList(1), replies);
        assertEquals("没有初始化配置资讯", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showOpensThePortalOrOneChannelInTheGivenTheme() throws Exception {
        // The config is saved by one instance and picked up by a fresh one after initApplication.
        news.config(json("{\"app_id\": \"n1\"}"), page, cc);
        BmNews next = new BmNews();
        next.initApplication(RuntimeEnvironment.getApplication());
        next.show(json("{\"title\": \"News\"}"), page, cc);
        NewsActivity screen = started(NewsActivity.class).get();
        assertEquals("News", screen.getTitle());
        // With no channel the portal fragment is expected, in the light theme.
        assertTrue(fragment(screen) instanceof NewsPortalFragment);
        assertFalse(NewsThemeManager.dark);

        next.show(json("{\"channel\": \"sports\", \"dark_theme\": true}"), page, cc);
        screen = started(NewsActivity.class).get();
        // With a channel the list fragment is expected; its first child shows the channel name,
        // and dark_theme sets NewsThemeManager.dark.
        assertTrue(fragment(screen) instanceof NewsListFragment);
        assertEquals("sports", ((TextView) ((ViewGroup) fragment(screen).getView()).getChildAt(0)).getText().toString());
        assertTrue(NewsThemeManager.dark);
        assertEquals(Arrays.asList(0, 0, 0), replies);
    }

    @Test
    public void readingCountdownReportsEachStepAndShowsTheReward() throws Exception {
        news.config(json("{\"app_id\": \"n1\"}"), page, cc);
        // The replies expected at the end give 1 for this early startCountDown, made before any
        // article is open.
        news.startCountDown(json("{\"countdownSeconds\": 3, \"scrollEffectSeconds\": 2, \"rewardData\": \"5\"}"), page, cc);
        news.show(json("{\"channel\": \"c\"}"), page, cc);
        ActivityController<NewsActivity> controller = started(NewsActivity.class);
        ViewGroup article = (ViewGroup) fragment(controller.get()).getView();
        // Tapping the first child of the channel view opens article "c-1", and the countdown view
        // is added as the second child.
        article.getChildAt(0).performClick();
        idle();
        CountdownView countdown = (CountdownView) article.getChildAt(1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) countdown.getLayoutParams();
        // The countdown sits at the bottom end with 8 dp margins on the right and bottom, in
        // pixels of this page.
        assertEquals(Gravity.BOTTOM | Gravity.END, params.gravity);
        assertEquals(PluginUtil.dpToPx(page, 8), params.rightMargin);
        assertEquals(PluginUtil.dpToPx(page, 8), params.bottomMargin);

        // This reward result also comes before the count ends and replies 1; the next
        // startCountDown replies 0 and shows "3s" at once.
        news.setRewardResult(json("{\"success\": true, \"rewardData\": \"5\"}"), page, cc);
        news.startCountDown(json("{\"countdownSeconds\": 3, \"scrollEffectSeconds\": 2, \"rewardData\": \"5\"}"), page, cc);
        assertEquals("3s", countdown.getText().toString());
        wait(1);
        assertEquals("2s", countdown.getText().toString());
        // The second second passes with no scroll; with scrollEffectSeconds 2 the expected text
        // and events show the count pausing there.
        wait(1);
        // A scroll before the next second resumes the count, so three more seconds of clock take
        // it from 3 only down to 1.
        article.getChildAt(0).scrollTo(0, 100);
        wait(1);
        assertEquals("1s", countdown.getText().toString());
        article.getChildAt(0).scrollTo(0, 200);
        wait(1);
        assertEquals("0s", countdown.getText().toString());
        // With the count at 0 the reward result replies 0 and the view shows "+5".
        news.setRewardResult(json("{\"success\": true, \"rewardData\": \"5\"}"), page, cc);
        assertEquals("+5", countdown.getText().toString());
        // Destroying the screen ends the reading and adds the last event.
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList(0, 1, 0, 1, 0, 0), replies);
        // The common start of each event's data; slashes appear as \/ as the event JSON text
        // writes them, and the reward event alone adds rewardData.
        String where = "{\"id\":\"c-1\",\"newsUrl\":\"news:\\/\\/article\\/c-1\",\"newsType\":0";
        assertEquals(Arrays.asList("BmNews.onReadingStart " + where + "}", "BmNews.onReadingPause " + where + "}",
                "BmNews.onReadingResume " + where + "}", "BmNews.onReward " + where + ",\"rewardData\":\"5\"}",
                "BmNews.onReadingEnd " + where + "}"), events);
    }
}
