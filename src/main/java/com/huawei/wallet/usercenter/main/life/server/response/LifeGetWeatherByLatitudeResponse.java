/*
 * Holds the weather condition from a by-coordinates weather reply, on top of
 * CardServerBaseResponse's common fields; the condition is null until setCondition is called.
 */
package com.huawei.wallet.usercenter.main.life.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.usercenter.main.life.model.weather.LifeWeatherConditionBean;

public class LifeGetWeatherByLatitudeResponse extends CardServerBaseResponse
{
  private LifeWeatherConditionBean condition;

  public LifeWeatherConditionBean getCondition()
  {
    return this.condition;
  }

  public void setCondition(LifeWeatherConditionBean condition)
  {
    this.condition = condition;
  }
}
