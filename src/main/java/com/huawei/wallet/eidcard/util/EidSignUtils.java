/*
 * Turns a Base64 pass string into a verified PassDataInfo, and makes the calling thread wait for
 * an eID license. parsePassDataInfo drives the pass path: saveEidPassToFile decodes the string and
 * writeStreamToFile stores it as common.hwpass in a per-call directory. getPassDataInfo then
 * renames, unpacks, parses and verifies that file. getEidRandomByLock and waitGetEidLicense block
 * the calling thread until another thread calls notifyGetEidLicense; the shared LICENSE object
 * holds the monitor and the readiness flag they use. The other helpers check a result code field,
 * ask the pass server for a pass group and report events to HiAnalytics.
 */
package com.huawei.wallet.eidcard.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.Eid.ReadPaperCallback;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.secure.android.common.zip.ZipUtil2;
import com.huawei.secure.android.common.zip.config.ZipConfig;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class EidSignUtils {
    public static final String EID = "Eid";
    public static final String EID_LICENSE = "EidLicense";
    /**
     * Shared by waitGetEidLicense and notifyGetEidLicense; its licenseLock is the monitor they
     * wait on and notify.
     */
    public static final GetEidLicense LICENSE = new GetEidLicense();
    /**
     * Serializes whole getEidRandomByLock runs, so a second caller blocks until the first caller's
     * license wait has ended.
     */
    public static final Object LICENSE_LOCK = new Object();
    /**
     * Same value as the what code that getEidRandomByLock posts to the handler as a delayed
     * message.
     */
    public static final int MSG_LICENSE_TIMEOUT = 5;
    /**
     * Serializes parsePassDataInfo, so only one pass is written, unpacked and parsed at a time.
     */
    public static final Object PASS_LOCK = new Object();
    /**
     * hasSuccessResultCode looks for this key in the append fields, paired with the literal "1",
     * which equals SUCCESS_VALUE.
     */
    public static final String REQ_RESULT_CODE = "reqResultCode";
    public static final String SUCCESS_VALUE = "1";
    public static final String TAG = "IDCard:EidSignUtils";

    /**
     * Decodes with the URL-safe Base64 alphabet, which uses '-' and '_' instead of '+' and '/'.
     * Malformed input throws IllegalArgumentException. That exception is only logged, so no file
     * is written and the caller sees no error.
     */
    public static void saveEidPassToFile(String valueBase64, Context mContext, String passDirName) {
        LogC.infoWithFlag(TAG, "changeEidPassStringToFile begin", false);
        try {
            writeStreamToFile(new ByteArrayInputStream(Base64.decode(valueBase64, Base64.URL_SAFE)), mContext, passDirName);
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw(TAG, "getOhterAppScheima IllegalArgumentException", false);
        }
    }

    /**
     * Runs under LICENSE_LOCK. It notifies the read-paper helper, posts what code 5 to mHandler
     * with a 60000 ms (one minute) delay, and starts the random and paper read with the callback.
     * It then blocks in waitGetEidLicense until some thread calls notifyGetEidLicense. This method
     * never removes the delayed message.
     */
    public static void getEidRandomByLock(Handler mHandler, ReadPaperHelper authInfo, ReadPaperCallback callBack) {
        synchronized (LICENSE_LOCK) {
            LogC.infoWithFlag(TAG, " getEidRandomByLock start", false);
            authInfo.notifyReadPaper();
            mHandler.sendEmptyMessageDelayed(5, 60000L);
            authInfo.initRandomAndPaper(callBack);
            waitGetEidLicense();
            LogC.infoWithFlag(TAG, " getEidRandomByLock end", false);
        }
    }

    /**
     * Copies the stream into common.hwpass inside the group's pass directory, overwriting any
     * existing file. A null stream is only logged. inputStream is not closed here, so the caller
     * keeps ownership of it. The output stream is closed in finally whenever it was opened. File
     * and I/O errors are logged and swallowed, which can leave a partial file.
     */
    public static void writeStreamToFile(InputStream inputStream, Context mContext, String passDirName) {
        LogC.infoWithFlag(TAG, "getFileOutputStream begin", false);
        FileOutputStream fileOutputStream = null;
        try {
            if (inputStream != null) {
                String filePath = PassUtil.getPassFileDirByGroup(mContext, passDirName) + "common.hwpass";
                if (TextUtils.isEmpty(filePath)) {
                    LogC.infoWithFlag(TAG, "getFileOutputStream fileName is null", false);
                } else {
                    fileOutputStream = new FileOutputStream(new File(filePath));
                    byte[] bArr = new byte[1024];
                    while (true) {
                        // read returns -1 at end of stream. Only the count just read is written,
                        // because the last chunk can be shorter: 2500 bytes are written as 1024,
                        // 1024 and 452.
                        int read = inputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                    }
                    fileOutputStream.flush();
                }
            } else {
                LogC.infoWithFlag(TAG, "getFileOutputStream inputStream is null", false);
            }
        } catch (FileNotFoundException e) {
            LogC.infoWithFlag(TAG, "HttpConnPassTask FileNotFoundException", false);
        } catch (IOException e) {
            LogC.infoWithFlag(TAG, "HttpConnPassTask IOException", false);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogC.infoWithFlag(TAG, " fileOutputStream.close", false);
                }
            }
        }
        LogC.infoWithFlag(TAG, "getFileOutputStream end", false);
    }

    /**
     * Turns the stored common.hwpass into a verified PassDataInfo, or returns null on any failure.
     * The steps are: rename the file to common.zip, make sure the common subdirectory exists, and
     * pass both to ZipUtil2.n. It then reads hwpass.json from that subdirectory, parses it, and
     * returns it only when PassFileManager.isVerifyPassSuccess accepts it for the folder.
     * Exceptions are logged and end in null.
     */
    public static PassDataInfo getPassDataInfo(Context mContext, String passDirName) {
        LogC.infoWithFlag(TAG, "getPassDataInfo enter", false);
        String fileFoulder = PassUtil.getPassFileDirByGroup(mContext, passDirName);
        String fileDir = fileFoulder + PassUtil.appendSlash("common");
        String target = fileFoulder + "common.zip";
        // The rename runs before the directory check, so the file has already become common.zip
        // even when that check fails.
        boolean isSuc = PassFileOperation.renameFile(fileFoulder + "common.hwpass", target);
        if (!PassFileOperation.ensureDirectory(fileDir)) {
            LogC.infoWithFlag(TAG, "checkFileDir is fail", false);
            return null;
        } else if (!isSuc) {
            return null;
        } else {
            try {
                List unzipResult = ZipUtil2.n(new ZipConfig(target, fileDir));
                LogC.info(TAG, "getPassDataInfoSimple unzipResult " + ListUtils.isEmpty(unzipResult));
                // An empty result from ZipUtil2.n ends here, before any JSON is read.
                if (ListUtils.isEmpty(unzipResult)) {
                    return null;
                }
                PassFileManager.getInstance(mContext);
                String jsonStr = PassFileManager.getJson(fileDir + "/hwpass.json");
                if (TextUtils.isEmpty(jsonStr)) {
                    return null;
                }
                PassDataInfo passDataInfo = PassUtil.jsonToObject(jsonStr, PassDataInfo.class);
                LogC.info(TAG, "verify pass");
                // Verification runs against the group folder, not the unpacked subdirectory, and
                // passes null as the last argument.
                if (PassFileManager.isVerifyPassSuccess(mContext, passDataInfo, fileFoulder, null)) {
                    LogC.info(TAG, "verify end");
                    return passDataInfo;
                }
                LogC.infoWithFlag(TAG, "isVerifyPassSuccess is fail", false);
                return null;
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(TAG, "unZipPassFile RuntimeException ", false);
            } catch (Exception e2) {
                LogC.errorWithFlagRaw(TAG, "unZipPassFile PassFileManager error zip Exception ", false);
            }
        }
        return null;
    }

    /**
     * Asks the pass server for the type info of this pass's type identifier and returns that
     * info's group. Returns null when passDataInfo or the response is null.
     */
    public static String getPassGroup(PassDataInfo passDataInfo, Context context) {
        LogC.infoWithFlag(TAG, "getPassGroup", false);
        if (passDataInfo != null) {
            PassTypeIdInfoResponse passTypeInfoResponse = new PassTaskServer(context).queryPassTypeIdInfo(passDataInfo.getPassTypeIdentifier());
            LogC.infoWithFlag(TAG, "getPassGroup end", false);
            if (passTypeInfoResponse != null) {
                return passTypeInfoResponse.getPassTypeGroup();
            }
        }
        return null;
    }

    /**
     * passDataInfo and its getFields() must be non-null, or a NullPointerException is thrown.
     * Returns true at the first append field with key reqResultCode and value "1": keys [status,
     * reqResultCode] with values [0, 1] give true, while reqResultCode with 0 gives false.
     */
    public static boolean hasSuccessResultCode(PassDataInfo passDataInfo) {
        List<PassDataFieldInfo> appendFields = passDataInfo.getFields().getAppendFields();
        if (appendFields == null) {
            return false;
        }
        for (PassDataFieldInfo field : appendFields) {
            String key = field.getKey();
            String value = field.getValue();
            if (REQ_RESULT_CODE.equals(key) && "1".equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the flag under the same monitor the waiters use, so a woken waiter that rechecks it
     * leaves its loop. If the flag is already true, nobody is notified.
     */
    public static void notifyGetEidLicense() {
        LogC.infoWithFlag(TAG, "start notifyGetEidLicense", false);
        synchronized (LICENSE.getLicenseLock()) {
            if (!LICENSE.getLicenseReady()) {
                LICENSE.setLicenseReady(true);
                LICENSE.getLicenseLock().notifyAll();
            }
        }
    }

    /**
     * The directory is always named after the current time in milliseconds, whatever passDirName
     * is passed in. Under PASS_LOCK it writes, unpacks and verifies the pass in that directory. A
     * null result is logged and returned as is.
     */
    public static PassDataInfo parsePassDataInfo(String eidPaperData, Context context, String passDirName) {
        LogC.infoWithFlag(TAG, "parsePassDataInfo", false);
        PassDataInfo passDataInfo;
        synchronized (PASS_LOCK) {
            passDirName = String.valueOf(System.currentTimeMillis());
            saveEidPassToFile(eidPaperData, context, passDirName);
            passDataInfo = getPassDataInfo(context, passDirName);
            if (passDataInfo == null) {
                LogC.errorWithFlagRaw(TAG, "parsePassDataInfo passDataInfo is null", false);
            }
            PassUtil.isPassFileExist(PassUtil.getPassFileDirByGroup(context, passDirName));
            LogC.infoWithFlag(TAG, "parsePassDataInfo end", false);
        }
        return passDataInfo;
    }

    /**
     * A null sceneInfo is logged and nothing is reported. Otherwise the scene time is stamped
     * first, then the event is reported with code "0" when type is true, or with callbackTag
     * followed by "001" when it is false; callbackTag "12" gives "12001".
     */
    public static void uploadInfoToHiAnalytics(HianalyticsSceneInfo sceneInfo, String callbackTag, String eventId, int reason, boolean type) {
        if (sceneInfo == null) {
            LogC.error(TAG, "uploadInfoToHiAnalytics fail, sceneInfo is null");
            return;
        }
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        EidHiAnalyticsUtil.reportEventInfo(sceneInfo, type ? "0" : callbackTag + "001", reason, null, eventId, null);
    }

    /**
     * Clears the readiness flag, then waits on the license monitor until notifyGetEidLicense sets
     * it. The loop also absorbs spurious wakeups. An interrupt is logged and the wait resumes, so
     * only a notify with the flag set ends the loop.
     */
    public static void waitGetEidLicense() {
        LogC.infoWithFlag(TAG, "start waitGetEidLicense", false);
        synchronized (LICENSE.getLicenseLock()) {
            LICENSE.setLicenseReady(false);
            while (!LICENSE.getLicenseReady()) {
                try {
                    LICENSE.getLicenseLock().wait();
                } catch (InterruptedException e) {
                    LogC.error(TAG, "waitReadPaper exception");
                }
            }
        }
    }
}
