/*
 * Holds a mobile number, the SMS code for it and a send time in milliseconds. It checks an entered
 * number and code against these within a fixed validity window.
 */
package com.huawei.wallet.transportationridecode.model;

import android.text.TextUtils;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SmsBean {
    /**
     * Measured in milliseconds, so 170 seconds; the same value is also the lowest stored timestamp
     * that isValidate accepts.
     */
    private static final long VALID_TIME = 170000;
    private String mobile;
    private String smsCode;
    private long timestamp;

    public SmsBean(String mobile, long timestamp) {
        this.mobile = mobile;
        this.timestamp = timestamp;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getSmsCode() {
        return this.smsCode;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean isValidate(String inputMobile, String inputCode) {
        // Every condition must hold: the stored mobile and the input code are non-empty, timestamp
        // is at least VALID_TIME (so an unset 0 fails), both numbers match, both codes match, and
        // less than 170000 ms has passed. A code sent at time t passes at t+169999 and fails at
        // t+170000; a null smsCode never matches a non-empty input.
        return !TextUtils.isEmpty(this.mobile) && !TextUtils.isEmpty(inputCode) && this.timestamp >= VALID_TIME && TextUtils.equals(inputMobile, this.mobile) && TextUtils.equals(this.smsCode, inputCode) && System.currentTimeMillis() - this.timestamp < VALID_TIME;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
