/*
 * Security verification request carrying the encrypted transaction password, merchant order
 * number, liveness data, transaction type and an integer verify mode, on top of the inherited
 * device identifier and nonce.
 */
package com.huawei.petalpay.usercommon.function.security.model.request;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.function.facelive.service.request.AliveClientPass;

@KeepNotProguard
public class VerifySecurityRequest extends BaseSecurityRequest {
    /**
     * 加密交易密码
     */
    private String transPwd;

    /**
     * 商户订单号
     */
    private String mercOrderNo;

    /**
     * 活体校验信息
     */
    private AliveClientPass clientPass;

    /**
     * 交易类型
     */
    private String transType;

    /**
     * 鉴权方式
     */
    private int verifyMode;

    public String getTransPwd() {
        return transPwd;
    }

    public String getMercOrderNo() {
        return mercOrderNo;
    }

    public AliveClientPass getClientPass() {
        return clientPass;
    }

    public String getTransType() {
        return transType;
    }

    /**
     * Because verifyMode is a primitive int, it reads 0 when never set, so an unset mode cannot be
     * told apart from a mode whose value is 0.
     */
    public int getVerifyMode() {
        return verifyMode;
    }

    /**
     * Stores the value as given; this setter does no encryption, so the caller must pass the
     * already encrypted password.
     */
    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    public void setClientPass(AliveClientPass clientPass) {
        this.clientPass = clientPass;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setVerifyMode(int verifyMode) {
        this.verifyMode = verifyMode;
    }
}
