package com.huawei.petalpay;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hms.ui.SafeBundle;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.base.BaseActivity;
import com.huawei.petalpay.userapi.api.callback.ResultCallBack;

/**
 * Unfreezes a frozen account by face liveness, when the account allows unfreezing in the app.
 * Face result codes as in RiskFaceVerifyHelper: 1 passed, 4 cancelled, 5 still loading, other
 * codes failed with errorCode and errorMsg.
 */
public final class UnfreezeHelper {
    private static final String TAG = "UnfreezeHelper";

    private UnfreezeHelper() {
    }

    public interface UnfreezeCallback {
        void onNotSupportUnfreeze();

        void onUnfreezeCancel();

        void onUnfreezeFailed(String errCode, String errMsg);

        void onUnfreezeSuccess();
    }

    public static void startUnfreeze(Activity activity, String cacheKey, UnfreezeCallback callback) {
        if (activity == null || callback == null) {
            LogUtil3.logError(TAG, "startUnfreeze but activity or callback is null", false);
            return;
        }
        if (!UserServiceManager.InstanceHolder.instance.getUserInfo().isAppUnfreezeAllowed()) {
            callback.onNotSupportUnfreeze();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("tranType", ContractNavigator.getTransTypeBySceneType(cacheKey));
        bundle.putString("faceChannel", "CASHIER_FACE_CHANNEL");
        UserServiceManager.InstanceHolder.instance.jumpStartFaceLive(activity, bundle, cacheKey, new ResultCallBack() {
            @Override
            public void onResult(int resultCode, Bundle result) {
                boolean isLoading = resultCode == 5;
                if (activity instanceof BaseActivity) {
                    if (isLoading) {
                        ((BaseActivity) activity).showProgress(activity.getString(R.string.petalpay_loading));
                    } else {
                        ((BaseActivity) activity).cancelProgress();
                    }
                }
                if (isLoading) {
                    return;
                }
                if (resultCode == 1) {
                    callback.onUnfreezeSuccess();
                } else if (resultCode == 4) {
                    callback.onUnfreezeCancel();
                } else {
                    SafeBundle safeBundle = new SafeBundle(result);
                    callback.onUnfreezeFailed(safeBundle.getString("errorCode"), safeBundle.getString("errorMsg"));
                }
            }
        });
    }
}
