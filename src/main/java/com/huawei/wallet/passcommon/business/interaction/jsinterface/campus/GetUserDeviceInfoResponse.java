/*
 * Carries the result code and optional device info that UpCampusCardJsInterface serializes with
 * Gson into the JSON sent to the page's callback. On every non-zero code the device info is null.
 */
package com.huawei.wallet.passcommon.business.interaction.jsinterface.campus;

import com.huawei.wallet.proguard.KeepNotProguard;

// 查询用户设备信息接口，返回体
@KeepNotProguard
public class GetUserDeviceInfoResponse {

    /**
     * 0 means success. The caller uses -1 for a missing activity, -2 for an empty passType, -3 for
     * a failed OpenId query and -4 for a page outside the whitelist.
     */
    private int resultCode;
    private UpCampusUserDeviceInfo userDeviceInfo;

    public GetUserDeviceInfoResponse(int resultCode, UpCampusUserDeviceInfo userDeviceInfo) {
        this.resultCode = resultCode;
        this.userDeviceInfo = userDeviceInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public UpCampusUserDeviceInfo getUserDeviceInfo() {
        return userDeviceInfo;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setUserDeviceInfo(UpCampusUserDeviceInfo userDeviceInfo) {
        this.userDeviceInfo = userDeviceInfo;
    }
}
