/*
 * Carries the result of a pay-order call on top of BaseResponse: a token string and next-jump
 * details, each read and replaced through a plain getter and setter with no checks.
 */
package com.huawei.petalpay.checkout.request.croppayorder.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;
import com.huawei.petalpay.checkout.request.common.NextJumpInfo;

/**
 * 支付响应实体
 *
 */
public class CropPayOrderResponse extends BaseResponse {

    /**
     * Null until setRstToken is called.
     */
    private String rstToken;

    /**
     * Held by reference and null until set.
     */
    private NextJumpInfo nextJumpInfo;

    /**
     * getNextJumpInfo
     *
     * @return nextJumpInfo
     */
    public NextJumpInfo getNextJumpInfo()
    {
        return nextJumpInfo;
    }

    /**
     * getRstToken
     *
     * @return rstToken
     */
    public String getRstToken()
    {
        return rstToken;
    }

    /**
     * setNextJumpInfo
     *
     * @param nextJumpInfo nextJumpInfo
     */
    public void setNextJumpInfo(final NextJumpInfo nextJumpInfo)
    {
        this.nextJumpInfo = nextJumpInfo;
    }

    /**
     * setRstToken
     *
     * @param rstToken rstToken
     */
    public void setRstToken(final String rstToken)
    {
        this.rstToken = rstToken;
    }
}
