/*
 * Server reply carrying a real-name record. Every value is a raw string that this class never
 * parses, so format and meaning are for callers to handle. When RealNameTask builds a failure
 * response, only the base return code and description are set and every field declared here stays
 * null.
 */
package com.huawei.pay.ui.setting.realname.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RealNameResponse extends CardServerBaseResponse {
    private String createTime;
    /**
     * Paired with ctfType; they are stored separately, so both must be read together to identify a
     * certificate.
     */
    private String ctfCode;
    private String ctfType;
    /**
     * Held beside createTime and updateTime as raw strings; this class never compares or converts
     * them, so any age check must parse all three consistently.
     */
    private String currentTime;
    private String realName;
    private String realNameLevel;
    /**
     * Plain string with no constants defined for it here, so callers compare it as text.
     */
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCtfCode(String ctfCode) {
        this.ctfCode = ctfCode;
    }

    public void setCtfType(String ctfType) {
        this.ctfType = ctfType;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRealNameLevel(String realNameLevel) {
        this.realNameLevel = realNameLevel;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }
}
