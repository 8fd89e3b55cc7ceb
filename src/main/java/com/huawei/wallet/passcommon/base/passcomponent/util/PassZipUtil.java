/*
 * Rebuilds a zip archive by copying the entries of a source zip into a new file, leaving out
 * entries whose names match the base names of a given list of files, and then appending those
 * files as top-level entries. A retry wrapper checks the result by copying it to a temporary zip
 * in the pass file directory and unzipping it. If that check throws, the wrapper rebuilds the
 * archive once more. Every path is screened by a substring check first, and copying is bounded by
 * an entry count and a per-entry byte cap.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.text.TextUtils;

import com.huawei.secure.android.common.util.SecurityCommonException;
import com.huawei.secure.android.common.util.ZipUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;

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
    /**
     * These three tokens are plain substrings that make isInvalidFilePath reject a path, so
     * "a/../b", "a.\\b" and "x%00y" all fail.
     */
    public static final String BACKSLASH_DOT_TOKEN = ".\\";
    public static final String NULL_BYTE_TOKEN = "%00";
    public static final String PARENT_DIR_TOKEN = "../";
    public static final String TAG = PassZipUtil.class.getSimpleName();

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogC.infoWithFlag(TAG, "IOException is IOException", false);
            }
        }
    }

    /**
     * Returns true for a null or empty path or for one containing any of the three tokens, logging
     * each rejection; for example "pass/logo.png" gives false and "" gives true.
     */
    public static boolean isInvalidFilePath(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            if (!(filePath.contains(PARENT_DIR_TOKEN) || filePath.contains(BACKSLASH_DOT_TOKEN))) {
                if (!filePath.contains(NULL_BYTE_TOKEN)) {
                    return false;
                }
            }
        }
        LogC.errorWithFlagRaw(TAG, "filePath is invalid", false);
        return true;
    }

    public static void copyZipToFile(List<String> filePathLists, String zipFilePath, String newZipPath) {
        LogC.infoWithFlag(TAG, "copyZipToFile: zipFilePath == default.zip", false);
        // Both paths are screened before any file is opened, so a rejected path leaves the
        // filesystem untouched.
        if (isInvalidFilePath(zipFilePath) || isInvalidFilePath(newZipPath)) {
            LogC.errorWithFlagRaw(TAG, "zipFilePath or newZipPath has special characters", false);
            return;
        }
        ZipFile zipfile = null;
        ZipOutputStream zos = null;
        InputStream is = null;
        try {
            zipfile = new ZipFile(zipFilePath);
            int index = 0;
            zos = new ZipOutputStream(new FileOutputStream(newZipPath));
            Enumeration<? extends ZipEntry> zes = zipfile.entries();
            while (zes.hasMoreElements()) {
                ZipEntry ze = zes.nextElement();
                LogC.infoWithFlag(TAG, "==" + ze.getName(), false);
                // An entry is skipped when its name is empty or equals the base name of a listed
                // file; that file is appended later in place of the skipped entry.
                if (!(TextUtils.isEmpty(ze.getName()) || containsFileName(filePathLists, ze.getName()))) {
                    zos.putNextEntry(new ZipEntry(ze.getName()));
                    // Entries that pass the filter but are directories or contain "../" are still
                    // written under their own name, but with no data.
                    if (!(ze.getName().contains(PARENT_DIR_TOKEN) || ze.isDirectory())) {
                        InputStream zis = zipfile.getInputStream(ze);
                        try {
                            copyStreamLimited(zis, zos);
                        } finally {
                            closeQuietly(zis);
                        }
                    }
                }
                zos.closeEntry();
                // The counter counts every entry read, including skipped ones, so a source with
                // 1025 entries stops here and the listed files are never appended.
                index++;
                // Stop once more than 1024 entries have been copied
                if (index > 1024) {
                    LogC.errorWithFlagRaw(TAG, "copyZipToFile Too many files to zip.", false);
                    closeQuietly(zipfile);
                    closeQuietly(zos);
                    closeQuietly(null);
                    return;
                }
            }
            // Each listed file is added under its base name only, so "/data/x/pass.json" becomes
            // the entry "pass.json"; paths that fail the screen are left out without notice.
            for (String addFile : filePathLists) {
                if (!isInvalidFilePath(addFile)) {
                    File file = new File(addFile);
                    is = new FileInputStream(file);
                    LogC.infoWithFlag(TAG, "copyZipToFile: addFilePath == default.zip", false);
                    zos.putNextEntry(new ZipEntry(file.getName()));
                    // Copies one byte at a time until read returns -1.
                    while (true) {
                        int temp = is.read();
                        if (temp == -1) {
                            break;
                        }
                        zos.write(temp);
                    }
                    zos.closeEntry();
                    closeQuietly(is);
                }
            }
            closeQuietly(zipfile);
            closeQuietly(zos);
            closeQuietly(is);
        } catch (FileNotFoundException e) {
            LogC.infoWithFlag(TAG, "copyZipToFile: FileNotFoundException", false);
            closeQuietly(zipfile);
            closeQuietly(zos);
            closeQuietly(is);
        } catch (IOException e) {
            LogC.infoWithFlag(TAG, "copyZipToFile: IOException", false);
            closeQuietly(zipfile);
            closeQuietly(zos);
            closeQuietly(is);
        } catch (Throwable th) {
            closeQuietly(zipfile);
            closeQuietly(zos);
            closeQuietly(is);
            throw th;
        }
    }

    public static void copyZipToFileWithRetry(List<String> filePathLists, String zipFilePath, String newZipPath) {
        if (isInvalidFilePath(zipFilePath) || isInvalidFilePath(newZipPath)) {
            LogC.error(TAG, "zipFilePath or newZipPath has special characters");
            return;
        }
        // Success is judged below only by whether newZipPath exists, since copyZipToFile reports
        // nothing.
        copyZipToFile(filePathLists, zipFilePath, newZipPath);
        if (new File(newZipPath).exists()) {
            // The temporary names share a timestamped head, e.g. "<passDir>newCommonTmp1700" plus
            // ".zip" for the copy, with the bare head as the unzip target directory.
            String newZipTmpPathHead = PassUtil.getPassFileDir(BaseCommonContext.getContext()) + "newCommonTmp" + System.currentTimeMillis();
            String newZipTmpPath = newZipTmpPathHead + ".zip";
            LogC.info(TAG, "copyZipToFileWithRetry, copy to tmp zip, path:" + newZipTmpPath);
            try {
                if (copyFile(new File(newZipPath), new File(newZipTmpPath))) {
                    // Unzipping the copy is the check on the new archive; if it throws, the catch
                    // below deletes the temporary files and rebuilds.
                    ZipUtil.E(newZipTmpPathHead + ".zip", newZipTmpPathHead, false);
                    LogC.info(TAG, "copyZipToFileWithRetry unzip tmp zip file success");
                    boolean deleteTmpResult = deleteTmpFiles(newZipTmpPathHead, newZipTmpPath);
                    String log = "copyZipToFileWithRetry success, delete tmp result:" + deleteTmpResult + ", newZipTmpPath:" + newZipTmpPath;
                    LogC.info(TAG, log);
                    PassUtil.reportWalletError(log);
                    return;
                }
                // When the copy returns false, only the temporary zip is removed and no rebuild is
                // attempted.
                LogC.info(TAG, "copyZipToFileWithRetry, copy to tmp zip file failed");
                if (new File(newZipTmpPath).exists()) {
                    new File(newZipTmpPath).delete();
                }
            } catch (SecurityCommonException | IOException e) {
                boolean deleteTmpResult2 = deleteTmpFiles(newZipTmpPathHead, newZipTmpPath);
                String log = "copyZipToFileWithRetry unzip exception, try again, delete tmp result:" + deleteTmpResult2 + ", newZipTmpPath:" + newZipTmpPath;
                LogC.errorDefault(TAG, log);
                PassUtil.reportWalletError("copyZipToFileWithRetry unzip exception, try again" + deleteTmpResult2 + ", newZipTmpPath:" + newZipTmpPath);
                // The second build runs once and is not checked again.
                copyZipToFile(filePathLists, zipFilePath, newZipPath);
            }
        } else {
            LogC.info(TAG, "copyZipToFileWithRetry, copyZipToFile file fail, zip file not exist");
        }
    }

    /**
     * When tmpFile exists, the result of deleting it is returned and the directory result is
     * dropped; otherwise the directory result is returned.
     */
    public static boolean deleteTmpFiles(String tmpDir, String tmpFile) {
        boolean result = PassFileOperation.deleteDirectory(tmpDir);
        if (new File(tmpFile).exists()) {
            return new File(tmpFile).delete();
        }
        return result;
    }

    /**
     * Copies in 1 KB chunks and returns true only if the destination then exists as a regular
     * file. A null argument, or a source that is missing or not a regular file, returns false
     * without touching the destination. Stream errors close both streams and propagate.
     */
    public static boolean copyFile(File srcFile, File dstFile) throws IOException {
        if (srcFile == null || dstFile == null) {
            LogC.info(TAG, "copyFileUsingFileStreams, param is null");
            return false;
        } else if (srcFile.exists() && srcFile.isFile()) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(srcFile);
                out = new FileOutputStream(dstFile);
                byte[] buf = new byte[1024];
                while (true) {
                    int len = in.read(buf);
                    if (len <= 0) {
                        break;
                    }
                    out.write(buf, 0, len);
                }
            } catch (Throwable th) {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                throw th;
            }
            in.close();
            out.close();
            if (!dstFile.exists() || !dstFile.isFile()) {
                LogC.info(TAG, "copyFileUsingFileStreams, dest file invalid");
                return false;
            }
            return true;
        } else {
            LogC.info(TAG, "copyFileUsingFileStreams, source file invalid");
            return false;
        }
    }

    // Copies the stream while the copied size stays within 50 MB
    public static void copyStreamLimited(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        int copied = 0;
        // Each read adds at most 1024 bytes, and a read starts only while copied is at most
        // 52427776, so the total never exceeds 52428800. Longer input is cut off there and the
        // method returns normally.
        while (copied + 1024 <= 52428800) {
            int found = in.read(buf);
            if (found == -1) {
                return;
            }
            out.write(buf, 0, found);
            copied += found;
        }
    }

    /**
     * Compares only the base name of each listed path with the full entry name, so "/a/pass.json"
     * matches the entry "pass.json" but not "sub/pass.json".
     */
    public static boolean containsFileName(List<String> filePathLists, String Name) {
        for (String fileName : filePathLists) {
            File file = new File(fileName);
            if (!TextUtils.isEmpty(file.getName())) {
                if (file.getName().equals(Name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
