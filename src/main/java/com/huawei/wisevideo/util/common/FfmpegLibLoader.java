/*
 * Picks a directory for the FFmpeg-based native player libraries and loads them once per process,
 * recording whether that worked. load runs under the class lock: it marks the class as loaded,
 * lets init choose the directory, then loads libffmpeg_neon.so followed by libwiseffvplayer.so
 * from it. Both loaders and loadLibrary share the static directory and success flag. Failures are
 * logged with device and build details instead of being thrown.
 */
package com.huawei.wisevideo.util.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hvi.ability.util.SystemPropertiesInvoke;
import com.huawei.wisevideo.util.log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Loads the FFmpeg and player native libraries.
 */
public class FfmpegLibLoader {
    private static final String TAG = "FfmpegLibLoader"; //$NON-NLS-1$
    private static boolean loaded = false;
    /**
     * Starts true, so it also reads true before load has run. Any missing file or link error in
     * either loader clears it, and nothing sets it back.
     */
    private static boolean libLoadSuccess = true;
    private static String systemAppDir = "/system/priv-app/HwVPlayer";
    private static String nativeLibDirectory;

    public static boolean getIsLibLoadSuccess() {
        return libLoadSuccess;
    }

    /**
     * After init the value ends with a slash in all three cases, because loadLibrary appends "lib"
     * plus the library name to it directly.
     */
    private static void setNativeLibDirectory(String path) {
        nativeLibDirectory = path;
    }

    public static void init(Context context) {
        // prefer the app's own native lib dir, then the system app's dir, then /system/lib
        String applicationPath = null;

        // The resolved parent of the cache directory only gates the next check. Its value is
        // logged but never used to build the library path.
        File appDir = context.getApplicationContext().getCacheDir();
        if (appDir != null && appDir.getParentFile() != null) {
            try {
                applicationPath = appDir.getParentFile().getCanonicalPath();
            } catch (IOException e) {
                Logger.e(TAG, "init:"+e.getMessage());
            }
        }

        Logger.d(TAG, "appPath=" + applicationPath);

        if (applicationPath != null) {
            final String PERSONAL_DIR = "libffmpeg_neon.so";
            File personalDir = new File(context.getApplicationInfo().nativeLibraryDir + "/" + PERSONAL_DIR);
            if (personalDir.exists()) {
                setNativeLibDirectory(context.getApplicationInfo().nativeLibraryDir + "/");
                Logger.i(TAG, "nativeLibDirectory=" + nativeLibDirectory);
                return;
            }
        }

        // Reached when the app's own native library directory has no libffmpeg_neon.so, or when
        // the cache directory's parent could not be resolved.
        final String PERSONAL_DIR_sdk23 = "/lib/arm/libffmpeg_neon.so";
        File personalDir = new File(systemAppDir + PERSONAL_DIR_sdk23);
        if (personalDir.exists()) {
            setNativeLibDirectory(systemAppDir + "/lib/arm/");
            Logger.i(TAG, "nativeLibDirectory:" + nativeLibDirectory);
            return;
        }

        // Last fallback, chosen without checking the file. If the library is missing here, the
        // existence check in tryLoadFfmpeg2 reports it and clears the success flag.
        setNativeLibDirectory("/system/lib/");
        Logger.i(TAG, "nativeLibDirectory=" + nativeLibDirectory);
    }

    public synchronized static boolean isLoaded() {
        return loaded;
    }

    /**
     * load
     *
     * @param context context
     */
    public synchronized static void load(Context context) {
        if (isLoaded()) {
            return;
        }
        // Set before init and the loads, so even after a failed attempt every later call returns
        // at the check above.
        loaded = true;
        init(context);
        // Order matters: tryLoadVplayer returns at once when this step has cleared libLoadSuccess.
        tryLoadFfmpeg2();
        tryLoadVplayer();
    }

    private static void tryLoadVplayer() {
        if (!libLoadSuccess) {
            return;
        }
        try {
            if (nativeLibDirectory != null) {
                String p = nativeLibDirectory + "libwiseffvplayer.so";
                File libfile = new File(p);
                if (!libfile.exists()) {
                    Logger.w(TAG, "tryLoadvplayer()/not found: " + p);
                    libLoadSuccess = false;
                    return;
                }
            }
            Logger.i(TAG, "tryLoadvplayer()/try load wiseffvplayer");
            loadLibrary("wiseffvplayer");
            Logger.i(TAG, "tryLoadvplayer()/load wiseffvplayer OK.");
        } catch (UnsatisfiedLinkError e) {
            Logger.e(TAG, e.getMessage());
            libLoadSuccess = false;
            logFault("tryLoadvplayer()/ Catch UnsatisfiedLinkError error.");
        } catch (ExceptionInInitializerError e) {
            libLoadSuccess = false;
            logFault("tryLoadvplayer()/ Catch ExceptionInInitializerError error.");
        }
    }

    private static void tryLoadFfmpeg2() {
        try {
            if (nativeLibDirectory != null) {
                String p = nativeLibDirectory + "libffmpeg_neon.so";
                File libfile = new File(p);
                if (!libfile.exists()) {
                    Logger.w(TAG, "tryLoadFfmpeg()/not found: " + p);
                    libLoadSuccess = false;
                    return;
                }
            }
            Logger.i(TAG, "tryLoadFfmpeg()/try load ffmpeg_neon");
            loadLibrary("ffmpeg_neon");
            Logger.i(TAG, "tryLoadFfmpeg()/load ffmpeg_neon OK.");
        } catch (UnsatisfiedLinkError e) {
            libLoadSuccess = false;
            logFault("tryLoadFfmpeg()/ Catch UnsatisfiedLinkError error.");
        } catch (ExceptionInInitializerError e) {
            libLoadSuccess = false;
            logFault("tryLoadFfmpeg()/ Catch ExceptionInInitializerError error.");
        }
    }

    /**
     * Example: with directory /system/lib/ and name ffmpeg_neon this loads
     * /system/lib/libffmpeg_neon.so by absolute path. With no directory set, System.loadLibrary
     * maps the bare name to a file name and searches the default library paths.
     */
    private synchronized static void loadLibrary(String libName) {
        // if a custom directory is set, load libXXX.so from there
        if (nativeLibDirectory != null) {
            System.load(nativeLibDirectory + "lib" + libName + ".so");
        } else {
            System.loadLibrary(libName);
        }
    }

    private static void logFault(String message) {
        if (message == null) {
            message = "";
        }
        // Builds one log line of message, brand/model, release, SDK string, codename and display
        // id. A null message, brand or model is replaced by empty text.
        String faultInfo =
                message + " - onFault()..."
                + ((Build.BRAND == null ? "" : Build.BRAND) + '/')
                + (Build.MODEL == null ? "" : Build.MODEL)
                + " | " + Build.VERSION.RELEASE
                + " | sdk" + Build.VERSION.SDK
                + " | " + Build.VERSION.CODENAME
                + " | " + getDisplayId();
        Logger.w(TAG, faultInfo);
    }

    private static String getDisplayId() {
        // The vendor display id is read first; the generic build display id is used when the
        // vendor one is empty or missing.
        String displayId = SystemPropertiesInvoke.getString("ro.huawei.build.display.id", "");
        if (TextUtils.isEmpty(displayId)) {
            return SystemPropertiesInvoke.getString("ro.build.display.id", "");
        }
        return displayId;
    }

}
