/*
 * Carries one promotion's id, payment type, discount type and full-cut type as strings, built from
 * a JSON object by buildFromJson or filled through setters. All four fields start as null, and
 * buildFromJson writes each one from the JSON key of the same name. Because the class is
 * Serializable, its field layout is tied to serialVersionUID, which has the same value as the one
 * in PayTypeInfo.
 */
package com.huawei.nfc.carrera.server.card.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionInfo
  implements Serializable
{
  private static final long serialVersionUID = -6890582795450586959L;
  public String discountType = null;
  public String fullCutType = null;
  public String payType = null;
  public String promotionId = null;
  
  public PromotionInfo() {}
  
  /**
   * A null argument and a JSONException both yield null. On the exception the error is logged and
   * the half-built object is discarded instead of being returned.
   */
  public static PromotionInfo buildFromJson(JSONObject jsonPromotionObj)
  {
    if (jsonPromotionObj == null) {
      return null;
    }
    PromotionInfo info = new PromotionInfo();
    try
    {
      info.setPromotionId(JSONHelper.optString(jsonPromotionObj, "promotionId"));
      info.setPayType(JSONHelper.optString(jsonPromotionObj, "payType"));
      info.setDiscountType(JSONHelper.optString(jsonPromotionObj, "discountType"));
      info.setFullCutType(JSONHelper.optString(jsonPromotionObj, "fullCutType"));
      return info;
    }
    catch (JSONException e)
    {
      LogC.e("PromotionInfo", "QueryServiceModeTask buildFromJson, JSONException");
    }
    return null;
  }
  
  public String getDiscountType()
  {
    return this.discountType;
  }
  
  public String getFullCutType()
  {
    return this.fullCutType;
  }
  
  public String getPayType()
  {
    return this.payType;
  }
  
  public String getPromotionId()
  {
    return this.promotionId;
  }
  
  public void setDiscountType(String discountType)
  {
    this.discountType = discountType;
  }
  
  public void setFullCutType(String fullCutType)
  {
    this.fullCutType = fullCutType;
  }
  
  public void setPayType(String payType)
  {
    this.payType = payType;
  }
  
  public void setPromotionId(String promotionId)
  {
    this.promotionId = promotionId;
  }
  
  @Override
  public String toString()
  {
    // Each string value is wrapped in single quotes, so a null field prints as 'null'.
    return "PromotionInfo{promotionId='" + this.promotionId + '\'' + ", payType='" + this.payType + '\'' + ", discountType='" + this.discountType + '\'' + ", fullCutType='" + this.fullCutType + '\'' + '}';
  }
}
