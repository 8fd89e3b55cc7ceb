/*
 * Request for registering pay fingers. Beyond the base's verify payload, it holds a device id, the
 * finger id list as JSON array text and, for one source, a Base64 pay certificate. Each
 * constructor takes its account, client token and nonce from a different caller object and builds
 * the finger list its own way.
 */
package com.huawei.nfc.carrera.logic.oversea.finger.request;

import android.content.Context;

import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmResponse;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetFPPwd;
import com.huawei.pay.server.payapi.impl.consumerinfo.ConsumerInfoParams;
import com.huawei.pay.server.payapi.model.FgerPriObj;
import com.huawei.wallet.common.biometric.finger.OverSeaPayFingerCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;

public class OverSeaSetPayFingerRequest
  extends OverSeaPayFingerBaseRequest
{
  public static final String TAG = OverSeaSetPayFingerRequest.class.getSimpleName();
  public String certificate;
  /**
   * This field is set after the base constructor finishes, like the close request's device id.
   */
  public String deviceId = OverSeaPayFingerCommonUtil.getDeviceId2();
  public String fingerIds;
  
  public OverSeaSetPayFingerRequest(Context paramContext, ConsumerInfoParams paramConsumerInfoParams)
  {
    super(paramContext, paramConsumerInfoParams.getAccountNo(), paramConsumerInfoParams.securityObj.fgerPri.getWarrant(), paramConsumerInfoParams.getNonce());
    FgerPriObj localFgerPriObj = paramConsumerInfoParams.securityObj.fgerPri;
    // The finger list text comes straight from the FgerPriObj; no marker is appended on this path.
    fingerIds = localFgerPriObj.fpListToJson(localFgerPriObj.getFpList());
  }
  
  public OverSeaSetPayFingerRequest(Context paramContext, InitParams paramInitParams, int[] paramArrayOfInt)
  {
    super(paramContext, paramInitParams.getAccountId(), paramInitParams.secretData, paramInitParams.getNonce());
    JSONArray localJSONArray = new JSONArray();
    // Each id becomes fp:<id>, and a null array leaves only the marker added below. For example,
    // {3,7} with a V2 finger gives ["fp:3","fp:7","fp:-2"].
    if (paramArrayOfInt != null) {
      for (int i = 0; i < paramArrayOfInt.length; i++)
      {
        int j = paramArrayOfInt[i];
        localJSONArray.put("fp:" + j);
      }
    }
    // "fp:-2" marks a certificate based finger, "fp:-1" an RSA based one
    if (isV2FingerEnabled().booleanValue())
    {
      LogC.info(TAG, "OverSeaSetPayFingerRequest update certificate finger", false);
      localJSONArray.put("fp:-2");
    }
    else
    {
      LogC.info(TAG, "OverSeaSetPayFingerRequest update RSA finger", false);
      localJSONArray.put("fp:-1");
    }
    fingerIds = localJSONArray.toString();
  }
  
  public OverSeaSetPayFingerRequest(Context paramContext, CInfoSetFPPwd paramCInfoSetFPPwd)
  {
    super(paramContext, paramCInfoSetFPPwd.getSessionId(), paramCInfoSetFPPwd.getDeviceId(), paramCInfoSetFPPwd.getNonce());
    // Fetches the pay certificate with the session id, which is also passed as the account. The
    // certificate string is then Base64 encoded from its UTF-8 bytes.
    PayHccmResponse localPayHccmResponse = PayHccmRequestManager.getInstance().queryPayCertificate(paramCInfoSetFPPwd.getSessionId());
    try
    {
      certificate = Base64Util.encode(localPayHccmResponse.getReturnStr().getBytes("UTF-8"));
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      // When encoding fails, certificate stays null, so the set body leaves out payCert.
      LogC.info(TAG, "OverSeaSetPayFingerRequest encode failed", false);
    }
    int[] arrayOfInt = FingerPrintManager.getInstance().getSupportedFpIds();
    JSONArray localJSONArray = new JSONArray();
    if (arrayOfInt != null) {
      for (int i = 0; i < arrayOfInt.length; i++)
      {
        int j = arrayOfInt[i];
        localJSONArray.put("fp:" + j);
      }
    }
    // This path always appends the certificate marker without asking the TA; for example,
    // supported ids {2} give ["fp:2","fp:-2"].
    localJSONArray.put("fp:-2");
    fingerIds = localJSONArray.toString();
  }
  
  public String getCertificate()
  {
    return certificate;
  }
  
  public String getDeviceId()
  {
    return deviceId;
  }
  
  public String getFingerIds()
  {
    return fingerIds;
  }
  
  public void setCertificate(String paramString)
  {
    certificate = paramString;
  }
  
  public void setDeviceId(String paramString)
  {
    deviceId = paramString;
  }
  
  public void setFingerIds(String paramString)
  {
    fingerIds = paramString;
  }
}
