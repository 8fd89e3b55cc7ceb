/*
 * Deletes access cards from the device, either one card by aid or a whole list in batch mode. For
 * each card, the stored card record is marked first and the card is dropped as default and
 * deactivated. The server is then asked to delete the applet, and the APDU scripts it returns are
 * run over the APDU channel, with results sent back until it sends none. Last, the stored card
 * record is removed, any owner card is updated, the pass is deleted and analytics are reported.
 * Per-card state such as aid, issuerId, uid, atqa, sceneInfo and shareFlag lives on the instance,
 * so one instance runs one deletion at a time.
 */
package com.huawei.wallet.accesscard.logic.task.opencard;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.model.UnifyPushMessageBean;
import com.huawei.nfc.carrera.server.card.request.ServerAccessApplyAPDURequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDeleteAppletRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessApplyAPDUResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDeleteAppletResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.accesscard.logic.resulthandler.HandleNullifyResultHandler;
import com.huawei.wallet.accesscard.server.grsx.AccesscardServer;
import com.huawei.wallet.accesscard.util.AcShareDataUtil;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassDeleteReport;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.UnifyPushMessageManager;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Methods read the per-card fields set by deleteAccessCard, deleteBatchCards and
 * deleteOneAccessCard rather than taking them as arguments, so those entry points must run before
 * the helper steps.
 */
public class DeteleAccessCardOperator
{
  public static final String logTag = "DeteleAccessCardOperator";
  /**
   * Applet aid of the card being deleted. It is set by deleteAccessCard or per item in
   * deleteBatchCards, and used for requests, the stored-record lookup and the card-removed
   * notification.
   */
  public String aid = null;
  public IAPDUService apduService = null;
  /**
   * When true, most steps skip notifyResult so the batch caller can report once; nothing in this
   * class sets it back to false after deleteBatchCards.
   */
  public boolean batchMode = false;
  public final Context context;
  public String issuerId = null;
  /**
   * Decides in deletePass whether trusteeship and aid cleanup run and whether the user-facing
   * delete paths are used instead of a plain local database delete.
   */
  public boolean removeByButton = true;
  public HandleNullifyResultHandler resultHandler;
  public HianalyticsSceneInfo sceneInfo = null;
  public AccesscardServer server;
  /**
   * Holds the share setting that was read just before deleteOneAccessCard turns sharing off; it
   * picks the event ids and codes used by reportError and finishDelete.
   */
  public boolean shareFlag = false;
  /**
   * Parsed from the card's uidInfo together with atqa, and only ever logged or reported masked by
   * maskMiddleChars.
   */
  public String uid = null;
  public String atqa = null;
  /**
   * Source pass type resolved in deleteOneAccessCard and attached to the analytics scene.
   */
  public String whiteCardId;
  /**
   * Text of the pass's "text[0]" field, captured before deletion so reportPassDelete can still
   * send it once the pass is gone.
   */
  public String cardText = "";
  
  public DeteleAccessCardOperator(Context paramContext, HandleNullifyResultHandler paramHandleNullifyResultHandler)
  {
    // Keeps the application context, not the caller's, because the operator can outlive the screen
    // that made it; the server client and APDU service are created once and reused for every card.
    this.context = paramContext.getApplicationContext();
    this.resultHandler = paramHandleNullifyResultHandler;
    this.uid = null;
    this.atqa = null;
    this.server = new AccesscardServer(this.context);
    this.apduService = OmaApduManager.getInstance(this.context);
  }
  
  /**
   * Static accessor used by the anonymous runnable in deleteAccessCard to reach the outer
   * instance's context.
   */
  public static Context getContext(DeteleAccessCardOperator operator)
  {
    return operator.context;
  }
  
  /**
   * Sets the stored card record to status 3 with a fresh timestamp before anything else is
   * deleted. A null record counts as success so deletion of an unknown card can still go on.
   * Outside batch mode, a failed update is reported to the handler with code 1.
   */
  public final boolean updateTaInfo(TACardInfo taInfo)
  {
    LogC.info("DeteleAccessCardOperator", "[AccessCard]updateTaInfo: start---");
    boolean isUpdateSuccess;
    if (taInfo != null)
    {
      taInfo.setCardStatus(3);
      taInfo.setStatusUpdateTime(System.currentTimeMillis());
      isUpdateSuccess = WalletTaManager.getOrInitInstance(this.context).updateCardInfo(taInfo);
    }
    else
    {
      LogC.info("DeteleAccessCardOperator", "[AccessCard]delete access card fail : query no taInfo by aid");
      isUpdateSuccess = true;
    }
    if (!this.batchMode && !isUpdateSuccess)
    {
      notifyResult(1, null);
    }
    LogC.info("DeteleAccessCardOperator", "[AccessCard]updateTaInfo: end ---" + isUpdateSuccess);
    return isUpdateSuccess;
  }
  
  /**
   * Builds the response list sent back to the server after an APDU round. If the execution result
   * has no last command, the list is empty. Otherwise every command becomes one entry keyed by its
   * index, even commands that got no status word.
   */
  public final List<ServerAccessAPDU> toServerAccessApdus(List<ApduCommand> commands, ApduCommand lastCommand)
  {
    List<ServerAccessAPDU> apduList = new ArrayList<>();
    if (lastCommand != null)
    {
      for (ApduCommand command : commands)
      {
        ServerAccessAPDU apdu = new ServerAccessAPDU();
        apdu.setApduNo(String.valueOf(command.getIndex()));
        if (!StringUtil.isEmpty(command.getSw(), true))
        {
          // Response content is the response data followed by the status word, for example data
          // "AB" with status "9000" gives "AB9000"; commands without a status word are sent as
          // empty content with a null status.
          apdu.setApduContent(command.getRapdu() + command.getSw());
          apdu.setApduStatus(command.getSw());
          apdu.setCommand(command.getApdu());
          apdu.setChecker(command.getCheckerString());
        }
        else
        {
          apdu.setApduContent("");
          apdu.setApduStatus(null);
        }
        apduList.add(apdu);
      }
    }
    return apduList;
  }
  
