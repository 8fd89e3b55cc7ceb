/*
 * Receives the NFC AID upload broadcast and, off the main thread, hands its target AID, result
 * code and suggested AID list to the AidUploadCallback given at construction. onReceive drops a
 * null intent or context and queues dispatchIntent on the thread pool. handleAidUploadIntent then
 * checks the action, logs and reports the extras, and updates transport-card state through
 * SwipeResultUtil. If a transport card is then valid it stops there; otherwise it records the
 * upload AID in SwipeTransactionManager, stamps the step-2 time and calls the callback.
 */
package com.huawei.nfc.carrera.lifecycle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.swipecard.util.SwipeStepTimeUtil;

import java.util.ArrayList;

public class AidUploadReceiver extends BroadcastReceiver {
    public static final String TAG = "AidUploadReceiver";
    public static final String AID_UPLOAD_ACTION = "com.android.nfc_extras.action.AID_UPLOAD_INTER";

    /**
     * May be null; the upload AID is then still stored, but no card switch is requested.
     */
    public AidUploadCallback aidUploadCallback;

    public AidUploadReceiver(AidUploadCallback callback) {
        aidUploadCallback = callback;
    }

    public final void handleAidUploadIntent(Context context, Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        LogC.info(TAG, "AidUploadReceiver onReceive, action=" + action);
        if (!AID_UPLOAD_ACTION.equals(action)) {
            LogC.error(TAG, "AidUploadReceiver onReceive: the action is not com.android.nfc_extras.action.AID_UPLOAD_INTER, ignore it.");
            return;
        }

        String str = "AID_UPLOAD_LOCAL_BROADCAST_KEY_TARGET_AID";

        String targetAid = safeIntent.getStringExtra(str);
        // Missing int extras read as -1; the result value is logged and passed to the callback
        // unchanged.
        int aidGivenSource = safeIntent.getIntExtra("aid_given_source", -1);

        str = "AID_UPLOAD_LOCAL_BROADCAST_KEY_TARGET_AID_RESULIT";

        int targetAidResult = safeIntent.getIntExtra(str, -1);

        str = "AID_UPLOAD_LOCAL_BROADCAST_KEY_SUGGESTED_AID_LIST";

        ArrayList<String> suggestedAidList = safeIntent.getStringArrayListExtra(str);
        String uploadTargetAidMessage = "AidUploadReceiver onReceive: targetAidByPos is " + targetAid + ", targetAidByPosResult = " + targetAidResult + ", aidGivenSource=" + aidGivenSource + ", suggestedAidList = " + suggestedAidList;
        LogC.info(TAG, uploadTargetAidMessage);
        BaseHianalyticsUtil.reportSwipeStep(uploadTargetAidMessage);

        // isTransportCardValid is checked right after this update, and when it is true the switch
        // is skipped entirely, so the upload AID is not stored.
        SwipeResultUtil.updateHasTransportCard(context, targetAid, suggestedAidList);
        if (SwipeResultUtil.isTransportCardValid()){
            LogC.info(TAG, "AidUploadReceiver onReceive: swiping always active card");
            return;
        }

        // Stored even when no callback is set.
        SwipeTransactionManager.getInstance(context).setUploadAid(targetAid);
        if (aidUploadCallback != null){
            // The step-2 time is stamped just before the callback, and only when one exists.
            SwipeStepTimeUtil.setStep2Time(System.currentTimeMillis());
            aidUploadCallback.switchCardByAidUpload(targetAid, targetAidResult, suggestedAidList);
            return;
        }
        LogC.info(TAG, "AidUploadReceiver onReceive: aidUploadCallback is null, return");
    }

    public final void dispatchIntent(Context context, Intent intent){
        handleAidUploadIntent(context, intent);
    }

    @Override
    @HAInstrumented
    public void onReceive(Context context, Intent intent){
        // Instrumentation sees every broadcast, including ones rejected below.
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        if (intent == null) {
            LogC.error(TAG, "AidUploadReceiver onReceive, detect in AidUpload broadcast intent is null");
            return;
        }

        if (context == null) {
            LogC.error(TAG, "AidUploadReceiver onReceive, detect in AidUpload broadcast context is null");
            return;
        }

        LogC.info(TAG, "AidUploadReceiver onReceive");

        // Handling runs on a pool thread, so onReceive returns at once; the lambda captures the
        // intent and context.
        ThreadPoolFactory.executeByType(10010, TAG, "handleAidUploadData", () -> dispatchIntent(context, intent));
    }
}
