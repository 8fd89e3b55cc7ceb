package com.huawei.nfc.carrera.server.card.request;

import com.huawei.nfc.carrera.server.card.model.UnfinishCardInfo;

import java.util.List;

/**
 * Reports cards whose setup is unfinished: a CPLC plus two lists of UnfinishCardInfo, one for bus
 * cards and one for unfinished cards, both kept by reference.
 */
public class PostUnfinishBusCardRequest
  extends ServerAccessBaseRequest
{
  public String cplc;
  public List<UnfinishCardInfo> busCardList;
  public List<UnfinishCardInfo> unfinishCardList;
  
  public List<UnfinishCardInfo> getUnfinishCardList()
  {
    return this.unfinishCardList;
  }
  
  public List<UnfinishCardInfo> getBusCardList()
  {
    return this.busCardList;
  }
  
  public void setUnfinishCardList(List<UnfinishCardInfo> unfinishCardList)
  {
    this.unfinishCardList = unfinishCardList;
  }
  
  public void setBusCardList(List<UnfinishCardInfo> busCardList)
  {
    this.busCardList = busCardList;
  }
  
  /**
   * The overrides keep cplc in this class's public field. A call made through a
   * ServerAccessBaseRequest reference also reaches this field, by dynamic dispatch.
   */
  @Override
  public String getCplc()
  {
    return this.cplc;
  }
  
  @Override
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
}
