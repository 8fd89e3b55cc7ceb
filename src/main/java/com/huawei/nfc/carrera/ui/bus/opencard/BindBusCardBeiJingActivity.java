/*
 * Runs the Beijing transit card open-and-pay screen: it reads the card, money, coupon and payment
 * options from the launch Intent, shows the amounts, and on confirm checks the phone number before
 * any order is placed. A confirm either hands off to requestShOrder when multi-pay mode applies,
 * or goes straight to queryPayableCards(3). A chosen pay type comes back through onPayRequested,
 * which checks that type's preconditions and then calls applyPayOrder to build and submit an
 * ApplyOrderInfo. The server reply reaches onApplyPayOrderResult, passes an NFC auto-open check,
 * and ends in handleIssueOrderResult, which issues the card, starts payment or shows an error.
 * Fields filled in initParams and init, such as issueMoney, rechargeAmount, haveCoupon and
 * phoneNum, are read later when the order is built, so initParams must succeed before init runs.
 */
package com.huawei.nfc.carrera.ui.bus.opencard;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.ScheduleTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CollectPersonalAdapter;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.protocol.listener.PayChangeCoinPayInfoCallback;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.JDPayManager;
import com.huawei.wallet.utils.NetworkUtils;
import com.huawei.wallet.utils.PaymentUtil;
import com.huawei.wallet.utils.StringUtil;
import com.tencent.soter.wxpay.WXPayManager;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class BindBusCardBeiJingActivity extends BindBusCardAddActivity implements ApplyPayOrderCallback {
    public static final String TAG = "BindBusCardBeiJingActivity";

    public View scrollContentView;

    public TextView tipView;

    /** The recharge amount line of the Beijing open-card page. */
    public TextView tvTitle;

    public TextView tipTitleView;

    public EditText phoneNumEdit;

    public Button openCardButton2;

    public String phoneNum = "";

    public TimeRecord timeRecord2 = TimeRecord.getInstance();

    public RelativeLayout couponLayout2;

    public TextView couponLeftTitleView;

    public TextView couponView;

    public boolean haveCoupon;

    public String couponId;

    public int couponMoneyAfterCount;

    public int payMoney;

    public String activityCode4;

    public TextView payAmountView;

    public boolean selectCustAmt;

    public boolean wxLedger;

    public String promotionPayChannel;

    public String activityCodeMoney;

    public String title;

    public TextView titleView;

    public boolean openAccount = false;

    public boolean accountStatusOk = false;

    public TextView rechargeAmountTitleView;

    public TextView payAmountTitleView;

    @Override
    public void setupActivity() {
        // Picks the elder or the normal layout before anything else, because init looks up views
        // by id in whichever layout was inflated. If initParams fails, init is skipped, since it
        // reads issueMoney and title.
        setTitle(R.string.nfc_bind_bus_card_beijing_title);
        if (ElderModeUtil.isElderMode()) {
            setContentView(R.layout.nfc_add_bus_card_beijing_new_elder);
        } else {
            setContentView(R.layout.nfc_add_bus_card_beijing_new);
        }
        if (!initParams()) {
            finish();
            return;
        }
        init();
    }

    /**
     * Fills the screen's state from the launch extras and returns false when the screen cannot
     * work. A missing bundle or a blank issuer id both cause a false return. Optional extras that
     * are absent or of the wrong type leave their fields unchanged, and numeric and boolean extras
     * fall back to 0 or false.
     */
    private boolean initParams() {
        sceneInfo = null;
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            // Gives issueMoney an empty instance before returning false, so it is not left null
            // even though the screen finishes.
            issueMoney = new IssueMoney();
            LogC.error(TAG, "initParams, bundle == null");
            return false;
        }
        // Starts the coin-pay account query early so openAccount and accountStatusOk may already
        // be set when the user picks pay type 6.
        queryOpenAccountStatus();
        issuerId2 = bundle.getString("traffic_card_issuerId", "");
        cardRequestId = bundle.getLong("card_request_id", 0L);
        cardId = bundle.getString("card_aid", "");
        cardName = bundle.getString("traffic_card_name", "");
        wxLedger = bundle.getBoolean("traffic_card_wxledger", false);
        Serializable paymentInfoExtra = bundle.getSerializable("traffic_card_paytypeinfo");
        if (paymentInfoExtra instanceof TrafficPaymentInfo) {
            paymentInfo = (TrafficPaymentInfo) paymentInfoExtra;
        }
        trafficCardInfo = bundle.getParcelable("traffic_card_TrafficCardInfo");
        title = bundle.getString("title", "");
        Serializable issueMoneyExtra = bundle.getSerializable("traffic_card_issuemoney");
        if (issueMoneyExtra instanceof IssueMoney) {
            issueMoney = (IssueMoney) issueMoneyExtra;
        }
        Serializable serviceFeeExtra = bundle.getSerializable("serviceFee");
        if (serviceFeeExtra instanceof Commission) {
            commission = (Commission) serviceFeeExtra;
        }
        haveCoupon = bundle.getBoolean("isHaveCoupon", false);
        selectCustAmt = bundle.getBoolean("isSelectCustAmt", false);
        couponMoneyAfterCount = bundle.getInt("couponMoneyAfterCount", 0);
        payMoney = bundle.getInt("payMoney", 0);
        couponId = bundle.getString("couponId", "");
        activityCode4 = bundle.getString("activityCode", "");
        activityCodeMoney = bundle.getString("activityCodeMoney", "");
        supportSwipeRecharge = bundle.getBoolean("supportSwipeRecharge", false);
        swipeRechargeChecked = bundle.getBoolean("swipeRechargeChecked", false);
        bizType = intent.getIntExtra("key_enterance", 0);
        if (StringUtil.isEmpty(issuerId2, true)) {
            LogC.error(TAG, "initParams, illegal params");
            return false;
        }
        // The open-card flow flag is true when the issuer id is one of the four listed ids or
        // contains "beijing". For example, "t_bj_bj_mot" gives true, and so does any id holding
        // the substring "beijing".
        setOpenCardFlow(Arrays.asList("t_hg_bj_jd", "t_bj_bj_mot", "t_hg_bj_mot_1", "90000028")
                .contains(issuerId2) || issuerId2.contains("beijing"));
        return true;
    }

    @Override
    public void init() {
        // Uses two progress dialogs. progressDialog2 is the one that tracks the pay-order request;
        // onApplyPayOrderResult checks whether it is still showing before it handles a reply.
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        payAmountView = findViewById(R.id.add_buscard_beijing_activity_pay_amount);
        originalAmountView = findViewById(R.id.add_buscard_beijing_activity_open_card_amount_orginal);
        amountText = findViewById(R.id.add_buscard_beijing_activity_open_card_amount_real);
        tvTitle = findViewById(R.id.add_buscard_beijing_activity_recharge_amount);
        tipView = findViewById(R.id.add_buscard_beijing_activity_tip);
        View tmpTitleView = findViewById(R.id.add_buscard_beijing_activity_tip_title);
        scrollContentView = findViewById(R.id.sll_beijing_view);
        setScrollView(scrollContentView);
        if (tmpTitleView instanceof TextView) {
            tipTitleView = (TextView) tmpTitleView;
        }
        phoneNumEdit = findViewById(R.id.add_buscard_beijing_activity_edt_phonenum);
        EditTextUtil.initEditText(phoneNumEdit);
        openCardButton2 = findViewById(R.id.add_buscard_beijing_activity_open_card_btn);
        couponLayout2 = findViewById(R.id.rl_beijing_coupon);
        couponLeftTitleView = findViewById(R.id.tv_beijing_left_title);
        couponView = findViewById(R.id.tv_beijing_coupon);
        setButtonMinWidth(openCardButton2);
        openCardButton2.setOnClickListener(this);
        progressDialog2 = WidgetBuilder.createProgressDialog(this);
        progressDialog2.setCanceledOnTouchOutside(false);
        // Must run before the titleView.setText call below, because titleView is only assigned
        // inside bindAmountTitleViews.
        bindAmountTitleViews();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(R.string.transportation_card_service_fee);
        }
        String moneyTypeLabel = getString(R.string.nfc_money_type);
        // Shows the standard price struck through only when the actual issue fee differs from it.
        // For example, an issue fee of 2000 fen against a standard fee of 3000 fen shows the 3000
        // amount with a strike-through line.
        if (Math.abs(issueMoney.getIssueMoney() - issueMoney.getIssueStdMoney()) > 0) {
            originalAmountView.setVisibility(View.VISIBLE);
            originalAmountView.setText(moneyTypeLabel + MoneyUtil.fenToYuan(issueMoney.getIssueStdMoney()));
            originalAmountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            originalAmountView.setVisibility(View.INVISIBLE);
        }
        // All amounts are in fen. With a pay money of 5000 and an issue fee of 2000,
        // rechargeAmount is 3000, and applyPayOrder later uses order type 3. With a pay money of
        // 2000, rechargeAmount is 0 and the order type is 1.
        balanceAmount = issueMoney.getPayMoney();
        rechargeAmount = balanceAmount - issueMoney.getIssueMoney();
        amountText.setText(moneyTypeLabel + MoneyUtil.fenToYuan(issueMoney.getIssueMoney()));
        tvTitle.setText(moneyTypeLabel + MoneyUtil.fenToYuan(issueMoney.getRechargeMoney()));
        // The displayed total is the pay money plus the service fee from commission. When a coupon
        // is present, the block below overwrites this text with the discounted payMoney plus the
        // fee.
        payAmountView.setText(moneyTypeLabel + MoneyUtil.fenToYuan(issueMoney.getPayMoney() + commission.getFeeAsInt()));
        tipTitleView.setText(getString(R.string.wb_notice_tips));
        String phoneTipText = getString(R.string.transportation_beijing_phonenum_tips, 1, 2);
        tipView.setText(phoneTipText);
        if (haveCoupon) {
            couponLayout2.setVisibility(View.VISIBLE);
            couponLeftTitleView.setText(getString(R.string.transportation_discount_money));
            couponView.setText(moneyTypeLabel + MoneyUtil.fenToYuan(couponMoneyAfterCount));
            payAmountView.setText(moneyTypeLabel + MoneyUtil.fenToYuan(payMoney + commission.getFeeAsInt()));
        }
        payViewManager = new HuaweiPayViewManager(this, issuerId2);
        // The payment list is queried with the discounted amount when a coupon applies, and with
        // the full balanceAmount otherwise.
        payViewManager.queryPaymentList(haveCoupon ? payMoney : balanceAmount);
        com.huawei.wallet.customview.util.UiUtil.setMargins(findViewById(R.id.layoutContent), 0, 0, 0, 0);
    }

    public final void bindAmountTitleViews() {
        payAmountTitleView = findViewById(R.id.bjpay_amount_title);
        titleView = findViewById(R.id.add_buscard_beijing_activity_open_card_title);
        rechargeAmountTitleView = findViewById(R.id.bjrecharge_amount_title);
    }

    @Override
    public void showAccountLoginIfNeeded() {
    }

    @Override
    public void onPayRequested(int cardType, boolean isCouponSelected) {
        LogC.info(TAG, "BJ onSelectedCallback paymethod is:" + cardType);
        WXPayManager.getInstance().setIsRequest(false);
        dialogShowing = false;
        isCardBound = false;
        this.cardType2 = cardType;
        this.haveCoupon = isCouponSelected;
        reportPayMethodConfirm(cardType);
        if (null != paymentInfo) {
            // The promotion code depends on the chosen type, so it is recomputed on each selection
            // before setAllActivityCode reads it.
            promotionPayChannel = PayChannelUtil.getPromotionActivityCode(cardType, paymentInfo.getPromotionInfoList());
        }
        if (cardType == 2 && !PackageUtil.isAppInstalled(this, "com.tencent.mm")) {
            showErrorDialog(getString(R.string.huaweipay_note), getString(R.string.huaweipay_wechat_pay_err_tips));
        } else if (3 == cardType || 19 == cardType) {
            queryPayableCards(cardType);
        } else if (cardType == 6) {
            // Both flags stay false until the account query callback sets them, so a pick made
            // before that callback arrives, or after a null reply, shows the open-account dialog.
            if (!openAccount) {
                showOpenAccountDialog(this);
            } else if (!accountStatusOk) {
                OpenCardAndRechargeUtils.showErrorToast(context,
                        getString(R.string.transportation_coin_pay_account_err_global));
            } else {
                applyPayOrder(cardType);
            }
        } else if (7 == cardType) {
            requestNetworkPermission(cardType);
        } else {
            applyPayOrder(cardType);
        }
    }

    /**
     * Type 7 needs the network state because applyPayOrder records the network type and device
     * info in the order for that type.
     */
    public final void requestNetworkPermission(final int cardType) {
        PermissionsManager.getInstance().requestPermissions(permissions -> onPermissionResult(cardType, permissions),
            "android.permission.ACCESS_NETWORK_STATE");
    }

    /**
     * Proceeds only when the first result is granted. A denial or an empty result array ends the
     * flow with no message shown to the user.
     */
    public final void onPermissionResult(int cardType, int[] grantResults) {
        if (grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            applyPayOrder(cardType);
        }
    }

    @Override
    public void setBottomVisibility(int visibility) {
        openCardButton2.setVisibility(visibility);
    }

    @Override
    public Button getConfirmButton() {
        return openCardButton2;
    }

    @Override
    public void setButtonMinWidth(Button button) {
        // Only landscape gets a minimum width of one third of the screen width. In portrait the
        // current minimum width is left untouched.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            button.setMinWidth(UiUtil.getScreenWidth(this)
                / 3);
        }
    }

    /**
     * Sends the open-card action report only when card info with a city code is present; otherwise
     * nothing is reported.
     */
    public void reportCityCodeEvent() {
        if (trafficCardInfo != null && trafficCardInfo.getCityCode() != null) {
            NfcHianalyticsUtil.reportCardOpenAction(this, cardId, cardName, issuerId2,
                    11, trafficCardInfo.getCityCode());
        }
    }

    /**
     * The back event name depends on whether the pay-method fragment tagged "select_fragment_bind"
     * is attached when the user leaves. The issue-process report is skipped when cardRequestId is
     * 0, which is the default used when the extra was missing.
     */
    public void reportBackEvent(String event) {
        Fragment fragment = getFragmentManager().findFragmentByTag("select_fragment_bind");
        boolean isShown = fragment != null && fragment.isAdded();
        if (isShown) {
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(context,
                    "Transportation_Function_Bind_Card_PayMethod_Back", issuerId2);
        } else {
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(context,
                    "Transportation_Function_Bind_Card_Beijing_Back", issuerId2);
        }
        NfcHianalyticsUtil.flushEvents();

        if (0L == cardRequestId) {
            LogC.error(TAG,
                "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = " + cardRequestId);
            return;
        }
        NfcHianalyticsUtil.reportCardIssueProcessSimple(this, cardRequestId, TAG, event, cardName, issuerId2,
            2);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 601 paired with result 6000 is handled here. It marks the account as
        // opened and OK, then closes this screen.
        if (601 == requestCode && 6000 == resultCode) {
            openAccount = true;
            accountStatusOk = true;
            finish();
        }
    }

    /**
     * Parses the coin-pay info reply. openAccount is true only for the exact string "true".
     * accountStatusOk is updated only when the account is open, and only the status "0" counts as
     * OK. A null map leaves both flags as they were.
     */
    public final void queryOpenAccountStatus() {
        Router.getBasePayChangeManager(context).queryCoinPayInfo(context, false, new PayChangeCoinPayInfoCallback() {
            @Override
            public void onResult(Map<String, String> payInfoMap) {
                if (payInfoMap == null) {
                    return;
                }
                openAccount = "true".equals(payInfoMap.get("openAccount"));
                if (openAccount) {
                    accountStatusOk = "0".equals(payInfoMap.get("accountStatus"));
                }
            }
        });
    }

    /**
     * Builds the order from the state gathered so far. Unsupported pay types are only logged, with
     * no dialog shown. A negative issue fee falls back to the standard fee. The period field
     * carries the pay type, which markZeroPayMode may later replace.
     */
    public final void applyPayOrder(int cardType) {
        if (OpenCardAndRechargeUtils.isSupportedPayType(cardType)) {
            showProgressDialog(progressDialog2, getString(R.string.nfc_loading), false, null);
            // Order type 1 means no recharge part; any positive recharge amount selects type 3.
            int orderType = rechargeAmount <= 0 ? 1 : 3;
            int issueAmount = issueMoney.getIssueMoney();
            int issueStdAmount = issueMoney.getIssueStdMoney();
            if (issueAmount < 0) {
                issueAmount = issueStdAmount;
            }
            ApplyOrderInfo applyOrder = new ApplyOrderInfo(orderType, balanceAmount, 0);
            applyOrder.setIssueAmount(issueAmount, issueStdAmount);
            applyOrder.setPayAndRechargeAmount(rechargeAmount, issueMoney.getRechargeMoney());
            applyOrder.setPeriod(cardType);
            if (!TextUtils.isEmpty(phoneNum)) {
                applyOrder.setPhoneNum(phoneNum);
            }
            if (commission.getFeeAsInt() > 0) {
                applyOrder.setServiceFee(commission.getFeeAsInt() + "");
            }
            boolean isGetNorTCOrderType = 12 == bizType;
            if (isGetNorTCOrderType) {
                applyOrder.setNorTcOrderType(isGetNorTCOrderType);
            }
            // For type 3 a TrafficOrder carrying that pay type is registered as the current order;
            // for every other type the current order is cleared with null.
            if (cardType == 3) {
                trafficOrder = new TrafficOrder();
                trafficOrder.setPayType(cardType);
                cardOperateLogicApi.setCurrentOrder(issuerId2, trafficOrder,
                        null);
            } else {
                cardOperateLogicApi.setCurrentOrder(issuerId2, null,
                        null);
            }
            setAllActivityCode(applyOrder);
            // A custom-amount selection sends "0.00" instead of the preset money uuid; the two are
            // never both set.
            if (selectCustAmt) {
                applyOrder.setCustomAmount("0.00");
            } else {
                applyOrder.setUuid(issueMoney.getUuid());
            }
            LogC.info(TAG, "getOrder, isHaveCoupon is " + haveCoupon);
            if (haveCoupon) {
                applyOrder.setCouponId(couponId);
            }
            // A checked swipe-recharge option adds the user id and marks the order as a swipe
            // recharge of type "2".
            if (swipeRechargeChecked) {
                applyOrder.setUserId(PayAccountManager.getInstance().getUserId(context));
                applyOrder.setRechargeType("2");
                applyOrder.setSwipeRecharge("true");
            }
            if (7 == cardType) {
                applyOrder.setDeviceInfo(JDPayManager.getInstance().getDeviceInfo(this));
                applyOrder.setNetworkType(NetworkUtils.getNetworkType(this));
            }
            submitOrder(applyOrder);
        } else {
            LogC.info(TAG, "onSelectedCallback paymethod is not ok");
        }
    }

    /**
     * The period must be adjusted by markZeroPayMode before the order is sent. The report goes out
     * afterwards, so the reported payType is the final period, such as 15 for a zero-pay order.
     */
    public final void submitOrder(ApplyOrderInfo applyOrder) {
        markZeroPayMode(applyOrder);
        applyOrder.setCardBalance("1");
        cardOperateLogicApi.applyPayOrder(issuerId2, applyOrder, this);
        reportPayTypeEvent(applyOrder);
    }

    /**
     * Builds a LinkedHashMap so the reported fields keep their insertion order. The card name and
     * the supported pay types are added only when their sources are non-null.
     */
    public final void reportPayTypeEvent(ApplyOrderInfo applyOrder) {
        Map<String, String> reportMap = new LinkedHashMap<>();
        if (trafficCardInfo != null) {
            reportMap.put("cardName", trafficCardInfo.getName());
        }
        reportMap.put("mIssuerId", issuerId2);
        reportMap.put("payType", String.valueOf(applyOrder.getPeriod()));
        if (paymentInfo != null) {
            reportMap.put("support_pay_tpyes", paymentInfo.getPrePaytypes());
        }
        HianalyticsUtil.reportEvent("pay_type", reportMap);
    }

    /**
     * Switches the order to period 15 when the prepaid amount plus the service fee is 0 and the
     * pay amount shown in the fragment converts to 0 fen. The local payMoney hides the field of
     * the same name. It starts at -1 so that a missing fragment or view can never trigger zero-pay
     * mode.
     */
    public final void markZeroPayMode(ApplyOrderInfo applyOrder) {
        int payMoney = -1;
        if (payMethodFragment != null && payMethodFragment.getPayAmountView() != null) {
            payMoney = MoneyUtil.yuanToFen(payMethodFragment.getPayAmountView().getText().toString().trim());
        }
        if (paymentInfo != null) {
            LogC.info(TAG,
                "applyPayOrder, " + (paymentInfo.getPremount() == 0) + "|" + (paymentInfo.getServiceFee() == 0) + "|"
                    + (payMoney == 0));
            if (paymentInfo.getPremount() + paymentInfo.getServiceFee() == 0 && payMoney == 0) {
                applyOrder.setPeriod(15);
            }
        }
    }

    @Override
    public void onApplyPayOrderResult(final int resultCode, final TrafficOrder order, int localError, ErrorInfo ext) {
        // The fragment gets the result code before any filtering, so its pay status is updated
        // even when the reply is dropped below.
        if (payMethodFragment != null) {
            payMethodFragment.setPayStatus(resultCode);
        }
        // A reply is handled only while the request dialog is still showing and the screen is
        // resumed. Otherwise the dialog is dismissed and the result is only logged.
        if (progressDialog2.isShowing() && resumed) {
            Router.getNFCOpenApi(context).checkNfcAutoOpen(context, new CheckNFCAutoOpenCallback() {
                @Override
                public void onNfcAutoOpenChecked() {
                    handleIssueOrderResult(resultCode, order, ext);
                }
            });
        } else {
            dismissProgressDialog(progressDialog2);
            LogC.info(TAG, "applyIssueOrderCallback, no need to handle callback.");
        }
    }

    /**
     * Returns true as soon as the card is found on the device. The unfinished-order query runs
     * later, inside the NFC auto-open callback, and replaces placing a new order. A null card
     * returns false so that onClick goes on to a new order.
     */
    public final boolean handleOpenedCard(final TACardInfo taCardInfo) {
        if (taCardInfo != null) {
            Router.getNFCOpenApi(this).checkNfcAutoOpen(this, new CheckNFCAutoOpenCallback() {
                @Override
                public void onNfcAutoOpenChecked() {
                    LogC.info(TAG, "BindBusCardBeiJingActivity card has opened and click pay again");
                    String reason = "Use queryAndHandleUnfinfishedOrders, because back to the view after open card, card issue is "
                            + issuerId2 + ", card status is " + taCardInfo.getCardStatus()
                            + ", from BindBusCardAddActivity";
                    cardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId2, 2, true,
                            noticeCallbackImpl, reason);
                }
            });
            LogC.info(TAG, "BindBusCardBeiJingActivity card has opened success");
            return true;
        }
        LogC.info(TAG, "BindBusCardBeiJingActivity, bJtaCardInfo is null");
        return false;
    }

    public final void handleIssueOrderResult(int resultCode, TrafficOrder order, ErrorInfo ext) {
        LogC.info(TAG, "applyIssueOrderCallback, resultCode = " + resultCode);
        // Success requires result code 0 and a non-null order. The order is kept with the entered
        // phone number and channel "1" before any branch uses it.
        if (resultCode == 0 && order != null) {
            timeRecord2.setPayEndTime(System.currentTimeMillis());
            trafficOrder = order;
            trafficOrder.setPhoneNum(phoneNum);
            trafficOrder.setChannel("1");
            // An order that needs recharge, or that skips issue, goes straight to card issuing.
            // The skip-issue path zeroes rechargeAmount first.
            if (order.isNeedRecharge()) {
                dismissProgressDialog(progressDialog2);
                showBindBusCardProgress();
                cardOperateLogicApi.issueTrafficCard(issuerId2, trafficOrder, true, this);
                reportCityCodeEvent();
            } else if (order.isSkipIssue()) {
                dismissProgressDialog(progressDialog2);
                showBindBusCardProgress();
                rechargeAmount = 0;
                cardOperateLogicApi.issueTrafficCard(issuerId2, trafficOrder, true, this);
            } else {
                sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_001003", issuerId2, 0);
                HianalyticsUtil.setEndTime(sceneInfo);

                // Pay type 3 needs a non-empty UnionPay transaction number. Without one the
                // failure is reported and shown, and the method returns before any task is
                // scheduled.
                if (order.getPayType() == 3) {
                    dismissProgressDialog(progressDialog2);
                    String tn = PaymentUtil.getUnionPayTn(trafficOrder);
                    if (TextUtils.isEmpty(tn)) {
                        reportIssueCardProcessBI(TAG, "apply_pay_order_failed");
                        LogC.error(TAG, "applyIssueOrderCallback, apply failed：TN is ept");
                        // pop the failed dialog
                        String errMsg = getIssueFailReason(resultCode, ext);
                        dismissProgressDialog(progressDialog2);
                        showSimpleDialog(errMsg);
                        return;
                    }
                    timeRecord2.setOrderCreateEndTime(System.currentTimeMillis());
                    invokeUnionPay(tn);
                } else {
                    timeRecord2.setOrderCreateEndTime(System.currentTimeMillis());
                    startPayForOrder(order, wxLedger, resultCode, ext);
                }
                // The status polling task is scheduled only when the order has at least one apply
                // order or a union order.
                if ((order.getApplyOrders() == null || order.getApplyOrders().size() == 0) && order
                        .getUnionOrder() == null) {
                    LogC.error(TAG, "applyIssueOrderCallback, appOrders is null or size is 0");
                    return;
                }
                scheduleOrderTask(order);
            }
        } else {
            // On failure, the process report, error dialog and finishWithResult always run; whether
            // the screen closes depends on the code.
            reportIssueCardProcessBI(TAG, "apply_pay_order_failed");
            String errMsg = getIssueFailReason(resultCode, ext);
            dismissProgressDialog(progressDialog2);
            showSimpleDialog(errMsg);
            LogC.error(TAG, "applyIssueOrderCallback, apply failed");
            finishWithResult(resultCode);
        }
    }

    /**
     * Only two kinds of code close the screen: 11113010 returns result 202, and codes accepted by
     * isIgnorableErrorCode return 201. Any other failure leaves the screen open behind the error
     * dialog.
     */
    public final void finishWithResult(int resultCode) {
        if (resultCode == 11113010) {
            setResult(202);
            finish();
        } else if (isIgnorableErrorCode(resultCode)) {
            setResult(201);
            finish();
        }
    }

    /**
     * Builds the order's sign from up to three codes joined by "|". The promotion code is used
     * first, and a selected coupon replaces it with activityCode4, even when that value is empty.
     * The money code and then the invitation code are appended. For example, promotion "P", coupon
     * code "C", money code "M" and invitation "I" give "C|M|I". With none of them the sign is "".
     */
    public final void setAllActivityCode(ApplyOrderInfo applyOrderInfo) {
        LogC.info(TAG, "setAllActivityCode start");
        String activityCodes = "";
        if (!StringUtil.isEmpty(promotionPayChannel, true)) {
            activityCodes = promotionPayChannel;
        }
        if (haveCoupon) {
            activityCodes = activityCode4;
        }
        if (!TextUtils.isEmpty(activityCodeMoney)) {
            if (StringUtil.isEmpty(activityCodes, true)) {
                activityCodes = activityCodeMoney;
            } else {
                activityCodes = activityCodes + "|" + activityCodeMoney;
            }
        }
        String inviteCode = getInvitationActivityCode(activityCodes);
        if (!TextUtils.isEmpty(inviteCode)) {
            if (StringUtil.isEmpty(activityCodes, true)) {
                activityCodes = inviteCode;
            } else {
                activityCodes = activityCodes + "|" + inviteCode;
            }
        }
        LogC.info(TAG, "setAllActivityCode end");
        applyOrderInfo.setSign(activityCodes);
    }

    /**
     * Reads the stored invitation data under three keys built from issuerId2. It returns the
     * activity code only when all three stored values are non-empty, the code is not already a
     * substring of activityCodes, and the expiry date has not passed; otherwise it returns null.
     */
    public final String getInvitationActivityCode(String activityCodes) {
        String iD = ParseDataUtil.buildInvitationKey(issuerId2, "issuerId");
        String eD = ParseDataUtil.buildInvitationKey(issuerId2, "expiredDate");
        String actCode = ParseDataUtil.buildInvitationKey(issuerId2, "activityCode");
        String expiredDate = NFCPreferences.getInstance(context).getString(eD, "");
        String issuerId = NFCPreferences.getInstance(context).getString(iD, "");
        String activityCode = NFCPreferences.getInstance(context).getString(actCode, "");
        if (TextUtils.isEmpty(expiredDate) || TextUtils.isEmpty(issuerId) || TextUtils.isEmpty(activityCode)) {
            LogC.info(TAG, "getInvitationSpData param is null");
            return null;
        } else {
            if (activityCodes.contains(activityCode)) {
                LogC.info(TAG, "getInvitationSpData code is exist");
                return null;
            } else if (TransportDateUtil.isNotExpired(expiredDate)) {
                LogC.info(TAG, "getInvitationSpData code add sucess");
                return activityCode;
            } else {
                return null;
            }
        }
    }

    public final void scheduleOrderTask(TrafficOrder order) {
        // Takes the ScheduleTask singleton on first use and reuses it later. Its data is reset
        // with this order's request id before each start.
        if (scheduleTask == null) {
            scheduleTask = ScheduleTask.getInstance();
        }
        String requestId = BusCardCommonUtil.getRequestId(order);
        scheduleTask.setTaskData(this, issuerId2, cardId, trafficCardInfo, 0,
            localHandler, requestId);
        scheduleTask.startTask();
    }

    /**
     * The confirm event is always sent. An extra per-type event is sent only for types 2, 3 and 6,
     * whose event names end in Weixin, Huawei and CoinPay.
     */
    public final void reportPayMethodConfirm(int cardType) {
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(context,
                "Transportation_Function_Bind_Card_SelectPay_Confirm", issuerId2);
        String buuid = null;
        if (cardType == 2) {
            buuid = "Transportation_Function_Bind_Card_PayMethod_Weixin";
        } else if (cardType == 3) {
            buuid = "Transportation_Function_Bind_Card_PayMethod_Huawei";
        } else if (6 == cardType) {
            buuid = "Transportation_Function_Bind_Card_PayMethod_CoinPay";
        }
        if (buuid != null) {
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(context, buuid, issuerId2);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // A tap on the cut-card view starts pay type 18 without a coupon and skips the
        // phone-number check below. Every exit path of this method calls clickOnView before
        // returning.
        if (R.id.cut_card_view == v.getId()) {
            payOrderNumber = "SELECT_LIST_PAY";
            onPayRequested(18, false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        LogC.info(TAG, "BindBusCardBeiJingActivity:  Click on add_buscard_beijing_activity_open_card_btn");
        phoneNum = phoneNumEdit.getText().toString();
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(context,
                "Transportation_Function_Bind_Card_Beijing_Confirm", issuerId2);
        // A blank or invalid phone number stops the flow with a dialog, before the number is
        // collected or any card lookup happens.
        if (StringUtil.isEmpty(phoneNum, true) || !CommonUtil.isPhoneNumber(phoneNum)) {
            showSimpleDialog(getString(R.string.nfc_check_phone_num));
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        CollectPersonalAdapter.collect(CollectedPersonalInfoConstant.Group.BASIC.getValue(),
                CollectedPersonalInfoConstant.Type.BASIC_CONTACTS.getValue(), phoneNum);
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(context)
            .queryIssuerInfo(issuerId2);
        // An issuer with no stored record ends the click silently, with no dialog.
        if (issuerInfo == null) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (handleOpenedCard(
            WalletTaManager.getInstance(this).getCardByWalletId(
                issuerInfo.getAid()))) {
            ViewClickInstrumentation.clickOnView(v);
            return;

        }
        phoneNumEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // Multi-pay mode needs payment info with pre-mode 20 or 22 and a non-empty list of prepaid
        // pay types. Otherwise the code repeats the type-3 steps of onPayRequested inline and
        // queries payable cards for type 3.
        isMultiPayMode = paymentInfo != null && (20 == paymentInfo.getPreMode() || 22 == paymentInfo.getPreMode())
            && !TextUtils.isEmpty(paymentInfo.getPrePaytypes());
        if (isMultiPayMode) {
            LogC.info(TAG, "applyIssueOrder isMultiPayMode is ok");
            requestShOrder(haveCoupon, couponMoneyAfterCount, payMoney);
        } else {
            LogC.info(TAG, "applyIssueOrder isMultiPayMode is not ok");
            dialogShowing = false;
            isCardBound = false;
            cardType2 = 3;
            reportPayMethodConfirm(3);
            if (null != paymentInfo) {
                promotionPayChannel = PayChannelUtil.getPromotionActivityCode(3, paymentInfo
                    .getPromotionInfoList());
            }
            queryPayableCards(3);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The confirm button is enabled only while the linked checkbox is checked.
        openCardButton2.setEnabled(isChecked);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the landscape minimum width after rotation.
        setButtonMinWidth(openCardButton2);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress fragment is attached, so an issue in progress cannot
        // be left from here.
        if (progressFragment != null && progressFragment.isAdded()) {
            return;
        }
        reportBackEvent("back_key_press");
        finish();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogC.info(TAG, "BindBusCardBeiJingActivity:  onHomeRetrunArrowClick");
        // Follows the same rule as onBackPressed: it is blocked while the progress fragment is
        // attached, and otherwise it reports the same back event and finishes.
        if (progressFragment != null && progressFragment.isAdded()) {
            return;
        }
        reportBackEvent("back_key_press");
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        // Adds the issuer id after the parent has filled the map, so this value wins over any
        // earlier "issue_id" entry.
        map.put("issue_id", issuerId2);
    }

    @Override
    public void onPayPasswordExists() {
        LogC.info(TAG, "preparedForHuaweiPay is ok");
        // Once a pay password is confirmed to exist, the order is applied with the stored
        // payMethodType rather than cardType2.
        applyPayOrder(payMethodType);
    }
}
