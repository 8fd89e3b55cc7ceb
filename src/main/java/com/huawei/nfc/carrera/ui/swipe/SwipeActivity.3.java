package com.huawei.nfc.carrera.ui.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.PopupWindow;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadCallback;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeLifeCycleListener;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.fragment.WaitingTransactionFragment;
import com.huawei.nfc.carrera.ui.swipe.listener.SwipeResultListener;
import com.huawei.nfc.carrera.ui.swipe.manager.IntelligentDialogManager;
import com.huawei.nfc.carrera.ui.swipe.manager.IntelligentLocationFenceIntentListManager;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyPasswordActivity;
import com.huawei.nfc.carrera.ui.verifypassword.listener.VerifyFingerPrintResultListener;
import com.huawei.nfc.carrera.util.HarmonyMultiWindowUtil;
import com.huawei.nfc.carrera.util.PromoCardUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.VibratorUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.carrera.util.logger.ProcessDurationLogger;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.base.utils.HwVibratorUtil;
import com.huawei.wallet.common.intentdata.CommonCardIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.dcep.base.model.DcepHardWalletInfo;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.ui.setting.IntelligentSwitchCardTapUtil;
import com.huawei.wallet.util.CallBack;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.view.LanguageChangeReceiver;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class SwipeActivity extends VerifyPasswordActivity implements SwipeResultListener, WaitingTransactionFragment.WaveViewControlInterface, AidUploadCallback, SwipeCardCloseContr, SwipePaymentCodeOpenNowContr, SwipeEmvToQRCodeContr, OnOpenCodeClickListener, LanguageChangeReceiver.LanguageChangeListener, SwipeAnimationListener, SwipeLifeCycleListener {
    /**
     * Shared by all instances. While false, initVerifyFingerprint checks the pay password and
     * waits on payPasswordLatch first.
     */
    public static volatile boolean swipeEnabled;
    public static final int MODE_FIRST = 1;
    public static final int DELAY_FINISH_CODE = 14;

    public HwProgressDialogInterface progressDialog;

    public String intentAction;

    public PopupWindow popupWindow;

    public boolean isIntelligentToDefault;

    public String aid;

    public ArrayList<String> aidList;

    public SwipeListController swipeListController;

    public WaitingTransactionFragment waitingFragment;

    public IntelligentDialogManager intelligentDialogManager;

    public final List<CardListItem> cardItems = new ArrayList<>();

    /**
     * Single-use latch. Once it is counted down, every later await returns at once, so a second
     * wait needs a new latch.
     */
    public CountDownLatch payPasswordLatch = new CountDownLatch(1);

    public boolean balanceRouted = false;

    public int animationDuration = 3500;
    public boolean fromNfcSwipe = false;
    public CommonCardIntentData cardIntentData = new CommonCardIntentData();
    public boolean isFirstInit = true;
    public volatile boolean isDestroyed = false;
    public boolean isFinishing = false;

    public long lastActionTime = 0L;
    public boolean isCardSwipeEnabled = true;
    public SwipeVariable swipeVariable = new SwipeVariable();
    public String cardId = "";
    public volatile boolean hasReceivedAidUpload = false;

    public boolean isBackgroundSwipe = false;
    public boolean fromMembership = false;

    public volatile SwipeReportFlag swipeReportFlag = new SwipeReportFlag(false);
    public boolean isFingerVerifyShown = false;
    public String cardDetailPassGroup = "";

    @SuppressLint("HandlerLeak")
    public Handler uiHandler;

    /**
     * Returns "" when the list controller is not ready. Group-2 cards ask the transportation card
     * manager, other cards use the card description, and an empty result falls back to the list
     * item's own fpanFour.
     */
    public final String getFpanFourForDisplay(Context context) {
        if (this.swipeListController == null) {
            return "";
        }
        String fpanFourForDisplay = "";
        CardListItem currentCard = getCurrentCard();

        if (TextUtils.isEmpty(currentCard.getAid())) {
            fpanFourForDisplay = currentCard.getFpanFour();
        } else {
            BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(currentCard.getAid());
            if (cardInfo == null) {
                fpanFourForDisplay = currentCard.getFpanFour();
            } else {
                if (cardInfo.getCardGroup() == 2) {
                    fpanFourForDisplay = Router.getTransportationCardManager(context).getFpanFour(context, currentCard.getAid(), 2);
                } else {
                    fpanFourForDisplay = cardInfo.getCardDesc();
                }
                if (TextUtils.isEmpty(fpanFourForDisplay)) {
                    fpanFourForDisplay = currentCard.getFpanFour();
                }
            }
        }
        return fpanFourForDisplay;
    }

    public final void refreshCardButton(CardListItem cardItem) {
        updateHealthCodeButton(cardItem, true);
    }

    /**
     * The waiting flag is cleared before checkShowCardList, so that check already sees the waiting
     * step as finished.
     */
    public final void finishWaitingStep(boolean isSuccess) {
        toNextStep4(isSuccess);
        this.swipeVariable.setWaitingForNextStep(false);
        checkShowCardList();
    }

    /**
     * Skipped while the activity is finishing or destroyed, or before the list controller exists.
     * The stub is only attached when both the card display and the waiting fragment exist.
     */
    public final void attachWaitingToProgress() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (this.swipeListController == null) {
            return;
        }
        CardDisplayManager cardDisplay = this.swipeListController.getCardDisplayManager();
        if (cardDisplay != null && this.waitingFragment != null) {
            cardDisplay.setProgressBarStub(this.waitingFragment.getProgressBarStub());
        }
    }

    /**
     * Picks the card to show for the last swiped card. An exact AID match returns at once. A
     * group-1 card whose reference id equals cardAid also returns at once, when non-pay cards are
     * enabled. Digital-key cards match only on the "aid|productId" form. If nothing matches, the
     * result is the last enabled card of targetCardGroup, or defaultCard when there is none.
     */
    public final CardListItem findRecentUsedCard(int targetCardGroup, String lastSwipeCard, String cardAid, CardListItem defaultCard) {
        CardListItem cardListItem = defaultCard;
        for (int i = 0; i < this.cardItems.size(); i++) {
            CardListItem cardItem = this.cardItems.get(i);
            if (!CCCDigitalKeyUtil.isDigitalKeyPass(cardItem.getWhitePassTypeID())
                    && !TextUtils.equals(cardItem.getWhitePassTypeID(), "hwpass.stdcarkey.std")) {
                if (TextUtils.equals(cardItem.getAid(), cardAid)) {
                    logDebug("recent used card product id " + PassUtil.anonymize(cardItem.getProductId()));
                    return cardItem;
                }
                if (cardItem.getCardGroup() == targetCardGroup && targetCardGroup == 1 && CommonUtil.isNonPayCardEnabled() && TextUtils.equals(cardItem.getReferenceId(), cardAid)) {
                    logDebug("nonpay recent used card product id " + PassUtil.anonymize(cardItem.getProductId()));
                    return cardItem;
                }
            } else if (!StringUtil.isEmpty(cardAid, true) && cardAid.contains("|")) {
                // Key cards are recorded as "aid|productId"
                String lastSwipeCardAid = cardAid.substring(0, cardAid.indexOf("|"));
                String lastSwipePassId = cardAid.substring(cardAid.indexOf("|") + 1);
                if (TextUtils.equals(cardItem.getAid(), lastSwipeCardAid) && !TextUtils.isEmpty(lastSwipePassId) && lastSwipePassId.equals(cardItem.getProductId())) {
                    logDebug("recent used card product id " + PassUtil.anonymize(cardItem.getProductId()));
                    // Keeps the matched key's product id so the detail view opens on this pass
                    // group.
                    this.cardDetailPassGroup = cardItem.getProductId();
                    return cardItem;
                }
            }
            // This runs for every card that did not return early, key cards included. Later
            // matches overwrite earlier ones, so list order decides which group card wins.
            if (isCardGroupMatch(cardItem, targetCardGroup) && !BankCardCommonUtil.isCardDisabled(cardItem)) {
                logDebug("switchToDefaultCardOfGroup no defaultCard card: " + cardItem.getAid());
                cardListItem = cardItem;
            }
        }
        return cardListItem;
    }

    public final void onStringEventReceived(Object event) {
        processStringEvent((String) event);
    }

    /**
     * With loadCards set, shows loading and clears the need_load_pass_data flag before loading.
     * queryCardInfo runs only after the directory load calls back, with the same loadCards value.
     */
    public void loadPassData(boolean loadCards, CallBack dataPrepareCallback) {
        if (loadCards == true) {
            callByOnUiThread(getString(R.string.nfc_loading));
            UserCenterPreferences.getInstance(this.mContext).putBoolean("need_load_pass_data", false);
            SwipeCardProcessUtil.classTypeScanPayMiddle("passDataQueryManager loadPassData");
        }
        PassDataQueryManager passDataQueryManager = new PassDataQueryManager(this.mContext);
        passDataQueryManager.loadPassDataByDir(() -> queryCardInfo(dataPrepareCallback, loadCards));
    }

    public void setSwipeStartTime(long swipeStartTime) {
        if (swipeReportFlag != null) {
            swipeReportFlag.setStartTime(swipeStartTime);
        }
    }

    @Override
    public void onVerifyViewHidden() {
        // Only resumes the list when no toast is held, so a showing toast is not covered.
        if (this.toast == null && this.swipeListController != null) {
            this.swipeListController.resumeCardList();
        }
    }

    public final void initSwipeState() {
        // One timestamp is handed to both the location-fence manager and the transaction manager,
        // so they agree on when this swipe started.
        this.lastActionTime = System.currentTimeMillis();
        this.intelligentDialogManager = new IntelligentDialogManager(this).setHandler(this.uiHandler);
        SwipeVariableUtil.setSwipeData(this.swipeVariable.getJumpFromSrc());
        SwipeVariableUtil.setFirstBankCardPassed(SwipeCardUtils.needSysLockVerifyTip(this.mContext, this.fromNfcSwipe, SwipeCardUtils.getSecurityLockType(this.mContext)));
        SwipeVariableUtil.setHasLastSwipeTime(true);
        TalkBackUtils.setQrCodeViewFlag("showOpenQrCodeView", false);
        TalkBackUtils.setQrCodeViewFlag("showCloseQrCodeView", false);
        IntelligentLocationFenceIntentListManager.getInstance().setLastStartSwipeTimeStamp(this.lastActionTime);
        SwipeTransactionManager.getInstance(getApplicationContext()).setLastStartSwipeTime(this.lastActionTime);
        SwipeEventReportUtil.getInstance(this.mContext).setShowAutoSelectCardFailed(false);
        BankCardCommonUtil.setFromPowerClick(this.swipeVariable.isFromDoubleClickPowerBtn());
        UsingQrCodeUtil.setCollapseQrCode(false, false);
        // This field, not the isFinishing() method, holds whether the NFC support state equals 2.
        // needJumpAddCardActivity reads it.
        this.isFinishing = NFCFragmentUtil.getNfcSupportState(getApplicationContext()) == 2;

        this.isIntelligentToDefault = IntelligentSwitchCardTapUtil.checkIntelligentToDefault(this.mContext, this.swipeVariable.isFromFieldOn());

        String initMsg = "isFromFieldOn : " + this.swipeVariable.isFromFieldOn() + ", isScanPayMode : " + this.isDestroyed + ", isFromDoubleClickPowerBtn : " + this.swipeVariable.isFromDoubleClickPowerBtn() + ", isFromBlackScreenFingerPrint : " + this.swipeVariable.isFromBlackScreenFingerPrint() + ", isFromShortcut : " + this.swipeVariable.isFromShortcut() + ", isFromPayChange : " + this.swipeVariable.isFromPayChange() + ", isFromCardDetail : " + this.swipeVariable.isFromCardDetail() + ", isFromAppShortCut : " + this.swipeVariable.isFromAppShortCut() + ", isSupportSecretFree : " + this.fromNfcSwipe + ", isSupportNFC : " + this.isFinishing + ", isNeedReswipe : " + this.isFirstInit + ", isIntelligentToDefault : " + this.isIntelligentToDefault;
        BaseHianalyticsUtil.reportDescription("swipe_tag", 2, initMsg);

        logDebug(initMsg + ", cardGroup: " + this.swipeVariable.getCardGroup() + ", passGroup: " + this.swipeVariable.getPassGroup());
        WalletPublicEntranceCommonUtil.handEntry(SwipeActivity.class.getName(), "", "", this.intentAction + "+" + this.swipeVariable.getJumpFromSrc());
        autoSelectCard();

        // NFC status is saved only for these entry points. preRestore runs on every entry.
        if (this.swipeVariable.isFromPayChange() || this.swipeVariable.isFromCardDetail() || this.swipeVariable.isFromFieldOn() || this.swipeVariable.isFromHiVoice()) {
            logDebug("save nfc status");
            NFCStatusManager.getInstance().saveNfcStatus(getApplicationContext());
        }
        NFCStatusManager.getInstance().preRestore();
    }

    /**
     * Returns null unless entered from card detail, or from membership with a discount shopping
     * card. The campus non-pay reference id maps to group 6.
     */
    public final NonPaySortCardUtils.SortInfo getSortInfoForSwipe() {
        String cardType = SecureCommonUtil.getStringExtra(new SafeIntent(getIntent()), "intent_to_swipe_flag_cardtype");
        if (swipeVariable.isFromCardDetail()) {
            if ("card_supermktMember".equals(cardType)) {
                return new NonPaySortCardUtils.SortInfo(8, "");
            } else {
                String targetCardAid = SecureCommonUtil.getStringExtra(new SafeIntent(getIntent()), "target_transaction_card_aid");
                if (TextUtils.equals(targetCardAid, "campus_card_nonpay_referenceid")) {
                    return new NonPaySortCardUtils.SortInfo(6, targetCardAid);
                }
                return new NonPaySortCardUtils.SortInfo(swipeVariable.getCardGroup(), targetCardAid);
            }
        } else if (fromMembership && "card_discountShoppingCard".equals(cardType)) {
            return new NonPaySortCardUtils.SortInfo(42, MemberDisplayManager.getInstance().getPassId4());
        }
        return null;
    }

    public final void setTitleText(String title) {
        getTitleView().setText(title);
    }

    public final void logSwipeInfo(String msg) {
        LogC.printInfo("SwipeActivity", this.cardId + msg, false);
    }

    public final void setFullScreenWindowStyle() {
        // Integer.MIN_VALUE is 0x80000000, the flag that lets the window draw the system bar
        // backgrounds. The status bar is made transparent (0) and the navigation bar opaque black
        // (0xFF000000).
        getWindow().addFlags(Integer.MIN_VALUE);
        getWindow().setStatusBarColor(0);
        getWindow().setNavigationBarColor(-16777216);
        // 1280 is 256 | 1024, layout-stable plus layout-fullscreen, so content lays out behind the
        // status bar.
        getWindow().getDecorView().setSystemUiVisibility(1280);
    }

    @Override
    public void onDataReceived(byte[] data) {
        if (this.swipeListController == null) {
            logDebug("selectADFSuccess: selectAidSuccess == null");
            return;
        }
        // Upper-cases with Locale.US so the hex AID compares the same under any device locale.
        String cardAid = TlvUtil.bytesToHex(data).toUpperCase(Locale.US);
        boolean isSwipePayCardSelect = false;
        // Repeat uploads are ignored only when a target aid or aidList was given. Otherwise every
        // upload switches the card again.
        boolean isHasSwipePay = !TextUtils.isEmpty(this.aid) || (this.aidList != null && !this.aidList.isEmpty());
        if (isHasSwipePay) {
            isSwipePayCardSelect = true;
        }
        if (this.hasReceivedAidUpload && isSwipePayCardSelect) {
            logDebug("selectAidSuccess, reduplicated receive, ignore it. card aid: " + cardAid);
            return;
        }
        this.hasReceivedAidUpload = true;
        this.swipeListController.switchCard(cardAid, false);
    }

    @Override
    public void initVerifyFpView(int canenls) {
        SwipeDialogUtil.hideSwipeDialog();
        this.isFingerVerifyShown = false;
        super.initVerifyFpView(canenls);
    }

    public final void initSwipeViews() {
        initLastThreeCard();
        initMultiCondition();
        startSwipeProcessAsync();
    }

    public final void logSubscribeRecord() {
        logDebug(" getSubscribeRecord hasSubscribed: " + Router.getTransportationCardManager(getApplicationContext()).getSubscribeRecord(this.mContext, 0));
    }

    /**
     * Each dialog is dismissed only if it is showing.
     */
    public final void dismissPopupsAndDialogs() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        SwipeDialogUtil.dismissDialogs();
    }

    public final void restoreWindowingMode() {
        // The windowing mode is changed only while in multi-window mode.
        if (UIUtil.isInMultiWindowMode(this)) {
            UIUtil.setWindowingMode(this, 1);
        }
    }

    @Override
    public boolean canStartVerify() {
        // Verification may start only while the card list is collapsed and no card switch is in
        // progress.
        if (this.swipeListController.isCardListExpanded()) {
            return false;
        }

        return !this.swipeListController.isCardSwitching();
    }

    /**
     * Runs startSwipeProcess on a pool thread, not the UI thread.
     */
    public final void startSwipeProcessAsync() {
        ThreadPoolFactory.executeByType(10010, "SwipeActivity", "asyncOnCreateThreadPool", new WalletRunnable() {
            @Override
            public void run() {
                startSwipeProcess();
            }
        });
    }

    /**
     * Resolves the card actually used from the TLV's AID. An empty AID gives the current card. For
     * this fixed AID the current card is used when one exists. Otherwise a card is chosen only if
     * exactly one card has the AID; zero or several matches also fall back to the current card.
     */
    public final CardListItem findCardByTlv(byte[] tlvData) {
        String aid = TlvUtil.parseAid(tlvData);
        if (StringUtil.isEmpty(aid, true)) {
            return getCurrentCard();
        }

        if (TextUtils.equals("A00000086849434345444B7631", aid)) {
            CardListItem defaultCard = getCurrentCard();
            if (defaultCard != null) {
                return defaultCard;
            }
        }
        List<CardListItem> sameAidCards = new ArrayList<>();
        for (int i = 0; i < this.cardItems.size(); i++) {
            CardListItem cardItem = this.cardItems.get(i);
            if (cardItem != null && TextUtils.equals(cardItem.getAid(), aid)) {
                sameAidCards.add(cardItem);
            }
        }
        if (sameAidCards.size() == 1) {
            CardListItem realCard = sameAidCards.get(0);
            logDebug("actual swipe card is " + realCard.getAid());
            return realCard;
        }
        return getCurrentCard();
    }

    /**
     * Group-40 cards refresh with the last flag false, all others with true. The list position is
     * reset even when it was not expanded.
     */
    public final void resetSwipeList() {
        if (this.swipeListController.isCardListExpanded()) {
            this.swipeListController.collapseCardList();
            if (getCurrentCard().getCardGroup() == 40) {
                this.swipeListController.updateCardViews(false, false, false);
            } else {
                this.swipeListController.updateCardViews(false, false, true);
            }
        }
        this.swipeListController.resetCardListPosition();
    }

    /**
     * Returns true only when the add-card screen was launched. The checks run in order:
     * recommend-card case, QR-only case (refreshes the UI), then a disabled account.
     */
    public boolean needJumpAddCardActivity() {
        logDebug("needJumpAddCardActivity");
        boolean isSupportSwipeRecommendCard = PromoCardUtil.getConfigSwitch(this, "support_swipe_recommed_card");
        if (swipeVariable.getCardGroup() == 0 && isSupportSwipeRecommendCard && AccountComonUtil.isShowRecommendCard(this)) {
            logSwipeInfo("needJumpAddCardActivity not jump ");
            return false;
        }
        if (!this.isFinishing && CommonUtil.isQrCodeOnlySupported()) {
            postUiRefresh();
            return false;
        }
        if (!this.isCardSwipeEnabled) {
            logSwipeInfo("needJumpAddCardActivity, account abnormal");
            return false;
        }
        SwipeCardUtils.gotoAddCardActivity(this, this.swipeVariable, this.swipeVariable.getPassGroup(), this.cardIntentData, value -> {
            onStringEvent(value);
        });

        return true;
    }

    public final void applyThemeAndWindowBackground() {
        int emuiResId = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        // getIdentifier gives 0 when the style is absent, so the theme is only applied when found.
        if (emuiResId != 0) {
            logDebug("this is Adroid UI above EMUI3");
            setTheme(emuiResId);
        }
        getWindow().setBackgroundDrawableResource(com.huawei.base.R.color.quick_pay_bg_color);
    }

    /**
     * fail_code carries the raw reason and fail_reason the prefixed message. cardlist is added
     * only when a card is known.
     */
    public final void reportSwipeFailure(String failedReason, CardListItem currentCard) {
        String failMessage = "SwipeActivity swipeResult failed: " + failedReason;
        Map<String, String> metadata = new HashMap<>();
        metadata.put("fail_reason", failMessage);
        metadata.put("fail_code", failedReason);
        if (currentCard != null) {
            metadata.put("cardlist", currentCard.getKeyInfoStr());
        }
        BaseHianalyticsUtil.reportDescription("swipe_tag", 2, failMessage);
        LogC.logWithMetadata("SwipeActivity", 907125742, metadata, this.cardId + failMessage, false, false);
    }

    /**
     * A showing health code keeps the screen up for 65000 instead of animationDuration (3500 by
     * default).
     */
    public final int getAnimationDurationOrHealth() {
        int i = this.animationDuration;
        if (this.swipeVariable.isShowingHealthCode()) {
            return 65000;
        }
        return i;
    }

    public final void verifyByPasswordDialog(VerifyFingerPrintResultListener listener) {
        HarmonyMultiWindowUtil.processPasswdAuthDialog(this, this.mInitParams, listener);
    }

    /**
     * When swipeEnabled is false, the calling thread blocks until payPasswordLatch is released. An
     * interrupt is only logged, and the method goes on as if released.
     */
    public void initVerifyFingerprint(final int mode) {
        if (!swipeEnabled) {
            checkPayPassword();
            try {
                payPasswordLatch.await();
            } catch (InterruptedException e) {
                logDebug("CountDownLatch error");
            }
        }
        String userId = AccountManager.getInstance().getUserId2();
        String preferenceUserId = AccountManager.getInstance().getUserIdFromPreferences(this);
        // Falls back to the stored user id when the live one is null. Either the pay-password
        // check or the NFC preference flag counts as having a password.
        boolean isHasPass = SecureUtil.hasPayPassSetted(userId == null ? preferenceUserId : userId)
                || NFCPreferences.getInstance(getApplicationContext()).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false);
        logDebug("isHasPass" + isHasPass);
        if (isHasPass) {
            // Keeps an earlier start time if one is already recorded, so the measured duration
            // covers the whole flow.
            if (!ProcessDurationLogger.hasStartTime()) {
                ProcessDurationLogger.setStartTime(System.currentTimeMillis());
            }
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    // Only the first entry marks the payment as in progress and records the swipe
                    // start. A repeated entry only logs, but both paths go on to show the
                    // fingerprint view.
                    if (!QuickPayUtil.getInstance().isPaymentInProgress()) {
                        QuickPayUtil.getInstance().setPaymentInProgress(true);
                        SwipeActivity.this.setSwipeStartTime(SwipeCardProcessUtil.classTypeThirdInvoke("initVerifyFpView", false, true));
                    } else {
                        SwipeActivity.logHomeLongPress(SwipeActivity.this, "initVerifyFpView");
                    }
                    SwipeActivity.this.initVerifyFpView(mode);
                }

                @Override
                public void cancel() {
                    SwipeActivity.logHomeLongPress(SwipeActivity.this, "SettingPayNoPassActivity doBtnClick mServer.updateAllFinger cancel");
                    SwipeActivity.exitOnHome(SwipeActivity.this, "update all finger cancel exit");
                }
            });
            return;
        }
        WalletProcessAnalysisUtil.removeLogger("Wallet_030");
        // Without a pay password, an online user is asked to set one. An offline user gets a
        // toast, and only while the activity is alive.
        if (NetworkUtil.isNetworkConnected(this.mContext)) {
            showDialogTip(101122, getResources().getString(com.huawei.base.R.string.pay_pass_set_title), getResources().getString(com.huawei.base.R.string.pay_pass_set_tip), getResources().getString(com.huawei.base.R.string.go_settings), getResources().getString(com.huawei.base.R.string.hwpay_cancel), false);
        } else if (!isFinishing() && !isDestroyed()) {
            dismissProgressOnUi();
            SecureKeyboardUtil.showToast(this, com.huawei.wallet.bankcard.R.string.error_no_network_failed);
        }
    }

    public void setTipPositionOnUi(final boolean shouldSetTopMargin) {
        runOnUiThread(new WalletRunnable() {
            @Override
            public void run() {
                setTipPosition(shouldSetTopMargin);
            }
        });
    }

    @Nullable
    public SwipeListController getSwipeListController() {
        return swipeListController;
    }

    public final void refreshCardButtonHidden(CardListItem cardItem) {
        updateHealthCodeButton(cardItem, false);
    }

    /**
     * Replaces the current fragments with a new empty Fragment, then refreshes the card display
     * data.
     */
    public final void attachFragmentAndRefresh(String cardDetailFragment) {
        Fragment cardListFragment = new Fragment();
        replaceFragment(getSupportFragmentManager().getFragments(), cardListFragment, cardDetailFragment);
        this.swipeListController.refreshCardDisplayData();
    }

    /**
     * Result 0 gives vibrate type one and any other result type three. Devices without the Hw
     * vibrator get a plain 200 vibrate.
     */
    public final void vibrateForSwipeResult(int swipeResult) {
        boolean isSupportHwVibrate = HwVibratorUtil.isNotEmui11Rom();
        logDebug("processSwipeResult setVibrate isSupportHwVibrate = " + isSupportHwVibrate);
        if (isSupportHwVibrate) {
            if (swipeResult == 0) {
                HwVibratorUtil.startVibrate(HwVibratorUtil.VIBRATE_TYPE_ONE);
            } else {
                HwVibratorUtil.startVibrate(HwVibratorUtil.VIBRATE_TYPE_THREE);
            }
        } else {
            VibratorUtil.vibrate(this.mContext.getApplicationContext(), 200L);
        }
    }

    /**
     * A popup may show only while the activity is alive, the window exists and it is not already
     * showing.
     */
    public final boolean canShowPopup() {
        return (!isFinishing() && !isDestroyed()) && this.popupWindow != null && !this.popupWindow.isShowing();
    }

    public SwipeVariable getSwipeVariable() {
        return this.swipeVariable;
    }

    /**
     * The DCEP flag is reset and group 20 set before the wallet info is read. The balance is shown
     * only for a non-empty wallet id.
     */
    public final void handleDcepWalletInfo() {
        SwipeTransactionManager.getInstance(this).setDcepSwipeFlag(false);
        DcepHardWalletInfo dcepHwInfo = DcepBaseUtil.queryDcepHardWalletInfo();

        SwipeTransactionManager.getInstance(this).setSwipeCardGroup(20);
        if (!TextUtils.isEmpty(dcepHwInfo.getWalletId())) {
            showDcepBalance(dcepHwInfo.getWalletId());
        }
    }

}
