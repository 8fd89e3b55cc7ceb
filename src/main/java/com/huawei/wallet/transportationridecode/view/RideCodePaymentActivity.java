/*
 * Screen where the user picks which bank card pays for ride codes, in one of three modes read from
 * the intent: repaying an unfinished order, setting the payment priority from the manager, or
 * opening or activating a ride code. Each onResume and each card-list change reported by the
 * router listener queries the bank cards; the result is sorted so the current priority card comes
 * first and is pre-selected. Confirming runs the base class password check, and
 * onPayPassVerifySuccess builds the new priority refId from cardList and selectedCardId. It then
 * registers, activates, updates or repays through operateLogic. Missing NFC parks the flow in a
 * pending flag until onActivityResult resumes it.
 */
package com.huawei.wallet.transportationridecode.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.callback.ApplyRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankCardCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.transportationridecode.databinding.RideCodePrioritizingPaymentBinding;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.model.RideCodeRegistBean;
import com.huawei.wallet.transportationridecode.util.RideCodeApplyBiReportManager;
import com.huawei.wallet.transportationridecode.util.RideCodeServiceCardUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.util.SafeStartRideActivityUtil;
import com.huawei.wallet.transportationridecode.view.adapter.PaymentsAdapter;
import com.huawei.wallet.transportationridecode.view.base.DataBindingActivity;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.List;

public class RideCodePaymentActivity extends DataBindingActivity<RideCodePrioritizingPaymentBinding> implements View.OnClickListener, AdapterView.OnItemClickListener, CardListInfoListener
{
    public static final String TAG = RideCodePaymentActivity.class.getSimpleName();

    /**
     * Passed as the source argument of track events: "1" marks a return by the user and "0" a
     * passed password check.
     */
    public static final String BACK_SOURCE = "1";
    public static final String PWD_VERIFY_SOURCE = "0";

    /**
     * Key under which this screen registers with the router card list manager; onDestroy
     * unregisters with the same key.
     */
    public static final String ROUTER_BACK_KEY = "bankCard";
    /**
     * resumeCount value at which the card-count snapshot is taken.
     */
    private static final int RESUME_COUNT_EVERY_FIRST = 1;
    /**
     * Used both as index 0 of the list and as the initial value 0 of several fields.
     */
    private static final int FIRST_PAYMENT_CARD = 0;

    /**
     * From this many cards up, the list view height is fixed to this many 72dp rows.
     */
    public static final int MAX_DEFAULT_CARDS = 5;
    /**
     * Finished by closeRideCodeActivities when the flow came from swipe or is an apply flow.
     */
    public static final String SWIPE_ACTIVITY_NAME = "com.huawei.nfc.carrera.ui.swipe.SwipeActivity";
    /**
     * Class name of the payment code screen to finish after the flow; empty or null means there is
     * none.
     */
    private String fromPaymentCodeSource;
    private String selectedCardId;
    private String refId;
    private boolean isRepay = false;
    private String orderNo;
    private String inStation;
    private String outStation;
    private String consumeAmount;
    private PaymentsAdapter paymentsAdapter;
    private String cardId;
    private String trackEventId;
    private String trackEventSubId;
    /**
     * True when the screen was opened from the manager to change the priority card only; in this
     * mode back navigation may save the change instead of leaving.
     */
    private boolean setPaymentFromManager;
    /**
     * Priority refId built from cardList and selectedCardId after the password check; it is sent
     * to register, activate, update and the result page.
     */
    private String newRefId;
    private boolean isFromSwipe;
    private boolean isApplyCode;
    /**
     * Card id found from refId, or else the first card; it is the pre-selected card after each
     * list refresh.
     */
    private String priorityCardId;
    /**
     * Shared by reference with paymentsAdapter, so showBankCards refills it in place instead of
     * replacing it.
     */
    private List<BaseCardInfo> cardList = new ArrayList<>(FIRST_PAYMENT_CARD);
    /**
     * Set once the router reports card changes; later delayed operations then wait 1000 ms instead
     * of 0.
     */
    private boolean cardListLoaded;
    /**
     * Counted in onResume; it lets handleBankCardsResult take the card-count snapshot once, on the
     * result seen when the count is 1.
     */
    private int resumeCount = FIRST_PAYMENT_CARD;
    /**
     * Set when NFC was off during register or activate; onActivityResult clears it and resumes
     * that flow.
     */
    private boolean pendingRegisterVerify;
    private boolean pendingUpdateVerify;
    /**
     * Number of cards at the first resume; if the count differs later, isCardSelectionChanged
     * treats the priority as changed (for example 2 cards at first and 3 after adding one).
     */
    private int cardCountSnapshot = FIRST_PAYMENT_CARD;

