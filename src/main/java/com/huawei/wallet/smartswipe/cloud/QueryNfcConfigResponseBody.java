/*
 * Response body for an NFC configuration query. The inherited return code tells whether the call
 * worked, and configValueList carries the returned entries. Each entry is a ConfigValue that pairs
 * a configKey with its configValue string, together with the romVersion, terminal and userId it
 * carries.
 */
package com.huawei.wallet.smartswipe.cloud;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryNfcConfigResponseBody
  extends AbstractResponseBody
{

  /**
   * Gson leaves this null when the JSON has no configValueList key, so readers should check for
   * null before iterating.
   */
  @SerializedName(value="configValueList")
  private List<QueryNfcConfigResponseBody.ConfigValue> configValueList;

  public List<QueryNfcConfigResponseBody.ConfigValue> getConfigValueList()
  {
    return this.configValueList;
  }

  public void setConfigValueList(List<QueryNfcConfigResponseBody.ConfigValue> paramList)
  {
    this.configValueList = paramList;
  }

  public static class ConfigValue
  {
    /**
     * Known configKey strings to compare against an entry's getConfigKey() result.
     */
    public static final String ACCESS_CARD_FENCE_PARAM_KEY = "accessCardFenceParam";
    public static final String ACCESS_CARD_POI_PARAM_KEY = "accessCardPoiParam";
    @SerializedName(value="configKey")
    private String configKey;
    /**
     * Kept as a raw string; nothing in this class parses it, so any structured content must be
     * decoded by whoever reads it.
     */
    @SerializedName(value="configValue")
    private String configValue;
    @SerializedName(value="romVersion")
    private String romVersion;
    @SerializedName(value="terminal")
    private String terminal;
    @SerializedName(value="userId")
    private String userId;

    public String getConfigKey()
    {
      return this.configKey;
    }

    public String getConfigValue()
    {
      return this.configValue;
    }

    public String getRomVersion()
    {
      return this.romVersion;
    }

    public String getTerminal()
    {
      return this.terminal;
    }

    public String getUserId()
    {
      return this.userId;
    }

    public void setConfigKey(String paramString)
    {
      this.configKey = paramString;
    }

    public void setConfigValue(String paramString)
    {
      this.configValue = paramString;
    }

    public void setRomVersion(String paramString)
    {
      this.romVersion = paramString;
    }

    public void setTerminal(String paramString)
    {
      this.terminal = paramString;
    }

    public void setUserId(String paramString)
    {
      this.userId = paramString;
    }
  }
}
