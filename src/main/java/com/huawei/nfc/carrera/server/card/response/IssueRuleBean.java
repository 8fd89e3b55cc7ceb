/*
 * Holds one issue rule: app id, name, signature and version, rule id, name and type, and a map
 * from an app key to a Boolean flag. addAuthApp is the only method here that fills the map, and it
 * turns the text flag into a Boolean. The private fields declared later are stored as plain
 * Strings through their setters and are not linked to the map.
 */
package com.huawei.nfc.carrera.server.card.response;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

public class IssueRuleBean
{
  public static final String LOG_TAG = "IssueRuleBean";
  public String appId;
  public String appName;
  public String appSignature;
  public String appVersion;
  /**
   * Starts with capacity 4 and grows as entries are added. getAuthAppEnrollMap returns this same
   * map, so a caller's edits change the rule.
   */
  public Map<String, Boolean> authAppEnrollMap = new HashMap<>(4);
  public String ruleId;
  public String ruleName;
  public String ruleType;

  public void addAuthApp(String paramString1, String paramString2)
  {
    // TextUtils.isEmpty is true for both null and "", so if either argument is missing no entry is
    // added and only the flag value is logged.
    if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2)))
    {
      LogC.info(LOG_TAG, "authApps enroll error: needEnroll=" + paramString2);
      return;
    }
    // Boolean.valueOf is true only for "true" in any letter case: "TRUE" gives true, while "yes"
    // or "1" gives false. A repeated key replaces the earlier flag.
    this.authAppEnrollMap.put(paramString1, Boolean.valueOf(paramString2));
  }

  public Map<String, Boolean> getAuthAppEnrollMap()
  {
    return this.authAppEnrollMap;
  }

  public String getAppId()
  {
    return this.appId;
  }

  public String getAppName()
  {
    return this.appName;
  }

  public String getAppSignature()
  {
    return this.appSignature;
  }

  public String getAppVersion()
  {
    return this.appVersion;
  }

  public String getRuleId()
  {
    return this.ruleId;
  }

  public String getRuleName()
  {
    return this.ruleName;
  }

  public String getRuleType()
  {
    return this.ruleType;
  }

  public void setAppId(String paramString)
  {
    this.appId = paramString;
  }

  public void setAppName(String paramString)
  {
    this.appName = paramString;
  }

  public void setAppSignature(String paramString)
  {
    this.appSignature = paramString;
  }

  public void setAppVersion(String paramString)
  {
    this.appVersion = paramString;
  }

  public void setRuleId(String paramString)
  {
    this.ruleId = paramString;
  }

  public void setRuleName(String paramString)
  {
    this.ruleName = paramString;
  }

  public void setRuleType(String paramString)
  {
    this.ruleType = paramString;
  }

    private String walletAppVersion;

    public void setWalletAppVersion(String walletAppVersion) {
        this.walletAppVersion = walletAppVersion;
    }
    private String visible;

    public String getVisible() {
        return this.visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }
    private String issuerId;

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
    private String exclude;

    public String getExclude() {
        return this.exclude;
    }

    public void setExclude(String exclude) {
        this.exclude = exclude;
    }
    private String entranceAllowed;

    public void setEntranceAllowed(String entranceAllowed) {
        this.entranceAllowed = entranceAllowed;
    }
    /**
     * authApp is a plain String; setAuthApp does not add to authAppEnrollMap, which only
     * addAuthApp fills.
     */
    private String authApp;

    public void setAuthApp(String authApp) {
        this.authApp = authApp;
    }
    private String advanced;

    public String getAdvanced() {
        return this.advanced;
    }

    public void setAdvanced(String advanced) {
        this.advanced = advanced;
    }
}
