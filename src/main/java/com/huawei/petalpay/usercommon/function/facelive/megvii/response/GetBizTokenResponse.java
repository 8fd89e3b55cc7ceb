/*
 * Response class that getBizToken asks HttpRestClientRequest to build; it adds a single biz token
 * string to BaseResponse.
 */
package com.huawei.petalpay.usercommon.function.facelive.megvii.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;

public class GetBizTokenResponse extends BaseResponse {
    private String bizToken;

    public String getBizToken() {
        return this.bizToken;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }
}
