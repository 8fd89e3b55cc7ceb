/*
 * Queues analytics events that could not be sent into a SQLite table and replays them later.
 * saveFailReport serialises an event with its client version and timestamp into one row. It caps
 * the table near 10000 rows and keeps failCount in step under the class lock. After a one-minute
 * delay, and only when the stored restart flag reads "true", reportFailInfoAgain pulls rows in
 * batches of 100 and rebuilds each event through dealReportInfo, which adds delay fields. It
 * dispatches each event by tag through dealReportEvent before deleting the batch, and the
 * reportStopped switch halts both saving and replaying.
 */
package com.huawei.wallet.report.hianalyticsdb;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.analytics.OperateReportSwitchUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HiAnalyticsReportFailManager {
    /**
     * These key names match the string literals that dealReportInfo writes into replayed params
     * and JSON values.
     */
    public static final String KEY_REPORT_CLIENT_VERSION = "reportClientVersion";

    public static final String KEY_REPORT_DELAY_DESC = "reportDelayDesc";

    public static final String KEY_REPORT_DIFF_DAY = "reportDiffDay";

    public static final String KEY_REPORT_TIMESTAMP = "reportTimestamp";

    public static final String logTag;

    static {
        logTag = "HiAnalyticsReportFailManager";
    }

    /**
     * Cached row count of the queue table, read and written under the class lock. It is loaded
     * from the database on the first save or at the start of a replay.
     */
    public static int failCount = 0;

    /**
     * Set to false once the first save has loaded failCount from the database, so later saves use
     * the cached count.
     */
    public static boolean firstQuery = true;

    /**
     * When true, saveFailReport and reportFailInfoAgain return at once; it is volatile so a change
     * made on one thread is seen by the others without taking the lock.
     */
    public static volatile boolean reportStopped = false;

    public static synchronized int getFailCount() {
        return failCount;
    }

    /**
     * Returns the value it stores, which lets the replay loop nest one setFailCount call inside
     * another.
     */
    public static synchronized int setFailCount(int count) {
        failCount = count;
        return count;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Replays one rebuilt event under its original tag; a null event, or one with an empty tag, is
     * logged and dropped.
     */
    public static void dealReportEvent(HiAnalyticsDBInfo hiAnalyticsDBInfo) {
        if (hiAnalyticsDBInfo == null || TextUtils.isEmpty(hiAnalyticsDBInfo.getTag())) {
            LogC.infoWithFlag(logTag, "dealReportEvent start error ", false);
            return;
        }
        String tag = hiAnalyticsDBInfo.getTag();
        int instanceType = hiAnalyticsDBInfo.getInstanceType();
        String key = hiAnalyticsDBInfo.getKey();
        String value = hiAnalyticsDBInfo.getValue();
        LinkedHashMap<String, String> param = hiAnalyticsDBInfo.getParam();
        // Most tags pass the param map, but onBIEventBase passes the raw value string instead and
        // onOperationEventForChart adds a false flag. Unknown tags are only logged.
        switch (tag) {
            case "onOperationEventForVoc":
                WalletHiAnalytics.reportOperationEventForVoc(instanceType, key, param);
                break;
            case "onOperationEventForChart":
                WalletHiAnalytics.reportOperationEventForChart(instanceType, key, param, false);
                break;
            case "onPause":
                WalletHiAnalytics.reportPause(instanceType, key, param);
                break;
            case "onBIEvent":
                WalletHiAnalytics.reportBiEvent(instanceType, key, param);
                break;
            case "onBIEventBase":
                WalletHiAnalytics.reportBaseEventLegacy(instanceType, key, value);
                break;
            case "onResume":
                WalletHiAnalytics.reportResume(instanceType, key, param);
                break;
            case "onBIStreamEvent":
                WalletHiAnalytics.reportStreamEvent(instanceType, key, param);
                break;
            default:
                LogC.infoWithFlag(logTag, "current tag is others : " + tag, false);
                break;
        }
    }

    /**
     * Rebuilds a stored event from a row by decrypting the transId column and parsing it with
     * Gson. It then attaches the report timestamp, client version, delay description and day
     * difference. Missing input yields a new HiAnalyticsDBInfo, and a Gson parse failure yields
     * null, which dealReportEvent drops.
     */
    public static HiAnalyticsDBInfo dealReportInfo(Gson gson, HiAnalyticsReportFailInfoItem hiAnalyticsReportFailInfoItem) {
        if (gson == null || hiAnalyticsReportFailInfoItem == null || TextUtils.isEmpty(hiAnalyticsReportFailInfoItem.getTransId())) {
            LogC.infoWithFlag(logTag, "dealReportInfo start error. ", false);
            return new HiAnalyticsDBInfo();
        }
        try {
            HiAnalyticsDBInfo hiAnalyticsDBInfo = gson.fromJson(CommonAegisAESManager.getInstance().decrypt(hiAnalyticsReportFailInfoItem.getTransId()), HiAnalyticsDBInfo.class);
            if (hiAnalyticsDBInfo == null) {
                LogC.infoWithFlag(logTag, "dealReportInfo hiAnalyticsFailReportInfo error. ", false);
                return new HiAnalyticsDBInfo();
            }
            String reportTimestamp = hiAnalyticsDBInfo.getReportTimestamp();
            try {
                // Computes whole days elapsed since the event was saved, truncated: 129,600,000 ms
                // (1.5 days) gives "1". If the stored timestamp is not numeric, the raw string is
                // kept and the stored day difference is left unchanged.
                long now = TimeUtil.getCurrentTimeMillis();
                long reportTime = Long.parseLong(hiAnalyticsDBInfo.getReportTimestamp());
                hiAnalyticsDBInfo.setReportDiffDay("" + ((int) (((now - reportTime) / 86400000) / 1)));
                reportTimestamp = TimeUtil.formatTime(reportTime, "yyyy-MM-dd HH:mm:ss.SSS");
            } catch (NumberFormatException e) {
                // keep the raw timestamp when it is not a number
            }
            // Events saved with an empty value carry their data in param, so the four delay fields
            // are added as extra entries, using the formatted timestamp.
            if (TextUtils.isEmpty(hiAnalyticsDBInfo.getValue())) {
                LinkedHashMap<String, String> param = hiAnalyticsDBInfo.getParam();
                param.put("reportTimestamp", reportTimestamp);
                param.put("reportClientVersion", hiAnalyticsDBInfo.getReportClientVersion());
                param.put("reportDelayDesc", hiAnalyticsDBInfo.getReportDelayDesc());
                param.put("reportDiffDay", hiAnalyticsDBInfo.getReportDiffDay());
                hiAnalyticsDBInfo.setParam(param);
                return hiAnalyticsDBInfo;
            }
            String value = hiAnalyticsDBInfo.getValue();
            // A value that parses as a JSON object gets the four fields merged in, using the
            // unformatted stored timestamp.
            try {
                JSONObject jsonObject = new JSONObject(value);
                jsonObject.put("reportTimestamp", hiAnalyticsDBInfo.getReportTimestamp());
                jsonObject.put("reportClientVersion", hiAnalyticsDBInfo.getReportClientVersion());
                jsonObject.put("reportDelayDesc", hiAnalyticsDBInfo.getReportDelayDesc());
                jsonObject.put("reportDiffDay", hiAnalyticsDBInfo.getReportDiffDay());
                hiAnalyticsDBInfo.setValue(jsonObject.toString());
                return hiAnalyticsDBInfo;
            } catch (JSONException e) {
                HiAnalyticsFailInfo hiAnalyticsFailInfo = new HiAnalyticsFailInfo();
                hiAnalyticsFailInfo.setReportTimestamp(hiAnalyticsDBInfo.getReportTimestamp());
                hiAnalyticsFailInfo.setReportClientVersion(hiAnalyticsDBInfo.getReportClientVersion());
                hiAnalyticsFailInfo.setReportDelayDesc(hiAnalyticsDBInfo.getReportDelayDesc());
                hiAnalyticsFailInfo.setReportDiffDay(hiAnalyticsDBInfo.getReportDiffDay());
                hiAnalyticsDBInfo.setValue(value + "|commonJson_" + gson.toJson(hiAnalyticsFailInfo) + "_end_");
                return hiAnalyticsDBInfo;
            }
        } catch (JsonSyntaxException e) {
            LogC.infoWithFlag(logTag, "dealReportInfo fail. json error. hiAnalyticsFailReportInfo will be null ", false);
            return null;
        }
    }

    /**
     * Counts rows by loading all of them; a null result counts as zero.
     */
    public static int queryDbCount() {
        List<HiAnalyticsReportFailInfoItem> items = HiAnalyticsDBManager.getInstance().queryItems();
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Reads the first element of a JSON string array, so ["true"] gives "true". An empty array, a
     * null parse result or malformed JSON gives "false".
     */
    public static String parseFirstString(String json) {
        String result = "false";
        try {
            List list = (List) new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            if (list != null && !list.isEmpty()) {
                result = (String) list.get(0);
            }
        } catch (JsonSyntaxException e) {
            // malformed value: fall back to "false"
        }
        return result;
    }

    /**
     * Queues one event unless reporting is stopped. The key field ends up holding overrideKey
     * because it is set after key, while key itself is kept as the delay description. The row is
     * serialised before the lock, then the count check, trim and insert run together under the
     * class lock so that concurrent saves and replays see one failCount.
     */
    public static void saveFailReport(String tag, int instanceType, String key, LinkedHashMap<String, String> param, String value, String overrideKey) {
        if (reportStopped) {
            return;
        }
        HiAnalyticsDBInfo hiAnalyticsDBInfo = new HiAnalyticsDBInfo();
        String clientVersion = PackageUtil.getVersionName(BaseCommonContext.getAppContext());
        hiAnalyticsDBInfo.setTag(tag);
        hiAnalyticsDBInfo.setInstanceType(instanceType);
        hiAnalyticsDBInfo.setKey(key);
        hiAnalyticsDBInfo.setParam(param);
        hiAnalyticsDBInfo.setValue(value);
        hiAnalyticsDBInfo.setKey(overrideKey);
        hiAnalyticsDBInfo.setReportDelayDesc(key);
        hiAnalyticsDBInfo.setReportTimestamp(TimeUtil.getCurrentTimeString());
        hiAnalyticsDBInfo.setReportClientVersion(clientVersion);
        String json = new Gson().toJson(hiAnalyticsDBInfo);
        HiAnalyticsReportFailInfoItem hiAnalyticsReportFailInfoItem = new HiAnalyticsReportFailInfoItem();
        hiAnalyticsReportFailInfoItem.setTransId(json);
        synchronized (HiAnalyticsReportFailManager.class) {
            // Loads the real row count once, so the cap below also counts rows left from earlier
            // runs.
            if (firstQuery) {
                failCount = queryDbCount();
                firstQuery = false;
                LogC.infoWithFlag(logTag, "ReportHiAnalytics_01_start InsertFailInfoToDB start. firstQueryCount is = " + failCount, false);
            }
            // Past 10000 rows, the oldest 100 are deleted first: with failCount 10001 the trim
            // leaves 9901 and the insert makes it 9902.
            if (failCount > 10000) {
                HiAnalyticsDBManager.getInstance().deleteFirstItem(100);
                int count = failCount - 100;
                if (count < 0) {
                    count = queryDbCount();
                }
                failCount = count;
                LogC.infoWithFlag(logTag, "ReportHiAnalytics_01_middle count is the Maximum. = " + failCount, false);
            }
            HiAnalyticsDBManager.getInstance().insertItem(hiAnalyticsReportFailInfoItem);
            failCount++;
        }
    }

    /**
     * Queues a value-style event with no param map.
     */
    public static void saveFailReportWithoutParam(String tag, int instanceType, String key, String value, String overrideKey) {
        saveFailReport(tag, instanceType, key, null, value, overrideKey);
    }

    /**
     * Queues a param-style event with an empty value, which dealReportInfo later routes to its
     * param branch.
     */
    public static void saveFailReportWithParam(String tag, int instanceType, String key, LinkedHashMap<String, String> param, String overrideKey) {
        saveFailReport(tag, instanceType, key, param, "", overrideKey);
    }

    /**
     * The flag is stored in the wallet_dics preferences as a JSON array; a missing key defaults to
     * "false" before parsing.
     */
    public static String getReStartReportFlag() {
        String reStartReport = parseFirstString(BaseCommonContext.getAppContext().getSharedPreferences("wallet_dics", Context.MODE_PRIVATE).getString("WalletHiAnalyticsDic|isReStartReport", "false"));
        LogC.infoWithFlag(logTag, "isReStartReport." + reStartReport, false);
        return reStartReport;
    }

    public static void setReportStopped(boolean stopped) {
        reportStopped = stopped;
    }

    /**
     * Replays queued events when the restart flag is "true". The work is posted to the wallet
     * handler with a 60000 ms delay, then run on the thread pool, and goes on only if needReport
     * is true and operation reporting is enabled. Outside the com.huawei.wallet process it calls
     * itself again, with a fresh delay, instead of reading the table.
     */
    public static void reportFailInfoAgain(final boolean needReport) {
        if (reportStopped) {
            return;
        }
        if (TextUtils.equals(getReStartReportFlag(), "true")) {
            WalletHandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ThreadPoolFactory.execute(10010, "HiAnalyticsReportFailManager", "startReportInfoAgain", new WalletRunnable() {
                        @Override
                        public void run() {
                            if (needReport && OperateReportSwitchUtil.isOperateReportEnabled()) {
                                Gson gson = new Gson();
                                synchronized (HiAnalyticsReportFailManager.class) {
                                    // Resyncs the cached count with the database before replaying.
                                    HiAnalyticsReportFailManager.setFailCount(HiAnalyticsReportFailManager.queryDbCount());
                                }
                                LogC.infoWithFlag(HiAnalyticsReportFailManager.getLogTag(), "ReportHiAnalytics_00_Start ReportFailInfoToHiAnalytics start.  Current db all size  = " + HiAnalyticsReportFailManager.getFailCount(), false);
                                int size;
                                do {
                                    // outside the wallet process, schedule another attempt
                                    if (!"com.huawei.wallet".equals(SwipeCardBaseUtil.getProcessName(BaseCommonContext.getInstance().getContext()))) {
                                        HiAnalyticsReportFailManager.reportFailInfoAgain(true);
                                        break;
                                    }
                                    // Rows are read in batches of up to 100, and the loop repeats
                                    // while a batch comes back full, so 250 rows take passes of
                                    // 100, 100 and 50.
                                    List<HiAnalyticsReportFailInfoItem> list = HiAnalyticsDBManager.getInstance().getItemsWithLimit("100");
                                    if (list == null || list.size() == 0) {
                                        break;
                                    }
                                    size = list.size();
                                    for (HiAnalyticsReportFailInfoItem hiAnalyticsReportFailInfoItem : list) {
                                        HiAnalyticsReportFailManager.dealReportEvent(HiAnalyticsReportFailManager.dealReportInfo(gson, hiAnalyticsReportFailInfoItem));
                                    }
                                    synchronized (HiAnalyticsReportFailManager.class) {
                                        // Deletes as many leading rows as were just read and
                                        // replayed. If subtracting the batch size would make
                                        // failCount negative, the count is taken again from the
                                        // database instead.
                                        HiAnalyticsDBManager.getInstance().deleteFirstItem(size);
                                        int remaining = HiAnalyticsReportFailManager.getFailCount() - size;
                                        HiAnalyticsReportFailManager.setFailCount(remaining < 0 ? HiAnalyticsReportFailManager.setFailCount(HiAnalyticsReportFailManager.queryDbCount()) : HiAnalyticsReportFailManager.getFailCount() - size);
                                    }
                                } while (size == 100);
                                LogC.infoWithFlag(HiAnalyticsReportFailManager.getLogTag(), "ReportHiAnalytics_00_end ReportFailInfoToHiAnalytics end. current count = " + HiAnalyticsReportFailManager.getFailCount(), false);
                            }
                        }
                    });
                }
            }, 60000L);
        }
    }
}
