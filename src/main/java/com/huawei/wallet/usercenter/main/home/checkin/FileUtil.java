/*
 * Manages photo files: it builds timestamped file names and file URIs in a head directory on
 * external storage, copies data between URIs or paths, and moves saved description photos from the
 * public pictures folder into the head directory. Directory lookups fall back from external
 * storage to the app's external cache and then to its internal cache. renameJpgToJpgLocal chains
 * the other methods: getOldHeadPath picks a candidate through listPictureFilesByPrefix, the file
 * is renamed in place to a .jpgLocal extension, and moveFile copies it into the head directory and
 * deletes the source. All methods are static and the class keeps no state.
 */
package com.huawei.wallet.usercenter.main.home.checkin;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

    /**
     * Deletes children depth-first before the directory itself, because File.delete fails on a
     * non-empty directory; a missing file counts as success. Only the top-level delete sets the
     * result, so a child that could not be deleted shows up only as the parent's delete returning
     * false.
     */
    public static boolean deleteRecursively(final File file) {
        LogC.i("Wallet:FileUtil", "deleteFile : file.getName", false);
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error, hence the null check.
            final File[] children = file.listFiles();
            if (children != null) {
                for (final File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Each call builds a fresh timestamped name, so calls within the same second give the same URI
     * and calls in different seconds give different ones.
     */
    public static Uri getTempPhotoUri(final Context context) {
        return Uri.fromFile(new File(createHeadDirectory(context), createTempPhotoName()));
    }

    public static Uri getTempPhotoFileUri(final Context context) {
        return Uri.fromFile(new File(createHeadDirectory(context), createTempPhotoName()));
    }

    public static Uri getCropPhotoUri(final Context context) {
        return Uri.fromFile(new File(createHeadDirectory(context), createCropPhotoName()));
    }

    public static Uri getCropPhotoFileUri(final Context context) {
        return Uri.fromFile(new File(createHeadDirectory(context), createCropPhotoName()));
    }

    /**
     * The quoted 'IMG' is literal text in the pattern, so the name reads HiWalletPhoto-Des-IMG_
     * followed by eight date digits, an underscore, six time digits and .jpgLocal. Locale.US keeps
     * the digits ASCII whatever the device locale.
     */
    public static String createDesPhotoName() {
        return "HiWalletPhoto-Des-" + new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US).format(new Date(System.currentTimeMillis())) + ".jpgLocal";
    }

    /**
     * Returns the new absolute path inside the head directory, or null when there is no candidate,
     * the path cannot be split, or the move fails.
     */
    public static String renameJpgToJpgLocal(Context context, long file_number) {
        String oldHeadPath = getOldHeadPath(context, file_number);
        if (TextUtils.isEmpty(oldHeadPath)) {
            return null;
        }
        String name;
        if (oldHeadPath.endsWith(".jpg")) {
            try {
                String[] fileNames = oldHeadPath.split(".jpg");
                File sourceFile = new File(oldHeadPath);
                if (fileNames.length == 0) {
                    return null;
                }
                // Renaming in place first means the copy made below already carries the .jpgLocal
                // extension.
                File targetFile = new File(fileNames[0] + ".jpgLocal");
                sourceFile.renameTo(targetFile);
                // The last path segment is reused as the file name inside the head directory.
                String[] filePaths = (fileNames[0] + ".jpgLocal").split(File.separator);
                if (filePaths != null && filePaths.length > 0) {
                    name = filePaths[filePaths.length - 1];
                    File targetPath = new File(createHeadDirectory(context), name);
                    // moveFile deletes the renamed file only after the copy succeeds, so a failed
                    // move leaves it where it was.
                    if (!moveFile(targetFile.getAbsolutePath(), targetPath.getAbsolutePath())) {
                        return null;
                    }
                    return targetPath.getAbsolutePath();
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                LogC.e("Wallet:FileUtil", "reNameJpgToJpgLocal ArrayIndexOutOfBoundsException");
            }
        }
        return null;
    }

    /**
     * Returns the first matching description photo only when fewer than file_number such files
     * exist; otherwise it reports the count through CheckHianalyticsUtil and returns null. For
     * example, with file_number 3, two matches return the first path and three matches return
     * null. listFiles guarantees no order, so which match comes first depends on the file system.
     */
    public static String getOldHeadPath(Context context, long file_number) {
        File[] files = listPictureFilesByPrefix(context, "HiWalletPhoto-Des-");
        String headPath = null;
        if (files == null || files.length <= 0) {
            return null;
        }
        if (((long) files.length) < file_number) {
            File headFile = files[0];
            if (headFile != null && headFile.exists()) {
                headPath = headFile.getAbsolutePath();
            }
        } else {
            CheckHianalyticsUtil.reportCheckLog("getOldHeadPath local picture is large size:" + files.length);
        }
        return headPath;
    }

    public static String createTempPhotoName() {
        return "HiWalletPhoto-Temp-" + new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US).format(new Date(System.currentTimeMillis())) + ".jpg";
    }

    private static String createCropPhotoName() {
        return "HiWalletPhoto-Crop-" + new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US).format(new Date(System.currentTimeMillis())) + ".jpg";
    }

    /**
     * Uses the storage root itself rather than the head directory, so the camera photo is saved
     * outside the folders managed here.
     */
    public static Uri getCameraPhotoUri() {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), createCameraPhotoName()));
    }

    public static File getHeadFolder(Context context) {
        return createHeadDirectory(context);
    }

    public static File getPictureFolder(Context context) {
        return getPicturesDirectory(context);
    }

    /**
     * Returns an empty array, not null, when the folder is unavailable; listFiles may still return
     * null on an I/O error.
     */
    public static File[] listHeadFilesByPrefix(Context context, final String str) {
        File file = getHeadFolder(context);
        if (file == null || !file.isDirectory() || !file.exists()) {
            return new File[0];
        }
        return file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(str);
            }
        });
    }

    /**
     * Same prefix filter as listHeadFilesByPrefix, applied to the pictures folder.
     */
    public static File[] listPictureFilesByPrefix(Context context, final String str) {
        File file = getPictureFolder(context);
        if (file == null || !file.isDirectory() || !file.exists()) {
            return new File[0];
        }
        return file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(str);
            }
        });
    }

    private static String createCameraPhotoName() {
        return "HiWalletPhoto-Camera-" + new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US).format(new Date(System.currentTimeMillis())) + ".jpg";
    }

    /**
     * Tries the Huawei/Wallet/head folder under the storage root first and creates it if needed;
     * if it still does not exist, falls back to the external cache and then to the internal cache.
     */
    private static File createHeadDirectory(Context context) {
        String sdPath = "";
        try {
            sdPath = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException e) {
        }
        File originalDir = new File(sdPath + "/Huawei/Wallet/head");
        if (!originalDir.exists()) {
            originalDir.mkdirs();
        }
        // Checking exists again after mkdirs covers both a folder that was already there and a
        // creation that failed.
        File dir = originalDir.exists() ? originalDir : null;
        if (dir == null) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (dir != null && !dir.mkdirs()) {
            dir.deleteOnExit();
        }
        return dir;
    }

    /**
     * Uses the public Pictures directory when external storage is mounted, with the external cache
     * as fallback if that lookup returns null; the internal cache is the last resort and is also
     * used when storage is not mounted.
     */
    public static File getPicturesDirectory(Context context) {
        File dir = null;
        if (!(Environment.getExternalStorageDirectory() == null || !"mounted".equals(Environment.getExternalStorageState()))) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = context.getExternalCacheDir();
            }
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (dir != null && !dir.mkdirs()) {
            dir.deleteOnExit();
        }
        return dir;
    }

    /**
     * Goes through ContentResolver, so either URI may be a content or file URI; the target is
     * opened read-write as an AssetFileDescriptor and written through its output stream. The
     * source is deleted only after a successful copy and only when sourceUriIsDeleted is set.
     */
    public static boolean copyUriToUri(Context context, Uri sourceUri, Uri targetUri, boolean sourceUriIsDeleted) {
        FileOutputStream fileOutputStream = null;
        InputStream in = null;
        AssetFileDescriptor out = null;
        boolean result = false;
        try {
            out = context.getContentResolver().openAssetFileDescriptor(targetUri, "rw");
            if (out == null || targetUri == null || sourceUri == null) {
                result = false;
            } else {
                fileOutputStream = out.createOutputStream();
                in = context.getContentResolver().openInputStream(sourceUri);
                // Copies in 16 KB chunks; read returns -1 at end of stream, and the loop also
                // stops on 0.
                byte[] buffer = new byte[16384];
                int c;
                if (in != null) {
                    while (true) {
                        c = in.read(buffer);
                        if (c <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, c);
                    }
                }
                // If the source stream is null the loop is skipped and the copy still counts as
                // successful.
                result = true;
            }
        } catch (IOException e3) {
            // the copy failed; streams are still closed below
            result = false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                // Deletion runs after the input stream is closed, so the source is no longer being
                // read.
                if (result && sourceUriIsDeleted && sourceUri != null) {
                    context.getContentResolver().delete(sourceUri, "", new String[0]);
                }
                // The descriptor is closed last, after the output stream created from it.
                if (out != null) {
                    out.close();
                }
            } catch (IOException e22) {
                LogC.i("Wallet:FileUtil", "error e = " + e22.getClass().getSimpleName(), false);
            }
        }
        return result;
    }

    /**
     * Copies and then deletes instead of renaming, so it works across file systems; if the copy
     * fails the source is left untouched and false is returned. The result of the delete is
     * ignored.
     */
    public static boolean moveFile(String srcFilePath, String destFilePath) {
        if (!copyFileByPath(srcFilePath, destFilePath)) {
            return false;
        }
        deleteRecursively(new File(srcFilePath));
        return true;
    }

    /**
     * Copies in 1 KB chunks and closes both streams on every path; FileNotFoundException covers a
     * missing source or a target that cannot be opened.
     */
    private static boolean copyFile(File source, File target) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            while (true) {
                int bytesRead = in.read(buffer);
                if (bytesRead != -1) {
                    out.write(buffer, 0, bytesRead);
                } else {
                    out.flush();
                    closeStreams(in, out);
                    return true;
                }
            }
        } catch (FileNotFoundException e) {
            LogC.e("Wallet:FileUtil", "FileNotFoundException error = " + e.getClass().getSimpleName(), false);
            closeStreams(in, out);
            return false;
        } catch (IOException e) {
            LogC.e("Wallet:FileUtil", "IOException error = " + e.getClass().getSimpleName(), false);
            closeStreams(in, out);
            return false;
        }
    }

    /**
     * Returns false without copying when either path is empty or the source is not a regular file,
     * such as a directory or a missing path.
     */
    public static boolean copyFileByPath(String srcPath, String destPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        File sourceFile = new File(srcPath);
        File targetFile = new File(destPath);
        if (targetFile.exists()) {
            targetFile.deleteOnExit();
        }
        boolean copyFlag = false;
        if (sourceFile.isFile()) {
            copyFlag = copyFile(sourceFile, targetFile);
        }
        return copyFlag;
    }

    /**
     * Closes each stream in its own try, so a failure closing the input still lets the output
     * close; errors are only logged.
     */
    private static void closeStreams(FileInputStream in, FileOutputStream out) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                LogC.e("Wallet:FileUtil", "finally error = " + e.getClass().getSimpleName(), false);
            }
        }
        if (out != null) {
            try {
                out.close();
            } catch (IOException e2) {
                LogC.e("Wallet:FileUtil", "finally error = " + e2.getClass().getSimpleName(), false);
            }
        }
    }
}
