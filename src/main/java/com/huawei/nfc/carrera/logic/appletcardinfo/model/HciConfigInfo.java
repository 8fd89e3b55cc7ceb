/*
 * Holds an applet version, a status code and lists of operations stored under string keys.
 * putOperations replaces any list already under the same key, and getOperations returns null for a
 * key that was never put. The string constants sit alongside these fields and are not read by the
 * shown methods.
 */
package com.huawei.nfc.carrera.logic.appletcardinfo.model;

import com.huawei.nfc.carrera.logic.appletcardinfo.operation.Operation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HciConfigInfo
{
  public static final String AMOUNT = "amt";
  public static final String BALANCE = "balance";
  public static final String DATE = "date";
  public static final String MOT1A = "mot1A";
  public static final String TERMINAL = "terminal";
  public static final String TIME = "time";
  public static final String TRANS_SP = "transSp";
  public static final String TRANS_TYPE = "trans_type";
  public static final String VERSION = "version";
  public String appletVersion;
  public Map<String, List<Operation>> operationMap = new HashMap<>();
  /**
   * -1 until setStatusCode is called.
   */
  public int statusCode = -1;
  
  public void putOperations(String key, List<Operation> operations)
  {
    this.operationMap.put(key, operations);
  }
  
  public List<Operation> getOperations(String key)
  {
    return this.operationMap.get(key);
  }
  
  public int getStatusCode()
  {
    return this.statusCode;
  }
  
  public String getAppletVersion()
  {
    return this.appletVersion;
  }
  
  public void setStatusCode(int statusCode)
  {
    this.statusCode = statusCode;
  }
  
  public void setAppletVersion(String appletVersion)
  {
    this.appletVersion = appletVersion;
  }
}
