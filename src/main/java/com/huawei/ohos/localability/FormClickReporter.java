package com.huawei.ohos.localability;

import android.util.Log;

/**
 * Records that a form was clicked through to its full page.
 */
public final class FormClickReporter {
    private static final String TAG = "FormClickReporter";

    private FormClickReporter() {
    }

    public static void report(Form form) {
        if (form == null) {
            return;
        }
        Log.i(TAG, "form clicked, formId: " + form.getFormId() + ", bundle: " + form.getBundleName());
    }
}
