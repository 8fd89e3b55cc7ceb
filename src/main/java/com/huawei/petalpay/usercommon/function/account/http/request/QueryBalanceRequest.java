/*
 * Balance query request that adds no fields, so all of its content comes from UserBaseRequest.
 */
package com.huawei.petalpay.usercommon.function.account.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 查询余额
 */
@KeepNotProguard
public class QueryBalanceRequest extends UserBaseRequest {
    public QueryBalanceRequest() {
    }
}
