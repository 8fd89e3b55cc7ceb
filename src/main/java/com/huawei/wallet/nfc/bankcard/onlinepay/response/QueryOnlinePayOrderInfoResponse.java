/*
 * Wraps the card server's reply to an order query, exposing the order details as an
 * OnlinePayOrderInfo alongside the base response fields.
 */
package com.huawei.wallet.nfc.bankcard.onlinepay.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.nfc.bankcard.onlinepay.model.OnlinePayOrderInfo;

public class QueryOnlinePayOrderInfoResponse
  extends CardServerBaseResponse
{
  public OnlinePayOrderInfo orderInfo;
  
  public OnlinePayOrderInfo getOrderInfo()
  {
    return this.orderInfo;
  }
  
  public void setOrderInfo(OnlinePayOrderInfo orderInfo)
  {
    this.orderInfo = orderInfo;
  }
}
