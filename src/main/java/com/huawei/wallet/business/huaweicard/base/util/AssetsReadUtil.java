/*
 * Reads text resources bundled in the app's assets. readFile hands whole-file reading to a shared
 * helper. The two property readers each open a fixed properties file, parse it as UTF-8 and look
 * up one key. They return "" when the context is null or reading throws an IOException, and null
 * when the file loads but lacks the key.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.content.Context;

import com.huawei.wallet.utils.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * assets目录下读取文件
 */
public final class AssetsReadUtil {
    public static final String TAG = "AssetsReadUtil";

    public static String readFile(Context context, String filePath) {
        String hcContent = com.huawei.pay.util.FileUtil.readAssetFileUtf8(filePath);
        return hcContent;
    }

    public static String readConstantProp(Context mContext, String key) {
        String propValue = "";
        InputStream in = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bf = null;
        LogHuaweiCard.error(TAG, "start read", false);
        try {
            // Returns "" before any stream is opened when there is no context.
            if (mContext == null) {
                LogHuaweiCard.error(TAG, "readConstantProp context is null", false);
                return propValue;
            }
            in = mContext.getResources().getAssets().open("constants.properties");
            // Reading through a UTF-8 reader keeps non-ASCII values as written; Properties.load on
            // a raw InputStream would decode them as ISO-8859-1.
            inputStreamReader = new InputStreamReader(in, StandardCharsets.UTF_8);
            bf = new BufferedReader(inputStreamReader);
            Properties properties = new Properties();
            properties.load(bf);
            // getProperty returns null for a missing key, which replaces the "" default.
            propValue = properties.getProperty(key);
            LogHuaweiCard.info(TAG, "propValue is " + propValue, false);

        } catch (IOException e) {
            LogHuaweiCard.error(TAG, "IOException", false);
        } finally {
            // Closed from the outermost wrapper inward.
            IOUtils.closeQuietly(bf);
            IOUtils.closeQuietly(inputStreamReader);
            IOUtils.closeQuietly(in);
        }
        return propValue;
    }

    /**
     * Same steps as readConstantProp, but against hc_config.properties. A change to the reading
     * logic must be made in both methods.
     */
    public static String readHcConfigProp(Context mContext, String key) {
        String propValue = "";
        InputStream in = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bf = null;
        LogHuaweiCard.error(TAG, "start read", false);
        try {
            if (mContext == null) {
                LogHuaweiCard.error(TAG, "the readConstantProp context is null", false);
                return propValue;
            }
            in = mContext.getResources().getAssets().open("hc_config.properties");
            inputStreamReader = new InputStreamReader(in, StandardCharsets.UTF_8);
            bf = new BufferedReader(inputStreamReader);
            Properties properties = new Properties();
            properties.load(bf);
            propValue = properties.getProperty(key);
            LogHuaweiCard.info(TAG, "the propValue is " + propValue, false);
        } catch (IOException e) {
            LogHuaweiCard.error(TAG, "IoException", false);
        } finally {
            IOUtils.closeQuietly(bf);
            IOUtils.closeQuietly(inputStreamReader);
            IOUtils.closeQuietly(in);
        }
        return propValue;
    }
}
