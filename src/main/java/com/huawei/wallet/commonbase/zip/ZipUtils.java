/*
 * Does the same log-archiving job as ZipOverseaUtils, but zipFile keeps the folder layout. Each
 * entry name is the path from the source folder down, joined with File.separator, and starts with
 * the source folder's own name. zipFiles checks both paths, creates the archive's parent folder,
 * opens a buffered ZipOutputStream and starts the recursive walk with an empty base. Only regular
 * files get entries, so an empty folder leaves nothing in the archive. Failures are logged and
 * reported through the optional callback rather than thrown.
 */
package com.huawei.wallet.commonbase.zip;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packagelog.PackageLogsCallBack;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static final String TAG = "ZipUtils";
    /**
     * This is 1 MiB, the size the stream and read buffers below use as a literal.
     */
    public static final int BUFFER_SIZE = 1048576;

    /**
     * With a null callback, failures are only logged. One archive can trigger several calls, one
     * per failing file plus one if the whole run fails.
     */
    public static void onPackageFail(PackageLogsCallBack packageLogsCallBack) {
        LogC.info(TAG, "Package logs fail!", false);
        if (packageLogsCallBack != null) {
            packageLogsCallBack.onPackageFail();
        }
    }

    /**
     * The zip stream is closed first so its trailing directory passes through the buffer before
     * the file stream closes. Each close is guarded on its own.
     */
    public static void closeStreams(ZipOutputStream zipOutputStream, BufferedOutputStream bufferedOutputStream, OutputStream outputStream) {
        if (zipOutputStream != null) {
            try {
                zipOutputStream.close();
            } catch (IOException e) {
                LogC.error(TAG, "ZipUtils zipFiles, IOException:", false);
            }
        }
        if (bufferedOutputStream != null) {
            try {
                bufferedOutputStream.close();
            } catch (IOException e) {
                LogC.error(TAG, "ZipUtils zipFiles, IOException:", false);
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                LogC.error(TAG, "ZipUtils zipFiles, IOException:", false);
            }
        }
    }

    /**
     * Entry names join basePath and this file's name. Example: zipping folder "logs" with base ""
     * gives "logs"; its child "a.txt" then gets base "logs" and the entry "logs/a.txt" (the
     * separator is "/" on Android), and a nested "old/b.txt" becomes "logs/old/b.txt".
     */
    public static void zipFile(File toZipFile, ZipOutputStream zipOutputStream, String basePath, PackageLogsCallBack packageLogsCallBack) {
        LogC.info(TAG, "ZipUtils zipFiles", false);
        if (toZipFile == null || zipOutputStream == null) {
            onPackageFail(packageLogsCallBack);
            LogC.warn(TAG, "ZipUtils zipFile, illeagal params.", false);
            return;
        }
        BufferedInputStream bufferedInputStream = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(basePath);
            // A base that is empty or only whitespace gets no separator, so the top-level name
            // does not start with one.
            sb.append((basePath.trim().length() != 0 ? File.separator : "") + toZipFile.getName());
            String fileName = sb.toString();
            // Entry names are re-read from their ISO-8859-1 bytes as GB2312
            String zipEntryFileName = new String(fileName.getBytes(ZipOverseaUtils.SOURCE_CHARSET), ZipOverseaUtils.TARGET_CHARSET);
            // Plain files are copied in 1 MiB reads until read returns -1, then the entry is
            // flushed and closed.
            if (!toZipFile.isDirectory()) {
                byte[] buffer = new byte[1048576];
                bufferedInputStream = new BufferedInputStream(new FileInputStream(toZipFile), 1048576);
                zipOutputStream.putNextEntry(new ZipEntry(zipEntryFileName));
                while (true) {
                    int len = bufferedInputStream.read(buffer);
                    if (len != -1) {
                        zipOutputStream.write(buffer, 0, len);
                    } else {
                        zipOutputStream.flush();
                        zipOutputStream.closeEntry();
                        break;
                    }
                }
            } else {
                // A null listing, such as for an unreadable folder, adds nothing and reports no
                // failure.
                File[] files = toZipFile.listFiles();
                if (files != null) {
                    LogC.info(TAG, "ZipUtils zipFile, file num = " + files.length, false);
                    for (File subFile : files) {
                        // The converted name becomes the children's base, so their entries nest
                        // under this folder. Each child catches its own errors, so one bad file
                        // does not stop its siblings.
                        zipFile(subFile, zipOutputStream, zipEntryFileName, packageLogsCallBack);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            onPackageFail(packageLogsCallBack);
            LogC.error(TAG, "ZipUtils zipFile, UnsupportedEncodingException:", false);
        } catch (FileNotFoundException e) {
            onPackageFail(packageLogsCallBack);
            LogC.error(TAG, "ZipUtils zipFile, FileNotFoundException:", false);
        } catch (IOException e) {
            onPackageFail(packageLogsCallBack);
            LogC.error(TAG, "ZipUtils zipFile, IOException:", false);
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    LogC.error(TAG, "ZipUtils zipFile, IOException:", false);
                }
            }
            // Also ends an entry left open when an exception struck partway through a copy.
            try {
                zipOutputStream.closeEntry();
            } catch (IOException e) {
                LogC.error(TAG, "ZipUtils zipFile, IOException:", false);
            }
        }
    }

    public static void zipFiles(String filesPath, String zipFilePath, PackageLogsCallBack packageLogsCallBack) {
        if (TextUtils.isEmpty(filesPath) || TextUtils.isEmpty(zipFilePath)) {
            LogC.warn(TAG, "ZipUtils zipFiles, illeagal params.", false);
            onPackageFail(packageLogsCallBack);
            return;
        }
        File logDir = new File(filesPath);
        File toFile = new File(zipFilePath);
        if (toFile.isDirectory()) {
            LogC.warn(TAG, "ZipUtils zipFiles, zipFilePath is directory.", false);
            onPackageFail(packageLogsCallBack);
            return;
        }
        // Missing parent folders are created here. If mkdirs fails, the archive file is never
        // opened.
        if (!toFile.getParentFile().exists() && !toFile.getParentFile().mkdirs()) {
            LogC.warn(TAG, "ZipUtils zipFiles, mkdirs fail.", false);
            onPackageFail(packageLogsCallBack);
            return;
        }
        OutputStream outputStream = null;
        ZipOutputStream zipOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            outputStream = Files.newOutputStream(toFile.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
            bufferedOutputStream = new BufferedOutputStream(outputStream, 1048576);
            zipOutputStream = new ZipOutputStream(bufferedOutputStream);
            // The walk starts with an empty base, so every entry begins with the source folder's
            // name.
            zipFile(logDir, zipOutputStream, "", packageLogsCallBack);
            zipOutputStream.closeEntry();
        } catch (FileNotFoundException e) {
            onPackageFail(packageLogsCallBack);
            LogC.error(TAG, "ZipUtils zipFiles, FileNotFoundException:", false);
        } catch (IOException e) {
            onPackageFail(packageLogsCallBack);
            LogC.error(TAG, "ZipUtils zipFiles, IOException:", false);
        } finally {
            // Runs after success or failure, releasing the file handle either way.
            closeStreams(zipOutputStream, bufferedOutputStream, outputStream);
        }
    }

}
