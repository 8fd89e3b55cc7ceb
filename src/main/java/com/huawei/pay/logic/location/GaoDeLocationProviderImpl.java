/*
 * Gets a single location fix from the AMap client, reverse-geocodes it, and pushes the results
 * into a RemoveDelayLocationListener. When a UI handler was given, it also posts message 1001.
 * registerLocationListener calls startLocating, which configures and starts the client.
 * MyLocationListenner.onLocationChanged then issues the async reverse-geocode query, tears down
 * the client, validates the fix and reports it. onRegeocodeSearched later delivers the formatted
 * address. The geocodeSearch field is shared state: unregistering nulls it and destroys the
 * client, so the first fix ends the session.
 */
package com.huawei.pay.logic.location;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class GaoDeLocationProviderImpl implements WalletLocationProvider, GeocodeSearch.OnGeocodeSearchListener {
    private static final String LOG_TAG = GaoDeLocationProviderImpl.class.getSimpleName();
    private AMapLocationClient locationClient = null;
    private MyLocationListenner locationListener = null;
    /**
     * Stays null when the two-argument constructor is used, and then reportResult sends no handler
     * message.
     */
    private Handler handler = null;
    private WalletLocationManager.RemoveDelayLocationListener removeDelayListener = null;
    private GeocodeSearch geocodeSearch;

    /**
     * Builds the client, the listener and a GeocodeSearch that reports back to this object.
     * Locating starts only when registerLocationListener is called.
     */
    public GaoDeLocationProviderImpl(Context context, Handler uiHandler,
            WalletLocationManager.RemoveDelayLocationListener removeListener) {
        locationClient = new AMapLocationClient(context);
        locationListener = new MyLocationListenner();
        handler = uiHandler;
        removeDelayListener = removeListener;

        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * Same setup but with no UI handler, so results reach only the removeDelayListener and
     * analytics.
     */
    public GaoDeLocationProviderImpl(Context context, WalletLocationManager.RemoveDelayLocationListener removeListener) {
        locationClient = new AMapLocationClient(context);
        locationListener = new MyLocationListenner();
        removeDelayListener = removeListener;
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void registerLocationListener(Context context) {
        LogC.i(LOG_TAG, "registerLocationListener", false);
        startLocating();
    }

    /**
     * Nulling geocodeSearch stops any further reverse-geocode requests. Destroying the client ends
     * locating. onLocationChanged calls this itself after the first fix.
     */
    @Override
    public void unregisterLocationListener() {
        if (geocodeSearch != null) {
            geocodeSearch = null;
        }
        LogC.i(LOG_TAG, "unregisterLocationListener", false);
        destroyLocationClient();
    }

    /**
     * Stops any running request first so that a restart does not overlap one. The listener and
     * options are set before startLocation so they apply to this run.
     */
    private void startLocating() {
        LogC.i(LOG_TAG, "GaoDeLocation startToLocate", false);
        stopLocate();
        locationClient.setLocationListener(locationListener);
        configureLocationOption();
        locationClient.startLocation();
    }

    private void stopLocate() {
        if (locationClient != null) {
            LogC.i(LOG_TAG, "GaoDeLocation stopLocate", false);
            locationClient.stopLocation();
        }
    }

    /**
     * The listener is unregistered before onDestroy, so no further fixes reach this instance.
     */
    private void destroyLocationClient() {
        if (locationClient != null) {
            LogC.i(LOG_TAG, "GaoDeLocation stopLocate", false);

            locationClient.unRegisterLocationListener(locationListener);

            locationClient.onDestroy();
        }
    }

    /**
     * Requests a single high-accuracy fix with address data, without GPS priority and with a 5000
     * ms HTTP timeout. It uses HTTPS for both the location and search services, along with Wi-Fi
     * scanning and the location cache.
     */
    private void configureLocationOption() {

        //声明mLocationOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否GPS优先
        mLocationOption.setGpsFirst(false);

        mLocationOption.setHttpTimeOut(5000);
        //设置定位间隔,单位毫秒

        mLocationOption.setInterval(2000);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(false);
        // Both protocol settings go through a static setter and a singleton, so they apply beyond
        // this instance to the whole process.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        ServiceSettings.getInstance().setProtocol(ServiceSettings.HTTPS);
        mLocationOption.setSensorEnable(false);

        mLocationOption.setWifiScan(true);
        mLocationOption.setLocationCacheEnable(true);
        mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        locationClient.setLocationOption(mLocationOption);
    }

    /**
     * 位置信息监听者
     */
    public class MyLocationListenner implements AMapLocationListener {

        /**
         * The reverse-geocode query is issued before unregisterLocationListener nulls
         * geocodeSearch; reversing that order would skip the address lookup. Teardown and
         * removeListener then run before the fix is validated, so they happen on success and
         * failure alike.
         */
        @Override
        public void onLocationChanged(AMapLocation aLocation) {
            LogC.i(LOG_TAG, "GaoDeLocation onReceiveLocation.", false);

            if (geocodeSearch != null && aLocation != null) {
                reverseGeocode(aLocation);
            }

            unregisterLocationListener();
            if (removeDelayListener != null) {
                LogC.i(LOG_TAG, "GaoDeLocation onReceiveLocation --mRemoveListener.", false);

                removeDelayListener.removeListener();
            }

            // A null fix is reported as a failure, which still posts 1001 to the handler.
            if (null == aLocation) {
                LogC.w(LOG_TAG, "GaoDe Location fail ! aLocation == null", false);
                reportResult("GaoDe Location fail ! aLocation == null");
                return;
            }
            int nType = aLocation.getLocationType();

            String errorInfo = "GaoDe Location received return code:" + aLocation.getErrorCode()
                    + ", networkType:" + nType;
            // Both coordinates are floored and the fix is rejected only when both results are at
            // or below zero. For example, lat 0.5 and lng -3.2 floor to 0 and -4 and are rejected,
            // while lat 39.9 and lng 116.4 are accepted. Any point with both coordinates below 1
            // counts as failed.
            double lat = Math.floor(aLocation.getLatitude());
            double lng = Math.floor(aLocation.getLongitude());
            if (lat <= 0 && lng <= 0) {
                errorInfo = errorInfo + ". GaoDe Location fail. because return invaild.";
                LogC.e(LOG_TAG, errorInfo, false);
                reportResult(errorInfo);
            } else {
                LogC.i(LOG_TAG, errorInfo, false);
                if (removeDelayListener != null) {
                    // Longitude is passed before latitude.
                    removeDelayListener.saveLocationLatLng(aLocation.getLongitude(), aLocation.getLatitude());
                    removeDelayListener.saveLocationInfo(aLocation.getProvince(), aLocation.getCity(),
                            aLocation.getCityCode(), aLocation.getDistrict(),
                            aLocation.getAdCode());
                    removeDelayListener.saveCountry(aLocation.getCountry());
                    // Sets the status back to true, after reverseGeocode had set it to false just
                    // before the query.
                    removeDelayListener.changeGeoSearchStatus(true);
                    String message = "Longitude isEmpty " + TextUtils.isEmpty(aLocation.getLongitude() + "")
                            + ",Latitude isEmpty " + TextUtils.isEmpty(aLocation.getLatitude() + "")
                            + ",Province isEmpty " + TextUtils.isEmpty(aLocation.getProvince())
                            + ",City isEmpty " + TextUtils.isEmpty(aLocation.getCity())
                            + ",District isEmpty " + TextUtils.isEmpty(aLocation.getDistrict());
                    // The analytics message carries only whether each field is empty, never the
                    // coordinates or place names.
                    BaseHianalyticsUtil.reportLog(LOG_TAG, 2, message);

                }
                // Success also goes through reportResult and posts 1001, so the handler message
                // alone does not tell success from failure.
                reportResult(errorInfo);
            }
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Only rCode 1000 with a non-null address is used. It saves the formatted address, province,
     * city, district, township and the first POI id, which is "" when there are no POIs.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        LogC.i(LOG_TAG, "onRegeocodeSearched rCode is " + rCode, false);
        if (regeocodeResult != null && rCode == 1000) {
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
            if (removeDelayListener != null && regeocodeAddress != null && regeocodeAddress.getFormatAddress() != null) {
                LogC.i(LOG_TAG, "GaoDeLocationProviderImpl mRemoveListener saveUseDetailAddress.", false);
                List<PoiItem> pois = regeocodeAddress.getPois();
                String poiId = "";
                if (pois != null && pois.size() > 0) {
                    poiId = pois.get(0).getPoiId();
                }
                removeDelayListener.saveUseDetailAddress(regeocodeAddress.getFormatAddress(), regeocodeAddress.getProvince(), regeocodeAddress.getCity(), regeocodeAddress.getDistrict(), regeocodeAddress.getTownship(), poiId);
                String message = "onRegeocodeSearched,Province isEmpty " + TextUtils.isEmpty(regeocodeAddress.getProvince())
                        + ",City isEmpty " + TextUtils.isEmpty(regeocodeAddress.getCity())
                        + ",District isEmpty " + TextUtils.isEmpty(regeocodeAddress.getDistrict());
                BaseHianalyticsUtil.reportLog(LOG_TAG, 2, message);

            } else {
                LogC.i(LOG_TAG, "GaoDeLocationProviderImpl mRemoveListener is null.", false);
            }

        } else {
            LogC.i(LOG_TAG, "onRegeocodeSearched is null or error", false);

        }
    }

    /**
     * 响应逆地理编码
     */
    private void reverseGeocode(AMapLocation location) {
        LogC.i(LOG_TAG, "GaoDeLocation getFromLocationAsyn.", false);
        LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
        if (removeDelayListener != null) {
            removeDelayListener.changeGeoSearchStatus(false);
        }
        // Asks for the address within a radius of 200 metres, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
        boolean isMock = false;
        // isFromMockProvider exists only from API 18, so below that the fix is reported as not
        // mocked.
        if (Build.VERSION.SDK_INT >= 18) {
            isMock = location.isFromMockProvider();
        }
        if (removeDelayListener != null) {
            removeDelayListener.saveMock(isMock);
        }
        LogC.i(LOG_TAG, "onLocationChanged isMock is: " + isMock, false);
    }

    /**
     * Logs the text to analytics, and if a handler exists, sends it the empty message 1001.
     */
    private void reportResult(String result) {
        BaseHianalyticsUtil.reportLog(LOG_TAG, 2, result);
        if (handler != null) {
            handler.sendEmptyMessage(1001);
        }
    }
}
