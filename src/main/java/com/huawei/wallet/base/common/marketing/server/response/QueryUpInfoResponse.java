/*
 * Response model that holds a list of devices and one user login record beside the base
 * card-server response fields, with plain getters and setters and no validation.
 */
package com.huawei.wallet.base.common.marketing.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.common.marketing.server.model.DeviceInfo;
import com.huawei.wallet.base.common.marketing.server.model.UserLoginInfo;

import java.util.List;

public class QueryUpInfoResponse extends CardServerBaseResponse {
    /**
     * The setter stores the caller's list reference as is, so the caller and this response share
     * one list.
     */
    public List<DeviceInfo> deviceInfoList;

    public UserLoginInfo userLoginInfo;

    public List<DeviceInfo> getDeviceInfoList() {
        return this.deviceInfoList;
    }

    public UserLoginInfo getUserLoginInfo() {
        return this.userLoginInfo;
    }

    public void setDeviceInfoList(List<DeviceInfo> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

    public void setUserLoginInfo(UserLoginInfo userLoginInfo) {
        this.userLoginInfo = userLoginInfo;
    }
}
