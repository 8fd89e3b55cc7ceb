/*
 * Supplies the device location to the web SDK's location callbacks. getLocation continues only
 * when fine and coarse location permissions are both held, GPS is on and the PrivaTra location
 * switch is on; otherwise it returns without calling the callback. It asks the HMS location
 * manager for a fix. On success or failure alike, it posts a message to a GetLocationHandler,
 * which builds a Location from the manager's longitude and latitude and passes it on if the
 * callback is still reachable. getLocationWithPermission first requests permission and turns the
 * switch on, then runs getLocation.
 */
package com.huawei.wallet.business.privatra.impl.view.webview;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraLocationUtil;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.BaseLibUtil;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * webview定位工具类
 */
public class PrivaTraWebViewLocationUtil {
    public static final String TAG = "PrivaTraWebViewLocationUtil";

    public static void notifyHandler(GetLocationHandler handler) {
        sendLocationMessage(handler);
    }

    public static Context getContext() {
        return BaseCommonContext.getContext();
    }

    /**
     * 获取位置
     *
     * @param locationCallback locationCallback
     */
    public static void getLocation(final Function1<? super Location, Unit> locationCallback) {
        boolean isOpenGps = WalletLocationUtil.isGpsEnabled();
        boolean isEnableGetLocation = PrivaTraLocationUtil.isLocationSwitchOn();
        PrivaTraReportUtil
                .report(TAG, "getLocation : isOpenGps " + isOpenGps + "  isEnableGetLocation = " + isEnableGetLocation);
        // When any condition fails, the request is dropped silently: the callback is never
        // invoked, so the caller receives neither a location nor an error.
        if (!BaseLibUtil.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            || !BaseLibUtil.hasPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
            || !isOpenGps || !isEnableGetLocation) {
            return;
        }

        // The no-argument Handler constructor binds to the calling thread's Looper. getLocation
        // therefore needs a thread with a Looper, such as the main thread, and handleMessage runs
        // on that same thread.
        GetLocationHandler handler = new GetLocationHandler(locationCallback);
        WalletHmsLocationManager.getInstance()
            .requestLocation(getContext(), TAG, false, new WalletLocationCallBack() {
                @Override
                public void onFail(int i) {
                    LogC.error(TAG, "requestLocation fail code = " + i);
                    // The handler fires on failure too, so the callback still receives whatever
                    // coordinates the manager currently reports.
                    notifyHandler(handler);
                }

                @Override
                public void onSuccess() {
                    LogC.info(TAG, "requestLocation success");
                    notifyHandler(handler);
                }
            });
    }

    public static void sendLocationMessage(GetLocationHandler handler) {
        if (handler != null) {
            // handleMessage does not inspect msg.what, so any message sent here triggers one
            // callback.
            handler.sendEmptyMessage(1001);
        }
    }

    /**
     * 获取带有权限的位置
     *
     * @param locationCallback locationCallback
     */
    public static void getLocationWithPermission(final Function1<? super Location, Unit> locationCallback) {
        PermissionsManager.getInstance().requestLocationPermission(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                // On a permission failure, only a report is made and the callback is never
                // invoked.
                PrivaTraReportUtil.report(TAG, "onRequestLocationPermission failed");

            }

            @Override
            public void onRequestPermissionsSucess() {
                PrivaTraReportUtil.report(TAG, "onRequestLocationPermission success");

                // Turning the switch on here lets getLocation's switch check pass. The permission
                // and GPS checks in getLocation still apply.
                if (!PrivaTraLocationUtil.isLocationSwitchOn()) {
                    PrivaTraLocationUtil.setLocationSwitch(true);
                }
                // 获取定位
                getLocation(locationCallback);
            }
        });
    }

    public static class GetLocationHandler extends Handler {

        /**
         * Weak reference: if the SDK no longer holds the callback, it can be collected before the
         * fix arrives, and the location is then dropped silently.
         */
        public WeakReference<Function1<? super Location, Unit>> callbackRef;

        public GetLocationHandler(Function1<? super Location, Unit> locationCallBack) {
            callbackRef = new WeakReference<>(locationCallBack);
        }

        /**
         * 处理回调
         *
         * @param msg msg
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only longitude and latitude are set on the Location passed to the SDK.
            Location location = new Location("");
            location.setLongitude(WalletHmsLocationManager.getInstance().getLongitude());
            location.setLatitude(WalletHmsLocationManager.getInstance().getLatitude());
            PrivaTraReportUtil.report(TAG, "locationCallBackWeakReference == " + callbackRef);
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().invoke(location);
            }
        }
    }
}
