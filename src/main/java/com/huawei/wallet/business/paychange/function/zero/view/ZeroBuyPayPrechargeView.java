/*
 * Renders the pay-precharge step of a zero-cost purchase and chooses between two paths, signing
 * the agreement or topping up the balance first. showPrecharge is the entry point: it stores the
 * precharge amount and the balance, fills in the amounts and tips, starts the countdown, then
 * picks the path through showSignView. The next button, the agreement checkbox and the countdown
 * all feed updatePayButton, which enables the button only when all three allow it. onClick then
 * either starts face authentication or asks the presenter for bank card info so the user can
 * recharge.
 */
package com.huawei.wallet.business.paychange.function.zero.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.CountDownTimerFinishCallBack;
import com.huawei.wallet.business.paychange.base.util.CountDownTimerUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.create.ui.LicenseAgreeActivity;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.account.rebind.ui.FaceDetectActivity;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.zero.model.OrderVmallProductInfo;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroBuyReportParams;
import com.huawei.wallet.business.paychange.function.zero.presenter.impl.ZeroProductSettingPresenterImpl;
import com.huawei.wallet.business.paychange.function.zero.presenter.impl.ZeroTransitPresenterImpl;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroReport;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.List;
import java.util.Locale;

/**
 * Shares mutable state across its methods: balance, prechargeAmount, rechargeAmount, the countdown
 * flag and rechargePending. Because of this, the order in which showPrecharge runs its steps
 * matters.
 */
