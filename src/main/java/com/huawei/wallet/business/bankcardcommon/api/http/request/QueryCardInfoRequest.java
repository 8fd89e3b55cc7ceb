/*
 * Request for the "get.bankCardInfo" type. The constructor fixes the dictionary name to
 * "bankcard.cardno", so the caller supplies only the item name to look up.
 */
package com.huawei.wallet.business.bankcardcommon.api.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.bankcardcommon.api.http.BaseRequest;

public class QueryCardInfoRequest extends BaseRequest
{
  @SerializedName("dicName")
  private String dicName;

  @SerializedName("itemName")
  private String itemName;

  public QueryCardInfoRequest()
  {
    this.dicName = "bankcard.cardno";
  }

  public void setItemName(String itemName)
  {
    this.itemName = itemName;
  }

  @Override
  public String getRequestType()
  {
    return "get.bankCardInfo";
  }
}
