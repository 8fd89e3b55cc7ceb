package com.huawei.wallet.transportationridecode.logic;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.torderix.sdk.qrcode.BwtRideCodeSdk;
import com.torderix.sdk.qrcode.bwtinterface.OnGetCityCallBack;
import com.torderix.sdk.qrcode.entity.CityInfo;
import com.torderix.sdk.qrcode.entity.ServiceListInfo;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.RideQRCodeDataOperator;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.server.card.request.QueryTransFuncConfigRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransFuncConfigResponse;
import com.huawei.nfc.carrera.ui.bus.util.CollectPersonalAdapter;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.secure.android.common.sign.HiPkgSignManager;
import com.huawei.server.uniwallet.request.GetVertifyCodeRequest;
import com.huawei.server.uniwallet.request.VertifySMSCodeRequest;
import com.huawei.server.uniwallet.response.GetVertifyCodeResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.ridecode.callback.ApplyRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankCardCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankUserInfoCallback;
import com.huawei.wallet.base.ridecode.callback.QueryOpenedRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodePushOfflineListener;
import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.UpdateFunctionBean;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetOpenIdRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetOpenIdResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationridecode.bean.RideCodeStationTripInfo;
import com.huawei.wallet.transportationridecode.callback.GetSmsCodeCallback;
import com.huawei.wallet.transportationridecode.callback.QueryDisplayCityCallback;
import com.huawei.wallet.transportationridecode.callback.QueryFunctionListCallback;
import com.huawei.wallet.transportationridecode.callback.QueryHotCityCallback;
import com.huawei.wallet.transportationridecode.callback.QueryRideCodeUserInfoCallback;
import com.huawei.wallet.transportationridecode.callback.QueryTripStationCallback;
import com.huawei.wallet.transportationridecode.callback.RideCodeSupplementCallback;
import com.huawei.wallet.transportationridecode.callback.UserPhoneJudgmentCallback;
import com.huawei.wallet.transportationridecode.callback.VerifySmsCodeCallback;
import com.huawei.wallet.transportationridecode.constant.RideCodeNotice;
import com.huawei.wallet.transportationridecode.model.RideCodeRegistBean;
import com.huawei.wallet.transportationridecode.model.SmsBean;
import com.huawei.wallet.transportationridecode.serviceaccess.RideCodeServer;
import com.huawei.wallet.transportationridecode.serviceaccess.request.QueryRideCodeOrderRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.QueryRideCodeUnfinishedBusinessRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.QueryStationTripRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.UpdateStationTripRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.GetRideQRCodeResponse;
import com.huawei.wallet.transportationridecode.serviceaccess.response.QueryRideCodeOrderResponse;
import com.huawei.wallet.transportationridecode.serviceaccess.response.QueryRideCodeUnfinishedBusinessResponse;
import com.huawei.wallet.transportationridecode.serviceaccess.response.QueryStationTripResponse;
import com.huawei.wallet.transportationridecode.serviceaccess.response.UpdateStationTripResponse;
import com.huawei.wallet.transportationridecode.util.HandleRideCodeOrderUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.RideCodeUtils;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RideCodeOperateLogic
{
    /**
     * Log tag passed to every LogC call in this class.
     */
    public static final String TAG = "RideCodeOperateLogic";

    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed object once the
     * reference is non-null.
     */
    public static volatile RideCodeOperateLogic instance;

    /**
     * Guards noticeMap, and is also the monitor getInstance locks on while creating the singleton.
     */
    public static final Object noticeLock = new Object();

    /**
     * Guards every read and write of qrCodeMap; the getters copy the lists while holding it.
     */
    public static final Object qrCodeLock = new Object();

    /**
     * Held while the SDK city callback rebuilds cityServiceMap and while getCityServiceMap reads
     * the reference.
     */
    public static final Object cityLock = new Object();

    /**
     * 乘车码相关配置
     */
    public String appId = "";

    /**
     * parseSdkInitParam fills these four values only from keys present in the chosen JSON block. A
     * key that is absent leaves the earlier value in place, and initRideSdk reloads the parameters
     * while any of the four is empty.
     */
    public String apiKey = "";

    public String publicKey = "";

    public String serverHost = "";

    /**
     * Prefers the global context from BaseCommonContext over the one handed to the first
     * getInstance call.
     */
    public Context context;

    /**
     * Runs on the "RideCode" handler thread. Bank card, apply, activate, user info, repay and
     * offline-push requests are queued here.
     */
    public RideCodeLoader loader;

    /**
     * Runs on the "ApplyRideCode" handler thread and carries QR code apply requests, both
     * immediate and delayed; cancelApplyMessages removes its queued messages.
     */
    public RideCodeApply rideCodeApplier;

    /**
     * Once true, initQRCode returns at once. clearCache leaves this flag as it is.
     */
    public boolean qrCodeInitialized;

    /**
     * Holds at most two entries, keyed "local_qr_codes" and "other_qr_codes".
     */
    public final Map<String, List<RideQRCodeInfo>> qrCodeMap = new HashMap<>(2);

    /**
     * Maps SDK city code to that city's service list. cacheSdkCitys skips the SDK call while this
     * holds any entry.
     */
    public final Map<String, List<ServiceListInfo>> cityServiceMap = new HashMap<>(16);

    /**
     * Maps card ID to cached consume records. updateRecordMap stores only non-empty lists and
     * removes the entry when given null.
     */
    public final ConcurrentHashMap<String, List<RideCodeConsumeRecordItem>> recordMap =
        new ConcurrentHashMap<>();

    /**
     * Maps account name to the open ID from the server. cacheUserId clears it before each server
     * fetch.
     */
    public final ConcurrentMap<String, String> userIdMap = new ConcurrentHashMap<>(1);

    /**
     * Plain list without a lock. addPushOfflineListener rejects null and duplicates; the loader
     * delivers offline pushes to whatever the list holds.
     */
    public List<RideCodePushOfflineListener> pushOfflineListeners = new ArrayList<>(2);

    public SmsBean smsBean;

    /**
     * Three states: null means not loaded yet or reset by resetCityConfig, and true or false is
     * the cached dictionary value.
     */
    public Boolean showAllCity;

    /**
     * Stays null until updateNoticeMap first runs. queryDisplayCitys and queryRideQRCodeInfos read
     * null as "load notices now".
     */
    public Map<String, RideCodeNotice> noticeMap;

    /**
     * Filled by registerRideCode, keyed by card ID, and emptied by clearCache.
     */
    public Map<String, RideCodeRegistBean> registBeanMap = new HashMap<>();

    /**
     * Replaced with a fresh letter index each time buildDisplayCitys shows all cities.
     */
    public List<String> newCityNames = new ArrayList<>();

    /**
     * Raw dictionary value with "|"-separated city entries. An empty string makes the next city
     * build query the dictionary again.
     */
    public String hotCityNewConfig;

    /**
     * Same format as hotCityNewConfig. It is loaded only when not all cities are shown.
     */
    public String hotCityConfig;

    /**
     * Bound to the main looper, so callbacks posted through it run on the UI thread.
     */
    public UIHandler uiHandler;

    public RideCodeOperateLogic(Context ctx)
    {
        // When the global context exists, the singleton never keeps the caller's context.
        if (BaseCommonContext.getContext() != null)
        {
            context = BaseCommonContext.getContext();
        }
        else
        {
            context = ctx;
        }

        // Each HandlerThread has to be started before getLooper can return its looper. Only one
        // instance is normally built, so this normally creates one loader thread and one apply
        // thread.
        HandlerThread loadThread = new HandlerThread("RideCode");
        loadThread.start();
        uiHandler = new UIHandler(Looper.getMainLooper());
        loader = new RideCodeLoader(context, loadThread.getLooper(), uiHandler);

        HandlerThread applyThread = new HandlerThread("ApplyRideCode");
        applyThread.start();
        rideCodeApplier = new RideCodeApply(context, applyThread.getLooper(), uiHandler);
    }

    /**
     * 单例模式获取实例对象
     */
    public static RideCodeOperateLogic getInstance(Context ctx)
    {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the second check stops two racing callers from both constructing it.
        if (instance == null)
        {
            synchronized (noticeLock)
            {
                if (instance == null)
                {
                    instance = new RideCodeOperateLogic(ctx);
                }
            }
        }
        return instance;
    }

    public void getDisplayCitys(final QueryDisplayCityCallback callback)
    {
        // A null callback returns without queueing anything, because the result would have nowhere
        // to go.
        if (callback == null)
        {
            LogC.info(TAG, "getDisplayCitys callback null");
            return;
        }
        // Runs queryDisplayCitys on a pool thread because it reads the database and may sync with
        // the server.
        ThreadPoolFactory.executeByType(10010, TAG, "getDisplayCitys", new Runnable()
        {
            @Override
            public void run()
            {
                queryDisplayCitys(callback);
            }
        });
    }

    public void getHotCitys(final QueryHotCityCallback callback)
    {
        if (callback == null)
        {
            LogC.info(TAG, "getHotCitys callback null");
            return;
        }
        // Runs queryHotCitys on a pool thread because it may trigger a blocking city sync.
        ThreadPoolFactory.executeByType(10010, TAG, "getHotCitys", new Runnable()
        {
            @Override
            public void run()
            {
                queryHotCitys(callback);
            }
        });
    }

    public boolean initRideSdk()
    {
        // Without a context neither the SDK nor the dictionary lookup can proceed, so the method
        // reports failure.
        if (context == null)
        {
            LogC.info(TAG, "initRideSdk context error");
            return false;
        }
        BwtRideCodeSdk bwtSdk = BwtRideCodeSdk.getInstance();
        // An SDK that is already initialized only gets the current context again. The parameter
        // loading and device info below are skipped, and the method reports success.
        if (bwtSdk.isInit())
        {
            bwtSdk.setContext(context);
            LogC.info(TAG, "initRideSdk has inited");
            return true;
        }
        boolean result;
        // The dictionary is queried only while any of the four config values is empty. After a
        // successful parse, later calls initialize straight from the cached fields. Both branches
        // make the same init call.
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(publicKey)
            || TextUtils.isEmpty(serverHost))
        {
            LogC.info(TAG, "initRideSdk start query param");
            String parameter = RideCommonUtil.queryRideCodeDicValue(context, "unionpay_ride_code",
                "sdk_init_param");
            parseSdkInitParam(parameter);
            result = bwtSdk.initRideSdk(context, appId, apiKey, publicKey, serverHost, "RSA3", false, false);
        }
        else
        {
            result = bwtSdk.initRideSdk(context, appId, apiKey, publicKey, serverHost, "RSA3", false, false);
        }
        LogC.info(TAG, "RideSDK init: " + result);
        // The context and device info are set only after initialization succeeds; a failed init
        // returns false with no further SDK calls.
        if (result)
        {
            bwtSdk.setContext(context);
            final String gwCode = "";
            final String merchantCode = "";
            final String keyVersion = "";
            final String appVersionCode = "";
            final String sdkVersionCode = "";
            final String sysVersionCode = "";
            final String activateSn = "";
            final String deviceSn = "";
            bwtSdk.setDeviceInfo(gwCode, merchantCode, keyVersion, appVersionCode, sdkVersionCode, sysVersionCode,
                activateSn, deviceSn);
        }
        return result;
    }

    public final boolean loadShowAllCity()
    {
        // A cached value returns without touching the dictionary, until resetCityConfig sets it
        // back to null.
        if (showAllCity != null)
        {
            return showAllCity;
        }
        boolean isShowAll = false;
        try
        {
            // Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE" yields
            // true while "yes", an empty value or null yield false, and that false is cached as
            // well.
            isShowAll = Boolean.parseBoolean(RideCommonUtil.queryRideCodeDicValue(context, "unionpay_ride_code",
                "ride_code_show_all_city"));
            showAllCity = isShowAll;
        }
        catch (NumberFormatException exception)
        {
            LogC.error(TAG, "initShowAllCity exception");
        }
        return isShowAll;
    }

    public String cacheUserId()
    {
        // A null context returns an empty ID, which callers pass on to the SDK as is.
        if (context == null)
        {
            LogC.info(TAG, "cacheUserId context error");
            return "";
        }
        // The account name comes from NFCAccountManager, or from the stored "user_id" preference
        // when that is empty. It keys both the in-memory map and the preference cache.
        String accountName = NFCAccountManager.getAccountName2();
        if (TextUtils.isEmpty(accountName))
        {
            AccountPreferences accountPref = AccountPreferences.getInstance(context);
            accountName = accountPref.getString("user_id", "");
        }
        String userId = userIdMap.get(accountName);
        // On a memory miss, the preference cache is tried next. Its key is the SHA-256 hex of the
        // account name and its value is the open ID encrypted by CommonAegisAESManager.
        if (TextUtils.isEmpty(userId))
        {
            String temp = CommonUtil.sha256Hex(accountName);
            NFCPreferences nfcPreferences = NFCPreferences.getInstance(context);
            String idKey = nfcPreferences.getString(temp, "");
            if (!TextUtils.isEmpty(idKey))
            {
                // The decrypted ID goes into the map, so later calls for the same account skip
                // both the preference read and the decryption.
                String realValue = CommonAegisAESManager.getInstance().decryptAegisPersistentString(idKey);
                userIdMap.put(accountName, realValue);
                return realValue;
            }
        }
        if (TextUtils.isEmpty(userId))
        {
            // The map is cleared before the server fetch, so an entry left over from another
            // account does not stay next to the new one.
            userIdMap.clear();
            TransportCommonCardServer idCardServer = new TransportCommonCardServer(context);
            GetOpenIdRequest idRequest = new GetOpenIdRequest("unionpay");
            GetOpenIdResponse response = idCardServer.getOpenId(idRequest);
            // Only return code 0 with a non-empty open ID counts as success. The ID is then cached
            // in memory and saved encrypted in preferences, so the server is asked only once per
            // account.
            if (response.returnCode == 0 && !TextUtils.isEmpty(response.getOpenId()))
            {
                userId = response.getOpenId();
                userIdMap.put(NFCAccountManager.getAccountName2(), userId);
                String cipherId = CommonAegisAESManager.getInstance().encryptAegisPersistentString(userId);
                String temp = CommonUtil.sha256Hex(NFCAccountManager.getAccountName2());
                NFCPreferences.getInstance(context).putString(temp, cipherId);
            }
            else
            {
                // Any other response yields an empty ID and caches nothing, so the next call asks
                // the server again.
                userId = "";
                LogC.info(TAG, "cacheUserId error : " + response.returnCode);
            }
        }
        return userId;
    }

    public void cacheSdkCitys()
    {
        LogC.info(TAG, "RideSDK getCitys start");
        // Once the map holds any city the SDK is not asked again, so refreshing requires clearing
        // the map first.
        if (!cityServiceMap.isEmpty())
        {
            return;
        }
        if (context == null)
        {
            LogC.info(TAG, "cacheSdkCitys context error");
            return;
        }
        try
        {
            // The SDK has to be initialized and the open ID resolved before getCityList; both
            // calls can block on the network, so this method belongs off the UI thread.
            initRideSdk();
            String userId = cacheUserId();
            // The list arrives asynchronously, so cacheSdkCitys may return before cityServiceMap
            // is filled.
            BwtRideCodeSdk.getInstance().getCityList(userId, RideCommonUtil.createAuthCallback(context, userId),
                new OnGetCityCallBack()
                {
                    @Override
                    public void onFail(String errorCode, String errorMsg)
                    {
                        // A failure only logs. The map stays empty, and the next call tries again.
                        LogC.info(TAG, "RideSDK getCityList failed: " + errorCode);
                    }

                    @Override
                    public void onSuccess(List<CityInfo> citys)
                    {
                        // A successful but empty city list leaves the existing map untouched.
                        if (!ListUtils.isEmpty(citys))
                        {
                            LogC.info(TAG, "RideSDK getCityList success: " + citys.size());
                            synchronized (cityLock)
                            {
                                // The map is cleared and rebuilt under cityLock so a reader never
                                // sees half of it. When two cities share a code, the later entry
                                // replaces the earlier one.
                                cityServiceMap.clear();
                                for (CityInfo entry : citys)
                                {
                                    cityServiceMap.put(entry.getCityCode(), entry.getServiceList());
                                }
                            }
                        }
                    }
                });
        }
        catch (RuntimeException exception)
        {
            LogC.info(TAG, "RideSDK getCityList RuntimeException");
        }
        catch (Exception error)
        {
            LogC.info(TAG, "RideSDK getCityList Exception");
        }
    }

    public void addPushOfflineListener(RideCodePushOfflineListener listener)
    {
        // Null listeners and listeners already present are ignored, so registering twice does not
        // produce duplicate notifications.
        if (listener != null && !pushOfflineListeners.contains(listener))
        {
            pushOfflineListeners.add(listener);
        }
    }

    public void removePushOfflineListener(RideCodePushOfflineListener listener)
    {
        if (listener != null)
        {
            pushOfflineListeners.remove(listener);
        }
    }

    public void notifyCardListChanged()
    {
        // The loader receives the live list, so listeners added or removed before it runs change
        // who gets notified.
        loader.sendOfflinePush(pushOfflineListeners);
    }

    public void registerRideCode(RideCodeRegistBean registBean, final ApplyRideCodeCallback callback)
    {
        if (callback == null || registBean == null)
        {
            LogC.info(TAG, "registerRideCode callback null");
            return;
        }
        // The bean is stored by card ID before the apply is queued, so getRegistBean can return it
        // while the loader thread works.
        putRegistBean(registBean.getCardId(), registBean);
        loader.sendApplyRideCode(registBean, callback);
    }

    /**
     * 获取银联卡信息
     */
    public void getBankCards(QueryBankCardCallback callback)
    {
        if (callback == null)
        {
            LogC.info(TAG, "getBankCards callback null");
            return;
        }
        // The query itself runs on the loader thread.
        loader.sendQueryBankCards(callback);
    }

    public void getBankIssuer(String cardId, QueryBankIssuerInfoCallback callback)
    {
        if (callback == null)
        {
            LogC.info(TAG, "getBankIssuer callback null");
            return;
        }
        // cardId is forwarded unchecked; only the callback is validated.
        loader.sendQueryBankIssuerInfo(cardId, callback);
    }

    public void initQRCode()
    {
        LogC.info(TAG, "initQRCode start result: " + qrCodeInitialized);
        // This runs once per process: the flag is set after the first pass and nothing here resets
        // it.
        if (qrCodeInitialized)
        {
            return;
        }
        final NFCPreferences spref = NFCPreferences.getInstance(context);
        // The card ID stored under "card_id" decides which QR code counts as the default for the
        // automatic apply at the end.
        String defaultCardId = spref.getString("card_id", "");
        List<RideQRCodeInfo> localCodes;
        List<RideQRCodeInfo> otherCodes;
        // Both lists are read under the lock and then scanned outside it.
        synchronized (qrCodeLock)
        {
            localCodes = qrCodeMap.get("local_qr_codes");
            otherCodes = qrCodeMap.get("other_qr_codes");
        }
        RideQRCodeInfo defaultQrCode = null;
        List<RideQRCodeInfo> dbQRCodes = null;
        // With local codes already in memory, the default is searched there and the database is
        // not read for them.
        if (!ListUtils.isEmpty(localCodes))
        {
            for (RideQRCodeInfo qrCode : localCodes)
            {
                if (TextUtils.equals(qrCode.getCardId(), defaultCardId))
                {
                    defaultQrCode = qrCode;
                    break;
                }
            }
        }
        else
        {
            localCodes = new ArrayList<>();
            // "local_cardId" holds the local card IDs as one string. A database row belongs to the
            // local list when its card ID is a substring of that string.
            String cardIds = spref.getString("local_cardId", "");
            RideQRCodeDataOperator rideQRCodeDataOperator = new RideQRCodeDataOperator(context);
            // Rows read here are kept in dbQRCodes so the other-codes branch below does not query
            // the database a second time.
            dbQRCodes = rideQRCodeDataOperator.queryRideQRCodes();
            for (RideQRCodeInfo dbQRCode : dbQRCodes)
            {
                if (cardIds.contains(dbQRCode.getCardId()))
                {
                    localCodes.add(dbQRCode);
                }
                // The first database row whose card ID equals the default ID becomes the default,
                // whether or not it landed in the local list.
                if (TextUtils.equals(dbQRCode.getCardId(), defaultCardId) && defaultQrCode == null)
                {
                    defaultQrCode = dbQRCode;
                }
            }
            // The rebuilt list is published under the lock, so getters see either no entry or the
            // complete list.
            synchronized (qrCodeLock)
            {
                qrCodeMap.put("local_qr_codes", localCodes);
            }
        }
        if (ListUtils.isEmpty(otherCodes))
        {
            otherCodes = new ArrayList<>();
            // Same substring test as above, against the "other_cardId" string.
            String cardIds = spref.getString("other_cardId", "");
            // The database is read only when the local branch did not already load it.
            if (dbQRCodes == null)
            {
                RideQRCodeDataOperator dataOperator = new RideQRCodeDataOperator(context);
                dbQRCodes = dataOperator.queryRideQRCodes();
            }
            for (RideQRCodeInfo otherQrCode : dbQRCodes)
            {
                if (cardIds.contains(otherQrCode.getCardId()))
                {
                    otherCodes.add(otherQrCode);
                }
                // A default found earlier is kept; only the first match wins.
                if (TextUtils.equals(otherQrCode.getCardId(), defaultCardId) && defaultQrCode == null)
                {
                    defaultQrCode = otherQrCode;
                }
            }
            synchronized (qrCodeLock)
            {
                qrCodeMap.put("other_qr_codes", otherCodes);
            }
        }
        else
        {
            // Other codes already in memory are searched for the default only if it was not found
            // among the local codes.
            if (defaultQrCode == null)
            {
                for (RideQRCodeInfo offlineCode : otherCodes)
                {
                    if (TextUtils.equals(offlineCode.getCardId(), defaultCardId))
                    {
                        defaultQrCode = offlineCode;
                        break;
                    }
                }
            }
        }
        // The flag is set before the apply starts, so a second initQRCode call cannot trigger
        // another automatic apply.
        qrCodeInitialized = true;
        // Only a default code whose status is 0 triggers an apply, and that apply passes a null
        // callback.
        if (defaultQrCode != null && defaultQrCode.getStatus() == 0)
        {
            LogC.info(TAG, "initQRCode start apply");
            applyQrCode(defaultQrCode.getCityId(), defaultQrCode.getOpId(), null);
        }
    }

    public void queryFunctionList(final List<String> version, final QueryFunctionListCallback callback)
    {
        if (callback == null)
        {
            LogC.info(TAG, "queryFunctionList callback null");
            return;
        }
        // doQueryFunctionList may hit the server, so it runs on a pool thread; its result returns
        // through uiHandler.
        ThreadPoolFactory.executeByType(10010, TAG, "queryFunctionList", new Runnable()
        {
            @Override
            public void run()
            {
                doQueryFunctionList(version, callback);
            }
        });
    }

    public void getNoticeInfo()
    {
        // No callback: the refreshed notices only land in noticeMap for the next getNoticeMap
        // call.
        ThreadPoolFactory.executeByType(10010, TAG, "getNoticeInfo", new Runnable()
        {
            @Override
            public void run()
            {
                refreshNoticeInfo();
            }
        });
    }

    public void activateRideCode(String cardId, String activateSn, final ApplyRideCodeCallback callback)
    {
        if (callback == null)
        {
            LogC.info(TAG, "activateRideCode callback null");
            return;
        }
        // The activation itself runs on the loader thread.
        loader.sendActivateRideCode(cardId, activateSn, callback);
    }

    public void getRideQRCodeInfos(final QueryRideQRCodeCallback callback)
    {
        // There is no null check here; the callback goes unchanged to uiHandler after the server
        // query.
        ThreadPoolFactory.executeByType(10010, TAG, "getRideQRCodeInfos", new Runnable()
        {
            @Override
            public void run()
            {
                queryRideQRCodeInfos(callback);
            }
        });
    }

    public void syncRideCodeInfos()
    {
        if (context == null)
        {
            LogC.info(TAG, "syncRideCodeInfos context error");
            return;
        }
        // The task needs the application context, so a null context returns without queueing it.
        Runnable realTask = new SyncRideCodeInfosTask(context);
        ThreadPoolFactory.executeByType(10010, TAG, "syncRideCodeInfos", realTask);
    }

    public void queryStationTripInfo(final String tripId, final QueryTripStationCallback callback)
    {
        // tripId is not checked; a null callback still sends the request and only skips delivery.
        ThreadPoolFactory.executeByType(10010, TAG, "queryStationTripInfo", new Runnable()
        {
            @Override
            public void run()
            {
                doQueryStationTrip(tripId, callback);
            }
        });
    }

    public void updateStationTrip(final RideCodeStationTripInfo tripInfo, final String orgId,
        final String cardId, final RideCodeSupplementCallback callback)
    {
        // Work is done in doUpdateStationTrip, which posts the result to the UI thread.
        ThreadPoolFactory.executeByType(10010, TAG, "updateStationTrip", new Runnable()
        {
            @Override
            public void run()
            {
                doUpdateStationTrip(tripInfo, orgId, cardId, callback);
            }
        });
    }

    public void applyQRCode(final String cityId, String opId, int itemType,
        final ApplyRideQRCodeCallback callback)
    {
        // A null callback is only logged. The delayed apply is still queued.
        if (callback == null)
        {
            LogC.info(TAG, "applyQRCode callback null");
        }
        // The apply runs on the ApplyRideCode thread after a delay; cancelApplyMessages can remove
        // it while it waits.
        rideCodeApplier.sendApplyQrCodeDelayed(cityId, opId, itemType, callback);
    }

    public void applyQrCode(final String cityId, String opId, final ApplyRideQRCodeCallback callback)
    {
        // Starts an apply without the delay. initQRCode calls this with a null callback.
        rideCodeApplier.applyQrCode(cityId, opId, callback);
    }

    public void verifySmsCode(final String phoneNo, final String transId, final String verifyCode,
        final VerifySmsCodeCallback callback)
    {
        // An empty phone number, an empty code or a null callback returns with no callback.
        // transId may be empty.
        if (TextUtils.isEmpty(phoneNo) || TextUtils.isEmpty(verifyCode) || callback == null)
        {
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "verifySmsCode", new Runnable()
        {
            @Override
            public void run()
            {
                doVerifySmsCode(phoneNo, verifyCode, transId, callback);
            }
        });
    }

    public void getRideCodeUserInfoByAccount(boolean mustFromLocal, QueryRideCodeUserInfoCallback callback)
    {
        if (callback == null)
        {
            LogC.info(TAG, "getRideCodeUserInfoByAccount callback null");
            return;
        }
        // mustFromLocal is forwarded to the loader, which decides between local and server data.
        loader.sendQueryUserInfoByAccount(mustFromLocal, callback);
    }

    /**
     * 获取银联卡持卡人信息
     */
    public void getBankUserInfo(QueryBankUserInfoCallback callback)
    {
        if (callback == null)
        {
            LogC.info(TAG, "getBankCardUserInfo callback null");
            return;
        }
        // Queued on the loader thread, which posts the result back through uiHandler.
        loader.sendQueryBankUserInfo(callback);
    }

    /**
     * 获取银联卡持卡人信息
     */
    public void getBankCardUserInfo(QueryRideCodeUserInfoCallback callback)
    {
        if (callback == null)
        {
            LogC.info(TAG, "getBankCardUserInfo callback null");
            return;
        }
        // Same loader path as getBankUserInfo, but delivering to a QueryRideCodeUserInfoCallback.
        loader.sendQueryRideCodeUserInfo(callback);
    }

    /**
     * 乘车码状态变更
     */
    public void updateRideCode(String cardId, RideCodeUpdateCallback callback)
    {
        // Unlike its neighbours this method does not check the callback for null before queueing.
        loader.sendUpdateBankCard(cardId, callback);
    }

    public void rideCodeRepay(String cardId, RideCodeRepayCallback callback)
    {
        if (callback == null)
        {
            LogC.info(TAG, "rideCodeRepay callback is null");
            return;
        }
        // A null callback returns early, so no repay request goes out without a receiver.
        loader.sendRideCodeRepay(cardId, callback);
    }

    public void getVerifyCode(final String phoneNo, final GetSmsCodeCallback callback)
    {
        // An empty phone number or a null callback returns silently, without any callback.
        if (TextUtils.isEmpty(phoneNo) || callback == null)
        {
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "getVerifyCode", new Runnable()
        {
            @Override
            public void run()
            {
                requestVerifyCode(phoneNo, callback);
            }
        });
    }

    public void destroyUiHandler()
    {
        // Only pending apply QR code messages on the main-looper handler are removed; the handler
        // threads keep running.
        if (uiHandler != null)
        {
            uiHandler.removeApplyQRCodeMessages();
        }
    }

    public void cancelApplyMessages(int rspType)
    {
        if (rideCodeApplier != null)
        {
            // rspType is the message code removed from the apply handler's queue; messages that
            // are already running are not affected.
            rideCodeApplier.removeMessages(rspType);
        }
    }

    public void putRegistBean(String cardId, RideCodeRegistBean bean)
    {
        // A null bean removes the entry for that card ID instead of storing null.
        if (bean != null)
        {
            registBeanMap.put(cardId, bean);
        }
        else
        {
            registBeanMap.remove(cardId);
        }
    }

    public void getLocalOpenedRideCodes(QueryOpenedRideCodeCallback callback)
    {
        if (callback == null)
        {
            LogC.info(TAG, "getLocalOpenedRideCodes callback null");
            return;
        }
        loader.sendQueryOpenedRideCodes(callback);
    }

    public void queryRideCodeUnfinishedBusiness(final QueryRideCodeUnfinishedBusinessCallback callback)
    {
        ThreadPoolFactory.executeByType(10010, TAG, "queryRideCodeUnfinishedBusiness",
            new Runnable()
            {
                @Override
                public void run()
                {
                    doQueryUnfinishedBusiness(callback);
                }
            });
    }

    public void queryRideCodeRecords(final List<String> recordIds, final QueryRideCodeOrderCallback callback)
    {
        if (callback == null)
        {
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "queryRecords", new Runnable()
        {
            @Override
            public void run()
            {
                doQueryRideCodeRecords(recordIds, callback);
            }
        });
    }

    public void judgeUserPhone(String phoneNo, String name, String credentialNo,
        final UserPhoneJudgmentCallback callback)
    {
        if (callback == null)
        {
            LogC.info(TAG, "UserPhoneJudgmentCallback callback null");
            return;
        }
        loader.sendCheckUserPhone(name, credentialNo, phoneNo, callback);
    }

    public void updateRecordMap(String cardId, List<RideCodeConsumeRecordItem> recordList)
    {
        // An empty card ID cannot key the cache, so the call only logs.
        if (TextUtils.isEmpty(cardId))
        {
            LogC.info(TAG, "updateRecordMap cardId empty");
            return;
        }
        // Null removes the card's cache and an empty list changes nothing. For example, caching
        // two records for "c1" and then passing an empty list keeps those two records.
        if (recordList == null)
        {
            recordMap.remove(cardId);
        }
        else if (recordList.size() > 0)
        {
            recordMap.put(cardId, recordList);
        }
    }

    public List<RideCodeConsumeRecordItem> getRecordList(String cardId)
    {
        // The stored list itself is returned, not a copy; a miss returns a new empty list, never
        // null.
        if (!TextUtils.isEmpty(cardId) && recordMap.get(cardId) != null)
        {
            return recordMap.get(cardId);
        }
        LogC.info(TAG, "getRecordList no cache");
        return new ArrayList<>(0);
    }

    public RideCodeRegistBean getRegistBean(String cardId)
    {
        return registBeanMap.get(cardId);
    }

    public String getAppId()
    {
        return appId;
    }

    public void setSmsBean(SmsBean bean)
    {
        this.smsBean = bean;
    }

    public SmsBean getSmsBean()
    {
        return smsBean;
    }

    public List<String> getNewCityNames()
    {
        return newCityNames;
    }

    /**
     * The names of every ride-code city held in the local store (one per city code), in stored
     * order; empty when none is stored yet.
     */
    public List<String> getAllCities()
    {
        List<String> cityNames = new ArrayList<>();
        // A new database operator is created per call, so the read happens on the caller's thread.
        for (RideCodeInfoItem city : new RideCodeDataOperator(context).queryRideCodeCities())
        {
            if (!TextUtils.isEmpty(city.getCityName()))
            {
                cityNames.add(city.getCityName());
            }
        }
        return cityNames;
    }

    public boolean getCachedShowAllCity()
    {
        // Unlike loadShowAllCity, this never reads the dictionary; an unloaded value counts as
        // false.
        return showAllCity == null ? false : showAllCity;
    }

    public Map<String, List<ServiceListInfo>> getCityServiceMap()
    {
        synchronized (cityLock)
        {
            // The lock covers only the read of the field; callers get the live map, which the SDK
            // callback may later rebuild under cityLock.
            return cityServiceMap;
        }
    }

    public void setQrCodes(List<RideQRCodeInfo> localCodes, List<RideQRCodeInfo> otherCodes)
    {
        synchronized (qrCodeLock)
        {
            // Both entries are replaced together. A null argument leaves its key absent, so the
            // matching getter then returns an empty list.
            qrCodeMap.clear();
            if (localCodes != null)
            {
                qrCodeMap.put("local_qr_codes", localCodes);
            }
            if (otherCodes != null)
            {
                qrCodeMap.put("other_qr_codes", otherCodes);
            }
        }
    }

    public List<RideQRCodeInfo> getLocalQrCodes()
    {
        synchronized (qrCodeLock)
        {
            final List<RideQRCodeInfo> origin = qrCodeMap.get("local_qr_codes");
            if (origin != null)
            {
                // A copy taken under the lock lets callers iterate or change it without holding
                // qrCodeLock.
                return new ArrayList<>(origin);
            }
            else
            {
                return new ArrayList<>(0);
            }
        }
    }

    public List<RideQRCodeInfo> getOtherQrCodes()
    {
        synchronized (qrCodeLock)
        {
            final List<RideQRCodeInfo> origin = qrCodeMap.get("other_qr_codes");
            if (origin != null)
            {
                // Same copy-on-read as getLocalQrCodes, for the "other_qr_codes" entry.
                return new ArrayList<>(origin);
            }
            else
            {
                return new ArrayList<>(0);
            }
        }
    }

    public void refreshQrCodeByCardId(String cardId)
    {
        // An empty card ID changes nothing.
        if (TextUtils.isEmpty(cardId))
        {
            return;
        }
        // Both lists are processed under one lock hold, so no reader sees one list updated and the
        // other not.
        synchronized (qrCodeLock)
        {
            final List<RideQRCodeInfo> local = qrCodeMap.get("local_qr_codes");
            RideCommonUtil.applyCardIdToQRCodes(local, cardId);
            final List<RideQRCodeInfo> other = qrCodeMap.get("other_qr_codes");
            RideCommonUtil.applyCardIdToQRCodes(other, cardId);
        }
    }

    public void removeQrCodeByCardId(String cardId)
    {
        if (TextUtils.isEmpty(cardId))
        {
            return;
        }
        // Both lists are handled together under the lock, as in refreshQrCodeByCardId.
        synchronized (qrCodeLock)
        {
            final List<RideQRCodeInfo> local = qrCodeMap.get("local_qr_codes");
            RideCommonUtil.removeQRCodeById(local, cardId);
            final List<RideQRCodeInfo> other = qrCodeMap.get("other_qr_codes");
            RideCommonUtil.removeQRCodeById(other, cardId);
        }
    }

    public void updateNoticeMap(Map<String, RideCodeNotice> notices)
    {
        // Null is ignored, which keeps the previous notices and keeps noticeMap null when it was
        // never loaded.
        if (notices == null)
        {
            return;
        }
        // The contents are replaced entirely but the map object is reused; readers only ever get
        // copies from getNoticeMap.
        synchronized (noticeLock)
        {
            if (noticeMap == null)
            {
                noticeMap = new HashMap<>();
            }
            else
            {
                noticeMap.clear();
            }
            noticeMap.putAll(notices);
        }
    }

    public Map<String, RideCodeNotice> getNoticeMap()
    {
        synchronized (noticeLock)
        {
            if (noticeMap != null)
            {
                // A copy is returned so callers can read it without the lock. Null means notices
                // were never loaded, which the query methods use as a load signal.
                return new HashMap<>(noticeMap);
            }
            return null;
        }
    }

    public void clearCache()
    {
        // Drops cached QR codes, user IDs, records, registration beans, city config and notice
        // contents. qrCodeInitialized, cityServiceMap and the listeners stay as they are.
        synchronized (qrCodeLock)
        {
            qrCodeMap.clear();
        }
        userIdMap.clear();
        recordMap.clear();
        registBeanMap.clear();
        resetCityConfig();
        synchronized (noticeLock)
        {
            // The notice map is emptied rather than set to null, so getNoticeMap afterwards
            // returns an empty copy instead of the null that triggers a reload.
            if (noticeMap != null)
            {
                noticeMap.clear();
            }
        }
    }

    public void resetCityConfig()
    {
        // Setting showAllCity to null and both configs to empty makes the next city build query
        // the dictionary again.
        showAllCity = null;
        hotCityNewConfig = "";
        hotCityConfig = "";
    }

    public final void parseSdkInitParam(String param)
    {
        // An empty parameter leaves the four fields unchanged, so initRideSdk then initializes
        // with whatever they already hold.
        if (TextUtils.isEmpty(param))
        {
            return;
        }
        try
        {
            JSONObject jsonObject = new JSONObject(param);
            // the config block is chosen by the signature the installed package carries
            String key = HiPkgSignManager.f(context, SignUtil.getOldPackageSignValue(), context.getPackageName())
                ? "oldSign" : "newSign";
            JSONObject dataObject = jsonObject.optJSONObject(key);
            // Keys that are absent keep their earlier values. A JSONException stops parsing
            // partway through, and fields assigned before it keep their new values.
            if (dataObject.has("appId"))
            {
                appId = dataObject.getString("appId");
            }
            if (dataObject.has("apiKey"))
            {
                apiKey = dataObject.optString("apiKey");
            }
            if (dataObject.has("publicKey"))
            {
                publicKey = dataObject.getString("publicKey");
            }
            if (dataObject.has("serverHost"))
            {
                serverHost = dataObject.getString("serverHost");
            }
        }
        catch (JSONException exception)
        {
            LogC.error(TAG, "initRideSdk json error");
        }
    }

    public final void queryDisplayCitys(final QueryDisplayCityCallback callback)
    {
        LogC.info(TAG, "getDisplayCitys start");
        RideCodeDataOperator operator = new RideCodeDataOperator(context);
        // Cached cities are sent to the callback right away, so with a cache the callback may run
        // twice: once now and once after a sync that returns true.
        List<RideCodeInfoItem> citys = operator.queryRideCodeCities();
        if (!ListUtils.isEmpty(citys))
        {
            LogC.info(TAG, "getDisplayCitys has cache citys: " + citys.size());
            List<RideCodeInfoItem> unsuppotCity = operator.queryRideCodeInfos(true);
            buildDisplayCitys(citys, unsuppotCity, callback);
        }
        // Stale data resets the city config after the cached build, so the next build reloads the
        // hot-city dictionary values.
        boolean isFresh = RideCommonUtil.isRideCodeInfoFresh(context);
        if (!isFresh)
        {
            resetCityConfig();
        }
        Map<String, RideCodeNotice> tempNoticeMap = null;
        // Notices load here only when none are cached. tempNoticeMap records that they were loaded
        // in this call, so the sync branch can skip a second load.
        if (getNoticeMap() == null)
        {
            tempNoticeMap = RideCommonUtil.queryNoticeMap(context);
            updateNoticeMap(tempNoticeMap);
        }
        SyncRideCodeInfosTask realTask = new SyncRideCodeInfosTask(context);
        // The sync result has three states: null, true and false. Each branch below handles one of
        // them.
        Boolean result = realTask.syncRideCodes();
        if (result == null && ListUtils.isEmpty(citys))
        {
            // With no cache and a null sync result, the callback gets empty lists and code 2 when
            // there is no network, otherwise -1.
            int errorCode = -1;
            if (!NetworkUtil.isNetworkConnected(context))
            {
                errorCode = 2;
            }
            uiHandler.sendDisplayCitys(errorCode, new ArrayList<RideCodeInfoItem>(0),
                new ArrayList<RideCodeInfoItem>(0), callback);
        }
        else if (result != null && result)
        {
            LogC.info(TAG, "getDisplayCitys get server citys");
            // A true sync result clears the city config and rebuilds from the database, so the
            // second callback reflects the synced rows.
            resetCityConfig();
            if (tempNoticeMap == null)
            {
                updateNoticeMap(RideCommonUtil.queryNoticeMap(context));
            }
            citys = new RideCodeDataOperator(context).queryRideCodeCities();
            List<RideCodeInfoItem> unsuppotCity = operator.queryRideCodeInfos(true);
            buildDisplayCitys(citys, unsuppotCity, callback);
        }
        else
        {
            // Sync returned false. Without a cache the callback gets code 0 and empty lists; with
            // one, the earlier delivery stands.
            if (ListUtils.isEmpty(citys))
            {
                uiHandler.sendDisplayCitys(0,
                    new ArrayList<RideCodeInfoItem>(0), new ArrayList<RideCodeInfoItem>(0), callback);
            }
        }
    }

    public final void buildDisplayCitys(List<RideCodeInfoItem> citys, List<RideCodeInfoItem> unsuppotCity,
        QueryDisplayCityCallback callback)
    {
        // Version filtering runs first, so the hot-city and sorted lists are built from the
        // filtered cities.
        RideCommonUtil.filterCitiesByVersion(context, citys, unsuppotCity);
        List<RideCodeInfoItem> displayCitys = new ArrayList<>(8);
        boolean showNewCitys = loadShowAllCity();
        LogC.info(TAG, "getDisplayCitys showNewCitys: " + showNewCitys);
        // The dictionary is queried only when the cached value is empty, which happens at startup
        // and after resetCityConfig.
        if (TextUtils.isEmpty(hotCityNewConfig))
        {
            hotCityNewConfig = RideCommonUtil.queryRideCodeDicValue(context,
                "unionpay_ride_code", "ride_code_hot_city_new");
        }
        // The plain hot-city config is needed only when not all cities are shown, so it is not
        // loaded otherwise.
        if (!showNewCitys && TextUtils.isEmpty(hotCityConfig))
        {
            hotCityConfig = RideCommonUtil.queryRideCodeDicValue(context, "unionpay_ride_code",
                "ride_code_hot_city");
        }
        // The hot cities from the new config always come first in the display list.
        List<RideCodeInfoItem> hotCitys = RideCommonUtil.buildHotCityList(hotCityNewConfig, citys,
            unsuppotCity);
        displayCitys.addAll(hotCitys);
        // Only a first item whose priority is 1 gets the "hot city" group title, which marks the
        // start of that section.
        if (!ListUtils.isEmpty(hotCitys) && hotCitys.get(0).getPriority() == 1)
        {
            String title = context.getString(R.string.transportation_ride_code_hot_city);
            hotCitys.get(0).setGroupTitle(title);
        }
        if (showNewCitys)
        {
            // The letter index is built from the unsorted list, and then the cities are sorted for
            // display after the hot ones.
            newCityNames = RideCommonUtil.buildCityLetterIndex(citys);
            Collections.sort(citys);
            displayCitys.addAll(citys);
        }
        else
        {
            // Without show-all, the second section holds only the cities the plain config lists,
            // titled as supported cities when its first item has priority 1.
            List<RideCodeInfoItem> supportCitys = RideCommonUtil.buildHotCityList(hotCityConfig, citys,
                unsuppotCity);
            if (!ListUtils.isEmpty(supportCitys) && supportCitys.get(0).getPriority() == 1)
            {
                String title = context.getString(R.string.transportation_ride_code_support_city);
                supportCitys.get(0).setGroupTitle(title);
            }
            displayCitys.addAll(supportCitys);
        }
        // The unsupported list is passed along unchanged next to the display list, with code 0.
        uiHandler.sendDisplayCitys(0, displayCitys, unsuppotCity, callback);
    }

    public final void queryHotCitys(QueryHotCityCallback callback)
    {
        LogC.info(TAG, "getHotCitys start");
        // Both configs are filled only by buildDisplayCitys, so this returns empty arrays until a
        // display-city query has run or after resetCityConfig.
        if (TextUtils.isEmpty(hotCityNewConfig) && TextUtils.isEmpty(hotCityConfig))
        {
            LogC.info(TAG, "getHotCitys empty");
            uiHandler.queryHotCitys(new String[0], new ArrayList<RideCodeInfoItem>(0),
                new ArrayList<RideCodeInfoItem>(0), callback);
            return;
        }
        RideCodeDataOperator operator = new RideCodeDataOperator(context);
        List<RideCodeInfoItem> supportCitys = operator.queryRideCodeCities();
        // With no cities stored yet a blocking sync runs, and the database is read again only if
        // the sync returns true.
        if (ListUtils.isEmpty(supportCitys))
        {
            SyncRideCodeInfosTask realTask = new SyncRideCodeInfosTask(context);
            Boolean result = realTask.syncRideCodes();
            if (result != null && result)
            {
                supportCitys = operator.queryRideCodeCities();
            }
        }
        // Still no cities: the callback gets empty hot-city and unsupported lists.
        if (ListUtils.isEmpty(supportCitys))
        {
            uiHandler.queryHotCitys(new String[0], supportCitys, new ArrayList<RideCodeInfoItem>(0),
                callback);
            return;
        }
        List<RideCodeInfoItem> unsupportCitys = operator.queryRideCodeInfos(true);
        RideCommonUtil.filterCitiesByVersion(context, supportCitys, unsupportCitys);
        // Without show-all, both lists are filtered against the plain hot-city text, loading it
        // first if it is not cached.
        if (!loadShowAllCity())
        {
            if (TextUtils.isEmpty(hotCityConfig))
            {
                hotCityConfig = RideCommonUtil.queryRideCodeDicValue(context,
                    "unionpay_ride_code", "ride_code_hot_city");
            }
            RideCommonUtil.filterItemsByText(hotCityConfig, unsupportCitys);
            RideCommonUtil.filterItemsByText(hotCityConfig, supportCitys);
        }
        String[] hotCitys;
        if (!TextUtils.isEmpty(hotCityNewConfig))
        {
            // The regex-escaped pipe splits on a literal "|": "X|Y|Z" gives three entries. The new
            // config wins whenever it is non-empty.
            hotCitys = hotCityNewConfig.split("\\|");
            uiHandler.queryHotCitys(hotCitys, supportCitys, unsupportCitys, callback);
        }
        else
        {
            // Used only when the new config is empty; both configs cannot be empty here because of
            // the early return above.
            hotCitys = hotCityConfig.split("\\|");
            uiHandler.queryHotCitys(hotCitys, supportCitys, unsupportCitys, callback);
        }
    }

    public final void queryRideQRCodeInfos(QueryRideQRCodeCallback callback)
    {
        LogC.info(TAG, "getRideQRCodeInfos callback start");
        List<RideQRCodeInfo> localCodes = new ArrayList<>();
        List<RideQRCodeInfo> otherCodes = new ArrayList<>();
        RideCodeDataOperator operator = new RideCodeDataOperator(context);
        Map<String, RideCodeNotice> tempNoticeMap = null;
        // Notices are loaded here only if none are cached; tempNoticeMap remembers that this call
        // already loaded them.
        if (getNoticeMap() == null)
        {
            tempNoticeMap = RideCommonUtil.queryNoticeMap(context);
            updateNoticeMap(tempNoticeMap);
        }
        boolean isFresh = RideCommonUtil.isRideCodeInfoFresh(context);
        // A blocking sync runs only when the cached ride-code data is stale.
        if (!isFresh)
        {
            SyncRideCodeInfosTask realTask = new SyncRideCodeInfosTask(context);
            Boolean result = realTask.syncRideCodes();
            // A second notice refresh is queued only after a sync that returns true, and only if
            // notices were not loaded earlier in this call.
            if (result != null && result && tempNoticeMap == null)
            {
                getNoticeInfo();
            }
        }
        GetRideQRCodeResponse response = RideCommonUtil.queryRideQRCode(context);
        // Code 0 records the update time and replaces the in-memory lists with the server's lists;
        // a null list from the server becomes an empty one.
        if (response.returnCode == 0)
        {
            NFCPreferences.getInstance(context).putLong("last_update_ride_qr_code",
                System.currentTimeMillis());
            if (response.getQrCodes() != null)
            {
                localCodes = response.getQrCodes();
            }
            if (response.getExpiredQrCodes() != null)
            {
                otherCodes = response.getExpiredQrCodes();
            }
            // Card IDs of the valid codes are saved, and that valid subset is what reaches the
            // database below.
            List<RideQRCodeInfo> validQrs = RideCommonUtil.saveValidQRCodeCardIds(context, operator,
                    localCodes, otherCodes);
            RideCodeOperateLogic.getInstance(context).setQrCodes(localCodes, otherCodes);
            // With any valid code the TA info is refreshed; with none, the TA info and the non-pay
            // database are removed.
            if (!ListUtils.isEmpty(validQrs))
            {
                RideCommonUtil.updateRideCodeTaInfoAsync(context, "");
            }
            else
            {
                RideCommonUtil.removeRideCodeTaInfoAsync(context);
                RideCommonUtil.deleteNonPayDb(context);
            }
            // The callback is posted before the database write, so the UI is not waiting on the
            // save.
            uiHandler.queryRideQRCodes(0, localCodes, otherCodes, callback);
            RideQRCodeDataOperator dataOperator = new RideQRCodeDataOperator(context);
            dataOperator.saveRideQRCodes(validQrs);
        }
        else
        {
            // On failure the callback gets the server's error code together with copies of the
            // last cached lists, which may be empty.
            localCodes = RideCodeOperateLogic.getInstance(context).getLocalQrCodes();
            otherCodes = RideCodeOperateLogic.getInstance(context).getOtherQrCodes();
            uiHandler.queryRideQRCodes(response.returnCode, localCodes, otherCodes, callback);
        }
    }

    public final void refreshNoticeInfo()
    {
        // Replaces the notice contents with a fresh query.
        updateNoticeMap(RideCommonUtil.queryNoticeMap(context));
    }

    public final void requestVerifyCode(String phoneNo, GetSmsCodeCallback callback)
    {
        GetVertifyCodeRequest getVerifyCodeRequest = new GetVertifyCodeRequest();
        getVerifyCodeRequest.setPhoneNo(phoneNo);
        // The transaction ID is taken from the request's own source transaction ID and returned to
        // the caller, who passes it to verifySmsCode later.
        getVerifyCodeRequest.setTransId(getVerifyCodeRequest.getSrcTransactionID());
        getVerifyCodeRequest.setIsNeedServiceTokenAuth(true);
        GetVertifyCodeResponse response =
            new WiseCloudVirtualCardServer(context, "").getVertifyCode(getVerifyCodeRequest);
        // The callback runs on the calling pool thread, not through uiHandler.
        callback.onSmsCodeResult(response.returnCode, getVerifyCodeRequest.getTransId(),
            response.getReturnDesc());
    }

    public final void doQueryFunctionList(List<String> versionList, QueryFunctionListCallback callback)
    {
        QueryTransFuncConfigRequest cachedRequest = new QueryTransFuncConfigRequest();
        QueryTransFuncConfigResponse cachedResponse;
        // The first version string is the cache key. When preferences hold it, the function list
        // is parsed locally and no server call is made.
        if (!ListUtils.isEmpty(versionList)
            && NFCPreferences.getInstance(context).contains(versionList.get(0)))
        {
            String cachedFuncList =
                NFCPreferences.getInstance(context).getString(versionList.get(0), "");
            cachedResponse = new QueryTransFuncConfigResponse();
            cachedResponse.returnCode = 0;
            // A cache hit builds a response with code 0 from the stored string.
            cachedResponse.setData(RideCommonUtil.parseFuncConfigList(cachedFuncList));
        }
        else
        {
            // A cache miss queries the server with the whole version list and fixed query, country
            // and function-type values.
            cachedRequest.setVersionList(versionList);
            cachedRequest.setQueryType("0");
            cachedRequest.setCountryCode("CN");
            cachedRequest.setFuncType("0");
            cachedResponse = ServerServiceFactory.createDefaultCardServer(context)
                .queryTransFuncConfig(cachedRequest);
        }
        List<UpdateFunctionBean> beanlist = new ArrayList<>();
        LogC.info(TAG, "handleFunctionList returnCode = " + cachedResponse.returnCode);
        if (cachedResponse.returnCode == 0
            && !ListUtils.isEmpty(cachedResponse.getData()))
        {
            // Each version is paired with the data entry at the same index. For example, versions
            // ["v1","v2"] take data entries 0 and 1 to make two beans.
            for (int i = 0; i < versionList.size(); i++)
            {
                UpdateFunctionBean bean = new UpdateFunctionBean();
                bean.setVersion(versionList.get(i));
                bean.setFunctionConfigs(cachedResponse.getData().get(i));
                beanlist.add(bean);
            }
        }
        // On failure or empty data the callback gets an empty list, never null.
        uiHandler.queryFunctionList(beanlist, callback);
    }

    public final void doQueryRideCodeRecords(List<String> cardIds, final QueryRideCodeOrderCallback callback)
    {
        QueryRideCodeOrderRequest request = new QueryRideCodeOrderRequest();
        // The incoming IDs are sent as the order numbers to query.
        request.setOrderNos(cardIds);
        RideCodeServer orderServer = new RideCodeServer(context);
        QueryRideCodeOrderResponse response = orderServer.queryRideCodeOrder(request);
        List<RideCodeConsumeRecordItem> records = new ArrayList<>();
        if (response.getReturnCode() == 0)
        {
            List<RideCodeConsumeRecordItem> orders = response.getConsumeRecords();
            if (!ListUtils.isEmpty(orders))
            {
                // Orders are sorted with TIME_COMPARATOR before filtering, so the three kept are
                // the first matches in that order.
                Collections.sort(orders, HandleRideCodeOrderUtil.TIME_COMPARATOR);
                int size = orders.size();
                for (int i = 0; i < size; i++)
                {
                    RideCodeConsumeRecordItem item = orders.get(i);
                    // Only status "02" is kept. For example, with statuses 02, 01, 02, 02, 02
                    // after sorting, items 1, 3 and 4 are kept and the loop stops.
                    if ("02".equals(item.getStatus()))
                    {
                        RideCodeUtils.convertAmounts(item);
                        RideCodeUtils.applyTripTitle(context, item);
                        CollectPersonalAdapter.collectRideCodeRecord(item.getCardId());
                        records.add(item);
                        if (records.size() == 3)
                        {
                            break;
                        }
                    }
                }
            }
        }
        // The server code is passed through even on failure, and then the records list is empty.
        uiHandler.queryRideCodeRecords(response.getReturnCode(), records, callback);
    }

    public final void doQueryUnfinishedBusiness(final QueryRideCodeUnfinishedBusinessCallback callback)
    {
        QueryRideCodeUnfinishedBusinessRequest businessRequest = new QueryRideCodeUnfinishedBusinessRequest();
        RideCodeServer server = new RideCodeServer(context);
        final QueryRideCodeUnfinishedBusinessResponse response =
            server.queryRideCodeUnfinishedBusiness(businessRequest);
        if (response.getReturnCode() == 0)
        {
            // Any unfinished trip or record sets "is_qr_code_show" to false; with none, the
            // preference is left as it is.
            if (!ListUtils.isEmpty(response.getTripInfos())
                || !ListUtils.isEmpty(response.getConsumeRecords()))
            {
                NFCPreferences.getInstance(context).putBoolean("is_qr_code_show", false);
            }
            uiHandler.queryUnfinishedBusiness(response.getReturnCode(), response.getConsumeRecords(),
                response.getTripInfos(), callback);
        }
        else
        {
            // On failure the callback gets empty lists and the server's error code.
            uiHandler.queryUnfinishedBusiness(response.getReturnCode(), new ArrayList<RideCodeConsumeRecordItem>(0),
                new ArrayList<>(0), callback);
        }
    }

    public final void doQueryStationTrip(final String tripId, final QueryTripStationCallback callback)
    {
        QueryStationTripRequest request = new QueryStationTripRequest(tripId);
        RideCodeServer server = new RideCodeServer(context);
        final QueryStationTripResponse response = server.queryStationTripInfo(request);
        // The server is called even with a null callback; the response then goes undelivered.
        if (callback != null)
        {
            UIUtil.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The response goes to the callback whatever its return code.
                    callback.onTripStationResult(response);
                }
            });
        }
    }

    public final void doUpdateStationTrip(RideCodeStationTripInfo tripInfo, String orgId, String cardId,
        final RideCodeSupplementCallback callback)
    {
        UpdateStationTripRequest request = new UpdateStationTripRequest(tripInfo, orgId, cardId);
        RideCodeServer server = new RideCodeServer(context);
        final UpdateStationTripResponse response = server.updateStationTrip(request);
        final TrafficErrorInfo errorInfo;
        // Error details are looked up only for a non-zero code; success passes null error info.
        if (response.returnCode != 0)
        {
            errorInfo = QueryErrorUtil.getErrorInfoOrDefault(context, response.returnCode);
        }
        else
        {
            errorInfo = null;
        }
        if (callback != null)
        {
            UIUtil.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onSupplementResult(response.returnCode, errorInfo);
                }
            });
        }
    }

    public final void doVerifySmsCode(String phoneNo, String verifyCode, String transId,
        final VerifySmsCodeCallback callback)
    {
        VertifySMSCodeRequest verifySMSCodeRequest = new VertifySMSCodeRequest();
        verifySMSCodeRequest.setPhoneNo(phoneNo);
        verifySMSCodeRequest.setVerifyCode(verifyCode);
        verifySMSCodeRequest.setIsNeedServiceTokenAuth(true);
        verifySMSCodeRequest.setTransId(transId);
        WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(context, "");
        GetVertifyCodeResponse response = server.vertifySmsCode(verifySMSCodeRequest);
        // The callback runs on the pool thread with the server's code and description.
        callback.onVerifySmsCodeResult(response.returnCode, response.getReturnDesc());
    }

    // The names the ride-code pages call the operations above by.

    public void updateTripStation(RideCodeStationTripInfo tripInfo, String orgId, String cardId,
        RideCodeSupplementCallback callback) {
        // Goes through updateStationTrip, so the work runs on the pool.
        updateStationTrip(tripInfo, orgId, cardId, callback);
    }

    public void updateBankCard(String cardId, RideCodeUpdateCallback callback) {
        // Same path as updateRideCode, with no null check on the callback.
        updateRideCode(cardId, callback);
    }

    public void repay(String cardId, RideCodeRepayCallback callback) {
        // rideCodeRepay returns early on a null callback.
        rideCodeRepay(cardId, callback);
    }

    public void registerPushOfflineListener(RideCodePushOfflineListener listener) {
        // addPushOfflineListener ignores null and duplicates.
        addPushOfflineListener(listener);
    }

    public void unregisterPushOfflineListener(RideCodePushOfflineListener listener) {
        removePushOfflineListener(listener);
    }

    public void saveRecords(String cardId, List<RideCodeConsumeRecordItem> recordList) {
        // Follows updateRecordMap: null removes the entry and an empty list changes nothing.
        updateRecordMap(cardId, recordList);
    }

    public List<RideCodeConsumeRecordItem> getCachedRecords(String cardId) {
        // Returns the cached list itself or a new empty list.
        return getRecordList(cardId);
    }

    public void release() {
        // Only removes pending apply messages on the UI handler; the caches and threads stay
        // alive.
        destroyUiHandler();
    }

    public void queryUnfinishedBusiness(QueryRideCodeUnfinishedBusinessCallback callback) {
        queryRideCodeUnfinishedBusiness(callback);
    }

    public void queryQrCodes(QueryRideQRCodeCallback callback) {
        // Same as queryRideQrCodes; both queue getRideQRCodeInfos.
        getRideQRCodeInfos(callback);
    }

    public void queryRideQrCodes(QueryRideQRCodeCallback callback) {
        getRideQRCodeInfos(callback);
    }

    public void queryOrders(List<String> recordIds, QueryRideCodeOrderCallback callback) {
        // A null callback returns without querying.
        queryRideCodeRecords(recordIds, callback);
    }

    public void queryBankCards(QueryBankCardCallback callback) {
        getBankCards(callback);
    }

    public void queryHotCityList(QueryHotCityCallback callback) {
        // Returns empty results until a display-city query has filled the hot-city configs.
        getHotCitys(callback);
    }

    public void queryDisplayCities(QueryDisplayCityCallback callback) {
        // Null callbacks are dropped before the pool task is queued.
        getDisplayCitys(callback);
    }

    public void queryCityList(QueryOpenedRideCodeCallback callback) {
        // Delegates to getLocalOpenedRideCodes, so its null-callback check applies.
        getLocalOpenedRideCodes(callback);
    }

    public boolean isShowAllHotCity() {
        // Reads only the cached flag, so it gives false until loadShowAllCity has run.
        return getCachedShowAllCity();
    }
}
