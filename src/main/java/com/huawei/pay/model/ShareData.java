/*
 * Plain holder for one share request or its result: the target app's id, package and signature,
 * the text and link to share, a token, a share type and a result code. Each field is public and
 * mirrored by a getter and setter with no checks, so any value, including null, is stored as
 * given.
 */
package com.huawei.pay.model;

public class ShareData
{
  public String appId;
  public String content;
  public String desc;
  public String imageUrl;
  public String linkUrl;
  public String packageName;
  /**
   * resultCode and shareType are ints that start at 0, so an unset value cannot be told apart from
   * a real 0.
   */
  public int resultCode;
  public String signature;
  public int shareType;
  public String title;
  public String token;

  public String getAppId()
  {
    return this.appId;
  }

  public String getContent()
  {
    return this.content;
  }

  public String getDesc()
  {
    return this.desc;
  }

  public String getImageUrl()
  {
    return this.imageUrl;
  }

  public String getLinkUrl()
  {
    return this.linkUrl;
  }

  public String getPackageName()
  {
    return this.packageName;
  }

  public int getResultCode()
  {
    return this.resultCode;
  }

  public String getSignature()
  {
    return this.signature;
  }

  public int getShareType()
  {
    return this.shareType;
  }

  public String getTitle()
  {
    return this.title;
  }

  public String getToken()
  {
    return this.token;
  }

  public void setAppId(String appId)
  {
    this.appId = appId;
  }

  public void setContent(String content)
  {
    this.content = content;
  }

  public void setDesc(String desc)
  {
    this.desc = desc;
  }

  public void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }

  public void setLinkUrl(String linkUrl)
  {
    this.linkUrl = linkUrl;
  }

  public void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }

  public void setResultCode(int resultCode)
  {
    this.resultCode = resultCode;
  }

  public void setSignature(String signature)
  {
    this.signature = signature;
  }

  public void setShareType(int shareType)
  {
    this.shareType = shareType;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setToken(String token)
  {
    this.token = token;
  }
}
