/*
 * Loads quick-pay card definitions from the server and stores them in the card database and an
 * in-process map. getInstance returns a process-wide singleton and replaces its single result
 * callback; loadCards then submits the fetch task to a thread pool. After a successful save sets
 * the refresh flag, the task asks only for cards newer than the latest stored update time. It then
 * converts and saves the returned cards or reports the error code. The callback runs on the pool
 * thread with code 0 and the converted list, or with the error code and null.
 */
package com.huawei.wallet.nfc.bankcard.quickpass.util;

import android.content.Context;
import android.os.Build;

import com.huawei.nfc.carrera.logic.dbmanager.QuickPayCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.response.QuickPayCard;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.quickpass.request.QueryQuickPayCardInfoRequest;
import com.huawei.wallet.nfc.bankcard.quickpass.response.QueryQuickPayCardInfoResponse;
import com.huawei.wallet.nfc.bankcard.quickpass.task.callback.GetQuickPayCardInfosCallback;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class QuickPayCardInfoDataUtil {

    public static final String TAG = "QuickPayCardInfoDataUtil";

    public static final String CACHE_KEY = "datacache_quickpaycard_key";

    public static final String DEFAULT_START_TIME = "2018-01-01 00:00:00";

    /**
     * Guards singleton creation in getInstance.
     */
    public static final Object LOCK = new Object();

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object.
     */
    public static volatile QuickPayCardInfoDataUtil instance;

    public final WalletCardInfoDBManager dbManager;

    public Context context;

    /**
     * Written by convertAndSave and loadCards while holding this object's monitor.
     */
    public List<QuickPayCardInfo> cardInfoList;

    /**
     * Static map that holds the latest card list under CACHE_KEY.
     */
    public static Map<String, List<QuickPayCardInfo>> cardCache = new LinkedHashMap<>();

    /**
     * One receiver shared by every caller of the singleton; each getInstance call overwrites it.
     */
    public GetQuickPayCardInfosCallback callback;

    public QuickPayCardInfoDataUtil(Context context) {
        this.context = context;
        dbManager = WalletCardInfoDBManager.getInstance(context);
    }

    /**
     * The first caller's application context is kept for the life of the process, and later
     * context arguments are ignored.
     */
    public static QuickPayCardInfoDataUtil getInstance(Context context, GetQuickPayCardInfosCallback callback) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new QuickPayCardInfoDataUtil(context.getApplicationContext());
                }
            }
        }
        instance.callback = callback;
        return instance;
    }

    public final void onServerResult(int returnCode, int size) {
        // The log text treats -4 as a server overload and reports it under its own error id. -1
        // and -2 are only logged, and any other non-zero code is reported with the list size. The
        // callback then gets the code and a null list.
        if (returnCode == -4) {
            Map<String, String> failMap = new HashMap<>();
            failMap.put("fail_reason", "refreshLocalQuickPayCardInfo queryQuickPayCardInfo server overload 503");
            LogC.reportError(TAG, "refreshLocalQuickPayCardInfo queryQuickPayCardInfo server overload 503", null,
                    907125826, failMap, false, false);
        } else if (returnCode == -2 || returnCode == -1) {
            LogC.info(TAG, "syncQuickPayCardInfo From Server returnCode " + returnCode, false);
        } else {
            Map<String, String> failMap = new HashMap<>();
            String msg = "refreshLocalQuickPayCardInfo queryQuickPayCardInfo fail, errorcode : " + returnCode
                    + " size = " + size;
            failMap.put("fail_reason", msg);
            LogC.reportError(TAG, msg, null,
                    907125827, failMap, false, false);
        }

        if (callback != null) {
            callback.onResult(returnCode, null);
        }
    }

    /**
     * Builds one QuickPayCardInfo per server card, stamping it with the current app version code
     * and turning the update-time text into epoch milliseconds. A bad bank id or date stops the
     * loop: cards converted before it are kept and passed on, and the rest are dropped.
     */
    public final synchronized void convertAndSave(List<QuickPayCard> quickPayCards) {
        cardInfoList = new ArrayList<>();
        try {
            for (int i = 0; i < quickPayCards.size(); i++) {
                QuickPayCard card = quickPayCards.get(i);
                QuickPayCardInfo info = new QuickPayCardInfo();
                info.setBankId(Long.parseLong(card.getBankId()));
                info.setName(card.getName());
                info.setLogo(card.getLogo());
                info.setBrief(card.getBrief());
                info.setPackageName(card.getPackageName());
                info.setCardType(card.getCardType());
                info.setFlushProductId(card.getFlushProductId());
                info.setUrl(card.getUrl());
                info.setDetailUrl(card.getDetailUrl());
                info.setClientVersion(PackageUtil.getAppVersionCode(context));
                info.setOrder(card.getOrder());
                info.setStatus(card.getStatus());

                if (card.getUpdateTime() != null) {
                    String dateString = card.getUpdateTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    info.setUpdateTime(sdf.parse(dateString).getTime());
                }
                info.setAppHash(card.getAppHash());
                info.setAppName(card.getAppName());
                info.setCompanyType(card.getCompanyType());
                info.setVersionCode(card.getVersionCode());
                cardInfoList.add(info);
            }
        } catch (ParseException | NumberFormatException e) {
            LogC.error(TAG, "syncQuickPayCardInfoFromServer ParseException or NumberFormatException", false);
        }

        // The callback receives the freshly converted list before it is saved, so it can differ
        // from the list read back from the database below.
        if (callback != null) {
            callback.onResult(0, cardInfoList);
        }

        // Only a non-empty list reaches storage. The flag value 2 makes later fetches send the
        // newest stored update time, and the cache is then replaced by the database query result.
        if (!cardInfoList.isEmpty()) {
            LogC.info(TAG, "syncQuickPayCardInfo From Server is not empty", false);
            dbManager.saveQuickPayCardInfoList(cardInfoList);
            cardCache.put(CACHE_KEY, cardInfoList);
            NFCPreferences.getInstance(context).putInt("db_quickpaycard_table_refreash_flag", 2);
            cardInfoList = dbManager.queryQuickPayCardInfos();
            cardCache.put(CACHE_KEY, cardInfoList);
        }
    }

    public final void fetchFromServer() {
        Runnable serverTask = new Runnable() {
            @Override
            public void run() {
                LogC.info(TAG, "getQuickPayCardInfo From Server is start", false);
                // Starts from the default start time; once the flag reaches 2, the largest stored
                // updateTime is used if it is later. For example, stored times 1000 and 5000 with
                // a smaller default send 5000.
                Long macroTime = parseTimeMillis(DEFAULT_START_TIME);
                int refreashFlag = NFCPreferences.getInstance(context).getInt(
                        "db_quickpaycard_table_refreash_flag", 0);
                if (refreashFlag >= 2) {
                    List<QuickPayCardInfo> cardInfos = dbManager.queryQuickPayCardInfos();
                    if (cardInfos != null) {
                        for (QuickPayCardInfo info : cardInfos) {
                            long tmp = info.getUpdateTime();
                            macroTime = macroTime > tmp ? macroTime : tmp;
                        }
                    }
                }

                QueryQuickPayCardInfoRequest request = new QueryQuickPayCardInfoRequest();
                request.setTime(macroTime);
                request.setClientVersion(String.valueOf(PackageUtil.getAppVersionCode(context)));
                request.setTerminal(Build.MODEL);
                BankCardServer server = new BankCardServer(context);
                QueryQuickPayCardInfoResponse response = server.queryQuickPayCardInfo(request);
                // A missing response or card list becomes an empty one so that the size can be
                // logged and the cards passed on without null checks.
                if (response == null) {
                    response = new QueryQuickPayCardInfoResponse();
                }
                if (response.getQuickPayCards() == null) {
                    response.setQuickPayCards(new LinkedList<QuickPayCard>());
                }
                int size = response.getQuickPayCards().size();
                LogC.info(TAG,
                        "syncQuickPayCardInfo From Server queryQuickPayCardInfo response.returnCode : "
                                + response.returnCode + " size : " + size, false);

                // Zero counts as success even when no cards came back; every other code goes to
                // onServerResult.
                if (response.returnCode == 0) {
                    convertAndSave(response.getQuickPayCards());
                } else {
                    onServerResult(response.returnCode, size);
                }
                LogC.info(TAG, "syncQuickPayCardInfo From Server end", false);
            }
        };
        // A failed submission is only logged, and the callback is then never called.
        try {
            ThreadPoolFactory.submitByType(10010,
                    TAG, "getDataFromServer", serverTask);
        } catch (Exception e) {
            LogC.error(TAG, "syncQuickPayCardInfoFromServer Exception", false);
        }
    }

    public void loadCards() {
        LogC.info(TAG, "getQuickPayCardInfo is start", false);

        // Reads the cached list under the same monitor convertAndSave uses; nothing is returned,
        // and results reach callers only through the callback.
        synchronized (this) {
            cardInfoList = new ArrayList<>();
            cardInfoList = cardCache.get(CACHE_KEY);
        }

        fetchFromServer();
    }

    /**
     * Parses the fixed yyyy-MM-dd HH:mm:ss pattern in the default time zone; text that cannot be
     * parsed yields 0.
     */
    public final long parseTimeMillis(String startTime) {
        long macroTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(startTime);
            macroTime = date.getTime();
        } catch (ParseException e) {
            macroTime = 0L; // 时间转换异常，给个默认时间
            LogC.error(TAG, "dateStringToLong:ParseException:", false);
        }
        return macroTime;
    }
}
