/*
 * Request for closing pay-by-finger. The base class builds the verify JSON and nonce, and this
 * class adds a device id taken from OverSeaPayFingerCommonUtil.getDeviceId2().
 */
package com.huawei.nfc.carrera.logic.oversea.finger.request;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetFPPwd;
import com.huawei.pay.server.payapi.impl.consumerinfo.ConsumerInfoParams;
import com.huawei.wallet.common.biometric.finger.OverSeaPayFingerCommonUtil;

public class OverSeaClosePayFingerRequest
  extends OverSeaPayFingerBaseRequest
{
  /**
   * This field is set only after the base constructor returns, so the base's verify JSON is
   * already built by then.
   */
  public String deviceId = OverSeaPayFingerCommonUtil.getDeviceId2();
  
  public OverSeaClosePayFingerRequest(Context paramContext, ConsumerInfoParams paramConsumerInfoParams)
  {
    super(paramContext, paramConsumerInfoParams.getAccountNo(), paramConsumerInfoParams.securityObj.fgerPri.getWarrant(), paramConsumerInfoParams.getNonce());
  }
  
  public OverSeaClosePayFingerRequest(Context paramContext, CInfoSetFPPwd paramCInfoSetFPPwd)
  {
    // The session id fills the account slot, and the CInfoSetFPPwd device id becomes the client
    // token, which the base turns into the encrypted clientPass.
    super(paramContext, paramCInfoSetFPPwd.getSessionId(), paramCInfoSetFPPwd.getDeviceId(), paramCInfoSetFPPwd.getNonce());
  }
  
  public String getDeviceId()
  {
    return deviceId;
  }
  
  public void setDeviceId(String paramString)
  {
    deviceId = paramString;
  }
}
