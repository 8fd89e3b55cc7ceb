/*
 * Prepares a transit card on the secure element in four steps: it removes conflicting cards,
 * checks and upgrades the applet version, creates the issuer's security domain (SSD) through
 * TSMOperator, and has the SPI service download and install the card applet. initAndDownloadApplet
 * drives these steps, and the other methods carry them out. They share state through fields: the
 * scene id, the pre-download flag, the orders and the analytics scene infos. When reporting is
 * enabled, each step reports to HiAnalytics; it posts a result code to the optional pre-issue
 * handler and signals failure by throwing TrafficCardOperateException. Scene ids 9 and 10 follow a
 * restore path with their own event ids and failure codes, and a failed install may trigger one
 * applet upgrade and a recursive reinstall.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardoperate.bus.QueryDicsUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.PreIssueTrafficCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.snb.opencard.OpenCardUtils;
import com.huawei.nfc.carrera.logic.cardoperate.util.CardOperateUtil;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.DownloadAndInstallAppletRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.DownloadAndInstallAppletResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperator;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.ui.bus.util.ErrorTranslateUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.util.Router;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCplcUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No method here clears hasCheckedAppletVersion or upgradeAppletSuccess once they are set, so both
 * carry over if one instance runs the sequence again. setTransferOrder has to be called before
 * initAndDownloadApplet for transfer details to appear in requests and reports.
 */
public class InitDmsdAndDownloadAppletOperator
{
  public static final String CARD_SPACE_LIMIT_DIC_NAME = "CARD_SPACE_LIMIT";
  public static final int ERROR_CATEGORY_APPLET = 251;
  public static final int ERROR_CATEGORY_SSD = 14;
  public static final int FLAG_ONE = 1;
  public static final String LOG_TAG = "InitDmsdAndDownloadAppletOperator";
  public static final int RESTORE_SCENE_CODE_10 = 10;
  public static final int RESTORE_SCENE_CODE_9 = 9;
  public static final int SCENE_CODE_8 = 8;
  public static final int SPACE_LIMIT_ERROR_CODE = 13005;
  public static final String SP_VFC_NAME = "SP_VFC";
  /**
   * buildInstallRequest fills this from resolveAppCode; it stays null until an install request has
   * been built.
   */
  public String appCode = null;
  /**
   * Holds the version check result from initAndDownloadApplet; 100 means no upgrade is needed, and
   * any other value is passed to upgradeApplet.
   */
  public int appletVersionResult;
  public final CheckCardAppletVersionOperator appletVersionChecker;
  /**
   * Set when an uninstall of a conflicting card has been attempted, whether or not it succeeded.
   * It limits the loop to one such uninstall and is cleared after notifyInfoInit refreshes the eSE
   * info.
   */
  public boolean conflictCardDeleted = false;
  public Context context;
  public HianalyticsSceneInfo createSceneInfo;
  /**
   * The constructor reads this from ESEInfoManager's getAppVersion; it is sent in the install
   * request and used in the dictionary lookups.
   */
  public final String eseId;
  public HianalyticsSceneInfo installSceneInfo;
  /**
   * In pre-download mode, conflicting cards are removed, the upfront applet upgrade is skipped,
   * and the sequence may stop right after SSD creation.
   */
  public boolean isPreDownload;
  public final IssuerInfoItem issuerInfo;
  public String issuerId;
  /**
   * Set when the target issuer or a same-AID conflict requires removing the t_yct_yct card;
   * deleteConflictCard acts on it after its loop.
   */
  public boolean needDeleteYctCard = false;
  /**
   * Makes handleInstallFailure run only on the first failed install, so the reinstall it triggers
   * cannot recurse a second time.
   */
  public boolean hasCheckedAppletVersion = false;
  /**
   * After one successful dictionary upgrade, later upgradeApplet calls only refresh the eSE info.
   */
  public boolean upgradeAppletSuccess = false;
  public final PreIssueTrafficCardResultHandler resultHandler;
  /**
   * Passed to HianalyticsUtil as the order id or order number of every scene report.
   */
  public String reportSource;
  public boolean reportEnabled;
  /**
   * Scene 1 selects the Wallet_001 event ids. Scenes 9 and 10 select the restore event ids,
   * failure codes and error categories, and all other values use the Wallet_008 ids.
   */
  public int sceneId;
  public String ssdAid;
  /**
   * A shared timing record taken from a singleton; createDmsd and installApplet write the token
   * and download start and end times into it.
   */
  public TimeRecord timeRecord = TimeRecord.getInstance();
  public final TrafficOrder trafficOrder;
  /**
   * Optional. When set, restore reports carry its source and last four card digits, and an order
   * of type 1101 supplies the request's source channel.
   */
  public TransferOrder transferOrder;
  
  public InitDmsdAndDownloadAppletOperator(Context context, IssuerInfoItem issuerInfo, TrafficOrder trafficOrder, boolean isPreDownload, PreIssueTrafficCardResultHandler resultHandler, int sceneId, String reportSource, boolean reportEnabled)
  {
    this.issuerInfo = issuerInfo;
    // issuerInfo must be non-null, because its AID and issuer id are read immediately.
    this.ssdAid = issuerInfo.getAid();
    this.issuerId = issuerInfo.getIssuerId();
    this.context = context;
    this.trafficOrder = trafficOrder;
    this.isPreDownload = isPreDownload;
    this.resultHandler = resultHandler;
    this.sceneId = sceneId;
    this.eseId = ESEInfoManager.getInstance(context).getAppVersion();
    this.reportSource = reportSource;
    this.reportEnabled = reportEnabled;
    // The checker is bound to this issuer id and serves both the initial version check and the
    // dictionary-driven upgrades.
    this.appletVersionChecker = new CheckCardAppletVersionOperator(this.context, this.issuerId);
  }
  
