/*
 * Keeps the list of credit card banks in sync with the server. A singleton holds the DB manager,
 * an in-memory cache and the most recently registered callback. getCreditCardBankInfo reads the
 * cached list and queues a sync on one shared worker thread. The sync requests only entries newer
 * than the latest stored update time once a refresh flag is set. A successful reply is converted
 * and written to the DB, the cache and the flag before the callback runs. Any failure code reaches
 * the callback with a null list. Every callback runs on the worker thread.
 */
package com.huawei.wallet.nfc.bankcard.creditcardapply.util;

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
import com.huawei.wallet.nfc.bankcard.creditcardapply.task.callback.GetCreditCardInfosCallback;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CreditCardBankInfoDataUtil {
    /**
     * The only key ever used in the cache map below.
     */
    public static final String LRUCACHE_CREDITCARDBANK_KEY = "datacache_creditcardbank_key";

    private static volatile CreditCardBankInfoDataUtil instance;

    private static final Object lock = new Object();

    /**
     * A single thread, so syncs run one at a time in submit order.
     */
    private static final ExecutorService SYNC_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Process-wide and in memory only; it is empty again after a restart until a sync succeeds.
     */
    private static Map<String, List<CreditCardBankInfo>> bankInfoCache =
            new LinkedHashMap<String, List<CreditCardBankInfo>>();

    private List<CreditCardBankInfo> bankInfoList;

    private final WalletCardInfoDBManager dbManager;

    /**
     * Replaced by every getInstance call and read only when a result is ready, so a sync queued
     * earlier reports to whoever registered last.
     */
    private GetCreditCardInfosCallback callback;

    private Context context;

    /**
     * getInstance passes the application context, so the singleton never keeps an activity alive.
     */
    private CreditCardBankInfoDataUtil(Context context) {
        this.context = context;
        dbManager = WalletCardInfoDBManager.getInstance(context);
    }

    public static CreditCardBankInfoDataUtil getInstance(Context context,
            GetCreditCardInfosCallback callback) {
        // Double-checked locking on a volatile field. The first caller's context is used and later
        // contexts are ignored.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CreditCardBankInfoDataUtil(context.getApplicationContext());
                }
            }
        }

        instance.callback = callback;
        return instance;
    }

    public synchronized void getCreditCardBankInfo() {
        LogC.i("CreditCardBankInfoDataUtil", "getCreditCardBankInfo is start", false);
        bankInfoList = new ArrayList<>();
        // Null until a sync has succeeded in this process.
        bankInfoList = bankInfoCache.get(LRUCACHE_CREDITCARDBANK_KEY);
        syncFromServer();
    }

    private void syncFromServer() {
        Runnable getDataFromServer = new Runnable() {
            @Override
            public void run() {
                LogC.i("CreditCardBankInfoDataUtil", "getCreditCardBankInfo From Server is start", false);
                // Zero asks the server for the full list.
                Long timeStamp = 0L;
                int refreshFlag = NFCPreferences.getInstance(context).getInt("db_creditcardbank_table_refreash_flag", 0);
                // The flag is set only after a successful save. Until then, rows already in the DB
                // do not narrow the request.
                if (refreshFlag >= 1) {
                    List<CreditCardBankInfo> creditCardMoudleInfos = dbManager.queryCreditCardBankInfo();
                    if (null != creditCardMoudleInfos) {
                        for (CreditCardBankInfo info : creditCardMoudleInfos) {
                            // Keeps the newest update time; for stored times 5, 9 and 7 the
                            // request uses 9.
                            timeStamp = (timeStamp > info.getUpdateTime() ? timeStamp : info.getUpdateTime());
                        }
                    }
                }
                LogC.i("CreditCardBankInfoDataUtil", "getCreditCardBankInfo timeStamp = " + timeStamp, false);
                QueryCreditCardBankInfoRequest request = new QueryCreditCardBankInfoRequest();
                request.setTime(timeStamp);
                request.setClientVersion(String.valueOf(PackageUtil.getVersionCode(context)));
                request.setTerminal(Build.MODEL);
                BankCardServer serverProxy = new BankCardServer(context);
                QueryCreditCardBankInfoResponse response = serverProxy.queryCreditCardBankInfo(request);

                // A missing response or list is replaced by an empty one, so the size and
                // returnCode reads below cannot throw.
                if (null == response) {
                    response = new QueryCreditCardBankInfoResponse();
                }
                if (null == response.getCreditCards()) {
                    response.setCreditCards(new LinkedList<CreditCard>());
                }
                int size = response.getCreditCards().size();
                LogC.i("CreditCardBankInfoDataUtil", "syncCreditCardBankInfo From Server queryCreditCardBankInfo response.returnCode : "
                        + response.returnCode + " size : " + size, false);

                // Zero takes the save path even when the list is empty.
                if (0 == response.returnCode) {
                    saveServerCardInfos(response.returnCode, response.getCreditCards());
                } else {
                    handleServerFailure(response.returnCode, size);
                }
                LogC.i("CreditCardBankInfoDataUtil", "syncCreditCardBankInfo From Server end", false);
            }

        };
        // Only an exception thrown by submit itself is logged here. Anything thrown inside the
        // task stays in the returned Future, which is discarded, and then no callback is made.
        try {
            // Syncs share one single-thread executor. Callbacks therefore arrive on that
            // worker thread, not the UI thread.
            SYNC_EXECUTOR.submit(getDataFromServer);
        } catch (Exception e) {
            LogC.e("CreditCardBankInfoDataUtil", "Hide Exception while getDataFromServer", false);
        }
    }


    /**
     * Every branch gives the callback the code with a null list; the branches differ only in what
     * they log. The -4 branch logs an overload reason and the last branch logs the code and size,
     * each with its own event number.
     */
    private void handleServerFailure(int returnCode, int size) {
        if (-4 == returnCode) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("fail_reason",
                    "refreshLocalCreditCardBankInfo queryCreditCardBankInfo server overload 503");
            if (null != callback) {
                callback.getCreditCardInfosResult(returnCode, null);
            }
            LogC.e("CreditCardBankInfoDataUtil",
                    "refreshLocalCreditCardBankInfo queryCreditCardBankInfo server overload 503",
                    null, 907125826, paramMap, false, false);
        } else if (-2 == returnCode || -1 == returnCode) {
            if (null != callback) {
                callback.getCreditCardInfosResult(returnCode, null);
            }
            LogC.e("CreditCardBankInfoDataUtil",
                    "syncCreditCardBankInfo From Server returnCode " + returnCode, false);
        } else {
            Map<String, String> paramMap = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            sb.append("refreshLocalCreditCardBankInfo queryCreditCardBankInfo fail, errorcode : ")
                    .append(returnCode).append(" size = ").append(size);
            String loginfo = sb.toString();
            paramMap.put("fail_reason", loginfo);
            if (null != callback) {
                callback.getCreditCardInfosResult(returnCode, null);
            }
            LogC.e("CreditCardBankInfoDataUtil", loginfo,
                    null, 907125827, paramMap, false, false);
        }
    }

    private synchronized void saveServerCardInfos(int returnCode, List<CreditCard> creditCardInfo) {
        // A new list is built, so the list currently held in the cache is not changed while
        // converting.
        bankInfoList = new ArrayList<>();
        try {
            for (CreditCard info : creditCardInfo) {
                CreditCardBankInfo bankInfo = new CreditCardBankInfo();
                // A non-numeric bank id or a null update time throws a RuntimeException, which is
                // caught below and stops the loop. Entries converted before it are kept: if the
                // third of five fails, two are saved.
                bankInfo.setBankId(Integer.parseInt(info.getbankId()));
                bankInfo.setName(info.getBankName());
                bankInfo.setLogo(info.getBankLogo());
                bankInfo.setBrief(info.getBankBrief());
                bankInfo.setPackageName(info.getPackageName());
                bankInfo.setUrl(info.getBankUrl());
                bankInfo.setClientVersion(PackageUtil.getVersionCode(context));
                bankInfo.setOrder(info.getOrder());
                bankInfo.setStatus(info.getStatus());
                // The server's update time is narrowed to an int here, and that stored value
                // drives the next sync's timestamp.
                bankInfo.setUpdateTime(info.getUpdateTime().intValue());
                bankInfoList.add(bankInfo);
            }
        } catch (RuntimeException e) {
            LogC.e("CreditCardBankInfoDataUtil", "Hide RuntimeException while dealServer", false);
        }

        // If no entry converted, nothing is stored, the flag is left as it was, and the callback
        // gets the list already stored.
        if (!bankInfoList.isEmpty()) {
            LogC.i("CreditCardBankInfoDataUtil", "syncCreditCardBankInfo From Server is not empty", false);
            LogC.i("CreditCardBankInfoDataUtil", bankInfoList.size() + "", false);

            // The DB is written before the flag is set, so the next sync that sees the flag also
            // finds the rows it takes its timestamp from.
            dbManager.insertOrUpdateCreditCardBankInfo(bankInfoList);
            bankInfoCache.put(LRUCACHE_CREDITCARDBANK_KEY, bankInfoList);
            NFCPreferences.getInstance(context).putInt("db_creditcardbank_table_refreash_flag", 1);
            if (null != callback) {
                callback.getCreditCardInfosResult(returnCode, bankInfoList);
            }
        } else if (null != callback) {
            // The list read back from the DB may itself be null or empty.
            callback.getCreditCardInfosResult(returnCode, dbManager.queryCreditCardBankInfo());
        }
    }

}
