/*
 * Works out from the app's data directory path whether the code runs as a twin package or under a
 * non-primary user, and limits twin-info uploads to one per day per package. getStrFromPreToTail
 * cuts the text between the Nth and Mth path separators, and the public helpers choose those
 * positions depending on whether the path starts with /data/data. isCloneProfile instead asks the
 * system user info for the current uid. needUploadInfo reads and then writes a last-upload time
 * per package in the private preferences file hms_twin_info, so the call both answers and records.
 */
package com.huawei.hms.trace;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.UserManager;
import android.text.TextUtils;

import com.huawei.android.content.pm.UserInfoEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.android.os.UserManagerEx;
import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取当前是否是分身+分身工具类
 *
 */
public class HmsTwinsManager {
    private static final String TAG = "HmsTwinsManager";

    private static final String HMS_TWIN_SP_NAME = "hms_twin_info";

    private static final String PRIMARY_USER = "0";

    /**
     * Shares the text "0" with PRIMARY_USER; getHmsTwinContainerPkgName returns it when the
     * extracted package is HMS's own.
     */
    public static final String SELF= "0";

    /**
     * Returned on failure by both getHmsTwinContainerPkgName and getStrFromPreToTail.
     */
    private static final String GET_PKG_NAME_EXCEPTION = "-1";

    /**
     * Separator counts, not character offsets: in "/data/user/10/com.pkg" the 3rd and 4th
     * separators enclose "10", and text after the 4th is "com.pkg"; in "/data/data/com.pkg" text
     * after the 3rd is the package.
     */
    private static final int PKG_PRE_SEPARATOR = 4;

    private static final int PKG_TAIL_SEPARATOR = 5;

    private static final int USER_PRE_SEPARATOR = 3;

    private static final int USER_TAIL_SEPARATOR = 4;

    private static Pattern pattern = Pattern.compile(File.separator);

    /**
     * 86,400,000 milliseconds.
     */
    private static final long ONE_DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * 获取分身包名
     */
    public static String getHmsTwinContainerPkgName(Context context) {
        if (context == null) {
            Logger.e(TAG, "getHmsTwinContainerPkgName error: The context is null.");
            return GET_PKG_NAME_EXCEPTION;
        }
        try {
            String dataDir = context.getApplicationInfo().dataDir;
            int beginIndex = PKG_PRE_SEPARATOR;
            int endIndex = PKG_TAIL_SEPARATOR;
            // Paths under /data/data hold the package one segment earlier, so the 3rd/4th
            // positions are used instead of 4th/5th.
            if (dataDir.startsWith(File.separator + "data" + File.separator + "data")) {
                beginIndex = USER_PRE_SEPARATOR;
                endIndex = USER_TAIL_SEPARATOR;
            }
            String twinPkgName = getStrFromPreToTail(dataDir, beginIndex, endIndex);
            String hmsPkgName = HmsCoreApkInfoUtils.getPackageName(context);
            Logger.i(TAG, "The twin pkgName is:" + twinPkgName + ", hms pkgName is:" + hmsPkgName);
            // A failed extraction ("-1") is not equal to the HMS name, so it is returned as is.
            if (TextUtils.equals(twinPkgName, hmsPkgName)) {
                return SELF;
            } else {
                return twinPkgName;
            }
        } catch (Exception e) {
            Logger.w(TAG, "Get hms twins container pkgName failed.", e);
        }
        return GET_PKG_NAME_EXCEPTION;
    }

    private static long getLastUploadTime(Context context, String pkgName, long defValue) {
        SharedPreferences spf = context.getSharedPreferences(HMS_TWIN_SP_NAME, Context.MODE_PRIVATE);
        if (spf == null) {
            return defValue;
        } else {
            return spf.getLong(pkgName, defValue);
        }
    }

    /**
     * Counts separator matches from the left: the end of match preIndex starts the result and the
     * start of match tailIndex ends it. Example: "/data/user/10/x" with 3 and 4 gives start 11,
     * end 13, result "10". If fewer than preIndex separators exist, startIndex stays 0 and the
     * whole path is returned.
     */
    private static String getStrFromPreToTail(String dataDir, int preIndex, int tailIndex) {
        try {
            int startIndex = 0;
            int endIndex = 0;
            int iCount = 0;
            Matcher matcher = pattern.matcher(dataDir);
            while (matcher.find()) {
                iCount++;
                if (iCount == preIndex) {
                    startIndex = matcher.end();
                }
                if (iCount == tailIndex) {
                    endIndex = matcher.start();
                    break;
                }
            }
            // Fewer than tailIndex separators means the result runs to the end of the string.
            if (endIndex == 0) {
                endIndex = dataDir.length();
            }
            Logger.d(TAG, "startIndex:" + startIndex + ", endIndex:" + endIndex);
            // An empty segment (two adjacent separators) gives a length of 0, and "-1" is
            // returned.
            if ((endIndex - startIndex > 0) && (endIndex <= dataDir.length())) {
                return dataDir.substring(startIndex, endIndex);
            }
        } catch (Exception e) {
            Logger.w(TAG, "Get str from preIndex to tailIndex.", e);
        }
        return GET_PKG_NAME_EXCEPTION;
    }

