package com.huawei.nfc.carrera.ui.swipe;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadCallback;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeLifeCycleListener;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLogicManager;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.ReportForSwipeResultBean;
import com.huawei.nfc.carrera.ui.swipe.fragment.SwipPaymentCodeDoneFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.SwipPaymentCodeFailedFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.SwipQrCodeTimeOutFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.TransactionDoneFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.TransactionFailedFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.TransactionTimeoutFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.WaitingTransactionFragment;
import com.huawei.nfc.carrera.ui.swipe.listener.SwipeResultListener;
import com.huawei.nfc.carrera.ui.swipe.manager.IntelligentDialogManager;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyPasswordActivity;
import com.huawei.nfc.carrera.util.SendOpenTipsEvent;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.protocol.ApiManager;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.base.bundle.curve.CurveCardManagerApi;
import com.huawei.wallet.base.dialog.AddDesktopShortcutManager;
import com.huawei.wallet.card.service.StewardServiceInfo;
import com.huawei.wallet.common.intentdata.CommonCardIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.swipe.opencard.guide.OpenCardGuideManager;
import com.huawei.wallet.swipe.opencard.guide.OpenCardGuideUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.hce.BancomatEventHandler;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.util.CardListUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.view.LanguageChangeReceiver;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwipeActivity extends VerifyPasswordActivity implements SwipeResultListener, WaitingTransactionFragment.WaveViewControlInterface, AidUploadCallback, SwipeCardCloseContr, SwipePaymentCodeOpenNowContr, SwipeEmvToQRCodeContr, OnOpenCodeClickListener, LanguageChangeReceiver.LanguageChangeListener, SwipeAnimationListener, SwipeLifeCycleListener {
    /**
     * Static, so the value is shared by every instance and read when reporting results.
     */
    public static volatile boolean fieldDetected;
    public static final int MODE_FIRST = 1;
    public static final int DELAY_FINISH_CODE = 14;
    public ScrollView cardScrollView;
    public TextView noScanPayTextView;
    public TextView cardTipText;
    public RelativeLayout cardTipLayout;
    public String alertTimeoutText;
    public int launchMode;
    public HwImageView addCardView;
    public Map<String, String> extraInfoMap;
    public StewardServiceInfo stewardServiceInfo;
    public SendOpenTipsEvent openTipsEvent;
    public int intelligentSwitchPos;
    public PopupWindow popupWindow;
    public boolean isIntelligentToDefault;
    public RelativeLayout bottomLayout2;
    public String aid;
    public ArrayList<String> aidList;
    public MultiCondition multiCondition;
    public HwImageView convenientSettingIcon;
    public SwipeListController swipeListController;
    public TransactionDoneFragment transactionDoneFragment;
    public WaitingTransactionFragment waitingFragment;
    public CardInfoManagerApi cardInfoManagerApi;
    public IntelligentDialogManager intelligentDialogManager;
    public boolean hasFpHintShown = false;
    /**
     * Milliseconds; updateSwipeAnimation raises it to 6500 for bank cards.
     */
    public int animationDuration = 3500;
    public CommonCardIntentData cardIntentData = new CommonCardIntentData();
    public boolean isFirstInit = true;
    public volatile boolean isDestroyed = false;
    public boolean isFinishing = false;
    public int failCount = 0;
    public long lastActionTime = 0L;
    public long lastTime = 0L;
    public boolean isCardSwipeEnabled = true;
    public SwipeVariable swipeVariable = new SwipeVariable();
    /**
     * One-shot guard for switchCardByAidUpload; it is never reset in this class.
     */
    public volatile boolean hasReceivedAidUpload = false;
    public boolean isBackgroundSwipe = false;
    public volatile SwipeReportFlag swipeReportFlag = new SwipeReportFlag(false);
    public boolean isPasswordVerified = false;
    public boolean isFingerVerifyShown = false;
    public boolean autoSelectFlag = true;
    public boolean isFirstShowErrorTips = true;
    public boolean isNeedCloseSwipe = false;
    @SuppressLint("HandlerLeak")
    public Handler uiHandler;

    /**
     * Disables card swipe before picking the text. Code 1 means not logged in; any other code
     * shows the account-unmatch text. Message 11 is sent only when the activity is already
     * destroyed.
     */
    public void showQueryPayableError(int i) {
        SwipeCardProcessUtil.classTypeScanPayMiddle("queryPayableError");
        String string;
        this.isCardSwipeEnabled = false;
        if (i == 1) {
            string = getString(com.huawei.base.R.string.nfc_scanpay_no_login);
        } else {
            string = getString(com.huawei.base.R.string.nfc_support_cards_account_unmatch);
            if (this.isDestroyed) {
                this.uiHandler.sendEmptyMessage(11);
            }
        }
        showTipTextOnUi(string);
    }

    /**
     * True only when the card is an amber white pass and the saved fail flag is set. A null card
     * gives false.
     */
    public final boolean isAmberSwipeFail(CardListItem cardListItem) {
        LogC.i("SwipeActivity", "isAmberAmberSwipeFail,  enter");
        boolean equals = cardListItem != null ? TextUtils.equals("hwpass.organization.amber", cardListItem.getWhitePassTypeID()) : false;
        boolean h = UserCenterPreferences.getInstance(this.mContext).getBoolean("save_amber_fail_record", false);
        if (equals && h) {
            return true;
        }
        return false;
    }

    /**
     * Updates only when the waiting fragment, list controller and display manager all exist.
     * Otherwise it just logs.
     */
    public final void setTipPosition(boolean z) {
        WaitingTransactionFragment waitingTransactionFragment = this.waitingFragment;
        if (waitingTransactionFragment != null) {
            SwipeListController swipeListController = this.swipeListController;
            if (swipeListController != null && swipeListController.getCardDisplayManager() != null) {
                waitingTransactionFragment.updateTipPosition(z, this.swipeListController.getCardDisplayManager());
                return;
            }
        }
        logDebug("setTipPosition waitingTransactionFragment is null ");
    }

    public void hideBottomLayout() {
        View view = this.bottomLayout2;
        if (view != null) {
            view.setVisibility(8);
        }
    }

    /**
     * Results that arrive before the list controller exists are dropped. Otherwise the byte arrays
     * are passed to the UI thread as received.
     */
    @Override
    public void onDataResult(final int i, final byte[] bArr, final byte[] bArr2) {
        if (this.swipeListController == null) {
            logDebug("swipeResult and swipeListController == null");
            return;
        }
        logDebug("before show swipeResult");
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                SwipeActivity.this.showSwipeResult(i, bArr, bArr2);
            }
        });
    }

    /**
     * Posts the card update before resetting the brief view. Nothing happens while the controller
     * is null.
     */
    public final void updateBriefView(String str) {
        LogC.d("SwipeActivity", "updateBriefViewAndArrow begin, tag: " + str);
        SwipeListController swipeListController = this.swipeListController;
        if (swipeListController != null) {
            swipeListController.postCardUpdate(str);
            this.swipeListController.initOrResetBriefView(str);
        }
    }

    public final void postSwipeStatus(final String str) {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                SwipeActivity.this.updateSwipeStatus(str);
            }
        });
    }

    /**
     * True only for a plain shortcut launch. Any key, pay button, HiVoice, pay-change or
     * ride-entry flag makes it false.
     */
    public final boolean isFromShortcutOnly() {
        return this.swipeVariable.isFromShortcut() && !this.swipeVariable.isFromKeyButton() && !this.swipeVariable.isFromPayButton() && !this.swipeVariable.isFromHiVoice() && !this.swipeVariable.isFromPayChange() && !this.swipeVariable.isFromMainActivityRide();
    }

    /**
     * noScanPayTextView, cardTipText and cardTipLayout must already be bound. addCardView and
     * convenientSettingIcon may be null.
     */
    public final void showTipText(String str) {
        this.noScanPayTextView.setVisibility(8);
        this.cardTipText.setText(str);
        this.cardTipText.setVisibility(0);
        this.cardTipLayout.setVisibility(0);
        View view = this.addCardView;
        if (view != null) {
            view.setVisibility(8);
        }
        HwImageView hwImageView = this.convenientSettingIcon;
        if (hwImageView != null) {
            hwImageView.setVisibility(8);
        }
    }

    public void stopWaveAnimation() {
        WaitingTransactionFragment waitingTransactionFragment = this.waitingFragment;
        if (waitingTransactionFragment != null) {
            waitingTransactionFragment.stopWaveAnimation();
        }
    }

    /**
     * swipeListController must be non-null. When locked, the payment-code failure screen replaces
     * the failed screen and the payment view is closed. The duration stamp is taken before the
     * fragment switch.
     */
    public final void showSwipeFailed(List<Fragment> list, CardListItem cardListItem) {
        logInfo("updateSwipFailed.");
        Fragment fragment = null;
        if (this.swipeListController.isLocked()) {
            fragment = new SwipPaymentCodeFailedFragment();
            this.swipeListController.closePaymentView(true);
        } else {
            TransactionFailedFragment transactionFailedFragment = new TransactionFailedFragment();
            if (cardListItem != null) {
                setFailedAlertText(transactionFailedFragment, cardListItem);
            }
            fragment = transactionFailedFragment;
        }
        recordSwipeProcess(SwipeCardProcessUtil.classTypeThirdInvoke("show swipe result:fail", false, true));
        this.swipeReportFlag.setDuration(System.currentTimeMillis());
        switchFragment(list, fragment, "transaction_failed");
    }

    /**
     * Tips go out at most once per activity, and only when stewardServiceInfo is set. The latest
     * event is stored either way. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendOpenTips(SendOpenTipsEvent sendOpenTipsEvent) {
        if (sendOpenTipsEvent != null) {
            logDebug("sendOpenTips: errCode = " + sendOpenTipsEvent.getTipText() + ", isFirstShowErrorTips = " + this.isFirstShowErrorTips);
            StewardServiceInfo stewardServiceInfo = this.stewardServiceInfo;
            if (stewardServiceInfo != null && this.isFirstShowErrorTips) {
                this.isFirstShowErrorTips = false;
                SwipeResultUtil.sendOpenTips(this, this.uiHandler, stewardServiceInfo, sendOpenTipsEvent.getCardListItem(), sendOpenTipsEvent.getTipText());
            }
            this.openTipsEvent = sendOpenTipsEvent;
            return;
        }
        logDebug("sendOpenTips event is null");
    }

    @Override
    public void setReportData(Map<String, String> map) {
        this.extraInfoMap = map;
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }

    /**
     * Only result codes 2 and 1 are handled; any other code is logged and dropped with no UI
     * change. Code 2 reports an open-logic-channel failure and shows the failed screen. Code 1 is
     * a timeout with three outcomes, tried in order: the verified field-on case, then bus cards,
     * then all other cards.
     */
    public final void handleSwipeResult(int i, List<Fragment> list, CardListItem cardListItem, ReportForSwipeResultBean reportForSwipeResultBean, String str, int i2) {
        String str2;
        if (2 == i) {
            str2 = "open logic channel error.";
            updateFailLogic(str2, cardListItem);
            reportSwipeResult(cardListItem, null, str2, fieldDetected);
            reportForSwipeResultBean.setSwipeResult("swipe_fail:" + str2);
            HiServerUtil.reportSwipeResult(this.mContext, reportForSwipeResultBean);
            SwipeEventReportUtil.getInstance(this.mContext).reportHeartEvent(cardListItem, 5, "swipe card result", i, "swipe_fail:" + str2, "wallet_swipe_card");
            showSwipeFailed(list, cardListItem);
            return;
        }
        if (1 != i) {
            logDebug("resultCode null");
            return;
        }
        str2 = "time out.";
        reportSwipeFail(str2, cardListItem, reportForSwipeResultBean);
        SwipeEventReportUtil.getInstance(this.mContext).reportHeartEvent(cardListItem, 5, "swipe card result", i, "swipe_fail:" + str2, "wallet_swipe_card");
        if (this.isPasswordVerified && this.swipeVariable.isFromFieldOn()) {
            logDebug("dealSwipeNotSuccess: isUnselectedCard");
            showTimeOutUI();
        } else if (cardListItem != null && cardListItem.isGroupTypeBus()) {
            reportSwipeResult(cardListItem, null, str2, fieldDetected);
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, str + "+ null != currentCard && currentCard.isGroupTypeBus()");
            // Bus cards always pass group 2 here, whatever their own group, then the activity
            // closes after i2 ms.
            showTransactionTimeout(list, 2);
            logDebug("timeout send handler finish Activity");
            delayFinishActivity(i2);
        } else {
            SwipeListController swipeListController = this.swipeListController;
            if (swipeListController != null) {
                swipeListController.getCardDisplayManager().handleTimeout();
            }
            // A null card falls back to group 1, so the bank-card timeout text is used.
            showTransactionTimeout(list, cardListItem != null ? cardListItem.getCardGroup() : 1);
            updateFailLogic(str2, cardListItem);
            reportSwipeResult(cardListItem, null, str2, fieldDetected);
        }
    }

    /**
     * At most one AID upload is acted on per activity, and only for a field-on launch. It is also
     * ignored while the list controller is paused or after an intelligent-to-default switch.
     */
    @Override
    public void switchCardByAidUpload(String str, int i, ArrayList<String> arrayList) {
        if (!this.swipeVariable.isFromFieldOn()) {
            logDebug("switchCardByAidUpload, not from field on. aid: " + str + " switchResult: " + i);
        } else if (this.hasReceivedAidUpload) {
            logDebug("switchCardByAidUpload, hasBeenReceivedAidUpload. aid: " + str + " switchResult: " + i);
        } else {
            SwipeListController swipeListController = this.swipeListController;
            if (swipeListController != null && swipeListController.isPaused()) {
                logDebug("switchCardByAidUpload, isSwitchCardByClick. aid: " + str + " switchResult: " + i);
            } else if (this.isIntelligentToDefault) {
                logDebug("switchCardByAidUpload, isIntelligentToDefault. aid: " + str + " switchResult: " + i);
            } else {
                // Set the flag and store aid, position and list before posting message 16, so the
                // handler reads the values from this upload.
                this.hasReceivedAidUpload = true;
                this.aid = str;
                this.intelligentSwitchPos = i;
                this.aidList = arrayList;
                logDebug("switchCardByAidUpload, card aid: " + str + ", switchResult = " + i);
                this.uiHandler.sendEmptyMessage(16);
            }
        }
    }

    /**
     * Group 1 qualifies only in non-pay mode; member card groups always qualify. Either way,
     * fingerprint pay also needs a black-screen fingerprint launch and canPayWithFinger.
     */
    public final boolean canShowFingerPrintPay(int i) {
        if ((CommonUtil.isNonPay() && 1 == i) || MemberDisplayManager.isMemberCardGroup(i)) {
            return this.swipeVariable.isFromBlackScreenFingerPrint() && canPayWithFinger();
        }
        return false;
    }

    /**
     * Resets the unlock-not-for-pay count to 0 once the fingerprint hint has been used.
     */
    public final void showBlackScreenFingerPrint() {
        if (this.swipeVariable.isFromBlackScreenFingerPrint()) {
            this.hasFpHintShown = true;
            SwipeDialogUtil.saveUnlockNotForPayTimes(this, 0);
        }
    }

    /**
     * A transferable applet (z) forces the regular done screen even when the list is locked. The
     * payment view is closed whenever the list is locked, whichever fragment was chosen.
     */
    public final void showSwipeSuccess(List<Fragment> list, int i, boolean z) {
        Fragment fragment;
        if (!this.swipeListController.isLocked() || z) {
            logDebug("SwipeActivity updateSwipSuccess TransactionDoneFragment");
            fragment = new TransactionDoneFragment(i);
            // Kept so updateSwipeAnimation can play the group animation. It is left unchanged when
            // the payment-code screen is shown.
            this.transactionDoneFragment = (TransactionDoneFragment) fragment;
        } else {
            fragment = new SwipPaymentCodeDoneFragment();
        }
        if (this.swipeListController.isLocked()) {
            this.swipeListController.closePaymentView(true);
        }
        recordSwipeProcess(SwipeCardProcessUtil.classTypeThirdInvoke("show swipe result:success", false, true));
        this.swipeReportFlag.setDuration(System.currentTimeMillis());
        switchFragment(list, fragment, "transaction_done");
        CardListItem currentCard = getCurrentCard();
        // With no current card, the result screen is still shown, but the recent-used card and the
        // finish report are skipped.
        if (currentCard == null) {
            logInfo("updateSwipSuccess, current transaction card is null!");
            return;
        }
        if (CarKeyUtil.isIcceCarKeyType(currentCard.getWhitePassTypeID()) && (fragment instanceof TransactionDoneFragment)) {
            ((TransactionDoneFragment) fragment).setTextOffset(0);
        }
        SwipeLogicManager.getInstance(getApplicationContext()).saveRecentUsedCard(currentCard);
        SwipeEventReportUtil.getInstance(this.mContext).reportSwipeFinishedBI(currentCard, this.lastActionTime, this.lastTime);
    }

    /**
     * Hands the UI handler to the dialog manager first. If its dialog is showing, no finish is
     * scheduled.
     */
    public final void finishWithDialogCheck(int i, String str) {
        IntelligentDialogManager intelligentDialogManager = this.intelligentDialogManager;
        if (intelligentDialogManager != null) {
            intelligentDialogManager.setHandler(this.uiHandler);
            if (this.intelligentDialogManager.isDialogShowing()) {
                return;
            }
        }
        finishActivityDelayed(i, str);
    }

    public boolean hasTransactionFinished() {
        return this.isFingerVerifyShown;
    }

    public final void refreshLocationCallBack(boolean z) {
        this.isNeedCloseSwipe = z;
        logDebug("refreshLocationCallBack, isRejectedWhenRetain: " + z);
    }

    /**
     * Card priority depends on the trigger. A preselected card or the pay button tries the
     * dual-click card, then the off-screen card, then the newest off-screen card. Double-click
     * power tries the dual-click card, then the newest one. Field-on tries the off-screen card,
     * then the newest one. Any other trigger picks nothing.
     */
    public final void selectConvenientCardBeforeSwipe(List<CardListItem> list) {
        logDebug("selectConvenientCardBeforeSwipe start");
        CardListItem offScreenCardItem = null;
        if (!this.cardIntentData.getSelected() && !this.swipeVariable.isFromPayButton()) {
            if (this.swipeVariable.isFromDoubleClickPowerBtn()) {
                offScreenCardItem = CardListUtil.getDualClickCardItem(list);
                if (offScreenCardItem == null) {
                    offScreenCardItem = CardListUtil.getDualClickNewestCardItem(list);
                }
            } else if (this.swipeVariable.isFromFieldOn()) {
                offScreenCardItem = CardListUtil.getOffScreenCardItem(list);
                if (offScreenCardItem == null) {
                    offScreenCardItem = CardListUtil.getOffScreenNewestCardItem(list);
                }
            }
        } else {
            offScreenCardItem = CardListUtil.getDualClickCardItem(list);
            if (offScreenCardItem == null) {
                offScreenCardItem = CardListUtil.getOffScreenCardItem(list);
            }
            if (offScreenCardItem == null) {
                offScreenCardItem = CardListUtil.getOffScreenNewestCardItem(list);
            }
        }
        // A list controller for card detail is created only when a convenient card was found.
        // Otherwise launchMode and the controller are left as they were.
        if (offScreenCardItem != null) {
            logDebug("selectConvenientCardBeforeSwipe has convenient Card");
            createSwipeListController(getIntent(), "card_detail", offScreenCardItem.getAid(), null, null);
        }
        logDebug("selectConvenientCardBeforeSwipe end, launchMode:" + this.launchMode);
    }

    /**
     * The AID is parsed from TLV bytes. An unknown card counts as a non-transferable applet.
     */
    public final void updateSwipSuccessWithInfo(List<Fragment> list, int i, byte[] bArr) {
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.mContext).getCardInfoByAid(TlvUtil.parseAid(bArr));
        boolean z = false;
        if (cardInfo != null) {
            z = cardInfo.isTransferable();
        }
        logDebug("updateSwipSuccess, isNewApplet: " + z);
        showSwipeSuccess(list, i, z);
    }

    /**
     * Sets isPasswordVerified and hides the entrance even when it returns early because the list
     * is transitioning.
     */
    public final void showOpenCardGuide(String str) {
        this.isPasswordVerified = true;
        hideCardInfoEntrance(str);
        SwipeListController swipeListController = this.swipeListController;
        if (swipeListController != null && swipeListController.isTransitioning()) {
            logDebug("isNoDefaultCardIntelligentAndOnlyOne return");
            return;
        }
        ArrayList<String> arrayList = this.aidList;
        if (arrayList != null && arrayList.size() > 0) {
            Iterator<String> it = this.aidList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String next = it.next();
                // Upper-case with Locale.US so the AID check does not depend on the device
                // language. Under a Turkish default locale, for example, "i" would map to a dotted
                // capital.
                if (OpenCardGuideUtil.isAidAllowed(next.toUpperCase(Locale.US))) {
                    this.aid = next.toUpperCase(Locale.US);
                    break;
                }
            }
            // Falls back to the first AID only when no allowed AID was found and no AID is already
            // stored. An AID kept from switchCardByAidUpload survives this step.
            if (TextUtils.isEmpty(this.aid)) {
                this.aid = this.aidList.get(0).toUpperCase(Locale.US);
            }
            OpenCardGuideManager.getInstance(this).checkOpenCardGuideNeeded(this.aid, str2 -> SwipeActivity.this.showAutoSelectText(str2));
            return;
        }
        // A null or empty AID list skips the guide check and shows the auto-select text with null.
        showAutoSelectText(null);
    }

    /**
     * True when the launch is not DCEP, card detail or HiVoice and an NFC status was saved.
     * Otherwise true if NFC is ready or no business is unsupported.
     */
    public final boolean isNeedGoHome() {
        if (!SecureCommonUtil.getBooleanExtra(getIntent(), "intent_extra_key_is_from_dcep", false) && !this.swipeVariable.isFromCardDetail() && !this.swipeVariable.isFromHiVoice() && NFCStatusManager.getInstance().savedNfcStatus) {
            return true;
        }
        return NfcUtil.isNfcAbilityReady(getApplicationContext()) || !CommonUtil.isAnyUnsupported();
    }

    /**
     * Y offset grows 0.3 px per failure; for example, failCount 10 gives 3.0 px.
     */
    public final void showNoPayEnabled() {
        this.cardScrollView.setVisibility(8);
        this.cardTipText.setVisibility(8);
        this.cardTipLayout.setVisibility(8);
        this.noScanPayTextView.setVisibility(0);
        this.noScanPayTextView.setY((float) (this.failCount * 0.3d));
        logDebug("no enable payment and show NoScanPayTextView");
    }

    /**
     * uiHandler must be set before this is called.
     */
    public void sendDelayedMessage(int i, long j) {
        this.uiHandler.sendEmptyMessageDelayed(i, j);
    }

    /**
     * Group 4 shows nothing at all. When locked, only groups 6 and 1 set new text. For other
     * groups, alertTimeoutText keeps its earlier value, and that value is what gets announced
     * below.
     */
    public final void showTransactionTimeout(List<Fragment> list, int i) {
        if (i == 4) {
            return;
        }
        Fragment fragment = null;
        if (this.swipeListController.isLocked()) {
            fragment = new SwipQrCodeTimeOutFragment();
            if (i == 6) {
                ((SwipQrCodeTimeOutFragment) fragment).setTimeOutText(getString(R.string.access_card_swipe_done_alert_text_timeout));
                this.alertTimeoutText = getString(R.string.access_card_swipe_done_alert_text_timeout);
            } else if (i == 1) {
                ((SwipQrCodeTimeOutFragment) fragment).setTimeOutText(getString(R.string.swipe_bankcard_alert_text_timeout));
                this.alertTimeoutText = getString(R.string.swipe_bankcard_alert_text_timeout);
            }
            this.swipeListController.closePaymentView(true);
        } else {
            TransactionTimeoutFragment transactionTimeoutFragment = new TransactionTimeoutFragment();
            fragment = transactionTimeoutFragment;
            changeAlertTimeoutText(transactionTimeoutFragment, i);
        }
        switchFragment(list, fragment, "transaction_timeout");
        CardListItem currentCard = getCurrentCard();
        // The 78dp text offset applies only to group 6 ICCE car keys on the unlocked timeout
        // screen.
        if (currentCard != null && i == 6 && CarKeyUtil.isIcceCarKeyType(currentCard.getWhitePassTypeID()) && (fragment instanceof TransactionTimeoutFragment)) {
            ((TransactionTimeoutFragment) fragment).setTextOffset(getResources().getDimensionPixelOffset(R.dimen.common_78dp));
        }
        TalkBackUtils.announceForAccessibility(this.alertTimeoutText);
    }

    public final void finishActivityDelayed(int i, String str) {
        logDebug("delayFinishSwipeActivity()  finish Activity");
        delayFinishActivity(i);
        BaseHianalyticsUtil.reportDescription("swipe_tag", 2, str);
    }

    /**
     * Returns false only when both cards exist, the first is group 2 and both have the same issuer
     * ID. Any null card counts as different.
     */
    public final boolean isDifferentGroupOrIssuer(CardListItem cardListItem, CardListItem cardListItem2) {
        if (cardListItem == null || cardListItem2 == null || 2 != cardListItem.getCardGroup() || !TextUtils.equals(cardListItem.getIssuerId(), cardListItem2.getIssuerId())) {
            return true;
        }
        return false;
    }

    public final void refreshCurveCardStatus(Object obj) {
        int curveCardStatus = ApiManager.getInstance(CurveCardManagerApi.class).getCurveCardStatus(this.mContext);
        this.swipeListController.showCardAtPosition(curveCardStatus);
    }

    /**
     * Dismisses the intelligent dialog before posting message 29 after i milliseconds.
     */
    public final void delayFinishActivity(int i) {
        IntelligentDialogManager intelligentDialogManager = this.intelligentDialogManager;
        if (intelligentDialogManager != null) {
            intelligentDialogManager.dismissDialog();
        }
        this.uiHandler.sendEmptyMessageDelayed(29, i);
    }

    /**
     * While the animation runs, auto-select is off and the popup and tips are dismissed. It turns
     * back on when the animation ends.
     */
    @Override
    public void onAnimationChanged(boolean z) {
        if (z) {
            this.autoSelectFlag = false;
            SwipeResultUtil.dismissWindowAndTips(this.popupWindow, this.uiHandler);
            return;
        }
        this.autoSelectFlag = true;
    }

    /**
     * Bank cards raise animationDuration from 3500 to 6500 ms. intelligentDialogManager is called
     * even for a null card, so it must be set.
     */
    public final void updateSwipeAnimation(CardListItem cardListItem) {
        if (cardListItem != null && this.transactionDoneFragment != null) {
            if (1 == cardListItem.getCardGroup()) {
                this.transactionDoneFragment.showBankCardDoneAnimation();
                this.animationDuration = 6500;
            } else if (3 == cardListItem.getCardGroup()) {
                this.transactionDoneFragment.showOtherCardDoneAnimation();
            } else if (6 == cardListItem.getCardGroup()) {
                this.transactionDoneFragment.showAccessCardDoneAnimation();
            } else {
                logDebug("updateSwipeAnimation null");
            }
        }
        this.intelligentDialogManager.onCardSwiped(cardListItem, this.swipeVariable.isFromDoubleClickPowerBtn());
    }

    /**
     * Runs at most once per day index. If lastCountNumDate matches today, nothing is posted;
     * otherwise the service starts after 3000 ms.
     */
    public final void delayStartCardNumService() {
        if (this.uiHandler == null) {
            LogC.e("cardCount_SwipeActivity", "delayStartCardNumService,handler is null");
            return;
        }
        int lastCountDate = UserCenterCommonBasePreferences.getInstance(this).getInt("lastCountNumDate", 0);
        if (AddDesktopShortcutManager.getTodayIndex() - lastCountDate == 0) {
            LogC.e("cardCount_SwipeActivity", "today was count data");
        } else {
            this.uiHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    SwipeActivity.this.startCardNumService();
                }
            }, TimeUnit.SECONDS.toMillis(3));
        }
    }

    public final boolean isFromSpecialTrigger() {
        return this.swipeVariable.isFromDoubleClickPowerBtn() || this.swipeVariable.isFromFieldOn() || this.swipeVariable.isFromBlackScreenFingerPrint() || this.swipeVariable.isFromAppShortCut() || this.swipeVariable.isFromShortcut();
    }

    /**
     * Attach before asking, so the Bancomat handler can call back into this activity. The group
     * auth check runs only when it declines. cardListItem must be non-null.
     */
    public final void handleBancomatResult(int i, CardListItem cardListItem, Object obj) {
        BancomatEventHandler.getInstance().attachSwipeActivity(this);
        if (!BancomatEventHandler.getInstance().takeOverAuthentication(i, cardListItem.getAid())) {
            checkAuthForCardGroup(i);
        }
    }

    /**
     * The card info manager is fetched on every call, but the payable check runs only on the first
     * call. When not finishing, something is unsupported and curve is not supported, task 2
     * completes directly without a refresh.
     */
    public final void initCardInfoAndPayable() {
        this.cardInfoManagerApi = Router.getCardInfoManager(getApplicationContext());
        if (this.isFirstInit) {
            if (!this.isFinishing && CommonUtil.isAnyUnsupported() && !SupportBusinessManager.getInstance(this.mContext).isCurveSupported()) {
                this.multiCondition.completeTask(2);
            } else {
                // The refresh message is sent from a pool thread, not the UI thread.
                ThreadPoolFactory.executeByType(10010, "SwipeActivity", "sendMsgRefresh", new Runnable() {
                    @Override
                    public final void run() {
                        SwipeActivity.this.sendRefreshMessage();
                    }
                });
            }
            this.isFirstInit = false;
        }
    }
}
