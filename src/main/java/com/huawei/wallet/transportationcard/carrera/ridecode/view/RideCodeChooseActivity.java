/*
 * Lets the user pick a ride code by city. It shows the city already cached in
 * WalletLocationManager, then requests the city list and the opened ride codes through
 * operateLogic, and fills chooseView as each callback arrives. Locally stored ride codes for the
 * current city code come from RideCodeDataOperator. They are listed again after the city list
 * loads and after each location success or error. Tapping the location view while no city is known
 * starts locating or asks for GPS, and a result with request code 10528 re-checks permission and
 * GPS.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.wallet.base.ridecode.callback.QueryOpenedRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeCitysCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.callback.LocationListener;
import com.huawei.wallet.transportationcard.carrera.ridecode.util.LocationHelper;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.base.DataBindingActivity;
import com.huawei.wallet.transportationcard.databinding.RideCodeChooseActivityBinding;

import java.util.List;

public class RideCodeChooseActivity extends DataBindingActivity implements LocationListener, QueryRideCodeCitysCallback, QueryOpenedRideCodeCallback, View.OnClickListener {
    private Context context;
    /**
     * Created with this activity as both context and listener, so its results come back through
     * onLocationStart, onLocationSuccess and onLocationError.
     */
    private LocationHelper locationHelper;
    private RideCodeDataOperator dataOperator;
    /**
     * Last city name and code read from WalletLocationManager; an empty currentCity is what lets a
     * tap on the location view trigger locating.
     */
    private String currentCity;
    private String cityCode;

    @Override
    public void initViews(ViewDataBinding datas) {
        setBinding((RideCodeChooseActivityBinding)datas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_code_choose_activity;
    }

    @Override
    public void initData() {
        showHead(getString(R.string.transportation_ride_code_choose));
        context = getApplicationContext();
        // Built on the application context and used only to look up locally stored ride codes by
        // city code.
        dataOperator = new RideCodeDataOperator(context);
        // Starts from whatever city the shared location manager already holds, which may be empty
        // before any location has run.
        currentCity=WalletLocationManager.getInstance().getmCity();
        cityCode=WalletLocationManager.getInstance().getmCityCode();
        ((RideCodeChooseActivityBinding) binding).chooseView.showLocationCity(currentCity);
        ((RideCodeChooseActivityBinding) binding).chooseView.setClickListener(this);
        ((RideCodeChooseActivityBinding) binding).chooseView.initData(this);
        locationHelper = new LocationHelper(this, this);
        // Both queries run asynchronously and may return in either order; each callback updates
        // its own part of chooseView.
        operateLogic.getCitys((QueryRideCodeCitysCallback) this);
        operateLogic.getOpenedRideCodes((QueryOpenedRideCodeCallback) this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((RideCodeChooseActivityBinding) binding).chooseView.clearFocus();
    }

    @Override
    public void onClick(View v) {
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            return;
        }

        if (v.getId() == R.id.hw_search) {

        } else if (v.getId() == R.id.location_view) { // location click
            // Tapping does nothing while a city is already known. Without location permission,
            // startLocation is called and the view shows locating. With permission but GPS off,
            // opening GPS is requested; with both present, nothing happens here.
            if (TextUtils.isEmpty(currentCity) ) {
                if (!locationHelper.hasLocationPermission()) {
                    locationHelper.startLocation();
                    ((RideCodeChooseActivityBinding) binding).chooseView.locating();
                } else if (!WalletLocationManager.isGpsLocationOpened(context)) {
                    GPSSwitchManager.getInstance(context).requestOpenGps(this);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from request 10528 the view is set to failed first. Locating restarts only if
        // permission and GPS are now both available.
        if (10528 == requestCode) {
            LogC.i("RideCodeChooseActivity","GPS agreed  check permission");
            ((RideCodeChooseActivityBinding) binding).chooseView.locationFailed();
            if (locationHelper.hasLocationPermission() && WalletLocationManager.isGpsLocationOpened(context)) {
                locationHelper.startLocation();
                ((RideCodeChooseActivityBinding) binding).chooseView.locating();
            }
        }
    }

    @Override
    public void onLocationError() {
        // On error the city is still read again from the shared manager, so the view shows its
        // previous value, or empty, and the locating state ends.
        currentCity=WalletLocationManager.getInstance().getmCity();
        cityCode=WalletLocationManager.getInstance().getmCityCode();
        ((RideCodeChooseActivityBinding) binding).chooseView.showLocationCity(currentCity);
        ((RideCodeChooseActivityBinding) binding).chooseView.setLocateBusCodes(this.dataOperator.queryRideCodesByCityCode(this.cityCode));
    }

    @Override
    public void onLocationStart() {
        ((RideCodeChooseActivityBinding) binding).chooseView.locating();
    }

    /**
     * Ends the locating state with the newly located city and code, and lists local codes for that code.
     */
    @Override
    public void onLocationSuccess() {
        currentCity=WalletLocationManager.getInstance().getmCity();
        cityCode=WalletLocationManager.getInstance().getmCityCode();
        ((RideCodeChooseActivityBinding) binding).chooseView.showLocationCity(currentCity);
        ((RideCodeChooseActivityBinding) binding).chooseView.setLocateBusCodes(this.dataOperator.queryRideCodesByCityCode(this.cityCode));
    }


    @Override
    public void onCitiesQueried(int code, List<RideCodeInfoItem> citys) {
        // The result code is not checked; the list is passed as given, and local codes for the
        // current cityCode are shown again alongside it.
        if (isFinishing()) {
            return;
        }

        ((RideCodeChooseActivityBinding) binding).chooseView.setDisplayCitys(citys, null);
        ((RideCodeChooseActivityBinding) binding).chooseView.setLocateBusCodes(this.dataOperator.queryRideCodesByCityCode(this.cityCode));
    }

    @Override
    public void onOpenedRideCodesQueried(int code, List<RideCodeInfoItem> openedCodes) {
        // Skips view updates when the reply arrives after the activity started finishing.
        if (isFinishing()) {
            return;
        }
        ((RideCodeChooseActivityBinding) binding).chooseView.setOpenedBusCodes(openedCodes);
    }

    public void setBinding(RideCodeChooseActivityBinding binding) {}
}
