/*
 * Carries a pass report for the server: a list of PassReportInfo entries, a count, and the device
 * id and model.
 */
package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassReportInfo;

import java.util.List;

public class PassReportRequest extends BaseLibCardServerBaseRequest {
    /**
     * count is set separately from passList. Nothing here keeps it equal to the list size, so a
     * caller that sets three entries must also set count to 3.
     */
    private int count;
    private String deviceId;
    private String deviceModel;
    private List<PassReportInfo> passList;

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public List<PassReportInfo> getPassList() {
        return this.passList;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public void setPassList(List<PassReportInfo> passList) {
        this.passList = passList;
    }
}
