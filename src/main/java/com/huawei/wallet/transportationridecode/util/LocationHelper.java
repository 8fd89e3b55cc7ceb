/*
 * Decides whether the ride-code screen needs a location fix and reports the outcome through a
 * LocationListener. checkAndStartLocation does nothing for accounts where
 * AccountComonUtil.isTouristChina is false. Otherwise it uses the city already cached in
 * WalletHmsLocationManager, asks for the fine and coarse location permissions, or starts a
 * location request. The helper passes itself as the permission callback, so the grant result comes
 * back in onRequestPermissionsResult, which may call requestLocation. Location results are not
 * handed back directly: both request callbacks post a message to LocationHandler, which calls
 * onLocationTimeout only while the owning Activity or Fragment is still alive.
 */
package com.huawei.wallet.transportationridecode.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationridecode.callback.LocationListener;
import com.huawei.wallet.utils.AccountComonUtil;

import java.lang.ref.WeakReference;

public class LocationHelper implements PermissionsManager.PermissionsResultsCallback {
    public static final String TAG = "LocationHelper";

    /**
     * Application-wide context from BaseCommonContext rather than the Activity or Fragment, so
     * this field does not keep the screen alive.
     */
    public Context context;

    public LocationListener listener;

    /**
     * The only path from a location result back to the listener; it holds the screen and listener
     * weakly.
     */
    public LocationHandler handler;


    /**
     * 位置工具类构造方法
     *
     * @param activity 界面Activity
     * @param listener 回调
     */
    public LocationHelper(Activity activity, LocationListener listener) {
        this.listener = listener;
        this.context = BaseCommonContext.getContext();
        // The no-argument Handler constructor binds to the current thread's Looper, so the helper
        // must be built on a thread that has one, such as the main thread.
        handler = new LocationHandler<>(activity, listener);
    }

    /**
     * 位置工具类构造方法
     *
     * @param fragment 界面 fragment
     * @param listener 回调
     */
    public LocationHelper(Fragment fragment, LocationListener listener) {
        this.listener = listener;
        this.context = BaseCommonContext.getContext();
        handler = new LocationHandler<>(fragment, listener);
    }

    public void requestLocation() {
        // The outcome is not read here: both branches below post the same message, so the listener
        // gets onLocationTimeout whether the request succeeded or failed.
        WalletHmsLocationManager.getInstance().requestLocation(context, TAG, true, new WalletLocationCallBack() {
            @Override
            public void onSuccess() {
                LogC.info(TAG, "requestLocation success");
                handler.sendEmptyMessage(LocationHandler.MSG_REQUEST_LOCATION_TIME_OUT);
            }

            @Override
            public void onFail(int errorCode) {
                LogC.error(TAG, "requestLocation fail code = " + errorCode);
                handler.sendEmptyMessage(LocationHandler.MSG_REQUEST_LOCATION_TIME_OUT);
            }
        });
    }

    /**
     * 是否已授予精确和粗略定位权限
     * @return 均已授予返回true
     */
    public boolean hasLocationPermission() {
        return PermissionsUtil.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionsUtil.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 以非点击方式检查定位权限并开始定位
     */
    public void startLocation() {
        checkAndStartLocation(false);
    }

    /**
     * 检查定位权限并开始定位
     * @param isOnclicked 是否由点击触发
     */
    public void checkAndStartLocation(boolean isOnclicked) {
        // Accounts that fail the isTouristChina check get onLocationFound at once, with no
        // permission prompt and no location request.
        if (!AccountComonUtil.isTouristChina(context)) {
            listener.onLocationFound();
            return;
        }
        // Same test as hasLocationPermission; both permissions must be granted to take the
        // location branch.
        if (PermissionsUtil.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionsUtil.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LogC.info(TAG, "start location");
            // 已申请过权限
            if (!TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getSubAdminArea2())
                    && !TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getCityCode2())) {
                // 已获取到城市
                listener.onLocationTimeout();
            } else {
                // 未获取到城市，请求定位
                requestLocation();
                // Called right after the request starts, before it completes; the handler's
                // onLocationTimeout follows once the request finishes.
                listener.onLocationError();
            }
        } else {
            // Reached when either permission is missing.
            LogC.info(TAG, "start request permission, isOnclick =  " + isOnclicked);
            // 未申请权限
            if (isOnclicked || WalletLocationUtil.isPermissionTipAvailable(context)) {
                // 点击触发或允许提示时，弹权限
                PermissionsManager.getInstance().requestPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
            } else {
                // Neither a click nor an allowed tip, so the prompt is skipped and the flow ends
                // with onLocationFound.
                listener.onLocationFound();
            }
        }
    }

    /**
     * 权限申请结果回调
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        LogC.info(TAG, "location switch");
        // Only the first entry is checked, which is ACCESS_FINE_LOCATION because
        // checkAndStartLocation requests it first; a null or empty array counts as a denial. A
        // denial records the request time and ends with onLocationFound.
        if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            WalletLocationUtil.savePermissionRequestTime(context);
            listener.onLocationFound();
        } else {
            LogC.info(TAG, "has granted");
            // onLocationError is sent before the GPS check, so with GPS off the listener receives
            // onLocationError and then onLocationFound.
            listener.onLocationError();
            if (WalletLocationUtil.isGpsEnabled()) {
                requestLocation();
            } else {
                listener.onLocationFound();
            }
        }
    }

    /**
     * T is the owning screen; only an Activity or a Fragment leads to a callback, and any other
     * type drops the message.
     */
    public static class LocationHandler<T> extends Handler {
        public static final int MSG_REQUEST_LOCATION_TIME_OUT = 1001;

        /**
         * Weak references let a pending message outlive the screen without keeping it or the
         * listener in memory.
         */
        public WeakReference<T> objectRef;
        public WeakReference<LocationListener> listenerRef;

        public LocationHandler(T object, LocationListener listener) {
            objectRef = new WeakReference<>(object);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            T object = objectRef.get();
            LocationListener locationListener = listenerRef.get();
            LogC.info(TAG, "RideCode location listener: " + locationListener);
            if (msg.what == MSG_REQUEST_LOCATION_TIME_OUT) {
                // A collected owner gives null, which fails both instanceof tests, so no callback
                // is made.
                if (object instanceof Activity) {
                    if (!((Activity) object).isFinishing() && locationListener != null) {
                        locationListener.onLocationTimeout();
                    }
                } else if (object instanceof Fragment) {
                    if (((Fragment) object).isAdded() && locationListener != null) {
                        locationListener.onLocationTimeout();
                    }
                }
            }
        }
    }
}
