/*
 * Receives the results and events of form requests. Implementers must supply only onError and
 * onFormResult; every other method has an empty default body, except onErrorById, which narrows
 * the long code to int and forwards it to onError.
 */
package com.huawei.ohos.localability;

import android.content.Intent;

public interface FormCallback {
    public static final int CALLBACK_CODE_0 = 0;
    public static final int CALLBACK_CODE_1 = 1;
    public static final int CALLBACK_CODE_2 = 2;
    public static final int CALLBACK_CODE_3 = 3;
    public static final int CALLBACK_CODE_4 = 4;
    public static final int CALLBACK_CODE_5 = 5;

    /**
     * The cast keeps the low 32 bits, so an error code of 4294967298L reaches onError as 2.
     */
    default void onErrorById(long errCode) {
        onError((int) errCode);
    }

    @Deprecated
    void onError(int errCode);

    void onFormResult(int resultCode, Form form);

    default void onFormEvent(int eventId, Form form) {
    }

    default void onFormAcquired(Form form) {
    }

    default void onFormStateChanged(Intent intent, FormState state) {
    }

    default void onIntentReceived(Intent intent) {
    }

    default void onIntentUpdated(Intent intent) {
    }

    default void onFormStateChange(int state, Form form) {
    }

    default void onPreviewResult(int resultCode, Form form) {
    }

    default void onFormUninstalled(long formId) {
    }

    default void onAcquireStatistic(String statistic) {
    }

    default void onUpdateStatistic(String statistic) {
    }
}
