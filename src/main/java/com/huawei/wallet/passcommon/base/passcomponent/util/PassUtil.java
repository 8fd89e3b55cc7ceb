package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.dbmanager.NfcPassCardInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.nfc.carrera.util.SwipeUtils;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.pay.util.crypto.Md5Util;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.beacon.BcBarrierManager;
import com.huawei.wallet.passcommon.base.geofence.GeofenceRegister;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassFactoryManager;
import com.huawei.wallet.passcommon.base.passcomponent.callback.PassDataLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassPushInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.QueryPassPushResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.passsupport.server.QuerySupportedPassListTask;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.HwInvoke;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.exception.ParamsException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most members are static. The instance methods (the savePassInfoToDB family, savePassData,
 * insertUsageForNonNfc, saveNfcPassCardInfo, saveIccCarKeyInfo) read no instance fields, so any
 * new PassUtil() can run them.
 */
public class PassUtil {

    /**
     * Prefix of the standard car key family. isStdCarKeyWithoutLinkDevice tests it with startsWith
     * on the stored type, while the credential checks use contains on the credential pass type.
     * Both "hwpass.stdcarkey.std" and the other "hwpass.stdcarkey.*" ids match, but
     * "hwpass.carkey.byd" does not.
     */
    public static final String carKeyPassTypePrefix = "hwpass.stdcarkey";
    public static final String bydCarKeyPassType = "hwpass.carkey.byd";

    public static final String cacheIdKey = "cacheId";
    public static final String commonDirName = "common";

    public static final String walletPackageName = "com.huawei.wallet";

    /**
     * Integer pass states. The status strings returned by getStandardCardStatus and
     * getPassStatusInfo are "0", "1", "2" and "5", not these ints. The DB pass state written by
     * the save and ticket helpers is the literal 1 or 3.
     */
    public static final int stateValid = 1;
    public static final int stateInvalid = 2;
    public static final int stateExpired = 2;
    /**
     * Returned as the not-enabled status by getStandardCardStatus. updateTicketPassState compares
     * a ticket's "Status" field with it, and only this value keeps a member-center ticket at state
     * 1.
     */
    public static final String statusDisabled = "0";
    public static final String passSdkVersion = "9.0.13.304";
    public static final String cancelCommonName = "Cancelcommon";
    public static final String newCommonZipName = "newCommon.zip";
    public static final String passFilePrefix = "pass_";
    public static final String pathSeparator = "/";
    public static final String underscoreSeparator = "_";
    public static final String passDirPrefix = "hwpass/";
    public static final String passJumpUtilClassName = "com.huawei.wallet.pass.util.PassJumpUtil";
    public static final String newCommonTmpDirName = "newCommonTmp";
    public static final String passPicDirName = "wallet_pass_pic";
    public static final String stdCarKeyPassType = "hwpass.stdcarkey.std";
    public static final String jumpTypeKey = "jump_type";
    public static final String jumpSourceKey = "jump_source";
    public static final int errorUnknownCode = -1;
    public static final int errorInvalidParamCode = -2;
    /**
     * Evaluates to "pass_PassUtil". getLogTag hands the same tag to the anonymous callbacks below.
     */
    public static final String logTag = "pass_" + PassUtil.class.getSimpleName();

    /**
     * Maps a result code to its text for createResponseData. A code missing from the table gives a
     * null description and no analytics report. The map is public and mutable, so anything put
     * into it elsewhere changes those responses too.
     */
    public static Map<Integer, String> returnDescriptions = new HashMap<>();

    static {
        // Filled once when the class loads. Code 0 is success and -1 is the generic error, the
        // same value as errorUnknownCode; codes 1 and 2 share one text.
        returnDescriptions.put(91001, "pass save fail");
        returnDescriptions.put(91002, "pass package is empty or field is not complete");
        returnDescriptions.put(91003, "pass file save fail");
        returnDescriptions.put(91004, "user cancel operation");
        returnDescriptions.put(91007, "cancel regitse is fail");
        returnDescriptions.put(91008, "group is null");
        returnDescriptions.put(90099, "unkonw error");
        returnDescriptions.put(0, "pass success");
        returnDescriptions.put(90004, "achieve pass max count");
        returnDescriptions.put(1, "query can add pass fail");
        returnDescriptions.put(2, "query can add pass fail");
        returnDescriptions.put(90003, "update app version");
        returnDescriptions.put(91011, "get token is fail");
        returnDescriptions.put(91012, "create file dir is fail");
        returnDescriptions.put(91013, "pass file is exit");
        returnDescriptions.put(91009, "white card is fail");
        returnDescriptions.put(91010, "verify pass package fail");
        returnDescriptions.put(91019, "does not support NFC");
        returnDescriptions.put(90007, "phone rom low");
        returnDescriptions.put(90008, "not support");
        returnDescriptions.put(90009, "phone rom and veriosn not support");
        returnDescriptions.put(91015, "readerMatchValue has exists");
        returnDescriptions.put(-1, "unknown error");
    }

    /**
     * Click listener for a dialog about an unsupported feature. Every button only dismisses the
     * dialog and reports nothing back to the caller.
     */
    public static class UnSupportedDialogInterface implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Only builds the path under the passFile directory that getPassFileDir ensures; the zip file
     * itself is neither created nor checked here.
     */
    public static String getNewCommonZipPath(Context context) {
        return getPassFileDir(context) + newCommonZipName;
    }

    /**
     * Plain pass-through to PassFileOperation; writePassFileData below does exactly the same.
     */
    public static boolean writePassFile(String dirData, String fileData, byte[] passBytesData) {
        return PassFileOperation.writeFileByteData(dirData, fileData, passBytesData);
    }

    /**
     * The passFile directory is ensured once inside getPassFileDir and again here. If the second
     * check fails the result is null; otherwise the fixed file name common.hwpass is appended.
     */
    public static String getCommonPassPath(Context context) {
        String filesPath = getPassFileDir(context);
        if (!PassFileOperation.ensureDirectory(filesPath)) {
            return null;
        }
        return filesPath + "common.hwpass";
    }

    public static boolean isPassFileExist(String fileName) {
        return PassFileOperation.deleteDirectory(fileName);
    }

    public static boolean writePassFileData(String dirData, String fileData, byte[] passBytesData) {
        return PassFileOperation.writeFileByteData(dirData, fileData, passBytesData);
    }

    public static String getAddressName(Context context) {
        return AddressNameMgr.getClientQuery();
    }

    /**
     * Wraps a result code in a PassResponseInfo whose description comes from returnDescriptions.
     * For example, 91010 gives "verify pass package fail". An unknown code such as 12345 gives a
     * response with a null description.
     */
    public static PassResponseInfo createResponseData(int resultToHms) {
        LogC.info(logTag, "createResponseData: resultToHms==" + resultToHms);
        PassResponseInfo responseInfo = new PassResponseInfo();
        responseInfo.setPassReturnCode(resultToHms);
        responseInfo.setPassDescribe(returnDescriptions.get(resultToHms));
        // Success (0) and codes missing from the table are only logged. Every other known code
        // goes to the swipe-finish analytics with its text; for example, 91004 is reported as
        // "user cancel operation".
        if (TextUtils.isEmpty(responseInfo.getPassDescribe()) || resultToHms == 0) {
            LogC.infoWithFlag(logTag, "passResponseInfo is null", false);
        } else {
            LogC.info(logTag, "createResponseData: return ok");
            PassHianalyticsUtil.reportSwipeFinish(PayCommonContext.getInstance().getContext(), resultToHms, responseInfo.getPassDescribe());
        }
        return responseInfo;
    }

    /**
     * Deprecated wrapper that logs the value and forwards to getPassGroupSupportVersion, which
     * asks ControlPassGroupUtil.queryPassgroupSupportConfig. getPassGroupControlValue reads the
     * queryPassgroupSupportConfigFromSp variant instead.
     */
    @Deprecated
    public static int getPassGroupVersion(Context context, String passGroupName) {
        int version = getPassGroupSupportVersion(passGroupName, context);
        LogC.infoWithFlag(logTag, "passGroupSupportVersion passGroup=" + passGroupName + ";supportVersion=" + version,
                false);
        return version;
    }

    @Deprecated
    public static int getPassGroupSupportVersion(String passGroup, Context context) {
        return ControlPassGroupUtil.queryPassgroupSupportConfig(context, passGroup);
    }

    public static int getPassGroupControlValue(Context context, String passGroup) {
        return ControlPassGroupUtil.queryPassgroupSupportConfigFromSp(context, passGroup);
    }

    /**
     * Returns at once without a value. A null list is only logged; otherwise a
     * QuerySupportedPassListTask fetches the support data for these issuers.
     */
    public static void preFetchPassGroups(List<String> passGroups, Context context) {
        if (passGroups == null) {
            LogC.infoWithFlag(logTag, "isSupportVersionPassGroup passGroup is null", false);
        } else {
            QuerySupportedPassListTask task = new QuerySupportedPassListTask(context);
            task.getSupportedCardsByIssuers(passGroups);
            LogC.infoWithFlag(logTag, "preFetch passGroup:" + passGroups + " no control ,return -1", false);
        }
    }

    /**
     * Returns the canonical app files path plus "/passFile/", such as "<files>/passFile/". The
     * trailing slash lets callers append file names directly. The result is null when
     * PassFileOperation.ensureDirectory cannot make the directory.
     */
    public static String getPassFileDir(Context context) {
        String filesPath = "";

        // getCanonicalPath can throw IOException; the prefix then stays "" and only the relative
        // part is appended.
        try {
            filesPath = context.getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            LogC.errorWithFlag(logTag, "getFileDir IOException", false);
        }

        filesPath = filesPath + pathSeparator + "passFile" + pathSeparator;
        if (!PassFileOperation.ensureDirectory(filesPath)) {
            LogC.infoWithFlag(logTag, "getPassPicFilesDir checkFileDir is fail", false);
            filesPath = null;
        }
        return filesPath;
    }

    /**
     * Like getPassFileDir but with one more level. For example, subDirName "temp" gives
     * "<files>/passFile/temp/". A null or empty name gives the same path as getPassFileDir. The
     * result is null when the directory cannot be ensured.
     */
    public static String getPassSubFileDir(Context context, String subDirName) {
        String filesPath = "";

        try {
            filesPath = context.getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            LogC.errorWithFlag(logTag, "getFileDir IOException", false);
        }

        if (TextUtils.isEmpty(subDirName)) {
            filesPath = filesPath + pathSeparator + "passFile" + pathSeparator;
        } else {
            filesPath = filesPath + pathSeparator + "passFile" + pathSeparator + subDirName + pathSeparator;
        }
        if (!PassFileOperation.ensureDirectory(filesPath)) {
            LogC.infoWithFlag(logTag, "getPassPicFilesDir checkFileDir is fail", false);
            filesPath = null;
        }
        return filesPath;
    }

    /**
     * Unlike the other path builders, this neither canonicalises nor creates anything. It joins
     * the files directory's toString with "hwpass/" and "<name>.hwpass"; for example, "abc" gives
     * "<files>/hwpass/abc.hwpass". The hwpass directory must already exist before anything is
     * written there.
     */
    public static String getPassFilePath(Context context, String passFileName) {
        return context.getFilesDir() + "/" + passDirPrefix + passFileName + ".hwpass";
    }

    /**
     * Picture directory "<canonical files>/wallet_pass_pic/", created if needed. The result is
     * null when the directory cannot be ensured.
     */
    public static String getPassPicDir(Context context) {
        String filesPath = "";

        try {
            filesPath = context.getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            LogC.errorWithFlag(logTag, "getPassPicFilesDir IOException", false);
        }

        filesPath = filesPath + pathSeparator + passPicDirName + pathSeparator;
        if (!PassFileOperation.ensureDirectory(filesPath)) {
            LogC.infoWithFlag(logTag, "getPassPicFilesDir checkFileDir is fail", false);
            filesPath = null;
        }
        return filesPath;
    }

    /**
     * Same as reportPassResultWithScene with a null pass type group and a null pass type id.
     */
    public static void reportPassResult(String passType, int eventId, String passId, String content) {
        reportPassResultWithScene(passType, eventId, passId, content, null, null);
    }

    /**
     * Reports under the event type passType + "002"; for example, passType "card" gives "card002".
     * It uses scene code 10, a null description and "-2" as the last argument. The end time is
     * marked on the scene first.
     */
    public static void reportOperationResult(String passType, int eventId, String passId, String content) {
        HianalyticsSceneInfo sceneInfo = PassHiAnalyticsManager.getSceneInfo(passType, null, 10);
        PassHiAnalyticsManager.markEventEndTime(sceneInfo);
        PassHiAnalyticsManager.reportEventInfo(sceneInfo, passType + "002",
                eventId, null, passId + "|result = " + content, "-2");
    }

