/*
 * Mutable holder of ten values: card, order and transfer ids, a message and a result code in
 * public fields, plus a private picture path, issuer id, code, card name and balance. Each
 * accessor reads or writes one field with no checks, so unset Strings stay null and unset ints
 * stay zero.
 */
package com.huawei.nfc.carrera.logic.logout;

public class ResetTransferOutResult
{
  /**
   * Public, so callers may skip the setters; getters return whatever was last written either way.
   */
  public String cardId;
  public String message;
  public String orderId;
  public int resultCode;
  public String transferId;

  public String getCardId()
  {
    return this.cardId;
  }

  public String getMessage()
  {
    return this.message;
  }

  public String getOrderId()
  {
    return this.orderId;
  }

  public int getResultCode()
  {
    return this.resultCode;
  }

  public String getTransferId()
  {
    return this.transferId;
  }

  public void setCardId(String paramString)
  {
    this.cardId = paramString;
  }

  public void setMessage(String paramString)
  {
    this.message = paramString;
  }

  public void setOrderId(String paramString)
  {
    this.orderId = paramString;
  }

  public void setResultCode(int paramInt)
  {
    this.resultCode = paramInt;
  }

  public void setTransferId(String paramString)
  {
    this.transferId = paramString;
  }

    private String picPath;
    private String issuerId;
    /**
     * Distinct from resultCode: setCode and setResultCode fill different fields, each read only by
     * its own getter.
     */
    private int code;
    private String cardName;
    /**
     * Any int is kept as given; no unit or range is enforced.
     */
    private int balance;

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getBalance() {
        return balance;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public int getCode() {
        return code;
    }

    /** The card picture path set with setPicPath; null until set. */
    public String getPicPath() {
        return picPath;
    }

    /** The card name set with setCardName; null until set. */
    public String getCardName() {
        return cardName;
    }
}
