package com.huawei.hwddmp.utils;

import java.util.Objects;

/**
 * The utility of compare functions
 */
public class CompareUtils {
    /**
     * Compare two string
     * @param obj1 first string, may be null
     * @param obj2 second string, may be null
     * @return if equal, return true, otherwise return false
     */
    public static boolean equals(String obj1, String obj2) {
        // Null-safe: two nulls are equal, and a null against a non-null string is unequal.
        return Objects.equals(obj1, obj2);
    }
}
