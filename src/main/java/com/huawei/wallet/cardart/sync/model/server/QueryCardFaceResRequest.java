/*
 * Carries the filters of a card-face query on top of the common server request fields: category,
 * provider and a single string of card-face IDs. It has plain getters and setters with no checks,
 * so any field may stay null.
 */
package com.huawei.wallet.cardart.sync.model.server;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryCardFaceResRequest
  extends CardServerBaseRequest
{
  private String cardFaceCategory;
  private String cardFaceIds;
  private String cardProvider;

  public String getCardFaceCategory()
  {
    return this.cardFaceCategory;
  }

  public String getCardFaceIds()
  {
    return this.cardFaceIds;
  }

  public String getCardProvider()
  {
    return this.cardProvider;
  }

  public void setCardFaceCategory(String paramString)
  {
    this.cardFaceCategory = paramString;
  }

  public void setCardFaceIds(String paramString)
  {
    this.cardFaceIds = paramString;
  }

  public void setCardProvider(String paramString)
  {
    this.cardProvider = paramString;
  }
}
