/*
 * Pre-issues a transit card through the FM service and reports a single numeric result code to the
 * optional result handler. It first checks the issuer info and its AID, then asks the TSM to
 * create the SSD. On HiSEE devices it stops there with success. On other devices it requests an
 * app predownload built from the eSE CPLC and the device model. The codes are 0 for success, 10
 * for missing input, 1601 for an SSD failure and 1602 for a predownload failure.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.fm.opencard;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.PreIssueTrafficCardResultHandler;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.fm.request.PreTrafficCardRequest;
import com.huawei.nfc.carrera.logic.spi.fm.response.FMBaseResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperator;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class PreIssueTrafficCardFMOperator
{
  public static final String TAG = "PreIssueTrafficCardFMOperator";
  public Context context;
  public IssuerInfoItem issuerInfo;
  public final PreIssueTrafficCardResultHandler resultHandler;
  
  public PreIssueTrafficCardFMOperator(Context context, IssuerInfoItem issuerInfo, PreIssueTrafficCardResultHandler resultHandler)
  {
    this.context = context;
    this.issuerInfo = issuerInfo;
    this.resultHandler = resultHandler;
  }
  
  /**
   * With a null handler the result is dropped silently. Each exit path of preIssueTrafficCard2
   * calls this exactly once.
   */
  public final void reportResult(int resultCode)
  {
    PreIssueTrafficCardResultHandler handler = this.resultHandler;
    if (handler != null) {
      handler.postResult(resultCode);
    }
  }
  
  /**
   * The steps must run in order: validate, create the SSD, then predownload. No download is
   * attempted unless SSD creation succeeded.
   */
  public void preIssueTrafficCard2()
  {
    LogC.info(TAG, "PreIssueTrafficCardFMOperator:preIssueTrafficCard() preIssueTrafficCard begin");
    if (this.issuerInfo == null)
    {
      LogC.info(TAG, "PreIssueTrafficCardFMOperator:preIssueTrafficCard() mInfos is null");
      reportResult(10);
      return;
    }
    String aid = this.issuerInfo.getAid();
    // A missing or empty AID ends with code 10 before any TSM call, the same code as missing
    // issuer info.
    if (StringUtil.isEmpty(aid, true))
    {
      LogC.warn(TAG, "PreIssueTrafficCardFMOperator:  preIssueTrafficCard() aid  is illegal. aid = " + aid);
      reportResult(10);
      return;
    }
    TSMOperateResponse tsmResponse = TSMOperator.getInstance(this.context).createSSD(aid, this.issuerInfo.getIssuerId());
    int resultCode = tsmResponse.getResultCode();
    // Any TSM result other than 100000 counts as failure. The error report carries the AID and
    // that TSM code as fail_code, while the handler only receives 1601.
    if (100000 != resultCode)
    {
      String errorMessage = "PreIssueTrafficCardFMOperator: preIssueTrafficCard() create ssd failed." + tsmResponse.getResultDesc();
      Map<String, String> reportParams = new HashMap<>();
      reportParams.put("aid", aid);
      reportParams.put("fail_code", String.valueOf(resultCode));
      LogC.reportError(TAG, 907125786, reportParams, errorMessage, false, false);
      reportResult(1601);
      return;
    }
    LogC.info(TAG, "PreIssueTrafficCardFMOperator: preIssueTrafficCard() create ssd success.");
    // On a HiSEE eSE the applet is not loaded and installed here
    if (NfcUtil.isHiseeDevice())
    {
      reportResult(0);
      LogC.info(TAG, "PreIssueTrafficCardFMOperator:preIssueTrafficCard successfully end. but hisee eSE, do not load and install at here");
      return;
    }
    // The CPLC is read from the eSE and sent to the FM service together with the device model.
    FMBaseResponse fmResponse = SPIServiceFactory.getFMSPIService(this.context).preDownloadApp(PreTrafficCardRequest.build(1, ESEApiFactory.createESEApi(this.context).queryCplc(), PhoneDeviceUtil.getDeviceModel()));
    // Only a sub-code of 0 is success. Any other sub-code is reported as 1602 and logged after the
    // handler is notified.
    if (fmResponse.getSubCode() == 0)
    {
      LogC.info(TAG, "PreIssueTrafficCardFMOperator: preIssueTrafficCard() predownload app success.");
      reportResult(0);
      return;
    }
    reportResult(1602);
    LogC.info(TAG, "PreIssueTrafficCardFMOperator: preIssueTrafficCard() predownload app fail. returncode = " + fmResponse.getSubCode());
  }
}