  /**
   * The order of steps matters: initRequest sets the payment source channel first, and a transfer
   * order of type 1101 then overwrites it with its own order id.
   */
  public final void buildInstallRequest(DownloadAndInstallAppletRequest request)
  {
    request.setTransactionId(NFCAccountManager.getAccountName2());
    request.setRequestToken(PhoneDeviceUtil.getUdidValue(this.context));
    String phoneNumber;
    if (this.trafficOrder != null)
    {
      // The UI mode and original caller travel as JSON in the seid field; if a put fails, the
      // partly filled object is still sent.
      JSONObject extraInfo = new JSONObject();
      try
      {
        extraInfo.put("uimode", this.trafficOrder.getUiMode());
        extraInfo.put("oricaller", this.trafficOrder.getOriCaller());
      }
      catch (JSONException e)
      {
        LogC.error(LOG_TAG, "PersonalizingBusCardOprator preIssueTrafficCard, JSONException");
      }
      request.setSeid(extraInfo.toString());
      request.setAppletVersion(this.trafficOrder.getAppletVersion());
      initRequest(request);
      phoneNumber = this.trafficOrder.getPhoneNumber();
    }
    else
    {
      // Without a traffic order, no applet version or payment source channel is set, and the phone
      // number passed on is null.
      phoneNumber = null;
    }
    if ((this.transferOrder != null) && ("1101".equals(this.transferOrder.getOrderType()))) {
      request.setSourceChannel(this.transferOrder.getOrderId());
    }
    // The device id field carries the service phone number from OpenCardUtils, derived from the
    // order's phone number and the card AID.
    request.setDeviceId(getOpenCardData(phoneNumber, this.issuerInfo.getAid()));
    // Also kept in the field, so the app code that was used is visible after the request is built.
    this.appCode = resolveAppCode();
    request.setAppCode(this.appCode);
  }
  
  public final void checkOpenFelic()
    throws TrafficCardOperateException
  {
    // Only the value 1 is treated as failure; any other result lets the install go on.
    int result = OperateUtil.openFelicaCard(this.context, this.issuerId);
    LogC.info(LOG_TAG, "OpenFelic result is " + result);
    if (result == 1)
    {
      LogC.error(LOG_TAG, "InitDmsdAndDownloadAppletOperator openFelic fail");
      throw new TrafficCardOperateException(10, 10, "1199", "InitDmsdAndDownloadAppletOperator openFelic fail", null);
    }
  }
  
  public final void createDmsd(String sceneName)
    throws TrafficCardOperateException
  {
    // Skipped entirely when OperateUtil reports that no SSD needs creating; createSceneInfo then
    // keeps its previous value and nothing is reported.
    if (!OperateUtil.isNeedInvokeCreateSSD(this.context, this.issuerId)) {
      return;
    }
    String eventId;
    if (this.sceneId == 1) {
      eventId = "Wallet_001005";
    } else {
      eventId = "Wallet_008003";
    }
    // Restore scenes replace the event id and tag the scene name and transfer details, so the
    // create-SSD report matches the restore flow.
    if ((this.sceneId != 9) && (10 != this.sceneId))
    {
      this.createSceneInfo = HianalyticsUtil.createSceneInfo(eventId, this.issuerId, 0);
    }
    else
    {
      eventId = "Wallet_Restore_CreateSSD";
      this.createSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_Restore_CreateSSD", this.issuerId, 0);
      this.createSceneInfo.setSceneId(sceneName);
      if (this.transferOrder != null)
      {
        this.createSceneInfo.setSource(this.transferOrder.getSource());
        this.createSceneInfo.setCardNumberFour(this.transferOrder.getCardNumberFour());
      }
    }
    HianalyticsUtil.setEndTime(this.createSceneInfo);
    HianalyticsUtil.setOrderId(this.createSceneInfo, this.reportSource);
    if ((this.trafficOrder != null) && (this.trafficOrder.getOpenType() != null)) {
      this.createSceneInfo.setOpenType(this.trafficOrder.getOpenType());
    }
    LogC.info(LOG_TAG, "InitDmsdAndDownloadAppletOperator createDMSD begin");
    // An earlier token start time is kept, so if one was already recorded, the measured span
    // starts from it.
    if (0L == this.timeRecord.getTokenStartTime()) {
      this.timeRecord.setTokenStartTime(System.currentTimeMillis());
    }
    TSMOperateResponse response = TSMOperator.getInstance(this.context).createSsd(this.ssdAid, this.issuerId);
    HianalyticsUtil.setSceneStatus(this.createSceneInfo, response.getApduError());
    LogC.info(LOG_TAG, "InitDmsdAndDownloadAppletOperator createDMSD result=" + response.getResultCode());
    int resultCode = response.getResultCode();
    // The same TSM code is mapped twice: into a category code for the handler and the exception,
    // and into a detail code for the error number. For example, 100013 gives category 99 and
    // detail 13005, while 100000 gives 0 for both.
    int mappedCode = mapCreateSsdResultCode(resultCode, true);
    int detailCode = mapCreateSsdResultCode(resultCode, false);
    if (mappedCode != 0)
    {
      // The error number is built from SSD category 14, the detail code and the APDU status,
      // unless the dictionary maps the last APDU command and response to a specific code.
      int errorCode = getCreateSsdErrorCode(response, detailCode);
      // The failure event code is the base event id with 001 appended, e.g. Wallet_008003001 for a
      // normal scene other than 1.
      reportHianalytics(this.createSceneInfo, eventId + "001", errorCode, String.valueOf(response.getOriginResultCode()), "InitDmsdAndDownloadAppletOperator createSSD fail: " + response.getResultDesc(), getRestoreErrorCode());
      notifyPreIssueResult(mappedCode);
      // Restore scenes fail with 2201, other scenes with 1101.
      String failureCode = ((this.sceneId != 9) && (10 != this.sceneId)) ? "1101" : "2201";
      throw new TrafficCardOperateException(mappedCode, resultCode, errorCode, failureCode, "createDMSD err : " + response.getErrorDesc(), null, null, null);
    }
    this.timeRecord.setTokenEndTime(System.currentTimeMillis());
    // The handler is not notified of success here; only failures post a code from this method.
    reportCreateSsdSuccess(this.createSceneInfo, mappedCode, resultCode, response);
  }
  
