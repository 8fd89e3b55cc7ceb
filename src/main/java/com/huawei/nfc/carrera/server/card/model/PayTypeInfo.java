/*
 * Holds one payment type's display and fee settings, either parsed from a JSON object by
 * buildFromJson or built through the payType constructor and then adjusted through setters.
 * buildFromJson fills only order, payType, commissionRate and onlySwipeRechargeShow. hidden, the
 * swipe-recharge tips and flags, foldItem and disabled keep their Java defaults (0, null, false).
 * Because the class is Serializable, renaming or retyping fields changes the stored form tied to
 * serialVersionUID.
 */
package com.huawei.nfc.carrera.server.card.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeInfo
  implements Serializable
{
    private boolean foldItem;
  /**
   * STATE_OFF has the same value that the payType constructor gives hidden.
   */
  public static final int STATE_OFF = 0;
  public static final int STATE_ON = 1;
  private static final long serialVersionUID = -6890582795450586959L;
  public int commissionRate;
  public int hidden;
  public int order;
  public boolean onlySwipeRechargeShow = false;
  public String payType;
  public String swipeRechargePayTips;
  public boolean swipeRechargeHidden;
  public String swipeRechargeTips;
  public boolean supportSwipeRecharge = false;
  
  /**
   * Used when the type is known without server data: order starts at 1 and hidden at 0, whereas
   * the no-arg constructor leaves order at 0.
   */
  public PayTypeInfo(String payType)
  {
    this.payType = payType;
    this.order = 1;
    this.hidden = 0;
  }
  
  public PayTypeInfo() {}
  
  /**
   * Returns null both for a null argument and when any read throws JSONException, so callers
   * cannot tell the two cases apart. On the exception the error is logged and the partly filled
   * instance is dropped rather than returned.
   */
  public static PayTypeInfo buildFromJson(JSONObject jsonPayTypeObj)
  {
    if (jsonPayTypeObj == null) {
      return null;
    }
    PayTypeInfo info = new PayTypeInfo();
    try
    {
      info.setOrder(JSONHelper.optInt(jsonPayTypeObj, "order"));
      info.setPayType(JSONHelper.optString(jsonPayTypeObj, "payType"));
      info.setCommissionRate(JSONHelper.optInt(jsonPayTypeObj, "commissionRate"));
      info.setOnlySwipeRechargeShow(JSONHelper.optBoolean(jsonPayTypeObj, "onlySwipeRechargeShow"));
      return info;
    }
    catch (JSONException e)
    {
      LogC.e("PayTypeInfo", "QueryServiceModeTask buildFromJson, JSONException");
    }
    return null;
  }
  
  public int getCommissionRate()
  {
    return this.commissionRate;
  }
  
  public int getHidden()
  {
    return this.hidden;
  }
  
  public int getOrder()
  {
    return this.order;
  }
  
  public String getPayType()
  {
    return this.payType;
  }
  
  public String getSwipeRechargeTips()
  {
    return this.swipeRechargeTips;
  }
  
  public String getSwipeRechargePayTips()
  {
    return this.swipeRechargePayTips;
  }
  
  public boolean isSwipeRechargeHidden()
  {
    return this.swipeRechargeHidden;
  }
  
  public boolean isOnlySwipeRechargeShow()
  {
    return this.onlySwipeRechargeShow;
  }
  
  public boolean isSupportSwipeRecharge()
  {
    return this.supportSwipeRecharge;
  }
  
  public void setCommissionRate(int commissionRate)
  {
    this.commissionRate = commissionRate;
  }
  
  public void setHidden(int hidden)
  {
    this.hidden = hidden;
  }
  
  public void setSwipeRechargeHidden(boolean swipeRechargeHidden)
  {
    this.swipeRechargeHidden = swipeRechargeHidden;
  }
  
  public void setOnlySwipeRechargeShow(boolean onlySwipeRechargeShow)
  {
    this.onlySwipeRechargeShow = onlySwipeRechargeShow;
  }
  
  public void setOrder(int order)
  {
    this.order = order;
  }
  
  public void setPayType(String payType)
  {
    this.payType = payType;
  }
  
  public void setSupportSwipeRecharge(boolean supportSwipeRecharge)
  {
    this.supportSwipeRecharge = supportSwipeRecharge;
  }
  
  public void setSwipeRechargeTips(String swipeRechargeTips)
  {
    this.swipeRechargeTips = swipeRechargeTips;
  }
  
  @Override
  public String toString()
  {
    // Leaves out commissionRate, swipeRechargeTips, swipeRechargeHidden, foldItem and disabled, so
    // log output built from this string does not show those values.
    return "PayTypeInfo{payType='" + this.payType + '\'' + ", order=" + this.order + ", hidden=" + this.hidden + ", isSupportSwipeRecharge=" + this.supportSwipeRecharge + ", swipeRechargePayTips='" + this.swipeRechargePayTips + '\'' + ", onlySwipeRechargeShow=" + this.onlySwipeRechargeShow + '}';
  }
  
  public void setSwipeRechargePayTips(String swipeRechargePayTips)
  {
    this.swipeRechargePayTips = swipeRechargePayTips;
  }

    /**
     * No code in this class assigns disabled, so isDisabled returns false for instances made by
     * its constructors or by buildFromJson.
     */
    private boolean disabled;

    public boolean isDisabled() {
        return this.disabled;
    }

    public boolean isFoldItem() {
        return foldItem;
    }

    public void setFoldItem(boolean foldItem) {
        this.foldItem = foldItem;
    }
}