    /**
     * Looks up the scene for passType and group with code 10, overwrites its group and type id
     * with the given values, marks the end time and reports event type "001". The content goes
     * both into the description and into the message "<passId>|result = <content>", with "-1" as
     * the last argument.
     */
    public static void reportPassResultWithScene(String passType, int eventId, String passId, String content,
                                                 String passTypeGroup, String passTypeId) {
        HianalyticsSceneInfo sceneInfo = PassHiAnalyticsManager.getSceneInfo(passType, passTypeGroup, 10);
        sceneInfo.setPassTypeGroup(passTypeGroup);
        sceneInfo.setPassTypeId(passTypeId);
        PassHiAnalyticsManager.markEventEndTime(sceneInfo);
        PassHiAnalyticsManager.reportEventInfo(sceneInfo, "001", eventId, content,
                passId + "|result = " + content, "-1");
    }

    /**
     * Forwards with a null group. The same content string is also passed as the scene's pass type
     * id.
     */
    public static void reportPassEvent(String passType, String passId, String content) {
        reportPassEventWithScene(passType, passId, content, null, content);
    }

    /**
     * Reports a fixed event id 2000 with event type "0", no description, the message
     * "<passId>|result = <content>" and a null last argument. The scene is prepared the same way
     * as in reportPassResultWithScene.
     */
    public static void reportPassEventWithScene(String passType, String passId, String content, String passTypeGroup,
                                                String passTypeId) {
        HianalyticsSceneInfo sceneInfo = PassHiAnalyticsManager.getSceneInfo(passType, passTypeGroup, 10);
        sceneInfo.setPassTypeGroup(passTypeGroup);
        sceneInfo.setPassTypeId(passTypeId);
        PassHiAnalyticsManager.markEventEndTime(sceneInfo);
        PassHiAnalyticsManager.reportEventInfo(sceneInfo, "0", 2000,
                null, passId + "|result = " + content, null);
    }

    /**
     * Hands errorInfo to the analytics helper's reportLogImmediately under the fixed key
     * "WalletKitA_013".
     */
    public static void reportWalletError(String errorInfo) {
        BaseHianalyticsUtil.reportLogImmediately("WalletKitA_013", errorInfo);
    }

    /**
     * True means expired. The membership scan type uses slash-separated dates through
     * isPassDateValid, whose true means the date is before today. Every other type parses an ISO
     * UTC timestamp, and a negative remaining time means expired. Because an empty or unparsable
     * timestamp gives 0, such a pass is not expired.
     */
    public static boolean isPassExpired(String expiredTime, String passStyleIdentifier, Context context) {
        if ("hwpass.com.huawei.pass.scan.membership".equals(passStyleIdentifier)) {
            return isPassDateValid(expiredTime, context);
        } else {
            return getExpireTimeRemaining(expiredTime) < 0;
        }
    }

    /**
     * Returns false, meaning not expired, for the long-term text (checked only when a context is
     * given) or for any value without '/'; for example, "12-31" gives false. Otherwise
     * TimeUtil.isDateBeforeToday decides. expiredTime must be non-null unless it equals the
     * long-term text, because contains is called on it.
     */
    public static boolean isPassDateValid(String expiredTime, final Context context) {
        if ((context != null && context.getString(R.string.pc_expire_period_long_term).equals(expiredTime))
                || !expiredTime.contains(pathSeparator)) {
            return false;
        }
        return TimeUtil.isDateBeforeToday(expiredTime);
    }

