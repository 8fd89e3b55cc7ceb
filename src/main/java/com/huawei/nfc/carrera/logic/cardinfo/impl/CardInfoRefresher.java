/*
 * Moves query results from worker code onto the thread of the Looper given to the constructor, and
 * keeps a registry of card-list listeners grouped by a card type string. Each send method packs
 * its callback and result into a Message, with the callback at index 0 of an Object array in obj.
 * handleMessage routes first by what and then, for what 200 and 400, by arg1, unpacks that array
 * and calls the callback on the looper thread. The listener registry is shared state guarded by
 * the static LOCK. The postNotify methods queue a Runnable, so notification also runs on the
 * looper thread and walks the registered lists while holding that lock.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CheckCardLimitInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryAccessIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardTransferAbilityCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardTransferCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListFromSwitchActivityCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncRFConfFilesCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.AccessIssuerInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardLimitInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardTransferAbilityInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.TransferEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CardInfoRefresher
  extends Handler
{
  /**
   * The switch statements below compare against the literal values of these codes, not the
   * constants, so changing a value here without changing the matching case sends messages to the
   * default branch.
   */
  public static final int ACCESS_ISSUERINFO_RESULT = 402;
  public static final String LOG_TAG = "CardInfoRefresher";
  public static final int MSG_ACCESS_CARD_RESULT = 400;
  public static final int MSG_CARD_LIMIT_RESULT = 3;
  public static final int MSG_PAYABLE_CARD_RESULT = 2;
  public static final int MSG_TRAFFIC_CARD_RESULT = 200;
  public static final int TRAFFIC_QUERY_SUPPORTED_CARDS_RESULT = 201;
  public static final int TRAFFIC_QUERY_CARDINFO_RESULT = 202;
  public static final int TRAFFIC_SYNC_RFCONF_RESULT = 203;
  public static final int TRAFFIC_QUERY_TRANSFER_ABILITY_RESULT = 204;
  public static final int TRAFFIC_QUERY_TRANSFER_RESULT = 205;
  public static final int QUERY_CARD_NOTICE = 206;
  public static final int TRAFFIC_QUERY_SUPPORTED_CARDS_RESULT_TO_SWITCH_ACTIVITY = 207;
  /**
   * Static, so every instance of this class synchronizes registry access on one monitor; it is
   * also held while listeners are being called back.
   */
  public static final Object LOCK = new Object();
  public static final String ACCESS_CARD = "accessCard";
  public static final String TRANSPORTATION_CARD = "transportationCard";
  /**
   * Maps a card type to its listeners; a type that is absent from the map and a type with an empty
   * list both notify no one. Code that reaches this public field directly is not covered by LOCK.
   */
  public HashMap<String, List<CardListInfoListener>> listenersByType;
  
  public CardInfoRefresher(Looper looper)
  {
    super(looper);
    this.listenersByType = new HashMap(16);
  }
  
  public void addListener(CardListInfoListener listener, String cardType)
  {
    synchronized (LOCK)
    {
      // The first listener for a type creates that type's list. Later listeners are appended only
      // if not already present by equals, so registering the same listener twice under one type
      // still gives one callback per notification.
      if (!this.listenersByType.containsKey(cardType))
      {
        ArrayList newListeners = new ArrayList();
        newListeners.add(listener);
        this.listenersByType.put(cardType, newListeners);
      }
      else
      {
        List listeners = (List)this.listenersByType.get(cardType);
        if (!listeners.contains(listener))
        {
          listeners.add(listener);
          this.listenersByType.put(cardType, listeners);
        }
      }
    }
  }
  
  /**
   * Queues the notification on this handler's looper, so listeners run on that thread whatever
   * thread calls this. cardInfos is captured by reference, so changes the caller makes before the
   * Runnable runs are seen by the listeners.
   */
  public void postNotifyAllListeners(final List<UniCardInfo> cardInfos)
  {
    post(new Runnable()
    {
      @Override
      public void run()
      {
        CardInfoRefresher.this.notifyAllListeners(cardInfos);
      }
    });
  }
  
  /**
   * Same as postNotifyAllListeners but limited to listeners registered under cardType; for an
   * unknown type the queued run does nothing.
   */
  public void postNotifyListenersForType(final List<UniCardInfo> cardInfos, final String cardType)
  {
    post(new Runnable()
    {
      @Override
      public void run()
      {
        CardInfoRefresher.this.notifyListenersForType(cardInfos, cardType);
      }
    });
  }
  
  /**
   * Returns the registry's own list for cardType, not a copy, so a caller that modifies it changes
   * the registry, and the list is handed out after LOCK is released. An unknown type gets a new
   * empty list that is not stored, so adding to it registers nothing.
   */
  public List<CardListInfoListener> getListeners(String cardType)
  {
    List listeners;
    synchronized (LOCK)
    {
      if (this.listenersByType.containsKey(cardType)) {
        listeners = (List)this.listenersByType.get(cardType);
      } else {
        listeners = null;
      }
      if (listeners == null) {
        return new ArrayList();
      }
    }
    return listeners;
  }
  
  /**
   * Reached from handleMessage for what 400. Only arg1 402 is understood, with arg2 as the result
   * code and obj laid out as sendAccessIssuerInfoResult builds it.
   */
  public final void handleAccessIssuerInfoResult(Message message)
  {
    switch (message.arg1)
    {
    case 402: 
      LogC.infoWithFlag("CardInfoRefresher", "Start to process HANDLER_TAG_ACCESS_CARD_RESULT message, arg1 is HANDLER_BANK_QUERY_ACCESS_ISSUERINFO_RESULT.", false);
      Object[] args = (Object[])message.obj;
      int resultCode = message.arg2;
      QueryAccessIssuerInfoCallback callback = (QueryAccessIssuerInfoCallback)args[0];
      AccessIssuerInfo issuerInfo = (AccessIssuerInfo)args[1];
      // The callback is not null-checked, so a null callback passed to sendAccessIssuerInfoResult
      // fails on the looper thread.
      callback.onAccessIssuerInfo(resultCode, issuerInfo);
      break;
    default: 
      LogC.infoWithFlag("CardInfoRefresher", "Unknown HANDLER_BANK_QUERY_ACCESS_ISSUERINFO_RESULT message, arg1 is " + message.arg1, false);
    }
  }
  
  public void sendAccessIssuerInfoResult(int resultCode, AccessIssuerInfo issuerInfo, QueryAccessIssuerInfoCallback callback)
  {
    // Message.obtain takes a pooled message and targets this handler, so sendToTarget enqueues it
    // on this handler's looper. what 400 selects handleAccessIssuerInfoResult, and arg1 402
    // selects the branch inside it.
    Message message = Message.obtain(this, 400);
    message.arg1 = 402;
    message.arg2 = resultCode;
    // message payload: callback first, result second
    Object[] args = new Object[2];
    args[0] = callback;
    args[1] = issuerInfo;
    message.obj = args;
    LogC.infoWithFlag("CardInfoRefresher", "Send HANDLER_TAG_ACCESS_CARD_RESULT message to target, arg1 is HANDLER_BANK_QUERY_ACCESS_ISSUERINFO_RESULT, resultCode " + resultCode, false);
    message.sendToTarget();
  }
  
  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    // what 200 and 400 carry a sub-code in arg1 and go to dedicated handlers, while 2 and 3 are
    // unpacked inline here.
    switch (message.what)
    {
    case 200: 
      handleTrafficCardResult(message);
      break;
    case 2: 
      LogC.infoWithFlag("CardInfoRefresher", "Start to process HANDLER_QUERY_PAYABLE_CARD_RESULT message.", false);
      // Expects obj to be [QueryPayableCardCallback, List], the same callback-first layout that
      // the send methods use.
      Object[] payableArgs = (Object[])message.obj;
      QueryPayableCardCallback payableCallback = (QueryPayableCardCallback)payableArgs[0];
      List payableCards = (List)payableArgs[1];
      payableCallback.queryPayableCardCallback(payableCards);
      break;
    case 3: 
      LogC.infoWithFlag("CardInfoRefresher", "Start to process HANDLER_QUERY_CARD_LIMIT_RESULT message.", false);
      Object[] limitArgs = (Object[])message.obj;
      CheckCardLimitInfoCallback limitCallback = (CheckCardLimitInfoCallback)limitArgs[0];
      CardLimitInfo limitInfo = (CardLimitInfo)limitArgs[1];
      // Card limit results carry the result code in arg1, not arg2, because this message type has
      // no sub-code.
      limitCallback.onCardLimitInfo(message.arg1, limitInfo);
      break;
    case 400: 
      handleAccessIssuerInfoResult(message);
      break;
    default: 
      LogC.infoWithFlag(LOG_TAG, "Unknown message " + message.what, false);
    }
  }
  
  public void sendCardLimitResult(int resultCode, CardLimitInfo limitInfo, CheckCardLimitInfoCallback callback)
  {
    Message message = Message.obtain(this, 3);
    // Must match the arg1 read in handleMessage case 3; here arg1 is the result code, not a
    // sub-code as it is for what 200 and 400.
    message.arg1 = resultCode;
    Object[] args = new Object[2];
    args[0] = callback;
    args[1] = limitInfo;
    message.obj = args;
    LogC.infoWithFlag("CardInfoRefresher", "Send HANDLER_QUERY_CARD_LIMIT_RESULT message to target, resultCode " + resultCode, false);
    message.sendToTarget();
  }
  
  public void sendTransferAbilityResult(int resultCode, CardTransferAbilityInfo abilityInfo, int extraCode, ErrorInfo errorInfo, QueryCardTransferAbilityCallback callback)
  {
    Message message = Message.obtain(this, 200);
    message.arg1 = 204;
    message.arg2 = resultCode;
    // Four slots are needed because the Message has only arg1 (sub-code 204) and arg2 (resultCode)
    // for ints, so extraCode travels boxed in obj. Example: sendTransferAbilityResult(5, info, 7,
    // err, cb) yields what 200, arg1 204, arg2 5 and obj [cb, info, 7, err], and
    // handleTrafficCardResult then calls cb.onTransferAbility(5, info, 7, err).
    Object[] args = new Object[4];
    args[0] = callback;
    args[1] = abilityInfo;
    args[2] = Integer.valueOf(extraCode);
    args[3] = errorInfo;
    message.obj = args;
    LogC.infoWithFlag("CardInfoRefresher", "Send HANDLER_TAG_TRAFFIC_CARD_RESULT message to target, arg1 is HANDLER_TRAFFIC_QUERY_TRANSFER_ABILITY_RESULT, resultCode " + resultCode, false);
    message.sendToTarget();
  }
  
  public void sendCardNoticeResult(List<CardNotice> notices, QueryCardNoticeCallback callback)
  {
    Message message = Message.obtain(this, 200);
    message.arg1 = 206;
    // No result code is sent; case 206 reads only obj, and it skips a null callback.
    Object[] args = new Object[2];
    args[0] = callback;
    args[1] = notices;
    message.obj = args;
    LogC.infoWithFlag("CardInfoRefresher", "Send HANDLER_TAG_TRAFFIC_CARD_RESULT message to target, arg1 is HANDLER_QUERY_CARD_NOTICE.", false);
    message.sendToTarget();
  }
  
  public void sendSupportedTrafficCardList(Map<String, SupportedTrafficCardListItem> supportedCards, QuerySupportedTrafficCardListCallback callback)
  {
    Message message = Message.obtain(this, 200);
    message.arg1 = 201;
    Object[] args = new Object[2];
    args[0] = callback;
    args[1] = supportedCards;
    message.obj = args;
    LogC.infoWithFlag("CardInfoRefresher", "Send HANDLER_TAG_TRAFFIC_CARD_RESULT message to target, arg1 is HANDLER_TRAFFIC_QUERY_SUPPORTED_CARDS_RESULT.", false);
    message.sendToTarget();
  }
  
  public void sendTrafficCardInfoResult(int resultCode, TrafficCardInfo cardInfo, QueryTrafficCardInfoCallback callback)
  {
    Message message = Message.obtain(this, 200);
    message.arg1 = 202;
    // resultCode travels in arg2 and becomes the first argument of onTrafficCardInfo.
    message.arg2 = resultCode;
    Object[] args = new Object[2];
    args[0] = callback;
    args[1] = cardInfo;
    message.obj = args;
    LogC.infoWithFlag("CardInfoRefresher", "Send HANDLER_TAG_TRAFFIC_CARD_RESULT message to target, arg1 is HANDLER_TRAFFIC_QUERY_CARDINFO_RESULT, resultCode " + resultCode, false);
    message.sendToTarget();
  }
  
  public void sendSupportedTrafficCardListFromSwitchActivity(List<SupportedTrafficCardListItem> supportedCards, QuerySupportedTrafficCardListFromSwitchActivityCallback callback)
  {
    Message message = Message.obtain(this, 200);
    message.arg1 = 207;
    Object[] args = new Object[2];
    args[0] = callback;
    // Case 207 casts this element to ArrayList, so a List of any other implementation fails with
    // ClassCastException when the message is handled.
    args[1] = supportedCards;
    message.obj = args;
    LogC.infoWithFlag("CardInfoRefresher", "Send HANDLER_TAG_TRAFFIC_CARD_RESULT message to target, arg1 is HANDLER_TRAFFIC_QUERY_SUPPORTED_CARDS_RESULT_TO_SWITCH_ACTIVITY.", false);
    message.sendToTarget();
  }
  
  public void sendSyncRFConfResult(int resultCode, String result, SyncRFConfFilesCallback callback)
  {
    Message message = Message.obtain(this, 200);
    message.arg1 = 203;
    message.arg2 = resultCode;
    Object[] args = new Object[2];
    args[0] = callback;
    args[1] = result;
    message.obj = args;
    LogC.infoWithFlag("CardInfoRefresher", "Send HANDLER_TAG_TRAFFIC_CARD_RESULT message to target, arg1 is HANDLER_TRAFFIC_SYNC_RFCONF_RESULT, resultCode " + resultCode, false);
    message.sendToTarget();
  }
  
  /**
   * Runs on the looper thread for what 200. arg1 picks the kind of result, and each branch unpacks
   * obj in the order its send method wrote it.
   */
  public final void handleTrafficCardResult(Message message)
  {
    switch (message.arg1)
    {
    case 201: 
      LogC.infoWithFlag("CardInfoRefresher", "Start to process HANDLER_TAG_TRAFFIC_CARD_RESULT message, arg1 is HANDLER_TRAFFIC_QUERY_SUPPORTED_CARDS_RESULT.", false);
      Object[] supportedArgs = (Object[])message.obj;
      QuerySupportedTrafficCardListCallback supportedCallback = (QuerySupportedTrafficCardListCallback)supportedArgs[0];
      Map supportedCards = (Map)supportedArgs[1];
      // Cases 201, 202, 203 and 207 call their callback without a null check, unlike 204, 205 and
      // 206, so the senders for those cases need a non-null callback.
      supportedCallback.onTrafficCardList(supportedCards);
      break;
    case 202: 
      LogC.infoWithFlag("CardInfoRefresher", "Start to process HANDLER_TAG_TRAFFIC_CARD_RESULT message, arg1 is HANDLER_TRAFFIC_QUERY_CARDINFO_RESULT.", false);
      Object[] cardInfoArgs = (Object[])message.obj;
      QueryTrafficCardInfoCallback cardInfoCallback = (QueryTrafficCardInfoCallback)cardInfoArgs[0];
      TrafficCardInfo cardInfo = (TrafficCardInfo)cardInfoArgs[1];
      cardInfoCallback.onTrafficCardInfo(message.arg2, cardInfo);
      break;
    case 203: 
      LogC.infoWithFlag("CardInfoRefresher", "Start to process HANDLER_TAG_TRAFFIC_CARD_RESULT message, arg1 is HANDLER_TRAFFIC_SYNC_RFCONF_RESULT.", false);
      Object[] syncArgs = (Object[])message.obj;
      SyncRFConfFilesCallback syncCallback = (SyncRFConfFilesCallback)syncArgs[0];
      String syncResult = (String)syncArgs[1];
      int syncResultCode = message.arg2;
      // The argument order is reversed from sendSyncRFConfResult: the result string comes first
      // and the code second.
      syncCallback.onRFConfFileSynced(syncResult, syncResultCode);
      break;
    case 204: 
      LogC.infoWithFlag("CardInfoRefresher", "Start to process HANDLER_TAG_TRAFFIC_CARD_RESULT message, arg1 is HANDLER_TRAFFIC_QUERY_TRANSFER_ABILITY_RESULT.", false);
      Object[] abilityArgs = (Object[])message.obj;
      QueryCardTransferAbilityCallback abilityCallback = (QueryCardTransferAbilityCallback)abilityArgs[0];
      CardTransferAbilityInfo abilityInfo = (CardTransferAbilityInfo)abilityArgs[1];
      int abilityResultCode = message.arg2;
      // sendTransferAbilityResult boxes an int into this slot, so it is non-null for messages
      // built by that method.
      int extraCode = ((Integer)abilityArgs[2]).intValue();
      ErrorInfo errorInfo = (ErrorInfo)abilityArgs[3];
      if (null != abilityCallback) {
        abilityCallback.onTransferAbility(abilityResultCode, abilityInfo, extraCode, errorInfo);
      }
      break;
    case 205: 
      LogC.infoWithFlag("CardInfoRefresher", "Start to process HANDLER_TAG_TRAFFIC_CARD_RESULT message, arg1 is HANDLER_TRAFFIC_QUERY_TRANFER_RESULT.", false);
      Object[] transferArgs = (Object[])message.obj;
      QueryCardTransferCallback transferCallback = (QueryCardTransferCallback)transferArgs[0];
      TransferEvent transferEvent = (TransferEvent)transferArgs[1];
      int transferResultCode = message.arg2;
      if (null != transferCallback) {
        transferCallback.onTransferEvent(transferResultCode, transferEvent);
      }
      break;
    case 206: 
      LogC.infoWithFlag("CardInfoRefresher", "Start to process HANDLER_TAG_TRAFFIC_CARD_RESULT message, arg1 is HANDLER_QUERY_CARD_NOTICE.", false);
      Object[] noticeArgs = (Object[])message.obj;
      QueryCardNoticeCallback noticeCallback = (QueryCardNoticeCallback)noticeArgs[0];
      List notices = (List)noticeArgs[1];
      if (null != noticeCallback) {
        noticeCallback.onCardNotices(notices);
      }
      break;
    case 207: 
      LogC.infoWithFlag("CardInfoRefresher", "Start to process HANDLER_TAG_TRAFFIC_CARD_RESULT message, arg1 is HANDLER_TRAFFIC_QUERY_SUPPORTED_CARDS_RESULT_TO_SWITCH_ACTIVITY.", false);
      Object[] switchArgs = (Object[])message.obj;
      QuerySupportedTrafficCardListFromSwitchActivityCallback switchCallback = (QuerySupportedTrafficCardListFromSwitchActivityCallback)switchArgs[0];
      ArrayList switchCards = (ArrayList)switchArgs[1];
      switchCallback.onTrafficCardListFromSwitch(switchCards);
      break;
    default: 
      LogC.infoWithFlag(LOG_TAG, "Unknown HANDLER_TAG_TRAFFIC_CARD_RESULT message, arg1 is " + message.arg1, false);
    }
  }
  
  /**
   * Case 205 skips a null callback, so with a null callback this message only produces the log
   * line.
   */
  public void sendTransferResult(int resultCode, TransferEvent transferEvent, QueryCardTransferCallback callback)
  {
    Message message = Message.obtain(this, 200);
    message.arg1 = 205;
    message.arg2 = resultCode;
    Object[] args = new Object[2];
    args[0] = callback;
    args[1] = transferEvent;
    message.obj = args;
    LogC.infoWithFlag("CardInfoRefresher", "Send HANDLER_TAG_TRAFFIC_CARD_RESULT message to target, arg1 is HANDLER_TRAFFIC_QUERY_TRANFER_RESULT, resultCode " + resultCode, false);
    message.sendToTarget();
  }
  
  /**
   * A listener registered under several types is called once per type. Listeners run while LOCK is
   * held; the monitor is reentrant, so a listener may call addListener or removeListener, but
   * changing the map or a list being walked ends the loop with ConcurrentModificationException.
   */
  public final void notifyAllListeners(List<UniCardInfo> cardInfos)
  {
    synchronized (LOCK)
    {
      for (Map.Entry entry : this.listenersByType.entrySet())
      {
        List listeners = (List)entry.getValue();
        if (null != listeners) {
          Iterator iterator = listeners.iterator();
          while (iterator.hasNext())
          {
            CardListInfoListener listener = (CardListInfoListener)iterator.next();
            // Every notification from this class passes the fixed code 1 together with the same
            // cardInfos list to each listener.
            listener.onCardsLoaded(1, cardInfos);
          }
        }
      }
    }
  }
  
  /**
   * Calls only the listeners stored under cardType, in registration order; a type that was never
   * added notifies no one.
   */
  public final void notifyListenersForType(List<UniCardInfo> cardInfos, String cardType)
  {
    synchronized (LOCK)
    {
      List listeners;
      if (this.listenersByType.containsKey(cardType)) {
        listeners = (List)this.listenersByType.get(cardType);
      } else {
        listeners = null;
      }
      if (null != listeners)
      {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext())
        {
          CardListInfoListener listener = (CardListInfoListener)iterator.next();
          listener.onCardsLoaded(1, cardInfos);
        }
      }
    }
  }
  
  public void removeListener(CardListInfoListener listener, String cardType)
  {
    synchronized (LOCK)
    {
      if (this.listenersByType.containsKey(cardType))
      {
        List listeners = (List)this.listenersByType.get(cardType);
        // Removes by equals. The type's list stays in the map even when it becomes empty, and an
        // unknown type or an unregistered listener is ignored.
        if (listeners.contains(listener))
        {
          listeners.remove(listener);
          this.listenersByType.put(cardType, listeners);
        }
      }
    }
  }
}
