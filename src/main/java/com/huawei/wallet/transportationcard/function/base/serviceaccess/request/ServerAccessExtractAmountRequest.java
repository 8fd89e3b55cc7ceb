/*
 * Adds a partner id to the base request for an amount extraction call.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

/**
 * No constructor is declared, so the default one leaves partnerId null.
 */
public class ServerAccessExtractAmountRequest
  extends ServerAccessBaseRequest
{
  public static final String EXTRACT_AMOUNT_ACTION = "extract.amount";
  public String partnerId;
  
  public String getPartnerId()
  {
    return this.partnerId;
  }
  
  public void setPartnerId(String paramString)
  {
    this.partnerId = paramString;
  }
}
