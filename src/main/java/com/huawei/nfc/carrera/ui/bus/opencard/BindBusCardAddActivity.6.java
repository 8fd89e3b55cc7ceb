package com.huawei.nfc.carrera.ui.bus.opencard;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransPrivilegeBean;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.ScheduleTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.PromotionInfo;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.AmountDetailView;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.bus.util.ServerAccessOpenCardErrorStringUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.noprepay.DeviceSynchronizationStrategyFactory;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerOpenParams;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerTypeEnum;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.coupon.presenter.CouponPresenter;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.PayBenefitsUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class BindBusCardAddActivity extends BusPayBaseActivity implements View.OnClickListener, QueryTrafficCardInfoCallback, IssueTrafficCardCallback, RechargeCallback, PayResultCallback, QueryTrafficCardIssueMoneyCallback, com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback, WXPayCallback, SelectPayMethodFragment.PayMethodCallback, ScheduleUtil.ReleaseLockCallback, CompoundButton.OnCheckedChangeListener, PayBackInterface {
    public static final String TAG;
    public Handler mainHandler;
    public List<CardNotice> cardNotices;
    public TextView amountText;
    public int issueChannel;
    public boolean couponEnabled;
    public CouponPresenter couponPresenter;
    public CheckBox agreementCheckBox;
    public int rechargeAmount;
    public TrafficOrder trafficOrder;
    public HwProgressDialogInterface progressDialog2;
    public RechargeBtnManage rechargeBtnManage;
    public Context context;
    public RelativeLayout noticeLayout;
    public ArrayList<PromotionInfo> promotionInfos;
    public HwAdvancedCardView cardView;
    public boolean isMultiPayMode;
    public int actionCode;
    public boolean showCustomAmount;
    public String payChannel;
    public IssueMoney mIssueMoney;
    public QueryCardNoticeCallback noticeCallback;
    public String issuerId2;
    public IssuerInfoItem issuerInfo;
    public String cardHolderName;
    public AmountDetailView amountDetailView;
    public HianalyticsSceneInfo sceneInfo;
    public TextView noticeContentView;
    public CurrencyBean currencyBean;
    public String cardId;
    public String cityName;
    public int cardType2;
    public MultiCondition cardInfoCondition;
    public TrafficCardInfo trafficCardInfo = null;
    public TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();
    public ArrayList<TransPrivilegeBean> privilegeList = new ArrayList<>();
    public boolean dialogShowing = false;
    public boolean isCardBound = false;
    /**
     * The handler is bound to the main looper, so messages sent from worker threads are handled on
     * the UI thread.
     */
    public LocalHandler localHandler = new LocalHandler(Looper.getMainLooper(), this);
    public boolean couponEnabled2 = false;
    public int couponCount = 0;
    public boolean amountEnabled = false;
    public int currentPayIndex = -1;
    public ScheduleTask scheduleTask = null;
    public String applyOrderNo = null;
    public boolean isCityChanged = false;
    public boolean hasUnfinishedOrders = false;
    public TimeRecord timeRecord = TimeRecord.getInstance();
    public boolean isAgreementChecked = false;
    public boolean isNoPrePayCard = false;

    /**
     * This reads the DB on the calling thread and hands the result back to the UI thread;
     * queryServiceFeeAsync runs it on a pool thread.
     */
    public final void loadServiceFeeFromDb() {
        List serviceFeeResult = WalletCardInfoDBManager.getInstance(this.context).queryIssuerExtra(this.issuerId2, "issueServiceFee");
        UIUtil.runOnUiThread(() -> handleIssuerExtraList(serviceFeeResult));
    }

    public final void queryServiceFeeAsync() {
        ThreadPoolFactory.execute(10010, TAG, "queryDBCardServiceFee", this::loadServiceFeeFromDb);
    }

    /**
     * This acts only when a custom amount is selected and the coupon query succeeded. With no
     * usable coupons for that amount, the coupon view is switched to state 2.
     */
    public final void refreshCustAmtCoupon() {
        boolean isSelectCustAmt = rechargeBtnManage.isSelectCustomAmount();
        LogC.i(TAG, "isSelectCustAmt is " + isSelectCustAmt + ", isQueryCouponSuccess is " + couponEnabled);
        if (isSelectCustAmt && couponEnabled) {
            int count = couponPresenter.countUsableCoupons(rechargeBtnManage.getCustomIssueMoney());
            LogC.i(TAG, "showCustAmtCoupon count is " + count);
            refreshIssueMoney(0, rechargeBtnManage.getCustomIssueMoney());
            if (count <= 0) {
                couponPresenter.updateCouponView(2);
            }

        }
    }

    /**
     * Failure is reported first, then the pre-installed card is deleted, and the scene result is
     * reported last.
     */
    public final void handlePayFailed() {
        reportPageEvent("HuaweiPayActivity", "pay_failed");
        reportOpenCardFail(issuerId2, "1400", "pay issue card money,hwpay," + applyOrderNo);
        HianalyticsUtil.reportEvent("Deleting Card Analysis", "BindBusCardAddActivity onActivityResult\uff0c user pay failed");
        CloudEyeLogger.error(907125871, "1400", issuerId2).actionCode(actionCode)
                .message("BindBusCardAddActivity onActivityResult\uff0c user pay failed").upload();
        deleteCard(false, "Delete card because cleanPreInstall, "
                + "BindBusCardAddActivity onActivityResult\uff0c user pay failed"
                + ", from BindBusCardAddActivity");
        HianalyticsUtil.reportResult(sceneInfo, "Wallet_001003001", actionCode, null,
                "BindBusCardAddActivity onActivityResult "
                + "BindBusCardAddActivity onActivityResult\uff0c user pay failed", null);
    }

    public String getErrorMessage(int code) {
        return buildErrorMessage(code, true);
    }

    /**
     * With a card source, the card status is changed first and the paid order is handled in its
     * callback. Without one, the order is handled here directly.
     */
    public final void handleOpenCardResult(boolean success) {
        HianalyticsUtil.reportOrderInfo(this.sceneInfo, this.trafficOrder);
        if (hasCardSource()) {
            this.changeCardStatus(true, cardResponse -> this.handleCardStatusResponse(success, cardResponse));
        } else {
            this.cardOperateLogicApi.handlePaidOrder(this.issuerId2, this.trafficOrder, success, this);
            showBindBusCardProgress();
            reportOpenCardResult();
            HianalyticsUtil.reportResult(this.sceneInfo, "0", this.actionCode, null, "BindBusCardAddActivity onActivityResult success", null);
        }
    }

    /**
     * This makes a blocking server call, so it must run on a worker thread, as
     * queryIssuerExtraAsync does.
     */
    public final void queryIssuerExtra() {
        QueryTransCardIssuerExtraResponse QueryTransCardIssuerExtraResp = ServerServiceFactory.getServerService(this.context).queryTransCardIssuerExtra(new QueryTransCardIssuerExtraRequest(this.issuerId2));
        // If the handler is gone, nothing is posted and nothing is cached.
        if (this.localHandler == null) {
            return;
        }
        // On failure, message 111 is still sent so the UI side is not left waiting. The DB is not
        // touched.
        if (QueryTransCardIssuerExtraResp == null || QueryTransCardIssuerExtraResp.returnCode != 0) {
            LogC.i(TAG, "BindBusCardAddActivity queryIssuerExtra failed");
            sendHandlerMessage(111);
            return;
        }
        LogC.i(TAG, "BindBusCardAddActivity queryIssuerExtra success");
        // The list is posted to the UI before it is saved to the DB, so the UI may see it first.
        Message message = this.localHandler.obtainMessage(111);
        message.obj = QueryTransCardIssuerExtraResp.getIssuerExtraList();
        this.localHandler.sendMessage(message);
        WalletCardInfoDBManager.getInstance(this.context).saveIssuerExtra(QueryTransCardIssuerExtraResp.getIssuerExtraList(), this.issuerId2);
    }

    public final void queryIssuerExtraAsync() {
        ThreadPoolFactory.execute(10010, TAG, "queryIssuerExtra", this::queryIssuerExtra);
    }

    /**
     * Until an amount is enabled, every amount button shows the currency symbol followed by "_._".
     * No-prepay cards and an empty button list return before any text changes.
     */
    public final void showDefaultView() {
        List<Button> buttonList = this.rechargeBtnManage.getAmountButtons();
        if (buttonList == null || buttonList.isEmpty()) {
            LogC.i(TAG, "showDefaultView buttonList is null.");
            return;
        }
        if (this.isNoPrePayCard) {
            return;
        }
        String string = this.currencyBean.getSymbol() + "_._";
        if (this.amountEnabled) {
            // currentPayIndex is formatted here as an amount, through MoneyUtil.toMainUnit.
            string = MoneyUtils.formatAmount(MoneyUtil.toMainUnit(this.currentPayIndex));
            string = this.currencyBean.getSymbol() + string;
        }
        for (int i = 0; i < buttonList.size(); i++) {
            Button button = buttonList.get(i);
            button.setText(string);
        }
        // When offline, the confirm button is disabled here. Nothing in this method enables it
        // again.
        if (!NetworkUtil.isNetworkConnected(this)) {
            OpenCardAndRechargeUtils.setButtonEnable(this.getConfirmButton(), false);
        }
        this.amountText.setText(string);
        this.amountDetailView.setOpenAmount(string);
        this.amountDetailView.setRealPayMoney(string);
    }

    public final void openCardAfterRoute(boolean isSuccess) {
        Router.getInstance(this.context).runAfterCheck(this.context, () -> handleOpenCardResult(isSuccess));
    }

    /**
     * Codes above 10000000 go to the server-access table. With shouldFillMessage false, that table
     * gets "" instead of the default error text.
     */
    public String buildErrorMessage(int code, boolean shouldFillMessage) {
        if (code > 10000000) {
            return ServerAccessOpenCardErrorStringUtil.getErrorString(this, this.issuerId2, code, shouldFillMessage ? getString(R.string.nfc_traffic_default_error) : "");
        }
        // Rate-changed is tested before fraud suspicion, so a code matching both shows the
        // rate-changed text. Only when neither matches is the common mapping used.
        String errorMessage = OpenCardAndRechargeUtils.isRateChangedError(this.issuerInfo, code) ? getString(R.string.transportation_card_rate_changed) : (OpenCardAndRechargeUtils.isFraudSuspicionError(this.issuerInfo, code) ? getString(R.string.transportation_card_octopus_fraud_suspicion_error) : CommonErrorMessageDistinctUtil.getInstance().getErrorMessage(this.context, code));
        // If no mapping yields text, getDefaultErrorMessage decides, with the same fill flag.
        return errorMessage == null ? getDefaultErrorMessage(code, shouldFillMessage) : errorMessage;
    }

    /**
     * This runs from the changeCardStatus callback, which may not be on the main thread, so the
     * progress view is posted with runOnUiThread. The response is not read, and the paid order is
     * always handled as failed.
     */
    public final void handleChangeCardStatusResult(String str, ChangeActivityCardStatusResponse response) {
        cardOperateLogicApi.handlePaidOrder(issuerId2, trafficOrder, false, BindBusCardAddActivity.this);
        runOnUiThread(() -> showBindBusCardProgress());
        reportOpenCardResult();
        HianalyticsUtil.reportResult(sceneInfo, "0", 0, null, "BindBusCardAddActivity " + str, null);
    }

    /**
     * This is true only for card type "3" with a non-empty swipe config. A null issuer info gives
     * false.
     */
    public final boolean isSupportSwipe() {
        boolean z = false;
        if (this.issuerInfo == null) {
            return z;
        }
        String cardType = this.issuerInfo.getCardType();
        if (StringUtil.isEmpty(cardType, true) || !"3".equals(cardType) || StringUtil.isEmpty(this.issuerInfo.getSwipeConfig(), true)) {
            return z;
        }
        return true;
    }

    /**
     * Touching outside does not close this dialog; one of the two buttons must be chosen.
     */
    public final void showNotSupportSwipeDialog() {
        LogC.i(TAG, "showNotSupportSwipeDialog. ");
        HwDialogInterface hdi = WidgetBuilder.createDialog(BindBusCardAddActivity.this.context);
        hdi.setMessage(context.getString(R.string.transportation_current_coupon_not_support_swipe));
        hdi.setPositiveButton(R.string.transportation_use_current_coupon, (di, i) -> onUseCurrentCouponClick(di, i));
        hdi.setNegativeButton(R.string.transportation_see_again, new HwDialogUtil.DialogDismiss());
        hdi.setCanceledOnTouchOutside(false);
        hdi.show();
    }

    /**
     * Without a city name, the plain text is shown with no link. With one, the service link is
     * appended after a space, and LinkMovementMethod makes the span clickable.
     */
    public final void setTextWithServiceLink(TextView color, String defText) {
        if (TextUtils.isEmpty(this.cityName)) {
            color.setText(defText);
            return;
        }
        String servicelink = getResources().getString(R.string.transportation_add_buscard_activity_contact_customer_service);
        SpannableString defText2 = AlignedTextUtils.buildServiceLinkText(this, defText + " " + servicelink, servicelink, this.cityName);
        color.setMovementMethod(LinkMovementMethod.getInstance());
        color.setText(defText2);
    }

    /**
     * Order type is 3 when a recharge amount is set, otherwise 1. The progress dialog is shown
     * before the issue money is checked.
     */
    public final void onPayMethodSelected2(int type) {
        if (!OpenCardAndRechargeUtils.isValidPayMethod(type)) {
            LogC.i(TAG, "onSelectedCallback paymethod is not ok");
            return;
        }
        showProgressDialog(this.progressDialog2, getString(R.string.nfc_loading), false, null);
        int orderType = rechargeAmount > 0 ? 3 : 1;
        if (this.mIssueMoney == null) {
            LogC.e(TAG, "getFmOrder mIssueMoney is null");
            return;
        }
        // A negative issue money falls back to the standard issue money. For example,
        // getIssueMoney() of -1 sends getIssueStdMoney() instead, while a value of 0 is kept.
        int issueMoneyValue = this.mIssueMoney.getIssueMoney();
        issueMoneyValue = issueMoneyValue >= 0 ? issueMoneyValue : this.mIssueMoney.getIssueStdMoney();

        int mStdIssueMoney = mIssueMoney.getIssueStdMoney();
        cardType2 = type;
        ApplyOrderInfo orderInfo = buildApplyOrderInfo(cardType2, orderType, issueMoneyValue, mStdIssueMoney);
        // Type 7, which getPayChannelName maps to "JdPay", passes through a permission check
        // before the order is applied; all other valid types apply directly.
        if (type == 7) {
            checkPermissionAndApply(orderInfo);
        } else {
            applyOrder(orderInfo);
        }
    }

    /**
     * Notices arriving after finishing are ignored. An empty or null list hides the notice area.
     * The full list is kept, but only the first notice is shown.
     */
    @Override
    public void onCardNotices(List<CardNotice> list) {
        if (isFinishing()) {
            LogC.i(TAG, "dismissQueryCardNoticeCallbackProgress, activity is finishing");
            return;
        }

        if (ListUtils.isEmpty(list)) {
            noticeLayout.setVisibility(View.GONE);
            return;
        }

        LogC.i(TAG, "queryCardNoticeCallback, noticeList size : " + list.size());
        cardNotices = list;
        noticeLayout.setVisibility(View.VISIBLE);
        noticeContentView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString defText = AlignedTextUtils.buildNoticeText(this, list.get(0));
        noticeContentView.setText(defText);
    }

    /**
     * Pay and open end times are recorded before the branch, so both paths carry them.
     */
    public final void handleOpenCardError(String str) {
        HianalyticsUtil.reportOrderInfo(this.sceneInfo, this.trafficOrder);
        this.timeRecord.setPayEndTime(System.currentTimeMillis());
        this.timeRecord.setOpenEndTime(System.currentTimeMillis());
        if (hasCardSource()) {
            changeCardStatus(true, cardResponse -> handleChangeCardStatusResult(str, cardResponse));
        } else {
            this.cardOperateLogicApi.handlePaidOrder(this.issuerId2, this.trafficOrder, false, this);
            showBindBusCardProgress();
            reportOpenCardResult();
            HianalyticsUtil.reportResult(this.sceneInfo, "0", 0, null, "BindBusCardAddActivity " + str, null);
        }
    }

    /**
     * This replaces privilegeList with a new ArrayList of converted items, then refreshes the UI
     * on the main thread.
     */
    public final void setPrivilegeList(List<String> list) {
        this.privilegeList = (ArrayList) list.stream().map(item -> toPrivilegeBean(item)).collect(Collectors.toCollection(ArrayList::new));
        updateUiOnMainThread();
    }

    /**
     * The shared ScheduleTask is fetched once and then re-initialised with the current card fields
     * on every call before it is started.
     */
    public final void scheduleOrderTask(TrafficOrder data, long j) {
        if (this.scheduleTask == null) {
            this.scheduleTask = ScheduleTask.getInstance();
        }
        String orderId = BusCardCommonUtil.getOrderId(data);
        this.scheduleTask.init(this, this.issuerId2, this.cardId, this.trafficCardInfo, 0, this.localHandler, orderId);
        this.scheduleTask.start(j);
    }

    public void showOpenAccountDialog(Activity activity) {
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(this);
        hwDialogInterface.setTitle(getString(R.string.transportation_coin_pay_account_open));
        hwDialogInterface.setCancelable(false);
        hwDialogInterface.setMessage(getString(R.string.transportation_open_account_prompt));
        hwDialogInterface.setNegativeButton(getString(R.string.cancel), null);
        hwDialogInterface.setPositiveButton(getString(R.string.transportation_open_account), (dialog, which) -> onOpenAccountClick(activity, dialog, which));
        hwDialogInterface.show();
    }

    /**
     * Multi-pay mode needs applyOrderNo other than "0" and a non-null card info, plus either mode
     * 14 on issuer "t_sh_01", or mode 20 or 22 with non-empty prepay types. Because && binds
     * tighter than ||, the "t_sh_01" check applies only to mode 14.
     */
    public final void applyIssueOrder() {
        boolean z = false;
        if (!"0".equals(applyOrderNo) && trafficCardInfo != null && (14 == trafficCardInfo.getMode() && "t_sh_01".equals(issuerId2) || (20 == trafficCardInfo.getMode() || 22 == trafficCardInfo.getMode())
                && !TextUtils.isEmpty(this.paymentInfo.getPrePaytypes()))) {
            z = true;
        }
        this.isMultiPayMode = z;
        if (this.isMultiPayMode) {
            LogC.i(TAG, "applyIssueOrder isMultiPayMode is ok");
            requestOpenCardOrder(couponEnabled2, couponCount, issueChannel);
            return;
        }
        // Outside multi-pay mode the old order is dropped and the dialog and bound flags are reset
        // before the pay type is fixed to 3.
        LogC.i(TAG, "applyIssueOrder isMultiPayMode is not ok");
        this.trafficOrder = null;

        reportPayMethodConfirm(3);

        dialogShowing = false;
        isCardBound = false;

        int payType = 3;
        cardType2 = payType;
        payChannel = PayChannelUtil.getPayChannel(payType, promotionInfos);
        int queryType = 3;
        // "location" is the value of Context.LOCATION_SERVICE.
        LocationManager systemService = (LocationManager) getSystemService("location");
        boolean isThirdInvokeToPay = isThirdInvokeToPay();
        // The GPS guide appears only for these three issuers, and only when isGpsSwitchDisabled
        // says so; every other case goes straight to the payable-card query.
        if (isGpsSwitchDisabled(isThirdInvokeToPay, systemService.isProviderEnabled("gps"))
                && (issuerId2.equals("90000029") || issuerId2.equals("t_yt_lnt") || issuerId2.equals("t_yt_lnt_mot"))) {
            showGpsGuideDialog(isThirdInvokeToPay, queryType);
        } else {
            queryPayableCards(queryType);
        }
    }

    /**
     * The amount is formatted, parsed back to a number, and formatted again with the default
     * locale's NumberFormat, so grouping follows the locale.
     */
    public final String formatMoney(long amount) {
        String displayMoney = MoneyUtils.formatAmount(MoneyUtil.toMainUnit(amount));

        NumberFormat intanceFormat = NumberFormat.getInstance();
        return intanceFormat.format(TransportNumberUtil.toNumber(displayMoney));
    }

    /**
     * This is used when the card is already open and pay is pressed again. Unfinished orders are
     * queried instead of opening the card a second time.
     */
    public final void queryUnfinishedOrderAfterOpen(TACardInfo taCardInfo) {
        LogC.i(TAG, "BindBusCardAddActivity card has opened and click pay again");
        int cardStatus = taCardInfo.getCardStatus();
        String tag = "Use queryAndHandleUnfinfishedOrders, because back to the view after open card, card issue is "
                + issuerId2 + ", card status is " + cardStatus + ", from BindBusCardAddActivity";
        cardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId2, 2, true, noticeCallback, tag);
    }

    public final void hideCardView() {
        cardView.setVisibility(View.GONE);
    }

    /**
     * For prepay cards, condition 32 is completed at once without a query; only no-prepay cards
     * query pay benefits.
     */
    public final void queryPayBenefits2() {
        if (!this.isNoPrePayCard) {
            this.cardInfoCondition.complete(32);
            return;
        }
        PayBenefitsUtil.queryPayBenefits(this.issuerId2, privilegeList2 -> setPrivilegeList(privilegeList2));
    }

    public final void setAmountButtonsVisible(List<Button> list, boolean visible) {
        for (Button button : list) {
            // the buttons that carry an amount come first; stop at the first one without
            if ((IssueMoney) button.getTag() == null) {
                break;
            }
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // The custom amount view follows the same visibility, but only when custom amounts are
        // shown.
        if (showCustomAmount) {
            rechargeBtnManage.getCustomAmountView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * While a background auto sync runs for this issuer, the activity just shows a toast and
     * closes. Pending orders are retried instead of starting a new open.
     */
    public final void applyOpenPrePayCard() {
        if (NoPrePayCardUtil.isAutoSyncing(issuerId2)) {
            LogTransUtil.info(TAG, "applyOpenPrePayCard but auto sync in background.");
            ToastManager.show(context, getString(R.string.nfc_waiting_for_active_card));
            finish();
            return;
        }
        if (hasUnfinishedOrders) {
            retryIssueOrRecharge();
            return;
        }

        isCityChanged = true;
        showProgressDialog(progressDialog2, getLoadingText(), false, null);

        // cardNo is "4" when cardHolderName is "0", otherwise "1".
        String pass = "0".equals(cardHolderName) ? "4" : "1";
        ServiceManagerOpenParams params = new ServiceManagerOpenParams(TAG, issuerId2, new WeakReference<Activity>(this),
                operatorResult -> {
                    handleOperatorResult(operatorResult);
                }, (errorCode, subCode, errorInfo) -> onIssueTrafficCardResult2(errorCode, subCode, errorInfo)
        );
        params.cardNo = pass;
        params.needToast = false;
        params.from = "NoPrepayCard";
        DeviceSynchronizationStrategyFactory.execute(ServiceManagerTypeEnum.OPEN, params);
    }

    /**
     * Unknown types fall back to "Pay".
     */
    public final String getPayChannelName(int i) {
        String str = "Pay";
        if (2 == i) {
            str = "WXPay";
        } else if (5 == i) {
            str = "AliPay";
        } else if (6 == i) {
            str = "CoinPay";
        } else if (7 == i) {
            str = "JdPay";
        } else if (8 == i) {
            str = "LinePay";
        } else if (9 == i) {
            str = "rtaPay";
        }
        return str;
    }

    /**
     * The agreement flag is set and the box checked before the open-card flow starts. The dialog
     * click is passed to instrumentation last.
     */
    @HAInstrumented
    public final void onAgreeProtocolDialogClick(DialogInterface di, int i) {
        isAgreementChecked = true;
        agreementCheckBox.setChecked(true);
        handleOpenCardClick("agreeProtocolDialog");
        ViewClickInstrumentation.clickOnDialog(di, i);
    }
}
