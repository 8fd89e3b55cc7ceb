/*
 * Holds a pass's status as plain strings and defines integer codes with matching names for the
 * five pass states. The class does no conversion between the codes, the names and the stored state
 * string.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model.jwe;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PassStatusInfo {
    /**
     * Codes run ACTIVE 1, COMPLETED 2, EXPIRED 3, INACTIVE 4, FREEZE 5; they are declared
     * alphabetically, not in numeric order.
     */
    public static final int ACTIVE = 1;
    public static final String ACTIVE_NAME = "ACTIVE";
    public static final int COMPLETED = 2;
    public static final String COMPLETED_NAME = "COMPLETED";
    public static final int EXPIRED = 3;
    public static final String EXPIRED_NAME = "EXPIRED";
    public static final int FREEZE = 5;
    public static final String FREEZE_NAME = "FREEZE";
    public static final int INACTIVE = 4;
    public static final String INACTIVE_NAME = "INACTIVE";
    private String disableExpirationNotification;
    private String effectTime;
    private String expireTime;
    private String state;

    /**
     * Source-retained and without members, this annotation is dropped at compile time and enforces
     * nothing on its own.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PassState {
    }

    public String getDisableExpirationNotification() {
        return this.disableExpirationNotification;
    }

    public String getEffectTime() {
        return this.effectTime;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public String getState() {
        return this.state;
    }

    public void setDisableExpirationNotification(String disableExpirationNotification) {
        this.disableExpirationNotification = disableExpirationNotification;
    }

    public void setEffectTime(String effectTime) {
        this.effectTime = effectTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setState(String state) {
        this.state = state;
    }
}
