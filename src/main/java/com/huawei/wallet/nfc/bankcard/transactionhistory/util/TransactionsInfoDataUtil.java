/*
 * Loads one card's transaction list from the local database, reports it to a callback, and when
 * the network is up refreshes it from the server on a worker thread. getTransactionsInfoList sets
 * syncTimeStamp to the newest stored update time (no earlier than a fixed floor). It then reports
 * database rows, stops, reports an offline result, or calls queryFromServer, depending on from and
 * the network state. The server task replaces the card's rows after a non-empty success, and
 * dealRequestResult maps the return code and re-reads the database for the callback. Static
 * helpers convert between milliseconds, "yyyy-MM-dd HH:mm:ss" strings, UTC and local time, and
 * display formats.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.TransactionItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.transactionhistory.request.QueryTransactionRequest;
import com.huawei.wallet.nfc.bankcard.transactionhistory.response.QueryTransactionInfoResponse;
import com.huawei.wallet.nfc.bankcard.transactionhistory.task.callback.TransactionsInfoCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * Transaction Information data util
 *
 */
public class TransactionsInfoDataUtil {
    /**
     * VisaTransactionStatus : Transaction Notification Approved
     */
    public static final int VISA_TRANS_STATUS_APPROVED = 1;

    /**
     * VisaTransactionStatus : Transaction Notification Reversed
     */
    public static final int VISA_TRANS_STATUS_REVERSED = 2;

    /**
     * VisaTransactionStatus : Transaction Notification Decline
     */
    public static final int VISA_TRANS_STATUS_DECLINED = 3;

    /**
     * VisaTransactionStatus : Transaction Notification Reversed
     * status is Reversed , transaction add "+"
     */
    public static final String VISA_TRANS_STATUS_REVERSED_SIGN = "+";

    private static final String TAG = "TransInfoDataUtil:";

    /**
     * One instance from getInstance, used both on the calling thread and inside the server task.
     */
    private final WalletCardInfoDBManager dbManager;

    /**
     * This is the lower time bound for the server query. It starts at a fixed date, is raised to the
     * newest stored update time, and is copied when a server query starts; history queries may send a
     * parsed date instead.
     */
    private Long syncTimeStamp;


    /**
     * May be null; every report below checks it before calling.
     */
    private TransactionsInfoCallback callback = null;

    /**
     * Needed for the network check, the CPLC query and the server client.
     */
    private Context context = null;

    public TransactionsInfoDataUtil(Context context, TransactionsInfoCallback callback) {
        this.context = context;
        this.callback = callback;
        dbManager = WalletCardInfoDBManager.getInstance(context);
    }


    /**
     * Date transform to Long
     *
     * @param dateString
     * @return
     */
    public static long dateStringToLong(String dateString) {

        // A null or empty string and an unparseable one both give 0.
        if (TextUtils.isEmpty(dateString)) {
            return 0;
        }
        // The string is read in the default time zone. A new SimpleDateFormat per call matters
        // because that class is not thread-safe and these helpers also run on the worker thread.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long retValue = 0;
        try {
            retValue = sf.parse(dateString).getTime();
        } catch (ParseException e) {
            LogC.i(TAG, " dateStringToLong:ParseException:", false);
        }
        return retValue;
    }


    /**
     * get Current to transactionTime days
     *
     * @param transactionTime transactionTime
     * @return days
     */
    public static long getDays(long transactionTime) {
        // Whole days between now and the given time, truncated: 47 hours gives 1. A time in the
        // future gives 0 or a negative value.
        long current = System.currentTimeMillis();
        // calculate the day
        long s = (current - transactionTime) / (3600 * 24 * 1000);
        // days
        LogC.i(TAG, "getDays   " + s, false);
        return s;
    }

