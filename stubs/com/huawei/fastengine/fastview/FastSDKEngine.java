/*
 * Stand-in for the quick app engine SDK. The engine is not rebuilt here: it never initialises
 * or downloads (ENGINE_NOT_AVAILABLE). Installed versions are read from the PackageManager, and
 * a deep link is handed to whatever installed app handles it.
 */
package com.huawei.fastengine.fastview;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class FastSDKEngine {
    /** Result code: the engine is not available. */
    public static final int ENGINE_NOT_AVAILABLE = -1;

    private static final String ENGINE_PACKAGE = "com.huawei.fastapp";

    private FastSDKEngine() {
    }

    public static boolean isInitialized() {
        return false;
    }

    public static void initialize(Application application, IInitCallback callback) {
        if (callback != null) {
            callback.initRes(ENGINE_NOT_AVAILABLE);
        }
    }

    public static void downloadEngine(Context context, String url, DownloadCallback callback) {
        if (callback != null) {
            callback.onResult(ENGINE_NOT_AVAILABLE);
        }
    }

    /** The installed version code of packageName, -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return (int) context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** The installed engine's version code, -1 when it is not installed. */
    public static int getVersion(Context context) {
        return getVersionCode(context, ENGINE_PACKAGE);
    }

    public static void launchFastAppByDeeplink(Context context, String deepLink, LaunchOption option) {
        launchFastAppByDeeplink(context, deepLink, option, null);
    }

    public static void launchFastAppByDeeplink(Context context, String deepLink, LaunchOption option,
        LaunchCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onFail(ENGINE_NOT_AVAILABLE, "no app handles " + deepLink);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public interface IInitCallback {
        void initRes(int result);
    }

    public interface DownloadCallback {
        void onResult(int result);
    }

    public interface LaunchCallback {
        void onSuccess();

        void onFail(int errCode, String errMessage);
    }

    public static class LaunchOption {
        public void setLatestNeed(boolean latestNeed) {
        }

        public void setShortCutStrategy(int strategy) {
        }
    }
}
