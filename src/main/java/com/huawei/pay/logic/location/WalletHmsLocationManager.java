/*
 * Gets the device location from the HMS fused location client, can reverse-geocode it through
 * SiteManager, and keeps the latest result in one shared WalletLocationInfo that many getter
 * aliases read. Before fetching, a request checks permission, the system location mode and the
 * providers, in that order. It answers from cache when the last successful geocode is under 5
 * seconds old. Otherwise it tries the last known fix, if that fix is at most 5 seconds old, and
 * falls back to a single high-accuracy update. Reverse geocoding is skipped when the last geocode
 * is under 5 minutes old and the device is within 1 km of that point. Each outcome goes to the
 * optional WalletLocationCallBack as 0 or a nonzero code, and is also reported through
 * LocationReportUtil.
 */
package com.huawei.pay.logic.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.HWLocation;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationUtils;
import com.huawei.hms.support.api.entity.location.coordinate.LonLat;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.pay.logic.location.report.LocationReportUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.site.SiteManager;
import com.huawei.pay.logic.site.address.Coordinate;
import com.huawei.pay.logic.site.address.Site;
import com.huawei.pay.logic.site.reversegeocode.ReverseGeocodeCallBack;
import com.huawei.pay.logic.site.reversegeocode.ReverseGeocodeRequest;
import com.huawei.pay.logic.site.reversegeocode.ReverseGeocodeResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * There is one instance per process, obtained through getInstance. The location and geocode
 * callbacks write its fields, and readers get whatever the most recent callback wrote.
 */
public class WalletHmsLocationManager {

    public static final String TAG = "WalletHmsLocationManager";

    /**
     * An empty array whose only use is as the monitor for creating mInstance.
     */
    public static final byte[] lock = new byte[0];

    /**
     * Wall-clock millis of the last reverse geocode whose response parsed successfully. It stays 0
     * until then, so isReverseGeocodeCacheValid fails on the first call.
     */
    public long lastGeocodeTime = 0;

    /**
     * Volatile, so the unsynchronized first check in getInstance sees a fully constructed
     * instance.
     */
    public static volatile WalletHmsLocationManager mInstance;

    /**
     * 是不是被保留的时候被用户拒绝了。
     */
    public boolean rejectedWhenRetain = false;

    // 最近一次定位及逆地理编码的结果
    public final WalletLocationInfo mLocationInfo = new WalletLocationInfo();

    /**
     * The coordinate at which lastGeocodeTime was stamped. Together they decide whether
     * reverseGeocode may reuse the stored address. It is (0, 0) before the first successful
     * geocode.
     */
    public final Coordinate cached = new Coordinate(0, 0);
    /**
     * Its looper receives the HMS location update callbacks registered in doHmsLocation.
     */
    public final Handler mHandler;
    public final FusedLocationProviderClient mFusedLocationClient;

    /**
     * Runs once, from getInstance. The fused client is built from the application context, not
     * from any caller's context.
     */
    public WalletHmsLocationManager() {
        mHandler = WalletHandlerManager.getInstance().getHandler();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(
                BaseCommonContext.getAppContext());
    }

