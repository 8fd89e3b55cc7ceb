/*
 * Enrolls a device in a marketing activity. It carries an activity code, CPLC, issuer, a
 * DeviceForMarketing object, progress counters, a trigger, and whether a risk token is needed.
 */
package com.huawei.nfc.carrera.server.card.request;

import com.huawei.nfc.carrera.logic.model.DeviceForMarketing;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class InvolveMarketingActivityRequest
  extends CardServerBaseRequest
{
  /**
   * A fixed trigger string. The trigger field is free text, so setTrigger accepts this or any
   * other value.
   */
  public static final String TRIGGER_PARAM_OPEN_CARD = "opencard";
  private String activityCode;
  private String cplc;
  /**
   * Held by reference, not copied.
   */
  private DeviceForMarketing device;
  private String issuerId;
  /**
   * The three counts are Strings, so nothing here parses, compares or range-checks them.
   */
  private String nowSuccessionNum;
  private String successionMaxNum;
  private String swipeNum;
  
  public String getActivityCode()
  {
    return this.activityCode;
  }
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public DeviceForMarketing getDevice()
  {
    return this.device;
  }
  
  public String getIssuerId()
  {
    return this.issuerId;
  }
  
  public String getNowSuccessionNum()
  {
    return this.nowSuccessionNum;
  }
  
  public String getSuccessionMaxNum()
  {
    return this.successionMaxNum;
  }
  
  public String getSwipeNum()
  {
    return this.swipeNum;
  }
  
  public String getTrigger()
  {
    return this.trigger;
  }
  
  /**
   * Declared after its getter, which is fine in Java because field order does not matter to
   * methods.
   */
  private String trigger;
  
  public void setActivityCode(String activityCode)
  {
    this.activityCode = activityCode;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public void setDevice(DeviceForMarketing device)
  {
    this.device = device;
  }
  
  public void setIssuerId(String issuerId)
  {
    this.issuerId = issuerId;
  }
  
  public void setNowSuccessionNum(String nowSuccessionNum)
  {
    this.nowSuccessionNum = nowSuccessionNum;
  }
  
  public void setSuccessionMaxNum(String successionMaxNum)
  {
    this.successionMaxNum = successionMaxNum;
  }
  
  public void setSwipeNum(String swipeNum)
  {
    this.swipeNum = swipeNum;
  }
  
  public void setTrigger(String trigger)
  {
    this.trigger = trigger;
  }

    /**
     * Only a setter exists, and the flag starts false.
     */
    private boolean needRiskToken;

    public void setNeedRiskToken(boolean needRiskToken) {
        this.needRiskToken = needRiskToken;
    }
}
