package com.huawei.nfc.carrera.ui.swipe;

import android.annotation.SuppressLint;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.lostmanager.lost.oversea.OverSeaCardSysTask;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeLifeCycleListener;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeDoneSoundManager;
import com.huawei.nfc.carrera.logic.swipe.receiver.SwipeDoneReceiver;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.ReportForSwipeResultBean;
import com.huawei.nfc.carrera.ui.swipe.fragment.WaitingTransactionFragment;
import com.huawei.nfc.carrera.ui.swipe.listener.SwipeResultListener;
import com.huawei.nfc.carrera.ui.swipe.manager.LimitSwipeCardManager;
import com.huawei.nfc.carrera.ui.swipe.manager.TransportationCardSwipeManager;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyPasswordActivity;
import com.huawei.nfc.carrera.util.logger.ProcessDurationLogger;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicare.display.MedicareScreenOnManager;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.passcommon.business.epidemicprevention.EpHealthCodeCacheManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.ui.carddisplay.EpHealthCodeOperator;
import com.huawei.wallet.ui.carddisplay.HealthCodeFloatButtonGuidBubbleOperator;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.SwipCardUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;
import com.huawei.wallet.view.LanguageChangeReceiver;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SwipeActivity extends VerifyPasswordActivity implements SwipeResultListener,
    WaitingTransactionFragment.WaveViewControlInterface, AidUploadCallback,
    SwipeCardCloseContr, SwipePaymentCodeOpenNowContr, SwipeEmvToQRCodeContr,
    OnOpenCodeClickListener, LanguageChangeReceiver.LanguageChangeListener,
    SwipeAnimationListener, SwipeLifeCycleListener {
    /**
     * Message code handled in handleAuthMessage. Its bundle carries an aid and an auth flag.
     */
    public static final int DELAY_FINISH_CODE = 14;

    public RelativeLayout swipeTipLayout;

    public boolean autoSelectFlag = true;

    public SwipeListController swipeListController;

    public boolean isFloatButtonEnabled = false;

    public ImageView floatButtonImage;

    public boolean isResumed = false;

    public HealthCodeFloatButtonGuidBubbleOperator healthCodeBubbleOperator;

    @SuppressLint("HandlerLeak")
    public Handler handler;

    public List<String> cardIdList;

    public HwImageView mIvButler;

    public HwProgressDialogInterface progressDialog;

    public boolean isNeedToContinueSwipe = false;

    public boolean isCardSwiped;

    /**
     * Static, so it is shared by all instances; volatile, so writes from other threads are seen.
     */
    public static volatile boolean fieldDetected;

    public int cardIndex;

    public boolean backKeyExited;

    public PopupWindow popupWindow;

    public boolean isAnimating = true;

    public HwImageView ivScan;

    public TransportationCardSwipeManager transportationSwipeManager;

    public ArrayList<String> aidList;

    public ViewStub adStub;

    public WaitingTransactionFragment waitingFragment;

    public final List<CardListItem> cardItems = new ArrayList<>();

    public boolean isCardListLoaded = false;

    public volatile LanguageChangeReceiver languageChangeReceiver = null;
    /**
     * Holds a count of one. checkPayPassword and checkPayPwdFromServer count it down when no
     * server query is started; further countDown calls have no effect.
     */
    public CountDownLatch payPasswordLatch = new CountDownLatch(1);
    /**
     * Bit 0x1 is set by message 15 (list refresh finished) and bit 0x10 by message 16 (intelligent
     * switch check finished). Bits are ORed, so the two may arrive in either order.
     */
    public int conditionFlag = 0;
    public boolean hasFpHintShown = false;
    public long lastActionTime = 0L;
    public SwipeVariable swipeVariable = new SwipeVariable();
    public boolean isBackgroundSwipe = false;
    public boolean isInfoQuerying = false;
    public boolean isPaymentDone = false;
    public List<CardListItem> lastPayableList = new ArrayList<>();

    // Outside China, starts an overseas card sync when the list holds no bank card.
    public final boolean checkOverSeaCardSync(List<CardListItem> list) {
        if (!AccountComonUtil.isChina2()) {
            boolean isExistBankCard = false;
            boolean isExistOtherCard = false;
            if (!Util.isEmpty(list)) {
                for (CardListItem item : list) {
                    // The loop stops at the first bank card, so isExistOtherCard is only set by
                    // cards listed before it. It only matters when no bank card exists, and then
                    // every item has been counted.
                    if (item.getCardGroup() == 1) {
                        isExistBankCard = true;
                        break;
                    }
                    isExistOtherCard = true;
                }
            }
            logDebug(" overSeaCardSync isExistBankCard :" + isExistBankCard + "and isExistOtherCard:" + isExistOtherCard);
            if (!isExistBankCard) {
                ThreadPoolFactory.execute(10010, "SwipeActivity", "overSeaCardSync", new WalletRunnable() {
                    @Override
                    public void run() {
                        SwipeActivity activity = SwipeActivity.this;
                        // This runs on a pool thread. It clears isAnimating, syncs with the CPLC,
                        // then queries payable cards and refreshes the bank card list, so the list
                        // reflects the sync.
                        activity.isAnimating = false;
                        SwipeActivity.accessLogDebug(activity, " need sys card ,start sys");
                        new OverSeaCardSysTask(SwipeActivity.this.mContext)
                                .syncCards(ESEInfoManager.getInstance(SwipeActivity.this.mContext).queryCplc());
                        SwipeActivity.accessLogDebug(SwipeActivity.this, " need sys card ,sys end ");
                        SwipeActivity.accessCardInfoManager(SwipeActivity.this)
                                .queryPayableCards(SwipeActivity.accessPayableCardCallback(SwipeActivity.this));
                        SwipeActivity.accessCardInfoManager(SwipeActivity.this).refreshCardList("bankCard");
                    }
                });
                // This returns false only outside China when the list is null or empty. Example:
                // [transit] starts a sync and returns true; [] starts a sync and returns false.
                if (!isExistOtherCard) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Every item whose aid matches is updated, not just the first. A null aid matches items whose
     * aid is null.
     */
    public final void setWhiteCardNeedAuth(String aid, boolean isNeedAuth) {
        for (CardListItem item : SwipeActivity.this.cardItems) {
            if (TextUtils.equals(item.getAid(), aid)) {
                item.setNeedAuthWhiteCard(isNeedAuth);
            }
        }
        logDebug("changeWhiteCardNeedAuth:" + aid + "to isNeedAuth:" + isNeedAuth);
    }

    public final void checkAndShowCardPayment(CardListItem cardListItem, boolean isUpdate) {
        if (SwipeCardUtils.isShowCardPaymentView(swipeVariable, cardListItem)) {
            // With the QR code collapsed and a non-petal card, only the open-code icon is shown.
            // Otherwise the payment view is posted to the main thread unless the list is locked.
            if (UsingQrCodeUtil.isQrCodeCollapsed() && !BankCardCommonUtil.isPetalCard(cardListItem)) {
                SwipeActivity.this.swipeListController.showOpenCodeIconOnDisplay();
            } else if (!SwipeActivity.this.swipeListController.isLocked()) {
                UIUtil.runOnMainThread(() -> startCardPayment(cardListItem, isUpdate));
            }
        } else {
            BaseHianalyticsUtil.reportLog("swipe_tag", 2,
                    "swipe activity start type :" + swipeVariable.getJumpFromSrc() + " is show card payment view false ");
        }
    }

    public final void startCardPayment(CardListItem cardListItem, boolean isUpdate) {
        // The update flag takes effect only after the first bank card has passed.
        SwipeActivity.this.swipeListController.showPaymentView(cardListItem,
                isUpdate && SwipeVariableUtil.isFirstBankCardPassed());
    }

    public boolean parseIdCardSwipeData(String cardId) {
        if (TextUtils.equals(cardId, "3")) {
            if (!TextUtils.isEmpty(SwipeDoneReceiver.getPosNo())) {
                logDebug("parseHciDataForIDcard: has posno");
                String posNo = SwipeDoneReceiver.getPosNo();
                if (this.mContext != null) {
                    logDebug("swipe eID and post swipe event");
                    String deviceId = ExpandReportUtil.getInstance().getDeviceId();
                    // Event value format is time|posNo|failed or success|deviceId, and it is sent
                    // only when mContext is set.
                    WalletHiAnalytics.onEvent(
                            0, "idcard_swipe_event_posno", System.currentTimeMillis() + "|" + posNo + "|"
                                    + (TextUtils.equals(SwipeDoneReceiver.getSignResult(), "0") ? "failed" : "success") + "|" + deviceId);
                }
            } else {
                logDebug("parseHciDataForIDcard: no posno");
            }
            // Only card id "3" is checked, and other ids return true. A failed sign ("0") is reset
            // to "1" so the next swipe does not see it again. The event above was built before the
            // reset, so it still records "failed".
            if (TextUtils.equals(SwipeDoneReceiver.getSignResult(), "0")) {
                SwipeDoneReceiver.setSignResult("1");
                logDebug("swipe idcard but sign is failed");
                return false;
            }
        }
        return true;
    }

    public final boolean isCardPaymentViewVisible(CardListItem item, int type, boolean hasMultipleDoor) {
        // All conditions must hold: a bank card (group 1), type 2, a single door, China, and the
        // waiting fragment added and visible.
        return item != null
                && item.getCardGroup() == 1
                && type == 2
                && !hasMultipleDoor
                && AccountComonUtil.isChina2()
                && SwipeCardUtils.isShowCardPaymentView(swipeVariable, item)
                && waitingFragment != null
                && waitingFragment.isAdded()
                && waitingFragment.isVisible();
    }

    public final boolean checkAndShowFpTip() {
        // When coming from the black-screen fingerprint with the tip layout present, no dialog is
        // shown and false is returned.
        if (swipeVariable.isFromBlackScreenFingerPrint() && swipeTipLayout != null) {
            LogC.info("SwipeActivity", "checkAndShowFpTip, fingerprint swipeTipLayout has shown");
            return false;
        }

        return SwipeDialogUtil.showFpTipDialog(this, 2,
            swipeVariable.isFromBlackScreenFingerPrint() && !fieldDetected, true);
    }

    public final boolean handleAuthMessage(Message message) {
        switch (message.what) {
            case 10002:
                handler.removeMessages(10002);
                if (swipeListController != null && swipeListController.isLocked()) {
                    queryUnionPayPush(false);
                }
                return true;

            case 10003:
                // Pending 10004 messages are dropped first so a queued clear cannot undo the
                // secure flag set here.
                handler.removeMessages(10004);
                HwSecureScreen.setSecureScreen(getWindow(), true);
                return true;

            case 10004:
                HwSecureScreen.setSecureScreen(getWindow(), false);
                return true;

            case DELAY_FINISH_CODE:
                // Duplicate queued messages are dropped. The bundle keys must match the sender's
                // spelling, and a missing isNeedAuth reads as false, so no close callback is
                // registered.
                handler.removeMessages(DELAY_FINISH_CODE);
                BaseBundle data = message.getData();
                if (data != null) {
                    String aid = data.getString("bunlde_aid");
                    boolean isNeedAuth = data.getBoolean("bunlde_isNeedAuth");
                    setWhiteCardNeedAuth(aid, isNeedAuth);
                    if (isNeedAuth) {
                        registerCloseTransactionCallback();
                    }
                } else {
                    logError("handleMessageTwo auth swipe bundle is null");
                }
                return true;

            default:
                return false;
        }
    }

    public final void updateHealthCodeView(int procType) {
        // Only procType 103 shows the health code button; any other value resets it.
        if (procType == 103) {
            EpHealthCodeOperator.showHealthCodeButton(floatButtonImage, healthCodeBubbleOperator);
        } else {
            EpHealthCodeOperator.resetHealthCodeButton(floatButtonImage, healthCodeBubbleOperator);
        }
    }

    public void checkPayPassword() {
        // The server is asked when the local pay-password flag is unset, or in China when the
        // cached status is "-2". Otherwise the password counts as set.
        if (!NFCPreferences.getInstance(getApplicationContext())
                .getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)
                || (AccountComonUtil.isChina2() && "-2".equals(SwipeCardUtils.getPayPwdStatus(this.mContext)))) {
            checkPayPwdFromServer();
        } else {
            logDebug("payPasswordCheck, have set pwd");
            if (payPasswordLatch != null) {
                payPasswordLatch.countDown();
            }
        }
    }

    public final void showLocationPermissionRequest() {
        String accountId = AccountManager.getInstance().getAccountId(this.mContext);
        // Guards run in order: account and region, pay-button launch, smart swipe setting, then a
        // non-empty card list. The permission is requested only if all pass.
        if (TextUtils.isEmpty(accountId) || !AccountComonUtil.isChina2()) {
            logDebug("showLocationPermissionRequest, not China or accountId is empty: " + TextUtils.isEmpty(accountId));
            return;
        }
        if (swipeVariable.isFromPayButton()) {
            logDebug("showLocationPermissionRequest, isFromPayButton");
            return;
        }
        if (!IntelligentSwitchCardUtil.isSmartSwipeEnabled(BaseCommonContext.getContext())) {
            LogC.info("SwipeActivity", "for SmartSwipeCard is disabled, LocationPermission is not required.");
            return;
        }
        if (this.cardItems.size() == 0) {
            LogC.info("SwipeActivity", "for empty card list, LocationPermission is not required.");
            return;
        }
        WalletHmsLocationManager.getInstance().requestLocationPermission(
            this,
            true,
            true,
            hasRequiredPermissions -> setRejectedWhenRetain(hasRequiredPermissions));
    }

    @Override
    public void startLimitSwipeCheck() {
        // The start time is recorded before the check so the logged duration covers it.
        ProcessDurationLogger.setStartTime(System.currentTimeMillis());
        LimitSwipeCardManager.getInstance(this.mContext)
                .checkLimitSwipe(this, swipeListController, isCardSwiped, aidList, lastPayableList);
    }

    public void checkAndStartNewSwipe(int currentCardType) {
        // The card type is stored in rootLayout before any early return below.
        rootLayout = currentCardType;
        String info = "checkAndStartNewSwipe,should check finger print or password before activate the card. card type="
                + currentCardType;
        logDebug(info);
        BaseHianalyticsUtil.reportInfo(info);
        CardListItem cardListItem = null;
        // Integer.MIN_VALUE stays when there is no current card, so none of the group checks below
        // match.
        int currentCardGroup = Integer.MIN_VALUE;
        if (this.swipeListController != null) {
            cardListItem = getCurrentCard();
            if (cardListItem != null) {
                logDebug("checkAndStartNewSwipe : getCurrentCard not null.");
                currentCardGroup = cardListItem.getCardGroup();
            }
        }
        if (currentCardType == 1 && this.swipeListController != null && cardListItem != null) {
            if (TextUtils.equals(cardListItem.getCardCategory(), "1")) {
                FinancialRouter.getInstance(this.mContext).setCurrentCardInfo(this.mContext, 1, cardListItem.getReferenceId());
            } else {
                FinancialRouter.getInstance(this.mContext).setCurrentCardInfo(this.mContext, 0, cardListItem.getReferenceId());
            }
        }
        // The checks below run in order: petal card, then group 41, then groups that need no
        // verify, then the group 43 screen-on. Each of the first three skips verification and
        // returns.
        if (BankCardCommonUtil.isPetalCard(cardListItem)) {
            LogC.info("SwipeActivity", "petal card no need show verify dialog");
            toNextStep2(false);
            return;
        }
        // Group 41 skips verify only when opened from the black-screen fingerprint or when the
        // keyguard is not locked. verifyType -1 marks the swipe as unverified.
        if (currentCardGroup == 41
                && (swipeVariable.isFromBlackScreenFingerPrint() || !KeyguardUtil.isKeyguardLocked(this.mContext))) {
            logDebug("checkAndStartNewSwipe : walletKit no NFC card or medicare card open qr.");
            swipeVariable.setVerifyType(-1);
            toNextStep2(false);
            return;
        }
        if (MemberDisplayManager.isNoVerifyCardGroup(currentCardGroup)) {
            LogC.info("SwipeActivity", "member or medicare card no need show verify dialog");
            toNextStep2(false);
            return;
        }
        if (this.swipeListController != null) {
            if (currentCardGroup == 43) {
                MedicareScreenOnManager.getInstance(this).keepScreenOn("SwipeActivity");
            }
        }
        // While wallet info is being queried, the swipe is only flagged to continue, and a loading
        // dialog is shown if none is up.
        if (this.isInfoQuerying) {
            logDebug("checkAndStartNewSwipe : walletIfoGetting true");
            if (this.progressDialog == null || !this.progressDialog.isShowing()) {
                callByOnUiThread(getString(com.huawei.base.R.string.nfc_loading));
            }
            this.isNeedToContinueSwipe = true;
        } else {
            this.isNeedToContinueSwipe = false;
            // Free verify applies once the first bank card has passed, and only to groups 1 and 43
            // and member groups. It is marked used and reported with result 0.
            if ((currentCardGroup == 1 || currentCardGroup == 43
                    || MemberDisplayManager.isMemberCardGroup(currentCardGroup)) && SwipeVariableUtil.isFirstBankCardPassed()) {
                SwipeCardUtils.markFreeVerifyUsed(this.mContext);
                swipeVariable.setVerifyType(-1);
                SwipeEventReportUtil.getInstance(this.mContext).setVerifyResult(0);
                toNextStep2(true);
            } else {
                final CardListItem card = cardListItem;
                // runOnUiThread runs at once on the main thread but is posted from other threads,
                // so prepareCardVerify may then run after the dialog call below.
                runOnUiThread(() -> prepareCardVerify(card));
                showPayPassConfirmDialog(currentCardType);
            }
        }
    }

    public final boolean handleRefreshMessage(Message message) {
        switch (message.what) {
            case 10:
                loadCardsThenSwipe(2);
                return true;

            case 11:
                processSwipeList();
                return true;

            case 29:
                finishWithReason("handler activity finish exit");
                return true;

            case 15:
                logDebug("SwipeActivity Handler, receive REFRESH_VIEW_LIST_FINISH, isFromFieldOn="
                    + swipeVariable.isFromFieldOn());
                // checkToIntelligentSwitchCard runs after each of messages 15 and 16 and reads the
                // combined conditionFlag bits.
                conditionFlag |= 1;
                // The intelligent switch check starts only when the swipe did not come from a
                // field-on event and smart swipe is enabled.
                if (!swipeVariable.isFromFieldOn() && IntelligentSwitchCardUtil.isSmartSwipeEnabled(BaseCommonContext.getContext())) {
                    SwipeTransactionManager.getInstance(mContext).checkIntelligentSwitchCard();
                }
                checkToIntelligentSwitchCard();
                return true;

            case 16:
                logDebug("SwipeActivity Handler, receive CHECH_INTELLIGENT_SWITCH_CARD_FINISH");
                conditionFlag |= 0x10;
                checkToIntelligentSwitchCard();
                return true;

            case 17:
                // Message 17 must carry a String in obj.
                switchCardAfterDelay((String) message.obj);
                return true;

            case 18:
                showOpenCardGuide("no matched card");
                return true;

            default:
                return false;
        }
    }

    @HAInstrumented
    public final void onHealthCodeClick(View view) {
        swipeVariable.setNeedFinishBackGroundSwipeActivity(false);
        swipeVariable.setShowingHealthCode(true);
        isResumed = true;
        if (this.isFloatButtonEnabled) {
            // The pending finish is replaced by one 65000 ms (65 s) out so the health code stays
            // open.
            this.handler.removeMessages(29);
            delayFinishActivity(65000);
        }
        EpHealthCodeOperator.openHealthCode(view, this.mContext, this,
            true, this.isFloatButtonEnabled);
        EpHealthCodeCacheManager.getInstance()
            .queryHealthCode(procType -> updateHealthCodeView(procType), 1002);
        ViewClickInstrumentation.clickOnView(view);
    }

    public void checkPayPwdFromServer() {
        String cacheUuid = AccountManager.getInstance().getCachedUserId();
        String preUuid = AccountManager.getInstance().getUserId(this);
        // The cached user id is preferred over the stored one. Setting isInfoQuerying makes
        // checkAndStartNewSwipe defer until the query ends.
        if (cacheUuid != null || preUuid != null) {
            logDebug("payPwdCheckFromServer" + " start queryWalletInfo");
            this.isInfoQuerying = true;
            this.isNeedToContinueSwipe = false;
            queryWalletInfo(cacheUuid == null ? preUuid : cacheUuid, 17408);
        } else {
            logDebug("payPwdCheckFromServer");
            if (payPasswordLatch != null) {
                payPasswordLatch.countDown();
            }
        }
    }

    public final void postUiRefresh() {
        UIUtil.runOnMainThread(() -> showNoPayEnabled());
    }

    @Override
    public void updateBriefViewOrArrow(boolean isUpdate, String cardId) {
        if (this.swipeListController != null) {
            logDebug("updateBriefViewOrArrow initOrResetBriefView, showArrow " + isUpdate);
            if (isUpdate) {
                // The card update is posted before the brief view is reset.
                swipeListController.postCardUpdate(cardId);
            }
            this.swipeListController.initOrResetBriefView(cardId);
        } else {
            logDebug("updateBriefViewOrArrow swipeListController is null");
        }
    }

    public final void checkCanFinishOnStop() {
        boolean isAppLocked = QuickPayUtil.getInstance().isAppLocked(this.mContext);
        // Finishing on stop needs both an unlocked app and a back-key exit.
        if (!isAppLocked && this.backKeyExited) {
            logDebug("checkCanFinishOnStop  exit");
            finishWithReason("stop activity to finish");
        } else {
            logDebug("isApplock: " + isAppLocked
                + ", isUserClickHomeOrRecentAps: " + this.backKeyExited);
        }
    }

    public final boolean handleButlerMessage(Message message) {
        switch (message.what) {
            case 30:
                this.autoSelectFlag = true;
                showButlerTips(message);
                break;

            case 31:
                PopupWindow popupWindow = this.popupWindow;
                if (popupWindow != null && popupWindow.isShowing()) {
                    this.popupWindow.dismiss();
                }
                break;

            case 32:
                if (!ElderModeUtil.d()) {
                    this.mIvButler.setVisibility(View.VISIBLE);
                } else {
                    logDebug("handler isElderMode mIvButler gone");
                    // INVISIBLE keeps the butler icon's layout space in elder mode. mIvButler must
                    // be non-null here.
                    this.mIvButler.setVisibility(View.INVISIBLE);
                }
                break;

            case 33:
                // The index is stored but false is returned, so the message still reaches other
                // handlers.
                this.cardIndex = message.arg1;
                return false;

            case 34:
                if (this.transportationSwipeManager != null) {
                    this.transportationSwipeManager.onQueryTransUnfinishedOrderResult(message);
                }
                break;

            case 35:
                if (this.transportationSwipeManager != null) {
                    this.transportationSwipeManager.onPayTransUnfinishedOrderResult();
                }
                break;

            default:
                return false;
        }
        return true;
    }

    public final void loadSupportedCardIds() {
        this.cardIdList = SwipCardUtils.getCardIdList(this.mContext);
    }

    public final void playSwipeDoneSound(int soundType) {
        // A done sound plays only for types 1, 2 and 6.
        if (soundType == 1 || soundType == 2 || soundType == 6) {
            SwipeDoneSoundManager.getInstance().playDoneSound();
        }
    }

    public void showPayPassConfirmDialog(int checkMode) {
        // Check mode 36 shows no dialog at all.
        if (checkMode == 36) {
            logDebug("showPayPassConfirmDialog type is promo");
            return;
        }
        if (checkMode == 1 && this.swipeListController != null) {
            // In check mode 1 the current card is dereferenced, so it must be non-null. Each
            // branch below fetches DFBusiness info and returns; its callback continues the flow,
            // and checkAuthForCardGroup is not reached here.
            final CardListItem card = getCurrentCard();
            if ("curvecard".equals(card.getAid())) {
                this.swipeListController.fetchCardInfo(
                    "DFBusiness",
                    info -> refreshCurveCardStatus(info)
                );
                return;
            }
            if (BankCardTypeUtil.isBancomatCard(card.issuerId)) {
                swipeListController.fetchCardInfo(
                        "DFBusiness",
                        info -> handleBancomatResult(checkMode, card, info));
                return;
            }
            if (CommonUtil.isDfBusinessSupported()) {
                swipeListController.fetchCardInfo(
                        "DFBusiness",
                        info -> handleDfBusinessResult(checkMode, info));
                return;
            }
        }
        checkAuthForCardGroup(checkMode);
    }

    public final void handleFpPowerOnHint() {
        if (swipeVariable.isFromBlackScreenFingerPrint()) {
            String activityName = SwipeCardBaseUtil.getTopActivityName(this.mContext);
            // A detected field, or a wallet payment or scan result on top, shows the black-screen
            // fingerprint UI instead of the tip.
            if (fieldDetected || ("com.huawei.wallet".equals(SwipeCardBaseUtil.getTopPackageName(this.mContext))
                    && ("com.huawei.wallet.nfc.bankcard.paymentcode.ui.QrcodePayResultActivity"
                            .equals(activityName)
                            || "com.huawei.wallet.pass.membership.swipe.MarketScanResultActivity"
                                    .equals(activityName)))) {
                showBlackScreenFingerPrint();
                SwipeDialogUtil.setFpPowerOnFlag(false);
            } else {
                if (!this.hasFpHintShown && !swipeVariable.isJumpToAddCard()) {
                    int showTipTimes = SwipeDialogUtil.getFpTipShowTimes(this.mContext);
                    // The tip is shown at most three times. Stored counts 0, 1 and 2 pass 1, 2 and
                    // 3 to the dialog.
                    if (!SwipeDialogUtil.isFpTipDisabled() && showTipTimes < 3) {
                        SwipeDialogUtil.showFpPowerOnTip(this, showTipTimes + 1);
                    } else {
                        logDebug("already mention the user to close fp poweron");
                    }
                    logDebug("onDestroy. unlock_not_for_pay=" + showTipTimes);
                }
                // The power-on flag is cleared on both branches once this runs.
                SwipeDialogUtil.setFpPowerOnFlag(false);
            }
        }
    }

    public final void reportSwipeFail(String errInfo, CardListItem cardListItem, ReportForSwipeResultBean baseHiAnalyticInfo) {
        // Nothing is reported for a null card. Otherwise baseHiAnalyticInfo must be non-null.
        if (cardListItem != null) {
            baseHiAnalyticInfo.setErrorInfo("swipe_fail:" + errInfo);
            HiServerUtil.reportSwipeResult(SwipeActivity.this.mContext, baseHiAnalyticInfo);
        }
    }

    public final void showSwipeGuideView(boolean show) {
        // Child accounts never see the guide, and isPaymentDone follows the shown state.
        if (AccountComonUtil.isChildAccount()) {
            show = false;
        }
        isPaymentDone = show;
        if (show) {
            updateSwipeStateOnUi(true);
            SwipeDialogUtil.showScanGuide(this.mContext, this.adStub, this.ivScan);
        } else {
            updateSwipeStateOnUi(false);
        }
    }
}
