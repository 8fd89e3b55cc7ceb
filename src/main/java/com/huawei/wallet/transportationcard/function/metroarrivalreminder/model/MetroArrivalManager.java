/*
 * Drives a metro arrival reminder: it loads a synced config, gets the user's location, finds the
 * nearest subway station, decides whether the current city is supported, and asks the
 * location-enhance service to turn station recognition on or off for a trip. One enum instance
 * holds the shared state: the cached config, the current PositionInfo, the cached city station
 * lines, a one-shot timeout Timer, and a SharedPreferences file with the active trip's start, end
 * and id plus a short station history. The expected order is checkConfigurationAndLocation first,
 * so the config is cached, then startMetroArrivalNotification. On success that call stores the
 * trip, sends an IM message and arms the timer. stopMetroArrivalNotification later reads the
 * stored trip back. Each report also carries the static city code and the stored trip id.
 */
package com.huawei.wallet.transportationcard.function.metroarrivalreminder.model;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.location.LocationEnhanceService;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.support.api.entity.location.stationrecognition.CityStationLineResponse;
import com.huawei.hms.support.api.entity.location.stationrecognition.HistoryStationBean;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.site.SiteManager;
import com.huawei.pay.logic.site.address.Site;
import com.huawei.pay.logic.site.nearbysearch.NearbySearchCallBack;
import com.huawei.pay.logic.site.nearbysearch.NearbySearchRequest;
import com.huawei.pay.logic.site.nearbysearch.NearbySearchResponse;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SendTransportationImRequest;
import com.huawei.wallet.transportationcard.function.metroarrivalreminder.view.MetroArrivalInvokeActivity;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地铁到站提醒总控制器
 */
public enum MetroArrivalManager {
    /**
     * The single instance owns all mutable state below, so every caller sees the same config
     * cache, timer and position.
     */
    INSTANCE;

    /**
     * 是否开启了调试模式
     */
    public static final boolean DEBUG = false;

    /**
     * 业务平台返回数据处理成功
     */
    public static final int METRO_ARRIVAL_NOTIFICATION_SUCCESS = 0;

    /**
     * 业务平台返回数据处理失败
     */
    public static final int METRO_ARRIVAL_NOTIFICATION_FAIL = 99;

    /**
     * 开启地铁到站提醒
     */
    public static final String OPERATION_TYPE_ON = "on";

    /**
     * 关闭地铁到站提醒
     */
    public static final String OPERATION_TYPE_OFF = "off";

    /**
     * 超时关闭地铁到站提醒
     */
    public static final String OPERATION_TYPE_OVERTIME_OFF = "overtime_off";

    /**
     * 到站时推送的IM消息模板
     */
    public static final String MSG_TEMPLATEID_ARRIVAL_REMIND = "subway.to.station.im";

    /**
     * 关闭提醒消息
     */
    public static final String MSG_TEMPLATEID_CLOSE_REMIND = "subway.close.remind.im";

    /**
     * 乘车开启提醒消息
     */
    public static final String MSG_TEMPLATEID_OPEN_REMIND = "subway.open.remind.im";

    /**
     * 乘车会话有效期过期IM消息
     */
    public static final String MSG_TEMPLATEID_TIMEOUT_CLOSE_REMIND = "subway.close.timeout.remind.im";

    private static final String TAG = MetroArrivalManager.class.getSimpleName();

    /**
     * 查询 地铁站 分类码
     */
    private static final String STATION_TYPE = "0802004";

    /**
     * poi 搜索半径
     */
    private static final int POI_SEARCH_RADIUS = 1000;

    /**
     * 地铁到站提醒配置 key
     */
    private static final String METRO_ARRIVAL_NOTIFICATION_CONFIG_KEY = "metro_arrival_notification";

    private static final String WALLET_METRO_REMIND_LOCK = "wallet_metro_remind_lock";

    private static final int WALLET_METRO_REMIND_LOCK_ID = 36036;

    private static final String SP_KEY_TRIP_ID = "trip_id";

    private static final String SP_KEY_START_STATION = "start_station";

    private static final String SP_KEY_END_STATION = "end_station";

    private static final String SP_KEY_HISTORY_STATION = "history_station";

    private static final String METRO_ARRIVAL_SP_FILE_NAME = "metro_arrival";

    /**
     * Condition flags are distinct bits (1 and 2), so OR-ing them gives mask 3, and each async
     * branch completes its own bit.
     */
    private static final int CONDITION_FLAG_METRO_ARRIVAL_CONFIG = 1;

