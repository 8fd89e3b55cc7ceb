/*
 * Turns the JSON text of a temporary-loss push into a message object that holds aid, cardNo,
 * cardType, cplc, issuerId and status as strings. The static parse method builds a JSONObject from
 * the text and copies each of the six keys into a new instance through its setter. It returns null
 * when the text cannot be parsed. The fields are also public, and plain getters and setters expose
 * them.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTempLostMessage
{
  public static final String AID = "aid";
  public static final String CARD_NO = "cardNo";
  public static final String CARD_TYPE = "cardType";
  public static final String CPLC = "cplc";
  public static final String ISSUER_ID = "issuerId";
  /**
   * The LOG_TAG value is the same text that parse passes literally as the tag to LogC.
   */
  public static final String LOG_TAG = "PushTempLostMessage";
  /**
   * Among the key constants, REMOVE_CARD_NOTICE and USER_ID are not read by parse, which reads
   * only the six keys that have fields.
   */
  public static final String REMOVE_CARD_NOTICE = "removeCardNotice";
  public static final String STATUS = "status";
  public static final String USER_ID = "userId";
  public String aid;
  public String cardNo;
  public String cardType;
  public String cplc;
  public String issuerId;
  public String status;
  
  /**
   * Returns null when the text is not valid JSON. In every other case it returns a new instance
   * with all six fields filled from JsonUtil.getString.
   */
  public static PushTempLostMessage parse(String json)
  {
    JSONObject jsonObject;
    try
    {
      // org.json throws JSONException for malformed text. The catch logs the failure and leaves
      // jsonObject null, so control reaches the null branch below instead of the exception
      // propagating.
      jsonObject = new JSONObject(json);
    }
    catch (JSONException e)
    {
      LogC.infoWithFlag("PushTempLostMessage", "parsePushTempLostMsg, get json exception.", false);
      jsonObject = null;
    }
    // jsonObject is null here only when the constructor above threw. This branch turns a parse
    // failure into a null return, so callers must check for null.
    if (jsonObject == null)
    {
      LogC.infoWithFlag("PushTempLostMessage", "parsePushTempLostMsg, jsonObject is null", false);
      return null;
    }
    // Each key is copied with the literal string that equals its constant. For example, "cardNo"
    // fills cardNo, and whatever JsonUtil.getString yields for a missing key is stored as it is.
    PushTempLostMessage message = new PushTempLostMessage();
    message.setAid(JsonUtil.getString(jsonObject, "aid"));
    message.setCplc(JsonUtil.getString(jsonObject, "cplc"));
    message.setStatus(JsonUtil.getString(jsonObject, "status"));
    message.setCardNo(JsonUtil.getString(jsonObject, "cardNo"));
    message.setIssuerId(JsonUtil.getString(jsonObject, "issuerId"));
    message.setCardType(JsonUtil.getString(jsonObject, "cardType"));
    return message;
  }
  
  public String getAid()
  {
    return this.aid;
  }
  
  public String getCardNo()
  {
    return this.cardNo;
  }
  
  public String getCardType()
  {
    return this.cardType;
  }
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public String getIssuerId()
  {
    return this.issuerId;
  }
  
  public String getStatus()
  {
    return this.status;
  }
  
  public void setAid(String aid)
  {
    this.aid = aid;
  }
  
  public void setCardNo(String cardNo)
  {
    this.cardNo = cardNo;
  }
  
  public void setCardType(String cardType)
  {
    this.cardType = cardType;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public void setIssuerId(String issuerId)
  {
    this.issuerId = issuerId;
  }
  
  public void setStatus(String status)
  {
    this.status = status;
  }
}
