/*
 * Holds the data shown on a gift card detail screen, and can be passed between Android components
 * as a Parcelable. The first group of fields is written by writeToParcel and read back by the
 * Parcel constructor in one fixed order, and that order is the only contract between the two. The
 * group declared after the parcel methods holds the card's pass record. Many getters there are
 * aliases that expose the same field under a second name: for example, getExpireDate returns
 * endTime and getOriginalData returns passInfo.
 */
package com.huawei.wallet.pass.giftcard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.pass.common.model.PassInfo;

public class GiftCardDetailFunBean implements Parcelable {
  public String expireTime;

  public String title;

  public String cardNumber;

  public String status;

  public String rule;

  public String tips;

  public String serviceUrl;

  public String picUrl;

  public String desc;

  public String phone;

  public String type;

  /**
   * tag is not written to the parcel, so a bean rebuilt from a Parcel has a null tag even if one
   * was set before writing.
   */
  public String tag;

  /**
   * Parcelled as one byte: 1 for true and 0 for false.
   */
  public boolean enabled;

  public String category;

  public String remark;

  public String redirectName;

  public String subTitle;

  public String redirectUrl;

  /**
   * Only a Parcelable value survives parcelling; any other object, such as a String, is written as
   * null and reads back as null.
   */
  public Object extraObject;

  public String extraString;

  public String logoUrl;

  public String backgroundUrl;

  public String balance;

  /**
   * secondaryId is also left out of the parcel, so it reads back null after a round trip.
   */
  public String secondaryId;

  public String buttonText;

  /**
   * Written with writeInt, so the full int range round-trips unchanged.
   */
  public int count;

  /**
   * Lets the Android framework rebuild instances from a Parcel through the Parcel constructor, and
   * allocate typed arrays of the requested size.
   */
  public static final Creator<GiftCardDetailFunBean> CREATOR =
      new Creator<GiftCardDetailFunBean>() {
        @Override
        public GiftCardDetailFunBean createFromParcel(Parcel in) {
          return new GiftCardDetailFunBean(in);
        }

        @Override
        public GiftCardDetailFunBean[] newArray(int size) {
          return new GiftCardDetailFunBean[size];
        }
      };

  /**
   * Leaves every field at its default: null strings and objects, false flags and a zero count.
   */
  public GiftCardDetailFunBean() {
  }

  /**
   * GiftCardDetailFunBean.
   *
   * @param in Parcel
   */
  public GiftCardDetailFunBean(Parcel in) {
    // Reads must follow writeToParcel exactly, 24 slots in the same order; inserting or moving a
    // field on only one side shifts every later value into the wrong field.
    title = in.readString();
    subTitle = in.readString();
    picUrl = in.readString();
    redirectUrl = in.readString();
    redirectName = in.readString();
    desc = in.readString();
    buttonText = in.readString();
    type = in.readString();
    cardNumber = in.readString();
    status = in.readString();
    balance = in.readString();
    expireTime = in.readString();
    rule = in.readString();
    tips = in.readString();
    phone = in.readString();
    serviceUrl = in.readString();
    // Any non-zero byte counts as true, which matches the 1 or 0 written for enabled.
    enabled = in.readByte() != 0;
    logoUrl = in.readString();
    backgroundUrl = in.readString();
    count = in.readInt();
    // Uses this class's loader to resolve the stored Parcelable type; a null slot yields null.
    extraObject = in.readParcelable(GiftCardDetailFunBean.class.getClassLoader());
    extraString = in.readString();
    remark = in.readString();
    category = in.readString();
  }

  public String getTitle() {
    return title;
  }

  public String getServiceUrl() {
    return serviceUrl;
  }

