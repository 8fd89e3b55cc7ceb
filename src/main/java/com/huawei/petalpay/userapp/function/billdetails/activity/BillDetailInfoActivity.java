/*
 * Shows the details of one bill transaction. The bill comes either as an object or JSON in the
 * launching intent, or is fetched by id through BillDetailQueryPresenter. init reads the intent,
 * closes the screen if it has neither a bill nor an id, looks up the views, and then loads data.
 * Presenter callbacks hop to the UI thread and either replace the shown bill or store a related
 * origin bill. Refunded and combined-order bills trigger a follow-up query by order number. For a
 * refund, that result enables a link that opens a new instance of this screen for the origin bill.
 */
package com.huawei.petalpay.userapp.function.billdetails.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.billdetails.bean.BillDetailsListData;
import com.huawei.petalpay.userapp.function.billdetails.dialog.PetalOrderDetailsDialog;
import com.huawei.petalpay.userapp.function.billdetails.presenter.BillDetailQueryPresenter;
import com.huawei.petalpay.userapp.function.billdetails.util.PetalPayBillUtil;
import com.huawei.petalpay.userapp.function.billdetails.view.IOriginBillQueryView;
import com.huawei.petalpay.userapp.function.withhold.been.BillInfo;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.function.security.util.AccessibilityUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

public class BillDetailInfoActivity extends BaseMvpActivity implements IOriginBillQueryView {
    private static final String TAG = "BillDetailInfoActivity";

    /**
     * Extras keys. A parcelable under orderItem takes priority over orderItemJson, and
     * viewOriginBill marks an instance opened from the origin-bill link.
     */
    private static final String BUNDLE_KEY_ORDER_ITEM = "orderItem";
    private static final String BUNDLE_KEY_ORDER_ITEM_JSON = "orderItemJson";
    private static final String BUNDLE_KEY_VIEW_ORIGIN_BILL = "viewOriginBill";

    private TextView merchantTitle;

    private TextView subMerchantTitle;

    private TextView amountText;

    private HwTextView orderStateText;

    private LinearLayout productNameLayout;

    private HwTextView productNameText;

    private LinearLayout promotionLayout;

    private HwTextView promotionAmountText;

    private LinearLayout paymentTimeLayout;

    private HwTextView paymentTimeText;

    private LinearLayout paymentMethodLayout;

    private HwTextView paymentMethodLabel;

    private HwTextView paymentMethodText;

    private LinearLayout orderNoLayout;

    private HwTextView orderNoText;

    private LinearLayout merchantOrderNoLayout;

    private HwTextView merchantOrderNoText;

    private HwTextView originBillView;

    private HwAdvancedCardView combinedPaymentView;

    private LinearLayout merchantFullNameLayout;

    private HwTextView merchantFullNameText;

    private LinearLayout remarkLayout;

    private HwTextView remarkText;

    private LinearLayout refundRecordLayout;

    private HwTextView refundRecordText;

    /**
     * Read from the intent and defaults to false. showCombinedContent checks it to open the
     * sub-order dialog as soon as combined details arrive.
     */
    private boolean viewOriginBill = false;

    /**
     * Used to query the bill when no bill object was passed. onBillLoaded also needs it for
     * results that are neither origin nor combined.
     */
    private String billInfoId;

    /**
     * Bill currently on screen. The binding helpers and isRefunded/isCombinedBill dereference it
     * without a null check, so they may run only after it is set.
     */
    private BillDetailsListData bill;

    /**
     * Set only by a result flagged as origin. While it is null, the origin link click does
     * nothing.
     */
    private BillDetailsListData originBill;

    /**
     * Created on the first request for combined details and reused for later ones.
     */
    private PetalOrderDetailsDialog orderDetailsDialog;

    private BillDetailQueryPresenter queryPresenter;

    @Override
    public int getLayoutId() {
        // Elder mode picks a separate layout, so both layouts must contain every id looked up in
        // initViews.
        return UITool.isElderMode() ? R.layout.activity_bill_detail_info_elder :
                R.layout.activity_bill_detail_info;
    }

    @Override
    public void addPresenters() {
        // Reuses an existing presenter instead of building a second one, but registers it with the
        // base class on every call.
        if (queryPresenter == null) {
            queryPresenter = new BillDetailQueryPresenter();
        }
        addToPresenters(queryPresenter);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // readIntentData must precede the empty check, and initViews must precede loadBillData
        // because binding writes straight into the views.
        showHead(R.string.petalpay_bill_details_account_details);
        readIntentData(new SafeIntent(getIntent()));
        if (bill == null && TextUtils.isEmpty(billInfoId)) {
            LogPetalPay.error(TAG, "billInfo and billDetailInfoId is empty", false);
            finish();
            return;
        }

        initViews();
        loadBillData();
    }

