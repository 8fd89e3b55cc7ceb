package com.huawei.petalpay.usercommon.ui.passwords.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;

/**
 * 密码规则校验
 *
 */
public class PwdRuleCheckReq extends UserBaseRequest {
    /**
     * 交易密码暗文
     */
    private String transPwd;

    /**
     * tempToken
     */
    private String tempToken;

    /**
     * 证件类型
     */
    private String idType;

    /**
     * 证件号码
     */
    private String ctfCode;

    /**
     * 手机号码
     */
    private String mobilePhone;

    /**
     * @return 交易密码暗文 {@link #transPwd}
     */
    public String getTransPwd() {
        return transPwd;
    }

    /**
     * @return tempToken {@link #tempToken}
     */
    public String getTempToken() {
        // This class names its token field tempToken, while the other requests here use
        // temporaryToken. Code copying a token into it must call setTempToken, not a setter of the
        // usual name.
        return tempToken;
    }

    /**
     * @return 证件类型 {@link #idType}
     */
    public String getIdType() {
        return idType;
    }

    /**
     * @return 证件号码 {@link #ctfCode}
     */
    public String getCtfCode() {
        return ctfCode;
    }

    /**
     * @return getMobilePhone {@link #mobilePhone}
     */
    public String getMobilePhone() {
        return mobilePhone;
    }

    /**
     * 设置交易密码暗文 {@link #transPwd}
     * @param transPwd 交易密码暗文
     */
    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }

    /**
     * 设置tempToken
     * @param tempToken tempToken
     */
    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }

    /**
     * 设置证件类型
     * @param idType 证件类型
     */
    public void setIdType(String idType) {
        this.idType = idType;
    }

    /**
     * 设置证件号码
     * @param ctfCode 证件号码
     */
    public void setCtfCode(String ctfCode) {
        // Identity type, certificate code and mobile number are stored as given, with no format
        // check. All five fields stay null until set.
        this.ctfCode = ctfCode;
    }

    /**
     * 设置手机号
     * @param mobilePhone 手机号
     */
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
