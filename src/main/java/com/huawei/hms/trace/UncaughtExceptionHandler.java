/*
 * Classifies uncaught throwables against a rules table in the event log database and records each
 * occurrence under the matched exception type. Rules come from a JSON config asset inside the
 * commonkit APK. In the core process, init calls initRMASRulesDb, which replaces the table when
 * the config version is higher than the version kept in shared preferences.
 * analyzeUncaughtException tries three lookups, each looser than the last, and stores a concrete
 * learned rule on a keyword hit or a default rule when nothing matches. If the table is empty at
 * analysis time, it is refilled from the asset without changing the stored version.
 */
package com.huawei.hms.trace;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.huawei.hms.env.HmsProcUtils;
import com.huawei.hms.fwkcom.eventlog.HMSEventLogDatabaseManager;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.eventlog.RMASRuleBaseEntity;
import com.huawei.hms.fwkcom.eventlog.RMASRuleEntity;
import com.huawei.hms.fwkcom.utils.FileUtil;
import com.huawei.hms.fwkcom.utils.FwkInitUtils;
import com.huawei.hms.fwkcom.utils.IOUtils;
import com.huawei.hms.fwkcom.utils.SpUtils;
import com.huawei.hms.fwkcom.utils.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UncaughtExceptionHandler {
    private static final String TAG = "UnExpHandler";
    private static final String CONFIG_FILE_NAME = "RMASRulesConfig.json";
    private static final String UNCAUGHT_EXP_SPNAME = "uncaughtExpInfo";
    private static final String RMAS_DB_VERSION = "RMASDBVersion";
    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final String CORE_CRASH = "coreCrash";

    private static final String RMAS_RULESINFO = "RMASRulesInfo";

    private static final String EXP_NAME = "exceptionName";
    private static final String EXP_MSG_KEYWORD = "exceptionMsgKeyword";
    private static final String EXP_STACK_KEYWORD = "exceptionStackKeyword";
    private static final String EXP_TYPE = "exceptionType";
    private static final String EXP_REASON = "exceptionReason";

    private static final int INIT_CAPACITY = 1024;

    // max number of rules in the rules table
    private static final long RMAS_DB_RULES_MAXNUM = 10000L;

    // reason for exceptions that match no rule
    private static final String REASON_FWK = "fwk";
    /**
     * Shared database manager, set lazily by init or analyzeUncaughtException; volatile so a write
     * from one thread is seen by the others.
     */
    private static volatile HMSEventLogDatabaseManager mHMSEventManager = null;

    /**
     * Context used later by analyzeUncaughtException and reInitRMASRulesTable. It is set by
     * initRMASRulesDb, and by init only when the manager was still null.
     */
    private static Context mContext;

    /**
     * Matches the throwable against the RMAS rules and records it.
     *
     * @param in the uncaught throwable
     * @return true if no existing rule matched
     */
    public static boolean analyzeUncaughtException(Throwable in) {
        // Taken before any database work, so the record carries the time the analysis started, not
        // the time the lookups finished.
        long timestamp = System.currentTimeMillis();

        // get throwble info based on rules ,if not matched, init default
        // rules
        String expName = in.getClass().getName();
        String expMessage = in.getMessage();
        String expStack = StringUtils.getTraceInfo(in);
        // Covers a call made before init, using whatever context was stored earlier.
        if (mHMSEventManager == null) {
            mHMSEventManager = HMSEventLogDatabaseManager.getInstance(mContext);
        }

        // A count of zero is taken to mean the database was recreated. The count is read before
        // the refill, so the cap check further down still compares against that earlier value.
        long recordCount = mHMSEventManager.getCountOfRules();
        if (recordCount == 0L) {
            reInitRMASRulesTable();
        }

        // First tier: exact name plus full stack text, which only learned rules carry. The first
        // returned entry decides the type.
        List<RMASRuleBaseEntity> typeInfos = mHMSEventManager.queryByExceptionNameAndStack(expName, expStack);
        if (typeInfos.size() > 0) {
            Logger.i(TAG, "expNameAndStack matches : " + expName);
            mHMSEventManager.insertRMASRecord(timestamp, typeInfos.get(0).exceptionType);
            return false;
        }

        // Second tier: exact name plus full message text, again matching rules learned from
        // earlier crashes.
        typeInfos = mHMSEventManager.queryByExceptionNameAndMessage(expName, expMessage);
        if (typeInfos.size() > 0) {
            Logger.i(TAG, "expNameAndMessage matches : " + expName);
            mHMSEventManager.insertRMASRecord(timestamp, typeInfos.get(0).exceptionType);
            return false;
        }

        // Third tier: template rules keyed by name alone. Their keywords are regular expressions,
        // and String.matches must match the whole string, so a keyword "Foo" will not hit the
        // message "Foo failed"; it needs to be written as ".*Foo.*".
        typeInfos = mHMSEventManager.queryByExceptionName(expName);
        StackTraceElement[] stackTraceElements = in.getStackTrace();
        if (typeInfos.size() > 0) {
            for (RMASRuleBaseEntity temp : typeInfos) {
                // For each rule the message keyword is tried before the stack keyword. A null
                // message or an empty keyword skips this check.
                if (!StringUtils.isEmpty(temp.exceptionMsgKeyword) && expMessage != null
                        && expMessage.matches(temp.exceptionMsgKeyword)) {
                    Logger.i(TAG, "expMessage matches : " + expMessage);
                    // The learned rule copies the template's keywords and adds this crash's
                    // message and stack, so the same crash hits tier one or two next time.
                    RMASRuleEntity ruleEntity = generateRMASRRuleFromBase(temp, expMessage, expStack);
                    mHMSEventManager.insertRMASRules(ruleEntity);
                    mHMSEventManager.insertRMASRecord(timestamp, temp.exceptionType);
                    return false;
                }
                if (!StringUtils.isEmpty(temp.exceptionStackKeyword)) {
                    // Each frame's toString, such as "a.B.c(B.java:10)", is tested on its own; the
                    // joined stack text is not used here.
                    for (StackTraceElement traceElement : stackTraceElements) {
                        String elementString = traceElement.toString();
                        if (elementString.matches(temp.exceptionStackKeyword)) {
                            Logger.i(TAG, "expStack matches : " + elementString);
                            RMASRuleEntity ruleEntity = generateRMASRRuleFromBase(temp, expMessage, expStack);
                            mHMSEventManager.insertRMASRules(ruleEntity);
                            mHMSEventManager.insertRMASRecord(timestamp, temp.exceptionType);
                            return false;
                        }
                    }
                }
            }
        }

        Logger.i(TAG, "no exist rule matches");
        // The fallback rule has empty keywords, type 3 and reason "fwk". Because it stores the
        // message and stack, a repeat of the same crash matches in tier one or two and the method
        // then returns false.
        RMASRuleEntity defaultRuleEntity
                = new RMASRuleEntity(expName, "", "", 3, REASON_FWK, expMessage, expStack);

        // Rule growth is capped at 10000 entries, but the occurrence record below is written
        // either way.
        if (recordCount < RMAS_DB_RULES_MAXNUM) {
            mHMSEventManager.insertRMASRules(defaultRuleEntity);
        }

        mHMSEventManager.insertRMASRecord(timestamp, 3);
        return true;
    }

    /**
     * Builds a concrete rule from a template plus the actual message and stack; the caller stores
     * it next to the template.
     */
    private static RMASRuleEntity generateRMASRRuleFromBase(RMASRuleBaseEntity baseEntity, String expMessage,
                                                            String expStack) {
        RMASRuleEntity ruleEntity = new RMASRuleEntity(
                baseEntity.exceptionName,
                baseEntity.exceptionMsgKeyword,
                baseEntity.exceptionStackKeyword,
                baseEntity.exceptionType,
                baseEntity.reason,
                expMessage,
                expStack);
        return ruleEntity;
    }

    /**
     * Reads the named asset from the commonkit APK, not from this code's own package. Every
     * failure path returns an empty string, which callers treat as a missing config.
     */
    private static String getConfigFromAsset(String fileName, Context context) {
        if (TextUtils.isEmpty(fileName) || context == null) {
            Logger.e(TAG, "getConfigFromAsset fileName or context is null");
            return "";
        }

        // get ApkPath
        String commonKitApkPath = FwkInitUtils.getFwkKitApkPath(context, "commonkit");
        if (TextUtils.isEmpty(commonKitApkPath)) {
            Logger.e(TAG, "getConfigFromAsset commonKitApkPath is null or empty");
            return "";
        }
        Logger.d(TAG, "getConfigFromAsset commonKitApkPath:" + commonKitApkPath);
        if (!new File(commonKitApkPath).exists()) {
            Logger.e(TAG, "getConfigFromAsset manager file not exist");
            return "";
        }

        AssetManager fwkAsset = FileUtil.getInternalApkAssetManager(commonKitApkPath);
        if (fwkAsset == null) {
            Logger.e(TAG, "get AssetManager failed");
            return "";
        }

        // A zero-length read is treated the same as a missing asset.
        byte[] buffer = IOUtils.readAssetsFile(fwkAsset, fileName);
        if (buffer.length == 0) {
            Logger.e(TAG, "getConfigFromAsset readAssetFile is null");
            return "";
        }

        String configJson = "";
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch leaves
            // configJson empty only in theory.
            configJson = new String(buffer, DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "getConfigFromAsset readAssetFile charset failed", e);
        }
        return configJson;
    }

    /**
     * Returns 0 when no version has been stored yet, so any config version of 1 or more loads the
     * rules on first run.
     */
    private static int getDbRulesVersionFromSP() {
        return SpUtils.getValue(
                SpUtils.getSpref(ProfilerUtil.getProtectedContext(), UNCAUGHT_EXP_SPNAME), RMAS_DB_VERSION, 0);
    }

    /**
     * All or nothing: returns null for empty input, for text that is not an array, or when any
     * entry is malformed, so a partial rule set is never returned. A non-object element makes
     * getJSONObject throw, which also yields null.
     */
    private static List<RMASRuleEntity> getRMASInfosFromJson(String jsonStr) {
        List<RMASRuleEntity> typeInfos = new ArrayList<>();

        if (TextUtils.isEmpty(jsonStr)) {
            Logger.e(TAG, "getRMASInfosFromJson is blank");
            return null;
        }

        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(jsonStr);
        } catch (JSONException e) {
            Logger.e(TAG, "getRMASInfosFromJson new array error");
            return null;
        }

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (null != jsonObject) {
                    RMASRuleEntity typeInfo = getRMASRecordEntity(jsonObject);
                    if (null == typeInfo) {
                        // When the information is wrong,
                        // stop parsing the event.
                        return null;
                    }
                    typeInfos.add(typeInfo);
                } else {
                    Logger.d(TAG, "getKitServiceInfos object is null");
                    continue;
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "failed to parse jsonArray for configure server. JSONException:", e);
            return null;
        }
        return typeInfos;
    }

    /**
     * All five keys are required; a missing key yields null and aborts the whole list. Message and
     * stack stay empty because config rules act only as templates.
     */
    private static RMASRuleEntity getRMASRecordEntity(JSONObject jsonObject) {
        RMASRuleEntity typeInfo;
        try {
            String expName;
            if (jsonObject.has(EXP_NAME)) {
                expName = jsonObject.getString(EXP_NAME);
            } else {
                Logger.d(TAG, "can not find " + EXP_NAME);
                return null;
            }

            String expMsgKeyword;
            if (jsonObject.has(EXP_MSG_KEYWORD)) {
                expMsgKeyword = jsonObject.getString(EXP_MSG_KEYWORD);
            } else {
                Logger.d(TAG, "can not find " + EXP_MSG_KEYWORD);
                return null;
            }

            String expStackKeyword;
            if (jsonObject.has(EXP_STACK_KEYWORD)) {
                expStackKeyword = jsonObject.getString(EXP_STACK_KEYWORD);
            } else {
                Logger.d(TAG, "can not find " + EXP_STACK_KEYWORD);
                return null;
            }

            int expType;
            if (jsonObject.has(EXP_TYPE)) {
                String expTypeString = jsonObject.getString(EXP_TYPE);
                try {
                    // A non-numeric type such as "x" falls back to 3, the same type used for
                    // unmatched crashes.
                    expType = Integer.parseInt(expTypeString);
                } catch (NumberFormatException e) {
                    expType = 3;
                }
            } else {
                Logger.d(TAG, "can not find " + EXP_TYPE);
                return null;
            }

            String expReason;
            if (jsonObject.has(EXP_REASON)) {
                expReason = jsonObject.getString(EXP_REASON);
            } else {
                Logger.d(TAG, "can not find " + EXP_REASON);
                return null;
            }

            typeInfo = new RMASRuleEntity(expName, expMsgKeyword, expStackKeyword, expType, expReason, "", "");
        } catch (JSONException e) {
            Logger.e(TAG, "failed to parse jsonArray for configure server. JSONException:", e);
            return null;
        }
        return typeInfo;
    }

    /**
     * Returns the value stored under RMASRulesInfo as a string for getRMASInfosFromJson to parse
     * as an array. An absent key or bad JSON gives "", which that parser turns into null.
     */
    private static String getRMASRules(String jsonStr) {
        try {
            JSONObject rulesObject = new JSONObject(jsonStr);
            if (rulesObject.has(RMAS_RULESINFO)) {
                return rulesObject.getString(RMAS_RULESINFO);
            } else {
                return "";
            }
        } catch (JSONException e) {
            Logger.e(TAG, "failed to parse jsonArray for configure server. JSONException:", e);
            return "";
        }
    }

    /**
     * A missing key or unparsable JSON gives 0. Since the stored version starts at 0, this never
     * triggers a reload.
     */
    private static int getRMASRulesVersion(String jsonStr) {
        try {
            JSONObject rulesObject = new JSONObject(jsonStr);
            if (rulesObject.has("version")) {
                String version = rulesObject.getString("version");
                return StringUtils.parseInt(version);
            } else {
                return 0;
            }
        } catch (JSONException e) {
            Logger.e(TAG, "failed to parse jsonArray for configure server. JSONException:", e);
            return 0;
        }
    }

    /**
     * initilization
     *
     * @param context the context used to open the event database
     */
    public static void init(Context context) {
        Logger.i(TAG, "init");
        // init exception tag table
        if (mHMSEventManager == null) {
            mHMSEventManager = HMSEventLogDatabaseManager.getInstance(context);
            mContext = context;
        }

        // initRMASRulesDb
        if (HmsProcUtils.isCoreProcess(context)) {
            initRMASRulesDb(context);
        }
    }

    public static void initRMASRulesDb(Context context) {
        mContext = context;

        String configJson = getConfigFromAsset(CONFIG_FILE_NAME, context);

        if (StringUtils.isEmpty(configJson)) {
            Logger.w(TAG, "cannot find " + CONFIG_FILE_NAME);
            return;
        }

        // first, get rules version , if newer , clear RMASRules, and
        // create new RMASRules based
        // rulesVersion
        int rulesVersion = getRMASRulesVersion(configJson);
        int dbRulesVersion = getDbRulesVersionFromSP();
        Logger.i(TAG, "rulesVersion is " + rulesVersion + " ; dbRulesVersion is " + dbRulesVersion);
        // Example: config version 5 and stored version 4 leads to clear, parse, insert, then
        // storing 5. Equal or lower config versions leave the table as it is.
        if (rulesVersion > dbRulesVersion) {

            // The table is cleared before parsing. If parsing then fails, the table stays empty
            // and the version is not advanced, so the next analysis sees a count of 0 and refills
            // it through reInitRMASRulesTable.
            mHMSEventManager.clearTable("RMASRules");
            List<RMASRuleEntity> rmasRuleEntityList = getRMASInfosFromJson(getRMASRules(configJson));
            if (rmasRuleEntityList == null) {
                Logger.i(TAG, "getRMASInfosFromJson list null ");
                return;
            }

            boolean isSucces = mHMSEventManager.insertRMASRulesList(rmasRuleEntityList);
            if (isSucces) {
                // The version is stored only after a successful insert, so a failed insert is
                // retried at the next init.
                setDbRulesVersionToSP(rulesVersion);
            }
        }
    }

    /**
     * Refills an emptied table from the same asset. It neither clears the table nor updates the
     * stored version, so a later initRMASRulesDb still decides on its own version comparison.
     */
    private static void reInitRMASRulesTable() {
        Logger.i(TAG, "eventDB reCreated, need reInit rulesTable");
        String configJson = getConfigFromAsset(CONFIG_FILE_NAME, mContext);

        if (StringUtils.isEmpty(configJson)) {
            Logger.w(TAG, "cannot find " + CONFIG_FILE_NAME);
            return;
        }

        List<RMASRuleEntity> rmasRuleEntityList = getRMASInfosFromJson(getRMASRules(configJson));
        if (rmasRuleEntityList == null) {
            Logger.i(TAG, "getRMASInfosFromJson list null ");
            return;
        }

        boolean isSucces = mHMSEventManager.insertRMASRulesList(rmasRuleEntityList);
        if (!isSucces) {
            Logger.i(TAG, "insertRMASRulesList failed ");
            return;
        }
    }

    /**
     * Writes 1 under coreCrash in the same preferences file that holds the rules version.
     */
    public static void saveCoreCrashToSP() {
        SpUtils.setValue(SpUtils.getSpref(ProfilerUtil.getProtectedContext(), UNCAUGHT_EXP_SPNAME), CORE_CRASH, 1);
    }

    private static void setDbRulesVersionToSP(int dbVersion) {
        SpUtils.setValue(SpUtils.getSpref(ProfilerUtil.getProtectedContext(), UNCAUGHT_EXP_SPNAME), RMAS_DB_VERSION,
                dbVersion);
    }
}
