/*
 * Carries a list of LifeHagBean entries on top of CardServerBaseResponse's common fields, plus a
 * constant for an overloaded-server status.
 */
package com.huawei.wallet.usercenter.main.life.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.usercenter.main.life.model.LifeHagBean;

import java.util.List;

public class LifeHagDeepLinksResponse extends CardServerBaseResponse
{
  /**
   * Same value as the HTTP 503 Service Unavailable status.
   */
  public static final int RESPONSE_CODE_SERVER_OVERLOAD = 503;
  private List<LifeHagBean> lifeHagBean;

  public List<LifeHagBean> getLifeHagBean()
  {
    return this.lifeHagBean;
  }

  public void setLifeHagBean(List<LifeHagBean> lifeHagBean)
  {
    this.lifeHagBean = lifeHagBean;
  }
}
