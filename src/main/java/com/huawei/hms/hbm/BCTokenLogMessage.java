package com.huawei.hms.hbm;

import android.content.Context;

/**
 * Holds the application context for the HBM kit's token log messages; set when HbmSdkService
 * is initialised.
 */
public final class BCTokenLogMessage {
    private static final BCTokenLogMessage INSTANCE = new BCTokenLogMessage();

    private Context context;

    private BCTokenLogMessage() {
    }

    public static BCTokenLogMessage getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
