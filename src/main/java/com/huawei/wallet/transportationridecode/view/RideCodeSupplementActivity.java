/*
 * Runs the screen where a user supplements the missing station of a ride-code trip that has only
 * an entry or only an exit recorded. `init` takes trip details from the launching intent, or asks
 * the presenter to fetch them by trip and fellow number, in which case they arrive in
 * `showTripInfo`. The supplement button opens a station picker. The chosen station comes back in
 * `onActivityResult`, which builds the request for `presenter.submitSupplement`. The presenter
 * answers through the contract callbacks (`showSupplementSuccess`, `showTrafficError`,
 * `showSupplementFailure`, progress), which switch the screen to a result layout. The shared
 * `isSupplementFinished` flag then changes what the button, back key and home arrow do.
 */
package com.huawei.wallet.transportationridecode.view;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.presenter.RideCodeSupplementContract;
import com.huawei.wallet.transportationridecode.presenter.RideCodeSupplementPresenter;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.view.widget.CommonLoadingView;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Several contract callbacks wrap their view work in `runOnUiThread`, so the presenter may call
 * them off the main thread; field updates made in those callbacks happen on the calling thread
 * before the UI changes.
 */
public class RideCodeSupplementActivity extends TransportBaseMvpActivity implements RideCodeSupplementContract.SupplementView, View.OnClickListener {
    public static final String TAG;
    /**
     * Same value as the `ticketType` entry sent with every supplement request.
     */
    public static final String TICKET_TYPE = "1";
    public RideCodeSupplementPresenter presenter;
    public String serviceId;
    public LinearLayout supplementResultLayout;
    public RideCodeTripInfo tripInfo;
    public String outTime;
    public HwTextView successText;
    public HwButton supplementButton;
    /**
     * Set to 0 on success, or to the traffic error's code on failure. It is sent with the finish
     * event when the button is tapped after the result is shown.
     */
    public int errorCode;
    public HwTextView solutionText;
    public String fellowNo;
    public String tripNo;
    /**
     * "01" means the entry side is recorded and the exit must be supplemented. In `checkParams`
     * and `fillTripInfo`, any other value is treated as the exit side being recorded, while the
     * button text and `showStationInfo` test for "02" explicitly.
     */
    public String supplementType;
    public String opId;
    public String outStationName;
    public HwTextView inSiteTimeText;
    public HwTextView failedReasonText;
    public ImageView successIcon;
    public HwTextView outSiteTimeText;
    public String claimTimeLimit;
    public HwTextView cutoffTimeText;
    public HwTextView inSiteNameText;
    public HwTextView analyzeText;
    public CommonLoadingView loadingView;
    public String inStationName;
    public String inTime;
    public HwColumnLinearLayout failedLayout;
    public HwTextView outSiteNameText;
    /**
     * Both heights stay -1 until `syncStationHeights` reads the measured heights after a layout
     * pass.
     */
    public int inSiteNameHeight = -1;
    public int outSiteNameHeight = -1;
    public HwAdvancedCardView cardView;
    /**
     * Stays null until the station picker returns one; `showSupplementResult` uses it to choose
     * between the card with station details and the forced-supplement tip.
     */
    public StationInfo selectedStation;
    public LinearLayout contentLayout;
    public HwTextView paymentTipText;
    /**
     * Becomes true once the presenter reports either success or a traffic error. From then on the
     * button and back navigation lead to the traffic main page instead of the picker.
     */
    public boolean isSupplementFinished = false;

    static {
        TAG = "RideCodeSupplementActivity";
    }

    @Override
    public void addPresenters() {
        if (presenter == null) {
            presenter = new RideCodeSupplementPresenter();
        }
        addPresenter(presenter);
    }

    @Override
    public int getLayoutId() {
        return com.huawei.wallet.transportationridecode.R.layout.ridecode_supplement_activity;
    }

    @Override
    public String getPrefixTag() {
        return RideCodeSupplementActivity.class.getSimpleName();
    }

