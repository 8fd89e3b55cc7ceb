/*
 * Shows a withdrawal screen for a prepaid deposit and submits the withdrawal after the user
 * confirms and passes a payment-password check. onCreate calls initIntent, which reads the order
 * and amounts from the launching intent and then fills the views that init looked up. The
 * unSignType value picks the layout: "1" shows a price breakdown with the withdrawable balance,
 * and any other value shows a reservation notice. A click on the confirm button either opens the
 * password prompt directly or first shows confirm dialog 9002 and opens it from the positive
 * click. onPayPassVerifySuccess then passes the order and amounts to ZeroWithDrawPresenterImpl,
 * and analytics events are reported on the confirm click and in showWithdrawPage.
 */
package com.huawei.wallet.business.paychange.function.zero.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroBuyReportParams;
import com.huawei.wallet.business.paychange.function.zero.presenter.impl.ZeroWithDrawPresenterImpl;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroReport;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroUtil;
import com.huawei.wallet.business.paychange.function.zero.view.ZeroContract;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.Locale;

public class ZeroBondWithDrawActivity extends BaseMvpActivity implements View.OnClickListener, ZeroContract.IZeroWithDrawView {
    /**
     * Used as the log tag, as the prefix returned by getPrefixTag, and as the tag given to the
     * presenter and to the report parameters.
     */
    public static final String logTag = "ZeroBondWithDrawActivity";
    public String activityCode;
    public String bankId;
    public LinearLayout rescindImmediatelyLayout;
    public LinearLayout rescindSubscribeLayout;
    public HwColumnLinearLayout countMethodGroup;
    public HwColumnLinearLayout penaltyAmtLayout;
    public HwColumnLinearLayout vipPriceLayout;
    public HwTextView subscribeWarnTips;// 解约预订提示语
    public HwTextView precharge;// 预充值金额
    public HwTextView drawablePrecharge;// 可提取金额
    public HwTextView bondTotal;
    public HwTextView price;
    public HwTextView penaltyAmt;
    public HwTextView penaltyAmtTitle;
    public HwButton confirmButton;
    public HwTextView method;
    public HwTextView bondTotalTip;
    public HwTextView priceTips;
    /**
     * Created lazily in addPresenters, so a presenter that is already set is registered again
     * rather than replaced.
     */
    public ZeroWithDrawPresenterImpl presenter;
    public String orderId; // 提现使用
    /**
     * Overwritten in onPayPassVerifySuccess when a penalty applies, so after that it holds price
     * plus penalty, not the plain product price.
     */
    public String productPrice; // 提现使用 单位 分
    public String productPenaltyAmt; // 提现使用 单位 分
    public String unSignType;
    public String productType;
    public String endDate;
    public String productName;
    public String prechargeAmt; // 提现使用 单位 分
    /**
     * Derived in refreshAmountViews from prechargeAmt minus productPrice, minus productPenaltyAmt
     * for non-virtual products that carry a penalty.
     */
    public String totalAmount; // 提现使用 单位 分
    public String mainChannel;
    public String subChannel;
    public String source;
    /**
     * Stays null until the confirm button is clicked. It is rebuilt on every confirm click and
     * reused by showWithdrawPage for the success event.
     */
    public ZeroBuyReportParams reportParams = null;

