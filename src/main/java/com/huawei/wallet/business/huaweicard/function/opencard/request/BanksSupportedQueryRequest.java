/*
 * Request body for a supported-bank query that adds six plain values to the base request: area,
 * channel, diversion bank id, reward package value, sub-terminal and version. Each constructor
 * only forwards its arguments to the matching base constructor, so every field here starts as
 * null, or 0 for channel, until its setter is called.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BanksSupportedQueryRequest extends HuaweiCardBaseRequest {
    private String area;
    /**
     * This int is separate from the iChannel value that the five-argument constructor passes to
     * the base class; setChannel changes only this field, and it stays 0 until set.
     */
    private int channel;
    private String diversionBankId;
    private String rewardPackageValue;
    private String subTerminal;
    private String version;

    public BanksSupportedQueryRequest(String cplc) {
        super(cplc);
    }

    public BanksSupportedQueryRequest(String cplc, String deviceModel) {
        super(cplc, deviceModel);
    }

    public BanksSupportedQueryRequest(String iDeviceType2, int iChannel, String deviceId, String iAppId, String iChannelId) {
        super(iDeviceType2, iChannel, deviceId, iAppId, iChannelId);
    }

    public String getArea() {
        return this.area;
    }

    public int getChannel() {
        return this.channel;
    }

    public String getDiversionBankId() {
        return this.diversionBankId;
    }

    public String getRewardPackageValue() {
        return this.rewardPackageValue;
    }

    public String getSubTerminal() {
        return this.subTerminal;
    }

    public String getVersion() {
        return this.version;
    }

    public void setArea(String area2) {
        this.area = area2;
    }

    public void setChannel(int channel2) {
        this.channel = channel2;
    }

    public void setDiversionBankId(String diversionBankId2) {
        this.diversionBankId = diversionBankId2;
    }

    public void setRewardPackageValue(String rewardPackageValue2) {
        this.rewardPackageValue = rewardPackageValue2;
    }

    public void setSubTerminal(String subTerminal2) {
        this.subTerminal = subTerminal2;
    }

    public void setVersion(String version2) {
        this.version = version2;
    }
}
