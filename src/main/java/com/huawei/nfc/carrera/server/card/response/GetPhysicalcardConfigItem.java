/*
 * Holds one physical card configuration record and moves it from a JSONObject into Android
 * ContentValues. The JSON constructor fills twelve String fields by key. timeStamps is not read
 * from JSON and is set only through setTimeStamps. toContentValues writes those twelve values plus
 * timeStamps under keys equal to the JSON keys, so a record keeps the same names from JSON to
 * ContentValues.
 */
package com.huawei.nfc.carrera.server.card.response;

import android.content.ContentValues;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPhysicalcardConfigItem
{
  public static final String LOG_TAG = "GetPhysicalcardConfigItem";
  /**
   * Capitalised unlike the other fields, but both the JSON key and the ContentValues key are the
   * lower-case "operations".
   */
  public String Operations;
  public String adf1;
  public String adf2;
  public String adf3;
  public String cardArtUrl;
  public String cardName;
  public String cardType;
  public String fci;
  public String historical;
  public String issuerId;
  public String physicalCardId;
  public String recommandIssuerId;
  /**
   * Stays 0 on an item built from JSON until setTimeStamps is called, and 0 is then what
   * toContentValues stores.
   */
  public long timeStamps;

  public GetPhysicalcardConfigItem(JSONObject paramJSONObject)
    throws JSONException
  {
    // A null JSONObject leaves every String field null; a JSONException is logged and rethrown, so
    // no partly filled item reaches the caller.
    if (paramJSONObject != null)
    {
      try
      {
        this.physicalCardId = JSONHelper.optString(paramJSONObject, "physicalCardId");
        this.adf1 = JSONHelper.optString(paramJSONObject, "adf1");
        this.adf2 = JSONHelper.optString(paramJSONObject, "adf2");
        this.adf3 = JSONHelper.optString(paramJSONObject, "adf3");
        this.fci = JSONHelper.optString(paramJSONObject, "fci");
        this.historical = JSONHelper.optString(paramJSONObject, "historical");
        this.cardType = JSONHelper.optString(paramJSONObject, "cardType");
        this.cardName = JSONHelper.optString(paramJSONObject, "cardName");
        this.issuerId = JSONHelper.optString(paramJSONObject, "issuerId");
        this.recommandIssuerId = JSONHelper.optString(paramJSONObject, "recommandIssuerId");
        // The lower-case key "operations" fills the capitalised field.
        this.Operations = JSONHelper.optString(paramJSONObject, "operations");
        this.cardArtUrl = JSONHelper.optString(paramJSONObject, "cardArtUrl");
      }
      catch (JSONException localJSONException)
      {
        LogC.errorWithThrowableFlag(LOG_TAG, "IssuerInfoQueryTask createIssuerInfoItem JSONException : ", localJSONException, true);
        throw localJSONException;
      }
    }
  }

  /**
   * Empty item for callers that fill fields through setters; every String starts null and
   * timeStamps starts at 0.
   */
  public GetPhysicalcardConfigItem()
  {
  }

  /**
   * Builds a new ContentValues on each call with thirteen entries. Null String fields are put as
   * null values rather than left out, so every key is present.
   */
  public ContentValues toContentValues()
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("physicalCardId", this.physicalCardId);
    localContentValues.put("adf1", this.adf1);
    localContentValues.put("adf2", this.adf2);
    localContentValues.put("adf3", this.adf3);
    localContentValues.put("fci", this.fci);
    localContentValues.put("historical", this.historical);
    localContentValues.put("cardType", this.cardType);
    localContentValues.put("cardName", this.cardName);
    localContentValues.put("issuerId", this.issuerId);
    localContentValues.put("recommandIssuerId", this.recommandIssuerId);
    // Uses the same lower-case key the constructor reads, keeping JSON and ContentValues names
    // aligned.
    localContentValues.put("operations", this.Operations);
    localContentValues.put("cardArtUrl", this.cardArtUrl);
    // Boxed to a Long for ContentValues; an unset value goes in as 0.
    localContentValues.put("timeStamps", Long.valueOf(this.timeStamps));
    return localContentValues;
  }

  public String getAdf1()
  {
    return this.adf1;
  }

  public String getAdf2()
  {
    return this.adf2;
  }

  public String getAdf3()
  {
    return this.adf3;
  }

  public String getCardArtUrl()
  {
    return this.cardArtUrl;
  }

  public String getCardName()
  {
    return this.cardName;
  }

  public String getCardType()
  {
    return this.cardType;
  }

  public String getFci()
  {
    return this.fci;
  }

  public String getHistorical()
  {
    return this.historical;
  }

  public String getIssuerId()
  {
    return this.issuerId;
  }

  public String getOperations()
  {
    return this.Operations;
  }

  public String getPhysicalCardId()
  {
    return this.physicalCardId;
  }

  public String getRecommandIssuerId()
  {
    return this.recommandIssuerId;
  }

  public long getTimeStamps()
  {
    return this.timeStamps;
  }

  public void setAdf1(String paramString)
  {
    this.adf1 = paramString;
  }

  public void setAdf2(String paramString)
  {
    this.adf2 = paramString;
  }

  public void setAdf3(String paramString)
  {
    this.adf3 = paramString;
  }

  public void setCardArtUrl(String paramString)
  {
    this.cardArtUrl = paramString;
  }

  public void setCardName(String paramString)
  {
    this.cardName = paramString;
  }

  public void setCardType(String paramString)
  {
    this.cardType = paramString;
  }

  public void setFci(String paramString)
  {
    this.fci = paramString;
  }

  public void setHistorical(String paramString)
  {
    this.historical = paramString;
  }

  public void setIssuerId(String paramString)
  {
    this.issuerId = paramString;
  }

  public void setOperations(String paramString)
  {
    this.Operations = paramString;
  }

  public void setPhysicalCardId(String paramString)
  {
    this.physicalCardId = paramString;
  }

  public void setRecommandIssuerId(String paramString)
  {
    this.recommandIssuerId = paramString;
  }

  public void setTimeStamps(long paramLong)
  {
    this.timeStamps = paramLong;
  }
}
