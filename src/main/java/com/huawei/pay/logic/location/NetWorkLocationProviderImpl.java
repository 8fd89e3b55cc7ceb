/*
 * Obtains a fix from the platform network location provider, reverse-geocodes it through the AMap
 * GeocodeSearch service, and reports the coordinates and the resolved address through a
 * RemoveDelayLocationListener supplied by WalletLocationManager. registerLocationListener requests
 * updates. The first onLocationChanged callback starts the asynchronous reverse geocode,
 * unregisters this provider and cancels the manager's timeout task. It then saves the coordinates,
 * rejects them, or asks for the GaoDe fallback. The geocode result arrives later in
 * onRegeocodeSearched, which pushes region, address, POI id and country into the listener.
 * Completion is signalled by sending 1001 (WalletLocationManager.STOP_LOCATION) to the optional
 * handler.
 */
package com.huawei.pay.logic.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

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

public class NetWorkLocationProviderImpl implements WalletLocationProvider, GeocodeSearch.OnGeocodeSearchListener {
    private static final String TAG = NetWorkLocationProviderImpl.class.getSimpleName();
    /**
     * Receives STOP_LOCATION when a fix is accepted or rejected; it stays null with the
     * two-argument constructor, so users of that constructor get no completion message.
     */
    private Handler locationHandler = null;
    private NetWorkLocationListener locationListener = null;
    private LocationManager locationManager = null;
    /**
     * Callback into WalletLocationManager that stores results, cancels the pending timeout task
     * and starts the GaoDe fallback.
     */
    private WalletLocationManager.RemoveDelayLocationListener removeDelayListener = null;
    /**
     * Set to null on unregister, and reverseGeocode skips the request while it is null, so an
     * instance only geocodes fixes that arrive before its first unregister.
     */
    private GeocodeSearch geocodeSearch;

