/*
 * Picks a city and city code and passes them to FeaturedProductsInfoPresenter.loadProducts. Every
 * message runs the same flow, because the message code is never read. With both location
 * permissions granted and location services on, it requests a location and compares the reported
 * city with the stored one. Otherwise it falls back to the stored city, retries once through a new
 * handler, and finally uses a default label. The presenter is held weakly, so the flow stops once
 * the presenter has been collected.
 */
package com.huawei.wallet.pass.membership.common.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.membership.common.presenter.featured.FeaturedProductsInfoPresenter;
import com.huawei.wallet.utils.ResourceUtil;

import java.lang.ref.WeakReference;

public class MembershipLocationHandler extends Handler {
    public static final String logTag = "MembershipLocationHandler";
    /**
     * Defaults to false, so the single retry path runs only after setFirstGetLocation(true) has
     * been called.
     */
    public boolean firstGetLocation;
    public Activity activity;
    public boolean needsLocationRefresh;
    /**
     * Held weakly so that a pending message does not keep the presenter alive.
     */
    public WeakReference<FeaturedProductsInfoPresenter> presenterRef;

    public MembershipLocationHandler(Activity activity, FeaturedProductsInfoPresenter featuredProductsInfoPresenter) {
        this.presenterRef = new WeakReference<>(featuredProductsInfoPresenter);
        this.activity = activity;
    }

    public void setFirstGetLocation(boolean firstGetLocation) {
        this.firstGetLocation = firstGetLocation;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        super.handleMessage(message);
        try {
            FeaturedProductsInfoPresenter featuredProductsInfoPresenter = this.presenterRef.get();
            if (featuredProductsInfoPresenter == null) {
                LogC.error(logTag, "  FeaturedProductsInfoPresenter is null", false);
                return;
            }
            String cityCode = "";
            String savedCity = WalletLocationUtil.getLocationCity(this.activity);
            String savedCityCode = WalletLocationUtil.getLocationCitycode(this.activity);
            // All three conditions must hold; missing either permission, or having location
            // disabled, sends the flow to the stored-city path below.
            if (PermissionsUtil.hasPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") && PermissionsUtil.hasPermission(this.activity, "android.permission.ACCESS_COARSE_LOCATION") && WalletLocationUtil.isLocationEnabled(this.activity)) {
                LogC.info(logTag, "location permission acquired", false);
                WalletHmsLocationManager.getInstance().requestLocation(this.activity, logTag, true);
                String currentCity = WalletHmsLocationManager.getInstance().getCity();
                String currentCityCode = WalletHmsLocationManager.getInstance().getCityCode();
                // A difference in either the city or the code counts as a change. The new pair is
                // saved and then passed to loadProducts with true, while an unchanged pair is
                // reloaded from storage with false.
                if (!TextUtils.equals(savedCity, currentCity) || !TextUtils.equals(savedCityCode, currentCityCode)) {
                    WalletLocationUtil.saveLocationCity(this.activity, currentCity);
                    WalletLocationUtil.saveLocationCode(this.activity, currentCityCode);
                    LogC.info(logTag, "  get location complete", false);
                    LogC.debug(logTag, "  get location city = " + currentCity, false);
                    featuredProductsInfoPresenter.loadProducts(currentCity, currentCityCode, true);
                    return;
                }
                LogC.info(logTag, "  get location complete, location not change, return", false);
                featuredProductsInfoPresenter.loadProducts(savedCity, savedCityCode, false);
                return;
            }
            LogC.info(logTag, "location permission not acquired or location not enabled", false);
            String localCity = WalletLocationUtil.getLocationCity(this.activity);
            String localCityCode = WalletLocationUtil.getLocationCitycode(this.activity);
            LogC.info(logTag, " get location from local sp", false);
            // A retry happens only when nothing is stored and this is the first attempt. Both
            // handlers end with firstGetLocation false, so the new handler cannot retry again and
            // this handler will not retry on a later message.
            if (TextUtils.isEmpty(localCity) && this.firstGetLocation) {
                // Retry once through a fresh handler before falling back to defaults
                MembershipLocationHandler membershipLocationHandler = new MembershipLocationHandler(this.activity, featuredProductsInfoPresenter);
                membershipLocationHandler.setFirstGetLocation(false);
                this.firstGetLocation = false;
                membershipLocationHandler.sendEmptyMessage(1001);
                LogC.info(logTag, "  isFirstGetLocation = " + this.firstGetLocation, false);
                return;
            }
            if (TextUtils.isEmpty(localCity)) {
                LogC.info(logTag, "  completeCity is null", false);
                localCity = WalletLocationUtil.getLocationCity(this.activity);
                localCityCode = WalletLocationUtil.getLocationCitycode(this.activity);
                // If storage is still empty, the default label is used and cityCode stays an empty
                // string. For example, an empty stored city on the retry pass gives
                // loadProducts(label, "", false).
                if (TextUtils.isEmpty(localCity)) {
                    localCity = this.activity.getResources().getString(ResourceUtil.getStringResId(this.activity, "transportation_ride_code_choose_city"));
                    LogC.info(logTag, " get default string", false);
                } else {
                    cityCode = localCityCode;
                }
            } else {
                cityCode = localCityCode;
            }
            featuredProductsInfoPresenter.loadProducts(localCity, cityCode, false);
            LogC.info(logTag, "view refreshed", false);
        } catch (RuntimeException exception) {
            LogC.error(logTag, "  init RuntimeException", false);
        }
    }
}
