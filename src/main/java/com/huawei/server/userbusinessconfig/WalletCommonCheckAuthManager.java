/*
 * Keeps the wallet's user switch settings in step across three stores: the UserCenterPreferences
 * file on the device, the config JSON held by WalletTaManager, and the cloud user business config
 * service. Setters write the preference first, may merge the same value into the TA JSON on a
 * worker thread, and then log in if needed and send a one-entry config request to the server.
 * Server queries share one Semaphore permit and a list of pending callbacks, so callers that
 * overlap receive the result of a single query; the permit comes back only through
 * onQueryBusinessSuccess or onQueryBusinessFail. syncUserConfigFromTa copies TA values into
 * preferences and fills keys missing from the TA with preference values. The class also drives
 * default-card activation, radio frequency config fetches and the geofence permission and location
 * settings flow.
 */
package com.huawei.server.userbusinessconfig;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.LocationSettingsResponse;
import com.huawei.hms.location.SettingsClient;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.server.payapi.base.nsp.ObjectToJson;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.uniwallet.impl.RFConfigUtils;
import com.huawei.server.uniwallet.impl.SystemAllRadioFrequencyTask;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.request.SystemRadioFrequencyRequest;
import com.huawei.server.uniwallet.request.UserBusinessConfigRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.SystemAllRadioFrequencyResponse;
import com.huawei.server.uniwallet.response.UserBusinessConfigResponse;
import com.huawei.server.userbusinessconfig.response.UserBusinessConfigCallback;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

/**
 * 钱包用户开关相关配置查询设备管理类
 */
public class WalletCommonCheckAuthManager
{
    /**
     * Item name of the dictionary entry read by querySpecificModelRomDic. Its value is split on
     * '|' and matched against the device model to decide whether radio data is fetched.
     */
    public static final String SPECIFIC_MODEL_ROM_WHITE_LIST_KEY =
        "get_specific_model_rom_white_list";

    public static final String HAS_CONFIG_FENCE_KEY = "hasConfigFence";

    /**
     * Event name that reportGeofencePermission sends to WalletHiAnalytics.
     */
    public static final String GEOFENCE_BI_EVENT_KEY = "report_bi_event_geofencen";

    public static final String TAG = WalletCommonCheckAuthManager.class.getSimpleName();

    public static final String PERSONAL_RECOMMENDATION_SWITCH = "personalRecommendationSwitch";

    public static final String POI_RECOMMEND_SWITCH = "poiRecommendSwitch";

    /**
     * Cloud and TA config key. setAuthSwitchCloudStatus and syncUserConfigFromTa pair it with the
     * preference key finger_print_verify_access_card_enable.
     */
    public static final String IS_NEED_ACCESS_CARD_AUTH = "isNeedAccessCardAuth";

    /**
     * Paired with preference key print_finger_verify_car_enable. saveValueToSp starts the
     * intelligent switch card sync for this key even when the stored value did not change.
     */
    public static final String IS_NEED_CAR_KEY_AUTH = "isNeedCarKeyAuth";

    /**
     * Paired with preference key print_finger_verify_one_card_enable in setAuthSwitchCloudStatus
     * and syncUserConfigFromTa.
     */
    public static final String IS_NEED_ONE_CARD_KEY_AUTH = "isNeedOneCardKeyAuth";

    /**
     * Paired with preference key sp_key_trans_repayment_switch. saveValueToSp never starts the
     * intelligent switch card sync for this key.
     */
    public static final String IS_NEED_PUSH_TRANS_NOTIFICATION = "isNeedPushTransNotification";

    /**
     * Paired with preference key sp_key_service_switch, and also excluded from the intelligent
     * switch card sync.
     */
    public static final String IS_NEED_PUSH_SERVICE_NOTIFICATION = "isNeedPushServiceNotification";

    /**
     * Paired with preference key welcome_page_checkbox_status, through saveCommonSwitchStatus when
     * set and through syncPushSwitchConfigInfo when synced from the TA.
     */
    public static final String MARKET_MSG_SWITCH = "marketMsgSwitch";

    /**
     * Within this class it appears only in saveValueToSp's list of keys that skip the intelligent
     * switch card sync.
     */
    public static final String IS_LOCATION_AUTH = "isLocationAuth";

    public static final String IS_REMOVE_NOT_ACTIVE_EID = "isRemoveNotActiveEid";

    public static final String IS_FIRST_FINGERPRINT_SETTINGS = "isFirstFingerprintSettings";

    // 双击电源键开启闪卡是否开启
    public static final String IS_DOUBLE_CLICK_POWER_ENABLE = "isDoubleClickPowerEnable";

    public static final String IS_INTELLIGENT_CARD_ENABLE = "isIntelligentCardEnable";

    // 是否需要快速进入入口
    public static final String IS_NEED_QUICK_ACCESS_ENTRY = "isNeedQuickAccessEntry";

    /**
     * Paired with preference key key_is_evoked_health_code_sp in setAuthSwitchCloudStatus and
     * syncEvokedHealthCodeConfigInfo.
     */
    public static final String IS_EVOKED_HEALTH_CODE = "isEvokedHealthCode";

    public static final String GATE_FREQUENCY_KEY = "GateFrequency";

    public static final String PASS_FREQUENCY_KEY = "PassFrequency";

    public static final String DEFAULT_FREQUENCY_VALUE_KEY = "DefaultFrequencyValue";

    public static final String SYSTEM_FREQUENCY_VALUE_KEY = "SystemFrequencyValue";

    // 是否允许地理围栏通知
    public static final String ALLOW_GEOFENCING_NOTICE = "allowGeofencingNotice";

    public static final String RF_CONF_BLOCK_PREFIX = "HW_RF_CONF_BLK={";

    /**
     * Compared with the name of the top activity in saveValueToSpAndCheckDefaultCard. While this
     * screen is on top, that method returns false.
     */
    public static final String SWIPE_ACTIVITY_CLASS_NAME =
        "com.huawei.nfc.carrera.ui.swipe.SwipeActivity";

    /**
     * Dictionary name that querySpecificModelRomDic passes together with
     * SPECIFIC_MODEL_ROM_WHITE_LIST_KEY.
     */
    public static final String QUERY_RADIO_DATA_CONFIG_KEY =
            "query_support_radio_data_config";

    /**
     * volatile so that the unsynchronized first read in getInstance sees a fully built object once
     * another thread has published it.
     */
    public static volatile WalletCommonCheckAuthManager instance;

    /**
     * Zero-length array used only as the monitor for creating the singleton.
     */
    public static final byte[] LOCK_BYTES = new byte[0];

    /**
     * One permit means at most one server query is in flight. refreshUserConfig and
     * asyncQueryBusinessConfig take it with tryAcquire, and only onQueryBusinessFail and
     * onQueryBusinessSuccess release it, so until one of them runs every later query request is
     * dropped.
     */
    public static Semaphore requestSemaphore = new Semaphore(1);

    // 需要在本地SP中存在的用户开关key
    public static final List<String> BUSINESS_CONFIG_KEYS = Arrays.asList(new String[] {
        "finger_print_verify_access_card_enable", "print_finger_verify_car_enable",
        "print_finger_verify_one_card_enable", "personalRecommendationSwitch", "poi_recommend_enable",
        "sp_key_trans_repayment_switch", "sp_key_service_switch", "key_is_evoked_health_code_sp"});

    /**
     * Callers waiting for the next query result. A CopyOnWriteArrayList lets callers add entries
     * while the query completion takes a snapshot from a worker thread. Duplicates are filtered by
     * equals in asyncQueryBusinessConfig.
     */
    public List<UserBusinessConfigCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Application context taken from PayCommonContext. Most methods log and return early when it
     * is null.
     */
    public Context context;

    /**
     * The argument is not read. The instance always uses the context held by PayCommonContext,
     * whatever getInstance receives.
     */
    public WalletCommonCheckAuthManager(Context context)
    {
        this.context = PayCommonContext.getInstance().getContext();
    }

