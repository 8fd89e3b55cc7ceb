/*
 * Runs the settings screen for the metro arrival reminder, where the user picks a start and end
 * station, starts or stops the reminder and sees station history. Station picks, history taps, the
 * polling timer and search callbacks all write into the view model's LiveData, and the observers
 * registered in observeViewModel redraw the inputs, the trip summary and the confirm button from
 * those values. Starting and stopping go through the view model with notificationCallback, whose
 * results flip the trip-active flag and so switch between the idle and in-trip layouts. While a
 * trip is active and the screen is visible, a timer polls the current station once a minute.
 */
package com.huawei.wallet.transportationcard.function.metroarrivalreminder.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.ActivityMetroArrivalSettingBinding;
import com.huawei.wallet.transportationcard.function.metroarrivalreminder.model.MetroArrivalManager;
import com.huawei.wallet.transportationcard.function.metroarrivalreminder.model.MetroArrivalNotificationCallback;
import com.huawei.wallet.transportationcard.function.metroarrivalreminder.model.MetroArrivalReportConstants;
import com.huawei.wallet.transportationcard.function.metroarrivalreminder.viewmodel.MetroArrivalSettingViewModel;
import com.huawei.wallet.transportationcard.function.record.StationInfoManager;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Settings page for the metro arrival reminder.
 */
public class MetroArrivalSettingActivity extends BusBaseActivity {
    public static final String TAG = "MetroArrivalSettingActivity";

    /**
     * Intent extra key read in initParam for the station the screen was opened with.
     */
    public static final String START_STATION_EXTRA = "startStation";

    /**
     * Request codes passed to the station picker and matched in onActivityResult to decide which
     * station the result fills.
     */
    public static final int START_REQUEST_CODE = 1;

    public static final int END_REQUEST_CODE = 2;

    /**
     * Polling timer that exists only while a trip is being tracked; cancelTimer nulls it so a
     * second cancel is a no-op.
     */
    public Timer timer;

    public MetroArrivalSettingViewModel viewModel;

    public ActivityMetroArrivalSettingBinding binding;

    /**
     * Start station from the launching intent; startTrip and the notification dialog compare it
     * with the chosen start to decide whether the tip dialog is shown first.
     */
    public String startStation;

    /**
     * Receives the outcome of start and stop requests; each branch updates tripActive, which
     * drives the layout through onTripStateChanged, and reports an open or close event with "0" on
     * success or "1" plus the error code on failure.
     */
    public final MetroArrivalNotificationCallback notificationCallback = new MetroArrivalNotificationCallback() {
        @Override
        public void onNotificationSent() {
            LogC.info(TAG, "startMetroArrivalSuccess");
            String toastText = getString(R.string.transportation_launch_metro_arrival_success_toast);
            ToastManager.show(MetroArrivalSettingActivity.this, toastText, 1);
            viewModel.getTripActive().setValue(Boolean.TRUE);

            MetroArrivalManager.report("Wallet_Metro_Arrival_Remind_Open", "0", "");
        }

        @Override
        public void onNotificationFailed(int errorCode) {
            LogC.info(TAG, "stopMetroArrivalFail");

            handleError(errorCode);

            viewModel.getTripActive().setValue(Boolean.FALSE);
            viewModel.getEndStation().setValue("");
            // Code 99 still resets the trip state, but no close failure is reported for it.
            if (errorCode != 99) {
                String reason = "" + errorCode;
                MetroArrivalManager.report("Wallet_Metro_Arrival_Remind_Close", "1",
                    reason);
            }
        }

        @Override
        public void onReminderCancelled() {
            LogC.info(TAG, "stopMetroArrivalSuccess");
            viewModel.getTripActive().setValue(Boolean.FALSE);
            viewModel.getEndStation().setValue("");

            MetroArrivalManager.report("Wallet_Metro_Arrival_Remind_Close",
                "0", "");
        }

        // Unlike onNotificationFailed, this path shows the error and reports it but leaves
        // tripActive and the end station unchanged.
        @Override
        public void onReminderUpdated(int errorCode) {
            LogC.info(TAG, "startMetroArrivalFail");
            handleError(errorCode);
            String reason = "" + errorCode;
            MetroArrivalManager.report("Wallet_Metro_Arrival_Remind_Open", "1", reason);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "onCreate...");
        // The binding must exist before observeViewModel, which sets icon listeners on it, and the
        // view model must exist before initParam writes to it.
        initView();
        viewModel = new ViewModelProvider(this).get(MetroArrivalSettingViewModel.class);
        this.observeViewModel();
        this.initParam();
    }

