/*
 * Lets the user pick a ride code city by showing the located city, the list of display cities and
 * the ride codes already opened. initData starts two queries on rideCodeOperate, and each answer
 * fills its own part of the choose view. onCitiesQueried sets the city list with the codes for the
 * current cityId. onRideQRCodesQueried ends loading and shows the opened codes, or shows the
 * failed state. Location runs through LocationHelper, whose callbacks update the view; locationEnd
 * reads the city name and ID again from WalletLocationManager and RideCommonUtil.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeCitysCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.logic.RideCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.RideCodeChooseActivityBinding;
import com.huawei.wallet.transportationcard.function.ridecode.callback.LocationListener;
import com.huawei.wallet.transportationcard.function.ridecode.util.LocationHelper;
import com.huawei.wallet.transportationcard.function.ridecode.view.base.DataBindingActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class RideCodeChooseActivity extends DataBindingActivity<RideCodeChooseActivityBinding>
        implements LocationListener, QueryRideCodeCitysCallback, QueryRideQRCodeCallback,
        View.OnClickListener, View.OnFocusChangeListener {

    private Context context;

    private LocationHelper locationHelper;

    /**
     * Starts as an empty list and is replaced by whatever list the city query returns.
     */
    private List<RideCodeInfoItem> cityList = new ArrayList<>(8);

    private RideCodeDataOperator dataOperator;

    private String locationCity;

    /**
     * City name and ID cached from the location sources; the refresh click starts locating only
     * when either of them is empty.
     */
    private String cityId;

    /**
     * Set to true only when a settings result finds permission granted and GPS on; onRestart then
     * skips its refresh because a new location is already running.
     */
    private boolean gpsGranted;

    @Override
    public int getContentLayout() {
        return R.layout.ride_code_choose_activity;
    }

    @Override
    public void setBinding(RideCodeChooseActivityBinding binding) {

    }

    @Override
    public void initData() {
        showHead(getString(R.string.transportation_ride_code_choose));

        context = getApplicationContext();
        dataOperator = new RideCodeDataOperator(context);
        // The cached location is shown at once, before any new locating, so a city found earlier
        // appears without waiting.
        locationCity = WalletLocationManager.getInstance().getmCity();
        cityId = RideCommonUtil.getRideCodeCityId();
        binding.chooseView.showLocationCity(locationCity);
        binding.chooseView.setClickListener(this);
        binding.chooseView.setOnFocusListener(this);
        binding.chooseView.initData(this);

        // Loading stays visible until the ride QR code query answers; the city list answer does
        // not dismiss it.
        binding.loadView.showLoading();

        binding.loadView.setLoadingListener(this);
        locationHelper = new LocationHelper(this, this);
        rideCodeOperate.getDisplayCitys(this);
        // The two requests are independent, and their callbacks each set a different part of the
        // choose view.
        rideCodeOperate.getRideQRCodeInfos(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Clearing focus on return means the next tap on the search field gains focus again and
        // reopens search.
        binding.chooseView.clearFocus();
        //  城市可能已在其他页面定位成功，刷新显示
        if (!gpsGranted && !binding.chooseView.isLocationSuccess()
                && !TextUtils.isEmpty(RideCommonUtil.getRideCodeCityId())) {
            LogC.i("RideCodeChooseActivity", "other located refresh");
            locationEnd();
        }
    }

    @Override
    public void onClick(View v) {
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            return;
        }

        if (v.getId() == R.id.refresh_btn_layout) {
            BaseLibUtil.jumpToSettings(this);
        }

        if (v.getId() == R.id.loadFailLayout) {
            binding.loadView.showLoading();
            rideCodeOperate.getDisplayCitys(this);
            // Retrying sends both queries again, because the failed state covers the whole choose
            // view.
            rideCodeOperate.getRideQRCodeInfos(this);
        }
        if (v.getId() == R.id.hw_search) {
            NfcHianalyticsUtil.reportTransportationBi(context, "CLICK_EVENT_PASSENGERCODE_CHOOSECITY_SEARCH",
                    null, null);

        } else if (v.getId() == R.id.ll_refresh_layout) {
            // When both city and ID are known the tap does nothing, so a located city is not
            // located again.
            if (TextUtils.isEmpty(locationCity) || TextUtils.isEmpty(cityId)) {
                if (!WalletLocationManager.isGpsLocationOpened(context)) {
                    // With GPS off, the settings screen is opened first and locating waits for the
                    // activity result.
                    GPSSwitchManager.getInstance(context).openLocationSettings(this);
                } else {
                    locationHelper.startLocation();
                    binding.chooseView.locating();
                }
                NfcHianalyticsUtil.reportTransportationBi(context, "CLICK_EVENT_PASSENGERCODE_CHOOSECITY_LOCATION"
                        , null, null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For this request code the view first drops to the failed state, and locating restarts
        // only if permission is held and GPS is now on.
        if (10528 == requestCode) {
            LogC.i("RideCodeChooseActivity", "GPS agreed  check permission");
            binding.chooseView.locationFailed();
            if (locationHelper.hasPermission()) {
                if (WalletLocationManager.isGpsLocationOpened(context)) {
                    gpsGranted = true;
                    locationHelper.startLocation();
                    binding.chooseView.locating();
                }
            }
        }
    }

    @Override
    public void locationEnd() {
        // Called by LocationHelper and by onRestart; it always reads the stored values again
        // rather than trusting the fields.
        locationCity = WalletLocationManager.getInstance().getmCity();
        cityId = RideCommonUtil.getRideCodeCityId();
        binding.chooseView.showLocationCity(locationCity);
        // The codes shown for the located city are read from the local database by the freshly
        // read city ID.
        binding.chooseView.setLocateBusCodes(dataOperator.queryRideCodesByCityCode(cityId));
    }

    @Override
    public void locating() {
        binding.chooseView.locating();
    }

    @Override
    public void locationFailed() {
        binding.chooseView.locationFailed();
    }

    @Override
    public void onCitiesQueried(int errorCode, List<RideCodeInfoItem> citys) {
        if (isFinishing()) {
            return;
        }
        // The error code is not checked here; the list from the callback replaces the current one
        // as it is.
        cityList = citys;
        binding.chooseView.setDisplayCitys(cityList,
                dataOperator.queryRideCodesByCityCode(cityId));

    }

    @Override
    public void onRideQRCodesQueried(int errorCode, List<RideQRCodeInfo> qrCodes, List<RideQRCodeInfo> subQrCodes) {
        if (isFinishing()) {
            return;
        }
        if (errorCode == 0) {
            binding.loadView.dismiss();
            binding.chooseView.setVisibility(View.VISIBLE);
            // Reads all stored ride code infos with true and lets RideCommonUtil keep the opened
            // ones for display.
            List<RideCodeInfoItem> openedOtherCards = RideCommonUtil.getOpenedRideCodes(context,
                    new RideCodeDataOperator(getApplicationContext()).queryRideCodeInfos(true));
            binding.chooseView.setOpenedBusCodes(openedOtherCards);
        } else {
            binding.loadView.showFailed();
            binding.chooseView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus opens the search screen instead of typing in place, so the keyboard is
        // hidden first.
        if (hasFocus) {
            OpenCardAndRechargeUtils.hideInputMethod(this, binding.chooseView);
            SafeStartActivityUtil.startActivity(this, new Intent(this, RideCodeSearchActivity.class));
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // Reported before the base class handles the arrow.
        NfcHianalyticsUtil.reportTransportationBi(this, "CLICK_EVENT_PASSENGERCODE_CHOOSECITY_RETURN",
                null, null);
        super.onHomeRetrunArrowClick();
    }
}
