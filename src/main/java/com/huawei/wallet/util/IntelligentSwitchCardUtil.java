/*
 * Decides which stored NFC cards the phone's NFC service may switch between on its own, and pushes
 * that choice and its tuning parameters to the service. Cloud dictionary config and server switch
 * queries are parsed into TA system info and preferences. setCanBeAutoActivateAids then builds a
 * recommended list (one access card, one traffic card, the eligible white cards), formats it as a
 * pipe-separated aid string with type suffixes, writes it to the service and the TA, and may
 * change the default card. The on/off state is kept in a preference, in the TA and in the static
 * switchStatusCache guarded by SWITCH_CACHE_LOCK. Three single-permit semaphores keep at most one
 * background query of each cloud switch running, and a block of one-line aliases at the end
 * forwards to the core methods.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.support.api.entity.location.offlinelocation.HwCellInfo;
import com.huawei.hms.support.api.location.common.OfflineLocationUtil;
import com.huawei.location.lite.common.util.GsonUtil;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.RecommandIssuerInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.impl.QuerySpecificFenceConfigTask;
import com.huawei.server.uniwallet.request.QuerySpecificFenceConfigRequest;
import com.huawei.server.uniwallet.response.QuerySpecificFenceConfigResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.base.common.grs.ModuleUtil;
import com.huawei.wallet.base.pass.server.issue.QueryIntelligentBasedLocationSwitchTask;
import com.huawei.wallet.base.pass.server.issue.QueryIntelligentFenceSwitchTask;
import com.huawei.wallet.base.pass.server.issue.QueryIntelligentSwitchTask;
import com.huawei.wallet.base.utils.CarKeyConstantUtil;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.card.SpecificFenceItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.kit.aidl.util.KitJsonUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.smartswipe.QueryNfcConfigTask;
import com.huawei.wallet.smartswipe.SmartSwipeState;
import com.huawei.wallet.smartswipe.card.CircleGeoFence;
import com.huawei.wallet.smartswipe.card.SmartAccessCard;
import com.huawei.wallet.smartswipe.card.SmartCard;
import com.huawei.wallet.smartswipe.card.SmartWhiteCard;
import com.huawei.wallet.smartswipe.config.AccessCardFenceParam;
import com.huawei.wallet.smartswipe.config.AccessCardPoiParam;
import com.huawei.wallet.smartswipe.config.NfcAutoSwitchSysCfg;
import com.huawei.wallet.smartswipe.tlv.TlvMsg;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.unionpay.tsmservice.mi.request.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentSwitchCardUtil {
    /**
     * Action of the in-app local broadcast built by transmitLocalBroadcast; the intent is pinned
     * to this app's package and carries the three AID_UPLOAD_KEY_* extras.
     */
    public static final String ACTION_AID_UPLOAD_INTER = "com.android.nfc_extras.action.AID_UPLOAD_INTER";

    /**
     * Preference key under which getTrafficCardControlMode stores the last parsed traffic mode; it
     * is read back when the cloud config string is empty.
     */
    public static final String TRAFFIC_CARD_CONTROL_MODE_KEY = "key_traffic_card_control_mode";

    /**
     * Item name paired with CLOUD_SWITCH_CONFIG_KEY in the dictionary lookups that return the
     * cloud switch config JSON.
     */
    public static final String SWITCH_INFO_KEY = "switch_info";

    /**
     * User-center preference flag; isFirstLoginWallet reads it with true as the default, so an
     * install that never saved it counts as a first login.
     */
    public static final String USER_FIRST_LOGIN_WALLET_KEY = "user_first_login_wallet";

    /**
     * Preference key holding the epoch millis of the last NFC config fetch that returned a
     * response; updateCloudConfig fetches again only one day after it.
     */
    public static final String CLOUD_CONFIG_LAST_UPDATE_TIME_KEY = "smart_swipe_cloud_config_last_update_time";

    /**
     * Pass status key read by updateAccessCardPoiSupport; a status of CONTROL_FLAG_NONE or
     * CONTROL_FLAG_ALL_SUPPORTED saves the access card POI group flag.
     */
    public static final String ACCESS_CARD_POI_KEY = "access_card_poi";

    /**
     * Beacon fence aid lifetime: 1000 * 60 * 30 = 1,800,000 ms, thirty minutes; getBeaconFenceAid
     * removes entries older than this.
     */
    public static final long BEACON_AID_VALID_DURATION_MILLIS = 1000 * 60 * 30;

    /**
     * Pass status value that queryCloudIntelligentSwitchSupport and updateAccessCardPoiSupport
     * treat as supported, just like CONTROL_FLAG_ALL_SUPPORTED.
     */
    public static final int CONTROL_FLAG_NONE = 0x00000000;

    /**
     * 0xFFFFFFFE has every bit set except bit 0, which is -2 as a signed Java int; it compares
     * equal to a returned status of -2.
     */
    public static final int CONTROL_FLAG_ALL_SUPPORTED = 0xFFFFFFFE;

    /**
     * switch status cache value: switch on.
     */
    public static final int SWITCH_CACHE_ON = 1;

    /**
     * switch status cache value: switch off.
     */
    public static final int SWITCH_CACHE_OFF = 2;

    /**
     * Delay in ms before setIntelligentSwitchStatus syncs the switch state to the server.
     */
    public static final int SYNC_DELAY_MILLIS = 3000;

    /**
     * Dictionary name read with LOCATION_RADIUS_ITEM_KEY by setCardListLocationCfg for the POI
     * fence radius; an empty answer falls back to 1000.
     */
    public static final String LOCATION_RADIUS_NAME_KEY = "location_radius_name";

    /**
     * Tag of every log line here, also passed as the tag when work is posted to ThreadPoolFactory.
     */
    public static final String LOG_TAG = "IntelligentSwitchCardUtil";

    public static final String LOCATION_RADIUS_ITEM_KEY = "location_radius_item";

    /**
     * 60 * 1000 = 60,000 ms; setIntelligentSwitchCardWhiteList skips writing an unchanged aid
     * string again within this window.
     */
    public static final int ONE_MINUTE_MILLIS = 60 * 1000;

    /**
     * Pass status key read by queryCloudIntelligentSwitchSupport when no server sync is requested.
     */
    public static final String CLOUD_SUPPORT_SWITCH_KEY = "support_cloud_intelligent_switch";

    /**
     * Per-pass field read through buildPassUrl: VALUE_FALSE disables an access card's fences
     * (usage -1), VALUE_TRUE builds fences from its POI fields, any other text or null uses the
     * configured fences.
     */
    public static final String ACCESS_CARD_FENCE_ENABLE_KEY = "accessCardFenceEnable";

    /**
     * Base name of the POI fields: setCardListLocationCfg reads this name and then accessCardPOI1
     * to accessCardPOI4.
     */
    public static final String ACCESS_CARD_POI_FIELD = "accessCardPOI";

    /**
     * Pass field flag values; they are compared as VALUE_TRUE.equals(x), so null or any other text
     * matches neither flag and takes the third branch.
     */
    public static final String VALUE_TRUE = "1";

    public static final String VALUE_FALSE = "0";

    /**
     * set card default reason code.
     */
    public static final int SET_DEFAULT_SOURCE_FENCE = 5;

    /**
     * Prefix of aids that the formatting, default-aid and no-need checks map to, or accept in
     * place of, the fixed ccc aid.
     */
    public static final String AID_PREFIX_SUB = "SUB";

    /**
     * HIANALYTICS_EVENT_NAME string constant
     */
    public static final String HIANALYTICS_EVENT_NAME = "IntelligentSwitchCard";

    /**
     * extra keys of the local broadcast ACTION_AID_UPLOAD_INTER.
     */
    public static final String AID_UPLOAD_KEY_TARGET_AID = "AID_UPLOAD_LOCAL_BROADCAST_KEY_TARGET_AID";

    /**
     * The value under this key is the int status extra from the incoming intent, -1 when it was
     * absent.
     */
    public static final String AID_UPLOAD_KEY_TARGET_AID_RESULT = "AID_UPLOAD_LOCAL_BROADCAST_KEY_TARGET_AID_RESULIT";

    /**
     * The value is an ArrayList of aid strings, never null: an empty list is put when the incoming
     * intent has none.
     */
    public static final String AID_UPLOAD_KEY_SUGGESTED_AID_LIST = "AID_UPLOAD_LOCAL_BROADCAST_KEY_SUGGESTED_AID_LIST";

    /**
     * Issuer id of white cards whose fingerprint need follows the one-card preference in
     * needVerifyFingerPrint; getRecommendWhiteCardList drops such cards when they need a
     * fingerprint.
     */
    public static final String ALL_POWERFUL_PASS_TYPE = "card_allpowerful";

    /**
     * Dictionary name of the cloud switch config, used with SWITCH_INFO_KEY by isCloudSwitchOn and
     * fetchCloudSwitchConfig.
     */
    public static final String CLOUD_SWITCH_CONFIG_KEY = "intellgent_switch";

    /**
     * The key of sp that saves the changed traffic card aid, used to recommend the traffic card
     * when the fence switch is off.
     */
    public static final String CHANGED_TRAFFIC_CARD_AID_KEY = "changed_traffic_card_aid";

    public static final String ACCESS_CARD_DELAY_KEY = "IntelligentSwitchAccessCardDelay";

    /**
     * The key of sp that saves the fence aid.
     */
    public static final String FENCE_AID_SP_KEY = "key_intelligent_switch_fence_aid_sp";

    /**
     * Preference key of the beacon fence aid, stored as aid and set time joined by one '-'; see
     * getBeaconFenceAid.
     */
    public static final String BEACON_AID_SP_KEY = "key_intelligent_switch_beacon_aid_sp";

    /**
     * Sentinel used in place of an aid when no fence aid applies; isNeedResetDefaultCard and
     * setDefaultAidByBeaconFence compare against it.
     */
    public static final String SWITCH_TO_DEFAULT_AID = "switch_to_default_aid";

    /**
     * SYN_SOURCE_NONE:0, intelligent switch source: None.
     */
    public static final int SYN_SOURCE_NONE = 0;

    /**
     * SYN_SOURCE_SWITCH_ON:1, intelligent switch source: switch on.
     */
    public static final int SYN_SOURCE_SWITCH_ON = 1;

    /**
     * SYN_SOURCE_SWITCH_OFF:2, intelligent switch source: switch off.
     */
    public static final int SYN_SOURCE_SWITCH_OFF = 2;

    /**
     * SYN_SOURCE_LEAVE_FENCE:3, intelligent switch source: leave fence.
     */
    public static final int SYN_SOURCE_LEAVE_FENCE = 3;

    /**
     * SYN_SOURCE_CITY_CHANGED:4, intelligent switch source: city changed.
     */
    public static final int SYN_SOURCE_CITY_CHANGED = 4;

    /**
     * SYN_SOURCE_ENTER_FENCE:5, intelligent switch source: enter fence.
     */
    public static final int SYN_SOURCE_ENTER_FENCE = 5;

    /**
     * The key of sp that saves the changed access card aid, used to recommend the access card
     * when the location and fence switches are off.
     */
    public static final String CHANGED_ACCESS_CARD_AID_KEY = "changed_access_card_aid";

    /**
     * Constant for traffic type issue.
     */
    public static final Integer TRAFFIC_ISSUER_TYPE = 2;

    /**
     * Aids exempted from deactivation and activation; setNoNeedAids writes both together, and
     * every reader and writer shown runs under the class lock.
     */
    public static String noNeedDeactiveAid = "";

    public static String noNeedActiveAid = "";

    /**
     * Plain static flag with no locking; setAidSyncFlag writes it and initIntelligentCardParams
     * resets it to false.
     */
    public static boolean aidSyncFlag = false;

    /**
     * True while a leave-fence default card change from resetDefaultCard is pending; its
     * set-default callback clears it whatever the result.
     */
    public static boolean resetDefaultCardFlag = false;

    /**
     * Set once a cloud config fetch has been started, so asynInitCloudSwitch starts one fetch at
     * most; isCloudSwitchOn also sets it when it starts a fetch itself.
     */
    public static boolean cloudSwitchRequested = false;

    /**
     * Lock for switchStatusCache, taken by getSwitchStatusCache and setSwitchStatusCache.
     */
    public static final Object SWITCH_CACHE_LOCK = new Object();

    /**
     * Switch cache: 0 unknown, otherwise SWITCH_CACHE_ON or SWITCH_CACHE_OFF. While it is 0,
     * isSwitchOn reads the stored status and fills it in.
     */
    public static int switchStatusCache = 0;

    /**
     * Each semaphore holds one permit: the matching asynQuery*Switch method tryAcquires it and
     * returns at once if a query is already running, and the worker releases it on both of its
     * exit paths.
     */
    public static Semaphore FENCE_SWITCH_SEMAPHORE = new Semaphore(1);

    public static Semaphore LOCATION_SWITCH_SEMAPHORE = new Semaphore(1);

    public static Semaphore CARD_SWITCH_SEMAPHORE = new Semaphore(1);

    /**
     * When true, setCfgParaToNfcService sends an RF timeout of 800 in place of the value stored in
     * the TA.
     */
    public static boolean fastSwipeModeFlag = false;

    /**
     * when the default card is an access card, we clear last access card and last traffic card setting.
     * otherwise we clear the last traffic card, and clear the last access card only when
     * there is no traffic card and no white card.
     *
     * @param context  , context
     * @param cardList , the card list
     */
    public static void clearLastSwipeCards(Context context, ArrayList<TACardInfo> cardList) {
        // The current default card picks the branch; no default card, or a default from any other
        // group, takes the traffic branch.
        BaseCardInfo defaultCard = WalletTaManager.getOrInitInstance(context).getDefaultCard();
        if (defaultCard != null && defaultCard.getCardGroup() == 4) {// access card
            LogC.i(LOG_TAG, "clearLastSwipeCards, clear last traffic and access card", false);
            IntelligentSwitchTaUtil.saveLastAccessCardToTaSysInfo(context, "");
            IntelligentSwitchTaUtil.saveLastBankCardToTaSysInfo(context, "");
        } else {
            LogC.i(LOG_TAG, "clearLastSwipeCards, clear last traffic card", false);
            IntelligentSwitchTaUtil.saveLastBankCardToTaSysInfo(context, "");

            // null here (no context, empty or disableAll traffic mode) is handled like an empty
            // list, so the check moves on to white cards and may end up clearing the last access
            // card.
            ArrayList<TACardInfo> trafficCardList = getSupportedTrafficCardList(context, cardList);
            if (trafficCardList != null && trafficCardList.size() != 0) {
                LogC.i(LOG_TAG, "clearLastSwipeCards, have traffic card, no need to clear last access card.",
                        false);

                return;
            }

            // true drops white cards that need a fingerprint, the same filter calcWhiteListAidList
            // uses when it builds the aid white list.
            List<TACardInfo> whiteCardList = getRecommendWhiteCardList(context, cardList, true);
            if (whiteCardList.size() != 0) {
                LogC.i(LOG_TAG, "clearLastSwipeCards, have white card, no need to clear last access card.",
                        false);

                return;
            }

            LogC.i(LOG_TAG, "clearLastSwipeCards, no traffic card and white card, clear last access card.",
                    false);

            IntelligentSwitchTaUtil.saveLastAccessCardToTaSysInfo(context, "");
        }

    }

    /**
     * Returns the first white card (group 6) that is already default, else the last white card
     * seen, else null. Example: [A, B default, C] gives B; [A, C] with none default gives C. Null
     * entries are skipped.
     */
    public static TACardInfo getRecommendWhiteDefaultActiveCard(Context context, List<TACardInfo> recommendedList) {
        TACardInfo whiteCardInfo = null;
        for (TACardInfo tacardInfo : recommendedList) {
            if (tacardInfo == null || tacardInfo.getCardGroup() != 6) {
                continue;
            }

            if (tacardInfo.isDefault()) {
                LogC.i(LOG_TAG, "getRecommendWhiteDefaultActiveCard, white card is default activated card yet,"
                        + " needn't reset default activated card. issuerId = " + tacardInfo.getBankIssuerId()
                        + ", aid = " + tacardInfo.getAid(), false);
                return tacardInfo;
            }

            whiteCardInfo = tacardInfo;
        }

        if (whiteCardInfo != null) {
            LogC.i(LOG_TAG, "getRecommendWhiteDefaultActiveCard, white card is not default activated card,"
                    + " need set a white card as default activated card. issuerId = "
                    + whiteCardInfo.getBankIssuerId() + ", DpanDigest = "
                    + StringUtil.maskValue(whiteCardInfo.getReferenceId()), false);
            return whiteCardInfo;
        }

        return null;
    }

    public static boolean parseLocationSwitch(Context context, String cloudConfig) {
        LogC.i(LOG_TAG, "parseLocationSwitch", false);
        boolean entranceSwitch = false;
        try {
            JSONObject jsonObject = new JSONObject(cloudConfig);
            // A config without a locationSwitch object turns the location based switch off.
            if (!jsonObject.has("locationSwitch")) {
                return false;
            }
            JSONObject locationSwitchObject = jsonObject.getJSONObject("locationSwitch");
            int walletVersion = 0;
            if (locationSwitchObject.has("walletVersion")) {
                // getInt throws on a non-numeric walletVersion; the catch below then answers
                // false.
                walletVersion = locationSwitchObject.getInt("walletVersion");
            }
            if (locationSwitchObject.has("switch")) {
                // optBoolean is true only for a JSON true or the string "true" in any case; a
                // number such as 1 gives false.
                entranceSwitch = locationSwitchObject.optBoolean("switch");
                if (entranceSwitch) {
                    if (walletVersion == 0) {
                        LogC.i(LOG_TAG,
                                "parseLocationSwitch, walletVersion not config, support all version default", false);

                        return true;
                    }

                    // Version gate: config 1200 with a local version code of 1150 gives false;
                    // 1200 or higher gives true.
                    int localWalletVersion = PackageUtil.getVersionCode(context);
                    LogC.i(LOG_TAG, "parseLocationSwitch, localWalletVersion = " + localWalletVersion
                            + ", config walletVersion = " + walletVersion, false);
                    return localWalletVersion >= walletVersion;
                }
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "parseLocationSwitch,parse error.", false);
            return false;
        }

        LogC.i(LOG_TAG, "parseLocationSwitch, entranceSwitch is false", false);
        return entranceSwitch;
    }

    /**
     * Synchronized on the class, as setNoNeedAids and the isNoNeed* checks are, so a clear cannot
     * interleave with a paired write.
     */
    public static synchronized void clearNoNeedActiveAid() {
        noNeedActiveAid = "";
    }

    public static int getRfProtocolReceiveTimeout(Context context, String cloudConfig) {
        // 120 is returned when the key is absent or the JSON does not parse; unlike the other
        // getters this one neither reads nor writes preferences, and applyCloudSwitchConfig stores
        // the value in the TA only when it changed.
        int rfProtocolReceiveTimeout = 120;
        LogC.i(LOG_TAG, "getRfProtocolReceiveTimeoutInMillisecond", false);
        try {
            JSONObject jsonObject = new JSONObject(cloudConfig);
            if (jsonObject.has("rfProtocolReceiveTimeoutInMillisecond")) {
                rfProtocolReceiveTimeout = jsonObject.getInt("rfProtocolReceiveTimeoutInMillisecond");
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "getRfProtocolReceiveTimeoutInMillisecond,parse error.", false);
        }
        return rfProtocolReceiveTimeout;
    }

    public static void queryCloudIntelligentSwitchSupport(Context context, boolean syncServer, CallBack<Boolean> call) {
        // A server sync skips the pass status check and answers TRUE at once on the calling
        // thread; syncIntelligentSwitchToServer relies on this to upload the state.
        if (syncServer) {
            LogC.i(LOG_TAG, "queryCloudIntelligentSwitchSupport syncServer");
            call.onResult(Boolean.TRUE);

            return;
        }

        int controlFlag = WalletRouter.getPassCommonRouteApi(context).getPassStatus(CLOUD_SUPPORT_SWITCH_KEY);
        LogC.i(LOG_TAG, "queryCloudIntelligentSwitchSupport passGroupSupportVersion isSupport = " + controlFlag,
                false);

        // Status 0 and 0xFFFFFFFE both mean supported; any other value, e.g. 1, answers FALSE.
        if (controlFlag == CONTROL_FLAG_NONE || controlFlag == CONTROL_FLAG_ALL_SUPPORTED) {
            call.onResult(Boolean.TRUE);

            return;
        }

        call.onResult(Boolean.FALSE);
    }

    public static synchronized void clearNoNeedDeactiveAid() {
        noNeedDeactiveAid = "";
    }

    /**
     * get the recommend access card list. if finger print verify access card is enable, no card
     * can be returned.
     *
     * @param context  , context
     * @param cardList , the card list
     * @return - the list of access card
     */
    public static ArrayList<TACardInfo> getSupportedAccessCardList(Context context, List<TACardInfo> cardList) {
        // The fingerprint preference is checked first, so while access cards need a fingerprint
        // the result is an empty list whatever cardList holds.
        ArrayList<TACardInfo> supportedAccessCardList = new ArrayList<TACardInfo>();
        if (UserCenterPreferences.getInstance(context).getBoolean("finger_print_verify_access_card_enable", false)) {
            LogC.i(LOG_TAG, "getSupportedAccessCard, all access card do not support intelligent swipe, "
                    + "because access card finger print verify enable.", false);
            return supportedAccessCardList;
        }

        // cardList must be non-null with no null entries, since each element is dereferenced
        // without a check.
        for (TACardInfo taCardInfo : cardList) {
            if (taCardInfo.getCardGroup() == 4
                    && !TextUtils.equals(taCardInfo.getBankIssuerId(), "t_huawei_bike")
                    && taCardInfo.getCardStatus() == 2) {// opened access card and not bike card
                // isAccountMismatch returns true when the card's user id equals the current
                // account id, so a false result here drops the card.
                if (!isAccountMismatch(context, taCardInfo)) {
                    LogC.i(LOG_TAG, "getSupportedAccessCard, account mismatch. aid = "
                            + taCardInfo.getAid() + ", groupType = " + taCardInfo.getCardGroup()
                            + ", taCardInfo.getCardStatus()=" + taCardInfo.getCardStatus(), false);
                    continue;
                }
                // clone() copies are added rather than the elements of cardList.
                supportedAccessCardList.add(taCardInfo.clone());
            }
        }
        return supportedAccessCardList;
    }

    /**
     * intelligent switch support for local.
     *
     * @param context - context
     * @return true, intelligent switch support for local.
     */
    public static boolean isIntelligentSwitchSupported(Context context) {
        // Constant true; several support aliases near the end forward here.
        return true;
    }

    /**
     * query whether the cloud supports the intelligent switch
     *
     * @param context - the t context
     */
    public static void queryIntelligentSwitchSupport(Context context, CallBack<Boolean> call) {
        // Passes syncServer false, so the answer comes from the pass status check.
        querySupportIntelligentSwitchAsync(context, false, call);
    }

    /**
     * close the intelligent swipe card
     *
     * @param context - the t context
     */
    public static boolean closeIntelligentCardStatus(Context context) {
        // Already off counts as success and does nothing else.
        boolean isSwitchOn = isSwitchOn(context);

        if (!isSwitchOn) {
            return true;
        }

        // Status 0 goes to the NFC service first; only if it accepts is the state saved to the TA
        // and the cache.
        boolean setResult = setIntelligentSwitchStatus(context, 0);

        LogC.i(LOG_TAG, "closeIntelligentCardStatus setResult = " + setResult, false);

        // The white list is emptied whatever the status write returned, so it is cleared even if
        // the service refused the off state; the returned value reflects only the status write.
        clearCanBeAutoActivateAids(context);

        return setResult;
    }

    /**
     * get the recommend traffic card list.
     *
     * @param context  , context
     * @param cardList , the card list
     * @return - the list of traffic card
     */
    public static ArrayList<TACardInfo> getSupportedTrafficCardList(Context context, List<TACardInfo> cardList) {
        // Three early returns give null rather than an empty list, so callers must handle both.
        if (context == null) {
            LogC.i(LOG_TAG, "getSupportedTrafficCard, context is null.", false);
            return null;
        }

        String trafficCardControlMode = IntelligentSwitchTaUtil.getTrafficMode(context);

        if (StringUtil.isEmptyString(trafficCardControlMode, true)) {
            LogC.i(LOG_TAG, "getSupportedTrafficCard, trafficCardControlMode is null.", false);
            return null;
        }

        // disableAll excludes every traffic card before the list is scanned.
        if ("disableAll".equals(trafficCardControlMode)) {
            LogC.i(LOG_TAG, "getSupportedTrafficCard, no traffic card support intelligent swipe "
                    + "because traffic card control mode is disableAll.", false);
            return null;
        }

        ArrayList<TACardInfo> supportedTrafficCardList = new ArrayList<TACardInfo>();
        for (TACardInfo taCardInfo : cardList) {
            // Traffic cards flagged isNeedLimitSwipeCard are left out silently, before the status
            // check.
            if (taCardInfo.getCardGroup() == 2
                    && !taCardInfo.isNeedLimitSwipeCard()) { // traffic card
                if (taCardInfo.getCardStatus() != 2) {
                    LogC.i(LOG_TAG, "getSupportedTrafficCard, this traffic card status is not CARD_STATUS_OPENED_AVAILABLE."
                            + " aid = " + taCardInfo.getAid() + ", groupType = " + taCardInfo.getCardGroup()
                            + ", taCardInfo.getCardStatus()=" + taCardInfo.getCardStatus(), false);
                    continue;
                }

                // In enableByIssuer mode a card is kept only if its issuer row exists and allows
                // intelligent swipe; a card whose issuer has no row is dropped as well.
                if ("enableByIssuer".equals(trafficCardControlMode)) {
                    IssuerInfoItem infoItem = WalletCardInfoDBManager.getInstance(context)
                            .getIssuerInfo(taCardInfo.getBankIssuerId());
                    if (infoItem != null) {
                        if (!infoItem.isIntelligentSwipeEnabled()) {
                            LogC.i(LOG_TAG, "getSupportedTrafficCard, this traffic card do not support intelligent swipe "
                                    + "because control mode is enableByIssuer. current aid = "
                                    + taCardInfo.getAid() + ", groupType = " + taCardInfo.getCardGroup()
                                    + ", taCardInfo.getCardStatus()=" + taCardInfo.getCardStatus(), false);
                            continue;
                        }
                        supportedTrafficCardList.add(taCardInfo.clone());
                    }
                } else {
                    // Any other mode, such as the default enableAll, keeps every opened traffic
                    // card.
                    supportedTrafficCardList.add(taCardInfo.clone());
                }
            }
        }

        return supportedTrafficCardList;
    }

    public static void querySupportIntelligentSwitchAsync(
            final Context context, final boolean syncServer, final CallBack<Boolean> call) {
        // Off the main thread the query runs inline; on it the query moves to a pool worker, so
        // the callback may arrive on either thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            queryCloudIntelligentSwitchSupport(context, syncServer, call);
        } else {
            ThreadPoolFactory.executeByType(10010, LOG_TAG,
                    "querySupportIntelligentSwitchCloudControl", new WalletRunnable() {
                @Override
                public void run() {
                    queryCloudSwitchSupportInBackground(context, syncServer, call);
                }
            });
        }
    }

    /**
     * query cloud switch support, called from a background thread.
     *
     * @param context context.
     */
    public static void queryCloudSwitchSupportInBackground(Context context, boolean syncServer,
                                                           CallBack<Boolean> call) {
        // Same work as the inline path; only the thread differs.
        queryCloudIntelligentSwitchSupport(context, syncServer, call);
    }

    /**
     * deactive aid
     *
     * @param context context.
     * @param aid     aid to deactiveByNfcService.
     * @return true if manipulate success.
     */
    public static boolean deactivateByNfcService(Context context, String aid) {
        boolean result;
        // Time of the NFC call is measured and logged with its result and reported to analytics at
        // once; the same pattern wraps the other NfcServiceInterfaceUtil calls in this class.
        long startTime = System.currentTimeMillis();
        result = NfcServiceInterfaceUtil.deactivateAid(context, aid);
        String logInfo = new StringBuilder("interface = deactivateByNfcService, result = ")
                .append(result)
                .append(", timeDelay = ")
                .append(System.currentTimeMillis() - startTime)
                .append(", aid = ")
                .append(aid)
                .toString();
        LogC.i(LOG_TAG, logInfo, false);

        BaseHianalyticsUtil.reportLogImmediately(HIANALYTICS_EVENT_NAME, logInfo);
        return result;
    }

    /**
     * get intelligent switch status
     *
     * @param context context
     * @return 0 - switch is off; 1 - switch is on.
     */
    public static int getIntelligentSwitchStatus(Context context) {
        // The NFC preference is read first and the TA only when it is empty; 0 means off, 1 on,
        // and 2 and 3 are the fence states written by onEnterFenceSwitch and onLeaveFenceSwitch.
        String switchStatusStr = NFCPreferences.getInstance(context).getString("intelligent_switch_status", "");

        if (TextUtils.isEmpty(switchStatusStr)) {
            switchStatusStr = IntelligentSwitchTaUtil.getSwitchStatus(context);
        }

        if (StringUtil.isEmptyString(switchStatusStr, true)) {
            return 0;
        }

        // Text that does not parse gives 0, which isSwitchOn treats as off.
        return StringUtil.parseInt(switchStatusStr, 0);
    }

    /**
     * reload switch status.
     *
     * @param context context.
     */
    public static void reloadSwitchStatus(Context context) {
        // Statuses 1, 2 and 3 all count as on; e.g. 3 after leaving a fence still caches
        // SWITCH_CACHE_ON.
        int switchStatus = getIntelligentSwitchStatus(context);
        if (switchStatus == 1 || switchStatus == 2 || switchStatus == 3) {
            LogC.i(LOG_TAG, "reloadSwitchStatus,switch is on no switch_cache.", false);
            setSwitchStatusCache(SWITCH_CACHE_ON);
        } else {
            LogC.i(LOG_TAG, "reloadSwitchStatus,switch is off no switch_cache, status=" + switchStatus, false);
            setSwitchStatusCache(SWITCH_CACHE_OFF);
        }
    }

    /**
     * Removes from currentCardList, in place, every card whose aid equals the traffic (group 2) or
     * access (group 4) aid taken from filterList, and returns the same list object. A null current
     * list gives null; a null filter returns the list unchanged.
     */
    public static ArrayList<TACardInfo> excludeDefaultAidCards(ArrayList<TACardInfo> currentCardList,
                                                               List<TACardInfo> filterList) {
        if (currentCardList == null) {
            return null;
        }
        if (filterList == null) {
            return currentCardList;
        }

        /*
         * get default aid
         */
        String defaultTrafficAid = null;
        String defaultAccessAid = null;
        // Only one aid per group is kept: with two traffic cards in filterList the later one wins
        // and the earlier one is not removed.
        for (TACardInfo taCardInfo : filterList) {
            if (null == taCardInfo) {
                continue;
            }
            if (taCardInfo.getCardGroup() == 2) {
                defaultTrafficAid = taCardInfo.getAid();
            }
            if (taCardInfo.getCardGroup() == 4) {
                defaultAccessAid = taCardInfo.getAid();
            }
        }

        /*
         * remove the cards of the filter list from the current card list
         */
        Iterator<TACardInfo> it = currentCardList.iterator();
        // Removal goes through the iterator so the list can shrink while it is walked.
        while (it.hasNext()) {
            TACardInfo taCardInfo = it.next();
            if (null == taCardInfo) {
                continue;
            }
            if (StringUtil.isEmptyString(taCardInfo.getAid(), true)) {
                continue;
            }

            // Example: current [A1, A2, A3] with an access card A2 in the filter leaves [A1, A3].
            if (taCardInfo.getAid().equals(defaultAccessAid) || taCardInfo.getAid().equals(defaultTrafficAid)) {
                it.remove();
            }
        }

        return currentCardList;
    }

    public static int getSwitchStatusCache() {
        // Read under SWITCH_CACHE_LOCK, pairing with setSwitchStatusCache.
        synchronized (SWITCH_CACHE_LOCK) {
            return switchStatusCache;
        }
    }

    public static boolean resetDefaultCard(Context context, List<TACardInfo> cardList, final int synSource) {
        // The region check runs first; while it holds, no default card is changed at all.
        if (isOctopusCardInHk()) {
            LogC.i(LOG_TAG, "have Octopus Card in HK， not resetDefaultCard", false);
            return false;
        }
        final TACardInfo recommendDefaultActiveCard = getRecommendDefaultActiveCard(context, cardList);
        if (recommendDefaultActiveCard == null) {
            LogC.i(LOG_TAG, "resetDefaultCard, recommendDefaultActiveCard is null", false);
            return false;
        }
        // A reference id is required because setCardDefault below is keyed by it.
        if (recommendDefaultActiveCard.getReferenceId() == null) {
            LogC.i(LOG_TAG, "resetDefaultCard, recommendDefaultActiveCard.getDpanDigest() is null", false);
            return false;
        }
        BaseCardInfo defaultCard = WalletTaManager.getOrInitInstance(context).getDefaultCard();
        // Cards are compared by reference id, not by aid.
        if (defaultCard != null && recommendDefaultActiveCard.getReferenceId().equals(defaultCard.getReferenceId())) {
            LogC.i(LOG_TAG, "resetDefaultCard, default card not change, no need to reset. default aid", false);
            return false;
        }
        LogC.i(LOG_TAG, "resetDefaultCard, set a new card as default card. DpanDigest", false);
        // Only a leave-fence sync marks the reset as in progress; the callback clears the flag
        // once setCardDefault reports back, whatever the result.
        if (synSource == SYN_SOURCE_LEAVE_FENCE) {
            setResetDefaultCardFlag(true);
        }
        Router.getCardInfoManager(context).setCardDefault(recommendDefaultActiveCard.getReferenceId(), true,
                new SetCardDefaultCallback() {
                    @Override
                    public void onSetDefault(int result) {
                        if (result == 0) {
                            LogC.i(LOG_TAG, "setDefaultCard success, refId: " + StringUtil
                                    .maskValue(recommendDefaultActiveCard.getReferenceId()), false);
                        } else {
                            LogC.i(LOG_TAG, "setDefaultCard fail, refId: " + StringUtil
                                    .maskValue(recommendDefaultActiveCard.getReferenceId()), false);
                        }
                        if (synSource == SYN_SOURCE_LEAVE_FENCE) {
                            setResetDefaultCardFlag(false);
                        }
                    }
                }, SET_DEFAULT_SOURCE_FENCE);
        // true means a set-default request was sent, not that it succeeded; the outcome is only
        // logged.
        return true;
    }

    public static int getAidRefreshIntervalInMinute(Context context, String cloudConfig) {
        // 1440 minutes is one day. Order: the cloud value if present, else the stored value, else
        // 1440; the result is then written back, so a later config without the key keeps using the
        // last cloud value.
        int aidRefreshIntervalInMinute = 1440;
        boolean getFromCloud = false;

        LogC.i(LOG_TAG, "getAidRefreshIntervalInMinute", false);
        try {
            JSONObject jsonObject = new JSONObject(cloudConfig);
            if (jsonObject.has("aidRefreshIntervalInMinute")) {
                aidRefreshIntervalInMinute = jsonObject.getInt("aidRefreshIntervalInMinute");
                getFromCloud = true;
            }

        } catch (JSONException e) {
            LogC.e(LOG_TAG, "getAidRefreshIntervalInMinute,parse error.", false);
        }

        if (!getFromCloud) {
            aidRefreshIntervalInMinute = NFCPreferences.getInstance(context).getInt("aidRefreshIntervalInMinute", 1440);
        }

        NFCPreferences.getInstance(context).putInt("aidRefreshIntervalInMinute", aidRefreshIntervalInMinute);
        return aidRefreshIntervalInMinute;
    }

    @Nullable
    public static TACardInfo getRecommendTrafficCardFromOldDefault(ArrayList<TACardInfo> trafficTalist) {
        for (TACardInfo taCardInfo : trafficTalist) {
            if (taCardInfo != null && taCardInfo.isDefault()) {
                LogC.i(LOG_TAG, "getRecommendTrafficCardFromTaCardList, recommend traffic card by old defaultCard success."
                        + " issuerId = " + taCardInfo.getBankIssuerId() + ", aid = " + taCardInfo.getAid()
                        + ", groupType = " + taCardInfo.getCardGroup()
                        + ", taCardInfo.getCardStatus()=" + taCardInfo.getCardStatus(), false);
                return taCardInfo;
            }
        }

        return null;
    }

    /**
     * when the switch is on, set the switch status to 3 (leave fence).
     *
     * @param context context.
     */
    public static void onLeaveFenceSwitch(Context context) {
        // Has no effect while the switch is off; status 3 still counts as on for isSwitchOn.
        if (isSwitchOn(context)) {
            setIntelligentSwitchStatus(context, 3);
        }
    }

    public static int getAidWhiteListRefreshInterval(Context context, String cloudConfig) {
        // Without the location based switch the single-card interval applies whatever the card
        // counts are.
        if (!isLocationBasedSwitchOn(context)) { // get aid refresh interval from cloud config.
            int aidWhiteListRefreshInterval = IntelligentSwitchCardUtil.getAidRefreshIntervalInMinute(context,
                    cloudConfig);
            LogC.i(LOG_TAG, "getAidWhiteListRefreshInterval, location based switch if off, interval = "
                    + aidWhiteListRefreshInterval, false);
            return aidWhiteListRefreshInterval;
        }

        int accessCardNum = 0;
        int trafficCardNum = 0;
        // Counts run over the cards that would be whitelisted, not over all TA cards; cards of
        // other groups are not counted.
        List<TACardInfo> aidWhiteList = getAllSupportedAidList(context);
        for (TACardInfo tacardInfo : aidWhiteList) {
            if (tacardInfo == null) {
                continue;
            }
            if (tacardInfo.getCardGroup() == 2) {
                ++trafficCardNum;
            } else if (tacardInfo.getCardGroup() == 4) {
                ++accessCardNum;
            }
        }

        int aidWhiteListRefreshInterval;
        // The access count is checked first: 2 access and 3 traffic cards use the multi-access
        // interval (default 5); 1 access and 2 traffic use the multi-traffic interval (default
        // 30); otherwise the daily default.
        if (accessCardNum > 1) {
            aidWhiteListRefreshInterval = IntelligentSwitchCardUtil.getMultiAccessCardAidRefreshInterval(context,
                    cloudConfig);
        } else if (trafficCardNum > 1) {
            aidWhiteListRefreshInterval = IntelligentSwitchCardUtil.getMultiTrafficCardAidRefreshInterval(context,
                    cloudConfig);
        } else {
            aidWhiteListRefreshInterval = IntelligentSwitchCardUtil.getAidRefreshIntervalInMinute(context,
                    cloudConfig);
        }

        LogC.i(LOG_TAG, "getAidWhiteListRefreshInterval, accessCardNum = " + accessCardNum
                + ", trafficCardNum = " + trafficCardNum + ", interval = " + aidWhiteListRefreshInterval, false);
        return aidWhiteListRefreshInterval;
    }

    public static String getTrafficCardControlMode(Context context, String cloudConfig) {
        // Default mode enableAll; getSupportedTrafficCardList also reacts to disableAll and
        // enableByIssuer.
        String trafficCardControlMode = "enableAll";
        // An empty config returns the last stored mode without writing anything.
        if (StringUtil.isEmptyString(cloudConfig, true)) {// no config, use share preference config.
            trafficCardControlMode = NFCPreferences.getInstance(context).getString(TRAFFIC_CARD_CONTROL_MODE_KEY,
                    trafficCardControlMode);
            LogC.i(LOG_TAG, "getTrafficCardControlMode, intelligentConfig is null. get sharePreference value. "
                    + "trafficCardControlMode=" + trafficCardControlMode, false);
            return trafficCardControlMode;
        }

        LogC.i(LOG_TAG, "getTrafficCardControlMode", false);
        try {
            JSONObject jsonObject = new JSONObject(cloudConfig);
            if (jsonObject.has("trafficCardControlMode")) {
                trafficCardControlMode = jsonObject.getString("trafficCardControlMode");
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "getTrafficCardControlMode,parse error.", false);
        }

        // Written even when parsing failed, in which case enableAll replaces the stored mode.
        NFCPreferences.getInstance(context).putString(TRAFFIC_CARD_CONTROL_MODE_KEY, trafficCardControlMode);
        return trafficCardControlMode;
    }

    public static void saveFirstOpenWallet(boolean isFirstOpenWallet) {
        LogC.i(LOG_TAG, "saveFirstOpenWallet " + isFirstOpenWallet);
        // Stored in the user-center preferences of the application context, not of a passed
        // context.
        UserCenterPreferences.getInstance(BaseCommonContext.getContext())
                .putBoolean(USER_FIRST_LOGIN_WALLET_KEY, isFirstOpenWallet);
    }

    public static List<TACardInfo> getSavedAidWhiteList(Context context) {
        // The TA string is parsed into TA cards, so aids the TA no longer knows are dropped.
        String aidString = getAidStringFromTa(context);
        List<TACardInfo> aidWhiteList = parseAidStringToCards(context, aidString);
        return aidWhiteList;
    }

    public static boolean hasCccCard(List<TACardInfo> aidWhiteList) {
        // True when any entry has the fixed ccc aid or an aid starting with SUB; null entries and
        // null aids are skipped.
        for (TACardInfo tacardInfo : aidWhiteList) {
            if (tacardInfo == null) {
                continue;
            }
            if (tacardInfo.getAid() == null) {
                continue;
            }
            if ("A000000809434343444B417631".equals(tacardInfo.getAid())
                    || tacardInfo.getAid().startsWith(AID_PREFIX_SUB)) {
                return true;
            }
        }
        return false;
    }

    public static void fillAccessCardFenceParam(Context context, NfcAutoSwitchSysCfg nfcauSwitchSysCfg) {
        // When the stored JSON yields null, the three fields of nfcauSwitchSysCfg stay as they
        // were.
        AccessCardFenceParam accessCardFenceParam = KitJsonUtil.fromJson(
                NFCPreferences.getInstance(context).getString("SmartSwipeAccessCardFenceParam", ""),
                AccessCardFenceParam.class);
        if (accessCardFenceParam == null) {
            LogC.i(LOG_TAG, "no available AccessCardFenceParam");
            return;
        }
        nfcauSwitchSysCfg.setEnableUidRm(accessCardFenceParam.getEnableUidRm());
        nfcauSwitchSysCfg.setUsrSelCnt1(accessCardFenceParam.getUsrSelCnt1());
        nfcauSwitchSysCfg.setUsrSelCnt2(accessCardFenceParam.getUsrSelCnt2());
    }

    public static List<TACardInfo> getAllSupportedAidList(Context context) {
        List<TACardInfo> aidWhiteList = new ArrayList<TACardInfo>();
        // Without a TA list the result is an empty list, not null.
        ArrayList<TACardInfo> taList = WalletTaManager.getOrInitInstance(context).getAllCards();
        if (taList == null) {
            LogC.i(LOG_TAG, "getAllSupportedAidList,: ta list is null.", false);
            return aidWhiteList;
        }

        // With access card fingerprint verification on, this contributes nothing.
        List<TACardInfo> supportedAccessCardList = getSupportedAccessCardList(context, taList);
        for (TACardInfo supportedAccessCard : supportedAccessCardList) {
            if (supportedAccessCard == null) {
                continue;
            }

            LogC.i(LOG_TAG, "getAllSupportedAidList, add supported access card success."
                    + " issuerId = " + supportedAccessCard.getBankIssuerId()
                    + ", aid = " + supportedAccessCard.getAid()
                    + ", groupType = " + supportedAccessCard.getCardGroup()
                    + ", supportedAccessCard.getCardStatus()=" + supportedAccessCard.getCardStatus(), false);
            aidWhiteList.add(supportedAccessCard);
        }

        // null (traffic mode empty or disableAll) adds no traffic cards.
        List<TACardInfo> supportedTrafficCard = getSupportedTrafficCardList(context, taList);
        if (supportedTrafficCard != null) {
            for (TACardInfo trafficCard : supportedTrafficCard) {
                if (trafficCard == null) {
                    continue;
                }

                LogC.i(LOG_TAG, "getAllSupportedAidList, add supported traffic card success."
                        + " issuerId = " + trafficCard.getBankIssuerId()
                        + ", aid = " + trafficCard.getAid()
                        + ", groupType = " + trafficCard.getCardGroup()
                        + ", supportedTrafficCard.getCardStatus()=" + trafficCard.getCardStatus(), false);
                aidWhiteList.add(trafficCard);
            }
        }

        // true drops white cards that need a fingerprint.
        List<TACardInfo> recommendWhiteCardList = getRecommendWhiteCardList(context, taList, true);
        for (TACardInfo whiteCard : recommendWhiteCardList) {
            if (whiteCard == null) {
                continue;
            }
            LogC.i(LOG_TAG, "getAllSupportedAidList, recommend white card success."
                    + " issuerId = " + whiteCard.getBankIssuerId()
                    + ", aid = " + whiteCard.getAid()
                    + ", groupType = " + whiteCard.getCardGroup()
                    + ", recommendWhiteCard.getCardStatus()=" + whiteCard.getCardStatus(), false);
            aidWhiteList.add(whiteCard);
        }

        // Order of the result is access cards, then traffic cards, then white cards.
        return aidWhiteList;
    }

    public static boolean isOctopusCardInHk() {
        Context context = BaseCommonContext.getContext();
        // Returns true only when the isChina2 check passes, the switch is on, the TA holds a card
        // with the fixed wallet id, and some visible cell reports mobile country code 454.
        if (!AccountComonUtil.isChina2()) {
            return false;
        }
        if (!isSwitchOn(context)) {
            return false;
        }
        BaseCardInfo octCard = WalletTaManager.getOrInitInstance(context)
                .queryCardByWalletId("A000000550000501");
        if (octCard == null) {
            LogC.i(LOG_TAG, " Octopus Card taInfo is null.");
            return false;
        }
        // One matching cell is enough; without fine location permission the list is empty and the
        // answer is false.
        List<Integer> cellMccList = getCellMccList(context);
        // hk: 454
        if (cellMccList.contains(454)) {
            LogC.i(LOG_TAG, "have Octopus Card in HK.");
            return true;
        }
        LogC.i(LOG_TAG, "have Octopus Card not in HK.");
        return false;
    }

    public static synchronized int setCanBeAutoActivateAids(Context context, int synSource) {
        // Builds and writes the aid white list; the whole method is synchronized on the class, so
        // two syncs cannot interleave their TA and NFC writes.
        LogC.i(LOG_TAG, "setCanBeAutoActivateAids, begin to set, synSource = " + synSource, false);

        // With the cloud switch off, the white list is cleared and the switch turned off before
        // returning -2.
        if (!isCloudSwitchOn(context)) {
            LogC.i(LOG_TAG, "setCanBeAutoActivateAids,"
                        + " intelligent switch card is not support by isCloudSwitchOn.", false);
            clearCanBeAutoActivateAids(context);
            setIntelligentSwitchStatus(context, 0);
            return -2;
        }

        // A switch-on sync is treated as coming from the set-default page, which clears the
        // remembered last swipe cards before recommending.
        List<TACardInfo> aidWhiteList = calcWhiteListAidList(context,
                synSource == SYN_SOURCE_SWITCH_ON, synSource);

        String aidString = getFormatedAidList(context, aidWhiteList);

        // judge whether need to reset default card.
        boolean isNeedResetDefaultCard = isNeedResetDefaultCard(context, synSource, aidString);

        // The reset decision above must be taken before this write, because it compares the new
        // string with the one still stored in the TA; after the write they would be equal.
        if (!setIntelligentSwitchCardWhiteList(context, aidString)) {
            LogC.i(LOG_TAG,
                    "setCanBeAutoActivateAids, set fail because of setIntelligentSwitchCardWhiteList return false.",
                    false);
            return -3;
        }

        // A failed location config is only logged; the white list has already been written.
        if (!setCardListLocationCfg(context)) {
            LogC.i(LOG_TAG, "setCardListLocationCfg, set fail", false);
        }

        LogC.i(LOG_TAG, "setCanBeAutoActivateAids: isNeedResetDefaultCard=" + isNeedResetDefaultCard);

        // If a reset was wanted but resetDefaultCard changed nothing and the geofence is off, the
        // beacon fence aid is applied instead; with no reset wanted it is applied directly.
        if (isNeedResetDefaultCard) {
            if (!resetDefaultCard(context, aidWhiteList, synSource)) {
                if (!isGeoFenceOn(context)) {
                    setDefaultAidByBeaconFence(context);
                }
            }
        } else {
            setDefaultAidByBeaconFence(context);
        }

        LogC.i(LOG_TAG, "setCanBeAutoActivateAids, set success! isNeedResetDefaultCard=" + isNeedResetDefaultCard,
                false);
        // Return codes: 0 success, -2 cloud switch off, -3 white list write failed.
        return 0;
    }

    public static float getAllowedDistance(Context context, String cloudConfig) {
        // Same cloud, then stored, then default order as getAidRefreshIntervalInMinute, here with
        // default 1.0; a cloud value of 2.5 is stored and returned as 2.5f.
        float allowedDistance = 1.0f;
        boolean getFromCloud = false;

        LogC.i(LOG_TAG, "getAllowedDistance", false);
        try {
            JSONObject jsonObject = new JSONObject(cloudConfig);
            if (jsonObject.has("allowedDistance")) {
                allowedDistance = (float) jsonObject.getDouble("allowedDistance");
                getFromCloud = true;
            }

        } catch (JSONException e) {
            LogC.e(LOG_TAG, "allowedDistance,parse error.", false);
        }

        if (!getFromCloud) {
            allowedDistance = NFCPreferences.getInstance(context).getFloat("allowedDistance", 1.0F);
        }

        BaseSharedPreferences preferences = NFCPreferences.getInstance(context);
        preferences.putFloat("allowedDistance", allowedDistance);
        return allowedDistance;
    }

    /**
     * Is access card poi enable boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isAccessCardPoiEnable(Context context) {
        // The NFC interface must exist before any config is consulted.
        if (!NfcServiceInterfaceUtil.isInterfaceAvailable(context)) {
            LogC.i(LOG_TAG, "isAccessCardPoiEnable: The NFC interface is not available.");
            return false;
        }

        String accessCardPoiParam = NFCPreferences.getInstance(context)
                .getString("SmartSwipeAccessCardPoiParam", "");
        // A missing POI parameter while logged in starts a config refresh (at most once a day) and
        // answers false for now; when logged out the empty string goes on to the parser.
        if (TextUtils.isEmpty(accessCardPoiParam) && NFCAccountManager.isAccountLoggedIn(context)) {
            updateCloudConfig(context);
            return false;
        }
        LogC.i(LOG_TAG, "accessCardPoiParam is null? " + TextUtils.isEmpty(accessCardPoiParam));

        AccessCardPoiParam accessCardPoiParamParser = KitJsonUtil.fromJson(
                accessCardPoiParam, AccessCardPoiParam.class);
        // enablePoiRm 0 turns the feature off from the server side.
        if (accessCardPoiParamParser == null || accessCardPoiParamParser.getEnablePoiRm() == 0) {
            LogC.i(LOG_TAG, "isAccessCardPoiEnable: Config restrictions.");
            return false;
        }

        // The last gate is the group support flag saved by updateAccessCardPoiSupport.
        if (AccountComonUtil.isChina2()) {
            return NFCPreferences.getInstance(context)
                    .getBoolean("SmartSwipeAccessCardPoiGroupSupportVersion", false);
        } else {
            LogC.i(LOG_TAG, "isAccessCardPoiEnable: Area restrictions.");
            return false;
        }
    }

    /**
     * Set card list location cfg boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean setCardListLocationCfg(Context context) {
        // When POI is off an empty config is sent, replacing any fences given to the service
        // earlier.
        if (!isAccessCardPoiEnable(context)) {
            return NfcServiceInterfaceUtil.setCardListLocationCfg(context, "");
        }

        ArrayList<TACardInfo> allTACardInfo = WalletTaManager.getOrInitInstance(context).getAllCards();
        List<TACardInfo> allAccessCardList = getSupportedAccessCardList(context, allTACardInfo);
        List<TACardInfo> allWhiteCardList = getRecommendWhiteCardList(context, allTACardInfo, true);

        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);
        if (passCommonRouteApi == null) {
            LogC.i(LOG_TAG, "setCardListLocationCfg: PassCommonRouteApi is null");
            return false;
        }

        List<SmartCard> smartCardList = new ArrayList<SmartCard>();
        // getConfigFence may run QuerySpecificFenceConfigTask inline before any card is handled;
        // null means no configured fences.
        HashMap<String, SpecificFenceItem> configMap = getConfigFence(context);

        // The first is to apply the access card configuration.
        for (TACardInfo accessCardInfo : allAccessCardList) {
            SmartAccessCard smartAccessCard = new SmartAccessCard();
            smartAccessCard.setAid(accessCardInfo.getAid());
            String config = passCommonRouteApi.buildPassUrl(accessCardInfo.getPassTypeId(),
                    accessCardInfo.getBankProductId(), ACCESS_CARD_FENCE_ENABLE_KEY);
            // The pass field picks one of three paths: VALUE_FALSE disables fences with usage -1,
            // VALUE_TRUE builds fences from the POI fields, and any other value, null included,
            // applies the configured fences.
            if (VALUE_FALSE.equals(config)) {
                smartAccessCard.setUsage(-1);
            } else if (VALUE_TRUE.equals(config)) {
                ArrayList<CircleGeoFence> geoFenceList = new ArrayList<CircleGeoFence>();
                // Five POI fields are read, accessCardPOI and accessCardPOI1 to accessCardPOI4;
                // empty fields and empty address lists are skipped.
                for (int index = 0; index < 5; index++) {
                    String poiKey = ACCESS_CARD_POI_FIELD;
                    if (index != 0) {
                        poiKey = ACCESS_CARD_POI_FIELD + index;
                    }
                    String accessCardPoi = passCommonRouteApi.buildPassUrl(
                            accessCardInfo.getPassTypeId(), accessCardInfo.getBankProductId(), poiKey);
                    if (TextUtils.isEmpty(accessCardPoi)) {
                        continue;
                    }
                    Type typeOfObject = new TypeToken<ArrayList<Address>>() {}.getType();
                    List<Address> addrList = GsonUtil.a().fromJson(accessCardPoi, typeOfObject);
                    if (ListUtils.isEmpty(addrList)) {
                        continue;
                    }

                    try {
                        CircleGeoFence geoFence = new CircleGeoFence();
                        // Only the first address is used, its location split as latitude then
                        // longitude: "30.5,104.0" gives latitude 30.5 and longitude 104.0.
                        String[] geoFenceLoc = addrList.get(0).getLocation().split(",");
                        geoFence.setLatitude(Float.parseFloat(geoFenceLoc[0]));
                        geoFence.setLongitude(Float.parseFloat(geoFenceLoc[1]));
                        String dicRadius = GetDicUtil.getDicDataSync(LOCATION_RADIUS_NAME_KEY,
                                LOCATION_RADIUS_ITEM_KEY);
                        // The radius comes from the dictionary, else 1000; a non-numeric radius
                        // throws NumberFormatException and that fence is dropped by the catch.
                        int radius = TextUtils.isEmpty(dicRadius) ? 1000 : Integer.parseInt(dicRadius);
                        geoFence.setRadius(radius);
                        geoFenceList.add(geoFence);
                    } catch (NumberFormatException | NullPointerException e) {
                        LogC.i(LOG_TAG, "setCardListLocationCfg: create CircleGeoFence failed.");
                    }
                }

                // With no POI fence built and configured fences present, addConfigFenceCard adds
                // the card only if its configured fence is enabled and non-empty; continue then
                // skips the add below.
                if (geoFenceList.isEmpty() && configMap != null && !configMap.isEmpty()) {
                    addConfigFenceCard(smartCardList, configMap, accessCardInfo, smartAccessCard);
                    continue;
                }

                // Otherwise usage 1 is set even with an empty fence list, e.g. when every POI
                // field was blank and no configured fences exist.
                smartAccessCard.setGeoFences(geoFenceList);
                smartAccessCard.setUsage(1);
            } else {
                smartAccessCard.applyFences(configMap, accessCardInfo);
            }
            smartCardList.add(smartAccessCard);
        }

        // The second is to apply white card configuration.
        for (TACardInfo whiteCardInfo : allWhiteCardList) {
            // White cards get only the configured fences, with no POI lookup.
            SmartWhiteCard smartWhiteCard = new SmartWhiteCard();
            smartWhiteCard.setAid(whiteCardInfo.getAid());
            smartWhiteCard.applyFences(configMap);
            smartCardList.add(smartWhiteCard);
        }

        List<TlvMsg> tlvMsgList = new ArrayList<TlvMsg>();
        // A card may yield several TLV messages; they are encoded and joined in card order, access
        // cards before white cards.
        for (SmartCard smartCard : smartCardList) {
            tlvMsgList.addAll(smartCard.getTlvMsgs());
        }

        StringBuilder locationCfg = new StringBuilder();
        for (TlvMsg tlvMsg : tlvMsgList) {
            locationCfg.append(tlvMsg.encode());
        }
        LogC.d(LOG_TAG, "setCardListLocationCfg: " + locationCfg);

        // The encoded config is reported to analytics before it is sent to the service.
        HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil
                .createSceneInfo("Wallet_0439001", "key_accesscard", 10);
        WhiteCardHianalyticsUtil.initSceneInfo(hianalyticsSceneInfo);
        WhiteCardHianalyticsUtil.reportResult(hianalyticsSceneInfo, "0", 9099, "9099",
                WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9099")
                        + ". setCardListLocationCfg: " + locationCfg, null, "");

        // The service's answer is the method's result.
        return NfcServiceInterfaceUtil.setCardListLocationCfg(context, locationCfg.toString());
    }

    /**
     * get beacon fence aid without timestamp.
     *
     * @param context context
     * @return beacon fence aid, or SWITCH_TO_DEFAULT_AID when it is invalid.
     */
    public static String getBeaconFenceAid(Context context) {
        // Switch off, geofence off, Bluetooth off or no location access removes the stored beacon
        // aid and returns the sentinel.
        if (needClearBeaconFence(context)) {
            NFCPreferences.getInstance(context).remove(BEACON_AID_SP_KEY);
            return SWITCH_TO_DEFAULT_AID;
        }
        String beaconFenceAid = NFCPreferences.getInstance(context)
                .getString(BEACON_AID_SP_KEY, SWITCH_TO_DEFAULT_AID);
        LogC.i(LOG_TAG, "getBeaconFenceAid aid with timestamp is " + beaconFenceAid);
        // The stored value is aid-millis; an aid that itself contains '-' splits into more than
        // two parts and is treated as invalid.
        String[] beaconAidStrs = beaconFenceAid.split("-");
        if (beaconAidStrs.length != 2) {
            return SWITCH_TO_DEFAULT_AID;
        }
        long beaconSetTimeMillis = StringUtil.parseLong(beaconAidStrs[1]);
        // Example: set at 5,000 and now 1,805,000 gives 1,800,000, not over the limit, so the aid
        // is still valid; one millisecond later it is removed.
        if (System.currentTimeMillis() - beaconSetTimeMillis > BEACON_AID_VALID_DURATION_MILLIS) {
            LogC.i(LOG_TAG, "getBeaconFenceAid beaconFenceAid is invalid");
            NFCPreferences.getInstance(context).remove(BEACON_AID_SP_KEY);
            return SWITCH_TO_DEFAULT_AID;
        }
        LogC.i(LOG_TAG, "getBeaconFenceAid aid without timestamp is " + beaconAidStrs[0]);
        return beaconAidStrs[0];
    }

    /**
     * judge if the userid of the taCardInfo and the account of current account is match.
     * if they are match, return true; if they are not match, return false;
     *
     * @param context     , context
     * @param taCardInfo- the taCardInfo want to judge account.
     */
    public static boolean isAccountMismatch(Context context, TACardInfo taCardInfo) {
        // Returns true when the card belongs to the current account, despite the name; callers
        // keep a card on true.
        String accountID = AccountManager.getInstance().getAccountId();

        // The wallet account id is tried first, then the NFC account manager; both null means no
        // card passes.
        if (accountID == null) {
            accountID = NFCAccountManager.getInstance(context).getAccountId(context);

            if (accountID == null) {
                LogC.i(LOG_TAG, "isAccountMismatch, mismatch, accountID is null,"
                        + " account mismatch, aid=" + taCardInfo.getAid(), false);
                return false;
            }
        }
        // An empty account id gives true only when a login is reported, so in that state every
        // card passes.
        if (StringUtil.isEmptyString(accountID, true)) {// not login
            if (!AccountManager.getInstance().isLogin(context)) {
                LogC.e(LOG_TAG, "isAccountMismatch, account not login, return false", false);
                return false;
            }

            LogC.i(LOG_TAG, "isAccountMismatch, accountID is empty, aid=" + taCardInfo.getAid(), false);
            return true;
        }

        // A card without a user id never passes.
        if (taCardInfo.getUserId() == null) {
            LogC.i(LOG_TAG, "isAccountMismatch, mismatch, TACardInfo account is null, aid=" + taCardInfo.getAid(),
                    false);
            return false;
        }

        // Plain equals; a different user id drops the card.
        if (!taCardInfo.getUserId().equals(accountID)) {
            LogC.i(LOG_TAG, "isAccountMismatch, mismatch, account doesn't match, aid=" + taCardInfo.getAid(), false);
            LogC.d(LOG_TAG, "isAccountMismatch, mismatch, account doesn't match, aid=" + taCardInfo.getAid()
                    + "ta userid=" + taCardInfo.getUserId() + ", accountID=" + accountID, false);
            return false;
        }

        return true;
    }

    /**
     * refresh the cofig para to nfc service
     * 1. rf_protocol_receive_timeout, 800ms in fast swipe mode
     * 2. aid refresh interval
     * 3. nfc location switch
     * 4. access card fence param
     *
     * @param context context
     * @return true if manipulate success; false otherwise.
     */
    public synchronized static Boolean setCfgParaToNfcService(Context context) {
        // Collects the NFC auto-switch parameters into one config and sends it with a single
        // service call.
        NfcAutoSwitchSysCfg nfcauSwitchSysCfg = new NfcAutoSwitchSysCfg();

        // Fast swipe mode overrides the stored RF timeout with 800.
        if (fastSwipeModeFlag) {
            nfcauSwitchSysCfg.setRfProtocolReceiveTimeout(800);
        } else {
            String rfProtocolReceiveTimeout = IntelligentSwitchTaUtil.getRfTimeout(context);
            if (!StringUtil.isEmptyString(rfProtocolReceiveTimeout, true)) {
                // Stored text that does not parse gives 500, not the cloud default of 120; an
                // empty value leaves the field unset.
                nfcauSwitchSysCfg.setRfProtocolReceiveTimeout(StringUtil.parseInt(rfProtocolReceiveTimeout, 500));
            }
        }

        String aidRefreshInterval = IntelligentSwitchTaUtil.getAidRefreshInterval(context);
        if (!StringUtil.isEmptyString(aidRefreshInterval, true)) {
            // Stored text that does not parse gives 1440; an empty value leaves the field unset.
            nfcauSwitchSysCfg.setAidsRefreshInterval(StringUtil.parseInt(aidRefreshInterval, 1440));
        }
        // Location reporting in the NFC service follows isGeoFenceOn.
        if (isGeoFenceOn(context)) {
            nfcauSwitchSysCfg.setEnableNfcLoc(1);
        } else {
            nfcauSwitchSysCfg.setEnableNfcLoc(0);
        }

        fillAccessCardFenceParam(context, nfcauSwitchSysCfg);

        if (!setCfgParaToNfcServiceReflect(context, nfcauSwitchSysCfg)) {
            LogC.e(LOG_TAG, "setCfgParaToNfcService, setCfgParaToNfcServiceReflect return false.", false);
            return false;
        }

        // Set only after the service accepted the config.
        NFCPreferences.getInstance(context).putBoolean("key_eid_append_open_intelligent_before", true);

        return true;
    }

    public static TACardInfo getCccCard(Context context, List<TACardInfo> recommendedList) {
        // Scans for issuer key_ccccar: the first one already default is returned at once, else the
        // last one seen, else null.
        TACardInfo cccCardInfo = null;
        for (TACardInfo tacardInfo : recommendedList) {
            if (tacardInfo == null) {
                continue;
            }
            if (!TextUtils.equals(tacardInfo.getBankIssuerId(), "key_ccccar")) {
                continue;
            }

            if (tacardInfo.isDefault()) {
                LogC.i(LOG_TAG, "getCCCCard, ccc card is default activated card yet, needn't reset default activated card."
                        + " issuerId = " + tacardInfo.getBankIssuerId() + ", aid = " + tacardInfo.getAid(), false);
                return tacardInfo;
            }

            cccCardInfo = tacardInfo;
        }

        if (cccCardInfo != null) {
            LogC.i(LOG_TAG, "getCCCCard, ccc card is not default activated card,"
                    + " need set a white card as default activated card. issuerId = "
                    + cccCardInfo.getBankIssuerId() + ", DpanDigest = "
                    + StringUtil.maskValue(cccCardInfo.getReferenceId()), false);
            return cccCardInfo;
        }

        return null;
    }

    public static boolean isAidInStringArray(String aid, String[] set) {
        // Each entry is aid,suffix and only the part before the first comma is compared; e.g. aid
        // B2 against [A1,503, B2,502] gives true. aid and each entry must be non-null.
        for (int i = 0; i < set.length; i++) {
            String[] aidLevelString = set[i].split(",");
            if (aidLevelString.length > 0 && aid.equals(aidLevelString[0])) {
                return true;
            }
        }
        return false;
    }

    public static Boolean setCfgParaToNfcServiceReflect(Context context,
                                                        NfcAutoSwitchSysCfg cfg) {
        boolean result;
        long startTime = System.currentTimeMillis();

        // The config's toString is both the text sent to the service and the text logged.
        result = NfcServiceInterfaceUtil.setCfgPara(context, cfg.toString());

        String logInfo = new StringBuilder("interface = setCfgParaToNfcServiceReflect, result = ")
                .append(result)
                .append(", timeDelay = ")
                .append(System.currentTimeMillis() - startTime)
                .append(", cfg = ")
                .append(cfg)
                .toString();

        LogC.i(LOG_TAG, logInfo, false);

        BaseHianalyticsUtil.reportLogImmediately(HIANALYTICS_EVENT_NAME, logInfo);
        return result;
    }

    public static List<TACardInfo> parseAidStringToCards(Context context, String aidString) {
        // Splits on '|' then ','; e.g. "A1,503|T1,502" looks up A1 then T1 and keeps clones in
        // that order, dropping aids the TA does not know. An empty string gives an empty list.
        List<TACardInfo> cardList = new ArrayList<TACardInfo>();

        if (StringUtil.isEmptyString(aidString, true)) {
            return cardList;
        }

        String[] aidLevels = aidString.split("\\|");
        for (int i = 0; i < aidLevels.length; ++i) {
            String[] aidLevelString = aidLevels[i].split(",");
            if (aidLevelString.length > 0) {
                String aid = aidLevelString[0];
                TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid);
                if (taCardInfo != null) {
                    cardList.add(taCardInfo.clone());
                }
            }
        }

        return cardList;
    }

    public static boolean isAidInAidWhiteList(Context context, String aid) {
        // Empty aids are never in the list.
        if (StringUtil.isEmptyString(aid, true)) {
            LogC.i(LOG_TAG, "isAidInAidWhiteList,aid is null or empty", false);
            return false;
        }

        // The TA string is parsed into cards on every call, so the answer follows the last written
        // white list.
        List<TACardInfo> currentAidWhiteList = getSavedAidWhiteList(context);
        if (isAidInCardList(aid, currentAidWhiteList)) {
            LogC.i(LOG_TAG, "isAidInAidWhiteList,aid is in white list, aid=" + aid, false);
            return true;
        }

        return false;
    }

    /**
     * refresh the default aid to nfc service
     *
     * @param context context
     * @param aid     The aid which the nfc card app use
     * @return true if manipulate success; false otherwise.
     */
    public static Boolean setDefaultAidToNfcService(Context context, String aid) {
        boolean result;
        // SUB-prefixed aids are sent as the fixed ccc aid, matching the formatted list; aid must
        // be non-null, and the empty string is passed through unchanged.
        if (aid.startsWith(AID_PREFIX_SUB)) {
            aid = "A000000809434343444B417631";
        }
        long startTime = System.currentTimeMillis();
        result = NfcServiceInterfaceUtil.setDefaultAid(context, aid);
        String logInfo = new StringBuilder("interface = setDefaulAidToNfcServiceReflect, result = ")
                .append(result)
                .append(", timeDelay = ")
                .append(System.currentTimeMillis() - startTime)
                .append(", aid = ")
                .append(aid)
                .toString();

        LogC.i(LOG_TAG, logInfo, false);

        BaseHianalyticsUtil.reportLogImmediately(HIANALYTICS_EVENT_NAME, logInfo);

        return result;
    }

    public static List<Integer> getCellMccList(Context context) {
        LogC.i(LOG_TAG, "Begin getCellMcc");
        // Without fine location permission an empty list is returned, which isOctopusCardInHk
        // reads as no match.
        if (!PermissionsUtil.isGranted(context, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogC.i(LOG_TAG, "getCellMcc not permission");
            return new ArrayList<>();
        }
        Object systemService = context.getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyManager telephonyManager = systemService instanceof TelephonyManager
                ? (TelephonyManager) systemService : null;
        // The telephony service's cell list is converted before the MCC values are read.
        List<HwCellInfo> hwCellInfoList = OfflineLocationUtil.transformCellInfo(
                telephonyManager.getAllCellInfo());
        List<Integer> cellMccList = new ArrayList<>();
        if (hwCellInfoList == null) {
            LogC.i(LOG_TAG, "getAllCell hwCellInfoList is null");
            return cellMccList;
        }

        // One entry per cell, duplicates kept.
        for (HwCellInfo tempCellInfo : hwCellInfoList) {
            cellMccList.add(Integer.valueOf(tempCellInfo.getMcc()));
        }
        LogC.i(LOG_TAG, "End getCellMcc hwCellInfo size " + hwCellInfoList.size()
                + " cellMccSize:" + cellMccList.size());
        return cellMccList;
    }

    public static boolean isAidInCardList(String aid, List<TACardInfo> cardList) {
        // An empty list or empty aid gives false.
        if (cardList == null || cardList.isEmpty()) {
            LogC.i(LOG_TAG, "isAidInCardList,cardList is empty", false);
            return false;
        }

        if (StringUtil.isEmptyString(aid, true)) {
            LogC.i(LOG_TAG, "isAidInCardList,aid is empty", false);
            return false;
        }

        for (TACardInfo taCardInfo : cardList) {
            // Exact, case-sensitive aid match.
            if (aid.equals(taCardInfo.getAid())) {
                return true;
            }
        }
        return false;
    }

    public static void setDefaultActiveCardIfNeeded(Context context, List<TACardInfo> cardList,
            final CallBack<Boolean> call) {
        // When a card should become default, the callback gets TRUE only for result 0; when none
        // needs changing it gets TRUE at once. A null callback is allowed on both paths.
        final CardInfoManagerApi cardInfoManagerApi = Router.getCardInfoManager(context);
        BaseCardInfo recommendDefaultActiveCard = getRecommendDefaultActiveCard(context, cardList);
        if (recommendDefaultActiveCard != null) {
            LogC.i(LOG_TAG, "setIntelligentSwitch, should set a new card as default active card. DpanDigest = "
                    + StringUtil.maskValue(recommendDefaultActiveCard.getReferenceId()));
            cardInfoManagerApi.setCardDefault(recommendDefaultActiveCard.getReferenceId(), true,
                    new SetCardDefaultCallback() {
                        @Override
                        public void onSetDefault(int result) {
                            notifyDefaultCardResult(call, result);
                        }
                    }, SET_DEFAULT_SOURCE_FENCE);
        } else {
            if (null == call) {
                return;
            }
            call.onResult(Boolean.TRUE);
        }
    }

    public static boolean isFenceSwitchCached(Context context) {
        // Empty TA value gives false; otherwise the text is parsed as a boolean with false as
        // fallback. The same rule applies to the other *Cached readers.
        String cloudFenceSwitchCacheStr = IntelligentSwitchTaUtil.getCloudFenceSwitch(context);
        return !StringUtil.isEmptyString(cloudFenceSwitchCacheStr, true)
                ? StringUtil.parseBoolean(cloudFenceSwitchCacheStr, false) : false;
    }

    public static boolean isAllRemoteCarKey(Context context) {
        // Returns the pass route's isPassLoggedIn answer, false when the route is missing;
        // getRecommendWhiteCardList drops the key_stdcar white card when this is true.
        PassCommonRouteApi api = WalletRouter.getPassCommonRouteApi(context);
        if (api == null) {
            LogC.i(LOG_TAG, "isAllRemoteCarKey, passCommonRouteApi is null", false);
            return false;
        }
        return api.isPassLoggedIn();
    }

    public static synchronized void setDefaultAidByBeaconFence(Context context) {
        // set fence aid to default
        BaseCardInfo defaultCard = WalletTaManager.getOrInitInstance(context).getDefaultCard();
        // A beacon aid is used only when valid and different from the current default aid; an
        // invalid or expired one comes back as the sentinel and skips the block.
        String fenceId = getBeaconFenceAid(context);
        if (defaultCard != null && !TextUtils.equals(fenceId, SWITCH_TO_DEFAULT_AID)
                && !TextUtils.equals(fenceId, defaultCard.getAid())) {
            String result = "success";
            try {
                // The TA call is made with the beacon aid; its two TA exceptions are caught and
                // only change the result text that is logged and reported.
                WalletTaManager.getOrInitInstance(context).deleteCardByAid(fenceId);
            } catch (WalletTaException.WalletTaCardNotExistException e) {
                LogC.i(LOG_TAG, "setDefaultAid WalletTaCardNotExistException", false);
                result = "WalletTaCardNotExistException";
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.i(LOG_TAG, "setDefaultAid WalletTaSystemErrorException", false);
                result = "WalletTaSystemErrorException";
            }
            String logInfo = new StringBuilder("IntelligentSwitchCardUtil setDefaultAid in beaconfence and fenceId= ")
                    .append(fenceId)
                    .append(" defaultCardId=")
                    .append(defaultCard.getAid())
                    .append(" setDefault result=")
                    .append(result)
                    .toString();
            LogC.i(LOG_TAG, logInfo, false);
            BaseHianalyticsUtil.reportLogImmediately(HIANALYTICS_EVENT_NAME, logInfo);
        }

        // The default card is read again after the TA call and its aid is pushed to the service;
        // no default or a group 9 default sends an empty aid.
        BaseCardInfo curDefaultCard = WalletTaManager.getOrInitInstance(context).getDefaultCard();
        boolean isSuccess;
        if (curDefaultCard == null || curDefaultCard.getCardGroup() == 9) {
            isSuccess = setDefaultAidToNfcService(context, "").booleanValue();
        } else {
            isSuccess = setDefaultAidToNfcService(context, curDefaultCard.getAid()).booleanValue();
        }
        LogC.i(LOG_TAG, "setDefaultAid compelete, result=" + isSuccess, false);
    }

    public static boolean isLocationSwitchCached(Context context) {
        // Reads the TA copy that asynQueryLocationSwitch and applyCloudSwitchConfig keep up to
        // date.
        String cloudLocationSwitchCacheStr = IntelligentSwitchTaUtil.getCloudLocationSwitch(context);
        return !StringUtil.isEmptyString(cloudLocationSwitchCacheStr, true)
                ? StringUtil.parseBoolean(cloudLocationSwitchCacheStr, false) : false;
    }

    public static boolean isCloudFenceSwitchOn(Context context) {
        // The cached supported-issuers string answers directly when present.
        boolean cloudFenceSwitch;
        String querySupportedCardIssuersAndFlag = WalletBigDataPreferences.getInstance(context).getString(
                "query_supported_card_issuers_and_flag", "");
        if (!StringUtil.isEmptyString(querySupportedCardIssuersAndFlag, true)) {
            cloudFenceSwitch = ParseIssuerUtil.parseSwitchIssuerStr(querySupportedCardIssuersAndFlag,
                    "intelligentFenceSwitch");
            LogC.i(LOG_TAG, "isCloudFenceSwitchOn, issuerStr is not null, cloudFenceSwitch=" + cloudFenceSwitch,
                    false);
        } else {
            // Without that string, a background query starts and the answer comes from the TA
            // cache, which the query updates later, so a first call can lag the server.
            asynQueryFenceSwitch(context);
            cloudFenceSwitch = isFenceSwitchCached(context);
        }
        return cloudFenceSwitch;
    }

    public static void setResetDefaultCardFlag(boolean flag) {
        // Plain static write with no locking.
        resetDefaultCardFlag = flag;
    }

    public static boolean isCloudSwitchCached(Context context) {
        // Reads the TA copy written by asynQueryCardSwitch and applyCloudSwitchConfig.
        String cloudSwitchCacheStr = IntelligentSwitchTaUtil.getCloudSwitch(context);
        return !StringUtil.isEmptyString(cloudSwitchCacheStr, true)
                ? StringUtil.parseBoolean(cloudSwitchCacheStr, false) : false;
    }

    public static boolean isCloudLocationSwitchOn(Context context) {
        boolean cloudLocationSwitch;
        String querySupportedCardIssuersAndFlag = WalletBigDataPreferences.getInstance(context).getString(
                "query_supported_card_issuers_and_flag", "");
        // Same two-path rule as isCloudFenceSwitchOn, for the location based flag.
        if (!StringUtil.isEmptyString(querySupportedCardIssuersAndFlag, true)) {
            cloudLocationSwitch = ParseIssuerUtil.parseSwitchIssuerStr(querySupportedCardIssuersAndFlag,
                    "intellgentBasedLocationSwitch");
            LogC.i(LOG_TAG, "isCloudLocationSwitchOn, issuerStr is not null, cloudLocationSwitch="
                    + cloudLocationSwitch, false);
        } else {
            asynQueryLocationSwitch(context);
            cloudLocationSwitch = isLocationSwitchCached(context);
            LogC.i(LOG_TAG, "isCloudLocationSwitchOn, issuerStr is null, cloudLocationSwitch=" + cloudLocationSwitch,
                    false);
        }
        return cloudLocationSwitch;
    }

    public static boolean setIntelligentSwitchCardWhiteList(Context context, String aidString) {
        StringBuilder logStr = new StringBuilder();
        // Writes a formatted aid string to the NFC service through the TA, bracketed by start (1)
        // and end (2) notifications.
        long curTimeMillis = System.currentTimeMillis();
        long lastSetTimeMillis = NFCPreferences.getInstance(context)
                .getLong("intelligent_set_aid_list_time", 0L);

        // check if the same white-list has been set in last 60 sec
        long timeDuration = curTimeMillis - lastSetTimeMillis;
        // Example: last write at 100,000 and now 130,000 gives 30,000, under 60,000, so an
        // identical string is skipped. A zero or negative gap, e.g. after a clock change, never
        // skips.
        if (timeDuration > 0 && timeDuration < ONE_MINUTE_MILLIS && aidString.equals(getAidStringFromTa(context))) {
            LogC.i(LOG_TAG, "setIntelligentSwitchCardWhiteList, aid list is the same with lasttime,"
                    + " and set aid white list too often, return false."
                    + " curTime=" + curTimeMillis + ", lastSetTime=" + lastSetTimeMillis, false);
            // A skipped duplicate counts as success.
            return true;
        }

        // notify NfcService aid wl set start
        if (!notifyNfcSetAidWhiteList(context, 1)) {
            LogC.i(LOG_TAG, "setIntelligentSwitchCardWhiteList, notifyNfcSetAidWhiteList return false.", false);
            return false;
        }

        // TA validation of the string; either exception returns false after the start step was
        // sent.
        try {
            WalletTaManager.getOrInitInstance(context).checkParam(aidString);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            logStr.append("setIntelligentSwitchCardWhiteList, WalletTaSystemErrorException, e.getCode()=");
            logStr.append(e.getErrorCode());
            logStr.append(", e.getCodeMessage()=");
            logStr.append(e.getErrorMessage());
            LogC.i(LOG_TAG, logStr.toString(), false);
            BaseHianalyticsUtil.reportLogImmediately(HIANALYTICS_EVENT_NAME, logStr.toString());
            return false;
        } catch (WalletTaException.WalletTaBadParammeterException e) {
            logStr.append("setIntelligentSwitchCardWhiteList, WalletTaBadParammeterException,");
            logStr.append("e.getCode()=");
            logStr.append(e.getErrorCode());
            logStr.append(", e.getCodeMessage()=");
            logStr.append(e.getErrorMessage());
            LogC.i(LOG_TAG, logStr.toString(), false);
            BaseHianalyticsUtil.reportLogImmediately(HIANALYTICS_EVENT_NAME, logStr.toString());
            return false;
        }

        // The time stamp is written only after the save, so a rejected string does not start the
        // 60-second skip.
        IntelligentSwitchTaUtil.saveFormatedAidListToTaSysInfo(context, aidString);

        NFCPreferences.getInstance(context).putLong("intelligent_set_aid_list_time", curTimeMillis);

        logStr.append("setIntelligentSwitchCardWhiteList, set intelligent aid white list to nfc success.");

        // notify NfcService aid wl set end
        if (!notifyNfcSetAidWhiteList(context, 2)) {
            // An end-step failure is logged but the method still returns true.
            logStr.append("setIntelligentSwitchCardWhiteList, notifyNfcSetAidWhiteList return false.");
        }

        logStr.append("setIntelligentSwitchCardWhiteList, syn aid list to nfc service success by ta. aidString=");
        logStr.append(aidString);

        LogC.i(LOG_TAG, logStr.toString(), false);
        BaseHianalyticsUtil.reportLogImmediately(HIANALYTICS_EVENT_NAME, logStr.toString());

        return true;
    }

    public static String getCommonFormatedAidList(List<TACardInfo> aidList, boolean isFromExtra) {
        // Joins aids with '|' and a group suffix each. Example: access A1, traffic T1, white W1
        // with isFromExtra false gives "A1,503|T1,502|W1,501". Null or empty input gives "", and
        // empty aids are skipped.
        StringBuffer commonFormatedAidList = new StringBuffer("");
        if (aidList != null && !aidList.isEmpty()) {
            boolean isFirst = true;
            String tmpAid;
            for (TACardInfo taCardInfo : aidList) {
                tmpAid = taCardInfo.getAid();
                if (StringUtil.isEmptyString(tmpAid, true)) {
                    continue;
                }

                // ccc car card, aid starting with "SUB" is replaced by the ccc aid
                if (tmpAid.startsWith(AID_PREFIX_SUB)) {
                    LogC.i(LOG_TAG, "getCommonFormatedAidList CCC need change");
                    // A SUB-prefixed aid is written as the fixed ccc aid.
                    tmpAid = "A000000809434343444B417631";
                }

                if (isFirst) {
                    isFirst = false;
                } else {
                    commonFormatedAidList.append("|");
                }
                commonFormatedAidList.append(tmpAid);
                // The suffix is appended right after its aid, so every entry reads aid,suffix.
                appendCardGroupSuffix(commonFormatedAidList, taCardInfo, isFromExtra);
            }
        }

        LogC.i(LOG_TAG, "getCommonFormatedAidList,formated aid list:" + commonFormatedAidList.toString(), false);
        return commonFormatedAidList.toString();
    }

    /**
     * check if intelligent switch is on in cloud config.
     * if the cloud config is not available yet, query it asynchronously and use the cached value.
     *
     * @param context context
     * @return true if success, else false
     */
    public static boolean isCloudSwitchOn(Context context) {
        // The service country comes from the account, else from the stored preference.
        String serviceCountry = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        if (TextUtils.isEmpty(serviceCountry)) {
            serviceCountry = AccountPreferences.getInstance(context).getString("service_country_code", "");
        }

        // An empty country counts as supported; only a known country other than CN turns the
        // switch off.
        if (!StringUtil.isEmptyString(serviceCountry, true) && !"CN".equals(serviceCountry)) {
            LogC.i(LOG_TAG, "isCloudSwitchOn, not support for oversea", false);
            return false;
        }

        String cloudConfig = GetDicUtil.getDicData(CLOUD_SWITCH_CONFIG_KEY, SWITCH_INFO_KEY);
        if (StringUtil.isEmptyString(cloudConfig, true)) {
            // Missing config marks a fetch as requested, starts one, and answers from the TA cache
            // meanwhile.
            cloudSwitchRequested = true;
            startAsynIntelligentSwitch(context);
            LogC.i(LOG_TAG, "isCloudSwitchOn, cloudConfig is null", false);
            return isCloudSwitchCached(context);
        }

        // A config switch of false wins over every cache.
        boolean cloudSwitch = parseIntelligentSwitch(cloudConfig);
        if (!cloudSwitch) {
            LogC.i(LOG_TAG, "isCloudSwitchOn, cloudSwitch is false", false);
            return false;
        }

        String querySupportedCardIssuersAndFlag = WalletBigDataPreferences.getInstance(context).getString(
                "query_supported_card_issuers_and_flag", "");
        // Without the supported-issuers string, one background fetch is started and the TA cache
        // answers.
        if (StringUtil.isEmptyString(querySupportedCardIssuersAndFlag, true)) {
            LogC.i(LOG_TAG, "isCloudSwitchOn, issuerStr is null", false);
            asynInitCloudSwitch(context);
            return isCloudSwitchCached(context);
        }

        boolean intelligentSwitch;
        intelligentSwitch = ParseIssuerUtil.parseSwitchIssuerStr(querySupportedCardIssuersAndFlag,
                "intellgentCardSwitch");
        LogC.i(LOG_TAG, "isCloudSwitchOn, issuerStr is not null, intelligentSwitch=" + intelligentSwitch, false);

        // hasAsynIntelligentSwitch is set by applyCloudSwitchConfig; until then one background
        // fetch is started, even though the issuer string already gave an answer.
        boolean haveAsynIntelligentSwitch = NFCPreferences.getInstance(BaseCommonContext.getContext())
                .getBoolean("hasAsynIntelligentSwitch", false);
        if (!haveAsynIntelligentSwitch) {
            asynInitCloudSwitch(context);
        }

        return intelligentSwitch;
    }

    /**
     * set intelligent switch status
     *
     * step 1. set to nfc service
     * step 2. save value to ta Sys Info and update the switch cache
     *
     * @param context     context
     * @param switchState on of off
     * @return true if success; else false
     */
    public static boolean setIntelligentSwitchStatus(final Context context, int switchState) {
        // 1. set to Nfc Service.
        if (!setIntelligentSwitchStatusToNfcService(context, switchState)) {
            LogC.i(LOG_TAG,
                    "setIntelligentSwitchStatus,setIntelligentSwitchStatusToNfcServiceReflect return false.", false);
            return false;
        }

        // Only 1 and 0 are saved to the TA and reported; 2 and 3 change only the in-memory state,
        // so the TA keeps its earlier value for getIntelligentSwitchStatus.
        if (switchState == 1) {
            IntelligentSwipeUtil.setEnabled(true);
            setSwitchStatusCache(SWITCH_CACHE_ON);
            IntelligentSwitchTaUtil.saveSwitchStatusToTaSysInfo(context, String.valueOf(switchState));
            NfcHianalyticsUtil.reportIntelligentSwitchStatus(context, switchState);
        } else if (switchState == 0) {
            IntelligentSwipeUtil.setEnabled(false);
            setSwitchStatusCache(SWITCH_CACHE_OFF);
            IntelligentSwitchTaUtil.saveSwitchStatusToTaSysInfo(context, String.valueOf(switchState));
            NfcHianalyticsUtil.reportIntelligentSwitchStatus(context, switchState);
        } else if (switchState == 2 || switchState == 3) {
            IntelligentSwipeUtil.setEnabled(true);
            setSwitchStatusCache(SWITCH_CACHE_ON);
        } else {
            // Any other value turns the in-memory state off without saving.
            LogC.i(LOG_TAG, "setIntelligentSwitchStatus,status value is other, status=" + switchState, false);
            IntelligentSwipeUtil.setEnabled(false);
            setSwitchStatusCache(SWITCH_CACHE_OFF);
        }

        // The server sync runs 3000 ms later and reads the cache at that time, so after quick
        // toggles the latest state is sent.
        ThreadPoolFactory.executeDelayed(SYNC_DELAY_MILLIS, 10010, LOG_TAG,
                "setIntelligentSwitchStatus_asyncSetIntelligentSwitchToServer",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        syncSwitchStatusToServer(context, getSwitchStatus() == SWITCH_CACHE_ON);
                    }
                });
        // true once the NFC service accepted the state; the server sync outcome is not part of it.
        return true;
    }

    public static HashMap<String, SpecificFenceItem> getConfigFence(Context context) {
        // An empty hasConfigFence flag means no configured fences and gives null.
        String hasConfig = UserCenterPreferences.getInstance(context).getString("hasConfigFence", "");
        LogC.i(LOG_TAG, "getConfigFence: " + hasConfig);
        if (TextUtils.isEmpty(hasConfig)) {
            return null;
        }

        String echoFen = UserCenterPreferences.getInstance(context).getString("config_fences", "");
        HashMap<String, SpecificFenceItem> configMap;
        // A flag ending in true, or no cached fences, forces a server fetch.
        if (hasConfig.endsWith("true") || TextUtils.isEmpty(echoFen)) {
            String requestUrl = AddressNameMgr.getInstance().getRestfulAddress(
                    "api/v2/client/specific/fence/query", ModuleUtil.valueOrDefault("WalletPass", "VirtualCard"),
                    null, context);
            QuerySpecificFenceConfigResponse response = new QuerySpecificFenceConfigTask(
                    BaseCommonContext.getContext(), requestUrl).processTask(
                    new QuerySpecificFenceConfigRequest());
            if (response != null && response.getReturnCode() == 0) {
                // On success every "true" in the flag becomes "false", e.g. xtrue becomes xfalse,
                // so later calls use the cached config_fences JSON when it is present.
                UserCenterPreferences.getInstance(context).putString("hasConfigFence",
                        hasConfig.replace("true", "false"));
                configMap = response.getFenceConfigs();
            } else {
                LogC.e(LOG_TAG, "getConfigFence response error");
                return null;
            }
        } else {
            Type typeOfObject = new TypeToken<HashMap<String, SpecificFenceItem>>() {}.getType();
            // Otherwise the cached JSON is parsed into the map.
            configMap = GsonUtil.a().fromJson(echoFen, typeOfObject);
        }
        return configMap;
    }

    public static boolean isExistAlwaysActiveCarKey(Context context) {
        // True when a user is signed in and some opened card in the car key list has a pass the
        // route reports as supported; the first match ends the scan.
        String userId = AccountManager.getInstance().getUserId(context);
        if (TextUtils.isEmpty(userId)) {
            LogC.i(LOG_TAG, "isExistAlwaysActiveCarKey false, uid is empty.");
            return false;
        }

        List<TACardInfo> allTACardInfo = CarKeyConstantUtil.getNfcCardInfoList();
        if (ListUtils.isEmpty(allTACardInfo)) {
            LogC.i(LOG_TAG, "isExistAlwaysActiveCarKey false, allTACardInfo is empty.");
            return false;
        }

        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);
        if (passCommonRouteApi == null) {
            LogC.i(LOG_TAG, "isExistAlwaysActiveCarKey false, PassCommonRouteApi is null.", false);
            return false;
        }

        for (TACardInfo taCardInfo : allTACardInfo) {
            if (taCardInfo == null) {
                continue;
            }

            if (taCardInfo.getCardStatus() != 2) {
                continue;
            }

            String passTypeId = taCardInfo.getPassTypeId();
            String passGroup = taCardInfo.getBankProductId();
            if (passCommonRouteApi.isPassSupported(passTypeId, passGroup)) {
                LogC.i(LOG_TAG, "isExistAlwaysActiveCarKey true, passType = " + passTypeId, false);
                return true;
            }
        }

        return false;
    }

    /**
     * when the switch is on, set the switch status to 2 (enter fence).
     *
     * @param context context.
     */
    public static void onEnterFenceSwitch(Context context) {
        if (isSwitchOn(context)) {
            setIntelligentSwitchStatus(context, 2);
        }
    }

    public static List<TACardInfo> getCtidCardList(Context context, ArrayList<TACardInfo> taCardInfoList) {
        List<TACardInfo> ctidCardList = new ArrayList<TACardInfo>();

        // Keeps opened group 3 cards owned by the current account; unlike the other filters it
        // adds the TA objects themselves, not clones.
        for (TACardInfo taCardInfo : taCardInfoList) {
            if (taCardInfo.getCardGroup() != 3) { // ctid card
                continue;
            }

            if (taCardInfo.getCardStatus() != 2) {
                LogC.i(LOG_TAG, "getCtidCardList, card status is not opened, taCardInfo.getCardStatus()="
                        + taCardInfo.getCardStatus(), false);
                continue;
            }

            // true from isAccountMismatch means the accounts match.
            if (isAccountMismatch(context, taCardInfo)) {
                ctidCardList.add(taCardInfo);
            } else {
                LogC.i(LOG_TAG, "getCtidCardList, recommend card failed because account mismatch."
                        + " aid = " + taCardInfo.getAid() + ", groupType = "
                        + taCardInfo.getCardGroup() + ", taCardInfo.getCardStatus()="
                        + taCardInfo.getCardStatus(), false);
            }
        }

        return ctidCardList;
    }

    /**
     * check if Fence Switch is on.
     *
     * @param context context.
     * @return true means Fence Switch is on.
     */
    public static boolean isGeoFenceOn(Context context) {
        // Cloud fence flag on, no always-active car key, and the location geofencing setting on
        // are all required.
        if (!isCloudFenceSwitchOn(context)) {
            return false;
        }

        if (isExistAlwaysActiveCarKey(context)) {
            return false;
        }

        // The user setting is checked last, after the cloud and car key checks.
        if (!LocationGeoViewSwitchUtil.isLocationGeofencingEnabled(context)) {
            return false;
        }
        return true;
    }

    public static boolean setIntelligentSwitchStatusToNfcService(Context context, int switchState) {
        boolean result;
        long startTime = System.currentTimeMillis();
        // The int state goes to the service unchanged.
        result = NfcServiceInterfaceUtil.setIntelligentSwitchStatus(context, switchState);
        String logInfo = new StringBuilder("interface = setIntelligentSwitchStatusToNfcServiceReflect, result = ")
                .append(result)
                .append(", timeDelay = ")
                .append(System.currentTimeMillis() - startTime)
                .append(", status = ")
                .append(switchState)
                .toString();

        LogC.i(LOG_TAG, logInfo, false);

        BaseHianalyticsUtil.reportLogImmediately(HIANALYTICS_EVENT_NAME, logInfo);

        return result;
    }

    public static String getExtraAccessAidList(Context context, List<TACardInfo> defaultAidList) {
        // Supported access cards minus the recommended one, formatted with suffix 1503. Example:
        // supported A1, A2, A3 with A2 recommended gives "A1,1503|A3,1503". A missing TA list
        // gives null.
        ArrayList<TACardInfo> taCardInfoList = WalletTaManager.getOrInitInstance(context).getAllCards();
        if (taCardInfoList == null) {
            LogC.i(LOG_TAG, "getExtraFormatedAidList: ta list is null.", false);
            return null;
        }

        ArrayList<TACardInfo> supportedAccessCard = getSupportedAccessCardList(context, taCardInfoList);
        // defaultAidList holds the recommended cards, so only extra ones remain.
        ArrayList<TACardInfo> extraAidList = excludeDefaultAidCards(supportedAccessCard, defaultAidList);

        return getCommonFormatedAidList(extraAidList, true);
    }

    /**
     * Condition: cloud fence switch on, no always active car key exists
     *
     * @param context - context
     * @return true, fence switch on without always active car key.
     */
    public static boolean isFenceSwitchOnWithoutCarKey(Context context) {
        // Same as isGeoFenceOn without the location geofencing setting check.
        if (!isCloudFenceSwitchOn(context)) {
            return false;
        }

        if (isExistAlwaysActiveCarKey(context)) {
            return false;
        }

        return true;
    }

    /**
     * set fast swipe mode flag.
     *
     * @param flag true:fast swipe mode. false: not fast swipe mode.
     */
    public static void setFastSwipeModeFlag(boolean flag) {
        // Read by setCfgParaToNfcService and isIgnoreCheckActiveStatus.
        fastSwipeModeFlag = flag;
    }

    public static String getExtraTrafficAidList(Context context, List<TACardInfo> defaultAidList) {
        ArrayList<TACardInfo> taCardInfoList = WalletTaManager.getOrInitInstance(context).getAllCards();
        if (taCardInfoList == null) {
            LogC.i(LOG_TAG, "getExtraFormatedAidList: ta list is null.", false);
            return null;
        }

        ArrayList<TACardInfo> supportedTrafficCard = getSupportedTrafficCardList(context, taCardInfoList);
        // A null traffic list passes through excludeDefaultAidCards as null and formats to the
        // empty string.
        ArrayList<TACardInfo> extraAidList = excludeDefaultAidCards(supportedTrafficCard, defaultAidList);

        return getCommonFormatedAidList(extraAidList, true);
    }

    public static boolean isResetDefaultCardInProgress() {
        // Reads the flag that resetDefaultCard sets for leave-fence resets.
        return resetDefaultCardFlag;
    }

    /**
     * set aid sync flag.
     *
     * @param flag aid sync flag.
     */
    public static void setAidSyncFlag(boolean flag) {
        aidSyncFlag = flag;
    }

    public static boolean isFirstLoginWallet() {
        // Defaults to true when never saved.
        return UserCenterPreferences.getInstance(BaseCommonContext.getContext())
                .getBoolean(USER_FIRST_LOGIN_WALLET_KEY, true);
    }

    public synchronized static void setNoNeedAids(String deactiveAids, String activeAids) {
        // Both aids are replaced together under the class lock; either may be empty.
        noNeedDeactiveAid = deactiveAids;
        noNeedActiveAid = activeAids;
    }

    /**
     * returns the default presented access card, or the first one.
     */
    public static TACardInfo getFirstPresentedAccessCard(Context context) {
        TACardInfo firstPresentedAccessCard = null;
        ArrayList<TACardInfo> taCardInfoList = WalletTaManager.getOrInitInstance(context).getAllCards();
        if (taCardInfoList == null) {
            LogC.i(LOG_TAG, "getFirstPresentedAccessCard,: ta list is null.", false);
            return firstPresentedAccessCard;
        }
        // get intelligent switch status
        boolean isSmartSwipeOn = IntelligentSwitchCardUtil.isSwitchOn(context);
        // With the fence flag false the list holds at most the single recommended card (TA-saved
        // when on, computed when off), so the loop below has one card at most.
        List<TACardInfo> presentedAccessCardList = getPresentedAccessCardList(context, taCardInfoList,
                isSmartSwipeOn, false);
        // null comes back when access cards need a fingerprint.
        if (presentedAccessCardList == null) {
            LogC.i(LOG_TAG, "getFirstPresentedAccessCard,: presentedCardList is null.", false);
            return firstPresentedAccessCard;
        }
        if (presentedAccessCardList.isEmpty()) {
            LogC.i(LOG_TAG, "getFirstPresentedAccessCard,: presentedCardList is empty.", false);
            return firstPresentedAccessCard;
        }

        for (TACardInfo presentedCard : presentedAccessCardList) {
            if (presentedCard != null && presentedCard.isDefault()) {
                return presentedCard;
            }
        }

        // No default among them gives the first card.
        return presentedAccessCardList.get(0);
    }

    /**
     * get aid sync flag.
     *
     * @return aid sync flag.
     */
    public static boolean isAidSyncFlag() {
        return aidSyncFlag;
    }

    public static void setSwitchStatusCache(int state) {
        // Written under SWITCH_CACHE_LOCK; 0 makes the next isSwitchOn reload from storage.
        synchronized (SWITCH_CACHE_LOCK) {
            switchStatusCache = state;
        }
    }

    /**
     * returns the default presented traffic card, or the first one.
     */
    public static TACardInfo getFirstPresentedTrafficCard(Context context) {
        TACardInfo firstPresentedTrafficCard = null;
        ArrayList<TACardInfo> taCardInfoList = WalletTaManager.getOrInitInstance(context).getAllCards();
        if (taCardInfoList == null) {
            LogC.i(LOG_TAG, "getFirstPresentedTrafficCard,: ta list is null.", false);
            return firstPresentedTrafficCard;
        }
        // get intelligent switch status
        boolean isSmartSwipeOn = IntelligentSwitchCardUtil.isSwitchOn(context);
        // Same single-card rule as the access variant, for traffic cards.
        List<TACardInfo> presentedTrafficCardList = getPresentedTrafficCardList(context, taCardInfoList,
                isSmartSwipeOn, false);
        if (presentedTrafficCardList == null) {
            LogC.i(LOG_TAG, "getFirstPresentedTrafficCard,: presentedCardList is null.", false);
            return firstPresentedTrafficCard;
        }
        if (presentedTrafficCardList.isEmpty()) {
            LogC.i(LOG_TAG, "getFirstPresentedTrafficCard,: presentedCardList is empty.", false);
            return firstPresentedTrafficCard;
        }
        for (TACardInfo presentedCard : presentedTrafficCardList) {
            if (presentedCard != null && presentedCard.isDefault()) {
                return presentedCard;
            }
        }

        return presentedTrafficCardList.get(0);
    }

    public static boolean isLocationBasedSwitchOn(Context context) {
        // Requires the cloud location flag first.
        if (!isCloudLocationSwitchOn(context)) {
            LogC.i(LOG_TAG, "isLocationBasedSwitchOn, swith is off,"
                    + " becase cloud location switch is off.", false);
            return false;
        }

        // An active geofence takes precedence and turns the location based switch off.
        if (isGeoFenceOn(context)) {
            LogC.i(LOG_TAG, "isLocationBasedSwitchOn, swith is off,"
                    + " becase intelligent fence switch is on.", false);
            return false;
        }

        // Background location permission is required.
        if (!BaseLibUtil.hasPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
            LogC.i(LOG_TAG, "isLocationBasedSwitchOn, swith is off,"
                    + " becase have no background location permission, backgroundLocationPermission=-1", false);
            return false;
        }

        // judge if locationBasedSwitch from ta is true, if the locationBasedSwitchStr is empty,
        // return false by default.
        String locationBasedSwitchStr = IntelligentSwitchTaUtil.getLocationBasedSwitch(context);
        boolean locationBasedSwitch;
        String logStr = "";
        // Empty TA value gives false; otherwise it is parsed as a boolean with false as fallback.
        if (StringUtil.isEmptyString(locationBasedSwitchStr, true)) {
            logStr = "isLocationBasedSwitchOn, locationBasedSwitchStr, set default false.";
            locationBasedSwitch = false;
        } else {
            locationBasedSwitch = StringUtil.parseBoolean(locationBasedSwitchStr, false);
        }
        LogC.i(LOG_TAG, logStr + "isLocationBasedSwitchOn, have background location permission, locationBasedSwitch = "
                + locationBasedSwitch, false);

        return locationBasedSwitch;
    }

    public static void scheduleOpenTipDialog() {
        // The dialog is posted to the main looper 1000 ms later, so callers on any thread can
        // schedule it; showOpenTipDialog drops it if the main activity is gone.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showOpenTipDialog();
            }
        }, 1000);
    }

    /**
     * format the aid list:
     * 1. recommend cards
     * 2. extra traffic cards when the fence switch is enabled
     * 3. extra access cards when the location or fence switch is on
     *
     * @param trafficTalist , recommended card info list.
     * @return all the smartSwipe aid list
     */
    public static String getFormatedAidList(Context context, List<TACardInfo> trafficTalist) {
        StringBuffer formatedAidList = new StringBuffer("");
        String tmpList;
        // recommend access card and recommend traffic card
        tmpList = getCommonFormatedAidList(trafficTalist, false);
        // If the recommended part is empty the whole result is empty, even when extra cards exist;
        // clearCanBeAutoActivateAids passes an empty list and gets "".
        if (StringUtil.isEmptyString(tmpList, true)) {
            return formatedAidList.toString();
        }

        formatedAidList.append(tmpList);

        // Extra traffic cards follow only the cloud fence flag, while extra access cards below
        // need an active geofence or the location based switch.
        if (isFenceSwitchEnabled(context)) {
            String extraTrafficAidList = getExtraTrafficAidList(context, trafficTalist);
            if (!StringUtil.isEmptyString(extraTrafficAidList, true)) {
                formatedAidList.append("|");
                formatedAidList.append(extraTrafficAidList);
            }
        }

        if (IntelligentSwitchCardUtil.isLocationOrFenceSwitchOn(context)) {
            // Example of a full result: "A1,503|T1,502|T2,1502|A2,1503".
            String extraAccessAidList = getExtraAccessAidList(context, trafficTalist);
            if (!StringUtil.isEmptyString(extraAccessAidList, true)) {
                formatedAidList.append("|");
                formatedAidList.append(extraAccessAidList);
            }
        }

        LogC.i(LOG_TAG, "getFormatedAidList,formated aid list:" + formatedAidList.toString(), false);
        return formatedAidList.toString();
    }

    public static boolean isLocationOrFenceSwitchOn(Context context) {
        // The geofence is checked first; its answer also feeds isLocationBasedSwitchOn.
        return isGeoFenceOn(context) || isLocationBasedSwitchOn(context);
    }

    /**
     * synchronize intelligent swipe info to nfc service in background:<br/>
     * 1. config parameters
     * 2. aid white list
     * 3. access card uids
     *
     * @param synSource source of syn action
     */
    public static void synInfoToNfcService(final Context context, final int synSource) {
        // A phone in lost mode is reported and nothing is synced.
        if (CommonUtil.isPhoneLost(context)) {
            LogC.i(LOG_TAG, "device remote_lock is on forbidden synInfoToNfcService", false);
            CommonUtil.reportLossModeAsync(HianalyticsConstant.LossModeEvent.lossModeEventName,
                    "start_loss_mode_forbidden_SyncSmartCardListToNfc");
            return;
        }

        // The three steps run in order on one worker: config, then white list, then access card
        // UIDs.
        ThreadPoolFactory.executeByType(10020, LOG_TAG, "synInfoToNfcService", new WalletRunnable() {
            @Override
            public void run() {
                LogC.i(LOG_TAG,
                        "synIntelligentSwitchCardInfoToNfcService, begin to set intelligent swipe info.", false);
                setCfgParaToNfcService(context);
                setCanBeAutoActivateAids(context, synSource);
                notifyAccessUidsOnSwitchOn(context);
            }
        });
    }

    public static String getAidStringFromTa(Context context) {
        // Last aid string written by setIntelligentSwitchCardWhiteList.
        String aidString = IntelligentSwitchTaUtil.getFormatedAidList(context);
        return aidString;
    }

    public static boolean isNeedResetDefaultCard(Context context, int synSource, String aidString) {
        // Switching on, switching off and entering a fence never reset the default card.
        if (synSource == SYN_SOURCE_SWITCH_ON
                || synSource == SYN_SOURCE_SWITCH_OFF
                || synSource == SYN_SOURCE_ENTER_FENCE) {
            LogC.i(LOG_TAG, "isNeedResetDefaultCard, no need reset default card, synSource=" + synSource, false);
            return false;
        }

        // With the geofence off, every other source resets.
        if (!isGeoFenceOn(context)) {
            LogC.i(LOG_TAG, "isNeedResetDefaultCard, isGoeFenceOn is off", false);
            return true;
        }

        // Leaving a fence resets even with the geofence on.
        if (synSource == SYN_SOURCE_LEAVE_FENCE) {
            LogC.i(LOG_TAG, "isNeedResetDefaultCard, synSource is SYN_INTELLIGENT_SWITCH_LIST_SOURCE_LEAVE_FENCE",
                    false);
            return true;
        }

        // An empty new list does not reset.
        if (StringUtil.isEmptyString(aidString, true)) {
            LogC.i(LOG_TAG, "isNeedResetDefaultCard, aidString is empty", false);
            return false;
        }

        String[] fenceAidArray = aidString.split("\\|");
        String lastAidString = getAidStringFromTa(context);
        // No previous list means a reset.
        if (StringUtil.isEmptyString(lastAidString, true)) {
            LogC.i(LOG_TAG, "isNeedResetDefaultCard, oldAidString is empty", false);
            return true;
        }

        String[] lastAidArray = lastAidString.split("\\|");
        // Example: new "A1,503|T1,502" against old "A1,503" gives lengths 2 and 1, so a reset.
        if (fenceAidArray.length != lastAidArray.length) {
            LogC.i(LOG_TAG, "isNeedResetDefaultCard, aidString len changed, need reset, aidString="
                    + aidString + ", oldAidString=" + lastAidString, false);
            return true;
        }

        // The fence aid is compared as stored; the beacon aid goes through getBeaconFenceAid,
        // which may clear an expired entry.
        String fenceAidStr = NFCPreferences.getInstance(context).getString(
                FENCE_AID_SP_KEY, SWITCH_TO_DEFAULT_AID);
        String beaconFenceAidStr = getBeaconFenceAid(context);

        // Neither fence aid set: a changed list resets, and an unchanged one resets only if the
        // TA's last card exists and is not default.
        if (SWITCH_TO_DEFAULT_AID.equals(fenceAidStr)
                && TextUtils.equals(SWITCH_TO_DEFAULT_AID, beaconFenceAidStr)) {
            if (!aidString.equals(lastAidString)) {
                LogC.i(LOG_TAG, "isNeedResetDefaultCard, fenceAid is SWITCH_TO_DEFAULT, "
                        + " aidString=" + aidString + ", oldAidString=" + lastAidString, false);
                return true;
            } else {
                String lastAid = IntelligentSwitchTaUtil.getLastCard(context);
                if (!TextUtils.isEmpty(lastAid)) {
                    BaseCardInfo lastCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(lastAid);
                    if (lastCardInfo != null && !lastCardInfo.isDefault()) {
                        LogC.i(LOG_TAG, "isNeedResetDefaultCard: is not default");
                        return true;
                    }
                    LogC.i(LOG_TAG, "isNeedResetDefaultCard: is default");
                }
                LogC.i(LOG_TAG, "isNeedResetDefaultCard, fenceAid is SWITCH_TO_DEFAULT, aidString not change", false);
                return false;
            }

        } else if (isAidInStringArray(fenceAidStr, fenceAidArray)
                || isAidInStringArray(beaconFenceAidStr, fenceAidArray)) {
            LogC.i(LOG_TAG, "isNeedResetDefaultCard, in fence, fenceAid=" + fenceAidStr
                    + " beaconFenceAid=" + beaconFenceAidStr, false);
            return false;
        } else {
            LogC.i(LOG_TAG, "isNeedResetDefaultCard, fenceAid or beaconFenceAid is not in newAidStringArray, "
                    + "fenceAid=" + fenceAidStr + " beaconFencAid=" + beaconFenceAidStr, false);
            return true;
        }
    }

    public static void synWithoutResetDefaultCard(Context context) {
        LogC.i(LOG_TAG, "synIntelligentSwitchCardInfoToNfcService, set resetDefaultCard to false.", false);
        // SYN_SOURCE_NONE is not among the sources isNeedResetDefaultCard turns down outright, so
        // a reset still depends on fence state and list changes; nothing runs while the switch is
        // off.
        synIntelligentSwitchCardInfoWithResetDefaultCard(context, SYN_SOURCE_NONE);
    }

    public static float getMaxGpsDeviationInKm(Context context, String cloudConfig) {
        // Default 0.5 km, with the same cloud, then stored, then default order and write-back.
        float maxGpsDeviationInKm = 0.5f;
        boolean getFromCloud = false;

        LogC.i(LOG_TAG, "getMaxGpsDeviationInKm", false);
        try {
            JSONObject jsonObject = new JSONObject(cloudConfig);
            if (jsonObject.has("maxGpsDeviationInKm")) {
                maxGpsDeviationInKm = (float) jsonObject.getDouble("maxGpsDeviationInKm");
                getFromCloud = true;
            }

        } catch (JSONException e) {
            LogC.e(LOG_TAG, "maxGpsDeviationInKm,parse error.", false);
        }

        if (!getFromCloud) {
            maxGpsDeviationInKm = NFCPreferences.getInstance(context).getFloat("maxGpsDeviationInKm", 0.5F);
        }

        BaseSharedPreferences preferences = NFCPreferences.getInstance(context);
        preferences.putFloat("maxGpsDeviationInKm", maxGpsDeviationInKm);
        return maxGpsDeviationInKm;
    }

    /**
     * check whether the aid does not need to be activated.
     *
     * @param aid The aid to check
     * @return true, if the aid is the saved no-need-active aid.
     */
    public synchronized static boolean isNoNeedActive(Context context, String aid) {
        // Empty aid or empty saved aid always means activation is needed.
        if (StringUtil.isEmptyString(aid, true)) {
            LogC.i(LOG_TAG, "isNoNeedActive,aid is null or empty", false);
            return false;
        }

        if (StringUtil.isEmptyString(noNeedActiveAid, true)) {
            LogC.i(LOG_TAG, "noNeedActiveAid is emtpy, so this aid need active, aid=" + aid, false);
            return false;
        }

        List<TACardInfo> currentAidWhiteList = getSavedAidWhiteList(context);
        // aid does not exist in white list, need active.
        if (!isAidInCardList(aid, currentAidWhiteList)) {
            if ("A000000809434343444B417631".equals(aid) && hasCccCard(currentAidWhiteList)) {
                if (noNeedActiveAid.startsWith(AID_PREFIX_SUB)
                        || "A000000809434343444B417631".equals(noNeedActiveAid)) {
                    LogC.i(LOG_TAG, "isNoNeedActive,ccc car card aid, and"
                            + " has cccCard, no need active, aid=" + aid, false);
                    return true;
                }

                LogC.i(LOG_TAG, "isNoNeedActive,ccc car card aid, and"
                        + " has cccCard, need active, aid=" + aid, false);
                return false;
            }

            LogC.i(LOG_TAG, "isNoNeedActive,aid is not in white list, aid=" + aid, false);
            return false;
        }

        LogC.i(LOG_TAG, "isNoNeedActive,aid=" + aid + ", noNeedDeactiveAid=" + noNeedDeactiveAid + ", noNeedActiveAid="
                + noNeedActiveAid, false);
        // Otherwise an exact match with the saved aid decides.
        return aid.equals(noNeedActiveAid);
    }

    public static void synIntelligentSwitchCardInfoWithResetDefaultCard(final Context context,
                                                                        final int synSource) {
        // The sync is posted only while the switch is on.
        boolean isSwitchOn = isSwitchOn(context);

        if (isSwitchOn) {
            LogC.i(LOG_TAG, "synIntelligentSwitchCardInfoWithResetDefaultCard, intelligent swipe switch is on,"
                    + " should syn info to nfc service. synSource=" + synSource, false);
            // begin to syn info.
            synInfoToNfcService(context, synSource);
        } else {
            LogC.i(LOG_TAG, "synIntelligentSwitchCardInfoWithResetDefaultCard, intelligent swipe switch is off,"
                    + " no need to syn info to nfc service.", false);
        }
    }

    public static int getMaxMoveSpeedInKmPerHour(Context context, String cloudConfig) {
        // Default 120 km/h, with the same cloud, then stored, then default order and write-back.
        int maxMoveSpeedInKmPerHour = 120;
        boolean getFromCloud = false;

        LogC.i(LOG_TAG, "getMaxMoveSpeedInKmPerHour", false);
        try {
            JSONObject jsonObject = new JSONObject(cloudConfig);
            if (jsonObject.has("maxMoveSpeedInKmPerHour")) {
                maxMoveSpeedInKmPerHour = jsonObject.getInt("maxMoveSpeedInKmPerHour");
                getFromCloud = true;
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "getMaxMoveSpeedInKmPerHour,parse error.", false);
        }

        if (!getFromCloud) {
            maxMoveSpeedInKmPerHour = NFCPreferences.getInstance(context).getInt("maxMoveSpeedInKmPerHour", 120);
        }

        NFCPreferences.getInstance(context).putInt("maxMoveSpeedInKmPerHour", maxMoveSpeedInKmPerHour);
        return maxMoveSpeedInKmPerHour;
    }

    /**
     * check whether the aid does not need to be deactivated.
     *
     * @param aid The aid to check
     * @return true, if the aid is the saved no-need-deactive aid.
     */
    public synchronized static boolean isNoNeedDeactive(String aid) {
        // An empty aid is never exempt.
        if (StringUtil.isEmptyString(aid, true)) {
            LogC.i(LOG_TAG, "isNoNeedDeactive,aid is null or empty", false);
            return false;
        }
        LogC.i(LOG_TAG, "isNoNeedDeactive,aid=" + aid + ", noNeedDeactiveAid="
                + noNeedDeactiveAid + ", noNeedActiveAid=" + noNeedActiveAid, false);

        // The fixed ccc aid also matches a SUB-prefixed saved aid.
        if ("A000000809434343444B417631".equals(aid)) {
            if (noNeedDeactiveAid != null && noNeedDeactiveAid.startsWith(AID_PREFIX_SUB)) {
                return true;
            }
        }
        // Otherwise an exact match, so an empty saved aid exempts nothing.
        return aid.equals(noNeedDeactiveAid);
    }

    /**
     * Transmit the target aid given by the nfc service as a local broadcast.
     *
     * @param context - context
     * @param intent  - intent
     */
    public static void transmitLocalBroadcast(Context context, SafeIntent intent) {
        String targetAidByPos = intent.getStringExtra("selected_aid");
        if (targetAidByPos != null) {
            // Locale.US keeps upper-casing independent of the device language, e.g. the Turkish
            // dotless i.
            targetAidByPos = targetAidByPos.toUpperCase(Locale.US);
        } else {
            targetAidByPos = "";
        }

        // -1 when the service gave no status.
        int targetAidByPosResult = intent.getIntExtra("selected_aid_status", -1);
        ArrayList<String> suggestedAidList = intent.getStringArrayListExtra("select_aids_list");
        if (suggestedAidList == null) {
            LogC.i(LOG_TAG, "transmitLocalBroadcast ,suggestedAidList is null", false);
            suggestedAidList = new ArrayList<String>();
        }

        StringBuilder logStr = new StringBuilder();
        logStr.append("transmitLocalBroadcast");
        logStr.append(", targetAidByPos=").append(targetAidByPos);
        logStr.append(", targetAidByPosResult=").append(targetAidByPosResult);
        logStr.append(", aidGivenSource=").append(intent.getIntExtra("aid_given_source", -1));
        logStr.append(", suggestedAidList=").append(suggestedAidList);

        LogC.i(LOG_TAG, logStr.toString(), false);
        BaseHianalyticsUtil.reportSwipeStep(logStr.toString());

        SafeIntent smartIntent = new SafeIntent(null);
        // Action and package pin the broadcast to this app.
        smartIntent.setAction(ACTION_AID_UPLOAD_INTER);
        smartIntent.setPackage(PayCommonContext.getInstance().getContext().getPackageName());
        smartIntent.putExtra(AID_UPLOAD_KEY_TARGET_AID, targetAidByPos);
        smartIntent.putExtra(AID_UPLOAD_KEY_TARGET_AID_RESULT, targetAidByPosResult);
        smartIntent.putStringArrayListExtra(AID_UPLOAD_KEY_SUGGESTED_AID_LIST, suggestedAidList);

        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(smartIntent);
    }

    public static int getMaxWaitHciTimeInMillisecond(Context context, String cloudConfig) {
        // Default 300 when absent or unparsable; stored under a different preference key and
        // without a preference fallback.
        int maxWaitHciTimeInMillisecond = 300;

        LogC.i(LOG_TAG, "getMaxWaitHciTimeInMillisecond", false);
        try {
            JSONObject jsonObject = new JSONObject(cloudConfig);
            if (jsonObject.has("maxWaitHciTimeInMillisecond")) {
                maxWaitHciTimeInMillisecond = jsonObject.getInt("maxWaitHciTimeInMillisecond");
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "getMaxWaitHciTimeInMillisecond,parse error.", false);
        }

        NFCPreferences.getInstance(context)
                .putInt("intelligentMaxWaitHciTimeInMillisecond", maxWaitHciTimeInMillisecond);
        return maxWaitHciTimeInMillisecond;
    }

    /**
     * Check whether there are more than one card (access, traffic, white, ctid) for intelligent swipe.
     */
    public static boolean isSatisfyIntelligentCardNum(Context context) {
        // Counts access, traffic, white and ctid cards that could take part in switching.
        List<TACardInfo> cardList = new ArrayList<TACardInfo>();
        ArrayList<TACardInfo> taCardInfoList = WalletTaManager.getOrInitInstance(context).getAllCards();
        if (taCardInfoList == null) {
            LogC.i(LOG_TAG, "isSatisfyIntelligentCardNum,: ta list is null.", false);
            return false;
        }

        List<TACardInfo> accessCardList = getSupportedAccessCardList(context, taCardInfoList);
        if (accessCardList.size() > 0) {
            addCardsToPresentedCardList(context, cardList, accessCardList);
        }

        List<TACardInfo> trafficCardList = getSupportedTrafficCardList(context, taCardInfoList);
        if (trafficCardList != null && trafficCardList.size() > 0) {
            addCardsToPresentedCardList(context, cardList, trafficCardList);
        }

        // false keeps white cards that need a fingerprint, except the one-card, campus and
        // key_ccccar ones.
        List<TACardInfo> whiteCardList = getRecommendWhiteCardList(context, taCardInfoList, false);
        if (whiteCardList.size() > 0) {
            addCardsToPresentedCardList(context, cardList, whiteCardList);
        }

        List<TACardInfo> ctidCardList = getCtidCardList(context, taCardInfoList);
        if (ctidCardList.size() > 0) {
            addCardsToPresentedCardList(context, cardList, ctidCardList);
        }

        LogC.i(LOG_TAG, "isSatisfyIntelligentCardNum cardList number = " + cardList.size());
        // More than one card is required; e.g. one access and one traffic card give 2 and true.
        return cardList.size() > 1;
    }

    /**
     * Update cloud config, at most once a day
     *
     * @param context Context object
     */
    public static void updateCloudConfig(@NonNull final Context context) {
        long lastUpdateTime = NFCPreferences.getInstance(context)
                .getLong(CLOUD_CONFIG_LAST_UPDATE_TIME_KEY, 0L);
        long nowTime = System.currentTimeMillis();
        // One day is 86,400,000 ms; e.g. last update at 1,000 and now 50,000,000 returns early.
        if (nowTime - lastUpdateTime < TimeUnit.DAYS.toMillis(1)) {
            LogC.i(LOG_TAG, "CloudConfig last update at " + lastUpdateTime + ", no need to update again!");
            return;
        }
        ThreadPoolFactory.executeByType(10020,
                LOG_TAG, "updateCloudConfig", new WalletRunnable() {
                    @Override
                    public void run() {
                        String requestAddress = AddressNameMgr.getInstance().getRestfulAddress(
                                "api/v1/client/queryNFCConfig", "WALLETPASSCOMMON", null, context);
                        QueryNfcConfigTask queryNfcConfigTask = new QueryNfcConfigTask(context, requestAddress);
                        // The time stamp is saved only when the task returns a response, so a
                        // failed fetch is retried on the next call.
                        if (queryNfcConfigTask.processTask(new RequestParams()) != null) {
                            LogC.i(LOG_TAG, "CloudConfig update success!");
                            NFCPreferences.getInstance(context).saveLong(
                                    CLOUD_CONFIG_LAST_UPDATE_TIME_KEY, System.currentTimeMillis());
                            // The POI group flag is refreshed after each fetch that got a
                            // response.
                            updateAccessCardPoiSupport(context);
                        }
                    }
                });
    }

    public static int getMultiAccessCardAidRefreshInterval(
            Context context, String cloudConfig) {
        // Default 5 minutes, with the same cloud, then stored, then default order and write-back.
        int multiAccessCardAidRefreshIntervalInMinute = 5;
        boolean getFromCloud = false;

        LogC.i(LOG_TAG, "multiAccessCardAidRefreshIntervalInMinute", false);
        try {
            JSONObject jsonObject = new JSONObject(cloudConfig);
            if (jsonObject.has("multiAccessCardAidRefreshIntervalInMinute")) {
                multiAccessCardAidRefreshIntervalInMinute
                        = jsonObject.getInt("multiAccessCardAidRefreshIntervalInMinute");
                getFromCloud = true;
            }

        } catch (JSONException e) {
            LogC.e(LOG_TAG, "multiAccessCardAidRefreshIntervalInMinute,parse error.", false);
        }

        if (!getFromCloud) {
            multiAccessCardAidRefreshIntervalInMinute = NFCPreferences.getInstance(context)
                    .getInt("multiAccessCardAidRefreshIntervalInMinute", 5);
        }

        NFCPreferences.getInstance(context)
                .putInt("multiAccessCardAidRefreshIntervalInMinute", multiAccessCardAidRefreshIntervalInMinute);
        return multiAccessCardAidRefreshIntervalInMinute;
    }

    /**
     * Whether you need to show the swipe tip for an access card.
     *
     * @param context     the context
     * @param tacardInfo  the  tacard info
     * @param isFromSetIn Whether it is from settings
     * @return boolean boolean
     */
    public static boolean needShowSwipeFaceTip(Context context, TACardInfo tacardInfo, boolean isFromSetIn) {
        // Null context or card hides the tip.
        if (null == context || null == tacardInfo) {
            return false;
        }
        // Only non-bike access cards can show it.
        if (4 != tacardInfo.getCardGroup()
                || TextUtils.equals(tacardInfo.getPassTypeId(), "hwpass.bike.common")) {
            return false;
        }
        // POI support must be on.
        if (!isAccessCardPoiEnable(context)) {
            return false;
        }

        // not displayed within 30 days after the last visit
        long visitAccessTime = UserCenterPreferences.getInstance(context)
                .getLong("visit_access_card_usage_time_" + tacardInfo.getAid(), 0L);
        // 30 days is 2,592,000,000 ms; this recent-visit check is skipped when called from
        // settings.
        if (!isFromSetIn && System.currentTimeMillis() - visitAccessTime < TimeUnit.DAYS.toMillis(30L)) {
            return false;
        }

        // have selected
        boolean hasClick = UserCenterPreferences.getInstance(context)
                .getBoolean("click_improve_swipe_face_tip_" + tacardInfo.getAid(), false);
        String feedBackStr = WalletRouter.getPassCommonRouteApi(context).buildPassUrl(tacardInfo.getPassTypeId(),
                tacardInfo.getBankProductId(), "feedBackSwipeFail");

        // From settings, the tip is hidden once clicked, for cards not opened, or when the pass
        // turns feedback off.
        if (isFromSetIn && (hasClick || 2 != tacardInfo.getCardStatus()
                || TextUtils.equals(feedBackStr, VALUE_FALSE))) {
            return false;
        }

        // POI and accessCardFenceEnable have geopoint set
        String accessCardFenceEnable = WalletRouter.getPassCommonRouteApi(context).buildPassUrl(
                tacardInfo.getPassTypeId(), tacardInfo.getBankProductId(), ACCESS_CARD_FENCE_ENABLE_KEY);
        // Fence flag 0 hides the tip; flag 1 hides it only when the base POI field holds
        // addresses; any other value shows it.
        if (VALUE_FALSE.equals(accessCardFenceEnable)) {
            return false;
        } else if (VALUE_TRUE.equals(accessCardFenceEnable)) {
            String accessCardPoi = WalletRouter.getPassCommonRouteApi(context).buildPassUrl(
                    tacardInfo.getPassTypeId(), tacardInfo.getBankProductId(), ACCESS_CARD_POI_FIELD);
            Type typeOfObject = new TypeToken<ArrayList<Address>>() {}.getType();
            List<Address> addrList = GsonUtil.a().fromJson(accessCardPoi, typeOfObject);
            if (addrList != null && !addrList.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Refresh intelligent switch status
     *
     * @param context Context object
     */
    public static void refreshIntelligentSwitch(final Context context) {
        // Starts a background cloud config fetch; several aliases forward here.
        startAsynIntelligentSwitch(context);
    }

    public static int getMultiTrafficCardAidRefreshInterval(
            Context context, String cloudConfig) {
        // Default 30 minutes, with the same cloud, then stored, then default order and write-back.
        int multiTrafficCardAidRefreshIntervalInMinute = 30;
        boolean getFromCloud = false;

        LogC.i(LOG_TAG, "getMultiTrafficCardAidRefreshIntervalInMinute", false);
        try {
            JSONObject jsonObject = new JSONObject(cloudConfig);
            if (jsonObject.has("multiTrafficCardAidRefreshIntervalInMinute")) {
                multiTrafficCardAidRefreshIntervalInMinute
                        = jsonObject.getInt("multiTrafficCardAidRefreshIntervalInMinute");
                getFromCloud = true;
            }

        } catch (JSONException e) {
            LogC.e(LOG_TAG, "getAidRefreshIntervalInMinute,parse error.", false);
        }

        if (!getFromCloud) {
            multiTrafficCardAidRefreshIntervalInMinute = NFCPreferences.getInstance(context)
                    .getInt("multiTrafficCardAidRefreshIntervalInMinute", 30);
        }

        NFCPreferences.getInstance(context)
                .putInt("multiTrafficCardAidRefreshIntervalInMinute", multiTrafficCardAidRefreshIntervalInMinute);
        return multiTrafficCardAidRefreshIntervalInMinute;
    }

    /**
     * check if the intelligent switch is on, using the switch cache first.
     *
     * @param context context
     * @return true if the switch is on
     */
    public static boolean isSwitchOn(Context context) {
        // The cache answers when set, so storage is read only while it is 0.
        int cachedStatus = getSwitchStatusCache();

        if (cachedStatus == SWITCH_CACHE_ON) {
            LogC.i(LOG_TAG, "isSwitchOn,switch is on by switch_cache.", false);
            return true;
        } else if (cachedStatus == SWITCH_CACHE_OFF) {
            LogC.i(LOG_TAG, "isSwitchOn,switch is off by switch_cache.", false);
            return false;
        }

        // Cache miss: the stored status is read and the cache filled, so later calls skip storage.
        int switchStatus = getIntelligentSwitchStatus(context);
        if (switchStatus == 1 || switchStatus == 2 || switchStatus == 3) {
            LogC.i(LOG_TAG, "isSwitchOn,switch is on no switch_cache.", false);
            setSwitchStatusCache(SWITCH_CACHE_ON);
            return true;
        } else {
            LogC.i(LOG_TAG, "isSwitchOn,switch is off no switch_cache, status=" + switchStatus, false);
            setSwitchStatusCache(SWITCH_CACHE_OFF);
            return false;
        }
    }

    public static int getSwitchStatus() {
        // Returns the cache code (0, SWITCH_CACHE_ON or SWITCH_CACHE_OFF), not the stored status,
        // and reads the field without taking SWITCH_CACHE_LOCK.
        return switchStatusCache;
    }

    public static List<TACardInfo> getPresentedAccessCardList(Context context,
            ArrayList<TACardInfo> taCardInfoList,
            boolean isSwitchOn, boolean isFenceSwitchOn) {
        // null, not an empty list, while access cards need a fingerprint; callers check for it.
        if (UserCenterPreferences.getInstance(context).getBoolean("finger_print_verify_access_card_enable", false)) {
            LogC.i(LOG_TAG, "getPresentedAccessCard, all access card do not support intelligent swipe, " +
                    "because access card finger print verify enable.", false);
            return null;
        }

        // location or fence switch on: all supported access cards
        if (isFenceSwitchOn) {
            // Callers pass the location-or-fence state here, so either switch shows every
            // supported access card.
            return getSupportedAccessCardList(context, taCardInfoList);
        }

        // switch on: recommend card saved in ta; switch off: recommend card from the card list
        List<TACardInfo> recommendAccessCardList = new ArrayList<TACardInfo>();
        TACardInfo accessCard;

        // Switch on reads the card stored with suffix 503; switch off computes one from the list.
        if (isSwitchOn) {
            accessCard = getRecommendAccessCardSaveInTa(context);
        } else {
            accessCard = getRecommendAccessCardFromList(context, taCardInfoList);
        }

        if (accessCard != null) {
            recommendAccessCardList.add(accessCard);
        }

        return recommendAccessCardList;
    }

    public static boolean isFenceSwitchEnabled(Context context) {
        // Cloud flag only; car keys and the location geofencing setting are ignored, unlike
        // isGeoFenceOn.
        return isCloudFenceSwitchOn(context);
    }

    /**
     * asyn synchronize switch status to server
     *
     * @param context - context
     * @param isOn    - boolean of switch on or off
     */
    public static void syncSwitchStatusToServer(Context context, boolean isOn) {
        // Forwards to syncIntelligentSwitchToServer.
        syncIntelligentSwitchToServer(context, isOn);
    }

    /**
     * get the smartSwipe card list for page displayed.
     * include the 4 type of card: access, traffic, white, ctid
     *
     * @param context - context
     * @return cardList - card list for page displayed.
     */
    public static List<TACardInfo> getPresentedCardList(Context context) {
        // false keeps fingerprint-needing white cards except the special ones
        // getRecommendWhiteCardList always filters.
        return getPresentedCardList(context, false);
    }

    public static List<TACardInfo> getIntelligentCardList(Context context) {
        // Same list as getPresentedCardList(context).
        return getPresentedCardList(context, false);
    }

    /**
     * check if pass exist for white card
     *
     * @param context    - context
     * @param taCardInfo - card info
     * @return boolean
     */
    public static boolean isWhiteCardPassExist(Context context, TACardInfo taCardInfo) {

        // eid append pass is invisible, no need to judge if it exists
        if ("hwpass.eid.passwordfree".equals(taCardInfo.getPassTypeId())) {
            LogC.i(LOG_TAG, "isWhiteCardPassExist, ignore eid append, because it is invisible", false);
            return true;
        }

        String passTypeId = taCardInfo.getPassTypeId();
        String passGroupId = taCardInfo.getBankProductId();
        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);
        if (passCommonRouteApi == null) {
            LogC.i(LOG_TAG, "isWhiteCardPassExist, passCommonRouteApi is null", false);
            return false;
        }
        // The pass route decides whether the card's pass still exists; a missing route gives
        // false, and a missing pass is reported to analytics with the card's issuer and aid.
        boolean isPassExist = passCommonRouteApi.checkCardExists(passTypeId, passGroupId);

        if (!isPassExist) {
            LogC.i(LOG_TAG, "isWhiteCardPassExist, white card's pass is not exist,"
                    + " aid = " + taCardInfo.getAid() + "PassType = " + passTypeId, false);

            HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil
                    .createSceneInfo("Wallet_143001", taCardInfo.getBankIssuerId(), 10);
            WhiteCardHianalyticsUtil.initSceneInfo(hianalyticsSceneInfo);
            WhiteCardHianalyticsUtil.reportResult(hianalyticsSceneInfo, "0", 5194, "5194",
                    WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("5194")
                            + ". passTypeId=" + passTypeId, null, taCardInfo.getAid());

            return false;
        }

        return true;
    }

    public static Semaphore getCardSwitchSemaphore() {
        // Permit for the background card switch query.
        return CARD_SWITCH_SEMAPHORE;
    }

    public static List<TACardInfo> getPresentedCardList(Context context,
                                                        boolean shouldPrintVerifyForWhiteCard) {
        // Groups are appended as access, traffic, white, ctid; the result is never null.
        List<TACardInfo> presentedCardList = new ArrayList<TACardInfo>();
        LogC.i(LOG_TAG, "getPresentedCardList shouldPringVerifyForWhiteCard " + shouldPrintVerifyForWhiteCard);

        // No TA list gives an empty list.
        ArrayList<TACardInfo> taCardInfoList = WalletTaManager.getOrInitInstance(context).getAllCards();
        if (taCardInfoList == null) {
            LogC.i(LOG_TAG, "getPresentedCardList,: ta list is null.", false);
            return presentedCardList;
        }
        // get intelligent switch status
        boolean isSmartSwipeOn = IntelligentSwitchCardUtil.isSwitchOn(context);

        // get present access card
        List<TACardInfo> presentedAccessCardList = getPresentedAccessCardList(context, taCardInfoList,
                isSmartSwipeOn, IntelligentSwitchCardUtil.isLocationOrFenceSwitchOn(context));
        // Access cards widen with the geofence or the location based switch; traffic cards below
        // widen with the cloud fence flag alone.
        if (null != presentedAccessCardList) {
            addCardsToPresentedCardList(context, presentedCardList, presentedAccessCardList);
        }

        // get present traffic card
        List<TACardInfo> presentedTrafficCardList = getPresentedTrafficCardList(context, taCardInfoList,
                isSmartSwipeOn, IntelligentSwitchCardUtil.isFenceSwitchEnabled(context));
        if (null != presentedTrafficCardList) {
            addCardsToPresentedCardList(context, presentedCardList, presentedTrafficCardList);
        }

        // get recommend white card
        List<TACardInfo> recommendWhiteCardList = getRecommendWhiteCardList(context,
                taCardInfoList, shouldPrintVerifyForWhiteCard);
        // White and ctid lists are never null, so they are added without a check.
        addCardsToPresentedCardList(context, presentedCardList, recommendWhiteCardList);

        // get ctid card
        List<TACardInfo> ctidCardList = getCtidCardList(context, taCardInfoList);
        addCardsToPresentedCardList(context, presentedCardList, ctidCardList);

        LogC.i(LOG_TAG, "getPresentedCardList, cardList.size()="
                + presentedCardList.size() + ", taList.size()=" + taCardInfoList.size());

        return presentedCardList;
    }

    public static void applyCloudSwitchConfig(Context context, String cloudConfig) {
        if (!StringUtil.isEmptyString(cloudConfig, true)) {
            // Marks the config as applied, so isCloudSwitchOn stops starting initial fetches.
            NFCPreferences.getInstance(BaseCommonContext.getContext())
                    .putBoolean("hasAsynIntelligentSwitch", true);
            boolean cloudSwitch = parseIntelligentSwitch(cloudConfig);
            // Switch true asks the server for the card switch; false writes false to the TA only
            // when the cache reads true.
            if (cloudSwitch) {
                asynQueryCardSwitch(context);
            } else {
                String cloudSwitchCache = IntelligentSwitchTaUtil.getCloudSwitch(context);
                if (StringUtil.parseBoolean(cloudSwitchCache, false)) {
                    IntelligentSwitchTaUtil.saveCloudSwitchToTaSysInfo(context, String.valueOf(cloudSwitch));
                } else {
                    LogC.e(LOG_TAG, "cloudSwitch and cloudSwitchCache is false", false);
                }
            }

            // Both server queries start whatever the config says.
            asynQueryLocationSwitch(context);
            asynQueryFenceSwitch(context);

            // The location switch is saved before the interval below, so isCloudLocationSwitchOn
            // sees the new value when it falls back to the TA cache.
            boolean cloudLocationSwitch = parseLocationSwitch(context, cloudConfig);
            String updatedCloudSwitchStr = String.valueOf(cloudLocationSwitch);
            if (!updatedCloudSwitchStr.equalsIgnoreCase(IntelligentSwitchTaUtil.getCloudLocationSwitch(context))) {
                IntelligentSwitchTaUtil.saveCloudLocationSwitchToTaSysInfo(context, updatedCloudSwitchStr);
            }

            String trafficMode = getTrafficCardControlMode(context, cloudConfig);
            String currentTrafficMode = IntelligentSwitchTaUtil.getTrafficMode(context);
            // Skipped when both are empty; otherwise the TA mode is rewritten only when it
            // differs.
            if (!(TextUtils.isEmpty(trafficMode) && TextUtils.isEmpty(currentTrafficMode))) {
                if (!TextUtils.equals(trafficMode, currentTrafficMode)) {
                    // ta traffic card control mode
                    IntelligentSwitchTaUtil.saveTrafficModeToTaSysInfo(context, trafficMode);
                }
            }

            // Each value is saved to the TA only when its text differs.
            int rfProtocolReceiveTimeout = getRfProtocolReceiveTimeout(context, cloudConfig);
            if (!String.valueOf(rfProtocolReceiveTimeout).equals(
                    IntelligentSwitchTaUtil.getRfTimeout(context))) {
                IntelligentSwitchTaUtil.saveRfTimeoutToTaSysInfo(context, String.valueOf(rfProtocolReceiveTimeout));
            }

            // The interval depends on the location switch and card counts, so the location switch
            // must be saved first.
            int aidWhiteListRefreshInterval = getAidWhiteListRefreshInterval(context, cloudConfig);
            if (!String.valueOf(aidWhiteListRefreshInterval).equals(
                    IntelligentSwitchTaUtil.getAidRefreshInterval(context))) {
                IntelligentSwitchTaUtil.saveAidRefreshIntervalToTaSysInfo(context, String.valueOf(aidWhiteListRefreshInterval));
            }

            // Syncs to the NFC service only if the switch is on.
            synWithoutResetDefaultCard(context);

            // These calls run for their side effect: each value is parsed and written to
            // preferences, and the results are ignored.
            getAidRefreshIntervalInMinute(context, cloudConfig);
            getMultiTrafficCardAidRefreshInterval(context, cloudConfig);
            getMultiAccessCardAidRefreshInterval(context, cloudConfig);
            getMaxMoveSpeedInKmPerHour(context, cloudConfig);
            getMaxWaitHciTimeInMillisecond(context, cloudConfig);
            getMaxGpsDeviationInKm(context, cloudConfig);
            getAllowedDistance(context, cloudConfig);
        } else {
            // An empty config changes nothing.
            LogC.i(LOG_TAG, "asynIntelligentSwitch, run, cloudConfig is empty.", false);
        }
    }

    public static Semaphore getLocationSwitchSemaphore() {
        // Permit for the background location switch query.
        return LOCATION_SWITCH_SEMAPHORE;
    }

    public static List<TACardInfo> getPresentedTrafficCardList(Context context,
            ArrayList<TACardInfo> taCardInfoList,
            boolean isSwitchOn, boolean isFenceSwitchOn) {
        // fence switch on: all supported traffic cards
        if (isFenceSwitchOn) {
            return getSupportedTrafficCardList(context, taCardInfoList);
        }

        // switch on: recommend card saved in ta; switch off: recommend card from the supported list
        List<TACardInfo> recommendTrafficCardList = new ArrayList<TACardInfo>();
        TACardInfo tacardInfo;

        // Switch on reads the card stored with suffix 502; switch off computes one from the
        // supported list.
        if (isSwitchOn) {
            tacardInfo = getRecommendTrafficCardSaveInTa(context);
        } else {
            ArrayList<TACardInfo> trafficTalist = getSupportedTrafficCardList(context, taCardInfoList);
            tacardInfo = getRecommendTrafficFromTaCardList(context, trafficTalist);
        }

        if (tacardInfo != null) {
            recommendTrafficCardList.add(tacardInfo);
        }

        return recommendTrafficCardList;
    }

    /**
     * get intelligent switch setting from cloud config
     */
    public static void fetchCloudSwitchConfig(final Context context) {
        LogC.i(LOG_TAG, "asynIntelligentSwitch, run.", false);
        // The dictionary lookup calls back with the config string, which applyCloudSwitchConfig
        // handles.
        GetDicUtil.getDicDataWithCallback(CLOUD_SWITCH_CONFIG_KEY, SWITCH_INFO_KEY,
                cloudConfig -> IntelligentSwitchCardUtil.applyCloudSwitchConfig(context, cloudConfig));
    }

    public static Semaphore getFenceSwitchSemaphore() {
        // Permit for the background fence switch query.
        return FENCE_SWITCH_SEMAPHORE;
    }

    public static TACardInfo getRecommendAccessCard(Context context,
                                                    ArrayList<TACardInfo> taCardLists, boolean isFromSetDefaultCardActivity) {
        // Access cards that need a fingerprint are never recommended.
        if (UserCenterPreferences.getInstance(context).getBoolean("finger_print_verify_access_card_enable", false)) {
            LogC.i(LOG_TAG, "getRecommendAccessCard, all access card do not support intelligent swipe, "
                    + "because access card finger print verify enable.", false);
            return null;
        } else {
            LogC.i(LOG_TAG, "getRecommendAccessCard, access card finger print verify  disable"
                    + ", isFromSetDefaultCardActivity=" + isFromSetDefaultCardActivity, false);
        }

        String replaceAid = "";

        // The set-default page or an active location or fence switch uses the TA's last access
        // card.
        if (isFromSetDefaultCardActivity || isLocationOrFenceSwitchOn(context)) {
            replaceAid = IntelligentSwitchTaUtil.getLastAccessCard(context);
        } else {
            // The changed aid is one-shot: read and emptied in the same call.
            replaceAid = NFCPreferences.getInstance(context).getString(
                    IntelligentSwitchCardUtil.CHANGED_ACCESS_CARD_AID_KEY, "");
            if (!StringUtil.isEmptyString(replaceAid, true)) {
                // clear the changed aid after use it
                NFCPreferences.getInstance(context).putString(
                        IntelligentSwitchCardUtil.CHANGED_ACCESS_CARD_AID_KEY, "");
            }
        }

        // A replacement aid counts only while it is still a supported access card.
        if (!StringUtil.isEmptyString(replaceAid, true)
                && IntelligentSwitchCardUtil.isAidInCardList(replaceAid, getSupportedAccessCardList(context, taCardLists))) {
            // The TA object is returned, not a clone.
            TACardInfo replaceCard = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(replaceAid);
            LogC.i(LOG_TAG, "getRecommendAccessCard, recommend replace aid, aid = " + replaceAid, false);
            return replaceCard;
        }

        TACardInfo recommendCardInTa = getRecommendAccessCardSaveInTa(context);
        // The TA-saved card must also be opened and owned by the current account.
        if (recommendCardInTa != null && recommendCardInTa.getCardStatus() == 2
                && isAccountMismatch(context, recommendCardInTa)) {
            LogC.i(LOG_TAG, "getRecommendAccessCard, recommend card already in ta aid white list."
                    + " aid = " + recommendCardInTa.getAid()
                    + ", groupType = " + recommendCardInTa.getCardGroup()
                    + ", recommendCardInTa.getCardStatus()=" + recommendCardInTa.getCardStatus(), false);
            return recommendCardInTa;
        }

        // Last choice: computed from the full list.
        return getRecommendAccessCardFromList(context, taCardLists);
    }

    /**
     * synchronize user smart swipe card status
     *
     * @param context    Context object
     * @param switchOn   switch statue
     * @param smartSwipe Boolean object
     */
    public static void syncStatusToCloud(Context context, boolean switchOn, Boolean smartSwipe) {
        // null or false leaves the cloud untouched.
        if (null != smartSwipe && smartSwipe) {
            WalletCommonCheckAuthManager.getInstance(context).setAuthSwitchCloudStatus(true,
                    "isIntelligentCardEnable", switchOn, false);
            // report smart swipe status to hianalytics
            NfcHianalyticsUtil.reportIntelligentSwitchCard(context, switchOn, smartSwipe,
                    "sync local status to cloud");
        }
    }

    public static void notifyAccessUidsOnSwitchOn(final Context context) {
        // Access card UIDs are sent only while the geofence is on.
        notifyAccessUidToNfc(context);
    }

    public static TACardInfo getRecommendAccessCardFromList(Context context,
                                                            ArrayList<TACardInfo> taCardLists) {
        // Keeps opened, non-bike access cards owned by the current account; returns the first
        // default one, else the last one seen, else null.
        TACardInfo tempAccessCard = null;

        for (TACardInfo taCardInfo : taCardLists) {
            if (taCardInfo.getCardGroup() == 4
                    && !TextUtils.equals(taCardInfo.getBankIssuerId(), "t_huawei_bike")) { // access card
                if (taCardInfo.getCardStatus() != 2) {
                    LogC.i(LOG_TAG, "getRecommendAccessCardFromTaCardList, card status is not opened"
                            + ", taCardInfo.getCardStatus()=" + taCardInfo.getCardStatus(), false);
                    continue;
                }

                if (!isAccountMismatch(context, taCardInfo)) {
                    LogC.i(LOG_TAG, "getRecommendAccessCardFromTaCardList, account mismatch."
                            + " aid = " + taCardInfo.getAid() + ", groupType = " + taCardInfo.getCardGroup()
                            + ", taCardInfo.getCardStatus()=" + taCardInfo.getCardStatus(), false);
                    continue;
                }

                if (taCardInfo.isDefault()) {
                    LogC.i(LOG_TAG, "getRecommendAccessCardFromTaCardList, recommend default card success."
                            + " aid = " + taCardInfo.getAid() + ", groupType = " + taCardInfo.getCardGroup()
                            + ", recommendAccessCard.getCardStatus()=" + taCardInfo.getCardStatus(), false);
                    return taCardInfo;
                }

                tempAccessCard = taCardInfo;
            }
        }

        if (tempAccessCard == null) {
            LogC.i(LOG_TAG, "getRecommendAccessCardFromTaCardList, no card, return null.", false);
            return null;
        }

        LogC.i(LOG_TAG, "getRecommendAccessCardFromTaCardList, no default card, return last one."
                + " aid = " + tempAccessCard.getAid() + ", groupType = " + tempAccessCard.getCardGroup()
                + ", recommendAccessCard.getCardStatus()=" + tempAccessCard.getCardStatus(), false);

        return tempAccessCard;
    }

    /**
     * activate the aid
     *
     * @param context context
     * @param aid     The aid which the nfc card app use
     * @return true if manipulate success; false otherwise.
     */
    public static boolean activateByNfcService(Context context, String aid) {
        // Same timed, logged and reported pattern as deactivateByNfcService.
        boolean result;

        long startTime = System.currentTimeMillis();
        result = NfcServiceInterfaceUtil.activateAid(context, aid);

        String logInfo = new StringBuilder("interface = activateByNfcService, result = ")
                .append(result)
                .append(", timeDelay = ")
                .append(System.currentTimeMillis() - startTime)
                .append(", aid = ")
                .append(aid)
                .toString();
        LogC.i(LOG_TAG, logInfo, false);

        BaseHianalyticsUtil.reportLogImmediately(HIANALYTICS_EVENT_NAME, logInfo);

        return result;
    }

    public static TACardInfo getRecommendAccessCardSaveInTa(Context context) {
        // 503 is the suffix appendCardGroupSuffix gives a recommended access card; extra ones
        // carry 1503 and do not match.
        TACardInfo taCardInfo = getRecommendCardSaveInTa(context, "503");
        if (taCardInfo == null) {
            LogC.e(LOG_TAG, "getRecommendAccessCardSaveInTa, aidString is empty.", false);
            return null;
        }
        LogC.i(LOG_TAG, "getRecommendAccessCardSaveInTa, get recommend access card success. aid="
                + taCardInfo.getAid(), false);
        return taCardInfo;
    }

    public static void notifyDefaultCardResult(CallBack<Boolean> call, int result) {
        // A null callback is ignored.
        if (null == call) {
            return;
        }

        if (result == 0) {
            call.onResult(Boolean.TRUE);
        } else {
            call.onResult(Boolean.FALSE);
        }
    }

    public static void appendCardGroupSuffix(
            StringBuffer commonFormatedAidList, TACardInfo taCardInfo, boolean isFromExtra) {
        // Suffixes: group 6 gives 501, group 2 gives 502 or 1502 when extra, group 4 gives 503 or
        // 1503 when extra, others "otherType".
        if (taCardInfo.getCardGroup() == 6) {
            commonFormatedAidList.append(",501");
        } else if (taCardInfo.getCardGroup() == 2) {
            if (isFromExtra) {
                commonFormatedAidList.append(",1502"); // for traffic card, extra
            } else {
                commonFormatedAidList.append(",502");
            }
        } else if (taCardInfo.getCardGroup() == 4) {
            if (isFromExtra) {
                commonFormatedAidList.append(",1503"); // for access card, extra
            } else {
                commonFormatedAidList.append(",503");
            }
        } else {
            commonFormatedAidList.append(",otherType");
        }
    }

    public static TACardInfo getRecommendAccessDefaultActiveCard(
            Context context, List<TACardInfo> recommendAccessCardList) {
        TACardInfo tempAccessCard;
        // The first presented access card wins, so the list is scanned only when none is
        // presented.
        TACardInfo defaultCard = IntelligentSwitchCardUtil.getFirstPresentedAccessCard(context);
        if (defaultCard != null) {
            LogC.i(LOG_TAG, "getRecommendAccessDefaultActiveCard, return first presented access card."
                    + " issuerId = " + defaultCard.getBankIssuerId() + ", aid = " + defaultCard.getAid(), false);
            return defaultCard;
        }

        // The scan returns the first default non-bike access card, else the last one seen.
        tempAccessCard = null;
        for (TACardInfo tacardInfo : recommendAccessCardList) {
            if (tacardInfo == null) {
                continue;
            }

            if (tacardInfo.getCardGroup() != 4
                    || TextUtils.equals(tacardInfo.getBankIssuerId(), "t_huawei_bike")) {
                continue; // not access card or bike card
            }

            if (tacardInfo.isDefault()) {
                LogC.i(LOG_TAG, "getRecommendAccessDefaultActiveCard, have a default access card."
                        + " issuerId = " + tacardInfo.getBankIssuerId() + ", aid = " + tacardInfo.getAid(), false);
                defaultCard = tacardInfo;
                return defaultCard;
            }

            tempAccessCard = tacardInfo;
        }

        if (tempAccessCard != null) {
            defaultCard = tempAccessCard;
            LogC.i(LOG_TAG, "getRecommendAccessDefaultActiveCard, have a access card."
                    + " issuerId = "
                    + defaultCard.getBankIssuerId() + ", aid = " + defaultCard.getAid(), false);
        }

        return defaultCard;
    }

    public static void addCardsToPresentedCardList(Context context,
                                                   List<TACardInfo> presentedCardList,
                                                   List<TACardInfo> supportedAccessCardList) {
        // Null list or null entries add nothing; references are added, not copies.
        if (supportedAccessCardList == null) {
            LogC.i(LOG_TAG, "addCardsToPresentedCardList, cards is null", false);
            return;
        }
        for (TACardInfo supportedAccessCard : supportedAccessCardList) {
            if (supportedAccessCard == null) {
                continue;
            }

            LogC.i(LOG_TAG, "addCardsToPresentedCardList, add supported access card success."
                            + " issuerId = " + supportedAccessCard.getBankIssuerId()
                            + ", aid = " + supportedAccessCard.getAid()
                            + ", groupType = " + supportedAccessCard.getCardGroup()
                            + ", presentedAccessCard.getCardStatus()=" + supportedAccessCard.getCardStatus(), false);
            presentedCardList.add(supportedAccessCard);
        }
    }

    public static TACardInfo getRecommendCardSaveInTa(Context context, String cardType) {
        // An empty stored string means no recommended card.
        String aidString = getAidStringFromTa(context);
        if (StringUtil.isEmptyString(aidString, true)) {
            LogC.e(LOG_TAG, "getRecommendCardSaveInTa, aidString is empty.", false);
            return null;
        }

        String[] aidLevels = aidString.split("\\|");
        TACardInfo taCardInfo;
        String aid;
        for (int i = 0; i < aidLevels.length; ++i) {
            String[] aidLevelString = aidLevels[i].split(",");
            // Entries without a suffix are skipped.
            if (aidLevelString.length > 1) {
                aid = aidLevelString[0];
                if (cardType.equals(aidLevelString[1])) {
                    taCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid);
                    // The first entry with the suffix decides; if the TA no longer knows that aid,
                    // null is returned without looking further.
                    return taCardInfo;
                }
            }
        }

        LogC.i(LOG_TAG, "getRecommendCardSaveInTa, no recommend card in ta.", false);
        return null;
    }

    @HAInstrumented
    public static void onOpenTipClick(DialogInterface dialog, int whichButton) {
        // Dismiss first, then record the click for analytics.
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    public static void showOpenTipDialog() {
        List<Activity> activityList = WalletActivityManager.getActivities();
        if (activityList == null || activityList.isEmpty()) {
            return;
        }
        Activity topActivity = null;
        // The main activity is found by class name; if any match is finishing or destroyed,
        // nothing is shown.
        for (Activity activitySingle : WalletActivityManager.getActivities()) {
            if (activitySingle.getClass().getName().equals("com.huawei.wallet.view.MainActivity")) {
                if (activitySingle.isFinishing() || activitySingle.isDestroyed()) {
                    return;
                }
                // With several matches the last one in the list is used.
                topActivity = activitySingle;
            }
        }
        if (topActivity == null) {
            return;
        }
        LogC.i(LOG_TAG, "showOpenTipDialog");
        HwDialogInterface dialog;
        // The dialog style depends on the ROM version check.
        if (RomVersionUtil.isHarmonyOs30()) {
            dialog = new HwDialogCustom(topActivity, R.style.CustomDialogThemeForHM30);
        } else {
            dialog = WidgetBuilder.createDialog(topActivity);
        }
        dialog.setMessage(topActivity.getString(R.string.intelligent_open_dialog_tips));
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onOpenTipClick(dialog, which);
            }
        });
        dialog.show();

        // The window exists once the dialog is shown, so focus moves to the dialog layout after
        // show.
        Window window = dialog.getWindow();
        if (null != window) {
            View dialogView = window.findViewById(R.id.dialog_layout);
            if (null != dialogView) {
                dialogView.requestFocus();
            }
        }
    }

    public static void addConfigFenceCard(List<SmartCard> smartCardList,
            HashMap<String, SpecificFenceItem> configMap, TACardInfo taCardInfo, SmartAccessCard smartAccessCard) {
        LogC.i(LOG_TAG, "addConfigFences");
        // The card is added only if the configured fence is enabled and holds at least one fence.
        smartAccessCard.applyFences(configMap, taCardInfo);
        if (smartAccessCard.getEnableFence() != 1 || ListUtils.isEmpty(smartAccessCard.getGeoFences())) {
            return;
        }
        smartCardList.add(smartAccessCard);
    }

    public static TACardInfo getRecommendDefaultActiveCarKey(Context context, List<TACardInfo> cardList) {
        // Among opened cards whose issuer supports intelligent default, the TA's last card wins at
        // once; else the greatest timestamp.
        long maxTimeStamp = 0;

        /* check if lastCard is in cardList, return on success */
        String lastCardStr = IntelligentSwitchTaUtil.getLastCard(context);

        TACardInfo tempMaxTimeStampCard = null;
        for (TACardInfo taCardInfo : cardList) {
            if (taCardInfo == null) {
                continue;
            }

            if (taCardInfo.getCardStatus() != 2) {
                continue;
            }

            if (!CarKeyConstantUtil.isSupportIntelligentDefaultCard(context, taCardInfo.getBankIssuerId())) {
                continue;
            }

            // The last card wins wherever it sits in the list.
            if (TextUtils.equals(lastCardStr, taCardInfo.getAid())) {
                tempMaxTimeStampCard = taCardInfo;
                break;
            }

            // Example: K1 at 500 and K2 at 900 with no last card gives K2; a card at 0 is never
            // picked unless it is the last card.
            if (maxTimeStamp < taCardInfo.getLastTimestamp()) {
                maxTimeStamp = taCardInfo.getLastTimestamp();
                tempMaxTimeStampCard = taCardInfo;
            }
        }

        if (tempMaxTimeStampCard != null) {
            String logInfo = new StringBuilder("getRecommendDefaultActiveCarKey, ")
                    .append("aid = ").append(tempMaxTimeStampCard.getAid())
                    .toString();
            LogC.i(LOG_TAG, logInfo, false);
        }
        return tempMaxTimeStampCard;
    }

    public static boolean needClearBeaconFence(Context context) {
        // Any of four conditions clears the beacon fence: switch off, geofence off, Bluetooth off,
        // or no fine location with GPS on.
        if (!isSwitchOn(context)) {
            LogC.i(LOG_TAG, "needClearBeaconFence true as switch off");
            return true;
        }

        if (!isGeoFenceOn(context)) {
            LogC.i(LOG_TAG, "needClearBeaconFence true as GoeFence off");
            return true;
        }

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            LogC.i(LOG_TAG, "needClearBeaconFence true as bluetooth off");
            return true;
        }

        // Fine location and GPS together keep the beacon fence.
        if (BaseLibUtil.hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                && WalletLocationUtil.isGpsEnabled()) {
            return false;
        }

        LogC.i(LOG_TAG, "needClearBeaconFence true as location off");
        return true;
    }

    public static void asynQueryFenceSwitch(final Context context) {
        // A running query holds the permit, so another call returns at once.
        if (!getFenceSwitchSemaphore().tryAcquire()) {
            return;
        }
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
                "asynIntelligentFenceSwitchDeviceModel", new WalletRunnable() {
            @Override
            public void run() {
                Map<String, String> issuerIdMaps = new QueryIntelligentFenceSwitchTask(context)
                        .fetchSwitchMap();
                // An empty answer releases the permit and leaves the cache alone.
                if (issuerIdMaps.size() == 0) {
                    LogC.i(LOG_TAG, "asynIntelligentFenceSwitchDeviceModel issuerIdMaps is empty.");
                    getFenceSwitchSemaphore().release();
                    return;
                }
                boolean intelligentSwitch = false;
                String switchIssuerStr = issuerIdMaps.get("intelligentFenceSwitch");
                if (!StringUtil.isEmptyString(switchIssuerStr, true)) {
                    // Server value "0" means on; any other value, or a missing one, means off.
                    intelligentSwitch = switchIssuerStr.equals("0");
                }
                LogC.i(LOG_TAG, "asynIntelligentFenceSwitchDeviceModel, callback intelligentSwitch = "
                        + intelligentSwitch, false);

                String switchStatusStr = String.valueOf(intelligentSwitch);
                // The TA is rewritten only when the text changes.
                if (!switchStatusStr.equalsIgnoreCase(IntelligentSwitchTaUtil.getCloudFenceSwitch(context))) {
                    IntelligentSwitchTaUtil.saveCloudFenceSwitchToTaSysInfo(context, switchStatusStr);
                }

                getFenceSwitchSemaphore().release();
            }
        });
    }

    /**
     * The card the intelligent switch recommends among all cards for a scene (e.g. power-off);
     * the scene only goes to the log.
     */
    public static TACardInfo getRecommendActiveCard(Context context, String sceneInfo) {
        // The scene text only goes to the log.
        LogC.i(LOG_TAG, "getRecommendActiveCard, scene: " + sceneInfo, false);
        return getRecommendDefaultActiveCard(context, WalletTaManager.getOrInitInstance(context).getAllCards());
    }

    public static TACardInfo getRecommendDefaultActiveCard(Context context,
            List<TACardInfo> taCardLists) {
        // Switch off or no cards gives null.
        if (!isSwitchOn(context)) {
            LogC.i(LOG_TAG, "getRecommendDefaultActiveCard, intelligent switch is off.", false);
            return null;
        }

        if (taCardLists == null || taCardLists.isEmpty()) {
            LogC.i(LOG_TAG, "getRecommendDefaultActiveCard, card list is empty.", false);
            return null;
        }

        TACardInfo recommendDefaultActiveCard;

        boolean printVerifyCarEnable = UserCenterPreferences.getInstance(context)
                .getBoolean("print_finger_verify_car_enable", false);
        // Car keys and the ccc card are considered only while car keys need no fingerprint.
        if (!printVerifyCarEnable) {
            /* if lastCard is in cardList, return in first place */
            recommendDefaultActiveCard = getRecommendDefaultActiveCarKey(context, taCardLists);
            // A car key is returned even when it is already default, unlike the tiers below.
            if (recommendDefaultActiveCard != null) {
                LogC.i(LOG_TAG, "getRecommendDefaultActiveCard: IssuerId="
                        + recommendDefaultActiveCard.getBankIssuerId());
                return recommendDefaultActiveCard;
            }

            // ccc card, return in second place
            recommendDefaultActiveCard = getCccCard(context, taCardLists);
            // A ccc card that is already default ends the search with null; lower tiers are not
            // tried.
            if (recommendDefaultActiveCard != null) {
                if (!recommendDefaultActiveCard.isDefault()) {
                    LogC.i(LOG_TAG, "getRecommendDefaultActiveCard, cccCard is not default active card, "
                            + "need set as default card. DpanDigest", false);
                    return recommendDefaultActiveCard;
                } else {
                    return null; // is default card, do not report reason
                }
            }
        }

        // traffic card
        recommendDefaultActiveCard = getRecommendTrafficDefaultActiveCard(context, taCardLists);
        // The same already-default rule applies to traffic, white and access cards, in that order.
        if (recommendDefaultActiveCard != null) {
            if (!recommendDefaultActiveCard.isDefault()) {
                LogC.i(LOG_TAG, "getRecommendDefaultActiveCard, traffic "
                        + "is not default active card, need set as default card. DpanDigest", false);
                return recommendDefaultActiveCard;
            } else {
                return null; // is default card, do not report reason
            }
        }

        // white card
        recommendDefaultActiveCard = getRecommendWhiteDefaultActiveCard(context, taCardLists);
        if (recommendDefaultActiveCard != null) {
            if (!recommendDefaultActiveCard.isDefault()) {
                LogC.i(LOG_TAG, "getRecommendDefaultActiveCard, white card is not default active card, "
                        + "need set as default card. DpanDigest ", false);
                return recommendDefaultActiveCard;
            } else {
                return null; // is default card, do not report reason
            }
        }

        // access card
        recommendDefaultActiveCard = getRecommendAccessDefaultActiveCard(context, taCardLists);
        if (recommendDefaultActiveCard != null) {
            if (!recommendDefaultActiveCard.isDefault()) {
                LogC.i(LOG_TAG, "getRecommendDefaultActiveCard, access card is not default active card, "
                        + "need set as default card. DpanDigest", false);
                return recommendDefaultActiveCard;
            } else {
                return null; // is default card, do not report reason
            }
        }

        return null;
    }

    /**
     * By group: traffic no, bank and ctid yes, access by the access fingerprint preference (bike
     * cards never), white cards by the issuer rules below, others no.
     */
    public static boolean needVerifyFingerPrint(Context context, TACardInfo taCardInfo) {
        // traffic card, no need verify
        if (taCardInfo.getCardGroup() == 2) {
            LogC.i(LOG_TAG, "needVerifyFingerPrint,: do not need verify finger print when type is CARD_GROUP_TYPE_BUS."
                    + " aid = " + taCardInfo.getAid() + ", groupType = " + taCardInfo.getCardGroup(), false);
            return false;
        }

        // bank card, need verify
        if (taCardInfo.getCardGroup() == 1) {
            LogC.i(LOG_TAG, "needVerifyFingerPrint,: need verify finger print when type is CARD_GROUP_TYPE_BANK."
                    + " aid = " + taCardInfo.getAid() + ", groupType = " + taCardInfo.getCardGroup(), false);
            return true;
        }

        // ctid card, need verify
        if (taCardInfo.getCardGroup() == 3) {
            LogC.i(LOG_TAG, "needVerifyFingerPrint,: need verify finger print when type is CARD_GROUP_TYPE_CTID."
                    + " aid = " + taCardInfo.getAid() + ", groupType = " + taCardInfo.getCardGroup(), false);
            return true;
        }

        // access card
        if (taCardInfo.getCardGroup() == 4) {
            if (TextUtils.equals(taCardInfo.getBankIssuerId(), "t_huawei_bike")) {// bike card, no need verify
                LogC.i(LOG_TAG, "needVerifyFingerPrint,: bike card no need to verify finger print."
                        + " aid = " + taCardInfo.getAid(), false);
                return false;
            }

            if (UserCenterPreferences.getInstance(context)
                    .getBoolean("finger_print_verify_access_card_enable", false)) {
                LogC.i(LOG_TAG, "needVerifyFingerPrint,: finger print verify access card enable."
                        + " aid = " + taCardInfo.getAid(), false);
                return true;
            } else {
                LogC.i(LOG_TAG, "needVerifyFingerPrint:  finger print verify access card disable."
                        + " aid = " + taCardInfo.getAid()
                        + ", groupType = " + taCardInfo.getCardGroup(), false);
                return false;
            }

        }

        // white card
        if (taCardInfo.getCardGroup() == 6) {
            // One-card and campus white cards follow their own preference.
            if (ALL_POWERFUL_PASS_TYPE.equals(taCardInfo.getBankIssuerId())
                    || CampusPassTypeUtil.isCampusPackage(taCardInfo.getBankIssuerId())) {
                boolean isSmartSwipeNeedFingerPrint = UserCenterPreferences.getInstance(context)
                        .getBoolean("print_finger_verify_one_card_enable", false);
                LogC.i(LOG_TAG, "needVerifyFingerPrint,: PASS_TYPE_GROUP_ONECARD or PASS_TYPE_GROUP_KEY_CAMPUS_SYNJONES."
                        + "aid = " + taCardInfo.getAid()
                        + ", groupType = " + taCardInfo.getCardGroup()
                        + ", isOneCardNeedAuth" + isSmartSwipeNeedFingerPrint, false);
                return isSmartSwipeNeedFingerPrint;
            }

            if ("eid_passwordfree".equals(taCardInfo.getBankIssuerId())) {
                LogC.i(LOG_TAG, "needVerifyFingerPrint: do not need verify finger print when type is PASS_GROUP_ID_APPEND_EID."
                        + " aid = " + taCardInfo.getAid() + ", groupType = " + taCardInfo.getCardGroup(), false);
                return false;
            }

            // Membership cards never need it.
            if ("MembershipCard_NFC".equals(taCardInfo.getBankIssuerId())) {
                return false;
            }

            // Other non-car white cards follow the access card fingerprint preference.
            if (!"key_car".equals(taCardInfo.getBankIssuerId())
                    && !"key_ccccar".equals(taCardInfo.getBankIssuerId())
                    && !"key_stdcar".equals(taCardInfo.getBankIssuerId())
                    && UserCenterPreferences.getInstance(context)
                    .getBoolean("finger_print_verify_access_card_enable", false)) {
                LogC.i(LOG_TAG, "needVerifyFingerPrint,: finger print verify white card enable. aid = "
                        + taCardInfo.getAid(), false);
                return true;
            }

            // && binds tighter than ||: a non-car issuer, or a car issuer with the car preference
            // off, gives false; reaching the end means a car issuer with that preference on.
            if (!"key_car".equals(taCardInfo.getBankIssuerId())
                    && !"key_ccccar".equals(taCardInfo.getBankIssuerId())
                    && !"key_stdcar".equals(taCardInfo.getBankIssuerId())
                    || !UserCenterPreferences.getInstance(context).getBoolean(
                        "print_finger_verify_car_enable", false)) {
                LogC.i(LOG_TAG, "needVerifyFingerPrint,: finger print verify white card not enable. aid = "
                        + taCardInfo.getAid() + ", groupType = " + taCardInfo.getCardGroup(), false);
                return false;
            }

            LogC.i(LOG_TAG, "needVerifyFingerPrint,: finger print verify white card enable. aid = "
                    + taCardInfo.getAid(), false);
            return true;
        }

        LogC.i(LOG_TAG, "needVerifyFingerPrint,: unknown type, do not verify finger print. aid = "
                + taCardInfo.getAid() + ", groupType = " + taCardInfo.getCardGroup(), false);
        return false;
    }

    public static void asynQueryLocationSwitch(final Context context) {
        // Same single-query rule as asynQueryFenceSwitch, for the location flag.
        if (!getLocationSwitchSemaphore().tryAcquire()) {
            return;
        }
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
                "asynIntelligentLocationSwitchDeviceModel", new WalletRunnable() {
            @Override
            public void run() {
                Map<String, String> issuerIdMaps = new QueryIntelligentBasedLocationSwitchTask(context)
                        .fetchSwitchMap();
                if (issuerIdMaps.size() == 0) {
                    LogC.i(LOG_TAG, "asynIntelligentLocationSwitchDeviceModel issuerIdMaps is empty.");
                    getLocationSwitchSemaphore().release();
                    return;
                }
                boolean intelligentSwitch = false;
                String switchIssuerStr = issuerIdMaps.get("intellgentBasedLocationSwitch");
                if (!StringUtil.isEmptyString(switchIssuerStr, true)) {
                    intelligentSwitch = switchIssuerStr.equals("0");
                }
                LogC.i(LOG_TAG, "asynIntelligentLocationSwitchDeviceModel, callback intelligentSwitch = "
                        + intelligentSwitch, false);

                String switchStatusStr = String.valueOf(intelligentSwitch);
                if (!switchStatusStr.equalsIgnoreCase(IntelligentSwitchTaUtil.getCloudLocationSwitch(context))) {
                    IntelligentSwitchTaUtil.saveCloudLocationSwitchToTaSysInfo(context, switchStatusStr);
                }
                getLocationSwitchSemaphore().release();
            }
        });
    }

    public static TACardInfo getRecommendTrafficCard(Context context,
            ArrayList<TACardInfo> trafficTalist, boolean isFromSetDefaultCardActivity, int synSource) {
        // No user id means no traffic card is recommended.
        String userId = AccountManager.getInstance().getUserId(context);
        if (StringUtil.isEmptyString(userId, true)) {
            LogC.i(LOG_TAG, "getRecommendTrafficCard, userid is empty", false);
            return null;
        }

        // The supported list is rebuilt from the given list.
        ArrayList<TACardInfo> supportedTrafficCard = getSupportedTrafficCardList(context, trafficTalist);
        if (supportedTrafficCard == null || supportedTrafficCard.isEmpty()) {
            LogC.i(LOG_TAG, "getRecommendTrafficCard, no traffic card support intelligent swipe", false);
            return null;
        }

        String replaceAid = "";

        // After a city change a supported default traffic card wins and both remembered aids are
        // cleared.
        if (synSource == SYN_SOURCE_CITY_CHANGED) {
            BaseCardInfo tacardInfo = WalletTaManager.getOrInitInstance(context).getDefaultCard();
            if (tacardInfo != null && tacardInfo.getCardGroup() == 2
                    && isAidInCardList(tacardInfo.getAid(), supportedTrafficCard)) {// default traffic card
                LogC.i(LOG_TAG, "getRecommendTrafficCard, default card first when city changed", false);
                IntelligentSwitchTaUtil.saveLastBankCardToTaSysInfo(context, "");
                NFCPreferences.getInstance(context).putString(IntelligentSwitchCardUtil.CHANGED_TRAFFIC_CARD_AID_KEY,
                        "");
                return (TACardInfo) tacardInfo;
            }
        }

        // The set-default page or the cloud fence flag uses the TA's last traffic card; otherwise
        // the one-shot changed aid.
        if (isFromSetDefaultCardActivity || isFenceSwitchEnabled(context)) {
            replaceAid = IntelligentSwitchTaUtil.getLastTrafficCard(context);
        } else {
            replaceAid = NFCPreferences.getInstance(context).getString(
                    IntelligentSwitchCardUtil.CHANGED_TRAFFIC_CARD_AID_KEY, "");
            if (!StringUtil.isEmptyString(replaceAid, true)) {
                // clear the changed aid after use it
                NFCPreferences.getInstance(context).putString(
                        IntelligentSwitchCardUtil.CHANGED_TRAFFIC_CARD_AID_KEY, "");
            }
        }

        // A replacement aid counts only while it is still a supported traffic card.
        if (!StringUtil.isEmptyString(replaceAid, true)
                && IntelligentSwitchCardUtil.isAidInCardList(replaceAid, supportedTrafficCard)) {
            TACardInfo replaceCard = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(replaceAid);
            LogC.i(LOG_TAG, "getRecommendTrafficCard, recommend replace aid, aid = " + replaceAid, false);
            return replaceCard;
        }

        // The TA-saved traffic card is returned without rechecking its status or support.
        TACardInfo tacardInfo = IntelligentSwitchCardUtil.getRecommendTrafficCardSaveInTa(context);
        if (tacardInfo != null) {
            LogC.i(LOG_TAG, "getRecommendTrafficCard, recommend card already in ta aid white list success."
                    + " aid = " + tacardInfo.getAid() + ", groupType = " + tacardInfo.getCardGroup()
                    + ", recommendCardInTa.getCardStatus()=" + tacardInfo.getCardStatus(), false);
            return tacardInfo;
        }
        // Last choice: the ordered rules of getRecommendTrafficFromTaCardList.
        return getRecommendTrafficFromTaCardList(context, supportedTrafficCard);

    }

    public static void notifyAccessUidToNfc(Context context) {
        // Runs only while the geofence is on.
        if (!IntelligentSwitchCardUtil.isGeoFenceOn(context)) {
            return;
        }

        ArrayList<TACardInfo> taCardInfoList = WalletTaManager.getOrInitInstance(context).getAllCards();
        if (taCardInfoList == null) {
            LogC.i(LOG_TAG, "notifyAccessUid: ta list is null.", false);
            return;
        }

        // Nothing is sent while access cards need a fingerprint.
        if (UserCenterPreferences.getInstance(context).getBoolean("finger_print_verify_access_card_enable", false)) {
            LogC.i(LOG_TAG, "notifyAccessUid, all access card do not support intelligent swipe, "
                    + "because access card finger print verify enable.", false);
            return;
        }

        for (TACardInfo taCardInfo : taCardInfoList) {
            if (taCardInfo == null) {
                continue;
            }

            if (taCardInfo.getCardGroup() != 4
                    || TextUtils.equals(taCardInfo.getBankIssuerId(), "t_huawei_bike")) {
                // This function only work for access card now.
                continue;
            }

            if (taCardInfo.getCardStatus() != 2) {
                continue;
            }

            if (!isAccountMismatch(context, taCardInfo)) {
                LogC.i(LOG_TAG, "notifyAccessUid, account mismatch. aid = "
                        + taCardInfo.getAid() + ", groupType = " + taCardInfo.getCardGroup()
                        + ", taCardInfo.getCardStatus()=" + taCardInfo.getCardStatus(), false);
                continue;
            }

            // The card art string is passed as the uid list; notifyNfcAccessCardUid sends only its
            // first '|' entry.
            notifyNfcAccessCardUid(context, taCardInfo.getAid(), taCardInfo.getCardArt());
        }
    }

    /**
     * get intelligent switch setting from cloud config
     */
    public static void startAsynIntelligentSwitch(final Context context) {
        // The fetch is started from a worker; the config arrives through the dictionary callback.
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
                "asynIntelligentSwitch", new WalletRunnable() {
            @Override
            public void run() {
                fetchCloudSwitchConfig(context);
            }
        });
    }

    public static TACardInfo getRecommendTrafficCardByCity(Context context,
                                                           ArrayList<TACardInfo> talist, String city, String cityCode) {
        if (context == null) {
            LogC.i(LOG_TAG, "getRecommendTrafficCardByCity, context is null!", false);
            return null;
        }

        // City and code are stored so getRecommendTrafficCardByLocation can reuse them when the
        // location is missing.
        NFCPreferences.getInstance(context).putString("get_location_city", city);
        NFCPreferences.getInstance(context).putString("get_location_city_code", cityCode);
        List<RecommandIssuerInfo> recommandIssuerList = WalletCardInfoDBManager.getInstance(context)
                .getRecommandIssuerInfoList(cityCode);
        if (recommandIssuerList == null) {
            LogC.i(LOG_TAG, "getRecommendTrafficCardByCity, recommandIssuerList is null!", false);
            return null;
        }

        // Recommended issuers are tried in database order, so an earlier issuer wins even when a
        // later one's card comes first in talist.
        for (RecommandIssuerInfo recommandIssuer : recommandIssuerList) {
            for (String recommandIssuerId : recommandIssuer.getIssuerIds()) {
                if (TextUtils.isEmpty(recommandIssuerId)) {
                    continue;
                }

                for (TACardInfo taCard : talist) {
                    if (taCard != null && recommandIssuerId.equals(taCard.getBankIssuerId())) {
                        // A clone of the first matching card is returned.
                        return taCard.clone();
                    }
                }

            }
        }

        return null;
    }

    public static boolean notifyCardMatchInfoAccordLocation(Context context, String filterInfo,
                                                            int para) {
        boolean result;
        long startTime = System.currentTimeMillis();
        // Filter text and scene value go to the service unchanged.
        result = NfcServiceInterfaceUtil.notifyCardMatchInfo(context, filterInfo, para);
        String logInfo = new StringBuilder("interface = notifyCardMatchInfoAccordLocation, result = ")
                .append(result)
                .append(", timeDelay = ")
                .append(System.currentTimeMillis() - startTime)
                .append(", info = ")
                .append(filterInfo)
                .append(", sence = ")
                .append(para)
                .toString();

        LogC.i(LOG_TAG, logInfo, false);

        BaseHianalyticsUtil.reportLogImmediately(HIANALYTICS_EVENT_NAME, logInfo);
        return result;
    }

    public static void asynQueryCardSwitch(final Context context) {
        // Same single-query rule as the other switch queries, for the card switch.
        if (!getCardSwitchSemaphore().tryAcquire()) {
            return;
        }
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
                "asynIntelligentSwitchDeviceModel", new WalletRunnable() {
            @Override
            public void run() {
                Map<String, String> issuerIdMaps = new QueryIntelligentSwitchTask(context)
                        .fetchSwitchMap();
                if (issuerIdMaps.size() == 0) {
                    LogC.i(LOG_TAG, "asynIntelligentSwitchDeviceModel issuerIdMaps is empty.");
                    getCardSwitchSemaphore().release();
                    return;
                }
                boolean intelligentSwitch = false;
                String switchIssuerStr = issuerIdMaps.get("intellgentCardSwitch");
                if (!StringUtil.isEmptyString(switchIssuerStr, true)) {
                    intelligentSwitch = switchIssuerStr.equals("0");
                }
                LogC.i(LOG_TAG, "asynIntelligentSwitchDeviceModel, callback intelligentSwitch = "
                        + intelligentSwitch, false);

                String switchStatusStr = String.valueOf(intelligentSwitch);
                if (!switchStatusStr.equalsIgnoreCase(IntelligentSwitchTaUtil.getCloudSwitch(context))) {
                    IntelligentSwitchTaUtil.saveCloudSwitchToTaSysInfo(context, switchStatusStr);
                }
                getCardSwitchSemaphore().release();
            }
        });
    }

    public static TACardInfo getRecommendTrafficCardByLocation(Context context,
                                                               ArrayList<TACardInfo> trafficTalist) {
        // Current city and code come from the location manager.
        String city = WalletHmsLocationManager.getInstance().getSubAdminArea2();
        String cityCode = WalletHmsLocationManager.getInstance().getCityCode2();
        String historyCity = NFCPreferences.getInstance(context).getString("get_location_city", "");
        String histroyCityCode = NFCPreferences.getInstance(context).getString("get_location_city_code", "");
        // If either current value is empty, both are replaced by their stored copies; e.g. a
        // current city with an empty code uses the stored pair.
        if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(city)) {
            if (TextUtils.isEmpty(histroyCityCode)) {
                cityCode = "";
            } else {
                cityCode = histroyCityCode;
            }
            if (TextUtils.isEmpty(historyCity)) {
                city = "";
            } else {
                city = historyCity;
            }
        }
        LogC.d(LOG_TAG, "getRecommendTrafficCardByLocation, histroyCity = " + historyCity
                + ", histroyCityCode = " + histroyCityCode + "city = " + city
                + ", cityCode = " + cityCode, false);
        // Both must be non-empty to search.
        if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(city)) {
            return getRecommendTrafficCardByCity(context, trafficTalist, city, cityCode);
        }

        LogC.i(LOG_TAG, "getRecommendTrafficCardByLocation, location is empty!", false);
        return null;
    }

    public static void notifyNfcAccessCardUid(Context context, String aid, String accessCardUids) {
        // Empty aid or uid list sends nothing.
        if (StringUtil.isEmptyString(aid, true)) {
            LogC.i(LOG_TAG, "notifyNfcAccessCardUid, aid is empty.", false);
            return;
        }
        if (StringUtil.isEmptyString(accessCardUids, true)) {
            LogC.i(LOG_TAG, "notifyNfcAccessCardUid, accessCardUid is empty.", false);
            return;
        }
        LogC.i(LOG_TAG, "notifyNfcAccessCardUid, aid = " + aid, false);

        // Example: "U1|U2" sends U1; "|U2" gives an empty first entry and sends nothing.
        String[] accessCardUidArray = accessCardUids.split("\\|");
        String accessCardUid;
        if (accessCardUidArray.length >= 1) {
            // only select first Uid.
            accessCardUid = accessCardUidArray[0];
        } else {
            accessCardUid = null;
        }

        if (StringUtil.isEmptyString(accessCardUid, true)) {
            LogC.i(LOG_TAG, "notifyNfcAccessCardUid, accessCardUid is empty.", false);
            return;
        }

        long startTime = System.currentTimeMillis();
        NfcServiceInterfaceUtil.notifyAccessCardUid(context, aid, accessCardUid);
        long endTime = System.currentTimeMillis();

        String logInfo;
        // The uid appears in the log only on debug builds.
        if (LogUtil.isDebugBuild()) {
            logInfo = new StringBuilder("interface = notifyNfcAccessCardUid, aid = ")
                    .append(aid)
                    .append(", timeDelay = ")
                    .append(endTime - startTime)
                    .append(", uid = ")
                    .append(accessCardUid)
                    .toString();
        } else {
            logInfo = new StringBuilder("interface = notifyNfcAccessCardUid, aid = ")
                    .append(aid)
                    .append(", timeDelay = ")
                    .append(endTime - startTime)
                    .toString();
        }
        LogC.i(LOG_TAG, logInfo, false);

        BaseHianalyticsUtil.reportLogImmediately(HIANALYTICS_EVENT_NAME, logInfo);
    }

    /**
     * synchronize switch status to server
     *
     * @param context - context
     * @param isOn    - isOn
     */
    public static void syncIntelligentSwitchToServer(final Context context, final boolean isOn) {
        LogC.i(LOG_TAG, "syncIntelligentSwitchToServer, status = " + isOn, false);

        // Nothing is uploaded while the cloud switch is off.
        if (!isCloudSwitchOn(context)) {
            return;
        }

        // syncServer true makes the support query answer TRUE at once, so the state is uploaded.
        querySupportIntelligentSwitchAsync(context, true, new CallBack<Boolean>() {
            @Override
            public void onResult(Boolean smartSwipe) {
                syncStatusToCloud(context, isOn, smartSwipe);
            }
        });
    }

    /**
     * get the recommend traffic Card from the traffic card list:
     * old default card (recent subway state), card by location, union card,
     * old default card, then the first card.
     */
    public static TACardInfo getRecommendTrafficFromTaCardList(Context context,
                                                               ArrayList<TACardInfo> trafficTalist) {
        TACardInfo tacardInfo;

        // A null list or context gives null.
        if (trafficTalist == null || context == null) {
            LogC.i(LOG_TAG, "getRecommendTrafficCardFromTaCardList, trafficTalist is null or context is null ",
                    false);
            return null;
        }

        String smartSwipeJsonStr = UserCenterPreferences.getInstance(context)
                .getString("smart_swipe_state", null);

        if (!TextUtils.isEmpty(smartSwipeJsonStr)) {
            SmartSwipeState smartSwipeState = new Gson().fromJson(smartSwipeJsonStr, SmartSwipeState.class);
            // A subway station visit within 3 hours (10,800,000 ms) prefers the old default card.
            if (System.currentTimeMillis() - smartSwipeState.getSubwayStationTime() < TimeUnit.HOURS.toMillis(3)) {// 3h
                tacardInfo = getRecommendTrafficCardFromOldDefault(trafficTalist);
                if (tacardInfo != null) {
                    return tacardInfo;
                }
            }
        }

        // Next the card recommended for the current or stored city.
        tacardInfo = getRecommendTrafficCardByLocation(context, trafficTalist);

        if (tacardInfo != null) {
            LogC.i(LOG_TAG, "getRecommendTrafficCardFromTaCardList, recommend traffic card"
                    + " by location success. issuerId = " + tacardInfo.getBankIssuerId()
                    + ", aid = " + tacardInfo.getAid() + ", groupType = " + tacardInfo.getCardGroup()
                    + ", taCardInfo.getCardStatus()=" + tacardInfo.getCardStatus(), false);
            return tacardInfo;
        }

        // select this card by issuer type.
        tacardInfo = getRecommendTrafficUnionCard(context, trafficTalist);
        // Next the first union card, then the old default card.
        if (tacardInfo != null) {
            LogC.i(LOG_TAG, "getRecommendTrafficCardFromTaCardList, "
                    + "recommend traffic union card success. issuerId = " + tacardInfo.getBankIssuerId()
                    + ", aid = " + tacardInfo.getAid() + ", groupType = " + tacardInfo.getCardGroup()
                    + ", taCardInfo.getCardStatus()=" + tacardInfo.getCardStatus(), false);
            return tacardInfo;
        }

        // select default old card.
        tacardInfo = getRecommendTrafficCardFromOldDefault(trafficTalist);
        // Last the first non-null card in the list.
        if (tacardInfo != null) {
            return tacardInfo;
        }

        // else return the first card
        for (TACardInfo taCard : trafficTalist) {
            if (taCard != null) {
                LogC.i(LOG_TAG, "getRecommendTrafficCardFromTaCardList, recommend traffic city card success."
                        + " issuerId = " + taCard.getBankIssuerId()
                        + ", aid = " + taCard.getAid() + ", groupType = " + taCard.getCardGroup()
                        + ", taCardInfo.getCardStatus()=" + taCard.getCardStatus(), false);
                return taCard;
            }
        }
        // else return null.
        return null;
    }

    /**
     * notify NFC bus card in out status
     *
     * @param context       - context
     * @param aid           The aid which the nfc card app use
     * @param isInOutStatus :status
     */
    public static void notifyNfcBusCardInOutStationStatus(Context context,
                                                          String aid, int isInOutStatus) {
        // Empty aid sends nothing.
        if (StringUtil.isEmptyString(aid, true)) {
            LogC.i(LOG_TAG, "notifyNfcBusCardInOutStationStatus, aid is empty.", false);
            return;
        }
        long startTime = System.currentTimeMillis();
        NfcServiceInterfaceUtil.notifyBusCardInOutStationStatus(context, aid, isInOutStatus);
        String logInfo = new StringBuilder("interface = notifyNfcBusCardInOutStationStatus, aid = ")
                .append(aid)
                .append(", timeDelay = ")
                .append(System.currentTimeMillis() - startTime)
                .append(", status = ")
                .append(isInOutStatus)
                .toString();
        LogC.i(LOG_TAG, logInfo, false);

        BaseHianalyticsUtil.reportLogImmediately(HIANALYTICS_EVENT_NAME, logInfo);

    }

    public static void updateAccessCardPoiSupport(@NonNull final Context context) {
        // Only saves true; a status that turns unsupported leaves an earlier true in place.
        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);
        if (passCommonRouteApi == null) {
            return;
        }

        int passGroupSupportVersion = passCommonRouteApi.getPassStatus(ACCESS_CARD_POI_KEY);
        if (passGroupSupportVersion == CONTROL_FLAG_NONE || passGroupSupportVersion == CONTROL_FLAG_ALL_SUPPORTED) {
            LogC.i(LOG_TAG, "isAccessCardPoiEnable: PassGroup support version. controlFlag=" + passGroupSupportVersion);
            NFCPreferences.getInstance(context).saveBoolean(
                    "SmartSwipeAccessCardPoiGroupSupportVersion", true);
        }
    }

    public static TACardInfo getRecommendTrafficCardSaveInTa(Context context) {
        // 502 is the suffix of the recommended traffic card; extra ones carry 1502.
        TACardInfo taCardInfo = getRecommendCardSaveInTa(context, "502");
        if (taCardInfo == null) {
            LogC.e(LOG_TAG, "getRecommendTrafficCardSaveInTa, aidString is empty.", false);
            return null;
        }
        LogC.i(LOG_TAG, "getRecommendTrafficCardSaveInTa, get recommend traffic card success. aid="
                + taCardInfo.getAid(), false);
        return taCardInfo;
    }

    public static boolean notifyNfcSetAidWhiteList(Context context, int step) {
        boolean result;
        long startTime = System.currentTimeMillis();
        // Step 1 marks the start of a white list write and step 2 its end.
        result = NfcServiceInterfaceUtil.notifySetAidWhiteList(context, step);
        String logInfo = new StringBuilder("interface = notifyNfcSetAidWhiteList, result = ")
                .append(result)
                .append(", timeDelay = ")
                .append(System.currentTimeMillis() - startTime)
                .append(", step = ")
                .append(step)
                .toString();
        LogC.i(LOG_TAG, logInfo, false);

        BaseHianalyticsUtil.reportLogImmediately(HIANALYTICS_EVENT_NAME, logInfo);
        return result;
    }

    /**
     * calculate white list aid list
     */
    public static List<TACardInfo> calcWhiteListAidList(Context context,
            boolean isFromSetDefaultCardActivity, int synSource) {
        // fill commonFormatedAidList
        List<TACardInfo> commonFormatedAidList = new ArrayList<>();
        // Order of the result: access card, traffic card, then white cards.
        ArrayList<TACardInfo> taCardInfoList = WalletTaManager.getOrInitInstance(context).getAllCards();
        if (taCardInfoList == null) {
            LogC.i(LOG_TAG, "calcWhiteListAidList,: ta list is null.", false);
            return commonFormatedAidList;
        }

        LogC.i(LOG_TAG, "calcWhiteListAidList, ta list size=" + taCardInfoList.size()
                + ", isFromSetDefaultCardActivity=" + isFromSetDefaultCardActivity, false);

        // From the set-default page the remembered last cards are cleared first, so the
        // recommenders below do not use them.
        if (isFromSetDefaultCardActivity) {
            clearLastSwipeCards(context, taCardInfoList);
        }

        TACardInfo recommendAccessCard = getRecommendAccessCard(
                context, taCardInfoList, isFromSetDefaultCardActivity);
        // The recommended access card may be null.
        if (recommendAccessCard != null) {
            LogC.i(LOG_TAG, "calcWhiteListAidList, recommend access card success. issuerId = "
                    + recommendAccessCard.getBankIssuerId()
                    + ", aid = " + recommendAccessCard.getAid()
                    + ", groupType = " + recommendAccessCard.getCardGroup()
                    + ", recommendAccessCard.getCardStatus()=" + recommendAccessCard.getCardStatus(), false);
            commonFormatedAidList.add(recommendAccessCard);
        }

        TACardInfo recommendTrafficCard = getRecommendTrafficCard(
                context, taCardInfoList, isFromSetDefaultCardActivity, synSource);
        // The recommended traffic card may be null.
        if (recommendTrafficCard != null) {
            LogC.i(LOG_TAG, "calcWhiteListAidList, recommend traffic card success. issuerId = "
                    + recommendTrafficCard.getBankIssuerId()
                    + ", aid = " + recommendTrafficCard.getAid()
                    + ", groupType = " + recommendTrafficCard.getCardGroup()
                    + ", recommendTrafficCard.getCardStatus()=" + recommendTrafficCard.getCardStatus(), false);
            commonFormatedAidList.add(recommendTrafficCard);
        }

        List<TACardInfo> recommendWhiteCardList = getRecommendWhiteCardList(context,
                taCardInfoList, true);
        for (TACardInfo recommendWhiteCard : recommendWhiteCardList) {
            if (recommendWhiteCard == null) {
                continue;
            }
            // Without a network, white cards that need a connection are left out.
            if (!NetworkUtil.isNetworkConnected(context)
                    && recommendWhiteCard.isNeedLimitSwipeCard()) {
                LogC.i(LOG_TAG, "network not connect,recommend white card need limitSwipeCard", false);
                continue;
            }
            LogC.i(LOG_TAG, "calcWhiteListAidList, recommend white card success."
                    + " issuerId = " + recommendWhiteCard.getBankIssuerId()
                    + ", aid = " + recommendWhiteCard.getAid()
                    + ", groupType = " + recommendWhiteCard.getCardGroup()
                    + ", recommendWhiteCard.getCardStatus() = " + recommendWhiteCard.getCardStatus()
                    + ", recommendWhiteCard.isNeedLimitSwipeCard() = "
                    + recommendWhiteCard.isNeedLimitSwipeCard(), false);
            commonFormatedAidList.add(recommendWhiteCard);
        }

        return commonFormatedAidList;
    }

    public static TACardInfo getRecommendTrafficUnionCard(Context context,
            ArrayList<TACardInfo> trafficTalist) {
        // Returns the first traffic card whose issuer type equals TRAFFIC_ISSUER_TYPE, else null.
        if (null == trafficTalist) {
            return null;
        }
        for (TACardInfo taCardInfo : trafficTalist) {
            if (null == taCardInfo) {
                continue;
            }
            if (taCardInfo.getCardGroup() != 2) { // traffic card
                continue;
            }

            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(
                    taCardInfo.getBankIssuerId());
            if (null != issuerInfoItem) {
                // A missing issuer row skips the card.
                if (TRAFFIC_ISSUER_TYPE.equals(issuerInfoItem.getIssuerType())) {
                    return taCardInfo;
                }
            }
        }
        return null;
    }

    /**
     * Every card getRecommendTrafficUnionCard would accept (group 2, issuer type
     * TRAFFIC_ISSUER_TYPE), in list order.
     */
    public static List<TACardInfo> filterUnionCards(Context context, ArrayList<TACardInfo> trafficTalist) {
        // Same test as getRecommendTrafficUnionCard, collecting every match instead of the first.
        List<TACardInfo> unionCards = new ArrayList<>();
        if (null == trafficTalist) {
            return unionCards;
        }
        for (TACardInfo taCardInfo : trafficTalist) {
            if (null == taCardInfo || taCardInfo.getCardGroup() != 2) {
                continue;
            }
            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(
                    taCardInfo.getBankIssuerId());
            if (null != issuerInfoItem && TRAFFIC_ISSUER_TYPE.equals(issuerInfoItem.getIssuerType())) {
                unionCards.add(taCardInfo);
            }
        }
        return unionCards;
    }

    /**
     * notify the swipe card status to nfc service
     *
     * @param context       context
     * @param aid           card aid
     * @param isInOutStatus card in or out status
     */
    public static void notifyNfcSwipeCardStatus(Context context, String aid, boolean isInOutStatus) {
        if (StringUtil.isEmptyString(aid, true)) {
            LogC.i(LOG_TAG, "notifyNfcSwipeCardStatus, aid is empty.", false);
            return;
        }
        // true sends 201 and false sends 202.
        int status = isInOutStatus ? 201 : 202;

        long startTime = System.currentTimeMillis();
        NfcServiceInterfaceUtil.notifySwipeCardStatus(context, aid, status);
        String logInfo = new StringBuilder("interface = notifyNfcSwipeCardStatus, aid = ")
                .append(aid)
                .append(", timeDelay = ")
                .append(System.currentTimeMillis() - startTime)
                .append(", status = ")
                .append(status)
                .toString();
        LogC.i(LOG_TAG, logInfo, false);

        BaseHianalyticsUtil.reportLogImmediately(HIANALYTICS_EVENT_NAME, logInfo);
    }

    public static void asynInitCloudSwitch(final Context context) {
        // Starts at most one fetch; isCloudSwitchOn may set the flag too.
        if (!cloudSwitchRequested) {
            cloudSwitchRequested = true;
            startAsynIntelligentSwitch(context);
        }
    }

    public static TACardInfo getRecommendTrafficDefaultActiveCard(Context context, List<TACardInfo> recommendTrafficCardList) {
        TACardInfo tacardInfo;
        // The first presented traffic card wins, so the list is scanned only when none is
        // presented.
        TACardInfo defaultCard = IntelligentSwitchCardUtil.getFirstPresentedTrafficCard(context);
        if (defaultCard != null) {
            LogC.i(LOG_TAG, "getRecommendTrafficDefaultActiveCard, return first presented traffic card."
                    + " issuerId = " + defaultCard.getBankIssuerId()
                    + ", aid = " + defaultCard.getAid(), false);
            return defaultCard;
        }
        tacardInfo = null;
        for (TACardInfo tacard : recommendTrafficCardList) {
            if (tacard == null) {
                continue;
            }

            if (tacard.getCardGroup() != 2) { // bus card
                continue;
            }
            if (tacard.isDefault()) {
                LogC.i(LOG_TAG, "getRecommendTrafficDefaultActiveCard, have a default traffic card."
                        + " issuerId = " + tacard.getBankIssuerId() + ", aid = " + tacard.getAid(), false);
                defaultCard = tacard;
                return defaultCard;
            }
            tacardInfo = tacard;
        }

        if (tacardInfo != null) {
            defaultCard = tacardInfo;
            LogC.i(LOG_TAG, "getRecommendTrafficDefaultActiveCard, have a traffic card."
                    + " issuerId = " + defaultCard.getBankIssuerId()
                    + ", aid = " + defaultCard.getAid(), false);
        }
        return defaultCard;
    }

    /**
     * open the intelligent swipe card
     *
     * @param context - the t context
     */
    public static boolean openIntelligentCardStatus(final Context context,
            boolean isNeedCheckLocalCards, final CallBack<Boolean> call) {
        // Returns false when the switch is already on.
        LogC.e(LOG_TAG, "openIntelligentCardStatus begin, isNeedCheckLocalCards=" + isNeedCheckLocalCards, false);
        boolean isSwitchOn = IntelligentSwitchCardUtil.isSwitchOn(context);

        if (isSwitchOn) {
            LogC.i(LOG_TAG, "openIntelligentCardStatus, intelligent switch has opened, "
                    + "do not need set again.", false);
            return false;
        }

        // The cloud switch must allow it.
        if (!IntelligentSwitchCardUtil.isCloudSwitchOn(context)) {
            LogC.i(LOG_TAG, "canShowIntelligentDialog IntelligentSwitchCardUtil.isCloudSwitchOn");
            return false;
        }

        // With isNeedCheckLocalCards, an empty card list stops the open.
        List<TACardInfo> cardList = IntelligentSwitchCardUtil.getIntelligentCardList(context);
        if (isNeedCheckLocalCards && cardList.isEmpty()) {
            LogC.i(LOG_TAG, "openIntelligentCardStatus, IntelligentSwitchCard taCardList is empty", false);
            return false;
        }

        LogC.i(LOG_TAG, "openIntelligentCardStatus, try to setCanBeAutoActivateAids", false);
        // The white list is written before status 1, so the service has the list when the switch
        // turns on.
        int setIntelligentSwitchCardWhiteListResult = IntelligentSwitchCardUtil
                .setCanBeAutoActivateAids(context, SYN_SOURCE_SWITCH_ON);
        if (setIntelligentSwitchCardWhiteListResult != 0) {
            LogC.i(LOG_TAG, "openIntelligentCardStatus, setCanBeAutoActivateAids return fail", false);
            return false;
        }

        // The status write happens only after the list succeeded.
        boolean setIntelligentSwitchStatusResult = IntelligentSwitchCardUtil
                .setIntelligentSwitchStatus(context, 1);
        if (!setIntelligentSwitchStatusResult) {
            LogC.i(LOG_TAG, "openIntelligentCardStatus, setIntelligentSwitchStatus return fail", false);
            return false;
        }

        // syn config to nfc service.
        IntelligentSwitchCardUtil.setCfgParaToNfcService(context);

        // The callback is invoked only here; on every false return it is never called.
        setDefaultActiveCardIfNeeded(context, cardList, call);

        // The power-button UI switch is turned on if it is off.
        if (!DoubleClickPowerBtnUtil.isUiPowerBtnEnabled(context)) {
            DoubleClickPowerBtnUtil.setUiSwitch(context, true);
        }

        return true;
    }

    /**
     * clear can be auto activate aids
     *
     * @param context - the t context
     */
    public static void clearCanBeAutoActivateAids(Context context) {
        // An empty list formats to "", which empties the white list, subject to the 60-second
        // skip.
        String aidString = IntelligentSwitchCardUtil.getFormatedAidList(context, new ArrayList<TACardInfo>());
        if (IntelligentSwitchCardUtil.setIntelligentSwitchCardWhiteList(context, aidString)) {
            LogC.i(LOG_TAG, "clearCanBeAutoActivateAids, clear success.", false);
        } else {
            LogC.i(LOG_TAG, "clearCanBeAutoActivateAids, clear failed.", false);
        }
    }

    public static List<TACardInfo> getRecommendWhiteCardList(Context context, List<TACardInfo> taCardInfoList,
                                                             boolean shouldPringVerifyForWhiteCard) {
        // Filters opened white cards by fingerprint need, account, pass existence, car key state
        // and network.
        List<TACardInfo> recommendWhiteCardList = new ArrayList<TACardInfo>();

        LogC.i(LOG_TAG, "getRecommendWhiteCardList, isShouldPrintVerify= " + shouldPringVerifyForWhiteCard, false);

        boolean tWhiteCardFilled = false;
        for (TACardInfo tacardInfo : taCardInfoList) {
            if (tacardInfo.getCardGroup() != 6) { // white card
                continue;
            }

            if (tacardInfo.getCardStatus() != 2) { // card status is not opened
                LogC.i(LOG_TAG, "getRecommendWhiteCardList, card status is not opened,"
                        + " taCardInfo.getCardStatus()=" + tacardInfo.getCardStatus()
                        + ", isShouldPrintVerify=" + shouldPringVerifyForWhiteCard, false);
                continue;
            }

            // With true every card needing a fingerprint is dropped; with false only the one-card,
            // campus and key_ccccar ones.
            if (needVerifyFingerPrint(context, tacardInfo)) {
                if (shouldPringVerifyForWhiteCard) {
                    LogC.i(LOG_TAG, "getRecommendWhiteCard, recommend card failed "
                            + "because need verify finger print. aid = "
                            + tacardInfo.getAid() + ", groupType = "
                            + tacardInfo.getCardGroup()
                            + ", taCardInfo.getCardStatus()=" + tacardInfo.getCardStatus()
                            + ", isShouldPrintVerify" + shouldPringVerifyForWhiteCard, false);
                    continue;
                }

                if ("card_allpowerful".equals(tacardInfo.getBankIssuerId())
                        || CampusPassTypeUtil.isCampusPackage(tacardInfo.getBankIssuerId())
                        || "key_ccccar".equals(tacardInfo.getBankIssuerId())) {
                    LogC.i(LOG_TAG, "getRecommendWhiteCard, recommend card failed "
                            + "because need verify finger print. aid = "
                            + tacardInfo.getAid() + ", groupType = "
                            + tacardInfo.getCardGroup()
                            + ", taCardInfo.getCardStatus()=" + tacardInfo.getCardStatus()
                            + ", isShouldPrintVerify" + shouldPringVerifyForWhiteCard, false);
                    continue;
                }
            }

            // true from isAccountMismatch means the accounts match.
            if (!isAccountMismatch(context, tacardInfo)) {
                LogC.i(LOG_TAG, "getRecommendWhiteCard, recommend card failed "
                        + "because account mismatch. aid = " + tacardInfo.getAid()
                        + ", groupType = " + tacardInfo.getCardGroup()
                        + ", taCardInfo.getCardStatus()=" + tacardInfo.getCardStatus(), false);
                continue;
            }

            // Cards whose pass is gone are dropped.
            if (!isWhiteCardPassExist(context, tacardInfo)) {
                LogC.i(LOG_TAG, "getRecommendWhiteCard, recommend card failed "
                        + "because pass is not exist. aid = " + tacardInfo.getAid()
                        + ", groupType = " + tacardInfo.getCardGroup()
                        + ", taCardInfo.getCardStatus()=" + tacardInfo.getCardStatus(), false);
                continue;
            }

            // skip the standard car key when all car keys are remote
            if ("key_stdcar".equals(tacardInfo.getBankIssuerId())) {
                // The standard car key is dropped when isAllRemoteCarKey is true.
                if (isAllRemoteCarKey(context)) {
                    LogC.i(LOG_TAG, "getRecommendWhiteCard, recommend card failed "
                            + "because isAllRemoteCarKey. aid = " + tacardInfo.getAid()
                            + ", groupType = " + tacardInfo.getCardGroup()
                            + ", taCardInfo.getCardStatus()=" + tacardInfo.getCardStatus(), false);
                    continue;
                }
            }

            // double aid, only add one.
            if (tacardInfo.getAid().equals("A000000809434343444B417631")) {
                // The fixed ccc aid card is not added on its own.
                continue;
            }

            // ccc card with aid "SUB": add the ccc aid card once
            if (tacardInfo.getAid().equals(AID_PREFIX_SUB)) {
                // Exactly "SUB" adds the card stored under the fixed ccc aid, once per call.
                if (tWhiteCardFilled) {
                    LogC.i(LOG_TAG, "getRecommendWhiteCard, recommend card failed"
                            + " because aid start with SUB. aid = "
                            + tacardInfo.getAid() + ", groupType = "
                            + tacardInfo.getCardGroup()
                            + ", taCardInfo.getCardStatus()=" + tacardInfo.getCardStatus(), false);
                    continue;
                }

                // The card stored under the fixed ccc aid is looked up in the TA.
                TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context)
                        .queryCardByWalletId("A000000809434343444B417631");
                if (taCardInfo == null) {
                    continue;
                }

                recommendWhiteCardList.add(taCardInfo.clone());
                tWhiteCardFilled = true;
            }

            // network not connect, filter limited swipe card
            if (!NetworkUtil.isNetworkConnected(context) && tacardInfo.isNeedLimitSwipeCard()) {
                LogC.i(LOG_TAG, "getRecommendWhiteCard, recommend card failed "
                        + "because this card needLimitSwipeCard. aid = "
                        + tacardInfo.getAid() + ", groupType = "
                        + tacardInfo.getCardGroup()
                        + ", taCardInfo.getCardStatus()=" + tacardInfo.getCardStatus()
                        + ", taCardInfo.isNeedLimitSwipeCard=" + tacardInfo.isNeedLimitSwipeCard(), false);
                continue;
            }

            // A clone is added.
            recommendWhiteCardList.add(tacardInfo.clone());
        }

        return recommendWhiteCardList;
    }

    public static boolean parseIntelligentSwitch(String cloudConfig) {
        LogC.i(LOG_TAG, "parseIntelligentSwitch", false);
        try {
            // Reads the top-level switch; a missing key or unparsable JSON gives false.
            JSONObject jsonObject = new JSONObject(cloudConfig);

            if (jsonObject.has("switch")) {
                return jsonObject.optBoolean("switch");
            }

        } catch (JSONException e) {
            LogC.e(LOG_TAG, "parseIntelligentSwitch,parse error.", false);
        }

        return false;
    }

    /**
     * Aliases of isSwitchOn: the cache answers first.
     */
    public static boolean isIntelligentSwitchOn(Context context) { return isSwitchOn(context); }
    /**
     * Posts a sync with source NONE; unlike synIntelligentSwitchCardInfoWithResetDefaultCard it
     * does not check the switch.
     */
    public static void synIntelligentSwitchCardInfoToNfcService(Context context) { synInfoToNfcService(context, SYN_SOURCE_NONE); }
    /**
     * Reloads the cache from storage.
     */
    public static void resetIntelligentSwitch(Context context) { reloadSwitchStatus(context); }
    public static boolean isIntelligentSwitchOpen(Context context) { return isSwitchOn(context); }
    /**
     * Uses the application context.
     */
    public static boolean isIntelligentSwitchOpen() { return isSwitchOn(BaseCommonContext.getContext()); }
    public static boolean isIntelligentSwitchEnabled(Context context) { return isSwitchOn(context); }
    public static boolean isIntelligentSwitchCardOn(Context context) { return isSwitchOn(context); }
    public static boolean isSmartSwitchEnabled(Context context) { return isSwitchOn(context); }
    public static boolean isSmartSwitchMode(Context context) { return isSwitchOn(context); }
    public static boolean isSwitchCardEnabled(Context context) { return isSwitchOn(context); }
    public static boolean isAutoSwitchCardEnabled(Context context) { return isSwitchOn(context); }
    public static boolean isIntelCardEnabled(Context context) { return isSwitchOn(context); }
    public static boolean isSmartSwipeEnabled(Context context) { return isSwitchOn(context); }
    public static boolean isSupportIntelligentSwitch(Context context) { return isIntelligentSwitchSupported(context); }
    public static boolean isSmartSwitchSupported(Context context) { return isIntelligentSwitchSupported(context); }
    public static boolean isSwitchCardSupported(Context context) { return isIntelligentSwitchSupported(context); }
    public static boolean isSupportedByRom(Context context) { return isIntelligentSwitchSupported(context); }
    public static boolean isIntelligentDefaultSupported(Context context) { return isIntelligentSwitchSupported(context); }
    /**
     * Alias of setIntelligentSwitchStatus.
     */
    public static boolean setIntelligentSwitchState(Context context, int switchState) { return setIntelligentSwitchStatus(context, switchState); }
    public static boolean isCloudIntelligentSwitchOn(Context context) { return isCloudSwitchOn(context); }
    public static boolean isGeoFenceSwitchOn(Context context) { return isGeoFenceOn(context); }
    public static boolean isFenceSwitchOn(Context context) { return isGeoFenceOn(context); }
    public static boolean isLocationSwitchOn(Context context) { return isLocationBasedSwitchOn(context); }
    public static boolean isLocationBasedSwitchEnabled(Context context) { return isLocationBasedSwitchOn(context); }
    public static boolean isAidInWhiteList(Context context, String aid) { return isAidInAidWhiteList(context, aid); }
    /**
     * isAccountMismatch returns true on a match, so this name fits its result.
     */
    public static boolean isAccountMatched(Context context, TACardInfo cardInfo) { return isAccountMismatch(context, cardInfo); }
    /**
     * Aliases of getBeaconFenceAid, which may clear an expired entry.
     */
    public static String getBeaconActivatedAid(Context context) { return getBeaconFenceAid(context); }
    public static String getBeaconAid(Context context) { return getBeaconFenceAid(context); }

    /**
     * Alias of setResetDefaultCardFlag.
     */
    public static void setNeedResetSwitchCard(boolean flag) { setResetDefaultCardFlag(flag); }
    public static boolean isAccessCardSwitchEnabled(Context context) { return isAccessCardPoiEnable(context); }
    public static List<TACardInfo> getSwitchCardList(Context context) { return getAllSupportedAidList(context); }
    public static String getRecommendCardStr(Context context) { return getAidStringFromTa(context); }
    /**
     * A null traffic list is returned as an empty list.
     */
    public static List<TACardInfo> filterSwitchCardList(Context context, ArrayList<TACardInfo> cardList) {
        List<TACardInfo> traffic = getSupportedTrafficCardList(context, cardList);
        return traffic == null ? new ArrayList<TACardInfo>() : traffic;
    }

    /**
     * The issuer switch mode under which a union traffic card can take part in intelligent
     * switching.
     */
    public static final String SUPPORTED_SWITCH_MODE = VALUE_TRUE;

    /**
     * How many pages (swipe and card-edit pages) currently hold the switch card open; while one
     * does, the automatic switch is suppressed.
     */
    private static int switchCardHolders = 0;

    /**
     * volatile, so a write from one thread is seen by others without locking.
     */
    private static volatile boolean suppressorRunning = false;

    // "Improve swipe" is the location tip shown for access cards (see needShowSwipeFaceTip).
    public static boolean canImproveSwipe(Context context, TACardInfo cardInfo, boolean isFromSetIn) {
        // Aliases of needShowSwipeFaceTip.
        return needShowSwipeFaceTip(context, cardInfo, isFromSetIn);
    }
    public static boolean isImproveSwipeSupported(Context context, TACardInfo cardInfo, boolean isFromSetIn) {
        return needShowSwipeFaceTip(context, cardInfo, isFromSetIn);
    }
    public static boolean shouldShowRedPoint(Context context, TACardInfo cardInfo, boolean isFromSetIn) {
        return needShowSwipeFaceTip(context, cardInfo, isFromSetIn);
    }
    /**
     * An Activity is passed as the context.
     */
    public static boolean isIntelligentCard(Activity activity, TACardInfo cardInfo, boolean isFromSetIn) {
        return needShowSwipeFaceTip(activity, cardInfo, isFromSetIn);
    }
    /**
     * Alias of isAccessCardPoiEnable.
     */
    public static boolean isSupportSwipeImprove(Context context) { return isAccessCardPoiEnable(context); }

    /**
     * Each starts a background cloud config fetch.
     */
    public static void checkSwitchCardState(Context context) { refreshIntelligentSwitch(context); }
    public static void checkWriteCardFailed(Context context) { refreshIntelligentSwitch(context); }
    public static void notifyIntelligentSwitchChanged(Context context) { refreshIntelligentSwitch(context); }
    /**
     * Posts a sync with source NONE.
     */
    public static void notifyDefaultCardChanged(Context context) { synInfoToNfcService(context, SYN_SOURCE_NONE); }
    /**
     * Syncs only while the switch is on.
     */
    public static void onTrafficCardChanged(Context context) { synWithoutResetDefaultCard(context); }
    /**
     * May run a server fence query inline.
     */
    public static void saveIntelligentSwitchConfig(Context context) { setCardListLocationCfg(context); }
    /**
     * Empty string written directly, subject to the 60-second skip.
     */
    public static void clearAidWhiteList(Context context) { setIntelligentSwitchCardWhiteList(context, ""); }

    /**
     * Leaving the swipe page: the aids kept out of (de)activation during the swipe are released.
     */
    public static void clearSwitchState() {
        // Clears both exempt aids, each under the class lock.
        clearNoNeedActiveAid();
        clearNoNeedDeactiveAid();
    }
    /**
     * 0 makes the next isSwitchOn reload from storage.
     */
    public static void clearSwitchCache() { setSwitchStatusCache(0); }
    public static void initIntelligentSwitchParams() { clearSwitchState(); }
    /**
     * Resets both flags to false.
     */
    public static void initIntelligentCardParams() {
        setAidSyncFlag(false);
        setResetDefaultCardFlag(false);
    }

    /**
     * Card stored with suffix 502 in the TA string.
     */
    public static TACardInfo getDefaultTrafficCard(Context context) { return getRecommendTrafficCardSaveInTa(context); }
    public static TACardInfo getPrimaryCardInfo(Context context) { return getRecommendTrafficCardSaveInTa(context); }
    /**
     * Card stored with suffix 503 in the TA string.
     */
    public static TACardInfo getSecondaryCardInfo(Context context) { return getRecommendAccessCardSaveInTa(context); }
    public static String getSwitchCardAid(Context context) { return getAidStringFromTa(context); }

    /**
     * True when the presented list has any card; that list is never null.
     */
    public static boolean hasSelectedIntelligentCard(Context context) {
        List<TACardInfo> cards = getIntelligentCardList(context);
        return cards != null && !cards.isEmpty();
    }

    /**
     * Whether every card that can take part in switching is already in the presented list.
     */
    public static boolean isAllCardsPresented(Context context) {
        // No supported card gives false.
        List<TACardInfo> all = getAllSupportedAidList(context);
        if (all == null || all.isEmpty()) {
            return false;
        }
        List<TACardInfo> presented = getPresentedCardList(context);
        // Compared by aid; e.g. two supported traffic cards with the fence flag off present only
        // one, so the answer is false.
        for (TACardInfo card : all) {
            if (card == null || !isAidInCardList(card.getAid(), presented)) {
                return false;
            }
        }
        return true;
    }

    /**
     * In fast-swipe mode a card is switched to without waiting for its activation state.
     */
    public static boolean isIgnoreCheckActiveStatus() { return fastSwipeModeFlag; }

    /**
     * The user picked a card by hand: remember when, so that the automatic switch holds off.
     */
    public static void markManualSelect(Context context) {
        // Epoch millis of the manual pick.
        NFCPreferences.getInstance(context).putLong("intelligent_switch_manual_select_time", System.currentTimeMillis());
    }
    /**
     * Alias of markManualSelect.
     */
    public static void recordUserSwitch(Context context) { markManualSelect(context); }

    /**
     * Only sets the volatile flag and logs.
     */
    public static void notifySuppressorStart(Context context) {
        suppressorRunning = true;
        LogC.i(LOG_TAG, "notifySuppressorStart", false);
    }
    public static void notifySuppressorStop(Context context) {
        suppressorRunning = false;
        LogC.i(LOG_TAG, "notifySuppressorStop", false);
    }
    public static boolean isSuppressorRunning() { return suppressorRunning; }

    /**
     * Synchronized on the class, as the other holder methods are.
     */
    public static synchronized void registerSwitchCard(Context context) { switchCardHolders++; }
    /**
     * Never drops below 0, so an extra stop does nothing.
     */
    public static synchronized void unregisterSwitchCard(Context context) {
        if (switchCardHolders > 0) {
            switchCardHolders--;
        }
    }
    /**
     * True while any holder is registered.
     */
    public static synchronized boolean isSwitchCardHeld() { return switchCardHolders > 0; }
    /**
     * Page start and stop register and unregister a holder.
     */
    public static void onSwipePageStart(Context context) { registerSwitchCard(context); }
    public static void onSwipePageStop(Context context) { unregisterSwitchCard(context); }

    /**
     * One preference entry per aid.
     */
    public static void saveCardArt(Context context, String aid, String cardArt) {
        NFCPreferences.getInstance(context).putString("intelligent_switch_card_art_" + aid, cardArt);
    }
}
