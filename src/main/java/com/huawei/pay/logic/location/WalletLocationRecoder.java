/*
 * Turns a longitude/latitude pair, given as strings, into a province, city and district and
 * reports them to a LocationRecodeCallback. A call to startNetWorkDecodeLocation checks both
 * strings, then asks PermissionsManager for the fine and coarse location permissions. The grant
 * result comes back through onLocationPermissionResult, and on success an asynchronous AMap
 * reverse-geocode query starts together with a timeout timer. The timer field is shared between
 * the search listener and the timeout path, so whichever side clears it first decides the single
 * result.
 */
package com.huawei.pay.logic.location;

import android.content.Context;
import android.content.pm.PackageManager;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.commonbase.log.LogC;

import unnamed.LocationPermissionCallback;
import unnamed.RecodeTimeoutListener;

public class WalletLocationRecoder {
    private static final String TAG = WalletLocationRecoder.class.getSimpleName();

    private static final float GEOCODE_SEARCH_RADIUS = 200.0F;

    /**
     * Result codes passed to the callback: 0 carries the address parts, while -1 (bad input,
     * denied permission, failed search) and -2 (timeout) always carry three null strings.
     */
    private static final int RECODE_ADDRESS_SUCCESS = 0;

    private static final int RECODE_REQUEST_FAILED = -1;

    private static final int RECODE_TIMEOUT = -2;

    /**
     * Non-null only while a geocode query is in flight; the search listener treats null as
     * "already timed out" and drops its result.
     */
    private TimeoutTimer timer;

    /**
     * Only emptiness is checked here (the true flag is passed through to StringUtil); a
     * non-numeric value such as "abc" passes and fails later during parsing in recodeLatLonPoint.
     */
    public void startNetWorkDecodeLocation(Context paramContext, LocationRecodeCallback paramLocationRecodeCallback, String paramString1, String paramString2) {
        if (StringUtil.isEmpty(paramString1, true)) {
            LogC.i(TAG, "startNetWorkDecodeLocation, longitude is empty", false);
            setRecodeResult(paramLocationRecodeCallback, RECODE_REQUEST_FAILED, null, null, null);
            return;
        }
        if (StringUtil.isEmpty(paramString2, true)) {
            LogC.i(TAG, "startNetWorkDecodeLocation, latitude is empty", false);
            setRecodeResult(paramLocationRecodeCallback, RECODE_REQUEST_FAILED, null, null, null);
            return;
        }
        requestLocationPermission(paramContext, paramLocationRecodeCallback, paramString1, paramString2);
    }

