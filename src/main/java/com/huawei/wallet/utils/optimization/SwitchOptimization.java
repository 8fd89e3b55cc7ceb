/*
 * Replaces a switch on keys with a map from key to function, built once from GenericKFData pairs.
 * invoke looks up the key and applies its function to the argument.
 */
package com.huawei.wallet.utils.optimization;

import android.util.Log;

import androidx.arch.core.util.Function;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SwitchOptimization {
    public static final String TAG = "SwitchOptimization";

    public Map<Object, Function<Object, Object>> functionMap;

    public SwitchOptimization(GenericKFData[] data) {
        // Null or empty input leaves functionMap null, so every later invoke logs an error and
        // returns null.
        if (data == null || data.length == 0) {
            Log.e(TAG, "Invalid parameter!");
            return;
        }

        long start = System.currentTimeMillis();
        Map<Object, Function<Object, Object>> tmpMap = new ConcurrentHashMap<>();
        for (int i = 0; i < data.length; i++) {
            GenericKFData kFdata = data[i];
            Object keyObj = kFdata.key;
            // Entries with a null key are skipped; a repeated key keeps the function from the last
            // entry that has it.
            if (keyObj != null) {
                tmpMap.put(keyObj, kFdata.function);
            }
        }
        functionMap = tmpMap;
        long end = System.currentTimeMillis();
        Log.d(TAG, "Init function cost " + (end - start));
    }

    public Object invoke(Object keyObj, Object param) {
        // A missing map, a null key or an unregistered key all return null, the same result as a
        // function that itself returns null.
        if (functionMap == null || keyObj == null || functionMap.get(keyObj) == null) {
            Log.e(TAG, "callFunc can't find by action");
            return null;
        }
        return functionMap.get(keyObj).apply(param);
    }
}