  /**
   * Turns server APDUs into executable commands. Entries with an empty number or a non-numeric
   * number are logged and dropped, so the result can be shorter than the input.
   */
  public final List<ApduCommand> toApduCommands(List<ServerAccessAPDU> paramList)
  {
    List<ApduCommand> commands = new ArrayList<>();
    for (ServerAccessAPDU apdu : paramList)
    {
      String apduNo = apdu.getApduNo();
      if (StringUtil.isEmpty(apduNo, true))
      {
        LogC.error("DeteleAccessCardOperator",
            "DeteleAccessCardOperator changeServerAccessAPDU2ApduCommand, invalid apduId");
        continue;
      }
      try
      {
        ApduCommand command = new ApduCommand();
        command.setIndex(Integer.parseInt(apduNo));
        command.setApdu(apdu.getApduContent());
        if (apdu.getChecker() != null)
        {
          // The pattern "[|]" matches a literal pipe, so a checker of "a|b" becomes the two
          // checkers "a" and "b".
          command.setCheckers(apdu.getChecker().split("[|]"));
        }
        commands.add(command);
      }
      catch (NumberFormatException e)
      {
        LogC.error("DeteleAccessCardOperator",
            "DeteleAccessCardOperator changeServerAccessAPDU2ApduCommand, NumberFormatException");
      }
    }
    return commands;
  }
  
  /**
   * Acts only when the card is the default card and default cards are supported for it. It then
   * clears the device default, clears the flag and tries to deactivate the aid. A failed
   * deactivation is only logged; the return value comes from saving the record. Null or
   * non-default cards return true unchanged.
   */
  public final boolean deactivateCurrentCard(TACardInfo paramTACardInfo)
  {
    boolean isUpdateSuccess;
    if (paramTACardInfo != null)
    {
      LogC.info("DeteleAccessCardOperator", "[AccessCard]deactivateCurrentCard, taInfo.isActivated() == " + paramTACardInfo.isActivated() + ", taInfo.isDefaultCard() == " + paramTACardInfo.isDefaultCard());
      if ((DefaultCardUtil.isSupportDefaultCard(paramTACardInfo)) && (paramTACardInfo.isDefaultCard()))
      {
        WalletCardInfoManagerUtil.removeDefaultCard(this.context);
        paramTACardInfo.setDefaultCard(false);
        if (new CardActivationSwitch(this.context).deactivateCard(paramTACardInfo.getAid()))
        {
          paramTACardInfo.setActivated(false);
          paramTACardInfo.setStatusUpdateTime(System.currentTimeMillis());
          LogC.info("DeteleAccessCardOperator", "[AccessCard]deactivateCard success", false);
        }
        else
        {
          LogC.error("DeteleAccessCardOperator", "[AccessCard]deactivateCard failed", false);
        }
        isUpdateSuccess = WalletTaManager.getOrInitInstance(this.context).updateCardInfo(paramTACardInfo);
        LogC.info("DeteleAccessCardOperator", "[AccessCard]deactivateCard updateCardInfo, isUpdateSuccess == :" + isUpdateSuccess);
      }
      else
      {
        isUpdateSuccess = true;
      }
    }
    else
    {
      isUpdateSuccess = true;
    }
    if (!this.batchMode && !isUpdateSuccess)
    {
      notifyResult(1, null);
    }
    return isUpdateSuccess;
  }
  
  /**
   * Arguments are pass type id, pass id and user id, in the order deletePass passes them. The
   * server is told about the local removal first, and the local pass is deleted only if that call
   * returns 0. Returns 0 on success or 91001 when either step fails.
   */
  public int deleteAccessFromDevice(String paramString1, String paramString2, String paramString3)
  {
    // Resets the stored delete status to "2", the same value deletePass uses as its default and
    // writes back after deleting.
    UserCenterPreferences.getInstance(this.context).putString("deleteStatus", "2");
    // Pass data is read before deletion so reportPassDelete still has the serial number and types
    // after the pass row is gone.
    IPassDataImpl localIPassData = (IPassDataImpl) new IPassManagerImpl().queryPassData(paramString1, paramString2);
    boolean isOperSuccess = new AccesscardServer(this.context).reportLocalHmsCardsOper(this.context, 2, paramString1, paramString2) == 0;
    int i = 91001;
    if (!isOperSuccess)
    {
      reportError(4008, "4008");
      LogC.error("DeteleAccessCardOperator", "[AccessCard] deleteAccessFromDevice accessLocalHmsCardsOper Failed", false);
    }
    else
    {
      boolean isDeleted = PassOperateManager.getInstance(this.context).deletePass(paramString3, paramString1, paramString2, true) == 0;
      PassDeleteReport.reportDeleteResult(paramString1, paramString2, isDeleted);
      if (!isDeleted)
      {
        LogC.error("DeteleAccessCardOperator", "[AccessCard] DeletePass Failed: Result = " + 0, false);
      }
      else
      {
        i = 0;
      }
    }
    if (i == 0)
    {
      reportPassDelete(localIPassData);
    }
    return i;
  }
  
