/*
 * Holds an OTP apply request: card number, reserved mobile number, OTP type, plus optional account
 * and field data, on top of the OpenAccountBaseRequest fields such as bank, device and trxNo. The
 * OTP type is kept as the enum's text value and turned back into CoinConstants.OtpType on read, so
 * callers deal only in the enum.
 */
package com.huawei.wallet.business.paychange.base.request;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.function.account.create.common.OpenAccountBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class GetCodeRequest extends OpenAccountBaseRequest {
    /**
     * 卡号
     */
    private String cardNo;

    /**
     * One Time Password类型
     */
    private String codeType;

    /**
     * eidUpload所需信息
     */
    private String eidUpload;

    /**
     * Extra field entries, stored as given; SignPolicyPresenter does not set this, so it stays
     * null in its requests.
     */
    private List<FieldInfo> fieldInfos;

    /**
     * 预留手机号
     */
    private String mobileNo;

    /**
     * Account details for the request; SignPolicyPresenter leaves this null as well.
     */
    private AccountInfo userInfo;

    public String getCardNo() {
        return cardNo;
    }

    /**
     * Runs formString on the stored text at each call, so it returns whatever constant matches the
     * value setCodeType stored.
     */
    public CoinConstants.OtpType getCodeType() {
        return CoinConstants.OtpType.formString(codeType);
    }

    public String getEidUpload() {
        return eidUpload;
    }

    public List<FieldInfo> getFieldInfos() {
        return fieldInfos;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public AccountInfo getUserInfo() {
        return userInfo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Stores only codeType.value, so passing a null enum throws NullPointerException here.
     */
    public void setCodeType(CoinConstants.OtpType codeType) {
        this.codeType = codeType.value;
    }

    public void setEidUpload(String eidUpload) {
        this.eidUpload = eidUpload;
    }

    public void setFieldInfos(List<FieldInfo> fieldInfos) {
        this.fieldInfos = fieldInfos;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setUserInfo(AccountInfo userInfo) {
        this.userInfo = userInfo;
    }
}
