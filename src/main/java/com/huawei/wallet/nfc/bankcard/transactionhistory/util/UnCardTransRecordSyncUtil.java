/*
 * For one card reference, asks the server for the latest transaction times of its QR and NFC
 * tokens, then requests records for each token whose time differs from the value cached in
 * NFCPreferences. queryTransRecord runs the server call on a thread from CodeStandardUtil. On
 * success it either reports a switch result or calls queryRecord, which starts one
 * BankCardOperateLogic query per changed token. All of those queries share one
 * QueryUnCardTransRecordCallbackImpl that counts outstanding answers, gathers their records and
 * forwards them to resultCallback once the count reaches zero.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.transactionhistory.request.QueryUnCardRecordRequest;
import com.huawei.wallet.nfc.bankcard.transactionhistory.response.QueryUnCardRecordResponse;
import com.huawei.wallet.nfc.bankcard.transactionhistory.task.callback.QueryUnCardTransRecordCallback;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>
 * Read In - Store Transaction Record Synchronize Utility
 *
 */
public class UnCardTransRecordSyncUtil {
    private static final String TAG = "UnCardTransRecordSyncUtil";

    /**
     * resultCallback is the caller's callback. Each queryRecord call creates its own record callback
     * that collects that call's token results.
     */
    private QueryUnCardTransRecordCallback resultCallback;

    /**
     * Used for preferences, the server client and the CPLC query.
     */
    private Context context;

    /**
     * Maps "key_" plus a token id to the reference it was queried for. Guarded by its own lock
     * because queries run on worker threads, and entries are only added here.
     */
    private HashMap<String, String> refIdTokenMap = new HashMap<String, String>();

    public UnCardTransRecordSyncUtil(Context context, QueryUnCardTransRecordCallback resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;
    }

    /**
     * Starts a record query for each token whose server time changed, or answers at once when none
     * did.
     */
    private void queryRecord(QueryUnCardRecordResponse response, final String refId) {
        LogC.i(TAG, "queryRecord refId = " + Util.getLastStr(refId, 6), false);
        // Built before any query starts; its constructor checks the same conditions, so its count
        // equals the number of queries started here.
        final QueryUnCardTransRecordCallback recordCallback = new QueryUnCardTransRecordCallbackImpl(response, refId);
        boolean isNeedQuery = false;
        // The cache key is "tokenLastTransTime_" plus the token id; an absent entry is null, so
        // any non-empty server time differs from it.
        String cacheNfcTransTime = NFCPreferences.getInstance(context)
            .getString("tokenLastTransTime_" + response.getNfcTokenId(), null);
        String cacheQrTransTime = NFCPreferences.getInstance(context)
            .getString("tokenLastTransTime_" + response.getQrTokenId(), null);
        String nfcLastTransTime = response.getNfcTokenLastTransTime();
        String qrLastTransTime = response.getQrTokenLastTransTime();
        LogC.i(TAG,
            "queryRecord nfcLastTransTime = " + nfcLastTransTime + " cacheNfcTransTime = " + cacheNfcTransTime
                + " qrLastTransTime = " + qrLastTransTime + " cacheQrTransTime = " + cacheQrTransTime, false);

        // An empty server time never triggers a query, and a time equal to the cached one
        // (ignoring case) is treated as unchanged.
        if (!TextUtils.isEmpty(qrLastTransTime) && !qrLastTransTime.equalsIgnoreCase(cacheQrTransTime)) {
            LogC.i(TAG, "query qrcode", false);
            isNeedQuery = true;
            synchronized (refIdTokenMap) {
                // Stored before the query starts so getReferenceIdByTokenId can resolve the token
                // as soon as results arrive.
                refIdTokenMap.put("key_" + response.getQrTokenId(), refId);
            }
            BankCardOperateLogic.getInstance(context).queryUnCardTransRecord(response.getQrTokenId(), "QR_TOKEN",
                qrLastTransTime, recordCallback);
        }
        if (!TextUtils.isEmpty(nfcLastTransTime) && !nfcLastTransTime.equalsIgnoreCase(cacheNfcTransTime)) {
            LogC.i(TAG, "query nfc", false);
            isNeedQuery = true;
            synchronized (refIdTokenMap) {
                refIdTokenMap.put("key_" + response.getNfcTokenId(), refId);
            }
            BankCardOperateLogic.getInstance(context).queryUnCardTransRecord(response.getNfcTokenId(), "NFC_TOKEN",
                nfcLastTransTime, recordCallback);
        }
        // With nothing to query the count is 0; this call drops it to -1, which passes the <= 0
        // check, so the caller gets the server's return code and an empty list.
        if (!isNeedQuery) {
            LogC.i(TAG, "queryRecord no query just callback", false);
            recordCallback.onQueryRecordsResult(true, response.getReturnCode(), 0, null);
            return;
        }
    }

    /**
     * query Transaction Record
     *
     * @param refId reference
     */
    public void queryTransRecord(final String refId) {
        // Defaults to a record query rather than a switch query.
        queryTransRecord(refId, false);
    }