  /**
   * Asks the server to delete the applet for issuerId and aid, sending the device model, CPLC and
   * product name. On a non-zero return code it reports 4001 and, outside batch mode, passes the
   * code and error info to the handler. On success it runs any returned APDU list through
   * executeApduCommands.
   */
  public final boolean deleteApplet(boolean paramBoolean)
  {
    LogC.info("DeteleAccessCardOperator", "[AccessCard]DeleteApplet Begin:.");
    String model = Build.MODEL;
    String cplc = ESEInfoManager.getInstance(this.context).queryCplc();
    String productName = ProductConfigUtil.getProductName();
    ServerAccessDeleteAppletRequest localServerAccessDeleteAppletRequest = new ServerAccessDeleteAppletRequest(this.issuerId, cplc, this.aid, model, productName, false);
    // The super access card issuer additionally marks the request with card type "1".
    boolean isSuperCard = TextUtils.equals(this.issuerId, "super_accesscard");
    boolean result = true;
    if (isSuperCard)
    {
      localServerAccessDeleteAppletRequest.setCardType("1");
    }
    ServerAccessDeleteAppletResponse localServerAccessDeleteAppletResponse = this.server.deleteApplet(localServerAccessDeleteAppletRequest);
    int returnCode = localServerAccessDeleteAppletResponse.returnCode;
    if (returnCode != 0)
    {
      LogC.error("DeteleAccessCardOperator", "[AccessCard]DeleteApplet Failed : " + returnCode);
      reportError(4001, "4001");
      // code 3 for this issuer: open the card first, then retry the delete once
      if (this.batchMode && paramBoolean && TextUtils.equals(this.issuerId, "t_huawei_mjk") && 3 == returnCode
          && new OpenAccessCardOperator(this.context, this.issuerId, this.uid + "|" + this.atqa, null, "add before delete", "01", null).requestOpenCardWithAid(this.aid))
      {
        // The retry passes false, so at most one open-then-delete retry happens per card even if
        // the second delete also returns 3.
        return deleteApplet(false);
      }
      if (!this.batchMode)
      {
        notifyResult(returnCode, localServerAccessDeleteAppletResponse.getErrorInfo());
      }
      return false;
    }
    LogC.info("DeteleAccessCardOperator", "DeteleAccessCardOperator: deleteApplet requestOpenCard success ");
    String transactionId = localServerAccessDeleteAppletResponse.getTransactionId();
    List<ServerAccessAPDU> localList = localServerAccessDeleteAppletResponse.getApduList();
    if ((localList != null) && (!localList.isEmpty()))
    {
      LogC.info("DeteleAccessCardOperator", "executeCommand start: ");
      result = executeApduCommands(transactionId, localList, localServerAccessDeleteAppletResponse.getNextStep());
      LogC.info("DeteleAccessCardOperator", "executeCommand end: ");
    }
    else
    {
      LogC.info("DeteleAccessCardOperator", "[AccessCard]Delete Access Card APDU is empty, no need to execute. ");
      // With no APDUs to run, the server-side delete is treated as complete and the aid-keyed
      // swipe tip preference is cleared.
      UserCenterPreferences.getInstance(this.context).remove("click_improve_swipe_face_tip_" + this.aid);
    }
    LogC.info("DeteleAccessCardOperator", "[AccessCard]Delete Access Card returnCode == " + result);
    return result;
  }
  
  /**
   * Runs the per-card chain in order: updateTaInfo, deactivateCurrentCard, deleteApplet allowing
   * one retry, then finishDelete. The chain stops at the first step that returns false, and the
   * steps have already notified the handler where needed.
   */
  public final boolean deleteOneAccessCard(TACardInfo paramTACardInfo)
  {
    LogC.info("DeteleAccessCardOperator", "[AccessCard]Delete One Access Card Begin:.");
    // Cleared first so a card without uidInfo does not inherit uid and atqa from the card handled
    // before it in a batch.
    this.uid = null;
    this.atqa = null;
    if (paramTACardInfo != null)
    {
      String str = paramTACardInfo.getUidInfo();
      if (str != null)
      {
        // uidInfo is "uid|atqa", so "X|Y" gives uid X and atqa Y, while "X" alone leaves atqa
        // null, which makes reportError add the "01" suffix.
        String[] arrayOfString = str.split("\\|");
        if (arrayOfString.length >= 1) {
          this.uid = arrayOfString[0];
        }
        if (arrayOfString.length >= 2) {
          this.atqa = arrayOfString[1];
        }
      }
      this.whiteCardId = OverseaWhiteCardUtils.getSourcePassType(this.context, paramTACardInfo.getPassTypeId(), paramTACardInfo.getPassId());
      this.cardText = WhiteCardUtils.getCommonFieldValueByPassType(paramTACardInfo.getPassTypeId(), paramTACardInfo.getPassId(), "text[0]");
    }
    this.sceneInfo = AccessHianalyticsUtil.getSceneInfo("Wallet_042001", this.issuerId, 10);
    this.sceneInfo.setSourcePassType(this.whiteCardId);
    AccessHianalyticsUtil.setStartTime(this.sceneInfo);
    // Records the share setting before turning it off; later reports use the recorded value, not
    // the current one.
    this.shareFlag = AcShareDataUtil.getInstance().isEnabled();
    AcShareDataUtil.getInstance().setEnabled(false);
    if (!updateTaInfo(paramTACardInfo))
    {
      return false;
    }
    if (!deactivateCurrentCard(paramTACardInfo))
    {
      return false;
    }
    if (!deleteApplet(true))
    {
      return false;
    }
    return finishDelete(paramTACardInfo);
  }
  
