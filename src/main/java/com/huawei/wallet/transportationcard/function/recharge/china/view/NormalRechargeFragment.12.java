package com.huawei.wallet.transportationcard.function.recharge.china.view;

import android.app.Activity;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.RechargeMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.PromotionInfo;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseFragment;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseFragment;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.petalpayprepaysdk.api.Pay;
import com.huawei.petalpayprepaysdk.api.PayApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransPendantServiceCardBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusPendentUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CollapsePayTypeStrategyUtil;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;
import com.huawei.wallet.transportationcard.function.recharge.QuickPayConfig;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.UserDrawUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.JDPayManager;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import com.tencent.soter.wxpay.WXPayManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Recharge screen for one transport card. It implements each query, order, pay and lock callback
 * itself, so results from the card logic come straight back into this fragment.
 */
public class NormalRechargeFragment extends BusPayBaseFragment
        implements View.OnClickListener, QueryTrafficCardInfoCallback, BusSimpleBaseFragment.PositiveBtnCallBack,
        HwDialogUtil.CustomizeBtnCallBack, ApplyPayOrderCallback, RechargeCallback, PayResultCallback,
        QueryAndHandleUnfinishedOrderCallback, QueryTrafficCardRechargeMoneyCallback, QueryCardNoticeCallback,
        WXPayCallback, ScheduleUtil.ReleaseLockCallback, QueryOfflineTrafficCardInfoCallback {
    private static final String TAG = "NormalRechargeFragment";

    /**
     * Task id released in customAmountInputCondition once the balance query has settled on
     * failure.
     */
    private static final int LOCK_CUSTOM = 16;

    private static final int UPDATE_BALANCE = 4357;

    private static final int FEED_BACK = 113;

    /**
     * Delay in milliseconds before a swipe-triggered order result is handled, via the FEED_BACK
     * message.
     */
    private static final long FEED_BACK_DELAY = 2000L;

    private static final int BALANCE_TIME_OUT = 11112011;
    private static final int RECHARGE_LIMIT_ERROR = 11101099;

    public HwProgressDialogInterface balanceProgressDialog;

    public RechargeBtnManage rechargeBtnManage;

    public MultiCondition customAmountInputCondition;

    public MultiCondition applyOrderCondition;

    public ImageView couponArrowView;

    public TrafficOrder trafficOrder;

    public GetRechargeBean rechargeBean;

    public HwProgressDialogInterface payProgressDialog;

    public TrafficCardInfo trafficCardInfo;

    public CurrencyBean currencyBean;

    public RoundCornersImageView cardImageView;

    public boolean cardInfoLoaded;

    public HwProgressDialogInterface payProgressDialog2;

    public boolean isHuaweiPayRecharge;

    public MultiLanguageTextView quickPayLabelTv;

    public QuickPayConfig quickPayConfig;

    public PayApi payApi;

    public HuaweiPayViewManager huaweiPayViewManager;

    public boolean benefitsLoaded;

    public View rootView;

    public RelativeLayout serviceFeeLayout;

    public RelativeLayout pendantLayout;

    public RelativeLayout bottomLayout;

    public TextView cardBalanceView;

    public View balanceProgressView;

    public String quickPayDescription;

    public TextView noticeContentView;

    public boolean hasMoneyButtons;

    public TextView emptyMoneyView;

    public ArrayList<PromotionInfo> promotionInfos;

    public String couponCode;

    public boolean isFirstLoad;

    public MultiLanguageTextView quickPayTitleView;

    public LinearLayout balanceLayout;

    public LinearLayout moneyLayout;

    public ViewGroup hwpayBannerView;

    public MultiLanguageTextView priceTextView;

    public ImageView quickPayTipsIcon;

    public TransStopServiceManager stopServiceManager;

    public TextView balanceRechargeDescView;

    public HwProgressDialogInterface progressDialog18;

    public String accountDisplayName;

    public int payType;

    public final TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();

    public boolean finishFlag = false;

    public boolean forceRecharge = false;

    public boolean isDealingUnfinishedOrder = false;

    public final LocalHandler localHandler = new LocalHandler(this);

    public boolean hasCoupon = false;

    public boolean fromSwipe = false;

    public boolean isDialogDismissed = false;

    public List<String> hideQuickPayList = new ArrayList<>();

    public boolean isQuickPayDisabled = false;

    public void onPayMethodSelected(int payMethod, boolean hasCoupon) {
        LogC.info(TAG, "onSelectedCallback payMethod is:" + payMethod);
        // Per-attempt state is reset before any check, so an order or paying flag from the
        // previously chosen channel never carries over. This happens even when the method below
        // turns out to be unsupported.
        this.trafficOrder = null;
        this.payType = payMethod;
        WXPayManager.getInstance().setIsRequest(false);
        JDPayManager.getInstance().setPaying(false);
        this.finishFlag = false;
        this.forceRecharge = false;
        this.hasCoupon = hasCoupon;
        reportPayMethodSelected(payMethod);
        // The coupon code follows the chosen method, taken from the loaded promotionInfos.
        this.couponCode = PayChannelUtil.getPromotionValue(payMethod, this.promotionInfos);
        CollapsePayTypeStrategyUtil.fetchStrategyDic(getActivity(),
                PayChannelUtil.getChannelNameByCode(this.payType));
        // Stopping here leaves the reset state in place with no order applied.
        if (!OpenCardAndRechargeUtils.isPayChannelSupported(payMethod)) {
            LogC.info(TAG, "onSelectedCallback payMethod is not ok");
            return;
        }
        if (isActivityUnavailable()) {
            LogC.warn(TAG, "onSelectedCallback, fragment is not add");
            return;
        }
        // Redirect to install the payment app when it is missing
        if (payMethod == 2) {
            if (PayChannelUtil.redirectIfPackageMissing(context, "com.tencent.mm",
                    R.string.transportation_wechat_install_notice_tips)) {
                return;
            }
        } else if (payMethod == 5) {
            if (PayChannelUtil.redirectIfPackageMissing(context, "com.eg.android.AlipayGphone",
                    R.string.transportation_alipay_install_notice_tips)) {
                return;
            }
        } else if (payMethod == 13 && PayChannelUtil.redirectIfPackageMissing(context, "com.unionpay",
                R.string.transportation_quickpass_install_notice_tips)) {
            return;
        }
        // Methods 3 and 19 are flagged as Huawei Pay recharges. A child account choosing 19 must
        // pass verification (request code 1002) before payable cards are queried.
        if (payMethod == 3 || payMethod == 19) {
            this.isHuaweiPayRecharge = true;
            if (AccountComonUtil.isChildAccount() && payMethod == 19) {
                AccountComonUtil.startVerifyChildAuthDialog(getActivity(), this, 1002);
            } else {
                queryPayableCards();
            }
        } else if (6 == payMethod) {
            checkAndRecharge(payMethod);
        } else if (payMethod == 7) {
            requestNetworkPermission(payMethod);
        } else if (payMethod == 13) {
            // Method 13 is also flagged as a Huawei Pay recharge. The pay-method dialog appears
            // until the "nfc_buscard_remind" preference is set.
            this.isHuaweiPayRecharge = true;
            boolean remind = NFCPreferences.getInstance(context).getBoolean("nfc_buscard_remind", false);
            if (!remind) {
                showPayMethodDialog(payMethod);
            } else {
                applyPayOrder(payMethod);
            }
        } else {
            boolean remind2 = NFCPreferences.getInstance(context).getBoolean("nfc_buscard_remind", false);
            LogC.info(TAG, "onSelectedCallback payMethod is remind " + remind2);
            LogC.info(TAG, "onSelectedCallback payMethod is openPayMethodDialog " + isFirstLoad);
            // In this branch the dialog is shown only on first load and only for method 2. Every
            // other case applies the order directly.
            if (isFirstLoad && payMethod == 2 && !remind2) {
                showPayMethodDialog(payMethod);
            } else {
                applyPayOrder(payMethod);
            }
        }
    }

    @Override
    public void showProgressDialog() {
        // Views, the currency symbol and the progress dialogs are set up before startQueryProcess,
        // which starts the card queries.
        super.showProgressDialog();
        this.cardImageView = (RoundCornersImageView) rootView.findViewById(R.id.buscard_recharge_card_res);
        if (UiUtil.getScreenStatus(this.context) == 1) {
            setCardImageSize(this.cardImageView);
        }
        couponArrowView = rootView.findViewById(R.id.coupon_next_step);
        this.balanceLayout = rootView.findViewById(R.id.buscard_go_recharge_with_balance_rl);
        this.balanceRechargeDescView = rootView.findViewById(R.id.tv_buscard_go_recharge_with_balance_desc);
        Button balanceRechargeButton = rootView.findViewById(R.id.btn_buscard_go_recharge_with_balance);
        balanceRechargeButton.setOnClickListener(this);

        this.currencyBean = TransportCommonUtil.getCurrencyBean(context, issuerId);
        this.paymentInfo.setCurrencySymbol(this.currencyBean.getCurrencySymbol());
        initView();
        initCouponView();
        bottomLayout = rootView.findViewById(R.id.rl_recharge_notice);
        bottomLayout.setOnClickListener(this);
        noticeContentView = bottomLayout.findViewById(R.id.tv_notice_content);
        cardBalanceView = rootView.findViewById(R.id.tv_card_balance);
        balanceProgressView = rootView.findViewById(R.id.balance_progress);
        TextView cardDetailView = rootView.findViewById(R.id.tv_card_detail);
        cardDetailView.setOnClickListener(this);
        serviceFeeLayout = rootView.findViewById(R.id.service_fee_view);
        progressDialog18 = WidgetBuilder.createProgressDialog(getContext());
        progressDialog18.setCanceledOnTouchOutside(false);
        payProgressDialog = WidgetBuilder.createProgressDialog(context);
        payProgressDialog.setCanceledOnTouchOutside(false);
        payProgressDialog2 = WidgetBuilder.createProgressDialog(context);
        payProgressDialog2.setCanceledOnTouchOutside(false);
        balanceProgressDialog = WidgetBuilder.createProgressDialog(context);
        balanceProgressDialog.setCanceledOnTouchOutside(false);
        startQueryProcess();
        // If the fragment is detached, payApi, huaweiPayViewManager and stopServiceManager are not
        // created here.
        if (getActivity() == null) {
            return;
        }
        payApi = Pay.initPay(getActivity());
        huaweiPayViewManager = new HuaweiPayViewManager(context, issuerId);
        stopServiceManager = new TransStopServiceManager();
    }

    public final void bindRechargeButtons(List<RechargeMoney> rechargeMoneys) {
        // A null or empty list shows the empty hint. moneyLayout is hidden in either case.
        if (rechargeMoneys != null && !rechargeMoneys.isEmpty()) {
            LogC.info(TAG, "bindRechargeButtons:::moneys::" + rechargeMoneys.size());
            emptyMoneyView.setVisibility(View.GONE);
        } else {
            LogC.info(TAG, "bindRechargeButtons:::moneys is null");
            emptyMoneyView.setVisibility(View.VISIBLE);
        }
        moneyLayout.setVisibility(View.GONE);
    }

    /**
     * A cached balance is shown as is, unless it is empty or the issuer is a known transport
     * issuer. In those cases the card is queried again, and the result arrives in
     * queryOfflineTrafficCardInfoCallback.
     */
    public final void queryBalance() {
        String balance = getCardBalanceText(getFormattedCardNo(2));
        if (TextUtils.isEmpty(balance) || IssuerInfoUtils.isKnownTransportIssuer(issuerId)) {
            balanceProgressView.setVisibility(View.VISIBLE);
            cardBalanceView.setVisibility(View.GONE);
            cardOperateLogicApi.queryOfflineTrafficCardInfo(issuerId, 2, this);
        } else {
            showCardBalance(balance);
        }
    }

    public final void sendProgressMessage(boolean visible) {
        // Posted to localHandler as UPDATE_BALANCE with a Boolean obj, so the visibility change
        // runs on the handler's thread and not the caller's.
        Message mess = localHandler.obtainMessage();
        mess.obj = visible;
        mess.what = UPDATE_BALANCE;
        localHandler.sendMessage(mess);
    }

    public final void showRechargeNotice() {
        // Only the first notice is shown. LinkMovementMethod is needed for the tel links in the
        // span to react to taps.
        List<CardNotice> noticeList = getCardNoticeList();
        if (noticeList.isEmpty()) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            noticeContentView.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString notice = AlignedTextUtils.createNoticeTelLinks(getContext(), noticeList.get(0));
            noticeContentView.setText(notice);
            noticeContentView.setOnClickListener(view -> onNoticeClick(view));
        }
    }

    public final void bindMoneyToButton(int btnId, RechargeMoney money) {
        // btnId 0 only picks the best coupon and tags no button. Without money buttons nothing
        // happens. Otherwise every button whose id matches gets the money as its tag.
        if (btnId == 0 && this.hasMoneyButtons) {
            pickBestCoupon(money);
        } else if (!this.hasMoneyButtons) {
        } else {
            pickBestCoupon(money);
            List<Button> btnList = this.rechargeBtnManage.getButtonList();
            if (btnList != null && !btnList.isEmpty()) {
                for (int i = 0; i < btnList.size(); i++) {
                    Button button = btnList.get(i);
                    if (btnId == button.getId()) {
                        button.setTag(money);
                    }
                }
            }
        }
    }

    public final void initQuickPayView() {
        LogC.info(TAG, "initQuickPayView quickPayConfig");
        if (this.quickPayConfig == null) {
            LogC.info(TAG, "initQuickPayView quickPayConfig is null");
            return;
        }
        // The key is the SHA-256 hex of a fixed prefix plus the user id, so the quick-pay switch
        // state is stored per account.
        String saveKey = CommonUtil.sha256Hex("transportation_recharge_quickpay_"
                + AccountManager.getInstance().getUserIdFromPreferences(context));
        String value = NFCPreferences.getInstance(context).getString(saveKey, "");
        // Hidden unless benefits are loaded and the config switch is on. isQuickPayDisabled hides
        // it as well.
        boolean isSupportQuickPay = this.benefitsLoaded &&
                this.quickPayConfig.getSwitchValue(context);
        LogC.info(TAG, "isSupportQuickPay:" + isSupportQuickPay);
        if (!isSupportQuickPay || this.isQuickPayDisabled) {
            hwpayBannerView.setVisibility(View.GONE);
            return;
        }
        // When this returns true, the bar has been handled there and none of the quick-pay fields
        // below are set.
        if (displayHwQuickPayBar()) {
            return;
        }
        quickPayTitleView.setMultiText(this.quickPayConfig.getTitle());
        if (StringUtil.isEmpty(this.quickPayConfig.getUrl(), true)) {
            quickPayTipsIcon.setVisibility(View.GONE);
        } else {
            quickPayTipsIcon.setVisibility(View.VISIBLE);
            quickPayTipsIcon.setContentDescription(quickPayDescription);
        }
        String label = this.quickPayConfig.getLabel();
        String description = this.quickPayConfig.getDescription();
        boolean defaultSelected = false;
        boolean inDrawAndDmp = false;
        String dmpCode = "";
        QuickPayConfig.DMPCfg config2 = this.quickPayConfig.getDmpCfg();
        if (config2 != null) {
            // Default-on applies only when getDefaultOnDmp is non-empty and all of its codes are
            // in hideQuickPayList.
            defaultSelected = !StringUtil.isEmpty(this.quickPayConfig.getDefaultOnDmp(), true) &&
                    UserDrawUtil.containsAllDrawCodes(this.hideQuickPayList, this.quickPayConfig.getDefaultOnDmp());
            dmpCode = config2.getDmp();
            long startTime = TimeUtil.parseDateTimeToMillis(config2.getStartTime());
            long endTime = TimeUtil.parseDateTimeToMillis(config2.getEndTime());
            // Both bounds are exclusive: the window is open only strictly after the start time and
            // strictly before the end time.
            inDrawAndDmp = startTime < System.currentTimeMillis() && System.currentTimeMillis() < endTime;
        }
        // The DMP label and description replace the defaults only inside the window, with a
        // non-empty code fully contained in hideQuickPayList.
        if (inDrawAndDmp && !StringUtil.isEmpty(dmpCode, true) &&
                UserDrawUtil.containsAllDrawCodes(hideQuickPayList, dmpCode)) {
            description = config2.getDesc();
            label = config2.getLabel();
        }
        priceTextView.setMultiText(description);
        if (StringUtil.isEmpty(label, true)) {
            quickPayLabelTv.setVisibility(View.GONE);
        } else {
            quickPayLabelTv.setVisibility(View.VISIBLE);
            // One line normally, five in elder mode, so the label is not cut off at larger text
            // sizes.
            int maxlines = 1;
            if (ElderModeUtil.isElderModeActive()) {
                maxlines = 5;
            }
            quickPayLabelTv.setMaxLines(maxlines);
            quickPayLabelTv.setMultiText(label);
        }
        setupQuickPaySwitch(saveKey, value, defaultSelected);
        setQuickPaySwitchListener(saveKey);
    }

    public final void bindViews(Boolean fromSuccessCallback) {
        // Dialogs are dismissed only on the success path, but isDialogDismissed is set either way.
        if (fromSuccessCallback) {
            dismissProgressDialogs();
        }
        LogC.info(TAG, "bindViews, dismiss dialog.");
        this.isDialogDismissed = true;
        UIUtil.runOnUiThread(() -> refreshRechargeView());
        // Releases task 2 of applyOrderCondition whatever the source of the call. The view refresh
        // itself is posted to the UI thread.
        applyOrderCondition.completeTask(2);
    }

    public final void showUnfinishedOrderDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vertical_tips,
                null);
        HwDialogInterface dialog = WidgetBuilder.createDialog(getContext());
        dialog.setMessage(R.string.transportation_unfinfished_order_handle_global);
        dialog.setCustomContentView(view);
        ElderViewAdapter.applyElderDialogTips(view, dialog);
        // The dialog is shown before its buttons are wired. The buttons come from the custom view,
        // not from the dialog's own buttons.
        dialog.show();
        Button firstButton = view.findViewById(R.id.tips_1);
        firstButton.setOnClickListener(view1 -> onDialogConfirmClick(dialog, view1));
        Button secondButton = view.findViewById(R.id.tips_2);
        // cardInfoLoaded is passed by value, so this listener keeps the value from when the dialog
        // opened.
        secondButton.setOnClickListener(
                new DialogInterfacePositiveListener(this, this.trafficCardInfo, this.cardInfoLoaded, this.issuerId,
                        dialog));
        Button thirdButton = view.findViewById(R.id.tips_3);
        thirdButton.setOnClickListener(view1 -> onTipsThreeClick(dialog, view1));
    }

    public final void handleOrderResult(OrderHandleResultInfo orderHandleResultInfo) {
        // After a swipe the result is handled 2000 ms later through FEED_BACK, not right away.
        if (this.fromSwipe) {
            Message message = new Message();
            message.what = FEED_BACK;
            message.obj = orderHandleResultInfo;
            this.localHandler.sendMessageDelayed(message, FEED_BACK_DELAY);
            return;
        }
        dealRechargeRetryResult(orderHandleResultInfo);
    }

    public String getApplyOrderErrorMessage(int resultCode, ErrorInfo errorInfo) {
        // For the limit error, the message shows the issuer's limit formatted as money with the
        // currency symbol. currencyBean must already be set.
        if (resultCode == RECHARGE_LIMIT_ERROR) {
            GetRechargeBean bean = rechargeBean;
            NolAmountInfo.EpurseParamBean epurseParam = bean != null ? bean.getEpurseParam() : null;
            int limit = IssuerInfoUtils.getRechargeLimit(getContext(), issuerId, epurseParam);
            String limitText = TransportMoneyUtil.getInstance().formatMoney(String.valueOf(limit));
            return getString(R.string.transportation_recharge_limit, currencyBean.getCurrencySymbol() + limitText);
        }
        // Fallback order: the recharge error text, then the server's display overview, then the
        // local error table's display message, then its error message, and last the generic
        // apply-order failure string.
        String message = getRechargeErrorMessage(resultCode, false, false);
        if (StringUtil.isEmpty(message, true) && errorInfo != null
                && !StringUtil.isEmpty(errorInfo.getDisplayOverview(), true)) {
            message = errorInfo.getDisplayOverview();
        }
        if (StringUtil.isEmpty(message, true)) {
            TrafficErrorInfo trafficErrorInfo = QueryErrorUtil.getTrafficErrorInfo(context, resultCode);
            if (!StringUtil.isEmpty(trafficErrorInfo.getDisplayMessage(), true)) {
                message = trafficErrorInfo.getDisplayMessage();
            } else if (!StringUtil.isEmpty(trafficErrorInfo.getErrorMessage(), true)) {
                message = trafficErrorInfo.getErrorMessage();
            } else {
                message = context.getString(R.string.nfc_open_bus_card_apply_order_sp_return_failed);
            }
        }
        return message;
    }

    public final void queryUnfinishedOrders() {
        // The progress view is shown before the query. The reason string travels with the request
        // to identify its origin.
        showUnfinishedOrderProgress();
        String reason = "Use queryAndHandleUnfinfishedOrders, because there is unfinished recharge order to solve , card issue is "
                + issuerId + ", from NormalRechargeFragment";
        cardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId, 1, true, this, reason);
    }

    @HAInstrumented
    public final void onPendantClick(TransPendantServiceCardBean bean, Activity activity, View view) {
        // The click is recorded before the pendant is hidden. clickOnView reports the click to
        // analytics.
        BusPendentUtil.recordPendantClick(bean, activity.getApplicationContext());
        pendantLayout.setVisibility(View.GONE);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void queryOfflineTrafficCardInfoCallback(int resultCode, OfflineTrafficCardInfo info) {
        LogC.info(TAG, "queryOfflineTrafficCardInfoCallback resultCode is " + resultCode);
        // Each timeout schedules another query on the thread pool and returns, so LOCK_CUSTOM
        // stays held until a later result arrives.
        if (resultCode == BALANCE_TIME_OUT) {
            // The balance query timed out: query again in the background
            ThreadPoolFactory.execute(10010, TAG, "queryOfflineTrafficCardInfoCallback",
                    () -> queryOfflineCardInfo());
            return;
        }
        // A success code alone is not enough; an empty balance falls through to the failure path.
        if (resultCode == 0 && !TextUtils.isEmpty(info.getBalance())) {
            showCardBalance(info.getBalance());
            return;
        }
        // Only this failure path releases LOCK_CUSTOM in this method.
        cardBalanceView.setText("--");
        LogC.info(TAG, "queryOfflineTrafficCardInfoCallback balance fail or balance is null");
        customAmountInputCondition.completeTask(LOCK_CUSTOM);
    }
}
