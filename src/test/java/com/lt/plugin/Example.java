/*
 * Drives the plug-ins from a script under Robolectric. The single test creates the four plug-ins,
 * inits those that take application init, opens a host page, then reads the calls file line by
 * line. Each line is split into plug-in name, method and JSON and sent to showSplash,
 * showAgreementDialog or, by reflection, to a method that takes the JSON, the page and a callback.
 * After every line the main looper is drained and any toast, newly started screen and newly shown
 * dialog are printed through print, while find serves the tap lines. The page, the last screen and
 * the last printed dialog are kept across lines, so a tap can reach a screen opened earlier.
 */
package com.lt.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lt.plugin.agreement.Agreement;
import com.lt.plugin.bm.Bm;
import com.lt.plugin.bmgame.BmGame;
import com.lt.plugin.bmnews.BmNews;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The start: does the host's part under Robolectric. It inits the plug-ins, shows the page, then runs
 * each line of the calls file (-Dcalls=FILE, "Plugin.method {json}" a line) by name, printing each
 * reply, each event, a toast, and the screen or dialog that a call opens with what it shows. The
 * lines "tap TEXT" (taps the view with that text in the open dialogs and the last screen) and
 * "wait SECONDS" (lets the main looper run) stand for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The keys are the plug-in names used at the start of each call line; the insertion order
        // fixes the order of the init calls below.
        Map<String, Object> plugins = new LinkedHashMap<>();
        plugins.put("Agreement", new Agreement());
        plugins.put("Bm", new Bm());
        plugins.put("BmGame", new BmGame());
        plugins.put("BmNews", new BmNews());
        for (Object plugin : plugins.values()) {
            // Only plug-ins that implement IPluginApplicationInit get the application; the others
            // are used as they are.
            if (plugin instanceof IPluginApplicationInit) ((IPluginApplicationInit) plugin).initApplication(app);
        }
        // The Bm instance is registered here, as BmTest does before it starts its screens.
        PluginResult.setPluginApplication((IPluginApplicationInit) plugins.get("Bm"));
        // Every event from any plug-in is printed indented under the line that caused it.
        EventReporter.listener = (type, event, data) -> System.out.println("  event " + type + "." + event + " " + data);
        // setupActivity creates, starts and resumes the page, so it is visible before the first
        // call.
        ActivityBase page = Robolectric.setupActivity(ActivityBase.class);
        // The dialog printed last; the check further down prints a dialog only when it differs
        // from this one, so it is not printed twice.
        Dialog shown = null;
        // The screen started last; it stays set across lines so later taps and waits can reach it
        // and reprint it.
        Activity screen = null;
        // Without -Dcalls the script is read from example/calls.txt, relative to the working
        // directory.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            System.out.println(line);
            String[] call = line.trim().split("[. ]", 3);
            // This is null for tap and wait lines, which never use it.
            Object plugin = plugins.get(call[0]);
            if (call[0].equals("tap") || call[0].equals("wait")) {
                if (call[0].equals("tap")) {
                    // The text is taken from the trimmed line after "tap " rather than from the
                    // split, so a label with spaces or dots stays whole.
                    String text = line.trim().substring(4);
                    List<View> roots = new ArrayList<>();
                    // Each showing dialog is put at the front, so dialogs are searched before the
                    // screen and the page, in reverse of the order ShadowDialog lists them.
                    for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) roots.add(0, d.getWindow().getDecorView());
                    if (screen != null) roots.add(screen.getWindow().getDecorView());
                    roots.add(page.getWindow().getDecorView());
                    View target = null;
                    // The first root holding a match wins, and only that one view is clicked; a
                    // text found nowhere is skipped without a message.
                    for (View root : roots) if (target == null) target = find(root, text);
                    if (target != null) target.performClick();
                } else {
                    // Moves the main looper's clock ahead by the given whole seconds, running
                    // every task that falls due, which is how timers such as a countdown advance.
                    shadowOf(Looper.getMainLooper()).idleFor(Integer.parseInt(call[1]), TimeUnit.SECONDS);
                }
                // The last screen is printed again after a tap or wait so text it changed, such as
                // a countdown, shows up.
                if (screen != null) print(screen.getWindow().getDecorView());
            } else if (call[1].equals("showSplash")) {
                System.out.println("  returns " + ((SplashPlugin) plugin).showSplash(page));
            } else if (call[1].equals("showAgreementDialog")) {
                ((AgreementPlugin) plugin).showAgreementDialog(page, agreed -> System.out.println("  agreed " + agreed));
            } else {
                // The method is looked up by name with exactly these three parameter types; a line
                // with no JSON gets "{}". A plug-in name not in the map, or a method without this
                // signature, throws and ends the run.
                plugin.getClass().getMethod(call[1], JSONObject.class, ActivityBase.class, CallbackContext.class)
                        .invoke(plugin, new JSONObject(call.length > 2 ? call[2] : "{}"), page,
                                (CallbackContext) (code, message) -> System.out.println("  reply " + code + " " + message));
            }
            // Posted work must run before toasts, started screens and dialogs are looked for, or
            // the results of this line would be missed.
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.getLatestToast() != null) System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
            // Clearing the toast keeps it from being printed again after the next line.
            ShadowToast.reset();
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // built once; only screens started from the page are seen.
            Intent next = shadowOf(page).getNextStartedActivity();
            if (next != null) {
                // The class named in the intent is built with that intent so the screen reads the
                // same extras, then taken through create, start and resume.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // Draining again lets the new screen's posted work, such as loading a fragment,
                // finish before it is printed.
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("  screen " + screen.getClass().getSimpleName() + (screen.getTitle() == null ? "" : " \"" + screen.getTitle() + "\""));
                // Fragment screens also list their fragments by class name, since the fragment
                // content is what the call opened.
                if (screen instanceof FragmentActivity) {
                    for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) System.out.println("    fragment " + f.getClass().getSimpleName());
                }
                print(screen.getWindow().getDecorView());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog is printed only when it is new and still showing; a dialog that was
            // dismissed or already printed is ignored.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                System.out.println("  dialog");
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    /**
     * Depth-first search in child order for the first TextView whose whole text equals the given
     * text; partial matches don't count, and null means none was found.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Walks the tree in the same order: a WebView prints the url it last loaded, a non-empty
     * TextView prints only its first line, and a ViewGroup recurses into its children.
     */
    private static void print(View view) {
        if (view instanceof WebView) System.out.println("    page " + shadowOf((WebView) view).getLastLoadedUrl());
        if (view instanceof TextView && ((TextView) view).length() > 0) System.out.println("    text " + ((TextView) view).getText().toString().split("\n")[0]);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
