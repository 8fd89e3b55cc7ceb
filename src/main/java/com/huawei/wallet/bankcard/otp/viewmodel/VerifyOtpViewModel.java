/*
 * Holds the observable state of a one-time-code verification screen: the entered code, phone
 * number, error text, button-enabled flag, a resend-stop tip and a flag for hiding union tips. All
 * holders are created when they are declared and are handed out by getters. getSendTips and
 * getErrorTips return the same objects as getOtpCode and getErrorMessage, so a value set through
 * either getter reaches the same observers.
 */
package com.huawei.wallet.bankcard.otp.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.huawei.wallet.bankcard.common.model.DefaultLiveData;

public class VerifyOtpViewModel extends AndroidViewModel {
    /**
     * Shared with getSendTips, so a value stored as the code is also what the sent-code tip
     * observers receive.
     */
    public DefaultLiveData<String> otpCode = new DefaultLiveData<>();
    public DefaultLiveData<String> phoneNumber = new DefaultLiveData<>();
    public DefaultLiveData<String> errorMessage = new DefaultLiveData<>();
    public DefaultLiveData<Boolean> buttonEnabled = new DefaultLiveData<>();

    public VerifyOtpViewModel(@NonNull Application application) {
        super(application);
    }

    public DefaultLiveData<String> getPhoneNumber() {
        return phoneNumber;
    }

    public DefaultLiveData<String> getOtpCode() {
        return otpCode;
    }

    public DefaultLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public DefaultLiveData<Boolean> getButtonEnabled() {
        return buttonEnabled;
    }

    public DefaultLiveData<String> stopResendTips = new DefaultLiveData<>();
    public DefaultLiveData<Boolean> unionTipsHidden = new DefaultLiveData<>();

    /** The screen shows the sent-code tip from otpCode and errors from errorMessage. */
    public DefaultLiveData<String> getSendTips() {
        return otpCode;
    }

    public DefaultLiveData<String> getErrorTips() {
        return errorMessage;
    }

    public DefaultLiveData<String> getStopResendTips() {
        return stopResendTips;
    }

    public DefaultLiveData<Boolean> getUnionTipsHidden() {
        return unionTipsHidden;
    }
}
