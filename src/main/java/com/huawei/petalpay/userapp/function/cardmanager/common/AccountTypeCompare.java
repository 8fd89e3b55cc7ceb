/*
 * Sorts accounts so that those matching a chosen account type come first. After that, ties break
 * in this order: isAgmtCard, UnionPay-bound, isHwpCard, signed, isSupport, then last update time
 * with newest first. Each key returns as soon as the two accounts differ. Two Hwp cards that tie
 * on every earlier key count as equal.
 */
package com.huawei.petalpay.userapp.function.cardmanager.common;

import android.text.TextUtils;

import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.util.AccountDetailUtil;

import java.io.Serializable;
import java.util.Comparator;

public class AccountTypeCompare implements Comparator<AccountDetail>, Serializable {

    /**
     * Default type used whenever the constructor receives anything other than the two accepted
     * codes.
     */
    private String accountType = "DE";

    /**
     * Only "DE" or "CR" replace the default. For example, new AccountTypeCompare("XX") or a null
     * argument both keep "DE".
     */
    public AccountTypeCompare(String accountType) {
        if (TextUtils.equals("DE", accountType) || TextUtils.equals("CR", accountType)) {
            this.accountType = accountType;
        }
    }

    @Override
    public int compare(AccountDetail o1, AccountDetail o2) {
        // accountType is never null here, so an account whose own type is null never counts as the
        // chosen type.
        boolean isCurrentType1 = TextUtils.equals(accountType, o1.getAccountType());
        boolean isCurrentType2 = TextUtils.equals(accountType, o2.getAccountType());

        // cards of the chosen account type come first
        if (isCurrentType1 && !isCurrentType2) {
            return -1;
        } else if (!isCurrentType1 && isCurrentType2) {
            return 1;
        }

        if (PetalPayCardUtil.isAgmtCard(o1) && !PetalPayCardUtil.isAgmtCard(o2)) {
            return -1;
        } else if (!PetalPayCardUtil.isAgmtCard(o1) && PetalPayCardUtil.isAgmtCard(o2)) {
            return 1;
        }

        if (PetalPayCardUtil.isUnionPayBindCard(o1) && !PetalPayCardUtil.isUnionPayBindCard(o2)) {
            return -1;
        } else if (!PetalPayCardUtil.isUnionPayBindCard(o1) && PetalPayCardUtil.isUnionPayBindCard(o2)) {
            return 1;
        }

        if (AccountDetailUtil.isHwpCard(o1) && !AccountDetailUtil.isHwpCard(o2)) {
            return -1;
        } else if (!AccountDetailUtil.isHwpCard(o1) && AccountDetailUtil.isHwpCard(o2)) {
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

        // Hwp cards that are still tied skip the time comparison and return 0, so a stable sort
        // keeps them in their input order.
        if (AccountDetailUtil.isHwpCard(o1) && AccountDetailUtil.isHwpCard(o2)) {
            return 0;
        }

        // Here an empty update time sorts after a non-empty one. If o2's time is empty and o1's is
        // not, the result is -1 and o1 goes first. Two empty times tie.
        if (TextUtils.isEmpty(o2.getLastUpdateTime())) {
            return TextUtils.isEmpty(o1.getLastUpdateTime()) ? 0 : -1;
        }

        if (TextUtils.isEmpty(o1.getLastUpdateTime())) {
            return 1;
        }
        // Lexicographic compare in reverse order, so the larger time string sorts first. This
        // works only when all times share one format.
        return o2.getLastUpdateTime().compareTo(o1.getLastUpdateTime());
    }
}
