/*
 * Adds an app id, a DeviceInfo and a pre-sign number to the fields inherited from BaseReq;
 * WithholdCreateRequest declares fields with the same three names and types.
 */
package com.huawei.petalpay.checkout.request.withholdcreate.req;

import com.huawei.petalpay.checkout.request.base.BaseReq;

public class BNPLPreEvaluateRequest extends BaseReq {

    private String appId;

    private DeviceInfo deviceInfo;

    private String preSignNo;

    public String getAppId() {
        return appId;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getPreSignNo() {
        return preSignNo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setPreSignNo(String preSignNo) {
        this.preSignNo = preSignNo;
    }
}
