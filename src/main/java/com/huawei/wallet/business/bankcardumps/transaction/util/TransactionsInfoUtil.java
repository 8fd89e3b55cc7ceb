/*
 * Fetches a card's transaction history from the server and stores the items not yet held locally.
 * queryTransactions builds a pay or no-pay request depending on CommonUtil.isDeviceUnsupported(),
 * sends it and reports the result. On success it hands the items to insertOrUpdateTransactionList,
 * which stamps each item with the token reference id, a flag and a millisecond time from
 * parseTimeToMillis. Only items that containsItem does not find among the rows stored for that id
 * are written. The callback runs only when at least one item was written.
 */
package com.huawei.wallet.business.bankcardumps.transaction.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.business.bankcardumps.nopay.model.UmpsNoPayDataModel;
import com.huawei.wallet.business.bankcardumps.transaction.request.BaseUMPSTransactionRequest;
import com.huawei.wallet.business.bankcardumps.transaction.request.NoPayUMPSTransactionRequest;
import com.huawei.wallet.business.bankcardumps.transaction.request.PayUMPSTransactionRequest;
import com.huawei.wallet.business.bankcardumps.transaction.response.UMPSTransactionResponse;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionInfoOperator;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionsInfoCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class TransactionsInfoUtil {
    public static final String LANG_CN = "CN";
    public static final String LANG_EN = "EN";
    public static final String LOG_TAG = "TransactionsInfoUtil:";

    /**
     * Parses a 14-digit yyyyMMddHHmmss string in the default time zone and returns epoch
     * milliseconds. Null, empty or unparseable input returns the current time instead, so a bad
     * value is stored as the moment of parsing rather than failing.
     */
    public static long parseTimeToMillis(String timeStr) {
        long timestamp = System.currentTimeMillis();
        if (!TextUtils.isEmpty(timeStr)) {
            Date date;
            // A new instance is built on each call, so concurrent callers share no formatter
            // state. SimpleDateFormat is lenient by default, so out-of-range fields such as month
            // 13 roll over into the next year instead of throwing.
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            try {
                date = simpleDateFormat.parse(timeStr);
                if (date != null) {
                    timestamp = date.getTime();
                }
            } catch (ParseException e) {
                LogC.warn(LOG_TAG, "handleVisaTime: time format illegally " + timeStr, false);
            }
        }
        return timestamp;
    }

    /**
     * Returns true only if at least one item was passed to insertOrUpdate. It returns false for
     * null or empty input, or when every item matched a stored one.
     */
    public static boolean insertOrUpdateTransactionList(List<UMPSTransactionItem> transferItemList, String tokenRefId) {
        if (transferItemList == null || transferItemList.isEmpty()) {
            LogC.debug(LOG_TAG, " insertOrUpdateUMPSTransactionListData, info is empty.", false);
            return false;
        }
        // The stored rows are read once before the loop. Items written in this loop are not added
        // to the list, so duplicates within one incoming list are each passed to insertOrUpdate.
        List<UMPSTransactionItem> dbTransferItemList = UMPSTransactionInfoOperator.getInstance().queryByRefId(tokenRefId);
        boolean isInsertSuccess = false;
        for (UMPSTransactionItem transferItem : transferItemList) {
            // These setters run on every incoming item, including ones already stored, so the
            // caller's list is modified either way.
            transferItem.setRefId(tokenRefId);
            transferItem.setTransFlag("1");
            transferItem.setTransmissionDate(parseTimeToMillis(transferItem.getTransmissionDateTime()));
            if (!containsItem(transferItem, dbTransferItemList)) {
                UMPSTransactionInfoOperator.getInstance().insertOrUpdate(transferItem);
                isInsertSuccess = true;
            }
        }
        return isInsertSuccess;
    }

    /**
     * Linear scan using isSameTransaction. It returns false when either argument is null or the
     * list is empty, so with no stored rows every incoming item counts as new.
     */
    public static boolean containsItem(UMPSTransactionItem transactionItem, List<UMPSTransactionItem> transactionItemList) {
        if (!(transactionItem == null || transactionItemList == null)) {
            if (!transactionItemList.isEmpty()) {
                for (UMPSTransactionItem dbTransferItem : transactionItemList) {
                    if (transactionItem.isSameTransaction(dbTransferItem)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * transaction(request) returns the response directly, so the calling thread waits for the
     * server before storage and callback happen.
     */
    public static void queryTransactions(Context context, String tokenRefId, UMPSTransactionsInfoCallback callback) {
        String str;
        boolean isInsertSuccess = false;
        BaseUMPSTransactionRequest request;
        // Unsupported devices send the CPLC read through the ESE API. Others send the device id
        // and type that NoPayUMPSTransactionRequest fills when it is built.
        if (CommonUtil.isDeviceUnsupported()) {
            request = new PayUMPSTransactionRequest(ESEApiFactory.createEseApi(context).queryCplc());
        } else {
            request = new NoPayUMPSTransactionRequest();
        }
        request.setTokenRefId(tokenRefId);
        // Every query sends transTag "0"; the transTag in the response is not read here.
        request.setTransTag("0");
        // Only a country code equal to "CN" gives CN; any other value, including null, gives EN.
        if (LANG_CN.equals(CommonUtil.getCountryCode())) {
            str = LANG_CN;
        } else {
            str = LANG_EN;
        }
        request.setLanguage(str);
        UMPSTransactionResponse result = UmpsNoPayDataModel.getServerApi().transaction(request);
        // The report runs before the return code is checked, so failed queries are reported too.
        UMPSReportUtil.reportUmpsTransactionInfo(result);
        // Items are stored only when the return code is 0 and the list is non-empty.
        if (result.getReturnCode() == 0 && !result.getTransDetails().isEmpty()) {
            isInsertSuccess = insertOrUpdateTransactionList(result.getTransDetails(), tokenRefId);
        }
        // The callback is skipped both on server failure and when every item was already stored.
        // When it runs, it receives the whole server list, not only the newly written items.
        if (!(callback == null || !isInsertSuccess)) {
            callback.onResult(result.getReturnCode(), result.getTransDetails(), result.getErrorInfo());
        }
    }
}
