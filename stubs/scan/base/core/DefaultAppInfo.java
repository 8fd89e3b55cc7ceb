// Stand-in for scan.base.core.DefaultAppInfo (the scan-all feature's scan kit): the host
// application's package, version and app id, and the kit's version.
package scan.base.core;

import android.app.Application;
import android.content.pm.PackageManager;

import scan.base.core.util.SystemUtils;

public final class DefaultAppInfo {
    /** The kit's own version. */
    public static final String SDK_VERSION = "1.0.0";

    private DefaultAppInfo() {
    }

    public static String getPackageName() {
        Application app = SystemUtils.getApplication();
        return app == null ? "" : app.getPackageName();
    }

    public static String getDefaultPackageName() {
        return getPackageName();
    }

    /** With no app id configured, the package name identifies the host. */
    public static String getDefaultAppId() {
        return getPackageName();
    }

    public static String getVersionName() {
        Application app = SystemUtils.getApplication();
        try {
            return app == null ? "" : app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
