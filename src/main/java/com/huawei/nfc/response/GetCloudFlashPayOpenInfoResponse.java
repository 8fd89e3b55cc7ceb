/*
 * Holds a user's opening information as the server reports it: coopInsUid, several status and flag
 * strings, a real-name flag and an other-device flag, a prompt message, and the phone number in
 * plain and encrypted form. Nothing in this class parses the body, so every field changes only
 * through its setter.
 */
package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * @Description: 获取用户开通信息响应
 */
@KeepNotProguard
public class GetCloudFlashPayOpenInfoResponse extends CardServerBaseResponse
{
    /**
     * 机构Uid
     */
    private String coopInsUid;

    /**
     * Petal的开通状态
     */
    private String petalStatus;

    /**
     * 云闪付的开通状态
     */
    private String ysfStatus;

    /**
     * 云闪付的用户认证类型
     */
    private String userAuthType;

    /**
     * 云闪付的用户开通标识
     */
    private String userOpenFlag;

    /**
     * 用户实名信息标识  true:实名 false:未实名
     */
    private boolean realnameFlag;

    /**
     * 上次鉴权设备标识
     */
    private boolean otherDeviceAuthFlag = false;

    /**
     * 提示信息
     */
    private String promptMsg;

    /**
     * 手机号
     */
    private String phoneNo;

    /**
     * 加密后的手机号
     */
    private String encryptPhoneNoData;

    /**
     * 设备是否已开通标识
     */
    private String cplcOpenFlag;

    /**
     * The accessors come in no fixed order; each one reads or writes a single field with no
     * checks, so null and empty strings pass straight through.
     */
    public String getUserOpenFlag()
    {
        return userOpenFlag;
    }

    public boolean isRealnameFlag()
    {
        return realnameFlag;
    }

    public void setCoopInsUid(String coopInsUid)
    {
        this.coopInsUid = coopInsUid;
    }

    public void setPetalStatus(String petalStatus)
    {
        this.petalStatus = petalStatus;
    }

    public void setYsfStatus(String ysfStatus)
    {
        this.ysfStatus = ysfStatus;
    }

    public void setUserAuthType(String userAuthType)
    {
        this.userAuthType = userAuthType;
    }

    public void setUserOpenFlag(String userOpenFlag)
    {
        this.userOpenFlag = userOpenFlag;
    }

    public void setRealnameFlag(boolean realnameFlag)
    {
        this.realnameFlag = realnameFlag;
    }

    public boolean isOtherDeviceAuthFlag()
    {
        return otherDeviceAuthFlag;
    }

    /**
     * otherDeviceAuthFlag is initialised to false in its declaration and realnameFlag gets false
     * as the Java default, so both read false until their setters run.
     */
    public void setOtherDeviceAuthFlag(boolean otherDeviceAuthFlag)
    {
        this.otherDeviceAuthFlag = otherDeviceAuthFlag;
    }

    public String getCoopInsUid()
    {
        return coopInsUid;
    }

    public String getPetalStatus()
    {
        return petalStatus;
    }

    public String getYsfStatus()
    {
        return ysfStatus;
    }

    public String getUserAuthType()
    {
        return userAuthType;
    }

    public String getPromptMsg()
    {
        return promptMsg;
    }

    public void setPromptMsg(String promptMsg)
    {
        this.promptMsg = promptMsg;
    }

    public String getPhoneNo()
    {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo)
    {
        this.phoneNo = phoneNo;
    }

    /**
     * Stored alongside phoneNo with no link between the two; setting one never updates the other.
     */
    public String getEncryptPhoneNoData()
    {
        return encryptPhoneNoData;
    }

    public void setEncryptPhoneNoData(String encryptPhoneNoData)
    {
        this.encryptPhoneNoData = encryptPhoneNoData;
    }

    public String getCplcOpenFlag()
    {
        return cplcOpenFlag;
    }

    /**
     * cplcOpenFlag is a String, unlike the boolean realnameFlag, so whatever value the server
     * sends is kept as it is.
     */
    public void setCplcOpenFlag(String cplcOpenFlag)
    {
        this.cplcOpenFlag = cplcOpenFlag;
    }
}
