package com.huawei.hms.feature.dynamic;

import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads modules that HMS Core provides at run time. HMS Core is not part of the app: a module has
 * no local version (0), reading its remote version or loading it throws LoadingException.
 */
public final class DynamicModule {
    /** Version policy: load the HMS Core module. */
    public static final int PREFER_REMOTE = 1;

    private static final Set<String> THIRD_PHONE_MODULES = new HashSet<>();

    private static final Set<String> LOW_EMUI_MODULES = new HashSet<>();

    private final Context moduleContext;

    private DynamicModule(Context moduleContext) {
        this.moduleContext = moduleContext;
    }

    public Context getModuleContext() {
        return moduleContext;
    }

    /** Allows loading the module on phones of other makers. */
    public static synchronized void enable3rdPhone(String moduleName, boolean enable) {
        if (enable) {
            THIRD_PHONE_MODULES.add(moduleName);
        } else {
            THIRD_PHONE_MODULES.remove(moduleName);
        }
    }

    /** Allows loading the module on older EMUI versions. */
    public static synchronized void enableLowEMUI(String moduleName, boolean enable) {
        if (enable) {
            LOW_EMUI_MODULES.add(moduleName);
        } else {
            LOW_EMUI_MODULES.remove(moduleName);
        }
    }

    public static DynamicModule load(Context context, int versionPolicy, String moduleName) throws LoadingException {
        throw new LoadingException("HMS Core is not available, cannot load " + moduleName);
    }

    /** The version of the module packed into the app; 0 when the app holds none. */
    public static int getLocalVersion(Context context, String moduleName) {
        return 0;
    }

    public static int getRemoteVersion(Context context, String moduleName) throws LoadingException {
        throw new LoadingException("HMS Core is not available, no version of " + moduleName);
    }

    /**
     * A module could not be loaded; the bundle carries the reason.
     */
    public static class LoadingException extends Exception {
        private final Bundle bundle = new Bundle();

        public LoadingException(String message) {
            super(message);
            bundle.putString("errMsg", message);
        }

        public Bundle getBundle() {
            return bundle;
        }
    }
}
