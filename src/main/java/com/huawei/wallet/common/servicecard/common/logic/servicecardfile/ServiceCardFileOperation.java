/*
 * Static file helpers behind ServiceCardFileManager: creating directories, renaming, deleting
 * single files or whole trees, resolving canonical paths and reading a file into memory. Errors
 * come back as false, null or an empty path and are logged; no checked exception escapes.
 * ensureDirectory and renameFile hold the same class-wide lock, so within this class they never
 * interleave.
 */
package com.huawei.wallet.common.servicecard.common.logic.servicecardfile;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ServiceCardFileOperation {
    public static final String TAG = "ServiceCardFileOperation";
    public static final byte[] lock = new byte[0];

    /**
     * True when anything already exists at dirPath, even a plain file, or when mkdirs creates it
     * with any missing parents.
     */
    public static boolean ensureDirectory(String dirPath) {
        File dirFile = new File(dirPath);

        synchronized (lock) {
            if (!dirFile.exists() && !dirFile.mkdirs()) {
                return false;
            }
            return true;
        }
    }

    /**
     * A null argument is ignored; close errors are logged and swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                LogC.errorWithFlagRaw(TAG, "Close IO Exception ", false);
            }
        }
    }

    /**
     * fileName must not be null, because the File is built before the empty check. Returns false
     * for an empty name, a missing file or a failed delete.
     */
    public static boolean deleteFile(String fileName) {
        boolean isDelete = false;
        File file = new File(fileName);
        boolean isEmpty = TextUtils.isEmpty(fileName);
        if (isEmpty) {
            return false;
        }
        if (file.exists()) {
            isDelete = file.delete();
        }
        return isDelete;
    }

    /**
     * Recursively deletes plain files under file. Directory entries themselves remain, and
     * individual delete failures are ignored. A null listing is logged and ends that branch.
     */
    public static void deletePath(File file) {
        File[] files = file.listFiles();

        if (null == files) {
            LogC.errorWithFlagRaw(TAG, "deletePath, null == files ", false);
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                String canonicalPath = getCanonicalPathOf(files[i]);

                deleteFile(canonicalPath);
            } else if (files[i].isDirectory()) {
                deletePath(files[i]);
            }
        }
    }

    /**
     * Returns an empty string when the path cannot be resolved.
     */
    public static String getCanonicalPathOf(File file) {
        String absolutePath = "";
        try {
            absolutePath = file.getCanonicalPath();
        } catch (IOException e) {
            return absolutePath;
        }
        return absolutePath;
    }

    /**
     * Copies the file through a 1024-byte buffer; for example, 2500 bytes arrive as reads of 1024,
     * 1024 and 452 before -1 ends the loop. Returns null if the file is missing or a read fails.
     */
    public static byte[] readFileBytes(String filePath) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            File file = new File(filePath);
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();

            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = fis.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }
            byte[] result = bos.toByteArray();
            return result;
        } catch (FileNotFoundException fe) {
            LogC.errorWithFlagRaw(TAG, "PassUti getByteByFile FileNotFoundException ", false);
        } catch (IOException ioe) {
            LogC.errorWithFlagRaw(TAG, "PassUti getByteByFile IOException ", false);
        } finally {
            closeQuietly(fis);
            closeQuietly(bos);
        }
        return null;
    }

    /**
     * Moves oldName to newName, deleting any existing target first. Returns false when oldName is
     * missing, the target cannot be deleted, or the rename itself fails. In that last case the
     * earlier target is already gone.
     */
    public static boolean renameFile(String oldName, String newName) {
        boolean isRename = false;
        File oldFile = new File(oldName);
        File newFile = new File(newName);
        synchronized (lock) {
            LogC.debugWithFlag(TAG, "oldFile.exists:" + oldFile.exists() + " newFile.exists:" + newFile.exists(), false);
            if ((oldFile.exists()) && (!newFile.exists())) {
                isRename = oldFile.renameTo(newFile);
            } else if ((oldFile.exists()) && (newFile.exists())) {
                // replace the existing target file
                if (newFile.delete()) {
                    if (oldFile.renameTo(newFile)) {
                        isRename = true;
                    }
                }
            }
            LogC.infoWithFlag(TAG, "isRename is " + isRename, false);
        }
        return isRename;
    }
}
