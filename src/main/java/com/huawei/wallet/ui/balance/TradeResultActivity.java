/*
 * Shows the outcome of a balance recharge, a balance withdrawal or a general payment, and reports
 * it before leaving. onCreate checks the init params and the show_flag extra, callPayInterface
 * builds the views, and startPayAfterVerify fills each row from the ReportEntity, where a return
 * code of "0" means success. Leaving through the complete button or Back runs submitResult. That
 * method reports the event through reportResult, then either calls exitPay at once or also sends
 * the no-password request. In that second case a MultiCondition waits for the report callback and
 * the no-password reply, which arrives as a handler message, before showNoPassSetResult exits or
 * shows an error.
 */
package com.huawei.wallet.ui.balance;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.bi.PayAnalytics;
import com.huawei.pay.logic.common.ConsumerInfoManager;
import com.huawei.pay.model.PayResult;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetNoPwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.recharge.UtilPayResult;
import com.huawei.pay.ui.util.PopupWindowHelper;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.pay.util.common.StringUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

/**
 * Everything shown comes from mInitParams and its ReportEntity; show_flag picks between the
 * recharge, deposit and general wording of the same screen.
 */
public class TradeResultActivity extends BasePayActivity implements View.OnClickListener {

    private static final String TAG = TradeResultActivity.class.getSimpleName();

    public static final int TRADE_SUCCESS = 2;

    public static final int TRADE_FAIL = 3;

    public static final String MECHART_NAM = "mechant";

    public static final String BANK_ENTITY = "bankPayEntity";

    public static final String ORDER_ID = "orderID";

    public static final String PRODUCT_NAME = "productName";

    public static final String AMOUNT = "amount";

    public static final String TRADE_TIME = "tradeTime";

    private TextView amountText;

    private TextView bankText;

    private TextView orderIdText;

    private TextView dateText;

    private TextView depositDateText;

    private LinearLayout depositDateLayout;

    private TextView resultText;

    private TextView expectArrivalTitleText;

    private TextView productNameText;

    private TextView merchantNameText;

    private TextView dealTypeText;

    private LinearLayout merchantNameLayout;

    private LinearLayout productNameLayout;

    /**
     * Set once in onCreate from mInitParams; every fill method and result builder reads its return
     * code, so it must be non-null before callPayInterface runs.
     */
    ReportEntity reportEntity;

    /**
     * Holds "balance_recharge", "balance_deposit", or anything else including null, which selects
     * the general payment wording.
     */
    private String showFlag;

    private TextView bankCardText;

    private TextView failedReasonText;

    /**
     * Result handed to exitPay. submitResult builds it directly on the plain path; on the
     * no-password path the report callbacks build it, and it stays as it was if appPid is null.
     */
    PayResult payResult;

    private LinearLayout rootView;

    private PopupWindow popupWindow;

    private RelativeLayout noPassLayout;

    private TextView noPassText;

    private CheckBox noPassCheckBox;

    private View noPassTipLayout;

    /**
     * Latched to true by submitResult once the no-password option is visible and checked; nothing
     * here resets it, so later report callbacks keep notifying the condition.
     */
    boolean needNoPassSet = false;

    /**
     * The static handler class keeps only a weak reference to this activity, and onDestroy clears
     * its queue.
     */
    private Handler handler = new TradeReslutHandler(this);

    /**
     * Replaced on each submitResult call; the handler cases and report callbacks notify whichever
     * instance is current at that moment.
     */
    private MultiCondition condition;

