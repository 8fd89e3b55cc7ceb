/*
 * Exposes the result of reading a card, held in cardData as section names mapped to field maps,
 * through typed getters. Most getters look up one section such as "num", "date", "amount",
 * "ride_times" or "in_out_station_status", then one field in it. When cardData or the section is
 * absent they fall back to null, an empty string, 0 or STATUS_UNKNOWN. Amounts are parsed as
 * decimal integers, ride counts as hex, and station status is derived from whichever of several
 * field layouts is present.
 */
package com.huawei.nfc.carrera.logic.appletcardinfo.model;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardInfo
{
  public static final String AAVS_AMOUNT = "aavsAmount";
  public static final String AMOUNT = "amount";
  public static final String BUS_STATUS_ABNORMAL = "busStatusAbnormal";
  public static final String C8_FILE_STATUS = "c8FileStatus";
  public static final String CTF_CODE = "ctfCode";
  public static final String ENABLE_DATE = "enableDate";
  public static final String EXPIRE_DATE = "expireDate";
  public static final String FACE_CARD_NO = "faceCardNo";
  public static final String HEFEI_FIRST_IN_OUT_STATUS = "hefeiFirstInOutStatus";
  public static final String HEFEI_SECOND_IN_OUT_STATUS = "hefeiSecondInOutStatus";
  public static final String IN_OUT_STATION_STATUS = "inOutStationStatus";
  public static final String IN_STATION_STATUS = "inStationStatus";
  public static final Integer IN_STATION_FLAG = Integer.valueOf(1);
  public static final String LAST_AV_DATE = "lastAvDate";
  public static final String LOGIC_CARD_NO = "logicCardNo";
  public static final String LOG_TAG = "CardInfo";
  public static final String MAX_VALUE = "maxValue";
  public static final String NAME = "name";
  /**
   * Given its value in the static block at the end of the class; ABNORMAL_STATUS shares
   * OUT_STATION_FLAG's value 2, and getBusStatus returns one of these.
   */
  public static final Integer NORMAL_STATUS;
  public static final String OUT_STATION_STATUS = "outStationStatus";
  public static final String OVERDRAFT_AMOUNT = "overdraftAmount";
  public static final Integer OUT_STATION_FLAG = Integer.valueOf(2);
  public static final Integer ABNORMAL_STATUS = OUT_STATION_FLAG;
  public static final Integer STATUS_UNKNOWN = Integer.valueOf(0);
  public static final String SSD_COUNTER = "ssdCounter";
  public static final String FALSE_VALUE = "FALSE";
  public static final String TRUE_VALUE = "TRUE";
  /**
   * Section name to that section's field names and values; null until setCardData runs, in which
   * case the section getters return their fallback instead of reading it.
   */
  public HashMap<String, HashMap<String, String>> cardData;
  public static final String RIDE_TIMES = "rideTimes";
  public static final String RIDE_MONTH = "rideMonth";
  
  public int getRideTimes()
  {
    HashMap<String, String> rideTimesMap = getRideTimesMap();
    if (rideTimesMap != null)
    {
      String rideTimes = rideTimesMap.get("rideTimes");
      String rideMonth = getRideMonth();
      String formatNowWithPattern = TimeUtil.formatNowWithPattern("yyMM");
      LogC.info(LOG_TAG, "CardInfo getRideTimes, formatTime=" + formatNowWithPattern + ", ride month=" + rideMonth);
      // ride times from another month no longer count
      if (formatNowWithPattern != null && !formatNowWithPattern.equals(rideMonth)) {
        rideTimes = "00";
      }
      // The count is stored as hex, so "0A" gives 10 when rideMonth equals the current yyMM month;
      // a different or missing rideMonth gives 0, unparsable text gives the default 0, and if the
      // current month can't be formatted the stored count is kept.
      return StringUtil.parseIntWithRadix(rideTimes, 16, 0);
    }
    return 0;
  }
  
  public String getSsdCounter()
  {
    if (this.cardData == null) {
      return "";
    }
    HashMap<String, String> counterMap = this.cardData.get("ssdCounter");
    // Returns "" when there is no data or no "ssdCounter" section, but null when the section
    // exists without the field.
    return counterMap != null ? counterMap.get("ssdCounter") : "";
  }
  
  public JSONObject getInOutStationStatusJson()
  {
    return buildJsonFromMap("in_out_station_status");
  }
  
  public HashMap<String, HashMap<String, String>> getCardData()
  {
    return this.cardData;
  }
  
  public void setCardData(HashMap<String, HashMap<String, String>> cardData)
  {
    this.cardData = cardData;
  }
  
  public final String calcHefeiInOutStationStatus(String firstStatus, String secondStatus)
  {
    if ((StringUtil.isEmpty(firstStatus, true)) || (StringUtil.isEmpty(secondStatus, true)))
    {
      LogC.info(LOG_TAG, "CardInfo calcHefeiInOutStationStatus, hefeiFirstInOutStatus or hefeiSecondInOutStatus is empty");
      return null;
    }
    // Each input must be exactly two hex characters, one byte, or the result is null.
    if ((firstStatus.length() != 2) || (secondStatus.length() != 2))
    {
      LogC.info(LOG_TAG, "CardInfo calcHefeiInOutStationStatus, hefeiFirstInOutStatus or hefeiSecondInOutStatus lenth error");
      return null;
    }
    LogC.info(LOG_TAG, "CardInfo calcHefeiInOutStationStatus, hefeiFirstInOutStatus = " + firstStatus + ", hefeiSecondInOutStatus = " + secondStatus);
    byte[] firstBytes = HexByteHelper.hexStringToBytes(firstStatus);
    byte[] secondBytes = HexByteHelper.hexStringToBytes(secondStatus);
    int firstFlag = getStationFlag(firstBytes[0]);
    int secondFlag = getStationFlag(secondBytes[0]);
    // With "81" and "02" the high bits differ, flag is 1, and the first byte gives 0x81 & 0x7F =
    // 1, in station; with "81" and "82" both high bits are set, flag is 0, and the second byte
    // gives 0x82 & 0x7F = 2, out of station.
    int flag = firstFlag ^ secondFlag;
    // equal high bits pick the second record, different ones the first; the low 7 bits hold the status
    int result;
    if (flag == 0) {
      result = (secondBytes[0] & 0xFF) & 0x7F;
    } else {
      result = firstBytes[0] & 0x7F;
    }
    LogC.info(LOG_TAG, "CardInfo calcHefeiInOutStationStatus,firstFlag = " + firstFlag + ", secondFlag = " + secondFlag + ", flag = " + flag + ", result = " + result);
    if (2 == result) {
      return String.valueOf(OUT_STATION_FLAG);
    }
    if (1 == result) {
      return String.valueOf(IN_STATION_FLAG);
    }
    // Any low-7-bit value other than 1 or 2 yields null.
    return null;
  }
  
  /**
   * Reads the "plastic_card" section; getPlasticCardInfo reads a separate "plastic_card_info"
   * section.
   */
  public Map<String, String> getPlasticCard()
  {
    if (this.cardData == null) {
      return null;
    }
    return this.cardData.get("plastic_card");
  }
  
  public int getAmount()
  {
    HashMap<String, String> amountMap = getAmountMap();
    // Read as a decimal number of fen; a missing section, missing field or unparsable text gives
    // 0.
    return amountMap != null ? StringUtil.parseInt(amountMap.get("amount"), 0) : 0;
  }
  
  public final HashMap<String, String> getAmountMap()
  {
    if (this.cardData == null) {
      return null;
    }
    return this.cardData.get("amount");
  }
  
  public int getAvailableAmount()
  {
    // The overdraft counts against the amount whatever its sign: amount "1000" with
    // overdraftAmount "-200" or "200" both give 800.
    return getAmount() - Math.abs(getOverdraftAmount());
  }
  
  /** The balance in fen: the amount less the overdraft. */
  public int getBalance()
  {
    return getAvailableAmount();
  }
  
  public String getCardNumber()
  {
    return getFaceCardNo();
  }
  
  public String getCardNo()
  {
    return getFaceCardNo();
  }
  
  public String getCardNum()
  {
    return getFaceCardNo();
  }
  
  public JSONObject getMocCardInfoJson()
  {
    return buildJsonFromMap("moc_card_info");
  }
  
  public Integer getBusStatus()
  {
    if (this.cardData == null) {
      return STATUS_UNKNOWN;
    }
    HashMap<String, String> statusMap = this.cardData.get("in_out_station_status");
    String abnormal = "";
    if (statusMap != null) {
      abnormal = statusMap.get("busStatusAbnormal");
    }
    // Missing or blank busStatusAbnormal gives STATUS_UNKNOWN (0); exactly "TRUE", compared
    // case-sensitively, gives ABNORMAL_STATUS (2); any other text, including "true", gives
    // NORMAL_STATUS (1).
    if (StringUtil.isEmpty(abnormal, true)) {
      return STATUS_UNKNOWN;
    }
    if ("TRUE".equals(abnormal)) {
      return Integer.valueOf(ABNORMAL_STATUS.intValue());
    }
    return Integer.valueOf(NORMAL_STATUS.intValue());
  }
  
  /**
   * getCardNumber, getCardNo and getCardNum all return this value, with the same fallbacks as
   * getSsdCounter: "" for no data or section, null for a section without the field.
   */
  public String getFaceCardNo()
  {
    if (this.cardData == null) {
      return "";
    }
    HashMap<String, String> numMap = this.cardData.get("num");
    return numMap != null ? numMap.get("faceCardNo") : "";
  }
  
  public JSONObject getCustCardInfoJson()
  {
    return buildJsonFromMap("cust_card_info");
  }
  
  /**
   * The whole read result, section name to fields; the same map as getCardData. Never null: a
   * card with no data gives an empty map.
   */
  public HashMap<String, HashMap<String, String>> getCardInfoMap()
  {
    return this.cardData != null ? this.cardData : new HashMap<String, HashMap<String, String>>();
  }

  /**
   * All fields of all sections in one map, for readers that know field names but not sections,
   * such as PlasticCardInfoReaderUtil (faceCardNum, balance, expireDate). If two sections hold
   * the same field name, which value wins is unspecified. Never null.
   */
  public Map<String, String> getDataMap()
  {
    Map<String, String> dataMap = new HashMap<>();
    if (this.cardData != null) {
      for (HashMap<String, String> fields : this.cardData.values()) {
        if (fields != null) {
          dataMap.putAll(fields);
        }
      }
    }
    return dataMap;
  }

  /**
   * The "extra_info" section, which holds fields such as maxValue. Null when the card has none.
   */
  public HashMap<String, String> getExtraInfo()
  {
    if (this.cardData == null) {
      return null;
    }
    return this.cardData.get("extra_info");
  }

  public Map<String, String> getPlasticCardInfo()
  {
    if (this.cardData == null) {
      return null;
    }
    return this.cardData.get("plastic_card_info");
  }
  
  public final HashMap<String, String> getDateMap()
  {
    if (this.cardData == null) {
      return null;
    }
    return this.cardData.get("date");
  }
  
  public String getEnableDate()
  {
    HashMap<String, String> dateMap = getDateMap();
    return dateMap != null ? dateMap.get("enableDate") : "";
  }
  
  public String getExpireDate()
  {
    HashMap<String, String> dateMap = getDateMap();
    return dateMap != null ? dateMap.get("expireDate") : "";
  }
  
  /**
   * Converts getAvailableAmount, which is in fen, to a yuan string through MoneyUtil.
   */
  public String getAvailableAmountText()
  {
    return MoneyUtil.fenToYuanString(getAvailableAmount());
  }
  
  public String formatExpireDate(String pattern)
  {
    String expireDate = getExpireDate();
    if (StringUtil.isEmpty(expireDate, true)) {
      return null;
    }
    // Six characters are read as yyMMdd and any other length as yyyyMMdd, so both two-digit and
    // four-digit year forms are accepted.
    if (expireDate.length() == 6) {
      return TimeUtil.formatDate(TimeUtil.parseDate(expireDate, "yyMMdd"), pattern);
    }
    return TimeUtil.formatDate(TimeUtil.parseDate(expireDate, "yyyyMMdd"), pattern);
  }
  
  // 1 when the high bit of the byte is set, else 0
  public final int getStationFlag(byte value)
  {
    if ((value & 0x80) == 0) {
      return 0;
    }
    return 1;
  }
  
  public String getInOutStationStatus()
  {
    if (this.cardData == null) {
      return null;
    }
    HashMap<String, String> statusMap = this.cardData.get("in_out_station_status");
    if (statusMap != null)
    {
      String inOutStatus = statusMap.get("inOutStationStatus");
      // A present inOutStationStatus wins even when blank; the other layouts are consulted only
      // when it is absent.
      if (inOutStatus != null) {
        return inOutStatus;
      }
      String inStatus = statusMap.get("inStationStatus");
      if (!StringUtil.isEmpty(inStatus, true))
      {
        String outStatus = statusMap.get("outStationStatus");
        if ((TRUE_VALUE.equals(inStatus)) && (FALSE_VALUE.equals(outStatus))) {
          return String.valueOf(IN_STATION_FLAG);
        }
        if ((TRUE_VALUE.equals(outStatus)) && (FALSE_VALUE.equals(inStatus))) {
          return String.valueOf(OUT_STATION_FLAG);
        }
        // The in/out flags must be exactly one "TRUE" and one "FALSE"; any other pair, such as
        // both "TRUE", returns the text "null" rather than a null reference.
        return "null";
      }
      String firstStatus = statusMap.get("hefeiFirstInOutStatus");
      String secondStatus = statusMap.get("hefeiSecondInOutStatus");
      // The Hefei pair is used only when the first record is non-blank;
      // calcHefeiInOutStationStatus then returns null for a blank or wrong-length second record.
      if (!StringUtil.isEmpty(firstStatus, true)) {
        return calcHefeiInOutStationStatus(firstStatus, secondStatus);
      }
    }
    return null;
  }
  
  /**
   * Copies one section into a JSONObject, skipping blank values; the result is null when the data
   * or section is missing or a put throws, so a partial object is never returned.
   */
  public final JSONObject buildJsonFromMap(String key)
  {
    if (this.cardData == null) {
      return null;
    }
    HashMap<String, String> valueMap = this.cardData.get(key);
    if (valueMap == null) {
      return null;
    }
    JSONObject jsonObject = new JSONObject();
    for (Map.Entry<String, String> entry : valueMap.entrySet())
    {
      if (StringUtil.isEmpty(entry.getValue(), true)) {
        continue;
      }
      try
      {
        // keys beginning with "r" and a digit are left out
        if (entry.getKey().length() >= 2 && entry.getKey().substring(0, 2).matches("r[0-9]")) {
          // So "r1" and "r10x" are dropped, while "r", "rx" and "R1" are kept, since the match is
          // case-sensitive and needs at least two characters.
          continue;
        }
        jsonObject.put(entry.getKey(), entry.getValue());
      }
      catch (JSONException e)
      {
        return null;
      }
    }
    return jsonObject;
  }
  
  public String getLogicCardNo()
  {
    if (this.cardData == null) {
      return "";
    }
    HashMap<String, String> numMap = this.cardData.get("num");
    return numMap != null ? numMap.get("logicCardNo") : "";
  }
  
  public HashMap<String, String> getAavsInfo()
  {
    if (this.cardData == null) {
      return null;
    }
    return this.cardData.get("aavsinfo");
  }
  
  public int getOverdraftAmount()
  {
    HashMap<String, String> amountMap = getAmountMap();
    return amountMap != null ? StringUtil.parseInt(amountMap.get("overdraftAmount"), 0) : 0;
  }
  
  public String getCtfCode()
  {
    HashMap<String, String> realNameInfo = getRealNameInfo();
    // "" when there is no realNameInfo section; getName follows the same rule.
    return realNameInfo != null ? realNameInfo.get("ctfCode") : "";
  }
  
  public String getName()
  {
    HashMap<String, String> realNameInfo = getRealNameInfo();
    return realNameInfo != null ? realNameInfo.get("name") : "";
  }
  
  public HashMap<String, String> getRealNameInfo()
  {
    if (this.cardData == null) {
      return null;
    }
    return this.cardData.get("realNameInfo");
  }
  
  public String getRideMonth()
  {
    HashMap<String, String> rideTimesMap = getRideTimesMap();
    return rideTimesMap != null ? rideTimesMap.get("rideMonth") : "";
  }
  
  public final HashMap<String, String> getRideTimesMap()
  {
    if (this.cardData == null) {
      return null;
    }
    return this.cardData.get("ride_times");
  }
  
  static
  {
    // Static initialisers run in text order, so IN_STATION_FLAG is already set here and
    // NORMAL_STATUS becomes 1.
    NORMAL_STATUS = IN_STATION_FLAG;
  }
}
