package com.lt.plugin;

import android.content.Context;

/** Stand-in for the host's plug-in API: a plug-in that the host may ask for the consent dialog. */
public interface AgreementPlugin {
    void showAgreementDialog(Context context, ResultCallback<Boolean> callback);
}
