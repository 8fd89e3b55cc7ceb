/*
 * Moves pass packages (archives holding hwpass.json, with manifest.json and signature under
 * common/) through checking, verification, re-packing, encryption and storage, and later finds
 * their stored pictures. The main path runs from saveFileOrVerify or updatePassData into
 * unZipPassFileAndVerifyPass. That method checks hwpass.json, can run the access-card repeat
 * checks, and verifies the signature either locally by public key or through the wallet server.
 * updatePassData then calls encryptPassFile and saves a database record. savePicToDir stores
 * pictures and getPassPicBitmap finds them again through the same manifest map, with encrypted
 * copies under a 1_ prefix. Results travel as integer codes, and one static string holds the last
 * server failure code.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.util.RSAUtils;
import com.huawei.secure.android.common.util.ZipUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.passparse.contants.PassTypeContants;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.FileUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassAddResultInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.VerifyPassSignResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.EncryptPassGroupUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassVerifyUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassZipUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.RSAControlUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PassFileManager {
    public static final String logTag = "PassFileManager";

    /**
     * Zero-length array used only as the monitor for the lazy creation in getInstance.
     */
    public static final byte[] lock = new byte[0];

    /**
     * Holds the failure detail of the last non-zero server verification response, as ",code=N";
     * unZipPassFileAndVerifyPass appends it to its failure report. In this class only
     * verifyByWalletServer writes it, and as shared static state it is seen by every caller.
     */
    public static String verifyPassSignError = "";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile PassFileManager instance;

    /**
     * Application context, taken in the constructor so the long-lived singleton does not hold the
     * caller's own context.
     */
    public Context context;

    public PassFileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns common/<str2> under directory str as Base64 without line wraps. getVerifyData gives
     * an empty array for a bad or absent path, so that case yields an empty string; null comes
     * only when reading the file failed.
     */
    public static String getVerifyDataForBase64(String str, String str2) {
        byte[] verifyData = getVerifyData(str, str2);
        if (verifyData != null) {
            return Base64.encodeToString(verifyData, Base64.NO_WRAP);
        }
        LogC.error(logTag, "getVerifyDataForBase64 verifyData is null", false);
        return null;
    }

    /**
     * Returns false only when the TA card has a pass id, that id equals the pass's organization
     * pass id, and WhiteCardUtils.findCardInfo finds nothing for it in the card detail; every
     * other case counts as a mismatch. checkRepeatAccessCard turns false into -99906 and true into
     * -99907.
     */
    public static boolean isTaCardMismatch(TACardInfo tACardInfo, PassDataInfo passDataInfo) {
        String passId = tACardInfo.getPassId();
        if (passId == null) {
            return true;
        }
        if (!TextUtils.equals(passId, passDataInfo.getOrganizationPassId())) {
            return true;
        }
        if (WhiteCardUtils.findCardInfo(tACardInfo.getCardDetail(), passId) == null) {
            return false;
        }
        return true;
    }

    /**
     * Only a key_accesscard pass whose ISSUERID field equals the issuer literal tested here can be
     * rejected, and then only when PassCommonRouter reports that issuer as unsupported; every
     * other pass gives false.
     */
    public static boolean isNotSupportedIssuer(PassDataInfo passDataInfo, Context context) {
        if ("key_accesscard".equals(getPassTypeGroup(passDataInfo, context)) && TextUtils.equals(WhiteCardUtils.getFieldValue(passDataInfo.getFields(), "ISSUERID"), "t_huawei_mjk_m1")) {
            return !PassCommonRouter.getInstance(context).isSupportIssuerId(context, "t_huawei_mjk_m1");
        }
        return false;
    }

    /**
     * Succeeds only if the signature check and PassVerifyUtil.verifyPassData on directory str both
     * pass. With no public key (str2 empty) the wallet server checks the signature; with a key the
     * local RSA check runs, but only if the pass has a type identifier, otherwise the result is
     * false.
     */
    public static boolean isVerifyPassSuccess(Context context, PassDataInfo passDataInfo, String str, String str2) {
        LogC.info(logTag, "isVerifyPassSuccess enter", false);
        if (passDataInfo == null) {
            LogC.info(logTag, "isVerifyPassSuccess passdata is empty", false);
            return false;
        }
        // z becomes the server check's flag: false for pass types BydCarKeyUtils.isBydCarKey
        // accepts, true otherwise.
        boolean z = true ^ BydCarKeyUtils.isBydCarKey(passDataInfo.getPassTypeIdentifier());
        // Missing network is only reported, not treated as failure; the server call below is still
        // attempted.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            LogC.info(logTag, "no network, passType: " + passDataInfo.getPassStyleIdentifier(), false);
            PassUtil.reportError("Wallet_071008", 3008, "Verfiy pass but no network", "");
        }
        boolean verifyByPublicKey = TextUtils.isEmpty(str2) ? verifyByWalletServer(context, passDataInfo, str, z) : !TextUtils.isEmpty(passDataInfo.getPassTypeIdentifier()) ? verifyByPublicKey(context, str, str2, passDataInfo.getPassTypeIdentifier()) : false;
        if (verifyByPublicKey && PassVerifyUtil.verifyPassData(str, context)) {
            return true;
        }
        return false;
    }

    /**
     * Adds createPassTime (current time in the default time zone, yyyy-MM-dd HH:mm:ss) and
     * passesUpdateSince (str4) to pass JSON str. It writes the result as hwpass.json in directory
     * str3 and hands that file and archive str2 to PassZipUtil.copyZipToFile, targeting a fresh
     * path from PassUtil.getNewCommonZipPath. Returns the new path on success; any JSON, encoding
     * or write failure returns str2, so the caller still gets an archive without the added times.
     */
    public static String setTimeToHwPass(Context context, String str, String str2, String str3, String str4) {
        String newFilePath = PassUtil.getNewCommonZipPath(context);
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(str);
            jSONObject.put("createPassTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
            jSONObject.put("passesUpdateSince", str4);
            String jSONObject2 = jSONObject.toString();
            if (TextUtils.isEmpty(jSONObject2)) {
                LogC.info(logTag, "setTimeToHwPass jsonContent is null", false);
                return str2;
            }
            try {
                if (PassFileOperation.writeFileByteData(str3, "hwpass.json", jSONObject2.getBytes("UTF-8"))) {
                    List<String> arrayList = new ArrayList<>();
                    // The list entry joins str3 directly to the file name, so it names the written
                    // file only when str3 ends with a path separator.
                    arrayList.add(str3 + "hwpass.json");
                    PassZipUtil.copyZipToFile(arrayList, str2, newFilePath);
                    return newFilePath;
                }
            } catch (UnsupportedEncodingException e) {
                LogC.info(logTag, "setTimeToHwPass UnsupportedEncodingException", false);
            }
            LogC.info(logTag, "setTimeToHwPass wirteHwpassSuccess is fail", false);
            return str2;
        } catch (JSONException unused) {
            LogC.info(logTag, "setTimeToHwPass createPassTime is fail", false);
            return str2;
        }
    }

    /**
     * Verifies through the wallet server (no public key) and skips the access-card checks.
     */
    public static int unZipPassFileDefault(Context context, String str, String str2, String str3, String str4) {
        return unZipPassFileAndVerifyPass(context, str, str2, str3, str4, null, false);
    }

    /**
     * str is the received package, str2 the working archive it is renamed to, str3 the extraction
     * directory, str4 the root whose common/ holds manifest.json and signature, str5 an optional
     * public key, z whether to run the access-card checks. Codes: 0 accepted, -99906 accepted with
     * a matching TA card, 91012 directory or rename failure, 91003 empty file list, 91002 unusable
     * hwpass.json or an exception, -99907/-99905 repeat checks, -99909 unsupported issuer, 91010
     * verification failed.
     */
    public static int unZipPassFileAndVerifyPass(Context context, String str, String str2, String str3, String str4, String str5, boolean z) {
        LogC.info(logTag, "unZipPassFile enter", false);
        // Any file already at the target is removed first so the rename starts from an empty
        // target.
        PassFileOperation.deleteFile(str2);
        boolean isRenamed = PassFileOperation.rename(str, str2);
        if (!PassFileOperation.checkFileDir(str3)) {
            LogC.info(logTag, "checkFileDir is fail", false);
            return 91012;
        }
        int i = 0;
        try {
            if (!isRenamed) {
                PassUtil.reportFailure("unZipPassFileAndVerifyPass rename is fail");
                return 91012;
            }
            // A null or empty list from ZipUtil.E ends with 91003; otherwise hwpass.json is read
            // from str3.
            List<File> unzippedFiles = ZipUtil.E(str2, str3, true);
            if (unzippedFiles != null && unzippedFiles.size() != 0) {
                getInstance(context);
                String json = getJson(str3 + "/hwpass.json");
                if (TextUtils.isEmpty(json)) {
                    LogC.info(logTag, "PassUtil hwpass.json is null", false);
                    PassUtil.reportFailure("unZipPassFileAndVerifyPass hwpass.json file is null");
                    return 91002;
                }
                PassDataInfo passDataInfo = PassUtil.fromJson(json, PassDataInfo.class);
                // Both ids are required: the repeat checks compare organization pass ids, and
                // verification compares the type identifier.
                if (passDataInfo == null || TextUtils.isEmpty(passDataInfo.getOrganizationPassId()) || TextUtils.isEmpty(passDataInfo.getPassTypeIdentifier())) {
                    PassUtil.reportFailure("unZipPassFileAndVerifyPass hwpass.json passType or passId is empty");
                    return 91002;
                }
                if (z) {
                    i = checkRepeatAccessCard(passDataInfo, context);
                    // -99906 is not returned here; it stays in i and is reported only after
                    // verification passes, so a pass that fails verification gets 91010 instead.
                    if (-99907 == i || -99905 == i) {
                        LogC.info(logTag, "isRepeatAccessCard is true", false);
                        PassUtil.reportFailure("unZipPassFileAndVerifyPass checkRepeatResult is file, passType is " + passDataInfo.getPassTypeIdentifier());
                        return i;
                    } else if (isNotSupportedIssuer(passDataInfo, context)) {
                        LogC.info(logTag, "isNotSupportIssuerId is true", false);
                        PassUtil.reportFailure("unZipPassFileAndVerifyPass isNotSupportIssuerId is true, passType is " + passDataInfo.getPassTypeIdentifier());
                        return -99909;
                    }
                }
                if (isVerifyPassSuccess(context, passDataInfo, str4, str5)) {
                    if (-99906 == i) {
                        return -99906;
                    }
                    return 0;
                }
                LogC.info(logTag, "isVerifyPassSuccess is fail", false);
                PassUtil.reportFailure("unZipPassFileAndVerifyPass isVerifyPassSuccess is fail, passType is " + passDataInfo.getPassTypeIdentifier() + " ,verifyPassSignError=" + verifyPassSignError);
                return 91010;
            }
            LogC.info(logTag, "PassFileManager finish zip : ", false);
            PassUtil.reportFailure("unZipPassFileAndVerifyPass unzip file is fail");
            return 91003;
        } catch (RuntimeException unused) {
            LogC.error(logTag, "unZipPassFile RuntimeException ", false);
            PassUtil.reportFailure("unZipPassFileAndVerifyPass runtime exception");
            return 91002;
        } catch (Exception unused2) {
            LogC.error(logTag, "unZipPassFile PassFileManager error zip Exception ", false);
            PassUtil.reportFailure("unZipPassFileAndVerifyPass PassFileManager error zip Exception");
            return 91002;
        }
    }

    /**
     * Reads common/manifest.json and common/signature under str and checks them with
     * RSAUtils.doCheck against public key str2. The last argument of doCheck is
     * RSAControlUtil.isPassTypeAllowed for pass type str3. An empty manifest or signature returns
     * false without calling doCheck.
     */
    public static boolean verifyByPublicKey(Context context, String str, String str2, String str3) {
        LogC.info(logTag, "verifyByPublicKey enter", false);
        String readCommonFileText = readCommonFileText(str, "manifest.json");
        if (TextUtils.isEmpty(readCommonFileText)) {
            LogC.e(logTag, "get manifest.json failed");
            return false;
        }
        String readCommonFileText2 = readCommonFileText(str, "signature");
        if (TextUtils.isEmpty(readCommonFileText2)) {
            LogC.e(logTag, "get signature failed");
            return false;
        }
        boolean isSignValid = RSAUtils.doCheck(readCommonFileText, readCommonFileText2, str2, RSAControlUtil.isPassTypeAllowed(context, str3));
        LogC.log(logTag, "verifySignature result:" + isSignValid);
        return isSignValid;
    }

    /**
     * Sends both files Base64-encoded to PassTaskServer. Success needs return code 0 and a server
     * pass type equal to the local one, with one exception: a local hwpass.household.sekey is
     * accepted when the server reports hwpass.hwhousehold.xx. A non-zero code is stored in
     * verifyPassSignError; a null response just returns false.
     */
    public static boolean verifyByWalletServer(Context context, PassDataInfo passDataInfo, String str, boolean z) {
        VerifyPassSignResponse response = new PassTaskServer(context).verifyPassSignWithNetwork(getVerifyDataForBase64(str, "manifest.json"), getVerifyDataForBase64(str, "signature"), z);
        if (response != null && response.getReturnCode() == 0) {
            String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
            LogC.info(logTag, "verifyPassType = " + passTypeIdentifier, false);
            if (TextUtils.equals(passTypeIdentifier, "hwpass.household.sekey") && TextUtils.equals(response.getPassType(), "hwpass.hwhousehold.xx")) {
                return true;
            }
            return response.getPassType().equals(passTypeIdentifier);
        }
        LogC.info(logTag, "isVerifyPassSuccess is false", false);
        if (response != null) {
            verifyPassSignError = ",code=" + response.getReturnCode();
            LogC.log(logTag, "verifyByWalletServer: verifyPassSignError" + verifyPassSignError);
        }
        return false;
    }

    /**
     * Applies only to groups key_accesscard and super_accesscard and only when the pass has a
     * UID|ATQA value; otherwise 0. Stored passes of both groups are scanned first. The first one
     * with the same UID|ATQA decides: -99907 if its organization pass id differs, otherwise a
     * same-pass match is noted and the scan stops.
     */
    public static int checkRepeatAccessCard(PassDataInfo passDataInfo, Context context) {
        String passTypeGroup = getPassTypeGroup(passDataInfo, context);
        if ("key_accesscard".equals(passTypeGroup) || TextUtils.equals("super_accesscard", passTypeGroup)) {
            String uidAtqa = getUidAtqa(passDataInfo);
            if (TextUtils.isEmpty(uidAtqa)) {
                return 0;
            }
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(BackupRecoveryUtil.getPassDataListByGroup("super_accesscard", context));
            arrayList.addAll(BackupRecoveryUtil.getPassDataListByGroup("key_accesscard", context));
            boolean z = false;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                PassDataInfo passDataInfo2 = (PassDataInfo) it.next();
                if (!TextUtils.equals(uidAtqa, getUidAtqa(passDataInfo2))) {
                    continue;
                }
                if (!TextUtils.equals(passDataInfo.getOrganizationPassId(), passDataInfo2.getOrganizationPassId())) {
                    return -99907;
                }
                z = true;
                break;
            }
            // A null TA card list returns 0 at once, even after a same-pass match above.
            ArrayList<TACardInfo> cardList = WalletTaManager.getInstance(context).getCardList();
            if (cardList == null) {
                return 0;
            }
            // The NFC account user id is preferred; AccountManager is asked only when
            // StringUtil.isEmpty reports it empty.
            String userId = NFCAccountManager.getInstance(context).getUserId();
            if (StringUtil.isEmpty(userId, true)) {
                userId = AccountManager.getInstance().getUserId(context);
            }
            // Only a TA card of the current user whose uid|atqa prefix equals the pass's value
            // counts: -99906 if isTaCardMismatch finds it matches, -99907 otherwise. With no such
            // card, a same-pass stored match gives -99905, else 0. Example: a stored pass with the
            // same UID|ATQA and organization pass id but no TA card yields -99905, which
            // updatePassData still accepts.
            for (TACardInfo tACardInfo : cardList) {
                if (uidAtqa.equals(getCardKeyPrefix(tACardInfo)) && TextUtils.equals(userId, tACardInfo.getUserId())) {
                    return !isTaCardMismatch(tACardInfo, passDataInfo) ? -99906 : -99907;
                }
            }
            if (z) {
                return -99905;
            }
        }
        return 0;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
                LogC.error(logTag, "Close IO Exception ", false);
            }
        }
    }

    /**
     * Keeps the first two pipe-separated parts of the uid info, e.g. "04A1|0400|7" gives
     * "04A1|0400". String.split drops trailing empty parts, so "04A1|" gives one part and
     * therefore null.
     */
    public static String getCardKeyPrefix(TACardInfo tACardInfo) {
        if (tACardInfo == null) {
            return null;
        }
        String uidInfo = tACardInfo.getUidInfo();
        if (StringUtil.isEmpty(uidInfo, true)) {
            return null;
        }
        String[] split = uidInfo.split("\\|");
        if (split.length >= 2) {
            return split[0] + "|" + split[1];
        }
        return null;
    }

    /** The card number the TA keeps for an access card: the "uid|atqa" prefix of its uid info. */
    public static String getCardNumber(TACardInfo tACardInfo) {
        return getCardKeyPrefix(tACardInfo);
    }

    /**
     * Value of the first common field whose key is exactly UID|ATQA; null when there are no common
     * fields or no such key.
     */
    public static String getUidAtqa(PassDataInfo passDataInfo) {
        List<PassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
        if (commonFields == null) {
            return null;
        }
        for (PassDataFieldInfo passDataFieldInfo : commonFields) {
            if (passDataFieldInfo.getKey().equals("UID|ATQA")) {
                return passDataFieldInfo.getValue();
            }
        }
        return null;
    }

    /**
     * Reads the whole file in 1 KB chunks. Returns null when the file cannot be opened or a read
     * fails, and an empty array for an empty file; both streams are closed in every case.
     */
    public static byte[] getByteByFile(String str) {
        byte[] byteArray = null;
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(str));
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] bArr = new byte[1024];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (FileNotFoundException e) {
            LogC.error(logTag, "PassUti getByteByFile FileNotFoundException ", false);
        } catch (IOException e) {
            LogC.error(logTag, "PassUti getByteByFile IOException ", false);
        } finally {
            closeQuietly(fileInputStream);
            closeQuietly(byteArrayOutputStream);
        }
        return byteArray;
    }

    /**
     * getVerifyData gives an empty array for a bad or absent path, which decodes here to an empty
     * string that callers test with TextUtils.isEmpty.
     */
    public static String readCommonFileText(String str, String str2) {
        byte[] verifyData = getVerifyData(str, str2);
        try {
            return new String(verifyData, "utf-8");
        } catch (UnsupportedEncodingException unused) {
            LogC.e(logTag, "get manifest.json context failed");
            return null;
        }
    }

    /**
     * The unsynchronized first test skips the lock once the instance exists. The first caller's
     * context is kept; contexts passed later are ignored.
     */
    public static PassFileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PassFileManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null: a missing, empty or undecodable file gives an empty string.
     */
    public static String getJson(String str) {
        byte[] byteByFile = getByteByFile(str);
        StringBuilder sb = new StringBuilder();
        if (byteByFile != null && byteByFile.length > 0) {
            try {
                sb.append(new String(byteByFile, "UTF-8"));
            } catch (UnsupportedEncodingException unused) {
                LogC.info(logTag, "getJson UnsupportedEncodingException", false);
            }
        }
        return sb.toString();
    }

    /**
     * Parses a flat JSON object of string values into a map. Empty input gives null. Only
     * NullPointerException is caught, so a Gson parse exception reaches the caller.
     */
    public static Map<String, String> getMapFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Map<String, String> map = null;
        try {
            map = (Map) new Gson().fromJson(str, new TypeToken<HashMap<String, String>>() {}.getType());
        } catch (NullPointerException unused) {
            LogC.error(logTag, "getMapFile NullPointerException", false);
        }
        return map;
    }

    /**
     * Looks up the group of the pass type through FetchPassTypeIdManager; null when the pass or
     * the lookup is missing or the group is empty.
     */
    public static String getPassTypeGroup(PassDataInfo passDataInfo, Context context) {
        if (passDataInfo != null) {
            PassTableExpandDBInfo passTableExpandDBInfo = new FetchPassTypeIdManager(context).getPassTypeIdInfo(passDataInfo.getPassTypeIdentifier());
            if (passTableExpandDBInfo != null && !TextUtils.isEmpty(passTableExpandDBInfo.getPassTypeGroup())) {
                return passTableExpandDBInfo.getPassTypeGroup();
            }
        }
        return null;
    }

    /**
     * Finds the stored file for picture name str3 of pass type str and pass id str2. Types in the
     * expanded-pass list are queried by type alone; either way the first row is used. That row's
     * manifest maps package file names to stored names, the same map savePicToDir names pictures
     * by. Returns an empty string when there is no row, no manifest or no matching entry.
     */
    public static String getPassPicBitmap(Context context, String str, String str2, String str3) {
        List<PassDBInfo> list;
        if (PassTypeContants.getAllExpandPass().contains(str)) {
            list = PassOperateManager.getInstance(context).queryByPassType(str);
        } else {
            list = PassOperateManager.getInstance(context).queryByPassTypeAndId(str, str2);
        }
        if (list == null || list.size() == 0) {
            LogC.info(logTag, "getPassPicBitmap passDBInfoList is null " + str, false);
            return "";
        }
        PassDBInfo passDBInfo = list.get(0);
        String manifestJson;
        try {
            manifestJson = new String(passDBInfo.getManifestJson(), "UTF-8");
        } catch (UnsupportedEncodingException unused) {
            LogC.info(logTag, "getPassPicBitmap UnsupportedEncodingException", false);
            manifestJson = null;
        } catch (Exception unused2) {
            LogC.info(logTag, "getPassPicBitmap Exception", false);
            manifestJson = null;
        }
        if (TextUtils.isEmpty(manifestJson)) {
            LogC.info(logTag, "getPassPicBitmap manifestPath is null " + str, false);
            return "";
        }
        Map<String, String> map = getMapFile(manifestJson);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                // The extension is cut before matching, e.g. "logo.png" becomes "logo", so any
                // manifest key starting with that base name and containing a dot matches.
                if (str3.contains(".")) {
                    str3 = str3.substring(0, str3.lastIndexOf("."));
                }
                if (!TextUtils.isEmpty(key) && key.startsWith(str3) && key.contains(".")) {
                    // The stored name is the manifest value plus the key's extension, e.g. key
                    // "logo.png" with value "x7" gives "x7.png". If no plain file of that name
                    // exists, the prefixed name is returned without checking that it exists.
                    String str6 = entry.getValue() + key.substring(key.lastIndexOf("."), key.length());
                    String picPath = PassUtil.getPicDir(context) + str6;
                    if (new File(picPath).exists()) {
                        return picPath;
                    }
                    // Encrypted pictures are stored with a "1_" prefix
                    return PassUtil.getPicDir(context) + "1_" + str6;
                }
            }
        }
        return "";
    }

    /**
     * Maps each requested name to its path from getPassPicBitmap, or to an empty string where none
     * is found; a name repeated in the list keeps one entry.
     */
    public static Map<String, String> getPassPicMap(Context context, String str, String str2, List<String> list) {
        Map<String, String> hashMap = new HashMap<>();
        for (String str3 : list) {
            hashMap.put(str3, getPassPicBitmap(context, str, str2, str3));
        }
        return hashMap;
    }

    /**
     * Builds str/common/str2. An invalid or absent path yields an empty array, and a read failure
     * yields null from getByteByFile.
     */
    public static byte[] getVerifyData(String str, String str2) {
        String path = str + "/common/" + str2;
        if (!FileUtil.isPathValid(path)) {
            LogC.error(logTag, "getVerifyData, path is inValid", false);
            return new byte[0];
        } else if (FileUtil.isFileExist(path)) {
            return getByteByFile(path);
        } else {
            LogC.error(logTag, "getVerifyData isFileExist false", false);
            return new byte[0];
        }
    }

    /**
     * True when directory str2 has an entry named exactly str; a missing directory counts as
     * empty.
     */
    public boolean isExistByPassFile(String str, String str2) {
        LogC.info(logTag, "[pass]isExistByPassFile enter", false);
        File[] listPassFiles = listPassFiles(str2);
        LogC.info(logTag, "[pass]isExistByPassFile files.length is" + listPassFiles.length, false);
        for (int i = 0; i < listPassFiles.length; i++) {
            if (str.equals(listPassFiles[i].getName())) {
                LogC.info(logTag, "[pass]isExistByPassFile file is exists", false);
                return true;
            }
        }
        return false;
    }

    /**
     * Like isExistByPassFile, but any entry whose name contains str matches.
     */
    public boolean isExistByPassType(String str, String str2) {
        LogC.info(logTag, "[pass]isExistByPassType enter", false);
        File[] listPassFiles = listPassFiles(str2);
        LogC.info(logTag, "[pass]isExistByPassType files.length is" + listPassFiles.length, false);
        for (int i = 0; i < listPassFiles.length; i++) {
            if (listPassFiles[i].getName().contains(str)) {
                LogC.info(logTag, "[pass]isExistByPassType file is exists", false);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry name containing str, in File.listFiles order, which is not sorted;
     * null when none matches.
     */
    public String getPassFileNameByPassType(String str, String str2) {
        LogC.info(logTag, "[pass]isPassFileByPassType enter", false);
        File[] listPassFiles = listPassFiles(str2);
        LogC.info(logTag, "[pass]isPassFileByPassType files.length is" + listPassFiles.length, false);
        for (int i = 0; i < listPassFiles.length; i++) {
            if (listPassFiles[i].getName().contains(str)) {
                LogC.info(logTag, "[pass]isPassFileByPassType file is exists", false);
                return listPassFiles[i].getName();
            }
        }
        return null;
    }

    /**
     * Takes Base64 package str for pass directory key str2, writes it as common.hwpass, and has
     * unZipPassFileDefault check it into common/ and verify it through the server without repeat
     * checks. On success the working common.zip is renamed back to common.hwpass. Returns 0, 91002
     * for empty or bad Base64, 91003 for a write or rename failure, or the unpack code.
     */
    public int saveFileOrVerify(String str, String str2) {
        String passDir = PassUtil.getPassDir(this.context, str2);
        String commonDir = passDir + PassUtil.appendPathSeparator("common");
        String hwpassPath = passDir + "common.hwpass";
        String zipPath = passDir + "common.zip";
        if (TextUtils.isEmpty(str)) {
            LogC.info(logTag, "IPassManagerImpl data is null", false);
            PassUtil.reportError("Wallet_071013", 3033, "Pass data is null", "");
            return 91002;
        }
        byte[] bArr = new byte[0];
        try {
            // Invalid Base64 raises IllegalArgumentException and returns 91002 before anything is
            // written.
            bArr = Base64.decode(str, Base64.NO_WRAP);
        } catch (IllegalArgumentException unused) {
            LogC.info(logTag, "[pass]saveFileOrVerify base64 is exception", false);
            return 91002;
        }
        if (getInstance(this.context).saveCommonHwpass(bArr, str2) != 0) {
            LogC.info(logTag, "save pass file is fail", false);
            PassUtil.reportError("Wallet_071014", 3034, "Pass file save failed", "");
            return 91003;
        }
        getInstance(this.context);
        // common.hwpass is renamed to common.zip inside the call, and passDir is the root whose
        // common/ holds the signature files.
        int unZipResult = unZipPassFileDefault(this.context, hwpassPath, zipPath, commonDir, passDir);
        if (unZipResult != 0) {
            LogC.info(logTag, "PassUtil unZip result is fail", false);
            return unZipResult;
        } else if (!PassFileOperation.rename(zipPath, hwpassPath)) {
            LogC.info(logTag, "PassUtil reName result is fail", false);
            return 91003;
        } else {
            return 0;
        }
    }

    /**
     * Writes the bytes as common.hwpass in the pass directory for key str; 91003 on failure, else
     * 0.
     */
    public int saveCommonHwpass(byte[] bArr, String str) {
        if (!PassFileOperation.writeFileByteData(PassUtil.getPassDir(this.context, str), "common.hwpass", bArr)) {
            return 91003;
        }
        return 0;
    }

    /**
     * Copies each picture listed in str/manifest.json (keys ending .png, .jpg, .jpeg or .webp,
     * case-sensitive) into the picture directory as manifest value plus extension, encrypted when
     * the pass type's group is an encrypt group. A missing or empty picture or a failed write
     * returns false at once, and pictures already written stay. Returns true when every listed
     * picture was written, including when none are listed.
     */
    public boolean savePicToDir(String str, String str2) {
        String str3 = str + "/manifest.json";
        if (!FileUtil.isPathValid(str3)) {
            LogC.error(logTag, "manifestPath is inValid", false);
            return false;
        }
        String picDir = PassUtil.getPicDir(this.context);
        if (!FileUtil.isFileExist(str3)) {
            LogC.error(logTag, "manifestPath is null", false);
            return false;
        } else if (TextUtils.isEmpty(picDir)) {
            LogC.error(logTag, "savePicToDir picDir is empty", false);
            return false;
        } else {
            Map<String, String> mapFile = getMapFile(getJson(str3));
            PassTableExpandDBInfo passTypeInfo = new FetchPassTypeIdManager(this.context).getPassTypeIdInfo(str2);
            if (passTypeInfo == null || TextUtils.isEmpty(passTypeInfo.getPassTypeGroup())) {
                LogC.info(logTag, "savePicToDir getPassTypeGroup is null", false);
                return false;
            }
            boolean isEncrypt = EncryptPassGroupUtil.isEncryptPassGroup(this.context, passTypeInfo.getPassTypeGroup());
            if (mapFile != null) {
                for (Map.Entry<String, String> entry : mapFile.entrySet()) {
                    String key = entry.getKey();
                    if (key.endsWith(".png") || key.endsWith(".jpg") || key.endsWith(".jpeg") || key.endsWith(".webp")) {
                        getInstance(this.context);
                        byte[] byteByFile = getByteByFile(str + "/" + key);
                        if (byteByFile != null && byteByFile.length != 0) {
                            if (!writePicData(picDir, entry.getValue() + key.substring(key.lastIndexOf("."), key.length()), byteByFile, isEncrypt)) {
                                LogC.info(logTag, "savePicToDir isSavePicSuccess is fail", false);
                                return false;
                            }
                        } else {
                            LogC.info(logTag, "savePicToDir picFileByte is fail", false);
                            return false;
                        }
                    }
                }
                return true;
            }
            LogC.error(logTag, "savePicToDir mapFile is null", false);
            return false;
        }
    }

    /**
     * Server verification, no repeat checks, empty version.
     */
    public PassAddResultInfo updatePassDataDefault(Context context2, String str, String str2, String str3, String str4, String str5, String str6) {
        return updatePassData(context2, str, str2, str3, str4, str5, str6, null, false, "");
    }

    /**
     * Local verification with public key str7; z chooses whether the access-card checks run.
     */
    public PassAddResultInfo updatePassDataByPublicKey(Context context2, String str, String str2, String str3, String str4, String str5, String str6, String str7, boolean z) {
        return updatePassData(context2, str, str2, str3, str4, str5, str6, str7, z, "");
    }

    /**
     * Verifies the package, then re-packs, encrypts and saves it to the database. Codes 0, -99906
     * and -99905 go on; any other code is returned with no record. str3 is the received package,
     * str4 the working archive, str5 the extraction directory, str6 the verification root removed
     * at the end, str2 the passesUpdateSince value and str8 the version for the save.
     */
    public PassAddResultInfo updatePassData(Context context2, String str, String str2, String str3, String str4, String str5, String str6, String str7, boolean z, String str8) {
        LogC.info(logTag, "updatePassData", false);
        getInstance(context2);
        int unZipPassFileAndVerifyPass = unZipPassFileAndVerifyPass(context2, str3, str4, str5, str6, str7, z);
        String str9 = null;
        if (unZipPassFileAndVerifyPass == 0 || -99906 == unZipPassFileAndVerifyPass || -99905 == unZipPassFileAndVerifyPass) {
            String str10 = null;
            // The link-device serial and version are read here, before the save below, so
            // getOldPassDataInfo queries the database as it was before this package.
            PassDataInfo newPassDataInfo = getNewPassDataInfo(str5);
            if (newPassDataInfo != null) {
                String passTypeIdentifier = newPassDataInfo.getPassTypeIdentifier();
                String organizationPassId = newPassDataInfo.getOrganizationPassId();
                str10 = getLinkDevicePassSN(passTypeIdentifier, organizationPassId);
                str9 = getLinkDevicePassVersion(newPassDataInfo, passTypeIdentifier, organizationPassId);
            }
            // encryptPassFile moves the stamped archive to str3 and encrypts it; failure returns
            // 91003 without touching the database.
            if (!getInstance(context2).encryptPassFile(context2, str4, str3, str5, str2)) {
                LogC.info(logTag, "encrypt file is fail", false);
                PassUtil.reportFailure("updatePassData encryptPassFile is file");
                return createResultInfo(null, 91003);
            }
            PassDBInfo passDBInfo = new PassUtil().savePassInfoToDBWithVersion(context2, str, str5, str5 + "hwpass.json", str8);
            // A null record means the save failed: 91003 is returned and the verification root is
            // kept.
            if (passDBInfo == null) {
                LogC.info(logTag, "addOrUpdateByInvoice passDBInfo is null", false);
                PassUtil.reportFailure("updatePassData savePassInfoToDBAndBitmap is file");
                return createResultInfo(null, 91003);
            }
            // The verification root is deleted only after a successful save.
            PassFileOperation.deleteDir(str6);
            // The nested test passes the accepted code through unchanged: 0, -99906 or -99905.
            return createResultInfoWithLinkDevice(passDBInfo, -99906 == unZipPassFileAndVerifyPass ? -99906 : -99905 == unZipPassFileAndVerifyPass ? -99905 : 0, str10, str9);
        }
        LogC.info(logTag, "updatePassData unZipPassFileAndVerifyPass is fail", false);
        PassUtil.reportFailure("updatePassData unZipPassFileAndVerifyPass is file");
        return createResultInfo(null, unZipPassFileAndVerifyPass);
    }

    /**
     * Encrypted pictures take the 1_ prefix that getPassPicBitmap falls back to, and their bytes
     * go through CommonAegisAESManager before writing.
     */
    public boolean writePicData(String str, String str2, byte[] bArr, boolean z) {
        boolean z2;
        if (z) {
            z2 = PassFileOperation.writeFile(str, "1_" + str2, CommonAegisAESManager.getInstance().encrypt(bArr));
        } else {
            z2 = PassFileOperation.writeFile(str, str2, bArr);
        }
        LogC.info(logTag, "writePicData isSavePicSuccess=" + z2, false);
        return z2;
    }

    /**
     * Looks up the PassGlobalization map by pass type identifier, or by the srcClassId field for
     * car keys, and when the map is non-empty applies it to the pass and stores it on the fields.
     * A pass without fields is serialized unchanged.
     */
    public final String getInternationalizedPassJson(@NonNull PassDataInfo passDataInfo) {
        PassDataField fields = passDataInfo.getFields();
        if (fields != null) {
            String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
            if (CarKeyUtil.isCarKey(passTypeIdentifier)) {
                passTypeIdentifier = fields.getSrcClassId();
            }
            Map globalizationMap = WhiteCardUtils.getGlobalizationMap(this.context, "PassGlobalization", passTypeIdentifier);
            if (globalizationMap != null && !globalizationMap.isEmpty()) {
                WhiteCardUtils.parsePassGlobalizationMap(passDataInfo, globalizationMap);
                fields.setInternationalize(globalizationMap);
            }
            passDataInfo.setFields(fields);
        }
        return PassUtil.toJson(passDataInfo);
    }

    public final PassAddResultInfo createResultInfo(PassDBInfo passDBInfo, int i) {
        PassAddResultInfo passAddResultInfo = new PassAddResultInfo();
        passAddResultInfo.setPassDBInfo(passDBInfo);
        passAddResultInfo.setPassResult(i);
        return passAddResultInfo;
    }

    /**
     * The old serial number is set even when null; the old version only when non-empty.
     */
    public final PassAddResultInfo createResultInfoWithLinkDevice(PassDBInfo passDBInfo, int i, String str, String str2) {
        PassAddResultInfo resultInfo = createResultInfo(passDBInfo, i);
        resultInfo.setOldLinkDeviceSN(str);
        if (!TextUtils.isEmpty(str2)) {
            resultInfo.setOldLinkDevicePV(str2);
        }
        return resultInfo;
    }

    /**
     * For key_accesscard passes only, a text[0] value that is non-empty and not all digits is
     * replaced by WhiteCardUtils.getCardName; digit-only names are kept.
     */
    public final void fillCardNameField(PassDataInfo passDataInfo) {
        PassTableExpandDBInfo passTypeInfo = new FetchPassTypeIdManager(this.context).getPassTypeIdInfo(passDataInfo.getPassTypeIdentifier());
        if (passTypeInfo != null && "key_accesscard".equals(passTypeInfo.getPassTypeGroup())) {
            String cardName = WhiteCardUtils.getPassFieldValue(passDataInfo, "text[0]");
            if (!StringUtil.isEmpty(cardName, true) && !TextUtils.isDigitsOnly(cardName)) {
                WhiteCardUtils.updateField(passDataInfo, new PassDataFieldInfo("text[0]", "卡名称", WhiteCardUtils.getCardName(cardName, passDataInfo.getOrganizationPassId(), this.context)));
            }
        }
    }

    /**
     * The root is created first so the nested common directory has a parent.
     */
    public void createPassDirs() {
        PassUtil.createDir(PassUtil.getPassRootDir(this.context));
        PassUtil.createDir(PassUtil.getPassRootDir(this.context) + "/common");
    }

    public void removeCommonFiles() {
        PassUtil.deleteFile("common", ".hwpass");
        PassUtil.deleteFile("common", ".zip");
    }

    /**
     * Reads hwpass.json from extraction directory str3, fills in the card name and globalized
     * text, and stamps the times into a new archive built from str. It moves that archive to str2
     * and encrypts it into the encrypt directory as <pass file name>.hwpass. Returns false when
     * the encrypt directory is unknown, the JSON is empty, or the pass lacks a type or
     * organization id.
     */
    public boolean encryptPassFile(Context context2, String str, String str2, String str3, String str4) {
        String encryptFileDir = PassUtil.getEncryptFileDir();
        getInstance(context2);
        String json = getJson(str3 + "/hwpass.json");
        if (TextUtils.isEmpty(encryptFileDir)) {
            LogC.info(logTag, "encryptFileDir is not exists", false);
            return false;
        } else if (!TextUtils.isEmpty(json)) {
            PassDataInfo passDataInfo = PassUtil.fromJson(json, PassDataInfo.class);
            fillCardNameField(passDataInfo);
            String internationalizedPassJson = getInternationalizedPassJson(passDataInfo);
            getInstance(context2);
            // setTimeToHwPass returns str itself on failure, so in that case the rename below
            // moves the unstamped archive.
            String timeToHwPass = setTimeToHwPass(context2, internationalizedPassJson, str, str3, str4);
            if (TextUtils.isEmpty(passDataInfo.getPassTypeIdentifier()) || TextUtils.isEmpty(passDataInfo.getOrganizationPassId())) {
                LogC.info(logTag, "PassUtilpassDataInfo is null", false);
                return false;
            }
            PassFileOperation.rename(timeToHwPass, str2);
            // Any earlier encrypted file for this pass is deleted first so encryptFile writes the
            // new one under the same name.
            PassFileOperation.deleteFileInDir(PassUtil.getPassFileName(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId()) + ".hwpass", encryptFileDir);
            return new PassFileOperation().encryptFile(str2, encryptFileDir, PassUtil.getPassFileName(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId()) + ".hwpass");
        } else {
            LogC.info(logTag, "PassUtil hwpass.json is null", false);
            PassUtil.reportError("Wallet_071012", 3032, "Hwpass json is null", "");
            return false;
        }
    }

    /**
     * Never returns null: a missing path, a non-directory or a failed listing all give an empty
     * array.
     */
    public File[] listPassFiles(String str) {
        File file = new File(str);
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                return listFiles;
            }
            LogC.info(logTag, "[pass]getCancelPassDataCount file list is empty", false);
            return new File[0];
        }
        LogC.info(logTag, "[pass]getFilePackageByPath is not exists", false);
        return new File[0];
    }

    /**
     * Only amber or standard cards, as OverseaWhiteCardUtils decides, get a serial; other cards,
     * or a stored pass without link-device data, give null.
     */
    public final String getLinkDevicePassSN(String str, String str2) {
        if (!OverseaWhiteCardUtils.isAmberCard(str, str2, this.context) && !OverseaWhiteCardUtils.isStandardCard(str, str2, this.context)) {
            LogC.info(logTag, "getLinkDevicePassSN not amber or standard card", false);
            return null;
        }
        PassDataInfo oldPassDataInfo = getOldPassDataInfo(str, str2);
        if (oldPassDataInfo == null) {
            LogC.info(logTag, "getLinkDevicePassSN oldPassDataInfo null", false);
            return null;
        }
        LinkDevicePass linkDevicePass = oldPassDataInfo.getLinkDevicePass();
        if (linkDevicePass == null) {
            LogC.info(logTag, "getLinkDevicePassSN no linkdevice", false);
            return null;
        }
        return linkDevicePass.getSerialNumber();
    }

    /**
     * Reads the stored pass JSON for type str and id str2 from the main table through
     * IPassManagerImpl; null when nothing is stored.
     */
    public final PassDataInfo getOldPassDataInfo(String str, String str2) {
        MainSubTableInfo mainSubTableInfo = ((IPassDataImpl) new IPassManagerImpl().queryPassData(str, str2)).getPassDBInfo();
        if (mainSubTableInfo == null) {
            LogC.info(logTag, "getLinkDevicePassSN mainSubTableInfo null", false);
            return null;
        }
        PassDBInfo passDBInfo = mainSubTableInfo.getMainTableInfo();
        if (passDBInfo != null) {
            return PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
        }
        LogC.info(logTag, "getLinkDevicePassSN passDBInfo null", false);
        return null;
    }

    /**
     * Builds a PassDBInfo from common/hwpass.json in the pass directory for key str and keeps the
     * raw JSON as its pass data. It then copies the common fields ownerPassTypeIdentifier,
     * ownerPassSerialNumber and readerMatchValue onto it; if a key repeats, the later field wins.
     */
    public PassDBInfo getCommonPassDBInfo(String str) {
        String commonDir = PassUtil.getPassDir(this.context, str) + PassUtil.appendPathSeparator("common");
        getInstance(this.context);
        String json = getJson(commonDir + "/hwpass.json");
        if (TextUtils.isEmpty(json)) {
            LogC.info(logTag, "PassUtil hwpass.json is null", false);
            return null;
        }
        PassDBInfo passDBInfo = PassUtil.fromJson(json, PassDBInfo.class);
        if (passDBInfo != null) {
            passDBInfo.setPassData(json);
            List<PassDataFieldInfo> commonFields = PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class).getFields().getCommonFields();
            if (commonFields != null) {
                for (int i = 0; i < commonFields.size(); i++) {
                    if ("ownerPassTypeIdentifier".equals(commonFields.get(i).getKey())) {
                        LogC.info(logTag, "OWNERPASSTYPE is not empty", false);
                        passDBInfo.setOwnerPassTypeIdentifier(commonFields.get(i).getValue());
                    }
                    if ("ownerPassSerialNumber".equals(commonFields.get(i).getKey())) {
                        LogC.info(logTag, "OWNERPASSID is not empty", false);
                        passDBInfo.setOwnerPassSerialNumber(commonFields.get(i).getValue());
                    }
                    if ("readerMatchValue".equals(commonFields.get(i).getKey())) {
                        LogC.info(logTag, "READERMATCHVALUE is not empty", false);
                        passDBInfo.setReaderMatchValue(commonFields.get(i).getValue());
                    }
                }
            }
        }
        return passDBInfo;
    }

    /**
     * The pass parsed from str/hwpass.json, or null when the file is empty or the parse gives
     * null.
     */
    public final PassDataInfo getNewPassDataInfo(String str) {
        getInstance(this.context);
        String json = getJson(str + "/hwpass.json");
        if (TextUtils.isEmpty(json)) {
            LogC.info(logTag, "PassUtil hwpass.json is null", false);
            return null;
        }
        PassDataInfo passDataInfo = PassUtil.fromJson(json, PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.log(logTag, "getLinkDevicePassSN newPassDataInfo is null");
        }
        return passDataInfo;
    }

    /**
     * Only passes that WhiteCardUtils.isHmsPublicOtherCard accepts, given their isSupportNFCCard
     * field, get a version, taken from the stored pass.
     */
    public final String getLinkDevicePassVersion(PassDataInfo passDataInfo, String str, String str2) {
        if (!WhiteCardUtils.isHmsPublicOtherCard(str, WhiteCardUtils.getPassFieldValue(passDataInfo, "isSupportNFCCard"))) {
            LogC.log(logTag, "getLinkDevicePassPassVersion : passType not match, passVersion return null.");
            return null;
        }
        return WhiteCardUtils.getLinkDevicePassVersion(getOldPassDataInfo(str, str2));
    }

    /**
     * Same as getJson: the file's text, or an empty string.
     */
    public static String readFile(String path) {
        return getJson(path);
    }

    public static String readPassJson(String path) {
        return getJson(path);
    }

    /**
     * As the code passes them on, getPassPicBitmap uses passId as the pass type and
     * organizationName as the pass id.
     */
    public static Map<String, String> queryPassPicMap(Context context, String passId, String organizationName, List<String> fileNames) {
        return getPassPicMap(context, passId, organizationName, fileNames);
    }
}
