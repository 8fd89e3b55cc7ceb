/*
 * Continues the withhold flow once the GRS lookup reports back. On success, if URLs are not
 * cached, it sends GrsManager2.ERROR_CODE to the presenter's view and stops. Otherwise it logs a
 * latency step, resets the presenter's counter to 2 and clears its combined error message. It then
 * calls createWithhold and startQueryDic. On failure it shows an error dialog with the code and an
 * empty message.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.pay.view.BasePayPresenter;

import java.util.concurrent.atomic.AtomicInteger;

public final class WithholdGrsCallback implements CallBackListener {
    public final WithholdPresenter2 view;

    public WithholdGrsCallback(WithholdPresenter2 withholdPresenter) {
        this.view = withholdPresenter;
    }

    @Override
    public void onCallBackSuccess() {
        String str = GrsManager2.ERROR_CODE;
        // A success callback without cached URLs is still treated as an error, and no task starts.
        if (!GrsManager2.InstanceHolder.INSTANCE.isUrlsCached()) {
            LogUtil3.logError("WithholdPresenter", "getGrsInfo onCallBackSuccess, but getPetalPayUrl is empty", false);
            this.view.baseView.onWithholdError(str, "getPetalPayUrl is empty");
            return;
        }
        LaunchStep.LaunchStepBuilder launchStepBuilder = new LaunchStep.LaunchStepBuilder();
        launchStepBuilder.cacheKey = this.view.cacheKey;
        launchStepBuilder.stepName = "petalpay_launch_withhold_query_grs";
        launchStepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(this.view.cacheKey);
        launchStepBuilder.sceneDesc = "queryGrsUrls in withholdPresenter, withSceneType: " + this.view.sceneType;
        LaunchStep launchStepPet = launchStepBuilder.build();
        ReportEvent2.Builder builder = new ReportEvent2.Builder();
        builder.eventType = "0";
        builder.eventId = "PetalPay_withhold_grs";
        builder.eventGroup = "start";
        builder.eventSubType = "withhold grs query success";
        builder.sceneId = "scene_petal_checkout_withhold";
        builder.sceneResult = "0";
        builder.resultFlag = false;
        LatencyUtil.logSubFlow(launchStepPet, builder, false, false);
        // The counter and stored error are reset before both calls, so each run starts from a
        // count of 2 and no earlier error.
        this.view.atomicCountDown = new AtomicInteger(2);
        WithholdPresenter2 withholdPresenter = this.view;
        withholdPresenter.combinedTasksErrorMessage = null;
        withholdPresenter.createWithhold();
        BasePayPresenter service = this.view;
        service.startQueryDic(service.getActivity());
    }

    @Override
    public void onCallBackFail(String errorCode) {
        LogUtil3.logError("WithholdPresenter", "getGrsInfo onCallBackFail, and errorCode = " + errorCode, false);
        // The dialog gets the GRS error code and an empty message.
        this.view.getActivity().showErrorMsgDialog(errorCode, "");
    }
}
