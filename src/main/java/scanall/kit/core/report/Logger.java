package scanall.kit.core.report;

import android.util.Log;

/**
 * The scan screen's log.
 */
public final class Logger {
    private static final String TAG = "ScanAll";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