    @Override
    public void init() {
        parseIntentParams();
        if (isTripInfoMissing()) {
            initView();
            // The query result returns through `showTripInfo`, or through `showSupplementFailure`,
            // which shows a retry layout handled in `onClick`.
            loadingView.showLoading();
            presenter.queryTripInfo(tripNo, fellowNo);
            return;
        }
        if (tripInfo != null && checkParams()) {
            // Notification 10102 is cancelled only on the path where full trip info came with the
            // intent, not when trip info must be queried.
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            if (notificationManager != null) {
                notificationManager.cancel(10102);
            }
            initView();
            fillTripInfo();
            return;
        }
        LogC.info(TAG, "param error");
        // Reached when `tripInfo` is null and either number is empty, or when `checkParams`
        // rejects the trip info.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void parseIntentParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        tripInfo = intent.getParcelableExtra("trip_info");
        tripNo = intent.getStringExtra("tripNo");
        fellowNo = intent.getStringExtra("fellowNo");
        // Logs only whether trip info was present, not its contents.
        BaseHianalyticsUtil.reportLog("ridecode_track", 2, TAG + " initParams tripNo: " + tripNo + ", fellowNo: " + fellowNo + ", tripInfo: " + (tripInfo != null));
    }

    /**
     * True when only the trip and fellow numbers were passed and the trip info must be queried.
     */
    public final boolean isTripInfoMissing() {
        // Example: `tripInfo` null, `tripNo` "A" and `fellowNo` "" gives false. Because `tripInfo`
        // is also null, `init` then ends in `finish()`.
        return tripInfo == null && !TextUtils.isEmpty(tripNo) && !TextUtils.isEmpty(fellowNo);
    }

    private void initView() {
        setTitle(R.string.transportation_ridecode_self_supplement_title);
        contentLayout = findViewById(com.huawei.wallet.transportationridecode.R.id.content_ll);
        supplementResultLayout = findViewById(com.huawei.wallet.transportationridecode.R.id.supplement_result_ll);
        successIcon = findViewById(com.huawei.wallet.transportationridecode.R.id.success_iv);
        successText = findViewById(com.huawei.wallet.transportationridecode.R.id.success_tv);
        paymentTipText = findViewById(com.huawei.wallet.transportationridecode.R.id.payment_tip_tv);
        failedLayout = findViewById(com.huawei.wallet.transportationridecode.R.id.failed_layout);
        failedReasonText = findViewById(com.huawei.wallet.transportationridecode.R.id.failed_reason_tv);
        analyzeText = findViewById(com.huawei.wallet.transportationridecode.R.id.analyze_tv);
        solutionText = findViewById(com.huawei.wallet.transportationridecode.R.id.solution_tv);
        cardView = findViewById(com.huawei.wallet.transportationridecode.R.id.card_view);
        inSiteNameText = findViewById(com.huawei.wallet.transportationridecode.R.id.in_site_name_tv);
        inSiteTimeText = findViewById(com.huawei.wallet.transportationridecode.R.id.in_site_time_tv);
        outSiteNameText = findViewById(com.huawei.wallet.transportationridecode.R.id.out_site_name_tv);
        outSiteTimeText = findViewById(com.huawei.wallet.transportationridecode.R.id.out_site_time_tv);
        cutoffTimeText = findViewById(com.huawei.wallet.transportationridecode.R.id.cutoff_supplement_time_tv);
        loadingView = findViewById(com.huawei.wallet.transportationridecode.R.id.loading_layout);
        loadingView.setLoadingListener(this);
        supplementButton = findViewById(com.huawei.wallet.transportationridecode.R.id.supplement_btn);
        supplementButton.setOnClickListener(this);
    }

    /**
     * Copies every needed value from `tripInfo` into fields before validating, so the fields stay
     * overwritten even when it returns false. It requires a non-null `tripInfo`.
     */
    public final boolean checkParams() {
        tripNo = tripInfo.getTripNo();
        fellowNo = tripInfo.getFellowNo();
        supplementType = tripInfo.getUnilateralType();
        opId = tripInfo.getOpId();
        serviceId = tripInfo.getServiceId();
        // Service id "03" is handled as "01"
        if ("03".equals(serviceId)) {
            serviceId = "01";
        }
        claimTimeLimit = tripInfo.getClaimTimeLimit();
        BaseHianalyticsUtil.reportLog("ridecode_track", 2, TAG + "checkParam opId: " + opId + ", serviceId: " + serviceId + ", supplementType: " + supplementType + ", tripNo: " + tripNo + ", fellowNo: " + fellowNo);
        // Only the recorded side's name and time are required: the entry side for "01", the exit
        // side for any other type, including a null type.
        if (TextUtils.equals("01", supplementType)) {
            inStationName = tripInfo.getInStationName();
            inTime = tripInfo.getInTime();
            if (StringUtil.isEmpty(inStationName, true) || StringUtil.isEmpty(inTime, true)) {
                LogC.info(TAG, "init params failed, outStationName or outStationTime is empty");
                return false;
            }
        } else {
            outStationName = tripInfo.getOutStationName();
            outTime = tripInfo.getOutTime();
            if (StringUtil.isEmpty(outStationName, true) || StringUtil.isEmpty(outTime, true)) {
                LogC.info(TAG, "init params failed, inStationName or inStationTime is empty");
                return false;
            }
        }
        // Runs after the side check, so a null or blank type first has to pass the exit-side check
        // before it is rejected here.
        if (StringUtil.isEmpty(supplementType, true)) {
            LogC.info(TAG, "init params failed, supplementType is empty");
            return false;
        }
        if (StringUtil.isEmpty(opId, true)) {
            LogC.info(TAG, "init params failed, opId is empty");
            return false;
        }
        if (StringUtil.isEmpty(serviceId, true)) {
            LogC.info(TAG, "init params failed, serviceId is empty");
            return false;
        }
        if (StringUtil.isEmpty(tripNo, true)) {
            LogC.info(TAG, "init params failed, tripNo is empty");
            return false;
        }
        if (StringUtil.isEmpty(fellowNo, true)) {
            LogC.info(TAG, "init params failed, fellowNo is empty");
            return false;
        }
        return true;
    }

