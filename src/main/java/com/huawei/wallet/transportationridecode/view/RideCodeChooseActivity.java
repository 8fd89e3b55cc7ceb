/*
 * Shows a city picker for transit ride codes. It starts two asynchronous queries, one for the
 * displayable cities and one for ride QR codes. The list is drawn once both have returned, or as
 * soon as the city list arrives if codes were cached before. A location lookup runs alongside
 * through LocationCallBack; it fills the header with the located city or a failure state and picks
 * the recommended cities. The flags hasLocation, cityListLoaded, hasRideCodes and gpsLocating
 * record which paths have finished and decide which step renders. Location outcome codes collect
 * in statisticsParams and are reported when the user leaves by back or by the home arrow.
 */
package com.huawei.wallet.transportationridecode.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.callback.LocationListener;
import com.huawei.wallet.transportationridecode.callback.QueryDisplayCityCallback;
import com.huawei.wallet.transportationridecode.databinding.RideCodeChooseActivityBinding;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.util.LocationHelper;
import com.huawei.wallet.transportationridecode.util.SafeStartRideActivityUtil;
import com.huawei.wallet.transportationridecode.view.base.DataBindingActivity;
import com.huawei.wallet.transportationridecode.view.widget.RideCodeHeadView;
import com.huawei.wallet.utils.BaseLibUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RideCodeChooseActivity extends DataBindingActivity<RideCodeChooseActivityBinding>
    implements QueryDisplayCityCallback, QueryRideQRCodeCallback, View.OnClickListener,
    View.OnFocusChangeListener {
    private static final String TAG = "RideCodeChooseActivity";

    /**
     * Located city name from the location manager; null or empty puts the header into its failure
     * state.
     */
    private String locationCity;

    /**
     * Ride-code city id. The location counts as usable only when both this and locationCity are
     * non-empty.
     */
    private String cityCode;

    /**
     * Replaced wholesale by each city query result, so this initial empty list matters only before
     * the first callback.
     */
    private List<RideCodeInfoItem> displayCitys = new ArrayList<>(8);

    /**
     * Derived from rideCodes and recomputed on every refresh and restart, never edited in place.
     */
    private List<RideCodeInfoItem> openedBusCodes;

    /**
     * Filled by the city query callback, not by the QR code callback; opened codes are always
     * computed from this list.
     */
    private List<RideCodeInfoItem> rideCodes = new ArrayList<>(8);

    // 定位流程是否已结束（成功或失败）
    private boolean hasLocation;

    // 城市列表查询是否已返回
    private boolean cityListLoaded;

    // 从GPS开关页返回后已主动发起定位
    private boolean gpsLocating;

    // 是否已顺利获取到乘车码
    private boolean hasRideCodes;

    private LocationHelper locationHelper;

    /**
     * Held as a field so onRestart can call its completion handler directly without a new lookup.
     */
    private LocationCallBack locationCallBack;

    private RideCodeDataOperator rideCodeDataOperator;

    /**
     * Recomputed from cityCode only after location has finished; until then it keeps its last
     * value, which starts empty.
     */
    private List<RideCodeInfoItem> recommendCitys = new ArrayList<>(2);

    private RideCodeHeadView headView;

    private Context context;

    /**
     * Keeps insertion order. location_status is overwritten by each location outcome, so only the
     * latest outcome is reported.
     */
    private LinkedHashMap<String, String> statisticsParams = new LinkedHashMap<>();

    /**
     * Static nested class with a weak reference, so a pending location callback does not hold the
     * activity; each handler returns early if the activity is gone or finishing.
     */
    public static class LocationCallBack implements LocationListener {
        private final WeakReference<RideCodeChooseActivity> activityRef;

        public LocationCallBack(RideCodeChooseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLocationTimeout() {
            RideCodeChooseActivity activity = activityRef.get();
            if (isActivityUnavailable(activity)) {
                LogC.e(TAG, "LocationCallBack locationEnd activity is null or finish");
                return;
            }
            activity.locationCity = WalletHmsLocationManager.getInstance().getSubAdminArea2();
            activity.cityCode = RideCommonUtil.getRideCodeCityId();
            activity.hasLocation = true;
            LogC.info(TAG, "location end");
            // Recommendations are redrawn here only if the city list is already loaded; otherwise
            // refreshContent picks them up later because hasLocation is now true.
            if (!ListUtils.isEmpty(activity.displayCitys)) {
                activity.recommendCitys = RideCommonUtil.getVisibleCodeItems(activity.rideCodeDataOperator, activity.cityCode, activity.context);
                activity.binding.chooseView.setDisplayCitys(activity.displayCitys, activity.recommendCitys);
            }
            if (TextUtils.isEmpty(activity.locationCity) || TextUtils.isEmpty(activity.cityCode)) {
                activity.headView.showLocationFailed();
            } else {
                activity.headView.showCity(activity.locationCity);
            }
            RideCommonUtil.reportNameEvent(BaseCommonContext.getContext(), RideCommonUtil.joinItemIds(activity.recommendCitys), "EVENT_RIDE_CODE_CHOOSE_RECOMMEND_CITY");
            RideCommonUtil.reportNameEvent(BaseCommonContext.getContext(), activity.locationCity, "EVENT_RIDE_CODE_CHOOSE_LOCATION_CITY");
            // For example, a city name with no city id yields "4", and both present yields "1".
            activity.statisticsParams.put("location_status", TextUtils.isEmpty(activity.cityCode) ? "4" : "1");
        }

        @Override
        public void onLocationError() {
            RideCodeChooseActivity activity = activityRef.get();
            if (isActivityUnavailable(activity)) {
                LogC.e(TAG, "LocationCallBack locating activity is null or finish");
                return;
            }
            // Only switches the header to the spinner; no flag changes.
            activity.headView.showLocating();
        }

        @Override
        public void onLocationFound() {
            RideCodeChooseActivity activity = activityRef.get();
            if (isActivityUnavailable(activity)) {
                LogC.e(TAG, "LocationCallBack locationFailed activity is null or finish");
                return;
            }
            // 定位失败，同样视为定位流程结束
            activity.hasLocation = true;
            // recommendCitys is not recomputed on failure, so the list keeps whatever
            // recommendations it already had.
            if (!ListUtils.isEmpty(activity.displayCitys)) {
                activity.binding.chooseView.setDisplayCitys(activity.displayCitys, activity.recommendCitys);
            }
            activity.headView.showLocationFailed();
            boolean gpsOpen = WalletLocationUtil.isGpsEnabled();
            boolean permission = activity.locationHelper.hasLocationPermission();
            // "3" when GPS is on and permission is granted yet the lookup still failed, otherwise
            // "2".
            activity.statisticsParams.put("location_status", (gpsOpen && permission) ? "3" : "2");
        }

        private boolean isActivityUnavailable(Activity activity) {
            return activity == null || activity.isFinishing();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CommonUtil.isGlideInitialized(BaseCommonContext.getContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_code_choose_activity;
    }

    @Override
    public void onBindingCreated(RideCodeChooseActivityBinding binding) {
    }

    @Override
    public void initData() {
        locationCallBack = new LocationCallBack(this);
        headView = new RideCodeHeadView(this);
        RideCommonUtil.setCustomActionBarView(this, mActionBar, headView);

        headView.setClickListener(this);
        headView.applyCityStyle();

        SafeIntent intent = new SafeIntent(getIntent());
        boolean fromOrderList = intent.getBooleanExtra("ride_code_switch_city", false);
        headView.setSwitchTitle(fromOrderList);

        // Falls back to the activity itself when no application context is available; the data
        // operator and reports use this context.
        context = this.getApplicationContext() == null ? this : this.getApplicationContext();
        rideCodeDataOperator = new RideCodeDataOperator(context);

        locationCity = WalletHmsLocationManager.getInstance().getSubAdminArea2();
        cityCode = RideCommonUtil.getRideCodeCityId();
        binding.chooseView.setClickListener(this);
        binding.chooseView.setOnFocusListener(this);
        binding.chooseView.initCityList(this);
        UiUtil.adjustMarginForSafeSide(binding.rootFrame);
        binding.loadView.setLoadingListener(this);
        locationHelper = new LocationHelper(this, locationCallBack);

        // A cached city and city id skip the lookup entirely and mark location finished at once.
        if (TextUtils.isEmpty(locationCity) || TextUtils.isEmpty(cityCode)) {
            hasLocation = false;
            headView.showCity("");
            locationHelper.startLocation();
            LogC.info(TAG, "initData start location");
        } else {
            hasLocation = true;
            headView.showCity(locationCity);
            RideCommonUtil.reportNameEvent(this, locationCity, "EVENT_RIDE_CODE_CHOOSE_LOCATION_CITY");
        }

        // A timestamp of 0 means QR codes were never fetched, so the spinner shows and the first
        // render waits for both queries.
        long updateRideMillis = NFCPreferences.getInstance(context).getLong("last_update_ride_qr_code", 0L);
        hasRideCodes = updateRideMillis != 0;
        if (!hasRideCodes) {
            binding.loadView.showLoading();
        }
        // Both queries are issued together, but their results may arrive in either order; the
        // flags handle both orders.
        operateLogic.queryDisplayCities(this);
        operateLogic.queryRideQrCodes(RideCodeChooseActivity.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 系统定位开关对话框
        if (10528 == requestCode) {
            LogC.info(TAG, "GPS agreed  check permission");
            // The header is set to failure first and replaced by the spinner only if permission
            // and GPS are both on; gpsLocating then stops onRestart from overriding this lookup.
            headView.showLocationFailed();
            if (locationHelper.hasLocationPermission() && WalletLocationUtil.isGpsEnabled()) {
                // 开关已打开，立即开始定位
                gpsLocating = true;
                locationHelper.startLocation();
                headView.showLocating();
            }
        } else {
            // Success is reported for any request code with RESULT_OK, but failure only for
            // requests 100 and 200.
            if (RESULT_OK == resultCode) {
                RideCommonUtil.reportChildAccountAuthDialog(context, "success");
                if (100 == requestCode) {
                    binding.chooseView.applyRideCode();
                }

            } else {
                if (200 == requestCode || 100 == requestCode) {
                    RideCommonUtil.reportChildAccountAuthDialog(context, "fail");
                }

            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        statisticsParams.put("current_page", "RideCodeChooseActivity");
        RideCommonUtil.reportAnalyticsMap(this, "EVENT_RIDE_CODE_CHOOSE_LOCATION", null, statisticsParams);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A repeated click is still passed to the click instrumentation but triggers no action.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // 刷新
        if (view.getId() == R.id.refresh_btn_layout) {
            // The refresh button opens the system network settings rather than re-running the
            // queries.
            BaseLibUtil.openNetworkSettings(this);
        }

        if (view.getId() == R.id.guide_location_fail_layou) {
            // 定位失败，再次点击重新定位
            if (TextUtils.isEmpty(locationCity) || TextUtils.isEmpty(cityCode)) {
                NfcHianalyticsUtil.reportEventWithCommonFields(context, "CLICK_EVENT_PASSENGERCODE_CHOOSECITY_LOCATION", null, null);
                // With GPS off, the settings flow is opened and its result returns through
                // onActivityResult; with GPS on, the lookup restarts directly.
                if (!WalletLocationUtil.isGpsEnabled()) {
                    GPSSwitchManager.getInstance(BaseCommonContext.getContext()).openLocationSettings(this);
                } else {
                    locationHelper.checkAndStartLocation(true);
                    headView.showLocating();
                }
            }

        }

        if (view.getId() == R.id.loadFailLayout) {
            // cityListLoaded is reset so a QR result arriving before the new city list cannot
            // render stale data. hasRideCodes stays set, so with cached codes the city result
            // alone renders.
            binding.loadView.showLoading();
            cityListLoaded = false;

            operateLogic.queryDisplayCities(this);
            operateLogic.queryRideQrCodes(RideCodeChooseActivity.this);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    @HAInstrumented
    public void onFocusChange(View view, boolean b) {
        // Acts only when focus is gained: it hides the keyboard, reports, and opens the search
        // screen.
        if (b) {
            OpenCardAndRechargeUtils.hideSoftInput(RideCodeChooseActivity.this, binding.chooseView);
            NfcHianalyticsUtil.reportEventWithCommonFields(context, "EVENT_RIDE_CODE_CHOOSE_SEARCH", null, null);
            Intent intent = new SafeIntent(new Intent());
            intent.setClassName("com.huawei.wallet", RideCodeSearchActivity.class.getName());
            SafeStartRideActivityUtil.startActivity(this, intent);
        }
        ViewScrollInstrumentation.focusChangeOnView(view,b);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // Sends the return event plus the accumulated location statistics before the base class
        // handles navigation.
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
        reportParams.put("current_page", "RideCodeChooseActivity");
        NfcHianalyticsUtil.reportEventWithCommonFields(RideCodeChooseActivity.this, "EVENT_RIDE_CODE_RETURN", null, reportParams);

        statisticsParams.put("current_page", "RideCodeChooseActivity");
        RideCommonUtil.reportAnalyticsMap(this, "EVENT_RIDE_CODE_CHOOSE_LOCATION", null, statisticsParams);

        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Clearing focus lets the search box gain focus again later; otherwise it would still hold
        // focus and a new tap would fire no focus change.
        binding.chooseView.clearFocus();

        // 非主动点击定位，则从其他应用跳转回来时再次刷新定位结果
        if (!gpsLocating && headView.isTipShown() && !TextUtils.isEmpty(RideCommonUtil.getRideCodeCityId())) {
            if (locationCallBack != null) {
                LogC.info(TAG, "other located refresh");
                locationCallBack.onLocationTimeout();
            }
        }
        // Opened codes are recomputed from rideCodes on every restart.
        openedBusCodes = RideCommonUtil.getOpenedRideCodes(context, rideCodes);
        binding.chooseView.setOpenedBusCodes(openedBusCodes, true);

    }

    @Override
    public void onDisplayCityResult(int returnCode, List<RideCodeInfoItem> cityList,
        List<RideCodeInfoItem> codeList) {
        if (isFinishing()) {
            return;
        }
        LogC.info(TAG, "queryDisplayCityCallback returnCode: " + returnCode + ", citys: "
                + cityList.size() + ", codes: " + codeList.size());
        // The lists and cityListLoaded are stored before the return-code check, so even a failing
        // result replaces them.
        displayCitys = cityList;
        rideCodes = codeList;
        cityListLoaded = true;
        if (returnCode != 0) {
            binding.loadView.showLoadFailed();
            binding.chooseView.setVisibility(View.GONE);
            return;
        }
        headView.setCityList(operateLogic.getAllCities());
        // Example: with cached codes the city result renders now; on a first launch it waits, and
        // the later QR result renders through updateOpenedBusCodes.
        if (hasRideCodes) {
            refreshContent();
        }
    }

    @Override
    public void onRideQRCodesQueried(int returnCode, List<RideQRCodeInfo> codeList,
        List<RideQRCodeInfo> visibleCodes) {
        if (isFinishing()) {
            return;
        }
        LogC.info(TAG, "queryQRCodeListCallback returnCode: " + returnCode + ", display: " + displayCitys.size());
        // A failed QR query shows the error view only when no codes were cached; with cached codes
        // the current content stays.
        if (returnCode != 0) {
            if (!hasRideCodes) {
                binding.loadView.showLoadFailed();
                binding.chooseView.setVisibility(View.GONE);
            }
            return;
        }
        // 城市列表已返回时刷新已开通的乘车码
        updateOpenedBusCodes();
        // Set after updateOpenedBusCodes, so on a first launch that call still sees false and does
        // the full refreshContent.
        hasRideCodes = true;
    }

    /**
     * Does nothing until the city list has arrived; that callback renders later by itself once
     * hasRideCodes is true.
     */
    private void updateOpenedBusCodes() {
        if (!cityListLoaded) {
            return;
        }
        if (!hasRideCodes) {
            // First arrival of codes: full render. Later arrivals only update the opened-codes
            // section.
            refreshContent();
        } else {
            openedBusCodes = RideCommonUtil.getOpenedRideCodes(context, rideCodes);
            binding.chooseView.setOpenedBusCodes(openedBusCodes, true);
        }
    }

    /**
     * Full render: hides the spinner, shows the list, fills opened codes, header and
     * recommendations, and reports city lists.
     */
    private void refreshContent() {
        binding.loadView.hideLoading();
        binding.chooseView.setVisibility(View.VISIBLE);
        if (!ListUtils.isEmpty(displayCitys)) {
            openedBusCodes = RideCommonUtil.getOpenedRideCodes(context, rideCodes);
            binding.chooseView.setOpenedBusCodes(openedBusCodes, false);
        }
        // Header and recommendations are touched only once location has finished; before that the
        // list shows the previous recommendations.
        if (hasLocation && !ListUtils.isEmpty(displayCitys)) {
            if (TextUtils.isEmpty(locationCity) || TextUtils.isEmpty(cityCode)) {
                headView.showLocationFailed();
            } else {
                headView.showCity(locationCity);
            }
            recommendCitys = RideCommonUtil.getVisibleCodeItems(rideCodeDataOperator, cityCode, context);
            String recommendCitysParam = RideCommonUtil.joinItemIds(recommendCitys);
            RideCommonUtil.reportNameEvent(this, recommendCitysParam, "EVENT_RIDE_CODE_CHOOSE_RECOMMEND_CITY");
        }
        // Called even when displayCitys is empty, so the view always receives the current lists.
        binding.chooseView.setDisplayCitys(displayCitys, recommendCitys);
        // Card ids are joined here, while recommendations join item ids; the same string is
        // reported under both the all-city and hot-city events.
        String allCitysParam = RideCommonUtil.joinCardIds(displayCitys);
        RideCommonUtil.reportNameEvent(this, allCitysParam, "EVENT_RIDE_CODE_CHOOSE_ALL_CITY");
        RideCommonUtil.reportNameEvent(this, allCitysParam, "EVENT_RIDE_CODE_CHOOSE_HOT_CITY");
    }
}
