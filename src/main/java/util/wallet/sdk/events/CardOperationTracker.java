package util.wallet.sdk.events;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

// When the last operation on each card ended (elapsed realtime, ms).
public enum CardOperationTracker {
    INSTANCE;

    private final Map<String, Long> finished = new HashMap<>();

    public synchronized void finish(String cardId) {
        finished.put(cardId, SystemClock.elapsedRealtime());
    }
}
