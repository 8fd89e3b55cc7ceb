/*
 * Holds the refund channel, the authorisation data and the wallet account status, each as a string
 * with a getter and a setter.
 */
package com.huawei.wallet.transportationcard.base.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * The HW_PAY_* status codes are strings such as "-1" and "9", so they must be compared as text,
 * not parsed as numbers.
 */
@KeepNotProguard
public class B2cInfo {
    /**
     * 钱包账户状态：-1未注册
     */
    public static final String HW_PAY_UNREGISTERED = "-1";

    /**
     * 钱包账户状态：0未激活
     */
    public static final String HW_PAY_NOT_ACTIVATED = "0";

    /**
     * 钱包账户状态：1已激活
     */
    public static final String HW_PAY_NORMAL = "1";

    /**
     * 钱包账户状态：2冻结
     */
    public static final String HW_PAY_FROZEN = "2";

    /**
     * 钱包账户状态：9已注销
     */
    public static final String HW_PAY_ACCOUNT_DELETED = "9";

    private String authInfo;

    private String b2cRefundChannel;

    /**
     * Expected to hold one of the HW_PAY_* codes. Test it as HW_PAY_NORMAL.equals(status), which
     * also gives false when the status is null.
     */
    private String hwPayAccountStatus;

    public String getAuthInfo() {
        return authInfo;
    }

    public String getB2cRefundChannel() {
        return b2cRefundChannel;
    }

    public String getHwPayAccountStatus() {
        return hwPayAccountStatus;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public void setB2cRefundChannel(String b2cRefundChannel) {
        this.b2cRefundChannel = b2cRefundChannel;
    }

    public void setHwPayAccountStatus(String hwPayAccountStatus) {
        this.hwPayAccountStatus = hwPayAccountStatus;
    }
}
