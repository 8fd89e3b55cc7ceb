/*
 * Holds a flag word, a bounded map from int keys to int lists, and an optional byte payload, and
 * flattens the map into one int array. putValues and setFastTransData check sizes before storing,
 * so the map keeps at most 64 keys of 1 to 64 values each and the payload stays within 1 to 4096
 * bytes. toIntArray works on a copy of the map, so puts made on other threads cannot change its
 * length between its sizing pass and its fill pass.
 */
package com.huawei.hwddmp.servicebus;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionAttribute {
    public static final String TAG = "SessionAttribute";

    /**
     * Counts both the two leading ints (flags, entry count) and the two ints (key, value count)
     * written before each entry's values.
     */
    public static final int HEADER_LENGTH = 2;
    public static final int MAX_LIST_SIZE = 64;
    public static final int MAX_MAP_SIZE = 64;
    public static final int MAX_FAST_DATA_SIZE = 4096;

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;

    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;
    public static final int CODE_SIX = 6;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;
    public static final int CODE_NINE = 9;
    public static final int CODE_TEN = 10;
    public static final int CODE_ELEVEN = 11;
    public static final int CODE_TWELVE = 12;
    public static final int CODE_FIFTEEN = 15;

    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;

    public static final int FLAG_NONE = 0;
    public static final int FLAG_DEFAULT = 1;

    public byte[] fastTransData;
    public int flags;
    /**
     * A concurrent map lets putValues run on one thread while toIntArray copies the map on
     * another.
     */
    public ConcurrentHashMap<Integer, Integer[]> valuesByKey;

    public SessionAttribute(int flags) {
        this.flags = flags;
        valuesByKey = new ConcurrentHashMap<Integer, Integer[]>();
        fastTransData = null;
    }

    /**
     * Layout: flags, entry count, then per entry: key, value count, values.
     */
    public int[] toIntArray() {
        // Both passes read this one copy, so the array sized in the first pass always fits what
        // the second pass writes. For example, flags 1 and {7:[1,2], 9:[5]} give length
        // 2+(2+2)+(2+1)=9 and a result such as [1,2,7,2,1,2,9,1,5]; entry order follows the copy's
        // iteration order.
        Map<Integer, Integer[]> snapshot = new HashMap<Integer, Integer[]>(valuesByKey);
        int length = HEADER_LENGTH;
        for (Map.Entry<Integer, Integer[]> entry : snapshot.entrySet()) {
            length = length + HEADER_LENGTH + entry.getValue().length;
        }

        int index = HEADER_LENGTH;
        int[] result = new int[length];
        result[0] = flags;
        result[1] = snapshot.size();

        for (Map.Entry<Integer, Integer[]> entry : snapshot.entrySet()) {
            Integer[] values = entry.getValue();
            result[index] = entry.getKey();
            result[index + 1] = values.length;

            index += HEADER_LENGTH;
            for (int i = 0; i < values.length; i++) {
                result[index + i] = values[i];
            }
            index += values.length;
        }

        return result;
    }

    public byte[] getFastTransData() {
        return fastTransData;
    }

    public void putValues(int key, int[] values) {
        if (values == null || values.length == 0) {
            Log.e(TAG, "value is empty");
            return;
        }

        if (values.length > MAX_LIST_SIZE) {
            Log.e(TAG, "list size error");
            return;
        }

        // The cap only blocks new keys, so a full map still accepts a replacement list for a key
        // it already holds.
        if (valuesByKey.size() >= MAX_MAP_SIZE && !valuesByKey.containsKey(key)) {
            Log.e(TAG, "map size error");
            return;
        }

        // Boxing into a new array means later changes to the caller's int[] do not reach the map.
        Integer[] integerValue = new Integer[values.length];
        for (int i = 0; i < values.length; i++) {
            integerValue[i] = values[i];
        }

        valuesByKey.put(key, integerValue);
    }

    public boolean setFastTransData(byte[] fastTransData) {
        // Rejected input leaves any earlier payload in place and reports false.
        if (fastTransData == null || fastTransData.length == 0) {
            Log.e(TAG, "fastTransData is empty");
            return false;
        }

        if (fastTransData.length > MAX_FAST_DATA_SIZE) {
            Log.e(TAG, "fast trans data size error");
            return false;
        }

        // The array is stored by reference, so later changes by the caller show through
        // getFastTransData.
        this.fastTransData = fastTransData;
        return true;
    }
}
