package com.lt.plugin;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/** Stand-in for the host: a plug-in's screen, titled by "k_title", with a FrameLayout R.id.container. */
public class GeneralActivityBase extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("k_title"));
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
    }

    public boolean isDarkTheme() {
        return getIntent().getBooleanExtra("k_dark_theme", false);
    }
}
