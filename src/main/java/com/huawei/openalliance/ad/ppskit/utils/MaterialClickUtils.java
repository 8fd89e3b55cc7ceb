package com.huawei.openalliance.ad.ppskit.utils;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.openalliance.ad.ppskit.inter.data.MaterialClickInfo;

/**
 * Builds the click info of an ad's material from the touch: started on the down event, completed
 * with the position of the up event.
 */
public final class MaterialClickUtils {
    private MaterialClickUtils() {
    }

    /** The touch action without pointer bits: 0 down, 1 up. */
    public static int getAction(MotionEvent event) {
        return event == null ? -1 : event.getActionMasked();
    }

    /** A new click info for the touch on the view, holding the view's size as "width*height". */
    public static MaterialClickInfo createClickInfo(View view, MotionEvent event) {
        MaterialClickInfo info = new MaterialClickInfo();
        if (view != null) {
            info.setCreativeSize(view.getWidth() + "*" + view.getHeight());
        }
        info.setClickTimes(1);
        return info;
    }

    /** Completes the click info with where the touch ended, and the sensor data when given. */
    public static void updateClickInfo(View view, MotionEvent event, String sensorData, MaterialClickInfo info) {
        if (info == null || event == null) {
            return;
        }
        info.setClickX((int) event.getX());
        info.setClickY((int) event.getY());
        if (sensorData != null) {
            info.setSensorData(sensorData);
        }
    }
}
