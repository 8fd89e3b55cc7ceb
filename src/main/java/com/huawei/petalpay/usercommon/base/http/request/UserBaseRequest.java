package com.huawei.petalpay.usercommon.base.http.request;

import com.huawei.petalpay.usercommon.base.http.bean.DeviceInfo;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Request of a signed-in user: carries the device data that RestClientUtil fills before sending.
 */
@KeepNotProguard
public class UserBaseRequest extends BaseRequest {
    private DeviceInfo deviceInfo = new DeviceInfo();

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