    private static final int CONDITION_FLAG_POSITION_INFO = 2;

    /**
     * Static, and written only by isSupport; addCommonMsg reads it, so reports sent before the
     * first isSupport call carry a null city code.
     */
    private static String cityCode;

    private final Context mContext = BaseCommonContext.getContext();

    /**
     * Single slot: setArrivalCallback replaces any earlier consumer, and finishTravel skips it
     * while null.
     */
    private Consumer<String> arrivalCallback;

    /**
     * Non-null only while a timeout is armed; scheduleTimeOutRemind and cancelTimeOutRemind are
     * the only places that assign it.
     */
    private Timer timeOutTimer;

    private SharedPreferences mSharedPreferences;

    private MetroArrivalNotificationCfg metroArrivalNotificationCfg;

    /**
     * One shared object, mutated by startToLocate and searchSubway and handed out by
     * getPositionInfo, so values from an earlier locate remain until they are overwritten.
     */
    private PositionInfo positionInfo = new PositionInfo();

    /**
     * Filled only by a successful getStationLines call; a failure leaves it null so the next query
     * tries again.
     */
    private CityStationLineResponse cityStationLineResponse;

    /**
     * Sends the same map to both BI and chart reporting; the map holds only the common fields.
     */
    public static void report(String eventId, String typeCode, String errorCode) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        addCommonMsg(typeCode, errorCode, linkedHashMap);
        WalletReportUtil.reportBIEvent(eventId, linkedHashMap);
        WalletReportUtil.reportOperationEventForChart(eventId, linkedHashMap);
    }

    /**
     * The caller's map is changed in place: the common fields are added to it before it is
     * reported.
     */
    public static void reportLog(String eventId, String typeCode, String errorCode,
        LinkedHashMap<String, String> linkedHashMap) {
        addCommonMsg(typeCode, errorCode, linkedHashMap);
        WalletReportUtil.reportBIEvent(eventId, linkedHashMap);
        WalletReportUtil.reportOperationEventForChart(eventId, linkedHashMap);
    }

    /**
     * 添加公共的上报字段
     *
     * @param typeCode  总调用结果
     * @param errorCode 错误码
     * @param hashMap   公共的上报字段
     */
    private static void addCommonMsg(String typeCode, String errorCode, LinkedHashMap<String, String> hashMap) {
        // tripId is read from SharedPreferences on each report, so reports sent after
        // clearTripInfo carry an empty trip id.
        hashMap.put("result", typeCode);
        hashMap.put("resultCode", errorCode);
        hashMap.put("cityCode", cityCode);
        hashMap.put("tripId", INSTANCE.getTripFromSP());
    }

    /**
     * 创建获取地铁到站提醒所需的json数据
     *
     * @param cfg       配置文件
     * @param operation 操作类型
     * @param start     乘车起点站名
     * @param end       乘车终点站名
     * @param trip      乘车单 Id
     * @return 返回业务平台的 json 数据
     */
    private String createMetroArrivalNotificationData(MetroArrivalNotificationCfg cfg, String operation, String start,
        String end, String trip) {
        // JSONObject.put with a null value removes the key, so a null start or end station is left
        // out of the payload rather than sent as null.
        JSONObject object = new JSONObject();
        try {
            object.put("projectId", cfg.getProjectId());
            object.put("appId", cfg.getAppId());
            object.put("pkgName", cfg.getPkgName());
            object.put("operation", operation);
            object.put("type", "ARRIVAL");
            object.put("startStationName", start);
            object.put("endStationName", end);
            object.put("tripId", trip);
            object.put("action", "com.huawei.wallet.transcard.action.ARRIVAL_STATION_SERVICE");
        } catch (JSONException e) {
            LogC.error(TAG, "createMetroArrivalNotificationData...json exception");
        }
        return object.toString();
    }

    private String generateTimeStamp() {
        // The trip id is the current epoch time in milliseconds as a decimal string;
        // lastTripIsFinish parses it back to measure the trip's age.
        long nowTime = System.currentTimeMillis();
        return String.valueOf(nowTime);
    }

    /**
     * 获取存储当次地铁乘车信息的 SharedPreferences 对象。
     *
     * @return SharedPreferences
     */
    private SharedPreferences getSharedPreferences() {
        // Opened lazily on first use and then reused for every read and write of trip and history
        // data.
        if (mSharedPreferences == null) {
            mSharedPreferences = mContext.getSharedPreferences(METRO_ARRIVAL_SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    /**
     * 判断当前所在城市是否在同步过来的地铁提醒配置文件所支持的城市内。配置文件不存在时不支持。
     */
    private boolean isSupport() {
        if (metroArrivalNotificationCfg == null) {
            return false;
        }
        // Side effect: copies the located city into the static cityCode that every later report
        // includes.
        cityCode = positionInfo.getCityCode();
        List<String> cities = metroArrivalNotificationCfg.getCities();
        // An empty or missing city list means no city is supported. A null city code is supported
        // only if the list itself contains null.
        boolean isSupport = !ListUtils.isEmpty(cities) && cities.contains(cityCode);
        LogC.debug(TAG, "isSupport " + isSupport + " " + cityCode + " " + ListUtils.isEmpty(cities));
        if (!isSupport) {
            LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
            // cityCodeResult records whether the city list was empty, not the city itself. This
            // lets the two failure causes be told apart.
            hashMap.put("cityCodeResult", "" + ListUtils.isEmpty(cities));
            reportLog("Wallet_Metro_Arrival_Enter", "1", "100", hashMap);
        } else {
            LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
            hashMap.put("cityCodeResult", "" + ListUtils.isEmpty(cities));
            reportLog("Wallet_Metro_Arrival_Enter", "0", "", hashMap);
        }
        return isSupport;
    }

    /**
     * 向 Hms 到站服务发送开启或关闭到站提醒的请求，并根据返回结果做出对应的处理。
     *
     * @param operation 开启或者关闭，还是会话到期。
     * @param start     乘车起点站名
     * @param end       乘车终点站名
     * @param tripId    乘车 Id
     * @param resultCallBack  操作是否成功
     */
    private void metroArrivalNotification(final String operation, final String start, final String end,
        final String tripId, final WalletResultCallBack<Integer> resultCallBack) {
        int code;
        // Without a cached config there is nothing to build the request from, so the caller gets
        // code 10102 and no service call is made.
        if (metroArrivalNotificationCfg == null) {
            code = 10102;
            resultCallBack.onResult(code);
            return;
        }
        String data = createMetroArrivalNotificationData(metroArrivalNotificationCfg, operation, start, end, tripId);
        LocationServices.getLocationEnhanceService(mContext)
            .requestStationRecognition(data)
            .addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void result) {
                    LogC.info(TAG, "metroArrivalNotification.onSuccess");
                    // The caller is told of success before the follow-up work (saving the trip, IM
                    // message, timer), so the callback cannot assume that work has finished.
                    resultCallBack.onResult(METRO_ARRIVAL_NOTIFICATION_SUCCESS);
                    metroArrivalNotificationSuccess(operation, start, end, tripId);
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception ex) {
                    LogC.error(TAG, "metroArrivalNotification.onFailure " + ex.toString());
                    // An ApiException's status code is passed through unchanged. Any other
                    // exception becomes 99 and is the only failure reported here.
                    if (ex instanceof ApiException) {
                        int resultCode = ((ApiException) ex).getStatusCode();
                        resultCallBack.onResult(resultCode);
                    } else {
                        resultCallBack.onResult(METRO_ARRIVAL_NOTIFICATION_FAIL);
                        report("Wallet_Metro_Arrival_Remind_Close", "1", "99");
                    }
                }
            });
    }

    /**
     * 到站提醒开启和关闭成功后的处理。
     *
     * @param operation 当前是要开启还是关闭。
     * @param start     乘车起点站名
     * @param end       乘车终点站名
     * @param tripId    乘车 Id
     */
    private void metroArrivalNotificationSuccess(String operation, String start, String end, String tripId) {
        // Matched against the operation constants. Any value other than on or off, including
        // overtime_off, takes the timeout branch.
        if (TextUtils.equals(OPERATION_TYPE_ON, operation)) {
            saveTripInfo(start, end, tripId);
            // On start, the trip is saved before the timer is armed, so the timeout task's stop
            // call can read start, end and trip id back from preferences.
            doSendImMessage(MSG_TEMPLATEID_OPEN_REMIND, null);
            scheduleTimeOutRemind();
        } else if (TextUtils.equals(OPERATION_TYPE_OFF, operation)) {
            doSendImMessage(MSG_TEMPLATEID_CLOSE_REMIND, null);
            // A manual stop disarms the pending timeout so the timeout close does not run later
            // against a trip that has already ended.
            cancelTimeOutRemind();
        } else {
            doSendImMessage(MSG_TEMPLATEID_TIMEOUT_CLOSE_REMIND, null);
        }
    }

    /**
     * 获取同步配置文件。已有配置时直接返回本地缓存，获取失败时回调 null。
     */
    private void queryMetroArrivalCfg(final
        WalletResultCallBack<MetroArrivalNotificationCfg> resultCallBack) {
        // A cached config short-circuits the dictionary lookup. Only a non-empty JSON result is
        // cached, so after a miss the next call queries again.
        if (this.metroArrivalNotificationCfg != null) {
            LogC.error(TAG, "queryMetroArrivalCfg.metroArrivalNotificationCfg has valid");
            resultCallBack.onResult(this.metroArrivalNotificationCfg);
            return;
        }

        GetDicUtil.getDicDataWithCallback("transport_card_general_config", METRO_ARRIVAL_NOTIFICATION_CONFIG_KEY, new GetDicUtil.QueryDicCallback() {
            @Override
            public void onResult(String json) {
                LogC.info(TAG, "queryMetroArrivalCfg.callback " + TextUtils.isEmpty(json));
                if (TextUtils.isEmpty(json)) {
                    report("Wallet_Metro_Arrival_Enter", "1", "104");
                    // The callback still runs with null, so a waiting MultiCondition completes
                    // even when no config exists.
                    resultCallBack.onResult(null);
                    return;
                }
                metroArrivalNotificationCfg = new MetroArrivalNotificationCfg(json);
                resultCallBack.onResult(metroArrivalNotificationCfg);
            }
        });
    }

    /**
     * 上报超时关闭结果
     */
    private void reportTimeOutStopResult(int result) {
        LogC.info(TAG, "Time out result is " + result);
        // Only 99 is reported with type 1; every other code, including 0, is reported with type 0
        // and the code itself as the error code.
        if (result == METRO_ARRIVAL_NOTIFICATION_FAIL) {
            report("Wallet_Metro_Arrival_Remind_OverTime_Close", "1", result + "");
        } else {
            report("Wallet_Metro_Arrival_Remind_OverTime_Close", "0", result + "");
        }
    }

    /**
     * 存储当前乘车的基本信息。
     *
     * @param start  乘车起点站名
     * @param end    乘车终点站名
     * @param tripId 乘车 Id
     */
    private void saveTripInfo(String start, String end, String tripId) {
        // The three keys are written in one editor and applied together, so they are stored as a
        // set; apply writes asynchronously.
        getSharedPreferences().edit()
            .putString(SP_KEY_START_STATION, start)
            .putString(SP_KEY_END_STATION, end)
            .putString(SP_KEY_TRIP_ID, tripId)
            .apply();
    }

    /**
     * 开启定时器，到达配置的会话有效期（小时）后关闭当前到站提醒。
     */
    private void scheduleTimeOutRemind() {
        // Cancelling first keeps at most one timeout pending; a second start replaces the first
        // timer instead of stacking another.
        cancelTimeOutRemind();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                LogC.info(TAG, "scheduleTimeOutRemind start");
                // Runs on the Timer's background thread and stops the reminder with the
                // overtime_off operation, whose success sends the timeout IM message.
                stopMetroArrivalNotification(
                    OPERATION_TYPE_OVERTIME_OFF, MetroArrivalManager.this::reportTimeOutStopResult);
            }
        };
        // Relies on metroArrivalNotificationCfg being non-null; it is reached only from a
        // successful start, which needs the config.
        int period = metroArrivalNotificationCfg.getSessionValidityPeriod();
        // A period of zero or less falls back to 4 hours. The cast to long happens before
        // multiplying, so large periods do not overflow int: 2 hours gives 7,200,000 ms, and 1,000
        // hours gives 3,600,000,000 ms, which is above Integer.MAX_VALUE.
        long interval = (long) (period <= 0 ? 4 : period) * 3600_000;
        timeOutTimer = new Timer();
        timeOutTimer.schedule(timerTask, interval);
    }

    /**
     * 开启定位
     */
    private void startToLocate(final WalletResultCallBack<PositionInfo> resultCallBack) {
        WalletHmsLocationManager.getInstance()
            .requestLocation(mContext, TAG, true, new WalletLocationCallBack() {
                @Override
                public void onFail(int errorCode) {
                    LogC.info(TAG, "startToLocate...onFail");
                    int code = errorCode;
                    // On failure the current positionInfo is still returned, with whatever city
                    // and station it held before, so the caller's condition completes.
                    resultCallBack.onResult(positionInfo);
                    LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
                    hashMap.put("errorCode", "" + code);
                    reportLog("Wallet_Metro_Arrival_Enter", "1", "105", hashMap);
                }

                @Override
                public void onSuccess() {
                    LogC.info(TAG, "startToLocate...onSuccess");
                    // Only the city code is updated here. The station name comes from
                    // searchSubway, which also calls back for this path.
                    positionInfo.setCityCode(WalletHmsLocationManager.getInstance().getCityCode2());
                    searchSubway(resultCallBack);
                }
            });
    }

    private List<String> updateHistoryStation(List<String> addHistoryStationInfo) {
        List<String> station = getHistoryStationFromSP();
        // Each new entry is moved to the front, so the last item of the input ends up first. For
        // example, stored [A,B,C,D] plus [C,E] gives [C,A,B,D], then [E,C,A,B,D], which is cut to
        // [E,C,A,B].
        for (String info : addHistoryStationInfo) {
            station.remove(info);
            station.add(0, info);
        }
        // subList returns a view of the list; saveHistoryStation joins it right away.
        return station.size() > 4 ? station.subList(0, 4) : station;
    }

    private void vibrate(Context context, long mis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // getSystemService can return null for the vibrator service; in that case the vibration is
        // skipped and only logged.
        if (vibrator == null) {
            LogC.error(TAG, "vibrate. vib is null.");
            return;
        }
        vibrator.vibrate(mis);
    }

    /**
     * 取消定时关闭提醒
     */
    public void cancelTimeOutRemind() {
        LogC.info(TAG, "cancelTimeOutRemind");
        if (timeOutTimer != null) {
            LogC.info(TAG, "cancelTimeOutRemind.cancel");
            // A cancelled Timer cannot be reused, so the field is cleared and
            // scheduleTimeOutRemind creates a fresh one.
            timeOutTimer.cancel();
            timeOutTimer = null;
        }
    }

    /**
     * 判断配置文件 和 定位 是否完成
     */
    public void checkConfigurationAndLocation(final Consumer<Boolean> resultCallBack) {
        LogC.info(TAG, "handleQuerySupportMetroArrivalResult.start");
        // Runs once both flags are completed; isSupport then reads the cached config and the city
        // code that the two branches below fill in.
        MultiCondition.Callback callback = new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                resultCallBack.accept(isSupport());
            }
        };
        final MultiCondition multiCondition = new MultiCondition(
            CONDITION_FLAG_METRO_ARRIVAL_CONFIG | CONDITION_FLAG_POSITION_INFO, callback);

        // Both branches below complete their flag on every path shown, including a null config or
        // a failed location, so onComplete is not left waiting on those outcomes.
        queryMetroArrivalCfg(new WalletResultCallBack<MetroArrivalNotificationCfg>() {
            @Override
            public void onResult(MetroArrivalNotificationCfg result) {
                LogC.info(TAG, "checkConfigurationAndLocation.queryMetroArrivalCfg "
                    + (result == null));
                multiCondition.completeTask(CONDITION_FLAG_METRO_ARRIVAL_CONFIG);
            }
        });
        startToLocate(new WalletResultCallBack<PositionInfo>() {
            @Override
            public void onResult(PositionInfo result) {
                LogC.debug(TAG, "checkConfigurationAndLocation.startToLocate "
                    + result.getCityCode());
                multiCondition.completeTask(CONDITION_FLAG_POSITION_INFO);
            }
        });
    }

    /**
     * 清除历史使用站点
     */
    public void clearHistoryStation() {
        // An empty string is read back by getHistoryStationFromSP as an empty list.
        getSharedPreferences().edit()
            .putString(SP_KEY_HISTORY_STATION, "")
            .apply();
    }

    /**
     * 清除当次乘车信息。
     */
    public void clearTripInfo() {
        // Empty strings make stopMetroArrivalNotification fail with 99, make lastTripIsFinish
        // return true, and make queryHistoryStationInfo answer an empty name.
        saveTripInfo("", "", "");
    }

    /**
     * 发送IM消息
     */
    public void doSendImMessage(String templateId, String stationName) {
        SendTransportationImRequest request = new SendTransportationImRequest();
        request.setImTemplateId(templateId);
        // The request carries the CPLC read from the secure element manager.
        request.setCplc(ESEInfoManager.getInstance(BaseCommonContext.getContext()).queryCplc());
        LogC.info(TAG, "doSendImMessage.station " + TextUtils.isEmpty(stationName));
        // With an empty station name no data payload is attached; only the arrival template sends
        // a station here.
        if (!TextUtils.isEmpty(stationName)) {
            JSONObject object = new JSONObject();
            try {
                object.put("stationName", stationName);
            } catch (JSONException e) {
                LogC.error(TAG, "createMetroArrivalNotificationData...json exception");
            }
            request.setData(object.toString());
        }
        // Sent asynchronously with a null callback, so the caller never learns whether the message
        // was delivered.
        BusCardNotificationUtil.sendImMessageAsync(request, null);
    }

    public void doSendLockMessage(String contentText) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context
                .NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(mContext);
        // The channel is created on every call. Creating a channel whose id already exists does
        // not change that channel's importance once it has been created.
        NotificationChannel channel = new NotificationChannel(WALLET_METRO_REMIND_LOCK,
            NotificationManageUtil.getChannelName(mContext, WALLET_METRO_REMIND_LOCK),
            NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channel);
        builder.setChannelId(WALLET_METRO_REMIND_LOCK);
        String uri = "#scheme/wallet://com.huawei.wallet/openwallet?action=com.huawei.wallet.transit.action"
            + ".METRO_REMIND";
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        // The same id serves as the PendingIntent request code and the notification id. Each call
        // therefore updates the existing pending intent and replaces the shown notification
        // instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getActivity(
            mContext, WALLET_METRO_REMIND_LOCK_ID, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentTitle(mContext.getString(R.string.transportation_metro_arrival_title))
            .setContentText(contentText)
            .setAutoCancel(false)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.huaweipay_apk_icon);
        Notification notification = builder.build();
        notificationManager.notify(WALLET_METRO_REMIND_LOCK_ID, notification);
    }

    /**
     * 进入到站提醒页面，并关闭当前页面。
     *
     * @param activity 当前页面
     */
    public void entranceToMetroArrivalNotification(Activity activity) {
        Intent intent = new SafeIntent(new Intent(activity, MetroArrivalInvokeActivity.class));
        // NEW_TASK lets the start succeed from any activity context. The current activity is
        // finished only after the start has been requested.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartTransActivityUtil.safeStartActivity(activity, intent);
        activity.finish();
    }

    /**
     * 结束行程。
     */
    public void finishTravel(String stationName) {
        if (arrivalCallback != null) {
            // Passes the arrived station to the registered consumer, then vibrates for 200 ms
            // whether or not a consumer is set.
            arrivalCallback.accept(stationName);
        }
        vibrate(mContext, 200);
    }

    /**
     * 获取乘车信息中的终点站名
     */
    public String getEndStationFromSP() {
        return getSharedPreferences().getString(SP_KEY_END_STATION, "");
    }

    public List<String> getHistoryStationFromSP() {
        List<String> list = new ArrayList<>();
        // History is stored as one string joined with "|". A station name containing "|" would be
        // split into separate entries when read back.
        String history = getSharedPreferences().getString(SP_KEY_HISTORY_STATION, "");
        if (StringUtil.isEmpty(history, true)) {
            return list;
        }
        String[] history1 = history.split("\\|");
        // Returns a fresh ArrayList, not the fixed-size Arrays.asList view, so
        // updateHistoryStation can remove and insert entries.
        list.addAll(Arrays.asList(history1));
        return list;
    }

    public PositionInfo getPositionInfo() {
        return positionInfo;
    }

    /**
     * 获取乘车信息中的起点站名
     */
    public String getStartStationFromSP() {
        return getSharedPreferences().getString(SP_KEY_START_STATION, "");
    }

    /**
     * 获取当前生成的乘车唯一标识
     */
    public String getTripFromSP() {
        return getSharedPreferences().getString(SP_KEY_TRIP_ID, "");
    }

    /**
     * 判断当前乘车信息是否过期
     */
    public boolean lastTripIsFinish() {
        String tripId = getSharedPreferences().getString(SP_KEY_TRIP_ID, "");

        // With no stored trip or no cached config, the trip counts as finished.
        if (StringUtil.isEmpty(tripId, true) || metroArrivalNotificationCfg == null) {
            return true;
        }

        String nowStamp = String.valueOf(System.currentTimeMillis());
        int num = metroArrivalNotificationCfg.getSessionValidityPeriod();
        // Same fallback as the timer: a session of zero or less means 4 hours, or 14,400,000 ms.
        int sd = num <= 0 ? 4 : num;
        long session = sd * 3600_000L;
        long nowFirst = StringUtil.parseLong(nowStamp);
        long cardFirst = StringUtil.parseLong(tripId);
        // The trip id holds its start time in milliseconds. With trip id 1,000,000 and now
        // 15,400,000, the difference is 14,400,000, which is at least a 4-hour session, so the
        // trip is finished.
        boolean isFinish = nowFirst - cardFirst >= session;
        LogC.error(TAG, "lastTripIsFinish " + isFinish);
        return isFinish;
    }

    /**
     * 获取城市所有地铁站点的接口。成功后在本地缓存一份，失败时回调空的 CityStationLineResponse。
     *
     * @param lastCity         城市三字码
     * @param resultCallBack 回调函数。数据类型是 CityStationLineResponse。
     */
    public void queryCityStationLines(String lastCity, final WalletResultCallBack<CityStationLineResponse> resultCallBack) {
        // Once a response is cached it is returned for every later call, and the lastCity argument
        // is not consulted.
        if (cityStationLineResponse != null) {
            LogC.error(TAG, "queryCityStationLines cityStationLineResponse is null");
            resultCallBack.onResult(cityStationLineResponse);
            return;
        }
        LocationServices.getLocationEnhanceService(mContext)
            .getStationLines(lastCity, STATION_TYPE)
            .addOnSuccessListener(new OnSuccessListener<CityStationLineResponse>() {
                @Override
                public void onSuccess(CityStationLineResponse response) {
                    LogC.info(TAG, "queryCityStationLines.onSuccess");
                    cityStationLineResponse = response;
                    resultCallBack.onResult(response);
                    report("Wallet_Metro_Arrival_Metro_Result", "0", "");
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception ex) {
                    LogC.error(TAG, "queryCityStationLines.onFailure " + ex.toString());
                    // Failure returns a new, empty response that is not cached, so callers always
                    // get a non-null object.
                    resultCallBack.onResult(new CityStationLineResponse());
                    report("Wallet_Metro_Arrival_Metro_Result", "1", "102");
                }
            });
    }

    /**
     * 获取当次乘车历史站点中最后一站的站名
     *
     * @param resultCallBack 站名回调
     */
    public void queryHistoryStationInfo(final Consumer<String> resultCallBack) {
        String trip = getSharedPreferences().getString(SP_KEY_TRIP_ID, "");
        // Without a stored trip id there is nothing to query, so the consumer gets an empty string
        // at once.
        if (TextUtils.isEmpty(trip)) {
            resultCallBack.accept("");
            return;
        }
        LocationEnhanceService locationEnhanceService = LocationServices.getLocationEnhanceService(mContext);
        locationEnhanceService.getHistoryStationInfo(trip)
            .addOnSuccessListener(historyStationInfoResponse -> {
                List<HistoryStationBean> cardList = historyStationInfoResponse.getHistoryStationInfo();
                LogC.info(TAG, "queryHistoryStationInfo.onSuccess " + cardList.size());
                if (!ListUtils.isEmpty(cardList)) {
                    // The last entry of the history list is taken as the final station.
                    String endStation = cardList.get(cardList.size() - 1).getStationName();
                    resultCallBack.accept(endStation);
                } else {
                    // An empty history reports code 104 but does not call the consumer. The
                    // failure listener below also does not call it.
                    report("Wallet_Metro_Arrival_Metro_Result", "1", "104");
                }
            });
        locationEnhanceService.getHistoryStationInfo(trip)
            .addOnFailureListener(e -> {
                LogC.error(TAG, "queryHistoryStationInfo.onFailure " + e.toString());
                report("Wallet_Metro_Arrival_Metro_Result", "1", "103");
            });
    }

    public List<String> saveHistoryStation(List<String> stationList) {
        // An empty or null input leaves the stored history untouched and returns a new empty list.
        if (ListUtils.isEmpty(stationList)) {
            return new ArrayList<>();
        }
        List<String> list = updateHistoryStation(stationList);
        // Stored as one "|"-joined string of at most four names, most recent first.
        String join = String.join("|", list);
        getSharedPreferences().edit()
            .putString(SP_KEY_HISTORY_STATION, join)
            .apply();
        return list;
    }

    /**
     * 定位结束后搜索最近的地铁站点。没有找到时也回调，并会有埋点记录。
     *
     * @param resultCallBack 上报最近的站点名和当前城市
     */
    public void searchSubway(final WalletResultCallBack<PositionInfo> resultCallBack) {
        // Uses the coordinates held by the location manager, which are fresh only after a
        // successful locate such as the one that calls this.
        double latitude = WalletHmsLocationManager.getInstance().getLatitude();
        double longitude = WalletHmsLocationManager.getInstance().getLongitude();

        NearbySearchRequest nearbySearchRequest = new NearbySearchRequest(latitude, longitude);
        nearbySearchRequest.setPoiType("SUBWAY");
        nearbySearchRequest.setRadius(POI_SEARCH_RADIUS);
        SiteManager.getInstance().searchNearbyAsync(TAG, nearbySearchRequest, new NearbySearchCallBack() {
            @Override
            public void onSuccess(NearbySearchResponse response) {
                LogC.info(TAG, "searchSubway.onSuccess");

                List<Site> mSiteList = response.getSiteList();

                if (ListUtils.isEmpty(mSiteList)) {
                    LogC.error(TAG, "searchSubway.has no subway");
                    report("Wallet_Metro_Arrival_Metro_Result", "1", "101");
                    // No station near here, so an earlier search's station is not passed on.
                    positionInfo.setStationName(null);
                    resultCallBack.onResult(positionInfo);
                    return;
                }

                // The first site in the response becomes the station name; the search is limited
                // to subway POIs within 1,000 m.
                Site site = mSiteList.get(0);
                positionInfo.setStationName(site.getName());
                resultCallBack.onResult(positionInfo);
            }

            @Override
            public void onFailed() {
                LogC.error(TAG, "searchSubway.onFailed");
                // Search failure still calls back so the waiting condition completes, as does the
                // empty-result branch above.
                resultCallBack.onResult(positionInfo);
                report("Wallet_Metro_Arrival_Metro_Result", "1", "100");
            }
        });
    }

    public void setArrivalCallback(Consumer<String> arrivalCallback) {
        this.arrivalCallback = arrivalCallback;
    }

    /**
     * 开启地铁到站提醒
     */
    public void startMetroArrivalNotification(String start, String end, final WalletResultCallBack<Integer> resultCallBack) {
        // A fresh timestamp becomes the trip id, so each start begins a new trip whose age
        // lastTripIsFinish can measure.
        metroArrivalNotification(OPERATION_TYPE_ON, start, end, generateTimeStamp(), resultCallBack);
    }

    /**
     * 关闭地铁到站提醒
     */
    public void stopMetroArrivalNotification(String operation, final WalletResultCallBack<Integer> resultCallBack) {
        String start = getSharedPreferences().getString(SP_KEY_START_STATION, "");
        String end = getSharedPreferences().getString(SP_KEY_END_STATION, "");
        String tripId = getSharedPreferences().getString(SP_KEY_TRIP_ID, "");

        // All three stored values must be present. A trip that was never started or was already
        // cleared fails with 99 before any service call.
        if (StringUtil.isAnyEmpty(true, start, end, tripId)) {
            LogC.error(TAG, "stopMetroArrivalNotification failed "
                + StringUtil.isEmpty(start, true)
                + StringUtil.isEmpty(end, true)
                + StringUtil.isEmpty(tripId, true));
            LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
            // Each field records whether that stored value was empty, so the report shows which
            // one was missing.
            hashMap.put("StartStation", "" + TextUtils.isEmpty(getStartStationFromSP()));
            hashMap.put("EndStation", "" + TextUtils.isEmpty(getEndStationFromSP()));
            hashMap.put("TripId", "" + TextUtils.isEmpty(getTripFromSP()));
            reportLog("Wallet_Metro_Arrival_Remind_Close", "1", "99",
                hashMap);
            int code = METRO_ARRIVAL_NOTIFICATION_FAIL;
            resultCallBack.onResult(code);
            return;
        }

        // The request uses the values already read into locals, so clearing the stored trip right
        // after does not change what is sent; the clear does not wait for the result.
        metroArrivalNotification(operation, start, end, tripId, resultCallBack);
        clearTripInfo();
    }

    /**
     * A mutable holder for the city code and nearest station name. The manager keeps one shared
     * instance and updates it on each locate and search.
     */
    public static class PositionInfo {
        public String cityCode;

        public String stationName;

        public String getCityCode() {
            return cityCode;
        }

        public String getStationName2() {
            return stationName;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }
    }
}
