package com.huawei.wallet.transportationcard.function.recharge.china.view;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.ScheduleTask;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.server.card.model.PayChannel;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseFragment;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseFragment;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.RechargeAmountDetailView;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.ui.runnable.GetPayTypeRunnable;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.petalpayprepaysdk.api.Pay;
import com.huawei.petalpayprepaysdk.api.PayApi;
import com.huawei.petalpayprepaysdk.entity.SupportPaymentType;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.coupon.model.UnclaimedCouponInfo;
import com.huawei.wallet.transportationcard.function.coupon.presenter.CouponPresenter;
import com.huawei.wallet.transportationcard.function.coupon.presenter.UnclaimedCouponPresenter;
import com.huawei.wallet.transportationcard.function.coupon.view.CouponFragment;
import com.huawei.wallet.transportationcard.function.octopus.OctopusSupportBankInfoManager;
import com.huawei.wallet.transportationcard.function.sp.TransportPreferences;
import com.huawei.wallet.utils.JDPayManager;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.UIUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Recharge screen for a transport card. It receives the card, order, recharge and payment
 * callbacks through the interfaces it implements, and it gathers the results of parallel queries
 * through the MultiCondition fields before updating the view.
 */
public class NormalRechargeFragment extends BusPayBaseFragment implements View.OnClickListener, QueryTrafficCardInfoCallback, BusSimpleBaseFragment.PositiveBtnCallBack, HwDialogUtil.CustomizeBtnCallBack, ApplyPayOrderCallback, RechargeCallback, PayResultCallback, QueryAndHandleUnfinishedOrderCallback, QueryTrafficCardRechargeMoneyCallback, QueryCardNoticeCallback, WXPayCallback, ScheduleUtil.ReleaseLockCallback, QueryOfflineTrafficCardInfoCallback {

    public RechargeBtnManage rechargeBtnManage;

    public MultiCondition benefitsCondition;

    public MultiCondition balanceCondition;

    public MultiCondition applyOrderCondition;

    public MultiCondition couponCondition;

    public MultiCondition noticeCondition;

    public MultiCondition customAmountCondition;

    public MultiCondition couponSelectCondition;

    public TrafficOrder trafficOrder;

    public HwProgressDialogInterface payProgressDialog;

    public TrafficCardInfo trafficCardInfo;

    public CurrencyBean currencyBean;

    public String cardTypeCode;

    public OctopusSupportBankInfoManager octopusBankInfoManager;

    public String payMode;

    public RechargeAmountDetailView amountDetailView;

    public String retryRechargeMoneyYuan;

    public PayApi payApi;

    public HuaweiPayViewManager huaweiPayViewManager;

    public boolean isGetPayTypeSuccess;

    public RelativeLayout couponLayout;

    public Switch quickPaySwitch;

    public RelativeLayout bottomLayout;

    public TextView cardBalanceView;

    public View balanceProgressView;

    public SelectPayMethodFragment selectPayMethodFragment;

    public CouponPresenter couponPresenter;

    public UnclaimedCouponPresenter unclaimedCouponPresenter;

    public ServiceCouponInfo serviceCouponInfo;

    public String cardBalance;

    public GetPayTypeRunnable getPayTypeRunnable;

    public List<PayChannel> payChannelList;

    public boolean forceRecharge = false;

    public final TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();

    public boolean finishFlag = false;

    public boolean rechargeStarted = false;

    public ScheduleTask scheduleTask = null;

    public boolean isDealingUnfinishedOrder = false;

    public final LocalHandler localHandler = new LocalHandler(this);

    public boolean hasCoupon = false;

    public boolean confirmButtonEnabled = true;

    public boolean couponRedeemed = false;

    /**
     * This listener flips the checkbox and stores its new state under "nfc_buscard_remind",
     * keeping the preference in step with what is shown.
     */
    public class MyOnClickListener implements View.OnClickListener {
        public final CheckBox checkBox;

