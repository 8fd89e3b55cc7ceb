/*
 * Request body for a liveness check that extends UserBaseRequest and only stores values. It holds
 * strings for the liveness data, the business and order numbers, the guardian token, the serial
 * number and the transaction type, plus a nested AliveClientPass and RiskAliveInfo, an unfreeze
 * flag and an attempt count. RegisterCheckAliveRequest and RiskAliveVerifyRequest extend it, so
 * both inherit every field here along with its default.
 */
package com.huawei.petalpay.usercommon.function.facelive.service.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.function.facelive.model.RiskAliveInfo;

@KeepNotProguard
public class CheckAliveRequest extends UserBaseRequest {

    private String aliveInfo;

    private String bizNo;

    /**
     * A nested object rather than a flat token, so a temporary token and its type stay together
     * under one field.
     */
    private AliveClientPass clientPass;

    private String guardianToken;

    private String mercOrderNo;

    private String serialNumber;

    private String transType;

    private RiskAliveInfo walletAliveInfo;

    /**
     * Defaults to false when never set, since a primitive boolean cannot be null.
     */
    private boolean unFreezeFlag;

    /**
     * number of face verification attempts, default is 3
     */
    private int userVerifyTimes = 3;

    public String getAliveInfo() {
        return aliveInfo;
    }

    public String getBizNo() {
        return bizNo;
    }

    public AliveClientPass getClientPass() {
        return clientPass;
    }

    public String getGuardianToken() {
        return guardianToken;
    }

    public String getMercOrderNo() {
        return mercOrderNo;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getTransType() {
        return transType;
    }

    public int getUserVerifyTimes() {
        return userVerifyTimes;
    }

    public RiskAliveInfo getWalletAliveInfo() {
        return walletAliveInfo;
    }

    public boolean isUnFreezeFlag() {
        return unFreezeFlag;
    }

    public void setAliveInfo(String aliveInfo) {
        this.aliveInfo = aliveInfo;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setClientPass(AliveClientPass clientPass) {
        this.clientPass = clientPass;
    }

    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setUnFreezeFlag(boolean unFreezeFlag) {
        this.unFreezeFlag = unFreezeFlag;
    }

    /**
     * There is no range check: zero or a negative count is stored as given and replaces the
     * default of 3.
     */
    public void setUserVerifyTimes(int userVerifyTimes) {
        this.userVerifyTimes = userVerifyTimes;
    }

    public void setWalletAliveInfo(RiskAliveInfo walletAliveInfo) {
        this.walletAliveInfo = walletAliveInfo;
    }
}
