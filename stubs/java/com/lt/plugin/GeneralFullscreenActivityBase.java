package com.lt.plugin;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/** Stand-in for the host: a plug-in's screen as GeneralActivityBase, without title bar and status bar. */
public class GeneralFullscreenActivityBase extends GeneralActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