        public MyOnClickListener(CheckBox checkbox) {
            this.checkBox = checkbox;
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
            if (this.checkBox.isChecked()) {
                this.checkBox.setChecked(false);
                NFCPreferences.getInstance(NormalRechargeFragment.getContextOf(NormalRechargeFragment.this)).putBoolean("nfc_buscard_remind", false);
            } else {
                this.checkBox.setChecked(true);
                NFCPreferences.getInstance(NormalRechargeFragment.getContextFor(NormalRechargeFragment.this)).putBoolean("nfc_buscard_remind", true);
            }
            LogC.i("NormalRechargeFragment", "onSelectedCallback payMethod checkBox.isChecked() = " + this.checkBox.isChecked());
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    private void updateCouponLayoutVisibility() {
        boolean visible = isCouponLayoutVisible();
        View couponLayout = this.couponLayout;
        if (couponLayout != null) {
            couponLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        // The presenter's loading state follows the layout visibility, so a hidden coupon section
        // does not show a loader.
        UnclaimedCouponPresenter unclaimedCouponPresenter = this.unclaimedCouponPresenter;
        if (unclaimedCouponPresenter != null) {
            unclaimedCouponPresenter.setLoading(visible);
        }
    }

    public static void callUpdateRechargeView(NormalRechargeFragment fragment) {
        fragment.updateRechargeView();
    }

    /**
     * The reminder is turned on, and written to preferences, as soon as the dialog view is built,
     * even if the user never touches it.
     */
    private View createWxPayDialogView(Context context) {
        View dialogLayout = LayoutInflater.from(context).inflate(com.huawei.wallet.transportationcard.R.layout.transportation_buscard_recharge_wxpay_dialog_layout, null);
        View relativeLayout = (RelativeLayout) dialogLayout.findViewById(com.huawei.wallet.transportationcard.R.id.transportation_buscard_wxpay_rl);
        CheckBox checkBox = (CheckBox) dialogLayout.findViewById(com.huawei.wallet.transportationcard.R.id.transportation_buscard_wxpay_checkbox);
        checkBox.setChecked(true);
        NFCPreferences.getInstance(context).putBoolean("nfc_buscard_remind", true);
        // The checkbox itself is not clickable. The surrounding row toggles it through
        // MyOnClickListener, so a tap anywhere on the row counts.
        checkBox.setClickable(false);
        relativeLayout.setOnClickListener(new MyOnClickListener(checkBox));
        return dialogLayout;
    }

    /**
     * The dialog is dismissed before the click is reported to analytics.
     */
    @HAInstrumented
    public static void dismissDialogOnClick(HwDialogInterface dialog, View view) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The progress dialog is dismissed and the coupon refresh flag is written before the order
     * string is checked. Both therefore happen even when the method returns on an empty string.
     */
    private void startHuaweiPay(String merchantOrderString) {
        dismissProgressDialog(this.payProgressDialog);
        if (isUseCouponCreateOrder()) {
            LogC.i("NormalRechargeFragment", "set use_coupon_create_order refresh flag to true in startHuaweiPay");
            HianalyticsUtil.reportEvent("Select_Coupon", "set use_coupon_create_order refresh flag to true in startHuaweiPay");
            TransportPreferences.getInstance(BaseCommonContext.get()).putBoolean("use_coupon_create_order", true);
        }
        if (TextUtils.isEmpty(merchantOrderString)) {
            LogC.i("NormalRechargeFragment", "mercOrderString is empty!");
            return;
        }
        // In-app payment runs only when a payment type has been picked and quick pay is absent or
        // off. Every other case falls through to the router.
        SelectPayMethodFragment selectPayMethodFragment = this.selectPayMethodFragment;
        if (selectPayMethodFragment != null && selectPayMethodFragment.getSupportPaymentType() != null) {
            CompoundButton quickPaySwitch = this.quickPaySwitch;
            if (quickPaySwitch == null || !quickPaySwitch.isChecked()) {
                SupportPaymentType type = this.selectPayMethodFragment.getSupportPaymentType();
                // With no mode set, the payment is treated as DIRECT_PAY.
                if (this.payMode == null) {
                    this.payMode = "DIRECT_PAY";
                }
                // The pay API is created lazily and needs an attached activity. If the fragment is
                // detached, payApi stays null here.
                if (this.payApi == null && getActivity() != null) {
                    this.payApi = Pay.initPay(getActivity());
                }
                NormalRechargeFragment fragment = this;
                // The payment call runs on a pool thread, not the UI thread. The values it needs
                // are captured in locals first.
                ThreadPoolFactory.executeByType(10010, "NormalRechargeFragment", "hwpay", () -> fragment.doHuaweiPay(type, merchantOrderString));
                return;
            }
        }
        // Quick pay switched on or no payment type selected: hand the order to the router
        Router.with(getActivity()).startPay(getActivity(), merchantOrderString);
    }

    public static boolean isCouponRedeemed(NormalRechargeFragment fragment) {
        return fragment.couponRedeemed;
    }

    public static void callRefreshRechargeView(NormalRechargeFragment fragment) {
        fragment.refreshRechargeView();
    }

    public static boolean setGetPayTypeSuccess(NormalRechargeFragment fragment, boolean isGetPayTypeSuccess) {
        fragment.isGetPayTypeSuccess = isGetPayTypeSuccess;
        return isGetPayTypeSuccess;
    }

    public static void callUpdateCouponLayoutVisibility(NormalRechargeFragment fragment) {
        fragment.updateCouponLayoutVisibility();
    }

    /**
     * Only coupons from that platform are attached to the payment info. Any other coupon is
     * removed, so a stale one is not sent with the order.
     */
    private void updateServiceCouponInfo() {
        if (isHuaweiCouponSelected()) {
            this.paymentInfo.setServiceCouponInfo(this.serviceCouponInfo);
        } else {
            this.paymentInfo.setServiceCouponInfo(null);
        }
    }

    /**
     * A visible pay-method panel is closed before the button is disabled. bottomLayout and
     * amountDetailView must already be inflated, or this throws.
     */
    private void disableConfirmButton() {
        Fragment fragment = this.selectPayMethodFragment;
        if (fragment != null && fragment.isVisible()) {
            passSelectPayMethod();
        }

        this.confirmButtonEnabled = false;
        this.bottomLayout.setEnabled(false);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(this.amountDetailView.getConfirmButton(), false);
    }

    public static boolean setForceRecharge(NormalRechargeFragment fragment, boolean forceRecharge) {
        fragment.forceRecharge = forceRecharge;
        return forceRecharge;
    }

    public static Context getContextFor(NormalRechargeFragment fragment) {
        return fragment.mContext;
    }

    public static void callDismissProgressDialog(NormalRechargeFragment fragment, HwProgressDialogInterface dialog) {
        fragment.dismissProgressDialog(dialog);
    }

    /**
     * Both conditions must hold: a coupon must be flagged as present, and its platform must be
     * exactly "hwpayCouponPlatform". A null coupon counts as not selected.
     */
    private boolean isHuaweiCouponSelected() {
        if (this.hasCoupon) {
            ServiceCouponInfo serviceCouponInfo = this.serviceCouponInfo;
            if (serviceCouponInfo != null && TextUtils.equals(serviceCouponInfo.getCouponPlatform(), "hwpayCouponPlatform")) {
                return true;
            }
        }
        return false;
    }

    public static void callRefreshPayState(NormalRechargeFragment fragment, boolean flag) {
        fragment.refreshPayState(flag);
    }

    public static boolean callIsSinglePayTypeAvailable(NormalRechargeFragment fragment, ArrayList payTypeInfos) {
        return fragment.isSinglePayTypeAvailable(payTypeInfos);
    }

    /**
     * Unfinished orders are queried only while the pay progress dialog is up, and not while one
     * query is already being handled. This keeps concurrent queries from piling up.
     */
    private void handleUnfinishedOrderIfNeeded() {
        HwProgressDialogInterface dialog = this.payProgressDialog;
        if (dialog != null && dialog.isShowing() && !this.isDealingUnfinishedOrder) {
            String logInfo = "Use queryAndHandleUnfinfishedOrders, because loading dialog need to dismiss, card issue is " + this.issuerId + ", from NormalRechargeFragment";
            this.cardOperateLogicApi.queryAndHandleUnfinishedOrders(this.issuerId, 1, false, this, logInfo);
        }
    }

    private void loadIssuerExtrasAsync() {
        NormalRechargeFragment fragment = this;
        ThreadPoolFactory.executeByType(10010, "NormalRechargeFragment", "queryIssuerExtra", (WalletRunnable) () -> fragment.loadIssuerExtras());
    }

    public static void callStartRecharge(NormalRechargeFragment fragment) {
        fragment.startRecharge();
    }

    public static void callShowErrorDialog(NormalRechargeFragment fragment, String str) {
        fragment.showErrorDialog(str);
    }

    /**
     * When a Huawei coupon is selected, its channel is always used. Any other coupon supplies its
     * channel only when required is true. With no coupon, the channel is cleared. The else branch
     * never sees a null serviceCouponInfo.
     */
    private void updatePayChannel(boolean required) {
        if (!isHuaweiCouponSelected() && (this.serviceCouponInfo == null || !required)) {
            this.paymentInfo.setmPayChannel(null);
        } else {
            this.paymentInfo.setmPayChannel(this.serviceCouponInfo.getPayChannel());
        }
    }

    public static TrafficOrder getTrafficOrder(NormalRechargeFragment fragment) {
        return fragment.trafficOrder;
    }

    /**
     * The runnable is kept in a field before it is handed to the pool, so it can still be reached
     * after it starts.
     */
    private void initGetPayTypeRunnable() {
        ThreadPoolFactory.executeByType(10010, "NormalRechargeFragment", "initParams",
                this.getPayTypeRunnable = new GetPayTypeRunnable(this.mContext, this.handler, this.issuerId, "recharge"));
    }

    public static void callShowBenefitsView(NormalRechargeFragment fragment) {
        fragment.showBenefitsView();
    }

    public static TrafficOrder setTrafficOrder(NormalRechargeFragment fragment, TrafficOrder order) {
        fragment.trafficOrder = order;
        return order;
    }

    public static void callQueryCouponInfo(NormalRechargeFragment fragment) {
        fragment.queryCouponInfo();
    }

    /**
     * The amount is read from the text of the pay-method view and converted to fen. It stays at -1
     * when that view is missing, so pay type 15 is chosen only when the view exists and shows
     * zero.
     */
    private void buildOrderInfo(int payType, ApplyOrderInfo info) {
        SelectPayMethodFragment selectPayMethodFragment = this.selectPayMethodFragment;
        int amount;
        if (selectPayMethodFragment != null && selectPayMethodFragment.getAmountTextView() != null) {
            amount = MoneyUtil.yuanToFen(this.selectPayMethodFragment.getAmountTextView().getText().toString().trim());
        } else {
            amount = -1;
        }
        LogC.i("NormalRechargeFragment",
                new StringBuilder().append("buildOrderInfo, ").append(this.paymentInfo.getPremount() == 0).append("|")
                .append(this.paymentInfo.getServiceFee() == 0).append("|").append(amount == 0).toString());
        // Nothing left to pay: use pay type 15 instead of the selected one
        if (this.paymentInfo.getPremount() + this.paymentInfo.getServiceFee() == 0 && amount == 0) {
            info.setPayType(15);
        } else {
            info.setPayType(payType);
        }
    }

    public static HuaweiPayViewManager getHuaweiPayViewManager(NormalRechargeFragment fragment) {
        return fragment.huaweiPayViewManager;
    }

    public static boolean isFinishFlag(NormalRechargeFragment fragment) {
        return fragment.finishFlag;
    }

    public static TrafficCardInfo getTrafficCardInfo(NormalRechargeFragment fragment) {
        return fragment.trafficCardInfo;
    }

    public static boolean setFinishFlag(NormalRechargeFragment fragment, boolean finishFlag) {
        fragment.finishFlag = finishFlag;
        return finishFlag;
    }

    public static UnclaimedCouponPresenter getUnclaimedCouponPresenter(NormalRechargeFragment fragment) {
        return fragment.unclaimedCouponPresenter;
    }

    /**
     * These are AliPay status strings: "9000" succeeds and "6001" is a user cancel. Any other
     * status is reported as a failure with its numeric value, or -1 when it is not a number. Pay
     * type 5 matches "AliPay" in getPayTypeName.
     */
    private void handleAliPayResult(Map<String, String> result) {
        if ("9000".equals(result.get("resultStatus"))) {
            routeToRecharge(5);
        } else if ("6001".equals(result.get("resultStatus"))) {
            onPayCancel(5);
        } else {
            onPayFail(5, TransportNumberUtil.parseInt(result.get("resultStatus"), -1));
        }
    }

    /**
     * The yuan string is parsed back to a double and reformatted with the default locale. This
     * applies local grouping and decimal marks and drops trailing zeros: "1234.50" becomes
     * "1,234.5" in an English locale. If the string cannot be parsed, it is returned unchanged.
     */
    private String getFormatMoney(long money) {
        String moneyString = MoneyUtils.formatMoney(MoneyUtil.fenToYuan(money));
        Object value = moneyString;
        try {
            value = Double.parseDouble(moneyString);
        } catch (NumberFormatException e) {
            LogC.e("NormalRechargeFragment",
                    "NormalRechargeFragment getFormatMoney, NumberFormatException parse failed");
            return moneyString;
        }
        return NumberFormat.getInstance().format(value);
    }

    /**
     * A missing layout always hides the section. The "showHbCard" issuer flag always shows it.
     * Otherwise the section needs card info, coupon support for that issuer, and a non-empty
     * coupon list. couponPresenter must be set once trafficCardInfo is.
     */
    private boolean isCouponLayoutVisible() {
        RelativeLayout couponLayout = this.couponLayout;
        boolean visible = false;
        if (couponLayout == null) {
            return false;
        }
        if (BusCardCommonUtil.hasIssuerFlag(this.issuerId, "showHbCard")) {
            return true;
        }
        TrafficCardInfo info = this.trafficCardInfo;
        if (info != null) {
            boolean supported = CheckVersionAndModelUtil.isCouponSupported(this.mContext, info.getIssuerInfo());
            boolean hasCoupons = !this.couponPresenter.getCouponList().isEmpty();
            if (supported && hasCoupons) {
                visible = true;
            }
        }
        return visible;
    }

    /**
     * With no channels, nothing is shown. The view update is posted to the UI thread because this
     * may be called from a worker.
     */
    private void showDefaultPayChannel() {
        if (ListUtils.isEmpty(this.payChannelList)) {
            return;
        }
        PayChannel channel = PayChannelUtil.getDefaultPayChannel(this.payChannelList, true);
        NormalRechargeFragment fragment = this;
        UIUtil.runOnUiThread(() -> fragment.updateDefaultPayChannel(channel));
    }

    public static LocalHandler getLocalHandler(NormalRechargeFragment fragment) {
        return fragment.localHandler;
    }

    public static OctopusSupportBankInfoManager getOctopusBankInfoManager(NormalRechargeFragment fragment) {
        return fragment.octopusBankInfoManager;
    }

    public static void dismissProgressDialogOf(NormalRechargeFragment fragment, HwProgressDialogInterface dialog) {
        fragment.dismissProgressDialog(dialog);
    }

    /**
     * All conditions must exist before any callback calls completeTask on them, as showCardBalance
     * does.
     */
    private void initMultiCondition() {
        LogC.i("NormalRechargeFragment", "NormalRechargeFragment multiCondition, begin");
        NormalRechargeFragment fragment = this;
        this.benefitsCondition = new MultiCondition(399, () -> fragment.onBenefitsConditionMet());
        this.balanceCondition = new MultiCondition(28, () -> fragment.onBalanceConditionMet());
        this.applyOrderCondition = new MultiCondition(201, () -> fragment.onApplyOrderConditionMet());
        this.noticeCondition = new MultiCondition(3, () -> fragment.onNoticeConditionMet());
        this.couponCondition = new MultiCondition(472, () -> fragment.onCouponConditionMet());
        this.customAmountCondition = new MultiCondition(7, () -> fragment.onCustomAmountConditionMet());
        this.couponSelectCondition = new MultiCondition(143, () -> fragment.onCouponSelectConditionMet());
    }

    public static void closeProgressDialog(NormalRechargeFragment fragment, HwProgressDialogInterface dialog) {
        fragment.dismissProgressDialog(dialog);
    }

    public static boolean setRechargeStarted(NormalRechargeFragment fragment, boolean rechargeStarted) {
        fragment.rechargeStarted = rechargeStarted;
        return rechargeStarted;
    }

    public static void callRefreshPayTypeView(NormalRechargeFragment fragment) {
        fragment.refreshPayTypeView();
    }

    public static Context readContext(NormalRechargeFragment fragment) {
        return fragment.mContext;
    }

    /**
     * cardBalance is a string of fen, for example "1050", which is shown as 10.50 with the
     * currency symbol. currencyBean must be set before this runs.
     */
    private void showCardBalance(String cardBalance) {
        this.balanceProgressView.setVisibility(View.GONE);
        this.cardBalanceView.setVisibility(View.VISIBLE);
        this.cardBalance = cardBalance;
        this.cardBalanceView.setText(this.mContext.getString(com.huawei.wallet.transportationcard.R.string.transportation_balance_txt,
                MoneyUtil.formatWithCurrency(MoneyUtil.fenToYuanString(TransportNumberUtil.parseLong(cardBalance)), this.currencyBean.getSymbol())));
        // The condition task is completed last, so the field and view already hold the new balance
        // when the condition fires.
        this.balanceCondition.completeTask(16);
    }

    public static void callUpdateSelectMode(NormalRechargeFragment fragment, int selectMode) {
        fragment.updateSelectMode(selectMode);
    }

    public static Context fetchContext(NormalRechargeFragment fragment) {
        return fragment.mContext;
    }

    /**
     * Unlisted pay types, including 15, are named "Pay".
     */
    private String getPayTypeName(int payType) {
        if (2 == payType) {
            return "WXPay";
        }
        if (5 == payType) {
            return "AliPay";
        }
        if (6 == payType) {
            return "CoinPay";
        }
        if (7 == payType) {
            return "JdPay";
        }
        if (8 == payType) {
            return "LinePay";
        }
        if (9 == payType) {
            return "rtaPay";
        }
        return "Pay";
    }

    /**
     * The field is cleared after cancelling, so a second call does nothing.
     */
    private void cancelScheduleTask() {
        ScheduleTask scheduleTask = this.scheduleTask;
        if (scheduleTask != null) {
            scheduleTask.cancel();
            this.scheduleTask = null;
        }
    }

    public static String callGetOrderNo(NormalRechargeFragment fragment) {
        return fragment.getOrderNo();
    }

    public static CardOperateLogicApi getCardOperateLogicApi(NormalRechargeFragment fragment) {
        return fragment.cardOperateLogicApi;
    }

    public static MultiCondition getBenefitsCondition(NormalRechargeFragment fragment) {
        return fragment.benefitsCondition;
    }

    /**
     * The unclaimed coupon view is refreshed even when the list is empty or the activity is
     * finishing. Only adding or updating the coupon fragment is skipped in those cases.
     */
    private void displayUnclaimedCoupon(List<UnclaimedCouponInfo> list) {
        NormalRechargeFragment fragment = this;
        UIUtil.runOnUiThread(() -> fragment.showUnclaimedCouponView(list));
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (!ListUtils.isEmpty(list)) {
                // The fragment is found by tag so that repeated results update one instance
                // instead of stacking new ones.
                CouponFragment couponFragment = (CouponFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag("CouponFragment");
                if (couponFragment == null) {
                    CouponFragment newFragment = new CouponFragment();
                    newFragment.setPresenter(this.unclaimedCouponPresenter);
                    newFragment.setCouponLayoutVisible(isCouponLayoutVisible());
                    newFragment.setScene("1");
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(com.huawei.wallet.transportationcard.R.id.buscard_unclaimed_coupon_layout, newFragment,
                            "CouponFragment").commitAllowingStateLoss();
                } else if (!couponFragment.isDetached() && couponFragment.isAdded()) {
                    couponFragment.updateCoupons(list);
                }
            }
            return;
        }
        LogC.i("NormalRechargeFragment", "displayUnclaimedCoupon, activity is finishing");
    }

    /**
     * The request id of the pay order takes priority. Without a pay order, the number comes from
     * an apply order of type "1". Null is returned when there is no order, no apply orders, or no
     * apply order of that type.
     */
    private String getOrderNo() {
        TrafficOrder order = this.trafficOrder;
        String defaultOrderNo = null;
        if (order == null) {
            LogC.e("NormalRechargeFragment", "getOrderNo, get orderNo err!");
            return null;
        }
        List<ApplyOrder> applyOrders = order.getApplyOrders();
        String requestId;
        if (this.trafficOrder.getPayOrder() != null) {
            requestId = this.trafficOrder.getPayOrder().getRequestId();
        } else {
            if (ListUtils.isEmpty(applyOrders)) {
                LogC.e("NormalRechargeFragment", "getOrderNo, get applyOrders err!");
                return null;
            }
            ApplyOrder matchedOrder = null;
            // The loop has no break, so when several apply orders have type "1", the last one in
            // the list wins.
            for (ApplyOrder applyOrder : applyOrders) {
                if (applyOrder != null && "1".equals(applyOrder.getOrderType())) {
                    matchedOrder = applyOrder;
                }
            }
            requestId = matchedOrder != null ? matchedOrder.getOrderNo() : defaultOrderNo;
        }
        return requestId;
    }

    public static HwProgressDialogInterface getPayProgressDialog(NormalRechargeFragment fragment) {
        return fragment.payProgressDialog;
    }

    public static void hideProgressDialog(NormalRechargeFragment fragment, HwProgressDialogInterface dialog) {
        fragment.dismissProgressDialog(dialog);
    }

    public static void callUpdateRechargeState(NormalRechargeFragment fragment, boolean isChecked) {
        fragment.updateRechargeState(isChecked);
    }

    /**
     * -1 and 0 are the activity result codes for OK and cancel. On OK, data must be non-null. The
     * redeem flag defaults to false when the extra is absent.
     */
    private void handleSelectedCoupon(int resultCode, SafeIntent data) {
        LogC.i("NormalRechargeFragment", "handleSelectedCoupon, resultCode = " + resultCode);
        if (resultCode != -1) {
            if (resultCode == 0) {
                LogC.i("NormalRechargeFragment", "RESULT_CANCELED");
            }
        } else {
            this.couponRedeemed = data.getBooleanExtra("successful_redeem_coupon", false);
            onCouponSelectResult(data);
        }
    }

    public static void callOnPayFail(NormalRechargeFragment fragment, int payType, int errorCode) {
        fragment.onPayFail(payType, errorCode);
    }

    public static void releaseProgressDialog(NormalRechargeFragment fragment, HwProgressDialogInterface dialog) {
        fragment.dismissProgressDialog(dialog);
    }

    public static String getRetryRechargeMoneyYuan(NormalRechargeFragment fragment) {
        return fragment.retryRechargeMoneyYuan;
    }

    /**
     * JD Pay result: 0 succeeds and -2 is a cancel. Any other code is passed on as the failure
     * code under pay type 7.
     */
    private void handleJdPayResult(Intent intent) {
        String payResult = new SafeIntent(intent).getStringExtra("jdpay_Result");
        int resultCode = JDPayManager.getInstance().parseResultCode(payResult);
        if (resultCode == 0) {
            routeToRecharge(7);
        } else if (-2 == resultCode) {
            onPayCancel(7);
        } else {
            onPayFail(7, resultCode);
        }
    }
}
