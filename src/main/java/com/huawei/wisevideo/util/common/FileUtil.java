package com.huawei.wisevideo.util.common;

import android.content.Context;

import com.huawei.wisevideo.util.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File Util
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * Copies the temporary core package into the given directory
     *
     * @param ctx            Context object
     * @param assetsFileName Name of the target file
     * @param path           Target directory
     * @return Return True if the copy is successful
     */
    public static boolean copyAssetsFeatureTemp(Context ctx, String assetsFileName, String path) {
        // assetsFileName only names the target. The source is always wiseplayercore.apk in the
        // temporary directory.
        String assetsFilePath = path + "/" + assetsFileName;

        FileInputStream fis = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        try {
            // If the temporary path cannot be resolved it is "", so a bare relative file name is
            // opened.
            fis = new FileInputStream(getFileDirTmpPath(ctx) + "wiseplayercore.apk");
            bis = new BufferedInputStream(fis);
            fos = new FileOutputStream(assetsFilePath);
            byte[] buffer = new byte[4096];
            int count;
            // Copies in 4 KB chunks and overwrites any existing target. A failure partway leaves a
            // partial target file and returns false.
            while ((count = bis.read(buffer, 0, buffer.length)) != -1) {
                fos.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "copyAssetsFeatureTemp: " + e.getMessage());
            return false;
        } finally {
            CloseUtils.close(fis);
            CloseUtils.close(bis);
            CloseUtils.close(fos);
        }
    }

    /**
     * Temporary directory path under the app's files directory
     *
     * @param ctx context
     * @return Temporary file path
     */
    public static String getFileDirTmpPath(Context ctx) {
        // The result ends with '/' so a file name can be appended. It is "" when ctx or its files
        // dir is null or the canonical path fails.
        String path = "";
        if (ctx != null && ctx.getFilesDir() != null) {
            try {
                path = ctx.getFilesDir().getCanonicalPath() + "/WisePlayerCoreTmp/";
            } catch (IOException e) {
                Logger.e(TAG, "getFileDirTmpPath: " + e.getMessage());
            }
        }
        return path;
    }

    /**
     * Create Temporary File Directory
     *
     * @param path Path
     * @return True - Successfully created False - Failed to create
     */
    public static boolean createWisePlayerCoreDir(String path) {
        File f = new File(path);
        try {
            // An existing path counts as success even if it is a plain file.
            if (f.exists() || f.mkdirs()) {
                return true;
            }
        } catch (SecurityException e) {
            Logger.e(TAG, "Unable to create path");
        }
        return false;
    }

    /**
     * An existing path is returned unchanged. null is returned when createNewFile reports false.
     */
    public static File createFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    return null;
                }
            } catch (IOException e) {
                Logger.e(TAG, "createFile: " + e.getMessage());
            }
        }
        return file;
    }

    /**
     * SDK For Existence of Files
     *
     * @param pathFile File Path
     * @param name     File name appended to the path
     * @return True - SDK File exists False - SDK File does not exist
     */
    public static boolean sdkIsExists(final String pathFile, final String name) {

        // No separator is inserted, so pathFile must end with one.
        File sdkPath = new File(pathFile + name);
        return sdkPath.exists();
    }

    /**
     * Clear Temporary File Directory
     *
     * @param path Temporary File Path
     */
    public static void clearData(final String path) {
        // Deletes only direct children and keeps the directory itself. It stops at the first child
        // that cannot be deleted, such as a non-empty subdirectory, leaving the rest.
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].delete()) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Check if the folder has writing permission
     *
     * @param folderPath dir
     * @return can write
     */
    public static boolean fileCanWrite(String folderPath) {
        // Has a side effect: a missing folder is created before the write check.
        try {
            File folder = new File(folderPath);
            if (!folder.exists()) {
                if (!folder.mkdirs()) {
                    return false;
                }
            }

            if (!folder.canWrite()) {
                Logger.d(TAG, "can not write");
                return false;
            } else {
                return true;
            }
        } catch (Exception ex) {
            Logger.e(TAG, "fileCanWrite Exception");
            return false;
        }
    }
}
