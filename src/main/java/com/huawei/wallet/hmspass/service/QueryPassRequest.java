/*
 * Plain mutable holder for three string identifiers: card, pass and product. Unlike the other
 * value types here, it does not implement Parcelable and does no validation.
 */
package com.huawei.wallet.hmspass.service;

public class QueryPassRequest
{
  public String cardId;
  public String passId;
  public String productId;

  public String getCardId()
  {
    return this.cardId;
  }

  public String getPassId()
  {
    return this.passId;
  }

  public String getProductId()
  {
    return this.productId;
  }

  public void setCardId(String cardId)
  {
    this.cardId = cardId;
  }

  public void setPassId(String passId)
  {
    this.passId = passId;
  }

  public void setProductId(String productId)
  {
    this.productId = productId;
  }
}
