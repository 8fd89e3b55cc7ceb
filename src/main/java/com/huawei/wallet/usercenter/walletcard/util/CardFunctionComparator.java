/*
 * Orders card function entries for display. Explicit rank numbers from FunctionBean decide first.
 * Only when both ranks are 0 and both keys appear in functionRankMap does the fixed key order
 * apply. Any null bean, or bean without a FunctionBean, compares as equal.
 */
package com.huawei.wallet.usercenter.walletcard.util;

import com.huawei.wallet.passcommon.base.passcomponent.model.FunctionBean;
import com.huawei.wallet.usercenter.walletcard.entity.CardFunctionBean;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;

public class CardFunctionComparator implements Comparator<CardFunctionBean>, Serializable {
    private static final long serialVersionUID = 3123328148176350764L;
    /**
     * Fixed order for known keys, smallest first; for example "swipe" (1) sorts before "delete"
     * (11). Keys missing here never use this order.
     */
    public static HashMap<String, Integer> functionRankMap = new HashMap<String, Integer>() {
        {
            put("swipe", 1);
            put("edit", 2);
            put("query", 3);
            put("usage_record", 4);
            put("default", 5);
            put("art", 6);
            put("write", 7);
            put("quick_card", 8);
            put("swipe_improve", 9);
            put("help", 10);
            put("delete", 11);
            put("swipe_optimization", 12);
            put("learn", 13);
        }
    };

    @Override
    public int compare(CardFunctionBean cardFunctionBean, CardFunctionBean t1) {
        if (cardFunctionBean == null || t1 == null || cardFunctionBean.getFunctionBean() == null || t1.getFunctionBean() == null) {
            return 0;
        }
        FunctionBean functionBean = cardFunctionBean.getFunctionBean();
        FunctionBean functionBean2 = t1.getFunctionBean();
        int rank1 = functionBean.getRankNum();
        int rank2 = functionBean2.getRankNum();
        // without explicit ranks, fall back to the built-in order of known function keys
        if (rank1 != 0 || rank2 != 0 || !functionRankMap.containsKey(functionBean.getKey()) || !functionRankMap.containsKey(functionBean2.getKey())) {
            // Example: ranks 0 and 3 give -3, so the unranked entry sorts first. Two unknown keys,
            // both with rank 0, tie.
            return rank1 - rank2;
        }
        Integer num1 = functionRankMap.get(functionBean.getKey());
        Integer num2 = functionRankMap.get(functionBean2.getKey());
        // Both keys are known here; for example "edit" against "help" gives 2 - 10 = -8.
        return (num1 == null ? 0 : num1.intValue()) - (num2 == null ? 0 : num2.intValue());
    }
}
