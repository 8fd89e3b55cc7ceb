/*
 * Sends one request to the card server to nullify a bank card, then brings the local card records,
 * analytics and the caller's callback in line with the answer. run() loads the stored card, or in
 * uni mode for the DeleteAllDevices source the card held by DeletePackageManager, opens an
 * analytics scene and calls sendNullifyRequest. That method reads the secure element's CPLC and
 * builds either a single-device request or an all-devices request. checkResponse then maps the
 * server code and updates or removes the local card record, and run() ends with the UnionPay push
 * query, preference cleanup and notifyResult. The fields sceneInfo, cardInfo, bankIssuerId and
 * resultCode carry state between these steps, so the helpers rely on run() having set them first.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.nullify;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.operate.BankCardOperateServiceManager;
import com.huawei.nfc.carrera.lifecycle.push.data.PushCUPOperateMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushMessageParser;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.model.NullifyCardParam;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.request.QueryUnionPayPushRequest;
import com.huawei.nfc.carrera.server.card.response.QueryUnionPayPushResponse;
import com.huawei.nfc.request.NullifyCUPCardRequest;
import com.huawei.nfc.request.NullifyPayDeleteAllDevicesCardRequest;
import com.huawei.nfc.response.NullifyCardResponse;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.cardpackage.manager.DeletePackageManager;
import com.huawei.wallet.bankcard.cardpackage.util.CardpackageCommonUtils;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.BankCardServerApi;
import com.huawei.wallet.bankcard.server.BankCardServerUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.bean.DeleteResultBean;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Built to run once on a worker thread. The status handed to resultHandler is 0 on success;
 * otherwise it is a code from dealCupError, the server's raw returnCode, or -88 or -99 set in this
 * class.
 */
