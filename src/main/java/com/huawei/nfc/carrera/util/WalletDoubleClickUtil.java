/*
 * Debounces repeated UI clicks. Each check reads the current time and compares it with the last
 * accepted click stored for an int key (SparseArray), a String key (HashMap) or one global
 * timestamp. It reports a repeat when the gap is within the window, which is 500 ms by default.
 * Only accepted clicks update the stored time, so rejected repeats do not extend the window. The
 * per-key caches clear themselves when they pass 50 entries, or when 10 seconds have passed since
 * the last clear and no click came in the last 500 ms.
 */
package com.huawei.nfc.carrera.util;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class WalletDoubleClickUtil {
    public static final int MAX_CLICK_CACHE_SIZE = 50;
    public static final long ONE_SECOND_MILLIS = 1000;
    public static final long TEN_SECONDS_MILLIS = 10000;

    /**
     * Starts at 0, so the first putStringClick meets the time condition, clears the still-empty
     * map and sets this to the click time.
     */
    public static long stringCacheResetTime = 0;
    public static long intCacheResetTime = 0;
    public static SparseArray<Long> intClickCache = new SparseArray<>();
    public static Map<String, Long> stringClickCache = new HashMap();
    /**
     * The latest click put for any String key, not per key; it gates the time-based clear.
     */
    public static long lastStringClickTime = 0;
    public static long lastIntClickTime = 0;
    /**
     * Shared by isRepeatGlobalClickWithin and the no-argument isFastClick. It starts at 0, so the
     * first check is never a repeat.
     */
    public static long lastGlobalClickTime = 0;
    public static final long DEFAULT_CLICK_WINDOW_MILLIS = 500;

    // Clears the cache when it has gone stale or grown too large, then records the click
    public static void putStringClick(String key, long clickTime) {
        // The second time condition holds off a clear until no String click has been recorded for
        // 500 ms, so a key clicked just before still counts as a repeat within the default window.
        // Size is checked before the put, so the map can grow to 51 entries; the next put then
        // clears it and leaves 1.
        if ((timeDiff(clickTime, stringCacheResetTime) > 10000 && timeDiff(clickTime, lastStringClickTime) > DEFAULT_CLICK_WINDOW_MILLIS) || stringClickCache.size() > 50) {
            stringCacheResetTime = clickTime;
            stringClickCache.clear();
        }
        lastStringClickTime = clickTime;
        stringClickCache.put(key, Long.valueOf(clickTime));
    }

    public static void putIntClick(int key, long clickTime) {
        // Same rules as putStringClick, applied to intClickCache with its own reset and last-click
        // times.
        if ((timeDiff(clickTime, intCacheResetTime) > 10000 && timeDiff(clickTime, lastIntClickTime) > DEFAULT_CLICK_WINDOW_MILLIS) || intClickCache.size() > 50) {
            intCacheResetTime = clickTime;
            intClickCache.clear();
        }
        lastIntClickTime = clickTime;
        intClickCache.put(key, Long.valueOf(clickTime));
    }

    public static long timeDiff(long first, long second) {
        // Absolute difference, so a clock set backwards also counts as time passed.
        return Math.abs(first - second);
    }

    public static boolean isRepeatGlobalClick() {
        return isRepeatGlobalClickWithin(DEFAULT_CLICK_WINDOW_MILLIS);
    }

    public static boolean isRepeatGlobalClickWithin(long duration) {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: last accepted click at 1000 and duration 500. At 1400 the gap of 400 is a
        // repeat and the stored time stays 1000; at 1600 the gap of 600 is accepted and 1600 is
        // stored. A gap exactly equal to duration counts as a repeat.
        if (Math.abs(currentTimeMillis - lastGlobalClickTime) > duration) {
            lastGlobalClickTime = currentTimeMillis;
            return false;
        }
        return true;
    }

    public static boolean isRepeatIntClick(int cachekey) {
        return isRepeatIntClickWithin(cachekey, DEFAULT_CLICK_WINDOW_MILLIS);
    }

    public static boolean isRepeatIntClickWithin(int cachekey, long duration) {
        long currentTimeMillis = System.currentTimeMillis();
        // A key never seen, or lost when the cache cleared, is always accepted and recorded.
        if (intClickCache.indexOfKey(cachekey) < 0) {
            putIntClick(cachekey, currentTimeMillis);
            return false;
        } else if (timeDiff(currentTimeMillis, intClickCache.get(cachekey).longValue()) > duration) {
            putIntClick(cachekey, currentTimeMillis);
            return false;
        } else {
            return true;
        }
    }

    public static boolean isRepeatStringClick(String cachekey) {
        return isRepeatStringClickWithin(cachekey, DEFAULT_CLICK_WINDOW_MILLIS);
    }

    public static boolean isRepeatStringClickWithin(String cachekey, long duration) {
        long currentTimeMillis = System.currentTimeMillis();
        // Same flow as isRepeatIntClickWithin, using stringClickCache and putStringClick.
        if (!stringClickCache.containsKey(cachekey)) {
            putStringClick(cachekey, currentTimeMillis);
            return false;
        } else if (timeDiff(currentTimeMillis, stringClickCache.get(cachekey).longValue()) > duration) {
            putStringClick(cachekey, currentTimeMillis);
            return false;
        } else {
            return true;
        }
    }

    // Other names callers use for the checks above.
    public static boolean isDoubleClick(int key) {
        return isRepeatIntClick(key);
    }

    public static boolean isFastDoubleClick(int key) {
        return isRepeatIntClick(key);
    }

    public static boolean isFastClick(int key) {
        return isRepeatIntClick(key);
    }

    public static boolean isFastClickById(int key) {
        return isRepeatIntClick(key);
    }

    public static boolean isDoubleClickById(int key) {
        return isRepeatIntClick(key);
    }

    public static boolean isDoubleClick(String key) {
        return isRepeatStringClick(key);
    }

    /**
     * Goes through isDoubleClick(String), so it lands on isRepeatStringClick with the 500 ms
     * window.
     */
    public static boolean isDoubleClicked(String key) {
        return isDoubleClick(key);
    }

    public static boolean isFastClick(String key) {
        return isRepeatStringClick(key);
    }

    public static boolean isFastDoubleClick(String key) {
        return isRepeatStringClick(key);
    }

    public static boolean isFastClickByTag(String key) {
        return isRepeatStringClick(key);
    }

    public static boolean isDoubleClickByTag(String key) {
        return isRepeatStringClick(key);
    }

    public static boolean isFastClickForKey(String key) {
        return isRepeatStringClick(key);
    }

    public static boolean isFastClickByKey(String key) {
        return isRepeatStringClick(key);
    }

    public static boolean isDoubleClick(int key, long duration) {
        return isRepeatIntClickWithin(key, duration);
    }

    public static boolean isFastClick(int key, long duration) {
        return isRepeatIntClickWithin(key, duration);
    }

    public static boolean isDoubleClickWithin(int key, long duration) {
        return isRepeatIntClickWithin(key, duration);
    }

    public static boolean isDoubleClickWithInterval(int key, long duration) {
        return isRepeatIntClickWithin(key, duration);
    }

    public static boolean isDoubleClickById(int key, long duration) {
        return isRepeatIntClickWithin(key, duration);
    }

    public static boolean isDoubleClick(String key, long duration) {
        return isRepeatStringClickWithin(key, duration);
    }

    public static boolean isFastDoubleClick(String key, long duration) {
        return isRepeatStringClickWithin(key, duration);
    }

    public static boolean isDoubleClickByTag(String key, long duration) {
        return isRepeatStringClickWithin(key, duration);
    }

    public static boolean isFastClick(String key, long duration) {
        return isRepeatStringClickWithin(key, duration);
    }

    public static boolean isDoubleClickWithin(String key, long duration) {
        return isRepeatStringClickWithin(key, duration);
    }

    public static boolean isDoubleClickInInterval(String key, long duration) {
        return isRepeatStringClickWithin(key, duration);
    }

    public static boolean isDoubleClickInGroup(String key, long duration) {
        return isRepeatStringClickWithin(key, duration);
    }

    public static boolean isRepeatStringClick(String key, long duration) {
        return isRepeatStringClickWithin(key, duration);
    }

    /**
     * Unlike the keyed forms, this uses the single global timestamp. Any control that calls it
     * within 500 ms of another accepted call therefore counts as a repeat.
     */
    public static boolean isFastClick() {
        return isRepeatGlobalClick();
    }
}
