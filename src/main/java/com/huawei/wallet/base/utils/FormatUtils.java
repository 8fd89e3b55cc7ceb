package com.huawei.wallet.base.utils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {
    public static final String TAG = "FormatUtils";

    /**
     * IP地址
     */
    public static final String IP_ADDRESS_REGEX = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";

    public static boolean isIpVersionGreater(String firstIp, String secondIp) {
        // Null input, or a string with no dotted group, gives false.
        if (firstIp == null || secondIp == null) {
            return false;
        } else {
            String firstIpExtracted = extractIpAddress(firstIp);
            String secondIpExtracted = extractIpAddress(secondIp);
            if (firstIpExtracted != null && secondIpExtracted != null) {
                String[] firstIpNumStrings = firstIpExtracted.split("\\.");
                String[] secondIpNumStrings = secondIpExtracted.split("\\.");
                // Both groups come from the same four-part pattern, so each split yields four
                // numbers.
                if (firstIpNumStrings.length != secondIpNumStrings.length) {
                    return false;
                } else {
                    for(int i = 0; i < firstIpNumStrings.length; ++i) {
                        if (StringUtil.parseIntOrDefault(firstIpNumStrings[i], 0) > StringUtil.parseIntOrDefault(secondIpNumStrings[i], 0)) {
                            return true;
                        }

                        if (StringUtil.parseIntOrDefault(firstIpNumStrings[i], 0) < StringUtil.parseIntOrDefault(secondIpNumStrings[i], 0)) {
                            return false;
                        }
                    }

                    return false;
                }
            } else {
                return false;
            }
        }
    }

    public static String extractIpAddress(String versionStr) {
        LogC.debug(TAG, "getMatchText: start", false);
        Pattern pattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
        Matcher matcher = pattern.matcher(versionStr);
        if (matcher.find()) {
            LogC.debug(TAG, "[getMatchText] " + matcher.group(), false);
            return matcher.group();
        } else {
            return null;
        }
    }

    public static boolean isRomVersionValid(String versionStr) {
        LogC.debug(TAG, "romIsValid: start " + versionStr, false);
        // Blank input is rejected. Otherwise any dotted group anywhere in the string makes it
        // valid.
        if (StringUtil.isBlankString(versionStr, false)) {
            return false;
        } else {
            Pattern pattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
            Matcher matcher = pattern.matcher(versionStr);
            return matcher.find();
        }
    }

    public static boolean isVersionHigher(String firstVersion, String secondVersion) {
        return isIpVersionGreater(firstVersion, secondVersion);
    }

    public static boolean a(String firstVersion, String secondVersion) {
        return isIpVersionGreater(firstVersion, secondVersion);
    }

    public static boolean isValidVersion(String versionStr) {
        return isRomVersionValid(versionStr);
    }

    public static boolean c(String versionStr) {
        return isRomVersionValid(versionStr);
    }
}
