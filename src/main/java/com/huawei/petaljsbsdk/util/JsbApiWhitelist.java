/*
 * Fixed set of four API names, read-only after class load; add or remove throws
 * UnsupportedOperationException.
 */
package com.huawei.petaljsbsdk.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JsbApiWhitelist {
    public static final Set<String> API_WHITELIST = Collections.unmodifiableSet(new HashSet<String>() {
        {
            add("isSupport");
            add("getVersion");
            add("doPayAction");
            add("getSupportJsbSceneType");
        }
    });
}
