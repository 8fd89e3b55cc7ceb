/*
 * Queries the server for passes held in trusteeship for the logged-in owner and restores them on
 * the device. queryTrusteeshipPass checks owner and login state, and doQueryTrusteeshipPass then
 * fetches the list, records the query time and requests permissions. Once permissions are granted,
 * it hands the list to handleTrusteeshipPass on a pool thread. That method notifies registered
 * callbacks and sorts each entry into skip, reprocess-local or download, then downLoadPassList
 * sends each queued entry through downloadPassData. downloadPassData routes it either to
 * downloadCustomerPassData or to DownLoadPassManager. The callback set and the trusteeshipStopped
 * flag are per-instance state shared by these steps.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassJsonHelper;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.operator.NfcPassToolOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.report.TrusteeshipHiAnalytical;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.passcommon.base.passtrusteeship.templatepass.PassServerDealOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.util.PassCommonUtil;
import com.huawei.wallet.passcommon.util.PassPermissionDialogUtill;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Each instance keeps its own callbacks and stop flag, so the instance that registers callbacks or
 * stops a restore must be the one that runs the query.
 */
public class QueryTrusteeshipPassManager
{
  public static final String TAG = "QueryTrusteeshipPassManager";

  /**
   * Preference key under which doQueryTrusteeshipPass stores System.currentTimeMillis() after a
   * response with return code 0, even when its list is then found empty.
   */
  public static final String QUERY_TRUSTEE_TIME_KEY = "query_trustee_time";

  /**
   * Read once per entry inside handleTrusteeshipPass's loop; only setTrusteeshipStopped changes
   * it, and nothing here resets it after a restore.
   */
  public boolean trusteeshipStopped = false;

  /**
   * A HashSet, so adding the same callback twice registers it once; handleTrusteeshipPass iterates
   * a copy, so a callback that removes itself during onQueryResult does not disturb the loop.
   */
  public final Set<QueryPassTrusteeshipInfoCallBack> callbacks = new HashSet();

  /**
   * Returns false for a null info or a null sn, otherwise plain equals, so a null paramString also
   * gives false; handleTrusteeshipPass passes the device serial from
   * PhoneDeviceUtil.getSerialNumber3.
   */
  public static boolean checkSameSn(PassTrusteeshipInfo paramPassTrusteeshipInfo, String paramString)
  {
    if (paramPassTrusteeshipInfo == null)
    {
      LogC.warn("QueryTrusteeshipPassManager", "checkSameSn info == null false ", false);
      return false;
    }
    if (paramPassTrusteeshipInfo.getSn() == null)
    {
      LogC.warn("QueryTrusteeshipPassManager", "checkSameSn info.getSn() == null false ", false);
      return false;
    }
    boolean bool = paramPassTrusteeshipInfo.getSn().equals(paramString);
    LogC.info("QueryTrusteeshipPassManager", "checkSameSn isSameSN is : " + bool, false);
    return bool;
  }

  /**
   * Same shape as checkSameSn but compares the entry's serial number: null info or null serial
   * number gives false.
   */
  public static boolean checkSameSerialNumer(PassTrusteeshipInfo paramPassTrusteeshipInfo, String paramString)
  {
    if (paramPassTrusteeshipInfo == null)
    {
      LogC.info("QueryTrusteeshipPassManager", "isSameSerialNumber false info == null", false);
      return false;
    }
    if (paramPassTrusteeshipInfo.getSerialNumber() == null)
    {
      LogC.info("QueryTrusteeshipPassManager", "isSameSerialNumber false info.getDeviceId()  == null", false);
      return false;
    }
    boolean bool = paramPassTrusteeshipInfo.getSerialNumber().equals(paramString);
    LogC.info("QueryTrusteeshipPassManager", "isSameSerialNumber is" + bool, false);
    return bool;
  }