public class NullifyCupCardTask extends WalletProcessTrace
  implements Runnable
{
  /**
   * Minimum gap in milliseconds (300000, five minutes) between two forced deletions of the same
   * card. sendNullifyRequest compares against the same literal value.
   */
  public static final long FORCE_DELETE_INTERVAL = 300000L;
  public static final String TAG = "NullifyCupCardTask";
  /**
   * Shared by every task in the process. It maps a cardRefId to the wall-clock time of its last
   * forced nullify, and sendNullifyRequest only adds or overwrites entries.
   */
  public static final Map<String, Long> lastNullifyTimes = new HashMap();
  public final String cardRefId;
  public final HandleNullifyCardResultTask resultHandler;
  public final BankCardServerApi serverApi;
  /**
   * run(), sendNullifyRequest and fillTaCardInfo each reload this from storage. doTaDelete reads
   * whichever copy was loaded last to decide whether to tell the card lost manager.
   */
  public BaseCardInfo cardInfo;
  public final Context context;
  public String deleteCplc;
  /**
   * Read but never assigned in this class. When true and the source is DeleteAllDevices, the
   * request targets the device in deleteCplc and deleteDeviceId, and handleNullifyResult skips the
   * local TA update on success.
   */
  public boolean fromDeletePackage = false;
  public HianalyticsSceneInfo sceneInfo;
  /**
   * When true, sendNullifyRequest adds the encrypted client pass, the bind id from combinateId and
   * version V1 to the single-device request.
   */
  public boolean repairFlag = false;
  /**
   * Analytics result code, starting at "0". reportCombinateDelete and handleNullifyResult replace
   * it with the scene's event id plus "001" on failure, and handleNullifyResult reports whatever
   * value it holds.
   */
  public String resultCode = "0";
  public String deleteDeviceId;
  public String combinateId;
  public String cardAid;
  public String channelCode;
  public int channelType;
  public String source;
  /**
   * Starts as an empty object, but run() may replace it with the possibly null value from
   * DeletePackageManager, which is why fillUniCardInfo checks for null.
   */
  public UniCardInfo uniCardInfo = new UniCardInfo();
  public String bankIssuerId;
  public int operateType;

  /**
   * Copies everything the request builders need from the parameter up front. Only cardInfo,
   * bankIssuerId, sceneInfo and the uni-mode fields are left for run() to fill.
   */
  public NullifyCupCardTask(Context paramContext, NullifyCardParam paramNullifyCardParam, HandleNullifyCardResultTask paramHandleNullifyCardResultTask)
  {
    this.context = paramContext;
    this.serverApi = new BankCardServer(paramContext);
    this.cardRefId = paramNullifyCardParam.getCardId();
    this.resultHandler = paramHandleNullifyCardResultTask;
    this.source = paramNullifyCardParam.getAid();
    this.operateType = paramNullifyCardParam.getCardType();
    this.combinateId = paramNullifyCardParam.getAppId();
    this.cardAid = paramNullifyCardParam.getReason();
    this.channelCode = paramNullifyCardParam.getOrderId();
    this.channelType = paramNullifyCardParam.getErrorCode();
    this.repairFlag = paramNullifyCardParam.isNullified();
  }

  /**
   * Turns the server answer into the task's final status. It needs sceneInfo, which run() creates
   * before sending the request.
   */
  public final int checkResponse(NullifyCardResponse paramNullifyCardResponse)
  {
    if (paramNullifyCardResponse == null)
    {
      LogC.errorWithFlagRaw("NullifyCupCardTask", getSubProcessPrefix() + "checkNullifyCardResponse, response is illegal.", false);
      this.sceneInfo.setEventResult(this.sceneInfo.getEventId() + "001");
      this.sceneInfo.setInternalErrcodeOverride("1002030121");
      this.sceneInfo.setEventResultDes("Request server delete cup card failed, response is null.");
      BankHianalyticsUtil.reportSceneInfo(this.sceneInfo);
      // A null answer is reported straight away as a failed scene, so none of the local card data
      // is touched.
      return -99;
    }
    LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "checkNullifyCardResponse, returnCode is " + paramNullifyCardResponse.returnCode, false);
    int i;
    // Operate type 13 takes the full path: the combined-card report, mapping of the server code,
    // the local status update and the scene report. Any other type uses the raw returnCode and
    // reports nothing more. For example, returnCode 0 with no stored card found, and a code other
    // than 1342, yields -88.
    if (this.operateType == 13)
    {
      reportCombinateDelete(paramNullifyCardResponse);
      i = handleNullifyResult(dealCupError(paramNullifyCardResponse), paramNullifyCardResponse);
    }
    else
    {
      i = paramNullifyCardResponse.returnCode;
      if ((i == 0) && (!updateTaCardInfo(paramNullifyCardResponse)))
        i = -88;
    }
    return i;
  }

  /**
   * Runs only after a successful nullify. It drops the download data saved under the card's ref
   * id, and an absent entry is left alone.
   */
  public final void cleanDownloadInfo()
  {
    String str = NFCPreferences.getInstance(this.context).getString(this.cardRefId, null);
    if (str != null)
    {
      LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "cleanDownlaodInfo,nullify cup card success,clean NFCPreferences data by mRefID", false);
      NFCPreferences.getInstance(this.context).remove(this.cardRefId);
    }
  }

  /**
   * Maps the server code read by BankCardServerUtil onto the task's result codes. For example, the
   * -10 that sendNullifyRequest builds when no CPLC is read becomes -8, and 3102 becomes -9. The
   * codes 0, 1343 and 3343 count as success, and any code not listed becomes -99.
   */
  public final int dealCupError(NullifyCardResponse paramNullifyCardResponse)
  {
    int i = BankCardServerUtil.getResponseCodeInt(paramNullifyCardResponse);
    LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "dealCupError, returnCode is " + paramNullifyCardResponse.returnCode + ",oriErrorCode is " + i, false);
    int j = 0;
    switch (i)
    {
    case -10:
      j = -8;
      break;
    case -4:
    case -1:
      j = -3;
      break;
    case -2:
      j = -4;
      break;
    case 3102:
      j = -9;
      break;
    case 900004:
      j = 900004;
      break;
    case 14:
    case 1342:
      // Codes 14 and 1342 remove the local card data and still return 0. doTaDelete swallows its
      // own errors, so this result does not depend on that removal.
      doTaDelete();
      break;
    case 0:
    case 1343:
    case 3343:
      break;
    default:
      j = -99;
    }
    return j;
  }

  /**
   * Builds the request that removes the card from every device. The local CPLC always goes in
   * operateCplc and the local UDID in deviceSerial; only the cplc and deviceId fields change with
   * the source of the card.
   */
  public final NullifyCardResponse requestDeleteAllDevices(String paramString)
  {
    String str = PhoneDeviceUtil.getUdidValue(this.context);
    NullifyPayDeleteAllDevicesCardRequest localNullifyPayDeleteAllDevicesCardRequest = new NullifyPayDeleteAllDevicesCardRequest();
    localNullifyPayDeleteAllDevicesCardRequest.setOperateCplc(paramString);
    localNullifyPayDeleteAllDevicesCardRequest.setDeviceSerial(str);
    localNullifyPayDeleteAllDevicesCardRequest.setCardRefId(this.cardRefId);
    localNullifyPayDeleteAllDevicesCardRequest.setSpiMode(this.operateType);
    localNullifyPayDeleteAllDevicesCardRequest.setSource(this.source);
    // When the deletion comes from the delete-package flow, the target CPLC and device id come
    // from the uni card that run() loaded. Otherwise they are this device's own values, plus the
    // stored TA card data.
    if (this.fromDeletePackage)
    {
      localNullifyPayDeleteAllDevicesCardRequest.setCplc(this.deleteCplc);
      localNullifyPayDeleteAllDevicesCardRequest.setDeviceId(this.deleteDeviceId);
      fillUniCardInfo(localNullifyPayDeleteAllDevicesCardRequest);
    }
    else
    {
      localNullifyPayDeleteAllDevicesCardRequest.setCplc(paramString);
      localNullifyPayDeleteAllDevicesCardRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(this.context));
      localNullifyPayDeleteAllDevicesCardRequest.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(this.context));
      fillTaCardInfo(localNullifyPayDeleteAllDevicesCardRequest);
    }
    // The task's process prefix tags the server call's logs only for the duration of the call and
    // is reset right after.
    this.serverApi.setProcessPrefix(getProcessPrefix(), null);
    NullifyCardResponse localNullifyCardResponse = this.serverApi.nullifyAllDevicesCard(localNullifyPayDeleteAllDevicesCardRequest);
    this.serverApi.resetProcessPrefix();
    return localNullifyCardResponse;
  }

  /**
   * Adds the applet AID of the uni card and the issuer id when a uni card was loaded. If it was
   * not, only a log line is written and the request goes out without them.
   */
  public final void fillUniCardInfo(NullifyPayDeleteAllDevicesCardRequest paramNullifyPayDeleteAllDevicesCardRequest)
  {
    if (this.uniCardInfo != null)
    {
      paramNullifyPayDeleteAllDevicesCardRequest.setAppletAid(this.uniCardInfo.getAid());
      paramNullifyPayDeleteAllDevicesCardRequest.setExtraInfo(this.bankIssuerId);
      LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "nullify card task,  nfcCardsInfoEntity is not null", false);
      return;
    }
    LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "nullify card task, nfcCardsInfoEntity is null", false);
  }

  /**
   * Reloads the stored card into cardInfo, so doTaDelete later sees this copy. Its AID and the
   * issuer id are then copied into the all-devices request.
   */
  public final void fillTaCardInfo(NullifyPayDeleteAllDevicesCardRequest paramNullifyPayDeleteAllDevicesCardRequest)
  {
    this.cardInfo = WalletCardInfoManagerUtil.getCard(this.context, this.cardRefId);
    if (this.cardInfo != null)
    {
      paramNullifyPayDeleteAllDevicesCardRequest.setAppletAid(this.cardInfo.getAid());
      paramNullifyPayDeleteAllDevicesCardRequest.setExtraInfo(this.bankIssuerId);
      LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "nullify card task, get taCardInfo  by mRefID,taCardInfo is not null", false);
      // A stored card with status 100 makes the request go out without a cardRefId, overriding the
      // value set in requestDeleteAllDevices.
      if (this.cardInfo.getCardStatus() == 100)
      {
        paramNullifyPayDeleteAllDevicesCardRequest.setCardRefId(null);
        LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "set cardRefId as null for TA repairing, AID " + this.cardInfo.getAid(), false);
      }
    }
    else
    {
      LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "nullify card task, get taCardInfo  by mRefID,taCardInfo is null", false);
    }
  }

  /**
   * Removes the local card after the server reports codes 14 or 1342. It clears the install time,
   * deletes the record, refreshes the bank card list and, for a TA card, informs the card lost
   * manager, in that order.
   */
  public final void doTaDelete()
  {
    try
    {
      LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "doTaDelete,removeCard by the mRefID", false);
      WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
      BankCardCommonUtil.clearInstallTime(this.cardRefId);
      WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).removeCard(this.cardRefId);
      Router.getCardInfoManager(this.context).setProcessPrefix(getProcessPrefix(), null);
      Router.getCardInfoManager(this.context).refreshCardList("bankCard");
      Router.getCardInfoManager(this.context).resetProcessPrefix();
      if ((this.cardInfo instanceof TACardInfo))
        Router.getCardLostManager(this.context).removeTaCard((TACardInfo)this.cardInfo, this.source);
      return;
    }
    catch (WalletTaException.WalletTaCardNotExistException localWalletTaCardNotExistException)
    {
      LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "TaInfo has been already deleted.", false);
      return;
    }
    catch (WalletTaException.WalletTaSystemErrorException localWalletTaSystemErrorException)
    {
      LogC.errorWithFlagRaw("NullifyCupCardTask", getSubProcessPrefix() + "Delete TaInfo Err.", false);
      return;
    }
    catch (WalletException localWalletException)
    {
      LogC.errorWithFlagRaw("NullifyCupCardTask", "Delete TaInfo Err.", false);
    }
    finally
    {
      // Runs on every path, including the early returns, so the prefix set before the removal
      // never stays on the shared operate instance.
      WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).resetProcessPrefix();
    }
  }

  /**
   * Without a handler the result is dropped silently.
   */
  public final void notifyResult(int paramInt, List<DeleteResultBean> paramList, ErrorInfo paramErrorInfo)
  {
    if (this.resultHandler != null)
      this.resultHandler.postResult(paramInt, paramList, paramErrorInfo);
  }

  /**
   * Reads the CPLC from the secure element and sends either the all-devices request or the
   * single-device nullify request.
   */
  public final NullifyCardResponse sendNullifyRequest()
  {
    ESEApiFactory.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
    String str = ESEApiFactory.getInstance(this.context).queryCplc();
    ESEApiFactory.getInstance(this.context).resetProcessPrefix();
    // With no CPLC no request is sent. A synthetic answer with returnCode -10 is returned instead,
    // which dealCupError turns into -8.
    if (StringUtil.isBlank(str, true))
    {
      NullifyCardResponse localNullifyCardResponse2 = new NullifyCardResponse();
      localNullifyCardResponse2.returnCode = -10;
      LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "nullify card, queryCplc is empty", false);
      return localNullifyCardResponse2;
    }
    // The all-devices path returns here, so the force-delete logic and the uni-mode reset below
    // apply only to single-device requests.
    if (TextUtils.equals("DeleteAllDevices", this.source))
    {
      LogC.infoWithFlag("NullifyCupCardTask", "delete all devices cards", false);
      return requestDeleteAllDevices(str);
    }
    LogC.infoWithFlag("NullifyCupCardTask", "delete local card", false);
    NullifyCUPCardRequest localNullifyCUPCardRequest = new NullifyCUPCardRequest();
    if (this.repairFlag)
    {
      localNullifyCUPCardRequest.setEncryptedClientPass(this.channelCode, this.channelType);
      localNullifyCUPCardRequest.setPetalpayBindId(this.combinateId);
      localNullifyCUPCardRequest.setVersion("V1");
    }
    localNullifyCUPCardRequest.setCplc(str);
    localNullifyCUPCardRequest.setCardRefId(this.cardRefId);
    localNullifyCUPCardRequest.setAppletAid(this.cardAid);
    localNullifyCUPCardRequest.setSpiMode(this.operateType);
    localNullifyCUPCardRequest.setSource(this.source);
    // force deletion at most once per interval for the same card
    boolean bool = BankCardCommonUtil.isAnyNullifyError(this.cardRefId);
    // For example, if a card was forced at t=0 and fails again at t=120000, 120000 is not above
    // 300000, so the request is not forced and the stored time stays. At t=400000 it is forced and
    // the time is updated.
    if ((bool) && (lastNullifyTimes.containsKey(this.cardRefId)))
    {
      long l = lastNullifyTimes.get(this.cardRefId).longValue();
      bool = System.currentTimeMillis() - l > 300000L;
    }
    // The time is stored only when forcing actually happens, so the five-minute window counts from
    // the last forced attempt.
    if (bool)
      lastNullifyTimes.put(this.cardRefId, Long.valueOf(System.currentTimeMillis()));
    localNullifyCUPCardRequest.setForceDelete(bool);
    // When a stored card exists, its AID replaces the cardAid value set above.
    this.cardInfo = WalletCardInfoManagerUtil.getCard(this.context, this.cardRefId);
    if (this.cardInfo != null)
    {
      localNullifyCUPCardRequest.setAppletAid(this.cardInfo.getAid());
      localNullifyCUPCardRequest.setExtraInfo(this.bankIssuerId);
      LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "nullify card task, get taCardInfo  by mRefID,taCardInfo is not null", false);
      if (this.cardInfo.getCardStatus() == 100)
      {
        localNullifyCUPCardRequest.setCardRefId(null);
        LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "set cardRefId as null for TA repairing, AID " + this.cardInfo.getAid(), false);
      }
    }
    else
    {
      LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "nullify card task, get taCardInfo  by mRefID,taCardInfo is null", false);
    }
    this.serverApi.setProcessPrefix(getProcessPrefix(), null);
    NullifyCardResponse localNullifyCardResponse1 = this.serverApi.nullifyCupCard(localNullifyCUPCardRequest);
    this.serverApi.resetProcessPrefix();
    // Uni mode and its card are cleared once a single-device request has been sent. The
    // all-devices path returns earlier and leaves both untouched.
    DeletePackageManager.getInstance().setUniMode(false);
    DeletePackageManager.getInstance().setUniCardInfo(null);
    return localNullifyCardResponse1;
  }

  /**
   * Reports the petal part of a combined deletion as a separate analytics event and is skipped
   * when combinateId is empty. It copies the start time and scene id from sceneInfo, so run() must
   * have created that first.
   */
  public final void reportCombinateDelete(NullifyCardResponse paramNullifyCardResponse)
  {
    if (TextUtils.isEmpty(this.combinateId))
      return;
    HianalyticsSceneInfo localHianalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_23_notify_server_delete_bank_card", this.bankIssuerId, BankHianalyticsUtil.getEntranceChannel(this.context));
    localHianalyticsSceneInfo.setStartTime(this.sceneInfo.getStartTime());
    localHianalyticsSceneInfo.setSceneId(this.sceneInfo.getSceneId());
    localHianalyticsSceneInfo.setOrderNumber("delete_petal_of_both");
    localHianalyticsSceneInfo.setSource(this.source);
    DeleteResultBean localDeleteResultBean = CardpackageCommonUtils.getDeleteResult(paramNullifyCardResponse.getDeleteResults(), "petal");
    // Without a petal entry among the delete results, nothing is reported and resultCode keeps its
    // value.
    if (localDeleteResultBean == null)
    {
      LogC.error("NullifyCupCardTask", "reportCombinateDeleteCard, deleteResultBean list is null");
      return;
    }
    String str1 = localDeleteResultBean.getErrorCode();
    String str2 = localDeleteResultBean.getErrorInfo();
    if (TextUtils.equals(str1, "000000"))
    {
      localHianalyticsSceneInfo.setEventResultDes("Pay combinate delete petal card success.");
    }
    else
    {
      localHianalyticsSceneInfo.setInternalErrcodeOverride("1002030201");
      localHianalyticsSceneInfo.setExternalErrcode(str1);
      localHianalyticsSceneInfo.setEventResultDes("Pay combinate delete petal card fail, externalErrCode = " + str1 + ", errMsg = " + str2);
    }
    // The petal scene fails if either the server call or the petal deletion failed. Because
    // resultCode is a field, handleNullifyResult later reports this same value as the main scene's
    // result, even on its success path.
    if ((paramNullifyCardResponse.returnCode != 0) || (!TextUtils.equals(str1, "000000")))
      this.resultCode = (localHianalyticsSceneInfo.getEventId() + "001");
    localHianalyticsSceneInfo.setSceneResult(this.resultCode);
    localHianalyticsSceneInfo.setEventResult(this.resultCode);
    BankHianalyticsUtil.reportSceneInfo(localHianalyticsSceneInfo);
  }

  /**
   * Takes the raw server returnCode, not the mapped result. It runs only for a nonzero-length
   * cardAid and returnCode 0, and blocks the final callback until the push query returns.
   */
  public final void handleUnionPayPush(int paramInt)
  {
    if ((!TextUtils.isEmpty(this.cardAid)) && (paramInt == 0))
    {
      QueryUnionPayPushRequest localQueryUnionPayPushRequest = new QueryUnionPayPushRequest();
      // Reads the CPLC again here, without setting a process prefix first.
      localQueryUnionPayPushRequest.cplc = ESEApiFactory.getInstance(this.context).queryCplc();
      LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "Start to get unionpay push message by card server(get.UnionPayPush).", false);
      QueryUnionPayPushResponse localQueryUnionPayPushResponse1 = this.serverApi.queryUnionPayPush(localQueryUnionPayPushRequest);
      if ((localQueryUnionPayPushResponse1 != null) && (localQueryUnionPayPushResponse1.returnCode == 0))
      {
        String str = localQueryUnionPayPushResponse1.getPushContent();
        if (!TextUtils.isEmpty(str))
        {
          Object localObject1 = new PushMessageParser().parsePushMessage(str);
          if ((localObject1 instanceof PushCUPOperateMessage))
          {
            PushCUPOperateMessage localPushCUPOperateMessage = (PushCUPOperateMessage)localObject1;
            // The push was queried for the card just nullified, so its ref id goes with the operation.
            BankCardOperateServiceManager.startCupOperateService(this.context, localPushCUPOperateMessage.getEvent(), localPushCUPOperateMessage.getSsid(), localPushCUPOperateMessage.getSign(), new ArrayList<>(Collections.singletonList(this.cardRefId)));
          }
        }
      }
    }
  }

  /**
   * Marks the stored card as status 3 and, if that worked, refreshes the card list and tells the
   * card lost manager. Failure texts are written into the response's resultDesc, which
   * handleNullifyResult puts into its analytics description.
   */
  public final boolean updateTaCardInfo(NullifyCardResponse paramNullifyCardResponse)
  {
    BaseCardInfo localBaseCardInfo = WalletCardInfoManagerUtil.getCardInfoByDpanDigest(this.context, this.cardRefId);
    boolean bool = true;
    if (localBaseCardInfo == null)
    {
      LogC.errorWithFlagRaw("NullifyCupCardTask", getSubProcessPrefix() + "taCardInfo is null ", false);
      // A card that is not found counts as success only for returnCode 1342. That is one of the
      // codes for which dealCupError may already have removed the card through doTaDelete.
      if (paramNullifyCardResponse.returnCode == 1342)
        return true;
      paramNullifyCardResponse.setResultDesc("Update TA card info, cardInfo is null.");
      return false;
    }
    // A card already in status 3 returns true early, so the list refresh and notification below
    // are skipped.
    if (3 == localBaseCardInfo.getCardStatus())
    {
      LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "card status is nullified ", false);
      return true;
    }
    if ((localBaseCardInfo instanceof TACardInfo))
    {
      try
      {
        WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
        // Status 3 is nullified, as the DBCombinationBankCardInfo branch below writes.
        WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).updateCardStatus(this.cardRefId, 3);
        WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).resetProcessPrefix();
      }
      catch (WalletTaException.WalletTaCardNotExistException localWalletTaCardNotExistException)
      {
        LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "TaCardInfo allready deleted! Refid = " + StringUtil.maskId(this.cardRefId), true);
        paramNullifyCardResponse.setResultDesc("Wallet TA card not exist exception.");
        bool = false;
      }
      catch (WalletTaException.WalletTaSystemErrorException localWalletTaSystemErrorException)
      {
        paramNullifyCardResponse.setResultDesc("Wallet TA system error exception.");
        LogC.errorWithThrowableFlag("NullifyCupCardTask", getSubProcessPrefix() + "NullifyCupCardTask TaCardInfo err! Refid = " + StringUtil.maskId(this.cardRefId), localWalletTaSystemErrorException, true);
        bool = false;
      }
      catch (WalletException localWalletException)
      {
        paramNullifyCardResponse.setResultDesc("Wallet exception.");
        LogC.errorWithFlagRaw("NullifyCupCardTask", "NullifyCupCardTask WalletException err! ", true);
        bool = false;
      }
    }
    else if ((localBaseCardInfo instanceof DBCombinationBankCardInfo))
    {
      DBCombinationBankCardManager.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
      localBaseCardInfo.updateCardStatus(3);
      DBCombinationBankCardManager.getInstance(this.context).updateCard((DBCombinationBankCardInfo)localBaseCardInfo);
      DBCombinationBankCardManager.getInstance(this.context).resetProcessPrefix();
    }
    if (bool)
    {
      LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "updateTaCardInfo,WalletTaManager to update taCardInfo Success", false);
      Router.getCardInfoManager(this.context).setProcessPrefix(getProcessPrefix(), null);
      Router.getCardInfoManager(this.context).refreshCardList("bankCard");
      Router.getCardInfoManager(this.context).resetProcessPrefix();
      Router.getCardLostManager(this.context).setProcessPrefix(getProcessPrefix(), null);
      Router.getCardLostManager(this.context).notifyTaCardDeleted(localBaseCardInfo.getAid(), this.source);
      Router.getCardLostManager(this.context).resetProcessPrefix();
    }
    return bool;
  }

  /**
   * Turns the code from dealCupError into the final result and always reports sceneInfo. A nonzero
   * code is returned unchanged, for example -8, after recording the server's error code and
   * message.
   */
  public final int handleNullifyResult(int paramInt, NullifyCardResponse paramNullifyCardResponse)
  {
    if (paramInt != 0)
    {
      this.resultCode = (this.sceneInfo.getEventId() + "001");
      // The internal error code is the prefix 10020301 with the response's standard code appended
      // to it.
      this.sceneInfo.setInternalErrcodeOverride("10020301" + paramNullifyCardResponse.getStandardCode());
      if ((paramNullifyCardResponse.getErrorInfo() != null) && (!TextUtils.isEmpty(paramNullifyCardResponse.getErrorInfo().getErrorCode())))
        this.sceneInfo.setExternalErrcode(paramNullifyCardResponse.getErrorInfo().getErrorCode());
      if ((paramNullifyCardResponse.getErrorInfo() != null) && (!TextUtils.isEmpty(paramNullifyCardResponse.getErrorInfo().getErrorMessage())))
        this.sceneInfo.setEventResultDes("Request server delete cup card failed : " + paramNullifyCardResponse.getErrorInfo().getErrorMessage());
    }
    else if (((this.fromDeletePackage) && (TextUtils.equals(this.source, "DeleteAllDevices"))) || (updateTaCardInfo(paramNullifyCardResponse)))
    {
      // Success is reached either for an all-devices deletion from the delete-package flow, which
      // skips the local update, or after updateTaCardInfo succeeds. resultCode is recorded as both
      // error codes here.
      this.sceneInfo.setExternalErrcode(this.resultCode);
      this.sceneInfo.setInternalErrcodeOverride(this.resultCode);
      this.sceneInfo.setEventResultDes("Request server delete cup card successfully.");
      paramInt = 0;
    }
    else
    {
      // The server accepted the deletion but the local update failed, so the result becomes -99
      // and the resultDesc written by updateTaCardInfo explains why.
      this.resultCode = (this.sceneInfo.getEventId() + "001");
      this.sceneInfo.setInternalErrcodeOverride("1002030001");
      this.sceneInfo.setEventResultDes("Request server delete cup card success, but update TA card info exception : " + paramNullifyCardResponse.getResultDesc());
      paramInt = -99;
    }
    this.sceneInfo.setEventResult(this.resultCode);
    BankHianalyticsUtil.reportSceneInfo(this.sceneInfo);
    return paramInt;
  }

  /**
   * The order matters: the card and issuer id are loaded first, then the scene is opened because
   * the response checks need it, then the request is sent, the result is mapped, the push is
   * handled, and finally the handler is notified.
   */
  @Override
  public void run()
  {
    LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "nullify card, refId: ", false);
    WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
    // In uni mode with the DeleteAllDevices source, the card comes from DeletePackageManager and
    // may be null, in which case bankIssuerId, deleteCplc and deleteDeviceId stay unset.
    if ((DeletePackageManager.getInstance().getUniMode()) && (TextUtils.equals(this.source, "DeleteAllDevices")))
    {
      this.uniCardInfo = DeletePackageManager.getInstance().getUniCardInfo();
      if (this.uniCardInfo != null)
      {
        this.bankIssuerId = this.uniCardInfo.getBankIssuerID();
        this.deleteCplc = this.uniCardInfo.getCplc();
        this.deleteDeviceId = this.uniCardInfo.getDeviceId();
      }
    }
    else
    {
      this.cardInfo = WalletCardInfoManagerUtil.getCard(this.context, this.cardRefId);
      WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).resetProcessPrefix();
      if (this.cardInfo != null)
        this.bankIssuerId = this.cardInfo.getBankIssuerId();
    }
    // The main scene is tagged delete_pay_only, while reportCombinateDelete tags its separate
    // event delete_petal_of_both.
    this.sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_23_notify_server_delete_bank_card", this.bankIssuerId, BankHianalyticsUtil.getEntranceChannel(this.context));
    this.sceneInfo.setSceneId("Wallet_23");
    this.sceneInfo.setSource(this.source);
    this.sceneInfo.setOrderNumber("delete_pay_only");
    BankHianalyticsUtil.setStartTime(this.sceneInfo);
    NullifyCardResponse localNullifyCardResponse = sendNullifyRequest();
    LogC.infoWithFlag("NullifyCupCardTask", getSubProcessPrefix() + "nullify cup card result: " + localNullifyCardResponse.returnCode, false);
    int i = checkResponse(localNullifyCardResponse);
    handleUnionPayPush(localNullifyCardResponse.returnCode);
    // Runs only when the nullify succeeded.
    if (i == 0)
      cleanDownloadInfo();
    // The callback gets the mapped status along with the server's per-card delete results and
    // error info.
    notifyResult(i, localNullifyCardResponse.getDeleteResults(), localNullifyCardResponse.getErrorInfo());
  }

  /**
   * The second argument is ignored: the sub-prefix is always this class's own tag.
   */
  @Override
  public void setProcessPrefix(String paramString1, String paramString2)
  {
    super.setProcessPrefix(paramString1, "NullifyCupCardTask|");
  }
}
