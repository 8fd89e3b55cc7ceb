/*
 * Process-wide holder for the current WearAccessAdapter. getInstance lazily creates one instance
 * under a lock. The adapter stays null until setAdapter is called, and AccessTaManager and
 * DeviceInfoManager read it from here.
 */
package com.huawei.wallet.accesscard.health.adapter;

public class WearAccess
{
  private static final byte[] lock;
  private static WearAccess s_instance;
  private WearAccessAdapter adapter;
  
  static
  {
    // A zero-length array that serves only as the monitor for getInstance.
    lock = new byte[0];
  }
  
  public static WearAccess getInstance()
  {
    synchronized (lock)
    {
      if (s_instance == null) {
        s_instance = new WearAccess();
      }
      return s_instance;
    }
  }
  
  public WearAccessAdapter getAdapter()
  {
    return this.adapter;
  }
  
  public void setAdapter(WearAccessAdapter paramWearAccessAdapter)
  {
    this.adapter = paramWearAccessAdapter;
  }
}
