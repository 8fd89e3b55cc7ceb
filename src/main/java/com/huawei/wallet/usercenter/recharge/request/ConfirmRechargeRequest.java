/*
 * Holds the phone number, product code, SMS code and report parameter map for a recharge
 * confirmation, each set and read through plain accessors.
 */
package com.huawei.wallet.usercenter.recharge.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

import java.util.Map;

public class ConfirmRechargeRequest
  extends BaseLibCardServerBaseRequest
{
  private String phoneNumber;

  private String productCode;

  /**
   * Stored by reference, as in ApplyRechargeRequest, so edits the caller later makes to the map
   * are seen here.
   */
  private Map<String, String> reportParams;

  private String smsCode;

  public String getPhoneNumber()
  {
    return this.phoneNumber;
  }

  public String getProductCode()
  {
    return this.productCode;
  }

  public Map<String, String> getReportParams()
  {
    return this.reportParams;
  }

  public String getSmsCode()
  {
    return this.smsCode;
  }

  public void setPhoneNumber(String phoneNumber)
  {
    this.phoneNumber = phoneNumber;
  }

  public void setProductCode(String productCode)
  {
    this.productCode = productCode;
  }

  public void setReportParams(Map<String, String> reportParams)
  {
    this.reportParams = reportParams;
  }

  public void setSmsCode(String smsCode)
  {
    this.smsCode = smsCode;
  }
}
