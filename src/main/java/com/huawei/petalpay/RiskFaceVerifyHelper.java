/*
 * Starts face-liveness collection for a risk check through the user service and turns its result
 * into a VerifyPassEvent passed to onEvent. startCollect needs the referenced activity to still
 * exist and to be a BaseActivity. Result code 5 only shows a loading indicator. Code 1 sends the
 * temporary token as type_collect_face_live, code 4 sends type_collect_cancel, and any other code
 * sends type_collect_failed.
 */
package com.huawei.petalpay;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.ui.SafeBundle;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.base.BaseActivity;
import com.huawei.petalpay.userapi.api.callback.ResultCallBack;
import com.huawei.petalpay.userapi.api.eventbus.VerifyPassEvent;

public final class RiskFaceVerifyHelper extends BaseVerifyHelper {
    public RiskFaceVerifyHelper(@NonNull PayDialogState payDialogState) {
        super(payDialogState);
    }

    private void onFaceLiveResult(BaseActivity baseActivity, int resultCode, Bundle bundle) {
        LogUtil2.logWithIndex("jumpStartFaceLive ResultCallBack i = ", resultCode, "RiskFaceVerifyHelper", false);
        // Code 5 shows progress and sends no event; any other code cancels the progress first.
        if (5 == resultCode) {
            baseActivity.showProgress(baseActivity.getResources().getString(R.string.petalpay_loading));
            return;
        }

        baseActivity.cancelProgress();
        String messageType = "";
        SafeBundle safeBundle = new SafeBundle(bundle);
        VerifyPassEvent verifyPassEvent = new VerifyPassEvent();
        if (resultCode == 1) {
            messageType = safeBundle.getString("temporaryToken");
            verifyPassEvent.setMessageType("type_collect_face_live");
            verifyPassEvent.setContent(messageType);
        } else if (resultCode != 4) {
            String errorCode = safeBundle.getString("errorCode");
            String errorMsg = safeBundle.getString("errorMsg");
            PetalPayLogger.logWithTag("RiskFaceVerifyHelper", "jumpStartFaceLive errorCode is " + errorCode + " errorMsg is " + errorMsg, false);
            VerifyPassEventData verifyPassEventData = new VerifyPassEventData();
            // Failures use VerifyPassEventData, with the error code stored in verifyToken and the
            // error message in verifyScene.
            verifyPassEvent = verifyPassEventData;
            verifyPassEvent.setMessageType("type_collect_failed");
            verifyPassEventData.verifyToken = errorCode;
            verifyPassEventData.verifyScene = errorMsg;
        } else {
            verifyPassEvent.setMessageType("type_collect_cancel");
        }

        onEvent(verifyPassEvent);
    }

    public void startCollect() {
        // The reference can return null, in which case collection is not started.
        FragmentActivity fragmentActivity = activityRef.get();
        if (fragmentActivity == null) {
            LogUtil3.logError("RiskFaceVerifyHelper", "startCollect but fragmentActivity is null", false);
            return;
        }

        if (!(fragmentActivity instanceof BaseActivity)) {
            LogUtil3.logError("RiskFaceVerifyHelper", "startCollect but fragmentActivity not instanceof BaseActivity", false);
            return;
        }

        BaseActivity baseActivity = (BaseActivity) fragmentActivity;
        Bundle bundle = new Bundle();
        // The token is the key for the transaction type, which is sent under tranType with the
        // cashier face channel.
        bundle.putString("tranType", ContractNavigator.getTransTypeBySceneType(this.token));
        bundle.putString("faceChannel", "CASHIER_FACE_CHANNEL");
        UserServiceManager.InstanceHolder.instance.jumpStartFaceLive(baseActivity, bundle, this.token, new ResultCallBack() {
            @Override
            public void onResult(int resultCode, Bundle bundle2) {
                onFaceLiveResult(baseActivity, resultCode, bundle2);
            }
        });
    }
}
