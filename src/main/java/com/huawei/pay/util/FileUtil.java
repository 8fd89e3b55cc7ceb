/*
 * File and storage helpers built on the application context held by BaseCommonContext. Reads flow
 * from the read wrappers through readFileContent to openInputStream. openInputStream picks the
 * asset manager or the filesystem by the TYPE_ASSETS or TYPE_LOCALE string and throws
 * WalletException for any other value. Read failures are logged and turn into an empty string, and
 * path helpers fall back to "" or the bare name when a storage directory is unavailable. Card bin
 * data is copied from a bundled asset to a file the caller chooses, and wallet sdcard storage is
 * handed to PassFileOperation.
 */
package com.huawei.pay.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class FileUtil {
    public static final String LOG_TAG = "FileUtil";

    /**
     * Asset path of the card bin list that copyCardBinToFile copies out.
     */
    public static final String CARD_BIN_FILE_PATH = "bank" + File.separator + "card_bin.txt";
    /**
     * Selectors for openInputStream: TYPE_LOCALE opens a filesystem path, TYPE_ASSETS opens an
     * asset name.
     */
    public static final String TYPE_LOCALE = "LocaleFile";
    public static final String TYPE_ASSETS = "AssetsFile";

    public static final String CREDIT_CARD_BIN_KEY = "CREDITCARD_BIN";

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 删除指定文件或文件夹
     *
     * @param file 参数
     * @return 是否删除成功
     */
    public static boolean deleteFileOrDirectory(File file) {
        // Nothing to delete counts as success, so null or a missing path returns true.
        if (null == file || !file.exists()) {
            LogC.error(LOG_TAG, "deleteFile, file is null or not exist");
            return true;
        }
        if (file.isFile()) {
            LogC.info(LOG_TAG, "deleteFile, isFile");
            return file.delete();
        }

        if (file.isDirectory()) {
            LogC.info(LOG_TAG, "deleteFile, isDirectory");
            // Children are deleted depth-first and their results are ignored. listFiles gives null
            // on an I/O error, and then only the directory itself is tried, which fails if it is
            // not empty.
            File[] childFiles = file.listFiles();
            if (childFiles != null) {
                for (File childFile : childFiles) {
                    deleteFileOrDirectory(childFile);
                }
            }
            return file.delete();
        }
        // Reached only for a path that exists but is neither a regular file nor a directory.
        return false;
    }

    /**
     * 根据文件路径删除文件
     *
     * @param filePath 文件路径
     * @return 是否删除成功
     */
    public static boolean deleteFileByPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            LogC.info(LOG_TAG, "deleteFile,filePath is false ", false);
            return false;
        }
        File deleteFile = new File(filePath);
        // Only a regular file is deleted; a directory or a missing path returns false.
        if (deleteFile.exists() && deleteFile.isFile()) {
            LogC.info(LOG_TAG, "deleteFile,!file.isFile() || !file.exists()", false);
            return deleteFile.delete();
        }
        return false;
    }

    public static boolean deleteFile(String filePath) {
        return deleteFileByPath(filePath);
    }

    /**
     * 取外部缓存路径的文件，如果没有到，那么返回空内容
     *
     * @param fileName 文件名称
     * @return 取外部缓存路径的文件
     */
    public static String getExternalCacheFilePath(String fileName) {
        String filePath = fileName;
        File cacheDir = BaseCommonContext.getInstance().getContext().getExternalCacheDir();
        // Without an external cache dir, as when shared storage is unavailable, the bare name
        // comes back unchanged; a getCanonicalPath failure also keeps it. Example: "x.json"
        // becomes "<cache dir>/x.json".
        if (cacheDir == null) {
            LogC.error(LOG_TAG, "failed to get cacheDir...", false);
            return filePath;
        }
        try {
            filePath = cacheDir.getCanonicalPath() + File.separator + fileName;

        } catch (IOException e) {
            LogC.error(LOG_TAG, "catch IOException while getCanonicalPath...", false);
        }
        return filePath;
    }

    /**
     * 获取外部存储路径
     *
     * @return 取外部缓存路径的文件
     */
    public static String getExternalFilesDirPath() {
        // An empty type asks for the root of the app's external files directory; "" is returned
        // when that directory is unavailable.
        File file = BaseCommonContext.getInstance().getContext().getExternalFilesDir("");
        if (file == null) {
            LogC.error(LOG_TAG, "getExternalStorageDirectory file == null", false);
            return "";
        }
        // Stays null if getCanonicalPath throws, and that null is what gets returned.
        String canonicalPath = null;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException ex) {
            LogC.error(LOG_TAG, "getExternalStorageDirectory IOException");
        }
        if (TextUtils.isEmpty(canonicalPath)) {
            LogC.error(LOG_TAG, "getExternalStorageDirectory path isEmpty", false);
        }
        return canonicalPath;
    }

    public static List<String> listAssetFiles(String path) {
        Context mContext = BaseCommonContext.getInstance().getContext();
        AssetManager manager = mContext.getAssets();
        List<String> fileNameList = new ArrayList<String>();

        try {
            String[] names = manager.list(path);
            if (names != null) {
                // Arrays.asList gives a fixed-size list backed by the array, so callers must not
                // add to it or remove from it. On error the empty ArrayList is returned.
                fileNameList = Arrays.asList(names);
            }
        } catch (IOException e) {
            LogC.error(LOG_TAG, "getFileListInAssets error : IOException", false);
        }
        return fileNameList;
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    @NonNull
    public static InputStream openInputStream(String typeFile, String nameFile)
            throws IOException, WalletException {
        Context mContext = BaseCommonContext.getAppContext();
        if (TYPE_ASSETS.equals(typeFile)) {
            return mContext.getResources().getAssets().open(nameFile);
        } else if (TYPE_LOCALE.equals(typeFile)) {
            // TYPE_LOCALE treats nameFile as a filesystem path rather than an asset name.
            return Files.newInputStream(Paths.get(nameFile));
        } else {
            throw new WalletException();
        }
    }

    /**
     * 获取passPath路径
     *
     * @param context  上下文
     * @param fullName 文件名
     * @return String
     */
    public static String getLoadPassPath(Context context, String fullName) {
        String loadPassPath = "";
        String path = "";
        try {
            path = context.getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            LogC.error(LOG_TAG, "getLoadPassDir IOException", false);
        }
        if (!TextUtils.isEmpty(fullName)) {
            loadPassPath = path + "/wallet/pass/" + fullName;
            // The whole path, fullName included, is created as a directory under wallet/pass in
            // the files dir; an empty name or a failed mkdirs gives "".
            boolean isDirsCreated = makeDirs(loadPassPath);
            if (!isDirsCreated) {
                loadPassPath = "";
            }
        }
        return loadPassPath;
    }

    /**
     * 获取照片保存的文件夹
     *
     * @param context 上下文
     * @return File
     */
    public static File getPictureDir(Context context) {
        File cache = null;
        // Find the dir to save cached images
        if (Environment.getExternalStorageDirectory() != null
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Order of preference: the public Pictures directory when external storage is mounted,
            // else the app's external cache, else its internal cache.
            cache = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (cache == null) {
                cache = context.getExternalCacheDir();
            }
        }
        if (cache == null) {
            cache = context.getCacheDir();
        }

        if (cache != null && !cache.mkdirs()) {
            cache.deleteOnExit();
        }
        return cache;
    }

    /**
     * 判断文件是否存在，true为文件存在
     *
     * @param filePath 文件路径
     * @return 文件是否存在
     */
    public static boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            LogC.info(LOG_TAG, "isFileExist,filePath is empty ", false);
            return false;
        }
        boolean isFileExist = false;
        File file = new File(filePath);
        // Only a regular file counts, so a directory at the path gives false.
        if (file.isFile() && file.exists()) {
            isFileExist = true;
        } else {
            LogC.info(LOG_TAG, "isFileExist,!file.isFile() || !file.exists()", false);
        }
        return isFileExist;
    }

    public static boolean isFileExists(String filePath) {
        return isFileExist(filePath);
    }

    /**
     * 判断文件否存在创建
     *
     * @param filePath 文件路径
     * @return 创建文件
     */
    public static boolean makeDir(String filePath) {
        // Returns true only when the directory did not exist and mkdirs created it; an existing
        // path gives false, unlike makeDirs.
        boolean isDirsExist = false;
        if (null == filePath) {
            LogC.info(LOG_TAG, "makeDir,null == filePath ", false);
            return isDirsExist;
        }

        File file = new File(filePath);

        if (!file.exists()) {
            LogC.info(LOG_TAG, "makeDir,!file.exists() ", false);
            isDirsExist = file.mkdirs();
        }
        return isDirsExist;
    }

    /**
     * 判断文件否存在，不存在则创建
     *
     * @param filePath 文件路径
     * @return boolean
     */
    public static boolean makeDirs(String filePath) {
        boolean status = false;
        if (TextUtils.isEmpty(filePath)) {
            LogC.info(LOG_TAG, "makeDirs, null == filePath ", false);
            return false;
        }

        File file = new File(filePath);

        // An existing path, file or directory, counts as success; otherwise the result is whether
        // mkdirs created it.
        if (!file.exists()) {
            status = file.mkdirs();
        } else {
            status = true;
        }
        return status;
    }

    /**
     * 从Assets文件读取字符串内容 - UTF_8编码
     *
     * @param fileName 文件名
     * @return 返回读取到的字符串内容
     */
    public static String readAssetFileUtf8(String fileName) {
        return readAssetFile(fileName, StandardCharsets.UTF_8);
    }

    /**
     * 从Assets文件读取字符串内容
     *
     * @param fileName 文件名
     * @param charset  编码类型
     * @return 返回读取到的字符串内容
     */
    public static String readAssetFile(String fileName, Charset charset) {
        return readFileContent(TYPE_ASSETS, fileName, charset);
    }

    /**
     * 从本地文件读取字符串内容 - 编码类型 UTF_8
     *
     * @param fileName 文件名
     * @return 返回读取到的字符串内容
     */
    public static String readLocaleFileUtf8(String fileName) {
        return readLocaleFile(fileName, StandardCharsets.UTF_8);
    }

    /**
     * 从本地文件读取字符串内容
     *
     * @param fileName 文件名
     * @param charset  编码类型
     * @return 返回读取到的字符串内容
     */
    public static String readLocaleFile(String fileName, Charset charset) {
        return readFileContent(TYPE_LOCALE, fileName, charset);
    }

    /**
     * 读取文件内容
     *
     * @param typeFile 文件类型（Locale、Assets等）
     * @param nameFile 文件名
     * @param charset  编码类型
     * @return 返回读取到的字符串内容
     */
    @NonNull
    public static String readFileContent(String typeFile, String nameFile, Charset charset) {
        LogC.debug(LOG_TAG, "begin to read file...|type: " + typeFile + ", name: " + nameFile,
                false);
        // Try-with-resources closes the reader and the stream on every path, failures included.
        try (InputStream stream = openInputStream(typeFile, nameFile);
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset))) {
            // Lines are joined with no separator, so line breaks are dropped: lines "a" and "b"
            // read as "ab".
            return reader.lines().collect(Collectors.joining());
        } catch (IOException ioException) {
            LogC.error(LOG_TAG, "catch IOException while reading file...", false);
        } catch (WalletException walletException) {
            LogC.error(LOG_TAG, "catch WalletException while reading file...", false);
        }
        // A failure of any kind yields "", which keeps the @NonNull contract.
        return "";
    }

    public static void copyCardBinToFile(Context context, File assetsFileData) {
        InputStream is = null;
        InputStreamReader isReader = null;
        BufferedReader br = null;
        FileOutputStream out = null;
        OutputStreamWriter outWriter = null;
        boolean isCopyFailed = false;
        try {
            // Null arguments return quietly; the finally block still runs, with nothing opened.
            if (context == null || assetsFileData == null) {
                return;
            }
            is = context.getResources().getAssets().open(CARD_BIN_FILE_PATH);
            isReader = new InputStreamReader(is, "utf-8");
            br = new BufferedReader(isReader);
            // The target is removed first so the copy starts from an empty file.
            IOUtils.deleteRecursively(assetsFileData);
            out = new FileOutputStream(assetsFileData);
            outWriter = new OutputStreamWriter(out, "UTF-8");
            // Each line, the last one included, ends with the platform line separator, so line
            // endings may differ from the asset's.
            String newLine = System.getProperty("line.separator");
            String cur = null;
            cur = br.readLine();
            while (null != cur) {
                outWriter.write(cur + newLine);
                cur = br.readLine();
            }
            outWriter.flush();
        } catch (UnsupportedEncodingException e) {
            LogC.error(LOG_TAG, "setOriginalCardBin UnsupportedEncodingException.", false);
            isCopyFailed = true;
        } catch (IOException e) {
            LogC.error(LOG_TAG, "setOriginalCardBin io exception", false);
            isCopyFailed = true;
        } finally {
            // Writers close before the streams they wrap, and output closes before input.
            IOUtils.closeQuietly(outWriter);
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(br);
            IOUtils.closeQuietly(isReader);
            IOUtils.closeQuietly(is);
            if (isCopyFailed) {
                // 复制失败时删除不完整的目标文件
                IOUtils.deleteRecursively(assetsFileData);
            }
        }
    }

    /** The wallet's own file on external storage, as PassFileOperation keeps it. */
    public static String getDataFromSdcardWalletDirectory(String name, boolean isEncrypted) {
        return com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation
            .readSdcardWalletData(name, isEncrypted);
    }

    /**
     * Counterpart of getDataFromSdcardWalletDirectory; isEncrypted is passed through to
     * PassFileOperation.
     */
    public static void saveToSdcardWalletDirectory(String name, String content, boolean isEncrypted) {
        com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation
            .saveToSdcardWalletDirectory(name, content, isEncrypted);
    }

    /**
     * Unlike readFile(String), this overload reads through PassFileOperation, not by filesystem
     * path.
     */
    public static String readFile(String name, boolean isEncrypted) {
        return getDataFromSdcardWalletDirectory(name, isEncrypted);
    }

    public static void writeFile(String name, String content, boolean isEncrypted) {
        saveToSdcardWalletDirectory(name, content, isEncrypted);
    }

    /**
     * All three of these names read UTF-8 from the assets, readLocalFile included; for a
     * filesystem path use readFile(String).
     */
    public static String readAssetsFile(String fileName) {
        return readAssetFileUtf8(fileName);
    }

    public static String readFileToString(String fileName) {
        return readAssetFileUtf8(fileName);
    }

    public static String readLocalFile(String fileName) {
        return readAssetFileUtf8(fileName);
    }

    /** Path of the cache file with this name, in the external cache dir. */
    public static String getFilePath(String fileName) {
        return getExternalCacheFilePath(fileName);
    }

    public static File getFile(String filePath) {
        return new File(filePath);
    }

    /** UTF-8 content of the file at this filesystem path; "" when it cannot be read. */
    public static String readFile(String filePath) {
        return readLocaleFileUtf8(filePath);
    }

    /**
     * Reads by the File's path through the filesystem branch; the file must not be null.
     */
    public static String readFile(File file) {
        return readLocaleFileUtf8(file.getPath());
    }
}
