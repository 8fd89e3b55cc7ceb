package com.huawei.wallet.transportationcard.function.recharge.china.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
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
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.nfc.carrera.server.card.model.PromotionInfo;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseFragment;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseFragment;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.RechargeAmountDetailView;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.bus.util.ServerAccessRechargeErrorStringUtil;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.util.DialogUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.octopus.OctopusSupportBankInfoManager;
import com.huawei.wallet.transportationcard.function.recharge.QuickPayConfig;
import com.huawei.wallet.transportationcard.function.recharge.RechargeUtils;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class NormalRechargeFragment extends BusPayBaseFragment
    implements View.OnClickListener, QueryTrafficCardInfoCallback, BusSimpleBaseFragment.PositiveBtnCallBack,
    HwDialogUtil.CustomizeBtnCallBack, ApplyPayOrderCallback,
    RechargeCallback, PayResultCallback, QueryAndHandleUnfinishedOrderCallback, QueryTrafficCardRechargeMoneyCallback,
    QueryCardNoticeCallback, WXPayCallback,
    ScheduleUtil.ReleaseLockCallback, QueryOfflineTrafficCardInfoCallback {
    public List<CardNotice> cardNotices;

    public String cardDisplayName;

    public RechargeBtnManage rechargeBtnManage;

    public MultiCondition rechargeAmountCondition;

    public MultiCondition pageLoadCondition;

    public MultiCondition issuerExtraCondition;

    public TextView couponFullMinusText;

    public MultiCondition noticeCondition;

    public TrafficOrder trafficOrder;

    public HwProgressDialogInterface payProgressDialog;

    public HianalyticsSceneInfo sceneInfo;

    public TrafficCardInfo trafficCardInfo;

    public CurrencyBean currencyBean;

    public boolean cardInfoLoaded;

    /**
     * This is in the same unit as IssueMoney.getPayMoney(), and it is compared with it to decide
     * whether the full-minus coupon applies.
     */
    public int minPayment;

    public String extraMessage;

    public OctopusSupportBankInfoManager octopusBankInfoManager;

    public ViewGroup contentContainer;

    public QuickPayConfig quickPayConfig;

    public RechargeAmountDetailView amountDetailView;

    public HuaweiPayViewManager huaweiPayViewManager;

    public ImageView iconImage;

    public Switch quickPaySwitch;

    public IssueMoney issueMoney;

    public View payTypeDivideLine;

    public SelectPayMethodFragment selectPayMethodFragment;

    public ArrayList<PromotionInfo> promotionInfos;

    public String couponCode;

    public ViewGroup hwpayBannerView;

    public boolean accountConsistent;

    public HwProgressDialogInterface rechargeProgressDialog;

    public String accountName;

    public Commission commission;

    public int payType;

    public final TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();

    public boolean hasUnfinishedOrder = false;

    public boolean finishFlag = false;

    public boolean forceRecharge = false;

    /**
     * This is the default until card info provides a non-blank refund day.
     */
    public String refundDay = "1";

    /**
     * This is kept when card info gives a blank contact day.
     */
    public String contactDay = "5";

    public boolean amountSelected = false;

    public final TimeRecord timeRecord = TimeRecord.getInstance();

    public final LocalHandler localHandler = new LocalHandler(this);

    public int couponFaceValue = 0;

    public boolean hasCoupon = false;

    public final List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtraList = new ArrayList<>();

    public boolean paymentAborted = false;

    public boolean refreshPayMethods = false;

    public boolean isQuickPayDisabled = false;

    public boolean swipeRechargeEntered = false;

    public final boolean isMultiPayMode() {
        TrafficCardInfo info = this.trafficCardInfo;
        // && binds tighter than ||, so this reads as: card info present AND (mode 14 on issuer
        // "t_sh_01", OR mode 20/22 with a non-empty pay type list). A null trafficCardInfo always
        // gives false.
        return info != null && (14 == info.getMode() && "t_sh_01".equals(this.issuerId)
            || (20 == this.trafficCardInfo.getMode() || 22 == this.trafficCardInfo.getMode())
            && !this.paymentInfo.getPayTypeList().isEmpty());
    }

    public final void onQueryRechargeMoneyCancel(DialogInterface dialog) {
        // Cancelling the amount query leaves nothing to show, so the activity closes.
        LogC.info("NormalRechargeFragment", "onCreate, cancel queryRechargeMoney");
        finishActivity();
    }

    @Override
    public void queryTrafficCardInfoCallback(int resultCode, TrafficCardInfo info) {
        LogC.info("NormalRechargeFragment", "queryTrafficCardInfoCallback, resultCode:" + resultCode);
        if (getActivity() == null || getActivity().isFinishing()) {
            LogC.info("NormalRechargeFragment", "queryRechargeMoneyCallback, activity is finishing");
            return;
        }

        // Both conditions are satisfied before the result is checked, so a failed query still lets
        // the page finish loading. Only the finishing-activity return above skips them.
        this.rechargeAmountCondition.satisfy(1);
        this.pageLoadCondition.satisfy(1);
        if (resultCode == 0 && info != null) {
            // For this issuer, the amount list comes from the card info, so cardInfoLoaded is set
            // here rather than elsewhere.
            if ("t_sh_01".equals(this.issuerId)) {
                LogC.info("NormalRechargeFragment", "queryTrafficCardInfoCallback end:" + info.isWxPaySupport());
                this.cardInfoLoaded = true;
                this.rechargeBtnManage.setAmountSelected(this.amountSelected);
                this.rechargeBtnManage.setRechargeAmounts(OpenCardAndRechargeUtils.toAmountList(info.getRechargeAmounts()));
                refreshPayView();
                showRechargeAmounts(info.getRechargeAmounts());
            }
            this.trafficCardInfo = info;
            this.paymentInfo.setPreMode(info.getMode());
            this.paymentInfo.setPrename(
                OpenCardAndRechargeUtils.getCardDisplayName(this.context, info.getIssuerInfo(), info.getName()));
            String refundDay = this.trafficCardInfo.getRefundDay();
            // A blank refund day falls back to "1".
            this.refundDay = StringUtil.isEmpty(refundDay, true) ? "1" : refundDay;
            String contactDay = info.getContactDay();
            // A blank contact day keeps the current value (initially "5"), not a fixed default.
            this.contactDay = StringUtil.isEmpty(contactDay, true) ? this.contactDay : contactDay;
            initCardInfoView();
            return;
        }
        LogC.e("NormalRechargeFragment", "queryRechargeMoneyCallback, query failed");
        handleQueryCardInfoFailed(resultCode);
    }

    public final boolean displayHwQuickPayBar() {
        LogC.info("NormalRechargeFragment", "displayHwQuickPayBar");
        if (isCouponSupportHwPay() && isHwPayBankCardBound()) {
            LogC.info("NormalRechargeFragment", "displayHwQuickPayBar have bankCard bind huawei pay");
            if (isHideQuickPay()) {
                LogC.info("NormalRechargeFragment", "displayHwQuickPayBar HideQuickPay is true");
                hwpayBannerView.setVisibility(View.GONE);
                // With quick pay hidden and a bound card, the switch is forced off. This is the
                // only path that returns true.
                setQuickPayChecked(false, true);
                if (isQuickPayDisabled) {
                    contentContainer.setVisibility(View.GONE);
                } else {
                    contentContainer.setVisibility(View.VISIBLE);
                }
                iconImage.setVisibility(View.VISIBLE);
                payTypeDivideLine.setVisibility(View.VISIBLE);
                return true;
            }
            hwpayBannerView.setVisibility(View.VISIBLE);
            return false;
        }
        hwpayBannerView.setVisibility(View.VISIBLE);
        if (isHideQuickPay()) {
            setQuickPayChecked(true, false);

            // The stored preference is per issuer, so clearing it here does not affect other
            // cards.
            NFCPreferences.getInstance(getContext()).putBoolean("transportation_quick_pay_sp_key" + this.issuerId, false);
        }
        return false;
    }

    public String getRechargeErrorMessage(int returnCode, boolean isRetryable, boolean showCs) {
        // Codes above this bound come from the server and carry their own message
        if (returnCode > 10000000) {
            return ServerAccessRechargeErrorStringUtil.getErrorString(this.context, this.issuerId, returnCode,
                showCs ? getString(R.string.nfc_traffic_recharge_default_msg) : "");
        }
        String errorMsg;
        if (OpenCardAndRechargeUtils.isRateChangedError(getContext(), this.issuerId, returnCode)) {
            errorMsg = getString(R.string.transportation_card_rate_changed);
        } else if (OpenCardAndRechargeUtils.isFraudSuspicionError(getContext(), this.issuerId, returnCode)) {
            errorMsg = getString(R.string.transportation_card_octopus_fraud_suspicion_error);
        } else {
            errorMsg = CommonErrorMessageDistinctUtil.getInstance().getErrorMessage(this.context, returnCode);
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            return errorMsg;
        }
        // Reached only when none of the specific lookups produced text.
        return getRechargeFailMessage(returnCode, isRetryable, showCs);
    }

    public final void onRechargeClick() {
        // An unfinished order blocks every recharge path, including the multi-pay page.
        if (this.hasUnfinishedOrder) {
            showUnfinishedOrderDialog();
            return;
        }

        if (!this.cardInfoLoaded) {
            showErrorDialog(getString(R.string.nfc_get_recharge_amount_failed));
        } else if (isMultiPayMode()) {
            LogC.info("NormalRechargeFragment", "recharge isMultiPayMode is ok");
            showPayMethodPage();
        } else {
            LogC.info("NormalRechargeFragment", "recharge isMultiPayMode is not ok");
            // The order state from any earlier attempt is cleared before a new single-method
            // payment starts.
            this.trafficOrder = null;
            this.finishFlag = false;
            this.forceRecharge = false;
            reportPayMethodSelected(3);

            // Pay type 3 is the same value reported just above, so the coupon code matches the
            // reported method.
            this.couponCode = PayChannelUtil.getCouponCode(3, this.promotionInfos);
            queryPayableCards();
        }
    }

    public final String getRechargeFailMessage(int returnCode, boolean isRetryable, boolean showCs) {
        // Only these two issuers show the refund day in the message.
        boolean showRefundDay = "90000028".equals(this.issuerId) || "t_ls_beijing".equals(this.issuerId);
        String msg = CommonErrorMessageDistinctUtil.getRechargeFailMessage(this.context, returnCode, showRefundDay,
            this.refundDay, this.cardDisplayName);

        if (msg != null) {
            return msg;
        }

        switch (returnCode) {
            case 1309:
                // Code 1309 joins the "not retryable" text with the "will refund" text. 1310 and
                // 4006 each use only one of them.
                return new StringBuilder(getString(R.string.nfc_recharge_failed_not_retryable, contactDay)).append(
                    getString(R.string.nfc_recharge_failed_not_retryable_will_refund, 3, 5)).toString();
            case 1310:
                return getString(R.string.nfc_recharge_failed_not_retryable, contactDay);
            case 4006:
                return getString(R.string.nfc_recharge_failed_not_retryable_will_refund, 3, 5);
            case 735042:
            case 735043:
                return getString(R.string.remove_traffic_card_failure_accout);
            default:
                // With showCs false, unmatched codes give an empty string, which callers receive
                // as "no message".
                if (showCs) {
                    if (isRetryable) {
                        return getString(R.string.nfc_recharge_fail_retry_no_need_pay);
                    } else {
                        return getString(R.string.nfc_recharge_fail_customer_service_fmt_new);
                    }
                } else {
                    return "";
                }
        }
    }

    public final void handleNoPay(String orderType) {
        LogC.info("NormalRechargeFragment",
            "handleNoPay, go to recharge with no pay order, orderType = " + orderType);
        // The pay dialog is closed before the recharge dialog opens, so the two are never shown
        // together.
        dismissProgressDialog(this.payProgressDialog);
        this.timeRecord.setClickPayTime(System.currentTimeMillis());
        NfcHianalyticsUtil.reportEvent(this.context, "traffic_card_recharge_click_to_pay");
        showProgressDialog(this.rechargeProgressDialog, getString(R.string.nfc_bus_card_recharge), false, null);
        HianalyticsUtil.reportRechargeStart(this.sceneInfo, this.trafficOrder);
        this.timeRecord.setRechargeStartTime(System.currentTimeMillis());
        // The recharge runs with pay flag "0" because nothing was paid. The result event is sent
        // right after the call is issued, not from the recharge callback.
        this.cardOperateLogicApi.recharge(this.issuerId, this.trafficOrder, "0", false, this);
        HianalyticsUtil.reportRechargeResult(this.sceneInfo, "0", 0, null,
            "NormalRechargeFragment on no pay order", null);
    }

    public final void queryIssuerExtra() {
        // Show the cached extras first, then refresh them from the server
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> cachedList =
            WalletCardInfoDBManager.getInstance(this.context).queryIssuerExtras(this.issuerId);
        if (!ListUtils.isEmpty(cachedList)) {
            this.issuerExtraList.clear();
            this.issuerExtraList.addAll(cachedList);
            this.issuerExtraCondition.satisfy(8);
            this.pageLoadCondition.satisfy(8);
            refreshIssuerExtraView();
            refreshPromotionView();
        }
        QueryTransCardIssuerExtraRequest request = new QueryTransCardIssuerExtraRequest(this.issuerId);
        // The server call returns its response directly and blocks until the query finishes.
        QueryTransCardIssuerExtraResponse response =
            ServerServiceFactory.getServerService(this.context).queryTransCardIssuerExtra(request);
        if (response != null && response.returnCode == 0) {
            WalletCardInfoDBManager.getInstance(this.context).saveIssuerExtras(response.getIssuerExtras(), this.issuerId);
            LogC.info("NormalRechargeFragment", "queryIssuerExtra from server success");
            this.noticeCondition.satisfy(4);
            this.localHandler.sendEmptyMessage(65561);
            refreshIssuerExtraView();
            refreshPromotionView();
        } else {
            LogC.info("NormalRechargeFragment", "queryIssuerExtra from server failed");
        }
        // This runs whenever a response exists, even with a non-zero returnCode. The server list
        // is copied only when nothing was cached. When the cache held entries, issuerExtraList
        // keeps the cached values here, even though the server data was saved to the database.
        if (response != null && ListUtils.isEmpty(this.issuerExtraList)) {
            this.issuerExtraList.addAll(response.getIssuerExtras());
            this.issuerExtraCondition.satisfy(8);
            // If nothing was cached and the response is null, condition 8 is never satisfied by
            // this method.
            this.pageLoadCondition.satisfy(8);
        }
    }

    public final void moveRechargeActivityToTop() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            LogC.e("NormalRechargeFragment", "moveRechargeActivityToTop activity is null");
            return;
        }
        Intent intent = new SafeIntent(activity.getIntent());
        // CLEAR_TOP with SINGLE_TOP reuses an existing recharge activity and delivers this intent
        // to it instead of creating a new one. The copied intent keeps the original extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(activity, TransportationCardRechargeActivity.class);
        SafeStartTransActivityUtil.startActivity(activity, intent);
    }

    public final void queryPeopleId() {
        // The query runs on the thread pool, not on the caller's thread.
        ThreadPoolFactory.submit(10010, "NormalRechargeFragment", "queryPeopleId",
            (WalletRunnable) () -> doQueryPeopleId());
    }

    public final void clickRechargeAmountButton(int index) {
        // This is set before the null check, so the choice is remembered even when amounts are not
        // loaded yet. queryTrafficCardInfoCallback passes it on to rechargeBtnManage.
        this.amountSelected = true;
        LogC.info("NormalRechargeFragment", "Click on RechargeAmountButton");
        IssueMoney money = this.issueMoney;
        if (money == null) {
            LogC.info("NormalRechargeFragment", "clickRechargeAmountButton mRechargeMoney is null");
            return;
        }
        selectRechargeAmount(index, money);
        updateSelectedMoney(this.issueMoney);
        if (this.cardInfoLoaded) {
            // minPayment is compared with getPayMoney(), so both are in the same unit (fen, as
            // fenToYuan below implies). The full-minus branch returns early and leaves
            // amountDetailView unchanged.
            if (this.hasCoupon && this.issueMoney.getPayMoney() >= this.minPayment) {
                LogC.info("NormalRechargeFragment", "clickRechargeAmountButton, payMoney >= minPayment ");
                this.couponFullMinusText.setVisibility(View.VISIBLE);
                this.couponFullMinusText.setText(getString(R.string.transportation_coupon_full_minus,
                    formatMoney(this.minPayment), formatMoney(this.couponFaceValue)));
                updateCouponState(true);
                return;
            }
            this.amountDetailView.setCoupon("");
            this.amountDetailView.setRealPayMoney(this.currencyBean.getCurrencySymbol()
                + MoneyUtils.formatAmount(MoneyUtil.fenToYuan(this.issueMoney.getPayMoney() + this.commission.getAmount())));
            this.amountDetailView.setOpenAmount(this.currencyBean.getCurrencySymbol()
                + MoneyUtils.formatAmount(MoneyUtil.fenToYuan(this.issueMoney.getRechargeMoney())));
            HuaweiPayViewManager payViewManager = this.huaweiPayViewManager;
            if (payViewManager != null) {
                payViewManager.updatePayMoney(this.issueMoney.getPayMoney() + this.commission.getAmount());
            }
        } else {
            // Until card info is loaded, the amount is unknown, so a placeholder is shown instead
            // of a number.
            this.amountDetailView.setRealPayMoney(this.currencyBean.getCurrencySymbol() + "_._");
        }
    }

    public final void queryOctopusBankInfo() {
        showProgressDialog(this.rechargeProgressDialog, getString(R.string.nfc_loading), false, null);
        this.octopusBankInfoManager = new OctopusSupportBankInfoManager(getContext(), this.issuerId, 200,
            new RechargeQueryBankInfoCall());
        this.octopusBankInfoManager.query();
    }

    public final boolean isOrderHandleSuccess(OrderHandleResultInfo info) {
        if (info == null) {
            return false;
        }
        if (info.getResultCode() != 1) {
            return false;
        }
        // Success needs both resultCode 1 and rechargeStatus 1. A null info is treated as failure.
        return info.getRechargeStatus() == 1;
    }

    public final void queryQuickPayDicCfg() {
        // Runs on the thread pool like queryPeopleId.
        ThreadPoolFactory.submit(10010, "NormalRechargeFragment", "queryQuickPayDicCfg",
            (WalletRunnable) () -> doQueryQuickPayDicCfg());
    }

    public final void setQuickPayChecked(boolean isV1Default, boolean checked) {
        this.quickPaySwitch.setChecked(checked);
        // The first flag only chooses the report key. The reported value is the string "true" or
        // "false".
        putReportParam(isV1Default ? "quickPayV1DefaultStatus" : "quickPayV2DefaultStatus", "" + checked);
    }

    @Override
    public void queryCardNoticeCallback(List<CardNotice> list) {
        if (getActivity() == null || getActivity().isFinishing()) {
            LogC.info("NormalRechargeFragment", "dismissQueryCardNoticeCallbackProgress, activity is finishing");
            return;
        }
        // Condition 2 is satisfied whether or not notices exist. An empty list leaves cardNotices
        // at its previous value.
        if (ListUtils.isEmpty(list)) {
            this.noticeCondition.satisfy(2);
            return;
        }
        LogC.info("NormalRechargeFragment", "noticeList size : " + list.size());
        this.cardNotices = list;
        this.noticeCondition.satisfy(2);
    }

    @HAInstrumented
    public final void onRechargeConfirmClick(String couponMsg, DialogInterface dialog, int which) {
        // The coupon selection is cancelled before the choice is handled, so the recharge goes
        // ahead without it.
        cancelCouponSelection();
        RechargeUtils.handleCouponChoice(this.context, true, couponMsg);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void openRouterPage(String url) {
        // The dialog is closed before leaving, so it does not outlive the page.
        dismissProgressDialog(this.payProgressDialog);
        Router.getWalletCommonManager(getActivity()).startPage(getActivity(), url);
    }

    public final void handlePayResultCode(int code) {
        // Only code 6000 is handled. The list is refreshed now if the pay method page is visible.
        // Otherwise refreshPayMethods stays set for later.
        if (6000 == code) {
            this.paymentAborted = true;
            this.refreshPayMethods = true;
            if (this.selectPayMethodFragment != null && this.selectPayMethodFragment.isVisible()) {
                refreshSelectPayMethod();
            }
        }
    }

    public final void startApplyPayOrder(int index) {
        if (SelectPayMethodFragment.isShowing()) {
            // The sheet is dismissed only while it is attached, because dismissing a fragment that
            // is not added would fail.
            if (this.selectPayMethodFragment != null && this.selectPayMethodFragment.isAdded()) {
                this.selectPayMethodFragment.dismiss();
            }
        }
        showProgressDialog(this.payProgressDialog, getString(R.string.nfc_loading), false, null);
        ApplyOrderInfo orderInfo = buildApplyOrderInfo(index);
        this.cardOperateLogicApi.applyPayOrder(this.issuerId, orderInfo, this);
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
        TrafficCardInfo cardInfo = this.trafficCardInfo;
        // Report keys are sent as written. Renaming them changes the reported data.
        reportParams.put("cardName", cardInfo == null ? "" : cardInfo.getName());
        reportParams.put("mIssuerId", this.issuerId);
        reportParams.put("payType", String.valueOf(orderInfo.getPayType()));
        reportParams.put("support_pay_tpyes", this.paymentInfo.getPrePaytypes());
        HianalyticsUtil.reportEvent("pay_type", reportParams);
    }

    public final void checkCouponAndRecharge(String couponMsg) {
        boolean isSupportHwPay = isCouponSupportHwPay();
        LogC.info("NormalRechargeFragment", "isCouponSupportHwPay = " + isSupportHwPay);
        // There are three paths: HW Pay support goes straight on, a blank tip cancels the coupon
        // and goes on, and otherwise the user chooses in a dialog.
        if (isSupportHwPay) {
            RechargeUtils.handleCouponChoice(this.context, true, couponMsg);
            return;
        }

        String couponTip = quickPayConfig.getCouponTip();
        if (TextUtils.isEmpty(couponTip)) {
            cancelCouponSelection();
            RechargeUtils.handleCouponChoice(this.context, true, couponMsg);
            return;
        }

        DialogInterface.OnClickListener positiveListener = (di, i) -> onRechargeConfirmClick(couponMsg, di, i);
        DialogInterface.OnClickListener negativeListener = (di, i) -> onUseCurrentCouponClick(di, i);
        DialogUtil.showConfirmDialog(getActivity(), "", couponTip, getString(R.string.transportation_confirm),
            getString(R.string.transportation_use_current_coupon), positiveListener, negativeListener);
    }

    public final void checkAccountAndRecharge() {
        // A mismatched account blocks swipe recharge and names the expected account instead.
        if (this.accountConsistent) {
            this.swipeRechargeEntered = true;
            SwipeRechargeUtil.reportClickEvent(this.issuerId, "TRANSPORTATION_CLICK_EVENT_RECHARGE_TO_RECHARGE_ENTER");
        } else {
            HwDialogUtil.showNoticeDialog(getContext(),
                getString(R.string.transportation_account_not_showdialog, this.accountName),
                getString(R.string.transportation_know_notice));
        }
    }

    public final boolean isSinglePayChoice(ArrayList<PayTypeInfo> list) {
        // Returns true when fewer than two methods are enabled. For example, 3 types with 2
        // disabled leaves 1 enabled, which gives true. The list must be non-null.
        if (list.size() < 2) {
            return true;
        }
        int disabledCount = 0;
        for (PayTypeInfo info : list) {
            if (info.isDisabled()) {
                disabledCount++;
            }
        }
        return list.size() - disabledCount < 2;
    }

    @Override
    public void updateNavigationBarColor(int color) {
        Activity activity = getActivity();
        // A detached fragment has no window to recolor.
        if (activity == null) {
            return;
        }
        activity.getWindow().setNavigationBarColor(color);
    }

    public final void initLabel(List<QueryTransCardIssuerExtraResponse.IssuerExtra> list) {
        // Every "welfareConfig" entry with a non-blank value is shown, not just the first one.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals("welfareConfig", list.get(i).getKey())
                && !StringUtil.isEmpty(list.get(i).getValue(), true)) {
                LogC.info("NormalRechargeFragment", "initLabel");
                showWelfareLabel(list.get(i).getValue().trim());
            }
        }
    }

    public final void returnToRechargePage() {
        dismissProgressDialog(this.payProgressDialog);
        moveRechargeActivityToTop();
        // Only these pay types resume payment. Any other type cancels. The int is boxed, so
        // contains compares by value.
        if (Arrays.asList(new Integer[]{1, 4, 18, 19, 2, 5}).contains(this.payType)) {
            handlePayType(this.payType);
        } else {
            onCancel();
        }
    }
}
