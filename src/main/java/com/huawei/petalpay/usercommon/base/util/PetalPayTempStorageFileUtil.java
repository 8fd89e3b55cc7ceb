/*
 * Builds storage directory paths under the app's files directories and deletes single files or
 * whole directory trees; everything is static and keeps no state. The bill and data-copy getters
 * go through getFilesDirPath. It prefers the app-specific external files directory when external
 * storage is mounted or not removable, and otherwise, or after a runtime exception, uses the
 * internal files directory via getDataFilesDirPath. The temp getter always uses internal storage.
 * Each getter appends its fixed subdirectory to a canonical base path and returns "" when the
 * context or base directory is null, and deleteTempFilesDirPath hands a path to the file or
 * recursive directory delete.
 */
package com.huawei.petalpay.usercommon.base.util;

import android.content.Context;
import android.os.Environment;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.io.File;
import java.io.IOException;

/**
 * 临时文件保存处理
 */
public class PetalPayTempStorageFileUtil {
    private static final String TAG = "TempStorageUtil";
    /**
     * The directory constants start and end with "/" so they can be appended straight to a
     * canonical path, which has no trailing separator.
     */
    private static final String WALLET_TEMP_STORAGE_DIRECTORY = "/temp_media/";
    private static final String PETAL_PAY_BILL_STORAGE_DIRECTORY = "/bill_download/";
    private static final String PETAL_PAY_DATA_COPY_STORAGE_DIRECTORY = "/datacopy_download/";

    /**
     * delete file
     */
    public static boolean deleteFile(File file) {
        LogPetalPay.info(TAG, "deleteFile start", false);
        // A null file throws NullPointerException here; a missing file returns false without any
        // delete attempt.
        if (!file.exists()) {
            LogPetalPay.info(TAG, "deleteFile file not exists", false);
            return false;
        }
        LogPetalPay.info(TAG, "deleteFile end", false);
        // File.delete removes an empty directory but returns false for a non-empty one, because
        // this overload does not recurse.
        return file.delete();
    }

    /**
     * Unlike the public overload, this one refuses directories: a path that is not a regular file
     * returns false.
     */
    private static boolean deleteFile(String path) {
        LogPetalPay.info(TAG, "deleteFile", false);
        File deleteFile = new File(path);
        if (deleteFile.isFile() && deleteFile.exists()) {
            LogPetalPay.info(TAG, "deleteFile delete success", false);
            return deleteFile.delete();
        } else {
            LogPetalPay.info(TAG, "deleteFile delete fail", false);
            return false;
        }
    }

