/*
 * Stand-in for the ad SDK's ad event log reporter (impressions, clicks, intents). The ad service
 * is not rebuilt, so reports are dropped; the several report forms the callers use are taken as
 * one method with any arguments.
 */
package com.huawei.openalliance.ad.processor;

import android.content.Context;

public final class BCTokenLogMessage {
    private BCTokenLogMessage() {
    }

    public static void report(Context context, Object... args) {
    }
}
