/*
 * Resolves which city name to show in a search screen's city text view: the device location, a
 * city cached in preferences, or a default string. loadCityLocation is the entry point. Offline,
 * it uses the cache and returns; otherwise dealLocationWithPermissions chooses between reading the
 * already known location and requesting a fresh fix. Every online path posts message 1001 to the
 * inner AccessCardSearchLocationHandler. The handler reads the search city, retries once if it is
 * empty, updates the text view and notifies the Handler given to onResume. onResume therefore has
 * to run first for that notification to be sent. A city picked through updateCityInfo skips the
 * next location refresh in onResume.
 */
package com.huawei.wallet.accesscard.ui.cardlist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.util.AccessCardCityUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;

import java.lang.ref.WeakReference;

public class AccessCardSearchManager {
    public static final String TAG = "AccessCaedSearchManager";
    public String cityName;
    public TextView cityTextView;
    public Activity activity;
    /**
     * Message code sent to callbackHandler after the city text is updated. Both values are set in
     * onResume.
     */
    public int resultMessageWhat;
    public Handler callbackHandler;
    /**
     * True only if both location permissions are granted and the location manager already has a
     * non-empty location.
     */
    public boolean hasLocationPermission;
    /**
     * Allows exactly one retry when the handler finds no search city. After the retry it is false
     * for the rest of this manager's life.
     */
    public boolean isFirstGetLocation;
    /**
     * Set by updateCityInfo and cleared by the next onResume, so a user's choice suppresses
     * exactly one refresh.
     */
    public boolean cityChosenByUser = false;
    /**
     * The Handler's no-argument constructor binds it to the looper of the thread that builds this
     * manager, so location messages are handled on that thread.
     */
    public AccessCardSearchLocationHandler locationHandler;

    public AccessCardSearchManager(Activity activity, TextView cityTextView) {
        this.activity = activity;
        this.cityTextView = cityTextView;
        this.isFirstGetLocation = true;
        locationHandler = new AccessCardSearchLocationHandler(this.activity);
    }

