/*
 * Sends a local bank card's aid, issuer id and card number, together with the secure element's
 * CPLC, to a server repair endpoint and records success per aid in preferences. repairCard reads
 * the CPLC on the caller's thread, checks the inputs, then hands repairCardToServer to a thread
 * pool. That method sends the request and either sets the success flag or calls
 * reportRepairFailure, which sends an analytics scene with the error details. The single instance
 * is created lazily under a lock.
 */
package com.huawei.wallet.bankcard.convergence;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.request.SyncCardStatusRequest;
import com.huawei.nfc.response.SyncCardStatusResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class CombinationBankCardRepairManager {
    public static final String LOG_TAG = CombinationBankCardRepairManager.class.getSimpleName();
    public static final String SCENE_NAME = "Wallet_card_repair";
    public static final String SUCCESS_SUFFIX = "_repair_issuer_id_success";
    /**
     * Zero-length array used only as the monitor for creating the single instance.
     */
    public static final byte[] lock = new byte[0];
    /**
     * Declared volatile so that a thread reading it outside the lock sees a fully built instance.
     */
    public static volatile CombinationBankCardRepairManager mInstance;

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second stops two threads that both saw null from each building one.
     */
    public static CombinationBankCardRepairManager getInstance() {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new CombinationBankCardRepairManager();
                }
            }
        }
        return mInstance;
    }

    public void repairCard(BaseCardInfo cardInfo) {
        // The CPLC is queried on the calling thread; only the server call is moved off it.
        String cplc = ESEApiFactory.createESEApi(BaseCommonContext.getContext()).queryCplc();
        // All four values feed the request, so any missing one ends the call with a log line, and
        // nothing is sent or stored.
        if (cardInfo == null || TextUtils.isEmpty(cplc) || TextUtils.isEmpty(cardInfo.getAid()) || TextUtils.isEmpty(cardInfo.getBankIssuerId())) {
            LogC.errorWithFlagRaw(LOG_TAG, "repairCardToServer cardInfo is null ,cplc or aid or issuerId is empty.", false);
            return;
        }
        // Runs the request as a pool task of type 10010, so repairCard returns before the result
        // is known.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "repairCardToServer", () -> {
            repairCardToServer(cplc, cardInfo);
        });
    }

    /**
     * Blocking call; it expects a non-null cplc and cardInfo, which repairCard has already
     * checked.
     */
    public final void repairCardToServer(String cplc, BaseCardInfo cardInfo) {
        LogC.infoWithFlag(LOG_TAG, "start repairCardToServer ", false);
        SyncCardStatusRequest request = new SyncCardStatusRequest();
        request.setCplc(cplc);
        request.setAid(cardInfo.getAid());
        request.setIssuerId(cardInfo.getBankIssuerId());
        request.setCardNumber(cardInfo.getCardDesc());
        SyncCardStatusResponse response = new BankCardServer(BaseCommonContext.getContext()).sendCardRequest("nfc.card.repair", request, SyncCardStatusResponse.class);

        // A missing response and any non-zero returnCode are both failures; only 0 counts as
        // success.
        if (response == null || response.returnCode != 0) {
            LogC.infoWithFlag(LOG_TAG, "repairCardToServer failed. returnCode is " + (response == null ? "null" : response.returnCode), false);
            reportRepairFailure(response, cardInfo);
        } else {
            LogC.infoWithFlag(LOG_TAG, "repairCardToServer success.", false);
            // The key is the aid followed by the same text as SUCCESS_SUFFIX; for example, aid
            // A001 gives A001_repair_issuer_id_success. A failure never clears a flag set earlier.
            NFCPreferences.getInstance(BaseCommonContext.getContext()).putBoolean(cardInfo.getAid() + "_repair_issuer_id_success", true);
        }
    }

    /**
     * Builds one analytics scene under the same name as SCENE_NAME for the card's issuer, passing
     * 10 through as given. With no response, only a description is set. Otherwise the server's
     * return code and standard code become the error codes, and the aid goes into the description.
     * Both paths set the event result to the event id plus 001 and the scene result to 001 before
     * reporting.
     */
    public final void reportRepairFailure(SyncCardStatusResponse response, BaseCardInfo cardInfo) {
        HianalyticsSceneInfo hianalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_card_repair", cardInfo.getBankIssuerId(), 10);
        BankHianalyticsUtil.setStartTime(hianalyticsSceneInfo);
        if (response == null) {
            hianalyticsSceneInfo.setEventResultDes("Repair card to server failed, response is null");
        } else {
            hianalyticsSceneInfo.setExternalErrcode(String.valueOf(response.returnCode));
            hianalyticsSceneInfo.setInternalErrcodeOverride(response.getStandardCode());
            hianalyticsSceneInfo.setEventResultDes("Repair card to server failed, aid : " + cardInfo.getAid());
        }
        hianalyticsSceneInfo.setEventResult(hianalyticsSceneInfo.getEventId() + "001");
        hianalyticsSceneInfo.setSceneResult("001");
        BankHianalyticsUtil.reportSceneInfo(hianalyticsSceneInfo);
    }
}