    private void initIntent() {
        LogPayChange.logWarn(logTag, "initIntent", false);
        // Reads the extras through SafeIntent rather than reading getIntent() directly.
        SafeIntent ongetIntent = new SafeIntent(getIntent());
        orderId = ongetIntent.getStringExtra("orderId");
        prechargeAmt = ongetIntent.getStringExtra("prechargeAmt");
        productPrice = ongetIntent.getStringExtra("productPrice");
        productPenaltyAmt = ongetIntent.getStringExtra("productPenaltyAmt");
        unSignType = ongetIntent.getStringExtra("unSignType");
        productType = ongetIntent.getStringExtra("productType");
        productName = ongetIntent.getStringExtra("productName");
        endDate = ongetIntent.getStringExtra("endDate");
        bankId = ongetIntent.getStringExtra("bankId");
        activityCode = ongetIntent.getStringExtra("activityCode");
        mainChannel = ongetIntent.getStringExtra("mainChannel");
        subChannel = ongetIntent.getStringExtra("subChannel");
        source = ongetIntent.getStringExtra("source");
        // Only these four extras are required. Penalty, product type, dates, names and channels
        // may be missing, and the code below checks them for emptiness where they matter. On
        // failure it finishes before any view is filled.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(prechargeAmt) || TextUtils.isEmpty(productPrice) || TextUtils.isEmpty(unSignType)) {
            LogPayChange.logWarn(logTag, "initIntent params illegal", false);
            finish();
            return;
        }
        // Both calls write to views assigned in init, so init must have run before initIntent.
        handleDifferenceView();
        refreshAmountViews();
    }

    public final void handleDifferenceView() {
        LogPayChange.logWarn(logTag, "handleDifferenceView unSignType = " + this.unSignType, false);
        // "1" takes the immediate-withdrawal path with the full price breakdown. Every other
        // value, including "0", gets the reservation layout with the formula rows hidden.
        if (TextUtils.equals(unSignType, "1")) {
            this.setTitle(R.string.paychange_zero_drawal);
            refreshPriceDetails();
        } else {
            this.setTitle(R.string.paychagne_subscribe_withdrawal_deposit_title);
            rescindImmediatelyLayout.setVisibility(View.GONE);
            countMethodGroup.setVisibility(View.GONE);
            rescindSubscribeLayout.setVisibility(View.VISIBLE);
            // The end date arrives as yyyy-MM-dd and is shown as yyyy/MM/dd, placed into the
            // format string together with productName. Locale.ENGLISH keeps the formatting
            // independent of the device locale.
            subscribeWarnTips.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.paychange_more_bank_rescind_subscribe_confirm_tips),
                    ZeroUtil.formatDate(endDate, "yyyy-MM-dd", "yyyy/MM/dd"), productName));
        }
    }

    @Override
    public void showWithdrawPage() {
        // Sends the success event with the parameters built on the last confirm click.
        ZeroReport.reportSignZeroBuy(mContext, "balance_zerobuy_withdrawal_success", reportParams);
    }

    public final void refreshPriceDetails() {
        rescindImmediatelyLayout.setVisibility(View.VISIBLE);
        countMethodGroup.setVisibility(View.VISIBLE);
        rescindSubscribeLayout.setVisibility(View.GONE);
        // The formula row reads "= bond total - service price" for virtual services. For goods it
        // reads "= bond total - goods price", with "- penalty" appended when a penalty amount was
        // passed in.
        StringBuilder totalPriceTitle = new StringBuilder();

        totalPriceTitle.append("=").append(mContext.getResources().getString(R.string.paychange_zero_bond_total_tip_no_unit)).append("-");
        StringBuilder productPriceTitle = new StringBuilder();
        // Virtual services never show the penalty row, even if a penalty amount was passed in, and
        // instead get a 16dp bottom margin under the price row.
        if (ZeroUtil.isVirtualService(productType)) {
            totalPriceTitle.append(mContext.getResources().getString(R.string.paychange_member_service_price));
            productPriceTitle.append(mContext.getResources().getString(R.string.paychange_member_service_price)).append(":");
            ((LinearLayout.LayoutParams) vipPriceLayout.getLayoutParams()).bottomMargin = Util.dpToPx(mContext, 16.0F);
        } else {
            productPriceTitle.append(mContext.getResources().getString(R.string.paychange_zero_goods_price)).append(":");
            if (TextUtils.isEmpty(productPenaltyAmt)) {
                totalPriceTitle.append(mContext.getResources().getString(R.string.paychange_zero_goods_price));
            } else {
                // The penalty row is made visible only here. It keeps whatever visibility the
                // layout gives it in every other case.
                penaltyAmtLayout.setVisibility(View.VISIBLE);
                penaltyAmtTitle.setText(mContext.getResources().getString(R.string.paychange_zero_goods_price_penalty) + ":");
                penaltyAmt.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(productPenaltyAmt)));
                totalPriceTitle.append(mContext.getResources().getString(R.string.paychange_zero_goods_price)).append("-").append(mContext.getResources().getString(R.string.paychange_zero_goods_price_penalty));
            }
        }

        method.setText(totalPriceTitle.toString());
        priceTips.setText(productPriceTitle.toString());
    }

    @Override
    public void addPresenters() {
        if (presenter == null) {
            presenter = new ZeroWithDrawPresenterImpl(logTag);
        }
        addPresenter(presenter);
    }

    public final void refreshAmountViews() {
        // Amounts stay as cent strings until display. For example, prechargeAmt 10000,
        // productPrice 6000 and penalty 500 on goods give 10000 - 6000 = 4000, then 4000 - 500 =
        // 3500, which is shown as 35.00 yuan with a yen sign and thousands grouping.
        totalAmount = PaychangeMoneyUtil.getInstance().subtract(prechargeAmt, productPrice, true);
        // This is the same penalty rule refreshPriceDetails uses for the penalty row, so the
        // displayed breakdown and totalAmount agree.
        if (!TextUtils.isEmpty(productPenaltyAmt) && !ZeroUtil.isVirtualService(productType)) {
            totalAmount = PaychangeMoneyUtil.getInstance().subtract(totalAmount, productPenaltyAmt, true);
        }

        // On the immediate path the top figure is the withdrawable net. Otherwise it is the full
        // prepaid amount, because nothing is deducted yet.
        if (TextUtils.equals(unSignType, "1")) {
            precharge.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(totalAmount)));
        } else {
            precharge.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(prechargeAmt)));
        }
        drawablePrecharge.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(totalAmount)));
        bondTotal.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(prechargeAmt)));
        price.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(productPrice)));
    }

    @Override
    public void cancelLoading() {
        cancelProgress();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zero_withdraw;
    }

    @Override
    public void init() {
        rescindImmediatelyLayout = (LinearLayout) findViewById(R.id.layout_rescind_immediately);
        rescindSubscribeLayout = (LinearLayout) findViewById(R.id.layout_rescind_subscribe);
        countMethodGroup = (HwColumnLinearLayout) findViewById(R.id.count_method_group);
        penaltyAmtLayout = (HwColumnLinearLayout) findViewById(R.id.layout_penalty_amt);
        vipPriceLayout = (HwColumnLinearLayout) findViewById(R.id.layout_vip_price);
        subscribeWarnTips = (HwTextView) findViewById(R.id.tv_subscribe_warn_tips);
        precharge = (HwTextView) findViewById(R.id.tv_precharge);
        drawablePrecharge = (HwTextView) findViewById(R.id.tv_drawable_precharge);
        bondTotal = (HwTextView) findViewById(R.id.tv_bond_total);
        price = (HwTextView) findViewById(R.id.tv_price);
        penaltyAmt = (HwTextView) findViewById(R.id.tv_penalty_amt);
        penaltyAmtTitle = (HwTextView) findViewById(R.id.tv_penalty_amt_title);
        confirmButton = (HwButton) findViewById(R.id.btn_confirm);
        // Only the confirm button is registered here, so onClick acts only on btn_confirm.
        confirmButton.setOnClickListener(this);
        method = (HwTextView) findViewById(R.id.tv_method);
        bondTotalTip = (HwTextView) findViewById(R.id.tv_bond_total_tip);
        // The same bond-total label is reused without a unit for the formula text in
        // refreshPriceDetails.
        String bondTip = mContext.getResources().getString(R.string.paychange_zero_bond_total_tip_no_unit);
        bondTotalTip.setText(bondTip + ":");
        priceTips = (HwTextView) findViewById(R.id.tv_price_tips);
    }

    @Override
    public String getPrefixTag() {
        return logTag;
    }

    @Override
    public void onAlertDialogNegativeClick(final int what) {
        super.onAlertDialogNegativeClick(what);
        LogPayChange.logWarn(logTag, "onAlertDialogNegativeClick what = " + what, false);
    }

    @Override
    public void onAlertDialogPositiveClick(final int what) {
        super.onAlertDialogPositiveClick(what);
        LogPayChange.logWarn(logTag, "onAlertDialogPositiveClick what = " + what, false);
        // 9002: withdraw confirm dialog shown from onClick
        if (9002 == what) {
            showPayPassPrompt();
        }
    }

    @Override
    @HAInstrumented
    public void onClick(final View view) {
        // The repeat-click and no-network exits still call clickOnView before returning, so the
        // analytics instrumentation sees every click.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogPayChange.logDebugPair(logTag, "is fast click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            LogPayChange.logWarn(logTag, "No Network", false);
            ToastManager.showToast(mContext, R.string.no_network);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogPayChange.logWarn(logTag, "onClick unSignType = " + unSignType + " isVirtualService = " + ZeroUtil.isVirtualService(productType), false);
        if (view.getId() == R.id.btn_confirm) {
            // There are four cases, from unSignType and the virtual-service check. "0" with a
            // virtual service goes straight to the password prompt. "0" with goods is logged as
            // unsupported and does nothing. "1" opens confirm dialog 9002, with penalty-specific
            // wording for goods that carry a penalty.
            if (TextUtils.equals(unSignType, "0") && ZeroUtil.isVirtualService(productType)) {
                showPayPassPrompt();
            } else if (TextUtils.equals(unSignType, "0") && !ZeroUtil.isVirtualService(productType)) {
                LogPayChange.logWarn(logTag, "function no support", false);
            } else if (TextUtils.equals(unSignType, "1") && ZeroUtil.isVirtualService(productType)) {
                showDialogTip(9002, "",
                        getResources().getString(R.string.paychange_zero_withdrawl_service_tips),
                        getResources().getString(R.string.paychange_confirm_withdraw_btn),
                        getResources().getString(R.string.cancel), false);
            } else if (TextUtils.equals(unSignType, "1")
                    && !ZeroUtil.isVirtualService(productType)) {
                String tips = TextUtils.isEmpty(productPenaltyAmt) ? getResources().getString(R.string.paychange_zero_withdrawl_warning_tips) :
                        getResources().getString(R.string.paychange_zero_withdrawl_penalty_amt_warning_tips);
                showDialogTip(9002, "",
                        tips,
                        getResources().getString(R.string.paychange_confirm_withdraw_btn),
                        getResources().getString(R.string.cancel), false);
            } else {
                LogPayChange.logDebug(logTag, "onClick dismatch", false);
            }
            // This runs after every branch, the unsupported one included. unSignType is carried in
            // the error-code field and bankId in the extra info.
            reportParams = new ZeroBuyReportParams(logTag, activityCode, mainChannel, subChannel, productName, "", "", source, "", productType);
            reportParams.setExtraInfo(bankId);
            reportParams.setErrorCode(unSignType);
            ZeroReport.reportSignZeroBuy(mContext, "balance_zerobuy_withdrawal", reportParams);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled before the views are filled, so the screen is covered from the start.
        SecureKeyboardUtil.enableSecureKeyboard(this);
        LogPayChange.logWarn(logTag, "onCreate", false);
        initIntent();
    }

    @Override
    public void onPayPassVerifyFail(final String payPassSign, final VerifyPwdOrQuizResponse mPayPassResponse) {
        LogPayChange.logWarn(logTag, "onPayPassVerifyFail", false);
    }

    @Override
    public void onPayPassVerifySuccess(String payPasswd, int verifyType) {
        LogPayChange.logWarn(logTag, "onPayPassVerifySuccess unSignType = " + unSignType, false);
        if (TextUtils.equals(unSignType, "0")) {
            // The numeric verify type is mapped to the presenter's fingerprint type string. The
            // reservation path sends the full prepaid amount, because no price or penalty is
            // deducted here.
            String fingerType = PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(verifyType);
            presenter.queryWithdrawResult(fingerType, payPasswd, orderId, prechargeAmt);
        } else {
            if (!TextUtils.isEmpty(productPenaltyAmt) && !ZeroUtil.isVirtualService(productType)) {
                // With the example amounts this gives 10000 - 3500 = 6500, the price plus penalty
                // that is being deducted. The result depends only on prechargeAmt and totalAmount,
                // so a repeated success callback yields the same value.
                productPrice = PaychangeMoneyUtil.getInstance().subtract(prechargeAmt, totalAmount, true);
            }
            presenter.submitWithdraw(PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(verifyType),
                    payPasswd, orderId, productPrice, totalAmount);
        }
    }

    @Override
    public void showErrorCode(int resId) {
        // The resource id is shown as the text of the progress indicator.
        showProgress(mContext.getResources().getString(resId));
    }

    @Override
    public String getBankId6() {
        // Returns the bank id read from the intent, which may be null because it is not one of the
        // required extras.
        return bankId;
    }
}