  /**
   * Restore scenes 9 and 10 report no create-SSD success event; other scenes report code 0 with
   * the TSM result code.
   */
  public final void reportCreateSsdSuccess(HianalyticsSceneInfo sceneInfo, int mappedCode, int resultCode, TSMOperateResponse response)
  {
    if ((this.sceneId != 9) && (10 != this.sceneId)) {
      reportHianalytics(sceneInfo, "0", mappedCode, String.valueOf(resultCode), "InitDmsdAndDownloadAppletOperator createSSD: " + response.getResultDesc(), null);
    }
  }
  
  public final void deleteConflictCard()
  {
    LogC.info(LOG_TAG, "deleteConflictCard deleteConflictCard mSceneid:" + this.sceneId);
    // Runs only in pre-download mode or scene 9; in any other case, scene 10 included, existing
    // cards are left alone.
    if ((!this.isPreDownload) && (9 != this.sceneId)) {
      return;
    }
    String eventId = (this.sceneId == 1) ? "Wallet_001006" : "Wallet_008004";
    LogC.info(LOG_TAG, "InitDmsdAndDownloadAppletOperator deleteConflictCard.");
    // A null list from the TA means card information could not be read, so conflict removal is
    // abandoned and a segmented report records it.
    if (CardOperateUtil.getTaIssueIds(this.context) == null)
    {
      LogC.info(LOG_TAG, "TA initialize failure,query ta card fail");
      HianalyticsUtil.reportSegmented(eventId, "TA initialize failure,query ta card fail");
      return;
    }
    // Issuing t_yt_lnt_mot requires removing the t_yct_yct card if one is present, even when the
    // two AIDs differ.
    if ("t_yt_lnt_mot".equals(this.issuerId)) {
      this.needDeleteYctCard = true;
    }
    IssuerInfoItem yctCard = deleteConflictCardsAndFindYctCard(Router.getInstance(this.context).getIssuerInfoMap().entrySet());
    // The YCT card is uninstalled only here, after the loop, and only if a reason was found,
    // either above or inside the loop.
    if ((this.needDeleteYctCard) && (yctCard != null))
    {
      UninstallTrafficCardSAOperator operator = new UninstallTrafficCardSAOperator(this.context, yctCard, false, false);
      try
      {
        operator.uninstall("CleanSpace", "Delete card because virtual YCT card need to delete LNT card, from InitDmsdAndDownloadAppletOperator", "3", null, null);
        LogC.info(LOG_TAG, "InitDmsdAndDownloadAppletOperator deleteYCTCard end.");
      }
      catch (TrafficCardOperateException e)
      {
        LogC.error(LOG_TAG, "InitDmsdAndDownloadAppletOperator deleteYCTCard, toDeleteIssueid: " + yctCard.getIssuerId() + ",isUninstallSuccess：false");
      }
      finally
      {
        // Set in finally, so a failed uninstall still counts as an attempt and still triggers the
        // eSE info refresh below.
        this.conflictCardDeleted = true;
      }
    }
    // Any attempted removal, whether of the YCT card or another card, refreshes the eSE info
    // through notifyInfoInit; the flag is then cleared for the next call.
    if (this.conflictCardDeleted)
    {
      notifyInfoInit();
      this.conflictCardDeleted = false;
    }
  }
  