    /**
     * 是否是分身用户。
     *
     * @return true：分身用户，false：主用户
     */
    public static boolean isCloneProfile() {
        try {
            UserManager um = (UserManager) CoreApplication.getCoreBaseContext().getSystemService(Context.USER_SERVICE);
            final int uid = android.os.Process.myUid();
            // The user id is derived from the uid, so each user's process gets its own id.
            final int userId = UserHandleEx.getUserId(android.os.Process.myUid());
            Logger.d(TAG, "Current uid:" + uid + ", userId:" + userId);
            UserInfoEx usrInfo = UserManagerEx.getUserInfoEx(um, userId);
            // A null user info, or any Throwable from the system calls, gives false.
            if (usrInfo != null) {
                return usrInfo.isClonedProfile();
            }
        } catch (Throwable e) {
            Logger.e(TAG, "Handle isCloneProfile throwable:" + e.getMessage());
        }
        return false;
    }

    /**
     * 判断调用方是否是分身+ 和子用户
     *
     * @return true 是分身+分身进程  false 是主账户进程
     */
    public static Boolean isClonedOrSubuserByDir(Context context) {
        // Nothing here catches exceptions, so a null context or null dataDir makes this method
        // throw instead of returning a value.
        String dataDir = context.getApplicationInfo().dataDir;
        int beginIndex;
        int endIndex;
        if (dataDir.startsWith(File.separator + "data" + File.separator + "data")) {
            beginIndex = USER_PRE_SEPARATOR;
            endIndex = USER_TAIL_SEPARATOR;
        } else {
            // Outside /data/data, any user segment other than "0" answers true before the package
            // is checked.
            String user = getStrFromPreToTail(dataDir, USER_PRE_SEPARATOR, USER_TAIL_SEPARATOR);
            if (!TextUtils.equals(user, PRIMARY_USER)) {
                Logger.d(TAG, "The user is:" + user);
                return true;
            }
            beginIndex = PKG_PRE_SEPARATOR;
            endIndex = PKG_TAIL_SEPARATOR;
        }

        String pkgName = getStrFromPreToTail(dataDir, beginIndex, endIndex);
        // A "-1" from a failed extraction also differs from the HMS name and so gives true.
        if (!TextUtils.equals(pkgName, HmsCoreApkInfoUtils.getPackageName(context))) {
            Logger.d(TAG, "The pkgName is:" + pkgName + ", not equal to HMS pkgName.");
            return true;
        }

        return false;
    }

    /**
     * 只有分身或者子用户才需要上报
     */

    public static boolean needUploadInfo(Context context, String twinPkgName) {
        if ((context == null) || TextUtils.isEmpty(twinPkgName)) {
            Logger.w(TAG, "Invalid params.");
            return false;
        } else if (TextUtils.equals(twinPkgName, SELF)) {
            return false;
        }
        long curTime = System.currentTimeMillis();
        // The default of 0 makes the first call's diff equal to the current time, which exceeds
        // ONE_DAY, so it returns true.
        long diff = curTime - getLastUploadTime(context, twinPkgName, 0);
        // A clock set back gives a negative diff, which also returns false until a full day past
        // the stored time.
        if (diff < ONE_DAY) {
            Logger.d(TAG, "The upload interval is below one day, No need to upload twin info.");
            return false;
        }
        // 更新上报时间
        setUploadTime(context, twinPkgName, curTime);
        Logger.i(TAG, "Need to upload hms twin info.");
        return true;
    }

    private static void setUploadTime(Context context, String pkgName, long value) {
        SharedPreferences spf = context.getSharedPreferences(HMS_TWIN_SP_NAME, Context.MODE_PRIVATE);
        if (spf == null) {
            return;
        }
        SharedPreferences.Editor editor = spf.edit();
        editor.putLong(pkgName, value);
        // commit writes synchronously, so a following getLastUploadTime sees the new value; its
        // boolean result is ignored.
        editor.commit();
    }
}
