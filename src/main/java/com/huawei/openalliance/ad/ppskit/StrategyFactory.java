/*
 * Maps frequency type numbers to strategy instances and caches each one behind a SoftReference, so
 * it is rebuilt after the garbage collector clears it. dispatchToAll runs onEvent for every listed
 * type, so one call purges the stored records of all those types for a content id.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class StrategyFactory {

    /**
     * These are the types dispatchToAll visits; 3, 9, 8 and 13 have no dedicated class and become
     * TypedFrequencyStrategy instances.
     */
    private static List<Integer> supportedTypes = new ArrayList<>();
    private static ConcurrentHashMap<Integer, SoftReference<FrequencyStrategy>> strategyCache = new ConcurrentHashMap<>();

    static {
        supportedTypes.add(1);
        supportedTypes.add(16);
        supportedTypes.add(-1);
        supportedTypes.add(60);
        supportedTypes.add(7);
        supportedTypes.add(3);
        supportedTypes.add(9);
        supportedTypes.add(12);
        supportedTypes.add(8);
        supportedTypes.add(13);
        supportedTypes.add(18);
    }

    public static FrequencyStrategy getStrategy(Context context, int frequencyType) {
        SoftReference<FrequencyStrategy> softRef = strategyCache.get(frequencyType);
        // A missing entry and a cleared reference both lead to a new instance being created and
        // cached. If two threads arrive at once, each may create one, and the later put replaces
        // the earlier one.
        FrequencyStrategy strategy = softRef != null ? softRef.get() : null;
        if (strategy == null) {
            strategy = createStrategy(context, frequencyType);
            strategyCache.put(frequencyType, new SoftReference(strategy));
        }
        return strategy;
    }

    public static void dispatchToAll(String contentId, Context context) {
        // A null context returns without dispatching to any strategy.
        if (context == null) {
            return;
        }
        for (Integer type : supportedTypes) {
            getStrategy(context, type).onEvent(contentId);
        }
    }

    private static FrequencyStrategy createStrategy(Context context, int frequencyType) {
        FrequencyStrategy strategy;
        switch (frequencyType) {
            case 1:
            case 16:
            case 18:
                strategy = new ReduceDisturbStrategy(context, frequencyType);
                break;
            case 7:
                strategy = new ExpireRecordStrategy7(context);
                break;
            case 60:
                strategy = new ExpireRecordStrategy60(context);
                break;
            case 12:
                strategy = new ExpireRecordStrategy(context);
                break;
            case -1:
                strategy = new DefaultFrequencyStrategy(context);
                break;
            // Any type not listed above, including types absent from supportedTypes, gets a
            // TypedFrequencyStrategy that carries that type.
            default:
                strategy = new TypedFrequencyStrategy(context, frequencyType);
        }
        return strategy;
    }
}
