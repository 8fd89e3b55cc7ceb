/*
 * Creates DexClassLoader and PathClassLoader instances for code paths. Each path is first
 * rewritten to canonical form, but only when an "oat" directory sits next to its first APK. On SDK
 * levels above R, the loader is built with the system class loader as its parent. The requested
 * parent is then written into it by reflection, using the ClassLoader field that getParentField
 * finds. If that field cannot be found, the resulting IllegalAccessException makes the factory
 * build a second loader that gets the requested parent through its constructor. Each factory logs
 * how many milliseconds creation took.
 */
package com.huawei.hms.fwkcom.utils;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

public class ClsLoaderUtils {

    private static final String TAG = "CLUtils";
    /**
     * Always returns false.
     */
    public static boolean isNeedTriggerDexOpt() {
        return false;
    }

    /**
     * Convert apkpath to canonical path.
     *
     * @param apkPath Path of apk
     * @return Canonical format path
     */
    public static String convertToCanonicalPath(String apkPath) {
        // A null or empty path is logged and handed back as is, so callers pass it on to the
        // loader constructors unchanged.
        if (TextUtils.isEmpty(apkPath)) {
            Logger.w(TAG, "Invalid filePath:" + apkPath);
            return apkPath;
        }
        StringBuilder apkStringBuilder = new StringBuilder(200);
        // Each colon-separated entry is canonicalized on its own and appended with a leading ":",
        // which substring(1) removes at the end; for example "a/../x.apk:lib.jar" becomes
        // ":/abs/x.apk:/abs/lib.jar" and then "/abs/x.apk:/abs/lib.jar".
        String[] zipPaths = apkPath.split(":");
        String apkName = null;
        boolean isHasOatDir = false;
        for (String zipPath : zipPaths) {
            try {
                File canoFile = new File(zipPath);
                apkName = canoFile.getCanonicalPath();
                apkStringBuilder.append(":").append(apkName);
            } catch (IOException e) {
                Logger.e(TAG, "Convert to canoPath exc:" + e.getMessage());
                // When canonicalization fails, the raw entry is appended in its place so the list
                // keeps the same number of entries.
                apkStringBuilder.append(":").append(zipPath);
            }
            // Only the first entry ending in ".apk" is checked; if no "oat" entry sits beside its
            // canonical path, the whole original string is returned, so a partly converted list
            // never comes back.
            if (!isHasOatDir && zipPath.endsWith(".apk")) {
                if (!isCanonicalPathWithOat(apkName)) {
                    Logger.d(TAG, "Do not convert path when oat path not exit.");
                    return apkPath;
                } else {
                    isHasOatDir = true;
                }
            }
        }
        Logger.d(TAG, "Convert to:" + apkStringBuilder);
        return apkStringBuilder.substring(1);
    }