  /**
   * Reads the "organizationPassId" common field with null as the default; returns null when the
   * info, its fields or common fields are null, and only the null-info case is reported to
   * analytics.
   */
  public static String getPassIdByPassDataInfoExt(PassDataInfo paramPassDataInfo)
  {
    if (paramPassDataInfo == null)
    {
      LogC.info("QueryTrusteeshipPassManager", "getPassIdByPassDataInfoExt is null", false);
      reportLog("getPassIdByPassDataInfoExt is null");
      return null;
    }
    if ((paramPassDataInfo.getFields() == null) || (paramPassDataInfo.getFields().getCommonFields() == null))
      return null;
    return PassJsonHelper.getFieldValue("organizationPassId", paramPassDataInfo.getFields().getCommonFields(), null);
  }

  public final void handleTrusteeshipPass(Context paramContext, List<PassTrusteeshipInfo> paramList, PassServerDealOperator.PassServerKitCallback paramPassServerKitCallback)
  {
    LogC.print("QueryTrusteeshipPassManager", "handleTrusteeshipPass start");
    ArrayList localArrayList = new ArrayList();
    // The list goes through the filter and sort before callbacks receive it, so callbacks and the
    // loop below see the same list in the same order.
    BackupRecoveryUtil.filterInvalidTrusteeship(paramList);
    BackupRecoveryUtil.sortPassList(paramList);
    Iterator localIterator1 = new HashSet(this.callbacks).iterator();
    while (localIterator1.hasNext())
    {
      QueryPassTrusteeshipInfoCallBack localQueryPassTrusteeshipInfoCallBack = (QueryPassTrusteeshipInfoCallBack)localIterator1.next();
      if (localQueryPassTrusteeshipInfoCallBack != null)
        localQueryPassTrusteeshipInfoCallBack.onQueryResult(paramList);
    }
    LogC.print("QueryTrusteeshipPassManager", "handleTrusteeshipPass passServerList size:" + paramList.size());
    reportLog("handleTrusteeshipPass passServerList size:" + paramList.size());
    // The device serial is fetched once and compared against each entry's sn where needCheckSn
    // demands it.
    String str1 = PhoneDeviceUtil.getSerialNumber3();
    LogC.print("QueryTrusteeshipPassManager", "handleTrusteeshipPass devices simple name :" + PassCommonUtil.getSimpleSerialNumber(str1));
    reportLog("handleTrusteeshipPass devices simple name :" + PassCommonUtil.getSimpleSerialNumber(str1));
    Iterator localIterator2 = paramList.iterator();
    while (localIterator2.hasNext())
    {
      PassTrusteeshipInfo localPassTrusteeshipInfo = (PassTrusteeshipInfo)localIterator2.next();
      String str2 = localPassTrusteeshipInfo.getPassTypeIdentifier();
      LogC.print("QueryTrusteeshipPassManager", "handleTrusteeshipPass passType: " + str2 + " status: " + localPassTrusteeshipInfo.getStatus());
      reportLog("handleTrusteeshipPass passType: " + str2 + " status: " + localPassTrusteeshipInfo.getStatus());
      // Checked at the top of each entry, so a stop takes effect before the next entry; returning
      // here skips downLoadPassList, so nothing queued so far is downloaded and the kit callback
      // is not called.
      if (this.trusteeshipStopped)
      {
        LogC.print("QueryTrusteeshipPassManager", "handleTrusteeshipPass download trusteeship stop");
        reportLog("handleTrusteeshipPass download trusteeship stop");
        return;
      }
      // Types that BackupRecoveryUtil reports as backup-supported get no SN check, reprocessing or
      // download in this loop.
      if (BackupRecoveryUtil.isBackUpSupported(paramContext, localPassTrusteeshipInfo.getPassTypeIdentifier()))
      {
        LogC.debug("QueryTrusteeshipPassManager", "handleTrusteeshipPass this type has dispatch deal");
        reportLog("handleTrusteeshipPass this type has dispatch deal");
      }
      else
      {
        PassDataInfo localPassDataInfo = findPassDataInfoBySeriNum(localPassTrusteeshipInfo.getPassTypeIdentifier(), localPassTrusteeshipInfo.getSerialNumber());
        // An entry goes on when no SN check is needed or its sn equals the device serial; for
        // example, resumeType "0" with an sn of another device is skipped.
        if ((!needCheckSn(localPassTrusteeshipInfo)) || (checkSameSn(localPassTrusteeshipInfo, str1)))
        {
          LogC.print("QueryTrusteeshipPassManager", "handleTrusteeshipPass state  # passDataInfo == null ? : " + localPassTrusteeshipInfo.getStatus() + " # " + (localPassDataInfo == null));
          reportLog("handleTrusteeshipPass state  # passDataInfo == null ? : " + localPassTrusteeshipInfo.getStatus() + " # " + (localPassDataInfo == null));
          // Status "1" only reprocesses a pass already stored locally and never downloads. Any
          // other status queues the entry when no local pass exists and the type is not a car key
          // type, or whenever BydCarKeyUtils.needDownload says so, so car key entries ignore local
          // presence.
          if ("1".equals(localPassTrusteeshipInfo.getStatus()))
          {
            if (localPassDataInfo != null)
              new NfcPassToolOperator(paramContext).processPass(localPassDataInfo, localPassDataInfo.getPassTypeIdentifier());
          }
          else if (((localPassDataInfo == null) && (!BydCarKeyUtils.isCarKeyPassType(str2))) || (BydCarKeyUtils.needDownload(localPassTrusteeshipInfo)))
            localArrayList.add(localPassTrusteeshipInfo);
        }
        else
        {
          LogC.print("QueryTrusteeshipPassManager", "handleTrusteeshipPass checkSn continue");
          reportLog("handleTrusteeshipPass checkSn continue");
        }
      }
    }
    LogC.print("QueryTrusteeshipPassManager", "handleTrusteeshipPass needDownloadPassList : " + localArrayList.size());
    reportLog("handleTrusteeshipPass needDownloadPassList : " + localArrayList.size());
    // Called even for an empty list so the kit callback still receives onResult(0, "").
    logNeedDownloadList(localArrayList);
    downLoadPassList(localArrayList, paramContext, paramPassServerKitCallback);
  }

