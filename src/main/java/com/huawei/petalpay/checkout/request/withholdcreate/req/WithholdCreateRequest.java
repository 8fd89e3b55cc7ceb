/*
 * Adds seven fields to those inherited from BaseReq: merchant withholding data as a raw string,
 * app and scene ids, a pre-sign number, a display count, a DeviceInfo and extra append text. The
 * mercWithholdInfo text stays unparsed here; MercWithholdInfo.fromJson in the same package takes a
 * string of this kind and returns an object.
 */
package com.huawei.petalpay.checkout.request.withholdcreate.req;

import com.huawei.petalpay.checkout.request.base.BaseReq;

public class WithholdCreateRequest extends BaseReq {

    /**
     * Public constant for showNum that the class never applies itself, so showNum stays 0 unless a
     * caller passes this or another value to setShowNum.
     */
    public static final int WITHHOLD_SHOW_NUM = 2;

    private String mercWithholdInfo;

    private String appId;

    private String sceneId;

    private String preSignNo;

    private int showNum;

    private DeviceInfo deviceInfo;

    private String appendInfo;

    public String getAppId() {
        return appId;
    }

    public String getAppendInfo() {
        return appendInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getMercWithholdInfo() {
        return mercWithholdInfo;
    }

    public String getPreSignNo() {
        return preSignNo;
    }

    public String getSceneId() {
        return sceneId;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setMercWithholdInfo(String mercWithholdInfo) {
        this.mercWithholdInfo = mercWithholdInfo;
    }

    public void setPreSignNo(String preSignNo) {
        this.preSignNo = preSignNo;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }
}
