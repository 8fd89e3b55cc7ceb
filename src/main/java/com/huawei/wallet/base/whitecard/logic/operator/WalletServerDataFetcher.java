/*
 * Fetches personalized pass data from a web server, writes it onto an NFC card and reports
 * analytics along the way. getPersonalData checks the inherited server URL, source pass type,
 * serial number and public key, then runs initTaData. It queries the server with the serial number
 * and token, hands the returned data to IPassManager.modifyNFCCard, and blocks until the
 * callback's result can be read. createHianalyticsSceneInfo fills the inherited
 * hianalyticsSceneInfo field that the report calls in getPersonalData pass on.
 */
package com.huawei.wallet.base.whitecard.logic.operator;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.LinkDevicePass;
import com.huawei.wallet.base.pass.server.request.QueryPersonalizedDataRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.QueryPersonalizedDateResponse;
import com.huawei.wallet.base.pass.server.task.QueryPersonalizedDataTask;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.concurrent.CountDownLatch;

public class WalletServerDataFetcher
  extends DataFetcher
{
  private static final String logTag4 = WalletServerDataFetcher.class.getSimpleName();
  
  public WalletServerDataFetcher(Context context, LinkDevicePass linkDevicePass, String passType, String passId)
  {
    super(context, linkDevicePass, passType, passId);
  }
  
  protected void createHianalyticsSceneInfo()
  {
    // Builds the event with this fetcher's pass group and then stamps its start time on the same
    // scene info object.
    this.hianalyticsSceneInfo = WhiteCardHianalyticsUtil.buildEvent("Wallet_242003", this.passGroup, 10);
    WhiteCardHianalyticsUtil.startStamp(this.hianalyticsSceneInfo);
  }
  
  /**
   * Returns 1 when any required parameter is empty. It returns 2 for TA init failure, server
   * failure, interruption or card-write failure, and returns 0 only when the card write reports
   * code 0.
   */
  public int getPersonalData()
  {
    LogC.i(logTag4, "[WhiteCard] getPersonalData enter");
    if ((TextUtils.isEmpty(this.webServerUrl)) || (TextUtils.isEmpty(this.srcPassType)) || (TextUtils.isEmpty(this.serialNumber)) || (TextUtils.isEmpty(this.spPublicKey)))
    {
      LogC.i(logTag4, "Params invalid.", false);
      return 1;
    }
    if (!initTaData()) {
      return 2;
    }
    LogC.i(logTag4, "getPersonalData begin", false);
    QueryPersonalizedDataRequest request = new QueryPersonalizedDataRequest("amber_house", this.serialNumber, this.token);
    QueryPersonalizedDateResponse response = new QueryPersonalizedDataTask(this.mContext, this.webServerUrl).processTask(request);
    if (response.getReturnCode() != 0)
    {
      LogC.e(logTag4, "[WhiteCard] getPersonalData failed, return code:" + response.getReturnCode());
      WhiteCardHianalyticsUtil.reportEventInfo(this.hianalyticsSceneInfo, "Wallet_242003001", 4213, "4213", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4213"), "-1", "0");
      return 2;
    }
    LogC.i(logTag4, "[WhiteCard] getPersonalData success");
    WhiteCardHianalyticsUtil.reportEventInfo(this.hianalyticsSceneInfo, "0", 4219, "4219", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4219"), null, "0");
    IPassManager passManager = new IPassManagerImpl();
    // The single-count latch and the result holder are both handed to the callback. await returns
    // normally only once the latch count reaches zero, so writeCardResult is read only after the
    // callback side has finished.
    CountDownLatch latch = new CountDownLatch(1);
    WriteCardResult writeCardResult = new WriteCardResult();
    WriteCardCallBack writeCardCallBack = new WriteCardCallBack(latch, writeCardResult);
    passManager.modifyNFCCard(this.passType, this.passId, response.getPersonalizedData(), "", "", writeCardCallBack);
    try
    {
      latch.await();
    }
    catch (InterruptedException e)
    {
      LogC.e(logTag4, "[WhiteCard] wait for modifyNFCCard failed");
      // Restores the interrupt flag so that callers further up can still see the interruption.
      Thread.currentThread().interrupt();
      return 2;
    }
    if (writeCardResult.getReturnCode() == 0)
    {
      LogC.i(logTag4, "[WhiteCard] write nfc card success");
      return 0;
    }
    LogC.e(logTag4, "[WhiteCard] write nfc card failed, returnCode:" + writeCardResult.getReturnCode() + ", msg:" + writeCardResult.getMsg());
    return 2;
  }
}
