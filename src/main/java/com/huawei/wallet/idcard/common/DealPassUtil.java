/*
 * Turns scanned license data (ID card, driver's license, vehicle license and a general kind) into
 * OCRPassDataInfo key/value passes, converts those to and from the PassDataInfo JSON kept for a
 * stored pass, and packages a pass JSON into a zip through the wallet pass server. The build
 * methods set fixed type, style and format identifiers and fill the common fields from a bean,
 * with a caller-supplied title first. The rebuild and show methods also publish the result into
 * static holders and set a verify flag in EidDetailUtil. addPass drives the packaging in order:
 * saveManifest writes the JSON and a manifest of its hash, encryptPassFile sends the pass file and
 * a Base64 signature to the server, and generateNewZip writes the returned parts and zips them.
 * The zip's content is then registered through IPassManagerImpl, and availability checks look for
 * a licenseStatus field set to "0".
 */
package com.huawei.wallet.idcard.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.driver.contant.DriverContant;
import com.huawei.wallet.driver.model.DriverDataBean;
import com.huawei.wallet.driving.contant.DrivingContant;
import com.huawei.wallet.driving.model.DrivingDataBean;
import com.huawei.wallet.eidcard.util.EidDetailUtil;
import com.huawei.wallet.idcard.pass.bean.IDCardDataBean;
import com.huawei.wallet.idcard.pass.constant.IDCardLicenseContant;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.model.LicenseAddPassResult;
import com.huawei.wallet.other.constant.OtherLicenseContant;
import com.huawei.wallet.other.model.OtherDataBean;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passcommon.business.whitecard.server.request.EncryptFileRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetTokenRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetTokenResponse;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Only static helpers with no instance state; the state they share lives in the static holders the
 * rebuild methods write to and in the files behind the WhiteCardUtils path getters.
 */
public class DealPassUtil {
    public static final String TAG = "IDCard:DealPassUtil";

    /**
     * The identifiers and format version "1" are set before the null check, so a null bean still
     * yields a typed pass. That pass has no organization pass id and no fields, so
     * isLicenseAvailable reports it unavailable. With a bean, the nine common fields come from
     * buildOtherFieldList with str as the title.
     */
    public static OCRPassDataInfo buildOtherDataInfo(OtherDataBean otherDataBean, String str) {
        OCRPassDataInfo ocrPassDataInfo = new OCRPassDataInfo();
        ocrPassDataInfo.setFormatVersion("1");
        ocrPassDataInfo.setPassTypeIdentifier("hwpass.license.other");
        ocrPassDataInfo.setPassStyleIdentifier("hwpass.license.other");
        ocrPassDataInfo.setOrganizationName("");
        if (otherDataBean == null) {
            LogC.warn(TAG, "transBeanToDataInfo otherDataBean is null", false);
            return ocrPassDataInfo;
        }
        ocrPassDataInfo.setOrganizationPassId(otherDataBean.getOrganizationPassId());
        OCRPassDataField oCRPassDataField = new OCRPassDataField();
        oCRPassDataField.setCommonFields(buildOtherFieldList(otherDataBean, str));
        ocrPassDataInfo.setFields(oCRPassDataField);
        return ocrPassDataInfo;
    }

    /**
     * Same shape as buildOtherDataInfo but with driver identifiers; the null case logs at info
     * level rather than warn, and a non-null bean gives eleven common fields.
     */
    public static OCRPassDataInfo buildDriverDataInfo(DriverDataBean driverDataBean, String str) {
        OCRPassDataInfo ocrPassDataInfo = new OCRPassDataInfo();
        OCRPassDataField oCRPassDataField = new OCRPassDataField();
        ocrPassDataInfo.setFormatVersion("1");
        ocrPassDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.driver");
        ocrPassDataInfo.setPassStyleIdentifier("hwpass.com.huawei.pass.driver");
        ocrPassDataInfo.setOrganizationName("");
        if (driverDataBean == null) {
            LogC.info(TAG, "transDriverBeanToDataInfo driverDataBean is null", false);
            return ocrPassDataInfo;
        }
        ocrPassDataInfo.setOrganizationPassId(driverDataBean.getOrganizationPassId());
        oCRPassDataField.setCommonFields(buildDriverFieldList(driverDataBean, str));
        ocrPassDataInfo.setFields(oCRPassDataField);
        return ocrPassDataInfo;
    }

    /**
     * Same shape with vehicle identifiers; a non-null bean gives twelve common fields, and a null
     * bean gives a pass without fields.
     */
    public static OCRPassDataInfo buildDrivingDataInfo(DrivingDataBean drivingDataBean, String str) {
        OCRPassDataInfo ocrPassDataInfo = new OCRPassDataInfo();
        OCRPassDataField oCRPassDataField = new OCRPassDataField();
        ocrPassDataInfo.setFormatVersion("1");
        ocrPassDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.driving");
        ocrPassDataInfo.setPassStyleIdentifier("hwpass.com.huawei.pass.driving");
        ocrPassDataInfo.setOrganizationName("");
        if (drivingDataBean == null) {
            LogC.warn(TAG, "transDrivingBeanToDataInfo drivingDataBean is null", false);
            return ocrPassDataInfo;
        }
        ocrPassDataInfo.setOrganizationPassId(drivingDataBean.getOrganizationPassId());
        oCRPassDataField.setCommonFields(buildDrivingFieldList(drivingDataBean, str));
        ocrPassDataInfo.setFields(oCRPassDataField);
        return ocrPassDataInfo;
    }

