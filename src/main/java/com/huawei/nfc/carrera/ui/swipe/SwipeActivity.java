package com.huawei.nfc.carrera.ui.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.huawei.cp3.widget.wallpaper.BackgroundRelativeLayout;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadCallback;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadReceiver;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeLifeCycleListener;
import com.huawei.nfc.carrera.logic.swipe.receiver.SwipeDoneReceiver;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.SuppressorUtil;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.SwipeCardEventManager;
import com.huawei.nfc.carrera.ui.swipe.fragment.SwipeQrCodeTipFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.TransactionDoneFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.TransactionLockCardFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.WaitingTransactionFragment;
import com.huawei.nfc.carrera.ui.swipe.listener.CardfaceAdCallback;
import com.huawei.nfc.carrera.ui.swipe.listener.SwipeResultListener;
import com.huawei.nfc.carrera.ui.swipe.manager.IntelligentDialogManager;
import com.huawei.nfc.carrera.ui.swipe.manager.IntelligentLocationFenceIntentListManager;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.nfc.carrera.ui.swipe.manager.TransportationCardSwipeManager;
import com.huawei.nfc.carrera.ui.swipe.recommend.SwipeCardRecommendNoCardManager;
import com.huawei.nfc.carrera.ui.swipe.view.WaveView;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyPasswordActivity;
import com.huawei.nfc.carrera.util.SendOpenTipsEvent;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.card.service.StewardServiceInfo;
import com.huawei.wallet.common.intentdata.CommonCardIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.lifecycle.AppStateManager;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.PaymentQrCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.HealthCodeFloatButtonGuidBubbleOperator;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.SwipeCardGestureUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.view.LanguageChangeReceiver;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class SwipeActivity extends VerifyPasswordActivity
    implements SwipeResultListener, WaitingTransactionFragment.WaveViewControlInterface,
        AidUploadCallback, SwipeCardCloseContr, SwipePaymentCodeOpenNowContr, SwipeEmvToQRCodeContr,
        OnOpenCodeClickListener, LanguageChangeReceiver.LanguageChangeListener, SwipeAnimationListener, SwipeLifeCycleListener {
    public static final int MSG_CARD_REFRESH = 10002;

    public static final int MSG_PAY_TIMEOUT = 10003;

    public static final int MSG_UPDATE_UI = 10004;

    public static final int DELAY_SHORT_MS = 500;

    public static final int DELAY_LONG_MS = 2000;

    public static final int INTENT_FLAGS_SWIPE = 67108864;

    public static final int ANIMATION_DURATION_MS = 350;

    public static final String LAST_COUNT_NUM_DATE_KEY = "lastCountNumDate";

    public static volatile boolean fieldDetected;

    public static volatile boolean isSwipeShowing;

    public static final int MAX_QUERY_TIMEOUT_MS = 65000;

    public static final String TARGET_CARD_PASS_ID_KEY = "target_transaction_card_passId";

    public static final String TAG = "SwipeActivity";

    public static final int MSG_CHECK_STATUS = 11;

    public static final int MESSAGE_WHAT_SWITCH_CARD_TIMEOUT = 16;

    public static final String INTELLIGENT_ASSISTANT_KEY = "is_intelligent_assistant";

    public static final int MODE_FIRST = 1;

    public static final int DELAY_FINISH_CODE = 14;

    public static final int MSG_EXIT_CHECK = 17;

    public static final String SHORTCUT_JUMP_KEY = "shortcutjump2swip";

    public static final int MODE_SECOND = 2;

    public static final String TARGET_CARD_AID_KEY = "target_transaction_card_aid";

    public static final int REQUEST_FIRST = 1;

    public static final int MSG_SHOW_BALANCE = 16;

    public static final int REQUEST_SECOND = 2;

    public static final int MSG_LOCK_CHECK = 10;

    public static final int MSG_NFC_STATUS = 15;

    public static final int MSG_HOME_EXIT = 18;

    public static final int RESULT_CODE_FAIL = 4;

    public static final String DEFAULT_AMOUNT = "0.00";

    public static final int REQUEST_ORIENTATION = 29;

    /**
     * A zero-length array used only as a monitor for fieldDetected.
     */
    public static final byte[] LOCK_OBJECT = new byte[0];

    public ScrollView cardScrollView;

    public TextView cardTipText;

    public TextView hintText;

    public RelativeLayout cardTipLayout;

    public ViewGroup backgroundLayout;

    public HwProgressDialogInterface progressDialog;

    public String issuerTag;

    public volatile boolean hasWindowFocus;

    public boolean isCardSwiped;

    public WaveView waveViewFirst;

    public WaveView waveViewSecond;

    public TextView noScanPayTextView;

    public int launchMode;

    public HwImageView anchorImage;

    public Map<String, String> reportParams;

    public int cardIndex;

    public AidUploadReceiver aidUploadReceiver;

    public List<CardListItem> cardItemList;

    public HwImageView ivScan;

    public LinearLayout bottomLayout;

    public StewardServiceInfo stewardServiceInfo;

    public int intelligentSwitchPos;

    public SwipeResultUtil.TipsCallback tipsCallback;

    public String lastSwipeTag;

    public SendOpenTipsEvent openTipsEvent;

    public String currentMainService;

    public TransportationCardSwipeManager transportationCardSwipeManager;

    public int displayIndex;

    public PopupWindow popupWindow;

    public LinearLayout timeOutLayout;

    public String intentAction;

    public boolean isIntelligentToDefault;

    public RelativeLayout bottomLayout2;

    public ViewStub adStub;

    public List<String> cardIdList;

    public String currentCardType;

    public ArrayList<String> aidList;

    public MultiCondition multiCondition;

    public FrameLayout frameContainer;

    public String alertTimeoutText;

    public String cardId;

    public String launchSource;

    public HwImageView addCardView;

    public ViewStub tipsStub;

    public String selectedAid;

    public CardfaceAdCallback cardfaceAdCallback;

    public SwipeListController swipeListController;

    public String payToken;

    public boolean backKeyExited;

    public boolean isScreenLocked;

    public TransactionDoneFragment transactionDoneFragment;

    public WaitingTransactionFragment waitingFragment;

    public HwImageView convenientSettingIcon;

    public String reportScene;

    public ImageView closeImage;

    public TransactionLockCardFragment lockCardFragment;

    public HealthCodeFloatButtonGuidBubbleOperator healthCodeBubbleOperator;

    public SwipeCardRecommendNoCardManager recommendNoCardManager;

    public SwipeQrCodeTipFragment qrCodeTipFragment;

    public CardInfoManagerApi cardInfoManagerApi;

    public IntelligentDialogManager intelligentDialogManager;

    public HwTextView amountText;

    public RelativeLayout swipeTipLayout;

    public boolean isCardListReady = false;

    public boolean isNotifySwipeInfo = false;

    public boolean isHandleInOutStatus = false;

    /**
     * Final and cleared in place, never replaced. destroyInternal reads it to find the exit card.
     */
    public final List<CardListItem> queriedCardList = new ArrayList<>();

    public boolean isFirstQueryDone = false;

    public boolean isFirstResume = true;

    public volatile LanguageChangeReceiver languageChangeReceiver = null;

    /**
     * Count 1, so a single countDown releases every thread waiting on it.
     */
    public CountDownLatch initLatch = new CountDownLatch(1);

    public boolean hasReportBalance = false;

    public int requestCode = 0;

    public boolean hasStartedTransaction = false;

    public int exitDelayMillis = 3500;

    public boolean isPaused = false;

    public CommonCardIntentData commonCardIntentData = new CommonCardIntentData();

    public boolean isFirstFocus = true;

    public LastNetWorkCallBack lastNetWorkCallBack = null;

    public volatile boolean isQueryingCard = false;

    public boolean isRestarted = false;

    public int retryCount = 0;

    public int queryCount = 0;

    public long startTime = 0L;

    public long resumeTime = 0L;

    public boolean canExit = true;

    public boolean isAnimating = false;

    public boolean isAnimationDone = false;

    public SwipeVariable swipeVariable = new SwipeVariable();

    public long lastClickTime = 0L;

    public String logPrefix = "";

    public String currentPassId = "";

    public volatile boolean isTransactionStarted = false;

    /**
     * -1 until a verification reports its type; a password verification sets 2.
     */
    public int verifyType = -1;

    public boolean isCardSwitched = false;

    public boolean isQrCodeShown = false;

    public boolean isLockShown = false;

    public boolean isDestroying = false;

    public boolean needShowGuide = true;

    public boolean isFromShortcut = false;

    public boolean isFromAssistant = false;

    public boolean isFromNotification = false;

    public boolean isCardChanged = false;

    public boolean isFirstShow = true;

    public boolean isScreenAwakened = false;

    public boolean hasReportedSwipe = false;

    public boolean hasCheckedLock = false;

    public volatile SwipeReportFlag swipeReportFlag = new SwipeReportFlag(false);

    public Looper workLooper = null;

    public boolean isBalanceShown = false;

    public List<CardListItem> successCardList = new ArrayList<>();

    public boolean isPassVerified = false;

    public boolean needRefreshCard = true;

    public boolean isDialogShowing = false;

    public String targetAid = "";

    public boolean isTargetCardFound = false;

    public boolean needAutoExit = true;

    public boolean isSwipeSuppressed = false;

    public boolean isFirstLoad = true;

    public boolean isOnStopCalled = false;

    /**
     * The callback holds the activity through a WeakReference, so a query still running does not
     * keep a finished activity in memory.
     */
    public MyQueryPayableCardCallback queryPayableCardCallback = new MyQueryPayableCardCallback(new WeakReference<>(this));

    public boolean pendingTransactionReset = false;

    public final HomeWatchManager.OnHomePressedListener homePressedListener = new HomeWatchManager.OnHomePressedListener() {
        @Override
        public void onHomePressed() {
            onHomePressedExit();
        }

        @Override
        public void onHomeLongPressed() {
            callPrintLog(SwipeActivity.this, "on home long pressed exit");
            // A long press exits after a 1000 ms delay, not at once. destroyInternal cancels the
            // pending exit if teardown gets there first.
            handler.postDelayed(() -> this.onHomeLongPressExit(), 1000);
        }

        // Called from the delayed lambda, where this is the listener instance, so exitWithReason
        // is reached through the static helper.
        public final void onHomeLongPressExit() {
            callExitWithReason(SwipeActivity.this, "on home long pressed exit");
        }
    };

    public final ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {
        @Override
        public void onScreenOff() {
            // The screen-off broadcast can arrive after the screen is already back on. Exiting
            // only when PowerManager still reports it off keeps a quick off/on from closing the
            // swipe screen.
            PowerManager powerManager = (PowerManager) SwipeActivity.this.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null && powerManager.isScreenOn()) {
                return;
            }
            onHomePressedExit();
        }

        @Override
        public void onScreenOn() {
        }
    };

    public MyLifeCycleCallback.AppStateListener appStateListener;

    @SuppressLint("HandlerLeak")
    public Handler handler;

    @Override
    public void onPayPassVerifySuccess(String str, int i) {
        isPassVerified = true;
        resetVerifyState();
        // Scenes 1 and 2 reset the scene to 0 before forwarding the password with "1" or "-1", so
        // each is handled once. Scene 3 keeps its value and opens the payment dialog. The
        // superclass runs last in every case.
        if (SwipeDialogUtil.getVerifyScene() == 1) {
            SwipeDialogUtil.setVerifyScene(0);
            SwipeDialogUtil.onPasswordVerified(mContext, str, "1", payToken);
        } else if (SwipeDialogUtil.getVerifyScene() == 2) {
            SwipeDialogUtil.setVerifyScene(0);
            SwipeDialogUtil.onPasswordVerified(mContext, str, "-1", payToken);
        } else if (SwipeDialogUtil.getVerifyScene() == 3) {
            showPaymentDialog();
        }
        super.onPayPassVerifySuccess(str, i);
    }

    @Override
    public void verifyResult(boolean z) {
        // Passes -1 as the verify type, the same value verifyType starts with, so no type is
        // recorded.
        verifyResult(z, -1);
    }

    /**
     * Result code 0 means success and 1001 failure. onVerifyComplete runs only on success. Reports
     * go to the card-event channel for card group 3 and to Hianalytics for card group 1; other
     * groups and a missing card report nothing.
     */
    @Override
    public void verifyResult(boolean z, int i) {
        this.swipeVariable.setVerifyType(i);
        this.verifyType = i;
        printLog("verifyResult isVerifySuccess " + z + " and verifyType is " + i);
        int i2 = 1001;
        String str;
        if (z) {
            i2 = 0;
            str = "Swipe_Activity verifyFinger result is success";
            onVerifyComplete();
        } else {
            str = "Swipe_Activity verifyFinger result is fail";
        }
        if (swipeListController != null) {
            CardListItem currentCard = getCurrentCard();
            if (currentCard != null && currentCard.getCardGroup() == 3) {
                SwipeEventReportUtil.getInstance(mContext).reportCardEvent(currentCard, 3, "swipe card verify result", i2, str, "wallet_swipe_card");
            } else if (currentCard != null && currentCard.getCardGroup() == 1) {
                String issuerId = currentCard.getIssuerId();
                int cardType = currentCard.getCardType();
                if (z) {
                    NfcHianalyticsUtil.reportEvent(getApplicationContext(), "swipe_verify_fp_success", "action_swipe_verify_fp_success", issuerId, cardType);
                } else {
                    NfcHianalyticsUtil.reportEvent(getApplicationContext(), "swipe_verify_fp_failed", "action_swipe_verify_fp_failed", issuerId, cardType);
                }
            }
        }
        super.verifyResult(z);
    }

    /**
     * getPwdInfo() is dereferenced without a check, so a response with no password info throws
     * here. Scene 3 opens the payment dialog whatever the password type.
     */
    @Override
    public void onPayPassVerifySuccess(VerifyPwdOrQuizResponse verifyPwdOrQuizResponse, int i) {
        printLog("onPayPassVerifySuccess ..");
        isPassVerified = true;
        String encryptData = verifyPwdOrQuizResponse.getPwdInfo().getEncryptData();
        payToken = verifyPwdOrQuizResponse.getPayToken();
        if (SwipeDialogUtil.getVerifyScene() == 3) {
            showPaymentDialog();
        }
        // Only password type 0 records verify type 2 and the encrypted password in swipeVariable.
        // Other types just log, yet onVerifyComplete still runs and the superclass still receives
        // encryptData.
        if (i == 0) {
            this.swipeVariable.setVerifyType(2);
            verifyType = 2;
            this.swipeVariable.setPassType("pass");
            this.swipeVariable.setPassWd(encryptData);
        } else {
            printLog("VerifyPasswordActivity onPayPassVerifySuccess passWdType != 0");
        }
        onVerifyComplete();
        super.onPayPassVerifySuccess(encryptData, i);
    }

    public SwipeActivity() {
        // Leaving the foreground triggers exitOnBackground. destroyInternal removes this listener
        // from AppStateManager.
        appStateListener = () -> exitOnBackground();
        // The no-argument Handler binds to the looper of the thread running the constructor, which
        // for an activity is the main thread. All messages are therefore handled there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // Each message is offered to the handlers in turn: swipe, then waiting, then
                // butler. The first one that returns true consumes it, and only a message neither
                // of the first two accepts reaches the butler.
                if (!SwipeActivity.handleSwipeMessage2(SwipeActivity.this, message) && !SwipeActivity.handleWaitingMessage(SwipeActivity.this, message)) {
                    SwipeActivity.dispatchButlerMessage(SwipeActivity.this, message);
                }
            }
        };
    }

    public static boolean dispatchButlerMessage(SwipeActivity activity, Message message) {
        return activity.handleButlerMessage(message);
    }

    public static HwImageView getConvenientSettingIcon(SwipeActivity activity) {
        return activity.convenientSettingIcon;
    }

    /**
     * The static flag and the SwipeVariableUtil copy are written under the same lock, so a reader
     * holding LOCK_OBJECT never sees them disagree.
     */
    public static void setFieldDetected(boolean z) {
        synchronized (LOCK_OBJECT) {
            fieldDetected = z;
            SwipeVariableUtil.setFieldDetected(z);
        }
    }

    public static StewardServiceInfo getStewardServiceInfo(SwipeActivity activity) {
        return activity.stewardServiceInfo;
    }

    /**
     * Returns the value it stores, as an assignment expression would.
     */
    public static StewardServiceInfo setStewardServiceInfo(SwipeActivity activity, StewardServiceInfo info) {
        activity.stewardServiceInfo = info;
        return info;
    }

    /**
     * Reads under LOCK_OBJECT so the read is ordered with the paired write in setFieldDetected.
     */
    public static boolean isFieldDetected() {
        synchronized (LOCK_OBJECT) {
            return fieldDetected;
        }
    }

    /**
     * Does nothing while intelligent switching is off. A field-on launch that is neither
     * intelligent-to-default nor from Bali only flags the auto-selecting card and hides the
     * card-info entrance. Any other launch switches cards on a pool thread and shows the recharge
     * entrance at once, without waiting for the switch.
     */
    private void updateAutoSelectingCard() {
        if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(BaseCommonContext.getContext())) {
            if (swipeVariable.isFromFieldOn() && !isIntelligentToDefault && !swipeVariable.isFromBali()) {
                swipeVariable.setNeedShowAutoSelectingCard(true);
                hideCardInfoEntrance("auto select card will show");
            } else {
                ThreadPoolFactory.execute(10010, TAG, "setNeedShowAutoSelectingCard", () -> switchIntelligentCard());
                showRechargeEntrance(null);
                printLog("setNeedShowAutoSelectingCard, isIntelligentToDefault:" + isIntelligentToDefault);
            }
        }
    }

    public static String getIntentAction(SwipeActivity activity) {
        return activity.intentAction;
    }

    /**
     * The values are ActivityInfo orientations: 9 is reverse portrait, used in global full display
     * mode, and 1 is portrait.
     */
    private void setScreenOrientation() {
        if (UiUtil.isDisplayModeGlobalFull()) {
            LogC.info(TAG, "isDisplayModeGlobalFull", false);
            setRequestedOrientation(9);
        } else {
            setRequestedOrientation(1);
        }
    }

    public static String getAlertTimeoutText(SwipeActivity activity) {
        return activity.alertTimeoutText;
    }

    public static WaitingTransactionFragment getWaitingFragment(SwipeActivity activity) {
        return activity.waitingFragment;
    }

    private void printLog(String str) {
        LogC.info(TAG, logPrefix + str, false);
    }

    /**
     * Runs at most once per activity because isScreenAwakened is set first. Lock-screen flags are
     * applied only while the keyguard is locked, and the screen is turned on only if it is off.
     * The log line records which steps ran.
     */
    private void awakenScreen() {
        if (!isScreenAwakened) {
            isScreenAwakened = true;
            String str = "awakenScreen";
            if (KeyguardUtil.isKeyguardLocked(mContext)) {
                ScreenUtil.setKeepScreenFlag(true);
                KeyguardUtil.setActivityOn(this);
                str = str + " setActivityOn";
                applyLockScreenFlags();
            }
            if (!KeyguardUtil.isScreenOn(mContext)) {
                KeyguardUtil.setScreenOn(mContext, TAG);
                str = str + " setScreenOn";
            }
            printLog(str);
        }
    }

    /**
     * Shows a balance only for card group 20, and returns early on an empty balance, a missing
     * controller, card or display manager. The display is posted to the UI thread, so this may be
     * called from any thread.
     */
    private void showDcepBalance(final String str) {
        if (TextUtils.isEmpty(str)) {
            printLog("showDcepBalance, balance is empty");
            return;
        }
        SwipeListController controller = this.swipeListController;
        if (controller == null) {
            printLog("showDcepBalance, swipeListController is null");
            return;
        }
        CardListItem currentCard = getCurrentCard();
        if (currentCard == null) {
            printLog("showDcepBalance, currentCard is null");
            return;
        }
        if (currentCard.getCardGroup() != 20) {
            printLog("showDcepBalance, currentCard is not DCEP");
            return;
        }
        final CardDisplayManager cardDisplayManager = controller.getCardDisplayManager();
        if (cardDisplayManager == null) {
            printLog("showDcepBalance, cardDisplayManager is null");
        } else {
            runOnUiThread(() -> showAmountWithYuan(cardDisplayManager, str));
        }
    }

    public static void callPrintLog(SwipeActivity activity, String str) {
        activity.printLog(str);
    }

    public static void callExitWithReason(SwipeActivity activity, String str) {
        activity.exitWithReason(str);
    }

    public static SendOpenTipsEvent getOpenTipsEvent(SwipeActivity activity) {
        return activity.openTipsEvent;
    }

    /**
     * Tears down the swipe session and is safe to call more than once: the first call sets
     * isDestroying, and later calls only log and return. The steps run in a fixed order because
     * later ones depend on state the earlier ones still need.
     */
    private void destroyInternal() {
        if (isDestroying) {
            printLog("is destroying, don't destroy again");
            return;
        }
        isDestroying = true;
        printLog("destroy(). taskid=" + getTaskId() + "isFieldDetected=" + fieldDetected);
        dismissProgressOnUi();
        // A pending home-exit message is dropped first so it cannot start a second exit while
        // teardown is running. All other callbacks and messages are cleared further down.
        handler.removeMessages(MSG_HOME_EXIT);
        SwipeResultUtil.setActivityDestroyed(true);
        BaseHianalyticsUtil.logEvent("swipe_tag", 2, "swipe activity destroy");
        CardListItem currentCard = null;
        // The card used for the exit reports is found in queriedCardList when the controller has
        // queried cards, and from the current selection otherwise. This happens before
        // releaseViews, because the views are gone after that.
        if (swipeListController != null) {
            if (swipeListController.hasQueriedCards()) {
                currentCard = swipeListController.findCurrentCard(queriedCardList);
            } else {
                currentCard = getCurrentCard();
            }
            SwipeCardUtils.reportSwipeResult(mContext, isFieldDetected(), currentCard, false);
            SwipeEventReportUtil.getInstance(mContext).reportSwipeExit(currentCard, isFieldDetected());
            swipeListController.releaseViews();
            swipeListController.cancelTasks();
            swipeListController.saveState(isCardChanged);
            swipeListController.unregisterReceivers();
            swipeListController.clearListeners();
        }
        Router.getInstance(this).saveTime(1, System.currentTimeMillis());
        SwipeTransactionManager.getInstance(mContext).stopTransaction();
        BankCardCommonUtil.setCurrentCard(null);
        BankCardCommonUtil.setPaymentCodeShown(false);
        SwipeTransactionManager.getInstance(mContext).resetTransaction();
        SwipeTransactionManager.getInstance(mContext).setSwiping(false);
        releaseTransactionResources();
        IntelligentSwitchCardUtil.clearSwitchState();
        IntelligentSwitchCardUtil.clearSwitchCache();
        handleFpPowerOnHint();
        SwipeTransactionManager.getInstance(mContext).clearCallbacks();
        SwipeTransactionManager.getInstance(mContext).setActivityShown(false);
        SwipeTransactionManager.getInstance(mContext).releaseSession();
        // The default-card reset runs only when requested, and the flag is cleared so it cannot
        // run twice.
        if (pendingTransactionReset) {
            SwipeTransactionManager.getInstance(mContext).resetDefaultCard();
            pendingTransactionReset = false;
        }
        SwipeTransactionManager.getInstance(mContext).clearCardCache();
        SwipeDoneReceiver.setLastAid("");
        SwipeEventReportUtil.getInstance(mContext).setReportState(-1);
        handler.removeMessages(MSG_CARD_REFRESH);
        AppStateManager.getInstance().removeListener(appStateListener);
        if (backgroundLayout != null) {
            ((BackgroundRelativeLayout) backgroundLayout).recycleBackgroundReources();
            backgroundLayout.setBackground(null);
        }
        backgroundLayout = null;
        if (swipeListController != null) {
            swipeListController.setCardListener(null);
        }
        SwipeCardGestureUtil.setGestureListener(null);
        SwipeCardEventManager.getInstance(getApplicationContext()).release();
        // One timestamp is shared by the swipe-time report and the location-fence last-swipe time,
        // so both record the same instant.
        long currentTimeMillis = System.currentTimeMillis();
        HiServerUtil.reportSwipeTime(mContext, "", String.valueOf(currentTimeMillis));
        // This reads fieldDetected before setFieldDetected(false) on the next line resets it.
        // Swapping the two would mean the pass event is never reported.
        if (fieldDetected && currentCard != null) {
            new PassReportManager(mContext).reportPassEvent(currentCard.getProductId(), 17, 0);
        }
        setFieldDetected(false);
        IntelligentLocationFenceIntentListManager.getInstance().setLastSwipeTime(currentTimeMillis);
        IntelligentDialogManager dialogManager = this.intelligentDialogManager;
        if (dialogManager != null) {
            dialogManager.dismiss();
        }
        if (this.swipeVariable.isNeedRestoreNFCStatus()) {
            NFCStatusManager.getInstance().restoreNfcStatus(getApplicationContext());
        }
        LastNetWorkCallBack netWorkCallBack = this.lastNetWorkCallBack;
        if (netWorkCallBack != null) {
            netWorkCallBack.setCallback(null);
        }
        this.lastNetWorkCallBack = null;
        // Removes every queued message and runnable, including the home long-press exit posted
        // with a 1000 ms delay. After this no handler work runs against the torn-down activity.
        handler.removeCallbacksAndMessages(null);
        CardInfoManagerApi cardInfoManagerApi = this.cardInfoManagerApi;
        if (cardInfoManagerApi != null) {
            cardInfoManagerApi.cancelQuery();
        }
        if (workLooper != null) {
            workLooper.quit();
        }
        // Card group 2 is the only group that gets the extra exit report carrying the three status
        // flags.
        if (currentCard != null && currentCard.getCardGroup() == 2) {
            Map<String, Boolean> hashMap = new HashMap<>();
            hashMap.put("hasReportBalance", hasReportBalance);
            hashMap.put("isNotifySwipeInfo", isNotifySwipeInfo);
            hashMap.put("isHandleInOutStatus", isHandleInOutStatus);
            SwipeEventReportUtil.getInstance(this).reportTransportExit(this, currentCard, hashMap);
        }
        SwipeEventReportUtil.getInstance(this).reportDestroy(this);
        SwipeVariableUtil.setSwipeActive(false);
        WalletProcessAnalysisUtil.report("Wallet_030");
        PaymentQrCodeManager.release();
        SuppressorUtil.releaseSuppressor(getApplicationContext());
        // Suppression is lifted only if this activity set it, so suppression owned by others stays
        // in place.
        if (isSwipeSuppressed) {
            SwipeTransactionManager.getInstance(this).setSwipeSuppressed(false);
        }
        if (swipeListController != null && swipeListController.getCardDisplayManager() != null) {
            swipeListController.getCardDisplayManager().release();
        }
        SwipeCardRecommendNoCardManager noCardManager = this.recommendNoCardManager;
        if (noCardManager != null) {
            noCardManager.release();
        }
    }

    public static SendOpenTipsEvent setOpenTipsEvent(SwipeActivity activity, SendOpenTipsEvent event) {
        activity.openTipsEvent = event;
        return event;
    }

    public static MyQueryPayableCardCallback getQueryPayableCardCallback(SwipeActivity activity) {
        return activity.queryPayableCardCallback;
    }

    /**
     * Lets callers on any thread show the dialog, since the dialog itself must be shown on the UI
     * thread.
     */
    private void showProgressDialogOnUi(String str) {
        UIUtil.runOnUiThread(() -> showProgressDialog(str));
    }
}
