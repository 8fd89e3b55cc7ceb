/*
 * Runs a face liveness check and turns its outcomes into PetalPayLivenessDetectResponse objects
 * passed to the caller's callback. startLivenessDetect reads appId, scene and detectHint from the
 * bundle, builds the face parameter and detect entity, and hands GarraDorManager three lambdas for
 * success, failure and cancel. On success the caller first gets a processing response (code 4). A
 * Megvii result is then uploaded and answered with its result id, while other results return the
 * raw face bytes (code 1). Failures that MegviiGarraDorWrapper marks as retryable open an error
 * page whose reload button restarts the flow with the same bundle and callback. Other failures are
 * reported and returned as code 2, and cancels as code 3. The only state is the eagerly created
 * single instance.
 */
package com.huawei.petalpay.userapp.function.verify.manager;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.entity.GarraDorEntity;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayReDetectCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFailResult;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayReDetectHelper;
import com.huawei.petalpay.usercommon.function.facelive.manager.GarraDorManager;
import com.huawei.petalpay.usercommon.function.facelive.megvii.MegviiGarraDorWrapper;
import com.huawei.petalpay.usercommon.walletapi.bean.PetalPayLivenessDetectResponse;
import com.huawei.petalpay.usercommon.walletapi.callback.PetalPayLivenessDetectCallback;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.LinkedHashMap;

/**
 * Liveness detection manager
 *
 */
public class LivenessDetectInterfaceManager {

    /**
     * Returns the instance created in the static field initializer, so no lazy creation or locking
     * is needed.
     */
    public static LivenessDetectInterfaceManager getInstance() {
        return instance;
    }

    private LivenessDetectInterfaceManager() {
    }

    /**
     * Start face liveness detection
     *
     * @param activity   Current Activity
     * @param data       Page Business Data
     * @param callback   Call back
     */
    public void startLivenessDetect(Activity activity, Bundle data, PetalPayLivenessDetectCallback callback) {
        // With a null callback there is no one to notify, so the call only logs and returns
        // without starting detection.
        if (activity == null || callback == null) {
            LogPetalPay.error(TAG, "startLivenessDetect, activity or callBack is null");
            return;
        }
        // The original bundle is kept as well as the SafeBundle wrapper, because a retry from the
        // error page passes the same data back into this method.
        final SafeBundle safeBundle = new SafeBundle(data);
        String appId = safeBundle.i0("appId");
        String scene = safeBundle.i0("scene");
        String detectHint = safeBundle.i0("detectHint");
        // Reports are tagged with channel Wallet. The action count of 2 is set both here on
        // faceBean and on detectEntity below, so the two values must be changed together.
        LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
        reportData.put("channel", "Wallet");
        final PetalPayFaceParameter faceBean = new PetalPayFaceParameter.FaceBeanBuilder()
                .setActionNum(2)
                .setReportData(reportData).build();
        // Each lambda captures this call's activity, callback and faceBean. Later responses
        // therefore go to the callback given to this particular call.
        Caller.One<GarraDorFaceInfo> faceInfoCaller = (faceInfo) ->
                onFaceDetectSuccess(callback, faceBean, activity, appId, scene, faceInfo);

        Caller.One<GarraDorFailResult> failCaller = (detectFailResult) ->
                handleLiveFailure(activity, data, callback, faceBean, detectFailResult);

        Caller.One<String> cancelCaller = (faceType) ->
                callbackCancelByFaceType(callback, faceType);

        GarraDorEntity detectEntity = new GarraDorEntity();
        detectEntity.setActionNum(2);
        detectEntity.setAppId(appId);
        detectEntity.setScene(scene);
        detectEntity.setDetectHint(detectHint);
        // A new transaction id is generated on every call, so a reload from the error page starts
        // with a fresh id.
        detectEntity.setBiTransactionId(PetalUtil.generateTransactionId());
        detectEntity.setFaceChannel("Wallet");
        GarraDorManager.getInstance().gotoFaceDetect(activity, faceBean,
                detectEntity, faceInfoCaller, failCaller, cancelCaller);
    }

