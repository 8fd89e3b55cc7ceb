/*
 * Process-wide singleton that starts a location request, caches the resulting coordinates and
 * address fields, and exposes them through getters. dealWithLocation chooses between
 * NetWorkLocationProviderImpl and GaoDeLocationProviderImpl and registers the chosen provider. It
 * also posts a DelayTaskRunnable on the shared location handler as a timeout, which the provider
 * cancels through RemoveDelayLocationListener once it has a result. Each provider gets its own
 * anonymous listener that writes into the cached fields, and the network one can restart the flow
 * with GaoDe forced. Callers follow progress through START_LOCATION and STOP_LOCATION messages on
 * the handler they pass in.
 */
package com.huawei.pay.logic.location;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;

import java.util.List;

public class WalletLocationManager {
    /**
     * Message codes sent to callers' handlers: START_LOCATION before a locate begins,
     * STOP_LOCATION when it ends by result, rejection or timeout.
     */
    public static final int START_LOCATION = 1000;
    public static final int STOP_LOCATION = 1001;
    /**
     * volatile is needed so the unlocked read in getInstance sees a fully constructed instance.
     */
    private static volatile WalletLocationManager instance;
    private static final String TAG = WalletLocationManager.class.getSimpleName();
    private static final byte[] LOCK = new byte[0];
    /**
     * 0.0 means unknown; isLocationCached requires both latitude and longitude to be above 0.
     */
    private double latitude = 0.0d;
    private double longitude = 0.0d;
    /**
     * Epoch milliseconds compared with the current time against the 300000 ms freshness window in
     * isLocationCached.
     */
    private Long lastLocateTime = 0L;
    private String country = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String adCode = "";
    private String town = "";
    private String poiId = "";
    private String address = "";
    /**
     * These gaode fields are filled by saveGaodeAddress from the network provider's geocode
     * result.
     */
    private String gaodeProvince = "";
    private String gaodeCity = "";
    private String gaodeDistrict = "";
    private String gaodeTown = "";
    /**
     * Set to false when a reverse geocode request is sent and to true after a successful,
     * non-empty result.
     */
    private boolean hasDoneGeoSearch = false;
    private boolean mock = false;
    /**
     * Shared location handler on which the timeout task is posted and cancelled; separate from the
     * caller handlers that receive START_LOCATION and STOP_LOCATION.
     */
    private final Handler handler = WalletHandlerManager.getInstance().getLocationHandler();
    /**
     * Timeout task of the most recent dealWithLocation run; each run replaces it, so
     * removeListener cancels only the latest task.
     */
    private Runnable delayTask;

    /**
     * Callbacks a provider uses to report into this manager; saveLocationLatLng receives longitude
     * first.
     */
    public interface RemoveDelayLocationListener {
        void changeGeoSearchStatus(boolean z);

        void removeListener();

        void saveCountry(String str);

        void saveLocationInfo(String str, String str2, String str3, String str4, String str5);

        void saveLocationLatLng(double d, double d2);

        void saveMock(boolean z);

        void saveUseDetailAddress(String str, String str2, String str3, String str4, String str5, String str6);

        void useGaoDeLocation();
    }

