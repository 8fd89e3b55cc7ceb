package com.huawei.nfc.carrera.ui.swipe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadCallback;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadReceiver;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeLifeCycleListener;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.ReportForSwipeResultBean;
import com.huawei.nfc.carrera.ui.swipe.fragment.WaitingTransactionFragment;
import com.huawei.nfc.carrera.ui.swipe.listener.SwipeResultListener;
import com.huawei.nfc.carrera.ui.swipe.manager.TransportationCardSwipeManager;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyPasswordActivity;
import com.huawei.nfc.carrera.util.PromoCardUtil;
import com.huawei.nfc.carrera.util.SwipeUtils;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.common.intentdata.CommonCardIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.dcep.base.model.MessageEvent;
import com.huawei.wallet.medicare.display.MedicareCardDisplayManager;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.route.AccessCardRouteService;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.dcep.DcepSwipeUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.swipecard.util.SwipeStepTimeUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.ui.carddisplay.EpHealthCodeOperator;
import com.huawei.wallet.ui.carddisplay.HealthCodeFloatButtonGuidBubbleOperator;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.view.LanguageChangeReceiver;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Swipe screen that selects a payable card and runs a card transaction. Many fields are public and
 * set from helper classes, so their meaning depends on those callers.
 */
public class SwipeActivity extends VerifyPasswordActivity
        implements SwipeResultListener, WaitingTransactionFragment.WaveViewControlInterface, AidUploadCallback, SwipeCardCloseContr,
        SwipePaymentCodeOpenNowContr, SwipeEmvToQRCodeContr, OnOpenCodeClickListener, LanguageChangeReceiver.LanguageChangeListener,
        SwipeAnimationListener, SwipeLifeCycleListener {
    public static volatile boolean swipeEnabled;

    public static final int DELAY_FINISH_CODE = 14;

    public static final int MESSAGE_WHAT_SWITCH_CARD_TIMEOUT = 16;

    public volatile boolean hasWindowFocus;

    public int launchMode;

    public AidUploadReceiver aidUploadReceiver;

    public HwImageView ivScan;

    public int intelligentSwitchPos;

    public String aid;

    public ArrayList<String> aidList;

    public MultiCondition multiCondition;

    public SwipeListController swipeListController;

    public WaitingTransactionFragment waitingFragment;

    public HealthCodeFloatButtonGuidBubbleOperator healthCodeBubbleOperator;

    public final List<CardListItem> cardItems = new ArrayList<>();

    public boolean superAccessRetrying = false;

    public boolean isAnimating = true;

    public volatile LanguageChangeReceiver languageChangeReceiver = null;

    public CountDownLatch payPasswordLatch = new CountDownLatch(1);

    public boolean balanceRouted = false;

    public boolean fromNfcSwipe = false;

    public CommonCardIntentData cardIntentData = new CommonCardIntentData();

    public boolean isFinishing = false;

    public int screenLongSide = 0;

    public int screenShortSide = 0;

    public long lastTime = 0L;

    public boolean cccChoiceReceived = false;

    public boolean waitingCccChoiceHci = false;

    public SwipeVariable swipeVariable = new SwipeVariable();

    public boolean isActivityStopped = false;

    public volatile SwipeReportFlag swipeReportFlag = new SwipeReportFlag(false);

    public List<CardListItem> lastPayableList = new ArrayList<>();

    public boolean initialStarted = false;

    @SuppressLint("HandlerLeak")
    public Handler uiHandler;

    /**
     * The three events that only set flags are handled before the current card is read, so they
     * work with no card selected. Every other event is dropped when there is no current card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        Message msg;
        logDebug("EventBus onMessageEvent, type is: " + messageEvent.getWhat());
        if (swipeListController == null) {
            logError("onMessageEvent swipeListController is null");
            return;
        }
        // The CCC choice is taken once per activity. Later events of this kind return early while
        // cccChoiceReceived stays true. If handleIntelligentSwitchCard is already waiting for the
        // choice, this posts the same 0x11 message and AID at once instead of letting the 5000 ms
        // 0x12 message run out.
        if (messageEvent.getWhat() == 11997) {
            if (cccChoiceReceived) {
                logDebug("onMessageEvent, ccc received true");
                return;
            }
            String passId = (String) messageEvent.getObj();
            logDebug("onMessageEvent, ccc received passId " + PassUtil.maskMiddle(passId));
            swipeVariable.setCccCardPassId(passId);
            cccChoiceReceived = true;
            if (waitingCccChoiceHci) {
                msg = Message.obtain();
                msg.what = 0x11;
                msg.obj = "A000000809434343444B417631";
                uiHandler.sendMessage(msg);
            }
            return;
        } else if (messageEvent.getWhat() == 12021) {
            logDebug("EventBus_onMessageEvent super active retry");
            this.superAccessRetrying = true;
            return;
        } else if (messageEvent.getWhat() == 12022) {
            logDebug("EventBus_onMessageEvent super active cancel or success");
            this.superAccessRetrying = false;
            return;
        }
        final CardListItem currentCard = getCurrentCard();
        if (currentCard == null) {
            logError("EventBus_onMessageEvent currentCard is null");
            return;
        }
        if (messageEvent.getWhat() == 11998) {
            logDebug("EventBus_onMessageEvent super access share");
            SwipeCardUtils.goSuperAccessCardShare(this, currentCard);
            return;
        } else if (messageEvent.getWhat() == 11999) {
            logDebug("EventBus_onMessageEvent access art");
            TACardInfo card = WalletTaManager.getOrInitInstance(mContext)
                    .queryCardByWalletId(currentCard.getAid());
            AccessCardRouteService.createAccessCardRouteApi(SwipeActivity.this)
                    .openArtDetail(card);
            return;
        } else if (messageEvent.getWhat() == 12001) {
            logDebug("EventBus_onMessageEvent access write");
            // The activity finishes whether or not the wallet card is found. The same holds for
            // the three access branches that follow.
            TACardInfo card = WalletTaManager.getOrInitInstance(mContext)
                    .queryCardByWalletId(currentCard.getAid());
            if (card != null) {
                AccessCardRouteService.createAccessCardRouteApi(SwipeActivity.this)
                        .writeCard(SwipeActivity.this, card.getCardId(), card.getCardType());
            }
            finish();
            return;
        } else if (messageEvent.getWhat() == 12004) {
            logDebug("EventBus_onMessageEvent access improve swipe experience");
            TACardInfo card = WalletTaManager.getOrInitInstance(mContext)
                    .queryCardByWalletId(currentCard.getAid());
            if (card != null) {
                AccessCardRouteService.createAccessCardRouteApi(SwipeActivity.this)
                        .improveSwipeExperience(SwipeActivity.this, card.getCardId(), card.getCardType(), 3);
            }
            finish();
            return;
        } else if (messageEvent.getWhat() == 12005) {
            logDebug("EventBus_onMessageEvent access optimization swipe experience");
            TACardInfo card = WalletTaManager.getOrInitInstance(mContext)
                    .queryCardByWalletId(currentCard.getAid());
            if (card != null) {
                AccessCardRouteService.createAccessCardRouteApi(SwipeActivity.this)
                        .optimizeSwipeExperience(SwipeActivity.this, card.getCardId(), card.getCardType());
            }
            finish();
            return;
        } else if (messageEvent.getWhat() == 12002) {
            logDebug("EventBus_onMessageEvent access detail");
            TACardInfo card = WalletTaManager.getOrInitInstance(mContext)
                    .queryCardByWalletId(currentCard.getAid());
            if (card != null) {
                AccessCardRouteService.createAccessCardRouteApi(SwipeActivity.this)
                        .openCardDetail(SwipeActivity.this, card.getCardId(), card.getCardType());
            }
            finish();
            return;
        }
        logDebug("EventBus_onMessageEvent: cardGroup =  " + currentCard.getCardGroup());
        if (checkNeedAccessCardJump(messageEvent, currentCard)) {
            // handleSwipeResult runs on a pool thread. The auto-report check runs right away on
            // the main thread without waiting for it.
            ThreadPoolFactory.executeByType(10010, "SwipeActivity", "allowAccessJump", () -> handleSwipeResult(currentCard));
            SwipeEventReportUtil.getInstance(mContext).checkAccessCardAutoReport(currentCard);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Entering multi-window mode exits the app. Leaving it does nothing extra.
        if (isInMultiWindowMode) {
            logDebug("onMultiWindowModeChanged now. exit app");
            exitAppWithReason("on key multi window mode exit");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        logDebug("onNewIntent");
        super.onNewIntent(intent);
        // The new intent must be set first, or getIntent() below would still return the launch
        // intent.
        setIntent(intent);
        awakenScreen();
        String src = SecureCommonUtil.getString(getIntent(), "jump_src");
        swipeVariable.setJumpFromSrc(src);
        swipeVariable.setFromDoubleClickPowerBtn("double_click_power_btn".equals(src));
        MedicareCardDisplayManager.getInstance().onSwipeSelectMedicareCard(this);
        logDebug("onNewIntent end");
    }

    @Override
    public void onPause() {
        logDebug("onPause");
        swipeVariable.setUserOperation(false);
        clearBalanceBeforeSwipe();
        super.onPause();
        if (swipeListController != null) {
            swipeListController.handleEidWhenPause();
            MemberDisplayManager.getInstance().handleMemberPaymentCodePause();
        }
        if (healthCodeBubbleOperator != null) {
            healthCodeBubbleOperator.dismissBubble();
        }
        // When finishing, stop and destroy work runs here already. onStop still follows and calls
        // handleStop again, so handleStop must cope with running twice.
        if (isFinishing()) {
            logDebug("run stop and destroy in onPause");
            handleStop();
            releaseOnDestroy();
        }
        logDebug("onPause end");
    }

    @Override
    public void onPayPassVerifyFail(String str, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        super.onPayPassVerifyFail(str, verifyPwdOrQuizResponse);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            SwipeCardUtils.onStoragePermissionResult(SwipeActivity.this, requestCode, grantResults);
        } else if (requestCode == 1002) {
            EpHealthCodeOperator.onRequestPermissionsResult(SwipeActivity.this, requestCode, grantResults);
        }
    }

    @Override
    public void onRestart() {
        logDebug("onRestart");
        super.onRestart();
        int index;
        if (swipeListController == null) {
            logError("onRestart, swipeListController == null");
            return;
        }
        if (MedicareCardDisplayManager.getInstance().isSkipOnRestart(swipeListController)) {
            return;
        }
        // Re-verification runs only when a card display manager exists and is not showing. With no
        // current card, the group left from the previous pass is used.
        if (!((swipeListController.getCardDisplayManager() == null || swipeListController.isCardDisplayShowing()))) {
            CardListItem currentCard = getCurrentCard();
            if (currentCard != null) {
                currentCardGroup = currentCard.getCardGroup();
            }
            index = currentCardGroup;
            if (1 == index || 8 == index) {
                // The check result is stored for later reads through SwipeVariableUtil, not only
                // used in this branch.
                SwipeVariableUtil.setFirstBankCardPassed(SwipeCardUtils.needSysLockVerifyTip(mContext, fromNfcSwipe, SwipeCardUtils.getSecurityLockType(mContext)));
                if (SwipeVariableUtil.isFirstBankCardPassed() || BankCardCommonUtil.isPayPetalCard(currentCard)) {
                    SwipeCardUtils.saveSysLockEnableLastTime(mContext);
                    swipeVariable.setVerifyType(-1);
                    toNextStep2(true);
                    return;
                }
            }
            // Groups 40 and 43 always continue without a password. Group 41 continues only while
            // the keyguard is not locked and secure. Every other group shows the pay password
            // dialog, including groups 1 and 8 when the system-lock check and the petal-card check
            // both fail.
            if (40 == index || index == 43) {
                swipeVariable.setVerifyType(-1);
                toNextStep2(true);
                return;
            } else if (41 == index && !KeyguardUtil.isKeyguardLockedAndSecure(mContext)) {
                swipeVariable.setVerifyType(-1);
                toNextStep2(false);
                return;
            } else {
                showPayPassConfirmDialog(index);
            }
        }
        logDebug("onRestart end");
    }

    @Override
    public void onResume() {
        CardListItem currentCard;
        logDebug("onResume");
        super.onResume();
        SwipeStepTimeUtil.setStep3Time(System.currentTimeMillis());
        // Finishing a background swipe activity is turned off only while a health code is showing
        // or after a jump from a medicare card.
        if (swipeVariable.isShowingHealthCode() || swipeVariable.isJumpFromMedicareCard()) {
            swipeVariable.setNeedFinishBackGroundSwipeActivity(false);
        } else {
            swipeVariable.setNeedFinishBackGroundSwipeActivity(true);
        }
        updateSwipeState();
        if (swipeListController != null) {
            currentCard = getCurrentCard();
            // Message 10003 is sent when the list is locked, unless the current card is in group
            // 40.
            if (!(!swipeListController.isLocked() || currentCard.getCardGroup() == 40)) {
                uiHandler.sendEmptyMessage(10003);
            }
            if (waitingFragment != null && waitingFragment.isAdded()) {
                logDebug("showRechargeEntrance, fragment has added ,showBalance");
                waitingFragment.showBalance();
            }
            swipeListController.refreshCardBalance(currentCard);
            if (swipeVariable.isNeedRefreshCardFace()) {
                swipeListController.updateBusCardView("check_all_bus_card");
                swipeVariable.setNeedRefreshCardFace(false);
            }
        } else {
            logError("onResume, swipeListController is null.");
        }
        MemberDisplayManager.getInstance().checkAndUpdateSilverMerchantPaymentCode(swipeListController);
        MedicareCardDisplayManager.getInstance().onResume();
        if (languageChangeReceiver != null) {
            languageChangeReceiver.notifyListenersIfChanged();
        }
        logDebug("onResume end");
    }

    @Override
    public void onStart() {
        isActivityStopped = false;
        logDebug("onStart");
        super.onStart();
        // Views and the pay-password check are set up once per instance. A restart after onStop
        // only clears isActivityStopped.
        if (!initialStarted) {
            initialStarted = true;
            initViewsAndListeners();
            checkPayPassword();
        }
        logDebug("onStart end");
    }

    @Override
    public void onStop() {
        logDebug("onStop");
        super.onStop();
        handleStop();
        logDebug("onStop end");
    }

    @Override
    public void onWalletInfoQueryFail(String str) {
        super.onWalletInfoQueryFail(str);
        // Failure counts the latch down too, so a waiter is released either way. The latch starts
        // at 1, so any later countdown has no effect.
        if (payPasswordLatch != null) {
            payPasswordLatch.countDown();
        }
        logDebug("onWalletInfoQueryFail");
        onWalletInfoQueryComplete();
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        if (payPasswordLatch != null) {
            payPasswordLatch.countDown();
        }
        logDebug("onWalletInfoQuerySuccess");
        SwipeCardUtils.requestSafeLockVerify(mContext);
        // Only a successful query enables swiping. swipeEnabled is static, so every instance sees
        // it.
        swipeEnabled = true;
        onWalletInfoQueryComplete();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        logDebug("onWindowFocusChanged: " + hasFocus);
        // Only gaining focus is stored. Losing focus leaves hasWindowFocus as it was.
        if (hasFocus) {
            hasWindowFocus = hasFocus;
            if (waitingFragment != null) {
                waitingFragment.setWindowFocus(hasWindowFocus);
            }
        }
    }

    @Override
    public void openTransactionChannelSuccess() {
        logDebug("openTransactionChannelSuccess, openTransactionChannel end");
        this.lastTime = System.currentTimeMillis();
        if (swipeListController != null) {
            swipeListController.reportHianalyticsScene();
        }
    }

    public final void refreshCardList(List<CardListItem> payableCardsInfos) {
        // The old list is cleared first, so stale cards never remain, even when a later step
        // returns early.
        cardItems.clear();
        List<CardListItem> transportationCards = new ArrayList<>();
        if (cardIntentData.getSelected()) {
            for (CardListItem cardListItem : payableCardsInfos) {
                if (cardListItem.getCardGroup() == 1 || cardListItem.getCardGroup() == 2) {
                    transportationCards.add(cardListItem);
                }
            }
            payableCardsInfos = transportationCards;
        } else if (!swipeVariable.isFromPayButton()) {
            if (SwipeCardUtils.isTrafficShortcut(swipeVariable)) {
                payableCardsInfos = TransportationCardSwipeManager.filterTransportationCards(payableCardsInfos);
            }
        } else {
            for (CardListItem cardListItem2 : payableCardsInfos) {
                if (cardListItem2.getCardGroup() == 1 || MemberDisplayManager.isMemberCardGroup(cardListItem2.getCardGroup()) || cardListItem2.getCardGroup() == 20) {
                    transportationCards.add(cardListItem2);
                }
            }
            payableCardsInfos = transportationCards;
        }
        // The preferred card is sorted first, then the health code card and then the medicare card
        // are moved to the front. The last move wins, so a medicare card comes before a health
        // code card.
        sortPreferredCardFirst(payableCardsInfos);
        moveHealthCodeCardToFront(payableCardsInfos);
        moveMedicareCardToFront(payableCardsInfos);
        // This path returns with cardItems empty and task 2 not completed, so whatever waits on
        // multiCondition for that task stays blocked.
        if (isAnimating && isFromSpecialTrigger() && !checkOverSeaCardSync(payableCardsInfos)) {
            logDebug(" MESSAGE_WHAT_QUERY_PAY_TIME_OUT  ");
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    SwipeActivity.handleErrorMessage(SwipeActivity.this, SwipeActivity.this.getString(com.huawei.base.R.string.nfc_loading));
                }
            });
            return;
        }
        this.cardItems.addAll(payableCardsInfos);
        if (payableCardsInfos.isEmpty()) {
            boolean isSupportRecCard = PromoCardUtil.isSupportVersionPassGroup(this, "support_swipe_recommed_card");
            // An empty list opens the add-card flow, except when no card group is requested,
            // recommended cards are supported and the account is a China tourist. In that case the
            // empty list goes on to be sorted.
            if (this.swipeVariable.getCardGroup() != 0 || !isSupportRecCard || !AccountComonUtil.isTouristChina(this)) {
                SwipeCardUtils.gotoAddCardActivity(SwipeActivity.this, swipeVariable, "", cardIntentData, result -> handlePayableCardCallback(result));
                return;
            }
        }
        // Only one of these orderings is applied. The non-pay sort takes priority over
        // convenient-card selection and the default-card switch.
        if (CommonUtil.isNonPay()) {
            NonPaySortCardUtils.sortCards(this.mContext.getApplicationContext(), this.cardItems, this.swipeVariable, getSortInfo());
        } else if (ConvenientCardManager.getInstance().isCardTypeSupported()) {
            selectConvenientCardBeforeSwipe(payableCardsInfos);
        } else if (swipeVariable.isFromPayButton() && !swipeVariable.isFromCardDetail()) {
            switchToDefaultCardOfGroup();
        }
        logDebug("cardListSize:" + cardItems.size());
        multiCondition.completeTask(2);
    }

    public final void initScreenParams() {
        int metricsHeignt;
        int metricsWidth;
        DisplayMetrics metric = this.mContext.getResources().getDisplayMetrics();
        metricsHeignt = metric.heightPixels;
        metricsWidth = metric.widthPixels;
        logDebug("initParam  metricsHeignt is  " + metricsHeignt + ",,and metricsWidth is " + metricsWidth);
        boolean isScreenFoldable = UiUtil.isScreenFoldable();
        // On a non-foldable screen, height is always the long side and width the short side,
        // whatever the orientation. Only foldables pick the larger value. For example, a landscape
        // foldable with width 2200 and height 1080 gets long 2200 and short 1080. A non-foldable
        // in landscape with width 2340 and height 1080 gets long 1080 and short 2340.
        this.screenLongSide = ((metricsHeignt > metricsWidth) || !isScreenFoldable) ? metricsHeignt : metricsWidth;
        this.screenShortSide = ((metricsWidth < metricsHeignt) || !isScreenFoldable) ? metricsWidth : metricsHeignt;
    }

    public final void setIvScanVisibility(boolean visibility) {
        if (ivScan == null) {
            logError("setIvScanVisibility, mIvScan is null");
            return;
        }
        // A finishing or destroyed activity keeps its views unchanged.
        if (isFinishing() || isDestroyed()) {
            logDebug("setIvScanVisibility, is finishing");
        } else {
            // false maps to GONE, not INVISIBLE, so the scan icon also gives up its layout space.
            ivScan.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public final void reportSwipeResult(CardListItem currentCard, ConsumeHciInfo hciInfo, String result, boolean isEnable) {
        swipeReportFlag.setReported(isEnable);
        swipeReportFlag.setCardId(result);
        // An Amber failure switches the report flag off before the report is made.
        if (isAmberSwipeFail(currentCard)) {
            swipeReportFlag.setEnabled(false);
        }
        SwipeEventReportUtil.getInstance(mContext).doSwipeResultReport(swipeReportFlag, currentCard, hciInfo);
    }

    public final void releaseLanguageReceiver() {
        if (languageChangeReceiver == null) {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Catching it lets this run before registration or more than once.
        try {
            SwipeActivity.this.unregisterReceiver(languageChangeReceiver);
        } catch (IllegalArgumentException e) {
            logDebug("Receiver not registered");
        }
        languageChangeReceiver.clearListeners();
        // With the field cleared, later calls return at the null check.
        languageChangeReceiver = null;
    }

    @Override
    public void onLanguageChanged() {
        logDebug("onLanguageChange");
        if (this.swipeListController != null) {
            this.swipeListController.onSwipeIdle();
        } else {
            logError("onLanguageChange swipeListController == null ");
        }
    }

    public void onQueryPayableCardsCallback(List<CardListItem> payableCardsInfos) {
        List<CardListItem> cardItems = new ArrayList<>();
        // A null result is handled as an empty card list.
        if (payableCardsInfos != null) {
            cardItems.addAll(payableCardsInfos);
        }
        SwipeUtils.countCardNumWithoutBank(cardItems);
        // The traffic shortcut skips every later filter, including filterCards. It stores the list
        // before refreshCardList has filtered it.
        if (SwipeCardUtils.isTrafficShortcut(swipeVariable)) {
            logDebug("queryPayableCardInfos end only trafficCard");
            refreshCardList(cardItems);
            this.lastPayableList = cardItems;
            return;
        }
        // && binds tighter than ||, so this is key button, or shortcut together with group 4.
        if (swipeVariable.isFromKeyButton()
                || swipeVariable.isFromShortcut() && swipeVariable.getCardGroup() == 4) {
            logDebug("queryPayableCardCallback: isFromHome");
            cardItems = SwipeUtils.filterTransportCardAndBankCard(cardItems);
            if (SecureCommonUtil.getBoolean(getIntent(), "isFromFa", false)) {
                LogC.info("SwipeActivity", "dealQueryPayableCardCallback, from FA open door");
                cardItems = SwipeUtils.removeMedicareCard(cardItems);
            }
        }
        if (isFromShortcutOnly()) {
            logDebug("queryPayableCardCallback: is first come on");
            swipeVariable.setShortcutKey(SwipeUtils.isTransportCardListEmpty(cardItems));
        }
        if (SecureCommonUtil.getBoolean(getIntent(), "intent_extra_key_is_from_dcep", false)) {
            cardItems = DcepSwipeUtil.removeOtherCards(cardItems);
        }
        SwipeCardUtils.removeQuickPassOrPayChangeForChildAccount(this, cardItems);
        SwipeCardUtils.removeExpiredOverseaWhiteCard(cardItems);
        List<CardListItem> filteredCardList = SwipeUtils.filterCards(cardItems, swipeVariable);
        refreshCardList(filteredCardList);
        // lastPayableList keeps the list given to refreshCardList, not the cards it finally keeps
        // in cardItems.
        this.lastPayableList = filteredCardList;
        logDebug("queryPayableCardInfos end");
    }

    /**
     * The checks run in a fixed order and the first match returns. An invalid result records 0 and
     * shows the guide. A failure is reported through onDataResult(2). An empty target shows the
     * guide. Only a result that passes all three can switch cards.
     */
    public final void handleIntelligentSwitchCard() {
        ObtainSwitchAidResult obtainSwitchAidResult = IntelligentSwitchCardProcess.obtainTargetAidByAidUpload(aid, intelligentSwitchPos, aidList, cardItems, mContext);
        if (!IntelligentSwitchCardProcess.judgeResultValid(mContext, obtainSwitchAidResult, intelligentSwitchPos)) {
            updateIntelligentCardResult(0);
            showOpenCardGuide("intelligentSwitchCard obtainSwitchAidResult is null, unable to smart swipe");
            return;
        } else if (IntelligentSwitchCardProcess.handleSwipeFailure(SwipeActivity.class.getName(), obtainSwitchAidResult, intelligentSwitchPos)) {
            QuickSwipeUtil.getInstance().setSwipeCardId("switch card failed by nfc service");
            onDataResult(2, null, null);
            return;
        } else if (IntelligentSwitchCardProcess.handleEmptyTargetAid(mContext, obtainSwitchAidResult, SwipeActivity.class.getName())) {
            showOpenCardGuide("intelligentSwitchCard targetAidByPos is empty, unable to smart swipe");
            return;
        } else {
            IntelligentSwitchCardProcess.updateTaActiveStatusAndSetNoNeedActivateAid(mContext, obtainSwitchAidResult);
            if (this.swipeListController == null) {
                logDebug("intelligentSwitchCard, swipeListController == null");
                return;
            } else if ("A000000809434343444B417631".equals(obtainSwitchAidResult.aid)) {
                // Several CCC cards: wait for the choice HCI before switching
                if (obtainSwitchAidResult.cccCardNum != 1 && !cccChoiceReceived && swipeVariable.isFromFieldOn()) {
                    logDebug("intelligentSwitchCard, has multi ccc card, need wait choice card hci");
                    waitingCccChoiceHci = true;
                    Message msgForChoicePaymentCard = Message.obtain();
                    msgForChoicePaymentCard.what = 0x12;
                    uiHandler.sendMessageDelayed(msgForChoicePaymentCard, 5000);
                    return;
                }
                logDebug("intelligentSwitchCard, no need wait choice card hci, cccCardNum=" + obtainSwitchAidResult.cccCardNum + ", haveReceivedCccChoiceHci=" + cccChoiceReceived);
            }
            // A forecast traffic card is not switched to here. Message 0x11 carries its AID after
            // the intelligentMaxWaitHciTimeInMillisecond preference delay (300 ms when unset).
            if (!IntelligentSwitchCardProcess.shouldSwitchToForecastTrafficCard(mContext, obtainSwitchAidResult)) {
                this.swipeListController.switchCard(obtainSwitchAidResult.aid, obtainSwitchAidResult.preferred);
            } else {
                Message msg = Message.obtain();
                msg.what = 0x11;
                msg.obj = obtainSwitchAidResult.aid;
                uiHandler.sendMessageDelayed(msg, NFCPreferences.getInstance(mContext).getInt("intelligentMaxWaitHciTimeInMillisecond", 300));
                return;
            }
        }
    }

    public final void reportSwipeResultToServer() {
        ReportForSwipeResultBean reportForSwipeResultBean = new ReportForSwipeResultBean();
        if (this.swipeListController != null) {
            CardListItem cardListItem = getCurrentCard();
            if (cardListItem != null) {
                reportForSwipeResultBean.setName(cardListItem.getName());
                reportForSwipeResultBean.setIssuerId(cardListItem.getIssuerId());
                reportForSwipeResultBean.setCardGroup(cardListItem.getCardGroup() + "");
            }
        }
        reportForSwipeResultBean.setLaunchMode(this.launchMode);
        // The start time is sent as epoch milliseconds in decimal text. Card fields stay unset
        // when there is no controller or no current card.
        HiServerUtil.reportSwipeActivityStart(this.mContext, System.currentTimeMillis() + "", this.isFinishing, reportForSwipeResultBean);
    }

    public final void releaseTransactionResources() {
        logDebug("unregisterAidUploadReceiver()");
        if (this.aidUploadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.aidUploadReceiver);
            // Clearing the field lets a second release skip the unregister.
            this.aidUploadReceiver = null;
            logDebug("unregister aid upload receiver success when swipe activity destroy");
            BaseHianalyticsUtil.reportSwipeStep("unregister aid upload receiver success when swipe activity destroy");
        }
        // The shared manager is disabled and its callbacks cleared, so it no longer calls back
        // into this activity.
        SwipeTransactionManager.getInstance(this.mContext).setEnabled(false);
        SwipeTransactionManager.getInstance(this.mContext).setPayableCallback(null);
        SwipeTransactionManager.getInstance(this.mContext).setFinishCallback(null);
        SwipeTransactionManager.getInstance(this.mContext).setRefreshEnabled(false);
    }

}
