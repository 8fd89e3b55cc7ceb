/*
 * Describes a balance refund: card and applet identifiers, a flag, a list of SAAutoRefundOrder
 * entries, and the refund account type, number and name. The constructor takes all nine values and
 * routes each through its setter, with the issuer id, AID and CPLC going to inherited setters.
 * Afterwards each field can still be changed on its own.
 */
package com.huawei.nfc.carrera.server.card.request;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;

import java.util.List;

public class ServerBalanceRefundRequest
  extends ServerAccessBaseRequest
{
  private String flag;
  private String logicCardNo;
  private String refundAccountName;
  private String refundAccountNumber;
  private String refundAccountType;
  private List<SAAutoRefundOrder> refundOrders;
  
  /**
   * Argument order is issuer id, applet AID, logic card number, CPLC, flag, refund orders list,
   * then account type, number and name. Because the list sits between strings, misplacing it fails
   * to compile, while swapped strings compile silently.
   */
  public ServerBalanceRefundRequest(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, List<SAAutoRefundOrder> paramList, String paramString6, String paramString7, String paramString8)
  {
    setIssuerId(paramString1);
    setAppletAid(paramString2);
    setLogicCardNo(paramString3);
    setCplc(paramString4);
    setFlag(paramString5);
    setRefundOrders(paramList);
    setRefundAccountType(paramString6);
    setRefundAccountNumber(paramString7);
    setRefundAccountName(paramString8);
  }
  
  public String getFlag()
  {
    return this.flag;
  }
  
  public String getLogicCardNo()
  {
    return this.logicCardNo;
  }
  
  public String getRefundAccountName()
  {
    return this.refundAccountName;
  }
  
  public String getRefundAccountNumber()
  {
    return this.refundAccountNumber;
  }
  
  public String getRefundAccountType()
  {
    return this.refundAccountType;
  }
  
  public List<SAAutoRefundOrder> getRefundOrders()
  {
    return this.refundOrders;
  }
  
  public void setFlag(String paramString)
  {
    this.flag = paramString;
  }
  
  public void setLogicCardNo(String paramString)
  {
    this.logicCardNo = paramString;
  }
  
  public void setRefundAccountName(String paramString)
  {
    this.refundAccountName = paramString;
  }
  
  public void setRefundAccountNumber(String paramString)
  {
    this.refundAccountNumber = paramString;
  }
  
  public void setRefundAccountType(String paramString)
  {
    this.refundAccountType = paramString;
  }
  
  /**
   * Keeps the caller's list reference, so it is null or empty exactly as passed, and later edits
   * to it show through.
   */
  public void setRefundOrders(List<SAAutoRefundOrder> paramList)
  {
    this.refundOrders = paramList;
  }
}
