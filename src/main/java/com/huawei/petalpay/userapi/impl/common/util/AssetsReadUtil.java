/*
 * Reads text from files bundled in the app's assets. file2String returns a whole asset as one
 * string. readConstantProp parses an asset as a Java properties file and looks up one key, using
 * constants.properties by default. Both read as UTF-8, close their streams in finally, and fall
 * back to an empty string when reading fails.
 */
package com.huawei.petalpay.userapi.impl.common.util;

import android.content.Context;

import com.huawei.fastengine.fastview.download.utils.StringUtils;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读本地 assets 配置文件
 */
public final class AssetsReadUtil {
    private static final String TAG = "AssetsReadUtil";

    public static final String CONSTANTS_FILE_NAME = "constants.properties";

    private AssetsReadUtil() {
    }

    /**
     * 解析文件读取
     *
     * @param context  上下文参数
     * @param assetStr AssetsName
     * @return JsonStr
     */
    public static String file2String(Context context, String assetStr) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            // The context must not be null here; a missing asset raises an IOException, which is
            // logged and makes the method return an empty string.
            inputStream = context.getResources().getAssets().open(assetStr);
            inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            String line = "";
            StringBuilder builder = new StringBuilder();
            reader = new BufferedReader(inputStreamReader);
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so lines are joined with no separator; for
                // example, "a\nb" comes back as "ab".
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException ex) {
            LogPetalPay.error(TAG, "getJson fail", false);
        } finally {
            // Closing the reader first also closes the streams it wraps; the later closeQuietly
            // calls cover the cases where an outer wrapper was never created.
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(inputStreamReader);
            IOUtils.closeQuietly(inputStream);
        }
        return "";
    }

    /**
     * 解析资源文件获取对应的value
     *
     * @param context 上下文
     * @param key     key
     * @return 值
     */
    public static String readConstantProp(Context context, String key) {
        return readConstantProp(context, CONSTANTS_FILE_NAME, key);
    }

    /**
     * 解析资源文件获取对应的value
     *
     * @param context  上下文
     * @param fileName 文件名
     * @param key      key
     * @return 值
     */
    public static String readConstantProp(Context context, String fileName, String key) {
        String value = "";
        InputStream is = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            LogPetalPay.error(TAG, "start read", false);
            // A null context or an empty file name returns the empty default without opening any
            // asset.
            if (context == null || StringUtils.isEmpty(fileName)) {
                LogPetalPay.error(TAG, "readConstantProp context is null", false);
                return value;
            }
            is = context.getResources().getAssets().open(fileName);
            inputStreamReader = new InputStreamReader(is, StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);
            Properties p = new Properties();
            p.load(bufferedReader);
            // getProperty returns null when the key is absent, so callers can get null here as
            // well as the empty string on failure.
            value = p.getProperty(key);
        } catch (IOException io) {
            LogPetalPay.error(TAG, "IOException", false);
        } finally {
            IOUtils.closeQuietly(bufferedReader);
            IOUtils.closeQuietly(inputStreamReader);
            IOUtils.closeQuietly(is);
        }
        return value;
    }
}
