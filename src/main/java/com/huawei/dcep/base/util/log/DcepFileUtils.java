/*
 * Creates a directory and an empty file inside it when they do not already exist, logging failures
 * instead of throwing them. makeFilePath calls makeRootDirectory first and then builds the file
 * path by plain string concatenation, so the directory path needs its own trailing separator.
 */
package com.huawei.dcep.base.util.log;

import android.os.Environment;
import android.util.Log;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;

public class DcepFileUtils {

    private static final String TAG="tag-" + DcepFileUtils.class.getSimpleName();
    /**
     * Ends in a separator so that a file name can be appended directly.
     */
    private static String path = Environment.getExternalStorageDirectory().getPath()+"/dcepLogger/";

    public static void writeTxtToFile(String strcontent, String fileName) {
    }

    public static File makeFilePath(String filePath,String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath+fileName);
            if(!file.exists()){
                if(file.createNewFile()){
                    LogC.i(TAG, "file.createNewFile() is success");
                }
            }

        } catch (Exception e) {
            Log.i("error:", e+"");
        }
        // The File is returned even when creation failed; it is null only if an exception was
        // caught.
        return file;
    }
    public static void makeRootDirectory(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last path level, so it returns false when a parent
                // directory is missing.
                if(file.mkdir()){
                    LogC.i(TAG, "file.mkdir() is success");
                }

            }
        } catch (Exception e) {
            Log.i("error:", e+"");
        }
    }
}