    @Override
    public int getLayoutId() {
        return com.huawei.wallet.transportationridecode.R.layout.ride_code_prioritizing_payment;
    }

    @Override
    public void onCardsLoaded(int i, List<UniCardInfo> list) {
        LogC.info(TAG, "refreshCardListInfo type = " + i);
        cardListLoaded = true;
        operateLogic.getBankCards(queryBankCardCallback);

    }

    @Override
    public void onError(int i) {
        LogC.info(TAG, "refreshError errorCode = " + i);
    }

    /**
     * Repay results from operateLogic.rideCodeRepay, used both directly and after an update or
     * apply succeeds.
     */
    private RideCodeRepayCallback repayCallback = RideCodePaymentActivity.this::handleRepayResult;

    private QueryBankCardCallback queryBankCardCallback = this::handleBankCardsResult;

    @Override
    public void onBindingCreated(RideCodePrioritizingPaymentBinding rideCodePrioritizingPaymentBinding) {
    }

    @Override
    public void initData() {
        //设置打印日志的TAG
        setLogTag(TAG);
        // 获取intent中的数据
        getIntentData();

        // Repay mode wins over the manager flag, as in getIntentData; both repay and
        // apply/activate show a confirm button that stays disabled until the adapter reports a
        // checked card.
        if (isRepay) {
            showHead(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_choose_bank_card);
            binding.topTip.setVisibility(View.GONE);
            binding.btnConfirmLayout.setVisibility(View.VISIBLE);
            binding.btnConfirm.setEnabled(false);
            binding.tipLayout.setVisibility(View.GONE);
        } else {
            // Manager mode has no confirm button; the change is saved on back navigation.
            if (setPaymentFromManager) {
                showHead(getString(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_prioritizing_payment));
                binding.topTip.setText(getString(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_payment_content1));
                binding.tipLayout.setVisibility(View.VISIBLE);
                binding.btnConfirmLayout.setVisibility(View.GONE);
            } else {
                showHead(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_choose_bank_card);
                binding.topTip.setText(getString(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_payment_content2));
            
                binding.btnConfirmLayout.setVisibility(View.VISIBLE);
                binding.btnConfirm.setEnabled(false);
                binding.tipLayout.setVisibility(View.GONE);
				binding.rootLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        }

        // 按钮文案
        if (isApplyCode) {
            // Button text depends on the flow: open for apply, the unfinished-order positive text
            // for repay, activate otherwise.
            binding.btnConfirm.setText(getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_confirm_open));
        } else if (isRepay) {
            binding.btnConfirm.setText(getString(com.huawei.base.R.string.transportation_ridecode_has_unfinished_order_dialog_positive_text));
        } else {
            binding.btnConfirm.setText(getString(com.huawei.base.R.string.transportation_ridecode_home_activate_btn));
        }
        binding.bankCardLayout.setOnClickListener(this);
        binding.btnConfirm.setOnClickListener(this);
        binding.bankCardListView.setOnItemClickListener(this);

        Router.getCardInfoManager(getApplicationContext()).registerCardListListener(RideCodePaymentActivity.this, ROUTER_BACK_KEY);

        // Fills the tips text view asynchronously for the ride code card cardId.
        RideCodeServiceCardUtil.asyncUpdateTextViewTips(this, cardId, binding.bankCardTipsTv);
    }

