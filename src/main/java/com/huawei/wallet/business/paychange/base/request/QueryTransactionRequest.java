/*
 * Queries a transaction's status using only fields inherited from PayChangeRequest, such as the
 * transaction ID.
 */
package com.huawei.wallet.business.paychange.base.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryTransactionRequest extends PayChangeRequest {
    // 查询交易状态不需要添加字段
}
