/*
 * Adapts password-dialog events to a PrivaTraVerifyCallback: any finish callback reports success
 * without reading retCode, errMsg or tokenID, and the negative button reports failure.
 */
package com.huawei.wallet.business.privatra.impl.view.callback;

import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.wallet.business.privatra.impl.view.inter.PrivaTraVerifyCallback;

public class FaceAuthListenerImpl implements PassWdAuthDialogFragment.PassWdAuthListener {

    public PrivaTraVerifyCallback verifyCallback;

    public FaceAuthListenerImpl(PrivaTraVerifyCallback callback) {
        this.verifyCallback = callback;
    }

    @Override
    public void onPassWdDialogFinishCallBack(int retCode, String errMsg, String tokenID) {
        //成功
        verifyCallback.onVerifySuccess();
    }

    @Override
    public void onPassWdDialogNegativeClick() {
        verifyCallback.onVerifyFailed();
    }

}
