/*
 * Queries the API rule for a package: an apiRule string and a package name, each with plain
 * accessors.
 */
package com.huawei.nfc.carrera.server.card.request;

public class QueryAidlApiRuleRequest
  extends CardServerBaseRequest
{
  /**
   * Public, so it can also be set without the setter.
   */
  public String apiRule;
  
  public String getApiRule()
  {
    return this.apiRule;
  }
  
  public void setApiRule(String apiRule)
  {
    this.apiRule = apiRule;
  }

    private String packageName;

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
