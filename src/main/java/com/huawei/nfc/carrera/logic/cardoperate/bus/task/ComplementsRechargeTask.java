/*
 * Runs a two-step complements recharge against the server and reports the outcome through
 * ComplementsRechargeHandler. execute registers the task as running. It then calls doInitRecharge,
 * which fetches an init-for-load command and its result and stores both in fields.
 * doComplementsRecharge then sends those stored values back in the recharge request. Each step
 * opens its own analytics scene; a failure in either step is thrown as TrafficCardOperateException
 * carrying that scene, and execute turns it into a posted result. The callback receives only the
 * final success or the first failure; the init step's success goes to analytics alone.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.ComplementsRechargeHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.bus.util.ErrorTranslateUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ComplementsRechargeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetInitRechargeCmdRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetInitRechargeCmdResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.servicewrapper.TransportServerAccessServiceImpl;
import com.huawei.wallet.utils.StringUtil;

public class ComplementsRechargeTask
  extends TrafficCardBaseTask
{
  public static final String TAG = ComplementsRechargeTask.class.getSimpleName();
  /**
   * Set by doInitRecharge from the init response and read by doComplementsRecharge; it stays null
   * until the init step passes its checks.
   */
  public String initForLoadCommand;
  /**
   * Checked to be non-empty before it is stored, so a recharge request never starts with an empty
   * value here.
   */
  public String initForLoadRst;
  public ComplementsRechargeHandler resultHandler;
  
  public ComplementsRechargeTask(Context paramContext, String paramString, ComplementsRechargeHandler paramComplementsRechargeHandler)
  {
    super(paramContext, paramString);
    this.resultHandler = paramComplementsRechargeHandler;
  }
  
  /**
   * Builds a scene for the given event id under this task's issuerId and reports its start at
   * once. Each step later ends that scene, either by reporting success itself or by handing the
   * scene to the result handler or to the exception.
   */
  public final HianalyticsSceneInfo createSceneInfo(String paramString)
  {
    HianalyticsSceneInfo localHianalyticsSceneInfo = HianalyticsUtil.buildSceneInfo(paramString, this.issuerId, 0);
    localHianalyticsSceneInfo.setSceneName("Traffic_ComplementsRecharge");
    HianalyticsUtil.reportSceneStart(localHianalyticsSceneInfo);
    return localHianalyticsSceneInfo;
  }
  
  public final void doComplementsRecharge(IssuerInfoItem paramIssuerInfoItem)
    throws TrafficCardOperateException
  {
    HianalyticsSceneInfo localHianalyticsSceneInfo = createSceneInfo("Traffic_ComplementsRecharge_Recharge");
    ComplementsRechargeRequest localComplementsRechargeRequest = new ComplementsRechargeRequest(paramIssuerInfoItem.getIssuerId(), paramIssuerInfoItem.getAid(), this.initForLoadCommand, this.initForLoadRst);
    // Only the result code is read from the SPI response.
    int i = SPIServiceFactory.getSPIService(this.context).complementsRecharge(localComplementsRechargeRequest).getResultCode();
    if (i != 0)
    {
      String str = "ComplementsRechargeTask, complementsRecharge err, code : " + i;
      LogC.info(TAG, str);
      // The raw code is translated by ErrorTranslateUtil into the sub-code, and the raw code fills
      // both of the first two code slots. The init step differs: it puts the response's original
      // code in the second slot.
      int j = ErrorTranslateUtil.translateErrorCode(394, i);
      throw new TrafficCardOperateException(i, i, j, "", str, null, localHianalyticsSceneInfo);
    }
    LogC.info(TAG, "ComplementsRechargeTask complementsRecharge success.");
    // Success posts code 0 with "0" as the original-code string, so the handler ends this scene as
    // a success.
    this.resultHandler.postResult(0, String.valueOf(0), 0, "ComplementsRechargeTask complementsRecharge success.", localHianalyticsSceneInfo);
  }
  
  public final void doInitRecharge(IssuerInfoItem paramIssuerInfoItem)
    throws TrafficCardOperateException
  {
    HianalyticsSceneInfo localHianalyticsSceneInfo = createSceneInfo("Traffic_ComplementsRecharge_init");
    GetInitRechargeCmdRequest localGetInitRechargeCmdRequest = new GetInitRechargeCmdRequest(paramIssuerInfoItem.getIssuerId(), paramIssuerInfoItem.getAid());
    // Unlike the recharge step, the init request goes through TransportServerAccessServiceImpl
    // rather than the SPI service.
    GetInitRechargeCmdResponse localGetInitRechargeCmdResponse = TransportServerAccessServiceImpl.getInstance(this.context, "TransportationCard").getInitRechargeCmd(localGetInitRechargeCmdRequest);
    int i = localGetInitRechargeCmdResponse.getResultCode();
    // Translated before the check so that the failure path can use it; on success the value goes
    // unused.
    int j = ErrorTranslateUtil.translateErrorCode(394, i);
    if (localGetInitRechargeCmdResponse.getResultCode() != 0)
    {
      String str2 = "ComplementsRechargeTask, executeInitRechargeCmd err, code : " + localGetInitRechargeCmdResponse.getResultCode();
      LogC.info(TAG, str2);
      throw new TrafficCardOperateException(i, localGetInitRechargeCmdResponse.getOriginResultCode(), j, "", str2, null, localHianalyticsSceneInfo);
    }
    // A zero result code alone is not enough: an empty initForLoadRst also fails the step, with
    // -99 in every code slot.
    if (StringUtil.isEmpty(localGetInitRechargeCmdResponse.getInitForLoadRst(), true))
    {
      LogC.info(TAG, "ComplementsRechargeTask, executeInitRechargeCmd err, initForLoadRst is empty.");
      throw new TrafficCardOperateException(-99, -99, -99, "", "ComplementsRechargeTask, executeInitRechargeCmd err, initForLoadRst is empty.", null, localHianalyticsSceneInfo);
    }
    this.initForLoadCommand = localGetInitRechargeCmdResponse.getInitForLoadCommand();
    this.initForLoadRst = localGetInitRechargeCmdResponse.getInitForLoadRst();
    LogC.info(TAG, "ComplementsRechargeTask, executeInitRechargeCmd success");
    // The init scene ends here directly, since this step posts nothing to the callback when it
    // succeeds.
    HianalyticsUtil.reportSceneResult(localHianalyticsSceneInfo, "0", 0, "0", "ComplementsRechargeTask, executeInitRechargeCmd success", "");
  }
  
  @Override
  public void execute(TrafficCardOperator paramTrafficCardOperator, IssuerInfoItem paramIssuerInfoItem)
  {
    // Registration comes before the null check, so it also happens on the null-item exit.
    CardOperateLogic.getInstance(this.context).putRunningTask(this);
    if (paramIssuerInfoItem == null)
    {
      LogC.debug(TAG, "ComplementsRechargeTask item is null.");
      // Code 10 goes to the callback as both result and sub-code; the null scene means no
      // analytics report is made.
      this.resultHandler.postResult(10, "", 10, "", null);
      return;
    }
    // Paired with onFinish in finally, which runs after success or failure; the null-item
    // exit never starts an operation.
    onStart();
    try
    {
      // The init command result is needed by the recharge request that follows.
      doInitRecharge(paramIssuerInfoItem);
      // Reached only when the init step returned without throwing, so both init fields are set.
      doComplementsRecharge(paramIssuerInfoItem);
    }
    catch (TrafficCardOperateException localTrafficCardOperateException)
    {
      // The scene info belongs to the step that failed, so analytics ends that scene with the
      // failure. Only TrafficCardOperateException is caught; any other exception propagates after
      // onFinish.
      this.resultHandler.postResult(localTrafficCardOperateException.getErrorCode(), String.valueOf(localTrafficCardOperateException.getOriErrorCode()), localTrafficCardOperateException.getErrorSubCode(), localTrafficCardOperateException.getMessage(), localTrafficCardOperateException.getSceneInfo());
    }
    finally
    {
      onFinish();
    }
  }
  
  @Override
  public String getTaskName()
  {
    return "ComplementsRechargeTask";
  }
}
