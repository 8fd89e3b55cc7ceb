/*
 * Orders cards for withdrawal selection. Cards that are signed or UnionPay-bound sort ahead of the
 * rest, and within each group the card with the later update time comes first.
 */
package com.huawei.petalpay.userapp.function.cardmanager.common;

import com.huawei.petalpay.usercommon.base.bean.AccountDetail;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders signed or UnionPay-bound cards first, then by last update time, newest first
 */
public class WithdrawDECardSelectedCompare implements Comparator<AccountDetail>, Serializable {
    /**
     * A card counts as preferred if either its sign flag is set or its tag is UNION_PAY_BIND.
     */
    private boolean isSignOrUnionPayBind(AccountDetail accountDetail) {
        return accountDetail.isSign() || PetalPayCardUtil.isUnionPayBindCard(accountDetail);
    }

    @Override
    public int compare(AccountDetail o1, AccountDetail o2) {
        if (isSignOrUnionPayBind(o1) && !isSignOrUnionPayBind(o2)) {
            return -1;
        } else if (!isSignOrUnionPayBind(o1) && isSignOrUnionPayBind(o2)) {
            return 1;
        } else {
            // The arguments are reversed for descending order: when o2 was updated later the
            // result is positive, so o2 sorts ahead of o1.
            return o2.getLastUpdateTime().compareTo(o1.getLastUpdateTime());
        }
    }
}
