/*
 * Request bean for an unpaid-order query to the card server, carrying the card reference id, CPLC,
 * device id, page number and query date. Every field is a String with a plain getter and setter
 * and no checks, so callers must format the page number and date themselves.
 */
package com.huawei.nfc.carrera.ui.carddetail.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryUnPayOrderRequest
        extends CardServerBaseRequest
{
  private String cardRefId;

  private String cplc;

  private String deviceId;

  /**
   * Kept as text rather than an int, so a caller holding a numeric page converts it before setting
   * it.
   */
  private String pageNo;

  private String queryDate;

  public String getCardRefId()
  {
    return this.cardRefId;
  }

  public String getCplc()
  {
    return this.cplc;
  }

  public String getDeviceId()
  {
    return this.deviceId;
  }

  public String getPageNo()
  {
    return this.pageNo;
  }

  public String getQueryDate()
  {
    return this.queryDate;
  }

  public void setCardRefId(String cardRefId)
  {
    this.cardRefId = cardRefId;
  }

  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }

  public void setDeviceId(String deviceId)
  {
    this.deviceId = deviceId;
  }

  public void setPageNo(String pageNo)
  {
    this.pageNo = pageNo;
  }

  public void setQueryDate(String queryDate)
  {
    this.queryDate = queryDate;
  }
}
