/*
 * Finds the user's current city for the life/weather screen, shows it in a TextView and reports
 * its city code through a callback. A get-location call first installs a handler. It then checks
 * the network, the location permissions and the location service, and chooses one of four paths:
 * read an already cached city, request a location fix, ask for permissions, or fall back to the
 * stored city. The handler refreshes the location and copies the city name and code into fields.
 * It then calls dealCurrentCityData, which saves them to preferences and notifies the callback.
 * Permission results and the GPS guide dialog feed into the same fallback through three shared
 * flags.
 */
package com.huawei.wallet.usercenter.main.life.weather;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.main.life.weather.callback.LifeLocationCallBack;
import com.huawei.wallet.util.WalletLifeHiAnalyticsUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Implements the permission callback so that a permission request made in
 * dealWithCityAddPermissions returns its answer to onRequestPermissionsResult.
 */
public class LifeLocationManager implements PermissionsManager.PermissionsResultsCallback {
    public static final String LOG_TAG = "LifeLocationManager";
    public static final String REQUEST_LOCATION_KEY = "requestLoaction";
    public Activity activity;
    /**
     * cityName and cityCode start empty and are set only by the handler; dealCurrentCityData saves
     * these fields, not its own argument.
     */
    public String cityName = "";
    public String cityCode = "";
    public LifeLocationCallBack callback;
    public Context appContext;
    /**
     * When true, the callback also fires on fallback paths, passing the last stored city code.
     */
    public boolean notifyOnFailure;
    public LocationCityAddHandler locationHandler;
    public TextView cityTextView;
    /**
     * shouldShowPermissionTip adds tip text to the permission request and the GPS dialog, and
     * allows the permission guide. permissionDenied suppresses that guide.
     */
    public boolean shouldShowPermissionTip = false;
    public boolean permissionDenied = false;
    /**
     * Set when permission is refused or the location service is off; the next fallback in
     * dealCurrentCityData reads it once and clears it.
     */
    public boolean locationPermissionDenied = false;

