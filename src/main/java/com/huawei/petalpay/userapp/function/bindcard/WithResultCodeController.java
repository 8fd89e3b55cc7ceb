/*
 * Reports the bind-card outcome as a bare result code on the view's activity: 10000 on success and
 * 10001 on failure, with no extras, while cancel only logs and leaves the result untouched. onInit
 * must run before any callback, since each one reads the stored view.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.app.Activity;

import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.BindCardView;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

public class WithResultCodeController implements BindCardController {
    protected BindCardView bindCardView;

    @Override
    public void onInit(BindCardView view, BindCardParam bindCardParam) {
        this.bindCardView = view;
    }

    @Override
    public void onSuccess(int count, PetalBankCard petalBankCard) {
        LogPetalPay.info("WithResultCodeController", "onSuccess", false);
        Activity activity = bindCardView.getActivity();
        if (activity != null) {
            // Only the code is returned; the card data is not passed back.
            activity.setResult(10000);
        }
    }

    @Override
    public void onCancel(String errorCode) {
        // Cancel sets no result, so the activity keeps whatever result it already had.
        LogPetalPay.info("WithResultCodeController", "onCancel, code: " + errorCode, false);
    }

    @Override
    public void onFail(String errorCode, String message) {
        LogPetalPay.info("WithResultCodeController", "onFail, errorCode: " + errorCode, false);
        Activity activity = bindCardView.getActivity();
        if (activity != null) {
            activity.setResult(10001);
        }
    }
}
