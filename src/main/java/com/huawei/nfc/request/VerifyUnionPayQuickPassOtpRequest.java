package com.huawei.nfc.request;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * @Description: 银联认证，手机号验证请求
 */

@KeepNotProguard
public class VerifyUnionPayQuickPassOtpRequest extends UnionPayQuickPassAuthBaseRequest
{
    /**
     * Both fields start null. The cplc, or the device id and type, come from the base constructor.
     */
    private String otp;
    private String phoneNo;

    /**
     * get OTP.
     *
     * @return OTP
     */
    public String getOtp()
    {
        return otp;
    }

    /**
     * get phone No.
     *
     * @return phoneNo
     */
    public String getPhoneNo()
    {
        return phoneNo;
    }

    /**
     * set OTP.
     *
     * @param otp OTP
     */
    public void setOtp(String otp)
    {
        this.otp = otp;
    }

    /**
     * set phone No.
     *
     * @param phoneNo phoneNo
     */
    public void setPhoneNo(String phoneNo)
    {
        this.phoneNo = phoneNo;
    }
}