    public final String getSupplementButtonText() {
        String string = getString(R.string.transportation_ridecode_enrollment_out);
        // "02" gives the entry-enrollment label; every other type gives the exit-enrollment label.
        return "02".equals(supplementType) ? getString(R.string.transportation_ridecode_enrollment_in) : string;
    }

    public final void fillTripInfo() {
        showCutoffTime();
        // Resets both name views to the base style before one of them is filled with the
        // placeholder text.
        inSiteNameText.setTextAppearance(this, R.style.station_name_text_style);
        outSiteNameText.setTextAppearance(this, R.style.station_name_text_style);
        // The recorded side shows its station and formatted time, and the other side shows the
        // to-supplement placeholder. Only the entry-side placeholder is recoloured to the
        // secondary text colour.
        if (TextUtils.equals("01", supplementType)) {
            outSiteNameText.setText(R.string.transportation_ridecode_to_supplement);
            inSiteNameText.setText(inStationName);
            inSiteTimeText.setText(TransportDateUtil.formatTimeString(inTime, "MM/dd HH:mm"));
        } else {
            inSiteNameText.setText(R.string.transportation_ridecode_to_supplement);
            inSiteNameText.setTextColor(getResources().getColor(com.huawei.base.R.color.emui_color_text_secondary));
            outSiteNameText.setText(outStationName);
            outSiteTimeText.setText(TransportDateUtil.formatTimeString(outTime, "MM/dd HH:mm"));
        }
        supplementButton.setText(getSupplementButtonText());
        // Name views can wrap to different line counts, so their heights are equalised after
        // layout.
        postSyncHeights();
    }

    @Override
    public void showSupplementSuccess() {
        // State is set on the calling thread before the UI update is posted, so a back press in
        // between already counts the supplement as finished.
        errorCode = 0;
        isSupplementFinished = true;
        runOnUiThread(() -> RideCodeSupplementActivity.this.showSupplementResult());
    }

    @Override
    public void dismissProgress() {
        runOnUiThread(this::hideProgress);
    }

    public final void hideProgress() {
        cancelProgress();
    }

    @Override
    public void showProgress() {
        showProgress(getString(com.huawei.nfc.R.string.nfc_loading));
    }

