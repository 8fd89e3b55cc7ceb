/*
 * Builds a refund request on BaseRequest: the constructor passes its seven identity values to the
 * inherited setters, and the refund-specific fields are set afterwards.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;

public class RefundRequest extends BaseRequest {
  public String refundOrderId;
  
  /**
   * Starts as an empty string rather than null, so an unset remark still has a value;
   * refundOrderId and refundReason start null.
   */
  public String remark = "";
  
  public String refundReason;
  
  /**
   * Arguments map in order to issuer id, applet aid, order id, device model, chip manufacturer,
   * cplc and sn.
   */
  public RefundRequest(String issuerId, String appletAid, String orderId, String deviceModel, String seChipManuFacturer, String cplc, String sn) {
    setIssuerId(issuerId);
    setAppletAid(appletAid);
    setOrderId(orderId);
    setDeviceModel(deviceModel);
    setSeChipManuFacturer(seChipManuFacturer);
    setCplc(cplc);
    setSn(sn);
  }
  
  public String getRefundReason() {
    return this.refundReason;
  }
  
  public void setRefundReason(String paramString) {
    this.refundReason = paramString;
  }
  
  public String getRemark() {
    return this.remark;
  }
  
  public String getRefundOrderId() {
    return this.refundOrderId;
  }
  
  public void setRemark(String paramString) {
    this.remark = paramString;
  }
  
  public void setRefundOrderId(String paramString) {
    this.refundOrderId = paramString;
  }
}
