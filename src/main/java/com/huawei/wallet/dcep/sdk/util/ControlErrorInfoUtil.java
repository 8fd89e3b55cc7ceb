/*
 * Holds two static lookup tables, filled once at class load. They translate an integer code into a
 * second integer code or into a short string, with a fixed fallback for unknown codes.
 */
package com.huawei.wallet.dcep.sdk.util;

import java.util.HashMap;
import java.util.Map;

public class ControlErrorInfoUtil {
    public static Map<Integer, Integer> codeMap = new HashMap<>();
    public static Map<Integer, String> messageMap = new HashMap<>();

    static {
        // codeMap sends 0→0, 1→2, 2→3 and 3→4. messageMap sends 0→"1", 1→"0", 2→"2", 3→"3" and
        // 4→"2".
        Map<Integer, Integer> map = codeMap;
        Integer valueOf = Integer.valueOf(0);
        map.put(valueOf, valueOf);
        Map<Integer, Integer> map2 = codeMap;
        Integer valueOf2 = Integer.valueOf(2);
        map2.put(Integer.valueOf(1), valueOf2);
        Map<Integer, Integer> map3 = codeMap;
        Integer valueOf3 = Integer.valueOf(3);
        map3.put(Integer.valueOf(2), valueOf3);
        Map<Integer, Integer> map4 = codeMap;
        Integer valueOf4 = Integer.valueOf(4);
        map4.put(Integer.valueOf(3), valueOf4);
        messageMap.put(valueOf, "1");
        messageMap.put(Integer.valueOf(1), "0");
        messageMap.put(valueOf2, "2");
        messageMap.put(valueOf3, "3");
        messageMap.put(valueOf4, "2");
    }

    /**
     * Any key not in messageMap gives "0". For example, 3 gives "3" and 7 gives "0".
     */
    public static String getMessage(int i) {
        return messageMap.containsKey(Integer.valueOf(i)) ? messageMap.get(Integer.valueOf(i)) : "0";
    }

    /**
     * Unknown codes, and keys mapped to null, both give 1. For example, getMappedCode(2) is 3 and
     * getMappedCode(9) is 1.
     */
    public static int getMappedCode(int i) {
        if (codeMap.containsKey(Integer.valueOf(i))) {
            Integer num = codeMap.get(Integer.valueOf(i));
            return num == null ? 1 : num.intValue();
        }
        return 1;
    }
}
