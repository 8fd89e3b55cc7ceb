package dalravex.idcard;

import android.util.Log;

/** Debug output of the scan page. */
final class DebugLog {
    private static final String TAG = "IDCard";

    private DebugLog() {
    }

    static void log(String message) {
        Log.d(TAG, message);
    }
}
