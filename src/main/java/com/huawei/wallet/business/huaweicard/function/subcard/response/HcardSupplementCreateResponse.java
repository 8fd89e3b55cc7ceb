/*
 * Models the reply to the supplementary-card create call: account identifiers, holder details, a
 * card type and a status string. The four constants are status values that callers can match
 * against status. The class only stores and returns values, and nothing checks that status holds
 * one of the constants.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardSupplementCreateResponse extends HuaweiCardBaseResponse {
    /**
     * Compare status with these constants using equals rather than ==, because a String read from
     * a reply is a separate object from these literals.
     */
    public static final String SUBCARD_SUCCESS = "SUCCESS";

    public static final String SUBCARD_PROCESS = "PROCESS";

    public static final String SUBCARD_OPENED = "OPENED";

    public static final String SUBCARD_OPENING = "OPENING";

    /**
     * Identifiers and personal details such as certifId and name are kept as plain Strings exactly
     * as set; nothing here masks, trims or validates them.
     */
    private String accountNo;

    private String accountUniId;

    private String cardType;

    private String certifId;

    private String name;

    /**
     * Free-form text with no default; it stays null until setStatus is called.
     */
    private String status;

    public String getAccountNo() {
        return this.accountNo;
    }

    public String getAccountUniId() {
        return this.accountUniId;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getCertifId() {
        return this.certifId;
    }

    public String getName() {
        return this.name;
    }

    public String getStatus() {
        return this.status;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountUniId(String accountUniId) {
        this.accountUniId = accountUniId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
