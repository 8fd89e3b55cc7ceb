/*
 * Shows one ride-code trip that lacks an entry or an exit record, and lets the user fill in the
 * missing station or confirm a timeout. initData reads the trip and card from the intent, loads
 * the card's ride-code record, and picks one of three screens from the trip's update code. The
 * button opens a station picker or a confirm dialog. The picked station comes back through
 * onActivityResult, which sends the update. UpdateTripListener then switches the screen to success
 * or failure, and the button's new text decides what the next tap does.
 */
package com.huawei.wallet.transportationridecode.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TwoStageUtil;
import com.huawei.wallet.transportationridecode.bean.RideCodeStationTripInfo;
import com.huawei.wallet.transportationridecode.callback.RideCodeSupplementCallback;
import com.huawei.wallet.transportationridecode.databinding.RideCodeStationUpdateBinding;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.view.base.DataBindingActivity;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RideCodeTripUpdateActivity extends DataBindingActivity<RideCodeStationUpdateBinding> implements View.OnClickListener {
    public static final String TAG = "RideCodeTripUpdateActivity";
    /**
     * Window lengths in minutes. They are converted to milliseconds below and also shown in the
     * tip text. OUT gives 10 * 60 * 1000 = 600000 ms and IN gives 15 * 60 * 1000 = 900000 ms, both
     * well within int range.
     */
    public static final int OUT_LIMIT_MINUTES = 10;
    public static final int IN_LIMIT_MINUTES = 15;
    public static final long OUT_WINDOW_MILLIS = OUT_LIMIT_MINUTES*60*1000;
    public static final long IN_WINDOW_MILLIS = IN_LIMIT_MINUTES*60*1000;
    /**
     * Passed as the hour count into the timeout detail string.
     */
    public static final int TIMEOUT_DISPLAY_HOURS = 4;
    public RideCodeStationTripInfo tripInfo;
    public RideCodeInfoItem codeInfo;
    public String cardId;
    public String updateTime;
    /**
     * Set by showInStationState or showOutStationState, and read later by showEnrollDialog to
     * decide whether a confirm dialog comes before the station picker. It stays false on the
     * timeout screen.
     */
    public boolean withinWindow;

    /**
     * Receives the result of updateTripStation. It holds the activity only through a
     * WeakReference, so a pending request does not keep a closed screen in memory.
     */
    public static class UpdateTripListener implements RideCodeSupplementCallback {

        public WeakReference<RideCodeTripUpdateActivity> activityRef;

        public UpdateTripListener(RideCodeTripUpdateActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSupplementResult(int resultCode, TrafficErrorInfo errorInfo) {
            LogC.info(TAG, "updateTripStation returnCode: " + resultCode);
            // The instanceof test also rejects a referent that has already been cleared, because
            // instanceof is false for null.
            if (this.activityRef == null || !(this.activityRef.get() instanceof RideCodeTripUpdateActivity)) {
                return;
            }
            RideCodeTripUpdateActivity activity = this.activityRef.get();
            // Skips all UI work once the activity is finishing. The progress dialog is closed
            // first, then result code 0 shows success and any other code shows the failure screen
            // and its error details.
            if (!activity.isFinishing()) {
                activity.cancelProgress();
                if (resultCode == 0) {
                    activity.showSuccessState();
                } else {
                    activity.showFailState();
                    activity.showError(errorInfo);
                }
            }
        }
    }


    @Override // com.huawei.wallet.transportationridecode.view.base.DataBindingActivity
    public int getLayoutId() {
        return com.huawei.wallet.transportationridecode.R.layout.ride_code_station_update;
    }

    /**
     * Nothing is needed here. All view setup happens in initData.
     */
    @Override // com.huawei.wallet.transportationridecode.view.base.DataBindingActivity
    public void onBindingCreated(RideCodeStationUpdateBinding binding) {
    }

    @Override // com.huawei.wallet.transportationridecode.view.base.DataBindingActivity
    public void initData() {
        showHead(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_self_supplement_title);
        UiUtil.adaptView(binding.contentLayout);
        this.tripInfo = (RideCodeStationTripInfo) SecureCommonUtil.getObjectExtra(getIntent(), "station_trip_info");
        this.cardId = SecureCommonUtil.getStringExtra(getIntent(), "card_id");
        // The ride-code record is loaded before any screen is chosen. The timeout screen reads its
        // fee, and the enroll paths read its issuer id and city code, so a missing record closes
        // the activity at once.
        this.codeInfo = new RideCodeDataOperator(this).queryRideCodeInfo(this.cardId);
        if (this.codeInfo == null) {
            LogC.info(TAG, "initData codeInfo empty");
            finish();
            return;
        }
        RideCommonUtil.setButtonMinWidth(this, binding.btnOperate);
        binding.btnOperate.setOnClickListener(this);
        // Update code "01" means the trip has an entry but no exit, and "02" means it has an exit
        // but no entry. Any other code gets the timeout title, which replaces the one set above,
        // and the timeout screen.
        if ("01".equals(this.tripInfo.getUpdateCode())) {
            showInStationState();
        } else if ("02".equals(this.tripInfo.getUpdateCode())) {
            showOutStationState();
        } else {
            showHead(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_timeout_title);
            showTimeoutState();
        }
    }

    // 缺少进站记录，根据出站时间，判断是否在有效期内
    public final void showOutStationState() {
        binding.timeoutLayout.setVisibility(View.GONE);
        binding.tripLayout.setVisibility(View.VISIBLE);
        long endMillis = TimeUtil.parseTime(this.tripInfo.getOutTime(), "yyyyMMddHHmmss");
        this.withinWindow = System.currentTimeMillis() - endMillis < OUT_WINDOW_MILLIS;
        binding.tvScanTip.setVisibility(this.withinWindow ? View.VISIBLE : View.GONE);
        binding.tvScanTip.setText(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_is_out_tip);
        binding.scanLessLayout.setVisibility(this.withinWindow ? View.GONE : View.VISIBLE);
        if (!this.withinWindow) {
            showLessTip(true);
        }
        if (!TextUtils.isEmpty(this.tripInfo.getOutLineName())) {
            binding.outSiteLineTv.setText(this.tripInfo.getOutLineName());
        }
        if (!TextUtils.isEmpty(this.tripInfo.getOutStationName())) {
            binding.outSiteNameTv.setText(this.tripInfo.getOutStationName());
        }
        if (!TextUtils.isEmpty(this.tripInfo.getOutTime())) {
            // endMillis was parsed above from the same out time. It is only formatted when the raw
            // string is non-empty.
            binding.outSiteTimeTv.setText(TimeUtil.formatTime(endMillis, "MM/dd HH:mm"));
        }

        // The empty entry side shows the to-be-supplemented label, and the button asks the user to
        // record an entry.
        binding.inSiteNameTv.setText(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_to_supplement);
        binding.btnOperate.setText(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_enrollment_in);
        // The customer-service tips appear only inside the window, and only when both the exit
        // line and the exit time are known, because the deadline below is computed from that exit
        // time.
        boolean showSupplement = this.withinWindow && !TextUtils.isEmpty(this.tripInfo.getOutLineName())
                && !TextUtils.isEmpty(this.tripInfo.getOutTime());
        binding.layoutServiceTip.setVisibility(showSupplement ? View.VISIBLE : View.GONE);
        if (showSupplement) {
            binding.tvLess.setText(getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_last_out_less_tip, OUT_LIMIT_MINUTES));
            String customerService = getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_customer_service);
            // The deadline comes from the exit time plus the 10-minute window.
            String outDeadTime = RideCommonUtil.getDeadlineTime(this.tripInfo.getOutTime(), OUT_WINDOW_MILLIS);
            String operationTip1 = getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_operation_tip1,
                    this.tripInfo.getOutStationName(), outDeadTime, customerService);
            // LinkMovementMethod lets any clickable span in this text receive taps. The three
            // strings are paired in order with the three appearance spans.
            binding.tvLessTip1.setMovementMethod(LinkMovementMethod.getInstance());
            binding.tvLessTip1.setText(RideCommonUtil.buildSpannableText(new String[]{
                    operationTip1, this.tripInfo.getOutStationName(), customerService
            }, new TextAppearanceSpan[]{
                    new TextAppearanceSpan(this, com.huawei.wallet.transportationcard.R.style.emui_secondary_regular_body2),
                    new TextAppearanceSpan(this, com.huawei.wallet.transportationcard.R.style.emui_primary_medium_body2),
                    new TextAppearanceSpan(this, com.huawei.wallet.transportationcard.R.style.emui_blue_medium_body2)}));

            String enrollment = getString(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_enrollment_in);
            String operationTip2 = getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_operation_tip2,
                    this.tripInfo.getOutStationName(), enrollment, customerService);
            binding.tvLessTip2.setMovementMethod(LinkMovementMethod.getInstance());
            binding.tvLessTip2.setText(RideCommonUtil.buildSpannableText(new String[]{
                    operationTip2, this.tripInfo.getOutStationName(), enrollment
            }, new TextAppearanceSpan[]{
                    new TextAppearanceSpan(this, com.huawei.wallet.transportationcard.R.style.emui_secondary_regular_body2),
                    new TextAppearanceSpan(this, com.huawei.wallet.transportationcard.R.style.emui_primary_medium_body2),
                    new TextAppearanceSpan(this, com.huawei.wallet.transportationcard.R.style.emui_primary_medium_body2)}));
        }
    }

    /**
     * Builds a single scrolling notice. isOut is true when the trip lacks an entry, and it then
     * picks the in-station info string; false picks the out-station string. Example:
     * showOutStationState calls this with true.
     */
    public final void showLessTip(boolean isOut) {
        String outStationTip = getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_out_info);
        String stationTip = isOut
                ? getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_in_info)
                : outStationTip;
        CardNotice notice = new CardNotice();
        notice.setContent(getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_less_tip, stationTip));
        List<CardNotice> data = new ArrayList<>();
        data.add(notice);
        binding.noticeContent.setData(data);
        binding.noticeContent.start();
    }

    // 未结束的任务，展示进站信息即可，根据进站时间，判断是否在客服电话有效期
    public final void showInStationState() {
        binding.timeoutLayout.setVisibility(View.GONE);
        binding.tripLayout.setVisibility(View.VISIBLE);
        long beginMillis = TimeUtil.parseTime(this.tripInfo.getInTime(), "yyyyMMddHHmmss");
        this.withinWindow = System.currentTimeMillis() - beginMillis < IN_WINDOW_MILLIS;
        binding.tvScanTip.setVisibility(this.withinWindow ? View.VISIBLE : View.GONE);
        binding.tvScanTip.setText(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_is_in_tip);
        binding.scanLessLayout.setVisibility(this.withinWindow ? View.GONE : View.VISIBLE);
        if (!this.withinWindow) {
            showLessTip(false);
        }
        if (!TextUtils.isEmpty(this.tripInfo.getInLineName())) {
            binding.inSiteLineTv.setText(this.tripInfo.getInLineName());
        }
        if (!TextUtils.isEmpty(this.tripInfo.getInStationName())) {
            binding.inSiteNameTv.setText(this.tripInfo.getInStationName());
        }
        if (!TextUtils.isEmpty(this.tripInfo.getInTime())) {
            binding.inSiteTimeTv.setText(TimeUtil.formatTime(beginMillis, "MM/dd HH:mm"));
        }

        binding.outSiteNameTv.setText(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_to_supplement);
        binding.btnOperate.setText(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_enrollment_out);
        // Requires the entry line and the entry time, since the deadline below is the entry time
        // plus IN_WINDOW_MILLIS.
        boolean showSupplement = this.withinWindow && !TextUtils.isEmpty(this.tripInfo.getInLineName())
                && !TextUtils.isEmpty(this.tripInfo.getInTime());
        binding.layoutServiceTip.setVisibility(showSupplement ? View.VISIBLE : View.GONE);
        if (showSupplement) {
            binding.tvLess.setText(getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_last_in_less_tip, IN_LIMIT_MINUTES));
            String customerService = getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_customer_service);
            // The deadline comes from the entry time plus the 15-minute window.
            String inDeadTime = RideCommonUtil.getDeadlineTime(this.tripInfo.getInTime(), IN_WINDOW_MILLIS);
            String operationTip1 = getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_operation_tip1,
                    this.tripInfo.getInStationName(), inDeadTime, customerService);
            // Unlike the out-station path, no movement method is set on tvLessTip1 or tvLessTip2
            // here.
            binding.tvLessTip1.setText(RideCommonUtil.buildSpannableText(new String[]{
                    operationTip1, this.tripInfo.getInStationName(), customerService
            }, new TextAppearanceSpan[]{
                    new TextAppearanceSpan(this, com.huawei.wallet.transportationcard.R.style.emui_secondary_regular_body2),
                    new TextAppearanceSpan(this, com.huawei.wallet.transportationcard.R.style.emui_primary_medium_body2),
                    new TextAppearanceSpan(this, com.huawei.wallet.transportationcard.R.style.emui_blue_medium_body2)}));

            String enrollment = getString(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_enrollment_out);
            String operationTip2 = getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_operation_tip2,
                    this.tripInfo.getInStationName(), enrollment, customerService);
            binding.tvLessTip2.setText(RideCommonUtil.buildSpannableText(new String[]{
                    operationTip2, this.tripInfo.getInStationName(), enrollment
            }, new TextAppearanceSpan[]{
                    new TextAppearanceSpan(this, com.huawei.wallet.transportationcard.R.style.emui_secondary_regular_body2),
                    new TextAppearanceSpan(this, com.huawei.wallet.transportationcard.R.style.emui_primary_medium_body2),
                    new TextAppearanceSpan(this, com.huawei.wallet.transportationcard.R.style.emui_primary_medium_body2)}));
        }
    }

    // 超时任务，提供进站信息即可
    public final void showTimeoutState() {
        binding.tvScanTip.setVisibility(View.GONE);
        binding.scanLessLayout.setVisibility(View.GONE);
        binding.tripLayout.setVisibility(View.GONE);
        binding.layoutServiceTip.setVisibility(View.GONE);
        binding.timeoutLayout.setVisibility(View.VISIBLE);
        binding.tvDetail.setText(getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_timeout_detail, TIMEOUT_DISPLAY_HOURS));
        // The fee line is filled only when the record has a timeout fee; otherwise tvMoneyTip
        // keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(this.codeInfo.getTimeoutFee())) {
            binding.tvMoneyTip.setText(getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_charged_for_timeout_desc, this.codeInfo.getTimeoutFee()));
        }
        binding.tvDetailTip.setText(getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_timeout_in_info, this.tripInfo.getInStationName()));
        binding.btnOperate.setText(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_timeout_confirm);
    }

    // 补录成功
    private void showSuccessState() {
        binding.layoutServiceTip.setVisibility(View.GONE);
        binding.scanLessLayout.setVisibility(View.GONE);
        binding.tvScanTip.setVisibility(View.GONE);
        binding.successLayout.setVisibility(View.VISIBLE);
        binding.tripLayout.setVisibility(View.VISIBLE);
        binding.tripLayout.setGravity(Gravity.CENTER);
        binding.failedLayout.setVisibility(View.GONE);
        binding.timeoutLayout.setVisibility(View.GONE);
        // For update code "03" the card view is hidden. The other codes keep it visible, showing
        // the stations filled in by applySupplementStation.
        if("03".equals(this.tripInfo.getUpdateCode())){
            binding.cardView.setVisibility(View.GONE);
        }else{
            binding.cardView.setVisibility(View.VISIBLE);
        }
        // This text makes the next tap open the ride code in onClick.
        binding.btnOperate.setText(R.string.nfc_bind_success);
    }

    public final void showFailState() {
        binding.layoutServiceTip.setVisibility(View.GONE);
        binding.scanLessLayout.setVisibility(View.GONE);
        binding.tvScanTip.setVisibility(View.GONE);
        binding.successLayout.setVisibility(View.GONE);
        binding.tripLayout.setVisibility(View.VISIBLE);
        binding.tripLayout.setGravity(Gravity.CENTER);
        binding.timeoutLayout.setVisibility(View.GONE);
        binding.failedLayout.setVisibility(View.VISIBLE);
        binding.cardView.setVisibility(View.GONE);
        // This text makes the next tap close the activity in onClick.
        binding.btnOperate.setText(com.huawei.wallet.transportationcard.R.string.transportation_know_notice);
    }

    /**
     * A null error is replaced by a generic retry-later message marked two-stage, so the
     * TwoStageUtil branch is always taken in that case.
     */
    public void showError(TrafficErrorInfo errorInfo) {
        if (errorInfo == null) {
            errorInfo = new TrafficErrorInfo();
            errorInfo.setErrorDesc(getString(com.huawei.wallet.transportationcard.R.string.transportation_unknown_error_later_retry1_global));
            errorInfo.setTwoStage(true);
        }
        if (errorInfo.isTwoStage()) {
            binding.tvFailedTip.setVisibility(View.GONE);
            binding.tvErrorTipExtra.setVisibility(View.GONE);
            // In the two-stage path, the failed tip and the extra tip are hidden, and the four
            // problem and solution views are filled by TwoStageUtil.
            new TwoStageUtil(binding.tvProblemTip, binding.tvSolutionTip,
                    binding.tvSolution, binding.tvProblem).setTwoStageView(errorInfo, this);
        } else {
            // Otherwise the reason, description and tips are copied straight into their views.
            binding.tvProblem.setText(errorInfo.getErrorReason());
            binding.tvProblemTip.setText(errorInfo.getErrorDesc());
            binding.tvFailedTip.setText(errorInfo.getTips());
        }
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) with request code 1000 is handled. A missing station extra just logs
        // and leaves the screen as it was.
        if (resultCode == -1 && 1000 == requestCode) {
            SafeIntent safeIntent = new SafeIntent(data);
            StationInfo supplementStation = (StationInfo) SecureCommonUtil.getObjectExtra(safeIntent, "supplement_station");
            if (supplementStation == null) {
                LogC.info(TAG, "supplementStation is null");
                return;
            }
            // The progress dialog is shown and the card views are updated before the request.
            // applySupplementStation also sets updateTime, which is sent with the request.
            // UpdateTripListener closes the progress dialog when the result arrives.
            showProgress(getString(R.string.nfc_loading));
            applySupplementStation(supplementStation);
            this.operateLogic.updateTripStation(this.tripInfo,
                    supplementStation.getStationNo(), this.updateTime, new UpdateTripListener(this));

        }
    }

    /**
     * Records the moment of the supplement as updateTime, and writes the chosen station into
     * whichever side of the trip card is missing.
     */
    public final void applySupplementStation(StationInfo station) {
        this.updateTime = TimeUtil.formatDate(Calendar.getInstance().getTime(), "yyyyMMddHHmmss");
        // An added entry shows a time 30 minutes before the recorded exit. For example, an exit at
        // 18:40 displays 18:10. An added exit shows the current time.
        if ("02".equals(this.tripInfo.getUpdateCode())) {// 补录进站
            String endTime = TimeUtil.formatTime(TimeUtil.parseTime(this.tripInfo.getOutTime(),
                    "yyyyMMddHHmmss") - 30 * 60 * 1000, "MM/dd HH:mm");
            binding.inSiteLineTv.setText(station.getLineName());
            binding.inSiteTimeTv.setText(endTime);
            RideCommonUtil.setSupplementSiteDesc(this, binding.inSiteNameTv, station.getStationName());

        } else { // 补录出站
            String nowTime = TimeUtil.formatDate(Calendar.getInstance().getTime(), "MM/dd HH:mm");
            binding.outSiteLineTv.setText(station.getLineName());
            binding.outSiteTimeTv.setText(nowTime);
            RideCommonUtil.setSupplementSiteDesc(this, binding.outSiteNameTv, station.getStationName());
        }
        // Posting waits until the new station text has been laid out, so the heights read by
        // syncTextHeights are the real ones.
        binding.cardView.post(() -> syncTextHeights());
    }

    /**
     * Gives both station name views the taller of the two heights so the card's columns line up.
     * For example, 120 px and 60 px both become 120 px. Equal heights just reassign the same
     * value.
     */
    public final void syncTextHeights() {
        int inTextHeight = binding.inSiteNameTv.getHeight();
        int outTextHeight = binding.outSiteNameTv.getHeight();
        if (inTextHeight > outTextHeight) {
            binding.outSiteNameTv.setHeight(inTextHeight);
        } else {
            binding.inSiteNameTv.setHeight(outTextHeight);
        }
        binding.cardView.requestLayout();
    }

    @HAInstrumented
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // A repeated tap on the same view is ignored, but the click is still reported to the
        // analytics instrumentation.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == com.huawei.wallet.transportationridecode.R.id.btn_operate) {
            // The button's current text acts as the screen state: the success text opens the ride
            // code, and the know-notice text closes the screen. Any other text means no result has
            // been shown yet, so the update code chooses the enroll or timeout flow.
            if (TextUtils.equals(getString(R.string.nfc_bind_success), binding.btnOperate.getText())) {
                RideCodeUtil.openRideCode(this, this.cardId);
            } else if (TextUtils.equals(getString(com.huawei.wallet.transportationcard.R.string.transportation_know_notice),
                    binding.btnOperate.getText())) {
                finish();
            } else {
                // Code "02" asks for an entry station and mentions the exit station. Code "01"
                // asks for an exit station and mentions the entry station. The code string is
                // passed on as the picker direction.
                if ("02".equals(this.tripInfo.getUpdateCode())) {// 补录进站
                    showEnrollDialog(getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_enrollment_in_dialog_content,
                            this.tripInfo.getOutStationName()), "02");
                } else if ("01".equals(this.tripInfo.getUpdateCode())) { // 补录出站
                    showEnrollDialog(getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_enrollment_out_dialog_content,
                            this.tripInfo.getInStationName()), "01");
                } else {
                    // The timeout flow needs no picker. Confirming goes straight to
                    // onTimeoutConfirm.
                    HwDialogUtil.showMessageDialogWithCancel(this, getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_timout_confirm_dialog_content),
                            getString(R.string.nfc_ok), (dialog, which) -> onTimeoutConfirm(dialog, which), getString(R.string.nfc_cancel));
                }
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onEnrollConfirm(String direction, DialogInterface dialog, int which) {
        RideCommonUtil.startSupplementStation(this, direction, this.codeInfo.getIssuerId(), this.codeInfo.getCityCode());
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Sends the update with the trip's own entry station number as the station, stamped with the
     * current time. The result is handled by UpdateTripListener like the enroll path.
     */
    @HAInstrumented
    public final void onTimeoutConfirm(DialogInterface dialog, int which) {
        showProgress(getString(R.string.nfc_loading));
        this.updateTime = TimeUtil.formatDate(Calendar.getInstance().getTime(), "yyyyMMddHHmmss");
        this.operateLogic.updateTripStation(this.tripInfo, this.tripInfo.getInStationNo(),
                this.updateTime, new UpdateTripListener(this));
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Inside the window, the user first confirms a dialog before the picker opens. Outside the
     * window, the picker opens directly. withinWindow must therefore already have been set by one
     * of the show*State methods.
     */
    public final void showEnrollDialog(String content, String orderType) {
        if (withinWindow) {
            HwDialogUtil.showMessageDialogWithCancel(this, content,
                    getString(R.string.nfc_ok), (dialog, which) -> onEnrollConfirm(orderType, dialog, which), getString(R.string.nfc_cancel));
        } else {
            RideCommonUtil.startSupplementStation(this, orderType, this.codeInfo.getIssuerId(), this.codeInfo.getCityCode());
        }
    }
}
