/*
 * Submits a refund report for a repeated payment. startRefund checks that exactly two matching
 * records were chosen and that the issuer is known. It then starts Alipay authorisation and
 * account collection through CollectAccountViewManager, which calls back onSuccess or onFailed.
 * onSuccess builds a ReportQuestionRequest on a pool thread from the auth code or account details
 * plus both records, and sends it. Results are reported as codes through the FeedRecordsCallback,
 * with 0 meaning success.
 */
package com.huawei.wallet.transportationcard.function.record.customview;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.QuestionOrder;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.request.ReportQuestionRequest;
import com.huawei.nfc.carrera.server.card.response.ReportQuestionResponse;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.specialdeleteapp.CollectAccountViewManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SubmitRefundRepeatedPaymentManager implements CollectAccountViewManager.CollectingAccountListener {
    public static final String TAG = SubmitRefundRepeatedPaymentManager.class.getSimpleName();

    public final CollectAccountViewManager accountManager;

    public final String issuerId;

    public final Context context;

    public BaseConsumeView.FeedRecordsCallback callback;

    /**
     * Looked up in checkTransactions and read in buildReportRequest, so a refund must pass that
     * check first.
     */
    public IssuerInfoItem issuerInfo;

    public ArrayList<Transactions> transactions;

    public int refundType;

    /**
     * paramContext must be an Activity, because it is cast for the account collector. This object
     * is registered as the collector's listener.
     */
    public SubmitRefundRepeatedPaymentManager(Context paramContext, String paramString) {
        this.context = paramContext;
        this.issuerId = paramString;
        this.accountManager = new CollectAccountViewManager((Activity) paramContext, "BusCardTradeRecordActivity", paramString, this);
        this.accountManager.initTexts();
    }

    /**
     * The auth code takes priority over the account info. Account info must be account|name and
     * split into exactly two parts. For example, "a|b" gives account a and name b, while "a|b|c"
     * gives three parts and "a|" gives one, because split drops trailing empty parts; both of
     * those return null. Both inputs empty also returns null.
     */
    @Nullable
    public final ReportQuestionRequest buildReportRequest(String paramString1, String paramString2) {
        if (StringUtil.isEmpty(paramString1) && StringUtil.isEmpty(paramString2)) {
            LogTransUtil.logError(TAG, "[getReportRequest] authCode and accountInfo is all empty.");
            return null;
        }
        ReportQuestionRequest reportQuestionRequest = new ReportQuestionRequest();
        if (!StringUtil.isEmpty(paramString1)) {
            reportQuestionRequest.setAuthCode(paramString1);
        } else if (paramString2.contains("|")) {
            String[] arrayOfString = paramString2.split("\\|");
            if (arrayOfString.length != 2) {
                LogTransUtil.logError(TAG, "[getReportRequest] Invalid accountInfo count.");
                return null;
            }
            reportQuestionRequest.setRefundAccount(arrayOfString[0]);
            reportQuestionRequest.setRealName(arrayOfString[1]);
        } else {
            LogTransUtil.logError(TAG, "[getReportRequest] Invalid accountInfo.");
            return null;
        }
        reportQuestionRequest.setAccountType("0");
        reportQuestionRequest.setQuestionList(buildQuestionList());
        // The card number comes from the TA record matching the issuer's card id.
        reportQuestionRequest.setCardNo(WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(this.issuerInfo.getCardId()).getCardNo());
        reportQuestionRequest.setCardName(this.issuerInfo.getCardName());
        reportQuestionRequest.setHuaweiAccount(AccountManager.getInstance().getAccountInfo2().getAccountName());
        return reportQuestionRequest;
    }

    /**
     * Reports 101 unless exactly two records were given. It reports 102 when they do not match for
     * the refund type, and 99 when the issuer is missing from the cache.
     */
    public final boolean checkTransactions() {
        if (this.transactions == null || this.transactions.size() != 2) {
            this.callback.onFeedRecordsResult(101, (ErrorInfo)null);
            return false;
        }
        boolean bool = this.transactions.get(0).compare(this.transactions.get(1), this.refundType);
        if (!bool) {
            this.callback.onFeedRecordsResult(102, (ErrorInfo)null);
            return false;
        }
        this.issuerInfo = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfo(this.issuerId);
        if (this.issuerInfo == null) {
            this.callback.onFeedRecordsResult(99, (ErrorInfo)null);
            return false;
        }
        return true;
    }

    /**
     * Calls the server synchronously on the pool thread. A non-zero return code is passed on
     * together with its error info.
     */
    public final void reportQuestion(String paramString1, String paramString2) {
        TransportCommonCardServer transportCommonCardServer = new TransportCommonCardServer(this.context, "TransportationCard");
        ReportQuestionRequest reportQuestionRequest = buildReportRequest(paramString1, paramString2);
        ReportQuestionResponse reportQuestionResponse = transportCommonCardServer.reportQuestions(reportQuestionRequest);
        if (reportQuestionResponse.returnCode != 0) {
            this.callback.onFeedRecordsResult(reportQuestionResponse.returnCode, reportQuestionResponse.getErrorInfo());
            LogTransUtil.logError(TAG, "step2, report question failed");
        } else {
            LogTransUtil.logWarn(TAG, "step2, report question success");
            this.callback.onFeedRecordsResult(0, (ErrorInfo)null);
        }
    }

    /**
     * Builds one order per record. Times without a dash are taken as slash format and rewritten
     * with dashes. The gate number is the station id unless getTerminalId18 returns a value, which
     * then overrides it.
     */
    public final List<QuestionOrder> buildQuestionList() {
        List<QuestionOrder> list = new ArrayList();
        for (Transactions transactions1 : this.transactions) {
            QuestionOrder questionOrder = new QuestionOrder();
            questionOrder.setAmount(transactions1.getTransAmount());
            if (transactions1.getStationInfo() != null) {
                questionOrder.setCityName(transactions1.getStationInfo().getCityName());
                questionOrder.setGateNo(transactions1.getStationInfo().getStationId());
            }
            questionOrder.setTransNo(transactions1.getTransNo());
            questionOrder.setTransactionType("0");
            String str1 = transactions1.getOriginTransactionTime();
            String str2 = str1;
            if (str1.indexOf('-') <= -1)
                str2 = TransportDateUtil.convertFormat(str1, "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
            questionOrder.setTransTime(str2);
            if (transactions1.getTerminalId18() != null)
                questionOrder.setGateNo(transactions1.getTerminalId18());
            list.add(questionOrder);
        }
        return list;
    }

    public void setCallback(BaseConsumeView.FeedRecordsCallback paramFeedRecordsCallback) {
        this.callback = paramFeedRecordsCallback;
    }

    /**
     * The fields are set before the check because checkTransactions reports its failures through
     * callback.
     */
    public void startRefund(int paramInt, ArrayList<Transactions> paramArrayList, @NonNull BaseConsumeView.FeedRecordsCallback paramFeedRecordsCallback) {
        this.refundType = paramInt;
        this.transactions = paramArrayList;
        this.callback = paramFeedRecordsCallback;
        if (!checkTransactions())
            return;
        LogTransUtil.logWarn(TAG, "step1, get alipay auth");
        this.accountManager.doAlipayAuthAndCollect(this.issuerId);
    }

    /**
     * An authorisation or collection failure is reported as 103, with the message.
     */
    @Override
    public void onFailed(String paramString) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setMessage(paramString);
        this.callback.onFeedRecordsResult(103, errorInfo);
    }

    /**
     * Runs reportQuestion off the calling thread, because the report call waits for the server
     * response.
     */
    @Override
    public void onSuccess(final String s, final String s1) {
        ThreadPoolFactory.executeByType(10010, TAG, "onSuccess", new Runnable() {
            public void run() {
                reportQuestion(s, s1);
            }
        });
    }
}
