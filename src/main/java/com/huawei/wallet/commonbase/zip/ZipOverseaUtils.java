/*
 * Packs the files under one folder into a single zip archive and builds a timestamped archive name
 * from device and app details. startZipFiles, reached through zipFiles, checks both paths and
 * creates the archive's parent folder. writeZipFile then opens the archive through a buffered
 * ZipOutputStream and passes the source to zipFile. zipFile streams a plain file into one entry
 * and hands a folder to zipSubFiles, which calls zipFile back for each child using only that
 * child's name, so nested files become flat entry names. Failures are logged and reported through
 * the optional callback rather than thrown.
 */
package com.huawei.wallet.commonbase.zip;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.packagelog.PackageLogsCallBack;
import com.huawei.wallet.utils.EMUIBuildUtil;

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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipOverseaUtils {
    public static final String TAG = "ZipOverseaUtils";
    public static final String SOURCE_CHARSET = "8859_1";
    public static final String TARGET_CHARSET = "GB2312";
    /**
     * This is 1 MiB, the same size the stream and read buffers below use as a literal.
     */
    public static final int BUFFER_SIZE = 1048576;

    /**
     * With a null callback, failures are only logged. One archive can trigger several calls, one
     * per failing file plus one if the whole write fails.
     */
    public static void onPackageFail(PackageLogsCallBack packageLogsCallBack) {
        LogC.info(TAG, "Package logs fail!", false);
        if (packageLogsCallBack != null) {
            packageLogsCallBack.onPackageFail();
        }
    }

    /**
     * Closes the outermost stream first. Closing the ZipOutputStream writes the archive's trailing
     * directory through the buffer into the file, so the inner streams must still be open at that
     * point. Each close has its own guard, so one failure does not skip the rest.
     */
    public static void closeStreams(ZipOutputStream zipOutputStream, BufferedOutputStream bufferedOutputStream, OutputStream outputStream) {
        if (zipOutputStream != null) {
            try {
                zipOutputStream.close();
            } catch (IOException e) {
                LogC.error(TAG, "ZipOverseaUtils zipFiles, IOException", false);
            }
        }
        if (bufferedOutputStream != null) {
            try {
                bufferedOutputStream.close();
            } catch (IOException e) {
                LogC.error(TAG, "ZipOverseaUtils zipFiles, IOException", false);
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                LogC.error(TAG, "ZipOverseaUtils zipFiles, IOException", false);
            }
        }
    }

    /**
     * basePath is the entry name for a plain file and is not used for a folder. Data is copied in
     * 1 MiB reads until read returns -1, then the entry is flushed and closed. A file that cannot
     * be opened or read is reported, and the caller's loop moves on to the next file.
     */
    public static void zipFile(File toZipFile, ZipOutputStream zipOutputStream, String basePath, PackageLogsCallBack packageLogsCallBack) {
        checkZipParams(toZipFile, zipOutputStream, packageLogsCallBack);
        BufferedInputStream bufferedInputStream = null;
        try {
            if (toZipFile.isDirectory()) {
                zipSubFiles(toZipFile, zipOutputStream, packageLogsCallBack);
                return;
            }
            bufferedInputStream = new BufferedInputStream(new FileInputStream(toZipFile), 1048576);
            zipOutputStream.putNextEntry(new ZipEntry(basePath));
            byte[] buffer = new byte[1048576];
            while (true) {
                int len = bufferedInputStream.read(buffer);
                if (len != -1) {
                    zipOutputStream.write(buffer, 0, len);
                } else {
                    zipOutputStream.flush();
                    zipOutputStream.closeEntry();
                    return;
                }
            }
        } catch (FileNotFoundException e) {
            onPackageFail(packageLogsCallBack);
            LogC.error(TAG, "ZipOverseaUtils zipFile, FileNotFoundException", false);
        } catch (IOException e) {
            onPackageFail(packageLogsCallBack);
            LogC.error(TAG, "ZipOverseaUtils zipFile, IOException", false);
        } finally {
            // The finally block also runs after the folder branch returns early, so the input
            // stream is released in every case.
            closeInputAndEntry(bufferedInputStream, zipOutputStream);
        }
    }

    /**
     * Ends any entry that an exception left open partway through a copy, before the next file
     * starts its own entry.
     */
    public static void closeInputAndEntry(BufferedInputStream bufferedInputStream, ZipOutputStream zipOutputStream) {
        if (bufferedInputStream != null) {
            try {
                bufferedInputStream.close();
            } catch (IOException e) {
                LogC.error(TAG, "ZipOverseaUtils zipFile, IOException", false);
            }
        }
        try {
            zipOutputStream.closeEntry();
        } catch (IOException e) {
            LogC.error(TAG, "ZipOverseaUtils zipFile, IOException", false);
        }
    }

    /**
     * Logs the call, and reports failure through the callback when the file or the stream is null.
     */
    public static void checkZipParams(File toZipFile, ZipOutputStream zipOutputStream, PackageLogsCallBack packageLogsCallBack) {
        LogC.info(TAG, "ZipOverseaUtils zipFiles", false);
        if (toZipFile == null || zipOutputStream == null) {
            onPackageFail(packageLogsCallBack);
            LogC.info(TAG, "ZipOverseaUtils zipFile, illeagal params.", false);
        }
    }

    /**
     * Builds a name of the form /Eventid_<model>_<display version>_HiWallet_<app
     * version>_<yyyyMMddHHmmss>.zip. The leading slash lets it be appended straight to a folder
     * path. Underscores inside the model and system version become hyphens, so a model "AB_12"
     * turns into "AB-12" and the remaining underscores only separate fields.
     */
    public static String getZipFileName(Context mContext) {
        String phoneModule = Build.MODEL;
        String phoneSysVersion = EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION;
        phoneModule = phoneModule.replace("_", "-");
        phoneSysVersion = phoneSysVersion.replace("_", "-");
        String version = PackageUtil.getVersionName(mContext);
        // The pattern uses the default locale and time zone and only counts to the second, so two
        // calls in the same second give the same name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        String zipFileName = sdf.format(date);
        StringBuilder builder = new StringBuilder();
        builder.append("/Eventid_");
        builder.append(phoneModule);
        builder.append("_");
        builder.append(phoneSysVersion);
        builder.append("_");
        builder.append("HiWallet_");
        builder.append(version);
        builder.append("_");
        builder.append(zipFileName);
        builder.append(".zip");
        return builder.toString();
    }

    /**
     * A null listing, such as for an unreadable folder, adds nothing. Because only bare child
     * names are used, two same-named files in different subfolders collide. ZipOutputStream then
     * throws a ZipException, an IOException, which zipFile reports as a failure for that file.
     */
    public static void zipSubFiles(File toZipFile, ZipOutputStream zipOutputStream, PackageLogsCallBack packageLogsCallBack) {
        File[] files = toZipFile.listFiles();
        if (files != null) {
            for (File subFile : files) {
                try {
                    // Entry names are re-read from their ISO-8859-1 bytes as GB2312
                    zipFile(subFile, zipOutputStream, new String(subFile.getName().getBytes(SOURCE_CHARSET), "GB2312"), packageLogsCallBack);
                } catch (UnsupportedEncodingException e) {
                    onPackageFail(packageLogsCallBack);
                    LogC.error(TAG, "ZipOverseaUtils zipFile, UnsupportedEncodingException", false);
                }
            }
        }
    }

    /**
     * Public entry point that forwards its arguments unchanged.
     */
    public static void zipFiles(String filesPath, String zipFilePath, PackageLogsCallBack packageLogsCallBack) {
        startZipFiles(filesPath, zipFilePath, packageLogsCallBack);
    }

    /**
     * Rejects null or empty paths, and a target that is an existing folder, before anything is
     * created on disk.
     */
    public static void startZipFiles(String filesPath, String zipFilePath, PackageLogsCallBack packageLogsCallBack) {
        if (TextUtils.isEmpty(filesPath) || TextUtils.isEmpty(zipFilePath)) {
            LogC.info(TAG, "ZipOverseaUtils zipFiles, illeagal params.", false);
            onPackageFail(packageLogsCallBack);
            return;
        }
        File logDir = new File(filesPath);
        File toFile = new File(zipFilePath);
        if (toFile.isDirectory()) {
            LogC.info(TAG, "ZipOverseaUtils zipFiles, zipFilePath is directory.", false);
            onPackageFail(packageLogsCallBack);
            return;
        }
        // Creates any missing parent folders. If mkdirs fails, no archive file is opened.
        if (!toFile.getParentFile().exists() && !toFile.getParentFile().mkdirs()) {
            LogC.info(TAG, "ZipOverseaUtils zipFiles, mkdirs fail.", false);
            onPackageFail(packageLogsCallBack);
            return;
        }
        writeZipFile(logDir, toFile, packageLogsCallBack);
    }

    public static void writeZipFile(File logDir, File toFile, PackageLogsCallBack packageLogsCallBack) {
        OutputStream outputStream = null;
        ZipOutputStream zipOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // CREATE with WRITE opens an existing file instead of failing on it, and TRUNCATE_EXISTING empties it first.
            outputStream = Files.newOutputStream(toFile.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE,
                StandardOpenOption.TRUNCATE_EXISTING);
            bufferedOutputStream = new BufferedOutputStream(outputStream, 1048576);
            zipOutputStream = new ZipOutputStream(bufferedOutputStream);
            // With an empty base, a folder source adds no entry of its own; only its files appear,
            // under their bare names.
            zipFile(logDir, zipOutputStream, "", packageLogsCallBack);
            zipOutputStream.closeEntry();
        } catch (FileNotFoundException e) {
            onPackageFail(packageLogsCallBack);
            LogC.error(TAG, "ZipOverseaUtils zipFiles, FileNotFoundException", false);
        } catch (IOException e) {
            onPackageFail(packageLogsCallBack);
            LogC.error(TAG, "ZipOverseaUtils zipFiles, IOException", false);
        } finally {
            // Runs after both success and failure, so the file handle is released either way.
            closeStreams(zipOutputStream, bufferedOutputStream, outputStream);
        }
    }
}
