/*
 * Sets up the process-wide state that the framework needs before and during startup.
 * attachBaseContext stores a wrapped base context and, when the asset config asks for more than
 * the default number of container processes, copies a stub dex into device-protected storage. It
 * then hands off to FrameworkManager, and onCreate runs the framework's second phase.
 * attachBaseContext is expected to run before onCreate, and other code such as AppRouterActivity
 * reads the stored context through getCoreBaseContext. A static, lazily created list holds bus
 * interceptors that callers register and read back.
 */
package com.huawei.hms.app;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.webkit.WebView;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.IOUtils;
import com.huawei.hms.fwksdk.FrameworkManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class CoreApplication {
    public static final String CONTAINER_PROPERTIES = "number_container_process";
    public static final String DEX_FILE = "stubClass.dex";
    public static final int DEFAULT_CONTAINER_NUM = 3;
    public static final String PROPERTIES_PATH = "config" + File.separator + "rom.properties";
    public static final String STUB_DIR_NAME = "stub";
    /**
     * Stays null until the first addBusInterceptor call, so getBusInterceptors can return null;
     * the same interceptor added twice is kept twice.
     */
    private static List<Interceptor> interceptors;
    private static Context coreBaseContext = null;

    /**
     * Reads number_container_process from the asset file config/rom.properties; if opening or
     * loading the file throws, DEFAULT_CONTAINER_NUM (3) is returned instead.
     */
    private static int readContainerProcessCount(Context context) {
        Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(PROPERTIES_PATH);
            properties.load(inputStream);
        } catch (Exception e) {
            Logger.d("CoreApplication", "loadPropertiesFromHost no romproperty file " + e.getMessage());
            IOUtils.closeQuietly(inputStream);
            return DEFAULT_CONTAINER_NUM;
        } finally {
            IOUtils.closeQuietly(inputStream);
        }

        return Integer.parseInt(properties.getProperty(CONTAINER_PROPERTIES));
    }

    public static void attachBaseContext(Context context) {
        // Stored first so that getCoreBaseContext already returns the wrapper while the framework
        // initializes below.
        setBaseContext(new ApplicationContextWrapper(context));
        // Only counts above the default need the stub dex: a configured value of 5 copies it,
        // while 3, or a missing config file (which yields 3), does not.
        if (readContainerProcessCount(context) > DEFAULT_CONTAINER_NUM) {
            copyDexFile(context);
        }
        Log.i("CoreApplication", "[attachBaseContext] FrameworkManager initializing ...");
        FrameworkManager.getInstance().onAttachBaseContext(context);
        Log.i("CoreApplication", "[attachBaseContext] FrameworkManager initialized.");
    }

    /**
     * Copies the asset stub/stubClass.dex to files/stub/stubClass.dex in device-protected storage,
     * which stays readable before the user unlocks the device.
     */
    private static void copyDexFile(Context context) {
        try {
            Context deviceProtectedContext = context.createDeviceProtectedStorageContext();
            String path = deviceProtectedContext.getFilesDir().getPath();
            File stubFilePath = new File(path + File.separator + STUB_DIR_NAME);
            if (!stubFilePath.exists()) {
                stubFilePath.mkdirs();
            }
            File stubFile = new File(stubFilePath.getCanonicalPath() + File.separator + DEX_FILE);
            // destPathName serves only as a flag: it stays empty when the dex already exists, so
            // an existing copy is never overwritten.
            String destPathName = "";
            // Data goes to a .tmp sibling and is then renamed, so a partly written copy never
            // appears under the final name; a temp file left by an earlier run is deleted first.
            File tempFile = new File(stubFile.getCanonicalPath() + ".tmp");
            if (!stubFile.exists()) {
                tempFile.delete();
                tempFile.createNewFile();
                destPathName = stubFile.getCanonicalPath();
            }
            if (!"".equals(destPathName)) {
                IOUtils.copyAssetFile(deviceProtectedContext.getAssets(), STUB_DIR_NAME + File.separator + DEX_FILE,
                        tempFile);
                // If the rename fails the temp file is removed, and the next start retries because
                // the final file still does not exist.
                if (!tempFile.renameTo(stubFile)) {
                    tempFile.delete();
                }
            }
        } catch (Exception e) {
            // Failures are only logged; startup continues without the stub dex.
            Log.i("CoreApplication", "copyDexFile: " + e.getMessage());
        }
    }

    public static void onCreate() {
        Log.i("CoreApplication", "[onCreate] FrameworkManager initializing ...");
        // From API 28, processes of one app that use WebView need distinct data directories, and
        // the suffix must be set before the first WebView in the process, hence the process name
        // here ahead of framework onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(Application.getProcessName());
        }
        FrameworkManager.getInstance().onCreate();
        Log.i("CoreApplication", "[onCreate] FrameworkManager initialized.");
    }

    /**
     * Adds a bus interceptor to the registered list.
     *
     * @param interceptor : interceptor
     */
    public static void addBusInterceptor(Interceptor interceptor) {
        if (interceptors == null) {
            interceptors = new ArrayList<Interceptor>();
        }
        interceptors.add(interceptor);
    }

    /**
     * Removes a bus interceptor from the registered list, if present.
     *
     * @param interceptor : interceptor
     */
    public static void removeBusInterceptor(Interceptor interceptor) {
        // Removing an unregistered interceptor, or removing before any registration, does nothing;
        // remove drops only the first matching entry.
        if (interceptors == null || !interceptors.contains(interceptor)) {
            return;
        }
        interceptors.remove(interceptor);
    }

    /**
     * GetBusInterceptors
     *
     * @return interceptors
     */
    public static List<Interceptor> getBusInterceptors() {
        return interceptors;
    }

    public interface Interceptor {
        /**
         * Check
         *
         * @param appCtx appCtx
         * @return Pair<Integer, Intent>
         */
        Pair<Integer, Intent> check(Context appCtx);
    }

    public static void setBaseContext(Context context) {
        coreBaseContext = context;
    }

    /**
     * Get CoreBase Context
     *
     * @return CoreBase Context
     */
    public static Context getCoreBaseContext() {
        return coreBaseContext;
    }

    /**
     * Application Context Wrapper
     */
    public static final class ApplicationContextWrapper extends ContextWrapper {
        public ApplicationContextWrapper(Context context) {
            super(context);
        }

        /**
         * Returns the wrapper itself when the wrapped context reports no application context, so
         * callers asking the stored context for its application context still get an object.
         */
        @Override
        public final Context getApplicationContext() {
            if (super.getApplicationContext() != null) {
                return super.getApplicationContext();
            } else {
                return this;
            }
        }
    }
}