    /**
     * Milliseconds from now until the expiry instant. For example, an instant 1000 ms after
     * System.currentTimeMillis() gives 1000, and a past instant gives a negative number. Empty or
     * unparsable input gives 0.
     */
    public static long getExpireTimeRemaining(String expiredTime) {
        if (!TextUtils.isEmpty(expiredTime)) {
            LogC.infoWithFlag(logTag, "isPassExpired: String expiredTime = " + expiredTime, false);
            long currentTime;
            long expiredTimeVal;
            // A new SimpleDateFormat is made on every call because the class is not thread-safe.
            // The quoted 'Z' is matched as a literal and not read as a zone, so the UTC zone has
            // to be set explicitly on the next line.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                expiredTimeVal = sdf.parse(expiredTime).getTime();
                currentTime = System.currentTimeMillis();
                LogC.infoWithFlag(logTag, "isPassExpired: long expiredTime = " + expiredTimeVal, false);
                LogC.infoWithFlag(logTag, "isPassExpired: long currentTime = " + currentTime, false);
            } catch (ParseException e) {
                LogC.errorWithFlag(logTag, "expiredTime ParseException", false);
                return 0;
            }
            return expiredTimeVal - currentTime;
        } else {
            return 0;
        }
    }

    /**
     * When PhoneDeviceUtil reports the device type name "VUDID", that name string itself is
     * returned. Otherwise the Bluetooth name from PhoneDeviceUtil is returned.
     */
    public static String getDeviceUniqueId(Context context) {
        String identifier;
        String deviceTypeName = PhoneDeviceUtil.getDeviceTypeName(context);
        if (TextUtils.equals("VUDID", deviceTypeName)) {
            identifier = deviceTypeName;
        } else {
            identifier = PhoneDeviceUtil.getApiBluetoothName(context);
        }
        return identifier;
    }

    /**
     * For the "VUDID" device type the value comes from getVudidOrDeviceId; otherwise from
     * getUdidValue.
     */
    public static String getDeviceIdentifier(Context context) {
        String identifier;
        if (TextUtils.equals("VUDID", PhoneDeviceUtil.getDeviceTypeName(context))) {
            identifier = PhoneDeviceUtil.getVudidOrDeviceId(context);
        } else {
            identifier = PhoneDeviceUtil.getUdidValue(context);
        }
        return identifier;
    }

    /**
     * Changes the caller's list in place: entries over the retry limit are removed, and every
     * other non-null entry gets its retry count raised by one. The remaining list then replaces
     * the stored upload queue.
     */
    public static void saveRemainPushList(Context context, final List<PassPushInfo> remainList) {
        final int passPushRepeat = 3;
        for (int i = 0; i < remainList.size(); i++) {
            PassPushInfo pushInfo = remainList.get(i);

            // An entry whose count starting at 0 is raised on four saves (1, 2, 3, 4) is removed
            // on the fifth, because 4 > 3. Null entries are neither counted nor removed and are
            // serialised as null.
            if (pushInfo != null && pushInfo.getRetryCount() > passPushRepeat) {
                LogC.debugWithFlag(logTag,
                        "saveRemainPushList retry count is max,serialNumber is " + getSerialNumberTail(pushInfo.getSerialNumber()), false);
                PassUtil.reportWalletError("saveRemainPushList retry count is max");
                remainList.remove(pushInfo);
                // Steps back after the remove so the element that shifted into index i is still
                // checked.
                i--;
            } else if (pushInfo != null) {
                pushInfo.setRetryCount(pushInfo.getRetryCount() + 1);
            }
        }
        QueryPassPushResponse response = new QueryPassPushResponse();
        response.setPushList(remainList);
        // The remaining list is wrapped in a QueryPassPushResponse, serialised by Gson and
        // encrypted by PassAegisAESManager. It is then stored under "pass_data_upload",
        // overwriting the previous value even when the list is now empty.
        String passPush = new Gson().toJson(response);
        String encryptPassPush = PassAegisAESManager.getInstance().encryptAegisPersistent(passPush);
        UserCenterPreferences.getInstance(context).putString("pass_data_upload",
                encryptPassPush);
    }

    /**
     * Keeps only the last six characters for logging; for example, "ABC1234567" becomes "234567".
     * Null, empty and strings of six or fewer characters are returned unchanged.
     */
    public static String getSerialNumberTail(String serialNumber) {
        String serialNumberTail = serialNumber;
        if (!TextUtils.isEmpty(serialNumber) && serialNumber.length() > 6) {
            serialNumberTail = serialNumber.substring(serialNumber.length() - 6);
        }
        return serialNumberTail;
    }

    /**
     * Builds "<external storage>/<fixed wallet folder>/<md5 of userId>" without creating it. An
     * empty or null userId gives "" rather than a path.
     */
    public static String getOldEncryptDirByUserId(String userId) {
        LogC.infoWithFlag(logTag, "getOldEncryptDirByUserId enter", false);
        String walletPath = "";
        try {
            walletPath = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException e) {
            walletPath = "";
        }
        walletPath = walletPath + pathSeparator + "HuaweiWallet";
        if (TextUtils.isEmpty(userId)) {
            LogC.infoWithFlag(logTag, "getOldEncryptDirByUserId userId is null", false);
            return "";
        }
        walletPath = walletPath + pathSeparator + Md5Util.md5(userId);
        return walletPath;
    }

    /**
     * Same layout as getOldEncryptDirByUserId, but the user id comes from the account info first
     * and falls back to the TA phone number. If both are empty the result is "".
     */
    public static String getOldEncryptDir() {
        LogC.infoWithFlag(logTag, "getOldEncryptDir enter", false);
        String walletPath = "";
        try {
            walletPath = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException e) {
            walletPath = "";
        }
        walletPath = walletPath + pathSeparator + "HuaweiWallet";
        String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        if (TextUtils.isEmpty(userId)) {
            LogC.infoWithFlag(logTag, "getOldEncryptDir AccountManager userId is null", false);
            try {
                userId = WalletTaManager.getOrInitInstance(PayCommonContext.getInstance().getContext()).getPhoneNumber();
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.errorWithFlag(logTag, " getOldEncryptDir, WalletTaSystemErrorException", false);
            }
        }
        if (TextUtils.isEmpty(userId)) {
            LogC.infoWithFlag(logTag, "getOldEncryptDir userId is null", false);
            return "";
        }
        walletPath = walletPath + pathSeparator + Md5Util.md5(userId);
        return walletPath;
    }

    /**
     * Builds "<external storage>/<fixed wallet folder>/<encrypted name>". The user comes from the
     * current account or, failing that, the TA phone number. The name comes from
     * PassFactoryManager.encryptDirByPath with the backup flag and the wallet key. Any missing
     * input gives "" instead of a path.
     */
    public static String getEncryptDirectory() {
        LogC.infoWithFlag(logTag, "getEncryptDir enter", false);
        String walletPath = "";
        try {
            walletPath = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException e) {
            walletPath = "";
        }
        walletPath = walletPath + pathSeparator + "HuaweiWallet";
        String userId = AccountManager.getInstance().getCurrentUserId(PayCommonContext.getInstance().getContext());
        if (TextUtils.isEmpty(userId)) {
            LogC.infoWithFlag(logTag, "getEncryptDir AccountManager userId is null", false);
            try {
                WalletTaManager walletTaManager = WalletTaManager
                        .getOrInitInstance(PayCommonContext.getInstance().getContext());
                userId = walletTaManager.getPhoneNumber();
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.errorWithFlag(logTag, " getEncryptDir, WalletTaSystemErrorException", false);
            }
        }
        if (TextUtils.isEmpty(userId)) {
            LogC.infoWithFlag(logTag, "getEncryptDir userId is null", false);
            return "";
        }
        PassFactoryManager manager = new PassFactoryManager();
        String encryptDir = "";
        try {
            // The second argument to encryptDirByPath is the hex text of the user id's UTF-8
            // bytes. For example, user id "ab" has bytes 0x61 0x62, which gives "6162".
            byte[] digest = userId.getBytes("UTF-8");
            // -1 from getBackupFlag stops the method with "" before the wallet key is read.
            int backupFlag = PassFactoryManager.getBackupFlag(PayCommonContext.getInstance().getContext());
            if (backupFlag == -1) {
                LogC.infoWithFlag(logTag, "getEncryptDir model get is fail", false);
                return "";
            } else {
                String walletKey = WalletTaManager.getWalletKey();
                encryptDir = manager.encryptDirByPath(userId, HexByteHelper.byteArrayToHexString(digest), backupFlag, walletKey);
                if (TextUtils.isEmpty(encryptDir)) {
                    LogC.infoWithFlag(logTag, "getEncryptDir encryptDir is null", false);
                    return "";
                }
                walletPath = walletPath + pathSeparator + encryptDir;
            }
        } catch (UnsupportedEncodingException e) {
            LogC.infoWithFlag(logTag, "getEncryptDir UnsupportedEncodingException", false);
        }
        return walletPath;
    }

    /**
     * Same construction as getEncryptDirectory, but the caller supplies both the user id and the
     * backup flag, and no -1 check is made. getPassIdsWithPrefix, for example, passes
     * manager.getMode() as the flag.
     */
    public static String getEncryptDirByUserId(String userId, int backupFlag) {
        LogC.infoWithFlag(logTag, "getEncryptDirByUserId enter", false);
        String walletPath = "";
        try {
            walletPath = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException e) {
            walletPath = "";
        }
        walletPath = walletPath + pathSeparator + "HuaweiWallet";
        if (TextUtils.isEmpty(userId)) {
            LogC.infoWithFlag(logTag, "getEncryptDir userId is null", false);
            return "";
        }
        PassFactoryManager manager = new PassFactoryManager();
        String encryptDir = "";
        try {
            byte[] digest = userId.getBytes("UTF-8");
            String walletKey = WalletTaManager.getWalletKey();
            encryptDir = manager.encryptDirByPath(userId, HexByteHelper.byteArrayToHexString(digest), backupFlag, walletKey);
            if (TextUtils.isEmpty(encryptDir)) {
                LogC.infoWithFlag(logTag, "getEncryptDir encryptDir is null", false);
                return "";
            }
            walletPath = walletPath + pathSeparator + encryptDir;
        } catch (UnsupportedEncodingException e) {
            LogC.infoWithFlag(logTag, "getEncryptDir UnsupportedEncodingException", false);
        }
        return walletPath;
    }

    /**
     * 判断文件是否不是zip文件.
     *
     * @param zipPath path
     * @return boolean
     */
    public static boolean isNotZipFile(String zipPath) {
        // Opening the file is the whole test. ZipFile's constructor throws an IOException
        // (including ZipException) for a missing, unreadable or non-zip file, and each of these
        // returns true. zipPath must be non-null, because new File(null) throws a
        // NullPointerException that is not caught.
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(new File(zipPath));
        } catch (IOException e) {
            LogC.errorWithFlag(logTag, "it is not zip file", false);
            return true;
        } finally {
            // Runs on both paths, so the handle opened on success is closed before false is
            // returned.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    LogC.errorWithFlag(logTag, "Close IO Exception ", false);
                }
            }
        }
        return false;
    }

    /**
     * External storage root plus the fixed wallet folder, with no user part and no directory
     * creation. If canonicalising fails the prefix is "". getHuaweiWalletDirWithSlash adds a
     * trailing '/'.
     */
    public static String getHuaweiWalletDir() {
        String walletPath = "";
        try {
            walletPath = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException e) {
            walletPath = "";
        }
        return walletPath + pathSeparator + "HuaweiWallet";
    }

    public static String getHuaweiWalletDirWithSlash() {
        return getHuaweiWalletDir() + pathSeparator;
    }

    /**
     * The empty version makes the check in savePassInfoToDBWithVersion skip setPassVersion, so the
     * adapter's own version is kept.
     */
    public PassDBInfo savePassInfoToDB(Context context, String dirPath, String fileName, String passPath) {
        return savePassInfoToDBWithVersion(context, dirPath, fileName, passPath, "");
    }

    /**
     * Reads the pass JSON at passPath, parses it into PassDataInfo and builds a PassDBInfo for
     * fileName and dirPath. It saves the pass pictures, then updates the row for the same type id
     * and organisation pass id, or inserts one through savePassData. It returns the stored
     * PassDBInfo, or null on any failure.
     */
    public PassDBInfo savePassInfoToDBWithVersion(Context context, String dirPath, String fileName, String passPath,
                                                  String passVersion) {
        try {
            PassFileManager.getInstance(context);
            String jsonContent = PassFileManager.readPassJson(passPath);
            // An unreadable or empty JSON file ends here; nothing has been written yet.
            if (TextUtils.isEmpty(jsonContent)) {
                LogC.infoWithFlag(logTag, "jsonContent is null", false);
                return null;
            }
            PassDataInfo passDataInfo = jsonToObject(jsonContent, PassDataInfo.class);
            PassDataAdapter dataAdapter = new PassDataAdapter();
            PassDBInfo passDBInfo = dataAdapter.buildPassDbInfo(fileName, passDataInfo, jsonContent, dirPath,
                    context);
            // A non-empty version overrides whatever buildPassDbInfo set; for example, "2" is
            // stored as the pass version.
            if (passDBInfo != null && !TextUtils.isEmpty(passVersion)) {
                passDBInfo.setPassVersion(passVersion);
            }
            // Pictures are saved before any DB write, so a failed copy returns null without
            // creating or changing a row.
            if (passDataInfo != null && !TextUtils.isEmpty(passDataInfo.getPassTypeIdentifier())
                    && !PassFileManager.getInstance(context).savePicToDir(fileName,
                    passDataInfo.getPassTypeIdentifier())) {
                LogC.infoWithFlag(logTag, "savePassInfoToDB savePicToDir is fail", false);
                return null;
            }
            // Type id and organisation pass id together are the key. Without both, the method logs
            // and falls through to null, although the pictures may already be saved.
            if (passDataInfo != null && !TextUtils.isEmpty(passDataInfo.getPassTypeIdentifier())
                    && !TextUtils.isEmpty(passDataInfo.getOrganizationPassId())) {
                List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(context)
                        .queryPassMainTableByPassTypeAndId(passDataInfo.getPassTypeIdentifier(),
                                passDataInfo.getOrganizationPassId());
                // State is set from the fields before the existing-row check, so both the update
                // and the insert store it. setPassStateForSdkTime only acts on the exhibition
                // ticket group. A past expire time in fields.status then overrides any state with
                // 3.
                PassDataField fields = passDataInfo.getFields();
                if (fields != null) {
                    com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo status =
                            fields.getStatus();
                    setPassStateForSdkTime(fields, passDBInfo, context);
                    if (status != null && isPassExpired(status.getExpireTime(),
                            passDataInfo.getPassStyleIdentifier(), context)) {
                        passDBInfo.setPassState(3);
                    }
                }
                // A stored pass with the same key is overwritten rather than duplicated. The
                // create time is reset to now as "yyyy-MM-dd HH:mm:ss", status is set to 2, a copy
                // is written and the white-card cache for that key is updated. The other steps of
                // savePassData, such as privacy usage, geofence, barriers and NFC info, do not run
                // on this path.
                if (passDBInfoList != null && passDBInfoList.size() > 0) {
                    LogC.infoWithFlag(logTag, " save pass data by passType is " + passDBInfo.getPassTypeIdentifier(),
                            false);
                    passDBInfo.setCreatePassTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .format(new Date(System.currentTimeMillis())));
                    passDBInfo.setStatus(2);
                    PassDBInfo updateInfo = dataAdapter.copyPassDbInfo(passDBInfo);
                    PassOperateManager.getInstance(context).updatePassMainTable(updateInfo);
                    WhiteCardUtils.updateCacheByCacheKey(passDBInfo.getPassTypeIdentifier(),
                            passDBInfo.getOrganizationPassId());
                    return passDBInfo;
                }
                return savePassData(context, passDBInfo, dataAdapter);
            }
            LogC.infoWithFlag(logTag, "PassUtil passTypeId or passId is null", false);
        } catch (JsonIOException e) {
            LogC.errorWithFlag(logTag, "savePassInfoToDB JsonIOException ", false);
        } catch (NullPointerException e) {
            LogC.errorWithFlag(logTag, "savePassInfoToDB NullPointerException ", false);
        }
        return null;
    }

    /**
     * Inserts the row, then runs the follow-up steps in order: privacy usage record, optional
     * cache fill, geofence, barrier registration and NFC car key info. passDBInfo and its type id
     * must be non-null.
     */
    public PassDBInfo savePassData(Context context, PassDBInfo passDBInfo, PassDataAdapter dataAdapter) {
        LogC.info(logTag, "savePassData enter,passType is " + passDBInfo.getPassTypeIdentifier());

        // Invoice header passes are stored with third-register flag "2". equals is called on the
        // type id, so a null type id throws here.
        if (passDBInfo.getPassTypeIdentifier().equals("hwpass.com.huawei.wallet.pass.invoiceheader")) {
            LogC.infoWithFlag(logTag, "savePassData passType is hwpass.com.huawei.wallet.pass.invoicehead", false);
            passDBInfo.setThirdRegisterFlag(String.valueOf(2));
        }
        // The copy is what goes into the main table and to the geofence. The original passDBInfo
        // is used for the later lookups and is what the method returns.
        PassDBInfo pass = dataAdapter.copyPassDbInfo(passDBInfo);
        PassOperateManager.getInstance(context).addPassMainTable(pass);
        // Runs after the insert because insertUsageForNonNfc reads the row back from
        // PassOperateManager to see the sub-table's NFC flag.
        insertUsageForNonNfc(context, passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
        // When the cache switch is on, the main and sub rows just stored are read back and turned
        // into IPassData through PassDataQueryManager for WhiteCardUtils' cache. A missing row is
        // skipped silently.
        if (WhiteCardUtils.isCachePassDataSwitchOn()) {
            final MainSubTableInfo mainSubTableInfo = PassOperateManager.getInstance(context)
                    .getMainSubTableInfo(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
            if (mainSubTableInfo != null) {
                PassDataQueryManager manager = new PassDataQueryManager(context);
                WhiteCardUtils.cachePassData(manager.getIPassData(mainSubTableInfo));
            }

        }

        GeofenceRegister geofenceRegister = GeofenceRegister.getInstance(context);

        geofenceRegister.addGeofence(pass);

        // registerAllBarriers is called after every insert, with no argument tied to this pass.
        BcBarrierManager.getInstance(context).registerAllBarriers();
        saveNfcPassCardInfo(context, passDBInfo);
        return passDBInfo;
    }

    /**
     * Adds a collected-personal-info record for a pass that is not NFC-enabled. It reads the
     * stored sub-table to decide, so the pass must already be in the DB. A missing row or sub info
     * only logs.
     */
    public final void insertUsageForNonNfc(Context context, String passType, String organizationPassId) {
        MainSubTableInfo mainSubTableInfo = PassOperateManager.getInstance(context)
                .getMainSubTableInfo(passType, organizationPassId);
        if (mainSubTableInfo == null || mainSubTableInfo.getSubInfo() == null) {
            LogC.info(logTag, "insertForNonNfcUsage, db data is null");
        } else {
            String supportNFC = mainSubTableInfo.getSubInfo().getEnableNFC();
            // NFC-enabled passes ("1") get no record here.
            if (TextUtils.equals(supportNFC, "1")) {
                return;
            }

            // Passes of type "…pass.invoice1" are recorded as trading information linked to the
            // empty personal-info screen. Every other non-NFC pass is recorded as discount/member
            // information linked to the card package screen; this includes the other invoice id
            // accepted by isInvoicePassType.
            if (TextUtils.equals(passType, "hwpass.com.huawei.wallet.pass.invoice1")) {
                CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean().group(CollectedPersonalInfoConstant.Group.TRADING_INFO.getValue()).type(CollectedPersonalInfoConstant.Type.TRADING_RECORD.getValue()).purpose(ResourceUtil.getString17("personal_info_collect_scene_invoice")).scene(ResourceUtil.getString17("personal_info_collect_scene_invoice")).content(new CollectedPersonalContent().contentType(2).data(new CollectedPersonalJumpContent().linkType(1).linkName(ResourceUtil.getString17("personal_info_collect_invoice_trading_info")).linkUrl("com.huawei.wallet.usercenter.main.mine.setting.privacy.CollectedPersonalInfoEmptyActivity"))));
            } else {
                CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean().group(CollectedPersonalInfoConstant.Group.DISCOUNT_INFO.getValue()).type(CollectedPersonalInfoConstant.Type.DISCOUNT_MEMBER.getValue()).purpose(ResourceUtil.getString17("personal_info_collect_scene_add_member")).scene(ResourceUtil.getString17("personal_info_collect_scene_add_member")).content(new CollectedPersonalContent().contentType(2).data(new CollectedPersonalJumpContent().linkType(1).linkName(ResourceUtil.getString17("personal_info_collect_linkname_card_package")).linkUrl("com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity"))));
            }
        }
    }

    /**
     * Only the standard car key type has a handler; every other type does nothing. The emptiness
     * check comes first because a switch on a null String throws a NullPointerException.
     */
    public final void saveNfcPassCardInfo(Context context, PassDBInfo passDBInfo) {
        String passType = passDBInfo.getPassTypeIdentifier();
        if (TextUtils.isEmpty(passType)) {
            LogC.info(logTag, "saveNfcPassCardInfo, passType is empty");
            return;
        }
        switch (passType) {
            case stdCarKeyPassType:
                saveIccCarKeyInfo(context, passDBInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Writes an NFC pass card row with status 2 for a standard car key, but only when the key has
     * an ADF relationship on this device or, failing that, is an active remote car key. Otherwise
     * nothing is written.
     */
    public final void saveIccCarKeyInfo(Context context, PassDBInfo passDBInfo) {
        LogC.info(logTag, "saveICCECarKeyInfo, enter");

        boolean isSupport = false;
        boolean isExistAdfRelationship = CarKeyUtil.isExistAdfRelationshipInCurrentDevice(context,
                passDBInfo.getOrganizationPassId());
        LogC.info(logTag, "saveICCECarKeyInfo, isExistAdfRelationship=" + isExistAdfRelationship);
        if (isExistAdfRelationship) {
            isSupport = true;
        } else {
            boolean isActivateRemoteCarKey = CarKeyUtil.isActiveRemoteCarKey(passDBInfo.getPassTypeIdentifier(),
                    passDBInfo.getOrganizationPassId());
            LogC.info(logTag, "saveICCECarKeyInfo, isActivateRemoteCarKey=" + isActivateRemoteCarKey);
            if (isActivateRemoteCarKey) {
                isSupport = true;
            }
        }

        if (!isSupport) {
            return;
        }

        // The status 2 is parsed from the string "2". The AID is the same constant for every row
        // written here, and the pass id field holds the organisation pass id.
        String status = "2";
        String aid = "A00000086849434345444B7631";
        NfcPassCardInfoItem nfcPassCardInfoItem = new NfcPassCardInfoItem();
        nfcPassCardInfoItem.setAid(aid);
        String taPassType = passDBInfo.getPassTypeIdentifier();
        String taCredential = passDBInfo.getOrganizationPassId();
        nfcPassCardInfoItem.setPassType(taPassType);
        nfcPassCardInfoItem.setSrcPassType(passDBInfo.getSrcPassTypeIdentifier());
        nfcPassCardInfoItem.setPassId(taCredential);
        nfcPassCardInfoItem.setStatus(Integer.parseInt(status));
        WalletCardInfoDBManager.getInstance(context).updateNfcPassCardInfo(nfcPassCardInfoItem);
    }

    /**
     * Records whether the third-party listener registration succeeded on the stored row for this
     * pass. Both ids must be present and a row must exist; otherwise only a log line is written.
     */
    public static void savePassListenerRegisterStatus(Context context, PassDataInfo passDataInfo,
                                                      PassResponseInfo responseInfo) {
        if (!TextUtils.isEmpty(passDataInfo.getPassTypeIdentifier())
                && !TextUtils.isEmpty(passDataInfo.getOrganizationPassId())) {
            List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(context)
                    .queryPassMainTableByPassTypeAndId(passDataInfo.getPassTypeIdentifier(),
                            passDataInfo.getOrganizationPassId());
            if (responseInfo != null && passDBInfoList != null && passDBInfoList.size() > 0) {
                PassDBInfo passDBInfo = passDBInfoList.get(0);
                // Return code 0 stores flag "1", and any other code stores "0"; for example, 91010
                // gives "0". Only the first matching row is updated.
                passDBInfo.setThirdRegisterFlag(String.valueOf(responseInfo.getPassReturnCode() == 0 ? 1 : 0));
                PassDBInfo updateInfo = new PassDataAdapter().copyPassDbInfo(passDBInfo);
                PassOperateManager.getInstance(context).updatePassMainTable(updateInfo);
            } else {
                LogC.infoWithFlag(logTag, "PassUtil savePassListenerRegisterStatus fail", false);
            }
        } else {
            LogC.infoWithFlag(logTag, "PassUtil savePassListenerRegisterStatus passTypeId or passId is null", false);
        }
    }

    /**
     * Looks the pass up through WhiteCardUtils. It returns true only when the stored type id
     * starts with the car key prefix and the pass has no linkDevicePass. Null ids, a missing pass
     * or another type give false.
     */
    public static boolean isStdCarKeyWithoutLinkDevice(String passType, String passId) {
        if (passType == null || passId == null) {
            return false;
        }

        PassDataInfo passDataInfo = WhiteCardUtils.queryPassDataInfo(passType, passId);
        if (passDataInfo == null) {
            LogC.info(logTag, "isSdkStdCarKey: passDataInfo == null");
            return false;
        }

        if (!passDataInfo.getPassTypeIdentifier().startsWith(carKeyPassTypePrefix)) {
            LogC.info(logTag, "isSdkStdCarKey: is not style");
            return false;
        }

        if (passDataInfo.getLinkDevicePass() == null) {
            LogC.info(logTag, "isSdkStdCarKey: linkDevicePass == null");
            return true;
        }
        return false;
    }

    /**
     * With excStd true, the plain standard type is rejected before the lookup. For example,
     * ("hwpass.stdcarkey.std", id, true) gives false, while ("hwpass.stdcarkey.std", id, false)
     * goes on to isStdCarKeyWithoutLinkDevice.
     */
    public static boolean isSdkStdCarKeyExcludingStd(String passType, String passId, boolean excStd) {
        if (passType == null || passId == null) {
            LogC.info(logTag, "isSdkStdCarKey: ");
            return false;
        }

        if (excStd) {
            if (stdCarKeyPassType.equals(passType)) {
                LogC.info(logTag, "isSdkStdCarKey: current is std");
                return false;
            }
        }

        return isStdCarKeyWithoutLinkDevice(passType, passId);
    }

    /**
     * 删除pass文件.
     * 
     * @param fileName fileName
     * @param filePath filePath
     */
    public static boolean deletePassFile(String fileName, String filePath) {
        // The arguments are swapped on the way through: PassFileOperation.deleteFileInDir takes
        // the directory first and the file name second.
        return PassFileOperation.deleteFileInDir(filePath, fileName);
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * 判断是否是标准车钥匙卡.
     * 
     * @param passTypeId
     *            入参passTypeId
     * @return true: passGroup为标准车钥匙
     */
    public static boolean isStdPass(String passTypeId) {
        // Resolves the group through PassDataManager with the BaseCommonContext context, not a
        // caller's context. Only the exact group "key_stdcar" gives true.
        if (TextUtils.isEmpty(passTypeId)) {
            LogC.info(logTag, "isStdPass: passTypeId=null");
            return false;
        }
        PassDataManager passDataManager = new PassDataManager(BaseCommonContext.getInstance().getContext());
        String passGroup = passDataManager.getPassGroup(passTypeId, BaseCommonContext.getInstance().getContext());
        if ("key_stdcar".equals(passGroup)) {
            LogC.info(logTag, "isStdPass: enter");
            return true;
        }
        return false;
    }

    /**
     * The pass type of the card whose product id this is. White card items carry their pass id as
     * product id, so the TA card with that pass id names the type. "" when there is none.
     */
    public static String getPassTypeByProductId(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return "";
        }
        TACardInfo card = WalletTaManager.getInstance(BaseCommonContext.getAppContext()).getCardInfoByPassId(productId);
        // A TA card that is found but has a null pass type id also yields "".
        return card == null || card.getPassTypeId() == null ? "" : card.getPassTypeId();
    }

    /**
     * The pass type group of the card with this product id (see getPassTypeByProductId). "" when
     * there is none.
     */
    public static String getProductCategory(String productId) {
        String passTypeId = getPassTypeByProductId(productId);
        return TextUtils.isEmpty(passTypeId) ? "" : getPassTypeGroup(BaseCommonContext.getAppContext(), passTypeId);
    }

    /**
     * Reads the type's stored record through FetchPassTypeIdManager and returns its pass type
     * group. A blank id or a missing record gives "".
     */
    public static String getPassTypeGroup(Context context, String passTypeId) {
        String passTypeGroup = "";
        if (!StringUtil.isEmpty(passTypeId, true)) {
            FetchPassTypeIdManager passTypeIdManager = new FetchPassTypeIdManager(context);
            PassTableExpandDBInfo passTypeIdInfo = passTypeIdManager.getPassTypeIdInfo(passTypeId);
            if (passTypeIdInfo == null) {
                LogC.error(logTag, "getPassTypeGroup passTypeIdInfo is null, passType : " + passTypeId);
                return passTypeGroup;
            }
            passTypeGroup = passTypeIdInfo.getPassTypeGroup();
            LogC.debug(logTag, "getPassTypeGroup result passType # passTypeGroup" + passTypeId + " # " + passTypeGroup);
            // Returns the group as stored, which can be null when the record has none. The ""
            // default covers only a blank id or a missing record.
            return passTypeIdInfo.getPassTypeGroup();
        }
        return passTypeGroup;
    }

    /**
     * Returns the first pass whose linkDevicePass serial number equals serialNumber, or null. Null
     * entries are skipped. Because TextUtils.equals(null, null) is true, a null serialNumber
     * matches a link device pass whose serial is null.
     */
    public static IPassData findPassBySerialNumber(List<IPassData> allPasses, String serialNumber) {
        if (ListUtils.isEmpty(allPasses)) {
            return null;
        }
        for (IPassData iPassData : allPasses) {
            if (iPassData == null) {
                continue;
            }
            PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(iPassData);
            if (passDataInfo != null && passDataInfo.getLinkDevicePass() != null
                    && TextUtils.equals(passDataInfo.getLinkDevicePass().getSerialNumber(), serialNumber)) {
                return iPassData;
            }
        }
        return null;
    }

    /**
     * Exact match against ten fixed type ids; sharing the prefix is not enough. For example,
     * "hwpass.stdcarkey.std" gives false, and null gives false.
     */
    public static boolean isBluecarKeyType(String passTypeId) {
        if ("hwpass.stdcarkey.bluecarkey.xny1".equals(passTypeId) || "hwpass.stdcarkey.bluecarkey.ca1".equals(
                passTypeId) || "hwpass.stdcarkey.bluecark.avatr"
                .equals(passTypeId) || "hwpass.stdcarkey.bluecart.avatr".equals(passTypeId)
                || "hwpass.stdcarkey.lixiang.prod".equals(passTypeId) ||
                "hwpass.stdcarkey.lixiang.test".equals(passTypeId) || "hwpass.stdcarkey.bluecarkey.imp"
                .equals(passTypeId) || "hwpass.stdcarkey.bluecarkey.uat".equals(passTypeId)
                || "hwpass.stdcarkey.imkey.prd".equals(passTypeId) || "hwpass.stdcarkey.imkey.uat".equals(passTypeId)) {
            return true;
        }
        return false;
    }

    /**
     * Maps TA card info to a status string. For card status 2 or 230 the result is "5" when the
     * AFL file has no entry for passId, otherwise "2". Card status 0 gives "0". A null card or any
     * other status gives "1".
     */
    public static String getStandardCardStatus(Context context, String passType, String passId, TACardInfo taCardInfo) {
        if (taCardInfo != null && (taCardInfo.getCardStatus() == 2 || taCardInfo.getCardStatus() == 230)) {
            MainSubTableInfo mainSubTableInfo = PassOperateManager.getInstance(context).getMainSubTableInfo(passType,
                    passId);
            if (mainSubTableInfo == null) {
                try {
                    // With no stored row, the pass data is first loaded from the pass directory so
                    // the AFL check works against loaded data. The latch turns the loader's
                    // callback into a blocking wait.
                    final CountDownLatch latch = new CountDownLatch(1);
                    LogC.infoWithFlag(logTag, "[WhiteCard]standardCard PASS_CHECK_OK_BUT_DONT_HAVE_DB", false);
                    PassDataQueryManager manager = new PassDataQueryManager(context);
                    manager.loadPassDataByDir(new PassDataLoadCallback() {
                        @Override
                        public void onFinish() {
                            LogC.infoWithFlag(PassUtil.getLogTag(), "[WhiteCard]standardCard loadPassData finsh", false);
                            latch.countDown();
                        }
                    });
                    // Waits with no timeout until onFinish runs, so this must run on a thread that
                    // may block. An interrupt ends the wait early, and the AFL check below still
                    // runs.
                    latch.await();
                } catch (InterruptedException e) {
                    LogC.errorWithFlag(logTag, "[WhiteCard]standardCard loadPassData meet some exception", false);
                }
            }
            // AFLFile is opened for the card's AID and the pass type; an empty value for passId
            // means the pass was checked but not written.
            AFLFile aflFile = new AFLFile(context, taCardInfo.getAid(), passType);
            if (TextUtils.isEmpty(aflFile.getValueByPassId(passId))) {
                LogC.infoWithFlag(logTag, "[WhiteCard]standardCard PASS_CHECK_OK_BUT_NOT_WRITE", false);
                return "5";
            }
            LogC.infoWithFlag(logTag, "[WhiteCard]standardCard ENABLE", false);
            return "2";
        } else if (taCardInfo != null && taCardInfo.getCardStatus() == 0) {
            LogC.infoWithFlag(logTag, "[WhiteCard]standardCard NOT_ENABLE", false);
            return statusDisabled;
        } else {
            LogC.infoWithFlag(logTag, "[WhiteCard]standardCard LOSE_EFFICACY", false);
            return "1";
        }
    }

    /**
     * True only when the pass type's stored record has enableNFC exactly "1". An empty type or a
     * missing record gives false.
     */
    public static boolean isWhiteCardByPass(Context context, String passType) {
        LogC.infoWithFlag(logTag, "isWhiteCardByPass enter passType=" + passType, false);

        if (TextUtils.isEmpty(passType)) {
            return false;
        }
        FetchPassTypeIdManager passTypeIdManager = new FetchPassTypeIdManager(context);
        PassTableExpandDBInfo passTableExpandDBInfo = passTypeIdManager.getPassTypeIdInfo(passType);
        if (passTableExpandDBInfo == null) {
            LogC.infoWithFlag(logTag, "passTableExpandDBInfo is null", false);
            return false;
        }
        if (!TextUtils.isEmpty(passTableExpandDBInfo.getEnableNFC())
                && passTableExpandDBInfo.getEnableNFC().equals("1")) {
            LogC.infoWithFlag(logTag, "isWhiteCardByPass is white", false);
            return true;
        }
        LogC.infoWithFlag(logTag, "isWhiteCardByPass end", false);
        return false;
    }

    // Returns the part of each matching file name after the first underscore, without the ".hwpass" suffix.
    public static List<String> getPassIdsWithPrefix(String userId, String prefix) {
        List<String> taCardInfoList = new ArrayList<>();
        PassFactoryManager manager = new PassFactoryManager();
        String dirName = getEncryptDirByUserId(userId, manager.getMode());
        if (TextUtils.isEmpty(dirName)) {
            LogC.infoWithFlag(logTag, "passFilesDir is empty", false);
            return taCardInfoList;
        }
        File passFilesDir = new File(dirName);
        File[] files = passFilesDir.listFiles();
        if (files == null || files.length < 1) {
            LogC.infoWithFlag(logTag, "files is empty", false);
            return taCardInfoList;
        }
        String underscore = "_";
        String passSuffix = ".hwpass";
        for (File file : files) {
            String fileName = file.getName();
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }
            if (!fileName.startsWith(prefix)) {
                continue;
            } else if (!fileName.endsWith(passSuffix)) {
                LogC.infoWithFlag(logTag, "isPassIdExist pass suffix is error", false);
                continue;
            }
            // replace removes every ".hwpass" in the name, not only the suffix. Names with no
            // underscore left are skipped.
            fileName = fileName.replace(passSuffix, "");
            if (TextUtils.isEmpty(fileName)) {
                continue;
            } else if (!fileName.contains(underscore)) {
                continue;
            }
            // Cuts after the first underscore. For example, prefix "typeA" and file
            // "typeA_12345.hwpass" give "12345".
            fileName = fileName.substring(fileName.indexOf(underscore) + 1);
            taCardInfoList.add(fileName);
        }
        return taCardInfoList;
    }

    /**
     * jsonToObject.
     * 
     * @param jsonStr jsonStr
     * @param cls cls
     * @return OBJECT
     */
    public static <T> T jsonToObject(String jsonStr, Class<T> cls) {
        // Returns null for null or empty input and for any exception Gson throws, so callers
        // cannot tell bad JSON from empty input.
        T obj = null;
        Gson gson = new Gson();
        if (StringUtil.isNullOrEmpty(jsonStr)) {
            return null;
        }
        try {
            obj = gson.fromJson(jsonStr, cls);
        } catch (Exception e) {
            LogC.infoWithFlag(logTag, "jsonToObject Exception", false);
        }
        return obj;
    }

    /**
     * Same behaviour as jsonToObject, including null on any failure.
     */
    public static <T> T fromJson(String jsonStr, Class<T> cls) {
        return jsonToObject(jsonStr, cls);
    }

    /**
     * A default Gson is used, so null fields are left out of the output.
     */
    public static String toJson5(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * Only the "ticket_exhibition" group is handled. Its localized "endtime" field sets state 3
     * when overdue and 1 otherwise. updateTicketPassState then runs and may override that for the
     * member-center ticket type. Other groups keep their state.
     */
    public static void setPassStateForSdkTime(PassDataField fields, PassDBInfo passDBInfo, Context context) {
        String passType = passDBInfo.getPassTypeIdentifier();
        String passGroup = BackupRecoveryUtil.getPassGroupByPassType(passDBInfo.getPassTypeIdentifier(), context);
        LogC.infoWithFlag(logTag, "setPassDBInfoStatuForSDKTime passGroup # psssType : " + passGroup + " # "
                + passDBInfo.getPassTypeIdentifier(), false);
        if ("ticket_exhibition".equals(passGroup)) {
            String endtime = PassGlobalizationUtil.getLocalizedPassFieldValue(fields,
                    "endtime", "commonField", "value");
            boolean timeOverDue = isTimeOverDue(endtime);
            if (isTimeOverDue(endtime)) {
                passDBInfo.setPassState(3);
            } else {
                passDBInfo.setPassState(1);
            }
            updateTicketPassState(fields, passDBInfo, passType);
            LogC.infoWithFlag(logTag, "setPassDBInfoStatuForSDKTime timeOverDue # status : " + timeOverDue
                    + " # " + passDBInfo.getPassState(), false);
        }
    }

    /**
     * Compares origTime as a number with the 14-digit local time from getSystemTimeString. Smaller
     * or equal means overdue, so true; larger means false. For example, "99991231235959" is not
     * overdue. A null or non-numeric value gives false.
     */
    public static boolean isTimeOverDue(String origTime) {
        boolean isResult = false;

        String systemTime = getSystemTimeString();

        try {
            // Long.valueOf throws NumberFormatException for null as well as for non-digits, so
            // both end in the catch below.
            Long tmpFileTime = Long.valueOf(origTime);
            Long tmpSystemTime = Long.valueOf(systemTime);

            String timeOverDueLog = "isTimeOverDue origTime # systemTime :" + tmpFileTime + " # " + tmpSystemTime;
            LogC.infoWithFlag(logTag, timeOverDueLog, false);

            if (tmpFileTime.compareTo(tmpSystemTime) > 0) {
                isResult = false;
                LogC.infoWithFlag(logTag, "isTimeOverDue > SysTime & false ", false);
            } else {
                isResult = true;
                LogC.infoWithFlag(logTag, "isTimeOverDue < SysTime & true ", false);
            }

        } catch (NumberFormatException numberFormatException) {
            isResult = false;
            LogC.infoWithFlag(logTag, "isTimeOverDue NumberFormatException & false ", false);
        }
        return isResult;
    }

    /**
     * Builds local time in the default time zone as yyyyMMddHHmmss, 14 characters. Calendar.MONTH
     * is zero-based, hence the + 1; for example, index 2 becomes "03".
     */
    public static String getSystemTimeString() {
        String isTime = "";
        Calendar calendar = Calendar.getInstance();
        String year = padTwoDigits(calendar.get(Calendar.YEAR));
        String month = padTwoDigits(calendar.get(Calendar.MONTH) + 1);
        String day = padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        String hour = padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY));
        String minute = padTwoDigits(calendar.get(Calendar.MINUTE));
        String second = padTwoDigits(calendar.get(Calendar.SECOND));
        LogC.infoWithFlag(logTag,
                "getSystemTime year-month-day-hour-minute-mill:" + year + "-" + month + "-" + day + "-" + hour + "-"
                        + minute
                        + "-" + second, false);
        isTime = year + month + day + hour + minute + second;
        return isTime;
    }

    /**
     * Left-pads single-character values with '0'; for example, 7 becomes "07". 12 and 123 are
     * unchanged, and -5 stays "-5" because it already has two characters.
     */
    public static String padTwoDigits(int digits) {
        String paddedDigits = "" + digits;
        if (paddedDigits.length() == 1) {
            paddedDigits = "0" + paddedDigits;
        }
        return paddedDigits;
    }

    /**
     * Only for the member-center ticket type. An overdue "EndTime" gives state 3. Otherwise a
     * "Status" of "0" gives state 1, and any other value, including a missing one, gives 3.
     */
    public static void updateTicketPassState(PassDataField fields, PassDBInfo passDBInfo, String passType) {
        if ("hwpass.huawei.membercenter.pass.ticket".equals(passType)) {
            String endtime = PassGlobalizationUtil.getLocalizedPassFieldValue(fields,
                    "EndTime", "commonField", "value");
            if (isTimeOverDue(endtime)) {
                passDBInfo.setPassState(3);
            } else {
                String statusOrigin = PassGlobalizationUtil.getLocalizedPassFieldValue(fields,
                        "Status", "commonField", "value");
                if (statusDisabled.equals(statusOrigin)) {
                    passDBInfo.setPassState(1);
                } else {
                    passDBInfo.setPassState(3);
                }

            }

        }

    }

    /**
     * isSupportRepeatAdd.
     *
     * @param context context
     * @param passTypeId passTypeId
     * @return boolean,true: repeat adding of pass is supported
     */
    public static boolean isSupportRepeatAdd(Context context, String passTypeId) {
        // Reads the type record's reserve JSON as ReserveInfo. A missing record or an empty
        // reserve gives false.
        FetchPassTypeIdManager passTypeIdManager = new FetchPassTypeIdManager(context);
        PassTableExpandDBInfo passTypeIdInfo = passTypeIdManager.getPassTypeIdInfo(passTypeId);
        if (passTypeIdInfo == null || TextUtils.isEmpty(passTypeIdInfo.getReserve())) {
            return false;
        }
        ReserveInfo reserveInfo = jsonToObject(passTypeIdInfo.getReserve(), ReserveInfo.class);
        // Only the exact text "true" gives true. "false", empty text or other spellings such as
        // "TRUE" all give false.
        if (!TextUtils.isEmpty(reserveInfo.getSupportRepeatAdd()) && "true".equals(
                reserveInfo.getSupportRepeatAdd())) {
            return true;
        } else if (!TextUtils.isEmpty(reserveInfo.getSupportRepeatAdd()) && "false".equals(
                reserveInfo.getSupportRepeatAdd())) {
            return false;
        } else {
            LogC.infoWithFlag(logTag, "isSupportRepeatAdd supportRepeatAdd is empty", false);
        }
        return false;
    }

    /**
     * Skips unknown types, NFC-enabled types and the user-data type (compared case-insensitively).
     * For other types it passes the current time through IPassManagerImpl.updatePassState.
     */
    public static void updateOperationTime(Context context, String passType, String passId) {
        FetchPassTypeIdManager passTypeIdManager = new FetchPassTypeIdManager(context);
        PassTableExpandDBInfo passTypeIdInfo = passTypeIdManager.getPassTypeIdInfo(passType);
        if (passTypeIdInfo == null || passTypeIdInfo.getEnableNFC().equals("1")
                || passType.equalsIgnoreCase("hwpass.type.userdata")) {
            LogC.info(logTag, "updateOperationTime passType is " + passType);
            return;
        }
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        int updateTime = (int) System.currentTimeMillis();
        iPassManager.updatePassState(passType, passId, updateTime);
    }

    /**
     * createInvoiceResponse.
     * 
     * @param returnCode returnCode
     * @param invoiceCreateTime invoiceCreateTime
     * @param invoicePassId invoicePassId
     * @param invoicePassTypeId invoicePassTypeId
     * @return InvoiceResponseInfo
     */
    public static InvoiceResponseInfo createInvoiceResponse(int returnCode, String invoiceCreateTime,
                                                            String invoicePassId, String invoicePassTypeId) {

        // On success, the creation time and both ids are filled in. A non-zero code sets only the
        // code, leaving the other fields unset.
        InvoiceResponseInfo invoiceResponseInfo;
        if (returnCode == 0) {
            invoiceResponseInfo = new InvoiceResponseInfo();
            invoiceResponseInfo.setInvoiceReturnCode(0);
            invoiceResponseInfo.setInvoiceCreateTime(invoiceCreateTime);
            invoiceResponseInfo.setPassId(invoicePassId);
            invoiceResponseInfo.setPassTypeId(invoicePassTypeId);
        } else {
            invoiceResponseInfo = new InvoiceResponseInfo();
            invoiceResponseInfo.setInvoiceReturnCode(returnCode);
        }

        return invoiceResponseInfo;
    }

    /**
     * isInvoicePassType.
     * 
     * @param passTypeId passTypeId
     * @return is or not
     */
    public static boolean isInvoicePassType(String passTypeId) {
        // True only for the two invoice type ids; the invoice header type checked in savePassData
        // is not one of them.
        if (TextUtils.isEmpty(passTypeId)) {
            return false;
        }

        return passTypeId.equals("hwpass.com.huawei.wallet.pass.invoice1")
                || passTypeId.equals("hwpass.com.huawei.wallet.pass.invoice");
    }

    public static void invokeJumpPassList(String passGroup) {
        try {
            // The class is named by a string and called reflectively, so no compile-time reference
            // to it is needed. ParamsException and NoSuchMethodException are only logged.
            HwInvoke.invokeStaticMethod(passJumpUtilClassName, "jumpPassListActivity", new Class[] {String.class}, new Object[] {passGroup});
        } catch (ParamsException e) {
            LogC.errorWithFlag(logTag, "ParamsException", false);
        } catch (NoSuchMethodException e) {
            LogC.errorWithFlag(logTag, "NoSuchMethodException", false);
        }
    }

    /**
     * removePushKeys.
     * 
     * @param pushInfoList pushInfoList
     * @param deleteList deleteList
     * @return List
     */
    public static List<PassPushInfo> removePushKeys(List<PassPushInfo> pushInfoList,
                                                    List<String> deleteList) {
        // Removes from pushInfoList, in place, every entry whose non-empty pushKey equals any
        // string in deleteList, and returns the same list. For example, keys [a, b, c] with
        // deleteList [b] become [a, c]. Entries with an empty key are always kept.
        for (int i = 0; i < pushInfoList.size();
        i++) {
            for (int j = 0; j < deleteList.size();
            j++) {
                if (!TextUtils.isEmpty(pushInfoList.get(i).getPushKey())
                        && pushInfoList.get(i).getPushKey().equals(deleteList.get(j))) {
                    pushInfoList.remove(i);
                    // the next element moved to index i, check it again
                    i--;
                    break;
                } else {
                    LogC.infoWithFlag(logTag, "comparePushData pushInfoList is empty", false);
                }
            }
        }
        return pushInfoList;
    }

    /**
     * hasUnmatchedPushKey.
     * 
     * @param pushInfoList pushInfoList
     * @param deleteList deleteList
     * @return boolean
     */
    public static boolean hasUnmatchedPushKey(List<PassPushInfo> pushInfoList,
                                              List<String> deleteList) {
        // True when some key in deleteList matches no pushKey in pushInfoList. For example,
        // deleteList [a, x] against keys [a, b] gives true because of x. An empty deleteList gives
        // false.
        boolean hasUnmatchedPushKey = false;
        for (int i = 0; i < deleteList.size();
        i++) {
            boolean mathFlag = true;
            for (int j = 0; j < pushInfoList.size();
            j++) {
                if (!TextUtils.isEmpty(pushInfoList.get(j).getPushKey())
                        && pushInfoList.get(j).getPushKey().equals(deleteList.get(i))) {
                    mathFlag = false;
                }
            }
            if (mathFlag) {
                hasUnmatchedPushKey = true;
                // 存在未匹配的
                break;
            }
        }
        return hasUnmatchedPushKey;
    }

    /**
     * Builds {"passTypeId": …, "passId": …} with org.json. put with a null value removes the key,
     * so a null id is simply missing from the output.
     */
    public static String createParseSign(String passTypeId, String passId) {
        LogC.infoWithFlag(logTag, "createParseSign enter", false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("passTypeId", passTypeId);
            jsonObject.put("passId", passId);
        } catch (JSONException e) {
            LogC.infoWithFlag(logTag, "createParseSign JSONException", false);
        }
        return jsonObject.toString();
    }

    /**
     * True only for a JSON object: "{}" gives true, while "[1]" or "5" gives false. Empty input
     * parses to JsonNull, which gives false. Null input or malformed text throws inside the try
     * and gives false.
     */
    public static boolean isJsonObjectString(String jsonStr) {
        JsonElement jsonElement;
        try {
            jsonElement = new JsonParser().parse(jsonStr);
        } catch (Exception e) {
            return false;
        }
        if (jsonElement == null) {
            return false;
        }
        if (jsonElement.isJsonObject()) {
            return true;
        }
        return false;
    }

    /**
     * Decodes the manifest, signature and signature info from Base64 into their fixed paths. Only
     * when all three writes succeed are they handed to PassZipUtil.copyZipToFile with the default
     * zip, targeting the pass file path for passId.
     */
    public static String packWhiteCardFiles(Context context, String signatureInfo, String
        manifest, String signature, String passId) {
        String whiteCardPath = getPassFilePath(context, passId);
        List<String> fileList = new ArrayList<String>();
        boolean isManifestWritten = WhiteCardUtils.writeBase64ToFile(manifest, WhiteCardUtils.manifestJsonPath(context));
        boolean isSignatureWritten = WhiteCardUtils.writeBase64ToFile(signature, WhiteCardUtils.getSignaturePath(context));
        boolean isSignatureInfoWritten = WhiteCardUtils.writeBase64ToFile(signatureInfo, WhiteCardUtils.signatureInfoJsonPath(context));
        if (isManifestWritten && isSignatureWritten && isSignatureInfoWritten) {
            fileList.add(WhiteCardUtils.manifestJsonPath(context));
            fileList.add(WhiteCardUtils.getSignaturePath(context));
            fileList.add(WhiteCardUtils.signatureInfoJsonPath(context));
            PassZipUtil.copyZipToFile(fileList, WhiteCardUtils.defaultZipPath(context), whiteCardPath);
        }
        // The path is returned whether or not the files were written and zipped, so callers must
        // check that the file exists.
        return whiteCardPath;

    }

    /**
     * Builds a PassStatusInfo for the credential from the TA card info. Standard-card types use
     * getStandardCardStatus, and the types BydCarKeyUtils accepts use its own status; any other
     * type is mapped here.
     */
    public static PassStatusInfo getPassStatusInfo(Context context, String passTypeId, String credential) {
        LogC.infoWithFlag(logTag, "[WhiteCard]passStatusInfoStatusByTA: enter with passType:" + passTypeId, false);
        PassStatusInfo passStatusInfo = new PassStatusInfo();
        passStatusInfo.setPassId(credential);
        TACardInfo taCardInfo = WalletTAProxy.getTaInfo(context, passTypeId, credential);
        if (StandardCardOperator.isInCardGroupSet(passTypeId)) {
            passStatusInfo.setStatus(getStandardCardStatus(context, passTypeId, credential, taCardInfo));
        } else if (BydCarKeyUtils.isBydCarKeyPassType(passTypeId)) {
            passStatusInfo.setStatus(BydCarKeyUtils.getBydPassStatus(passTypeId, credential));
            LogC.infoWithFlag(logTag, "[WhiteCard]passStatusInfoStatusByTA byd pass status = " + passStatusInfo.getStatus(), false);
        } else {
            // Card status 0 gives "0", status 2 gives "2", and anything else, including null TA
            // info, gives "1". Unlike the standard-card branch, status 230 gives "1" here.
            if (taCardInfo != null && taCardInfo.getCardStatus() == 0) {
                passStatusInfo.setStatus("0");
            } else if (taCardInfo != null && taCardInfo.getCardStatus() == 2) {
                passStatusInfo.setStatus("2");
            } else {
                passStatusInfo.setStatus("1");
            }
            LogC.infoWithFlag(logTag, "[WhiteCard]passStatusInfoStatusByTA: query result:" + passStatusInfo
                .getStatus(), false);
        }

        return passStatusInfo;
    }

    /**
     * checkJweCardByPass.
     * 
     * @param passTypeId passType
     * @param passId passId
     * @param context context
     * @return whether jwe card or not
     */
    public static boolean checkJweCardByPass(String passTypeId, String passId, Context context) {
        // True when the stored main row's pass data has fields with a non-empty srcClassId. A
        // missing row, missing main info or empty fields give false.
        PassOperateManager operateManager = PassOperateManager.getInstance(context);
        MainSubTableInfo passDBInfo = operateManager.getMainSubTableInfo(passTypeId, passId);
        if (passDBInfo == null || passDBInfo.getMainInfo() == null) {
            LogC.error(logTag, "isJweCardByPass info or passDBInfo is null");
            return false;
        }
        String mainInfo = passDBInfo.getMainInfo().getPassData();
        // get convert object
        Gson gson = new Gson();
        // Parsed with a plain Gson call rather than jsonToObject, so malformed stored JSON throws
        // out of this method.
        PassDataInfo passDataInfo = gson.fromJson(mainInfo, PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.debugWithFlag(logTag, "isJweCardByPass passDataInfo is empty.", false);
            return false;
        }
        PassDataField fields = passDataInfo.getFields();
        if (fields != null && !TextUtils.isEmpty(fields.getSrcClassId())) {
            return true;
        }
        LogC.debugWithFlag(logTag, "isJweCardByPass srcPassTypeIdentifier is empty.", false);
        return false;
    }

    public static boolean isValidSubTableInfo(MainSubTableInfo mainSubTableInfo) {
        return !(mainSubTableInfo == null || mainSubTableInfo.getMainInfo() == null || mainSubTableInfo.getSubInfo() == null);
    }

    /**
     * 判断车钥匙是否被其他应用携带.
     *
     * @param context context
     * @param passTypeId passTypeId
     * @param passId passId
     * @return true: 车钥匙被其他应用携带
     */
    public static boolean isWearCar(Context context, String passTypeId, String passId) {
        // Resolves the car key type through OverseaWhiteCardUtils, then checks the first stored
        // row found for that type and passId with isWearCarKeyInFields. No row gives false.
        if (context == null) {
            return false;
        }

        String standCarKeyPassTypeId = OverseaWhiteCardUtils.getCarKeyPassType(context, passTypeId, passId);
        LogC.info(logTag, "isWearCar: srcPassType=" + standCarKeyPassTypeId);
        PassOperateManager passDbManager = PassOperateManager.getInstance(context);
        // The query uses the resolved type, passId as the credential, an empty third argument and
        // -1. Only the first returned row is inspected.
        List<PassDBInfo> passDBInfo = passDbManager.queryPassMainTableByCredential(standCarKeyPassTypeId, passId, "", -1);
        if (passDBInfo != null && passDBInfo.size() > 0) {
            LogC.info(logTag, "isWearCar: size =" + passDBInfo.size());
            return isWearCarKeyInFields(passDBInfo.get(0));
        } else {
            LogC.info(logTag, "isWearCar: Credential is empty");
            return false;
        }
    }

    /**
     * 判断携带的象征是否是安全域车钥匙.
     *
     * @param context context
     * @param passTypeIdentifier passTypeIdentifier
     * @param credential credential
     * @return true: 是安全域车钥匙
     */
    public static boolean isWearCarKey(Context context, String passTypeIdentifier, String credential) {
        // Same lookup as isWearCar, but it also returns false for an empty type or credential
        // before any query is made.
        if (context == null || TextUtils.isEmpty(passTypeIdentifier) || TextUtils.isEmpty(credential)) {
            LogC.info(logTag, "isWearCarKey: parameter is null");
            return false;
        }
        String srcPassType = OverseaWhiteCardUtils.getCarKeyPassType(context, passTypeIdentifier, credential);
        LogC.info(logTag, "isWearCarKey: srcPassType=" + srcPassType);
        List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(context).queryPassMainTableByCredential(srcPassType, credential, "", -1);
        if (passDBInfoList != null && passDBInfoList.size() > 0) {
            LogC.info(logTag, "isWearCarKey: size =" + passDBInfoList.size());
            return isWearCarKeyInFields(passDBInfoList.get(0));
        } else {
            LogC.info(logTag, "isWearCarKey: Credential is empty");
            return false;
        }
    }

    /**
     * 携带象征卡包车钥匙可能携带为非车钥匙（白卡），需要判断该钥匙是否为车钥匙.
     *
     * @param context context
     * @param passTypeIdentifier passTypeIdentifier
     * @param credential credential
     * @return true: 是车钥匙
     */
    public static boolean isWearCarKeyWithCredential(Context context, String passTypeIdentifier, String credential) {
        // Only for the public credential type: the first stored row for that type and credential
        // is checked. A row whose credential pass type is set but lacks the car key prefix is not
        // a car key. An empty credential pass type still goes on to the field check.
        if (context == null || TextUtils.isEmpty(passTypeIdentifier) || TextUtils.isEmpty(credential)) {
            LogC.info(logTag, "isWearCarWithCredential: parameter is null");
            return false;
        }

        if ("hwpass.type.credential.hmspublic".equals(passTypeIdentifier)) {
            LogC.info(logTag, "isWearCarWithCredential: is  credential");
            PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
            List<PassDBInfo> passDBInfoList = passOperateManager.queryPassMainTableByPassTypeAndId(passTypeIdentifier, credential);
            if (passDBInfoList == null || passDBInfoList.isEmpty()) {
                LogC.info(logTag, "isWearCarWithCredential: Credential is empty");
                return false;
            }

            LogC.info(logTag, "isWearCarWithCredential: size =" + passDBInfoList.size());
            PassDBInfo passDBInfo = passDBInfoList.get(0);
            if (passDBInfo == null) {
                return false;
            }

            // 卡包白卡类别为非车钥匙，直接返回不是车钥匙
            if (!TextUtils.isEmpty(passDBInfo.getCredentialPassType())
                    && !passDBInfo.getCredentialPassType().contains(carKeyPassTypePrefix)) {
                LogC.info(logTag, "isWearCarWithCredential: is not std card");
                return false;
            }

            return isWearCarKeyInFields(passDBInfo);
        } else {
            return false;
        }
    }

    /**
     * 判断携带的象征是否是车钥匙，包括凭证和安全域车钥匙.
     *
     * @param context context
     * @param passTypeIdentifier passTypeIdentifier
     * @param credential credential
     * @return true: 是车钥匙
     */
    public static boolean isWearCarKeyWithCredentialOrStd(Context context, String passTypeIdentifier, String credential) {
        // Combines two cases. A public credential is checked as in isWearCarKeyWithCredential, and
        // the plain standard car key type goes to isWearCarKey. Any other type gives false.
        if (context == null || TextUtils.isEmpty(passTypeIdentifier) || TextUtils.isEmpty(credential)) {
            LogC.info(logTag, "isWearCarWithCredential: parameter is null");
            return false;
        }

        if ("hwpass.type.credential.hmspublic".equals(passTypeIdentifier)) {
            LogC.info(logTag, "isWearCarWithCredential: is  credential");
            PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
            List<PassDBInfo> passDBInfoList = passOperateManager.queryPassMainTableByPassTypeAndId(passTypeIdentifier, credential);
            if (passDBInfoList != null && passDBInfoList.size() > 0) {
                LogC.info(logTag, "isWearCarWithCredential: size =" + passDBInfoList.size());
                PassDBInfo passDBInfo = passDBInfoList.get(0);
                if (passDBInfo == null) {
                    return false;
                }

                // 卡包白卡类别为非车钥匙，直接返回不是车钥匙
                if (!TextUtils.isEmpty(passDBInfo.getCredentialPassType())
                        && !passDBInfo.getCredentialPassType().contains(carKeyPassTypePrefix)) {
                    LogC.info(logTag, "isWearCarWithCredential: is not std card");
                    return false;
                }

                return isWearCarKeyInFields(passDBInfo);
            }
            // A credential with no stored row falls through to the final false.
            LogC.info(logTag, "isWearCarWithCredential: Credential is empty");
        } else if (stdCarKeyPassType.equals(passTypeIdentifier)) {
            LogC.info(logTag, "isWearCarWithCredential: std");
            // 安全域车钥匙直接查数据库
            return isWearCarKey(context, passTypeIdentifier, credential);
        }
        LogC.info(logTag, "isWearCarWithCredential: false");
        return false;
    }

    /**
     * Parses the row's pass data and checks its common fields for a device identity owned by
     * another app. Bad JSON, no fields or an empty list give false.
     */
    public static boolean isWearCarKeyInFields(PassDBInfo passDBInfo) {
        PassDataInfo passDataInfo = jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            return false;
        }

        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            return false;
        }

        List<PassDataFieldInfo> passCommonFields = passDataField.getCommonFields();
        if (passCommonFields == null || passCommonFields.size() == 0) {
            LogC.info(logTag, "isWearCarKey: passCommonFields == null");
            return false;
        }
        return hasOtherCardDeviceIdentity(passCommonFields);
    }

    /**
     * Looks only at fields keyed "deviceIdentity". An empty value, or one without
     * "openPackageName", ends the scan with false. A value naming openPackageName but not the
     * wallet package gives true. A value containing the wallet package moves on to any later
     * deviceIdentity field.
     */
    public static boolean hasOtherCardDeviceIdentity(List<PassDataFieldInfo> passCommonFields) {
        for (PassDataFieldInfo passFieldInfo : passCommonFields) {
            if (TextUtils.isEmpty(passFieldInfo.getKey()) || !passFieldInfo.getKey().equals("deviceIdentity")) {
                continue;
            }
            if (TextUtils.isEmpty(passFieldInfo.getValue())) {
                LogC.info(logTag, "isWearCarKey: not value");
                return false;
            }
            String passIdentifier = passFieldInfo.getValue();
            if (!passIdentifier.contains("openPackageName")) {
                LogC.info(logTag, "isWearCarKey: not openPackageName");
                return false;
            }

            if (!passIdentifier.contains(walletPackageName)) {
                LogC.info(logTag, "isICCECard: have other card");
                return true;
            }
        }
        return false;
    }

    /**
     * Only the plain standard car key type is resolved through OverseaWhiteCardUtils; any other id
     * is returned unchanged. For example, "hwpass.x" gives "hwpass.x".
     */
    public static String getStdCarKeySrcPassType(Context context, String passTypeId, String passId) {
        if (stdCarKeyPassType.equals(passTypeId)) {
            return OverseaWhiteCardUtils.getCarKeyPassType(context, passTypeId, passId);
        }
        return passTypeId;
    }

    /**
     * When no account is logged in, this opens the introduction screen by explicit class name.
     * Otherwise it opens the wallet main screen by action within the wallet package. A null
     * context only logs.
     */
    public static void initLoginHw(Context context) {
        LogC.infoWithFlag(logTag, "initLoginHw enter", false);
        if (context == null) {
            LogC.infoWithFlag(logTag, "initLoginHw context is empty", false);
            return;
        }
        if (!AccountManager.getInstance().isLoggedIn(context)) {
            Intent intent = new Intent();
            intent.setClassName(walletPackageName, "com.huawei.wallet.ui.setting.IntroductionActivity");
            // The context need not be an Activity, and starting an activity from a non-Activity
            // context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.safeStartActivity(context, intent);
        } else {
            Intent intent = new Intent();
            intent.setPackage(walletPackageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.huawei.pay.intent.action.MAINACTIVITY");
            SafeStartActivityUtil.safeStartActivity(context, intent);
        }
    }

    /**
     * 合并推送列表，已处理或已存在的pushKey跳过，删除类推送放在列表最前面.
     *
     * @param newList newList
     * @param resultList resultList
     * @param handledKeys handledKeys
     * @return resultList
     */
    public static List<PassPushInfo> mergePushInfoList(List<PassPushInfo> newList, List<PassPushInfo> resultList,
                                                       Set<String> handledKeys) {
        // Changes both resultList and handledKeys. For example, with resultList keys {k1} and
        // newList [k1 update, k2 delete, k3 add, k2 delete], k1 is skipped as existing, k2 goes to
        // the delete list, k3 is appended and the second k2 is skipped as handled. The result is
        // [k2, k1, k3].
        Set<String> existKeys = new HashSet<>();
        for (PassPushInfo pushInfo : resultList) {
            existKeys.add(pushInfo.getPushKey());
        }
        List<PassPushInfo> deleteList = new ArrayList<>();
        for (PassPushInfo pushInfo : newList) {
            // HashSet accepts null, so after one entry with a null pushKey is handled, later
            // null-key entries are skipped as well.
            if (handledKeys.contains(pushInfo.getPushKey()) || existKeys.contains(pushInfo.getPushKey())) {
                continue;
            }
            if (TextUtils.equals(pushInfo.getType(), "delete")) {
                deleteList.add(pushInfo);
            } else {
                resultList.add(pushInfo);
            }
            handledKeys.add(pushInfo.getPushKey());
        }
        // Deletes keep their order from newList and come before every existing and newly added
        // non-delete entry.
        resultList.addAll(0, deleteList);
        return resultList;
    }

    /**
     * Hides the middle of a string. Empty or null input gives "", and three characters or fewer
     * give only "****".
     */
    public static String maskString(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        int length = content.length();
        if (length <= 3) {
            return "****";
        }
        // keep a third of the characters at each end
        int keepLength = (int) Math.floor(length / 3.0);
        // For example, "abcdefghij" (length 10) keeps floor(10 / 3) = 3 characters at each end and
        // gives "abc****hij". "abcd" keeps 1 and gives "a****d".
        return content.substring(0, keepLength) + "****" + content.substring(length - keepLength);
    }

    public static String maskMiddle(String content) {
        return maskString(content);
    }

    public static String anonymize(String content) {
        return maskString(content);
    }

    public static String maskPassId(String content) {
        return maskString(content);
    }

    public static String mask(String content) {
        return maskString(content);
    }

    /**
     * Both keys are overwritten with "" rather than removed.
     */
    public static void clearDeviceRegisterInfo(Context context) {
        UserCenterPreferences.getInstance(context).putString("device_library_identifier", "");
        UserCenterPreferences.getInstance(context).putString("updateTag", "");
    }

    /**
     * When no verification is needed, this returns true without a server call. Otherwise the
     * Base64 signature text is Base64-encoded again from its UTF-8 bytes and sent with the Base64
     * manifest to verify.pass.sign; only return code 0 passes.
     */
    public static boolean verifyPassByServer(Context context, String base64Manifest, String base64Signature,
                                             boolean isNeedVerify) {
        if (!isNeedVerify) {
            return true;
        }
        try {
            String encodedSignature = Base64Util.encode(base64Signature.getBytes("UTF-8"));
            if (new PassTaskServer(context).verifyPassSign(encodedSignature, base64Manifest).getReturnCode() == 0) {
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            LogC.infoWithFlag(logTag, "UnsupportedEncodingException", false);
        }
        return false;
    }

    /**
     * Starts the account login and returns at once. Both callbacks only log, so the caller learns
     * nothing about the outcome.
     */
    public static void loginAccount(Context context) {
        AccountManager.getInstance().login(context, new AccountLoginCallback() {
            @Override
            public void onLoginError(int errorCode) {
                LogC.errorWithFlag(PassUtil.getLogTag(), "addPass userId onLoginError ", false);
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.infoWithFlag(PassUtil.getLogTag(), "addPass userId onLoginSuccess ", false);
            }
        });
    }

    /**
     * Produces the current time in milliseconds followed by ten random characters from
     * SecureCommonUtil's generator, such as "<millis>a7Kq02mZxB". Each character is a letter or a
     * digit.
     */
    public static String generatePassId() {
        LogC.infoWithFlag(logTag, "generatePassId enter", false);
        StringBuffer buffer = new StringBuffer();
        Random random = SecureCommonUtil.getSecureRandom();
        for (int i = 0; i < 10; i++) {
            // nextInt(2) % 2 equals nextInt(2), so each character is an even coin flip between a
            // letter and a digit.
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) {
                // upper or lower case letter
                int base = random.nextInt(2) % 2 == 0 ? 65 : 97;
                // Base 65 gives 'A'–'Z' and base 97 gives 'a'–'z', each offset by nextInt(26).
                buffer.append((char) (base + random.nextInt(26)));
            } else {
                buffer.append(random.nextInt(10));
            }
        }
        LogC.infoWithFlag(logTag, "generatePassId successful", false);
        return System.currentTimeMillis() + buffer.toString();
    }

    /**
     * Reads the comma-separated group list from the dictionary "WalletBase", item "eidPassGroup".
     * A null context or an empty value gives ["Eid"].
     */
    public static ArrayList<String> getEidPassGroup(Context context) {
        ArrayList<String> passGroups = new ArrayList<>();
        if (context == null) {
            passGroups.add("Eid");
            LogC.infoWithFlag(logTag, "getEidPassGroup context is null", false);
            return passGroups;
        }
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("WalletBase");
        request.setItemName("eidPassGroup");
        request.setDefaultValue("Eid");
        // Only the dictionary and item names are passed; the default set on the request does not
        // reach queryDicValue, so the empty check below supplies "Eid".
        String groupValue = GetDicUtil.queryDicValue(request.getDicName(), request.getItemName());
        if (TextUtils.isEmpty(groupValue)) {
            passGroups.add("Eid");
        } else {
            // Split on ',' without trimming: "Eid, Eid2" gives "Eid" and " Eid2".
            String[] groups = groupValue.split(",");
            for (String group : groups) {
                passGroups.add(group);
            }
        }
        return passGroups;
    }

    /**
     * Joins the ids with '_'; for example, "typeA" and "123" give "typeA_123".
     * getPassIdsWithPrefix takes the text after the first underscore, so type "a_b" with id "c"
     * reads back as "b_c".
     */
    public static String buildPassFileName(String passTypeId, String passId) {
        return passTypeId + underscoreSeparator + passId;
    }

    public static String appendPathSeparator(String path) {
        return path + pathSeparator;
    }

    // Other names callers use for the helpers above.
    public static String getPassFileName(String passTypeId, String passId) {
        // Several names forward to the same helpers, with behaviour unchanged.
        return buildPassFileName(passTypeId, passId);
    }

    public static <T> T parseJson(String jsonStr, Class<T> cls) {
        return jsonToObject(jsonStr, cls);
    }

    public static String toJson(Object obj) {
        return toJson5(obj);
    }

    public static String appendSlash(String path) {
        return appendPathSeparator(path);
    }

    public static boolean isJson(String jsonStr) {
        return isJsonObjectString(jsonStr);
    }

    public static String maskSerialNumber(String serialNumber) {
        return maskString(serialNumber);
    }

    public static String getPassGroup(Context context, String passTypeId) {
        return getPassTypeGroup(context, passTypeId);
    }

    public static String getReportPassGroup(Context context, String passTypeId) {
        return getPassTypeGroup(context, passTypeId);
    }

    /**
     * Forwards to the deprecated ControlPassGroupUtil query, not to the getPassGroupControlValue
     * variant.
     */
    public static int getSupportVersion(String passGroup, Context context) {
        return getPassGroupSupportVersion(passGroup, context);
    }

    public static boolean isWearPass(Context context, String passTypeId, String passId) {
        return isWearCar(context, passTypeId, passId);
    }

    public static String getPassRootDir(Context context) {
        return getPassFileDir(context);
    }

    public static void clearDeviceIdentifiers(Context context) {
        clearDeviceRegisterInfo(context);
    }

    public static PassResponseInfo buildResponse(int resultToHms) {
        return createResponseData(resultToHms);
    }

    public static void reportFailure(String errorInfo) {
        reportWalletError(errorInfo);
    }

    /**
     * The first argument is used as the pass type of reportPassResult.
     */
    public static void reportFailure(String eventId, int code, String passId, String content) {
        reportPassResult(eventId, code, passId, content);
    }

    public static String joinWithUnderscore(String passTypeId, String passId) {
        return buildPassFileName(passTypeId, passId);
    }

    public static boolean deleteDir(String path) {
        return PassFileOperation.deleteDirectory(path);
    }

    public static String createPassId() {
        return generatePassId();
    }

    public static boolean isFileExist(String fileName) {
        // Only checks through FileUtil.isFileExists; nothing is created or deleted.
        return com.huawei.wallet.commonbase.utils.FileUtil.isFileExists(fileName);
    }

    /**
     * The one-line methods from here on forward to the helpers above. The no-argument getUserId
     * takes its context from PayCommonContext.
     */
    public static String getUserId() { return AccountManager.getInstance().getCurrentUserId(PayCommonContext.getInstance().getContext()); }
    public static String getUserId(Context context) { return AccountManager.getInstance().getCurrentUserId(context); }
    /**
     * Four names for getEncryptDirectory. Each call resolves the user, backup flag and wallet key
     * again, so the result follows the current account.
     */
    public static String getPassDir() { return getEncryptDirectory(); }
    public static String getPassStorageDir() { return getEncryptDirectory(); }
    public static String getUserPath() { return getEncryptDirectory(); }
    public static String getEncryptFileDir() { return getEncryptDirectory(); }
    public static String getOldPassDir() { return getOldEncryptDir(); }
    /**
     * Three names for getEncryptDirByUserId, all taking the backup flag from the caller.
     */
    public static String getPassStoragePath(String userId, int backupFlag) { return getEncryptDirByUserId(userId, backupFlag); }
    public static String getPassInfoPath(String userId, int backupFlag) { return getEncryptDirByUserId(userId, backupFlag); }
    public static String buildPassPath(String userId, int backupFlag) { return getEncryptDirByUserId(userId, backupFlag); }
    public static String getPassFileDirByGroup(Context context, String group) { return getPassSubFileDir(context, group); }
    public static String getPassDir(Context context, String subDirName) { return getPassSubFileDir(context, subDirName); }
    public static String getPicDir(Context context) { return getPassPicDir(context); }
    /**
     * Gives "<files>/passFile/temp/", or null when the directory cannot be ensured.
     */
    public static String getTempDir(Context context) { return getPassSubFileDir(context, "temp"); }
    /** The working dir of one pass file, the same dir getPassDir(context, name) names: the pass is saved and read there. */
    public static String getPassTempDir(Context context, String name) { return getPassSubFileDir(context, name); }
    /**
     * Keeps deletePassFile's order, file name first and directory second.
     */
    public static boolean deleteFile(String fileName, String filePath) { return deletePassFile(fileName, filePath); }
    public static boolean deletePath(String path) { return deleteDir(path); }
    public static boolean createDir(String path) { return PassFileOperation.ensureDirectory(path); }
    public static String anonymizeId(String content) { return anonymize(content); }
    public static String maskId(String content) { return anonymize(content); }
    public static String maskPassIdentifier(String content) { return maskPassId(content); }
    public static String maskPassNumber(String serialNumber) { return maskSerialNumber(serialNumber); }
    /** White cards are issued under their pass type group. */
    public static String getIssuerId(Context context, String passTypeId) { return getPassTypeGroup(context, passTypeId); }
    /** The name a pass type is reported under: its group, else the type itself. */
    public static String getPassTypeName(Context context, String passTypeId) {
        String group = getPassTypeGroup(context, passTypeId);
        return TextUtils.isEmpty(group) ? passTypeId : group;
    }
    public static String getReportGroup(Context context, String passTypeId) { return getReportPassGroup(context, passTypeId); }
    /**
     * Five names for getStdCarKeySrcPassType: only the plain standard car key type is resolved,
     * and other ids come back as given.
     */
    public static String getPassTypeId(Context context, String passTypeId, String passId) { return getStdCarKeySrcPassType(context, passTypeId, passId); }
    public static String getPassTypeIdentifier(Context context, String passTypeId, String passId) { return getStdCarKeySrcPassType(context, passTypeId, passId); }
    public static String getPassType(Context context, String passTypeId, String passId) { return getStdCarKeySrcPassType(context, passTypeId, passId); }
    public static String resolveOverseaPassType(Context context, String passTypeId, String passId) { return getStdCarKeySrcPassType(context, passTypeId, passId); }
    public static String getReportPassTypeId(Context context, String passTypeId, String passId) { return getStdCarKeySrcPassType(context, passTypeId, passId); }
    public static String getDeviceId(Context context) { return getDeviceIdentifier(context); }
    /**
     * Forwards to PhoneDeviceUtil.getDeviceIdentifierType, which getDeviceIdentifier does not
     * consult.
     */
    public static String getDeviceIdType(Context context) { return PhoneDeviceUtil.getDeviceIdentifierType(context); }
    public static boolean isWearablePass(Context context, String passTypeId, String passId) { return isWearPass(context, passTypeId, passId); }
    public static boolean isWearCarWithCredential(Context context, String passTypeId, String credential) { return isWearCarKeyWithCredential(context, passTypeId, credential); }
    public static PassResponseInfo toResponseInfo(int resultToHms) { return createResponseData(resultToHms); }
    public static void uploadLog(String errorInfo) { reportWalletError(errorInfo); }
    public static void reportEvent(String passType, int eventId, String passId, String content) { reportPassResult(passType, eventId, passId, content); }
    /**
     * Goes through reportFailure to reportPassResult, with the first argument as the pass type.
     */
    public static void reportError(String eventId, int code, String passId, String content) { reportFailure(eventId, code, passId, content); }
    public static void reportEvent(String passType, String passId, String content) { reportPassEvent(passType, passId, content); }
    public static void reportEventContent(String passType, String passId, String content) { reportPassEvent(passType, passId, content); }
    public static boolean isJwePass(String passTypeId, String passId, Context context) { return checkJweCardByPass(passTypeId, passId, context); }
    public static boolean isJweCardByPass(String passTypeId, String passId, Context context) { return checkJweCardByPass(passTypeId, passId, context); }
    public static boolean isJsonValid(String jsonStr) { return isJsonObjectString(jsonStr); }
    public static List<PassPushInfo> filterPushList(List<PassPushInfo> pushInfoList, List<String> deleteList) { return removePushKeys(pushInfoList, deleteList); }
    public static boolean hasNewPush(List<PassPushInfo> pushInfoList, List<String> deleteList) { return hasUnmatchedPushKey(pushInfoList, deleteList); }
    public static List<PassPushInfo> mergePushList(List<PassPushInfo> newList, List<PassPushInfo> resultList, Set<String> handledKeys) { return mergePushInfoList(newList, resultList, handledKeys); }
    public static String objectToJson(Object obj) { return toJson(obj); }
    public static PassStatusInfo getWhiteCardPassStatus(Context context, String passTypeId, String credential) { return getPassStatusInfo(context, passTypeId, credential); }
    /**
     * Four names for getPassGroupControlValue; getPassSupportStatus and getServiceState take the
     * group before the context.
     */
    public static int getSupportState(Context context, String passGroup) { return getPassGroupControlValue(context, passGroup); }
    public static int getIntConfig(Context context, String passGroup) { return getPassGroupControlValue(context, passGroup); }
    public static int getPassSupportStatus(String passGroup, Context context) { return getPassGroupControlValue(context, passGroup); }
    public static int getServiceState(String passGroup, Context context) { return getPassGroupControlValue(context, passGroup); }

    /**
     * True once the applet of this pass type was downloaded and installed: ClaimWhiteCardOperator
     * sets "isAppletDownloaded_" + passType on success and DeleteWhiteCardOperator removes it.
     */
    public static boolean isAppletInstalled(Context context, String passType) {
        // A missing key reads as false. The key is the fixed prefix plus the type id, such as
        // "isAppletDownloaded_hwpass.x".
        return UserCenterPreferences.getInstance(context).getBoolean("isAppletDownloaded_" + passType, false);
    }

    /**
     * A deleted pass is reported unless it is an expand pass (a lock or sub pass of another card),
     * as DeletePassManager does; isReport false never reports.
     */
    public static boolean needReportDelete(String passType, String passId, boolean isReport) {
        // A pass that cannot be found is also reported, because a null passData gives true.
        if (!isReport) {
            return false;
        }
        IPassData passData = new IPassManagerImpl().queryPass(passType, passId);
        return passData == null || !WhiteCardUtils.isExpandPass(passData);
    }

    /** The stored issuer's name; "" when the issuer is unknown or has no name. */
    public static String getIssuerName(Context context, String issuerId) {
        // Forwards to SwipeUtils.getIssuerName.
        return SwipeUtils.getIssuerName(context, issuerId);
    }

    /** Some stored pass of this type is linked to a pass of another type. */
    public static boolean isLinkedPassType(String passType) {
        // Scans every stored row of the type, skipping null rows, using the PayCommonContext
        // context. An empty type gives false.
        if (TextUtils.isEmpty(passType)) {
            return false;
        }
        List<PassDBInfo> passList = PassOperateManager.getInstance(PayCommonContext.getInstance().getContext())
                .queryPassMainTableByPassType(passType);
        if (passList != null) {
            for (PassDBInfo info : passList) {
                if (info != null && !TextUtils.isEmpty(info.getLinkPassTypeIdentifier())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The stored pass of this type and serial number is linked to a pass of another type. */
    public static boolean isLinkedPass(String passType, String serialNumber) {
        // Only the first stored row for the type and serial number is checked; empty arguments
        // give false.
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(serialNumber)) {
            return false;
        }
        List<PassDBInfo> passList = PassOperateManager.getInstance(PayCommonContext.getInstance().getContext())
                .queryPassMainTableByPassTypeAndSerialNumber(passType, serialNumber);
        return passList != null && !passList.isEmpty() && passList.get(0) != null
                && !TextUtils.isEmpty(passList.get(0).getLinkPassTypeIdentifier());
    }
}
