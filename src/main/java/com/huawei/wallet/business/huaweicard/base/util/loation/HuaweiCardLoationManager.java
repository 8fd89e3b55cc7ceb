/*
 * Resolves the device's city and coordinates through the wallet's HMS location singleton, and
 * searches places by text. loadLocation builds a handler, on the main looper or on a new
 * background HandlerThread, and calls dealLocationWithPermissions. That method either posts a
 * message to the handler, asks for a fresh fix first, or reports an empty result. The handler
 * turns the singleton's cached fields into a LocationData and passes it to dealLocation, which
 * retries every two seconds for up to 30 seconds from the start, then delivers once under the
 * shared LOCK, tears down the handler and thread, and releases the latch a background caller
 * blocks on. The two loadSearchByName overloads are independent asynchronous text searches.
 */
package com.huawei.wallet.business.huaweicard.base.util.loation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.logic.site.SiteDataParseUtil;
import com.huawei.pay.logic.site.SiteManager;
import com.huawei.pay.logic.site.searchbytext.SearchByTextCallBack;
import com.huawei.pay.logic.site.searchbytext.SearchByTextRequest;
import com.huawei.pay.logic.site.searchbytext.SearchByTextResponse;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.selectadress.AddressUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HuaweiCardLoationManager {

    public static final String TAG = "HuaweiCardLoationManager";

    public static final String PERMISSION_TIME_KEY = "KEY_REQUEST_PERMISSION_TIME";

    public static final String PROVINCE_KEY = "province";

    public static final String CITY_KEY = "city";

    public static final String CITY_CODE_KEY = "cityCode";

    public static final String DISTRICT_KEY = "district";

    public static final String AD_CODE_KEY = "adCode";

    /**
     * Two days: 2 × 24 × 3600 × 1000 = 172,800,000 ms.
     */
    public static final long PERMISSION_TIP_INTERVAL_MS = 2 * 24 * 3600 * 1000L;

    /**
     * Overall budget measured from startTimeMs; it bounds both the retry loop in dealLocation and
     * the latch wait in loadLocation.
     */
    public static final long LOCATION_TIMEOUT_MS = 30 * 1000L;

    public static final double HALF_CIRCLE_DEGREES = 180.0;

    public static final double EARTH_RADIUS_KM = 6378.137;

    /**
     * Scaling by 10,000 before Math.round and dividing after keeps four decimal places of
     * kilometres.
     */
    public static final double DISTANCE_SCALE = 10 * 1000.0;

    public static final long RETRY_DELAY_MS = 2000L;

    /**
     * Static, so every instance shares it; dealLocation and the timeout branch of loadLocation
     * both check and clear locationCallBack under it, so only one of them delivers.
     */
    public static final Object LOCK = new Object();

    /**
     * Set by loadLocation; lets dealLocation send the interim failure report only on the first
     * failed attempt of a load.
     */
    public boolean isFirstIn;

    public long startTimeMs;

    public HandlerThread handlerThread;

    public LocationCallBack locationCallBack;

    public LocationViewCallBack viewCallBack;

    /**
     * Read and cleared from the caller thread, the handler thread and posted retries; volatile
     * makes each thread see the latest value. Null means no load is active and makes
     * dealLocationWithPermissions return at once.
     */
    public volatile HuaweiCardLocationHandler locationHandler;

    public HuaweiCardLoationManager() {
    }

    /**
     * Only the first loadSearchByName overload reports to viewCallBack.
     */
    public HuaweiCardLoationManager(LocationViewCallBack viewCallBack) {
        this.viewCallBack = viewCallBack;
    }

    public static long getPermissionTipCloseTime(Context context) {
        LogHuaweiCard.info(TAG, "get Permission Tip Close Time", false);
        return HuaweiCardSPUtil.getInstance(context).getLong(PERMISSION_TIME_KEY, 0L);
    }

    /**
     * True when the stored close time is at least two days away from now in either direction; with
     * nothing saved the value defaults to 0, so the tip is available.
     */
    public static boolean isPermissionTipAvailable(Context context) {
        LogHuaweiCard.info(TAG, "is Permission Tip Available", false);
        long granteReadPhoneTime = getPermissionTipCloseTime(context);
        return Math.abs(System.currentTimeMillis() - granteReadPhoneTime) >= PERMISSION_TIP_INTERVAL_MS;
    }

    public static void savePermissionTipCloseTime(Context context) {
        LogHuaweiCard.info(TAG, "save Permission Tip Close Time", false);
        long time = System.currentTimeMillis();
        HuaweiCardSPUtil.getInstance(context).putLong(PERMISSION_TIME_KEY, time);
    }

    /**
     * Finishes or retries one attempt. An attempt fails when address is empty or latitude plus
     * longitude is exactly 0, as with the LocationData defaults. Before LOCATION_TIMEOUT_MS has
     * passed since startTimeMs, a failure schedules another attempt and returns; after it, or on
     * success, the result is delivered with the final flag true.
     */
    public final void dealLocation(Context context, LocationData data, CountDownLatch latch) {
        if (TextUtils.isEmpty(data.address) || 0 == data.latitude + data.longitude) {
            LogHuaweiCard.info(TAG, "dealLocation get location failed", false);
            if (System.currentTimeMillis() - startTimeMs < LOCATION_TIMEOUT_MS) {
                LogHuaweiCard.info(TAG, "dealLocation try again", false);
                // The first failure of a load is reported at once with the flag false; the
                // callback is kept, so the final result still arrives later, and later failures
                // are silent.
                if (isFirstIn) {
                    isFirstIn = false;
                    LogHuaweiCard.info(TAG, "dealLocation isFristIn", false);
                    if (null != locationCallBack) {
                        locationCallBack.onLocationResult(data.address, data.latitude, data.longitude, false,
                                data.extraInfo);
                    }
                }
                // On the main thread the retry is posted two seconds later through a main-looper
                // Handler; elsewhere the current thread sleeps and then calls
                // dealLocationWithPermissions itself.
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    new Handler().postDelayed(() -> retryDealLocation(context, latch), RETRY_DELAY_MS);
                } else {
                    try {
                        Thread.sleep(RETRY_DELAY_MS);
                    } catch (InterruptedException exception) {
                        LogC.warn(TAG, "dealLocation occure InterruptedException ", false);
                        // Restores the interrupt flag and gives up without delivering; the latch
                        // is not counted down, so loadLocation's wait ends only at its timeout.
                        Thread.currentThread().interrupt();
                        return;
                    }
                    dealLocationWithPermissions(context, latch);
                }
                return;
            } else {
                LogHuaweiCard.info(TAG, "dealLocation get location failed the end", false);
            }
        } else {
            LogHuaweiCard.info(TAG, "dealLocation get location success", false);
        }
        // The callback is invoked and cleared at most once here. Releasing the handler makes
        // retries still scheduled for this load find locationHandler null and stop, and the latch
        // wakes a caller waiting in loadLocation.
        synchronized (LOCK) {
            if (null != locationCallBack) {
                locationCallBack.onLocationResult(data.address, data.latitude, data.longitude, true, data.extraInfo);
                locationCallBack = null;
            }
            if (null != locationHandler) {
                locationHandler.removeCallbacksAndMessages(null);
                locationHandler = null;
            }
            if (null != handlerThread) {
                handlerThread.quit();
                handlerThread = null;
            }
            if (null != latch) {
                latch.countDown();
            }
        }
    }

    /**
     * Chooses the path for one attempt. Both location permissions plus a cached city and city code
     * go straight to the handler. Permissions with the location service on request a new fix
     * first. Anything else, such as no network, counts as a failed attempt under dealLocation's
     * retry rules.
     */
    public final void dealLocationWithPermissions(Context context, CountDownLatch latch) {
        // A null handler means the load has already finished or timed out, so scheduled retries
        // end here.
        if (null == context || null == locationHandler) {
            LogHuaweiCard.info(TAG, "dealLocationWithPermissions activity or handler is null", false);
            return;
        }
        LogHuaweiCard.info(TAG, "dealLocationWithPermissions start", false);
        if (!NetworkUtil.isNetworkAvailable(context)) {
            LogHuaweiCard.info(TAG, "networkAvailable is no", false);
            dealLocation(context, new LocationData(), latch);
            return;
        }
        boolean hasLocationPermission =
                PermissionsUtil.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                        && PermissionsUtil.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
        if (hasLocationPermission
                && !TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getSubAdminArea2())
                && !TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getCityCode2())) {
            // Holding LOCK orders the send against the teardown in dealLocation and loadLocation,
            // so it happens either before the handler is cleared or not at all.
            synchronized (LOCK) {
                sendLocationMessage();
            }
            LogHuaweiCard.info(TAG, "dealLocationWithPermissions location success", false);
        } else if (hasLocationPermission && WalletLocationUtil.isLocationServiceEnabled()) {
            handleLocationRequest(context);
            LogHuaweiCard.info(TAG, "dealLocationWithPermissions deal with location", false);
        } else {
            LogHuaweiCard.info(TAG, "dealLocationWithPermissions no permission", false);
            dealLocation(context, new LocationData(), latch);
        }
    }

    /**
     * Joins as "district, city", e.g. ("A", "B") gives "A, B". An empty city gives "" even when a
     * district exists, which dealLocation counts as failure.
     */
    public final String getCompleteCityName(String district, String city) {
        if (TextUtils.isEmpty(city)) {
            LogHuaweiCard.error(TAG, "getCompleteCityName city is empty", false);
            return "";
        }
        if (TextUtils.isEmpty(district)) {
            LogHuaweiCard.info(TAG, "getCompleteCityName district is empty", false);
            return city;
        } else {
            return district + ", " + city;
        }
    }

    // Great-circle distance in kilometres (haversine), rounded to four decimals.
    public final double calculateDistance(double latitudeA, double longitudeA, double latitudeB,
                                          double longitudeB) {
        // Any coordinate exactly 0.0 is treated as unknown and yields 0.0 instead of a distance.
        if (Double.compare(latitudeA, 0.0) == 0 || Double.compare(longitudeA, 0.0) == 0
                || Double.compare(latitudeB, 0.0) == 0 || Double.compare(longitudeB, 0.0) == 0) {
            return 0.0;
        }
        double latARadian = toRadians(latitudeA);
        double latBRadian = toRadians(latitudeB);
        double lngABRadian = toRadians(longitudeA) - toRadians(longitudeB);
        double distance = 2 * Math.asin(
                Math.sqrt(Math.pow(Math.sin((latARadian - latBRadian) / 2), 2) + Math.cos(latARadian)
                        * Math.cos(latBRadian) * Math.pow(Math.sin(lngABRadian / 2), 2)));
        // Example: a central angle of 0.001 rad gives 6.378137 km, scaled to 63781.37, rounded to
        // 63781, then divided back to 6.3781.
        distance = distance * EARTH_RADIUS_KM * DISTANCE_SCALE;
        return Math.round(distance) / DISTANCE_SCALE;
    }

    public static double toRadians(double degree) {
        return degree * Math.PI / HALF_CIRCLE_DEGREES;
    }

    /**
     * Target of the delayed main-thread retry posted by dealLocation.
     */
    public final void retryDealLocation(Context context, CountDownLatch latch) {
        dealLocationWithPermissions(context, latch);
    }

    /**
     * Keys each address by community name concatenated with address text, so later entries with
     * the same key replace earlier ones, and null entries are dropped. At most five are kept in
     * HashMap iteration order, not input order, so which five survive depends on hashing; the
     * result may be a subList view.
     */
    public final List<Address> removeDuplicateAddresses(ArrayList<Address> rawAddress) {
        Map<String, Address> rawMap = new HashMap<String, Address>();
        for (Address address : rawAddress) {
            if (address == null) {
                continue;
            }
            rawMap.put(address.getCommunityName() + address.getAddress(), address);
        }
        List<Address> addressList = new ArrayList<Address>();
        for (Map.Entry<String, Address> entry : rawMap.entrySet()) {
            addressList.add(entry.getValue());
        }
        if (addressList.size() > 5) {
            addressList = addressList.subList(0, 5);
        }
        return addressList;
    }

    /**
     * Starts one location load and returns the result only through callBack. On the main thread it
     * returns at once and the result arrives via the main looper. Off the main thread it starts a
     * max-priority HandlerThread and blocks up to 30 seconds until dealLocation counts down the
     * latch.
     */
    public void loadLocation(Context context, LocationCallBack callBack) {
        LogHuaweiCard.info(TAG, "loadLocation start", false);
        startTimeMs = System.currentTimeMillis();
        isFirstIn = true;
        boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        CountDownLatch latch = new CountDownLatch(1);
        if (isMainThread) {
            locationHandler = new HuaweiCardLocationHandler(Looper.getMainLooper(), context, latch);
        } else {
            handlerThread = new HandlerThread(TAG);
            handlerThread.setPriority(Thread.MAX_PRIORITY);
            handlerThread.start();
            // getLooper returns null when the thread is not alive; the caller then gets an empty
            // final result at once.
            if (null == handlerThread.getLooper()) {
                if (null != callBack) {
                    callBack.onLocationResult("", 0.0, 0.0, true, null);
                }
                handlerThread.quit();
                handlerThread = null;
                return;
            }
            locationHandler = new HuaweiCardLocationHandler(handlerThread.getLooper(), context, latch);
        }
        // Must be set before the first attempt, since dealLocation may call it synchronously, for
        // example when there is no network.
        locationCallBack = callBack;
        dealLocationWithPermissions(context, latch);
        // Skipped when the callback is already null, meaning the result has already been
        // delivered.
        if (!isMainThread && null != locationCallBack) {
            try {
                boolean isAwait = latch.await(LOCATION_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                LogHuaweiCard.info(TAG, "loadLocation awaitBack " + isAwait, false);
            } catch (InterruptedException exception) {
                LogHuaweiCard.error(TAG, "loadLocation InterruptedException", false);
            }
            // If the wait timed out or was interrupted and nothing was delivered, an empty final
            // result is sent here and the handler and thread are released.
            synchronized (LOCK) {
                if (null != locationCallBack) {
                    LogHuaweiCard.info(TAG, "loadLocation time out failed", false);
                    locationCallBack.onLocationResult("", 0.0, 0.0, true, null);
                    locationCallBack = null;
                }
                if (null != locationHandler) {
                    locationHandler.removeCallbacksAndMessages(null);
                    locationHandler = null;
                }
                if (null != handlerThread) {
                    handlerThread.quit();
                    handlerThread = null;
                }
            }
        }
        LogHuaweiCard.info(TAG, "loadLocation end", false);
    }

    /**
     * Searches by name within the given city, turned into a city code by AddressUtil, centred on
     * the singleton's last coordinates, with radius 50000 and page size 10; results go to
     * viewCallBack.
     */
    public void loadSearchByName(final Activity activity, final String name,
                                 final String city, final ClearEditTextWithLine inputView) {
        LogHuaweiCard.info(TAG, "loadSearchByName start", false);
        if (activity == null) {
            LogHuaweiCard.error(TAG, "loadSearchByName mActivity is null", false);
            return;
        }
        SearchByTextRequest request = new SearchByTextRequest(name);
        AddressUtil add = new AddressUtil(BaseCommonContext.getInstance());
        request.setCityCode(add.getCityLabel(city));
        request.setLatitude(WalletHmsLocationManager.getInstance().getLatitude());
        request.setLongitude(WalletHmsLocationManager.getInstance().getLongitude());
        request.setRadius(50000);
        request.setPageSize(10);
        SiteManager.getInstance().searchByTextAsync("HuaweiCardLoationManager", request,
                new SearchByTextCallBack() {
            @Override
            public void onSuccess(SearchByTextResponse searchByTextResponse) {
                // If the input box is empty when the response arrives, the response is discarded
                // and onSearchEmpty is sent instead, so a cleared query shows no results.
                if (inputView == null || TextUtils
                        .isEmpty(inputView.getText().toString().trim())) {
                    if (viewCallBack != null) {
                        viewCallBack.onSearchEmpty();
                    }
                    return;
                }
                if (viewCallBack != null) {
                    List<Address> results = SiteDataParseUtil.convertSearchByTextResponse(searchByTextResponse);
                    viewCallBack.onSearchResult(results, name, inputView);
                }
            }

            @Override
            public void onFailed() {
                LogHuaweiCard.info(TAG, "poi search callback is null", false);
                if (viewCallBack != null) {
                    viewCallBack.onSearchEmpty();
                }
            }
        });
    }

    /**
     * Same search, but a numeric addressCode is used as the city code directly, and any other
     * value is looked up as a city label. Results go to callBack, failures to onSearchFailed.
     */
    public void loadSearchByName(final Activity activity, final String name, String addressCode,
                                 final PoiSearchResultCallBack callBack) {
        LogHuaweiCard.info(TAG, "loadSearchByName start ", false);
        if (activity == null) {
            LogHuaweiCard.error(TAG, "loadSearchByName mActivity is null", false);
            return;
        }
        SearchByTextRequest request = new SearchByTextRequest(name);
        AddressUtil util = new AddressUtil(BaseCommonContext.getInstance());
        String city = addressCode;
        if (!NumberUtils.isNumeric(addressCode)) {
            city = util.getCityLabel(city);
        }
        request.setCityCode(city);
        request.setLatitude(WalletHmsLocationManager.getInstance().getLatitude());
        request.setLongitude(WalletHmsLocationManager.getInstance().getLongitude());
        request.setRadius(50000);
        request.setPageSize(10);
        SiteManager.getInstance().searchByTextAsync("HuaweiCardLoationManager", request, new SearchByTextCallBack() {
                    @Override
                    public void onSuccess(SearchByTextResponse searchByTextResponse) {
                        List<Address> results = SiteDataParseUtil.convertSearchByTextResponse(searchByTextResponse);
                        if (callBack != null) {
                            callBack.onSearchResult(results, name);
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (callBack == null) {
                            LogHuaweiCard.info(TAG, "poi search callback is null", false);
                            return;
                        }
                        callBack.onSearchFailed();
                    }
                });
    }

    /**
     * Copies the volatile field once, so the null check and the send use the same handler even if
     * another thread clears it. handleMessage ignores msg.what, so any message triggers a read of
     * the cached location.
     */
    public final void sendLocationMessage() {
        HuaweiCardLocationHandler handler = locationHandler;
        if (null != handler) {
            handler.sendEmptyMessage(1001);
        }
    }

    /**
     * Both outcomes post the same message: the handler reads whatever the singleton has cached,
     * and a failed request leaves empty fields that dealLocation retries.
     */
    public final void handleLocationRequest(Context context) {
        WalletHmsLocationManager.getInstance().requestLocation(
                context,
                TAG,
                true,
                new WalletLocationCallBack() {
                    @Override
                    public void onFail(int errorCode) {
                        LogC.error(TAG, "requestLocation fail code = " + errorCode);
                        sendLocationMessage();
                    }

                    @Override
                    public void onSuccess() {
                        LogC.info(TAG, "requestLocation success");
                        sendLocationMessage();
                    }
                });
    }

    /**
     * Result of one attempt. The defaults, an empty address and 0.0 coordinates, are exactly what
     * dealLocation treats as failure. The private constructor limits creation to the outer class,
     * and extraInfo stays null unless the handler fills it.
     */
    public static class LocationData {
        public String address = "";

        public double latitude = 0.0;

        public double longitude = 0.0;

        public Map<String, String> extraInfo;

        private LocationData() {
        }
    }

    /**
     * Inner class, so it calls the owning manager's dealLocation and getCompleteCityName. The
     * context is held weakly so a queued message does not keep it reachable. If it has been
     * collected, the message is dropped without a result and a background caller ends at the latch
     * timeout.
     */
    public class HuaweiCardLocationHandler extends Handler {
        public WeakReference<Context> contextRef;

        public CountDownLatch latch;

        public HuaweiCardLocationHandler(Looper looper, Context context, CountDownLatch latch) {
            super(looper);
            this.contextRef = new WeakReference<Context>(context);
            this.latch = latch;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Context context = contextRef.get();
            if (null == context) {
                LogHuaweiCard.error(TAG, "HuaweiCardLocationHandler context is null", false);
                return;
            }
            LogHuaweiCard.info(TAG, "HuaweiCardLocationHandler start", false);
            WalletHmsLocationManager locationManager = WalletHmsLocationManager.getInstance();
            LocationData locationData = new LocationData();
            locationData.extraInfo = new HashMap<String, String>();
            locationData.extraInfo.put(PROVINCE_KEY, locationManager.getAdminArea2());
            locationData.extraInfo.put(CITY_KEY, locationManager.getSubAdminArea2());
            locationData.extraInfo.put(DISTRICT_KEY, locationManager.getTertiaryAdminArea2());
            locationData.extraInfo.put(AD_CODE_KEY, locationManager.getAdminCode2());
            locationData.extraInfo.put(CITY_CODE_KEY, locationManager.getCityCode2());
            locationData.address = getCompleteCityName(locationManager.getTertiaryAdminArea2(),
                    locationManager.getSubAdminArea2());
            locationData.latitude = locationManager.getLatitude();
            locationData.longitude = locationManager.getLongitude();
            // When only the province is known, the address falls back to the province name, so the
            // attempt is not failed for an empty address.
            if (!TextUtils.isEmpty(locationManager.getAdminArea2())
                    && TextUtils.isEmpty(locationManager.getSubAdminArea2())
                    && TextUtils.isEmpty(locationManager.getTertiaryAdminArea2())) {
                locationData.address = locationManager.getAdminArea2();
            }
            dealLocation(context, locationData, latch);
            LogHuaweiCard.info(TAG, "HuaweiCardLocationHandler end", false);
        }
    }

    /**
     * Receives the results of the loadSearchByName overload that takes a callback.
     */
    public interface PoiSearchResultCallBack {
        void onSearchResult(List<Address> addressList, String name);

        void onSearchFailed();
    }

    /**
     * Receives results of the overload that checks an input view; onSearchEmpty covers both a
     * failed search and a cleared input.
     */
    public interface LocationViewCallBack {
        void onSearchResult(List<Address> addressList, String name, ClearEditTextWithLine inputView);

        void onSearchEmpty();
    }
}