  /**
   * Uninstalls cards sharing this card's AID under another issuer, except the YCT card,
   * which is returned instead so that the caller can decide whether to remove it.
   */
  public final IssuerInfoItem deleteConflictCardsAndFindYctCard(Set<Map.Entry<String, IssuerInfoItem>> entries)
  {
    IssuerInfoItem yctCard = null;
    for (Map.Entry<String, IssuerInfoItem> entry : entries)
    {
      IssuerInfoItem item = entry.getValue();
      // The t_yct_yct card is remembered even when it does not conflict, so deleteConflictCard can
      // remove it for t_yt_lnt_mot. If several entries match, the last one wins.
      if ("t_yct_yct".equals(item.getIssuerId())) {
        yctCard = item;
      }
      // A conflict is any other issuer registered under the same AID as this card's security
      // domain.
      if ((this.ssdAid.equals(item.getAid())) && (!this.issuerId.equals(item.getIssuerId())))
      {
        LogC.info(LOG_TAG, "InitDmsdAndDownloadAppletOperator deleteConflictCard begin. toDeleteIssueId:" + item.getIssuerId());
        if ("t_yct_yct".equals(item.getIssuerId()))
        {
          this.needDeleteYctCard = true;
          yctCard = item;
          continue;
        }
        // Once an uninstall has been attempted, the flag stays set and later conflicts in the same
        // pass are skipped, so with the flag clear on entry at most one non-YCT card is removed
        // per call.
        if (!this.conflictCardDeleted)
        {
          UninstallTrafficCardSAOperator operator = new UninstallTrafficCardSAOperator(this.context, item, false, false);
          try
          {
            operator.uninstall("CleanSpace", "Delete card because conflicting card need to delete when open card, from InitDmsdAndDownloadAppletOperator", "3", null, null);
            LogC.info(LOG_TAG, "InitDmsdAndDownloadAppletOperator deleteConflictCard end.");
          }
          catch (TrafficCardOperateException e)
          {
            LogC.error(LOG_TAG, "InitDmsdAndDownloadAppletOperator deleteConflictCard, toDeleteIssueid: " + item.getIssuerId() + ",isUninstallSuccess：false");
          }
          finally
          {
            this.conflictCardDeleted = true;
          }
        }
      }
    }
    return yctCard;
  }
  
  /**
   * Checks whether a failed install was caused by lack of card space by comparing the raw download
   * result code with a per-issuer value from the CARD_SPACE_LIMIT dictionary. It throws only on a
   * match; otherwise it returns and installApplet throws its generic error.
   */
  public final void dealWithSpaceLimit(int errorCode, DownloadAndInstallAppletResponse response, int translatedCode)
    throws TrafficCardOperateException
  {
    int resultCode = response.getResultCode();
    QueryDicsRequset request = new QueryDicsRequset();
    request.setDicName("CARD_SPACE_LIMIT");
    request.setItemName(this.issuerId);
    LogC.info(LOG_TAG, "InitDmsdAndDownloadAppletOperator queryDics begin");
    QueryDicsResponse dicsResponse = ServerServiceFactory.createCardServer(this.context.getApplicationContext(), null).queryDics(request);
    // A failed query, an empty item list, a blank value or a non-numeric value all return without
    // throwing.
    if ((dicsResponse == null) || (dicsResponse.returnCode != 0))
    {
      LogC.info(LOG_TAG, "InitDmsdAndDownloadAppletOperator queryDics fail");
      return;
    }
    if (dicsResponse.getDicItems().size() <= 0)
    {
      LogC.info(LOG_TAG, "InitDmsdAndDownloadAppletOperator getDicItems size error");
      return;
    }
    ArrayList<DicItem> dicItems = dicsResponse.getDicItems();
    boolean isSpaceLimit = false;
    // Only the first dictionary item is used; for example, if its value is "5" and the response
    // result code is 5, the space-limit exception is thrown.
    String value = dicItems.get(0).getValue();
    LogC.info(LOG_TAG, "InitDmsdAndDownloadAppletOperator queryDics success! dicItemValue=" + value + "errorCode=" + resultCode);
    try
    {
      if (resultCode == Integer.parseInt(value)) {
        isSpaceLimit = true;
      }
    }
    catch (NumberFormatException e)
    {
      LogC.info(LOG_TAG, "InitDmsdAndDownloadAppletOperator,dealWithSpaceLimit,numberFormatException");
    }
    if ((!StringUtil.isEmpty(value, true)) && (isSpaceLimit))
    {
      String eventId = (this.sceneId == 1) ? "Wallet_001006" : "Wallet_008004";
      // As installApplet calls it, errorCode is the mapped download code and translatedCode is the
      // translated error number; the exception also carries the true flag and installSceneInfo.
      throw new TrafficCardOperateException(errorCode, response.getResultCode(), translatedCode, "1102", "InitDmsdAndDownloadAppletOperator dealWithSpaceLimit installAppplet err : " + response.getResultDesc(), eventId, true, this.installSceneInfo);
    }
  }
  
  /**
   * Failure code for install errors: 1102 normally, 2208 in restore scenes 9 and 10.
   */
  public final String getFailureCode()
  {
    if ((this.sceneId != 9) && (10 != this.sceneId)) {
      return "1102";
    }
    return "2208";
  }
  
  /**
   * Scene 1 is checked first and always gets Wallet_001006. Other non-restore scenes get
   * Wallet_008004, and scenes 9 and 10 get Wallet_Restore_Install.
   */
  public final String getInstallEventId()
  {
    if (this.sceneId == 1) {
      return "Wallet_001006";
    }
    if ((this.sceneId != 9) && (10 != this.sceneId)) {
      return "Wallet_008004";
    }
    return "Wallet_Restore_Install";
  }
  
