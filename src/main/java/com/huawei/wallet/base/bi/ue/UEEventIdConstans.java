package com.huawei.wallet.base.bi.ue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The event ids that UEReportUtils reports to the system event log, by the callers' keys 0 to 12.
 * The system's own numbers for these events are not in the tree, so each key is reported under
 * its own number.
 */
public final class UEEventIdConstans {
    public static final Map<Integer, Integer> EVENT_ID_MAP;

    static {
        Map<Integer, Integer> map = new HashMap<>();
        for (int key = 0; key <= 12; key++) {
            map.put(key, key);
        }
        EVENT_ID_MAP = Collections.unmodifiableMap(map);
    }

    private UEEventIdConstans() {
    }
}
