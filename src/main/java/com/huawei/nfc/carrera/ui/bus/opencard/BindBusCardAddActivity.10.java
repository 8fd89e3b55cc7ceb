package com.huawei.nfc.carrera.ui.bus.opencard;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.alipay.AliPayInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.BusAgreementInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.util.CardOperateUtil;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.ChangePayChannelEvent;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.AmountDetailView;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.petalpayprepaysdk.entity.InnerPayResult;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.ReportToBiUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.noprepay.NoPrePayOpenBaseOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.RealNameFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.cardmanager.present.TrafficCardManager;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.SwipeRechargeSwitch;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.PaymentUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.UrlUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import com.tencent.soter.wxpay.WXPayInfo;
import com.tencent.soter.wxpay.WXPayManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindBusCardAddActivity extends BusPayBaseActivity implements View.OnClickListener,
        QueryTrafficCardInfoCallback, IssueTrafficCardCallback, RechargeCallback, PayResultCallback,
        QueryTrafficCardIssueMoneyCallback, com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback,
        WXPayCallback, SelectPayMethodFragment.PayMethodCallback, ScheduleUtil.ReleaseLockCallback,
        CompoundButton.OnCheckedChangeListener, PayBackInterface {
    public static final String TAG30;

    public SwipeRechargeSwitch swipeRechargeSwitch;

    public String swipeRechargeTitle;

    public boolean swipeRechargeChecked;

    public String swipeRechargeText;

    public boolean supportSwipeRecharge;

    public String swipeRechargeTips;

    public CheckBox agreementCheckBox;

    public int rechargeAmount;

    public String cardIssueId;

    public HwProgressDialogInterface progressDialog2;

    public RechargeBtnManage rechargeBtnManage;

    public Context context;

    public TextView couponAmountView;

    public boolean editFocusable;

    public HuaweiPayViewManager payViewManager;

    public SelectPayMethodFragment payMethodFragment;

    public String issuerId2;

    public List<View> viewList;

    public IssuerInfoItem issuerInfo;

    public String cardProductInfoText;

    public AmountDetailView amountDetailView;

    public HianalyticsSceneInfo sceneInfo;

    public String channel2;

    public CurrencyBean currencyBean;

    public int lastErrorCode;

    public String openSource;

    public String cardName;

    public String cityName;

    public RealNameFragment realNameFragment;

    public String agreementUrl;

    public String agreementText;

    public int agreementValue;

    public TrafficCardInfo trafficCardInfo = null;

    public TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();

    public boolean dialogShowing = false;

    public LocalHandler localHandler = new LocalHandler(Looper.getMainLooper(), this);

    public boolean amountEnabled = false;

    public int swipeOriginalAmount = -1;

    public int swipeActualAmount = -1;

    public String fromActivityUrl = "";

    public List<BusAgreementInfo> agreementList = new ArrayList<>();

    public TimeRecord timeRecord = TimeRecord.getInstance();

    public boolean initialized = true;

    // 是否勾选协议
    public boolean isAgreementChecked = false;

    // 是否兑换成功优惠券
    public boolean couponRedeemed = false;

    public long dialogStartTime = 0L;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePayChannel(ChangePayChannelEvent changePayChannelEvent) {
        // A null event or a blank message shows no toast.
        if (changePayChannelEvent != null && !StringUtil.isEmpty(changePayChannelEvent.getMessage(), true)) {
            new FakeToastHelper(BindBusCardAddActivity.this).show(changePayChannelEvent.getMessage(), 1);
        }
    }

    @HAInstrumented
    public final void onPromoDialogClick(int authMode, DialogInterface dialog, int which) {
        // The flag is cleared before the dismiss and the pay method handling, so code run by
        // onPayMethodSelected2 sees no dialog showing.
        dialogShowing = false;
        dialog.dismiss();
        onPayMethodSelected2(authMode);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void resetPayMethodView() {
        // commitAllowingStateLoss lets the hide run even after the state has been saved, where
        // commit would throw IllegalStateException.
        if (payMethodFragment != null && payMethodFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(payMethodFragment)
                    .commitAllowingStateLoss();
            setTitle(getTitleResId());
            showCardContent();
        }
        // The confirm button stays disabled until it is enabled again elsewhere.
        initialized = false;
        OpenCardAndRechargeUtils.setButtonEnabled(getConfirmButton(), false);
        if (couponAmountView != null) {
            TextView couponAmountViewTitle = findViewById(R.id.add_buscard_activity_coupon_title);
            if (couponAmountViewTitle != null) {
                couponAmountView.setTextColor(couponAmountViewTitle.getCurrentTextColor());
                // The coupon amount takes the title's colour at 60% opacity. It is left unchanged
                // when the title view is absent.
                couponAmountView.setAlpha(0.6F);
            }
        }
    }

    @Override
    public void onPayResult(int returnCode, String returnMsg) {
        // Every result reported here is handled as a cancel: pay state is cleared and the
        // preinstalled card is removed.
        clearPayState();
        LogC.info(TAG30, "payCanceled");
        HianalyticsUtil.reportEvent("Deleting Card Analysis",
                "BindBusCardAddActivity payCanceled");
        reportPayStatus("HuaweiPayActivity", "pay_canceled");
        cleanPreInstallCard(
                true, "Delete card because cleanPreInstall, payCanceled, from BindBusCardAddActivity");
        HianalyticsUtil.reportScene(sceneInfo, "Wallet_001003002",
                -1, returnCode + "", "BindBusCardAddActivity payCanceled" + returnMsg,
                "-2");
        HianalyticsUtil.reportEvent("HMS_Pay_Failed", "BindBusCardAddActivity payCanceled, resultCode = " + returnCode + ", resultMessage = " + returnMsg);
    }

    public final void handleOperatorResult(NoPrePayOpenBaseOperator.OperatorResult result) {
        ErrorInfo errorInfo = result.errorInfo;
        if (errorInfo != null) {
            // Errors and the finished state both touch the UI, so they are posted to the UI
            // thread. The error check comes first, so a result with errorInfo is never treated as
            // finished.
            runOnUiThread(() -> onNoPrePayOpenError(result));
        } else if (result.finished) {
            runOnUiThread(() -> hideProgressDialog());
        } else {
            int type = NoPrePayCardUtil.getCreditCardType(issuerId2);
            // -1 means no credit card type was found. The error is reported and no order is
            // applied.
            if (-1 == type) {
                NoPrePayCardUtil.reportEventSimple(issuerId2, cardIssueId,
                        "1", "1", "getCredit failed");

                LogTransUtil.reportErrorDetail(TAG30, "NoPrepayCard", "getCredit failed.");
                UIUtil.runOnUiThread(() -> handleQueryError());
                return;
            }
            // The credit card type is passed to createBusOrder as the amount argument, together
            // with the issue id and the selected method from the operator result.
            rechargeAmount = type;
            cardIssueId = result.issueId;
            String selectMethodValue = result.selectMethod;
            ApplyOrderInfo applyOrderInfo =
                    ApplyOrderInfo.createBusOrder(type, cardIssueId, selectMethodValue);
            applyOrder(applyOrderInfo);
        }
    }

    public final void loadAgreementInfo() {
        // Work before runOnUiThread runs on the calling thread. Only the view update is posted to
        // the UI thread.
        this.issuerInfo =
                Router.getCardAndIssuerInfoCache(this.context).queryIssuerInfo(this.issuerId2);
        this.agreementList = QueryLicenseUtil.parseBusAgreements(this.issuerId2);
        // With no parsed agreements, the issuer's own agreement URL and title are used. Otherwise
        // only the first agreement in the list is used.
        if (this.agreementList.isEmpty()) {
            LogC.info(TAG30, "mAgreeList is empty");
            if (issuerInfo != null) {
                agreementUrl = issuerInfo.getAgreementUrl();
                agreementText = issuerInfo.getAgreementTitle();
                if (!StringUtil.isEmpty(agreementText, true)) {
                    // The 《》 title brackets are stripped before the text is shown.
                    agreementText = agreementText.replaceAll("[《》]", "");
                }
            }
        } else {
            BusAgreementInfo agreementInfo = agreementList.get(0);
            if (agreementInfo == null) {
                // A null first entry returns early, so updateAgreementView is not posted.
                return;
            }
            agreementUrl = agreementInfo.getUrl();
            agreementText = agreementInfo.getTitle();
            if (!StringUtil.isEmpty(agreementText, true)) {
                agreementText = agreementText.replaceAll("[《》]", "");
            }
            if (!StringUtil.isEmpty(agreementInfo.getAgreementValue(), true)) {
                try {
                    // On a parse failure agreementValue keeps its previous value.
                    agreementValue = Integer.parseInt(agreementInfo.getAgreementValue());
                } catch (NumberFormatException e) {
                    LogC.info(TAG30, "exeuteThread NumberFormatException");
                }
            }
        }
        // Missing URL or title is only logged. The agreement view is still updated.
        if (StringUtil.isEmpty(agreementUrl, true) || StringUtil.isEmpty(agreementText, true)) {
            LogC.info(TAG30, "mAgreementUrl or mAgreementTitle is null");
        }

        runOnUiThread(() -> updateAgreementView());
    }

    @HAInstrumented
    public final void onPromoCardClick(View view) {
        // The promo card counts as accepting the agreement, so the box is checked before the open
        // flow starts.
        isAgreementChecked = true;
        agreementCheckBox.setChecked(true);
        handleOpenCardClick("promoCardRemainDialog");
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void reportCanCardLoadingDuration() {
        long elapsedTime = System.currentTimeMillis() - dialogStartTime;
        HianalyticsUtil.reportEvent("canCard loading", "canCardOpenDialog loading duration is " + elapsedTime + "ms");
    }

    public final void startWxPay(TrafficOrder trafficOrder, int resultCode, ErrorInfo errInfo) {
        dismissProgressDialog(progressDialog2);
        WXPayInfo issueCardWxPayInfo = PaymentUtil.getWxPayInfo(trafficOrder);
        if (issueCardWxPayInfo != null) {
            // Set before the launch so that continueAfterPay later passes 2 to afterPaySuccess
            // instead of cancelling.
            lastErrorCode = 2;
            timeRecord.setOrderCreateEndTime(System.currentTimeMillis());
            boolean isWxPay = WXPayManager.getInstance().pay(issueCardWxPayInfo, this);
            LogC.info(TAG30, "applyIssueOrderCallback, wxPay start");
            HianalyticsUtil.reportEvent("Deleting Card Analysis",
                    "BindBusCardAddActivity applyIssueOrderCallback, wxPay start");
            if (!isWxPay) {
                LogC.error(TAG30, "applyIssueOrderCallback, wxpay is fail");
                HianalyticsUtil.reportEvent("Deleting Card Analysis",
                        "BindBusCardAddActivity applyIssueOrderCallback, wxpay is fail");
                // Clears the manager's request flag when the pay call returns false.
                WXPayManager.getInstance().setIsRequest(false);
            }
        } else {
            LogC.error(TAG30, "startWxPay, apply failed for issueCardWxPayInfo is null");
            showDialogMessage(getErrorMessage(resultCode, errInfo), cityName);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the amount detail popup was open, this touch only closes it and is consumed.
        if (amountDetailView != null && amountDetailView.hideDetail()) {
            return true;
        }

        // Only ACTION_DOWN is inspected. Touches pass through unchanged before the recharge
        // buttons exist or while the real-name fragment is shown.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View view1 = getCurrentFocus();
            if (rechargeBtnManage == null) {
                return super.dispatchTouchEvent(ev);
            }
            if (realNameFragment != null && realNameFragment.isVisible()) {
                return super.dispatchTouchEvent(ev);
            }
            // 当前有EditText，而且没有点到EditText，清除EditText焦点
            if (TransportCommonUtil.isTouchOutsideInput(view1, ev)) {
                OpenCardAndRechargeUtils.hideSoftInput(context, view1);
                rechargeBtnManage.setTouchEvent(ev);
                rechargeBtnManage.clearCustAmtFocus();
                LogC.debug(TAG30, "dispatchTouchEvent, after clear et focus.");
                // A touch on one of the views in viewList still reaches it. Any other touch
                // outside the input is consumed after the keyboard is hidden.
                if (OpenCardAndRechargeUtils.isTouchOtherView(ev, viewList)) {
                    boolean b = super.dispatchTouchEvent(ev);
                    LogC.info(TAG30, "dispatchTouchEvent, click other view, b is " + b);
                    return b;
                } else {
                    // 有EditText，并且点到EditText，不处理。如果touch事件要向ScrolledView等传递，就super.dispatchTouchEvent(ev)
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // True for the result codes -1, 202 and 201
    public final boolean isSpecialResultCode(int resultCode) {
        return -1 == resultCode || 202 == resultCode || 201 == resultCode;
    }

    public final void focusInputOrClick(List<Button> amountBtnList) {
        // The custom amount input gets focus and the keyboard only when it is focusable and swipe
        // recharge is checked. Otherwise the first amount button is clicked, so amountBtnList must
        // not be empty.
        if (editFocusable && swipeRechargeChecked) {
            rechargeBtnManage.getCustAmtInput().setFocusable(true);
            rechargeBtnManage.getCustAmtInput().setFocusableInTouchMode(true);
            rechargeBtnManage.getCustAmtInput().requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(rechargeBtnManage.getCustAmtInput(), 0);
        } else {
            amountBtnList.get(0).callOnClick();
            rechargeBtnManage.getCustAmtInput().clearFocus();
        }
    }

    /**
     * 设置来源activity的Url
     *
     * @param fromActivityUrl 来源activity的Url
     */
    public final void setFromActivityUrl(String fromActivityUrl) {
        // Empty or blank values are ignored, and the previous URL is kept.
        if (!StringUtil.isEmpty(fromActivityUrl, true)) {
            this.fromActivityUrl = fromActivityUrl;
        }
    }

    @HAInstrumented
    public final void onRemindCheckClick(CheckBox remindCheckbox, View view) {
        // The checkbox is flipped by hand and the new state is stored under "nfc_buscard_remind",
        // so the preference always matches the box.
        if (remindCheckbox.isChecked()) {
            remindCheckbox.setChecked(false);
            NFCPreferences.getInstance(BindBusCardAddActivity.this).putBoolean("nfc_buscard_remind", false);
        } else {
            remindCheckbox.setChecked(true);
            NFCPreferences.getInstance(BindBusCardAddActivity.this).putBoolean("nfc_buscard_remind", true);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void cacheCardProductInfo() {
        LogC.logInfo(TAG30, "BindBusCardAddActivity start cacheCardProductInfoItemRunnable", false);
        CardProductInfoItem cardProductInfoItem = Router.getCardAndIssuerInfoCache(getApplicationContext())
                .queryCardProductInfo(trafficCardInfo.getProductId());
        cardProductInfoText = IssuerInfoUtils.getProductInfoText(cardProductInfoItem);
        if (localHandler != null) {
            Message message = new Message();
            message.what = 204;
            message.obj = cardProductInfoItem;
            localHandler.sendMessage(message);
        }
    }

    public final void reportToBi() {
        String[] biInfo = TrafficCardManager.getBiReportInfo(this);
        // The array from getBiReportInfo must hold at least two entries.
        biReportKey = biInfo[0];
        biReportValue = biInfo[1];
        LogC.info(TAG30, "reportToBI:" + Arrays.toString(biInfo));
        // Only the "airTouch" and "member" open sources are reported. A null openSource falls
        // through to the log.
        if ("airTouch".equals(openSource)) {
            ReportToBiUtil.reportAirTouch(issuerId2, TAG30, this);
        } else if ("member".equals(openSource)) {
            ReportToBiUtil.reportMember(issuerId2, TAG30, this);
        } else {
            LogC.info(TAG30, "No need to report to BI");
        }
    }

    public final void cleanPreInstallCard(boolean isCancel, String reason) {
        // While the schedule lock is held a card may be being opened, so nothing is removed.
        if (ScheduleUtil.isLocked()) {
            HianalyticsUtil.reportEvent("Deleting Card Analysis",
                    "can not clean preinstall card because of ScheduleUtil is lock, may be is opening card.");
            LogC.info(TAG30,
                    "BindBusCardAddActivity cleanPreInstallCar return by lock. Can not clean preinstall card because of ScheduleUtil is lock, may be is opening card.");
            return;
        }
        Set<String> taCardIds = CardOperateUtil.getTaCardIds(this);
        // A null set means the TA card list could not be read. The card is kept rather than
        // removed without knowing its state.
        if (taCardIds == null) {
            LogC.info(TAG30, "BindBusCardAddActivity cleanPreInstallCard but TA is faild");
            HianalyticsUtil.reportEvent("Deleting Card Analysis",
                    "BindBusCardAddActivity cleanPreInstallCard but TA is faild issueId = " + issuerId2);
            NfcHianalyticsUtil.reportCardRemoveEvent(this, issuerId2, channel2, 11, "card_remove_taexist");
            return;
        }
        // The issuer already has a card in the TA, so the installed card is not treated as a
        // leftover preinstall.
        if (taCardIds.contains(issuerId2)) {
            LogC.info(TAG30, "BindBusCardAddActivity cleanPreInstallCard but TA exist");
            HianalyticsUtil.reportEvent("Deleting Card Analysis",
                    "BindBusCardAddActivity cleanPreInstallCard but TA exist issueId = " + issuerId2);
            NfcHianalyticsUtil.reportCardRemoveEvent(this, issuerId2, channel2, 11, "card_remove_taexist");
            return;
        }
        LogC.info(TAG30, "BindBusCardAddActivity uninstallTrafficCard begin issueId = " + issuerId2);
        HianalyticsUtil.reportEvent("Deleting Card Analysis",
                "BindBusCardAddActivity uninstallTrafficCard begin issueId = " + issuerId2 + ", isCancel = " + isCancel);
        NfcHianalyticsUtil.reportCardRemoveEvent(this, issuerId2, channel2, 11,
                isCancel ? "card_remove_paycancel" : "card_remove_payfail");
        // Reached only when the lock is free and the TA list was read without containing
        // issuerId2.
        LogicApiFactory.getCardOperateApi(getApplicationContext())
                .uninstallTrafficCard(issuerId2, null, false, null, "CleanSpace", reason, "4", null, null, null, false);
    }

    public final void updateSwipePriceView() {
        int originalAmount;
        int actualAmount;
        // Both amounts fall back to 0 unless amountEnabled is set and an original price was
        // configured (-1 means none), so the price row is hidden in that case. Inside the show
        // branch amountEnabled is therefore always true and the per-month text is the one
        // displayed. Example: original 1000 and actual 800 fen show the symbol, then 8.00, then
        // "/" and the month string.
        if (amountEnabled && (originalAmount = this.swipeOriginalAmount) != -1) {
            actualAmount = this.swipeActualAmount;
        } else {
            originalAmount = 0;
            actualAmount = 0;
        }
        if (Math.abs(originalAmount - actualAmount) > 0) {
            String symbol = currencyBean.getSymbol();
            long amount = actualAmount;
            String priceText = symbol + MoneyUtils.formatAmount(MoneyUtil.fenToYuan(amount));
            String displayText = amountEnabled
                    ? currencyBean.getSymbol() + MoneyUtils.formatAmount(MoneyUtil.fenToYuan(amount)) + "/" + getString(R.string.wb_month)
                    : priceText;
            UIUtil.runOnUiThread(() -> showSwipePrice(displayText));
        } else {
            UIUtil.runOnUiThread(() -> hideSwipePrice());
        }
    }

    public final void initSwipeRechargeSwitch() {
        // The switch is assigned inside the call, so swipeRechargeSwitch is already set when
        // isSupportSwipeRecharge reads it on the next line.
        SwipeRechargeUtil.initSwitchConfig(swipeRechargeSwitch = SwipeRechargeUtil.querySwipeRechargeSwitch(context, issuerId2));
        if (SwipeRechargeUtil.isSupportSwipeRecharge(swipeRechargeSwitch)) {
            swipeRechargeText = SwipeRechargeUtil.getSwipeRechargeText(swipeRechargeSwitch);
            swipeRechargeTitle = swipeRechargeSwitch.getTitle();
            swipeRechargeChecked = swipeRechargeSwitch.isDefaultChecked();
            supportSwipeRecharge = true;
            swipeRechargeTips = swipeRechargeSwitch.getTips();
            if (!StringUtil.isEmpty(swipeRechargeSwitch.getAmount(), true)) {
                // Both amounts start equal to the configured amount in fen, so the price row stays
                // hidden until swipeActualAmount is changed to differ from swipeOriginalAmount.
                swipeOriginalAmount = swipeActualAmount = StringUtil.parseToInt(swipeRechargeSwitch.getAmount());
            }
            // The handler runs on the main looper, so these messages move the view update onto the
            // UI thread: 4119 when the switch is forced on, 4113 otherwise, and 4112 when swipe
            // recharge is not supported.
            if (swipeRechargeSwitch.isForceOn()) {
                localHandler.sendEmptyMessage(4119);
            } else {
                localHandler.sendEmptyMessage(4113);
            }
        } else {
            supportSwipeRecharge = false;
            localHandler.sendEmptyMessage(4112);
        }
    }

    public final void handleInnerPayResult(InnerPayResult result, String payInfo) {
        String returnCode = result.getReturnCode();
        // TextUtils.equals is null-safe, so a null return code takes the failure path with the
        // parsed code.
        if (TextUtils.equals(returnCode, "0")) {
            payViewManager.dismissPayView();
            payViewManager.handlePayResult(this, result, payInfo);
            return;
        }
        handlePayFailResult(TransportNumberUtil.parseInt(returnCode), null, null);
    }

    public final void reportChildAuthDialog(String result) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("className", getClass().getSimpleName());
        linkedHashMap.put("module", "TransportationCard");
        linkedHashMap.put("result", result);
        NfcHianalyticsUtil.reportEventWithMap(context, "Child_Account_Auth_Dialog", "", linkedHashMap);
    }

    public final void openQuestionPage() {
        // The query string is joined with "&" when the URL already has a "?" and with "?"
        // otherwise. For example, "page?a=1" becomes "page?a=1&fromActivity=1003&issuerId=…". With
        // no source URL, the bus card QA page is opened.
        String url = !StringUtil.isEmpty(fromActivityUrl, false)
                ? fromActivityUrl.contains("?")
                        ? fromActivityUrl + "&fromActivity=1003&issuerId=" + issuerId2
                        : fromActivityUrl + "?fromActivity=1003&issuerId=" + issuerId2
                : UrlUtil.getBusCardQaUrl() + "?issuerId=" + issuerId2;
        String title = getResources().getString(R.string.bus_card_QA);
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(TransportCommonUtil.appendCommonParams(url));
        data.setBkgNeedAdapterDarkTheme(BaseActionBarUtil.isNeedAdapterDarkTheme(BaseCommonContext.getContext()));
        data.setTitle(title);
        WalletWebViewActivity.launch(this, data);
    }

    public final void enableButtons(List<Button> amountBtnList) {
        for (Button button : amountBtnList) {
            OpenCardAndRechargeUtils.setButtonEnabled(button, true);
        }
    }

    public final void handleSelectedCoupon(int resultCode, SafeIntent intent) {
        LogC.info(TAG30, "handleSelectedCoupon, resultCode = " + resultCode);
        // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. The intent is read only on RESULT_OK,
        // so it may be null for other codes.
        if (resultCode != -1) {
            if (resultCode == 0) {
                LogC.info(TAG30, "RESULT_CANCELED");
            }
        } else {
            couponRedeemed = intent.getBooleanExtra("successful_redeem_coupon", false);
            refreshCouponInfo(intent);
        }
    }

    public final void startAliPay(AliPayInfo aliPayInfo) {
        // payV2 blocks until the payment flow ends, so this method must not run on the main
        // thread. The result map is handed back through localHandler as message 107.
        Map<String, String> result = new PayTask(this).payV2(aliPayInfo.getOrderInfo(), true);
        if (localHandler == null) {
            return;
        }
        Message message = new Message();
        message.what = 107;
        message.obj = result;
        localHandler.sendMessage(message);
    }

    public void reportPayType(ApplyOrderInfo applyOrderInfo) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        if (this.trafficCardInfo != null) {
            linkedHashMap.put("cardName", this.trafficCardInfo.getName());
        }
        linkedHashMap.put("mIssuerId", this.issuerId2);
        linkedHashMap.put("payType", String.valueOf(applyOrderInfo.getPeriod()));
        if (this.paymentInfo != null) {
            linkedHashMap.put("support_pay_tpyes", paymentInfo.getPrePaytypes());
        }
        HianalyticsUtil.reportMapAsText("pay_type", linkedHashMap);
    }

    public final void openRouterUrl(String url) {
        // The progress dialog is closed before the URL is opened so it does not remain on screen.
        dismissProgressDialog(progressDialog2);
        Router.getWalletCommonManager(this).openUrl(this, url);
    }

    public final void openRouterWithCallback() {
        // startOpenCard is passed as the callback to run after the check.
        Router.getNFCOpenApi(this.context).runAfterCheck(this.context, () -> startOpenCard());
    }

    public final void continueAfterPay() {
        dismissProgressDialog(progressDialog2);
        // lastErrorCode values 1, 2, 4 and 5 continue as a paid order; any other value, including
        // the initial 0, is handled as a cancel.
        if (Arrays.asList(new Integer[]{1, 4, 2, 5}).contains(lastErrorCode)) {
            afterPaySuccess(lastErrorCode);
        } else {
            onPayCancel();
        }
    }

}
