/*
 * Loads one card's transaction records and reports them to a caller-supplied Handler as messages.
 * loadTransactionRecord sets cardKey, sends what the local database holds at once and, when
 * online, starts a background server query. On success the callback rereads the database on the
 * Handler's thread and sends the refreshed list; on failure it sends the error. Every success
 * message carries the same shared list instance.
 */
package com.huawei.wallet.business.financialcommon.api.umps.transaction;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.FinancialApiManager;
import com.huawei.wallet.business.financialcommon.api.UmpsManagerApi;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionInfoOperator;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionsInfoCallback;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.List;

public class OverseaTransactionRecordManager {
    public static final String TAG = "OverseaTransactionRecordManager";
    /**
     * Message.what codes: 20 carries the record list in obj, 21 carries the ErrorInfo.
     */
    public static final int WHAT_LOAD_FAILED = 21;
    public static final int WHAT_TRANSACTIONS_LOADED = 20;
    public String cardKey;
    public Context context;
    public Handler handler;
    /**
     * Reused across loads: loadTransactionsFromDb clears and refills it, so a list already sent in
     * a message changes with the next reload.
     */
    public List<UMPSTransactionItem> transactionItems = new ArrayList<>(0);
    public UMPSTransactionsInfoCallback transactionsCallback = new UMPSTransactionsInfoCallback() {

        @Override
        public void onResult(int code, List<UMPSTransactionItem> list, ErrorInfo errorInfo) {
            LogC.log(OverseaTransactionRecordManager.TAG, "getUMPSTrans From db", false);
            // Code 0 is success; the reread is posted so the list is cleared and refilled on the
            // thread that handles the messages, not on whatever thread invokes this callback.
            if (code == 0) {
                OverseaTransactionRecordManager.this.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        OverseaTransactionRecordManager.this.loadTransactionsFromDb();
                        Message obtain = Message.obtain();
                        obtain.obj = OverseaTransactionRecordManager.this.transactionItems;
                        obtain.what = OverseaTransactionRecordManager.WHAT_TRANSACTIONS_LOADED;
                        OverseaTransactionRecordManager.this.handler.sendMessage(obtain);
                    }
                });
                return;
            }
            Message obtain2 = Message.obtain();
            obtain2.obj = errorInfo;
            obtain2.what = OverseaTransactionRecordManager.WHAT_LOAD_FAILED;
            OverseaTransactionRecordManager.this.handler.sendMessage(obtain2);
        }
    };

    public OverseaTransactionRecordManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Yields a key only for a UMPS card stored as DBBankCardInfo; any other card gives an empty
     * string, which loadTransactionsFromDb treats as no records.
     */
    public final String resolveCardKey(BaseCardInfo baseCardInfo) {
        if (!BankCardTypeUtil.isUmpsCard(baseCardInfo)) {
            return "";
        }
        return baseCardInfo instanceof DBBankCardInfo ? ((DBBankCardInfo) baseCardInfo).getCardKey() : "";
    }

    /**
     * Reads cardKey when the task runs, so it must be set first, as loadTransactionRecord does;
     * results arrive through transactionsCallback.
     */
    public final void fetchUmpsData() {
        LogC.info(TAG, "getUMPSData start");
        ThreadPoolFactory.execute(10010, TAG, "getUMPSData", new Runnable() {

            @Override
            public void run() {
                FinancialApiManager.getApi(UmpsManagerApi.class).queryUmpsTransactions(OverseaTransactionRecordManager.this.context, OverseaTransactionRecordManager.this.cardKey, OverseaTransactionRecordManager.this.transactionsCallback);
            }
        });
    }

    public void loadTransactionsFromDb() {
        LogC.info(TAG, "getlist start");
        List<UMPSTransactionItem> records = new ArrayList<>();
        this.transactionItems.clear();
        // An empty key skips the query and leaves the list empty, as does a null or empty result.
        if (!TextUtils.isEmpty(this.cardKey)) {
            records = UMPSTransactionInfoOperator.getInstance().queryTransactions(this.cardKey);
        }
        if (records != null && !records.isEmpty()) {
            this.transactionItems.addAll(records);
        }
    }

    public void loadTransactionRecord(BaseCardInfo baseCardInfo) {
        LogC.info(TAG, "loadTransactionRecord start");
        // Non-UMPS cards use their card id as the key.
        if (BankCardTypeUtil.isUmpsCard(baseCardInfo)) {
            this.cardKey = resolveCardKey(baseCardInfo);
        } else {
            this.cardKey = baseCardInfo.getCardId();
        }
        loadTransactionsFromDb();
        if (this.transactionItems != null) {
            Message obtain = Message.obtain();
            obtain.obj = this.transactionItems;
            obtain.what = WHAT_TRANSACTIONS_LOADED;
            this.handler.sendMessage(obtain);
        }
        // Offline, only the database records are delivered and no server refresh follows.
        if (NetworkUtil.isNetworkConnected(this.context)) {
            fetchUmpsData();
        }
    }
}
