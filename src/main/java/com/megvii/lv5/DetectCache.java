package com.megvii.lv5;

/** Data kept from the running detection; cleared when it ends. */
public final class DetectCache {
    public static volatile byte[] cachedData;

    private DetectCache() {
    }
}
