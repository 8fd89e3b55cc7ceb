package com.huawei.wallet.idcard.util;

public class TimeUtil {
    public static long getElapsedMillis(long startMillis) {
        // abs keeps the result non-negative if the wall clock moved backwards.
        return Math.abs(System.currentTimeMillis() - startMillis);
    }

    public static long getCurrentMillis() {
        return System.currentTimeMillis();
    }
}
