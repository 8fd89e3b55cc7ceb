/*
 * Shows the result of a phone recharge after payment and polls the order status until it reaches a
 * final state. onCreate binds the views and then reads the order number, either from a trade-info
 * JSON nested inside the payResult extra or from a separate mercOrderNo extra. onResume starts
 * polling through resumePolling and onPause stops it. Each query runs fetchOrderRecord on a pool
 * thread, then on the UI thread schedules the next poll with growing delays and renders the
 * record. isDealStop, retryIndex and isResultFinal are shared by these methods and decide whether
 * another poll is posted. Status 5 or any value other than 0, 2 and 3 is final and stops polling.
 */
package com.huawei.wallet.usercenter.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.ui.widget.OTOProgressBar;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.network.NoNetworkView;
import com.huawei.wallet.customview.servicecard.homebanner.HomeBannerView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.newmessage.server.RechargeRecordServer;
import com.huawei.wallet.newmessage.server.bean.OrderRecordBean;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.recharge.model.RechargePayResultBean;
import com.huawei.wallet.usercenter.recharge.model.RechargeTradeInfoBean;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

public class RechargePaymentActivity extends BaseWalletActivity implements View.OnClickListener {
    public static final String TAG = "RechargePaymentActivity";
    public static final String DOUBLE_CLICK_KEY = "recharge_double_click_result";
    public static final long DOUBLE_CLICK_INTERVAL = 800;
    /**
     * Flow face values are in MB; from 1024 upward the summary switches to GB through
     * formatFlowSize.
     */
    public static final int MB_PER_GB = 1024;
    /**
     * Product type for a call-fee top-up. Any other parsed type is shown as data flow, and this
     * value is also the default when the type does not parse.
     */
    public static final int PRODUCT_TYPE_PHONE_CALL = 1;
    /**
     * Delay in seconds before each successive poll, indexed by retryIndex; indexes past the end
     * reuse the last entry. Example: polls wait 5, 10, 30, 60, 180, 300 and 600 seconds, then 600
     * seconds each from the eighth onward.
     */
    public static final int[] RETRY_DELAYS_SECONDS = new int[]{5, 10, 30, 60, 180, 300, 600};
    /**
     * Stays 0 when neither the trade info nor the extra yields a parsable number.
     */
    public long mercOrderNo;
    public String payResult;
    /**
     * Set by stopPolling and cleared by resumePolling. While true, the paths that would reschedule
     * a poll only log.
     */
    public boolean isDealStop = false;
    /**
     * Advanced by scheduleNextPoll and reset to 0 by both stopPolling and resumePolling, so every
     * resume starts again at the 5 second delay.
     */
    public int retryIndex = 0;
    public Handler handler = new Handler();
    /**
     * Created once in schedulePoll and reused, so removeCallbacks can cancel whichever poll is
     * pending.
     */
    public Runnable pollRunnable;
    /**
     * Set by showResultByStatus. Once true, resumePolling no longer queries, so returning to the
     * page after success or failure does not poll again.
     */
    public boolean isResultFinal = false;
    /**
     * Last status sent in reports. It starts empty, so the first non-empty status from the server
     * always triggers a status-changed event.
     */
    public String currentStatus = "";
    public LinearLayout contentLayout;
    public LinearLayout successLayout;
    public HwTextView successText;
    public LinearLayout rechargingLayout;
    public HwTextView rechargingText;
    public LinearLayout failLayout;
    public HwTextView failText;
    public HwButton bottomButton;
    public NoNetworkView noNetworkView;
    public OTOProgressBar progressBar;
    public HwTextView startTitle;
    public HwTextView startSubtitle;
    public HwTextView endTitle;
    public HwTextView endSubtitle;
    public HwImageView endPoint;
    public View endLine;
    public HwTextView reminderText;
    public HomeBannerView bannerView;
    public RelativeLayout statusView;
    public RelativeLayout reminderLayout;
    public RechargeResultAdManager adManager;