    public NetWorkLocationProviderImpl(Context context, Handler handler, WalletLocationManager.RemoveDelayLocationListener removeListener) {
        locationHandler = handler;
        removeDelayListener = removeListener;
        locationListener = new NetWorkLocationListener();
        ServiceSettings.getInstance().setProtocol(2);
        geocodeSearch = new GeocodeSearch(context);
        // Results of getFromLocationAsyn come back to onRegeocodeSearched on this object.
        geocodeSearch.setOnGeocodeSearchListener(this);
        // getSystemService may return null; startNetWorkLocate and stopNetWorkLocate then do
        // nothing.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
    /**
     * Same setup without a handler, so onLocationChanged never sends STOP_LOCATION from an
     * instance built this way.
     */
    public NetWorkLocationProviderImpl(Context context, WalletLocationManager.RemoveDelayLocationListener removeListener) {
        removeDelayListener = removeListener;
        locationListener = new NetWorkLocationListener();
        ServiceSettings.getInstance().setProtocol(2);
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override // com.huawei.pay.logic.location.WalletLocationProvider
    public void registerLocationListener(Context context) {
        LogC.i(TAG, "NetWorkLocationProviderImpl register location.", false);
        startNetWorkLocate();
    }

    @Override // com.huawei.pay.logic.location.WalletLocationProvider
    public void unregisterLocationListener() {
        LogC.i(TAG, "NetWorkLocationProviderImpl unregister location.", false);
        if (geocodeSearch != null) {
            // Dropping the reference makes later reverseGeocode calls on this instance skip the
            // request.
            geocodeSearch = null;
        }
        stopNetWorkLocate();
    }

    /**
     * The lint check is suppressed; the caller must hold location permission, otherwise
     * requestLocationUpdates throws SecurityException.
     */
    @SuppressLint("MissingPermission")
    private void startNetWorkLocate() {
        if (locationManager == null) {
            return;
        }
        LogC.i(TAG, "NetWorkLocationProviderImpl startNetWorkLocate request location update.", false);
        // Zero minimum time and distance ask for every update; onLocationChanged unregisters after
        // the first, so one fix is consumed per registration.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, locationListener);
    }

    private void stopNetWorkLocate() {
        if (locationManager != null) {
            LogC.i(TAG, "NetWorkLocationProviderImpl stopNetWorkLocate remove listener.", false);
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Handles only the first fix; the provider status callbacks just log.
     */
    class NetWorkLocationListener implements LocationListener {
        private NetWorkLocationListener() {
        }

        @Override // android.location.LocationListener
        public void onLocationChanged(Location location) {
            if (location != null) {
                // Geocoding starts before unregisterLocationListener below, because unregister
                // clears geocodeSearch and reverseGeocode would then skip the request. It runs
                // even for coordinates that the check further down rejects.
                reverseGeocode(location.getLatitude(), location.getLongitude());
            }
            LogC.i(NetWorkLocationProviderImpl.TAG, "NetWorkLocationProviderImpl onLocationChanged.", false);
            // Stops further updates, then cancels the manager's timeout task so it does not also
            // send STOP_LOCATION and unregister a second time.
            NetWorkLocationProviderImpl.this.unregisterLocationListener();
            if (NetWorkLocationProviderImpl.this.removeDelayListener != null) {
                LogC.i(NetWorkLocationProviderImpl.TAG, "NetWorkLocationProviderImpl onLocationChanged, remove listener.", false);
                NetWorkLocationProviderImpl.this.removeDelayListener.removeListener();
            }
            if (location == null) {
                LogC.e(NetWorkLocationProviderImpl.TAG, "NetWorkLocationProviderImpl onLocationChanged location is null.", false);
                if (NetWorkLocationProviderImpl.this.removeDelayListener != null) {
                    LogC.i(NetWorkLocationProviderImpl.TAG, "NetWorkLocationProviderImpl mRemoveListener is not null.", false);
                    // A null fix falls back to GaoDe: the manager's network listener sends
                    // START_LOCATION and reruns dealWithLocation with GaoDe forced. No
                    // STOP_LOCATION is sent from here.
                    NetWorkLocationProviderImpl.this.removeDelayListener.useGaoDeLocation();
                    return;
                }
                return;
            }
            LogC.i(NetWorkLocationProviderImpl.TAG, "NetWorkLocationProviderImpl onLocationChanged location is not null.", false);
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            double verifyLatitude = Math.floor(latitude);
            double verifyLongitude = Math.floor(longitude);
            // Rejects a fix only when both coordinates round down to zero or below. Example: 0.4,
            // -0.2 floors to 0 and -1, both ≤ 0, so it is rejected. 0.4, 114.1 floors to 0 and 114
            // and is accepted, as is -33.9, 151.2.
            if (verifyLatitude <= 0.0 && verifyLongitude <= 0.0) {
                LogC.e(NetWorkLocationProviderImpl.TAG, "network Location fail. because return invaild. ", false);
                if (NetWorkLocationProviderImpl.this.locationHandler != null) {
                    // Rejected coordinates are not saved, but the handler still receives
                    // STOP_LOCATION.
                    NetWorkLocationProviderImpl.this.locationHandler.sendEmptyMessage(1001);
                    return;
                }
                return;
            }
            if (NetWorkLocationProviderImpl.this.removeDelayListener != null) {
                // The listener takes longitude first, then latitude.
                NetWorkLocationProviderImpl.this.removeDelayListener.saveLocationLatLng(location.getLongitude(), location.getLatitude());
            }
            if (NetWorkLocationProviderImpl.this.locationHandler != null) {
                NetWorkLocationProviderImpl.this.locationHandler.sendEmptyMessage(1001);
            }
        }

        /**
         * Marks the geo search as not done before sending the asynchronous request;
         * onRegeocodeSearched sets it to done only for a successful, non-empty result.
         */
        private void reverseGeocode(double latitude, double longitude) {
            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
            // Query point with search radius 200 and coordinate type string "gps", in the order
            // the AMap RegeocodeQuery constructor takes them.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200.0f, "gps");
            if (NetWorkLocationProviderImpl.this.geocodeSearch != null) {
                if (NetWorkLocationProviderImpl.this.removeDelayListener != null) {
                    NetWorkLocationProviderImpl.this.removeDelayListener.changeGeoSearchStatus(false);
                }
                try {
                    NetWorkLocationProviderImpl.this.geocodeSearch.getFromLocationAsyn(query);
                } catch (NullPointerException e) {
                    LogC.e(NetWorkLocationProviderImpl.TAG, "geocoderSearch is NullPointerException");
                }
            }
        }

        @Override // android.location.LocationListener
        public void onProviderDisabled(String provider) {
            LogC.i(NetWorkLocationProviderImpl.TAG, "NetWorkLocationProviderImpl LocationListener onProviderDisabled.", false);
        }

        @Override // android.location.LocationListener
        public void onProviderEnabled(String provider) {
            LogC.i(NetWorkLocationProviderImpl.TAG, "NetWorkLocationProviderImpl LocationListener onProviderEnabled.", false);
        }

        @Override // android.location.LocationListener
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogC.i(NetWorkLocationProviderImpl.TAG, "NetWorkLocationProviderImpl LocationListener onStatusChanged.", false);
        }
    }

    @Override // com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        String addressStr;
        if (rCode == 1000) {
            // An empty success result also returns early and leaves every stored location field
            // unchanged.
            if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null || regeocodeResult.getRegeocodeAddress().getFormatAddress() == null) {
                LogC.i(TAG, "onRegeocodeSearched success but result is null", false);
                return;
            }
            RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
            List<PoiItem> pois = address.getPois();
            // Uses the id of the first POI, or an empty string when there is none; the manager's
            // setters then keep any earlier non-empty POI id.
            if (pois == null || pois.size() <= 0) {
                addressStr = "";
            } else {
                PoiItem poiItem = pois.get(0);
                addressStr = poiItem.getPoiId();
            }
            // Marks the search done, then stores the results; the manager's setters ignore empty
            // strings, so missing parts keep their previous values.
            removeDelayListener.changeGeoSearchStatus(true);
            removeDelayListener.saveLocationInfo(address.getProvince(), address.getCity(), address.getCityCode(), address.getDistrict(), address.getAdCode());
            removeDelayListener.saveUseDetailAddress(address.getFormatAddress(), address.getProvince(), address.getCity(), address.getDistrict(), address.getTownship(), addressStr);
            removeDelayListener.saveCountry(address.getCountry());
            LogC.i(TAG, "NetWorkLocationProviderImpl mRemoveListener saveUseDetailAddress.", false);
            boolean isProvinceEmpty = TextUtils.isEmpty(address.getProvince());
            boolean isCityEmpty = TextUtils.isEmpty(address.getCity());
            boolean isDistrictEmpty = TextUtils.isEmpty(address.getDistrict());
            // Reports only whether province, city and district are empty, not their values.
            BaseHianalyticsUtil.reportLog(TAG, 2, "onRegeocodeSearched,Province isEmpty " + isProvinceEmpty + ",City isEmpty " + isCityEmpty + ",District isEmpty " + isDistrictEmpty);
            return;
        }
        LogC.i(TAG, "onRegeocodeSearched fail,rCode is " + rCode, false);
    }

    @Override // com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }
}
