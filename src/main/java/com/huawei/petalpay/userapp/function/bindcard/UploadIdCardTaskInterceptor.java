/*
 * Opens an ID card upload dialog through UploadIDCardDialogHelper and runs the given callback when
 * the helper calls back. onActivityResult runs the same callback for request code 550, and
 * isCancelCode checks whether a result code equals 4.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.function.idcard.helper.UploadIDCardDialogHelper;

/**
 * Shows the upload id card dialog and notifies the callback.
 */
public class UploadIdCardTaskInterceptor  {
    Activity activity;

    Caller.None callback;

    public UploadIdCardTaskInterceptor(@NonNull Activity activity, @NonNull Caller.None callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void showUploadDialog() {
        LogPetalPay.info("UploadIdCardTaskInterceptor", "show upload id card");
        UploadIDCardDialogHelper.showUploadIdCard(activity, true, () -> {
            notifyCallback(); }, Integer.toString(4));
    }

    private void notifyCallback() {
        callback.onCall();
    }

    public void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent data) {
        // Other request codes are ignored; for 550 the result code is not examined, so the
        // callback runs for any outcome.
        if (requestCode == 550) {
            callback.onCall();
        }
    }

    public static boolean isCancelCode(int resultCode) {
        return resultCode == 4;
    }
}
