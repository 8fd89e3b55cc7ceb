/*
 * Carries a LifeCardBean, a list of LifeRecommendCardBean entries and a reserve string on top of
 * CardServerBaseResponse's common fields.
 */
package com.huawei.wallet.usercenter.main.life.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.usercenter.main.life.model.LifeCardBean;
import com.huawei.wallet.usercenter.main.life.model.LifeRecommendCardBean;

import java.util.List;

public class LifeRecommendResponse extends CardServerBaseResponse
{
  private LifeCardBean card;
  private List<LifeRecommendCardBean> data;
  private String reserve;

  public LifeCardBean getCard()
  {
    return this.card;
  }

  /**
   * Returns the stored list itself, not a copy, so a caller's changes show in this response. It is
   * null until setData is called.
   */
  public List<LifeRecommendCardBean> getData()
  {
    return this.data;
  }

  public String getReserve()
  {
    return this.reserve;
  }

  public void setCard(LifeCardBean card)
  {
    this.card = card;
  }

  public void setData(List<LifeRecommendCardBean> data)
  {
    this.data = data;
  }

  public void setReserve(String reserve)
  {
    this.reserve = reserve;
  }
}
