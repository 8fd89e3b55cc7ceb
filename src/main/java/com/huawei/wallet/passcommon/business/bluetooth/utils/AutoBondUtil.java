/*
 * Helpers for automatic BLE bonding of car keys. They decide whether a pass supports auto bonding,
 * check location permissions, and track bond failures per device. recordAutoBondFailure and
 * recordBondSuccess write a failure count and a last-failure time into UserCenterPreferences, both
 * keyed by the device MAC address; shouldSuspendAutoBond reads the same two keys to decide whether
 * to hold off. Each record call also posts a success or failure notification.
 */
package com.huawei.wallet.passcommon.business.bluetooth.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.util.MacAddressUtil;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.btsdk.model.DeviceInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.util.BleAgentUtil;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.utils.BaseLibUtil;

public class AutoBondUtil {

    public static final long FAILURE_RETRY_DELAY_MS = 5000;

    private static final String TAG = "AutoBondUtil";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms: shouldSuspendAutoBond suspends bonding for this long
     * after the last recorded failure.
     */
    private static final long FAILURE_SUSPEND_MS = 24 * 60 * 60 * 1000;

    /**
     * The count written when recordAutoBondFailure is told to jump straight to the maximum; the
     * threshold checks compare against 5, the same value.
     */
    private static final int MAX_FAILURE_COUNT = 5;

    /**
     * The raw MAC address is appended to both prefixes, giving each device its own count key and
     * its own timestamp key.
     */
    private static final String KEY_FAILURE_COUNT_PREFIX = "auto_bond_failure_count_";

    private static final String KEY_FAILURE_TIME_PREFIX = "auto_bond_failure_time_";

    /**
     * Success and failure use different ids, so a new notification replaces only the earlier one
     * of the same kind.
     */
    private static final int NOTIFICATON_ID_SUCCESS = 1;

    private static final int NOTIFICATON_ID_FAILURE = 2;

    private static final String ONE_CARD_PASS_ACTIVITY = "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity";

    private static final String THIRD_INVOKE_ACTIVITY = "com.huawei.wallet.ui.balance.ThirdInvokeActivity";