    private void getIntentData() {
        // Mode flags are read first because they decide which other extras and track ids apply.
        SafeIntent intent = new SafeIntent(getIntent());
        setPaymentFromManager = intent.getBooleanExtra("set_payment_from_manager", false);
        isRepay = intent.getBooleanExtra("is_repay", false);
        isFromSwipe = intent.getBooleanExtra("is_from_swipe", false);
        fromPaymentCodeSource = intent.getStringExtra("is_from_payment_code");
        // Repay reads the order and station data passed on to the result page, plus the old refId
        // to compare with the new one.
        if (isRepay) {
            // 补偿扣款
            trackEventId = "RideCode_002";
            trackEventSubId = "RideCode_002002";
            orderNo = intent.getStringExtra("orderNo");
            inStation = intent.getStringExtra("in_station");
            outStation = intent.getStringExtra("out_station");
            consumeAmount = intent.getStringExtra("consume_amount");
            cardId = intent.getStringExtra("card_id");
            refId = intent.getStringExtra("refId");
        } else if (!setPaymentFromManager) {
            // 激活 or 开通
            cardId = intent.getStringExtra("card_id");
            isApplyCode = intent.getBooleanExtra("is_apply_code", false);
            LogC.info(TAG, "getIntentData isApplyOperate: " + isApplyCode);
            if (isApplyCode) {
                trackEventId = "RideCode_001";
                trackEventSubId = "RideCode_001003";
            } else {
                trackEventId = "RideCode_005";
                trackEventSubId = "RideCode_005002";
            }
        } else {
            //获取优先扣款refId
            refId = intent.getStringExtra("refId");
        }
        // Only the presence of the payment-code source is reported, not its value.
        BaseHianalyticsUtil.reportDescription("ridecode_track", 2, TAG + " intentData setPaymentFromManager: " + setPaymentFromManager
            + ", isRepay: " + isRepay + ", isFromSwpie: " + isFromSwipe + ", isFromPaymentCode: " + !TextUtils.isEmpty(fromPaymentCodeSource)
            + ", isApply: " + isApplyCode + ", cardId: " + cardId + ", orderId: " + orderNo);
    }

    /**
     * Shows the list, takes the first-resume card count as snapshot, and keeps confirm disabled
     * when no card exists.
     */
    private void handleBankCardsResult(List<BaseCardInfo> bankCardsList) {
        // Results may arrive after the screen started closing; binding is then left alone.
        if (isFinishing()) {
            return;
        }
        LogC.info(TAG, "queryBackCardCallback:" + bankCardsList.size());
        binding.cardView.setVisibility(View.VISIBLE);
        showBankCards(bankCardsList);
        if (resumeCount == RESUME_COUNT_EVERY_FIRST) {
            cardCountSnapshot = bankCardsList.size();
        }
        if (ListUtils.isEmpty(bankCardsList)) {
            binding.btnConfirm.setEnabled(false);
        }
    }

    /**
     * Reports the repay result as track event RideCode_002003 with "0" for return code 0 and "-1"
     * otherwise, then opens the result page and closes this screen.
     */
    private void handleRepayResult(int returnCode, String swipeTime, String errorCode1, String errorCode2) {
        LogC.info(TAG, "repayCallback: " + returnCode);
        if (isFinishing()) {
            return;
        }
        cancelProgress();
        // track
        RideCommonUtil.reportTrackEvent("RideCode_002", "RideCode_002003", cardId,
            String.valueOf(returnCode), TAG + " repay result: " + returnCode, returnCode == 0 ? "0" : "-1");
        // 错误码处理
        startRePayResultActivity(returnCode, swipeTime, errorCode1, errorCode2);
        finish();
    }