    /**
     * utc time to local time
     *
     * @param date utc time
     * @return local time
     */
    public static String utc2Local(String date) {
        // Returned unchanged as "" when the input cannot be parsed, which dateStringToLong then
        // turns into 0.
        String time = "";
        // UTC time
        SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The input is read as UTC regardless of the device zone.
        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormater.parse(date);
        } catch (ParseException e) {
            LogC.i(TAG, " utc2Local:ParseException:", false);
        }
        // local time
        SimpleDateFormat localFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The same instant is written in the device zone, so 12:00:00 UTC becomes 20:00:00 at
        // UTC+8, rolling the date forward when the hour passes midnight.
        localFormater.setTimeZone(TimeZone.getDefault());
        if (gpsUTCDate != null) {
            time = localFormater.format(gpsUTCDate.getTime());
        }
        return time;
    }


    /**
     * millis time to String time
     *
     * @param time millis time
     * @return Date String
     */
    public static String getDateTimeFromMillisecond(long time) {
        // Formats in the default zone with no conversion.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }

    /**
     * Get Transaction Date Time
     *
     * @param date Transaction Date String
     * @return String Transaction Date String (format: "MM/dd/yy(en) or yyyy/MM/dd(zh)")
     */
    public static String getFinalDate(String date, String language) {
        // No zone conversion happens here. Only "zh" selects year/month/day order and any other
        // language gives month/day/two-digit year. language must not be null once date is
        // non-empty, since equals is called on it.
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String time = "";
        // server Date
        SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // UI Show Date Format
        SimpleDateFormat localFormaterChina = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat localFormaterUS = new SimpleDateFormat("MM/dd/yy");

        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormater.parse(date);
            if (gpsUTCDate != null) {
                time = language.equals("zh") ? localFormaterChina.format(gpsUTCDate.getTime()) : localFormaterUS.format(
                    gpsUTCDate.getTime());
            }
        } catch (ParseException e) {
            LogC.i(TAG, " utc2Local:ParseException:", false);
        }
        return time;
    }

    /**
     * Show the actual time zone time
     *
     * @param time Time
     * @param type date type
     * @param currentLocale
     * @return
     */
    public static CharSequence formatTimeForOverSeaUser(long time, boolean type, Locale currentLocale) {
        // true gives the locale's short date only, false its short date and time. A
        // RuntimeException from formatting yields "" instead of propagating.
        try {
            if (type) {
                return DateFormat.getDateInstance(DateFormat.SHORT, currentLocale).format(time);
            } else {
                return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, currentLocale).format(time);
            }
        } catch (RuntimeException e) {
            LogC.e(TAG, "formatTimeForOverSeaUser format RuntimeException ", true);
            return "";
        }
    }

    /**
     * get Transactions Information List
     *
     * @param cardNO card number
     * @param from
     * @param language
     */
    public void getTransactionsInfoList(String cardNO, int from, String language) {
        // from 0 is a history request whose server query may use language as a date, from 2 reads
        // the database only, and other values report database rows first and then also query the
        // server when online.
        LogC.i(TAG, "getTransactionsInfoList is start", false);
        boolean isHistory = (from == 0);
        /**
         * check the data in the db
         */
        List<TransactionItem> listTransaction = dbManager.queryTransactiontList(cardNO);
        /*
          get latest record.
         */
        syncTimeStamp = dateStringToLong("2018-01-01 00:00:00");
        // Keeps the largest update time among the stored rows, but never goes below the fixed
        // floor set just above; if every row is older than the floor, the floor stays.
        if (listTransaction != null && !listTransaction.isEmpty()) {
            for (TransactionItem item : listTransaction) {
                if (syncTimeStamp > item.getUpdateTime()) {
                    syncTimeStamp = syncTimeStamp;
                } else {
                    syncTimeStamp = item.getUpdateTime();
                }
                LogC.i(TAG, "getTransactionsInfoList date = " + item.getUpdateTime(), false);
            }
        }
        // For from 1 while online, the callback therefore fires twice: here with database rows,
        // and later from dealRequestResult.
        if (from != 0 && listTransaction != null) {
            LogC.i(TAG, "getTransactionsInfoList From db SIZE :  " + listTransaction.size(), false);
            if (null != callback) {
                callback.getTransactionsInfoResult(0, null, listTransaction);
            }
        }
        /**
         * sync only db
         */
        if (from == 2) {
            // Database-only mode ends here without checking the network.
            return;
        }
        /**
         * Network Not available
         */
        if (!NetworkUtil.isNetworkConnected(context)) {
            // Offline: the stored rows are reported with -1, and nothing is reported if the
            // database returned null.
            if (null != callback && null != listTransaction) {
                callback.getTransactionsInfoResult(-1, null, listTransaction);
            }
            /**
             * Network available
             */
        } else {
            queryFromServer(cardNO, isHistory, language);
        }
    }

    /**
     * Runs the server query on a new single-thread executor and hands every outcome to
     * dealRequestResult on that thread.
     */
    private void queryFromServer(final String cardNo, final boolean isHistory, final String language) {
        // Captured now so the request uses the value computed by this call even if another call
        // changes syncTimeStamp before the task runs.
        final Long startTimeStamp = syncTimeStamp;
        final Runnable targetRunnable = new Runnable() {
            @Override
            public void run() {
                LogC.i(TAG, "getTransactionsInfoList From Server is start", false);
                Long timeStamp = startTimeStamp;
                // For history queries a non-empty language string is parsed as a "yyyy-MM-dd
                // HH:mm:ss" date and replaces the lower bound; an unparseable one sends 0.
                if (isHistory && !TextUtils.isEmpty(language)) {
                    timeStamp = dateStringToLong(language);
                }
                LogC.i(TAG, "getDataFromServer timeStamp = " + String.valueOf(timeStamp), false);
                QueryTransactionRequest request = new QueryTransactionRequest();
                request.setVprovisionedTokenID(cardNo);
                // Sent as the decimal millisecond value.
                request.setTime("" + String.valueOf(timeStamp));
                request.setCplc(ESEApiFactory.createESEInfoManagerApi(context).queryCplc());
                BankCardServer bankCardServer = new BankCardServer(context);
                QueryTransactionInfoResponse response = bankCardServer.queryTransactionsInfoList(request, cardNo);
                // A null response becomes a -99 response so the rest of the task and
                // dealRequestResult follow the error path.
                if (response == null) {
                    LogC.e(TAG, "response == null", false);
                    response = new QueryTransactionInfoResponse();
                    response.returnCode = -99;
                }
                LogC.i(TAG,
                    "syncTransactionsInfo From Server queryTransactionsInfo response.returnCode : " + response
                        .getReturnCode(), false);
                // Only a success with rows replaces the stored data; a success with an empty list
                // leaves the database as it was.
                if (response.getReturnCode() == 0 && !response.getTransactionList()
                    .isEmpty()) {
                    LogC.i(TAG,
                        "TransactionsInfo From Server is not empty: " + response.getTransactionList().size(), false);
                    // Deleting first removes rows the server no longer returns before the new list
                    // is written.
                    dbManager.deleteTransactiontInfo(cardNo);
                    dbManager.insertOrUpdateTransactiontList(response.getTransactionList());
                }
                dealRequestResult(response, cardNo);
                LogC.i(TAG, "TransactionsInfo From Server end", false);
            }
        };
        try {
            // Shutting down right after submit lets the queued task finish and then ends the
            // thread.
            ExecutorService exec = Executors.newSingleThreadExecutor();
            exec.submit(targetRunnable);
            exec.shutdown();
        } catch (Exception e) {
            // Only failures to create or submit reach this catch; an exception inside the task is
            // held by the returned Future, which is not kept.
            LogC.e(TAG + "TransactionsInfoFromServer Exception:", "Hide Exception while getDataFromServer", false);
        }
    }

    /**
     * Logs failures by code, then re-reads the card's rows so the callback sees the database after
     * any replacement. -4 and -99 are reported unchanged, -1 and -2 are both reported as -1, and
     * other codes pass through untouched.
     */
    private void dealRequestResult(QueryTransactionInfoResponse response, final String cardNO) {
        int responseCode = response.getReturnCode();
        Map<String, String> data = new HashMap<String, String>();
        switch (responseCode) {

            case 0: {
                break;
            }

            case -4: {
                data.put("fail_reason", "refreshTransactionsInfo queryTransactionsInfo server overload 503");
                LogC.e(TAG, "dealRequestResult", 907125826, data, false);
                break;
            }

            case -99: {
                data.put("fail_reason", "RESPONSE_CODE_OTHER_ERRORS:" + response.getReturnCode());
                LogC.e(TAG, "dealRequestResult", 907125826, data, false);
                break;
            }

            case -2:
            case -1: {
                // both failure codes are reported to the callback as -1
                responseCode = -1;
                data.put("fail_reason",
                    "refreshLTransactionsInfo queryTransactionsInfo fail, errorCode : " + response.getReturnCode());
                LogC.e(TAG, "dealRequestResult", 907125827, data, false);
                break;
            }

            default:
                break;
        }
        // Read after the possible replacement in the server task, so on success it holds the
        // server's rows.
        List<TransactionItem> listTransaction = dbManager.queryTransactiontList(cardNO);
        if (responseCode != 0) {
            // Any non-zero code also passes the response's error details; success passes null.
            ErrorInfo errInfo = response.getErrorInfo();
            if (null != callback) {
                callback.getTransactionsInfoResult(responseCode, errInfo, listTransaction);
            }
        } else if (null != callback) {
            callback.getTransactionsInfoResult(0, null, listTransaction);
        }
    }
}
