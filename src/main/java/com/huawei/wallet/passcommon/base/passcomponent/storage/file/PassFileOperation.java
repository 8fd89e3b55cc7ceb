/*
 * Manages pass files in app storage: it creates pass directories, deletes files singly, by pass-id
 * prefix or by whole directory, renames files, reads and writes raw bytes, and encrypts or
 * decrypts pass files. encryptPassFile writes an ASCII header "AES/CBC/PKCS5Padding|key|" in front
 * of the cipher bytes, and getEncryptIv splits that header off again so decryptPassFile can hand
 * the key and the backup mode to PassFactoryManager. Each deletion path reports the outcome for
 * ".hwpass" names through reportDeleteResult. Directory creation and renaming synchronize on the
 * shared LOCK, while writeFileByteData synchronizes on the class itself. Separate helpers save and
 * read an optionally encrypted text file in a wallet folder on external storage.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.FileUtil;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassFactoryManager;
import com.huawei.wallet.passcommon.base.passcomponent.callback.DeletePassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassAegisAESManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassZipUtil;
import com.huawei.wallet.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class PassFileOperation {
    /**
     * A zero-length array used purely as a monitor; in this class ensureDirectory and renameFile
     * hold it so their exists-then-create or exists-then-rename checks are not interleaved.
     */
    public static final byte[] LOCK = new byte[0];
    public static final String TAG = "PassFileOperation";

    public static final String PASS_DIR = "/wallet/pass/";

    /**
     * Event name sent to the analytics helper by reportDeleteResult.
     */
    public static final String PASS_FILE_DELETE_EVENT = "pass_file_delete";

    /**
     * Returns true when something already exists at the path or mkdirs creates the full chain; an
     * invalid path fails before any file system access.
     */
    public static boolean ensureDirectory(String filePath) {
        if (!FileUtil.isPathValid(filePath)) {
            LogC.warn("PassFileOperation", "filePath is inValid", false);
            return false;
        }
        File dir_f = new File(filePath);
        synchronized (LOCK) {
            if(dir_f.exists() || dir_f.mkdirs()){
                return true;
            }
            return false;
        }
    }

    /**
     * Passes an empty file name, so the joined path gets a trailing "/", which java.io.File
     * normalizes away: "/d/x.hwpass" becomes "/d/x.hwpass/" and then "/d/x.hwpass" again.
     */
    public static boolean deleteFile(String savePath) {
        return deleteFileInDir("", savePath);
    }

    public static boolean renameFile(String oldFilePath, String newFilePath) {
        if (!(FileUtil.isPathValid(oldFilePath) && FileUtil.isPathValid(newFilePath))) {
            LogC.warn(TAG, "oldFilePath or newFilePath is inValid", false);
            return false;
        }
        File oldFile = new File(oldFilePath);
        File newFile = new File(newFilePath);
        synchronized (LOCK) {
            boolean z = false;
            // Three cases: only the source exists, so it is renamed directly; either file is
            // missing, so false; both exist, so the target is deleted first and the rename is
            // tried only if that deletion succeeded.
            if (oldFile.exists() && !newFile.exists()) {
                LogC.info(TAG, "renameFile true", false);
                z = oldFile.renameTo(newFile);
            } else if (!oldFile.exists() || !newFile.exists()) {
                return false;
            } else {
                boolean delete = newFile.delete();
                StringBuilder sb = new StringBuilder();
                sb.append("renameFile delete newFile--");
                sb.append(delete);
                LogC.info(TAG, sb.toString(), false);
                if (delete && oldFile.renameTo(newFile)) {
                    z = true;
                }
            }
            return z;
        }
    }

    /**
     * Deletes pathStr/fileName and reports the result; a missing file counts as success, except
     * for names with the invoice-header prefix, which fall back to a prefix search in the
     * directory.
     */
    public static boolean deleteFileInDir(String fileName, String pathStr) {
        String filePath = pathStr + "/" + fileName;
        if (!FileUtil.isPathValid(filePath)) {
            LogC.info(TAG, "deleteFile path is invalid", false);
            return false;
        }
        File deleteFileF = new File(filePath);
        if (deleteFileF.exists()) {
            boolean deleteResult = deleteFileF.delete();
            if (!deleteResult) {
                LogC.warn(TAG, "deleteFile deleteResult=" + deleteResult, false);
            }
            reportDeleteResult(deleteFileF.getName(), deleteResult);
            return deleteResult;
        } else if (fileName.startsWith("hwpass.com.huawei.wallet.pass.invoiceheader")) {
            return deleteMatchingFile(fileName, pathStr);
        } else {
            LogC.debug(TAG, "deleteFile dirF is not exist", false);
            return true;
        }
    }

    /**
     * Only names ending in ".hwpass" that contain an underscore are reported, with the text before
     * the first "_" as the pass type, e.g. "typeA_123.hwpass" reports "typeA".
     */
    public static void reportDeleteResult(String passFileName, boolean result) {
        if (!TextUtils.isEmpty(passFileName) && passFileName.endsWith(".hwpass")) {
            String[] arrays = passFileName.split("_");
            if (arrays != null && arrays.length > 1) {
                BaseHianalyticsUtil.reportEvent(PASS_FILE_DELETE_EVENT, "deletePassFile passType = " + arrays[0] + ", result = " + result);
            }
        }
    }

    /**
     * Deletes the first file in the directory whose name starts with the given pass file name
     * without its ".hwpass" extension.
     */
    public static boolean deleteMatchingFile(String deleteFileName, String pathDir) {
        File dir = new File(pathDir);
        if (TextUtils.isEmpty(pathDir)) {
            return false;
        }
        String namePrefix = null;
        // Any name not ending in ".hwpass" leaves namePrefix null, so the loop never matches and
        // the method returns true without deleting anything.
        if (!TextUtils.isEmpty(deleteFileName) && deleteFileName.endsWith(".hwpass")) {
            namePrefix = deleteFileName.replace(".hwpass", "");
        }
        File[] listFileArray = dir.listFiles();
        if (listFileArray != null) {
            for (File file : listFileArray) {
                // The underscore check keeps a bare name without an id part from matching every
                // file that shares its leading text.
                if (!TextUtils.isEmpty(namePrefix) && namePrefix.contains("_") && file.getName().startsWith(namePrefix)) {
                    return file.delete();
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Empty path, a null list or an empty list skip the scan; only the top level of filePath is
     * examined, never subdirectories.
     */
    public static void deletePassFileByPassType(List<String> deletePassId, String filePath, DeletePassDataCallback callback) {
        LogC.info(TAG, "deletePassFileByPassType begin", false);
        if (!TextUtils.isEmpty(filePath) && deletePassId != null && deletePassId.size() > 0) {
            File[] files = new File(filePath).listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    listAndDeletePassFile(deletePassId, file, callback);
                }
            }
        }
    }

    public static void listAndDeletePassFile(List<String> deletePassId, File file, DeletePassDataCallback callback) {
        LogC.info(TAG, "listAndDeletePassFile begin", false);
        if (file != null) {
            // Every pass id is tested against the same file, so two ids that both prefix a name
            // lead to a second deletePassFile call, which then finds the file gone and only logs.
            for (String passId : deletePassId) {
                if (!TextUtils.isEmpty(passId) && file.getName().startsWith(passId)) {
                    deletePassFile(file, callback);
                }
            }
            return;
        }
        LogC.info(TAG, "listAndDeletePassFile file is null", false);
    }

    /**
     * The callback is used only when deletion fails, receiving error code 1, so it must be
     * non-null whenever a deletion can fail; a missing file is just logged.
     */
    public static void deletePassFile(File file, DeletePassDataCallback callback) {
        LogC.info(TAG, "deletePassFile begin", false);
        if (file.exists()) {
            String fileName = file.getName();
            boolean deleteResult = file.delete();
            if (!deleteResult) {
                LogC.info(TAG, "deletePassFile failed", false);
                callback.onError(1);
            }
            reportDeleteResult(fileName, deleteResult);
            return;
        }
        LogC.info(TAG, "deletePassFile file not exit", false);
    }

    /**
     * Files in the directory are deleted one by one and the first failure aborts with false;
     * subdirectories are emptied recursively but their failures do not change the result.
     */
    public static boolean deleteDirectory(String file_name) {
        if (TextUtils.isEmpty(file_name)) {
            LogC.info(TAG, "deleteDirectory filePath is null", false);
            return false;
        }
        File[] files = PassFileManager.getInstance(PayCommonContext.getInstance().getContext()).listPassFiles(file_name);
        boolean z = true;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                String savePath = "";
                try {
                    savePath = files[i].getCanonicalPath();
                } catch (IOException e2) {
                }
                // The canonical path goes back through deleteFileInDir so each removed ".hwpass"
                // file gets reported.
                z = deleteFileInDir("", savePath);
                if (!z) {
                    break;
                }
            } else if (files[i].isDirectory()) {
                deleteDirectoryContents(files[i]);
            } else {
                LogC.info(TAG, "file fail！", false);
            }
        }
        if (!z) {
            LogC.info(TAG, "delete fail！", false);
            return false;
        }
        // File.delete only removes an empty directory, so a directory that still holds emptied
        // subdirectories stays; the method returns true anyway, and this result only reaches the
        // log and the report.
        File file = new File(file_name);
        boolean zRes = file.delete();
        if (!zRes) {
            LogC.info(TAG, "delete dir delete is false！", false);
        }
        reportDeleteResult(file.getName(), zRes);
        return true;
    }

    /**
     * Recursively deletes files but leaves every directory in place; a failed file stops the
     * remaining entries at that level while the parent level continues.
     */
    public static void deleteDirectoryContents(File path) {
        File[] files = path.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    String savePath = "";
                    try {
                        savePath = files[i].getCanonicalPath();
                    } catch (IOException e2) {
                    }
                    if (!deleteFileInDir("", savePath)) {
                        break;
                    }
                } else if (files[i].isDirectory()) {
                    deleteDirectoryContents(files[i]);
                } else {
                    LogC.info(TAG, "files success！", false);
                }
            }
        }
    }

    /**
     * The file name is the last path segment before any query: "a/b/card.hwpass?v=2" yields
     * "card.hwpass", and "a/b/card" yields "card".
     */
    public static String getPassFilePath(Context context, String orgFileUrl, String isNeedRandomKey, String ext) {
        String filePath;
        String fileName;
        if (!orgFileUrl.contains("?")) {
            fileName = orgFileUrl.substring(orgFileUrl.lastIndexOf("/") + 1, orgFileUrl.length());
        } else {
            // lastIndexOf("/", q) searches backward from the '?', so slashes inside the query
            // string are ignored.
            fileName = orgFileUrl.substring(orgFileUrl.lastIndexOf("/", orgFileUrl.lastIndexOf("?")) + 1, orgFileUrl.lastIndexOf("?"));
        }
        // Only the exact string "1" selects the group directory; any other value, including "0",
        // uses the per-file directory under app storage.
        if (isNeedRandomKey.equals("1")) {
            filePath = PassUtil.getPassFileDirByGroup(context, fileName) + "/common" + ext;
        } else {
            filePath = getLoadPassFile(context, fileName, ext);
        }
        return filePath;
    }

    /**
     * Builds and creates <filesDir>/wallet/pass/<fileName>; an empty name or a failed mkdirs
     * returns "", which callers treat as failure.
     */
    public static String getLoadPassDir(Context context, String fileName) {
        String fileDir = "";
        try {
            fileDir = context.getFilesDir().getCanonicalPath();
        } catch (IOException e2) {
            LogC.warn(TAG, "getLoadPassDir IOException", false);
        }
        if (!TextUtils.isEmpty(fileName)) {
            fileDir = fileDir + "/wallet/pass/" + fileName;
            if (ensureDirectory(fileDir)) {
                return fileDir;
            }
        }
        return "";
    }

    /**
     * For directory ".../pass/card" and ext ".json" this yields ".../pass/card/common.json"; the
     * directory is created as a side effect.
     */
    public static String getLoadPassFile(Context context, String fileName, String ext) {
        String fileDir = getLoadPassDir(context, fileName);
        if (TextUtils.isEmpty(fileDir)) {
            LogC.info(TAG, "getLoadPassFile fileDir is null", false);
            return "";
        }
        return fileDir + "/common" + ext;
    }

    public static String getLoadPassZipFile(Context context, String fileName) {
        String fileDir = getLoadPassDir(context, fileName);
        if (TextUtils.isEmpty(fileDir)) {
            LogC.info(TAG, "getLoadPassFile fileDir is null", false);
            return "";
        }
        return fileDir + "/common.zip";
    }

    /**
     * Returns an empty array for an invalid path or any read error, so callers cannot tell an
     * empty file from a failure.
     */
    public static byte[] readFileBytes(String fileName) {
        byte[] buffer = new byte[0];
        if (PassZipUtil.isInvalidFilePath(fileName)) {
            LogC.warn(TAG, "fileName invalid", false);
            return buffer;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(fileName));
            // The buffer is sized from available() and filled with a single read call.
            buffer = new byte[in.available()];
            in.read(buffer);
        } catch (RuntimeException e3) {
            LogC.warn(TAG, "read file is fail RuntimeException", false);
        } catch (Exception e5) {
            LogC.info(TAG, "read file is fail Exception", false);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    LogC.info(TAG, " bos.close", false);
                }
            }
        }
        return buffer;
    }

    /**
     * Each stream is closed in its own try so a failing close does not skip the others; null
     * arguments are skipped.
     */
    public static void closeStreams(InputStream inputStream, FileOutputStream fileOutputStream, BufferedOutputStream bos) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e2) {
                LogC.info(TAG, " bos.close and  inputStream.close", false);
            }
        }
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e4) {
                LogC.info(TAG, " bos.close and  inputStream.close", false);
            }
        }
        if (bos != null) {
            try {
                bos.close();
            } catch (IOException e6) {
                LogC.info(TAG, " bos.close and  inputStream.close", false);
            }
        }
    }

    /**
     * Static synchronized, so concurrent writes through this class run one at a time; the
     * directory is created first, empty data is rejected, and an existing file with the same name
     * is overwritten.
     */
    public static synchronized boolean writeFileByteData(String fileDir, String newFileName, byte[] fileByteData) {
        if (!ensureDirectory(fileDir)) {
            LogC.warn(TAG, "writeFileByteData checkFileDir fail", false);
            return false;
        } else if (fileByteData == null || fileByteData.length == 0) {
            LogC.info(TAG, "writeFileByteData bytes is null", false);
            return false;
        } else {
            String fileNewName = fileDir + File.separator + newFileName;
            if (PassZipUtil.isInvalidFilePath(fileNewName)) {
                LogC.warn(TAG, "fileName invalid", false);
                return false;
            }
            FileOutputStream fileOutputStream = null;
            InputStream inputStream = null;
            try {
                fileOutputStream = new FileOutputStream(new File(fileNewName));
                inputStream = new ByteArrayInputStream(fileByteData);
                // temp is as large as the whole input, so the loop writes everything in one pass
                // and the next read returns -1.
                byte[] temp = new byte[inputStream.available()];
                int count = 0;
                while (true) {
                    int read = inputStream.read(temp);
                    count = read;
                    if (read != -1) {
                        fileOutputStream.write(temp, 0, count);
                    } else {
                        // The explicit close before closeStreams makes the second close on the
                        // same stream a no-op.
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        closeStreams(inputStream, fileOutputStream, null);
                        return true;
                    }
                }
            } catch (FileNotFoundException e2) {
                LogC.warn(TAG, "writeFileByteData file permisssion fail", false);
                closeStreams(inputStream, fileOutputStream, null);
                return false;
            } catch (IOException e4) {
                LogC.warn(TAG, "writeFileByteData file write fail", false);
                closeStreams(inputStream, fileOutputStream, null);
                return false;
            } catch (Throwable th) {
                closeStreams(inputStream, fileOutputStream, null);
                throw th;
            }
        }
    }

    /**
     * Reads a pass file that starts with the header "AES/CBC/PKCS5Padding|key|" and returns
     * the key together with the remaining data; files without such a header use the wallet key.
     */
    public static Pair<String, byte[]> getEncryptIv(String readFilePath) {
        LogC.verbose(TAG, "getEncryptIv originFilePath: " + readFilePath);
        try (FileInputStream filewStream = new FileInputStream(readFilePath);
             BufferedInputStream fileData = new BufferedInputStream(filewStream)) {
            String randomKey = WalletTaManager.generateRandomKey();
            // The header length follows the key: for a 16-character key it is 21 + 16 + 1 = 38
            // bytes, since "AES/CBC/PKCS5Padding|" has 21 characters.
            byte[] headByte = new byte[(("AES/CBC/PKCS5Padding|" + randomKey + "|").length())];
            int i = 0;
            do {
                headByte[i] = (byte) fileData.read();
                i++;
            } while (fileData.available() > 0 && i < headByte.length);
            byte[] byteData = new byte[fileData.available()];
            int i2 = 0;
            while (fileData.available() > 0 && i2 < byteData.length) {
                byteData[i2] = (byte) fileData.read();
                i2++;
            }
            fileData.close();
            filewStream.close();
            String headData = new String(headByte, StandardCharsets.UTF_8);
            // split drops the trailing empty field, so a header of the form
            // "AES/CBC/PKCS5Padding|key|" gives exactly two parts, and the second must match the
            // length of a freshly generated key.
            String[] split = headData.split("\\|");
            LogC.verbose(TAG, "getEncryptIv split.length: " + split.length);
            if (split.length == 2 && split[1].length() == randomKey.length()) {
                LogC.printInfo(TAG, "getEncryptIv is random iv");
                return new Pair<>(split[1], byteData);
            }
            LogC.printInfo(TAG, "getEncryptIv is old iv");
            // Without a recognized header the bytes read so far belong to the data, so they are
            // joined back in front of the rest and paired with the wallet key.
            return new Pair<>(WalletTaManager.getWalletKey(), concatBytes(headByte, byteData));
        } catch (Exception e2) {
            LogC.error(TAG, "getEncryptIv has Exception!!");
            // On any failure the data is empty, so decryptPassFile passes empty input to
            // decryptPass.
            return new Pair<>(WalletTaManager.getWalletKey(), new byte[0]);
        }
    }

    /**
     * Decrypts pass data that came with the header aad ("AES/CBC/PKCS5Padding|key|", the same
     * header the pass files carry), with the key of that header and the pass backup mode, as
     * decryptPassFile does for files. An empty array when the header holds no key or no mode is set.
     */
    public static byte[] decrypt(byte[] aad, byte[] encryptedData) {
        String[] header = new String(aad, StandardCharsets.UTF_8).split("\\|");
        int model = PassFactoryManager.getBackupFlag(PayCommonContext.getInstance().getContext());
        // The key is the second "|" field of the header, and -1 from getBackupFlag means no backup
        // mode is set.
        if (header.length < 2 || TextUtils.isEmpty(header[1]) || model == -1 || encryptedData == null) {
            LogC.error(TAG, "decrypt: no key or no backup mode");
            return new byte[0];
        }
        return new PassFactoryManager().decryptPass(HexByteHelper.byteArrayToHex(encryptedData), model, header[1]);
    }

    /**
     * Either argument being null gives an empty array rather than the other input; lengths 3 and 4
     * give a 7-byte array with b2 starting at index 3.
     */
    public static byte[] concatBytes(byte[] b1, byte[] b2) {
        if (b1 == null || b2 == null) {
            return new byte[0];
        }
        byte[] concatedBytes = new byte[(b1.length + b2.length)];
        System.arraycopy(b1, 0, concatedBytes, 0, b1.length);
        System.arraycopy(b2, 0, concatedBytes, b1.length, b2.length);
        return concatedBytes;
    }

    /**
     * Empty content writes nothing; otherwise the directory is created if needed and any file of
     * that name is overwritten, with errors only logged.
     */
    public static void saveToSdcardWalletDirectory(String name, String content, boolean isEncrypted) {
        if (!TextUtils.isEmpty(content)) {
            String content2 = isEncrypted ? PassAegisAESManager.getInstance().encryptAegisPersistent(content) : content;
            String directory = "";
            try {
                directory = Environment.getExternalStorageDirectory().getCanonicalPath();
            } catch (IOException e2) {
            }
            File path = new File(directory + "/Huawei/Wallet/");
            if (path.exists() || path.mkdirs()) {
                FileOutputStream fileOutputSteam = null;
                // The folder path is built twice, once from the canonical external storage path
                // and once from the raw one.
                File file = new File(Environment.getExternalStorageDirectory(), "Huawei/Wallet/" + name);
                try {
                    fileOutputSteam = new FileOutputStream(file);
                    fileOutputSteam.write(content2.getBytes(StandardCharsets.UTF_8));
                    fileOutputSteam.flush();
                    IOUtils.closeOutputStream(fileOutputSteam);
                } catch (IOException e3) {
                    LogC.warn(TAG, "saveToSdcardWalletDirectory error : IOException", false);
                    IOUtils.closeOutputStream(fileOutputSteam);
                } catch (Throwable th) {
                    IOUtils.closeOutputStream(fileOutputSteam);
                    throw th;
                }
            } else {
                LogC.error(TAG, "saveToSdcardWalletDirectory create fail");
            }
        }
    }

    /**
     * Returns null when the file is missing or cannot be read; content is read in 1024-byte
     * chunks.
     */
    public static String readSdcardWalletData(String name, boolean isEncrypted) {
        String directory = "";
        try {
            directory = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException e2) {
        }
        File file = new File(directory + "/Huawei/Wallet/" + name);
        String encryptedString = null;
        if (file.exists()) {
            FileInputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(file);
                outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = inputStream.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, len);
                }
                encryptedString = new String(outputStream.toByteArray(), "UTF-8");
                // Decryption is applied only when isEncrypted is set and the text is non-empty, so
                // an empty file comes back as "".
                encryptedString = (TextUtils.isEmpty(encryptedString) || !isEncrypted) ? encryptedString : PassAegisAESManager.getInstance().decryptAegisPersistent(encryptedString);
            } catch (FileNotFoundException e3) {
                LogC.warn(TAG, "getDataFromSdcardWalletDirectory FileNotFoundException ", false);
            } catch (IOException e4) {
                LogC.warn(TAG, "getDataFromSdcardWalletDirectory IOException ", false);
            } finally {
                IOUtils.closeInputStream(inputStream);
                IOUtils.closeOutputStream(outputStream);
            }
        }
        return encryptedString;
    }

    /**
     * Overwrites filePath with data; try-with-resources closes the stream, and an IOException is
     * only logged.
     */
    public static void writeByteToFile(byte[] data, String filePath) {
        File file = new File(filePath);
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(data);
            outputStream.flush();
        } catch (IOException e2) {
            LogC.error(TAG, "writeByteToFile has exception");
        }
    }

    /**
     * Reads the plain source, encrypts its hex form under a new random key and the backup mode,
     * then writes the header followed by the cipher bytes, the layout getEncryptIv parses.
     */
    public boolean encryptPassFile(String inputStr, String fileDir, String newFileName) {
        LogC.info(TAG, "encryptPassFile", false);
        byte[] encryptedPass = readFileBytes(inputStr);
        if (encryptedPass.length == 0) {
            LogC.info(TAG, "encryptPassFile read file is fail", false);
            return false;
        }
        PassFactoryManager passFactoryManager = new PassFactoryManager();
        int model = PassFactoryManager.getBackupFlag(PayCommonContext.getInstance().getContext());
        if (model == -1) {
            LogC.info(TAG, "encryptPassFile model get is fail", false);
            return false;
        }

        // A fresh key per call means every encrypted file carries its own key in its header.
        String randomKey = WalletTaManager.generateRandomKey();
        byte[] encrypted = passFactoryManager.encryptPass(HexByteHelper.byteArrayToHex(encryptedPass), model, randomKey);
        // An empty encryption result returns false before anything is written.
        return encrypted.length > 0 && writeFileByteData(fileDir, newFileName, concatBytes(new String("AES/CBC/PKCS5Padding|" + randomKey + "|").getBytes(StandardCharsets.UTF_8), encrypted));
    }

    /**
     * Requires a backup mode; the key and data come from getEncryptIv, and because
     * writeFileByteData rejects empty arrays, an empty decryption result returns false.
     */
    public boolean decryptPassFile(String inputStr, String fileDir, String newFileName) {
        LogC.info(TAG, "decryptPassFile enter", false);
        int model = PassFactoryManager.getBackupFlag(PayCommonContext.getInstance().getContext());
        if (model == -1) {
            LogC.info(TAG, "decryptPassFile model get is fail", false);
            return false;
        }
        Pair<String, byte[]> ivPair = getEncryptIv(inputStr);

        return writeFileByteData(fileDir, newFileName, new PassFactoryManager().decryptPass(HexByteHelper.byteArrayToHex(ivPair.second), model, ivPair.first));
    }

    /**
     * Plain alias for deletePassFileByPassType.
     */
    public static void deletePassFiles(List<String> deletePassId, String filePath, DeletePassDataCallback callback) {
        deletePassFileByPassType(deletePassId, filePath, callback);
    }

    /**
     * These one-line methods forward unchanged to the methods above, keeping both names callable.
     */
    public static boolean deleteDir(String path) { return deleteDirectory(path); }
    public static boolean rename(String oldFilePath, String newFilePath) { return renameFile(oldFilePath, newFilePath); }
    public static boolean checkFileDir(String filePath) { return ensureDirectory(filePath); }
    public static Pair<String, byte[]> readPassFile(String filePath) { return getEncryptIv(filePath); }
    public static byte[] readFile(String filePath) { return readFileBytes(filePath); }
    public static boolean writeFile(String fileDir, String newFileName, byte[] data) { return writeFileByteData(fileDir, newFileName, data); }
    /**
     * An instance method like encryptPassFile, so it needs a PassFileOperation object.
     */
    public boolean encryptFile(String inputStr, String fileDir, String newFileName) { return encryptPassFile(inputStr, fileDir, newFileName); }
}
