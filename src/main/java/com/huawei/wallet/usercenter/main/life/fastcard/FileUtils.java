/*
 * Reads UTF-8 text from a stream or a file path, with a size cap, and builds the path of wallet.js
 * under the app's files directory, creating that directory when needed. Every failure is logged
 * and reported as null rather than thrown.
 */
package com.huawei.wallet.usercenter.main.life.fastcard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.CloseUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文件操作工具类
 */
public class FileUtils {
    /**
     * 从输入流中读数据
     *
     * @param is is
     * @return 返回字符串
     */
    public static String readFromStream(InputStream is) {
        if (null == is) {
            LogC.e("FileUtils", "readFromStream failed,InputStream is null.", false);
            return null;
        }
        BufferedReader reader = null;
        try {
            // Decodes as UTF-8 and reads in chunks of 16384 characters until read returns no more
            // data.
            reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            StringBuilder wholeFile = new StringBuilder();
            char[] buf = new char[16384];
            int len;
            while ((len = reader.read(buf)) > 0) {
                wholeFile.append(new String(buf, 0, len));
                // The cap is checked after each chunk: once the text passes 20971520 characters
                // (20 × 1024 × 1024), the whole read yields null.
                if (wholeFile.length() > 20971520) {
                    LogC.e("FileUtils", "readFromStream failed,very big response", false);
                    return null;
                }
            }
            return wholeFile.toString();
        } catch (IllegalStateException e) {
            LogC.e("FileUtils", "FileUtils readFromStream failed, IllegalStateException: ", false);
        } catch (IOException e) {
            LogC.e("FileUtils", "FileUtils readFromStream failed, IOException: ", false);
        } finally {
            // Closing the reader in the finally block also closes the wrapped stream, on every
            // exit path including the early size return.
            CloseUtil.close(reader);
        }
        return null;
    }

    /**
     * 读取文件内容
     *
     * @param filePath 文件路径
     * @return 文件内容的字符串
     */
    public static String readFromFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            LogC.e("FileUtils", "readFromFilePath filePath is null", false);
            return null;
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            // Null here means either a read error or an oversized file.
            return readFromStream(inputStream);
        } catch (FileNotFoundException e) {
            LogC.e("FileUtils", "readFromFilePath File info/content not found!", false);
        } finally {
            CloseUtil.close(inputStream);
        }
        return null;

    }

    /**
     * 返回引擎的wallet.js路径
     *
     * @param context context
     * @return 返回引擎的wallet.js路径
     */
    public static String getFilesDir(Context context) {
        if (context == null) {
            LogC.e("FileUtils", "getFilesDir context is null", false);
            return null;
        }
        String filename = "wallet.js";
        // The directory string ends with a slash, so appending the name gives
        // ".../jsFile/wallet.js".
        String filesDir = getJsFileDir(context);
        // Existence is checked again here, and only this result decides whether null is returned.
        if (!ensureDirExists(filesDir)) {
            LogC.e("FileUtils", "getFilesDir get file dir fail", false);
            return null;
        }
        return filesDir + filename;
    }

    private static String getJsFileDir(Context context) {
        // If resolving the canonical path throws, this relative value is returned unchanged.
        String filesDir = "" + "/jsFile/";
        try {
            filesDir = context.getFilesDir().getCanonicalPath() + "/jsFile/";
            if (!ensureDirExists(filesDir)) {
                LogC.e("FileUtils", "getPassPicFilesDir checkFileDir is fail", false);
            }
        } catch (IOException e) {
            LogC.e("FileUtils", "getFileDir IOException", false);
        }
        return filesDir;
    }

    private static boolean ensureDirExists(String path) {
        File file = new File(path);
        // mkdirs also creates missing parents and returns false if creation fails. Any existing
        // path, including a plain file, counts as present.
        if (!file.exists()) {
            return file.mkdirs();
        } else {
            return true;
        }
    }
}
