/*
 * Holds the texts and image address for one insurance case card.
 * InsuranceCasesServiceCardJsonAdapter fills it through its setters, and
 * InsuranceCasesServiceCardView reads it through its getters. Style, card id, redirect data and
 * the third-party jump flag are inherited from BaseServiceCardBean.
 */
package com.huawei.wallet.business.insurance.widget.cases.entity;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class InsuranceCasesServiceCardBean extends BaseServiceCardBean {

   /**
    * The view always shows this field, so a null value appears as empty text instead of being
    * hidden.
    */
   private String mainTitle;

   private String subTitle;

   /**
    * This field and the labels, fee and amount fields below are optional: the view hides each one
    * when it is null or empty.
    */
   private String tag;

   private String leftLabel;

   private String rightLabel;

   private String feeInfoTitle;

   private String feeInfo;

   private String amountTitle;

   private String amount;

   /**
    * A null or empty value makes the view show the gray placeholder instead of loading an image.
    */
   private String picUrl;

    public String getAmount() {
        return amount;
      }

   public String getAmountTitle() {
        return amountTitle;
      }

   public String getFeeInfo() {
        return feeInfo;
      }

   public String getFeeInfoTitle() {
        return feeInfoTitle;
      }

   public String getLeftLabel() {
       return leftLabel;
      }

   public String getMainTitle() {
        return mainTitle;
      }

   public String getPicUrl() {
        return picUrl;
      }

   public String getRightLabel() {
        return rightLabel;
      }

   public String getSubTitle() {
        return subTitle;
      }

   public String getTag() {
        return tag;
      }

   public void setAmount(String amount) {
        this.amount = amount;
      }

   public void setAmountTitle(String amountTitle) {
        this.amountTitle = amountTitle;
      }

   public void setFeeInfo(String feeInfo) {
        this.feeInfo = feeInfo;
      }

   public void setFeeInfoTitle(String feeInfoTitle) {
        this.feeInfoTitle = feeInfoTitle;
      }

   public void setLeftLabel(String leftLabel) {
        this.leftLabel = leftLabel;
      }

   public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
      }

   public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
      }

   public void setRightLabel(String rightLabel) {
        this.rightLabel = rightLabel;
      }

   public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
      }

   public void setTag(String tag) {
        this.tag = tag;
      }
}
