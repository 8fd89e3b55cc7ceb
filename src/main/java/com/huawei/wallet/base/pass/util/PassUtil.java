/*
 * Static helpers for the wallet pass feature: storing pass packages and their database rows,
 * bookkeeping for queued pass push messages, mapping numeric result codes to response objects,
 * building storage paths, and reading secure-element card state for NFC passes. The main save path
 * starts in savePassInfoToDBAndBitmap, which reads the pass JSON, builds a row through
 * PassDataAdapter, and then either updates an existing row or inserts through savePassData. Every
 * row is encrypted by the adapter before it is written, but callers get back the unencrypted
 * object. Apart from the log tag the class keeps no state of its own; persistent data lives in the
 * pass database, user preferences and the file system. Most helpers are static, but
 * savePassInfoToDBAndBitmap and savePassData need an instance.
 */
package com.huawei.wallet.base.pass.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.oto.util.StringUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.crypto.Md5Util;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.wallet.base.hicloud.PassFactoryManager;
import com.huawei.wallet.passcommon.base.passcomponent.callback.PassDataLoadCallback;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.logic.PassDataAdapter;
import com.huawei.wallet.base.pass.logic.PassDataQueryManager;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.InvoiceResponseInfo;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassPushInfo;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.model.ReserveInfo;
import com.huawei.wallet.base.pass.model.SupportedPassItem;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.base.pass.server.issue.QuerySupportedPassListTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.QueryPassPushResponse;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileManager;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.base.passparse.contants.PassTypeContants;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.base.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.base.whitecard.model.AFLFile;
import com.huawei.wallet.base.whitecard.utils.Base64Util;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.beacon.BcBarrierManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.geofence.GeofenceRegister;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.HwInvoke;
import com.huawei.wallet.utils.exception.ParamsException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class PassUtil {
    public static final String CACHE_ID = "cacheId";
    public static final String CANCEL_COMMON_NAME = "Cancelcommon";
    public static final String COMMON_NAME = "common";
    public static final String COMMON_NEW_ZIPFILE = "newCommon.zip";
    public static final String FILE_SPLICE = "/";
    public static final String JUMP_TYPE = "jump_type";
    public static final int JUMP_TYPE_ADDPASS = 1;
    public static final int JUMP_TYPE_PARSEPASS = 2;
    /**
     * Fully qualified class name that getjumpPassListActivity loads by reflection, so renaming
     * that class breaks the jump without any compile error.
     */
    public static final String PASS_JUMP_UTIL = "com.huawei.wallet.pass.util.PassJumpUtil";
    public static final String WALLET_PASS_PIC = "wallet_pass_pic";
    private static final String TAG = PassUtil.class.getSimpleName();

    /**
     * Writes the raw package bytes through PassFileOperation and returns its success flag;
     * updatePassData makes exactly the same call, so the two differ only in name.
     */
    public static boolean savePassData(String passFileDir, String fileName, byte[] passPackageContent) {
        return PassFileOperation.writeFileByteData(passFileDir, fileName, passPackageContent);
    }

    /**
     * Same write as savePassData: an update overwrites the file at the given directory and name
     * rather than merging with it.
     */
    public static boolean updatePassData(String passFilePath, String passFileName, byte[] passPackageContent) {
        return PassFileOperation.writeFileByteData(passFilePath, passFileName, passPackageContent);
    }

    /**
     * Joins the pass file directory (which already ends in a slash) with the fixed archive name,
     * giving a path such as <files>/passFile/newCommon.zip.
     */
    public static String getNewZipFile(Context context) {
        return getFileDir(context) + "newCommon.zip";
    }

    /**
     * PassFileOperation.deleteFile takes the file name first and the directory second, so the
     * arguments are passed in the reverse of this method's order.
     */
    public static boolean deletePassData(String passFileDir, String fileName) {
        return PassFileOperation.deleteFile(fileName, passFileDir);
    }

    /**
     * Removes the whole directory, not a single file, so it must only be given a scratch directory
     * that belongs to one operation.
     */
    public static boolean clearPassData(String tempFileDir) {
        return PassFileOperation.deleteDirectory(tempFileDir);
    }

    /**
     * Returns the unencrypted row that was stored, or null if the JSON is missing or unparseable,
     * the picture copy fails, either identifier is missing, or a JsonIOException or
     * NullPointerException is thrown anywhere inside.
     */
    public PassDBInfo savePassInfoToDBAndBitmap(Context context, String passFileName, String passFileDir, String jsonLocalPath, List<PassDBInfo> passDBInfoList) {
        String jsonContent = null;
        try {
            // jsonLocalPath points at the pass description JSON inside the extracted package; the
            // raw text is kept because the adapter stores it alongside the parsed fields.
            jsonContent = PassFileManager.getInstance(context).getJson(jsonLocalPath);
            PassDataInfo roughCardDataInfo = null;
            // An empty or missing file stops the save before any picture or database work is done.
            if (TextUtils.isEmpty(jsonContent)) {
                LogC.i(TAG, "jsonContent is null", false);
                return null;
            }
            if (jsonContent != null) {
                roughCardDataInfo = jsonToObject(jsonContent, PassDataInfo.class);
            }
            PassDataAdapter passDataAdapter = new PassDataAdapter();
            // The adapter builds the row from the file name, the parsed object and the raw JSON;
            // roughCardDataInfo can be null here if Gson failed, and the identifier checks below
            // catch that case.
            PassDBInfo mDBInfo = passDataAdapter.getPassDBInfo(passFileName, roughCardDataInfo, jsonContent, passFileDir, context);
            // Pictures are copied under the pass type id whenever a type id is present, which
            // happens before the pass id is checked, so images can be written even for a pass that
            // is later rejected.
            if (!(roughCardDataInfo == null || TextUtils.isEmpty(roughCardDataInfo.getPassTypeIdentifier()))) {
                if (!PassFileManager.getInstance(context).savePicToDir(passFileName, roughCardDataInfo.getPassTypeIdentifier())) {
                    LogC.i(TAG, "savePassInfoToDB savePicToDir is fail", false);
                    return null;
                }
            }
            // Both the pass type id and the organisation pass id are required, because together
            // they form the key used to find an existing row below.
            if (roughCardDataInfo == null || TextUtils.isEmpty(roughCardDataInfo.getPassTypeIdentifier()) || TextUtils.isEmpty(roughCardDataInfo.getOrganizationPassId())) {
                LogC.i(TAG, "PassUtil passTypeId or passId is null", false);
                return null;
            }
            // Looks up an existing row with the same type id and pass id; a non-empty result turns
            // this save into an update instead of an insert.
            List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(context).queryPassMainTableData(roughCardDataInfo.getPassTypeIdentifier(), roughCardDataInfo.getOrganizationPassId());
            PassDataField fields = roughCardDataInfo.getFields();
            if (fields != null) {
                PassStatusInfo statusInfo = fields.getStatus();
                // The group-based end-time rule runs first, and then an expired status time forces
                // state 3, so an expiry time in the past wins even when the end-time check set
                // state 1.
                setPassDBInfoStatuForSDKTime(fields, mDBInfo, context);
                if (statusInfo != null && isPassExpired(statusInfo.getExpireTime())) {
                    mDBInfo.setPassState(3);
                }
            }
            // For a pass already stored, the new row inherits the stored row's unstructured uuid,
            // cloud-delete flag and guid, so cloud sync keeps treating it as the same record.
            if (passDBInfos != null && passDBInfos.size() > 0) {
                LogC.i(TAG, " savePassInfoToDBAndBitmap passDBInfoList>0", false);
                mDBInfo.setDirty(1);
                // The create time is reset to now using the device's local time zone, unlike the
                // UTC format used for expiry times.
                mDBInfo.setCreatePassTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                mDBInfo.setUnstructUuid(passDBInfos.get(0).getUnstructUuid());
                mDBInfo.setHiCloudDelete(passDBInfos.get(0).getHiCloudDelete());
                mDBInfo.setGuid(passDBInfos.get(0).getGuid());
                mDBInfo.setStatus(2);
                // Only the encrypted copy goes to the database; the plain mDBInfo is what the
                // caller receives.
                PassDBInfo dbInfo = passDataAdapter.encryptPassDBInfo(mDBInfo);
                PassOperateManager.getInstance(context).updatePassInfo(dbInfo);
                return mDBInfo;
            }
            // New pass: insertion also registers the geofence and beacon barrier, which the update
            // branch above does not do.
            PassDBInfo passDBInfo = savePassData(context, mDBInfo, passDBInfoList, passDataAdapter);
            return passDBInfo;
        } catch (JsonIOException e2) {
            LogC.e(TAG, "savePassInfoToDB JsonIOException ", false);
            return null;
        } catch (NullPointerException ex) {
            LogC.e(TAG, "savePassInfoToDB NullPointerException ", false);
            return null;
        }
    }

    /**
     * Changes state only for passes whose group is ticket_exhibition: state 3 if the endtime field
     * is at or before the current time, otherwise state 1. For every other group the row is left
     * unchanged.
     */
    public static void setPassDBInfoStatuForSDKTime(PassDataField fields, PassDBInfo mDBInfo, Context context) {
        String passGroup = BackupRecoveryUtil.getPassGroup(mDBInfo.getPassTypeIdentifier(), context);
        LogC.i(TAG, "setPassDBInfoStatuForSDKTime passGroup # psssType : " + passGroup + " # " + mDBInfo.getPassTypeIdentifier(), false);
        // The group comes from BackupRecoveryUtil using the row's type id, so the adapter must
        // have set that id before this is called.
        if ("ticket_exhibition".equals(passGroup)) {
            String endTime = PassGlobalizationUtil.getLanguageByPassFields(fields, "endtime", "commonField", "value");
            boolean timeOverDue = isTimeOverDue(endTime);
            // The end time is a yyyyMMddHHmmss-style number read through the localisation helper
            // from the commonField value of the endtime field; a value that does not parse counts
            // as not overdue, which gives state 1.
            if (isTimeOverDue(endTime)) {
                mDBInfo.setPassState(3);
            } else {
                mDBInfo.setPassState(1);
            }
            LogC.i(TAG, "setPassDBInfoStatuForSDKTime timeOverDue # status : " + timeOverDue + " # " + mDBInfo.getPassState(), false);
        }
    }

    /**
     * Inserts a new row. For every entry in passDBInfoList with the same type id and pass id it
     * copies guid, unstructured uuid and dirty flag; since the loop never breaks, the last match
     * wins.
     */
    public PassDBInfo savePassData(Context context, PassDBInfo mDBInfo, List<PassDBInfo> passDBInfoList, PassDataAdapter passDataAdapter) {
        // The invoice-header pass type is marked with third-party register flag 2 before
        // insertion; savePassListenerRegisterStatus writes only 0 or 1 into the same field.
        if (mDBInfo.getPassTypeIdentifier().equals("hwpass.com.huawei.wallet.pass.invoiceheader")) {
            mDBInfo.setThirdRegisterFlag(String.valueOf(2));
        }
        LogC.i(TAG, "PassUtil addPassInfo", false);
        mDBInfo.setDirty(1);
        // Dirty is first set to 1 and then overwritten by a matching entry's dirty value, so a
        // pass being restored keeps the sync state it had in the list.
        if (passDBInfoList != null) {
            for (int i = 0; i < passDBInfoList.size(); i++) {
                if (mDBInfo.getPassTypeIdentifier().equals(passDBInfoList.get(i).getPassTypeIdentifier()) && mDBInfo.getOrganizationPassId().equals(passDBInfoList.get(i).getOrganizationPassId())) {
                    mDBInfo.setGuid(passDBInfoList.get(i).getGuid());
                    mDBInfo.setUnstructUuid(passDBInfoList.get(i).getUnstructUuid());
                    mDBInfo.setDirty(passDBInfoList.get(i).getDirty());
                }
            }
        }
        // The row is encrypted before storage, and the geofence is registered with that encrypted
        // copy, while the beacon barrier and the return value use the plain object.
        PassDBInfo dbInfo = passDataAdapter.encryptPassDBInfo(mDBInfo);
        PassOperateManager.getInstance(context).addPassInfo(dbInfo);
        GeofenceRegister.getInstance(context).addGeofence(dbInfo);
        BcBarrierManager.getInstance(context).registerBarrier(mDBInfo);
        return mDBInfo;
    }

    /**
     * Negative remaining time only; an empty or unparseable expiry time gives 0 and so never
     * counts as expired.
     */
    public static boolean isPassExpired(String expireTime) {
        if (getMillisTimeTillExpired(expireTime) < 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the expiry time minus now in milliseconds: positive while valid, negative once past.
     * An expiry 90 seconds after now gives about 90000, and 0 for empty or unparseable input.
     */
    public static long getMillisTimeTillExpired(String expireTime) {
        if (TextUtils.isEmpty(expireTime)) {
            return 0;
        }
        LogC.i(TAG, "isPassExpired: String expiredTime = " + expireTime, false);
        // The input must match this ISO-style pattern with a literal Z, and it is read as UTC so
        // that the result does not depend on the device's time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long expiredTime = 0;
        try {
            expiredTime = sdf.parse(expireTime).getTime();
            long currentTime = System.currentTimeMillis();
            LogC.i(TAG, "isPassExpired: long expiredTime = " + expiredTime, false);
            LogC.i(TAG, "isPassExpired: long currentTime = " + currentTime, false);
            // Subtracting in milliseconds keeps the sign meaningful: isPassExpired relies only on
            // whether this value is below zero.
            return expiredTime - currentTime;
        } catch (ParseException pe) {
            LogC.e(TAG, "expiredTime ParseException", false);
            // A parse failure returns 0 just like empty input, so callers cannot tell "expires
            // exactly now" apart from "bad format".
            return 0;
        }
    }

    /**
     * Removes, in place, every push entry whose non-empty push key appears in the cache list, and
     * returns the same list. For entries A, B, C with cache [B], B is removed and A, C remain;
     * entries with empty keys are never removed.
     */
    public static List<PassPushInfo> comparePushData(List<PassPushInfo> passPushInfoArrayList, List<String> pushMessageCatchList) {
        for (int i = 0; i < passPushInfoArrayList.size(); i++) {
            for (int j = 0; j < pushMessageCatchList.size(); j++) {
                if (TextUtils.isEmpty(passPushInfoArrayList.get(i).getPushKey()) || !passPushInfoArrayList.get(i).getPushKey().equals(pushMessageCatchList.get(j))) {
                    LogC.i(TAG, "comparePushData pushInfoList is empty", false);
                } else {
                    passPushInfoArrayList.remove(i);
                    // the next element moved into index i, so check that index again
                    i--;
                    break;
                }
            }
        }
        return passPushInfoArrayList;
    }

    /**
     * Each surviving entry's retry count goes up by one; an entry whose count is already above 3
     * is reported and dropped. A count of 3 becomes 4 and is kept, and on the next call that 4 is
     * removed. Null entries are kept unchanged.
     */
    public static void saveRemainPushList(Context context, List<PassPushInfo> passPushInfoArrayList) {
        for (int i = 0; i < passPushInfoArrayList.size(); i++) {
            PassPushInfo passPushInfo = passPushInfoArrayList.get(i);
            // The null check comes first so that a null entry never reaches getRetryCount; null
            // entries are kept and still serialised below.
            if (passPushInfo == null || passPushInfo.getRetryCount() <= 3) {
                if (passPushInfo != null) {
                    passPushInfo.setRetryCount(passPushInfo.getRetryCount() + 1);
                }
            } else {
                LogC.i(TAG, "saveRemainPushList retry count is max,serialNumber is " + passPushInfo.getSerialNumber(), false);
                reportPassLog("saveRemainPushList retry count is max,serialNumber is " + passPushInfo.getSerialNumber());
                passPushInfoArrayList.remove(passPushInfo);
                i--;
            }
        }
        // The remaining entries are converted through JSON to the shared-component PassPushInfo
        // model, because the response type holds that model rather than this package's own class.
        QueryPassPushResponse queryPassPushResponse = new QueryPassPushResponse();
        queryPassPushResponse.setPushList(convertAll(passPushInfoArrayList, com.huawei.wallet.passcommon.base.passcomponent.model.PassPushInfo.class));
        String passPushListData = new Gson().toJson(queryPassPushResponse);
        // The serialised list is encrypted before it is stored under pass_data_upload, so anything
        // that reads that key must decrypt it with the same manager.
        String content = PassAegisAESManager.getInstance().encryptAegisPersistent(passPushListData);
        UserCenterPreferences.getInstance(context).setValue("pass_data_upload", content);
    }

    /**
     * All pass diagnostic text goes to the analytics log under one fixed event id.
     */
    public static void reportPassLog(String reportLog) {
        BaseHianalyticsUtil.reportLog("WalletKitA_013", reportLog);
    }

    /**
     * Returns true when at least one cached key has no entry with that non-empty push key in the
     * push list. An empty cache list gives false; an empty push list with a non-empty cache gives
     * true.
     */
    public static boolean isPushList(List<PassPushInfo> passPushInfoArrayList, List<String> pushMessageCatchList) {
        boolean isInvoked = false;
        for (int i = 0; i < pushMessageCatchList.size(); i++) {
            boolean isPush = true;
            for (int j = 0; j < passPushInfoArrayList.size(); j++) {
                if (!TextUtils.isEmpty(passPushInfoArrayList.get(j).getPushKey()) && passPushInfoArrayList.get(j).getPushKey().equals(pushMessageCatchList.get(i))) {
                    isPush = false;
                }
            }
            if (isPush) {
                isInvoked = true;
            }
        }
        return isInvoked;
    }

    /**
     * Appends to pushMessageCatchList, and returns that same list, every entry in pushInfoList
     * whose key was not in the cache when the call began.
     */
    public static List<PassPushInfo> addPushCacheList(List<PassPushInfo> pushInfoList, List<PassPushInfo> pushMessageCatchList) {
        // The key list is built once and is not updated while appending, so two new entries that
        // share a key are both added.
        List<String> catchkeyList = new ArrayList<>();
        for (PassPushInfo passPushInfo : pushMessageCatchList) {
            catchkeyList.add(passPushInfo.getPushKey());
        }
        for (int i = 0; i < pushInfoList.size(); i++) {
            if (!catchkeyList.contains(pushInfoList.get(i).getPushKey())) {
                pushMessageCatchList.add(pushInfoList.get(i));
            }
        }
        return pushMessageCatchList;
    }

    /**
     * Returns null instead of throwing when Gson fails for any reason, so every caller has to
     * handle a null result.
     */
    public static <T> T jsonToObject(String jsonStr, Class<T> targetClass) {
        Gson g = new Gson();
        T t = null;
        try {
            t = g.fromJson(jsonStr, targetClass);
        } catch (Exception e) {
            LogC.i(TAG, "jsonToObject Exception", false);
        }
        return t;
    }

    /** The same record in another part's model of the same name, fields matched by name. */
    public static <T> T convert(Object src, Class<T> cls) {
        return src == null ? null : jsonToObject(encodeToJson(src), cls);
    }

    /**
     * A null list gives null, and the output keeps the input's order and size; each element goes
     * through a JSON round trip, so only fields with matching names carry over, and null elements
     * stay null.
     */
    public static <T> List<T> convertAll(List<?> src, Class<T> cls) {
        if (src == null) {
            return null;
        }
        List<T> result = new ArrayList<>(src.size());
        for (Object item : src) {
            result.add(convert(item, cls));
        }
        return result;
    }

    public static String encodeToJson(Object obj) {
        return new Gson().toJson(obj);
    }

    /**
     * Builds the response for the listed success and add-pass codes with fixed descriptions and
     * hands any other code to createFailResponseData. Every code handled here keeps its own value
     * in the response.
     */
    public static PassResponseInfo createResponseData(int returnCode) {
        PassResponseInfo mResponseInfo = null;
        if (returnCode == 91001) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(91001);
            mResponseInfo.setPassDescribe("pass save fail");
        } else if (returnCode == 91002) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(91002);
            mResponseInfo.setPassDescribe("pass package is empty or field is not complete");
        } else if (returnCode == 91003) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(91003);
            mResponseInfo.setPassDescribe("pass file save fail");
        } else if (returnCode == 91004) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(91004);
            mResponseInfo.setPassDescribe("user cancel operation");
        } else if (returnCode == 91007) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(91007);
            mResponseInfo.setPassDescribe("cancel regitse is fail");
        } else if (returnCode == 91008) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(91008);
            mResponseInfo.setPassDescribe("group is null");
        } else if (returnCode == 90099) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(90099);
            mResponseInfo.setPassDescribe("unkonw error");
        } else if (returnCode == 0) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(0);
            mResponseInfo.setPassDescribe("pass success");
        } else if (returnCode == 90004) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(90004);
            mResponseInfo.setPassDescribe("achieve pass max count");
        } else {
            // Codes not listed above, including the server-side query failures, are mapped in the
            // fail helper, which may change the code or return null.
            return createFailResponseData(returnCode);
        }
        // Every non-zero code above has a non-empty description, so in practice only success (0)
        // is left out of the analytics report.
        if (TextUtils.isEmpty(mResponseInfo.getPassDescribe()) || returnCode == 0) {
            LogC.i(TAG, "passResponseInfo is null", false);
        } else {
            PassHianalyticsUtil.onReportForAddPassResponse(PayCommonContext.getInstance().getApplicationContext(), returnCode, mResponseInfo.getPassDescribe());
        }
        return mResponseInfo;
    }

    /**
     * Maps the remaining codes: 1 and 2 both become 90002, listed codes keep their value, -1
     * returns null with no report, and any other code becomes 90099 with the text unknown error.
     */
    private static PassResponseInfo createFailResponseData(int returnCode) {
        PassResponseInfo mResponseInfo = null;
        // The analytics report below is sent with the incoming code, not the mapped one, so an
        // input of 1 is reported as 1 together with the 90002 description.
        if (returnCode == 1) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(90002);
            mResponseInfo.setPassDescribe("query can add pass fail");
        } else if (returnCode == 2) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(90002);
            mResponseInfo.setPassDescribe("query can add pass fail");
        } else if (returnCode == 90003) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(90003);
            mResponseInfo.setPassDescribe("update app version");
        } else if (returnCode == 91011) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(91011);
            mResponseInfo.setPassDescribe("get token is fail");
        } else if (returnCode == 91012) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(91012);
            mResponseInfo.setPassDescribe("create file dir is fail");
        } else if (returnCode == 91013) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(91013);
            mResponseInfo.setPassDescribe("pass file is exit");
        } else if (returnCode == 91009) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(91009);
            mResponseInfo.setPassDescribe("white card is fail");
        } else if (returnCode == 91010) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(91010);
            mResponseInfo.setPassDescribe("verify pass package fail");
        } else if (returnCode == 91019) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(91019);
            mResponseInfo.setPassDescribe("does not support NFC");
        } else if (returnCode == 90007) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(90007);
            mResponseInfo.setPassDescribe("phone_rom_low");
        } else if (returnCode == 90008) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(90008);
            mResponseInfo.setPassDescribe("not support");
        } else if (returnCode == 90009) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(90009);
            mResponseInfo.setPassDescribe("phone rom and veriosn not support");
        } else if (returnCode != -1) {
            mResponseInfo = new PassResponseInfo();
            mResponseInfo.setPassReturnCode(90099);
            mResponseInfo.setPassDescribe("unknown error");
        }
        // The null check covers the -1 case, where there is nothing to report.
        if (mResponseInfo == null || TextUtils.isEmpty(mResponseInfo.getPassDescribe()) || returnCode == 0) {
            LogC.i(TAG, "passResponseInfo is null", false);
        } else {
            PassHianalyticsUtil.onReportForAddPassResponse(PayCommonContext.getInstance().getApplicationContext(), returnCode, mResponseInfo.getPassDescribe());
        }
        return mResponseInfo;
    }

    /**
     * Only a zero code carries the creation time and the pass identifiers; any other code returns
     * an object holding just that code.
     */
    public static InvoiceResponseInfo createInvoiceResponseData(int returnCode, String createInvoceTime, String passId, String passTypeId) {
        InvoiceResponseInfo mInvoiceResponseInfo = null;
        if (returnCode == 0) {
            mInvoiceResponseInfo = new InvoiceResponseInfo();
            mInvoiceResponseInfo.setInvoiceReturnCode(0);
            mInvoiceResponseInfo.setInvoiceCreateTime(createInvoceTime);
            mInvoiceResponseInfo.setPassId(passId);
            mInvoiceResponseInfo.setPassTypeId(passTypeId);
        } else {
            mInvoiceResponseInfo = new InvoiceResponseInfo();
            mInvoiceResponseInfo.setInvoiceReturnCode(returnCode);
        }
        return mInvoiceResponseInfo;
    }

    /**
     * File names join the two identifiers with an underscore, for example type t1 and pass p9 give
     * t1_p9.
     */
    public static String getFileName(String passTypeIdentifier, String organizationPassId) {
        return passTypeIdentifier + "_" + organizationPassId;
    }

    /**
     * Returns the common pass package path inside the pass file directory, or null when the
     * directory check fails.
     */
    public static String getNormalFilesDir(Context context) {
        String fileDir = getFileDir(context);
        if (!PassFileOperation.checkFileDir(fileDir)) {
            return null;
        }
        return fileDir + "common.hwpass";
    }

    /**
     * Builds <canonical files dir>/wallet_pass_pic/ with a trailing slash and returns null when
     * PassFileOperation.checkFileDir rejects it; callers must handle null before joining file
     * names onto it.
     */
    public static String getPassPicFilesDir(Context context) {
        String fileDir = "";
        try {
            fileDir = context.getFilesDir().getCanonicalPath();
        } catch (IOException iOException) {
            LogC.e(TAG, "getPassPicFilesDir IOException", false);
        }
        fileDir = fileDir + "/" + WALLET_PASS_PIC + "/";
        if (!PassFileOperation.checkFileDir(fileDir)) {
            LogC.i(TAG, "getPassPicFilesDir checkFileDir is fail", false);
            fileDir = null;
        }
        return fileDir;
    }

    /**
     * Builds <canonical files dir>/passFile/ with a trailing slash; callers join names straight
     * onto it, as getNewZipFile does, and it returns null when the directory check fails.
     */
    public static String getFileDir(Context context) {
        String fileDir = "";
        try {
            fileDir = context.getFilesDir().getCanonicalPath();
        } catch (IOException iOException) {
            LogC.e(TAG, "getFileDir IOException", false);
        }
        fileDir = fileDir + "/" + "passFile" + "/";
        if (!PassFileOperation.checkFileDir(fileDir)) {
            LogC.i(TAG, "getPassPicFilesDir checkFileDir is fail", false);
            fileDir = null;
        }
        return fileDir;
    }

    /**
     * Like getFileDir(Context), but a non-empty backupFlag adds a subfolder, so flag x gives
     * <files>/passFile/x/; an empty or null flag gives the plain pass file directory.
     */
    public static String getFileDir(Context context, String backupFlag) {
        String fileDir = "";
        try {
            fileDir = context.getFilesDir().getCanonicalPath();
        } catch (IOException iOException) {
            LogC.e(TAG, "getFileDir IOException", false);
        }
        // TextUtils.isEmpty treats null and "" alike, so both select the directory without a
        // subfolder.
        if (TextUtils.isEmpty(backupFlag)) {
            fileDir = fileDir + "/" + "passFile" + "/";
        } else {
            fileDir = fileDir + "/" + "passFile" + "/" + backupFlag + "/";
        }
        if (!PassFileOperation.checkFileDir(fileDir)) {
            LogC.i(TAG, "getPassPicFilesDir checkFileDir is fail", false);
            fileDir = null;
        }
        return fileDir;
    }

    // a package that cannot be opened as a zip file is treated as encrypted
    public static boolean isEncryptionPackage(String packagePath) {
        ZipFile zipFile;
        File ggplayFile = new File(packagePath);
        try {
            zipFile = new ZipFile(ggplayFile);
        } catch (IOException e2) {
            LogC.e(TAG, "it is not zip file", false);
            return true;
        }
        try {
            zipFile.close();
        } catch (IOException e) {
            LogC.e(TAG, "Close IO Exception ", false);
        }
        return false;
    }

    public static String getFileSplice(String passFilePath) {
        return passFilePath + "/";
    }

    /**
     * Builds the per-user folder under the wallet directory on external storage, with the user id
     * encoded through PassFactoryManager. It returns an empty string when no user id, backup flag
     * or encoded name is available.
     */
    public static String getEncryptDir() {
        LogC.i(TAG, "getEncryptDir enter", false);
        String sdPath = "";
        try {
            sdPath = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException iOException) {
        }
        String mEncryptRootDir = sdPath + "/HuaweiWallet";
        // The logged-in account's user id is tried first; if it is empty, the open-card user id
        // stored in the TA is used instead, and a TA system error leaves it empty.
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (TextUtils.isEmpty(userId)) {
            LogC.i(TAG, "getEncryptDir AccountManager userId is null", false);
            try {
                userId = WalletTaManager.getInstance(PayCommonContext.getInstance().getApplicationContext()).getOpenCardUserid();
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.e(TAG, " getEncryptDir, WalletTaSystemErrorException", false);
            }
        }
        if (TextUtils.isEmpty(userId)) {
            LogC.i(TAG, "getEncryptDir userId is null", false);
            return "";
        }
        PassFactoryManager factoryManager = new PassFactoryManager();
        try {
            // The user id is first turned into hex of its UTF-8 bytes, so ab becomes 6162, and
            // then encoded again with the backup flag.
            String temporaryUserId = HexByteHelper.byteArrayToHexString(userId.getBytes("UTF-8"));
            int backupFlag = PassFactoryManager.getBackupFlag(PayCommonContext.getInstance().getApplicationContext());
            // A backup flag of -1 means the flag could not be read, and the method gives up with
            // an empty string.
            if (backupFlag == -1) {
                LogC.i(TAG, "getEncryptDir model get is fail", false);
                return "";
            }
            String encryptUserId = factoryManager.encryptDir(temporaryUserId, backupFlag);
            if (TextUtils.isEmpty(encryptUserId)) {
                LogC.i(TAG, "getEncryptDir encryptDir is null", false);
                return "";
            }
            mEncryptRootDir = mEncryptRootDir + "/" + encryptUserId;
        } catch (UnsupportedEncodingException e2) {
            LogC.i(TAG, "getEncryptDir UnsupportedEncodingException", false);
        }
        // After an UnsupportedEncodingException, control reaches here with only the root folder
        // and no user subfolder.
        return mEncryptRootDir;
    }

    /**
     * Same user-id lookup as getEncryptDir, but the folder name is the MD5 of the raw user id,
     * with no hex step and no backup flag.
     */
    public static String getOldEncryptDir() {
        LogC.i(TAG, "getOldEncryptDir enter", false);
        String sdPath = "";
        try {
            sdPath = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException e2) {
        }
        String mEncryptRootDir = sdPath + "/HuaweiWallet";
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (TextUtils.isEmpty(userId)) {
            LogC.i(TAG, "getOldEncryptDir AccountManager userId is null", false);
            try {
                userId = WalletTaManager.getInstance(PayCommonContext.getInstance().getApplicationContext()).getOpenCardUserid();
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.e(TAG, " getOldEncryptDir, WalletTaSystemErrorException", false);
            }
        }
        if (TextUtils.isEmpty(userId)) {
            LogC.i(TAG, "getOldEncryptDir userId is null", false);
            return "";
        }
        // The folder name depends only on the user id, so it stays the same across backup modes.
        return mEncryptRootDir + "/" + Md5Util.md5(userId);
    }

    /**
     * Returns the MD5-named folder for the given id under the wallet directory, or an empty string
     * for an empty id.
     */
    public static String getOldEncryptDirByUserId(String encryptUserId) {
        LogC.i(TAG, "getOldEncryptDirByUserId enter", false);
        String sdPath = "";
        try {
            sdPath = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException e) {
        }
        String mEncryptRootDir = sdPath + "/HuaweiWallet";
        if (!TextUtils.isEmpty(encryptUserId)) {
            return mEncryptRootDir + "/" + Md5Util.md5(encryptUserId);
        }
        LogC.i(TAG, "getOldEncryptDirByUserId userId is null", false);
        return "";
    }

    /**
     * Variant of getEncryptDir for a known user id and backup flag; it returns an empty string for
     * an empty id or an empty encoded name.
     */
    public static String getEncryptDirByUserId(String encryptUserId, int backupFlag) {
        LogC.i(TAG, "getEncryptDirByUserId enter", false);
        String sdPath = "";
        try {
            sdPath = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException iOException) {
        }
        String mEncryptRootDir = sdPath + "/HuaweiWallet";
        if (TextUtils.isEmpty(encryptUserId)) {
            LogC.i(TAG, "getEncryptDir userId is null", false);
            return "";
        }
        PassFactoryManager factoryManager = new PassFactoryManager();
        try {
            String encryptUserId2 = HexByteHelper.byteArrayToHexString(encryptUserId.getBytes("UTF-8"));
            // This overload receives both the raw id and its hex form, unlike getEncryptDir, which
            // passes only the hex form.
            String userId = factoryManager.encryptDir(encryptUserId, encryptUserId2, backupFlag);
            if (!TextUtils.isEmpty(userId)) {
                return mEncryptRootDir + "/" + userId;
            }
            LogC.i(TAG, "getEncryptDir encryptDir is null", false);
            return "";
        } catch (UnsupportedEncodingException e) {
            LogC.i(TAG, "getEncryptDir UnsupportedEncodingException", false);
            return mEncryptRootDir;
        }
    }

    /**
     * Wallet root on external storage with a trailing slash, ready for joining names;
     * getEncryptDirAll returns the same root without the slash.
     */
    public static String getRecoverDir() {
        String sdPath = "";
        try {
            sdPath = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException iOException) {
        }
        String resultPath = sdPath + "/HuaweiWallet";
        return resultPath + "/";
    }

    public static String getEncryptDirAll() {
        String sdPath = "";
        try {
            sdPath = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException e) {
        }
        return sdPath + "/HuaweiWallet";
    }

    /**
     * Records on the first stored row for this pass whether the third-party listener registration
     * succeeded: flag 1 for return code 0, otherwise 0.
     */
    public static void savePassListenerRegisterStatus(Context context, PassDataInfo rootCardDataInfo, PassResponseInfo mResponseInfo) {
        if (TextUtils.isEmpty(rootCardDataInfo.getPassTypeIdentifier()) || TextUtils.isEmpty(rootCardDataInfo.getOrganizationPassId())) {
            LogC.i(TAG, "PassUtil savePassListenerRegisterStatus passTypeId or passId is null", false);
            return;
        }
        List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(context).queryPassMainTableData(rootCardDataInfo.getPassTypeIdentifier(), rootCardDataInfo.getOrganizationPassId());
        if (mResponseInfo == null || passDBInfos == null || passDBInfos.size() <= 0) {
            LogC.i(TAG, "PassUtil savePassListenerRegisterStatus fail", false);
            return;
        }
        PassDBInfo dbInfo = passDBInfos.get(0);
        int i = 0;
        // Any non-zero return code, including partial failures, is stored as 0.
        if (mResponseInfo.getPassReturnCode() == 0) {
            i = 1;
        }
        dbInfo.setThirdRegisterFlag(String.valueOf(i));
        // The stored row is encrypted again before the update, in the same way as the other write
        // paths in this class.
        PassDBInfo dbInfo2 = new PassDataAdapter().encryptPassDBInfo(dbInfo);
        PassOperateManager.getInstance(context).updatePassInfo(dbInfo2);
    }

    /**
     * Blanks both preference keys rather than removing them, so readers see empty strings
     * afterwards.
     */
    public static void clearPreferences(Context context) {
        UserCenterPreferences.getInstance(context).setValue("device_library_identifier", "");
        UserCenterPreferences.getInstance(context).setValue("updateTag", "");
    }

    /**
     * Decodes the three base64 inputs into fixed files and, only when all three writes succeed,
     * copies them together with the default pass package into <files>/hwpass/<passId>.hwpass. The
     * returned path is the same whether or not the package was built.
     */
    public static String writeZipFiles(Context ctx, String signatureInfo, String manifest, String signature, String passId) {
        String createPassPackageFilePah = getCreatePassFilePath(ctx, passId);
        List<String> typeFilesList = new ArrayList<>();
        boolean isWriteManifestFileSuc = WhiteCardUtils.writeBase64ToFile(manifest, WhiteCardUtils.getManifestFilePath(ctx));
        boolean isWriteSignatureSuc = WhiteCardUtils.writeBase64ToFile(signature, WhiteCardUtils.getSignatureFilePath(ctx));
        boolean isWriteSignatureInfoSuc = WhiteCardUtils.writeBase64ToFile(signatureInfo, WhiteCardUtils.getSignatureInfoFilePath(ctx));
        // All three files must exist before the zip copy, so a single failed write skips packaging
        // completely.
        if (isWriteManifestFileSuc && isWriteSignatureSuc && isWriteSignatureInfoSuc) {
            String manifestFilePath = WhiteCardUtils.getManifestFilePath(ctx);
            String signatureFilePath = WhiteCardUtils.getSignatureFilePath(ctx);
            String signatureInfoFilePath = WhiteCardUtils.getSignatureInfoFilePath(ctx);
            typeFilesList.add(manifestFilePath);
            typeFilesList.add(signatureFilePath);
            typeFilesList.add(signatureInfoFilePath);
            PassZipUtil.copyZipToFile(typeFilesList, WhiteCardUtils.getDefaultPassFilePath(ctx), createPassPackageFilePah);
        }
        return createPassPackageFilePah;
    }

    /**
     * Uses the files directory as File.toString(), not the canonical path, so for pass id p1 it
     * gives <files>/hwpass/p1.hwpass.
     */
    public static String getCreatePassFilePath(Context ctx, String passId) {
        return ctx.getFilesDir() + "/hwpass/" + passId + ".hwpass";
    }

    /**
     * Returns a query-string fragment, for example ?clientVersion=123 for version code 123, meant
     * to be appended to a URL.
     */
    public static String getVersion(Context mContext) {
        return "?clientVersion=" + PackageUtil.getVersionCode(mContext);
    }

    /**
     * Calls the static jumpPassListActivity(String) of the class named by PASS_JUMP_UTIL through
     * reflection; a missing method or bad parameters are only logged.
     */
    public static void getjumpPassListActivity(String passTypeId) {
        try {
            HwInvoke.invokeFun(PASS_JUMP_UTIL, "jumpPassListActivity", new Class[]{String.class}, new Object[]{passTypeId});
        } catch (ParamsException e) {
            LogC.e(TAG, "ParamsException", false);
        } catch (NoSuchMethodException e2) {
            LogC.e(TAG, "NoSuchMethodException", false);
        }
    }

    /**
     * Exactly two type ids count as invoices; null or empty gives false.
     */
    public static boolean isInvoice(String passTypeId) {
        if (TextUtils.isEmpty(passTypeId)) {
            return false;
        }
        if (passTypeId.equals("hwpass.com.huawei.wallet.pass.invoice1") || passTypeId.equals("hwpass.com.huawei.wallet.pass.invoice")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the pass groups that count as eID groups, read as a comma-separated dictionary value
     * with Eid as the fallback. A value A,B gives [A, B]; spaces are not trimmed, so A, B gives A
     * and " B".
     */
    public static ArrayList<String> getEidPassGroup(Context mContext) {
        ArrayList<String> itemList = new ArrayList<>();
        if (mContext == null) {
            itemList.add("Eid");
            LogC.i(TAG, "getEidPassGroup context is null", false);
            return itemList;
        }
        DefaultQueryDicsRequest queryDicsRequest = new DefaultQueryDicsRequest();
        queryDicsRequest.setDicName("WalletBase");
        queryDicsRequest.setItemName("eidPassGroup");
        queryDicsRequest.setDefaultValue("Eid");
        String eidPassGroup = PortDicsManager.getInstance(mContext).syncQueryDics(queryDicsRequest);
        if (TextUtils.isEmpty(eidPassGroup)) {
            itemList.add("Eid");
        } else {
            // String.split drops trailing empty strings but keeps empty ones in the middle, so
            // A,,B yields an empty group name.
            for (String transPortId : eidPassGroup.split(",")) {
                itemList.add(transPortId);
            }
        }
        return itemList;
    }

    /**
     * Opens the introduction screen when no account is logged in, and otherwise the main activity
     * through its action; a null context only logs.
     */
    public static void initLoginHw(Context mContext) {
        LogC.i(TAG, "initLoginHw enter", false);
        if (mContext == null) {
            LogC.i(TAG, "initLoginHw context is empty", false);
        } else if (!AccountManager.getInstance().hasLoginHWAccount(mContext)) {
            Intent intentIntroduction = new Intent();
            intentIntroduction.setClassName("com.huawei.wallet", "com.huawei.wallet.ui.setting.IntroductionActivity");
            // NEW_TASK is required because the context may not be an activity, and starting an
            // activity from a non-activity context without it fails on Android.
            intentIntroduction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(mContext, intentIntroduction);
        } else {
            Intent intentMain = new Intent();
            intentMain.setPackage("com.huawei.wallet");
            intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentMain.setAction("com.huawei.pay.intent.action.MAINACTIVITY");
            SafeStartActivityUtil.startActivity(mContext, intentMain);
        }
    }

    /**
     * Opens the pass SDK entry activity inside the wallet package; a null context does nothing.
     */
    public static void initAccount(Context mContext) {
        if (mContext != null) {
            Intent intentMain = new Intent();
            intentMain.setPackage("com.huawei.wallet");
            intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentMain.setAction("com.huawei.wallet.intent.action.PASSSDK");
            SafeStartActivityUtil.startActivity(mContext, intentMain);
        }
    }

    /**
     * Returns -1 for a null group or a group with no match, -2 when the group is under control,
     * and otherwise the issuer flag of the first supported item whose issuer id equals the group.
     */
    public static int isSupportVersionPassGroup(String passGroup, Context mContext) {
        if (passGroup == null) {
            LogC.i(TAG, "isSupportVersionPassGroup passGroup is null", false);
            return -1;
        }
        // The control check runs before the supported-list query, so a controlled group returns -2
        // without any lookup.
        if (ControlPassGroupUtil.isControlPassGroup(mContext, passGroup)) {
            return -2;
        }
        // The lookup is keyed by the group, but the issuer id is still compared because the
        // returned map can hold other issuers.
        for (SupportedPassItem supportedPassItem : new QuerySupportedPassListTask(mContext).getSupportedCardByIssuerId(passGroup).values()) {
            if (passGroup.equals(supportedPassItem.getIssuerId())) {
                LogC.i(TAG, "isSupportVersionPassGroup  passGroup:" + passGroup + " value:" + supportedPassItem.getIssuersAndFlag(), false);
                return supportedPassItem.getIssuersAndFlag();
            }
        }
        LogC.i(TAG, "isSupportVersionPassGroup  passGroup:" + passGroup + " no control ,return -1", false);
        return -1;
    }

    /**
     * Only a reserve JSON whose supportRepeatAdd is exactly true enables repeat adding; a missing
     * type record, empty reserve, false or any other value gives false.
     */
    public static boolean isSupportRepeatAdd(Context context, String passTypeId) {
        PassTableExpandDBInfo passTypeIdInfo = new FetchPassTypeIdManager(context).getPassTypeIdInfo(passTypeId);
        if (passTypeIdInfo == null || TextUtils.isEmpty(passTypeIdInfo.getReserve())) {
            return false;
        }
        ReserveInfo reserveInfo = jsonToObject(passTypeIdInfo.getReserve(), ReserveInfo.class);
        // The reserve JSON is parsed with jsonToObject, which returns null on a parse failure; a
        // parsed object is needed here before the flag can be read.
        if (!TextUtils.isEmpty(reserveInfo.getSupportRepeatAdd()) && "true".equals(reserveInfo.getSupportRepeatAdd())) {
            return true;
        }
        if (TextUtils.isEmpty(reserveInfo.getSupportRepeatAdd()) || !"false".equals(reserveInfo.getSupportRepeatAdd())) {
            LogC.i(TAG, "isSupportRepeatAdd supportRepeatAdd is empty", false);
            return false;
        }
        return false;
    }

    /**
     * Each of these three reporters builds event type 10, stamps its start and reports it at once,
     * with the detail text <hwOfcardId>|result = <requestParams>.
     */
    public static void passHiAnalyticsSuccess(String passTypeId, String hwOfcardId, String requestParams) {
        HianalyticsSceneInfo info = PassHiAnalyticsManager.buildEvent(passTypeId, null, 10);
        PassHiAnalyticsManager.startStamp(info);
        PassHiAnalyticsManager.reportEventInfo(info, "0", 2000, null, hwOfcardId + "|result = " + requestParams, null);
    }

    /**
     * Failure events use code 001, the caller's error code and -1 as the last argument.
     */
    public static void passHiAnalyticsFail(String passTypeId, int errorCode, String hwOfcardId, String requestParams) {
        HianalyticsSceneInfo info = PassHiAnalyticsManager.buildEvent(passTypeId, null, 10);
        PassHiAnalyticsManager.startStamp(info);
        PassHiAnalyticsManager.reportEventInfo(info, "001", errorCode, null, hwOfcardId + "|result = " + requestParams, "-1");
    }

    /**
     * Cancel events put the pass type id in front of 002, so the reported code changes with the
     * type.
     */
    public static void passHiAnalyticsCancel(String passTypeId, int errorCode, String hwOfcardId, String requestParams) {
        HianalyticsSceneInfo info = PassHiAnalyticsManager.buildEvent(passTypeId, null, 10);
        PassHiAnalyticsManager.startStamp(info);
        PassHiAnalyticsManager.reportEventInfo(info, passTypeId + "002", errorCode, null, hwOfcardId + "|result = " + requestParams, "-2");
    }

    /**
     * Starts the account login and returns at once; both callbacks only log, so callers cannot
     * learn the outcome through this method.
     */
    public static void loginAccount(Context context) {
        AccountManager.getInstance().loginHWAccount(context, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.i(PassUtil.TAG, "addPass userId onLoginSuccess ", false);
            }

            @Override
            public void onLoginError(int errorCode) {
                LogC.e(PassUtil.TAG, "addPass userId onLoginError ", false);
            }
        });
    }

    /**
     * True only for a JSON object; arrays, primitives, null input and parse errors all give false.
     */
    public static boolean isJson(String content) {
        try {
            JsonElement ele = new JsonParser().parse(content);
            if (ele == null) {
                return false;
            }
            return ele.isJsonObject();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a JSON object with the keys passTypeId and passId; with org.json, putting a null
     * value removes the key, so a null id is left out.
     */
    public static String createParseSign(String passTypeId, String passId) {
        LogC.i(TAG, "createParseSign enter", false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("passTypeId", passTypeId);
            jsonObject.put("passId", passId);
        } catch (JSONException e) {
            LogC.i(TAG, "createParseSign JSONException", false);
        }
        return jsonObject.toString();
    }

    /**
     * With retryFlag false this returns true without contacting the server; otherwise the
     * signature is sent for server verification and only return code 0 counts as valid.
     */
    public static boolean createVerifySignature(Context ctx, String base64Manifest, String base64Signature, boolean retryFlag) {
        if (!retryFlag) {
            return true;
        }
        try {
            // The signature string, which is already base64, is encoded once more from its UTF-8
            // bytes before sending, so the server receives it double-encoded.
            String base64Sec = Base64Util.encode(base64Signature.getBytes("UTF-8"));
            PassTaskServer server = new PassTaskServer(ctx);
            if (server.verifyPassSign(base64Sec, base64Manifest).getReturnCode() == 0) {
                return true;
            }
        } catch (UnsupportedEncodingException e1) {
            LogC.i(TAG, "UnsupportedEncodingException", false);
        }
        return false;
    }

    /**
     * Gets a pass's card status from the TA as a string code. Standard-card types use
     * getStandardCardStatus; expand types without a car key pair for this pass give 0 if the TA
     * holds card info and 1 otherwise; all others map card status 0 to 0, 2 to 2 and everything
     * else to 1.
     */
    public static com.huawei.wallet.passcommon.base.passcomponent.model.PassStatusInfo passStatusInfoStatusByTA(Context context, String passType, String passID) {
        LogC.i(TAG, "[WhiteCard]passStatusInfoStatusByTA: enter with passType:" + passType, false);
        com.huawei.wallet.passcommon.base.passcomponent.model.PassStatusInfo status = new com.huawei.wallet.passcommon.base.passcomponent.model.PassStatusInfo();
        status.setPassId(passID);
        TACardInfo cardInfo = WalletTAProxy.getTAInfo(context, passType, passID);
        // The standard-card check comes first, so those passes never reach the car key branch.
        if (StandardCardOperator.isStandardCardPass(passType)) {
            status.setStatus(getStandardCardStatus(context, passType, passID, cardInfo));
            return status;
        }
        // For expand pass types the car key pair list decides: a pass id found in the list falls
        // through to the generic mapping below, and a TA error gives status 1.
        if (PassTypeContants.getAllExpandPass().contains(passType)) {
            try {
                String carpairs = WalletTaManager.getInstance(context).getCarKeyPairs();
                // The check is a plain substring test on the pair string, so a pass id contained
                // inside a longer id also counts as present.
                if (StringUtil.isEmpty(carpairs) || !carpairs.contains(passID)) {
                    if (cardInfo != null) {
                        status.setStatus("0");
                    } else {
                        status.setStatus("1");
                    }
                    LogC.i(TAG, "[WhiteCard]passStatusInfoStatusByTA: no carkeypairs with:" + status.getStatus(), false);
                    return status;
                }
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.e(TAG, "[WhiteCard]passStatusInfoStatusByTA: hit exception when get carkeypairs", false);
                status.setStatus("1");
                return status;
            }
        }
        // A missing card and any status other than 0 or 2 both give 1.
        if (cardInfo == null || cardInfo.getCardStatus() != 0) {
            if (cardInfo != null && cardInfo.getCardStatus() == 2) {
                status.setStatus("2");
            } else {
                status.setStatus("1");
            }
        } else {
            status.setStatus("0");
        }
        LogC.i(TAG, "[WhiteCard]passStatusInfoStatusByTA: query result:" + status.getStatus(), false);
        return status;
    }

    /**
     * Card status 2 or 230 leads on to the pass data and ADF checks; 0 gives 0; null or any other
     * status gives 1. After the checks, a missing ADF gives 5 and a present one gives 2.
     */
    private static String getStandardCardStatus(Context context, final String passType, String passID, TACardInfo cardInfo) {
        // This condition sends every status except 2 and 230 to the early returns.
        if (cardInfo == null || !(cardInfo.getCardStatus() == 2 || cardInfo.getCardStatus() == 230)) {
            if (cardInfo == null || cardInfo.getCardStatus() != 0) {
                LogC.i(TAG, "[WhiteCard]standardCard LOSE_EFFICACY", false);
                return "1";
            }
            LogC.i(TAG, "[WhiteCard]standardCard NOT_ENABLE", false);
            return "0";
        }
        // If the database has no row for this pass yet, the pass data is loaded first so that the
        // ADF lookup below has something to read.
        if (PassOperateManager.getInstance(context).getMainSubTableInfoData(passType, passID) == null) {
            try {
                final CountDownLatch latch = new CountDownLatch(1);
                LogC.i(TAG, "[WhiteCard]standardCard PASS_CHECK_OK_BUT_DONT_HAVE_DB", false);
                // block until the pass data has been loaded into the database
                new PassDataQueryManager(context).loadPassData(new PassDataLoadCallback() {
                    @Override
                    public void onFinish() {
                        LogC.i(PassUtil.TAG, "[WhiteCard]standardCard loadPassData finsh", false);
                        latch.countDown();
                    }
                });
                // await has no timeout, so the calling thread stays blocked until onFinish runs;
                // an interrupt ends the wait and the ADF check then runs anyway.
                latch.await();
            } catch (InterruptedException e) {
                LogC.e(TAG, "[WhiteCard]standardCard loadPassData meet some exception", false);
            }
        }
        // The AFL file is looked up by the card's AID and pass type; an empty ADF for this pass
        // means it is not written yet, which gives 5.
        if (TextUtils.isEmpty(new AFLFile(context, cardInfo.getAid(), passType).getADFByPassId(passID))) {
            LogC.i(TAG, "[WhiteCard]standardCard PASS_CHECK_OK_BUT_NOT_WRITE", false);
            return "5";
        }
        LogC.i(TAG, "[WhiteCard]standardCard ENABLE", false);
        return "2";
    }

    /**
     * A pass type counts as a white card only when its stored type record has enableNFC equal to
     * 1; an empty type, a missing record or any other value gives false.
     */
    public static boolean isWhiteCardByPass(Context context, String passType) {
        LogC.i(TAG, "isWhiteCardByPass enter passType=" + passType, false);
        if (TextUtils.isEmpty(passType)) {
            return false;
        }
        PassTableExpandDBInfo info = new FetchPassTypeIdManager(context).getPassTypeIdInfo(passType);
        if (info == null || TextUtils.isEmpty(info.getEnableNFC()) || !info.getEnableNFC().equals("1")) {
            LogC.i(TAG, "isWhiteCardByPass end", false);
            return false;
        }
        LogC.i(TAG, "isWhiteCardByPass is white", false);
        return true;
    }

    /**
     * Returns the current millisecond count followed by ten random characters, each a letter or
     * digit with equal chance. Letters are A to Z from base 65 or a to z from base 97, and digits
     * are 0 to 9.
     */
    public static String generatePassId() {
        LogC.i(TAG, "generatePassId enter", false);
        int num = 10;
        StringBuffer sb = new StringBuffer();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 10; i++) {
            // A coin flip picks letter or digit for each position, and a second flip picks upper
            // or lower case for letters.
            if ("char".equalsIgnoreCase(random.nextInt(2) % 2 == 0 ? "char" : "num")) {
                int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
                sb.append((char) (random.nextInt(26) + temp));
            } else {
                sb.append(random.nextInt(num));
            }
        }
        LogC.i(TAG, "generatePassId successful", false);
        // Putting the time first makes ids from different milliseconds differ even when the random
        // part repeats.
        return System.currentTimeMillis() + sb.toString();
    }

    /**
     * Returns the stored group for a pass type, or an empty string for a blank type or a type with
     * no stored record.
     */
    public static String getPassTypeGroup(Context context, String passTypeId) {
        if (StringUtil.isEmpty(passTypeId, true)) {
            return "";
        }
        PassTableExpandDBInfo passTypeIdInfo = new FetchPassTypeIdManager(context).getPassTypeIdInfo(passTypeId);
        if (passTypeIdInfo == null) {
            LogC.e(TAG, "getPassTypeGroup passTypeIdInfo is null, passType : " + passTypeId);
            return "";
        }
        String result = passTypeIdInfo.getPassTypeGroup();
        LogC.d(TAG, "getPassTypeGroup result passType # passTypeGroup" + passTypeId + " # " + result);
        return passTypeIdInfo.getPassTypeGroup();
    }

    /**
     * Compares a yyyyMMddHHmmss number with the current local time and returns true when it is
     * equal or earlier. Null or non-numeric input gives false, and a shorter value such as one
     * without seconds has fewer digits and so always counts as overdue.
     */
    public static boolean isTimeOverDue(String time) {
        String systemTime = getSystemTimeOfYMDHM();
        try {
            // Long.parseLong throws NumberFormatException for null as well, so a missing end time
            // is caught below and treated as not overdue.
            Long origTime = Long.valueOf(Long.parseLong(time));
            Long systemTimeTemp = Long.valueOf(Long.parseLong(systemTime));
            LogC.i(TAG, "isTimeOverDue origTime # systemTime :" + origTime + " # " + systemTimeTemp, false);
            // An equal time gives a compare result of 0, so a pass ending in the current second
            // already counts as overdue.
            if (origTime.compareTo(systemTimeTemp) > 0) {
                LogC.i(TAG, "isTimeOverDue > SysTime & false ", false);
                return false;
            }
            LogC.i(TAG, "isTimeOverDue < SysTime & true ", false);
            return true;
        } catch (NumberFormatException e) {
            LogC.i(TAG, "isTimeOverDue NumberFormatException & false ", false);
            return false;
        }
    }

    /**
     * Builds the current local time as year, month, day, 24-hour hour, minute and second joined
     * with no separators, each part padded to at least two digits, giving a 14-digit string that
     * isTimeOverDue can compare as a number.
     */
    public static String getSystemTimeOfYMDHM() {
        Calendar systemCalendar = Calendar.getInstance();
        String year = padTwoDigits(systemCalendar.get(1));
        // Calendar months are zero-based, so 1 is added; March, field value 2, becomes 03.
        String month = padTwoDigits(systemCalendar.get(2) + 1);
        String day = padTwoDigits(systemCalendar.get(5));
        String hour = padTwoDigits(systemCalendar.get(11));
        String minute = padTwoDigits(systemCalendar.get(12));
        String second = padTwoDigits(systemCalendar.get(13));
        LogC.i(TAG, "getSystemTime year-month-day-hour-minute-mill:" + year + "-" + month + "-" + day + "-" + hour + "-" + minute + "-" + second, false);
        return year + month + day + hour + minute + second;
    }

    /**
     * Adds a leading zero only to single-digit values: 7 becomes 07, while 12 and a four-digit
     * year are unchanged.
     */
    private static String padTwoDigits(int zeroFour_Clock) {
        String minute = "" + zeroFour_Clock;
        return minute.length() == 1 ? "0" + minute : minute;
    }
}
