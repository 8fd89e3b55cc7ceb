/*
 * Locates a temp media folder under the app's data files area and deletes a path, whether file or
 * directory tree. deleteTempFilesDirPath checks what the path is and hands off to deleteFile or
 * deleteDir. deleteDir removes children depth first through both helpers and then the directory
 * itself. Each method reports its outcome as a boolean instead of throwing.
 */
package com.huawei.wallet.nfc.bankcard.utils;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.StorageUtil;

import java.io.File;
import java.io.IOException;

public class TempStorageUtil extends StorageUtil {
    public static String getTempFilesDirPath(Context context) {
        LogC.i("TempStorageUtil", "getTempFilesDirPath", false);
        return getDataFilesDirPath(context, "/temp_media/");
    }

    /**
     * Returns false for a path that does not exist, so a false result does not by itself mean a
     * delete failed.
     */
    public static boolean deleteTempFilesDirPath(String filePath) {
        LogC.i("TempStorageUtil", "deleteTempFilesDirPath", false);
        File file = new File(filePath);
        if (!file.exists()) {
            LogC.i("TempStorageUtil", "deleteTempFilesDirPath file not exists", false);
            return false;
        } else if (file.isFile()) {
            LogC.i("TempStorageUtil", "deleteTempFilesDirPath isFile", false);
            return deleteFile(filePath);
        } else {
            LogC.i("TempStorageUtil", "deleteTempFilesDirPath isDir", false);
            return deleteDir(filePath);
        }
    }

    /**
     * Returns false when the path is not an existing regular file; otherwise returns the result of
     * File.delete.
     */
    private static boolean deleteFile(String filePath) {
        LogC.i("TempStorageUtil", "deleteFile", false);
        File file = new File(filePath);
        if (!file.isFile() || !file.exists()) {
            LogC.i("TempStorageUtil", "deleteFile delete fail", false);
            return false;
        }
        LogC.i("TempStorageUtil", "deleteFile delete success", false);
        return file.delete();
    }

    /**
     * Trace: for a dir holding a.txt and sub/b.txt, a.txt is deleted, then the recursion removes
     * b.txt and sub, and only then dir itself, returning true.
     */
    private static boolean deleteDir(String dirPath) {
        LogC.i("TempStorageUtil", "deleteDir", false);
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        // An unreadable directory returns false and is itself left in place.
        if (files == null) {
            return false;
        }
        int i = 0;
        while (i < files.length) {
            // A child whose canonical path cannot be resolved counts as a failure.
            if (files[i].isFile()) {
                try {
                    flag = deleteFile(files[i].getCanonicalPath());
                } catch (IOException e) {
                    flag = false;
                    LogC.e("TempStorageUtil", "deleteDir deleteFile error", false);
                }
                // The first failure stops the walk, so later children and the directory itself
                // stay on disk and the method returns false.
                if (!flag) {
                    break;
                }
            } else {
                try {
                    flag = deleteDir(files[i].getCanonicalPath());
                } catch (IOException e2) {
                    flag = false;
                    LogC.e("TempStorageUtil", "deleteDir error", false);
                }
                if (!flag) {
                    break;
                }
            }
            i++;
        }
        // The directory goes last because File.delete fails on a directory that still has entries.
        if (flag) {
            return dirFile.delete();
        }
        return false;
    }
}
