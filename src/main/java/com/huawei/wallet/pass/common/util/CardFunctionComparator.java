/*
 * Orders card functions by rank number, ascending; when either bean or its function bean is null,
 * the pair counts as equal.
 */
package com.huawei.wallet.pass.common.util;

import com.huawei.wallet.pass.membership.common.model.CardFunctionBean;

import java.io.Serializable;
import java.util.Comparator;

public class CardFunctionComparator implements Comparator<CardFunctionBean>, Serializable {
    private static final long serialVersionUID = 3123328148176350764L;

    public int compare(CardFunctionBean functionBeanLeft, CardFunctionBean functionBeanRight) {
        if (functionBeanLeft == null || functionBeanRight == null || functionBeanLeft.getFunctionBean() == null || functionBeanRight.getFunctionBean() == null) {
            return 0;
        }
        // Example: ranks 2 and 5 give -3, so rank 2 sorts first.
        return functionBeanLeft.getFunctionBean().getRankNum() - functionBeanRight.getFunctionBean().getRankNum();
    }
}
