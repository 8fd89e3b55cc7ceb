/*
 * Request that carries a card number, a mobile number, a code type taken from an SmsType and a
 * list of FieldInfo entries on top of the base request fields. Each field stays null until its
 * setter is called, and the three constructors only forward to HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.base.request;

import com.huawei.wallet.business.huaweicard.base.entity.FieldInfo;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class GetCodeRequest extends HuaweiCardBaseRequest {
    private String cardNo;
    /**
     * Stored as a String but set only from an SmsType, so it can hold only SmsType value strings;
     * no setter accepts a raw string.
     */
    private String codeType;
    private List<FieldInfo> fieldInfos;
    private String mobileNo;

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCodeType() {
        return this.codeType;
    }

    /**
     * Copies smsType.value at call time, and a null smsType throws NullPointerException here.
     */
    public void setCodeType(SmsType smsType) {
        this.codeType = smsType.value;
    }

    public List<FieldInfo> getFieldInfos() {
        return this.fieldInfos;
    }

    /**
     * Stores the list reference as given, so later changes the caller makes to that list show up
     * in this request.
     */
    public void setFieldInfos(List<FieldInfo> fieldInfos) {
        this.fieldInfos = fieldInfos;
    }

    public GetCodeRequest(String bankId) {
        super(bankId);
    }

    public GetCodeRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public GetCodeRequest(String str, int i, String extra, String bankId, String cardFlag) {
        super(str, i, extra, bankId, cardFlag);
    }
}
