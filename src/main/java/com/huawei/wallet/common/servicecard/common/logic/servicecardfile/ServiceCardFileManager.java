/*
 * Manages service card files on disk: emptying directories, reading files under a common subfolder
 * as bytes or Base64, and unpacking an archive into that subfolder. unzipFile renames the archive
 * to common.zip, makes sure common/ exists, empties it, then extracts. Failures after the
 * directory check are sent as analytics events through reportEvent. Disk work is delegated to
 * ServiceCardFileOperation, and the instance holds no state.
 */
package com.huawei.wallet.common.servicecard.common.logic.servicecardfile;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.secure.android.common.util.FileUtil;
import com.huawei.secure.android.common.util.ZipUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class ServiceCardFileManager {
    public static final String TAG = "ServiceCardFileManager";

    /**
     * Set only inside the lock; volatile so the unlocked first check never sees a half-built
     * object.
     */
    public static volatile ServiceCardFileManager instance = null;

    /**
     * Monitor for singleton creation only; it is a different object from
     * ServiceCardFileOperation.lock.
     */
    public static final byte[] lock = new byte[0];

    /**
     * Empties filePath but keeps the directory itself. Returns false for an empty path, a path for
     * which FileUtil.c returns false or throws, or a path that is missing or not a directory.
     */
    public static boolean deleteDirectory(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            LogC.infoWithFlag(TAG, "deleteDirectory filePath is null", false);
            return false;
        }

        try {
            if (!FileUtil.c(filePath)) {
                LogC.error(TAG, "deleteDirectory filePathIsValid false");
                return false;
            }
        } catch (UnsupportedEncodingException exp) {
            LogC.error(TAG, "deleteDirectory has Exception");
            LogC.error(TAG, "deleteDirectory filePathIsValid false");
            return false;
        }

        File dir = new File(filePath);

        if ((!dir.exists()) || (!dir.isDirectory())) {
            LogC.infoWithFlag(TAG, filePath + " is not exists", false);
            return false;
        }

        if (deleteFiles(dir.listFiles())) {
            return true;
        }
        LogC.infoWithFlag(TAG, "delete fail！", false);
        return false;
    }

    /**
     * Stops at the first plain file that fails to delete and returns false, leaving later entries
     * in place. Subdirectories are emptied by deletePath, whose outcome is ignored. A null or
     * empty array returns true.
     */
    public static boolean deleteFiles(File[] files) {
        boolean flag = true;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    // An IOException gives an empty path here, which deleteFile counts as a
                    // failure, so the loop stops.
                    String canonicalPath = ServiceCardFileOperation.getCanonicalPathOf(files[i]);

                    flag = ServiceCardFileOperation.deleteFile(canonicalPath);
                    if (!flag) {
                        break;
                    }
                } else if (files[i].isDirectory()) {
                    ServiceCardFileOperation.deletePath(files[i]);
                }
            }
        }
        return flag;
    }

    /**
     * Lazy double-checked creation; the context argument is not used.
     */
    public static ServiceCardFileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ServiceCardFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads dirPath/common/fileName. A missing file gives an empty array, while a read error
     * inside readFileBytes gives null, so callers must handle both.
     */
    public byte[] readCommonFile(String dirPath, String fileName) {
        String filePath = dirPath + "/common/" + fileName;

        boolean isExist = com.huawei.pay.util.FileUtil.isFileExist(filePath);

        if (!isExist) {
            return new byte[0];
        }
        byte[] contentBytes = ServiceCardFileOperation.readFileBytes(filePath);

        return contentBytes;
    }

    /**
     * Returns null for a missing, empty or unreadable file; NO_WRAP keeps the Base64 text on one
     * line.
     */
    public String readCommonFileAsBase64(String dirPath, String fileName) {
        String byteStr = null;
        byte[] contentBytes = readCommonFile(dirPath, fileName);

        if ((contentBytes != null) && (contentBytes.length != 0)) {
            byteStr = Base64.encodeToString(contentBytes, Base64.NO_WRAP);
        }
        return byteStr;
    }

    /**
     * Sends a failure record asynchronously. The result field is the event id with 001 appended,
     * so event X gives X001, and the scene result is -1. A null scene info skips the report, and a
     * send exception is only logged.
     */
    public final void reportEvent(String eventId, int errorCode, String errDesc) {
        HianalyticsSceneInfo reportInfo = HianalyticsManage.getInstance().createSceneInfo(eventId, "", 10);
        if (null != reportInfo) {
            reportInfo.setStartTime(System.currentTimeMillis());
            String result = reportInfo.getEventId() + "001";
            reportInfo.setEventResult(result);
            reportInfo.setInternalErrcode(errorCode);
            reportInfo.setEventResultDes(errDesc + "|result = ");
            reportInfo.setSceneResult("-1");
            reportInfo.setEndTime(System.currentTimeMillis());
            try {
                HianalyticsManage.getInstance().sendReportAsync(reportInfo);
            } catch (Exception e) {
                LogC.infoWithFlag(TAG, "reportEventInfo Exception ", false);
            }
        }
    }

    /**
     * Returns 0 on success, 91012 if the directory cannot be made or the rename fails, 91003 if
     * extraction yields no files, and 91002 on an exception. The source path is targetDir +
     * "/common" + fileName, e.g. targetDir /a and fileName x.zip give /a/commonx.zip.
     */
    public int unzipFile(String targetDir, String fileName) {
        int ret = 0;

        String commonDir = targetDir + "/common" + fileName;

        String zipFile = targetDir + "/common.zip";

        String unzipDir = targetDir + "/common/";

        // The rename runs before the directory check, so a mkdir failure still leaves the archive
        // renamed to common.zip.
        boolean isRename = ServiceCardFileOperation.renameFile(commonDir, zipFile);
        boolean haveCreateDir = ServiceCardFileOperation.ensureDirectory(unzipDir);
        if (!haveCreateDir) {
            LogC.errorWithFlagRaw(TAG, "checkFileDir is fail", false);
            return 91012;
        }

        try {
            if (isRename) {
                // Clears previously extracted files; the common/ folder itself stays, ready for
                // extraction.
                deleteDirectory(unzipDir);
                List<File> fileList = ZipUtil.E(zipFile, unzipDir, false);

                if ((fileList == null) || (fileList.size() == 0)) {
                    ret = 91003;
                    LogC.infoWithFlag(TAG, " finish zip : ", false);

                    reportEvent("Wallet_071005", 3005, "Unzip zip file failed");
                }
            } else {
                ret = 91012;
                reportEvent("Wallet_071009", 3009, "Hwpass rename failed");
            }
        } catch (RuntimeException rexp) {
            ret = 91002;
            LogC.errorWithFlagRaw(TAG, "unZipPassFile RuntimeException ", false);
            reportEvent("Wallet_071010", 3010, "Unzip runtime exception");
            // Empties the whole target directory, including common.zip and any extracted files,
            // before returning.
            deleteDirectory(targetDir);
            return ret;
        } catch (Exception e) {
            ret = 91002;
            LogC.errorWithFlagRaw(TAG, "unZipPassFile  error zip Exception ", false);
            reportEvent("Wallet_071011", 3011, "Unzip exception");
            deleteDirectory(targetDir);
            return ret;
        }
        return ret;
    }
}