    /**
     * Returns true only in repay mode, where the apply/activate result is consumed here. Success
     * continues with the repay of orderNo; failure shows the result page with the apply error and
     * closes the ride code screens. Otherwise it returns false and the caller handles the normal
     * apply result.
     */
    private boolean dealRepay(int returnCode, String swipeTime, String errorCode1, String errorCode2) {
        if (isRepay) {
            LogC.info(TAG, "dealRepay start");
            // 补扣款
            if (returnCode == 0) {
                operateLogic.rideCodeRepay(orderNo, repayCallback);
            } else {
                cancelProgress();
                // track error
                RideCommonUtil.reportTrackEvent("RideCode_002", "RideCode_002003", cardId,
                    returnCode + "", TAG + " repay but activate ridecode failed: " + returnCode, "-1");
                startRePayResultActivity(returnCode, swipeTime, errorCode1, errorCode2);

                // 补扣款需要关闭补扣款弹窗所在的页面
                closeRideCodeActivities();
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Finishes the screens that started this flow so that later pages do not return into them; the
     * repay detail and auth screens are finished in every case.
     */
    private void closeRideCodeActivities() {
        if (isFromSwipe || isApplyCode) {
            WalletActivityManager.finishActivitiesByClassName(SWIPE_ACTIVITY_NAME);
        }
        if (!TextUtils.isEmpty(fromPaymentCodeSource)) {
            WalletActivityManager.finishActivitiesByClassName(fromPaymentCodeSource);
        }
        WalletActivityManager.finishActivitiesByClassName(RideCodeRePayDetailActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(RideCodeAuthActivity.class.getName());
    }

    /**
     * The result page gets the order and station data and the new refId; swipe_time is only added
     * for return code 0, and error extras are added by RideCodeUtil.
     */
    private void startRePayResultActivity(int returnCode, String swipeTime, String errorCode1, String errorCode2) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet", RideCodeRePayResultActivity.class.getName());
        intent.putExtra("error_code", returnCode);
        intent.putExtra("card_id", cardId);
        intent.putExtra("refId", newRefId);
        if (returnCode == 0) {
            intent.putExtra("swipe_time", swipeTime);
        }
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("in_station", inStation);
        intent.putExtra("out_station", outStation);
        intent.putExtra("consume_amount", consumeAmount);
        RideCodeUtil.putErrorExtras(intent, returnCode, swipeTime, errorCode1, errorCode2);
        // CLEAR_TOP closes an earlier instance of the result page and the pages above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 单例启动，将之前已开启的此页面及其相关页面关闭
        SafeStartRideActivityUtil.startActivity(this, intent);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within the double-click window are dropped.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            return;
        }

        if (v.getId() == com.huawei.wallet.transportationridecode.R.id.bank_card_layout) {
            // 添加银行卡
            BaseHianalyticsUtil.reportDescription("ridecode_track", 2, TAG + " click add bankcard, origin bankcard size: " + cardList.size());
            // Starts the add-bank-card flow; the new card comes back through onCardsLoaded or the
            // next onResume.
            RideCommonUtil.addBankCard(this, isApplyCode, "");
            if (setPaymentFromManager) {
                NfcHianalyticsUtil.reportEventWithCommonFields(this, "CLICK_EVENT_TRAFFIC_MANAGER_PREFERENTIAL_DEDUCTION_ADD_BANKCARD", null, null);
            } else {
                NfcHianalyticsUtil.reportEventWithCommonFields(this, "CLICK_EVENT_PASSENGERCODE_CHOOSE_BANK_CARD_ADD", null, null);
            }
        } else if (v.getId() == com.huawei.wallet.transportationridecode.R.id.btn_confirm) {
            // 确认
            BaseHianalyticsUtil.reportDescription("ridecode_track", 2, TAG + " click btn confirm ");
            // Password check in the base class; success lands in onPayPassVerifySuccess.
            loadPayInfoAndCheckPassword();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The secure window is set up before super.onCreate so it is in place before the content
        // is built.
        SecureKeyboardUtil.prepareSecureWindow(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Mirrors the registration in initData so the router stops calling back into a destroyed
        // screen.
        Router.getCardInfoManager(getApplicationContext()).unregisterCardListListener(this, ROUTER_BACK_KEY);

        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // A changed selection in manager mode starts the priority update, which finishes the
        // screen itself; the return is then not passed to super.
        if (setPaymentFromManager && isCardSelectionChanged()) {
            LogC.info(TAG, "onHomeReturn RideCode update refId");
            NfcHianalyticsUtil.reportEventWithCommonFields(this, "CLICK_EVENT_TRAFFIC_MANAGER_PREFERENTIAL_DEDUCTION_RETURN", null, null);
        } else {
            // track 返回
            RideCommonUtil.reportTrackEvent(trackEventId, trackEventSubId, cardId, BACK_SOURCE, TAG + " user click return", "-2");
            NfcHianalyticsUtil.reportEventWithCommonFields(this, "CLICK_EVENT_PASSENGERCODE_CHOOSE_BANK_CARD_RETURN", null, null);
            super.onHomeRetrunArrowClick();
        }
    }

    @Override
    public void onPayPassVerifySuccess(String payPass, int payResult) {
        super.onPayPassVerifySuccess(payPass, payResult);
        LogC.info(TAG, "passVerify success");
        NfcHianalyticsUtil.reportEventWithCommonFields(this, "CLICK_EVENT_PASSENGERCODE_CHOOSE_BANK_CARD_OPEN", null, null);
        BaseHianalyticsUtil.reportDescription("ridecode_track", 2, TAG + " verify password success");

        // Built before branching, so every later register, activate, update or repay uses the
        // order of the current selection.
        newRefId = RideCodeUtil.buildPriorityRefIds(cardList, selectedCardId);
        if (isRepay) {
            // 补扣款且乘车码状态为2时，先走开通/激活流程，成功后再补扣款
            RideQRCodeInfo codeInfo = RideCommonUtil.findQRCodeByCardId(this, cardId);
            // Status 2 means the ride code must be opened or activated first; dealRepay then
            // starts the repay once that succeeds.
            if (codeInfo != null && codeInfo.getStatus() == 2) {
                onRideCodePasswordVerified();
            } else {
                onRepayPasswordVerified();
            }
        } else {
            onRideCodePasswordVerified();
        }
    }

    /**
     * True when the user picked a card other than the priority card, or the card count changed
     * since the snapshot (the || covers both). As a side effect it starts updatePriorityCard, so
     * callers only log when it returns true.
     */
    private boolean isCardSelectionChanged() {
        if (selectedCardId != null && !TextUtils.equals(selectedCardId, priorityCardId) || cardList.size() != cardCountSnapshot) {
            updatePriorityCard();
            return true;
        }
        return false;
    }

    /**
     * Register or activate runs only with NFC available; otherwise the flow is parked in
     * pendingRegisterVerify and resumed from onActivityResult.
     */
    private void onRideCodePasswordVerified() {
        if (RideCommonUtil.checkNfcAvailable(this)) {
            showProgress(getString(R.string.nfc_loading));
            if (isApplyCode) {
                // track
                RideCommonUtil.reportTrackEvent(trackEventId, trackEventSubId, cardId, PWD_VERIFY_SOURCE, TAG + " verify password success start to register", "0");
                // Waits 1000 ms when the router reported card changes, else runs at once, on the
                // UI thread either way.
                UIUtil.runOnUiThreadDelayed(this::registerRideCode, cardListLoaded ? 1000L : 0L);
            } else {
                // track
                RideCommonUtil.reportTrackEvent(trackEventId, trackEventSubId, cardId, PWD_VERIFY_SOURCE, TAG + " verify password success start to activate", "0");
                UIUtil.runOnUiThreadDelayed(this::activateRideCode, cardListLoaded ? 1000L : 0L);
            }
        } else {
            pendingRegisterVerify = true;
            RideCodeUtil.openNfcSettingsWithFragment(this, null, TAG);
        }
    }

    /**
     * Repay needs the priority order to match the chosen card first. A changed selection or a
     * refId differing from newRefId goes through the update, whose callback then repays; otherwise
     * the repay starts directly.
     */
    private void onRepayPasswordVerified() {
        // track
        RideCommonUtil.reportTrackEvent(trackEventId, trackEventSubId, cardId, PWD_VERIFY_SOURCE, TAG + " verify password success start to repay", "0");
        if (isCardSelectionChanged()) {
            LogC.info(TAG, "repay update priority card");
        } else if (!TextUtils.isEmpty(refId) && !TextUtils.equals(refId, newRefId)) {
            // 补扣款优先扣款顺序不同需要先修改优先扣款顺序
            LogC.info(TAG, "repay not matched update priority card");
            // Example: old refId lists card A first, the user keeps card B as priority, so
            // newRefId differs and the update runs before the repay.
            updatePriorityCard();
        } else {
            // 补扣款
            showProgress(getString(R.string.nfc_loading));
            UIUtil.runOnUiThreadDelayed(this::repayRideCode, cardListLoaded ? 1000L : 0L);
        }
    }

    private void repayRideCode() {
        operateLogic.rideCodeRepay(orderNo, repayCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the list, which also resets the selection to the priority card in
        // showBankCards.
        operateLogic.getBankCards(queryBankCardCallback);
        // Incremented after the query is issued; the snapshot in handleBankCardsResult is only
        // taken on a result seen when the count is 1.
        resumeCount++;
    }

    private void updateRideCodeRefId() {
        // Rebuilt here because the selection may have changed since the password check or on back
        // navigation.
        newRefId = RideCodeUtil.buildPriorityRefIds(cardList, selectedCardId);
        operateLogic.updateRideCode(newRefId, new RideCodeUpdateCallbackImpl());
    }

    /**
     * In repay mode a successful update goes on to the repay; every other result, including a
     * failed update during repay, is handled as a set-default result.
     */
    private class RideCodeUpdateCallbackImpl implements RideCodeUpdateCallback {

        @Override
        public void onUpdateResult(int resultCode) {
            LogC.info(TAG, "updateRideCodeCallback, returnCode: " + resultCode + ", isRepay: " + isRepay);
            if (isFinishing()) {
                return;
            }
            // 补扣款
            if (isRepay && resultCode == 0) {
                BaseHianalyticsUtil.reportDescription("ridecode_track",
                    2,
                    TAG + " update bankcard success continue repay orderId: " + orderNo + ", cardId: " + cardId);
                operateLogic.rideCodeRepay(orderNo, repayCallback);
            } else {
                handleSetDefaultResult(resultCode);
            }

        }
    }

    /**
     * Success refreshes the QR code for the new refId and closes; failure shows a tip dialog that
     * closes the screen when dismissed.
     */
    private void handleSetDefaultResult(int resultCode) {
        cancelProgress();
        if (resultCode == 0) {
            RideCodeOperateLogic.getInstance(this).refreshQrCodeByCardId(newRefId);
            finish();
        } else {
            SecureKeyboardUtil.showTipDialog(
                RideCodePaymentActivity.this,
                getString(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_set_default_payment_failed_toast),
                RideCodePaymentActivity.this::onSetDefaultFailedClosed);
        }
    }

    private void onSetDefaultFailedClosed(SecureKeyboardUtil.DialogEvent event) {
        finish();
    }

    /**
     * Called by the adapter when a card is checked, so confirm is only active with a selection.
     */
    private void setConfirmButtonEnabled(boolean enabled) {
        binding.btnConfirm.setEnabled(enabled);
    }

    private void showBankCards(List<BaseCardInfo> bankCardList) {
        // An empty result leaves cardList and the adapter as they were.
        if (ListUtils.isEmpty(bankCardList)) {
            return;
        }
        // 排序
        sortPriorityCardFirst(bankCardList);
        // Fixes the height only for five or more cards; smaller lists keep their layout height.
        if (bankCardList.size() >= MAX_DEFAULT_CARDS) {
            LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) binding.bankCardListView.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(com.huawei.wallet.transportationcard.R.dimen.dp72) * MAX_DEFAULT_CARDS;
        }
        cardList.clear();
        cardList.addAll(bankCardList);
        // The adapter is created once; later refreshes reuse it because it holds the same
        // cardList.
        if (paymentsAdapter == null) {
            paymentsAdapter = new PaymentsAdapter(this, cardList);
        }
        paymentsAdapter.setSelectedCardId(priorityCardId);
        paymentsAdapter.setOnPaymentItemCheckedListener(this::setConfirmButtonEnabled);
        // Every refresh replaces the user's selection with the priority card.
        selectedCardId = priorityCardId;
        binding.bankCardListView.setAdapter(paymentsAdapter);
    }

    private void sortPriorityCardFirst(List<BaseCardInfo> bankCardList) {
        // Moves the card matching refId to index 0. Without a match the list order stays and the
        // first card becomes priority; the list is known not to be empty here.
        BaseCardInfo firstCard = RideCommonUtil.findDefaultBankCard(refId, bankCardList);
        if (firstCard != null) {
            bankCardList.remove(firstCard);
            bankCardList.add(0, firstCard);
            priorityCardId = RideCommonUtil.getCardIdOf(firstCard);
        } else {
            LogC.info(TAG, "bankcards not match priority");
            priorityCardId = RideCommonUtil.getCardIdOf(bankCardList.get(FIRST_PAYMENT_CARD));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        LogC.info(TAG, "card click position is " + i);
        // 选中
        BaseCardInfo cardInfo = cardList.get(i);
        selectedCardId = RideCommonUtil.getCardIdOf(cardInfo);
        paymentsAdapter.setSelectedCardId(selectedCardId);
        paymentsAdapter.notifyDataSetChanged();
    }

    private class ApplyRideCodeCallbackImpl implements ApplyRideCodeCallback {

        @Override
        public void onApplyResult(int returnCode, String swipeTime, String errorCode1, String errorCode2) {
            if (isFinishing()) {
                return;
            }

            LogC.info(TAG, "applyRideCode: " + returnCode);
            if (dealRepay(returnCode, swipeTime, errorCode1, errorCode2)) {
                return;
            }
            cancelProgress();
            // 是否需处理特殊错误码
            if (RideCodeUtil.handleApplyResult(RideCodePaymentActivity.this, returnCode, cardId, isApplyCode)) {
                // Special error codes have been handled by RideCodeUtil; only the calling screens
                // are closed here.
                closeRideCodeActivities();
                return;
            }
            // track
            String registrStatus;
            String subId;
            if (isApplyCode) {
                registrStatus = " register";
                subId = "RideCode_001004";
            } else {
                registrStatus = " activate";
                subId = "RideCode_005003";
            }
            // Sub-event RideCode_001004 is used for register and RideCode_005003 for activate.
            RideCommonUtil.reportTrackEvent(trackEventId, subId, cardId,
                returnCode + "", TAG + registrStatus + " ridecode success", "0");

            //上报开通结果
            if (isApplyCode) {
                RideCodeApplyBiReportManager rideCodeApplyBiReportManager = new RideCodeApplyBiReportManager();
                rideCodeApplyBiReportManager.report(RideCodePaymentActivity.this, cardId, returnCode + "", TAG + registrStatus + " ridecode success", "ride_code_regist_result_event_id");
            }

            // 进入乘车码主页
            closeRideCodeActivities();
            // Clears the stored register bean for cardId before opening the ride code main page.
            operateLogic.putRegistBean(cardId, null);
            RideCodeUtil.openTrafficMainWithApply(RideCodePaymentActivity.this, cardId, isApplyCode);
        }
    }

    private void onSetDefaultFailedDismissed(SecureKeyboardUtil.DialogEvent event) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 with RESULT_OK resumes whichever flow was parked while NFC was off; at
        // most one pending flag is acted on.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (pendingRegisterVerify) {
                pendingRegisterVerify = false;
                onRideCodePasswordVerified();
            } else if (pendingUpdateVerify) {
                pendingUpdateVerify = false;
                updatePriorityCard();
            }
        } else {
            LogC.warn(TAG, "onActivityResult other type", false);
            cancelProgress();
            int transportation_ridecode_set_default_payment_failed_toast = com.huawei.wallet.transportationcard.R.string.transportation_ridecode_set_default_payment_failed_toast;
            // On any other result the parked flow is dropped; only a priority update outside repay
            // mode tells the user and closes the screen.
            if (pendingRegisterVerify) {
                pendingRegisterVerify = false;
            } else if (pendingUpdateVerify) {
                pendingUpdateVerify = false;
                if (!isRepay) {
                    SecureKeyboardUtil.showTipDialog(
                        RideCodePaymentActivity.this,
                        getResources().getString(transportation_ridecode_set_default_payment_failed_toast),
                        RideCodePaymentActivity.this::onSetDefaultFailedDismissed);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title-bar return: in manager mode a changed selection is saved instead
        // of leaving.
        if (setPaymentFromManager && isCardSelectionChanged()) {
            LogC.info(TAG, "onBackPress RideCode update refId");
        } else {
            // track 返回
            RideCommonUtil.reportTrackEvent(trackEventId, trackEventSubId, cardId, BACK_SOURCE, TAG + " user click return", "-2");
            super.onBackPressed();
        }
    }

    /**
     * Updating the priority needs NFC; otherwise pendingUpdateVerify parks it until
     * onActivityResult.
     */
    private void updatePriorityCard() {
        if (RideCommonUtil.checkNfcAvailable(this)) {
            showProgress(getString(R.string.nfc_loading));
            UIUtil.runOnUiThreadDelayed(this::updateRideCodeRefId, cardListLoaded ? 1000L : 0L);
        } else {
            pendingUpdateVerify = true;
            RideCodeUtil.openNfcSettingsWithFragment(this, null, TAG);
        }
    }

    //注册乘车码
    private void registerRideCode() {
        // Needs a register bean stored for cardId in operateLogic; without it nothing is sent.
        RideCodeRegistBean bean = operateLogic.getRegistBean(cardId);
        if (bean == null) {
            LogC.info(TAG, "registerRideCode bean is null");
            return;
        }

        // The bean is sent with the priority order of the card chosen on this screen.
        bean.setRefId(newRefId);
        operateLogic.registerRideCode(bean, new ApplyRideCodeCallbackImpl());
    }

    //激活乘车码
    private void activateRideCode() {
        // Activation sends the card id together with the new priority refId.
        operateLogic.activateRideCode(cardId, newRefId, new ApplyRideCodeCallbackImpl());
    }
}