  /**
   * Error category used to translate install failures outside restore scenes: 392 for cards that
   * IssuerInfoUtils marks as no-prepay, 151 otherwise.
   */
  public final int getIssuerErrorCode()
  {
    return IssuerInfoUtils.isNoPrePayCard(this.issuerInfo) ? 392 : 151;
  }
  
  public final String getOpenCardData(String phoneNumber, String aid)
  {
    return OpenCardUtils.getInstance().getServicePhoneNumber(phoneNumber, aid, this.context);
  }
  
  /**
   * Restore code attached to create-SSD failure reports: "-1" in restore scenes, null otherwise.
   */
  public final String getRestoreErrorCode()
  {
    if ((this.sceneId != 9) && (10 != this.sceneId)) {
      return null;
    }
    return "-1";
  }
  
  /**
   * Works like getRestoreErrorCode but also returns null on success, so restore successes carry no
   * restore code.
   */
  public final String getInstallRestoreErrorCode(boolean isSuccess)
  {
    if (((this.sceneId != 9) && (10 != this.sceneId)) || (isSuccess)) {
      return null;
    }
    return "-1";
  }
  
  public final String buildInstallResultDesc(boolean isSuccess, DownloadAndInstallAppletResponse response)
  {
    if (!isSuccess) {
      return "InitDmsAndDownloadAppletOperator installApplet fail: " + response.getResultDesc();
    }
    return "InitDmsAndDownloadAppletOperator installApplet success:" + response.getResultDesc();
  }
  
  /**
   * When the dictionary yields a code, it replaces the built code entirely; a response with no
   * last command skips the lookup.
   */
  public final int getCreateSsdErrorCode(TSMOperateResponse response, int detailCode)
  {
    int errorCode = ErrorTranslateUtil.buildErrorCode(14, detailCode, response.getApduStatus());
    TSMOperateResponse.LastCommand lastCommand = response.getLastCommand();
    if (lastCommand == null) {
      return errorCode;
    }
    String dicCode = QueryDicsUtil.getInstance().getResultCodeByParams("nfc.get.create.SSD", lastCommand.getCommand(), lastCommand.getResponse(), this.issuerInfo.getAid(), this.eseId);
    if (StringUtil.isEmpty(dicCode, true)) {
      return errorCode;
    }
    return TransportNumberUtil.parseInt(dicCode);
  }
  
  /**
   * Lets mapCreateSsdResultCode keep both code tables in one switch.
   */
  public final int chooseCode(boolean useCategoryCode, int categoryCode, int detailCode)
  {
    if (useCategoryCode) {
      return categoryCode;
    }
    return detailCode;
  }
  
  /**
   * Unknown TSM codes map to category 99 and detail 99, while 10099 keeps its own value as the
   * detail code.
   */
  public final int mapCreateSsdResultCode(int resultCode, boolean useCategoryCode)
  {
    switch (resultCode)
    {
      case 10099:
        return chooseCode(useCategoryCode, 99, 10099);
      case 100000:
        LogC.info(LOG_TAG, "InitDmsdAndDownloadAppletOperator createSSD success!");
        return chooseCode(useCategoryCode, 0, 0);
      case 100001:
        return chooseCode(useCategoryCode, 99, 13002);
      case 100002:
        return chooseCode(useCategoryCode, 12, 12001);
      case 100003:
        return chooseCode(useCategoryCode, 99, 13003);
      case 100004:
        return chooseCode(useCategoryCode, 99, 13004);
      case 100005:
        return chooseCode(useCategoryCode, 11, 10102);
      case 100006:
        return chooseCode(useCategoryCode, 11, 10101);
      case 100007:
        return chooseCode(useCategoryCode, 14, 10002);
      case 100012:
        return chooseCode(useCategoryCode, 99, 13006);
      case 100013:
        return chooseCode(useCategoryCode, 99, 13005);
      default:
        return chooseCode(useCategoryCode, 99, 99);
    }
  }
  
  /**
   * Maps the SPI download result: 0 means success, 2005 is kept as is, 2 and 3 become 11, and
   * anything else becomes 99. For example, the upgrade result 102 maps to 99.
   */
  public final int mapDownloadResultCode(int resultCode)
  {
    if (resultCode == 0)
    {
      LogC.info(LOG_TAG, "InitDmsdAndDownloadAppletOperator downloadAndInstallApplet success!");
      return 0;
    }
    if (resultCode == 2005) {
      return 2005;
    }
    if ((resultCode == 2) || (resultCode == 3)) {
      return 11;
    }
    return 99;
  }
  
  /**
   * Returns 101 or 102 for the listed CPLC patterns and 100 otherwise; upgradeApplet treats 100 as
   * meaning no upgrade is needed.
   */
  public final int classifyCplcResult(String cplc)
  {
    if (TransportCplcUtil.isCplcMatched(cplc, "47905A54")) {
      return 101;
    }
    if ((!TransportCplcUtil.isCplcMatched(cplc, "4790A62D")) && (!TransportCplcUtil.isCplcMatched(cplc, "47909E7D"))) {
      return 100;
    }
    return 102;
  }
  
