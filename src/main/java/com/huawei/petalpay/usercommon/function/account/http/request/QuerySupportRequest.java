/*
 * Support query request that declares nothing beyond UserBaseRequest, so it carries only the
 * inherited content.
 */
package com.huawei.petalpay.usercommon.function.account.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 查询当前账户是否支持
 */
@KeepNotProguard
public class QuerySupportRequest extends UserBaseRequest {

    public QuerySupportRequest() {
    }
}
