/*
 * Carries one piece of text in one language, with its id and a time value, read from JSON by field
 * name.
 */
package com.huawei.nfc.carrera.logic.model;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MultiLangContent
{
  private String content;
  
  private String contentId;
  
  private String language;
  
  /**
   * Gson reads the JSON key 'timestamp' into time. The field can be renamed, but the annotation
   * value must match the payload.
   */
  @SerializedName("timestamp")
  private long time;
  
  public String getContent()
  {
    return this.content;
  }
  
  public String getContentId()
  {
    return this.contentId;
  }
  
  public String getLanguage()
  {
    return this.language;
  }
  
  public long getTime()
  {
    return this.time;
  }
  
  public void setContent(String paramString)
  {
    this.content = paramString;
  }
  
  public void setContentId(String paramString)
  {
    this.contentId = paramString;
  }
  
  public void setLanguage(String paramString)
  {
    this.language = paramString;
  }
  
  public void setTime(long paramLong)
  {
    this.time = paramLong;
  }
}
