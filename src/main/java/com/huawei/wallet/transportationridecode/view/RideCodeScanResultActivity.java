/*
 * Shows the outcome of a ride code scan, built entirely from the launching intent's extras.
 * onCreate binds the views, parseIntent fills the string fields according to the scan type, and
 * refreshResultView draws an entry, exit or payment result. A successful result starts a
 * background lookup of the stored ride code record to get the issuer id, then builds a service
 * card banner on the UI thread. A failed payment shows a progress indicator and asks
 * QueryErrorUtil for error text, which comes back through ErrorInfoHandler to fill the failure
 * layout and relabel the finish button; onClick then reads that label to decide between closing
 * and opening the traffic main page.
 */
package com.huawei.wallet.transportationridecode.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ResultButtonManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TwoStageUtil;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

/**
 * 扫码结果页
 *
 */
public class RideCodeScanResultActivity extends NFCBaseActivity implements View.OnClickListener {
    /**
     * LOG标签
     */
    public static final String logTag = "RideCodeScanResultActivity";

    /**
     * Corner radius passed to the banner in showServiceCard, together with a fixed size of 312 by
     * 125.
     */
    public static final float cornerRadius = 8.0f;

    /**
     * 扫码状态
     */
    public String scanType;

    /**
     * Set for types "1" and "2" from the matching extra; for type "3" it is "in - out" only when
     * both names are present, otherwise it stays null and the line row is hidden.
     */
    public String stationName;

    public String opId;

    public String cardId;

    public String serviceId;

    public String timeText;

    public String resultText;

    public String payStatus;

    public String transAmount;

    public String unionCode;

    /**
     * Banner key chosen by scan type in parseIntent and passed through to TransportServiceCard; it
     * stays null for unknown types.
     */
    public String bannerId;

    /**
     * Issuer id from the stored ride code record, written on a pool thread; it stays null until
     * the lookup finds a match and is handed to ResultButtonManager on click.
     */
    public String serviceCardId;

    /**
     * Fallback code kept when unionCode is empty or unparsable; it is reported with every
     * finish-button click and compared in ErrorInfoHandler to choose the button label.
     */
    public int errorCode = 41019999;

    /**
     * Created in onCreate before refreshResultView, because the failed-payment path passes it
     * straight to QueryErrorUtil.
     */
    public ErrorInfoHandler errorHandler;

    public TextView statusText;

    public TextView busLineText;

    public TextView busLineTip;

    public TextView scanTimeText;

    public TextView scanTimeTip;

    public RelativeLayout timeLayout;

    public RelativeLayout lineLayout;

    public LinearLayout failedLayout;

    public CardBanner cardBanner;

    public TransportServiceCard serviceCard;

    public HwButton finishButton;

    public ImageView statusImage;

    public TextView amountText;

    public LinearLayout resultLayout;

    public TextView failedSuggestion;

    public TextView failedSuggestionName;

    public TextView failedTips;

    public TextView failedTipsName;

    public TextView failedReason;

    public TextView failedReasonName;

    public TextView failedDetail;

    public TextView failedDetailName;

