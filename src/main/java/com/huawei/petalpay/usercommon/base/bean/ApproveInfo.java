/*
 * Holds one approval notice: a business type and a third-level business type, a message to show,
 * an integer status, a creation time string and a background-processing flag, each with a plain
 * getter and setter.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 *
 * Audit information notification entity
 */
@KeepNotProguard
public class ApproveInfo {
    private String bizType;

    private String showMsg;

    /**
     * Reads 0 when never set; no status values are defined here.
     */
    private int status;

    private String thirdLevelBizType;

    private String createTime;

    /**
     * Defaults to false; its getter is isBackGroundProcessingFlag.
     */
    private boolean backGroundProcessingFlag;

    public String getBizType() {
        return bizType;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public int getStatus() {
        return status;
    }

    public boolean isBackGroundProcessingFlag() {
        return backGroundProcessingFlag;
    }

    public String getThirdLevelBizType() {
        return thirdLevelBizType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setBackGroundProcessingFlag(boolean backGroundProcessingFlag) {
        this.backGroundProcessingFlag = backGroundProcessingFlag;
    }

    public void setThirdLevelBizType(String thirdLevelBizType) {
        this.thirdLevelBizType = thirdLevelBizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
