package com.huawei.wallet.business.fund.strategy.entrancestrategy;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class JumpStrategyFactory {

    /**
     * Holds one shared instance per type. If two strategies ever shared a type, the earlier one in
     * the list would win.
     */
    public static List<JumpStrategy> strategies = new ArrayList<JumpStrategy>() {
        {
            add(new JumpOnHomeTypeStrategy());
            add(new JumpOnH5TypeStrategy());
        }
    };

    /**
     * find strategy by type.
     *
     * @param type strategy type
     * @return the matching strategy, or null if none matches
     */
    public static JumpStrategy getStrategy(String type) {
        for (JumpStrategy jumpStrategy : strategies) {
            if (TextUtils.equals(type, jumpStrategy.getType())) {
                return jumpStrategy;
            }
        }
        // Reached for an unknown type or a null type, so callers must check for null.
        return null;
    }
}
