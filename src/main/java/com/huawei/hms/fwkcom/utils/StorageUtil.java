/*
 * Decides whether app data isolation is opened up for the core package or HSF, by checking the
 * platform version and then scanning a system XML whitelist. Below Android R the answer is always
 * true with no file access. From R on, the whitelist is parsed once and the result is cached in a
 * static Boolean. The privileged-app checks are cached the same way in int flags. A package
 * qualifies only if it appears as an attribute value of a whitelist element and PresetUtil also
 * reports it as privileged. getTargetSdkVersion is an unrelated lookup through the core
 * application context.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class StorageUtil {
    /**
     * Primary whitelist location; the second path is consulted only when this file does not exist.
     */
    public static final String APP_DATA_ISO_WHITELIST = File.separator + "system"
            + File.separator + "etc" + File.separator + "sysconfig" + File.separator + "hms.xml";
    public static final String APP_DATA_ISO_WHITELIST_IN_HARMONY = File.separator + "system"
            + File.separator + "emui" + File.separator + "base" + File.separator + "sysconfig"
            + File.separator + "hms.xml";
    public static final String WHITE_LIST_KEY_WORD = "app-data-isolation-whitelisted-app";
    private static final String HSF_PACKAGE_NAME = "com.huawei.android.hsf";
    private static final String TAG = "StorageUtil";
    /**
     * Flag values: 0 means not yet computed, 1 privileged, 2 not privileged. The first call
     * queries PresetUtil and later calls reuse the stored answer.
     */
    private static final int IS_PRIVAPP = 1;
    private static final int NOT_PRIVAPP = 2;
    /**
     * Null until the first parse on R or later; parseWhiteList always leaves it TRUE or FALSE.
     */
    private static Boolean isOpenStorage;
    private static int isHsfPrivAppFlag = 0;
    private static int isHmsPrivAppFlag = 0;

    /**
     * Returns 0 when the package is not installed, so 0 also means unknown.
     */
    public static int getTargetSdkVersion(String packageName) {
        int targetSdkVersion = 0;
        try {
            targetSdkVersion = CoreApplication.getCoreBaseContext().getPackageManager()
                    .getPackageInfo(packageName, 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "NameNotFoundException.");
        }

        return targetSdkVersion;
    }

    private static boolean isHmsPrivApp(Context context) {
        boolean isPrivApp = false;
        // judge isHmsPrivApp
        if (isHmsPrivAppFlag != 0) {
            isPrivApp = isHmsPrivAppFlag == IS_PRIVAPP;
        } else {
            String hmsCorePackageName = HmsCoreApkInfoUtils.getPackageName(context);
            isPrivApp = PresetUtil.isPrivApp(context, hmsCorePackageName);
            isHmsPrivAppFlag = isPrivApp ? IS_PRIVAPP : NOT_PRIVAPP;
        }
        return isPrivApp;
    }

    private static boolean isHsfPrivApp(Context context) {
        boolean isPrivApp = false;
        // judge isPrivApp
        if (isHsfPrivAppFlag != 0) {
            isPrivApp = isHsfPrivAppFlag == IS_PRIVAPP;
        } else {
            isPrivApp = PresetUtil.isPrivApp(context, HSF_PACKAGE_NAME);
            isHsfPrivAppFlag = isPrivApp ? IS_PRIVAPP : NOT_PRIVAPP;
        }
        return isPrivApp;
    }

    /**
     * Example: on API 29 this returns true immediately. On API 30 the first call parses the file,
     * and every later call returns the cached value.
     */
    public static boolean isOpenStorage(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true;
        }

        if (isOpenStorage != null) {
            return isOpenStorage;
        }

        parseWhiteList(context);
        return isOpenStorage;
    }

    private static void parseWhiteList(Context context) {
        String xmlFile = APP_DATA_ISO_WHITELIST;
        File tmpXmlFile = new File(xmlFile);
        // Falls back to the second path. If neither file exists, the result is cached as FALSE
        // without any parsing.
        if (!tmpXmlFile.exists()) {
            tmpXmlFile = new File(APP_DATA_ISO_WHITELIST_IN_HARMONY);
            if (!tmpXmlFile.exists()) {
                isOpenStorage = Boolean.FALSE;
                Logger.i(TAG, "isHmsOpenStorage=" + isOpenStorage);
                return;
            }
            xmlFile = APP_DATA_ISO_WHITELIST_IN_HARMONY;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(xmlFile);
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlPullParser.setInput(fis, StandardCharsets.UTF_8.name());
            String tagName = null;
            while (xmlPullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                // getName() is null for non-tag events; the START_TAG check and the null-safe
                // equals on the constant keep those from matching.
                tagName = xmlPullParser.getName();
                if (xmlPullParser.getEventType() == XmlPullParser.START_TAG && WHITE_LIST_KEY_WORD.equals(tagName)) {
                    // traverse all the attributes under the label
                    for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                        String value = xmlPullParser.getAttributeValue(i);
                        // Every attribute value is compared, whatever the attribute's name. The
                        // privileged check runs first and caches its flag on first use. Once TRUE
                        // is set, later attributes never reset it.
                        if (isHmsPrivApp(context) && value.equals(HmsCoreApkInfoUtils.getPackageName(context))) {
                            isOpenStorage = Boolean.TRUE;
                        } else if (isHsfPrivApp(context) && value.equals(HSF_PACKAGE_NAME)) {
                            isOpenStorage = Boolean.TRUE;
                        }
                    }
                }
                xmlPullParser.next();
            }

            // Without this, no match would leave the field null, and isOpenStorage would unbox
            // null.
            if (isOpenStorage == null) {
                isOpenStorage = Boolean.FALSE;
            }
        } catch (XmlPullParserException | IOException e) {
            // A malformed or unreadable file also caches FALSE, so it is not parsed again.
            Logger.e(TAG, "parse xml error ", e.getMessage());
            isOpenStorage = Boolean.FALSE;
        } finally {
            IOUtils.closeQuietly(fis);
        }
        Logger.i(TAG, "isHmsOpenStorage=" + isOpenStorage);
    }
}