    /**
     * From Android Q on, fine, coarse and background location must all be granted and GPS must be
     * on. Below Q, fine location plus GPS is enough. A missing context counts as no permission.
     */
    public static boolean checkLocationPermission() {
        Context context = BaseCommonContext.getContext();
        if (context == null) {
            LogC.error(TAG, "checkLocationPermission context is null");
            return false;
        }
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            result = (BaseLibUtil.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                    && BaseLibUtil.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                    && BaseLibUtil.hasPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION")
                    && WalletLocationUtil.isGpsEnabled());
        } else {
            result = (BaseLibUtil.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                    && WalletLocationUtil.isGpsEnabled());
        }
        LogC.info(TAG, "checkLocationPermission result: " + result);
        return result;
    }

    @NonNull
    private static SafeIntent getJumpToOneCardIntent(Context context, BleCarKeyInfo bleCarKeyInfo) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), THIRD_INVOKE_ACTIVITY));
        intent.setAction(ONE_CARD_PASS_ACTIVITY);
        intent.setPackage(context.getPackageName());
        intent.putExtra("cardType", "14");
        intent.putExtra("passTypeId", "hwpass.stdcarkey.std");
        intent.putExtra("passId", bleCarKeyInfo.getChallenge());
        intent.putExtra("productId", bleCarKeyInfo.getChallenge());
        return new SafeIntent(intent);
    }

    /**
     * All checks must pass, in order: senseless car key support, an isSupportAutoBond flag equal
     * to exactly "true", and an installed app version at least the required one. A missing or
     * non-numeric required version (null, "abc") makes parseInt throw, so the result is false.
     * Example: required "120" with installed 119 gives false; installed 120 gives true.
     */
    public static boolean isSupportAutoBond(
            @NonNull Context context, @NonNull ReserveInfo reserveInfo, String cardType, String passTypeId) {
        if (!CarKeyUtil.isCarKeySupportSenseless(cardType, passTypeId)) {
            LogC.info(TAG, "isSupportAutoBond ble not supported");
            return false;
        }
        if (!"true".equals(reserveInfo.getIsSupportAutoBond())) {
            LogC.info(TAG, "isSupportAutoBond not supported");
            return false;
        }

        String supportAutoBondVersionCode = reserveInfo.getSupportAutoBondVersionCode();
        int versionCode;
        try {
            versionCode = Integer.parseInt(supportAutoBondVersionCode);
        } catch (NumberFormatException e) {
            LogC.error(TAG, "isSupportAutoBond failed to parse version code: " + supportAutoBondVersionCode);
            return false;
        }

        if (PackageUtil.getVersionCode(context) < versionCode) {
            LogC.info(TAG, "isSupportAutoBond wallet version is low");
            return false;
        }

        LogC.info(TAG, "isSupportAutoBond supported");
        return true;
    }

    @HAInstrumented
    private static void postBondFailureNotification(Context context, BleCarKeyInfo bleCarKeyInfo) {
        LogC.info(TAG, "postBondFailureNotification enter");
        NotificationChannel notificationChannel = new NotificationChannel(
                "hw_wallet_message_service",
                NotificationManageUtil.getChannelName(context, "hw_wallet_message_service"),
                NotificationManager.IMPORTANCE_HIGH);
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            return;
        }
        notificationManager.createNotificationChannel(notificationChannel);

        SafeIntent intent = getJumpToOneCardIntent(context, bleCarKeyInfo);
        NotificationInstrumentation.handleIntentByGetActivity(context, NOTIFICATON_ID_FAILURE, intent, 67108864);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATON_ID_FAILURE, intent, 67108864);
        NotificationInstrumentation.handlePendingIntentByGetActivity(
                pendingIntent, context, NOTIFICATON_ID_FAILURE, intent, 67108864);
        if (pendingIntent == null) {
            return;
        }
        Notification notification = new Notification.Builder(context, "hw_wallet_message_service")
                .setSmallIcon(com.huawei.base.R.drawable.huaweipay_apk_icon)
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.ble_bond_notification_title))
                .setContentText(
                        context.getString(R.string.ble_bond_failure_notification_content, bleCarKeyInfo.getKeyOwner()))
                .setContentIntent(pendingIntent)
                .build();
        notificationManager.notify(NOTIFICATON_ID_FAILURE, notification);
        NotificationInstrumentation.onNotifyEvent(notificationManager, NOTIFICATON_ID_FAILURE, notification);
    }

    @HAInstrumented
    private static void postBondSuccessNotification(Context context, BleCarKeyInfo bleCarKeyInfo) {
        LogC.info(TAG, "postBondSuccessNotification enter");
        NotificationChannel notificationChannel = new NotificationChannel(
                "hw_wallet_message_service",
                NotificationManageUtil.getChannelName(context, "hw_wallet_message_service"),
                NotificationManager.IMPORTANCE_HIGH);
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            return;
        }
        notificationManager.createNotificationChannel(notificationChannel);

        // Unlike the failure notification, the content intent here is built from an empty Intent
        // with no target.
        Intent intent = new Intent();
        NotificationInstrumentation.handleIntentByGetActivity(context, NOTIFICATON_ID_SUCCESS, intent, 67108864);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATON_ID_SUCCESS, intent, 67108864);
        NotificationInstrumentation.handlePendingIntentByGetActivity(
                pendingIntent, context, NOTIFICATON_ID_SUCCESS, intent, 67108864);
        if (pendingIntent == null) {
            return;
        }
        Notification notification = new Notification.Builder(context, "hw_wallet_message_service")
                .setSmallIcon(com.huawei.base.R.drawable.huaweipay_apk_icon)
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.ble_bond_notification_title))
                .setContentText(
                        context.getString(R.string.ble_bond_success_notification_content, bleCarKeyInfo.getKeyOwner()))
                .setContentIntent(pendingIntent)
                .build();
        notificationManager.notify(NOTIFICATON_ID_SUCCESS, notification);
        NotificationInstrumentation.onNotifyEvent(notificationManager, NOTIFICATON_ID_SUCCESS, notification);
    }

    /**
     * Records a failed bond attempt for the car key's device.
     *
     * @param bleCarKeyInfo BleCarKeyInfo
     * @param reachMaxCount whether to set the failure count straight to the maximum
     */
    public static void recordAutoBondFailure(BleCarKeyInfo bleCarKeyInfo, boolean reachMaxCount) {
        Context context = BaseCommonContext.getContext();
        if (context == null) {
            LogC.error(TAG, "recordAutoBondFailure context is null");
            return;
        }
        DeviceInfo deviceInfo = bleCarKeyInfo.getDeviceInfo();
        if (deviceInfo == null) {
            LogC.error(TAG, "recordAutoBondFailure deviceInfo is null");
            return;
        }
        String macAddress = deviceInfo.getMacAddress();
        LogC.info(TAG, "recordAutoBondFailure macAddress = " + MacAddressUtil.maskMacAddress(macAddress));
        BaseSharedPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
        String formatMacAddress = macAddress;
        String keyCount = KEY_FAILURE_COUNT_PREFIX + formatMacAddress;
        // Example: a stored count of 3 becomes 4; with nothing stored, getInt returns 0, so the
        // count becomes 1.
        int failureCount = reachMaxCount ? MAX_FAILURE_COUNT : userCenterPreferences.getInt(keyCount, 0) + 1;
        userCenterPreferences.putInt(keyCount, failureCount);
        String keyTime = KEY_FAILURE_TIME_PREFIX + formatMacAddress;
        long currentTimeMillis = System.currentTimeMillis();
        // This timestamp starts the 24-hour window in which shouldSuspendAutoBond returns true.
        userCenterPreferences.putLong(keyTime, currentTimeMillis);
        String logMsg = "recordAutoBondFailure, current failure count = " + failureCount
                + ", timestamp = " + currentTimeMillis;
        LogC.info(TAG, logMsg);
        BleCarKeyHianalyticsUtil.onReportForVoc(
                bleCarKeyInfo, "2416", "|" + logMsg + ", macAddress: " + CarKeyUtil.maskMacAddress(formatMacAddress),
                false);
        // From here on, shouldSuspendAutoBond returns true no matter how much time has passed,
        // until recordBondSuccess resets the count.
        if (failureCount >= 5) {
            BleAgentUtil.stopBleAgentScan(formatMacAddress);
        }
        postBondFailureNotification(context, bleCarKeyInfo);
    }

    /**
     * Clears the stored bond failures for the car key's device.
     *
     * @param bleCarKeyInfo BleCarKeyInfo
     */
    public static void recordBondSuccess(BleCarKeyInfo bleCarKeyInfo) {
        Context context = BaseCommonContext.getContext();
        if (context == null) {
            LogC.error(TAG, "recordBondSuccess context is null");
            return;
        }
        DeviceInfo deviceInfo = bleCarKeyInfo.getDeviceInfo();
        if (deviceInfo == null) {
            LogC.error(TAG, "recordBondSuccess deviceInfo is null");
            return;
        }
        String macAddress = deviceInfo.getMacAddress();
        LogC.info(TAG, "recordBondSuccess macAddress = " + MacAddressUtil.maskMacAddress(macAddress));
        BaseSharedPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
        userCenterPreferences.putInt(KEY_FAILURE_COUNT_PREFIX + macAddress, 0);
        userCenterPreferences.putLong(KEY_FAILURE_TIME_PREFIX + macAddress, 0L);
        LogC.info(TAG, "recordBondSuccess done, isFromAutoBond = " + bleCarKeyInfo.isSharedKey());
        if (bleCarKeyInfo.isSharedKey()) {
            BleCarKeyHianalyticsUtil.onReportForVoc(
                    bleCarKeyInfo, "2416",
                    "|recordBondSuccess done, macAddress: " + CarKeyUtil.maskMacAddress(macAddress));
        }
        postBondSuccessNotification(context, bleCarKeyInfo);
    }

    /**
     * Whether auto bonding should be paused for the device after repeated or recent failures.
     *
     * @param macAddress String
     * @return boolean
     */
    public static boolean shouldSuspendAutoBond(String macAddress) {
        Context context = BaseCommonContext.getContext();
        if (context == null) {
            LogC.error(TAG, "shouldSuspendAutoBond context is null");
            return true;
        }
        LogC.info(TAG, "shouldSuspendAutoBond macAddress: " + MacAddressUtil.maskMacAddress(macAddress));
        BaseSharedPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
        int failureCount = userCenterPreferences.getInt(KEY_FAILURE_COUNT_PREFIX + macAddress, 0);
        if (failureCount >= 5) {
            LogC.error(TAG, "shouldSuspendAutoBond reached max failure count");
            return true;
        }

        long lastFailureTimestamp = userCenterPreferences.getLong(KEY_FAILURE_TIME_PREFIX + macAddress, 0L);
        LogC.info(TAG, "shouldSuspendAutoBond lastFailureTimestamp: " + lastFailureTimestamp);
        boolean result = (System.currentTimeMillis() - lastFailureTimestamp) < FAILURE_SUSPEND_MS;
        LogC.info(TAG, "shouldSuspendAutoBond suspend: " + result);
        return result;
    }
}
