/*
 * Maps an OS version string of the form prefix_version to an integer level. It prefix-matches the
 * part after the first underscore against a fixed table, scanned top to bottom, and the first
 * match wins. A string with no underscore, or no matching entry, yields 0.
 */
package com.huawei.appgallery.base.os.impl;

import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.List;

public final class EmuiVersionToSdkInt {
    /**
     * Order matters: "3.0.5" must come before "3.0", because "3.0.5" also starts with "3.0" and
     * would otherwise map to 7 instead of 8.
     */
    public static final List<PairVersion<String, Integer>> VERSION_MAP = new ArrayList<>();

    static {
        VERSION_MAP.add(new PairVersion<>("5.1", 13));
        VERSION_MAP.add(new PairVersion<>("5.0", 11));
        VERSION_MAP.add(new PairVersion<>("4.1", 10));
        VERSION_MAP.add(new PairVersion<>("4.0", 9));
        VERSION_MAP.add(new PairVersion<>("3.1", 8));
        VERSION_MAP.add(new PairVersion<>("3.0.5", 8));
        VERSION_MAP.add(new PairVersion<>("3.0", 7));
        VERSION_MAP.add(new PairVersion<>("2.3", 6));
        VERSION_MAP.add(new PairVersion<>("2.0", 5));
        VERSION_MAP.add(new PairVersion<>("1.6", 3));
        VERSION_MAP.add(new PairVersion<>("1.5", 2));
        VERSION_MAP.add(new PairVersion<>("1.0", 1));
    }

    /**
     * osVersion must be non-null. Example: "X_4.1.2" leaves "4.1.2", which first matches "4.1" and
     * returns 10.
     */
    public static int getSdkIntFromEmui(String osVersion) {

        int separatorIndex = osVersion.indexOf('_');
        if (separatorIndex != -1) {
            String realOsVersion = SafeString.substring(osVersion, separatorIndex + 1);
            for (PairVersion<String, Integer> pair : VERSION_MAP) {
                if (realOsVersion.startsWith((String) PairVersion.getFirst(pair))) {
                    return (Integer) PairVersion.getSecond(pair);
                }
            }
        }
        return 0;
    }

    public static class PairVersion<F, S> {
        public final F first;
        public final S second;

        private PairVersion(F first, S second) {
            this.first = first;
            this.second = second;
        }

        public static Object getFirst(PairVersion version) {
            return version.first;
        }

        public static Object getSecond(PairVersion version) {
            return version.second;
        }
    }
}