    /**
     * Runs only after permission is granted. The listener is attached before the query is sent so
     * no response can arrive without a handler.
     */
    private void recodeLatLonPoint(Context paramContext, LocationRecodeCallback paramLocationRecodeCallback, String paramString1, String paramString2) {
        LogC.d(TAG, "recodeLatLonPoint, longitude=" + paramString1 + ", latitude=" + paramString2);
        ServiceSettings.getInstance().setProtocol(2);
        GeocodeSearch geocodeSearch = new GeocodeSearch(paramContext);
        setGeocodeSearchListener(geocodeSearch, paramLocationRecodeCallback);
        LatLonPoint latLonPoint;
        try {
            // AMap's LatLonPoint takes latitude first, so paramString2 (latitude) is parsed before
            // paramString1 (longitude); swapping them would geocode the wrong place.
            latLonPoint = new LatLonPoint(Double.parseDouble(paramString2), Double.parseDouble(paramString1));
        } catch (NumberFormatException e) {
            LogC.i(TAG, "recodeLatLonPoint, NumberFormatException catch", false);
            setRecodeResult(paramLocationRecodeCallback, RECODE_REQUEST_FAILED, null, null, null);
            // Returns before the timer starts, so a parse failure leaves the timer field as it was
            // and reports -1 right away.
            return;
        }
        // Started before getFromLocationAsyn so that the timer field is already set when the
        // listener checks it.
        startTimeoutTimer(paramLocationRecodeCallback);
        // The query uses a search radius of 200.0F and the "gps" coordinate type.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, GEOCODE_SEARCH_RADIUS, "gps");
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    private void startTimeoutTimer(LocationRecodeCallback callback) {
        // The listener receives this instance and the callback; the timeout reaches notifyTimeout
        // through onRecodeTimeout.
        timer = new TimeoutTimer(10000, new RecodeTimeoutListener(this, callback));
        timer.startTimer();
    }

    private void notifyTimeout(LocationRecodeCallback paramLocationRecodeCallback) {
        // Clearing the field first makes a late onRegeocodeSearched call see null and discard its
        // result, so the callback is not called twice.
        timer = null;
        setRecodeResult(paramLocationRecodeCallback, RECODE_TIMEOUT, null, null, null);
    }

    /**
     * Null check makes this a no-op when no timer is running.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancelTimer();
            timer = null;
        }
    }

    private void requestLocationPermission(Context paramContext, LocationRecodeCallback paramLocationRecodeCallback, String paramString1, String paramString2) {
        PermissionsManager.getInstance().newRequestPermissions(new LocationPermissionCallback(this, paramContext, paramLocationRecodeCallback, paramString1, paramString2), "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * grantResults come from the permission request made in requestLocationPermission.
     */
    private void applyForegroundLocationPermission(Context paramContext, LocationRecodeCallback paramLocationRecodeCallback, String paramString1, String paramString2, int[] paramArrayOfInt) {
        if (isAllRequestPermissionsGranted(paramArrayOfInt)) {
            recodeLatLonPoint(paramContext, paramLocationRecodeCallback, paramString1, paramString2);
        } else {
            LogC.i(TAG, "applyForegroundLocationPermission, no ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission.", false);
            setRecodeResult(paramLocationRecodeCallback, RECODE_REQUEST_FAILED, null, null, null);
        }
    }

    /**
     * A null callback is only logged, so every failure path ends quietly instead of throwing.
     */
    private void setRecodeResult(LocationRecodeCallback paramLocationRecodeCallback, int paramInt, String paramString1, String paramString2, String paramString3) {
        if (paramLocationRecodeCallback == null) {
            LogC.i(TAG, "setRecodeResult, callback is null", false);
            return;
        }
        paramLocationRecodeCallback.recodeResult(paramInt, paramString1, paramString2, paramString3);
    }

    /**
     * A null array counts as not granted, but an empty array returns true because the loop never
     * runs.
     */
    private boolean isAllRequestPermissionsGranted(int[] paramArrayOfInt) {
        if (paramArrayOfInt == null) {
            LogC.i(TAG, "isAllRequestPermissionsGranted, error! grantResults is null", false);
            return false;
        }
        boolean flag = true;
        int size = paramArrayOfInt.length;
        for (int i = 0; i < size; i++) {
            // Once flag is false it stays false. Example: {0, -1} gives true after 0
            // (PERMISSION_GRANTED) and false after -1, so the result is false.
            flag = (!flag || paramArrayOfInt[i] != PackageManager.PERMISSION_GRANTED) ? false : true;
        }
        return flag;
    }

    private void setGeocodeSearchListener(GeocodeSearch paramGeocodeSearch, LocationRecodeCallback callback) {
        paramGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult paramRegeocodeResult, int paramInt) {
                // A null timer means notifyTimeout already reported -2, so this late answer is
                // ignored.
                if (timer == null) {
                    LogC.i(TAG, "onRegeocodeSearched, has time out, discard!", false);
                    return;
                }
                // Clearing the timer here also makes any second call to this listener be discarded
                // by the check above.
                cancelTimer();
                // Only rCode 1000 counts as success; any other code reports -1.
                if (paramInt != 1000) {
                    LogC.i(TAG, "onRegeocodeSearched fail,rCode is " + paramInt, false);
                    setRecodeResult(callback, RECODE_REQUEST_FAILED, null, null, null);
                    return;
                }
                RegeocodeAddress regeocodeAddress = getRegeocodeAddress(paramRegeocodeResult);
                if (regeocodeAddress == null) {
                    LogC.i(TAG, "onRegeocodeSearched, regeocodeAddress is null", false);
                    setRecodeResult(callback, RECODE_REQUEST_FAILED, null, null, null);
                    return;
                }
                String province = regeocodeAddress.getProvince();
                String city = regeocodeAddress.getCity();
                String district = regeocodeAddress.getDistrict();
                LogC.d(TAG, "onRegeocodeSearched, province=" + province + ", city=" + city + ", district=" + district);
                setRecodeResult(callback, RECODE_ADDRESS_SUCCESS, province, city, district);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult paramGeocodeResult, int paramInt) {
                // Forward geocoding is never requested by this class, so this callback only logs.
                LogC.i(TAG, "onGeocodeSearched is called, rCode is " + paramInt, false);
            }
        });
    }

    /**
     * Returns null when the result, its address or its formatted address is missing, even though
     * the caller reads only province, city and district.
     */
    private RegeocodeAddress getRegeocodeAddress(RegeocodeResult paramRegeocodeResult) {
        if (paramRegeocodeResult == null) {
            LogC.i(TAG, "getRegeocodeAddress, result is null", false);
            return null;
        }
        RegeocodeAddress regeocodeAddress = paramRegeocodeResult.getRegeocodeAddress();
        if (regeocodeAddress == null) {
            LogC.i(TAG, "getRegeocodeAddress, regeocodeAddress is null", false);
            return null;
        }
        if (regeocodeAddress.getFormatAddress() == null) {
            LogC.i(TAG, "getRegeocodeAddress, regeocodeAddress.getFormatAddress() is null", false);
            return null;
        }
        return regeocodeAddress;
    }

    // Entry point for the timeout listener.
    public static void onRecodeTimeout(WalletLocationRecoder recoder, LocationRecodeCallback callback) {
        recoder.notifyTimeout(callback);
    }

    // Entry point for the permission request callback.
    public static void onLocationPermissionResult(WalletLocationRecoder recoder, Context context, LocationRecodeCallback callback, String longitude,
            String latitude, int[] grantResults) {
        recoder.applyForegroundLocationPermission(context, callback, longitude, latitude, grantResults);
    }
}