    /**
     * Deletes depth-first and stops at the first child that fails, so later entries and this
     * directory stay in place. Returns false without deleting anything when the path is absent, is
     * not a directory or cannot be listed. An empty directory is deleted directly.
     */
    private static boolean deleteDir(String path) {
        LogPetalPay.info(TAG, "deleteDir", false);
        // ret carries only the latest child's result, so it starts false to make an absent or
        // unlistable directory report failure.
        boolean ret = false;
        // 当且仅当此抽象路径名表示的文件存在且 是一个目录时，返回 true
        File file = new File(path);
        if ((!file.exists()) || (!file.isDirectory())) {
            return ret;
        }
        // 返回由此抽象路径名表示的目录中的文件和目录所组成的数组
        File[] files = file.listFiles();
        // listFiles returns null when the directory cannot be read or an I/O error occurs.
        if (files == null) {
            return ret;
        }
        // Needed because the loop never runs for an empty listing, which would leave ret false and
        // the directory in place.
        if (files.length == 0) {
            return file.delete();
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                try {
                    // An IOException while resolving the canonical path counts as a failed
                    // deletion and stops the loop.
                    ret = deleteFile(files[i].getCanonicalPath());
                } catch (IOException e) {
                    ret = false;
                    LogPetalPay.info(TAG, "deleteDir deleteFile error", false);
                }
                if (!ret) {
                    break;
                }
            } else {
                // 递归删除目录中的子目录
                try {
                    // Recursion empties and removes each subdirectory before this directory's own
                    // delete is tried.
                    ret = deleteDir(files[i].getCanonicalPath());
                } catch (IOException e) {
                    ret = false;
                    LogPetalPay.info(TAG, "deleteDir error", false);
                }
                if (!ret) {
                    break;
                }
            }
        }
        // For example, with children a.txt and sub/ where sub cannot be removed, a.txt is gone but
        // sub and this directory remain and false is returned.
        if (!ret) {
            return false;
        }
        // 目录删除
        return file.delete();
    }

    /**
     * delete temp file dir path
     */
    public static boolean deleteTempFilesDirPath(String path) {
        LogPetalPay.info(TAG, "deleteTempFilesDirPath", false);
        File file = new File(path);
        if (!file.exists()) {
            LogPetalPay.info(TAG, "deleteTempFilesDirPath file not exists", false);
            return false;
        }
        // Regular files go to the private path-based deleteFile; anything else that exists is
        // treated as a directory tree.
        if (file.isFile()) {
            LogPetalPay.info(TAG, "deleteTempFilesDirPath isFile", false);
            return deleteFile(path);
        } else {
            LogPetalPay.info(TAG, "deleteTempFilesDirPath isDir", false);
            return deleteDir(path);
        }
    }

    /**
     * Returns "" for a null context; otherwise the base is external or internal depending on
     * storage state, with "/bill_download/" appended.
     */
    public static String getBillSaveFilesDirPath(Context context) {
        LogPetalPay.info(TAG, "getTempFilesDirPath", false);
        return getFilesDirPath(context, PETAL_PAY_BILL_STORAGE_DIRECTORY);
    }

    /**
     * Resolved the same way as the bill path but ending in "/datacopy_download/".
     */
    public static String getDataCopySaveFilesDirPath(Context context) {
        LogPetalPay.info(TAG, "getDataCopySaveFilesDirPath", false);
        return getFilesDirPath(context, PETAL_PAY_DATA_COPY_STORAGE_DIRECTORY);
    }

    /**
     * get data file dir path
     */
    private static String getDataFilesDirPath(Context context, String dir) {
        if (context == null) {
            LogPetalPay.error(TAG, "getDataFilesDirPath  context is null", false);
            return "";
        }

        // This internal files directory is also where getFilesDirPath lands when external storage
        // is judged unusable or a runtime exception was caught.
        File dirFile = context.getFilesDir();
        String path = null;
        if (dirFile != null) {
            try {
                path = dirFile.getCanonicalPath();
            } catch (IOException e) {
                LogPetalPay.error(TAG, "getDataFilesDirPath IOException.", false);
            }
            return path + dir;
        } else {
            LogPetalPay.error(TAG, "getDataFilesDirPath   exception", false);
            return "";
        }
    }

    /**
     * get files dir path
     */
    private static String getFilesDirPath(Context context, String dir) {
        if (context == null) {
            LogPetalPay.error(TAG, "StorageUtil getFilesDirPath context is null", false);
            return "";
        }
        try {
            //外部存储不可用时使用应用内部files目录
            //data/data/包名/files
            boolean isSdCard = (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                    || !Environment.isExternalStorageRemovable();
            // isSdCard is true when external storage is mounted, or when it is not removable, so
            // built-in storage is used even if its state is not mounted.
            if (isSdCard) {
                //sd/Android/data/包名/files
                File file = context.getExternalFilesDir(null);
                String path = null;
                if (file != null) {
                    try {
                        path = file.getCanonicalPath();
                    } catch (IOException e) {
                        LogPetalPay.error(TAG, "getFilesDirPath IOException.", false);
                    }
                    return path + dir;
                } else {
                    LogPetalPay.error(TAG, "getFilesDirPath exception", false);
                    return "";
                }
            } else {
                return getDataFilesDirPath(context, dir);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            LogPetalPay.error(TAG, "getFilesDirPath array cause Exception", false);
        } catch (RuntimeException e) {
            LogPetalPay.error(TAG, "getFilesDirPath cause Exception", false);
        }
        return getDataFilesDirPath(context, dir);
    }

    /**
     * Temp files always live under the internal files directory in "/temp_media/", never the
     * external one.
     */
    public static String getTempFilesDirPath(Context context) {
        LogPetalPay.info(TAG, "getTempFilesDirPath", false);
        return getDataFilesDirPath(context, WALLET_TEMP_STORAGE_DIRECTORY);
    }
}
