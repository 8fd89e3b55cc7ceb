/*
 * Request for querying card activation status that adds an area and a version string to the base
 * request. The constructors forward to the base class, both fields stay null until their setters
 * are called, and no value is checked.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardActiveStatusQueryRequest extends HuaweiCardBaseRequest {
    private String area;
    private String version;

    public HCardActiveStatusQueryRequest(String cplc) {
        super(cplc);
    }

    public HCardActiveStatusQueryRequest(String cplc, String deviceModel) {
        super(cplc, deviceModel);
    }

    public HCardActiveStatusQueryRequest(String iDeviceType2, int iChannel, String deviceId, String iAppId, String iChannelId) {
        super(iDeviceType2, iChannel, deviceId, iAppId, iChannelId);
    }

    public String getArea() {
        return this.area;
    }

    public String getVersion() {
        return this.version;
    }

    public void setArea(String area2) {
        this.area = area2;
    }

    public void setVersion(String version2) {
        this.version = version2;
    }
}
