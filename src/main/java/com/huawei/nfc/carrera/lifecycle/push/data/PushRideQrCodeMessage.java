/*
 * Carries the details of a ride QR code trip push. These include station names, entry and exit
 * times and statuses, order and trip numbers, amounts and a type code. Every value is kept as a
 * String, with no parsing or conversion, so amounts and times come back exactly as they were set.
 * Most fields are public, with matching getters and setters. serviceId, inStationTime and
 * outStationTime are private and reached only through accessors. String constants give both the
 * key names and a few code values to compare the fields against.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushRideQrCodeMessage
{
  /**
   * The type codes are strings, so they must be compared with String.equals. For example, a type
   * of "01" equals none of them, because no number parsing takes place.
   */
  public static final String TYPE_1 = "1";
  public static final String TYPE_2 = "2";
  public static final String TYPE_3 = "3";
  public static final String TYPE_4 = "4";
  /**
   * Each of these key constants has exactly the same spelling as the field that holds its value,
   * for example OUT_STATION_NAME is "outStationName" for outStationName.
   */
  public static final String CARD_ID = "cardId";
  public static final String CLAIM_TIME_LIMIT = "claimTimeLimit";
  public static final String FELLOW_NO = "fellowNo";
  public static final String IN_STATION_NAME = "inStationName";
  public static final String IN_STATUS = "inStatus";
  public static final String IN_TIME = "inTime";
  public static final String MAX_FEE = "maxFee";
  public static final String NOT_NOTIFY = "notNotify";
  public static final String OP_ID = "opId";
  public static final String ORDER_NO = "orderNo";
  public static final String OUT_STATION_NAME = "outStationName";
  public static final String OUT_STATUS = "outStatus";
  public static final String OUT_TIME = "outTime";
  public static final String QRCODE_TRIP_MSG = "qrcodeTripMsg";
  /**
   * RESULT_CODE_00 and STATUS_CODE_00 hold the same text, as do the two "01" constants. A
   * String.equals check gives the same answer whichever constant of a pair is used.
   */
  public static final String RESULT_CODE_00 = "00";
  public static final String RESULT_CODE_01 = "01";
  /**
   * SERVICE_ID names the private serviceId field further down, not one of the public fields in
   * this block.
   */
  public static final String SERVICE_ID = "serviceId";
  public static final String STATUS = "status";
  public static final String STATUS_CODE_00 = "00";
  public static final String STATUS_CODE_01 = "01";
  public static final String TRANS_AMOUNT = "transAmount";
  public static final String TRANS_TIME = "transTime";
  public static final String TRIP_NO = "tripNo";
  public static final String TYPE = "type";
  public static final String UNION_CODE = "unionCode";
  /**
   * All fields are nullable strings with no defaults. Any of them may be null when read before
   * being set.
   */
  public String cardId;
  public String claimTimeLimit;
  public String fellowNo;
  public String inStationName;
  public String inStatus;
  public String inTime;
  /**
   * maxFee and transAmount are text, not numbers. Any arithmetic needs a conversion done outside
   * this class, which also has to handle null or non-numeric text.
   */
  public String maxFee;
  /**
   * notNotify is a String, not a boolean, so callers test it by comparing text rather than by
   * truthiness.
   */
  public String notNotify;
  public String opId;
  public String orderNo;
  public String outStationName;
  public String outStatus;
  public String outTime;
  public String qrcodeTripMsg;
  public String status;
  public String transAmount;
  public String transTime;
  public String tripNo;
  public String type;
  public String unionCode;
  
  /**
   * The setters store the given reference with no trimming, validation or null check.
   */
  public void setOutStatus(String outStatus)
  {
    this.outStatus = outStatus;
  }
  
  public void setOpId(String opId)
  {
    this.opId = opId;
  }
  
  public void setCardId(String cardId)
  {
    this.cardId = cardId;
  }
  
  public void setType(String type)
  {
    this.type = type;
  }
  
  public void setInStatus(String inStatus)
  {
    this.inStatus = inStatus;
  }
  
  public void setFellowNo(String fellowNo)
  {
    this.fellowNo = fellowNo;
  }
  
  public void setOutTime(String outTime)
  {
    this.outTime = outTime;
  }
  
  public void setClaimTimeLimit(String claimTimeLimit)
  {
    this.claimTimeLimit = claimTimeLimit;
  }
  
  public void setInTime(String inTime)
  {
    this.inTime = inTime;
  }
  
  public void setInStationName(String inStationName)
  {
    this.inStationName = inStationName;
  }
  
  public void setOutStationName(String outStationName)
  {
    this.outStationName = outStationName;
  }
  
  public void setTransTime(String transTime)
  {
    this.transTime = transTime;
  }
  
  public void setTransAmount(String transAmount)
  {
    this.transAmount = transAmount;
  }
  
  public void setUnionCode(String unionCode)
  {
    this.unionCode = unionCode;
  }
  
  /**
   * Getters return the stored field as it is, with no copying or defaulting.
   */
  public String getQrcodeTripMsg()
  {
    return this.qrcodeTripMsg;
  }
  
  public String getStatus()
  {
    return this.status;
  }
  
  public String getNotNotify()
  {
    return this.notNotify;
  }
  
  public String getOrderNo()
  {
    return this.orderNo;
  }
  
  public String getTripNo()
  {
    return this.tripNo;
  }
  
  public String getMaxFee()
  {
    return this.maxFee;
  }
  
  public String getOutStatus()
  {
    return this.outStatus;
  }
  
  public String getOpId()
  {
    return this.opId;
  }
  
  public String getCardId()
  {
    return this.cardId;
  }
  
  public String getType()
  {
    return this.type;
  }
  
  public String getInStatus()
  {
    return this.inStatus;
  }
  
  public String getFellowNo()
  {
    return this.fellowNo;
  }
  
  public String getOutTime()
  {
    return this.outTime;
  }
  
  public String getClaimTimeLimit()
  {
    return this.claimTimeLimit;
  }
  
  public String getInTime()
  {
    return this.inTime;
  }
  
  public String getInStationName()
  {
    return this.inStationName;
  }
  
  public String getOutStationName()
  {
    return this.outStationName;
  }
  
  public String getTransTime()
  {
    return this.transTime;
  }
  
  public String getTransAmount()
  {
    return this.transAmount;
  }
  
  public String getUnionCode()
  {
    return this.unionCode;
  }
  
  /**
   * The setter order in this class does not matter, since each setter writes only its own field.
   */
  public void setQrcodeTripMsg(String qrcodeTripMsg)
  {
    this.qrcodeTripMsg = qrcodeTripMsg;
  }
  
  public void setStatus(String status)
  {
    this.status = status;
  }
  
  public void setNotNotify(String notNotify)
  {
    this.notNotify = notNotify;
  }
  
  public void setOrderNo(String orderNo)
  {
    this.orderNo = orderNo;
  }
  
  public void setTripNo(String tripNo)
  {
    this.tripNo = tripNo;
  }
  
  public void setMaxFee(String maxFee)
  {
    this.maxFee = maxFee;
  }

    /**
     * inStationTime and outStationTime are separate from the public inTime and outTime fields.
     * Setting one pair leaves the other pair unchanged, which is null if it was never set.
     */
    private String serviceId;
    private String outStationTime;
    private String inStationTime;

    /**
     * serviceId is private, so unlike most fields here it can only be written through this setter.
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public void setOutStationTime(String outStationTime) {
        this.outStationTime = outStationTime;
    }

    public void setInStationTime(String inStationTime) {
        this.inStationTime = inStationTime;
    }

    public String getOutStationTime() {
        return this.outStationTime;
    }

    public String getInStationTime() {
        return this.inStationTime;
    }
}
