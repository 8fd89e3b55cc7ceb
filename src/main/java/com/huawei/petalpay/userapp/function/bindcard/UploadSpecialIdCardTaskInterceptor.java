/*
 * Starts an ID card upload screen for the given mode with request code 550, then runs the callback
 * when that result comes back. A result code of 0 also sets the static BindCardHelper.defaultMode
 * to 2 before the callback, so the value changes for any later code that reads it. isSpecialIdCard
 * passes the mode check to UploadIdCardHelper.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIdCardHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.function.idcard.helper.JumpUploadIdCardHelper;

/**
 * Starts the special id card upload and notifies the callback.
 */
public class UploadSpecialIdCardTaskInterceptor {
    Activity activity;

    Caller.None callback;

    public UploadSpecialIdCardTaskInterceptor(@NonNull Activity activity, @NonNull Caller.None callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void startUpload(String mode) {
        LogPetalPay.info("UploadIdCardTaskInterceptor", "show upload id card");
        JumpUploadIdCardHelper.startForActivity(activity, mode, 550);
    }

    public void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent data) {
        if (requestCode == 550) {
            // Only a result code of 0 changes defaultMode; the callback below runs for every
            // result of request 550, and other request codes are ignored entirely.
            if (resultCode == 0) {
                BindCardHelper.defaultMode = 2;
            }
            callback.onCall();
        }
    }

    public static boolean isSpecialIdCard(String uploadMode) {
        return UploadIdCardHelper.isSpecialIDCard(uploadMode);
    }
}
