package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;

public class RefundRequest extends BaseRequest {
  public String refundOrderId;
  
  /**
   * Starts as an empty string, not null, so getRemark returns "" until setRemark is called.
   */
  public String remark = "";
  
  /**
   * The seven strings map by position to session id, order number, source channel, applet id, aid,
   * access token and request token. refundOrderId stays null.
   */
  public RefundRequest(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7) {
    setSessionId(paramString1);
    setOrderNo(paramString2);
    setSourceChannel(paramString3);
    setAppletId(paramString4);
    setAid(paramString5);
    setAccessToken(paramString6);
    setRequestToken(paramString7);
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
