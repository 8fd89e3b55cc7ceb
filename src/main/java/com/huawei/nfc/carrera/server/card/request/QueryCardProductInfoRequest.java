/*
 * Queries card product info with a timestamp, a set of string maps describing products, a version
 * and a terminal.
 */
package com.huawei.nfc.carrera.server.card.request;

import java.util.Map;
import java.util.Set;

public class QueryCardProductInfoRequest
  extends CardServerBaseRequest
{
  public static final String DEFAULT_TERMINAL = "nfc";
  public static final String DEFAULT_VERSION = "201607V1_9";
  public long timeStamp;
  public Set<Map<String, String>> productInfoList;
  /**
   * Initialised with literals equal to DEFAULT_VERSION and DEFAULT_TERMINAL rather than by
   * referring to those constants. Changing a constant therefore does not change these defaults.
   */
  public String version = "201607V1_9";
  public String terminal = "nfc";
  
  public String getTerminal()
  {
    return this.terminal;
  }
  
  public Set<Map<String, String>> getProductInfoList()
  {
    return this.productInfoList;
  }
  
  public void setTerminal(String terminal)
  {
    this.terminal = terminal;
  }
  
  public void setProductInfoList(Set<Map<String, String>> productInfoList)
  {
    this.productInfoList = productInfoList;
  }
  
  public long getTimeStamp()
  {
    return this.timeStamp;
  }
  
  public String getVersion()
  {
    return this.version;
  }
  
  public void setTimeStamp(long timeStamp)
  {
    this.timeStamp = timeStamp;
  }
  
  public void setVersion(String version)
  {
    this.version = version;
  }

    /** The product query maps sent with this request: productInfoList under its callers' name. */
    public Set<Map<String, String>> getParamMaps() {
        return this.productInfoList;
    }

    /**
     * Writes the same productInfoList field as setProductInfoList, so the last call wins. The set
     * is held by reference.
     */
    public void setParamMaps(Set<Map<String, String>> paramMaps) {
        this.productInfoList = paramMaps;
    }
}
