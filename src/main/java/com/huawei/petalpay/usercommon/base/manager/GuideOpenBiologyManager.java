/*
 * Guides a cashier user to turn on fingerprint or face payment when the device supports it and
 * neither is already active. checkAndGuideOpenBiologyForCashier checks eligibility, stores the
 * caller's ResultCallBack under a fresh transaction id and starts the guide activity with that id
 * in its extras. The guide page later calls callBackResult with the id, which removes the callback
 * from the map and delivers the result code, so each stored callback fires at most once. When
 * choosing the scene passed to the page, fingerprint is preferred over face.
 */
package com.huawei.petalpay.usercommon.base.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.callback.ResultCallBack;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FaceManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FingerPrintManagerWrapper;
import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;
import com.huawei.petalpay.usercommon.function.security.ui.activity.PetalPayGuideOpenBiometricsSettingActivity;
import com.huawei.petalpay.usercommon.function.security.util.VerifyTypeCheckManager;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;

import java.util.HashMap;

/**
 * 引导开通生物认证的入口管理类<br>
 */
public class GuideOpenBiologyManager {
    public static final String GUIDE_OPEN_BIOLOGY_DIALOG = "guideOpenBiologyDialog";
    public static final String CALL_BACK_ID = "call_back_id";
    public static final String GUIDE_FACE_OPEN_TYPE = "guide_face_open_type";
    public static final String GUIDE_FP_OPEN_TYPE = "guide_fp_open_type";

    private static final String TAG = "GuideOpenBiologyManager";

    /**
     * Pending callbacks keyed by callback id. An entry stays until callBackResult removes it, so a
     * guide page that never reports back leaves its entry in the map.
     */
    private final HashMap<String, ResultCallBack> mCallBackHashMap = new HashMap<>();

    private GuideOpenBiologyManager() {}

    public static GuideOpenBiologyManager getInstance() {
        return Instance.INSTANCE;
    }

    // 回调引导结果
    public void callBackResult(String callBackId, int resultCode) {
        LogPetalPay.info(TAG, "callBackResult, resultCode :" + resultCode);
        if (TextUtils.isEmpty(callBackId)) {
            LogPetalPay.error(TAG, "callBackResult, but callBakId is null.");
            return;
        }
        // remove both fetches and unregisters the callback, so a repeated result for the same id
        // finds nothing and is only logged.
        ResultCallBack resultCallBack = mCallBackHashMap.remove(callBackId);
        if (resultCallBack == null) {
            LogPetalPay.error(TAG, "callBackResult, but callBak is null.");
            return;
        }

        // Only the result code is passed on; the second argument is null here.
        resultCallBack.onResult(resultCode, null);
    }

    /**
     * 是否需要引导开通生物认证,收银台
     *
     * @param activity activity
     * @param params params
     * @param resultCallBack resultCallBack
     */
    public void checkAndGuideOpenBiologyForCashier(@NonNull Activity activity, Bundle params,
                                                   @NonNull ResultCallBack resultCallBack) {
        LogPetalPay.info(TAG, "checkAndGuideOpenBiologyForCashier");
        // 1、判断设备支持性，是否是第三方设备、是否开通生物认证
        if (!needGuideOpenBiology(activity)) {
            LogPetalPay.info(TAG, "checkAndGuideOpenBiologyForCashier, but no guide.");
            // -1 tells the caller that no guide page was shown.
            resultCallBack.onResult(-1, null);
            return;
        }

        // A new id for each call keeps parallel guide flows from overwriting each other's
        // callbacks.
        String callBackId  = PetalUtil.generateTransactionId();
        mCallBackHashMap.put(callBackId, resultCallBack);

        jumpGuideOpenBiometricsPage(activity, params, callBackId);
    }

