/*
 * Builds an access-card pass from a server template and adds it to the wallet. addAccessCardPass
 * runs a fixed chain: fetch template pass data from WalletPassServer and write it to the default
 * pass file path, parse its pass JSON, give it a new organization pass ID, merge identifiers and
 * fields from the caller's PassDataInfo, rewrite the JSON and manifest, have the server sign the
 * manifest, write the signed files and register the pass through IPassManagerImpl. Each step reads
 * files the step before it wrote, so the order matters. Any failure ends the chain. Some failures
 * reach the callback through notifyResult, while others only go to analytics through
 * reportTrusteeDownloadError.
 */
package com.huawei.wallet.base.pass.templatepass;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.common.grs.walletpass.WalletPassServer;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.logic.trusteeship.LoadTrusteeshipPassManager;
import com.huawei.wallet.base.pass.model.InvoiceResponseInfo;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.server.request.EncryptFileRequest;
import com.huawei.wallet.base.whitecard.server.request.PostNewPassRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.PostNewPassResponse;
import com.huawei.wallet.base.whitecard.utils.Base64Util;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PassServerDealOperator {
    /**
     * Used for file paths and for the NFC and network checks. It stays null after the no-argument
     * constructor.
     */
    private Context context;
    /**
     * May be null; notifyResult and notifyResultAndReport check for null before calling it.
     */
    private PassServerKitCallback callback;
    private WalletPassServer walletPassServer;

    /**
     * addAccessCardPass needs this constructor, because it needs both the context and the server
     * client created here.
     */
    public PassServerDealOperator(Context context, PassServerKitCallback passServerKitCallback) {
        this.context = context;
        this.callback = passServerKitCallback;
        this.walletPassServer = new WalletPassServer(context, "WalletPass");
    }

    /**
     * Leaves every field null. Only the two public merge methods work without them, since they
     * touch neither the context nor the server.
     */
    public PassServerDealOperator() {
    }

    /**
     * str is the pass type identifier sent to the server. passDataInfo supplies the values merged
     * into the template. If passDataInfo is null, the merge only reports it, and the flow goes on
     * to register the unmerged template.
     */
    public void addAccessCardPass(String str, PassDataInfo passDataInfo) {
        PassDataInfo preparePassDataInfo = preparePassDataInfo(str);
        if (preparePassDataInfo == null) {
            LogC.e("PassServerDealOperator", "passDataInfo == null", false);
            reportTrusteeDownloadError("passDataInfo == null");
            return;
        }
        assemblePassInfoToTemplate(preparePassDataInfo, passDataInfo);
        handleAddPassResult(generateLocalPassInfo(preparePassDataInfo));
    }

    /**
     * Returns the parsed template with a new organization pass ID, or null. Only a null parse
     * result goes to the callback, with code 10002; an empty generated ID is reported to analytics
     * only.
     */
    private PassDataInfo preparePassDataInfo(String str) {
        if (!downloadPassZip(str)) {
            LogC.e("PassServerDealOperator", "[WhiteCard]addAccessCardPass downloadPassZip fail", false);
            reportTrusteeDownloadError("[WhiteCard]addAccessCardPass downloadPassZip fail");
            return null;
        }
        String generatePassId = PassUtil.generatePassId();
        if (StringUtil.isEmpty(generatePassId, true)) {
            LogC.e("PassServerDealOperator", "[WhiteCard]preModifyPass token isEmpty", false);
            reportTrusteeDownloadError("[WhiteCard]preModifyPass token isEmpty");
            return null;
        }
        // Reads the pass JSON out of the data that downloadPassZip has just written to the default
        // pass file path.
        PassDataInfo hwPassJson = PassUtil.convert(WhiteCardUtils.getHwPassJson(WhiteCardUtils.getDefaultPassFilePath(this.context)), PassDataInfo.class);
        if (hwPassJson == null) {
            LogC.e("PassServerDealOperator", "preModifyPass null == passDataInfo", false);
            notifyResult(10002, "passDataInfo is null ");
            return null;
        }
        // This generated ID can still be replaced later by copyPassIdentifiers, if the caller's
        // PassDataInfo has a non-empty organization pass ID.
        hwPassJson.setOrganizationPassId(generatePassId);
        return hwPassJson;
    }

    /**
     * Merges into the template in place: identifiers first, then common fields, then append
     * fields. Each step checks its own input and fails on its own without stopping the later
     * steps.
     */
    private void assemblePassInfoToTemplate(PassDataInfo passDataInfo, PassDataInfo passDataInfo2) {
        if (passDataInfo2 == null) {
            LogC.e("PassServerDealOperator", "assemblyPassInfoToTemplate newPassDataInfo is null", false);
            reportTrusteeDownloadError("assemblyPassInfoToTemplate newPassDataInfo is null");
            return;
        }
        copyPassIdentifiers(passDataInfo, passDataInfo2);
        setCommonFieldsPassData(passDataInfo, passDataInfo2);
        setAppendsFieldsPassData(passDataInfo, passDataInfo2);
    }

    private void copyPassIdentifiers(PassDataInfo passDataInfo, PassDataInfo passDataInfo2) {
        if (passDataInfo2 == null) {
            LogC.e("PassServerDealOperator", "passDataInfo newPassDataInfo == null", false);
            reportTrusteeDownloadError("passDataInfo newPassDataInfo == null");
            return;
        }
        // Only non-empty values overwrite, so a null or empty field in the new data keeps the
        // template's value.
        if (!TextUtils.isEmpty(passDataInfo2.getSerialNumber())) {
            passDataInfo.setSerialNumber(passDataInfo2.getSerialNumber());
        }
        if (!TextUtils.isEmpty(passDataInfo2.getAuthorizationToken())) {
            passDataInfo.setAuthorizationToken(passDataInfo2.getAuthorizationToken());
        }
        if (!TextUtils.isEmpty(passDataInfo2.getWebServiceURL())) {
            passDataInfo.setWebServiceURL(passDataInfo2.getWebServiceURL());
        }
        if (!TextUtils.isEmpty(passDataInfo2.getOrganizationPassId())) {
            passDataInfo.setOrganizationPassId(passDataInfo2.getOrganizationPassId());
        }
    }

    /**
     * Merges common fields by key. Example: the template has [name="A"] and the new list has
     * [name="B", room="3"]; name takes B's value and label, and room is appended. An empty new
     * list is reported and changes nothing. If the template has no fields object, it takes the
     * whole fields object of the new data, append fields included.
     */
    public void setCommonFieldsPassData(PassDataInfo passDataInfo, PassDataInfo passDataInfo2) {
        if (passDataInfo2 == null || passDataInfo2.getFields() == null || passDataInfo2.getFields().getCommonFields() == null) {
            LogC.e("PassServerDealOperator", "setCommonFieldsPassData passDataInfo or fields is null", false);
            reportTrusteeDownloadError("setCommonFieldsPassData passDataInfo or fields is null");
            return;
        }
        List<PassDataFieldInfo> commonFields = passDataInfo2.getFields().getCommonFields();
        if (commonFields.size() == 0) {
            LogC.e("PassServerDealOperator", "setCommonFieldsPassData newCommonFields.size() == 0", false);
            reportTrusteeDownloadError("setCommonFieldsPassData newCommonFields.size() == 0");
        } else if (passDataInfo.getFields() == null) {
            passDataInfo.setFields(passDataInfo2.getFields());
        } else {
            for (PassDataFieldInfo passDataFieldInfo : commonFields) {
                updateCommonField(passDataInfo, passDataFieldInfo);
            }
        }
    }

    /**
     * Same key-based merge for append fields. Within assemblePassInfoToTemplate, the setFields
     * branch runs only if the common step left the template's fields null.
     */
    public void setAppendsFieldsPassData(PassDataInfo passDataInfo, PassDataInfo passDataInfo2) {
        if (passDataInfo2 == null || passDataInfo2.getFields() == null || passDataInfo2.getFields().getAppendFields() == null) {
            LogC.i("PassServerDealOperator", "passDataInfo or fields is null", false);
            reportTrusteeDownloadError("setAppendsFieldsPassData passDataInfo or fields is null");
            return;
        }
        List<PassDataFieldInfo> appendFields = passDataInfo2.getFields().getAppendFields();
        if (appendFields.size() == 0) {
            LogC.e("PassServerDealOperator", "setAppendsFieldsPassData newAppendFields.size() == 0", false);
            reportTrusteeDownloadError("setAppendsFieldsPassData newAppendFields.size() == 0");
        } else if (passDataInfo.getFields() == null) {
            passDataInfo.setFields(passDataInfo2.getFields());
        } else {
            for (PassDataFieldInfo passDataFieldInfo : appendFields) {
                updateAppendField(passDataInfo, passDataFieldInfo);
            }
        }
    }

    /**
     * Does a linear search of the template's common fields. The first entry with an equal key gets
     * only its value and label replaced, and its other properties stay. With no match, the new
     * field object itself is added, so both PassDataInfo lists then hold the same instance. The
     * template's fields object must be non-null; only a missing list is created here.
     */
    private void updateCommonField(PassDataInfo passDataInfo, PassDataFieldInfo passDataFieldInfo) {
        if (passDataInfo == null || passDataInfo.getFields() == null) {
            LogC.e("PassServerDealOperator", "updateCommonFields or fields is null", false);
            reportTrusteeDownloadError("updateCommonFields or fields is null");
            return;
        }
        List<PassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
        if (commonFields == null) {
            commonFields = new ArrayList<>();
            passDataInfo.getFields().setCommonFields(commonFields);
        }
        for (PassDataFieldInfo passDataFieldInfo2 : commonFields) {
            if (passDataFieldInfo2.getKey().equals(passDataFieldInfo.getKey())) {
                passDataFieldInfo2.setValue(passDataFieldInfo.getValue());
                passDataFieldInfo2.setLabel(passDataFieldInfo.getLabel());
                return;
            }
        }
        commonFields.add(passDataFieldInfo);
    }

    /**
     * Append-field version of updateCommonField, with the same first-match update or add-at-end
     * rule.
     */
    private void updateAppendField(PassDataInfo passDataInfo, PassDataFieldInfo passDataFieldInfo) {
        if (passDataInfo == null || passDataInfo.getFields() == null) {
            LogC.e("PassServerDealOperator", "updateAppendsFields or fields is null", false);
            reportTrusteeDownloadError("updateAppendsFields or fields is null");
            return;
        }
        List<PassDataFieldInfo> appendFields = passDataInfo.getFields().getAppendFields();
        if (appendFields == null) {
            appendFields = new ArrayList<>();
            passDataInfo.getFields().setAppendFields(appendFields);
        }
        for (PassDataFieldInfo passDataFieldInfo2 : appendFields) {
            if (passDataFieldInfo2.getKey().equals(passDataFieldInfo.getKey())) {
                passDataFieldInfo2.setValue(passDataFieldInfo.getValue());
                passDataFieldInfo2.setLabel(passDataFieldInfo.getLabel());
                return;
            }
        }
        appendFields.add(passDataFieldInfo);
    }

    /**
     * Serializes the merged pass and writes it to the hwpass file path. It then builds the
     * manifest, gets a server signature, writes the signed files and registers the pass. It
     * returns the registration result, or null after reporting the failure.
     */
    private InvoiceResponseInfo generateLocalPassInfo(PassDataInfo passDataInfo) {
        if (passDataInfo == null) {
            notifyResult(-999, "generateLocalPassInfo passInfo is null");
            LogC.e("PassServerDealOperator", "generateLocalPassInfo fail,passInfo == null", false);
            return null;
        }
        String organizationPassId = passDataInfo.getOrganizationPassId();
        String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
        // Both IDs are needed, because signPassLocal puts them into the signature info as
        // passTypeIdentifier and serialNumber.
        if (StringUtil.isEmpty(organizationPassId, true) || StringUtil.isEmpty(passTypeIdentifier, true)) {
            LogC.e("PassServerDealOperator", "generateLocalPassInfo fail, passTypeId or passType is null", false);
            notifyResult(-999, "generateLocalPassInfo fail, passTypeId or passType is null");
            return null;
        }
        String json = new Gson().toJson(passDataInfo);
        if (StringUtil.isEmpty(json, true)) {
            LogC.e("PassServerDealOperator", "generateLocalPassInfo fail, passString is null", false);
            notifyResult(-999, "passString is null");
            return null;
        } else if (!WhiteCardUtils.writeStringToFile(json, WhiteCardUtils.getHwpassFilePath(this.context))) {
            notifyResult(-999, "generateLocalPassInfo fail, writeStringToFile error");
            LogC.e("PassServerDealOperator", "generateLocalPassInfo fail, writeStringToFile error", false);
            return null;
        } else if (WhiteCardUtils.createManifestJson(this.context, json, WhiteCardUtils.getDefaultPassFilePath(this.context)) == null) {
            LogC.e("PassServerDealOperator", "generateLocalPassInfo manifestPath == null", false);
            notifyResult(-999, "manifestPath is null");
            return null;
        } else {
            EncryptFileResponse signPassLocal = signPassLocal(passTypeIdentifier, organizationPassId);
            // signPassLocal has already notified the callback on failure, so this branch only adds
            // an analytics report.
            if (signPassLocal == null) {
                LogC.e("PassServerDealOperator", "generateLocalPassInfo response == null", false);
                reportTrusteeDownloadError("generateLocalPassInfo response == null");
                return null;
            }
            LogC.i("PassServerDealOperator", "generateLocalPassInfo: checksign success", false);
            // writeFiles returns a path. addPassToWallet turns it into Base64 pass data with
            // createPassData.
            return addPassToWallet(passDataInfo, WhiteCardUtils.writeFiles(this.context, signPassLocal.getSignatureinfo(), signPassLocal.getManifest(), signPassLocal.getSignature(), organizationPassId));
        }
    }

    /**
     * Registers the pass under the caller package "com.huawei.wallet". Any non-zero return code
     * becomes callback code -999 and a null result.
     */
    private InvoiceResponseInfo addPassToWallet(PassDataInfo passDataInfo, String str) {
        String createPassData = WhiteCardUtils.createPassData(str);
        InvoiceResponseInfo addAndUpdateByPass = new IPassManagerImpl().addAndUpdateByPass("com.huawei.wallet", createPassData);
        LogC.i("PassServerDealOperator", "generateLocalPassInfo: info.getInvoiceReturnCode() is " + addAndUpdateByPass.getInvoiceReturnCode(), false);
        if (addAndUpdateByPass.getInvoiceReturnCode() != 0) {
            LogC.e("PassServerDealOperator", "info.getInvoiceReturnCode() error", false);
            notifyResult(-999, "generateLocalPassInfo info.getInvoiceReturnCode()" + addAndUpdateByPass.getInvoiceReturnCode());
            return null;
        }
        // For pass types on the register whitelist, the Base64 pass data is decoded, encrypted by
        // BackupRecoveryUtil and re-encoded on a single line with NO_WRAP. It is then handed to
        // trusteeship loading, and the result is registered as a listener.
        if (BackupRecoveryUtil.inWalletRegisterWhiteList(passDataInfo.getPassTypeIdentifier(), this.context)) {
            try {
                String encodeToString = Base64.encodeToString(BackupRecoveryUtil.encryptData(Base64.decode(createPassData, Base64.DEFAULT)), Base64.NO_WRAP);
                BackupRecoveryUtil.registPassListener(new LoadTrusteeshipPassManager().loadTrusteeshipPass(this.context, passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken(), encodeToString), passDataInfo, this.context);
            } catch (IllegalArgumentException e) {
                LogC.e("PassServerDealOperator", "IllegalArgumentException");
                notifyResult(-999, " BackupRecoveryUtil.encryptData IllegalArgumentException " + addAndUpdateByPass.getInvoiceReturnCode());
                return null;
            }
        }
        LogC.i("PassServerDealOperator", "generateLocalPassInfo success", false);
        return addAndUpdateByPass;
    }

    /**
     * Maps the registration result to callback codes. Null is reported to analytics only, and 0
     * passes the new pass ID to the callback. For 91002 or 90099 the code is 10 when NFC is off, 2
     * when there is no network, and -999 otherwise. Every other code becomes -999.
     */
    private void handleAddPassResult(InvoiceResponseInfo invoiceResponseInfo) {
        LogC.i("PassServerDealOperator", "[WhiteCard]addAccessDataReturnInfo finish", false);
        if (invoiceResponseInfo == null) {
            LogC.e("PassServerDealOperator", "[WhiteCard]AddAccessCardPass info is null", false);
            reportTrusteeDownloadError("[WhiteCard]AddAccessCardPass info is null");
        } else if (invoiceResponseInfo.getInvoiceReturnCode() == 0) {
            LogC.i("PassServerDealOperator", "[WhiteCard]AddAccessCardPass  RESULT_SUCCESS", false);
            // The callback gets the pass ID as its string, while analytics gets the descriptive
            // text.
            notifyResultAndReport(0, invoiceResponseInfo.getPassId(), "[WhiteCard]AddAccessCardPass  RESULT_SUCCESS");
        } else if (91002 == invoiceResponseInfo.getInvoiceReturnCode() || 90099 == invoiceResponseInfo.getInvoiceReturnCode()) {
            if (!NfcUtil.isNfcSwitchOn(this.context)) {
                LogC.i("PassServerDealOperator", "[WhiteCard]RESULT_FAILED_NO_NFC", false);
                notifyResult(10, "[WhiteCard]AddAccessCardPass  RESULT_SUCCESS");
            } else if (!Util.isNetworkAvailable(this.context)) {
                LogC.i("PassServerDealOperator", "[WhiteCard]RESULT_FAILED_NO_NETWORK", false);
                notifyResult(2, "[WhiteCard]RESULT_FAILED_NO_NETWORK");
            } else {
                LogC.i("PassServerDealOperator", "[WhiteCard]RESULT_DEFAULT_FAILED inner else", false);
                notifyResult(-999, "");
            }
        } else {
            LogC.i("PassServerDealOperator", "[WhiteCard]RESULT_DEFAULT_FAILED out else", false);
            notifyResult(-999, "");
        }
    }

    /**
     * Fetches the template pass data as Base64 text and writes it, decoded, to the default pass
     * file path that the later steps read. Both failures report -999 to the callback.
     */
    private boolean downloadPassZip(String str) {
        String newPassData = getNewPassData(str);
        if (StringUtil.isEmpty(newPassData, true)) {
            LogC.e("PassServerDealOperator", "[WhiteCard]addPass: newPassData isEmpty", false);
            notifyResult(-999, "[WhiteCard]addPass: newPassData isEmpty");
            return false;
        } else if (!WhiteCardUtils.writeBase64ToFile(newPassData, WhiteCardUtils.getDefaultPassFilePath(this.context))) {
            LogC.e("PassServerDealOperator", "[WhiteCard]addPass: write newPassData to zip fail", false);
            notifyResult(-999, "[WhiteCard]addPass: newPassData isEmpty");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends the pass type identifier with a fixed series number literal. A non-zero returnCode is
     * reported to analytics only, and the null it returns makes downloadPassZip fail.
     */
    private String getNewPassData(String str) {
        PostNewPassRequest postNewPassRequest = new PostNewPassRequest();
        postNewPassRequest.setPassTypeIdentifier(str);
        postNewPassRequest.setSeriesNumber("99999999");
        PostNewPassResponse newPass = this.walletPassServer.getNewPass(postNewPassRequest);
        if (newPass.returnCode != 0) {
            LogC.e("PassServerDealOperator", "getNewPassData fail postNewPassResponse.returnCode:" + newPass.returnCode, false);
            reportTrusteeDownloadError("getNewPassData fail postNewPassResponse.returnCode:" + newPass.returnCode);
            return null;
        }
        LogC.i("PassServerDealOperator", "getNewPassData success", false);
        return newPass.getPassData();
    }

    /**
     * Sends the manifest file's contents, turned into pass data by createPassData, together with
     * the Base64 signature info to the server. On success it returns the response whose signature
     * info, manifest and signature generateLocalPassInfo writes to disk.
     */
    private EncryptFileResponse signPassLocal(String str, String str2) {
        EncryptFileResponse encryptFileResponse;
        String createSignatureInfo = createSignatureInfo(str, str2);
        String createPassData = WhiteCardUtils.createPassData(WhiteCardUtils.getManifestFilePath(this.context));
        EncryptFileRequest encryptFileRequest = new EncryptFileRequest();
        encryptFileRequest.setManifest(createPassData);
        encryptFileRequest.setSignatureinfo(createSignatureInfo);
        EncryptFileResponse encryptFile = this.walletPassServer.encryptFile(encryptFileRequest);
        if (encryptFile.returnCode != 0) {
            LogC.e("PassServerDealOperator", "EncryptFile: fail ：" + encryptFile.returnCode, false);
            notifyResult(-999, " signPassLocal response EncryptFile: fail" + encryptFile.getResultCode());
            encryptFileResponse = null;
        } else {
            encryptFileResponse = encryptFile;
        }
        return encryptFileResponse;
    }

    private String createSignatureInfo(String str, String str2) {
        // Gson writes the map as a JSON object. Example: type "T" and ID "P" give
        // {"serialNumber":"P","passTypeIdentifier":"T"}, in HashMap order, which is not fixed.
        // That text is then Base64-encoded from its UTF-8 bytes.
        HashMap hashMap = new HashMap(16);
        hashMap.put("passTypeIdentifier", str);
        hashMap.put("serialNumber", str2);
        String json = new Gson().toJson(hashMap);
        try {
            return Base64Util.encode(json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogC.e("PassServerDealOperator", "createSignatureInfo Exception", false);
            reportTrusteeDownloadError("createSignatureInfo Exception e : " + e);
            return null;
        }
    }

    /**
     * The callback is optional, but analytics always gets the event. The message joins its parts
     * with no separator: code -999 with "x" is sent as "code:-999info:x".
     */
    private void notifyResult(int i, String str) {
        if (this.callback != null) {
            this.callback.onResult(i, str);
        }
        BaseHianalyticsUtil.reportSendAndRecive("pass.server.deal.upload", "code:" + i + "info:" + str);
    }

    /**
     * Like notifyResult, but the callback and analytics get different strings: str goes to the
     * callback and str2 to analytics.
     */
    private void notifyResultAndReport(int i, String str, String str2) {
        if (this.callback != null) {
            this.callback.onResult(i, str);
        }
        BaseHianalyticsUtil.reportSendAndRecive("pass.server.deal.upload", "code:" + i + "info:" + str2);
    }

    /**
     * Sends to analytics only and never calls the callback. It is static, so it also works for an
     * instance made with the no-argument constructor.
     */
    private static void reportTrusteeDownloadError(String str) {
        BaseHianalyticsUtil.reportLog("key_report_trustee_download_pass_info", "PassServerDealOperator : " + str);
    }

    /**
     * Gets a result code with a message. On success the string is the new pass ID instead of a
     * message.
     */
    public interface PassServerKitCallback {
        void onResult(int i, String str);
    }
}
