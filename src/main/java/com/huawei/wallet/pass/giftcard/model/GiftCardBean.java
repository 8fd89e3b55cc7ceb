/*
 * Carries the text and image of one service card for the gift card adapter, adding title,
 * description, subtitle, picture URL and business type to the style and id values it inherits from
 * BaseServiceCardBean.
 */
package com.huawei.wallet.pass.giftcard.model;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class GiftCardBean extends BaseServiceCardBean {
  public String cardTitle;

  /**
   * cardDesc has accessors, but the adapter in this package fills subTitle from the second text
   * field, not this one.
   */
  public String cardDesc;

  public String businessType;

  public String picUrl;

  public String subTitle;

  public String getBusinessType() {
    return businessType;
  }

  public String getPicUrl() {
    return picUrl;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public void setBusinessType(String businessType) {
    this.businessType = businessType;
  }

  public void setPicUrl(String picUrl) {
    this.picUrl = picUrl;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public String getCardDesc() {
    return cardDesc;
  }

  public String getCardTitle() {
    return cardTitle;
  }

  public void setCardDesc(String cardDesc) {
    this.cardDesc = cardDesc;
  }

  public void setCardTitle(String cardTitle) {
    this.cardTitle = cardTitle;
  }
}
