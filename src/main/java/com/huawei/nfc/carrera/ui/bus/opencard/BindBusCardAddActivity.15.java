package com.huawei.nfc.carrera.ui.bus.opencard;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.BusAgreementInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.LabelInfo;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.model.CustAmtSwitch;
import com.huawei.nfc.carrera.ui.bus.model.IssueServiceFeeInfo;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.AmountDetailView;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.LabelJsonUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.QueryDicUtil;
import com.huawei.nfc.carrera.ui.bus.widget.BenefitsView;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.util.BackgroundAlphaUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ButtonOnClickListener;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.transportationcard.function.recharge.china.util.EntrustRechargeUtils;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BindBusCardAddActivity extends BusPayBaseActivity implements View.OnClickListener, QueryTrafficCardInfoCallback,
    IssueTrafficCardCallback, RechargeCallback, PayResultCallback, QueryTrafficCardIssueMoneyCallback,
    com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback,
    WXPayCallback, SelectPayMethodFragment.PayMethodCallback, ScheduleUtil.ReleaseLockCallback,
    CompoundButton.OnCheckedChangeListener, PayBackInterface {
    public static final String TAG30;
    public static final int REQUEST_CODE_1 = 1;
    public static final int REQUEST_CODE_200 = 200;
    public static final int REQUEST_CODE_601 = 601;
    public static final int REQUEST_CODE_30001 = 30001;
    public static final int REQUEST_CODE_4112 = 4112;
    public static final int REQUEST_CODE_4113 = 4113;

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TRAFFIC_CARD_INFO = "traffic_card_TrafficCardInfo";
    public static final String EXTRA_TRAFFIC_CARD_ISSUE_MONEY = "traffic_card_issuemoney";
    public static final String EXTRA_TRAFFIC_CARD_WX_LEDGER = "traffic_card_wxledger";
    public static final String EXTRA_TRAFFIC_CARD_PAY_TYPE_INFO = "traffic_card_paytypeinfo";
    public static final String EXTRA_CLICK_ACTIVATE = "clickActivate";
    public static final String EXTRA_AGREE_PROTOCOL_DIALOG = "agreeProtocolDialog";

    public Context context;
    public TrafficCardInfo trafficCardInfo = null;
    public IssueMoney issueMoney;

    public TrafficOrder trafficOrder;
    public TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();

    public Handler handler3;

    public AmountDetailView amountDetailView;

    public int rechargeAmount;

    public int balanceAmount;

    public int couponState;
    public int cardStatus;
    public int issueChannel;
    public int couponCount = 0;
    public int couponThreshold;
    public int lastErrorCode;

    public boolean couponEnabled2 = false;
    public boolean isAutoBind;

    public String payOrderNumber;
    public String couponType;
    public ServiceCouponInfo serviceCouponInfo;
    public CurrencyBean currencyBean;
    public OrderHandleResultInfo orderResultInfo;
    public String cardId;
    public String cardName;
    public String issuerId2;
    public String cardType;

    public MultiCondition activityCondition2;
    public boolean cardVisible;

    public TextView couponAmountView;

    public BenefitsView benefitsView;
    public IssueServiceFeeInfo serviceFeeInfo;
    public HwProgressDialogInterface progressDialog2;
    public HwProgressDialogInterface bindingDialog;
    public final ArrayList<TransBenefitsBean> benefitsList = new ArrayList<>();
    public final ArrayList<TransBenefitsBean> discountBenefitsList = new ArrayList<>();
    public IssuerInfoItem issuerInfo;
    public TransStopServiceManager stopServiceManager;
    /**
     * Bound to the main looper, so its messages are handled on the UI thread whoever sends them.
     */
    public LocalHandler localHandler = new LocalHandler(Looper.getMainLooper(), this);
    public Commission commission = new Commission();
    public List<LabelInfo> labelList = new ArrayList<>();

    public List<LabelInfo> selectedLabels = new ArrayList<>();
    public List<LabelInfo> activityLabels = new ArrayList<>();
    public LabelInfo activityLabel = new LabelInfo();
    /**
     * -1 until loadRentFeeInfo parses the activity label.
     */
    public int currentPayIndex = -1;
    public int currentAmount = -1;

    public HuaweiPayViewManager payViewManager;

    public boolean bindInProgress = false;
    public boolean hasUnfinishedOrders = false;
    public boolean cardOpening = false;
    public boolean amountEnabled = false;

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity in memory.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<BindBusCardAddActivity> activityRef;

        public LocalHandler(@NonNull Looper looper, BindBusCardAddActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        /**
         * False when no card info is loaded; only modes 20 and 22 count.
         */
        public boolean isCardModeSupported(BindBusCardAddActivity activity) {
            if (activity.trafficCardInfo == null) {
                return false;
            }
            if (activity.trafficCardInfo.getMode() == 20) {
                return true;
            }
            return activity.trafficCardInfo.getMode() == 22;
        }

        /**
         * Uses the same mode test as isCardModeSupported. Those modes cancel; anything else,
         * including missing card info, sets the flag.
         */
        public void handleCardModeCheck(BindBusCardAddActivity activity) {
            if (activity.trafficCardInfo != null
                && (activity.trafficCardInfo.getMode() == 20 || activity.trafficCardInfo.getMode() == 22)) {
                activity.onCancel();
            } else {
                BindBusCardAddActivity.setCardModeFlag(activity, true);
            }
        }

        public final void dispatchOtherMessage(BindBusCardAddActivity activity, Message message) {
            switch (message.what) {
                case 1008:
                    BindBusCardAddActivity.applyCustAmtSwitch(activity, (CustAmtSwitch) message.obj);
                    break;
                case 113:
                    BindBusCardAddActivity.dismissRechargeProgress(activity,
                            BindBusCardAddActivity.getLoadingDialog(activity));
                    NFCPreferences.getInstance(activity).putString("cardDetail_url", (String) message.obj);
                    QueryDicUtil.openCardDetail(activity, (String) message.obj, activity.trafficCardInfo);
                    break;
                case 999:
                    BindBusCardAddActivity.closeWaitDialog(activity, activity.progressDialog2);
                    break;
                case 888:
                    LogC.info(BindBusCardAddActivity.getLogTag(),
                            "BindBusCardAddActivity:handler:HANDLE_HAS_UNFINISHED_ORDER");
                    BindBusCardAddActivity.resetOpenCardState(activity);
                    break;
                // message.obj must be a non-null Float here, because unboxing null throws.
                case 106:
                    BackgroundAlphaUtil.setBackgroundAlpha(activity, (Float) message.obj);
                    break;
                case 107:
                    if (message.obj != null) {
                        BindBusCardAddActivity.dispatchMap(activity, (Map) message.obj);
                    }
                    break;
                default:
                    handleCardStatusMessage(activity, message);
                    LogC.errorWithFlagRaw(BindBusCardAddActivity.getLogTag(),
                            "BindBusCardAddActivity:handler:handleMessage3 default", false);
                    break;
            }
        }

        public final void dispatchMessage(BindBusCardAddActivity activity, Message message) {
            switch (message.what) {
                case 111:
                    // Task 8 is completed before the payload is checked, so a null or empty
                    // benefit list still advances activityCondition2.
                    BindBusCardAddActivity.getMultiCondition(activity).completeTask(8);
                    if (message.obj == null) {
                        return;
                    }
                    List benefits = (List) message.obj;
                    if (benefits.isEmpty()) {
                        return;
                    }
                    BindBusCardAddActivity.onBenefitsLoaded(activity, benefits);
                    break;
                case 102:
                    handleWindowFocus(activity);
                    break;
                default:
                    LogC.errorWithFlagRaw(BindBusCardAddActivity.getLogTag(),
                            "BindBusCardAddActivity:handler:handleMessage2 default", false);
                    // Codes other than 111 and 102 are logged here and then passed on. Those not
                    // handled there either end in handleCardStatusMessage.
                    dispatchOtherMessage(activity, message);
                    break;
            }
        }
    }

    /**
     * The stop-service status query is issued before the label check, so it runs even when the
     * label is incomplete.
     */
    public final void loadRentFeeInfo() {
        stopServiceManager.queryStatusFor1(issuerId2, this::setSwipeRechargeAvailable);
        if (this.activityLabel == null
                || this.activityLabel.getLabelIcon() == null
                || this.activityLabel.getLabelTag() == null) {
            LogC.error(TAG30, "rentCardInfo or rentFee is null!");
            return;
        }

        // The label's icon and tag fields carry the pay index and the amount as numeric strings.
        this.currentPayIndex = StringUtil.toInt(this.activityLabel.getLabelIcon());
        this.currentAmount = StringUtil.toInt(this.activityLabel.getLabelTag());

        if (this.serviceFeeInfo == null) {
            this.serviceFeeInfo = new IssueServiceFeeInfo();
        }

        // An empty name or type leaves the earlier title or subtitle in place.
        if (!TextUtils.isEmpty(this.activityLabel.getLabelName())) {
            this.serviceFeeInfo.setTitle(this.activityLabel.getLabelName());
        }

        if (!TextUtils.isEmpty(this.activityLabel.getLabelType())) {
            this.serviceFeeInfo.setSubTitle(this.activityLabel.getLabelType());
        }

        // Posted to the UI thread so this method can be called from a background thread.
        UIUtil.runOnUiThread(this::refreshServiceFeeView);
    }

    /**
     * The handler is built only once, so a later call with another receiver keeps the first one.
     * The no-argument Handler constructor binds to the calling thread's Looper.
     */
    public final void initNfcStatusHandler(final BroadcastReceiver nfcStatusReceiver) {
        if (this.handler3 == null) {
            this.handler3 = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    // The registered flag is checked and then cleared, so this handler unregisters
                    // the receiver at most once. Unregistering a receiver that is not registered
                    // throws IllegalArgumentException.
                    if (BindBusCardAddActivity.this.context != null
                            && BindBusCardAddActivity.isReceiverRegistered(BindBusCardAddActivity.this)) {
                        BindBusCardAddActivity.this.context.unregisterReceiver(nfcStatusReceiver);
                        setReceiverRegistered(BindBusCardAddActivity.this, false);
                    }
                    BindBusCardAddActivity.showErrorTip(BindBusCardAddActivity.this,
                            BindBusCardAddActivity.this.getString(R.string.nfc_nfc_not_open));
                    BindBusCardAddActivity.dismissDialog(BindBusCardAddActivity.this,
                            BindBusCardAddActivity.this.bindingDialog);
                }
            };
        }
    }

    public final void sendRefreshMessage2() {
        if (this.localHandler == null) {
            return;
        }
        this.localHandler.sendEmptyMessage(41);
    }

    public final void handleViewClick(View view) {
        int id = view.getId();
        if (R.id.amount_info == id || R.id.add_buscard_activity_open_card_amount_des == id) {
            openQaWebView();
            NfcHianalyticsUtil.reportEventWithCommonFields(
                    this, "Transportation_Function_Bind_Card_BindCard_Service_Fee_Intro",
                    this.issuerId2, null);
        } else if (R.id.nfc_retry == id) {
            LogC.infoWithFlag(TAG30, "Click on nfc_retry,isHasUnfinishedOrders: "
                + this.hasUnfinishedOrders, false);
            // The retry button does nothing unless unfinished orders were found.
            if (this.hasUnfinishedOrders) {
                retryIssueOrRecharge();
            }
        } else if (R.id.add_buscard_activity_coupon_layout == id) {
            showCouponList();
            NfcHianalyticsUtil.reportEventWithCommonFields(
                    this, "Transportation_Function_Bind_Card_BindCard_Coupon", issuerId2, null);
        } else if (R.id.card_intro_layout == id) {
            showCardDetail();
        } else if (R.id.swipeRechargeIntroIv == id) {
            EntrustRechargeUtils.openWebPage(this,
                    getResources().getString(R.string.bus_card_QA), cardType);
        } else if (R.id.cut_card_view == id) {
            // For the pay request that follows, payOrderNumber holds this marker instead of an
            // order number.
            this.payOrderNumber = "SELECT_LIST_PAY";
            onPayRequested(18, paymentInfo.isHaveCoupon());
        }
    }

    /**
     * Only request 200 with RESULT_OK (-1) applies the order. Requests 300 and 400 requery
     * unfinished orders whatever the result, and 1088 is treated as a pay-back with code 0. Every
     * other request code is read as a union pay result.
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_200 == requestCode && -1 == resultCode) {
            applyIssueOrder();
            return;
        }
        if (300 == requestCode || 400 == requestCode) {
            showProgressDialog(progressDialog2, getString(R.string.nfc_loading), false, null);
            startQueryUnfinishedOrder();
            return;
        }
        if (1088 == requestCode) {
            onPayBack(0, null, null);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(data);
        BaseBundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            LogC.infoWithFlag(TAG30,
                    "The union pay result data extras is null", false);
            return;
        }
        // Concatenating with "" turns a missing pay_result into the text "null". That text matches
        // none of the branches and ends in the last one instead of throwing.
        String payResult = ("" + bundle.getString("pay_result"));
        if (payResult.equalsIgnoreCase("success")) {
            LogC.infoWithFlag(TAG30,
                    "BindBusCardAddActivity unionPay success", false);
            HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE",
                    "BindBusCardAddActivity unionPay success");
            onCancel();
        } else if (payResult.equalsIgnoreCase("fail")) {
            HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE",
                    "BindBusCardAddActivity unionPay failed");
            LogC.infoWithFlag(TAG30, ("BindBusCardAddActivity unionPay failed"), false);
            onPayError(resultCode, payResult);
        } else if (payResult.equalsIgnoreCase("cancel")) {
            LogC.infoWithFlag(TAG30,
                    "BindBusCardAddActivity unionPay canceled", false);
            HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE",
                    "BindBusCardAddActivity unionPay canceled");
            onPayResult(resultCode, payResult);
        } else {
            LogC.error(TAG30,
                    ("onActivityResult, illegal requestCode"));
        }
    }

    /**
     * An hwpay coupon always rules this out. Otherwise a balance equal to the threshold qualifies.
     */
    public final boolean canUseCoupon(boolean couponAvailable) {
        if (hasHwpayCoupon()) {
            return false;
        }
        return couponAvailable
                && (balanceAmount >= couponThreshold);
    }

    /**
     * Hidden only when all three lists are empty.
     */
    public final void refreshBenefitsView() {
        if (ListUtils.isEmpty(benefitsList) && ListUtils.isEmpty(discountBenefitsList)
            && ListUtils.isEmpty(activityLabels)) {
            this.benefitsView.setVisibility(View.GONE);
        } else {
            this.benefitsView.setVisibility(View.VISIBLE);
            this.benefitsView.setIssuerId(this.issuerId2);
            this.benefitsView.setData(this.benefitsList, this.discountBenefitsList, this.activityLabels);
        }
    }

    public void setupActivity() {
        setTitle(getTitleResId());
        if (ElderModeUtil.isElderModeActive()) {
            setContentView(R.layout.nfc_add_bus_card_elder);
        } else {
            setContentView(R.layout.nfc_add_bus_card);
        }

        // The layout is set first so the activity has content before it finishes. init and
        // showDefaultView run only when the params are valid.
        if (!initParams()) {
            LogC.error(TAG30,
                    ("BindBusCardAddActivity, initParams failed"));
            finish();
            return;
        }
        init();
        showDefaultView();
    }

    /**
     * paymentInfo carries a coupon only in the hwpay case; any other coupon is cleared from it.
     */
    public final void applyServiceCoupon() {
        if (hasHwpayCoupon()) {
            paymentInfo.setServiceCouponInfo(this.serviceCouponInfo);
        } else {
            paymentInfo.setServiceCouponInfo(null);
        }
    }

    public final void checkApplyPayOrderResult() {
        LogC.info(TAG30,
                "BindBusCardAddActivity checkApplyPayOrderResult,HasUnusedIssueOrder.so show bindBusCardProgress");
        // The loading dialog is dismissed first so it does not overlap the bind progress shown
        // next.
        dismissProgressDialog(progressDialog2);
        if (!hasCardSource()) {
            cardOperateLogicApi.issueTrafficCard(issuerId2,
                    trafficOrder, true, this);
            showBindBusCardProgress();
            startBindBusCard();
        } else {
            changeCardStatus(true, response -> handleChangeCardStatusResponse(response));
        }
    }

    /**
     * Order matters. A disabled coupon always gives false. Next, the field serviceCouponInfo
     * decides on its own whenever it is set, even when it is not an hwpay coupon. paymentInfo's
     * coupon is consulted only while that field is null and cardVisible is set.
     */
    public final boolean hasHwpayCoupon() {
        if (!this.couponEnabled2) {
            return false;
        }
        if (this.serviceCouponInfo != null) {
            return TextUtils.equals("hwpayCouponPlatform", this.serviceCouponInfo.getCouponSource());
        }
        if (!this.cardVisible) {
            return false;
        }
        ServiceCouponInfo serviceCoupon = this.paymentInfo.getServiceCouponInfo();
        return serviceCoupon != null
                ? TextUtils.equals("hwpayCouponPlatform", serviceCoupon.getCouponSource())
                : false;
    }

    /**
     * selectedLabels are appended on every call without removing earlier copies, so repeated calls
     * add them to activityLabels again.
     */
    public final void refreshLabels() {
        if (this.localHandler == null) {
            return;
        }
        if (!ListUtils.isEmpty(selectedLabels)) {
            activityLabels.addAll(selectedLabels);
        }
        UIUtil.runOnUiThread(this::refreshBenefitsView);
        if (amountEnabled) {
            loadRentFeeInfo();
            refreshAmountDisplay2();
        }
    }

    public final void setMoneyWithCoupon() {
        // Only couponType "0" and "2" are handled. Any other value disables the coupon and returns
        // before any view or amount is touched.
        if ("0".equals(this.couponType)) {
            this.couponCount = Math.min(this.couponState, this.cardStatus);
        } else if ("2".equals(this.couponType)) {
            this.couponCount = Math.min(this.balanceAmount, this.cardStatus);
        } else {
            this.couponEnabled2 = false;
            LogC.info(TAG30,
                    "BindBusCardAddActivity setMoney, couponType is exception");
            return;
        }
        this.couponAmountView.setVisibility(View.VISIBLE);
        // Amounts are in fen, as the fenToYuanString calls show. For example, with couponType "0",
        // couponState 500, rechargeAmount 2000 and cardStatus 300 give couponCount 300 and
        // issueChannel 500 + 2000 - 300 = 2200 fen, before the commission fee is added.
        this.issueChannel = (this.couponState + this.rechargeAmount) - this.couponCount;
        LogC.info(TAG30,
                "BindBusCardAddActivity setMoneyWithCoupon, payAmountAfterCount");
        this.couponAmountView.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
        StringBuilder couponText = new StringBuilder("- ");
        couponText.append(this.currencyBean.getCurrencySymbol()).append(
                MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuanString(this.couponCount)));
        this.couponAmountView.setText(couponText.toString());
        this.amountDetailView.setCoupon("- " + this.currencyBean.getCurrencySymbol()
                + MoneyUtils.getGroupedAmount(
                MoneyUtil.fenToYuanString(this.couponCount)));
        updateOpenCardAmountText();
        this.amountDetailView.setRechargeAmount(this.currencyBean.getCurrencySymbol()
                + MoneyUtils.getGroupedAmount(
                MoneyUtil.fenToYuanString(this.issueMoney.getRechargeMoney())));
        this.amountDetailView.setRealPayMoney(this.currencyBean.getCurrencySymbol()
                + MoneyUtils.getGroupedAmount(
                MoneyUtil.fenToYuanString(this.issueChannel + this.commission.getFeeAsInt())));
        // With an hwpay coupon the payment list is queried for the undiscounted getPayMoney plus
        // fee. The coupon-reduced issueChannel is used only otherwise.
        if (this.payViewManager != null) {
            if (hasHwpayCoupon()) {
                this.payViewManager.queryPaymentList(this.issueMoney.getPayMoney() + this.commission.getFeeAsInt());
            } else {
                this.payViewManager.queryPaymentList(this.issueChannel + this.commission.getFeeAsInt());
            }
        }
    }

    /**
     * An empty list skips the loop and completes task 8 at once. While labelList is non-empty,
     * welfareConfig entries are ignored and checkDmpTags runs once for every extra entry. Each
     * other key is handled on its own, and entries with a blank value are skipped.
     */
    public final void parseIssuerExtras(List<QueryTransCardIssuerExtraResponse.IssuerExtra> extraList) {
        boolean hasWelfareConfig = false;
        for (int i = 0; i < extraList.size(); i++) {
            if (!ListUtils.isEmpty(this.labelList)) {
                checkDmpTags(this.labelList);
            } else if (TextUtils.equals("welfareConfig", extraList.get(i).getKey())
                    && !StringUtil.isEmpty(extraList.get(i).getValue(), true)) {
                LogC.info(TAG30,
                        ("BindBusCardAddActivity initLabel"));
                LabelJsonUtil parser = new LabelJsonUtil(
                        extraList.get(i).getValue().trim());
                if (!ListUtils.isEmpty(parser.provisonWelfareLabels)) {
                    checkDmpTags(parser.provisonWelfareLabels);
                    hasWelfareConfig = true;
                }
            }
            if ("issueServiceFee".equals(extraList.get(i).getKey())
                    && !StringUtil.isEmpty(extraList.get(i).getValue(), true)) {
                parseServiceFeeInfo(extraList.get(i));
            }
            if ("commission".equals(extraList.get(i).getKey())
                    && !StringUtil.isEmpty(extraList.get(i).getValue(), true)) {
                applyIssuerExtra(extraList.get(i));
            }
            if ("custAmt".equals(extraList.get(i).getKey())
                    && !StringUtil.isEmpty(extraList.get(i).getValue(), true)) {
                queryCusAmtInBackground(extraList.get(i));
            }
            if ("mobileCollect".equals(extraList.get(i).getKey())
                    && !StringUtil.isEmpty(extraList.get(i).getValue(), true)) {
                parseCollectPhoneInfo(extraList.get(i));
            }
            if ("collectRealName".equals(extraList.get(i).getKey())
                    && !StringUtil.isEmpty(extraList.get(i).getValue(), true)) {
                queryCollectRealNameInfo(extraList.get(i));
            }
        }
        // Message 111 also completes task 8. Completing it here keeps activityCondition2 from
        // waiting on it when no welfare labels were parsed.
        if (!hasWelfareConfig) {
            activityCondition2.completeTask(8);
        }
    }

    /**
     * Java's % keeps the sign of the dividend, so any non-negative code ending in the five digits
     * 13013 matches (13013, 1113013, 11113013). A code of -13013 gives -13013 and does not match.
     */
    public boolean isIgnorableErrorCode(int resultCode) {
        return resultCode % 100000 == 13013 || resultCode == 11113017
                || resultCode == 10001 || resultCode == 101101104
                || resultCode == 11113021 || resultCode == 11113022
                || resultCode == 11113023 || resultCode == 11113024
                || resultCode == 11113025
            || OpenCardAndRechargeUtils.isTransCard184(issuerInfo, resultCode);
    }

    /**
     * Every change re-runs queryCanCardOpen.
     */
    public final void setBindInProgress(boolean inProgress) {
        this.bindInProgress = inProgress;
        queryCanCardOpen();
    }

    /**
     * prepareOpenCard runs even when the device is marked lost. The lost check that follows then
     * blocks every branch.
     */
    public final void startOpenCard() {
        prepareOpenCard();
        boolean isDeviceLost = NFCPreferences.getInstance(this).getBoolean(
                "device_lost", false);
        LogC.info(TAG30, "BindBusCardAddActivity isDeviceLost:"
           + (isDeviceLost ? "true" : "false"));
        if (isDeviceLost) {
            ToastManager.showToast(getApplicationContext(),
                    R.string.nfc_device_lost_status_tips);
            return;
        }
        // An opening already in progress takes precedence: it resumes the existing order instead
        // of starting a new one.
        if (this.cardOpening) {
            ButtonOnClickListener listener = new ButtonOnClickListener(this,
                    this.issuerId2, this.cardId, this.cardName);
            listener.showProgressDialog(
                    getString(com.huawei.nfc.R.string.nfc_bind_bus_opening_card),
                    false, null);
            listener.queryTransferOrder(this.orderResultInfo);
        } else if (!this.isAutoBind) {
            reportEvent("BindBusCardAddActivity", "get_issue_cost_failed");
            showSimpleDialog(getString(R.string.nfc_get_card_fee_failed));
        } else {
            navigateToNextStep();
        }
    }

    /**
     * Returns false and leaves agreementView untouched for a null or empty list. Titles are
     * stripped of the 《 》 brackets and joined with the ideographic comma 、.
     */
    public final boolean setAgreementText(List<BusAgreementInfo> agreements, int formatResId,
                                     TextView agreementView) {
        if (ListUtils.isEmpty(agreements)) {
            return false;
        }
        StringBuilder cardTabBuilder = new StringBuilder();
        for (int i = 0; i < agreements.size(); i++) {
            if (agreements.get(i) != null
                    && !TextUtils.isEmpty(agreements.get(i).getTitle())) {
                if (i != 0) {
                    cardTabBuilder.append("\u3001");
                }
                String cardTab = agreements.get(i)
                        .getTitle().replaceAll("[\u300a\u300b]", "");
                cardTabBuilder.append(cardTab);
            }
        }
        StringBuilder agreementContent = new StringBuilder(getString(formatResId,
                cardTabBuilder.toString()));
        SpannableStringBuilder spannableContent = new SpannableStringBuilder(
                agreementContent.toString());
        for (int i = 0; i < agreements.size(); i++) {
            // entries without a title were left out of the text above
            if (agreements.get(i) == null || TextUtils.isEmpty(agreements.get(i).getTitle())) {
                continue;
            }
            // Stripped the same way as above so the span text matches the formatted string.
            String cardTab = agreements.get(i).getTitle()
                    .replaceAll("[\u300a\u300b]", "");
            String url = agreements.get(i).getUrl();
            addClickableSpan(spannableContent, cardTab,
                    agreementContent.toString(), url);
        }
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(spannableContent);
        // A transparent highlight keeps a tapped link from leaving a coloured background.
        agreementView.setHighlightColor(context.getResources().getColor(
                android.R.color.transparent));
        return true;
    }

    public final void checkDmpTags(List<LabelInfo> labelInfoList) {
        LogC.debug(TAG30, "check user dmp tag");
        ActivityManageOperate.checkUserDMPTag(context, response -> {
            this.handleDmpRecommendResponse(labelInfoList, response);
        });
    }
}
