package com.mob.gamesdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the mob game SDK's game centre: the server's page can't be had, so its WebView
 * starts on a placeholder page for the app and user; back follows the WebView's history.
 */
public class AppGameFragment extends Fragment {
    private WebView webView;

    public static AppGameFragment newInstance() {
        return new AppGameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getContext());
        webView.setWebViewClient(new WebViewClient());
        GameSdk sdk = GameSdk.getInstance();
        webView.loadUrl("data:text/html,<h3>Game centre</h3><p>app " + sdk.config.appId + ", user " + sdk.userId + "</p>");
        return webView;
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }
}
