/*
 * Acts as the single entry point of the pass component. Each instance captures the application
 * Context and hands pass add, query and delete calls, and the car-key and standard-card access
 * protocol calls, to singleton managers and operators. Most methods delegate directly. The rest do
 * one of three things: check a parsed request body before passing it to StandardCardOperator, wrap
 * stored table rows in IPassDataImpl objects, or block the calling thread on a CountDownLatch
 * until a pool task or a callback signals. Instance fields carry state between calls. addPass
 * stores passType, addPassTimestamp and a reset closeResult, which addPassConfirm,
 * updatePassByPull and close read later; canAddPass reads canAddFlag. A long run of one-line
 * methods at the end maps more names onto these operations, and only the target each one calls
 * shows what it does.
 */
package com.huawei.wallet.passcommon.base.passcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.UsageRecodeInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.beacon.BcBarrierManager;
import com.huawei.wallet.passcommon.base.geofence.GeofenceRegister;
import com.huawei.wallet.passcommon.base.geofence.notification.GeofenceNotification;
import com.huawei.wallet.passcommon.base.passcomponent.callback.DeletePassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.callback.ModifyNFCCardCallBack;
import com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.CanPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DeletePassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.QueryPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassAddResultInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.QueryPassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.ConfirmPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.ConfirmRegisterRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.ConfirmTransactionRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RequestPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RequestRegisterRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.ConfirmPersonalizeRequestBoby;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.util.CleanUpPushDataUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassHiAnalyticsManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassHianalyticsUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.WhiteCardManager;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.BluetoothCarKeyOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ReqResParser;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventConstant;
import com.huawei.wallet.report.StandardCardReportManager;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.bitmap.ImageFromEncryptUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Instances are created with new rather than fetched from a registry, so the add-flow state in the
 * public fields belongs to one object. Those fields are not guarded, and only addPassConfirm is
 * synchronized. A caller that runs addPass and later addPassConfirm or close must use the same
 * instance for all of them.
 */
public class IPassManagerImpl implements IPassManager
{
  /**
   * These are the three queryType values that queryPass dispatches on. queryPass compares against
   * string literals with the same text, so renaming a constant here does not change the dispatch.
   */
  public static final String SWIPE_LOG_QUERY_TYPE = "SWIPE_LOG";

  public static final String BIND_READER_ID_QUERY_TYPE = "BIND_READER_ID";

  public static final String STATUS_QUERY_TYPE = "STATUS";

  /**
   * This evaluates to "pass_IPassManagerImpl". It tags every log line in this class and is
   * prefixed to every report sent by logPassManagerEvent.
   */
  public static final String logTag = "pass_" + IPassManagerImpl.class
    .getSimpleName();

  /**
   * Starts at -1. addPass resets it to -1 and closeToActivity overwrites it. close() wraps
   * whatever value it holds at that moment, so close reports -1 unless closeToActivity ran after
   * the latest addPass.
   */
  public int closeResult = -1;

  /**
   * Only addPass assigns this, so it stays null until the first addPass. addPassConfirm passes it
   * to insertPassData, and updatePassByPull pulls updates for it, in both the logged-in path and
   * the login callback.
   */
  public String passType;

  /**
   * CanPassManager.canAddPass receives this value on every canAddPass call. It stays as set
   * through setCanAddFlag or setAddFlag until one of them changes it.
   */
  public boolean canAddFlag = false;
  /**
   * Filled once in the constructor. Every method uses it except those that take their own Context
   * argument.
   */
  public Context context;
  /**
   * addPass sets this to System.currentTimeMillis() in decimal text. The same string goes to
   * AddPassManager.passAddCard and, on the later addPassConfirm, to insertPassData, which ties the
   * two calls to one add attempt.
   */
  public String addPassTimestamp;
  /**
   * queryBindReaderIds replaces this latch on every call. Its load callback finds the latch
   * through getLatchOf when it fires, so it counts down whatever latch the field holds at that
   * moment. Run queryBindReaderIds once at a time per instance.
   */
  public CountDownLatch queryLatch;

  /**
   * The context is taken from the PayCommonContext singleton instead of a parameter, so that
   * singleton must already hold a context when this constructor runs.
   */
  public IPassManagerImpl()
  {
    context = PayCommonContext.getInstance().getContext();
  }

  /**
   * Reports at once under the key "report_key_pass_manager". For example, content "x" is sent as
   * "pass_IPassManagerImpl : x".
   */
  public static void logPassManagerEvent(String content)
  {
    String logContent = logTag + " : " + content;
    BaseHianalyticsUtil.reportLogImmediately("report_key_pass_manager", logContent);
  }

  /**
   * The anonymous callbacks below use this accessor and the other static get...Of helpers to reach
   * the class's tag and the outer instance's fields.
   */
  public static String getLogTag()
  {
    return logTag;
  }

  /**
   * Only forwards to logPassManagerEvent, so both names produce the same report.
   */
  public static void reportPassManagerEvent(String content)
  {
    logPassManagerEvent(content);
  }

  /**
   * Called from the inner callbacks with IPassManagerImpl.this, so the callbacks use the outer
   * instance's context as it is when they run.
   */
  public static Context getContextOf(IPassManagerImpl passManager)
  {
    return passManager.context;
  }

  public static String getPassTypeOf(IPassManagerImpl passManager)
  {
    return passManager.passType;
  }

  /**
   * This returns the latch the field holds when called, not the one that existed when the callback
   * was built. queryBindReaderIds relies on this being the latch it is awaiting.
   */
  public static CountDownLatch getLatchOf(IPassManagerImpl passManager)
  {
    return passManager.queryLatch;
  }

  /**
   * Returns the TA card's aid for a pass type, and "" rather than null when no card is found or
   * the aid is empty. For example, "hwpass.stdcarkey.abc" is looked up as "hwpass.stdcarkey.std".
   * A null or empty passTypeId skips that mapping and goes to the lookup unchanged.
   */
  public static String getAid(String passTypeId, Context context)
  {
    LogC.info(logTag, new StringBuilder().append("getAID enter").toString(), false);

    // all standard car keys share one TA card entry
    if ((!TextUtils.isEmpty(passTypeId)) && (passTypeId.contains("hwpass.stdcarkey")))
    {
      passTypeId = "hwpass.stdcarkey.std";
    }

    // The pass type id itself is the key passed to getCardByAid. getOrInitInstance creates the TA
    // manager on first use, so this call may be the one that initialises it.
    BaseCardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(passTypeId);

    if (taCardInfo == null)
    {
      LogC.info(logTag, new StringBuilder().append("getAID taCardInfo is null").toString(), false);

      return "";
    }
    String aid = taCardInfo.getAid();
    // Callers get "" both when no card exists and when the card's aid is empty. Only the log line
    // tells the two cases apart.
    if (StringUtil.isEmpty(aid, true))
    {
      LogC.info(logTag, new StringBuilder().append("getAID aid is empty").toString(), false);

      return "";
    }

    return aid;
  }

  /**
   * The pass data is passed as the second argument of addAndUpdateByPass, where it is
   * Base64-decoded into bytes. needUpdateDataBinding is fixed to true and stepId to null.
   */
  public InvoiceResponseInfo addAndUpdateByInvoice(String passType, String passData)
  {
    return addAndUpdateByPass(passType, passData, true, null);
  }

  /**
   * Reads up to 20 usage records of the card with this aid on a pool thread and blocks the caller
   * until the worker is done. It returns passRes with code 98003 when interrupted or when nothing
   * was found. On success it only attaches the list and leaves the return code that passRes
   * already held.
   */
  public final PassResponseInfo querySwipeLog(String aid, PassResponseInfo passRes, List<PassStatusInfo> walletPassStausList)
  {
    // One count is enough because each of the three exits of run() counts the latch down exactly
    // once: no card, no records, and after the loop.
    final CountDownLatch checkLatch = new CountDownLatch(1);
    // A final copy of aid so the anonymous runnable can capture it.
    final String str2 = aid;
    WalletRunnable walletRunnable = new WalletRunnable()
    {
      @Override
      public void run()
      {

        // The card is looked up by the aid that queryPass resolved through getAid. An empty aid
        // therefore usually ends in the "no card" branch.
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(IPassManagerImpl.getContextOf(IPassManagerImpl.this)).queryCardInfo(str2);
        if (taCardInfo == null)
        {
          // Clearing the caller's list makes the empty check after await report 98003, even if the
          // list held entries on entry.
          walletPassStausList.clear();
          checkLatch.countDown();
          return;
        }
        WalletCardInfoDBManager walletCardInfoDBManager = WalletCardInfoDBManager.getInstance(IPassManagerImpl.getContextOf(IPassManagerImpl.this));
        // Records are keyed by the TA card's bank product id and source pass type id, not by the
        // aid.
        List usageRecodeInfos = walletCardInfoDBManager.queryUsageRecordsByPassIdAndType(taCardInfo.getBankProductId(), taCardInfo.getSrcPassTypeId());
        if ((usageRecodeInfos == null) || (usageRecodeInfos.isEmpty()))
        {
          walletPassStausList.clear();
          LogC.infoLog(IPassManagerImpl.getLogTag(), "usageRecodeInfos is Empty");
          checkLatch.countDown();
        }
        else
        {
          // Log times are parsed in this pattern in the device's default time zone. getTime() then
          // gives epoch milliseconds, which are stored as decimal text.
          SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          // at most the 20 newest records are returned
          for (int i = 0; (i < usageRecodeInfos.size()) && (i < 20); i++)
          {
            UsageRecodeInfo usageRecodeInfo = (UsageRecodeInfo)usageRecodeInfos.get(i);
            PassStatusInfo walletPassStausInfo = new PassStatusInfo();
            walletPassStausInfo.setLockID(usageRecodeInfo.getLockId());
            walletPassStausInfo.setTransactionResult(String.valueOf(usageRecodeInfo.getEventResult()));
            // If the time cannot be parsed, or is null, the entry keeps an unset transaction time.
            // It is still added below with its lock id and result.
            try
            {
              Date usageTime = simpleDateFormat.parse(usageRecodeInfo.getLogTime());
              walletPassStausInfo.setTransactionTime(String.valueOf(usageTime.getTime()));
            }
            catch (ParseException e)
            {
              LogC.error(IPassManagerImpl.getLogTag(),
                "usageRecodeInfo.getTime()" + usageRecodeInfo.getLogTime());
            }
            catch (NullPointerException ne)
            {
              LogC.error(IPassManagerImpl.getLogTag(),
                "usageRecodeInfo.getTime()" + usageRecodeInfo.getLogTime());
            }
            walletPassStausList.add(walletPassStausInfo);
          }
          checkLatch.countDown();
        }
      }
    };
    // The task runs on the pool selected by type 10010 under the name "querySwipeRecord". The
    // calling thread then waits below.
    ThreadPoolFactory.executeByType(10010, logTag, "querySwipeRecord", walletRunnable);
    try
    {
      // There is no timeout, so the caller waits until the worker counts the latch down.
      checkLatch.await();
    }
    catch (InterruptedException e)
    {
      LogC.error(logTag, "[QuerySwipeLog] :: InterruptedException");
      passRes.setPassDescribe("[QuerySwipeLog]query swipe log failed InterruptedException");
      passRes.setPassReturnCode(98003);
      return passRes;
    }
    if ((walletPassStausList == null) || (walletPassStausList.isEmpty()))
    {
      LogC.infoLog(logTag, "[QuerySwipeLog] :: walletPassStausList null");
      passRes.setPassDescribe("query is null");
      passRes.setPassReturnCode(98003);
      return passRes;
    }
    LogC.infoLog(logTag, "[QuerySwipeLog] :: walletPassStausList size" + walletPassStausList.size());
    passRes.setPassIdList(walletPassStausList);
    return passRes;
  }

