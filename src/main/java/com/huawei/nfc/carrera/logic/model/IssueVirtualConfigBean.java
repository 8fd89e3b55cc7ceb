/*
 * Plain holder for the 'virtual' block of an entrance config, filled by StringUtil.fromJson in
 * IssueEntranceConfigBean. Its field names serve as the JSON keys, so renaming one stops that key
 * from being read.
 */
package com.huawei.nfc.carrera.logic.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class IssueVirtualConfigBean
{
  /**
   * Type codes are strings, so compare them with equals, not ==.
   */
  public static final String TYPE_THIRDAPP_DEEPLINK = "2";
  
  public static final String TYPE_THIRDAPP_URL = "3";
  
  public static final String TYPE_WALLET = "1";
  
  String deeplink;
  
  String guideUrl;
  
  String type;
  
  String version;
  
  public String getDeeplink()
  {
    return this.deeplink;
  }
  
  public String getGuideUrl()
  {
    return this.guideUrl;
  }
  
  public String getType()
  {
    return this.type;
  }
  
  public String getVersion()
  {
    return this.version;
  }
  
  public void setDeeplink(String paramString)
  {
    this.deeplink = paramString;
  }
  
  public void setGuideUrl(String paramString)
  {
    this.guideUrl = paramString;
  }
  
  public void setType(String paramString)
  {
    this.type = paramString;
  }
  
  public void setVersion(String paramString)
  {
    this.version = paramString;
  }
}
