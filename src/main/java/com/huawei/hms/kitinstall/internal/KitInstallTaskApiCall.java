/*
 * Adapts one remote API call. The framework calls doExecute with the response status and body, and
 * both success and error become a KitInstallOutBean handed to the completion source, so
 * KitInstallTask reads remote errors from the reply Intent rather than from a failed Task. In both
 * branches the callback is given the raw body before the bean is built.
 */
package com.huawei.hms.kitinstall.internal;

import android.content.Intent;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.framework.common.Logger;

class KitInstallTaskApiCall extends TaskApiCall<KitInstallClientImp.KitInstallHmsClient, KitInstallOutBean> {

    private static final String KEY_ERROR_CODE = "error_code";

    private KitInstallClient.Callback callback;

    public KitInstallTaskApiCall(String packageName, String apiName, KitInstallClient.Callback callback) {
        super(packageName, apiName);
        this.callback = callback;
    }

    @Override
    public int getApiLevel() {
        // Returns the same API level and minimum version that KitInstallTask sets on its client.
        return KitInstallTask.API_LEVEL;
    }

    @Override
    public int getMinApkVersion() {
        return KitInstallTask.KIT_SDK_VERSION;
    }

    @Override
    public void doExecute(KitInstallClientImp.KitInstallHmsClient kitInstallHmsClient,
                             ResponseErrorCode errorCode, String body,
                             TaskCompletionSource<KitInstallOutBean> tcs) {
        Logger.i(KitInstallTask.TAG, "doExecute callback body = " + body + "error code " + errorCode.getErrorCode());
        if (errorCode.getErrorCode() == 0) {
            Intent responseIntent = (Intent) errorCode.getParcelable();
            // A success without a parcelable still yields an empty Intent, so its code reads as 0
            // downstream instead of taking the null-intent 53 path.
            if (responseIntent == null) {
                responseIntent = new Intent();
            }
            Logger.i(KitInstallTask.TAG, "response callback intent = " + responseIntent);
            callback.notify(body);
            KitInstallOutBean bean = new KitInstallOutBean(responseIntent);
            bean.body = body;
            tcs.d(bean);
        } else {
            // The status code is stored under error_code, where KitInstallTask reads it like any
            // reply code.
            Intent intent = new Intent();
            intent.putExtra(KEY_ERROR_CODE, errorCode.getErrorCode());
            callback.notify(body);
            KitInstallOutBean bean = new KitInstallOutBean(intent);
            bean.body = body;
            tcs.d(bean);
        }

    }
}
