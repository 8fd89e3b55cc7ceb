/*
 * Keeps the user's recent search strings as a JSON list in payment-code preferences, newest first,
 * with earlier copies of the newest string removed and the list capped at maxHistorySize. It also
 * decides from a stored version whether search should be shown. saveHistoryRecord reads the list,
 * rebuilds it and writes it back, getHistoryRecord reads it, and clearHistoryRecord drops the key.
 * reportHistoryEvent sends one event to two analytics channels.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

public class TransHistoryUtil {
    public static final String clickDelHistoryEventName = "bankcard_ts_click_del_history";
    public static final String clickHistoryEventName = "bankcard_ts_click_history";
    public static final String jumpSearchEventName = "bankcard_ts_jump_search";
    public static final String logTag = "TransHistoryUtil";
    public static final int maxHistorySize = 20;
    public static final String searchSupportVersionKey = "sp_search_support_version";
    public static final String startSearchEventName = "bankcard_ts_start_search";
    public static final String transHistoryKey = "sp_trans_history";

    /**
     * The support version comes from preferences. A missing or unparsable value uses the fallback
     * 999999999, which hides search unless the installed version code is at least that high.
     * Example: a stored "100" shows search from version code 100 upward.
     */
    public static boolean isNeedShowSearch() {
        Context context = BaseCommonContext.getInstance().getApplicationContext();
        int supportVersion = StringUtil.parseInt(PaymentCodePreferences.getInstance(context).getString(searchSupportVersionKey, ""), 999999999);
        if (supportVersion > PackageUtil.getVersionCode(context)) {
            LogC.i(logTag, "isNeedShowSearch false: " + supportVersion);
            return false;
        }
        LogC.i(logTag, "isNeedShowSearch true");
        return true;
    }

    /**
     * str is the event name and str2 goes under event_result_des; the same map is sent as a BI
     * event and as an operation event.
     */
    public static void reportHistoryEvent(String str, String str2) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("event_result_des", str2);
        WalletHiAnalytics.reportBiEvent(0, str, linkedHashMap);
        WalletHiAnalytics.reportOperationEventForVoc(0, str, linkedHashMap);
    }

    public static void saveHistoryRecord(String str) {
        List<String> list = new ArrayList<>();
        String historyJson = PaymentCodePreferences.getInstance(BaseCommonContext.getContext()).getString(transHistoryKey, "");
        // On a parse failure list stays the empty list created above, so the new string replaces
        // whatever was stored.
        try {
            list = (List) new Gson().fromJson(historyJson, new TypeToken<List<String>>() {
            }.getType());
        } catch (JsonParseException unused) {
            LogC.error(logTag, "saveHistoryRecord JsonParseException");
        }
        List<String> list2;
        // Copies the stored entries except those equal to str, puts str first and trims to
        // maxHistorySize. Example: with [a, b, c] stored, saving b gives [b, a, c]; with 20
        // distinct entries stored, a new string drops the oldest one.
        if (!ListUtils.isEmpty(list)) {
            List<String> records = new ArrayList<>();
            list.forEach(record -> addRecordIfDifferent(str, records, record));
            records.add(0, str);
            list2 = (List) records.stream().limit((long) maxHistorySize).collect(Collectors.toList());
        } else {
            list2 = new ArrayList<>();
            list2.add(str);
        }
        LogC.i(logTag, "saveHistoryRecord, size=" + list2.size());
        PaymentCodePreferences.getInstance(BaseCommonContext.getContext()).putString(transHistoryKey, new Gson().toJson(list2));
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null entry is dropped when str is null too.
     */
    public static void addRecordIfDifferent(String str, List list, String str2) {
        if (!TextUtils.equals(str2, str)) {
            list.add(str2);
        }
    }

    public static List<String> getHistoryRecord() {
        List<String> list = new ArrayList<>();
        String historyJson = PaymentCodePreferences.getInstance(BaseCommonContext.getContext()).getString(transHistoryKey, "");
        try {
            list = (List) new Gson().fromJson(historyJson, new TypeToken<List<String>>() {
            }.getType());
        } catch (JsonParseException unused) {
            LogC.error(logTag, "saveHistoryRecord JsonParseException");
        }
        // Gson yields null for the empty string that an absent key reads as, so this method never
        // returns null.
        if (list == null) {
            list = new ArrayList<>();
        }
        LogC.i(logTag, "getHistoryRecord, size=" + list.size());
        return list;
    }

    public static void clearHistoryRecord() {
        // After removal getHistoryRecord returns an empty list, and the next save starts a fresh
        // one.
        PaymentCodePreferences.getInstance(BaseCommonContext.getContext()).remove(transHistoryKey);
    }
}
