/*
 * Queries a bus card group by group id and timestamp.
 */
package com.huawei.nfc.carrera.server.card.request;

public class QueryBusCardGroupRequest
  extends CardServerBaseRequest
{
  public long timeStamp;
  public String groupId;
  
  /**
   * Java runs the implicit super() first, so the CardServerBaseRequest defaults are in place
   * before these two fields are set.
   */
  public QueryBusCardGroupRequest(long timeStamp, String groupId)
  {
    this.timeStamp = timeStamp;
    this.groupId = groupId;
  }
  
  public String getGroupId()
  {
    return this.groupId;
  }
  
  public void setGroupId(String groupId)
  {
    this.groupId = groupId;
  }
  
  public long getTimeStamp()
  {
    return this.timeStamp;
  }
  
  public void setTimeStamp(long timeStamp)
  {
    this.timeStamp = timeStamp;
  }

    /**
     * Getter only, so it stays null within this class.
     */
    private String productGroupId;

    public String getProductGroupId() {
        return this.productGroupId;
    }
}
