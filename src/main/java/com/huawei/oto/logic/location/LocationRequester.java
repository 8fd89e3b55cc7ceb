package com.huawei.oto.logic.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.huawei.oto.storage.sp.OTOPreferences;
import com.huawei.oto.util.location.BaiduLocationProviderImpl;
import com.huawei.oto.util.location.LocationConstants;
import com.huawei.oto.util.location.OTOLocationProvider;
import com.huawei.oto.util.location.RemoveDelayLocationListener;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Runs one location request for the OTO pages: the system network or GPS provider, else the
 * Baidu provider, stopped by a timeout. The end is sent to the caller's handler as
 * LOCATION_RESULT_CODE; the position, if one came, is in OTOLocationManager.
 */
public final class LocationRequester
{
    private static final String TAG = "LocationRequester";

    private static final long LOCATION_TIMEOUT = 5000L;

    private static volatile LocationRequester instance;

    private final Handler delayHandler = new Handler(Looper.getMainLooper());

    private Runnable delayTask;

    private LocationRequester() { }

    public static LocationRequester getInstance()
    {
        if (instance == null)
        {
            synchronized (LocationRequester.class)
            {
                if (instance == null)
                {
                    instance = new LocationRequester();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a request; the handler gets LOCATION_RESULT_CODE once, on a fix or at the timeout.
     *
     * @param context context
     * @param handler handler told of the end
     */
    public void request(Context context, Handler handler)
    {
        if (context == null || OTOLocationManager.getInstance().getDeniedPermissions(context,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).size() == 2)
        {
            LogC.w(TAG, "request location, no context or no location permission", false);
            handler.sendEmptyMessage(LocationConstants.LOCATION_RESULT_CODE);
            return;
        }
        delayHandler.post(() -> start(context, handler, new SystemLocationProvider(handler, new Listener(context, handler))));
    }

    private void start(Context context, Handler handler, OTOLocationProvider provider)
    {
        delayHandler.removeCallbacks(delayTask);
        delayTask = new OTOLocationManager.DelayTaskRunnable(handler, provider, LOCATION_TIMEOUT);
        delayHandler.postDelayed(delayTask, LOCATION_TIMEOUT);
        provider.start(context);
    }

    /**
     * Stores fixes and moves to the Baidu provider when no system provider is on.
     */
    private final class Listener implements RemoveDelayLocationListener
    {
        private final Context context;

        private final Handler handler;

        Listener(Context context, Handler handler)
        {
            this.context = context;
            this.handler = handler;
        }

        @Override
        public void changeToBaiduLocation()
        {
            LogC.i(TAG, "no system location provider, change to baidu", false);
            start(context, handler, new BaiduLocationProviderImpl(context, handler, this));
        }

        @Override
        public void removeListener()
        {
            delayHandler.removeCallbacks(delayTask);
        }

        @Override
        public void saveLocationInfo(double latitude, double longitude)
        {
            OTOLocationManager manager = OTOLocationManager.getInstance();
            manager.latitude = latitude;
            manager.longitude = longitude;
            manager.locationTime = System.currentTimeMillis();
            OTOPreferences.getInstance().putString("oto_latitude", String.valueOf(latitude));
            OTOPreferences.getInstance().putString("oto_longitude", String.valueOf(longitude));
            OTOPreferences.getInstance().putLong("oto_location_time", manager.locationTime);
        }
    }

    /**
     * One fix from the Android LocationManager, network provider first, then GPS.
     */
    private static final class SystemLocationProvider implements OTOLocationProvider, LocationListener
    {
        private final Handler handler;

        private final RemoveDelayLocationListener listener;

        private LocationManager locationManager;

        SystemLocationProvider(Handler handler, RemoveDelayLocationListener listener)
        {
            this.handler = handler;
            this.listener = listener;
        }

        @Override
        public void start(Context context)
        {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            String provider = null;
            if (locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            {
                provider = LocationManager.NETWORK_PROVIDER;
            }
            else if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            {
                provider = LocationManager.GPS_PROVIDER;
            }
            if (provider == null)
            {
                listener.changeToBaiduLocation();
                return;
            }
            try
            {
                locationManager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
            }
            catch (SecurityException | IllegalArgumentException e)
            {
                // the timeout ends the request
                LogC.e(TAG, "requestLocationUpdates failed", false);
            }
        }

        @Override
        public void stop()
        {
            if (locationManager != null)
            {
                locationManager.removeUpdates(this);
            }
        }

        @Override
        public void onLocationChanged(Location location)
        {
            stop();
            listener.removeListener();
            listener.saveLocationInfo(location.getLatitude(), location.getLongitude());
            handler.sendEmptyMessage(LocationConstants.LOCATION_RESULT_CODE);
        }
    }
}
