package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;

/**
 * Stand-in for the ad service's store of v3 ad content: like {@link ContentRecordDbHandler}, it
 * keeps no ad.
 */
public class ContentRecordHandler extends ContentRecordDbHandler {
    private static volatile ContentRecordHandler instance;

    protected ContentRecordHandler(Context context) {
        super(context);
    }

    public static ContentRecordHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (ContentRecordHandler.class) {
                if (instance == null) {
                    instance = new ContentRecordHandler(context);
                }
            }
        }
        return instance;
    }
}