    /**
     * 获取实例对象
     *
     * @param context 上下文对象
     * @return 实例对象
     */
    public static WalletCommonCheckAuthManager getInstance(Context context)
    {
        // Double-checked locking: the unlocked check skips the monitor once the instance exists,
        // and the second check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (instance == null)
        {
            synchronized (LOCK_BYTES)
            {
                if (instance == null)
                {
                    instance = new WalletCommonCheckAuthManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Mask the string
     *
     * @param context The string need to mask
     * @return The string masked
     */
    public static String maskMiddleChars(String context)
    {
        // A null input returns an empty string, never null.
        if (null == context)
        {
            return "";
        }
        String newString = context;
        // Input that StringUtil.isEmpty(…, true) reports as empty is returned unchanged.
        if (!StringUtil.isEmpty(newString, true) && newString.length() > 0)
        {
            // Masks the middle half. maskLen is length/2 and maskS centres it. For "abcdefgh" (8
            // chars) maskLen is 4 and maskS is 2, so indices 2 to 5 become '*', giving "ab****gh".
            // For "abcde", maskLen is 2 and maskS is 1, giving "a**de". A single character gives
            // maskLen 0 and stays visible.
            int maskLen = newString.length() / 2;
            int maskS = newString.length() / 2 - maskLen / 2;
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < newString.length(); i++)
            {
                char ch = newString.charAt(i);
                if (i < maskS || i >= (maskS + maskLen))
                {
                    buf.append(ch);
                }
                else
                {
                    buf.append("*");
                }
            }
            newString = buf.toString();
        }
        return newString;
    }

    /**
     * 判断是否为车钥匙卡券类型
     *
     * @param passTypeId 卡券类型
     * @return 是否为车钥匙
     */
    public static boolean isCarKeyPassType(String passTypeId)
    {
        // Needs an id that is not empty per StringUtil.isEmpty(…, true), then does a plain prefix
        // match, so "hwpass.ccccarkey.x" gives true and "hwpass.other" gives false.
        return !StringUtil.isEmpty(passTypeId, true) && passTypeId.startsWith("hwpass.ccccarkey");
    }

    /**
     * Same result as parseConfigMap, including null on empty or malformed input.
     */
    public static Map<String, Object> stringToMap(String jsonStr)
    {
        return parseConfigMap(jsonStr);
    }

    /**
     * 将Json数据转换成Map对象
     *
     * @param jsonStr 需要转换的json数据
     * @return Map对象
     */
    public static Map<String, Object> parseConfigMap(String jsonStr)
    {
        // Returns null for empty input or any parse failure, so every caller must check for null.
        // Gson with the raw Map.class maps JSON true/false to Boolean and numbers to Double; for
        // example {"isNeedAccessCardAuth":true,"n":1} yields Boolean.TRUE and 1.0. The sync
        // methods below act only on Boolean values.
        Map<String, Object> configMap = null;
        try
        {
            if (!TextUtils.isEmpty(jsonStr))
            {
                configMap = new Gson().fromJson(jsonStr, Map.class);
            }
        }
        catch (JsonSyntaxException e)
        {
            LogC.error(TAG, "JsonSyntaxException", false);
        }
        catch (NoClassDefFoundError e)
        {
            LogC.error(TAG, "NoClassDefFoundError", false);
        }
        catch (Exception e)
        {
            LogC.error(TAG, "Exception", false);
        }

        return configMap;
    }

    /**
     * 更新默认卡
     */
    public static void updateDefaultCardActiveState()
    {
        // Static, so it reads the global context rather than the instance field. It changes the TA
        // activation state of the default card only.
        Context context = PayCommonContext.getInstance().getContext();
        if (null == context)
        {
            LogC.logError(TAG, "updateDefaultCardActiveStateAndPrm mContext is null");
            return;
        }
        LogC.logInfo(TAG, "updateDefaultCardActiveStateAndPrm begin");
        WalletTaManager walletTaManager = WalletTaManager.getInstance(context);
        BaseCardInfo defaultCardInfo = walletTaManager.getDefaultCard();
        if (null == defaultCardInfo)
        {
            LogC.logError(TAG, "updateDefaultCardActiveStateAndPrm defaultCardInfo is null");
            return;
        }

        // Only cards whose group type is 4 or 6 are handled; for any other type the method only
        // logs its end.
        if (4 == defaultCardInfo.getCardGroupType()
            || 6 == defaultCardInfo.getCardGroupType())
        {
            // Makes activation match the auth requirement. An active card that needs auth is
            // deactivated, an inactive card that needs none is activated, and the two matching
            // combinations are left as they are. Example: an active card for which isNeedAuth2
            // returns true is deactivated by its aid.
            boolean isDefaultCardActive = DefaultCardUtil.isCardActivated(defaultCardInfo);
            boolean isNeedAuth = AccessAndWhiteCardAuthUtil.isNeedAuth2(context, defaultCardInfo);
            if (isDefaultCardActive && isNeedAuth)
            {
                boolean deActivateResult =
                    new CardActivationSwitch(context).deactivateCard(defaultCardInfo.getAid());
                LogC.logInfo(TAG, "updateDefaultCardActiveStateAndPrm, deactivate the target card aid = "
                        + defaultCardInfo.getAid() + " in TA result=" + deActivateResult);
            }
            else if (!isDefaultCardActive && !isNeedAuth)
            {
                boolean activateResult =
                    new CardActivationSwitch(context).activateCard(defaultCardInfo.getAid(), -1, "");
                LogC.logInfo(TAG, "updateDefaultCardActiveStateAndPrm, activate the target card aid = "
                        + defaultCardInfo.getAid() + " in TA result=" + activateResult);
            }

            // Runs for every group 4 or 6 card, even when neither branch changed the activation.
            RFConfChangeManager.getInstance(context).refreshRfConfig();
        }

        LogC.info(TAG, "updateDefaultCardActiveStateAndPrm end", false);
    }

    /**
     * Query System Support Radio Date
     *
     * @param walletCloudAuthServer walletCloudAuthServer
     * @param queryRadioData queryRadioData
     */
    public final void querySystemRadioDatas(final WiseCloudVirtualCardServer walletCloudAuthServer,
        final SystemRadioFrequencyRequest queryRadioData)
    {
        // When SystemAllRadioFrequencyTask.needUpdateRadioConf() returns true, no server query is
        // sent and the stored radio config stays as it is.
        if (SystemAllRadioFrequencyTask.needUpdateRadioConf())
        {
            LogC.logInfo(TAG, "querySystemRadioData hasValidData");
            return;
        }
        // Blocking network call. querySystemRadioDataIfPossible runs it on a scheduled worker
        // thread.
        final SystemAllRadioFrequencyResponse response =
            walletCloudAuthServer.querySystemAllRadioFrequency(queryRadioData);
        // Any non-zero return code reports a failure and returns without touching the stored radio
        // config.
        if (0 != response.getReturnCode())
        {
            LogC.logInfo(TAG, "queryAllSystemRadioDatas fail ");
            RFConfigUtils.reportAccessCardRFResult(false, "setROMRFConf", "queryAllSystemRadioDatas error");
            return;
        }
        // A null item list counts as empty. An empty result clears the stored config, and a
        // non-empty one replaces it; both outcomes are reported as success together with the item
        // count.
        List allSupportGateData = response.radioItems;
        if (null == allSupportGateData)
        {
            allSupportGateData = new ArrayList<>();
        }
        LogC.logInfo(TAG, "queryAllSystemRadioDatas size " + allSupportGateData.size());
        if (allSupportGateData.isEmpty())
        {
            SystemAllRadioFrequencyTask.clearRadioConf();
        } else {
            SystemAllRadioFrequencyTask.saveRadioConf(allSupportGateData);
        }
        RFConfigUtils.reportAccessCardRFResult(true, "setROMRFConf", "queryAllSystemRadioDatas size" + allSupportGateData.size());
    }

    public final void querySystemRadioDataIfPossible()
    {
        // All three checks (NFC available, NFC center support, Huawei Pay support) must pass, or
        // the method returns before anything is scheduled.
        boolean isNfcAvailable = NFCFragmentUtil.isNfcAvailable(BaseCommonContext.getContext());
        boolean isSupportNfcCenter = CommonUtil.isSupportNfcCenter();
        boolean isSupportHuaweiServiceCenter =
            CupServiceInitCheckerBase.isSupportHuaweiPay(BaseCommonContext.getContext());
        if ((!isNfcAvailable) || (!isSupportNfcCenter) || (!isSupportHuaweiServiceCenter)) {
            LogC.info(TAG, "querySystemRadioData no pay", false);
            return;
        }
        // The ROM RF config switch must also be on, as judged by RFConfigUtils.
        if (!RFConfigUtils.isOpenRomRFConfig(context))
        {
            LogC.info(TAG, "querySystemRadioData isOpenRomRFConfig = false", false);
            return;
        }
        // Zero delay when the preference sp_RF_SYSTEM_flag is false or absent; otherwise the
        // pool's default delay is used.
        long delay = PaySettingPreferences.getInstance(context).getBoolean("sp_RF_SYSTEM_flag") ?
                ThreadPoolFactory.getDefaultDelay() : 0;
        // The task builds the request from Build.MODEL and the ROM version, refreshes the RF
        // config, and then calls querySystemRadioDatas.
        ThreadPoolFactory.scheduleDelayed(delay, 10030, TAG, "querySystemRadioData", new WalletRunnable()
            {
                @Override
                public void run()
                {
                    LogC.info(TAG, "querySystemRadioData start to "
                            + "get system radio by rom and terminal", false);
                    WiseCloudVirtualCardServer walletCloudAuthServer =
                        new WiseCloudVirtualCardServer(context, "VirtualCard");
                    SystemRadioFrequencyRequest queryRadioData = new SystemRadioFrequencyRequest();
                    queryRadioData.setTerminal(Build.MODEL);
                    queryRadioData.setRomVersion(EMUIBuildUtil.ROM_VERSION);
                    RFConfChangeManager.getInstance(context).refreshRfConfig();
                    querySystemRadioDatas(walletCloudAuthServer, queryRadioData);
                }
            });
    }

    /**
     * Forwards unchanged to setUtilityExpensesGroup.
     */
    public void seUtilityExpensesGroup(boolean isUserConfirm, String key, List<String> values)
    {
        setUtilityExpensesGroup(isUserConfirm, key, values);
    }

    /**
     * 异步更新用户开关
     *
     * @param isUserConfirm 是否是用户设置
     * @param key 开关类别key
     * @param values 值
     */
    public void setUtilityExpensesGroup(final boolean isUserConfirm,
            final String key, final List<String> values)
    {
        // Stores nothing on the device or in the TA; the list only goes to the server. If login
        // fails, nothing is sent and only a log line is written.
        if (context == null)
        {
            LogC.error(TAG, "seUtilityExpensesGroup context is null", false);
            return;
        }

        if (AccountManager.getInstance().isLogin(context))
        {
            LogC.info(TAG, "seUtilityExpensesGroup checkLoginHWaccount haslogin", false);
            setUserConfig(isUserConfirm, key, values);
        }
        else
        {
            AccountManager.getInstance().loginHWAccount(context,
                new AccountLoginCallback()
                {
                    @Override
                    public void onLoginSuccess(AccountInfo accountInfo)
                    {
                        LogC.info(TAG, "seUtilityExpensesGroup loginHWAccount onLoginSuccess ", false);
                        WalletCommonCheckAuthManager.this.setUserConfig(isUserConfirm, key, values);
                    }

                    @Override
                    public void onLoginError(int errorCode)
                    {
                        LogC.info(TAG, "seUtilityExpensesGroup loginHWAccount LoginError ", false);
                    }
                }, true);
        }
    }

    /**
     * Wraps the list in a one-entry map keyed by key and serializes it. isUserConfirm decides
     * whether the JSON fills the defaultConfigs or the userConfigs field. The request is then sent
     * on a worker thread by setBusinessConfigToServer.
     */
    public final void setUserConfig(boolean isUserConfirm, String key, List<String> stringValue)
    {
        if (context == null)
        {
            LogC.error(TAG, "setUserConfig context is null", false);
            return;
        }

        UserBusinessConfigRequest userConfigRequest = new UserBusinessConfigRequest();
        Map<String, Object> configMap = new HashMap<>(1);
        configMap.put(key, stringValue);
        String keyValueJson = ObjectToJson.toJson(configMap);
        if (!isUserConfirm)
        {
            userConfigRequest.setDefaultConfigs(keyValueJson);
        }
        else
        {
            userConfigRequest.setUserConfigs(keyValueJson);
        }
        userConfigRequest.initCommonParams(context);
        userConfigRequest.initAccountParams(context);
        setBusinessConfigToServer(userConfigRequest, isUserConfirm);
    }

    /**
     * 开关设置
     *
     * @param isUserConfirm 是否是用户设置
     * @param key 开关类别key
     * @param value 值
     */
    public void setSwitchCloudStatus(final boolean isUserConfirm, final String key,
        final boolean value)
    {
        // Always asks for the TA update as well.
        setAuthSwitchCloudStatus(isUserConfirm, key, value, true);
    }

    /**
     * 设置开关状态
     *
     * @param isUserConfirm 是否是用户设置
     * @param key 开关类别key
     * @param value 值
     * @param updataTA 是否更新TA侧
     */
    public void setAuthSwitchCloudStatus(final boolean isUserConfirm,
            final String key,
            final boolean value, final boolean updataTA)
    {
        // The preference write happens before the login check, so a failed login still leaves the
        // new local value, but no server update is made.
        if (context == null)
        {
            LogC.error(TAG, "setCommonSwitchCloudStatus context is null", false);
            return;
        }
        // Each known cloud key has its own preference key, and the TA entry is stored under the
        // cloud key. Any other key goes to saveCommonSwitchStatus.
        if (IS_NEED_ACCESS_CARD_AUTH.equals(key))
        {
            saveValueToSp("finger_print_verify_access_card_enable", value,
                updataTA, IS_NEED_ACCESS_CARD_AUTH);
        }
        else if (IS_NEED_CAR_KEY_AUTH.equals(key))
        {
            saveValueToSp("print_finger_verify_car_enable", value, updataTA,
                IS_NEED_CAR_KEY_AUTH);
        }
        else if (IS_NEED_ONE_CARD_KEY_AUTH.equals(key))
        {
            saveValueToSp("print_finger_verify_one_card_enable", value,
                updataTA, IS_NEED_ONE_CARD_KEY_AUTH);
        }
        else if (IS_NEED_PUSH_TRANS_NOTIFICATION.equals(key))
        {
            saveValueToSp("sp_key_trans_repayment_switch", value, updataTA,
                IS_NEED_PUSH_TRANS_NOTIFICATION);
        }
        else if (IS_NEED_PUSH_SERVICE_NOTIFICATION.equals(key))
        {
            saveValueToSp("sp_key_service_switch", value, updataTA,
                    IS_NEED_PUSH_SERVICE_NOTIFICATION);
        }
        else if (IS_EVOKED_HEALTH_CODE.equals(key))
        {
            saveValueToSp("key_is_evoked_health_code_sp", value, updataTA,
                IS_EVOKED_HEALTH_CODE);
        }
        else
        {
            saveCommonSwitchStatus(key, value, updataTA);
        }

        // The server request is sent for every key, including keys that saveCommonSwitchStatus
        // only logged.
        if (AccountManager.getInstance().isLogin(context))
        {
            LogC.info(TAG, "setCommonSwitchCloudStatus checkLoginHWaccount haslogin", false);
            requestSetCommonConfig(isUserConfirm, key, value);
        }
        else
        {
            AccountManager.getInstance().loginHWAccount(context,
                new AccountLoginCallback()
                {
                    @Override
                    public void onLoginSuccess(AccountInfo accountInfo)
                    {
                        LogC.info(TAG, "setCommonSwitchCloudStatus loginHWAccount onLoginSuccess ",
                            false);
                        requestSetCommonConfig(isUserConfirm, key, value);
                    }

                    @Override
                    public void onLoginError(int errorCode)
                    {
                        LogC.info(TAG, "setCommonSwitchCloudStatus loginHWAccount LoginError ", false);
                    }
                }, true);
        }
    }

    public final void setGeographySwitchCloudStatus(final boolean isUserConfirm, final String key,
        final boolean value)
    {
        // The preference is stored under the cloud key itself, with no TA write. This write comes
        // before the context null check.
        UserCenterPreferences.getInstance(context).putBoolean(key, value);
        LogC.info(TAG, "setGeographySwitchCloudStatus--" + UserCenterPreferences.getInstance(
            context).getBoolean(key, value), false);
        if (context == null)
        {
            LogC.error(TAG, "setGeographySwitchCloudStatus context is null", false);
            return;
        }
        if (AccountManager.getInstance().isLogin(context))
        {
            LogC.info(TAG, "setGeographySwitchCloudStatus checkLoginHWaccount haslogin", false);
            requestSetCommonConfig(isUserConfirm, key, value);
        }
        else
        {
            AccountManager.getInstance().loginHWAccount(context,
                new AccountLoginCallback()
                {
                    @Override
                    public void onLoginSuccess(AccountInfo accountInfo)
                    {
                        LogC.info(TAG,
                            "setGeographySwitchCloudStatus loginHWAccount onLoginSuccess ", false);
                        requestSetCommonConfig(isUserConfirm, key, value);
                    }

                    @Override
                    public void onLoginError(int errorCode)
                    {
                        LogC.info(TAG, "setGeographySwitchCloudStatus loginHWAccount LoginError ",
                            false);
                    }
                }, true);
        }
    }

    public final void reportGeofencePermission(Context context, boolean hasBackgroundLoc)
    {
        // Only the app version and SDK level are sent in the event; hasBackgroundLoc appears only
        // in the log line.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("version", PackageUtil.getVersionName(context));
        linkedHashMap.put("romSDK", String.valueOf(Build.VERSION.SDK_INT));
        WalletHiAnalytics.onEvent(0,
                WalletCommonCheckAuthManager.GEOFENCE_BI_EVENT_KEY, linkedHashMap);

        LogC.logInfo(TAG, "onReportPermission hasBackgroundLoc:" + hasBackgroundLoc);
    }

    /**
     * 设置位置开关状态
     *
     * @param activity 上下文对象
     * @param compoundButton 按钮控件
     * @param isUserConfirm 是否为用户设置
     * @param key 需要设置的开关类别key
     * @param updataTA 是否更新TA侧
     */
    public void setGeofenceSwitch(Activity activity, CompoundButton compoundButton,
            boolean isUserConfirm, String key, boolean updataTA)
    {
        // updataTA also serves as the wanted switch state. True starts the permission flow, and
        // the switch is stored only after the permissions and location settings pass.
        if (updataTA)
        {
            GeofenceSwitchCallback geofenceSwitchCallback = new GeofenceSwitchCallback(activity,
                    compoundButton, isUserConfirm, key, updataTA);
            // From Android 10 (Q), background location is a separate permission, so it is
            // requested together with fine location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                PermissionsManager.getInstance()
                        .requestPermissions(geofenceSwitchCallback, "android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_BACKGROUND_LOCATION");
            }
            else
            {
                PermissionsManager.getInstance().requestPermissions(geofenceSwitchCallback,
                    "android.permission.ACCESS_FINE_LOCATION");
            }
        }
        else
        {
            // Turning the switch off stops the geofence and then stores and sends false, because
            // updataTA is false on this branch.
            PassCommonRouteApi api = WalletRouter.getPassCommonRouteApi(context);
            if (api != null)
            {
                api.stopGeofence();
            }
            setGeographySwitchCloudStatus(isUserConfirm, key, updataTA);
        }
    }

    /**
     * 设置用户开关配置信息
     *
     * @param isUserConfirm 是否是用户设置
     * @param key 开关类别key
     * @param value 值
     */
    public void requestSetCommonConfig(boolean isUserConfirm, String key, boolean value)
    {
        // Same flow as setUserConfig, but the map holds a Boolean. Example: key isLocationAuth
        // with value true and isUserConfirm false ends up in the request's defaultConfigs.
        if (context == null)
        {
            LogC.error(TAG, "requesSetConfig context is null", false);
            return;
        }
        UserBusinessConfigRequest userConfigRequest = new UserBusinessConfigRequest();
        Map<String, Object> configMap = new HashMap<>(1);
        configMap.put(key, value);
        String keyValueJson = ObjectToJson.toJson(configMap);
        if (!isUserConfirm)
        {
            userConfigRequest.setDefaultConfigs(keyValueJson);
        }
        else
        {
            userConfigRequest.setUserConfigs(keyValueJson);
        }
        userConfigRequest.initCommonParams(context);
        userConfigRequest.initAccountParams(context);
        setBusinessConfigToServer(userConfigRequest, isUserConfirm);
    }

    /**
     * Only marketMsgSwitch is stored, under preference key welcome_page_checkbox_status. Every
     * other key is only logged.
     */
    public final void saveCommonSwitchStatus(String key, boolean value, boolean updataTA)
    {
        if (MARKET_MSG_SWITCH.equals(key))
        {
            saveValueToSp("welcome_page_checkbox_status", value, updataTA,
                MARKET_MSG_SWITCH);
        }
        else
        {
            LogC.error(TAG,
                "setCommonSwitchCloudStatus key error or not need saveValueToSp，" + " key is " + key,
                false);
        }
    }

    /**
     * 更新用户身份认证开关设置
     *
     * @param configs 键值集合
     * @throws WalletTaException.WalletTaSystemErrorException WalletTaSystemErrorException
     */
    public void saveUserConfigToTa(Map<String, Object> configs)
        throws WalletTaException.WalletTaSystemErrorException
    {
        // Merges configs into the TA JSON that is already stored. Empty TA content starts from an
        // empty map. If that content cannot be parsed, the method returns without writing, so it
        // is not overwritten.
        if (context == null || configs == null)
        {
            LogC.error(TAG,
                "saveUserConfigToTA mContext is null or configs is null:" + (configs == null),
                false);
            return;
        }

        LogC.info(TAG, "saveUserConfigToTA begin", false);
        Map<String, Object> totalConfigs;
        String defaultStr = WalletTaManager.getInstance(context).getUserConfigInfo();
        if (TextUtils.isEmpty(defaultStr))
        {
            totalConfigs = new HashMap<>(1);
            LogC.error(TAG, "getUserConfigInfo defaultStr is null", false);
        }
        else
        {
            totalConfigs = parseConfigMap(defaultStr);
            LogC.info(TAG, "getUserConfigInfo totalConfigs map.size:" + (totalConfigs == null
                ? "null" : totalConfigs.size()), false);
        }
        if (null == totalConfigs)
        {
            LogC.error(TAG, "saveUserConfigToTA() totalConfigs is null", false);
            return;
        }
        mergeUserConfigToTa(configs, totalConfigs);
    }

    /**
     * 更新单个用户身份认证开关设置
     *
     * @param value 是否需要
     * @param key 键
     * @throws WalletTaException.WalletTaSystemErrorException WalletTaSystemErrorException
     */
    public void saveSingleConfigToTa(boolean value, String key)
        throws WalletTaException.WalletTaSystemErrorException
    {
        Map<String, Object> configs = new HashMap<>();
        configs.put(key, value);
        saveUserConfigToTa(configs);
    }

    public final void mergeUserConfigToTa(Map<String, Object> configs,
            Map<String, Object> totalConfigs) throws WalletTaException.WalletTaSystemErrorException
    {
        // Writes to the TA only when at least one entry is new or differs. Example: stored
        // {a:true} with input {a:true} writes nothing, while input {a:false} or {b:true} rewrites
        // the whole map.
        boolean isRefreshTA = false;
        for (Map.Entry<String, Object> entry : configs.entrySet())
        {
            String key = entry.getKey();
            // Entries with a null or empty key are skipped and never reach the TA.
            if (TextUtils.isEmpty(key))
            {
                continue;
            }
            if (totalConfigs.containsKey(key))
            {
                // key不为空
                Object oldValue = totalConfigs.get(key);
                Object newValue = entry.getValue();
                // A null on either side, even when both are null, counts as a change.
                if (oldValue == null || newValue == null || !oldValue.equals(newValue))
                {
                    isRefreshTA = true;
                }
            }
            else
            {
                isRefreshTA = true;
            }
            // Every entry is copied into the map even when unchanged, so the map written later
            // holds all the inputs.
            totalConfigs.put(entry.getKey(), entry.getValue());
            LogC.info(TAG, "saveUserConfigToTA key: " + entry.getKey(), false);
        }
        if (!isRefreshTA)
        {
            LogC.info(TAG, "saveUserConfigToTA not refresh, ignore it", false);
            return;
        }
        // The full merged map is serialized and replaces the TA content; a null result leaves the
        // TA unchanged.
        String userConfigStr = ObjectToJson.toJson(totalConfigs);
        if (userConfigStr == null)
        {
            LogC.error(TAG, "setUserConfigInfo userConfigStr is null", false);
            return;
        }
        WalletTaManager.getInstance(context).setUserConfigInfo(userConfigStr);
        LogC.info(TAG, "saveUserConfigToTA end and success", false);
    }

    /**
     * 保存sp并更新TA和远端侧数据
     *
     * @param key 开关类别key
     * @param value 值
     * @param updataTA 是否更新TA侧
     * @param authKey 更新远端的key
     */
    public void saveValueToSp(final String key, final boolean value, boolean updataTA,
        final String authKey)
    {
        LogC.info(TAG, "saveValueToSp begin " + "key: " + key + " value: " + value + " updataTA: "
            + updataTA + " authKey: " + authKey, false);
        if (context == null)
        {
            LogC.error(TAG, "saveValueToSp  Context = null", false);
            return;
        }

        // The old value is read before the write below so the intelligent switch card check can
        // compare the two.
        boolean oldValue = UserCenterPreferences.getInstance(context).getBoolean(key, false);
        // The TA update runs on a pool thread, so the TA can still hold the old value after this
        // method returns. A TA system error there is only logged.
        if (updataTA)
        {
            ThreadPoolFactory.execute(10020, TAG, "saveValueToSp",
                new WalletRunnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            saveSingleConfigToTa(value, authKey);
                        }
                        catch (WalletTaException.WalletTaSystemErrorException e)
                        {
                            LogC.error(TAG, "saveValueToSp saveUserConfigToTA "
                                    + "WalletTaSystemErrorException", false);
                        }
                    }
                });

        }
        UserCenterPreferences.getInstance(context).putBoolean(key, value);
        LogC.info(TAG, "saveValueToSp  success", false);
        // Notification, recommendation, marketing, health code and location keys never start the
        // intelligent switch card sync.
        if (IS_NEED_PUSH_TRANS_NOTIFICATION.equals(authKey)
                || IS_NEED_PUSH_SERVICE_NOTIFICATION.equals(authKey)
                || PERSONAL_RECOMMENDATION_SWITCH.equals(authKey)
                || MARKET_MSG_SWITCH.equals(authKey)
                || IS_EVOKED_HEALTH_CODE.equals(authKey)
                || IS_LOCATION_AUTH.equals(authKey))
        {
            LogC.logInfo(TAG, "saveValueToSp not need to syncIntelligentSwitchCard");
        }
        else if (oldValue != value || IS_NEED_CAR_KEY_AUTH.equals(authKey))
        {
            LogC.logInfo(TAG, "saveValueToSp start iscar " + IS_NEED_CAR_KEY_AUTH.equals(authKey));
            LogC.info(TAG,
                    "saveValueToSp, value changed, oldValue = " + oldValue + ", newValue = " + value,
                    false);
            ThreadPoolFactory.execute(10010, TAG, "saveValueToSp", new WalletRunnable()
            {
                @Override
                public void run()
                {
                    IntelligentSwitchCardUtil.synIntelligentSwitchCardInfoToNfcService(context);
                }
            });
        }
    }

    /**
     * 更新平台触发免密开关设置
     *
     * @param key 开关类别key
     * @param value 值
     * @param updataTA 是否更新TA侧
     * @param authKey 更新远端的key
     * @return 值发生变化或默认卡为车钥匙，且当前不在刷卡界面时返回true
     */
    public boolean saveValueToSpAndCheckDefaultCard(final String key, final boolean value,
        boolean updataTA, final String authKey)
    {
        // Reads the old value before saveValueToSp can overwrite it, since both the save and the
        // return value depend on it.
        boolean oldValue = UserCenterPreferences.getInstance(context).getBoolean(key, false);
        BaseCardInfo defaultCardInfo = WalletTaManager.getInstance(context).getDefaultCard();
        boolean isStdCar = false;
        // A default card whose issuer id is key_stdcar makes the method return true even when the
        // value did not change.
        if (null != defaultCardInfo
                && TextUtils.equals(defaultCardInfo.getIssuerId(), "key_stdcar"))
        {
            isStdCar = true;
        }
        LogC.logInfo(TAG, "`[saveValueToSpAndCheckDefaultCard][isSTDCAR]`"
                + isStdCar);
        // saveValueToSp is skipped when the value is unchanged, so neither the TA nor the
        // intelligent switch card sync is touched.
        if (oldValue != value)
        {
            saveValueToSp(key, value, updataTA, authKey);
        }
        // Example: value unchanged, default card issuer key_stdcar, and a screen other than
        // SwipeActivity on top gives true. The same case with SwipeActivity on top gives false.
        if ((oldValue != value || isStdCar) && !TextUtils.equals(
                SwipeCardBaseUtil.getTopActivityName(context), SWIPE_ACTIVITY_CLASS_NAME))
        {
            LogC.logInfo(TAG, "saveValueToSpAndCheckDefaultCard, iscar " + IS_NEED_CAR_KEY_AUTH.equals(
                            authKey));
            return true;
        }
        return false;
    }

    /**
     * the authKey of CommonSwith
     *
     * @param isUserConfirm isUserConfirm
     * @param authKey authKey
     * @param authValue authValue
     * @param spKey spKey
     */
    public void setCommonSwitchCloudStatus(final boolean isUserConfirm, final String authKey,
        final boolean authValue, final String spKey)
    {
        // The caller supplies the preference key directly, and the TA update is always requested.
        // The local write happens before the context and login checks.
        saveValueToSp(spKey, authValue, true, authKey);
        if (context == null)
        {
            LogC.error(TAG, "setCommonSwitchCloudStatus context is null", false);
            return;
        }
        if (AccountManager.getInstance().isLogin(context))
        {
            LogC.info(TAG, "setCommonSwitchCloudStatus checkLoginHWaccount haslogin", false);
            requestSetCommonConfig(isUserConfirm, authKey, authValue);
        }
        else
        {
            AccountManager.getInstance().loginHWAccount(context, new AccountLoginCallback()
            {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo)
                {
                    LogC.info(TAG, "setCommonSwitchCloudStatus loginHWAccount onLoginSuccess ", false);
                    requestSetCommonConfig(isUserConfirm, authKey, authValue);
                }

                @Override
                public void onLoginError(int errorCode)
                {
                    LogC.info(TAG, "setCommonSwitchCloudStatus loginHWAccount LoginError ", false);
                }
            }, true);
        }
    }

    /**
     * The preference key is the same string as the cloud key here. When the key is missing from
     * the map, it is filled from the preference (false when absent) and the whole map is written
     * to the TA.
     */
    public final void syncPersonalSwitchConfigInfo(Map<String, Object> configMap)
    {
        if (configMap == null)
        {
            LogC.info(TAG, "syncPersonalSwitchConfigInfo, configMap is null", false);
            return;
        }

        if (configMap.containsKey(PERSONAL_RECOMMENDATION_SWITCH))
        {
            LogC.info(TAG, "syncPersonalSwitchConfigInfo configMap contains Key", false);
            Object obj = configMap.get(PERSONAL_RECOMMENDATION_SWITCH);
            // Values that are not Boolean, such as a Double or a String, are ignored and leave the
            // preference as it is.
            if (obj instanceof Boolean)
            {
                saveValueToSp(PERSONAL_RECOMMENDATION_SWITCH,
                    (Boolean) obj, false, PERSONAL_RECOMMENDATION_SWITCH);
            }
        }
        else
        {
            // The serialization result is only a guard; when it is null the map is neither changed
            // nor written.
            String userConfigStr = ObjectToJson.toJson(configMap);
            if (userConfigStr == null)
            {
                return;
            }
            try
            {
                LogC.info(TAG, "syncPersonalSwitchConfigInfo userCfg no containsKey", false);
                // 如果不存在则从SP里面取值
                boolean optionSwitch = UserCenterPreferences.getInstance(context)
                    .getBoolean(PERSONAL_RECOMMENDATION_SWITCH, false);
                LogC.info(TAG, "sp is contains " + PERSONAL_RECOMMENDATION_SWITCH, false);
                // This changes the caller's map, so later sync steps in syncUserConfigFromTa see
                // this key and include it in their own TA writes.
                configMap.put(PERSONAL_RECOMMENDATION_SWITCH, optionSwitch);
                WalletTaManager.getInstance(context).setUserConfigInfo(ObjectToJson.toJson(configMap));
            }
            catch (WalletTaException.WalletTaSystemErrorException e)
            {
                LogC.error(TAG, "syncPersonalSwitchConfigInfo setConfigInfo TaSystemErrorException.",
                    false);
            }
        }
    }

    /**
     * Unlike the other sync methods, the missing key is filled in only when the preference
     * poi_recommend_enable exists, so a device that never stored it does not add the key to the
     * TA.
     */
    public final void syncPoiSwitchConfigInfo(Map<String, Object> configMap)
    {
        if (configMap == null)
        {
            LogC.info(TAG, "syncPoiSwitchConfigInfo, configMap is null", false);
            return;
        }

        if (configMap.containsKey(POI_RECOMMEND_SWITCH))
        {
            LogC.info(TAG, "syncPoiSwitchConfigInfo configMap contains Key", false);
            Object obj = configMap.get(POI_RECOMMEND_SWITCH);
            if (obj instanceof Boolean)
            {
                saveValueToSp("poi_recommend_enable", (Boolean) obj,
                        false, POI_RECOMMEND_SWITCH);
            }
        }
        else
        {
            String userConfigStr = ObjectToJson.toJson(configMap);
            if (userConfigStr == null)
            {
                return;
            }
            try
            {
                LogC.info(TAG, "syncPoiSwitchConfigInfo userCfg no containsKey", false);
                // 如果不存在则从SP里面取值
                boolean optionSwitch = UserCenterPreferences.getInstance(context)
                        .getBoolean("poi_recommend_enable", false);
                if (UserCenterPreferences.getInstance(context).containsKey("poi_recommend_enable"))
                {
                    LogC.info(TAG, "sp is contains " + "poi_recommend_enable", false);
                    configMap.put(POI_RECOMMEND_SWITCH, optionSwitch);
                    WalletTaManager.getInstance(context).setUserConfigInfo(ObjectToJson.toJson(configMap));
                }
            }
            catch (WalletTaException.WalletTaSystemErrorException e)
            {
                LogC.error(TAG, "syncPoiSwitchConfigInfo setConfigInfo TaSystemErrorException.",
                        false);
            }
        }
    }

    /**
     * Runs the three notification and marketing pairs in a fixed order on the same map; each pair
     * missing from the map leads to one more TA write.
     */
    public final void syncPushSwitchConfigInfo(Map<String, Object> configMap)
    {
        if (configMap == null)
        {
            LogC.info(TAG, "syncPushSwitchConfigInfo, configMap is null", false);
            return;
        }

        syncPushSwitchItem(configMap, IS_NEED_PUSH_TRANS_NOTIFICATION,
                "sp_key_trans_repayment_switch");
        syncPushSwitchItem(configMap, IS_NEED_PUSH_SERVICE_NOTIFICATION,
                "sp_key_service_switch");
        syncPushSwitchItem(configMap, MARKET_MSG_SWITCH,
                "welcome_page_checkbox_status");
    }

    /**
     * Key present with a Boolean value: the preference is updated, with no TA write. Key absent:
     * the value is taken from the preference (false when unset), put into the map, and the whole
     * map is written back to the TA.
     */
    public final void syncPushSwitchItem(Map<String, Object> configMap, String switchKey, String switchSpKey)
    {
        if (configMap.containsKey(switchKey))
        {
            LogC.info(TAG, "syncPushSwitchConfigInfo configMap contains Key", false);
            Object obj = configMap.get(switchKey);
            if (obj instanceof Boolean)
            {
                saveValueToSp(switchSpKey, (Boolean) obj, false, switchKey);
            }
        }
        else
        {
            String userConfigStr = ObjectToJson.toJson(configMap);
            if (userConfigStr == null)
            {
                return;
            }
            try
            {
                LogC.info(TAG, "syncPushSwitchConfigInfo userCfg no containsKey", false);
                // 如果不存在则从SP里面取值
                boolean optionSwitch = UserCenterPreferences.getInstance(context).getBoolean(switchSpKey, false);
                LogC.info(TAG, "sp is contains " + PERSONAL_RECOMMENDATION_SWITCH, false);
                configMap.put(switchKey, optionSwitch);
                WalletTaManager.getInstance(context).setUserConfigInfo(ObjectToJson.toJson(configMap));
            }
            catch (WalletTaException.WalletTaSystemErrorException e)
            {
                LogC.error(TAG, "syncPushSwitchConfigInfo setConfigInfo TaSystemErrorException.",
                    false);
            }
        }
    }

    /**
     * The general form of the per-key sync. The TA value wins when present; otherwise the
     * preference value, defaulting to false, is written into the TA map.
     */
    public final void syncAuthConfigInfo(Map<String, Object> configMap, String authKey,
        String userPreferencesStr)
    {
        if (configMap == null)
        {
            LogC.info(TAG, "syncAuthConfigInfo,configMap is null", false);
            return;
        }

        if (configMap.containsKey(authKey))
        {
            LogC.info(TAG, "configMap.containsKey " + authKey, false);

            Object obj = configMap.get(authKey);
            if (obj instanceof Boolean)
            {
                saveValueToSp(userPreferencesStr, (Boolean) obj, false, authKey);
            }
        }
        else
        {
            String userConfigStr = ObjectToJson.toJson(configMap);
            if (userConfigStr == null)
            {
                return;
            }

            try
            {
                LogC.info(TAG, "configMap no containsKey " + authKey, false);
                // 如果不存在则从SP里面取值
                boolean isNeedAuth = UserCenterPreferences.getInstance(context)
                    .getBoolean(userPreferencesStr, false);
                LogC.info(TAG, "sp is contains " + userPreferencesStr, false);
                configMap.put(authKey, isNeedAuth);

                WalletTaManager.getInstance(context).setUserConfigInfo(ObjectToJson.toJson(configMap));
            }
            catch (WalletTaException.WalletTaSystemErrorException e)
            {
                LogC.error(TAG, "syncAuthConfigInfo setConfigInfo from WalletTaSystemErrorException.",
                    false);
            }
        }
    }

    /**
     * Same rule as syncAuthConfigInfo, for the health code switch and its preference key
     * key_is_evoked_health_code_sp.
     */
    public final void syncEvokedHealthCodeConfigInfo(Map<String, Object> configMap)
    {
        if (configMap == null)
        {
            LogC.info(TAG, "syncEvokedHealthCodeConfigInfo, configMap is null", false);
            return;
        }
        String isHealthCodeSp = "key_is_evoked_health_code_sp";

        if (configMap.containsKey(IS_EVOKED_HEALTH_CODE))
        {
            LogC.info(TAG, "syncEvokedHealthCodeConfigInfo configMap contains Key", false);
            Object obj = configMap.get(IS_EVOKED_HEALTH_CODE);
            if (obj instanceof Boolean)
            {
                saveValueToSp(isHealthCodeSp, (Boolean) obj, false, IS_EVOKED_HEALTH_CODE);
            }
        }
        else
        {
            String userConfigStr = ObjectToJson.toJson(configMap);
            if (userConfigStr == null)
            {
                return;
            }
            try
            {
                LogC.info(TAG, "syncEvokedHealthCodeConfigInfo userCfg no containsKey", false);
                // 如果不存在则从SP里面取值
                boolean optionSwitch = UserCenterPreferences.getInstance(context)
                        .getBoolean(isHealthCodeSp, false);
                LogC.info(TAG, "sp is contains " + isHealthCodeSp + "：" + optionSwitch, false);
                configMap.put(IS_EVOKED_HEALTH_CODE, optionSwitch);
                WalletTaManager.getInstance(context).setUserConfigInfo(ObjectToJson.toJson(configMap));
            }
            catch (WalletTaException.WalletTaSystemErrorException e)
            {
                LogC.error(TAG, "syncEvokedHealthCodeConfigInfo setConfigInfo TaSystemErrorException.",
                        false);
            }
        }
    }

    /**
     * 同步用户开关
     */
    public void syncUserConfigFromTa()
    {
        LogC.info(TAG, "syncUserConfigFromTA run begin", false);
        // Steps run in a fixed order on one parsed map. Each key that is missing from the TA is
        // filled and causes a full TA rewrite, so up to nine writes can happen in a single pass.
        try
        {
            WalletTaManager walletTaManager = WalletTaManager.getInstance(context);
            if (walletTaManager == null)
            {
                LogC.error(TAG, "WalletTaManager is null", false);
                return;
            }
            // Empty or unparseable TA content stops the whole sync, and no preference is changed.
            String response = walletTaManager.getUserConfigInfo();
            if (TextUtils.isEmpty(response))
            {
                LogC.error(TAG, "getUserConfigInfo() is null", false);
                return;
            }
            Map<String, Object> configMap = parseConfigMap(response);
            if (configMap == null)
            {
                LogC.error(TAG, "configMap is null", false);
                return;
            }

            LogC.info(TAG, "response.getServiceParas stringToMap map.size = " + configMap.size(),
                false);

            // Inline form of syncAuthConfigInfo for the access card key.
            if (configMap.containsKey(IS_NEED_ACCESS_CARD_AUTH))
            {
                LogC.info(TAG, "configMap.containsKey isNeedAccessCardAuth", false);

                Object obj = configMap.get(IS_NEED_ACCESS_CARD_AUTH);
                if (obj instanceof Boolean)
                {
                    saveValueToSp("finger_print_verify_access_card_enable",
                        (Boolean) obj, false, IS_NEED_ACCESS_CARD_AUTH);
                }
            }
            else
            {
                LogC.info(TAG, "configMap no containsKey isNeedAccessCardAuth", false);
                // 如果不存在则从SP里面取值
                boolean isNeedAuth = UserCenterPreferences.getInstance(context)
                    .getBoolean("finger_print_verify_access_card_enable", false);
                LogC.info(TAG, "FINGER_PRINT_VERIFY_ACCESS_CARD_ENABLE,isNeedAuth=" + isNeedAuth, false);
                configMap.put(IS_NEED_ACCESS_CARD_AUTH, isNeedAuth);
                String userConfigStr = ObjectToJson.toJson(configMap);
                if (userConfigStr != null)
                {
                    WalletTaManager.getInstance(context).setUserConfigInfo(userConfigStr);
                }
            }

            syncAuthConfigInfo(configMap, IS_NEED_CAR_KEY_AUTH,
                "print_finger_verify_car_enable");

            syncAuthConfigInfo(configMap, IS_NEED_ONE_CARD_KEY_AUTH,
                "print_finger_verify_one_card_enable");

            syncPersonalSwitchConfigInfo(configMap);
            syncPushSwitchConfigInfo(configMap);
            syncEvokedHealthCodeConfigInfo(configMap);
            syncPoiSwitchConfigInfo(configMap);
        }
        catch (WalletTaException.WalletTaSystemErrorException e)
        {
            // Only TA system errors are caught; a failure at any step skips the steps after it.
            LogC.error(TAG, "syncUserConfigFromTA getUserConfigInfo from TA " + "WalletTaSystemErrorException.", false);
        }
    }

    /**
     * 请求后台刷新用户开关
     */
    public void refreshUserConfig()
    {
        // Sends the query without registering a callback. The result goes to whatever callbacks
        // are pending at that time. When a query is already running, no second one is sent.
        if (!requestSemaphore.tryAcquire())
        {
            LogC.info(TAG, "ignore refreshUserConfig " + callbacks.size(), false);
            return;
        }
        requestBusinessConfigFromServer();
    }

    /**
     * asyncQueryBusinessConfig
     *
     * @param callback UserBusinessConfigCallback
     */
    public void asyncQueryBusinessConfig(final UserBusinessConfigCallback callback)
    {
        // The callback is registered before the permit check, so a caller that arrives while a
        // query is running still gets that query's result.
        if (!callbacks.contains(callback))
        {
            callbacks.add(callback);
        }
        if (!requestSemaphore.tryAcquire())
        {
            LogC.info(TAG, "ignore asyncQueryBusinessConfig " + callbacks.size(), false);
            return;
        }

        // A login error goes through onQueryBusinessFail, which returns the permit and fails every
        // pending callback.
        if (AccountManager.getInstance().isLogin(context))
        {
            LogC.info(TAG, "asyncQueryBusinessConfig begin.", false);
            // The model whitelist check may schedule a radio data query. It runs before the config
            // query is submitted.
            querySpecificModelRomDic();
            requestBusinessConfigFromServer();
        }
        else
        {
            AccountManager.getInstance().loginHWAccount(context,
                new AccountLoginCallback()
                {
                    @Override
                    public void onLoginSuccess(AccountInfo accountInfo)
                    {
                        LogC.info(TAG, "asyncQueryBusinessConfig begin.", false);
                        querySpecificModelRomDic();
                        requestBusinessConfigFromServer();
                    }

                    @Override
                    public void onLoginError(int errorCode)
                    {
                        LogC.info(TAG, "asyncQueryBusinessConfig loginHWAccount LoginError ", false);
                        onQueryBusinessFail(errorCode);
                    }
                }, true);
        }
    }

    /**
     * 查询
     * 用户开关配置信息
     */
    public final void requestBusinessConfigFromServer()
    {
        // Unlike asyncQueryBusinessConfig, this does not check login; refreshUserConfig calls it
        // directly.
        LogC.info(TAG, "RequestThreadPoolManager  submit begin.", false);

        UserBusinessConfigRequest userBusinessConfigRequest = new UserBusinessConfigRequest();
        userBusinessConfigRequest.initCommonParams(context);
        userBusinessConfigRequest.initAccountParams(context);
        // The runnable reports through onQueryBusinessSuccess or onQueryBusinessFail, which hand
        // the result to every pending callback and return the semaphore permit.
        Future future = ThreadPoolFactory.submit(10030, TAG, "asyncQueryBusinessConfigFormServer", new
            UserConfigCallableGetRunnable(userBusinessConfigRequest, context, new UserBusinessConfigCallback()
            {
                @Override
                public void onSuccess(Map<String, Object> configs, int result)
                {
                    onQueryBusinessSuccess(configs, result);
                }

                @Override
                public void onFail(int result)
                {
                    onQueryBusinessFail(result);
                }
            }));
        LogC.info(TAG, "RequestThreadPoolManager  submit end.", false);

        // The Future is only checked for null and logged; nothing waits on it.
        if (future != null)
        {
            LogC.info(TAG, "future", false);
        }
    }

    public final void setBusinessConfigToServer(final UserBusinessConfigRequest request, final boolean isUserConfirm)
    {
        LogC.info(TAG, "asyncSetBusinessConfigFormServer  submit begin.", false);
        // The set request takes no callback here and never touches the query semaphore or the
        // callbacks list.
        Future future = ThreadPoolFactory.submit(10010, TAG, "asyncSetBusinessConfigFormServer", new
            UserConfigCallableSetRunnable(request, context, isUserConfirm));
        LogC.info(TAG, "asyncSetBusinessConfigFormServer  submit end.", false);

        if (future != null)
        {
            LogC.info(TAG, "future", false);
        }
    }

    /**
     * clearTaConfigInfo
     */
    public void clearTaConfigInfo()
    {
        // Removes only the access card auth and personal recommendation keys from the TA JSON and
        // leaves all other entries.
        if (null == context)
        {
            LogC.error(TAG, "clearTAconfiginfo mContext is null", false);
            return;
        }
        try
        {

            String defaultStr = WalletTaManager.getInstance(context).getUserConfigInfo();
            // An empty string passes this check, but parseConfigMap then returns null and the
            // method stops at the next check.
            if (defaultStr == null)
            {
                LogC.error(TAG, "getUserConfigInfo defaultStr is null", false);
                return;
            }
            Map<String, Object> totalConfigs = parseConfigMap(defaultStr);
            if (totalConfigs == null)
            {
                LogC.error(TAG, "clearTAconfiginfo totalConfigs is null", false);
                return;
            }
            LogC.error(TAG, "getUserConfigInfo totalConfigs map.size:" + totalConfigs.size(), false);
            totalConfigs.remove(IS_NEED_ACCESS_CARD_AUTH);
            totalConfigs.remove(PERSONAL_RECOMMENDATION_SWITCH);
            String userConfigStr = ObjectToJson.toJson(totalConfigs);
            if (userConfigStr == null)
            {
                LogC.error(TAG, "setUserConfigInfo userConfigStr is null", false);
                return;
            }
            WalletTaManager.getInstance(context).setUserConfigInfo(userConfigStr);
            LogC.info(TAG, "clearTAconfiginfo end and success", false);
        }
        catch (WalletTaException.WalletTaSystemErrorException e)
        {
            LogC.error(TAG, "clearTAconfiginfo WalletTaSystemErrorException", false);
        }

    }

    public final void onQueryBusinessFail(int failReturnCode)
    {
        LogC.info(TAG, "onQueryBusinessFail " + callbacks.size(), false);

        // The pending callbacks are copied and the list cleared before the permit is released. A
        // callback added after the release then waits for the next query instead of receiving this
        // result.
        List<UserBusinessConfigCallback> queryBusinessCallbacks = new CopyOnWriteArrayList<>();
        queryBusinessCallbacks.addAll(callbacks);
        callbacks.clear();
        requestSemaphore.release();
        for (UserBusinessConfigCallback callbackInner : queryBusinessCallbacks)
        {
            callbackInner.onFail(failReturnCode);
        }
    }

    public final void onQueryBusinessSuccess(Map<String, Object> configs, int resultCode)
    {
        LogC.info(TAG, "onQueryBusinessSuccess " + callbacks.size(), false);
        // Same order as onQueryBusinessFail: copy, clear, release, then notify each callback
        // outside the shared list.
        List<UserBusinessConfigCallback> queryBusinessCallbacks = new CopyOnWriteArrayList<>();
        queryBusinessCallbacks.addAll(callbacks);
        callbacks.clear();
        requestSemaphore.release();
        for (UserBusinessConfigCallback callbackInner : queryBusinessCallbacks)
        {
            callbackInner.onSuccess(configs, resultCode);
        }
    }

    /**
     * 更新geofence支持的版本号获取
     */
    public void queryGeofenceRomVersion()
    {
        // Reads the geofence_rom_version item of the WalletKit dictionary and stores it in
        // preferences on success; failures are only logged.
        DefaultQueryDicsRequest queryDicsRequset = new DefaultQueryDicsRequest();
        queryDicsRequset.setDicName("WalletKit");
        queryDicsRequset.setItemName("geofence_rom_version");
        PortDicsManager.getInstance(context).asyncQueryDics(queryDicsRequset, new QueryDicsResponseCallback()
        {
            @Override
            public void onFail(int i)
            {
                LogC.info(TAG, "Geofence romVer asyncQueryDics onFail " + i, false);
            }

            @Override
            public void onSuccess(Object obj, int i)
            {
                LogC.info(TAG, "Geofence romVer asyncQueryDics onSuccess " + i, false);
                // String.valueOf turns a null result into the text "null", which is what gets
                // stored.
                UserCenterPreferences.getInstance(
                    WalletCommonCheckAuthManager.this.context).putString(
                    "geofence_rom_version", String.valueOf(obj));
            }
        });
    }

    /**
     * queryUserOrDevicePublicKey
     *
     * @return String
     */
    public String queryUserOrDevicePublicKey()
    {
        // The request object only carries the dictionary and item names; the value comes from
        // GetDicUtil.getDicValue.
        QueryDicsRequset queryDicsRequset = new DefaultQueryDicsRequest();
        queryDicsRequset.setDicName("user_or_device_params_public_key");
        queryDicsRequset.setItemName("user_or_device_params_public_key_entry");
        return GetDicUtil.getDicValue(queryDicsRequset.getDicName(), queryDicsRequset.getItemName());
    }

    public final void querySpecificModelRomDic()
    {
        LogC.info(TAG, "getSpecificModelRomDic start ", false);
        String whiteList = GetDicUtil.queryDicValue(QUERY_RADIO_DATA_CONFIG_KEY,
                SPECIFIC_MODEL_ROM_WHITE_LIST_KEY, true, false, "WalletPass");
        // An empty whitelist leaves radio data unqueried.
        if (StringUtil.isEmpty(whiteList, true))
        {
            LogC.logInfo(TAG, "rom value is null");
            return;
        }
        // Example: the whitelist "ModelA|ModelB" becomes two entries, and a device whose model is
        // exactly "ModelB" goes on to querySystemRadioDataIfPossible.
        List<String> modelRomList = Arrays.asList(whiteList.split("\\|"));
        if (ListUtils.isEmpty(modelRomList))
        {
            LogC.info(TAG, "model list is empty", false);
            return;
        }
        if (modelRomList.contains(PhoneDeviceUtil.getDeviceModel()))
        {
            querySystemRadioDataIfPossible();
        }
        else
        {
            LogC.logInfo(TAG, "this model is not support queryRadioData.");
        }
    }

    /**
     * 提供给其它工程调用接口 获取服务器端用户开关
     *
     * @param handler Handler
     * @param successWhat 成功
     * @param failWhat 失败
     */
    public void getUserConfigFromServer(final Handler handler,
        final int successWhat, final int failWhat)
    {
        // The result is delivered as Handler messages: successWhat with the config map when
        // resultCode is 0, failWhat otherwise.
        LogC.info(TAG, "getUserConfigFromServer begin.", false);
        // Each call registers a new anonymous callback, so the contains check never merges two
        // calls; each call gets its own message.
        asyncQueryBusinessConfig(new UserBusinessConfigCallbackImpl()
                {
                    @Override
                    public void onSuccess(Map<String, Object> configs, int resultCode)
                    {
                        if (resultCode == 0)
                        {
                            if (handler != null)
                            {
                                Message message = handler.obtainMessage(successWhat, configs);
                                handler.sendMessage(message);
                            }
                            LogC.info(TAG, "success to getUserConfigFromServer.", false);
                        }
                        else
                        {
                            if (handler != null)
                            {
                                Message message = handler.obtainMessage(failWhat, configs);
                                handler.sendMessage(message);
                            }
                            LogC.info(TAG, "getUserConfigFromServer fail to query SystemInfo."
                                    + "return code" + resultCode, false);
                        }
                    }

                    @Override
                    public void onFail(int failReturnCode)
                    {
                        // On failure the message object is a UserBusinessConfigResponse with
                        // return code -1 rather than a map, so the failWhat handler must check the
                        // object's type.
                        CardServerBaseResponse response = new UserBusinessConfigResponse();
                        response.setReturnCode(-1);
                        if (handler != null)
                        {
                            Message message = handler.obtainMessage(failWhat, response);
                            handler.sendMessage(message);
                        }
                        LogC.error(TAG, "getUserConfigFromServer callback, but result is "
                            + failReturnCode, false);
                    }
                });
    }

    /**
     * 获取用户开关设置  从Server端获取成功后如果本地开关为空更新本地开关
     *
     * @param handler Handler
     * @param successWhat 成功
     * @param failWhat 失败
     */
    public void obtainUserConfigFromServer(final Handler handler,
        final int successWhat, final int failWhat)
    {
        // Same Handler contract as getUserConfigFromServer, with an extra step that fills missing
        // local switch preferences from the TA first.
        LogC.info(TAG, "obtainUserConfigFromServer begin.", false);
        // If any key in BUSINESS_CONFIG_KEYS is missing from preferences, the TA sync starts on a
        // pool thread; the server query below does not wait for it.
        if (!UserCenterPreferences.getInstance(context).containsAllKeys(BUSINESS_CONFIG_KEYS))
        {
            ThreadPoolFactory.execute(10010, TAG, "syncUserConfigFromTA", new WalletRunnable()
                {
                    @Override
                    public void run()
                    {
                        syncUserConfigFromTa();
                    }
                });
        }
        asyncQueryBusinessConfig(new UserBusinessConfigCallbackImpl()
            {
                @Override
                public void onSuccess(Map<String, Object> configs, int resultCode)
                {
                    if (resultCode == 0)
                    {
                        if (handler != null)
                        {
                            Message message = handler.obtainMessage(successWhat, configs);
                            handler.sendMessage(message);
                        }
                        LogC.info(TAG, "success to asyncQueryBusinessConfig.", false);
                    }
                    else
                    {
                        if (handler != null)
                        {
                            Message message = handler.obtainMessage(failWhat, configs);
                            handler.sendMessage(message);
                        }
                        LogC.info(TAG, "fail to query SystemInfo." + "return code" + resultCode,
                            false);
                    }
                }

                @Override
                public void onFail(int failReturnCode)
                {
                    CardServerBaseResponse response = new UserBusinessConfigResponse();
                    response.setReturnCode(-1);
                    if (handler != null)
                    {
                        Message message = handler.obtainMessage(failWhat, response);
                        handler.sendMessage(message);
                    }
                    LogC.error(TAG,
                        "obtainUserConfigFromServer callback, but result is " + failReturnCode,
                        false);
                }
            });
    }

    /**
     * QueryBusinessCallback Impl
     */
    public static class UserBusinessConfigCallbackImpl implements UserBusinessConfigCallback
    {
        /**
         * Private, but the anonymous subclasses in the enclosing class can still call it. Both
         * methods do nothing, so subclasses override only what they need.
         */
        private UserBusinessConfigCallbackImpl()
        {
        }

        @Override
        public void onSuccess(Map<String, Object> configs, int resultCode)
        {
            // 查询开关成功
        }

        @Override
        public void onFail(int failReturnCode)
        {
            // 查询开关失败
        }
    }

    /**
     * 地理围栏开关回调
     */
    public class GeofenceSwitchCallback implements PermissionsManager.PermissionsResultsCallback
    {
        /**
         * The fields hold the request arguments until the asynchronous permission and location
         * settings results arrive.
         */
        public Activity activity;

        public CompoundButton compoundButton;

        public boolean isUserConfirm;

        public String key;

        public boolean updataTA;

        /**
         * isEnabled is stored as isUserConfirm and updateTaConfig as updataTA; setGeofenceSwitch
         * passes them in that order.
         */
        public GeofenceSwitchCallback(Activity activity, CompoundButton switchButton,
                               boolean isEnabled, String authKey, boolean updateTaConfig)
        {
            this.activity = activity;
            this.compoundButton = switchButton;
            this.isUserConfirm = isEnabled;
            this.key = authKey;
            this.updataTA = updateTaConfig;
        }

        /**
         * Before Android 10 the fine location grant also covers background use, so the result is
         * true there.
         */
        private boolean hasBackgroundLocationPermission()
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                return BaseLibUtil.hasPermission(context,
                        "android.permission.ACCESS_BACKGROUND_LOCATION");
            }
            else
            {
                return true;
            }
        }

        /**
         * Checks the device location settings against a default LocationRequest; the result
         * arrives asynchronously in one of the two handlers below.
         */
        public final void checkLocationSettings()
        {
            SettingsClient settingsClient = LocationServices.getSettingsClient(context);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(new LocationRequest());
            settingsClient.checkLocationSettings(builder.build())
                    .addOnSuccessListener(locationSettingsResponse ->
                        GeofenceSwitchCallback.this.onLocationSettingsSuccess(locationSettingsResponse))
                    .addOnFailureListener(exception -> GeofenceSwitchCallback.this.onLocationSettingsFailure(exception));
        }

        /**
         * Starts the geofence when the route API exists, then stores and sends updataTA, which is
         * true on this path.
         */
        public final void onLocationSettingsSuccess(LocationSettingsResponse locationSettingsResponse)
        {
            PassCommonRouteApi api = WalletRouter.getPassCommonRouteApi(context);
            if (api != null)
            {
                api.startGeofence();
            }
            setGeographySwitchCloudStatus(isUserConfirm, key, updataTA);
            LogC.info(TAG, "be able to get location", false);
        }

        /**
         * Only status code 6 is handled: the exception is cast to ResolvableApiException, its
         * resolution is started for result with request code 0, and the switch is unchecked. Any
         * other code changes nothing.
         */
        public final void onLocationSettingsFailure(Exception e)
        {
            if (((ApiException) e).getStatusCode() == 6)
            {
                try
                {
                    ResolvableApiException rae = (ResolvableApiException) e;
                    rae.startResolutionForResult(activity, 0);
                    compoundButton.setChecked(false);
                }
                catch (IntentSender.SendIntentException sie)
                {
                    LogC.info(TAG, "gps setting error", false);
                }
            }
        }

        @Override
        public void onRequestPermissionsResult(int[] grantResults)
        {
            // Only the first result, which is fine location, is checked; 0 is
            // PackageManager.PERMISSION_GRANTED. The settings check and the report both follow the
            // grant.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0)
            {
                checkLocationSettings();
                reportGeofencePermission(activity, hasBackgroundLocationPermission());
            }
            else
            {
                // A denial turns the switch back off and stores nothing.
                compoundButton.setChecked(false);
                LogC.error(TAG, "disable to get location", false);
            }
        }
    }

    /**
     * Forwards to the four-argument setCommonSwitchCloudStatus, which takes the preference key
     * from the caller.
     */
    public void saveAuthSwitchWithPreference(boolean isUserConfirm, String authKey, boolean authValue,
        String spKey) {
        setCommonSwitchCloudStatus(isUserConfirm, authKey, authValue, spKey);
    }

    /**
     * Unlike the four-argument overload, this one maps the key to its preference key through
     * setAuthSwitchCloudStatus.
     */
    public void setCommonSwitchCloudStatus(boolean isUserConfirm, String key, boolean value) {
        setSwitchCloudStatus(isUserConfirm, key, value);
    }

    /**
     * Same path as setSwitchCloudStatus, so the TA update is requested.
     */
    public void setConfigValue(boolean isUserConfirm, String key, boolean value) {
        setSwitchCloudStatus(isUserConfirm, key, value);
    }

    /** The geofence switch, turned on after the location permissions and settings pass. */
    public void setGeographySwitchCloudStatus(Activity activity, CompoundButton compoundButton,
        boolean isUserConfirm, String key, boolean value) {
        // Unlike the three-argument overload, this runs the permission and location settings flow
        // before anything is stored.
        setGeofenceSwitch(activity, compoundButton, isUserConfirm, key, value);
    }
}
