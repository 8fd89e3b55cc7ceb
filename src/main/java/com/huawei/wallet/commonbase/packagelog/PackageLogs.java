/*
 * Packages diagnostic logs into a zip on a pool thread, and forwards log records to upload and
 * event reporting. packageLogs picks source and target folders by build type, names the zip from
 * device model, system version, app version and a timestamp, zips the folder through ZipUtils,
 * then passes the zip path to the callback. log uploads each record that carries metadata via
 * LogUtil. When the licence is accepted and the record is not online, it also reports the record
 * to AppLogApi as an Event.
 */
package com.huawei.wallet.commonbase.packagelog;

import android.content.Context;
import android.os.Build;

import com.huawei.wallet.applog.AppLogApi;
import com.huawei.wallet.applog.bean.Event;
import com.huawei.wallet.applog.bean.ExtraBundle;
import com.huawei.wallet.applog.bean.MetadataBundle;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.commonbase.zip.ZipUtils;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.crypto.SHA_256;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class PackageLogs {
    public static void packageLogs(final Context context, final PackageLogsCallBack cb) {
        LogC.i("PackageLogs", "LogUtil packageLogs.", false);
        if (context == null) {
            LogC.d("PackageLogs", "LogUtil packageLogs, illegal param.", false);
        } else {
            // Zipping runs on the shared ThreadPoolManager pool, so packageLogs returns at once
            // and the callback fires on a worker thread.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                public void run() {
                    String uid = null;
                    String childPath = null;
                    // Debug builds read from and write to the external files directory; other
                    // builds use canonical paths under internal files storage.
                    if (LogUtil.isDebugBuild()) {
                        childPath = context.getExternalFilesDir(null) + "/hwWallet/log";
                        uid = context.getExternalFilesDir(null) + "/hwWallet/feedbackOverseaLog";
                    } else {
                        try {
                            childPath = context.getFilesDir().getCanonicalPath() + File.separator + "feedbacklogs";
                            uid = context.getFilesDir().getCanonicalPath() + File.separator + "feedbackOverseaLog";
                        } catch (IOException e) {
                            LogC.e("LogUtil:", "packageLogs IOException.", false);
                        }
                    }
                    String deviceModel = Build.MODEL;
                    String emuiVersion = EMUIBuildUtil.VERSION.EMUI_SYS_VERSION;
                    // Underscores inside model and version become hyphens, so underscores in the
                    // zip name only separate its fields; a model ABC_L29 becomes ABC-L29.
                    String deviceModel2 = deviceModel.replace("_", "-");
                    String emuiVersion2 = emuiVersion.replace("_", "-");
                    String appVersion = PackageUtil.getAppVersion(context);
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date currentData = new Date();
                    // The leading slash lets the name be appended directly to the output folder
                    // path; the timestamp is fourteen digits of local time, from year down to
                    // seconds.
                    String zipName = "/Eventid_" + deviceModel2 + "_" + emuiVersion2 + "_HiWallet_" + appVersion + "_" + format.format(currentData) + ".zip";
                    String zipOut = uid + zipName;
                    ZipUtils.zipFiles(childPath, zipOut, cb);
                    // The callback is also passed to zipFiles; after zipFiles returns, a non-null
                    // callback receives the full zip path.
                    if (cb != null) {
                        LogC.i("PackageLogs", "Package logs success!", false);
                        cb.onPackageSuccess(zipOut);
                    }
                }
            });
        }
    }

    public static void log(String tag, String msg, Throwable t, int code, MetadataBundle data, Map<String, String> extras, boolean haveBeenEncrypted, boolean isOnline) {
        Map<String, String> map = extras;
        if (data != null) {
            LogUtil.uploadLog(tag, msg, t, code, data, extras, haveBeenEncrypted, isOnline);
            // Online records stop after uploadLog; a local Event is built only for offline records
            // once the user has accepted the licence.
            if (LogUtil.isHasAgreeLicense() && !isOnline) {
                Event loggingEvent = new Event();
                loggingEvent.setResourcePath("log");
                loggingEvent.setOperationType("1");
                loggingEvent.setClientErrorCode(String.valueOf(code));
                if (map != null) {
                    loggingEvent.setReturnCode(map.get("fail_code"));
                }
                loggingEvent.setErrorReason(msg);
                Context context = LogUtil.getContext();
                loggingEvent.setAppPackageName(context.getPackageName());
                loggingEvent.setAppVersionName(PackageUtil.getVersionName(context));
                ExtraBundle extraBundle = new ExtraBundle();
                if (map != null) {
                    // Caller extras are copied in before the fixed logType, imei and happenTime
                    // entries are added.
                    for (Map.Entry<String, String> entry : extras.entrySet()) {
                        extraBundle.putData(entry.getKey(), entry.getValue());
                    }
                }
                extraBundle.putData("logType", "1");
                // The device number is hashed with SHA_256.encrypt before it is stored, and
                // happenTime carries millisecond precision.
                extraBundle.putData("imei", SHA_256.encrypt(PhoneDeviceUtil.getDeviceNumber(context), ""));
                extraBundle.putData("happenTime", TimeUtil.formatDate2String(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss.SSS"));
                loggingEvent.setExtraData(extraBundle);
                AppLogApi.reportEvent(context, loggingEvent);
            }
        }
    }
}
