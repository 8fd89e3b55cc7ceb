/*
 * Handles start requests that carry a Bluetooth device address. It validates the intent extras,
 * throttles repeat requests, checks agreement and login, and looks the address up among the stored
 * BLE pass devices. A matched device is then bonded, connected, or has its target component
 * started as a foreground service, possibly after waking the screen and waiting. Steps are
 * reported through reportEvent, which also sends the device aid kept in passDeviceId from the
 * latest match. Every onStartCommand path returns 2, and startForegroundNotification runs before
 * any check.
 */
package com.huawei.nfc.carrera.ui.swipe.middle;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.MacAddressUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.btsdk.manager.control.BTDeviceManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.analytics.OperateReportSwitchUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.bluetooth.WalletBleManager;
import com.huawei.wallet.passcommon.business.bluetooth.data.BleDevicePassDataUtil;
import com.huawei.wallet.passcommon.business.bluetooth.device.BleDevice;
import com.huawei.wallet.passcommon.business.bluetooth.utils.AutoBondUtil;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.report.StandardCardReportManager;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BleService extends Service {
    /**
     * Has the same value as the literal id that startForeground and cancel are given; those calls
     * do not read this constant.
     */
    public static final int NOTIFICATION_ID = 10001;
    public static final String TAG = "BleService";
    /**
     * Wall-clock millis of the last request that passed the throttle, kept per service instance.
     * Starting at 0, the first request's gap is far above 5 s, so it always passes.
     */
    public long lastReportTime = 0L;
    /**
     * Created in onCreate and used by needAwake to post the delayed start. It stays null when
     * onCreate returns early on a third-party phone.
     */
    public Handler mHandler;
    /**
     * Aid of the most recently matched device, reused by later reports. The timeout report is sent
     * before a new match, so it carries the previous request's aid or null.
     */
    public String passDeviceId;
    public static final String DEFAULT_PASS_TYPE_ID = "defaultpasstypeid";
    public static final String DEFAULT_AID = "defaultaid";
    /**
     * 5000 ms window checked by isReportTooFrequent.
     */
    public static final long REPORT_INTERVAL = TimeUnit.SECONDS.toMillis(5);
    public static final String MAC_ADDRESS_KEY = "macAddressKey";
    public static final String DEVICE_TYPE = "deviceType";
    public static final String DEVICE_NAME = "deviceName";
    public static final String TIMEOUT = "timeout";
    /**
     * Values of the deviceType extra. isValidParams requires a valid MAC for 0 and a non-empty
     * name for 1, and rejects any other value.
     */
    public static final int ADDRESS_TYPE_MAC = 0;
    public static final int ADDRESS_TYPE_NAME = 1;

    /**
     * Holds the extras read from the start intent. Only parseAgentInfo builds it, and only after
     * isValidParams accepts them.
     */
    public static class BleAgentInfo {
        public String deviceName;
        public int deviceType;
        public String macAddress;
        public boolean timeout;

        private BleAgentInfo() {
        }
    }

    /**
     * Returning null means clients can only start this service, never bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogC.info(TAG, " onBind", false);
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogC.info(TAG, "onCreate", false);
        // Third-party phones skip creating the handler and the BLE manager singleton.
        if (PhoneDeviceUtil.isThirdPartyPhone()) {
            LogC.info(TAG, "isThirdPartyPhone, return", false);
            return;
        }
        this.mHandler = new Handler();
        WalletBleManager.getInstance();
    }

    @Override
    @HAInstrumented
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        LogC.info(TAG, "onStartCommand.", false);
        // Runs before validation, so a start made through startForegroundService still reaches
        // startForeground even when the request is rejected right after.
        startForegroundNotification();
        BleAgentInfo info = parseAgentInfo(intent);
        if (info == null) {
            LogC.error(TAG, "Invalid Params in BleAgent intent: info == null", false);
            // 2 is Service.START_NOT_STICKY, so the system does not recreate the service for this
            // request after killing it.
            return 2;
        }
        // Lookup and most reports use this normalised form. The timeout report below still sends
        // the raw info.macAddress.
        String macAddr = MacAddressUtil.formatMacAddress(info.macAddress);
        if (StringUtil.isBlank(macAddr, true)) {
            LogC.error(TAG, "Invalid Params in BleAgent intent: macAddress is empty", false);
            return 2;
        }
        // Repeated wake-ups within the report interval are ignored unless they come from a timeout
        if (isReportTooFrequent() && !info.timeout) {
            LogC.warn(TAG, "The report is too frequent.");
            return 2;
        }
        // Runs for every request that gets this far, including timeout requests and ones that
        // later fail the login or device checks, so each of them restarts the 5 s window.
        updateLastReportTime();
        if (isNotLoggedInOrUnlicensed()) {
            LogC.info(TAG, "not agree license or not login", false);
            return 2;
        }
        LogC.info(TAG, "is timeout:" + info.timeout, false);
        // A timeout request is reported and forwarded to the main process with true, then
        // continues to the device lookup below.
        if (info.timeout) {
            reportEvent(DEFAULT_PASS_TYPE_ID, "1403", "0", "0", this.passDeviceId, info.macAddress);
            WalletBleManager.getInstance().awakeSyncToMain(true);
        }
        // With no stored devices nothing can match, so the main process is asked to sync with
        // false and the request ends.
        if (BleDevicePassDataUtil.getDevices().isEmpty()) {
            LogC.warn(TAG, "bleDevice is empty, start notify main process to sync.");
            WalletBleManager.getInstance().awakeSyncToMain(false);
            return 2;
        }
        BleDevice bleDevice = BleDevicePassDataUtil.findDevice(macAddr);
        if (bleDevice == null) {
            LogC.warn(TAG, "not match, device is null");
            return 2;
        }
        String passTypeId = bleDevice.getPassTypeId();
        String passTypeGroup = bleDevice.getPassTypeGroup();
        String bleTargetActivity = bleDevice.getTargetActivityName();
        String bleTargetPackage = bleDevice.getTargetPackageName();
        this.passDeviceId = bleDevice.getAid();
        String reportPassTypeId;
        // For this pass type id the source pass type id is reported and validated instead. The
        // original passTypeId still selects the connect branch and goes to needAwake and
        // startTargetService.
        if ("hwpass.stdcarkey.std".equals(passTypeId)) {
            reportPassTypeId = bleDevice.getSrcPassTypeId();
        } else {
            reportPassTypeId = passTypeId;
        }
        // Ends the request if the target activity, package, reported pass type id or group is
        // empty.
        if (!isTargetInfoValid(bleTargetActivity, bleTargetPackage, reportPassTypeId, passTypeGroup, macAddr)) {
            return 2;
        }
        reportEvent(reportPassTypeId, "1402", "0", "0", this.passDeviceId, macAddr);
        // Auto bond needs all five checks: the device's auto-pair flag, Bluetooth state 3 and bond
        // state 10 from BTDeviceManager, location permission, and no suspension for this address.
        // Otherwise the pass type id chooses between connecting and starting the target service.
        if (bleDevice.isAutoPair() && BTDeviceManager.getInstance().getBluetoothState() == 3 && BTDeviceManager.getBondState(macAddr) == 10 && AutoBondUtil.checkLocationPermission() && !AutoBondUtil.shouldSuspendAutoBond(macAddr)) {
            LogC.info(TAG, "target device supports auto bond", false);
            WalletBleManager.getInstance().createBondFromSdk(bleDevice, false, true);
            return 2;
        } else if ("hwpass.stdcarkey.std".equals(passTypeId)) {
            WalletBleManager.getInstance().connectDevice(bleDevice, false);
            return 2;
        } else {
            // False when the screen is on and the target package already has a running service,
            // or when a delayed start has been queued.
            if (!needAwake(bleTargetPackage, bleDevice.getMacAddress(), bleTargetActivity, passTypeId, passTypeGroup)) {
                LogC.info(TAG, "the target service is running, not need to startForegroundService", false);
                return 2;
            }
            startTargetService(bleDevice.getMacAddress(), bleTargetActivity, bleTargetPackage, passTypeId, passTypeGroup);
            return 2;
        }
    }

    /**
     * Importance 2 is NotificationManager.IMPORTANCE_LOW, with sound and vibration turned off. The
     * notification is posted through startForeground and then removed at once by
     * cancelNotification, so the service leaves the foreground right after entering it. If the
     * NotificationManager is unavailable, neither startForeground nor the cancel happens.
     */
    public final void startForegroundNotification() {
        Notification notification;
        String channelId = "hw_wallet_message_service";
        NotificationChannel notificationChannel = new NotificationChannel("hw_wallet_message_service", NotificationManageUtil.getChannelName(BaseCommonContext.getInstance().getContext(), "hw_wallet_message_service"), 2);
        notificationChannel.setSound(null, null);
        notificationChannel.enableVibration(false);
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        if (notificationManager == null) {
            return;
        }
        notificationManager.createNotificationChannel(notificationChannel);
        notification = new Notification.Builder(BaseCommonContext.getInstance().getContext(), channelId).setSmallIcon(com.huawei.base.R.drawable.huaweipay_apk_icon).setOnlyAlertOnce(true).setAutoCancel(true).setContentTitle(getString(R.string.ble_service_notification_title)).setContentText(getString(R.string.ble_service_notification_content)).build();
        LogC.info(TAG, "start adapterForeground", false);
        startForeground(10001, notification);
        cancelNotification();
    }

    /**
     * stopForeground(true) removes the notification as well. The explicit cancel of id 10001 then
     * clears it if it is still posted.
     */
    public final void cancelNotification() {
        stopForeground(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        if (notificationManager != null) {
            LogC.debug(TAG, "start cancel notification", false);
            notificationManager.cancel(10001);
        }
    }

    /**
     * Missing extras default to deviceType 0 (MAC) and timeout false. Returns null when
     * isValidParams rejects the values, and onStartCommand then ends the request.
     */
    public final BleAgentInfo parseAgentInfo(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        int deviceType = safeIntent.getIntExtra(DEVICE_TYPE, 0);
        String deviceName = safeIntent.getStringExtra(DEVICE_NAME);
        String macAddress = safeIntent.getStringExtra(MAC_ADDRESS_KEY);
        boolean timeout = safeIntent.getBooleanExtra(TIMEOUT, false);
        if (!isValidParams(deviceType, macAddress, deviceName)) {
            return null;
        }
        BleAgentInfo info = new BleAgentInfo();
        info.macAddress = macAddress;
        info.deviceType = deviceType;
        info.deviceName = deviceName;
        info.timeout = timeout;
        return info;
    }

    /**
     * Example: with lastReportTime 10000 and now 14000 the gap is 4000 ≤ 5000, so it is too
     * frequent. At now 16000 the gap is 6000, so it is not. A clock at or before lastReportTime
     * also gives false.
     */
    public final boolean isReportTooFrequent() {
        long nowInterval = System.currentTimeMillis();
        long lastTime = this.lastReportTime;
        return nowInterval > lastTime && nowInterval - lastTime <= REPORT_INTERVAL;
    }

    /**
     * Only type 0 checks the address. BluetoothAdapter.checkBluetoothAddress accepts only the
     * upper-case colon form, such as 00:11:22:AA:BB:CC. Type 1 needs only a name, so its address
     * is checked later, when onStartCommand finds it blank after formatting. Only the bad-MAC case
     * sends a report, with the default pass type id and aid.
     */
    public final boolean isValidParams(int deviceType, String macAddress, String deviceName) {
        if (deviceType != 0) {
            if (deviceType != 1) {
                LogC.error(TAG, "unknown addressType", false);
                return false;
            } else if (TextUtils.isEmpty(deviceName)) {
                LogC.error(TAG, "deviceName is illegal", false);
                return false;
            }
        } else if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            LogC.error(TAG, "macAddress is illegal", false);
            reportEvent(DEFAULT_PASS_TYPE_ID, "1401", "001", "-1", DEFAULT_AID, macAddress);
            return false;
        }
        return true;
    }

    public final void updateLastReportTime() {
        this.lastReportTime = System.currentTimeMillis();
    }

    /**
     * All four fields must be non-empty. On failure the 1404 report is sent with the given
     * passTypeId, which may itself be empty. macAddress is used only in that report.
     */
    public final boolean isTargetInfoValid(String bleTargetActivity, String bleTargetPackage, String passTypeId, String passTypeGroup, String macAddress) {
        if (TextUtils.isEmpty(bleTargetActivity) || TextUtils.isEmpty(bleTargetPackage) || TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(passTypeGroup)) {
            LogC.error(TAG, "bleTargetActivity and bleTargetPackage is empty", false);
            reportEvent(passTypeId, "1404", "001", "-1", this.passDeviceId, macAddress);
            return false;
        }
        return true;
    }

    /**
     * Agreement is checked first; a missing login also blocks the request.
     */
    public final boolean isNotLoggedInOrUnlicensed() {
        return !OperateReportSwitchUtil.isAcceptAgreement() || !AccountManager.getInstance().isLogin(this);
    }

    // With the screen off, the screen is woken and the target service is started after a delay
    public final boolean needAwake(final String bleTargetPackage, final String macAddress, final String bleTargetActivity, final String passTypeId, final String passTypeGroup) {
        // Screen on means start only if the target package has no running service. Otherwise the
        // screen is woken, a start is queued after 3000 ms, and false is returned.
        PowerManager powerManager = (PowerManager) getSystemService("power");
        if (powerManager != null) {
            if (powerManager.isScreenOn()) {
                LogC.debug(TAG, "isNeedAwake powerManager.isScreenOn()", false);
                return !isServiceRunning(this, bleTargetPackage);
            }
            // The start is posted on mHandler 3000 ms later. This path does not check whether the
            // target service is already running.
            KeyguardUtil.setScreenOn(this, TAG);
            LogC.debug(TAG, "isNeedAwake !powerManager.isScreenOn()", false);
            Handler handler = this.mHandler;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Uses the values captured when the runnable was posted, so a later request
                    // cannot change them.
                    BleService.this.startTargetService(macAddress, bleTargetActivity, bleTargetPackage, passTypeId, passTypeGroup);
                }
            };
            handler.postDelayed(runnable, 3000L);
            return false;
        }
        // Without a PowerManager the screen state is unknown, so the caller starts the target
        // service immediately.
        LogC.debug(TAG, "isNeedAwake powerManager == null", false);
        return true;
    }

    /**
     * Scans every running service the caller can see (limit Integer.MAX_VALUE) and matches on
     * package name only, so any service of that package counts. An empty package, a missing
     * ActivityManager or a SecurityException all give false, and needAwake then starts the
     * service.
     */
    public static boolean isServiceRunning(Context context, String targetPackage) {
        if (TextUtils.isEmpty(targetPackage)) {
            LogC.error(TAG, "packageName is empty", false);
            return false;
        }
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (activityManager == null) {
                return false;
            }
            List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo serviceInfo : services) {
                if (targetPackage.equals(serviceInfo.service.getPackageName())) {
                    LogC.info(TAG, "targetService is running", false);
                    return true;
                }
            }
            return false;
        } catch (SecurityException e) {
            LogC.error(TAG, "getSystemService has meet some exception", false);
            return false;
        }
    }

    /**
     * num must parse as an int; otherwise the event is dropped with a warning. The event id is the
     * scene id with subKey appended, giving Wallet_2520010 for "0" and Wallet_252001001 for "001".
     * The description text adds the masked address.
     */
    public final void reportEvent(String passTypeId, String num, String subKey, String errorCode, String passDeviceId, String address) {
        try {
            HianalyticsSceneInfo sceneInfo = buildSceneInfo("Wallet_252001", passTypeId);
            WhiteCardHianalyticsUtil.reportLogForVoc(sceneInfo, "Wallet_252001" + subKey, Integer.parseInt(num), num, WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get(num) + ". passTypeId=" + passTypeId + ", hideMac=" + MacAddressUtil.maskMacAddress(address), errorCode, passDeviceId);
        } catch (NumberFormatException e) {
            LogC.warn(TAG, "reportLogForVoc catch NumberFormatException");
        }
    }

    /**
     * If createSceneInfo returns null, a placeholder scene is returned without start time, pass
     * type id or group. On the normal path the group is always key_stdcar, whatever the device's
     * group is.
     */
    public final HianalyticsSceneInfo buildSceneInfo(String sceneId, String passTypeId) {
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo(sceneId, passTypeId, 20);
        if (sceneInfo == null) {
            return new HianalyticsSceneInfo("default_scene_id", "default_ event_id", "default_ issueId", 0);
        }
        sceneInfo.setStartTime(System.currentTimeMillis());
        sceneInfo.setPassTypeId(passTypeId);
        sceneInfo.setPassTypeGroup("key_stdcar");
        return sceneInfo;
    }

    /**
     * The component is built from the package and the class named by bleTargetActivity, but it is
     * launched with startForegroundService, not as an activity. The card-issue report is sent only
     * when card info is found. The 1499 report is sent after the attempt even if an exception was
     * caught.
     */
    public final void startTargetService(String macAddress, String bleTargetActivity, String bleTargetPackage, String passTypeId, String passTypeGroup) {
        LogC.debug(TAG, "bleTargetActivity: " + bleTargetActivity + ", bleTargetPackage: " + bleTargetPackage, false);
        SafeIntent newIntent = new SafeIntent(new Intent());
        newIntent.setComponent(new ComponentName(bleTargetPackage, bleTargetActivity));
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newIntent.putExtra(MAC_ADDRESS_KEY, macAddress);
        BaseCardInfo cardInfo = WalletTAProxy.queryCardInfo(this, passTypeId, passTypeGroup);
        if (cardInfo != null) {
            StandardCardReportManager.getInstance().reportCardIssueProcess(this, "view_id_standardcard_bleawake", "standard_card_awake_success", passTypeId, cardInfo.getIssuerId(), cardInfo.getProductId(), String.valueOf(cardInfo.getCardType()));
        }
        try {
            LogC.info(TAG, "startForegroundService success", false);
            getApplicationContext().startForegroundService(newIntent);
        } catch (ActivityNotFoundException e) {
            LogC.error(TAG, "startForegroundService ActivityNotFoundException.", false);
        } catch (SecurityException e1) {
            LogC.error(TAG, "startForegroundService SecurityException", false);
        }
        reportEvent(passTypeId, "1499", "0", "0", this.passDeviceId, macAddress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(TAG, "onDestroy", false);
    }
}
