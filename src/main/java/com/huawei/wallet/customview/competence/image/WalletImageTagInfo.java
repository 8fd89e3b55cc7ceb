/*
 * Plain holder for an image URL, a tag and a size, with getters and setters.
 */
package com.huawei.wallet.customview.competence.image;

public class WalletImageTagInfo
{
  public int size;
  
  public String tag;
  
  public String url;
  
  public String toDebugString()
  {
    return "WalletImageTagInfo{url='" + this.url + '\'' + ", tag='" + this.tag + '\'' + ", size=" + this.size + '}';
  }
  
  public int getSize()
  {
    return this.size;
  }
  
  public String getTag()
  {
    return this.tag;
  }
  
  public String getUrl()
  {
    return this.url;
  }
  
  public void setSize(int paramInt)
  {
    this.size = paramInt;
  }
  
  public void setTag(String paramString)
  {
    this.tag = paramString;
  }
  
  public void setUrl(String paramString)
  {
    this.url = paramString;
  }
  
  /**
   * Leaves the URL out, unlike toDebugString, so ordinary logging prints only the tag and the
   * size.
   */
  @Override
  public String toString()
  {
    return "WalletImageTagInfo{tag='" + this.tag + '\'' + ", size=" + this.size + '}';
  }
}
