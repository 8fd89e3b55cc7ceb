/*
 * Shows the details of one recharge order, identified by an order number passed in the launching
 * intent. The order is queried on a pool thread, and the result is posted back to the UI thread,
 * where bindOrderDetail fills and shows or hides the views. Two config queries run at the same
 * time and go through static callbacks that hold the activity weakly: one toggles the
 * online-service row and the other toggles the "not received" feedback row. Users can retry a
 * refund, dial or copy merchant contacts, copy the order number, order again, open the invoice
 * FAQ, or submit feedback through a confirm dialog.
 */
package com.huawei.wallet.usercenter.recharge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.ui.widget.OTOProgressBar;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.network.NoNetworkView;
import com.huawei.wallet.customview.widget.SlideBackScrollView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.newmessage.server.RechargeRecordServer;
import com.huawei.wallet.newmessage.server.bean.CouponOrderBean;
import com.huawei.wallet.newmessage.server.bean.OrderRecordBean;
import com.huawei.wallet.newmessage.server.response.QueryRechargeRecordResponse;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.main.mine.help.JumpActivityUtil;
import com.huawei.wallet.usercenter.recharge.constants.ProductType;
import com.huawei.wallet.usercenter.recharge.manager.RechargeServiceManager;
import com.huawei.wallet.usercenter.recharge.request.RetryRefundRequest;
import com.huawei.wallet.usercenter.recharge.response.NotReceivedFeedBackResponse;
import com.huawei.wallet.usercenter.recharge.response.RetryRefundResponse;
import com.huawei.wallet.usercenter.recharge.task.RetryRefundTask;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.usercenter.recharge.util.RechargeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single activity-level listener serves every clickable row. onClick debounces each click, then
 * dispatches on the view id, and passes less common ids to handleItemClick.
 */
public class RechargeDetailsActivity extends BaseWalletActivity implements View.OnClickListener {
    /**
     * Tag used for logging and as the task name prefix for pool submissions.
     */
    public static final String TAG = "RechargeDetailsActivity";

    /**
     * Default debounce window for repeated clicks on the same view id.
     */
    public static final long CLICK_INTERVAL_MS = 500;
    /**
     * Longer debounce window, applied to the help and invoice rows only.
     */
    public static final long LONG_CLICK_INTERVAL_MS = 2000;

    /**
     * Value of the "source" intent extra, forwarded only in the page-open analytics event.
     */
    public String sourcePage;

    public SlideBackScrollView scrollView;

    public HwTextView orderNameText;

    public HwTextView moneyText;

    public HwTextView orderStatusText;

    public HwTextView rechargeNumberText;

    public HwTextView rechargeInstructionsText;

    public LinearLayout discountAmountLayout;

    public HwTextView discountAmountText;

    public HwTextView unitText;

    public LinearLayout priceAllLayout;

    public HwTextView priceDescText;

    public HwTextView forwardResultDescText;

    public HwTextView peakPeriodResultDescText;

    public LinearLayout paymentTypeLayout;

    public HwTextView paymentTypeText;

    public LinearLayout paymentMethodLayout;

    public HwTextView paymentMethodText;

    public HwTextView creationTimeText;

    public HwTextView tradingPartnersText;

    public HwTextView orderNumberText;

    public HwTextView orderNumberCopyText;

    public CardView merchantCard;

    public View merchantLine;

    public HwTextView merchantPhoneText;

    public ImageView merchantPhoneArrow;

    public RelativeLayout merchantPhoneLayout;

    public HwTextView merchantQqText;

    public RelativeLayout merchantQqLayout;

    public HwTextView merchantQqCopyText;

    public RelativeLayout helpLayout;

    public HwTextView refundText;

    public HwButton orderAgainButton;

    public NoNetworkView noNetworkView;

    public OTOProgressBar otoProgressBar;

    public HwProgressBar progressBar;

    public RelativeLayout feedbackLayout;

    public View feedbackSeparateLine;

    public RelativeLayout merchantOnlineServiceLayout;

    public View merchantOnlineServiceLine;

    public RelativeLayout invoiceLayout;

    public View helpLine;

    /**
     * Set by OnlineServiceCallback when the config query returns a non-empty link, and reset to
     * null when it does not. jumpToOnlineService loads whatever value this holds at click time.
     */
    public String onlineServiceUrl;

    public LinearLayout noResultsLayout;

    public HwTextView noResultsText;

    /**
     * The feedback confirm dialog currently shown, if any. showFeedbackDialog checks it so that a
     * second dialog is not stacked on the first.
     */
    public HwDialogInterface dialog;

    /**
     * Stays 0 when the "orderNo" extra is missing or not numeric. The same value is then sent in
     * the detail query, the refund retry and the feedback request.
     */
    public long orderNo;

    /**
     * Reads the order number and source page from the launching intent. It must run before
     * refreshData, because the background query reads orderNo.
     */
    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        // A null extra also reaches the catch below, because Long.parseLong throws
        // NumberFormatException for null.
        String orderNoStr = intent.getStringExtra("orderNo");
        sourcePage = intent.getStringExtra("source");

