/*
 * Shows a consent dialog for the app's user agreement and privacy policy and reports the user's
 * choice to plugin callers as PluginResult codes. The consent text comes from an HTML string
 * resource, and its links are rewritten into clickable spans. Each link opens a second dialog with
 * a WebView that shows the chosen policy. The agreementDialog field stops a second consent dialog
 * from opening while one is pending and is cleared when either button is pressed; contentDialog
 * holds the policy dialog so its show listener can size the window. The agreed flag is stored and
 * read through PluginResult.setAgreed and isAgreed.
 */
package com.lt.plugin.agreement;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lt.plugin.ActivityBase;
import com.lt.plugin.AgreementPlugin;
import com.lt.plugin.CallbackContext;
import com.lt.plugin.PluginResult;
import com.lt.plugin.ResultCallback;

import java.util.Locale;

import org.json.JSONObject;

public class Agreement implements AgreementPlugin {

    /**
     * Opens the policy viewer on the user agreement; args are ignored and nothing is ever sent to
     * callbackContext.
     */
    public void userAgreement(JSONObject args, ActivityBase activity, CallbackContext callbackContext) {
        showPolicyDialog(activity, true);
    }

    /**
     * Like userAgreement, but loads the privacy policy; no reply is sent.
     */
    public void userPrivacy(JSONObject args, ActivityBase activity, CallbackContext callbackContext) {
        showPolicyDialog(activity, false);
    }

