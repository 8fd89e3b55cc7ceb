/*
 * Carries one string of initialisation info taken from a push message, along with its key-name
 * constants and a plain getter and setter.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushInitEseMessage
{
  public static final String CPLC = "cplc";
  public static final String NOTIFY_INFO_INIT = "NotifyInfoInit";
  public String initInfo;
  
  public String getInitInfo()
  {
    return this.initInfo;
  }
  
  public void setInitInfo(String initInfo)
  {
    this.initInfo = initInfo;
  }
}
