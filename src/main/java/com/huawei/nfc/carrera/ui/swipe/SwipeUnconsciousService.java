/*
 * Runs a card swipe in the background as an Android service, handing over to the swipe activity
 * whenever it cannot finish on its own. onStartCommand does the one-time setup for a flow: it
 * takes a wake lock, registers the AID-upload receiver, registers this service as the
 * SwipeTransactionManager result and close callback, and posts a refresh message. The handler then
 * collects the payable card list; once both the list and the AID-upload result are in, it works
 * out a target card. The target card may need an eSE switch, which is retried every 5 s until the
 * switch broadcast arrives; the card is then made current and a transaction is opened with a
 * timeout message. Results return through swipeTransactionResult and swipeResult, which report the
 * outcome and then show a result screen or open the swipe activity, resetting flags and stopping
 * the service so the static startSwipeFlag allows the next flow.
 */
package com.huawei.nfc.carrera.ui.swipe;

import com.huawei.wallet.pass.PassCardSwipUtils;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadCallback;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadReceiver;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.ParseConsumeHciInfoTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.lostmanager.lost.oversea.OverSeaCardSysTask;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.channel.CardEmulationSwitch;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.swipe.listener.CloseTransactionChannelCallback;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResult;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResultCallback;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLogicManager;
import com.huawei.nfc.carrera.logic.swipe.receiver.SwipeDoneReceiver;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.ReportForSwipeResultBean;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the listener interfaces itself, so card queries, AID uploads, default-card setting,
 * transaction results, SE switch results and channel close all report back to this one instance
 * and share its fields.
 */
