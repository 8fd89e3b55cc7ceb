package com.huawei.pay.model;

/**
 * Data for one share channel. All fields are public, and the accessors add no checks.
 */
public class ShareContentInfo
{
  public String channel;
  public String content;
  /**
   * Boxed Boolean, so it can be null as well as true or false. Unboxing it in a condition throws a
   * NullPointerException when null.
   */
  public Boolean enabled;
  public String imagePath;
  public String imageUrl;
  public String linkUrl;
  public String summary;
  public String title;

  public String getChannel()
  {
    return this.channel;
  }

  public String getContent()
  {
    return this.content;
  }

  public Boolean getEnabled()
  {
    return this.enabled;
  }

  public String getImagePath()
  {
    return this.imagePath;
  }

  public String getImageUrl()
  {
    return this.imageUrl;
  }

  public String getLinkUrl()
  {
    return this.linkUrl;
  }

  public String getSummary()
  {
    return this.summary;
  }

  public String getTitle()
  {
    return this.title;
  }

  public void setChannel(String channel)
  {
    this.channel = channel;
  }

  public void setContent(String content)
  {
    this.content = content;
  }

  public void setEnabled(Boolean enabled)
  {
    this.enabled = enabled;
  }

  public void setImagePath(String imagePath)
  {
    this.imagePath = imagePath;
  }

  public void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }

  public void setLinkUrl(String linkUrl)
  {
    this.linkUrl = linkUrl;
  }

  public void setSummary(String summary)
  {
    this.summary = summary;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setDescription(String description)
  {
    setSummary(description);
  }

  public void setUrl(String url)
  {
    setLinkUrl(url);
  }
}
