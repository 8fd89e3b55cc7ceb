/*
 * Request holder with three string fields, certifId, deviceId and trxNo, each set and read through
 * a matching setter and getter with no checks, so unset fields read as null.
 */
package com.huawei.wallet.business.paychange.function.account.create.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CheckAccountRequest extends PayChangeRequest {
    private String certifId;
    private String deviceId;
    private String trxNo;

    public String getCertifId() {
        return this.certifId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getTrxNo() {
        return this.trxNo;
    }

    /**
     * The value is stored as given; an empty or null id is not rejected here.
     */
    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTrxNo(String trxNo) {
        this.trxNo = trxNo;
    }
}
