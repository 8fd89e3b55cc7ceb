package app.support;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class DisplayUtils2 {
    /**
     * Pixel sizes follow the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns -1 when the window follows the system brightness; otherwise a value from 0 to 1.
     */
    public static float getWindowBrightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * A value of -1 returns control to the system setting. setAttributes is needed because the
     * change takes effect only when it is applied to the window.
     */
    public static void setWindowBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }
}
