/*
 * Fetches a server-held pass and installs it on the device, and also downloads passes from a pass
 * web service. addServerTrusteeshipPass runs a fixed chain: it fetches Base64 pass data from
 * WalletPassServer and writes it to the default pass file. It then picks a pass token, prepares
 * the package, has the server sign the manifest, writes the signed files and hands the result to
 * IPassManagerImpl.addPass. The first failing step stops the chain, logs it and sends it through
 * reportLog. The context and server client are set once in the constructor and used by the
 * instance methods.
 */
package com.huawei.wallet.base.pass.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.base.common.grs.walletpass.WalletPassServer;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.downloadpass.DownLoadPassManager;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.whitecard.server.request.EncryptFileRequest;
import com.huawei.wallet.base.whitecard.server.request.PostNewPassRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.PostNewPassResponse;
import com.huawei.wallet.base.whitecard.utils.Base64Util;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.HashMap;

public class PassServerTrusteeshipOperator {
    private static final String TAG = PassServerTrusteeshipOperator.class.getSimpleName();
    private Context context;
    private WalletPassServer passServer;

    public PassServerTrusteeshipOperator(Context context) {
        this.context = context;
        this.passServer = new WalletPassServer(context, "WalletPass");
    }

    /**
     * @Description Fetches a new pass from the server, signs it and adds it to the wallet.
     */
    public boolean addServerTrusteeshipPass(String passTypeIdentifier, String serialNumber) {
        LogC.i(TAG, "addServerTrusteeshipPass start", false);
        if (TextUtils.isEmpty(serialNumber)) {
            // An empty serial number is replaced by a fixed default before the server request, so
            // the request never carries an empty serial.
            serialNumber = "99999999";
        }
        String newPassData = getTrusteeshipPassData(passTypeIdentifier, serialNumber);
        boolean z = false;
        if (TextUtils.isEmpty(newPassData)) {
            LogC.e(TAG, "addServerTrusteeshipPass newPassData isEmpty", false);
            reportLog("addServerTrusteeshipPass newPassData isEmpty");
            return false;
        }
        if (WhiteCardUtils.writeBase64ToFile(newPassData, WhiteCardUtils.getDefaultPassFilePath(this.context))) {
            // The same token is used to prepare the package, inside the signature info and when
            // writing the signed files.
            String passToken = getPassToken(passTypeIdentifier);
            if (TextUtils.isEmpty(passToken)) {
                LogC.e(TAG, "addServerTrusteeshipPass token isEmpty", false);
                reportLog("addServerTrusteeshipPass token isEmpty");
                return false;
            } else if (WhiteCardUtils.readyPassPackage(this.context, passTypeIdentifier, passToken, null, null, null, null)) {
                // passToken is passed as the serialNumber argument, so the signature info sent for
                // signing carries the token, not the serial number, under its serialNumber key.
                EncryptFileResponse signPassLocal = signPassLocal(passTypeIdentifier, passToken);
                if (signPassLocal == null) {
                    LogC.e(TAG, "addServerTrusteeshipPass isReady response == null", false);
                    reportLog("addServerTrusteeshipPass isReady response == null");
                    return false;
                }
                LogC.i(TAG, "addServerTrusteeshipPass addPass: checksign success", false);
                // Passes the server's signature info, manifest and signature together with the
                // token. The returned path becomes the pass source for addPass, and an empty path
                // ends the flow.
                String writeFiles = WhiteCardUtils.writeFiles(this.context, signPassLocal.getSignatureinfo(), signPassLocal.getManifest(), signPassLocal.getSignature(), passToken);
                boolean isEmpty = TextUtils.isEmpty(writeFiles);
                LogC.i(TAG, "addServerTrusteeshipPass addPass: passPath isEmpty ? : " + isEmpty);
                if (isEmpty) {
                    reportLog("addServerTrusteeshipPass addPass: passPath isEmpty");
                    return false;
                }
                PassResponseInfo addPass = new IPassManagerImpl().addPass("com.huawei.wallet", WhiteCardUtils.createPassData(writeFiles), "APP");
                LogC.i(TAG, "addServerTrusteeshipPass info.getPassReturnCode() is " + addPass.getPassReturnCode(), false);
                // Only return code 0 from addPass counts as success; any other code returns false
                // without a reportLog entry.
                if (addPass.getPassReturnCode() == 0) {
                    z = true;
                }
                return z;
            } else {
                LogC.e(TAG, "addServerTrusteeshipPass isReady false", false);
                reportLog("addServerTrusteeshipPass isReady false");
                return false;
            }
        } else {
            LogC.e(TAG, "addServerTrusteeshipPass writeBase64ToFile false", false);
            reportLog("addServerTrusteeshipPass writeBase64ToFile false");
            return false;
        }
    }

