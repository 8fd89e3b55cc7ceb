/*
 * Holds three strings from a QR token-state push: cardRefId, virtualCardRefId and qrTokenState.
 * They are exposed as public fields and through accessors that store and return values without
 * checks.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushTokenStateMessage
{
  public static final String CARD_REF_ID = "cardRefId";
  /**
   * NOTIFY_QR_TOKEN_STATE is all lower-case and matches no field. CARD_REF_ID, QR_TOKEN_STATE and
   * VIRTUAL_CARD_REF_ID each match their fields exactly.
   */
  public static final String NOTIFY_QR_TOKEN_STATE = "notifyqrtokenstate";
  public static final String QR_TOKEN_STATE = "qrTokenState";
  public static final String VIRTUAL_CARD_REF_ID = "virtualCardRefId";
  public String cardRefId;
  public String qrTokenState;
  public String virtualCardRefId;
  
  public String getCardRefId()
  {
    return this.cardRefId;
  }
  
  public String getVirtualCardRefId()
  {
    return this.virtualCardRefId;
  }
  
  /**
   * The getter is spelled with a lower-case q after "get".
   */
  public String getqrTokenState()
  {
    return this.qrTokenState;
  }
  
  public void setCardRefId(String cardRefId)
  {
    this.cardRefId = cardRefId;
  }
  
  public void setVirtualCardRefId(String virtualCardRefId)
  {
    this.virtualCardRefId = virtualCardRefId;
  }
  
  /**
   * Both setqrTokenState and setQrTokenState write the same qrTokenState field, so whichever is
   * called last decides the value.
   */
  public void setqrTokenState(String qrTokenState)
  {
    this.qrTokenState = qrTokenState;
  }

    public void setQrTokenState(String qrTokenState) {
        this.qrTokenState = qrTokenState;
    }
}