    /**
     * The ad manager is built from bannerView, so this depends on initView having run. The start
     * event is reported once on every path, including when the JSON is malformed.
     */
    private void initData() {
        adManager = new RechargeResultAdManager(this, bannerView);
        adManager.loadAdData();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        payResult = safeIntent.getStringExtra("payResult");
        try {
            Gson gson = new Gson();
            // Gson returns null for a null string, so a missing payResult extra falls to the
            // mercOrderNo extra branch.
            RechargePayResultBean payResultBean = gson.fromJson(payResult, RechargePayResultBean.class);
            if (payResultBean != null && !TextUtils.isEmpty(payResultBean.getTradeInfo())) {
                // The trade info is itself a JSON string and is decoded a second time to reach the
                // merchant order number.
                RechargeTradeInfoBean tradeInfoBean = gson.fromJson(payResultBean.getTradeInfo(), RechargeTradeInfoBean.class);
                try {
                    mercOrderNo = Long.parseLong(tradeInfoBean.getMercOrderNo());
                } catch (NumberFormatException numberFormatException) {
                    LogC.error(TAG, "NumberFormatException");
                }
            } else {
                // Fallback when there is no usable trade info: the order number comes from its own
                // extra, and the method reports and returns here instead of at the end.
                try {
                    mercOrderNo = Long.parseLong(safeIntent.getStringExtra("mercOrderNo"));
                } catch (NumberFormatException numberFormatException) {
                    LogC.error(TAG, "NumberFormatException");
                }
                reportEvent("event_id_recharge_result_start");
                return;
            }
        } catch (JsonSyntaxException jsonSyntaxException) {
            LogC.errorWithFlagRaw(TAG, "initData JSONException", false);
        }
        reportEvent("event_id_recharge_result_start");
    }

    private void initView() {
        showHead(getResources().getString(R.string.hw_recharge_recharge_center));
        contentLayout = findViewById(R.id.layout_content);
        successLayout = findViewById(R.id.recharge_payment_success);
        successText = findViewById(R.id.recharge_payment_success_result);
        rechargingLayout = findViewById(R.id.recharge_payment_recharging);
        rechargingText = findViewById(R.id.recharge_payment_ongoing_result);
        failLayout = findViewById(R.id.recharge_payment_fail);
        failText = findViewById(R.id.recharge_payment_fail_result);
        bottomButton = findViewById(R.id.recharge_payment_btn);
        bottomButton.setOnClickListener(this);
        noNetworkView = findViewById(R.id.layout_no_network);
        noNetworkView.setRefreshListener(this);
        progressBar = findViewById(R.id.layout_progress_bar);
        startTitle = findViewById(R.id.recharge_start);
        startSubtitle = findViewById(R.id.recharge_start_sub);
        endTitle = findViewById(R.id.recharge_end);
        endSubtitle = findViewById(R.id.recharge_end_sub);
        endPoint = findViewById(R.id.recharge_end_point);
        endLine = findViewById(R.id.recharge_end_line);
        reminderText = findViewById(R.id.recharge_result_reminder_text);
        bannerView = findViewById(R.id.recharge_result_banner);
        statusView = findViewById(R.id.recharge_status_view);
        reminderLayout = findViewById(R.id.recharge_result_reminder_layout);
        reminderLayout.setOnClickListener(this);
        UiUtil.adaptLayout(contentLayout);
    }

    /**
     * Offline, the page shows only the no-network view and schedules a retry unless polling is
     * stopped. Online, it shows the progress bar and queries at once without consuming a retry
     * delay.
     */
    private void checkNetworkAndQuery() {
        LogC.info(TAG, "checkNetWork start");
        if (!NetworkUtil.isNetworkAvailable(this)) {
            noNetworkView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            bottomButton.setVisibility(View.GONE);
            if (!isDealStop) {
                scheduleNextPoll();
            } else {
                LogC.info(TAG, "isDealStop is true");
            }
        } else {
            noNetworkView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            bottomButton.setVisibility(View.GONE);
            queryRechargeStatus(mercOrderNo);
        }
    }

