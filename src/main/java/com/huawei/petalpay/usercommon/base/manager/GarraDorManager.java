/*
 * Shows a confirmation dialog before face liveness detection and routes the user's choice.
 * Confirming records a start time, signs an agreement when the entity asks for one, and passes the
 * caller's three callbacks to GarraDorWrapper. Cancelling, or an aborted dialog, marks the face
 * parameter as user-cancelled, reports an event and runs the cancel callback. Choosing
 * reset-password posts a ResetPasswordEvent on the default EventBus. Events go through the
 * CustomReport that the PetalPayFaceParameter supplies for the context, and the single instance
 * lives in the nested Singleton class.
 */
package com.huawei.petalpay.usercommon.base.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.entity.GarraDorEntity;
import com.huawei.petalpay.userapi.impl.walletwrapper.garrador.GarraDorWrapper;
import com.huawei.petalpay.usercommon.base.agreement.AgreementManager;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.base.eventbus.ResetPasswordEvent;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.SafeShowDialogWrapper;
import com.huawei.petalpay.usercommon.walletapi.widget.GarraDorDialog;

import org.greenrobot.eventbus.EventBus;

public class GarraDorManager {
    /**
     * Private, so the only instance created in the shown code is the one held by
     * Singleton.INSTANCE.
     */
    private GarraDorManager() {

    }

    public static GarraDorManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * 进入活检页面
     *
     * @param entity    活检参数
     * @param context   上下文
     * @param callback1 回调1
     * @param callback2 回调2
     * @param callback3 取消回调
     *
     */
    private void gotoFaceDetectActivity(@NonNull GarraDorEntity entity, @NonNull Context context,
                                        @NonNull Caller.One<byte[]> callback1,
                                        @NonNull Caller.Two<String, String> callback2,
                                        @NonNull Caller.None callback3) {
        // The agreement is signed before the detection screen is opened, and only when the entity
        // requests it.
        if (entity.isNeedShowBiometricAgreement()) {
            // 签署活体协议
            AgreementManager.getInstance().signAgreement(10000037);
        }
        // The three callbacks are handed over unchanged; this class never calls callback1 or
        // callback2 itself.
        GarraDorWrapper.gotoFaceDetect(context, entity, callback1, callback2, callback3);
    }

    /**
     * 点击取消时的回调处理
     *
     * @param context   上下文
     * @param parameter 人脸参数
     * @param errorMsg  取消原因
     * @param onFailed  取消回调
     */
    private static void onClickCancel(Context context, PetalPayFaceParameter parameter,
                                      @NonNull Caller.None onFailed, String errorMsg) {
        // The cancel flag is set before the event is reported and before the caller's cancel
        // callback runs.
        parameter.setCancelByUserReject(true);
        CustomReport reporter = parameter.getReporter(context);
        String action;
        // Only "permissionCancel" is reported as an abort and adds event_result. Any other
        // message, including null and the "clickCancel" sent by the abort handler, is reported as
        // a plain cancel with no extra field.
        if ("permissionCancel".equals(errorMsg)) {
            action = "action_face_live_abort";
            reporter.addReportField("event_result", errorMsg);
        } else {
            action = "action_face_live_cancel";
        }
        reporter.onEvent(action);
        // The caller's cancel callback always runs last, after reporting.
        onFailed.onCall();
    }

    /**
     * 弹窗显示，或跳转到活检页面的入口
     *
     * @param callback1 回调1
     * @param callback2 回调2
     * @param callback3 取消回调
     * @param context   上下文
     * @param entity    活检参数
     * @param parameter 人脸参数
     *
     */
    public void gotoFaceDetect(@NonNull Context context, PetalPayFaceParameter parameter,
                               @NonNull GarraDorEntity entity,
                               @NonNull Caller.One<byte[]> callback1,
                               @NonNull Caller.Two<String, String> callback2,
                               @NonNull Caller.None callback3) {
        // The show event is reported as soon as this method is entered, so it is logged even when
        // the dialog is later aborted.
        parameter.getReporter(context).onEvent("action_face_live_show");

        // 显示弹窗
        SafeShowDialogWrapper dialogWrapper = new SafeShowDialogWrapper(context);
        // The consumer receives the host activity and a done callback, and done is called after
        // confirm and after cancel. If the wrapper aborts instead of running the consumer, the
        // abort handler routes to onClickCancel with "clickCancel".
        dialogWrapper.consumer((activity, done) -> {
            GarraDorDialog.DialogCallback callback = new GarraDorDialog.DialogCallback() {
                @Override
                public void onConfirm() {
                    // 处理确认按钮的点击，点击后进入活检页面
                    parameter.getReporter(context).onEvent("action_face_live_confirm");
                    // The timestamp is taken before the detection screen is opened.
                    parameter.setStartLiveTimeStamp(System.currentTimeMillis());
                    gotoFaceDetectActivity(entity, context, callback1, callback2, callback3);
                    done.onCall();
                }

                @Override
                public void onCancel(String errorMsg) {
                    // 处理取消按钮的点击
                    onClickCancel(context, parameter, callback3, errorMsg);
                    done.onCall();
                }

                @Override
                public void onResetPwd() {
                    ResetPasswordEvent resetPasswordEvent = new ResetPasswordEvent();
                    resetPasswordEvent.setEncryptRealName(parameter.getEncryptRealName());
                    resetPasswordEvent.setEncryptIdCardNum(parameter.getEncryptIdCardNum());
                    // The reset path only posts the event; it does not call done or any of the
                    // caller's callbacks.
                    EventBus.getDefault().post(resetPasswordEvent);
                }
            };

            GarraDorDialog activateCardDialog = new GarraDorDialog(activity, entity, callback);
            activateCardDialog.show();
        }).abortHandler(() -> onClickCancel(context, parameter, callback3, "clickCancel")).start();
    }

    /**
     * INSTANCE is created once, when the JVM initializes this nested class on first access from
     * getInstance.
     */
    public static class Singleton {
        private static final GarraDorManager INSTANCE = new GarraDorManager();
    }
}
