/*
 * Base for the plug-in tests: before each test it clears the string overrides, points
 * EventReporter at the events list and creates a fresh Page, while cc records each reply code in
 * replies. started takes the intent the page launched last and brings that screen up. Page reads
 * strings through appStrings first, so a test can give app values for any resource string.
 */
package com.lt.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the tests share: the host's page, and the replies and events that reach it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PageTestBase {
    /** Strings that the app sets over the shipped empty ones, by resource id. */
    protected static final Map<Integer, String> appStrings = new HashMap<>();
    /**
     * Reply codes in the order the plug-ins sent them; the messages are dropped.
     */
    protected final List<Integer> replies = new ArrayList<>();
    /**
     * Each event as "type.event data", the form the tests compare against.
     */
    protected final List<String> events = new ArrayList<>();
    protected final CallbackContext cc = (code, message) -> replies.add(code);
    protected ActivityBase page;

    @Before
    public void showPage() {
        // The map is static, so it is cleared before each test to keep one test's overrides out of
        // the next.
        appStrings.clear();
        // The listener is static too and is replaced per test so events land in this test's list.
        EventReporter.listener = (type, event, data) -> events.add(type + "." + event + " " + data);
        // The page is created, started and resumed before any test code runs.
        page = Robolectric.setupActivity(Page.class);
    }

    protected static JSONObject json(String json) throws JSONException {
        return new JSONObject(json);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the page started last, created and resumed. */
    protected <T extends Activity> ActivityController<T> started(Class<T> cls) {
        // This removes the intent from the page's queue; if the page started no screen it returns
        // null and the next line throws.
        Intent intent = shadowOf(page).getNextStartedActivity();
        // Fails the test when the page started a different screen from the one expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start, resume and visible, using the started
        // intent so its extras reach onCreate.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller;
    }

    /**
     * The host page used by the tests; it differs from ActivityBase only in how strings are looked
     * up.
     */
    public static class Page extends ActivityBase {
        private Resources resources;

        @Override
        public Resources getResources() {
            // The wrapper is made on the first call and then reused, so every later call gets the
            // same instance.
            if (resources == null) {
                Resources r = super.getResources();
                resources = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // The map is read on every call, so strings a test puts in after the page
                        // exists still take effect; ids not in the map fall back to the real
                        // resources.
                        return appStrings.containsKey(id) ? appStrings.get(id) : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }
}
