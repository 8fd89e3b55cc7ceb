/*
 * Asks the server for the risk-control strategy before a payment password is set with liveness.
 * checkRiskControl builds the request on a pool thread, sends it synchronously through
 * CommonPwdServiceImp and posts the result to the attached view on the UI thread.
 */
package com.huawei.petalpay.usercommon.function.security.presenter.impl;

import com.huawei.petalpay.userapi.api.util.SystemBaseUtil;
import com.huawei.petalpay.userapi.impl.common.thread.ThreadPoolManager;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.function.security.presenter.inter.IPresenterSetPwdWithAlive;
import com.huawei.petalpay.usercommon.function.security.presenter.inter.SetPayPwdWithAliveView;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.RiskControlStrategyRequest;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.RiskControlStrategyResponse;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

public class SetPayPwdWithAlivePresenter extends BasePresenter<SetPayPwdWithAliveView> implements IPresenterSetPwdWithAlive {
    private static final String TAG = "SetPayPwdWithAlivePresenter";

    @Override
    public void checkRiskControl() {
        ThreadPoolManager.getInstance().execute(()->{
            RiskControlStrategyRequest request = new RiskControlStrategyRequest();
            // Sends 1 when the device has a screen lock set and 0 otherwise.
            request.setHasScreenLock(SystemBaseUtil.hasSetLockInfo(getContext()) ? 1 : 0);
            String ageGroupFlag = PetalPayAccountManager.getInstance(getContext()).getAgeGroupFlag();
            // Only age-group flag "2" adds the guardian token; any other value, including null
            // (which "2".equals tolerates), sends the request without it.
            if("2".equals(ageGroupFlag)) {
                LogPetalPay.info(TAG, "checkRiskControl for child account.");
                request.setGuardianToken(PetalPayAccountManager.getInstance(getContext()).getmGuardianToken());
            }
            RiskControlStrategyResponse riskControlStrategyResponse = new CommonPwdServiceImp(getContext()).queryRiskControl(request);
            // The view is read after the network call returns, so a screen detached meanwhile gets
            // no result.
            SetPayPwdWithAliveView view = getView();
            if (view != null) {
                // A strategy of 1 maps to true and every other value to false; it is passed with
                // the two-step verify count.
                UIUtil.runOnUIThread(() -> view.riskControlResult(riskControlStrategyResponse.getRiskControlStrategy() == 1,
                        riskControlStrategyResponse.getTwoStepVerifyTimes()));
            }
        });
    }

    @Override
    public void init() {
    }
}
