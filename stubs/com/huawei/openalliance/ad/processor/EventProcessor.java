/*
 * Stand-in for the ad SDK's ad event processor. Ad events go to the ad service, which is not
 * rebuilt, so the events are dropped. The ad content arguments are taken as any object because
 * they are not read.
 */
package com.huawei.openalliance.ad.processor;

import android.content.Context;

import java.util.List;

public final class EventProcessor {
    private EventProcessor() {
    }

    public static void reportClose(Context context, Object adContent, int closeType, int reason, List<String> keyWords) {
    }

    public static void reportPlay(Context context, Object adContent, String eventType, Long startTime, Long endTime,
            Integer startProgress, Integer endProgress) {
    }

    public static void reportEvent(Context context, Object contentRecord, String eventType, Long startTime, Long endTime,
            Integer startProgress, Integer endProgress) {
    }
}