    /**
     * Same shape with ID card identifiers; a non-null bean gives fourteen common fields, five of
     * which isCompleteIdCard later requires to be non-empty.
     */
    public static OCRPassDataInfo buildIdCardDataInfo(IDCardDataBean iDCardDataBean, String str) {
        OCRPassDataInfo ocrPassDataInfo = new OCRPassDataInfo();
        OCRPassDataField oCRPassDataField = new OCRPassDataField();
        ocrPassDataInfo.setFormatVersion("1");
        ocrPassDataInfo.setPassTypeIdentifier("hwpass.license.idcard");
        ocrPassDataInfo.setPassStyleIdentifier("hwpass.license.idcard");
        ocrPassDataInfo.setOrganizationName("");
        if (iDCardDataBean == null) {
            LogC.warn(TAG, "transIdCardBeanToDataInfo idCardDataBean is null", false);
            return ocrPassDataInfo;
        }
        ocrPassDataInfo.setOrganizationPassId(iDCardDataBean.getOrganizationPassId());
        oCRPassDataField.setCommonFields(buildIdCardFieldList(iDCardDataBean, str));
        ocrPassDataInfo.setFields(oCRPassDataField);
        return ocrPassDataInfo;
    }

    /**
     * Delegates unchanged to addPass, so it returns the same result, or null, in the same cases.
     */
    public static LicenseAddPassResult addAndUpdatePass(Context context, WalletPassServer server, String passTypeIdentifier, String sn, String jsonData) {
        return addPass(context, server, passTypeIdentifier, sn, jsonData);
    }

    /**
     * Returns null when sn is empty (as StringUtil.isEmpty judges it with its second flag), when
     * the JSON or manifest cannot be written, when server encryption fails, or when generateNewZip
     * returns null. Otherwise the zip is read back as a string, passed to
     * IPassManagerImpl.getInvoiceInfo under the wallet package name, and four of its values are
     * copied into the result.
     */
    public static LicenseAddPassResult addPass(Context context, WalletPassServer server, String passTypeIdentifier, String sn, String jsonData) {
        EncryptFileResponse encryptPassFile;
        if (!StringUtil.isEmpty(sn, true)) {
            LicenseAddPassResult licenseAddPassResult = new LicenseAddPassResult();
            // saveManifest has to run first, because it writes the pass JSON file that
            // generateNewZip later adds to the zip.
            if (!saveManifest(context, jsonData)) {
                LogC.info(TAG, "addPass: isReady false", false);
            } else {
                LogC.info(TAG, "addPass: isReady true", false);
                encryptPassFile = encryptPassFile(context, server, passTypeIdentifier, sn);
                if (encryptPassFile != null) {
                    LogC.info(TAG, "addPass: checksign success", false);
                    IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
                    String zipPath = generateNewZip(context, encryptPassFile.getKeyData(), encryptPassFile.getPassFile(), encryptPassFile.getSignature(), sn);
                    if (zipPath == null) {
                        return null;
                    }
                    InvoiceResponseInfo invoiceInfo = iPassManagerImpl.getInvoiceInfo("com.huawei.wallet", WhiteCardUtils.readFileAsString(zipPath));
                    // Each result setter takes the invoice getter on its own line, and callers
                    // must read the result by this mapping; for example, passUrl holds getPassId()
                    // and passId holds getPassTypeId().
                    licenseAddPassResult.setResultCode(invoiceInfo.getInvoiceReturnCode());
                    licenseAddPassResult.setMessage(invoiceInfo.getInvoiceCreateTime());
                    licenseAddPassResult.setPassUrl(invoiceInfo.getPassId());
                    licenseAddPassResult.setPassId(invoiceInfo.getPassTypeId());
                    return licenseAddPassResult;
                }
            }
        }
        return null;
    }

    /**
     * Copies the header values one to one and sets the type identifier from str. The style
     * identifier is not copied, so getLicenseDataStrForPass must be given it again on the way
     * back. passDataInfo must be non-null, which getLicenseDataInfoFromPass checks before calling.
     * Without fields, the result has none and isLicenseAvailable returns false for it.
     */
    public static OCRPassDataInfo convertToOCRPassDataInfo(PassDataInfo passDataInfo, String str) {
        OCRPassDataInfo ocrPassDataInfo = new OCRPassDataInfo();
        ocrPassDataInfo.setPassTypeIdentifier(str);
        ocrPassDataInfo.setOrganizationName(passDataInfo.getOrganizationName());
        ocrPassDataInfo.setFormatVersion(passDataInfo.getFormatVersion());
        ocrPassDataInfo.setOrganizationPassId(passDataInfo.getOrganizationPassId());
        ocrPassDataInfo.setSerialNumber(passDataInfo.getSerialNumber());
        ocrPassDataInfo.setAuthorizationToken(passDataInfo.getAuthorizationToken());
        ocrPassDataInfo.setWebServiceURL(passDataInfo.getWebServiceURL());
        PassDataField fields = passDataInfo.getFields();
        if (fields == null) {
            LogC.warn(TAG, "setOCRPassDataInfo fields is null", false);
            return ocrPassDataInfo;
        }
        OCRPassDataField oCRPassDataField = new OCRPassDataField();
        // Common and append lists are converted separately, keeping their roles in the OCR form.
        oCRPassDataField.setCommonFields(PassDataExchangeUtil.toOcrFieldInfos(fields.getCommonFields()));
        oCRPassDataField.setAppendFields(PassDataExchangeUtil.toOcrFieldInfos(fields.getAppendFields()));
        ocrPassDataInfo.setFields(oCRPassDataField);
        return ocrPassDataInfo;
    }

