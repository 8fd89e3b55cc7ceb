package com.huawei.nfc.carrera.ui.bus.opencard;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.BusAgreementInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryUnfinishedOrdersTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.CustAmtSwitch;
import com.huawei.nfc.carrera.ui.bus.model.IssuerCollectRealName;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.AmountDetailView;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.QueryDicUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.PaymentOrder;
import com.huawei.wallet.transportationcard.function.coupon.presenter.CouponPresenter;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import com.unionpay.UPPayAssistEx;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding a transit card: it loads card info, handles custom amounts and agreements,
 * takes payment through several channels, then issues the card and shows progress.
 */
public class BindBusCardAddActivity extends BusPayBaseActivity implements View.OnClickListener, QueryTrafficCardInfoCallback, IssueTrafficCardCallback, RechargeCallback, PayResultCallback, QueryTrafficCardIssueMoneyCallback, com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback, WXPayCallback, SelectPayMethodFragment.PayMethodCallback, ScheduleUtil.ReleaseLockCallback, CompoundButton.OnCheckedChangeListener, PayBackInterface {
    public static final int FLAG_32 = 32;
    public static final String TAG;
    public TransStopServiceManager stopServiceManager;
    public boolean isPaid = false;
    public int defaultRechargeAmount;
    public String bannerType = "5";
    public int cusAmtMax;
    public TrafficCardInfo trafficCardInfo = null;
    public String cardName;
    public int amountType;
    public String cardTypeCode = "1";
    public String cardId;
    public CurrencyBean currencyBean;
    public IssuerCollectRealName issuerCollectRealName;
    public TrafficOrder trafficOrder;
    public boolean isCollectRealNameSwitch = false;
    public RechargeBtnManage rechargeBtnManage;
    public Context context;
    public boolean isActivating = false;
    public boolean isNoPrePayCard = false;
    public CustAmtSwitch custAmtSwitch;
    public boolean editFocusable;
    public boolean isCardContentHidden;
    public boolean isCardIssued = false;
    public String issuerId;
    public int actionCode;
    public TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();
    public IssuerInfoItem issuerInfo;
    public NolAmountInfo.EpurseParamBean epurseParam;
    public HianalyticsSceneInfo sceneInfo;
    public final ArrayList<TransBenefitsBean> benefitsList = new ArrayList<>();
    public final ArrayList<TransBenefitsBean> discountBenefitsList = new ArrayList<>();
    public HwProgressDialogInterface payProgressDialog;
    public BindBusCardProgressFragment progressFragment;
    public volatile Bitmap cardBitmap;
    /**
     * Bound to the main looper, so messages sent from worker threads are handled on the UI thread.
     */
    public LocalHandler localHandler = new LocalHandler(Looper.getMainLooper(), this);
    public SelectPayMethodFragment payMethodFragment;
    public CouponPresenter couponPresenter;
    public boolean couponEnabled = false;
    public int couponCount = 0;
    public AmountDetailView amountDetailView;
    public List<BusAgreementInfo> agreementList = new ArrayList<>();
    public MultiCondition cardInfoCondition;
    public MultiCondition extraCondition;
    public MultiCondition activityCondition;

    public final void showCardDetail() {
        // A cached URL opens directly. Otherwise a loading dialog shows while the dictionary is
        // fetched, and the result goes through the handler.
        String cardDetailUrl = NFCPreferences.getInstance(this.context).getString("cardDetail_url", "");
        if (!TextUtils.isEmpty(cardDetailUrl)) {
            QueryDicUtil.openCardDetail(this.context, cardDetailUrl, this.trafficCardInfo);
        } else {
            showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
            GetDicUtil.getDicDataWithCallback("transport_card_general_config", "card_info_url", res -> BindBusCardAddActivity.this.sendMessageToHandler(res));
        }
    }