  /**
   * True only for exactly these two identifiers; downloadCustomerPassData uses it to allow the
   * serial number as a fallback pass id. A null info is not guarded.
   */
  public final boolean isNanoPpsPass(PassTrusteeshipInfo paramPassTrusteeshipInfo)
  {
    String str = paramPassTrusteeshipInfo.getPassTypeIdentifier();
    return ("hwpass.huawei.alliance.ticket".equals(str)) || ("hwpass.huawei.ticket.pass.developersticket".equals(str));
  }

  /**
   * Returns false for null info, for "hwpass.type.userdata" and for car key types; otherwise true
   * only when resumeType is exactly "0", so a null or "1" resumeType gives false.
   */
  public static boolean needCheckSn(PassTrusteeshipInfo paramPassTrusteeshipInfo)
  {
    if (paramPassTrusteeshipInfo == null)
    {
      LogC.warn("QueryTrusteeshipPassManager", "needCheckSn info == null false ", false);
      return false;
    }
    String str = paramPassTrusteeshipInfo.getResumeType();
    if (TextUtils.equals(paramPassTrusteeshipInfo.getPassTypeIdentifier(), "hwpass.type.userdata"))
      return false;
    if (BydCarKeyUtils.isCarKeyPassType(paramPassTrusteeshipInfo.getPassTypeIdentifier()))
      return false;
    if ("0".equals(str))
    {
      LogC.info("QueryTrusteeshipPassManager", "needCheckSn resumeType == 0, cardType # passTypeIdentifier : " + paramPassTrusteeshipInfo.getCardType() + " # " + paramPassTrusteeshipInfo.getPassTypeIdentifier(), false);
      return true;
    }
    return false;
  }

  /**
   * Every message goes out as one event under a fixed key, prefixed with the class name.
   */
  public static void reportLog(String paramString)
  {
    BaseHianalyticsUtil.reportEvent("key_report_trustee_download_pass_info", "QueryTrusteeshipPassManager : " + paramString);
  }

  public void addCallback(QueryPassTrusteeshipInfoCallBack paramQueryPassTrusteeshipInfoCallBack)
  {
    if (paramQueryPassTrusteeshipInfoCallBack != null)
      this.callbacks.add(paramQueryPassTrusteeshipInfoCallBack);
  }