    /**
     * Turns the screen into the failure result and hides the trip card, payment tip and cutoff
     * time. With null error info, the reason, analysis and solution texts keep whatever they held.
     */
    public final void showFailure(TrafficErrorInfo trafficErrorInfo) {
        // 17 is the platform's `Gravity.CENTER` value.
        contentLayout.setGravity(17);
        supplementResultLayout.setVisibility(View.VISIBLE);
        failedLayout.setVisibility(View.VISIBLE);
        successIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_wrong));
        successText.setText(R.string.transportation_ridecode_supplement_failed);
        if (trafficErrorInfo != null) {
            failedReasonText.setText(trafficErrorInfo.getErrorReason());
            analyzeText.setText(trafficErrorInfo.getErrorDetail());
            solutionText.setText(trafficErrorInfo.getErrorSuggest());
        }
        supplementButton.setText(R.string.nfc_remove_card_complete);
        paymentTipText.setVisibility(View.GONE);
        cardView.setVisibility(View.GONE);
        cutoffTimeText.setVisibility(View.GONE);
    }

    @Override
    public void showTrafficError(TrafficErrorInfo trafficErrorInfo) {
        isSupplementFinished = true;
        // A null error info leaves `errorCode` at 0, the same value success uses.
        errorCode = trafficErrorInfo != null ? trafficErrorInfo.getErrorCode() : 0;
        runOnUiThread(() -> RideCodeSupplementActivity.this.showFailure(trafficErrorInfo));
    }

    public final void showSupplementResult() {
        loadingView.hide();
        // Without a chosen station, the card is hidden and the forced-supplement tip is shown.
        // Otherwise, the chosen station is written into the card, which stays visible under the
        // payment tip.
        if (selectedStation == null) {
            cardView.setVisibility(View.GONE);
            paymentTipText.setText(getString(R.string.transportation_ride_code_force_suppment_tip));
        } else {
            paymentTipText.setText(getString(R.string.transportation_ridecode_pay_tip));
            showStationInfo(selectedStation.getStationName());
            cardView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            // Layout params take pixels, so this margin is 28 px regardless of screen density.
            layoutParams.topMargin = 28;
            cardView.setLayoutParams(layoutParams);
        }
        paymentTipText.setVisibility(View.VISIBLE);
        contentLayout.setGravity(17);
        supplementResultLayout.setVisibility(View.VISIBLE);
        supplementButton.setText(R.string.nfc_remove_card_complete);
        cutoffTimeText.setVisibility(View.GONE);
    }

    @Override
    public void showTripInfo(RideCodeTripInfo rideCodeTripInfo) {
        // The result of `checkParams` is not checked here, so the trip is rendered even when a
        // required field is empty.
        tripInfo = rideCodeTripInfo;
        loadingView.hide();
        checkParams();
        fillTripInfo();
    }

    /**
     * Gives both station name views the same height once they have been laid out.
     */
    public final void syncStationHeights() {
        // Runs from a posted runnable, so it may execute after the activity has started finishing;
        // in that case it does nothing.
        if (isFinishing()) {
            return;
        }
        inSiteNameHeight = inSiteNameText.getHeight();
        outSiteNameHeight = outSiteNameText.getHeight();
        // Height is forced only when the two measured heights differ; `adjustStationHeight` raises
        // the shorter view to match.
        if (inSiteNameHeight != outSiteNameHeight) {
            adjustStationHeight();
            cardView.requestLayout();
        }
    }

    public final void showCutoffTime() {
        // Example: a limit is formatted as "MM/dd HH:mm" and then localised before being inserted
        // into the cutoff text. A null or blank limit leaves the view's layout text unchanged.
        if (!StringUtil.isEmpty(claimTimeLimit, true)) {
            String p = TransportDateUtil.formatTimeString(claimTimeLimit, "MM/dd HH:mm");
            cutoffTimeText.setText(String.format(Locale.ROOT, getString(R.string.transportation_ridecode_cutoff_supplement_time), TransportDateUtil.getLocalizedDate(this, p, "MM/dd HH:mm")));
        }
    }

    @Override
    public void showSupplementFailure() {
        // Shows the load-failed state of the loading view; tapping its layout re-runs the trip
        // query in `onClick`.
        loadingView.showLoadFailed();
    }

    public final void adjustStationHeight() {
        // Example: entry 120 and exit 80 set the exit view to 120; entry 60 and exit 90 set the
        // entry view to 90.
        int i = inSiteNameHeight;
        int i2 = outSiteNameHeight;
        if (i > i2) {
            outSiteNameText.setHeight(i);
        } else {
            inSiteNameText.setHeight(i2);
        }
    }

    public final void showStationInfo(String str) {
        // The supplemented station is stamped with the current device time, since no event time
        // exists for it.
        String formatDate = TimeUtil.formatDate(Calendar.getInstance().getTime(), "MM/dd HH:mm");
        // "02" fills the entry side, matching the placeholder that `fillTripInfo` put there for
        // non-"01" types; every other type fills the exit side.
        if (TextUtils.equals("02", supplementType)) {
            inSiteNameText.setText(str);
            RideCommonUtil.setSupplementSiteDesc(this, inSiteNameText, str);
            inSiteTimeText.setText(formatDate);
        } else {
            outSiteNameText.setText(str);
            RideCommonUtil.setSupplementSiteDesc(this, outSiteNameText, str);
            outSiteTimeText.setText(formatDate);
        }
        postSyncHeights();
    }

    public final void postSyncHeights() {
        cardView.post(this::syncStationHeights);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Ignores cancelled results and any request code other than 1000.
        if (i2 != Activity.RESULT_OK) {
            return;
        }
        if (1000 != i) {
            return;
        }
        // Progress is shown before the station is checked. It is hidden here if the station is
        // null; otherwise it stays up until the presenter calls `dismissProgress`.
        showProgress();
        StationInfo station = new SafeIntent(intent).getParcelableExtra("supplement_station");
        selectedStation = station;
        if (station == null) {
            LogC.info(TAG, "supplementStation is null");
            hideProgress();
            return;
        }
        showStationInfo(station.getStationName());
        // The supplemented direction is the opposite of the recorded one
        String direction = "01".equals(supplementType) ? "02" : "01";
        // The request carries the trip identifiers copied by `checkParams`, the inverted direction
        // and the chosen station's line and station details.
        Map<String, String> params = new HashMap<>();
        params.put("opId", opId);
        params.put("serviceId", serviceId);
        params.put("tripNo", tripNo);
        params.put("fellowNo", fellowNo);
        params.put("ticketType", "1");
        params.put("direction", direction);
        params.put("lineNo", selectedStation.getLineNo());
        params.put("lineName", selectedStation.getLineName());
        params.put("stationNo", selectedStation.getStationNo());
        params.put("stationName", selectedStation.getStationName());
        presenter.submitSupplement(params);
    }

    @Override
    public void onBackPressed() {
        String str;
        // After a result is shown, back also opens the traffic main page before the default back
        // handling runs. Before that, an abandoned-attempt result is reported.
        if (isSupplementFinished) {
            RideCodeUtil.openTrafficMain(this, "");
            str = "TRANSPORTATION_CLICK_EVENT_SELF_REGISTER_SUCCESS_RETURN";
        } else {
            RideCommonUtil.reportEventResult("RideCode_003", "RideCode_003001", "", "1", TAG + " user click return", "-2");
            str = "TRANSPORTATION_CLICK_EVENT_SELF_REGISTER_RETURN";
        }
        NfcHianalyticsUtil.reportEventWithCommonFields(this, str, null, null);
        super.onBackPressed();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A repeated tap on the same view is dropped, but it is still passed to click
        // instrumentation, as every other exit from this method is.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "double click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The view ids are compared in separate checks; only one can match a given view.
        if (view.getId() == com.huawei.wallet.transportationridecode.R.id.loadFailLayout) {
            loadingView.showLoading();
            presenter.queryTripInfo(tripNo, fellowNo);
        }
        if (view.getId() == com.huawei.wallet.transportationridecode.R.id.refresh_btn_layout) {
            BaseLibUtil.handleRefresh(this);
        }
        if (view.getId() == com.huawei.wallet.transportationridecode.R.id.supplement_btn) {
            // Before a result, the button opens the station picker for this type, `opId` and
            // `serviceId`; the picked station returns through `onActivityResult`.
            if (!isSupplementFinished) {
                Map<String, String> eventParams = new LinkedHashMap<>();
                eventParams.put("type", supplementType);
                NfcHianalyticsUtil.reportEventWithCommonFields(this, "TRANSPORTATION_CLICK_EVENT_SELF_REGISTER_ENSURE", null, null);
                RideCommonUtil.openSelectStation(this, supplementType, opId, serviceId);
                RideCommonUtil.reportEventResult("RideCode_003", "RideCode_003002", "", "0", TAG + " ridecode supplement choose station", "0");
                ViewClickInstrumentation.clickOnView(view);
                return;
            } else {
                // After a result, the button reports the finish event with `errorCode` and opens
                // the traffic main page.
                NfcHianalyticsUtil.reportResultCodeEvent(this, "TRANSPORTATION_CLICK_EVENT_SELF_REGISTER_FINISH", null, errorCode, null);
                RideCodeUtil.openTrafficMain(this, "");
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        String str;
        if (isSupplementFinished) {
            RideCodeUtil.openTrafficMain(this, "");
            str = "TRANSPORTATION_CLICK_EVENT_SELF_REGISTER_SUCCESS_RETURN";
        } else {
            RideCommonUtil.reportEventResult("RideCode_003", "RideCode_003001", "", "1", TAG + " user click return", "-2");
            str = "TRANSPORTATION_CLICK_EVENT_SELF_REGISTER_RETURN";
        }
        NfcHianalyticsUtil.reportEventWithCommonFields(this, str, null, null);
        super.onHomeRetrunArrowClick();
    }
}
