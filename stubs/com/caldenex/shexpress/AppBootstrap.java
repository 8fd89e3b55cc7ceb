// Stand-in for com.caldenex.shexpress.AppBootstrap (the partner's banking module): starts the
// module: keeps the app context and its log.
package com.caldenex.shexpress;

import android.content.Context;

import com.caldenex.foundation.android.utils.network.NetworkMonitor;

import java.util.logging.Logger;

public final class AppBootstrap {
    public static final Logger logger = Logger.getLogger("shexpress");

    private AppBootstrap() {
    }

    public static void initialize(Context context) {
        AppContext.getInstance().init(context);
        NetworkMonitor.init(context);
    }

    public static void reportError() {
        logger.warning("input error");
    }
}
