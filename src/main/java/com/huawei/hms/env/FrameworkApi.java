/*
 * Reads the API levels that optionally present framework and runtime kit classes publish, looking
 * them up by class name and static field name through reflection so this code has no compile-time
 * dependency on them. The nested VERSION class fills its public level fields when it is first
 * loaded, and init() repeats the same lookups to refresh them later. Any level that cannot be read
 * is reported as -1.
 */
package com.huawei.hms.env;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.lang.reflect.Field;

public class FrameworkApi {
    private static final String TAG = "FrameworkApi";

    public static class VERSION {
        private static final String FRAMWORK_API_INTERFACE = "com.huawei.hms.fwkit.FrameworkKitApi";
        private static final String KAMS_API_LEVEL = "KAMS_API_LEVEL";
        private static final String KPMS_API_LEVEL = "KPMS_API_LEVEL";
        private static final String RUNTIME_API_INTERFACE = "com.huawei.hms.runtimekit.RuntimeKitApi";
        private static final String RUNTIME_API_LEVEL = "RUNTIME_API_LEVEL";
        /**
         * Each level stays -1 when its kit class or field cannot be resolved, so callers can treat
         * a negative value as "kit not available".
         */
        public static int KAMS_INT = -1;
        public static int KPMS_INT = -1;
        public static int RUNTIME_INT = -1;

        static {
            // Runs once, the first time VERSION is initialised, so the public fields already hold
            // real values on their first read.
            Logger.d(FrameworkApi.TAG, "FrameworkApi version init");
            KAMS_INT = getKamsApiLevel();
            KPMS_INT = getKpmsApiLevel();
            RUNTIME_INT = getRuntimeKitApiLevel();
        }

        /**
         * Each failure step (no class loader, class not found, field not found, illegal access) is
         * logged and gives -1 rather than throwing, so a missing kit only lowers the reported
         * level.
         */
        private static final int getDynamicFrameworkApiLevel(String frameworkApiInterface, String frameworkApiLevel) {
            // The lookup goes through the loader that loaded FrameworkApi, so a kit is only found
            // if that loader can see it.
            ClassLoader classLoader = FrameworkApi.class.getClassLoader();
            if (classLoader == null) {
                Logger.i(FrameworkApi.TAG, "classLoader == null");
                return -1;
            }
            Class<?> apiClass = null;
            try {
                apiClass = classLoader.loadClass(frameworkApiInterface);
            } catch (ClassNotFoundException e) {
                Logger.w(FrameworkApi.TAG, "ClassNotFoundException");
            }
            if (apiClass == null) {
                Logger.i(FrameworkApi.TAG, "apiClass == null");
                return -1;
            }
            Field api_level = null;
            try {
                api_level = apiClass.getDeclaredField(frameworkApiLevel);
            } catch (NoSuchFieldException e) {
                Logger.w(FrameworkApi.TAG, "NoSuchFieldException");
            }
            if (api_level == null) {
                Logger.i(FrameworkApi.TAG, "api_level == null");
                return -1;
            }
            int apiLevel = -1;
            try {
                // Passing null as the instance reads the field as a static field, and the value is
                // unboxed from Integer.
                apiLevel = ((Integer) api_level.get(null)).intValue();
            } catch (IllegalAccessException e) {
                Logger.w(FrameworkApi.TAG, "IllegalAccessException");
            }
            return apiLevel;
        }

        private static final int getKamsApiLevel() {
            return getDynamicFrameworkApiLevel(FRAMWORK_API_INTERFACE, KAMS_API_LEVEL);
        }

        private static final int getKpmsApiLevel() {
            return getDynamicFrameworkApiLevel(FRAMWORK_API_INTERFACE, KPMS_API_LEVEL);
        }

        private static final int getRuntimeKitApiLevel() {
            return getDynamicFrameworkApiLevel(RUNTIME_API_INTERFACE, RUNTIME_API_LEVEL);
        }

        /**
         * Re-runs the same three lookups as the static block, for when the kit classes become
         * loadable after VERSION was first initialised.
         */
        public static void init() {
            Logger.d(FrameworkApi.TAG, "FrameworkApi version init");
            KAMS_INT = getKamsApiLevel();
            KPMS_INT = getKpmsApiLevel();
            RUNTIME_INT = getRuntimeKitApiLevel();
        }
    }
}
