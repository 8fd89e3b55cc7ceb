/*
 * Holds one swipe event as a set of mostly string fields, readable and writable both directly as
 * public fields and through getters and setters. toContentValues turns the event into a
 * ContentValues row whose keys differ in spelling and casing from the field names, and toString
 * prints every public field as one line. Four private fields at the end are written by setters
 * that also copy the value into a matching public field, so either setter name fills the value
 * that toContentValues writes.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentValues;

public class SwipeInfo
{
  /**
   * All public fields are strings except id and isAlreadyAiTrained, which are ints, and swipeTime,
   * which is a long, so unset numbers read as 0 while unset strings stay null.
   */
  public String accelerometer;
  public String aid;
  public String aiTrainedTime;
  public String balance;
  public String cardEmulationOpenTime;
  public String cardType;
  public String cellId;
  public String elapsedTimeSinceLastSuccessSwipe;
  public String emulationOpenType;
  public String eventId;
  public String eventResult;
  public String eventResultDes;
  public String fieldDetected;
  public String fieldDetectedTime;
  public String hciReceiveTime;
  /**
   * Not written by toContentValues, so any row it builds carries no id from this object.
   */
  public int id;
  public String inStationInfo;
  /**
   * Neither this nor aiTrainedTime is written by toContentValues; they appear only in toString and
   * the accessors.
   */
  public int isAlreadyAiTrained;
  public String isCardSimulation;
  public String isNetwork;
  public String isSeState;
  public String isWifiOn;
  public String issueId;
  public String latitude;
  public String light;
  public String lockUpId;
  /**
   * Written by toContentValues under the key lontitude and printed by toString as longtitude.
   */
  public String longitude;
  public String nfcSignal;
  public String outStationInfo;
  public String posId;
  public String swipeActivityOpenTime;
  public String swipeDelay;
  /**
   * Written by toContentValues as a Long under log_time; set by both setSwipeTime and setLogTime.
   */
  public long swipeTime;
  public String swipeType;
  public String transAmount;
  public String transDateAndTime;
  public String transType;
  public String transactionDelay;
  public String uid;
  
  public String getAccelerometer()
  {
    return this.accelerometer;
  }
  
  public String getAiTrainedTime()
  {
    return this.aiTrainedTime;
  }
  
  public String getAid()
  {
    return this.aid;
  }
  
  public String getBalance()
  {
    return this.balance;
  }
  
  public String getCardEmulationOpenTime()
  {
    return this.cardEmulationOpenTime;
  }
  
  public String getCardType()
  {
    return this.cardType;
  }
  
  public String getCellId()
  {
    return this.cellId;
  }
  
  public String getElapsedTimeSinceLastSuccessSwipe()
  {
    return this.elapsedTimeSinceLastSuccessSwipe;
  }
  
  public String getEmulationOpenType()
  {
    return this.emulationOpenType;
  }
  
  public String getEventId()
  {
    return this.eventId;
  }
  
  public String getEventResult()
  {
    return this.eventResult;
  }
  
  public String getEventResultDes()
  {
    return this.eventResultDes;
  }
  
  public String getFieldDetected()
  {
    return this.fieldDetected;
  }
  
  public String getFieldDetectedTime()
  {
    return this.fieldDetectedTime;
  }
  
  public String getHciReceiveTime()
  {
    return this.hciReceiveTime;
  }
  
  public int getId()
  {
    return this.id;
  }
  
  public String getInStationInfo()
  {
    return this.inStationInfo;
  }
  
  public int getIsAlreadyAiTrained()
  {
    return this.isAlreadyAiTrained;
  }
  
  public String getIsCardSimulation()
  {
    return this.isCardSimulation;
  }
  
  public String getIsNetwork()
  {
    return this.isNetwork;
  }
  
  public String getIsSeState()
  {
    return this.isSeState;
  }
  
  public String getIsWifiOn()
  {
    return this.isWifiOn;
  }
  
  public String getIssueId()
  {
    return this.issueId;
  }
  
  public String getLatitude()
  {
    return this.latitude;
  }
  
  public String getLight()
  {
    return this.light;
  }
  
  public String getLockUpId()
  {
    return this.lockUpId;
  }
  
  public String getLongitude()
  {
    return this.longitude;
  }
  
  public String getNfcSignal()
  {
    return this.nfcSignal;
  }
  
  public String getOutStationInfo()
  {
    return this.outStationInfo;
  }
  
  public String getPosId()
  {
    return this.posId;
  }
  
  public String getSwipeActivityOpenTime()
  {
    return this.swipeActivityOpenTime;
  }
  
  public String getSwipeDelay()
  {
    return this.swipeDelay;
  }
  
  /**
   * Holds whichever of setSwipeTime or setLogTime ran last.
   */
  public long getSwipeTime()
  {
    return this.swipeTime;
  }
  
  public String getSwipeType()
  {
    return this.swipeType;
  }
  
  public String getTransAmount()
  {
    return this.transAmount;
  }
  
  public String getTransDateAndTime()
  {
    return this.transDateAndTime;
  }
  
  public String getTransType()
  {
    return this.transType;
  }
  
  public String getTransactionDelay()
  {
    return this.transactionDelay;
  }
  
  public String getUid()
  {
    return this.uid;
  }
  
  public void setAccelerometer(String accelerometer)
  {
    this.accelerometer = accelerometer;
  }
  
  public void setAiTrainedTime(String aiTrainedTime)
  {
    this.aiTrainedTime = aiTrainedTime;
  }
  
  public void setAid(String aid)
  {
    this.aid = aid;
  }
  
  public void setBalance(String balance)
  {
    this.balance = balance;
  }
  
  public void setCardEmulationOpenTime(String cardEmulationOpenTime)
  {
    this.cardEmulationOpenTime = cardEmulationOpenTime;
  }
  
  public void setCardType(String cardType)
  {
    this.cardType = cardType;
  }
  
  public void setCellId(String cellId)
  {
    this.cellId = cellId;
  }
  
  public void setElapsedTimeSinceLastSuccessSwipe(String elapsedTimeSinceLastSuccessSwipe)
  {
    this.elapsedTimeSinceLastSuccessSwipe = elapsedTimeSinceLastSuccessSwipe;
  }
  
  /**
   * Sets only the public field; the private cardEmulationOpenType changes only through
   * setCardEmulationOpenType.
   */
  public void setEmulationOpenType(String emulationOpenType)
  {
    this.emulationOpenType = emulationOpenType;
  }
  
  public void setEventId(String eventId)
  {
    this.eventId = eventId;
  }
  
  public void setEventResult(String eventResult)
  {
    this.eventResult = eventResult;
  }
  
  public void setEventResultDes(String eventResultDes)
  {
    this.eventResultDes = eventResultDes;
  }
  
  public void setFieldDetected(String fieldDetected)
  {
    this.fieldDetected = fieldDetected;
  }
  
  public void setFieldDetectedTime(String fieldDetectedTime)
  {
    this.fieldDetectedTime = fieldDetectedTime;
  }
  
  public void setHciReceiveTime(String hciReceiveTime)
  {
    this.hciReceiveTime = hciReceiveTime;
  }
  
  public void setId(int id)
  {
    this.id = id;
  }
  
  public void setInStationInfo(String inStationInfo)
  {
    this.inStationInfo = inStationInfo;
  }
  
  public void setIsAlreadyAiTrained(int isAlreadyAiTrained)
  {
    this.isAlreadyAiTrained = isAlreadyAiTrained;
  }
  
  public void setIsCardSimulation(String isCardSimulation)
  {
    this.isCardSimulation = isCardSimulation;
  }
  
  public void setIsNetwork(String isNetwork)
  {
    this.isNetwork = isNetwork;
  }
  
  /**
   * Sets only isSeState, the field toContentValues writes as inSEState; the private inSeState
   * keeps its old value.
   */
  public void setIsSeState(String isSeState)
  {
    this.isSeState = isSeState;
  }
  
  public void setIsWifiOn(String isWifiOn)
  {
    this.isWifiOn = isWifiOn;
  }
  
  public void setIssueId(String issueId)
  {
    this.issueId = issueId;
  }
  
  public void setLatitude(String latitude)
  {
    this.latitude = latitude;
  }
  
  public void setLight(String light)
  {
    this.light = light;
  }
  
  /**
   * Sets lockUpId, written as lock_id; the private lockId is not touched.
   */
  public void setLockUpId(String lockUpId)
  {
    this.lockUpId = lockUpId;
  }
  
  public void setLongitude(String longitude)
  {
    this.longitude = longitude;
  }
  
  public void setNfcSignal(String nfcSignal)
  {
    this.nfcSignal = nfcSignal;
  }
  
  public void setOutStationInfo(String outStationInfo)
  {
    this.outStationInfo = outStationInfo;
  }
  
  public void setPosId(String posId)
  {
    this.posId = posId;
  }
  
  public void setSwipeActivityOpenTime(String swipeActivityOpenTime)
  {
    this.swipeActivityOpenTime = swipeActivityOpenTime;
  }
  
  public void setSwipeDelay(String swipeDelay)
  {
    this.swipeDelay = swipeDelay;
  }
  
  /**
   * Changes only swipeTime, so getLogTime keeps returning the last value given to setLogTime, or 0
   * if none was.
   */
  public void setSwipeTime(long swipeTime)
  {
    this.swipeTime = swipeTime;
  }
  
  public void setSwipeType(String swipeType)
  {
    this.swipeType = swipeType;
  }
  
  public void setTransAmount(String transAmount)
  {
    this.transAmount = transAmount;
  }
  
  public void setTransDateAndTime(String transDateAndTime)
  {
    this.transDateAndTime = transDateAndTime;
  }
  
  public void setTransType(String transType)
  {
    this.transType = transType;
  }
  
  public void setTransactionDelay(String transactionDelay)
  {
    this.transactionDelay = transactionDelay;
  }
  
  public void setUid(String uid)
  {
    this.uid = uid;
  }
  
  @Override
  public String toString()
  {
    // Builds one line with string fields in single quotes and the three numeric fields unquoted;
    // null fields print as null. Only public fields are listed, so the four private fields show
    // only through the public fields their setters also fill, and anything logged with it includes
    // the location, aid and uid values.
    return "SwipeInfo{id=" + this.id + ", aid='" + this.aid + '\'' + ", longtitude='" + this.longitude + '\'' + ", latitude='" + this.latitude + '\'' + ", swipeTime=" + this.swipeTime + ", fieldDetectedTime='" + this.fieldDetectedTime + '\'' + ", cardEmulationOpenTime='" + this.cardEmulationOpenTime + '\'' + ", hciReceiveTime='" + this.hciReceiveTime + '\'' + ", elapsedTimeSinceLastSuccessSwipe='" + this.elapsedTimeSinceLastSuccessSwipe + '\'' + ", emulationOpenType='" + this.emulationOpenType + '\'' + ", swipeActivityOpenTime='" + this.swipeActivityOpenTime + '\'' + ", swipeDelay='" + this.swipeDelay + '\'' + ", transactionDelay='" + this.transactionDelay + '\'' + ", cardType='" + this.cardType + '\'' + ", isNetwork='" + this.isNetwork + '\'' + ", isWifiOn='" + this.isWifiOn + '\'' + ", accelerometer='" + this.accelerometer + '\'' + ", light='" + this.light + '\'' + ", nfcSignal='" + this.nfcSignal + '\'' + ", isCardSimulation='" + this.isCardSimulation + '\'' + ", isSeState='" + this.isSeState + '\'' + ", eventResult='" + this.eventResult + '\'' + ", eventId='" + this.eventId + '\'' + ", eventResultDes='" + this.eventResultDes + '\'' + ", issueId='" + this.issueId + '\'' + ", uid='" + this.uid + '\'' + ", fieldDetected='" + this.fieldDetected + '\'' + ", swipeType='" + this.swipeType + '\'' + ", posId='" + this.posId + '\'' + ", transAmount='" + this.transAmount + '\'' + ", balance='" + this.balance + '\'' + ", transType='" + this.transType + '\'' + ", transDateAndTime='" + this.transDateAndTime + '\'' + ", inStationInfo='" + this.inStationInfo + '\'' + ", outStationInfo='" + this.outStationInfo + '\'' + ", cellId='" + this.cellId + '\'' + ", isAlreadyAiTrained=" + this.isAlreadyAiTrained + ", aiTrainedTime='" + this.aiTrainedTime + '\'' + ", lockUpId='" + this.lockUpId + '\'' + '}';
  }
  
  /**
   * Builds a new ContentValues on each call from the public fields; null strings are put as null
   * values rather than skipped, so every key listed here is present in the result. Keys are taken
   * as written here, not derived from field names: longitude goes under lontitude, isSeState under
   * inSEState and posId under POSID.
   */
  public ContentValues toContentValues()
  {
    ContentValues values = new ContentValues();
    values.put("AID", this.aid);
    values.put("lontitude", this.longitude);
    values.put("latitude", this.latitude);
    // Boxed as a Long so log_time is stored as a number, not as text.
    values.put("log_time", Long.valueOf(this.swipeTime));
    values.put("field_detected_time", this.fieldDetectedTime);
    values.put("card_emulation_open_time", this.cardEmulationOpenTime);
    values.put("hci_receive_time", this.hciReceiveTime);
    values.put("swipe_activity_open_time", this.swipeActivityOpenTime);
    values.put("card_emulation_open_type", this.emulationOpenType);
    values.put("elapsed_time_since_last_success_swipe", this.elapsedTimeSinceLastSuccessSwipe);
    values.put("swipe_delay", this.swipeDelay);
    values.put("transaction_delay", this.transactionDelay);
    values.put("cardType", this.cardType);
    values.put("isNetwork", this.isNetwork);
    values.put("isWifiOn", this.isWifiOn);
    values.put("accelerometer", this.accelerometer);
    values.put("light", this.light);
    values.put("NFCsignal", this.nfcSignal);
    values.put("isCardSimulation", this.isCardSimulation);
    values.put("inSEState", this.isSeState);
    values.put("event_result", this.eventResult);
    values.put("event_id", this.eventId);
    values.put("event_result_des", this.eventResultDes);
    values.put("issue_id", this.issueId);
    values.put("uid", this.uid);
    values.put("field_detected", this.fieldDetected);
    values.put("swipe_type", this.swipeType);
    values.put("POSID", this.posId);
    values.put("transAmount", this.transAmount);
    values.put("balance", this.balance);
    values.put("transType", this.transType);
    values.put("transDateAndTime", this.transDateAndTime);
    values.put("inStationInfo", this.inStationInfo);
    values.put("outStationInfo", this.outStationInfo);
    values.put("cellId", this.cellId);
    values.put("lock_id", this.lockUpId);
    return values;
  }

    /**
     * Each of these has a setter that writes both it and a public field, but only logTime has a
     * getter; the other three are read nowhere in this class.
     */
    private long logTime;
    private String lockId;
    private String inSeState;
    private String cardEmulationOpenType;

    /**
     * Sets both logTime and swipeTime, so toContentValues writes this value as log_time; for
     * example setLogTime(1000) makes getSwipeTime() and getLogTime() both return 1000.
     */
    public void setLogTime(long logTime) {
        this.logTime = logTime;
        this.swipeTime = logTime;
    }

    /**
     * Also sets lockUpId, the field toContentValues writes as lock_id.
     */
    public void setLockId(String lockId) {
        this.lockId = lockId;
        this.lockUpId = lockId;
    }

    /**
     * Also sets isSeState, the field toContentValues writes as inSEState.
     */
    public void setInSeState(String inSeState) {
        this.inSeState = inSeState;
        this.isSeState = inSeState;
    }

    /**
     * Also sets emulationOpenType, the field toContentValues writes as card_emulation_open_type.
     */
    public void setCardEmulationOpenType(String cardEmulationOpenType) {
        this.cardEmulationOpenType = cardEmulationOpenType;
        this.emulationOpenType = cardEmulationOpenType;
    }

    /**
     * Reflects setLogTime only; setSwipeTime does not change it.
     */
    public long getLogTime() {
        return logTime;
    }
}
