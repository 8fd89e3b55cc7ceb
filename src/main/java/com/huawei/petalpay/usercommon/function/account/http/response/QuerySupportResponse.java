/*
 * Support query result that adds one boolean to BaseResponse; isSupport returns false until
 * setSupport(true) is called, since boolean fields start as false.
 */
package com.huawei.petalpay.usercommon.function.account.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 查询当前账户是否支持
 */
@KeepNotProguard
public class QuerySupportResponse extends BaseResponse {

    /**
     * 是否支持
     */
    private boolean isSupport;

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }
}
