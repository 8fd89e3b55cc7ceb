/*
 * Receives the card-binding flow's lifecycle callbacks, logs each one and turns most of them into
 * analytics reports. onInit has to come first: it stores the parameters whose report info
 * reportBindCard reads, so a callback that arrives earlier, or with no report info, is only logged
 * as an error. The public mCacheKey and mBindCardScene fields are not assigned in this class;
 * whatever callers put there is stamped into every report and into every BI event passing through
 * proceedEvent. onUserInfoChanged writes the login state and user into the shared
 * UserServiceManager singleton.
 */
package com.huawei.petalpay;

import android.content.Intent;

import com.huawei.petalpay.userapi.api.bean.PetalPayUserInfo;
import com.huawei.petalpay.userapi.api.bindcard.BiEvent;
import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.BindCardReportInfo;
import com.huawei.petalpay.userapi.api.bindcard.BindCardView;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeView;

import java.util.LinkedHashMap;

public class BaseBindCardController implements BindCardController {
    private static final String TAG = "BaseBindCardController";

    public BindCardView mBindCardView;

    /**
     * Passed to ReportUtil2.putCacheParams and sent as key_operation_inner_params and
     * innerParamsString; it is null until a caller assigns it.
     */
    public String mCacheKey;

    /**
     * Reported as the bindCardScene string, which reads "0" until a caller assigns it.
     */
    public int mBindCardScene;

    /**
     * Set in onInit. Its report info decides whether reportBindCard sends anything.
     */
    private BindCardParam mBindCardParam;

    @Override
    public void onInit(BindCardView bindCardView, BindCardParam bindCardParam) {
        PetalPayLogger.logWithTag(TAG, "onInit come in", false);

        mBindCardView = bindCardView;
        mBindCardParam = bindCardParam;
        // Mode -1 marks a lifecycle event that has no bind mode; only onSuccess passes a real
        // mode.
        reportBindCard(-1, "event_start_bind_card_onInit", "onInit");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String resultReport = "onActivityResult come in, requestCode: "
                + requestCode + ", resultCode: " + resultCode;
        PetalPayLogger.logWithTag(TAG, resultReport, false);
        // This goes straight through ReportUtil2, so it is sent even if onInit never stored any
        // report info.
        ReportUtil2.reportInfo("PetalPay_User_startBindCard", "enter", resultReport);
    }

    @Override
    public void onCreateSmsCodeView(SmsCodeView smsCodeView) {
        PetalPayLogger.logWithTag(TAG, "onCreateSmsCodeView", false);
        ReportUtil2.reportInfo("PetalPay_User_startBindCard", "click", "onCreateSmsCodeView");
    }

    @Override
    public void onCancel(String errorMsg) {
        PetalPayLogger.logWithTag(TAG, "onCancel, code: " + errorMsg, false);
        reportBindCard(-1, "event_start_bind_card_onCancel", "onCancel");
    }

    @Override
    public void onFail(String errorCode, String errorMsg) {
        String fail = "onFail, errorCode: " + errorCode + ", errorMsg: " + errorMsg;
        LogUtil3.logError(TAG, fail, false);
        // The combined errorCode/errorMsg text becomes the sub-type of the BI event, not just a
        // fixed label.
        reportBindCard(-1, "event_start_bind_card_onFail", fail);
    }

    @Override
    public void onCardInfoFinish(PetalBankCard petalBankCard) {
        PetalPayLogger.logWithTag(TAG, "onCardInfoFinish come in", false);
        reportBindCard(-1, "event_start_bind_card_onCardInfoFinish", "onCardInfoFinish");
    }

    @Override
    public void onSuccess(int mode, PetalBankCard petalBankCard) {
        LogUtil2.logWithIndex("onSuccess come in and mode is: ", mode, TAG, false);
        reportBindCard(mode, "event_start_bind_card_onSuccess", "onSuccess");
    }

