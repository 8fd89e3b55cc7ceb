/*
 * Copies a file through FileChannels, creating the destination's parent directory tree when
 * needed, and reports copy and close failures to analytics through DynamicReportUtils. copyFile
 * calls checkExistFile before it opens any stream, so if the directory cannot be created the copy
 * stops before the destination is touched.
 */
package com.huawei.wallet.base.plugin.hmsdynamicplugin.utils;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DynamicFileUtils {
    private static final String TAG = DynamicFileUtils.class.getSimpleName();

    /**
     * Copies originFile to toFilePath, creating missing parent directories first. Returns false
     * when the source is null or absent, the parent cannot be created, or the copy fails.
     * toFilePath must be non-null and contain a separator.
     */
    public static boolean copyFile(File originFile, String toFilePath) {
        FileChannel inC = null;
        FileChannel outC = null;
        if (originFile == null) {
            LogC.i(TAG, "originFile == null");
            return false;
        } else if (!originFile.exists()) {
            LogC.i(TAG, "originFile do not exist");
            return false;
        } else if (!checkExistFile(new File(toFilePath.substring(0, toFilePath.lastIndexOf(File.separatorChar))))) {
            LogC.i(TAG, "checkExistFile false");
            return false;
        } else {
            File clone = new File(toFilePath);
            try {
                inC = new FileInputStream(originFile).getChannel();
                // FileOutputStream truncates an existing destination, so the copy replaces any
                // earlier file at that path.
                outC = new FileOutputStream(clone).getChannel();
                try {
                    // Transfers from position 0 for the source size read at this moment.
                    outC.transferFrom(inC, 0, inC.size());
                } catch (IOException e) {
                    LogC.e(TAG, "IOException");
                    DynamicReportUtils.reportDynamicData(TAG + "copyFile" + e.getMessage());
                    return false;
                }
            } catch (FileNotFoundException e3) {
                LogC.e(TAG, "FileNotFoundException");
                DynamicReportUtils.reportDynamicData(TAG + "fileNotFoundException" + e3.getMessage());
                return false;
            } finally {
                try {
                    if (inC != null) {
                        inC.close();
                    }
                    if (outC != null) {
                        outC.close();
                    }
                } catch (IOException e2) {
                    LogC.e(TAG, " close IOException");
                    DynamicReportUtils.reportDynamicData(TAG + "close IOException" + e2.getMessage());
                }
            }
            return true;
        }
    }

    public static boolean checkExistFile(File parentFile) {
        // Returns true for any path that already exists; otherwise it returns the result of
        // mkdirs, which is false when any directory level cannot be created.
        if (!parentFile.exists()) {
            return parentFile.mkdirs();
        }
        return true;
    }
}
