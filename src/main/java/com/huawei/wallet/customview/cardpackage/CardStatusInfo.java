/*
 * A Serializable holder of four status strings that can be read under status names or, through
 * alias accessors, under pass-data names. getStartTime and getEndTime read the same fields as the
 * effect time and the expire time.
 */
package com.huawei.wallet.customview.cardpackage;

import java.io.Serializable;

public class CardStatusInfo implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -1000468960243988448L;

    public String statusHint;

    public String statusText;

    public String statusDetail;

    public String statusName;

    public String getStatusHint() {
        return statusHint;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getStatusDetail() {
        return statusDetail;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusHint(String statusHint) {
        this.statusHint = statusHint;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setStatusDetail(String statusDetail) {
        this.statusDetail = statusDetail;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    // The pass status under its pass-data names: statusText holds the effect time, statusDetail
    // the expire time, statusHint the expiration-notification switch, statusName the state.
    public String getEffectTime() {
        return statusText;
    }

    public void setEffectTime(String effectTime) {
        this.statusText = effectTime;
    }

    public String getExpireTime() {
        return statusDetail;
    }

    public void setExpireTime(String expireTime) {
        this.statusDetail = expireTime;
    }

    public String getDisableExpirationNotification() {
        return statusHint;
    }

    public void setDisableExpirationNotification(String disableExpirationNotification) {
        this.statusHint = disableExpirationNotification;
    }

    /**
     * Read back through getStatusName, since both names share the statusName field.
     */
    public void setState(String state) {
        this.statusName = state;
    }

    /**
     * Both of these aliases resolve to statusText and statusDetail through the effect-time and
     * expire-time accessors.
     */
    public String getStartTime() {
        return getEffectTime();
    }

    public String getEndTime() {
        return getExpireTime();
    }
}
