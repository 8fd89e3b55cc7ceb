/*
 * Wraps a PayHccmResponse and forwards every getter and setter to it, adding two checks on its
 * return code; the setters change the wrapped response itself, so any other holder of that
 * response sees the change.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.security;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.pay.logic.hccm.PayHccmResponse;

/**
 * HccmResponse proxy wrapper
 *
 */
public class HccmResponseWrapper {
    private PayHccmResponse mPayHccmResponse;

    public HccmResponseWrapper(@NonNull PayHccmResponse payHccmResponse) {
        mPayHccmResponse = payHccmResponse;
    }

    public String getCerSn() {
        return mPayHccmResponse.getCerSn();
    }

    public int getReturnCode() {
        return mPayHccmResponse.getReturnCode();
    }

    public String getReturnStr() {
        return mPayHccmResponse.getReturnStr();
    }

    /**
     * True only for return code 0 with a non-empty return string; code 0 with an empty string
     * gives false here but true from isSuccessful.
     */
    public boolean hasSuccessContent() {
        return mPayHccmResponse.getReturnCode() == 0 && !TextUtils.isEmpty(mPayHccmResponse.getReturnStr());
    }

    public boolean isSuccessful() {
        return mPayHccmResponse.getReturnCode() == 0;
    }

    public void setCerSn(String str) {
        mPayHccmResponse.setCerSn(str);
    }

    public void setReturnCode(int returnCode) {
        mPayHccmResponse.setReturnCode(returnCode);
    }

    public void setReturnStr(String str) {
        mPayHccmResponse.setReturnStr(str);
    }
}
