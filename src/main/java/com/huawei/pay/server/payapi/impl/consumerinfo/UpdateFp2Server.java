/*
 * Decides, before a caller's original action continues, whether the user must re-enter the payment
 * password because SMS verification is needed or the enrolled fingerprints changed.
 * updateAllFinger either calls methodCallback.call() directly, calls cancel() when no activity is
 * set, or opens the activity's password dialog with an UpdatePassWdAuthListener. That inner
 * listener uses the enclosing activity and maps a cancelled dialog to cancel() and a finished
 * dialog to call().
 */
package com.huawei.pay.server.payapi.impl.consumerinfo;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.finger.changerfinger.AddChangeFingerController;
import com.huawei.pay.logic.finger.changerfinger.ChangedFingerInfo;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 指纹信息更新内部服务类 <br/>
 */
public class UpdateFp2Server {
    public static final String TAG = UpdateFp2Server.class.getSimpleName();

    /**
     * 内部用一下这个Activity
     */
    public BaseActivity activity;
    /**
     * Read by updateAllFinger for isNeedSms() and handed to the password dialog.
     */
    public InitParams initParams;

    public UpdateFp2Server(BaseActivity activity, InitParams initParams) {
        this.activity = activity;
        this.initParams = initParams;
    }

    /**
     * 批量更新所有支付凭据
     *
     * @param methodCallback 方法回调
     */
    public void updateAllFinger(OriginalMethodCallback methodCallback) {
        // With no callback there is nothing to resume or cancel, so the method only logs and
        // returns.
        if (null == methodCallback) {
            LogC.info(TAG, "UpdateFp2Server updateAllFinger null == methodCallback", false);
            return;
        }
        if (null == activity) {
            LogC.info(TAG,
                    "UpdateFp2Server updateAllFinger null == mBasePayActivity || null == mInitParams || null == methodCallback",
                    false);
            // Without an activity no dialog can be shown, so the caller's flow is cancelled.
            methodCallback.cancel();
            return;
        }
        // 如果需要短信校验，则弹出密码验证框，要求用户输入密码。
        if (initParams.isNeedSms()) {
            // The dialog text comes from the first-set fingerprint info, not from the
            // changed-fingerprint info used further down.
            String displayContent = AddChangeFingerController.getFirstSetFingerInfo(activity.getApplicationContext())
                    .getDisplayText(activity);
            activity.showVerifyPayPassword(initParams, displayContent, true,
                    new UpdatePassWdAuthListener(methodCallback));
            // Returns here; the listener resumes or cancels the caller once the dialog ends.
            return;
        }
        // 否则检测指纹是否发生变化
        ChangedFingerInfo fingerInfo = AddChangeFingerController.getChangedFingerInfo();
        // 判断指纹是否需要更新
        if (fingerInfo.isEnabled()) {
            // When the device policy has turned fingerprint use off, the flow continues without a
            // dialog even though the fingers changed.
            if (FingerPrintManager.isFingerprintDisabled(activity)) {
                methodCallback.call();
                return;
            }
            LogC.info(TAG, "UpdateFp2Server updateAllFinger FingerNeedUpdate ", false);
            String displayContent = fingerInfo.getDisplayText(activity);
            // Quick set is turned off only on this changed-fingerprint path, before the dialog is
            // shown; the SMS path above leaves it unchanged.
            activity.setNeedQuickSet(false);
            activity.showVerifyPayPassword(initParams, displayContent, true,
                    new UpdatePassWdAuthListener(methodCallback));
        } else {
            // 指示不用更新指纹
            methodCallback.call();
        }
    }

    /**
     * 弹出密码录入Fragment时，需要监听密码录入结果的回调
     */
    public class UpdatePassWdAuthListener implements PassWdAuthDialogFragment.PassWdAuthListener {
        public OriginalMethodCallback callback;

        public UpdatePassWdAuthListener(OriginalMethodCallback callback) {
            this.callback = callback;
        }

        /**
         * 负向点击方法
         */
        @Override
        public void onPassWdDialogNegativeClick() {
            LogC.info(TAG, "UpdateFp2Server UpdatePassWdAuthListener onPassWdDialogNegativeClick ", false);
            // Clears the activity's dialog reference before cancelling, so the activity no longer
            // points at the dismissed dialog.
            activity.fingerDialogFragment = null;
            callback.cancel();
        }

        /**
         * 密码录入完成回调
         *
         * @param state       状态码
         * @param payPassword 密码
         * @param payCert     支付密保票据
         */
        @Override
        public void onPassWdDialogFinishCallBack(int state, String payPassword, String payCert) {
            LogC.info(TAG, "UpdateFp2Server UpdatePassWdAuthListener onPassWdDialogFinishCallBack ", false);
            // The state code, password and payCert are not inspected; any finish resumes the
            // original method.
            callback.call();
        }
    }

}
