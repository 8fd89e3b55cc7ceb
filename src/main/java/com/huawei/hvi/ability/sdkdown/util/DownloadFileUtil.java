/*
 * Reads a text file from the SDK directory and returns its content as one trimmed string, or an
 * empty string when reading fails.
 */
package com.huawei.hvi.ability.sdkdown.util;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.CloseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 各种读取文件的工具
 */
public class DownloadFileUtil {
    /**
     * 从本地文件中解析获取json串
     *
     * @param fileName SDK文件目录下的文件名
     * @return String
     */
    public static String getJsonFromFile(String fileName) {
        StringBuilder json = new StringBuilder();
        // If SdkContext has no context, getFilePath returns "" and the path becomes "/" plus
        // fileName.
        File file = new File(SdkContext.getFilePath() + '/' + fileName);
        FileInputStream inputStream = null;
        InputStreamReader isr = null;
        BufferedReader bf = null;
        try {
            inputStream = new FileInputStream(file);
            isr = new InputStreamReader(inputStream, "UTF-8");
            bf = new BufferedReader(isr);
            String str;
            // readLine drops line breaks, so the lines "{a" and "}" join as "{a}".
            while ((str = bf.readLine()) != null) {
                json.append(str);
            }
        } catch (IOException e) {
            Logger.e("APLG_DownloadFileUtil", "file read exception", e);
            // Any IOException, including a missing file, discards the partial content, so callers
            // get "" instead of a half-read file.
            json.delete(0, json.length());
        } finally {
            CloseUtils.close(bf);
            CloseUtils.close(isr);
            CloseUtils.close(inputStream);
        }
        return json.toString().trim();
    }
}
