package com.huawei.hms.nearby;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * IntentUtils class.
 */
public class IntentUtils2 {
    /**
     * safeStartActivity
     *
     * @param context context
     * @param intent intent
     *
     * @return true if the activity was started, false otherwise.
     */
    public static boolean safeStartActivity(Context context, Intent intent) {
        // Any exception, not only a missing activity, is logged and reported as false.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            NearbyLogger.info("IntentUtils", "safeStartActivity: ActivityNotFoundException");
        } catch (Exception e) {
            NearbyLogger.info("IntentUtils", "safeStartActivityForResult: Exception");
        }
        return false;
    }
}
