/*
 * Carries the fields for a recharge application: the phone number and product code, the
 * apkSignType, cashType, spId and transId strings, and a map of report parameters. All fields
 * start null and are read and written only through plain accessors, with nothing checked or
 * derived.
 */
package com.huawei.wallet.usercenter.recharge.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

import java.util.Map;

public class ApplyRechargeRequest
  extends BaseLibCardServerBaseRequest
{
  private String apkSignType;

  private String cashType;

  private String phoneNumber;

  private String productCode;

  /**
   * setReportParams keeps the caller's map itself rather than a copy, so later changes to that map
   * show up in this request.
   */
  private Map<String, String> reportParams;

  private String spId;

  private String transId;

  public String getApkSignType()
  {
    return this.apkSignType;
  }

  public String getCashType()
  {
    return this.cashType;
  }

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

  public String getSpId()
  {
    return this.spId;
  }

  public String getTransId()
  {
    return this.transId;
  }

  public void setApkSignType(String apkSignType)
  {
    this.apkSignType = apkSignType;
  }

  public void setCashType(String cashType)
  {
    this.cashType = cashType;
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

  public void setSpId(String spId)
  {
    this.spId = spId;
  }

  public void setTransId(String transId)
  {
    this.transId = transId;
  }
}
