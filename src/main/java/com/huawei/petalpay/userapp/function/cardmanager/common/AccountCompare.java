/*
 * Sorts AccountDetail entries through a chain of tie-breakers, each returning as soon as the two
 * accounts differ. The order is: isSupportedCard first, then UnionPay-bound cards, then signed,
 * then isSupport, and finally last update time, newest first. The comparator keeps no state.
 */
package com.huawei.petalpay.userapp.function.cardmanager.common;

import android.text.TextUtils;

import com.huawei.petalpay.usercommon.base.bean.AccountDetail;

import java.io.Serializable;
import java.util.Comparator;

public class AccountCompare implements Comparator<AccountDetail>, Serializable {

    @Override
    public int compare(AccountDetail o1, AccountDetail o2) {
        if (PetalPayCardUtil.isSupportedCard(o1) && !PetalPayCardUtil.isSupportedCard(o2)) {
            return -1;
        } else if (!PetalPayCardUtil.isSupportedCard(o1) && PetalPayCardUtil.isSupportedCard(o2)) {
            return 1;
        }

        if (PetalPayCardUtil.isUnionPayBindCard(o1) && !PetalPayCardUtil.isUnionPayBindCard(o2)) {
            return -1;
        } else if (!PetalPayCardUtil.isUnionPayBindCard(o1) && PetalPayCardUtil.isUnionPayBindCard(o2)) {
            return 1;
        }

        if (o1.isSign() && !o2.isSign()) {
            return -1;
        } else if (!o1.isSign() && o2.isSign()) {
            return 1;
        }

        if (o1.isSupport() && !o2.isSupport()) {
            return -1;
        } else if (!o1.isSupport() && o2.isSupport()) {
            return 1;
        }

        // An empty update time sorts before a non-empty one, and two empty times tie.
        if (TextUtils.isEmpty(o1.getLastUpdateTime())) {
            return TextUtils.isEmpty(o2.getLastUpdateTime()) ? 0 : -1;
        }
        if (TextUtils.isEmpty(o2.getLastUpdateTime())) {
            return 1;
        }
        // Compares the strings in reverse, so the larger string comes first. For example, with o1
        // = "5" and o2 = "9" the result is positive and o2 goes first. The comparison is
        // lexicographic, so it only orders times correctly when they share one fixed-width format.
        return o2.getLastUpdateTime().compareTo(o1.getLastUpdateTime());
    }
}
