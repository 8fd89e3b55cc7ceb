/*
 * Stores, deletes, moves and encrypts pass files under the app's files directory, mostly through
 * static helpers. Writes go through writeFileByteData, which first makes sure the target directory
 * exists with checkFileDir. Reads use readFileData, which returns an empty array on failure
 * instead of throwing. The deletion helpers all end in single-file deletes, with deleteFile and
 * deleteInvoiceFile handling name-prefix lookups. checkFileDir and renameFile share the fileLock
 * monitor, while writeFileByteData is also synchronized on the class. The encrypt and decrypt
 * paths read a file, hex-encode it, transform it through PassFactoryManager and write the result
 * back with writeFileByteData.
 */
package com.huawei.wallet.base.pass.storage.file;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.base.hicloud.PassFactoryManager;
import com.huawei.wallet.base.pass.DeletePassDataCallback;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PassFileOperation {
    // Lock guarding directory creation and renames
    private static byte[] fileLock = new byte[0];

    /**
     * Writes inBuffer as the whole content of path/passIdPath, replacing any existing file. It
     * returns false if the directory cannot be created, if the buffer is null or empty, or on any
     * I/O error.
     */
    public static synchronized boolean writeFileByteData(String path, String passIdPath, byte[] inBuffer) {
        LogC.i("PassFileOperation", " dir create", false);
        if (!checkFileDir(path)) {
            return false;
        }
        if (inBuffer == null || inBuffer.length == 0) {
            LogC.i("PassFileOperation", "bytes is null", false);
            return false;
        }
        LogC.i("PassFileOperation", " dir create success", false);
        InputStream inputStream = null;
        FileOutputStream fileOut = null;

        try {
            File desFile = new File(path + File.separator + passIdPath);
            fileOut = new FileOutputStream(desFile);
            inputStream = new ByteArrayInputStream(inBuffer);
            // For a ByteArrayInputStream, available() is the full remaining length, so the buffer
            // holds all of inBuffer and the loop copies it in one pass.
            byte[] buffer = new byte[inputStream.available()];
            int offset;
            while ((offset = inputStream.read(buffer)) != -1) {
                fileOut.write(buffer, 0, offset);
            }
            fileOut.flush();
            fileOut.close();
            return true;
        } catch (FileNotFoundException e) {
            LogC.i("PassFileOperation", " file permisssion fail", false);
            return false;
        } catch (IOException e) {
            LogC.i("PassFileOperation", " file write fail", false);
            return false;
        } finally {
            // Closes both streams again even after the explicit close on success; the second close
            // of fileOut is harmless.
            iOUtil(inputStream, fileOut, null);
        }
    }

    /**
     * Closes each non-null stream independently, so a failure closing one still lets the others
     * close; close errors are only logged.
     */
    public static void iOUtil(InputStream inputStream, FileOutputStream bos, BufferedOutputStream bufferBOS) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogC.i("PassFileOperation", " bos.close and  inputStream.close", false);
            }
        }

        if (bos != null) {
            try {
                bos.close();
            } catch (IOException e) {
                LogC.i("PassFileOperation", " bos.close and  inputStream.close", false);
            }
        }

        if (bufferBOS != null) {
            try {
                bufferBOS.close();
            } catch (IOException e) {
                LogC.i("PassFileOperation", " bos.close and  inputStream.close", false);
            }
        }
    }

    /**
     * Returns an empty array if the file is missing or cannot be opened.
     */
    public static byte[] readFileData(String path) {
        FileInputStream fileIn = null;
        byte[] buffer = new byte[0];

        try {
            File file = new File(path);
            fileIn = new FileInputStream(file);
            // The array size comes from available(); a single read fills it, and readLength is
            // only logged, not checked against that size.
            buffer = new byte[fileIn.available()];
            int readLength = fileIn.read(buffer);
            LogC.d("PassFileOperation","read length : " + readLength, false);
        } catch (RuntimeException e) {
            LogC.e("PassFileOperation", "read file is fail RuntimeException", false);
        } catch (Exception e) {
            LogC.i("PassFileOperation", "read file is fail Exception", false);
        } finally {
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    LogC.i("PassFileOperation", " bos.close", false);
                }
            }
        }

        return buffer;
    }

    /**
     * Returns true if the directory already exists or mkdirs creates it, including missing
     * parents; false otherwise.
     */
    public static boolean checkFileDir(String path) {
        boolean result = false;
        File installDir = new File(path);
        synchronized(fileLock) {
            if (installDir.exists() || installDir.mkdirs()) {
                result = true;
            }
        }
        return result;
    }

    public static boolean deleteFile(String filePath) {
        return deleteFile("", filePath);
    }

    /**
     * Deletes s1/s, where s is a pass id used directly as the file name. With an empty s, as in
     * the one-argument overload, the path ends in "/", which java.io.File strips, so s1 itself is
     * deleted.
     */
    public static boolean deleteFile(String s, String s1) {
        LogC.i("PassFileOperation", "deleteFile enter", false);
        File installDir = new File(s1 + "/" + toFileName(s));
        if (TextUtils.isEmpty(s1)) {
            LogC.i("PassFileOperation", "deleteFile filePath is empty", false);
            return false;
        }
        if (installDir.exists()) {
            boolean result = installDir.delete();
            LogC.i("PassFileOperation", "deleteFile deleteResult=" + result, false);
            return result;
        }
        // If nothing exists at the path, ids outside the invoice-header prefix count as already
        // deleted and return true. Only invoice-header ids fall back to a prefix search in the
        // directory.
        if (!s.startsWith("hwpass.com.huawei.wallet.pass.invoiceheader")) {
            LogC.i("PassFileOperation", "deleteFile dirF is not exist", false);
            return true;
        }
        return deleteInvoiceFile(s, s1);
    }

    /**
     * Prefix search for invoice files. "abc_1.hwpass" becomes "abc_1", and the first file in path
     * whose name starts with "abc_1" is deleted, with its result returned. Ids without the
     * ".hwpass" suffix, or whose stripped form has no "_", never match and return false.
     */
    public static boolean deleteInvoiceFile(String passID, String path) {
        File loadFile = new File(path);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String newpassIdPath = null;
        if (!TextUtils.isEmpty(passID) && passID.endsWith(".hwpass")) {
            newpassIdPath = passID.replace(".hwpass", "");
        }
        File[] allFiles = loadFile.listFiles();
        int i;
        int listLen;
        if (allFiles != null) {
            listLen = allFiles.length;
            for (i = 0; i < listLen; i++) {
                if (!TextUtils.isEmpty(newpassIdPath) && newpassIdPath.contains("_")) {
                    if ((allFiles[i].getName()).startsWith(newpassIdPath)) {
                        return allFiles[i].delete();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks only the direct children of passTypePath against the list of ids. Non-empty children
     * and nested files are not searched.
     */
    public static void deletePassFileByPassType(List<String> passTypeIDs, String passTypePath, DeletePassDataCallback deletePassDataCallback) {
        LogC.i("PassFileOperation", "deletePassFileByPassType begin", false);
        if (TextUtils.isEmpty(passTypePath)) {
            return;
        }
        if ((passTypeIDs == null) || (passTypeIDs.size() <= 0)) {
            return;
        }
        File big_dir = new File(passTypePath);

        File[] small_dirs = big_dir.listFiles();
        if (small_dirs != null && small_dirs.length > 0) {
            for (File small_dir : small_dirs) {
                deleteMatchingFiles(passTypeIDs, small_dir, deletePassDataCallback);
            }
        }
    }

    /**
     * A missing file is not reported. A failed delete, such as a non-empty directory, calls
     * callBack.error(1) once per attempt.
     */
    private static void deletePassFile(File mFile, DeletePassDataCallback callBack) {
        LogC.i("PassFileOperation", "deletePassFile begin", false);
        if (mFile.exists()) {
            if (!mFile.delete()) {
                LogC.i("PassFileOperation", "deletePassFile failed", false);
                callBack.error(1);
            }
        } else {
            LogC.i("PassFileOperation", "deletePassFile file not exit", false);
        }
    }

    private static void deleteMatchingFiles(List<String> filterNameList, File mFile, DeletePassDataCallback callBack) {
        LogC.i("PassFileOperation", "listAndDeletePassFile begin", false);
        if (mFile == null) {
            LogC.i("PassFileOperation", "listAndDeletePassFile file is null", false);
            return;
        }
        // A child whose name starts with several filters is passed to deletePassFile more than
        // once; later calls find it gone and only log.
        for (String filterName : filterNameList) {
            if (!TextUtils.isEmpty(filterName)) {
                if (mFile.getName().startsWith(filterName)) {
                    deletePassFile(mFile, callBack);
                }
            }
        }
    }

    /**
     * Deletes every file directly inside path, hands each subdirectory to deletePath, and then
     * removes path itself.
     */
    public static boolean deleteDirectory(String path) {
        boolean delValue = true;
        if (TextUtils.isEmpty(path)) {
            LogC.i("PassFileOperation", "deleteDirectory filePath is null", false);
            return false;
        }

        PassFileManager fileManager = PassFileManager.getInstance(PayCommonContext.getInstance().getApplicationContext());
        // The array comes from PassFileManager and is used without a null check here.
        File[] installDir = fileManager.getFilePackageByPath(path);
        int dirLen = installDir.length;
        for (int i = 0; i < dirLen; i++) {
            if (installDir[i].isFile()) {
                String filePath = "";
                try {
                    // If the canonical path cannot be read, filePath stays empty, deleteFile("",
                    // "") returns false, and the loop stops.
                    filePath = installDir[i].getCanonicalPath();
                } catch (IOException localIOException) {
                }
                delValue = deleteFile("",filePath);
                // The first file that fails to delete aborts the loop and makes the method return
                // false without touching path itself. Failures inside deletePath do not affect
                // delValue.
                if (!delValue) {
                    break;
                }
            } else if (installDir[i].isDirectory()) {
                deletePath(installDir[i]);
            } else {
                LogC.i("PassFileOperation", "file fail！", false);
            }
        }

        if (!delValue) {
            LogC.i("PassFileOperation", "delete fail！", false);
            return false;
        } else {
            LogC.i("PassFileOperation", "delete success！", false);
            File filePath = new File(path);
            // Failure to remove the directory itself is only logged; the method still returns true
            // once every top-level file was deleted.
            if (!filePath.delete()) {
                LogC.i("PassFileOperation", "delete dir delete is false！", false);
            }
        }
        return true;
    }

    /**
     * Recursively deletes the files under file, but never the directories themselves. A failed
     * file delete stops only the current directory's loop, and the caller is not told.
     */
    public static void deletePath(File file) {
        File[] deleteFiles = file.listFiles();
        if (deleteFiles != null) {
            int listLen = deleteFiles.length;
            for (int i = 0; i < listLen; i++) {
                boolean filedelete = false;
                if (deleteFiles[i].isFile()) {
                    String filePath = "";
                    try {
                        filePath = deleteFiles[i].getCanonicalPath();
                    } catch (IOException localIOException) {
                    }
                    filedelete = deleteFile("", filePath);
                    if (!filedelete) {
                        break;
                    }
                } else if (deleteFiles[i].isDirectory()) {
                    deletePath(deleteFiles[i]);
                } else {
                    LogC.i("PassFileOperation", "files success！", false);
                }
            }
        }
    }

    /**
     * Moves oldPassIdPath to newPassIdPath, deleting an existing target first. It returns false if
     * the source is missing, the old target cannot be deleted, or renameTo fails.
     */
    public static boolean renameFile(String oldPassIdPath, String newPassIdPath) {
        File oldFile = new File(oldPassIdPath);
        File newFile = new File(newPassIdPath);
        boolean isRename = false;
        LogC.i("PassFileOperation", "renameFile", false);

        synchronized(fileLock) {
            if ((oldFile.exists()) && (!newFile.exists())) {
                LogC.i("PassFileOperation", "renameFile true", false);
                isRename = oldFile.renameTo(newFile);
            } else if ((oldFile.exists()) && (newFile.exists())) {
                boolean deleteResult = newFile.delete();
                LogC.i("PassFileOperation", "renameFile delete newFile--" + deleteResult, false);
                if (deleteResult) {
                    isRename = oldFile.renameTo(newFile);
                }
            }
        }
        return isRename;
    }

    /**
     * Reads the source file and sends it as an uppercase hex string to encryptPass, using the
     * backup flag as the mode. The result is written into directory unverifiedPassFilePathName
     * under the name backupUnverifiedPassFile.
     */
    public boolean encryptPassFile(String srcPassIdPath, String unverifiedPassFilePathName, String backupUnverifiedPassFile) {
        LogC.i("PassFileOperation", "encryptPassFile", false);
        byte[] datas = readFileData(srcPassIdPath);
        PassFactoryManager factoryManager = new PassFactoryManager();
        int model = PassFactoryManager.getBackupFlag(PayCommonContext.getInstance().getApplicationContext());

        // A flag of -1 aborts before any output is written, so an existing target file is left as
        // it was.
        if (model == -1) {
            LogC.i("PassFileOperation", "encryptPassFile model get is fail", false);
            return false;
        }

        byte[] newData = factoryManager.encryptPass(bytesToHex(datas), model);
        boolean isEncryptPassFile = false;
        // A null or empty result from encryptPass makes writeFileByteData return false, so no file
        // is created.
        isEncryptPassFile = writeFileByteData(unverifiedPassFilePathName, backupUnverifiedPassFile, newData);
        return isEncryptPassFile;
    }

    /**
     * Mirrors encryptPassFile, but checks the backup flag before creating the factory and passes
     * the hex string to dncryptPass.
     */
    public boolean decryptPassFile(String srcPassIdPath, String unverifiedPassFilePathName, String backupUnverifiedPassFile) {
        LogC.i("PassFileOperation", "decryptPassFile enter", false);
        byte[] datas = readFileData(srcPassIdPath);
        int model = PassFactoryManager.getBackupFlag(PayCommonContext.getInstance().getApplicationContext());
        if (model == -1) {
            LogC.i("PassFileOperation", "decryptPassFile model get is fail", false);
            return false;
        }
        PassFactoryManager factoryManager = new PassFactoryManager();
        byte[] newData = factoryManager.dncryptPass(bytesToHex(datas), model);
        boolean isDecryptPassFile = false;
        isDecryptPassFile = writeFileByteData(unverifiedPassFilePathName, backupUnverifiedPassFile, newData);
        return isDecryptPassFile;
    }

    /**
     * Each byte becomes two uppercase hex digits, and an empty array yields "". For example, byte
     * -85 masks to 171: 171 >>> 4 = 10 gives 'A' and 171 & 0xF = 11 gives 'B', so the result is
     * "AB".
     */
    private String bytesToHex(byte[] bytes) {
        char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0xF];
        }
        return new String(hexChars);
    }

    public static String getFilePath(Context context, String requestUrl, String format, String fileFormat) {
        String baseName = "";
        // baseName is the last path segment before the last "?". For example, "/a/b/id1?x=1" gives
        // "id1". A "/" after the "?" is not used as a segment start.
        if (requestUrl.contains("?")) {
            baseName = requestUrl.substring(requestUrl.lastIndexOf("/", requestUrl.lastIndexOf("?")) + 1, requestUrl.lastIndexOf("?"));
        } else {
            // Without a "?", the part after the last "/" is used; "t1" gives "t1" because
            // lastIndexOf returns -1 and the substring starts at 0.
            baseName = requestUrl.substring(requestUrl.lastIndexOf("/") + 1, requestUrl.length());
        }
        // Format "1" places the file in the directory from PassUtil.getFileDir. Any other value
        // uses files/wallet/pass/<baseName>/common<fileFormat>, and "" is returned if that
        // directory cannot be created.
        if (format.equals("1")) {
            String installPath = PassUtil.getFileDir(context, baseName);
            StringBuilder sb = new StringBuilder();
            return sb.append(installPath).append("/common").append(fileFormat).toString();
        } else {
            return getLoadPassFile(context, baseName, fileFormat);
        }
    }

    /**
     * Builds files/wallet/pass/<passType> and creates it if needed. It returns "" for an empty
     * passType or when the directory cannot be created. If the canonical files path fails, the
     * prefix is empty and the result starts with "/wallet/pass/".
     */
    public static String getLoadPassDir(Context context, String passType) {
        String filePath = "";
        try {
            filePath = context.getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            filePath = "";
            LogC.e("PassFileOperation", "getLoadPassDir IOException", false);
        }
        if (TextUtils.isEmpty(passType)) {
            return "";
        }
        String fileDir = filePath + "/wallet/pass/" + passType;
        if (checkFileDir(fileDir)) {
            return fileDir;
        }
        return "";
    }
    /**
     * For example, fileType ".json" with an available directory gives <dir>/common.json. A "" from
     * getLoadPassDir is returned as "" instead of a bare "/common" path.
     */
    public static String getLoadPassFile(Context context, String passTypeId, String fileType) {
        String fileDir = getLoadPassDir(context, passTypeId);
        if (TextUtils.isEmpty(fileDir)) {
            LogC.i("PassFileOperation", "getLoadPassFile fileDir is null", false);
            return "";
        }
        return fileDir + "/common" + fileType;
    }
    /**
     * Uses the same per-type directory as getLoadPassFile, with a fixed common.zip name, and also
     * returns "" when the directory is unavailable.
     */
    public static String getZipPassFile(Context context, String passTypeId) {
        String fileDir = getLoadPassDir(context, passTypeId);
        if (TextUtils.isEmpty(fileDir)) {
            LogC.i("PassFileOperation", "getLoadPassFile fileDir is null", false);
            return "";
        }
        StringBuilder sb = new StringBuilder();
        return sb.append(fileDir).append("/common.zip").toString();
    }
    // Maps a pass id to its file name; the name is used unchanged
    private static String toFileName(String s) {
        return s;
    }
}
