/*
 * Runs the face liveness check through a singleton manager. gotoFaceDetect reports a show event,
 * shows a GarraDorDialog through SafeShowDialogWrapper and, at the same time, asks the server for
 * the liveness detection type. A CountDownLatch joins these two steps: a confirm in the dialog
 * waits on a background thread until the type arrives or TIMEOUT passes, then continues on the UI
 * thread. The type picks the engine. "YIDAO_BOSHI" goes to GarraDorWrapper, and anything else,
 * null included, goes to MegviiGarraDorWrapper inside a stub-activity Work. The type lives in a
 * field shared by every call on the singleton. uploadMegviiFaceData separately turns an upload
 * response into success or failure.
 */
package com.huawei.petalpay.usercommon.function.facelive.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.entity.GarraDorEntity;
import com.huawei.petalpay.userapi.impl.walletwrapper.garrador.GarraDorWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.agreement.AgreementManager;
import com.huawei.petalpay.usercommon.base.dialog.CommonDialogFragmentHelper;
import com.huawei.petalpay.usercommon.base.eventbus.ResetPasswordEvent;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFailResult;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.megvii.MegviiGarraDorWrapper;
import com.huawei.petalpay.usercommon.function.facelive.megvii.response.GetLiveDetectionTypeResponse;
import com.huawei.petalpay.usercommon.function.facelive.megvii.service.LiveDetectionServiceImp;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.SafeShowDialogWrapper;
import com.huawei.petalpay.usercommon.walletapi.Work;
import com.huawei.petalpay.usercommon.walletapi.WorkManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.GarraDorDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class GarraDorManager {

    private static final String TAG = "GarraDorManager";
    /**
     * Delay passed to UIUtil.runOnUIThread before the retry dialog appears after a retryable
     * MegviiGarraDorWrapper error.
     */
    private static final int DELAY_TIME = 200;
    /**
     * Longest wait, in seconds, for the detection type after the user confirms.
     */
    public static final int TIMEOUT = 10;
    /**
     * Written on a pool thread in getLiveDetectionType and read on the UI thread and in the
     * callbacks. Because the manager is a singleton, a null response leaves the value from an
     * earlier call in place.
     */
    private String mLiveDetectionType;

    /**
     * Private, so the only instance is the one held by Singleton.
     */
    private GarraDorManager() {
    }

    /**
     * Returns the holder's instance, which is created once, when Singleton is first initialized.
     */
    public static GarraDorManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Fetches the type on a pool thread and calls done on that same thread, even when the response
     * is null. done does not run on the UI thread.
     */
    private void getLiveDetectionType(Context context, @NonNull Caller.None done) {
        ThreadPoolManagerUtils.execute(TAG, "getLiveDetectionType", () -> {
            GetLiveDetectionTypeResponse response = (new LiveDetectionServiceImp(context)).getLiveDetectionType(new UserBaseRequest());
            if (response != null) {
                mLiveDetectionType = response.getLiveDetectionType();
            }
            LogPetalPay.info(TAG, "getLiveDetectionType is " + mLiveDetectionType, false);
            done.onCall();
        });
    }

    /**
     * substantiation face live detect
     *
     * @param garraDorEntity garrador entity
     * @param faceParameter    parameter
     * @param context          context
     * @param success          garrador success callback
     * @param failure          garrador failed callback
     * @param cancel           garrador cancel callback
     */
    private void gotoFaceDetectActivity(@NonNull GarraDorEntity garraDorEntity, PetalPayFaceParameter faceParameter, @NonNull Context context
            , @NonNull Caller.One<GarraDorFaceInfo> success, @NonNull Caller.One<GarraDorFailResult> failure, @NonNull Caller.One<String> cancel) {
        // Signs agreement 10000037 only when the entity asks for it, and before either engine
        // starts.
        if (garraDorEntity.isNeedShowBiometricAgreement()) {
            AgreementManager.getInstance().signAgreement(10000037);
        }
        // Only this exact string takes the GarraDorWrapper branch. Null, empty or any other type
        // falls through to gotoMegviiFaceDetect.
        if ("YIDAO_BOSHI".equals(mLiveDetectionType)) {
            GarraDorWrapper.gotoFaceDetect(context, garraDorEntity, faceBytes -> {
                GarraDorFaceInfo faceInfo = new GarraDorFaceInfo();
                // The face type comes from the constant here, while the failure and cancel paths
                // below read the shared field at the moment they run.
                faceInfo.setFaceType("YIDAO_BOSHI");
                faceInfo.setFaceBytes(faceBytes);
                success.onCall(faceInfo);
            }, (errorCode, errorDesc) -> {
                GarraDorFailResult failResult = new GarraDorFailResult();
                failResult.setFaceType(mLiveDetectionType);
                failResult.setErrorCode(errorCode);
                failResult.setErrorDesc(errorDesc);
                failure.onCall(failResult);
            }, () -> cancel.onCall(mLiveDetectionType));
        } else {
            gotoMegviiFaceDetect(garraDorEntity, faceParameter, context, success, failure, cancel);
        }
    }

    /**
     * go to megvii face activity
     *
     * @param garraDorEntity garrador entity
     * @param faceParameter    parameter
     * @param context          context
     * @param success          garrador success callback
     * @param failure          garrador failed callback
     * @param cancel           garrador cancel callback
     */
    private void gotoMegviiFaceDetect(@NonNull GarraDorEntity garraDorEntity, PetalPayFaceParameter faceParameter, @NonNull Context context
            , @NonNull Caller.One<GarraDorFaceInfo> success, @NonNull Caller.One<GarraDorFailResult> failure, @NonNull Caller.One<String> cancel) {
        // Detection runs inside a Work started by WorkManager, which gives the callbacks below an
        // activity for progress and dialogs. The success, final-failure and cancel paths close it
        // with finishStubActivity.
        WorkManager.getInstance().startWork(context, new Work() {
            @Override
            public void onCreate(PetalPayBaseActivity activity, Intent stubIntent) {
                super.onCreate(activity, stubIntent);
                // 拉起Megvii人脸活体，设置回调
                showProgress();
                // Unlike the YIDAO_BOSHI path, this face info also carries the biz token returned
                // by the wrapper.
                Caller.Two<byte[], String> successCallback = (faceBytes, bizToken) -> {
                    cancelProgress();
                    GarraDorFaceInfo faceInfo = new GarraDorFaceInfo();
                    faceInfo.setFaceType("MEGVII");
                    faceInfo.setFaceBytes(faceBytes);
                    faceInfo.setBizToken(bizToken);
                    success.onCall(faceInfo);
                    finishStubActivity();
                };

                Caller.Two<String, String> failedCallback = (errorCode, errorDesc) -> {
                    cancelProgress();
                    // A retryable error keeps the stub open and does not call failure. It reports
                    // action_face_megvii_retry with the error code and, after DELAY_TIME, shows
                    // dialog 310022, whose buttons are handled by the overrides below.
                    if (MegviiGarraDorWrapper.isNeedRetryError(errorCode)) {
                        CustomReport report = faceParameter.getReporter(context);
                        report.addReportField("event_result", errorCode);
                        report.onEvent("action_face_megvii_retry");
                        UIUtil.runOnUIThread(() -> activity.showDialogTip(310022, "", errorDesc, activity.getString(R.string.petalpay_dialog_try_again), activity.getString(R.string.petalpay_dialog_exit_the_detection), false), DELAY_TIME);
                        return;
                    }
                    // Any other error ends the attempt: the caller gets failure with the shared
                    // detection type, code and description, and the stub is closed.
                    GarraDorFailResult failResult = new GarraDorFailResult();
                    failResult.setFaceType(mLiveDetectionType);
                    failResult.setErrorCode(errorCode);
                    failResult.setErrorDesc(errorDesc);
                    failure.onCall(failResult);
                    finishStubActivity();
                };

                Caller.None cancelCallback = () -> {
                    callbackCancel();
                };
                MegviiGarraDorWrapper garraDor = new MegviiGarraDorWrapper(garraDorEntity, successCallback, failedCallback, cancelCallback);
                garraDor.gotoFaceDetect(context);
            }

            // The wrapper's cancel callback and the back or negative action on the retry dialog
            // all come here. So each of them reports a cancel of type "cancelRetryDialog" before
            // the stub closes.
            private void callbackCancel() {
                cancelProgress();
                onClickCancel(context, faceParameter, cancel, "cancelRetryDialog");
                finishStubActivity();
            }

            @Override
            public void onAlertDialogKeyBack(int feedbackId) {
                // Only the retry dialog's id is acted on; back presses on other dialog ids are
                // ignored here.
                if (feedbackId == 310022) {
                    callbackCancel();
                }
            }

            @Override
            public void onAlertDialogNegativeClick(int feedbackId) {
                if (feedbackId == 310022) {
                    callbackCancel();
                }
            }

            @Override
            public void onAlertDialogPositiveClick(int feedbackId) {
                // "Try again" restarts the whole flow through gotoFaceDetect, so the show event,
                // the type request and the GarraDorDialog all run again. This stub closes right
                // after the new pass begins.
                if (feedbackId == 310022) {
                    GarraDorManager.this.gotoFaceDetect(context, faceParameter, garraDorEntity, success, failure, cancel);
                    finishStubActivity();
                }
            }

            @Override
            public void onInterrupt() {
                // An interrupted Work reports "clickCancel" and calls cancel. Unlike
                // callbackCancel, it neither cancels progress nor finishes the stub.
                onClickCancel(context, faceParameter, cancel, "clickCancel");
            }

            @Override
            public void onUiModeChanged() {
                // Only the "Wallet" channel closes the stub on a UI mode change; for other
                // channels the Work carries on.
                if ("Wallet".equals(garraDorEntity.getFaceChannel())) {
                    finishStubActivity();
                }
            }
        });
    }

    /**
     * click cancel callback
     *
     * @param context      context
     * @param faceParam    parameter
     * @param cancelResult cancel garrador callback
     * @param type         type
     */
    private static void onClickCancel(Context context, PetalPayFaceParameter faceParam, @NonNull Caller.One<String> cancelResult, String type) {
        // Every cancel path marks the parameter as rejected by the user, whatever the type.
        faceParam.setCancelByUserReject(true);
        String eventID = "action_face_live_cancel";
        // Example: type "permissionCancel" adds event_result=permissionCancel and sends
        // action_face_live_abort. Any other type, such as "clickCancel" or "statusNotSupport",
        // sends action_face_live_cancel with no extra field.
        boolean isPermissionCancel = "permissionCancel".equals(type);
        CustomReport report = faceParam.getReporter(context);
        if (isPermissionCancel) {
            report.addReportField("event_result", type);
            eventID = "action_face_live_abort";
        }
        report.onEvent(eventID);
        // Reads the field through getInstance because this method is static. The caller gets the
        // type known at this moment, which is null if no request has yet stored one.
        cancelResult.onCall(getInstance().mLiveDetectionType);
    }

    /**
     * live detection not support
     *
     * @param activity      petalpayactivity
     * @param faceParameter parameter
     * @param cancelResult  cancel callback
     * @param done          done callback
     */
    private void showNotSupportStatusDialog(PetalPayBaseActivity activity, PetalPayFaceParameter faceParameter, @NonNull Caller.One<String> cancelResult, @NonNull Caller.None done) {
        // One callback serves both dialog buttons. Either button dismisses the fragment, reports a
        // "statusNotSupport" cancel and releases the SafeShowDialogWrapper consumer through done.
        Caller.One<DialogFragment> unSupportCallback = fragment -> {
            fragment.dismissAllowingStateLoss();
            onClickCancel(activity, faceParameter, cancelResult, "statusNotSupport");
            done.onCall();
        };
        activity.showDialogFragment(CommonDialogFragmentHelper.newInstance("", activity.getString(R.string.petalpay_face_global_full_not_support_tips),
                activity.getString(R.string.petalpay_common_known), unSupportCallback, unSupportCallback, false));
    }

    /**
     * go to face detect interface
     *
     * @param context       context
     * @param faceParameter parameter
     * @param garraDor    parameter
     * @param success       success callback
     * @param failure       failed callback
     * @param cancel        cancel callback
     */
    public void gotoFaceDetect(@NonNull Context context, PetalPayFaceParameter faceParameter, @NonNull GarraDorEntity garraDor, @NonNull Caller.One<GarraDorFaceInfo> success, @NonNull Caller.One<GarraDorFailResult> failure, @NonNull Caller.One<String> cancel) {
        // Sent first, once per call, and so again on each retry started from the retry dialog.
        faceParameter.getReporter(context).onEvent("action_face_live_show");
        // Count of one, released only by the getLiveDetectionType callback at the end of this
        // method.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        new SafeShowDialogWrapper(context).consumer((activity, done) -> {
            GarraDorDialog.DialogCallback dialogCallback = new GarraDorDialog.DialogCallback() {
                @Override
                public void onConfirm() {
                    // The wait runs on a pool thread so the dialog's confirm handler returns at
                    // once; the decision then goes back to the UI thread.
                    ThreadPoolManagerUtils.execute(TAG, "waitLiveDetectionType", () -> {
                        try {
                            // This blocks a background thread for up to TIMEOUT (10) seconds. On
                            // timeout or interrupt the flow still continues, with mLiveDetectionType
                            // either unset or holding the value from an earlier call, because the
                            // field lives on the singleton.
                            countDownLatch.await(TIMEOUT, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            LogPetalPay.error(TAG, "gotoFaceDetect, interruptedException", false);
                        }
                        UIUtil.runOnUIThread(() -> {
                            // Example: in global full display mode with type "YIDAO_BOSHI", the
                            // not-supported dialog is shown and detection never starts. With any
                            // other type or null, the flow goes on.
                            if (PetalPayPhoneDeviceUtil.isDisplayModeGlobalFull()
                                    && "YIDAO_BOSHI".equals(mLiveDetectionType)) {
                                showNotSupportStatusDialog(activity, faceParameter, cancel, done);
                                return;
                            }
                            faceParameter.getReporter(context).onEvent("action_face_live_confirm");
                            // The start time is recorded just before the engine is chosen. done is
                            // called after that, so the wrapper's consumer is released only once
                            // detection has been launched.
                            faceParameter.setStartLiveTimeStamp(System.currentTimeMillis());
                            gotoFaceDetectActivity(garraDor, faceParameter, context, success, failure, cancel);
                            done.onCall();
                        }, 0);
                    });
                }

                @Override
                public void onCancel(String cancelType) {
                    // The dialog supplies the cancel type, which decides between the cancel and
                    // abort events in onClickCancel.
                    onClickCancel(context, faceParameter, cancel, cancelType);
                    done.onCall();
                }

                @Override
                public void onResetPwd() {
                    // Only posts a ResetPasswordEvent with the encrypted name and ID number on the
                    // default EventBus. It calls neither done nor any of the three result
                    // callbacks.
                    ResetPasswordEvent resetPasswordEvent = new ResetPasswordEvent();
                    resetPasswordEvent.setEncryptRealName(faceParameter.getEncryptRealName());
                    resetPasswordEvent.setEncryptIdCardNum(faceParameter.getEncryptIdCardNum());
                    EventBus.getDefault().post(resetPasswordEvent);
                }
            };
            GarraDorDialog garraDorDialog = new GarraDorDialog(activity, garraDor, dialogCallback);
            garraDorDialog.show();
        }).abortHandler(() -> onClickCancel(context, faceParameter, cancel, "clickCancel")).uiModeChangedHandler(done -> {
            if ("Wallet".equals(garraDor.getFaceChannel())) {
                done.onCall();
            }
        }).start();
        // Started right after start(), so the server request runs while the dialog is on screen.
        // Its callback stores the type on faceParameter and then opens the latch, both on the pool
        // thread.
        getLiveDetectionType(context, () -> {
            faceParameter.setFaceType(mLiveDetectionType);
            countDownLatch.countDown();
        });
    }

    /**
     * upload megvii liveness data
     *
     * @param context   context
     * @param faceInfo  face info
     * @param bizToken  biz token
     * @param faceId    face id
     * @param success   success callback
     * @param failedRes failed callback
     */
    public void uploadMegviiFaceData(Context context, @NonNull GarraDorFaceInfo faceInfo, String bizToken, String faceId, @NonNull Caller.One<String> success, @NonNull Caller.Two<String, String> failedRes) {
        MegviiGarraDorWrapper.uploadLivenessData(context, faceInfo, bizToken, faceId, response -> {
            // TextUtils.isEmpty treats both null and "" as missing. A response without a business
            // number becomes a failure with its result code and display message; otherwise only
            // the number is passed on.
            if (TextUtils.isEmpty(response.getBizNo())) {
                failedRes.onCall(response.getResultCode(), response.getDisplayMsg());
            } else {
                success.onCall(response.getBizNo());
            }
        });
    }

    /**
     * singleton static inner class
     */
    public static class Singleton {
        /**
         * Holder idiom: the instance is built when getInstance first touches Singleton, and class
         * initialization makes sure it is built once.
         */
        private static final GarraDorManager INSTANCE = new GarraDorManager();
    }
}