    /**
     * One specific pass type identifier gets a token derived from the account, so the same account
     * always gets the same token for it. Every other type gets a new id from
     * PassUtil.generatePassId on each call.
     */
    private String getPassToken(String passTypeIdentifier) {
        if ("hwpass.huawei.smkt.pass.walmart".equals(passTypeIdentifier)) {
            return getWalMartPassToken(passTypeIdentifier);
        }
        return PassUtil.generatePassId();
    }

    private String getWalMartPassToken(String passTypeIdentifier) {
        // SHA-256 over the account id concatenated with the pass type identifier.
        String sha256Encrypt = SHA.sha256Encrypt(AccountManager.getInstance().getAccountId() + passTypeIdentifier);
        LogC.d(TAG, "getWalMartPassToken", false);
        return sha256Encrypt;
    }

    /**
     * Returns the server's Base64 pass data, or null when the server return code is non-zero; the
     * caller treats null and empty alike.
     */
    private String getTrusteeshipPassData(String passTypeIdentifier, String serialNumber) {
        PostNewPassRequest postNewPassRequest = new PostNewPassRequest();
        postNewPassRequest.setPassTypeIdentifier(passTypeIdentifier);
        postNewPassRequest.setSeriesNumber(serialNumber);

        PostNewPassResponse newPass = this.passServer.getNewPass(postNewPassRequest);
        int returnCode = newPass.returnCode;
        LogC.i(TAG, "getTrusteeshipPassData returnCode : " + returnCode, false);
        if (returnCode != 0) {
            LogC.i(TAG, "getTrusteeshipPassData fail, code : " + returnCode, false);
            reportLog("getTrusteeshipPassData fail, code : " + returnCode);
            return null;
        }
        LogC.i(TAG, "getTrusteeshipPassData success", false);
        return newPass.getPassData();
    }

    /**
     * Runs only after readyPassPackage has succeeded. It reads the manifest file at the context's
     * manifest path and sends it with the Base64 signature info to the server. It returns the
     * response only when its return code is 0, otherwise null.
     */
    private EncryptFileResponse signPassLocal(String passTypeIdentifier, String serialNumber) {
        String createSignatureinfo = createSignatureinfo(passTypeIdentifier, serialNumber);
        String createPassData = WhiteCardUtils.createPassData(WhiteCardUtils.getManifestFilePath(this.context));
        EncryptFileRequest encryptFileRequest = new EncryptFileRequest();
        encryptFileRequest.setManifest(createPassData);
        encryptFileRequest.setSignatureinfo(createSignatureinfo);
        EncryptFileResponse encryptFile = this.passServer.encryptFile(encryptFileRequest);
        EncryptFileResponse encryptFileResponse = encryptFile;
        if (encryptFile.returnCode != 0) {
            LogC.i(TAG, "signPassLocal EncryptFile: fail", false);
            reportLog("signPassLocal EncryptFile: fail");
            encryptFileResponse = null;
        }
        return encryptFileResponse;
    }

    /**
     * Builds a two-key JSON object, for example {"passTypeIdentifier":"p","serialNumber":"s"},
     * with keys in HashMap iteration order. It encodes the object as UTF-8 bytes and then Base64.
     * Any exception is reported and yields null.
     */
    private String createSignatureinfo(String passTypeIdentifier, String serialNumber) {
        HashMap hashMap = new HashMap(16);
        hashMap.put("passTypeIdentifier", passTypeIdentifier);
        hashMap.put("serialNumber", serialNumber);
        String json = new Gson().toJson(hashMap);
        String str = null;
        try {
            str = Base64Util.encode(json.getBytes("UTF-8"));
        } catch (Exception e) {
            LogC.e(TAG, "createSignatureinfo Exception", false);
            reportLog("createSignatureinfo Exception e : " + e);
        }
        return str;
    }

    /**
     * Delegates to DownLoadPassManager with empty strings for its first two arguments. The outcome
     * is only logged, and reported on failure, not returned.
     */
    public void downloadPassServerPass(String passTypeId, String serialNumber, String authToken, String webServiceURL) {
        boolean downLoadPassData = new DownLoadPassManager(this.context).downLoadPassData("", "", webServiceURL, serialNumber, authToken, passTypeId);
        LogC.i(TAG, "downloadPassServerPass :: isUploadDataSuccess::==  " + downLoadPassData, false);
        if (!downLoadPassData) {
            reportLog("downloadPassServerPass isUploadData fail");
        }
    }

    /**
     * Failures from this class share one report key, each prefixed with the class's simple name.
     */
    private static void reportLog(String message) {
        BaseHianalyticsUtil.reportLog("key_report_trustee_download_pass_info", TAG + " : " + message);
    }
}
