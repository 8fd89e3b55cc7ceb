/*
 * Adds a pass fetched from the wallet pass server to the local wallet, and downloads server-held
 * pass data. addServerTrusteeshipPass drives the main path: it requests pass data with
 * getTrusteeshipPassData, writes it to the default zip path and picks a token with getAuthToken.
 * It then prepares the package, has the server sign the manifest through encryptPassFile and
 * createSignatureInfo, and adds the packaged pass through IPassManagerImpl. Each failed step
 * before the final add is reported through reportHianalytics and ends in false. The context and
 * the WalletPassServer built in the constructor are shared by the methods that touch files or the
 * server.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passcommon.business.whitecard.server.request.EncryptFileRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.PostNewPassRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.PostNewPassResponse;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

import java.util.HashMap;

public class PassServerTrusteeshipOperator {
    public static final String TAG = "PassServerTrusteeshipOperator";
    public Context context;
    /**
     * Created once with the fixed name "WalletPass" and used for both the post-new-pass and the
     * encrypt-file requests.
     */
    public WalletPassServer passServer;

    public PassServerTrusteeshipOperator(Context context) {
        this.context = context;
        this.passServer = new WalletPassServer(context, "WalletPass");
    }

    /**
     * Passes the message, prefixed with the class tag, to BaseHianalyticsUtil.h under one fixed
     * key, so every failure reported by this class shares that key.
     */
    public static void reportHianalytics(String message) {
        BaseHianalyticsUtil.h("key_report_trustee_download_pass_info", TAG + " : " + message);
    }

    /**
     * Passes the current user id joined with the type identifier to SHA.b, so the same user and
     * pass type always give the same input; for example, user "u1" and type "t" give the input
     * "u1t".
     */
    public final String computePackageToken(String passTypeIdentifier) {
        return SHA.b(AccountManager.getInstance().getUserId() + passTypeIdentifier);
    }

    /**
     * Only one fixed pass type identifier gets the user-bound token from computePackageToken;
     * every other type gets its token from PassUtil.generatePassId.
     */
    public final String getAuthToken(String passTypeIdentifier) {
        String token;
        if ("hwpass.huawei.smkt.pass.walmart".equals(passTypeIdentifier)) {
            token = computePackageToken(passTypeIdentifier);
        } else {
            token = PassUtil.generatePassId();
        }
        return token;
    }

    /**
     * Sends the Base64 manifest file and the signature info to the server, and returns null when
     * the reply code is non-zero, so callers test only for null. addServerTrusteeshipPass passes
     * the auth token as serialNumber, so the signature info carries the token in that field.
     */
    public final EncryptFileResponse encryptPassFile(String passTypeIdentifier, String serialNumber) {
        String createSignatureInfo = createSignatureInfo(passTypeIdentifier, serialNumber);
        String fileContent = WhiteCardUtils.readFileToBase64(WhiteCardUtils.getManifestPath(this.context));
        EncryptFileRequest encryptFileRequest = new EncryptFileRequest();
        encryptFileRequest.setManifest(fileContent);
        encryptFileRequest.setSignatureInfo(createSignatureInfo);
        EncryptFileResponse encryptFileResponse = this.passServer.encryptFile(encryptFileRequest);
        if (encryptFileResponse.returnCode != 0) {
            LogC.m(TAG, "signPassLocal EncryptFile: fail", false);
            reportHianalytics("signPassLocal EncryptFile: fail");
            encryptFileResponse = null;
        }
        return encryptFileResponse;
    }

    /**
     * Asks the server for new pass data and returns it. On a non-zero code it logs and reports
     * that code and returns null; the local passData first holds the failure message and is then
     * cleared.
     */
    public final String getTrusteeshipPassData(String passTypeIdentifier, String serialNumber) {
        PostNewPassRequest postNewPassRequest = new PostNewPassRequest();
        postNewPassRequest.setPassTypeIdentifier(passTypeIdentifier);
        postNewPassRequest.setSeriesNumber(serialNumber);
        PostNewPassResponse postNewPassResponse = this.passServer.postNewPass(postNewPassRequest);
        int i = postNewPassResponse.returnCode;
        String tag = TAG;
        LogC.m(tag, "getTrusteeshipPassData returnCode : " + i, false);
        String passData;
        if (i != 0) {
            passData = "getTrusteeshipPassData fail, code : " + i;
            LogC.m(tag, passData, false);
            reportHianalytics(passData);
            passData = null;
        } else {
            LogC.m(tag, "getTrusteeshipPassData success", false);
            passData = postNewPassResponse.getPassData();
        }
        return passData;
    }

    /**
     * Builds a JSON object with the two keys and encodes its UTF-8 bytes with Base64Util. It
     * returns null if encoding throws, and encryptPassFile then sets that null as the signature
     * info.
     */
    public final String createSignatureInfo(String passTypeIdentifier, String serialNumber) {
        HashMap hashMap = new HashMap(16);
        hashMap.put("passTypeIdentifier", passTypeIdentifier);
        hashMap.put("serialNumber", serialNumber);
        String toJson = new Gson().toJson(hashMap);
        try {
            return Base64Util.encode(toJson.getBytes("UTF-8"));
        } catch (Exception unused) {
            LogC.j(TAG, "createSignatureinfo Exception", false);
            reportHianalytics("createSignatureinfo Exception");
            return null;
        }
    }

    /**
     * Returns true only when IPassManagerImpl.addPass reports code 0. The steps run in a fixed
     * order and stop at the first failure.
     */
    public boolean addServerTrusteeshipPass(String passTypeIdentifier, String serialNumber) {
        LogC.m(TAG, "addServerTrusteeshipPass start", false);
        // An empty serial number is replaced by the fixed value "99999999" before the server
        // request.
        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = "99999999";
        }
        String trusteeshipPassData = getTrusteeshipPassData(passTypeIdentifier, serialNumber);
        if (TextUtils.isEmpty(trusteeshipPassData)) {
            LogC.j(TAG, "addServerTrusteeshipPass newPassData isEmpty", false);
            reportHianalytics("addServerTrusteeshipPass newPassData isEmpty");
            return false;
        } else if (!WhiteCardUtils.writeBase64ToFile(trusteeshipPassData, WhiteCardUtils.getDefaultZipPath(this.context))) {
            LogC.j(TAG, "addServerTrusteeshipPass writeBase64ToFile false", false);
            reportHianalytics("addServerTrusteeshipPass writeBase64ToFile false");
            return false;
        } else {
            // The token is chosen only after the pass data has been written, and the same token
            // goes to readyPassPackage, encryptPassFile and prepareZipPath.
            String authToken = getAuthToken(passTypeIdentifier);
            if (TextUtils.isEmpty(authToken)) {
                LogC.j(TAG, "addServerTrusteeshipPass token isEmpty", false);
                reportHianalytics("addServerTrusteeshipPass token isEmpty");
                return false;
            } else if (!WhiteCardUtils.readyPassPackage(this.context, passTypeIdentifier, authToken, null, null, null, null)) {
                LogC.j(TAG, "addServerTrusteeshipPass isReady false", false);
                reportHianalytics("addServerTrusteeshipPass isReady false");
                return false;
            } else {
                EncryptFileResponse encryptPassFile = encryptPassFile(passTypeIdentifier, authToken);
                if (encryptPassFile == null) {
                    LogC.j(TAG, "addServerTrusteeshipPass isReady response == null", false);
                    reportHianalytics("addServerTrusteeshipPass isReady response == null");
                    return false;
                }
                LogC.m(TAG, "addServerTrusteeshipPass addPass: checksign success", false);
                // The signed parts from the server reply are combined with the token into a pass
                // file path; an empty path stops the add.
                String passPath = WhiteCardUtils.prepareZipPath(this.context, encryptPassFile.getSignatureinfo(), encryptPassFile.getManifest(), encryptPassFile.getSignature(), authToken);
                boolean isEmpty = TextUtils.isEmpty(passPath);
                LogC.k(TAG, "addServerTrusteeshipPass addPass: passPath isEmpty ? : " + isEmpty);
                if (isEmpty) {
                    reportHianalytics("addServerTrusteeshipPass addPass: passPath isEmpty");
                    return false;
                }
                // The pass file is read back as Base64 and added under a fixed package name with
                // source "APP". A non-zero code is logged but not reported.
                PassResponseInfo passResponseInfo = new IPassManagerImpl().addPass("com.huawei.wallet", WhiteCardUtils.readFileToBase64(passPath), "APP");
                LogC.m(TAG, "addServerTrusteeshipPass info.getPassReturnCode() is " + passResponseInfo.getPassReturnCode(), false);
                return passResponseInfo.getPassReturnCode() == 0;
            }
        }
    }

    /**
     * Hands the data to DownLoadPassManager with two empty leading arguments. The outcome is only
     * logged and reported, never returned, so callers cannot tell whether it worked.
     */
    public void downloadPassServerPass(String passTypeIdentifier, String serialNumber, String authorizationToken, String passData) {
        DownLoadPassManager downLoadPassManager = new DownLoadPassManager(this.context);
        boolean isUploadDataSuccess = downLoadPassManager.downLoadPassDataWithDefaultStatus("", "", passData, serialNumber, authorizationToken, passTypeIdentifier);
        LogC.m(TAG, "downloadPassServerPass :: isUploadDataSuccess::==  " + isUploadDataSuccess, false);
        if (!isUploadDataSuccess) {
            reportHianalytics("downloadPassServerPass isUploadData fail");
        }
    }
}
