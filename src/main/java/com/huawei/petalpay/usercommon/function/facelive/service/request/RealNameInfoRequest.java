/*
 * Request extending UserBaseRequest that carries an account name, an ID number, a guardian token
 * and a transaction type; every field is a string, null until set, and the setters store values
 * without validation.
 */
package com.huawei.petalpay.usercommon.function.facelive.service.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class RealNameInfoRequest extends UserBaseRequest {

    private String accountName;

    private String guardianToken;

    /**
     * The ID number is kept as a string, so leading zeros and letters survive unchanged.
     */
    private String idNo;

    private String transType;

    public String getAccountName() {
        return accountName;
    }

    public String getGuardianToken() {
        return guardianToken;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getTransType() {
        return transType;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
