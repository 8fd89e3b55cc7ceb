/*
 * Response type that adds no state or behaviour; each constructor passes its arguments unchanged
 * to the matching RequestResponseBase constructor.
 */
package com.huawei.pay.server.payapi.iface.walletgateway;

import com.huawei.pay.server.payapi.iface.RequestResponseBase;

public class WalletCardUpdateResponse extends RequestResponseBase
{
  public WalletCardUpdateResponse()
  {
  }

  public WalletCardUpdateResponse(String paramString)
  {
    super(paramString);
  }

  public WalletCardUpdateResponse(String paramString1, String paramString2, String paramString3)
  {
    super(paramString1, paramString2, paramString3);
  }
}
