/*
 * Handles the "confirmCardStatus" action. runAction checks the caller's signature and that its app
 * id matches the package. queryCardStatus then posts syncIssuerCard to the handler and blocks on
 * LOCK until notifyResult stores a code in resultCode2. syncIssuerCard resolves the issuer to its
 * AID, then to the TA card, then to the TA card's own issuer record. It hands these to
 * SyncCardOperator, whose callback goes through onSyncResult to notifyResult.
 */
package com.huawei.wallet.transportationcard.function.hwtransitopen.doaction;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.openapi.impl.hwTransitOpen.SyncCardOperator;
import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

public class ConfirmCardStatusOperator extends TransitActionBaseOperator {
    public static final String TAG = ConfirmCardStatusOperator.class.getSimpleName();

    public static final String ACTION_CONFIRM_CARD_STATUS = "confirmCardStatus";

    public static final String KEY_ISSUER_ID = "issuerID";

    public static final byte[] LOCK = new byte[0];

    /**
     * -1 means no result yet. Only notifyResult changes this value.
     */
    public int resultCode2 = -1;

    public ConfirmCardStatusOperator(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * Runs on the handler's thread. It reports the code to analytics, stores it, and wakes
     * queryCardStatus.
     */
    private void notifyResult(int result) {
        synchronized (LOCK) {
            HianalyticsUtil.reportLog(TAG, "wake mResultCode=" + result);
            resultCode2 = result;
            LOCK.notifyAll();
        }
    }

    public final void syncIssuerCard(String issuerID) {
        IssuerInfoItem issuerInfoItemLocal = Router.getIssuerInfoApi(context).queryIssuerInfo(issuerID);
        // An unknown issuer ends the call with 10403.
        if (issuerInfoItemLocal == null) {
            LogC.info(TAG, "Can't find issuerInfo by issuerID:" + issuerID);
            notifyResult(10403);
            return;
        }
        TACardInfo tACardInfo = WalletTaManager.getOrInitInstance(context).queryCardByPanId(issuerInfoItemLocal.getAid());
        // When no TA card exists for the issuer's AID, the result is 0.
        if (tACardInfo == null) {
            LogC.info(TAG, "Can't find TAInfo by issuerID:" + issuerID + " and AID:" + issuerInfoItemLocal.getAid());
            notifyResult(0);
            return;
        }
        // The issuer is looked up again from the TA card's own issuer id, and this second record
        // is the one passed to SyncCardOperator.
        IssuerInfoItem issuerInfoItemLocal2 = Router.getIssuerInfoApi(context).queryIssuerInfo(tACardInfo.getIssuerId());
        if (issuerInfoItemLocal2 == null) {
            LogC.info(TAG, "TA issuerID error:" + tACardInfo.getIssuerId());
            notifyResult(10099);
            return;
        }
        // The sync result arrives through this callback, which passes the second issuer record on
        // to onSyncResult.
        SyncCardOperator operator = new SyncCardOperator(context, issuerInfoItemLocal2,
                tACardInfo, resultCode -> onSyncResult(issuerInfoItemLocal2, resultCode));
        // Cards of group type Q are checked against the server card list; others by their TA status.
        if (CardControlUtil.isTypeGroupQ(tACardInfo.getCardGroupType())) {
            operator.syncServerCards();
        } else {
            operator.operateCardByStatus();
        }
    }

    @Override
    public String runAction(String pkgName, Map<String, String> param) {
        int checkResult = CheckHwNFCOpenApiUtil.getInstance(context).checkSignature(pkgName);
        if (checkResult != 0) {
            LogC.e(TAG, "checkSign failed,pkg:" + pkgName);
            // The signature check's non-zero code is returned as is.
            return buildResultJson(checkResult).toString();
        }
        if (!CheckHwNFCOpenApiUtil.getInstance(context).checkAppIdMatch(pkgName, param)) {
            LogC.e(TAG, "appId is not match with the caller's packageName,pkg:" + pkgName);
            return buildResultJson(10001).toString();
        }
        // A missing "issuerID" makes queryCardStatus return 10001.
        return queryCardStatus(param.get("issuerID"));
    }

    public final String queryCardStatus(String issuerID) {
        // Without a handler nothing could run syncIssuerCard, so the call returns 10001 instead of
        // waiting forever.
        if (handler == null || TextUtils.isEmpty(issuerID)) {
            LogC.e(TAG, "Param is error, issuerID:" + issuerID);
            return buildResultJson(10001).toString();
        }
        handler.post(() -> syncIssuerCard(issuerID));
        synchronized (LOCK) {
            try {
                while (resultCode2 == -1) {
                    // Each 12-second timeout only logs and waits again while resultCode2 is -1, so
                    // the call returns once a result is stored or the thread is interrupted.
                    LOCK.wait(12000L);
                    LogC.debug(TAG, "confirmCardStatus, check wait");
                }
            } catch (InterruptedException e) {
                LogC.e(TAG, "confirmCardStatus, InterruptedException");
            }
        }
        return buildResultJson(resultCode2).toString();
    }

    public final void onSyncResult(IssuerInfoItem issuerInfoItemLocal, int result) {
        LogC.info(TAG, "SyncCardOperator getResult result=" + result + ",issuerInfoItemLocal=" + issuerInfoItemLocal.getIssuerId());
        // Sync results are mapped as follows: 0 becomes 10406, 1 becomes 0, and any other value
        // passes through. For example, a sync result of 1 gives a response code of 0.
        if (result == 0) {
            notifyResult(10406);
        } else if (result == 1) {
            notifyResult(0);
        } else {
            notifyResult(result);
        }
    }
}
