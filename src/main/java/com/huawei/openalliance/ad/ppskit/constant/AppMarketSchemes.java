/*
 * Holds one app market URI scheme string in a read-only set. The static block fills the private
 * HashSet before MARKET_SCHEMES wraps it as an unmodifiable view.
 */
package com.huawei.openalliance.ad.ppskit.constant;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AppMarketSchemes {
    private static final String APP_MARKET_SCHEME = "market:com.huawei.appmarket";

    private static final Set<String> MARKET_SCHEME_SET;

    static {
        MARKET_SCHEME_SET = new HashSet<String>();
        MARKET_SCHEME_SET.add(APP_MARKET_SCHEME);
    }

    public static final Set<String> MARKET_SCHEMES = Collections
            .unmodifiableSet(MARKET_SCHEME_SET);

}
