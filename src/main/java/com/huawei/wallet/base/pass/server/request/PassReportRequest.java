package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassReportInfo;

import java.util.List;

/**
 * Field holder for a pass report. count is set separately and never derived from passList, so
 * callers keep the two in step, e.g. count 3 for three entries.
 */
public class PassReportRequest extends BaseLibCardServerBaseRequest {
    private int count;
    private String deviceId;
    private String deviceModel;
    private List<PassReportInfo> passList;

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public void setDeviceModel(String str) {
        this.deviceModel = str;
    }

    public List<PassReportInfo> getPassList() {
        return this.passList;
    }

    public void setPassList(List<PassReportInfo> list) {
        this.passList = list;
    }
}
