package com.huawei.wallet.transportationcard.function.recharge.china.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.RechargeMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.LabelInfo;
import com.huawei.nfc.carrera.server.card.model.PayChannel;
import com.huawei.nfc.carrera.server.card.model.PromotionInfo;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseFragment;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseFragment;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.RechargeAmountDetailView;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.transfer.BusCardCloudUpgradeActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransPendantServiceCardBean;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.coupon.presenter.CouponPresenter;
import com.huawei.wallet.transportationcard.function.coupon.view.SelectCouponActivity;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.PayBenefitsUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import com.unionpay.UPPayAssistEx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NormalRechargeFragment extends BusPayBaseFragment implements View.OnClickListener,
        QueryTrafficCardInfoCallback, BusSimpleBaseFragment.PositiveBtnCallBack, HwDialogUtil.CustomizeBtnCallBack,
        ApplyPayOrderCallback, RechargeCallback, PayResultCallback, QueryAndHandleUnfinishedOrderCallback,
        QueryTrafficCardRechargeMoneyCallback, QueryCardNoticeCallback, WXPayCallback, ScheduleUtil.ReleaseLockCallback,
        QueryOfflineTrafficCardInfoCallback {

    public String cardName;

    public String trafficEnterSource;

    /**
     * The main channel of the current recharge ways
     */
    public String mainChannel;

    public String subChannel;

    /**
     * Balance available for recharge
     */
    public String cardBalance;

    public RechargeBtnManage rechargeBtnManage;

    public boolean fromWalletToHealth;

    public MultiCondition couponSelectCondition;

    public MultiCondition applyOrderCondition;

    public ErrorInfo errorInfo;

    public TrafficCardInfo trafficCardInfo;

    public String bestCouponCardId;

    public CurrencyBean currencyBean;

    public String couponActivityCode;

    public String couponType;

    /**
     * Compared inclusively against the amount's pay money to decide whether a selected coupon's
     * code is used.
     */
    public int couponThreshold;

    public String channel;

    public String payScene;

    public RechargeAmountDetailView amountDetailView;

    public RateData rateData;

    public boolean isRechargeStarted;

    public View rootView;

    /**
     * The recharge amount
     */
    public IssueMoney issueMoney;

    public RelativeLayout bottomLayout;

    public SelectPayMethodFragment selectPayMethodFragment;

    public boolean hasMoneyButtons;

    public CouponPresenter couponPresenter;

    public TextView payAmountFailView;

    public ArrayList<PromotionInfo> promotionInfos;

    public String promotionActivityCode;

    public boolean isCardSupported;

    public MultiLanguageTextView multiLanguageTextView;

    public LinearLayout payAmountLoadingLayout;

    public TextView tipTextView;

    public ImageView cardImageView;

    public TransStopServiceManager stopServiceManager;

    public String rateString;

    public Commission commission;

    public List<PayChannel> payChannelList;

    /**
     * Recharge mode starts at 1 and is read by outside callbacks through getRechargeMode.
     */
    public int rechargeMode = 1;

    public final TrafficPaymentInfo trafficPaymentInfo = new TrafficPaymentInfo();

    public int couponFaceValue = 0;

    public boolean isCouponSelected = false;

    public boolean useCouponActivity = false;

    public boolean usePromotionActivity = false;

    public boolean confirmButtonEnabled = true;

    public boolean hasPayTypeDiscount = false;

    public boolean fromSwipe = false;

    public boolean isEntrustCard = false;

    public List<LabelInfo> labelInfoList = new ArrayList<>();

    /**
     * When false, the best coupon id is cleared before coupons are split for the picker.
     */
    public boolean isCouponAvailable = true;

    public boolean isRetryAuto = false;

    public boolean isPaymentInProgress = false;

    // Static accessors used by callbacks running outside this instance.

    public static void callRefreshRechargeState(NormalRechargeFragment fragment) {
        fragment.refreshRechargeState();
    }

    public static void callUpdateCardView(NormalRechargeFragment fragment) {
        fragment.updateCardView();
    }

    public static IssueMoney getIssueMoney(NormalRechargeFragment fragment) {
        return fragment.issueMoney;
    }

    public static void dismissProgress(NormalRechargeFragment fragment, HwProgressDialogInterface progressDialog) {
        fragment.dismissProgressDialog(progressDialog);
    }

    public static void callShowErrorDialog(NormalRechargeFragment fragment, String message) {
        fragment.showErrorDialog(message);
    }

    public static TransStopServiceManager getStopServiceManager(NormalRechargeFragment fragment) {
        return fragment.stopServiceManager;
    }

    private void showPayMethodPage() {
        // The host activity is cast to the recharge activity; a detached fragment (null activity)
        // shows nothing.
        TransportationCardRechargeActivity activity = (TransportationCardRechargeActivity) getActivity();
        if (activity != null) {
            activity.showPayMethodFragment(selectPayMethodFragment);
        }
    }

    public static void callUpdatePayMethod(NormalRechargeFragment fragment, int payType) {
        fragment.updatePayMethod(payType);
    }

    public static void callInitPayChannels(NormalRechargeFragment fragment) {
        fragment.initPayChannels();
    }

    public static CardOperateLogicApi getCardOperateLogicApi(NormalRechargeFragment fragment) {
        return fragment.cardOperateLogicApi;
    }

    /**
     * Like the other static setters here, this returns the value it assigned so callers can use
     * the call as an expression.
     */
    public static IssueMoney setIssueMoney(NormalRechargeFragment fragment, IssueMoney issueMoney) {
        fragment.issueMoney = issueMoney;
        return issueMoney;
    }

    public static void callHandleRechargeResult(NormalRechargeFragment fragment, String s, int i, int i1, String s1,
            int i2, boolean z, boolean z1, ErrorInfo info, boolean z2, boolean z3) {
        fragment.handleRechargeResult(s, i, i1, s1, i2, z, z1, info, z2, z3);
    }

    private void invokeUnionPaySdk(String tsmToken) {
        LogC.infoWithFlag("NormalRechargeFragment", "Begin to invoke the union pay tsm sdk.", false);
        HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE", "BusPayBaseActivity tn is " + tsmToken);
        try {
            // The payment SDK is started against the hosting activity, so nothing is started when
            // it is gone or finishing. This case is only logged and reported.
            if (getActivity() == null || getActivity().isFinishing()) {
                LogC.infoWithFlag("NormalRechargeFragment", "Begin to invoke the union pay tsm sdk but activity error",
                        false);
                HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE",
                        "Failed to invoke China Union Pay SDK activity error");
                return;
            }
            String mode = ServiceConfig.getUnionPayServerMode();
            LogC.infoWithFlag("NormalRechargeFragment", "Begin To Invoke China Union Pay SDK and mode is :" + mode,
                    false);
            // The server mode comes from ServiceConfig on each call. The two null arguments are
            // passed as is to the SDK.
            UPPayAssistEx.startPay(getActivity(), null, null, tsmToken, mode);
            LogC.infoWithFlag("NormalRechargeFragment", "End To Invoke China Union Pay SDK", false);
        } catch (Exception e) {
            LogC.error("NormalRechargeFragment", "Failed to invoke China Union Pay SDK, Exception");
            HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE",
                    "Failed to invoke China Union Pay SDK" + e.getMessage());
        }
    }

    private void handleViewClick(View view) {
        int viewId = view.getId();
        // Both the normal and the elder coupon layouts open the coupon picker; every other id is
        // handled inside this branch.
        if (com.huawei.wallet.transportationcard.R.id.add_buscard_activity_coupon_layout != viewId
                && com.huawei.wallet.transportationcard.R.id.add_buscard_activity_coupon_layout_elder != viewId) {
            if (com.huawei.wallet.transportationcard.R.id.tvGetPayAmountFail == viewId) {
                LogC.info("NormalRechargeFragment", ": Click on tvGetPayAmountFail");
                // Retrying the failed pay amount query switches back to the loading state before
                // the query. The answer arrives through this fragment's recharge money callback.
                payAmountLoadingLayout.setVisibility(View.VISIBLE);
                payAmountFailView.setVisibility(View.GONE);
                cardOperateLogicApi.queryTrafficCardRechargeMoney(issuerId, this);
            } else if (com.huawei.wallet.transportationcard.R.id.tv_card_detail == viewId) {
                showCardDetail();
            } else if (com.huawei.wallet.transportationcard.R.id.openSwipeRechargeBtn == viewId) {
                openSwipeRecharge();
            } else if (com.huawei.wallet.transportationcard.R.id.cut_card_view == viewId) {
                // The pay scene is set before startPayment so the payment started from this view
                // carries it.
                payScene = "SELECT_LIST_PAY";
                startPayment(18, trafficPaymentInfo.isHaveCoupon());
            } else {
                LogC.error("NormalRechargeFragment", "onClickOperation, not find viewId");
            }
        } else {
            goToSelectCardTicket();
        }
    }

    public static RechargeBtnManage getRechargeBtnManage(NormalRechargeFragment fragment) {
        return fragment.rechargeBtnManage;
    }

    public static void callRefreshCardInfo(NormalRechargeFragment fragment) {
        fragment.refreshCardInfo();
    }

    public static boolean setConfirmButtonEnabled(NormalRechargeFragment fragment, boolean confirmButtonEnabled) {
        fragment.confirmButtonEnabled = confirmButtonEnabled;
        return confirmButtonEnabled;
    }

    public static ArrayList getPromotionInfos(NormalRechargeFragment fragment) {
        return fragment.promotionInfos;
    }

    public static void callSetRechargeButtonState(NormalRechargeFragment fragment, boolean enabled) {
        fragment.setRechargeButtonState(enabled);
    }

    public static void hideProgressDialog(NormalRechargeFragment fragment, HwProgressDialogInterface progressDialog) {
        fragment.dismissProgressDialog(progressDialog);
    }

    private void adapterViewPadding() {
        // On a lower EMUI version the layout keeps its default padding.
        if (RomVersionUtil.isLowerThanRequiredEmui()) {
            LogC.error("adapterViewPadding", "EMUI Lower Than Need SDK");
            return;
        }
        int dimensionPixelOffset = getResources()
                .getDimensionPixelOffset(com.huawei.wallet.transportationcard.R.dimen.dp12);
        // The notice hint's parent gets 12dp of horizontal padding, while the card name and the
        // balance row lose all padding.
        UiUtil.setViewPadding(
                (View) rootView.findViewById(com.huawei.wallet.transportationcard.R.id.iv_notice_hint).getParent(),
                dimensionPixelOffset, 0, dimensionPixelOffset, 0);
        UiUtil.setViewPadding(rootView.findViewById(com.huawei.wallet.transportationcard.R.id.tv_card_name), 0, 0, 0,
                0);
        UiUtil.setViewPadding(
                rootView.findViewById(com.huawei.wallet.transportationcard.R.id.buscard_go_recharge_with_balance_rl),
                0, 0, 0, 0);
    }

    public static ArrayList setPromotionInfos(NormalRechargeFragment fragment, ArrayList promotionInfos) {
        fragment.promotionInfos = promotionInfos;
        return promotionInfos;
    }

    public static Context getPageContext(NormalRechargeFragment fragment) {
        return fragment.mContext;
    }

    public static void closeProgressDialog(NormalRechargeFragment fragment, HwProgressDialogInterface progressDialog) {
        fragment.dismissProgressDialog(progressDialog);
    }

    private void reportCouponUse(int resultCode, TrafficOrder order) {
        // Coupon use is reported only when a coupon was selected; the order number is taken from
        // the given order.
        if (!isCouponSelected) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("operateType", "use");
        map.put("resultCode", String.valueOf(resultCode));
        map.put("couponType", couponType);
        map.put("issuerId", issuerId);
        map.put("couponFaceValue", String.valueOf(couponFaceValue));
        map.put("orderNumber", BusCardCommonUtil.getOrderNumber(order));
        map.put("activityCode", couponActivityCode);
        map.put("activityName", TransportationCardRechargeActivity.class.getSimpleName());
        NfcHianalyticsUtil.reportCouponEvent(getActivity(), map);
    }

    public static CurrencyBean getCurrencyBean(NormalRechargeFragment fragment) {
        return fragment.currencyBean;
    }

    public static Context getFragmentContext(NormalRechargeFragment fragment) {
        return fragment.mContext;
    }

    public static void callShowDialog(NormalRechargeFragment fragment, String message,
            BusSimpleBaseFragment.PositiveBtnCallBack callBack, String positiveText,
            BusSimpleBaseFragment.OnDialogDismissListener listener) {
        fragment.showPositiveDialog(message, callBack, positiveText, listener);
    }

    private void updateRateData(GetRechargeBean bean) {
        // Only the first entry of the rate list is used. It is cached on the fragment even when
        // the pay method page does not exist yet.
        RateData data = rateData = (RateData) bean.getRateDataList().get(0);
        SelectPayMethodFragment payMethodFragment = this.selectPayMethodFragment;
        if (payMethodFragment != null) {
            payMethodFragment.setRateData(data);
        }
    }

    private void reportPayMethodSelected(int payType) {
        // The generic "Done" event is always sent. A second, method-specific event is sent only
        // for the pay types listed below; any other type sends just the first.
        NfcHianalyticsUtil.reportEvent(mContext, "Transportation_Function_Recharge_SelectPayRechargeMethod_Done",
                issuerId);
        String eventId;
        if (payType == 2) {
            eventId = "Transportation_Function_Recharge_SelectPayRechargeMethod_Weixin";
        } else if (payType == 3) {
            eventId = "Transportation_Function_Recharge_SelectPayRechargeMethod_Huawei";
        } else if (payType == 13) {
            eventId = "Transportation_Function_Bind_Card_PayMethod_Quickpass";
        } else if (payType == 6) {
            eventId = "Transportation_Function_Recharge_SelectPayRechargeMethod_Change";
        } else if (payType == 5) {
            eventId = "Transportation_Function_Recharge_SelectPayRechargeMethod_AliPay";
        } else if (payType == 7) {
            eventId = "Transportation_Function_Recharge_SelectPayRechargeMethod_JdPay";
        } else if (payType == 8) {
            eventId = "Transportation_Function_Recharge_SelectPayRechargeMethod_LinePay";
        } else if (payType == 9) {
            eventId = "Transportation_Function_Recharge_SelectPayRechargeMethod_rtaPay";
        } else {
            eventId = null;
        }
        if (eventId != null) {
            NfcHianalyticsUtil.reportEvent(mContext, eventId, issuerId);
        }
    }

    public static MultiCondition getApplyOrderCondition(NormalRechargeFragment fragment) {
        return fragment.applyOrderCondition;
    }

    public static Commission getCommission(NormalRechargeFragment fragment) {
        return fragment.commission;
    }

    public static boolean checkPaymentInProgress(NormalRechargeFragment fragment) {
        return fragment.isPaymentInProgress;
    }

    public static int getRechargeMode(NormalRechargeFragment fragment) {
        return fragment.rechargeMode;
    }

    /**
     * Returns false only when there are no arguments, and then every field keeps its previous
     * value.
     */
    private boolean readArguments() {
        BaseBundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }
        // issuerId is assigned and reported in one step; cardName below is derived from it, so it
        // must be read first.
        putReportParam("issue_id", issuerId = arguments.getString("issuerId"));
        String encryptedBalance = arguments.getString("card_balance");
        // The balance arrives encrypted. It is decrypted only when present, so a missing value
        // leaves cardBalance as it was.
        if (!TextUtils.isEmpty(encryptedBalance)) {
            cardBalance = CommonAegisAESManager.getInstance().decrypt(encryptedBalance);
        }
        fromWalletToHealth = arguments.getBoolean("from_wallet_to_health", false);
        trafficEnterSource = arguments.getString("traffic_enter_source");
        mainChannel = arguments.getString("mainChannel");
        subChannel = arguments.getString("subChannel");
        fromSwipe = arguments.getBoolean("isFromSwipe", false);
        isRetryAuto = arguments.getBoolean("retry_auto", false);
        channel = arguments.getString("channel");
        cardName = BusCardUtils.getCardName(mContext, issuerId);
        return true;
    }

    private void requestNetworkPermission(int rechargeType) {
        // The recharge type is carried through the permission callback so the result handler knows
        // which recharge to continue.
        PermissionsManager.getInstance().checkPermissions(
                grantResults -> onPermissionResult(rechargeType, grantResults),
                "android.permission.ACCESS_NETWORK_STATE");
    }

    public static RelativeLayout getBottomLayout(NormalRechargeFragment fragment) {
        return fragment.bottomLayout;
    }

    public static boolean isRechargeStarted(NormalRechargeFragment fragment) {
        return fragment.isRechargeStarted;
    }

    private void showTrafficPendant(List<TransPendantServiceCardBean> list) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Pendant views are added on the UI thread and only while the activity is alive;
            // otherwise the list is dropped after a log line.
            UIUtil.runOnUiThread(activity, () -> addTrafficPendantViews(activity, list));
            return;
        }
        LogC.info("NormalRechargeFragment", "showTrafficPendant activity is null");
    }

    public static RechargeAmountDetailView getAmountDetailView(NormalRechargeFragment fragment) {
        return fragment.amountDetailView;
    }

    public static boolean setHasMoneyButtons(NormalRechargeFragment fragment, boolean hasMoneyButtons) {
        fragment.hasMoneyButtons = hasMoneyButtons;
        return hasMoneyButtons;
    }

    public static Context getViewContext(NormalRechargeFragment fragment) {
        return fragment.mContext;
    }

    /**
     * Needs trafficCardInfo to be set; every card extra is read from it. The result comes back
     * under request code 106.
     */
    private void goToCloudUpgrade() {
        Intent intent = new Intent(mContext, BusCardCloudUpgradeActivity.class);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("card_name", trafficCardInfo.getName());
        intent.putExtra("card_aid", trafficCardInfo.getAid());
        // String.valueOf turns a null balance into the text "null" rather than an absent extra.
        intent.putExtra("card_balance", String.valueOf(cardBalance));
        intent.putExtra("upgrade_new_issuer_id", trafficCardInfo.getUpgradeNewIssuerId());
        intent.putExtra("upgrade_illustrate_url", trafficCardInfo.getUpgradeIllustrateUrl());
        intent.putExtra("card_num", trafficCardInfo.getCardNum());
        intent.putExtra("logic_card_num", trafficCardInfo.getLogicCardNum());
        intent.putExtra("from_type", 2);
        SafeStartTransActivityUtil.startActivityForResult(getActivity(), intent, 106);
    }

    /**
     * Combines the promotion, coupon and pay channel activity codes into the order.
     */
    private void applyActivityCode(ApplyOrderInfo info) {
        // Builds one activity code for the order. A promotion code is the base unless a selected
        // coupon qualifies, in which case the coupon code replaces it. The pay channel code and
        // the amount's own code are then joined on, each only when non-empty.
        String activityCode;
        if (!StringUtil.isEmpty(this.promotionActivityCode, true)) {
            activityCode = this.promotionActivityCode;
            usePromotionActivity = true;
        } else {
            activityCode = "";
        }
        // Reset on every call so a coupon that no longer qualifies, for example after the amount
        // was lowered, is not reported as used.
        useCouponActivity = false;
        if (isCouponSelected) {
            RechargeMoney rechargeMoney = this.issueMoney;
            // The threshold is inclusive: with a pay money of 1000 and a couponThreshold of 1000
            // the coupon code wins; at 999 the promotion code, if any, stays.
            if (rechargeMoney != null && rechargeMoney.getPayMoney() >= couponThreshold) {
                activityCode = couponActivityCode;
                usePromotionActivity = false;
                useCouponActivity = true;
            }
        }
        // The channel code is looked up from the pay type already set on the order, so setPayType
        // must run before this method.
        String channelActivityCode = PayChannelUtil.getChannelActivityCode(payChannelList, false, info.getPayType());
        if (!StringUtil.isEmpty(channelActivityCode, true)) {
            activityCode = concatNonEmpty(activityCode, channelActivityCode);
        }
        RechargeMoney money = this.issueMoney;
        // The amount's own code goes last, after the promotion or coupon code and the channel
        // code.
        info.setActivityCode(money != null && !TextUtils.isEmpty(money.getActivityCode())
                ? concatNonEmpty(activityCode, this.issueMoney.getActivityCode()) : activityCode);
    }

    public static void callApplyRechargeOrder(NormalRechargeFragment fragment) {
        fragment.applyRechargeOrder();
    }

    private void queryPayBenefits() {
        PayBenefitsUtil.queryBenefits(issuerId, "TRANS_RECHARGE_WELFARE",
                (list, list1) -> onBenefitsQueried(list, list1));
    }

    public static boolean setHasPayTypeDiscount(NormalRechargeFragment fragment, boolean hasPayTypeDiscount) {
        fragment.hasPayTypeDiscount = hasPayTypeDiscount;
        return hasPayTypeDiscount;
    }

    public static ErrorInfo getErrorInfo(NormalRechargeFragment fragment) {
        return fragment.errorInfo;
    }

    /**
     * Does nothing until an amount is chosen, since the coupon split depends on the amount.
     */
    private void goToSelectCardTicket() {
        if (issueMoney == null) {
            LogC.info("NormalRechargeFragment", "goToSelectCardTicket, mRechargeMoney is null");
            return;
        }
        ArrayList<ServiceCouponInfo> disableCoupons = new ArrayList<>();
        boolean couponAvailable = this.isCouponAvailable;
        // When coupons are marked unavailable the best coupon id is cleared before the split, so
        // no coupon is passed on as the best one.
        if (!couponAvailable) {
            bestCouponCardId = "";
        }
        // disableCoupons is passed in empty and then sent to the picker as it is after the split;
        // the usable list is read back from the presenter.
        couponPresenter.splitCoupons(couponAvailable, disableCoupons, issueMoney, bestCouponCardId);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(mContext, SelectCouponActivity.class);
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        intent.putExtra("usableCoupons", (Serializable) couponPresenter.getUsableCoupons());
        intent.putExtra("disableCoupons", disableCoupons);
        intent.putExtra("bestCouponCardId", bestCouponCardId);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("jumpToCouponRedeem", 1);
        intent.putExtra("issueMoney", issueMoney);
        // The picker's result comes back under request code 1003.
        SafeStartTransActivityUtil.startActivityForResult(getActivity(), intent, 1003);
    }

    private void showPayMethodDialog(int payType) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(getActivity());
        dialog.setTitle(getString(com.huawei.wallet.transportationcard.R.string.nfc_bus_paymethod_dialog_title));
        dialog.setMessage(getString(com.huawei.wallet.transportationcard.R.string.nfc_bus_paymethod_dialog_message));
        // The dialog cannot be cancelled, so it closes only through the positive button, which
        // passes on the pay type it was opened with.
        dialog.setCancelable(false);
        dialog.setCustomContentView(createPayMethodDialogView(mContext));
        dialog.setPositiveButton(getString(com.huawei.wallet.transportationcard.R.string.nfc_cvv_code_introduction_ok),
                (dialogInterface, which) -> onPayMethodDialogConfirm(payType, dialogInterface, which));
        dialog.show();
    }

    public static void callHandleRechargeError(NormalRechargeFragment fragment, int i, int i1, ErrorInfo info) {
        fragment.handleRechargeError(i, i1, info);
    }

    @SuppressLint("NewApi")
    private void bindViews() {
        // Without card info nothing is bound, no dialog is dismissed and no condition task is
        // completed.
        if (trafficCardInfo == null) {
            LogC.info("NormalRechargeFragment", " BusCardRechargeActivity bindViews, mTrafficCardInfo is null");
            return;
        }
        // The bind task runs on the thread pool and is not awaited, so the code below runs while
        // it may still be in progress.
        ThreadPoolFactory.execute(10010, "NormalRechargeFragment", "bindViews", bindViewsTask);
        // Entrust cards skip the stop-service query. The loading dialog is dismissed and condition
        // task 2 is completed here directly. On the other branch nothing here completes it, so it
        // depends on the stop-service result.
        if (RentEntrustUtils.isEntrustCard(trafficCardInfo.getAid())) {
            dismissLoadingDialog();
            LogC.info("NormalRechargeFragment", "bindViews, dismiss dialog");
            isEntrustCard = true;
            showEntrustCardView();
            couponSelectCondition.completeTask(2);
        } else {
            stopServiceManager.queryStopService(trafficCardInfo.getIssuerInfo().getIssuerId(),
                    stopped -> onStopServiceChecked(stopped));
        }
    }
}
