package util.wallet.sdk.timing;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import util.logging.SecureLogger;

// Named start/end marks of the SDK start-up, logged as durations.
public final class TimingUtils {
    private static final String TAG = "TimingUtils";
    private static final Map<String, Long> STARTS = new HashMap<>();

    private TimingUtils() {
    }

    public static synchronized void reset() {
        STARTS.clear();
    }

    public static synchronized void markStart(String name) {
        STARTS.put(name, SystemClock.elapsedRealtime());
    }

    public static synchronized void markEnd(String name) {
        Long start = STARTS.remove(name);
        if (start != null) {
            SecureLogger.logDebug(TAG, name + ": " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
