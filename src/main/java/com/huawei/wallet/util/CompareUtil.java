/*
 * Tests whether a value equals any entry of a varargs list; a null or empty list gives false.
 */
package com.huawei.wallet.util;

import android.text.TextUtils;

public class CompareUtil {
    public static boolean containsInt(int ori, int... rest) {
        if (rest != null) {
            if (rest.length != 0) {
                for (int res : rest) {
                    if (ori == res) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean containsString(String ori, String... rest) {
        // An empty or null ori gives false even when rest contains "" or null.
        if (TextUtils.isEmpty(ori)) {
            return false;
        }
        if (rest != null) {
            if (rest.length != 0) {
                for (String res : rest) {
                    if (TextUtils.equals(ori, res)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
