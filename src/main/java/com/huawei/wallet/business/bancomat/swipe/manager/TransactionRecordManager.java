/*
 * Fetches transaction records for the current card and keeps them locally. There are two paths. In
 * the first, queryTransactionRecordWithRetry polls the card server for pushed messages and hands
 * each response to the push-message manager, and it reports a timeout once the polling limit is
 * passed. In the second, refreshHistory2 refreshes an access token from the provisioning service
 * and uses it to ask the mobile gateway for the card's history. HistoryListener then turns each
 * record into a BancomatTransactionItem. It skips ids that are already stored and reports each new
 * item to the card server off-thread before inserting it into the local database. Failures at each
 * SDK step become analytics events through BancomatReportUtil.
 */
package com.huawei.wallet.business.bancomat.swipe.manager;

import android.text.TextUtils;

import com.welrotec.mfs.mwsdk.mobilegateway.MGTransactionRecord;
import com.welrotec.mfs.mwsdk.mobilegateway.MobileGatewayError;
import com.welrotec.mfs.mwsdk.mobilegateway.MobileGatewayManager;
import com.welrotec.mfs.mwsdk.mobilegateway.listener.TransactionHistoryListener;
import com.welrotec.mfs.mwsdk.mobilegateway.utils.TransactionStatus;
import com.welrotec.mfs.mwsdk.mobilegateway.utils.TransactionType;
import com.welrotec.mfs.mwsdk.provisioning.ProvisioningServiceManager;
import com.welrotec.mfs.mwsdk.provisioning.listener.AccessTokenListener;
import com.welrotec.mfs.mwsdk.provisioning.model.GetAccessTokenMode;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceError;
import com.welrotec.mfs.mwsdk.provisioning.sdkconfig.ProvisioningBusinessService;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.bancomat.model.bean.BancomatTransactionItem;
import com.huawei.wallet.business.bancomat.model.db.BancomatTransactionInfoOperator;
import com.huawei.wallet.business.bancomat.model.http.request.BatchGetPushMessageRequest;
import com.huawei.wallet.business.bancomat.model.http.request.ReportTransRequest;
import com.huawei.wallet.business.bancomat.model.http.response.BatchGetPushMessageResponse;
import com.huawei.wallet.business.bancomat.model.http.server.BancomatCardServer;
import com.huawei.wallet.business.bancomat.model.push.BancomatPushMessageManager;
import com.huawei.wallet.business.bancomat.sdk.BancomatSdkOperator;
import com.huawei.wallet.business.bancomat.util.BancomatReportUtil;
import com.huawei.wallet.business.bancomat.util.IDVAndActiveCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.multilang.PollingTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Transaction record Manager
 *
 */
public class TransactionRecordManager {

    public static final String TAG = TransactionRecordManager.class.getSimpleName();
    /**
     * Passed to the polling task as its delay between runs, not as a limit on a single request.
     */
    public static final int POLLING_TIMEOUT_MS = 5000;

    /**
     * Try count that queryTransactionRecord passes to queryTransactionRecordWithRetry.
     */
    public static final int MAX_RETRY_COUNT = 4;

    /**
     * Suffix appended to the stored transaction date of refunded records, so refunds can be told
     * apart from the date field alone.
     */
    public static final String REFUND_STATUS_TAG = "refund";

    /**
     * Which screen asks for the records (1: the card detail page); set when that page opens.
     */
    public static volatile int queryType;

    /**
     * The field is volatile, so a value written here from the UI thread is seen by threads that
     * read it later.
     */
    public static void setQueryType(int type) {
        queryType = type;
    }

    /**
     * Runs once per polling attempt and fetches synchronously on the polling thread; finish is
     * reached only after the response has been handed to the push manager, so an exception thrown
     * earlier leaves the task unfinished.
     */
    public static void restartTransactionRecordTask(BatchGetPushMessageRequest httpRequest, PollingTask pollingTask) {
        LogC.info(TAG, "transaction record task restart", false);
        BatchGetPushMessageResponse batchGetPushMessageResponse = new BancomatCardServer(BaseCommonContext.getContext()).getPushMessage(httpRequest);
        BancomatPushMessageManager.getInstance().parsePushMessageResponse(batchGetPushMessageResponse);
        pollingTask.finish();
    }

