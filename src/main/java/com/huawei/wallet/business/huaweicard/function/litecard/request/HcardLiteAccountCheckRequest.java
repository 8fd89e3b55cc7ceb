/*
 * Holds the identity and OTP data of a lite account check request, plus a switch that decides
 * whether the lite account check runs. The switch is a String meant to hold
 * SKIP_CHECK_LITE_ACCOUNT or CHECK_LITE_ACCOUNT, but nothing enforces that. All fields are plain
 * accessors over the base request, and each constructor forwards to the base constructor of the
 * same shape.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.request;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 小钱包账户校验
 *
 */
@KeepNotProguard
public class HcardLiteAccountCheckRequest extends HuaweiCardBaseRequest {

    /**
     * 跳过小钱包校验
     */
    public static final String SKIP_CHECK_LITE_ACCOUNT = "0";

    /**
     * 进行小钱包校验
     */
    public static final String CHECK_LITE_ACCOUNT = "1";

    // 绑定账户号
    private String bindAccountNo;

    // 证件号
    private String certifId;

    // 手机号
    private String mobileNo;

    // 姓名
    private String name;

    // 0-跳过小钱包校验，1-进行小钱包校验
    private String needCheckLiteAccount;

    /**
     * Stays null unless setOtpInfo is called. The getter returns the same object that was set, so
     * later changes to it show up in the request.
     */
    private OtpInfo otpInfo;

    public HcardLiteAccountCheckRequest(String serviceName) {
        super(serviceName);
    }

    public HcardLiteAccountCheckRequest(String serviceName, String e2eNo) {
        super(serviceName, e2eNo);
    }

    public HcardLiteAccountCheckRequest(String serviceName, int type, String firstParam, String secondParam,
            String thirdParam) {
        super(serviceName, type, firstParam, secondParam, thirdParam);
    }

    public String getBindAccountNo() {
        return this.bindAccountNo;
    }

    public String getCertifId() {
        return this.certifId;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns null when the switch was never set, which is neither of the two constants above.
     */
    public String getNeedCheckLiteAccount() {
        return this.needCheckLiteAccount;
    }

    public OtpInfo getOtpInfo() {
        return this.otpInfo;
    }

    public void setBindAccountNo(String bindAccountNo) {
        this.bindAccountNo = bindAccountNo;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Pass one of the two constants above; null or any other text is stored as is.
     */
    public void setNeedCheckLiteAccount(String needCheckLiteAccount) {
        this.needCheckLiteAccount = needCheckLiteAccount;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }
}
