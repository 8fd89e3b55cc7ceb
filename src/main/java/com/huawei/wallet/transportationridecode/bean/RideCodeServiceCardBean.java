/*
 * Holds the data for one ride-code service card as plain strings, on top of the shared
 * service-card bean it extends. Each field is public and also has a getter and setter over the
 * same value, so either path reads and writes the same state.
 */
package com.huawei.wallet.transportationridecode.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class RideCodeServiceCardBean extends BaseServiceCardBean
{
  public String cardName;
  public String configCardId;
  public String content;
  public String dmpIds;
  /**
   * Both dates are stored exactly as given, as strings, with no parsing or range check.
   */
  public String unValidDate;
  public String validDate;
  
  public RideCodeServiceCardBean() {}
  
  public String getCardName()
  {
    return cardName;
  }
  
  public String getConfigCardId()
  {
    return configCardId;
  }
  
  public String getContent()
  {
    return content;
  }
  
  public String getUnValidDate()
  {
    return unValidDate;
  }
  
  public String getValidDate()
  {
    return validDate;
  }
  
  public void setCardName(String cardName)
  {
    this.cardName = cardName;
  }
  
  public void setConfigCardId(String configCardId)
  {
    this.configCardId = configCardId;
  }
  
  public String getDmpIds()
  {
    return dmpIds;
  }
  
  public void setDmpIds(String dmpIds)
  {
    this.dmpIds = dmpIds;
  }
  
  public void setContent(String content)
  {
    this.content = content;
  }
  
  public void setUnValidDate(String unValidDate)
  {
    this.unValidDate = unValidDate;
  }
  
  public void setValidDate(String validDate)
  {
    this.validDate = validDate;
  }
}