    /**
     * Reports with an empty description; the card id is the one captured when polling began, not
     * the card current at timeout.
     */
    public static void onQueryTimeout(String digitalCardId) {
        LogC.warn(TAG, "transaction record task overLimit", false);
        BancomatReportUtil.reportTransactionRecord(digitalCardId, "queryPushMsg timeout", "");
    }

    /**
     * Query transaction records Manager
     */
    public static void queryTransactionRecord() {
        queryTransactionRecordWithRetry(MAX_RETRY_COUNT);
    }

    /**
     * The request and the card id are built once and reused by every attempt, so a card switch
     * during polling does not change what is queried or reported.
     */
    public static void queryTransactionRecordWithRetry(int maxTryCount) {
        LogC.info(TAG, "queryTransactionRecord", false);
        BatchGetPushMessageRequest httpRequest = new BatchGetPushMessageRequest();
        httpRequest.setCardBrand(String.valueOf(19));
        httpRequest.setDeviceId(BancomatSdkOperator.getInstance().getWalletId2());
        String digitalCardId = SwipeCardManager.getInstance().getCurrentAid();
        PollingTask.create()
                .setMode(2)
                .setDelay(POLLING_TIMEOUT_MS).setMaxCount(maxTryCount)
                .setTask((task) -> restartTransactionRecordTask(httpRequest, task))
                .setOverLimitListener(() -> onQueryTimeout(digitalCardId)).start();
    }

    /**
     * Get the Transaction record from sdk and Saved by the card AID
     *
     * @param digitalCardId key cardAID
     */
    public static void refreshHistory2(String digitalCardId) {
        LogC.info(TAG, "refreshHistory", false);

        // Null or empty ids stop here without any report, so no token request is made.
        if (TextUtils.isEmpty(digitalCardId)) {
            LogC.error(TAG, "digitalCardId is empty!", false);
            return;
        }

        ProvisioningBusinessService pbs = ProvisioningServiceManager.getProvisioningBusinessService();

        // Without a provisioning service the refresh ends silently apart from the log line.
        if (pbs == null) {
            LogC.info(TAG, "pbs is null", false);
            return;
        }
        // REFRESH mode asks for a new token; the listener keeps the caller's id and uses it in
        // place of the cardId the SDK returns.
        pbs.getAccessToken(digitalCardId, GetAccessTokenMode.REFRESH, new TransactionRecordListener(digitalCardId));
    }

    public static class TransactionRecordListener implements AccessTokenListener {
        public String digitalCardId;

        public TransactionRecordListener(String digitalCardId) {
            this.digitalCardId = digitalCardId;
        }

        @Override
        public void onSuccess(String cardId, String accessToken) {
            // The request time, sent as a decimal string of milliseconds, is echoed back as
            // timeStamp in HistoryListener.onSuccess.
            long currentTimeMillis = System.currentTimeMillis();
            LogC.info(TAG, "onSuccess ;currentTimeMillis=" + currentTimeMillis, false);
            MobileGatewayManager.INSTANCE.getTransactionHistoryService().refreshHistory(
                    accessToken, digitalCardId, currentTimeMillis + "", new HistoryListener(digitalCardId));
        }

        @Override
        public void onError(String cardId, ProvisioningServiceError providingServiceError) {
            LogC.info(TAG, "onError", false);
            // Reports the SDK error code, message and CPS error code joined into one description;
            // no history request follows.
            BancomatReportUtil.reportTransactionRecord(digitalCardId
                    , "getAccessToken error"
                    , "sdkErrorCode=" + providingServiceError.getSdkErrorCode()
                            + " ;errorMessage=" + providingServiceError.getErrorMessage()
                            + " ;cpsErrorCode" + providingServiceError.getCpsErrorCode());
        }

        public static class HistoryListener implements TransactionHistoryListener {

