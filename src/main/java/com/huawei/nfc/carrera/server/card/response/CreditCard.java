/*
 * Holds one bank's card entry, built either empty or from a JSONObject whose keys it copies into
 * fields. The JSON constructor reads nine keys through JSONHelper, logs any JSONException and
 * throws it on, so a failed parse hands the caller no object. The getters and setters only read
 * and write the public fields.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditCard
{
  public static final String LOG_TAG = "CreditCard";
  public String bankBrief;
  public String bankId;
  public String bankLogo;
  public String bankName;
  public String bankUrl;
  public Integer order;
  public String packageName;
  public String status;
  public Long updateTime;

  public CreditCard()
  {
  }

  public CreditCard(JSONObject paramJSONObject)
    throws JSONException
  {
    // A null JSONObject is accepted and leaves every field null, including the boxed order and
    // updateTime.
    if (paramJSONObject != null)
    {
      try
      {
        this.bankId = JSONHelper.optString(paramJSONObject, "bankId");
        // Several JSON keys differ from the field names: "name", "logo", "brief" and "url" fill
        // bankName, bankLogo, bankBrief and bankUrl.
        this.bankName = JSONHelper.optString(paramJSONObject, "name");
        this.bankLogo = JSONHelper.optString(paramJSONObject, "logo");
        this.bankBrief = JSONHelper.optString(paramJSONObject, "brief");
        this.packageName = JSONHelper.optString(paramJSONObject, "packageName");
        this.bankUrl = JSONHelper.optString(paramJSONObject, "url");
        this.order = JSONHelper.optInt(paramJSONObject, "order");
        this.status = JSONHelper.optString(paramJSONObject, "status");
        // The key is all lower case, "updatetime", while the field is updateTime.
        this.updateTime = JSONHelper.optLong(paramJSONObject, "updatetime");
      }
      catch (JSONException localJSONException)
      {
        LogC.errorWithThrowableFlag(LOG_TAG, "CreditCardBankInfoQueryTask CreditCard JSONException : ", localJSONException, true);
        // Rethrown after logging, so the caller sees the same exception and the constructor does
        // not complete.
        throw localJSONException;
      }
    }
  }

  public String getBankBrief()
  {
    return this.bankBrief;
  }

  public String getBankId()
  {
    return this.bankId;
  }

  public String getBankLogo()
  {
    return this.bankLogo;
  }

  public String getBankName()
  {
    return this.bankName;
  }

  public String getBankUrl()
  {
    return this.bankUrl;
  }

  public Integer getOrder()
  {
    return this.order;
  }

  public String getPackageName()
  {
    return this.packageName;
  }

  public String getStatus()
  {
    return this.status;
  }

  public Long getUpdateTime()
  {
    return this.updateTime;
  }

  public void setBankBrief(String paramString)
  {
    this.bankBrief = paramString;
  }

  public void setBankId(String paramString)
  {
    this.bankId = paramString;
  }

  public void setBankLogo(String paramString)
  {
    this.bankLogo = paramString;
  }

  public void setBankName(String paramString)
  {
    this.bankName = paramString;
  }

  public void setBankUrl(String paramString)
  {
    this.bankUrl = paramString;
  }

  public void setOrder(Integer paramInteger)
  {
    this.order = paramInteger;
  }

  public void setPackageName(String paramString)
  {
    this.packageName = paramString;
  }

  public void setStatus(String paramString)
  {
    this.status = paramString;
  }

  public void setUpdateTime(Long paramLong)
  {
    this.updateTime = paramLong;
  }

    /**
     * Returns the same field as getBankId.
     */
    public String getbankId() {
        return this.bankId;
    }
}