    /**
     * query Transaction Record
     *
     * @param refId reference
     */
    public void queryTransRecord(final String refId, final boolean isQueryFlag) {
        LogC.i(TAG, "queryTransRecord refId = " + Util.getLastStr(refId, 6) + " isQueryFlag = " + isQueryFlag, false);
        // The server call runs off the calling thread, and resultCallback is invoked from that
        // thread or from the query callbacks.
        CodeStandardUtil.startThread(new Runnable() {
            @Override
            public void run() {
                QueryUnCardRecordRequest request = new QueryUnCardRecordRequest();
                request.setCardRefId(refId);
                // Depending on the CommonUtil phone check, the request carries either the CPLC
                // read through ESEApiFactory or the device number.
                if (CommonUtil.isHuaweiPayPhone()) {
                    request.setCplc(ESEApiFactory.createESEInfoManagerApi(context).queryCplc());
                } else {
                    request.setDeviceId(PhoneDeviceUtil.getDeviceNumber(context));
                }
                BankCardServer bankCardServer = new BankCardServer(context);
                QueryUnCardRecordResponse response = bankCardServer.queryTransactionRecord(request);
                LogC.i(TAG, "queryTransRecord returnCode = " + response.getReturnCode(), false);
                if (response.getReturnCode() == 0) {
                    // With isQueryFlag the caller only gets onSwitchResult(0, 1) and no records
                    // are queried.
                    if (isQueryFlag) {
                        /**
                         * set switch
                         */
                        resultCallback.onSwitchResult(response.getReturnCode(), 1);
                    } else {
                        queryRecord(response, refId);
                    }
                } else {
                    // A failed server call goes straight to the caller with a null list and no
                    // per-token queries.
                    resultCallback.onQueryRecordsResult(false, response.getReturnCode(), 0, null);
                }
            }
        });
    }

    /**
     * query Transaction Record Reference Id by Token Id
     *
     * @param tokenId
     * @return reference Id
     */
    public String getReferenceIdByTokenId(String tokenId) {
        // Returns "" both when the map is empty and when the token was never queried.
        synchronized (refIdTokenMap) {
            if (refIdTokenMap.isEmpty()) {
                LogC.i(TAG, "refIdTokenMap is empty", false);
                return "";
            }
            LogC.i(TAG, "refIdTokenMap is not empty", false);
            if (refIdTokenMap.containsKey("key_" + tokenId)) {
                LogC.i(TAG, "refIdTokenMap containsKey", false);
                return refIdTokenMap.get("key_" + tokenId);
            }
            return "";
        }
    }

    /**
     * uncard callback
     */
    class QueryUnCardTransRecordCallbackImpl implements QueryUnCardTransRecordCallback {
        /**
         * Number of token queries still outstanding for this reference; atomic because answers may
         * arrive on different threads.
         */
        private AtomicInteger pendingCount = null;

        /**
         * Collects the records from every answer until the last one arrives.
         */
        private List<BankCardTransRecord> records = new ArrayList<BankCardTransRecord>();

        /**
         * Recounts the changed tokens with the same tests as queryRecord, so the count starts at
         * 0, 1 or 2.
         */
        public QueryUnCardTransRecordCallbackImpl(QueryUnCardRecordResponse response, String refId) {
            LogC.i("QueryUnCardTransRecordCallbackImpl", "current reference query task start refId = " + Util
                .getLastStr(refId, 6), false);
            pendingCount = new AtomicInteger();
            pendingCount.set(0);
            LogC.i("QueryUnCardTransRecordCallbackImpl",
                "start count = " + pendingCount.get() + " refId = " + Util.getLastStr(refId, 6), false);
            String cacheNfcTransTime = NFCPreferences.getInstance(context)
                .getString("tokenLastTransTime_" + response.getNfcTokenId(), null);
            String cacheQrTransTime = NFCPreferences.getInstance(context)
                .getString("tokenLastTransTime_" + response.getQrTokenId(), null);
            String nfcLastTransTime = response.getNfcTokenLastTransTime();
            String qrLastTransTime = response.getQrTokenLastTransTime();
            if (!TextUtils.isEmpty(qrLastTransTime) && !qrLastTransTime.equalsIgnoreCase(cacheQrTransTime)) {
                pendingCount.getAndIncrement();
            }
            if (!TextUtils.isEmpty(nfcLastTransTime) && !nfcLastTransTime.equalsIgnoreCase(cacheNfcTransTime)) {
                pendingCount.getAndIncrement();
            }
            LogC.i("QueryUnCardTransRecordCallbackImpl",
                "end count = " + pendingCount.get() + " refId = " + Util.getLastStr(refId, 6), false);
        }

        /**
         * naSwitch callback
         *
         * @param returnCode
         * @param siwtchValue
         */
        @Override
        public void onSwitchResult(int returnCode, int siwtchValue) {
            // Only logs; switch results go to resultCallback directly from queryTransRecord.
            LogC.i("QueryUnCardTransRecordCallbackImpl", "setUnTransSwitchCallback", false);
        }

        /**
         * query is Transaction Record callback
         *
         * @param isSwitch switch flag
         * @param returnCode return Code
         * @param historySwitch switch
         * @param transRecordList transaction record list
         */
        @Override
        public void onQueryRecordsResult(boolean isSwitch, int returnCode, int historySwitch,
            List<BankCardTransRecord> transRecordList) {
            // Counts down first. With 2 queries, the first answer leaves 1 and its records are
            // only stored, and the second leaves 0 and sends both lists. The call is forwarded
            // with isSwitch false and the last answer's return code and history switch.
            pendingCount.getAndDecrement();
            if (records != null && transRecordList != null) {
                records.addAll(transRecordList);
                LogC.i("QueryUnCardTransRecordCallbackImpl", "queryRecordsListCallback list = " + records.size(),
                    false);
            }
            LogC.i("QueryUnCardTransRecordCallbackImpl",
                "queryRecordsListCallback count = " + pendingCount.get(), false);
            // Uses <= 0 so the direct call made when no token changed, which drives the count to
            // -1, is still forwarded.
            if (pendingCount.get() <= 0) {
                resultCallback.onQueryRecordsResult(false, returnCode, historySwitch, records);
                LogC.i("QueryUnCardTransRecordCallbackImpl", "current reference query task end + ", false);
            }
        }
    }
}
