/*
 * Plain key/value holder for one wallet_cache_table row, filled by WalletCachaOpreator.fromCursor
 * and written by its toContentValues.
 */
package com.huawei.wallet.usercenter.walletcard.db.walletcache;

public class WalletCacheItem
{
  public String key;
  public String value;
  
  public String getKey()
  {
    return key;
  }
  
  public String getValue()
  {
    return value;
  }
  
  public void setKey(String key)
  {
    this.key = key;
  }
  
  public void setValue(String value)
  {
    this.value = value;
  }
}
