/*
 * Carries the values of one payment or top-up flow: amounts, fees, coupon and promotion data, pay
 * channels and types, and card ids. It is a plain bean in which each instance field has one getter
 * and one setter and no logic. Because it implements Serializable, the whole object, with its
 * lists and nested objects, can be stored or passed as one serialized value.
 */
package com.huawei.nfc.carrera.logic.cardinfo.model;

import com.huawei.nfc.carrera.server.card.model.PayChannel;
import com.huawei.nfc.carrera.server.card.model.PayChannelInfo;
import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.nfc.carrera.server.card.model.PromotionInfo;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.wallet.transportationcard.function.nol.model.NolCardTicketInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrafficPaymentInfo
  implements Serializable
{
  /**
   * Fixed so that serialized forms stay readable across compatible field changes; changing it
   * makes older stored forms fail to deserialize with InvalidClassException.
   */
  private static final long serialVersionUID = -6890582795450586959L;
  /**
   * Every non-transient field is serialized, so each nested object held here, list elements
   * included, must be Serializable when set, or writing the object throws
   * NotSerializableException.
   */
  private String awardCd;
  /**
   * Starts as an empty string rather than null, though setBalance can still store null.
   */
  private String balance = "";
  private List<String> baseLocationIdsFromDMPList;
  private String commissionDesc;
  private String commissionTitle;
  private String commissionUrl;
  /**
   * Amounts are plain ints with no conversion here, so their unit is whatever the code that fills
   * them uses.
   */
  private int couponMoney;
  private String couponSubTitle;
  /**
   * Defaults to the yuan sign until setCurrencySymbol replaces it.
   */
  private String currencySymbol = "¥";
  private String feature;
  private int hwPayPreAmount;
  /**
   * Boolean flags stay false until their setters run.
   */
  private boolean isHaveCoupon;
  private boolean isOpenCard;
  private boolean isSptonline;
  private boolean isSupportHwPay;
  private int issueCost;
  private String issuerId;
  private String mAid;
  /**
   * mPayChannel holds a PayChannel object while payChannel holds text; they have separate setters
   * and nothing keeps them in step.
   */
  private PayChannel mPayChannel;
  private NolCardTicketInfo nolCardTicketInfo;
  private String payChannel;
  private List<PayChannelInfo> payChannelInfoList;
  private List<PayChannel> payChannelList;
  private String payPageTipScene;
  private String payType;
  /**
   * Declared as ArrayList, so setPayTypeList and setPromotionInfoList accept only ArrayList,
   * unlike the List-typed channel lists.
   */
  private ArrayList<PayTypeInfo> payTypeList;
  private int preMode;
  private int preOrderType;
  private int preOriginalAmount;
  private String prePaytypes;
  private int premount;
  private String prename;
  private ArrayList<PromotionInfo> promotionInfoList;
  private RateData rateData;
  private int rechargeAmount;
  private ServiceCouponInfo serviceCouponInfo;
  private int serviceFee;
  private boolean supportSwipeRecharge;
  private boolean swipeRechargeChecked;
  /**
   * An amount kept as text, unlike the int amounts above; no number conversion happens here.
   */
  private String swipeRechargeDepositYuan;
  
  public String getAwardCd()
  {
    return this.awardCd;
  }
  
  public String getBalance()
  {
    return this.balance;
  }
  
  /**
   * Lists are returned as stored, not copied, so a caller that changes the list changes this
   * object.
   */
  public List<String> getBaseLocationIdsFromDMPList()
  {
    return this.baseLocationIdsFromDMPList;
  }
  
  public String getCommissionDesc()
  {
    return this.commissionDesc;
  }
  
  public String getCommissionTitle()
  {
    return this.commissionTitle;
  }
  
  public String getCommissionUrl()
  {
    return this.commissionUrl;
  }
  
  public int getCouponMoney()
  {
    return this.couponMoney;
  }
  
  public String getCouponSubTitle()
  {
    return this.couponSubTitle;
  }
  
  public String getCurrencySymbol()
  {
    return this.currencySymbol;
  }
  
  public String getFeature()
  {
    return this.feature;
  }
  
  public int getHwPayPreAmount()
  {
    return this.hwPayPreAmount;
  }
  
  public int getIssueCost()
  {
    return this.issueCost;
  }
  
  public String getIssuerId()
  {
    return this.issuerId;
  }
  
  public NolCardTicketInfo getNolCardTicketInfo()
  {
    return this.nolCardTicketInfo;
  }
  
  /**
   * Returns the text channel; the PayChannel object comes from getmPayChannel.
   */
  public String getPayChannel()
  {
    return this.payChannel;
  }
  
  public List<PayChannelInfo> getPayChannelInfoList()
  {
    return this.payChannelInfoList;
  }
  
  public List<PayChannel> getPayChannelList()
  {
    return this.payChannelList;
  }
  
  public String getPayPageTipScene()
  {
    return this.payPageTipScene;
  }
  
  public String getPayType()
  {
    return this.payType;
  }
  
  public ArrayList<PayTypeInfo> getPayTypeList()
  {
    return this.payTypeList;
  }
  
  public int getPreMode()
  {
    return this.preMode;
  }
  
  public int getPreOrderType()
  {
    return this.preOrderType;
  }
  
  public int getPreOriginalAmount()
  {
    return this.preOriginalAmount;
  }
  
  public String getPrePaytypes()
  {
    return this.prePaytypes;
  }
  
  public int getPremount()
  {
    return this.premount;
  }
  
  public String getPrename()
  {
    return this.prename;
  }
  
  public ArrayList<PromotionInfo> getPromotionInfoList()
  {
    return this.promotionInfoList;
  }
  
  public RateData getRateData()
  {
    return this.rateData;
  }
  
  public int getRechargeAmount()
  {
    return this.rechargeAmount;
  }
  
  public ServiceCouponInfo getServiceCouponInfo()
  {
    return this.serviceCouponInfo;
  }
  
  public int getServiceFee()
  {
    return this.serviceFee;
  }
  
  public String getSwipeRechargeDepositYuan()
  {
    return this.swipeRechargeDepositYuan;
  }
  
  /**
   * Keeps the field prefix in its name, as getmPayChannel does, since getPayChannel already
   * returns the String field.
   */
  public String getmAid()
  {
    return this.mAid;
  }
  
  public PayChannel getmPayChannel()
  {
    return this.mPayChannel;
  }
  
  /**
   * Returns the flag set by setHaveCoupon; couponMoney is stored separately and nothing here
   * checks it against this flag.
   */
  public boolean isHaveCoupon()
  {
    return this.isHaveCoupon;
  }
  
  public boolean isOpenCard()
  {
    return this.isOpenCard;
  }
  
  public boolean isSptonline()
  {
    return this.isSptonline;
  }
  
  public boolean isSupportHwPay()
  {
    return this.isSupportHwPay;
  }
  
  public boolean isSupportSwipeRecharge()
  {
    return this.supportSwipeRecharge;
  }
  
  public boolean isSwipeRechargeChecked()
  {
    return this.swipeRechargeChecked;
  }
  
  public void setAwardCd(String awardCd)
  {
    this.awardCd = awardCd;
  }
  
  /**
   * Accepts null, which replaces the empty-string default.
   */
  public void setBalance(String balance)
  {
    this.balance = balance;
  }
  
  public void setBaseLocationIdsFromDMPList(List<String> baseLocationIdsFromDMPList)
  {
    // Setters keep the caller's list by reference, so later changes to that list show up here.
    this.baseLocationIdsFromDMPList = baseLocationIdsFromDMPList;
  }
  
  public void setCommissionDesc(String commissionDesc)
  {
    this.commissionDesc = commissionDesc;
  }
  
  public void setCommissionTitle(String commissionTitle)
  {
    this.commissionTitle = commissionTitle;
  }
  
  public void setCommissionUrl(String commissionUrl)
  {
    this.commissionUrl = commissionUrl;
  }
  
  public void setCouponMoney(int couponMoney)
  {
    this.couponMoney = couponMoney;
  }
  
  public void setCouponSubTitle(String couponSubTitle)
  {
    this.couponSubTitle = couponSubTitle;
  }
  
  public void setCurrencySymbol(String currencySymbol)
  {
    this.currencySymbol = currencySymbol;
  }
  
  public void setFeature(String feature)
  {
    this.feature = feature;
  }
  
  public void setHaveCoupon(boolean isHaveCoupon)
  {
    this.isHaveCoupon = isHaveCoupon;
  }
  
  public void setHwPayPreAmount(int hwPayPreAmount)
  {
    this.hwPayPreAmount = hwPayPreAmount;
  }
  
  public void setIssueCost(int issueCost)
  {
    this.issueCost = issueCost;
  }
  
  public void setIssuerId(String issuerId)
  {
    this.issuerId = issuerId;
  }
  
  public void setNolCardTicketInfo(NolCardTicketInfo nolCardTicketInfo)
  {
    this.nolCardTicketInfo = nolCardTicketInfo;
  }
  
  public void setOpenCard(boolean isOpenCard)
  {
    this.isOpenCard = isOpenCard;
  }
  
  /**
   * Sets only the text channel; the PayChannel object is set through setmPayChannel.
   */
  public void setPayChannel(String payChannel)
  {
    this.payChannel = payChannel;
  }
  
  public void setPayChannelInfoList(List<PayChannelInfo> payChannelInfoList)
  {
    this.payChannelInfoList = payChannelInfoList;
  }
  
  public void setPayChannelList(List<PayChannel> payChannelList)
  {
    this.payChannelList = payChannelList;
  }
  
  public void setPayPageTipScene(String payPageTipScene)
  {
    this.payPageTipScene = payPageTipScene;
  }
  
  public void setPayType(String payType)
  {
    this.payType = payType;
  }
  
  public void setPayTypeList(ArrayList<PayTypeInfo> payTypeList)
  {
    this.payTypeList = payTypeList;
  }
  
  public void setPreMode(int preMode)
  {
    this.preMode = preMode;
  }
  
  public void setPreOrderType(int preOrderType)
  {
    this.preOrderType = preOrderType;
  }
  
  public void setPreOriginalAmount(int preOriginalAmount)
  {
    this.preOriginalAmount = preOriginalAmount;
  }
  
  public void setPrePaytypes(String prePaytypes)
  {
    this.prePaytypes = prePaytypes;
  }
  
  public void setPremount(int premount)
  {
    this.premount = premount;
  }
  
  public void setPrename(String prename)
  {
    this.prename = prename;
  }
  
  public void setPromotionInfoList(ArrayList<PromotionInfo> promotionInfoList)
  {
    this.promotionInfoList = promotionInfoList;
  }
  
  public void setRateData(RateData rateData)
  {
    this.rateData = rateData;
  }
  
  public void setRechargeAmount(int rechargeAmount)
  {
    this.rechargeAmount = rechargeAmount;
  }
  
  public void setServiceCouponInfo(ServiceCouponInfo serviceCouponInfo)
  {
    this.serviceCouponInfo = serviceCouponInfo;
  }
  
  public void setServiceFee(int serviceFee)
  {
    this.serviceFee = serviceFee;
  }
  
  public void setSptonline(boolean isSptonline)
  {
    this.isSptonline = isSptonline;
  }
  
  public void setSupportHwPay(boolean isSupportHwPay)
  {
    this.isSupportHwPay = isSupportHwPay;
  }
  
  public void setSupportSwipeRecharge(boolean supportSwipeRecharge)
  {
    this.supportSwipeRecharge = supportSwipeRecharge;
  }
  
  /**
   * Stored separately from supportSwipeRecharge; nothing here stops it being true while that flag
   * is false.
   */
  public void setSwipeRechargeChecked(boolean swipeRechargeChecked)
  {
    this.swipeRechargeChecked = swipeRechargeChecked;
  }
  
  public void setSwipeRechargeDepositYuan(String swipeRechargeDepositYuan)
  {
    this.swipeRechargeDepositYuan = swipeRechargeDepositYuan;
  }
  
  public void setmAid(String mAid)
  {
    this.mAid = mAid;
  }
  
  /**
   * Sets only the object form; the text channel from setPayChannel is left unchanged.
   */
  public void setmPayChannel(PayChannel mPayChannel)
  {
    this.mPayChannel = mPayChannel;
  }
}
