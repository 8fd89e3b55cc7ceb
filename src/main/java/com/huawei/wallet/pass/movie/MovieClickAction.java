/*
 * Holds a key and three target strings, named for an app, an H5 page and a telephone entry, as
 * plain fields that stay null until set and are never checked here.
 */
package com.huawei.wallet.pass.movie;

public class MovieClickAction
{
  private String appStr;
  private String h5Str;
  private String key;
  private String telStr;
  
  public MovieClickAction() {}
  
  public String getAppStr()
  {
    return this.appStr;
  }
  
  public String getH5Str()
  {
    return this.h5Str;
  }
  
  public String getKey()
  {
    return this.key;
  }
  
  public String getTelStr()
  {
    return this.telStr;
  }
  
  public void setAppStr(String appStr)
  {
    this.appStr = appStr;
  }
  
  public void setH5Str(String h5Str)
  {
    this.h5Str = h5Str;
  }
  
  public void setKey(String key)
  {
    this.key = key;
  }
  
  public void setTelStr(String telStr)
  {
    this.telStr = telStr;
  }
}
