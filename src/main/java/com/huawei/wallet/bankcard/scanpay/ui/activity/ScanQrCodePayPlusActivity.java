/*
 * Runs a scan-to-pay checkout for an order string passed in the launching intent. onCreate parses
 * the order, rejects empty or unsupported orders, registers for bank card list changes and asks
 * the presenter for payable cards. onCardListLoaded picks a card (a newly added one cached by
 * onCardsLoaded, else the presenter's choice), loads issuer info on a pool thread and then shows a
 * confirm dialog bound to card, order and coupons. Confirming goes through a wallet-info check,
 * the updateAllFinger callback and pay-password verification; the presenter's callbacks then
 * submit the payment or open the result screen and finish. Fields such as selectedCard, orderItem,
 * selectedCoupons, refreshFlag and pendingResume carry state between these callbacks, and UI work
 * in them is posted with runOnUiThread.
 */
package com.huawei.wallet.bankcard.scanpay.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.services.codec.TypeToken;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.TransReportUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.PayParams;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.receivecode.code.model.bean.CardSelectItem;
import com.huawei.wallet.bankcard.receivecode.code.ui.dialog.CardSelectDialog;
import com.huawei.wallet.bankcard.scanpay.model.bean.CouponInfo;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayConfirmInfoItem;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayOrderItem;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayResult;
import com.huawei.wallet.bankcard.scanpay.presenter.impl.ScanQrCodePayPresenterImpl;
import com.huawei.wallet.bankcard.scanpay.presenter.inter.ScanQrCodePayIPresenter;
import com.huawei.wallet.bankcard.scanpay.ui.dialog.CouponSelectDialog;
import com.huawei.wallet.bankcard.scanpay.ui.dialog.ScanPayInfoConfirmDialog;
import com.huawei.wallet.bankcard.scanpay.ui.inter.ScanQrCodePayIView;
import com.huawei.wallet.bankcard.scanpay.util.CouponUtil;
import com.huawei.wallet.bankcard.scanpay.util.ScanPayBiEventReportUtil;
import com.huawei.wallet.bankcard.scanpay.util.ScanPayCodeReportUtil;
import com.huawei.wallet.bankcard.scanpay.util.ScanPayCodeUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ScanQrCodePayPlusActivity extends BasePayActivity implements ScanQrCodePayIView, ScanPayInfoConfirmDialog.ConfirmDialogClickListener, CardSelectDialog.CardSelectCallBack, CouponSelectDialog.CouponSelectCallBack, CardListInfoListener {
    /**
     * Dialog ids passed to showDialogTip and read back in onAlertDialogPositiveClick: 1000 opens
     * SMS verification, 1001 only rebinds the confirm dialog, and any other id, including -99 and
     * 1002, finishes the activity.
     */
    public static final int DIALOG_GENERAL_ERROR = -99;
    public static final int DIALOG_SERVER_ERROR = 1002;
    public static final int DIALOG_SMS_TIP = 1000;
    public static final int DIALOG_SWITCH_CARD = 1001;
    public static final String TAG = "ScanQrCodePayPlusActivity";
    /**
     * Card type key used both to register and to unregister the card list listener; the two calls
     * must pass the same value.
     */
    public static final String CARD_TYPE_BANK = "bankCard";
    /**
     * Size of the last payable card list; onCardsLoaded compares the refreshed list against it to
     * spot a new card, and checkPendingPayResult uses it to decide whether to reload.
     */
    public int availableCardCount = 0;
    public List<BaseCardInfo> cardList;
    public CardSelectDialog cardSelectDialog;
    public CardInfoManagerApi cardInfoManagerApi;
    /**
     * A newly added card found by onCardsLoaded; onCardListLoaded prefers it over the presenter's
     * choice, and a manual pick in onCardSelected clears it.
     */
    public BaseCardInfo cachedCard;
    public ScanPayInfoConfirmDialog confirmDialog;
    public String couponJson;
    public CouponSelectDialog couponSelectDialog;
    public ArrayList<CouponInfo> couponInfos;
    /**
     * Final, so it is cleared and refilled rather than replaced; in the shown code it holds at
     * most one coupon after each refill.
     */
    public final ArrayList<CouponInfo> selectedCoupons = new ArrayList<>();
    public String issuerId;
    public HwDialogInterface hwDialog;
    public ScanQrCodePayIPresenter presenter = null;
    /**
     * Set when the add-card flow starts in processIntent and consumed once by
     * checkPendingPayResult on the next resume.
     */
    public boolean pendingResume = false;
    public BaseCardInfo selectedCard;
    public ScanPayConfirmInfoItem confirmInfoItem = null;
    /**
     * True when a card list refresh saw more cards or failed; it makes checkPendingPayResult
     * reload the payable list instead of showing the SMS tip.
     */
    public boolean refreshFlag = false;
    public String orderContent;
    public JSONObject orderJson = null;
    public ScanPayOrderItem orderItem;
    /**
     * Empty rather than null so reports in onCreate's early failure path, which run before the
     * order is parsed, still get a string.
     */
    public String orderType = "";
    public String orderNo = "";
    public String qrcodeType;
    public String qrcodeUrl;
    /**
     * Token and type from pay-password verification, kept until onQueryFailed reports a good sign
     * result and passes them to submitPayment.
     */
    public String payPassToken;
    public int payPassType;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Finishes any open ScanQrCodePayResultActivity before this checkout starts.
        WalletActivityManager.finishActivitiesByClassName(ScanQrCodePayResultActivity.class.getName());
        // parseOrderIntent returns true when the order content is empty, so true means failure
        // here; orderType is still empty at this point.
        if (parseOrderIntent()) {
            LogC.error(TAG, "recognize fail, order is empty");
            ScanPayCodeReportUtil.reportRecognizeFail("recognize fail, order is empty");
            ScanPayBiEventReportUtil.reportPayEvent("wallet_scan_pay_start_up_cashier", "fail", "recognize fail, order is empty", orderType);
            finish();
            return;
        }
        // The order string is parsed as a query into JSON, then into an order item; orderJson is
        // kept because onPayPassVerifySuccess joins sign parameters from it.
        orderJson = ScanPayCodeUtil.parseQueryToJson(orderContent);
        orderItem = ScanPayCodeUtil.parseOrderItem(orderJson);
        orderType = orderItem.getOrderType();
        orderNo = orderItem.getOrderNo();
        // Unsupported orders finish before the listener is registered and before the presenter
        // exists, which is why onDestroy null-checks cardInfoManagerApi.
        if (!ScanPayCodeUtil.isSupportedPayType(orderType)) {
            ToastManager.showToast(mContext, R.string.bankcard_cup_qr_code_not_support);
            String errMsg = "wallet do not support orderType = " + orderType + " need adapter alone!";
            BaseHianalyticsUtil.reportLogImmediately("WalletScanPay", errMsg);
            ScanPayCodeReportUtil.reportRecognizeError(errMsg + ", scanPayOrderItem:" + orderNo);
            ScanPayBiEventReportUtil.reportPayEvent("wallet_scan_pay_start_up_cashier", "fail", errMsg, orderType);
            finish();
            return;
        }
        cardInfoManagerApi = Router.getCardInfoManagerApi(mContext);
        // Registered before the card list is requested, so changes made while checking out reach
        // onCardsLoaded; onDestroy removes it.
        cardInfoManagerApi.registerCardListListener(this, CARD_TYPE_BANK);
        initPresenter();
        presenter.getPayableCardList();
        if (KeyguardUtil.isKeyguardRestricted(this)) {
            KeyguardUtil.setActivityOn(this);
        }
    }

    public final boolean parseOrderIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        orderContent = safeIntent.getStringExtra("orderContent");
        qrcodeType = safeIntent.getStringExtra("qrcodeType");
        qrcodeUrl = safeIntent.getStringExtra("qrcodeUrl");
        return TextUtils.isEmpty(orderContent);
    }

    /**
     * Runs on every resume but acts only once after processIntent started the add-card flow. If a
     * new card was seen or cards already existed, it reloads the payable list; with no cards and
     * no refresh it shows the SMS tip (id 1000), whose positive button opens SMS verification.
     * Example: zero cards, user adds one and onCardsLoaded sees 1 > 0, so refreshFlag is true and
     * the list reloads.
     */
    public final void checkPendingPayResult() {
        if (!pendingResume) {
            return;
        }
        pendingResume = false;
        initPresenter();
        if (refreshFlag || availableCardCount > 0) {
            presenter.getPayableCardList();
            return;
        }
        // The add-card dialog may still be showing; it is dismissed and the field cleared so
        // showAddCardDialog can build a new one later.
        HwDialogInterface dialogInterface = this.hwDialog;
        if (dialogInterface != null && dialogInterface.isShowing()) {
            this.hwDialog.dismiss();
            this.hwDialog = null;
        }
        showDialogTip(DIALOG_SMS_TIP, "", getResources().getString(R.string.bankcard_complete_sms_verification_tips), getResources().getString(R.string.hwpay_about_know), "", false, false);
    }

    /**
     * Lazily creates the presenter; checkPendingPayResult also calls it before reusing the
     * presenter.
     */
    public final void initPresenter() {
        if (presenter == null) {
            presenter = new ScanQrCodePayPresenterImpl(mContext, this);
        }
    }

    @Override
    public void showScanPayOrder(ScanPayOrderItem scanPayOrderItem) {
        LogC.infoWithFlag(TAG, "orderQuerySuccess", false);
    }

    public final void showWalletInfoError(String errorCode) {
        String confirmText = getResources().getString(R.string.hwpay_dialog_yes);
        // Error code 900200 gets its own tip under id 1002; other codes get the general server
        // error under -99. Both ids finish the activity when confirmed.
        if ("900200".equals(errorCode)) {
            showDialogTip(DIALOG_SERVER_ERROR, "", getResources().getString(R.string.walletbase_st_error_tip), confirmText, "", false, false);
        } else {
            showDialogTip(DIALOG_GENERAL_ERROR, "", getResources().getString(R.string.bankcard_pos_server_error), confirmText, "", false, false);
        }
    }

    @Override
    public void showCouponError(String resultCode, String resultDesc) {
        LogC.errorWithFlagRaw(TAG, "orderQueryFail resultCode = " + resultCode, false);
    }

    /**
     * Despite the name, this stores the coupon JSON, parses it and preselects the first coupon, or
     * none when the list is empty. If the confirm dialog is already showing it is rebuilt on the
     * UI thread so the coupon appears; the coupon report is sent either way.
     */
    @Override
    public void showOrderSignFailed(String resultCode, String resultDesc, final String coupons) {
        LogC.info(TAG, "onQueryCouponResult errorCode = " + resultCode);
        this.couponJson = coupons;
        this.couponInfos = CouponUtil.parseCouponInfos(coupons);
        this.selectedCoupons.clear();
        if (!ListUtils.isEmpty(this.couponInfos)) {
            this.selectedCoupons.add(this.couponInfos.get(0));
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    LogC.infoWithFlag(ScanQrCodePayPlusActivity.TAG, "onQueryCouponResult scanPayInfoConfirmDialog is showing", false);
                    showConfirmOrderInfoDialog();
                }
            }
        });
        ScanPayCodeReportUtil.reportCouponExistence(resultCode, resultDesc, issuerId, qrcodeUrl);
    }

    @Override
    public void showVerifyPasswordError(String errorCode, final String errorMessage) {
        // Reports first, then shows dialog 1001: its positive button rebinds the confirm dialog so
        // another card can be chosen, its negative button finishes through
        // onAlertDialogNegativeClick.
        ScanPayCodeReportUtil.reportPayFailure(errorCode, errorMessage + ", scanPayOrderItem:" + orderNo, issuerId, qrcodeUrl);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                showDialogTip(DIALOG_SWITCH_CARD, "", errorMessage, getResources().getString(R.string.bankcard_switch_pay_card), getResources().getString(R.string.bankcard_cup_qr_code_pay_giveup), false);
            }
        });
    }

    @Override
    public void showPayFailed(String errorCode, final String errorMessage) {
        // Failure path: progress is dismissed on the UI thread while the report, result jump and
        // finish run on the calling thread. The error message travels to the result screen in the
        // payTime field.
        LogC.infoWithFlag(TAG, "scanPayFail externalErrCode = " + errorCode, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
        ScanPayCodeReportUtil.reportPayFailure(errorCode, errorMessage + ", scanPayOrderItem:" + orderNo, issuerId, qrcodeUrl);
        ScanPayBiEventReportUtil.reportPayEvent("wallet_scan_pay_payResult", "fail", errorMessage, orderType);
        ScanPayResult scanPayResult = new ScanPayResult();
        scanPayResult.setSuccess(false);
        scanPayResult.setPayTime(errorMessage);
        ScanPayCodeUtil.jumpToPayResult(mContext, scanPayResult);
        finish();
    }

    @Override
    public void showResultDialog(String origTxnAmt, String txnAmt, String convRt, @Nullable String discountJson) {
        LogC.info(TAG, "scanPaySuccess");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
        ScanPayCodeReportUtil.reportPaySuccess(issuerId, qrcodeUrl, orderNo);
        ScanPayBiEventReportUtil.reportPayEvent("wallet_scan_pay_payResult", "Success", "Success", orderType);
        if (orderItem != null && !TextUtils.isEmpty(origTxnAmt)) {
            orderItem.setOrigTxnAmt(origTxnAmt);
        }
        if (orderItem != null && !TextUtils.isEmpty(txnAmt)) {
            orderItem.setTxnAmt(txnAmt);
        }
        if (orderItem != null && !TextUtils.isEmpty(convRt)) {
            orderItem.setConvRt(convRt);
        }
        if (orderItem != null && !TextUtils.isEmpty(discountJson)) {
            // discountJson is read as a coupon list and only the first entry's description is
            // used; an empty list or a null first entry gives an empty discount, and malformed
            // JSON is logged and leaves the discount unchanged.
            try {
                List<CouponInfo> list = new Gson().fromJson(discountJson, new TypeToken<List<CouponInfo>>() {
                }.e());
                orderItem.setDiscountInfo((ListUtils.isEmpty(list) || list.get(0) == null) ? "" : list.get(0).getDesc());
            } catch (JsonSyntaxException e) {
                LogC.error(TAG, "scanPaySuccess JsonSyntaxException");
            }
        }
        // Hands the updated order to the presenter with an empty code string before the activity
        // finishes.
        presenter.payWithCardAndCode(selectedCard, "", orderItem);
        TransReportUtil.getInstance().sendCollectedPersonalInfo(true);
        finish();
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }

    @Override
    public void onAddCard() {
        processIntent();
    }

    /**
     * Acts only after the order is parsed and a card has been chosen. Each call rebuilds the item
     * list from the current cardList, so onCardListLoaded can call it again to refresh an open
     * dialog.
     */
    @Override
    public void onSelectCard() {
        if (orderItem != null && selectedCard != null) {
            LogC.info(TAG, "selectCardClick");
            if (cardSelectDialog == null) {
                cardSelectDialog = new CardSelectDialog(this);
                cardSelectDialog.setCallBack(this);
            }
            List<CardSelectItem> items = new ArrayList<>();
            for (BaseCardInfo cardInfo : cardList) {
                CardSelectItem cardSelectItem = new CardSelectItem();
                cardSelectItem.setCardInfo(cardInfo);
                // Cards of type 2 are always selectable; any other card is selectable only when
                // the order type is not credit-only, and it carries the not-supported label in
                // both cases.
                if (cardInfo.getCardType() != 2) {
                    cardSelectItem.setSelected(!ScanPayCodeUtil.isOnlySupportCredit(orderItem.getOrderType()));
                    cardSelectItem.setLabel(getResources().getString(R.string.bankcard_pay_no_support_trading));
                } else {
                    cardSelectItem.setSelected(true);
                }
                items.add(cardSelectItem);
            }
            // Marks the current card in the dialog by its reference id.
            cardSelectDialog.setSelectedId(selectedCard.getReferenceId());
            cardSelectDialog.setCardList(items);
            cardSelectDialog.show();
        }
    }

    @Override
    public void onCouponSelect() {
        LogC.info(TAG, "onCouponSelectClick");
        showCouponSelectDialog();
    }

    @Override
    public void onCouponCleared() {
        LogC.info(TAG, "onCouponSelectCancel");
        this.confirmDialog.bindData(null);
    }

    /**
     * Without a pay password or cached wallet info for the current user, wallet info is queried
     * first; onWalletInfoQuerySuccess then starts verification and onWalletInfoQueryFail shows an
     * error dialog.
     */
    @Override
    public void onPositiveClick() {
        String currentUserId = AccountManager.getInstance().getCurrentUserId(mContext);
        if (!SecureUtil.hasPayPassSetted(currentUserId) || WalletInfoManager.getInstance().getWalletInfo(currentUserId) == null) {
            queryWalletInfo(currentUserId, 16400);
        } else {
            startUpVerifyDialog();
        }
    }

    @Override
    public void onNegativeClick() {
        LogC.info(TAG, "cancelPay");
        ScanPayBiEventReportUtil.reportPayEvent("wallet_scan_pay_click_to_cancel_show_retain_dialog", "cancel", "cancel", orderType);
        showCancelPayDialog();
    }

    /**
     * refreshFlag is reset first, so an empty or unchanged list leaves it false. Only group 1
     * cards with status 0, or status 2 on an unsupported device, count as available. When that
     * count grows, the first card whose reference id matches none in cardList is cached; with no
     * earlier list the first available card is cached. Example: cardList [A, B], available [A, B,
     * C]: for C mismatchCount reaches 2, equal to the list size, so C is cached.
     */
    @Override
    public void onCardsLoaded(int type, List<UniCardInfo> list) {
        refreshFlag = false;
        if (!Util.isListEmpty(list)) {
            List<UniCardInfo> availableCards = new ArrayList<>();
            int targetStatus = 0;
            if (CommonUtil.isDeviceUnsupported()) {
                targetStatus = 2;
            }
            for (UniCardInfo uniCardInfo : list) {
                if (uniCardInfo.getCardGroup() == 1 && uniCardInfo.getCardStatus() == targetStatus) {
                    availableCards.add(uniCardInfo);
                }
            }
            LogC.infoWithFlag(TAG, "refreshCardListInfo type = " + type + " latestAvailableCardList = " + availableCards.size() + " curAvailableCardNum = " + availableCardCount, false);
            if (availableCards.size() > availableCardCount) {
                refreshFlag = true;
                if (Util.isListEmpty(cardList)) {
                    cachedCard = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(mContext).queryCardByReference(availableCards.get(0).getReferenceId());
                    return;
                }
                Iterator<UniCardInfo> iterator = availableCards.iterator();
                while (iterator.hasNext()) {
                    UniCardInfo uniCardInfo = iterator.next();
                    int mismatchCount = 0;
                    for (BaseCardInfo baseCardInfo : cardList) {
                        if (!TextUtils.equals(baseCardInfo.getReferenceId(), uniCardInfo.getReferenceId())) {
                            mismatchCount++;
                        }
                    }
                    // a card that matches none of the known cards is the newly added one
                    if (mismatchCount == cardList.size()) {
                        cachedCard = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(mContext).queryCardByReference(uniCardInfo.getReferenceId());
                        return;
                    }
                }
                // The count grew but every card matched a known one: refreshFlag stays true and
                // cachedCard keeps its old value.
                return;
            }
            refreshFlag = false;
        }
    }

    /**
     * A manual pick clears cachedCard so a later reload does not switch back, then updates the
     * presenter, the confirm dialog and the payment confirmation. The coupon selection is left as
     * it was.
     */
    @Override
    public void onCardSelected(CardSelectItem cardSelectItem) {
        LogC.info(TAG, "selectCard");
        this.selectedCard = cardSelectItem.getCardInfo();
        this.issuerId = this.selectedCard.getBankIssuerId();
        ScanPayCodeReportUtil.reportRecognizeSuccess(this.issuerId, availableCardCount, orderType, this.selectedCard.getCardType());
        this.cachedCard = null;
        this.presenter.selectCard(cardSelectItem.getCardInfo());
        if (this.confirmInfoItem == null) {
            this.confirmInfoItem = new ScanPayConfirmInfoItem();
        }
        this.confirmInfoItem.setCardInfo(cardSelectItem.getCardInfo());
        this.confirmInfoItem.setOrderItem(this.orderItem);
        this.confirmDialog.bindData(this.confirmInfoItem);
        this.presenter.confirmPayment(this.selectedCard, this.orderItem);
    }

    /**
     * Issuer info is loaded on a pool thread; the confirm dialog and confirmPayment run on the UI
     * thread only after loadIssuerInfo returns.
     */
    public final void loadCardIssuerInfo() {
        ThreadPoolFactory.executeByType(10010, TAG, "queryLastPayCardIssuerInfo", new WalletRunnable() {
            @Override
            public void run() {
                Router.getIssuerInfoManager(mContext).loadIssuerInfo();
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showConfirmOrderInfoDialog();
                        presenter.confirmPayment(selectedCard, orderItem);
                    }
                });
            }
        });
    }

    @Override
    public void onCancel() {
        LogC.info(TAG, "cancelClick");
        this.confirmDialog.bindData(null);
    }

    @Override
    public void onCouponSelected(CouponInfo couponInfo) {
        // A null coupon is ignored; otherwise it replaces the whole selection, keeping at most one
        // coupon.
        if (couponInfo != null) {
            LogC.info(TAG, "onCouponSelected");
            if (this.confirmInfoItem == null) {
                this.confirmInfoItem = new ScanPayConfirmInfoItem();
            }
            this.selectedCoupons.clear();
            this.selectedCoupons.add(couponInfo);
            this.confirmInfoItem.setCardInfo(this.selectedCard);
            this.confirmInfoItem.setOrderItem(this.orderItem);
            this.confirmDialog.bindData(this.confirmInfoItem);
        }
    }

    /**
     * A failed card refresh sets refreshFlag so the next resume reloads the list. With no earlier
     * list there is nothing to pay with, so the activity shows a toast and finishes.
     */
    @Override
    public void onError(int errorCode) {
        LogC.errorWithFlagRaw(TAG, "refreshError errorCode = " + errorCode, false);
        this.refreshFlag = true;
        HwDialogInterface hwDialogInterface = this.hwDialog;
        if (hwDialogInterface != null && hwDialogInterface.isShowing()) {
            this.hwDialog.dismiss();
            this.hwDialog = null;
        }
        if (Util.isListEmpty(this.cardList)) {
            ToastManager.showToast(mContext, R.string.bankcard_pos_unknown_error);
            finish();
        }
    }

    /**
     * The list is stored before the empty check, so an empty result also replaces cardList. An
     * empty list shows the add-card dialog and reports the failure; otherwise its size becomes
     * availableCardCount.
     */
    @Override
    public void onCardListLoaded(List<BaseCardInfo> list) {
        this.cardList = list;
        if (Util.isListEmpty(list)) {
            this.availableCardCount = 0;
            LogC.infoWithFlag(TAG, "showPayableCardList no exist available card", false);
            showAddCardDialog();
            ScanPayCodeReportUtil.reportNoAvailableCard();
            ScanPayBiEventReportUtil.reportPayEvent("wallet_scan_pay_start_up_cashier", "fail", "showPayableCardList no exist available card", orderType);
            return;
        }
        int size = list.size();
        this.availableCardCount = size;
        LogC.infoWithFlag(TAG, "showPayableCardList exist available card " + size, false);
        // The cached new card wins; only without one does the presenter choose from the list by
        // order type. cachedCard is not cleared here.
        this.selectedCard = this.cachedCard;
        if (this.selectedCard == null) {
            this.selectedCard = this.presenter.findCardById(this.cardList, this.orderType);
        }
        BaseCardInfo baseCardInfo = this.selectedCard;
        // Without a reference id the checkout stops here: no issuer load, no confirm dialog and no
        // reports.
        if (baseCardInfo != null && !TextUtils.isEmpty(baseCardInfo.getReferenceId())) {
            this.issuerId = this.selectedCard.getBankIssuerId();
            loadCardIssuerInfo();
            CardSelectDialog cardSelectDialog2 = this.cardSelectDialog;
            // An open card selection dialog is refilled with the new list.
            if (cardSelectDialog2 != null && cardSelectDialog2.isShowing()) {
                onSelectCard();
            }
            ScanPayCodeReportUtil.reportRecognizeSuccess(this.issuerId, this.availableCardCount, this.orderType, this.selectedCard.getCardType());
            ScanPayBiEventReportUtil.setStartTime(System.currentTimeMillis());
            ScanPayBiEventReportUtil.reportPayEvent("wallet_scan_pay_start_up_cashier", "Success", "Success", orderType);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.infoWithFlag(TAG, "onActivityResult, requestCode:" + requestCode + ", resultCode:" + resultCode, false);
        // 311 is the request code verifyPayPass gives the password-setup guide; the confirm dialog
        // is shown again on return whatever the result code.
        if (requestCode == 311) {
            showConfirmOrderInfoDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CardInfoManagerApi cardInfoManagerApi2 = this.cardInfoManagerApi;
        if (cardInfoManagerApi2 != null) {
            cardInfoManagerApi2.unregisterCardListListener(this, CARD_TYPE_BANK);
        }
        HwDialogInterface hwDialogInterface = this.hwDialog;
        if (hwDialogInterface != null) {
            hwDialogInterface.dismiss();
            this.hwDialog = null;
        }
        ScanPayInfoConfirmDialog scanPayInfoConfirmDialog = this.confirmDialog;
        if (scanPayInfoConfirmDialog != null) {
            scanPayInfoConfirmDialog.dismiss();
            this.confirmDialog = null;
        }
        CardSelectDialog cardSelectDialog2 = this.cardSelectDialog;
        if (cardSelectDialog2 != null) {
            cardSelectDialog2.dismiss();
            this.cardSelectDialog = null;
        }
        CouponSelectDialog couponSelectDialog2 = this.couponSelectDialog;
        if (couponSelectDialog2 != null) {
            couponSelectDialog2.dismiss();
            this.couponSelectDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkPendingPayResult();
    }

    /**
     * Does nothing until the presenter exists; otherwise it passes an empty intent and flags the
     * next resume for checkPendingPayResult.
     */
    public final void processIntent() {
        ScanQrCodePayIPresenter scanQrCodePayIPresenter = this.presenter;
        if (scanQrCodePayIPresenter != null) {
            scanQrCodePayIPresenter.handleIntent(new Intent());
            this.pendingResume = true;
        }
    }

    /**
     * Built only while hwDialog is null, so repeated calls show one dialog. The positive button
     * starts the add-card flow but leaves the dialog in place; checkPendingPayResult or onError
     * dismisses it later.
     */
    public final void showAddCardDialog() {
        if (this.hwDialog == null) {
            this.hwDialog = WidgetBuilder.createDialog(this);
            this.hwDialog.setMessage(getResources().getString(R.string.wb_add_bankcard_tip));
            this.hwDialog.setCancelable(false);
            this.hwDialog.setPositiveButton(R.string.go_add, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialogInterface, int which) {
                    processIntent();
                    ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                }
            });
            this.hwDialog.setNegativeButton(R.string.nfc_cancel, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                    hwDialog = null;
                    finish();
                    ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                }
            });
            this.hwDialog.setCanceledOnTouchOutside(false);
            this.hwDialog.show();
        }
    }

    public final void showCancelPayDialog() {
        // A new dialog on each call. Continue only rebinds the confirm dialog; give up reports the
        // cancel and finishes.
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this);
        createDialog.setMessage(R.string.bankcard_online_pay_cancle_notice);
        createDialog.setCancelable(false);
        createDialog.setPositiveButton(R.string.bankcard_cup_qr_code_pay_continue, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                LogC.info(ScanQrCodePayPlusActivity.TAG, "showCancelPayDialog continue");
                confirmDialog.bindData(null);
                ScanPayBiEventReportUtil.reportPayEvent("wallet_scan_pay_click_continue", "Success", "Success", orderType);
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        createDialog.setNegativeButton(R.string.bankcard_cup_qr_code_pay_giveup, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                LogC.infoWithFlag(ScanQrCodePayPlusActivity.TAG, "user confirm to cancel pay, trade end", false);
                ScanPayCodeReportUtil.reportSignVerifyCancel("user confirm to cancel pay, trade end", issuerId, qrcodeUrl);
                ScanPayBiEventReportUtil.reportPayEvent("wallet_scan_pay_click_abandon", "cancel", "user confirm to cancel pay, trade end", orderType);
                finish();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        createDialog.show();
    }

    /**
     * Skipped, with a log naming which one, while the card or coupon selection dialog is showing.
     * Otherwise it creates the confirm dialog once and binds a fresh item with the current card,
     * order and coupons, replacing confirmInfoItem.
     */
    public final void showConfirmOrderInfoDialog() {
        CardSelectDialog cardSelectDialog2 = this.cardSelectDialog;
        if (cardSelectDialog2 == null || !cardSelectDialog2.isShowing()) {
            CouponSelectDialog couponSelectDialog2 = this.couponSelectDialog;
            if (couponSelectDialog2 == null || !couponSelectDialog2.isShowing()) {
                if (this.confirmDialog == null) {
                    this.confirmDialog = new ScanPayInfoConfirmDialog(this);
                    this.confirmDialog.setClickListener(this);
                }
                this.confirmInfoItem = new ScanPayConfirmInfoItem();
                this.confirmInfoItem.setCardInfo(this.selectedCard);
                this.confirmInfoItem.setOrderItem(this.orderItem);
                this.confirmInfoItem.setCoupons(this.selectedCoupons);
                this.confirmDialog.bindData(this.confirmInfoItem);
                return;
            }
            LogC.errorWithFlagRaw(TAG, "showConfirmOrderInfoDialog-coupon", false);
            return;
        }
        LogC.errorWithFlagRaw(TAG, "showConfirmOrderInfoDialog-card", false);
    }

    /**
     * The first selected coupon is passed as the current choice.
     */
    public final void showCouponSelectDialog() {
        if (this.couponSelectDialog == null) {
            this.couponSelectDialog = new CouponSelectDialog(this);
            this.couponSelectDialog.setCallBack(this);
        }
        this.couponSelectDialog.setCoupons(this.couponInfos, this.selectedCoupons.get(0));
        this.couponSelectDialog.show();
    }

    /**
     * Ensures init params exist with the current user id as merchant key. With a pay password it
     * shows verification; without one it opens the password-setup guide with request 311, handled
     * in onActivityResult.
     */
    private void verifyPayPass() {
        PayParams payParams = this.mInitParams;
        if (payParams == null || TextUtils.isEmpty(payParams.getMerchantKey())) {
            this.mInitParams = InitParams.createForPackage(getApplicationContext().getPackageName());
            this.mInitParams.setMerchantKey(AccountManager.getInstance().getCurrentUserId(mContext));
        }
        String merchantKey = this.mInitParams.getMerchantKey();
        if (SecureUtil.hasPayPassSetted(merchantKey)) {
            showVerifyPayPass(merchantKey, "", true, true, 0);
        } else {
            SecureUtil.jumpToGuideSetPwdForResult(this, merchantKey, this.mInitParams, 311);
        }
    }

    public final void startUpVerifyDialog() {
        // Verification starts only when updateAllFinger invokes call(). Cancel only logs.
        getMserver().updateAllFinger(new OriginalMethodCallback() {
            @Override
            public void call() {
                LogC.info(ScanQrCodePayPlusActivity.TAG, "startUpVerifyDialog call");
                verifyPayPass();
            }

            @Override
            public void cancel() {
                LogC.info(ScanQrCodePayPlusActivity.TAG, "startUpVerifyDialog cancel");
            }
        });
        // Reported as soon as verification is requested, before the callback runs.
        ScanPayBiEventReportUtil.reportPayEvent("wallet_scan_pay_click_to_pay", "Success", "Success", orderType);
    }

    @Override
    public void onPayPassVerifySuccess(String token, int type) {
        // The token and type are saved for submitPayment in onQueryFailed; sign parameters are
        // joined from the parsed order JSON and sent with the order and card.
        super.onPayPassVerifySuccess(token, type);
        this.payPassToken = token;
        this.payPassType = type;
        showProgress(getString(R.string.bankcard_umps_qr_code_scan_loading_progress));
        String joinSignParams = ScanPayCodeUtil.joinSignParams(this.orderJson);
        this.presenter.payOrderWithCard(joinSignParams, this.orderItem, this.selectedCard);
        ScanPayBiEventReportUtil.reportPayEvent("wallet_scan_pay_click_verify_pwd", "Success", "Success", orderType);
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        String reason;
        super.onPayPassVerifyFail(errorCode, verifyPwdOrQuizResponse);
        LogC.error(TAG, "onPayPassVerifyFail errorCode = " + errorCode);
        // The confirm dialog is rebound in both branches. Error code -1 is reported as a user
        // cancel; any other code as a failure with the response's description, or an empty one
        // when the response is null.
        this.confirmDialog.bindData(null);
        if (TextUtils.equals(errorCode, "-1")) {
            String currentOrderType = this.orderType;
            reason = "user active to cancel Pass Verify";
            ScanPayBiEventReportUtil.reportPayEvent("wallet_scan_pay_click_cancel_pwd", "cancel", reason, currentOrderType);
            ScanPayCodeReportUtil.reportSignVerifyCancel(reason, this.issuerId, this.qrcodeUrl);
        } else {
            reason = String.format(Locale.ENGLISH, "user verify Pass failed because of %s",
                    verifyPwdOrQuizResponse == null ? "" : verifyPwdOrQuizResponse.getReturnDesc());
            ScanPayBiEventReportUtil.reportPayEvent("wallet_scan_pay_click_verify_pwd", "fail", reason, this.orderType);
            ScanPayCodeReportUtil.reportSignVerifyFailure(errorCode, reason, this.issuerId, this.qrcodeUrl);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        LogC.info(TAG, "onAlertDialogPositiveClick what = " + what);
        // 1000 opens SMS verification and finishes, 1001 rebinds the confirm dialog to try another
        // card, any other id finishes.
        if (1000 == what) {
            Router.getCardInfoManagerApi(BaseCommonContext.getContext()).jumpToSmsVerify(this);
            finish();
        } else if (1001 == what) {
            ScanPayInfoConfirmDialog scanPayInfoConfirmDialog = this.confirmDialog;
            if (scanPayInfoConfirmDialog != null) {
                scanPayInfoConfirmDialog.bindData(null);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int what) {
        // Every negative button on these tip dialogs finishes the activity.
        super.onAlertDialogNegativeClick(what);
        LogC.info(TAG, "onAlertDialogPositiveClick what = " + what);
        finish();
    }

    @Override
    public void onAlertDialogKeyBack(int what) {
        // Back on a tip dialog also ends the checkout.
        super.onAlertDialogKeyBack(what);
        LogC.info(TAG, "onAlertDialogKeyBack");
        finish();
    }

    @Override
    public void onWalletInfoQueryFail(String errorCode) {
        super.onWalletInfoQueryFail(errorCode);
        LogC.infoWithFlag(TAG, "onWalletInfoQueryFail errorCode = " + errorCode, false);
        // The error dialog is posted to the UI thread.
        runOnUiThread(() -> showWalletInfoError(errorCode));
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        LogC.infoWithFlag(TAG, "onWalletInfoQuerySuccess", false);
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The verification flow is restarted on the UI thread once wallet info is
                // available.
                ScanQrCodePayPlusActivity.this.startUpVerifyDialog();
            }
        });
    }

    @Override
    public void onQueryFailed(final int resultCode, final String externalErrCode, final String errorDesc) {
        LogC.infoWithFlag(TAG, "onVerifySignResult externalErrCode = " + externalErrCode, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 0) {
                    if (orderItem != null) {
                        orderItem.setCoupon(selectedCoupons);
                    }
                    presenter.submitPayment(selectedCard, orderItem, payPassToken, payPassType);
                    ScanPayCodeReportUtil.reportOrderVerifySuccess(issuerId, qrcodeUrl);
                    ScanPayBiEventReportUtil.reportPayEvent("wallet_scan_pay_order_sign_result", "Success", "Success", orderType);
                    return;
                }
                cancelProgress();
                ScanPayCodeReportUtil.reportSignVerifyFailure(externalErrCode, errorDesc + ", scanPayOrderItem:" + orderNo, issuerId, qrcodeUrl);
                ScanPayBiEventReportUtil.reportPayEvent("wallet_scan_pay_order_sign_result", "fail", errorDesc, orderType);
                ScanPayResult scanPayResult = new ScanPayResult();
                scanPayResult.setSuccess(false);
                scanPayResult.setPayTime(mContext.getResources().getString(R.string.umps_retrun_error_22_message));
                ScanPayCodeUtil.jumpToPayResult(mContext, scanPayResult);
                finish();
            }
        });
    }
}
