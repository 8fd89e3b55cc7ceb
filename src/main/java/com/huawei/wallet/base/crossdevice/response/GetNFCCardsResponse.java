/*
 * Response holding two lists of NFC card entries, cards and data, together with a total count and
 * a version number.
 */
package com.huawei.wallet.base.crossdevice.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class GetNFCCardsResponse
  extends CardServerBaseResponse
{
  /**
   * Both lists start empty rather than null, so reading them before they are filled gives an empty
   * list. The setters replace the list reference with whatever is passed, including null.
   */
  public List<NFCCardsInfoEntity> cards = new ArrayList<>();
  public List<NFCCardsInfoEntity> data = new ArrayList<>();
  public long totalCount;
  public long version;
  
  public List<NFCCardsInfoEntity> getCards()
  {
    return this.cards;
  }
  
  public List<NFCCardsInfoEntity> getData()
  {
    return this.data;
  }
  
  public long getTotalCount()
  {
    return this.totalCount;
  }
  
  public long getVersion()
  {
    return this.version;
  }
  
  public void setCards(List<NFCCardsInfoEntity> paramList)
  {
    this.cards = paramList;
  }
  
  public void setData(List<NFCCardsInfoEntity> paramList)
  {
    this.data = paramList;
  }
  
  public void setTotalCount(long paramLong)
  {
    this.totalCount = paramLong;
  }
  
  public void setVersion(long paramLong)
  {
    this.version = paramLong;
  }
}
