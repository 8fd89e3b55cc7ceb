/*
 * Carries the terminal details for the push-token report. Every field is optional: the task adds
 * each field to the body only when it is non-empty and leaves out the rest.
 */
package com.huawei.server.uniwallet.request;

public class ReportPushTokenRequest extends BaseLibCardServerBaseRequest {
    /**
     * Named values for cplcType. The task does not check cplcType against them and forwards any
     * non-empty string as given.
     */
    public static final String CPLC_TYPE_HI_SEE = "HiSee";
    public static final String CPLC_TYPE_NXP = "NXP";
    public static final String CPLC_TYPE_ST = "ST";
    /**
     * Sent as "cplcType". The other fields map to keys of their own names.
     */
    private String cplcType;
    private String imei;
    private String pushToken;
    private String sn;
    private String type;
    private String uuid;

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPushToken() {
        return this.pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getCplcType() {
        return this.cplcType;
    }

    public void setCplcType(String cplcType) {
        this.cplcType = cplcType;
    }
}