    /**
     * Reply from the no-password request, stored on both the success and failure messages;
     * showNoPassSetResult inspects its return code.
     */
    ConsumerInfoResponse consumerInfoResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the report entity there is nothing to show, so the screen closes immediately.
        if (mInitParams == null || mInitParams.getReportEntity() == null) {
            LogC.i(TAG, "on create, data check error.", false);
            finish();
            return;
        }
        reportEntity = mInitParams.getReportEntity();
        // A missing extra leaves showFlag null, which matches neither balance flag and falls into
        // the general branches.
        showFlag = new SafeIntent(getIntent()).getStringExtra("show_flag");
        // Both balance flows later dereference the bank entity, for the card row and the pay type
        // text, so it is required up front; the general flow may lack it.
        if (setErrorMessageForReturnCode(showFlag) && reportEntity.getBankPayEntity() == null) {
            LogC.i(TAG, "balance trade, bank entity must be not null.", false);
            finish();
            return;
        }
        // The views must exist before startPayAfterVerify writes into them.
        callPayInterface();
        startPayAfterVerify();
    }

    private boolean setErrorMessageForReturnCode(String showFlag2) {
        // True only for the two balance flags; null gives false.
        return "balance_recharge".equals(showFlag2) || "balance_deposit".equals(showFlag2);
    }

    /**
     * 初始化界面
     */
    private void callPayInterface() {
        setContentView(R.layout.huawei_trade_result);
        if ("balance_recharge".equals(showFlag)) {
            showHead(R.string.huaweipay_balance_recharge);
        }
        else if ("balance_deposit".equals(showFlag)) {
            showHead(R.string.huaweipay_balance_deposit);
        }
        else {
            LogC.i(TAG, "TradeResultActivity: initView else",false);
        }
        resultText = findViewById(R.id.result_text);
        amountText = findViewById(R.id.result_amount);
        bankText = findViewById(R.id.result_bank);
        orderIdText = findViewById(R.id.result_order_id);
        dateText = findViewById(R.id.result_date);
        depositDateLayout = findViewById(R.id.ll_deposit_result_date);
        depositDateText = findViewById(R.id.deposit_result_date);
        expectArrivalTitleText = findViewById(R.id.tv_expect_arrival_title);
        productNameText = findViewById(R.id.b_product_fullname);
        merchantNameText = findViewById(R.id.b_mername);
        dealTypeText = findViewById(R.id.tv_deal_type);
        merchantNameLayout = findViewById(R.id.ll_b_mername);
        productNameLayout = findViewById(R.id.ll_product_name);
        bankCardText = findViewById(R.id.tv_orderId);
        failedReasonText = findViewById(R.id.failed_reason);
        findViewById(R.id.complete).setOnClickListener(this);
        noPassLayout = findViewById(R.id.open_pay_by_no_pass_layout);
        noPassText = findViewById(R.id.open_pay_by_no_pass_text);
        //设置小额免密支付额度
        String limitNoPassStr =
                getResources().getInteger(R.integer.pay_no_pass_limit_default) / 100
                        + "";
        noPassText.setText(getResources().getString(R.string.huaweipay_open_pay_no_pass_tip,
                limitNoPassStr));
        noPassTipLayout = findViewById(R.id.no_pass_tip_layout);
        //下次默认是否小额免密支付
        noPassCheckBox = findViewById(R.id.open_pay_by_no_pass_checkbox);
        // Each toggle is stored at once as the default for next time, separately from whether
        // submitResult later applies the setting.
        noPassCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserCenterPreferences.getInstance(mContext).putBoolean(
                        "pay_no_pass_check_default", isChecked);
            }

        });
        rootView = findViewById(R.id.trade_result_rootview);
        // Layouts that support orientation get page offsets and button margins;
        // onConfigurationChanged repeats this after a configuration change.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, rootView, true);
            UIUtil.resetButtonMargin(this,
                    (ViewGroup) findViewById(R.id.banlance_result_complete_layout));
        }
    }

    /**
     * 填充交易结果各项显示内容
     */
    private void startPayAfterVerify() {
        fillPayRequestParams();
        setFailedReason();
        setDealTypeText();
        // setPayTypeText may write the pay type and bank entity into mInitParams, and submitResult
        // later reports those same params.
        setPayTypeText();
        showSetPayPassDialog();
        setCompleteButtonText();
        registerRechargeListenerAndVerify();
    }

    /**
     * 交易是否成功
     *
     * @return
     */
    private boolean updateFingerAndVerifyPayPass() {
        // Success means the return code is exactly "0"; a null code counts as failure.
        if ("0".equals(reportEntity.getReturnCode())) {
            return true;
        }
        return false;
    }

    /**
     * 支付请求是否已经提交
     *
     * @return
     */
    private boolean isRequestCommitted() {
        // These two client codes get neutral text on screen and the result code "30002" in
        // submitResult and onPayReportSuccess.
        if ("client10008".equals(reportEntity.getReturnCode())
                || "client10005".equals(reportEntity.getReturnCode())) {
            return true;
        }
        return false;
    }

    /**
     * 显示交易结果文字
     */
    private void fillPayRequestParams() {
        // Each balance flow has its own success and failure wording; only the general flow
        // separates the committed state, shown in black rather than in the failure color.
        if ("balance_recharge".equals(showFlag)) {
            if (updateFingerAndVerifyPayPass()) {
                resultText.setText(getString(R.string.huaweipay_recharge_success));
            }
            else {
                resultText.setTextColor(getResources().getColor(R.color.bill_fail_color));
                resultText.setText(getString(R.string.huaweipay_recharge_fail_remind));
            }
        }
        else if ("balance_deposit".equals(showFlag)) {
            if (updateFingerAndVerifyPayPass()) {
                resultText.setText(getString(R.string.bill_withdrawals_started));
            }
            else {
                resultText.setTextColor(getResources().getColor(R.color.bill_fail_color));
                resultText.setText(getString(R.string.huaweipay_deposit_fail_remind));
            }
        }
        else if (updateFingerAndVerifyPayPass()) {
            // 支付成功
            resultText.setText(getString(R.string.huaweipay_recharge_success));
        }
        else if (isRequestCommitted()) {
            resultText.setText(getResources().getString(R.string.hwpay_request_has_commit));
            resultText.setTextColor(getResources().getColor(R.color.huaweipay_black_a_ff));
        }
        else {
            resultText.setTextColor(getResources().getColor(R.color.bill_fail_color));
            resultText.setText(getString(R.string.huaweipay_recharge_fail_remind));
        }
    }

    /**
     * 显示交易金额、商品名称及订单等信息
     */
    private void registerRechargeListenerAndVerify() {
        // The amount string is parsed as a Float; for example, "12.5" is formatted by MoneyUtils
        // and placed after the unit prefix. A non-numeric value is only logged, and the amount
        // view keeps its layout text.
        if (reportEntity != null && reportEntity.getAmount() != null) {
            try {
                amountText.setText(getResources().getString(R.string.huaweipay_unit)
                        + MoneyUtils.formatAmount(Float.valueOf(reportEntity.getAmount())));
            } catch (NumberFormatException nbe) {
                LogC.e(TAG,
                        "TradeResultActivity:: setOtherViews NumberFormatException", false);
            }
        }
        productNameText.setText(mInitParams.getPayParamsProductName());
        // For withdrawals the product and merchant rows and their dividers are hidden. The
        // order-id row is relabelled to show the bank name and the last four card digits, while
        // setPayTypeText puts the order id into the bank row.
        if ("balance_deposit".equals(showFlag)) {
            depositDateText.setText(reportEntity.getTradeTime());
            productNameLayout.setVisibility(View.GONE);
            findViewById(R.id.vLine1).setVisibility(View.GONE);
            merchantNameLayout.setVisibility(View.GONE);
            findViewById(R.id.vLine2).setVisibility(View.GONE);
            bankCardText.setText(R.string.hwpay_bank_card_text_with_format);
            orderIdText.setText(getString(R.string.hwpay_debit_card_paytype,
                    reportEntity.getBankPayEntity().getBankName(),
                    StringUtil.getEndFourNum(reportEntity.getBankPayEntity().getCreditCardNumber())));
            // A failed withdrawal also hides the expected-arrival row.
            if (!updateFingerAndVerifyPayPass()) {
                findViewById(R.id.ll_expected_arrival).setVisibility(View.GONE);
            }
        }
        else {
            // Recharge and general payments keep the merchant and product rows but hide the
            // deposit date row.
            merchantNameText.setText(mInitParams.getUserName());
            expectArrivalTitleText.setText(getString(R.string.huaweipay_recharge_time_with_quotation_marks));
            depositDateLayout.setVisibility(View.GONE);
            if (reportEntity != null) {
                orderIdText.setText(reportEntity.orderId);
            }
        }

    }

    /**
     * 显示交易时间
     */
    private void showSetPayPassDialog() {
        String tradeDate = null;
        if ("balance_deposit".equals(showFlag)) {
            // For withdrawals the date row shows an arrival time derived from the trade time and
            // wrapped in the "before" template.
            tradeDate = TimeUtil.getToAccountTime(reportEntity.getTradeTime(), true);
            tradeDate = getString(R.string.huaweipay_before,
                    TimeUtil.getFormatRigthTime(tradeDate, this));
        }
        else {
            tradeDate = reportEntity.getTradeTime();
            // An empty or null trade time is shown as it is rather than formatted.
            if (!TextUtils.isEmpty(tradeDate)) {
                tradeDate = TimeUtil.getFormatRigthTime(tradeDate, this);
            }
        }
        dateText.setText(tradeDate);
    }

    private void setDealTypeText() {
        if ("balance_deposit".equals(showFlag)) {
            dealTypeText.setText(R.string.huaweipay_pay_order_number);
        }
        else {
            dealTypeText.setText(R.string.hwpay_recharge_type);
        }
    }

    private void setFailedReason() {
        // The failure reason is the entity's error message, shown only when the code is not "0".
        if (updateFingerAndVerifyPayPass()) {
            failedReasonText.setVisibility(View.GONE);
        }
        else {
            failedReasonText.setVisibility(View.VISIBLE);
            failedReasonText.setText(reportEntity.getErrMsg());
        }
    }

    private void setPayTypeText() {
        // Starts empty, so a parse failure in the general branch leaves the bank row blank.
        String bankName = "";
        if ("balance_recharge".equals(showFlag)) {
            bankName = getString(R.string.hwpay_debit_card_paytype,
                    reportEntity.getBankPayEntity().getBankName(),
                    StringUtil.getEndFourNum(reportEntity.getBankPayEntity().getCreditCardNumber()));
        }
        else if ("balance_deposit".equals(showFlag)) {
            // Withdrawals put the order id here because the order-id row carries the card instead.
            bankName = reportEntity.orderId;
        }
        else {
            try {
                // The pay type and bank entity from the report overwrite mInitParams, so
                // getPayTypeDisc builds its text from the report's values. A non-numeric pay type
                // throws before getPayTypeDisc runs.
                if (reportEntity != null && !TextUtils.isEmpty(reportEntity.getPayType())) {
                    String payType = reportEntity.getPayType();
                    if (!TextUtils.isEmpty(payType)) {
                        mInitParams.setPayType((Integer.parseInt(payType)));
                    }
                }
                if (reportEntity != null && reportEntity.getBankPayEntity() != null) {
                    mInitParams.setBankPayEntity(reportEntity.getBankPayEntity());
                }
                bankName = UtilPayResult.getPayTypeDisc(mInitParams);
            } catch (NumberFormatException nfe) {
                LogC.i(TAG, "TradeResultActivity setPayTypeText parseInt exception", false);
            }
        }
        bankText.setText(bankName);
    }

    private void setCompleteButtonText() {
        // Success shows the finish label and anything else the return label; either way the button
        // leads to submitResult.
        String complete = updateFingerAndVerifyPayPass() ?
                getString(R.string.hwpay_input_pwd_finish) : getString(R.string.huaweipay_check_return);
        ((TextView) findViewById(R.id.complete)).setText(complete);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Dismissed before the layout is adjusted, so the popup anchored to noPassTipLayout is not
        // left at a position worked out for the old configuration.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onConfigurationChanged(newConfig);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, rootView, true);
            UIUtil.resetButtonMargin(this,
                    (ViewGroup) findViewById(R.id.banlance_result_complete_layout));
        }
    }

    @Override
    public void onClick(View v) {
        // The tip cases build a popup using the same truncated limit as callPayInterface and keep
        // it so that onConfigurationChanged can dismiss it.
        switch (v.getId()) {
            case R.id.complete:
                submitResult();
                break;
            case R.id.no_pass_tip_layout:
            case R.id.open_pay_by_no_pass_text:
                PopupWindowHelper popupWindowHelper = new PopupWindowHelper();
                String limit =
                        getResources().getInteger(R.integer.pay_no_pass_limit_default) / 100
                                + "";
                popupWindow = popupWindowHelper.showNoPassTips(noPassTipLayout, limit, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAlertDialogKeyBack(int positionId) {
        super.onAlertDialogKeyBack(positionId);
        // 2103 is the dialog id passed in showNoPassSetResult, so backing out of the no-password
        // error dialog still exits with the payment result.
        if (2103 == positionId) {
            exitPay(payResult, mInitParams);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int positionId) {
        super.onAlertDialogPositiveClick(positionId);
        // Confirming the same 2103 error dialog exits the same way.
        if (2103 == positionId) {
            exitPay(payResult, mInitParams);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through submitResult, so leaving with Back reports the
        // result instead of only finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            submitResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 上报交易结果，需要时开通小额免密，然后退出
     */
    private void submitResult() {
        // The checkbox counts only while its layout is visible.
        if (noPassLayout.getVisibility() == View.VISIBLE && noPassCheckBox.isChecked()) {
            needNoPassSet = true;
        }
        if (needNoPassSet) {
            showProgress(getString(R.string.loading));
            // 17 is 16 + 1, the values later passed to notifyCondition by the no-password reply
            // and by the report callbacks. onComplete() posts NOTIFY_EXIT_APP, which leads to
            // showNoPassSetResult. On this path payResult is built in the report callbacks, not
            // here.
            condition = new MultiCondition(17,
                    new MultiCondition.Callback() {

                        @Override
                        public void onComplete() {
                            handler.sendEmptyMessage(TradeReslutHandler.NOTIFY_EXIT_APP);
                        }

                    });
            reportPayEventToServer();

            setNoPassPayRequest();
        }
        else {
            // On the plain path exitPay is called directly below, without waiting for the report
            // callbacks.
            condition = new MultiCondition(1,
                    new MultiCondition.Callback() {

                        @Override
                        public void onComplete() {
                            handler.sendEmptyMessage(TradeReslutHandler.NOTIFY_EXIT_APP);
                        }

                    });
            reportPayEventToServer();
            // The trade time string becomes a long value through the pay-util TimeUtil, a
            // different class from the imported wallet TimeUtil.
            payResult = new PayResult(mInitParams.appPid, mInitParams.getUserName(),
                    mInitParams.getPayParamsRequestID(), mInitParams.getAmount(),
                    com.huawei.pay.util.common.TimeUtil.getLongTime(reportEntity.getTradeTime()));
            if (updateFingerAndVerifyPayPass()) {
                payResult.setReturnCode("0");
            }
            else if (isRequestCommitted()) {
                LogC.i(TAG, "pay success,but query pay reuslt info fail",
                        false);
                payResult.setReturnCode("30002");
            }
            else {
                // The failure code is TRADE_FAIL as text, that is "3".
                payResult.setReturnCode(String.valueOf(TRADE_FAIL));
            }
            exitPay(payResult, mInitParams);
        }
    }

    private void setNoPassPayRequest() {
        // The raw resource limit is sent, not the value divided by 100 that the tip text shows.
        long limitNoPassLong = getResources().getInteger(R.integer.pay_no_pass_limit_default);
        CInfoSetNoPwd cSetNoPass = new CInfoSetNoPwd();
        cSetNoPass.setAccountId(mInitParams.getAccountId());
        cSetNoPass.setToken("1");
        cSetNoPass.setTimestamp(limitNoPassLong);
        // The manager is given this handler and both message codes; dispatchHandlerMessage handles
        // each of them.
        ConsumerInfoManager.getInstance().setIfPayNoPass(cSetNoPass, handler,
                TradeReslutHandler.ACTION_SETNOPASSPAY_SUCC,
                TradeReslutHandler.ACTION_SETNOPASSPAY_FAL);
    }

    private void reportPayEventToServer() {
        // 上报接口类型
        if ("AliPay".equals(mInitParams.getChannel())) {
            mInitParams
                    .setPayType((com.huawei.wallet.utils.StringUtil.parseInt("5",
                            0)));
        }
        else if ("YeePay".equals(mInitParams.getChannel())) {
            mInitParams.setPayType((com.huawei.wallet.utils.StringUtil
                    .parseInt("4", 0)));
        }
        else {
            LogC.i(TAG, "reportPayEventToServer else.", false);
        }
        // 设置上报渠道和签名类型
        mInitParams.setChannel("YeePay");
        mInitParams.setSignType("RSA256");
        reportResult(mInitParams);
    }

    /**
     * <br>
     * Activity销毁时调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so none reach dispatchHandlerMessage after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity; the WeakReference lets a finished
     * activity be collected while messages are still queued.
     */
    static class TradeReslutHandler extends Handler {

        public static final int ACTION_SETNOPASSPAY_SUCC = 42;

        public static final int ACTION_SETNOPASSPAY_FAL = 43;

        public static final int NOTIFY_EXIT_APP = 41;

        WeakReference<TradeResultActivity> activityRef;

        public TradeReslutHandler(TradeResultActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the activity is gone, the remaining queue is cleared and this message is
            // dropped.
            TradeResultActivity activity = activityRef.get();
            if (activity == null) {
                LogC.w(TAG, "activity is already destoryed", false);
                removeCallbacksAndMessages(null);
                return;
            }
            activity.dispatchHandlerMessage(msg);
        }
    }

    private void dispatchHandlerMessage(Message msg) {
        // Both no-password outcomes notify 16, so the flow goes on whether the request succeeded
        // or failed; the reply is kept for showNoPassSetResult.
        switch (msg.what) {
            case TradeReslutHandler.ACTION_SETNOPASSPAY_SUCC:
                LogC.i(TAG, "set no pay pass success.", false);
                if (condition != null) {
                    // Even if this completes the condition, onComplete only posts NOTIFY_EXIT_APP,
                    // so consumerInfoResponse is stored before showNoPassSetResult runs.
                    condition.notifyCondition(16);
                }
                consumerInfoResponse = (ConsumerInfoResponse) msg.obj;
                break;
            case TradeReslutHandler.ACTION_SETNOPASSPAY_FAL:
                LogC.i(TAG, "set no pay pass fail.", false);
                if (condition != null) {
                    condition.notifyCondition(16);
                }
                consumerInfoResponse = (ConsumerInfoResponse) msg.obj;
                break;
            // 14101 is handled the same way as NOTIFY_EXIT_APP.
            case 14101:
            case TradeReslutHandler.NOTIFY_EXIT_APP:
                showNoPassSetResult();
                break;
            default:
                break;
        }
    }

    /** 上报成功回调 */
    @Override
    public void onPayReportSuccess(String sign) {
        super.onPayReportSuccess(sign);
        // Only the no-password path waits on this callback; the plain path has already called
        // exitPay.
        if (needNoPassSet) {
            if (condition != null) {
                condition.notifyCondition(1);
            }
        }
        // Without appPid no PayResult is built, and payResult stays unchanged.
        if (mInitParams.appPid != null) {

            payResult = new PayResult(mInitParams.appPid, mInitParams.getUserName(),
                    mInitParams.getPayParamsRequestID(), mInitParams.getAmount(),
                    com.huawei.pay.util.common.TimeUtil.getLongTime(reportEntity.getTradeTime()));

            if (updateFingerAndVerifyPayPass()) {
                payResult.setReturnCode("0");
            }
            else if (isRequestCommitted()) {
                LogC.i(TAG, "pay success,but query pay reuslt info fail",
                        false);
                payResult.setReturnCode("30002");
            }
            else {
                payResult.setReturnCode(String.valueOf(TRADE_FAIL));
            }

            payResult.setOrderId(reportEntity.orderId);
            payResult.setErrMsg(reportEntity.getErrMsg());
            // The report's signature is attached only in this success callback.
            payResult.setSign(sign);
        }
    }

    @Override
    public void onPayReportFail() {
        super.onPayReportFail();
        if (needNoPassSet) {
            if (condition != null) {
                condition.notifyCondition(1);
            }
        }
        if (mInitParams.appPid != null) {

            payResult = new PayResult(mInitParams.appPid, mInitParams.getUserName(),
                    mInitParams.getPayParamsRequestID(), mInitParams.getAmount(),
                    com.huawei.pay.util.common.TimeUtil.getLongTime(reportEntity.getTradeTime()));
            // On report failure the entity's error code becomes the result code, instead of the
            // success, committed or fail mapping.
            payResult.setReturnCode(reportEntity.getErrCode());
            payResult.setOrderId(reportEntity.orderId);
            payResult.setErrMsg(reportEntity.getErrMsg());

        }
    }

    /**
     * 设置返回结果
     */
    private void showNoPassSetResult() {
        cancelProgress();
        // If no reply was stored, only the progress indicator is cancelled.
        if (consumerInfoResponse != null) {
            // A reply code other than "0" shows an error dialog with id 2103, and that dialog's
            // callbacks then call exitPay.
            if (!"0".equals(consumerInfoResponse
                    .getReturnCode())) {
                String error = ReturnCodeStatus.getErrorMessage(mContext, consumerInfoResponse);
                showErrorMessage(
                        2103,
                        getString(R.string.huaweipay_note),
                        error,
                        getResources().getString(R.string.know_the_policy), "", true);

            }
            else {
                long limitNoPassLong = getResources().getInteger(
                        R.integer.pay_no_pass_limit_default);
                // Analytics gets the limit divided by 100, the same truncated value shown in the
                // tip.
                PayAnalytics.reportPayNoPassSet(this, mInitParams.getAccountId(),
                        "02", limitNoPassLong / 100 + "");
                //设置免密成功，返回充值结果
                exitPay(payResult, mInitParams);
            }
        }
    }
}