    /**
     * Negative indexes are ignored. Removing the runnable before posting keeps at most one poll
     * pending. Example: index 3 gives 60 seconds, posted as 60000 ms.
     */
    public final void schedulePoll(int index) {
        if (index < 0) {
            return;
        }
        int delay = index > RETRY_DELAYS_SECONDS.length - 1 ? RETRY_DELAYS_SECONDS[RETRY_DELAYS_SECONDS.length - 1] :
                RETRY_DELAYS_SECONDS[index];
        if (pollRunnable == null) {
            pollRunnable = new Runnable() {
                @Override
                public void run() {
                    queryRechargeStatus(mercOrderNo);
                }
            };
        }
        handler.removeCallbacks(pollRunnable);
        handler.postDelayed(pollRunnable, delay * 1000);
    }

    /**
     * The order number goes to the details page as a string extra named orderNo.
     */
    public final void openRechargeDetails() {
        Intent safeIntent = new com.huawei.hms.ui.SafeIntent(new Intent());
        safeIntent.setClass(this, RechargeDetailsActivity.class);
        safeIntent.putExtra("orderNo", String.valueOf(mercOrderNo));
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
    }

    public final void showOrderRecord(OrderRecordBean orderRecordBean) {
        showStatusView(orderRecordBean);
    }

    /**
     * Runs on a pool thread and blocks on the server query, then switches to the UI thread for all
     * view work. The next poll is posted before rendering; if the record turns out final,
     * showResultByStatus calls stopPolling, which removes that pending poll. A null record still
     * schedules a poll and only reveals the content area.
     */
    public final void fetchOrderRecord(long mercOrderNo) {
        RechargeRecordServer rechargeRecordServer = new RechargeRecordServer(mContext);
        OrderRecordBean orderRecordBean = rechargeRecordServer.queryRechargeRecordsSince("single", mercOrderNo).getOnlyOrder();
        UIUtil.runOnUiThread(() -> {
            if (!isDealStop) {
                scheduleNextPoll();
            } else {
                LogC.info(TAG, "isDealStop is true");
            }
            showOrderRecord(orderRecordBean);
        });
    }