  public String getExtraString() {
    return extraString;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setCardNumber(String cardNumber) {
    this.cardNumber = cardNumber;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setBalance(String balance) {
    this.balance = balance;
  }

  public void setExpireTime(String expireTime) {
    this.expireTime = expireTime;
  }

  public void setRule(String rule) {
    this.rule = rule;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setPicUrl(String picUrl) {
    this.picUrl = picUrl;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public void setRedirectName(String redirectName) {
    this.redirectName = redirectName;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public void setRedirectUrl(String redirectUrl) {
    this.redirectUrl = redirectUrl;
  }

  public void setExtraObject(Object extraObject) {
    this.extraObject = extraObject;
  }

  public void setTips(String tips) {
    this.tips = tips;
  }

  public void setBackgroundUrl(String backgroundUrl) {
    this.backgroundUrl = backgroundUrl;
  }

  public void setLogoUrl(String logoUrl) {
    this.logoUrl = logoUrl;
  }

  public String getCardNumber() {
    return cardNumber;
  }

  public void setSecondaryId(String secondaryId) {
    this.secondaryId = secondaryId;
  }

  public String getStatus() {
    return status;
  }

  public void setButtonText(String buttonText) {
    this.buttonText = buttonText;
  }

  public String getBalance() {
    return balance;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public String getExpireTime() {
    return expireTime;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getRule() {
    return rule;
  }

  public void setServiceUrl(String serviceUrl) {
    this.serviceUrl = serviceUrl;
  }

  public String getDesc() {
    return desc;
  }

  public String getPicUrl() {
    return picUrl;
  }

  public void setExtraString(String extraString) {
    this.extraString = extraString;
  }

  public String getPhone() {
    return phone;
  }

  public String getType() {
    return type;
  }

  public String getTag() {
    return tag;
  }

  public String getCategory() {
    return category;
  }

  public String getRemark() {
    return remark;
  }

  public String getRedirectName() {
    return redirectName;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public String getRedirectUrl() {
    return redirectUrl;
  }

  public Object getExtraObject() {
    return extraObject;
  }

  public String getTips() {
    return tips;
  }

  public String getBackgroundUrl() {
    return backgroundUrl;
  }

  public String getLogoUrl() {
    return logoUrl;
  }

  public String getSecondaryId() {
    return secondaryId;
  }

  public String getButtonText() {
    return buttonText;
  }

  public int getCount() {
    return count;
  }

  /**
   * Returns 0, which declares no file descriptors or other special objects in the parcelled form.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes the slots in the exact order the Parcel constructor reads them; any new parcelled field
   * must go at the same position on both sides.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(subTitle);
    dest.writeString(picUrl);
    dest.writeString(redirectUrl);
    dest.writeString(redirectName);
    dest.writeString(desc);
    dest.writeString(buttonText);
    dest.writeString(type);
    dest.writeString(cardNumber);
    dest.writeString(status);
    dest.writeString(balance);
    dest.writeString(expireTime);
    dest.writeString(rule);
    dest.writeString(tips);
    dest.writeString(phone);
    dest.writeString(serviceUrl);
    dest.writeByte((byte) (enabled ? 1 : 0));
    dest.writeString(logoUrl);
    dest.writeString(backgroundUrl);
    dest.writeInt(count);
    // keeps the slot that the Parcel constructor reads with readParcelable
    dest.writeParcelable(extraObject instanceof Parcelable ? (Parcelable) extraObject : null, flags);
    dest.writeString(extraString);
    dest.writeString(remark);
    dest.writeString(category);
  }

  // Gift card record fields (not parcelled).
  public PassInfo passInfo;
  /**
   * isValid returns this flag and isExpired returns its negation, so the two always disagree; the
   * default is false, so a new bean reports itself expired until setAvailable(true) is called.
   */
  public boolean available;
  /**
   * Has a setter but no getter in this class; the field is public.
   */
  public int cardStatus;
  /**
   * cardType, detailId, shareText, shareStatus, transactionId, rebateStatus and memberPassId have
   * getters but no setters here, so they can only be set through the public fields; showGive,
   * giveTime, orderNo, startTime and headImg have setters only.
   */
  public String passType, passId, serialNumber, webServiceUrl, cardImage, headImg, name, orderNo, cardNo, cardBusinessType, startTime, endTime, attachPassId, button1, button1Img, button2, button2Img, transactionUrl, giveStatus, showGive, giveTime, remainAmount, cardType, detailId, shareText, shareStatus, transactionId, rebateStatus, memberPassId;

  public void setPassType(String passType) {
    this.passType = passType;
  }

  public void setPassId(String passId) {
    this.passId = passId;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public void setWebServiceUrl(String webServiceUrl) {
    this.webServiceUrl = webServiceUrl;
  }

  public void setCardImage(String cardImage) {
    this.cardImage = cardImage;
  }

  public void setHeadImg(String headImg) {
    this.headImg = headImg;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public void setCardNo(String cardNo) {
    this.cardNo = cardNo;
  }

  public void setCardBusinessType(String cardBusinessType) {
    this.cardBusinessType = cardBusinessType;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public void setAttachPassId(String attachPassId) {
    this.attachPassId = attachPassId;
  }

  public void setButton1(String button1) {
    this.button1 = button1;
  }

  public void setButton1Img(String button1Img) {
    this.button1Img = button1Img;
  }

  public void setButton2(String button2) {
    this.button2 = button2;
  }

  public void setButton2Img(String button2Img) {
    this.button2Img = button2Img;
  }

  public void setTransactionUrl(String transactionUrl) {
    this.transactionUrl = transactionUrl;
  }

  public void setGiveStatus(String giveStatus) {
    this.giveStatus = giveStatus;
  }

  public void setShowGive(String showGive) {
    this.showGive = showGive;
  }

  public void setGiveTime(String giveTime) {
    this.giveTime = giveTime;
  }

  public void setRemainAmount(String remainAmount) {
    this.remainAmount = remainAmount;
  }

  public String getPassType() {
    return passType;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public String getName() {
    return name;
  }

  public String getCardNo() {
    return cardNo;
  }

  public String getCardBusinessType() {
    return cardBusinessType;
  }

  public String getEndTime() {
    return endTime;
  }

  public String getAttachPassId() {
    return attachPassId;
  }

  public String getTransactionUrl() {
    return transactionUrl;
  }

  public String getGiveStatus() {
    return giveStatus;
  }

  public String getRemainAmount() {
    return remainAmount;
  }

  public String getCardType() {
    return cardType;
  }

  public String getDetailId() {
    return detailId;
  }

  public String getShareText() {
    return shareText;
  }

  public String getShareStatus() {
    return shareStatus;
  }

  public String getTransactionId() {
    return transactionId;
  }

  public String getRebateStatus() {
    return rebateStatus;
  }

  public String getMemberPassId() {
    return memberPassId;
  }

  /**
   * Returns the same value as getAttachPassId; both read attachPassId.
   */
  public String getAttachPassID() {
    return attachPassId;
  }

  /**
   * Returns webServiceUrl; this is the only getter for that field.
   */
  public String getWebServiceURL() {
    return webServiceUrl;
  }

  /**
   * The image URL comes from cardImage, not from picUrl or logoUrl.
   */
  public String getImgUrl() {
    return cardImage;
  }

  /**
   * Returns passId; this is the only getter for that field.
   */
  public String getCardPassId() {
    return passId;
  }

  /**
   * Returns name, the same value as getName.
   */
  public String getPassName() {
    return name;
  }

  /**
   * Reads endTime, not the parcelled expireTime field, so this method and getExpireTime can return
   * different values.
   */
  public String getExpireDate() {
    return endTime;
  }

  /**
   * Through these four getters, the first button's text and image serve as the pay entry and the
   * second button's as the transaction entry.
   */
  public String getPayName() {
    return button1;
  }

  public String getPayIcon() {
    return button1Img;
  }

  public String getTransactionName() {
    return button2;
  }

  public String getTransactionIcon() {
    return button2Img;
  }

  public PassInfo getPassInfo() {
    return passInfo;
  }

  /**
   * getOriginalData and getOrgData both return passInfo typed as Object, the same reference that
   * getPassInfo gives.
   */
  public Object getOriginalData() {
    return passInfo;
  }

  public Object getOrgData() {
    return passInfo;
  }

  public boolean isValid() {
    return available;
  }

  public boolean isExpired() {
    return !available;
  }

  public void setPassInfo(PassInfo passInfo) {
    this.passInfo = passInfo;
  }

  public void setAvailable(boolean available) {
    this.available = available;
  }

  public void setCardStatus(int cardStatus) {
    this.cardStatus = cardStatus;
  }
}
