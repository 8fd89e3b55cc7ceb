/*
 * Carries the city matches for a search by name, on top of CardServerBaseResponse's common fields;
 * getCitys returns the stored list itself, which is null until setCitys is called.
 */
package com.huawei.wallet.usercenter.main.life.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.usercenter.main.life.model.weather.LifeSearchCityByNameBean;

import java.util.List;

public class LifeSearchCityByNameResponse extends CardServerBaseResponse
{
  private List<LifeSearchCityByNameBean> citys;

  public List<LifeSearchCityByNameBean> getCitys()
  {
    return this.citys;
  }

  public void setCitys(List<LifeSearchCityByNameBean> citys)
  {
    this.citys = citys;
  }
}
