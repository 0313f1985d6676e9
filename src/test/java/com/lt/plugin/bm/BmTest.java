/*
 * Tests the ad plug-in: refusal before init, config surviving into a new instance, each ad type's
 * events, the banner holder's placement and removal, and the screens that feedVideo, hVideo and
 * cpa start. Most tests call config first, which then clears its reply, so replies holds only the
 * calls under test. Events are checked after idle lets posted ad callbacks run.
 */
package com.lt.plugin.bm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lt.plugin.PageTestBase;
import com.lt.plugin.PluginResult;
import com.lt.plugin.PluginUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class BmTest extends PageTestBase {
    private final Bm bm = new Bm();

    /**
     * Clears the config reply so each test's list starts with the call under test.
     */
    private void config() throws Exception {
        bm.config(json("{\"app_id\": \"a1\"}"), page, cc);
        replies.clear();
    }

    @Test
    public void callsBeforeInitAreRefusedWithAToast() throws Exception {
        // Init with no saved config must leave the plug-in refusing calls.
        bm.initApplication(RuntimeEnvironment.getApplication());
        bm.rewardVideoAd(json("{\"unit_id\": \"rv\"}"), page, cc);
        idle();
        // A refused call replies 1, shows the asserted toast and sends no event.
        assertEquals(Collections.singletonList(1), replies);
        assertEquals("没有初始化配置广告", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
    }

    @Test
    public void configSavesTheAppIdThatTheNextStartUpInitUses() throws Exception {
        // Expects the app id to be saved so that a fresh Bm, after initApplication, takes calls:
        // one 0 for config and one for the interstitial.
        bm.config(json("{\"app_id\": \"a1\", \"user_id\": \"u1\"}"), page, cc);
        Bm next = new Bm();
        next.initApplication(RuntimeEnvironment.getApplication());
        next.interstitialAd(json("{\"unit_id\": \"in\"}"), page, cc);
        assertEquals(Arrays.asList(0, 0), replies);
    }

    @Test
    public void rewardVideoAdForwardsEachCallback() throws Exception {
        config();
        bm.rewardVideoAd(json("{\"unit_id\": \"rv\"}"), page, cc);
        // The reply comes back at once, before idle, while the ad events come only after the
        // looper runs.
        assertEquals(Collections.singletonList(0), replies);
        idle();
        assertEquals(Arrays.asList("RewardVideoAd.onAdLoad rv", "RewardVideoAd.onVideoCached rv", "RewardVideoAd.onAdShow rv",
                "RewardVideoAd.onVideoComplete rv", "RewardVideoAd.onReward rv", "RewardVideoAd.onAdClose rv"), events);
    }

    @Test
    public void interstitialAdForwardsEachCallbackAndErrors() throws Exception {
        config();
        bm.interstitialAd(json("{\"unit_id\": \"in\", \"width\": 300}"), page, cc);
        // A call with no unit id still replies 0; its failure comes as an onError event with a
        // null id, code 40001 and "empty unit id".
        bm.interstitialAd(json("{}"), page, cc);
        idle();
        assertEquals(Arrays.asList(0, 0), replies);
        assertEquals(Arrays.asList("InterstitialAd.onAdLoad in", "InterstitialAd.onAdShow in", "InterstitialAd.onAdClose in",
                "InterstitialAd.onError null: code 40001, empty unit id"), events);
    }

    @Test
    public void bannerAdHoldsTheAdAtTopUntilRemoved() throws Exception {
        config();
        FrameLayout container = page.getContainer();
        // top is in dp, so the holder's top margin must equal dpToPx of 10 on this page.
        bm.bannerAd(json("{\"unit_id\": \"bn\", \"top\": 10}"), page, cc);
        idle();
        View holder = container.findViewById(222);
        assertEquals(PluginUtil.dpToPx(page, 10), ((FrameLayout.LayoutParams) holder.getLayoutParams()).topMargin);

        // A second banner call reuses the same holder, with id 222, instead of adding another; a
        // negative top is expected to give margin 0.
        bm.bannerAd(json("{\"unit_id\": \"bn\", \"top\": -10}"), page, cc);
        idle();
        assertSame(holder, container.findViewById(222));
        assertEquals(1, container.getChildCount());
        assertEquals(0, ((FrameLayout.LayoutParams) holder.getLayoutParams()).topMargin);
        ((ViewGroup) ((ViewGroup) holder).getChildAt(0)).getChildAt(0).performClick();

        // remove detaches the holder from the container and empties it; the close event then has
        // an empty id, and all three calls reply 0.
        bm.bannerAd(json("{\"remove\": true}"), page, cc);
        assertNull(container.findViewById(222));
        assertEquals(0, ((ViewGroup) holder).getChildCount());
        assertEquals(Arrays.asList(0, 0, 0), replies);
        assertEquals(Arrays.asList("BannerAd.onAdLoad bn", "BannerAd.onAdShow bn", "BannerAd.onAdLoad bn", "BannerAd.onAdShow bn",
                "BannerAd.onAdClick bn", "BannerAd.onAdClose "), events);
    }

    @Test
    public void feedVideoReportsTheFragmentsCallbacks() throws Exception {
        // The plug-in is registered with PluginResult before the screen starts, as Example does.
        PluginResult.setPluginApplication(bm);
        config();
        bm.feedVideo(json("{\"unit_id\": \"fv\"}"), page, cc);
        FeedVideoActivity screen = started(FeedVideoActivity.class).get();
        // The fragment must be resumed, so it is attached and live once setup and idle finish.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container).isResumed());
        // A video show with an ad is expected to add an onAdShow event with that ad id after the
        // fragment's show and start events.
        screen.onVideoShow("ad", 2);
        assertEquals(Arrays.asList("FeedVideo.onShow fv", "FeedVideo.onStart fv", "FeedVideo.onAdShow ad"), events);
    }

    @Test
    public void hVideoShowsTheFragmentAndReportsErrors() throws Exception {
        PluginResult.setPluginApplication(bm);
        config();
        // An empty unit id still opens the screen with its title, and the error is reported as an
        // event instead.
        bm.hVideo(json("{\"unit_id\": \"\", \"title\": \"Videos\"}"), page, cc);
        HVideoActivity screen = started(HVideoActivity.class).get();
        assertEquals("Videos", screen.getTitle());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container).isResumed());
        assertEquals(Collections.singletonList("HVideo.onError code:40001 empty unit id"), events);
    }

    @Test
    public void interactiveOpensTheUnitsPageAndReportsErrors() throws Exception {
        config();
        // The first call fails with an error event; the second opens the unit's page in a dialog,
        // and both reply 0.
        bm.interactive(json("{\"unit_id\": \"\"}"), page, cc);
        bm.interactive(json("{\"unit_id\": \"ia\"}"), page, cc);
        idle();
        assertEquals(Collections.singletonList("Interactive.onError id: code:40001 empty unit id"), events);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList(0, 0), replies);
    }

    @Test
    public void cpaShowsThePageWithTitleAndTheme() throws Exception {
        config();
        // title and dark_theme come through ShowConfig and must reach the screen's title and
        // theme; the url reaches the WebView.
        bm.cpa(json("{\"url\": \"https://example.com/cpa\", \"title\": \"Tasks\", \"dark_theme\": true}"), page, cc);
        CpaActivity screen = started(CpaActivity.class).get();
        assertEquals("Tasks", screen.getTitle());
        assertTrue(screen.isDarkTheme());
        // The WebView is the first child of the container, where CpaActivity adds it.
        WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.container)).getChildAt(0);
        assertEquals("https://example.com/cpa", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void showSplashStartsTheSplashOnceInitedWithASplashUnit() throws Exception {
        // showSplash is expected to return false before config, false after config while the
        // splash unit string is empty, and true only once the app sets it.
        assertFalse(bm.showSplash(page));
        config();
        assertFalse(bm.showSplash(page));
        appStrings.put(R.string.p_bm_splash_uid, "sp");
        assertTrue(bm.showSplash(page));
        Activity splash = started(SplashActivity.class).get();
        // The splash ad view sits two levels under the content root; clicking it closes the ad,
        // and the screen must then finish.
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(splash.isFinishing());
    }
}
