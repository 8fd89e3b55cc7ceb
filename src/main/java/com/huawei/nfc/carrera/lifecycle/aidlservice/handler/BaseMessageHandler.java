/*
 * Serves as the shared base for the service's message handlers. handMessage records the calling
 * service and the application context, and subclasses call it first before they dispatch on
 * msg.what. Both report helpers forward to CupUtil and then null activityRef, so a subclass must
 * read anything it needs from the service, such as the start time, before it reports.
 */
package com.huawei.nfc.carrera.lifecycle.aidlservice.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.huawei.nfc.carrera.lifecycle.aidlservice.CUPAidlService;
import com.huawei.nfc.carrera.lifecycle.aidlservice.CupUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.unionpay.tsm.vendorservice.IVendorTsmCallback;

public class BaseMessageHandler implements IMessageHandler {

    public Context context = null;

    public CUPAidlService activityRef = null;

    @Override
    public void releaseResources() {
        // Dropping the reference stops this handler from keeping the service alive after the
        // service releases it.
        this.activityRef = null;
    }

    public void reportError(IVendorTsmCallback callback, String resultCode,
                                 String desc, HianalyticsSceneInfo analyticsSceneInfo, long startTime) {
        CupUtil.reportErrorResult(callback, resultCode, desc, analyticsSceneInfo, startTime);
        this.activityRef = null;
    }

    public void reportSuccess(IVendorTsmCallback callback, Bundle bundle,
                                   String logInfo, HianalyticsSceneInfo analyticsSceneInfo, long startTime) {
        CupUtil.reportSuccessResult(callback, bundle, logInfo, analyticsSceneInfo, startTime);
        this.activityRef = null;
    }

    @Override
    public boolean handMessage(CUPAidlService service, Message msg) {
        this.activityRef = service;
        this.context = BaseCommonContext.getContext();
        // Returning false means the base handles no command itself, so the subclass's switch
        // decides the outcome.
        return false;
    }
}
