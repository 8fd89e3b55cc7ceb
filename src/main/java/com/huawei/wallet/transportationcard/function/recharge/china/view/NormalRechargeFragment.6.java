package com.huawei.wallet.transportationcard.function.recharge.china.view;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseFragment;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseFragment;
import com.huawei.nfc.carrera.ui.bus.exception.RechargeSuccessActivity;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.model.CustAmtSwitch;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.RechargeAmountDetailView;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.petalpayprepaysdk.api.PayApi;
import com.huawei.petalpayprepaysdk.entity.InnerPayResult;
import com.huawei.petalpayprepaysdk.entity.SupportPaymentType;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRechargeRecordsResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RechargeRecordItem;
import com.huawei.wallet.transportationcard.function.coupon.presenter.UnclaimedCouponPresenter;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;
import com.huawei.wallet.transportationcard.function.recharge.QuickPayConfig;
import com.huawei.wallet.util.UserDrawUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import com.tencent.soter.wxpay.WXPayManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recharge page for a transportation card. It runs the page queries, applies coupons and custom
 * amounts to the amount paid, and routes the payment through the pay channels it implements
 * callbacks for. Amounts in int fields are shown through fenToYuan, so they are kept in the minor
 * unit.
 */
public class NormalRechargeFragment extends BusPayBaseFragment
    implements View.OnClickListener, QueryTrafficCardInfoCallback, BusSimpleBaseFragment.PositiveBtnCallBack,
    HwDialogUtil.CustomizeBtnCallBack, ApplyPayOrderCallback, RechargeCallback,
    PayResultCallback, QueryAndHandleUnfinishedOrderCallback, QueryTrafficCardRechargeMoneyCallback,
    QueryCardNoticeCallback, WXPayCallback, ScheduleUtil.ReleaseLockCallback,
    QueryOfflineTrafficCardInfoCallback {
    /// The time out threshold. Unit ms.
    private static final int TIME_OUT_THRESHOLD = 10000;

    private static final String TAG = "NormalRechargeFragment";

    /// Huawei pay view.
    public HuaweiPayViewManager huaweiPayViewManager;

    /// Huawei pay api object.
    public PayApi payApi;

    /// Root view.
    public View rootView;

    /// Progress dialog shown while loading.
    public HwProgressDialogInterface progDialog18;

    /// Progress dialog object.
    public HwProgressDialogInterface progDialog2;

    /// Balance load progress.
    public View balanceProgressView;

    /// Offline balance image view.
    public ImageView iconImage;

    /// Recharge bean model.
    public GetRechargeBean rechargeBean;

    public TextView couponFullMinusText;

    public TextView couponDescView;

    public TextView couponAmountTv;

    /// Recharge button manage.
    public RechargeBtnManage rechargeBtnManage;

    /// Customized amount object.
    public CustAmtSwitch custAmtSwitch;

    /// is support cus_amt
    public boolean supportCustomAmount;

    /// Customized amount min.
    public int custAmtMin;

    /// Customized amount step.
    public int custAmtDefault;

    /// Customized amount max.
    public int custAmtMax;

    public ArrayList<ActivitiesItem> activitiesItems = new ArrayList<>();

    /// Common payment info object.
    public final TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();

    /// Entry source of the traffic card page.
    public String enterSource;

    /// Bus card online balance.
    public IssueMoney issueMoney;

    /// Offline balance.
    public String offlineBalance;

    /// Pay type.
    public int payType;

    /// Pay amount after the coupon is deducted.
    public int payAmount;

    /// Recharge control rotational finish flag.
    public boolean finishFlag = false;

    /// Unfinished order deal flag.
    public boolean isDealingUnfinishedOrder = false;

    /// Query handler.
    public final LocalHandler localHandler = new LocalHandler(this);

    /// Local bus card info.
    public TrafficCardInfo trafficCardInfo;

    /// Result code passed to the recharge money buttons.
    public int queryResultCode;

    /// Commission object.
    public Commission commission;

    /// Coupon face value
    public int couponFaceValue = 0;

    public boolean hasCoupon = false;

    public boolean couponChecked = false;

    /// Verify PayType has discount.
    public boolean hasPayTypeDiscount = false;

    /// Minimum consumption amount to use coupons.
    public int couponThreshold;

    /// The coupon amount deducted from the recharge.
    public int couponMoney = 0;

    /// Type of coupon.
    public String couponType;

    public String couponId;

    public String couponBatchId;

    public String activityCode;

    /// Monetary type object.
    public CurrencyBean currencyBean;

    public HianalyticsSceneInfo sceneInfo;

    public boolean isDialogDismissed = false;

    public RechargeAmountDetailView amountDetailView;

    public boolean fromSwipe = false;

    public int lastSwitchCouponValue;

    public String huaweiOrderString;

    public boolean isFirstLoad;

    /// hwpay quickpay config
    public QuickPayConfig quickPayConfig;

    public List<String> hideQuickPayList = new ArrayList<>();

    public HwProgressDialogInterface payProgressDialog;

    public final Map<String, View> bannerViews = new HashMap<>();

    public ServiceCouponInfo serviceCouponInfo;

    public UnclaimedCouponPresenter unclaimedCouponPresenter;

    public MultiCondition customAmountInputCondition;
    public MultiCondition benefitsCondition;
    public MultiCondition couponSelectCondition;

    // Query order info
    public final void queryRechargeOrder(String rechargeOrderNo) {
        // Every path through this method posts exactly one message to localHandler: 65557 with a
        // request id when a record is found, otherwise 65558.
        QueryRechargeRecordsResponse queryRecord = queryRechargeRecords2(rechargeOrderNo);
        if (queryRecord == null) {
            Message message = localHandler.obtainMessage();
            message.what = 65558;
            localHandler.sendMessage(message);
            return;
        }

        int returnCode = queryRecord.getReturnCode();
        LogC.info(TAG, " getRechargeOrderInfo, returnCode = " + returnCode);
        if (returnCode == 0) {
            int totalCount = queryRecord.getTotalCount();
            if (totalCount > 0) {
                RechargeRecordItem record =
                    queryRecord.getRecords().get(0);

                // The first record can be null, and then the request id is sent as an empty string
                // rather than null.
                String requestIDPickUp = "";
                if (record != null) {
                    requestIDPickUp = record.getRequestId();
                }

                Message message = localHandler.obtainMessage();
                message.what = 65557;
                message.obj = requestIDPickUp;
                localHandler.sendMessage(message);
                return;
            }
        }

        // This is reached both for a non-zero return code and for a zero total count.
        Message message = localHandler.obtainMessage();
        message.what = 65558;
        localHandler.sendMessage(message);
    }

    public void markPayChannelSelected() {
        // This only ever sets the flag. Nothing here clears it when the channel is null.
        if (paymentInfo.getmPayChannel() != null) {
            hasCoupon = true;
        }
    }

    public final int calcCustomAmountMax(CustAmtSwitch custAmtSwitch) {
        int maxAmountInt = custAmtSwitch.getMaxAmount();
        String maxAmountStr = String.valueOf(maxAmountInt);
        int amountMax = TransportMoneyUtil.getInstance().calcCustAmtMaxValue(maxAmountStr, offlineBalance);

        if (rechargeBean != null && rechargeBean.getEpurseParam() != null) {
            NolAmountInfo.EpurseParamBean epurseParam = rechargeBean.getEpurseParam();
            if (epurseParam.getMaxTopupAmount() > 0) {
                // The e-purse limit is divided by 100 before comparing, like the minimum in
                // onCustomAmountQuerySuccess. For example, a maxTopupAmount of 50000 gives 500,
                // then the smaller of 500 and amountMax is used. A limit of zero or below leaves
                // amountMax unchanged.
                int epurseAmountMax = Math.min(epurseParam.getMaxTopupAmount() / 100, amountMax);
                amountMax = epurseAmountMax;
            }
        }

        return amountMax;
    }

    public final boolean isHwQuickPayHidden() {
        // With the switch off, quick pay is shown whatever the draw code list holds.
        if (!quickPayConfig.getHideQuickPay()) {
            LogC.info(TAG, "isHideHwQuickPay is close");
            return false;
        }

        // With the switch on and no draw codes configured, quick pay is hidden for every user.
        if (StringUtil.isEmpty(quickPayConfig.getHideQuickPayDmp(), true)) {
            LogC.info(TAG, "isHideHwQuickPay getHideQuickPayDMP is empty");
            return true;
        }

        // Otherwise it is hidden only when one of hideQuickPayList's codes matches the configured
        // ones.
        if (UserDrawUtil.anyDrawCodeMatches(hideQuickPayList, quickPayConfig.getHideQuickPayDmp())) {
            LogC.info(TAG, "isHideHwQuickPay in hideQuickPayDMP");
            return true;
        }
        return false;
    }

    public boolean isRechargeErrorCode(int errorCode) {
        // Fixed codes apply to every card. The last check depends on the issuer.
        return errorCode == 11113017
            || errorCode == 11113013
            || errorCode == 11113021
            || errorCode == 11113022
            || errorCode == 11113023
            || OpenCardAndRechargeUtils.isTransCard184(getContext(), issuerId, errorCode);
    }

    /**
     * Dialog click handler that starts the card upgrade.
     */
    @HAInstrumented
    public final void onRechargeDialogCancel(DialogInterface dialog, int position) {
        // The upgrade starts before the click is reported to instrumentation.
        startCardUpgrade();
        ViewClickInstrumentation.clickOnDialog(dialog, position);
    }

    public final void queryCustomAmountSwitch() {
        custAmtSwitch = OpenCardAndRechargeUtils.queryCustAmtSwitch(context, issuerId);
        if (custAmtSwitch != null) {
            supportCustomAmount = custAmtSwitch.getSwitchValue(context);
            LogC.info(TAG, "cusAmtSwitch, isSupportCusAmt is " + supportCustomAmount);
        } else {
            LogC.error(TAG, "cusAmtSwitch, cusAmtSwitch is null!");
        }

        // Both conditions are completed even when the switch is null. Anything waiting on them is
        // never held back by a failed switch query.
        customAmountInputCondition.completeTask(8);
        benefitsCondition.completeTask(8);
    }

    /**
     * Shows loading and starts all queries of the recharge page.
     */
    public final void startQueryProcess() {
        LogC.debug(TAG, "startQueryProcess, show loading");

        // Cancelling this loading dialog calls onQueryCancel.
        showProgressDialog(
                progDialog18,
                getString(com.huawei.wallet.transportationcard.R.string.nfc_loading),
                true,
                this::onQueryCancel);

        scheduleQueryComponentSort();
        queryQuickPayConfigAsync();
        WXPayManager.getInstance().setIsRequest(false);

        loadLocalState();
        resetViews();
        setLoadingState(true);
        initBalanceViews();
        // Without a CPLC the card info refresh is skipped and message 116 is posted instead.
        if (TextUtils.isEmpty(ESEInfoManager
            .getInstance(context)
            .queryCplc())) {
            localHandler.sendEmptyMessage(116);
        } else {
            refreshCardInfo();
        }

        queryUnfinishedOrders();
        queryCardNotice();

        // This is read before the card info and balance queries start.
        isFirstLoad = isPayMethodDialogShown();
        queryTrafficCardInfo();
        queryBalance();
        queryPeopleIdAsync();
        loadPendantData();
        loadWelfareBenefits();
        // Posted last, so the 10000 ms delay counts from after every query has been started.
        localHandler.sendEmptyMessageDelayed(
            65568, TIME_OUT_THRESHOLD);
    }

    @Override
    public void onButtonResult(String schemaUrl) {
        // An empty URL opens nothing.
        if (StringUtil.isEmpty(schemaUrl, true)) {
            LogC.info(TAG, "url is empty");
            return;
        }

        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(schemaUrl);
        intentData.setBizName("awards");
        WalletWebViewActivity.launchWalletWebView(context, intentData);
    }

    public final void refreshUnclaimedCoupons() {
        // With no activities loaded, the presenter's coupon list is not consulted.
        if (ListUtils.isEmpty(activitiesItems)) {
            return;
        }

        handleUnclaimedCoupons(unclaimedCouponPresenter.getCouponList());
    }

    public final void uploadIssueCardFailLog(String errorMessage) {
        LogUploadOperator.getInstance(context)
            .uploadLog(
                issuerId,
                "1400",
                "1400",
                "pay issue card money,hwpay," + errorMessage,
                null,
                null,
                null,
                null,
                null,
                null,
                "IAP",
                getFormattedCardNo(2));
    }

    public final boolean hasHwPayBankCardBound() {
        LogC.info(TAG, "isHwPayBindBankCard");
        // Uses the application context from BaseCommonContext, not the fragment's context.
        DBCombinationBankCardManager manager = DBCombinationBankCardManager.getInstance(BaseCommonContext.getContext());
        List<DBCombinationBankCardInfo> cardInfos = manager.queryAllCards();
        if (ListUtils.isEmpty(cardInfos)) {
            LogC.info(TAG, "combinationBankCardInfoList is empty");
            return false;
        }

        for (DBCombinationBankCardInfo bankCardInfo : cardInfos) {
            // The card list is scanned only until the first card with status 2. An empty or null
            // list gives false.
            if (bankCardInfo.getPetalPayStatus() == 2) {
                LogC.info(TAG, "combinationBankCardInfoList has bind hwPay");
                return true;
            }
        }

        return false;
    }

    public final void onCustomAmountQuerySuccess() {
        // The fixed amount buttons are shown before any custom amount check, so they appear even
        // when custom amounts end up disabled.
        showRechargeMoneyButton(rechargeBean, queryResultCode);
        if (custAmtSwitch == null || !supportCustomAmount) {
            LogC.error(TAG, "queryCusAmtSuccess, cusAmtSwitch is null or isSupportCusAmt is "
                    + supportCustomAmount);
            rechargeBtnManage.updateCustAmtConfig(
                    currencyBean.getCurrencySymbol(), false, "", "");
            return;
        }

        if (rechargeBean != null && rechargeBean.getEpurseParam() != null) {
            NolAmountInfo.EpurseParamBean epurseParam = rechargeBean.getEpurseParam();
            // The e-purse limit is applied before the minimum is overwritten below, so the minimum
            // set here is the one that stays.
            custAmtSwitch.applyEpurseLimit(context, epurseParam, issuerId);

            // The minimum must at least cover a negative offline balance. For example, a balance
            // of "-3.5" floors to -4 and gives 4. A balance of "12.3" gives -12, so a
            // minTopupAmount of 1000 (10 after dividing by 100) wins.
            int floorAmount =
                    (int) Math.floor(TransportNumberUtil.toDouble(offlineBalance));
            int min =
                    Math.max(epurseParam.getMinTopupAmount() / 100, -floorAmount);
            custAmtSwitch.setMinAmount(min);
        }
        String cusAmtScene = custAmtSwitch.getScene();
        LogC.info(TAG, "queryCusAmtSuccess, cusAmtScene is " + cusAmtScene);
        // Custom amounts are only offered for scenes "2" and "3". Every other scene turns them
        // off.
        if ("2".equals(cusAmtScene) || "3".equals(cusAmtScene)) {
            // The maximum is derived from the offline balance, so no balance means no custom
            // amount.
            if (TextUtils.isEmpty(offlineBalance)) {
                LogC.info(TAG, "queryCusAmtSuccess, mOffLineBalance is null.");
                supportCustomAmount = false;
                return;
            }
            custAmtDefault = custAmtSwitch.getStep();
            custAmtMin = custAmtSwitch.getMinAmount();

            custAmtMax = calcCustomAmountMax(custAmtSwitch);
            // This rejects a maximum of zero or below, and a range whose maximum is below its
            // minimum.
            if ((custAmtMax <= 0) || custAmtMax < custAmtMin) {
                supportCustomAmount = false;
                LogC.info(TAG, "queryCusAmtSuccess, cusAmtMin or cusAmtMax format is error.");
                return;
            }

            int maxRecharge = custAmtSwitch.getMaxRecharge();
            // The switch's recharge cap only narrows the range when it is positive.
            if (maxRecharge > 0) {
                custAmtMax = Math.min(custAmtMax, maxRecharge);
            }

            rechargeBtnManage.updateCustAmtConfig(
                    currencyBean.getCurrencySymbol(),
                    true,
                    String.valueOf(custAmtMin),
                    String.valueOf(custAmtMax));
            rechargeBtnManage.setCustAmtMultiple(custAmtDefault);
        } else {
            supportCustomAmount = false;
        }
    }

    public final void refreshPayMoneyByCoupon(boolean isSwitchRechargeCoupon) {
        // Only coupon types "1" and "2" change the amount. Any other type clears hasCoupon and
        // returns before the total or payment list is touched.
        int moneyBeforeCoupon = issueMoney.getPayMoney();
        if ("1".equals(couponType)
            || "2".equals(couponType)) {
            // The amount paid never goes below zero, and the deduction never exceeds the amount.
            // For example, 500 with an 800 coupon gives payAmount 0 and couponMoney 500. 3000 with
            // a 500 coupon gives 2500 and 500.
            payAmount = Math.max(moneyBeforeCoupon - couponFaceValue, 0);
            couponMoney = moneyBeforeCoupon - couponFaceValue < 0
                ? moneyBeforeCoupon
                : couponFaceValue;
            if (isSwitchRechargeCoupon) {
                LogC.info(TAG, "setMoney isSwitchRecharge"
                    + " lastSwitchRechargeCoupon:"
                    + lastSwitchCouponValue
                    + ", couponFaceValue:"
                    + couponFaceValue);
                // The toast shows only when a coupon was applied by a previous switch and its
                // value differs. The first switch records the value without a toast.
                if (lastSwitchCouponValue > 0
                    && lastSwitchCouponValue != couponFaceValue) {
                    ToastManager.showToastText(
                        context,
                        context.getString(com.huawei
                            .wallet
                            .transportationcard.R.string.transportation_recharge_switch_coupon_toast));
                }
                lastSwitchCouponValue = couponFaceValue;
            }
            couponAmountTv.setVisibility(View.VISIBLE);
            couponAmountTv.setTextColor(BaseCommonContext.getContext().getColor(com.huawei.wallet.transportationcard.R.color.wallet_revision_theme_color));
            String couponMoneyStr = currencyBean.getCurrencySymbol()
                    + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuan(couponMoney));
            String couponNegtiveMoneyStr = "- " + couponMoneyStr;
            couponAmountTv.setText(couponNegtiveMoneyStr);
            couponAmountTv.setContentDescription(
                    getString(com.huawei.wallet.transportationcard.R.string.transportation_coupon_minus)
                    + couponMoneyStr);
            amountDetailView.setCoupon(couponNegtiveMoneyStr);
            amountDetailView.getCouponTV().setContentDescription(
                getString(com.huawei.wallet.transportationcard.R.string.transportation_coupon_minus) + couponMoneyStr);
        } else {
            hasCoupon = false;
            LogC.info(TAG, "setMoney, couponType is exception couponType is " + couponType);
            return;
        }
        // The total shown adds the commission fee to the amount after the coupon.
        String realPayMoney = currencyBean.getCurrencySymbol()
                + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuan(payAmount + commission
                        .getFeeAsInt()));
        amountDetailView.setRealPayMoney(realPayMoney);// set total amount in UI
        if (huaweiPayViewManager != null) {
            // In this mode the payment list is queried with the amount before the coupon, plus the
            // fee. Other modes use the amount after the coupon.
            if (isHwPayMode()) {
                huaweiPayViewManager.queryPaymentList(moneyBeforeCoupon + commission.getFeeAsInt());
            } else {
                huaweiPayViewManager.queryPaymentList(payAmount + commission.getFeeAsInt());
            }
        }
    }

    public final void dismissUnfinishedOrderProgress() {
        if (getActivity() == null || getActivity().isFinishing()) {
            LogC.errorDefault(TAG, "dismissDealUnfinishedOrderProgress, activity is finishing");
            return;
        }

        // Both dialogs are closed only when the dialog-dismissed flag and the unfinished-order
        // flag are both set.
        if (isDialogDismissed && isDealingUnfinishedOrder) {
            dismissProgressDialog(progDialog2);
            dismissProgressDialog(payProgressDialog);
        }
    }

    public final void sortComponentViews(String sort) {
        LinearLayout componentParent = rootView.findViewById(com.huawei.wallet.transportationcard.R.id.ll_4_component_parent);
        // Every child is removed first, so a banner missing from the sort string is dropped from
        // the page.
        componentParent.removeAllViews();
        // split takes a regex, so the bar must be escaped. Ids with no matching banner view are
        // skipped.
        String[] componentIds = sort.split("\\|");

        for (String packageName : componentIds) {
            View view = bannerViews.get(packageName);
            if (view != null) {
                componentParent.addView(view);
            }
        }

        resetConditions();
    }

    @HAInstrumented
    public final void onRechargeDialogConfirm(int type, DialogInterface dialog, int position) {
        // The flag is reset before the order is applied. The dialog is dismissed before
        // applyPayOrder runs.
        finishFlag = false;
        LogC.info(TAG, "NormalRechargeFragment: Click on OK ");
        dialog.dismiss();
        applyPayOrder(type);
        ViewClickInstrumentation.clickOnDialog(dialog, position);
    }

    @Override
    public void onPayFailed(int errCode, String errMsg) {
        LogUploadOperator.getInstance(context)
            .uploadLog(
                issuerId,
                "1400",
                "1400",
                "pay issue card money,hwpay, paySuccessfulButCheckFailed",
                null,
                null,
                null,
                null,
                null,
                null,
                "huaweipay",
                getFormattedCardNo(2));
        // The parse sits in a try, so a parse failure still lets the analytics reports below run.
        try {
            CloudEyeLogger
                .create(
                    907125872,
                    "1400",
                    issuerId)
                .setResultCode(Integer.parseInt("1400"))
                .setResultDesc("NormalRechargeFragment paySuccessfulButCheckFailed, paySuccessfulButCheckFailed")
                .report();
        } catch (NumberFormatException numberFormatException) {
            LogC.info(TAG, "paySuccessfulButCheckFailed,numberFormatException");
        }
        HianalyticsUtil.reportScene(
                sceneInfo,
                "Wallet_002003001",
                -1,
                String.valueOf(errCode),
                "NormalRechargeFragment paySuccessfulButCheckFailed" + errMsg,
                null);
        HianalyticsUtil.reportSegmented(
                "HMS_Pay_Failed",
                "NormalRechargeFragment paySuccessfulButCheckFailed, paySuccessfulButCheckFailed, "
                + "resultCode = "
                + errCode
                + ", resultMessage = "
                + errMsg);
    }

    public String getMoneyText(int money, boolean isMoneyStyle) {
        // Passes true as the third argument on every call.
        return getRechargeErrorMessage(money, isMoneyStyle, true);
    }

    public final void loadComponentSort() {
        // This dictionary read is synchronous. Only the view reorder is posted to the UI thread.
        String sort = GetDicUtil
            .getDicDataSync(
                "transportation_recharge_component_sort_Dic",
                "transportation_recharge_component_sort");
        // A missing sort value, or one equal to this order, leaves the views as laid out and only
        // resets the conditions.
        if (StringUtil.isEmpty(sort, true)) {
            resetConditions();
            return;
        }

        if ("hwpayBanner|swipeRechargeBanner|couponBanner|welfareBanner"
            .equals(sort)) {
            resetConditions();
            return;
        }

        Activity activity = getActivity();
        // No reorder is posted once the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(() -> sortComponentViews(sort));
    }

    public final void onPetalPayResult(InnerPayResult result) {
        // The return code arrives as a string and is converted with toInt before handlePayResult.
        handlePayResult(TransportNumberUtil.toInt(result.getReturnCode()), null, null);
    }

    public final boolean isFragmentDetached() {
        return !isAdded() || getActivity() == null;
    }

    public final void handleMoneyBySelectCoupon(ServiceCouponInfo couponInfo) {
        // The condition is completed first, so a null coupon or an unparsable face value still
        // releases whatever waits on it.
        couponSelectCondition.completeTask(8);
        if (couponInfo == null) {
            LogC.info(TAG, "handleMoneyBySelectCoupon, couponInfo is null");
            return;
        }
        this.serviceCouponInfo = couponInfo;
        try {
            // A non-numeric face value clears hasCoupon and leaves the previous coupon id, type
            // and threshold in place.
            couponFaceValue = Integer.parseInt(couponInfo.getFaceValue());
            hasCoupon = true;
        } catch (NumberFormatException numberFormatException) {
            hasCoupon = false;
            LogC.info(TAG, "handleMoneyBySelectCoupon, NumberFormatException");
            return;
        }
        couponType = couponInfo.getCouponType();
        couponId = couponInfo.getCouponId();
        // The threshold arrives in yuan and is converted. For example, "10" becomes 1000. The face
        // value is used as parsed.
        couponThreshold = TransportMoneyUtil.getInstance().yuanToFen(couponInfo.getThreshold());
        couponBatchId = couponInfo.getBatchId();
        activityCode = couponInfo.getActivityCode();
        couponFullMinusText.setVisibility(View.VISIBLE);
        couponFullMinusText.setText(context.getString(
                com.huawei.wallet.transportationcard.R.string.transportation_coupon_full_minus,
                formatCouponMoney(couponThreshold),
                formatCouponMoney(couponFaceValue)));
        // The description view is only ever made visible here and is never hidden when the
        // description is empty.
        if (!StringUtil.isEmpty(couponInfo.getDescription(), true)) {
            couponDescView.setText(couponInfo.getDescription());
            couponDescView.setVisibility(View.VISIBLE);
        }
        LogC.info(TAG, "handleMoneyBySelectCoupon, couponFaceValue is " + couponFaceValue
                + " couponType is " + couponType);
        refreshPayMoneyByCoupon(false);
    }

    public final void onQueryActivitiesResult(QueryActivitiesResponse response) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The list is cleared even on a failed or null response, so stale activities never
            // survive a new query.
            activitiesItems.clear();
            if (response != null && response.getReturnCode() == 0) {
                activitiesItems.addAll(response.getActivities());
            }
            handleUnclaimedCoupons(unclaimedCouponPresenter.filterCoupons(activitiesItems, "1", issuerId));
        }
    }

    public final void payWithPetalPay(SupportPaymentType paymentType, String payInfo) {
        Bundle payBundle = huaweiPayViewManager.buildPayBundle(paymentType, payInfo, huaweiOrderString);
        // Without a merchant order in the bundle, no payment is started.
        if (StringUtil.isEmpty(new SafeBundle(payBundle).getString("merchantOrder"), true)) {
            LogC.info(TAG, "payBundle mercOrderString is empty!");
            return;
        }
        // pay returns its result directly, so the calling thread waits for it. The result is
        // handled on the UI thread, and only while the activity is alive.
        InnerPayResult payResult = payApi.pay(payBundle);
        if (getActivity() != null && !getActivity().isFinishing()) {
            UIUtil.runOnUiThread(() -> onPetalPayResult(payResult));
        }
    }

    public final void startRechargeSuccessActivity() {
        LogC.info(TAG, "Recharge Success");
        Intent intent = new Intent();
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        intent.setClass(context, RechargeSuccessActivity.class);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("traffic_enter_source", enterSource);
        intent.putExtra("isFromSwipe", fromSwipe);
        intent.putExtra("commission", commission.getFeeAsInt());
        intent.putExtra("payType", payType);
        int rechargeMoney = getRechargeMoney();
        LogC.debug(TAG, "apply recharge money : " + rechargeMoney);
        intent.putExtra("rechargeMoney", rechargeMoney);
        intent.putExtra("hasPayTypeDiscount", hasPayTypeDiscount);
        // The coupon deduction is passed only when a coupon was checked.
        if (couponChecked) {
            intent.putExtra("couponMoneyAfterCount", couponMoney);
        }
        if (trafficCardInfo != null) {
            intent.putExtra("card_aid", trafficCardInfo.getAid());
        }
        // Pre mode 14 uses a fixed recharge name. Other modes append a suffix to the card's
        // prename.
        if (paymentInfo.getPreMode() == 14) {
            intent.putExtra("rechargeName", "\u4e0a\u6d77\u516c\u5171\u4ea4\u901a\u5361\u5145\u503c");
        } else {
            intent.putExtra("rechargeName", paymentInfo.getPrename() + "\u5145\u503c");
        }
        SafeStartTransActivityUtil.startActivity(getActivity(), intent);
        // The fragment's activity is finished after the success page is started, so the user does
        // not return to this page.
        finishActivity();
    }
}
