/*
 * Request body for the apply call: a temporary token and an apply type added to the base request's
 * fields. DataCopyServiceImpl.applyData posts it to the apply path.
 */
package com.huawei.petalpay.userapp.function.datacopy.http.requeset;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 资料复制申请
 *
 */
@KeepNotProguard
public class DataCopyApplyRequest extends UserBaseRequest {

    /**
     * 临时令牌标识
     */
    private String temporaryToken;

    /**
     * 申请类型
     */
    private String transType;

    /**
     * getter
     *
     * @return temporaryToken
     */
    public String getTemporaryToken() {
        return temporaryToken;
    }

    /**
     * getter
     *
     * @return transType
     */
    public String getTransType() {
        return transType;
    }

    /**
     * setter
     *
     * @param temporaryToken
     */
    public void setTemporaryToken(String temporaryToken) {
        // Stored as given; no check for null or empty is made here.
        this.temporaryToken = temporaryToken;
    }

    /**
     * setter
     *
     * @param transType
     */
    public void setTransType(String transType) {
        this.transType = transType;
    }
}
