/*
 * Signs a request manifest through the wallet pass server and checks a server signature over a
 * returned result. PassDynamicUpdateManager calls getPassSign in step 2 and verifyPassSign in step
 * 4. Each method returns null or false on any local or server failure and logs the reason, leaving
 * the error report to the caller.
 */
package com.huawei.wallet.passcommon.business.swipemarketpayment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.VerifyPassSignResponse;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passcommon.business.whitecard.server.request.EncryptFileRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class PassSignManager {
    public static final String DYNAMIC_PARAM_PASS_TYPE = "hwpass.com.huawei.wallet.dynamic.param";

    public static final String SERVER_PASS_TYPE_ID = "hwpass.ydsh.walmartlcards.walmartlpass.serverno";

    public static final String TAG = "PassSignManager";

    /**
     * Serializes both values as JSON with Gson, then Base64 encodes the UTF-8 bytes. On an
     * exception it logs and returns null, which getPassSign treats as empty.
     */
    public final String createSignatureInfo(String passTypeIdentifier, String serialNumber) {
        HashMap<String, String> infoMap = new HashMap<>(16);
        infoMap.put("passTypeIdentifier", passTypeIdentifier);
        infoMap.put("serialNumber", serialNumber);
        String signatureInfoStr = new Gson().toJson(infoMap);
        String signatureInfoBase64Str = null;
        try {
            signatureInfoBase64Str = Base64Util.encode(signatureInfoStr.getBytes("UTF-8"));
        } catch (Exception e) {
            LogC.errorWithFlagRaw("PassSignManager", "createSignatureInfo exception", false);
        }
        return signatureInfoBase64Str;
    }

    /**
     * Empty or null input gives "". NO_WRAP keeps the output on one line, so "ab" becomes "YWI=".
     */
    public final String getBase64Manifest(String paramResult) {
        String base64Manifest = "";
        try {
            if (TextUtils.isEmpty(paramResult)) {
                LogC.errorWithFlagRaw("PassSignManager", "getBase64Manifest manifest is empty", false);
                return base64Manifest;
            }
            byte[] paramData = paramResult.getBytes("UTF-8");
            base64Manifest = Base64.encodeToString(paramData, Base64.NO_WRAP);
            return base64Manifest;
        } catch (UnsupportedEncodingException e) {
            LogC.errorWithFlagRaw("PassSignManager", "getBase64Manifest UnsupportedEncodingException", false);
        }
        return base64Manifest;
    }

    /**
     * Uses a freshly generated pass id as the serial number and DYNAMIC_PARAM_PASS_TYPE as the
     * type identifier. An empty serial, signature info or manifest returns null before any server
     * call; otherwise the server's response is returned as-is and may itself be null.
     */
    public EncryptFileResponse getPassSign(Context context, String paramResult) {
        LogC.infoWithFlag("PassSignManager", "getPassSign begin", false);
        String serialNumber = PassUtil.generatePassId();
        if (TextUtils.isEmpty(serialNumber)) {
            LogC.errorWithFlagRaw("PassSignManager", "getPassSign,serialNumber is empty .", false);
            return null;
        }
        // The signature info is built before the manifest, but it is checked only after both
        // exist.
        String signatureInfo = createSignatureInfo("hwpass.com.huawei.wallet.dynamic.param", serialNumber);
        String manifestBase64 = getBase64Manifest(paramResult);
        if (TextUtils.isEmpty(signatureInfo)) {
            LogC.errorWithFlagRaw("PassSignManager", "getPassSign,signatureInfo is empty .", false);
            return null;
        }
        if (TextUtils.isEmpty(manifestBase64)) {
            LogC.errorWithFlagRaw("PassSignManager", "getPassSign,manifestBase64 is empty .", false);
            return null;
        }
        EncryptFileRequest encryptFileRequest = new EncryptFileRequest();
        encryptFileRequest.setManifest(manifestBase64);
        encryptFileRequest.setSignatureInfo(signatureInfo);
        EncryptFileResponse encryptFileResponse = new WalletPassServer(context, null).encryptFile(encryptFileRequest);
        LogC.infoWithFlag("PassSignManager", "getPassSign end", false);
        return encryptFileResponse;
    }

    /**
     * Returns true only when both inputs are non-empty, the server answers with return code 0 and
     * its passTypeIdentifier equals SERVER_PASS_TYPE_ID. Every other outcome is logged and returns
     * false.
     */
    public boolean verifyPassSign(Context context, String paramResult, String signature) {
        boolean containResult = false;
        if (TextUtils.isEmpty(paramResult)) {
            LogC.errorWithFlagRaw("PassSignManager", "verifyPassSign,manifestBase64 is empty .", false);
            return false;
        }
        if (TextUtils.isEmpty(signature)) {
            LogC.errorWithFlagRaw("PassSignManager", "verifyPassSign,signature is empty .", false);
            return false;
        }
        PassTaskServer passTaskServer = new PassTaskServer(context);
        VerifyPassSignResponse verifyPassSignResponse = passTaskServer.verifyPassSign(paramResult, signature);
        if (verifyPassSignResponse == null) {
            LogC.errorWithFlagRaw("PassSignManager", "verifyPassSign,null == verifyPassSignResponse ", false);
            return false;
        }
        int returnCode = verifyPassSignResponse.getReturnCode();
        LogC.infoWithFlag("PassSignManager", "verifyPassSign verifyPassSignResponse returnCode : " + returnCode, false);
        if (returnCode != 0) {
            LogC.errorWithFlagRaw("PassSignManager", "verifyPassSign,verifyPassSignResponse.getResultCode() is " + verifyPassSignResponse.getReturnCode(), false);
            return false;
        }
        String passTypeIdentifier = verifyPassSignResponse.getPassTypeIdentifier();
        LogC.infoWithFlag("PassSignManager", "verifyPassSign,passTypeIdentifier : " + passTypeIdentifier, false);
        // The constant is compared first, so a null identifier from the response gives false
        // instead of an exception.
        if ("hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(passTypeIdentifier)) {
            containResult = true;
        } else {
            LogC.errorWithFlagRaw("PassSignManager", "verifyPassSign,PassTypeIdentifier is error", false);
        }
        return containResult;
    }
}
