/*
 * Reads configuration text for the pay-change module: readAssetFile hands a path to FileUtil, and
 * readConstantProp loads the bundled asset constants.properties as UTF-8 and returns one property
 * value. readConstantProp reloads the asset on every call, and neither method keeps state between
 * calls.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Context;

import com.huawei.pay.util.FileUtil;
import com.huawei.wallet.utils.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class AssetsReadUtil {
    public static final String OTP_CODE_REGEX = "OtpCodeRegex";
    public static final String OTP_CODE_REGEX_BACK_UP = "OtpCodeRegexBackUp";
    public static final String TAG_ASSETS_READ_UTIL = "AssetsReadUtil";

    public static String readAssetFile(Context context, String path) {
        return FileUtil.readFileToString(path);
    }

    /**
     * Returns the value for key, or null when the properties hold no such key. It returns "" when
     * context is null or the asset cannot be opened or parsed.
     */
    public static String readConstantProp(Context context, String key) {
        String value = "";
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            LogPayChange.error(TAG_ASSETS_READ_UTIL, "start read", false);
            if (context == null) {
                LogPayChange.error(TAG_ASSETS_READ_UTIL, "readConstantProp context is null", false);
            } else {
                inputStream = context.getResources().getAssets().open("constants.properties");
                inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                bufferedReader = new BufferedReader(inputStreamReader);
                Properties properties = new Properties();
                properties.load(bufferedReader);
                value = properties.getProperty(key);
            }
        } catch (IOException e) {
            LogPayChange.error(TAG_ASSETS_READ_UTIL, "IOException", false);
        } finally {
            // Each layer is closed on its own, outermost first, so the raw asset stream is still
            // closed when the failure came before the readers were built.
            IOUtils.closeReader(bufferedReader);
            IOUtils.closeReader(inputStreamReader);
            IOUtils.closeStream(inputStream);
        }
        return value;
    }

}