  /**
   * Requires a non-null trafficOrder; buildInstallRequest calls it only inside that check.
   */
  public final void initRequest(DownloadAndInstallAppletRequest request)
  {
    // The first matching payment source wins: the pay channel, then WeChat for pay type 2, Huawei
    // pay for types 3 and 13, Alipay for type 5, and finally the generic pay info.
    if (this.trafficOrder.getPayChannelInfo() != null)
    {
      LogC.info(LOG_TAG, "initRequest request For PayChannel");
      request.setSourceChannel(this.trafficOrder.getPayChannelInfo().getRequestId());
    }
    else if ((this.trafficOrder.getPayType() == 2) && (this.trafficOrder.getWxPayInfo() != null))
    {
      LogC.info(LOG_TAG, "initRequest request For wxpay");
      request.setSourceChannel(this.trafficOrder.getWXPayInfo().getPayOrderNo());
    }
    else if (((this.trafficOrder.getPayType() == 3) || (this.trafficOrder.getPayType() == 13)) && (this.trafficOrder.getHuaweiPayInfo() != null))
    {
      LogC.info(LOG_TAG, "initRequest request For huaweipay");
      request.setSourceChannel(this.trafficOrder.getHuaweiPayInfo().getOrderNo());
    }
    else if ((this.trafficOrder.getPayType() == 5) && (this.trafficOrder.getAliPayInfo() != null))
    {
      LogC.info(LOG_TAG, "initRequest request For alipay");
      request.setSourceChannel(this.trafficOrder.getAliPayInfo().getOrderNo());
    }
    else if (this.trafficOrder.getPayInfo() != null)
    {
      LogC.info(LOG_TAG, "initRequest request For pay");
      request.setSourceChannel(this.trafficOrder.getPayInfo().getOrderNo());
    }
    else
    {
      LogC.info(LOG_TAG, "do nothing");
    }
    // If no payment order number was found, a retry uses the card number of the first query order
    // as the source channel; a null or empty query list leaves it empty.
    if (TextUtils.isEmpty(request.getSourceChannel()))
    {
      LogC.info(LOG_TAG, "initRequest request For retry");
      if ((this.trafficOrder.getQueryOrders() != null) && (this.trafficOrder.getQueryOrders().size() >= 1)) {
        request.setSourceChannel(this.trafficOrder.getQueryOrders().get(0).getCardNo());
      }
    }
  }
  
  /**
   * On failure, this may upgrade the applet and call itself once through handleInstallFailure
   * before reporting and throwing.
   */
  public final void installApplet(String sceneName)
    throws TrafficCardOperateException
  {
    String eventId = getInstallEventId();
    String productVersion = ProductConfigUtil.getProductVersion();
    DownloadAndInstallAppletRequest request = new DownloadAndInstallAppletRequest(this.issuerId, this.eseId, this.ssdAid, PhoneDeviceUtil.getDefaultPhoneModel(), productVersion);
    buildInstallRequest(request);
    this.installSceneInfo = HianalyticsUtil.createSceneInfo(eventId, this.issuerId, 0);
    // Restore scenes tag the install report with the scene name and, when present, the transfer
    // details.
    if ((this.sceneId == 9) || (10 == this.sceneId))
    {
      this.installSceneInfo.setSceneId(sceneName);
      if (this.transferOrder != null)
      {
        this.installSceneInfo.setSource(this.transferOrder.getSource());
        this.installSceneInfo.setCardNumberFour(this.transferOrder.getCardNumberFour());
      }
    }
    HianalyticsUtil.setEndTime(this.installSceneInfo);
    HianalyticsUtil.setOrderId(this.installSceneInfo, this.reportSource);
    if ((this.trafficOrder != null) && (this.trafficOrder.getOpenType() != null)) {
      this.installSceneInfo.setOpenType(this.trafficOrder.getOpenType());
    }
    this.timeRecord.setDownloadStartTime(System.currentTimeMillis());
    DownloadAndInstallAppletResponse response = SPIServiceFactory.getSPIService(this.context).downloadAndInstallApplet(request);
    // A null SPI response ends the method without notifying the handler, reporting or throwing.
    if (response == null) {
      return;
    }
    this.timeRecord.setDownloadEndTime(System.currentTimeMillis());
    HianalyticsUtil.setSceneStatus(this.installSceneInfo, response.getApduError());
    HianalyticsUtil.setSessionId(this.installSceneInfo, response.getTransactionId());
    int resultCode = mapDownloadResultCode(response.getResultCode());
    if (resultCode != 0)
    {
      // Restore scenes translate the origin code with category 251; other scenes use the issuer
      // category from getIssuerErrorCode.
      int errorCategory = ((this.sceneId != 9) && (10 != this.sceneId)) ? getIssuerErrorCode() : 251;
      int errorCode = ErrorTranslateUtil.translate(errorCategory, response.getOriginResultCode());
      LogC.info(LOG_TAG, "hasCheckAppletVersion is :" + this.hasCheckedAppletVersion);
      // The flag is set before the recursive call, so a failure in the reinstall skips this branch
      // and goes straight to reporting and throwing.
      if (!this.hasCheckedAppletVersion)
      {
        this.hasCheckedAppletVersion = true;
        // When the failure is handled, the nested installApplet has already reported and notified
        // its own outcome, so this call returns without reporting the first failure.
        if (handleInstallFailure(response, sceneName, eventId, errorCode, this.eseId)) {
          return;
        }
      }
      // A dictionary entry for this response, AID and eSE id overrides the translated error
      // number.
      String dicCode = QueryDicsUtil.getInstance().getResultCode("download.install.app", response, this.issuerInfo.getAid(), this.eseId);
      if (!TextUtils.isEmpty(dicCode)) {
        errorCode = TransportNumberUtil.parseInt(dicCode);
      }
      reportHianalytics(this.installSceneInfo, eventId + "001", errorCode, String.valueOf(response.getOriginResultCode()), buildInstallResultDesc(false, response), getInstallRestoreErrorCode(false));
      // The handler receives the mapped code (e.g. 11 for result codes 2 or 3) before the
      // space-limit check can throw its own exception.
      notifyPreIssueResult(resultCode);
      dealWithSpaceLimit(resultCode, response, errorCode);
      throw new TrafficCardOperateException(resultCode, response.getResultCode(), errorCode, getFailureCode(), "InitDmsdAndDownloadAppletOperator installApplet err : " + response.getResultDesc(), eventId, response.getErrorInfo());
    }
    notifyPreIssueResult(0);
    reportHianalytics(this.installSceneInfo, "0", resultCode, String.valueOf(response.getResultCode()), buildInstallResultDesc(true, response), getInstallRestoreErrorCode(true));
  }
  
