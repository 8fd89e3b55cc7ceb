/*
 * Holds one refuel card's display data as parsed by Gson. Each field is bound through
 * @SerializedName to a JSON key spelled exactly like it, so the Java names can change but the
 * annotation strings must match the payload. All six values are kept as strings, including
 * originValue and discountValue, so no number parsing or formatting happens here. Fields missing
 * from the JSON stay null, and the setters simply overwrite them.
 */
package com.huawei.wallet.passcommon.business.refuel.model;

import com.google.gson.annotations.SerializedName;

public class RefuelFaCardInfo {
    @SerializedName("linkUrl")
    private String linkUrl;
    @SerializedName("originValue")
    private String originValue;
    @SerializedName("refuelBg")
    private String refuelBg;
    /**
     * Stored as text, so any arithmetic or comparison against originValue needs the caller to
     * parse both values first.
     */
    @SerializedName("discountValue")
    private String discountValue;
    @SerializedName("refuelStationName")
    private String refuelStationName;
    @SerializedName("refuelButtonMsg")
    private String refuelButtonMsg;

    public String getDiscountValue() {
        return this.discountValue;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getOriginValue() {
        return this.originValue;
    }

    public String getRefuelBg() {
        return this.refuelBg;
    }

    public String getRefuelButtonMsg() {
        return this.refuelButtonMsg;
    }

    public String getRefuelStationName() {
        return this.refuelStationName;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setOriginValue(String originValue) {
        this.originValue = originValue;
    }

    public void setRefuelBg(String refuelBg) {
        this.refuelBg = refuelBg;
    }

    public void setRefuelButtonMsg(String refuelButtonMsg) {
        this.refuelButtonMsg = refuelButtonMsg;
    }

    public void setRefuelStationName(String refuelStationName) {
        this.refuelStationName = refuelStationName;
    }
}
