package com.lt.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host: the splash screen. It gives the splash a container, above a strip with the
 * app's name when "bottom" is asked, and closes at the timeout.
 */
public class SplashActivityBase extends Activity {
    private FrameLayout container;

    public static void startSplash(Activity activity, Class<? extends SplashActivityBase> cls, boolean bottom, long timeout, String unitId) {
        activity.startActivity(new Intent(activity, cls)
                .putExtra("k_bottom", bottom).putExtra("k_timeout", timeout).putExtra("k_extra", unitId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        container = new FrameLayout(this);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (getIntent().getBooleanExtra("k_bottom", false)) {
            TextView strip = new TextView(this);
            strip.setText(getApplicationInfo().loadLabel(getPackageManager()));
            root.addView(strip);
        }
        setContentView(root);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, getIntent().getLongExtra("k_timeout", 0));
    }

    protected ViewGroup getContainer() {
        return container;
    }
}
