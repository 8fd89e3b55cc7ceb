/*
 * Reply bean for a code request, returned by CommonServiceImpl.applyCode. Each field is bound to
 * its JSON key by @SerializedName, and the class sits on top of HuaweiCardBaseResponse.
 */
package com.huawei.wallet.business.huaweicard.base.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetCodeResponse extends HuaweiCardBaseResponse {
    @SerializedName("channelReserved")
    private String channelReserved;
    @SerializedName("codeId")
    private String codeId;
    /**
     * Has a getter but no setter, so only deserialization fills it.
     */
    @SerializedName("lastFourMobileNo")
    private String lastFourMobileNo;
    /**
     * This is a primitive int, so a reply without this key leaves it at 0 rather than null.
     */
    @SerializedName("validTime")
    private int validTime;

    public String getChannelReserved() {
        return channelReserved;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getLastFourMobileNo() {
        return lastFourMobileNo;
    }

    public int getValidTime() {
        return validTime;
    }

    public void setChannelReserved(String channelReserved) {
        this.channelReserved = channelReserved;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }
}
