/*
 * Runs NFC card-swipe transactions for the wallet on one background handler thread. The public
 * send and open methods pack their arguments into Messages. handleMessage routes codes below 10 to
 * handleTransactionMessage and the rest to handleSwitchMessage, which hands unlisted codes to
 * handleHcePart3Message. transactionState moves from idle (0) to background open (1) or foreground
 * open (2), then to closing (3) on the delayed close, and back to 0 on the inner close; 4 marks a
 * default-card switch. Swipe outcomes arrive through the SwipeDoneCallback methods and are stored
 * in swipeResult or hciResult. They reach screens as tasks posted to mainHandler, and the HCI
 * result may wait until both hciFlag bits are set. Timing fields and openType are guarded by LOCK,
 * while the other state is plain or volatile fields that callers set between steps.
 */
package com.huawei.nfc.carrera.logic.swipe;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.swipeservice.ResumeCardSwipeStatusCallback;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.swipe.channel.DefaultTransactionCardSwitch;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.swipe.channel.TransactionChannelSwitch;
import com.huawei.nfc.carrera.logic.swipe.listener.CloseTransactionChannelCallback;
import com.huawei.nfc.carrera.logic.swipe.listener.CloseTransactionChannelCallbackTask;
import com.huawei.nfc.carrera.logic.swipe.listener.SetDefaultTransactionCardCallback;
import com.huawei.nfc.carrera.logic.swipe.listener.SetDefaultTransactionCardCallbackTask;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeDoneCallback;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeOpenTransactionChannelCallBack;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResult;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResultCallback;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResultCallbackTask;
import com.huawei.nfc.carrera.logic.swipe.listener.VerifyFpResultCallback;
import com.huawei.nfc.carrera.logic.swipe.listener.VerifyFpResultCallbackTask;
import com.huawei.nfc.carrera.logic.swipe.receiver.SwipeDoneReceiver;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.listener.BaliActiviteCardListener;
import com.huawei.nfc.carrera.ui.swipe.manager.IntelligentDialogManager;
import com.huawei.nfc.carrera.ui.swipe.manager.LimitSwipeCardManager;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.hce.HceSwipeManager;
import com.huawei.wallet.swipecard.util.SwipeStepTimeUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.IntelligentSwitchLocationUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A Handler bound to the looper it is given, so every message it handles runs in order on that
 * looper's thread. getInstance gives it the looper of its own HandlerThread. Work that must reach
 * a screen is posted to mainHandler instead of being called directly.
 */
