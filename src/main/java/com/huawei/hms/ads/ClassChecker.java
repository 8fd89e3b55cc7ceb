package com.huawei.hms.ads;

/**
 * Tells whether an optional library is part of the app.
 */
public final class ClassChecker {
    private ClassChecker() {
    }

    /** True when the named class can be loaded (without initialising it). */
    public static boolean isClassPresent(String className) {
        try {
            Class.forName(className, false, ClassChecker.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
