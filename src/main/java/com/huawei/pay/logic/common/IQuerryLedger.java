package com.huawei.pay.logic.common;

import android.content.Context;

import java.io.Serializable;

/**
 * 查询个人账本信息
 */
public interface IQuerryLedger extends Serializable {

    /**
     * Query ledger information of a user.
     *
     * @param context:    Application context
     *
     * @param merchantId: Merchant ID.
     *
     * @param ledgerId:   Ledger ID.
     *
     * @param statTime:   Start time of the query range.
     *
     * @param endTime:    End time of the query range.
     *
     * @param payMethod:  Payment method.
     *
     * @return query result
     */
    String queryLedger(Context context, String merchantId, String ledgerId, String statTime,
                       String endTime, String payMethod);
}