public final class SwipeTransactionManager extends Handler
  implements SwipeDoneCallback, WalletProcessTraceBase
{
  /**
   * Delay before MESSAGE_WHAT_CLOSE_INTELLIGENT_SWITCH runs, used only by
   * closeIntelligentSwitchDelayed.
   */
  public static final long CLOSE_INTELLIGENT_DELAY_MS = 3000L;
  /**
   * Monitor for openType and the five timing fields (start, end, field detected, last swipe); each
   * getter and setter of those takes it. The empty array serves only as a lock object.
   */
  public static final byte[] LOCK = new byte[0];
  public static final String LOG_TAG = "SwipeTransactionManager|";
  /**
   * Message codes. The threshold in handleMessage splits them: 1 to 9 go to
   * handleTransactionMessage, and 10 and above go to handleSwitchMessage. Codes that
   * handleSwitchMessage does not list (16 to 19) fall through to handleHcePart3Message.
   */
  public static final int MESSAGE_WHAT_CANCEL_VALID_FP = 8;
  public static final int MESSAGE_WHAT_CLOSE_INTELLIGENT_SWITCH = 19;
  public static final int MESSAGE_WHAT_CLOSE_TRANSACTION_CHANNEL = 9;
  public static final int MESSAGE_WHAT_CLOSE_TRANSACTION_DELAYED = 4;
  public static final int MESSAGE_WHAT_CLOSE_TRANSACTION_FOREGROUND = 3;
  public static final int MESSAGE_WHAT_CLOSE_TRANSACTION_INNER = 5;
  public static final int MESSAGE_WHAT_DEACTIVATE_CARD = 15;
  public static final int MESSAGE_WHAT_ENABLE_BUS_DEFAULT_CARD_EMULATION_SWITCH = 11;
  public static final int MESSAGE_WHAT_HCE_OPEN_TRANSACTION_FOR_FOREGROUND = 17;
  public static final int MESSAGE_WHAT_HCE_VERIFY_FP = 16;
  public static final int MESSAGE_WHAT_HCI_HAS_BEEN_PARSED = 12;
  public static final int MESSAGE_WHAT_INTELLIGENT_SELECTED_CARD_COMPLETE = 13;
  public static final int MESSAGE_WHAT_OPEN_TRANSACTION_BACKGROUND = 2;
  public static final int MESSAGE_WHAT_OPEN_TRANSACTION_FOREGROUND = 1;
  public static final int MESSAGE_WHAT_RESUME_CARD_SWIPE_STATUS_WHEN_SHUTDOWN = 18;
  public static final int MESSAGE_WHAT_SET_DEFAULT_TRANSACTION_CARD_RF_CONF = 10;
  public static final int MESSAGE_WHAT_SET_TRANSACTION_CARD = 6;
  public static final int MESSAGE_WHAT_SWITCH_SE = 14;
  public static final int MESSAGE_WHAT_VERIFY_FP = 7;
  /**
   * Bits of hciFlag. The HCI result is shown only when the value equals both bits together, 1 | 2
   * = 3.
   */
  public static final int HCI_FLAG_PARSED = 1;
  public static final int HCI_FLAG_INTELLIGENT_COMPLETE = 2;
  /**
   * Values for arg1 of MESSAGE_WHAT_SET_TRANSACTION_CARD. setTransactionCardByType ignores any
   * other value and posts no callback for it.
   */
  public static final int SET_TYPE_DEFAULT = 0;
  public static final int SET_TYPE_TARGET = 1;
  /**
   * Values stored in openType by the open paths: HCE mode, the NFC path of a background open, and
   * a channel the wallet opened itself.
   */
  public static final String OPEN_BY_HCE = "hce swipe";
  public static final String OPEN_BY_NFC = "by nfc";
  public static final String OPEN_BY_WALLET = "by wallet";
  /**
   * Delay for the inner close after an open or a delayed close, and for the scheduled
   * card-emulation check.
   */
  public static final long SHORT_DELAY_MS = 2000L;
  /**
   * Values of transactionState. The code compares that field against the literal numbers 0 to 4,
   * which match these constants.
   */
  public static final int STATE_BACKGROUND_OPEN = 1;
  public static final int STATE_CLOSING = 3;
  public static final int STATE_FOREGROUND_OPEN = 2;
  public static final int STATE_IDLE = 0;
  /**
   * Guards creation of INSTANCE and handlerThread in getInstance.
   */
  public static final byte[] STATIC_LOCK = new byte[0];
  public static final int STATE_SWITCHING = 4;
  /**
   * The thread whose looper the singleton uses. sendHandlerMessage checks whether it is alive
   * after each send.
   */
  public static HandlerThread handlerThread;
  /**
   * Volatile so the double-checked read in getInstance sees a fully built instance.
   */
  public static volatile SwipeTransactionManager INSTANCE;
  public BaliActiviteCardListener baliListener;
  /**
   * False while a delayed close was queued with a 1000 ms wait because no result callback existed.
   * resendCloseDelayed then runs that close at once, and the close message sets this back to true.
   */
  public boolean canCloseNow = true;
  public TransactionChannelSwitch channelSwitch;
  public String channelTag = "";
  public CloseTransactionChannelCallback closeChannelCallback;
  public Context context;
  public DefaultTransactionCardSwitch defaultCardSwitch;
  public long endTime;
  public long fieldDetectedTime;
  public SafeIntent fallbackIntent = null;
  /**
   * Bitmask of HCI_FLAG_ values, built up by the parsed and intelligent-complete messages and set
   * to 0 by clearHciFlag.
   */
  public volatile int hciFlag = 0;
  /**
   * Result kept apart from swipeResult for card-switch and AID-select events, so those events do
   * not overwrite the result of the swipe itself.
   */
  public SwipeTransactionResult hciResult;
  public boolean intelligentFlag = false;
  public SafeIntent broadcastIntent = null;
  public long lastSwipeTime;
  public Handler mainHandler;
  public String openType;
  public long openTime = 0L;
  public String processPrefix = "";
  /**
   * When true as a foreground channel opens, dealWithForeGroundResult starts the close sequence at
   * once instead of waiting for a swipe callback.
   */
  public volatile boolean receivedHci = false;
  public SwipeTransactionResultCallback resultCallback;
  public long startTime;
  public boolean swipeDoneFlag;
  public boolean swipeInBackground;
  public SwipeDoneReceiver swipeDoneReceiver;
  /**
   * Created once in the constructor and reset in place, so callback tasks that were already posted
   * keep the same object.
   */
  public SwipeTransactionResult swipeResult;
  public volatile boolean swipeInProgress = false;
  /**
   * Transaction intent that registerSwipeDoneReceiver replays through sendSwipeDoneBroadcast. It
   * is set to null after a successful send, so each intent is replayed once.
   */
  public volatile SafeIntent swipeIntent = null;
  public String swipeTag = "";
  /**
   * Written on the handler thread and read from callers such as isTransactionBusy, hence volatile.
   */
  public volatile int transactionState = 0;
  /**
   * Set to true by sendResumeCardSwipeStatusWhenShutdown. Nothing in this class sets it back, so
   * from then on most open, close and set messages are dropped with a log line.
   */
  public volatile boolean shutdownProcess = false;
  public String logPrefix = "";
  public String selectedAid = "";

  /**
   * Keeps the application context, so the long-lived singleton holds no reference to the caller's
   * activity. mainHandler is bound to the main looper so callback tasks run on the UI thread.
   */
  public SwipeTransactionManager(Context paramContext, Looper paramLooper)
  {
    super(paramLooper);
    this.context = paramContext.getApplicationContext();
    this.channelSwitch = new TransactionChannelSwitch(this.context);
    this.defaultCardSwitch = new DefaultTransactionCardSwitch(this.context);
    this.swipeResult = new SwipeTransactionResult();
    this.mainHandler = new Handler(this.context.getMainLooper());
  }

  /**
   * Builds the singleton lazily with double-checked locking. The thread is started before
   * getLooper because getLooper waits until the thread's looper exists. After the first call the
   * context argument is ignored.
   */
  public static SwipeTransactionManager getInstance(Context paramContext)
  {
    if (INSTANCE == null)
      synchronized (STATIC_LOCK)
      {
        if (INSTANCE == null)
        {
          handlerThread = new HandlerThread("swipe_transaction_handler", -8);
          handlerThread.start();
          Looper localLooper = handlerThread.getLooper();
          INSTANCE = new SwipeTransactionManager(paramContext, localLooper);
        }
      }
    return INSTANCE;
  }

  /**
   * Error log line prefixed with logPrefix, so lines from one swipe process can be grouped.
   */
  private void logError(String paramString)
  {
    LogC.error("SwipeTransactionManager|", this.logPrefix + paramString, false);
  }

  /**
   * Info log line prefixed with logPrefix.
   */
  private void logInfo(String paramString)
  {
    LogC.info("SwipeTransactionManager|", this.logPrefix + paramString, false);
  }

  /**
   * Handles codes 1 to 9. The Object[] layouts read here must match, index for index, the arrays
   * built by the sending methods.
   */
  private void handleTransactionMessage(Message msg)
  {
    switch (msg.what)
    {
    case MESSAGE_WHAT_OPEN_TRANSACTION_FOREGROUND:
      {
        if (this.shutdownProcess)
        {
          logInfo("isShutdownProcess, no need to process message MESSAGE_WHAT_OPEN_TRANSACTION_FOREGROUND");
          return;
        }
        // Layout from openTransactionForeGround: type, callback, card AID, processPrefix,
        // logPrefix, cplc.
        Object[] object = (Object[])msg.obj;
        int type = (Integer)object[0];
        SwipeTransactionResultCallback callback = (SwipeTransactionResultCallback)object[1];
        String cardAid = (String)object[2];
        // The prefixes captured when the message was sent are restored here, because the caller
        // may have reset its own prefixes by the time the message runs.
        this.processPrefix = (String)object[3];
        this.logPrefix = (String)object[4];
        String cplc = (String)object[5];
        logInfo("Start to process MESSAGE_WHAT_OPEN_TRANSACTION_FOREGROUND message,type " + type);
        openTransactionForForeGround(type, callback, cardAid, cplc);
        // A foreground open brings a result callback, so a delayed close that was waiting for one
        // may now run at once.
        resendCloseDelayed();
        break;
      }
    case MESSAGE_WHAT_OPEN_TRANSACTION_BACKGROUND:
      logInfo("Start to process MESSAGE_WHAT_OPEN_TRANSACTION_BACKGROUND message.");
      if (this.shutdownProcess)
      {
        logInfo("isShutdownProcess, no need to process message MESSAGE_WHAT_OPEN_TRANSACTION_BACKGROUND");
        return;
      }
      // The sender replaces a null AID with "", so this string is never null.
      openTransactionForBackGround((String)msg.obj);
      resendCloseDelayed();
      break;
    case MESSAGE_WHAT_CLOSE_TRANSACTION_FOREGROUND:
      logInfo("Start to process MESSAGE_WHAT_CLOSE_TRANSACTION_FOREGROUND message.");
      if (this.shutdownProcess)
      {
        logInfo("isShutdownProcess, no need to process MESSAGE_WHAT_CLOSE_TRANSACTION_FOREGROUND");
        return;
      }
      closeTransactionForForeGround();
      break;
    case MESSAGE_WHAT_CLOSE_TRANSACTION_DELAYED:
      logInfo("Start to process MESSAGE_WHAT_CLOSE_TRANSACTION_DELAYED message.");
      if (this.shutdownProcess)
      {
        logInfo("isShutdownProcess, no need to process message MESSAGE_WHAT_CLOSE_TRANSACTION_DELAYED");
        return;
      }
      // Set back to true here because the delayed close this flag stood for is now running.
      this.canCloseNow = true;
      closeTransactionDelayed();
      break;
    case MESSAGE_WHAT_CLOSE_TRANSACTION_INNER:
      logInfo("Start to process MESSAGE_WHAT_CLOSE_TRANSACTION_INNER message.");
      if (this.shutdownProcess)
      {
        logInfo("isShutdownProcess, no need to process MESSAGE_WHAT_CLOSE_TRANSACTION_INNER");
        return;
      }
      closeTransactionInner();
      break;
    case MESSAGE_WHAT_SET_TRANSACTION_CARD:
      {
        if (this.shutdownProcess)
        {
          logInfo("isShutdownProcess, no need to process message MESSAGE_WHAT_SET_TRANSACTION_CARD");
          return;
        }
        // Layout from sendDefaultTransactionCard and sendSetTargetTransactionCard: card AID,
        // callback, processPrefix, logPrefix. arg1 selects default or target.
        Object[] object = (Object[])msg.obj;
        int arg = msg.arg1;
        String cardAid = (String)object[0];
        SetDefaultTransactionCardCallback setTransactionCallback = (SetDefaultTransactionCardCallback)object[1];
        this.processPrefix = (String)object[2];
        this.logPrefix = (String)object[3];
        logInfo("Start to process MESSAGE_WHAT_SET_TRANSACTION_CARD message, setType " + arg);
        setTransactionCardByType(arg, cardAid, setTransactionCallback);
        break;
      }
    case MESSAGE_WHAT_VERIFY_FP:
      {
        logInfo("Start to process MESSAGE_WHAT_VERIFY_FP message.");
        // A queued card-emulation check would run checkAndResumeDefaultCardSettings. It is dropped
        // so that check does not change the default card around this fingerprint step.
        boolean bool = hasMessages(MESSAGE_WHAT_ENABLE_BUS_DEFAULT_CARD_EMULATION_SWITCH);
        logInfo("verifyFp: hasMassageDefaultSwitch :" + bool);
        if (bool)
          removeMessages(MESSAGE_WHAT_ENABLE_BUS_DEFAULT_CARD_EMULATION_SWITCH);
        Object[] object = (Object[])msg.obj;
        String cardAid = (String)object[0];
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(this.context, cardAid);
        VerifyFpResultCallback verifyCallback = (VerifyFpResultCallback)object[1];
        // Unlike the open messages, this message carries no prefixes, so the prefix left by the
        // last open or set message is reused.
        this.channelSwitch.setProcessPrefix(this.processPrefix, null);
        // In HCE mode HceSwipeManager does the verification and reports back through
        // activeHceCardVerifyFp. This branch returns before the swipe variables are reset.
        if (CommonUtil.isHceSwipeMode())
        {
          HceSwipeManager.getInstance().verifyFp(cardAid, this.resultCallback, verifyCallback);
          return;
        }
        boolean verified = this.channelSwitch.verifyFingerprint(cardAid);
        SwipeVariableUtil.resetSwipeVariables();
        // When the AID has no card record, verification still runs but no callback is posted, so
        // the caller hears nothing.
        if (cardInfo != null)
          this.mainHandler.post(new VerifyFpResultCallbackTask(verifyCallback, verified, cardInfo.getCardGroupType()));
        break;
      }
    // Deactivates the card named by the AID. This case has no shutdown check, so it runs even
    // while shutting down.
    case MESSAGE_WHAT_CANCEL_VALID_FP:
      {
        logInfo("Start to process MESSAGE_WHAT_CANCEL_VALID_FP message.");
        String cardAid = (String)msg.obj;
        this.channelSwitch.setProcessPrefix(this.processPrefix, null);
        this.channelSwitch.deactivateCard(cardAid);
        break;
      }
    case MESSAGE_WHAT_CLOSE_TRANSACTION_CHANNEL:
      {
        logInfo("Start to process MESSAGE_WHAT_CLOSE_TRANSACTION_CHANNEL message.");
        if (this.shutdownProcess)
        {
          logInfo("isShutdownProcess, no need to process MESSAGE_WHAT_CLOSE_TRANSACTION_CHANNEL");
          return;
        }
        // The close callback is posted once closeTransactionChannel returns, whatever that call
        // achieved. transactionState is left as it is.
        CloseTransactionChannelCallback closeCallback = (CloseTransactionChannelCallback)msg.obj;
        this.channelSwitch.setProcessPrefix(this.processPrefix, null);
        this.channelSwitch.closeTransactionChannel();
        this.channelSwitch.resetProcessPrefix();
        this.mainHandler.post(new CloseTransactionChannelCallbackTask(closeCallback));
        break;
      }
    default:
      break;
    }
  }

  /**
   * No-op in HCE mode. With the intelligent switch on, the force argument is replaced by false, so
   * card emulation is never force-disabled then.
   */
  public void disableCardEmulation(boolean paramBoolean)
  {
    logInfo("disableCardEmulation ;isForceDisable=" + paramBoolean);
    if (CommonUtil.isHceSwipeMode())
      return;
    if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(this.context))
    {
      logInfo("disableCardEmulation, intelligent switch card is on, no force disable card emulation");
      this.channelSwitch.setProcessPrefix(this.processPrefix, null);
      this.channelSwitch.disableCardEmulation(false);
    }
    else
    {
      this.channelSwitch.setProcessPrefix(this.processPrefix, null);
      this.channelSwitch.disableCardEmulation(paramBoolean);
    }
  }

  /**
   * Runs on a pool thread because the location getters may block. Each missing value adds to
   * errorMsg, which only affects logging and the error event. The forecast runs in every case,
   * possibly with an empty city.
   */
  public final void forecastLocationRealtime()
  {
    ThreadPoolFactory.execute(10010, "SwipeTransactionManager|", "forecastAccordLocationRealtime", new WalletRunnable()
    {
      @Override
      public void run()
      {
        logInfo("forecastAccordLocationRealtime, run.");
        String city = WalletHmsLocationManager.getInstance().getCity();
        double latitude = WalletHmsLocationManager.getInstance().getLatitude();
        double longitude = WalletHmsLocationManager.getInstance().getLongitude();
        String errorMsg = "";
        if (StringUtil.isEmpty(city, true))
          errorMsg = errorMsg + "city is empty.";
        // A coordinate counts as missing only when it is exactly 0.0, since String.valueOf(0.0)
        // gives "0.0".
        if ("0.0".equals(String.valueOf(longitude)))
          errorMsg = errorMsg + "longitude is empty.";
        if ("0.0".equals(String.valueOf(latitude)))
          errorMsg = errorMsg + "latitude is emtpy.";
        if (StringUtil.isEmpty(errorMsg, true))
        {
          logInfo("forecastAccordLocationRealtime, receive STOP_LOCATION, get location success,begin do bussiness.");
        }
        else
        {
          String str = "forecastAccordLocationRealtime, receive STOP_LOCATION, get location failed,begin do bussiness.errorMsg=" + errorMsg;
          logInfo(str);
          BaseHianalyticsUtil.onErrorEvent("IntelligentSwitchCard", str);
        }
        IntelligentSwitchLocationUtil.forecastAccordLocation(context, 0, city);
      }
    });
  }

  public boolean isIntelligentEnabled()
  {
    return this.intelligentFlag;
  }

  public void setBroadcastIntent(SafeIntent intent)
  {
    this.broadcastIntent = intent;
  }

  /**
   * Closes only from states 2 and 4. In states 0, 1 and 3 it just clears resultCallback, leaving a
   * background open to its inner close and a closing one to its pending inner close. The callback
   * is cleared first, so no later result is posted to the screen that is going away.
   */
  public final void closeTransactionForForeGround()
  {
    logInfo("closeTransactionForForeGround, transactionState=" + this.transactionState);
    this.resultCallback = null;
    // State is set to 0 before the channel calls, so isTransactionBusy already reads idle while
    // the channel is closing.
    if ((this.transactionState != 3) && (this.transactionState != 0) && (this.transactionState != 1))
    {
      this.transactionState = 0;
      this.channelSwitch.setProcessPrefix(this.processPrefix, null);
      this.channelSwitch.closeTransactionChannel();
      this.channelSwitch.resetChannelState();
      this.channelSwitch.resetProcessPrefix();
      CloseTransactionChannelCallback callback = this.closeChannelCallback;
      if (callback != null)
        callback.onCloseTransactionChannel();
    }
  }

  /**
   * Brings forward a close that sendCloseTransactionMessage delayed by 1000 ms for lack of a
   * callback. Removing the message and sending it again with no delay queues it behind the
   * messages already pending. canCloseNow is not changed here; the close message sets it.
   */
  public final void resendCloseDelayed()
  {
    if ((!this.canCloseNow) && (hasMessages(MESSAGE_WHAT_CLOSE_TRANSACTION_DELAYED)))
    {
      logInfo("reSend MESSAGE_WHAT_CLOSE_TRANSACTION_DELAYED message to handler");
      removeMessages(MESSAGE_WHAT_CLOSE_TRANSACTION_DELAYED);
      sendEmptyMessage(MESSAGE_WHAT_CLOSE_TRANSACTION_DELAYED);
    }
  }

  public void setResultCallback(SwipeTransactionResultCallback resultCallback)
  {
    this.resultCallback = resultCallback;
  }

  /**
   * Overwrites the start time. setStartTimeIfUnset keeps an earlier value instead.
   */
  public void setStartTime(long time)
  {
    synchronized (LOCK)
    {
      this.startTime = time;
    }
  }

  /**
   * Pending inner close is run first: both messages are queued for the current time, and a Handler
   * runs those in send order, so the channel closes before the card is set.
   */
  public void sendSetTargetTransactionCard(String cardAid, SetDefaultTransactionCardCallback callback)
  {
    checkHasCloseTransactionInner();
    logInfo("setMessageWhatSetTargetTransactionCard.Send MESSAGE_WHAT_SET_TRANSACTION_CARD message to handler.");
    Message localMessage = Message.obtain();
    localMessage.what = MESSAGE_WHAT_SET_TRANSACTION_CARD;
    // The current prefixes travel with the message, because handleTransactionMessage copies them
    // back before calling setTransactionCardByType.
    localMessage.obj = new Object[] { cardAid, callback, this.processPrefix, this.logPrefix };
    localMessage.arg1 = SET_TYPE_TARGET;
    sendHandlerMessage(localMessage, "MESSAGE_WHAT_SET_TRANSACTION_CARD");
  }

  /**
   * Passing false also stops the intelligent dialog from showing; passing true leaves the dialog
   * setting untouched.
   */
  public void setSwipeCardFlag(boolean flag)
  {
    this.channelSwitch.setSwitchCardInSwipe(flag);
    if (!flag)
      IntelligentDialogManager.setNeedShowDialog(false);
  }

  /**
   * Only queues the message; closeTransactionForForGround does the work on the handler thread.
   */
  public void closeTransactionForeGround()
  {
    logInfo("closeTransactionForeGround.Send MESSAGE_WHAT_CLOSE_TRANSACTION_FOREGROUND message to handler.");
    Message localMessage = Message.obtain();
    localMessage.what = MESSAGE_WHAT_CLOSE_TRANSACTION_FOREGROUND;
    sendHandlerMessage(localMessage, "MESSAGE_WHAT_CLOSE_TRANSACTION_FOREGROUND");
  }

  /**
   * Clears openType and every timing field under LOCK, so a reader never sees a mix of old and new
   * values.
   */
  public void resetTransactionInfo()
  {
    synchronized (LOCK)
    {
      this.openType = "";
      this.startTime = 0L;
      this.endTime = 0L;
      this.fieldDetectedTime = 0L;
      this.lastSwipeTime = 0L;
    }
  }

  public void setSwipeInProgress(boolean flag)
  {
    this.swipeInProgress = flag;
  }

  /**
   * Runs on the handler thread. The boolean result of the switch is delivered on the main thread
   * through the callback task.
   */
  public final void setTargetTransactionCardInner(String paramString, SetDefaultTransactionCardCallback paramSetDefaultTransactionCardCallback)
  {
    logInfo("DefaultTransactionCardSwitch setTargetTransactionCard ");
    this.defaultCardSwitch.setProcessPrefix(this.processPrefix, null);
    boolean bool = this.defaultCardSwitch.setTargetTransactionCard(paramString);
    this.mainHandler.post(new SetDefaultTransactionCardCallbackTask(paramSetDefaultTransactionCardCallback, bool));
  }

  /**
   * Sends the completion bit only when the intelligent switch is on, or when the pass type id is
   * the one that checkToShowHciResult also waits on. With the switch off, any other call is
   * ignored, because checkToShowHciResult does not wait in that case.
   */
  public void notifyIntelligentSwitchComplete(String paramString)
  {
    if ((!IntelligentSwitchCardUtil.isIntelligentSwitchOn(this.context)) && (!"hwpass.eid.passwordfree".equals(paramString)))
    {
      logInfo("notifyIntelligentSwitchComplete, intelligent switch is off, don't need notify.");
      return;
    }
    sendEmptyMessage(MESSAGE_WHAT_INTELLIGENT_SELECTED_CARD_COMPLETE);
  }

  /**
   * Same as sendSetTargetTransactionCard but with arg1 SET_TYPE_DEFAULT, so the handler calls
   * setDefaultTransactionCardInner.
   */
  public void sendDefaultTransactionCard(String cardAid, SetDefaultTransactionCardCallback callback)
  {
    checkHasCloseTransactionInner();
    logInfo("setTransactionCard.Send MESSAGE_WHAT_SET_TRANSACTION_CARD message to handler, arg1 0");
    Message localMessage = Message.obtain();
    localMessage.what = MESSAGE_WHAT_SET_TRANSACTION_CARD;
    localMessage.obj = new Object[] { cardAid, callback, this.processPrefix, this.logPrefix };
    localMessage.arg1 = SET_TYPE_DEFAULT;
    sendHandlerMessage(localMessage, "MESSAGE_WHAT_SET_TRANSACTION_CARD");
  }

  /**
   * Chooses between the default and target switch by the arg1 value of the message. Any other
   * value does nothing.
   */
  public final void setTransactionCardByType(int paramInt, String paramString, SetDefaultTransactionCardCallback paramSetDefaultTransactionCardCallback)
  {
    if (paramInt == SET_TYPE_DEFAULT)
      setDefaultTransactionCardInner(paramString, paramSetDefaultTransactionCardCallback);
    else if (SET_TYPE_TARGET == paramInt)
      setTargetTransactionCardInner(paramString, paramSetDefaultTransactionCardCallback);
  }

  public String getSelectedAid()
  {
    return this.selectedAid;
  }

  /**
   * Card emulation is opened for the given card group without forcing; enableCardEmulation passes
   * group 0.
   */
  public void openCardEmulation(int paramInt)
  {
    logInfo("openCardEmulation, cardGroupType is: " + paramInt);
    this.channelSwitch.setProcessPrefix(this.processPrefix, null);
    this.channelSwitch.openCardEmulation(false, paramInt);
  }

  /**
   * Queues an RF configuration change. The handler applies arg1 and the flag to whichever card is
   * the default card when the message runs.
   */
  public void sendRfConfMessage(int arg1, boolean obj)
  {
    logInfo("setTransactionCardRFConf.Send MESSAGE_WHAT_SET_DEFAULT_TRANSACTION_CARD_RF_CONF message to handler.");
    Message localMessage = Message.obtain();
    localMessage.what = MESSAGE_WHAT_SET_DEFAULT_TRANSACTION_CARD_RF_CONF;
    localMessage.arg1 = arg1;
    localMessage.obj = Boolean.valueOf(obj);
    sendHandlerMessage(localMessage, "MESSAGE_WHAT_SET_DEFAULT_TRANSACTION_CARD_RF_CONF");
  }

  public String getChannelTag()
  {
    return this.channelTag;
  }

  /**
   * Clears the flags before posting, so a parsed or complete message that comes in later starts
   * from 0 and cannot show the same result twice. swipeInBackground is reset so the next swipe
   * waits as usual.
   */
  public final void notifyHciResult()
  {
    this.swipeInBackground = false;
    clearHciFlag();
    this.mainHandler.post(new SwipeTransactionResultCallbackTask(this.resultCallback, this.swipeResult));
  }

  /**
   * The receive time is stamped only when the flag is set, so clearing the flag keeps the time of
   * the last HCI event.
   */
  public void setReceivedHci(boolean paramBoolean)
  {
    this.receivedHci = paramBoolean;
    if (paramBoolean)
      this.hciReceiveTime = System.currentTimeMillis();
  }

  /**
   * The target SE value goes in arg1 and is passed unchanged to NfcUtil.selectSe on the handler
   * thread.
   */
  public void sendSwitchSe(int paramInt)
  {
    Message localMessage = Message.obtain();
    localMessage.what = MESSAGE_WHAT_SWITCH_SE;
    localMessage.arg1 = paramInt;
    sendHandlerMessage(localMessage, "MESSAGE_WHAT_SWITCH_SE");
  }

  /**
   * Posts a card event, by its message id (the MESSAGE_WHAT_ constants), to this handler with no
   * arguments; handleMessage then runs it on the handler thread as the senders above do.
   */
  public void handleCardEvent(int what)
  {
    Message localMessage = Message.obtain();
    localMessage.what = what;
    // The key passed for logging includes the code, for example "handleCardEvent 15".
    sendHandlerMessage(localMessage, "handleCardEvent " + what);
  }

  /**
   * Busy in every state except idle, including closing (3) and switching (4).
   * checkAndResumeDefaultCardSettings relies on this to skip its work during any of them.
   */
  public boolean isTransactionBusy()
  {
    return this.transactionState != 0;
  }

  /**
   * Only the first caller in a swipe sets the time. resetTransactionInfo sets it back to 0 for the
   * next swipe.
   */
  public void setStartTimeIfUnset(long time)
  {
    synchronized (LOCK)
    {
      if (this.startTime == 0L)
        this.startTime = time;
    }
  }

  public void clearBaliListener()
  {
    this.baliListener = null;
  }

  public String getSwipeTag()
  {
    return this.swipeTag;
  }

  public void sendResumeCardSwipeStatusWhenShutdown(ResumeCardSwipeStatusCallback resumeCardSwipeStatusCallback)
  {
    logInfo("resumeCardSwipeStatusWhenShutdown.Send MESSAGE_WHAT_RESUME_CARD_SWIPE_STATUS_WHEN_SHUTDOWN message to handler.");
    // The flag is set before the message is queued, so open and close messages already waiting in
    // the queue see it and are dropped. The resume message itself does not check it.
    this.shutdownProcess = true;
    Message localMessage = Message.obtain();
    localMessage.what = MESSAGE_WHAT_RESUME_CARD_SWIPE_STATUS_WHEN_SHUTDOWN;
    localMessage.obj = resumeCardSwipeStatusCallback;
    sendHandlerMessage(localMessage, "MESSAGE_WHAT_RESUME_CARD_SWIPE_STATUS_WHEN_SHUTDOWN");
  }

  public void setSwipeDoneFlag(boolean flag)
  {
    this.swipeDoneFlag = flag;
  }

  /**
   * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered. It
   * is caught, and the field is cleared in both cases so the next register call creates a new
   * receiver.
   */
  public void unregisterSwipeDoneReceiver()
  {
    if (this.swipeDoneReceiver != null)
    {
      logInfo("unregisterSwipeDoneReceiver");
      try
      {
        this.context.unregisterReceiver(this.swipeDoneReceiver);
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        logError("unregisterSwipeDoneReceiver IllegalArgumentException.");
      }
      this.swipeDoneReceiver.resetProcessPrefix();
      this.swipeDoneReceiver = null;
    }
  }

  /**
   * With the intelligent switch off, the result is posted at once unless the card of the swiped
   * AID is the password-free pass, and hciFlag is left as it is. Otherwise it waits for both bits.
   * For example, parsed arrives first (flag 1, nothing shown), then intelligent complete sets the
   * flag to 3 and notifyHciResult posts the result.
   */
  public final void checkToShowHciResult()
  {
    if (!IntelligentSwitchCardUtil.isIntelligentSwitchOn(this.context))
    {
      // The AID is parsed from the stored swipe data. It is used only to look up the TA card
      // record and its pass type.
      String aid = TlvUtil.parseAid(this.swipeResult.getData());
      TACardInfo cardInfo = WalletTaManager.getInstance(this.context).getCard(aid);
      if ((cardInfo == null) || (!"hwpass.eid.passwordfree".equals(cardInfo.getPassTypeId())))
      {
        this.mainHandler.post(new SwipeTransactionResultCallbackTask(this.resultCallback, this.swipeResult));
        return;
      }
    }
    logInfo("checkToShowHciResult, hciFlg=" + this.hciFlag);
    // Exact equality with 3 means both bits must be set; either bit alone does nothing.
    if (this.hciFlag == (HCI_FLAG_PARSED | HCI_FLAG_INTELLIGENT_COMPLETE))
      notifyHciResult();
  }

  public SafeIntent getBroadcastIntent()
  {
    return this.broadcastIntent;
  }

  /**
   * On a successful default-card change to an ICCE-type white pass, copies the list item's product
   * id into the TA record. The result is logged and reported in all cases.
   */
  public final void onCloseIntelligentSetDefault(CardListItem paramCardListItem, int paramInt)
  {
    String str = "closeIntelligentSwitch, setCardDefault resultCode: " + paramInt + ", select default Card: " + paramCardListItem.getAid();
    if ((paramInt == 0) && (CarKeyUtil.isIccePassType(paramCardListItem.getWhitePassTypeID())))
    {
      TACardInfo localTACardInfo = WalletTaManager.getInstance(this.context).getCard(paramCardListItem.getAid());
      if (localTACardInfo != null)
      {
        localTACardInfo.setProductId(paramCardListItem.getProductId());
        WalletTaManager.getInstance(this.context).updateCardInfo(localTACardInfo);
        str = str + ", select default card is ICCE, updateCardInfo";
      }
    }
    logInfo(str);
    BaseHianalyticsUtil.onEvent("swipe_tag", 2, str);
  }

  /**
   * Like the set-card senders, it first runs any pending inner close so the channel is closed
   * before verification.
   */
  public void verifyFp(VerifyFpResultCallback callback, String cardAid)
  {
    checkHasCloseTransactionInner();
    logInfo("verifyFp.Send MESSAGE_WHAT_VERIFY_FP message to handler.");
    Message localMessage = Message.obtain();
    localMessage.what = MESSAGE_WHAT_VERIFY_FP;
    localMessage.obj = new Object[] { cardAid, callback };
    sendHandlerMessage(localMessage, "MESSAGE_WHAT_VERIFY_FP");
  }

  /**
   * Also drops a queued intelligent-complete message, so a completion meant for the swipe just
   * shown cannot set bit 2 for the next one.
   */
  public void clearHciFlag()
  {
    this.hciFlag = 0;
    setSelectedAid("");
    removeMessages(MESSAGE_WHAT_INTELLIGENT_SELECTED_CARD_COMPLETE);
    logInfo("clearHciFlag, clear hci flag success");
  }

  public SafeIntent getFallbackIntent()
  {
    return this.fallbackIntent;
  }

  /**
   * Unlike closeTransactionForForeGround, this closes from any state. It is the step that returns
   * a background open (1) or a closing transaction (3) to idle.
   */
  public final void closeTransactionInner()
  {
    logInfo("closeTransactionInner, transactionState=" + this.transactionState);
    this.transactionState = 0;
    this.channelSwitch.setProcessPrefix(this.processPrefix, null);
    this.channelSwitch.closeTransactionChannel();
    this.channelSwitch.resetChannelState();
    this.channelSwitch.resetProcessPrefix();
    // The field is copied to a local first, so a concurrent setCloseCallback(null) cannot change
    // it between the check and the call.
    CloseTransactionChannelCallback callback = this.closeChannelCallback;
    if (callback != null)
      callback.onCloseTransactionChannel();
  }

  public long getEndTime()
  {
    synchronized (LOCK)
    {
      return this.endTime;
    }
  }

  public long getOpenTime()
  {
    return this.openTime;
  }

  public void setFallbackIntent(SafeIntent paramSafeIntent)
  {
    this.fallbackIntent = paramSafeIntent;
  }

  /**
   * hciResult is reset only if one was ever created; it is replaced rather than reset on each
   * switch or select event.
   */
  public void resetSwipeResult()
  {
    this.swipeResult.reset();
    SwipeTransactionResult result = this.hciResult;
    if (result != null)
      result.reset();
  }

  public long getFieldDetectedTime()
  {
    synchronized (LOCK)
    {
      return this.fieldDetectedTime;
    }
  }

  /**
   * Opens for the default card, because the empty AID makes openTransactionForBackGround use the
   * default card.
   */
  public void openTransactionFromIntent(SafeIntent paramSafeIntent)
  {
    openTransactionBackGround(paramSafeIntent, "");
  }

  /**
   * Returns null, with no change, when the switch is already off. An empty list also gives null
   * but turns the switch off and notifies. Otherwise the pick is the last item, unless one item's
   * referenceId matches the current default card ignoring case. For example, with items A, B, C
   * and a default card matching B, B is returned; with no match, C is returned.
   */
  public final CardListItem selectDefaultCard(List<CardListItem> paramList)
  {
    if (!IntelligentSwitchCardUtil.isIntelligentSwitchOn(this.context))
    {
      logInfo("selectDefaultCard, switch is off after query, no need to repeat the operation");
      BaseHianalyticsUtil.onEvent("swipe_tag", 2, "selectDefaultCard, switch is off after query, no need to repeat the operation");
      return null;
    }
    if (ListUtils.isEmpty(paramList))
    {
      IntelligentSwitchCardUtil.setIntelligentSwitchStatus(this.context, 0);
      IntelligentSwitchCardUtil.notifyIntelligentSwitchChanged(this.context);
      logInfo("selectDefaultCard, cardListItems is empty, just close intelligent switch");
      BaseHianalyticsUtil.onEvent("swipe_tag", 2, "selectDefaultCard, cardListItems is empty, just close intelligent switch");
      return null;
    }
    // The last item is the fallback, kept when no default card exists or its referenceId is empty.
    CardListItem selectedItem = paramList.get(paramList.size() - 1);
    BaseCardInfo defaultCard = WalletCardInfoManagerUtil.getDefaultCard(this.context);
    if ((defaultCard != null) && (!TextUtils.isEmpty(defaultCard.getReferenceId())))
    {
      logInfo("selectDefaultCard, currentDefaultCard: " + defaultCard.getAid());
      for (CardListItem item : paramList)
      {
        if (defaultCard.getReferenceId().equalsIgnoreCase(item.getReferenceId()))
        {
          selectedItem = item;
          break;
        }
      }
    }
    logInfo("selectDefaultCard: " + selectedItem.getAid());
    return selectedItem;
  }

  /**
   * Compares the target card's group with the activated card, or with the default card when none
   * is activated. A different group marks this swipe as switching cards. If neither card exists,
   * nothing changes.
   */
  public void checkAndSetSwitchCardInSwipe(CardListItem paramCardListItem)
  {
    BaseCardInfo localBaseCardInfo = WalletCardInfoManagerUtil.getActivatedCard(this.context);
    if (localBaseCardInfo == null)
    {
      logInfo("There is no activated card, start to get default card.");
      localBaseCardInfo = WalletCardInfoManagerUtil.getDefaultCard(this.context);
    }
    if ((localBaseCardInfo != null) && (paramCardListItem.getCardGroup() != localBaseCardInfo.getCardGroupType()))
    {
      logInfo("checkAndSetSwitchCardInSwipe,the group of target card is " + paramCardListItem.getCardGroup() + ", the group of activated or default card is " + localBaseCardInfo.getCardGroupType());
      setSwipeCardFlag(true);
    }
  }

  public String getOpenType()
  {
    synchronized (LOCK)
    {
      return this.openType;
    }
  }

  /**
   * Handles the HCE results, the shutdown resume and the intelligent-switch close. The HCE
   * messages carry a two-element List, and a message that is not a List, or holds fewer than two
   * elements, is dropped without a callback.
   */
  public final void handleHcePart3Message(Message msg)
  {
    logInfo("handleMessageHcePart3 msg.what=" + msg.what);
    boolean id = false;
    switch (msg.what)
    {
    case MESSAGE_WHAT_HCE_VERIFY_FP:
      {
        logInfo("Start to process MESSAGE_WHAT_HCE_VERIFY_FP message");
        Object object = msg.obj;
        if (!(object instanceof List))
          return;
        List list = (List)object;
        if (list.size() < 2)
          return;
        // A wrong type at either index falls back to false, or to a null callback, instead of
        // throwing a cast error.
        boolean result = list.get(0) instanceof Boolean ? ((Boolean)list.get(0)).booleanValue() : id;
        VerifyFpResultCallback callback = list.get(1) instanceof VerifyFpResultCallback ? (VerifyFpResultCallback)list.get(1) : null;
        SwipeVariableUtil.resetSwipeVariables();
        // The card group type is fixed at 1 for HCE verification instead of being looked up by
        // AID.
        this.mainHandler.post(new VerifyFpResultCallbackTask(callback, result, 1));
        break;
      }
    case MESSAGE_WHAT_HCE_OPEN_TRANSACTION_FOR_FOREGROUND:
      {
        logInfo("Start to process MESSAGE_WHAT_HCE_OPEN_TRANSACTION_FORFOREGROUND message");
        Object object = msg.obj;
        if (!(object instanceof List))
          return;
        List list = (List)object;
        if (list.size() < 2)
          return;
        // Reuses the same success and failure handling as a channel the wallet opened, with ""
        // when the AID element is not a String.
        dealWithForeGroundResult(list.get(0) instanceof Boolean ? ((Boolean)list.get(0)).booleanValue() : id,
            list.get(1) instanceof String ? (String)list.get(1) : "");
        break;
      }
    case MESSAGE_WHAT_RESUME_CARD_SWIPE_STATUS_WHEN_SHUTDOWN:
      {
        logInfo("Start to process MESSAGE_WHAT_RESUME_CARD_SWIPE_STATUS_WHEN_SHUTDOWN message");
        ResumeCardSwipeStatusCallback resumeCardSwipeStatusCallback = (ResumeCardSwipeStatusCallback)msg.obj;
        // The close comes first so transactionState is 0. Otherwise
        // checkAndResumeDefaultCardSettings would see a busy transaction and return without
        // restoring the default card.
        closeTransactionWhenShutdown();
        checkAndResumeDefaultCardSettings();
        // Called directly on the handler thread, not posted to the main thread like the other
        // callbacks.
        if (resumeCardSwipeStatusCallback != null)
          resumeCardSwipeStatusCallback.onCardSwipeStatusResumed();
        break;
      }
    case MESSAGE_WHAT_CLOSE_INTELLIGENT_SWITCH:
      logInfo("Start to process MESSAGE_WHAT_CLOSE_INTELLIGENT_SWITCH message");
      closeIntelligentSwitch();
      break;
    default:
      break;
    }
  }

  public boolean isSwipeDone()
  {
    return this.swipeDoneFlag;
  }

  /**
   * The intent is stored before the message is queued, so registerSwipeDoneReceiver can replay it
   * once the handler has opened the channel. A null AID is sent as "", which selects the default
   * card.
   */
  public void openTransactionBackGround(SafeIntent paramSafeIntent, String paramString)
  {
    this.swipeIntent = paramSafeIntent;
    logInfo("openTransactionBackGround.Send MESSAGE_WHAT_OPEN_TRANSACTION_BACKGROUND message to handler.");
    Message localMessage = Message.obtain();
    localMessage.what = MESSAGE_WHAT_OPEN_TRANSACTION_BACKGROUND;
    localMessage.obj = paramString == null ? "" : paramString;
    sendHandlerMessage(localMessage, "MESSAGE_WHAT_OPEN_TRANSACTION_BACKGROUND");
  }

  /**
   * Keeps the HCI transaction intent of the field that was just detected. It is replayed to the
   * swipe-done receiver once that registers (sendSwipeDoneBroadcast), like an intent handed to
   * openTransactionBackGround.
   */
  public void setHciTransactionIntent(SafeIntent intent)
  {
    this.swipeIntent = intent;
  }

  /**
   * A field was detected at fieldOnTime with no swipe page in front: records the time and opens
   * the default card in the background, keeping the pending HCI intent.
   */
  public void openTransactionInBackground(long fieldOnTime)
  {
    setFieldDetectedTime(fieldOnTime);
    openTransactionBackGround(this.swipeIntent, "");
  }

  /**
   * Set at each swipe completion, switch or fail event under LOCK.
   */
  public void setLastSwipeTime(long time)
  {
    synchronized (LOCK)
    {
      this.lastSwipeTime = time;
    }
  }

  public void setOpenType(String openType)
  {
    synchronized (LOCK)
    {
      this.openType = openType;
    }
  }

  /**
   * Does nothing when idle; otherwise closes and resets the channel from any state, as
   * closeTransactionInner does.
   */
  public final void closeTransactionWhenShutdown()
  {
    logInfo("closeTransactionWhenShutdown, transactionState=" + this.transactionState);
    if (this.transactionState == 0)
      return;
    this.transactionState = 0;
    this.channelSwitch.setProcessPrefix(this.processPrefix, null);
    this.channelSwitch.closeTransactionChannel();
    this.channelSwitch.resetChannelState();
    this.channelSwitch.resetProcessPrefix();
    CloseTransactionChannelCallback callback = this.closeChannelCallback;
    if (callback != null)
      callback.onCloseTransactionChannel();
  }

  /**
   * Picks the card (the default card when the AID is empty), then stops for disallowed cards,
   * limited-swipe TA cards, or a background open already in progress. After that it sets state 1
   * and queues a safety inner close. The isSyncNFC_TAG preference then decides whether the wallet
   * opens the channel itself or activates the card for the NFC path. On success it notifies the
   * screen, registers the swipe-done receiver, and tells the channel switch the transaction is
   * open.
   */
  public final void openTransactionForBackGround(String paramString)
  {
    BaseHianalyticsUtil.onEvent("swipe_tag", 2, "openTransactionForBackGround start");
    logInfo("openTransactionForBackGround, transactionState=" + this.transactionState + " ,aid=" + paramString + ", isLocationOrFenceSwitchOn=" + IntelligentSwitchCardUtil.isLocationOrFenceSwitchOn(this.context));
    // The prefix is set only around the card lookup and reset right after, so later calls on the
    // shared card-info instance log without it.
    WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).setProcessPrefix(this.processPrefix, null);
    boolean activated = true;
    BaseCardInfo cardInfo;
    if (StringUtil.isEmpty(paramString, true))
      cardInfo = WalletCardInfoManagerUtil.getDefaultCard(this.context);
    else
      cardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(this.context, paramString);
    WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).resetProcessPrefix();
    if (shouldNotOpenCard(cardInfo))
      return;
    if ((cardInfo instanceof TACardInfo) && (LimitSwipeCardManager.getInstance(this.context).isNeedLimitSwipeCard((TACardInfo)cardInfo)))
    {
      logInfo("network is not connect,this card is isNeedLimitSwipeCard");
      return;
    }
    // Only an existing background open returns here. Any other state, foreground open included,
    // goes on and is overwritten with 1.
    if (this.transactionState == 1)
      return;
    this.transactionState = 1;
    logInfo("openTransactionForBackGround.Send close transaction inner msg to handler,delayed 2000");
    // Every return below leaves state 1 with this close pending, so the channel closes and the
    // state returns to 0 after 2000 ms unless a foreground open or a delayed close removes it
    // first.
    sendEmptyMessageDelayed(MESSAGE_WHAT_CLOSE_TRANSACTION_INNER, SHORT_DELAY_MS);
    // -1 means the preference was never written. Any value other than 1 takes the wallet path, and
    // only -1 also refreshes the RF configuration first.
    int syncNfcTag = NFCPreferences.getInstance(this.context).getInt("isSyncNFC_TAG", -1);
    if (syncNfcTag != 1)
    {
      logInfo("Open simulation by wallet");
      BaseHianalyticsUtil.onEvent("swipe_tag", 2, "Open simulation by wallet");
      if (syncNfcTag == -1)
      {
        RFConfChangeManager.getInstance(this.context).setProcessPrefix(this.processPrefix, null);
        RFConfChangeManager.getInstance(this.context).refreshRfConfig();
        RFConfChangeManager.getInstance(this.context).resetProcessPrefix();
      }
      this.channelSwitch.setProcessPrefix(this.processPrefix, null);
      // The background path passes type -1 and no cplc, unlike the foreground open, which passes
      // both from its caller.
      boolean opened = this.channelSwitch.openTransactionChannel(cardInfo.getAid(), -1, null);
      getInstance(this.context).setOpenType(OPEN_BY_WALLET);
      if (!opened)
      {
        logInfo("Open simulation by wallet failed");
        BaseHianalyticsUtil.onErrorEvent("swipe_tag", "Open simulation by wallet failed");
        // The failure is stored for the screen, but no open callback is posted and no receiver is
        // registered.
        this.swipeResult.setOpenChannelFail();
        return;
      }
      logInfo("Open simulation by wallet success");
      BaseHianalyticsUtil.onEvent("swipe_tag", 2, "Open simulation by wallet success");
    }
    else
    {
      getInstance(this.context).setOpenType(OPEN_BY_NFC);
      logInfo("Open simulation by NFC");
      BaseHianalyticsUtil.onEvent("swipe_tag", 2, "Open simulation by NFC");
      // Activation is skipped for AIDs starting with "SUB" and for auto-activated cards, in which
      // case activated stays true.
      if ((!cardInfo.getAid().startsWith("SUB")) && (!DefaultCardUtil.isAutoActivatedCard(cardInfo)))
      {
        // A group-2 card whose status is not 2 is not activated, and the open stops without a
        // callback.
        if ((2 == cardInfo.getCardGroupType()) && (2 != cardInfo.getCardStatus()))
        {
          logInfo("swipeCardInfo is bus card but not open available,stop activateCard ");
          return;
        }
        this.channelSwitch.setProcessPrefix(this.processPrefix, null);
        activated = this.channelSwitch.activateCard(cardInfo.getAid());
        SwipeVariableUtil.resetSwipeVariables();
        logInfo("swipeCardInfo.isActivated:" + activated);
      }
      handleActivateResult(activated);
    }
    // Posted with whatever resultCallback is set. A background open started with no screen may
    // post a task holding a null callback.
    this.mainHandler.post(new SwipeOpenTransactionChannelCallBack(this.resultCallback));
    registerSwipeDoneReceiver();
    this.channelSwitch.setProcessPrefix(this.processPrefix, null);
    this.channelSwitch.onTransactionOpened();
    BaseHianalyticsUtil.onEvent("swipe_tag", 2, "openTransactionForBackGround end");
  }

  /**
   * Records the time, reports the swiped AID, marks the swipe done and stores the result before
   * starting the close, so the close path and the screen see the finished result.
   */
  @Override
  public void onSwipeDone(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    SwipeStepTimeUtil.setSwipeDoneTime(System.currentTimeMillis());
    logInfo("swipeDone, transactionState=" + this.transactionState);
    String str = TlvUtil.parseAid(paramArrayOfByte1);
    ReportWalletKitEventManager.getInstance(this.context).reportWalletKitEventWithAid("SWIPE_CARD", str, "", null);
    setLastSwipeTime(System.currentTimeMillis());
    setSwipeDoneFlag(true);
    this.swipeResult.setSwipeDoneResult(paramArrayOfByte1, paramArrayOfByte2);
    sendCloseTransactionMessage();
  }

  public long getSwipeStartTime()
  {
    synchronized (LOCK)
    {
      return this.startTime;
    }
  }

  /**
   * Runs on the callback of queryCardList. The default card is set through the card manager, and
   * onCloseIntelligentSetDefault logs the result code.
   */
  public final void closeIntelligentSwitchAsync(CardInfoManagerApi paramCardInfoManagerApi, List paramList)
  {
    CardListItem localCardListItem = selectDefaultCard(paramList);
    if (localCardListItem == null)
    {
      logInfo("closeIntelligentSwitch, selectDefaultCard is null, no need to setCardDefault");
      BaseHianalyticsUtil.onEvent("swipe_tag", 2, "closeIntelligentSwitch, selectDefaultCard is null, no need to setCardDefault");
      return;
    }
    paramCardInfoManagerApi.setCardDefault(localCardListItem.getReferenceId(), true, resultCode -> onCloseIntelligentSetDefault(localCardListItem, resultCode), 6);
  }

  public void setChannelTag(String paramString)
  {
    this.channelTag = paramString;
  }

  /**
   * Queries the card list asynchronously; the rest of the close happens in
   * closeIntelligentSwitchAsync when the list arrives.
   */
  public final void closeIntelligentSwitchInBackground()
  {
    CardInfoManagerApi localCardInfoManagerApi = Router.getCardInfoManagerApi(this.context);
    localCardInfoManagerApi.queryCardList(list -> closeIntelligentSwitchAsync(localCardInfoManagerApi, list));
  }

  /**
   * A standard car-key pass gets its own hciResult and leaves the swipe-done flag and swipeResult
   * alone. Any other pass marks the swipe done and fills swipeResult. Both post the result at
   * once, without waiting for hciFlag.
   */
  @Override
  public void onSwitchTargetCard(byte[] paramArrayOfByte, String passId, String paramString1, String paramString2)
  {
    logInfo("[WhiteCard] switchCardByAidAndPassId, transactionState=" + this.transactionState);
    setLastSwipeTime(System.currentTimeMillis());
    if ("hwpass.stdcarkey.std".equals(passId))
    {
      this.hciResult = new SwipeTransactionResult();
      this.hciResult.setSwitchCardResult(paramArrayOfByte, passId, paramString1, paramString2);
      this.mainHandler.post(new SwipeTransactionResultCallbackTask(this.resultCallback, this.hciResult));
    }
    else
    {
      setSwipeDoneFlag(true);
      this.swipeResult.setSwitchCardResult(paramArrayOfByte, passId, paramString1, paramString2);
      this.mainHandler.post(new SwipeTransactionResultCallbackTask(this.resultCallback, this.swipeResult));
    }
  }

  public long getLastSwipeTime()
  {
    synchronized (LOCK)
    {
      return this.lastSwipeTime;
    }
  }

  /**
   * Takes the callback first, so even an ignored request redirects later results to the new
   * screen. In state 2 it does nothing more. In state 3 it queues the parsed bit so the waiting
   * result can be shown. In state 1 it claims the background channel. In state 0, or after a
   * failed background swipe, it opens the channel.
   */
  public final void openTransactionForForeGround(int paramInt, SwipeTransactionResultCallback paramSwipeTransactionResultCallback, String paramString1, String paramString2)
  {
    logInfo("openTransactionForForeGround, transactionState=" + this.transactionState + ", cardAid=" + paramString1);
    this.resultCallback = paramSwipeTransactionResultCallback;
    if (this.transactionState == 2)
    {
      BaseHianalyticsUtil.onEvent("swipe_tag", 2, "transactionState foreground_open");
      return;
    }
    if (this.transactionState == 3)
    {
      BaseHianalyticsUtil.onEvent("swipe_tag", 2, "transactionState closing");
      sendEmptyMessage(MESSAGE_WHAT_HCI_HAS_BEEN_PARSED);
      return;
    }
    if (this.transactionState == 1)
    {
      BaseHianalyticsUtil.onEvent("swipe_tag", 2, "transactionState background_open");
      // Taking over the background open: the pending inner close is removed so the channel opened
      // in the background stays open for this screen.
      this.transactionState = 2;
      removeMessages(MESSAGE_WHAT_CLOSE_TRANSACTION_INNER);
      // With no failure stored, the open channel is reused. A pending switch (type 2) or select
      // (type 1) hciResult is delivered, and no new channel is opened. On failure the result is
      // reset and the channel is opened again below.
      if (!this.swipeResult.isFail())
      {
        SwipeTransactionResult switchResult = this.hciResult;
        if ((switchResult != null) && (switchResult.getResultType() == 2))
        {
          logInfo(" send message MESSAGE_WHAT_SWITCH_CARD_BY_HCI");
          this.mainHandler.post(new SwipeTransactionResultCallbackTask(this.resultCallback, this.hciResult, false));
          return;
        }
        SwipeTransactionResult selectResult = this.hciResult;
        if ((selectResult != null) && (selectResult.getResultType() == 1))
        {
          logInfo(" send message SWIPE_TRANSACTION_SELECT_ADF_SUCCESS");
          this.mainHandler.post(new SwipeTransactionResultCallbackTask(this.resultCallback, this.hciResult, false));
        }
        return;
      }
      BaseHianalyticsUtil.onErrorEvent("swipe_tag", "swipeTransactionResult is fail");
      this.swipeResult.reset();
    }
    this.transactionState = 2;
    this.channelSwitch.setProcessPrefix(this.processPrefix, null);
    int originVerifyType;
    if (paramInt != -1)
    {
      // the high 16 bits carry the original verify type, the low 16 bits the type
      originVerifyType = (~0xffff & paramInt) >> 16;
      paramInt &= 0xffff;
      logInfo("type = " + paramInt + ", originVerifyType=" + originVerifyType);
    }
    else
    {
      originVerifyType = paramInt;
    }
    // In HCE mode the manager opens the transaction itself and reports back through
    // activeHceCardForegroundOpen. The open type is recorded after the request is made, and the
    // channel switch is not used.
    if (CommonUtil.isHceSwipeMode())
    {
      HceSwipeManager.getInstance().openTransaction(paramString1, originVerifyType, this.resultCallback);
      getInstance(this.context).setOpenType(OPEN_BY_HCE);
      return;
    }
    boolean bool2 = this.channelSwitch.openTransactionChannel(paramString1, paramInt, paramString2);
    BaliActiviteCardListener listener = this.baliListener;
    // The listener hears the raw open result before dealWithForeGroundResult acts on it.
    if (listener != null)
      listener.activateResult(bool2);
    getInstance(this.context).setOpenType(OPEN_BY_WALLET);
    dealWithForeGroundResult(bool2, paramString1);
  }

  public void setIntelligentFlag(boolean flag)
  {
    this.intelligentFlag = flag;
  }

  /**
   * False for a null or group-9 default card, an empty AID, an auto-activated card, an access or
   * white card, a default card that is already the activated card, or when swiping is limited.
   */
  public final boolean isNeedReActiveDefaultCard(BaseCardInfo paramBaseCardInfo1, BaseCardInfo paramBaseCardInfo2, boolean paramBoolean)
  {
    if (paramBaseCardInfo1 == null)
    {
      logInfo("isNeedReActiveDefaultCard defaultCard is null");
      return false;
    }
    if (paramBaseCardInfo1.getCardGroupType() == 9)
    {
      logInfo("isNeedReActiveDefaultCard defaultCard is rideCode");
      return false;
    }
    // TextUtils.equals treats two null AIDs as equal, so a default card and an activated card that
    // both lack an AID count as already activated.
    if ((paramBaseCardInfo2 != null) && TextUtils.equals(paramBaseCardInfo1.getAid(), paramBaseCardInfo2.getAid()))
    {
      logInfo("isNeedReActiveDefaultCard defaultCard is already activated");
      return false;
    }
    // The access or white card lookup runs only when the AID is not empty and the card is not
    // auto-activated, because && stops at the first false term.
    return (!TextUtils.isEmpty(paramBaseCardInfo1.getAid())) && (!DefaultCardUtil.isAutoActivatedCard(paramBaseCardInfo1))
        && (!AccessAndWhiteCardAuthUtil.isAccessOrWhiteCard(this.context, paramBaseCardInfo1)) && (!paramBoolean);
  }

  public void setEndTime(long time)
  {
    synchronized (LOCK)
    {
      this.endTime = time;
    }
  }

  /**
   * The list layout, index 0 the open result and index 1 the card AID, is what
   * handleHcePart3Message reads.
   */
  public void activeHceCardForegroundOpen(boolean paramBoolean, String cardAid)
  {
    logInfo("activeHceCardForegroundOpen.Send MESSAGE_WHAT_HCE_OPEN_TRANSACTION_FORFOREGROUND message to handler.");
    Message localMessage = Message.obtain();
    List localList = new ArrayList<>(2);
    localList.add(0, Boolean.valueOf(paramBoolean));
    localList.add(1, cardAid);
    localMessage.what = MESSAGE_WHAT_HCE_OPEN_TRANSACTION_FOR_FOREGROUND;
    localMessage.obj = localList;
    sendHandlerMessage(localMessage, "MESSAGE_WHAT_HCE_OPEN_TRANSACTION_FORFOREGROUND");
  }

  /**
   * The switch is checked here before the query and again in selectDefaultCard after it, because
   * it can be turned off while the card list is loading.
   */
  public final void closeIntelligentSwitch()
  {
    if (!IntelligentSwitchCardUtil.isIntelligentSwitchOn(this.context))
    {
      logInfo("closeIntelligentSwitch, switch is off before query, no need to repeat the operation");
      BaseHianalyticsUtil.onEvent("swipe_tag", 2, "closeIntelligentSwitch, switch is off before query, no need to repeat the operation");
      return;
    }
    ThreadPoolFactory.execute(10010, "SwipeTransactionManager|", "closeIntelligentSwitch", () -> closeIntelligentSwitchInBackground());
  }

  /**
   * Drops a queued card-emulation check so it cannot change the default card while this screen
   * opens a channel. The current prefixes and cplc travel in the message array.
   */
  public void openTransactionForeGround(int type, SwipeTransactionResultCallback callback, String aid, String cplc)
  {
    logInfo("openTransactionForeGround.Send MESSAGE_WHAT_OPEN_TRANSACTION_FOREGROUND message to handler,cardAid=" + aid + ",type=" + type);
    boolean hasMessage = hasMessages(MESSAGE_WHAT_ENABLE_BUS_DEFAULT_CARD_EMULATION_SWITCH);
    logInfo("openTransactionForeGround: hasMassageDefaultSwitch :" + hasMessage);
    if (hasMessage)
      removeMessages(MESSAGE_WHAT_ENABLE_BUS_DEFAULT_CARD_EMULATION_SWITCH);
    Message message = Message.obtain();
    message.what = MESSAGE_WHAT_OPEN_TRANSACTION_FOREGROUND;
    message.obj = new Object[] { Integer.valueOf(type), callback, aid, this.processPrefix, this.logPrefix, cplc };
    sendHandlerMessage(message, "MESSAGE_WHAT_OPEN_TRANSACTION_FOREGROUND");
  }

  /**
   * A new hciResult is made for each event. Without a callback it is only kept, and
   * openTransactionForForeGround delivers it if a screen takes over a background open.
   */
  @Override
  public void onSelectAid(byte[] paramArrayOfByte)
  {
    logInfo("[WhiteCard] switchCardByHCI, transactionState=" + this.transactionState);
    setLastSwipeTime(System.currentTimeMillis());
    this.hciResult = new SwipeTransactionResult();
    this.hciResult.setHciSwitchResult(paramArrayOfByte);
    SwipeTransactionResultCallback callback = this.resultCallback;
    if (callback != null)
      this.mainHandler.post(new SwipeTransactionResultCallbackTask(callback, this.hciResult, false));
  }

  /**
   * Handles the location codes 1000 and 1001, RF configuration, the deferred default-card check,
   * the two HCI flag bits, SE selection and deactivation. Any other code goes to
   * handleHcePart3Message.
   */
  public final void handleSwitchMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1000:
      logInfo("Start to process START_LOCATION ");
      break;
    case 1001:
      logInfo("Start to process STOP_LOCATION message.");
      // On the stop-location message, a realtime forecast runs only when the location switch is
      // on.
      if (IntelligentSwitchCardUtil.isLocationSwitchOn(this.context))
        forecastLocationRealtime();
      break;
    case MESSAGE_WHAT_SET_DEFAULT_TRANSACTION_CARD_RF_CONF:
      {
        logInfo("Start to process MESSAGE_WHAT_SET_DEFAULT_TRANSACTION_CARD_RF_CONF message.");
        if (this.shutdownProcess)
        {
          logInfo("isShutdownProcess, no need to process message SET_DEFAULT_TRANSACTION_CARD_RF_CONF");
          return;
        }
        int i = msg.arg1;
        // The sender always boxes a Boolean, so this unboxing does not fail for messages from
        // sendRfConfMessage.
        boolean bool = (Boolean)msg.obj;
        WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).setProcessPrefix(this.processPrefix, null);
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getDefaultCard(this.context);
        WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).resetProcessPrefix();
        RFConfChangeManager.getInstance(this.context).setProcessPrefix(this.processPrefix, null);
        RFConfChangeManager.getInstance(this.context).setDefaultCardRFConfig(i, bool, baseCardInfo);
        RFConfChangeManager.getInstance(this.context).resetProcessPrefix();
        break;
      }
    case MESSAGE_WHAT_ENABLE_BUS_DEFAULT_CARD_EMULATION_SWITCH:
      if (this.shutdownProcess)
      {
        logInfo("isShutdownProcess, no need to process message ENABLE_BUS_DEFAULT_CARD_EMULATION_SWTICH");
        return;
      }
      checkAndResumeDefaultCardSettings();
      break;
    case MESSAGE_WHAT_HCI_HAS_BEEN_PARSED:
      logInfo("Start to process MESSAGE_WHAT_HCI_HAS_BEEN_PARSED, hciFlg=" + this.hciFlag);
      this.hciFlag |= HCI_FLAG_PARSED;
      // A swipe that happened in the background does not wait for the intelligent selection; the
      // result is posted as soon as it is parsed.
      if (this.swipeInBackground)
      {
        logInfo("swipeInBackground do not wait intelligent");
        notifyHciResult();
        return;
      }
      checkToShowHciResult();
      break;
    case MESSAGE_WHAT_INTELLIGENT_SELECTED_CARD_COMPLETE:
      logInfo("Start to process MESSAGE_WHAT_INTELLIGENT_SELECTED_CARD_COMPLETE, hciFlg=" + this.hciFlag);
      this.hciFlag |= HCI_FLAG_INTELLIGENT_COMPLETE;
      checkToShowHciResult();
      break;
    case MESSAGE_WHAT_SWITCH_SE:
      {
        int j = msg.arg1;
        logInfo("Start to process MESSAGE_WHAT_SWITCH_SE, targetSE=" + j);
        NfcUtil.selectSe(this.context, j);
        break;
      }
    case MESSAGE_WHAT_DEACTIVATE_CARD:
      {
        logInfo("Start to process MESSAGE_WHAT_DEACTIVATE_CARD message.");
        if (this.shutdownProcess)
        {
          logInfo("isShutdownProcess, no need to process message MESSAGE_WHAT_DEACTIVATE_CARD");
          return;
        }
        // Same deactivation as MESSAGE_WHAT_CANCEL_VALID_FP, but this one is dropped during
        // shutdown.
        String cardAid = (String)msg.obj;
        this.channelSwitch.setProcessPrefix(this.processPrefix, null);
        this.channelSwitch.deactivateCard(cardAid);
        break;
      }
    default:
      handleHcePart3Message(msg);
      break;
    }
  }

  /**
   * With no screen to receive the result, the close waits 1000 ms and canCloseNow is set to false.
   * resendCloseDelayed can then run it early if a foreground open supplies a callback. With a
   * callback, the close is queued at once.
   */
  public void sendCloseTransactionMessage()
  {
    logInfo("sendCloseTransactionMessage.Send MESSAGE_WHAT_CLOSE_TRANSACTION_DELAYED message to handler.");
    if (this.resultCallback == null)
    {
      this.canCloseNow = false;
      sendEmptyMessageDelayed(MESSAGE_WHAT_CLOSE_TRANSACTION_DELAYED, 1000L);
    }
    else
    {
      sendEmptyMessage(MESSAGE_WHAT_CLOSE_TRANSACTION_DELAYED);
    }
  }

  /**
   * Handler.handleMessage itself does nothing, so routing depends only on the threshold. Code 10
   * (RF configuration) and above go to handleSwitchMessage.
   */
  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    if (paramMessage.what < 10)
      handleTransactionMessage(paramMessage);
    else
      handleSwitchMessage(paramMessage);
  }

  public void setSwipeTag(String swipeTag)
  {
    this.swipeTag = swipeTag;
  }

  public void setFieldDetectedTime(long time)
  {
    synchronized (LOCK)
    {
      this.fieldDetectedTime = time;
    }
  }

  /**
   * Marks the swipe done and stores the failure, then queues only the parsed bit so the failure
   * can be shown. Unlike onSwipeDone it queues no delayed close.
   */
  public void swipeFail(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    logInfo("swipeFail, transactionState=" + this.transactionState);
    setLastSwipeTime(System.currentTimeMillis());
    setSwipeDoneFlag(true);
    this.swipeResult.setSwipeFailResult(paramArrayOfByte1, paramArrayOfByte2);
    sendEmptyMessage(MESSAGE_WHAT_HCI_HAS_BEEN_PARSED);
  }

  /**
   * The handler closes the channel and posts the callback, but leaves transactionState unchanged.
   */
  public void closeTransactionChannel(CloseTransactionChannelCallback closeCallback)
  {
    logInfo("closeTransactionChannel.Send MESSAGE_WHAT_CLOSE_TRANSACTION_CHANNEL message to handler.");
    Message localMessage = Message.obtain();
    localMessage.what = MESSAGE_WHAT_CLOSE_TRANSACTION_CHANNEL;
    localMessage.obj = closeCallback;
    sendHandlerMessage(localMessage, "MESSAGE_WHAT_CLOSE_TRANSACTION_CHANNEL");
  }

  /**
   * True for a null card, card groups 1, 3, 20 and 9, and access or white cards. The access check
   * is not run for null, so the helper never receives a null card here.
   */
  public final boolean shouldNotOpenCard(BaseCardInfo info)
  {
    boolean accessOrWhiteCard = info != null ? AccessAndWhiteCardAuthUtil.isAccessOrWhiteCard(this.context, info) : false;
    return (info == null) || (info.getCardGroupType() == 1) || (accessOrWhiteCard) || (info.getCardGroupType() == 3)
        || (info.getCardGroupType() == 20) || (info.getCardGroupType() == 9);
  }

  /**
   * The list layout, index 0 the verify result and index 1 the callback, is what
   * handleHcePart3Message reads.
   */
  public void activeHceCardVerifyFp(boolean paramBoolean, VerifyFpResultCallback paramVerifyFpResultCallback)
  {
    logInfo("activeHceCardVerifyFp.Send MESSAGE_WHAT_HCE_VERIFY_FP message to handler.");
    Message localMessage = Message.obtain();
    List localList = new ArrayList<>(2);
    localList.add(0, Boolean.valueOf(paramBoolean));
    localList.add(1, paramVerifyFpResultCallback);
    localMessage.what = MESSAGE_WHAT_HCE_VERIFY_FP;
    localMessage.obj = localList;
    sendHandlerMessage(localMessage, "MESSAGE_WHAT_HCE_VERIFY_FP");
  }

  /**
   * Queued so the deactivation runs on the handler thread in order with opens and closes.
   */
  public void deactivateCard(String cardAid)
  {
    logInfo("deactivateCard.Send MESSAGE_WHAT_DEACTIVATE_CARD message to handler.");
    Message localMessage = Message.obtain();
    localMessage.what = MESSAGE_WHAT_DEACTIVATE_CARD;
    localMessage.obj = cardAid;
    sendHandlerMessage(localMessage, "MESSAGE_WHAT_DEACTIVATE_CARD");
  }

  public boolean isSwipeInProgress()
  {
    return this.swipeInProgress;
  }

  public void setCloseCallback(CloseTransactionChannelCallback closeCallback)
  {
    this.closeChannelCallback = closeCallback;
  }

  /**
   * Each call stores the new result and restarts the close timer. For example, two calls 1000 ms
   * apart close 1800 ms after the second, 2800 ms after the first.
   */
  public void swipeDoneIntervals(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    this.swipeResult.setSwipeDoneResult(paramArrayOfByte1, paramArrayOfByte2);
    removeMessages(MESSAGE_WHAT_CLOSE_TRANSACTION_DELAYED);
    logInfo("swipeDoneIntervals. Remove and Send message to handler,delayed 1800ms.");
    sendEmptyMessageDelayed(MESSAGE_WHAT_CLOSE_TRANSACTION_DELAYED, 1800L);
  }

  public boolean isShutdownProcess()
  {
    return this.shutdownProcess;
  }

  /**
   * Unlike deactivateCard, the handler runs this even during shutdown.
   */
  public void cancelValidFp(String paramString)
  {
    logInfo("cancelValidFp.Send MESSAGE_WHAT_CANCEL_VALID_FP message to handler.");
    Message localMessage = Message.obtain();
    localMessage.what = MESSAGE_WHAT_CANCEL_VALID_FP;
    localMessage.obj = paramString;
    sendHandlerMessage(localMessage, "MESSAGE_WHAT_CANCEL_VALID_FP");
  }

  /**
   * Only a successful activation is reported to the channel switch; false does nothing.
   */
  public final void handleActivateResult(boolean paramBoolean)
  {
    if (paramBoolean)
      this.channelSwitch.onCardActivated();
  }

  /**
   * Enters the closing state and replaces any pending inner close with a new one 2000 ms out. It
   * then queues the parsed bit so the stored result can be shown meanwhile. Example: the swipe
   * finishes, the close runs at once with a callback (1000 ms later without one), and the channel
   * closes 2000 ms after that.
   */
  public final void closeTransactionDelayed()
  {
    logInfo("closeTransactionDelayed, transactionState=" + this.transactionState);
    this.transactionState = 3;
    removeMessages(MESSAGE_WHAT_CLOSE_TRANSACTION_INNER);
    logInfo("closeTransactionDelayed.Remove and Send message to handler,delayed 2000");
    sendEmptyMessageDelayed(MESSAGE_WHAT_CLOSE_TRANSACTION_INNER, SHORT_DELAY_MS);
    sendEmptyMessage(MESSAGE_WHAT_HCI_HAS_BEEN_PARSED);
  }

  /**
   * sendMessage returns false when the looper is quitting. A message that fails, or a send made
   * while the thread is not alive, is logged and reported but not retried.
   */
  public final void sendHandlerMessage(Message msg, String msgKey)
  {
    boolean success = sendMessage(msg);
    if (success)
    {
      HandlerThread thread = handlerThread;
      if ((thread != null) && (thread.isAlive()))
        return;
    }
    HandlerThread currentThread = handlerThread;
    // Writes "null" when no thread was ever created, otherwise whether the thread is alive.
    String newMsgKey = new StringBuilder().append("sendHandlerMessage, source: ").append(msgKey).append(", result: ").append(success)
        .append(", HandlerThread isAlive: ").append(currentThread == null ? "null" : (Object)Boolean.valueOf(currentThread.isAlive())).toString();
    logError(newMsgKey);
    BaseHianalyticsUtil.onEvent("swipe_tag", 2, newMsgKey);
  }

  /**
   * Clears both prefixes, so log lines are untagged until the next setProcessPrefix or the next
   * open message.
   */
  @Override
  public void resetProcessPrefix()
  {
    this.processPrefix = "";
    this.logPrefix = "";
  }

  public void notifyIntelligentSwitchCompleteDefault()
  {
    notifyIntelligentSwitchComplete("");
  }

  /**
   * The second argument is ignored. logPrefix becomes the process prefix followed by the class
   * tag.
   */
  @Override
  public void setProcessPrefix(String processPrefix, String suffix)
  {
    this.processPrefix = processPrefix;
    this.logPrefix = this.processPrefix + "SwipeTransactionManager|";
  }

  /**
   * Runs on the handler thread. Whether the default card changed is reported through the posted
   * callback task.
   */
  public final void setDefaultTransactionCardInner(String paramString, SetDefaultTransactionCardCallback paramSetDefaultTransactionCardCallback)
  {
    this.defaultCardSwitch.setProcessPrefix(this.processPrefix, null);
    boolean bool = this.defaultCardSwitch.setDefaultTransactionCard(paramString);
    this.mainHandler.post(new SetDefaultTransactionCardCallbackTask(paramSetDefaultTransactionCardCallback, bool));
  }

  /**
   * The receiver stays registered but stops calling back. registerSwipeDoneReceiver or
   * sendSwipeDoneBroadcast attaches this manager again.
   */
  public void clearSwipeDoneCallback()
  {
    if (this.swipeDoneReceiver != null)
    {
      logInfo("set swipeDoneReceiver swipeDoneCallback null");
      this.swipeDoneReceiver.setSwipeDoneCallback(null);
    }
  }

  /**
   * Each call queues another check 2000 ms out; calls are not merged. openTransactionForeGround
   * and the fingerprint step remove every pending one.
   */
  public void scheduleCardEmulationCheck()
  {
    Message message = Message.obtain();
    message.what = MESSAGE_WHAT_ENABLE_BUS_DEFAULT_CARD_EMULATION_SWITCH;
    sendMessageDelayed(message, SHORT_DELAY_MS);
    logInfo("checkCardMmulationSwitch.Send message to handler,");
  }

  public boolean isSwitchCardInSwipe()
  {
    return this.channelSwitch.isSwitchCardInSwipe();
  }

  /**
   * Registers the swipe-done receiver if needed, then retargets the intent to this package and the
   * internal action so that receiver handles it. The caller's intent object is changed in place. A
   * null intent means the NFC service sends the broadcast, so only a log line is written.
   */
  public void sendSwipeDoneBroadcast(SafeIntent paramSafeIntent)
  {
    if (paramSafeIntent != null)
    {
      logInfo("send the swipeDoneBroadcast from wallet");
      try
      {
        if (this.swipeDoneReceiver == null)
        {
          this.swipeDoneReceiver = new SwipeDoneReceiver(this);
          this.swipeDoneReceiver.setProcessPrefix(this.processPrefix, null);
          IntentFilter localIntentFilter = new IntentFilter();
          localIntentFilter.addAction("com.nxp.action.TRANSACTION_DETECTED");
          localIntentFilter.addAction("com.huawei.wallet.action.TRANSACTION_DETECTED_INTERNAL");
          this.context.registerReceiver(this.swipeDoneReceiver, localIntentFilter);
          logInfo("register the swipeDoneBroadcast Receiver from wallet");
        }
        else
        {
          this.swipeDoneReceiver.setSwipeDoneCallback(this);
        }
        paramSafeIntent.setPackage(this.context.getPackageName());
        paramSafeIntent.setAction("com.huawei.wallet.action.TRANSACTION_DETECTED_INTERNAL");
        this.context.sendBroadcast(paramSafeIntent);
        // Cleared only after a successful send, so a failed send leaves the intent to be replayed
        // by the next registration.
        this.swipeIntent = null;
      }
      catch (RuntimeException localRuntimeException)
      {
        logError("sendSwipeDoneBroadcast(),RuntimeException.");
      }
      catch (Exception localException)
      {
        logError("send the swipeDoneBroadcast from wallet  Exception  ");
      }
    }
    else
    {
      logInfo("send the swipeDoneBroadcast from NFC");
    }
  }

  public void setSelectedAid(String aid)
  {
    this.selectedAid = aid;
  }

  /**
   * Opens card emulation outside a transaction, for cards that stay active (hotel composite card).
   */
  public void enableCardEmulation()
  {
    logInfo("enableCardEmulation");
    this.channelSwitch.setProcessPrefix(this.processPrefix, null);
    this.channelSwitch.openCardEmulation(false, 0);
  }

  /**
   * Drops what the manager keeps of the last swipe: results, timings, HCI flags and the selected AID.
   */
  public void clearMemoryCache()
  {
    // Besides the swipe results, this clears the timings under LOCK, the HCI bits and a queued
    // intelligent-complete message. The last line repeats the AID reset clearHciFlag already made.
    resetSwipeResult();
    resetTransactionInfo();
    clearHciFlag();
    this.selectedAid = "";
  }

  /**
   * Skips all work while any transaction is busy. With isSyncNFC_TAG equal to 1 and a default card
   * that needs re-activation, it disables emulation, deactivates the activated card, applies RF
   * config and activates the default card. A limited, auto-activated default card is deactivated
   * instead. Without the preference, emulation is only disabled after a card switch during a
   * swipe. The switch-in-swipe flag is always cleared at the end.
   */
  public final void checkAndResumeDefaultCardSettings()
  {
    int syncNfcTag = NFCPreferences.getInstance(this.context).getInt("isSyncNFC_TAG", -1);
    logInfo("Start to process MESSAGE_WHAT_ENABLE_BUS_DEFAULT_CARD_EMULATION_SWTICH.isSyncNFCTAG " + syncNfcTag + ",isSwitchCardInSwipe " + isSwitchCardInSwipe());
    if (isTransactionBusy())
    {
      logInfo("Return when transaction is busy,transactionState is " + this.transactionState);
      return;
    }
    BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getDefaultCard(this.context);
    boolean needLimitSwipe;
    if (cardInfo instanceof TACardInfo)
      needLimitSwipe = LimitSwipeCardManager.getInstance(this.context).isNeedLimitSwipeCard((TACardInfo)cardInfo);
    else
      needLimitSwipe = false;
    if (syncNfcTag == 1)
    {
      BaseCardInfo activatedCard = WalletCardInfoManagerUtil.getActivatedCard(this.context);
      if (isNeedReActiveDefaultCard(cardInfo, activatedCard, needLimitSwipe))
      {
        // State 4 makes isTransactionBusy true during the switch, so another check or caller sees
        // a busy transaction until it returns to 0.
        this.transactionState = 4;
        logInfo("Change transactionState " + this.transactionState);
        // A non-forced disable runs first. When cards were switched during the swipe, a forced
        // disable follows, which disableCardEmulation turns back into non-forced if the
        // intelligent switch is on.
        disableCardEmulation(false);
        if (isSwitchCardInSwipe())
          disableCardEmulation(true);
        this.channelSwitch.setProcessPrefix(this.processPrefix, null);
        boolean deactivated;
        // With no activated card, or one without an AID, there is nothing to deactivate, so the
        // step counts as done.
        if ((activatedCard != null) && (!TextUtils.isEmpty(activatedCard.getAid())))
          deactivated = this.channelSwitch.deactivateCard(activatedCard.getAid());
        else
          deactivated = true;
        boolean activated;
        // The default card is activated only after deactivation succeeds. A failed deactivation
        // leaves both cards as they were and logs activated as false.
        if (deactivated)
        {
          RFConfChangeManager.getInstance(this.context).setProcessPrefix(this.processPrefix, null);
          RFConfChangeManager.getInstance(this.context).setDefaultCardRFConfig(1, false, cardInfo);
          RFConfChangeManager.getInstance(this.context).resetProcessPrefix();
          activated = this.channelSwitch.activateCard(cardInfo.getAid());
        }
        else
        {
          activated = false;
        }
        // Back to idle whatever the result, so a failed switch does not leave the manager busy.
        this.transactionState = 0;
        logInfo("Check and find adnormal default card which is not activated, cardgroup " + cardInfo.getCardGroupType() + ",aid "
            + cardInfo.getAid() + ",deactive " + deactivated + ",active " + activated);
      }
      else if (needLimitSwipe && DefaultCardUtil.isAutoActivatedCard(cardInfo))
      {
        this.channelSwitch.deactivateCard(cardInfo.getAid());
      }
      else
      {
        logInfo("other case");
      }
    }
    else if (isSwitchCardInSwipe())
    {
      disableCardEmulation(false);
    }
    else
    {
      logInfo("checkAndResumeDefaultCardSettings not match");
    }
    // Evaluated before setSwipeCardFlag(false) below, so it still reads the flag set during the
    // swipe.
    handleActivateResult((syncNfcTag == 1) && (this.channelSwitch.isSwitchCardInSwipe()) && (CommonUtil.isSwitchCardSupported()));
    setSwipeCardFlag(false);
  }

  public void setSwipeInBackground(boolean flag)
  {
    this.swipeInBackground = flag;
  }

  /**
   * If a delayed close is pending, it runs at once and the method returns true; otherwise nothing
   * changes and it returns false.
   */
  public boolean closeTransactionForEid()
  {
    if (hasMessages(MESSAGE_WHAT_CLOSE_TRANSACTION_DELAYED))
    {
      removeMessages(MESSAGE_WHAT_CLOSE_TRANSACTION_DELAYED);
      logInfo("closeTransactionForEid.Remove and Send MESSAGE_WHAT_CLOSE_TRANSACTION_DELAYED message to handler.");
      sendEmptyMessage(MESSAGE_WHAT_CLOSE_TRANSACTION_DELAYED);
      return true;
    }
    return false;
  }

  /**
   * On failure, the failure is stored and the parsed bit is queued so the screen gets it. On
   * success it records the AID and notifies the screen, applies RF config for a group-4 access or
   * white card, registers the receiver, and starts the close if an HCI event came in first.
   */
  public final void dealWithForeGroundResult(boolean paramBoolean, String paramString)
  {
    logInfo("dealWithForeGroundResult ,result=" + paramBoolean);
    if (!paramBoolean)
    {
      logInfo("openTransactionChannel fail, openTransactionChannel end");
      this.swipeResult.setOpenChannelFail();
      BaseHianalyticsUtil.onErrorEvent("swipe_tag", "swipeTransactionResult swipe fail openTransactionChannel fail, openTransactionChannel end");
      sendEmptyMessage(MESSAGE_WHAT_HCI_HAS_BEEN_PARSED);
      return;
    }
    setSelectedAid(paramString);
    this.mainHandler.post(new SwipeOpenTransactionChannelCallBack(this.resultCallback));
    BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(this.context, paramString);
    boolean accessOrWhiteCard = AccessAndWhiteCardAuthUtil.isAccessOrWhiteCard(this.context, cardInfo);
    if ((cardInfo != null) && (cardInfo.getCardGroupType() == 4) && accessOrWhiteCard)
    {
      logInfo("openTransactionForForeGround setRFConf");
      RFConfChangeManager.getInstance(this.context).setProcessPrefix(this.processPrefix, null);
      RFConfChangeManager.getInstance(this.context).setDefaultCardRFConfig(1, false, cardInfo);
      RFConfChangeManager.getInstance(this.context).resetProcessPrefix();
    }
    registerSwipeDoneReceiver();
    logInfo("openTransactionForForeGround.receivedHciWhenTransactionClose=" + this.receivedHci);
    // An HCI event that came in before the channel opened means the swipe is already over, so the
    // close starts now.
    if (this.receivedHci)
      sendCloseTransactionMessage();
    this.channelSwitch.setProcessPrefix(this.processPrefix, null);
    this.channelSwitch.onTransactionOpened();
  }

  public void setBaliListener(BaliActiviteCardListener baliActiviteCardListener)
  {
    this.baliListener = baliActiviteCardListener;
  }

  /**
   * Moves a pending inner close to the front of the current time. It still runs behind messages
   * already queued for now, but before the message its caller is about to send.
   */
  public void checkHasCloseTransactionInner()
  {
    if (hasMessages(MESSAGE_WHAT_CLOSE_TRANSACTION_INNER))
    {
      removeMessages(MESSAGE_WHAT_CLOSE_TRANSACTION_INNER);
      logInfo("checkHasCloseTransactionInner.Remove and Send message to handler.");
      sendEmptyMessage(MESSAGE_WHAT_CLOSE_TRANSACTION_INNER);
    }
  }

  /**
   * The send result (true when queued) is written into the log line.
   */
  public void closeIntelligentSwitchDelayed()
  {
    Message localMessage = Message.obtain();
    localMessage.what = MESSAGE_WHAT_CLOSE_INTELLIGENT_SWITCH;
    logInfo("closeIntelligentSwitch.Send MESSAGE_WHAT_CLOSE_INTELLIGENT_SWITCH, result: " + sendMessageDelayed(localMessage, CLOSE_INTELLIGENT_DELAY_MS));
  }

  public void setOpenTime(long openTime)
  {
    this.openTime = openTime;
  }

  /**
   * Only one receiver is ever registered. A second call only reattaches this manager as its
   * callback, then replays swipeIntent.
   */
  public void registerSwipeDoneReceiver()
  {
    if (this.swipeDoneReceiver == null)
    {
      this.swipeDoneReceiver = new SwipeDoneReceiver(this);
      this.swipeDoneReceiver.setProcessPrefix(this.processPrefix, null);
      IntentFilter localIntentFilter = new IntentFilter();
      localIntentFilter.addAction("com.nxp.action.TRANSACTION_DETECTED");
      localIntentFilter.addAction("com.huawei.wallet.action.TRANSACTION_DETECTED_INTERNAL");
      this.context.registerReceiver(this.swipeDoneReceiver, localIntentFilter);
    }
    else
    {
      this.swipeDoneReceiver.setSwipeDoneCallback(this);
    }
    logInfo("registerSwipeDoneReceiver");
    sendSwipeDoneBroadcast(this.swipeIntent);
  }

  @Override
  public void onSwipeSuccess(byte[] data, byte[] extraData)
  {
    // A successful swipe follows the same path as onSwipeDone.
    onSwipeDone(data, extraData);
  }

  @Override
  public void onSwipeAborted(byte[] data, byte[] extraData)
  {
    // Aborted, cancelled and error swipes all become fail results through swipeFail.
    swipeFail(data, extraData);
  }

  @Override
  public void onSwipeCancelled(byte[] data, byte[] extraData)
  {
    swipeFail(data, extraData);
  }

  @Override
  public void onSwipeError(byte[] data)
  {
    // An error carries no extra data, so swipeFail gets null for it.
    swipeFail(data, null);
  }

  /**
   * A finished swipe whose terminal sent text fields: the result keeps them and the close
   * sequence starts as for onSwipeDone.
   */
  @Override
  public void onSwipeDoneWithInfo(byte[] data, String extraInfo, String traceId, String message)
  {
    logInfo("swipeDoneWithInfo, transactionState=" + this.transactionState);
    setLastSwipeTime(System.currentTimeMillis());
    setSwipeDoneFlag(true);
    this.swipeResult.setSuccessWithInfo(data, extraInfo, traceId, message);
    sendCloseTransactionMessage();
  }

  // State the swipe screens and the AID upload receiver leave here between their steps.
  private volatile SafeIntent pendingIntent;
  /**
   * Set together with pendingIntent: the time it was stored, or 0 when it was cleared.
   */
  private volatile long pendingIntentTime;
  private volatile SafeIntent aidUploadIntent;
  private volatile long aidUploadIntentSaveTime;
  private volatile SafeIntent cachedIntent;
  private volatile boolean aidUploadProcessed;
  private volatile boolean aidReceiverRegistered;
  private volatile boolean aidUploadEnabled;
  private volatile String uploadAid;
  private volatile String openCardAid;
  private volatile long swipeActivityOpenTime;
  /**
   * Written by setReceivedHci only when the flag becomes true.
   */
  private volatile long hciReceiveTime;

  /** Keeps the intent of a swipe that arrived before its screen was ready; null clears it. */
  public void setPendingIntent(SafeIntent intent)
  {
    this.pendingIntent = intent;
    // Storing null also resets the time to 0, so a caller can tell no intent is pending.
    this.pendingIntentTime = intent == null ? 0L : System.currentTimeMillis();
  }

  public SafeIntent getPendingIntent()
  {
    return this.pendingIntent;
  }

  public long getPendingIntentTime()
  {
    return this.pendingIntentTime;
  }

  public void setAidUploadIntent(SafeIntent intent)
  {
    this.aidUploadIntent = intent;
  }

  public SafeIntent getAidUploadIntent()
  {
    return this.aidUploadIntent;
  }

  public void setAidUploadIntentSaveTime(long time)
  {
    this.aidUploadIntentSaveTime = time;
  }

  public long getAidUploadIntentSaveTime()
  {
    return this.aidUploadIntentSaveTime;
  }

  public void setCachedIntent(SafeIntent intent)
  {
    this.cachedIntent = intent;
  }

  public SafeIntent getCachedIntent()
  {
    return this.cachedIntent;
  }

  public void setHasBeenAidUploadProcessedComplete(boolean processed)
  {
    this.aidUploadProcessed = processed;
  }

  public boolean isFirstAidUploadProcessed()
  {
    return this.aidUploadProcessed;
  }

  public void setRegisterAidUploadReceiverStatus(boolean registered)
  {
    this.aidReceiverRegistered = registered;
  }

  public boolean isAidReceiverRegistered()
  {
    return this.aidReceiverRegistered;
  }

  public void setAidUploadEnabled(boolean enabled)
  {
    this.aidUploadEnabled = enabled;
  }

  public boolean isAidUploadEnabled()
  {
    return this.aidUploadEnabled;
  }

  public void setUploadAid(String aid)
  {
    this.uploadAid = aid;
  }

  public String getUploadAid()
  {
    return this.uploadAid;
  }

  public void setOpenCardAid(String aid)
  {
    this.openCardAid = aid;
  }

  public String getOpenCardAid()
  {
    return this.openCardAid;
  }

  public void setSwipeActivityOpenTime(long time)
  {
    this.swipeActivityOpenTime = time;
  }

  public long getSwipeActivityOpenTime()
  {
    return this.swipeActivityOpenTime;
  }

  /** When the last HCI event of a swipe came in (see setReceivedHci). */
  public long getHciReceiveTime()
  {
    return this.hciReceiveTime;
  }

  /**
   * True whenever bit 1 is set, whether or not the intelligent-complete bit is also set.
   */
  public boolean isHciParsed()
  {
    return (this.hciFlag & HCI_FLAG_PARSED) != 0;
  }

  /**
   * Changes only the parsed bit. For example, a flag of 3 with false becomes 2, and the
   * intelligent-complete bit stays.
   */
  public void setHciParseStatus(boolean parsed)
  {
    if (parsed)
      this.hciFlag |= HCI_FLAG_PARSED;
    else
      this.hciFlag &= ~HCI_FLAG_PARSED;
  }

  // Swipe screen state that the screens set; each value is kept as given.
  public volatile CardListItem tappedCard;
  public volatile String tappedAid;
  public volatile long tappedTime;
  public volatile boolean powerOffSwipeMode;
  public volatile boolean enabled;
  public volatile boolean refreshEnabled;
  public volatile boolean activityShown;
  public volatile boolean swipeSuppressed;
  public volatile boolean dcepSwipeFlag;
  public volatile int swipeCardGroup;
  public volatile int currentCardGroup;
  public volatile int targetSeType;
  public volatile boolean eidReleased;
  public volatile boolean swipeStarted;
  public volatile boolean needQueryBalance;
  public volatile boolean switchCardEnable;
  public volatile String intelligentSwitchOpenCardAid;

  /** The card the user tapped in the swipe list (null when cleared). */
  public void setTappedCard(CardListItem tappedCard)
  {
    this.tappedCard = tappedCard;
  }

  /** The aid of the tapped card. */
  public void setTappedAid(String tappedAid)
  {
    this.tappedAid = tappedAid;
  }

  /** When the card was tapped (0 when cleared). */
  public void setTappedTime(long tappedTime)
  {
    this.tappedTime = tappedTime;
  }

  /** Whether cards are kept active for swiping while the phone is powered off. */
  public void setPowerOffSwipeMode(boolean powerOffSwipeMode)
  {
    this.powerOffSwipeMode = powerOffSwipeMode;
  }

  /** Whether a swipe screen is attached to this manager. */
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  /** Whether the swipe screen may refresh its card list. */
  public void setRefreshEnabled(boolean refreshEnabled)
  {
    this.refreshEnabled = refreshEnabled;
  }

  /** Whether the swipe screen is shown. */
  public void setActivityShown(boolean activityShown)
  {
    this.activityShown = activityShown;
  }

  /** Whether swiping is suppressed for now. */
  public void setSwipeSuppressed(boolean swipeSuppressed)
  {
    this.swipeSuppressed = swipeSuppressed;
  }

  /** Whether the current swipe is a digital currency (DCEP) swipe. */
  public void setDcepSwipeFlag(boolean dcepSwipeFlag)
  {
    this.dcepSwipeFlag = dcepSwipeFlag;
  }

  /** The card group type of the swipe screen. */
  public void setSwipeCardGroup(int swipeCardGroup)
  {
    this.swipeCardGroup = swipeCardGroup;
  }

  /** The card group type of the card now shown. */
  public void setCurrentCardGroup(int currentCardGroup)
  {
    this.currentCardGroup = currentCardGroup;
  }

  /** The secure element type the selected card lives in. */
  public void setTargetSeType(int targetSeType)
  {
    this.targetSeType = targetSeType;
  }

  /** Whether the eID card has been released after its swipe. */
  public void setEidReleased(boolean eidReleased)
  {
    this.eidReleased = eidReleased;
  }

  /** Whether a swipe has started on the swipe screen. */
  public void setSwipeStarted(boolean swipeStarted)
  {
    this.swipeStarted = swipeStarted;
  }

  /** Whether the balance is read after the swipe. */
  public void setNeedQueryBalance(boolean needQueryBalance)
  {
    this.needQueryBalance = needQueryBalance;
  }

  /** Whether the user may switch cards on the swipe screen. */
  public void setSwitchCardEnable(boolean switchCardEnable)
  {
    this.switchCardEnable = switchCardEnable;
  }

  /** The aid of the card the intelligent switch opened. */
  public void setIntelligentSwitchOpenCardAid(String intelligentSwitchOpenCardAid)
  {
    this.intelligentSwitchOpenCardAid = intelligentSwitchOpenCardAid;
  }

  /** Pass type id of the card the intelligent switch opened ("" when the TA holds no record). */
  public volatile String intelligentPassType;

  /**
   * Stored as given. Per its field comment, "" stands for a card with no TA record.
   */
  public void setIntelligentPassType(String intelligentPassType)
  {
    this.intelligentPassType = intelligentPassType;
  }

  /** Time of the last field-on event that opened no transaction. */
  public volatile long ignoredFieldOnTime;

  /** Records a field-on event that was ignored (no transaction opened for it). */
  public void recordIgnoredFieldOn(long time)
  {
    // Only records the time; no transaction or message is started.
    this.ignoredFieldOnTime = time;
  }

  /**
   * A special (TA-marked) bus card swipes on the card emulation the NFC service keeps for the
   * default card: the channel is opened in the background for the default card, and the caller
   * hears of it through its result callback.
   */
  public void startBusCardTransaction(SwipeTransactionResultCallback callback)
  {
    // The callback is set before the message is queued, so the open notice posted by
    // openTransactionForBackGround reaches it.
    logInfo("startBusCardTransaction, transactionState=" + this.transactionState);
    setResultCallback(callback);
    openTransactionBackGround(this.swipeIntent, "");
  }

  /** Opens the swipe card list (the swipe screen) from outside an activity. */
  public void openSwipeCardList()
  {
    Intent intent = new Intent();
    // The activity is named by class name within this package, and FLAG_ACTIVITY_NEW_TASK is
    // needed because the start does not come from an activity.
    intent.setClassName(this.context.getPackageName(), "com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    SafeStartActivityUtil.startContextActivity(this.context, intent);
  }

  /** Reloads the cards the swipe list shows. */
  public void refreshSwipeCards()
  {
    // Only asks the card manager to refresh; the swipe list picks up the new cards itself.
    Router.getCardInfoManagerApi(this.context).refreshCardList();
  }

  /**
   * The swipe screen is gone: forgets the card it tapped and the intent kept for it to pick up,
   * so the next screen starts clean. The intelligent-switch intent (cachedIntent) stays.
   */
  public void releaseSession()
  {
    // Cleared one field at a time with no lock, so a reader in another thread may briefly see some
    // fields cleared and others not.
    this.tappedCard = null;
    this.tappedAid = null;
    this.tappedTime = 0L;
    this.swipeStarted = false;
    this.pendingIntent = null;
  }

  /** An intelligent card selection is about to run for the shown list; its result is awaited. */
  public void prepareIntelligentSwitch()
  {
    logInfo("prepareIntelligentSwitch");
    // Only sets the flag; the waiting is done by checkToShowHciResult through hciFlag.
    this.intelligentFlag = true;
  }

  /**
   * The user chose a card by hand: the automatic selection is dropped and counted as complete,
   * so a swipe result waiting for it is not held back.
   */
  public void cancelAutoSwitchCard()
  {
    logInfo("cancelAutoSwitchCard, intelligentFlag=" + this.intelligentFlag);
    // The flag is cleared first. The completion bit is then sent only if the intelligent switch is
    // on, since notifyIntelligentSwitchComplete ignores the empty pass type otherwise.
    this.intelligentFlag = false;
    notifyIntelligentSwitchCompleteDefault();
  }

  /** Default-card mode: the intelligent switch is off, so the default card is the one swiped. */
  public boolean isDefaultCardMode()
  {
    // Reads the switch setting on each call instead of caching it.
    return !IntelligentSwitchCardUtil.isIntelligentSwitchOn(this.context);
  }

  /** True while the activated card is an eID card (group 3) the swipe screen has not released. */
  public boolean isEidCardActive()
  {
    if (this.eidReleased)
      return false;
    // The activated card is looked up only when the eID card has not been released.
    BaseCardInfo activated = WalletCardInfoManagerUtil.getActivatedCard(this.context);
    return activated != null && activated.getCardGroupType() == 3;
  }

  /** No swipe broadcast arrived within the watchdog time; the timeout is logged and reported. */
  public void onBroadcastTimeout(int reason)
  {
    // Logs and reports the reason code only; no transaction state changes.
    logError("onBroadcastTimeout, no swipe broadcast received, reason=" + reason);
    BaseHianalyticsUtil.onEvent("swipe_tag", 2, "swipe broadcast timeout, reason=" + reason);
  }
}
