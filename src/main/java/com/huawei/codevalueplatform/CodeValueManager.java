/*
 * Keeps a list of code-value rules in a static in-memory list and in a preference store, and
 * refreshes it from a download after a set number of days. startIntervalUpdate runs
 * refreshUpdateInterval on a pool thread; it sets the day interval and calls updateCodeValueRule.
 * That method checks the region and the age of the stored rules, claims the isDownloading flag
 * under the class lock, and queues queryCodeValue, which downloads and saves. startPrepareRuleList
 * copies the stored rules into ruleList in the background. initSharedPreference must run before
 * any method that reads preferences, or those calls throw a NullPointerException.
 */
package com.huawei.codevalueplatform;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.codevalueplatform.bean.Rule;
import com.huawei.codevalueplatform.coderule.CodeRulesUpdate;
import com.huawei.codevalueplatform.coderule.CodeValueSharedPreference;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.QrCodeBiEventReportUtil;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CodeValueManager {
    public static final String BASE_TAG = "CodeValuePlatform";
    public static final String TAG_PREFIX = BASE_TAG + "_";
    public static final String TAG = TAG_PREFIX + CodeValueManager.class.getSimpleName();

    public static final String SCAN_KIT_MODULE = "scankit";
    public static final String RULE_UPDATE_KEY = "scan_rule_update";

    public static final int RETRY_LIMIT = 3;
    /**
     * 24 * 3600 * 1000 = 86,400,000 fits in an int. Callers cast the day count to long before
     * multiplying, so 30 days gives 2,592,000,000 without int overflow.
     */
    public static final int MILLIS_PER_DAY = 24 * 3600 * 1000;
    public static CodeValueSharedPreference preferences;
    public static int updateIntervalDays = 7;

    /**
     * Set under the class lock in updateCodeValueRule and cleared after downloadRules returns, so
     * repeated triggers queue at most one download at a time.
     */
    public static volatile boolean isDownloading = false;

    /**
     * Shared by loadRuleList, getRuleList and clearRuleList; it is filled only while empty.
     */
    public static List<Rule> ruleList = new ArrayList<>();

    /**
     * clear RuleList.
     */
    public static void clearRuleList() {
        LogC.k(TAG, "clearRuleList is start");
        ruleList.clear();
    }

    public static boolean downloadCodeValueRule() {
        long start = System.currentTimeMillis();
        isDownloading = true;
        CodeRulesUpdate codeRulesUpdate = new CodeRulesUpdate();
        List<Rule> rules = codeRulesUpdate.downloadRules();
        isDownloading = false;
        LogC.k(TAG, "downloadCodeValueRule finish" + "." + "Use time is:  " + (System.currentTimeMillis() - start)
            + "rules size is: " + rules.size());
        // An empty download reports failure and skips saving, so the stored list is kept.
        if (rules.isEmpty()) {
            QrCodeBiEventReportUtil.reportResultWithErrorCode("Wallet_363002", "001",
                "Rule size is 0. Day is " + updateIntervalDays, "3624");
            return false;
        }
        QrCodeBiEventReportUtil.reportResultWithErrorCode("Wallet_363002", "0",
            "Rule size is " + rules.size() + ". Use time is " + (System.currentTimeMillis() - start), "3621");
        saveRuleList(rules, codeRulesUpdate.isFullList(), codeRulesUpdate.getCacheVersion());
        // Returns true only for a full list; a partial list that was saved still returns false.
        return codeRulesUpdate.isFullList();
    }

    /**
     * get rule list.
     *
     * @return List<Rule> rulelist
     */
    public static List<Rule> getRuleList() {
        LogC.k(TAG, "getRuleList is start");
        // The in-memory list wins; otherwise the JSON stored under codeValueList is parsed, and
        // that result is not put into ruleList here.
        if (ruleList != null && !ruleList.isEmpty()) {
            LogC.k(TAG, "getRuleList size is " + ruleList.size());
            return ruleList;
        }
        String preferencesString = preferences.getString("codeValueList", "");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(preferencesString)) {
            List<Rule> arrayList = gson.fromJson(preferencesString, new TypeToken<List<Rule>>() {
            }.getType());
            LogC.k(TAG, "intentInfoList is null" + (arrayList == null));
            // Gson yields null for JSON such as "null", so callers always get a non-null list.
            if (arrayList == null) {
                arrayList = new ArrayList<Rule>();
            }
            return arrayList;
        } else {
            LogC.k(TAG, "getIntentInfo is empty list");
            return new ArrayList<>();
        }
    }

    public static void initSharedPreference() {
        preferences = new CodeValueSharedPreference();
    }

    public static void loadRuleList() {
        // Only an empty list is reloaded, so a filled list is never replaced from storage.
        if (ruleList.isEmpty()) {
            List<Rule> rules = getRuleList();
            ruleList.clear();
            ruleList.addAll(rules);
        }
    }

    public static void queryCodeValue() {
        downloadCodeValueRule();
    }

    public static void refreshUpdateInterval() {
        String days = "";
        // days stays empty unless isChina2 holds; 7 is the default handed to parseInt.
        if (AccountComonUtil.isChina2()) {
            days = GetDicUtil.getDicData(SCAN_KIT_MODULE, RULE_UPDATE_KEY);
        }
        updateIntervalDays = StringUtil.parseInt(days, 7);
        LogC.k(TAG, "updateCodeValueRuleWithInterval: " + updateIntervalDays);
        updateCodeValueRule();
    }

    public static void startPrepareRuleList() {
        LogC.k(TAG, "preperRuleList is start");
        ThreadPoolFactory.executeByType(10010, TAG,
            "preperRuleList", () -> loadRuleList());
    }

    public static void saveRuleList(List<Rule> rules, boolean isFullIntentInfo, int cacheVersion) {
        // A full list is always saved. A partial list is saved only if it has more rules than the
        // stored keySize: with 50 stored, a partial list of 40 is dropped and one of 60 is saved.
        if (!isFullIntentInfo && rules.size() <= preferences.getInt("keySize", 0)) {
            return;
        }
        String codeValueRuleJson = new Gson().toJson(rules);
        preferences.putString("codeValueList", codeValueRuleJson);
        preferences.putLong("lastTime", System.currentTimeMillis());
        preferences.putInt("keySize", rules.size());
        preferences.putInt("cacheVersion", cacheVersion);
        // Mirrors the stored size into the pay settings; shouldUpdateRule writes the same key.
        PaySettingPreferences.w(BaseCommonContext.a()).l("CodeValueRuleSize", rules.size());
    }

    public static void setDownloading(boolean downloading) {
        LogC.k(TAG, "setIsDowning " + downloading);
        isDownloading = downloading;
    }

    public static boolean shouldUpdateRule() {
        int keySize = preferences.getInt("keySize", 0);
        LogC.k(TAG, "shouldUpdateCodeValueRule return false."
            + "KeyList size is : " + keySize);
        // keySize 0 means nothing was ever saved, so an update is forced.
        if (0 == keySize) {
            return true;
        }
        PaySettingPreferences.w(BaseCommonContext.a()).l("CodeValueRuleSize", keySize);
        long lastTime = preferences.getLong("lastTime", 0L);
        LogC.k(TAG, "shouldUpdateCodeValueRule compare time  "
            + System.currentTimeMillis() + " " + lastTime);
        // With 7 days the window is 604,800,000 ms. Rules saved 3 days ago skip the update, and a
        // missing lastTime of 0 forces one.
        if (lastTime != 0 && (System.currentTimeMillis() - lastTime) <= (long) updateIntervalDays * MILLIS_PER_DAY) {
            return false;
        }
        LogC.k(TAG, "shouldUpdateCodeValueRule return true");
        return true;
    }

    public static void updateCodeValueRule() {
        if (!AccountComonUtil.isChina2()) {
            // Outside the isChina2 region no download happens; the skip is reported with the
            // stored size.
            QrCodeBiEventReportUtil.reportResultWithErrorCode("Wallet_363002", "002",
                "Rule size is " + preferences.getInt("keySize", 0), "3622");
            return;
        }
        LogC.k(TAG, "updateCodeValueRule is in China");
        if (!shouldUpdateRule()) {
            QrCodeBiEventReportUtil.reportResultWithErrorCode("Wallet_363002", "002",
                "Rule size is " + preferences.getInt("keySize", 0) + ". Day is " + updateIntervalDays, "3623");
            return;
        }
        // This is set once a download is queued, so a second one is not queued.
        synchronized (CodeValueManager.class) {
            // The check and the set share the lock so two callers cannot both pass and queue two
            // downloads.
            if (isDownloading) {
                LogC.k(TAG, "updateCodeValueRule isDowning is " + isDownloading);
                return;
            }
            isDownloading = true;
        }
        // The download runs off the calling thread; downloadCodeValueRule clears isDownloading
        // when the download returns.
        ThreadPoolFactory.executeByType(10030, TAG,
            "queryCodeValue", () -> queryCodeValue());
    }

    public static void startIntervalUpdate() {
        ThreadPoolFactory.executeByType(10010, TAG,
            "updateCodeValueRuleWithInterval", () -> refreshUpdateInterval());
    }
}