  /**
   * Sends the card-removed notification, then, for a known card, removes the stored record,
   * updates any owner card and deletes the pass, stopping at the first failure. It then reports
   * success, 4099 with the stored delete time (defaulting to now) when sharing was off, otherwise
   * 4098. Outside batch mode it notifies the handler with 0.
   */
  public final boolean finishDelete(TACardInfo paramTACardInfo)
  {
    notifyCardRemovedReflect();
    if (paramTACardInfo != null)
    {
      String passId = paramTACardInfo.getPassId();
      String passTypeId = paramTACardInfo.getPassTypeId();
      String userId = paramTACardInfo.getUserId();
      if (!updateTA())
      {
        return false;
      }
      if (!updateOwnerCardInfo(paramTACardInfo))
      {
        return false;
      }
      if (!deletePass(passTypeId, passId, userId))
      {
        return false;
      }
    }
    if (!this.shareFlag)
    {
      long deleteTime = UserCenterPreferences.getInstance(this.context).getLong("deleteAccessCardTime", System.currentTimeMillis());
      AccessHianalyticsUtil.reportEventWithTime(this.sceneInfo, "0", 4099, "4099", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("4099") + ". uid|atqa=" + AccessCardUtils.maskMiddleChars(this.uid) + "|" + this.atqa, "0", AccessCardUtils.maskMiddleChars(this.uid), deleteTime);
    }
    else
    {
      AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, "0", 4098, "4098", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("4098") + ". uid|atqa=" + AccessCardUtils.maskMiddleChars(this.uid) + "|" + this.atqa, null, AccessCardUtils.maskMiddleChars(this.uid));
    }
    if (!this.batchMode)
    {
      notifyResult(0, null);
    }
    LogC.info("DeteleAccessCardOperator", "[AccessCard]Delete One Access Card Finished.");
    return true;
  }
  
  /**
   * Arguments are pass type id, pass id and owner user id. If canDeletePass says there is nothing
   * to delete, it returns true. Unlike most steps, its failure paths notify the handler even in
   * batch mode.
   */
  public final boolean deletePass(String paramString1, String paramString2, String paramString3)
  {
    LogC.info("DeteleAccessCardOperator", "[AccessCard]DeletePass Begin:", false);
    if (!canDeletePass(paramString1, paramString2, paramString3))
    {
      LogC.info("DeteleAccessCardOperator", "[AccessCard]No pass");
      return true;
    }
    IPassManager localIPassManager = new IPassManagerImpl();
    LogC.info("DeteleAccessCardOperator", "[AccessCard]remove by button:" + this.removeByButton, false);
    // Read before the resets below, so the earlier stored value governs both deleteTrusteeship and
    // the special-pass branch further down.
    String deleteStatus = UserCenterPreferences.getInstance(this.context).getString("deleteStatus", "2");
    if (this.removeByButton && !WhiteCardCredentialUtils.isSpecialPass(paramString1))
    {
      UserCenterPreferences.getInstance(this.context).putString("deleteStatus", "2");
      boolean deleteAidSuccess = localIPassManager.deleteByAid(this.context, this.aid);
      boolean deleteSuccess = BackupRecoveryUtil.deleteTrusteeship(this.context, paramString1, paramString2, deleteStatus);
      // Fails only when both the aid delete and the trusteeship delete fail; either one succeeding
      // is enough to go on.
      if (!deleteSuccess && !deleteAidSuccess)
      {
        LogC.info("DeteleAccessCardOperator", "[AccessCard]DeletePass: ------------deleteTrusteeship failed", false);
        LogC.info("DeteleAccessCardOperator", "deleteSuccess: " + deleteSuccess + " deleteAidSuccess " + deleteAidSuccess);
        notifyResult(-1, null);
        return false;
      }
    }
    int i;
    // Only the current account's own pass removed by button takes the device or legacy paths. A
    // special pass with delete status "2" goes through deleteAccessFromDevice, and any other pass
    // uses the legacy delete with the remote-delete scene. Passes of other accounts, or not
    // removed by button, are deleted straight from the local pass database.
    if (paramString3.equals(NFCAccountManager.getInstance(this.context).getUserId(this.context)) && this.removeByButton)
    {
      if (WhiteCardCredentialUtils.isSpecialPass(paramString1) && TextUtils.equals(deleteStatus, "2"))
      {
        i = deleteAccessFromDevice(paramString1, paramString2, paramString3);
      }
      else
      {
        i = localIPassManager.deleteWhiteCardLegacy(paramString1, paramString2, new DeleteWhiteCardExtraParams("REMOTE_DELETE_CARD"));
      }
    }
    else
    {
      i = PassOperateManager.getInstance(this.context).deletePass(paramString3, paramString1, paramString2, true);
    }
    UserCenterPreferences.getInstance(this.context).putString("deleteStatus", "2");
    if (i != 0)
    {
      reportError(4007, "4007");
      LogC.error("DeteleAccessCardOperator", "[AccessCard]DeletePass Failed: Result = " + i, false);
      notifyResult(i, null);
      return false;
    }
    LogC.info("DeteleAccessCardOperator", "[AccessCard]DeletePass Success.", false);
    return true;
  }
  
  /**
   * Applies only to the hotel loyalty pass type; any other type, or a null card, returns true. The
   * sub pass type comes from the reserve info of the source pass type, and missing reserve info
   * returns false. Every sub pass is tried even after one fails, and the result is false if any
   * delete returned non-zero.
   */
  public final boolean deleteSubCard(TACardInfo paramTACardInfo)
  {
    if (paramTACardInfo != null && TextUtils.equals(paramTACardInfo.getPassTypeId(), "hwpass.type.loyalty.hotel.m1"))
    {
      LogC.info("DeteleAccessCardOperator", "[WhiteCard] delete sub card", false);
      String sourcePassType = OverseaWhiteCardUtils.getSourcePassType(this.context, paramTACardInfo.getPassTypeId(), paramTACardInfo.getPassId());
      ReserveInfo localReserveInfo = WhiteCardUtils.getReserveInfo(this.context, sourcePassType);
      if ((localReserveInfo != null) && (!TextUtils.isEmpty(localReserveInfo.getSubPassType())))
      {
        String subPassType = localReserveInfo.getSubPassType();
        List<MainSubTableInfo> localList = PassOperateManager.getInstance(this.context).querySubPassList(subPassType);
        if (localList != null && localList.size() != 0)
        {
          boolean result = true;
          for (MainSubTableInfo localMainSubTableInfo : localList)
          {
            PassDBInfo localPassDBInfo = localMainSubTableInfo.getMainInfo();
            if (localPassDBInfo == null)
            {
              continue;
            }
            int deleteResult = new IPassManagerImpl().deleteWhiteCard(localPassDBInfo.getPassTypeIdentifier(), localPassDBInfo.getOrganizationPassId(), new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"));
            if (deleteResult != 0)
            {
              result = false;
            }
            LogC.info("DeteleAccessCardOperator", "[WhiteCard] delete sub card result = " + deleteResult, false);
          }
          // The card record is set to status 1 whenever sub passes existed, whatever the delete
          // results were; a failed save is only logged and does not change the return value.
          paramTACardInfo.setCardStatus(1);
          paramTACardInfo.setStatusUpdateTime(System.currentTimeMillis());
          if (!WalletTaManager.getOrInitInstance(this.context).updateCardInfo(paramTACardInfo))
          {
            LogC.info("DeteleAccessCardOperator", "[WhiteCard] delete sub card, update owner TA status failed", false);
          }
          return result;
        }
        LogC.info("DeteleAccessCardOperator", "[WhiteCard] deleteSubCard: has no sub card.", false);
        return true;
      }
      LogC.info("DeteleAccessCardOperator", "[WhiteCard] deleteSubCard: reserveInfo is null", false);
      return false;
    }
    return true;
  }
  
  /**
   * Removes the stored card record for aid and returns 0 or 99. A missing record returns 0, and
   * outside batch mode also notifies the handler with 0. A card-not-exist exception is treated as
   * already removed, while a system error gives 99 with error info.
   */
  public final int deleteTA()
  {
    LogC.info("DeteleAccessCardOperator", "[AccessCard]deleteTA Begin.");
    TACardInfo localTACardInfo = WalletTaManager.getOrInitInstance(this.context).getCard(this.aid);
    int result = 0;
    ErrorInfo errorInfo = null;
    if (localTACardInfo != null)
    {
      boolean isRemoved = true;
      try
      {
        WalletTaManager.getOrInitInstance(this.context).removeCard(this.aid);
      }
      catch (WalletTaException.WalletTaCardNotExistException localWalletTaCardNotExistException)
      {
        LogC.error("DeteleAccessCardOperator", "WalletTaCardNotExistException: deleteTA WalletTaException.WalletTaCardNotExistException");
      }
      catch (WalletTaException.WalletTaSystemErrorException localWalletTaSystemErrorException)
      {
        LogC.error("DeteleAccessCardOperator", "WalletTaSystemErrorException: deleteTA WalletTaException.WalletTaSystemErrorException");
        errorInfo = new ErrorInfo();
        errorInfo.setErrorName("WalletTaSystemErrorException");
        errorInfo.setErrorMessage(localWalletTaSystemErrorException.getMessage());
        errorInfo.setErrorType("ee");
        isRemoved = false;
      }
      if (isRemoved)
      {
        // Runs only after a removal counted as successful, followed by an RF configuration
        // refresh.
        Router.getInstance(this.context).hasSpecSE("accessCard");
        RFConfChangeManager.getInstance(this.context).refreshRfConfig();
      }
      else
      {
        result = 99;
        if (!this.batchMode)
        {
          notifyResult(99, errorInfo);
        }
      }
    }
    else
    {
      LogC.info("DeteleAccessCardOperator", "ta not exsit");
      if (!this.batchMode)
      {
        notifyResult(0, null);
      }
    }
    return result;
  }
  
  /**
   * Runs the server's APDU script for a transaction under the shared APDU lock. Each round
   * executes the commands, sends the responses with the transaction id and next step, and takes
   * the server's next list. An empty list ends the loop with true; a null response or non-zero
   * return code ends it with false.
   */
  public final boolean executeApduCommands(String paramString, List<ServerAccessAPDU> paramList, String paramString1)
  {
    LogC.info("DeteleAccessCardOperator", "[AccessCard]DeleteAccessCard executeCommand begin: ");
    boolean isTransactionIdEmpty = StringUtil.isEmpty(paramString, true);
    ChannelID localChannelID = null;
    if (!isTransactionIdEmpty && paramList != null && !paramList.isEmpty())
    {
      // Holding IAPDUService.SYNC_LOCK for the whole exchange keeps other APDU work from
      // interleaving with this script on the channel.
      synchronized (IAPDUService.SYNC_LOCK)
      {
        String model = Build.MODEL;
        String cplc = ESEApiFactory.getInstance(this.context).queryCplc();
        String productName = ProductConfigUtil.getProductName();
        List<ServerAccessAPDU> apduList = paramList;
        String nextStep = paramString1;
        boolean result = false;
        // exchange APDUs with the server until it returns no more commands
        do
        {
          List<ApduCommand> commands = toApduCommands(apduList);
          TaskResult taskResult = this.apduService.executeApduList(commands, localChannelID);
          // The channel id returned by each round is passed into the next one, so every round runs
          // on the same channel, which is opened by the first round started with null.
          localChannelID = (ChannelID) taskResult.getData();
          LogC.info("DeteleAccessCardOperator", "DeteleAccessCardOperator executeCommand, oma execute command, " + taskResult.getDescription());
          List<ServerAccessAPDU> responseApdus = toServerAccessApdus(commands, taskResult.getLastCommand());
          Map<String, String> params = new HashMap<>();
          params.put("appletAid", this.aid);
          params.put("issuerid", this.issuerId);
          params.put("cplc", cplc);
          ServerAccessApplyAPDURequest request = new ServerAccessApplyAPDURequest(paramString, params, responseApdus.size(), responseApdus, model, productName);
          request.setNextStep(nextStep);
          request.setSn(" ");
          request.setSrcTransactionID(paramString);
          // The server gets the same transaction id as both the transaction and the source
          // transaction, plus the aid, issuer and CPLC parameters.
          ServerAccessApplyAPDUResponse response = this.server.applyApdu(request);
          if (response == null)
          {
            handleInvalidApplyResponse();
            break;
          }
          LogC.info("DeteleAccessCardOperator", "DeteleAccessCardOperator executeCommand, apply apdu response = " + response.returnCode);
          if (response.returnCode != 0)
          {
            LogC.error("DeteleAccessCardOperator", "[AccessCard]DeleteAccessCard fail, Get next APDU fail.");
            reportError(4005, "4005");
            if (!this.batchMode)
            {
              notifyResult(response.returnCode, response.getErrorInfo());
            }
            break;
          }
          apduList = response.getApduList();
          nextStep = response.getNextStep();
          if (apduList == null || apduList.isEmpty())
          {
            LogC.info("DeteleAccessCardOperator", "[AccessCard]DeleteAccessCard APDU is empty, no need to execute. ");
            result = true;
          }
        } while (apduList != null && !apduList.isEmpty());
        // Reached on every loop exit, including both breaks, so the channel is closed whether the
        // script finished or failed.
        this.apduService.closeChannel(localChannelID);
        return result;
      }
    }
    // Reached when the transaction id is empty or the list is null or empty. deleteApplet only
    // calls with a non-empty list, so from there this path means the server sent no transaction
    // id.
    reportError(4003, "4003");
    LogC.error("DeteleAccessCardOperator", "DeteleAccessCardOperator executeCommand, invalid param");
    if (!this.batchMode)
    {
      notifyResult(1, null);
    }
    return false;
  }
  
  /**
   * Only reports and logs; the caller breaks out of the APDU loop afterwards, so
   * executeApduCommands returns false without notifying the handler.
   */
  public final void handleInvalidApplyResponse()
  {
    LogC.error("DeteleAccessCardOperator", "[AccessCard]DeleteAccessCard fail, invalid apply apdu response");
    reportError(4005, "4004");
    LogC.error("DeteleAccessCardOperator", "DeteleAccessCardOperator executeCommand, invalid apply apdu response");
  }
  
  /**
   * Does nothing when no handler was given, so every step can call it without a null check.
   */
  public final void notifyResult(int resultCode, ErrorInfo errorInfo)
  {
    HandleNullifyResultHandler handler = this.resultHandler;
    if (handler != null)
    {
      handler.handleResult(resultCode);
    }
  }
  
  public boolean getRemoveByButton()
  {
    return this.removeByButton;
  }
  
  /**
   * Needs a non-empty pass type id and pass id. A special pass owned by another account is
   * deletable without looking up pass data. Otherwise the pass data must exist, and a
   * "ticket_exhibition" group pass of another account is refused.
   */
  public final boolean canDeletePass(String paramString1, String paramString2, String paramString3)
  {
    if (!StringUtil.isEmpty(paramString1, true) && !StringUtil.isEmpty(paramString2, true))
    {
      String currentUserId = NFCAccountManager.getInstance(this.context).getUserId(this.context);
      if (!TextUtils.equals(currentUserId, paramString3) && WhiteCardCredentialUtils.isSpecialPass(paramString1))
      {
        return true;
      }
      PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(paramString1, paramString2);
      if (passDataInfo == null)
      {
        LogC.info("DeteleAccessCardOperator", "[AccessCard]null == passDataInfo");
        return false;
      }
      String passGroup = WhiteCardUtils.getFieldValue(passDataInfo, "passGroup");
      if (!paramString3.equals(currentUserId) && TextUtils.equals(passGroup, "ticket_exhibition"))
      {
        LogC.info("DeteleAccessCardOperator", "[AccessCard]Can't delete other account ticket_exhibition pass ", false);
        return false;
      }
      return true;
    }
    LogC.info("DeteleAccessCardOperator", "[AccessCard]No pass");
    return false;
  }
  
  /**
   * Tells the vendor NFC adapter that the aid's card was removed. A missing default adapter
   * returns at once, and every reflection failure is logged and swallowed, so this step never
   * stops a deletion.
   */
  public final void notifyCardRemovedReflect()
  {
    try
    {
      NfcAdapter localNfcAdapter = NfcAdapter.getDefaultAdapter(this.context);
      if (localNfcAdapter == null)
      {
        LogC.info("DeteleAccessCardOperator", "notifyCardRemovedReflect, adapter is null, return false.", false);
        return;
      }
      // vendor API reached through reflection, absent on devices without it
      Class<?> localClass = Class.forName("com.nxp.nfc.NxpNfcAdapter");
      Object nxpAdapter = localClass.getDeclaredMethod("getNxpNfcAdapter", NfcAdapter.class).invoke(null, localNfcAdapter);
      localClass.getMethod("notifyCardRemoved", String.class).invoke(nxpAdapter, this.aid);
      LogC.info("DeteleAccessCardOperator", "notifyCardRemovedReflect, set finish. mAid = " + this.aid, false);
    }
    catch (NoSuchMethodException e)
    {
      LogC.info("DeteleAccessCardOperator", "notifyCardRemovedReflect, NoSuchMethodException.", false);
    }
    catch (ClassNotFoundException e)
    {
      LogC.info("DeteleAccessCardOperator", "notifyCardRemovedReflect, ClassNotFoundException.", false);
    }
    catch (IllegalArgumentException e)
    {
      LogC.info("DeteleAccessCardOperator", "notifyCardRemovedReflect, IllegalArgumentException.", false);
    }
    catch (IllegalAccessException e)
    {
      LogC.info("DeteleAccessCardOperator", "notifyCardRemovedReflect, IllegalAccessException.", false);
    }
    catch (InvocationTargetException e)
    {
      LogC.info("DeteleAccessCardOperator", "notifyCardRemovedReflect, InvocationTargetException.", false);
    }
  }
  
  /**
   * Event id and the reported code depend on shareFlag. The description is looked up by the plain
   * code string, so an unknown code gives a "null" description.
   */
  public final void reportError(int paramInt, String paramString)
  {
    String str1;
    String str2;
    if (this.shareFlag)
    {
      str1 = "Wallet_042001002";
      str2 = "-2";
    }
    else
    {
      str1 = "Wallet_042001001";
      str2 = "-1";
    }
    // With an empty atqa the reported code gets "01" appended, for example "4001" becomes
    // "400101", while the description is still looked up by "4001".
    if (TextUtils.isEmpty(this.atqa))
    {
      AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, str1, paramInt, paramString + "01", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get(paramString) + ". uid|atqa=" + AccessCardUtils.maskMiddleChars(this.uid) + "|" + this.atqa, str2, AccessCardUtils.maskMiddleChars(this.uid));
    }
    else
    {
      AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, str1, paramInt, paramString, AccessHianalyticsConstant.CodeDescribe.getDescriptions().get(paramString) + ". uid|atqa=" + AccessCardUtils.maskMiddleChars(this.uid) + "|" + this.atqa, str2, AccessCardUtils.maskMiddleChars(this.uid));
    }
  }
  
  /**
   * Reports the removal only when the pass data, its DB info and main info are all present, and
   * sends the delete only when pass type and pass id are both non-empty.
   */
  public void reportPassDelete(IPassDataImpl paramIPassDataImpl)
  {
    if ((paramIPassDataImpl != null) && (paramIPassDataImpl.getPassDBInfo() != null) && (paramIPassDataImpl.getPassDBInfo().getMainInfo() != null))
    {
      PassReportManager localPassReportManager = new PassReportManager(this.context);
      localPassReportManager.setSerialNumber(paramIPassDataImpl.getPassDBInfo().getMainInfo().getSerialNumber());
      localPassReportManager.setDefaultPassType(paramIPassDataImpl.getSrcPassType());
      localPassReportManager.setDisplayText(this.cardText);
      if ((!TextUtils.isEmpty(paramIPassDataImpl.getPassType())) && (!TextUtils.isEmpty(paramIPassDataImpl.getPassId())))
      {
        localPassReportManager.reportDelete(paramIPassDataImpl.getPassType(), paramIPassDataImpl.getPassId(), 0, new PassReportExtraParams(new ArrayList<>()).sceneType("REMOTE_DELETE_CARD"));
      }
    }
  }
  
  public void setRemoveByButton(boolean paramBoolean)
  {
    this.removeByButton = paramBoolean;
  }
  
  /**
   * Entry point for one card: the first argument is the issuer id and the second the aid. Sub
   * cards are deleted first, and the main card only if that succeeded, thanks to the short-circuit
   * &&. Any failure marks the stored card record as delete-failed.
   */
  public boolean deleteAccessCard(String paramString1, String paramString2, boolean paramBoolean)
  {
    LogC.info("DeteleAccessCardOperator", "[AccessCard]Delete Access Card Begin:.");
    this.aid = paramString2;
    this.issuerId = paramString1;
    TACardInfo localTACardInfo = WalletTaManager.getOrInitInstance(this.context).getCard(this.aid);
    // Checked before deletion starts, since the record is removed during a successful delete.
    boolean isChecked = AccessCardUtils.checkCardInfo(localTACardInfo);
    boolean result;
    if (deleteSubCard(localTACardInfo) && deleteOneAccessCard(localTACardInfo))
    {
      result = true;
    }
    else
    {
      result = false;
    }
    if (!result)
    {
      updateTAToDeleteFail(localTACardInfo);
    }
    LogC.info("DeteleAccessCardOperator", "[AccessCard]Delete Access Card end: " + result);
    // The extra uninstall report runs only after a successful delete, when the flag is set, the
    // card did not pass checkCardInfo and the pass is not special; it runs on a pool thread so
    // this method does not wait for it.
    if (result && paramBoolean && !isChecked && !WhiteCardCredentialUtils.isSpecialPass(paramString1))
    {
      ThreadPoolFactory.execute(10010, "DeteleAccessCardOperator", "uninstall", new WalletRunnable()
      {
        @Override
        public void run()
        {
          List<PassDBInfo> passList = new ArrayList<>();
          PassDBInfo passDBInfo = new PassDBInfo();
          passDBInfo.setPassTypeIdentifier("hwpass.ac.common");
          // The pass id is the current time in milliseconds as text, so each report gets a
          // distinct id.
          passDBInfo.setOrganizationPassId("" + System.currentTimeMillis());
          passList.add(passDBInfo);
          new PassReportManager(DeteleAccessCardOperator.getContext(DeteleAccessCardOperator.this))
              .reportPasses(passList, 6, 0, new PassReportExtraParams(new ArrayList<>()));
        }
      });
    }
    return result;
  }
  
  /**
   * Deletes every card in the list in batch mode, so per-card steps mostly do not notify. A failed
   * card is marked delete-failed and the loop goes on with the rest. Successes and failures are
   * queued as separate push message lists. A null or empty list returns true without touching
   * batchMode.
   */
  public boolean deleteBatchCards(List<TACardInfo> paramList)
  {
    if ((paramList != null) && (paramList.size() >= 1))
    {
      LogC.info("DeteleAccessCardOperator", "[AccessCard]Delete Batch Access Cards Begin:");
      List<UnifyPushMessageBean> successList = new ArrayList<>();
      List<UnifyPushMessageBean> failList = new ArrayList<>();
      this.batchMode = true;
      Iterator<TACardInfo> localIterator = paramList.iterator();
      boolean result = true;
      while (localIterator.hasNext())
      {
        TACardInfo localTACardInfo = localIterator.next();
        this.aid = localTACardInfo.getAid();
        this.issuerId = localTACardInfo.getIssuerId();
        // Cards whose issuer is "ticket_exhibition" are deleted under a different issuer id for
        // the server requests.
        if ("ticket_exhibition".equals(this.issuerId)) {
          this.issuerId = "t_huawei_mjk_m1";
        }
        boolean isDeleted = deleteOneAccessCard(localTACardInfo);
        UnifyPushMessageBean localUnifyPushMessageBean = new UnifyPushMessageBean();
        localUnifyPushMessageBean.setPassTypeId(localTACardInfo.getPassTypeId());
        localUnifyPushMessageBean.setCardId(localTACardInfo.getCardId());
        if (!isDeleted)
        {
          updateTAToDeleteFail(localTACardInfo);
          failList.add(localUnifyPushMessageBean);
        }
        else
        {
          successList.add(localUnifyPushMessageBean);
        }
        // Result stays true only if every card was deleted; one failure anywhere makes the batch
        // false.
        result = result && isDeleted;
      }
      UnifyPushMessageManager.getInstance().addMessageList(successList, "AccessCard");
      UnifyPushMessageManager.getInstance().addDeleteFailMessageList(failList, "AccessCard");
      return result;
    }
    LogC.info("DeteleAccessCardOperator", "[AccessCard]Delete Batch Access Cards: Has No Cards.");
    return true;
  }
  
  /**
   * Gives the handler one overall result for the batch: 0 if every card was deleted, otherwise
   * -99.
   */
  public void deleteBatchCardsAndNotify(List<TACardInfo> paramList)
  {
    boolean result = deleteBatchCards(paramList);
    notifyResult(!result ? -99 : 0, null);
    LogC.info("DeteleAccessCardOperator", "[AccessCard]Delete Batch Access Cards Finished. result: " + result);
  }
  
  /**
   * The card record must be non-null; finishDelete calls this only inside its null check. With no
   * "ownerPassId" field or no stored owner card there is nothing to update and it returns true.
   * Otherwise the owner card is set to status 1, and a failed save stops finishDelete.
   */
  public final boolean updateOwnerCardInfo(TACardInfo paramTACardInfo)
  {
    String ownerPassId = WhiteCardUtils.getCommonFieldValueByPassType(paramTACardInfo.getPassTypeId(), paramTACardInfo.getPassId(), "ownerPassId");
    if (TextUtils.isEmpty(ownerPassId))
    {
      return true;
    }
    TACardInfo localTACardInfo = WalletTaManager.getOrInitInstance(this.context).getCardByPassId(ownerPassId);
    if (localTACardInfo == null)
    {
      LogC.info("DeteleAccessCardOperator", "[WhiteCard] delete sub card, owner card ta info is empty");
      return true;
    }
    localTACardInfo.setCardStatus(1);
    localTACardInfo.setStatusUpdateTime(System.currentTimeMillis());
    if (!WalletTaManager.getOrInitInstance(this.context).updateCardInfo(localTACardInfo))
    {
      LogC.info("DeteleAccessCardOperator", "[WhiteCard] delete sub card, update owner card failed.");
      return false;
    }
    LogC.info("DeteleAccessCardOperator", "[WhiteCard] delete sub card, update owner card success.");
    return true;
  }
  
  /**
   * Turns deleteTA's numeric result into a boolean and reports 4006 when the stored record could
   * not be removed.
   */
  public final boolean updateTA()
  {
    LogC.info("DeteleAccessCardOperator", "[AccessCard]updateTA Begin.");
    if (deleteTA() != 0)
    {
      reportError(4006, "4006");
      LogC.error("DeteleAccessCardOperator", "[AccessCard]DeleteTA Failed.");
      return false;
    }
    LogC.info("DeteleAccessCardOperator", "[AccessCard]DeleteTA Success.");
    return true;
  }
  
  /**
   * Records status 231 with a fresh timestamp on the stored card record after a failed delete; the
   * save result is not checked, and a null record is only logged.
   */
  public final void updateTAToDeleteFail(TACardInfo paramTACardInfo)
  {
    if (paramTACardInfo == null)
    {
      LogC.error("DeteleAccessCardOperator", "updateTAToDeleteFail taInfo is null");
      return;
    }
    paramTACardInfo.setCardStatus(231);
    paramTACardInfo.setStatusUpdateTime(System.currentTimeMillis());
    WalletTaManager.getOrInitInstance(this.context).updateCardInfo(paramTACardInfo);
  }
}
