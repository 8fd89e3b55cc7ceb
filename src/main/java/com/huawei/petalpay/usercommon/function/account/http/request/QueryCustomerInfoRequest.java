/*
 * Customer info query request with no fields of its own; all of its content comes from
 * UserBaseRequest.
 */
package com.huawei.petalpay.usercommon.function.account.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 查询账户状态等信息
 */
@KeepNotProguard
public class QueryCustomerInfoRequest extends UserBaseRequest {
    public QueryCustomerInfoRequest() {
    }
}