    /**
     * Builds the driver pass, publishes it in DriverContant's static holder, then sets
     * EidDetailUtil's pay-verify flag to true. Both happen even for a null bean, in which case the
     * holder receives a pass without fields.
     */
    public static OCRPassDataInfo rebuildDriverDataInfo(DriverDataBean driverDataBean, String str) {
        OCRPassDataInfo buildDriverDataInfo = buildDriverDataInfo(driverDataBean, str);
        DriverContant.setDriverDataInfo(buildDriverDataInfo);
        EidDetailUtil.setPassportPayVerifySuccess(true);
        LogC.info(TAG, "setRebuildDriverDataInfo save data info", false);
        return buildDriverDataInfo;
    }

    /**
     * Same pattern as rebuildDriverDataInfo, publishing into DrivingContant before setting the
     * verify flag.
     */
    public static OCRPassDataInfo rebuildDrivingDataInfo(DrivingDataBean drivingDataBean, String str) {
        OCRPassDataInfo buildDrivingDataInfo = buildDrivingDataInfo(drivingDataBean, str);
        DrivingContant.setOcrPassDataInfo(buildDrivingDataInfo);
        EidDetailUtil.setPassportPayVerifySuccess(true);
        LogC.info(TAG, "setRebuildDrivingDataInfo save data info", false);
        return buildDrivingDataInfo;
    }

    /**
     * Same pattern, publishing into IDCardLicenseContant; the flag is set whether or not the bean
     * was null.
     */
    public static OCRPassDataInfo rebuildIdCardDataInfo(IDCardDataBean iDCardDataBean, String str) {
        OCRPassDataInfo buildIdCardDataInfo = buildIdCardDataInfo(iDCardDataBean, str);
        IDCardLicenseContant.setPassDataInfo(buildIdCardDataInfo);
        EidDetailUtil.setPassportPayVerifySuccess(true);
        LogC.info(TAG, "setRebuildIdCardDataInfo save data info", false);
        return buildIdCardDataInfo;
    }

    /**
     * Despite the different name, this follows the rebuild pattern: it builds, publishes into
     * OtherLicenseContant and sets the verify flag.
     */
    public static OCRPassDataInfo showOtherDataInfo(OtherDataBean otherDataBean, String str) {
        OCRPassDataInfo buildOtherDataInfo = buildOtherDataInfo(otherDataBean, str);
        OtherLicenseContant.setPassDataInfo(buildOtherDataInfo);
        EidDetailUtil.setPassportPayVerifySuccess(true);
        LogC.info(TAG, "setShowOtherDataInfo save data info", false);
        return buildOtherDataInfo;
    }

    /**
     * Writes a one-entry JSON object mapping the name hwpass.json to WhiteCardUtils.getHashValue
     * of the given text, into manifest.json in the app files directory. Returns that path on
     * success and null when the write fails, which saveManifest turns into false.
     */
    public static String createManifestFile(Context context, String str) {
        String manifestPath = context.getFilesDir() + "/manifest.json";
        HashMap hashMap = new HashMap();
        // The hash is taken over the same string that saveManifest writes as the pass JSON, so the
        // two must stay identical text for the manifest to match.
        hashMap.put("hwpass.json", WhiteCardUtils.getHashValue(str));
        return WhiteCardUtils.writeStringToFile(new Gson().toJson(hashMap), manifestPath) ? manifestPath : null;
    }

    /**
     * Serializes the type identifier and serial number as a two-key JSON object, then
     * Base64-encodes its UTF-8 bytes. Gson writes the keys in HashMap iteration order, which Java
     * does not fix. Any exception while encoding is logged and yields null.
     */
    public static String createSignatureInfo(String str, String str2) {
        HashMap hashMap = new HashMap();
        hashMap.put("passTypeIdentifier", str);
        hashMap.put("serialNumber", str2);
        String json = new Gson().toJson(hashMap);
        try {
            return Base64Util.encode(json.getBytes("UTF-8"));
        } catch (Exception e) {
            LogC.warn(TAG, "createSignatureinfo Exception", false);
            return null;
        }
    }

