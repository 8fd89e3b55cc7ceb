/*
 * Orders PayTypeInfo items by isAble alone, so usable entries come first and items with the same
 * flag compare equal.
 */
package com.huawei.wallet.business.paychange.function.repayment.util;

import com.huawei.pay.model.PayTypeInfo;

import java.io.Serializable;
import java.util.Comparator;


public class RepaymentPayTypeComparator  implements Comparator<PayTypeInfo>, Serializable {

    private static final long serialVersionUID = 6961904812747538277L;

    // usable pay types sort before unusable ones
    @Override
    public int compare(PayTypeInfo source,PayTypeInfo target) {
        // Example: source usable and target not gives 0 - 1 = -1, so source sorts first.
        int sourceAble = source.isAble() ? 1 : 0;
        return (target.isAble() ? 1 : 0) - sourceAble;
    }
}
