package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;

/**
 * a factory class for create BeaconApiImpl class
 */
public class BeaconApiFactory {
    /**
     * create BeaconApiImpl
     *
     * @param context context
     *
     * @return BeaconApiImpl
     */
    public static BeaconApiImpl create(Context context) {
        // Returns null for a null context. An Activity gets the Activity constructor.
        if (context != null) {
            if (context instanceof Activity) {
                final Activity activity = (Activity) context;
                return new BeaconApiImpl(activity);
            } else {
                return new BeaconApiImpl(context);
            }
        }
        return null;
    }
}
