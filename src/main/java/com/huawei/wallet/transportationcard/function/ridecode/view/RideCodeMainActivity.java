/*
 * Drives the ride-code main screen, which shows one of a QR-code view, a city chooser or an
 * opening guide, based on several asynchronous queries and a location lookup. loadDatas fires
 * queries for QR codes, bank cards, unfinished business, display cities and opened codes, and each
 * callback defined here returns early once the activity is finishing. The cities callback and the
 * location callbacks both lead into refreshQRCodeDisplay, which waits until citysLoaded or
 * locationFinished is set before it picks the loading, failed, guide or chooser state. When
 * RideCommonUtil.showQRView reports codes to show, the QR view takes over and location results no
 * longer change the screen. Clicks from the action bar, loading view, guide and chooser all arrive
 * through onClick.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.ridecode.callback.QueryBankUserInfoCallback;
import com.huawei.wallet.base.ridecode.callback.QueryOpenedRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeCitysCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.base.ridecode.logic.RideCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.RideCodeMainBinding;
import com.huawei.wallet.transportationcard.function.ridecode.callback.LocationListener;
import com.huawei.wallet.transportationcard.function.ridecode.util.LocationHelper;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationcard.function.ridecode.view.base.RideCodeBaseActivity;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideCodeChooseView;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideQRCodeShowView;
import com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity;
import com.huawei.wallet.transportationridecode.view.RideCodeSearchActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class RideCodeMainActivity extends RideCodeBaseActivity<RideCodeMainBinding>
        implements LocationListener, View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = "RideCodeMainActivity";

    /**
     * Created in initData and started again for each new location attempt; its results come back
     * through locationEnd, locating and locationFailed.
     */
    private LocationHelper locationHelper;

    /**
     * Set true by locationEnd and locationFailed and false by locating; it is one of the two
     * readiness flags refreshQRCodeDisplay checks.
     */
    private boolean locationFinished;

    /**
     * Reset to false at the start of loadDatas and set true when the cities query answers, even
     * when that answer is an error.
     */
    private boolean citysLoaded;

    /**
     * City name read from WalletLocationManager in locationEnd; an empty value, like an empty
     * cityCode, makes the guide show a location failure.
     */
    private String locationCity;

    /**
     * Replaced by the cities callback on success; an empty list makes refreshQRCodeDisplay show
     * the failed view instead of the guide or chooser.
     */
    private List<RideCodeInfoItem> displayCitys = new ArrayList<>(8);

    /**
     * Ride codes for the located city: more than one opens the chooser, exactly one becomes
     * selectedRideCode, and none shows the not-supported guide.
     */
    private List<RideCodeInfoItem> cityRideCodes = new ArrayList<>(2);

    /**
     * Set only after the GPS prompt returns with permission granted and GPS on; while it is true,
     * onRestart does not reuse a city located by another screen.
     */
    private boolean gpsAgreed;

    /**
     * Filled with bankUserId by the bank user info callback on success; together with userPhone,
     * RideCodeUtil.hasLoadUserInfo uses them to choose the priority or the auth screen.
     */
    private String bankUserName;

    private String bankUserId;

    private String userPhone;

    /**
     * The single ride code of the located city, set in initGuideView; handleGuideClick needs it
     * non-null before it starts the opening flow.
     */
    private RideCodeInfoItem selectedRideCode;

    /**
     * Created lazily by initChooseView and added to the container once, so it stays null until a
     * city with several codes is shown and every use checks it.
     */
    private RideCodeChooseView chooseView;

    private QueryRideCodeUnfinishedBusinessCallback unfinishedBusinessCallback
            = new QueryRideCodeUnfinishedBusinessCallback() {
        // Stores the orders and trips only when errorCode is 0; on an error the lists held before
        // are kept.
        @Override
        public void onUnfinishedBusinessQueried(int errorCode, List<RideCodeConsumeRecordItem> orders,
                List<RideCodeTripInfo> itemTripList) {
            LogC.i(TAG, "loadUnfinishedBusinessCallback: " + errorCode);
            if (isFinishing()) {
                return;
            }
            if (errorCode == 0) {
                orderList = orders;
                tripList = itemTripList;
            }
        }
    };

    private QueryRideCodeCitysCallback citysCallback = new QueryRideCodeCitysCallback() {
        @Override
        public void onCitiesQueried(int errorCode, List<RideCodeInfoItem> infos) {
            if (isFinishing()) {
                return;
            }
            citysLoaded = true;
            LogC.i(TAG, "queryBusCodeCitysCallback: " + errorCode);
            // Any error code hides every content view and shows the failed layout; citysLoaded is
            // still true, so later location results do not wait for the cities.
            if (errorCode != 0) {
                showLoadFailedView();
                return;
            }
            displayCitys = infos;
            if (!RideCommonUtil.showQRView(localQRCodes, otherDeviceQRCodes)) {
                refreshQRCodeDisplay();
            } else {
                initBinding();
            }
        }
    };

    private QueryOpenedRideCodeCallback openedRideCodeCallback = new QueryOpenedRideCodeCallback() {
        @Override
        public void onOpenedRideCodesQueried(int errorCode, List<RideCodeInfoItem> busCodes) {
            if (isFinishing()) {
                return;
            }
            LogC.i(TAG, "queryOpenedBusCodeCallback: " + errorCode);
            // Opened codes are forwarded only while the chooser is visible; a result arriving at
            // any other time is dropped.
            if (chooseView != null && chooseView.getVisibility() == View.VISIBLE) {
                LogC.i(TAG, "queryOpenedBusCodeCallback setOpenedCodes");
                chooseView.setOpenedBusCodes(busCodes);
            }
        }
    };

    private QueryBankUserInfoCallback bankUserInfoCallback = new QueryBankUserInfoCallback() {

        @Override
        public void onUserInfoQueried(int errCode, String userName, String userId) {
            if (isFinishing()) {
                return;
            }
            LogC.i(TAG, "queryBankUserInfo returnCode: " + errCode);
            // User info is stored only on success, but the agreement is updated either way,
            // passing whether name, id and phone are all present, and the guide then scrolls down.
            if (errCode == 0) {
                bankUserName = userName;
                bankUserId = userId;
            }
            if (RideCodeUtil.hasLoadUserInfo(bankUserName, bankUserId, userPhone)) {
                binding.guideView.updateAgreement(selectedRideCode, true);
            } else {
                binding.guideView.updateAgreement(selectedRideCode, false);
            }
            binding.guideView.scrollToBottom();
        }
    };

    @Override
    public int getContentLayout() {
        // The window's secure flag is set here, every time the layout id is requested.
        UIUtil.setHwSecureFlag(getWindow(), true);
        return R.layout.ride_code_main;
    }

    @Override
    public void setBinding(RideCodeMainBinding baseBinding) {

    }

    @Override
    public void initData() {
        // The system action bar is hidden because the layout carries its own actionbarView, which
        // gets the title and this activity as click listener.
        if (mActionBar != null) {
            mActionBar.hide();
        }
        binding.actionbarView.setBackgroud(this);
        binding.actionbarView.showGuide(getString(R.string.transportation_ridecode_title), "");
        binding.actionbarView.setClickListener(this);
        super.initData();
        // Location starts once here; later attempts come from onActivityResult or the refresh
        // buttons in the guide and chooser.
        locationHelper = new LocationHelper(this, this);
        locationHelper.startLocation();
        binding.loadingView.setLoadingListener(this);
        binding.guideView.setClickListener(this);
    }

    @Override
    public void loadDatas() {
        // Clearing citysLoaded first makes refreshQRCodeDisplay treat the city list as pending
        // until the new answer arrives; the five queries below each report to their own callback.
        citysLoaded = false;
        binding.loadingView.showLoading();
        rideCodeOperate.getRideQRCodeInfos(queryRideQRCodeCallback);
        rideCodeOperate.getBankCards(queryBankCardCallback);
        rideCodeOperate.queryRideCodeUnfinishedBusiness(unfinishedBusinessCallback);
        rideCodeOperate.getDisplayCitys(citysCallback);
        rideCodeOperate.getOpenedRideCodes(openedRideCodeCallback);
    }

    @Override
    public void updateBankCardReload() {
        // Repeats the QR, unfinished-business and cities queries but not the bank card or
        // opened-code queries, and leaves citysLoaded as it was.
        rideCodeOperate.getRideQRCodeInfos(queryRideQRCodeCallback);
        rideCodeOperate.queryRideCodeUnfinishedBusiness(unfinishedBusinessCallback);
        rideCodeOperate.getDisplayCitys(citysCallback);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Another screen may have located the city meanwhile; refresh with its result
        if (!gpsAgreed && binding.guideView.getVisibility() == View.VISIBLE
                && !binding.guideView.isLocationSuccess()
                && !TextUtils.isEmpty(RideCommonUtil.getRideCodeCityId())) {
            LogC.i(TAG, "other located refresh guide");
            // locationEnd reads the stored city id and name, so the visible guide or chooser is
            // redrawn with the result another screen produced.
            locationEnd();
        } else if (!gpsAgreed && chooseView != null
                && chooseView.getVisibility() == View.VISIBLE
                && !chooseView.isLocationSuccess()
                && !TextUtils.isEmpty(RideCommonUtil.getRideCodeCityId())) {
            LogC.i(TAG, "other located refresh choose");
            locationEnd();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the GPS switch prompt
        if (10528 == requestCode) {
            LogC.i(TAG, "GPS agreed " + " check permission");
            // Location starts again only when both the permission and GPS are on; otherwise
            // whichever of the guide or chooser is visible shows the failure.
            if (locationHelper.hasPermission()
                    && WalletLocationManager.isGpsLocationOpened(getApplicationContext())) {
                gpsAgreed = true;
                if (binding.guideView.getVisibility() == View.VISIBLE) {
                    binding.guideView.locating();
                } else if (chooseView != null) {
                    if (chooseView.getVisibility() == View.VISIBLE) {
                        // The action bar is switched to chooser mode before the chooser shows its
                        // own locating or failed state.
                        binding.actionbarView.showChoose();
                        chooseView.locating();
                    }
                }
                locationHelper.startLocation();
            } else {
                if (binding.guideView.getVisibility() == View.VISIBLE) {
                    binding.guideView.locationFailed(binding.actionbarView);
                } else if (chooseView != null) {
                    if (chooseView.getVisibility() == View.VISIBLE) {
                        binding.actionbarView.showChoose();
                        chooseView.locationFailed();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Picks the screen from the two flags. Neither set: nothing happens. Location done but cities
     * pending: loading stays. Cities loaded, location pending and cities present: the guide shows
     * while location runs. Cities empty or no network: failed view. Otherwise the city decides,
     * e.g. cityCode set, locationCity set and two codes found leads to initChooseView.
     */
    private void refreshQRCodeDisplay() {
        if (!locationFinished && !citysLoaded) {
            LogC.i(TAG, "not load : " + citysLoaded + ", " + locationFinished);
            return;
        }
        if (locationFinished && !citysLoaded) {
            LogC.i(TAG, "showChooseOrGuideView is loading");
        } else if (citysLoaded && !locationFinished && !displayCitys.isEmpty()) {
            LogC.i(TAG, "showChooseOrGuideView load success");
            binding.loadingView.dismiss();
            binding.guideView.setVisibility(View.VISIBLE);
        } else if (displayCitys.isEmpty() || !NetworkUtil.isNetworkConnected(getApplicationContext())) {
            LogC.i(TAG, "showChooseOrGuideView load failed");
            binding.guideView.setVisibility(View.GONE);
            binding.loadingView.showFailed();
        } else {
            binding.loadingView.dismiss();
            LogC.i(TAG, "showChooseOrGuideView dismiss loading");
            // Either value empty counts as a failed location, so the guide appears with its
            // failure state rather than the chooser.
            if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(locationCity)) {
                LogC.i(TAG, "showChooseOrGuideView location failed");
                binding.guideView.setVisibility(View.VISIBLE);
                binding.guideView.locationFailed(binding.actionbarView);
            } else {
                // Several ride codes in the city let the user choose; otherwise show the guide
                cityRideCodes = dataOperator.queryRideCodesByCityCode(cityCode);
                if (cityRideCodes.size() > 1) {
                    initChooseView();
                } else {
                    initGuideView();
                }
            }
        }
    }

    @Override
    public boolean qrCodeViewAvaiable() {
        // True only when the QR view has been created and is currently visible.
        return qrCodeView != null && qrCodeView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void initQRCodeView() {
        // The view is created once and reused; the guide and loading views are hidden so only the
        // QR view remains.
        if (qrCodeView == null) {
            qrCodeView = new RideQRCodeShowView(this);
        }
        qrCodeView.setClickListener(this);
        binding.guideView.setVisibility(View.GONE);
        binding.loadingView.dismiss();
        if (qrCodeView.getParent() != null) {
            LogC.i(TAG, "initQRCodeView has added");
            qrCodeView.setVisibility(View.VISIBLE);
        } else {
            // Added at position 1 of the container, the same slot initChooseView uses for the
            // chooser.
            binding.contanier.addView(qrCodeView, 1);
        }
    }

    /**
     * Shows the QR view and then tries the special states in order, unfinished trip, repay,
     * activated and normal, stopping at the first that reports it handled the screen.
     */
    private void initBinding() {
        LogC.i(TAG, "showQRCode start");
        initQRCodeView();
        currentRideCode = dataOperator.queryRideCodeByCardId(lastSelectCardId);
        if (showUnfinishTrip()) {
            return;
        }
        if (showRepay()) {
            return;
        }
        if (showActivated()) {
            return;
        }
        // When the normal QR display fails, the QR view is removed and the screen falls back to
        // the guide or chooser selection.
        if (!showNormal()) {
            LogC.i(TAG, "showQRCode showNormalOrOffline error");
            binding.contanier.removeView(qrCodeView);
            refreshQRCodeDisplay();
        }
        // On first use, with no card chosen before, the fixed QR code's card id is stored under
        // "card_id"; this also runs after the fallback above.
        if (TextUtils.isEmpty(lastSelectCardId) && fixedQRCode != null) {
            NFCPreferences.getInstance(getApplicationContext()).putString(
                    "card_id", fixedQRCode.getCardId());
            LogC.i(TAG, "showQRCode first save cardId " + fixedQRCode.getCardId());
        }
    }

    /**
     * Reuses one chooser instance, then pushes listeners, the location city and the city lists
     * into it on every call, so it always shows the current lookup.
     */
    private void initChooseView() {
        LogC.i(TAG, "initChooseView start");
        binding.actionbarView.showGuide(getString(R.string.transportation_ride_code_choose), "");
        binding.guideView.setVisibility(View.GONE);
        if (chooseView == null) {
            chooseView = new RideCodeChooseView(this);
        }
        if (chooseView.getParent() != null) {
            LogC.i(TAG, "initChooseView has added");
            chooseView.setVisibility(View.VISIBLE);
        } else {
            binding.contanier.addView(chooseView, 1);
        }
        chooseView.setClickListener(this);
        chooseView.setOnFocusListener(this);
        chooseView.initData(this);
        chooseView.showLocationCity(locationCity);
        chooseView.setDisplayCitys(displayCitys, cityRideCodes);
    }

    /**
     * Reached from refreshQRCodeDisplay only with zero or one code for the city, so the else
     * branch covers the case of no code there.
     */
    private void initGuideView() {
        binding.actionbarView.showGuide(getString(R.string.transportation_ridecode_title), locationCity);
        binding.guideView.setVisibility(View.VISIBLE);
        binding.guideView.setClickListener(this);
        if (cityRideCodes.size() == 1) {
            selectedRideCode = cityRideCodes.get(0);
            // Codes that need registration load the bank user info first
            if (selectedRideCode.getNeedRegister() == 1) {
                userPhone = RideCodeUtil.getUserPhone(getApplicationContext());
                rideCodeOperate.getBankCardUserInfo(bankUserInfoCallback);
            } else {
                binding.guideView.updateAgreement(selectedRideCode, false);
                binding.guideView.scrollToBottom();
            }
            binding.guideView.updateBusCodeInfo(selectedRideCode.getCardName());
        } else {
            binding.guideView.showNotSupportView(locationCity, null);
            binding.guideView.scrollToBottom();
        }
    }

    /**
     * The event depends on which view is visible, checked as guide, chooser, then QR view; if none
     * is visible the event id stays null.
     */
    private void reportBackEvent() {
        String eventId = null;
        if (binding.guideView.getVisibility() == View.VISIBLE) {
            eventId = "CLICK_EVENT_PASSENGERCODE_OPENING_RETURN";
        } else if (chooseView != null && chooseView.getVisibility() == View.VISIBLE) {
            eventId = "CLICK_EVENT_PASSENGERCODE_CHOOSECITY_RETURN";
        } else if (qrCodeView != null && qrCodeView.getVisibility() == View.VISIBLE) {
            eventId = "CLICK_EVENT_PASSENGERCODE_SWIPECARD_RETURN";
        }
        NfcHianalyticsUtil.reportTransportationBi(this, eventId, null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.i(TAG, "onDestroy");
    }

    @Override
    public void locationEnd() {
        // The flag is set before the QR check, so a later refreshQRCodeDisplay still sees location
        // as done even when this call returns early.
        locationFinished = true;
        if (RideCommonUtil.showQRView(localQRCodes, otherDeviceQRCodes)) {
            return;
        }
        cityCode = RideCommonUtil.getRideCodeCityId();
        locationCity = WalletLocationManager.getInstance().getmCity();
        refreshQRCodeDisplay();
    }

    @Override
    public void locating() {
        // Clearing the flag makes refreshQRCodeDisplay treat location as pending again.
        locationFinished = false;
        if (RideCommonUtil.showQRView(localQRCodes, otherDeviceQRCodes)) {
            return;
        }
        if (binding.guideView.getVisibility() == View.VISIBLE) {
            binding.guideView.locating();
        } else if (chooseView != null && chooseView.getVisibility() == View.VISIBLE) {
            chooseView.locating();
        }
    }

    @Override
    public void locationFailed() {
        // A failure also counts as finished; cityCode and locationCity keep their old values, so
        // when empty the screen later shows the location failure.
        locationFinished = true;
        if (RideCommonUtil.showQRView(localQRCodes, otherDeviceQRCodes)) {
            return;
        }
        if (binding.guideView.getVisibility() == View.VISIBLE) {
            binding.guideView.locationFailed(binding.actionbarView);
        } else if (chooseView != null && chooseView.getVisibility() == View.VISIBLE) {
            chooseView.locationFailed();
        }
    }

    @Override
    public void onClick(View view) {
        // Every id check below is independent and both handlers always run, so a single click can
        // match in several places only if ids repeat.
        super.onClick(view);
        // Tapping the failed layout reruns the whole loadDatas sequence, including the loading
        // state.
        if (view.getId() == R.id.loadFailLayout) {
            loadDatas();
        }
        if (view.getId() == R.id.refresh_btn_layout) {
            BaseLibUtil.jumpToSettings(this);
        }
        if (view.getId() == R.id.guide_location_layout) {
            SafeStartActivityUtil.startActivity(this,
                    new Intent(getApplicationContext(), RideCodeChooseActivity.class));
            NfcHianalyticsUtil.reportTransportationBi(this,
                    "CLICK_EVENT_PASSENGERCODE_OPENING_LOCATION",
                    null, null);
        }
        if (view.getId() == R.id.back_button) {
            // The back analytics event is reported before finish so the visible view can still be
            // read.
            reportBackEvent();
            finish();
        }
        handleGuideClick(view);
        handleChooseClick(view);
    }

    private void handleGuideClick(View view) {
        if (view.getId() == R.id.guide_go) {
            NfcHianalyticsUtil.reportTransportationBi(this,
                    "CLICK_EVENT_PASSENGERCODE_OPENING_OPEN",
                    null, null);
            // Opening needs the guide's open state and a selected code; otherwise the user is sent
            // to the city chooser activity.
            if (binding.guideView.isOpenCode() && selectedRideCode != null) {
                // With no bank cards the add-card dialog is shown instead, carrying the selected
                // code's card id.
                if (bankCards.isEmpty()) {
                    LogC.i(TAG, "click add bankCard");
                    RideCodeUtil.showAddBankCardDialog(this, true, selectedRideCode.getCardId());
                } else {
                    LogC.i(TAG, "click go apply: " + TextUtils.isEmpty(bankUserName)
                            + ", " + (selectedRideCode != null));
                    // The priority screen is used when the user info is complete or the code needs
                    // no registration; otherwise the auth screen collects it.
                    if (RideCodeUtil.hasLoadUserInfo(bankUserName, bankUserId, userPhone)
                            || selectedRideCode.getNeedRegister() != 1) {
                        LogC.i(TAG, "click go priority");
                        RideCodeUtil.goPriorityActivity(this, bankUserName, bankUserId, userPhone,
                                true, selectedRideCode.getCardId());
                    } else {
                        LogC.i(TAG, "click go auth");
                        RideCodeUtil.goAuthActivity(this, bankUserName, bankUserId, selectedRideCode.getCardId());
                    }
                }
            } else {
                LogC.i(TAG, "click choose citys: " + (selectedRideCode == null));
                SafeStartActivityUtil.startActivity(this,
                        new Intent(getApplicationContext(), RideCodeChooseActivity.class));
            }
        }
        // If a city is already known the screen is redrawn; otherwise GPS off opens the location
        // settings, and GPS on shows locating and restarts the lookup.
        if (view.getId() == R.id.tv_guide_tip2) {
            if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(locationCity)) {
                LogC.i(TAG, "click location success");
                refreshQRCodeDisplay();
            } else {
                LogC.i(TAG, "click location failed start");
                if (!WalletLocationManager.isGpsLocationOpened(getApplicationContext())) {
                    GPSSwitchManager.getInstance(getApplicationContext()).openLocationSettings(this);
                } else {
                    binding.guideView.locating();
                    locationHelper.startLocation();
                }
            }
        }
    }

    private void handleChooseClick(View view) {
        // Both ids belong to the chooser's content; search clears the chooser's focus and opens
        // the search activity.
        if (view.getId() == R.id.hw_search) {
            NfcHianalyticsUtil.reportTransportationBi(this,
                    "CLICK_EVENT_PASSENGERCODE_CHOOSECITY_SEARCH",
                    null, null);
            chooseView.clearFocus();
            SafeStartActivityUtil.startActivity(this, new Intent(this, RideCodeSearchActivity.class));
        } else if (view.getId() == R.id.ll_refresh_layout) {
            // Same rule as the guide: GPS off goes to location settings, GPS on shows locating in
            // the chooser and starts location again.
            if (!WalletLocationManager.isGpsLocationOpened(getApplicationContext())) {
                GPSSwitchManager.getInstance(getApplicationContext()).openLocationSettings(this);
            } else {
                chooseView.locating();
                locationHelper.startLocation();
            }
            NfcHianalyticsUtil.reportTransportationBi(this,
                    "CLICK_EVENT_PASSENGERCODE_CHOOSECITY_LOCATION",
                    null, null);
        }
    }

    /**
     * Hides the guide, chooser and QR view so only the failed layout remains; tapping it calls
     * loadDatas again.
     */
    private void showLoadFailedView() {
        binding.loadingView.showFailed();
        binding.guideView.setVisibility(View.GONE);
        if (chooseView != null) {
            chooseView.setVisibility(View.GONE);
        }
        if (qrCodeView != null) {
            qrCodeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A view of the chooser gaining focus opens the search activity, the same screen as the
        // search click but without its analytics report.
        if (hasFocus && chooseView != null) {
            chooseView.clearFocus();
            SafeStartActivityUtil.startActivity(this, new Intent(this, RideCodeSearchActivity.class));
        }
    }
}
