/*
 * Pairs an auth type string with its auth info string and can be serialized. The string constants
 * are fixed auth labels, and TYPE_FACE_CERT is an int constant, while authType itself is stored as
 * a String.
 */
package com.huawei.petalpay.checkout.request.common;

import java.io.Serializable;

public class PayAuth implements Serializable {

    public static final String PAY_AUTH_PAYMENT_PWD_TOKEN = "payment_pwd_verify";

    public static final String PAY_AUTH_SMALL_PWD_FREE = "small_pwd_free_auth";

    public static final String PAY_AUTH_PAYMENT_FORGET_PWD = "PAYMENT_FORGETPWD";

    public static final int TYPE_FACE_CERT = 4;

    /**
     * A fixed UID lets instances serialized earlier deserialize as long as the fields stay
     * compatible. Changing this value makes those instances fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6249545849829389792L;

    private String authInfo;

    private String authType;

    public String getAuthInfo() {
        return authInfo;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
