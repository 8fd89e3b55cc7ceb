/*
 * Holds five feedback URLs, for access cards and blank cards, read from JSON through Gson names.
 * Unlike the switch beans, it has no base class and no parsing code of its own.
 */
package com.huawei.nfc.carrera.logic.model;

import com.google.gson.annotations.SerializedName;

public class SwipeCardFeedbackConfigBean
{
  /**
   * The JSON keys include 'Feedback' while the fields drop it. Renaming a field is harmless, but
   * changing an annotation value stops that URL from being read.
   */
  @SerializedName("accessCardFeedbackFailUrl")
  private String accessCardFailUrl;
  
  @SerializedName("accessCardFeedbackSuccessUrl")
  private String accessCardSuccessUrl;
  
  @SerializedName("blankCardFeedbackFailUrl")
  private String blankCardFailUrl;
  
  @SerializedName("blankCardFeedbackSuccessUrl")
  private String blankCardSuccessUrl;
  
  @SerializedName("blankCardWriteFeedbackUrl")
  private String blankCardWriteUrl;
  
  public String getAccessCardFailUrl()
  {
    return this.accessCardFailUrl;
  }
  
  public String getAccessCardSuccessUrl()
  {
    return this.accessCardSuccessUrl;
  }
  
  public String getBlankCardFailUrl()
  {
    return this.blankCardFailUrl;
  }
  
  public String getBlankCardSuccessUrl()
  {
    return this.blankCardSuccessUrl;
  }
  
  public String getBlankCardWriteUrl()
  {
    return this.blankCardWriteUrl;
  }
  
  public void setAccessCardFailUrl(String paramString)
  {
    this.accessCardFailUrl = paramString;
  }
  
  public void setAccessCardSuccessUrl(String paramString)
  {
    this.accessCardSuccessUrl = paramString;
  }
  
  public void setBlankCardFailUrl(String paramString)
  {
    this.blankCardFailUrl = paramString;
  }
  
  public void setBlankCardSuccessUrl(String paramString)
  {
    this.blankCardSuccessUrl = paramString;
  }
  
  public void setBlankCardWriteUrl(String paramString)
  {
    this.blankCardWriteUrl = paramString;
  }
}
