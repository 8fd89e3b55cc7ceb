/*
 * Decides whether pay-password verification through the fragment must precede an operation, and
 * reports the outcome on an OriginalMethodCallback: call() to proceed, cancel() to abort.
 * updateAllFingers asks for verification when SMS is required or fingerprint changes are flagged,
 * showing the fingerprint info's display text. UpdatePassWdAuthListener turns the password
 * dialog's finish into call() and its negative click into cancel().
 */
package com.huawei.wallet.business.huaweicard.base.fragment;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.finger.changerfinger.AddChangeFingerController;
import com.huawei.pay.logic.finger.changerfinger.ChangedFingerInfo;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

public class UpdateFp2Server {
    public static final String LOG_TAG = "UpdateFp2Server";
    public BaseFragment fragment;
    public InitParams initParams;

    public UpdateFp2Server(BaseFragment fragment, InitParams initParams) {
        this.fragment = fragment;
        this.initParams = initParams;
    }

    /**
     * The finish callback ignores fpId, paycheckCert and scn; the negative click also clears the
     * fragment's passWdAuthDialog before cancelling.
     */
    public class UpdatePassWdAuthListener implements PassWdAuthDialogFragment.PassWdAuthListener {
        public OriginalMethodCallback callback;

        public UpdatePassWdAuthListener(OriginalMethodCallback methodCallback) {
            this.callback = methodCallback;
        }

        @Override
        public void onPassWdDialogFinishCallBack(int fpId, String paycheckCert, String scn) {
            LogHuaweiCard.info(UpdateFp2Server.LOG_TAG, "UpdateFp2Server UpdatePassWdAuthListener onPassWdDialogFinishCallBack ", false);
            this.callback.call();
        }

        @Override
        public void onPassWdDialogNegativeClick() {
            LogHuaweiCard.info(UpdateFp2Server.LOG_TAG, "UpdateFp2Server UpdatePassWdAuthListener onPassWdDialogNegativeClick ", false);
            UpdateFp2Server.this.fragment.passWdAuthDialog = null;
            this.callback.cancel();
        }
    }

    /**
     * A null callback only logs, a null fragment cancels, and initParams must be non-null because
     * isNeedSms is called on it.
     */
    public void updateAllFingers(OriginalMethodCallback methodCallback) {
        if (methodCallback == null) {
            LogHuaweiCard.info(LOG_TAG, "UpdateFp2Server updateAllFinger null == methodCallback", false);
        } else if (this.fragment == null) {
            LogHuaweiCard.info(LOG_TAG, "UpdateFp2Server updateAllFinger null == mBasePayActivity || null == mInitParams || null == methodCallback", false);
            methodCallback.cancel();
        } else if (this.initParams.isNeedSms()) {
            // When SMS is needed, the first-set finger info's text is shown in the pay-password dialog.
            String fpIDs = AddChangeFingerController.getFirstSetFingerInfo(this.fragment.getActivity().getApplicationContext()).getDisplayText(this.fragment.getContext());
            this.fragment.verifyPayPasswordAndLogin(this.initParams, fpIDs, true, new UpdatePassWdAuthListener(methodCallback));
        } else {
            // Without SMS, verification is asked only when the changed finger info is enabled;
            // otherwise the callback proceeds at once.
            ChangedFingerInfo changedFingerInfo = AddChangeFingerController.getChangedFingerInfo();
            if (changedFingerInfo.isEnabled()) {
                LogHuaweiCard.info(LOG_TAG, "UpdateFp2Server updateAllFinger FingerNeedUpdate ", false);
                String fpIDs = changedFingerInfo.getDisplayText(this.fragment.getContext());
                this.fragment.verifyPayPasswordAndLogin(this.initParams, fpIDs, true, new UpdatePassWdAuthListener(methodCallback));
                return;
            }
            methodCallback.call();
        }
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static BaseFragment getFragment(UpdateFp2Server updateFp2Server) {
        return updateFp2Server.fragment;
    }
}
