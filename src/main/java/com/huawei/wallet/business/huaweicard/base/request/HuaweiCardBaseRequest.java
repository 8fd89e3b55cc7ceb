/*
 * Middle layer between HuaweiCardRequest and the concrete request classes, adding device id,
 * client pass and client pass type fields with plain accessors. Its constructors forward to
 * HuaweiCardRequest, and the one-argument form passes a null card flag.
 */
package com.huawei.wallet.business.huaweicard.base.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HuaweiCardBaseRequest extends HuaweiCardRequest {
    private String clientPass;
    private String clientPassType;
    private String deviceId;

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getClientPass() {
        return this.clientPass;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public String getClientPassType() {
        return this.clientPassType;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    /**
     * Calls the two-argument parent constructor with null rather than HuaweiCardRequest(String),
     * which does the same, so cardFlag starts null either way.
     */
    public HuaweiCardBaseRequest(String bankId) {
        super(bankId, null);
    }

    public HuaweiCardBaseRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    /**
     * Only this form passes str, i and extra on to the server base request; the other two lead to
     * its no-argument constructor.
     */
    public HuaweiCardBaseRequest(String str, int i, String extra, String bankId, String cardFlag) {
        super(str, i, extra, bankId, cardFlag);
    }
}