public class ZeroBuyPayPrechargeView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "ZeroBuyPayPrechargeView";

    private CountDownTimerUtils countDownTimer;
    private Context mContext;
    private ZeroTransitPresenterImpl mPresenter;
    private CommonBaseActivity mActivity;

    private HwTextView periodText;
    private HwTextView lockUpText;
    private HwTextView penaltyAmtText;

    private HwTextView prechargeAmountText;
    private HwTextView productNameTitle;
    private HwTextView productName;
    private HwTextView priceTitle;
    private HwTextView priceText;
    private HwTextView balanceText;
    private HwTextView needRechargeText;
    private HwTextView signTipsText;

    private HwColumnLinearLayout periodLayout;
    private LinearLayout lockUpLayout;
    private LinearLayout penaltyAmtLayout;
    private LinearLayout protocolLayout;
    private View periodLine;
    private View lockUpLine;
    private View penaltyAmtLine;

    private HwTextView withdrawWarnText;
    private HwTextView balanceEnoughTipsText;
    private HwTextView safeTipsText;

    private CheckBox checkBox;
    private HwTextView checkBoxText;
    private HwButton nextButton;

    /**
     * Balance in yuan, read from SharedPreferences and decrypted. It is turned into cents with
     * yuanToCentsString before any comparison or subtraction.
     */
    private String balance;
    /**
     * Precharge amount in cents. It is always shown through centsToYuan and compared against the
     * balance after that balance has been converted to cents.
     */
    private String prechargeAmount;
    private HwTextView countdownText;
    /**
     * Shortfall in cents, set only on the insufficient-balance path of showSignView. onClick
     * passes it to queryBankCardInfo.
     */
    private String rechargeAmount;

    /**
     * Starts true so the button can be enabled before any timer exists. Only the timer's onFinish
     * sets it to false.
     */
    private boolean isCountDownRunning = true;
    private String tagPrefix = "";
    private ZeroBuyReportParams reportParams;
    /**
     * Set when the view shows the recharge path. The next time showSignView finds the balance
     * sufficient, it reports the recharge success event once and clears this flag.
     */
    private boolean rechargePending = false;
    private String userAccount;
    /**
     * Must be set through setZeroProductPresenter before showPrecharge runs for a non-virtual
     * product. updateProductInfo calls it without a null check.
     */
    private ZeroProductSettingPresenterImpl productSettingPresenter;

    public ZeroBuyPayPrechargeView(Context context, CommonBaseActivity activity, ZeroTransitPresenterImpl presenter,
        ZeroBuyReportParams params, String account) {
        super(context);
        mContext = context;
        mPresenter = presenter;
        mActivity = activity;
        reportParams = params;
        userAccount = account;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_zero_buy_pay_precharge, this, true);
        countdownText = findViewById(R.id.tv_countdown);

        periodLine = findViewById(R.id.tv_paychange_period_line);
        lockUpLine = findViewById(R.id.tv_paychange_lock_up_line);
        penaltyAmtLine = findViewById(R.id.tv_paychange_penalty_amt_line);

        periodLayout = findViewById(R.id.layout_paychange_period);
        penaltyAmtLayout = findViewById(R.id.layout_paychange_penalty_amt);
        lockUpLayout = findViewById(R.id.layout_paychange_lock_up);

        periodText = findViewById(R.id.tv_paychange_period);
        lockUpText = findViewById(R.id.tv_paychange_lock_up);
        penaltyAmtText = findViewById(R.id.tv_paychange_penalty_amt);

        prechargeAmountText = findViewById(R.id.tv_precharge);
        productNameTitle = findViewById(R.id.tv_product_name_title);
        productName = findViewById(R.id.tv_product_name);
        priceTitle = findViewById(R.id.tv_price_title);
        priceText = findViewById(R.id.tv_price);
        balanceText = findViewById(R.id.tv_paychange_balance);
        needRechargeText = findViewById(R.id.tv_need_recharge);

        withdrawWarnText = findViewById(R.id.tv_withdraw_warn_tips);
        balanceEnoughTipsText = findViewById(R.id.tv_balance_enough_tips);
        signTipsText = findViewById(R.id.tv_sign_tips);

        protocolLayout = findViewById(R.id.layout_protocol);
        checkBox = findViewById(R.id.check_box);
        checkBoxText = findViewById(R.id.check_box_txt);
        nextButton = findViewById(R.id.btn_next);

        safeTipsText = findViewById(R.id.tv_safe_tips);

        initProtocolText();
        initListeners();
    }

    public void setZeroProductPresenter(ZeroProductSettingPresenterImpl presenter) {
        productSettingPresenter = presenter;
    }

    public String getStepTAG() {
        // tagPrefix is never changed here, so every log tag reads "|ZeroBuyPayPrechargeView".
        return tagPrefix + "|" + TAG;
    }

    private void updatePayButton() {
        LogPayChange.logWarn(getStepTAG(), "setPayBtnEnable isCountDownTimerIng = " + isCountDownRunning, false);
        // The pay button needs three things at once: the agreement is ticked, the balance in cents
        // is at least the precharge amount, and the countdown has not expired. The checkbox
        // listener, the timer's onFinish and showSignView all call back here.
        if (checkBox.isChecked() && checkBalanceEnough() >= 0 && isCountDownRunning) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    private void showCountdownView(long bizTimeLeft, long initTime) {
        LogPayChange.logWarn(getStepTAG(), "showCountdownView", false);
        // Subtracts the time already spent since initTime from the remaining business time. For
        // example, 600000 ms left with initTime 5000 ms ago gives 595000 ms.
        long needBizTimeLeft = bizTimeLeft - (System.currentTimeMillis() - initTime);
        // Cancels any earlier timer first. Otherwise a repeated showPrecharge would leave two
        // timers writing to countdownText and firing onFinish.
        closeCountDownTimer();
        countDownTimer = new CountDownTimerUtils(mContext, countdownText, needBizTimeLeft, 1000,
            "2", new CountDownTimerFinishCallBack() {

                @Override
                public void onFinish() {
                    countdownText.setText(R.string.paychange_zero_bond_stauts_canceled);
                    // Once this is false, updatePayButton keeps the button disabled for the rest
                    // of this view's life, since nothing sets the flag back to true.
                    isCountDownRunning = false;
                    updatePayButton();
                }
            });
        countDownTimer.start();
    }

    private void initProtocolText() {
        checkBoxText.setText(R.string.paychange_activity_award_open_account_agree);
        // Builds the agreement name from a localized pattern and the bank name for userAccount.
        // Locale.ENGLISH keeps the formatting of the inserted value the same on every device
        // locale.
        String protocolName = String.format(Locale.ENGLISH,
            mContext.getResources().getString(R.string.paychange_zero_agree_v1),
            AccountManageUtil.getBankName(mContext, userAccount));
        String protocolTitle = mContext.getString(R.string.paychange_activity_award_open_account_agree, protocolName);
        checkBoxText.setText(protocolTitle);
        // The trimmed display text and protocolName are passed to bindClickableText, which makes
        // the protocol part of the text tappable through the callback below.
        String content = checkBoxText.getText().toString().trim();
        mPresenter.bindClickableText(checkBoxText, new ClickCallBackListener() {
            @Override
            public void performOneProtocolClick(String url) {
                LogPayChange.logWarn(getStepTAG(), "performOneProtocolClick", false);
                SafeIntent toRealNameIntent = new SafeIntent(new Intent());
                toRealNameIntent.setClass(mActivity, LicenseAgreeActivity.class);
                toRealNameIntent.setAction("action.license.zerobuy");
                Bundle bundle = new Bundle();
                bundle.putString("titleBundleKey",
                    mContext.getResources().getString(R.string.paychange_zero_agree_title));
                // Without an attached view there is no bankId to send, so the click is dropped and
                // LicenseAgreeActivity is never opened.
                if (mPresenter.getView() == null) {
                    LogPayChange.logWarn(getStepTAG(), "performOneProtocolClick bankId is empty", false);
                    return;
                } else {
                    bundle.putString("bankId", mPresenter.getView().getBankId6());
                }
                toRealNameIntent.putExtras(bundle);
                SafeStartActivityUtil.startActivityPlain(mActivity, toRealNameIntent);
            }

            // The second and third protocol callbacks only log; the text binds just one agreement
            // here.
            @Override
            public void performTwoProtocolClick(String url) {
                LogPayChange.logWarn(getStepTAG(), "performTwoProtocolClick", false);
            }

            @Override
            public void performThreeProtocolClick(String url) {
                LogPayChange.logWarn(getStepTAG(), "performThreeProtocolClick", false);
            }
        }, content, protocolName);
    }

    private void updateProductInfo(String type, String productId) {
        // Virtual services hide the period row and the sign tip and use member-service titles.
        // Physical goods show them and also request product settings; that request is the only
        // place productSettingPresenter is used.
        if (ZeroUtil.isVirtualService(type)) {
            productNameTitle.setText(mContext.getResources().getString(R.string.paychange_member_service_type));
            periodLine.setVisibility(View.GONE);
            periodLayout.setVisibility(View.GONE);
            priceTitle.setText(mContext.getResources().getString(R.string.paychange_member_service_price));
            signTipsText.setVisibility(View.GONE);
        } else {
            productNameTitle.setText(mContext.getResources().getString(R.string.paychange_zero_product_name));
            periodLine.setVisibility(View.VISIBLE);
            periodLayout.setVisibility(View.VISIBLE);
            priceTitle.setText(mContext.getResources().getString(R.string.paychange_zero_goods_price));
            signTipsText.setVisibility(View.VISIBLE);
            productSettingPresenter.queryProductSetInfo(mContext, productId);
        }
    }

    /**
     * Each row is revealed only when its field is non-empty. A lock-up value that is not an
     * integer falls back to 0 for the plural text, and the penalty is trimmed and converted from
     * cents to yuan before display.
     */
    public void showLockAndPenalty(OrderVmallProductInfo prechargeOrderDetailRsp) {
        if (prechargeOrderDetailRsp == null) {
            return;
        }
        if (!TextUtils.isEmpty(prechargeOrderDetailRsp.getLockUp())) {
            lockUpLine.setVisibility(View.VISIBLE);
            lockUpLayout.setVisibility(View.VISIBLE);
            int unit;
            try {
                unit = Integer.parseInt(prechargeOrderDetailRsp.getLockUp());
            } catch (NumberFormatException e) {
                unit = 0;
                LogPayChange.logWarn(getStepTAG(), "handleLockView get lockUp  numberException", false);
            }
            lockUpText.setText(mContext.getResources().getQuantityString(R.plurals.paychange_day_unit, unit, unit));
        }
        if (!TextUtils.isEmpty(prechargeOrderDetailRsp.getPenaltyAmt())) {
            penaltyAmtLine.setVisibility(View.VISIBLE);
            penaltyAmtLayout.setVisibility(View.VISIBLE);
            penaltyAmtText.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(
                PaychangeMoneyUtil.getInstance().centsToYuan(prechargeOrderDetailRsp.getPenaltyAmt().trim())));
        }
    }

    private void initListeners() {
        LogPayChange.logWarn(getStepTAG(), "initListener", false);
        nextButton.setOnClickListener(ZeroBuyPayPrechargeView.this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogPayChange.logWarn(getStepTAG(), "onCheckedChanged", false);
                updatePayButton();
                ViewClickInstrumentation.clickOnView(buttonView);
            }
        });
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A fast repeat click on the same id is swallowed. The analytics instrumentation still
        // runs on this path, as it does on every exit path of this method.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogPayChange.logDebugPair(TAG, "is fast click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.btn_next) {
            // Checks the balance again here instead of trusting the button label, so the action
            // always matches the current balance.
            if (checkBalanceEnough() >= 0) {
                // 人脸识别页面已在栈中时不再重复打开
                List<Activity> activities = WalletActivityManager.getActivities();
                if (!Util.isListEmpty(activities)) {
                    for (Activity activity : activities) {
                        if (activity instanceof FaceDetectActivity) {
                            LogPayChange.logDebug(getStepTAG(), "is already is stack just return", false);
                            ViewClickInstrumentation.clickOnView(view);
                            return;
                        }
                    }
                }
                // Looks only for a FaceDetectActivity already on the stack; the value 15001 is
                // passed to the presenter unchanged.
                mPresenter.startFaceAuth(mActivity, 15001);
            } else {
                // On the insufficient path, balance (yuan) and rechargeAmount (cents) go to the
                // presenter. The report parameters are also stored on the shared ZeroReport
                // instance.
                mPresenter.queryBankCardInfo(balance, rechargeAmount);
                ZeroReport.reportSignZeroBuy(mContext, "balance_zeropbuy_rechange_click", reportParams);
                ZeroReport.getInstance().setReportParams(reportParams);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void showPrecharge(PrechargeOrder order, String account) {
        if (order == null) {
            LogPayChange.logDebug(getStepTAG(), "showPayPreCharge null", false);
            return;
        }
        // prechargeAmount and balance must both be set before showSignView. checkBalanceEnough
        // reads both, and rechargeAmount is derived from them.
        prechargeAmount = order.getPrechargeAmt();
        prechargeAmountText.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(
            PaychangeMoneyUtil.getInstance().centsToYuan(prechargeAmount)));
        productName.setText(order.getProductName());
        priceText.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(
            PaychangeMoneyUtil.getInstance().centsToYuan(order.getProductPrice())));

        periodText.setText(mContext.getResources().getQuantityString(R.plurals.paychange_zero_period,
            order.getLockPeriod(), order.getLockPeriod()));
        // Falls back to "0.00" when no balance is stored for this account. The stored value is
        // decrypted before it is used.
        balance = CommonAegisAESManager.getInstance()
            .decryptAegisPersistentString(MutilPayChangeSPUtil.getInstance(mContext)
                .getString(account, "payChange_balance_sp", "0.00"));
        balanceText.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(balance));

        Object[] formatArgs = new Object[1];
        formatArgs[0] = AccountManageUtil.getBankName(mContext, account);
        safeTipsText.setText(String.format(Locale.ENGLISH,
            mActivity.getResources().getString(R.string.paychange_zero_server_provider_tips), formatArgs));
        // The three tips are numbered 1, 2 and 3 through the shared paychange_seq pattern. Tip 3
        // is later hidden for virtual services.
        withdrawWarnText.setText(String.format(Locale.ENGLISH,
            mContext.getResources().getString(R.string.paychange_seq), 1,
            mContext.getResources().getString(R.string.paychange_bank_account_zero_sign_balance_tips)));
        balanceEnoughTipsText.setText(String.format(Locale.ENGLISH,
            mContext.getResources().getString(R.string.paychange_seq), 2,
            mContext.getResources().getString(R.string.paychange_zero_withdraw_warin_tips)));
        signTipsText.setText(String.format(Locale.ENGLISH,
            mContext.getResources().getString(R.string.paychange_seq), 3,
            mContext.getResources().getString(R.string.paychange_zero_sign_warn_tips)));
        // The countdown starts before showSignView, so updatePayButton sees the running flag.
        // updateProductInfo runs last and may start an asynchronous product query.
        showCountdownView(order.getTimeStamp(), order.getInitDate());
        showSignView();
        updateProductInfo(order.getProductType(), order.getProductId());
    }

    private void showSignView() {
        // On the sufficient path, the button label becomes the sign action, the agreement layout
        // is shown, the amount to recharge reads ¥0.00, and the button state depends on
        // updatePayButton.
        boolean isEnough = checkBalanceEnough() >= 0;
        LogPayChange.logWarn(getStepTAG(), "showSignViewByBalanceIsEnough isEnough = " + isEnough, false);
        if (isEnough) {
            nextButton.setText(R.string.paychange_zero_sign_confirm);
            updatePayButton();
            protocolLayout.setVisibility(View.VISIBLE);
            needRechargeText.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign("0.00"));

            ZeroReport.reportSignZeroBuy(mContext, "balance_zeropbuy_sign_arrive", reportParams);

            if (rechargePending) {
                ZeroReport.reportSignZeroBuy(mContext, "balance_zeropbuy_rechange_success", reportParams);
                rechargePending = false;
            }
        } else {
            // On the insufficient path, the button is enabled no matter what the checkbox or the
            // countdown say, and the agreement layout is hidden.
            rechargePending = true;
            nextButton.setText(R.string.paychange_zero_balance_recharge_now);
            nextButton.setEnabled(true);
            protocolLayout.setVisibility(View.GONE);
            // Subtracts the balance, converted to cents, from the precharge amount in cents. For
            // example, a precharge of 2000 and a balance of "12.50" (1250 cents) give a shortfall
            // of 750 cents, shown as ¥7.50.
            rechargeAmount = PaychangeMoneyUtil.getInstance()
                .subtract(prechargeAmount, PaychangeMoneyUtil.getInstance().yuanToCentsString(balance),
                    true);
            needRechargeText.setText(PaychangeMoneyUtil.getInstance()
                .formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(rechargeAmount)));
            ZeroReport.reportSignZeroBuy(mContext, "balance_zeropbuy_rechange_arrive", reportParams);
        }
    }

    /**
     * 比较余额查询的余额和预定的预充值金额
     */
    private int checkBalanceEnough() {
        String userBalance = PaychangeMoneyUtil.getInstance().yuanToCentsString(balance);
        // The balance is converted to cents first so that both arguments share a unit. Callers
        // treat any result of 0 or more as enough.
        int isEnough = PaychangeMoneyUtil.getInstance().compareAmounts(userBalance, prechargeAmount);
        LogPayChange.logWarn(getStepTAG(), "checkPayChangeBalanceIsEnough isEnough = " + isEnough, false);
        return isEnough;
    }

    /**
     * Public so the host can stop the timer, for example when leaving the screen. Setting the
     * field to null lets a later showCountdownView start cleanly.
     */
    public void closeCountDownTimer() {
        LogPayChange.logWarn(getStepTAG(), "closeCountDownTimer flag = " + (countDownTimer != null), false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