public class SwipeUnconsciousService extends Service
        implements QueryPayableCardCallback, AidUploadCallback, SetCardDefaultCallback,
        SwipeTransactionResultCallback, ISelectSEResultListener, CloseTransactionChannelCallback {

    /**
     * Name of the notification channel created on Android O and later just before the short
     * startForeground call.
     */
    private static final CharSequence NOTIFICATION_CHANNEL_NAME = "NotificationChannelName";

    /**
     * Static key that identifies this service's wake lock inside WakeLockDistinctUtil; every
     * instance uses the same key.
     */
    private static final Object mWakeLockKey = new Object();

    /**
     * Set once by markDestroying; card query results, intelligent-switch checks and SE retry posts
     * check it so they do nothing after destruction.
     */
    private boolean destroyed = false;

    private Context appContext;

    /**
     * Wrapped copy of the "unconscious_background_intent" extra; passed to
     * openTransactionBackGround when intelligent switching is off, and stays null if the extra was
     * absent.
     */
    private SafeIntent mUnconsciousBackgroundIntent;

    /**
     * Static, so it survives across service instances: true lets the next onStartCommand begin a
     * new swipe flow; it is cleared at the start of a flow and set again by resetFlag and
     * onCreate, and isStartSwipe exposes it.
     */
    private static volatile boolean startSwipeFlag = true;

    /**
     * Payable cards from the last query; final, so it is cleared and refilled in place and the
     * list used by switchCard and onSetDefault is always this one object.
     */
    private final ArrayList<CardListItem> cardListItems = new ArrayList<>();

    /**
     * True when the start action was the QUICKPAY2 action; it changes the default/target choice in
     * prepareTargetSwipe and adds a BI report in setDefaultCard.
     */
    private volatile boolean quickPayMode = false;

    /**
     * Card flagged default in the queried list, or the card chosen by initCardListData when none
     * is flagged.
     */
    private CardListItem defaultCard;

    /**
     * Chooses which card getCurrentCard returns: defaultCard when true, targetCard when false.
     */
    private boolean isDefaultCard = true;

    private AidUploadReceiver aidUploadReceiver;

    private CardInfoManagerApi cardInfoManagerApi;

    /**
     * Index into cardListItems from getCardPosition; holds 10000 when the AID was not found.
     */
    private int aidUploadPosition = 0;

    /**
     * Index picked by initCardListData as the new default; onSetDefault marks only this list entry
     * as default, and -1 means none was picked.
     */
    private int defaultCardIndex = -1;

    private String logPrefix = "";

    /**
     * One-shot flag: the first owner query result that starts an overseas sync is dropped, and
     * later results are accepted because the flag is then false.
     */
    private boolean queryTimeoutFlag = true;

    /**
     * Card chosen by the switch logic; null until one is chosen, and cleared again by resetFlag.
     */
    private CardListItem targetCard;

    /**
     * Bit set of readiness conditions: 2 means the swipe list was refreshed (message 11), 16 means
     * the AID upload was processed (message 16); only the value 18 (both bits) lets the target
     * card be worked out, and resetFlag sets it back to 0.
     */
    private int conditionFlag = 0;

    private String jumpSrc;

    /**
     * The AID, switch result and AID list below are stored by switchCardByAidUpload and read later
     * by obtainSwitchAid.
     */
    private String uploadedAid;

    private int switchResult;

    private ArrayList<String> aidUploadList;

    /**
     * Card whose transaction is actually opened, fixed in startSwipeCard from getCurrentCard.
     */
    private CardListItem swipeCard;

    private boolean supportUnconscious;

    /**
     * -1 when no result is known, 0 on success, 2 on failure; sent to the swipe activity by
     * buildSwipeIntent and reset by resetSwipeStatus.
     */
    private int swipeResultCode = -1;

    /**
     * Makes an AID upload be handled once per transaction; swipeTransactionResult and
     * onCloseTransactionChannel set it back to false.
     */
    private volatile boolean aidUploadProcessed = false;

    /**
     * Time of the last success result that was accepted; a second success less than 1000 ms later
     * is ignored.
     */
    private long lastSwipeResultTime = 0;

    private boolean multiEseDevice;

    /**
     * False while an eSE switch has been requested and its broadcast has not arrived yet; the
     * retry message keeps resending the request until onSelectSEResult sets it back to true.
     */
    private boolean isReceivedBroadcast = true;

    private SelectSEResultRecevier selectSEResultReceiver;

    /**
     * Timestamps for the swipe start and for the open channel, passed to the swipe-finished BI
     * report.
     */
    private long swipeStartTime = 0;

    private long openChannelTime = 0;

    private SwipeLogicManager swipeLogicManager;

    /**
     * Card group and card in use before the latest switch, recorded only for the switch-card
     * reports.
     */
    private int lastStepCardGroup;

    private CardListItem lastStepCardItem;

    /**
     * True when the NFC show plan is 2; together with ProductConfigUtil.isOwner it sends the
     * refresh through a fresh card query (message 10) instead of going straight to message 11.
     */
    private boolean showPayList = false;

    /**
     * Stops a second transaction from being opened in the same flow; resetFlag clears it.
     */
    private boolean transactionStarted = false;

    /**
     * Report state filled in along the flow (jump source, HCI display time, error text, result)
     * and sent with the swipe result reports.
     */
    private volatile SwipeReportFlag swipeReportFlag = new SwipeReportFlag(false);

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 10 query cards, 11 list ready, 16 AID upload done, 17 delayed intelligent
            // switch, 18 swipe timeout, 19 activate-card tip, 1001 eSE switch retry.
            int what = msg.what;
            switch (what) {
                case 10:
                    LogC.i(SwipeUnconsciousService.class.getSimpleName(),
                            logPrefix + "queryPayableCardInfos begin", false);
                    cardInfoManagerApi = Router.getCardInfoManagerApi(SwipeUnconsciousService.this);
                    if (cardInfoManagerApi != null) {
                        // The query result comes back in queryPayableCardCallback, which fills
                        // cardListItems and then posts message 11.
                        cardInfoManagerApi.queryPayableCards(SwipeUnconsciousService.this, 2);
                        cardInfoManagerApi.syncRFConfFilesNew(false, true);
                    }
                    break;
                case 11:
                    LogC.i("SwipeUnconsciousService", "SwipeUnconsciousService Handler, receive REFRESH_SWIPELIST");
                    // Marks the list as ready; if bit 16 is already set, the check below goes on
                    // to compute the target.
                    conditionFlag = conditionFlag | 2;
                    checkToIntelligentSwitchCard();

                    // With intelligent switching off, the swipe starts here through checkNFC with
                    // the default card, without waiting for a target from an AID upload.
                    if (!IntelligentSwitchCardUtil.isSwitchOn(appContext)) {
                        checkNFC();
                    }
                    break;
                case 16:
                    LogC.i("SwipeUnconsciousService",
                            "SwipeUnconsciousService Handler, receive CHECH_INTELLIGENT_SWITCH_CARD_FINISH");
                    conditionFlag = conditionFlag | 16;
                    checkToIntelligentSwitchCard();
                    break;
                case 1001:
                    LogC.i("SwipeUnconsciousService",
                            "SwipeUnconsciousService Handler, receive MSG_RETRY_SWITCH_ESE");
                    // Retry loop: while the switch broadcast is still missing, resend the switch
                    // request and post this message again 5 s later; once it has arrived, stop
                    // retrying.
                    if (!isReceivedBroadcast) {
                        // Boxed int eSE type stored in obj by sendRetrySwitchSEMsg.
                        int seValue = (int) msg.obj;
                        SwipeTransactionManager.getInstance(getApplicationContext()).sendSwitchSe(seValue);
                        sendRetrySwitchSEMsg(seValue);
                    } else {
                        removeRetrySwitchSEMsg();
                    }
                    break;
                case 18:
                    handleSwipeTimeOut();
                    break;
                case 19:
                    // Shows the activate-card tip for the card the transaction was opened with;
                    // does nothing before startSwipeCard has set it.
                    if (null != swipeCard) {
                        gotoSwipeResultActivity(swipeCard.getAid(), R.string.hw_swipe_activate_card);
                    }
                    break;
                case 17:
                    LogC.i("SwipeUnconsciousService",
                            "SwipeUnconsciousService Handler, receive INTELLIGENT_SWITCH_CARD");
                    // Posted by sendSwitchCardMessage after the HCI wait time; the AID is
                    // rechecked against the HCI state in switchCardAfterDelay.
                    if (msg.obj instanceof String) {
                        String aid = (String) msg.obj;
                        switchCardAfterDelay(aid);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onCreate() {
        SwipeCardProcessUtil.addStartUpTime("SwipeUnconsciousService onCreate");
        super.onCreate();
        appContext = getApplicationContext();
        // A new instance always starts with the flag set, so its first start command begins a flow
        // even if an earlier instance left the static flag cleared.
        startSwipeFlag = true;
        // Log prefix holds the creation time, so all log lines from one service run share a tag.
        logPrefix = "WalletProcess|SwipeCard|" + System.currentTimeMillis() + "|UnconsciousSwipeCard|";
        // Read once; it decides whether eSE selection and switching steps happen at all.
        multiEseDevice = PhoneFeatureAdaptUtil.isMultiEseDevice();
        swipeLogicManager = SwipeLogicManager.getInstance(SwipeUnconsciousService.this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogC.i("SwipeUnconsciousService",
                "onStartCommand: isStartSwipe = " + startSwipeFlag + " isCardSimulationState: "
                        + CardEmulationSwitch.cardEmuEnabled);

        // Runs before the login check, so every start command takes the foreground path, even one
        // that does nothing else.
        startForegroundNotification();

        // Without a logged-in account the service stays sticky but no flow starts and
        // startSwipeFlag is left as it is.
        if (!AccountManager.getInstance().hasLoginHWAccount(getApplicationContext())) {
            LogC.i("SwipeUnconsciousService",
                    "tourist : SwipeUnconsciousService onStartCommand, not login hwaccount");
            return START_STICKY;
        }

        // Only the first start command of a flow does the setup; repeated starts do nothing until
        // resetFlag sets the flag again.
        if (startSwipeFlag) {
            LogC.i("SwipeUnconsciousService", "onStartCommand: start swipe progress");
            startSwipeFlag = false;

            // Wake lock held under the shared static key while the flow starts.
            PowerManager.WakeLock lock = WakeLockDistinctUtil.getInstance()
                    .createWakeLock((Service) SwipeUnconsciousService.this, mWakeLockKey, "swipeWakeLock");
            WakeLockDistinctUtil.getInstance()
                    .acquireWakeLock(mWakeLockKey, lock, 3000, "swipeWakeLock");
            // Registered before the flow begins so an AID upload during the swipe reaches
            // switchCardByAidUpload; an upload cached earlier is replayed.
            registerAidUploadReceiver2();
            // Clears the static swipe-done state left by an earlier swipe before this one starts.
            initSwipeDoneReceiverInfo();

            // Registers this service for results and channel close; stopSwipeService removes both
            // registrations.
            SwipeTransactionManager.getInstance(getApplicationContext())
                    .setResultCallback(this);
            SwipeTransactionManager.getInstance(getApplicationContext()).setSwipeInBackground(true);
            SwipeTransactionManager.getInstance(getApplicationContext())
                    .setCloseCallback(this);
            swipeStartTime = System.currentTimeMillis();
            SwipeTransactionManager.getInstance(appContext)
                    .setSwipeActivityOpenTime(swipeStartTime);

            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            // Quick-pay mode depends only on the start action; any other action, or none, leaves
            // it false.
            quickPayMode = ("com.huawei.oto.intent.action.QUICKPAY2".equals(action));
            jumpSrc = SecureCommonUtil.getStringExtra(safeIntent, "jump_src");
            swipeReportFlag.setJumpSrc(jumpSrc);
            Intent backgroundIntent = safeIntent.getParcelableExtra("unconscious_background_intent");
            if (backgroundIntent != null) {
                mUnconsciousBackgroundIntent = new SafeIntent(backgroundIntent);
            }
            // Must be set before sendRefreshMessage, which reads it to choose message 10 or 11.
            showPayList = NFCFragmentUtil.getNFCShowPlan(this) == 2;

            sendRefreshMessage();

            // With intelligent switching off, the activate tip is checked now for the default
            // card; otherwise switchCardByAidUpload checks the uploaded card.
            if (!IntelligentSwitchCardUtil.isSwitchOn(appContext)) {
                notifyActivatedCard(WalletCardInfoManagerUtil.getDefaultCard(appContext));
            }
        }
        return Service.START_STICKY;
    }

    private void startForegroundNotification() {
        // On O and later: creates a silent high-importance channel, then calls startForeground and
        // at once stopForeground(true), so the notification is removed again straight away. Below
        // O it does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "NotificationChannelId", NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(),
                    "NotificationChannelId").build();
            startForeground(1, notification);
            stopForeground(true);
        }
    }

    private void handleSwipeTimeOut() {
        LogC.i("SwipeUnconsciousService",
                "SwipeUnconsciousService Handler, receive SWIPE_CARD_TIME_OUT");
        // The timeout closes the foreground transaction only when intelligent switching is on;
        // otherwise message 18 has no effect here.
        if (IntelligentSwitchCardUtil.isSwitchOn(appContext)) {
            SwipeTransactionManager.getInstance(appContext).closeTransactionForeGround();
        }
    }

    private void switchCardAfterDelay(String aid) {
        // If HCI was already parsed when the delayed message fires, the default card is used in
        // place of the predicted AID; with no default card the switch is skipped.
        boolean isParsed = SwipeTransactionManager.getInstance(appContext).isHciParsed();
        LogC.i("SwipeUnconsciousService",
                "switchCardAfterDelay, receive INTELLIGENT_SWITCH_CARD, switchAid=" + aid
                        + ", isHciParsed=" + isParsed);
        if (isParsed) {
            BaseCardInfo info = DefaultCardUtil.getDefaultCard(appContext);
            if (info == null) {
                LogC.i("SwipeUnconsciousService",
                        "switchCardAfterDelay, receive INTELLIGENT_SWITCH_CARD,hci parsed, but default card is null");
                return;
            }
            aid = info.getAid();
            LogC.i("SwipeUnconsciousService",
                    "switchCardAfterDelay, receive INTELLIGENT_SWITCH_CARD, "
                            + "but hci parsed, switch default carddefault aid=" + aid);
        } else {
            // HCI not parsed yet: the predicted AID is kept, and the case is logged and reported
            // as an error.
            String logMsg = "SwipeUnconsciousService switchCardAfterDelay, hci has not parsed. targetAid="
                    + aid;
            LogC.e("SwipeUnconsciousService", logMsg);
            BaseHianalyticsUtil.reportLog("IntelligentSwitchCard", 2, logMsg);
        }
        switchCard(aid, true);
    }

    /**
     * Finds the AID in cardListItems and switches to that card; an empty list or an AID that is
     * not in the list hands over to the swipe activity instead.
     */
    public void switchCard(String aid, boolean isNeedActivateCardByWalletWhenIntelligentSwitch) {
        LogC.i("SwipeUnconsciousService",
                "unconscious switchCard, card aid: " + aid
                        + ", isNeedActivateCardByWalletWhenIntelligentSwitch="
                        + isNeedActivateCardByWalletWhenIntelligentSwitch);
        List<CardListItem> listItems = cardListItems;
        if ((listItems == null) || listItems.isEmpty()) {
            LogC.i("SwipeUnconsciousService",
                    "switchCard, listItems == null or listItems is empty, return");
            goToSwipeActivity(aid);
            return;
        }

        // Not found gives 10000; with 3 cards, 10000 > 2, so the else branch below opens the swipe
        // activity.
        aidUploadPosition = getCardPosition(aid, cardListItems);
        LogC.i("SwipeUnconsciousService",
                "unconscious switchCard, aidUploadPosition=" + aidUploadPosition
                        + " listItems.size = " + cardListItems.size());
        if (aidUploadPosition <= cardListItems.size() - 1) {
            CardListItem item = cardListItems.get(aidUploadPosition);

            LogC.i("SwipeUnconsciousService",
                    "unconscious switchCard, item is null : " + (item == null));
            if (null != item) {
                targetCard = item;
                // A target that is not the default card makes getCurrentCard return targetCard.
                if (!item.getAid().equals(defaultCard.getAid())) {
                    setCardStates(false);
                }
                switchCardItem(targetCard);
                // Notifies the manager only after switchCardItem has run.
                SwipeTransactionManager.getInstance(getApplicationContext())
                        .notifyIntelligentSwitchCompleteDefault();
            }
        } else {
            goToSwipeActivity(aid);
        }
    }

    private void startSwipeCard() {
        // The card comes from isDefaultCard as set by the earlier steps; when it is null the flow
        // ends with stopSelf and no activity is opened.
        swipeCard = getCurrentCard(isDefaultCard);
        if (swipeCard == null) {
            LogC.e("SwipeUnconsciousService",
                    logPrefix + "jumpSwipe, current transaction card is null!");
            stopSelf();
            return;
        }
        LogC.i("SwipeUnconsciousService",
                "unconscious swipeCard = " + swipeCard.getAid() + " isDefault: " + isDefaultCard);
        // Cards that cannot swipe without the UI go to the swipe activity; the others open the
        // transaction right here.
        supportUnconscious = SwipeUnconsciousUtil.isSupportUnconscious(this, swipeCard);
        LogC.i("SwipeUnconsciousService",
                "unconscious startSwipeCard, isSupportUnconscious = " + supportUnconscious);
        if (supportUnconscious) {
            startSwipeTransaction();
        } else {
            goToSwipeActivity(swipeCard.getAid());
        }
        // Switch info is updated on both branches, even after the handover to the activity.
        SwipeCardUtils.intelligentSwitchInfoUpdate(appContext, true, swipeCard, true);
    }

    public void afterNFCisOpen() {
        LogC.i("SwipeUnconsciousService", "unconscious afterNFCisOpen");

        // A device with a single eSE has nothing to select.
        if (!multiEseDevice) {
            prepareTargetSwipe();
        } else {
            // On a multi-eSE device the card group (targetCard, else defaultCard) is mapped to an
            // eSE type: reader type 0 gives 11, any other value gives 12.
            int targetCardGroup = targetCard == null? defaultCard.getCardGroup():targetCard.getCardGroup();
            int targetEseType;
            int[] targetArr = PhoneFeatureAdaptUtil
                    .getCardActiveModeAndSeReaderType(getApplicationContext(), targetCardGroup);
            if (targetArr[1] == 0) {
                targetEseType = 11;
            } else {
                targetEseType = 12;
            }
            if (targetEseType == SwipeCardUtils.getCurrentSE(getApplicationContext())) {
                LogC.i("SwipeUnconsciousService", "unconscious afterNFCisOpen, no need select se");
                prepareTargetSwipe();
            } else {
                LogC.i("SwipeUnconsciousService", "unconscious afterNFCisOpen, need select se");
                // Receiver type 2 makes onSelectSEResult call prepareTargetSwipe once the switch
                // broadcast arrives; the retry message resends the request until then.
                registerSEReceiver(2, false);
                SwipeTransactionManager.getInstance(getApplicationContext())
                        .sendSwitchSe(targetEseType);
                sendRetrySwitchSEMsg(targetEseType);
            }
        }
    }

    /**
     * Registers the broadcast receiver only once, protected by the given permission; later calls
     * just update its register type and set-target flag, so one registration serves every switch.
     */
    private void registerSEReceiver(int type, boolean isNeedSetTargeted) {
        if (selectSEResultReceiver == null) {
            selectSEResultReceiver = new SelectSEResultRecevier(type, isNeedSetTargeted);
            selectSEResultReceiver.setListener(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.android.nfc.SWITCH_CE_STATE");
            registerReceiver(selectSEResultReceiver, filter,
                    "com.huawei.nfc.permission.SWITH_CE_SWITCH_ACTION", null);
        } else {
            selectSEResultReceiver.setSelected(isNeedSetTargeted);
            selectSEResultReceiver.setRegisterType(type);
        }
    }

    public void unRegisterSERecevier() {
        // Null-guarded and the field is cleared, so calling this again, for example from both
        // swipeResult and onDestroy, is harmless.
        if (null != selectSEResultReceiver) {
            unregisterReceiver(selectSEResultReceiver);
            selectSEResultReceiver = null;
        }
    }

    private void sendRetrySwitchSEMsg(int seValue) {
        // Drops any pending retry before posting, so at most one is queued; after destruction
        // nothing is posted.
        if (null != handler && !destroyed) {
            handler.removeMessages(1001);
            Message msg = Message.obtain(handler, 1001);
            msg.obj = seValue;
            handler.sendMessageDelayed(msg, 5000L);
        }
    }

    public void removeRetrySwitchSEMsg() {
        if (null != handler) {
            handler.removeMessages(1001);
        }
    }

    private void setTargetCard(CardListItem alterCardInfo, SetCardDefaultCallback isSuccessDefaultCallback) {
        // The manager is told about the switch first, then the card is made current; the result
        // goes to the callback passed in.
        SwipeTransactionManager.getInstance(getApplicationContext())
                .checkAndSetSwitchCardInSwipe(alterCardInfo);
        cardInfoManagerApi.setCardCurrent(alterCardInfo.getAid(), isSuccessDefaultCallback);
        // isDefaultCard follows the card's own default flag, so getCurrentCard returns defaultCard
        // for a default card and targetCard otherwise.
        if (!alterCardInfo.isDefault()) {
            isDefaultCard = false;
        } else {
            isDefaultCard = true;
        }
    }

    /**
     * Builds the handover intent for the swipe activity from the current supportUnconscious,
     * isDefaultCard and swipeResultCode values; a null AID is sent as "" and any other AID is
     * trimmed.
     */
    private Intent buildSwipeIntent(String aid) {
        final Intent intentSwipe = new Intent();

        SwipeCardProcessUtil.setSwipeClassName(this, intentSwipe);
        intentSwipe.putExtra("jump_src", "unconscious_service");
        intentSwipe.putExtra("is_support_unconscious", supportUnconscious);
        intentSwipe.putExtra("unconscious_is_default_card", isDefaultCard);
        intentSwipe.putExtra("unconscious_swipe_result_code", swipeResultCode);
        intentSwipe.putExtra("unconscious_switch_card_aid", (null == aid) ? "" : aid.trim());
        intentSwipe.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intentSwipe;
    }

    private void stopSwipeService() {
        // resetFlag(false) restores NFC/SE state and clears the flow flags but keeps the swipe
        // status fields, which buildSwipeIntent still has to read.
        resetFlag(false);
        stopSelf();
        // Unregisters the callbacks so later manager events no longer reach this stopping
        // instance.
        SwipeTransactionManager.getInstance(getApplicationContext())
                .setCloseCallback(null);
        SwipeTransactionManager.getInstance(getApplicationContext())
                .setResultCallback(null);
        SwipeTransactionManager.getInstance(getApplicationContext()).checkHasCloseTransactionInner();
        // Removes any pending timeout so handleSwipeTimeOut cannot close a transaction the
        // activity now owns.
        if (handler.hasMessages(18)) {
            handler.removeMessages(18);
        }
    }

    private void goToSwipeActivity(String aid) {
        stopSwipeService();
        LogC.i("SwipeUnconsciousService", "goToSwipeActivity begin and stopself: ");
        // The intent is built before resetSwipeStatus, so it carries the result code and flags of
        // this flow before they are reset.
        SafeStartActivityUtil.startActivity(this, buildSwipeIntent(aid));
        resetSwipeStatus();
    }

    private void goToSwipeActivityWithData(byte[] aid, byte[] data, String swipeActiveAid) {
        stopSwipeService();
        LogC.i("SwipeUnconsciousService", "goToSwipeActivity begin by bus and stopself: ");
        // Same handover as goToSwipeActivity, but it also passes the raw swipe-done AID and data
        // bytes from the transaction.
        Intent intent = buildSwipeIntent(swipeActiveAid);
        intent.putExtra("unconscious_swipe_done_aid", aid);
        intent.putExtra("unconscious_swipe_done_data", data);
        SafeStartActivityUtil.startActivity(this, intent);
        resetSwipeStatus();
    }

    private void switchCardItem(CardListItem targetCard) {
        // With no card to switch to, control goes to the swipe activity with an empty AID.
        if (targetCard == null) {
            LogC.i("SwipeUnconsciousService", "unconscious switchCardItem: mTargetCardInfo == null");
            goToSwipeActivity("");
            stopSelf();
            return;
        }

        // After HCI is parsed the transaction has already answered, so no switch is made.
        if (SwipeTransactionManager.getInstance(getApplicationContext()).isHciParsed()) {
            LogC.i("SwipeUnconsciousService", "unconscious switchCardItem, already hciParsed");
            return;
        }
        // Group and card are read from the targetCard field as it is on entry (defaultCard when
        // that is null), before it is overwritten below; the group decides if an eSE switch is
        // needed, and the card is used in the reports.
        int svaeCardGroup =
                null != SwipeUnconsciousService.this.targetCard ? SwipeUnconsciousService.this.targetCard.getCardGroup()
                        : SwipeUnconsciousService.this.defaultCard.getCardGroup();
        lastStepCardItem = null != SwipeUnconsciousService.this.targetCard ? SwipeUnconsciousService.this.targetCard
                : defaultCard;
        lastStepCardGroup = lastStepCardItem.getCardGroup();

        final String logMsg = "unconscious switchCardItem, open card item, issuerId="
                + targetCard.getIssuerId() + ", cardName=" + targetCard.getName() + ", aid="
                + targetCard.getAid() + "defaultCardInfo.getAid()=" + defaultCard.getAid();
        LogC.i("SwipeUnconsciousService", logMsg);
        BaseHianalyticsUtil.reportSwipeStep(logMsg);
        // The manager gets the AID that is about to be opened.
        SwipeTransactionManager.getInstance(appContext)
                .setIntelligentSwitchOpenCardAid(targetCard.getAid());
        if (!targetCard.getAid().equals(defaultCard.getAid())) {
            setCardStates(false);
        }
        SwipeUnconsciousService.this.targetCard = targetCard;
        ReportForSwipeResultBean reportBean = new ReportForSwipeResultBean();
        reportBean.setCardnameInfo(SwipeUnconsciousService.this.targetCard.getName());
        reportBean.setIssuerId(SwipeUnconsciousService.this.targetCard.getIssuerId());
        reportBean.setCardGroup(targetCard.getCardGroup() + "");
        reportBean.setLastStepCardGroup(lastStepCardGroup);
        HiServerUtil.reportSwipeChooseCard(getApplicationContext(),
                System.currentTimeMillis() + "", reportBean);
        SwipeCardUtils.reportSwitchCardAction(
                getApplicationContext(),
                SwipeUnconsciousService.class.getName(), lastStepCardItem,
                SwipeUnconsciousService.this.targetCard, swipeLogicManager);

        // A different eSE is needed only on a multi-eSE device when the group changes; otherwise
        // the card is made current and the swipe starts at once.
        if (multiEseDevice && targetCard.getCardGroup() != svaeCardGroup) {
            switchSEForCard(targetCard);
        } else {
            setTargetCard(SwipeUnconsciousService.this.targetCard,
                    new SetTargetCardCallbackImpl(0));
            startSwipeCard();
        }
    }

    private void switchSEForCard(CardListItem targetCard) {
        LogC.i("SwipeUnconsciousService", "switchSE begin:");
        int targetEseType;
        // Same mapping as afterNFCisOpen: reader type 0 gives eSE 11, any other value gives eSE
        // 12.
        int[] targetArr =
                PhoneFeatureAdaptUtil.getCardActiveModeAndSeReaderType(getApplicationContext(),
                        targetCard.getCardGroup());
        if (targetArr[1] == 0) {
            targetEseType = 11;
        } else {
            targetEseType = 12;
        }
        int currentEse = SwipeCardUtils.getCurrentSE(getApplicationContext());
        SwipeUnconsciousService.this.targetCard = targetCard;
        if (targetEseType == currentEse) {
            LogC.i("SwipeUnconsciousService", "unconscious switchSE, no need select se");
            setTargetCard(SwipeUnconsciousService.this.targetCard,
                    new SetTargetCardCallbackImpl(0));
            startSwipeCard();
        } else {
            LogC.i("SwipeUnconsciousService", "unconscious switchSE else set isReceivedBroadcast = false ",
                    false);
            // The order depends on the eSE. For 12 the card is made current first, and the
            // callback then asks for the switch. For 11 the switch comes first, and
            // onSelectSEResult makes the card current afterwards (needSetTargeted true).
            isReceivedBroadcast = false;
            if (targetEseType == 12) {
                setTargetCard(SwipeUnconsciousService.this.targetCard,
                        new SetTargetCardCallbackImpl(targetEseType));
            } else {
                switchSEWithReceiver(targetEseType, true);
            }
        }
        LogC.i("SwipeUnconsciousService", "switchSE end:");
    }

    private void startSwipeTransaction() {
        // Guards against opening a second transaction in one flow; the flag is set only after a
        // successful open call.
        if (transactionStarted) {
            LogC.i("SwipeUnconsciousService",
                    logPrefix + "unconscious startSwipeTransaction already start swipe", false);
            return;
        }
        swipeLogicManager.syncCurrentSwipeCardToNfc(swipeCard);
        LogC.i("SwipeUnconsciousService",
                logPrefix + "unconscious startSwipeTransaction mSwipeCard.aid = " + swipeCard.getAid(),
                false);

        // Timeout for message 18: 7000 ms, or 3000 ms for group 4 cards and the "card_allpowerful"
        // issuer; a result, an AID upload or a channel close removes it.
        int delayedTime = 7000;
        if (swipeCard.getCardGroup() == 4 || swipeCard.getIssuerId().equals("card_allpowerful")) {
            delayedTime = 3000;
        }

        handler.sendEmptyMessageDelayed(18, delayedTime);
        LogC.i("SwipeUnconsciousService",
                logPrefix + "unconscious sendMessage SWIPE_CARD_TIME_OUT delay " + delayedTime, false);

        if (IntelligentSwitchCardUtil.isSwitchOn(appContext)) {
            // Foreground open with the log prefix set for the call and reset afterwards; the
            // background path uses the intent passed in at start.
            SwipeTransactionManager.getInstance(appContext).setProcessPrefix(logPrefix, null);
            SwipeTransactionManager.getInstance(appContext).openTransactionForeGround(
                    -1, this, swipeCard.getAid(), null);
            SwipeTransactionManager.getInstance(appContext).resetProcessPrefix();
        } else {
            SwipeTransactionManager.getInstance(appContext).openTransactionBackGround(
                    mUnconsciousBackgroundIntent, swipeCard.getAid());
        }

        transactionStarted = true;
    }

    private void gotoSwipeResultActivity(String _aid, int swipeCardRemind) {
        final Intent activateCardTipIntent = new Intent(getApplicationContext(),
                SwipeUnconsciousResultActivity.class);
        activateCardTipIntent.putExtra("unconscious_switch_card_aid", _aid);
        activateCardTipIntent.putExtra("unconscious_swipe_card_remind", swipeCardRemind);
        // NEW_TASK with MULTIPLE_TASK starts the tip screen from the service context in a task of
        // its own.
        activateCardTipIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        SafeStartActivityUtil.startActivity(this, activateCardTipIntent);
    }

    /**
     * Returns the index of the last card whose AID equals the given one (the loop does not break),
     * or 10000 if the AID is empty or matches no card; for example, AIDs [A, B, A] with A give 2.
     */
    private int getCardPosition(String aid, List<CardListItem> listItems) {
        LogC.i("SwipeUnconsciousService", "getCardPosition", false);
        int index = 0;
        int tempP = 10000;
        if (TextUtils.isEmpty(aid)) {
            LogC.i("SwipeUnconsciousService", "getCardPosition aid is empty", false);
        } else {
            for (int i = 0; i < listItems.size(); i++) {
                final String selectAId = listItems.get(i).getAid();
                if (!TextUtils.isEmpty(selectAId)) {
                    if (aid.equals(selectAId)) {
                        index = i;
                        tempP = index;
                    }
                }
            }
        }
        return tempP;
    }

    private void sendRefreshMessage() {
        // Owner devices with show plan 2 query the cards again first; everyone else goes straight
        // to the list-ready step with whatever the list already holds.
        if (showPayList && ProductConfigUtil.isOwner()) {
            LogC.i("SwipeUnconsciousService", "unconscious sendMsgRefresh REFRESH_PAYLIST", false);
            handler.sendEmptyMessage(10);
        } else {
            LogC.i("SwipeUnconsciousService", "unconscious sendMsgRefresh REFRESH_SWIPELIST", false);
            handler.sendEmptyMessage(11);
        }
    }

    private void registerAidUploadReceiver2() {
        LogC.i(SwipeUnconsciousService.class.getSimpleName(),
                "unconscious registerAidUploadReceiver()");
        // Created and registered with LocalBroadcastManager only once per instance.
        if (aidUploadReceiver == null) {
            aidUploadReceiver = new AidUploadReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.android.nfc_extras.action.AID_UPLOAD_INTER");
            LocalBroadcastManager.getInstance(this).registerReceiver(aidUploadReceiver, intentFilter);
        }
        SwipeTransactionManager.getInstance(appContext).setRegisterAidUploadReceiverStatus(true);
        String msg = "unconscious register aid upload receiver success when swipe service create";
        LogC.i(SwipeUnconsciousService.class.getSimpleName(), msg);
        BaseHianalyticsUtil.reportSwipeStep(msg);
        // An AID upload that arrived before registration is cached by the manager; it is
        // rebroadcast locally and the cache cleared, so it is delivered once.
        SafeIntent intent = SwipeTransactionManager.getInstance(appContext).getAidUploadIntent();
        if (intent != null) {
            LogC.i(SwipeUnconsciousService.class.getSimpleName(),
                    "unconscious registerAidUploadReceiver() aidUploadIntent not null");
            IntelligentSwitchCardUtil.transmitLocalBroadcast(getApplicationContext(), intent);
            SwipeTransactionManager.getInstance(appContext).setAidUploadIntent(null);
        }
    }

    /**
     * Besides unregistering, clears the manager's cached intents and flags so the next flow starts
     * fresh, and turns off background-swipe mode.
     */
    private void unregisterAidUploadReceiver2() {
        LogC.i("SwipeUnconsciousService", "unconscious unregisterAidUploadReceiver()");
        if (aidUploadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(aidUploadReceiver);
            aidUploadReceiver = null;
            String msg = "unregister aid upload receiver success when swipe service destroy";
            LogC.i(SwipeUnconsciousService.class.getSimpleName(), msg);
            BaseHianalyticsUtil.reportSwipeStep(msg);
        }
        SwipeTransactionManager.getInstance(appContext).setRegisterAidUploadReceiverStatus(false);
        SwipeTransactionManager.getInstance(appContext).setAidUploadIntent(null);
        SwipeTransactionManager.getInstance(appContext).setCachedIntent(null);
        SwipeTransactionManager.getInstance(appContext).setHasBeenAidUploadProcessedComplete(false);
        SwipeTransactionManager.getInstance(getApplicationContext()).setSwipeInBackground(false);
    }

    private void initCardListData(List<CardListItem> listItems) {
        LogC.i("SwipeUnconsciousService",
                "unconscious initCardListData begin list.size = " + listItems.size(), false);
        // If several cards are flagged default, the last one in the list becomes defaultCard.
        for (int i = 0; i < listItems.size(); i++) {
            CardListItem card = listItems.get(i);
            recordDefaultCard(card);
        }
        // A default is chosen only when none is flagged and the list is not just a single group-5
        // card.
        if ((defaultCard == null) && (cardListItems.size() > 0)
                && !checkOnlyAlipayCard(cardListItems)) {
            // defaultCardIndex is updated to the index finally chosen below. onSetDefault later
            // marks cardListItems by defaultCardIndex.
            defaultCardIndex = findLastSwipeableCardIndex();
            int index = defaultCardIndex;
            // With shortcut-card support the stored default card's position, when found, wins over
            // the last swipeable card.
            if (PhoneFeatureUtil.isSupportShortcutCard()) {
                index = getDefaultCardIndex(index);
                LogC.i(SwipeUnconsciousService.class.getSimpleName(),
                        "unconscious getDefaultCardIndex: " + index, false);
            }
            defaultCardIndex = index;
            // If the chosen card is group 5, setDefaultCard keeps defaultCard unchanged, so it can
            // stay null.
            setDefaultCard(cardListItems.get(index));
            LogC.w("SwipeUnconsciousService", "unconscious This is No default Card on Swip");
        }
    }

    public void checkNFC() {
        // With NFC off, the swipe activity takes over with an empty AID.
        if (NfcUtil.isNfcSwitchOn(this)) {
            afterNFCisOpen();
        } else {
            goToSwipeActivity("");
        }
    }

    private void prepareTargetSwipe() {
        // Reset to default before the branch below; setCardStates may still force target mode when
        // intelligent switching is on.
        isDefaultCard = true;
        LogC.i("SwipeUnconsciousService",
                "unconscious afterNFCisOpen the target card info issuerId = "
                        + (targetCard != null? targetCard.getIssuerId():null));
        // Quick pay with a target the utility reports as default, or no target, uses the default
        // card; a non-default target uses the target card.
        if (quickPayMode && targetCard != null
                && DefaultCardUtil.isDefaultCard(this, targetCard.isDefault(),
                targetCard.getReferenceId())) {
            setCardStates(true);
        } else if (targetCard != null && !targetCard.isDefault()) {
            setCardStates(false);
        } else {
            setCardStates(true);
        }
        startSwipeCard();
    }

    /**
     * Group 5 cards are never made default, and defaultCard keeps its old value. A card that is
     * not yet default is set as default through the card info API, and the result comes back in
     * onSetDefault.
     */
    private void setDefaultCard(CardListItem cardInfo) {
        LogC.i("SwipeUnconsciousService", "unconscious setDefaultCard begin", false);
        if (cardInfo.getCardGroup() == 5) {
            LogC.i(SwipeUnconsciousService.class.getSimpleName(),
                    "unconscious setDefaultCard, card group is scan pay", false);
            return;
        }
        defaultCard = cardInfo;
        isDefaultCard = true;
        if (!defaultCard.isDefault()) {
            // The result arrives in onSetDefault, which marks list flags by defaultCardIndex.
            cardInfoManagerApi.setCardDefault(cardInfo.getReferenceId(), true, this, 1);
            if (quickPayMode) {
                SwipeEventReportUtil.getInstance(this).reportBIOnNFCSelected(defaultCard);
            }
        } else {
            LogC.i("SwipeUnconsciousService", "unconscious setDefaultCard, no need to set", false);
        }
    }

    /**
     * Scans from the end for the first card whose group is not 5 or 8 and returns its index, or 0
     * if every card is in those groups; for example, groups [1, 5, 8] give 0 and [5, 1, 8] give 1.
     */
    private int findLastSwipeableCardIndex() {
        int defaultIndex = 0;
        for (int i = cardListItems.size() - 1; i >= 0; i--) {
            CardListItem cardInfo = cardListItems.get(i);
            if ((cardInfo.getCardGroup() != 5) && (cardInfo.getCardGroup() != 8)) {
                defaultIndex = i;
                break;
            }
        }
        return defaultIndex;
    }

    private int getDefaultCardIndex(int defaultIndex) {
        LogC.i("SwipeUnconsciousService", "unconscious getDefaultCardIndex begin", false);
        // Returns the index passed in unchanged when no default is stored, its reference ID is
        // empty, or no list card has that ID.
        if (!DefaultCardUtil.isDefaultCardExist(this)) {
            return defaultIndex;
        }
        String defaultReferenceId = DefaultCardUtil.getDefaultCardRefId(this);
        if (StringUtil.isEmpty(defaultReferenceId, true)) {
            return defaultIndex;
        }
        for (int i = 0; i < cardListItems.size(); i++) {
            CardListItem cardInfo = cardListItems.get(i);
            if (defaultReferenceId.equals(cardInfo.getReferenceId())) {
                LogC.i("SwipeUnconsciousService", "unconscious find default card i=" + i, false);
                defaultIndex = i;
                break;
            }
        }
        return defaultIndex;
    }

    private boolean checkOnlyAlipayCard(List<CardListItem> listItems) {
        LogC.i("SwipeUnconsciousService", "checkOnlyAlipayCard start", false);
        // True only for a list of exactly one card in group 5; two group-5 cards give false.
        if ((listItems.size() == 1) && (listItems.get(0).getCardGroup() == 5)) {
            LogC.i("SwipeUnconsciousService", "checkOnlyAlipayCard return true", false);
            return true;
        } else {
            LogC.i("SwipeUnconsciousService", "checkOnlyAlipayCard return false", false);
            return false;
        }
    }

    private void checkToIntelligentSwitchCard() {
        final String logMsg = "checkToIntelligentSwitchCard, conditionFlag = " + conditionFlag
                + ", isDestroyed = " + destroyed;
        LogC.i("SwipeUnconsciousService", logMsg);
        // Late handler messages after destruction are ignored.
        if (destroyed) {
            final String str = "checkToIntelligentSwitchCard, is destroying, no need  conditionFlag = "
                    + conditionFlag + ", isDestroyed = " + destroyed;
            LogC.e("SwipeUnconsciousService", str);
            return;
        }
        // 18 is 2 | 16: the list refresh and the AID upload must both have happened, in either
        // order.
        if (conditionFlag == 18) {
            obtainSwitchAid();
            // Marked complete after obtainSwitchAid has started the switch or the handover.
            SwipeTransactionManager.getInstance(appContext).setHasBeenAidUploadProcessedComplete(true);
        }
    }

    private void obtainSwitchAid() {
        ObtainSwitchAidResult result = IntelligentSwitchCardProcess.obtainTargetAidByAidUpload(
                uploadedAid,
                switchResult, aidUploadList, cardListItems, appContext);
        // A result judged invalid hands control to the swipe activity with an empty AID.
        if (!IntelligentSwitchCardProcess.judgeResultValid(appContext, result, switchResult)) {
            goToSwipeActivity("");
            return;
        }

        handleSwitchAidResult(result);
    }

    private void handleSwitchAidResult(ObtainSwitchAidResult result) {
        // Swipe failure sends result code 2 to the activity; an empty target AID hands over with
        // no code; otherwise the card is switched now, or after a delay when the forecast traffic
        // card path applies.
        if (IntelligentSwitchCardProcess.handleSwipeFailure(
                SwipeUnconsciousService.class.getName(), result,
                switchResult)) {
            swipeResultCode = 2;
            goToSwipeActivity("");
        } else if (IntelligentSwitchCardProcess.handleEmptyTargetAid(appContext, result,
                SwipeUnconsciousService.class.getName())) {
            goToSwipeActivity("");
        } else {
            IntelligentSwitchCardProcess.updateTaActiveStatusAndSetNoNeedActivateAid(appContext,
                    result);
            if (!IntelligentSwitchCardProcess
                    .shouldSwitchToForecastTrafficCard(appContext, result)) {
                switchCard(result.aid, result.preferred);
            } else {
                sendSwitchCardMessage(result.aid);
            }
        }
    }

    private void sendSwitchCardMessage(String aid) {
        Message message = Message.obtain();
        message.what = 17;
        message.obj = aid;
        // The delay comes from preferences, 300 ms if unset, so HCI has time to be parsed before
        // switchCardAfterDelay checks it.
        int waitTime = NFCPreferences.getInstance(appContext)
                .getInt("intelligentMaxWaitHciTimeInMillisecond", 300);
        handler.sendMessageDelayed(message, waitTime);
    }

    public void setCardStates(boolean isDefaultCard) {
        // While intelligent switching is on and a target exists, the target card is always used,
        // whatever value is passed in.
        if (IntelligentSwitchCardUtil.isSwitchOn(appContext) && (getTargetCard() != null)) {
            this.isDefaultCard = false;
        } else {
            this.isDefaultCard = isDefaultCard;
        }
    }

    public CardListItem getCurrentCard(boolean isDefaultCard) {
        return isDefaultCard ? getDefaultCard() : getTargetCard();
    }

    public CardListItem getDefaultCard() {
        LogC.i(SwipeUnconsciousService.class.getSimpleName(),
                "getDefaultCard, defaultCard issuerId = "
                        + (defaultCard != null? defaultCard.getIssuerId():null), false);
        return defaultCard;
    }

    public CardListItem getTargetCard() {
        LogC.i(SwipeUnconsciousService.class.getSimpleName(),
                "getTargetCard, targetCard issuerId = "
                        + (targetCard != null? targetCard.getIssuerId():null), false);
        return targetCard;
    }

    private void recordDefaultCard(CardListItem cardInfo) {
        // Only sets defaultCard; a non-default card leaves the earlier value.
        if (cardInfo.isDefault()) {
            defaultCard = cardInfo;
        }
    }

    @Override
    public void queryPayableCardCallback(List<CardListItem> listItems) {
        LogC.i("SwipeUnconsciousService", "queryPayableCardInfos end", false);
        // Ignored after destruction or while the swipe activity is on top, because the activity
        // then owns the flow.
        if (destroyed || SwipeCardUtils.isSwipeActivityOnTop(appContext)) {
            LogC.i("SwipeUnconsciousService",
                    logPrefix + " isDestroyed = " + destroyed + " ignore queryPayableCardCallback",
                    false);
            return;
        }
        // Cleared before any branch, so a dropped or non-owner result leaves the list empty.
        cardListItems.clear();

        if (ProductConfigUtil.isOwner()) {
            // On the first owner result, a started overseas sync drops this result; the sync
            // thread queries again and that later result is accepted because the flag is then
            // false.
            if (queryTimeoutFlag && !checkAndSysCardList()) {
                LogC.i("SwipeUnconsciousService",
                        logPrefix + " MESSAGE_WHAT_QUERY_PAY_TIME_OUT  ", false);
                queryTimeoutFlag = false;
                return;
            }
            cardListItems.addAll(listItems);
            if (cardListItems.isEmpty()) {
                LogC.i("SwipeUnconsciousService", logPrefix + "no card go to AddBankOrBusCardActivity",
                        false);
                // Owner with no payable cards: opens the add-card screen and stops the service.
                gotoAddCardActivity(0, "");
                return;
            }
            initCardListData(cardListItems);
        }
        LogC.i("SwipeUnconsciousService",
                logPrefix + "cardListSize:" + cardListItems.size(), false);
        // Posted on every path that gets here, so non-owner devices also reach the list-ready
        // step, with an empty list.
        handler.sendEmptyMessage(11);
    }

    @Override
    public void queryPayableError(int errorCode) {
        LogC.i("SwipeUnconsciousService", "queryPayableCardInfos error", false);
        // A failed query resets the flow and the switch state so the next start command can try
        // again.
        resetFlag(true);
    }

    private void gotoAddCardActivity(int cardGroup, String passGroup) {
        LogC.i("SwipeUnconsciousService", "gotoAddCardActivity", false);
        SafeIntent mIntent = new SafeIntent(new Intent());
        mIntent.setClassName(getPackageName(),
                "com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardActivity");
        mIntent.putExtra("key_enterance", 21);
        mIntent.putExtra("card_group", cardGroup);
        mIntent.putExtra("pass_group", passGroup);
        mIntent.putExtra("jump_src", "field_on");
        // CLEAR_TOP with NEW_TASK is needed to start the activity from a service context.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(this, mIntent);
        stopSelf();
    }

    @Override
    public void onSetDefault(int resultCode) {
        LogC.i("SwipeUnconsciousService",
                "set default card, the result is " + resultCode, false);
        // Only a success rewrites the flags: the entry at defaultCardIndex becomes default and
        // every other entry is cleared; with -1 all entries are cleared.
        if (resultCode == 0) {
            for (int i = 0; i < cardListItems.size(); i++) {
                if (i == defaultCardIndex) {
                    cardListItems.get(i).setDefault(true);
                } else {
                    cardListItems.get(i).setDefault(false);
                }
            }
        } else {
            LogC.e("SwipeUnconsciousService", "Set default Card Faild on SwipActivity");
        }
    }

    @Override
    public void switchCardByAidUpload(String aid, int result, ArrayList<String> aidList) {
        LogC.i("SwipeUnconsciousService",
                "switchCardByAidUpload, card aid: " + aid + ", switchResult = " + result);
        // Only the first upload per transaction is handled; repeats are dropped until a result or
        // channel close clears the flag.
        if (aidUploadProcessed) {
            LogC.i("SwipeUnconsciousService",
                    "switchCardByAidUpload, reduplicated receive aid upload, ignore it. " + "card aid: "
                            + aid + ", switchResult = " + result);
            return;
        }
        aidUploadProcessed = true;
        notifyActivatedCard(WalletCardInfoManagerUtil.getCardInfoByAid(appContext, aid));
        // A received upload means the reader answered, so the swipe timeout is cancelled before
        // the target is worked out.
        handler.removeMessages(18);
        uploadedAid = aid;
        switchResult = result;
        aidUploadList = aidList;
        // Message 16 sets its bit and tries the target computation.
        handler.sendEmptyMessage(16);
    }

    private void notifyActivatedCard(BaseCardInfo swipeCardInfo) {
        boolean isCardOpen = swipeCardInfo == null;
        LogC.i("SwipeUnconsciousService",
                logPrefix + "notifyActivatedCard swipeCardInfo is null " + isCardOpen, false);
        // The tip is shown only for group type 4 or the "card_allpowerful" issuer, and only when
        // isNotAuth2 returns true; a null card does nothing.
        if (swipeCardInfo != null && (swipeCardInfo.getCardGroupType() == 4 || swipeCardInfo
                .getIssuerId().equals("card_allpowerful"))) {
            LogC.i("SwipeUnconsciousService",
                    logPrefix + "notifyActivatedCard access or onecard goToSwipeResultActivity", false);
            if (AccessAndWhiteCardAuthUtil.isNotAuth2(this, swipeCardInfo)) {
                gotoSwipeResultActivity(swipeCardInfo.getAid(),
                        R.string.hw_swipe_unconscious_swipe_card);
            }
        }
    }

    private boolean checkAndSysCardList() {
        // 海外同步
        if (!AccountComonUtil.isChina()) {
            // Outside China, if no local card has group type 1, a sync of the card list runs on a
            // new thread and then queries again; returning false makes the caller drop the current
            // result.
            List<BaseCardInfo> baseCardInfos = WalletCardInfoManagerUtil.getCardList(appContext);
            boolean isSysTraffic = false;
            if ((baseCardInfos != null) && !(baseCardInfos.isEmpty())) {
                for (BaseCardInfo baseCardInfo : baseCardInfos) {
                    if (baseCardInfo.getCardGroupType() == 1) {
                        isSysTraffic = true;
                        break;
                    }
                }
            }
            if (!isSysTraffic) {
                CodeStandardUtil.startThread(new Runnable() {
                    @Override
                    public void run() {
                        LogC.i("SwipeUnconsciousService", logPrefix + " need sys card ,start sys", false);
                        new OverSeaCardSysTask(appContext)
                                .sysCardList(ESEInfoManager.getInstance(appContext).queryCplc());
                        LogC.i("SwipeUnconsciousService", logPrefix + " need sys card ,sys end ", false);
                        cardInfoManagerApi.queryPayableCards(SwipeUnconsciousService.this);
                        cardInfoManagerApi.refreshCardList("bankCard");
                    }
                });
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        LogC.i("SwipeUnconsciousService", "onDestroy: ");
        // Releases receivers and messages before the framework teardown.
        markDestroying();
        super.onDestroy();
    }

    private void markDestroying() {
        // Idempotent: a second call returns early, so resources are released only once through
        // this path.
        if (destroyed) {
            LogC.i("SwipeUnconsciousService", logPrefix + "is destroying, don't destroy again", false);
            return;
        }

        destroyed = true;
        releaseResources();
    }

    private void releaseResources() {
        // Each step is null-guarded, so this is also safe after swipeResult has already released
        // resources.
        unregisterAidUploadReceiver2();
        removeRetrySwitchSEMsg();
        unRegisterSERecevier();
    }

    private void resetAfterSwipeDone() {
        LogC.i("SwipeUnconsciousService", logPrefix + "resetAfterSwipeDone begin");
        // Restores NFC, returns a multi-eSE device to eSE 11 and clears the HCI and result state
        // in the manager for the next swipe.
        NFCStatusManager.getInstance().restoreNfcStatus(SwipeUnconsciousService.this);
        selectDefaultSE();
        SwipeTransactionManager.getInstance(appContext).scheduleCardEmulationCheck();
        SwipeTransactionManager.getInstance(appContext).clearHciFlag();
        SwipeTransactionManager.getInstance(appContext).resetSwipeResult();
        SwipeTransactionManager.getInstance(appContext)
                .setReceivedHci(false);
        SwipeTransactionManager.getInstance(appContext).resetTransactionInfo();
        SwipeTransactionManager.getInstance(appContext).setHciParseStatus(false);
    }

    /**
     * Puts the flow flags back so a new start command can begin; with isNeedReset true it also
     * resets intelligent switching and the swipe status fields.
     */
    private void resetFlag(boolean isNeedReset) {
        LogC.i("SwipeUnconsciousService", logPrefix + "resetFlag begin");
        startSwipeFlag = true;
        conditionFlag = 0;
        transactionStarted = false;

        resetAfterSwipeDone();
        if (isNeedReset) {
            SwipeCardUtils.resetIntelligentSwitch(getApplicationContext());
            resetSwipeStatus();
        }

        // Cleared last so that the steps above still see the old target.
        targetCard = null;
    }

    private void resetSwipeStatus() {
        supportUnconscious = false;
        isDefaultCard = true;
        swipeResultCode = -1;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is only started.
        return null;
    }

    @Override
    public void swipeTransactionResult(SwipeTransactionResult swipeTransactionResultBean) {
        // A null result is handled as an open-channel error (action 2).
        if (swipeTransactionResultBean == null) {
            LogC.e("SwipeUnconsciousService", logPrefix + "swipeTransactionResult, result == null");
            swipeResult(2, null, null);
            BaseHianalyticsUtil.reportLog("swipe_tag",
                    "SwipeUnconsciousService swipeTransactionResult, result == null");
            return;
        }
        // Any result cancels the pending timeout and tip and allows the next AID upload.
        handler.removeMessages(18);
        handler.removeMessages(19);
        aidUploadProcessed = false;

        int result = swipeTransactionResultBean.getResult();
        LogC.i("SwipeUnconsciousService",
                logPrefix + "swipeTransactionResult, result=" + result, false);
        String logInfo = "SwipeUnconsciousService swipeTransactionResult, result=" + result;

        if (result == 0) {
            long currentResultTime = System.currentTimeMillis();
            // Drops a repeated success: with the last success at 5000 ms and this one at 5600 ms,
            // 600 < 1000, so it returns here with no report.
            if ((lastSwipeResultTime != 0) && ((currentResultTime - lastSwipeResultTime) < 1000)) {
                return;
            }
            lastSwipeResultTime = System.currentTimeMillis();
            swipeResult(0, swipeTransactionResultBean.getData(), swipeTransactionResultBean.getExtraData());
        } else if (-2 == result) {
            swipeResult(1, null, null);
        } else if (swipeTransactionResultBean.isFail()) {
            swipeResult(2, null, null);
        } else {
            LogC.i("SwipeUnconsciousService", logPrefix + "others swipeTransactionResult" + result,
                    false);
        }

        BaseHianalyticsUtil.reportInfoWithoutLog("swipe_tag", 2, logInfo);
    }

    @Override
    public void openTransactionChannelSuccess() {
        LogC.i("SwipeUnconsciousService",
                logPrefix + "openTransactionChannelSuccess, openTransactionChannel end", false);
        openChannelTime = System.currentTimeMillis();
    }

    private void bindSmartLockId(CardListItem currentCard) {
        String smartLockId = SwipeDoneReceiver.getLockId();
        if (null != currentCard) {
            currentCard.setSmartLockId(smartLockId);
        }
    }

    /**
     * Central result handler: action 0 is success, 1 is timeout and 2 is channel error; it builds
     * the report bean from the current card, runs the matching handler, and always releases
     * receivers and retry messages at the end.
     */
    public void swipeResult(int action, byte[] aid, byte[] d) {
        // send static to HiAnalytics
        BaseHianalyticsUtil.reportInfoWithoutLog("swipe_tag", 2,
                "swipe done close transaction and disable card emulation");
        SwipeEventReportUtil.getInstance(appContext).clearAIEnvironment();
        String logMsg = "unconscious swipeResult, resultCode: " + action;

        swipeLogicManager.savePayForm("nfc");
        String aidStr = "";
        // A null AID is logged as "" instead of being converted.
        if (null == aid) {
            aidStr = "";
        } else {
            aidStr = TlvUtil.toHexString(aid);
        }

        LogC.i("SwipeUnconsciousService",
                logPrefix + "unconscious swipeResult, resultCode: " + action + " aid: " + aidStr
                        + ", payform is :nfc", false);
        RFConfChangeManager.getInstance(appContext).checkListenTechMask();
        ReportForSwipeResultBean reportBean = new ReportForSwipeResultBean();
        reportBean.setLaunchMode(1);
        reportBean.setTime(System.currentTimeMillis() + "");
        reportBean.setResult(action + "");
        // Resolved through isDefaultCard, so the report names the card that the flow set up.
        CardListItem currentCard = getCurrentCard(isDefaultCard);
        LogC.i("SwipeUnconsciousService",
                logPrefix + "unconscious swipeResult, currentCard == null: " + (null == currentCard)
                        + " isDefault is :" + isDefaultCard, false);
        if (null != currentCard) {
            final String cardnameInfo = currentCard.getName();
            final String issuerId = currentCard.getIssuerId();
            final String cardGroup = currentCard.getCardGroup() + "";
            reportBean.setCardnameInfo(cardnameInfo);
            reportBean.setIssuerId(issuerId);
            reportBean.setCardGroup(cardGroup);
        }
        SwipeVariableUtil.setReportInfo(swipeReportFlag);
        if (action == 0) {
            // The HCI display time is stamped for success and error but not for timeout.
            swipeReportFlag.setHciDisplayTime(System.currentTimeMillis());
            handleSwipeSuccess(aid, d, logMsg, currentCard, reportBean);
        } else if (2 == action) {
            swipeReportFlag.setHciDisplayTime(System.currentTimeMillis());
            handleOpenChannelError(currentCard, reportBean);
        } else if (1 == action) {
            handleSwipeTimeout(logMsg, currentCard, reportBean);
        }

        BaseHianalyticsUtil.reportInfoWithoutLog("swipe_tag", 2, logMsg);

        releaseResources();
    }

    private void handleSwipeSuccess(byte[] aid, byte[] d, String logMsg, CardListItem currentCard,
                                    ReportForSwipeResultBean reportBean) {
        // The wallet's own AID for the card is used when a card matches the hex AID; otherwise the
        // hex string itself.
        String openAid = TlvUtil.toHexString(aid);
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(appContext, openAid);
        String swipeActiveAid = cardInfo != null ? cardInfo.getAid() : openAid;
        bindSmartLockId(currentCard);
        // A white/access card result other than success is handled as a failure: it is reported
        // and then handed to the swipe activity with code 2.
        if (!PassCardSwipUtils.SWIPE_SUCCESS.equals(PassCardSwipUtils.checkWhiteCardSwipeDoneResult(getApplicationContext(), aid, d))) {
            LogC.i("SwipeUnconsciousService", "checkWhiteCardSwipeDoneResult: swipe_fail.");
            SwipeCardUtils.reportSwipeResultFailed("white access swipe fail.", currentCard);
            swipeReportFlag.setErrorDesc("white access swipe fail.");
            SwipeEventReportUtil.getInstance(appContext)
                    .doSwipeResultReport(swipeReportFlag, currentCard, null);
            reportBean.setMessage("swipe_fail:" + "white access swipe fail.");
            HiServerUtil.reportSwipeResult(appContext, reportBean);
            SwipeCardUtils.reportHeartBeat(getApplicationContext(),
                    SwipeUnconsciousService.class.getName(), currentCard,
                    5, "swipe card result",
                    1002,
                    "swipe_fail:" + "white access swipe fail.",
                    "wallet_swipe_card");
            swipeResultCode = 2;
            goToSwipeActivity(swipeActiveAid);
        } else {
            LogC.i("SwipeUnconsciousService", "unconscious swipe success");
            swipeResultCode = 0;
            if (cardInfo != null) {
                // Group type 2 passes the raw data on to the swipe activity; other cards show the
                // success tip unless the data is a card read or the issuer is "card_allpowerful";
                // with no matching card nothing is shown.
                if (cardInfo.getCardGroupType() == 2) {
                    goToSwipeActivityWithData(aid, d, cardInfo.getAid());
                } else if (!SwipeCardUtils.isReadCard(d)) {
                    int remind = R.string.hw_swipe_unconscious_success;
                    if (!cardInfo.getIssuerId().equals("card_allpowerful")) {
                        LogC.i("SwipeUnconsciousService", "jump SwipeUnconsciousResultActivity");
                        gotoSwipeResultActivity(TlvUtil.toHexString(aid), remind);
                    }
                }
            }
            // HCI parsing and the result report run on the thread pool; the report carries the
            // SHA-256 hash of fpanFour instead of the digits.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    ParseConsumeHciInfoTask parseConsumeHciTask = new ParseConsumeHciInfoTask(
                            getApplicationContext());
                    ConsumeHciInfo consumeDetail = parseConsumeHciTask.parseHciData(aid, d);
                    if (null != SwipeLogicManager.getInstance(getApplicationContext())) {
                        LogC.i("SwipeUnconsciousService", "swipeCardSuccess, parseDataFinish");
                        String fpanFour = getCardFpanFour(getApplicationContext(), currentCard);
                        fpanFour = SHA.sha256Encrypt(fpanFour);
                        swipeReportFlag.setSwipeResult(true);
                        swipeReportFlag.setErrorDesc(fpanFour + "");
                        SwipeEventReportUtil.getInstance(getApplicationContext())
                                .doSwipeResultReport(swipeReportFlag, currentCard, consumeDetail);
                    }
                }
            };
            ThreadPoolManager.getInstance().execute(task);
            SwipeEventReportUtil.getInstance(appContext)
                    .reportBIOnSwipeFinished(currentCard, swipeStartTime, openChannelTime);
            // Saves the card as recently used for later swipes.
            swipeLogicManager.saveRecentUsedCard(currentCard);

            SwipeEventReportUtil.getInstance(appContext).setAiEnvironmentData();
            reportBean.setMessage("swipe_success");
            HiServerUtil.reportSwipeResult(appContext, reportBean);
            SwipeCardUtils.reportBISwipeBankCardPayType(getApplicationContext(), currentCard);
            SwipeCardUtils.reportHeartBeat(getApplicationContext(),
                    SwipeUnconsciousService.class.getName(), currentCard,
                    5, "swipe card result",
                    0, "swipe_success",
                    "wallet_swipe_card");
        }
    }

    private void handleOpenChannelError(CardListItem currentCard,
                                        ReportForSwipeResultBean reportBean) {
        // Reports the channel error, then hands over to the swipe activity with code 2 and the
        // current card's AID, or "" when there is none.
        SwipeCardUtils.reportSwipeResultFailed("open logic channel error.", currentCard);
        swipeReportFlag.setErrorDesc("open logic channel error.");
        SwipeEventReportUtil.getInstance(appContext)
                .doSwipeResultReport(swipeReportFlag, currentCard, null);
        reportBean.setMessage("swipe_fail:" + "open logic channel error.");
        HiServerUtil.reportSwipeResult(appContext, reportBean);
        SwipeCardUtils.reportHeartBeat(getApplicationContext(),
                SwipeUnconsciousService.class.getName(), currentCard,
                5, "swipe card result",
                2,
                "swipe_fail:" + "open logic channel error.",
                "wallet_swipe_card");
        swipeResultCode = 2;
        goToSwipeActivity((null == currentCard) ? "" : currentCard.getAid());
    }

    private void handleSwipeTimeout(String logMsg, CardListItem currentCard,
                                    ReportForSwipeResultBean reportBean) {
        SwipeCardUtils.reportSwipeFail(getApplicationContext(),
                "time out.", currentCard, reportBean);
        SwipeCardUtils.reportHeartBeat(getApplicationContext(),
                SwipeUnconsciousService.class.getName(), currentCard,
                5, "swipe card result",
                1,
                "swipe_fail:" + "time out.",
                "wallet_swipe_card");
        swipeReportFlag.setErrorDesc("time out.");
        // Bus cards end the service after reporting; other cards are reported as failed and the
        // service keeps running.
        if ((null != currentCard) && currentCard.isGroupTypeBus()) {
            SwipeEventReportUtil.getInstance(appContext)
                    .doSwipeResultReport(swipeReportFlag, currentCard, null);
            BaseHianalyticsUtil.reportInfoWithoutLog("swipe_tag",
                    2,
                    logMsg + "+ null != currentCard && currentCard.isGroupTypeBus()");
            stopSelf();
        } else {
            SwipeCardUtils
                    .reportSwipeResultFailed("time out.", currentCard);
            SwipeEventReportUtil.getInstance(appContext)
                    .doSwipeResultReport(swipeReportFlag, currentCard, null);
        }
    }

    /**
     * Falls back to the card's own fpanFour when the AID is empty, the TA has no such card, or the
     * looked-up number is empty; group type 2 cards get the number from the transportation API.
     */
    private String getCardFpanFour(Context context, CardListItem card) {
        if (card == null) {
            return "";
        }
        String fpanFour = "";
        String aid = card.getAid();

        if (TextUtils.isEmpty(aid)) {
            return card.getFpanFour();
        }

        TACardInfo cardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(aid);
        if (null == cardInfo) {
            return card.getFpanFour();
        }

        if (cardInfo.getCardGroupType() == 2) {
            fpanFour = Router.getTransportationCardManagerApi(context)
                    .getCardNum(context, card.getAid(), 2);
        } else {
            fpanFour = cardInfo.getFpanFour();
        }

        if (TextUtils.isEmpty(fpanFour)) {
            return card.getFpanFour();
        }

        return fpanFour;
    }

    private void switchSEWithReceiver(int targetEse, boolean isNeedSetTargeted) {
        // Register type 1 makes onSelectSEResult set the target card (when asked) and start the
        // swipe after the switch.
        registerSEReceiver(1,
                isNeedSetTargeted);
        LogC.i("SwipeUnconsciousService", "switchSE, need select se", false);
        SwipeTransactionManager.getInstance(getApplicationContext()).sendSwitchSe(targetEse);
        sendRetrySwitchSEMsg(targetEse);
    }

    private void selectDefaultSE() {
        // Only multi-eSE devices are switched back, and only when eSE 11 is not already selected.
        if (!multiEseDevice) {
            return;
        }
        int currentEse = SwipeCardUtils.getCurrentSE(getApplicationContext());
        if (currentEse == 11) {
            return;
        }
        NfcUtil.selectSe(getApplicationContext(), 11);
    }

    @Override
    public void onSelectSEResult(boolean needSetTargetCard, int registerType) {
        // Marks the broadcast as received and cancels the retry, so the resend loop in message
        // 1001 stops.
        isReceivedBroadcast = true;
        removeRetrySwitchSEMsg();
        switch (registerType) {
        case 1:
            if (needSetTargetCard) {
                setTargetCard(SwipeUnconsciousService.this.targetCard,
                        new SetTargetCardCallbackImpl(0));
            }
            // Applies the intelligent-switch override again before the current card is read in
            // startSwipeCard.
            setCardStates(isDefaultCard);
            startSwipeCard();
            break;
        case 2:
            prepareTargetSwipe();
            break;
        default:
            LogC.i("SwipeUnconsciousService", "switch SE no match mRegisterType");
            break;
        }
    }

    /**
     * Callback for making a card current; a nonzero seType means the eSE switch to that type must
     * follow a successful set.
     */
    class SetTargetCardCallbackImpl implements SetCardDefaultCallback {
        private int seType;

        public SetTargetCardCallbackImpl(int seType) {
            this.seType = seType;
        }

        @Override
        public void onSetDefault(int result) {
            LogC.i("SwipeUnconsciousService", logPrefix + "Set target Card: the resultCode=" + result,
                    false);
            // A failed set ends the swipe as a channel error through swipeResult(2).
            if (result != 0) {
                swipeResult(2, null, null);
            } else {
                // seType 0 means no eSE switch follows; in that case the caller starts the swipe
                // itself.
                if (seType != 0) {
                    switchSEWithReceiver(seType, false);
                }
            }
        }
    }

    public void initSwipeDoneReceiverInfo() {
        // Resets the static swipe-done state (sign flag, POS number, counter, lock ID) shared with
        // SwipeDoneReceiver.
        SwipeDoneReceiver.setSwipeSignFlag("1");
        SwipeDoneReceiver.setPosNo("");
        SwipeDoneReceiver.setSwipeSignCtn(0);
        SwipeDoneReceiver.setLockId("");
    }

    /**
     * Lets other code see whether a new swipe flow may start.
     */
    public static boolean isStartSwipe() {
        return startSwipeFlag;
    }

    @Override
    public void onCloseTransactionChannel() {
        LogC.i("SwipeUnconsciousService",
                logPrefix + "closeTransactionChannel start resetFlag", false);
        // After a channel close the next AID upload is accepted again, and the timeout is
        // cancelled.
        aidUploadProcessed = false;
        handler.removeMessages(18);
        // If the swipe activity is on top it owns the flow, so the flags are left as they are;
        // otherwise everything is reset for the next start.
        if (!SwipeCardUtils.isSwipeActivityOnTop(appContext)) {
            resetFlag(true);
        } else {
            LogC.i("SwipeUnconsciousService",
                    logPrefix + "closeTransactionChannel isSwipeActivityOnTop true", false);
        }
    }
}