    /**
     * Double-checked locking: the outer check avoids locking once the instance exists, and the
     * inner check inside LOCK stops two threads from both creating one.
     */
    public static WalletLocationManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new WalletLocationManager();
                }
            }
        }
        return instance;
    }

    public static final boolean isNetworkLocationOpened(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean statue = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        LogC.i(TAG, "NETWORK_PROVIDER statue is open : " + statue, false);
        return statue;
    }

    public static final boolean isGpsLocationOpened(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean statue = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        LogC.i(TAG, "GPS_PROVIDER statue is open : " + statue, false);
        return statue;
    }

    /**
     * GPS takes precedence when both providers are enabled; "OTHER" is returned only when neither
     * is.
     */
    public static String getSystemLocationMode(Context context) {
        if (isGpsLocationOpened(context)) {
            return "GPS";
        }
        if (isNetworkLocationOpened(context)) {
            return "WIFI";
        }
        return "OTHER";
    }

    public String getmProvince() {
        return this.province;
    }

    public void setmProvince(String province) {
        // firstNonEmpty keeps the current value when the new one is null or empty. Setting "A"
        // then "" leaves "A", and setting "B" afterwards gives "B". All the other string setters
        // in this class follow the same rule.
        this.province = firstNonEmpty(province, this.province);
    }

    /** The city the last locating found (getmCity); empty while no location is known. */
    public String getCachedLocation() {
        return getmCity();
    }

    public String getmCity() {
        return this.city;
    }

    public void setmCity(String city) {
        this.city = firstNonEmpty(city, this.city);
    }

    public String getmCityCode() {
        return this.cityCode;
    }

    public void setmCityCode(String cityCode) {
        this.cityCode = firstNonEmpty(cityCode, this.cityCode);
    }

    public String getmDistrict() {
        return this.district;
    }

    public void setmDistrict(String district) {
        this.district = firstNonEmpty(district, this.district);
    }

    public void setAdCode(String adCode) {
        this.adCode = firstNonEmpty(adCode, this.adCode);
    }

    public String getAdCode() {
        return this.adCode;
    }

    public String getmTown() {
        return this.town;
    }

    public void setmTown(String town) {
        this.town = firstNonEmpty(town, this.town);
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        // Unlike the string setters, the coordinate setters store any value, including 0.0.
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getmAddress() {
        return this.address;
    }

    public String getmCountry() {
        return this.country;
    }

    public void setmCountry(String country) {
        this.country = firstNonEmpty(country, this.country);
    }

    public void setmAddress(String address) {
        this.address = firstNonEmpty(address, this.address);
    }

    public String getGaodeProvince() {
        return this.gaodeProvince;
    }

    public void setGaodeProvince(String gaodeProvince) {
        this.gaodeProvince = firstNonEmpty(gaodeProvince, this.gaodeProvince);
    }

    public String getGaodeCity() {
        return this.gaodeCity;
    }

    public void setGaodeCity(String gaodeCity) {
        this.gaodeCity = firstNonEmpty(gaodeCity, this.gaodeCity);
    }

    public String getGaodeDistrict() {
        return this.gaodeDistrict;
    }

    public void setGaodeDistrict(String gaodeDistrict) {
        this.gaodeDistrict = firstNonEmpty(gaodeDistrict, this.gaodeDistrict);
    }

    public String getGaodeTown() {
        return this.gaodeTown;
    }

    public void setGaodeTown(String gaodeTown) {
        this.gaodeTown = firstNonEmpty(gaodeTown, this.gaodeTown);
    }

    public String getPoiId() {
        return this.poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = firstNonEmpty(poiId, this.poiId);
    }

    public boolean isHasDoneGeoSearch() {
        return this.hasDoneGeoSearch;
    }

    public void setHasDoneGeoSearch(boolean hasDoneGeoSearch) {
        this.hasDoneGeoSearch = hasDoneGeoSearch;
    }

    public boolean isMock() {
        return this.mock;
    }

    public void setMock(boolean mock2) {
        this.mock = mock2;
    }

    /**
     * A null context or no network ends without any handler message. GPS off clears the
     * coordinates and sends STOP_LOCATION. Otherwise START_LOCATION is sent and the locate runs
     * with a 5000 ms timeout.
     */
    public void dealWithLocation(Context context, Handler handler2) {
        LogC.i(TAG, "dealWithLocation(Context context, Handler handler) begin.", false);
        if (context == null) {
            LogC.e(TAG, "dealWithLocation context is null", false);
        } else if (!Util.isNetworkAvailable(context)) {
            LogC.e(TAG, "current Network is not avalible, can not start GaoDe locaiton", false);
        } else if (GPSSwitchManager.getInstance(context).isGpsOpen(context)) {
            if (handler2 != null) {
                handler2.sendEmptyMessage(1000);
            }
            dealWithLocation(context, handler2, 5000, false);
        } else {
            // Zeroed coordinates also make isLocationCached false for the next run.
            setLatitude(0.0);
            setLongitude(0.0);
            if (handler2 != null) {
                LogC.i(TAG, "dealWithLocation(Context context, Handler handler) stop, GPS not open.", false);
                handler2.sendEmptyMessage(1001);
            }
        }
    }

    /**
     * Uses GaoDe when the platform network provider is missing or disabled, or when forced;
     * otherwise the network provider. Only the GaoDe path consults the cache, and it returns
     * without registering or posting a timeout when a fresh fix exists.
     */
    public void dealWithLocation(Context context, Handler handler2, long delayedTime, boolean forceLocationByGaoDe) {
        WalletLocationProvider locationProvider;
        if (isLocationByGaoDe(context) || forceLocationByGaoDe) {
            if (isLocationCached()) {
                LogC.i(TAG, "WalletLocationManager getLocation by cache, no need to update location.", false);
                return;
            } else {
                LogC.i(TAG, "WalletLocationManager getLocationProviderImpl is gaoDeImpl.", false);
                locationProvider = createGaoDeProvider(context, handler2);
            }
        } else {
            LogC.i(TAG, "WalletLocationManager getLocationProviderImpl is NetworkLocationImpl.", false);
            locationProvider = createNetworkProvider(context, handler2);
        }
        // The task is created before registering so that removeListener, which the provider calls
        // once it has a result, targets this run's task.
        this.delayTask = new DelayTaskRunnable(handler2, locationProvider, delayedTime);
        locationProvider.registerLocationListener(context);
        // The timeout is posted after registering. If nothing cancels it within delayedTime ms,
        // DelayTaskRunnable sends STOP_LOCATION and unregisters the provider.
        postDelayedTask(handler2, locationProvider, delayedTime);
    }

    private boolean isLocationCached() {
        long curTime = System.currentTimeMillis();
        // Fresh only when both coordinates are positive and the last locate time is within 300000
        // ms (5 minutes) of now. Example: 22.5, 114.0 located 60000 ms ago is cached. -33.9, 151.2
        // never is, because its latitude is not above 0.
        return getLatitude() > 0.0 && getLongitude() > 0.0 && Math.abs(curTime - this.lastLocateTime.longValue()) < 300000;
    }

    private WalletLocationProvider createGaoDeProvider(Context context, Handler handler2) {
        // Listener for the GaoDe provider: coordinates, region, address, mock flag and country go
        // straight into the cached fields.
        return new GaoDeLocationProviderImpl(context, handler2, new RemoveDelayLocationListener() {
            @Override // com.huawei.pay.logic.location.WalletLocationManager.RemoveDelayLocationListener
            public void removeListener() {
                LogC.i(WalletLocationManager.TAG, "getGaoDeLocationImpl removeListener.", false);
                WalletLocationManager.this.handler.removeCallbacks(WalletLocationManager.this.delayTask);
            }

            @Override // com.huawei.pay.logic.location.WalletLocationManager.RemoveDelayLocationListener
            public void useGaoDeLocation() {
            }

            @Override // com.huawei.pay.logic.location.WalletLocationManager.RemoveDelayLocationListener
            public void saveLocationLatLng(double longitude, double latitude) {
                LogC.i(WalletLocationManager.TAG, "getGaoDeLocationImpl saveLocationLatLng.", false);
                WalletLocationManager.this.setLatitude(latitude);
                WalletLocationManager.this.setLongitude(longitude);
            }

            @Override // com.huawei.pay.logic.location.WalletLocationManager.RemoveDelayLocationListener
            public void saveLocationInfo(String province, String city, String cityCode, String district, String adCode) {
                LogC.i(WalletLocationManager.TAG, "getGaoDeLocationImpl saveLocationInfo.", false);
                WalletLocationManager.this.setmProvince(province);
                WalletLocationManager.this.setmCity(city);
                WalletLocationManager.this.setmDistrict(district);
                WalletLocationManager.this.setmCityCode(cityCode);
                WalletLocationManager.this.setAdCode(adCode);
            }

            @Override // com.huawei.pay.logic.location.WalletLocationManager.RemoveDelayLocationListener
            public void changeGeoSearchStatus(boolean hasDone) {
                LogC.i(WalletLocationManager.TAG, "getGaoDeLocationImpl changeGeoSearchStatus." + hasDone, false);
                WalletLocationManager.this.setHasDoneGeoSearch(hasDone);
            }

            @Override // com.huawei.pay.logic.location.WalletLocationManager.RemoveDelayLocationListener
            public void saveMock(boolean isMock) {
                LogC.i(WalletLocationManager.TAG, "getGaoDeLocationImpl isMock.", false);
                WalletLocationManager.this.setMock(isMock);
            }

            @Override // com.huawei.pay.logic.location.WalletLocationManager.RemoveDelayLocationListener
            public void saveUseDetailAddress(String address, String province, String city, String district, String town, String poiId) {
                // GaoDe addresses go into the plain address field, while the network listener
                // routes address and region through saveGaodeAddress.
                WalletLocationManager.this.setmAddress(address);
                WalletLocationManager.this.setmProvince(province);
                WalletLocationManager.this.setmCity(city);
                WalletLocationManager.this.setmDistrict(district);
                WalletLocationManager.this.setmTown(town);
                WalletLocationManager.this.setPoiId(poiId);
            }

            @Override // com.huawei.pay.logic.location.WalletLocationManager.RemoveDelayLocationListener
            public void saveCountry(String country) {
                LogC.i(WalletLocationManager.TAG, "getGaoDeLocationImpl saveCountry.", false);
                WalletLocationManager.this.setmCountry(country);
            }
        });
    }

    private WalletLocationProvider createNetworkProvider(final Context context, final Handler handler2) {
        // Listener for the network provider; it differs from the GaoDe listener in the fallback,
        // in mock handling and in address routing.
        return new NetWorkLocationProviderImpl(context, handler2, new RemoveDelayLocationListener() {
            @Override // com.huawei.pay.logic.location.WalletLocationManager.RemoveDelayLocationListener
            public void removeListener() {
                LogC.i(WalletLocationManager.TAG, "getNetworkLocationImpl removeListener.", false);
                WalletLocationManager.this.handler.removeCallbacks(WalletLocationManager.this.delayTask);
            }

            @Override // com.huawei.pay.logic.location.WalletLocationManager.RemoveDelayLocationListener
            public void saveLocationLatLng(double longitude, double latitude) {
                LogC.i(WalletLocationManager.TAG, "getNetworkLocationImpl saveLocationLatLng.", false);
                WalletLocationManager.this.setLatitude(latitude);
                WalletLocationManager.this.setLongitude(longitude);
            }

            @Override // com.huawei.pay.logic.location.WalletLocationManager.RemoveDelayLocationListener
            public void useGaoDeLocation() {
                if (context == null) {
                    LogC.e(WalletLocationManager.TAG, "WalletLocationManager useGaoDeLocation context is null.", false);
                    return;
                }
                Handler handler = handler2;
                if (handler != null) {
                    // Sends START_LOCATION again, then restarts with GaoDe forced and a 5000 ms
                    // timeout; the new run replaces delayTask.
                    handler.sendEmptyMessage(1000);
                }
                WalletLocationManager.this.dealWithLocation(context, handler2, 5000, true);
            }

            @Override // com.huawei.pay.logic.location.WalletLocationManager.RemoveDelayLocationListener
            public void saveLocationInfo(String province, String city, String cityCode, String district, String adCode) {
                LogC.i(WalletLocationManager.TAG, "getNetworkLocationImpl saveLocationInfo.", false);
                WalletLocationManager.this.saveNetworkLocationInfo(province, city, cityCode, district, adCode);
            }

            @Override // com.huawei.pay.logic.location.WalletLocationManager.RemoveDelayLocationListener
            public void changeGeoSearchStatus(boolean hasDone) {
                LogC.i(WalletLocationManager.TAG, "getNetworkLocationImpl changeGeoSearchStatus." + hasDone, false);
                WalletLocationManager.this.setHasDoneGeoSearch(hasDone);
            }

            @Override // com.huawei.pay.logic.location.WalletLocationManager.RemoveDelayLocationListener
            public void saveMock(boolean isMock) {
                // The mock flag is only logged here, so isMock keeps its previous value.
                LogC.i(WalletLocationManager.TAG, "getNetworkLocationImpl isMock.", false);
            }

            @Override // com.huawei.pay.logic.location.WalletLocationManager.RemoveDelayLocationListener
            public void saveUseDetailAddress(String address, String province, String city, String district, String town, String poiId) {
                // Address and region go to both the gaode fields and the plain fields; the POI id
                // goes only to poiId.
                WalletLocationManager.this.saveGaodeAddress(address, province, city, district, town);
                WalletLocationManager.this.setmProvince(province);
                WalletLocationManager.this.setmCity(city);
                WalletLocationManager.this.setmDistrict(district);
                WalletLocationManager.this.setmTown(town);
                WalletLocationManager.this.setPoiId(poiId);
            }

            @Override // com.huawei.pay.logic.location.WalletLocationManager.RemoveDelayLocationListener
            public void saveCountry(String country) {
                LogC.i(WalletLocationManager.TAG, "getNetworkLocationImpl saveCountry.", false);
                WalletLocationManager.this.setmCountry(country);
            }
        });
    }

    private void saveNetworkLocationInfo(String province, String city, String cityCode, String district, String adCode) {
        setmProvince(province);
        setmCity(city);
        setmCityCode(cityCode);
        setmDistrict(district);
        setAdCode(adCode);
    }

    private void saveGaodeAddress(String address, String province, String city, String district, String town) {
        setmAddress(address);
        setGaodeProvince(province);
        setGaodeCity(city);
        setGaodeDistrict(district);
        setGaodeTown(town);
    }

    /**
     * Returns false only when NETWORK_PROVIDER is both listed and enabled; a null provider list
     * counts as not listed.
     */
    private boolean isLocationByGaoDe(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getAllProviders();
        if (providers == null || !providers.contains(LocationManager.NETWORK_PROVIDER)) {
            LogC.i(TAG, "WalletLocationManager isLocationByGaoDe true,network location is unabled.", false);
            return true;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            LogC.i(TAG, "WalletLocationManager isLocationByGaoDe false, network location is enabled.", false);
            return false;
        } else {
            LogC.i(TAG, "WalletLocationManager isLocationByGaoDe true,network location is unabled..", false);
            return true;
        }
    }

    /**
     * Timeout for one run: holds the caller's handler, which may be null, and the provider it must
     * stop.
     */
    static class DelayTaskRunnable implements Runnable {
        private final long delayMillis;
        private final Handler handler;
        private final WalletLocationProvider provider;

        public DelayTaskRunnable(Handler handler2, WalletLocationProvider provider2, long delayMillis2) {
            this.handler = handler2;
            this.provider = provider2;
            this.delayMillis = delayMillis2;
        }

        @Override
        public void run() {
            LogC.i(WalletLocationManager.TAG, "Delayed " + this.delayMillis + " to unregisterListener of location.", false);
            try {
                if (this.handler != null) {
                    this.handler.sendEmptyMessage(1001);
                } else {
                    LogC.i(WalletLocationManager.TAG, "DelayTaskRunnable handler is null", false);
                }
                if (this.provider != null) {
                    this.provider.unregisterLocationListener();
                }
            } catch (Exception e) {
                // Exceptions from sending the message or unregistering are logged rather than
                // propagated to the shared location handler.
                LogC.e(WalletLocationManager.TAG, "Delayed unregisterListener error.", e, false);
            }
        }
    }

    private void postDelayedTask(Handler handler2, WalletLocationProvider provider, long delayedTime) {
        // Posted on the manager's own handler so that removeCallbacks on the same handler in
        // removeListener can cancel it.
        this.handler.postDelayed(this.delayTask, delayedTime);
    }

    private String firstNonEmpty(String first, String second) {
        // TextUtils.isEmpty treats null as empty, so a null argument also keeps the second value.
        return TextUtils.isEmpty(first) ? second : first;
    }

    /**
     * Requests fine and coarse location permission. Only when the first result equals
     * PackageManager.PERMISSION_GRANTED (0) does it locate, and it passes a null handler, so no
     * START_LOCATION or STOP_LOCATION messages are sent.
     */
    public void refereshLocation(Activity activity) {
        PermissionsManager.getInstance().newRequestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            @Override // com.huawei.pay.logic.permissions.PermissionsManager.PermissionsResultsCallback
            public void onRequestPermissionsResult(int[] grantResults) {
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                    WalletLocationManager.this.dealWithLocation(PayCommonContext.getInstance().getApplicationContext(), null);
                }
            }
        }, activity, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }
}
