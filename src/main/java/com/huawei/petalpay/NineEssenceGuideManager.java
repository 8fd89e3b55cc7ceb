/*
 * Opens the "fillNineEssenceDialog" dialog through UserServiceManager with a Bundle built from
 * ResultInfo2 fields and the account-opened flag, then passes the dialog's int result to the
 * caller inside a new Bundle under "jumpFillNineEssence".
 */
package com.huawei.petalpay;

import com.huawei.petalpay.userapi.api.callback.ResultCallBack;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

public final class NineEssenceGuideManager {
    public static void showGuideFillNineEssenceDialog(@NonNull final Activity activity, @NonNull ResultInfo2 resultInfo2, @NonNull final ResultCallback2 resultCallback2) {
        PetalPayLogger.logWithTag("NineEssenceGuideManager", "showGuideFillNineEssenceDialog, come in.", false);
        Bundle bundle = new Bundle();
        // The keys do not match the field names: title comes from code, transactionRestrict from
        // enabled, restrictAmount from name and tenThousandLimitFlag from selected.
        bundle.putString("title", resultInfo2.code);
        UserServiceManager loggerModule = UserServiceManager.InstanceHolder.instance;
        bundle.putBoolean("isRegister", loggerModule.accountNotOpened);
        bundle.putBoolean("transactionRestrict", resultInfo2.enabled);
        bundle.putString("restrictAmount", resultInfo2.name);
        bundle.putBoolean("tenThousandLimitFlag", resultInfo2.selected);
        loggerModule.showDialog(activity, "fillNineEssenceDialog", bundle, new ResultCallBack() {
            @Override
            public void onResult(int i, Bundle bundle) {
                // The Bundle the dialog returns is not forwarded; only the int code reaches
                // resultCallback2.
                Bundle bundle2 = new Bundle();
                bundle2.putInt("jumpFillNineEssence", i);
                resultCallback2.onResult(bundle2);
            }
        });
    }
}
