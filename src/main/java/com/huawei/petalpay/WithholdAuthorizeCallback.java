/*
 * Handles the outcome of parent authorization for the withhold flow run by WithholdPresenter2.
 * Cancel, failure and user lookup failure are reported on the presenter's baseView. On success,
 * the code marks that the petal login guide is needed, prepares network and risk data, and logs a
 * launch step and event. It then queries GRS urls, and WithholdGrsCallback continues the flow.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.base.CheckoutClient;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;

public final class WithholdAuthorizeCallback implements ParentAuthorizeManager.AuthorizeCallback {

    public final WithholdPresenter2 presenter;

    public WithholdAuthorizeCallback(WithholdPresenter2 withholdPresenter2) {
        this.presenter = withholdPresenter2;
    }

    @Override // com.huawei.petalpay.ParentAuthorizeManager.AuthorizeCallback
    public void onAuthorizeCancel() {
        // Cancel is reported with the fixed code "30000" rather than as an error dialog.
        this.presenter.baseView.onWithholdError("30000", "parentAuthorize cancel");
    }

    @Override // com.huawei.petalpay.ParentAuthorizeManager.AuthorizeCallback
    public void onAuthorizeFail(String code, String message) {
        this.presenter.baseView.showErrorMsgDialog(code, message);
    }

    @Override // com.huawei.petalpay.ParentAuthorizeManager.AuthorizeCallback
    public void onAuthorizeSuccess() {
        // Set before the flow continues, for the presenter's cacheKey.
        InnerParamsUtil.setNeedGuidePetalLogin(this.presenter.cacheKey, true);
        WithholdPresenter2 withholdPresenter = this.presenter;
        // Continue with the withhold process once the parent has authorized
        PetalPayLogger.logWithTag("WithholdPresenter", "start processAfterAuthorize", false);
        withholdPresenter.getActivity();
        // Network initialisation and the risk checks must happen before the process starts.
        CheckoutClient.initNetworkKt();
        RiskTokenUtil.fetchRiskToken(withholdPresenter.getActivity());
        RiskTokenUtil.fetchRootDetectInfo(withholdPresenter.getActivity());
        PetalPayLogger.logWithTag("WithholdPresenter", "startWithholdProcess come in", false);
        LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
        stepBuilder.cacheKey = withholdPresenter.cacheKey;
        stepBuilder.stepName = "petalpay_launch_step_4";
        // Time since LatencyUtil last recorded an update for this cacheKey, logged as the duration
        // of step 4.
        stepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(withholdPresenter.cacheKey);
        stepBuilder.sceneDesc = "in startWithholdProcess, startProcess with sceneType: " + withholdPresenter.sceneType;
        // build() also fills an empty traceId with the current formatted time.
        LaunchStep launchStep = stepBuilder.build();
        ReportEvent2.Builder eventBuilder = new ReportEvent2.Builder();
        eventBuilder.sceneResult = "0";
        eventBuilder.eventId = "PetalPay_checkout_launch";
        eventBuilder.eventGroup = "start";
        eventBuilder.eventSubType = "withhold";
        eventBuilder.sceneId = "scene_petal_checkout_withhold";
        eventBuilder.eventType = "0";
        eventBuilder.resultFlag = false;
        LatencyUtil.logSubFlow(launchStep, eventBuilder, false, false);
        // The GRS urls come first; WithholdGrsCallback then creates the withhold and queries the
        // data dictionary for this presenter.
        GrsManager2.InstanceHolder.INSTANCE.queryGrsUrls(withholdPresenter.getActivity(),
                new WithholdGrsCallback(withholdPresenter));
    }

    @Override // com.huawei.petalpay.ParentAuthorizeManager.AuthorizeCallback
    public void onGetUserFail(ErrorMessage errorMessage) {
        // The code and message both come from errorMessage, which must not be null here.
        this.presenter.baseView.showErrorMsgDialog(errorMessage.getErrorCode(), errorMessage.obtainDisplayMsg());
    }
}
