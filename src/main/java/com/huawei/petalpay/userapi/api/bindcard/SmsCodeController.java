/*
 * Callbacks an SMS code screen calls: onCreate supplies the view, then confirm or resend; cancel
 * and activity results default to no-ops.
 */
package com.huawei.petalpay.userapi.api.bindcard;

import android.content.Intent;

public interface SmsCodeController {

    void onCreate(SmsCodeView smsCodeView);

    void onConfirmSmsCode(String smsCode);

    void onReSendSmsCode();

    default void onCollectCancel() {
    }


    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
