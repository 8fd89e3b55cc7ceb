/*
 * Turns an Android context and a caller-supplied suffix into a directory path string by appending
 * the suffix to the canonical path of a cache or files directory. The two external-first methods
 * use the app's external directory when storage is mounted or not removable. Otherwise, or on a
 * runtime exception, they delegate to their internal counterparts. No directory is created and the
 * suffix is appended as is, so it must carry its own leading separator. A missing context or
 * directory is logged and yields an empty string.
 */
package com.huawei.wallet.storage.path;

import android.content.Context;
import android.os.Environment;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.io.File;
import java.io.IOException;

public class StorageUtil {
    /**
     * Returns the external cache path plus the suffix, or the internal cache path when external
     * storage is removable and not mounted.
     */
    public static String getCacheDirPath(Context context, String path) {
        if (context == null) {
            LogC.logMetadata("StorageUtil", "StorageUtil  getCacheDirPath context is null", 907118024, LogErrorConstant.buildErrorParams("StorageUtil.getCacheDirPath", path + " context is null"), false);
            return "";
        }
        try {
            // Non-removable external storage is used even when its state is not "mounted". A
            // removable card in state "unmounted" sends control to getDataCacheDirPath.
            if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                File temp = context.getExternalCacheDir();
                if (temp != null) {
                    String dirPath = null;
                    try {
                        dirPath = temp.getCanonicalPath();
                    } catch (IOException e) {
                        LogC.errorWithFlagRaw("StorageUtil:", "getCacheDirPath IOException.", false);
                    }
                    // The suffix is concatenated with no separator, so "/img" on "/x/cache" gives
                    // "/x/cache/img".
                    return dirPath + path;
                }
                LogC.logMetadata("StorageUtil", "StorageUtil  getCacheDirPath exception", 907118024, LogErrorConstant.buildErrorParams("StorageUtil.getCacheDirPath", path + " getExternal is null"), false);
                // A mounted state with a null external cache dir returns empty rather than falling
                // back to the internal cache.
                return "";
            }
            return getDataCacheDirPath(context, path);
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw("StorageUtil", "getCacheDirPath cause Exception", false);
            return getDataCacheDirPath(context, path);
        }
    }

    /**
     * Uses only the internal cache directory, with no storage-state check.
     */
    public static String getDataCacheDirPath(Context context, String path) {
        String dirPath = null;
        if (context == null) {
            LogC.logMetadata("StorageUtil", "StorageUtil  getDataCacheDirPath context is null", 907118024, LogErrorConstant.buildErrorParams("StorageUtil.getDataCacheDirPath", path + " context is null"), false);
            return "";
        }
        File temp = context.getCacheDir();
        if (temp != null) {
            try {
                dirPath = temp.getCanonicalPath();
            } catch (IOException e) {
                LogC.errorWithFlagRaw("StorageUtil:", "getDataCacheDirPath IOException.", false);
            }
            return dirPath + path;
        }
        LogC.logMetadata("StorageUtil", "StorageUtil  getDataCacheDirPath exception", 907118024, LogErrorConstant.buildErrorParams("StorageUtil.getDataCacheDirPath", path + " getCacheDir is null"), false);
        return "";
    }

    /**
     * Internal counterpart of getFilesDirPath and the base for payment-code paths. Returns empty
     * when the context or getFilesDir is null.
     */
    public static String getDataFilesDirPath(Context context, String path) {
        String dirPath = null;
        if (context == null) {
            LogC.logMetadata("StorageUtil", "StorageUtil getDataFilesDirPath  context is null", 907118024, LogErrorConstant.buildErrorParams("StorageUtil.getDataFilesDirPath", path + " context is null"), false);
            return "";
        }
        File temp = context.getFilesDir();
        if (temp != null) {
            try {
                dirPath = temp.getCanonicalPath();
            } catch (IOException e) {
                LogC.errorWithFlagRaw("StorageUtil:", "getDataFilesDirPath IOException.", false);
            }
            return dirPath + path;
        }
        LogC.logMetadata("StorageUtil", "StorageUtil getDataFilesDirPath   exception", 907118024, LogErrorConstant.buildErrorParams("StorageUtil.getDataFilesDirPath", path + " getFilesDir is null"), false);
        return "";
    }

    /**
     * Makes the same decision as getCacheDirPath but over the files directory.
     * getExternalFilesDir(null) gives the root of the app's external files area rather than a
     * typed subfolder.
     */
    public static String getFilesDirPath(Context context, String path) {
        String dirPath = null;
        if (context == null) {
            LogC.logMetadata("StorageUtil", "StorageUtil getFilesDirPath context is null", 907118024, LogErrorConstant.buildErrorParams("StorageUtil.getFilesDirPath", path + " context is null"), false);
            return "";
        }
        try {
            if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                File temp = context.getExternalFilesDir(null);
                if (temp != null) {
                    try {
                        dirPath = temp.getCanonicalPath();
                    } catch (IOException e) {
                        LogC.errorWithFlagRaw("StorageUtil:", "getFilesDirPath IOException.", false);
                    }
                    return dirPath + path;
                }
                // Unlike the exception paths, a null external files dir is not retried on internal
                // storage.
                LogC.logMetadata("StorageUtil", "StorageUtil getFilesDirPath exception", 907118024, LogErrorConstant.buildErrorParams("StorageUtil.getFilesDirPath", path + " getExternal is null"), false);
                return "";
            }
            return getDataFilesDirPath(context, path);
        } catch (ArrayIndexOutOfBoundsException e) {
            LogC.errorWithFlagRaw("StorageUtil", "getFilesDirPath array cause Exception", false);
            return getDataFilesDirPath(context, path);
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw("StorageUtil", "getFilesDirPath cause Exception", false);
            return getDataFilesDirPath(context, path);
        }
    }
}
