/*
 * Asks the eID server to delete an eID held remotely, then reports the result to analytics and to
 * EIDRemoteDeleteCallback. The server operator is built in the constructor, using the aid cached
 * at that moment. run makes the call on the current thread and times it. A result code of 0 counts
 * as success and any other code as failure.
 */
package com.huawei.wallet.eidcard.server.logic;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.server.EIdCardServerOperator;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.server.IdCardServerOperatorResult;

public class EIDRemoteDeleteRunnable implements Runnable {
    public static final String TAG = "IDCard:EIDRemoteDeleteRunnable";
    public EIDRemoteDeleteCallback callback;
    public Context context;
    public String eidCardId;
    public EIdCardServerOperator operator;

    public EIDRemoteDeleteRunnable(Context context, EIDRemoteDeleteCallback callback, String eidCardId) {
        this.context = context;
        this.callback = callback;
        this.eidCardId = eidCardId;
        // The aid is read from the cache once, here, so a later change in the cache is not seen by
        // this instance.
        this.operator = new EIdCardServerOperator(context, Constant.EID_CARD_TYPE, EidCache.getInstance().getAid());
    }

    @Override
    public void run() {
        long begin = System.currentTimeMillis();
        IdCardServerOperatorResult idCardServerOperatorResult = this.operator.remoteDeleteEid(this.eidCardId);
        int result = idCardServerOperatorResult.getResultCode();
        String desc = idCardServerOperatorResult.getResultDesc();
        // Whole seconds, truncated: for example, 2500 ms gives 2.
        long seconds = (System.currentTimeMillis() - begin) / 1000;
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_034001", Constant.EID_CARD_TYPE, 10);
        // On both paths analytics is sent before the callback, and a failure passes the server's
        // code and description on unchanged.
        if (result == 0) {
            LogC.info(TAG, "remoteDeleteEID success.", false);
            EidHiAnalyticsUtil.reportSceneResult(sceneInfo, "0", 0, null, "delete and cancel remote eID success", "0");
            EidHiAnalyticsUtil.reportRemoteDeleteEid(this.context, "success", begin, seconds);
            this.callback.onSuccess(seconds);
            return;
        }
        LogC.logError(TAG, "remoteDeleteEID fail, result = " + result);
        EidHiAnalyticsUtil.reportSceneResult(sceneInfo, "Wallet_034001001", result, null, "delete and cancel remote eID fail," + desc, "-1");
        EidHiAnalyticsUtil.reportRemoteDeleteEid(this.context, desc, begin, seconds);
        this.callback.onFailure(result, desc, seconds);
    }
}