    public static DexClassLoader getDexClsLoader(String apkPath, String dexOutPathStr, String libPathStr,
        ClassLoader parentClsLoader) {
        String canonicalPath = convertToCanonicalPath(apkPath);
        // getRealOptDir returns dexOutPathStr unchanged, so both branches below end with
        // realOptDir equal to dexOutPathStr.
        String validDirForSdk30 = getRealOptDir(canonicalPath, dexOutPathStr);
        String realOptDir = validDirForSdk30;
        if (!StringUtils.isEmpty(validDirForSdk30)) {
            realOptDir = validDirForSdk30;
        } else {
            realOptDir = dexOutPathStr;
        }
        DexClassLoader dexCls = null;
        long accessStamp = System.currentTimeMillis();
        // Android 12 and above: create with the system loader, then swap in the requested parent
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            // The system class loader is only a placeholder parent here; hackParentClassLoader
            // replaces it on the next line.
            dexCls = new DexClassLoader(canonicalPath, realOptDir, libPathStr,
                ClassLoader.getSystemClassLoader());
            try {
                ClsLoaderUtils.hackParentClassLoader(dexCls, parentClsLoader);
                Logger.i(TAG, "New dloader cost:" + (System.currentTimeMillis() - accessStamp));
                return dexCls;
            } catch (IllegalAccessException e) {
                // The loader created above is dropped, and a new one is built below with the
                // requested parent passed to the constructor.
                Logger.w(TAG, "hackParentClassLoader IllegalAccessException.");
            }
        }
        dexCls = new DexClassLoader(canonicalPath, realOptDir, libPathStr, parentClsLoader);
        Logger.i(TAG, "New dloader cost:" + (System.currentTimeMillis() - accessStamp));
        return dexCls;
    }

    private static String getRealOptDir(String convertToCanonicalPath, String dexOutPathStr) {
        return dexOutPathStr;
    }

    /**
     * Finds the parent field by its value rather than its name: it reads every field declared by
     * ClassLoader on this class's own loader and returns the first whose value equals that
     * loader's getParent(). It returns null when this class has no loader, when no field matches,
     * or when the parent is null, because a null parent never equals a non-null field value.
     */
    private static Field getParentField() {
        ClassLoader clsLoader = ClsLoaderUtils.class.getClassLoader();
        if (clsLoader == null) {
            Logger.e(TAG, "get classLoader null");
            return null;
        }
        ClassLoader parent = clsLoader.getParent();
        Field[] fields = ClassLoader.class.getDeclaredFields();

        for (Field field : fields) {
            try {
                boolean accessField = field.isAccessible();
                // Access is enabled only for the read and then restored to its previous state, so
                // the scan leaves every field's accessible flag as it found it.
                field.setAccessible(true);
                Object object = field.get(clsLoader);
                field.setAccessible(accessField);
                if (object == null) {
                    Logger.w(TAG, "getParentField object is null");
                } else if (object.equals(parent)) {
                    return field;
                }
            } catch (IllegalAccessException illegalAccess) {
                Logger.e(TAG, "illeagl access to get parent field", illegalAccess);
            }
        }
        return null;
    }

    /**
     * Get PathClassLoader with ParentClsLoader restore
     *
     * @param strJarPath String path of jar
     * @param libPathStr String path of lib
     * @param parentClsLoader parent class loader
     * @return PathClassLoader with ParentClsLoader hacked
     */
    public static PathClassLoader getPathClsLoader(String strJarPath, String libPathStr,
        ClassLoader parentClsLoader) {
        PathClassLoader pathLoader = null;
        long accessStamp = System.currentTimeMillis();
        // Android 12 and above: create with the system loader, then swap in the requested parent
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            // The jar path goes through the same canonical conversion as in getDexClsLoader,
            // including the "oat" directory check.
            pathLoader = new PathClassLoader(convertToCanonicalPath(strJarPath), libPathStr,
                ClassLoader.getSystemClassLoader());
            try {
                ClsLoaderUtils.hackParentClassLoader(pathLoader, parentClsLoader);
                Logger.i(TAG, "New ploader cost:" + (System.currentTimeMillis() - accessStamp));
                return pathLoader;
            } catch (IllegalAccessException e) {
                Logger.w(TAG, "hackParentClassLoader IllegalAccessException.");
            }
        }
        pathLoader = new PathClassLoader(convertToCanonicalPath(strJarPath), libPathStr, parentClsLoader);
        Logger.i(TAG, "New ploader cost:" + (System.currentTimeMillis() - accessStamp));
        return pathLoader;
    }

    /**
     * Replace the parent of a class loader through reflection
     *
     * @param classLoader ClassLoader class
     * @param newParentLoader parent class loader
     * @throws IllegalAccessException field of parent in class loader is inaccessible
     */
    public static void hackParentClassLoader(ClassLoader classLoader, ClassLoader newParentLoader)
        throws IllegalAccessException {
        // The field is looked up again on every call; nothing is cached between calls.
        Field field = getParentField();
        if (field == null) {
            // Both factories catch this exception and fall back to passing the parent through the
            // loader constructor.
            throw new IllegalAccessException("Cannot find the parent filed in classloader class");
        }
        field.setAccessible(true);
        // Accessibility is not restored after this write, unlike in the read loop of
        // getParentField.
        field.set(classLoader, newParentLoader);
    }

    /**
     * Returns true only for a non-empty path ending in ".apk" whose parent directory holds an
     * entry named "oat"; File.exists() accepts either a file or a directory with that name.
     */
    private static boolean isCanonicalPathWithOat(String apkCanonicalPath) {
        if (!TextUtils.isEmpty(apkCanonicalPath) && apkCanonicalPath.endsWith(".apk")) {
            File apkFile = new File(apkCanonicalPath);
            File oatFile = new File(apkFile.getParent(), "oat");

            return oatFile.exists();
        } else {
            return false;
        }
    }
}
