/*
 * Carries the fields of a request for an SMS verification code, along with the string codes that
 * name each purpose a code can be sent for. Callers put one of these codes under the REQUEST_TYPE
 * map key, and both factories compare against them. The business request classes copy it into
 * verifyRequestType before calling the SMS service. Fields are plain values reached through
 * getters and setters. The class extends UserBaseRequest and is Serializable.
 */
package com.huawei.petalpay.usercommon.base.otp.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.io.Serializable;

/**
 * get opt request
 *
 */
@KeepNotProguard
public class GetSMSCodeRequest extends UserBaseRequest implements Serializable {
    /**
     * register otp
     */
    public static final String SMS_TYPE_REGISTER = "0";

    /**
     * login otp
     */
    public static final String SMS_TYPE_LOGIN = "1";

    /**
     * set payment password
     */
    public static final String SMS_TYPE_WORD_SET = "2";

    /**
     * reset payment password
     */
    public static final String SMS_TYPE_WORD_RESET = "3";

    /**
     * unfreeze
     */
    public static final String SMS_TYPE_CUST_UNFREEZE = "4";

    /**
     * cancel payment account
     */
    public static final String SMS_TYPE_DEREGISTER = "5";

    /**
     * unionpay bind card
     */
    public static final String SMS_TYPE_UNION_PAY_BIND_CARD = "8";

    /**
     * apply union pay bind card
     */
    public static final String SMS_TYPE_SIGN_APPLY_UNION_PAY = "7";

    /**
     * Fixed at 1, so serialized forms stay readable only while the set and types of fields remain
     * compatible. Change it if fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * safe phone region
     */
    private String mobileRegion;

    /**
     * account name
     */
    private String accountName;

    /**
     * account type
     */
    private String accountType;

    /**
     * sms code bank code
     */
    private String bankCode;

    /**
     * bank name
     */
    private String bankName;

    /**
     * account number
     */
    private String accountNo;

    /**
     * customer phone number
     */
    private String mobileNo;

    /**
     * certificate type
     */
    private String idType;

    /**
     * identity No.
     */
    private String idNo;

    /**
     * the sms verify request type
     */
    private String verifyRequestType;

    /**
     * verify of safe phone token
     */
    private String temporaryToken;

    /**
     * The login flow always sets this to "86". The deregister flow leaves it null.
     */
    public String getMobileRegion() {
        return mobileRegion;
    }

    public void setMobileRegion(String mobileRegion) {
        this.mobileRegion = mobileRegion;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    /**
     * The login flow sends an empty string here when the account already has an authenticated
     * mobile, and otherwise sends the MOBILE_NO map value. The deregister flow never sets it.
     */
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getVerifyRequestType() {
        return verifyRequestType;
    }

    /**
     * Both business requests fill this from the REQUEST_TYPE map entry, so it holds one of the
     * type codes above, or null if the login map lacks that key.
     */
    public void setVerifyRequestType(String verifyRequestType) {
        this.verifyRequestType = verifyRequestType;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }
}
