/*
 * Carries the filter and options for fetching the list of bound cards on top of UserBaseRequest: a
 * card tag filter, extra append info, a device id and a merge flag.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryBindCardListRequest extends UserBaseRequest {
    private String cardTagFilter;

    private String appendInfo;

    /**
     * Primitive boolean, so it is false unless setNeedMergeHwp(true) is called, while the three
     * String fields stay null until set.
     */
    private boolean needMergeHwp;

    private String deviceId;

    public String getAppendInfo() {
        return appendInfo;
    }

    public String getCardTagFilter() {
        return cardTagFilter;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isNeedMergeHwp() {
        return needMergeHwp;
    }

    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }

    public void setCardTagFilter(String cardTagFilter) {
        this.cardTagFilter = cardTagFilter;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setNeedMergeHwp(boolean needMergeHwp) {
        this.needMergeHwp = needMergeHwp;
    }
}
