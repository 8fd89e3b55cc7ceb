/*
 * Holds the query that LifeServiceRepo.queryRechargeProduct sends for a phone number and product
 * type. That method sets every field except rechargeSpeed, which stays at the int default 0.
 * channel and originChannel come from its caller; the remaining fields are fixed or derived inside
 * that method.
 */
package com.huawei.wallet.usercenter.recharge.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.usercenter.recharge.model.CouponSceneInfo;

import java.util.List;

public class QueryRechargeProductRequest
  extends BaseLibCardServerBaseRequest
{
  private String channel;

  private String filter;

  private String lang;

  private String originChannel;

  private String phoneNumber;

  /**
   * An int here, while each coupon scene in sceneInfos carries its own product type as a string
   * under rechargeProductType.
   */
  private int productType;

  /**
   * queryRechargeProduct sets this from UiUtil.x; as a primitive it is false until set.
   */
  private boolean queryByPad;

  private int rechargeSpeed;

  /**
   * Kept by reference; queryRechargeProduct passes a fresh list from buildCouponSceneInfos each
   * time, always holding three scenes.
   */
  private List<CouponSceneInfo> sceneInfos;

  private String source;

  private boolean usePromotionPreQuery;

  public String getChannel()
  {
    return this.channel;
  }

  public String getFilter()
  {
    return this.filter;
  }

  public String getLang()
  {
    return this.lang;
  }

  public String getOriginChannel()
  {
    return this.originChannel;
  }

  public String getPhoneNumber()
  {
    return this.phoneNumber;
  }

  public int getProductType()
  {
    return this.productType;
  }

  public boolean getQueryByPad()
  {
    return this.queryByPad;
  }

  public int getRechargeSpeed()
  {
    return this.rechargeSpeed;
  }

  public List<CouponSceneInfo> getSceneInfos()
  {
    return this.sceneInfos;
  }

  public String getSource()
  {
    return this.source;
  }

  public boolean getUsePromotionPreQuery()
  {
    return this.usePromotionPreQuery;
  }

  public void setChannel(String channel)
  {
    this.channel = channel;
  }

  public void setFilter(String filter)
  {
    this.filter = filter;
  }

  public void setLang(String lang)
  {
    this.lang = lang;
  }

  public void setOriginChannel(String originChannel)
  {
    this.originChannel = originChannel;
  }

  public void setPhoneNumber(String phoneNumber)
  {
    this.phoneNumber = phoneNumber;
  }

  public void setProductType(int productType)
  {
    this.productType = productType;
  }

  public void setQueryByPad(boolean queryByPad)
  {
    this.queryByPad = queryByPad;
  }

  public void setRechargeSpeed(int rechargeSpeed)
  {
    this.rechargeSpeed = rechargeSpeed;
  }

  public void setSceneInfos(List<CouponSceneInfo> sceneInfos)
  {
    this.sceneInfos = sceneInfos;
  }

  public void setSource(String source)
  {
    this.source = source;
  }

  public void setUsePromotionPreQuery(boolean usePromotionPreQuery)
  {
    this.usePromotionPreQuery = usePromotionPreQuery;
  }
}
