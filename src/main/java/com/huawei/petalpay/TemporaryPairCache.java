/*
 * Static single-slot cache pairing a string key with an InnerParams. Only the WeakReference refers
 * to the stored Pair, so the entry may be garbage collected at any time and later reads return
 * null.
 */
package com.huawei.petalpay;

import android.text.TextUtils;
import android.util.Pair;

import java.lang.ref.WeakReference;

public final class TemporaryPairCache {
    public static WeakReference<Pair<String, InnerParams>> cachedPair;
    public static String lastValue;

    public static InnerParams getCached(String str) {
        WeakReference<Pair<String, InnerParams>> weakReference = cachedPair;
        if (weakReference == null) {
            return null;
        }
        Pair<String, InnerParams> pair = weakReference.get();
        // No cache, a collected pair or a different key all return null; TextUtils.equals treats
        // two null keys as equal.
        if (pair == null || !TextUtils.equals(str, (CharSequence) pair.first)) {
            return null;
        }
        return pair.second;
    }

    public static String getLastValue() {
        String str = lastValue;
        // Both null and empty lastValue come back as "".
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public static void putCached(String str, InnerParams paymentOrderState) {
        cachedPair = new WeakReference<>(new Pair(str, paymentOrderState));
    }
}
