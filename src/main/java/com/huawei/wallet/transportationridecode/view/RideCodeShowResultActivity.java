/*
 * Shows the failure result after an attempt to open or activate a ride code. initData reads the
 * error code, card id and apply flag from the launching intent. initView then sets the header and
 * failure title, disables the done button and starts a background error-info query. The answer
 * arrives on ErrorInfoHandler as message 1005, which fills either the two-stage layout or the
 * reason/detail/suggestion layout, builds the ResultButtonManager and re-enables the button.
 * Clicking the button reports the click, opens RideCodeAuthActivity when the code is 41014, and
 * finishes this page.
 */
package com.huawei.wallet.transportationridecode.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ResultButtonManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TwoStageUtil;
import com.huawei.wallet.transportationridecode.databinding.RideCodeShowResultBinding;
import com.huawei.wallet.transportationridecode.util.SafeStartRideActivityUtil;
import com.huawei.wallet.transportationridecode.view.base.DataBindingActivity;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;

/**
 * 乘车码开通结果页面
 */
public class RideCodeShowResultActivity
        extends DataBindingActivity<RideCodeShowResultBinding>
        implements View.OnClickListener {
    public static final String TAG = "RideCodeShowResultActivity";

    /**
     * Error code value that forces the handler into the generic two-stage layout, even when error
     * info was returned.
     */
    public static final int TWO_STAGE_CODE = 1;

    public String cardId;

    public boolean isApplyCode;

    public ResultButtonManager buttonManager;

    public ErrorInfoHandler errorHandler;

    /**
     * -1000 is the default when the intent carries no "error_code"; initView may later replace the
     * value with 41014.
     */
    public int errorCode = -1000;

    @Override
    public int getLayoutId() {
        return com.huawei.wallet.transportationridecode.R.layout.ride_code_show_result;
    }

    @Override
    public void onBindingCreated(RideCodeShowResultBinding binding) {

    }

    /**
     * Must run before initView, which reads errorCode and isApplyCode and hands errorHandler to
     * the query.
     */
    private void getIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        errorCode = safeIntent.getIntExtra("error_code", -1000);
        LogC.info(TAG, "returnCode: " + errorCode);
        cardId = safeIntent.getStringExtra("card_id");
        isApplyCode = safeIntent.getBooleanExtra("is_apply_code", false);
        errorHandler = new ErrorInfoHandler(this);
    }

    /**
     * Holds the activity only weakly, so a query that completes after the page is gone does not
     * keep it alive; messages are dropped once the activity is collected or finishing.
     */
    public static class ErrorInfoHandler extends Handler {
        public WeakReference<RideCodeShowResultActivity> activityRef;

        public ErrorInfoHandler(RideCodeShowResultActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) {
                return;
            }
            RideCodeShowResultActivity activity =
                    activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // error info query result
                case 1005:
                    TrafficErrorInfo trafficErrorInfo = (TrafficErrorInfo) msg.obj;
                    // A null result and errorCode 1 both end in a generic retry tip shown in
                    // two-stage form. buttonManager is not created on this path, so onClick builds
                    // it lazily.
                    if (trafficErrorInfo == null || activity.errorCode == TWO_STAGE_CODE) {
                        LogC.info(TAG, "handleMessage trafficErrorInfo is null");
                        trafficErrorInfo = new TrafficErrorInfo();
                        trafficErrorInfo.setTips(activity.getString(
                                com.huawei.wallet.transportationcard.R.string.transportation_unknown_error_later_retry1_global));
                        trafficErrorInfo.setTwoStage(true);
                        // 8 is View.GONE, so the reason, detail and suggestion rows are hidden and
                        // the two-stage suggestion and tips rows are shown.
                        activity.setVisibilities(8, 8,
                                8, View.VISIBLE, View.VISIBLE);
                        new TwoStageUtil(activity.binding.tvFailedSuggestionNewN,
                                activity.binding.tvFailedSuggestionNew,
                                activity.binding.tvFailedTipsN,
                                activity.binding.tvFailedTips).setTwoStageView(trafficErrorInfo, activity);
                        //设置已了解提示
                        activity.binding.btnDoneFailed.setText(
                                com.huawei.wallet.transportationcard.R.string.transportation_know_notice);
                        // The failure layout and button row become visible, and the button becomes
                        // clickable, only after error info has been applied.
                        activity.binding.layoutFailed.setVisibility(View.VISIBLE);
                        activity.binding.layoutFailedBtn.setVisibility(View.VISIBLE);
                        activity.binding.btnDoneFailed.setEnabled(true);
                    } else {
                        LogC.info(TAG, "handleMessage trafficErrorInfo is two stage: "
                                + trafficErrorInfo.isTwoStage());
                        if (trafficErrorInfo.isTwoStage()) {
                            activity.setVisibilities(8, 8,
                                    8, View.VISIBLE, View.VISIBLE);
                            new TwoStageUtil(activity.binding.tvFailedSuggestionNewN,
                                    activity.binding.tvFailedSuggestionNew,
                                    activity.binding.tvFailedTipsN,
                                    activity.binding.tvFailedTips).setTwoStageView(trafficErrorInfo, activity);
                        } else {
                            activity.setVisibilities(View.VISIBLE, View.VISIBLE,
                                    View.VISIBLE, 8, 8);
                            activity.binding.tvFailedSuggestion.setText(
                                    trafficErrorInfo.getErrorSuggest());
                            activity.binding.tvFailedReason.setText(
                                    trafficErrorInfo.getErrorReason());
                            activity.binding.tvFailedDetail.setText(
                                    trafficErrorInfo.getErrorDetail());
                        }
                        // Created only once the error info is known; setTrafficButton then
                        // configures the done button from that info.
                        activity.buttonManager = new ResultButtonManager(activity, activity.binding.btnDoneFailed,
                                activity.cardId, 21, false);
                        activity.buttonManager.setTrafficButton(trafficErrorInfo);
                        // For 41014 the activity is set again as the button's listener after
                        // setTrafficButton, so onClick handles the click and routes to the auth
                        // page.
                        if (activity.errorCode == 41014) {
                            activity.binding.btnDoneFailed.setOnClickListener(activity);
                        }
                        activity.binding.layoutFailed.setVisibility(View.VISIBLE);
                        activity.binding.layoutFailedBtn.setVisibility(View.VISIBLE);
                        activity.binding.btnDoneFailed.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initView() {
        // The button starts disabled until the query answers, so an early tap cannot act on an
        // unknown code.
        TwoStageUtil.setButtonWidth(this.binding.btnDoneFailed, this);
        binding.btnDoneFailed.setOnClickListener(this);
        showHead(R.string.transportation_ridecode_title);
        if (isApplyCode) {
            binding.tvFailedTip.setText(
                    com.huawei.wallet.transportationcard.R.string.transportation_ride_code_open_failed);
        } else {
            binding.tvFailedTip.setText(R.string.wb_common_activate_fail);
        }

        //按钮在获得错误码后才可以点击
        binding.btnDoneFailed.setEnabled(false);
        // Example: errorCode 4 gives the string "41014", which parses to 41014, so errorCode
        // becomes 41014. errorCode 12 gives 410112, which does not match, so errorCode stays 12.
        // The current code is passed as the fallback value.
        int parsedCode = StringUtil.parseInt("4101" + errorCode, errorCode);
        if (parsedCode == 41014) {
            errorCode = parsedCode;
        }
        // The result is posted to errorHandler, which fills the page and re-enables the button.
        QueryErrorUtil.queryErrorInfoInBackground(this, errorCode, errorHandler, false, null, null, null);
    }

    /**
     * Each argument sets the visibility of a pair of views that together make up one row of the
     * failure layout.
     */
    public final void setVisibilities(int reasonVisibility, int detailVisibility,
                                      int suggestionVisibility, int twoStageVisibility,
                                      int tipsVisibility) {
        binding.tvFailedReason.setVisibility(reasonVisibility);
        binding.tvFailedReasonN.setVisibility(reasonVisibility);
        binding.tvFailedDetail.setVisibility(detailVisibility);
        binding.tvFailedDetailN.setVisibility(detailVisibility);
        binding.tvFailedSuggestionN.setVisibility(suggestionVisibility);
        binding.tvFailedSuggestion.setVisibility(suggestionVisibility);
        binding.tvFailedSuggestionNewN.setVisibility(twoStageVisibility);
        binding.tvFailedSuggestionNew.setVisibility(twoStageVisibility);
        binding.tvFailedTipsN.setVisibility(tipsVisibility);
        binding.tvFailedTips.setVisibility(tipsVisibility);
    }

    @Override
    public void initData() {
        getIntentData();
        initView();
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // Repeat clicks on the same view id are ignored but are still passed to the click
        // instrumentation.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getId() == com.huawei.wallet.transportationridecode.R.id.btn_done_failed) {
            // Null when the handler took the two-stage branch for null info or code 1, which
            // builds no manager.
            if (buttonManager == null) {
                buttonManager = new ResultButtonManager(this, binding.btnDoneFailed,
                        cardId, 21, false);
            }
            buttonManager.reportClickedEvent("5", errorCode, true);
            // Only 41014 opens the auth page; for every other code the page simply closes after
            // the report.
            if (errorCode == 41014) {
                //传入的是error code，所以判断41014
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.setClassName("com.huawei.wallet",
                        RideCodeAuthActivity.class.getName());
                // If the auth activity is already in the task, the activities above it are cleared
                // instead of stacking a new copy.
                safeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                safeIntent.putExtra("card_id", cardId);
                safeIntent.putExtra("error_code", errorCode);
                SafeStartRideActivityUtil.startActivity(this, safeIntent);
            }
            finish();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The return click is reported before the default back handling runs.
        NfcHianalyticsUtil.reportEventWithCommonFields(this,
                "CLICK_EVENT_PASSENGERCODE_OPENED_RETURN", null, null);
        super.onHomeRetrunArrowClick();
    }
}
