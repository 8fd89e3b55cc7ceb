/*
 * Gets sign data for a transport card from the card server, and writes the card's TA record back
 * through WalletTaManager. Both the context and the TACardInfo given to the constructor are shared
 * by every method. querySign builds its request in queryOpenCardStatus2 from the chip CPLC, the
 * card's aid and number, and the wallet record's last timestamp. On return code signErrorCode it
 * reports the card status and asks once more. Failures are logged and sent to analytics, and
 * querySign returns "" at once on the main thread.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.lostmanager.report.ReportCardStatusTask;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOpenCardStatusRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOpenCardStatusResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;

public class ServiceSecurityOperator {
    public static final String LOG_TAG = "ServiceSecurityOperator";
    public static final int STATUS_ONE = 1;
    /**
     * The server return code after which querySign reports the card status and repeats the query
     * once.
     */
    public static final int signErrorCode = 40013001;
    public static final String UPDATE_TA_FAIL_MSG = "signStr is empty update ta fail";
    public Context context;
    public TACardInfo taCardInfo;

    public ServiceSecurityOperator(@NonNull Context context, @NonNull TACardInfo cardInfo) {
        this.context = context;
        this.taCardInfo = cardInfo;
    }

    /**
     * Adds the issuer id, or a note that the TA record is null, to the message before it is logged
     * and reported.
     */
    public void logAndReport(String message) {
        String str;
        if (this.taCardInfo == null) {
            str = message + ", ta is null.";
        } else {
            str = message + ", issuerId is " + this.taCardInfo.getBankIssuerId();
        }
        LogC.info(LOG_TAG, str);
        BaseHianalyticsUtil.reportDescriptionWithLog("traffic_service_security_919key", 2, str);
    }

    public final String querySign() {
        // queryOpenCardStatus2 returns the server response directly, so the call waits for the
        // network. On the main thread it is skipped and "" is returned.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            LogC.info(LOG_TAG, "traffic_service_security_919_querySign, current thread is main thread.");
            return "";
        }
        QueryOpenCardStatusResponse response = queryOpenCardStatus2();
        if (response == null) {
            LogC.info(LOG_TAG, "traffic_service_security_919_querySign, response is null.");
            return "";
        }
        int returnCode = response.getReturnCode();
        LogC.info(LOG_TAG, "traffic_service_security_919_querySign, response code is " + returnCode);
        // Return code 0 is success, and its sign data is returned without any report.
        if (returnCode == 0) {
            return response.getSignData();
        }
        reportQuerySignFailure(response.getSrcTranID(), response.getResultDesc(), returnCode);
        // Every non-zero code has already been reported. Only signErrorCode leads to the
        // card-status report and a second query. Other codes still return whatever sign data came
        // back.
        if (returnCode != signErrorCode) {
            return response.getSignData();
        }
        reportCardStatus();
        // The second response is used without checking its return code. A null second response
        // gives "".
        QueryOpenCardStatusResponse response2 = queryOpenCardStatus2();
        if (response2 != null) {
            return response2.getSignData();
        }
        return "";
    }

    public final QueryOpenCardStatusResponse queryOpenCardStatus2() {
        QueryOpenCardStatusRequest request = new QueryOpenCardStatusRequest();
        String cplc = ESEInfoManager.getInstance(this.context).queryCplc();
        WalletTaManager taManager = WalletTaManager.getOrInitInstance(this.context);
        // taCardInfo must be non-null here, because its aid is read without a check.
        BaseCardInfo baseCardInfo = taManager.queryCardByWalletId(this.taCardInfo.getAid());
        // The challenge is the last timestamp of the wallet card record for this aid, as a string.
        // It is "" when no record is found, and it is sent as the open-card status.
        String challenge = baseCardInfo != null ? String.valueOf(baseCardInfo.getLastTimestamp()) : "";
        String cardNo = BusCardNumUtil.getCardNumForAid(this.context, this.taCardInfo.getAid(), this.taCardInfo.getBankProductId(), 2);
        request.setCplc(cplc);
        request.setAid(this.taCardInfo.getAid());
        request.setCardNo(cardNo);
        request.setOpenCardStatus(challenge);
        TransportCommonCardServer cardServer = new TransportCommonCardServer(this.context, "TransportationCard");
        return cardServer.queryOpenCardStatus(request);
    }

    public final void reportCardStatus() {
        LogC.info(LOG_TAG, "traffic_service_security_919_reportCardStatus, card num is not exists.");
        String issuerId = "";
        String aid = "";
        String cardNum = "";
        int carType = -1;
        if (this.taCardInfo != null) {
            issuerId = this.taCardInfo.getBankIssuerId();
            aid = this.taCardInfo.getAid();
            cardNum = BusCardNumUtil.getCardNumForAid(this.context, this.taCardInfo.getAid(), this.taCardInfo.getBankProductId(), 2);
            carType = this.taCardInfo.getCardType();
        }
        String iconKey = "";
        // The issuer info comes from the local card database first, then from Router. The icon key
        // stays "" when neither finds it.
        IssuerInfoItem detailInfo = WalletCardInfoDBManager.getInstance(this.context).getIssuerInfo(issuerId);
        if (detailInfo == null) {
            detailInfo = Router.getInstance(this.context).queryIssuerInfo(issuerId);
        }
        if (detailInfo != null) {
            iconKey = detailInfo.getIconKey();
        }
        ReportCardStatusTask task = new ReportCardStatusTask(this.context, aid, "0", null, iconKey, cardNum, issuerId, carType, null);
        // run() is called directly, so the report runs on the current thread before this method
        // returns.
        task.run();
    }

    public final void reportQuerySignFailure(String srcTranId, String errorMessage, int errorCode) {
        String issuerId = "";
        String challenge = "";
        if (this.taCardInfo != null) {
            issuerId = this.taCardInfo.getBankIssuerId();
            // This challenge comes from taCardInfo's own last timestamp, not from the wallet
            // record that queryOpenCardStatus2 reads.
            challenge = String.valueOf(this.taCardInfo.getLastTimestamp());
        }
        String description = "ServiceSecurityOperator, query sign failed. errorCode: " + errorCode + ", srcTranID is " + srcTranId + ", errorMessage: " + errorMessage + ". issuerId is " + issuerId + ", challenge is " + challenge;
        HianalyticsSceneInfo mSceneInfo = HianalyticsUtil.createSceneInfo("wallet_query_sign", issuerId, 0);
        HianalyticsUtil.setEndTime(mSceneInfo);
        HianalyticsUtil.reportScene(mSceneInfo, "001", 0, "0", description, "001");
    }

    /**
     * The sign is queried only when the card status is 2. An empty sign is logged and reported,
     * and the TA update still goes ahead either way.
     */
    public boolean updateTaToAvailableWithTaInfo() {
        if (this.context == null || this.taCardInfo == null) {
            LogC.info(LOG_TAG, "traffic_service_security_919_updateTaToAvailableWithTaInfo, context or ta is null.");
            return false;
        }
        if (this.taCardInfo.getCardStatus() == 2 && TextUtils.isEmpty(querySign())) {
            logAndReport("traffic_service_security_919_updateTaToAvailableWithTaInfo, signStr is empty.");
        }
        // The update result is returned as it comes, and the card status is logged with it.
        boolean isUpdateSuccess = WalletTaManager.getOrInitInstance(this.context).updateCardInfo(this.taCardInfo);
        LogC.info(LOG_TAG, "traffic_service_security_919_updateTaToAvailableWithTaInfo, ta status is " + this.taCardInfo.getCardStatus() + ", isUpdateSuccess is " + isUpdateSuccess);
        return isUpdateSuccess;
    }

    /**
     * Returns false when the context or the TA record is null. Otherwise it always throws with
     * code "2203".
     */
    public boolean updateTaToAvailableWithException() throws TrafficCardOperateException {
        if (this.context == null || this.taCardInfo == null) {
            LogC.info(LOG_TAG, "traffic_service_security_919_updateTaToAvailableWithException, context or ta is null.");
            return false;
        }
        throw new TrafficCardOperateException(1, 1, "2203", "dealTaOtherErrorWithException, isTaSwitchOff.", null);
    }
}
