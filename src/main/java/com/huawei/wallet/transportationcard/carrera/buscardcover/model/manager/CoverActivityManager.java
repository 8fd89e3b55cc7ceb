/*
 * Holds UI state shared by the card cover screens: a flag and a selected group product item. One
 * caller sets them and another reads them through the single shared instance. Each value stays
 * until it is overwritten.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.manager;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.GroupProductItem;

public class CoverActivityManager
{
  private static volatile CoverActivityManager instance;

  private boolean needBackToOther = false;

  private GroupProductItem selectCard;

  private CoverActivityManager()
  {
  }

  /**
   * Double-checked locking on the volatile field creates exactly one instance.
   */
  public static CoverActivityManager getInstance()
  {
    if (instance == null) {
      synchronized (CoverActivityManager.class)
      {
        if (instance == null) {
          instance = new CoverActivityManager();
        }
      }
    }
    return instance;
  }

  public boolean isNeedBackToOther()
  {
    return this.needBackToOther;
  }

  public void setNeedBackToOther(boolean paramBoolean)
  {
    this.needBackToOther = paramBoolean;
  }

  public void setSelectCard(GroupProductItem paramGroupProductItem)
  {
    this.selectCard = paramGroupProductItem;
  }

  public GroupProductItem getSelectCard()
  {
    return this.selectCard;
  }
}
