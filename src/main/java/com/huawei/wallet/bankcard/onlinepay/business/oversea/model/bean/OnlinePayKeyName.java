/*
 * Holds six private string fields, each with a getter and setter, all null until set.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OnlinePayKeyName
{
  /**
   * These fields are private, unlike the public fields of the other beans in this package, so only
   * the accessors reach them.
   */
  private String indexName;
  private String tokenTypeName;
  private String verifyDataName;
  private String verifyModeName;
  private String verifyResultName;
  private String walletIdName;
  
  public String getIndexName()
  {
    return this.indexName;
  }
  
  public String getTokenTypeName()
  {
    return this.tokenTypeName;
  }
  
  public String getVerifyDataName()
  {
    return this.verifyDataName;
  }
  
  public String getVerifyModeName()
  {
    return this.verifyModeName;
  }
  
  public String getVerifyResultName()
  {
    return this.verifyResultName;
  }
  
  public String getWalletIdName()
  {
    return this.walletIdName;
  }
  
  /**
   * Each setter stores the given string as is, with no null or empty check.
   */
  public void setIndexName(String paramString)
  {
    this.indexName = paramString;
  }
  
  public void setTokenTypeName(String paramString)
  {
    this.tokenTypeName = paramString;
  }
  
  public void setVerifyDataName(String paramString)
  {
    this.verifyDataName = paramString;
  }
  
  public void setVerifyModeName(String paramString)
  {
    this.verifyModeName = paramString;
  }
  
  public void setVerifyResultName(String paramString)
  {
    this.verifyResultName = paramString;
  }
  
  public void setWalletIdName(String paramString)
  {
    this.walletIdName = paramString;
  }
}
