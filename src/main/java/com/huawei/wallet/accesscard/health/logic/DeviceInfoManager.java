/*
 * Singleton that reports the device model from the WearAccessAdapter's device-info map. Each
 * getInstance call refreshes the adapter from WearAccess under the lock.
 */
package com.huawei.wallet.accesscard.health.logic;

import android.content.Context;

import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.accesscard.health.adapter.WearAccess;
import com.huawei.wallet.accesscard.health.adapter.WearAccessAdapter;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

public final class DeviceInfoManager
{
  private static WearAccessAdapter adapter;
  private static DeviceInfoManager instance;
  private static final Object lock = new Object();
  
  private DeviceInfoManager() {}
  
  public static DeviceInfoManager getInstance(Context paramContext)
  {
    synchronized (lock)
    {
      if (instance == null) {
        instance = new DeviceInfoManager();
      }
      adapter = WearAccess.getInstance().getAdapter();
      return instance;
    }
  }
  
  /**
   * Returns device_cert_model when it is non-empty, otherwise device_model, otherwise an empty
   * string. It also returns an empty string when no adapter is set.
   */
  public String getDeviceModel()
  {
    if (adapter == null) {
      return "";
    }
    Map<String, String> deviceInfo = adapter.getDeviceInfo();
    String certModel = deviceInfo.get("device_cert_model");
    if (!StringUtil.isEmpty(certModel, true))
    {
      LogC.i("EseInfoManager", "certModelStr is not empty");
      return certModel;
    }
    // The info map is fetched from the adapter a second time here, rather than reusing the map
    // read above.
    String model = adapter.getDeviceInfo().get("device_model");
    if (StringUtil.isEmpty(model, true)) {
      return "";
    }
    return model;
  }
}
