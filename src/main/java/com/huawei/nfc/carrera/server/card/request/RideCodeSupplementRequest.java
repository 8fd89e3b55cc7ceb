/*
 * Collects the data for a ride-code supplement call: trip, line, station and operator details plus
 * card, issuer, transaction, amount and order fields, all held as strings. isValid reports whether
 * the request is complete. It checks ten of the fields in a fixed order and logs the name of the
 * first empty one. The cardId, card number, issuer, transaction, amount, currency, phone and order
 * fields are carried but never checked.
 */
package com.huawei.nfc.carrera.server.card.request;

import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class RideCodeSupplementRequest
  extends CardServerBaseRequest
{
    /**
     * These seven fields are plain carried values, and none of them is checked by isValid.
     */
    private String cardNumber;
    private String issuerId;
    private String transactionId;
    private String amount;
    private String currency;
    private String phoneNumber;
    private String orderNo;
  /**
   * The simple class name, used as the log tag for each isValid message.
   */
  private static final String TAG = RideCodeSupplementRequest.class.getSimpleName();
  private String cardId;
  private String direction;
  private String fellowNo;
  private String lineName;
  private String lineNo;
  private String opId;
  private String serviceId;
  private String stationName;
  private String stationNo;
  private String ticketType;
  private String tripNo;
  
  public RideCodeSupplementRequest() {}
  
  public String getCardId()
  {
    return this.cardId;
  }
  
  public String getDirection()
  {
    return this.direction;
  }
  
  public String getFellowNo()
  {
    return this.fellowNo;
  }
  
  public String getLineName()
  {
    return this.lineName;
  }
  
  public String getLineNo()
  {
    return this.lineNo;
  }
  
  public String getOpId()
  {
    return this.opId;
  }
  
  public String getServiceId()
  {
    return this.serviceId;
  }
  
  public String getStationName()
  {
    return this.stationName;
  }
  
  public String getStationNo()
  {
    return this.stationNo;
  }
  
  public String getTicketType()
  {
    return this.ticketType;
  }
  
  public String getTripNo()
  {
    return this.tripNo;
  }
  
  /**
   * Returns true only when all ten checked fields are non-empty. It stops at the first failure, so
   * with both tripNo and lineNo empty, only "tripNo is empty" is logged before false is returned.
   * The order of the checks therefore decides which field name appears in the log.
   */
  public boolean isValid()
  {
    // Every check passes true as the second argument to StringUtil.isEmpty, so any added check
    // should pass it too to behave like the others.
    if (StringUtil.isEmpty(this.tripNo, true))
    {
      LogC.i(TAG, "tripNo is empty");
      return false;
    }
    if (StringUtil.isEmpty(this.fellowNo, true))
    {
      LogC.i(TAG, "fellowNo is empty");
      return false;
    }
    if (StringUtil.isEmpty(this.direction, true))
    {
      LogC.i(TAG, "direction is empty");
      return false;
    }
    if (StringUtil.isEmpty(this.opId, true))
    {
      LogC.i(TAG, "opId is empty");
      return false;
    }
    if (StringUtil.isEmpty(this.ticketType, true))
    {
      LogC.i(TAG, "ticketType is empty");
      return false;
    }
    if (StringUtil.isEmpty(this.serviceId, true))
    {
      LogC.i(TAG, "serviceId is empty");
      return false;
    }
    if (StringUtil.isEmpty(this.lineNo, true))
    {
      LogC.i(TAG, "lineNo is empty");
      return false;
    }
    if (StringUtil.isEmpty(this.lineName, true))
    {
      LogC.i(TAG, "lineName is empty");
      return false;
    }
    if (StringUtil.isEmpty(this.stationNo, true))
    {
      LogC.i(TAG, "stationNo is empty");
      return false;
    }
    if (StringUtil.isEmpty(this.stationName, true))
    {
      LogC.i(TAG, "stationName is empty");
      return false;
    }
    // Reached only when none of the ten checks failed; cardId and the card, issuer, amount and
    // order fields have no effect on the result.
    return true;
  }
  
  public void setCardId(String paramString)
  {
    this.cardId = paramString;
  }
  
  public void setDirection(String paramString)
  {
    this.direction = paramString;
  }
  
  public void setFellowNo(String paramString)
  {
    this.fellowNo = paramString;
  }
  
  public void setLineName(String paramString)
  {
    this.lineName = paramString;
  }
  
  public void setLineNo(String paramString)
  {
    this.lineNo = paramString;
  }
  
  public void setOpId(String paramString)
  {
    this.opId = paramString;
  }
  
  public void setServiceId(String paramString)
  {
    this.serviceId = paramString;
  }
  
  public void setStationName(String paramString)
  {
    this.stationName = paramString;
  }
  
  public void setStationNo(String paramString)
  {
    this.stationNo = paramString;
  }
  
  public void setTicketType(String paramString)
  {
    this.ticketType = paramString;
  }
  
  public void setTripNo(String paramString)
  {
    this.tripNo = paramString;
  }

    /**
     * The accessors below cover fields that isValid ignores, so setting them or leaving them null
     * never changes whether the request is valid.
     */
    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
