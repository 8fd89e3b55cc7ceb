/*
 * Plain mutable holder for three strings, type, url and title, set and read through accessors with
 * no validation.
 */
package com.huawei.wallet.usercenter.discount.bean;

public class JumpEntity
{
  private String type;
  private String url;
  private String title;

  public String getType()
  {
    return this.type;
  }

  public void setType(String type) {
    this.type = type; }

  public String getUrl() {
    return this.url;
  }

  public void setUrl(String url) {
    this.url = url; }

  public String getTitle() {
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
