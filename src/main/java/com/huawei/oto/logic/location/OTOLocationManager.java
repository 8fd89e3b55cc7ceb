/*
 * Process-wide singleton, created lazily with double-checked locking. It holds the last latitude,
 * longitude and location time, and it removes the location cached in OTOPreferences. It also lists
 * which permissions are not granted. Its nested runnable ends a location session after a delay: it
 * signals a handler, then stops the provider.
 */
package com.huawei.oto.logic.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.huawei.oto.storage.sp.OTOPreferences;
import com.huawei.oto.util.location.OTOLocationProvider;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.ArrayList;
import java.util.List;

public class OTOLocationManager
{
    public static final String TAG = OTOLocationManager.class.getSimpleName();
    /**
     * volatile keeps other threads from seeing a partly built instance through the unlocked first
     * check.
     */
    public static volatile OTOLocationManager instance;
    /**
     * Zero-length array used only as the monitor for creating the instance.
     */
    public static final byte[] LOCK = new byte[0];
    /**
     * All three are public and start at 0 until assigned.
     */
    public double latitude = 0.0;
    public double longitude = 0.0;
    public Long locationTime = 0L;

    public static String getTag()
    {
        return TAG;
    }

    public static OTOLocationManager getInstance()
    {
        if (instance == null) {
            synchronized (LOCK)
            {
                if (instance == null) {
                    instance = new OTOLocationManager();
                }
            }
        }
        return instance;
    }

    public double getLatitude()
    {
        return this.latitude;
    }

    public Long getLocationTime()
    {
        return this.locationTime;
    }

    public double getLongitude()
    {
        return this.longitude;
    }

    public void clearCachedLocation()
    {
        // Only the latitude key gates removal, so longitude or time stored without latitude stay
        // in place.
        if (OTOPreferences.getInstance().contains("oto_latitude"))
        {
            OTOPreferences.getInstance().remove("oto_latitude");
            OTOPreferences.getInstance().remove("oto_longitude");
            OTOPreferences.getInstance().remove("oto_location_time");
        }
    }

    @SuppressLint({"NewApi"})
    public List<String> getDeniedPermissions(Context context, String... permissions)
    {
      // Keeps the order given and any duplicates; no permissions give an empty list.
      ArrayList<String> deniedPermissions = new ArrayList<>();
      for (String permission : permissions) {
        if (!BaseLibUtil.hasPermission(context, permission)) {
          deniedPermissions.add(permission);
        }
      }

      return deniedPermissions;
    }

    /**
     * On run it sends message 1001 to the handler, then stops the provider; a null handler or
     * provider is skipped. Exceptions are logged and not rethrown, so the thread running it
     * continues. delayMillis only appears in the log text.
     */
    public static class DelayTaskRunnable
            implements Runnable
    {
        public final Handler handler;
        public final long delayMillis;
        public final OTOLocationProvider provider;

        public DelayTaskRunnable(Handler handler, OTOLocationProvider provider, long delayMillis)
        {
            this.handler = handler;
            this.provider = provider;
            this.delayMillis = delayMillis;
        }
        @Override
        public void run()
        {
            LogC.info(OTOLocationManager.getTag(), new StringBuilder().append("Delayed ").append(this.delayMillis).append(
                    " to unregisterListener of location.").toString());
            try
            {
                if (this.handler != null) {
                    this.handler.sendEmptyMessage(1001);
                }
                if (this.provider != null) {
                    this.provider.stop();
                }
            }
            catch (Exception e)
            {
                LogC.error(OTOLocationManager.getTag(), "Delayed unregisterListener error.", e, true);
            }
        }
    }
}