    /**
     * Returns true only when a file existed and was removed; a null or empty path, a missing file
     * and a failed delete all give false, and the callers in this class ignore the result.
     */
    public static boolean deleteFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        File file = new File(str);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Sends the current contents of the pass file path together with the Base64 signature info to
     * the server. The response is returned only when its returnCode is 0, and any other code gives
     * null. On success it carries the key data, pass file and signature that generateNewZip writes
     * back to disk.
     */
    public static EncryptFileResponse encryptPassFile(Context context, WalletPassServer walletPassServer, String str, String str2) {
        String createSignatureInfo = createSignatureInfo(str, str2);
        // Reads whatever is at the pass file path at call time; generateNewZip later overwrites
        // that same path with the pass file from the response.
        String passFileData = WhiteCardUtils.readFileAsString(WhiteCardUtils.getPassFilePath(context));
        EncryptFileRequest encryptFileRequest = new EncryptFileRequest();
        encryptFileRequest.setPassFile(passFileData);
        encryptFileRequest.setSignatureInfo(createSignatureInfo);
        EncryptFileResponse encryptFileResponse = walletPassServer.encryptFile(encryptFileRequest);
        if (encryptFileResponse.returnCode != 0) {
            LogC.info(TAG, "EncryptFile: fail", false);
            return null;
        }
        return encryptFileResponse;
    }

    /**
     * Writes the encrypted pass parts to their files and packs them, together with the pass json,
     * into the zip for the given serial number.
     */
    public static String generateNewZip(Context context, String keyData, String passFile, String signature, String sn) {
        String zipPath = WhiteCardUtils.getPassZipPath(context, sn);
        LogC.warn(TAG, "generate newZip", false);
        List<String> arrayList = new ArrayList<>();
        // All three writes run before the combined check, so a failure in one does not stop the
        // others from writing.
        boolean passFileWritten = WhiteCardUtils.writeDataToFile(passFile, WhiteCardUtils.getPassFilePath(context));
        boolean signatureWritten = WhiteCardUtils.writeDataToFile(signature, WhiteCardUtils.getSignatureFilePath(context));
        boolean keyWritten = WhiteCardUtils.writeDataToFile(keyData, WhiteCardUtils.getKeyFilePath(context));
        if (passFileWritten && signatureWritten && keyWritten) {
            // The order added here is the entry order in the zip; the fourth file is the pass JSON
            // that saveManifest wrote.
            arrayList.add(WhiteCardUtils.getPassFilePath(context));
            arrayList.add(WhiteCardUtils.getSignatureFilePath(context));
            arrayList.add(WhiteCardUtils.getKeyFilePath(context));
            arrayList.add(WhiteCardUtils.getPassJsonFilePath(context));
            // zipFilesToPath removes a zip it could not write completely, so in that case the four
            // source files are kept and null is returned.
            zipFilesToPath(arrayList, zipPath);
            if (!new File(zipPath).exists()) {
                LogC.warn(TAG, "generate newZip failed", false);
                return null;
            }
            // Once the zip is confirmed on disk, it holds the only copy of these four files.
            deleteFile(WhiteCardUtils.getPassFilePath(context));
            deleteFile(WhiteCardUtils.getSignatureFilePath(context));
            deleteFile(WhiteCardUtils.getKeyFilePath(context));
            deleteFile(WhiteCardUtils.getPassJsonFilePath(context));
        }
        return zipPath;
    }

    /**
     * Parses the stored JSON of an IPassDataImpl into PassDataInfo with Gson and converts it, with
     * str as the type identifier. Returns null for any other IPassData (including null, since
     * instanceof is false then), for malformed JSON, and for input that Gson maps to null, such as
     * an empty string.
     */
    public static OCRPassDataInfo getLicenseDataInfoFromPass(IPassData iPassData, String str) {
        OCRPassDataInfo oCRPassDataInfo = null;
        if (iPassData instanceof IPassDataImpl) {
            String passData = ((IPassDataImpl) iPassData).getPassData();
            PassDataInfo passDataInfo = null;
            Gson gson = new Gson();
            try {
                passDataInfo = gson.fromJson(passData, PassDataInfo.class);
            } catch (JsonSyntaxException e) {
                LogC.e(TAG, "passDataInfo JsonSyntaxException");
            }
            if (passDataInfo == null) {
                LogC.warn(TAG, "getLicenseDataInfoFromPass passDataInfo is null", false);
                return null;
            }
            oCRPassDataInfo = convertToOCRPassDataInfo(passDataInfo, str);
        } else {
            LogC.warn(TAG, "getLicenseDataInfoFromPass iPass data is not instanceof IPassDataImpl", false);
        }
        return oCRPassDataInfo;
    }

    /**
     * Same result as getLicenseDataStrForPass, under another name.
     */
    public static String buildPassData(OCRPassDataInfo ocrPassDataInfo, String passTypeIdentifier, String passStyleIdentifier) {
        return getLicenseDataStrForPass(ocrPassDataInfo, passTypeIdentifier, passStyleIdentifier);
    }

