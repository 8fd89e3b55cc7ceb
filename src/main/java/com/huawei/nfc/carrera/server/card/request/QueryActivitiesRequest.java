/*
 * Queries activities by activity code and types, and can flag that a risk token is needed.
 */
package com.huawei.nfc.carrera.server.card.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryActivitiesRequest
  extends CardServerBaseRequest
{
  private String activityCode;
  private String types;
  
  public String getActivityCode()
  {
    return this.activityCode;
  }
  
  public String getTypes()
  {
    return this.types;
  }
  
  public void setActivityCode(String activityCode)
  {
    this.activityCode = activityCode;
  }
  
  public void setTypes(String types)
  {
    this.types = types;
  }
  
  @Override
  public String toString()
  {
    // For example, srcTransactionID "S", types "t" and activityCode "a" give
    // QueryActivitiesRequest{srcTransID='S',types='t', activityCode='a'}. needRiskToken is not
    // included.
    return "QueryActivitiesRequest{srcTransID='" + getSrcTransactionID() + '\'' + ",types='" + this.types + '\'' + ", activityCode='" + this.activityCode + '\'' + '}';
  }

    /**
     * Setter only; starts false.
     */
    private boolean needRiskToken;

    public void setNeedRiskToken(boolean needRiskToken) {
        this.needRiskToken = needRiskToken;
    }
}
