/*
 * Holds the identifiers and time value sent for a QR code seed. The time is kept as a raw string,
 * so any parsing or comparison happens outside this class.
 */
package com.huawei.wallet.bankcard.server.request.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QrCodeSeedTime {
    private String aid;
    private String hwpanId;
    private String qrcodeTime;

    public String getAid() {
        return this.aid;
    }

    public String getHwpanId() {
        return this.hwpanId;
    }

    public String getQrcodeTime() {
        return this.qrcodeTime;
    }

    public void setAid(String paramString) {
        this.aid = paramString;
    }

    public void setHwpanId(String paramString) {
        this.hwpanId = paramString;
    }

    public void setQrcodeTime(String paramString) {
        this.qrcodeTime = paramString;
    }
}
