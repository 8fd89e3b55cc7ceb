/*
 * Starts a location fix for the ride-code screens and first asks for fine and coarse location
 * permission when either one is missing. PermissionsManager then calls onRequestPermissionsResult,
 * which requests a fix if GPS is on, may show the GPS switch dialog once, and otherwise reports
 * success. A preference flag decides whether that dialog may appear, and it is reset whenever
 * permission is denied. Message 1001 on LocationHandler is turned into onLocationError on the same
 * listener unless its host has gone away.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.carrera.ridecode.callback.LocationListener;

import java.lang.ref.WeakReference;

public class LocationHelper
  implements PermissionsManager.PermissionsResultsCallback
{
  private Activity activity;
  private LocationListener listener;
  private Context context;
  /**
   * Holds the Activity only weakly, so a pending message does not keep a closed screen reachable.
   */
  private LocationHandler handler;
  private WalletLocationManager locationManager;
  
  public LocationHelper(Activity paramActivity, LocationListener paramLocationListener)
  {
    activity = paramActivity;
    listener = paramLocationListener;
    context = paramActivity.getApplicationContext();
    locationManager = WalletLocationManager.getInstance();
    handler = new LocationHandler(paramActivity, paramLocationListener);
  }
  
  public boolean hasLocationPermission()
  {
    return (PermissionsUtil.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) && (PermissionsUtil.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION"));
  }
  
  @Override
  public void onRequestPermissionsResult(int[] paramArrayOfInt)
  {
    // The flag defaults to true, so the GPS switch dialog may be shown the first time permission
    // is granted while GPS is off.
    boolean bool = NFCPreferences.getInstance(context).getBoolean("should_show_area_gps_permission", true);
    LogC.i("LocationHelper", "location switch: " + bool);
    // Only the first result is checked. 0 is Android's granted value, and a null or empty array
    // counts as denied.
    if ((paramArrayOfInt != null) && (paramArrayOfInt.length > 0) && (paramArrayOfInt[0] == 0))
    {
      LogC.i("LocationHelper", "has granted");
      listener.onLocationStart();
      if (WalletLocationManager.isGpsLocationOpened(context))
      {
        NFCPreferences.getInstance(context).putBoolean("should_show_area_gps_permission", false);
        // GPS is already on, so the flag is cleared and a fix is requested, with the outcome sent
        // to handler.
        WalletLocationManager.getInstance().dealWithLocation(context, handler, 5000L, true);
        return;
      }
      if (bool)
      {
        GPSSwitchManager.getInstance(context).showGpsSwitchDialog(activity);
        NFCPreferences.getInstance(context).putBoolean("should_show_area_gps_permission", false);
        return;
      }
      // The flag was cleared earlier and GPS is off, so the listener is told of success without a
      // fix.
      listener.onLocationSuccess();
      return;
    }
    // On denial the flag is set back to true, so the dialog can appear after a later grant.
    listener.onLocationSuccess();
    NFCPreferences.getInstance(context).putBoolean("should_show_area_gps_permission", true);
  }
  
  public void startLocation()
  {
    if ((PermissionsUtil.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) && (PermissionsUtil.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")))
    {
      LogC.i("LocationHelper", "start location");
      // A fix is requested only when nothing is cached; when a location is cached, the listener
      // gets onLocationError instead.
      if (TextUtils.isEmpty(locationManager.getCachedLocation()))
      {
        locationManager.dealWithLocation(context, handler, 4000L, true);
        listener.onLocationStart();
        return;
      }
      listener.onLocationError();
      return;
    }
    LogC.i("LocationHelper", "start request permission");
    NFCPreferences.getInstance(context).putBoolean("should_show_request_permission", false);
    // The answer comes back through onRequestPermissionsResult, because this object is passed as
    // the callback.
    PermissionsManager.getInstance().requestPermissions(this, new String[] { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" });
  }
  
  /**
   * Handles only message 1001 and ignores every other what value.
   */
  static class LocationHandler<T>
    extends Handler
  {
    private LocationListener listener;
    private WeakReference<T> reference;
    
    public LocationHandler(T paramT, LocationListener paramLocationListener)
    {
      reference = new WeakReference(paramT);
      listener = paramLocationListener;
    }
    
    @Override
    public void handleMessage(Message paramMessage)
    {
      super.handleMessage(paramMessage);
      Object localObject = reference.get();
      if (paramMessage.what == 1001)
      {
        // A finishing Activity gets no callback.
        if (((localObject instanceof Activity)) && (((Activity)localObject).isFinishing())) {
          return;
        }
        if ((listener != null) && ((localObject instanceof Activity))) {
          listener.onLocationError();
        }
      }
      else
      {
        return;
      }
      // Reached only for 1001; a Fragment host must still be attached to receive the error.
      if (((localObject instanceof Fragment)) && (((Fragment)localObject).isAdded()) && (listener != null)) {
        listener.onLocationError();
      }
    }
  }
}