            /**
             * The argument is not kept; each callback supplies its own card id.
             */
            public HistoryListener(String digitalCardId) {

            }

            @Override
            public void onSuccess(List<MGTransactionRecord> transactionRecord, String digitalCardId, String timeStamp) {
                LogC.info(TAG, "onSuccess ;timeStamp=" + timeStamp, false);
                // A null list ends the callback before the success report, so only non-null
                // results are counted in analytics.
                if (transactionRecord == null) {
                    LogC.warn(TAG, "transactionRecord is null", false);
                    return;
                }
                // Size counts all entries, including null ones that the loop below skips.
                BancomatReportUtil.reportTransactionRecord(digitalCardId
                        , "refreshHistory success", "transactionRecord size="
                                + transactionRecord.size());

                LogC.info(TAG, "transactionRecord=" + transactionRecord.size(), false);

                for (MGTransactionRecord mgTransactionRecord : transactionRecord) {
                    double amount;
                    String currencyCode;
                    String displayAmount;
                    String merchantName;
                    String merchantPostalCode;
                    String merchantType;
                    String transactionDate;
                    String transactionId;
                    TransactionStatus transactionStatus;
                    TransactionType transactionType;

                    // Null entries are skipped one by one so that a single bad entry does not drop
                    // the rest of the batch.
                    if (mgTransactionRecord == null) {
                        LogC.info(TAG, "mgTransactionRecord is null", false);
                        continue;
                    }

                    amount = mgTransactionRecord.getAmount();
                    currencyCode = mgTransactionRecord.getCurrencyCode();
                    displayAmount = mgTransactionRecord.getDisplayAmount();
                    merchantName = mgTransactionRecord.getMerchantName();
                    merchantPostalCode = mgTransactionRecord.getMerchantPostalCode();
                    merchantType = mgTransactionRecord.getMerchantType();
                    transactionDate = mgTransactionRecord.getTransactionDate();
                    transactionId = mgTransactionRecord.getTransactionId();
                    transactionStatus = mgTransactionRecord.getTransactionStatus();
                    transactionType = mgTransactionRecord.getTransactionType();

                    LogC.debug(TAG, "amount=" + amount + " ;currencyCode=" + currencyCode
                            + " ;displayAmount=" + displayAmount
                            + " ;merchantName=" + merchantName
                            + " ;merchantPostalCode=" + merchantPostalCode
                            + " ;merchantType=" + merchantType
                            + " ;transactionDate=" + transactionDate
                            + " ;transactionId=" + transactionId
                            + " ;transactionStatus=" + transactionStatus
                            + " ;transactionType=" + transactionType);

                    // Uses the card id passed to this callback, which becomes the stored item's
                    // key.
                    storeTransactionRecord(mgTransactionRecord, digitalCardId);
                }
            }

            /**
             * Storing transaction record into database
             *
             * @param mgTransactionRecord MGTransactionRecord
             * @param digitalCardId       key AID
             */
            public final void storeTransactionRecord(MGTransactionRecord mgTransactionRecord, String digitalCardId) {
                LogC.info(TAG, "storeTransactionRecord ", false);
                BancomatTransactionItem transactionItem = new BancomatTransactionItem();

                // Every field is copied before the duplicate check, because the check reads the id
                // from the built item.
                transactionItem.setDigitalCardId(digitalCardId);
                transactionItem.setMerchantName(mgTransactionRecord.getMerchantName());
                transactionItem.setMerchantType(mgTransactionRecord.getMerchantType());
                // Concatenation gives Java's double text, for example 12.5 becomes "12.5" and 10
                // becomes "10.0".
                transactionItem.setAmount(mgTransactionRecord.getAmount() + "");
                transactionItem.setDisplayAmount(mgTransactionRecord.getDisplayAmount());
                transactionItem.setCurrencyCode(mgTransactionRecord.getCurrencyCode());
                transactionItem.setMerchantPostalCode(mgTransactionRecord.getMerchantPostalCode());
                // A REFUNDED record stores the formatted date followed by "refund"; if the date is
                // empty or fails to parse, the refunded record stores just "refund".
                transactionItem.setTransactionDate(parseIso8601Timestamp(mgTransactionRecord.getTransactionDate()) + (mgTransactionRecord.getTransactionStatus() == TransactionStatus.REFUNDED ? REFUND_STATUS_TAG : ""));
                transactionItem.setTransactionId(mgTransactionRecord.getTransactionId());
                // String concatenation turns a null type or status into the text "null" rather
                // than throwing.
                transactionItem.setTransactionType(mgTransactionRecord.getTransactionType() + "");
                transactionItem.setTransactionStatus(mgTransactionRecord.getTransactionStatus() + "");

                // Deduplication is by transaction id only; a record seen again, even with a
                // changed status, keeps its first stored form.
                if (BancomatTransactionInfoOperator.getInstance().isTransactionExists(transactionItem.getTransactionId())) {
                    LogC.info(TAG, "transaction record has exist", false);
                    return;
                }

                // The report is only queued here; the insert runs at once and does not wait for it
                // or depend on its result.
                reportTransactionRecordAsync(transactionItem);
                BancomatTransactionInfoOperator.getInstance().insertTransaction(transactionItem);
            }


