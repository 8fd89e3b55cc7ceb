package com.huawei.pay.ui.setting.realname.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Every field, including the time fields and realNameLevel, is held as a String. Callers parse
 * them themselves.
 */
@KeepNotProguard
public class RealNameResponse extends CardServerBaseResponse {
    /**
     * All fields stay null in the failure response RealNameTask builds. Only the return code and
     * description are set there.
     */
    private String createTime;
    private String ctfCode;
    private String ctfType;
    private String currentTime;
    private String realName;
    private String realNameLevel;
    private String state;
    private String updateTime;
    private String verifyType;

    public String getCreateTime() {
        return this.createTime;
    }

    public String getCtfCode() {
        return this.ctfCode;
    }

    public String getCtfType() {
        return this.ctfType;
    }

    public String getCurrentTime() {
        return this.currentTime;
    }

    public String getRealName() {
        return this.realName;
    }

    public String getRealNameLevel() {
        return this.realNameLevel;
    }

    public String getState() {
        return this.state;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getVerifyType() {
        return this.verifyType;
    }

    public void setCreateTime(String str) {
        this.createTime = str;
    }

    public void setCtfCode(String str) {
        this.ctfCode = str;
    }

    public void setCtfType(String str) {
        this.ctfType = str;
    }

    public void setCurrentTime(String str) {
        this.currentTime = str;
    }

    public void setRealName(String str) {
        this.realName = str;
    }

    public void setRealNameLevel(String str) {
        this.realNameLevel = str;
    }

    public void setState(String str) {
        this.state = str;
    }

    public void setUpdateTime(String str) {
        this.updateTime = str;
    }

    public void setVerifyType(String str) {
        this.verifyType = str;
    }
}
