/*
 * Carries the real-name details returned by the query: certificate code and type, real name, state
 * and verification type, all held as strings even where the field comments list numeric codes.
 * GetRealNameDetailTask fills it by Gson parsing of the whole reply. Each private field is
 * therefore set from the top-level key of the same name and stays null when that key is missing.
 */
package com.huawei.wallet.superaccesscard.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 实名信息查询响应
 */
@KeepNotProguard
public class RealNameDetailResponse extends CardServerBaseResponse {

    /**
     * 证件code
     */
    private String ctfCode;

    /**
     * 证件类型
     * 1： 身份证
     */
    private String ctfType;

    /**
     * 真实姓名
     */
    private String realName;

    /**
     * 实名状态
     * 1:有效
     * 2：无效
     * 3：删除
     */
    private String state;

    /**
     * 验证方式
     * 1：二要素验证
     * 2：人脸识别
     */
    private String verifyType;

    public String getCtfCode() {
        return ctfCode;
    }

    public String getCtfType() {
        return ctfType;
    }

    public String getRealName() {
        return realName;
    }

    public String getState() {
        return state;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setCtfCode(String ctfCode) {
        this.ctfCode = ctfCode;
    }

    public void setCtfType(String ctfType) {
        this.ctfType = ctfType;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }
}