    /**
     * Does nothing outside the China region. Inside it, a known location and address with location
     * services enabled means the handler can read the city at once. Missing permissions, a missing
     * location or address, or disabled services all go through dealLocationFallback instead.
     */
    public final void dealLocationWithPermissions(TextView cityText) {
        boolean isChina = AccessCardCityUtil.isChinaRegion(activity);
        LogC.info(TAG, "dealLocationWithPermissions isChina = " + isChina, false);
        if (isChina) {
            hasLocationPermission = PermissionsUtil.hasPermission(activity,
                    "android.permission.ACCESS_FINE_LOCATION")
                    && PermissionsUtil.hasPermission(activity,
                    "android.permission.ACCESS_COARSE_LOCATION")
                    && !TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getLocation());
            if (!hasLocationPermission || TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getAddress())) {
                dealLocationFallback(cityText);
            } else {
                if (!AccessCardCityUtil.isLocationEnabled(activity)) {
                    dealLocationFallback(cityText);
                } else {
                    if (locationHandler != null) {
                        locationHandler.sendEmptyMessage(1001);
                    }
                    LogC.info(TAG, "dealLocationWithPermissions location success", false);
                }
            }
        } else {
            LogC.info(TAG, "dealLocationWithPermissions is overSea", false);
        }
    }

    /**
     * With both permissions and location enabled, a fresh fix is requested and the handler runs
     * when it completes. Otherwise the cached "locationCity" is shown. If there is no cached city,
     * the default city is used only when the text view is empty, so text already shown is kept.
     */
    public final void dealLocationFallback(TextView cityText) {
        if (PermissionsUtil.hasPermission(activity,
                "android.permission.ACCESS_FINE_LOCATION")
                && PermissionsUtil.hasPermission(activity,
                "android.permission.ACCESS_COARSE_LOCATION")) {
            if (WalletLocationUtil.isLocationEnabled()) {
                requestLocation();
                LogC.info(TAG, "dealLocationWithPermissions deal with location", false);
            } else {
                String locationCity =
                        AccessCardCityUtil.getInfoBySp(activity, "locationCity");
                if (!TextUtils.isEmpty(locationCity)) {
                    cityText.setText(locationCity);
                    LogC.info(TAG, "dealLocationWithPermissions city", false);
                } else {
                    if (TextUtils.isEmpty(cityText.getText().toString())) {
                        cityText.setText(activity.getResources()
                                .getString(ResourceUtil.getStringId(activity, "hw_life_city_default_city")));
                        LogC.info(TAG, "dealLocationWithPermissions default", false);
                    } else {
                        LogC.info(TAG, "dealLocationWithPermissions has city", false);
                    }
                }
                LogC.info(TAG, "dealLocationWithPermissions no permission", false);
            }
        } else {
            String locationCity =
                    AccessCardCityUtil.getInfoBySp(activity, "locationCity");
            if (!TextUtils.isEmpty(locationCity)) {
                cityText.setText(locationCity);
                LogC.info(TAG, "dealLocationWithPermissions city", false);
            } else {
                if (TextUtils.isEmpty(cityText.getText().toString())) {
                    cityText.setText(activity.getResources()
                            .getString(ResourceUtil.getStringId(activity, "hw_life_city_default_city")));
                    LogC.info(TAG, "dealLocationWithPermissions default", false);
                } else {
                    LogC.info(TAG, "dealLocationWithPermissions has city", false);
                }
            }
            LogC.info(TAG, "dealLocationWithPermissions no permission", false);
        }
    }

    /**
     * Both the success and the failure callback post the same message. The handler therefore
     * always runs, and it falls back to the cached or default city if no city can be found.
     */
    public final void requestLocation() {
        WalletHmsLocationManager.getInstance().requestLocation(activity, TAG, true, new WalletLocationCallBack() {
            @Override
            public void onSuccess() {
                LogC.infoLog(TAG, "requestLocation success");
                sendLocationMessage();
            }

            @Override
            public void onFail(int errCode) {
                LogC.errorLog(TAG, "requestLocation fail code = " + errCode);
                sendLocationMessage();
            }
        });
    }

    public final void sendLocationMessage() {
        if (locationHandler != null) {
            locationHandler.sendEmptyMessage(1001);
        }
    }

    /**
     * When offline, the text view always shows the cached city or the default, replacing whatever
     * was there. A no-network toast is shown and no location lookup happens.
     */
    public void loadCityLocation() {
        LogC.info(TAG, "loadCityLocation start", false);
        if (!(Util.isNetworkConnected(activity))) {
            String locationCity = AccessCardCityUtil.getInfoBySp(activity, "locationCity");
            if (!TextUtils.isEmpty(locationCity)) {
                cityTextView.setText(locationCity);
                LogC.info(TAG, "loadCityLocation city", false);
            } else {
                cityTextView.setText(activity.getResources().getString(ResourceUtil.getStringId(activity, "hw_life_city_default_city")));
            }
            ToastManager.showToast(activity, R.string.no_network);
            return;
        }
        dealLocationWithPermissions(cityTextView);
    }

    /**
     * The callback handler and message code are stored before any early return, so they are
     * updated even when a user-chosen city skips the refresh.
     */
    public void onResume(Handler callbackHandler, int resultMessageWhat) {
        this.callbackHandler = callbackHandler;
        this.resultMessageWhat = resultMessageWhat;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("life_weather", Context.MODE_PRIVATE);
        boolean isByCityCode = sharedPreferences.getBoolean("isByCityCode", false);
        boolean isRefreshWeather = sharedPreferences.getBoolean("isRefreshWeather", false);
        boolean isByLatitude = sharedPreferences.getBoolean("isByLatitude", false);
        LogC.info(TAG, "onResume isRefreshWeather = " + isRefreshWeather, false);
        // Keeps the city picked through updateCityInfo from being overwritten by location results.
        // The flag is cleared here, so the next onResume refreshes normally.
        if (cityChosenByUser) {
            LogC.infoLog(TAG, "city select by user, not use real location");
            cityChosenByUser = false;
            return;
        }
        if (isRefreshWeather) {
            loadCityLocation();
        }

        // Both the city-code and the latitude flags can be set at once. In that case both branches
        // write the text view, and the latitude formatting runs last, so its result is what stays
        // visible.
        if (isByCityCode && cityTextView != null) {
            // The stored localized name is decrypted before it is formatted. A missing key
            // decrypts the empty default string.
            String localizedName = CommonAegisAESManager.getInstance().decrypt(sharedPreferences.getString("localizedName", ""));
            String cutCity = AccessCardCityUtil.formatAreaName(localizedName, activity, false);
            cityTextView.setText(cutCity);
            LogC.info(TAG, "onResume refreshCityCode", false);
        } else {
            LogC.info(TAG, "onResume no need refresh cityCode", false);
        }

        if (isByLatitude && cityTextView != null) {
            String localizedName = CommonAegisAESManager.getInstance().decrypt(sharedPreferences.getString("localizedName", ""));
            String cutCity = AccessCardCityUtil.formatAreaName(localizedName, activity, true);
            cityTextView.setText(cutCity);
            LogC.info(TAG, "onResume refreshCityCode", false);
        } else {
            LogC.info(TAG, "onResume no need refresh latitude", false);
        }
    }

    /**
     * The flag is set even when cityName is null. In that case the text view is left unchanged,
     * but the next onResume refresh is still skipped.
     */
    public void updateCityInfo(String cityName) {
        this.cityName = cityName;
        cityChosenByUser = true;
        if (this.cityName != null && this.cityTextView != null) {
            LogC.infoLog(TAG, "updateCityInfo, update with city name");
            this.cityTextView.setText(this.cityName);
        }
    }

    public class AccessCardSearchLocationHandler
            extends Handler {
        public WeakReference<Activity>
                activityRef;

        /**
         * The activity is held weakly, so a queued message does not keep it reachable.
         * handleMessage stops if it has been collected.
         */
        public AccessCardSearchLocationHandler(Activity ctx) {
            activityRef = new WeakReference<>(ctx);
        }

        /**
         * An empty name falls back to the cached "locationCity", and then to the default city
         * string. The caller's handler is notified after the text is set, whichever source was
         * used.
         */
        public final void updateCityText(String cityName) {
            if (TextUtils.isEmpty(cityName)) {
                cityName = AccessCardCityUtil.getInfoBySp(activity, "locationCity");
                LogC.info(TAG, "AccessCardSearchLocationHandler city is null ", false);
            }
            LogC.info(TAG, "AccessCardSearchLocationHandler", false);
            if (!TextUtils.isEmpty(cityName)) {
                cityTextView.setText(cityName);
            } else {
                cityTextView.setText(activity.getResources().getString(ResourceUtil.getStringId(activity, "hw_life_city_default_city")));
            }
            if (callbackHandler != null) {
                callbackHandler.sendEmptyMessage(resultMessageWhat);
            }
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            try {
                Activity accountLocationActivity = activityRef.get();
                if (accountLocationActivity == null) {
                    LogC.warn(TAG, "AccessCardSearchLocationHandler context is null", false);
                    return;
                }
                String cityName = AccessCardCityUtil.getSearchCity(accountLocationActivity);
                // On the first empty result, a new handler replaces the field and posts 1001
                // again. If that retry also finds no city, updateCityText falls back to the cached
                // or default city.
                if (TextUtils.isEmpty(cityName) && isFirstGetLocation) {
                    locationHandler = new AccessCardSearchLocationHandler(activity);
                    locationHandler.sendEmptyMessage(1001);
                    isFirstGetLocation = false;
                    LogC.info(TAG, "AccessCardSearchLocationHandler isFirstGetLocation = " + isFirstGetLocation, false);
                    return;
                }
                updateCityText(cityName);
            } catch (RuntimeException e) {
                LogC.warn(TAG, "AccessCardSearchLocationHandler init RuntimeException", false);
            }
        }
    }
}
