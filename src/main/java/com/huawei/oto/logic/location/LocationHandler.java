package com.huawei.oto.logic.location;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.util.location.LocationConstants;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Takes the end of a location request (LOCATION_RESULT_CODE) and hands the coordinates that
 * OTOLocationManager holds to the page through evaluateJs. Holds the bridge object weakly.
 */
public class LocationHandler extends Handler
{
    private final WeakReference<OTOLocationImpl> locationRef;

    public LocationHandler(OTOLocationImpl location)
    {
        super(Looper.getMainLooper());
        locationRef = new WeakReference<>(location);
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        OTOLocationImpl location = locationRef.get();
        if (msg.what != LocationConstants.LOCATION_RESULT_CODE || location == null)
        {
            return;
        }
        OTOLocationManager manager = OTOLocationManager.getInstance();
        HwLog.info("HwOTO", "getLocation() result arrived.", false);
        // 0.0, 0.0 tells the page that no position was found
        location.evaluateJs(String.format(Locale.ROOT, "getLocationResult('%s','%s')",
            manager.getLatitude(), manager.getLongitude()));
    }
}
