/*
 * Requests a verification code for a non-pay bank card on a worker thread. It encrypts the primary
 * and secondary data joined by the separator, and encrypts the optional extra data on its own,
 * through the CUP service. It wraps both into a ciphered card info, adds a device identity and
 * sends the request to the non-pay server. Every encryption failure ends the run early with code
 * -1 and a null response, so no server request is made.
 */
package com.huawei.wallet.nonpay.task.runabletask;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPServiceImp;
import com.huawei.nfc.carrera.logic.spi.unionpay.response.CUPEncryptResponse;
import com.huawei.nfc.carrera.server.card.model.NonPayCipheredCardInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nonpay.request.GetNonPayVerifyCodeRequest;
import com.huawei.wallet.nonpay.task.callback.BaseResponseCallBack;
import com.huawei.wallet.npserver.BankCardNonPayServer;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class GetVerifyCodeRunnaleTask extends WalletProcessTrace
  implements Runnable
{
  /**
   * Joins the two inputs into one plaintext, for example "a" and "b" become "a|b".
   */
  public static final String SEPARATOR = "|";
  public static final String TAG = "GetVerifyCodeRunnaleTask";
  public BaseResponseCallBack callBack;
  public Context context;
  public String extraData;
  public String primaryData;
  public String secondaryData;

  public GetVerifyCodeRunnaleTask(Context context, String primaryData, String secondaryData, String extraData, BaseResponseCallBack callBack)
  {
    this.context = context;
    this.callBack = callBack;
    this.primaryData = primaryData;
    this.secondaryData = secondaryData;
    this.extraData = extraData;
  }

  public void run()
  {
    GetNonPayVerifyCodeRequest verifyCodeRequest = new GetNonPayVerifyCodeRequest();
    String primary = this.primaryData;
    String secondary = this.secondaryData;
    CUPServiceImp cupService = new CUPServiceImp(this.context);
    // The prefix is set just for the encryption call and reset right after, so later service calls
    // carry no stale trace prefix.
    cupService.setProcessPrefix(getProcessPrefix(), null);
    CUPEncryptResponse encryptResponse = cupService.encryptData(primary + "|" + secondary);
    cupService.resetProcessPrefix();
    // Both failure checks report the same -1 with no response, so the callback cannot tell a
    // failed result code from a blank ciphertext.
    if (encryptResponse.getResultCode() != 0)
    {
      LogC.debugWithFlag(TAG, getSubProcessPrefix() + "encrypt info failed.", false);
      if (this.callBack != null)
        this.callBack.onResponse(-1, null);
      return;
    }
    if (StringUtil.isEmpty(encryptResponse.getEncryptedData(), true))
    {
      LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "encrypt response illegal.", false);
      if (this.callBack != null)
        this.callBack.onResponse(-1, null);
      return;
    }
    // The extra data field is replaced by its encrypted form
    if (!StringUtil.isEmpty(this.extraData, false))
    {
      // The extra data is encrypted separately from the joined pair, and it has its own failure
      // path with the same -1 result.
      CUPEncryptResponse extraEncryptResponse = cupService.encryptData(this.extraData);
      if (extraEncryptResponse.getResultCode() != 0 || StringUtil.isEmpty(extraEncryptResponse.getEncryptedData(), true))
      {
        LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "encrypt extra info failed.", false);
        if (this.callBack != null)
          this.callBack.onResponse(-1, null);
        return;
      }
      this.extraData = extraEncryptResponse.getEncryptedData();
    }
    else
    {
      // Absent or empty extra data is sent as an empty string rather than null.
      this.extraData = "";
    }
    NonPayCipheredCardInfo cipheredCardInfo = new NonPayCipheredCardInfo(encryptResponse.getEncryptedData(), this.extraData);
    // Unsupported devices are identified by the CPLC read from the eSE and get no device type; all
    // other devices send a VUDID or device id together with a device type name.
    if (CommonUtil.isDeviceUnsupported())
    {
      verifyCodeRequest.setDeviceId(ESEApiFactory.createESEApi(this.context).queryCplc());
    }
    else
    {
      verifyCodeRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(this.context));
      verifyCodeRequest.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(this.context));
    }
    verifyCodeRequest.setCipheredCardInfo(cipheredCardInfo);
    CardServerBaseResponse serverResponse = new BankCardNonPayServer(this.context).requestVerificationCode(verifyCodeRequest);
    if (this.callBack != null)
      this.callBack.onResponse(serverResponse.returnCode, serverResponse);
  }
}