    /**
     * Replies 0 only after the user presses agree, because the callback is never called with false
     * and refuse exits the process. If a consent dialog is already open, showAgreementDialog
     * returns at once and this call gets no reply at all.
     */
    public void agreement(JSONObject args, final ActivityBase activity, final CallbackContext callbackContext) {
        showAgreementDialog(activity, new ResultCallback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                handleAgreed(result);
            }

            public void handleAgreed(Boolean agreed) {
                // 0 when the user agreed, 1 otherwise
                PluginResult.sendResult(agreed ? 0 : 1, "", callbackContext);
            }
        });
    }

    /**
     * Stores a new flag only when args has the "agreed" key, then replies with the stored state.
     * For example, {"agreed": true} stores true and replies 0, {} only reads the state, and a
     * value optBoolean cannot read as a boolean stores false.
     */
    public void agreed(JSONObject args, ActivityBase activity, CallbackContext callbackContext) {
        if (args != null && args.has("agreed")) {
            PluginResult.setAgreed(activity, args.optBoolean("agreed", false));
        }
        boolean notAgreed = !PluginResult.isAgreed(activity);
        PluginResult.sendResult(notAgreed ? 1 : 0, "", callbackContext);
    }

    /**
     * Non-null while a consent dialog is open; showAgreementDialog uses it to ignore repeat calls.
     */
    private MaterialDialog agreementDialog;
    /**
     * The latest policy dialog; its show listener reads it and its done button clears it.
     */
    private MaterialDialog contentDialog;

    @Override
    public synchronized void showAgreementDialog(final Context context, final ResultCallback<Boolean> callback) {
        if (agreementDialog != null) {
            return;
        }
        View contentView = View.inflate(context, R.layout.plugin_ag, null);
        TextView content = contentView.findViewById(R.id.content);
        content.setMovementMethod(LinkMovementMethod.getInstance());

        String appName = context.getString(R.string.app_name);
        // Both format arguments are the app name, so the resource template can use it in two
        // places.
        String html = context.getString(R.string.plugin_ag_content, appName, appName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            content.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            content.setText(Html.fromHtml(html));
        }

        // Html.fromHtml gives URLSpans that would treat the hrefs as URLs to open. Each one is
        // replaced by a LinkSpan with the same start and end offsets that opens the in-app policy
        // dialog instead.
        CharSequence text = content.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Every span copied from text is dropped here, styling included, so the original
            // URLSpans do not stay alongside the new LinkSpans.
            style.clearSpans();//should clear old spans
            for (final URLSpan urlSpan : urls) {
                style.setSpan(new LinkSpan(new LinkSpan.ClickListener() {
                    @Override
                    public void onSpanClick(View view) {
                        showPolicyDialog(context, "agreement://".equals(urlSpan.getURL()));
                    }
                }), sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            content.setText(style);
        }

        // Back and outside taps cannot dismiss the dialog, so one of the two buttons is the only
        // way out.
        agreementDialog = new MaterialDialog.Builder(context)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(contentView, true).build();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared before acting, so a later showAgreementDialog call can open
                // a new dialog.
                if (agreementDialog != null && agreementDialog.isShowing()) {
                    agreementDialog.dismiss();
                }
                agreementDialog = null;
                // Refuse ends the process. Agree stores the flag first, then passes true to the
                // callback.
                if (v.getId() == R.id.refuse) {
                    System.exit(0);
                } else {
                    PluginResult.setAgreed(context, true);
                    if (callback != null) {
                        callback.callback(true);
                    }
                }
            }
        };
        contentView.findViewById(R.id.refuse).setOnClickListener(clickListener);
        contentView.findViewById(R.id.agree).setOnClickListener(clickListener);
        agreementDialog.show();
    }

    /**
     * A non-empty URL string resource takes priority; otherwise a bundled asset with a locale
     * suffix is used, e.g. privacy-zh-tw.html for zh_TW and agreement.html for English. Every call
     * builds a fresh view and dialog.
     */
    private void showPolicyDialog(Context context, boolean userAgreement) {
        View contentView = View.inflate(context, R.layout.plugin_ag_content, null);

        WebView webView = contentView.findViewById(R.id.web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        String url;
        if (userAgreement) {
            url = context.getString(R.string.p_agreement_ua);
            if (TextUtils.isEmpty(url)) {
                url = "file:///android_asset/agreement" + getLocaleSuffix(context) + ".html";
            }
        } else {
            url = context.getString(R.string.p_agreement_pp);
            if (TextUtils.isEmpty(url)) {
                url = "file:///android_asset/privacy" + getLocaleSuffix(context) + ".html";
            }
        }
        webView.loadUrl(url);

        // customView is called with wrapInScrollView false, so the WebView is not placed inside a
        // ScrollView.
        contentDialog = new MaterialDialog.Builder(context)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(contentView, false)
                .showListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface dlg) {
                        // Resizes the window once it is shown: bottom gravity, full width and 85%
                        // of the display height. For example, a 2000 px tall display gives a 1700
                        // px dialog; if the height reads as 0 or less, the layout height is left
                        // as it was.
                        final Dialog dialog = contentDialog;
                        Window window = dialog.getWindow();
                        if (window == null) {
                            return;
                        }
                        window.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        WindowManager wm = window.getWindowManager();
                        if (wm != null) {
                            Display display = wm.getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            if (size.y > 0) {
                                wlp.height = (int) (size.y * 0.85);
                            }
                        }
                        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(wlp);
                    }
                })
                .build();
        contentView.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses and forgets the dialog; the next showPolicyDialog rebuilds everything.
                contentDialog.dismiss();
                contentDialog = null;
            }
        });
        contentDialog.show();
    }

    /**
     * ClickableSpan that forwards clicks to its listener; with a null listener, clicks do nothing.
     */
    private static class LinkSpan extends ClickableSpan {
        private ClickListener listener;

        public LinkSpan(ClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onSpanClick(view);
            }
        }

        public interface ClickListener {
            void onSpanClick(View v);
        }
    }

    /**
     * Returns "-zh" for Chinese with country CN, "-zh-tw" for any other Chinese locale (bare "zh"
     * included), and "" for other languages or a missing locale or language.
     */
    private String getLocaleSuffix(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = configuration.locale;
        if (locale == null) {
            return "";
        }
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            return "";
        }
        if (language.startsWith("zh")) {
            return "CN".equals(locale.getCountry()) ? "-zh" : "-zh-tw";
        }
        return "";
    }
}
