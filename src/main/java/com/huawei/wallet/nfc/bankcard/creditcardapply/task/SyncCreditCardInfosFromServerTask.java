/*
 * Refreshes the local table of credit-card bank records from the card server in the background.
 * syncCreditCardBankInfoFromServer hands a runnable to a new single-thread executor. The runnable
 * asks the server for records newer than the latest local update time, saves a non-empty list on
 * return code 0, and logs or reports every other code. A flag in NFCPreferences links the runs:
 * once a save has set it to 1, later queries send the newest stored update time instead of 0.
 */
package com.huawei.wallet.nfc.bankcard.creditcardapply.task;

import android.content.Context;
import android.os.Build;

import com.huawei.nfc.carrera.logic.dbmanager.CreditCardBankInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.response.CreditCard;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.creditcard.request.QueryCreditCardBankInfoRequest;
import com.huawei.wallet.creditcard.response.QueryCreditCardBankInfoResponse;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SyncCreditCardInfosFromServerTask {
    /**
     * Set to 1 after the first non-empty save; while it reads below 1, the stored rows are not
     * read and the request carries time 0.
     */
    public static final String DB_CREDITCARDBANK_TABLE_REFREASH_FLAG = "db_creditcardbank_table_refreash_flag";
    public static final int DB_CREDITCARDBANK_TABLE_VERSION = 1;
    private static final Object LOCK = new Object();
    /**
     * Volatile so that the double-checked locking in getInstance never gives another thread a
     * half-built instance.
     */
    private static volatile SyncCreditCardInfosFromServerTask instance = null;
    private Context context = null;
    private final WalletCardInfoDBManager dbManager;

    class SyncCreditCardBankInfoRunnable implements Runnable {
        SyncCreditCardBankInfoRunnable() {
        }

        public void run() {
            LogC.d("SyncCreditCardInfosFromServerTask", "syncCreditCardBankInfoFromServer begin", false);
            QueryCreditCardBankInfoResponse tmpQueryCreditCardBankInfoResponse = SyncCreditCardInfosFromServerTask.this.queryCreditCardBankInfoFromServer();
            // A null reply is replaced by an empty response and a null list by an empty one, so
            // the size and return code below can be read without null checks.
            if (tmpQueryCreditCardBankInfoResponse == null) {
                tmpQueryCreditCardBankInfoResponse = new QueryCreditCardBankInfoResponse();
            }
            if (tmpQueryCreditCardBankInfoResponse.getCreditCards() == null) {
                tmpQueryCreditCardBankInfoResponse.setCreditCards(new LinkedList());
            }
            int tmpSize = tmpQueryCreditCardBankInfoResponse.getCreditCards().size();
            // Code 0 saves the list and -4 is reported as server overload under its own report id.
            // Codes -1 and -2 are only logged, and any other code is reported together with the
            // list size.
            if (tmpQueryCreditCardBankInfoResponse.returnCode == 0) {
                SyncCreditCardInfosFromServerTask.this.saveCreditCardBankInfos(tmpQueryCreditCardBankInfoResponse.getCreditCards());
            } else if (tmpQueryCreditCardBankInfoResponse.returnCode == -4) {
                Map<String, String> tmpReportMap = new HashMap();
                tmpReportMap.put("fail_reason", "refreshLocalCreditCardBankInfo queryCreditCardBankInfo server overload 503");
                LogC.e("SyncCreditCardInfosFromServerTask", "refreshLocalCreditCardBankInfo queryCreditCardBankInfo server overload 503", null, 907125826, tmpReportMap, false, false);
            } else if (tmpQueryCreditCardBankInfoResponse.returnCode == -2 || tmpQueryCreditCardBankInfoResponse.returnCode == -1) {
                LogC.e("SyncCreditCardInfosFromServerTask", "syncCreditCardBankInfoFromServer returnCode " + tmpQueryCreditCardBankInfoResponse.returnCode, false);
            } else {
                String str = "refreshLocalCreditCardBankInfo queryCreditCardBankInfo fail, errorcode : " + tmpQueryCreditCardBankInfoResponse.returnCode + " size = " + tmpSize;
                Map<String, String> tmpReportMap2 = new HashMap();
                tmpReportMap2.put("fail_reason", str);
                LogC.e("SyncCreditCardInfosFromServerTask", str, null, 907125827, tmpReportMap2, false, false);
            }
            LogC.d("SyncCreditCardInfosFromServerTask", "syncCreditCardBankInfoFromServer end", false);
        }
    }

    private SyncCreditCardInfosFromServerTask(Context context) {
        this.context = context;
        this.dbManager = WalletCardInfoDBManager.getInstance(this.context);
    }

    public static SyncCreditCardInfosFromServerTask getInstance(Context pContext) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // Keeps the application context so the singleton does not hold on to the
                    // caller's activity or service.
                    instance = new SyncCreditCardInfosFromServerTask(pContext.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Each call makes a new single-thread executor; calling shutdown right after submit still lets
     * the queued runnable run, and then the thread ends. Only exceptions thrown while creating or
     * submitting are caught here, because failures inside run stay in the Future, which is
     * discarded.
     */
    public void syncCreditCardBankInfoFromServer() {
        Runnable tmpRunnable = new SyncCreditCardBankInfoRunnable();
        try {
            ExecutorService tmpExecutor = Executors.newSingleThreadExecutor();
            try {
                tmpExecutor.submit(tmpRunnable);
            } finally {
                tmpExecutor.shutdown();
            }
        } catch (Exception e) {
            LogC.e("SyncCreditCardInfosFromServerTask", "Hide Exception while syncCreditCardBankInfoFromServer", false);
        }
    }

    /**
     * The since-time is the largest update time among stored rows, which are read only when the
     * refresh flag is at least 1. For rows updated at 100, 250 and 180 the request carries 250;
     * with no rows, or with the flag at 0, it carries 0.
     */
    private QueryCreditCardBankInfoResponse queryCreditCardBankInfoFromServer() {
        long tmpUpdateTime;
        Long tmpTime = Long.valueOf(0);
        List<CreditCardBankInfo> tmpCardBankInfos = null;
        if (NFCPreferences.getInstance(this.context).getInt(DB_CREDITCARDBANK_TABLE_REFREASH_FLAG, 0) >= 1) {
            tmpCardBankInfos = this.dbManager.queryCreditCardBankInfo();
        }
        if (tmpCardBankInfos != null) {
            for (CreditCardBankInfo tmpInfo : tmpCardBankInfos) {
                if (tmpTime.longValue() > tmpInfo.getUpdateTime()) {
                    tmpUpdateTime = tmpTime.longValue();
                } else {
                    tmpUpdateTime = (long) tmpInfo.getUpdateTime();
                }
                tmpTime = Long.valueOf(tmpUpdateTime);
            }
        }
        QueryCreditCardBankInfoRequest tmpRequest = new QueryCreditCardBankInfoRequest();
        tmpRequest.setTime(tmpTime.longValue());
        tmpRequest.setClientVersion(PackageUtil.getVersionCode(this.context) + "");
        tmpRequest.setTerminal(Build.MODEL);
        return new BankCardServer(this.context).queryCreditCardBankInfo(tmpRequest);
    }

    /**
     * An empty list leaves both the table and the refresh flag unchanged, so a successful reply
     * with no cards keeps later queries on the same since-time.
     */
    private void saveCreditCardBankInfos(List<CreditCard> creditCards) {
        List<CreditCardBankInfo> tmpBankInfoList = new ArrayList();
        for (CreditCard creditCard : creditCards) {
            tmpBankInfoList.add(new CreditCardBankInfo(creditCard));
        }
        if (!tmpBankInfoList.isEmpty()) {
            LogC.i("SyncCreditCardInfosFromServerTask", "syncCreditCardBankInfoFromServer is not empty", false);
            this.dbManager.insertOrUpdateCreditCardBankInfo(tmpBankInfoList);
            NFCPreferences.getInstance(this.context).putInt(DB_CREDITCARDBANK_TABLE_REFREASH_FLAG, 1);
        }
    }
}