    /**
     * WalletHmsLocationManager
     *
     * @return WalletHmsLocationManager
     */
    public static WalletHmsLocationManager getInstance() {
        // Double-checked locking. The outer test avoids taking the lock once the instance exists,
        // and the inner test stops two threads that both saw null from building two instances.
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new WalletHmsLocationManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Refresh Location.
     *
     * @param context    context
     * @param caller     caller
     * @param geoCoding if need geoCoding
     */
    public void refreshLocation(Context context, String caller, boolean geoCoding) {
        // No callback is passed, so the outcome is visible only through the getters once the
        // asynchronous work finishes.
        LogC.info(TAG, "start refreshLocation by " + caller + ", isNeedGeoCoding = " + geoCoding);
        requestLocation(context, caller, geoCoding, null);
    }

    /**
     * Request Permissions and Refresh.
     */
    @Deprecated
    public void requestPermissionsAndRefresh(Activity activity, RefreshLocationCallBack callBack) {
        // A null activity gets a fixed caller label. Otherwise the activity's class name becomes
        // the caller, which insertCollectedPersonalInfo later compares against.
        String caller = activity == null ? "refreshLocationWithConstraint" :
                activity.getComponentName().getClassName();
        // The grant result goes to onRefreshPermissionResult, which looks only at the first entry
        // of the result array.
        PermissionsManager
                .newInstance(1)
                .requestPermissions(result -> onRefreshPermissionResult(activity, caller, callBack, result),
                        activity,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Refresh Location With Request Permissions
     *
     * @param activity         Activity
     * @param hasConstraint    Has Constraint
     * @param isRetainPoppedUp Is Retain Popped Up
     * @param callback         callback
     */
    public void refreshLocationWithRequestPermissions(Activity activity, boolean hasConstraint,
                                                      boolean isRetainPoppedUp,
                                                      RefreshLocationCallBack callback) {
        LogC.info(TAG,
                "start refreshLocationWithRequestPermissions, Control: " + hasConstraint +
                        ", Retain: " + isRetainPoppedUp);
        // Clears any earlier rejection, so a denial in this round reports false unless something
        // sets the flag again before the result arrives.
        if (isRetainPoppedUp) {
            setRejectedWhenRetain(false);
        }
        String caller = activity == null ? "refreshLocationWithConstraint" :
                activity.getComponentName().getClassName();
        // Flags are ORed onto 4. With hasConstraint true and isRetainPoppedUp false the value is
        // 4|1 = 5; with both true it is 4|1|8 = 13.
        int exFlags = 4;
        exFlags = hasConstraint ? exFlags | 1 : exFlags;
        exFlags = isRetainPoppedUp ? exFlags | 8 : exFlags;
        LogC.debug(TAG, "refreshLocationWithRequestPermissions, exFlags: " + exFlags);
        // On denial, onRefreshWithRequestPermissionsResult hands rejectedWhenRetain to the
        // callback instead of a fixed false.
        PermissionsManager
                .newInstance(exFlags)
                .requestPermissions((values) -> onRefreshWithRequestPermissionsResult(
                        activity, caller, callback, values), activity,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * getCountry2
     *
     * @return getCountry2()
     */
    public String getCountry2() {
        // This getter and those below read the shared mLocationInfo directly, so while a new
        // request is in flight they can return values from an earlier one.
        return mLocationInfo.getCountry();
    }

    /**
     * getAdminArea2
     *
     * @return getAdminArea()
     */
    public String getAdminArea2() {
        return mLocationInfo.getAdminArea();
    }

    /**
     * getSubAdminArea2
     *
     * @return getSubAdminArea()
     */
    public String getSubAdminArea2() {
        return mLocationInfo.getSubAdminArea();
    }

    /**
     * getTertiaryAdminArea2
     *
     * @return getTertiaryAdminArea()
     */
    public String getTertiaryAdminArea2() {
        return mLocationInfo.getTertiaryAdminArea();
    }

    /**
     * getThoroughfare2
     *
     * @return getThoroughfare()
     */
    public String getThoroughfare2() {
        return mLocationInfo.getThoroughfare();
    }

    /**
     * getCityCode2
     *
     * @return getCityCode()
     */
    public String getCityCode2() {
        return mLocationInfo.getCityCode();
    }

    /**
     * getCity and getCityName both return the sub-admin area; there is no separate city field.
     */
    public String getCity() {
        return getSubAdminArea2();
    }

    public String getCityCode() {
        return getCityCode2();
    }

    /**
     * The province maps to the admin area.
     */
    public String getProvince() {
        return getAdminArea2();
    }

    public String getCityName() {
        return getSubAdminArea2();
    }

    public String getCountryName() {
        return getCountry2();
    }

    /**
     * getPlaceName
     *
     * @return getPlaceName()
     */
    public String getPlaceName() {
        return mLocationInfo.getPlaceName();
    }

    /**
     * getAdminCode2
     *
     * @return getAdminCode()
     */
    public String getAdminCode2() {
        return mLocationInfo.getAdminCode();
    }

    /**
     * isFromMockProvider
     *
     * @return isFromMockProvider()
     */
    public boolean isFromMockProvider() {
        // Reflects the last fix written. The last-location path copies
        // Location.isFromMockProvider, while the update path reads the mockLocation extra.
        return mLocationInfo.isFromMockProvider();
    }

    /**
     * getFormatAddress2
     *
     * @return getFormatAddress()
     */
    public String getFormatAddress2() {
        return mLocationInfo.getFormatAddress();
    }

    /**
     * getLatitude
     *
     * @return getLatitude()
     */
    public double getLatitude() {
        // Stays 0 until a location is first obtained, and calculateDistance treats an exact 0 as
        // missing.
        return mLocationInfo.getLatitude();
    }

    /**
     * getLongitude
     *
     * @return getLongitude
     */
    public double getLongitude() {
        return mLocationInfo.getLongitude();
    }

    /**
     * onRefreshWithRequestPermissionsResult reads this value when permission is denied.
     */
    public void setRejectedWhenRetain(boolean rejectedWhenRetain) {
        LogC.info(TAG, "setRejectedWhenRetain: " + rejectedWhenRetain);
        this.rejectedWhenRetain = rejectedWhenRetain;
    }

    /**
     * requestLocation
     *
     * @param context       context
     * @param caller        caller
     * @param isNeedGeoCode 是否需要地理编码
     * @param callBack      回调
     */
    public void requestLocation(Context context, String caller, boolean isNeedGeoCode,
                                WalletLocationCallBack callBack) {
        LogC.infoLog(TAG,
                "start requestLocation by " + caller + ", isNeedGeoCoding = " +
                        isNeedGeoCode + ", callback is null ？ " + (
                                callBack == null), false);
        // The checks run in a fixed order and stop at the first failure, so a missing permission
        // is reported as 10001 even when location is also switched off. The cache is consulted
        // only after all three checks pass.
        if (checkLocationPermission()) {
            // 权限不足
            LocationReportUtil
                    .reportLocationFailure(10001, caller,
                            "no permission");
            sendLocationResult(callBack, 10001);
            return;
        }
        // A location_mode setting read as 0 is treated as switched off.
        if (getLocationMode() == 0) {
            // Setting 系统设置关闭
            LocationReportUtil.reportLocationFailure(10002,
                    caller, "settings close");
            sendLocationResult(callBack,
                    10002);
            return;
        }
        // True only when both the GPS and the network providers are disabled.
        if (checkLocationProvider()) {
            // Provider not enabled
            LocationReportUtil
                    .reportLocationFailure(10003, caller,
                            "provider not enabled");
            sendLocationResult(callBack,
                    10003);
            return;
        }
        // The cache timestamp is set only by a successful reverse geocode. A location fetched
        // without geocoding therefore never satisfies this check.
        if (isLocationCacheValid()) {
            // 定位缓存有效，直接返回成功
            LogC.infoLog(TAG, "use cached info", false);
            LocationReportUtil.reportLocationSuccess(
                    1, caller);
            sendLocationResult(callBack, 0);
            return;
        }
        // 使用HMSCore获取定位
        getLocationByHmsKit(caller, isNeedGeoCode, callBack);
    }

    /**
     * 获取定位信息的结果回调
     */
    public final void sendLocationResult(WalletLocationCallBack callBack, int status) {
        // Status 0 maps to onSuccess and any other code to onFail(code). With a null callback the
        // status is only logged.
        if (callBack != null) {
            LogC.info(TAG, "sendLocationResult code is " + status);
            if (status == 0) {
                callBack.onSuccess();
            } else {
                callBack.onFail(status);
            }
        } else {
            LogC.error(TAG, "sendLocationResult ignore，cause callback is null");
        }
    }

    /**
     * checkLocationPermission
     *
     * @return true Lack of permissions
     */
    public static boolean checkLocationPermission() {
        // Returns true when location permission is lacking. On Android 9 and below that means
        // neither fine nor coarse is granted; on Android 10 and above it means none of fine,
        // coarse or background is granted.
        LogC.info(TAG, "checkLocationPermission");
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // 安卓10以下，只要授予了粗略定位或精确定位中的一个，即具备定位权限
            if (!BaseLibUtil.isPermissionGranted(
                    BaseCommonContext.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) &&
                    !BaseLibUtil.isPermissionGranted(
                            BaseCommonContext.getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                hasPermission = false;
            }
        } else {
            // 安卓10及以上，粗略定位、精确定位、后台定位中授予了任一个，即具备定位权限
            if (!BaseLibUtil.isPermissionGranted(
                    BaseCommonContext.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) &&
                    !BaseLibUtil.isPermissionGranted(
                            BaseCommonContext.getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    !BaseLibUtil.isPermissionGranted(
                            BaseCommonContext.getAppContext(),
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                hasPermission = false;
            }
        }
        return !hasPermission;
    }

    /**
     * checkLocationSettings
     *
     * @return 开关模式，0为关闭。
     */
    public final int getLocationMode() {
        LogC.infoLog(TAG, "start checkLocationSettings", false);
        // Passes 0 as the default, the same value requestLocation treats as switched off.
        int locationMode = CommonUtil.getSettingsSecureInt(
                BaseCommonContext.getAppContext(), "location_mode", 0);
        LogC.infoLog(TAG, "locationMode is " + locationMode, false);
        return locationMode;
    }

    /**
     * checkLocationProvider
     *
     * @return true 不可用，false可用。
     */
    public final boolean checkLocationProvider() {
        LogC.infoLog(TAG, "start checkLocationProvider mode", false);
        // The non-short-circuit | evaluates both provider checks. The negated result is true only
        // when neither provider is enabled.
        return !(WalletLocationUtil.isGpsEnabled()
                | WalletLocationUtil.isNetworkEnabled());
    }

    /**
     * 获取定位
     * 当last location 非空, 且在有效时间内
     * 直接使用last location 进行逆地理编码
     *
     * @param caller caller
     * @param callback callback
     */
    public final void getLocationByHmsKit(String caller, boolean isNeedGeoCoding,
                                          WalletLocationCallBack callback) {
        LogC.info(TAG, "getLocationByHmsKit start");
        // try to use last location
        Task<Location> taskLastLocation = mFusedLocationClient.getLastLocation();
        // Both outcomes continue asynchronously. Success goes to onLastLocationSuccess, and
        // failure falls through to a fresh update request.
        taskLastLocation
                .addOnSuccessListener(location ->
                        onLastLocationSuccess(caller, callback, isNeedGeoCoding, location))
                .addOnFailureListener(
                        e -> onLastLocationFailure(caller, isNeedGeoCoding, callback,
                                e));
    }

    /**
     * 通过HMS KIT获取定位
     */
    public final void doHmsLocation(String caller, boolean isNeedGeoCoding,
                                    WalletLocationCallBack callback) {
        LogC.info(TAG, "doHmsLocation start");
        try {
            // Building the request and registering the callback share one try. An
            // IllegalArgumentException from either is answered through the callback as 90001
            // instead of propagating.
            LocationRequest mLocationRequest = createLocationRequest();
            LocationCallback myLocationCallback = createLocationCallback(
                    caller, isNeedGeoCoding, callback);
            // Updates arrive on mHandler's looper, and since the request asks for one update, the
            // callback fires at most once for it.
            Task<Void> taskRequestLocationUpdates =
                    mFusedLocationClient.requestLocationUpdates(
                            mLocationRequest, myLocationCallback, mHandler.getLooper());
            // Registration success only logs, and the real answer comes later from the
            // LocationCallback. Registration failure answers 90001.
            taskRequestLocationUpdates
                    .addOnSuccessListener(aVoid -> onRequestUpdatesSuccess(aVoid))
                    .addOnFailureListener(
                            e -> onRequestUpdatesFailure(caller, callback, e));
        } catch (IllegalArgumentException e) {
            LogC.errorLog(TAG, "doHmsLocation IllegalArgumentException", false);
            LocationReportUtil
                    .reportLocationFailure(90001, caller,
                            "IllegalArgumentException");
            sendLocationResult(callback, 90001);
        }
    }

    public static void onRequestUpdatesSuccess(Void aVoid) {
        LogC.info(TAG, "requestLocationUpdates Listener success");
    }

    public final void onRequestUpdatesFailure(String caller, WalletLocationCallBack callback,
                                              Exception e) {
        LogC.error(TAG, "requestLocationUpdates Listener failure");
        LocationReportUtil
                .reportLocationFailure(90001, caller,
                        "OnFailureListener");
        sendLocationResult(callback, 90001);
    }

    public final void onLastLocationSuccess(String caller,
                                            WalletLocationCallBack callback,
                                            boolean isNeedGeoCoding,
                                            Location location) {
        LogC.info(TAG, "getLocationByHmsKit onSuccess");
        // A null last location goes straight to a fresh update request.
        if (location != null) {
            long nowTimeStamp = System.currentTimeMillis();
            long locTimeStamp = location.getTime();
            // If the converted coordinate is null, the condition below fails and the flow falls
            // back to a fresh update, as it would for a stale fix.
            LonLat lonLat = LocationUtils.convertCoord(
                    location.getLatitude(), location.getLongitude(),
                    1);
            // The last fix is reused only if it is at most 5000 ms old. A fix taken 3 s ago is
            // used; one taken 6 s ago triggers doHmsLocation.
            if (((nowTimeStamp - locTimeStamp) <= 5000L) &&
                    (lonLat != null)) {
                LogC.info(TAG, "getLocationByHmsKit use last location");
                mLocationInfo.setLatitude(lonLat.getLatitude());
                mLocationInfo.setLongitude(lonLat.getLongitude());
                mLocationInfo.setFromMockProvider(location.isFromMockProvider());
                // Reported with 1, as the cache hit in requestLocation is; the fresh-update path
                // reports 2.
                LocationReportUtil.reportLocationSuccess(
                        1, caller);
                // On this path control goes directly to reverseGeocode, which may itself answer
                // from the geocode cache.
                reverseGeocode(caller, callback);
                return;
            }
            doHmsLocation(caller, isNeedGeoCoding, callback);
        } else {
            LogC.info(TAG, "getLocationByHmsKit getLastLocation is null");
            doHmsLocation(caller, isNeedGeoCoding, callback);

        }
    }

    public final void onLastLocationFailure(String caller, boolean isNeedGeoCoding,
                                            WalletLocationCallBack callback, Exception e) {
        // The failure of getLastLocation is not reported; the flow only falls back to a fresh
        // request.
        LogC.info(TAG, "getLocationByHmsKit onFailure");
        doHmsLocation(caller, isNeedGeoCoding, callback);
    }

    @NotNull
    public final LocationRequest createLocationRequest() {
        // High accuracy, a single update, 1000 ms intervals, and the request expires after 8000
        // ms.
        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(1000L);
        request.setNumUpdates(1);
        request.setExpirationDuration(8000L);
        request.setFastestInterval(1000L);
        return request;
    }

    public final LocationCallback createLocationCallback(String caller,
                                                         boolean isNeedGeoCoding,
                                                         WalletLocationCallBack callback) {
        // Each request gets its own callback capturing its caller, flag and
        // WalletLocationCallBack. Concurrent requests therefore answer their own callers while all
        // writing the same mLocationInfo.
        return new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (parseHWLocation(locationResult)) {
                    LogC.info(TAG, "requestLocationUpdates onLocationResult success, isNeedGeoCoding = "
                            + isNeedGeoCoding);
                    // Recorded only on this fresh-update path and only after a successful parse.
                    // insertCollectedPersonalInfo further limits the record to a single caller.
                    insertCollectedPersonalInfo(caller);
                    LocationReportUtil.reportLocationSuccess(
                            2, caller);
                    // Without geocoding the callback succeeds at once with only the coordinates
                    // updated. The address fields keep their previous values.
                    if (isNeedGeoCoding) {
                        reverseGeocode(caller, callback);
                    } else {
                        sendLocationResult(callback, 0);
                    }
                } else {
                    LogC.error(TAG, "requestLocationUpdates onLocationResult, locationResult is null");
                    LocationReportUtil
                            .reportLocationFailure(90002, caller, "");
                    sendLocationResult(callback,
                            90002);
                }
            }
        };
    }

    /**
     * Returns false only for a null result, a null last HWLocation or a failed coordinate
     * conversion, which the caller reports as 90002. If the extras lack "mockLocation",
     * fromMockProvider keeps its previous value.
     */
    public final boolean parseHWLocation(LocationResult locationResult) {
        if (locationResult != null) {
            HWLocation locationObject = locationResult.getLastHWLocation();
            if (locationObject != null) {
                LonLat lonLat = LocationUtils.convertCoord(
                        locationObject.getLatitude(), locationObject.getLongitude(),
                        1);
                if (lonLat == null) {
                    LogC.error(TAG, "parseHWLocation fail");
                    return false;
                }
                mLocationInfo.setLatitude(lonLat.getLatitude());
                mLocationInfo.setLongitude(lonLat.getLongitude());
                if (locationObject.getExtraInfo() != null &&
                        locationObject.getExtraInfo().containsKey("mockLocation")) {
                    // A null value counts as not mock. Any other value is read through toString,
                    // so only a case-insensitive "true" yields true.
                    Object mockLocation = locationObject.getExtraInfo().get("mockLocation");
                    boolean isMockLocation =
                            mockLocation == null ? false :
                                    Boolean.parseBoolean(mockLocation.toString());
                    mLocationInfo.setFromMockProvider(isMockLocation);
                }
                LogC.debug(TAG, "parseHWLocation success");
                return true;
            }
        }
        LogC.error(TAG, "parseHWLocation fail");
        return false;
    }

    /**
     * 逆地理编码
     *
     * @param caller        caller
     * @param callback      回调
     */
    public final void reverseGeocode(String caller, WalletLocationCallBack callback) {
        // A cache hit answers success without touching the address fields, which still describe
        // the geocoded point from less than 5 minutes ago and within 1 km.
        if (isReverseGeocodeCacheValid()) {
            sendLocationResult(callback, 0);
            return;
        }
        // Uses the coordinates already stored in mLocationInfo, so both callers write them before
        // calling this.
        ReverseGeocodeRequest request =
                new ReverseGeocodeRequest(this.getLatitude(), this.getLongitude());
        SiteManager.getInstance().reverseGeocodeAsync(caller, request,
                new ReverseGeocodeCallBack() {
                    @Override
                    public void onSuccess(ReverseGeocodeResponse response) {
                        // Position and time are stamped only after a successful parse, so a
                        // response that fails to parse does not suppress new requests.
                        if (parseReverseGeocodeResponse(caller, response)) {
                            cached.setLat(mLocationInfo.getLatitude());
                            cached.setLng(mLocationInfo.getLongitude());
                            lastGeocodeTime = System.currentTimeMillis();
                            sendLocationResult(callback, 0);
                        } else {
                            sendLocationResult(callback, 91000);
                        }
                    }

                    @Override
                    public void onFailed() {
                        // Service failure and an unparseable response both map to 91000.
                        // lastGeocodeTime stays unchanged, so the next call retries.
                        sendLocationResult(callback, 91000);
                    }
                });
    }

    public final boolean parseReverseGeocodeResponse(String caller,
                                                     ReverseGeocodeResponse response) {
        // countryCodeGot becomes true once a non-empty admin code is stored. The descriptive
        // fields come only from site 0, while the admin and city codes each come from the first
        // site where they are non-empty.
        boolean countryCodeGot = false;
        boolean cityCodeGot = false;
        StringBuilder retCityCodes = new StringBuilder("parseReverseGeocodeResponse, cityCode:");
        if (response != null) {
            List<Site> sites = response.getSiteList();
            if (sites != null) {
                for (int i = 0; i < sites.size(); i++) {
                    // Sites without an address are skipped. If site 0 is one of them, the
                    // descriptive fields keep their previous values.
                    if (sites.get(i).getAddress() == null) {
                        continue;
                    }
                    // Example: site 0 has admin code "A" but no city code, and site 1 has city
                    // code "C". The descriptive fields and the admin code come from site 0, the
                    // city code comes from site 1, and the method returns true during the second
                    // iteration.
                    if (i == 0) {
                        mLocationInfo.setCountry(sites.get(0).getAddress().getCountry());
                        mLocationInfo.setAdminArea(sites.get(0).getAddress().getAdminArea());
                        mLocationInfo.setSubAdminArea(sites.get(0).getAddress().getSubAdminArea());
                        mLocationInfo.setTertiaryAdminArea(
                                sites.get(0).getAddress().getTertiaryAdminArea());
                        mLocationInfo.setThoroughfare(sites.get(0).getAddress().getThoroughfare());
                        mLocationInfo.setFormatAddress(sites.get(0).getFormatAddress());
                        mLocationInfo.setPlaceName(sites.get(0).getName());
                    }
                    if (!countryCodeGot) {
                        String adminCode = sites.get(i).getAddress().getAdminCode();
                        if (!TextUtils.isEmpty(adminCode)) {
                            mLocationInfo.setAdminCode(WalletLocationUtil.truncateToAdcode(adminCode));
                            countryCodeGot = true;
                        }
                    }
                    if (!cityCodeGot) {
                        String cityCode = sites.get(i).getAddress().getCityCode();
                        // Each city code inspected is appended, even an empty or null one. An
                        // empty code shows as "|" and a null one as "null|".
                        retCityCodes.append(cityCode + "|");
                        if (!TextUtils.isEmpty(cityCode)) {
                            mLocationInfo.setCityCode(cityCode);
                            cityCodeGot = true;
                        }
                    }
                    // Returns on the first iteration where both codes are known; later sites are
                    // not read.
                    if (countryCodeGot && cityCodeGot) {
                        LocationReportUtil
                                .reportApiResult(caller, 0, retCityCodes.toString());
                        // isLocationCacheValid checks this timestamp, so only a full success here
                        // lets later requestLocation calls answer from cache.
                        mLocationInfo.setTimestamp(System.currentTimeMillis());
                        // 逆地理编码成功，异步保存城市码和行政区码
                        WalletLocationUtil.saveLocationCodeAsync(
                                BaseCommonContext.getInstance().getContext(),
                                mLocationInfo.getCityCode(), mLocationInfo.getAdminCode());
                        return true;
                    }
                }
            }
        }
        // Reached when the list is null or empty, or when no site yields both codes. Fields
        // already copied from site 0 stay written even though false is returned.
        LocationReportUtil
                .reportApiResult(caller, -99, retCityCodes.toString());
        return false;
    }

    public final boolean isLocationCacheValid() {
        long cachedTime = mLocationInfo.getTimestamp();
        long currentUTCTime = System.currentTimeMillis();
        // Math.abs also accepts a timestamp up to 5 s in the future. With the initial 0 the
        // difference is the whole epoch time, so the check fails.
        long diff = Math.abs(currentUTCTime - cachedTime);
        return diff < 5000L;
    }

    public final void insertCollectedPersonalInfo(String caller) {
        LogC.info(TAG, "insertCollectedPersonalInfo, caller: " + caller);
        // Only this one caller name is recorded; any other caller, including null, returns here.
        if (!TextUtils.equals(caller,
                "com.huawei.nfc.carrera.ui.swipe.SwipeActivity")) {
            LogC.debug(TAG, "insertCollectedPersonalInfo, caller not SwipeActivity");
            return;
        }
        double latitude = mLocationInfo.getLatitude();
        double longitude = mLocationInfo.getLongitude();
        // Coordinates are stored truncated toward zero with a masked fraction: 116.39 becomes
        // "116.******" and -0.7 becomes "0.******". The longitude pair is added before the
        // latitude pair.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .purpose(
                                ResourceUtil.getString("personal_info_collect_purpose_intelligent_swipe"))
                        .scene(ResourceUtil.getString("personal_info_collect_scene_intelligent_swipe"))
                        .group(CollectedPersonalInfoConstant.Group.APP_DATA.getValue())
                        .type(CollectedPersonalInfoConstant.Type.APP_FINE_LOCATION.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(ResourceUtil
                                                .getString("personal_info_collect_Longitude"))
                                        .value(((int) longitude) + ".******")
                                        .key(ResourceUtil
                                                .getString("personal_info_collect_Latitude"))
                                        .value(((int) latitude) + ".******"))));
    }

    public final void onRefreshPermissionResult(Activity activity, String caller,
                                                RefreshLocationCallBack callBack,
                                                int[] result) {
        // Only the first grant entry is checked. On grant the refresh runs without a callback, so
        // callBack hears nothing on that path.
        if (result != null && result.length > 0 &&
                result[0] == PackageManager.PERMISSION_GRANTED) {
            // 第一个权限授予成功，就继续去定位
            refreshLocation(activity, caller, true);
        } else if (callBack != null) {
            // On this path a denial always reports false.
            callBack.onLocationRefreshed(false);
        }
    }

    public final void onRefreshWithRequestPermissionsResult(Activity activity, String caller,
                                                            RefreshLocationCallBack callBack,
                                                            int[] result) {
        if (result != null && result.length > 0 &&
                result[0] == PackageManager.PERMISSION_GRANTED) {
            // 第一个权限授予成功，就继续去定位
            refreshLocation(activity, caller, true);
        } else if (callBack != null) {
            // On denial this reports the current rejectedWhenRetain, which
            // refreshLocationWithRequestPermissions cleared when isRetainPoppedUp was true.
            callBack.onLocationRefreshed(rejectedWhenRetain);
        }
    }

    public final boolean isReverseGeocodeCacheValid() {
        // The cache expires 300000 ms (5 minutes) after the last successful geocode. While
        // lastGeocodeTime is still 0 the elapsed time is the whole epoch time, so this check
        // fails.
        if (System.currentTimeMillis() - lastGeocodeTime >
                300000L) {
            LogC.info(TAG, "isReverseGeocodeCacheValid: false, cause of passTime");
            return false;
        }
        // The cache is also invalid when the device moved more than 1 km from cached.
        // calculateDistance returns 0 when any coordinate is exactly 0, so a zero coordinate
        // passes this test.
        if (calculateDistance(mLocationInfo.getLatitude(), mLocationInfo.getLongitude(),
                cached.getLat(), cached.getLng()) > 1) {
            LogC.info(TAG, "isReverseGeocodeCacheValid: false, cause of distance");
            return false;
        }
        LogC.info(TAG, "isReverseGeocodeCacheValid: true");
        return true;
    }

    public static double toRadians(double deg) {
        // The same conversion as Math.toRadians: 180 gives π.
        return deg * Math.PI / 180;
    }

    /**
     * Calculate distance.
     *
     * @param xx latitude of the first point
     * @param yx longitude of the first point
     * @param xy latitude of the second point
     * @param yy longitude of the second point
     * @return distance in kilometers, 0 if any parameter is 0
     */
    public static double calculateDistance(double xx, double yx, double xy, double yy) {
        // Any coordinate that is exactly 0 short-circuits to 0 km.
        if (Double.compare(0, xx) == 0 || Double.compare(yx, 0) == 0 ||
                Double.compare(xy, 0) == 0 || Double.compare(yy, 0) == 0) {
            LogC.error(TAG, "getDistance: parameter is null");
            return 0;
        }
        double lat1 = toRadians(xx);
        double lat2 = toRadians(xy);
        double c = lat1 - lat2;
        double c2 = toRadians(yx) - toRadians(yy);
        double radius = 6378.137;
        // The haversine formula on a sphere of radius 6378.137 km. Example: from (30, 120) to (31,
        // 120), c2 is 0 and d equals 1° in radians, which gives 111.31949… km.
        double d = 2.0 * Math.asin(Math.sqrt(Math.pow(Math.sin(c / 2.0), 2.0) +
                Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(c2 / 2.0), 2.0)));
        // Rounds to four decimals, that is to 0.1 m: 111.31949… km becomes 111.3195.
        double bg = Math.round(d * radius * 10000.0);
        return bg / 10000.0;
    }

    /**
     * Caculate distance between 2 points
     *
     * @param startLat startLat
     * @param startLng startLng
     * @param endLat   endLat
     * @param endLng   endLng
     * @return distance between 2 points
     */
    public static String getDistanceString(double startLat, double startLng,
                                           double endLat, double endLng) {
        // String concatenation of the double, so 0 comes back as "0.0" and 111.3195 as "111.3195".
        return calculateDistance(startLat, startLng, endLat, endLng) + "";
    }

    /**
     * The getters from here on are aliases. District and district name both return the tertiary
     * admin area, and address, detail address and location all return the formatted address.
     */
    public String getCountry() {
        return getCountry2();
    }

    public String getProvinceName() {
        return getAdminArea2();
    }

    public String getDistrict() {
        return getTertiaryAdminArea2();
    }

    public String getDistrictName() {
        return getTertiaryAdminArea2();
    }

    public String getStreetName() {
        return getThoroughfare2();
    }

    public String getAddress() {
        return getFormatAddress2();
    }

    public String getDetailAddress() {
        return getFormatAddress2();
    }

    public String getLocation() {
        return getFormatAddress2();
    }

    public String getCityInfo() {
        return getCityName();
    }

    /**
     * Area code and region code both return the admin code as stored after
     * WalletLocationUtil.truncateToAdcode.
     */
    public String getCurrentAreaCode() {
        return getAdminCode2();
    }

    public String getRegionCode() {
        return getAdminCode2();
    }

    public boolean isMockLocation() {
        return isFromMockProvider();
    }

    /** As refreshLocation: the result lands in the cached location info. */
    public void requestLocation(Context context, String caller, boolean isNeedGeoCode) {
        refreshLocation(context, caller, isNeedGeoCode);
    }

    /**
     * Like startLocation below, this is only another name for refreshLocation; neither takes a
     * callback.
     */
    public void dealWithLocation(Context context, String caller, boolean isNeedGeoCode) {
        refreshLocation(context, caller, isNeedGeoCode);
    }

    public void startLocation(Context context, String caller, boolean isNeedGeoCode) {
        refreshLocation(context, caller, isNeedGeoCode);
    }
}
