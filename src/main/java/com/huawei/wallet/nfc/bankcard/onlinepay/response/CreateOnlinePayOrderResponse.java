/*
 * Wraps the card server's reply to an order-creation request, exposing the created order as an
 * OnlinePayCUPOrder alongside the base response fields.
 */
package com.huawei.wallet.nfc.bankcard.onlinepay.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.nfc.bankcard.onlinepay.model.OnlinePayCUPOrder;

public class CreateOnlinePayOrderResponse
  extends CardServerBaseResponse
{
  public OnlinePayCUPOrder order;
  
  public OnlinePayCUPOrder getOrder()
  {
    return this.order;
  }
  
  public void setOrder(OnlinePayCUPOrder order)
  {
    this.order = order;
  }
}
