/*
 * Finds or creates a directory for photos, deletes single files and writes byte arrays into the
 * app cache directory. getStorageDir falls back from external storage to the external cache and
 * then to the internal cache, and getPhotoDir is a plain alias for it.
 */
package com.huawei.wallet.idcard.common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil
{
    public static final String TAG = "FileUtil";
    
    public static final String PHOTO_PREFIX = "IDCardPhoto-Camera-";
    
    public static final String PHOTO_SUFFIX = ".jpg";
    
    /**
     * Uses the named directory under external storage root when a name is given and storage is
     * mounted, otherwise the public Pictures directory. If that is null, it uses the external
     * cache, and then the internal cache. The result is null only when every source fails or the
     * context is null.
     */
    public static File getStorageDir(Context context, String dirName)
    {
        File localFile = null;
        if ((Environment.getExternalStorageDirectory() != null) && ("mounted".equals(Environment.getExternalStorageState())))
        {
            if (!TextUtils.isEmpty(dirName))
            {
                localFile = new File(Environment.getExternalStorageDirectory(), dirName);
            }
            else
            {
                localFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            }
            if ((localFile == null) && (context != null)) {
                localFile = context.getExternalCacheDir();
            }
        }
        if ((localFile == null) && (context != null)) {
            localFile = context.getCacheDir();
        }
        // The File is returned whether or not mkdirs succeeded, so callers cannot assume the
        // directory exists.
        if ((localFile != null) && (!localFile.mkdirs())) {
            localFile.deleteOnExit();
        }
        return localFile;
    }
    
    public static boolean deleteFile(String path)
    {
        File file = new File(path);
        // Returns true only when an existing regular file was deleted; a missing path or a
        // directory gives false.
        if ((file.exists()) && (file.isFile()))
        {
            boolean bool = file.delete();
            if (!bool)
            {
                LogC.debug("FileUtil", "deleteFile fail");
                return false;
            }
            LogC.debug("FileUtil", "deleteFile success");
            return bool;
        }
        LogC.debug("FileUtil", "deleteFile else");
        return false;
    }

    public static File getPhotoDir(Context context, String dirName)
    {
        return getStorageDir(context, dirName);
    }

    /**
     * Writes data to a file of that name in the app's cache folder (debug dumps); false when it
     * cannot be written.
     */
    public static boolean writeFile(String fileName, byte[] data)
    {
        // Requires BaseCommonContext to hold a context already. FileOutputStream truncates any
        // existing file of that name, and try-with-resources closes the stream on both paths.
        File file = new File(BaseCommonContext.getInstance().getContext().getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            out.write(data);
            return true;
        }
        catch (IOException e)
        {
            LogC.debug("FileUtil", "writeFile fail");
            return false;
        }
    }
}
