// Stand-in for scan.base.core.util.SystemUtils (the scan-all feature's scan kit): the host
// application, the system version and display helpers.
package scan.base.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.huawei.scanall.activity.HtmlActivity;

public final class SystemUtils {
    private SystemUtils() {
    }

    /** The running application, from the platform's activity thread; null when it cannot be read. */
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The vendor UI version from the system property ro.build.version.emui; "" on other phones. */
    public static String getEmuiVersion() {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class)
                    .invoke(null, "ro.build.version.emui", "");
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isSlideTransitionSupported() {
        return true;
    }

    /** Shows a scanned text on its own screen. */
    public static void handleContent(Activity activity, String content) {
        HtmlActivity.startWithUrl(activity, content);
    }
}
