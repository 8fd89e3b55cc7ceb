/*
 * Holds one welfare entry's description, title, link address and welfare text as strings. Public
 * fields and matching getters and setters work on the same values, and nothing is checked or
 * derived.
 */
package com.huawei.wallet.transportationridecode.bean;

public class WelfareInfoBean
{
  public String desc;
  public String title;
  public String url;
  public String welfare;
  
  public WelfareInfoBean() {}
  
  public String getDesc()
  {
    return desc;
  }
  
  public String getTitle()
  {
    return title;
  }
  
  public String getUrl()
  {
    return url;
  }
  
  public void setDesc(String desc)
  {
    this.desc = desc;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  public String getWelfare()
  {
    return welfare;
  }
  
  public void setWelfare(String welfare)
  {
    this.welfare = welfare;
  }
  
  public void setUrl(String url)
  {
    this.url = url;
  }
}
