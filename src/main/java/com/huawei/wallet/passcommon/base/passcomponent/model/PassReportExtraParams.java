/*
 * Wraps a list of PassReportInfo with optional batch-operation type, push mode and scene type. The
 * list comes in through the constructor and has no setter, while the other values are set with
 * fluent methods, for example new PassReportExtraParams(list).pushMode(1).sceneType(s).
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassReportInfo;

import java.util.List;

public class PassReportExtraParams {
    private String batchOperType;
    private List<PassReportInfo> passReportInfos;
    /**
     * Defaults to 0 when pushMode is never called; batchOperType and sceneType default to null.
     */
    private int pushMode = 0;
    private String sceneType;

    /**
     * Keeps the caller's list reference, so later changes to that list show up in
     * getPassReportInfos.
     */
    public PassReportExtraParams(List<PassReportInfo> passReportInfoList) {
        this.passReportInfos = passReportInfoList;
    }

    /**
     * Returns this so the call can be chained with pushMode and sceneType in any order.
     */
    public PassReportExtraParams batchOperType(String batchOperType) {
        this.batchOperType = batchOperType;
        return this;
    }

    public String getBatchOperType() {
        return this.batchOperType;
    }

    public List<PassReportInfo> getPassReportInfos() {
        return this.passReportInfos;
    }

    public int getPushMode() {
        return this.pushMode;
    }

    public String getSceneType() {
        return this.sceneType;
    }

    public PassReportExtraParams pushMode(int mode) {
        this.pushMode = mode;
        return this;
    }

    public PassReportExtraParams sceneType(String sceneType) {
        this.sceneType = sceneType;
        return this;
    }
}
