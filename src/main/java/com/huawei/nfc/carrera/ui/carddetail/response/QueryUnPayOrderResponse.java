/*
 * Response bean for the unpaid-order query that stores only the last query time returned by the
 * card server.
 */
package com.huawei.nfc.carrera.ui.carddetail.response;

import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class QueryUnPayOrderResponse
        extends CardServerBaseResponse
{
  private String lastQueryTime;

  private List<BankCardTransRecord> createTransList()
  {
    return new ArrayList<>();
  }

  public String getLastQueryTime()
  {
    return this.lastQueryTime;
  }

  /**
   * Each call returns a new empty list from createTransList, so records added to the result are
   * not kept between calls.
   */
  public List<BankCardTransRecord> getTransList()
  {
    return createTransList();
  }

  public void setLastQueryTime(String lastQueryTime)
  {
    this.lastQueryTime = lastQueryTime;
  }
}
