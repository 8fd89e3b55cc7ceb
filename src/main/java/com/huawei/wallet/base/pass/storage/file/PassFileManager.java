/*
 * Takes a pass package from raw or Base64 bytes to a verified, stored pass. The bytes are written
 * as common.hwpass, renamed to a zip, unpacked, and their hwpass.json is checked: for access
 * cards, against duplicate cards and an unsupported issuer, then against its manifest signature,
 * either with a public key or online. On success the JSON is stamped with times, re-zipped,
 * encrypted into the encrypt directory and saved to the database. Manifest pictures are also
 * copied into the picture directory, and their paths are resolved later. unZipPassFile must run
 * first, because encryptPassFile, savePicToDir, getPassDBInfo and the SN lookup all read files it
 * unpacks. The single instance holds only the context.
 */
package com.huawei.wallet.base.pass.storage.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.health.HealthPackageUtil;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.util.Router;
import com.huawei.nfc.util.WearSDKFunctionUtil;
import com.huawei.pay.util.FileUtil;
import com.huawei.pay.util.RSAUtils;
import com.huawei.secure.android.common.util.ZipUtil;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.LinkDevicePass;
import com.huawei.wallet.base.pass.model.PassAddResultInfo;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.VerifyPassSignResponse;
import com.huawei.wallet.base.pass.storage.db.MainSubTableInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.pass.util.EncryptPassGroupUtil;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.pass.util.PassVerifyUtil;
import com.huawei.wallet.base.pass.util.PassZipUtil;
import com.huawei.wallet.base.pass.util.RSAControlUtil;
import com.huawei.wallet.base.passparse.contants.PassTypeContants;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PassFileManager {
    private static final String TAG = PassFileManager.class.getSimpleName();
    /**
     * Zero-length array used only as the monitor for the double-checked creation in getInstance.
     */
    private static final byte[] LOCK = new byte[0];
    /**
     * volatile so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private static volatile PassFileManager instance;
    /**
     * Context from the first getInstance call; later calls with another context do not replace it.
     */
    private Context mContext;

    private PassFileManager(Context context) {
        this.mContext = context;
    }

    /**
     * Double-checked lazy singleton: only the first caller's context is stored, and every later
     * call returns that same object.
     */
    public static PassFileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PassFileManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Writes the bytes as common.hwpass under the directory resolved for dirName; returns 0 on
     * success and 91003 when PassUtil.savePassData reports failure.
     */
    public int savePassFile(byte[] passData, String dirName) {
        String fileDir = PassUtil.getFileDir(this.mContext, dirName);
        return !PassUtil.savePassData(fileDir, "common.hwpass", passData) ? 91003 : 0;
    }

    /**
     * Passes a null public key and false, so verification goes to the online check and the
     * access-card duplicate and issuer checks are skipped.
     */
    public PassAddResultInfo updatePassData(Context context, String passSource, String updateSince, String passFilePath, String zipFilePath, String unzipDir, String verifyDir) {
        return updatePassData(context, passSource, updateSince, passFilePath, zipFilePath, unzipDir, verifyDir, null, false);
    }

    /**
     * Steps run in a fixed order: unpack and verify, look up the old link-device serial, encrypt
     * the package, save to the database and pictures, then delete the unpacked directory. Any
     * unzip code other than 0 or -99906 is returned with a null PassDBInfo. The encrypt and save
     * failures both return 91003, and on those paths the unpacked directory is left in place.
     */
    public PassAddResultInfo updatePassData(Context context, String passSource, String updateSince, String passFilePath, String zipFilePath, String unzipDir, String verifyDir, String publicKey, boolean checkAccessCard) {
        LogC.i(TAG, "updatePassData", false);
        getInstance(context);
        int unZipResult = unZipPassFile(context, passFilePath, zipFilePath, unzipDir, verifyDir, publicKey, checkAccessCard);
        // -99906 comes from isRepeatAccessCard when a matching card for this account exists
        // without a conflict; it is not a failure, so the update goes on and the code is handed
        // back in the result.
        if (unZipResult == 0 || -99906 == unZipResult) {
            // Looked up before the new pass info is saved, so it comes from the record as stored
            // before this call.
            String lilnkDevicePassSNOfAmber = getLilnkDevicePassSNOfAmber(unzipDir);
            if (!getInstance(context).encryptPassFile(context, zipFilePath, passFilePath, unzipDir, updateSince)) {
                LogC.i(TAG, "encrypt file is fail", false);
                PassUtil.passHiAnalyticsFail("Wallet_071002", 3002, "Encrypt file failed", "");
                return buildResult(null, 91003);
            }
            PassDBInfo savePassInfoToDBAndBitmap = new PassUtil().savePassInfoToDBAndBitmap(context, passSource, unzipDir, unzipDir + "hwpass.json", null);
            if (savePassInfoToDBAndBitmap == null) {
                LogC.i(TAG, "addOrUpdateByInvoice passDBInfo is null", false);
                PassUtil.passHiAnalyticsFail("Wallet_071004", 3004, "Savp pass info to DB failed", "");
                return buildResult(null, 91003);
            }
            new FetchPassTypeIdManager(context).getPassTypeIdInfo(savePassInfoToDBAndBitmap.getPassTypeIdentifier());
            // Reached only on success, so the unpacked files are still present for the earlier
            // encrypt and save steps.
            PassFileOperation.deleteDirectory(unzipDir);
            return buildResultWithSn(savePassInfoToDBAndBitmap, -99906 == unZipResult ? -99906 : 0, lilnkDevicePassSNOfAmber);
        }
        LogC.i(TAG, "unZipInvoiceFile is fail", false);
        PassUtil.passHiAnalyticsFail("Wallet_071001", 3001, "Unzip invoice file failed", "");
        return buildResult(null, unZipResult);
    }

    /**
     * Reads the new hwpass.json, and only when OverseaWhiteCardUtils.isAmberHouse accepts its type
     * and organization id does it fetch the stored pass with those ids. It then parses that pass's
     * saved JSON and returns the serial number of its linked device. Each missing step (empty
     * JSON, no main-sub record, no main record, unparsable data, no link-device block) yields
     * null.
     */
    private String getLilnkDevicePassSNOfAmber(String unzipDir) {
        getInstance(this.mContext);
        String json = getJson(unzipDir + "/hwpass.json");
        String serialNumber = null;
        if (TextUtils.isEmpty(json)) {
            LogC.i(TAG, "PassUtil hwpass.json is null", false);
            return null;
        }
        PassDataInfo passDataInfo = PassUtil.jsonToObject(json, PassDataInfo.class);
        if (!OverseaWhiteCardUtils.isAmberHouse(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), this.mContext)) {
            LogC.i(TAG, "getLinkDevicePassSNOfAmber not amber", false);
            return null;
        }
        MainSubTableInfo passDBInfo = ((IPassDataImpl) new IPassManagerImpl().getPassData(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId())).getPassDBInfo();
        if (passDBInfo == null) {
            LogC.i(TAG, "getLinkDevicePassSNOfAmber mainSubTableInfo null", false);
            return null;
        } else if (passDBInfo.getmPassDBInfo() == null) {
            LogC.i(TAG, "getLinkDevicePassSNOfAmber passDBInfo null", false);
            return null;
        } else {
            PassDataInfo passDataInfo2 = PassUtil.jsonToObject(passDBInfo.getmPassDBInfo().getPassData(), PassDataInfo.class);
            if (passDataInfo2 == null) {
                LogC.i(TAG, "getLinkDevicePassSNOfAmber newPassDataInfo null", false);
                return null;
            }
            LinkDevicePass linkDevicePass = passDataInfo2.getLinkDevicePass();
            if (linkDevicePass == null) {
                LogC.i(TAG, "getLinkDevicePassSNOfAmber no linkdevice", false);
                return null;
            }
            serialNumber = linkDevicePass.getSerialNumber();
            return serialNumber;
        }
    }

    /**
     * Result holder: the PassDBInfo (null on every failure path) and the numeric code.
     */
    private PassAddResultInfo buildResult(PassDBInfo passDBInfo, int result) {
        PassAddResultInfo passAddResultInfo = new PassAddResultInfo();
        passAddResultInfo.setPassDBInfo(passDBInfo);
        passAddResultInfo.setPassResult(result);
        return passAddResultInfo;
    }

    /**
     * Same as buildResult but also carries the serial read before the update, which may be null.
     */
    private PassAddResultInfo buildResultWithSn(PassDBInfo passDBInfo, int result, String oldLinkDeviceSn) {
        PassAddResultInfo resultInfo = buildResult(passDBInfo, result);
        resultInfo.setAmberOldLinkDeviceSN(oldLinkDeviceSn);
        return resultInfo;
    }

    /**
     * Copies every picture listed in the unpacked manifest.json into the shared picture directory.
     * The manifest is a map from the packaged file name to a stored base name. Only .png, .jpg,
     * .jpeg and .webp keys are copied; other entries are ignored. It stops with false at the first
     * picture that cannot be read or written, and pictures already written stay on disk. It also
     * returns false when the manifest, the picture directory or the pass type group is missing.
     */
    public boolean savePicToDir(String unzipDir, String passTypeId) {
        String manifestPath = unzipDir + "/manifest.json";
        String passPicFilesDir = PassUtil.getPassPicFilesDir(this.mContext);
        if (!FileUtil.isFileExist(manifestPath)) {
            LogC.e(TAG, "manifestPath is null", false);
            return false;
        } else if (TextUtils.isEmpty(passPicFilesDir)) {
            LogC.e(TAG, "savePicToDir picDir is empty", false);
            return false;
        } else {
            Map<String, String> mapFile = parseStringMap(getJson(manifestPath));
            PassTableExpandDBInfo passTypeIdInfo = new FetchPassTypeIdManager(this.mContext).getPassTypeIdInfo(passTypeId);
            if (passTypeIdInfo == null || TextUtils.isEmpty(passTypeIdInfo.getPassTypeGroup())) {
                LogC.i(TAG, "savePicToDir getPassTypeGroup is null", false);
                return false;
            }
            // Whether this type's group is encrypted decides, for every picture, between a plain
            // file and an encrypted one with a "1_" prefix.
            boolean isEncryptPassGroup = EncryptPassGroupUtil.isEncryptPassGroup(this.mContext, passTypeIdInfo.getPassTypeGroup());
            if (mapFile != null) {
                for (Map.Entry<String, String> entry : mapFile.entrySet()) {
                    String key = entry.getKey();
                    if (key.endsWith(".png") || key.endsWith(".jpg") || key.endsWith(".jpeg") || key.endsWith(".webp")) {
                        getInstance(this.mContext);
                        byte[] byteByFile = getByteByFile(unzipDir + "/" + key);
                        if (byteByFile == null || byteByFile.length == 0) {
                            LogC.i(TAG, "savePicToDir picFileByte is fail", false);
                            return false;
                        } else if (!writePicData(passPicFilesDir, entry.getValue() + key.substring(key.lastIndexOf("."), key.length()), byteByFile, isEncryptPassGroup)) {
                            LogC.i(TAG, "savePicToDir isSavePicSuccess is fail", false);
                            return false;
                        }
                    }
                }
                // Also true when the manifest lists no pictures at all.
                return true;
            }
            LogC.e(TAG, "savePicToDir mapFile is null", false);
            return false;
        }
    }

    /**
     * Encrypted data is written under a "1_" prefix, so plain and encrypted copies of the same
     * picture have distinct names; getPassPicPath relies on this to find either form.
     */
    public boolean writePicData(String picDir, String picName, byte[] picData, boolean isEncrypt) {
        boolean writeFileByteData;
        if (isEncrypt) {
            writeFileByteData = PassFileOperation.writeFileByteData(picDir, "1_" + picName, CommonAegisAESManager.getInstance().encryptAegisPersistent(picData));
        } else {
            writeFileByteData = PassFileOperation.writeFileByteData(picDir, picName, picData);
        }
        LogC.i(TAG, "writePicData isSavePicSuccess=" + writeFileByteData, false);
        return writeFileByteData;
    }

    /**
     * Reads the whole file in 1024-byte chunks into memory. It returns null when the file is
     * missing or a read fails, and an empty array for an empty file. Both streams are closed in
     * finally on every path.
     */
    public static byte[] getByteByFile(String filePath) {
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(filePath));
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (FileNotFoundException unused) {
            LogC.e(TAG, "PassUti getByteByFile FileNotFoundException ", false);
            return null;
        } catch (IOException unused2) {
            LogC.e(TAG, "PassUti getByteByFile IOException ", false);
            return null;
        } finally {
            closeQuietly(fileInputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }

    /**
     * Same as the full overload with no public key and no access-card checks, so only 0 or a
     * failure code can come back.
     */
    public static int unZipPassFile(Context context, String passFilePath, String zipFilePath, String unzipDir, String verifyDir) {
        return unZipPassFile(context, passFilePath, zipFilePath, unzipDir, verifyDir, null, false);
    }

    /**
     * Return codes: 91012 when the unzip directory or the rename fails, and 91003 when unzipping
     * fails. 91002 covers missing or incomplete JSON and any exception, 91010 a failed
     * verification, and -99907 or -99909 the access-card checks. Success gives 0, or -99906 when a
     * matching card was found. The package stays at zipFilePath after this call; saveFileOrVerify
     * renames it back.
     */
    public static int unZipPassFile(Context context, String passFilePath, String zipFilePath, String unzipDir, String verifyDir, String publicKey, boolean checkAccessCard) {
        LogC.i(TAG, "unZipPassFile enter", false);
        // Clears any earlier zip so the rename below can take that path.
        PassFileOperation.deleteFile(zipFilePath);
        boolean renameFile = PassFileOperation.renameFile(passFilePath, zipFilePath);
        // The directory check comes before the rename result is looked at, so a directory failure
        // wins even when the rename also failed; both return 91012.
        if (!PassFileOperation.checkFileDir(unzipDir)) {
            LogC.i(TAG, "checkFileDir is fail", false);
            return 91012;
        }
        try {
            if (!renameFile) {
                PassUtil.passHiAnalyticsFail("Wallet_071009", 3009, "Hwpass rename failed", "");
                return 91012;
            } else if (!ZipUtil.unZip(zipFilePath, unzipDir, false)) {
                LogC.i(TAG, "PassFileManager finish zip : ", false);
                PassUtil.passHiAnalyticsFail("Wallet_071005", 3005, "Unzip zip file failed", "");
                return 91003;
            } else {
                getInstance(context);
                String json = getJson(unzipDir + "/hwpass.json");
                if (TextUtils.isEmpty(json)) {
                    LogC.i(TAG, "PassUtil hwpass.json is null", false);
                    PassUtil.passHiAnalyticsFail("Wallet_071007", 3007, "Json file not exist", "");
                    return 91002;
                }
                PassDataInfo passDataInfo = PassUtil.jsonToObject(json, PassDataInfo.class);
                // Both ids are required, because the duplicate checks and the encrypted file name
                // are built from them.
                if (passDataInfo == null || TextUtils.isEmpty(passDataInfo.getOrganizationPassId()) || TextUtils.isEmpty(passDataInfo.getPassTypeIdentifier())) {
                    PassUtil.passHiAnalyticsFail("Wallet_071006", 3006, "Json need pass type and id", "");
                    return 91002;
                }
                // Stays 0 unless the access-card check runs; a -99906 from it survives only if
                // verification below also passes.
                int repeatResult = 0;
                if (checkAccessCard) {
                    repeatResult = isRepeatAccessCard(passDataInfo, context);
                    // A duplicate stops here, before the issuer check and before any signature
                    // verification.
                    if (repeatResult == -99907) {
                        LogC.i(TAG, "isRepeatAccessCard is true", false);
                        PassUtil.passHiAnalyticsCancel("Wallet_071074", -99907, "AccessCard repeat", "");
                        return -99907;
                    }
                    if (isNotSupportIssuerId(passDataInfo, context)) {
                        LogC.i(TAG, "isNotSupportIssuerId is true", false);
                        PassUtil.passHiAnalyticsCancel("Wallet_071074", -99909, "IssuerId is not support", "");
                        return -99909;
                    }
                }
                // Verification runs for every pass, whether or not the access-card checks ran; if
                // it fails, 91010 replaces any -99906 found above.
                if (isVerifyPassSuccess(context, passDataInfo, verifyDir, publicKey)) {
                    return -99906 == repeatResult ? -99906 : 0;
                } else {
                    LogC.i(TAG, "isVerifyPassSuccess is fail", false);
                    PassUtil.passHiAnalyticsFail("Wallet_071008", 3008, "Verfiy pass failed", "");
                    return 91010;
                }
            }
        } catch (RuntimeException unused) {
            LogC.e(TAG, "unZipPassFile RuntimeException ", false);
            PassUtil.passHiAnalyticsFail("Wallet_071010", 3010, "Unzip runtime exception", "");
            return 91002;
        } catch (Exception unused2) {
            LogC.e(TAG, "unZipPassFile PassFileManager error zip Exception ", false);
            PassUtil.passHiAnalyticsFail("Wallet_071011", 3011, "Unzip exception", "");
            return 91002;
        }
    }

    /**
     * Null when the pass is null, its type has no stored type-id info, or that info has an empty
     * group; callers compare the result with "key_accesscard".
     */
    public static String getPassGroup(PassDataInfo passDataInfo, Context context) {
        PassTableExpandDBInfo passTypeIdInfo;
        if (passDataInfo == null || (passTypeIdInfo = new FetchPassTypeIdManager(context).getPassTypeIdInfo(passDataInfo.getPassTypeIdentifier())) == null || TextUtils.isEmpty(passTypeIdInfo.getPassTypeGroup())) {
            return null;
        }
        return passTypeIdInfo.getPassTypeGroup();
    }

    /**
     * Returns 0 (no clash), -99907 (duplicate) or -99906 (the card is already present as a card of
     * this account with no white-card conflict). Only the "key_accesscard" group is checked, and a
     * pass without a UID|ATQA value is never treated as a duplicate. For a non-health package,
     * local passes in the group are checked first, and then the card list. Only the first list
     * card whose digest prefix and user id both match is decided on.
     */
    private static int isRepeatAccessCard(PassDataInfo passDataInfo, Context context) {
        String passGroup = getPassGroup(passDataInfo, context);
        if ("key_accesscard".equals(passGroup)) {
            String uidAtqaField = getUidAtqaField(passDataInfo);
            if (TextUtils.isEmpty(uidAtqaField)) {
                return 0;
            }
            if (HealthPackageUtil.isHealthPackage()) {
                return hasHealthRepeatAccessCard(passDataInfo, context) ? -99907 : 0;
            }
            // The same pass (same organization id) being re-added is not a duplicate; only another
            // pass with the same UID|ATQA value is.
            for (PassDataInfo localPassDataInfo : BackupRecoveryUtil.getLocalPassDatasByGroup(passGroup, context)) {
                if (uidAtqaField.equals(getUidAtqaField(localPassDataInfo)) && !passDataInfo.getOrganizationPassId().equals(localPassDataInfo.getOrganizationPassId())) {
                    return -99907;
                }
            }
            ArrayList<TACardInfo> accessCardList = WalletTaManager.getInstance(context).getAccessCardList();
            if (accessCardList == null) {
                return 0;
            }
            // Falls back to the account manager's uid when the stored user id is empty as judged
            // by StringUtil.isEmpty, so cards are matched against the current account either way.
            String accountUserId = NFCAccountManager.getAccountUserId();
            if (StringUtil.isEmpty(accountUserId, true)) {
                accountUserId = NFCAccountManager.getInstance().getUid(context);
            }
            for (TACardInfo taCardInfo : accessCardList) {
                // Example: UID|ATQA "04AB|0044" matches a card whose digest is "04AB|0044|x9" and
                // whose user id equals the account id; with no conflict the result is -99906.
                if (uidAtqaField.equals(getFpanDigestPrefix(taCardInfo)) && TextUtils.equals(accountUserId, taCardInfo.getUserid())) {
                    return !isWhiteCardConflict(taCardInfo, passDataInfo) ? -99906 : -99907;
                }
            }
        }
        return 0;
    }

    /**
     * Returns true when the card has no product id or one that differs from the pass's
     * organization id. When they are equal, it is true only if white-card pass data for that type
     * and product already exists. Example: product "P1" and organization id "P1" with no stored
     * pass give false, which the caller turns into -99906.
     */
    private static boolean isWhiteCardConflict(TACardInfo taCardInfo, PassDataInfo passDataInfo) {
        String productId = taCardInfo.getProductId();
        if (productId == null || !TextUtils.equals(productId, passDataInfo.getOrganizationPassId())) {
            return true;
        }
        return WhiteCardUtils.getPassData(taCardInfo.getPassTypeId(), productId) != null;
    }

    /**
     * Health-package variant: a stored white-card pass with the same type and organization id
     * counts as a duplicate. So does a cached card with the same UID|ATQA prefix but a different
     * product id. A null cache gives false.
     */
    private static boolean hasHealthRepeatAccessCard(PassDataInfo passDataInfo, Context context) {
        LogC.i(TAG, "[WhiteCard]checkHealthExistRepeatAccessCard passDataInfo product is " + passDataInfo.getOrganizationPassId(), false);
        if (WhiteCardUtils.getPassData(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId()) != null) {
            LogC.i(TAG, "[WhiteCard] checkHealthExistRepeatAccessCard passInfo exist", false);
            return true;
        }
        ArrayList<TACardInfo> accessCardListFromCache = WearSDKFunctionUtil.getAccessCardListFromCache(context);
        if (accessCardListFromCache == null) {
            return false;
        }
        // Not empty here, because isRepeatAccessCard returns 0 for an empty value before calling
        // this method.
        String uidAtqaField = getUidAtqaField(passDataInfo);
        for (TACardInfo taCardInfo : accessCardListFromCache) {
            String fpanDigestPrefix = getFpanDigestPrefix(taCardInfo);
            LogC.i(TAG, "[WhiteCard]checkHealthExistRepeatAccessCard tacardinfo product id is " + taCardInfo.getProductId(), false);
            if (uidAtqaField.equals(fpanDigestPrefix) && !passDataInfo.getOrganizationPassId().equals(taCardInfo.getProductId())) {
                LogC.i(TAG, "[WhiteCard] checkHealthExistRepeatAccessCard only exist ta info", false);
                return true;
            }
        }
        return false;
    }

    /**
     * True only for an access-card pass whose ISSUERID common field equals the one issuer literal
     * checked here, and only when the access-card handler reports that issuer as unsupported;
     * every other pass gives false.
     */
    private static boolean isNotSupportIssuerId(PassDataInfo passDataInfo, Context context) {
        if ("key_accesscard".equals(getPassGroup(passDataInfo, context))) {
            String valueFromPassCommonFields = WhiteCardUtils.getValueFromPassCommonFields(passDataInfo.getFields(), "ISSUERID");
            if (TextUtils.equals(valueFromPassCommonFields, "t_huawei_mjk_m1")) {
                return !Router.getAccessCardHandleApi(context).isSupportIssureid(context, "t_huawei_mjk_m1");
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the value of the first common field whose key is exactly "UID|ATQA", or null when
     * there are no common fields or no such key.
     */
    private static String getUidAtqaField(PassDataInfo passDataInfo) {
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
     * Rebuilds the first two pipe-separated parts of the card's digest. Example: "A1|B2|C3" gives
     * "A1|B2", while "A1" gives null. The pipe is escaped because String.split takes a regular
     * expression.
     */
    private static String getFpanDigestPrefix(TACardInfo taCardInfo) {
        if (taCardInfo == null) {
            return null;
        }
        String fpanDigest = taCardInfo.getFpanDigest();
        if (StringUtil.isEmpty(fpanDigest, true)) {
            return null;
        }
        String[] split = fpanDigest.split("\\|");
        if (split.length < 2) {
            return null;
        }
        return split[0] + "|" + split[1];
    }

    /**
     * In a health package it returns true at once and nothing is encrypted. Otherwise it rewrites
     * hwpass.json with globalization data and time fields, builds a new zip, moves that zip to
     * passFilePath, removes the old encrypted file for this type and organization id, and encrypts
     * the new one. Returns false when the encrypt directory or JSON is missing or either id is
     * empty.
     */
    public boolean encryptPassFile(Context context, String zipFilePath, String passFilePath, String unzipDir, String updateSince) {
        if (HealthPackageUtil.isHealthPackage()) {
            return true;
        }
        String encryptDir = PassUtil.getEncryptDir();
        String jsonPath = unzipDir + "/hwpass.json";
        getInstance(context);
        String json = getJson(jsonPath);
        if (TextUtils.isEmpty(encryptDir)) {
            LogC.i(TAG, "encryptFileDir is not exists", false);
            return false;
        } else if (TextUtils.isEmpty(json)) {
            LogC.i(TAG, "PassUtil hwpass.json is null", false);
            PassUtil.passHiAnalyticsFail("Wallet_071012", 3032, "Hwpass json is null", "");
            return false;
        } else {
            PassDataInfo passDataInfo = PassUtil.jsonToObject(json, PassDataInfo.class);
            String encodePassDataInfo = encodePassDataInfo(passDataInfo);
            getInstance(context);
            // Returns the path of the re-zipped package, or zipFilePath unchanged if stamping or
            // writing failed, so the rename below always has a source.
            String time = setTimeToHwPass(context, encodePassDataInfo, zipFilePath, unzipDir, updateSince);
            if (TextUtils.isEmpty(passDataInfo.getPassTypeIdentifier()) || TextUtils.isEmpty(passDataInfo.getOrganizationPassId())) {
                LogC.i(TAG, "PassUtilpassDataInfo is null", false);
                return false;
            }
            PassFileOperation.renameFile(time, passFilePath);
            // The encrypted file name is derived from type and organization id plus ".hwpass", so
            // an update replaces the earlier encrypted copy of the same pass.
            PassFileOperation.deleteFile(PassUtil.getFileName(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId()) + ".hwpass", encryptDir);
            return new PassFileOperation().encryptPassFile(passFilePath, encryptDir, PassUtil.getFileName(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId()) + ".hwpass");
        }
    }

    /**
     * Changes the passed object: its fields get the "PassGlobalization" map for the pass type
     * before it is serialized. A pass without fields is serialized as is.
     */
    private String encodePassDataInfo(@NonNull PassDataInfo passDataInfo) {
        PassDataField fields = passDataInfo.getFields();
        if (fields != null) {
            fields.setInternationalize(WhiteCardUtils.getGlobalizationMap(this.mContext, "PassGlobalization", passDataInfo.getPassTypeIdentifier()));
            passDataInfo.setFields(fields);
        }
        return PassUtil.encodeToJson(passDataInfo);
    }

    /**
     * Decodes Base64 (NO_WRAP) pass data, saves it as common.hwpass, and unpacks and verifies it
     * online into the "common" unzip directory. The directory itself is the verify directory.
     * Empty input or bad Base64 gives 91002, and a failed save gives 91003. After success the zip
     * is renamed back to common.hwpass, so the package stays at the path the file directory
     * started with.
     */
    public int saveFileOrVerify(String passData, String dirName) {
        String fileDir = PassUtil.getFileDir(this.mContext, dirName);
        String unzipDir = fileDir + PassUtil.getFileSplice("common");
        String passFilePath = fileDir + "common.hwpass";
        String zipFilePath = fileDir + "common.zip";
        if (TextUtils.isEmpty(passData)) {
            LogC.i(TAG, "IPassManagerImpl data is null", false);
            PassUtil.passHiAnalyticsFail("Wallet_071013", 3033, "Pass data is null", "");
            return 91002;
        }
        // Placeholder only; it is always replaced by the decode or the method returns.
        byte[] decodedData = new byte[0];
        try {
            decodedData = Base64.decode(passData, Base64.NO_WRAP);
        } catch (IllegalArgumentException unused) {
            LogC.i(TAG, "[pass]saveFileOrVerify base64 is exception", false);
            return 91002;
        }
        if (getInstance(this.mContext).savePassFile(decodedData, dirName) != 0) {
            LogC.i(TAG, "save pass file is fail", false);
            PassUtil.passHiAnalyticsFail("Wallet_071014", 3034, "Pass file save failed", "");
            return 91003;
        }
        getInstance(this.mContext);
        int unZipPassFile = unZipPassFile(this.mContext, passFilePath, zipFilePath, unzipDir, fileDir);
        // Access-card checks are off on this path, so any non-zero value here is a failure code
        // and is returned unchanged.
        if (unZipPassFile != 0) {
            LogC.i(TAG, "PassUtil unZip result is fail", false);
            return unZipPassFile;
        } else if (!PassFileOperation.renameFile(zipFilePath, passFilePath)) {
            LogC.i(TAG, "PassUtil reName result is fail", false);
            return 91003;
        } else {
            return 0;
        }
    }

    /**
     * Reads hwpass.json from the common unzip directory of dirName and maps it straight to
     * PassDBInfo, keeping the raw JSON as its pass data. Owner type and serial are then copied
     * from the common fields; if a key repeats, the last one wins. Returns null when the JSON is
     * missing or empty.
     */
    public PassDBInfo getPassDBInfo(String dirName) {
        String fileDir = PassUtil.getFileDir(this.mContext, dirName);
        String jsonPath = fileDir + PassUtil.getFileSplice("common") + "/hwpass.json";
        getInstance(this.mContext);
        String json = getJson(jsonPath);
        if (TextUtils.isEmpty(json)) {
            LogC.i(TAG, "PassUtil hwpass.json is null", false);
            return null;
        }
        PassDBInfo passDBInfo = PassUtil.jsonToObject(json, PassDBInfo.class);
        if (passDBInfo != null) {
            passDBInfo.setPassData(json);
            List<PassDataFieldInfo> commonFields = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class).getFields().getCommonFields();
            if (commonFields != null) {
                for (int i = 0; i < commonFields.size(); i++) {
                    if ("ownerPassTypeIdentifier".equals(commonFields.get(i).getKey())) {
                        LogC.i(TAG, "OWNERPASSTYPE is not empty", false);
                        passDBInfo.setOwnerPassTypeIdentifier(commonFields.get(i).getValue());
                    }
                    if ("ownerPassSerialNumber".equals(commonFields.get(i).getKey())) {
                        LogC.i(TAG, "OWNERPASSID is not empty", false);
                        passDBInfo.setOwnerPassSerialNumber(commonFields.get(i).getValue());
                    }
                }
            }
        }
        return passDBInfo;
    }

    /**
     * Returns an empty string, never null, when the file is missing, unreadable or empty; callers
     * test the result with TextUtils.isEmpty.
     */
    public static String getJson(String filePath) {
        byte[] byteByFile = getByteByFile(filePath);
        StringBuilder sb = new StringBuilder();
        if (byteByFile != null && byteByFile.length > 0) {
            try {
                sb.append(new String(byteByFile, "UTF-8"));
            } catch (UnsupportedEncodingException unused) {
                LogC.i(TAG, "getJson UnsupportedEncodingException", false);
            }
        }
        return sb.toString();
    }

    /**
     * Ignores null and logs close errors, so the cleanup in getByteByFile cannot throw.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
                LogC.e(TAG, "Close IO Exception ", false);
            }
        }
    }

    /**
     * Clears the pass file directory and then its "common" subdirectory.
     */
    public void clearFile() {
        PassUtil.clearPassData(PassUtil.getFileDir(this.mContext));
        PassUtil.clearPassData(PassUtil.getFileDir(this.mContext) + "/common");
    }

    /**
     * With no public key the manifest signature is verified online; with a key it is checked
     * locally, which also needs a type id. Either way PassVerifyUtil.verifyPassData must also
     * pass, and it runs only when the signature check succeeded.
     */
    public static boolean isVerifyPassSuccess(Context context, PassDataInfo passDataInfo, String verifyDir, String publicKey) {
        LogC.i(TAG, "isVerifyPassSuccess enter", false);
        if (passDataInfo == null) {
            LogC.i(TAG, "isVerifyPassSuccess passdata is empty", false);
            return false;
        }
        boolean verifyPassOnline = TextUtils.isEmpty(publicKey) ? verifyPassOnline(context, passDataInfo, verifyDir) : !TextUtils.isEmpty(passDataInfo.getPassTypeIdentifier()) ? verifyByPublicKey(context, verifyDir, publicKey, passDataInfo.getPassTypeIdentifier()) : false;
        return verifyPassOnline && PassVerifyUtil.verifyPassData(verifyDir, context);
    }

    /**
     * Reads manifest.json and signature as UTF-8 text from verifyDir/common/ and checks them
     * against the key with RSAUtils.doCheck. The last argument depends on whether RSAControlUtil
     * marks the type as controlled. A missing file reads as empty text, so it fails here.
     */
    private static boolean verifyByPublicKey(Context context, String verifyDir, String publicKey, String passTypeId) {
        LogC.i(TAG, "verifyByPublicKey enter", false);
        String readVerifyFileText = readVerifyFileText(verifyDir, "manifest.json");
        if (TextUtils.isEmpty(readVerifyFileText)) {
            LogC.e(TAG, "get manifest.json failed");
            return false;
        }
        String readVerifyFileText2 = readVerifyFileText(verifyDir, "signature");
        if (TextUtils.isEmpty(readVerifyFileText2)) {
            LogC.e(TAG, "get signature failed");
            return false;
        }
        boolean verifySignature = RSAUtils.doCheck(readVerifyFileText, readVerifyFileText2, publicKey, RSAControlUtil.isControlPassType(context, passTypeId));
        LogC.i(TAG, "verifySignature result:" + verifySignature);
        return verifySignature;
    }

    /**
     * Sends the Base64 manifest and signature to the server. Succeeds only when the response
     * exists, its return code is 0 and the type id it returns equals the pass's type id.
     */
    private static boolean verifyPassOnline(Context context, PassDataInfo passDataInfo, String verifyDir) {
        VerifyPassSignResponse verifyPassSign = new PassTaskServer(context).verifyPassSign(readVerifyFileBase64(verifyDir, "manifest.json"), readVerifyFileBase64(verifyDir, "signature"));
        if (verifyPassSign != null && verifyPassSign.getReturnCode() == 0) {
            String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
            return verifyPassSign.getPassTypeIdentifier().equals(passTypeIdentifier);
        }
        LogC.i(TAG, "isVerifyPassSuccess is false", false);
        return false;
    }

    /**
     * Decodes the file bytes as UTF-8; a missing file gives an empty string.
     */
    private static String readVerifyFileText(String verifyDir, String fileName) {
        String text;
        byte[] readVerifyFileBytes = readVerifyFileBytes(verifyDir, fileName);
        try {
            text = new String(readVerifyFileBytes, "utf-8");
        } catch (UnsupportedEncodingException unused) {
            LogC.e(TAG, "get manifest.json context failed");
            text = null;
        }
        return text;
    }

    /**
     * Files are always read from the "common" subdirectory of verifyDir. A missing file gives an
     * empty array, not null; null comes only from a read error.
     */
    private static byte[] readVerifyFileBytes(String verifyDir, String fileName) {
        String filePath = verifyDir + "/common/" + fileName;
        if (!FileUtil.isFileExist(filePath)) {
            LogC.e(TAG, "getVerifyData isFileExist false", false);
            return new byte[0];
        }
        return getByteByFile(filePath);
    }

    /**
     * A missing file is encoded as an empty string; null is returned only when the read itself
     * failed.
     */
    private static String readVerifyFileBase64(String verifyDir, String fileName) {
        byte[] readVerifyFileBytes = readVerifyFileBytes(verifyDir, fileName);
        if (readVerifyFileBytes != null) {
            return Base64.encodeToString(readVerifyFileBytes, Base64.NO_WRAP);
        }
        LogC.e(TAG, "getVerifyDataForBase64 verifyData is null", false);
        return null;
    }

    /**
     * Adds createPassTime (device-local time in "yyyy-MM-dd HH:mm:ss") and passesUpdateSince to
     * the pass JSON. It writes the result as hwpass.json in the unzip directory and builds a new
     * zip from the old one with that entry. With org.json, a null updateSince removes the key
     * rather than storing null. Any failure returns the original zip path.
     */
    public static String setTimeToHwPass(Context context, String passJson, String zipFilePath, String unzipDir, String updateSince) {
        boolean savePassData;
        String newZipFile = PassUtil.getNewZipFile(context);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(passJson);
            jsonObject.put("createPassTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
            jsonObject.put("passesUpdateSince", updateSince);
        } catch (JSONException unused) {
            LogC.i(TAG, "setTimeToHwPass createPassTime is fail", false);
            return zipFilePath;
        }
        String jsonContent = jsonObject.toString();
        if (TextUtils.isEmpty(jsonContent)) {
            LogC.i(TAG, "setTimeToHwPass jsonContent is null", false);
            return zipFilePath;
        }
        try {
            savePassData = PassUtil.savePassData(unzipDir, "hwpass.json", jsonContent.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException unused2) {
            LogC.i(TAG, "setTimeToHwPass UnsupportedEncodingException", false);
            savePassData = false;
        }
        if (savePassData) {
            ArrayList<String> fileList = new ArrayList<>();
            fileList.add(unzipDir + "hwpass.json");
            PassZipUtil.copyZipToFile(fileList, zipFilePath, newZipFile);
            return newZipFile;
        }
        LogC.i(TAG, "setTimeToHwPass wirteHwpassSuccess is fail", false);
        return zipFilePath;
    }

    /**
     * Maps each requested name to its resolved path, or to "" when none is found; repeated names
     * keep one entry.
     */
    public static Map<String, String> getPassPicList(Context context, String passTypeId, String passId, List<String> picNames) {
        HashMap<String, String> hashMap = new HashMap<>();
        for (String picName : picNames) {
            hashMap.put(picName, getPassPicPath(context, passTypeId, passId, picName));
        }
        return hashMap;
    }

    /**
     * For expand pass types the lookup is by type alone; otherwise it is by type and id. In both
     * cases the first row's stored manifest is used. A manifest that cannot be decoded, including
     * a null one caught by the generic handler, leaves the text null and yields "".
     */
    private static String getPassPicPath(Context context, String passTypeId, String passId, String picName) {
        List<PassDBInfo> passDBInfoList;
        if (PassTypeContants.getAllExpandPass().contains(passTypeId)) {
            passDBInfoList = PassOperateManager.getInstance(context).queryPassMainTableDataByPassType(passTypeId);
        } else {
            passDBInfoList = PassOperateManager.getInstance(context).queryPassMainTableData(passTypeId, passId);
        }
        if (passDBInfoList == null || passDBInfoList.size() == 0) {
            LogC.i(TAG, "getPassPicBitmap passDBInfoList is null", false);
            return "";
        }
        PassDBInfo passDBInfo = passDBInfoList.get(0);
        String manifestJson = null;
        try {
            manifestJson = new String(passDBInfo.getManifestJson(), "UTF-8");
        } catch (UnsupportedEncodingException unused) {
            LogC.i(TAG, "getPassPicBitmap UnsupportedEncodingException", false);
        } catch (Exception unused2) {
            LogC.i(TAG, "getPassPicBitmap Exception", false);
        }
        if (TextUtils.isEmpty(manifestJson)) {
            LogC.i(TAG, "getPassPicBitmap manifestPath is null", false);
            return "";
        }
        Map<String, String> mapFile = parseStringMap(manifestJson);
        if (mapFile != null) {
            return getPassPicPath(mapFile, context, picName);
        }
        return "";
    }

    private static String getPassPicPath(Map<String, String> map, Context context, String picName) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            if (picName.contains(".")) {
                picName = picName.substring(0, picName.lastIndexOf("."));
            }
            if (!TextUtils.isEmpty(key) && key.startsWith(picName) && key.contains(".")) {
                String picFileName = entry.getValue() + key.substring(key.lastIndexOf("."), key.length());
                String picFilePath = PassUtil.getPassPicFilesDir(context) + picFileName;
                if (new File(picFilePath).exists()) {
                    return picFilePath;
                }
                // encrypted pictures are stored with a "1_" prefix
                return PassUtil.getPassPicFilesDir(context) + "1_" + picFileName;
            }
        }
        return "";
    }

    /**
     * Parses a flat JSON object into a String-to-String HashMap with Gson; empty input gives null.
     */
    private static Map<String, String> parseStringMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return (Map) new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (NullPointerException unused) {
            LogC.e(TAG, "getMapFile NullPointerException", false);
            return null;
        }
    }

    /**
     * Deletes the common .hwpass and .zip files left by the add flow.
     */
    public void deleteNormalFile() {
        PassUtil.deletePassData("common", ".hwpass");
        PassUtil.deletePassData("common", ".zip");
    }

    /**
     * Exact name match against the direct children of dirPath; a missing directory counts as no
     * match.
     */
    public boolean isExistByPassFile(String fileName, String dirPath) {
        LogC.i(TAG, "[pass]isExistByPassFile enter", false);
        File[] filePackageByPath = getFilePackageByPath(dirPath);
        LogC.i(TAG, "[pass]isExistByPassFile files.length is" + filePackageByPath.length, false);
        for (int i = 0; i < filePackageByPath.length; i++) {
            if (fileName.equals(filePackageByPath[i].getName())) {
                LogC.i(TAG, "[pass]isExistByPassFile file is exists", false);
                return true;
            }
        }
        return false;
    }

    /**
     * Substring match, e.g. type "pt" matches "apt_1.hwpass", so a short type can match other
     * files' names.
     */
    public boolean isExistByPassType(String passType, String dirPath) {
        LogC.i(TAG, "[pass]isExistByPassType enter", false);
        File[] filePackageByPath = getFilePackageByPath(dirPath);
        LogC.i(TAG, "[pass]isExistByPassType files.length is" + filePackageByPath.length, false);
        for (int i = 0; i < filePackageByPath.length; i++) {
            if (filePackageByPath[i].getName().contains(passType)) {
                LogC.i(TAG, "[pass]isExistByPassType file is exists", false);
                return true;
            }
        }
        return false;
    }

    /**
     * Never returns null: a missing path, a non-directory or a failed listing all give an empty
     * array, so callers can loop without checks.
     */
    public File[] getFilePackageByPath(String path) {
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            LogC.i(TAG, "[pass]getFilePackageByPath is not exists", false);
            return new File[0];
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            LogC.i(TAG, "[pass]getCancelPassDataCount file list is empty", false);
            return new File[0];
        }
        return listFiles;
    }
}
