/*
 * Keeps analytics reports that failed to send in one encrypted shared-preferences entry, stored as
 * a JSON list, and replays them later. insertErrorMessageToSP builds a record through
 * dealReportFailInfo and appends it through insertItemData, which reads, decodes, appends and
 * re-encrypts the whole list. startReportInfoAgain runs only when a restart flag from the wallet
 * library equals "true". It waits on the report handler, reads the list on a pool thread, adds age
 * and version metadata to each entry, clears the key, and replays each entry by its tag. Appending
 * and the read-and-clear share the class lock.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.json.JsonSanitizer;
import com.huawei.petalpay.userapi.impl.common.thread.PetalPayHandlerManager;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics.PetalPayHAConstants.ReportFailConstants;
import com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics.PetalPayHAConstants.ReportTagType;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.analytics.OperateReportSwitchUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.hianalyticsdb.HiAnalyticsFailInfo;
import com.huawei.wallet.utils.TimeUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HiAnalyticsReportFailManager {
    /**
     * Milliseconds in one day (86,400,000), used to turn the age of a stored report into whole
     * days.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;

    /**
     * Preferences key holding the encrypted JSON array of all pending failed reports.
     */
    private static final String PETAL_HIANALYTICS_SP = "petalHiAnalyticsSP";

    private static final String TAG="PetalPayHiAnalyticsReportFailManager";

    /**
     * Removes the whole list at once. Without an application context nothing is removed, so the
     * stored entries stay for a later run.
     */
    private static void clearSPData() {
        Context applicationContext = AppContextWrapper.getApplicationContext();
        if (applicationContext == null) {
            LogPetalPay.error(TAG, "clearSPData, but context is null", false);
            return;
        }
        PetalPaySharePreference sharedPref = PetalPaySharePreference.getInstance(applicationContext);
        sharedPref.remove(PETAL_HIANALYTICS_SP);
    }

    /**
     * Re-sends one stored report through the PetalPayHiAnalytics call that matches its tag. A null
     * entry or an empty tag is logged and skipped. An unknown tag is only logged. Either way the
     * entry was already cleared with the rest.
     */
    private static void dealReportEvent(PetalPayHiAnalyticsSPInfo conversionInfo){
        if(conversionInfo == null || TextUtils.isEmpty(conversionInfo.getTag())){
            LogPetalPay.error(TAG, "dealReportEvent start error ", false);
            return;
        }
        String tag = conversionInfo.getTag();
        String key = conversionInfo.getKey();
        LinkedHashMap<String, String> param = conversionInfo.getParam();
        switch (tag){
            case ReportTagType.ON_BI_EVENT:
                PetalPayHiAnalytics.onBIEvent(key, param);
                break;
            case ReportTagType.ON_PAUSE:
                PetalPayHiAnalytics.onPause(key, param);
                break;
            case ReportTagType.ON_RESUME:
                PetalPayHiAnalytics.onResume(key, param);
                break;
            case ReportTagType.ON_OPERATION_EVENT_FOR_CHART:
                PetalPayHiAnalytics.onOperationEvent(key, param);
                break;
            case ReportTagType.ON_BI_STREAM_EVENT:
                PetalPayHiAnalytics.onBIStreamEvent(key, param);
                break;
            default:
                LogPetalPay.info(TAG, "current tag is others : " + tag, false);
                break;
        }
    }

    /**
     * Builds the stored record for one failed report and appends it. The report timestamp is taken
     * from TimeUtil at store time, and dealReportInfo later parses it as a millisecond count to
     * work out the age.
     */
    private static void dealReportFailInfo(String tag,String key, LinkedHashMap<String, String> param, String value, String timestamp){
        PetalPayHiAnalyticsSPInfo petalPayHiAnalyticsConversionInfo = new PetalPayHiAnalyticsSPInfo();
        // Unlike the rest of this class, which uses AppContextWrapper, the client version is read
        // through BaseCommonContext's context.
        Context context = BaseCommonContext.getContext();
        String clientVersion = PackageUtil.getVersionName(context);
        petalPayHiAnalyticsConversionInfo.setTag(tag);
        petalPayHiAnalyticsConversionInfo.setKey(key);
        petalPayHiAnalyticsConversionInfo.setParam(param);
        petalPayHiAnalyticsConversionInfo.setValue(value);
        petalPayHiAnalyticsConversionInfo.setKey(timestamp);
        petalPayHiAnalyticsConversionInfo.setReportDelayDesc(key);
        petalPayHiAnalyticsConversionInfo.setReportTimestamp(TimeUtil.currentTimeMillisAsString());
        petalPayHiAnalyticsConversionInfo.setReportClientVersion(clientVersion);
        insertItemData(petalPayHiAnalyticsConversionInfo);
    }

    /**
     * Adds delay metadata to an entry before replay and returns the same object after changing it.
     * Example: a stored time of 1,000,000,000 and a current time of 260,205,000 ms later give
     * 260,205,000 / 86,400,000 = 3 days, because integer division truncates. A timestamp that is
     * not numeric, or is null, throws NumberFormatException. In that case the day count stays
     * unset and the raw string is used as the timestamp.
     */
    private static PetalPayHiAnalyticsSPInfo dealReportInfo(PetalPayHiAnalyticsSPInfo petalPayHiAnalyticsSPInfo) {
        String timestamp;
        try {
            long currTime = TimeUtil.currentTimeMillis();
            long timeStame = Long.parseLong(petalPayHiAnalyticsSPInfo.getReportTimestamp());
            petalPayHiAnalyticsSPInfo.setReportDiffDay((int) ((currTime - timeStame) / ONE_DAY) + "");
            timestamp = TimeUtil.formatMillis(timeStame, "yyyy-MM-dd HH:mm:ss.SSS");
        } catch (NumberFormatException e) {
            timestamp = petalPayHiAnalyticsSPInfo.getReportTimestamp();
        }

        // With an empty value the metadata goes straight into the param map, which is changed in
        // place, and the timestamp is written in its formatted form.
        if(TextUtils.isEmpty(petalPayHiAnalyticsSPInfo.getValue())){
            LinkedHashMap<String, String> param = petalPayHiAnalyticsSPInfo.getParam();
            param.put(ReportFailConstants.REPORT_TIMESTAMP, timestamp);
            param.put(ReportFailConstants.REPORT_CLIENT_VERSION, petalPayHiAnalyticsSPInfo.getReportClientVersion());
            param.put(ReportFailConstants.REPORT_DELAY_DESC, petalPayHiAnalyticsSPInfo.getReportDelayDesc());
            param.put(ReportFailConstants.REPORT_DIFF_DAY, petalPayHiAnalyticsSPInfo.getReportDiffDay());
            petalPayHiAnalyticsSPInfo.setParam(param);
        } else {
            // A non-empty value is parsed as JSON object text. The four fields are added to it,
            // using the unformatted stored timestamp.
            String value = petalPayHiAnalyticsSPInfo.getValue();
            try {
                JSONObject jsonObject = new JSONObject(value);
                jsonObject.put(ReportFailConstants.REPORT_TIMESTAMP, petalPayHiAnalyticsSPInfo.getReportTimestamp());
                jsonObject.put(ReportFailConstants.REPORT_CLIENT_VERSION, petalPayHiAnalyticsSPInfo.getReportClientVersion());
                jsonObject.put(ReportFailConstants.REPORT_DELAY_DESC, petalPayHiAnalyticsSPInfo.getReportDelayDesc());
                jsonObject.put(ReportFailConstants.REPORT_DIFF_DAY, petalPayHiAnalyticsSPInfo.getReportDiffDay());
                petalPayHiAnalyticsSPInfo.setValue(jsonObject.toString());
            } catch (JSONException e) {
                HiAnalyticsFailInfo hiAnalyticsFailInfo = new HiAnalyticsFailInfo();
                hiAnalyticsFailInfo.setReportTimestamp(petalPayHiAnalyticsSPInfo.getReportTimestamp());
                hiAnalyticsFailInfo.setReportClientVersion(petalPayHiAnalyticsSPInfo.getReportClientVersion());
                hiAnalyticsFailInfo.setReportDelayDesc(petalPayHiAnalyticsSPInfo.getReportDelayDesc());
                hiAnalyticsFailInfo.setReportDiffDay(petalPayHiAnalyticsSPInfo.getReportDiffDay());
                Gson gson = new Gson();
                String hiAnalyticsFailInfo_string = gson.toJson(hiAnalyticsFailInfo);
                petalPayHiAnalyticsSPInfo.setValue(value + "|commonJson_" + hiAnalyticsFailInfo_string + "_end_");
            }
        }
        return petalPayHiAnalyticsSPInfo;
    }

    /**
     * Returns the stored list and never null. A missing context, a null decode result, or a JSON
     * or state error each give an empty list.
     */
    private static List<PetalPayHiAnalyticsSPInfo> getAllData() {
        Context applicationContext = AppContextWrapper.getApplicationContext();
        if(applicationContext == null){
            LogPetalPay.info(TAG, "insertItemData, but context is null", false);
            return new ArrayList<PetalPayHiAnalyticsSPInfo>();
        }
        PetalPaySharePreference instance = PetalPaySharePreference.getInstance(applicationContext);
        try {
            String spString = instance.getStringWithAESDecrypt(PETAL_HIANALYTICS_SP, "");
            Gson gson = new GsonBuilder().create();
            // JsonSanitizer normalizes the decrypted text before Gson decodes it into a list of
            // records through the TypeToken.
            List<PetalPayHiAnalyticsSPInfo> spReportInfoList = gson.fromJson(JsonSanitizer.sanitize(spString), new TypeToken<List<PetalPayHiAnalyticsSPInfo>>() {
            }.getType());
            if(spReportInfoList == null){
                spReportInfoList = new ArrayList<PetalPayHiAnalyticsSPInfo>();
            }
            return spReportInfoList;
        } catch (JsonSyntaxException | JsonIOException | IllegalStateException e) {
            LogPetalPay.error(TAG, "insertItemData insert IllegalStateException");
        }
        return new ArrayList<PetalPayHiAnalyticsSPInfo>();
    }

    /**
     * Each entry is passed through dealReportInfo. The new list holds the same instances, already
     * changed.
     */
    private static List<PetalPayHiAnalyticsSPInfo> getReportList(){
        List<PetalPayHiAnalyticsSPInfo> reportDataList = getAllData();
        if (reportDataList.size() == 0) {
            LogPetalPay.info(TAG, "PetalPayHiAnalyticsReportFailManager, getReportList but reportDataList is null.", false);
            return reportDataList;
        }
        List<PetalPayHiAnalyticsSPInfo> finalReportDataList = new ArrayList<PetalPayHiAnalyticsSPInfo>();
        for (PetalPayHiAnalyticsSPInfo spInfo : reportDataList) {
            spInfo = dealReportInfo(spInfo);
            finalReportDataList.add(spInfo);
        }
        return finalReportDataList;
    }

    /**
     * Public entry point for a failed report. The value is always passed as empty, so replay puts
     * the metadata into param rather than into a JSON value.
     */
    public static void insertErrorMessageToSP(String tag,String key, LinkedHashMap<String, String> param, String timestamp){
        dealReportFailInfo(tag, key, param, "", timestamp);
    }

    /**
     * Reads, changes and writes the whole array. Being synchronized on the class stops two appends
     * from overwriting each other, and it shares the lock with the read-and-clear in
     * startReportInfoAgain. On a decode error the new entry is dropped and the stored data is left
     * as it was.
     */
    private static synchronized void insertItemData(PetalPayHiAnalyticsSPInfo petalPayHiAnalyticsSPInfo){
        Context applicationContext = AppContextWrapper.getApplicationContext();
        if(applicationContext == null){
            LogPetalPay.info(TAG, "insertItemData, but context is null", false);
            return;
        }
        try {
            PetalPaySharePreference instance = PetalPaySharePreference.getInstance(applicationContext);
            String spString = instance.getStringWithAESDecrypt(PETAL_HIANALYTICS_SP, "");
            Gson gson = new GsonBuilder().create();
            List<PetalPayHiAnalyticsSPInfo> spReportInfoList = gson.fromJson(JsonSanitizer.sanitize(spString), new TypeToken<List<PetalPayHiAnalyticsSPInfo>>() {
            }.getType());
            if (spReportInfoList == null) {
                spReportInfoList = new ArrayList<>();
            }
            spReportInfoList.add(petalPayHiAnalyticsSPInfo);
            // The full list, including the new entry, is encrypted and written back under the same
            // key.
            instance.putStringWithAESEncrypt(PETAL_HIANALYTICS_SP, gson.toJson(spReportInfoList));
        } catch (JsonSyntaxException | JsonIOException | IllegalStateException e) {
            LogPetalPay.error(TAG, "insertItemData insert IllegalStateException");
        }
    }

    /**
     * Replay starts only when the flag text is exactly "true". It runs 60,000 ms (one minute)
     * later and is handed to pool type 10010, which moves the work off the handler thread.
     * hasInitAnalytics and the operate-report switch are checked only after that delay; if either
     * is false, nothing is read or cleared and the entries stay stored.
     */
    public static void startReportInfoAgain(final boolean hasInitAnalytics){
        String reStartReportFlag = com.huawei.wallet.report.hianalyticsdb.HiAnalyticsReportFailManager.getReStartReportFlag();
        if(TextUtils.equals(reStartReportFlag, "true")){
            PetalPayHandlerManager.getInstance().getReportHandler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    ThreadPoolFactory.executeByType(10010, "PetalPayHiAnalytics", "startReportInfoAgain", new Runnable() {
                        @Override
                        public void run() {
                            if(hasInitAnalytics && OperateReportSwitchUtil.isOperateReportEnabled()){
                                LogPetalPay.info(TAG, "PetalPayHiAnalytics startReportInfoAgain start", false);
                                List<PetalPayHiAnalyticsSPInfo> reportDataList;
                                // Reads and removes the whole key under the same lock as
                                // insertItemData, so entries stored later are kept.
                                synchronized (HiAnalyticsReportFailManager.class) {
                                    reportDataList = getReportList();
                                    clearSPData();
                                }
                                // The key was already cleared under the lock, so an empty list
                                // means there is nothing to replay.
                                if (reportDataList.size() == 0) {
                                    LogPetalPay.info(TAG, "startReportInfoAgain, but reportDataList is null", false);
                                    return;
                                }
                                // Entries are replayed in the order they were appended. The stored
                                // key is cleared before this loop, so the loop itself keeps no
                                // copy of them.
                                for (PetalPayHiAnalyticsSPInfo spInfo : reportDataList) {
                                    LogPetalPay.info(TAG, "PetalPayHiAnalytics startReportInfoAgain data" + spInfo, false);
                                    dealReportEvent(spInfo);
                                }
                                LogPetalPay.info(TAG, "PetalPayHiAnalytics startReportInfoAgain end", false);
                            }
                        }
                    });
                }
            }, 60000);
        }
    }
}
