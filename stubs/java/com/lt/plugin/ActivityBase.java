package com.lt.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/** Stand-in for the host: the activity that shows the page; getContainer() is the FrameLayout over it. */
public class ActivityBase extends Activity {
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
    }

    public FrameLayout getContainer() {
        return container;
    }
}
