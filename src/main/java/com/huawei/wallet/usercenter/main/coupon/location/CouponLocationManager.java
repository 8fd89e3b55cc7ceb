/*
 * Shows a city name in the location area of a TopContentView and opens a city picker when that
 * area is tapped. The constructor first wires the views, then binds the click, then picks where
 * the city name comes from. The location service's sub-admin area is used when both location
 * permissions are granted and it is non-empty; otherwise the cached city from
 * UserCenterPreferences is used, or the default city name when nothing is cached. The picker is
 * started for a result with CITY_REQUEST_CODE, so the host activity receives the chosen city.
 */
package com.huawei.wallet.usercenter.main.coupon.location;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.toptitlewidget.TopContentView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.common.cityselect.ui.CitySelectActivity;
import com.huawei.wallet.usercenter.main.coupon.unionpay.UnionPayCouponServiceManager;

public class CouponLocationManager
{
    /**
     * Request code passed to startActivityForResult; the host activity matches it to recognise the
     * city picker's result.
     */
    public static final int CITY_REQUEST_CODE = 1000;
    
    public static final String DEFAULT_CITY_NAME = "北京市";
    
    public static final String DEFAULT_CITY_CODE = "010";
    
    public static final String LOG_TAG = "CouponLocationManager";
    
    public Activity activity;
    
    public TopContentView topContentView;
    
    public LinearLayout locationLayout;
    
    public TextView locationTextView;
    
    public UnionPayCouponServiceManager serviceManager;
    
    /**
     * Order matters: the text view and layout are fetched before bindLocationClick and
     * checkLocationPermission, because both use them. With no logged-in account, the layout is set
     * INVISIBLE, which keeps its space. This happens after the city text has already been filled
     * in.
     */
    public CouponLocationManager(Activity activity, TopContentView topContentView, UnionPayCouponServiceManager serviceManager)
    {
        this.activity = activity;
        this.topContentView = topContentView;
        topContentView.setTopTextViewShowOnlyLocation(true);
        locationTextView = topContentView.getTopTextViewLocation();
        locationLayout = topContentView.getLocationLayout();
        this.serviceManager = serviceManager;
        bindLocationClick();
        checkLocationPermission();
        if (!AccountManager.getInstance().isAccountLogin(this.activity))
        {
            locationLayout.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Each tap starts the city picker for a result, then records the click for analytics.
     */
    public void bindLocationClick()
    {
        locationLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @HAInstrumented
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(activity, CitySelectActivity.class);
                activity.startActivityForResult(intent, CITY_REQUEST_CODE);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }
    
    /**
     * A null text view or a null or empty name is only logged, so the previously shown text stays.
     */
    public void showCityName(String cityName)
    {
        if (locationTextView == null || TextUtils.isEmpty(cityName))
        {
            LogC.infoWithFlag(LOG_TAG, "mTopTextViewLocation is null or cityName is empty", false);
        }
        else
        {
            locationTextView.setText(cityName);
        }
    }
    
    /**
     * A missing or empty cached name shows the default city instead, so the label is never left
     * blank by this path.
     */
    public final void showCachedCity()
    {
        String initialCityName = UserCenterPreferences.getInstance(activity).getString("get_location_city", "");
        String initialCityCode = UserCenterPreferences.getInstance(activity).getString("get_location_city_code", "");
        // Fall back to the default city when nothing is cached
        initialCityName = TextUtils.isEmpty(initialCityName) ? DEFAULT_CITY_NAME : initialCityName;
        showCityName(initialCityName);
    }
    
    /**
     * Prefers the location service's sub-admin area when it is non-empty; otherwise falls back to
     * the cached city.
     */
    public void refreshLocationCity()
    {
        if (!TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getSubAdminArea2()))
        {
            showHmsLocationCity();
        }
        else
        {
            showCachedCity();
        }
    }
    
    /**
     * Checks the sub-admin area again, so a direct call still falls back to the cached city when
     * it is empty.
     */
    public final void showHmsLocationCity()
    {
        if (!TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getSubAdminArea2()))
        {
            showCityName(WalletHmsLocationManager.getInstance().getSubAdminArea2());
        }
        else
        {
            showCachedCity();
        }
    }
    
    /**
     * Both fine and coarse location must be granted. If either is missing, the location service is
     * not consulted and the cached or default city is shown.
     */
    public void checkLocationPermission()
    {
        if (PermissionsUtil.isGranted(activity, "android.permission.ACCESS_FINE_LOCATION")
            && PermissionsUtil.isGranted(activity, "android.permission.ACCESS_COARSE_LOCATION"))
        {
            refreshLocationCity();
        }
        else
        {
            showCachedCity();
        }
    }
}
