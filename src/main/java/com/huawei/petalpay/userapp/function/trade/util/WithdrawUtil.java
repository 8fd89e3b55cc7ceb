/*
 * Classifies an account detail for withdrawal: a null detail is never debit or UnionPay debit; a
 * card is debit when its account type is DE, and UnionPay debit when it is also tagged
 * UNION_PAY_BIND.
 */
package com.huawei.petalpay.userapp.function.trade.util;

import android.text.TextUtils;

import com.huawei.petalpay.usercommon.base.bean.AccountDetail;

/**
 * 提现工具类
 */
public class WithdrawUtil {

    /**
     * 判断是否为银联借记卡
     * @param accountDetail
     * @return
     */
    public static boolean isUnionPayDebitCard(AccountDetail accountDetail) {
        if (accountDetail == null) {
            return false;
        }
        return "UNION_PAY_BIND".equals(accountDetail.getCardTag()) && isDebitCard(accountDetail);
    }

    /**
     * 判断是否为借记卡
     * @param accountDetail
     * @return
     */
    public static boolean isDebitCard(AccountDetail accountDetail) {
        if (accountDetail == null) {
            return false;
        }
        return TextUtils.equals("DE", accountDetail.getAccountType());
    }
}
