package com.huawei.nfc.carrera.server.card.request;

/**
 * Request holding a single apiRule string.
 */
public class QueryAidlApiRuleRequest
  extends CardServerBaseRequest
{
  public String apiRule;
  
  public String getApiRule()
  {
    return this.apiRule;
  }
  
  public void setApiRule(String apiRule)
  {
    this.apiRule = apiRule;
  }
}
