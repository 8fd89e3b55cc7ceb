/*
 * Request model for a pass report: it carries device identity, a nonce, a mode, a start or end
 * status and a list of PassReportInfo entries, plus a scene type. Every field is public and also
 * has a getter and setter, so callers may set values either way.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassReportInfo;

import java.util.List;

public class PassReportRequest extends BaseLibCardServerBaseRequest {
    /**
     * reportStatus is a plain int, so nothing here limits it to these two values. A new request
     * has reportStatus 0, which equals REPORT_START, until setReportStatus is called.
     */
    public static final int REPORT_END = 1;
    public static final int REPORT_START = 0;
    public String deviceId;
    public String deviceModel;
    public String deviceType;
    /**
     * Sent as given; this class neither creates nor checks the nonce.
     */
    public String reportNonce;
    public int reportMode;
    public int reportStatus;
    /**
     * Held by reference: the setter stores the caller's list, so later changes to that list show
     * in the request.
     */
    public List<PassReportInfo> reportInfos;
    public String sceneType;

    public String getReportNonce() {
        return this.reportNonce;
    }

    public int getReportMode() {
        return this.reportMode;
    }

    public List<PassReportInfo> getReportInfos() {
        return this.reportInfos;
    }

    public int getReportStatus() {
        return this.reportStatus;
    }

    public void setReportNonce(String reportNonce) {
        this.reportNonce = reportNonce;
    }

    public void setReportMode(int reportMode) {
        this.reportMode = reportMode;
    }

    public void setReportInfos(List<PassReportInfo> reportInfos) {
        this.reportInfos = reportInfos;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    @Override
    public String getDeviceType() {
        return this.deviceType;
    }

    public String getSceneType() {
        return this.sceneType;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Override
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }
}
