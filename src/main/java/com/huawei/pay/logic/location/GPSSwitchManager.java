/*
 * Tracks whether the user has chosen to turn on location for the pay flow and for the wallet flow,
 * and opens the system location settings screen. A lazily built singleton keeps the application
 * context and one private SharedPreferences file, in which each flow's choice is stored as an int.
 * shouldShowGpsDialog combines the stored choice for the chosen flow with the live state of the
 * GPS and network providers. Every open or show method ends in startLocationSettings with
 * REQUEST_CODE_OPEN_GPS, so the calling activity receives the result under that code. The manual
 * flag and the third-party pay flag live only in memory and are not persisted.
 */
package com.huawei.pay.logic.location;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.provider.Settings;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

/**
 * GPSSwitchManager
 * 
 * 
 */
public class GPSSwitchManager {

    /**
     * TAG
     */
    public static final String TAG = "GPSSwitchManager";

    /***
     * REQUEST_CODE_OPEN_GPS
     */
    public static final int REQUEST_CODE_OPEN_GPS = 0x2920;

    /***
     * REQUEST_CODE_RESERVED
     */
    public static final int REQUEST_CODE_RESERVED = 0x2303;

    /***
     * PREFS_NAME
     */
    public static final String PREFS_NAME = "PayGPSSwitchManager";

    /***
     * SWITCH_ON
     */
    public static final int SWITCH_ON = 1;

    /***
     * SWITCH_OFF
     */
    public static final int SWITCH_OFF = -1;

    /***
     * SWITCH_DEFAULT
     */
    public static final int SWITCH_DEFAULT = 0;

    /***
     * instance
     */
    public static volatile GPSSwitchManager instance;

    /**
     * Monitor for the double-checked creation in getInstance; a zero-length array is a cheap
     * object to lock on.
     */
    public static final byte[] LOCK = new byte[0];

    /***
     * context
     */
    public Context context;

    /***
     * manualFlag
     */
    public boolean manualFlag = false;

    /***
     * syncLock
     */
    public final Object syncLock = new Object();

    /***
     * paySwitchKey
     */
    public String paySwitchKey = "pay_gps_switch_key";

    /***
     * walletSwitchKey
     */
    public String walletSwitchKey = "wallet_gps_switch_key";

    /***
     * SharedPreferences
     */
    public SharedPreferences preferences = null;

    /***
     * GPSSwitchManager
     * 
     * @param context Context
     */
    public GPSSwitchManager(Context context) {
        this.context = context;

        // Opened once per instance; because the singleton holds it, every caller reads and writes
        // the same two keys.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

    }

