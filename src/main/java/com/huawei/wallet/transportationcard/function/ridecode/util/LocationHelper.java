/*
 * Gets the user's city through WalletLocationManager, asking for fine and coarse location
 * permission first when either is missing. startLocation either reports the cached city at once,
 * starts a location run, or asks for permission. onRequestPermissionsResult continues from the
 * user's answer and may send the user to system location settings. Results reach the caller's
 * LocationListener directly or through LocationHandler, which is passed to dealWithLocation and
 * turns message 1001 into locationEnd. The stored "should_show_area_gps_permission" flag lets the
 * settings prompt appear only once until a denial sets it back to true.
 */
package com.huawei.wallet.transportationcard.function.ridecode.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.function.ridecode.callback.LocationListener;

import java.lang.ref.WeakReference;

public class LocationHelper implements PermissionsManager.PermissionsResultsCallback {

    private static final String LOCATION_TAG = "LocationHelper";
    private Activity activity;
    private Context appContext;
    private WalletLocationManager locationManager;
    private LocationListener listener;
    private LocationHandler handler;

    /**
     * The handler is created without a Looper, so it binds to the constructing thread's looper,
     * and this constructor must run on a looper thread.
     */
    public LocationHelper(Activity activity, LocationListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.appContext = activity.getApplicationContext();
        this.locationManager = WalletLocationManager.getInstance();
        this.handler = new LocationHandler<>(activity, listener);
    }

    /**
     * The fragment must already be attached, because its activity's application context is read
     * immediately. The handler holds the fragment, not the activity.
     */
    public LocationHelper(Fragment fragment, LocationListener listener) {
        this.listener = listener;
        this.activity = fragment.getActivity();
        this.appContext = activity.getApplicationContext();
        this.locationManager = WalletLocationManager.getInstance();
        this.handler = new LocationHandler<>(fragment, listener);
    }

    public void startLocation() {
        if (PermissionsUtil.hasPermission(appContext, "android.permission.ACCESS_FINE_LOCATION") &&
                PermissionsUtil.hasPermission(appContext, "android.permission.ACCESS_COARSE_LOCATION")) {
            LogC.i(LOCATION_TAG, "start location");
            // A cached city and city code skip locating and report locationEnd straight away. If
            // either is empty, a fresh location run starts and the listener is told it is
            // locating.
            if (TextUtils.isEmpty(locationManager.getmCity())
                    || TextUtils.isEmpty(locationManager.getmCityCode())) {
                locationManager.dealWithLocation(appContext, handler, 4000L, true);
                listener.locating();
            } else {
                listener.locationEnd();
            }
        } else {
            LogC.i(LOCATION_TAG, "start request permission");
            // Clears the should_show_request_permission preference, then requests both permissions
            // with this object as the results callback.
            NFCPreferences.getInstance(appContext).putBoolean("should_show_request_permission", false);
            PermissionsManager.getInstance().newRequestPermissions(this, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        }

    }

    public boolean hasPermission() {
        return PermissionsUtil.hasPermission(appContext, "android.permission.ACCESS_FINE_LOCATION") &&
                PermissionsUtil.hasPermission(appContext, "android.permission.ACCESS_COARSE_LOCATION");
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        boolean shouldLocation = NFCPreferences.getInstance(appContext).getBoolean("should_show_area_gps_permission", true);
        LogC.i(LOCATION_TAG, "location switch: " + shouldLocation);
        // Only the first grant result is checked, and 0 is PackageManager.PERMISSION_GRANTED.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
            LogC.i(LOCATION_TAG, "has granted");
            listener.locating();
            // With GPS on, locating starts with 5000L instead of the 4000L that startLocation
            // uses. With GPS off, settings open only while the flag is still true, and a later
            // grant with GPS still off reports locationFailed.
            if (WalletLocationManager.isGpsLocationOpened(appContext)) {
                NFCPreferences.getInstance(appContext).putBoolean("should_show_area_gps_permission", false);
                WalletLocationManager.getInstance().dealWithLocation(appContext, handler, 5000L, true);
            } else if (shouldLocation) {
                GPSSwitchManager.getInstance(appContext).openLocationSettings(activity);
                NFCPreferences.getInstance(appContext).putBoolean("should_show_area_gps_permission", false);
            } else {
                listener.locationFailed();
            }
        } else {
            listener.locationFailed();
            NFCPreferences.getInstance(appContext).putBoolean("should_show_area_gps_permission", true);
        }
    }

    /**
     * Holds its owner in a WeakReference so a pending location message does not keep a closed
     * activity or fragment alive. Once the owner is collected, get() returns null, both instanceof
     * checks fail and the message is dropped.
     */
    static class LocationHandler<T> extends Handler {

        private WeakReference<T> ownerRef;

        private LocationListener callbackListener;

        public LocationHandler(T owner, LocationListener callbackListener) {
            ownerRef = new WeakReference<>(owner);
            this.callbackListener = callbackListener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            T owner = ownerRef.get();
            // Only message 1001 is handled. locationEnd fires only while the activity is not
            // finishing or the fragment is still added.
            if (msg.what == 1001) {
                if (owner instanceof Activity && !((Activity) owner).isFinishing()) {
                    if (callbackListener != null) {
                        callbackListener.locationEnd();
                        return;
                    }
                }
                if (owner instanceof Fragment && ((Fragment) owner).isAdded()) {
                    if (callbackListener != null) {
                        callbackListener.locationEnd();
                    }
                }
            }
        }
    }
}