  /**
   * Returns true only after a successful reinstall. For result codes other than 200062, 200063 and
   * 200064 it returns false, so installApplet reports the original failure.
   */
  public final boolean handleInstallFailure(DownloadAndInstallAppletResponse response, String sceneName, String eventId, int errorCode, String cplc)
    throws TrafficCardOperateException
  {
    LogC.info(LOG_TAG, "installFailCheckReason :" + response.getResultCode());
    // For 200062, the applet with the fixed AID is deleted first; a delete result other than
    // 100000 throws, otherwise the applet is upgraded and reinstalled.
    if (response.getResultCode() == 200062)
    {
      if (100000 != TSMOperator.getInstance(this.context).deleteApplet("D2760000850100").getResultCode()) {
        throw new TrafficCardOperateException(mapDownloadResultCode(response.getResultCode()), response.getResultCode(), errorCode, getFailureCode(), "InitDmsdAndDownloadAppletOperator delete ConflictCard fail " + response.getResultDesc(), eventId, response.getErrorInfo());
      }
      // The CPLC classification uses the string passed as cplc, which installApplet supplies from
      // eseId.
      upgradeApplet(classifyCplcResult(cplc));
    }
    else
    {
      // 200063 is reported as a card conflict and always throws, with no retry.
      if (response.getResultCode() == 200063) {
        throw new TrafficCardOperateException(mapDownloadResultCode(response.getResultCode()), response.getResultCode(), errorCode, getFailureCode(), "InitDmsdAndDownloadAppletOperator has ConflictCard " + response.getResultDesc(), eventId, response.getErrorInfo());
      }
      if (response.getResultCode() != 200064)
      {
        LogC.info(LOG_TAG, "installFailCheckReason return");
        return false;
      }
      upgradeApplet(classifyCplcResult(cplc));
    }
    LogC.info(LOG_TAG, "installApplet again");
    // The recursive reinstall runs with hasCheckedAppletVersion already true, so at most one retry
    // happens.
    installApplet(sceneName);
    return true;
  }
  
  public final void notifyInfoInit()
  {
    // Re-initialises the eSE info after a card removal; the result is only logged.
    int result = TSMOperator.getInstance(this.context).initEseInfo().getResultCode();
    LogC.debug(LOG_TAG, "InitDmsdAndDownloadAppletOperator notifyInfoInit, result: " + result);
  }
  
  public final void notifyPreIssueResult(int result)
  {
    // The handler is optional; without one, result codes are dropped.
    if (this.resultHandler != null) {
      this.resultHandler.postResult(result);
    }
  }
  
  public final void reportHianalytics(HianalyticsSceneInfo sceneInfo, String eventCode, int internalCode, String originCode, String description, String restoreCode)
  {
    // With reporting disabled, nothing is reported or logged.
    if (this.reportEnabled)
    {
      HianalyticsUtil.reportScene(sceneInfo, eventCode, internalCode, originCode, description, restoreCode);
      if (sceneInfo != null) {
        LogC.info(LOG_TAG, "InitDmsdAndDownloadAppletOperator reportHianalytics, reportEventInfo has been used, internalCode：" + internalCode + ", eventId:" + sceneInfo.getEventId());
      } else {
        LogC.info(LOG_TAG, "InitDmsdAndDownloadAppletOperator reportHianalytics, sceneInfo is null");
      }
    }
  }
  
  /**
   * App code priority: a non-blank value on the order, then a city code queried for the three
   * listed issuers, then the issuer info's app code.
   */
  public final String resolveAppCode()
  {
    if ((this.trafficOrder != null) && (!StringUtil.isEmpty(this.trafficOrder.getAppCode(), true))) {
      return this.trafficOrder.getAppCode();
    }
    if (("90000029".equals(this.issuerId)) || ("t_yt_lnt".equals(this.issuerId)) || ("t_yt_lnt_mot".equals(this.issuerId))) {
      return new QueryAppCodeSAOperator(this.context).getCityCode(this.issuerId, this.ssdAid);
    }
    return this.issuerInfo.getAppCode();
  }
  
