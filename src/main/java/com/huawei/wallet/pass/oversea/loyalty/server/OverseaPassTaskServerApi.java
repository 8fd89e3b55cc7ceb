/*
 * Declares the one call for adding a private card, which returns the server's response object.
 */
package com.huawei.wallet.pass.oversea.loyalty.server;

import com.huawei.wallet.pass.oversea.loyalty.server.response.AddPrivateCardResponse;

public abstract interface OverseaPassTaskServerApi
{
  public abstract AddPrivateCardResponse addPrivateCard(String paramString1, String paramString2, String paramString3);
}