    public final void checkUnfinishedOrder() {
        QueryUnfinishedOrdersTask task = new QueryUnfinishedOrdersTask(this, this.issuerId, this.cardId, this.trafficCardInfo);
        // Posted to the UI thread so this method can run off the main thread.
        runOnUiThread(() -> BindBusCardAddActivity.this.dismissPaymentDialog());
        if (task.hasUnfinishedIssueOrder()) {
            LogC.info(TAG, "BindBusCardAddActivity handleWindowFocus, Has unfinished order in sp, card error probability, immediacy open bus card." + this.issuerId + "|" + this.cardId);
            HianalyticsUtil.reportSegmented("queryAndHandleUnfinishedIssueOrder", "BindBusCardAddActivity handleWindowFocus, Has unfinished order in sp, Reduce card error probability, immediacy open bus card.");
            if (this.localHandler != null) {
                // Message 103 starts opening the card right away. With no handler, nothing further
                // happens.
                this.localHandler.sendEmptyMessage(103);
                return;
            }
            return;
        }
        LogC.info(TAG, "BindBusCardAddActivity handleWindowFocus, But no unfinished order in sp, card really pay failed." + this.issuerId + "|" + this.cardId);
        HianalyticsUtil.reportSegmented("queryAndHandleUnfinishedIssueOrder", "BindBusCardAddActivity handleWindowFocus, But no unfinished order in sp, card really pay failed.");
    }

    public final void queryCollectRealNameInfo(QueryTransCardIssuerExtraResponse.IssuerExtra issuerExtra) {
        try {
            JSONObject object = new JSONObject(issuerExtra.getExtraInfo());
            this.issuerCollectRealName = new IssuerCollectRealName(object);
            // Real-name collection needs the switch on and the installed version code at or above
            // getMinWalletVersion(). A lower version disables it even when the switch is on.
            this.isCollectRealNameSwitch = this.issuerCollectRealName.isSwitchValue() && PackageUtil.getVersionCode(this.context) >= this.issuerCollectRealName.getMinWalletVersion();
            // Any of these three conditions means another screen follows, so the button reads
            // "next step" instead of the open-card text.
            if (this.isCardContentHidden || this.isCardIssued || this.isCollectRealNameSwitch) {
                getConfirmButton().setText(getString(R.string.nfc_next_step));
            } else {
                getConfirmButton().setText(getString(R.string.nfc_bind_bus_card_sure_open));
            }
        } catch (JSONException e) {
            // The button text is left as it was, and issuerCollectRealName keeps any earlier
            // value.
            this.isCollectRealNameSwitch = false;
            LogC.error(TAG, "queryCollectRealNameInfo JSONException.");
        }
    }