    /**
     * Reverses convertToOCRPassDataInfo: it copies the header values, takes the type and style
     * identifiers from the arguments instead of from the info, and serializes with Gson. A null
     * info gives null. Missing fields still give JSON with only the header values, which
     * convertToOCRPassDataInfo reads back as a pass without fields.
     */
    public static String getLicenseDataStrForPass(OCRPassDataInfo ocrPassDataInfo, String passTypeIdentifier, String passStyleIdentifier) {
        PassDataInfo passDataInfo = new PassDataInfo();
        if (ocrPassDataInfo == null) {
            LogC.warn(TAG, "getLicenseDataStrForPass dataInfo is null", false);
            return null;
        }
        passDataInfo.setPassTypeIdentifier(passTypeIdentifier);
        passDataInfo.setPassStyleIdentifier(passStyleIdentifier);
        passDataInfo.setOrganizationName(ocrPassDataInfo.getOrganizationName());
        passDataInfo.setFormatVersion(ocrPassDataInfo.getFormatVersion());
        passDataInfo.setOrganizationPassId(ocrPassDataInfo.getOrganizationPassId());
        passDataInfo.setSerialNumber(ocrPassDataInfo.getSerialNumber());
        passDataInfo.setAuthorizationToken(ocrPassDataInfo.getAuthorizationToken());
        passDataInfo.setWebServiceURL(ocrPassDataInfo.getWebServiceURL());
        Gson gson = new Gson();
        OCRPassDataField fields = ocrPassDataInfo.getFields();
        if (fields == null) {
            LogC.warn(TAG, "getLicenseDataStrForPass fields is null", false);
            return gson.toJson(passDataInfo);
        }
        PassDataField passDataField = new PassDataField();
        passDataField.setCommonFields(PassDataExchangeUtil.toPassDataFieldInfos(fields.getCommonFields()));
        passDataField.setAppendFields(PassDataExchangeUtil.toPassDataFieldInfos(fields.getAppendFields()));
        passDataInfo.setFields(passDataField);
        return gson.toJson(passDataInfo);
    }

    /**
     * Looks up the stored type group for the info's type identifier through
     * FetchPassTypeIdManager. Returns the empty string when the context or info is null, the
     * identifier is empty, or no record is found; otherwise it returns whatever getPassTypeGroup
     * holds.
     */
    public static String getLicenseTypeGroup(Context context, OCRPassDataInfo oCRPassDataInfo) {
        if (context == null) {
            LogC.warn(TAG, "getLicenseTypeGroup other dataInfo is null", false);
            return "";
        } else if (oCRPassDataInfo == null) {
            LogC.warn(TAG, "getLicenseTypeGroup other dataInfo is null", false);
            return "";
        } else {
            PassTableExpandDBInfo passTableExpandDBInfo = null;
            if (!TextUtils.isEmpty(oCRPassDataInfo.getPassTypeIdentifier())) {
                FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(context);
                passTableExpandDBInfo = fetchPassTypeIdManager.getPassTypeIdInfo(oCRPassDataInfo.getPassTypeIdentifier());
            }
            if (passTableExpandDBInfo != null) {
                return passTableExpandDBInfo.getPassTypeGroup();
            }
            LogC.warn(TAG, "getLicenseTypeGroup get passTypeIdInfo wrong", false);
            return "";
        }
    }

    /**
     * Requests a token for this device's serial number and returns the response's transaction id
     * when returnCode is 0, else null. The code is logged before the check so that failures show
     * their value.
     */
    public static String getToken(WalletPassServer walletPassServer) {
        GetTokenRequest getTokenRequest = new GetTokenRequest();
        getTokenRequest.setSn(PhoneDeviceUtil.getSerialNumber3());
        GetTokenResponse getTokenResponse = walletPassServer.getToken(getTokenRequest);
        LogC.info(TAG, "getToken: getTokenResponse.returnCode = " + getTokenResponse.returnCode, false);
        if (getTokenResponse.returnCode != 0) {
            LogC.info(TAG, "getToken: fail", false);
            return null;
        }
        LogC.info(TAG, "getToken: success", false);
        return getTokenResponse.getTransactionId();
    }

    /**
     * False for a null info, a pass without fields, or an empty common-field list. Otherwise it is
     * true unless a licenseStatus entry is disabled.
     */
    public static boolean isLicenseAvailable(OCRPassDataInfo ocrPassDataInfo) {
        if (ocrPassDataInfo == null) {
            return false;
        }
        OCRPassDataField fields = ocrPassDataInfo.getFields();
        if (fields == null) {
            return false;
        }
        List<OCRPassDataFieldInfo> commonFields = fields.getCommonFields();
        if (ListUtils.isEmpty(commonFields)) {
            return false;
        }
        // One licenseStatus field with value "0" makes the whole pass unavailable, while a pass
        // with no licenseStatus field counts as available, as every list built in this class does.
        // Example: [title, licenseStatus="1"] gives true, and [title, licenseStatus="0"] gives
        // false.
        return !commonFields.stream().anyMatch(itemData -> isLicenseStatusDisabled(itemData));
    }

    public static boolean isLicenseStatusDisabled(OCRPassDataFieldInfo itemData) {
        // TextUtils.equals treats two nulls as equal and null against text as unequal, so a null
        // key or value never matches; the value is compared as text, so "00" does not count as
        // disabled.
        return TextUtils.equals(itemData.getKey(), "licenseStatus") && TextUtils.equals(itemData.getValue(), "0");
    }

