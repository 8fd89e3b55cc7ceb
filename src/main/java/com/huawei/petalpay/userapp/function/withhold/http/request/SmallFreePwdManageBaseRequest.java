/*
 * Request for password-free signing management data, carrying a limit and a temporary token on top
 * of UserBaseRequest.
 */
package com.huawei.petalpay.userapp.function.withhold.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;

/**
 * 免密签约管理信息查询请求
 */
public class SmallFreePwdManageBaseRequest extends UserBaseRequest {
    /**
     * As a primitive int, limit is 0 until set.
     */
    private int limit;

    private String temporaryToken;

    public int getLimit() {
        return limit;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

}
