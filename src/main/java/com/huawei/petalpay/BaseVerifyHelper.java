/*
 * Turns a verification result event into calls on a RiskCollectCallback and a matching analytics
 * report. onEvent dispatches on the event's message type. It handles cancel, forget-and-reset and
 * failed results itself and passes every other type to disposeCollectPwdResult, which builds a
 * one-item RiskVerification list from an SMS code, payment password or face result. The
 * constructor captures the activity, token and callback once from a PayDialogState, and every
 * later call shares them. The activity is held weakly, so this helper does not keep it from being
 * garbage collected.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.petalpay.checkout.pay.view.BasePayActivity;
import com.huawei.petalpay.checkout.request.risk.req.RiskVerification;
import com.huawei.petalpay.userapi.api.eventbus.VerifyPassEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 验证回调类
 */
public abstract class BaseVerifyHelper {
    /**
     * 上下文
     */
    public WeakReference<FragmentActivity> activityRef;

    /**
     * Key passed to InnerParamsUtil.setTempToken when a password or face result arrives; it is
     * filled from the holder's title, not from any event.
     */
    public String token;
    /**
     * 验签成功回调
     */
    public RiskCollectCallback collectListener;

    /**
     * 构造函数
     *
     * @param holder dialog
     */
    public BaseVerifyHelper(@NonNull PayDialogState holder) {
        this.activityRef = new WeakReference<>(holder.getActivity());
        this.token = holder.getTitle();
        this.collectListener = holder.getHolder();
    }

    /**
     * 验签回调
     *
     * @param verifyPassEvent VerifyPassEvent
     */
    public final void onEvent(VerifyPassEvent verifyPassEvent) {
        // Without a callback there is nobody to notify, so the event is dropped after logging and
        // no report is sent.
        if (collectListener == null) {
            LogUtil3.logError(BaseVerifyHelper.class.getSimpleName(),
                "onEvent mIRiskCollectCompleted is null", false);
            return;
        }
        // A null event counts as a cancel for the callback but produces no report.
        if (verifyPassEvent == null) {
            LogUtil3.logError(BaseVerifyHelper.class.getSimpleName(),
                "onResult verifyPassEvent is null", false);
            collectListener.onCancel();
            return;
        }
        if (TextUtils.equals(verifyPassEvent.getMessageType(), "type_collect_cancel")) {
            // 校验取消
            String eventName = "cancel";
            String source = "risk collect cancel";
            // Only VerifyPassEventData carries the extra fields, so a plain event reports the
            // defaults "cancel" and "risk collect cancel". If the activity is already gone, get()
            // returns null and the instanceof check skips setting the error message.
            if (verifyPassEvent instanceof VerifyPassEventData) {
                VerifyPassEventData verifyPassEventData = ((VerifyPassEventData) verifyPassEvent);
                eventName = verifyPassEventData.verifyToken;
                source = verifyPassEventData.verifyScene;
                Activity activity = activityRef.get();
                if (activity instanceof BasePayActivity) {
                    ((BasePayActivity) activity).setErrorMessage(eventName, source);
                }
            }
            collectListener.onCancel();
            reportRiskInfo(eventName, source);
        } else if (
            TextUtils.equals(verifyPassEvent.getMessageType(), "type_collect_forget")) {
            String status;
            String source;
            // A verify type of 0 means the reset succeeded; any other value is reported as failed
            // and cancels.
            if (verifyPassEvent.getVerifyType() == 0) {
                status = "success";
                source = "forget and reset success";
                collectListener.onResetPwdSuccess();
            } else {
                status = "failed";
                source = "forget and reset failed";
                collectListener.onCancel();
            }
            reportRiskInfo(status, source);
        } else if (TextUtils.equals(verifyPassEvent.getMessageType(), "type_collect_failed")) {
            String verifyToken = null;
            String verifyBusinessType = null;
            // Both values stay null for a plain event, so the report falls back to "risk collect
            // failed".
            if (verifyPassEvent instanceof VerifyPassEventData) {
                verifyToken = ((VerifyPassEventData) verifyPassEvent).verifyToken;
                verifyBusinessType = ((VerifyPassEventData) verifyPassEvent).verifyScene;
            }
            // 风险信息收集失败
            collectListener.onCollectFailed(verifyToken, verifyBusinessType);
            reportRiskInfo("failed",
                TextUtils.isEmpty(verifyBusinessType) ? "risk collect failed" : verifyBusinessType);
        } else {
            // Any other type goes to result parsing, including a null message type.
            disposeCollectPwdResult(verifyPassEvent);
        }
    }

    private void disposeCollectPwdResult(VerifyPassEvent verifyPassEvent) {
        // Both stay null for an unrecognised message type, which the first emptiness check below
        // turns into onRiskError.
        String verificationItem = null;
        String verificationValue = null;
        // 短信验证码
        if (TextUtils.equals(verifyPassEvent.getMessageType(), "type_collect_sms_code")) {
            verificationItem = "sys_sms_verify";
            verificationValue = verifyPassEvent.getContent();
            // 支付密码
        } else if (TextUtils.equals(verifyPassEvent.getMessageType(), "type_collect_pass")) {
            verificationItem = "payment_pwd_verify";
            verificationValue = verifyPassEvent.getContent();
            // Password and face results are also saved as the temporary token under the helper's
            // token key; SMS codes are not.
            InnerParamsUtil.setTempToken(token, verificationValue);
            //人脸识别
        } else if (TextUtils.equals(verifyPassEvent.getMessageType(), "type_collect_face_live")) {
            verificationItem = "face_verify";
            verificationValue = verifyPassEvent.getContent();
            InnerParamsUtil.setTempToken(token, verificationValue);
        }
        // Example: a message type of "type_collect_other" sets no item, so the code calls
        // onRiskError, reports "failed" and never reaches the success path.
        if (TextUtils.isEmpty(verificationItem)) {
            LogUtil3.logError(BaseVerifyHelper.class.getSimpleName(),
                "disposeCollectPwdResult verificationItem is empty", false);
            collectListener.onRiskError();
            reportRiskInfo("failed", "risk collect failed and verificationItem is empty");
            return;
        }
        if (TextUtils.isEmpty(verificationValue)) {
            LogUtil3.logError(BaseVerifyHelper.class.getSimpleName(),
                "disposeCollectPwdResult verificationValue is empty", false);
            collectListener.onRiskError();
            reportRiskInfo("failed", "risk collect failed and verificationValue is empty");
            return;
        }
        RiskVerification riskCollect = new RiskVerification();
        riskCollect.setVerificationItem(verificationItem);
        riskCollect.setVerificationValue(verificationValue);
        List<RiskVerification> list = new ArrayList<>();
        list.add(riskCollect);
        // The success report is sent before onCompleted hands the single-item list to the
        // callback.
        reportRiskInfo("success", "risk collect success");
        collectListener.onCompleted(list);
    }

    /**
     * Every report shares one event name; alias carries the outcome and dimension carries the
     * detail text.
     */
    public final void reportRiskInfo(String alias, String dimension) {
        ReportUtil2.reportEventWithParams("PetalPay_collect_risk_info",
            alias, dimension, null);
    }
}