    /**
     * Offline, the query is skipped and only rescheduled, which uses up one retry delay. Online,
     * fetchOrderRecord is handed to the shared thread pool.
     */
    public final void queryRechargeStatus(long mercOrderNo) {
        LogC.info(TAG, "queryRechargeStatus");
        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (!isDealStop) {
                scheduleNextPoll();
            } else {
                LogC.info(TAG, "isDealStop is true");
            }
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "queryRechargeStatus", () -> fetchOrderRecord(mercOrderNo));
    }

    /**
     * Sends the same event twice, once through report() and once tagged with the rechargeResult
     * page ID; both carry the current status.
     */
    public final void reportEvent(String eventId) {
        ReportUtil.newBuilder(eventId)
                .report()
                .setContext(this)
                .addParam("currentStatus", currentStatus)
                .send();
        ReportUtil.newBuilder(eventId)
                .setPageId("rechargeResult")
                .setContext(this)
                .addParam("currentStatus", currentStatus)
                .send();
    }

    /**
     * Statuses 0, 2 and 3 show the in-progress layout and leave polling running. Status 5 shows
     * success, and every other value shows failure. A null status becomes the string "null"
     * through String.valueOf and so shows failure. The two final branches set isResultFinal and
     * stop polling.
     */
    public final void showResultByStatus(OrderRecordBean orderRecordBean, String totalRecharge) {
        switch (String.valueOf(orderRecordBean.getStatus())) {
            case "0":
            case "2":
            case "3":
                rechargingLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                rechargingText.setText(getResources().getString(R.string.hw_recharge_recharging));
                // The "finish" label matters beyond display: onClick compares the button text to
                // it to decide between closing the page and opening details.
                bottomButton.setText(getResources().getString(R.string.bank_card_credit_card_finish));
                endLine.setBackgroundResource(R.drawable.shape_grey_dashed_line);
                endPoint.setImageResource(R.drawable.recharge_result_waitting);
                startTitle.setText(R.string.hw_recharge_already_commit);
                startSubtitle.setText(orderRecordBean.getCreateTime());
                endTitle.setText(R.string.transportation_recharge_result);
                endTitle.setTextColor(getResources().getColor(R.color.text_color_tertiary));
                endSubtitle.setText(mContext.getResources().getString(R.string.hw_recharge_account_receipt_notification_tips));
                endSubtitle.setTextColor(getResources().getColor(R.color.text_color_tertiary));
                isResultFinal = false;
                break;
            case "5":
                successLayout.setVisibility(View.VISIBLE);
                rechargingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                successText.setText(getResources().getString(R.string.hw_recharge_successful));
                bottomButton.setText(getResources().getString(R.string.bank_card_credit_card_finish));
                endLine.setBackgroundResource(R.drawable.shape_green_dashed_line);
                endPoint.setImageResource(R.drawable.card_manage_success);
                startTitle.setText(R.string.hw_recharge_already_commit);
                startSubtitle.setText(orderRecordBean.getCreateTime());
                endTitle.setText(R.string.huaweipay_recharge_success);
                endTitle.setTextColor(getResources().getColor(R.color.wallet_color_primary));
                endSubtitle.setText(totalRecharge);
                endSubtitle.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
                isResultFinal = true;
                stopPolling();
                break;
            default:
                failLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                rechargingLayout.setVisibility(View.GONE);
                failText.setText(getResources().getString(R.string.hw_recharge_Error_Title));
                // On failure the button reads "view details", which onClick maps to
                // openRechargeDetails.
                bottomButton.setText(getResources().getString(R.string.hi_wallet_view_details));
                endLine.setBackgroundResource(R.drawable.shape_green_dashed_line);
                endPoint.setImageResource(R.drawable.recharge_result_failed);
                startTitle.setText(R.string.hw_recharge_already_commit);
                startSubtitle.setText(orderRecordBean.getCreateTime());
                endTitle.setText(R.string.hw_recharge_failed);
                endTitle.setTextColor(getResources().getColor(R.color.wallet_color_primary));
                endSubtitle.setText(R.string.hw_recharge_fail_detail_message);
                endSubtitle.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
                isResultFinal = true;
                stopPolling();
                break;
        }
    }

    /**
     * The loading and no-network views are hidden and the content shown even when the record is
     * null, so the layout keeps whatever state it last had. A status-changed event is reported
     * only when a non-empty status differs from the last one.
     */
    public final void showStatusView(OrderRecordBean orderRecordBean) {
        noNetworkView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        bottomButton.setVisibility(View.VISIBLE);
        if (orderRecordBean == null) {
            LogC.info(TAG, "orderRecordBean is null");
            return;
        }
        if (!TextUtils.isEmpty(orderRecordBean.getStatus())) {
            if (!currentStatus.equals(orderRecordBean.getStatus())) {
                currentStatus = orderRecordBean.getStatus();
                reportEvent("event_id_recharge_result_status_changed");
            }
        }
        int rechargeType = PRODUCT_TYPE_PHONE_CALL;
        int faceValue = 0;
        // productType is parsed first. If it fails, faceValue is never parsed, so the summary
        // falls back to call fee with the raw face value string.
        try {
            rechargeType = Integer.parseInt(orderRecordBean.getProductType());
            faceValue = Integer.parseInt(orderRecordBean.getFaceValue());
        } catch (NumberFormatException numberFormatException) {
            LogC.error(TAG, "showStatusView NumberFormatException");
        }
        // Summary shown under the final step: the formatted phone number, the received text, then
        // the amount. Example: flow type with 2048 MB is at least 1024, so it uses
        // formatFlowSize(2048) plus "GB"; 500 gives "500MB". A call fee appends the face value
        // string unchanged plus the yuan text.
        StringBuilder sb = new StringBuilder();
        sb.append(RechargeCenterDataUtil.formatCardNumber(orderRecordBean.getPhoneNumber()));
        sb.append(getResources().getString(R.string.hw_recharge_received));
        if (rechargeType != PRODUCT_TYPE_PHONE_CALL) {
            sb.append(getResources().getString(R.string.hw_recharge_by_mobile_phone_flow));
            if (faceValue >= MB_PER_GB) {
                sb.append(RechargeCenterDataUtil.formatFlowSize(faceValue));
                sb.append("GB");
            } else {
                sb.append(faceValue);
                sb.append("MB");
            }
        } else {
            sb.append(getResources().getString(R.string.hw_recharge_by_mobile_phone_call_fee));
            sb.append(orderRecordBean.getFaceValue());
            sb.append(getResources().getString(R.string.walmart_yuan));
        }
        showResultByStatus(orderRecordBean, sb.toString());
    }

    /**
     * Clears the stop flag and delay index, then queries at once only if no final result has been
     * shown.
     */
    public final void resumePolling() {
        isDealStop = false;
        retryIndex = 0;
        if (!isResultFinal) {
            checkNetworkAndQuery();
        }
    }

    /**
     * Cancels any pending poll and resets the index; a poll already running on the pool thread
     * still finishes, but it will not reschedule because isDealStop is now true.
     */
    public final void stopPolling() {
        isDealStop = true;
        retryIndex = 0;
        handler.removeCallbacks(pollRunnable);
    }

    /**
     * Uses the current index and then advances it, so the first scheduled poll waits 5 seconds and
     * the next 10.
     */
    public final void scheduleNextPoll() {
        schedulePoll(retryIndex);
        retryIndex++;
    }

    @Override
    public void finish() {
        // Every finish, including back navigation, returns RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Each path reports the click to the analytics instrumentation exactly once, either before an
     * early return or at the end. The bottom button acts on its current label, and the
     * network-error views do nothing while still offline. The reminder row always opens details,
     * subject to the same double-click window as the bottom button.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.recharge_payment_btn) {
            if (WalletDoubleClickUtil.isRepeatStringClickWithin(DOUBLE_CLICK_KEY, DOUBLE_CLICK_INTERVAL)) {
                LogC.infoWithFlag(TAG, "item isDoubleClicked", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // The button label is the only record of which state is shown: "finish" appears for
            // in-progress and success, and any other label opens details.
            if (((HwButton) view).getText().toString().equals(getResources().getString(R.string.bank_card_credit_card_finish))) {
                finish();
            } else {
                openRechargeDetails();
            }
            reportEvent("event_id_recharge_result_bottom_clicked");
        } else if (view.getId() == R.id.wallet_main_hwpay_net_error_reason || view.getId() == R.id.wallet_main_hwpay_net_error_image) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            noNetworkView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Resuming resets the delay index, so polling restarts at the shortest interval after
            // the user taps retry.
            resumePolling();
        } else if (view.getId() == R.id.recharge_result_reminder_layout) {
            if (WalletDoubleClickUtil.isRepeatStringClickWithin(DOUBLE_CLICK_KEY, DOUBLE_CLICK_INTERVAL)) {
                LogC.infoWithFlag(TAG, "item isDoubleClicked", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            openRechargeDetails();
            ReportUtil.newBuilder("event_id_click_recharge_record_item").report().setContext(mContext)
                    .addParam("click item", "click recharge record item").send();
            ReportUtil.newBuilder("event_id_click_recharge_record_item").setPageId("click recharge record item").send();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.infoWithFlag(TAG, "onCreate", false);
        setContentView(R.layout.activity_recharge_payment);
        // initView must come first, because initData builds the ad manager from the bannerView it
        // binds.
        initView();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.infoWithFlag(TAG, "onPause", false);
        if (adManager != null) {
            adManager.pauseBanner();
        }
        // Stopping here keeps the page from querying while in the background. onResume restarts
        // polling from the first delay unless the result is already final.
        stopPolling();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.infoWithFlag(TAG, "onResume", false);
        if (adManager != null) {
            adManager.resumeBanner();
        }
        resumePolling();
    }
}
