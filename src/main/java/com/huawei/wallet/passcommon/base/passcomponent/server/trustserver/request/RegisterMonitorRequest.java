/*
 * Base request that carries a push token and a QR code; PassMonitorRequest extends it.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

public class RegisterMonitorRequest {
    /**
     * The accessors keep the m prefix as getmQrcode and setmQrcode.
     */
    private String mQrcode;
    private String pushToken;

    public String getPushToken() {
        return this.pushToken;
    }

    public String getmQrcode() {
        return this.mQrcode;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setmQrcode(String mQrcode) {
        this.mQrcode = mQrcode;
    }
}
