/*
 * Shows the detail screen for one bill. onCreate reads a serializable BillItem from the intent
 * extras under "billItem", sets the layout and title, and then bindBillItem fills each section
 * through setter methods run in a fixed order. Each setter fills, shows or hides one part of the
 * screen. setDepositInfo runs last because it reads the visibility the earlier setters left. Time
 * in front is summed across resume and pause pairs into viewTimeMs, and finishWithResult returns
 * that total as the "time" extra with RESULT_OK when the user leaves by back or by the title
 * arrow.
 */
package com.huawei.wallet.ui.mybill;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.pay.R;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.model.BillItem;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WalletBillDetailActivity extends BaseWalletActivity {
    public static final String LOG_TAG = WalletBillDetailActivity.class.getSimpleName();

    /**
     * 页面可视化时间
     */
    public long viewTimeMs = 0;

    /**
     * 页面开始更新可视化时间
     */
    public long resumeTimeMs = 0;

    /** 支付状态view */
    public TextView  resultStatusView;

    /** 交易描述Ll */
    public LinearLayout productNameLayout;

    /** 交易描述 */
    public TextView  productFullNameView;

    /** 交易渠道ll */
    public LinearLayout payTypeLayout;

    /** 订单编号 */
    public TextView  orderIdView;

    /** 交易金额 */
    public TextView  amountView;

    /** 交易金额单位 */
    public TextView  unitView;

    /** 交易发生时间 */
    public TextView  billTimeView;

    /** 交易创建时间 */
    public TextView  orderTimeView;

    /** 交易失败原因 */
    public TextView  failedReasonView;

    /** 免密支付开关提示 */
    public RelativeLayout openPayByNoPassLayout;

    /** 交易渠道 */
    public TextView  payTypeView;

    /** 收款方 */
    public LinearLayout merNameLayout;

    /** 收款方 */
    public TextView  merNameView;

    /** 交易渠道说明 */
    public TextView payTypeDiscView;

    /** 确定按钮 */
    public Button okButton;

    /** 预计到账 */
    public LinearLayout expectArrivalLayout;

    /** 预计到账时间 */
    public TextView expectArrivalTimeView;

    /** 订单信息模块 */
    public LinearLayout billOrderLayout;

    /** 充值信息容器 */
    public LinearLayout rechargeInfoLayout;

    /** 滚动容器 */
    public ScrollView rootScrollView;

    /**
     * Binds every view field. It runs from bindBillItem, so setContentView must already have set
     * the layout or the lookups return nothing. When the IsSupportOrientation resource is true,
     * the scroll container gets a horizontal inset, a step that onConfigurationChanged repeats.
     */
    private void initViews() {
        resultStatusView = findViewById(R.id.hwpay_recharge_result_status);
        amountView = findViewById(R.id.b_amount);
        unitView = findViewById(R.id.b_unit);
        billTimeView = findViewById(R.id.tv_bill_time);
        productNameLayout = findViewById(R.id.ll_product_name);
        productFullNameView = findViewById(R.id.b_product_fullname);
        orderIdView = findViewById(R.id.b_orderid);
        merNameLayout = findViewById(R.id.ll_b_mername);
        merNameView = findViewById(R.id.b_mername);
        orderTimeView = findViewById(R.id.b_order_time);
        failedReasonView = findViewById(R.id.b_failed_reason);
        payTypeView = findViewById(R.id.b_order_paytype);
        payTypeLayout = findViewById(R.id.ll_b_order_paytype);
        payTypeDiscView = findViewById(R.id.tv_payTyeDisc);
        openPayByNoPassLayout = findViewById(R.id.open_pay_by_no_pass_layout);
        expectArrivalLayout = findViewById(R.id.ll_expect_arrival);
        expectArrivalTimeView = findViewById(R.id.tv_expect_arrival_time);
        billOrderLayout = findViewById(R.id.ll_bill_order_layout);
        rechargeInfoLayout = findViewById(R.id.hwpay_recharge_info_layout);
        okButton = (Button) findViewById(R.id.recharge_result_ok);
        rootScrollView = (ScrollView) findViewById(R.id.recharge_result_rootview);
        // 支持横竖屏时调整滚动容器布局
        boolean isUnFoldAnimation = getResources().getBoolean(com.huawei.base.R.bool.IsSupportOrientation);
        if (isUnFoldAnimation) {
            UIUtil.applyHorizontalInset(this, rootScrollView, true);
        }
    }

    public final void hidePayTypeLayout() {
        payTypeLayout.setVisibility(View.GONE);
    }

    public final void hideOpenPayLayout() {
        openPayByNoPassLayout.setVisibility(View.GONE);
    }

    public final void hideOkButton() {
        okButton.setVisibility(View.GONE);
    }

    /**
     * Also hides the vLine2 divider next to the payee row so that no stray line is left behind.
     */
    public final void hideMerNameLayout() {
        merNameLayout.setVisibility(View.GONE);
        findViewById(R.id.vLine2).setVisibility(View.GONE);
    }

    /**
     * Also hides the vLine1 divider next to the product row.
     */
    public final void hideProductName() {
        productNameLayout.setVisibility(View.GONE);
        findViewById(R.id.vLine1).setVisibility(View.GONE);
    }

    /**
     * 设置交易金额
     */
    public final void setAmount(BillItem item) {
        if ("1".equals(item.getPayType())) {//交易金额类型:1(Hcoin)
            // Price is in cents and is shown without its sign: a price of -1250 is formatted from
            // 1250. The Hcoin unit goes into the separate unit view.
            amountView.setText(MoneyUtils.getFormatAmountFromCents(Math.abs(item.getPrice())));
            unitView.setText(getResources().getString(R.string.huaweipay_unit_hcoin));
        }
        else {
            // Other pay types put the currency symbol in front of the amount inside the amount
            // view itself and leave unitView untouched.
            amountView.setText(item.getCurrencySymbol(this) + "\b" + MoneyUtils.getFormatAmountFromCents(Math.abs(item.getPrice())));
        }
    }

    /**
     * @param item 账单信息
     */
    public final void bindBillItem(BillItem item) {
        // The order matters. Views must be bound first, and setPayTypeInfo must run before
        // setDepositInfo, which reorders sections only while the pay type row is still visible.
        initViews();
        setStatus(item);
        setAmount(item);
        setProductName(item);
        setOrderId(item);
        setTimeInfo(item);
        setMerName(item);
        setFailedReason(item);
        setPayTypeInfo(item);
        hideOpenPayLayout();
        hideOkButton();
        setDepositInfo(item);
    }

    /**
     * A failure reason is considered only for status "4" or "2". For any other status the view
     * keeps the visibility it has in the layout.
     */
    public final void setFailedReason(BillItem item) {
        // 失败原因字段显示逻辑 有eEcode显示eErrorMsg就不展示了或者检查errorMsg能不能转码
        if ("4".equals(item.getStatus()) || "2".equals(item.getStatus())) {
            String errorMsg = "";
            // item.getErrCode() wins over item.getErrMsg(); when both are empty errorMsg stays "" and the view is
            // not shown.
            if (!TextUtils.isEmpty(item.getErrCode())) {
                // The error code is turned into text by ReturnCodeStatus with an empty default,
                // and that text is put into the hwpay_pay_result_errmsg template.
                errorMsg =
                        getString(R.string.hwpay_pay_result_errmsg, ReturnCodeStatus.getErrorMessage(this, item.getErrCode(), ""));
            }
            else if (!TextUtils.isEmpty(item.getErrMsg())) {
                errorMsg = getString(R.string.hwpay_pay_result_errmsg, item.getErrMsg());
            }
            else {
                LogC.m(LOG_TAG, "no error msg", false);
            }
            // 去除描述句尾的 句点
            if (errorMsg.endsWith("\u3002") || errorMsg.endsWith(".")) {
                // Drops one trailing ASCII or ideographic full stop, so "Reason: timeout." becomes
                // "Reason: timeout". An empty message is untouched because endsWith is false for
                // it.
                errorMsg = errorMsg.substring(0, errorMsg.length() - 1);
            }
            // The view is made visible only when some text remains.
            if (!TextUtils.isEmpty(errorMsg)) {
                failedReasonView.setVisibility(View.VISIBLE);
                failedReasonView.setText(errorMsg);
            }
        }
    }

    /**
     * Called from setDepositInfo for withdrawals still in progress; it makes the expected-arrival
     * row visible with the given text.
     */
    public final void showExpectArrival(String arrivalString) {
        expectArrivalLayout.setVisibility(View.VISIBLE);
        expectArrivalTimeView.setText(arrivalString);
    }

    public final void setMerName(BillItem item) {
        if (!TextUtils.isEmpty(item.getMerName())) {
            merNameView.setText(item.getMerName());
            merNameLayout.setVisibility(View.VISIBLE);
        }
        else {
            merNameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides only the order number text, not the layout around it.
     */
    public final void setOrderId(BillItem item) {
        if (TextUtils.isEmpty(item.getOrderNo())) {
            orderIdView.setVisibility(View.GONE);
        }
        else {
            orderIdView.setText(item.getOrderNo());
        }
    }

    /**
     * The channel description text is set even when the row is hidden right after.
     */
    public final void setPayTypeInfo(BillItem item) {
        payTypeDiscView.setText(item.getTypeLabelRes());
        String discString = item.getPayTypeLabel();
        // Hidden when there is no text, and for adjust orders, which have no pay channel.
        if (TextUtils.isEmpty(discString) || item.isAdjust()) {
            hidePayTypeLayout();
        }
        else {
            payTypeView.setText(discString);
        }
    }

    public final void setProductName(BillItem item) {
        if (TextUtils.isEmpty(item.getProductName())) {
            productNameLayout.setVisibility(View.GONE);
        }
        else {
            productFullNameView.setText(item.getProductName());
        }
    }

    /**
     * Refund bills show the item's own title and other bills show a status string resource. In
     * both cases the text color comes from the item's primary color resource.
     */
    public final void setStatus(BillItem item) {
        if (item.isRefundFlag()) {
            resultStatusView.setText(item.getTitle());
        }
        else {
            resultStatusView.setText(item.getStatusResId());
        }
        this.resultStatusView.setTextColor(getResources().getColor(item.getPrimaryColorRes()));
    }

    public final void setTimeInfo(BillItem item) {
        // The label comes from the item; the value is the order time formatted for the current
        // locale by formatTime.
        billTimeView.setText(item.getTimeLabelRes());
        orderTimeView.setText(formatTime(item.getOrderTime()));
    }

    /**
     * Only deposit bills change anything here: the product and payee rows are hidden, an arrival
     * estimate may be shown, and sections are reordered.
     */
    public final void setDepositInfo(BillItem item) {
        // 设置预计到账时间
        if (item.isDeposit()) {
            hideProductName();
            hideMerNameLayout();
            // The expected arrival shows only while the withdrawal is in progress (neither failed nor done).
            if (!item.isFailed() && !item.isSuccess()) {
                // The huaweipay_before string is filled with the end time that TimeUtil derives
                // from the order time.
                String arrivalString = getString(R.string.huaweipay_before,
                        TimeUtil.toAccountEndTime(item.getOrderTime(), false));
                showExpectArrival(arrivalString);
            }
            // 将交易渠道和订单信息模块移到最前
            if (payTypeLayout.getVisibility() == View.VISIBLE && billOrderLayout.getVisibility() == View.VISIBLE){
                // Both sections are removed and reinserted at index 0, billOrderLayout first. As a
                // result payTypeLayout ends at index 0 and billOrderLayout at index 1, ahead of
                // the other children.
                rechargeInfoLayout.removeView(payTypeLayout);
                rechargeInfoLayout.removeView(billOrderLayout);
                rechargeInfoLayout.addView(billOrderLayout, 0);
                rechargeInfoLayout.addView(payTypeLayout, 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the result before super.onBackPressed finishes the activity, so the caller receives
        // the view time.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Re-reads IsSupportOrientation for the new configuration and reapplies the inset when it
        // is true. rootScrollView must already be bound.
        super.onConfigurationChanged(configuration);
        boolean isUnFoldAnimation = getResources().getBoolean(com.huawei.base.R.bool.IsSupportOrientation);
        if (isUnFoldAnimation) {
            UIUtil.applyHorizontalInset(this, rootScrollView, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read through SafeIntent. With no extras, or when "billItem" is missing or is
        // not a BillItem, the screen logs and finishes without setting a layout.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle extras = safeIntent.getExtras();
        if (extras != null) {
            Serializable object = extras.getSerializable("billItem");
            BillItem item = null;
            if (object != null && object instanceof BillItem) {
                item = (BillItem) object;
            }
            if (item != null) {
                // The theme is applied before setContentView so that the inflated layout picks it
                // up.
                UiUtil.setTheme(this, false);
                setContentView(R.layout.recharge_result_layout);
                showHead(R.string.huaweipay_bill_detail);
                bindBillItem(item);
            }
            else {
                LogC.m(LOG_TAG, "billItem is null", false);
                finish();
            }
        }
        else {
            LogC.m(LOG_TAG, "no bundle finish", false);
            finish();
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // Same as back: the result is set before finish so that it reaches the caller.
        finishWithResult();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        long currentTime = System.currentTimeMillis();
        // Adds the time since the last resume: resumed at 10000 ms and paused at 13500 ms adds
        // 3500. A clock that has not moved forward adds nothing.
        if (currentTime > resumeTimeMs) {
            viewTimeMs += currentTime - resumeTimeMs;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimeMs = System.currentTimeMillis();
    }

    /**
     * Adds the time since the last resume to viewTimeMs and stores the total under "time" with
     * RESULT_OK. It must run before finish for the result to be delivered.
     */
    public final void finishWithResult() {
        long currentTime = System.currentTimeMillis();
        if (currentTime > resumeTimeMs) {
            viewTimeMs += currentTime - resumeTimeMs;
        }

        Intent intent = new Intent();
        intent.putExtra("time", viewTimeMs);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Parses the order time with TimeUtil and picks a pattern by locale. it_IT, ru_RU and English
     * locales other than en_US put the day first, en_US puts the month first, and all others put
     * the year first. For example, en_GB gives dd/MM/yyyy HH:mm:ss and zh_CN gives yyyy/MM/dd
     * HH:mm:ss.
     */
    public final String formatTime(String time) {
        Calendar timeCalendar = TimeUtil.parseDefaultCalendar(time);

        Configuration config = getResources().getConfiguration();
        Locale locale = config.locale;
        String localeStr = locale.toString();
        SimpleDateFormat sdf = null;
        if (localeStr.equals("it_IT")) {
            sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        } else if (localeStr.equals("ru_RU")) {
            sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        } else if (localeStr.equals("en_US")) {
            sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        } else if (locale.getLanguage().equalsIgnoreCase("en")) {
            sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        } else {
            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        }
        return sdf.format(timeCalendar.getTime());
    }
}
