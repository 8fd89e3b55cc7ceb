/*
 * Declares lost-card and device operations: checking and repairing device status, handling lost
 * messages from a push object or a server String map, suspending, resuming, unlocking and
 * reporting cards, syncing lost cards and TA card records, and clearing local card data. Every
 * method returns void, so results reach callers only through the callback parameters that some
 * methods take.
 */
package com.huawei.nfc.carrera.logic.lostmanager;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.lifecycle.push.data.PushLostMessage;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.lostmanager.callback.CheckDeviceStatusCallback;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleDeleteLocalCardsCallback;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleDeviceRepairCallback;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleServerCardLostMsgCallback;
import com.huawei.nfc.carrera.logic.lostmanager.callback.ReportCardTransferEventCallback;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.server.card.model.ReportTransferEvent;
import com.huawei.wallet.base.WalletProcessTraceBase;

import java.util.Map;

public interface CardLostManagerApi
  extends WalletProcessTraceBase
{
  /**
   * Takes the same repair callback type as handleDeviceRepair, so a caller can pass one instance
   * to both.
   */
  public abstract void checkDeviceStatus(CheckDeviceStatusCallback paramCheckDeviceStatusCallback, HandleDeviceRepairCallback paramHandleDeviceRepairCallback, String paramString);

  public abstract void clearLostState();

  public abstract void deleteLocalCards(HandleDeleteLocalCardsCallback paramHandleDeleteLocalCardsCallback, String paramString);

  public abstract void handleDeviceRepair(int paramInt, HandleDeviceRepairCallback paramHandleDeviceRepairCallback, String paramString);

  public abstract void handlePushLostMessage(@NonNull PushLostMessage paramPushLostMessage, HandleServerCardLostMsgCallback paramHandleServerCardLostMsgCallback);

  /**
   * Takes the lost message as a raw String map rather than a PushLostMessage, reporting through
   * the same callback type.
   */
  public abstract void handleServerLostMessage(Map<String, String> paramMap, HandleServerCardLostMsgCallback paramHandleServerCardLostMsgCallback);

  void markCardLost(BaseCardInfo paramBaseCardInfo, boolean paramBoolean, String paramString);

  void notifyLostChange(String paramString1, String paramString2, boolean paramBoolean, String paramString3);

  void queryLostStatus(String paramString);

  void recordCardLostEvent(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, int paramInt);

  public abstract void refreshLostState();

  /**
   * The only method taking a ReportTransferEvent; its outcome goes to a
   * ReportCardTransferEventCallback.
   */
  void reportCardTransfer(ReportTransferEvent paramReportTransferEvent, ReportCardTransferEventCallback paramReportCardTransferEventCallback);

  void reportDeviceLost(String paramString1, String paramString2, boolean paramBoolean, String paramString3, int paramInt);

  public abstract void reportLostCard(String paramString1, String paramString2, String paramString3, String paramString4);

  public abstract void resumeCard(String paramString1, String paramString2, String paramString3);

  public abstract void suspendCard(String paramString1, String paramString2, boolean paramBoolean, String paramString3, String paramString4);

  public abstract void syncLostCards(String paramString1, String paramString2, String paramString3);

  public abstract void syncTaCard(TACardInfo paramTACardInfo, String paramString);

  public abstract void unlockCard(String paramString1, String paramString2);

  /**
   * Same BaseCardInfo and boolean as markCardLost, without the trailing String.
   */
  public abstract void updateCardLostState(BaseCardInfo paramBaseCardInfo, boolean paramBoolean);

  public abstract void updateLostCardStatus(String paramString1, String paramString2, String paramString3, int paramInt);

  /**
   * Unlike reportCardLockedStatus, which takes three Strings, this also takes card number, issuer
   * id and an int card type.
   */
  void reportCardOpenedAvailableStatus(String aid, String requestId, String cardName, String cardNum, String issuerId, int cardType);

  void reportCardLockedStatus(String aid, String requestId, String cardName);

  /**
   * Takes the full TACardInfo, while notifyTaCardDeleted below takes only an aid String; both
   * carry a source String.
   */
  void removeTaCard(TACardInfo cardInfo, String source);

  void notifyTaCardDeleted(String aid, String source);

  /** A card nullified elsewhere (source names where) leaves this device's local records. */
  void clearNullifiedCardLocalInfo(String aid, String passType, String extra, String source);
}