        try {
            orderNo = Long.parseLong(orderNoStr);
        } catch (NumberFormatException e) {
            LogC.e(TAG, "NumberFormatException");
        }
    }

    /**
     * Every listener is this activity. This method must run after initView has assigned the
     * fields, or each call would hit a null view.
     */
    private void initListener() {
        refundText.setOnClickListener(this);
        merchantPhoneText.setOnClickListener(this);
        merchantPhoneArrow.setOnClickListener(this);
        orderNumberCopyText.setOnClickListener(this);
        merchantQqCopyText.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        orderAgainButton.setOnClickListener(this);
        // The no-network view reports its retry clicks here. handleItemClick turns them into
        // refreshData.
        noNetworkView.setRefreshListener(this);
        feedbackLayout.setOnClickListener(this);
        merchantOnlineServiceLayout.setOnClickListener(this);
        invoiceLayout.setOnClickListener(this);
    }

    /**
     * Looks up every view and sets the static "record cleared" text shown when the query returns
     * no order. It also installs the layout listener that rearranges the order-number row when the
     * number does not fit.
     */
    private void initView() {
        showHead(getResources().getString(R.string.hw_recharge_order_details));
        scrollView = findViewById(R.id.recharge_detail_scroll);
        orderNameText = findViewById(R.id.recharge_detail_order_name);
        moneyText = findViewById(R.id.recharge_detail_money);
        refundText = findViewById(R.id.recharge_detail_refund);
        orderStatusText = findViewById(R.id.recharge_detail_order_status);
        rechargeNumberText = findViewById(R.id.recharge_detail_recharge_number);
        rechargeInstructionsText = findViewById(R.id.recharge_detail_recharge_instructions);
        discountAmountLayout = findViewById(R.id.recharge_detail_discount_amount_layout);
        discountAmountText = findViewById(R.id.recharge_detail_discount_amount);
        unitText = findViewById(R.id.recharge_detail_unit);
        priceAllLayout = findViewById(R.id.recharge_detail_price_all);
        priceDescText = findViewById(R.id.recharge_detail_price_desc);
        forwardResultDescText = findViewById(R.id.recharge_forward_result_desc);
        peakPeriodResultDescText = findViewById(R.id.peak_period_recharge_result_desc);
        paymentTypeLayout = findViewById(R.id.recharge_detail_payment_type_layout);
        paymentTypeText = findViewById(R.id.recharge_detail_payment_type);
        paymentMethodLayout = findViewById(R.id.recharge_detail_payment_method_layout);
        paymentMethodText = findViewById(R.id.recharge_detail_payment_method);
        creationTimeText = findViewById(R.id.recharge_detail_creation_time);
        tradingPartnersText = findViewById(R.id.recharge_detail_trading_partners);
        orderNumberText = findViewById(R.id.recharge_detail_order_number);
        orderNumberCopyText = findViewById(R.id.recharge_detail_order_number_copy);

        merchantCard = findViewById(R.id.merchant_layout);
        merchantLine = findViewById(R.id.merchant_line);

        merchantPhoneLayout = findViewById(R.id.merchant_phone_layout);
        merchantOnlineServiceLayout = findViewById(R.id.merchant_online_service_layout);
        merchantOnlineServiceLine = findViewById(R.id.merchant_online_service_line);

        merchantPhoneText = findViewById(R.id.recharge_detail_merchant_phone);
        merchantPhoneArrow = findViewById(R.id.merchant_phone_arrow);
        merchantQqLayout = findViewById(R.id.merchant_qq_layout);
        merchantQqText = findViewById(R.id.recharge_detail_merchant_qq);
        merchantQqCopyText = findViewById(R.id.recharge_detail_merchant_qq_copy);

        feedbackLayout = findViewById(R.id.recharge_feedback_layout);
        feedbackSeparateLine = findViewById(R.id.feedback_separate_line);

        helpLayout = findViewById(R.id.recharge_detail_help_layout);
        orderAgainButton = findViewById(R.id.recharge_order_again);
        noNetworkView = findViewById(R.id.recharge_detail_error_relative);
        otoProgressBar = findViewById(R.id.recharge_detail_progressbar_layout);
        progressBar = findViewById(R.id.recharge_detail_otoprogressbar);

        invoiceLayout = findViewById(R.id.recharge_detail_invoice_layout);
        helpLine = findViewById(R.id.help_line);

        noResultsLayout = findViewById(R.id.search_no_results);
        noResultsText = findViewById(R.id.tv_no_results_found);
        // The empty-state layout is shown only when bindOrderDetail receives a null order, so its
        // text can be fixed once here.
        noResultsText.setText(R.string.hw_recharge_record_cleared);

        // The listener fires on every layout pass of the order-number text, including the passes
        // caused by adjustOrderNumberLayout itself.
        setupOrderNumberLayoutListener();
    }

    /**
     * Sends one analytics event with the source page and the parsed order number. Because onCreate
     * calls it after initData, orderNo is already set, or 0 if parsing failed.
     */
    private void reportPageOpen() {
        ReportUtil.newBuilder("event_id_recharge_detail_onCreate").asAnalyticsEvent().setContext(this).addParam("source", sourcePage).addParam("orderNo", String.valueOf(orderNo)).report();
    }

    /**
     * Debounces each click per view id, using 2000 ms for help and invoice and 500 ms otherwise.
     * It then handles refund, merchant phone, QQ copy, order again and the peak-period hint
     * directly, and hands every other id to handleItemClick. The instrumentation call runs on both
     * the early-return path and the normal path, so every click is recorded.
     */
    @Override
    @HAInstrumented // HiAnalytics 插件自动生成的代码，用户上报点击事件，请勿改动
    public void onClick(View v) {
        // Example: two taps on the help row 1200 ms apart fall inside the 2000 ms window, so the
        // second is dropped. On any other row the 500 ms window lets the second tap through.
        long interval = CLICK_INTERVAL_MS;
        if ((v.getId() == R.id.recharge_detail_help_layout) || v.getId() == R.id.recharge_detail_invoice_layout) {
            interval = LONG_CLICK_INTERVAL_MS;
        }

        // The debounce is keyed by view id, so a fast click on a different view is not blocked.
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(v.getId(), interval)) {
            LogC.info(TAG, "onClick toJumpPage double click and return");
            // 插入自定义代码，请勿改动
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        // The dispatch below compares the id read once here. handleItemClick receives both the
        // view and this id.
        int viewId = v.getId();
        if (viewId == R.id.recharge_detail_refund) {
            retryRefund();
        } else if (viewId == R.id.recharge_detail_merchant_phone || viewId == R.id.merchant_phone_arrow) {
            // Both the phone text and its arrow dial the number currently shown in
            // merchantPhoneText.
            callMerchantPhone();
            ReportUtil.newBuilder("event_id_click_merchant_phone").asAnalyticsEvent().setContext(mContext)
                    .addParam("click merchant phone", "click merchant phone from RechargeDetail").report();
            ReportUtil.newBuilder("event_id_click_merchant_phone").setDescription("click merchant phone from RechargeDetail")
                    .report();
        } else if (viewId == R.id.recharge_detail_merchant_qq_copy) {
            // Copies the displayed QQ text, not a value from the order. The copied value therefore
            // matches what bindOrderDetail last set.
            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setPrimaryClip(ClipData.newPlainText("text", merchantQqText.getText()));
            ToastManager.showToast(mContext, R.string.common_copy_data_success_tips);
            ReportUtil.newBuilder("event_id_copy_merchant_qq").asAnalyticsEvent().setContext(mContext)
                    .addParam("click merchant qq", "click merchant qq from RechargeDetail").report();
            ReportUtil.newBuilder("event_id_copy_merchant_qq").setDescription("click merchant qq from RechargeDetail").report();
        } else if (viewId == R.id.recharge_order_again) {
            ReportUtil.newBuilder("event_id_click_recharge_again_order").asAnalyticsEvent().setContext(mContext)
                    .addParam("click order again", "click order again from RechargeDetail").report();
            ReportUtil.newBuilder("event_id_click_recharge_again_order").setDescription("click order again from RechargeDetail")
                    .report();
            // Returns to the recharge center. CLEAR_TOP removes activities above an existing
            // instance of it in the task, instead of stacking a new copy on top.
            Intent intent = new SafeIntent(new Intent(mContext, RechargeCenterActivity.class));
            // setFlags replaces all flags on the intent rather than adding to them.
            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartActivityUtil.startContextActivity(mContext, intent);
        } else if (viewId == R.id.peak_period_recharge_result_desc) {
            reportMerchantPhoneHintClick();
        } else {
            // Remaining ids are handled there. Unknown ids are only logged.
            handleItemClick(v, viewId);
        }

        // 插入自定义代码，请勿改动
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Second half of the click dispatch. Some branches compare viewId and others compare
     * v.getId(), but onClick passes the same value for both, so the comparisons agree.
     */
    public final void handleItemClick(View v, int viewId) {
        if (viewId == R.id.recharge_detail_help_layout) {
            RechargeUtil.openJumpActivity(this);
            ReportUtil.newBuilder("event_id_click_help").setDescription("click help from RechargeDetail").report();
            ReportUtil.newBuilder("event_id_click_help").asAnalyticsEvent().setContext(this).addParam("click help", "click help from RechargeDetail")
                    .report();
        } else if (v.getId() == R.id.wallet_main_hwpay_net_error_reason || v.getId() == R.id.wallet_main_hwpay_net_error_image) {
            // Retry from the no-network view re-runs the same path as the first load, including
            // the network check.
            refreshData();
        } else if (viewId == R.id.recharge_detail_invoice_layout) {
            // The FAQ entry opened here always has url, title and knowledgeId, because
            // getInvoiceFaqMap fills any missing key from string resources.
            JumpActivityUtil jumpUtil = new JumpActivityUtil(this);
            Map<String, String> fag = getInvoiceFaqMap();
            jumpUtil.toQuestionDetail(fag.get("url"), fag.get("knowledgeId"), fag.get("title"));
            ReportUtil.newBuilder("event_id_click_invoicing").setDescription("click invoicing guidelines from RechargeDetail")
                    .report();
            ReportUtil.newBuilder("event_id_click_invoicing").asAnalyticsEvent().setContext(this)
                        .addParam("click invoicing guidelines", "click invoicing guidelines from RechargeDetail")
                        .report();
        } else if (v.getId() == R.id.recharge_detail_order_number_copy) {
            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setPrimaryClip(ClipData.newPlainText("text", orderNumberText.getText()));
            ToastManager.showToast(mContext, R.string.common_copy_data_success_tips);
            ReportUtil.newBuilder("event_id_copy_order_num").asAnalyticsEvent().setContext(mContext)
                    .addParam("click order number copy", "click order number copy from RechargeDetail").report();
            ReportUtil.newBuilder("event_id_copy_order_num").setDescription("click order number copy from RechargeDetail")
                    .report();
        } else if (v.getId() == R.id.merchant_online_service_layout) {
            jumpToOnlineService();
        } else if (v.getId() == R.id.recharge_feedback_layout) {
            showFeedbackDialog();
        } else {
            LogC.infoWithFlag(TAG, "not set click listener", false);
        }
    }

    /**
     * The order matters: views are looked up first, then the intent is read, then listeners are
     * attached. Only after that does loading start and the open event get reported.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or every findViewById would return null.
        setContentView(R.layout.activity_recharge_details);
        initView();
        initData();
        initListener();
        // Starts the first load. With no network, this shows the error view and no request is
        // sent.
        refreshData();
        reportPageOpen();
    }

    /**
     * Either shows the no-network view, or hides both the error view and the content, shows the
     * full-page spinner and starts the query. handleQueryResult later replaces the spinner with
     * the content or the error.
     */
    public final void refreshData() {
        // The network check is made once, before the request. Failures after this point come back
        // as a non-zero return code.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNetworkError();
        } else {
            noNetworkView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            otoProgressBar.setVisibility(View.VISIBLE);
            requestDetailFromServer();
        }
    }

    /**
     * Hides the status text and refund link and shows a small inline progress bar. It then calls
     * the retry-refund endpoint off the UI thread, and handleRefundResult restores or updates the
     * views.
     */
    public final void retryRefund() {
        orderStatusText.setVisibility(View.GONE);
        refundText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Runs retryRefundRequest on the pool. That method posts its own result back to the UI
        // thread.
        ThreadPoolFactory.executeByType(10010, TAG, "retryRefund", this::retryRefundRequest);
    }

    /**
     * Builds a request for the current orderNo with service-token auth, resolves the endpoint path
     * through AddressNameMgr and runs the task synchronously on this worker thread.
     */
    public final void retryRefundRequest() {
        RetryRefundRequest paramsobj = new RetryRefundRequest();
        paramsobj.setOrderNo(String.valueOf(orderNo));
        paramsobj.setIsNeedServiceTokenAuth(true);

        String server = AddressNameMgr.getInstance()
                .getRestfulAddress("/WiseCloudWalletLifeService/api/v1/client/retryRefund", "WALLETLIFE", null, mContext);

        RetryRefundTask task = new RetryRefundTask(mContext, server);
        // processTask blocks until the server responds. This is why retryRefundRequest must not be
        // called on the UI thread.
        RetryRefundResponse response = task.processTask(paramsobj);

        // View updates must happen on the UI thread, so the response, which may be null, is handed
        // over here.
        UIUtil.runOnUiThread(() -> handleRetryRefundResult(response));
    }

    /**
     * Forwarding entry point used by the posted runnable. All logic lives in handleRefundResult.
     */
    public final void handleRetryRefundResult(RetryRefundResponse response) {
        handleRefundResult(response);
    }

    /**
     * On a null response or a non-zero return code, the status and refund link come back unchanged
     * so the user can retry. On return code 0, the link stays hidden and the status shows the
     * refund-succeeded text.
     */
    public final void handleRefundResult(RetryRefundResponse response) {
        LogC.infoWithFlag(TAG, "dealRefundData", false);
        // A null response counts as failure, the same as a non-zero code. The progress bar is
        // hidden on both paths.
        if (response == null || response.getReturnCode() != 0) {
            orderStatusText.setVisibility(View.VISIBLE);
            refundText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            LogC.errorWithFlagRaw(TAG, "dealRefundData response is null or returnCode is not zero", false);
            return;
        }
        // A successful retry leaves the refund link hidden until the next bind. bindOrderDetail
        // shows it again only for status "6".
        refundText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        orderStatusText.setVisibility(View.VISIBLE);
        orderStatusText.setText(getResources().getString(R.string.hw_recharge_refund_succeeded));
    }

    /**
     * Hides the content and the spinner and shows the error view. Its retry goes back through
     * refreshData.
     */
    public final void showNetworkError() {
        noNetworkView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        otoProgressBar.setVisibility(View.GONE);
    }

    /**
     * request from server
     */
    public final void requestDetailFromServer() {
        // Work runs on the pool with the same task type as the refund and feedback calls, and
        // queryOrderDetail posts the result back itself.
        ThreadPoolFactory.executeByType(10010, TAG, "getDataFromServer", this::queryOrderDetail);
    }

    /**
     * Queries in "single" mode with orderNo and takes the single order from the response, both on
     * the worker thread. The UI thread then receives the response and that order together.
     */
    public final void queryOrderDetail() {
        RechargeRecordServer server = new RechargeRecordServer(mContext);
        QueryRechargeRecordResponse response = server.queryRechargeRecordsSince("single", orderNo);
        // getOnlyOrder may yield null. bindOrderDetail handles that case by showing the
        // empty-state layout.
        OrderRecordBean orderInfoBean = response.getOnlyOrder();

        // The response and the extracted order are captured here so the UI thread reads exactly
        // the values fetched.
        UIUtil.runOnUiThread(() -> handleQueryResult(response, orderInfoBean));
    }

    /**
     * A non-zero return code shows the network error view even if the device is online, so the
     * user gets the same retry path. A zero code reveals the content and binds it.
     */
    public final void handleQueryResult(QueryRechargeRecordResponse response, OrderRecordBean orderInfoBean) {
        if (response.returnCode != 0) {
            showNetworkError();
        } else {
            otoProgressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            bindOrderDetail(orderInfoBean);
        }
    }

    /**
     * Fills every row from the order and shows or hides optional rows by emptiness or by status
     * and product-type codes. It also starts the two config queries, whose callbacks may change
     * the online-service and feedback rows after this method returns.
     */
    public final void bindOrderDetail(OrderRecordBean order) {
        // A null order means the query succeeded without a record. Only the "record cleared"
        // layout is shown, and no row is bound.
        if (order == null) {
            LogC.errorWithFlagRaw("RechargeDetailsActivity", "OrderRecordBean is null", false);
            noResultsLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            return;
        }
        // Resets the empty state, which matters when a refresh follows an earlier empty result.
        noResultsLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        String orderName = RechargeCenterDataUtil.buildProductTitle(this, order.getProductType());
        orderNameText.setText(orderName);
        // Product type "3" shows the full price block with its description and the forward-result
        // note, and hides the unit text. Every other type hides the price block and the note, and
        // leaves unitText as it was.
        if (String.valueOf(3).equals(order.getProductType())) {
            priceAllLayout.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.GONE);
            priceDescText.setText(order.getPriceDesc());
            forwardResultDescText.setVisibility(View.VISIBLE);
        } else {
            priceAllLayout.setVisibility(View.GONE);
            forwardResultDescText.setVisibility(View.GONE);

        }
        // The peak-period hint depends on the same eligibility rules as the feedback row, plus a
        // non-empty merchant phone.
        updatePeakPeriodVisibility(order);
        loadOnlineServiceLink(order);

        loadFeedbackConfig(order);

        // Two status codes are singled out below. Status "15" turns the status text translucent
        // red, and status "6" shows the refund link.
        moneyText.setText(order.getUserSellPrice());
        if ("15".equals(order.getStatus())) {
            orderStatusText.setTextColor(ResourcesCompat.getColor(mContext.getResources(),
                    R.color.emui_functional_red_translucent, null));
        } else {
            orderStatusText.setTextColor(ResourcesCompat.getColor(mContext.getResources(),
                    R.color.text_color_primary, null));
        }

        String status = RechargeCenterDataUtil.getRechargeStatusText(this, order.getStatus());
        orderStatusText.setText(status);
        if ("6".equals(order.getStatus())) {
            refundText.setVisibility(View.VISIBLE);
        } else {
            refundText.setVisibility(View.GONE);
        }

        rechargeNumberText.setText(order.getPhoneNumber());
        rechargeInstructionsText.setText(order.getProductName());

        // Only the first coupon record is shown. Any further records are ignored.
        List<CouponOrderBean>  couponOrderRecords  = order.getCouponOrderRecords();
        // The discount row is hidden when the list is empty, when its first entry is null, or when
        // that amount formats to an empty string.
        if (!ListUtils.isEmpty(couponOrderRecords) && couponOrderRecords.get(0) != null) {
            String amountStr = RechargeCenterDataUtil.formatAmount(couponOrderRecords.get(0).getAmount());
            if (TextUtils.isEmpty(amountStr)) {
                discountAmountLayout.setVisibility(View.GONE);
            } else {
                discountAmountLayout.setVisibility(View.VISIBLE);
                // The formatted amount is put into the balance-unit template.
                String totalCost = String.format(mContext.getResources().getString(R.string.huaweipay_balance_unit), amountStr);
                discountAmountText.setText(totalCost);
            }
        } else {
            discountAmountLayout.setVisibility(View.GONE);
        }

        // Payment tools map to a display name when RechargeCenterDataUtil knows them. Otherwise
        // the raw value is shown, and an empty value hides the row.
        if (TextUtils.isEmpty(order.getPaymentTools())) {
            paymentTypeLayout.setVisibility(View.GONE);
        } else {
            paymentTypeLayout.setVisibility(View.VISIBLE);
            String owner = RechargeCenterDataUtil.getPaymentMethod(order.getPaymentTools());
            if (!TextUtils.isEmpty(owner)) {
                paymentTypeText.setText(owner);
            } else {
                paymentTypeText.setText(order.getPaymentTools());
            }
        }

        // The pay type is shown as received. An empty value hides the row.
        if (TextUtils.isEmpty(order.getPayType())) {
            paymentMethodLayout.setVisibility(View.GONE);
        } else {
            paymentMethodLayout.setVisibility(View.VISIBLE);
            paymentMethodText.setText(order.getPayType());
        }

        creationTimeText.setText(order.getCreateTime());
        tradingPartnersText.setText(order.getSpName());
        // The order id shown here is also what the copy action puts on the clipboard.
        orderNumberText.setText(String.valueOf(order.getId()));

        // Each merchant contact row is hidden when its value is empty. updateMerchantVisibility
        // then uses the same emptiness checks to set the divider and the whole card.
        if (TextUtils.isEmpty(order.getSpPhoneNumber())) {
            merchantPhoneLayout.setVisibility(View.GONE);
        } else {
            merchantPhoneLayout.setVisibility(View.VISIBLE);
            merchantPhoneText.setText(order.getSpPhoneNumber());
        }

        if (TextUtils.isEmpty(order.getSpServiceNumber())) {
            merchantQqLayout.setVisibility(View.GONE);
        } else {
            merchantQqLayout.setVisibility(View.VISIBLE);
            merchantQqText.setText(order.getSpServiceNumber());
        }

        // Reads the online-service row's visibility as it stands at this moment, while
        // OnlineServiceCallback may still be pending and can change that row later.
        updateMerchantVisibility(order);

        // "Order again" is shown only for status codes 3, 5, 9, 10, 11 and 21. Every other status
        // hides it.
        String statue = order.getStatus();
        if (statue.equals("3")
                || statue.equals("5")
                || statue.equals("9")
                || TextUtils.equals(statue, "10")
                || TextUtils.equals(statue, "11")
                || TextUtils.equals(statue, "21")) {
            orderAgainButton.setVisibility(View.VISIBLE);
        } else {
            orderAgainButton.setVisibility(View.GONE);
        }

        // The invoice row and the help divider above it appear together, and only for the call-fee
        // and META product types.
        if (TextUtils.equals(order.getProductType(), ProductType.CALL_FEE.getStringVal()) ||
                TextUtils.equals(order.getProductType(), ProductType.META.getStringVal())) {
            invoiceLayout.setVisibility(View.VISIBLE);
            helpLine.setVisibility(View.VISIBLE);
        } else {
            invoiceLayout.setVisibility(View.GONE);
            helpLine.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the minimum client version that allows feedback for this order's service provider.
     * FeedBackCallback decides visibility from that version and the order's own eligibility.
     */
    public final void loadFeedbackConfig(OrderRecordBean order) {
        RechargeUtil.queryRechargeConfigAsync("RechargeNotReceivedFeedBack", order.getSpId(),
                new FeedBackCallback(this, order));
    }

    /**
     * Asks for the online-service link configured for this order's service provider. The callback
     * holds only a weak reference, so a finished activity is not kept alive by the pending query.
     */
    public final void loadOnlineServiceLink(OrderRecordBean order) {
        RechargeUtil.queryRechargeConfigAsync("RechargeOnlineServiceLink", order.getSpId(),
                new OnlineServiceCallback(this));
    }

    /**
     * Receives the configured link, possibly on a background thread, and applies it on the UI
     * thread. If the activity has been collected, it does nothing.
     */
    public static class OnlineServiceCallback implements RechargeUtil.QueryLifeServiceConfigCallback {
        /**
         * Weak, so a query that finishes after the page is gone neither keeps the activity alive
         * nor touches its views.
         */
        public final WeakReference<RechargeDetailsActivity> activityRef;

        private OnlineServiceCallback(RechargeDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * The result is posted to the UI thread before any view is touched, whatever thread the
         * query calls back on.
         */
        @Override
        public void onConfigLoaded(String spConfigData) {
            UIUtil.runOnUiThread(() -> updateMerchantViews(spConfigData));
        }

        /**
         * A non-empty link shows the row and its divider and stores the URL for
         * jumpToOnlineService. An empty link hides both and clears the URL, so a later click
         * cannot load an old value.
         */
        private void updateMerchantViews(String url) {
            if (null == activityRef.get()) {
                return;
            }

            // StringUtil.isEmpty is called with its boolean flag set to true, and that same call
            // decides both branches.
            if (!StringUtil.isEmpty(url, true)) {
                activityRef.get().getMerchantOnlineServiceLayout().setVisibility(View.VISIBLE);
                activityRef.get().getMerchantOnlineServiceLine().setVisibility(View.VISIBLE);
                activityRef.get().setOnlineServiceUrl(url);
            } else {
                activityRef.get().getMerchantOnlineServiceLayout().setVisibility(View.GONE);
                activityRef.get().getMerchantOnlineServiceLine().setVisibility(View.GONE);
                activityRef.get().setOnlineServiceUrl(null);
            }
        }
    }

    /**
     * The order is also held strongly, since nothing else keeps it reachable until the query
     * returns. If the activity is no longer reachable, the feedback row is left as it is.
     */
    public static class FeedBackCallback implements RechargeUtil.QueryLifeServiceConfigCallback {
        /**
         * Weak so that a late result does nothing once the activity is gone.
         */
        public final WeakReference<RechargeDetailsActivity> activityRef;
        /**
         * Since order is also held strongly below, this reference cannot be cleared while the
         * callback is alive. The null check on it in updateFeedbackViews therefore only matters
         * for the activity.
         */
        public final WeakReference<OrderRecordBean> orderRef;
        /**
         * The strong reference that keeps orderRef from being cleared while the query is pending.
         */
        private final OrderRecordBean order;

        /**
         * Built only by loadFeedbackConfig, one instance per bind, so each result applies to the
         * order that was bound when the query started.
         */
        private FeedBackCallback(RechargeDetailsActivity activity, OrderRecordBean order) {
            activityRef = new WeakReference<>(activity);
            this.order = order;
            orderRef = new WeakReference<>(order);
        }

        /**
         * The config value is treated as a minimum client version code. It is applied on the UI
         * thread.
         */
        @Override
        public void onConfigLoaded(String version) {
            UIUtil.runOnUiThread(() -> updateFeedbackViews(version));
        }

        /**
         * The feedback row and its divider are shown only when both the order check and the
         * version check pass. Otherwise both are hidden.
         */
        public final void updateFeedbackViews(String minVersion) {
            if (null == activityRef.get() || null == orderRef.get()) {
                return;
            }

            // Example: an order with product type "1", status "13" and config "1200", on a client
            // with version code 1300, shows the row. The same order with config "1400" hides it.
            if (isFeedbackEligibleOrder(orderRef.get()) && isFeedbackVersionValid(minVersion)) {
                activityRef.get().getFeedbackLayout().setVisibility(View.VISIBLE);
                activityRef.get().getFeedbackSeparateLine().setVisibility(View.VISIBLE);
            } else {
                activityRef.get().getFeedbackLayout().setVisibility(View.GONE);
                activityRef.get().getFeedbackSeparateLine().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Accessors for the static callbacks, which reach the activity only through a weak reference
     * and so cannot use the fields from an instance context.
     */
    public RelativeLayout getMerchantOnlineServiceLayout() {
        return merchantOnlineServiceLayout;
    }

    public View getMerchantOnlineServiceLine() {
        return merchantOnlineServiceLine;
    }

    public RelativeLayout getFeedbackLayout() {
        return feedbackLayout;
    }

    public View getFeedbackSeparateLine() {
        return feedbackSeparateLine;
    }

    /**
     * Called only by OnlineServiceCallback. A null value here means the online-service row has
     * been hidden.
     */
    public void setOnlineServiceUrl(String url) {
        onlineServiceUrl = url;
    }

    /**
     * Opens onlineServiceUrl in the wallet web view with the page title and title bar hidden, and
     * with a hint when a third-party page opens. The business name "recharge_url_white_list" is
     * passed along, and uploadable file source is set to 1. It then reports the click.
     */
    public final void jumpToOnlineService() {
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setShowH5Title(false);
        intentData.setShowH5TitleBar(false);
        intentData.setShowHintWhenOpenThirdH5(true);
        intentData.setBizName("recharge_url_white_list");
        intentData.setUploadableFileSource(1);
        // The URL comes from the last config result. The row that triggers this method is visible
        // only when that result was non-empty.
        intentData.setUrl(onlineServiceUrl);
        WalletWebViewActivity.launchWalletWebView(mContext, intentData);

        ReportUtil.newBuilder("event_id_jump_to_online_service_key").asAnalyticsEvent().setContext(mContext)
                .addParam("click online service", "click online service from RechargeDetail").report();
        ReportUtil.newBuilder("event_id_jump_to_online_service_key").setDescription("click online service from RechargeDetail")
                .report();
    }

    /**
     * Alias used by FeedBackCallback, with the same result as isFeedbackEligible.
     */
    public static boolean isFeedbackEligibleOrder(OrderRecordBean order) {
        return isFeedbackEligible(order);
    }

    /**
     * True only for product types "1" or "2" combined with status "3", "5", "13" or "15". For
     * example, type "2" with status "13" passes, while type "3" fails whatever its status.
     */
    public static boolean isFeedbackEligible(OrderRecordBean order) {
        // Types are compared as strings, so an order whose type is "01" does not match "1".
        if (!Integer.toString(1).equals(order.getProductType())
                && !Integer.toString(2).equals(order.getProductType())) {
            return false;
        }

        // The same status set also drives the peak-period hint through updatePeakPeriodVisibility.
        return "3".equals(order.getStatus()) || "5"
                .equals(order.getStatus()) || "13"
                .equals(order.getStatus()) || "15"
                .equals(order.getStatus());
    }

    /**
     * Alias used by FeedBackCallback, with the same result as isClientVersionSupported.
     */
    public static boolean isFeedbackVersionValid(String minVersion) {
        return isClientVersionSupported(minVersion);
    }

    /**
     * Compares the installed app's version code with the configured minimum. An empty or
     * non-integer minimum returns false, so the feedback row stays hidden.
     */
    public static boolean isClientVersionSupported(String minVersion) {
        // An empty config value, as judged by StringUtil.isEmpty with its flag set to true, means
        // feedback is not enabled.
        if (StringUtil.isEmpty(minVersion, true)) {
            return false;
        }
        try {
            // Example: installed 1300 against config "1200" returns true. Config "12.0" fails
            // Integer.parseInt and returns false.
            int currentVersion = PackageUtil.getVersionCode(BaseCommonContext.getContext());
            return currentVersion >= Integer.parseInt(minVersion);
        } catch (NumberFormatException e) {
            LogC.e(TAG, "feedback client version error: " + minVersion);
            return false;
        }
    }

    /**
     * Shows a non-cancelable confirm dialog asking whether to report the recharge as not received.
     * OK submits the feedback, and Cancel or Back only dismisses. Each time it is shown, it
     * reports one analytics event.
     */
    public final void showFeedbackDialog() {
        // Guards against stacking a second dialog when the row is tapped again while one is open.
        if ((null != dialog) && dialog.isShowing()) {
            return;
        }
        dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(getString(R.string.hw_recharge_detail_page_feedback_confirm));
        // Inside these lambdas, the dialog parameter shadows the field, so each handler dismisses
        // the interface it was called with.
        dialog.setPositiveButton(R.string.nfc_ok, (dialog, which) -> onFeedbackConfirmed(dialog, which));
        dialog.setNegativeButton(R.string.nfc_cancel, (dialog, which) -> onFeedbackCancelled(dialog, which));
        // Because the dialog is not cancelable, Back reaches only this key listener. The listener
        // dismisses the dialog on key down.
        dialog.setOnKeyListener((dialog, keyCode, event) -> onFeedbackKeyBack(dialog, keyCode, event));
        // Touching outside or pressing Back does not cancel the dialog on its own. The only ways
        // out are the two buttons and the key listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        ReportUtil.newBuilder("event_id_not_received_feedback_key").asAnalyticsEvent().setContext(mContext)
                .addParam("click not received feedback", "click not received feedback from RechargeDetail").report();
        ReportUtil.newBuilder("event_id_not_received_feedback_key")
                .setDescription("click not received feedback from RechargeDetail").report();
    }

    /**
     * Reports the confirmation, starts the submission, then dismisses the dialog. Submission
     * checks the network and shows its own toasts, so dismissing right away loses no feedback to
     * the user.
     */
    @HAInstrumented // HiAnalytics 插件自动生成的代码，用户上报点击事件，请勿改动
    public final void onFeedbackConfirmed(DialogInterface dialog, int which) {
        ReportUtil.newBuilder("event_id_feedback_ok_key").asAnalyticsEvent().setContext(BaseCommonContext.getContext())
                .addParam("click feedback", "click feedback from RechargeDetail").report();
        ReportUtil.newBuilder("event_id_feedback_ok_key").setDescription("click feedback from RechargeDetail").report();
        submitFeedback();
        dialog.dismiss();
        // 插入自定义代码，请勿改动
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Static because it uses only its arguments and the application context for reporting.
     * Cancelling sends no request.
     */
    @HAInstrumented // HiAnalytics 插件自动生成的代码，用户上报点击事件，请勿改动
    public static void onFeedbackCancelled(DialogInterface dialog, int which) {
        ReportUtil.newBuilder("event_id_feedback_cancel_key").asAnalyticsEvent().setContext(BaseCommonContext.getContext())
                .addParam("click cancel feedback", "click cancel feedback from RechargeDetail").report();
        ReportUtil.newBuilder("event_id_feedback_cancel_key").setDescription("click cancel feedback from RechargeDetail")
                .report();
        dialog.dismiss();
        // 插入自定义代码，请勿改动
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Returns true for every key event, so all keys are consumed while the dialog is open. Only
     * Back on key down dismisses it, and the matching key-up is ignored.
     */
    public static boolean onFeedbackKeyBack(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.dismiss();
        }
        return true;
    }

    /**
     * With no network, this shows a long toast and sends nothing. Otherwise it sends the
     * not-received feedback for orderNo on the pool thread.
     */
    public final void submitFeedback() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastManager.showToastOnUiThread(this,
                    mContext.getResources().getString(R.string.hw_recharge_detail_toast_network_err),
                    Toast.LENGTH_LONG);
            return;
        }
        // submitFeedbackRequest blocks on the network call, so it runs on the pool rather than on
        // the UI thread.
        ThreadPoolFactory.executeByType(10010, TAG, "feedbackSubmit", this::submitFeedbackRequest);
    }

    /**
     * Sends the feedback for the current orderNo as a decimal string, synchronously on the worker
     * thread. The response is then passed to the UI thread for the toast.
     */
    public final void submitFeedbackRequest() {
        RechargeServiceManager manager = new RechargeServiceManager();
        NotReceivedFeedBackResponse response = manager.notReceivedFeedback(Long.toString(orderNo));

        UIUtil.runOnUiThread(() -> handleFeedbackResult(response));
    }

    /**
     * Shows a long toast. Return codes 0, 10001 and 10002 all display the success text, and any
     * other code displays the system-error text.
     */
    public final void handleFeedbackResult(NotReceivedFeedBackResponse response) {
        int retCode = response.getReturnCode();
        String showText =
                (retCode == 0 || retCode == 10001
                        || retCode == 10002) ?
                        mContext.getResources().getString(R.string.hw_recharge_detail_toast_feedback_success)
                        : mContext.getResources().getString(R.string.hw_recharge_detail_toast_system_err);
        ToastManager.showToastOnUiThread(this, showText, Toast.LENGTH_LONG);
    }

    /**
     * Shows the peak-period hint with a clickable merchant number when the order passes
     * isFeedbackEligible and its merchant phone is non-empty. Otherwise the hint is hidden.
     */
    public final void updatePeakPeriodVisibility(OrderRecordBean order) {
        // The phone check decides visibility, and the same value is the text that
        // setPeakPeriodReminder searches for to place the link.
        if (isFeedbackEligible(order) && !StringUtil.isEmpty(order.getSpPhoneNumber(), true)) {
            peakPeriodResultDescText.setVisibility(View.VISIBLE);
            setPeakPeriodReminder(order);
        } else {
            peakPeriodResultDescText.setVisibility(View.GONE);
        }
    }

    /**
     * The divider between phone and QQ is shown only when both are present. The whole merchant
     * card is hidden only when phone, QQ and online service are all absent.
     */
    public final void updateMerchantVisibility(OrderRecordBean order) {
        if (!TextUtils.isEmpty(order.getSpPhoneNumber()) && !TextUtils.isEmpty(order.getSpServiceNumber())) {
            merchantLine.setVisibility(View.VISIBLE);
        } else {
            merchantLine.setVisibility(View.GONE);
        }
        // Example: phone empty, QQ empty and online-service row still GONE hides the card. If the
        // config callback later shows the online-service row, that callback changes only the row
        // itself.
        if (merchantOnlineServiceLayout.getVisibility() == View.GONE && TextUtils.isEmpty(order.getSpPhoneNumber())
                && TextUtils.isEmpty(order.getSpServiceNumber())) {
            merchantCard.setVisibility(View.GONE);
        } else {
            merchantCard.setVisibility(View.VISIBLE);
        }
        // With online service as the only merchant entry, the feedback divider is hidden here.
        // FeedBackCallback may set it again when its result arrives.
        if (merchantOnlineServiceLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(order.getSpPhoneNumber())
                && TextUtils.isEmpty(order.getSpServiceNumber())) {
            feedbackSeparateLine.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the hint text, with the merchant number styled and clickable, and installs a movement
     * method so the span receives taps.
     */
    public final void setPeakPeriodReminder(OrderRecordBean order) {
        // Without a movement method, a ClickableSpan in a TextView does not receive taps.
        peakPeriodResultDescText.setMovementMethod(new LocalLinkMovementMethod());

        String hintText;
        // Status "15" uses a different template that takes the constant spTimeLimit as well as the
        // phone number. Other statuses use the phone-only template.
        if ("15".equals(order.getStatus())) {
            int spTimeLimit = 3;
            // Locale.ROOT keeps the integer argument in ASCII digits regardless of the device
            // locale.
            hintText = String.format(Locale.ROOT,
                    mContext.getResources().getString(R.string.hw_recharge_detail_page_peak_period_reminder_unipay),
                    spTimeLimit, order.getSpPhoneNumber());
        } else {
            hintText = String.format(Locale.ROOT,
                    mContext.getResources().getString(R.string.hw_recharge_detail_page_peak_period_reminder),
                    order.getSpPhoneNumber());
        }
        // The span covers exactly the phone number's first occurrence in the formatted text. For
        // example, a number 11 characters long found at index 20 gives the span 20 to 31.
        SpannableString ss = new SpannableString(hintText);
        int start = hintText.indexOf(order.getSpPhoneNumber());
        int end = start + order.getSpPhoneNumber().length();
        // Inline link handler. It debounces by the widget's id, then dials the merchant and
        // reports the click through onMerchantPhoneClicked.
        ss.setSpan(new ClickableSpan() {
            @Override
            @HAInstrumented // HiAnalytics 插件自动生成的代码，用户上报点击事件，请勿改动
            public void onClick(@NonNull View widget) {
                // Uses the utility's default debounce window, not the 500 or 2000 ms windows from
                // onClick.
                if (WalletDoubleClickUtil.isRepeatIntClick(widget.getId())) {
                    LogC.info(TAG, "onClick callMerchantPhone double click and return");
                    // 插入自定义代码，请勿改动
                    ViewClickInstrumentation.clickOnView(widget);
                    return;
                }
                onMerchantPhoneClicked();
                // 插入自定义代码，请勿改动
                ViewClickInstrumentation.clickOnView(widget);
            }

            // Draws the number in medium sans-serif with the wallet theme colour and no underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                ds.setColor(getResources().getColor(R.color.wallet_theme_color));
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        peakPeriodResultDescText.setText(ss);
        // Spans are hard to reach with a screen reader, so in that mode the whole hint view also
        // routes to onClick, which dials the same number.
        if (TalkBackUtils.isScreenReaderEnabled(this)) {
            peakPeriodResultDescText.setOnClickListener(this);
        }
    }

    /**
     * Span entry point. It shares the dial-and-report path with the screen-reader click on the
     * hint.
     */
    public void onMerchantPhoneClicked() {
        reportMerchantPhoneHintClick();
    }

    /**
     * Dials the merchant and reports the click from the hint. Reporting runs even when
     * callMerchantPhone returns early on an empty number.
     */
    public final void reportMerchantPhoneHintClick() {
        callMerchantPhone();
        ReportUtil.newBuilder("event_id_copy_hint_merchant_phone_click_key").asAnalyticsEvent().setContext(BaseCommonContext.getContext())
                .addParam("click merchant phone", "click merchant phone from upper hint").report();
        ReportUtil.newBuilder("event_id_copy_hint_merchant_phone_click_key")
                .setDescription("click merchant phone from upper hint").report();
    }

    /**
     * Opens the dialer prefilled with the number currently shown in merchantPhoneText. ACTION_DIAL
     * does not place the call itself.
     */
    public final void callMerchantPhone() {
        // Reads the displayed text rather than the order, so every dial path uses the number bound
        // last by bindOrderDetail.
        String phoneNum = merchantPhoneText.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            LogC.errorWithFlagRaw(TAG, "callMerchantPhone phoneNum is null", false);
            return;
        }

        Intent intent = new SafeIntent(new Intent(Intent.ACTION_DIAL));
        intent.setData(Uri.parse("tel:" + phoneNum));
        // NEW_TASK allows the dialer to start from mContext even when that context is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(mContext, intent);
    }

    /**
     * Keeps the order-number row readable when the number is too long. Each layout change
     * re-checks whether the text fits.
     */
    public final void setupOrderNumberLayoutListener() {
        orderNumberText.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> adjustOrderNumberLayout(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    /**
     * Works in two stages across successive layout passes. The first time the number does not fit,
     * it moves below its title and the copy button is aligned with it. If it still does not fit,
     * the copy button drops below the number, which then spans to the row's end with unlimited
     * lines.
     */
    public final void adjustOrderNumberLayout(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Rearranges only when the text is estimated to be truncated and the view sits in a
        // ConstraintLayout, so the casts below apply.
        if (isTextEllipsized(orderNumberText) && orderNumberText.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            HwTextView text = findViewById(R.id.recharge_detail_order_number_title);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) text.getLayoutParams();
            // The title's endToStart constraint marks the first stage. Once it is UNSET, later
            // passes take the second branch.
            if (params.endToStart != ConstraintLayout.LayoutParams.UNSET) {
                params.endToStart = ConstraintLayout.LayoutParams.UNSET;
                text.setLayoutParams(params);

                // The number now starts at the row's start on its own line below the title,
                // instead of sitting to the right of the title.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) orderNumberText.getLayoutParams();
                layoutParams.topToBottom = R.id.recharge_detail_order_number_title;
                layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.startToStart = R.id.recharge_detail_order_number_layout;
                layoutParams.startToEnd = ConstraintLayout.LayoutParams.UNSET;
                orderNumberText.setLayoutParams(layoutParams);

                // The copy button keeps its horizontal constraints and only changes its vertical
                // anchor to the number's top.
                ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) orderNumberCopyText.getLayoutParams();
                layoutParams1.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                layoutParams1.topToTop = R.id.recharge_detail_order_number;
                orderNumberCopyText.setLayoutParams(layoutParams1);
            } else {
                // Second stage: the copy button moves below the number, aligned to the number's
                // start edge.
                ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) orderNumberCopyText.getLayoutParams();
                layoutParams1.topToTop = ConstraintLayout.LayoutParams.UNSET;
                layoutParams1.topToBottom = R.id.recharge_detail_order_number;
                layoutParams1.startToEnd = ConstraintLayout.LayoutParams.UNSET;
                layoutParams1.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                layoutParams1.startToStart = R.id.recharge_detail_order_number;
                orderNumberCopyText.setLayoutParams(layoutParams1);

                // With the copy button gone from its end, the number extends to the row's end,
                // keeping a 12-dimension end margin.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) orderNumberText.getLayoutParams();
                layoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.setMarginEnd((int) mContext.getResources().getDimension(R.dimen.dim_margin_12));
                layoutParams.endToEnd = R.id.recharge_detail_order_number_layout;
                orderNumberText.setLayoutParams(layoutParams);
                // Allowing any number of lines lets the full number wrap, so the next check should
                // find it fits.
                orderNumberText.setMaxLines(Integer.MAX_VALUE);
            }
        }
    }

    /**
     * Estimates the height needed for the full text as ceil(textWidth / viewWidth × lineHeight)
     * and compares it with the view's height. Example: a text width of 600 px in a 250 px view
     * with a line height of 40 gives 96, which exceeds a 60 px height, so the result is true.
     */
    public final Boolean isTextEllipsized(TextView pTextView) {
        // Measured after layout, so the result depends on the current height, which the listener
        // receives after each pass.
        int desiredHeight = pTextView.getHeight();

        //估算完整显示这段文本需要的高度
        int linesNeeded = (int) Math.ceil((pTextView.getPaint().measureText(pTextView.getText().toString()) / pTextView.getWidth()) * pTextView.getLineHeight());

        //如果需要的高度大于textview的高度，就代表着文本被截断啦
        Boolean isEllipsized = linesNeeded > desiredHeight;
        // When the view width is 0, the float division yields infinity and the cast gives
        // Integer.MAX_VALUE, so non-empty text counts as ellipsized.
        LogC.infoWithFlag(TAG, "isEllipsized " + isEllipsized, false);
        return isEllipsized;
    }

    /**
     * Builds the invoice FAQ entry from the "recharge_all_dictionary_data" dictionary value. Any
     * of url, title or knowledgeId that the config lacks, or that a JSON error left unread, is
     * filled from string resources.
     */
    public final Map<String, String> getInvoiceFaqMap() {
        // The empty default means "no config", and the resource fallbacks below then supply all
        // three keys.
        String faq = GetDicUtil.getDicValue("ServiceCard", "recharge_all_dictionary_data", "");
        Map<String, String> invoiceFaq = new HashMap<>();
        if (!TextUtils.isEmpty(faq)) {
            try {
                JSONObject allDefaultJson = new JSONObject(faq);
                // "invoiceFaq" holds a JSON object encoded as a string, so it is parsed a second
                // time below.
                String faqId = allDefaultJson.has("invoiceFaq") ? allDefaultJson.getString("invoiceFaq") : "";
                if (!TextUtils.isEmpty(faqId)) {
                    // Example: an "invoiceFaq" string containing only "url" puts that url in the
                    // map, and title and knowledgeId come from resources.
                    JSONObject faqJson = new JSONObject(faqId);
                    if (faqJson.has("url")) {
                        invoiceFaq.put("url", faqJson.getString("url"));
                    }
                    if (faqJson.has("title")) {
                        invoiceFaq.put("title", faqJson.getString("title"));
                    }
                    if (faqJson.has("knowledgeId")) {
                        invoiceFaq.put("knowledgeId", faqJson.getString("knowledgeId"));
                    }
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, "getInvoiceFag data JSONException", false);
            }
        }
        // Reached even after a JSONException, so keys read before the failure are kept and only
        // the missing ones fall back.
        if (!invoiceFaq.containsKey("url")) {
            invoiceFaq.put("url", getString(R.string.hw_wallet_recharge_invoice_fag_url));
        }
        if (!invoiceFaq.containsKey("title")) {
            invoiceFaq.put("title", getString(R.string.hw_wallet_recharge_invoice_fag_title));
        }
        if (!invoiceFaq.containsKey("knowledgeId")) {
            invoiceFaq.put("knowledgeId", getString(R.string.hw_wallet_recharge_invoice_fag_knowledge_id));
        }
        return invoiceFaq;
    }
}
