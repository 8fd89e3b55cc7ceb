package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When each slot's third-party (tpt) data was last refreshed, kept in preferences.
 */
public final class TptSpHandler {
    private static final String SP_NAME = "pps_tpt_sp";

    private static volatile TptSpHandler instance;

    private final SharedPreferences prefs;

    private TptSpHandler(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        prefs = app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static TptSpHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (TptSpHandler.class) {
                if (instance == null) {
                    instance = new TptSpHandler(context);
                }
            }
        }
        return instance;
    }

    public void updateTime(String slotId, long time) {
        prefs.edit().putLong(slotId, time).apply();
    }

    public long getTime(String slotId) {
        return prefs.getLong(slotId, 0L);
    }
}
