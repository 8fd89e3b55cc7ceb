/*
 * Queries the ticket amount info for one issuer and reports it to the handler and to analytics.
 * run opens an analytics scene, calls queryTicketInfo, stamps the end time, then calls
 * reportResult. queryTicketInfo shares state with reportResult: it stores rateList and writes the
 * session id into sceneInfo. Early failures return result code 99.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficActivityInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryNolCardTicketResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.model.TaskResult;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;

import java.util.List;

public class QueryNolCardTicketInfoTask implements WalletRunnable {
    public static final String LOG_TAG = QueryNolCardTicketInfoTask.class.getSimpleName();
    public Context context;
    public String issuerId;
    public HianalyticsSceneInfo sceneInfo;
    public SPIOperatorManager operatorManager;
    public QueryNolCardTicketResultHandler resultHandler;
    /**
     * Set only once an operator has been found and queried. If queryTicketInfo fails before that
     * point, the field keeps its previous value, which is null on a fresh task, and that value is
     * what gets posted.
     */
    public List<RateData> rateList;

    public QueryNolCardTicketInfoTask(Context context, String issuerId, SPIOperatorManager operatorManager, QueryNolCardTicketResultHandler resultHandler) {
        this.context = context;
        this.issuerId = issuerId;
        this.operatorManager = operatorManager;
        this.resultHandler = resultHandler;
    }

    public void run() {
        this.sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_RTA_Buy_Product", this.issuerId, 0);
        TaskResult<NolAmountInfo> queryTicketResult = queryTicketInfo();
        HianalyticsUtil.setEndTime(this.sceneInfo);
        reportResult(queryTicketResult);
    }

    public final TaskResult<NolAmountInfo> queryTicketInfo() {
        // The issuer is read from the card and issuer info cache, not from the database.
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(this.context).getCachedIssuerInfo(this.issuerId);
        if (issuerInfoItem == null) {
            return new TaskResult(99, LOG_TAG + " : get IssuerInfoItem for issuerId<" + this.issuerId + "> failed.");
        }
        TrafficCardOperator operator = this.operatorManager.getOperator(issuerInfoItem.getMode());
        if (operator == null) {
            return new TaskResult(99, LOG_TAG + " : unsupported mode. issuerId = " + this.issuerId);
        }
        // The rate list and session id are taken before the result code is checked, so they are
        // recorded even when the query fails.
        TrafficActivityInfo queryInfo = operator.getActivityInfo(issuerInfoItem);
        int resultCode = queryInfo.getResultCode();
        this.rateList = queryInfo.getRateList();
        HianalyticsUtil.setSessionId(this.sceneInfo, queryInfo.getSessionId());
        if (resultCode != 0) {
            // Code 1 is rewritten to 0, but the result is still built with the error-message
            // constructor and no amount info. Every other nonzero code is kept as it is.
            if (resultCode == 1) {
                resultCode = 0;
            }
            return new TaskResult(resultCode, LOG_TAG + " : get recharge money from sp failed. issuerId = " + this.issuerId);
        }
        NolAmountInfo amountInfo = queryInfo.getAmountInfo();
        // Only code 0 from getActivityInfo leads here, with the amount info wrapped as the data.
        return new TaskResult(amountInfo);
    }

    public final void reportResult(TaskResult<NolAmountInfo> queryTicketResult) {
        // The analytics error code is "0" on success and "Wallet_RTA_Buy_Product001" for any
        // nonzero result code.
        String errorCode = "0";
        int resultCode = queryTicketResult.getResultCd();
        if (resultCode != 0) {
            errorCode = "Wallet_RTA_Buy_Product001";
            LogC.error(LOG_TAG, "query recharge money failed. " + queryTicketResult.describe());
        }
        // The handler is optional; the analytics scene is reported whether or not a handler is
        // set.
        if (this.resultHandler != null) {
            this.resultHandler.postTicket(resultCode, queryTicketResult.getData(), this.rateList);
        }
        // The report message is LOG_TAG followed directly by the result message, a space, and the
        // message.
        HianalyticsUtil.reportScene(this.sceneInfo, errorCode, resultCode, queryTicketResult.getCode(), LOG_TAG + queryTicketResult.getResultMsg() + " " + queryTicketResult.getMessage(), null);
    }
}
