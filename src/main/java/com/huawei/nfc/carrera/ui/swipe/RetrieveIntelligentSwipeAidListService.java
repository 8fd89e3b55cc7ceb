/*
 * Handles intelligent transport-card switching requests delivered as service start intents:
 * refreshing the aid white list, reacting to a city change, and activating a card when a location
 * or beacon fence fires. onStartCommand rejects the request on third-party phones, when the
 * agreement is not accepted, or in loss mode, then gives the service handler to the shared intent
 * queue manager and either queues the intent or runs it at once through startWork. startWork and
 * the queued path (message 13210 → startDelayWork) both take a wake lock and end in
 * dispatchNotifyReason, which picks one of three flows by notify reason. Location results come
 * back as message 1001 on the handler. The longitude and latitude fields carry coordinates from
 * parseLonLatLocation to the later reverse-geocode calls.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsConstant;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.ReportTravelBusinessRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.swipe.manager.IntelligentLocationFenceIntentListManager;
import com.huawei.nfc.carrera.ui.swipe.manager.IntelligentLocationFenceWakeLockManager;
import com.huawei.nfc.carrera.util.SwitchTrafficCardByLocationUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.logic.site.SiteManager;
import com.huawei.pay.logic.site.reversegeocode.ReverseGeocodeCallBack;
import com.huawei.pay.logic.site.reversegeocode.ReverseGeocodeRequest;
import com.huawei.pay.logic.site.reversegeocode.ReverseGeocodeResponse;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.OnlinePaymentCodeUtil;
import com.huawei.wallet.smartswipe.SmartSwipeEventBus;
import com.huawei.wallet.smartswipe.SmartSwipeEventData;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.IntelligentSwitchLocationUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.NfcServiceInterfaceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveIntelligentSwipeAidListService extends Service {
    public static final String LOG_TAG = "RetrieveIntelligentSwipeAidListService";

    /**
     * notify原因的key
     */
    public static final String EXTRA_NOTIFY_REASON = "notify_reason";

    /**
     * notify的原因, 更新白名单
     */
    public static final int REASON_REFRESH_WHITELIST = 101;

    /**
     * notify的原因，城市改变
     */
    public static final int REASON_CITY_CHANGED = 102;

    /**
     * notify的原因, 电子卡激活
     */
    public static final int REASON_CARD_ACTIVATION = 103;

    /**
     * 激活的aid key
     */
    public static final String EXTRA_ACTIVE_AID = "active_aid";

    /**
     * 激活来源key, 如蓝牙围栏Activate_Beacon
     */
    public static final String EXTRA_ACTIVE_SOURCE = "active_source";

    /**
     * Matched against String.valueOf of a double coordinate, so an exact 0.0 longitude or latitude
     * makes checkLocationInfoAndReport treat the fix as failed.
     */
    public static final String ZERO_COORDINATE = "0.0";

    /**
     * Holds "longitude_latitude", for example "121.47_31.23", which parseLonLatLocation splits on
     * the underscore.
     */
    public static final String EXTRA_CURRENT_LOC = "current_loc";

    /**
     * Dictionary and item read by queryTravelSupport to decide whether a city change should be
     * reported to the server.
     */
    public static final String TRANSPORT_CARD_CONFIG_DIC = "transport_card_general_config";

    public static final String TO_OTHER_CITY_CONFIG_ITEM = "toOtherCity_Config";

    /**
     * NFCPreferences key that holds the last city code handled by reportCityChange, compared with
     * each new code to detect a move to another city.
     */
    public static final String KEY_TO_OTHER_CITY_CODE = "toOtherCity_CityCode";

    /**
     * Read in locationFenceChangeDetected with a default of 0; any value below 2 makes
     * setDefaultCardWhenEnterFence raise the aid sync flag while the default card is being
     * changed.
     */
    public static final String EXTRA_VERSION = "version";

    /**
     * 延时停止服务的消息
     */
    public static final int MSG_DELAY_WORK = 13310;

    /**
     * When EXTRA_ACTIVE_SOURCE equals this value, the aid is saved with a timestamp under the
     * beacon key and the post-switch sync uses target 5 instead of 2.
     */
    public static final String ACTIVATE_BEACON_SOURCE = "Activate_Beacon";

    /**
     * 延迟10s
     */
    public static final int DELAY_10_SECONDS = 10000;

    /**
     * Application context assigned in onCreate; it stays null until then, and most helpers pass it
     * on, so they must not run before the service is created.
     */
    public Context context;

    // 经度
    public String longitude;

    // 纬度
    public String latitude;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * service, the main thread for an Android Service. Messages 1001 come from the location
     * callbacks, MSG_DELAY_WORK from scheduleDelayedStop, and 13210 makes the service run the next
     * queued intent; the handler is given to the queue manager in onStartCommand.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 开始定位
                case 1000:
                    LogC.infoWithFlag(LOG_TAG, "handleMessage, receive START_LOCATION ", false);
                    break;

                // 定位结束
                case 1001:
                    LogC.infoWithFlag(LOG_TAG, "handleMessage, receive STOP_LOCATION ", false);
                    // 检查定位数据是否为空
                    checkLocationInfoAndReport();
                    // 重置智能复位地理围栏
                    resetIntelligentSwitchCard();

                    // 后台定位权限已授权且城市信息不为空
                    if (com.huawei.wallet.utils.BaseLibUtil.hasPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION")
                            && !StringUtil.isEmpty(WalletHmsLocationManager.getInstance().getSubAdminArea2(), true)) {
                        // Forecasting happens only when background location is granted and the
                        // location manager has a non-empty city; it is moved onto the thread pool
                        // so the handler thread is not blocked.
                        forecastCardAccordLocation(WalletHmsLocationManager.getInstance().getSubAdminArea2());
                    }
                    break;

                case MSG_DELAY_WORK:
                    // Releases the wake lock taken by startWork or startDelayWork, then stops the
                    // service.
                    stopSelfService();
                    break;

                // 执行延迟的任务
                case 13210:
                    // Runs exactly one queued intent; later intents wait for further messages.
                    startDelayWork();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Result handler for the permission request made in applyBackgroundLocationPermission. When
     * every result is granted, a location request follows; otherwise the refusal is reported and
     * the switch info is synced without a default-card change. An empty result array counts as all
     * granted, because isAllRequestPermissionsGranted returns true for length zero.
     */
    public PermissionsManager.PermissionsResultsCallback permissionsCallback =
            new PermissionsManager.PermissionsResultsCallback() {
                @Override
                public void onRequestPermissionsResult(int[] grantResults) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("backGroundLocationPermissionCallback, onRequestPermissionsResult,");
                    stringBuffer = appendPermissionInfo(stringBuffer, grantResults);

                    if (isAllRequestPermissionsGranted(grantResults)) {
                        stringBuffer.append("location permission has been granted");
                        LogC.infoWithFlag(LOG_TAG, stringBuffer.toString(), false);
                        requestLocation();
                    } else {
                        stringBuffer.append("location permission has not been granted");
                        LogC.infoWithFlag(LOG_TAG, stringBuffer.toString(), false);
                        BaseHianalyticsUtil.reportLogImmediately("IntelligentSwitchCard", stringBuffer.toString());
                        resetIntelligentSwitchCard();
                    }
                }
            };

    /**
     * method scheduleUtilRefresh
     */
    public static void scheduleUtilRefresh(final Context context) {
        // Runs once, 3000 ms later, on the Timer's own background thread and calls Util.refresh
        // only when Util.isRefreshNeeded is true. Each call creates a new Timer. Each early return
        // in onStartCommand calls this.
        TimerTask scheduleUtilRefreshTask = new TimerTask() {
            @Override
            public void run() {
                if (Util.isRefreshNeeded()) {
                    Util.refresh(context);
                }
            }
        };
        Timer timer = new Timer();
        timer.schedule(scheduleUtilRefreshTask, 3000L);
    }

    /**
     * Completion callback of activateDefaultCardAsync in locationFenceChangeDetected. It clears
     * the reset flag that was set just before that call; the result object is ignored.
     */
    public static void onDefaultCardActivated(Object object) {
        LogC.infoWithFlag(LOG_TAG, "activiate default card complete.", false);
        IntelligentSwitchCardUtil.setResetDefaultCardFlag(false);
    }

    /**
     * method requestLocation ，执行定位
     */
    public final void requestLocation() {
        // Both onFail and onSuccess post message 1001, so the same post-location steps run whether
        // or not a fix was obtained; checkLocationInfoAndReport is what tells the two cases apart.
        WalletHmsLocationManager.getInstance().requestLocation(this, LOG_TAG, true, new WalletLocationCallBack() {
            /**
             * onFail
             */
            @Override
            public void onFail(int errorCode) {
                LogC.error(LOG_TAG, "requestLocation fail code = " + errorCode);
                handler.sendEmptyMessage(1001);
            }

            /**
             * onSuccess 成功
             */
            @Override
            public void onSuccess() {
                LogC.info(LOG_TAG, "requestLocation success");
                handler.sendEmptyMessage(1001);
            }
        });
    }

    /**
     * method forecastCardAccordLocation
     */
    public final void forecastCardAccordLocation(final String city) {
        // Moves the forecast off the handler thread onto the shared pool under type 10010; the
        // city string is captured unchanged by the lambda.
        ThreadPoolFactory
                .executeByType(10010, LOG_TAG, "forecastCardAccordLocationInTreadPool",
                        () -> forecastCardAccordLocationInTreadPool(city));
    }

    /**
     * method queryTravelSupport
     */
    public final void queryTravelSupport(final String cityCode) {
        // Asynchronously reads the travel-business switch from the dictionary service. An empty
        // successful result stops silently. A parsed result reports the city change only when the
        // switch value is on and the wallet version is supported. JSON errors are only logged and
        // nothing is reported.
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName(TRANSPORT_CARD_CONFIG_DIC);
        request.setItemName(TO_OTHER_CITY_CONFIG_ITEM);
        PortDicsManager.getInstance(this).asyncQueryDics(request, //把request对象和这个异步的回调传入并执行
                new QueryDicsResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result, int resultCode) {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }

                        try {
                            JSONObject resultJsonObj = new JSONObject(result);
                            BaseSwitch baseSwitch = new BaseSwitch(resultJsonObj);
                            boolean isSupport = baseSwitch.isSwitchValue()
                                    && baseSwitch.isSupportWalletVersion(getApplicationContext());
                            LogC.info(LOG_TAG, "isSupport travelbussiness is " + isSupport);
                            if (!isSupport) {
                                return;
                            }

                            reportCityChange(cityCode);
                        } catch (JsonSyntaxException exception) {
                            LogC.info(LOG_TAG, "queryCollectPhoneInfo json exception.");
                        } catch (JSONException exception) {
                            LogC.info(LOG_TAG, "queryCollectPhoneInfo json exception.");
                        }
                    }

                    @Override
                    public void onFail(int resultCode) {
                        LogC.errorWithFlagRaw(LOG_TAG, "getIntroduceConfig error", false);
                        // A failed dictionary query still reports the city change, so an
                        // unreachable dictionary does not block reporting.
                        reportCityChange(cityCode);
                    }
                });
    }

    /**
     * A null array returns false and an empty array returns true. Otherwise every entry must equal
     * PERMISSION_GRANTED (0); for example {0, -1} gives false because the second entry is
     * PERMISSION_DENIED.
     */
    public final boolean isAllRequestPermissionsGranted(int[] grantResults) {
        if (grantResults == null) {
            LogC.infoWithFlag(LOG_TAG, "isAllRequestPermissionsGranted, error! grantResults is null", false);
            return false;
        }
        boolean isAllGranted = true;
        for (int i = 0; i < grantResults.length; i++) {
            isAllGranted = isAllGranted && (PackageManager.PERMISSION_GRANTED == grantResults[i]);
        }
        return isAllGranted;
    }

    /**
     * method runLocationFenceChange
     */
    public final void runLocationFenceChange(SafeIntent intent, String aid) {
        // Runs on the UI thread, posted by handleCardActivation.
        locationFenceChangeDetected(intent, aid);
    }

    /**
     * method handleCardActivation
     */
    public final void handleCardActivation(SafeIntent intent, String aid) {
        // HK有八达通卡的情况下过滤掉所有的eSE 电子卡的自动激活
        if (SwipeBaseUtil.isOctopusSupportedInHk()) {
            logAndReport("In HK have Octopus card, filter fences.");
            return;
        }

        // handleCardActivation is reached on a pool thread from dispatchCardActivation; the fence
        // logic itself is posted to the UI thread here.
        UIUtil.runOnUiThread(() -> runLocationFenceChange(intent, aid));
    }

    /**
     * method forecastCardAccordLocationInTreadPool
     * 在线预测当前城市匹配公交卡的AID
     */
    public final void forecastCardAccordLocationInTreadPool(String city) {
        LogC.infoWithFlag(LOG_TAG, "forecastCardAccordLocationInTreadPool, run.", false);
        IntelligentSwitchLocationUtil.forecastAccordLocation(context, 1, city);
    }

    /**
     * method setDefaultCardWhenEnterFence
     */
    public final void setDefaultCardWhenEnterFence(String aid, int version, String activeSource) {
        // The reset flag and, for version < 2, the aid sync flag are raised before the
        // asynchronous setCardDefault call and lowered first thing in its callback, so they are
        // cleared on every callback path, including failures.
        LogC.infoWithFlag(LOG_TAG, "setDefaultCardWhenEnterFence, switch to special aid. aid=" + aid + ", version="
                + version, false);

        // Example: an intent without EXTRA_VERSION gives version 0, so the sync flag is set here
        // and cleared at the start of the callback.
        if (version < 2) {
            IntelligentSwitchCardUtil.setAidSyncFlag(true);
        }

        // 标记自动复位期间置为true
        IntelligentSwitchCardUtil.setResetDefaultCardFlag(true);

        // 设置指定aid为默认支付卡
        Router.getCardInfoManager(getApplicationContext())
                .setCardDefault(aid, true, new SetCardDefaultCallback() {
                    @Override
                    public void onSetDefault(int resultCode) {
                        if (version < 2) {
                            IntelligentSwitchCardUtil.setAidSyncFlag(false);
                        }

                        // 标记自动复位期间置为false
                        IntelligentSwitchCardUtil.setResetDefaultCardFlag(false);
                        // The default card is read again after the change. A null card stops the
                        // flow even when resultCode is 0, and the issuer id is logged before
                        // resultCode is checked.
                        BaseCardInfo newDefaultCardInfo = WalletTaManager.getOrInitInstance(context).getDefaultCard();
                        if (newDefaultCardInfo == null) {
                            logAndReport("setDefaultCardWhenEnterFence, get default card failed. resultCode="
                                    + resultCode);
                            return;
                        }

                        LogC.info(LOG_TAG, "setDefaultCardWhenEnterFence, The new default card issuerId : "
                                + newDefaultCardInfo.getBankIssuerId());
                        if (resultCode != 0) {
                            logAndReport("setDefaultCardWhenEnterFence, set default card failed. resultCode="
                                    + resultCode);
                            return;
                        }
                        LogC.info(LOG_TAG,
                                "setDefaultCardWhenEnterFence, set default card success, begin to syn into to nfc");
                        // Sync target 2 is used for fence sources and 5 for the beacon source.
                        int target = 2;
                        if (TextUtils.equals(activeSource, ACTIVATE_BEACON_SOURCE)) {
                            target = 5;
                        }

                        // 同步激活状态信息;附带默认卡切换
                        IntelligentSwitchCardUtil
                                .synIntelligentSwitchCardInfoWithResetDefaultCard(context, target);

                    }
                }, 5);
    }

    public final void logAndReport(String msg) {
        LogC.info(LOG_TAG, msg);
        BaseHianalyticsUtil.reportLogImmediately("IntelligentSwitchCard", msg);
    }

    /**
     * Validates and stores the "lon_lat" extra. Example: "121.47_31.23" sets longitude to "121.47"
     * and latitude to "31.23" and returns true. "121.47" splits into one part and returns false.
     * Parts after the second are ignored. Both parts are parsed as doubles only for validation;
     * the fields keep the strings and are written only on success, so a failed parse leaves
     * earlier values in place. The raw string is logged only in debug builds.
     */
    public final boolean parseLonLatLocation(SafeIntent intent) {
        String locationString = intent.getStringExtra(EXTRA_CURRENT_LOC);
        if (StringUtil.isEmpty(locationString, true)) {
            LogC.infoWithFlag(LOG_TAG, "parseLonLatLocation, locationString is empty.", false);
            return false;
        }
        String[] tmpString = locationString.split("_");
        if (tmpString.length < 2) {
            LogC.infoWithFlag(LOG_TAG, "parseLonLatLocation, tmpString.length error, tmpString.length="
                    + tmpString.length, false);
            return false;
        }

        try {
            Double.parseDouble(tmpString[0]);
            Double.parseDouble(tmpString[1]);
        } catch (NumberFormatException e) {
            if (LogUtil.isDebugBuild()) {
                LogC.debugWithFlag(LOG_TAG, "parseLonLatLocation, format error. locationString"
                        + locationString, false);
            } else {
                LogC.infoWithFlag(LOG_TAG, "parseLonLatLocation, format error.", false);
            }

            return false;
        }

        // Because both strings passed Double.parseDouble above, the later Double.parseDouble calls
        // in cityChangeDetected and sendCityChangeMsg receive values already shown to parse.
        longitude = tmpString[0];
        latitude = tmpString[1];
        return true;
    }

    /**
     * method refreshAidWhiteList
     */
    public final void refreshAidWhiteList() {
        // 检查位置权限是否授权
        if (com.huawei.wallet.utils.BaseLibUtil.hasPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
            LogC.infoWithFlag(LOG_TAG, "refreshAidWhiteList backgroundLocationPermission has been granted", false);
            // Having background permission is not enough to locate:
            // applyBackgroundLocationPermission still requires GPS on and all three location
            // permissions before requesting a fix.
            applyBackgroundLocationPermission();
        } else {
            LogC.infoWithFlag(LOG_TAG, "refreshAidWhiteList has not been granted", false);
            // Without background location the switch info is synced without changing the default
            // card.
            resetIntelligentSwitchCard();
        }
    }

    /**
     * method saveSwitchAidToSP
     * 缓存激活成功的aid数据;通过指定SP，保存进行激活的aid
     */
    public final void saveSwitchAidToSP(String activeSource, String aid) {
        // A beacon source stores "aid-<current millis>" under the beacon key; any other source,
        // including a null one, stores the bare aid under the fence key. Each call overwrites the
        // previous value for that key.
        LogC.info(LOG_TAG, "saveSwitchAidToSP for aid=" + aid);
        if (TextUtils.equals(activeSource, ACTIVATE_BEACON_SOURCE)) {
            String value = aid + "-" + System.currentTimeMillis();
            NFCPreferences.getInstance(getApplicationContext())
                    .putString("key_intelligent_switch_beacon_aid_sp", value);
        } else {
            NFCPreferences.getInstance(getApplicationContext())
                    .putString("key_intelligent_switch_fence_aid_sp", aid);
        }
    }

    /**
     * method sendCityChangeMsg
     */
    public final void sendCityChangeMsg() {
        // Reverse-geocodes the longitude and latitude fields that cityChangeDetected set through
        // parseLonLatLocation; with GPS off it only reports and returns.
        LogC.info(LOG_TAG, "sendCityChangeMsg begin");
        if (!WalletLocationUtil.isGpsEnabled()) {
            logAndReport("sendCityChangeMsg gps location is not opened");
            return;
        }
        ReverseGeocodeRequest request = new ReverseGeocodeRequest(Double.parseDouble(longitude),
                Double.parseDouble(latitude));
        SiteManager.getInstance()
                .reverseGeocodeAsync(LOG_TAG, request, new ReverseGeocodeCallBack() {
                    @Override
                    public void onSuccess(ReverseGeocodeResponse response) {
                        handleReverseGeocodeSuccess(response);
                    }

                    @Override
                    public void onFailed() {
                        logAndReport("sendCityChangeMsg, startReverseGeocode onFailed");
                    }
                });
    }

    /**
     * method scheduleDelayedStop
     */
    public final void scheduleDelayedStop(IntelligentLocationFenceIntentListManager intentListManager) {
        // 如果队列为空，延迟发送停止服务的消息
        if (intentListManager.isQueueEmpty()) {
            // A stop is posted only when nothing is queued; 10 seconds later MSG_DELAY_WORK
            // releases the wake lock and stops the service. With intents still queued, no stop is
            // posted here.
            handler.sendEmptyMessageDelayed(MSG_DELAY_WORK, 10000L);
        }
    }

    /**
     * method handleReverseGeocodeSuccess
     */
    public final void handleReverseGeocodeSuccess(ReverseGeocodeResponse response) {
        LogC.info(LOG_TAG, "sendCityChangeMsg onSuccess");
        String cityCode = SwitchTrafficCardByLocationUtil.getReverseGeocodeCityCode(response);
        // An empty city code dispatches no event; otherwise a smart-swipe event carrying the code
        // is sent on the event bus.
        if (!StringUtil.isEmpty(cityCode, true)) {
            SmartSwipeEventData data = new SmartSwipeEventData();
            data.setEventType(1000001);
            data.setCityCode(cityCode);
            SmartSwipeEventBus.dispatchEvent(data);
        }
    }

    /**
     * method scheduleSetDefaultCard
     */
    public final void scheduleSetDefaultCard(String aid, String activeSource, int version) {
        // Runs the default-card change on the pool; the argument order here is aid, source,
        // version, while setDefaultCardWhenEnterFence takes aid, version, source.
        ThreadPoolFactory
                .executeByType(10010, LOG_TAG, "setDefaultCardWhenEnterFence",
                        () -> setDefaultCardWhenEnterFence(aid, version, activeSource));
    }

    /**
     * method startDelayWork
     */
    public final void startDelayWork() {
        IntelligentLocationFenceIntentListManager intentListManager =
                IntelligentLocationFenceIntentListManager.getInstance();
        // While a swipe is in progress nothing is polled, so the intent stays queued and the
        // delayed check is restarted.
        if (intentListManager.isConflictedWithSwipe()) {
            intentListManager.resetDelayedCheck();
            logAndReport("startDelayWork, conflict with swipe, delay again.");
            return;
        }

        Intent intent = intentListManager.pollIntent();
        // An empty queue returns before the wake lock is taken, so this path posts no delayed
        // stop.
        if (intent == null) {
            logAndReport("startDelayWork, intent is null.");
            return;
        }

        IntelligentLocationFenceWakeLockManager.getInstance(context).acquireWakeLock();
        scheduleDelayedStop(intentListManager);
        SafeIntent safeIntent = new SafeIntent(intent);
        // A missing reason extra falls back to REASON_REFRESH_WHITELIST, as in onStartCommand.
        int notifyReason = safeIntent.getIntExtra(EXTRA_NOTIFY_REASON, REASON_REFRESH_WHITELIST);
        String aid = safeIntent.getStringExtra(EXTRA_ACTIVE_AID);
        logAndReport("startDelayWork, notifyReason=" + notifyReason + ", aid=" + aid);

        // 根据不同状态执行不同动作
        dispatchNotifyReason(safeIntent, notifyReason, aid);
    }

    /**
     * method startWork
     */
    public final void startWork(Intent intent, int notifyReason, String aid) {
        // The null check comes first, so a null intent takes no wake lock and posts no delayed
        // stop.
        if (intent == null) {
            logAndReport("startWork, intent is null");
            return;
        }

        // The wake lock is taken before dispatch and released only through stopSelfService.
        IntelligentLocationFenceWakeLockManager.getInstance(context).acquireWakeLock();
        scheduleDelayedStop(IntelligentLocationFenceIntentListManager.getInstance());
        SafeIntent safeIntent = new SafeIntent(intent);
        // 分发执行的动作
        logAndReport("startWork, notifyReason=" + notifyReason + ", aid=" + aid);
        dispatchNotifyReason(safeIntent, notifyReason, aid);
    }

    /**
     * method stopSelfService
     */
    public final void stopSelfService() {
        // Reached through MSG_DELAY_WORK from scheduleDelayedStop.
        LogC.infoWithFlag(LOG_TAG, "handleMessage, receive STOP_SELF_SERVICE_MESSAGE_ID", false);
        IntelligentLocationFenceWakeLockManager.getInstance(context).releaseWakeLock();
        stopSelf();
    }

    /**
     * method reportCityChange
     */
    public final void reportCityChange(final String cityCode) {
        // Acts only for a logged-in account and after the device check. A stored code equal to the
        // new one, or an empty stored code, only rewrites the preference. Example: stored "" and
        // new "B" stores "B" without a report; stored "A" and new "B" stores "B" and sends a
        // report; stored "A" and new "A" rewrites "A".
        if (!NFCAccountManager.isAccountLoggedIn(this.getApplicationContext())) {
            return;
        }

        if (!CommonUtil.isDeviceUnsupported()) {
            return;
        }

        String lastAreaCode = NFCPreferences.getInstance(this.getApplicationContext())
                .getString(KEY_TO_OTHER_CITY_CODE, "");
        if (!TextUtils.isEmpty(lastAreaCode) && !TextUtils.equals(lastAreaCode, cityCode)) {
            // The new code is saved before the server call, so a failed report is not retried for
            // the same city.
            NFCPreferences.getInstance(this.getApplicationContext())
                    .putString(KEY_TO_OTHER_CITY_CODE, cityCode);

            ThreadPoolFactory
                    .executeByType(10010, LOG_TAG, "switchActivityCardByCityCode", new WalletRunnable() {
                        @Override
                        public void run() {
                            // The CPLC is read on the pool thread; an empty CPLC or city code ends
                            // the report before any request is built.
                            String cplc = ESEInfoManager.getInstance(context).queryCplc();
                            if (TextUtils.isEmpty(cplc) || TextUtils.isEmpty(cityCode)) {
                                LogC.info(LOG_TAG, "switchActivityCardByCityCode param is empty");
                                return;
                            }

                            if (SwipeBaseUtil.isSupportIssuerFlagByCityCode(cityCode)) {
                                LogC.info(LOG_TAG, "isSupportIssuerFlagByCityCode is not support");
                                return;
                            }

                            ReportTravelBusinessRequest request = new ReportTravelBusinessRequest();
                            request.setCityCode(cityCode);
                            request.setCplc(cplc);
                            CommonCardServer server = new CommonCardServer(context);
                            // Blocking server call, acceptable here because it runs on a pool
                            // thread; only the return code and description are logged.
                            CardServerBaseResponse response = server.reportTravelBussiness(request);
                            LogC.info(LOG_TAG, "switchActivityCardByCityCode returnCode = " + response.getReturnCode()
                                    + "resultDesc = " + response.getResultDesc());
                        }
                    });
        } else {
            NFCPreferences.getInstance(this.getApplicationContext())
                    .putString(KEY_TO_OTHER_CITY_CODE, cityCode);
        }
    }

    public final void resetIntelligentSwitchCard() {
        // Syncs the intelligent switch card info without resetting the default card; used when
        // location permission is missing or denied and after every location result.
        IntelligentSwitchCardUtil.synWithoutResetDefaultCard(context);
    }

    /**
     * method dispatchNotifyReason
     */
    public final void dispatchNotifyReason(SafeIntent safeIntent, int notifyReason, String aid) {
        // The timestamp is recorded on the queue manager for every reason, including unknown ones,
        // which otherwise do nothing.
        IntelligentLocationFenceIntentListManager.getInstance().setLastActionTimeStamp(System.currentTimeMillis());
        switch (notifyReason) {
            case REASON_REFRESH_WHITELIST:
                // 更新白名单信息
                refreshAidWhiteList();
                break;
            case REASON_CITY_CHANGED:
                // 城市改变分支
                cityChangeDetected(safeIntent);
                break;
            case REASON_CARD_ACTIVATION:
                // 电子卡激活分支
                dispatchCardActivation(safeIntent, aid);
                break;
            default:
                break;
        }
    }

    /**
     * onBind
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogC.infoWithFlag(LOG_TAG, " onBind", false);
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    /**
     * onCreate
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogC.infoWithFlag(LOG_TAG, " onCreate", false);
        context = getApplicationContext();
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending messages on the shared queue manager so none reach this destroyed
        // service's handler.
        IntelligentLocationFenceIntentListManager.getInstance().cancelAllMessages();
        LogC.infoWithFlag(LOG_TAG, "onDestroy", false);
    }

    /**
     * onStartCommand
     */
    @Override
    @HAInstrumented
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The instrumentation hook runs first, before any of the rejection checks.
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        LogC.infoWithFlag(LOG_TAG, "onStartCommand", false);

        // 第三方手机判断
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.errorWithFlagRaw(LOG_TAG, "onStartCommand isThirdPartyPhone", false);
            // Each early return schedules the refresh and exits without touching the queue or the
            // wake lock, so nothing is queued or stopped later.
            scheduleUtilRefresh(context);
            return START_NOT_STICKY;
        }

        // 判断用户是否通过了协议
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.info(LOG_TAG, "onStartCommand, isAcceptAgreement is false");
            // Without an accepted agreement the auto-activatable aids are cleared before the
            // service returns.
            IntelligentSwitchCardUtil.clearCanBeAutoActivateAids(context);
            scheduleUtilRefresh(context);
            return START_NOT_STICKY;
        }

        if (CommonUtil.isPhoneLost(context)) {
            LogC.infoWithFlag(LOG_TAG, "onStartCommand, device remote_lock is on forbidden " +
                    "RetrieveIntelligentSwipeAidListService", false);
            CommonUtil.reportLossModeAsync(
                    HianalyticsConstant.LossModeEvent.lossModeEventName,
                    "start_loss_mode_forbidden_RetrieveIntelligentSwipeAidListService");
            scheduleUtilRefresh(context);
            return START_NOT_STICKY;
        }

        // 设置intent队列管理器的handler
        IntelligentLocationFenceIntentListManager intentListManager = IntelligentLocationFenceIntentListManager
                .getInstance();
        // The handler is set on every request that passes the checks above, so queued work and
        // delayed messages are delivered to this instance.
        intentListManager.setHandler(handler);
        SafeIntent safeIntent = new SafeIntent(intent);
        int notifyReason = safeIntent.getIntExtra(EXTRA_NOTIFY_REASON, REASON_REFRESH_WHITELIST);
        String aid = safeIntent.getStringExtra(EXTRA_ACTIVE_AID);

        // 与刷卡业务冲突
        if (intentListManager.isConflictedWithSwipe()) {
            // During a swipe the intent is queued instead of run, and the delayed check is
            // restarted so it is retried later through message 13210.
            intentListManager.enqueueIntent(intent);
            intentListManager.resetDelayedCheck();
            logAndReport("onStartCommand, conflict with swipe, delay. notifyReason=" + notifyReason
                    + ", aid=" + aid);
            return START_NOT_STICKY;
        }

        // 消息间隔太短，生成延迟消息
        if (intentListManager.isMessageIntervalTooShort()) {
            // Requests that arrive too soon after the last action are queued and a delay message
            // is posted instead of running them now.
            intentListManager.enqueueIntent(intent);
            intentListManager.sendDelayMessageWhenIntervalTooShort();
            logAndReport("onStartCommand, message interval too short, delay. notifyReason=" + notifyReason
                    + ", aid=" + aid);
            return START_NOT_STICKY;
        }

        // 非延迟消息，立即执行
        startWork(intent, notifyReason, aid);
        // Every return path uses START_NOT_STICKY, so the system does not recreate the service
        // with a null intent after killing it.
        return START_NOT_STICKY;
    }

    /**
     * method appendLocationInfo
     */
    public final StringBuffer appendLocationInfo(StringBuffer stringBuffer, String city, double latitude,
                                                 double longitude, String cityCode) {
        // Location details are appended only in debug builds; release logs carry only the success
        // or failure text. The same buffer is returned.
        if (LogUtil.isDebugBuild()) {
            stringBuffer.append("city = ").append(city).append(", ");
            stringBuffer.append("cityCode = ").append(cityCode).append(", ");
            stringBuffer.append("latitude = ").append(latitude).append(", ");
            stringBuffer.append("longitude = ").append(longitude).append(", ");
        }
        return stringBuffer;
    }

    /**
     * method appendPermissionInfo
     */
    public final StringBuffer appendPermissionInfo(StringBuffer stringBuffer, int[] grantResults) {
        // A null array leaves the buffer unchanged. Example: {0, -1} appends
        // "appendPermissionInfo, lenth = 2,grantResults[0] = 0,grantResults[1] = -1,".
        if (grantResults == null) {
            return stringBuffer;
        }

        stringBuffer.append("appendPermissionInfo, lenth = ").append(grantResults.length).append(",");
        for (int i = 0; i < grantResults.length; i++) {
            stringBuffer.append("grantResults[").append(i).append("] = ").append(grantResults[i]).append(",");
        }
        return stringBuffer;
    }

    /**
     * applyBackgroundLocationPermission 申请后台定位
     */
    public final void applyBackgroundLocationPermission() {
        // With GPS off this returns without locating and without syncing, so the white-list
        // refresh ends here.
        if (!WalletLocationUtil.isGpsEnabled()) {
            LogC.infoWithFlag(LOG_TAG,
                    "applyBackgroundLocationPermission gps location is not opened.",
                    false);
            return;
        }
        if (!PermissionsUtil.isGranted(context, "android.permission.ACCESS_FINE_LOCATION")
                || !PermissionsUtil.isGranted(context, "android.permission.ACCESS_COARSE_LOCATION")
                || !PermissionsUtil.isGranted(context, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
            // When any of the three permissions is missing, a request is made only if the
            // permission tip is available; otherwise the method only logs, with no location
            // request and no sync.
            boolean isPermissionTipAvailable = WalletLocationUtil.isPermissionTipAvailable(context);
            if (isPermissionTipAvailable) {
                PermissionsManager.getInstance()
                        .requestPermissions(permissionsCallback, "android.permission.ACCESS_FINE_LOCATION", "android" +
                                        ".permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_BACKGROUND_LOCATION");
            } else {
                LogC.infoWithFlag(LOG_TAG, "applyBackgroundLocationPermission not allow apply permission.", false);
            }
        } else {
            requestLocation();
        }
    }

    /**
     * method locationFenceChangeDetected
     */
    public final void locationFenceChangeDetected(SafeIntent safeIntent, String aid) {
        // Checks run in order: beacon state, empty aid, geo-fence switch, intelligent switch,
        // switch-to-default aid, aid already default, and white list. The first failing check ends
        // the method, and only the last step changes the default card through the pool.
        String activeSource = safeIntent.getStringExtra(EXTRA_ACTIVE_SOURCE);
        String msg = "Card activate source is " + activeSource + " for aid " + aid + " end";
        LogC.info(LOG_TAG, msg);
        BaseHianalyticsUtil.reportLogImmediately("IntelligentSwitchCard", msg);

        String beaconFenceAid = IntelligentSwitchCardUtil.getBeaconActivatedAid(context);
        // Anything other than the "switch_to_default_aid" marker, including null, means a beacon
        // activation is in force, and fence activations are ignored.
        if (!TextUtils.equals(beaconFenceAid, "switch_to_default_aid")) {
            msg = "Now already activated " + beaconFenceAid + " by beacon , dont activate for aid=" + aid;
            BaseHianalyticsUtil.reportLogImmediately("IntelligentSwitchCard", msg);
            LogC.error(LOG_TAG, msg);
            return;
        }

        // 检查aid是否为空
        if (StringUtil.isEmpty(aid, true)) {
            logAndReport("locationFenceChangeDetected, aid is empty.");
            return;
        }

        // 检查Goe Fence开关
        if (!IntelligentSwitchCardUtil.isGeoFenceSwitchOn(context)) {
            logAndReport("locationFenceChangeDetected, Goe Fence switch is not on, do not change default card.");
            return;
        }

        // 检查智能复位开关
        if (!IntelligentSwitchCardUtil.isIntelligentSwitchOn(context)) {
            logAndReport("locationFenceChangeDetected, intelligent switch is off, do not change default card.");
            return;
        }

        // 处理智能复位,主动切到默认aid
        if ("switch_to_default_aid".equals(aid)) {
            LogC.infoWithFlag(LOG_TAG, "locationFenceChangeDetected, switch to default. aid=" + aid, false);
            saveSwitchAidToSP(activeSource, aid);
            IntelligentSwitchCardUtil.synIntelligentSwitchCardInfoWithResetDefaultCard(context, 3);
            return;
        }

        // 检查当前默认卡是否已经是目标激活卡，如果是，则补刷激活状态
        BaseCardInfo currentDefaultCard = WalletTaManager.getOrInitInstance(context).getDefaultCard();
        // When the target aid is already the default card, it is reactivated instead of switched,
        // and the white-list check below is skipped for this case. The reset flag stays raised
        // until onDefaultCardActivated runs.
        if (currentDefaultCard != null && aid.equals(currentDefaultCard.getReferenceId())) {
            LogC.infoWithFlag(LOG_TAG,
                    "locationFenceChangeDetected, current aid is already default card, do not need reset default "
                            + "card. aid=" + aid, false);
            CardActivationSwitch cardActivationSwitch = new CardActivationSwitch(this.getApplicationContext());
            IntelligentSwitchCardUtil.setResetDefaultCardFlag(true);
            cardActivationSwitch.activateDefaultCardAsync(result -> onDefaultCardActivated(result));
            saveSwitchAidToSP(activeSource, aid);
            return;
        }

        // 检查aid是否在白名单中
        if (!IntelligentSwitchCardUtil.isAidInWhiteList(context, aid)) {
            String notInListMsg = "locationFenceChangeDetected, aid is not in aid white list, do not reset. aid="
                    + aid;
            LogC.infoWithFlag(LOG_TAG, notInListMsg, false);
            BaseHianalyticsUtil.reportLogImmediately("IntelligentSwitchCard", notInListMsg);
            return;
        }

        // 缓存信息到sp
        saveSwitchAidToSP(activeSource, aid);
        // 设置默认卡
        scheduleSetDefaultCard(aid, activeSource, safeIntent.getIntExtra(EXTRA_VERSION, 0));
    }

    /**
     * method dispatchCardActivation
     */
    public final void dispatchCardActivation(SafeIntent safeIntent, String aid) {
        // Moves card activation onto the pool; handleCardActivation then posts the fence logic to
        // the UI thread.
        ThreadPoolFactory
                .executeByType(10010, LOG_TAG, "checkAndCardActivationDetected", (WalletRunnable) () -> handleCardActivation(safeIntent, aid));
    }

    /**
     * method checkLocationInfoAndReport
     */
    public final void checkLocationInfoAndReport() {
        String city = WalletHmsLocationManager.getInstance().getSubAdminArea2();
        String cityCode = WalletHmsLocationManager.getInstance().getCityCode2();
        double latitude = WalletHmsLocationManager.getInstance().getLatitude();
        double longitude = WalletHmsLocationManager.getInstance().getLongitude();

        // Success (0) requires a non-empty city and neither coordinate exactly 0.0. Example: city
        // present, latitude 31.2, longitude 0.0 gives 1, which is logged and reported to
        // analytics; successes are only logged.
        int errorCode = !StringUtil.isEmpty(city, true)
                && !ZERO_COORDINATE.equals(String.valueOf(longitude)) && !ZERO_COORDINATE
                .equals(String.valueOf(latitude)) ? 0 : 1;

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("checkLocationInfoAndReport, receive STOP_LOCATION, ");
        if (errorCode == 0) {
            stringBuffer.append("get location success. ");
            appendLocationInfo(stringBuffer, city, latitude, longitude, cityCode);
            LogC.infoWithFlag(LOG_TAG, stringBuffer.toString(), false);
        } else {
            stringBuffer.append("get location failed. ");
            appendLocationInfo(stringBuffer, city, latitude, longitude, cityCode);
            LogC.infoWithFlag(LOG_TAG, stringBuffer.toString(), false);
            BaseHianalyticsUtil.reportLogImmediately("IntelligentSwitchCard", stringBuffer.toString());
        }
    }

    /**
     * method cityChangeDetected
     */
    public final void cityChangeDetected(SafeIntent safeIntent) {
        LogC.info(LOG_TAG, "cityChanged");

        // 通知标准ese城市切换
        NfcServiceInterfaceUtil.notifyCityChanged(context, "");

        // 检查当前定位
        if (!parseLonLatLocation(safeIntent)) {
            logAndReport("cityChangeDetected, no location info, need not apply permission");
            return;
        }

        ReverseGeocodeRequest request = new ReverseGeocodeRequest(Double.parseDouble(longitude),
                Double.parseDouble(latitude));
        // This reverse geocode runs asynchronously; the switch checks below do not wait for it,
        // and sendCityChangeMsg issues its own request with the same coordinates.
        SiteManager.getInstance().reverseGeocodeAsync(LOG_TAG, request, new ReverseGeocodeCallBack() {
            @Override
            public void onSuccess(ReverseGeocodeResponse response) {
                LogC.info(LOG_TAG, "startReverseGeocode onSuccess");
                String cityCode = SwitchTrafficCardByLocationUtil.getReverseGeocodeCityCode(response);
                if (StringUtil.isEmpty(cityCode, true)) {
                    return;
                }
                queryTravelSupport(cityCode);
                // The string coordinates are passed to OnlinePaymentCodeUtil.clearAndReplyCode
                // together with the resolved city code, after queryTravelSupport has started.
                OnlinePaymentCodeUtil.clearAndReplyCode(longitude, latitude, cityCode, LOG_TAG);
            }

            @Override
            public void onFailed() {
                LogC.info(LOG_TAG, "startReverseGeocode onFailed");
            }
        });

        // 检查Goe Fence开关
        if (!IntelligentSwitchCardUtil.isGeoFenceOn(context)) {
            logAndReport("cityChangeDetected, Goe Fence switch is not on, need not apply permission");
            return;
        }
        // 检查智能复位开关
        if (!IntelligentSwitchCardUtil.isIntelligentSwitchOn(context)) {
            logAndReport("cityChangeDetected, isSwitchOn is false");
            return;
        }
        // 绑定多张公交卡
        if (!SwitchTrafficCardByLocationUtil.hasMultiTrafficCard()) {
            logAndReport("cityChangeDetected, not hasMultiTrafficCard");
            return;
        }
        sendCityChangeMsg();
    }
}
