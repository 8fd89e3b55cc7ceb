/*
 * Reads display metrics and window attributes for a context or activity, and derives layout sizes
 * from them. These cover pixel dimensions, density, dp-to-pixel conversion, window brightness and
 * a centred framing rectangle.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.WindowManager;

public class DisplayUtils2 {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getWindowBrightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static void setWindowBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The value takes effect only once the modified attributes are passed back through
        // setAttributes below.
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Screen size in pixels, following the current orientation.
     */
    public static Point getScreenSize(Context context) {
        return new Point(getScreenWidth(context), getScreenHeight(context));
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dp2px(Context context, float dp) {
        // For example, 24dp at density 2.75 is 66 after rounding.
        return Math.round(dp * getDensity(context));
    }

    /**
     * The card frame, centred on the screen: 80% of the shorter side wide (at most 400dp), with
     * height = width * aspectRatio.
     */
    public static Rect getFramingRect(Point screenSize, float aspectRatio, float density) {
        // For example, on a 1080x1920 screen at density 3 with aspect 0.63: the shorter side gives
        // 864, and the cap of 1200 leaves it unchanged. The height is then round(544.32) = 544, so
        // left is 108 and top is 688.
        int frameWidth = Math.round(Math.min(screenSize.x, screenSize.y) * 0.8f);
        // A density of zero or less skips the 400dp cap.
        if (density > 0) {
            frameWidth = Math.min(frameWidth, Math.round(400 * density));
        }
        int frameHeight = Math.round(frameWidth * aspectRatio);
        int left = (screenSize.x - frameWidth) / 2;
        int top = (screenSize.y - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }
}