    @Override
    public void onQueryBillFail(String code, String message) {
        LogPetalPay.error(TAG, "queryBillFail");
        // showErrorDialog builds UI, so it is posted to the UI thread in case the presenter
        // reports from another thread.
        UIUtil.runOnUIThread(() -> showErrorDialog(message));
    }

    @Override
    public void onQueryBillSuccess(BillDetailsListData billDetailsListData, boolean isOriginBill) {
        // Same thread hop as the failure path, because onBillLoaded touches views and fields read
        // by the click handlers.
        runOnUiThread(() -> onBillLoaded(billDetailsListData, isOriginBill));
    }

    private void initViews() {
        merchantTitle = findViewById(R.id.tv_paychange_bill_detail_merchant_title);
        subMerchantTitle = findViewById(R.id.tv_bill_detail_sub_merchant_title);
        amountText = findViewById(R.id.tv_paychange_bill_detail_amount);

        orderStateText = findViewById(R.id.tv_bill_details_info_order_state);

        productNameLayout = findViewById(R.id.ll_bill_details_info_product_name);
        productNameText = findViewById(R.id.tv_bill_details_info_product_name);

        promotionLayout = findViewById(R.id.ll_bill_details_info_promotion);
        promotionAmountText = findViewById(R.id.tv_bill_details_info_promotion_amount);

        paymentTimeLayout = findViewById(R.id.ll_bill_details_info_payment_time);
        paymentTimeText = findViewById(R.id.tv_bill_details_info_payment_time);

        paymentMethodLayout = findViewById(R.id.ll_bill_details_info_payment_method);
        paymentMethodLabel = findViewById(R.id.tv_bill_details_method);
        paymentMethodText = findViewById(R.id.tv_bill_details_info_payment_method);

        orderNoLayout = findViewById(R.id.ll_bill_details_info_order_no);
        orderNoText = findViewById(R.id.tv_bill_details_info_order_no);

        merchantOrderNoLayout = findViewById(R.id.ll_bill_details_info_merchant_order_no);
        merchantOrderNoText = findViewById(R.id.tv_bill_details_info_merchant_order_no);

        originBillView = findViewById(R.id.tv_petal_bill_detail_view);
        // Both clickable entries route through SingleClickWrapper to the handlers below.
        originBillView.setOnClickListener(new SingleClickWrapper(this::onOriginBillClick));

        combinedPaymentView = findViewById(R.id.petal_bill_combined_payment_detail_view);
        combinedPaymentView.setOnClickListener(new SingleClickWrapper(this::onCombinedDetailClick));

        merchantFullNameLayout = findViewById(R.id.ll_bill_details_info_merc_full_name);
        merchantFullNameText = findViewById(R.id.tv_bill_details_info_merc_full_name);

        remarkLayout = findViewById(R.id.ll_bill_details_info_remark);
        remarkText = findViewById(R.id.tv_bill_details_info_remark);

        refundRecordLayout = findViewById(R.id.ll_bill_details_info_refund_record);
        refundRecordText = findViewById(R.id.tv_bill_details_info_refund_record);

        // In elder mode the amount text gets an extra size setting through UIUtil after lookup.
        if (UITool.isElderMode()) {
            UIUtil.setElderModeLimitTwoFontTextView(amountText, 30.0F);
        }
    }

    private void readIntentData(SafeIntent intent) {
        billInfoId = intent.getStringExtra("billInfoId");
        // Read before the bundle check, so it still applies when the extras bundle is null.
        viewOriginBill = intent.getBooleanExtra(BUNDLE_KEY_VIEW_ORIGIN_BILL, false);

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogPetalPay.info(TAG, "getIntentData bundle is null.", false);
            return;
        }

        // If a parcelable is present the JSON extra is never read. If that parcelable is not a
        // BillDetailsListData, bill stays null and init falls back to billInfoId.
        Parcelable orderItem = bundle.getParcelable(BUNDLE_KEY_ORDER_ITEM);
        if (orderItem != null) {
            if (orderItem instanceof BillDetailsListData) {
                bill = (BillDetailsListData) orderItem;
            }
            return;
        }

