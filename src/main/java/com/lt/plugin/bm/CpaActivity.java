/*
 * Builds a WebView in code when the screen is created, turns on JavaScript, adds it to the view
 * with id container and loads the url from the intent's "k_extra" extra. A new view is made each
 * time onCreate runs.
 */
package com.lt.plugin.bm;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lt.plugin.GeneralActivityBase;

/**
 * Shows the CPA page at the url passed in "k_extra", with the title and theme set by Bm.cpa.
 */
public class CpaActivity extends GeneralActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        ((ViewGroup) findViewById(R.id.container)).addView(webView);
        webView.loadUrl(getIntent().getStringExtra("k_extra"));
    }
}