    /***
     * getInstance
     * 
     * @param context
     * @return context
     */
    public static GPSSwitchManager getInstance(Context context) {

        if (instance == null) {

            // The fallback context is needed only while no instance exists; once one is built, the
            // context argument is ignored.
            if (context == null) {
                context = PayCommonContext.getInstance().getContext();
            }

            // Double-checked locking: the outer test skips the lock on the common path, and the
            // inner test stops two threads that both saw null from building two instances. The
            // volatile field lets other threads see the finished object.
            synchronized (LOCK) 
            {

                if (instance == null) {
                    // The application context is kept rather than the caller's, so the singleton
                    // does not hold an activity alive. The first caller's context wins.
                    instance = new GPSSwitchManager(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /***
     * 返回值类型： 1 表示开关打开 -1 表示开关关闭 0 表示未设置开关
     * 
     * @return int
     */
    public int getPaySwitchValue() {
        // Yields SWITCH_DEFAULT (0) until a value is saved; saveSwitchState only ever writes 1 or
        // -1, so 0 means the user was never asked.
        return preferences.getInt(paySwitchKey, SWITCH_DEFAULT);
    }

    /***
     * 返回值类型： 1 表示开关打开 -1 表示开关关闭 0 表示未设置开关
     * 
     * @return int
     */
    public int getWalletSwitchValue() {
        return preferences.getInt(walletSwitchKey, SWITCH_DEFAULT);
    }

    /***
     * 标识当前是否在走手动开启GPS的流程中
     * 
     * @return true 在走手动开启GPS的流程中 false
     */
    public boolean isManualFlagSet() {
        return this.manualFlag;
    }

    /***
     * 判断当前是否已经开启了GPS服务
     * 
     * @param context context
     * @return true 开启了GPS服务 false
     */
    public boolean isLocationServiceEnabled(Context context) {

        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        // Either provider counts, so location from the network alone is enough to report the
        // service as enabled.
        boolean isGpsProviderEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProviderEnable = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGpsProviderEnable || isNetworkProviderEnable;

    }

    public boolean isGpsOpen(Context context) {
        return isLocationServiceEnabled(context);
    }

    /***
     * shouldShowGpsDialog 是否显示定位对话框
     * 
     * @param context Context
     * @param isPaySwithcoff isPaySwithcoff
     * @return true 显示 false 不显示
     */
    public boolean shouldShowGpsDialog(Context context, boolean isPaySwithcoff) {

        // 判断当前是否已经开启了GPS服务
        boolean hasServiceEnabled = isLocationServiceEnabled(context);

        // The flag picks which stored switch is checked. The dialog is shown only when that switch
        // is not SWITCH_ON and both providers are off. Example: pay switch -1, GPS off, network
        // off gives true; with the network on it gives false; with the pay switch at 1 it always
        // gives false.
        if (isPaySwithcoff) {
            // 支付终端
            // 判断当前支付 GPS switch 的值是否为打开状态
            if ((getPaySwitchValue() != SWITCH_ON) && !hasServiceEnabled) {
                return true;
            }

        } else {
            // 钱包终端

            // 判断当前钱包 GPS switch 的值是否为打开状态
            if ((getWalletSwitchValue() != SWITCH_ON) && !hasServiceEnabled) {
                return true;
            }

        }

        return false;
    }

    /***
     * openGPS
     * 
     * @param activity Activity
     */
    public void openLocationSettings(Activity activity) {
        startLocationSettings(activity, REQUEST_CODE_OPEN_GPS);
    }

    public void startLocationSettings(Activity activity, int requestCode) {
        try {
            Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The request code lets the activity match the settings screen's result in
            // onActivityResult.
            SafeStartActivityUtil.startActivityForResultPlain(activity, settingsIntent, requestCode);

        } catch (ActivityNotFoundException e) {
            // Failures are only logged, so the caller gets no result callback and no exception.
            LogC.logMetadata(TAG,
                " error: Settings.ACTION_LOCATION_SOURCE_SETTINGS ActivityNotFoundException",
                907118103,LogErrorConstant.buildErrorParams("GPSSwitchManager.openGPS","ActivityNotFoundException"), false);
        } catch (SecurityException e) {
            LogC.logMetadata(TAG, " error: Settings.ACTION_LOCATION_SOURCE_SETTINGS SecurityException",
                907118104,LogErrorConstant.buildErrorParams("GPSSwitchManager.openGPS","SecurityException"), false);
        }
    }

    /***
     * saveSwitchState
     * 
     * @param isSwichOn 是否开启了GPS选项 true 开启了 false 未开启
     * @param isPayTerminal 是否是支付终端 true 是 false 不是
     */
    public void saveSwitchState(boolean isSwichOn, boolean isPayTerminal) {

        int value;

        // Mapping false to -1 rather than 0 keeps a saved refusal apart from the unset default.
        if (isSwichOn) {
            value = SWITCH_ON;
        } else {
            value = SWITCH_OFF;
        }

        if (isPayTerminal) {
            savePaySwitch(value);
        } else {
            saveWalletSwitch(value);
        }
    }

    /***
     * 置是否手动打开GPS的标志
     * 
     * @param isSet isSet
     */
    public void setManualFlag(boolean isSet) {
        // Writes to the flag are made under syncLock.
        synchronized (syncLock) {
            manualFlag = isSet;
        }

    }

    /***
     * 写入支付推广的switch 值
     * 
     * @param switchValue 需要存储的switch值,支持的value为1,-1
     */
    public void savePaySwitch(int switchValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(paySwitchKey, switchValue);
        // commit writes to storage synchronously before returning, so a read made straight after
        // this sees the new value.
        editor.commit();
    }

    /***
     * 写入钱包推广的switch 值
     * 
     * @param switchValue 需要存储的switch值,支持的value为1,-1
     */
    public void saveWalletSwitch(int switchValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(walletSwitchKey, switchValue);
        editor.commit();
    }

    /**
     * Alias; like the six methods below it, it opens the location settings with
     * REQUEST_CODE_OPEN_GPS.
     */
    public void openGpsSetting(Activity activity) {
        openLocationSettings(activity);
    }

    public void openGpsSettings(Activity activity) {
        openLocationSettings(activity);
    }

    public void openGPS(Activity activity) {
        openLocationSettings(activity);
    }

    public void openGps(Activity activity) {
        openLocationSettings(activity);
    }

    public void openGpsSwitch(Activity activity) {
        openLocationSettings(activity);
    }

    public void requestOpenGps(Activity activity) {
        openLocationSettings(activity);
    }

    public void showGpsSwitchDialog(Activity activity) {
        openLocationSettings(activity);
    }

    /** Whether a pay started by another app is running: its GPS prompts use the pay switch. */
    public volatile boolean thirdInvokeToPay = false;

    /**
     * Reads the volatile field, so a value set on another thread is seen here.
     */
    public boolean isThirdInvokeToPay() {
        return this.thirdInvokeToPay;
    }

    public void setThirdInvokeToPay(boolean thirdInvokeToPay) {
        this.thirdInvokeToPay = thirdInvokeToPay;
    }

    /**
     * Same value as getPaySwitchValue: 1, -1, or 0 when unset.
     */
    public int getPaySwitchState() {
        return getPaySwitchValue();
    }

    public int getWalletSwitchState() {
        return getWalletSwitchValue();
    }
}
