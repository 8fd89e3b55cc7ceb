package com.huawei.wallet.business.paychange.base.common;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;

import java.io.Serializable;
import java.util.Comparator;

public class BindSignCardListComparator implements Serializable, Comparator<BindCardInfo> {
    private static final long serialVersionUID = 4538439925714419908L;

    /**
     * Cards with a sign flag of "3" or "1" are ordered after all other cards; cards in the same
     * group compare as equal.
     */
    @Override
    public int compare(BindCardInfo lhs, BindCardInfo rhs) {
        return Integer.compare(signRank(lhs), signRank(rhs));
    }

    private static int signRank(BindCardInfo card) {
        return ("3".equals(card.getIsSign()) || "1".equals(card.getIsSign())) ? 1 : 0;
    }
}
