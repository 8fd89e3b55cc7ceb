/*
 * Handles the result of loading UnionPay parameters. On completion it shows the agreement found
 * for paramCode; on error it passes the code and message to the agreement view. Neither callback
 * does anything when the presenter has no view.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.unionpay.callback.CommonUnionCallback;
import com.huawei.petalpay.userapp.function.unionpay.manager.UnionCommonParaManager;

class SignPayPresenterImpl$1 implements CommonUnionCallback {

    /**
     * Must be assigned before either callback fires, since both dereference it through the static
     * accessor.
     */
    SignPayPresenterImpl presenter;

    String paramCode;

    @Override
    public void onComplete() {
        LogPetalPay.info("SignPayPresenterImpl", "loadUnionPayParamInfo onSuccess.", false);
        if (SignPayPresenterImpl.getAgreementView(presenter) != null) {
            // A null or empty paramCode falls back to the fixed code "888888" for the agreement
            // lookup.
            String code = TextUtils.isEmpty(paramCode) ? "888888" : paramCode;
            SignPayPresenterImpl.getAgreementView(presenter)
                    .showAgreement(UnionCommonParaManager.getInstance().findUnionAgreement(code));
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        LogPetalPay.info("SignPayPresenterImpl", "loadUnionPayParamInfo onFailed.errorCode:" + errorCode, false);
        if (SignPayPresenterImpl.getAgreementView(presenter) != null) {
            SignPayPresenterImpl.getAgreementView(presenter).showSignError(errorCode, errorMsg);
        }
    }
}
