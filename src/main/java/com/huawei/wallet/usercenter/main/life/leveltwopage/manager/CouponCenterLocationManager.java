/*
 * Shows the current city in the coupon center header and, when hosted by CouponCenterActivity,
 * asks it to reload data for that city's code. The city comes from WalletLocationManager when both
 * location permissions are granted and it holds a city name. Otherwise it comes from cached
 * preferences, or from a built-in default city with code "010" when nothing is cached. Tapping the
 * location area opens CitySelectActivity for a result with request code 1000.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.pass.common.cityselect.ui.CitySelectActivity;
import com.huawei.wallet.usercenter.main.life.leveltwopage.CouponCenterActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class CouponCenterLocationManager {
    private Activity activity;
    private LinearLayout locationLayout;
    private TextView locationText;
    private WalletLocationManager locationManager;
    private View view;

    /**
     * The order matters here. The views must be found before `setLocationClick` uses
     * `locationLayout`, and `locationManager` must be set before `startCouponCenterLocation` reads
     * it.
     */
    public CouponCenterLocationManager(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        this.locationText = (TextView) this.view.findViewById(R.id.coupon_center_contains_top_location);
        this.locationLayout = (LinearLayout) this.view.findViewById(R.id.coupon_center_location_layout);
        setLocationClick();
        this.locationManager = WalletLocationManager.getInstance();
        startCouponCenterLocation();
    }

    public void setLocationClick() {
        this.locationLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // `whetherResponseClick` filters out repeated taps, so the city picker is not
                // opened twice.
                if (CtidUtil.whetherResponseClick()) {
                    Intent intent = new Intent();
                    intent.setClass(CouponCenterLocationManager.this.activity, CitySelectActivity.class);
                    SafeStartActivityUtil.startActivityForResult(CouponCenterLocationManager.this.activity, intent, 1000);
                }
            }
        });
    }

    /**
     * Uses the live city when WalletLocationManager has a non-empty name, and falls back to the
     * cache otherwise.
     */
    public void showLocation() {
        if (!TextUtils.isEmpty(this.locationManager.getmCity())) {
            showWalletLocation();
        } else {
            loadCachedLocation();
        }
    }

    public void startCouponCenterLocation() {
        // Both the fine and coarse permissions are required. If either is missing, the cached city
        // is used even when a live city is known.
        if (PermissionsUtil.hasPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") && PermissionsUtil.hasPermission(this.activity, "android.permission.ACCESS_COARSE_LOCATION")) {
            showLocation();
        } else {
            loadCachedLocation();
        }
    }

    private void loadCachedLocation() {
        String city = UserCenterPreferences.getInstance(this.activity).getValue("get_location_city", "");
        String cityCode = UserCenterPreferences.getInstance(this.activity).getValue("get_location_city_code", "");
        // The default city and code are used only when the cached name is empty. A cached name
        // with an empty code keeps the empty code, so the label updates but no refresh is
        // triggered.
        if (TextUtils.isEmpty(city)) {
            city = "北京市";
            cityCode = "010";
        }
        setLocationText(city, cityCode);
    }

    /**
     * Nothing happens, not even a refresh, when the TextView is missing or the name is empty. A
     * refresh also needs a CouponCenterActivity host and a non-empty city code.
     */
    public void setLocationText(final String cityName, final String cityCode) {
        if (this.locationText == null || TextUtils.isEmpty(cityName)) {
            LogC.i("CouponCenterManager", "setLocationText is null or cityName is empty", false);
            return;
        }
        this.locationText.setText(cityName);
        if ((this.activity instanceof CouponCenterActivity) && !TextUtils.isEmpty(cityCode)) {
            ((CouponCenterActivity) this.activity).refreshData(cityCode);
        }
    }

    private void showWalletLocation() {
        // Checks the city again and falls back to the cache if the live name is empty.
        if (TextUtils.isEmpty(this.locationManager.getmCity())) {
            loadCachedLocation();
        } else {
            setLocationText(this.locationManager.getmCity(), this.locationManager.getmCityCode());
        }
    }
}
