/*
 * Carries a card status query result on top of CardServerBaseResponse: a list of current
 * CardStatusItem entries, a separate list of pending ones, and query, session and time values. The
 * getters hand back the stored lists themselves, so changes made through a returned list show in
 * this response.
 */
package com.huawei.nfc.carrera.server.card.response;

import java.util.List;

public class CardStatusQueryResponse
  extends CardServerBaseResponse
{
  public static final String STATUS_FOUR = "4";
  public static final String STATUS_NINE = "9";
  public static final String STATUS_TWO = "2";
  public List<CardStatusItem> cardStatusItems;
  public String cardStatusDesc;
  public List<CardStatusItem> pendingCardStatusItems;
  public String queryId;
  public String sessionId;
  /**
   * serverTime and updateTime are plain longs; nothing here converts their units or relates one to
   * the other.
   */
  public long serverTime;
  public long updateTime;

  public List<CardStatusItem> getCardStatusItems()
  {
    return this.cardStatusItems;
  }

  public String getCardStatusDesc()
  {
    return this.cardStatusDesc;
  }

  public String getQueryId()
  {
    return this.queryId;
  }

  public long getServerTime()
  {
    return this.serverTime;
  }

  public List<CardStatusItem> getPendingCardStatusItems()
  {
    return this.pendingCardStatusItems;
  }

  public String getSessionId()
  {
    return this.sessionId;
  }

  public long getUpdateTime()
  {
    return this.updateTime;
  }

  public void setCardStatusItems(List<CardStatusItem> paramList)
  {
    this.cardStatusItems = paramList;
  }

  public void setCardStatusDesc(String paramString)
  {
    this.cardStatusDesc = paramString;
  }

  public void setQueryId(String paramString)
  {
    this.queryId = paramString;
  }

  public void setServerTime(long paramLong)
  {
    this.serverTime = paramLong;
  }

  public void setPendingCardStatusItems(List<CardStatusItem> paramList)
  {
    this.pendingCardStatusItems = paramList;
  }

  public void setSessionId(String paramString)
  {
    this.sessionId = paramString;
  }

  public void setUpdateTime(long paramLong)
  {
    this.updateTime = paramLong;
  }

    private String items;

    public String getItems() {
        return this.items;
    }
    private String count;

    public String getCount() {
        return this.count;
    }

    private String devStatus;

    public void setDevStatus(String devStatus) {
        this.devStatus = devStatus;
    }

    /**
     * Stores the count as text: setCount(3) makes getCount return "3", and there is no int getter.
     */
    public void setCount(int count) {
        this.count = String.valueOf(count);
    }

    /**
     * Returns the same list reference as getCardStatusItems; the pending list is not included.
     */
    public List<CardStatusItem> getCardStatusList() {
        return this.cardStatusItems;
    }
}