  /**
   * The login check reads the current account's user id, not the userId argument. The argument is
   * only what gets signed. When no account is logged in, the result is "" and nothing is signed.
   */
  public String passDataSign(String userId)
  {
    LogC.info(logTag, "passDataSign: ------------", false);

    if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getUserId()))
    {
      LogC.info(logTag, " addPass userId is null", false);
      return "";
    }
    PassDataManager passDataManager = new PassDataManager(context);

    return passDataManager.signPassData(userId);
  }

  /**
   * Builds one status entry per stored pass of this type and sets return code 0 in both branches.
   * When no pass is stored, the list gets a single entry whose status is "3". Each entry's pass
   * type and pass id are passed to queryPassStatus in that order, as its first and second
   * arguments.
   */
  public final void fillPassStatusList(List<PassStatusInfo> walletPassStausList, PassResponseInfo passRes, String passType)
  {
    List<IPassData> iPassDataList = getPassDataListByPassType(passType);
    if (iPassDataList.size() > 0)
    {
      for (int i = 0; i < iPassDataList.size(); i++)
      {
        PassStatusInfo taCardInfo = queryPassStatus(iPassDataList.get(i).getPassType(), iPassDataList.get(i).getPassId());
        walletPassStausList.add(taCardInfo);
      }
      passRes.setPassIdList(walletPassStausList);
      passRes.setPassReturnCode(0);
    }
    else
    {
      PassStatusInfo passStatusInfo = new PassStatusInfo();
      passStatusInfo.setStatus("3");
      walletPassStausList.add(passStatusInfo);
      passRes.setPassIdList(walletPassStausList);
      passRes.setPassReturnCode(0);
    }
  }

  /**
   * Only forwards; DeletePassManager decides the result code.
   */
  public int deletePassWithThird(String passType, String passId, boolean isDeleteLinkedCard, DeleteWhiteCardExtraParams whiteCardExtraParams)
  {
    return DeletePassManager.getInstance().deletePassWithThird(passType, passId, isDeleteLinkedCard, whiteCardExtraParams);
  }

  /**
   * Calls deletePassBySdk with "" as the third argument and both trailing flags true, and keeps
   * only the return code. deletePassWithScene is the same call with the first of those flags
   * chosen by the caller.
   */
  public int deletePassBySdk(String passId, String passType, String organizationPassId, @ReportWalletKitEventConstant.SceneType String operateScene)
  {
    PassResponseInfo passResponse = DeletePassManager.getInstance().deletePassBySdk(passId, passType, "", organizationPassId, operateScene, true, true);

    return passResponse.getPassReturnCode();
  }

  /**
   * Returns this so the flag can be set and canAddPass called in one chain.
   */
  public IPassManagerImpl setCanAddFlag(boolean canAdd)
  {
    canAddFlag = canAdd;
    return this;
  }

  @Override
  public void queryPassStatusList(List<QueryPassStatusInfo> queryPassStatusInfoList, IPassDataCallback iPassDataCallback)
  {
    QueryPassManager.getInstance().queryPassStatusList(queryPassStatusInfoList, iPassDataCallback);
  }

  /**
   * The index and isNonLoginPass go to QueryPassManager unchanged. The other type-list queries in
   * this class fix them to -1 and false.
   */
  public void queryPassByTypeList(List<String> passTypeList, IPassDataCallback iPassDataCallback, int passTypeIndex, boolean isNonLoginPass)
  {
    QueryPassManager.getInstance().queryPassByTypes(passTypeList, iPassDataCallback, passTypeIndex, isNonLoginPass);
  }

  /**
   * Rejects an empty body, or one whose parsed pass type identifier or serial number is empty,
   * with status 98003 and the reason text in the cardId field. The body is parsed with the
   * register-request parser, and only those two fields are passed on to
   * StandardCardOperator.requestTransaction.
   */
  public PassAccessResponseInfo requestTransaction(String requestTransPort)
  {
    LogC.info(logTag, new StringBuilder().append("requestTransaction enter").toString(), false);

    PassAccessResponseInfo passAccessRes = new PassAccessResponseInfo();
    if (TextUtils.isEmpty(requestTransPort))
    {
      LogC.error(logTag, "requestTransBody is empty");
      passAccessRes.setCardId("requestTransBody is empty");
      passAccessRes.setStatusCode(98003);
      return passAccessRes;
    }
    RequestRegisterRequest requestRegisterRequest = ReqResParser.parseRequestRegisterRequest(requestTransPort);
    if ((requestRegisterRequest == null) || (TextUtils.isEmpty(requestRegisterRequest.getPassTypeIdentifier())) || (TextUtils.isEmpty(requestRegisterRequest.getSerialNumber())))
    {
      LogC.error(logTag, "requestRegisterRequest is null");
      passAccessRes.setCardId("requestRegisterRequest is empty");
      passAccessRes.setStatusCode(98003);
      return passAccessRes;
    }
    StandardCardOperator standardCardOperator = StandardCardOperator.getInstance(context);
    return standardCardOperator.requestTransaction(requestRegisterRequest.getPassTypeIdentifier(), requestRegisterRequest.getSerialNumber());
  }

  @Override
  public void loadPassData(String passTypeGroup, IPassDataCallback iPassDataCallback)
  {
    // Wraps the single group in a one-element list, so it behaves like queryPassByTypeGroupList
    // with index -1 and isNonLoginPass false.
    queryPassByTypeGroupList(Collections.singletonList(passTypeGroup), iPassDataCallback);
  }

  public void queryPassByTypeGroupList(List<String> passTypeGroupList, IPassDataCallback iPassDataCallback)
  {
    QueryPassManager.getInstance().queryPassByTypeGroups(passTypeGroupList, iPassDataCallback, -1, false);
  }

  /**
   * Deletes the server-side link between this pass type and the device. It first asks whether the
   * server holds "passType|serial" for this phone's serial number, and the answer replaces that
   * variable. It also needs a non-empty CPLC. Without either it returns false without calling the
   * server. Otherwise it sends "passType|cplc|userId", for example "T|C|U", and returns true only
   * when the return code is 0.
   */
  public boolean deleteAidPassRelationship(Context context, String passType)
  {
    String aidAndDevicee = PhoneDeviceUtil.getSerialNumber3();
    // The key sent is passType, "|", then the value from PhoneDeviceUtil.getSerialNumber3(). The
    // string that comes back is only checked for emptiness below.
    aidAndDevicee = BackupRecoveryUtil.isServerExistAidPassRelationship(context, "hwpass.aid.pass.relationship", new StringBuilder().append(passType).append("|").append(aidAndDevicee).toString());
    String cplc = ESEApiFactory.createESEApi(context).queryCplc();
    boolean isAidAndIssuerIdListEmpty = TextUtils.isEmpty(aidAndDevicee);
    if ((isAidAndIssuerIdListEmpty) || (TextUtils.isEmpty(cplc)))
    {
      LogC.infoLog(logTag, "serialNumber or cplc is null");
      return false;
    }

    // The user id is read without a login check, so a missing account puts whatever getUserId
    // returns into the third part of the body.
    String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
    String deleteAidPassRelationshipRequestBody = new String(new StringBuilder().append(passType).append("|").append(cplc).append("|").append(userId).toString());

    DeleteTrusteeshipPassManager deleteTrusteeshipPassManager = new DeleteTrusteeshipPassManager();
    PassResponseInfo passRes = deleteTrusteeshipPassManager.deleteAidPassRelationship(context, "hwpass.aid.pass.relationship", deleteAidPassRelationshipRequestBody);

    LogC.info(logTag, new StringBuilder().append("deleteAidPassRelationshipServerList, returnCode = ").append(passRes.getPassReturnCode()).toString(), false);
    return passRes.getPassReturnCode() == 0;
  }

  /**
   * Walks every stored pass row and lets PassOperateManager update its expired state. Rows with
   * empty pass data are skipped. When the JSON cannot be parsed, passDataInfo stays null, and
   * updateExpiredState is still called with null and that row.
   */
  public void updateExpiredState()
  {
    PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
    List<PassDBInfo> passDBInfoList = passOperateManager.queryAllPassDBInfo();
    if ((passDBInfoList == null) || (passDBInfoList.size() == 0))
    {
      LogC.info(logTag, "updateExpiredState allDBInfo is null", false);
      return;
    }
    for (PassDBInfo dbInfo : passDBInfoList)
    {
      String passDataStr = dbInfo.getPassData();
      Gson gson = new Gson();
      PassDataInfo passDataInfo = null;
      if (TextUtils.isEmpty(passDataStr))
      {
        continue;
      }
      try
      {
        passDataInfo = gson.fromJson(passDataStr, PassDataInfo.class);
      }
      catch (IllegalStateException e)
      {
        LogC.info(logTag, "updateExpiredState passDataInfo is IllegalStateException", false);
      }
      catch (JsonSyntaxException e)
      {
        LogC.info(logTag, "updateExpiredState passDataInfo is JsonSyntaxException", false);
      }
      passOperateManager.updateExpiredState(passDataInfo, dbInfo);
    }
  }

  /** Deletes the pass stored under userId (the current account when empty); 91001 on failure. */
  public int deletePassFile(String userId, String passType, String passId)
  {
    // deletePassNoInteraction reaches this same call with "" as the user id.
    return DeletePassManager.getInstance().deletePassFile(userId, passType, passId);
  }

  /**
   * A null list means "all": a null passDBData clears the whole operate table, while a non-null
   * one deletes only the listed pass types. A null passData only calls PassUtil.isPassFileExist on
   * the encrypted directory, and a list deletes those types' files. complete() is called
   * synchronously at the end in every case, so the callback must not be null.
   */
  public void deletePassDBAndData(List<String> passDBData, List<String> passData, DeletePassDataCallback deletePassDataCallback)
  {
    LogC.info(logTag, "deletePassDBAndData begin", false);
    if (passDBData == null)
    {
      LogC.info(logTag, "deletePassDBAndData passDBData == null", false);
      PassOperateManager.getInstance(context).clearOperate();
    }
    else
    {
      PassOperateManager.getInstance(context).deleteOperateByPassTypes(passDBData);
    }
    if (passData == null)
    {
      LogC.info(logTag, "deletePassDBAndData passData == null", false);
      PassUtil.isPassFileExist(PassUtil.getEncryptDirectory());
    }
    else
    {
      PassFileOperation.deletePassFileByPassType(passData, PassUtil.getEncryptDirectory(), deletePassDataCallback);
    }
    deletePassDataCallback.complete();
  }

  /**
   * Passes the callback to PassQueryManager.unsubscribePassData and starts no query. loadPassList
   * reaches this method.
   */
  public void queryAllPass(IPassDataCallback iPassDataCallback)
  {
    PassQueryManager.getInstance().unsubscribePassData(iPassDataCallback);
  }

  /**
   * Deletes through deletePassFile with "" as the user id and the identifier as the third
   * argument. It returns that call's code.
   */
  public int deletePassNoInteraction(String passType, String identifier)
  {
    LogC.info(logTag, new StringBuilder().append("deletePassNoInteraction enter passType=").append(passType).toString(), false);

    return DeletePassManager.getInstance().deletePassFile("", passType, identifier);
  }

  /**
   * Runs one step of the car-key handshake. transType "car_key_hand_shake_1" needs transContent of
   * exactly 64 characters and goes to transmitMessageOne together with the serial number.
   * "car_key_hand_shake_2" needs exactly 160 characters and goes to transmitMessageTwo without it.
   * A wrong length gives 91001, an unknown type gives 98004, and an empty body or missing field
   * gives 98003. For example, type 1 with 63 characters returns 91001.
   */
  public PassAccessResponseInfo confirmTransaction(String confirmTransBody)
  {
    LogC.info(logTag, new StringBuilder().append("confirmTransaction enter").toString(), false);

    PassAccessResponseInfo passAccessRes = new PassAccessResponseInfo();
    if (TextUtils.isEmpty(confirmTransBody))
    {
      LogC.error(logTag, "confirmTransBody is empty");
      passAccessRes.setCardId("confirmTransBody is empty");
      passAccessRes.setStatusCode(98003);
      return passAccessRes;
    }
    ConfirmTransactionRequest confirmTransBodyRequest = ReqResParser.parseConfirmTransactionRequest(confirmTransBody);
    // All four fields must be non-empty before the type is examined. The length checks below can
    // then call length() on transContent without a null check.
    if ((confirmTransBodyRequest == null) || (StringUtil.isAnyEmpty(false, new String[] { confirmTransBodyRequest.getPassTypeIdentifier(), confirmTransBodyRequest.getSerialNumber(), confirmTransBodyRequest.getTransType(), confirmTransBodyRequest.getTransContent() })))
    {
      LogC.error(logTag, "confirmTransaction is null");
      passAccessRes.setCardId("confirmTransaction is empty");
      passAccessRes.setStatusCode(98003);
      return passAccessRes;
    }
    PassAccessResponseInfo confirmTransBodyResponse = null;
    StandardCardOperator standardCardOperator = StandardCardOperator.getInstance(context);
    if ("car_key_hand_shake_1".equals(confirmTransBodyRequest.getTransType()))
    {
      if (confirmTransBodyRequest.getTransContent().length() != 64)
      {
        LogC.warn(logTag, "messageOne len is not match", false);
        passAccessRes.setCardId("confirmTransaction messageOne length is not matched");
        passAccessRes.setStatusCode(91001);
        return passAccessRes;
      }
      LogC.info(logTag, "this is messageOne", false);
      confirmTransBodyResponse = standardCardOperator.transmitMessageOne(confirmTransBodyRequest.getPassTypeIdentifier(), confirmTransBodyRequest.getTransContent(), confirmTransBodyRequest.getSerialNumber());
    }
    else if ("car_key_hand_shake_2".equals(confirmTransBodyRequest.getTransType()))
    {
      if (confirmTransBodyRequest.getTransContent().length() != 160)
      {
        LogC.warn(logTag, "messageTwo len is not match", false);
        passAccessRes.setCardId("confirmTransaction messageTwo length is not matched");
        passAccessRes.setStatusCode(91001);
        return passAccessRes;
      }

      LogC.info(logTag, "this is messageTwo", false);
      confirmTransBodyResponse = standardCardOperator.transmitMessageTwo(confirmTransBodyRequest.getPassTypeIdentifier(), confirmTransBodyRequest.getTransContent());
    }
    else
    {
      LogC.warn(logTag, "confirmTransaction type can not matched", false);
      passAccessRes.setCardId("confirmTransaction type can not matched");
      passAccessRes.setStatusCode(98004);

      return passAccessRes;
    }

    LogC.info(logTag, new StringBuilder().append("confirmTransaction end").toString(), false);
    return confirmTransBodyResponse;
  }

  /**
   * A new PassDataQueryManager is built for each call, and its list is returned as is, null
   * included.
   */
  public List<IPassData> getPassDataList(String passTypeGroup)
  {
    PassDataQueryManager passDataQueryManager = new PassDataQueryManager(context);

    List iPassDataReturn = passDataQueryManager.queryPassData(passTypeGroup);
    LogC.info(logTag, new StringBuilder().append("getPassDataList iPassDataReturn passTypeGroup is ").append(passTypeGroup).toString(), false);

    return iPassDataReturn;
  }

  /**
   * Each call builds a new operator with a null second argument, so nothing carries over between
   * car-key calls on this object.
   */
  public PassAccessResponseInfo beginCarKeyTransaction(String passTypeId, String passId, String deviceId, String aid, String deviceId2, String imsi, String traCode)
  {
    BluetoothCarKeyOperator carKeyOperator = new BluetoothCarKeyOperator(context, null);
    return carKeyOperator.beginTransaction(passTypeId, passId, deviceId, aid, deviceId2, imsi, traCode);
  }

  /**
   * Builds the device id "A|B". A is WhiteCardManager's device id passed through SHA.b. B is SHA.b
   * applied to the UDID followed directly by deviceIdAddAid. A usable id gives status 0 and the
   * id. Otherwise the status is 95001, the message goes in cardId, and a failure is reported under
   * scene "Wallet_071071" with code 3065.
   */
  public PassAccessResponseInfo getPassDeviceId(String deviceIdAddAid)
  {
    LogC.info(logTag, "getPassDeviceId begin", false);
    StringBuilder deviceId = new StringBuilder();
    String deviceId1 = WhiteCardManager.getDeviceId(context);

    deviceId1 = SHA.b(deviceId1);

    String udid = PhoneDeviceUtil.getUdid(context);

    deviceId.append(new StringBuilder().append(deviceId1).append("|").toString());
    LogC.info(logTag, "getPassDeviceId  : deviceid2 is udid or imei", false);
    // The argument is appended straight after the UDID with no separator before SHA.b is applied.
    // For example, UDID "U" and argument "X" give SHA.b("UX").
    deviceId.append(SHA.b(new StringBuilder().append(udid).append(deviceIdAddAid).toString()));

    PassAccessResponseInfo accessResponseInfo = new PassAccessResponseInfo();
    boolean isDeviceIdEmpty = StringUtil.isEmptyContent(deviceId, true);
    if (!isDeviceIdEmpty)
    {
      accessResponseInfo.setStatusCode(0);
      accessResponseInfo.setDeviceId(deviceId.toString());
    }
    else
    {
      accessResponseInfo.setStatusCode(95001);
      accessResponseInfo.setCardId("Query pass device id failure");
      LogC.warn(logTag, "getPassDeviceId GetPassTokenResponse is fail", false);
      HianalyticsSceneInfo info = PassHiAnalyticsManager.createSceneInfo("Wallet_071071", null, 10);
      PassHiAnalyticsManager.startScene(info);
      PassHiAnalyticsManager.reportSceneResult(info, "001", 3065, null, "Get pass device id failed", "-1");
    }
    LogC.info(logTag, "getPassDeviceId end with result:" + accessResponseInfo.getStatusCode(), false);
    return accessResponseInfo;
  }

  public PassAccessResponseInfo queryWhiteCardAccess(String passId, String organizationPassId, String passType)
  {
    // The trailing true is passed to WhiteCardUtils on every call from this class.
    return WhiteCardUtils.queryWhiteCardAccessInfo(context, passId, organizationPassId, passType, true);
  }

  public PassAccessResponseInfo requireCarKeyAuth(String passTypeId, String passId)
  {
    BluetoothCarKeyOperator carKeyOperator = new BluetoothCarKeyOperator(context, null);
    return carKeyOperator.requireAuth(passTypeId, passId);
  }

  /**
   * Same call as deletePassBySdk, except that the sixth argument, the can-delete check, comes from
   * the caller instead of being fixed to true.
   */
  public int deletePassWithScene(String passId, String passType, String identifier, String operateScene, boolean isCheckCanDelete)
  {
    PassResponseInfo passResponse = DeletePassManager.getInstance().deletePassBySdk(passId, passType, "", identifier, operateScene, isCheckCanDelete, true);

    return passResponse.getPassReturnCode();
  }

  /**
   * Returns at once. The delete runs on pool type 10010 as a DeletePassRunnable, and its return
   * code reaches the callback from that pool thread.
   */
  @Override
  public void deletePassAsync(String passTypeId, String passId, String passType, String identifier, boolean needUpdateDataBinding, DeletePassDataCallback deletePassDataCallback)
  {
    DeletePassRunnable deletePassRunnable = new DeletePassRunnable(passTypeId, passId, passType, identifier, needUpdateDataBinding, deletePassDataCallback);
    ThreadPoolFactory.executeByType(10010, logTag, "deletePass", deletePassRunnable);
  }

  public void modifyNFCCard(String iCardId, String passTypeId, String organizationPassId, String identifier, String imsi, ModifyNFCCardCallBack modifyNFCCardCallBack)
  {
    WhiteCardOperateLogic.getInstance(context).modifyNFCCard(iCardId, passTypeId, organizationPassId, identifier, imsi, modifyNFCCardCallBack);
  }

  public PassAccessResponseInfo transmitTransData(String aid, String enterList, String useAid, String deviceId, String traData)
  {
    // WhiteCardUtils.processTransData receives a trailing true here, the same flag as in
    // queryWhiteCardAccess.
    return WhiteCardUtils.processTransData(context, aid, enterList, useAid, deviceId, traData, true);
  }

  /**
   * Never returns null. An empty list comes back when PassOperateManager finds nothing or returns
   * null. Each main/sub row pair becomes one IPassDataImpl, in the order the manager returns them.
   */
  public List<IPassData> getPassDataListByPassType(String passType)
  {
    List iPassDatas = new ArrayList();

    PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
    List<MainSubTableInfo> mainSubTableInfoList = passOperateManager.listMainSubTableInfoByPassType(passType);
    if (mainSubTableInfoList != null)
    {
      for (MainSubTableInfo mainSubTableInfo : mainSubTableInfoList)
      {
        IPassDataImpl iPassDataImpl = new IPassDataImpl();
        iPassDataImpl.setPassDBInfo(mainSubTableInfo);

        iPassDatas.add(iPassDataImpl);
      }
    }
    return iPassDatas;
  }

  public PassAccessResponseInfo applyCarKeyTransaction(String applyTransBody)
  {
    BluetoothCarKeyOperator carKeyOperator = new BluetoothCarKeyOperator(context, null);
    return carKeyOperator.applyTransaction(applyTransBody);
  }

  /**
   * Wipes local pass state for a logout. The passId argument is not used. The order is: device
   * identifiers, the operate table, then the pass directories, which are recreated. The geofence,
   * notification, report and beacon steps run only after the license agreement has been accepted.
   * The loading flag is reset last, and the result is always 0.
   */
  public int clearPass(String passId)
  {
    LogC.info(logTag, new StringBuilder().append("IPassManagerImpl clearPass").toString(), false);

    PassUtil.clearDeviceIdentifiers(context);

    PassOperateManager.getInstance(context).clearOperate();
    PassFileManager.getInstance(context).createPassDirs();

    if (LicenseCommonUtil.isAcceptAgreementForLicense(context))
    {
      UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
      // Geofences are removed only when the user had allowed geofence notices. Notifications are
      // cancelled either way.
      boolean allowNotice = userCenterPreferences.getBoolean("allowGeofencingNotice", false);
      if (allowNotice)
      {
        GeofenceRegister.getInstance(context).removeAllGeofences(null);
      }

      GeofenceNotification.getInstance(context).cancelAllNotifications();

      PassUtil.reportPassEvent("Wallet_071041", "Clear pass data", "");
      LogC.infoLog(logTag, "unregisterAllBarriers start at ClearPass at LogOut");
      BcBarrierManager.getInstance(context).unregisterAllBarriers(true);
    }
    PassDataQueryManager.setLoading(false);
    return 0;
  }

  /**
   * The caller's flag goes in the last position and the sixth is fixed to true, the reverse of
   * deletePassWithScene. The full response object is returned, not just the code.
   */
  public PassResponseInfo deletePassWithResult(String passType, String passId, String organizationPassId, boolean isCheckCanDelete)
  {
    return DeletePassManager.getInstance().deletePassBySdk(passType, passId, organizationPassId, "", "", true, isCheckCanDelete);
  }

  public int deletePassByType(String passType, String organizationPassId, DeleteWhiteCardExtraParams whiteCardExtraParams, boolean isLinkServiceCard)
  {
    // Same as deletePassByPassType. isLinkServiceCard decides whether linked devices are notified,
    // and the result is reported.
    return deletePassByPassType(passType, organizationPassId, whiteCardExtraParams, isLinkServiceCard);
  }

  public boolean isExistPassId(String organizationPassId, String passType)
  {
    LogC.info(logTag, new StringBuilder().append("isExistPassId enter passType=").append(passType).toString(), false);

    // The two arguments are passed in reverse order: passType first, then organizationPassId.
    return QueryPassManager.getInstance().isExistPassId(passType, organizationPassId);
  }

  /**
   * Never returns null. When no row matches, the caller gets an IPassDataImpl whose table info was
   * never set.
   */
  @Override
  public IPassData getPassData(String passType, String organizationPassId)
  {
    IPassDataImpl iPassDataImpl = new IPassDataImpl();

    PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
    MainSubTableInfo mainSubTableInfo = passOperateManager.queryMainSubTableInfo(passType, organizationPassId);
    if (mainSubTableInfo != null)
    {
      iPassDataImpl.setPassDBInfo(mainSubTableInfo);
    }
    return iPassDataImpl;
  }

  public Bitmap getImageFromEncrypt(String filePath)
  {
    // The instance is created and discarded. decodeImage is called statically.
    new ImageFromEncryptUtil();
    return ImageFromEncryptUtil.decodeImage(filePath);
  }

  /**
   * Finds the pass type group of this id through FetchPassTypeIdManager, then loads that group
   * through a fresh IPassManagerImpl. It returns true when some item's getPassType() equals
   * passId, so passId is compared with the pass type field. It returns false when no type info is
   * found or no item matches.
   */
  public boolean checkPassExist(String passId)
  {
    boolean isExist = false;

    FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(context);
    PassTableExpandDBInfo passTypeDBInfo = fetchPassTypeIdManager.queryPassTypeInfo(passId);

    if (passTypeDBInfo == null)
    {
      LogC.info(logTag, "checkPassExist PassTypeGroup is null", false);
      return isExist;
    }
    LogC.debug(logTag, new StringBuilder().append("getPassTypeGroup::").append(passTypeDBInfo.getPassTypeGroup()).toString(), false);

    List<IPassData> iPassDataList = new IPassManagerImpl().getPassDataList(passTypeDBInfo.getPassTypeGroup());
    if (iPassDataList.size() > 0)
    {
      for (IPassData iPassData : iPassDataList)
      {
        IPassDataImpl iPassData1 = (IPassDataImpl)iPassData;
        if ((iPassData1 != null) && (passId.equals(iPassData1.getPassType())))
        {
          LogC.info(logTag, "checkPassExist passType is size not empty", false);
          isExist = true;
          break;
        }
      }
    }

    LogC.info(logTag, "checkPassExist end", false);
    return isExist;
  }

  /**
   * Wraps closeResult: -1 unless closeToActivity ran after the latest addPass.
   */
  @Override
  public PassResponseInfo close()
  {
    return PassUtil.createResponseData(closeResult);
  }

  /**
   * Always returns 0 straight away. With a logged-in account it pulls updates for this.passType
   * now. Otherwise it starts a login with the flag true and pulls only in onLoginSuccess. A login
   * error is only logged and reported. passType is whatever the last addPass stored, and null if
   * addPass never ran.
   */
  public int updatePassByPull()
  {
    LogC.info(logTag, new StringBuilder().append("updatePassByPull enter").toString(), false);

    if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getUserId()))
    {
      AccountManager.getInstance().loginHWAccountWithFlag(context, new AccountLoginCallback()
      {
        @Override
        public void onLoginError(int errorCode)
        {
          LogC.warn(IPassManagerImpl.getLogTag(), "updatePassByPull userId onLoginError ", false);
          IPassManagerImpl.reportPassManagerEvent("updatePassByPull userId onLoginError");
        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfo)
        {
          LogC.info(IPassManagerImpl.getLogTag(), "updatePassByPull userId onLoginSuccess ", false);
          IPassManagerImpl.reportPassManagerEvent("updatePassByPull userId onLoginSuccess");
          PassDataManager passDataManager = new PassDataManager(IPassManagerImpl.getContextOf(IPassManagerImpl.this));
          passDataManager.pushUpdatePull(IPassManagerImpl.getPassTypeOf(IPassManagerImpl.this), null);
        }
      }
      , true);
    }
    else
    {
      LogC.infoLog(logTag, "updatePassByPull userId no empty and pull");
      logPassManagerEvent("updatePassByPull userId no empty and pull");
      PassDataManager passDataManager = new PassDataManager(context);
      passDataManager.pushUpdatePull(passType, null);
    }

    return 0;
  }

  public void addOperationTimeCallBack(IPassDataCallback iPassDataCallback)
  {
    PassOperateManager.getInstance(context).addOperationTimeCallBack(iPassDataCallback);
  }

  public void deleteOperationTimeCallBack(IPassDataCallback iPassDataCallback)
  {
    LogC.infoLog(logTag, "deleteOperationTimeCallBack enter");
    PassOperateManager.getInstance(context).deleteOperationTimeCallBack(iPassDataCallback);
  }

  /**
   * Dispatches on queryType; an empty passTypeId or an unknown type gives 98003. The deviceId
   * argument is not used. For BIND_READER_ID, passTypeId goes in as queryBindReaderIds' first
   * parameter. getAid runs for every type, even STATUS, which never uses the aid.
   */
  public PassResponseInfo queryPass(String passTypeId, String deviceId, String queryType)
  {
    PassResponseInfo walletPassRes = new PassResponseInfo();
    if (TextUtils.isEmpty(passTypeId))
    {
      walletPassRes.setPassDescribe("[queryPass] passTypeId is empty");
      walletPassRes.setPassReturnCode(98003);
      return walletPassRes;
    }

    List<PassStatusInfo> walletPassStausList = new ArrayList();
    String aid = getAid(passTypeId, context);
    if ("STATUS".equals(queryType))
    {
      // STATUS never fails here: fillPassStatusList always sets code 0, adding a placeholder entry
      // when no pass is stored.
      fillPassStatusList(walletPassStausList, walletPassRes, passTypeId);
    }
    else if ("SWIPE_LOG".equals(queryType))
    {
      LogC.info(logTag, "[queryPass]query swipe enter", false);
      return querySwipeLog(aid, walletPassRes, walletPassStausList);
    }
    else if ("BIND_READER_ID".equals(queryType))
    {
      return queryBindReaderIds(passTypeId, walletPassStausList, aid);
    }
    else
    {
      walletPassRes.setPassDescribe("[queryPass] queryType is empty");
      walletPassRes.setPassReturnCode(98003);
    }
    return walletPassRes;
  }

  /**
   * The second parameter is read as Base64 pass data, decoded with NO_WRAP and handed to
   * addOrUpdateByPass as bytes. Empty data gives 90099, no logged-in account gives 90099, invalid
   * Base64 gives 91002, and a failed add returns the add's own code. On success the response
   * carries 0 and the stored pass's create time, organization pass id and pass type identifier.
   */
  public InvoiceResponseInfo addAndUpdateByPass(String passType, final String userId, boolean needUpdateDataBinding, final String stepId)
  {
    if (TextUtils.isEmpty(userId))
    {
      LogC.info(logTag, " addPass passData is null", false);

      logPassManagerEvent(new StringBuilder().append(" addPass passData is null ").append("90099").toString());
      return PassUtil.createInvoiceResponse(90099, "", "", "");
    }

    if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getUserId()))
    {
      LogC.info(logTag, " addPass userId is null", false);

      logPassManagerEvent(new StringBuilder().append(" addPass userId is null ").append("90099").toString());
      return PassUtil.createInvoiceResponse(90099, "", "", "");
    }
    byte[] userIdBytes;
    try
    {
      // Android's Base64 decoder throws IllegalArgumentException on input it cannot decode, and
      // this catch turns that into 91002.
      userIdBytes = Base64.decode(userId, Base64.NO_WRAP);
    }
    catch (IllegalArgumentException e)
    {
      LogC.info(logTag, "[pass]addAndUpdateByPass base64 is exception", false);
      return PassUtil.createInvoiceResponse(91002, "", "", "");
    }
    PassDataManager passDataManager = new PassDataManager(context);

    // addOrUpdateByPass receives the context again as its first argument, along with the binding
    // flag and the step id unchanged.
    PassAddResultInfo passAddResult = passDataManager.addOrUpdateByPass(context, passType, userIdBytes, needUpdateDataBinding, stepId);

    if (passAddResult.getPassResult() != 0)
    {
      LogC.info(logTag, new StringBuilder().append(" addAndUpdateByInvoice passDBInfo is null, result = ").append(passAddResult.getPassResult()).toString(), false);

      return PassUtil.createInvoiceResponse(passAddResult.getPassResult(), "", "", "");
    }

    String passPath = WhiteCardUtils.getPassFilePath(context);
    // The result of this check on the pass file path is ignored.
    PassUtil.isPassFileExist(passPath);
    PassUtil.reportPassEvent("Wallet_071040", "Add Success pass data", passAddResult.getPassDBInfo().getPassTypeIdentifier());
    // Every added pass type except this one fixed identifier gets its operation time updated.
    if ((passAddResult.getPassDBInfo() != null) && (!"hwpass.huawei.smkt.pass.walmart".equals(passAddResult.getPassDBInfo().getPassTypeIdentifier())))
    {
      PassUtil.updateOperationTime(context, passAddResult.getPassDBInfo().getPassTypeIdentifier(), passAddResult.getPassDBInfo().getOrganizationPassId());
      LogC.info(logTag, new StringBuilder().append("addAndUpdateByInvoice passType is ").append(passAddResult.getPassDBInfo().getPassTypeIdentifier()).toString(), false);
    }

    return PassUtil.createInvoiceResponse(0, passAddResult.getPassDBInfo().getCreatePassTime(), passAddResult.getPassDBInfo().getOrganizationPassId(), passAddResult.getPassDBInfo().getPassTypeIdentifier());
  }

  /**
   * Same input checks as requestTransaction, then StandardCardOperator.requestRegister. The TA
   * card is looked up on every call. A non-zero status is reported as a card-issue failure only
   * when that card exists. The operator's response is returned either way.
   */
  public PassAccessResponseInfo requestRegister(String registerRequestBody)
  {
    LogC.info(logTag, new StringBuilder().append("requestRegister enter").toString(), false);

    PassAccessResponseInfo accessRequestTransBusinessPort = new PassAccessResponseInfo();
    if (TextUtils.isEmpty(registerRequestBody))
    {
      LogC.error(logTag, "requestRegister is empty");
      accessRequestTransBusinessPort.setCardId("requestRegister is empty");
      accessRequestTransBusinessPort.setStatusCode(98003);
      return accessRequestTransBusinessPort;
    }
    RequestRegisterRequest requestRegisterRequest = ReqResParser.parseRequestRegisterRequest(registerRequestBody);
    if ((requestRegisterRequest == null) || (TextUtils.isEmpty(requestRegisterRequest.getPassTypeIdentifier())) || (TextUtils.isEmpty(requestRegisterRequest.getSerialNumber())))
    {
      LogC.error(logTag, "registerRequestBody is null");
      accessRequestTransBusinessPort.setCardId("registerRequestBody is empty");
      accessRequestTransBusinessPort.setStatusCode(98003);
      return accessRequestTransBusinessPort;
    }
    StandardCardOperator standardCardOperator = StandardCardOperator.getInstance(context);
    PassAccessResponseInfo accessResponseInfo = standardCardOperator.requestRegister(requestRegisterRequest);
    BaseCardInfo taInfo = WalletTAProxy.getTaInfo(context, requestRegisterRequest.getPassTypeIdentifier(), requestRegisterRequest.getSerialNumber());
    if ((accessResponseInfo.getStatusCode() != 0) && (taInfo != null))
    {
      StandardCardReportManager.getInstance().reportCardIssueProcess(context, "view_id_standardcard_requestRegister", "write_standard_card_fail", requestRegisterRequest.getPassTypeIdentifier(), taInfo.getAid(), "", taInfo.getBankIssuerId());
    }

    return accessResponseInfo;
  }

  /**
   * True only when the request, its body and its signature are present, and the body's encrypted
   * applet fields, encrypted session key, pass type identifier and serial number are all
   * non-empty. confirmPersonalize uses this check before it reads any body field.
   */
  public final boolean isConfirmPersonalizeValid(ConfirmPersonalizeRequest confirmPersonalizeRequest)
  {
    if ((confirmPersonalizeRequest == null) || (confirmPersonalizeRequest.getConfirmPersonalizeRequestBoby() == null) || (TextUtils.isEmpty(confirmPersonalizeRequest.getSignature())))
    {
      return false;
    }

    ConfirmPersonalizeRequestBoby personalizeRequest = confirmPersonalizeRequest.getConfirmPersonalizeRequestBoby();
    return !StringUtil.isAnyEmpty(false, new String[] { personalizeRequest.getEncryptAppletPersonalizeFields(), personalizeRequest.getEncryptSessionKey(), personalizeRequest.getPassTypeIdentifier(), personalizeRequest.getSerialNumber() });
  }

  @Override
  public PassStatusInfo queryPassStatus(String organizationPassId, String passType)
  {
    return QueryPassManager.getInstance().queryPassStatus(organizationPassId, passType);
  }

  /**
   * Deletes with the third flag true and the caller's notify flag, then reports the outcome under
   * "Wallet_071039". A failure goes through reportPassResultWithScene with code 3066 and the
   * result as text, and success through reportPassEvent. Both carry "passType|id" with the id
   * passed through maskMiddle.
   */
  public final int deletePassByPassType(String passType, String organizationPassId, DeleteWhiteCardExtraParams whiteCardExtraParams, boolean needNotifyLinkedDevice)
  {
    int passDeleteResult = DeletePassManager.getInstance().deletePassWhiteThird(passType, organizationPassId, true, whiteCardExtraParams, needNotifyLinkedDevice);
    if (passDeleteResult != 0)
      PassUtil.reportPassResultWithScene("Wallet_071039", 3066, new StringBuilder().append("Delete pass data by passType ").append(passType).append("|").append(PassUtil.maskMiddle(organizationPassId)).toString(), new StringBuilder().append("").append(passDeleteResult).toString(), null, passType);
    else
    {
      PassUtil.reportPassEvent("Wallet_071039", "Delete pass data by passType", new StringBuilder().append(passType).append("|").append(PassUtil.maskMiddle(organizationPassId)).toString());
    }
    return passDeleteResult;
  }

  public List<IPassData> getPassDataListByOperationTime(String passType)
  {
    LogC.infoLog(logTag, new StringBuilder().append("getPassDataListByOperationTime passType is ").append(passType).toString());
    PassOperateManager passOperateManager = PassOperateManager.getInstance(context);

    return passOperateManager.queryPassDataByOperationTime(passType);
  }

  /**
   * The log line says passType but prints organizationPassId.
   */
  public Map<String, String> getPassPicList(Context context, String organizationPassId, String organizationName, List<String> fileNameList)
  {
    LogC.info(logTag, new StringBuilder().append("getPassPicList enter passType=").append(organizationPassId).toString(), false);

    // The instance returned here is discarded; the query below is a static call.
    PassFileManager.getInstance(context);

    return PassFileManager.queryPassPicMap(context, organizationPassId, organizationName, fileNameList);
  }

  /**
   * Returns the type stored by the last addPass, or null.
   */
  public String getPassType()
  {
    return passType;
  }

  /**
   * Also needs a non-empty token, which requestRegister and requestTransaction do not check. A
   * failure is reported under the view id "view_id_standardcard_requestPersonalize".
   */
  public PassAccessResponseInfo requestPersonalize(String requestPerson)
  {
    LogC.info(logTag, new StringBuilder().append("requestPersonalize enter").toString(), false);

    PassAccessResponseInfo pass = new PassAccessResponseInfo();
    if (TextUtils.isEmpty(requestPerson))
    {
      LogC.error(logTag, "personalizeRequestBody is empty");
      pass.setCardId("personalizeRequestBody is empty");
      pass.setStatusCode(98003);
      return pass;
    }
    RequestPersonalizeRequest requestPersonalizeRequest = ReqResParser.parseRequestPersonalizeRequest(requestPerson);

    if ((requestPersonalizeRequest == null) || (TextUtils.isEmpty(requestPersonalizeRequest.getPassTypeIdentifier())) || (TextUtils.isEmpty(requestPersonalizeRequest.getSerialNumber())) || (TextUtils.isEmpty(requestPersonalizeRequest.getToken())))
    {
      LogC.error(logTag, "requestPersonalizeRequest is null");
      pass.setCardId("requestPersonalizeRequest is empty");
      pass.setStatusCode(98003);
      return pass;
    }
    StandardCardOperator standardCardOperator = StandardCardOperator.getInstance(context);
    PassAccessResponseInfo accessResponseInfo = standardCardOperator.requestPersonalize(requestPersonalizeRequest);

    BaseCardInfo taInfo = WalletTAProxy.getTaInfo(context, requestPersonalizeRequest.getPassTypeIdentifier(), requestPersonalizeRequest.getSerialNumber());

    if ((accessResponseInfo.getStatusCode() != 0) && (taInfo != null))
    {
      StandardCardReportManager.getInstance().reportCardIssueProcess(context, "view_id_standardcard_requestPersonalize", "write_standard_card_fail", requestPersonalizeRequest.getPassTypeIdentifier(), taInfo.getAid(), "", taInfo.getBankIssuerId());
    }
    return accessResponseInfo;
  }

  /**
   * Returns the first matching main-table row, or null when the query returns null or nothing.
   */
  public PassDBInfo getPassDBInfoByCredential(String credentialType, String mappingVal, String username, int status)
  {
    PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
    List listDate = passOperateManager.queryPassMainTableByCredential(credentialType, mappingVal, username, status);
    if ((listDate != null) && (listDate.size() > 0))
    {
      LogC.debug(logTag, new StringBuilder().append("getPassDBInfoByCredential listDate size = ").append(listDate.size()).toString(), false);

      return (PassDBInfo)listDate.get(0);
    }
    LogC.warn(logTag, "getPassDBInfoByCredential listDate is null", false);
    return null;
  }

  /**
   * Same delete as deletePassByPassType with notify fixed to false, but the result is returned
   * without being reported.
   */
  public int deletePassWhiteThird(String passType, String organizationPassId, DeleteWhiteCardExtraParams whiteCardExtraParams)
  {
    int passDeleteResult = DeletePassManager.getInstance().deletePassWhiteThird(passType, organizationPassId, true, whiteCardExtraParams, false);
    return passDeleteResult;
  }

  /**
   * Returns the first row matching the pass type and reader id, or null.
   */
  public PassDBInfo getPassDBInfoByPassTypeAndReaderId(String PassTypeIdentifier, String serialNumber)
  {
    PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
    List listDate = passOperateManager.queryPassMainTableByPassTypeAndReaderId(PassTypeIdentifier, serialNumber);

    if ((listDate != null) && (!listDate.isEmpty()))
    {
      LogC.debug(logTag, new StringBuilder().append("getPassDBInfoByPassTypeAndReaderId listDate size = ").append(listDate.size()).toString(), false);

      return (PassDBInfo)listDate.get(0);
    }
    LogC.warn(logTag, "getPassDBInfoByPassTypeAndReaderId listDate is null", false);
    return null;
  }

  /**
   * Rejects the body with 98003 unless isConfirmPersonalizeValid passes. Like the other
   * standard-card steps, it reports a non-zero status only when the TA card exists.
   */
  public PassAccessResponseInfo confirmPersonalize(String personalizeBody)
  {
    LogC.info(logTag, new StringBuilder().append("confirmPersonalize enter").toString(), false);

    PassAccessResponseInfo pass = new PassAccessResponseInfo();
    if (TextUtils.isEmpty(personalizeBody))
    {
      LogC.error(logTag, "personalizeConfirmBody is empty");
      pass.setCardId("personalizeConfirmBody is empty");
      pass.setStatusCode(98003);
      return pass;
    }
    ConfirmPersonalizeRequest confirmPersonalizeRequest = ReqResParser.parseConfirmPersonalizeRequest(personalizeBody);
    if (!isConfirmPersonalizeValid(confirmPersonalizeRequest))
    {
      LogC.error(logTag, "confirmPersonalizeRequest is null");
      pass.setCardId("personalizeConfirmBody is empty");
      pass.setStatusCode(98003);
      return pass;
    }

    StandardCardOperator standardCardOperator = StandardCardOperator.getInstance(context);
    PassAccessResponseInfo accessResponseInfo = standardCardOperator.confirmPersonalize(confirmPersonalizeRequest);
    BaseCardInfo taInfo = WalletTAProxy.getTaInfo(context, confirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getPassTypeIdentifier(), confirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getSerialNumber());
    if ((accessResponseInfo.getStatusCode() != 0) && (taInfo != null))
    {
      StandardCardReportManager.getInstance().reportCardIssueProcess(context, "view_id_standardcard_confirmPersonalize", "write_standard_card_fail", confirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getPassTypeIdentifier(), taInfo.getAid(), "", taInfo.getBankIssuerId());
    }
    return accessResponseInfo;
  }

  /**
   * Returns the first row matching the source type and reader id, or null.
   */
  public PassDBInfo getPassDBInfoBySrcPassTypeAndReaderId(String credentialType, String username)
  {
    PassOperateManager passOperateManager = PassOperateManager.getInstance(context);

    List listDate = passOperateManager.queryPassMainTableBySrcTypeAndReaderId(credentialType, username);
    if ((listDate != null) && (listDate.size() > 0))
    {
      LogC.debug(logTag, new StringBuilder().append("getPassDBInfoBySrcPassTypeAndReaderId listDate size = ").append(listDate.size()).toString(), false);

      return (PassDBInfo)listDate.get(0);
    }
    LogC.warn(logTag, "getPassDBInfoBySrcPassTypeAndReaderId listDate is null", false);
    return null;
  }

  /**
   * Finishes an add that addPass started on this same instance, using its passType, its
   * addPassTimestamp and the push token held by AddPassManager. synchronized stops two confirms on
   * one instance from inserting at the same time. On success the stored pass JSON is parsed for
   * reporting, a blacklisted type's push token is cleared, and the operation time is updated. On
   * failure the row is reported with type 1 and the failure code. The insert's code is returned.
   */
  public synchronized int addPassConfirm()
  {
    String pushToken = AddPassManager.getInstance().getPushToken();

    PassDataManager passDataManager = new PassDataManager(context);
    // The third argument is "" and the last is true. The timestamp is the one set by the last
    // addPass, or null if addPass never ran on this instance.
    PassAddResultInfo insertPassResult = passDataManager.insertPassData(passType, pushToken, "", addPassTimestamp, true);

    if (insertPassResult.getPassResult() == 0)
    {
      if (insertPassResult.getPassDBInfo() != null)
      {
        PassDBInfo passDBInfo = insertPassResult.getPassDBInfo();
        Gson gson = new Gson();
        PassDataInfo passDataInfo = gson.fromJson(passDBInfo.getPassData(), PassDataInfo.class);

        if (passDataInfo != null)
        {
          PassHianalyticsUtil.reportAddPassConfirm(context, passDataInfo.getOrganizationName());

          PassUtil.reportPassEvent("Wallet_071040", "Add Success pass data", passDataInfo.getPassTypeIdentifier());
        }

      }

    }
    else
    {
      List dbInfoList = new ArrayList();
      // The list may hold a null entry when the failed insert returned no row. It is passed to the
      // reporter as is.
      dbInfoList.add(insertPassResult.getPassDBInfo());
      PassReportManager passReportManager = new PassReportManager(context);
      passReportManager.reportPassByDb(dbInfoList, 1, insertPassResult.getPassResult(), new PassReportExtraParams(new ArrayList()));
    }

    LogC.info(logTag, new StringBuilder().append("addPassConfirm is result = ").append(insertPassResult.getPassResult()).toString(), false);

    int addPassResult = insertPassResult.getPassResult();
    if (addPassResult == 0)
    {
      PassDBInfo insertPassDBInfo = insertPassResult.getPassDBInfo();
      CleanUpPushDataUtil.clearPushTokenIfBlacklisted(context, insertPassDBInfo.getPassTypeIdentifier());
      PassUtil.updateOperationTime(context, insertPassDBInfo.getPassTypeIdentifier(), insertPassDBInfo.getOrganizationPassId());
    }
    return addPassResult;
  }

  /**
   * Same wrapping as getPassDataListByPassType, keyed by credential type. It is never null.
   */
  public List<IPassData> getPassDataListByCredentialType(String credentialType)
  {
    List iPassDatas = new ArrayList();

    PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
    List<MainSubTableInfo> mainSubTableInfoList = passOperateManager.listMainSubTableInfoByCredentialType(credentialType);
    if (mainSubTableInfoList != null)
    {
      for (MainSubTableInfo mainSubTableInfo : mainSubTableInfoList)
      {
        IPassDataImpl iPassDataImpl = new IPassDataImpl();
        iPassDataImpl.setPassDBInfo(mainSubTableInfo);

        iPassDatas.add(iPassDataImpl);
      }
    }
    return iPassDatas;
  }

  public void setRecentDataSize(String passType, String organizationPassId, int recentDataSize)
  {
    PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
    passOperateManager.updateRecentDataSize(passType, organizationPassId, recentDataSize);
  }

  /**
   * Returns only the first row of the owner-type query. getPassDataListByOwnerPassTypeAndReadId
   * returns the whole list.
   */
  public PassDBInfo getPassDataByOwnPassTypeAndReadId(String credentialType, String username)
  {
    PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
    List listDate = passOperateManager.queryPassMainTableByOwnerPassTypeAndReaderId(credentialType, username);
    if ((listDate != null) && (listDate.size() > 0))
    {
      LogC.info(logTag, new StringBuilder().append("getPassDataByOwnPassTypeAndReadId listDate size = ").append(listDate.size()).toString(), false);

      return (PassDBInfo)listDate.get(0);
    }
    LogC.warn(logTag, "getPassDataByOwnPassTypeAndReadId listDate is null", false);
    return null;
  }

  /**
   * Starts an add: resets closeResult, records the type and a millisecond timestamp, and passes
   * this instance to AddPassManager. Later calls depend on that state, so addPassConfirm, close
   * and updatePassByPull must run on the same object.
   */
  public PassResponseInfo addPass(String passType, String userId, String stepId)
  {
    LogC.info(logTag, new StringBuilder().append(" addPass enter").toString(), false);

    closeResult = -1;
    this.passType = passType;

    addPassTimestamp = String.valueOf(System.currentTimeMillis());
    return AddPassManager.getInstance().passAddCard(this, userId, addPassTimestamp, stepId);
  }

  /**
   * Never returns null. A match yields a wrapper holding only the main-table row, with no
   * sub-table info. No match yields an empty wrapper.
   */
  public IPassData getPassDataByPassTypeAndSerialNumber(String PassTypeIdentifier, String serialNumber)
  {
    IPassDataImpl iPassData = new IPassDataImpl();

    PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
    List listDate = passOperateManager.queryPassMainTableByPassTypeAndSerialNumber(PassTypeIdentifier, serialNumber);

    if ((listDate != null) && (listDate.size() > 0))
    {
      MainSubTableInfo mainSubTableInfo = new MainSubTableInfo();
      mainSubTableInfo.setMainInfo((PassDBInfo)listDate.get(0));
      iPassData.setPassDBInfo(mainSubTableInfo);
    }
    return iPassData;
  }

  /**
   * reserve4 is not used. The result depends on the type and the current canAddFlag.
   */
  public PassResponseInfo canAddPass(String reserve4, String passType)
  {
    LogC.info(logTag, new StringBuilder().append("canAddPass enter").toString(), false);
    CanPassManager canPassManager = CanPassManager.getInstance(context);

    return canPassManager.canAddPass(passType, canAddFlag);
  }

  public List<PassDBInfo> getPassDBInfoList(String PassTypeIdentifier, String deviceId)
  {
    // The false flag makes this a credential-type lookup.
    return getPassDBInfoListByReader(PassTypeIdentifier, deviceId, false);
  }

  public int deletePassAndNotify(String passType, String organizationPassId, DeleteWhiteCardExtraParams whiteCardExtraParams)
  {
    return deletePassByPassType(passType, organizationPassId, whiteCardExtraParams, true);
  }

  /**
   * Returns the stored rows that the reader's AFL file allows. It collects every reader match
   * value from the AFL file for this device and pass type. Rows are loaded by pass type when
   * useMainPassWithGroupId is true and by credential type otherwise. A row is kept only when its
   * reader match value is in that list and it has an organization pass id and a pass type
   * identifier. For example, AFL values [a,b] and rows with values a, c and "" keep only row a.
   */
  public List<PassDBInfo> getPassDBInfoListByReader(String PassTypeIdentifier, String deviceId, boolean useMainPassWithGroupId)
  {
    AFLFile aflFile = new AFLFile(context, deviceId, PassTypeIdentifier);
    List readerMatchValList = aflFile.getAllReaderMatchValues();

    LogC.infoLog(logTag, new StringBuilder().append("getPassDataList , readerMatchValueList.size = ").append(readerMatchValList.size()).toString());

    List iPassDataList = null;
    if (useMainPassWithGroupId)
    {
      iPassDataList = getPassDataListByPassType(PassTypeIdentifier);
    }
    else
    {
      iPassDataList = getPassDataListByCredentialType(PassTypeIdentifier);
    }
    LogC.infoLog(logTag, new StringBuilder().append("getPassDataList , iPassDataList.size = ").append(iPassDataList.size()).toString());

    List<PassDBInfo> passDBInfoList = new ArrayList();
    if (iPassDataList.size() > 0)
    {
      for (int i = 0; i < iPassDataList.size(); i++)
      {
        // Both list builders produce only IPassDataImpl objects, so this check skips nothing
        // today.
        if (!(iPassDataList.get(i) instanceof IPassDataImpl))
        {
          continue;
        }
        IPassDataImpl iPassDataImpl = (IPassDataImpl)iPassDataList.get(i);
        if ((iPassDataImpl.getPassDBInfo() == null) || (iPassDataImpl.getPassDBInfo().getMainInfo() == null))
        {
          LogC.error(logTag, "getPassDataList , PassDBInfo is empty");
        }
        else
        {
          PassDBInfo passDBInfo = iPassDataImpl.getPassDBInfo().getMainInfo();
          String readerMatchValue = passDBInfo.getReaderMatchValue();
          if (TextUtils.isEmpty(readerMatchValue))
          {
            LogC.error(logTag, "getPassDataList , readerMatchValue is empty");
          }
          else
          {
            boolean isExist = readerMatchValList.contains(readerMatchValue);
            String organizationPassId = passDBInfo.getOrganizationPassId();
            String passTypeIdentifier = passDBInfo.getPassTypeIdentifier();
            if ((!isExist) || (TextUtils.isEmpty(organizationPassId)) || (TextUtils.isEmpty(passTypeIdentifier)))
            {
              LogC.error(logTag, "getPassDataList , passId passTypeIdentifier is empty or not contains");
            }
            else
            {
              passDBInfoList.add(passDBInfo);
            }
          }
        }
      }
    }
    return passDBInfoList;
  }

  /**
   * Only records the result. close() reads it later.
   */
  public void closeToActivity(int result)
  {
    LogC.info(logTag, new StringBuilder().append("closeToActivity result=").append(result).toString(), false);
    closeResult = result;
  }

  /**
   * Never returns null: null or empty query results become a new empty list, and a non-empty
   * result is returned as the manager's own list.
   */
  public List<PassDBInfo> getPassDataListByOwnerPassTypeAndReadId(String credentialType, String username)
  {
    PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
    List listDate = passOperateManager.queryPassMainTableByOwnerPassTypeAndReaderId(credentialType, username);
    if ((listDate != null) && (listDate.size() > 0))
    {
      LogC.info(logTag, new StringBuilder().append("getPassDataListByOwnerPassTypeAndReadId listDate size = ").append(listDate.size()).toString(), false);

      return listDate;
    }
    LogC.warn(logTag, "getPassDataListByOwnerPassTypeAndReadId listDate is null", false);

    return new ArrayList();
  }

  public void queryPassByTypes(List<String> passTypeList, IPassDataCallback iPassDataCallback)
  {
    QueryPassManager.getInstance().queryPassByTypes(passTypeList, iPassDataCallback, -1, false);
  }

  /**
   * The local manager instance is not used; the lookup goes through the static query. The result
   * is "" for no match or a null first row.
   */
  public String getOrganizationPassId(String PassTypeIdentifier, String serialNumber, String mappingVal)
  {
    PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
    List<PassDBInfo> listData = PassOperateManager.queryPassMainTableByMappingVal(context, PassTypeIdentifier, serialNumber, mappingVal);
    if ((listData != null) && (listData.size() > 0))
    {
      PassDBInfo passDBInfo = listData.get(0);
      if (passDBInfo != null)
      {
        return passDBInfo.getOrganizationPassId();
      }
      return "";
    }
    return "";
  }

  public int passGroupSupportVersion(Context context, String passGroup)
  {
    // Only forwards and logs. Every one of the many "support" and "status" aliases below ends
    // here.
    int supportVersion = PassUtil.getPassGroupSupportVersion(passGroup, context);

    LogC.info(logTag, new StringBuilder().append("passGroupSupportVersion passGroup=").append(passGroup).append(";supportVersion=").append(supportVersion).toString(), false);

    return supportVersion;
  }

  /**
   * Works like getPassDBInfoListByReader but collects organization pass ids. With the flag false,
   * deviceId is used as an aid to find a TA card. The rows then come from that card's source pass
   * type, and a missing card returns an empty list. Unlike getPassDBInfoListByReader, items are
   * cast without an instanceof check.
   */
  public List<String> getPassIdList(String PassTypeIdentifier, String deviceId, boolean useMainPassWithGroupId)
  {
    AFLFile aflFile = new AFLFile(context, deviceId, PassTypeIdentifier);
    List readerMatchValList = aflFile.getAllReaderMatchValues();

    LogC.infoLog(logTag, new StringBuilder().append("getPassIdList , readerMatchValueList.size = ").append(readerMatchValList.size()).toString());

    List iPassDataList = null;
    if (useMainPassWithGroupId)
    {
      iPassDataList = getPassDataListByPassType(PassTypeIdentifier);
    }
    else
    {
      TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).queryCardInfo(deviceId);
      if (taCardInfo == null)
      {
        LogC.infoLog(logTag, "getPassIdList , taCardInfo is null");
        return new ArrayList();
      }
      String srcPassTypeId = taCardInfo.getSrcPassTypeId();

      LogC.debugLog(logTag, new StringBuilder().append("getPassIdList , srcPassTypeId is ").append(srcPassTypeId).toString());

      iPassDataList = getPassDataListBySrcPassType(srcPassTypeId);
    }
    LogC.infoLog(logTag, new StringBuilder().append("getPassIdList , iPassDataList.size = ").append(iPassDataList.size()).toString());

    List passIdList = new ArrayList();
    if (iPassDataList.size() > 0)
    {
      for (int i = 0; i < iPassDataList.size(); i++)
      {
        // The cast needs every item to be an IPassDataImpl; both list builders used above produce
        // only that type.
        IPassDataImpl iPassDataImpl = (IPassDataImpl)iPassDataList.get(i);
        if ((iPassDataImpl.getPassDBInfo() == null) || (iPassDataImpl.getPassDBInfo().getMainInfo() == null))
        {
          LogC.infoLog(logTag, "getPassIdList , PassDBInfo is empty");
        }
        else
        {
          String readerMatchValue = iPassDataImpl.getPassDBInfo().getMainInfo().getReaderMatchValue();
          if (TextUtils.isEmpty(readerMatchValue))
          {
            LogC.infoLog(logTag, "getPassIdList , readerMatchValue is empty");
          }

          else
          {
            boolean isExist = readerMatchValList.contains(readerMatchValue);
            String OrganizationPassId = iPassDataImpl.getPassDBInfo().getMainInfo().getOrganizationPassId();
            if ((!isExist) || (TextUtils.isEmpty(OrganizationPassId)))
            {
              LogC.debugLog(logTag, "getPassIdList , OrganizationPassId is empty or not contains");
            }
            else
            {
              passIdList.add(OrganizationPassId);
            }
          }
        }
      }
    }
    else
    {
      LogC.infoLog(logTag, "getPassIdList , iPassDataList is empty");
    }
    return passIdList;
  }

  public int getRecentDataSize(String passType)
  {
    PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
    return passOperateManager.getRecentDataSize(passType);
  }

  /**
   * Returns the pass type identifier of the first row for this source type. It returns "" when
   * there is no row, the first entry is null, or its main info is null.
   */
  public String getPassTypeBySrcPassType(String srcPassTypeId)
  {
    PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
    List listPassMainSubTableInfo = passOperateManager.listMainSubTableInfoBySrcPassType(srcPassTypeId);
    if ((listPassMainSubTableInfo != null) && (listPassMainSubTableInfo.size() > 0))
    {
      if (listPassMainSubTableInfo.get(0) == null)
      {
        return "";
      }
      PassDBInfo passDBInfo = ((MainSubTableInfo)listPassMainSubTableInfo.get(0)).getMainInfo();
      if (passDBInfo != null)
      {
        return passDBInfo.getPassTypeIdentifier();
      }
      return "";
    }
    return "";
  }

  /**
   * The source (parent) pass type of the first pass stored under passType; "" when none.
   */
  public String getParentPassType(String passType)
  {
    List<PassDBInfo> listData = PassOperateManager.getInstance(context).queryPassMainTableByPassType(passType);
    if ((listData == null) || listData.isEmpty() || (listData.get(0) == null))
    {
      return "";
    }
    String srcPassType = listData.get(0).getSrcPassTypeIdentifier();
    // A null source type becomes "", so callers never receive null from this method.
    return (srcPassType == null) ? "" : srcPassType;
  }

  /**
   * Serial number of the first pass of this type and source type whose reader match value is
   * readerValue; "" when none.
   */
  public String getPassIdByReaderValue(String srcPassType, String passType, String readerValue)
  {
    // The query takes passType before srcPassType, the reverse of this method's parameter order.
    List<PassDBInfo> listData = PassOperateManager.getInstance(context).queryPassMainTableByTypeSrcAndReader(passType, srcPassType, readerValue);
    if ((listData == null) || listData.isEmpty() || (listData.get(0) == null))
    {
      return "";
    }
    // A null serial number is returned as null here, unlike the "" this method returns when no row
    // matches.
    return listData.get(0).getSerialNumber();
  }

  /**
   * Deletes with "" for both scene arguments and both trailing flags true, and returns the full
   * response.
   */
  public PassResponseInfo deletePass(String passType, String passId, String organizationPassId)
  {
    PassResponseInfo passRes = DeletePassManager.getInstance().deletePassBySdk(passType, passId, organizationPassId, "", "", true, true);

    return passRes;
  }

  /**
   * Same wrapping as getPassDataListByPassType, keyed by source pass type id; never null.
   */
  public List<IPassData> getPassDataListBySrcPassType(String srcPassTypeId)
  {
    List iPassDatas = new ArrayList();
    PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
    List<MainSubTableInfo> mainSubTableInfoList = passOperateManager.listMainSubTableInfoBySrcPassType(srcPassTypeId);
    if (mainSubTableInfoList != null)
    {
      for (MainSubTableInfo mainSubTableInfo : mainSubTableInfoList)
      {
        IPassDataImpl iPassDataImpl = new IPassDataImpl();
        iPassDataImpl.setPassDBInfo(mainSubTableInfo);

        iPassDatas.add(iPassDataImpl);
      }
    }
    return iPassDatas;
  }

  /**
   * Parses the body as a register confirmation and forwards it to
   * StandardCardOperator.confirmRegister. Failures are reported under
   * "view_id_standardcard_confirmRegister" only when a TA card exists.
   */
  public PassAccessResponseInfo confirmRegister(String registerConfirmBody)
  {
    LogC.info(logTag, new StringBuilder().append("confirmRegister enter").toString(), false);

    PassAccessResponseInfo pass = new PassAccessResponseInfo();
    if (TextUtils.isEmpty(registerConfirmBody))
    {
      LogC.error(logTag, "registerConfirmBody is empty");
      pass.setCardId("registerConfirmBody is empty");
      pass.setStatusCode(98003);
      return pass;
    }
    ConfirmRegisterRequest confirmRegisterRequest = ReqResParser.parseConfirmRegisterRequest(registerConfirmBody);
    // The certificate must exist, and its signature and key must be non-empty, along with the serial
    // number and pass type identifier.
    if ((confirmRegisterRequest == null) || (confirmRegisterRequest.getCertificate() == null) || (StringUtil.isAnyEmpty(false, new String[] { confirmRegisterRequest.getCertificate().getSignature(), confirmRegisterRequest.getCertificate().getPublicKey(), confirmRegisterRequest.getSerialNumber(), confirmRegisterRequest.getPassTypeIdentifier() })))
    {
      LogC.error(logTag, "ConfirmRegisterRequest is null");
      pass.setCardId("ConfirmRegisterRequest is empty");
      pass.setStatusCode(98003);
      return pass;
    }

    StandardCardOperator standardCardOperator = StandardCardOperator.getInstance(context);
    PassAccessResponseInfo passAccessResponseInfo = standardCardOperator.confirmRegister(confirmRegisterRequest);
    BaseCardInfo taInfo = WalletTAProxy.getTaInfo(context, confirmRegisterRequest.getPassTypeIdentifier(), confirmRegisterRequest.getSerialNumber());
    if ((passAccessResponseInfo.getStatusCode() != 0) && (taInfo != null))
    {
      StandardCardReportManager.getInstance().reportCardIssueProcess(context, "view_id_standardcard_confirmRegister", "write_standard_card_fail", confirmRegisterRequest.getPassTypeIdentifier(), taInfo.getAid(), "", taInfo.getBankIssuerId());
    }

    return passAccessResponseInfo;
  }

  /**
   * Lists the lock ids bound to the card. It needs a network connection (90010 without one), a TA
   * card for the aid, a card status of exactly 2, and a non-null product id and issuer id (98003
   * otherwise). It then waits for the pass data load, gathers lock entries, and returns code 0
   * with one status entry per usable entry. The first parameter receives queryPass's passTypeId.
   */
  public final PassResponseInfo queryBindReaderIds(String deviceId, List<PassStatusInfo> walletPassStausList, String aid)
  {
    LogC.info(logTag, "[queryPass]query bind reader enter", false);
    PassResponseInfo walletPassRes = new PassResponseInfo();
    if ( !NetworkUtil.isNetworkConnected(this.context))
    {
      walletPassRes.setPassDescribe("[queryPass]Network is not connected");

      walletPassRes.setPassReturnCode(90010);

      return walletPassRes;
    }
    WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(this.context);
    BaseCardInfo taCardInfo = walletTaManager.queryCardInfo(aid);
    if (taCardInfo == null)
    {
      walletPassRes.setPassDescribe("[queryPass]taCardInfo is null ");
      walletPassRes.setPassReturnCode(98003);
      return walletPassRes;
    }
    int cardStatus = taCardInfo.getCardStatus();
    final String passId = taCardInfo.getBankProductId();
    final String bankIssuerId = taCardInfo.getBankIssuerId();

    // Any status other than 2 stops here with 98003 and the describe text "card status not
    // opened".
    if (cardStatus != 2)
    {
      walletPassRes.setPassDescribe("[queryPass] card status not opened");

      walletPassRes.setPassReturnCode(98003);

      return walletPassRes;
    }
    if ((passId == null) || (bankIssuerId == null))
    {
      walletPassRes.setPassDescribe("[queryPass]query failed");

      walletPassRes.setPassReturnCode(98003);

      return walletPassRes;
    }
    // A new latch for this call. The callback reaches it through getLatchOf, so a second call on
    // this instance before the callback fires would replace it.
    this.queryLatch = new CountDownLatch(1);
    final String tempPassType = deviceId;
    PassDataManager passDataManager = new PassDataManager(this.context);
    // Loads the pass with this type and product id. Both onFinish, when the pass is missing, and
    // onSuccess release the wait, and onLoad does not. Either way the method continues to read
    // lock info.
    passDataManager.queryPassDataByPassId(deviceId, passId, new QueryPassLoadCallback()
    {
      @Override
      public void onFinish()
      {
        LogC.error(IPassManagerImpl.getLogTag(), new StringBuilder().append("queryLockIDs :: pass data is not exsit , passTypeId=").append(tempPassType).append("passId=").append(PassUtil.maskMiddle(passId)).toString());

        IPassManagerImpl.getLatchOf(IPassManagerImpl.this).countDown();
      }

      @Override
      public void onLoad()
      {
        LogC.infoLog(IPassManagerImpl.getLogTag(), "queryLockIDs :: data is initing");
      }

      @Override
      public void onSuccess()
      {
        IPassManagerImpl.getLatchOf(IPassManagerImpl.this).countDown();
      }
    });
    try
    {
      // There is no timeout, so the caller waits until onFinish or onSuccess runs.
      this.queryLatch.await();
    }
    catch (InterruptedException e)
    {
      LogC.error(logTag, "queryLockIDs :: InterruptedException");
      walletPassRes.setPassDescribe("[queryPass]query failed InterruptedException");
      walletPassRes.setPassReturnCode(98003);
      return walletPassRes;
    }
    // Each returned entry is "|"-separated text. The alias entry below is added to this same list,
    // so the list WhiteCardUtils returns must accept add.
    List whiteCardLockInfoStringList = WhiteCardUtils.getWhiteCardLockInfoList(deviceId, passId, bankIssuerId);

    // a card alias with at least three parts also carries a lock entry
    if (!(StringUtil.isEmpty(taCardInfo.getCardAlias(), true)))
    {
      String[] aliasSplitArray = taCardInfo.getCardAlias().split("\\|");
      if (aliasSplitArray.length >= 3)
      {
        // The alias is prefixed with "TA|", so its first part becomes the lock id below. For
        // example, alias "a|b|c" becomes "TA|a|b|c" and gives lock id "a".
        whiteCardLockInfoStringList.add(new StringBuilder().append("TA|").append(taCardInfo.getCardAlias()).toString());
      }
    }
    if (whiteCardLockInfoStringList.size() <= 0)
    {
      walletPassRes.setPassDescribe("[queryPass]query is null");
      walletPassRes.setPassReturnCode(98003);
      return walletPassRes;
    }
    LogC.debug(logTag, new StringBuilder().append("queryLockIDs : whiteCardLockInfoStringList.size = ").append(whiteCardLockInfoStringList.size()).toString(), false);

    // each entry is "|"-separated, the lock id is its second part
    for (String oneString : (List<String>)whiteCardLockInfoStringList)
    {
      // Entries with fewer than two parts are skipped. For example, "X|L1|Y" gives lock id "L1",
      // and every entry gets the card's status, 2, in decimal text.
      String[] lockInfoSplitArray = oneString.split("\\|");
      if (lockInfoSplitArray.length >= 2)
      {
        PassStatusInfo walletPassStausInfo = new PassStatusInfo();
        walletPassStausInfo.setStatus(String.valueOf(cardStatus));
        walletPassStausInfo.setLockID(lockInfoSplitArray[1]);
        walletPassStausList.add(walletPassStausInfo);
      }
    }
    walletPassRes.setPassIdList(walletPassStausList);
    walletPassRes.setPassDescribe("[queryPass] card status opened available");
    walletPassRes.setPassReturnCode(0);
    return walletPassRes;
  }

  /**
   * The pass type of the TA card that holds this token; "" when no card holds it.
   */
  public String getPassTypeIdByToken(String tokenId)
  {
    if (TextUtils.isEmpty(tokenId))
    {
      return "";
    }
    // Uses getInstance, not getOrInitInstance as elsewhere in this class. The first card whose
    // token id equals the argument wins, and cards are compared in getAllCards order.
    List<TACardInfo> cards = WalletTaManager.getInstance(context).getAllCards();
    if (cards != null)
    {
      for (TACardInfo card : cards)
      {
        if (card != null && tokenId.equals(card.getTokenId()))
        {
          return card.getPassTypeId() == null ? "" : card.getPassTypeId();
        }
      }
    }
    LogC.info(logTag, "getPassTypeIdByToken: no card holds the token", false);
    return "";
  }

  @Override
  public PassAccessResponseInfo queryPassAccess(String userId)
  {
    return WhiteCardUtils.queryPassAccessInfo(context, userId);
  }

  /**
   * Returns null when nothing matches, unlike getPassDataByPassTypeAndSerialNumber, which returns
   * an empty wrapper.
   */
  public IPassData getPassDataBySrcTypeAndSerialNumber(String serviceType, String mappingVal)
  {
    PassOperateManager passOperateManager = PassOperateManager.getInstance(context);

    List listDate = passOperateManager.queryPassMainTableBySrcTypeAndSerialNumber(serviceType, mappingVal);

    if ((listDate != null) && (listDate.size() > 0))
    {
      IPassDataImpl iPassData = new IPassDataImpl();
      MainSubTableInfo mainSubTableInfo = new MainSubTableInfo();
      mainSubTableInfo.setMainInfo((PassDBInfo)listDate.get(0));
      iPassData.setPassDBInfo(mainSubTableInfo);
      return iPassData;
    }

    return null;
  }

  /**
   * Carries one delete request from deletePassAsync onto a pool thread, and reports the outcome
   * only through the callback.
   */
  public static class DeletePassRunnable
    implements WalletRunnable
  {
    public String passType;
    public String passId;

    public String organizationPassId;

    public String readerId;
    public boolean needFlag;
    public DeletePassDataCallback callback;

    /**
     * The fields do not take the names of the parameters they come from. passTypeId goes to
     * passType, passType to organizationPassId, and identifier to readerId.
     */
    public DeletePassRunnable(String passTypeId, String passId, String passType, String identifier, boolean needUpdateDataBinding, DeletePassDataCallback deletePassDataCallback)
    {
      this.passType = passTypeId;
      this.passId = passId;
      this.organizationPassId = passType;
      this.readerId = identifier;
      this.needFlag = needUpdateDataBinding;
      this.callback = deletePassDataCallback;
    }

    @Override
    public void run()
    {
      // The delete call has the same argument layout as deletePassWithScene: "" third, readerId as
      // the scene, needFlag as the sixth flag, and true last.
      PassResponseInfo passRes = DeletePassManager.getInstance().deletePassBySdk(this.passType, this.passId, "", this.organizationPassId, this.readerId, this.needFlag, true);
      // onError receives every return code, including a success code. The callback has to tell
      // success from failure by the value, and it must not be null.
      this.callback.onError(passRes.getPassReturnCode());
    }
  }

  // The interface's names for the operations above, and the other names callers use for them.
  @Override public PassAccessResponseInfo activatePassAccess(String passTypeId, String passId, String accessData) { return queryWhiteCardAccess(passTypeId, passId, accessData); }
  /**
   * Arguments are forwarded by position, so aid goes to beginCarKeyTransaction's deviceId,
   * accessType to aid, accessData to deviceId2, signature to imsi and extraInfo to traCode.
   */
  @Override public PassAccessResponseInfo applyPassAccess(String passTypeId, String passId, String aid, String accessType, String accessData, String signature, String extraInfo) { return beginCarKeyTransaction(passTypeId, passId, aid, accessType, accessData, signature, extraInfo); }
  @Override public Map<String, String> buildPassParams(Context context, String passTypeId, String passId, List<String> keys) { return getPassPicList(context, passTypeId, passId, keys); }
  public Map<String, String> queryPassFields(Context context, String passTypeId, String passId, List<String> keys) { return getPassPicList(context, passTypeId, passId, keys); }
  /**
   * Each access alias from here on runs the standard-card or car-key method it names, with the
   * body unchanged. This one runs confirmPersonalize.
   */
  @Override public PassAccessResponseInfo cancelPassAccess(String body) { return confirmPersonalize(body); }
  /**
   * Runs requestTransaction, including its pass type and serial number checks.
   */
  @Override public PassAccessResponseInfo checkPassAccess(String body) { return requestTransaction(body); }
  /**
   * Runs the handshake step of confirmTransaction, so its 64- and 160-character length checks
   * apply.
   */
  @Override public PassAccessResponseInfo checkPassAccessByAid(String body) { return confirmTransaction(body); }
  /**
   * Runs requestRegister on the body.
   */
  @Override public PassAccessResponseInfo closePassAccess(String body) { return requestRegister(body); }
  /**
   * Runs confirmRegister on the body.
   */
  public PassAccessResponseInfo unlockPassAccess(String body) { return confirmRegister(body); }
  /**
   * Runs requestPersonalize on the body, which also requires a token.
   */
  public PassAccessResponseInfo syncPassAccess(String body) { return requestPersonalize(body); }
  /**
   * passTypeId becomes the suffix that getPassDeviceId appends to the UDID before SHA.b.
   */
  @Override public PassAccessResponseInfo openPassAccess(String passTypeId) { return getPassDeviceId(passTypeId); }
  @Override public PassAccessResponseInfo resetPassAccess(String passTypeId) { return WhiteCardUtils.requireAccessToken(context, passTypeId); }
  /**
   * This name and queryPassAccessByAid both run applyCarKeyTransaction on a new operator.
   */
  @Override public PassAccessResponseInfo refreshPassAccess(String body) { return applyCarKeyTransaction(body); }
  @Override public PassAccessResponseInfo queryPassAccessByAid(String body) { return applyCarKeyTransaction(body); }
  @Override public PassAccessResponseInfo verifyPassAccess(String passTypeId, String passId) { return requireCarKeyAuth(passTypeId, passId); }
  @Override public PassAccessResponseInfo requestPassAccess(String aid, String enterList, String useAid, String deviceId, String traData) { return transmitTransData(aid, enterList, useAid, deviceId, traData); }
  /**
   * Returns the stored recent-data size for the type.
   */
  @Override public int checkPassStatus(String passType) { return getRecentDataSize(passType); }
  /**
   * Runs clearPass, which wipes local pass rows, identifiers and geofences and always returns 0.
   * passId is ignored.
   */
  @Override public int queryPassStatusCode(String passId) { return clearPass(passId); }
  /**
   * Shares deletePassDBAndData's rule that null lists mean "all" and that the callback is always
   * completed.
   */
  @Override public void deletePassDataBatch(List<String> passDBData, List<String> passData, DeletePassDataCallback callback) { deletePassDBAndData(passDBData, passData, callback); }
  @Override public int deletePassDataByScene(String passId, String passType, String identifier, String scene, boolean isCheckCanDelete) { return deletePassWithScene(passId, passType, identifier, scene, isCheckCanDelete); }
  /**
   * Forwards by position, so organizationPassId becomes deletePassBySdk's fourth argument.
   */
  @Override public int deletePassDataBySceneLegacy(String passId, String passType, String organizationPassId, String scene) { return deletePassBySdk(passId, passType, organizationPassId, scene); }
  @Override public int deleteWhiteCard(String passType, String passId, DeleteWhiteCardExtraParams extraParams, boolean isLinkServiceCard) { return deletePassByType(passType, passId, extraParams, isLinkServiceCard); }
  /**
   * This overload and deletePass with three arguments both reach deletePassAndNotify, which
   * notifies linked devices and reports the result.
   */
  public int deleteWhiteCard(String passType, String passId, DeleteWhiteCardExtraParams extraParams) { return deleteWhiteCardLegacy(passType, passId, extraParams); }
  public int deletePass(String passType, String passId, DeleteWhiteCardExtraParams extraParams) { return deleteWhiteCardLegacy(passType, passId, extraParams); }
  public int deletePass(String passType, String passId, DeleteWhiteCardExtraParams extraParams, boolean isLinkServiceCard) { return deletePassByType(passType, passId, extraParams, isLinkServiceCard); }
  @Override public int deleteWhiteCardLegacy(String passType, String passId, DeleteWhiteCardExtraParams extraParams) { return deletePassAndNotify(passType, passId, extraParams); }
  @Override public int deleteWhiteCardLegacyWithFlag(String passType, String passId, boolean isDeleteLinkedCard, DeleteWhiteCardExtraParams extraParams) { return deletePassWithThird(passType, passId, isDeleteLinkedCard, extraParams); }
  @Override public int removeWhiteCard(String passType, String passId, DeleteWhiteCardExtraParams extraParams) { return deletePassWhiteThird(passType, passId, extraParams); }
  /**
   * Forwards by position: passId becomes deletePassFile's userId and identifier its third
   * argument.
   */
  @Override public int removePassDataLegacy(String passId, String passType, String identifier) { return deletePassFile(passId, passType, identifier); }
  /**
   * Deletes the pass through deletePassNoInteraction and returns that call's code.
   */
  @Override public int getPassCountLegacy(String passType, String identifier) { return deletePassNoInteraction(passType, identifier); }
  /**
   * Adds or updates a pass from Base64 data through addAndUpdateByPass.
   */
  @Override public InvoiceResponseInfo getInvoiceInfo(String passType, String passData) { return addAndUpdateByInvoice(passType, passData); }
  /**
   * Returns the signature of userId, or "" when no account is logged in.
   */
  @Override public String getPassValue(String userId) { return passDataSign(userId); }
  @Override public int getPassStatusLegacy(Context context, String passGroup) { return passGroupSupportVersion(context, passGroup); }
  public int getControl(Context context, String passGroup) { return passGroupSupportVersion(context, passGroup); }
  @Override public boolean hasPassCard(String passId) { return checkPassExist(passId); }
  /**
   * isExistPassId then reverses the order again, so QueryPassManager gets passType first.
   */
  @Override public boolean hasPassRecord(String passId, String passType) { return isExistPassId(passId, passType); }
  public boolean isPassExist(String passId, String passType) { return isExistPassId(passId, passType); }
  /**
   * Calls the server delete of the aid-pass relationship and returns whether it succeeded.
   */
  @Override public boolean isPassAvailable(Context context, String passType) { return deleteAidPassRelationship(context, passType); }
  /**
   * Deletes through deletePass with both trailing flags true.
   */
  @Override public PassResponseInfo installPass(String passType, String passId, String organizationPassId) { return deletePass(passType, passId, organizationPassId); }
  /**
   * Deletes through deletePassWithResult and returns its response.
   */
  @Override public PassResponseInfo submitPass(String passType, String passId, String organizationPassId, boolean isCheckCanDelete) { return deletePassWithResult(passType, passId, organizationPassId, isCheckCanDelete); }
  /**
   * Starts the add flow and resets this instance's add state.
   */
  @Override public PassResponseInfo resumePass(String passType, String userId, String stepId) { return addPass(passType, userId, stepId); }
  /**
   * Asks CanPassManager whether the type can be added; nothing is removed.
   */
  @Override public PassResponseInfo removePass(String reserve4, String passType) { return canAddPass(reserve4, passType); }
  public PassResponseInfo suspendPass(String reserve4, String passType) { return canAddPass(reserve4, passType); }
  /**
   * Dispatches on queryType exactly as queryPass does; deviceId is not used.
   */
  @Override public PassResponseInfo updatePass(String passTypeId, String deviceId, String queryType) { return queryPass(passTypeId, deviceId, queryType); }
  public PassResponseInfo createPass(String passTypeId, String deviceId, String queryType) { return queryPass(passTypeId, deviceId, queryType); }
  /**
   * Starts an update pull and always returns 0.
   */
  @Override public int getPassCount() { return updatePassByPull(); }
  /**
   * Confirms the pending add on this instance and returns the insert's code.
   */
  @Override public int checkCardServiceSwitchStatus() { return addPassConfirm(); }
  /**
   * Removes the callback's subscription; it loads nothing.
   */
  @Override public void loadPassList(IPassDataCallback callback) { queryAllPass(callback); }
  @Override public void loadPassDataByIds(List<String> passTypes, IPassDataCallback callback) { queryPassByTypes(passTypes, callback); }
  public void queryPassDataListWithIndex(List<String> passTypes, IPassDataCallback callback, int index, boolean isNonLoginPass) { queryPassByTypeList(passTypes, callback, index, isNonLoginPass); }
  @Override public Bitmap getPassCardImage(String filePath) { return getImageFromEncrypt(filePath); }
  /**
   * Forwards by position, so cardParams becomes modifyNFCCard's organizationPassId, reason its
   * identifier and signature its imsi.
   */
  @Override public void modifyNfcCard(String passId, String passType, String cardParams, String reason, String signature, ModifyNFCCardCallBack callback) { modifyNFCCard(passId, passType, cardParams, reason, signature, callback); }
  @Override public List<IPassData> listPassData(String passTypeGroup) { return getPassDataList(passTypeGroup); }
  public List<IPassData> queryPassesByGroup(String passTypeGroup) { return getPassDataList(passTypeGroup); }
  public List<IPassData> queryPassDataByType(String passTypeGroup) { return getPassDataList(passTypeGroup); }
  public List<IPassData> getPassListByType(String passTypeGroup) { return getPassDataList(passTypeGroup); }
  /**
   * Returns rows ordered by PassOperateManager's operation-time query.
   */
  @Override public List<IPassData> listPassDataForCard(String passType) { return getPassDataListByOperationTime(passType); }
  @Override public List<IPassData> listPassDataByType(String passType) { return getPassDataListByPassType(passType); }
  public List<IPassData> queryPassesByType(String passType) { return getPassDataListByPassType(passType); }
  public List<IPassData> queryPassDataList(String passType) { return getPassDataListByPassType(passType); }
  public List<IPassData> queryPassList(String passType) { return getPassDataListByPassType(passType); }
  public List<IPassData> getMainSubPassDataByType(String srcPassType) { return getPassDataListBySrcPassType(srcPassType); }
  public IPassData findPassData(String passType, String passId) { return getPassData(passType, passId); }
  public IPassData queryPassData(String passType, String passId) { return getPassData(passType, passId); }
  /**
   * This two-argument overload returns the wrapper from getPassData. The three-argument queryPass
   * dispatches status queries instead.
   */
  public IPassData queryPass(String passType, String passId) { return getPassData(passType, passId); }
  // Credential lookup: "" as deviceId and -1 as state match any value.
  public PassDBInfo queryPass(String credentialType, String credentialId, String deviceId, int passState) { return getPassDBInfoByCredential(credentialType, credentialId, deviceId, passState); }
  // Local rows only, newest operation first; no server query.
  public List<IPassData> queryLocalPassData(String passType) { return getPassDataListByOperationTime(passType); }
  public IPassData getPassDataByPassAndReader(String passType, String serialNumber) { return getPassDataByPassTypeAndSerialNumber(passType, serialNumber); }
  public String getPassTypeIdentifier2(String srcPassType) { return getPassTypeBySrcPassType(srcPassType); }
  public String convertPassTypeId(String srcPassType) { return getPassTypeBySrcPassType(srcPassType); }
  public String getMappedPassTypeId(String srcPassType) { return getPassTypeBySrcPassType(srcPassType); }
  public String getInnerPassType(String srcPassType) { return getPassTypeBySrcPassType(srcPassType); }
  /**
   * The one-argument overload maps a source type to a pass type. The no-argument getPassType
   * returns the last type given to addPass.
   */
  public String getPassType(String srcPassType) { return getPassTypeBySrcPassType(srcPassType); }
  @Override public void registerPassCallback(IPassDataCallback callback) { addOperationTimeCallBack(callback); }
  @Override public void unregisterPassCallback(IPassDataCallback callback) { deleteOperationTimeCallBack(callback); }
  public void unregisterPassDataCallback(IPassDataCallback callback) { deleteOperationTimeCallBack(callback); }
  public void unregisterCallback(IPassDataCallback callback) { deleteOperationTimeCallBack(callback); }
  /**
   * Sets the value that close() will report.
   */
  @Override public void setPassEnvironment(int result) { closeToActivity(result); }
  public void notifyResult(int result) { closeToActivity(result); }
  /**
   * updateOperationTime below does the same, writing recentDataSize rather than a time.
   */
  @Override public void updatePassState(String passType, String passId, int recentDataSize) { setRecentDataSize(passType, passId, recentDataSize); }
  public void updateOperationTime(String passType, String passId, int recentDataSize) { setRecentDataSize(passType, passId, recentDataSize); }

  public void notifyAddResult(int result) { closeToActivity(result); }

  public int getPassStatus(Context context, String passGroup) { return passGroupSupportVersion(context, passGroup); }
  public int getSupportVersion(Context context, String passGroup) { return passGroupSupportVersion(context, passGroup); }
  public int getSupportState(Context context, String passGroup) { return passGroupSupportVersion(context, passGroup); }
  public int querySupportStatus(Context context, String passGroup) { return passGroupSupportVersion(context, passGroup); }
  public int queryCardSupportInfo(Context context, String passGroup) { return passGroupSupportVersion(context, passGroup); }
  public int getPassGroupSupportFlag(Context context, String passGroup) { return passGroupSupportVersion(context, passGroup); }
  public int getFeatureSupportStatus(Context context, String passGroup) { return passGroupSupportVersion(context, passGroup); }
  public List<IPassData> queryPassesByTypeId(String passType) { return getPassDataListByPassType(passType); }
  public List<IPassData> queryPassesByPassType(String passType) { return getPassDataListByPassType(passType); }
  public List<IPassData> queryPassListByTypeIdentifier(String passType) { return getPassDataListByPassType(passType); }
  public List<IPassData> getPassDataByPassType(String passType) { return getPassDataListByPassType(passType); }
  public List<IPassData> queryPassDataByGroup(String passTypeGroup) { return getPassDataList(passTypeGroup); }
  public List<IPassData> queryPassByGroup(String passTypeGroup) { return getPassDataList(passTypeGroup); }
  public void queryPasses(List<String> passTypes, IPassDataCallback callback) { queryPassByTypes(passTypes, callback); }
  public void queryPassDataAsync(List<String> passTypes, IPassDataCallback callback) { queryPassByTypes(passTypes, callback); }
  public void queryPassByGroups(List<String> passTypeGroups, IPassDataCallback callback) { queryPassByTypeGroupList(passTypeGroups, callback); }
  public void queryPassDataByTypes(List<String> passTypes, IPassDataCallback callback, int index, boolean isNonLoginPass) { queryPassByTypeList(passTypes, callback, index, isNonLoginPass); }
  public IPassData queryPassInfo(String passType, String serialNumber) { return getPassDataByPassTypeAndSerialNumber(passType, serialNumber); }
  public IPassData queryPassDataBySerial(String passType, String serialNumber) { return getPassDataByPassTypeAndSerialNumber(passType, serialNumber); }
  public IPassData queryPassBySerialNumber(String passType, String serialNumber) { return getPassDataByPassTypeAndSerialNumber(passType, serialNumber); }
  public IPassData queryPassByPassId(String passType, String passId) { return getPassData(passType, passId); }
  public IPassData findPass(String passType, String passId) { return getPassData(passType, passId); }
  public IPassData getPass(String passType, String passId) { return getPassData(passType, passId); }
  public Map<String, String> queryPassMap(Context context, String passId, String organizationName, List<String> fileNames) { return getPassPicList(context, passId, organizationName, fileNames); }
  public Map<String, String> queryFieldValues(Context context, String passId, String organizationName, List<String> fileNames) { return getPassPicList(context, passId, organizationName, fileNames); }
  public Map<String, String> getResourcePaths(Context context, String passId, String organizationName, List<String> fileNames) { return getPassPicList(context, passId, organizationName, fileNames); }
  public Map<String, String> getPassPicPaths(Context context, String passId, String organizationName, List<String> fileNames) { return getPassPicList(context, passId, organizationName, fileNames); }
  public Map<String, String> getPassFilePaths(Context context, String passId, String organizationName, List<String> fileNames) { return getPassPicList(context, passId, organizationName, fileNames); }
  public String queryPassTypeIdentifier(String srcPassType) { return getPassTypeBySrcPassType(srcPassType); }
  public String getRealPassType(String srcPassType) { return getPassTypeBySrcPassType(srcPassType); }
  public String getPassTypeBySrcType(String srcPassType) { return getPassTypeBySrcPassType(srcPassType); }
  public String getMappedPassType(String srcPassType) { return getPassTypeBySrcPassType(srcPassType); }
  public int deletePassById(String passType, String passId, DeleteWhiteCardExtraParams extraParams) { return deleteWhiteCardLegacy(passType, passId, extraParams); }
  public void setResultCode(int result) { closeToActivity(result); }
  public void removeCallback(IPassDataCallback callback) { deleteOperationTimeCallBack(callback); }
  /**
   * This and the next two names register the callback for the listed groups with PassQueryManager;
   * unsubscribePassData removes it.
   */
  public void subscribePassData(List<String> passTypeGroups, IPassDataCallback callback) { PassQueryManager.getInstance().subscribePassData(passTypeGroups, callback); }
  public void registerPassDataCallback(List<String> passTypeGroups, IPassDataCallback callback) { PassQueryManager.getInstance().subscribePassData(passTypeGroups, callback); }
  public void registerPassChangeListener(List<String> passTypeGroups, IPassDataCallback callback) { PassQueryManager.getInstance().subscribePassData(passTypeGroups, callback); }
  public void unsubscribePassData(IPassDataCallback callback) { PassQueryManager.getInstance().unsubscribePassData(callback); }
  /**
   * Same reader-filtered id list as getPassIdList, with deviceId read as an aid when the flag is
   * false.
   */
  public List<String> getPassIdListByAid(String passTypeId, String deviceId, boolean useMainPassWithGroupId) { return getPassIdList(passTypeId, deviceId, useMainPassWithGroupId); }
  public int checkControl(Context context, String passGroup) { return passGroupSupportVersion(context, passGroup); }
  public int getPassConfig(Context context, String passGroup) { return passGroupSupportVersion(context, passGroup); }
  public IPassData queryPassDataInfo(String passType, String passId) { return getPassData(passType, passId); }
  public String getRelatedPassTypeId(String srcPassType) { return getPassTypeBySrcPassType(srcPassType); }
  public IPassData queryBackupPass(String passType, String serialNumber) { return getPassDataByPassTypeAndSerialNumber(passType, serialNumber); }
  /**
   * This two-argument overload adds or updates from Base64 data, with callerPackage used as the
   * pass type. The three-argument addPass starts the interactive add flow instead.
   */
  @Override
  public InvoiceResponseInfo addPass(String callerPackage, String passData) { return addAndUpdateByInvoice(callerPackage, passData); }

  /**
   * The aid goes into the passType position of deleteAidPassRelationship, so it becomes the first
   * part of both keys sent to the server.
   */
  @Override
  public boolean deleteByAid(Context context, String aid) { return deleteAidPassRelationship(context, aid); }

  /** Confirms the add of the white card pass this manager holds (the pass added by addPass). */
  public int addWhiteCard() { return addPassConfirm(); }

  /** Zero clears the can-add flag that canAddPass reads; any other value sets it. */
  public void setAddFlag(int addFlag) { setCanAddFlag(addFlag != 0); }

  /** The CPLC of this phone's secure element, where passes of every type are written. */
  public String getCplc(String passTypeId) { return ESEApiFactory.createESEApi(context).queryCplc(); }

  /** Writes the personalization data (the applet aid JSON) to the pass's applet, like modifyNfcCard. */
  public void personalizeApplet(String passTypeId, String passId, String appletData, String reason, String signature,
      ModifyNFCCardCallBack callback) { modifyNfcCard(passTypeId, passId, appletData, reason, signature, callback); }
}
