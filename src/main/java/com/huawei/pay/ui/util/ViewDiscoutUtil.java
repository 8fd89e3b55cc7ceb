/*
 * Fetches the "viewDiscount" item of the "HiWallet" dictionary asynchronously and keeps the
 * string. It then asks for fine and coarse location permission, whether or not the query
 * succeeded. If the permission is granted, the location manager reports back through
 * LocationHandler; if it is refused, a what-1001 message is built locally. Both paths end in
 * handleLocationMessage, which sends the stored string with what STOP_LOCATION to the handler last
 * passed to getViewDiscountUrl.
 */
package com.huawei.pay.ui.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

/**
 * Queries the view discount data, requests the location permission and passes the data to the caller's handler.
 */
public class ViewDiscoutUtil {
    /**
     * Value of what on the message delivered to the caller's handler; its obj holds the discount
     * string.
     */
    public static final int STOP_LOCATION = 1007;

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile ViewDiscoutUtil instance = null;

    private static final byte[] LOCK = new byte[0];

    private Activity activity;

    private final LocationHandler locationHandler = new LocationHandler(this);

    private String TAG = ViewDiscoutUtil.class.getSimpleName();

    /**
     * Starts empty and is overwritten only on a successful query, so a failed query forwards the
     * empty string or a value kept from an earlier call.
     */
    private String discountData = "";

    private Handler outHandler;

    public ViewDiscoutUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the first call creates the instance, so later calls return an object still bound to the
     * first Activity they were given.
     */
    public static ViewDiscoutUtil getInstance(Activity activity) {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new ViewDiscoutUtil(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Stores outHandler before the query starts, because every later path reads it to deliver the
     * result.
     */
    public void getViewDiscountUrl(Handler outHandler) {
        LogC.i(TAG, "getViewDiscountUrl", false);
        this.outHandler = outHandler;
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("HiWallet");
        request.setItemName("viewDiscount");

        PortDicsManager.getInstance(activity).asyncQueryDics(request, new QueryDicsResponseCallback() {
            @Override
            public void onSuccess(Object result, int rst) {
                LogC.i(TAG, "asyncQueryDics  onSuccess ", false);
                Message msg = Message.obtain();
                msg.obj = (String) result;
                discountData = (String) msg.obj;
                requestLocationPermission();
            }

            @Override
            public void onFail(int errorCode) {
                LogC.e(TAG, "asyncQueryDics  fail", false);
                // A failed query still goes on to the permission step, so the caller's handler is
                // reached either way.
                requestLocationPermission();
            }
        });
    }

    private void requestLocationPermission() {
        PermissionsManager.getInstance().newRequestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
                // If the input is empty or the length is 0, it means the permission has not been granted
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first entry of grantResults decides whether location is requested;
                    // location messages arrive on locationHandler.
                    WalletLocationManager.getInstance().dealWithLocation(activity, locationHandler,
                        5000L, true);
                } else {
                    // Builds the same what value that handleLocationMessage accepts, so a refused
                    // permission still delivers the discount data without a location step.
                    Message msg = new Message();
                    msg.what = 1001;
                    handleLocationMessage(msg);
                }
            }
        }, activity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Static and holding a WeakReference, so a pending message does not keep the utility object
     * reachable; messages that arrive after it is collected are dropped.
     */
    static class LocationHandler extends Handler {
        private final WeakReference<ViewDiscoutUtil> utilRef;

        public LocationHandler(ViewDiscoutUtil xh) {
            utilRef = new WeakReference<ViewDiscoutUtil>(xh);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ViewDiscoutUtil subsess = utilRef.get();
            if (subsess != null) {
                subsess.handleLocationMessage(msg);
            }
        }
    }

    private void handleLocationMessage(Message msg) {
        if (msg.what == 1001) {
            Message outMsg = new Message();
            outMsg.obj = discountData;
            outMsg.what = STOP_LOCATION;
            LogC.i(TAG, "handleMesg  stopLcation ", false);
            if (null == outHandler) {
                LogC.e(TAG, "handleMesg  outHandler is null", false);
                return;
            }
            // Calls handleMessage directly instead of sending the message, so it runs at once on
            // whichever thread reached this point.
            outHandler.handleMessage(outMsg);
        }
    }

}
