/*
 * Gathers file and asset helpers. copyAssets mirrors an asset tree onto disk, the createJpeg
 * methods make uniquely named image files in a chosen folder, and the read methods load whole
 * files or assets as UTF-8 text. Most errors are logged and reported as null, false or an empty
 * string rather than thrown; only copyAssets lets IOException reach the caller. Streams are closed
 * in finally blocks through CloseUtil.
 */
package com.huawei.wallet.commonbase.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {
    public static final String TAG = "commonbase:File";

    public static final int BUFFER_SIZE = 1024;

    public static void copyAssets(Context context, String fileName, String filePath) throws IOException {
        AssetManager am = context.getAssets();
        String str[] = am.list(fileName);
        // Assets carry no directory flag, so a non-empty listing marks a folder. For example,
        // "web" listing "index.html" recurses into copyAssets("web/index.html", filePath +
        // "/index.html"), and that call's empty listing sends it to the copy branch. An empty
        // asset folder also takes the copy branch, where open throws IOException.
        if (str.length > 0) {
            File f = new File(filePath);
            if (!f.exists() && !f.mkdirs()) {
                // A failed mkdirs is only logged; copying continues, and the file writes below it
                // then fail with IOException.
                LogC.errorWithFlagRaw(TAG, "Failed to make dir ", false);
            }
            for (String eachFile : str) {
                String eachFileFullName = fileName + File.separator + eachFile;
                String toFileFullName = filePath + File.separator + eachFile;
                copyAssets(context, eachFileFullName, toFileFullName);
            }
        } else {
            InputStream is = null;
            OutputStream os = null;
            try {
                is = new BufferedInputStream(am.open(fileName));
                os = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                // Copies in 1024-byte chunks, writing only readNum bytes so that a short last read
                // adds no stale buffer data.
                byte[] buff = new byte[BUFFER_SIZE];
                int readNum;
                while ((readNum = is.read(buff)) != -1) {
                    os.write(buff, 0, readNum);
                }
                os.flush();
            } finally {
                CloseUtil.close(is);
                CloseUtil.close(os);
            }
        }
    }

    public static File createJpegFileInPictures() {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return createJpegFile(directory);
    }

    public static File createJpegFileInAppDir(Context context) {
        File directory = context.getFilesDir();
        return createJpegFile(directory);
    }

    public static File createJpegFile(File directory) {
        // Names follow the pattern JPEG_yyyyMMdd_HHmmss_, then the random digits createTempFile
        // adds, then .jpg, so two files made in the same second still differ. The date is
        // formatted with the default locale.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,     /* prefix */
                    ".jpg",         /* suffix */
                    directory       /* directory */
            );
        } catch (IOException e) {
            LogC.errorWithFlagRaw(TAG, "createJpegFile: ", false);
        }
        // Null when the folder is missing or unwritable, or when creation fails for another
        // reason.
        return image;
    }

    public static boolean isFileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);

        // False for empty paths, missing paths and directories.
        return file.exists() && file.isFile();
    }

    public static boolean isPathValid(String filePath) {
        boolean isPathValid = false;
        try {
            // Returns the delegated check's result; an IOException from that check counts as
            // invalid.
            isPathValid = com.huawei.secure.android.common.util.FileUtil.e(filePath);
        } catch (IOException e) {
            LogC.errorWithFlagRaw(TAG, "isPathValid, has Exception ", false);
        }

        return isPathValid;
    }

    public static String readAssetFile(AssetManager assetManager, String fileName) {
        if ((assetManager != null) && (fileName != null)) {
            InputStream input = null;
            try {
                input = assetManager.open(fileName);
                // available() sets the buffer size and a single read must fill it; a short read
                // returns null instead of partial text.
                byte[] buffer = new byte[input.available()];
                if (input.read(buffer) != buffer.length) {
                    LogC.errorWithFlag(TAG, "read bytes abnormal", false);
                    return null;
                }
                return new String(buffer, "utf-8");
            } catch (IOException e) {
                LogC.errorWithFlagRaw(TAG, "Failed to open " + fileName, false);
            } finally {
                CloseUtil.close(input);
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "readAssetFile args error", false);
        }
        return null;
    }

    public static String readFileWithLimit(String filePath, int limitMaxLength) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        File file = new File(filePath);
        // The limit is exclusive: with limit 1024, a 1024-byte file returns "" while a 1023-byte
        // file is read. A missing file has length 0, so it passes this check, then fails to open
        // and returns "".
        if (file.length() >= limitMaxLength) {
            return "";
        }
        InputStream input = null;
        try {
            input = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[(int) file.length()];
            // An empty file reads 0 bytes and falls through to "".
            if (input.read(buffer) > 0) {
                return new String(buffer, "utf-8");
            }
        } catch (IOException e) {
            LogC.errorWithFlagRaw(TAG, "Failed to read " + filePath, false);
        } finally {
            CloseUtil.close(input);
        }
        return "";
    }

    // Other names under which callers check files and read assets.
    public static boolean isFileExist(String filePath) { return isFileExists(filePath); }
}
