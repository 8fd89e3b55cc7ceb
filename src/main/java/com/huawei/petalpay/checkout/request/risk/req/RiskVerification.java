/*
 * Describes one verification step as an item name plus a value, and defines three item name
 * constants. The constants are gathered in a static set that callers can query to test whether a
 * given item name is one of them.
 */
package com.huawei.petalpay.checkout.request.risk.req;

import java.util.HashSet;
import java.util.Set;

public class RiskVerification {

    public static final String RISK_SMS_VERIFY_CODE = "sys_sms_verify";

    public static final String RISK_PAYMENT_PASSWORD = "payment_pwd_verify";

    public static final String RISK_FACE_VERIFY = "face_verify";

    /**
     * Filled by an instance initializer inside an anonymous HashSet subclass; the serialVersionUID
     * is declared because HashSet is Serializable and the subclass would otherwise get a generated
     * one.
     */
    private static final Set<String> SUPPORT_RISK_SET = new HashSet<String>() {
        private static final long serialVersionUID = -7573549172561606243L;

        {
            add(RISK_SMS_VERIFY_CODE);
            add(RISK_PAYMENT_PASSWORD);
            add(RISK_FACE_VERIFY);
        }
    };

    private String verificationItem;

    private String verificationValue;

    /**
     * Returns the static set instance itself, not a copy, so every caller works with the same set
     * object.
     */
    public static Set<String> getSupportRiskSet() {
        return SUPPORT_RISK_SET;
    }

    public String getVerificationItem() {
        return verificationItem;
    }

    public String getVerificationValue() {
        return verificationValue;
    }

    /**
     * Accepts any string, including null; the value is not checked against getSupportRiskSet().
     */
    public void setVerificationItem(String verificationItem) {
        this.verificationItem = verificationItem;
    }

    public void setVerificationValue(String verificationValue) {
        this.verificationValue = verificationValue;
    }
}
