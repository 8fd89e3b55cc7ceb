/*
 * Static helpers for the health code (epidemic prevention card) feature, grouped around four
 * flows: deciding from dictionary config, device model and device branch whether the card and its
 * float button may appear; keeping a downloaded JavaScript file loadable and in step with a
 * configured version; saving, finding and deleting the card record either through the TA managers
 * or the bank card database, depending on CommonUtil.isDeviceUnsupported(); and reporting events.
 * LOCK and jsFileDownloaded are shared, process-wide download state, while everything that must
 * survive a restart lives in UserCenterPreferences keys read and written by several methods here.
 * refreshFloatButtonSettings writes the cached JSON that canShowFloatButton reads, so it must run
 * first or the button stays hidden.
 */
package com.huawei.wallet.passcommon.business.epidemicprevention.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.FileUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.download.WalletDownloadFileManager;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.ControlPassGroupUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.QueryTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.EpidemicPreCardBackupRecoverOperator;
import com.huawei.wallet.passcommon.business.epidemicprevention.EpHealthCodeCacheManager;
import com.huawei.wallet.passcommon.business.epidemicprevention.callback.DownLoadFastEngineCallback;
import com.huawei.wallet.passcommon.business.epidemicprevention.callback.HealthCodeDownloadCallback;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.PropertiesUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class EpHealthCodeUtils {
    /**
     * Dictionary group passed to GetDicUtil.getDicData for every remote config value this class
     * reads, with the key chosen per call.
     */
    public static final String DIC_EP_HEALTH_CODE = "ep_health_code";
    public static final String EP_CARD_001001 = "epcard_001001";
    public static final String EP_CARD_002001 = "epcard_002001";
    public static final String EP_CARD_002002 = "epcard_002002";
    public static final String EP_CARD_002003 = "epcard_002003";
    public static final String EP_CARD_003001 = "epcard_003001";
    public static final String EP_CARD_003002 = "epcard_003002";
    public static final String EP_CARD_003003 = "epcard_003003";
    public static final String EP_CARD_003004 = "epcard_003004";
    public static final String EP_CARD_003005 = "epcard_003005";
    public static final String EP_CARD_003006 = "epcard_003006";
    public static final String EP_CARD_003007 = "epcard_003007";
    public static final String EP_CARD_003008 = "epcard_003008";
    public static final String EP_CARD_003009 = "epcard_003009";
    public static final String EP_CARD_003010 = "epcard_003010";
    public static final String EP_CARD_003011 = "epcard_003011";
    public static final String EP_CARD_003012 = "epcard_003012";
    public static final String EP_CARD_003013 = "epcard_003013";
    public static final String EP_CARD_003014 = "epcard_003014";
    public static final String EP_CARD_004001 = "epcard_004001";
    public static final String EVENT_ID_HEALTH_CODE = "event_id_health_code";
    /**
     * Codes handed to HealthCodeDownloadCallback.onResult; downloadJsFileAndNotify sends 0 on
     * success and 1 on failure.
     */
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_SECONDARY = 2;
    public static final int RESULT_SUCCESS = 0;
    public static final String LOG_TAG = "EpHealthCodeUtils";
    /**
     * Lowest FastSDKEngine version code accepted: a reported 120200000 is below it and counts as
     * unsupported, while 120300001 itself passes.
     */
    public static final int MIN_FAST_ENGINE_VERSION = 120300001;
    public static final String KEY_JS_FILE_VERSION = "js_file_version";
    /**
     * Preference key holding the configured JS version recorded at the last successful download;
     * isJsFileNeedUpdate compares the dictionary value against it.
     */
    public static final String KEY_EXIST_JS_FILE_VERSION = "exist_jsfile_ver";
    /**
     * Resolved under the app files directory by getJsFilePath; the cloud path below is appended to
     * the server base URL to build the download address.
     */
    public static final String JS_FILE_RELATIVE_PATH = "downloadJs/health_code_load.js";
    public static final String JS_FILE_CLOUD_PATH = "/SwipeCard/cloudRes/health_code_load.js";
    /**
     * Zero-length array used only as a monitor so that the delete and download paths never touch
     * the JS file and jsFileDownloaded at the same time.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Set after a verified download and cleared by deleteJsFile; it lives only in memory, so a new
     * process starts at false and downloads again once.
     */
    public static boolean jsFileDownloaded;

    /**
     * When CommonUtil.isDeviceUnsupported() is true the answer comes from the "license_ep_card"
     * pass group; otherwise it comes from the dictionary, device and shield checks in
     * isNonPaySupportEpCard.
     */
    public static boolean isSupportEpCard(Context context) {
        boolean isSupported;
        LogC.info(LOG_TAG, "isSupportEpCard start");
        if (CommonUtil.isDeviceUnsupported()) {
            LogC.info(LOG_TAG, "isSupportEpCard start isHuaweiPayPhone");
            isSupported = ControlPassGroupUtil.isPassGroupSupport(context, "license_ep_card");
        } else {
            LogC.info(LOG_TAG, "isSupportEpCard start isNotHuaweiPayPhone");
            isSupported = isNonPaySupportEpCard(context);
        }
        LogC.info(LOG_TAG, "isSupportEpCard end result = " + isSupported);
        return isSupported;
    }

    /**
     * Returns true only when the JS file already exists on disk and loads; in every other case it
     * starts a background download that reports through the callback and returns false, so callers
     * wait for onResult before using the script.
     */
    public static boolean checkOrDownloadJsFile(HealthCodeDownloadCallback healthCodeDownloadCallback) {
        LogC.info(LOG_TAG, "checkOrDownloadJsFile start");
        if (FileUtil.isFileExist(getJsFilePath())) {
            boolean loadResult = JsFileLoaderUtil.loadScriptFromPath(getJsFilePath());
            LogC.info(LOG_TAG, "checkOrDownloadJsFile loadJSFile result = " + loadResult);
            // A file that fails to load is deleted first; this resets jsFileDownloaded, which
            // would otherwise make the new download return at once without fetching anything.
            if (!loadResult) {
                deleteJsFile();
                startJsFileDownload(healthCodeDownloadCallback);
                return false;
            }
            // The usable copy is kept and a refresh runs silently with no callback; within one
            // process it fetches nothing if jsFileDownloaded is already set.
            if (isJsFileNeedUpdate()) {
                LogC.info(LOG_TAG, "checkOrDownloadJsFile need update jsfile");
                startJsFileDownload(null);
            }
            return true;
        }
        // No file yet: the caller gets false now and the outcome later through the callback.
        startJsFileDownload(healthCodeDownloadCallback);
        return false;
    }

    /**
     * Rebuilt on every call from the application context, so each caller agrees on the same
     * location.
     */
    @NotNull
    public static String getJsFilePath() {
        return PayCommonContext.getInstance().getContext().getFilesDir() + File.separator + JS_FILE_RELATIVE_PATH;
    }

    /**
     * Every gate must pass in order: not a tablet, config present, switch on and wallet version
     * supported, device model not blacklisted, and shield card enabled. Any failure, including
     * config that is not valid JSON, returns false.
     */
    public static boolean isNonPaySupportEpCard(Context context) {
        if (UiUtil.isPad(context)) {
            LogC.error(LOG_TAG, "isNonPaySupportEpCard not support pad");
            return false;
        }
        String epcardNonpaySupport = GetDicUtil.getDicData(DIC_EP_HEALTH_CODE, "epcard_nonpay_support");
        if (TextUtils.isEmpty(epcardNonpaySupport)) {
            LogC.error(LOG_TAG, "isNonPaySupportEpCard not config");
            return false;
        }
        try {
            BaseSwitch baseSwitch = new BaseSwitch(new JSONObject(epcardNonpaySupport));
            // BaseSwitch reads the parsed config; both the switch value and the wallet version
            // check must be true.
            if (!baseSwitch.isSwitchValue() || !baseSwitch.isSupportWalletVersion(context)) {
                LogC.error(LOG_TAG, "isNonPaySupportEpCard not support");
                return false;
            }
            String epCardNonPayBlackListStr = GetDicUtil.getDicData(DIC_EP_HEALTH_CODE, "epcard_nonpay_support_blacklist");
            if (isDeviceInBlacklist(epCardNonPayBlackListStr)) {
                LogC.error(LOG_TAG, "isNonPaySupportEpCard DeviceInBlacklist");
                return false;
            }
            // The shield card setting decides the result only after all the config checks have
            // passed.
            boolean shiledSupport = ShieldCardManager.getInstance(context).isShieldCardEnabled();
            LogC.info(LOG_TAG, "isNonPaySupportEpCard shiledSupport: " + shiledSupport);
            return shiledSupport;
        } catch (JSONException jsonException) {
            LogC.error(LOG_TAG, "isNonPaySupportEpCard JSONException");
            return false;
        }
    }

    /**
     * Takes a "|"-separated list of model names; an empty or null string means no blacklist and
     * returns false.
     */
    public static boolean isDeviceInBlacklist(String blacklistStr) {
        if (TextUtils.isEmpty(blacklistStr)) {
            return false;
        }
        String deviceModel = Build.MODEL;
        // For example, "ModelA|ModelB" splits into two names, and Build.MODEL must equal one of
        // them exactly, case included, to be blocked.
        String[] epCardBlackList = blacklistStr.split("\\|");
        // A string made only of separators, such as "||", splits to an empty array because
        // trailing empty parts are dropped, and it counts as blacklisted.
        if (epCardBlackList.length <= 0) {
            return true;
        }
        for (String blackModel : epCardBlackList) {
            if (TextUtils.equals(blackModel, deviceModel)) {
                LogC.error(LOG_TAG, "isDeviceInBlacklist device in blacklist = " + deviceModel);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the "is_show_float_button" dictionary entry as BaseSwitch JSON; true only when the
     * switch is on and the wallet version is supported, false when the entry is missing or fails
     * to parse.
     */
    public static boolean isShowFloatButton(Context context) {
        String url = GetDicUtil.getDicData(DIC_EP_HEALTH_CODE, "is_show_float_button");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            BaseSwitch baseSwitch = new BaseSwitch(new JSONObject(url));
            if (!baseSwitch.isSwitchValue() || !baseSwitch.isSupportWalletVersion(context)) {
                return false;
            }
            return true;
        } catch (JSONException jsonException) {
            LogC.error(LOG_TAG, "getFloatButtonSettings, json put isShowFloatButton exception");
            return false;
        }
    }

    /**
     * Inserts the card as a bank card database record and returns the insert result; on devices
     * where CommonUtil.isDeviceUnsupported() is true it writes nothing and reports success,
     * because that branch stores the card through updateTaCard instead.
     */
    public static boolean saveEpCardToDb(String name) {
        LogC.info(LOG_TAG, "saveEpCardToDb start");
        if (CommonUtil.isDeviceUnsupported()) {
            return true;
        }
        DBBankCardInfo cardInfo = new DBBankCardInfo();
        cardInfo.setAid("A0000003964D343D1052544141435383");
        // The same "issuer_id_epidemic" reference ID is what clearHealthCodeData passes to
        // removeCard, so the two calls must stay in step.
        cardInfo.setReferenceId("issuer_id_epidemic");
        cardInfo.setCardDesc(name);
        cardInfo.setBankIssuerId("issuer_id_epidemic");
        cardInfo.setDefault(false);
        cardInfo.setCardType(40);
        cardInfo.updateCardStatus(235);
        cardInfo.setLastTimestamp(System.currentTimeMillis());
        cardInfo.setCardGroup(40);
        return DBBankCardManager.getInstance(BaseCommonContext.getAppContext()).insertCard(cardInfo);
    }

    /**
     * Holds LOCK so that a delete cannot interleave with a download in progress, and clears the
     * flag so that the next downloadJsFile fetches again.
     */
    public static void deleteJsFile() {
        synchronized (LOCK) {
            FileUtil.deleteFileByPath(getJsFilePath());
            jsFileDownloaded = false;
        }
    }

    /**
     * Wipes the local traces of the card: quick access and auto-show preferences, the has-card
     * flag, the service card data, the stored card record, the JS file and the in-memory cache.
     * The "deleted" flag set here makes canShowFloatButton hide the button for a user who has no
     * card.
     */
    public static void clearHealthCodeData(boolean isHealthData) {
        UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext()).remove("key_health_quick_access_entry_sp");
        UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext()).remove("key_health_code_auto_show");
        // With isHealthData true the evoked flag is switched off through
        // WalletCommonCheckAuthManager; with false only the local preference copy is removed.
        if (isHealthData) {
            LogC.info(LOG_TAG, "removeCloudConfig");
            WalletCommonCheckAuthManager.getInstance(BaseCommonContext.getAppContext()).setSwitchCloudStatus(true, "isEvokedHealthCode", false);
        } else {
            LogC.info(LOG_TAG, "not removeCloudConfig");
            UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).remove("key_is_evoked_health_code_sp");
        }
        // Must be written whenever a card is removed, since canShowFloatButton checks it before
        // falling back to the new-user setting.
        UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putBoolean("is_have_health_code_and_delete_it", true);
        UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).remove("key_has_epidemic_prevention_card_sp");
        UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext()).putString("key_epidemic_card_servicecard_data_sp", "");
        // The card record is removed through the same branch that created it: the TA manager, or
        // the database via its reference ID.
        if (CommonUtil.isDeviceUnsupported()) {
            EpidemicTaManager.getInstance().deleteEpidemicCardInfo();
        } else {
            try {
                DBBankCardManager.getInstance(BaseCommonContext.getInstance().getContext()).removeCard("issuer_id_epidemic");
            } catch (WalletDBException exception) {
                LogC.error(LOG_TAG, "removeCard WalletDBException");
            }
        }
        // deleteJsFile takes LOCK, so this step waits for any download that is running.
        deleteJsFile();
        EpHealthCodeCacheManager.getInstance().clearCache();
    }

    /**
     * Same as clearHealthCodeData(true), which also switches off the evoked flag.
     */
    public static void clearAllHealthCodeData() {
        clearHealthCodeData(true);
    }

    /**
     * A true cached flag returns at once; otherwise it does the full lookup, which sets the flag
     * when a card is found. Nothing here ever sets the flag back to false.
     */
    public static boolean isHaveHealthCodeFromCache() {
        LogC.info(LOG_TAG, "isHaveHealthCodeFromCache start");
        if (UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).getBoolean("key_has_epidemic_prevention_card_sp", false)) {
            LogC.info(LOG_TAG, "isHaveHealthCodeFromCache end1 true");
            return true;
        }
        return isHaveHealthCode();
    }

    /**
     * When CommonUtil.isDeviceUnsupported() is true it needs a logged-in user and a TA card owned
     * by that same user; otherwise any pass of type "hwpass.license.epcard" counts. Each hit also
     * sets the cached has-card flag.
     */
    public static boolean isHaveHealthCode() {
        LogC.info(LOG_TAG, "isHaveHealthCode start");
        if (CommonUtil.isDeviceUnsupported()) {
            String userId = AccountManager.getInstance().getCurrentUserId(BaseCommonContext.getInstance().getContext());
            if (TextUtils.isEmpty(userId)) {
                LogC.info(LOG_TAG, "isHaveHealthCode not login");
                return false;
            }
            BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(BaseCommonContext.getAppContext()).queryCardByWalletId("A0000003964D343D1052544141435383");
            if (baseCardInfo != null) {
                // A card stored for a different account is treated as absent and does not set the
                // cached flag.
                if (!TextUtils.equals(userId, baseCardInfo.getUserId())) {
                    return false;
                }
                markHasEpCard();
                return true;
            }
        } else {
            // A null or empty pass list means there is no card.
            IPassManagerImpl passManager = new IPassManagerImpl();
            List<IPassData> iPassDataList = passManager.listPassDataByType("hwpass.license.epcard");
            boolean isExitHealthCode2 = !ListUtils.isEmpty(iPassDataList);
            LogC.info(LOG_TAG, "isHaveHealthCode iPassDataList = " + isExitHealthCode2);
            if (isExitHealthCode2) {
                markHasEpCard();
                return true;
            }
        }
        LogC.info(LOG_TAG, "isHaveHealthCode healthCode not exit");
        return false;
    }

    /**
     * Sets the flag that isHaveHealthCodeFromCache checks first; clearHealthCodeData removes it.
     */
    public static void markHasEpCard() {
        UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putBoolean("key_has_epidemic_prevention_card_sp", true);
    }

    /** Stores whether the health code (epidemic prevention card) exists, as markHasEpCard does. */
    public static void setHealthCodeExist(boolean isExist) {
        UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putBoolean("key_has_epidemic_prevention_card_sp", isExist);
    }

    /**
     * Returns false when no card is found. On the TA branch it reads the card's own default field;
     * otherwise it also needs a non-empty reference ID and defers to DefaultCardUtil.
     */
    public static boolean isEpCardDefaultCard(Context context) {
        boolean isDefaultCard = false;
        if (CommonUtil.isDeviceUnsupported()) {
            BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId("A0000003964D343D1052544141435383");
            if (baseCardInfo != null) {
                isDefaultCard = baseCardInfo.isDefault();
            }
        } else {
            BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).queryCardByWalletId("A0000003964D343D1052544141435383");
            // Without a reference ID DefaultCardUtil cannot be asked, so the result stays false.
            if (baseCardInfo != null && !TextUtils.isEmpty(baseCardInfo.getReferenceId())) {
                isDefaultCard = DefaultCardUtil.isDefaultCardRef(context, baseCardInfo.isDefault(), baseCardInfo.getReferenceId());
            }
        }
        LogC.info(LOG_TAG, "EpCard isDefaultCard isEpCardDefaultCard check result = " + isDefaultCard);
        return isDefaultCard;
    }

    /**
     * No configured version means no update is forced; otherwise any difference in the text counts
     * as an update.
     */
    public static boolean isJsFileNeedUpdate() {
        LogC.info(LOG_TAG, "isJSFileNeedUpdate enter");
        String configJSFileVer = GetDicUtil.getDicData(DIC_EP_HEALTH_CODE, KEY_JS_FILE_VERSION);
        LogC.info(LOG_TAG, "isJSFileNeedUpdate configJSFileVer = " + configJSFileVer);
        if (TextUtils.isEmpty(configJSFileVer)) {
            return false;
        }
        String existJSFileVer = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getString(KEY_EXIST_JS_FILE_VERSION, "");
        LogC.info(LOG_TAG, "isJSFileNeedUpdate existJSFileVer = " + existJSFileVer);
        // For example, a configured "3" against a stored "2" returns true, and so does "3" against
        // the "" default when no download has ever been recorded.
        return !TextUtils.equals(configJSFileVer, existJSFileVer);
    }

    /**
     * Rebuilds the cached float button settings unless a valid copy is under a day old. The JSON
     * holds the model-control result, the show flag and the time it was written, and
     * canShowFloatButton reads it later.
     */
    public static void refreshFloatButtonSettings(Context context) {
        if (context == null) {
            LogC.info(LOG_TAG, "getFloatButtonSettings, context is null");
            return;
        }
        String savedSettings = UserCenterPreferences.getInstance(context).getString("key_float_button_version_control", "");
        try {
            // Cached settings stay valid for one day
            if (!TextUtils.isEmpty(savedSettings) && System.currentTimeMillis() - new JSONObject(savedSettings).getLong("key_cache_validate_time") <= 86400000) {
                LogC.info(LOG_TAG, "getFloatButtonSettings, cachedValue is effective");
                return;
            }
        } catch (JSONException jsonException) {
            LogC.warn(LOG_TAG, "getFloatButtonSettings, JSONException ", false);
        }
        // For example, a copy saved at time T and checked at T + 90000000 ms is past the 86400000
        // ms limit, so it is replaced.
        JSONObject newSettings = new JSONObject();
        boolean isControlOpen = isFloatButtonSupported(context);
        boolean isShowFloatButton = isShowFloatButton(context);
        try {
            newSettings.put("key_float_button_new_models_control_result", isControlOpen);
            newSettings.put("key_is_show_float_button", isShowFloatButton);
            newSettings.put("key_cache_validate_time", System.currentTimeMillis());
        } catch (JSONException jsonException2) {
            LogC.error(LOG_TAG, "getFloatButtonSettings, json put isControlOpen exception");
        }
        // Written even if a put failed, in which case canShowFloatButton hits a missing key and
        // returns false.
        UserCenterPreferences.getInstance(context).putString("key_float_button_version_control", newSettings.toString());
    }

    /**
     * Checks run in order: region and child-account gate, then the cached settings from
     * refreshFloatButtonSettings, then model control. After that an existing card defers to the
     * user's quick access preference, a deleted card hides the button, and a new user follows the
     * configured show flag.
     */
    public static boolean canShowFloatButton(Context context) {
        if (!AccountComonUtil.isChina2() || AccountComonUtil.isChildAccount()) {
            LogC.error(LOG_TAG, "canShowFloatButton：floating button is available only for guest mode and chinese users and not child.");
            return false;
        }
        String savedSettings = UserCenterPreferences.getInstance(context).getString("key_float_button_version_control", "");
        if (TextUtils.isEmpty(savedSettings)) {
            LogC.error(LOG_TAG, "canShowFloatButton: cachedValue is empty");
            return false;
        }
        try {
            JSONObject settings = new JSONObject(savedSettings);
            boolean isSupportNewModelControl = settings.getBoolean("key_float_button_new_models_control_result");
            LogC.info(LOG_TAG, "canShowFloatButton: isSupportNewModelControl = " + isSupportNewModelControl);
            if (!isSupportNewModelControl) {
                return false;
            }
            // This runs the full card lookup, which may query the TA or the pass list, and not
            // only the cached flag.
            if (isHaveHealthCode()) {
                // When the preference is absent the default is true, so the button shows until the
                // user switches it off.
                boolean isCanShowFloatButton = UserCenterPreferences.getInstance(context).getBoolean("key_health_quick_access_entry_sp", true);
                LogC.info(LOG_TAG, "canShowFloatButton: isCanShowFloatButton = " + isCanShowFloatButton);
                return isCanShowFloatButton;
            }
            // Set by clearHealthCodeData, so a user who removed the card does not get the new-user
            // button.
            boolean isHaveHealthCodeAndDelete = UserCenterPreferences.getInstance(context).getBoolean("is_have_health_code_and_delete_it", false);
            LogC.info(LOG_TAG, "canShowFloatButton: isHaveHealthCodeAndDelete = " + isHaveHealthCodeAndDelete);
            if (isHaveHealthCodeAndDelete) {
                return false;
            }
            boolean isNewUserShowFloatButton = settings.getBoolean("key_is_show_float_button");
            LogC.info(LOG_TAG, "canShowFloatButton: isNewUserShowFloatButton = " + isNewUserShowFloatButton);
            return isNewUserShowFloatButton;
        } catch (JSONException jsonException) {
            LogC.warn(LOG_TAG, "canShowFloatButton: JSONException ", false);
            return false;
        }
    }

    public static boolean isJumpToFast() {
        return false;
    }

    /**
     * Runs the download on the thread pool and returns at once; the callback, if any, is invoked
     * on that worker thread.
     */
    public static void startJsFileDownload(final HealthCodeDownloadCallback healthCodeDownloadCallback) {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "download_js", () -> downloadJsFileAndNotify(healthCodeDownloadCallback));
    }

    /**
     * The version is recorded before the callback runs, so a callback that calls
     * isJsFileNeedUpdate already sees the new value. A null callback skips notification only.
     */
    public static void downloadJsFileAndNotify(HealthCodeDownloadCallback healthCodeDownloadCallback) {
        boolean downloadFile = downloadJsFile();
        if (downloadFile) {
            String jsFileVer = GetDicUtil.getDicData(DIC_EP_HEALTH_CODE, KEY_JS_FILE_VERSION);
            UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putString(KEY_EXIST_JS_FILE_VERSION, jsFileVer);
            LogC.info(LOG_TAG, "downloadJsFile success jsver = " + jsFileVer);
        }
        if (healthCodeDownloadCallback == null) {
            return;
        }
        if (downloadFile) {
            healthCodeDownloadCallback.onResult(0);
        } else {
            healthCodeDownloadCallback.onResult(1);
        }
    }

    /**
     * Blocks other downloads and deletes on LOCK for the whole retry loop. If jsFileDownloaded is
     * already set it returns true without any network call.
     */
    public static boolean downloadJsFile() {
        synchronized (LOCK) {
            if (!jsFileDownloaded) {
                LogC.info(LOG_TAG, "downloadFile start");
                WalletDownloadFileManager downloadFileManager = new WalletDownloadFileManager("downloadJs");
                String downloadUrl = ServerConstant.getBaseUrl() + JS_FILE_CLOUD_PATH;
                int result;
                int index = 0;
                // Up to three attempts, each one replacing any previous file
                while (true) {
                    if (index >= 3) {
                        break;
                    }
                    index++;
                    boolean deleteResult = FileUtil.deleteFileByPath(getJsFilePath());
                    LogC.info(LOG_TAG, "deleteOldJsResult is " + deleteResult);
                    result = downloadFileManager.downloadFileToPath(downloadUrl, getJsFilePath());
                    // A download counts only when the manager returns 0 and the saved file reads
                    // back non-empty; otherwise the loop tries again.
                    if (result == 0 && !TextUtils.isEmpty(JsFileLoaderUtil.readFromFilePath(getJsFilePath()))) {
                        LogC.info(LOG_TAG, "downloadFile end return true result is " + result);
                        jsFileDownloaded = true;
                        return true;
                    }
                }
                LogC.info(LOG_TAG, "downloadFile end return false");
                // Reached after three failed attempts; the flag stays false, so a later call
                // starts fresh.
                return false;
            }
            LogC.info(LOG_TAG, "downloadJsFile isJsFileDownloaded");
            return true;
        }
    }

    /**
     * The version code is read from the "com.huawei.fastapp" package and compared against
     * MIN_FAST_ENGINE_VERSION.
     */
    public static boolean isFastEngineVersionSupported() {
        boolean isSupported = true;
        int fastVersion = FastSDKEngine.getVersionCode(BaseCommonContext.getAppContext(), "com.huawei.fastapp");
        LogC.info(LOG_TAG, "isFastEngineVersionSupportHealthCode, fastVersion = " + fastVersion);
        if (fastVersion < MIN_FAST_ENGINE_VERSION) {
            isSupported = false;
        }
        return isSupported;
    }

    /**
     * The upgrade URL is read from the "cfg.properties" asset; the outcome arrives later through
     * onFastEngineDownloaded.
     */
    public static void downloadFastEngine(DownLoadFastEngineCallback callback) {
        Context context = BaseCommonContext.getInstance().getContext();
        FastSDKEngine.downloadEngine(context, PropertiesUtil.readAssetProperty(context, "cfg.properties", "url_fast_application_upgrade"),
                result -> onFastEngineDownloaded(callback, result));
    }

    /**
     * Result 0 calls success; any other value is passed to onProgress as is. A null callback only
     * logs.
     */
    public static void onFastEngineDownloaded(DownLoadFastEngineCallback downLoadFastEngineCallback, int result) {
        LogC.info(LOG_TAG, "downLoadFastEngine, downloadEngine i = " + result);
        if (result == 0 && downLoadFastEngineCallback != null) {
            downLoadFastEngineCallback.success();
        } else if (downLoadFastEngineCallback != null) {
            downLoadFastEngineCallback.onProgress(result);
        }
    }

    /**
     * Same gates as isNonPaySupportEpCard but with the float button keys, and without the tablet
     * or shield card checks.
     */
    public static boolean isNonPaySupportEpFloatBtn(Context context) {
        String epcardNonpaySupport = GetDicUtil.getDicData(DIC_EP_HEALTH_CODE, "epcard_floatbtn_nonpay_support");
        if (TextUtils.isEmpty(epcardNonpaySupport)) {
            LogC.error(LOG_TAG, "isNonPaySupportEpFloatBtn not config");
            return false;
        }
        try {
            BaseSwitch baseSwitch = new BaseSwitch(new JSONObject(epcardNonpaySupport));
            if (!baseSwitch.isSwitchValue() || !baseSwitch.isSupportWalletVersion(context)) {
                LogC.error(LOG_TAG, "isNonPaySupportEpFloatBtn not support");
                return false;
            }
            String epCardNonPayBlackListStr = GetDicUtil.getDicData(DIC_EP_HEALTH_CODE, "epcard_floatbtn_nonpay_support_blacklist");
            if (isDeviceInBlacklist(epCardNonPayBlackListStr)) {
                return false;
            }
            return true;
        } catch (JSONException jsonException) {
            LogC.error(LOG_TAG, "isNonPaySupportEpFloatBtn JSONException");
            return false;
        }
    }

    /**
     * This is the model-control result stored by refreshFloatButtonSettings, taken from the pass
     * group on one device branch and from dictionary config on the other.
     */
    public static boolean isFloatButtonSupported(Context context) {
        if (CommonUtil.isDeviceUnsupported()) {
            return ControlPassGroupUtil.isPassGroupSupport(context, "license_health_code_float_button");
        }
        return isNonPaySupportEpFloatBtn(context);
    }

    /**
     * Runs only when CommonUtil.isDeviceUnsupported() is true. An existing synced card removes the
     * promo item and stops early unless the TA says the card info needs an update; otherwise a
     * fresh card record is built from the current account and added.
     */
    public static void updateTaCard(String name) {
        if (!CommonUtil.isDeviceUnsupported()) {
            return;
        }
        Context context = BaseCommonContext.getInstance().getContext();
        LogC.debug(LOG_TAG, "updateTA start", false);
        // The promo entry for this pass type is removed and its deletion recorded, whichever path
        // follows.
        if (EpidemicTaManager.getInstance().syncCardInfoWithAccount()) {
            LogC.debug(LOG_TAG, "updateTA Epidemic is exist", false);
            PromoCardOperate.deletePromoItem("hwpass.license.epcard");
            UserCenterCommonBasePreferences.getInstance(context).putBoolean("key_epidemic_promo_card_delete_sp", true);
            if (!EpidemicTaManager.getInstance().isNeedUpdateCardInfo()) {
                return;
            }
        }
        // Both the AID and the reference ID take the same constant, which is the wallet ID that
        // isHaveHealthCode and isEpCardDefaultCard query.
        TACardInfo taCardInfo = new TACardInfo();
        taCardInfo.setBankIssuerId("issuer_id_epidemic");
        taCardInfo.setAid("A0000003964D343D1052544141435383");
        taCardInfo.setBankProductId(name);
        taCardInfo.setCardGroup(40);
        taCardInfo.updateCardStatus(2);
        taCardInfo.setDefault(false);
        taCardInfo.setUserId(AccountManager.getInstance().getUserId2());
        taCardInfo.setReferenceId("A0000003964D343D1052544141435383");
        String currentLoginUserName = AccountManager.getInstance().getAccountInfo2().getAccountName();
        taCardInfo.setUserName(currentLoginUserName);
        taCardInfo.setCardType(601);
        taCardInfo.setCardArt(currentLoginUserName);
        taCardInfo.setPassType("hwpass.license.epcard");
        taCardInfo.setTitle(context.getResources().getString(R.string.swipecard_epidemic_prevention_card));
        taCardInfo.setCardName(context.getResources().getString(R.string.swipecard_epidemic_prevention_card));
        taCardInfo.setLastTimestamp(System.currentTimeMillis());
        boolean isSuccessUpdateTA = EpidemicTaManager.getInstance().addEpidemicCardInfo(taCardInfo);
        LogC.info(LOG_TAG, "updataTA end， isSuccessUpdateTA = " + isSuccessUpdateTA);
        // The promo cleanup repeats only when the add succeeds, so a failed add leaves the promo
        // item for a later call.
        if (isSuccessUpdateTA) {
            PromoCardOperate.deletePromoItem("hwpass.license.epcard");
            UserCenterCommonBasePreferences.getInstance(context).putBoolean("key_epidemic_promo_card_delete_sp", true);
        }
    }

    /**
     * Returns the same list reference it was given, with nothing filtered or copied.
     */
    public static List<IPassData> filterEpPassList(Context context, List<IPassData> passDataList) {
        return passDataList;
    }

    /**
     * Sends one event under EVENT_ID_HEALTH_CODE, with type as the parameter name and time as its
     * value.
     */
    public static void reportEvent(String type, String time) {
        ReportUtil.newBuilder(EVENT_ID_HEALTH_CODE).report().setContext(BaseCommonContext.getAppContext()).addParam(type, time).send();
    }

    /**
     * Opens the health code application link from the reserve info for referenceId with a VIEW
     * intent, waiting for a result under requestCode; it returns silently when there is no reserve
     * info or the link is empty.
     */
    public static void jumpToFastApp(Activity activity, String referenceId, int requestCode) {
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(activity, referenceId);
        if (reserveInfo == null) {
            LogC.error(LOG_TAG, "jumpToFastApp: reserveInfo is null");
            return;
        }
        String jumpUrl = reserveInfo.getApplyHealthCodeFastAppLink();
        if (TextUtils.isEmpty(jumpUrl)) {
            LogC.error(LOG_TAG, "jumpToFastApp: jumpUrl is empty");
            return;
        }
        SafeStartActivityUtil.startActivityForResultPlain(activity, new Intent("android.intent.action.VIEW", Uri.parse(jumpUrl)), requestCode);
    }

    public static boolean isBackupRecoverEnabled() {
        return false;
    }

    public static void recordEpEvent(int type, String name, long time) {
    }

    /**
     * Returns false when backup recovery is off; otherwise it returns true once the query has been
     * started, not when the restore has finished.
     */
    public static boolean restoreEpCardFromBackup(Context context) {
        if (!isBackupRecoverEnabled()) {
            return false;
        }
        // The operator restores the card from the trusteeship records the query hands it.
        QueryTrusteeshipPassManager queryManager = new QueryTrusteeshipPassManager();
        // The callback is registered before the query starts so that the operator receives its
        // results.
        queryManager.addCallback(new EpidemicPreCardBackupRecoverOperator(context, true));
        queryManager.queryTrusteeshipPassByType("hwpass.license.epcard", "all", context);
        return true;
    }

    /**
     * Passes "0" as the process time.
     */
    public static void recordEventWithDefaultCode(String eventId, String errorCode) {
        recordEventWithCode(eventId, errorCode, "0");
    }

    public static void recordEventWithCode(String eventId, String errorCode, String processTime) {
    }

    public static void recordEventWithExtra(String eventId, String errorMsg, String extra) {
    }

    public static void reportBiEvent(String eventId, String desc) { reportEvent(eventId, desc); }
    public static void reportOperation(String eventId, String desc) { reportEvent(eventId, desc); }
    public static void recordEvent(String eventId, String desc) { reportEvent(eventId, desc); }
    public static void reportClickEvent(String eventId, String desc) { reportEvent(eventId, desc); }
    /**
     * The code and the description are joined into one value: code "0" with "ok" is sent as
     * "0:ok".
     */
    public static void reportBiResult(String eventId, String desc, String resultCode) { reportEvent(eventId, resultCode + ":" + desc); }
    /**
     * These aliases forward unchanged; the overloads without a Context use the application
     * context.
     */
    public static boolean isHealthCodeEnabled(Context context) { return isSupportEpCard(context); }
    public static boolean isHealthCodeSupported(Context context) { return isSupportEpCard(context); }
    public static boolean isHealthCodeEnabled() { return isSupportEpCard(BaseCommonContext.getAppContext()); }
    public static boolean isSupportEpHealthCode() { return isSupportEpCard(BaseCommonContext.getAppContext()); }
    public static boolean isServiceSupported() { return isSupportEpCard(BaseCommonContext.getAppContext()); }
    public static boolean isShowHealthCode() { return isShowFloatButton(BaseCommonContext.getAppContext()); }
    public static boolean hasHealthCodeFloatButton(Context context) { return isShowFloatButton(context); }
    public static boolean isDefaultCard(Context context) { return isEpCardDefaultCard(context); }
    public static boolean checkHealthCodeDownload(HealthCodeDownloadCallback callback) { return checkOrDownloadJsFile(callback); }

    /** Guides the user to download the quick-app engine the health code runs in. */
    public static void guideDownload(DownLoadFastEngineCallback callback) {
        downloadFastEngine(callback);
    }

    /** The user switched the health code quick access entry off (see canShowFloatButton). */
    public static boolean isHealthCodeDisabled() {
        // The preference defaults to true, so an unset value means the entry is not disabled and
        // this returns false.
        return !UserCenterPreferences.getInstance(BaseCommonContext.getAppContext())
                .getBoolean("key_health_quick_access_entry_sp", true);
    }
}