        try {
            // The raw string passes through jsonSanitize before parsing, and an empty result
            // leaves bill null. Malformed JSON is logged and swallowed, so init falls back to the
            // id.
            String jsonString = bundle.getString(BUNDLE_KEY_ORDER_ITEM_JSON);
            String json = PetalUtil.jsonSanitize(jsonString);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                bill = gson.fromJson(json, BillDetailsListData.class);
            }
        } catch (JsonSyntaxException e) {
            LogPetalPay.info(TAG, "json is JsonSyntaxException", false);
        }
    }

    private void onOriginBillClick(View view) {
        LogPetalPay.info(TAG, "click view origin bill.");
        if (originBill == null) {
            LogPetalPay.warn(TAG, "mOriginBillInfo is null.", false);
            return;
        }
        Bundle intentBundle = new Bundle();
        // Passing the object lets the new instance bind it at once instead of querying by id.
        intentBundle.putParcelable(BUNDLE_KEY_ORDER_ITEM, originBill);
        // The flag is placed in the same bundle and reaches the new instance through putExtras
        // below.
        Intent intent = new SafeIntent(new Intent());
        intentBundle.putBoolean(BUNDLE_KEY_VIEW_ORIGIN_BILL, true);
        intent.setClass(this, BillDetailInfoActivity.class);
        intent.putExtras(intentBundle);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    private void loadBillData() {
        // A passed-in bill is shown immediately, and only refunded or combined bills need a
        // follow-up query by order number, carrying the refund flag. Without a bill, it is fetched
        // by id with the flag false.
        if (bill != null) {
            bindBillData();
            if (isRefunded() || isCombinedBill()) {
                LogPetalPay.info(TAG, "dealBillInfo, query bill detail.", false);
                queryPresenter.queryOriginBillDetail(bill.getOrderNo(), isRefunded());
            }
        } else {
            queryPresenter.queryOriginBillDetail(billInfoId, false);
        }
    }

    private void onBillLoaded(BillDetailsListData billInfo, boolean isOriginBill) {
        LogPetalPay.info(TAG, "queryBillSuccess");
        // A null result is only logged, so the screen keeps whatever it already shows.
        if (billInfo == null) {
            LogPetalPay.error(TAG, "billInfo is null", false);
            return;
        }

        // An origin result never replaces the shown bill. It only stores the bill for the link,
        // which becomes visible when the shown bill is refunded.
        if (isOriginBill) {
            originBill = billInfo;
            // 退款账单展示查看原账单入口
            if (isRefunded()) {
                originBillView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // For a combined bill, the entry to the sub-order dialog appears only when its detail list
        // is non-empty. It binds and returns without another query, so a combined result never
        // starts a follow-up.
        bill = billInfo;
        if (isCombinedBill()) {
            LogPetalPay.info(TAG, "queryBillSuccess, bill is CombinedPaymentBill.");
            if (!CollectionUtil.isEmpty(billInfo.getOrderDetailsList())) {
                LogPetalPay.info(TAG, "queryBillSuccess, bill is not null.");
                showCombinedContent();
            }
            bindBillData();
            return;
        }

        // Reached for non-origin, non-combined results. With no billInfoId the screen closes, so
        // such results display only when the screen was opened by id.
        if (TextUtils.isEmpty(billInfoId)) {
            LogPetalPay.error(TAG, "billDetailInfoId is empty or query billInfo is null", false);
            finish();
            return;
        }

        bindBillData();

        // Mirrors loadBillData so a bill fetched by id gets the same follow-up query as one passed
        // in.
        if (isRefunded() || isCombinedBill()) {
            LogPetalPay.info(TAG, "queryBillSuccess, query bill detail.", false);
            queryPresenter.queryOriginBillDetail(bill.getOrderNo(), isRefunded());
        }
    }

    private void showErrorDialog(String msg) {
        // The failure message is shown with a single acknowledge button and an empty title.
        showDialogTip(12001, "", msg,
                getString(R.string.petalpay_common_known));
    }

    private void bindBillData() {
        // setCounterpartyLabel runs before hideProductNameForCombined, so a combined, unrefunded
        // bill ends with the product row hidden even after it was filled.
        setCounterpartyLabel();
        setMerchantName();
        hideProductNameForCombined();
        setAmountText();
        String getStatus = getStatusText();
        orderStateText.setText(getStatus);
        String getTransStatus = bill.getTransType();
        // Red-packet transfers show their last update time in the time row, and all other types
        // show their creation time.
        String notshow = TextUtils.equals(getTransStatus, "B2C_RED_PACKET") ?
                bill.getLastUpdateTime() :
                bill.getCreateTime();
        setOptionalText(notshow, paymentTimeLayout, paymentTimeText);
        setOptionalText(bill.getPaymentMethod(), paymentMethodLayout, paymentMethodText);
        setOptionalText(bill.getOrderNo(), orderNoLayout, orderNoText);
        setOptionalText(bill.getMercOrderNo(), merchantOrderNoLayout, merchantOrderNoText);
        setPromotionInfo(bill.getPromotionAmount());
        setOptionalText(bill.getRemark(), remarkLayout, remarkText);
        // Only B2C_TRANSFER fills the full-name row. For other types that row keeps whatever
        // visibility the layout or an earlier bind gave it.
        if (TextUtils.equals(bill.getTransType(), "B2C_TRANSFER")) {
            setOptionalText(bill.getMercFullName(), merchantFullNameLayout, merchantFullNameText);
        }
        // The refund record text comes from PetalPayBillUtil, and an empty result hides the row.
        setOptionalText(PetalPayBillUtil.getRefundStatusText(this, bill.getRefundStatus(),
                bill.getRefundPaymentAmountSum()), refundRecordLayout, refundRecordText);
    }

    private String getStatusText() {
        String statusText;
        // Switching on a String requires the status to be non-null. "1" means success, split into
        // a red-packet transfer step, a refund, or a normal success.
        switch (bill.getTransStatus()) {
            case "1":
                if (TextUtils.equals(bill.getTransType(), "REDPACK_PMT_TRSF")) {
                    statusText = getString(R.string.petalpay_bill_balance_successful_step8);
                } else if (isRefunded()) {
                    statusText = getString(R.string.petalpay_bill_refund_success);
                } else {
                    statusText = getString(R.string.petalpay_bill_transaction_successful);
                }
                break;
            case "0":
                statusText = getString(R.string.petalpay_bill_transaction_failure);
                break;
            case "2":
                statusText = getString(R.string.petalpay_bill_transaction_close);
                break;
            // "3" and any code not listed share the generic transaction text.
            case "3":
            default:
                statusText = getString(R.string.petalpay_bill_transaction);
                break;
        }
        return statusText;
    }

    private void setAmountText() {
        String orderAmount = bill.getOrderAmount();
        String fundFlowDirection = bill.getFundFlowDirection();
        // For example, an amount of "12.50" with direction "IN" shows "+ 12.50". Any other
        // direction, including null, shows "- 12.50".
        String payType = " " + orderAmount;
        String orderTypeName;
        if ("IN".equals(fundFlowDirection)) {
            orderTypeName = "+" + payType;
        } else {
            orderTypeName = "-" + payType;
        }
        amountText.setText(orderTypeName);

        String amountDescription;
        // Screen readers hear a revenue or expenditure sentence that wraps the formatted amount,
        // instead of the bare signed number.
        if ("IN".equals(fundFlowDirection)) {
            amountDescription = mContext.getString(R.string.petalpay_bill_item_monthly_revenue,
                    mContext.getString(R.string.petalpay_add_mode_pay_number, orderAmount));
            AccessibilityUtil.setAccessibilityDescription(amountText, amountDescription);
        } else {
            amountDescription = mContext.getString(R.string.petalpay_bill_item_monthly_expenditure,
                    mContext.getResources().getString(R.string.petalpay_add_mode_pay_number, orderAmount));
            AccessibilityUtil.setAccessibilityDescription(amountText, amountDescription);
        }
    }

    private void setMerchantName() {
        String mercShortName = bill.getMercShortName();
        String subMercShortName = bill.getSubMercShortName();
        // Both short names are needed for the two-line title. If either is empty, recharge and
        // withdraw show the order description, other types show the merchant name, and the sub
        // title stays as the layout defines it.
        boolean isShortNameEmpty = TextUtils.isEmpty(mercShortName) || TextUtils.isEmpty(subMercShortName);
        if (isShortNameEmpty) {
            String transType = bill.getTransType();
            if ("CUST_RECHARGE".equals(transType) || "CUST_WITHDRAW".equals(transType)) {
                merchantTitle.setText(bill.getOrderDescList());
            } else {
                merchantTitle.setText(bill.getMercName());
            }
        } else {
            merchantTitle.setText(mercShortName);
            subMerchantTitle.setText(subMercShortName);
            subMerchantTitle.setVisibility(View.VISIBLE);
        }
    }

    private void setCounterpartyLabel() {
        // Recharge and withdraw relabel the payment-method row as a bank and hide the product row.
        // Every other type shows the order description as the product name, or hides it when
        // empty.
        switch (bill.getTransType()) {
            case "CUST_RECHARGE":
                paymentMethodLabel.setText(getString(R.string.petalpay_bill_details_paying_bank));
                productNameLayout.setVisibility(View.GONE);
                break;
            case "CUST_WITHDRAW":
                paymentMethodLabel.setText(getString(R.string.petalpay_bill_details_received_bank));
                productNameLayout.setVisibility(View.GONE);
                break;
            default:
                setOptionalText(bill.getOrderDescList(), productNameLayout, productNameText);
                break;
        }
    }

    private void hideProductNameForCombined() {
        // Refunded combined bills keep their product name row.
        if (isCombinedBill() && !isRefunded()) {
            LogPetalPay.info(TAG, "setProductNameShowStatus,combinedPaymentBill hide productName.", false);
            productNameLayout.setVisibility(View.GONE);
        }
    }

    private boolean isStatusZero(String str) {
        return TextUtils.equals(str, "0");
    }

    private boolean isRefunded() {
        // The flag must equal "true" exactly. "TRUE", "false" or null all count as not refunded.
        return TextUtils.equals(bill.getRefundFlag(), Boolean.TRUE.toString());
    }

    private boolean isCombinedBill() {
        return TextUtils.equals(bill.getOrderType(), "COMBINED_ORDER");
    }

    private void showCombinedContent() {
        // The entry stays visible once shown, because nothing in this screen hides it again.
        combinedPaymentView.setVisibility(View.VISIBLE);

        if (viewOriginBill) {
            LogPetalPay.info(TAG, "setDataContent , combinedPaymentBill need show details dialog. ", false);
            showCombinedDetailDialog();
        }
    }

    private void showCombinedDetailDialog() {
        // Also reached from the click handler, so a missing bill or empty detail list is logged
        // and ignored rather than shown as an empty dialog.
        if (bill == null) {
            LogPetalPay.error(TAG, "showCombinedPaymentSubBill, but billInfo is null.", false);
            return;
        }
        List<BillInfo> list = bill.getOrderDetailsList();
        if (CollectionUtil.isEmpty(list)) {
            LogPetalPay.info(TAG, "showCombinedPaymentSubBill, but list is null.", false);
            return;
        }

        // The dialog is reused, and setOrderDetails refreshes its content before each show.
        if (orderDetailsDialog == null) {
            orderDetailsDialog = new PetalOrderDetailsDialog(this);
        }
        orderDetailsDialog.setOrderDetails(list);
        orderDetailsDialog.show();
    }

    private void onCombinedDetailClick(View view) {
        LogPetalPay.info(TAG, "click view combined bill detail.");
        showCombinedDetailDialog();
    }

    @Override
    public void onDestroy() {
        // A dialog still showing while the activity is destroyed is dismissed first, so it is not
        // left attached to a finished window.
        if (orderDetailsDialog != null) {
            orderDetailsDialog.dismiss();
        }
        super.onDestroy();
    }

    private void setPromotionInfo(String promotionAmount) {
        // 订单失败或者优惠金额为空，隐藏优惠信息
        boolean noPromotion = TextUtils.isEmpty(promotionAmount)
                || PetalPayMoneyUtil.getInstance().isZero(bill.getPromotionAmount())
                || isStatusZero(bill.getTransStatus());
        if (noPromotion) {
            promotionLayout.setVisibility(View.GONE);
            return;
        }

        promotionLayout.setVisibility(View.VISIBLE);
        // A left-to-right mark precedes the currency sign to keep it before the number in
        // right-to-left text. For example, amount "5.00" with activity "X" gives "¥5.00 【X】".
        String promotionString = "\u200e" + "¥"
                + bill.getPromotionAmount();

        if (!TextUtils.isEmpty(bill.getActivityName())) {
            promotionString += " 【" + bill.getActivityName() + "】";
        }
        promotionAmountText.setText(promotionString);
    }

    private void setOptionalText(String text, LinearLayout layout, TextView view) {
        // A null or empty value hides the whole row. Because a value makes it visible again, a
        // rebind after a new query can restore rows hidden earlier.
        if (TextUtils.isEmpty(text)) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }
}
