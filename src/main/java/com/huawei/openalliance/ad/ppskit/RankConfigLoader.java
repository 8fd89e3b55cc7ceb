package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.handlers.ConfigSpHandler;

/**
 * Holds the rank mode and flag the server last set, read once from the kit's settings.
 */
public final class RankConfigLoader {
    private static final byte[] LOCK = new byte[0];

    private static RankConfigLoader instance;

    /** Rank mode and rank flag; -1 and 0 until the server sets them. */
    private final int[] rankConfig = {-1, 0};

    private RankConfigLoader(Context context) {
        ConfigSpHandler.getInstance(context).loadRankConfig(rankConfig);
    }

    public static RankConfigLoader getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new RankConfigLoader(context.getApplicationContext());
            }
            return instance;
        }
    }
}