  public final void upgradeApplet(int versionResult)
    throws TrafficCardOperateException
  {
    // 100, from either classifyCplcResult or checkUpgrade, means no upgrade, and nothing else
    // happens.
    if (100 == versionResult) {
      return;
    }
    LogC.info(LOG_TAG, " upgradeAppletSuccess is :" + this.upgradeAppletSuccess);
    // Only one dictionary upgrade can succeed per instance; later calls only re-initialise the eSE
    // info.
    if (this.upgradeAppletSuccess)
    {
      LogC.info(LOG_TAG, "after upgrade inst ese result :" + TSMOperator.getInstance(this.context).initEseInfo().getResultCode());
      return;
    }
    int upgradeResult = this.appletVersionChecker.upgradeByDictionary(versionResult);
    // Only 102 is fatal, and it maps to download code 99. Other non-zero results leave
    // upgradeAppletSuccess false, so a later call can try again.
    if ((upgradeResult != 0) && (upgradeResult == 102)) {
      throw new TrafficCardOperateException(mapDownloadResultCode(upgradeResult), upgradeResult, getFailureCode(), "SN110 install applet failed", getInstallEventId());
    }
    if (upgradeResult == 0) {
      this.upgradeAppletSuccess = true;
    }
    // The eSE info is re-initialised after every upgrade attempt that did not throw.
    LogC.info(LOG_TAG, "after upgrade inst ese result :" + TSMOperator.getInstance(this.context).initEseInfo().getResultCode());
  }
  
  public void setCreateSceneInfo(HianalyticsSceneInfo sceneInfo)
  {
    this.createSceneInfo = sceneInfo;
  }
  
  public void setInstallSceneInfo(HianalyticsSceneInfo sceneInfo)
  {
    this.installSceneInfo = sceneInfo;
  }
  
  public void setTransferOrder(TransferOrder transferOrder)
  {
    this.transferOrder = transferOrder;
  }
  
  public HianalyticsSceneInfo getCreateSceneInfo()
  {
    return this.createSceneInfo;
  }
  
  public HianalyticsSceneInfo getInstallSceneInfo()
  {
    return this.installSceneInfo;
  }
  
  /**
   * Two early exits exist for pre-download; both post 0 to the handler and skip the install.
   */
  public void initAndDownloadApplet()
    throws TrafficCardOperateException
  {
    String eventId;
    HianalyticsSceneInfo sceneInfo;
    if ((this.sceneId != 9) && (10 != this.sceneId))
    {
      // Outside restore scenes, the early-exit reports use a null scene info and the event code
      // "001".
      eventId = "";
      sceneInfo = null;
    }
    else
    {
      sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_Restore_Install", this.issuerId, 0);
      sceneInfo.setSceneId("Wallet_Restore");
      sceneInfo.setOrderNumber(this.reportSource);
      if (this.transferOrder != null)
      {
        sceneInfo.setSource(this.transferOrder.getSource());
        sceneInfo.setCardNumberFour(this.transferOrder.getCardNumberFour());
      }
      eventId = "Wallet_Restore_Install";
    }
    // In pre-download mode and scene 9, this may uninstall another card before anything is
    // created.
    deleteConflictCard();
    if (this.isPreDownload)
    {
      // Pre-download with pay type 3 stops before any SSD is created and reports success to the
      // handler.
      if ((this.trafficOrder != null) && (3 == this.trafficOrder.getPayType()))
      {
        LogC.infoWithFlag(LOG_TAG, "preIssueTrafficCard InitDmsdAndDownloadAppletOperator payType is HuaweiPay and do not create ssd", false);
        notifyPreIssueResult(0);
        reportHianalytics(sceneInfo, eventId + "001", -1, null, "preIssueTrafficCard InitDmsdAndDownloadAppletOperator payType is HuaweiPay and do not create ssd", "-1");
        return;
      }
    }
    this.appletVersionResult = this.appletVersionChecker.checkUpgrade();
    // The upfront upgrade is done only for real issues; pre-download leaves the applet version as
    // it is.
    if ((this.appletVersionResult != 100) && (!this.isPreDownload))
    {
      LogC.info(LOG_TAG, "needUpgradeApplet");
      upgradeApplet(this.appletVersionResult);
    }
    createDmsd("Wallet_Restore");
    LogC.info(LOG_TAG, "create ssd success.");
    // Pre-download stops after SSD creation unless IssuerInfoUtils marks the issuer as a no-prepay
    // card, in which case the applet is installed as well.
    if ((this.isPreDownload) && (!IssuerInfoUtils.isNoPrePayCardById(this.context, this.issuerId)))
    {
      notifyPreIssueResult(0);
      LogC.infoWithFlag(LOG_TAG, "InitDmsdAndDownloadAppletOperator InitDmsdAndDownloadAppletOperator, All card do not pre install applet. isPreDownload = " + this.isPreDownload + ", mIssuerID = " + this.issuerId, true);
      String message = "InitDmsdAndDownloadAppletOperator InitDmsdAndDownloadAppletOperator, All card do not pre install applet. isPreDownload = " + this.isPreDownload + ", mIssuerID = " + this.issuerId;
      reportHianalytics(sceneInfo, eventId + "001", -1, null, message, "-1");
      return;
    }
    // The FeliCa open must succeed before the applet is installed; a result of 1 aborts with an
    // exception.
    checkOpenFelic();
    installApplet("Wallet_Restore");
  }
}