    @Override
    public void onOperBiEvent(BiEvent biEvent) {
        // Operational and maintenance BI events get the same extras added before they proceed.
        proceedEvent(biEvent);
    }

    @Override
    public void onMaintBiEvent(BiEvent biEvent) {
        proceedEvent(biEvent);
    }

    /**
     * Builds a fresh extras map with the cache params and bindCardScene first, then puts the
     * event's own extras over them, so a key the event already carries (even bindCardScene) keeps
     * the event's value. A null event is logged and never proceeds.
     */
    private void proceedEvent(BiEvent biEvent) {
        if (biEvent == null) {
            LogUtil3.logError(TAG, "proceedEvent, but biEvent is null", false);
            return;
        }
        PetalPayLogger.logWithTag(TAG, "proceedEvent come in: " + biEvent.getEventId(), false);
        LinkedHashMap<String, String> dataExtras = new LinkedHashMap<>();
        ReportUtil2.putCacheParams(dataExtras, mCacheKey);
        dataExtras.put("bindCardScene", String.valueOf(mBindCardScene));
        if (biEvent.getExtraData() != null) {
            dataExtras.putAll(biEvent.getExtraData());
        }
        biEvent.setExtraData(dataExtras);
        biEvent.proceed();
    }

    /**
     * Sends each callback twice: once as a click on page_start_bind_card under eventId, and once
     * as a ReportEvent2 whose sub-type is message, both sharing paramMap. Example: onCancel gives
     * eventId event_start_bind_card_onCancel, mode "-1" and sub-type "onCancel".
     */
    private void reportBindCard(int mode, String eventId, String message) {
        if (mBindCardParam == null || mBindCardParam.getReportInfo() == null) {
            LogUtil3.logError(TAG, "reportBindCard but mBindCardParam or reportInfo is null", false);
            return;
        }
        BindCardReportInfo reportInfo = mBindCardParam.getReportInfo();

        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("transactionId", reportInfo.getTransactionId());
        paramMap.put("channel", reportInfo.getChannel());
        paramMap.put("channelPage", reportInfo.getChannelPage());
        paramMap.put("bindCardScene", String.valueOf(mBindCardScene));
        paramMap.put("key_operation_inner_params", mCacheKey);
        paramMap.put("mode", String.valueOf(mode));
        ReportUtil2.reportClick("page_start_bind_card", eventId, paramMap);

        // Group, scene and the zeroed timing and amount fields are the same for every callback;
        // only the sub-type and parameters change.
        ReportEvent2 biEvent = new ReportEvent2();
        biEvent.eventType = "0";
        biEvent.eventId = "PetalPay_User_startBindCard";
        biEvent.startTime = 0L;
        biEvent.eventSubType = message;
        biEvent.eventGroup = "success";
        biEvent.result = null;
        biEvent.transactionId = null;
        biEvent.sceneResult = "0";
        biEvent.openType = null;
        ReportEvent2.setSuccess(biEvent, false);
        biEvent.sceneId = "scene_petal_checkout_all_progress";
        biEvent.params = paramMap;
        biEvent.payType = null;
        biEvent.amount = 0L;
        biEvent.innerParamsString = mCacheKey;
        biEvent.innerParams = null;
        biEvent.duration = 0L;
        biEvent.result = null;
        biEvent.report();
    }

    @Override
    public void onUserInfoChanged(PetalPayUserInfo userInfo, boolean guideLogin) {
        PetalPayLogger.logWithTag(TAG, "onUserInfoChanged come in", false);
        ReportUtil2.reportInfo("PetalPay_User_startBindCard", "enter", "onUserInfoChanged");
        // A null userInfo leaves the previously stored user in place and does not clear it, while
        // the guide-login flag is always overwritten.
        UserServiceManager userServiceManager = UserServiceManager.InstanceHolder.instance;
        userServiceManager.hasGuideLogin = guideLogin;

        if (userInfo != null) {
            userServiceManager.userInfo = userInfo;
        }
    }
}
