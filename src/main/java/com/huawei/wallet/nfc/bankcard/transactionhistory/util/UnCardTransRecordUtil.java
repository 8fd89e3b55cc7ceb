/*
 * Fetches transaction records for a card reference from the server and, for each payment token,
 * starts a detailed record query only when the server's latest transaction time differs from the
 * one stored locally. The work runs on the shared thread pool, and every outcome is reported
 * through the QueryUnCardTransRecordCallback given at construction; nothing is returned.
 * queryTransRecordWithFlag is the entry point: it sends the card ref id and device identity, then
 * either reports the switch state or hands the response to queryRecord. setUnTransSwitch
 * separately sends the record switch value and reports the server's reply.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nfc.bankcard.transactionhistory.request.QueryUnCardRecordRequest;
import com.huawei.wallet.nfc.bankcard.transactionhistory.response.QueryUnCardRecordResponse;
import com.huawei.wallet.nfc.bankcard.transactionhistory.task.callback.QueryUnCardTransRecordCallback;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;

public class UnCardTransRecordUtil {
    public static final String TAG = "UnCardTransRecordUtil";

    /**
     * Placed before a token id to form pendingRefIdMap keys.
     */
    public static final String KEY_PREFIX = "key_";

    public Context appContext;

    /**
     * Maps the key prefix plus a token id to the card reference id whose records are being fetched
     * for that token. Entries are added in queryRecord and never removed in this class.
     */
    public HashMap<String, String> pendingRefIdMap = new HashMap<String, String>();

    /**
     * Receives every result and is called without a null check, so it must be non-null.
     */
    public QueryUnCardTransRecordCallback queryCallback;

    public UnCardTransRecordUtil(Context context, QueryUnCardTransRecordCallback queryUnCardTransRecordCallback) {
        this.appContext = context;
        this.queryCallback = queryUnCardTransRecordCallback;
    }

    /**
     * Query transaction record of a single platform account
     *
     * @param queryUnCardRecordResponse QueryUnCardRecordResponse
     * @param refId common payment platform account
     */
    public final void queryRecord(QueryUnCardRecordResponse queryUnCardRecordResponse, String refId) {
        // For each of the QR and NFC tokens, compares the server's last transaction time with the
        // one saved in NFCPreferences under tokenLastTransTime_ plus the token id. A token with no
        // saved time always counts as changed, because equalsIgnoreCase returns false for null. If
        // both tokens changed, two queries start and the callback may be called twice. If neither
        // changed, success with a count of 0 is reported at once.
        LogC.logInfo(TAG, "queryRecord", false);

        String tokenlastTranTimeNfc = NFCPreferences.getInstance(appContext).getString("tokenLastTransTime_"
                + queryUnCardRecordResponse.getNfcTokenId(), null);
        String tokenlastTranTimeQR = NFCPreferences.getInstance(appContext).getString("tokenLastTransTime_"
                + queryUnCardRecordResponse.getQrTokenId(), null);
        String lastNFCTransTime = queryUnCardRecordResponse.getNfcTokenLastTransTime();
        String lastQRTransTime = queryUnCardRecordResponse.getQrTokenLastTransTime();

        LogC.logInfo(TAG, "queryRecord refId = " + Util.maskString(refId, 6), false);

        boolean ifTransError = false;
        // An empty server time means there is nothing to fetch for this token.
        if (!TextUtils.isEmpty(lastQRTransTime) && !lastQRTransTime.equalsIgnoreCase(tokenlastTranTimeQR)) {
            LogC.logInfo(TAG, "queryRecord qrcode", false);
            pendingRefIdMap.put(KEY_PREFIX + queryUnCardRecordResponse.getQrTokenId(), refId);
            BankCardOperateLogic.getInstance(appContext).queryUnCardTransRecord(queryUnCardRecordResponse.getQrTokenId(),
                    "QR_TOKEN", lastQRTransTime, queryCallback);
            // Records that a QR query started, so the no-change callback below is skipped when the
            // NFC token is unchanged.
            ifTransError = true;
        }

        if (!TextUtils.isEmpty(lastNFCTransTime) && !lastNFCTransTime.equalsIgnoreCase(tokenlastTranTimeNfc)) {

            LogC.logInfo(TAG, "queryRecord nfc", false);
            // The ref id is stored before the query starts so the entry exists by the time that
            // token's result arrives.
            pendingRefIdMap.put(KEY_PREFIX + queryUnCardRecordResponse.getNfcTokenId(), refId);
            BankCardOperateLogic.getInstance(appContext).queryUnCardTransRecord(queryUnCardRecordResponse.getNfcTokenId(),
                    "NFC_TOKEN", lastNFCTransTime, queryCallback);
        } else if (!ifTransError) {
            LogC.logInfo(TAG, "queryRecord no query just callback", false);
            queryCallback.onQueryRecordsResult(true, queryUnCardRecordResponse.returnCode, 0,
                    null);
        }
    }

    /**
     * Full query that fetches records rather than only reporting the switch state.
     */
    public void queryTransRecord(String refId) {
       queryTransRecordWithFlag(refId, false);
    }

    /**
     * query transaction records of a card reference
     *
     * @param refId card reference id
     * @param isQueryFlag whether only the switch result is reported
     */
    public void queryTransRecordWithFlag(String refId, boolean isQueryFlag) {
        // When isQueryFlag is true, a successful response only reports onSwitchResult with flag 1
        // and fetches no records. A failure reports onQueryRecordsResult with false in either
        // case.
        LogC.logInfo(TAG, "queryTransRecord refId = " + Util.maskString(refId, 6) + " isQueryFlag = " + isQueryFlag, false);
        ThreadPoolFactory.submit(10010, TAG,
                "queryTransRecord", new WalletRunnable() {
                    @Override
                    public void run() {
                        QueryUnCardRecordRequest request = new QueryUnCardRecordRequest();
                        request.setCardRefId(refId);
                        // Devices with a secure element are identified by their CPLC; other
                        // devices are identified by device id and device type.
                        if (CommonUtil.isEseSupported()) {
                            request.setCplc(ESEApiFactory.createESEApi(appContext).queryCplc());
                        } else {
                            request.setDeviceId(PhoneDeviceUtil.getDeviceId(appContext));
                            request.setDeviceType(PhoneDeviceUtil.getDeviceType(appContext));
                        }
                        // The server call runs on this pool thread, not on the caller's thread.
                        QueryUnCardRecordResponse response = new BankCardServer(appContext).queryUnCardRecord(request);
                        LogC.logInfo(TAG, "queryTransRecord returnCode = " + response.returnCode, false);
                        if (response.returnCode == 0) {
                            if (isQueryFlag) {
                                queryCallback.onSwitchResult(response.returnCode, 1);
                            } else {
                                queryRecord(response, refId);
                            }
                        } else {
                            queryCallback.onQueryRecordsResult(false, response.returnCode, 0, null);
                        }
                    }
                });
    }

    /**
     * set transaction records switch
     */
    public void setUnTransSwitch(final int transFlag) {
        // Sends transFlag as a decimal string. The callback receives the server's return code and
        // the same flag, and a null response produces no callback at all.
        ThreadPoolFactory.submit(10010, TAG,
                "setUnTransSwitchCallback", new WalletRunnable() {
                    @Override
                    public void run() {
                        QueryUnCardRecordRequest request = new QueryUnCardRecordRequest();
                        request.setTransFlag(String.valueOf(transFlag));
                        CardServerBaseResponse cardServerBaseResponse = new BankCardServer(appContext)
                                .setUnCardTransSwitch(request);
                        if (cardServerBaseResponse != null) {
                            queryCallback.onSwitchResult(cardServerBaseResponse.returnCode, transFlag);
                        }
                    }
                });
    }
}
