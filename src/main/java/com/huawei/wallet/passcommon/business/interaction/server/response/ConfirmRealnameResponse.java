/*
 * Holds the result of confirming a real-name check: the verified name, ID number, token, verify
 * code, mobile, email, an error block and a readable description. Every value is a plain field
 * with a getter and setter, and none of the setters validate or mask what they store.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.passcommon.business.interaction.server.entity.ErrorInfo;

public class ConfirmRealnameResponse
        extends CardServerBaseResponse
{
    public String returnDesc;

    /**
     * Personal data is held as plain strings in public fields, so any code with a reference to
     * this object can read them directly, not only through the getters.
     */
    public String realName;

    public String idNumber;

    public String token;

    public String verifyCode;

    public String mobile;

    public ErrorInfo errorInfo;

    public String email;

    public String getVerifyCode()
    {
        return verifyCode;
    }

    public String getMobile()
    {
        return mobile;
    }

    public ErrorInfo getErrorInfo()
    {
        return errorInfo;
    }

    public String getEmail()
    {
        return email;
    }

    public String getToken()
    {
        return token;
    }

    public String getRealName()
    {
        return realName;
    }

    public String getIdNumber()
    {
        return idNumber;
    }

    /**
     * Overridden to keep the description in this class's own returnDesc field.
     */
    @Override
    public String getReturnDesc()
    {
        return returnDesc;
    }

    public void setVerifyCode(String verifyCode)
    {
        this.verifyCode = verifyCode;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public void setErrorInfo(ErrorInfo errorInfo)
    {
        this.errorInfo = errorInfo;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setRealName(String realName)
    {
        this.realName = realName;
    }

    public void setIdNumber(String idNumber)
    {
        this.idNumber = idNumber;
    }

    @Override
    public void setReturnDesc(String returnDesc)
    {
        this.returnDesc = returnDesc;
    }
}