    public final void showAgreementDialog() {
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_confirm_aggree, null);
        TextView textView = (TextView) contentView.findViewById(R.id.agreementTv);
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setTitle(getString(R.string.transportation_card_agreement_global));
        int confirmHintRes = R.string.transportation_card_agreement_read_dialog_global;
        // The list text is used only for two or more agreements. An empty list, a single entry, or
        // setAgreementText returning false falls back to the single keyword below.
        if (!this.agreementList.isEmpty() && this.agreementList.size() != 1) {
            boolean isSupport = setAgreementText(this.agreementList, confirmHintRes, textView);
            if (isSupport) {
                showCouponDialog(contentView, dialog);
                return;
            }
        }
        String agreementKeyWord = getAgreementText();
        String normalSpan = getString(confirmHintRes, new Object[]{agreementKeyWord});
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(normalSpan);
        // The formatted hint must contain the keyword. The spans cover its first occurrence, from
        // stIndex to stIndex plus the keyword length.
        int stIndex = normalSpan.indexOf(agreementKeyWord);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not join the
        // span. StyleSpan(0) is Typeface.NORMAL.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_revision_theme_color)), stIndex, agreementKeyWord.length() + stIndex, 33);
        spannableStringBuilder.setSpan(new StyleSpan(0), stIndex, agreementKeyWord.length() + stIndex, 33);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                BindBusCardAddActivity bindBusCardAddActivity = BindBusCardAddActivity.this;
                bindBusCardAddActivity.goIntoWebview(bindBusCardAddActivity.getString(R.string.nfc_open_buscard_instruction), BindBusCardAddActivity.getInstructionSource(BindBusCardAddActivity.this));
                ViewClickInstrumentation.clickOnView(view);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(BindBusCardAddActivity.this.getColor(R.color.wallet_revision_theme_color));
                // The link keeps the theme colour and drops the default underline that
                // ClickableSpan draws.
                textPaint.setUnderlineText(false);
            }
        }, stIndex, agreementKeyWord.length() + stIndex, 33);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
        showCouponDialog(contentView, dialog);
    }

    public final void openMoreInfo() {
        QueryDicsRequset queryDicsRequset = new DefaultQueryDicsRequest();
        queryDicsRequset.setDicName("TRANSFER_CARD _MORE_INFO");
        queryDicsRequset.setItemName("cardOpenMoreInfoUrl");
        GetDicUtil.getDicDataWithCallback("TRANSFER_CARD _MORE_INFO", "cardOpenMoreInfoUrl", res -> BindBusCardAddActivity.this.setFromActivityUrl(res));
    }

    public final void jumpToCoinPay(TrafficOrder order) {
        LogC.info(TAG, "BindBusCardAddActivity jumpToCoinPay");
        Map<String, Object> consumerMessageMap = order.getConsumerMessageMap();
        if (consumerMessageMap == null) {
            consumerMessageMap = new HashMap<>();
        }
        // When the order already has a map, the "source" entry is written into that same map.
        consumerMessageMap.put("source", "TransportationCard");
        Router.getInstance(this.context).startCoinPay(this.context, consumerMessageMap, new AddCardCoinPayResultCallBack());
        showProgressDialog(this.payProgressDialog, getString(R.string.nfc_loading), false, null);
    }

    @Override
    public void queryTrafficCardInfoCallback(int resultCode, TrafficCardInfo trafficCardInfo2) {
        LogC.info(TAG, "queryTrafficCardInfoCallback, resultcode:" + resultCode);
        if (isFinishing()) {
            LogC.info(TAG, "queryTrafficCardInfoCallback, activity is finishing");
            return;
        }
        // Task 1 is marked complete before the result is checked, so a failed query still releases
        // the condition. Nothing is marked once the activity is finishing.
        this.cardInfoCondition.completeTask(1);
        if (resultCode != 0 || trafficCardInfo2 == null) {
            LogC.error(TAG, "queryTrafficCardInfoCallback, query failed");
            reportPayFailure("BindBusCardAddActivity", "get_issue_cost_failed");
            showCardListDialog(getString(R.string.nfc_bus_no_net_dialog, new Object[]{""}));
            return;
        }
        this.trafficCardInfo = trafficCardInfo2;
        this.paymentInfo.setPreMode(this.trafficCardInfo.getMode());
        this.paymentInfo.setPrename(OpenCardAndRechargeUtils.getIssuerDisplayName(this.context, this.issuerInfo, this.cardName));
        this.cardId = this.trafficCardInfo.getAid();
        // Blank values keep the defaults cardTypeCode "1" and bannerType "5".
        String tempCardTypeCode = this.trafficCardInfo.getRefundDay();
        if (!StringUtil.isEmpty(tempCardTypeCode, true)) {
            this.cardTypeCode = tempCardTypeCode;
        }
        String tempBannerType = this.trafficCardInfo.getContactDay();
        if (!StringUtil.isEmpty(tempBannerType, true)) {
            this.bannerType = tempBannerType;
        }
        initCardAndCheckVersion();
        this.stopServiceManager.queryStopServiceStatus(this.issuerId, isSupport -> BindBusCardAddActivity.this.setCouponTitleVisible(isSupport));
        showCardDetailView();
    }

    public final void updateBenefits(List list, List discountList) {
        // The lists are final and are refilled in place, so anything holding them sees the new
        // contents.
        this.benefitsList.clear();
        this.benefitsList.addAll(list);
        this.discountBenefitsList.clear();
        this.discountBenefitsList.addAll(discountList);
        // Flag 128 is completed on both conditions, and extraCondition may not exist yet.
        this.cardInfoCondition.completeTask(128);
        MultiCondition multiCondition = this.extraCondition;
        if (multiCondition != null) {
            multiCondition.completeTask(128);
        }
    }

    public final void updateCouponState(boolean isOpened) {
        this.couponPresenter.queryCoupons(isOpened, hasCardSource(), "0");
    }

    public final void showCardListDialog(String message) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setTitle(R.string.nfc_card_list_dialog_title);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, (dialogInterface, id) -> BindBusCardAddActivity.this.onExitDialogClick(dialogInterface, id));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onPayFailed(int resultCode, String resultMessage) {
        reportPayFailure("HuaweiPayActivity", "pay_failed");
        uploadOpenCardLog(this.issuerId, "1400", "pay issue card money,hwpay, paySuccessfulButCheckFailed");
        HianalyticsUtil.reportSegmented("Deleting Card Analysis", "BindBusCardAddActivity paySuccessfulButCheckFailed, paySuccessfulButCheckFailed");
        try {
            CloudEyeLogger.create(907125871, "1400", this.issuerId).setResultCode(Integer.parseInt("1400")).setResultDesc("BindBusCardAddActivity paySuccessfulButCheckFailed, paySuccessfulButCheckFailed").upload();
        } catch (NumberFormatException e) {
            LogC.info(TAG, "paySuccessfulButCheckFailed numberFormatException");
        }
        HianalyticsUtil.reportScene(this.sceneInfo, "Wallet_001003001", -1, String.valueOf(resultCode), "BindBusCardAddActivity paySuccessfulButCheckFailed, paySuccessfulButCheckFailed" + resultMessage, null);
        HianalyticsUtil.reportSegmented("HMS_Pay_Failed", "BindBusCardAddActivity paySuccessfulButCheckFailed, paySuccessfulButCheckFailed, resultCode = " + resultCode + ", resultMessage = " + resultMessage);
    }

    public final View createWxPayDialogView(Context context2) {
        View contentView = LayoutInflater.from(context2).inflate(R.layout.transportation_buscard_recharge_wxpay_dialog_layout, null);
        RelativeLayout root = (RelativeLayout) contentView.findViewById(R.id.transportation_buscard_wxpay_rl);
        CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.transportation_buscard_wxpay_checkbox);
        // The box starts checked and the preference is set to match at once. The box cannot be
        // clicked itself, so taps go through the row listener.
        checkBox.setChecked(true);
        NFCPreferences.getInstance(this).putBoolean("nfc_buscard_remind", true);
        checkBox.setClickable(false);
        root.setOnClickListener(v -> BindBusCardAddActivity.this.onRemindCheckClick(checkBox, v));
        return contentView;
    }

    public final void invokeUnionPay(String unionPayTn) {
        LogC.infoWithFlag(TAG, "Begin to invoke the union pay tsm sdk.", false);
        HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE", "BusPayBaseActivity tn is " + unionPayTn);
        try {
            String serverMode = ServiceConfig.getUnionPayServerMode();
            LogC.infoWithFlag(TAG, "Begin To Invoke China Union Pay SDK and mode is :" + serverMode, false);
            // Any exception from the SDK is caught and reported so the activity stays up. No
            // payment starts in that case.
            UPPayAssistEx.startPay(this, null, null, unionPayTn, serverMode);
            LogC.infoWithFlag(TAG, "End To Invoke China Union Pay SDK", false);
        } catch (Exception e) {
            LogC.error(TAG, "Failed to invoke China Union Pay SDK, Exception");
            HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE", "Failed to invoke China Union Pay SDK" + e.getMessage());
        }
    }

    public final void handleCusAmtResult(QueryTransCardIssuerExtraResponse.IssuerExtra item) {
        String cusAmtStr = item.getExtraInfo();
        try {
            this.custAmtSwitch = new CustAmtSwitch(new JSONObject(cusAmtStr), this.context, this.issuerId);
        } catch (JSONException e) {
            // On a parse failure the field keeps its previous value, which is null on the first
            // call. The message below is still sent, so the handler always gets a reply.
            LogC.errorWithFlag(TAG, "queryCusAmt, JSONException", false);
        }
        if (this.custAmtSwitch != null) {
            boolean isCusAmtSwitchValue = this.custAmtSwitch.getSwitchValue(this.context);
            String cusAmtScene = this.custAmtSwitch.getScene();
            // Custom entry needs both the switch to be on and a scene of "1" or "3". Any other
            // scene, including null, keeps the field not focusable.
            this.editFocusable = isCusAmtSwitchValue && ("1".equals(cusAmtScene) || "3".equals(cusAmtScene));
        }
        // Runs on a pool thread, so the result is handed to the main-looper handler as message
        // 1008 instead of touching views here.
        if (this.localHandler != null) {
            Message message = Message.obtain();
            message.what = 1008;
            message.obj = this.custAmtSwitch;
            this.localHandler.sendMessage(message);
        }
    }

    // Parses the custom amount config on a worker thread; the result is posted back to the handler.
    public final void queryCusAmtInBackground(QueryTransCardIssuerExtraResponse.IssuerExtra item) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryCusAmt", () -> BindBusCardAddActivity.this.handleCusAmtResult(item));
    }

    public void showBindBusCardProgress() {
        LogC.info(TAG, "BindBusCardAddActivity showBindBusCardProgress");
        hideFragment(this.payMethodFragment);
        setTitle(getTitleResId());
        showCardContent();
        // Created lazily and reused, so issuerId is passed in only on the first call.
        if (this.progressFragment == null) {
            this.progressFragment = new BindBusCardProgressFragment();
            Bundle args = new Bundle();
            args.putString("issuerId", this.issuerId);
            this.progressFragment.setArguments(args);
        }
        setTransparentStatusBar();
        // isPaid makes the progress fragment attach at most once. commitAllowingStateLoss avoids
        // the IllegalStateException a normal commit throws after the state has been saved.
        if (!isFinishing() && !this.progressFragment.isAdded() && !this.isPaid) {
            // 4 is View.INVISIBLE. The bottom area keeps its space but is hidden while progress
            // shows.
            setBottomVisibility(4);
            getFragmentManager().beginTransaction().add(R.id.bind_container, this.progressFragment, "process_fragment").commitAllowingStateLoss();
            this.progressFragment.resetProgress();
            this.isPaid = true;
            LogC.info(TAG, "showBindBusCardProgress processFragment add");
        }
    }

    @Override
    public void onIssueTrafficCardResult(int issueResult, int type, ErrorInfo errorInfo) {
        handleIssueTrafficCardResult(issueResult, type, errorInfo);
    }

    public final int getSelectedIndex() {
        // With coupons enabled the index equals couponCount, otherwise it is 0.
        if (this.couponEnabled) {
            return this.couponCount;
        }
        return 0;
    }

    public final void jumpToRtaPay(TrafficOrder trafficOrder2) {
        // The dialog is closed first, so a JSON failure leaves no spinner and no web view.
        dismissProgressDialog(this.payProgressDialog);
        PaymentOrder paymentOrder = trafficOrder2.getPaymentOrder();
        try {
            String paymentUrl = JsonUtil.getStringValue(new JSONObject(paymentOrder.getPayInfoString()), "paymentUrl");
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setUrl(paymentUrl);
            // The result returns to onActivityResult with request code 300.
            WalletWebViewActivity.startWalletWebViewForResult(this, walletWebViewIntentData, 300);
        } catch (JSONException e) {
            LogC.error(TAG, "jumpToRtaPay JSONException");
        }
    }

    public final void handleIssuerExtraList(List list) {
        if (!isFinishing()) {
            // Null and empty lists are treated alike. Otherwise only the first entry is parsed.
            if (list == null || list.isEmpty()) {
                updateServiceAmountDesc();
            } else {
                parseServiceFeeInfo((QueryTransCardIssuerExtraResponse.IssuerExtra) list.get(0));
            }
        }
    }

    public final void handleCusAmtSuccess(CustAmtSwitch custAmtSwitch2) {
        boolean isSupportCusAmt = true;
        // editFocusable was set on the worker thread in handleCusAmtResult. A null switch, for
        // example after a parse failure, takes this branch and disables custom amounts.
        if (custAmtSwitch2 == null || !this.editFocusable) {
            LogC.info(TAG, "queryCusAmtSuccess, cusAmtSwitch is null or isSupportCusAmt is " + this.editFocusable);
            this.rechargeBtnManage.updateCustAmtConfig(this.currencyBean.getCurrencySymbol(), false, "", "");
            return;
        }
        if (this.epurseParam != null) {
            custAmtSwitch2.applyEpurseLimit(this.context, this.epurseParam, this.issuerId);
            // Integer division by 100 drops any remainder. For example, a purse minimum of 2050
            // becomes 20. This overrides the minimum that the custom amount config supplied.
            custAmtSwitch2.setMinAmount(this.epurseParam.getCardSaleMinPurse() / 100);
        }
        String scene = custAmtSwitch2.getScene();
        LogC.info(TAG, "queryCusAmtSuccess, cusAmtScene is " + scene);
        if (!"1".equals(scene) && !"3".equals(scene)) {
            isSupportCusAmt = false;
        }
        this.editFocusable = isSupportCusAmt;
        if (isSupportCusAmt) {
            this.amountType = custAmtSwitch2.getMinAmount();
            this.cusAmtMax = custAmtSwitch2.getMaxAmount();
            this.defaultRechargeAmount = this.amountType;
            // The cap comes from the epurse maximum divided by 100 when an epurse is present,
            // otherwise from the config. A value of zero or below applies no cap. For example, a
            // max of 500 with maxRecharge 200 gives 200, and maxRecharge 0 leaves 500.
            int maxRecharge = this.epurseParam != null ? this.epurseParam.getMaxTopupAmount() / 100 : custAmtSwitch2.getMaxRecharge();
            if (maxRecharge > 0) {
                this.cusAmtMax = Math.min(this.cusAmtMax, maxRecharge);
            }
            // If the cap falls below the minimum (for example min 50, max 30), custom entry is
            // turned off and the method returns without completing task 16.
            if (this.cusAmtMax >= this.amountType) {
                this.rechargeBtnManage.updateCustAmtConfig(this.currencyBean.getCurrencySymbol(), true, String.valueOf(this.amountType), String.valueOf(this.cusAmtMax));
                selectDefaultRechargeMoney();
            } else {
                this.editFocusable = false;
                LogC.info(TAG, "queryCusAmtSuccess, cusAmtMin or cusAmtMax format is error.");
                return;
            }
        }
        // Reached only when the scene is neither "1" nor "3", or when the custom range is valid.
        // The early returns above leave task 16 of activityCondition incomplete.
        this.activityCondition.completeTask(16);
    }

    public final void showCardContent() {
        if (!this.isCardContentHidden) {
            // 0 is View.VISIBLE. When content is hidden, both views stay as they are.
            findViewById(R.id.add_buscard_activity_card_scroll).setVisibility(0);
            this.amountDetailView.setVisibility(0);
        }
    }

    public final void adjustNoticeLayout() {
        // Safe-side padding is skipped on ROMs below API 21.
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.error(TAG, "EMUI Lower Than Need SDK");
            return;
        }
        int padding16 = getResources().getDimensionPixelOffset(R.dimen.dp12);
        UiUtil.setPaddingWithSafeSide((View) findViewById(R.id.iv_notice_hint).getParent(), padding16, 0, padding16, 0);
        UiUtil.setPaddingWithSafeSide(findViewById(R.id.add_buscard_activity_chose_recharge_money_des), 0, 0, 0, 0);
        UiUtil.setPaddingWithSafeSide(findViewById(R.id.buscard_rety_rl), 0, 0, 0, 0);
        UiUtil.setPaddingWithSafeSide(findViewById(R.id.rl_bus_agreement_title), 0, 0, 0, 0);
        UiUtil.setPaddingWithSafeSide(findViewById(R.id.service_fee_view), 0, 0, 0, 0);
    }

    public final String getLoadingText() {
        // The activation wait text shows only when the card is both no-prepay and activating.
        if (!this.isNoPrePayCard || !this.isActivating) {
            return getString(R.string.nfc_loading);
        }
        return getString(R.string.nfc_waiting_for_active_card);
    }

    public final void handleCardStatusResponse(boolean isSucc, ChangeActivityCardStatusResponse changeActivityCardStatusResponse) {
        // The issue request is sent before the progress screen is posted to the UI thread.
        this.cardOperateLogicApi.issueTrafficCard(this.issuerId, this.trafficOrder, isSucc, this);
        runOnUiThread(() -> BindBusCardAddActivity.this.showBindBusCardProgress());
        finishCardOpen();
        HianalyticsUtil.reportScene(this.sceneInfo, "0", this.actionCode, null, "BindBusCardAddActivity onActivityResult success", null);
    }
}
