/*
 * Holds what a page wants to share: channel, title, summary, link, image and text, plus separate
 * Weibo fields, a face-to-face flag and three extra values. getDescription, getUrl and getImaUrl,
 * with their setters, are aliases that read and write summary, linkUrl and imageUrl. Both names of
 * each pair therefore see the same value. The public fields can also be set directly, bypassing
 * the setters.
 */
package com.huawei.pay.model;

public class ShareContentInfo
{
  public String channel;
  public String content;
  /**
   * enabled is a Boolean object, so it is null until set, and unboxing it in a condition while
   * null throws a NullPointerException; check for null first.
   */
  public Boolean enabled;
  public String imagePath;
  public String imageUrl;
  public String linkUrl;
  public String summary;
  public String title;
  /** The Weibo share uses its own title, description and image. */
  public String wbTitle;
  public String wbDescription;
  public String wbImaUrl;
  /** Whether the share is shown face to face (as a code) rather than sent. */
  public boolean faceToFace;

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

  /**
   * Alias for setSummary: a description set here is what getSummary and getDescription return,
   * since there is no separate description field.
   */
  public void setDescription(String description)
  {
    setSummary(description);
  }

  /**
   * Alias for setLinkUrl, so getUrl and getLinkUrl always return the same value.
   */
  public void setUrl(String url)
  {
    setLinkUrl(url);
  }

  public String getDescription()
  {
    return getSummary();
  }

  public String getUrl()
  {
    return getLinkUrl();
  }

  /**
   * Alias for getImageUrl; setImaUrl and setImageUrl write the same field.
   */
  public String getImaUrl()
  {
    return getImageUrl();
  }

  public void setImaUrl(String imaUrl)
  {
    setImageUrl(imaUrl);
  }

  public String getWbTitle()
  {
    return this.wbTitle;
  }

  public void setWbTitle(String wbTitle)
  {
    this.wbTitle = wbTitle;
  }

  public String getWbDescription()
  {
    return this.wbDescription;
  }

  public void setWbDescription(String wbDescription)
  {
    this.wbDescription = wbDescription;
  }

  public String getWbImaUrl()
  {
    return this.wbImaUrl;
  }

  public void setWbImaUrl(String wbImaUrl)
  {
    this.wbImaUrl = wbImaUrl;
  }

  /**
   * faceToFace has a getter but no setter here. It is written through the public field and is
   * false by default.
   */
  public boolean getFaceToFace()
  {
    return this.faceToFace;
  }

  /** Three extra values a page hands on with its share (its url, title and description). */
  public String extraOne;
  public String extraTwo;
  public String extraThree;

  public String getExtraOne()
  {
    return this.extraOne;
  }

  public void setExtraOne(String extraOne)
  {
    this.extraOne = extraOne;
  }

  public String getExtraTwo()
  {
    return this.extraTwo;
  }

  public void setExtraTwo(String extraTwo)
  {
    this.extraTwo = extraTwo;
  }

  public String getExtraThree()
  {
    return this.extraThree;
  }

  public void setExtraThree(String extraThree)
  {
    this.extraThree = extraThree;
  }
}
