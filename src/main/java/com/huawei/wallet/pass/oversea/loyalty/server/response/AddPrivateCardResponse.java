/*
 * Adds an objectData string to the base response; it stays null unless the server reply holds a
 * non-empty objectData value.
 */
package com.huawei.wallet.pass.oversea.loyalty.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class AddPrivateCardResponse extends CardServerBaseResponse
{
  private String objectData;

  public String getObjectData()
  {
    return this.objectData;
  }

  public void setObjectData(String paramString)
  {
    this.objectData = paramString;
  }
}
