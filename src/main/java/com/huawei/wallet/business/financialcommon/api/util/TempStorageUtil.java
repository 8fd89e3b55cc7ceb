/*
 * Builds the paths of two subdirectories under the app's storage through
 * StorageUtil.getFilesDirPath and deletes single files or whole trees. deleteTempFilesDirPath
 * checks what the path is and sends a file to deleteFile or a directory to deleteDir. deleteDir
 * walks the tree through deleteFile and itself. Each delete method reports failure as false rather
 * than throwing. An IOException while resolving a canonical path is logged and counted as a
 * failure.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.StorageUtil;

import java.io.File;
import java.io.IOException;

public class TempStorageUtil extends StorageUtil {
    public static final String RECEIVE_CODE_DIR = "/image/receivecode/";

    public static final String TAG = "TempStorageUtil";

    public static final String TEMP_MEDIA_DIR = "/temp_media/";

    /**
     * Deletes a directory tree depth first and stops at the first entry that fails. Entries
     * removed before that stay removed. An unlistable directory is left in place and returns
     * false.
     */
    public static boolean deleteDir(String dir) {
        LogC.info(TAG, "deleteDir", false);
        File dirFile = new File(dir);
        // A missing path or a plain file returns false with nothing deleted.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        // listFiles gives null when the directory cannot be read.
        if (files == null) {
            return false;
        }
        // Any entry that is not a plain file goes to the recursive call. That call returns false
        // for a non-directory and so ends the loop.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                try {
                    flag = deleteFile(files[i].getCanonicalPath());
                } catch (IOException e) {
                    LogC.warn(TAG, "deleteDir deleteFile error", false);
                    flag = false;
                }
                if (!flag) {
                    break;
                }
            } else {
                try {
                    flag = deleteDir(files[i].getCanonicalPath());
                } catch (IOException e) {
                    LogC.warn(TAG, "deleteDir error", false);
                    flag = false;
                }
                if (!flag) {
                    break;
                }
            }
        }
        // The directory itself is removed only after every child was deleted, since File.delete
        // fails on a non-empty directory.
        if (flag) {
            return dirFile.delete();
        }
        return false;
    }

    public static boolean deleteFile(String filePath) {
        LogC.info(TAG, "deleteFile", false);
        File pathFile = new File(filePath);
        // A directory fails this check, which is why deleteTempFilesDirPath sends directories to
        // deleteDir instead.
        if (!pathFile.isFile() || !pathFile.exists()) {
            LogC.info(TAG, "deleteFile delete fail", false);
            return false;
        }
        LogC.info(TAG, "deleteFile delete success", false);
        return pathFile.delete();
    }

    public static boolean deleteTempFilesDirPath(String tempFilesDirPath) {
        LogC.info(TAG, "deleteTempFilesDirPath", false);
        File tempFilesDir = new File(tempFilesDirPath);
        // Example: a file path goes to deleteFile, a directory to deleteDir, and a missing path
        // returns false.
        if (tempFilesDir.exists()) {
            if (tempFilesDir.isFile()) {
                LogC.info(TAG, "deleteTempFilesDirPath isFile", false);
                return deleteFile(tempFilesDirPath);
            } else {
                LogC.info(TAG, "deleteTempFilesDirPath isDir", false);
                return deleteDir(tempFilesDirPath);
            }
        } else {
            LogC.info(TAG, "deleteTempFilesDirPath file not exists", false);
            return false;
        }
    }

    /**
     * Both path getters hand their subdirectory constant to StorageUtil.getFilesDirPath together
     * with the context.
     */
    public static String getReceiveCodeSaveDirPath(Context context) {
        LogC.info(TAG, "getReceiveCodeSaveDirPath", false);
        return StorageUtil.getFilesDirPath(context, RECEIVE_CODE_DIR);
    }

    public static String getTempFilesDirPath(Context context) {
        LogC.info(TAG, "getTempFilesDirPath", false);
        return StorageUtil.getFilesDirPath(context, TEMP_MEDIA_DIR);
    }
}
