/*
 * Runnable that asks the server to download and install a card applet, passes any returned APDUs
 * to ServerAccessServiceImpl.reportServerAccessResult, and hands the final code to a subclass
 * through onInstallFinished. The constructor fixes the issuer, eSE id, applet AID, device model
 * and chip type into a DownloadAndInstallAppletRequest, which run copies into a server-side
 * request for CommonCardServer. After a successful call with APDUs, the report outcome is written
 * back into the server response. On either path, an error code of 100419 triggers eSE
 * initialization through TSMOperator. setTaskName must be called before run, because run builds a
 * StringBuilder from logPrefix.
 */
package com.huawei.wallet.business.bankcardcommon.api.model.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.DownloadAndInstallAppletRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.DownloadAndInstallAppletResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperator;
import com.huawei.nfc.carrera.server.card.CommonCardServerApi;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDownloadAndInstallAppletRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDownloadAndInstallAppletResponse;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class OverSeaDownLoadAndInstallBaseTask
  implements Runnable
{
  private static final String logTag = OverSeaDownLoadAndInstallBaseTask.class.getSimpleName();
  protected final Context context;
  /**
   * Created with the "BankCard" tag; run uses the same tag for ServerAccessServiceImpl.
   */
  private CommonCardServerApi commonCardServerApi;
  /**
   * Private and written only in the constructor. The sn, imei, referenceId and other optional
   * fields copied in buildServerRequest therefore hold whatever DownloadAndInstallAppletRequest
   * starts with.
   */
  private DownloadAndInstallAppletRequest downloadRequest;
  protected String taskName;
  /**
   * Written by setTaskName as taskName followed by the class's simple name. It is public, so
   * outside code can also assign it.
   */
  public String logPrefix;

  public OverSeaDownLoadAndInstallBaseTask(Context context, String issuerId, String appletAid)
  {
    this.context = context;
    this.commonCardServerApi = new CommonCardServer(context, "BankCard");
    String seChipType = ProductConfigUtil.getSeChipType();
    LogC.info(logTag," seChipType = "+seChipType, false);
    String eseId = ESEInfoManager.getInstance(this.context).getEseId();
    this.downloadRequest = new DownloadAndInstallAppletRequest(issuerId,eseId,appletAid, Build.MODEL, seChipType);
    // Sets the flag to the string "false". buildServerRequest copies it, and run later passes the
    // request's flag to reportServerAccessResult.
    this.downloadRequest.setFlag(Boolean.FALSE.toString());
  }

  @Override
  public void run()
  {
    LogC.info(logTag, this.logPrefix + "start to download and install applet", false);
    ServerAccessDownloadAndInstallAppletRequest serverAccessDownloadAndInstallAppletRequest = buildServerRequest();
    // If the server returns null, every branch below is skipped and onInstallFinished receives -99
    // and null.
    ServerAccessDownloadAndInstallAppletResponse serverAccessDownloadAndInstallAppletResponse = this.commonCardServerApi.downloadAndInstallApplet(serverAccessDownloadAndInstallAppletRequest);
    DownloadAndInstallAppletResponse downloadAndInstallAppletResponse = new DownloadAndInstallAppletResponse();
    int returnCode = -99;
    if (serverAccessDownloadAndInstallAppletResponse != null)
    {
      // Copies the public returnCode into resultCode, so the getResultCode read at the end
      // reflects it unless the APDU step overrides it.
      serverAccessDownloadAndInstallAppletResponse.setResultCode( serverAccessDownloadAndInstallAppletResponse.returnCode);
      // Moves the server's transaction id into the local response first. The next line then
      // replaces the server response's source id with the one from the outgoing request.
      downloadAndInstallAppletResponse.setTransactionId(serverAccessDownloadAndInstallAppletResponse.getSrcTransactionId());
      serverAccessDownloadAndInstallAppletResponse.setSrcTransactionId(serverAccessDownloadAndInstallAppletRequest.getSrcTransactionID());
      StringBuilder sb = new StringBuilder(logPrefix);
      sb.append("ServerAccessServiceImpl download and install applet end , response = ");
      sb.append(serverAccessDownloadAndInstallAppletResponse.returnCode);
      LogC.info(logTag,sb.toString(), false);
      // Zero is the only success code. Any other code logs a failure and may trigger eSE
      // initialization.
      if (serverAccessDownloadAndInstallAppletResponse.returnCode == 0)
      {
        LogC.info(logTag, this.logPrefix + " downloadAndInstallApplet success ", false);
        downloadAndInstallAppletResponse.setResultCode(serverAccessDownloadAndInstallAppletResponse.returnCode);
        List<ServerAccessAPDU> apduList = serverAccessDownloadAndInstallAppletResponse.getApduList();
        // A success with a null or empty APDU list leaves the server response as it is, so
        // onInstallFinished receives 0.
        if (!Util.isEmpty(apduList))
        {
          // These params give the report call the applet AID, issuer, cplc and the
          // "download.install.app" command id.
          Map<String, String> params = new HashMap<>(16);
          params.put("appletAid", serverAccessDownloadAndInstallAppletRequest.getAppletAid());
          params.put("issuerid", serverAccessDownloadAndInstallAppletRequest.getIssuerId());
          params.put("cplc", serverAccessDownloadAndInstallAppletRequest.getCplc());
          params.put("commandId", "download.install.app");
          ChannelID channelId = new ChannelID();
          String transactionId = serverAccessDownloadAndInstallAppletResponse.getTransactionId();
          // The server flag counts as true only for the exact string "true". A null or "TRUE"
          // value gives false.
          boolean flag = TextUtils.equals(serverAccessDownloadAndInstallAppletResponse.getFlag(), "true");
          ServerAccessServiceImpl serverAccessServiceImpl = ServerAccessServiceImpl.getInstance(this.context, "BankCard");
          // downloadAndInstallAppletResponse is passed in here, and its result code, error info
          // and description are read immediately after. The values copied below therefore come
          // from what this call leaves in it.
          serverAccessServiceImpl.reportServerAccessResult(transactionId, apduList, downloadAndInstallAppletResponse, params, serverAccessDownloadAndInstallAppletRequest.getCardId(), serverAccessDownloadAndInstallAppletRequest.getCardType(), channelId,  Boolean.valueOf(true), serverAccessDownloadAndInstallAppletResponse.getNextStep(), serverAccessDownloadAndInstallAppletRequest.getFlag(), serverAccessDownloadAndInstallAppletRequest.getSrcTransactionID(), flag, new ErrorInfo());
          // Initializes the eSE only when this response's error code parses to 100419. The
          // returned result is ignored.
          initEseByTsm(downloadAndInstallAppletResponse.getErrorInfo(), 100419);
          // Writes the report outcome back into both resultCode and the public returnCode. The
          // code given to onInstallFinished then reflects the APDU step rather than the first
          // server reply.
          serverAccessDownloadAndInstallAppletResponse.setSrcTransactionId(downloadAndInstallAppletResponse.getTransactionId());
          serverAccessDownloadAndInstallAppletResponse.setResultCode(downloadAndInstallAppletResponse.getResultCode());
          serverAccessDownloadAndInstallAppletResponse.setErrorInfo(downloadAndInstallAppletResponse.getErrorInfo());
          serverAccessDownloadAndInstallAppletResponse.returnCode = downloadAndInstallAppletResponse.getResultCode();
          serverAccessDownloadAndInstallAppletResponse.setResultDesc(downloadAndInstallAppletResponse.getResultDesc());
        }
      }
      else
      {
        LogC.info(logTag, this.logPrefix + "downloadAndInstallApplet failed ", false);
        // Same eSE check as the success path, but it reads the server response's own error info.
        initEseByTsm(serverAccessDownloadAndInstallAppletResponse.getErrorInfo(), 100419);
      }
      // Reads resultCode rather than returnCode. The two agree here because every path above sets
      // them together.
      returnCode = serverAccessDownloadAndInstallAppletResponse.getResultCode();
    }
    // Runs at the end of every run that finishes without an exception, whether or not a response
    // arrived.
    onInstallFinished(returnCode, serverAccessDownloadAndInstallAppletResponse);
  }

  /**
   * Copies the five constructor values and nine optional fields from downloadRequest into the
   * server request type that CommonCardServerApi accepts. A fresh object is built on each call.
   */
  private ServerAccessDownloadAndInstallAppletRequest buildServerRequest() {
    ServerAccessDownloadAndInstallAppletRequest serverRequest = new ServerAccessDownloadAndInstallAppletRequest(this.downloadRequest.getIssuerId(), this.downloadRequest.getEseId(),this.downloadRequest.getAppletAid(), this.downloadRequest.getDeviceModel(),this.downloadRequest.getSeChipManuFacturer());
    serverRequest.setSn(this.downloadRequest.getSn());
    serverRequest.setImei(this.downloadRequest.getImei());
    serverRequest.setReferenceId(this.downloadRequest.getReferenceId());
    serverRequest.setActivationCode(this.downloadRequest.getActivationCode());
    serverRequest.setUserId(this.downloadRequest.getUserId());
    serverRequest.setOrderId(this.downloadRequest.getOrderId());
    serverRequest.setSignResult(this.downloadRequest.getSignResult());
    serverRequest.setFlag(this.downloadRequest.getFlag());
    serverRequest.setSignTime(this.downloadRequest.getSignTime());
    return serverRequest;
  }

  private int initEseByTsm(ErrorInfo errorInfo, int expectedErrorCode)
  {
    LogC.info(logTag, this.logPrefix + "Start to init eSE by TSM.", false);
    int result = -99;
    // Passes -99 as parseInt's fallback, so a code of "100419" gives 100419 and runs the init,
    // while "abc" gives -99 and skips it. A null errorInfo also skips it.
    if ((errorInfo != null) && ( StringUtil.parseInt(errorInfo.getErrorCode(), -99) == expectedErrorCode))
    {
      // Returns the result code of initEse(0); a result of -99 means initialization was not
      // attempted.
      result = TSMOperator.getInstance(this.context).initEse(0).getResultCode();
      StringBuilder builder = new StringBuilder();
      builder.append(this.logPrefix);
      builder.append("end to init eSE by TSM. result is ");
      builder.append(result);
      LogC.info(logTag, builder.toString(), false);
    }
    return result;
  }

  /**
   * Receives -99 and null when the server returned nothing; otherwise it receives the response's
   * resultCode and the response itself.
   */
  protected abstract void onInstallFinished(int resultCode, ServerAccessDownloadAndInstallAppletResponse response);

  /**
   * Builds logPrefix as taskName plus this class's simple name. For example, "Bind" gives
   * "BindOverSeaDownLoadAndInstallBaseTask" even in subclasses, because logTag is static here.
   */
  public void setTaskName(String taskName)
  {
    this.taskName = taskName;
    StringBuilder builder = new StringBuilder();
    builder.append(this.taskName);
    builder.append(logTag);
    this.logPrefix = builder.toString();
  }
}
