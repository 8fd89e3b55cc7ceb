/*
 * Keeps the package name, accepted signing hashes and jump targets for a pre-bundled curve app in
 * static fields, and decides whether its card can be offered. initAsync first fills the fields
 * from the "curve_sp" SharedPreferences file, using the DEFAULT_ constants for keys with no stored
 * value. It then queues parseDicConfig on a thread pool, which reads the "Curve"/"UtilConfig"
 * dictionary JSON, replaces the fields and writes them back through saveToPrefs. Only a fully
 * parsed config sets initialized, so an empty or broken fetch leaves stored or default values in
 * place and a later initAsync can queue another fetch. isCurveCardAvailable starts this loading on
 * demand before it checks the download state, the install hash and the local cards.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.AppDownManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CurveUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurvePreBundleUtil {
    /**
     * Each CURVE_ key below is both the field name read from the dictionary JSON and the
     * SharedPreferences key under which parseDicConfig stores the parsed value.
     */
    public static final String CURVE_PACKAGE_HASH = "CURVE_PACKAGE_HASH";
    public static final String CURVE_PACKAGE_NAME = "CURVE_PACKAGE_NAME";
    public static final String CURVE_SP = "curve_sp";
    public static final String KEY_ADD_COMPONENT_NAME = "CURVE_ADD_COMPONENT_NAME";
    public static final String KEY_ADD_FUNDING_CARD_ACTION = "CURVE_ADD_FUNDING_CARD_ACTION";
    public static final String KEY_ADD_VIEW_CARD_ACTION = "CURVE_ADD_VIEW_CARD_ACTION";
    public static final String KEY_CARD_DETAIL_ACTION = "CURVE_CARD_DETAIL_ACTION";
    public static final String KEY_INSIGHT_ACTION = "CURVE_INSIGHT_ACTION";
    public static final String KEY_JUMP_INTENT = "CURVE_JUMP_INTENT";
    public static final String KEY_OPENCARD_ACTION = "CURVE_OPENCARD_ACTION";
    public static final String KEY_SWIPE_ACTION = "CURVE_SWIPE_ACTION";
    public static final String TAG = CurveUtil.class.getSimpleName();
    /**
     * This DEFAULT_ value and those below are what loadFromPrefs yields for a key the prefs file
     * does not hold yet, that is, before any parseDicConfig has saved.
     */
    public static final String DEFAULT_PACKAGE_NAME = "com.imaginecurve.curve.prd";

    // 默认内容
    public static final String DEFAULT_OPENCARD_ACTION = "curve://curvePay";
    public static final String DEFAULT_SWIPE_ACTION = "curve_huawei://curvePay";
    public static final String DEFAULT_INSIGHT_ACTION = "curve://insights";
    public static final String DEFAULT_CARD_DETAIL_ACTION = "curve://account/cardDetails";
    public static final String DEFAULT_ADD_FUNDING_CARD_ACTION = "curve://addCard";
    public static final String DEFAULT_ADD_VIEW_CARD_ACTION = "curve://wallet/payment";
    public static final String DEFAULT_ADD_COMPONENT_NAME = "com.curve.curvepay.presentation.navigation.CurvePayNavigationActivity";

    /**
     * Accepted signature set used until a saved config supplies its own list; it reaches
     * PackageUtil.isAppInstalledWithHash through packageHash.
     */
    public static final Set<String> DEFAULT_HASH_SET = new HashSet<>(Collections.singletonList("8D5B3F8424D18558320617B4F6F0DC2052D3BDB550C75DD47A4F8807B10C22AE"));
    public static String packageName;
    /**
     * parseDicConfig replaces this set as a whole instead of editing it, so a reader sees either
     * the old set or the complete new one.
     */
    public static volatile Set<String> packageHash;

    /**
     * Jump targets for other code, filled by loadFromPrefs and then overwritten by parseDicConfig.
     */
    public static String opencardAction;
    public static String swipeAction;
    public static String insightAction;
    public static String cardDetailAction;
    public static String addFundingCardAction;
    public static String addViewCardAction;
    public static String addComponentName;

    /**
     * Set only after parseDicConfig has parsed and saved every field; once true, initAsync and
     * loadFromPrefs return at once.
     */
    public static boolean initialized = false;
    /**
     * Stops initAsync from queuing a second parse while one is pending; parseDicConfig clears it
     * as soon as it starts.
     */
    public static boolean initScheduled = false;
    /**
     * While true, isCurveCardAvailable returns cachedResult without running any check.
     */
    public static boolean cacheValid = false;
    public static boolean cachedResult = true;

    // 只设置一次nfc默认
    public static boolean isNfcDefaultSetOnce() {
        // False until markNfcDefaultSetOnce has stored the "setNfcDefaultOnce" flag in
        // NFCPreferences.
        return NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getBoolean("setNfcDefaultOnce", false);
    }

    /**
     * Persists the flag, so isNfcDefaultSetOnce returns true from then on.
     */
    public static void markNfcDefaultSetOnce() {
        NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putBoolean("setNfcDefaultOnce", true);
    }

    // 预埋曲线部分
    public static void initAsync() {
        if (initialized) {
            return;
        }
        // Prefs are loaded synchronously even if a parse is already queued, so callers have stored
        // or default values right away.
        loadFromPrefs();

        if (initScheduled) {
            return;
        }
        // Set before submitting, so repeated calls while the task waits do not queue it again.
        initScheduled = true;
        ThreadPoolFactory.execute(10010, CurveUtil.class.getName(), "curveInit", CurvePreBundleUtil::parseDicConfig);
    }

    /**
     * 判断曲线版本是否可用
     * @return 应用已下载，或已安装签名匹配的曲线应用且存在曲线卡时返回true
     */
    public static boolean isCurveCardAvailable() {
        if (cacheValid) {
            return cachedResult;
        }
        // Ensures packageName and packageHash hold at least stored or default values before they
        // are used below.
        if (!initialized) {
            initAsync();
        }
        // A downloaded app counts as available with no hash or card check.
        if (AppDownManager.getInstance(BaseCommonContext.getAppContext()).isAppDownloaded()) {
            cachedResult = true;
            return true;
        }

        // Otherwise both must hold: the package is installed with a signature in packageHash, and
        // a local card has issuer id "curvecard". Example: the app is installed with a matching
        // hash but there is no such card, so the result is false.
        cachedResult = PackageUtil.isAppInstalledWithHash(packageName, packageHash)
                && FinancialBankCardUtil.hasCurveCard(BaseCommonContext.getAppContext());
        return cachedResult;
    }

    public static void parseDicConfig() {
        // The empty default means a missing dictionary entry ends in the early return below.
        String json = GetDicUtil.getDicValue("Curve", "UtilConfig", "");
        // Cleared before parsing, so a later initAsync can queue a new attempt even if this one
        // fails.
        initScheduled = false;
        if (TextUtils.isEmpty(json)) {
            LogC.error(TAG, "CurveUtil json is not exist");
            return;
        }
        // Same class lock as the static synchronized loadFromPrefs, so a prefs load cannot
        // interleave with these assignments.
        synchronized (CurvePreBundleUtil.class) {
            try {
                JSONObject config = new JSONObject(json);
                // getString and getJSONArray throw JSONException on a missing key. Fields assigned
                // before that key keep their new values, nothing is saved and initialized stays
                // false.
                packageName = config.getString(CURVE_PACKAGE_NAME);

                JSONArray hashArr = config.getJSONArray(CURVE_PACKAGE_HASH);
                // Built locally and assigned once, so packageHash is never seen half filled.
                Set<String> newHash = new HashSet<>();
                for (int i = 0; i < hashArr.length(); i += 1) {
                    newHash.add(hashArr.getString(i));
                }
                packageHash = newHash;

                JSONObject intents = config.getJSONObject(KEY_JUMP_INTENT);
                opencardAction = intents.getString(KEY_OPENCARD_ACTION);
                swipeAction = intents.getString(KEY_SWIPE_ACTION);
                insightAction = intents.getString(KEY_INSIGHT_ACTION);
                cardDetailAction = intents.getString(KEY_CARD_DETAIL_ACTION);
                addFundingCardAction = intents.getString(KEY_ADD_FUNDING_CARD_ACTION);
                addViewCardAction = intents.getString(KEY_ADD_VIEW_CARD_ACTION);
                addComponentName = intents.getString(KEY_ADD_COMPONENT_NAME);

                // Saved before initialized is set, so the next start's loadFromPrefs reads these
                // values.
                saveToPrefs();
                initialized = true;
                LogC.info(TAG, "CurveUtil Initialized.");
            } catch (JSONException e) {
                LogC.error(TAG, "CurveUtil json decode error");
            }
        }
    }

    /**
     * Fills every config field from the prefs file, each falling back to its DEFAULT_ constant; it
     * does nothing after a successful parse, so it cannot overwrite fresher values.
     */
    public static synchronized void loadFromPrefs() {
        if (initialized) {
            return;
        }
        SharedPreferences sharedPreferences = BaseCommonContext.getAppContext().getSharedPreferences(CURVE_SP, Context.MODE_PRIVATE);
        packageName = sharedPreferences.getString(CURVE_PACKAGE_NAME, DEFAULT_PACKAGE_NAME);
        packageHash = sharedPreferences.getStringSet(CURVE_PACKAGE_HASH, DEFAULT_HASH_SET);

        opencardAction = sharedPreferences.getString(KEY_OPENCARD_ACTION, DEFAULT_OPENCARD_ACTION);
        swipeAction = sharedPreferences.getString(KEY_SWIPE_ACTION, DEFAULT_SWIPE_ACTION);
        insightAction = sharedPreferences.getString(KEY_INSIGHT_ACTION, DEFAULT_INSIGHT_ACTION);
        cardDetailAction = sharedPreferences.getString(KEY_CARD_DETAIL_ACTION, DEFAULT_CARD_DETAIL_ACTION);
        addFundingCardAction = sharedPreferences.getString(KEY_ADD_FUNDING_CARD_ACTION, DEFAULT_ADD_FUNDING_CARD_ACTION);
        addViewCardAction = sharedPreferences.getString(KEY_ADD_VIEW_CARD_ACTION, DEFAULT_ADD_VIEW_CARD_ACTION);
        addComponentName = sharedPreferences.getString(KEY_ADD_COMPONENT_NAME, DEFAULT_ADD_COMPONENT_NAME);
    }

    /**
     * Writes all nine fields through one editor; apply() updates the in-memory prefs at once and
     * writes to disk in the background. It is called from parseDicConfig while the class lock is
     * held.
     */
    public static void saveToPrefs() {
        Context context = BaseCommonContext.getAppContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(CURVE_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(CURVE_PACKAGE_NAME, packageName);
        editor.putStringSet(CURVE_PACKAGE_HASH, packageHash);
        editor.putString(KEY_OPENCARD_ACTION, opencardAction);
        editor.putString(KEY_SWIPE_ACTION, swipeAction);
        editor.putString(KEY_INSIGHT_ACTION, insightAction);
        editor.putString(KEY_CARD_DETAIL_ACTION, cardDetailAction);
        editor.putString(KEY_ADD_FUNDING_CARD_ACTION, addFundingCardAction);
        editor.putString(KEY_ADD_VIEW_CARD_ACTION, addViewCardAction);
        editor.putString(KEY_ADD_COMPONENT_NAME, addComponentName);

        editor.apply();
    }
}
