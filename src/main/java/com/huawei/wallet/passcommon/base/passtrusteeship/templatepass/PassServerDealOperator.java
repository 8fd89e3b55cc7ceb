/*
 * Turns a server pass template into a locally signed and registered pass, and reports the outcome
 * through an optional callback and analytics events. processDownloadedPass drives the steps.
 * preparePassDataInfo downloads Base64 pass data to the default zip path and reads a PassDataInfo
 * back under a new organization pass id. assemblePassInfoToTemplate overlays the caller's
 * non-empty values and fields. buildLocalPassInfo writes the JSON and manifest and has the server
 * sign them. generateLocalPassInfo registers the signed file and may upload encrypted copies.
 * handleInvoiceResult maps the result to a callback code. Steps pass data through files under
 * context-derived paths, so their order matters.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.templatepass;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.LoadTrusteeshipPassManager;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passcommon.business.whitecard.server.request.EncryptFileRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.PostNewPassRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.PostNewPassResponse;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.StringUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassServerDealOperator {
    public static final int DEFAULT_ERROR_CODE = 1001;
    /**
     * Passed to the callback by preparePassDataInfo when no PassDataInfo can be read from the
     * downloaded zip; most other failures in this class use -999.
     */
    public static final int PASS_DATA_INFO_NULL_CODE = 10002;
    public static final String TAG = "PassServerDealOperator";
    public static final String UPLOAD_EVENT_NAME = "pass.server.deal.upload";
    /**
     * Used to resolve the zip, pass-json and manifest paths and to check NFC and network state;
     * null when built with the no-argument constructor.
     */
    public Context context;
    /**
     * Optional; notifyResult and notifySuccess skip it when null but still send the analytics
     * event.
     */
    public PassServerKitCallback callback;
    /**
     * Created only by the two-argument constructor; getNewPassData and signPassLocal call it, so
     * an instance from the no-argument constructor cannot run the download chain.
     */
    public WalletPassServer passServer;

    /**
     * Within one processDownloadedPass call it fires at most once: on success the message is the
     * new pass id, on failure a diagnostic text.
     */
    public interface PassServerKitCallback {
        void onResult(int resultCode, String message);
    }

    /**
     * Sends the message to analytics immediately under a fixed key, prefixed with the class name;
     * it never calls the callback, so failures reported only this way leave the caller without a
     * result.
     */
    public static void reportDownloadError(String msg) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_trustee_download_pass_info", "PassServerDealOperator : " + msg);
    }

    public PassServerDealOperator(Context context, PassServerKitCallback callback) {
        this.context = context;
        this.callback = callback;
        this.passServer = new WalletPassServer(context, "WalletPass");
    }

    /**
     * Leaves context, callback and passServer null; only methods that touch none of them, such as
     * createSignatureInfo or the field-merging helpers, work on such an instance.
     */
    public PassServerDealOperator() {}

    /**
     * Runs the whole chain for one pass type id: download and read the template, overlay the
     * caller's data, then sign, register and report. If preparation fails, the chain stops after
     * an analytics report; the callback has already been told unless the generated pass id was
     * empty.
     */
    public void processDownloadedPass(String passId, PassDataInfo newPassDataInfo) {
        PassDataInfo passDataInfo = preparePassDataInfo(passId);
        if (passDataInfo == null) {
            LogC.errorWithFlagRaw(TAG, "passDataInfo == null", false);
            reportDownloadError("passDataInfo == null");
            return;
        }
        // Merging happens before buildLocalPassInfo, so the serialized JSON, manifest and
        // signature all reflect the caller's values.
        assemblePassInfoToTemplate(passDataInfo, newPassDataInfo);
        handleInvoiceResult(buildLocalPassInfo(passDataInfo));
    }

    /**
     * Maps a registration result to a callback code: 0 becomes notifySuccess with the pass id, the
     * codes 91002 and 90099 are refined by device state, and anything else gives -999. In
     * processDownloadedPass a null info follows a step that has already called the callback, so
     * only analytics is told here.
     */
    public final void handleInvoiceResult(InvoiceResponseInfo info) {
        LogC.infoWithFlag(TAG, "[WhiteCard]addAccessDataReturnInfo finish", false);
        if (info == null) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard]AddAccessCardPass info is null", false);
            reportDownloadError("[WhiteCard]AddAccessCardPass info is null");
            return;
        }
        if (info.getInvoiceReturnCode() == 0) {
            LogC.infoWithFlag(TAG, "[WhiteCard]AddAccessCardPass  RESULT_SUCCESS", false);
            notifySuccess(0, info.getPassId(), "[WhiteCard]AddAccessCardPass  RESULT_SUCCESS");
        } else if (91002 == info.getInvoiceReturnCode() || 90099 == info.getInvoiceReturnCode()) {
            // NFC readiness is checked before the network, so a device lacking both reports 10,
            // not 2; with both available the result falls back to -999.
            if (!NfcUtil.isNfcAbilityReady(this.context)) {
                LogC.infoWithFlag(TAG, "[WhiteCard]RESULT_FAILED_NO_NFC", false);
                notifyResult(10, "[WhiteCard]AddAccessCardPass  RESULT_SUCCESS");
            } else if (!Util.isNetworkAvailable(this.context)) {
                LogC.infoWithFlag(TAG, "[WhiteCard]RESULT_FAILED_NO_NETWORK", false);
                notifyResult(2, "[WhiteCard]RESULT_FAILED_NO_NETWORK");
            } else {
                LogC.infoWithFlag(TAG, "[WhiteCard]RESULT_DEFAULT_FAILED inner else", false);
                notifyResult(-999, "");
            }
        } else {
            LogC.infoWithFlag(TAG, "[WhiteCard]RESULT_DEFAULT_FAILED out else", false);
            notifyResult(-999, "");
        }
    }

    /**
     * signInfo is the path of the signed pass file; its bytes are read as Base64 and registered
     * through IPassManagerImpl under the wallet package name. Only return code 0 counts as
     * success; then, if the pass type supports backup, the same bytes are uploaded encrypted
     * before info is returned. A nonzero code or an IllegalArgumentException during encryption
     * notifies -999 and returns null.
     */
    public final InvoiceResponseInfo generateLocalPassInfo(PassDataInfo passDataInfo, String signInfo) {
        String encodedData = WhiteCardUtils.readFileAsBase64(signInfo);
        InvoiceResponseInfo info = new IPassManagerImpl().getInvoiceInfo("com.huawei.wallet", encodedData);
        LogC.infoWithFlag(TAG, "generateLocalPassInfo: info.getInvoiceReturnCode() is " + info.getInvoiceReturnCode(), false);
        if (info.getInvoiceReturnCode() == 0) {
            if (BackupRecoveryUtil.isBackupSupported(passDataInfo.getPassTypeIdentifier(), this.context)) {
                try {
                    // Encrypt the pass data with both keys and hand it over for trusteeship backup
                    String masterKey = WalletTaManager.getWalletKey();
                    // localKey is generated on each call, while masterKey is read from
                    // WalletTaManager.
                    String localKey = WalletTaManager.generateRandomKey();
                    // The Base64 text is decoded to raw bytes before encryption, and the
                    // ciphertext is re-encoded with NO_WRAP so it stays on one line; malformed
                    // Base64 makes decode throw the IllegalArgumentException caught below.
                    String encryptedPassInfo = Base64.encodeToString(BackupRecoveryUtil.encryptData(Base64.decode(encodedData, Base64.DEFAULT), masterKey), Base64.NO_WRAP);
                    String encryptedData = Base64.encodeToString(BackupRecoveryUtil.encryptData(Base64.decode(encodedData, Base64.DEFAULT), localKey), Base64.NO_WRAP);
                    // Both keys are themselves encrypted before upload, using the context and this
                    // pass's data.
                    String encryptedMasterKey = BackupRecoveryUtil.encryptKeyInfo(masterKey, this.context, passDataInfo);
                    String encryptedLocalKey = BackupRecoveryUtil.encryptKeyInfo(localKey, this.context, passDataInfo);
                    // Every key and payload is a String here, so the argument order is the only
                    // thing that tells them apart; the cipher name is passed along with them.
                    PassResponseInfo result = new LoadTrusteeshipPassManager().loadCustomerTrusteeshipPass(this.context, passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken(), encryptedMasterKey, encryptedPassInfo, localKey, "AES/CBC/PKCS5Padding", encryptedLocalKey, encryptedData);
                    // When isNeedFilter is true, the server result is not stored locally, although
                    // the upload has already happened.
                    boolean isNeedFilter = BackupRecoveryUtil.isNeedFilter(passDataInfo, this.context);
                    if (!isNeedFilter) {
                        BackupRecoveryUtil.savePassResponse(result, passDataInfo, this.context);
                    }
                    LogC.infoWithFlag(TAG, "addPass generateLocalPassInfo success passType isNeedFilter = " + isNeedFilter, false);
                } catch (IllegalArgumentException e) {
                    LogC.error(TAG, "IllegalArgumentException");
                    notifyResult(-999, " BackupRecoveryUtil.encryptData IllegalArgumentException " + info.getInvoiceReturnCode());
                    return null;
                }
            }
            LogC.infoWithFlag(TAG, "generateLocalPassInfo success", false);
            return info;
        }
        LogC.errorWithFlagRaw(TAG, "info.getInvoiceReturnCode() error", false);
        notifyResult(-999, "generateLocalPassInfo info.getInvoiceReturnCode()" + info.getInvoiceReturnCode());
        return null;
    }

    /**
     * Overlays the caller's data onto the downloaded template in three steps: basic identifiers,
     * then common fields, then append fields. The order matters when the template has no fields
     * object: setCommonFields2 adopts the new object, and setAppendFields2 then merges into that
     * same shared object.
     */
    public final void assemblePassInfoToTemplate(PassDataInfo passDataInfo, PassDataInfo newPassDataInfo) {
        if (newPassDataInfo == null) {
            LogC.errorWithFlagRaw(TAG, "assemblyPassInfoToTemplate newPassDataInfo is null", false);
            reportDownloadError("assemblyPassInfoToTemplate newPassDataInfo is null");
            return;
        }
        copyPassBasicInfo(passDataInfo, newPassDataInfo);
        setCommonFields2(passDataInfo, newPassDataInfo);
        setAppendFields2(passDataInfo, newPassDataInfo);
    }

    /**
     * Builds a two-entry JSON object, then Base64-encodes its UTF-8 bytes. For passTypeId "t" and
     * serialNumber "s" the JSON holds passTypeIdentifier "t" and serialNumber "s", in HashMap
     * iteration order rather than insertion order. Returns null, after an analytics report, if
     * encoding throws.
     */
    public final String createSignatureInfo(String passTypeId, String serialNumber) {
        Map<String, String> signMap = new HashMap<>(16);
        signMap.put("passTypeIdentifier", passTypeId);
        signMap.put("serialNumber", serialNumber);
        String signInfo = new Gson().toJson(signMap);
        try {
            return Base64Util.encode(signInfo.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "createSignatureInfo Exception", false);
            reportDownloadError("createSignatureInfo Exception");
            return null;
        }
    }

    /**
     * Fetches the Base64 pass package for passType and writes it to the default zip path. An empty
     * download and a failed write both notify -999 and return false; a server failure is also
     * reported to analytics by getNewPassData.
     */
    public final boolean writeNewPassDataToZip(String passType) {
        String newPassData = getNewPassData(passType);
        if (StringUtil.isEmpty(newPassData, true)) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard]addPass: newPassData isEmpty", false);
            notifyResult(-999, "[WhiteCard]addPass: newPassData isEmpty");
            return false;
        } else if (WhiteCardUtils.writeBase64ToFile(newPassData, WhiteCardUtils.defaultZipPath(this.context))) {
            return true;
        } else {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard]addPass: write newPassData to zip fail", false);
            notifyResult(-999, "[WhiteCard]addPass: newPassData isEmpty");
            return false;
        }
    }

    /**
     * Requires a non-empty organization pass id and pass type identifier. The pass is serialized
     * to JSON and written to the pass-json path, and a manifest is created from it. The server
     * then signs the manifest, and prepareZipPath assembles the signed package whose path goes to
     * generateLocalPassInfo. Each failure notifies -999 and returns null, except a failed signing,
     * which signPassLocal has already notified.
     */
    public final InvoiceResponseInfo buildLocalPassInfo(PassDataInfo passDataInfo) {
        if (passDataInfo == null) {
            notifyResult(-999, "generateLocalPassInfo passInfo is null");
            LogC.errorWithFlagRaw(TAG, "generateLocalPassInfo fail,passInfo == null", false);
            return null;
        }
        // passTypeId holds the organization pass id and passType the pass type identifier, and
        // they reach signPassLocal in that order, so the signature's serialNumber entry carries
        // the organization pass id.
        String passTypeId = passDataInfo.getOrganizationPassId();
        String passType = passDataInfo.getPassTypeIdentifier();
        if (StringUtil.isEmpty(passTypeId, true) || StringUtil.isEmpty(passType, true)) {
            LogC.errorWithFlagRaw(TAG, "generateLocalPassInfo fail, passTypeId or passType is null", false);
            notifyResult(-999, "generateLocalPassInfo fail, passTypeId or passType is null");
            return null;
        }
        String jsonPass = new Gson().toJson(passDataInfo);
        if (StringUtil.isEmpty(jsonPass, true)) {
            LogC.errorWithFlagRaw(TAG, "generateLocalPassInfo fail, passString is null", false);
            notifyResult(-999, "passString is null");
            return null;
        } else if (!WhiteCardUtils.writeStringToFile(jsonPass, WhiteCardUtils.getPassJsonPath(this.context))) {
            notifyResult(-999, "generateLocalPassInfo fail, writeStringToFile error");
            LogC.errorWithFlagRaw(TAG, "generateLocalPassInfo fail, writeStringToFile error", false);
            return null;
        } else {
            String zipPath = WhiteCardUtils.defaultZipPath(this.context);
            // The manifest must exist before signPassLocal, which reads it back from
            // manifestJsonPath.
            if (WhiteCardUtils.createManifestJson(this.context, jsonPass, zipPath) == null) {
                LogC.errorWithFlagRaw(TAG, "generateLocalPassInfo manifestPath == null", false);
                notifyResult(-999, "manifestPath is null");
                return null;
            }
            EncryptFileResponse response = signPassLocal(passType, passTypeId);
            if (response == null) {
                LogC.errorWithFlagRaw(TAG, "generateLocalPassInfo response == null", false);
                reportDownloadError("generateLocalPassInfo response == null");
                return null;
            }
            LogC.infoWithFlag(TAG, "generateLocalPassInfo: checksign success", false);
            // prepareZipPath combines the server's digest, encryption key and signature with the
            // organization pass id; its return value is used as the path of the signed file.
            return generateLocalPassInfo(passDataInfo, WhiteCardUtils.prepareZipPath(this.context, response.getFileDigest(), response.getEncryptionKey(), response.getSignature(), passTypeId));
        }
    }

    /**
     * Copies serial number, authorization token, web service URL and organization pass id only
     * when the new value is non-empty, so null or "" in newPassDataInfo keeps the local value.
     * Example: the generated organization pass id survives when the new one is "", but is replaced
     * when the new one is non-empty. localPassDataInfo must be non-null.
     */
    public final void copyPassBasicInfo(PassDataInfo localPassDataInfo, PassDataInfo newPassDataInfo) {
        if (newPassDataInfo == null) {
            LogC.errorWithFlagRaw(TAG, "passDataInfo newPassDataInfo == null", false);
            reportDownloadError("passDataInfo newPassDataInfo == null");
            return;
        }
        if (!TextUtils.isEmpty(newPassDataInfo.getSerialNumber())) {
            localPassDataInfo.setSerialNumber(newPassDataInfo.getSerialNumber());
        }
        if (!TextUtils.isEmpty(newPassDataInfo.getAuthorizationToken())) {
            localPassDataInfo.setAuthorizationToken(newPassDataInfo.getAuthorizationToken());
        }
        if (!TextUtils.isEmpty(newPassDataInfo.getWebServiceURL())) {
            localPassDataInfo.setWebServiceURL(newPassDataInfo.getWebServiceURL());
        }
        if (!TextUtils.isEmpty(newPassDataInfo.getOrganizationPassId())) {
            localPassDataInfo.setOrganizationPassId(newPassDataInfo.getOrganizationPassId());
        }
    }

    /**
     * Sends the Base64 manifest and a signature-info blob to the server's encryptFile. Only
     * returnCode 0 returns the response; any other code notifies -999 and returns null.
     */
    public final EncryptFileResponse signPassLocal(String passType, String passId) {
        String signature = createSignatureInfo(passType, passId);
        String bodyValue = WhiteCardUtils.readFileAsBase64(WhiteCardUtils.manifestJsonPath(this.context));
        EncryptFileRequest encryptFileRequest = new EncryptFileRequest();
        encryptFileRequest.setManifest(bodyValue);
        encryptFileRequest.setSignatureInfo(signature);
        EncryptFileResponse encryptFileResponse = this.passServer.encryptFile(encryptFileRequest);
        if (encryptFileResponse.returnCode == 0) {
            return encryptFileResponse;
        }
        LogC.errorWithFlagRaw(TAG, "EncryptFile: fail ：" + encryptFileResponse.returnCode, false);
        notifyResult(-999, " signPassLocal response EncryptFile: fail" + encryptFileResponse.getResultCode());
        return null;
    }

    /**
     * Asks the server for a new pass of the given type with the fixed series number "99999999". A
     * nonzero return code is reported to analytics and gives null, which writeNewPassDataToZip
     * treats as empty data.
     */
    public final String getNewPassData(String passType) {
        PostNewPassRequest postNewPassRequest = new PostNewPassRequest();
        postNewPassRequest.setPassTypeIdentifier(passType);
        postNewPassRequest.setSeriesNumber("99999999");
        PostNewPassResponse postNewPassResponse = this.passServer.postNewPass(postNewPassRequest);
        if (postNewPassResponse.returnCode != 0) {
            LogC.errorWithFlagRaw(TAG, "getNewPassData fail postNewPassResponse.returnCode:" + postNewPassResponse.returnCode, false);
            reportDownloadError("getNewPassData fail postNewPassResponse.returnCode:" + postNewPassResponse.returnCode);
            return null;
        }
        LogC.infoWithFlag(TAG, "getNewPassData success", false);
        return postNewPassResponse.getPassData();
    }

    /**
     * Calls the callback, if any, with the code and message, then always sends an analytics event.
     * The event text joins the parts without a separator: code -999 with info "x" gives
     * "code:-999info:x".
     */
    public final void notifyResult(int returnCode, String info) {
        if (this.callback != null) {
            this.callback.onResult(returnCode, info);
        }
        BaseHianalyticsUtil.reportEventDesc(UPLOAD_EVENT_NAME, "code:" + returnCode + "info:" + info);
    }

    /**
     * Unlike notifyResult, the callback receives passId as its message, while info goes only to
     * the analytics event.
     */
    public final void notifySuccess(int returnCode, String passId, String info) {
        if (this.callback != null) {
            this.callback.onResult(returnCode, passId);
        }
        BaseHianalyticsUtil.reportEventDesc(UPLOAD_EVENT_NAME, "code:" + returnCode + "info:" + info);
    }

    /**
     * Downloads and stores the pass package, generates an organization pass id, then reads the
     * pass JSON from the zip. The id is generated before the zip is read, so an empty id stops the
     * chain without parsing the file. The id is assigned last, replacing any id read from the
     * package.
     */
    public final PassDataInfo preparePassDataInfo(String passId) {
        if (!writeNewPassDataToZip(passId)) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard]addAccessCardPass downloadPassZip fail", false);
            reportDownloadError("[WhiteCard]addAccessCardPass downloadPassZip fail");
            return null;
        }
        String organizationPassId = PassUtil.generatePassId();
        if (StringUtil.isEmpty(organizationPassId, true)) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard]preModifyPass token isEmpty", false);
            reportDownloadError("[WhiteCard]preModifyPass token isEmpty");
            return null;
        }
        PassDataInfo passDataInfo = WhiteCardUtils.getHwPassJson(WhiteCardUtils.defaultZipPath(this.context));
        if (passDataInfo == null) {
            LogC.errorWithFlagRaw(TAG, "preModifyPass null == passDataInfo", false);
            notifyResult(PASS_DATA_INFO_NULL_CODE, "passDataInfo is null ");
            return null;
        }
        passDataInfo.setOrganizationPassId(organizationPassId);
        return passDataInfo;
    }

    /**
     * Only reports, and changes nothing, when the new data has no append-field list or the list is
     * empty. If the current pass has no fields object, the whole new fields object, common list
     * included, is adopted by reference. Otherwise each new append field is merged by key through
     * updateAppendField.
     */
    public void setAppendFields2(PassDataInfo currentPassDataInfo, PassDataInfo newPassDataInfo) {
        if (newPassDataInfo == null || newPassDataInfo.getFields() == null || newPassDataInfo.getFields().getAppendFields() == null) {
            LogC.infoWithFlag(TAG, "passDataInfo or fields is null", false);
            reportDownloadError("setAppendsFieldsPassData passDataInfo or fields is null");
            return;
        }
        List<PassDataFieldInfo> newAppendFields = newPassDataInfo.getFields().getAppendFields();
        if (newAppendFields.size() == 0) {
            LogC.errorWithFlagRaw(TAG, "setAppendsFieldsPassData newAppendFields.size() == 0", false);
            reportDownloadError("setAppendsFieldsPassData newAppendFields.size() == 0");
        } else if (currentPassDataInfo.getFields() == null) {
            currentPassDataInfo.setFields(newPassDataInfo.getFields());
        } else {
            for (PassDataFieldInfo myInfo : newAppendFields) {
                updateAppendField(currentPassDataInfo, myInfo);
            }
        }
    }

    /**
     * Follows the same rules as setAppendFields2 but for common fields. It runs first, so on a
     * template without fields it is the step that adopts the new fields object by reference.
     */
    public void setCommonFields2(PassDataInfo currentPassDataInfo, PassDataInfo newPassDataInfo) {
        if (newPassDataInfo == null || newPassDataInfo.getFields() == null || newPassDataInfo.getFields().getCommonFields() == null) {
            LogC.errorWithFlagRaw(TAG, "setCommonFieldsPassData passDataInfo or fields is null", false);
            reportDownloadError("setCommonFieldsPassData passDataInfo or fields is null");
            return;
        }
        List<PassDataFieldInfo> newCommonFields = newPassDataInfo.getFields().getCommonFields();
        if (newCommonFields.size() == 0) {
            LogC.errorWithFlagRaw(TAG, "setCommonFieldsPassData newCommonFields.size() == 0", false);
            reportDownloadError("setCommonFieldsPassData newCommonFields.size() == 0");
        } else if (currentPassDataInfo.getFields() == null) {
            currentPassDataInfo.setFields(newPassDataInfo.getFields());
        } else {
            for (PassDataFieldInfo myInfo : newCommonFields) {
                updateCommonField(currentPassDataInfo, myInfo);
            }
        }
    }

    /**
     * Replaces the value and label of the first existing field with an equal key, keeping its
     * position; otherwise it appends the new field object itself. Example: existing [a=1] with new
     * a=2 gives [a=2]; new b=3 gives [a=1, b=3]. Existing keys must be non-null, since equals is
     * called on them.
     */
    public final void updateCommonField(PassDataInfo currentPassDataInfo, PassDataFieldInfo newPassDataField) {
        if (currentPassDataInfo == null || currentPassDataInfo.getFields() == null) {
            LogC.errorWithFlagRaw(TAG, "updateCommonFields or fields is null", false);
            reportDownloadError("updateCommonFields or fields is null");
            return;
        }
        List<PassDataFieldInfo> passDataFieldInfoList = currentPassDataInfo.getFields().getCommonFields();
        if (passDataFieldInfoList == null) {
            // A missing list is created and attached before searching, so the new field has a list
            // to be appended to.
            passDataFieldInfoList = new ArrayList<>();
            currentPassDataInfo.getFields().setCommonFields(passDataFieldInfoList);
        }
        // Replace an existing field with the same key, otherwise append the new one
        for (PassDataFieldInfo myInfo : passDataFieldInfoList) {
            if (myInfo.getKey().equals(newPassDataField.getKey())) {
                myInfo.setValue(newPassDataField.getValue());
                myInfo.setLabel(newPassDataField.getLabel());
                return;
            }
        }
        // The add runs only after the loop has finished, so the list is never modified while it is
        // being iterated.
        passDataFieldInfoList.add(newPassDataField);
    }

    /**
     * Applies the same replace-or-append rule as updateCommonField to the append-field list, which
     * is created empty and attached when missing.
     */
    public final void updateAppendField(PassDataInfo currentPassDataInfo, PassDataFieldInfo newPassDataField) {
        if (currentPassDataInfo == null || currentPassDataInfo.getFields() == null) {
            LogC.errorWithFlagRaw(TAG, "updateAppendsFields or fields is null", false);
            reportDownloadError("updateAppendsFields or fields is null");
            return;
        }
        List<PassDataFieldInfo> appendFields = currentPassDataInfo.getFields().getAppendFields();
        if (appendFields == null) {
            appendFields = new ArrayList<>();
            currentPassDataInfo.getFields().setAppendFields(appendFields);
        }
        for (PassDataFieldInfo myInfo : appendFields) {
            if (myInfo.getKey().equals(newPassDataField.getKey())) {
                myInfo.setValue(newPassDataField.getValue());
                myInfo.setLabel(newPassDataField.getLabel());
                return;
            }
        }
        appendFields.add(newPassDataField);
    }
}
