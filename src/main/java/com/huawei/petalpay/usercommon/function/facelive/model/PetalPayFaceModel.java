/*
 * Base result of a face liveness step: an error code and description, an int status and a
 * temporary token, each with plain accessors. PetalPayRegisterFaceModel and PetalPayRiskAliveModel
 * extend it, and it is marked @KeepNotProguard.
 */
package com.huawei.petalpay.usercommon.function.facelive.model;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class PetalPayFaceModel {
    private String errorCode;
    private String errorDesc;
    /**
     * A primitive int, so it reads 0 until setStatus is called, whereas the String fields start as
     * null.
     */
    private int status;
    private String temporaryToken;

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getErrorDesc() {
        return this.errorDesc;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTemporaryToken() {
        return this.temporaryToken;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }
}
