/*
 * Rebuilds a zip archive by copying the entries of a source zip into a new destination zip and
 * then appending a list of extra files. A source entry is dropped when its name equals the file
 * name of any extra path, so each appended file takes the place of the same-named entry. Source
 * entries whose names contain "../", directories, and entries declaring 50 MB or more are written
 * as headers with no data, and copyToFile caps the data of every other entry. Copying stops after
 * the 1025th source entry, in which case no extra files are appended. I/O errors are logged and
 * leave whatever was already written, and closeStream closes any non-null Closeable.
 */
package com.huawei.wallet.base.pass.util;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class PassZipUtil {
    private static final String TAG = PassZipUtil.class.getSimpleName();
    /**
     * Names containing this sequence get no data copied from the source zip, and extra paths
     * containing it are not appended.
     */
    public static final String ZIP_FILE_EXCEPTION = "../";

    public static void copyZipToFile(List<String> addFilePath, String srcZipPath, String destZipPath) {
        FileInputStream is = null;
        ZipFile zipFile = null;
        ZipOutputStream zos = null;
        try {
            LogC.i(TAG, "copyZipToFile: zipFilePath == " + "default.zip", false);
            zipFile = new ZipFile(srcZipPath);
            zos = new ZipOutputStream(new FileOutputStream(destZipPath));
            Enumeration entries = zipFile.entries();
            int i = 0;
            while (entries.hasMoreElements()) {

                ZipEntry entry = (ZipEntry) entries.nextElement();
                LogC.i(TAG, "==" + entry.getName(), false);
                if (!TextUtils.isEmpty(entry.getName()) && !PassZipUtil.isFileNameExit(addFilePath, entry.getName())) {
                    // A header is written even for "../" names and directories; the check below
                    // only decides whether data follows it.
                    zos.putNextEntry(new ZipEntry(entry.getName()));
                    if (!entry.getName().contains(ZIP_FILE_EXCEPTION) && !entry.isDirectory()) {
                        LogC.i(TAG, " copyZipToFile copy==" + entry.getName(), false);
                        // 1024 * 1024 * 50 is 52,428,800 bytes; an entry of unknown size reports
                        // -1 and so passes this check.
                        if (entry.getSize() < 1024 * 1024 * 50) {
                            copyToFile(zipFile.getInputStream(entry), zos);
                        }
                    }
                }
                zos.closeEntry();
                i++;
                // i counts every source entry, skipped or not, so the method returns once the
                // 1025th entry has been handled.
                if (i > 1024) {
                    LogC.e(TAG, "copyZipToFile Too many files to zip.", false);
                    return;
                }
            }
            // Each extra file is stored under its bare file name, so "/x/y/hwpass.json" becomes
            // entry "hwpass.json", the same name isFileNameExit used to skip the source copy.
            for (String filePath : addFilePath) {
                if (!TextUtils.isEmpty(filePath) && !filePath.contains(ZIP_FILE_EXCEPTION)) {
                    File file = new File(filePath);
                    is = new FileInputStream(file);
                    LogC.i(TAG, "copyZipToFile: addFilePath == " + "default.zip", false);
                    zos.putNextEntry(new ZipEntry(file.getName()));
                    // Copies one byte per read call with no size limit, unlike copyToFile.
                    while (true) {
                        int transferData = is.read();
                        if (transferData == -1) {
                            break;
                        }
                        zos.write(transferData);
                    }
                    zos.closeEntry();
                    closeStream(is);
                }
            }
        } catch (FileNotFoundException e) {
            LogC.i(TAG, "copyZipToFile: FileNotFoundException", false);
        } catch (IOException ex) {
            LogC.i(TAG, "copyZipToFile: IOException", false);
        } finally {
            // On releases older than KitKat the ZipFile is not closed here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                closeStream(zipFile);
            }
            closeStream(zos);
            closeStream(is);
        }
    }

    public static void closeStream(Closeable stream) {

        if (null != stream) {
            try {
                stream.close();
            } catch (IOException ex) {
                LogC.i(TAG, "IOException is IOException", false);
            }
        }
    }

    /**
     * Does not close either stream; the caller owns both. The loop keeps reading while a full 1 KB
     * buffer still fits under 52,428,800 bytes, so it never writes more than that and stops
     * without error once less than one buffer of budget remains.
     */
    public static void copyToFile(InputStream is, OutputStream os) throws IOException {

        byte[] buffer = new byte[1024];
        int len = 0;
        while (len + buffer.length <= 1024 * 1024 * 50) {
            int in = is.read(buffer);
            if (in != -1) {
                os.write(buffer, 0, in);
                len += in;
            } else {
                return;
            }
        }
    }

    /**
     * Compares only the last path component of each path with the whole entry name, so an entry
     * such as "common/a.json" never matches a path ending in "a.json".
     */
    public static boolean isFileNameExit(List<String> filePath, String entryName) {

        for (String path : filePath) {
            File file = new File(path);
            if (!TextUtils.isEmpty(file.getName()) && file.getName().equals(entryName)) {
                return true;
            }
        }
        return false;
    }
}
