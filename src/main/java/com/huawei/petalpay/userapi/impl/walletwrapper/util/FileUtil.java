/*
 * Reads and writes whole strings as UTF-8 text in files under the app's private files directory,
 * addressed by a path relative to that directory. Both readStr and writeStr reject an empty path
 * first, then call filePathIsValid, which joins the canonical files directory with the relative
 * path and passes the result to the secure library's check. Every failure is logged and ends
 * quietly: reads return "" and writes are skipped. Callers therefore cannot tell a missing file
 * from an empty file or an I/O error.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.IOUtils;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * 保证前缀路径和文件路径保持一致
     *
     * @param context  上下文
     * @param filePath 文件相对路径，例如: secret/c2key
     * @return 文件路径是否合法
     */
    public static boolean filePathIsValid(Context context, String filePath) {
        // A null context is rejected here, before getFilesDir is called on it.
        if (context == null) {
            LogPetalPay.error(TAG, "context is null", false);
            return false;
        }
        try {
            File fileRoot = context.getFilesDir();
            // Only the root is canonicalized. The relative part is appended unchanged, so whether
            // a path such as "../x" passes depends entirely on the library call below.
            String allPath = fileRoot.getCanonicalPath() + File.separator + filePath;
            return com.huawei.secure.android.common.util.FileUtil.e(allPath);
        } catch (IOException e) {
            LogPetalPay.error(TAG, "filePath check out err", false);
        }
        return false;
    }

    /**
     * 读文件
     *
     * @param context  上下文
     * @param filePath 文件相对路径，例如: secret/c2key
     * @return 从文件中读出的字符串
     */
    public static String readStr(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            LogPetalPay.error(TAG, "read str filePath is empty", false);
            return "";
        }

        // This also covers a null context, because filePathIsValid returns false for it, so
        // getFilesDir below is never called on null.
        if (!filePathIsValid(context, filePath)) {
            LogPetalPay.error(TAG, "check path err", false);
            return "";
        }

        File fileRoot = context.getFilesDir();
        File targetFile = new File(fileRoot, filePath);
        // A missing file yields the same "" as an empty file or a read error.
        if (!targetFile.exists()) {
            LogPetalPay.error(TAG, "read str file is not exists", false);
            return "";
        }

        String fileStr;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(targetFile), StandardCharsets.UTF_8));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // readLine strips line terminators, so a file holding "ab", a newline and "cd" comes
            // back as "abcd".
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            fileStr = stringBuilder.toString();
        } catch (FileNotFoundException e) {
            LogPetalPay.error(TAG, "read str file not found", false);
            return "";
        } catch (IOException e) {
            LogPetalPay.error(TAG, "read str is err", false);
            return "";
        } finally {
            // This runs on every exit, including the returns inside the catch blocks.
            IOUtils.closeQuietly(reader);
        }
        return fileStr;
    }

    /**
     * 写文件
     *
     * @param context  上下文
     * @param filePath 文件相对路径，例如: secret/c2key
     * @param str      需要写入文件的字符串
     */
    public static void writeStr(Context context, String filePath, String str) {
        // Both null and "" are rejected here.
        if (TextUtils.isEmpty(filePath)) {
            LogPetalPay.error(TAG, "write str but filePath is null", false);
            return;
        }

        if (!filePathIsValid(context, filePath)) {
            LogPetalPay.error(TAG, "check path err", false);
            return;
        }

        File fileRoot = context.getFilesDir();
        File targetFile = new File(fileRoot, filePath);

        BufferedWriter writer = null;

        try {
            // FileOutputStream opened without append replaces any existing content. Missing parent
            // directories are not created, so a path such as secret/c2key needs secret/ to exist
            // already, otherwise the FileNotFoundException branch runs.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetFile),
                    StandardCharsets.UTF_8));
            writer.write(str);
        } catch (FileNotFoundException e) {
            LogPetalPay.error(TAG, "write str file not found", false);
        } catch (IOException e) {
            LogPetalPay.error(TAG, "write str is err", false);
        } finally {
            // Closing the BufferedWriter flushes the buffered text, so the file content is
            // complete only after this step.
            IOUtils.closeQuietly(writer);
        }
    }
}