            /**
             * 解析ISO8601格式的字符串时间
             *
             * @param dateStrISO8601 时间数据
             * @return 转换后的时间字符串
             */
            public final String parseIso8601Timestamp(String dateStrISO8601) {
                String transactionDate = "";
                // Null or empty input, and input that fails to parse, both return "".
                if (!TextUtils.isEmpty(dateStrISO8601)) {
                    LogC.info(TAG, "parseISO8601Timestamp ;TransactionDate=" + dateStrISO8601, false);
                    try {
                        // Input must carry milliseconds and an offset such as Z or +01:00;
                        // Locale.ROOT keeps parsing independent of the device language.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ROOT);
                        Date d = df.parse(dateStrISO8601);
                        // The output has no offset and is formatted in the default time zone, so
                        // the stored time is local device time.
                        transactionDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(d);
                    } catch (ParseException exception) {
                        LogC.error(TAG, "parse exception", false);
                    }
                }
                return transactionDate;
            }

            @Override
            public void onError(String digitalCardId, MobileGatewayError mobileGatewayError) {
                LogC.info(TAG, "onError", false);
                // The card id here comes from the SDK callback; nothing is stored for this
                // refresh.
                BancomatReportUtil.reportTransactionRecord(digitalCardId
                        , "refreshHistory error", "SDKErrorCode=" + mobileGatewayError.getSDKErrorCode()
                                + " ;Message=" + mobileGatewayError.getMessage());
            }

            public final void reportTransactionRecordAsync(BancomatTransactionItem transactionItem) {
                // Queues the server report on the wallet thread pool so the blocking network call
                // stays off the callback's thread.
                ThreadPoolFactory.execute(10010, TAG, "reportTransactionRecord", (WalletRunnable) () -> {
                    reportTransactionRecord(transactionItem);
                });
            }

            /**
             * Reporting transaction records
             *
             * @param bancomatTransactionItem BancomatTransactionItem
             */
            public static void reportTransactionRecord(BancomatTransactionItem bancomatTransactionItem) {
                // Logs only the part of the id between "_-_" and "-_-", or "" if either marker is
                // missing.
                LogC.info(TAG, "reportTransactionRecord ;digitalCardId=" + IDVAndActiveCardUtil.parseDigitalCardId(bancomatTransactionItem.getDigitalCardId()), false);
                BancomatCardServer bancomatCardServer = new BancomatCardServer(BaseCommonContext.getContext());
                // Synchronous network call; the result is only logged, and a failed report is
                // neither retried nor undone.
                CardServerBaseResponse response = bancomatCardServer.reportTrans(new ReportTransRequest(bancomatTransactionItem));
                LogC.info(TAG, "returnCode=" + response.getReturnCode() + " ;resultDesc=" + response.getResultDesc(), false);
            }
        }
    }

}
