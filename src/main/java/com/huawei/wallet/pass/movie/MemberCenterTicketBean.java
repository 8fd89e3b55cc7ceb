/*
 * Holds a member-center ticket's display data as plain String fields on top of CardBean. No setter
 * validates or converts its input, so every field stays null until set, and the start and end
 * times stay unparsed text.
 */
package com.huawei.wallet.pass.movie;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

public class MemberCenterTicketBean
  extends CardBean
{
  private String cardStatus;
  private String cardStatusDesc;
  private String endTime;
  private String headImg;
  private String name;
  /**
   * Stored as a String here, unlike MovieBean, which holds its pass data as an IPassData object,
   * so moving data between the two beans needs a conversion.
   */
  private String passData;
  private String passId;
  private String passStyleId;
  private String passTypeId;
  private String startTime;
  private String title;
  
  /**
   * The card type is given only here and handed straight to CardBean; this class adds no setter
   * for it.
   */
  public MemberCenterTicketBean(String cardType)
  {
    super(cardType);
  }
  
  public String getCardStatus()
  {
    return this.cardStatus;
  }
  
  public String getCardStatusDesc()
  {
    return this.cardStatusDesc;
  }
  
  public String getEndTime()
  {
    return this.endTime;
  }
  
  public String getHeadImg()
  {
    return this.headImg;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public String getPassData()
  {
    return this.passData;
  }
  
  public String getPassId()
  {
    return this.passId;
  }
  
  public String getPassStyleId()
  {
    return this.passStyleId;
  }
  
  public String getPassTypeId()
  {
    return this.passTypeId;
  }
  
  public String getStartTime()
  {
    return this.startTime;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public void setCardStatus(String cardStatus)
  {
    this.cardStatus = cardStatus;
  }
  
  public void setCardStatusDesc(String cardStatusDesc)
  {
    this.cardStatusDesc = cardStatusDesc;
  }
  
  public void setEndTime(String endTime)
  {
    this.endTime = endTime;
  }
  
  public void setHeadImg(String headImg)
  {
    this.headImg = headImg;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setPassData(String passData)
  {
    this.passData = passData;
  }
  
  public void setPassId(String passId)
  {
    this.passId = passId;
  }
  
  public void setPassStyleId(String passStyleId)
  {
    this.passStyleId = passStyleId;
  }
  
  public void setPassTypeId(String passTypeId)
  {
    this.passTypeId = passTypeId;
  }
  
  public void setStartTime(String startTime)
  {
    this.startTime = startTime;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
}
