/*
 * Asks the certificate model whether a certificate is needed for the given settlement number and
 * type. When the model's callback fires, the flag is logged and the attached view is told to show
 * the check result. The view call does not receive the flag.
 */
package com.huawei.petalpay.userapp.function.trade.presenter.impl;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.trade.presenter.inter.IPresenterCheckCert;
import com.huawei.petalpay.userapp.function.trade.ui.inter.CheckCertIView;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.function.cfca.model.CFCAModel;

/**
 * Checks whether a CFCA certificate is needed
 */
public class CheckCertPresenter extends BasePresenter<CheckCertIView> implements IPresenterCheckCert {
    private static final String TAG = "CheckCertPresenter";

    public void checkCert(String settleNo, int settleType) {
        LogPetalPay.info(TAG, "startCheckCert");
        CFCAModel cfcaModel = new CFCAModel(getContext());
        // The lambda hands the model's answer to handleCfcaResult. Which thread it runs on depends
        // on CFCAModel.
        cfcaModel.checkNeedCFCACert(settleNo, settleType, isNeedCfca -> {
            handleCfcaResult(isNeedCfca);
        });
    }

    private void handleCfcaResult(boolean isNeedCfca) {
        LogPetalPay.info(TAG, "isNeedCfca is " + isNeedCfca);
        CheckCertIView view = getView();
        // If the view has been detached by the time the answer arrives, the result is logged and
        // dropped.
        if (view == null) {
            LogPetalPay.error(TAG, "view is null.");
            return;
        }
        view.showCertCheckResult();
    }

    @Override
    public void init() {
    }
}