    /**
     * Reload re-enters startLivenessDetect, which builds a new parameter, entity and transaction
     * id. Cancel sends a code 3 response that carries the failure's faceType, error code and
     * description.
     */
    private void showDetectErrorPage(final Activity activity, final Bundle data,
                                     final PetalPayLivenessDetectCallback callback,
                                     final GarraDorFailResult detectFailResult) {
        PetalPayReDetectHelper.getInstance().gotoDetectErrorActivity(activity, detectFailResult,
                new PetalPayReDetectCallBack() {
                    /**
                     * On Click to Reload
                     */
                    @Override
                    public void onClickReLoad() {
                        LogPetalPay.info(TAG, "onClickReLoad", false);
                        startLivenessDetect(activity, data, callback);
                    }

                    /**
                     * On Click to Cancel
                     */
                    @Override
                    public void onClickCancel() {
                        LogPetalPay.info(TAG, "onClickCancel", false);
                        // Goes through the static helper, passing the outer instance explicitly
                        // from inside the anonymous callback class.
                        notifyCancelResult(LivenessDetectInterfaceManager.this, callback,
                                detectFailResult.getFaceType(), detectFailResult.getErrorCode(),
                                detectFailResult.getErrorDesc());
                    }
                });
    }

    /**
     * Chooses between offering a retry page and ending the flow with a failure response.
     */
    private void handleLiveFailure(Activity activity, Bundle data, PetalPayLivenessDetectCallback callback,
            PetalPayFaceParameter parameter, GarraDorFailResult detectFailResult) {
        GarraDorFailResult targetResult = detectFailResult;
        // A null failure is replaced by a default result built from the application context. This
        // keeps the getErrorCode call below from dereferencing null.
        if (detectFailResult == null) {
            targetResult = GarraDorFailResult.getDefaultResult(
                    AppContextWrapper.getApplicationContext());
        }

        if (MegviiGarraDorWrapper.isNeedRetryError(targetResult.getErrorCode())) {
            showDetectErrorPage(activity, data, callback, targetResult);
        } else {
            // The error code and description are attached as report fields before the
            // action_face_live_failed event is sent, and the caller then gets code 2.
            CustomReport reporter = parameter.getReporter(activity);
            reporter.addReportField("event_result", targetResult.getErrorCode());
            reporter.addReportField("event_result_des", targetResult.getErrorDesc());
            reporter.onEvent("action_face_live_failed");
            callbackFailResult(callback, targetResult);
        }
    }

    /**
     * Static entry point that forwards to the given manager's private callbackCancelResult. The
     * manager argument must be non-null.
     */
    public static void notifyCancelResult(LivenessDetectInterfaceManager manager,
            PetalPayLivenessDetectCallback callback,
            String faceType, String errorCode, String errorDesc) {
        manager.callbackCancelResult(callback, faceType, errorCode, errorDesc);
    }

    /**
     * Called after a Megvii upload succeeds. It reports the event, then answers with faceType
     * MEGVII, the returned result id and an empty byte array in place of face bytes.
     */
    private void onMegviiDataDealSuccess(PetalPayFaceParameter parameter, Activity activity,
            PetalPayLivenessDetectCallback callback, final String faceResultId) {
        parameter.getReporter(activity)
                .onEvent("action_face_data_deal_success");
        callbackSuccessResult(callback, "MEGVII", faceResultId, new byte[0]);
    }

    /**
     * Called after a Megvii upload fails. It reports the code and description, then wraps them in
     * a MEGVII failure result so the caller receives code 2.
     */
    private void onMegviiDataDealFailed(PetalPayFaceParameter parameter, Activity activity,
            PetalPayLivenessDetectCallback callback, String errorCode, String errorDesc) {
        CustomReport reporter = parameter.getReporter(activity);
        reporter.addReportField("event_result", errorCode);
        reporter.addReportField("event_result_des", errorDesc);
        reporter.onEvent("action_face_data_deal_failed");

        GarraDorFailResult megviiResult = new GarraDorFailResult();
        megviiResult.setFaceType("MEGVII");
        megviiResult.setErrorCode(errorCode);
        megviiResult.setErrorDesc(errorDesc);
        callbackFailResult(callback, megviiResult);
    }