    /**
     * Copies intent extras into fields and returns false only when "type" is empty, which makes
     * onCreate finish the screen; any other unknown type still returns true with no station, time,
     * result text or banner set.
     */
    private boolean parseIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        scanType = safeIntent.getStringExtra("type");
        opId = safeIntent.getStringExtra("opId");
        cardId = safeIntent.getStringExtra("cardId");
        serviceId = safeIntent.getStringExtra("serviceId");
        if (TextUtils.isEmpty(scanType)) {
            return false;
        }
        if ("1".equals(scanType)) {
            stationName = safeIntent.getStringExtra("inStationName");
            timeText = safeIntent.getStringExtra("inTime");

            // The entry text is the generic notice unless serviceId is a prefix of "0200", such as
            // "02" or "0200"; an empty serviceId or one like "0201" gives the notice.
            if (TextUtils.isEmpty(serviceId) || !"0200".startsWith(serviceId)) {
                resultText = getString(R.string.swipe_card_notice_in);
            } else {
                resultText = getString(R.string.transportation_ridecode_scan_success);
            }
            bannerId = "ride_code_in_station_banner";
        } else if ("2".equals(scanType)) {
            stationName = safeIntent.getStringExtra("outStationName");
            timeText = safeIntent.getStringExtra("outTime");
            resultText = getString(R.string.swipe_card_notice_out);
            bannerId = "ride_code_out_station_banner";
        } else if ("3".equals(scanType)) {
            timeText = safeIntent.getStringExtra("outTime");
            bannerId = "ride_code_scan_result_banner";
            // The exit time is preferred, and the entry time is used only when no exit time was
            // sent.
            if (TextUtils.isEmpty(timeText)) {
                timeText = safeIntent.getStringExtra("inTime");
            }
            transAmount = safeIntent.getStringExtra("transAmount");
            payStatus = safeIntent.getStringExtra("status");
            unionCode = safeIntent.getStringExtra("unionCode");
            String inStationName = safeIntent.getStringExtra("inStationName");
            String outStationName = safeIntent.getStringExtra("outStationName");
            if (!TextUtils.isEmpty(inStationName) && !TextUtils.isEmpty(outStationName)) {
                stationName = inStationName + " - " + outStationName;
            }
        }
        return true;
    }

    /**
     * The suggestion row is always shown; reason and detail share one flag and tips another, so
     * callers switch between the two-stage form and the reason/detail form.
     */
    private void setFailedVisibility(int twoStageVisibility, int detailVisibility, int tipsVisibility) {
        failedReason.setVisibility(twoStageVisibility);
        failedReasonName.setVisibility(twoStageVisibility);
        failedDetail.setVisibility(detailVisibility);
        failedDetailName.setVisibility(detailVisibility);
        failedSuggestion.setVisibility(View.VISIBLE);
        failedSuggestionName.setVisibility(View.VISIBLE);
        failedTips.setVisibility(tipsVisibility);
        failedTipsName.setVisibility(tipsVisibility);
    }

    private void refreshResultView() {
        if ("3".equals(scanType)) {
            showHead(R.string.transportation_ridecode_pay_result_title);

            // Any status other than "02", including a missing one, is treated as a failed payment.
            if (!"02".equals(payStatus)) {
                statusImage.setImageResource(R.drawable.ic_failure_new);
                amountText.setVisibility(View.GONE);
                resultText = getString(com.huawei.pay.R.string.pay_fail);
                statusText.setText(resultText);
                finishButton.setVisibility(View.GONE);
                // The progress indicator stays up until ErrorInfoHandler receives message 1005 and
                // cancels it, and the finish button stays hidden until then as well.
                showProgress(getString(com.huawei.nfc.R.string.nfc_loading));
                queryErrorInfo();
                failedLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                // Returning here skips the station, time and finish-button setup below, so a
                // failed payment shows only the status row until the error reply arrives.
                return;
            }

            statusImage.setImageResource(R.drawable.ic_right);
            amountText.setVisibility(View.VISIBLE);
            // The amount is shown exactly as received, prefixed by the yuan sign.
            amountText.setText("\u00a5 " + transAmount);
            resultText = getString(com.huawei.pay.R.string.pay_success);
            failedLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            // The banner is requested only for a successful result; the failed-payment branch
            // never calls it.
            showScanResultBanner(bannerId);
        } else {
            showHead(com.huawei.base.R.string.transportation_ridecode_title);
            amountText.setVisibility(View.GONE);
            failedLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            showScanResultBanner(bannerId);
        }

        if (!TextUtils.isEmpty(stationName)) {
            busLineText.setText(stationName);
            lineLayout.setVisibility(View.VISIBLE);
            // Sizes the line text against its tip label, passing the same " - " separator used to
            // join stationName for type "3".
            RideCodeUtil.adjustEndViewWidth(this, busLineTip, busLineText, stationName, " - ");
        } else {
            busLineText.setText("");
            lineLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(timeText)) {
            timeLayout.setVisibility(View.VISIBLE);
            scanTimeText.setText(timeText);

            RideCodeUtil.adjustEndViewWidth(this, scanTimeTip, scanTimeText, timeText, " ");
        } else {
            timeLayout.setVisibility(View.GONE);
            scanTimeText.setText("");
        }

        // An empty resultText, as with an unknown scan type, leaves the status text from the
        // layout unchanged.
        if (!TextUtils.isEmpty(resultText)) {
            statusText.setText(resultText);
        }

        finishButton.setVisibility(View.VISIBLE);
        // This label matches neither text set by ErrorInfoHandler, so a click on it reports "5"
        // and closes the screen.
        finishButton.setText(R.string.nfc_remove_card_complete);
    }

    /**
     * Must run before parseIntent and refreshResultView, which write to these views; finish_btn is
     * the only view that gets a click listener here.
     */
    private void initView() {
        statusText = findViewById(com.huawei.wallet.transportationridecode.R.id.status_tv);
        busLineText = findViewById(com.huawei.wallet.transportationridecode.R.id.bus_line_tv);
        busLineTip = findViewById(com.huawei.wallet.transportationridecode.R.id.tv_line_tip);
        scanTimeText = findViewById(com.huawei.wallet.transportationridecode.R.id.scan_time_tv);
        scanTimeTip = findViewById(com.huawei.wallet.transportationridecode.R.id.tv_scan_time_tip);
        timeLayout = findViewById(com.huawei.wallet.transportationridecode.R.id.time_layout);
        lineLayout = findViewById(com.huawei.wallet.transportationridecode.R.id.line_layout);
        resultLayout = findViewById(com.huawei.wallet.transportationridecode.R.id.scan_result_ll);
        failedLayout = findViewById(com.huawei.wallet.transportationridecode.R.id.scan_failed_layout);
        failedDetail = findViewById(com.huawei.wallet.transportationridecode.R.id.tv_failed_detail);
        failedDetailName = findViewById(com.huawei.wallet.transportationridecode.R.id.tv_failed_detail_name);
        failedReason = findViewById(com.huawei.wallet.transportationridecode.R.id.tv_failed_reason);
        failedReasonName = findViewById(com.huawei.wallet.transportationridecode.R.id.tv_failed_reason_name);
        failedSuggestion = findViewById(com.huawei.wallet.transportationridecode.R.id.tv_failed_suggestion);
        failedSuggestionName = findViewById(com.huawei.wallet.transportationridecode.R.id.tv_failed_suggestion_name);
        failedTips = findViewById(com.huawei.wallet.transportationridecode.R.id.tv_failed_tips);
        failedTipsName = findViewById(com.huawei.wallet.transportationridecode.R.id.tv_failed_tips_name);
        cardBanner = findViewById(com.huawei.wallet.transportationridecode.R.id.scan_result_banner);
        finishButton = findViewById(com.huawei.wallet.transportationridecode.R.id.finish_btn);
        TwoStageUtil.setButtonWidth(finishButton, this);
        statusImage = findViewById(com.huawei.wallet.transportationridecode.R.id.status_iv);
        amountText = findViewById(com.huawei.wallet.transportationridecode.R.id.tv_amount);
        finishButton.setOnClickListener(this);
    }

    /**
     * Runs on the UI thread. It returns early when the activity is finishing, since the background
     * lookup can complete after the user has left. The banner starts hidden here, and whether it
     * is shown later is left to TransportServiceCard.
     */
    public final void showServiceCard(final String cardId, final String bannerId) {
        if (isFinishing()) {
            return;
        }
        cardBanner.setVisibility(View.GONE);
        cardBanner.setCornerImgWidthAndHeight(cornerRadius, 312, 125);
        serviceCard = new TransportServiceCard(this, cardBanner, cardId, bannerId);
        serviceCard.loadData();
    }

    /**
     * Runs on a pool thread: it looks up the stored record for opId, serviceId and cardId, records
     * its issuer id, then moves to the UI thread to build the card.
     */
    public final void loadScanResultBanner(final String bannerId) {
        //查询该opId是否存在date中
        RideCodeInfoItem codeInfoItem = RideCommonUtil.findCodeInfoItem(
            new RideCodeDataOperator(RideCodeScanResultActivity.this), opId, serviceId, cardId);
        if (codeInfoItem != null) {
            serviceCardId = codeInfoItem.getIssuerId();
        }

        // A local copy gives the lambda an effectively final value; it is null when no record was
        // found.
        String cardId = serviceCardId;
        UIUtil.runOnUiThread(() -> showServiceCard(cardId, bannerId));
    }

    /**
     * Prefixes "4101" to the union code, so "3038" becomes 41013038. A non-numeric code, or one
     * too long to fit an int, throws and leaves errorCode at its current value. The reply arrives
     * later through errorHandler, not as a return value.
     */
    public final void queryErrorInfo() {
        if (!TextUtils.isEmpty(unionCode)) {
            try {
                errorCode = Integer.parseInt("4101" + unionCode);
            } catch (NumberFormatException e) {
                LogC.info(logTag, "union code error");
            }
        }
        QueryErrorUtil.queryErrorInfo(this, errorCode, errorHandler);
    }

    /**
     * Puts the database lookup on a pool worker, with task type 10010, so it stays off the UI
     * thread.
     */
    public final void showScanResultBanner(String bannerId) {
        ThreadPoolFactory.executeByType(10010, logTag, "showScanResultBanner",
            () -> RideCodeScanResultActivity.this.loadScanResultBanner(bannerId));
    }

    /**
     * 按钮点击事件
     *
     * @param view 按钮控件
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // Repeated taps on the same view are dropped, but they are still reported to the click
        // instrumentation before returning.
        if (WalletDoubleClickUtil.isRepeatIntClick(viewId)) {
            LogC.info(logTag, "double click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (viewId == com.huawei.wallet.transportationridecode.R.id.finish_btn) {
            ResultButtonManager buttonManager = new ResultButtonManager(this, null, serviceCardId, 23, false);
            // The label picks the action. The unfinished-order text, which ErrorInfoHandler sets
            // for any code other than 41013038, reports "6" and opens the traffic main page; any
            // other label reports "5" and closes the screen.
            if (finishButton.getText().toString().equals(this.getString(
                com.huawei.base.R.string.transportation_ridecode_has_unfinished_order_dialog_positive_text))) {
                buttonManager.reportClickedEvent("6", errorCode, true);
                RideCodeUtil.openTrafficMain(this, "");
            } else {
                buttonManager.reportClickedEvent("5", errorCode, true);
                finish();
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.wallet.transportationridecode.R.layout.ridecode_scan_result_activity);
        initView();
        // Views are bound before parsing, and errorHandler is created after it but before
        // refreshResultView, which may hand it to QueryErrorUtil.
        if (!parseIntent()) {
            LogC.info(logTag, "initParams is null");
            finish();
            return;
        }
        errorHandler = new ErrorInfoHandler(this);
        refreshResultView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 处理错误码
     */
    public static class ErrorInfoHandler extends Handler {
        /**
         * Holds the activity weakly so a queued message does not keep a closed activity reachable;
         * handleMessage does nothing once the activity is gone or finishing.
         */
        public WeakReference<RideCodeScanResultActivity> activityRef;

        public ErrorInfoHandler(RideCodeScanResultActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) {
                return;
            }
            RideCodeScanResultActivity activity = activityRef.get();
            // Only message 1005 is handled; any other message is ignored.
            if (activity != null && !activity.isFinishing() && msg.what == 1005) {
                //撤掉loading
                activity.cancelProgress();
                TrafficErrorInfo trafficErrorInfo = (TrafficErrorInfo) msg.obj;
                // With 41013038 the button gets the know-notice label, so onClick only closes; any
                // other code gets the unfinished-order label, which routes the click to the
                // traffic main page.
                if (activity.errorCode == 41013038) {
                    activity.finishButton.setText(R.string.transportation_know_notice);
                } else {
                    activity.finishButton.setText(com.huawei.base.R.string
                        .transportation_ridecode_has_unfinished_order_dialog_positive_text);
                }
                // Without error info, a fallback retry tip is shown in two-stage form and the
                // label is forced to the know-notice text, overriding the one set just above, so
                // the click closes the screen.
                if (trafficErrorInfo == null) {
                    LogC.info(logTag, "handleMessage trafficErrorInfo is null");
                    trafficErrorInfo = new TrafficErrorInfo();
                    trafficErrorInfo.setTips(activity.getString(
                        R.string.transportation_unknown_error_later_retry1_global));
                    trafficErrorInfo.setTwoStage(true);
                    activity.setFailedVisibility(View.GONE, View.GONE, View.VISIBLE);
                    TwoStageUtil twoStageUtil = new TwoStageUtil(
                        activity.failedSuggestionName,
                        activity.failedSuggestion,
                        activity.failedTipsName,
                        activity.failedTips);
                    twoStageUtil.setTwoStageView(trafficErrorInfo, activity);
                    activity.finishButton.setText(R.string.transportation_know_notice);
                    activity.finishButton.setVisibility(View.VISIBLE);
                    activity.failedLayout.setVisibility(View.VISIBLE);
                    return;
                }
                LogC.info(logTag, "handleMessage trafficErrorInfo is two stage: "
                    + trafficErrorInfo.isTwoStage());
                // Two-stage info fills the suggestion and tips rows through TwoStageUtil;
                // otherwise the suggestion, reason and detail are set directly from the error info
                // and the tips rows are hidden.
                if (trafficErrorInfo.isTwoStage()) {
                    activity.setFailedVisibility(View.GONE, View.GONE, View.VISIBLE);
                    TwoStageUtil twoStageUtil = new TwoStageUtil(
                        activity.failedSuggestionName,
                        activity.failedSuggestion,
                        activity.failedTipsName,
                        activity.failedTips);
                    twoStageUtil.setTwoStageView(trafficErrorInfo, activity);
                } else {
                    activity.setFailedVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
                    activity.failedSuggestion.setText(trafficErrorInfo.getErrorSuggest());
                    activity.failedReason.setText(trafficErrorInfo.getErrorReason());
                    activity.failedDetail.setText(trafficErrorInfo.getErrorDetail());
                }
                // The button and failure layout, hidden in refreshResultView, become visible only
                // here once the error reply has been rendered.
                activity.finishButton.setVisibility(View.VISIBLE);
                activity.failedLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