  /**
   * Returns at once; the whole query, including the blocking server call, runs on a
   * ThreadPoolFactory thread under id 10030.
   */
  public void asyncQueryTrusteeshipPass(final Context paramContext)
  {
    ThreadPoolFactory.execute(10030, "QueryTrusteeshipPassManager", "asyncQueryTrusteeshipPass", new Runnable()
    {
      public void run()
      {
        QueryTrusteeshipPassManager.this.queryTrusteeshipPass(paramContext);
      }
    });
  }

  public void clearCallbacks()
  {
    this.callbacks.clear();
  }

  /**
   * The server response is returned directly, so the query waits on the calling thread; any
   * handling of the result happens later on another pool thread after permissions are granted.
   */
  public void doQueryTrusteeshipPass(String paramString1, String paramString2, final Context paramContext, final PassServerDealOperator.PassServerKitCallback paramPassServerKitCallback)
  {
    LogC.info("QueryTrusteeshipPassManager", "queryTrusteeshipPass, passTypeIdentifier is " + paramString1, false);
    QueryPassTrusteeshipResponse localQueryPassTrusteeshipResponse = new PassTaskServer(paramContext).queryPassTrusteeship(paramString1, paramString2);
    final List localList;
    if (localQueryPassTrusteeshipResponse == null)
    {
      LogC.info("QueryTrusteeshipPassManager", "queryTrusteeshipPass,null == response passTypeIdentifier is " + paramString1, false);
      reportLog("queryTrusteeshipPass,null == response passTypeIdentifier is " + paramString1);
      // A null response, a non-zero return code and an empty list all end the restore status
      // with flag 1, as no operator gets a result to restore from. The success path does not.
      AccessCardUtil.stopRestoreStatus(1);
      return;
    }
    if (localQueryPassTrusteeshipResponse.getReturnCode() != 0)
    {
      String str = "queryTrusteeshipPass, response.getReturnCode() is " + localQueryPassTrusteeshipResponse.getReturnCode() + " passTypeIdentifier is " + paramString1;
      LogC.error("QueryTrusteeshipPassManager", str);
      reportLog(str);
      AccessCardUtil.stopRestoreStatus(1);
      return;
    }
    LogC.info("QueryTrusteeshipPassManager", "queryTrusteeshipPass, response is return : " + localQueryPassTrusteeshipResponse.getReturnCode(), false);
    // Captured as final so the nested runnable below can pass the same list to
    // handleTrusteeshipPass.
    localList = localQueryPassTrusteeshipResponse.getPassTrusteeshipInfos();
    UserCenterPreferences.getInstance(paramContext).putLong("query_trustee_time", System.currentTimeMillis());
    if ((localList == null) || (localList.size() == 0))
    {
      LogC.info("QueryTrusteeshipPassManager", "queryTrusteeshipPass passServerList is null", false);
      reportLog("queryTrusteeshipPass passServerList is null");
      AccessCardUtil.stopRestoreStatus(1);
      return;
    }
    // On permission failure the code only logs: no restore status is stopped, nothing is handled
    // and the kit callback is not called. On success, handling moves to the pool so downloads do
    // not run on the thread that delivers the permission result.
    PassPermissionDialogUtill.requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx()
    {
      public void onRequestPermissionsFail()
      {
        LogC.print("QueryTrusteeshipPassManager", "queryTrusteeshipPass.onRequestPermissionsFail");
      }

      public void onRequestPermissionsSucess()
      {
        LogC.print("QueryTrusteeshipPassManager", "queryTrusteeshipPass.onRequestPermissionsSucess");
        ThreadPoolFactory.execute(10030, "QueryTrusteeshipPassManager", "handleTrusteeshipPass", new Runnable()
        {
          public void run()
          {
            QueryTrusteeshipPassManager.this.handleTrusteeshipPass(paramContext, localList, paramPassServerKitCallback);
          }
        });
      }
    });
  }

  /**
   * A null or empty list reports onResult(0, "") at once. Otherwise each entry is downloaded with
   * a null callback, so per-pass outcomes are not forwarded, and onResult(0, "") follows the loop
   * whatever each download did.
   */
  public void downLoadPassList(List<PassTrusteeshipInfo> paramList, Context paramContext, PassServerDealOperator.PassServerKitCallback paramPassServerKitCallback)
  {
    LogC.print("QueryTrusteeshipPassManager", "downLoadPassList start");
    if ((paramList == null) || (paramList.size() < 1))
    {
      LogC.info("QueryTrusteeshipPassManager", "downLoadPassList,null == noDownServiceCards || noDownServiceCards.size() < 1", false);
      reportLog("downLoadPassList,null == noDownServiceCards || noDownServiceCards.size() < 1");
      if (paramPassServerKitCallback != null)
        paramPassServerKitCallback.onResult(0, "");
      return;
    }
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      PassTrusteeshipInfo localPassTrusteeshipInfo = (PassTrusteeshipInfo)localIterator.next();
      downloadPassData(localPassTrusteeshipInfo, paramContext, null);
    }
    LogC.print("QueryTrusteeshipPassManager", "downLoadPassList finish");
    if (paramPassServerKitCallback != null)
      paramPassServerKitCallback.onResult(0, "");
  }

  /**
   * Parses every stored pass of the given type and returns the first whose non-null serial number
   * equals paramString2. Unparsable entries are skipped, a null paramString2 never matches, and no
   * match gives null.
   */
  public final PassDataInfo findPassDataInfoBySeriNum(String paramString1, String paramString2)
  {
    for (IPassData localPassData : new IPassManagerImpl().getPassDataByPassType(paramString1))
    {
      PassDataInfo localPassDataInfo = PassUtil.fromJson(localPassData.getPassData(), PassDataInfo.class);
      if ((localPassDataInfo != null) && (localPassDataInfo.getSerialNumber() != null) && (localPassDataInfo.getSerialNumber().equals(paramString2)))
        return localPassDataInfo;
    }
    return null;
  }

  /**
   * Builds the pass from the entry's stored JSON rather than downloading it. Returns without
   * processing when the JSON does not parse or no pass id can be found. The pass id comes from
   * organizationPassId, falling back to the serial number only for isNanoPpsPass types.
   */
  public final void downloadCustomerPassData(PassTrusteeshipInfo paramPassTrusteeshipInfo, Context paramContext, PassServerDealOperator.PassServerKitCallback paramPassServerKitCallback)
  {
    LogC.info("QueryTrusteeshipPassManager", "downloadCustomerPassData start ", false);
    PassServerDealOperator localPassServerDealOperator = new PassServerDealOperator(paramContext, paramPassServerKitCallback);
    String str1 = paramPassTrusteeshipInfo.getPassDataJson();
    PassDataInfo localPassDataInfo = PassUtil.fromJson(str1, PassDataInfo.class);
    if (localPassDataInfo == null)
    {
      LogC.info("QueryTrusteeshipPassManager", "has not pass trusteeship", false);
      TrusteeshipHiAnalytical.reportInfo("has not pass trusteeship");
      return;
    }
    String str2 = getPassIdByPassDataInfoExt(localPassDataInfo);
    if (isNanoPpsPass(paramPassTrusteeshipInfo))
    {
      LogC.info("QueryTrusteeshipPassManager", "downloadCustomerPassData setPassIdFromSerialNumber", false);
      if (TextUtils.isEmpty(str2))
        str2 = paramPassTrusteeshipInfo.getSerialNumber();
    }
    if (TextUtils.isEmpty(str2))
    {
      LogC.info("QueryTrusteeshipPassManager", "has not passId trusteeship", false);
      TrusteeshipHiAnalytical.reportInfo("has not passId trusteeship");
      return;
    }
    // Ids are set before fillPassData and the ext data, and processDownloadedPass runs last so it
    // receives the completed object.
    localPassDataInfo.setOrganizationPassId(str2);
    localPassDataInfo.setSerialNumber(paramPassTrusteeshipInfo.getSerialNumber());
    TrusteeshipOperator.fillPassData(localPassDataInfo, str1);
    if (!TextUtils.isEmpty(paramPassTrusteeshipInfo.getExtData()))
      TrusteeshipOperator.addExtInfoToPassExpand(localPassDataInfo, paramPassTrusteeshipInfo.getExtData());
    localPassServerDealOperator.processDownloadedPass(paramPassTrusteeshipInfo.getPassTypeIdentifier(), localPassDataInfo);
  }

  /**
   * Routing example: cardType "customer-card" with an ordinary type takes the customer path,
   * "sp-card" does so only for the single type named in the condition, and userdata or car key
   * types always go to DownLoadPassManager. A null cardType also goes to DownLoadPassManager.
   */
  public void downloadPassData(PassTrusteeshipInfo paramPassTrusteeshipInfo, Context paramContext, PassServerDealOperator.PassServerKitCallback paramPassServerKitCallback)
  {
    String str1 = paramPassTrusteeshipInfo.getCardType();
    String str2 = paramPassTrusteeshipInfo.getPassTypeIdentifier();
    LogC.print("QueryTrusteeshipPassManager", "downloadPassData cardType # passType = " + str1 + " # " + str2);
    if ((!TextUtils.equals(str2, "hwpass.type.userdata")) && (!BydCarKeyUtils.isCarKeyPassType(str2)) && (("customer-card".equals(str1)) || (("sp-card".equals(str1)) && ("hwpass.huawei.smkt.pass.walmart".equals(str2)))))
    {
      downloadCustomerPassData(paramPassTrusteeshipInfo, paramContext, null);
      return;
    }
    // The first two arguments are always empty strings; the entry supplies pass id, type, serial
    // number and attach info.
    new DownLoadPassManager(paramContext).downloadPass("", "", paramPassTrusteeshipInfo.getPassId(), paramPassTrusteeshipInfo.getPassTypeIdentifier(), paramPassTrusteeshipInfo.getSerialNumber(), paramPassTrusteeshipInfo.getAttachInfo());
  }

  public boolean isStopped()
  {
    return this.trusteeshipStopped;
  }

  /**
   * Null entries are skipped but keep their index, so logged indices match positions in the list.
   */
  public final void logNeedDownloadList(List<PassTrusteeshipInfo> paramList)
  {
    for (int i = 0; i < paramList.size(); i++)
    {
      PassTrusteeshipInfo localPassTrusteeshipInfo = paramList.get(i);
      if (localPassTrusteeshipInfo != null)
        LogC.print("QueryTrusteeshipPassManager", "queryTrusteeshipPass needDownloadPassList index # type : " + i + " # " + localPassTrusteeshipInfo.getPassTypeIdentifier());
    }
  }

  /**
   * A non-owner or a logged-out user returns before any query and before recover condition 4 is
   * notified.
   */
  public void queryTrusteeshipPass(Context paramContext)
  {
    if (!ProductConfigUtil.isOwner())
    {
      LogC.info("QueryTrusteeshipPassManager", "queryTrusteeshipPass, this is not owner, return.", false);
      return;
    }
    if (!AccountManager.getInstance().isLogin(paramContext))
    {
      LogC.info("QueryTrusteeshipPassManager", "queryTrusteeshipPass, this is not login, return.", false);
      return;
    }
    // A null pass type with "all" queries every type. Recover condition 4 is met as soon as
    // doQueryTrusteeshipPass returns, which can be before handling on the pool thread has
    // finished, and it also runs on the failure paths.
    queryTrusteeshipPassByType(null, "all", paramContext);
    WhiteCardCredentialUtils.notifyRecoverCondition(4);
  }

  /**
   * Passes a null kit callback, so queries started here never receive downLoadPassList's onResult.
   */
  public void queryTrusteeshipPassByType(String paramString1, String paramString2, Context paramContext)
  {
    doQueryTrusteeshipPass(paramString1, paramString2, paramContext, null);
  }

  public void removeCallback(QueryPassTrusteeshipInfoCallBack paramQueryPassTrusteeshipInfoCallBack)
  {
    if (paramQueryPassTrusteeshipInfoCallBack != null)
      this.callbacks.remove(paramQueryPassTrusteeshipInfoCallBack);
  }

  /**
   * Setting true stops any running handleTrusteeshipPass at its next entry and every later one
   * until false is set again.
   */
  public void setTrusteeshipStopped(boolean paramBoolean)
  {
    this.trusteeshipStopped = paramBoolean;
  }
}
