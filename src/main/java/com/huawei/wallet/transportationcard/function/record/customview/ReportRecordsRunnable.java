/*
 * Reports exactly two transit transactions to the server as a disputed record after the user
 * authorizes through Alipay, passing progress and outcome codes to a FeedRecordsCallback. run
 * first calls checkRecords, which validates the pair and loads issuerInfo, then fetches auth info
 * from the server, runs the Alipay AuthTask, and sends a ReportQuestionRequest built from the
 * transactions and the returned auth code. Negative codes signal progress, 0 signals success, and
 * 101, 102, 99, 103 or a nonzero server code signals failure.
 */
package com.huawei.wallet.transportationcard.function.record.customview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.AuthTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.QuestionOrder;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.request.ReportQuestionRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.nfc.carrera.server.card.response.ReportQuestionResponse;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.AlipayAuthResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.utils.AuthResultUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportRecordsRunnable implements Runnable {
    public static final String TAG = "ReportRecordsRunnable";
    public Context context;
    public BaseConsumeView.FeedRecordsCallback callback;
    public ArrayList<Transactions> transactions;
    public IssuerInfoItem issuerInfo;
    public String issuerId;
    /**
     * Passed unchanged to Transactions.compare when checking the two records against each other.
     */
    public int tolerance;

    public ReportRecordsRunnable(String issuerId, Context context, int tolerance, ArrayList<Transactions> transactions, @NonNull BaseConsumeView.FeedRecordsCallback callback) {
        this.issuerId = issuerId;
        this.context = context;
        this.transactions = transactions;
        this.tolerance = tolerance;
        this.callback = callback;
    }

    /**
     * Accepts only a list of exactly two transactions that compare as matching under tolerance,
     * with issuer info found for issuerId. Otherwise it reports 101 for a null or wrong-size list,
     * 102 for a failed comparison, or 99 for missing issuer info. On success it stores issuerInfo,
     * which buildReportRequest later dereferences, so it must run before any request is built.
     */
    public final boolean checkRecords() {
        if (transactions == null || transactions.size() != 2) {
            callback.onFeedRecordsResult(101, null);
            return false;
        } else if (transactions.get(0).compare(transactions.get(1), tolerance)) {
            issuerInfo = Router.getInstance(context).getIssuerInfo(issuerId);
            if (issuerInfo != null) {
                return true;
            }
            callback.onFeedRecordsResult(99, null);
            return false;
        } else {
            callback.onFeedRecordsResult(102, null);
            return false;
        }
    }

    @Override
    public void run() {
        if (checkRecords()) {
            // -101 is sent before each server call, here and again before the report, so the
            // callback can show a busy state.
            callback.onFeedRecordsResult(-101, null);
            TransportCommonCardServer task = new TransportCommonCardServer(context, "TransportationCard");
            ServerAccessBaseRequest baseRequest = new ServerAccessBaseRequest();
            baseRequest.setIssuerId(issuerId);
            AlipayAuthResponse alipayAuthResponse = task.doAlipayAuth(baseRequest);
            LogC.info(TAG, "step1,get alipay auth ended,code is=" + alipayAuthResponse.returnCode);
            callback.onFeedRecordsResult(-102, null);
            // A nonzero server code is forwarded as-is to the callback, ending the flow before any
            // Alipay interaction.
            if (alipayAuthResponse.returnCode != 0) {
                callback.onFeedRecordsResult(alipayAuthResponse.returnCode, null);
                return;
            }
            // The context is cast to Activity, so it must be one. authV2 blocks until the user
            // finishes, so run should execute off the main thread.
            Map<String, String> result = new AuthTask((Activity) context).authV2(alipayAuthResponse.getAuthInfo(), true);
            AuthResultUtil authResultUtil = new AuthResultUtil(result, true);
            // Authorization counts only when the status is 9000 and the result code is 200. Any
            // other pair reports 103.
            if (!TextUtils.equals(authResultUtil.getResultStatus(), "9000") || !TextUtils.equals(authResultUtil.getResultCode(), "200")) {
                callback.onFeedRecordsResult(103, null);
                LogC.warn(TAG, "step2,authTask failed");
                return;
            }
            callback.onFeedRecordsResult(-101, null);
            // The server's error info is forwarded only for a failed report. The other callbacks
            // pass null.
            ReportQuestionResponse response = task.reportQuestions(buildReportRequest(authResultUtil.getAuthCode()));
            if (response.returnCode != 0) {
                callback.onFeedRecordsResult(response.returnCode, response.getErrorInfo());
                LogC.warn(TAG, "step3,report question failed");
                return;
            }
            callback.onFeedRecordsResult(0, null);
        }
    }

    /**
     * Builds one QuestionOrder per transaction, in list order, each marked with transaction type
     * "0".
     */
    public final List<QuestionOrder> buildQuestionOrders() {
        List<QuestionOrder> questionOrders = new ArrayList<>();
        for (Transactions transaction : this.transactions) {
            QuestionOrder questionOrder = new QuestionOrder();
            questionOrder.setAmount(transaction.getTransAmount());
            if (transaction.getStationInfo() != null) {
                questionOrder.setCityName(transaction.getStationInfo().getCityName());
                questionOrder.setGateNo(transaction.getStationInfo().getStationId());
            }
            questionOrder.setTransNo(transaction.getTransNo());
            questionOrder.setTransactionType("0");
            String dateTime = transaction.getOriginTransactionTime();
            // 45 is '-': times without it are converted from the slash format
            if (dateTime.indexOf(45) > -1) {
                questionOrder.setTransTime(dateTime);
            } else {
                questionOrder.setTransTime(TransportDateUtil.convertDateFormat(dateTime, "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
            }
            // A present 18-character terminal id overrides the station id set above as the gate
            // number.
            if (transaction.getTerminalId18() != null) {
                questionOrder.setGateNo(transaction.getTerminalId18());
            }
            questionOrders.add(questionOrder);
        }
        return questionOrders;
    }

    /**
     * Combines the auth code, the question list, the card number read through WalletTaManager
     * using the issuer's AID, the card name and the current account name.
     */
    public final ReportQuestionRequest buildReportRequest(String authCode) {
        ReportQuestionRequest reportQuestionRequest = new ReportQuestionRequest();
        reportQuestionRequest.setAccountType("0");
        reportQuestionRequest.setAuthCode(authCode);
        reportQuestionRequest.setQuestionList(buildQuestionOrders());
        reportQuestionRequest.setCardNo(WalletTaManager.getInstance(this.context).getCard(this.issuerInfo.getAid()).getCardNumber());
        reportQuestionRequest.setCardName(this.issuerInfo.getCardName());
        reportQuestionRequest.setHuaweiAccount(AccountManager.getInstance().getAccountInfo().getAccountName());
        return reportQuestionRequest;
    }
}