    /**
     * loadState runs first so isLastTripFinished reflects the stored trip; the intent's start
     * station is applied only when no trip is in progress, so an active trip's stations are not
     * overwritten.
     */
    private void initParam() {
        viewModel.loadState();
        startStation = new SafeIntent(getIntent()).getStringExtra(START_STATION_EXTRA);
        LogC.info(TAG, "initParam " + viewModel.isLastTripFinished() + TextUtils.isEmpty(startStation));
        if (viewModel.isLastTripFinished()) {
            viewModel.getStartStation().setValue(startStation);
        }
    }

    /**
     * Called with the current position; when the reported station matches the end station stored
     * by the manager, an arrival result "1" is reported. A null position or any other station
     * reports nothing.
     */
    public static void reportResult(MetroArrivalManager.PositionInfo response) {
        if (response == null) {
            return;
        }
        if (TextUtils.equals(response.getStationName2(), MetroArrivalManager.INSTANCE.getEndStationFromSP())) {
            // arrival metro destination station
            MetroArrivalManager.report("Wallet_Metro_Arrival_Remind_Result", "1", "");
        }
    }

    private void initView() {
        init();
        setTitle(getString(R.string.transportation_metro_arrival_title));
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_metro_arrival_setting,
            null, false);
        setContentView(binding.getRoot());
        binding.startStationInput.setOnClickListener(this::onStationSelect);
        binding.endStationInput.setOnClickListener(this::onStationSelect);
        binding.btnConfirmStart.setOnClickListener(this::onToggleTrip);
        binding.clearHistoryStation.setOnClickListener(this::clearHistory);
    }

    /**
     * Cancelling discards any pending runs; nulling the field lets startQueryTimer and onStop call
     * this repeatedly.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The label shows the extracted station name while the tag and the click handler keep the full
     * history string, so a tap stores the same raw value the history holds.
     */
    public final View createHistoryItem(String history) {
        View item = LayoutInflater.from(this).inflate(R.layout.item_history_station, null);
        TextView tvStationName = item.findViewById(R.id.tv_station_name);
        tvStationName.setText(StationInfoManager.INSTANCE.extractStationName(history));
        item.setTag(history);
        item.setOnClickListener(v -> onHistoryItemClick(history, v));
        return item;
    }

    /**
     * Setting an empty list first lets the observer hide the history block at once, before the
     * view model clears its stored history.
     */
    public final void clearHistory(View view) {
        viewModel.getHistoryStations().setValue(Collections.emptyList());
        viewModel.clearHistory();
    }

    public final void onToggleTrip(View view) {
        if (Boolean.TRUE.equals(viewModel.getTripActive().getValue())) {
            showStopDialog();
        } else {
            startTrip();
        }
    }

    /**
     * During a trip the button is styled as a stop button by showInTripLayout, so this returns
     * early to keep that look. Otherwise the button is enabled only when both inputs are non-empty
     * per StringUtil.isEmpty with true, e.g. start filled and end blank gives the disabled
     * background and colour.
     */
    public final void updateConfirmButton() {
        if (Boolean.TRUE.equals(viewModel.getTripActive().getValue())) {
            return;
        }

        String startText = binding.startStationInput.getText().toString();
        String endText = binding.endStationInput.getText().toString();
        updateClearIcons();

        boolean canProceed = true;
        if (StringUtil.isEmpty(startText, true) || StringUtil.isEmpty(endText, true)) {
            canProceed = false;
        }

        if (canProceed) {
            binding.btnConfirmStart.setBackground(getDrawable(R.drawable.revision_hwbutton_emphasize_emui));
            binding.btnConfirmStart.setTextColor(-1);
        } else {
            binding.btnConfirmStart.setBackground(getDrawable(R.drawable.revision_hwbutton_emphasize_emui_enable));
            binding.btnConfirmStart.setTextColor(-1711276033);
        }
        binding.btnConfirmStart.setEnabled(canProceed);
    }

    /**
     * Each input shows its clear icon only when it has text; the icon's click clears that station
     * through onClearStartClick or onClearEndClick.
     */
    public final void updateClearIcons() {
        if (TextUtils.isEmpty(binding.startStationInput.getText())) {
            binding.startStationInput.hideIcon();
        } else {
            binding.startStationInput.showIcon();
        }
        if (TextUtils.isEmpty(binding.endStationInput.getText())) {
            binding.endStationInput.hideIcon();
        } else {
            binding.endStationInput.showIcon();
        }
    }

    /**
     * A tapped history entry fills the start station if it is blank, otherwise the end station if
     * that is blank; when both are set the tap does nothing.
     */
    public final void onHistoryItemClick(String stationName, View view) {
        if (StringUtil.isEmpty(viewModel.getStartStation().getValue(), true)) {
            viewModel.getStartStation().setValue(stationName);
        } else if (StringUtil.isEmpty(viewModel.getEndStation().getValue(), true)) {
            // Try to set end station
            viewModel.getEndStation().setValue(stationName);
        }
    }

    /**
     * postValue hands the update to the main thread, so the search callback may run on any thread;
     * an empty station name leaves the start station unchanged.
     */
    public final void handleSearchResult(MetroArrivalManager.PositionInfo response) {
        if (response == null) {
            LogC.info(TAG, "searchSubway.response is null");
            return;
        }
        if (!TextUtils.isEmpty(response.getStationName2())) {
            viewModel.getStartStation().postValue(response.getStationName2());
        }
    }

    /**
     * The LiveData may hold a raw station string, so only the extracted name is shown; the button
     * and summary are then recomputed from the new input text.
     */
    public final void onStartStationChanged(String stationName) {
        String actualName = StationInfoManager.INSTANCE.extractStationName(stationName);
        binding.startStationInput.setText(actualName);
        updateConfirmButton();
        updateStationViews();
    }

    public final void onEndStationChanged(String stationName) {
        String actualName = StationInfoManager.INSTANCE.extractStationName(stationName);
        binding.endStationInput.setText(actualName);
        updateConfirmButton();
        updateStationViews();
    }

    /**
     * True shows the stop layout and starts polling the current station; false restores the idle
     * layout and stops polling.
     */
    public final void onTripStateChanged(Boolean isInTrip) {
        if (isInTrip) {
            showInTripLayout();
            startQueryTimer();
        } else {
            showIdleLayout();
            cancelTimer();
        }
    }

    public final void onLoadingChanged(Boolean isLoading) {
        if (isLoading) {
            // progressDialog is inherited from the base activity and is not cancelable here.
            showProgressDialog(progressDialog, getString(com.huawei.nfc.R.string.nfc_loading), false, null);
        } else {
            dismissProgressDialog(progressDialog);
        }
    }

    public final void onClearStartClick(View v) {
        viewModel.getStartStation().setValue("");
    }

    public final void onClearEndClick(View v) {
        viewModel.getEndStation().setValue("");
    }

    /**
     * Clamps very large font scales before any caller uses the resources, e.g. a scale of 3.2 or
     * more becomes 2.0, while 3.1 is left as is.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Limit very large system font scales
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale >= 3.2f) {
            configuration.fontScale = 2.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Agreeing stores the service switch as on and, if the chosen start differs from the launch
     * station, continues to the tip dialog; when they match, agreeing only stores the switch and
     * the reminder starts on the next button press.
     */
    public final void showOpenNotificationDialog() {
        DialogInterface.OnClickListener positiveListener = (dialog, which) -> {
            UserCenterPreferences.getInstance(this).putBoolean("sp_key_service_switch", true);
            if (!TextUtils.equals(startStation, viewModel.getStartStation().getValue())) {
                showTipDialog();
            }
            dialog.dismiss();
        };

        DialogInterface.OnClickListener cancelListener = (dialog, which) -> dialog.dismiss();

        HwDialogUtil.showTwoButtonDialog(this,
            getString(R.string.transportation_arrival_remind_open_notification_switch),
            getString(R.string.cancel), cancelListener,
            getString(R.string.wb_hicloud_show_dialog_agree), positiveListener);
    }

    /**
     * Runs on the stop dialog's OK; success arrives through onReminderCancelled, which clears the
     * end station and returns to idle.
     */
    public final void onStopConfirm(DialogInterface dialog, int which) {
        viewModel.stopReminder(notificationCallback);
    }

    /**
     * The start tip is first sized to the input text or the not-set text. During a trip the
     * summary then shows the stations stored by the manager instead of the inputs, and one of four
     * cases sets texts, hints and the arrow: neither station, start only, end only, or both.
     */
    public final void updateStationViews() {
        String startText = binding.startStationInput.getText().toString();
        String endText = binding.endStationInput.getText().toString();

        if (TextUtils.isEmpty(startText)) {
            adjustTextWidth(binding.startStationTip,
                getString(R.string.transportation_arrival_remind_not_set_start));
        } else {
            adjustTextWidth(binding.startStationTip, startText);
        }

        // getValue is unboxed directly, so tripActive must hold a value whenever this runs.
        if (viewModel.getTripActive().getValue()) {
            startText = StationInfoManager.INSTANCE.extractStationName(MetroArrivalManager.INSTANCE.getStartStationFromSP());
            endText = StationInfoManager.INSTANCE.extractStationName(MetroArrivalManager.INSTANCE.getEndStationFromSP());
        }

        if (StringUtil.isEmpty(startText, true) && StringUtil.isEmpty(endText, true)) {
            binding.startStationTip.setText("");
            binding.startStationTip.setHint(getString(R.string.transportation_arrival_remind_not_set_trip));
            binding.ivSingleArrow.setVisibility(View.GONE);
            binding.endStationTip.setText("");
            binding.endStationTip.setVisibility(View.GONE);
        } else if (!StringUtil.isEmpty(startText, true) && StringUtil.isEmpty(endText, true)) {
            binding.startStationTip.setText(startText);
            binding.ivSingleArrow.setVisibility(View.VISIBLE);
            binding.endStationTip.setVisibility(View.VISIBLE);
            binding.endStationTip.setText("");
            binding.endStationTip.setHint(getString(R.string.transportation_arrival_remind_not_set_end));
        } else if (StringUtil.isEmpty(startText, true) && !StringUtil.isEmpty(endText, true)) {
            binding.startStationTip.setVisibility(View.VISIBLE);
            binding.startStationTip.setText("");
            binding.startStationTip.setHint(getString(R.string.transportation_arrival_remind_not_set_start));
            binding.ivSingleArrow.setVisibility(View.VISIBLE);
            binding.endStationTip.setVisibility(View.VISIBLE);
            binding.endStationTip.setText(endText);
        } else {
            binding.startStationTip.setVisibility(View.VISIBLE);
            binding.startStationTip.setText(startText);
            binding.ivSingleArrow.setVisibility(View.VISIBLE);
            binding.endStationTip.setVisibility(View.VISIBLE);
            binding.endStationTip.setText(endText);
        }
    }

    /**
     * Observers are tied to this activity's lifecycle, so updates arrive only while it is started,
     * and each observer gets the current value when it becomes active.
     */
    public final void observeViewModel() {
        viewModel.getStartStation().observe(this, this::onStartStationChanged);
        viewModel.getEndStation().observe(this, this::onEndStationChanged);
        viewModel.getTripActive().observe(this, this::onTripStateChanged);
        viewModel.getHistoryStations().observe(this, this::updateHistoryList);
        viewModel.getLoading().observe(this, this::onLoadingChanged);

        binding.startStationInput.setOnIconClickListener(this::onClearStartClick);
        binding.endStationInput.setOnIconClickListener(this::onClearEndClick);
    }

    /**
     * Width is the measured text width, truncated to int, plus UiUtil.dp2px for 6; e.g. if text
     * measures 100.7 and dp2px returns 18, the view is set to 118 pixels wide.
     */
    public final void adjustTextWidth(TextView textView, String text) {
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        float textWidth = paint.measureText(text);
        int marginInDp = UiUtil.dp2px(this, 6);
        int totalWidth = (int) textWidth + marginInDp;
        textView.setWidth(totalWidth);
    }

    /**
     * Codes with a message resource show a toast; 10102 and 10803 instead request fine location
     * permission, whose callbacks only log; any other code is only logged.
     */
    public final void handleError(int errorCode) {
        if (MetroArrivalReportConstants.ERROR_MESSAGES.containsKey(errorCode)) {
            String errorText = getString(MetroArrivalReportConstants.ERROR_MESSAGES.get(errorCode));
            ToastManager.show(this, errorText, 1);
        } else if (errorCode == 10102 || errorCode == 10803) {
            PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsFail() {
                    LogC.info(TAG, "showFailedToast.onRequestPermissionsFail");
                }

                @Override
                public void onRequestPermissionsSucess() {
                    LogC.info(TAG, "showFailedToast.onRequestPermissionsSucess");
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION);

        } else {
            LogC.error(TAG, "showFailedToast.Not error code match " + errorCode);
        }
    }

    /**
     * Custom dialog with three actions: the sure action starts the reminder, rechoose clears the
     * start station, cancel only dismisses. Touching outside does not close it, so one of the
     * three must be chosen.
     */
    public final void showTipDialog() {
        HwDialogInterface customDialog = WidgetBuilder.createDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_metro_tip, null);
        View tvRechoose = view.findViewById(R.id.metro_tip_rechoose);
        View tvSure = view.findViewById(R.id.metro_tip_sure);
        View tvCancel = view.findViewById(R.id.metro_tip_cancel);
        tvSure.setOnClickListener(v -> onConfirmStop(customDialog, v));
        tvRechoose.setOnClickListener(v -> onRechooseClick(customDialog, v));
        tvCancel.setOnClickListener(v -> onCancelDialogClick(customDialog, v));
        customDialog.setCustomContentView(view);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }

    public final void onConfirmStop(HwDialogInterface customDialog, View v) {
        viewModel.startReminder(notificationCallback);
        customDialog.dismiss();
    }

    public final void onRechooseClick(HwDialogInterface customDialog, View v) {
        viewModel.getStartStation().setValue("");
        customDialog.dismiss();
    }

    public static void onCancelDialogClick(HwDialogInterface customDialog, View v) {
        customDialog.dismiss();
    }

    /**
     * The result code is not checked; any returned data carrying "StationName" is applied by
     * request code, and other request codes are ignored. super runs afterwards in all cases.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String stationName = new SafeIntent(data).getStringExtra("StationName");
            LogC.debug(TAG, "onActivityResult.Station name is " + stationName);
            if (requestCode == START_REQUEST_CODE) {
                viewModel.getStartStation().setValue(stationName);
            } else if (requestCode == END_REQUEST_CODE) {
                viewModel.getEndStation().setValue(stationName);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources applies the font-scale clamp before the base class handles the new
        // configuration.
        if (newConfig.fontScale >= 3.2f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * When no trip is active, the start station is cleared and a fresh position search is started;
     * because handleSearchResult uses postValue, any found station is applied after this immediate
     * clear.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (viewModel.isLastTripFinished()) {
            MetroArrivalManager.INSTANCE.searchSubway(this::handleSearchResult);
            viewModel.getStartStation().setValue("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In right-to-left layouts the inputs and tips align right, the arrow is mirrored with a
        // scale of -1, and its right padding becomes the dp6 dimension.
        if (UiUtil.isRtlLayout()) {
            binding.startStationInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            binding.endStationInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            binding.startStationTip.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            binding.endStationTip.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            binding.ivSingleArrow.setScaleX(-1f);
            binding.ivSingleArrow.setPadding(0, binding.ivSingleArrow.getPaddingTop(),
                getResources().getDimensionPixelOffset(R.dimen.dp6), binding.ivSingleArrow.getPaddingBottom());
        }
    }

    /**
     * Resumes polling and checks for arrival whenever the screen becomes visible during a trip;
     * onStop cancels the timer, so polling runs only while visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!viewModel.isLastTripFinished()) {
            startQueryTimer();
            MetroArrivalManager.INSTANCE.searchSubway(MetroArrivalSettingActivity::reportResult);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelTimer();
    }

    /**
     * An empty or null list hides the history block and keeps old item views; otherwise items are
     * rebuilt from scratch. This method never makes the block visible, showIdleLayout does that
     * before calling it.
     */
    public final void updateHistoryList(List<String> historyList) {
        if (ListUtils.isEmpty(historyList)) {
            binding.historyStationLayout.setVisibility(View.GONE);
            return;
        }
        binding.historyStationFlexboxLayout.removeAllViews();
        for (String history : historyList) {
            View historyItem = createHistoryItem(history);
            binding.historyStationFlexboxLayout.addView(historyItem);
        }
    }

    /**
     * During a trip the station inputs stop taking clicks and lose their clear icons, so stations
     * cannot be changed until the reminder is stopped.
     */
    public final void showInTripLayout() {
        binding.btnConfirmStart.setEnabled(true);
        binding.btnConfirmStart.setText(getString(R.string.transportation_stop_metro_arrival));
        binding.btnConfirmStart.setBackground(getDrawable(R.drawable.metro_intrip_btn_bg));
        binding.btnConfirmStart.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
        binding.historyStationLayout.setVisibility(View.GONE);
        binding.myTripLayout.setVisibility(View.VISIBLE);
        binding.hasStartedArrivalTip.setVisibility(View.VISIBLE);
        binding.startStationInput.setClickable(false);
        binding.endStationInput.setClickable(false);
        binding.startStationInput.hideIcon();
        binding.endStationInput.hideIcon();
    }

    /**
     * The history block is shown before updateHistoryList runs, which hides it again when the list
     * is empty; the button style is recomputed last from the current inputs.
     */
    public final void showIdleLayout() {
        binding.historyStationLayout.setVisibility(View.VISIBLE);
        updateHistoryList(viewModel.getHistoryStations().getValue());
        binding.myTripLayout.setVisibility(View.GONE);
        binding.hasStartedArrivalTip.setVisibility(View.GONE);
        binding.startStationInput.setClickable(true);
        binding.endStationInput.setClickable(true);
        updateClearIcons();
        binding.btnConfirmStart.setText(getString(R.string.transportation_launch_metro_arrival));
        updateConfirmButton();
    }

    /**
     * Checks run in order: identical start and end stations show a toast and stop; a disabled
     * service switch opens the notification dialog; a start differing from the launch station
     * opens the tip dialog; only otherwise is the reminder started directly.
     */
    public final void startTrip() {
        if (TextUtils.equals(viewModel.getStartStation().getValue(), viewModel.getEndStation().getValue())) {
            ToastManager.show(this,
                getString(R.string.transportation_start_end_station_cannot_be_same), 1);
            return;
        }
        if (!UserCenterPreferences.getInstance(this).getBoolean("sp_key_service_switch", false)) {
            showOpenNotificationDialog();
        } else if (!TextUtils.equals(startStation, viewModel.getStartStation().getValue())) {
            showTipDialog();
        } else {
            viewModel.startReminder(notificationCallback);
        }
    }

    /**
     * Any earlier timer is cancelled first so only one poll runs. The task fires at once and then
     * every 60000 ms on the timer's own thread, which is why the station is written with
     * postValue.
     */
    public final void startQueryTimer() {
        cancelTimer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                MetroArrivalManager.INSTANCE.queryHistoryStationInfo(this::updateCurrentStation);
            }

            // An empty station from the query leaves the shown start station unchanged; otherwise
            // the extracted name replaces it.
            public final void updateCurrentStation(String stationName) {
                LogC.debug(TAG, "In trip and current station is " + stationName);
                if (TextUtils.isEmpty(stationName)) {
                    return;
                }

                String actualName = StationInfoManager.INSTANCE.extractStationName(stationName);
                viewModel.getStartStation().postValue(actualName);
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 0L, 60000L);
    }

    /**
     * A view whose id is tv_start_station opens the picker for the start station with request code
     * 1; any other view opens it for the end station with code 2.
     */
    public final void onStationSelect(View view) {
        String pageTitle;
        int requestCode;
        if (view.getId() == R.id.tv_start_station) {
            pageTitle = getString(R.string.transportation_set_start_station_title);
            requestCode = START_REQUEST_CODE;
        } else {
            pageTitle = getString(R.string.transportation_set_end_station_title);
            requestCode = END_REQUEST_CODE;
        }

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, SelectMetroStationActivity.class);
        intent.putExtra("title", pageTitle);
        SafeStartTransActivityUtil.startActivityForResult(this, intent, requestCode);
    }

    /**
     * Confirming calls onStopConfirm, which asks the view model to stop the reminder through
     * notificationCallback.
     */
    public final void showStopDialog() {
        HwDialogUtil.showTitledMessageDialog(this,
            getString(R.string.transportation_whether_stop_metro_arrival),
            getString(R.string.transportation_stop_metro_arrival_tip),
            getString(R.string.nfc_ok), this::onStopConfirm);
    }
}
