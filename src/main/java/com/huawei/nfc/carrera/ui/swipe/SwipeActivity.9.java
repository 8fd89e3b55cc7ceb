package com.huawei.nfc.carrera.ui.swipe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadCallback;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadReceiver;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.channel.CardEmulationSwitch;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeLifeCycleListener;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLogicManager;
import com.huawei.nfc.carrera.logic.swipe.receiver.SwipeDoneReceiver;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.fragment.TransactionFailedFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.WaitingTransactionFragment;
import com.huawei.nfc.carrera.ui.swipe.listener.SwipeResultListener;
import com.huawei.nfc.carrera.ui.swipe.manager.IntelligentDialogManager;
import com.huawei.nfc.carrera.ui.swipe.manager.LimitSwipeCardManager;
import com.huawei.nfc.carrera.ui.swipe.view.WaveView;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyPasswordActivity;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.card.service.CardServicUtil;
import com.huawei.wallet.card.service.StewardServiceInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.medicare.display.MedicareCardDisplayManager;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipe.pull.SwipePullUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.dcep.DcepSwipeUtil;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.ui.carddisplay.EpHealthCodeOperator;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.ui.setting.IntelligentSwitchCardTapUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.SwipeCardGestureUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.view.LanguageChangeReceiver;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SwipeActivity extends VerifyPasswordActivity implements SwipeResultListener,
    WaitingTransactionFragment.WaveViewControlInterface, AidUploadCallback, SwipeCardCloseContr,
    SwipePaymentCodeOpenNowContr, SwipeEmvToQRCodeContr, OnOpenCodeClickListener,
    LanguageChangeReceiver.LanguageChangeListener, SwipeAnimationListener, SwipeLifeCycleListener {
    /**
     * Shared by every instance because it is static. When set, the black-screen fingerprint tip is
     * suppressed in refreshScanPayListView, and reportSwipeTag passes it on to the swipe report.
     */
    public static volatile boolean mFieldDetected;

    public static final int MODE_FIRST = 1;

    public static final int DELAY_FINISH_CODE = 14;

    public ViewGroup mBackgroundLayout;

    public WaveView mWaveViewFirst;

    public WaveView mWaveViewSecond;

    public TextView mHintText;

    public int mLaunchMode;

    public Map<String, String> mExtraInfoMap;

    public AidUploadReceiver mAidUploadReceiver;

    public StewardServiceInfo mStewardServiceInfo;

    public SwipeResultUtil.TipsCallback mTipsCallback;

    public String mCurrentMainService;

    public MultiCondition mMultiCondition;

    public FrameLayout mFrameContainer;

    public String mCurrentCardType;

    public SwipeListController mSwipeListController;

    public String mLastSwipeTag;

    public boolean mBackKeyExited;

    public WaitingTransactionFragment mWaitingFragment;

    public ImageView mFloatButtonImage;

    public IntelligentDialogManager mIntelligentDialogManager;

    public RelativeLayout mSwipeTipLayout;

    public final List<CardListItem> mCardItems = new ArrayList<>();

    public volatile LanguageChangeReceiver mLanguageChangeReceiver = null;

    public boolean mFromNfcSwipe = false;

    public SwipeVariable mSwipeVariable = new SwipeVariable();

    public String mProcessPrefix = "";

    public boolean mIsBackgroundSwipe = false;

    public boolean mIsSmartAssistant = false;

    public boolean mIsFirstRefresh = true;

    public boolean mFromMembership = false;

    public boolean isEidCardSwiped = false;

    public volatile SwipeReportFlag mSwipeReportFlag = new SwipeReportFlag(false);

    public List<CardListItem> mLastPayableList = new ArrayList<>();

    public boolean mAutoSelectFlag = true;

    public String cardDetailPassGroup = "";

    @SuppressLint("HandlerLeak")
    public Handler mUIHandler;

    public final void refreshScanPayListView(boolean isScanPayMode) {
        logDebug("refreshScanPayListView isScanPayMode: " + isScanPayMode);
        refreshCardItems();
        // Items are refreshed before this check. The early return needs both an empty list and
        // shouldSkipRefresh, so an empty list still refreshes when skipping is not allowed.
        if (mCardItems.size() == 0 && shouldSkipRefresh()) {
            return;
        }
        CardTapEntrance entrance = CardTapEntrance.builder().setJumpFromSrc(mSwipeVariable.getJumpFromSrc())
            .setFromAppShortCut(mSwipeVariable.isFromAppShortCut())
            .setFromBlackScreenFingerPrint(mSwipeVariable.isFromBlackScreenFingerPrint());
        boolean isFromDoubleClickPowerBtn = mSwipeVariable.isFromDoubleClickPowerBtn();
        // The double-click power button entry counts only when the launch is not also from Bali.
        // If the tap-entrance switch selected a card, the auto-selecting card display is turned
        // off.
        if (IntelligentSwitchCardTapUtil.switchCardByTapEntrance(mContext,
            entrance.setFromDoubleClickPowerBtn(isFromDoubleClickPowerBtn && !mSwipeVariable.isFromBali()),
            mSwipeListController, mCardItems)) {
            mSwipeVariable.setNeedShowAutoSelectingCard(false);
        }
        if (mSwipeListController != null) {
            mSwipeListController.refreshCardList(mCardItems, isScanPayMode,
                mSwipeVariable.isFromHiVoice() ? getVoiceMatchCardInfo() : null, mFromMembership);
        }
        // Runs once per activity. onRefreshListFinished and message 15 come before any later
        // refresh because the flag is cleared here.
        if (mIsFirstRefresh) {
            logDebug("refreshScanPayListView, send message REFRESH_VIEW_LIST_FINISH");
            onRefreshListFinished();
            mIsFirstRefresh = false;
            mUIHandler.sendEmptyMessage(15);
        }
        boolean isShowOldFpTipDialog = SwipeDialogUtil.showOldFingerprintTipDialog(this, 3,
            mSwipeVariable.isFromBlackScreenFingerPrint() && !mFieldDetected, false);
        boolean isEmptyOrOnlyGiftCard = SwipePullUtil.isEmptyOrOnlyGiftCard(mCardItems);
        logDebug("refreshScanPayListView, fingerprint: " + mSwipeVariable.isFromBlackScreenFingerPrint()
            + ", isShowOldFpTipDialog: " + isShowOldFpTipDialog + ", isEmptyOrOnlyGiftCard: " + isEmptyOrOnlyGiftCard);
        // The empty-card tip appears only for a black-screen fingerprint launch that did not show
        // the old fingerprint dialog. The list must also be empty or hold only gift cards.
        if (mSwipeVariable.isFromBlackScreenFingerPrint() && !isShowOldFpTipDialog && isEmptyOrOnlyGiftCard) {
            runOnUiThread(this::showEmptyCardTip);
        }
    }

    public final void createSwipeListController(Intent intent, String jumpSrc, String targetCardAid,
        String switchCardAid, String switchPassGroup) {
        logDebug("Create swipeListController, is null?" + (mSwipeListController == null) + ",jumpSrc " + jumpSrc
            + ",isFromFieldOn " + mSwipeVariable.isFromFieldOn() + ",targetCardAid " + targetCardAid
            + ",switchCardAid " + switchCardAid + ",switchPassGroup " + switchPassGroup
            + ",smartAssistant " + mIsSmartAssistant);
        // Shortcut and ride entries open on the card group carried by the intent
        boolean isShortcutEntry = ("launcher_shortcut".equals(jumpSrc) || mSwipeVariable.isFromMainActivityRide())
            && !mIsSmartAssistant;
        int entryType;
        int cardGroup;
        String passGroup;
        String detailPassGroup = null;
        // The shortcut or ride check runs first. A ride entry that is not from the smart assistant
        // takes entry type 4 even when jumpSrc is "card_detail" or the key button flag is set.
        if (isShortcutEntry) {
            cardGroup = getCardGroupFromIntent(intent);
            entryType = 4;
            passGroup = switchPassGroup;
        } else if ("card_detail".equals(jumpSrc)) {
            detailPassGroup = cardDetailPassGroup;
            entryType = 5;
            passGroup = null;
            cardGroup = 0;
        } else if (mSwipeVariable.isFromKeyButton()) {
            cardGroup = getCardGroupFromIntent(intent);
            passGroup = mSwipeVariable.getPassGroup();
            entryType = 8;
        } else {
            entryType = 0;
            cardGroup = 0;
            passGroup = null;
        }
        // A reused controller gets resetParams, which takes no detail pass group. The value given
        // at construction is not passed again.
        if (mSwipeListController == null) {
            mSwipeListController = new SwipeListController(this, mSwipeVariable, targetCardAid, entryType, cardGroup,
                passGroup, detailPassGroup);
            mSwipeListController.setFromPayButton(mSwipeVariable.isFromPayButton());
        } else {
            mSwipeListController.resetParams(jumpSrc, targetCardAid, entryType, cardGroup, passGroup);
            mSwipeListController.updateFromPayButton(mSwipeVariable.isFromPayButton());
        }
        // These setters run on both paths, so a reused controller picks up the current launch
        // mode, root view and listeners.
        mSwipeListController.setFromNfcSwipe(mFromNfcSwipe);
        mSwipeListController.setRootView(mBackgroundLayout);
        mSwipeListController.setLaunchMode(mLaunchMode);
        mSwipeListController.setSwipeCardCloseContr(this);
        mSwipeListController.setPaymentCodeOpenNowContr(this);
        mSwipeListController.setEmvToQRCodeContr(this);
        mSwipeListController.setSwipeAnimationListener(this);
        mSwipeListController.setOnOpenCodeClickListener(this);
        mSwipeListController.setProcessPrefix(mProcessPrefix, null);
    }

    public final void initMultiCondition() {
        // Each call replaces the previous MultiCondition. Its callback refreshes the swipe list in
        // the background.
        mMultiCondition = new MultiCondition(7, () -> {
            refreshSwipeListInBackground();
        });
    }

    /**
     * Applies the offline limit to the last payable cards and starts the pass card animation.
     */
    public final void startPassCardAnim() {
        // The offline limit is applied only when there are payable cards. The animation still
        // starts with no consume info and the pass-card flag set.
        if(mLastPayableList != null && mLastPayableList.size() > 0) {
            LimitSwipeCardManager.getInstance(this).applyOfflineLimit(mLastPayableList);
        }
        logDebug("is passCard startAnim()");
        startResultAnim(null, true);
    }

    /**
     * Refreshes the waiting fragment with the current card.
     */
    public final void updateWaitingFragment() {
        if (mSwipeListController == null) {
            return;
        }
        CardListItem cardItem = getCurrentCard();
        if (mWaitingFragment != null && cardItem != null) {
            // The payment view is shown only when SwipeCardUtils allows it and the QR code is not
            // collapsed.
            mWaitingFragment.refreshCardInfo(cardItem,
                mSwipeVariable.getVerifyType(),
                mLastSwipeTag,
                SwipeCardUtils.isShowCardPaymentView(mSwipeVariable, cardItem) && !UsingQrCodeUtil.isQrCodeCollapsed());
        }
    }

    @Override
    public boolean isHasActionBar() {
        return false;
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    /**
     * Handles a DCEP transaction result for a card of type 1.
     */
    public final void handleDcepTransactionResult(int result, byte[] feedback, byte[] status, CardListItem consumeInfo) {
        // Result 0 is success and 2 is failure. Any other value shows nothing and reports nothing.
        if (result == 0) {
            ConsumeHciInfo consumeHciInfo = new ConsumeHciInfo();
            // This path sets card group type 20 and issuer ID only, with no amount or remaining
            // times.
            consumeHciInfo.setCardGroupType(20);
            consumeHciInfo.setIssuerId(consumeInfo.getIssuerId());
            startResultAnim(consumeHciInfo, false);
            DcepSwipeUtil.reportPayResult(true, SwipeActivity.class.getSimpleName(), consumeInfo.getCardType(), consumeInfo.getIssuerId(), "");
        } else if (2 == result) {
            TransactionFailedFragment fragment = new TransactionFailedFragment();
            fragment.setFailTips(DcepSwipeUtil.getFailTips(""));
            showFragment(getSupportFragmentManager().getFragments(), fragment, "transaction_failed");
            DcepSwipeUtil.reportPayResult(false, SwipeActivity.class.getSimpleName(), consumeInfo.getCardType(), consumeInfo.getIssuerId(), "");
        }
    }

    public final void clearBalanceBeforeSwipe() {
        // Both the extra info map and the controller are required. Otherwise the balance and
        // issuer ID are left untouched.
        if (mExtraInfoMap == null || mSwipeListController == null) {
            return;
        }
        CardListItem cardItem = getCurrentCard();
        if (cardItem == null) {
            return;
        }
        cardItem.setBalanceBeforeSwipe("");
        mExtraInfoMap.put("issue_id", cardItem.getIssuerId());
        mExtraInfoMap.put("cardLogicNum", "");
    }

    public final void handleSwipeResult(CardListItem cardItem) {
        if (SwipeResultUtil.allowAccessStartAnim(this, cardItem)) {
            runOnUiThread(this::startPassCardAnim);
        } else {
            // The dialog manager's handler is cleared before onCardSwiped is delivered.
            mIntelligentDialogManager.setHandler(null).onCardSwiped(cardItem, mSwipeVariable.isFromDoubleClickPowerBtn());
        }
    }

    public final void registerAidUploadReceiver() {
        this.logDebug("registerAidUploadReceiver()");
        // Registration happens at most once per receiver instance. Later calls do nothing,
        // including re-forwarding a pending intent.
        if (this.mAidUploadReceiver == null) {
            this.mAidUploadReceiver = new AidUploadReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.android.nfc_extras.action.AID_UPLOAD_INTER");
            // The receiver is registered and flagged before the pending intent is re-broadcast, so
            // it is already listening when the forwarded intent is sent.
            LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(this.mAidUploadReceiver, filter);
            SwipeTransactionManager.getInstance(this.getApplicationContext()).setAidUploadRegistered(true);
            this.logDebug("register aid upload receiver success when swipe activity create");
            BaseHianalyticsUtil.reportSwipeStep("register aid upload receiver success when swipe activity create");
            SafeIntent pendingIntent = SwipeTransactionManager.getInstance(this.getApplicationContext()).getPendingIntent();
            // A pending intent is only forwarded within 10 seconds of being stored
            long expireTime = SwipeTransactionManager.getInstance(this.getApplicationContext()).getPendingIntentTime() + 10000L;
            // Example: a pending intent stored at time T expires at T + 10000 ms. At T + 9999 it
            // is forwarded and cleared. At T + 10000 or later it is neither forwarded nor cleared.
            if(pendingIntent != null && System.currentTimeMillis() < expireTime) {
                IntelligentSwitchCardUtil.transmitLocalBroadcast(this.getApplicationContext(), pendingIntent);
                SwipeTransactionManager.getInstance(this.getApplicationContext()).setPendingIntent(null);
            }
        }
    }

    public final void handleEidCardSuccess(final CardListItem cardItem) {
        if (cardItem == null) {
            return;
        }
        String issuerId = cardItem.getIssuerId();
        // Only card group 3 sets isEidCardSwiped and changes the card emulation state. Other
        // groups return with no change.
        if (cardItem.getCardGroup() != 3) {
            logDebug("swipeEidCardSuccess, other case");
            return;
        }
        isEidCardSwiped = true;
        CardEmulationSwitch.disableCardEmu(getApplicationContext(), 0);
        CardEmulationSwitch.enableADisableB(getApplicationContext());
    }

    /**
     * Dispatches a DCEP swipe result by the card type.
     */
    public final void dispatchSwipeResult(int result, byte[] feedback, byte[] status, CardListItem consumeInfo) {
        if (consumeInfo == null) {
            return;
        }
        // Card type 0 carries TLV details and type 1 does not. Any other card type, or a null
        // item, is ignored.
        if (consumeInfo.getCardType() == 0) {
            handleDcepTlvResult(result, feedback, status, consumeInfo);
        } else if (consumeInfo.getCardType() == 1) {
            handleDcepTransactionResult(result, feedback, status, consumeInfo);
        }
    }

    public void resetSwipeDoneState() {
        // Resets the static swipe-done state shared through SwipeDoneReceiver: tag "1", type 0,
        // not done.
        SwipeDoneReceiver.setSwipeTag("1");
        SwipeDoneReceiver.setSwipeType(0);
        SwipeDoneReceiver.setSwipeDone(false);
    }

    public final void onPaymentCodeOpenNowContr(int i) {
        LogC.info("SwipeActivity", "onPaymentCodeOpenNowContr: password hide, show float button i = " + i);
        // Only code 101 can show the float button, and only when the health code float button is
        // allowed.
        if (i == 101) {
            if (EpHealthCodeUtils.canShowFloatButton(this.mContext)) {
                EpHealthCodeOperator.showFloatButtonWithGuide(this.mFloatButtonImage, getHealthCodeBubble());
            }
        }
    }

    public final void registerLanguageReceiver() {
        // A new receiver is made on every call. The listener is added after registration.
        mLanguageChangeReceiver = new LanguageChangeReceiver();
        if (mLanguageChangeReceiver != null) {
            super.registerReceiver(mLanguageChangeReceiver, mLanguageChangeReceiver.createIntentFilter());
        }
        if (mLanguageChangeReceiver != null) {
            mLanguageChangeReceiver.addListener(this);
        }
    }

    public final void swipeSwitchToScan() {
        if (Util.isNetworkAvailable(this)) {
            // Multi-window mode returns with a toast before pending message 30 is removed, so that
            // message is kept.
            if (UIUtil.isActivityInMultiWindowMode(this)) {
                SecureKeyboardUtil.showToast(this, ResourceUtil.getString("split_not_support_scan"));
                return;
            }
            // Pending message 30 is dropped before leaving for the QR code screen.
            if (mUIHandler != null && mUIHandler.hasMessages(30)) {
                mUIHandler.removeMessages(30);
            }
            LinkedHashMap<String, Boolean> extraParaMap = new LinkedHashMap<>();
            extraParaMap.put("isFromPayButton", mSwipeVariable.isFromPayButton());
            extraParaMap.put("isFromMainActivityRide", SwipeCardUtils.isTrafficShortcut(mSwipeVariable));
            extraParaMap.put("is_use_old_qrcode_scan", true);
            extraParaMap.put("is_from_home", mSwipeVariable.isFromKeyButton());
            extraParaMap.put("is_switch_ui_hold_state", mSwipeVariable.isFromCardDetail());
            SwipeCardGestureUtil.setSwipeActivity(this);
            SwipeCardGestureUtil.jumpToQrCodeOpenActivity(this, mSwipeVariable.getCardWidth(), 200, extraParaMap, mSwipeVariable.getJumpFromSrc());
        } else if (!WalletDoubleClickUtil.isRepeatStringClick("SwipeActivity-QrCodeScanNoNetWork")) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            SecureKeyboardUtil.showToastById(this, R.string.no_network);
        } else {
            logDebug("swipeSwitchToScan too fast");
        }
    }

    /**
     * Handles a DCEP transaction result whose details are carried as TLV data.
     */
    public final void handleDcepTlvResult(int result, byte[] feedback, byte[] status, CardListItem consumeInfo) {
        String issuerId = consumeInfo.getIssuerId();
        String data = TlvUtil.bytesToHexString(status);
        // The status bytes are hex-encoded once and parsed for amount and remaining times on
        // success, or for an error code on failure. Result codes match
        // handleDcepTransactionResult.
        if (result == 0) {
            ConsumeHciInfo consumeHciInfo = new ConsumeHciInfo();
            consumeHciInfo.setIssuerId(issuerId);
            consumeHciInfo.setTransAmount(DcepSwipeUtil.parseHciAmount(data));
            consumeHciInfo.setRemainingTimes(DcepSwipeUtil.parseHciRemainingTimes(data));
            startResultAnim(consumeHciInfo, false);
            DcepSwipeUtil.reportPayResult(true, SwipeActivity.class.getSimpleName(), consumeInfo.getCardType(), issuerId, "");
        } else if (2 == result) {
            String errorCode = DcepSwipeUtil.parseSwipeFailErrorCode(data);
            TransactionFailedFragment fragment = new TransactionFailedFragment();
            fragment.setFailTips(DcepSwipeUtil.getFailTips(errorCode));
            showFragment(getSupportFragmentManager().getFragments(), fragment, "transaction_failed");
            DcepSwipeUtil.reportPayResult(false, SwipeActivity.class.getSimpleName(), consumeInfo.getCardType(), issuerId, errorCode);
        }
    }

    /**
     * Shows the inline tip layout used when no card can be swiped.
     *
     * @param position tip type
     */
    public final void showSwipeTip2(int position) {
        // A non-null tip layout means the ViewStub was already inflated. After inflation the stub
        // leaves the hierarchy, so a second lookup would return null.
        if (mSwipeTipLayout != null) {
            return;
        }
        ViewStub swipeStubView = (ViewStub) findViewById(R.id.swipe_tip_viewstub);
        swipeStubView.inflate();
        mSwipeTipLayout = findViewById(R.id.swipe_tip_layout);

        ((TextView) findViewById(R.id.tip)).setText(SwipePullUtil.getNoCardsPullTip(position));

        TextView positiveButton = findViewById(R.id.positive_button);
        // Only tip type 2 changes the positive button text. Both click handlers receive the same
        // position that chose the tip.
        if (position == 2) {
            positiveButton.setText(R.string.swipe_no_cards_tip_dialog_dont_want_to_use_button);
        }
        findViewById(R.id.negative_button).setOnClickListener(view -> onSwipeTipNegativeClick(position, view));

        positiveButton.setOnClickListener(view -> onSwipeTipPositiveClick(position, view));
    }

    public final void queryConfigInfoByCache(final CardListItem cardItem) {
        mCurrentMainService = CardServicUtil.getCurrentMainService(cardItem);
        mCurrentCardType = CardServicUtil.getCurrentCardType(this, cardItem);
        logDebug("queryConfigInfoByCache mService & mCardType is " + mCurrentMainService + " & " + mCurrentCardType);
        // Tips are cleared first. The auto-select flag is then restored to true before the
        // card-face ad is preloaded.
        SwipeResultUtil.clearTipsAndDeal(this, cardItem, mUIHandler, mStewardServiceInfo, mTipsCallback);
        mAutoSelectFlag = true;
        preloadCardfaceAd(cardItem);
    }

    public void reportSwipeTag(String swipeTag) {
        // Set before the report so the exit is recorded as a back-key exit. The swipe result is
        // reported only when a controller exists, after the report flag has been filled.
        mBackKeyExited = true;
        resetCardState(getCurrentCard());
        RFConfChangeManager.getInstance(mContext).refreshConfig();
        if (mSwipeListController != null) {
            CardListItem item = getCurrentCard();
            SwipeVariableUtil.fillSwipeReportFlag(mSwipeReportFlag);
            reportSwipeResult(item, null, swipeTag, mFieldDetected);
        }
        BaseHianalyticsUtil.reportDescription("swipe_tag", 2, swipeTag);
        SwipeLogicManager.getInstance(getApplicationContext()).reportActivityExit();
    }

    /**
     * Switches to the target card, or to the default card once the HCI has been parsed.
     *
     * @param swipeAid target card AID
     */
    public final void switchCardAfterDelay(final String swipeAid) {
        // Without a controller there is nothing to switch, so the request is dropped and only
        // logged.
        if (mSwipeListController == null) {
            logDebug("switchCardAfterDelay, receive INTELLIGENT_SWITCH_CARD, swipeListController is null. switchAid=" + swipeAid);
            return;
        }

        String aid = swipeAid;
        boolean isHciParsed = SwipeTransactionManager.getInstance(mContext).isHciParsed();
        logDebug("switchCardAfterDelay, receive INTELLIGENT_SWITCH_CARD, switchAid=" + swipeAid + ", isHciParsed=" + isHciParsed);

        // Once the HCI has been parsed, the requested AID is replaced by the default card's AID. A
        // missing default card then aborts the switch instead of falling back to swipeAid.
        if (isHciParsed) {
            BaseCardInfo defaultCard = DefaultCardUtil.getDefaultCard(mContext);
            if (defaultCard == null) {
                logDebug("switchCardAfterDelay, receive INTELLIGENT_SWITCH_CARD,hci parsed, but default card is null");
                return;
            }
            aid = defaultCard.getAid();
            logDebug("switchCardAfterDelay, receive INTELLIGENT_SWITCH_CARD, but hci parsed, switch default carddefault aid=" + aid);
        } else {
            String logStr = "SwipeActivity switchCardAfterDelay, hci has not parsed." + "targetAid=" + swipeAid;
            logInfo(logStr);
            BaseHianalyticsUtil.reportDescriptionWithLog("IntelligentSwitchCard", 2, logStr);
        }

        // The comparison uses the requested swipeAid, not the possibly replaced aid. The flag
        // passed to switchCard therefore follows the request even when the default card is chosen.
        if ("A000000809434343444B417631".equals(swipeAid)) {
            mSwipeListController.switchCard(aid, false);
        } else {
            mSwipeListController.switchCard(aid, true);
        }
    }

    @Override
    public void toNextStep3() {
        // The in-progress flag is set here and not cleared in this method.
        if (!QuickPayUtil.getInstance().isPaymentInProgress()) {
            QuickPayUtil.getInstance().setPaymentInProgress(true);
        }
        if (mWaitingFragment != null) {
            mWaitingFragment.onWaveViewReady();
        }
        // The hint text is shown only when both wave views exist. If either is missing, nothing is
        // made visible.
        if (mWaveViewFirst != null && mWaveViewSecond != null) {
            if (mWaveViewFirst.getVisibility() != View.VISIBLE) {
                mWaveViewFirst.setVisibility(View.VISIBLE);
            }
            if (mWaveViewSecond.getVisibility() != View.VISIBLE) {
                mWaveViewSecond.setVisibility(View.VISIBLE);
            }
            if (mHintText != null && mHintText.getVisibility() != View.VISIBLE) {
                mHintText.setVisibility(View.VISIBLE);
            }
        } else {
            logInfo("toNextStep(), mWaveViewF or mWaveViewS is null!");
        }
    }

    public void onHomePressedExit() {
        logDebug("on home pressed exit");
        // The exit is reported only when the medicare display manager asks to exit on background.
        if (MedicareCardDisplayManager.getInstance().isExitSwipeActivityWhenBackground()) {
            reportExit("on home pressed exit");
        }
    }

    public final void initHintTextView() {
        mFrameContainer = (FrameLayout) findViewById(R.id.swipe_card_frame);
        mHintText = new TextView(mContext);
        // Starts hidden and is made visible in toNextStep3.
        mHintText.setVisibility(View.GONE);
        mFrameContainer.addView(mHintText);
    }

    public final void showEmptyCardTip() {
        showSwipeTip(2);
    }

    public final void reportSwipePayType(final CardListItem cardListItem) {
        if (cardListItem == null) {
            return;
        }
        // Category "1" counts as overseas and reports the stored pay type, which defaults to
        // empty. Any other category reports "BANKCARD".
        boolean isOversea = TextUtils.equals(cardListItem.getCardCategory(), "1");
        String paytype = NFCPreferences.getInstance(this.getApplicationContext()).getString("bankard_paytype", "");
        NfcHianalyticsUtil.reportPaychangeCardAndCodePayType(getApplicationContext(), "BankCard_swipePayType", isOversea ? paytype : "BANKCARD", isOversea);
    }

    /**
     * Recreates the card list on the default card of the current card group.
     */
    public final void switchToDefaultCardOfGroup() {
        logDebug("switchToDefaultCardOfGroup: " + mSwipeVariable.getCardGroup() + ",isFromHome=" + mSwipeVariable.isFromKeyButton());
        String lastSwipeCardAid = SwipeLogicManager.getInstance(getApplicationContext()).getRecentUsedCard(mSwipeVariable.getCardGroup(), mSwipeVariable.getPassGroup());
        String logString = "switchToDefaultCardOfGroup, lastSwipeCardAid: " + lastSwipeCardAid;
        CardListItem res = null;

        // For card group 1 in non-pay mode, the most recently swiped card is tried before the
        // default card.
        if (mSwipeVariable.getCardGroup() == 1 && CommonUtil.isNonPay()) {
            logString += "nonpay defaultCard exist";
            res = findLastSwipeCard(mSwipeVariable.getCardGroup(), mSwipeVariable.getPassGroup(), lastSwipeCardAid, null);
        }

        if (res == null) {
            BaseCardInfo defaultCard = DefaultCardUtil.getDefaultCard(this.getApplicationContext());
            // The default card is used only when it belongs to the current card group. Otherwise
            // the search falls back to the last swiped card of that group.
            if (defaultCard != null && defaultCard.getCardGroup() == mSwipeVariable.getCardGroup()) {
                logString += " defaultCard exist";
                res = findRecentUsedCard(mSwipeVariable.getCardGroup(), mSwipeVariable.getPassGroup(), defaultCard, res);
            } else {
                logString += " defaultCard not exist";
                res = findLastSwipeCard(mSwipeVariable.getCardGroup(), mSwipeVariable.getPassGroup(), lastSwipeCardAid, res);
            }
        }

        // If no card is found, no controller is created or reset and the list stays as it is.
        if (res != null) {
            logString += "  target card info, aid: " + res.getAid() +
                ", refId: " + StringUtil.maskString(res.getReferenceId());
            // Passing "card_detail" selects entry type 5 in createSwipeListController. That branch
            // ignores the pass group argument and uses cardDetailPassGroup unless the ride
            // shortcut branch takes precedence.
            createSwipeListController(getIntent(), "card_detail",
                res.getAid(), null, mSwipeVariable.getPassGroup());
        }
        logDebug(logString);
    }

}