    /**
     * Clears the target and makes sure its parent directory exists before a stream writes there.
     * Delete and mkdirs failures are only logged, so a path that still cannot be written surfaces
     * later when the FileOutputStream is opened. The path must include a parent directory, because
     * getParentFile is used directly.
     */
    public static void prepareFileForWrite(String str) {
        File file = new File(str);
        if (file.exists()) {
            if (file.delete()) {
                LogC.info(TAG, "makDirForPass: delete file success", false);
            } else {
                LogC.info(TAG, "makDirForPass: delete file failed", false);
            }
        }
        if (file.getParentFile().exists()) {
            LogC.info(TAG, "makDirForPass: getParentFile exsit", false);
            return;
        }
        if (file.getParentFile().mkdirs()) {
            LogC.info(TAG, "makDirForPass: getParentFile not exsit , and create it success ", false);
        } else {
            LogC.info(TAG, "makDirForPass: getParentFile not exsit , and create it failed", false);
        }
    }

    /**
     * Writes the pass JSON to the pass JSON path and then the manifest of its hash, returning true
     * only when both writes succeed. A failed JSON write skips the manifest, but a failed manifest
     * leaves the JSON file already written.
     */
    public static boolean saveManifest(Context context, String str) {
        boolean jsonWritten = WhiteCardUtils.writeStringToFile(str, WhiteCardUtils.getPassJsonFilePath(context));
        if (!jsonWritten) {
            LogC.info(TAG, "writeStringToFile error", false);
            return false;
        } else if (createManifestFile(context, str) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds eleven entries in a fixed order with the title first; values are stored as given,
     * including null. The bean must be non-null, which buildDriverDataInfo checks before calling.
     */
    public static List<OCRPassDataFieldInfo> buildDriverFieldList(DriverDataBean driverDataBean, String str) {
        List<OCRPassDataFieldInfo> arrayList = new ArrayList<>();
        arrayList.add(createFieldInfoPair("title", str));
        arrayList.add(createFieldInfoPair("id", driverDataBean.getIdValue()));
        arrayList.add(createFieldInfoPair("name", driverDataBean.getNameValue()));
        arrayList.add(createFieldInfoPair("sex", driverDataBean.getSexValue()));
        arrayList.add(createFieldInfoPair("birthDate", driverDataBean.getBirthDateValue()));
        arrayList.add(createFieldInfoPair("carClass", driverDataBean.getCarClassValue()));
        arrayList.add(createFieldInfoPair("startDate", driverDataBean.getStartDateValue()));
        arrayList.add(createFieldInfoPair("validDate", driverDataBean.getValidDateValue()));
        arrayList.add(createFieldInfoPair("file_id", driverDataBean.getFileIdValue()));
        arrayList.add(createFieldInfoPair("driverMainPhoto", driverDataBean.getDriverMainPhotoValue()));
        arrayList.add(createFieldInfoPair("driverMinorPhoto", driverDataBean.getDriverMinorPhotoValue()));
        return arrayList;
    }

    /**
     * The key and value are set exactly as passed, with no trimming, null check or validation.
     */
    public static OCRPassDataFieldInfo createFieldInfoPair(String str, String str2) {
        OCRPassDataFieldInfo ocrPassDataFieldInfo = new OCRPassDataFieldInfo();
        ocrPassDataFieldInfo.setKey(str);
        ocrPassDataFieldInfo.setValue(str2);
        return ocrPassDataFieldInfo;
    }

    /**
     * Same body as createFieldInfoPair; this is the name that createKeyValueFieldInfo and
     * buildField reach.
     */
    public static OCRPassDataFieldInfo createFieldInfo(String str, String str2) {
        OCRPassDataFieldInfo ocrPassDataFieldInfo = new OCRPassDataFieldInfo();
        ocrPassDataFieldInfo.setKey(str);
        ocrPassDataFieldInfo.setValue(str2);
        return ocrPassDataFieldInfo;
    }

    public static OCRPassDataFieldInfo createFieldInfoItem(String str, String str2) {
        OCRPassDataFieldInfo ocrPassDataFieldInfo = new OCRPassDataFieldInfo();
        ocrPassDataFieldInfo.setKey(str);
        ocrPassDataFieldInfo.setValue(str2);
        return ocrPassDataFieldInfo;
    }

    /**
     * isCompleteIdCard looks up name, card_num, validDate, front_photo and back_photo by exact
     * text, so those keys must keep these spellings. The bean must be non-null, which
     * buildIdCardDataInfo checks.
     */
    public static List<OCRPassDataFieldInfo> buildIdCardFieldList(IDCardDataBean iDCardDataBean, String str) {
        List<OCRPassDataFieldInfo> arrayList = new ArrayList<>();
        arrayList.add(createFieldInfoPair("title", str));
        arrayList.add(createFieldInfoPair("name", iDCardDataBean.getNameValue()));
        arrayList.add(createFieldInfoPair("card_num", iDCardDataBean.getIdNumberValue()));
        arrayList.add(createFieldInfoPair("birthDate", iDCardDataBean.getBirthDateValue()));
        arrayList.add(createFieldInfoPair("sex", iDCardDataBean.getSexValue()));
        arrayList.add(createFieldInfoPair("validDate", iDCardDataBean.getValidDateValue()));
        arrayList.add(createFieldInfoPair("address", iDCardDataBean.getAddressValue()));
        arrayList.add(createFieldInfoPair("updateTime", iDCardDataBean.getUpdateTimeValue()));
        arrayList.add(createFieldInfoPair("photoAddType", iDCardDataBean.getPhotoAddType()));
        arrayList.add(createFieldInfoPair("photoAddTypeSec", iDCardDataBean.getPhotoAddTypeSec()));
        arrayList.add(createFieldInfoPair("front_photo", iDCardDataBean.getFrontPhotoValue()));
        arrayList.add(createFieldInfoPair("back_photo", iDCardDataBean.getBackPhotoValue()));
        arrayList.add(createFieldInfoPair("composite_photo", iDCardDataBean.getCompositePhotoValue()));
        arrayList.add(createFieldInfoPair("isVerifiedbyCtid", iDCardDataBean.getVerifiedbyCtid()));
        return arrayList;
    }

    /**
     * licenseId carries getIdValue and fourPhoto carries getFourthPhotoValue; the keys written
     * here, not the getter names, are what the pass fields hold.
     */
    public static List<OCRPassDataFieldInfo> buildOtherFieldList(OtherDataBean otherDataBean, String str) {
        List<OCRPassDataFieldInfo> arrayList = new ArrayList<>();
        arrayList.add(createFieldInfoPair("title", str));
        arrayList.add(createFieldInfoPair("licenseName", otherDataBean.getLicenseNameValue()));
        arrayList.add(createFieldInfoPair("userName", otherDataBean.getUserNameValue()));
        arrayList.add(createFieldInfoPair("licenseId", otherDataBean.getIdValue()));
        arrayList.add(createFieldInfoPair("remarks", otherDataBean.getRemarksValue()));
        arrayList.add(createFieldInfoPair("firstPhoto", otherDataBean.getFirstPhotoValue()));
        arrayList.add(createFieldInfoPair("secondPhoto", otherDataBean.getSecondPhotoValue()));
        arrayList.add(createFieldInfoPair("thirdPhoto", otherDataBean.getThirdPhotoValue()));
        arrayList.add(createFieldInfoPair("fourPhoto", otherDataBean.getFourthPhotoValue()));
        return arrayList;
    }

    /**
     * Twelve entries in a fixed order with the title first; the bean must be non-null, which
     * buildDrivingDataInfo checks.
     */
    public static List<OCRPassDataFieldInfo> buildDrivingFieldList(DrivingDataBean drivingDataBean, String str) {
        List<OCRPassDataFieldInfo> arrayList = new ArrayList<>();
        arrayList.add(createFieldInfoPair("title", str));
        arrayList.add(createFieldInfoPair("plateNO", drivingDataBean.getPlateNOValue()));
        arrayList.add(createFieldInfoPair("type", drivingDataBean.getTypeValue()));
        arrayList.add(createFieldInfoPair("owner", drivingDataBean.getOwnerValue()));
        arrayList.add(createFieldInfoPair("character", drivingDataBean.getCharacterValue()));
        arrayList.add(createFieldInfoPair("model", drivingDataBean.getModelValue()));
        arrayList.add(createFieldInfoPair("VIN", drivingDataBean.getVinValue()));
        arrayList.add(createFieldInfoPair("engineNO", drivingDataBean.getEngineNOValue()));
        arrayList.add(createFieldInfoPair("registerDate", drivingDataBean.getRegisterDateValue()));
        arrayList.add(createFieldInfoPair("issueDate", drivingDataBean.getIssueDateValue()));
        arrayList.add(createFieldInfoPair("drivingMainPhoto", drivingDataBean.getDrivingMainPhotoValue()));
        arrayList.add(createFieldInfoPair("drivingMinorPhoto", drivingDataBean.getDrivingMinorPhotoValue()));
        return arrayList;
    }

    /**
     * Writes each listed file into a new zip at str as a flat entry named only by its file name.
     * On any failure, including one while closing the zip stream, the partial zip is deleted, so
     * callers judge success by whether the file exists. Two paths with the same file name make
     * putNextEntry throw a duplicate-entry ZipException, which also ends in deletion.
     */
    public static void zipFilesToPath(List<String> list, String str) {
        // Removing an old zip first means a stale file cannot pass the existence check in
        // generateNewZip after a failed write.
        prepareFileForWrite(str);
        FileOutputStream fileOutputStream = null;
        ZipOutputStream zipOutputStream = null;
        InputStream inputStream = null;
        boolean zipWritten = false;
        try {
            fileOutputStream = new FileOutputStream(str);
            zipOutputStream = new ZipOutputStream(fileOutputStream);
            for (String str2 : list) {
                File file = new File(str2);
                LogC.info(TAG, "copyPassZipAndAddFile", false);
                inputStream = new FileInputStream(file);
                // putNextEntry closes the previous entry itself, which is why closeEntry is called
                // only once, after the loop.
                zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
                while (true) {
                    // Bytes are copied one at a time through unbuffered streams, so the cost grows
                    // with one read and one write call per byte.
                    int read = inputStream.read();
                    if (read == -1) {
                        break;
                    }
                    zipOutputStream.write(read);
                }
                inputStream.close();
                // Nulling the stream leaves finally to close only a stream that an exception left
                // open mid-copy.
                inputStream = null;
            }
            zipOutputStream.closeEntry();
            zipWritten = true;
        } catch (FileNotFoundException e) {
            LogC.info(TAG, "copyPassZipAndAddFile: file not found Exception", false);
        } catch (IOException e) {
            LogC.info(TAG, "copyPassZipAndAddFile: IOException", false);
        } finally {
            if (zipOutputStream != null) {
                try {
                    // Closing the zip stream writes the archive's central directory, so a failure
                    // here leaves an unusable file and resets zipWritten so that it is deleted.
                    zipOutputStream.close();
                } catch (IOException e) {
                    LogC.info(TAG, "copyZipAndAddFile IOException", false);
                    zipWritten = false;
                }
            }
            if (fileOutputStream != null) {
                try {
                    // Closing the zip stream already closes this file stream; closing a
                    // FileOutputStream twice has no further effect.
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogC.info(TAG, "copyPassZipAndAddFile IOException", false);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogC.info(TAG, "copyPassZipAndAddFile IOException", false);
                }
            }
            // This covers every failure path, whether an exception in the try block or a failed
            // close of the zip stream.
            if (!zipWritten) {
                deleteFile(str);
            }
        }
    }
    // Other names callers outside the identity card part use for the members above.

    public static OCRPassDataInfo toPassDataInfo(OtherDataBean otherDataBean, String title) {
        // Returns buildOtherDataInfo's result, an OCRPassDataInfo, with nothing stored in a
        // holder.
        return buildOtherDataInfo(otherDataBean, title);
    }

    public static OCRPassDataInfo toOtherPassData(OtherDataBean otherDataBean, String title) {
        return buildOtherDataInfo(otherDataBean, title);
    }

    /**
     * Builds only; unlike rebuildIdCardDataInfo, it neither stores the pass in
     * IDCardLicenseContant nor sets the verify flag.
     */
    public static OCRPassDataInfo toIdCardPassData(IDCardDataBean idCardDataBean, String title) {
        return buildIdCardDataInfo(idCardDataBean, title);
    }

    public static OCRPassDataInfo createIdCardPassData(IDCardDataBean idCardDataBean, String title) {
        return buildIdCardDataInfo(idCardDataBean, title);
    }

    /**
     * passDataInfo must be non-null, because convertToOCRPassDataInfo reads it without a check.
     */
    public static OCRPassDataInfo convertPassData(PassDataInfo passDataInfo, String title) {
        return convertToOCRPassDataInfo(passDataInfo, title);
    }

    /**
     * Returns null for a null info, like getLicenseDataStrForPass.
     */
    public static String toPassDataJson(OCRPassDataInfo info, String passTypeIdentifier, String passStyleIdentifier) {
        return getLicenseDataStrForPass(info, passTypeIdentifier, passStyleIdentifier);
    }

    public static String buildPassJson(OCRPassDataInfo info, String passTypeIdentifier, String passStyleIdentifier) {
        return getLicenseDataStrForPass(info, passTypeIdentifier, passStyleIdentifier);
    }

    /**
     * Same result as createFieldInfo, under another name.
     */
    public static OCRPassDataFieldInfo createKeyValueFieldInfo(String key, String value) {
        return createFieldInfo(key, value);
    }

    public static OCRPassDataFieldInfo buildField(String key, String value) {
        return createFieldInfo(key, value);
    }

    /**
     * The back photo is the card's own only while the license is available: an expired card keeps
     * a blank placeholder there (see IDCardUpdateRunnable), which PassDataExchangeUtil drops too.
     */
    public static boolean hasBackSide(OCRPassDataInfo ocrPassDataInfo) {
        // Also false for a null info, a pass without fields or one with an empty common list,
        // since isLicenseAvailable checks those first.
        return isLicenseAvailable(ocrPassDataInfo);
    }

    /**
     * An ID card pass is complete when it holds a name, a number, a valid date and both photos,
     * and its license is available (so the back photo is real).
     */
    public static boolean isCompleteIdCard(OCRPassDataInfo ocrPassDataInfo) {
        // Passing this check also guarantees that getFields and getCommonFields are non-null in
        // the loop below.
        if (!isLicenseAvailable(ocrPassDataInfo)) {
            return false;
        }
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
        // calling remove on it would throw.
        List<String> required = new ArrayList<>(java.util.Arrays.asList("name", "card_num", "validDate", "front_photo", "back_photo"));
        for (OCRPassDataFieldInfo field : ocrPassDataInfo.getFields().getCommonFields()) {
            // A key counts only with a non-empty value, and repeats are harmless because a second
            // remove finds nothing. Example: name, card_num, validDate and front_photo filled but
            // back_photo empty leaves [back_photo], so the result is false.
            if (field != null && !TextUtils.isEmpty(field.getValue())) {
                required.remove(field.getKey());
            }
        }
        return required.isEmpty();
    }
}
