/*
 * Tests the consent plug-in on the host page: the agreement dialog and its two links, the agreed
 * call, the single-dialog rule and the policy pages chosen by locale or by app string. Every check
 * reads the latest dialog that ShadowDialog recorded. assertPage compares the WebView's url and,
 * for bundled pages, opens the asset so a missing file fails the test.
 */
package com.lt.plugin.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lt.plugin.PageTestBase;
import com.lt.plugin.PluginResult;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

public class AgreementTest extends PageTestBase {
    private final Agreement agreement = new Agreement();

    /**
     * The most recent dialog any code created, whether or not it is still showing.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The page that the latest dialog shows; a bundled one must be in the assets. */
    private void assertPage(String url) throws Exception {
        assertEquals(url, shadowOf((WebView) dialog().findViewById(R.id.web)).getLastLoadedUrl());
        if (url.startsWith("file:")) page.getAssets().open(url.substring(22)).close();
    }

    /** userAgreement, then userPrivacy, show these pages. */
    private void assertPolicyPages(String agreementUrl, String privacyUrl) throws Exception {
        // Each call opens a new dialog, so assertPage checks the one just shown.
        agreement.userAgreement(json("{}"), page, cc);
        assertPage(agreementUrl);
        agreement.userPrivacy(json("{}"), page, cc);
        assertPage(privacyUrl);
    }

    @Test
    public void agreeStoresTheStateAndRepliesZero() throws Exception {
        // The text asserted next is the dialog's text with this test setup's app name, "Demo".
        agreement.agreement(json("{}"), page, cc);
        String text = ((TextView) dialog().findViewById(R.id.content)).getText().toString();
        assertEquals("Welcome to Demo. Before you use Demo, please read the User Agreement and the Privacy Policy.", text);

        // Agreeing must close the dialog, store the state where PluginResult.isAgreed reads it,
        // and reply 0 once.
        dialog().findViewById(R.id.agree).performClick();
        assertFalse(dialog().isShowing());
        assertTrue(PluginResult.isAgreed(page));
        assertEquals(Collections.singletonList(0), replies);
    }

    @Test
    public void agreedStoresAGivenStateThenReportsIt() throws Exception {
        // Per the expected replies: nothing stored yet gives 1, storing true gives 0, an empty
        // call then reports the stored true as 0, and storing false gives 1.
        agreement.agreed(json("{}"), page, cc);
        agreement.agreed(json("{\"agreed\": true}"), page, cc);
        agreement.agreed(json("{}"), page, cc);
        agreement.agreed(json("{\"agreed\": false}"), page, cc);
        assertEquals(Arrays.asList(1, 0, 0, 1), replies);
    }

    @Test
    public void aSecondConsentDialogIsNotStacked() {
        // A null callback is passed; the test only counts the dialogs shown.
        agreement.showAgreementDialog(page, null);
        agreement.showAgreementDialog(page, null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void eachLinkOpensItsPolicyPage() throws Exception {
        agreement.agreement(json("{}"), page, cc);
        TextView content = dialog().findViewById(R.id.content);
        // The two links are expected in text order: the agreement first, then the privacy policy.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        assertPage("file:///android_asset/agreement.html");
        links[1].onClick(content);
        assertPage("file:///android_asset/privacy.html");
    }

    @Test
    public void policyPagesShowTheBundledPageUntilDone() throws Exception {
        agreement.userAgreement(json("{}"), page, cc);
        assertPage("file:///android_asset/agreement.html");
        // The done button must close the policy dialog before the next page is opened.
        dialog().findViewById(R.id.done).performClick();
        assertFalse(dialog().isShowing());
        agreement.userPrivacy(json("{}"), page, cc);
        assertPage("file:///android_asset/privacy.html");
    }

    /**
     * A simplified Chinese locale for China must pick the "-zh" pages.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void chinaGetsTheZhPages() throws Exception {
        assertPolicyPages("file:///android_asset/agreement-zh.html", "file:///android_asset/privacy-zh.html");
    }

    /**
     * Traditional Chinese must pick the "-zh-tw" pages.
     */
    @Test
    @Config(qualifiers = "zh-rTW")
    public void otherChineseGetsTheZhTwPages() throws Exception {
        assertPolicyPages("file:///android_asset/agreement-zh-tw.html", "file:///android_asset/privacy-zh-tw.html");
    }

    @Test
    public void aPolicyUrlSetByTheAppIsShownInstead() throws Exception {
        // Non-empty app strings for these ids replace the bundled pages, and the url is then only
        // compared, not opened.
        appStrings.put(R.string.p_agreement_ua, "https://example.com/ua");
        appStrings.put(R.string.p_agreement_pp, "https://example.com/pp");
        assertPolicyPages("https://example.com/ua", "https://example.com/pp");
    }
}
