/*
 * Returns the first jump strategy whose isMatch accepts the given promotion and organ response.
 * Strategies are checked in the order they were added, and null is returned when none match.
 */
package com.huawei.wallet.business.fund.strategy.h5jumpstrategy;

import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.entity.PromotionInfo;

import java.util.ArrayList;
import java.util.List;

public class H5JumpStrategyFactory {
    /**
     * As written, the three match tests cover separate combinations of title presence, organ
     * membership and promotion content, so at most one of them accepts a given input.
     */
    private static List<H5JumpStrategy> strategies = new ArrayList<H5JumpStrategy>() {
        {
            add(new MainActivityJumpStrategy());
            add(new RandomMainActivityJumpStrategy());
            add(new PromotionActivityJumpStrategy());
        }
    };

    public static H5JumpStrategy findStrategy(PromotionInfo actPromotionInfo, FundSupportOrganResponse response) {
        for (H5JumpStrategy item : strategies) {
            if (item.isMatch(actPromotionInfo, response)) {
                return item;
            }
        }

        return null;
    }
}