    public LifeLocationManager(Activity activity, TextView cityNameAddTextView,
                               LifeLocationCallBack callback, boolean notifyOnFailure) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.notifyOnFailure = notifyOnFailure;
        this.callback = callback;
        // The instanceof test is false only for null, so cityTextView stays null then, and
        // setCityText only logs.
        if (cityNameAddTextView instanceof TextView) {
            cityTextView = cityNameAddTextView;
        }
    }

    /**
     * A non-empty name shows that name, saves the cityName and cityCode fields, and reports
     * cityCode plus an analytics event, but only if a callback is set. An empty name loads the
     * stored name and code instead. Example: with nothing stored, the text becomes the choose-city
     * prompt, and a callback with notifyOnFailure receives "".
     */
    public void dealCurrentCityData(String locCityName) {
        if (!TextUtils.isEmpty(locCityName)) {
            setCityText(this.cityTextView, locCityName);
            // 保存当前周边城市
            UserCenterPreferences.getInstance(this.appContext).putString("get_location_city",
                    this.cityName);
            UserCenterPreferences.getInstance(this.appContext).putString("get_location_city_code",
                    this.cityCode);
            if (this.callback != null) {
                this.callback.onLocationResult(this.cityCode);
                WalletLifeHiAnalyticsUtil.reportCitySelectEvent(appContext, this.cityName, "");
            }
        } else {
            LogC.info(LOG_TAG, "dealCurrentCityData set default city",
                    false);
            String sp_city_name = UserCenterPreferences.getInstance(this.appContext).getString(
                    "get_location_city", "");
            // Overwrites the cityCode field with the stored code, so the fallback callback reports
            // the last saved city rather than a stale field.
            this.cityCode = UserCenterPreferences.getInstance(this.appContext).getString("get_location_city_code", "");
            if (TextUtils.isEmpty(sp_city_name)) {
                sp_city_name = this.appContext.getResources().getString(
                        R.string.transportation_ride_code_choose_city);
            }
            if (locationPermissionDenied) {
                //定位权限被拒绝或定位服务未开启时，不显示默认城市
                setCityText(this.cityTextView, "");
                locationPermissionDenied = false;
            } else {
                setCityText(this.cityTextView, sp_city_name);
            }
            if (this.callback != null && this.notifyOnFailure) {
                this.callback.onLocationResult(this.cityCode);
            }
        }
    }

    /**
     * The branches are tried in order. No network shows a toast and falls back. Granted
     * permissions with an already cached city and code read it at once. Granted permissions with
     * the service on request a new fix. Otherwise permissions are requested only when
     * checkPermission is true. If checkPermission and notifyOnFailure are both false, nothing is
     * shown or reported.
     */
    public final void dealWithCityAddPermissions(boolean checkPermission) {
        if (!Util.isNetworkConnected(appContext)) {
            ToastManager.showToast(appContext, appContext.getResources().getString(R.string.scanqrcode_sdk_no_network),
                    3000);
            dealCurrentCityData("");
            return;
        }
        if (PermissionsUtil.hasPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION")
                && PermissionsUtil.hasPermission(this.appContext, "android.permission.ACCESS_COARSE_LOCATION")
                && !TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getSubAdminArea2())
                && !TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getCityCode2())
                && isLocationEnabled(appContext)) {
            // No new fix is requested here; the location singleton already holds a sub-area and
            // city code, so the handler can read them straight away.
            collectLocationInfo(true);
            LogC.info(LOG_TAG, "dealWithCityAddPermissions location success", false);
            return;
        } else if (PermissionsUtil.hasPermission(this.appContext, "android.permission.ACCESS_FINE_LOCATION")
                && PermissionsUtil.hasPermission(this.appContext, "android.permission.ACCESS_COARSE_LOCATION")
                && WalletLocationUtil.isLocationServiceEnabled()) {
            requestLocation();
            LogC.info(LOG_TAG, "dealWithCityAddPermissions deal with location", false);
        } else if (checkPermission) {
            // The map is null unless shouldShowPermissionTip is set.
            HashMap<String, String> permissionMap = buildPermissionTipMap();
            PermissionsManager.getInstance()
                    .requestPermissions(this, false, this.activity, permissionMap, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        } else if (notifyOnFailure) {
            dealCurrentCityData("");
        }
    }

    /**
     * The request is asynchronous. Both success and failure post to the handler, which re-checks
     * permissions, location mode and network itself; only success may record the personal-info
     * entry.
     */
    public void requestLocation() {
        WalletHmsLocationManager.getInstance().requestLocation(activity, LOG_TAG, true, new WalletLocationCallBack() {
            @Override
            public void onSuccess() {
                LogC.print(LOG_TAG, "requestLocation success");
                collectLocationInfo(true);
            }

            @Override
            public void onFail(int errCode) {
                LogC.e(LOG_TAG, "requestLocation fail code = " + errCode);
                collectLocationInfo(false);
            }
        });
    }

    /**
     * The handler ignores the message code. When locationHandler is null (before init or a
     * get-location call), no city is read and only the record step below can run.
     */
    public final void collectLocationInfo(boolean isSuccess) {
        if (locationHandler != null) {
            //通知处理器读取定位城市
            locationHandler.sendEmptyMessage(1001);
        }
        // The record is written only when the sub-area is non-empty. It stores that value, under a
        // key taken from a string resource, as content type 3 in the coarse-location group.
        if (isSuccess && !TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getSubAdminArea2())) {
            CollectedPersonalInfoBean info = new CollectedPersonalInfoBean()
                    .group(CollectedPersonalInfoConstant.Group.APP_DATA.getValue())
                    .type(CollectedPersonalInfoConstant.Type.APP_COARSE_LOCATION.getValue())
                    .purpose("生活服务")
                    .scene("使用三方生活服务")
                    .content(new CollectedPersonalContent().contentType(3).data(new CollectedPersonalAggregationContent().key(BaseCommonContext.getContext().getString(R.string.hw_recharge_person_province)).value(WalletHmsLocationManager.getInstance().getSubAdminArea2())));
            CollectedPersonalInfoOperator.getInstance().saveInfo(info);
        }
    }


    /**
     * 传进来context判断定位服务开启状态
     */
    public final boolean isLocationEnabled(Context context) {
        LogC.info(LOG_TAG, "isLocationEnabled start", false);
        if (context == null) {
            LogC.warn(LOG_TAG, "isLocationEnabled context is null", false);
            return false;
        }
        // Any LOCATION_MODE other than LOCATION_MODE_OFF counts as enabled, battery-saving mode
        // included; a missing setting returns false.
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(
                    context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException ex) {
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Removes all queued handler messages so that no pending city read runs after this call. It
     * also drops the callback, so later handler runs can still update the text and preferences but
     * report nothing.
     */
    public void clearCallbacks() {
        if (locationHandler != null) {
            locationHandler.removeCallbacksAndMessages(null);
        }
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * Creates the handler that reads the located city, so results that arrive before any
     * getCurrentLocation call are shown too.
     */
    public void init() {
        locationHandler = new LocationCityAddHandler(activity);
    }

    /**
     * get current location
     */
    public void getCurrentLocation() {
        LogC.info(LOG_TAG, "getCurrentLocation start", false);
        // Each call installs a new handler. Passing false means permissions are never requested
        // from here, so missing permissions end in the fallback only when notifyOnFailure is true.
        locationHandler = new LocationCityAddHandler(activity);
        dealWithCityAddPermissions(false);
    }

    public void setShouldShowPermissionTip(boolean shouldShowPermissionTip) {
        this.shouldShowPermissionTip = shouldShowPermissionTip;
    }

    public void setPermissionDenied(boolean permissionDenied) {
        this.permissionDenied = permissionDenied;
    }

    /**
     * get current location, optionally requesting location permissions
     */
    public void getCurrentLocationWithFlag(boolean hasPermissionTip) {
        LogC.info(LOG_TAG, "getCurrentLocation start", false);
        // Passing true lets dealWithCityAddPermissions request permissions; the outcome then
        // arrives in onRequestPermissionsResult.
        locationHandler = new LocationCityAddHandler(activity);
        dealWithCityAddPermissions(hasPermissionTip);
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        // Only the first grant result is checked. If the service is on, the stored GPS-prompt flag
        // is cleared and a fix is requested. If the service is off, the location is marked denied
        // and the GPS dialog is shown. On refusal, the code falls back and may show the permission
        // guide.
        if (grantResults != null && grantResults.length > 0
                && grantResults [0] == PackageManager.PERMISSION_GRANTED) {
            if (WalletLocationUtil.isLocationServiceEnabled()) {
                //定位服务已开启，清除显示定位权限弹窗的标记
                NFCPreferences.getInstance(this.appContext).putBoolean("should_show_area_gps_permission", false);
                requestLocation();
            } else {
                // Set before the dialog so that its cancel button's fallback leaves the city text
                // unchanged.
                locationPermissionDenied = true;
                showGpsGuideDialog(this.activity);
                NFCPreferences.getInstance(this.appContext).putBoolean("should_show_area_gps_permission", false);
            }
        } else {
            locationPermissionDenied = true;
            dealCurrentCityData("");
            if (shouldShowPermissionTip && !permissionDenied) {
                AccessCardUtils.showPermissionGuide(this.activity);
            }
        }
    }

    /**
     * Returns null when no tip is wanted. Otherwise it maps the location permission group to the
     * two tip strings joined by "|".
     */
    @Nullable
    public HashMap<String, String> buildPermissionTipMap() {
        HashMap<String, String> permissionMap = null;
        if (shouldShowPermissionTip) {
            permissionMap = new HashMap<>();
            permissionMap.put("android.permission-group.LOCATION",
                    this.activity.getString(R.string.access_open_location_permission_tip) + "|"
                            + this.activity.getString(R.string.access_open_location_permission_again_tip));
        }
        return permissionMap;
    }

    /**
     * 如果当前城市获取成功，写入存储，使用弱引用持有Activity
     */
    public class LocationCityAddHandler extends Handler {
        public WeakReference<Activity> activityRef;

        public LocationCityAddHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Permissions, location mode and network are checked again when the message is
            // handled, because they may have changed after it was posted. If any check fails,
            // nothing is shown, saved or reported. RuntimeException is caught, so a failed read
            // only logs.
            try {
                Activity activity = activityRef.get();
                // The activity is held only through a weak reference, so a message handled after
                // the activity is gone returns here.
                if (activity == null) {
                    LogC.warn(LOG_TAG, "LocationHandler context is null", false);
                    return;
                }
                if (PermissionsUtil.hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION")
                        && PermissionsUtil.hasPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") && isLocationEnabled(activity)
                        && Util.isNetworkConnected(appContext)) {
                    WalletHmsLocationManager locationManager = WalletHmsLocationManager.getInstance();
                    locationManager.refreshLocation(LifeLocationManager.this.activity, LOG_TAG, true);
                    // If the refreshed sub-area is empty, dealCurrentCityData takes its fallback
                    // path and shows the stored city.
                    cityName = locationManager.getSubAdminArea2();
                    cityCode = locationManager.getCityCode2();
                    //保存当前周边城市
                    dealCurrentCityData(cityName);
                    LogC.info(LOG_TAG, "LocationCityAddHandler get location", false);
                } else {
                    LogC.info(LOG_TAG, "LocationCityAddHandler no get city", false);
                }
            } catch (RuntimeException ex) {
                LogC.warn(LOG_TAG, "LocationHandler init RuntimeException", false);
            }
        }
    }

    /**
     * A null view or empty content only logs a warning, so the previous text stays on screen.
     */
    public final void setCityText(TextView textView, String content) {
        if (null == textView) {
            LogC.warn(LOG_TAG, "setTvValue view is null", false);
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
        } else {
            LogC.warn(LOG_TAG, "setTvValue value is empty", false);
        }

    }

    /**
     * 弹框提示打开gps
     */
    public final void showGpsGuideDialog(final Activity activity) {
        // The dialog cannot be dismissed by touching outside it or by pressing back, so the user
        // must choose one of its two buttons.
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.location_guide_diolag, null);
        TextView textView = (TextView) view.findViewById(R.id.gps_guide_explain);
        String content = activity.getString(R.string.hi_wallet_open_location_info_explain);
        // The extra GPS tip line is appended only when shouldShowPermissionTip is set.
        if (shouldShowPermissionTip) {
            content = content + "\n" + this.activity.getString(com.huawei.wallet.accesscard.R.string.access_open_gps_guide_tip);
        }
        textView.setText(content);
        dialog.setTitle(R.string.hi_wallet_open_location_info);
        dialog.setCustomContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentCanScroll(true);
        dialog.setNegativeButton(com.huawei.base.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling falls back to the stored city. Because locationPermissionDenied was
                // set before the dialog opened, that fallback leaves the text as it is.
                if (shouldShowPermissionTip && !permissionDenied) {
                    AccessCardUtils.showPermissionGuide(LifeLocationManager.this.activity);
                }
                dialog.dismiss();
                dealCurrentCityData("");
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        dialog.setPositiveButton(com.huawei.base.R.string.hi_wallet_to_open_location_service, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // This path only opens the location settings. It neither falls back nor notifies
                // the callback, so the city is left unresolved here.
                GPSSwitchManager.getInstance(BaseCommonContext.getContext()).openLocationSettings(activity);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