    private void jumpGuideOpenBiometricsPage(@NonNull Activity activity, Bundle params, @NonNull String callBackId) {
        Intent intent = new Intent(activity, PetalPayGuideOpenBiometricsSettingActivity.class);
        intent.putExtras(getAssembleParams(params, activity, callBackId));
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Writes into the caller's Bundle, so the given params object is changed and reused as the
     * intent extras; params must therefore be non-null.
     */
    private Bundle getAssembleParams(@NonNull Bundle params, @NonNull Activity activity, @NonNull String callBackId) {
        // The scene is worked out again here, after needGuideOpenBiology has already confirmed it
        // is non-empty.
        params.putString("scene", getSupportSettingScene(activity));
        params.putString(CALL_BACK_ID, callBackId);
        params.putBoolean("flag_need_verify", true);
        return params;
    }

    private boolean needGuideOpenBiology(@NonNull Activity activity) {
        LogPetalPay.info(TAG, "needGuideOpenBiology");
        // Third-party devices are excluded first, then users with biometrics already active, then
        // devices with no supported and enrolled fingerprint or face.
        if (PetalPayPhoneDeviceUtil.isThirdPartyPhone()) {
            LogPetalPay.info(TAG, "needGuideOpenBiology, third part phone not support");
            return false;
        }
        if (isOpenBiology(activity)) {
            LogPetalPay.info(TAG, "needGuideOpenBiologyFromSetting, is open Biology.");
            return false;
        }
        if (TextUtils.isEmpty(getSupportSettingScene(activity))) {
            LogPetalPay.info(TAG, "needGuideOpenBiology, HardWare not support");
            return false;
        }
        return true;
    }

    private boolean isOpenBiology(@NonNull Activity activity) {
        PetalPaySecurityInfo securityInfo = PetalPayAccountManager.getInstance(activity).getSecurityInfo();
        // Missing security info counts as not opened, which lets the guide go ahead.
        if (securityInfo == null) {
            LogPetalPay.info(TAG, "isOpenBiology, but info is null.");
            return false;
        }
        // Fingerprint counts only when the account flag is set and the server-side fingerprint ids
        // are still effective; face needs its flag plus canPayByFace.
        if (securityInfo.isFpFlag() && VerifyTypeCheckManager.isServerFPEffective(securityInfo.buildIdArray())) {
            LogPetalPay.info(TAG, "isOpenBiology, but is open fp.");
            return true;
        }

        if (securityInfo.isFaceFlag() && VerifyTypeCheckManager.canPayByFace()) {
            LogPetalPay.info(TAG, "isOpenBiology, but is open face.");
            return true;
        }
        return false;
    }

    private String getSupportSettingScene(@NonNull Activity activity) {
        LogPetalPay.info(TAG, "getSupportSettingScene");
        // Fingerprint needs both payment support and an enrolled fingerprint. Face is checked only
        // if that test fails.
        if (FingerPrintManagerWrapper.isSupportPayByFingerPrint()
                && FingerPrintManagerWrapper.isHasFingerPrint()) {
            LogPetalPay.info(TAG, "getSupportSettingScene : support finger");
            return GUIDE_FP_OPEN_TYPE;
        }

        if (FaceManagerWrapper.isSupportFace(activity, false) && hasEnrolledFaceID(activity)) {
            LogPetalPay.info(TAG, "getSupportSettingScene : support face");
            return GUIDE_FACE_OPEN_TYPE;
        }

        // An empty string means no supported and enrolled biometric, which needGuideOpenBiology
        // treats as a reason not to guide.
        return "";
    }

    private boolean hasEnrolledFaceID(@NonNull Activity activity) {
        int[] enrolledIds = FaceManagerWrapper.getEnrolledFaceIDs(activity);
        // A null or empty id array means no face is enrolled.
        return enrolledIds != null && enrolledIds.length > 0;
    }

    /**
     * 单例持有类.
     *
     */
    public static class Instance {
        private static final GuideOpenBiologyManager INSTANCE = new GuideOpenBiologyManager();

        private Instance() {}
    }
}