    /**
     * Code 4 is sent as soon as detection succeeds, before any upload. The caller can therefore
     * receive two responses in a row: 4 then 1 on success, or 4 then 2 if the Megvii upload fails.
     */
    private void callbackProcessing(PetalPayLivenessDetectCallback callback) {
        LogPetalPay.info(TAG, "callbackProcessing", false);
        if (callback == null) {
            LogPetalPay.error(TAG, "callbackProcessing, callback is null", false);
            return;
        }
        PetalPayLivenessDetectResponse response = new PetalPayLivenessDetectResponse();
        response.setResultCode(4);
        callback.onResponse(response);
    }

    /**
     * The result is logged before the callback check, so result itself must be non-null. Both
     * callers here pass a non-null result.
     */
    private void callbackFailResult(PetalPayLivenessDetectCallback callback, GarraDorFailResult result) {
        LogPetalPay.info(TAG, "callbackFailResult, faceType: " + result.getFaceType() +
                " errorCode: " + result.getErrorCode() + " errorDesc: " + result.getErrorDesc(), false);
        if (callback == null) {
            LogPetalPay.error(TAG, "callbackFailResult, callback is null", false);
            return;
        }
        PetalPayLivenessDetectResponse response = new PetalPayLivenessDetectResponse();
        response.setResultCode(2);
        response.setFaceType(result.getFaceType());
        response.setResultDesc(result.getErrorDesc());
        response.setErrorCode(result.getErrorCode());
        callback.onResponse(response);
    }

    private void onFaceDetectSuccess(final PetalPayLivenessDetectCallback callback,
            final PetalPayFaceParameter parameter, final Activity activity, String appId, String scene,
            GarraDorFaceInfo info) {
        LogPetalPay.info(TAG, "onFaceDetectSuccess", false);
        callbackProcessing(callback);
        parameter.getReporter(activity).onEvent("action_face_live_success");
        // Megvii detections need a server upload to obtain a result id. Other detections return
        // immediately with the captured face bytes under faceType YIDAO_BOSHI and an empty result
        // id.
        if (info.isMegviiDetect()) {
            Caller.One<String> success = (faceResultId) ->
                    onMegviiDataDealSuccess(parameter, activity, callback, faceResultId);
            Caller.Two<String, String> fail = (errorCode, errorDesc) ->
                    onMegviiDataDealFailed(parameter, activity, callback, errorCode, errorDesc);
            GarraDorManager.getInstance().uploadMegviiFaceData(activity, info, appId, scene, success, fail);
        } else {
            callbackSuccessResult(callback, "YIDAO_BOSHI", "",
                    info.getFaceBytes());
        }
    }

    /**
     * Cancels raised by the detector carry only a face type, so the error code and description are
     * sent as empty strings.
     */
    private void callbackCancelByFaceType(PetalPayLivenessDetectCallback callback, String faceType) {
        callbackCancelResult(callback, faceType, "", "");
    }

    /**
     * Builds the code 3 response. The error description goes into resultDesc, matching how
     * failures fill that field.
     */
    private void callbackCancelResult(PetalPayLivenessDetectCallback callback, String faceType,
            String errorCode, String errorDesc) {
        LogPetalPay.info(TAG, "onFaceDetectCanceled", false);
        if (callback == null) {
            LogPetalPay.error(TAG, "callbackCancelResult, callback is null", false);
            return;
        }
        PetalPayLivenessDetectResponse response = new PetalPayLivenessDetectResponse();
        response.setResultCode(3);
        response.setFaceType(faceType);
        response.setErrorCode(errorCode);
        response.setResultDesc(errorDesc);
        callback.onResponse(response);
    }

    /**
     * Builds the code 1 response. Exactly one of faceResultId and faceBytes carries data: a Megvii
     * result has an id with empty bytes, and any other result has bytes with an empty id.
     */
    private void callbackSuccessResult(PetalPayLivenessDetectCallback callback, String faceType,
            String faceResultId, byte[] faceBytes) {
        LogPetalPay.info(TAG, "callbackSuccessResult", false);
        if (callback == null) {
            LogPetalPay.error(TAG, "callbackFailResult, callback is null", false);
            return;
        }
        PetalPayLivenessDetectResponse response = new PetalPayLivenessDetectResponse();
        response.setResultCode(1);
        response.setFaceType(faceType);
        response.setFaceResultId(faceResultId);
        response.setFaceBytes(faceBytes);
        callback.onResponse(response);
    }

    private static final String TAG = "LivenessDetectManager";

    private static final LivenessDetectInterfaceManager instance = new LivenessDetectInterfaceManager();
}
