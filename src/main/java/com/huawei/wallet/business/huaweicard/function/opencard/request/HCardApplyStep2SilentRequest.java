/*
 * Holds the three string values sent in the second step of a card application: the last four
 * characters of an ID, a mobile number and a spelled name. Each constructor passes its arguments
 * unchanged to the matching base constructor, and each setter stores its value with no checks, so
 * a null or malformed value stays in the request as given.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 开卡申请第2步接口
 *
 */
@KeepNotProguard
public class HCardApplyStep2SilentRequest extends HuaweiCardBaseRequest {
    private String lastFourCertifId;
    private String mobileNo;
    private String spellName;

    public HCardApplyStep2SilentRequest(String bankId) {
        super(bankId);
    }

    public HCardApplyStep2SilentRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public HCardApplyStep2SilentRequest(String bankId, int type, String first, String second, String third) {
        super(bankId, type, first, second, third);
    }

    public String getLastFourCertifId() {
        return this.lastFourCertifId;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getSpellName() {
        return this.spellName;
    }

    public void setLastFourCertifId(String lastFourCertifId) {
        this.lastFourCertifId = lastFourCertifId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setSpellName(String spellName) {
        this.spellName = spellName;
    }
}
