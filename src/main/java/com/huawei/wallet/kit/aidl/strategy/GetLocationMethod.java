/*
 * Answers the location command in two blocking phases on the calling thread. First it makes sure
 * both fine and coarse location permissions are held, requesting them and waiting up to 120
 * seconds if they are not. Then it checks that GPS is on, starts an HMS location request and waits
 * up to six seconds for a callback that fills in coordinates, city and city code. The latch and
 * response are instance fields shared with the callbacks, and execute is synchronized so
 * concurrent callers on the shared strategy object do not replace each other's latch or response
 * mid-request.
 */
package com.huawei.wallet.kit.aidl.strategy;

import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.kit.aidl.constant.KitOpenConstant;
import com.huawei.wallet.kit.aidl.response.KitAidlBaseResponse;
import com.huawei.wallet.kit.aidl.util.KitJsonUtil;
import com.huawei.wallet.kit.aidl.util.KitOpenUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GetLocationMethod implements StrategyInterface {
    private static final String TAG = "GetLocationMethod";

    /**
     * Milliseconds, for the location wait in execute.
     */
    private static final long LOCATION_TIMEOUT = 6000L;

    /**
     * Seconds, for the permission wait, so a permission prompt can block a caller for two minutes.
     */
    private static final int DEFAULT_TIME = 120;

    /**
     * Replaced at the start of each phase; the callbacks count down whichever latch is current
     * when they fire.
     */
    private CountDownLatch countDownLatch;
    private GetLocationResponse response;

    public static class GetLocationResponse extends KitAidlBaseResponse
    {
        private double longitude;
        private double latitude;
        private String city;
        private String cityCode;

        private GetLocationResponse()
        {
        }

        public String getCity()
        {
            return this.city;
        }

        public String getCityCode()
        {
            return this.cityCode;
        }

        public double getLatitude()
        {
            return this.latitude;
        }

        public double getLongitude()
        {
            return this.longitude;
        }

        public void setCity(String city)
        {
            this.city = city;
        }

        public void setCityCode(String cityCode)
        {
            this.cityCode = cityCode;
        }

        public void setLatitude(double latitude)
        {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude)
        {
            this.longitude = longitude;
        }

    }

    @Override
    public synchronized String execute(String request) {
        LogC.info(TAG, "execute");
        // Phase one only establishes that the permission request has finished and does not report
        // whether the permission was granted, so permission is checked again below.
        KitAidlBaseResponse response = checkOrRequestLocationPermission();
        if (response.getReturnCode() != "0000") {
            return KitJsonUtil.toJson(response);
        }
        // 检查定位权限，是否开启
        if (!isHasLocationPermission()) {
            LogC.info(TAG, "isNoLocationPermission");
            return KitOpenUtil.buildResponse("LOCATION_0001").toString();
        }
        // GPS must be enabled even when permissions are held; if it is off, LOCATION_0002 is
        // returned without requesting a location.
        if (!WalletLocationUtil.isGpsEnabled()) {
            LogC.info(TAG, "execute, no switch location");
            return KitOpenUtil.buildResponse("LOCATION_0002").toString();
        }
        // 定位并同步
        countDownLatch = new CountDownLatch(1);
        // A new response for each request; its code stays at the base failure value until
        // onSuccess or onFail sets one.
        this.response = new GetLocationResponse();
        WalletHmsLocationManager.getInstance().requestLocation(
            BaseCommonContext.getAppContext(), TAG, false, new WalletLocationCallBack() {
                @Override
                public void onFail(int errorCode) {
                    LogC.e(TAG, "execute, requestLocation, onFail, errorCode is: " + errorCode);
                    // The callbacks write to the response field, not a local, so execute sees the
                    // update once the latch is released.
                    GetLocationMethod.this.response.setReturnCode("0001");
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                }

                @Override
                public void onSuccess() {
                    LogC.info(TAG, "execute, requestLocation, onSuccess");
                    // dealLocation copies the coordinates from the manager into the response and
                    // counts the latch down.
                    dealLocation();
                }
            });
        boolean isTimeOut = true;
        try {
            isTimeOut = !countDownLatch.await(LOCATION_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogC.e(TAG, "execute, InterruptedException");
            // On interrupt the code becomes LOCATION_0003, and isTimeOut is forced to false so the
            // timeout code does not overwrite it.
            this.response.setReturnCode("LOCATION_0003");
            isTimeOut = false;
        }
        LogC.info(TAG, "execute, isTimeOut: " + isTimeOut);
        // For example, no callback within 6000 ms makes isTimeOut true and sets LOCATION_0004,
        // replacing any code set earlier.
        if (isTimeOut) {
            this.response.setReturnCode("LOCATION_0004");
        }
        return KitJsonUtil.toJson(this.response);
    }

    /**
     * Returns "0000" if permissions are already held, or if the request callback fires within 120
     * seconds; returns LOCATION_0003 if interrupted and LOCATION_0004 on timeout. A "0000" here
     * means only that the request finished, not that permission was granted.
     */
    private GetLocationResponse checkOrRequestLocationPermission() {
        GetLocationResponse response = new GetLocationResponse();
        response.setReturnCode("0000");
        if (isHasLocationPermission()) {
            return response;
        }
        // 请求定位权限
        countDownLatch = new CountDownLatch(1);
        LogC.info(TAG, "execute, no permission");
        PermissionsManager.getInstance().requestPermissions(

            grantResults -> {
                LogC.info(TAG, "execute, onRequestPermissionsResult");
                if (grantResults != null && grantResults.length > 0) {
                    int len = grantResults.length;
                    for (int i = 0; i < len; i++) {
                        LogC.info(TAG, "execute, onRequestPermissionsResult, grantResult is: " + grantResults[i]);
                    }
                }

                // Copying the field into a local makes the null check and countDown act on the
                // same latch.
                CountDownLatch latch = countDownLatch;
                if (latch != null) {
                    latch.countDown();
                }
            }, new String[]{
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
            });
        try {
            // Handles a callback that already fired synchronously inside requestPermissions, so no
            // wait is needed.
            if (countDownLatch.getCount() == 0L) {
                return response;
            }
            if (countDownLatch.await(DEFAULT_TIME, TimeUnit.SECONDS)) {
                return response;
            }
        } catch (InterruptedException e) {
            LogC.e(TAG, "execute, InterruptedException");
            response.setReturnCode(KitOpenConstant.ReturnCode.Location.LOCATION_INTERRUPTED);
            return response;
        }
        response.setReturnCode(KitOpenConstant.ReturnCode.Location.LOCATION_TIMEOUT);
        return response;
    }

    private void dealLocation() {
        LogC.info(TAG, "dealLocation");
        // Values are read from the manager singleton after its success callback, so they reflect
        // the location it stored most recently.
        response.setLatitude(WalletHmsLocationManager.getInstance().getLatitude());
        response.setLongitude(WalletHmsLocationManager.getInstance().getLongitude());
        response.setCity(WalletHmsLocationManager.getInstance().getSubAdminArea2());
        response.setCityCode(WalletHmsLocationManager.getInstance().getCityCode2());
        response.setReturnCode("0000");
        if (countDownLatch != null) {
            LogC.info(TAG, "dealLocation, countDown");
            countDownLatch.countDown();
        }
    }

    private boolean isHasLocationPermission() {
        // Both fine and coarse permissions must be granted; either one alone counts as no
        // permission.
        return (PermissionsUtil.isGranted(BaseCommonContext.getAppContext(), "android.permission.ACCESS_FINE_LOCATION")) &&
            (PermissionsUtil.isGranted(BaseCommonContext.getAppContext(), "android.permission.ACCESS_COARSE_LOCATION"));
    }
}
