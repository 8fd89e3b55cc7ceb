/*
 * Builds signing requests for pass manifests and checks signatures that come back from the server.
 * getPassSign makes a fresh serial number and wraps it, with a fixed pass type identifier, into
 * Base64-encoded JSON signature info. It also Base64-encodes the manifest and sends both to the
 * wallet pass server's encryptFile call. If any of these pieces is empty, it stops early and
 * returns null. verifyPassSign asks the pass task server to check a Base64 manifest and its
 * signature, and accepts the result only when the return code is zero and one fixed pass type
 * identifier comes back. No state is kept between calls.
 */
package com.huawei.wallet.base.pass.logic.passsign;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.huawei.wallet.base.common.grs.walletpass.WalletPassServer;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.VerifyPassSignResponse;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.server.request.EncryptFileRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.base.whitecard.utils.Base64Util;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class PassSignManager {

    /**
     * get pass sign
     *
     * @param context  context
     * @param manifest manifest
     * @return encrypt file response, or null on failure
     */
    public EncryptFileResponse getPassSign(Context context, String manifest) {
        LogC.i("PassSignManager", "getPassSign begin", false);
        String serialNumber = PassUtil.generatePassId();
        if (TextUtils.isEmpty(serialNumber)) {
            LogC.e("PassSignManager", "getPassSign,serialNumber is empty .", false);
            return null;
        }
        // Both the signature info and the encoded manifest are built before either is checked, so
        // a failure in one is only reported after both have been computed.
        String signatureInfo = createSignatureInfo("hwpass.com.huawei.wallet.dynamic.param", serialNumber);
        String base64Manifest = getBase64Manifest(manifest);
        if (TextUtils.isEmpty(signatureInfo)) {
            LogC.e("PassSignManager", "getPassSign,signatureInfo is empty .", false);
            return null;
        }
        if (TextUtils.isEmpty(base64Manifest)) {
            LogC.e("PassSignManager", "getPassSign,manifestBase64 is empty .", false);
            return null;
        }
        EncryptFileRequest encryptFileRequest = new EncryptFileRequest();
        encryptFileRequest.setManifest(base64Manifest);
        encryptFileRequest.setSignatureinfo(signatureInfo);
        // The server response is returned without checking its result code; only the local inputs
        // above are validated here.
        EncryptFileResponse encryptFileResponse = new WalletPassServer(context, null).encryptFile(encryptFileRequest);
        LogC.i("PassSignManager", "getPassSign end", false);
        return encryptFileResponse;
    }

    private String createSignatureInfo(String passType, String serialNumber) {
        // HashMap does not fix key order, so the order of the two fields in the JSON that Gson
        // writes is not guaranteed.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("passTypeIdentifier", passType);
        map.put("serialNumber", serialNumber);
        Gson mGson = new Gson();
        String json = mGson.toJson(map);
        try {
            // If encoding fails, null is returned, and getPassSign treats that the same as empty
            // signature info.
            return Base64Util.encode(json.getBytes("UTF-8"));
        } catch (Exception e) {
            LogC.e("PassSignManager", "createSignatureInfo exception", false);
            return null;
        }
    }

    private String getBase64Manifest(String manifest) {
        // An empty manifest and an encoding failure both give the empty string, never null, so the
        // single isEmpty check in getPassSign covers both cases.
        String result = "";
        try {
            if (TextUtils.isEmpty(manifest)) {
                LogC.e("PassSignManager", "getBase64Manifest manifest is empty", false);
                return result;
            }
            // NO_WRAP keeps the Base64 output on one line with no line breaks.
            result = Base64.encodeToString(manifest.getBytes("UTF-8"), Base64.NO_WRAP);
            return result;
        } catch (UnsupportedEncodingException e) {
            LogC.e("PassSignManager", "getBase64Manifest UnsupportedEncodingException", false);
        }
        return result;
    }

    /**
     * Returns true only when both inputs are non-empty, the server answers, its return code is
     * zero, and the identifier it returns equals the fixed value below; every other path logs and
     * returns false.
     */
    public boolean verifyPassSign(Context context, String manifestBase64, String signature) {
        if (TextUtils.isEmpty(manifestBase64)) {
            LogC.e("PassSignManager", "verifyPassSign,manifestBase64 is empty .", false);
            return false;
        }
        if (TextUtils.isEmpty(signature)) {
            LogC.e("PassSignManager", "verifyPassSign,signature is empty .", false);
            return false;
        }
        VerifyPassSignResponse verifyPassSignResponse = new PassTaskServer(context)
                .verifyPassSign(manifestBase64, signature);
        if (null == verifyPassSignResponse) {
            LogC.e("PassSignManager", "verifyPassSign,null == verifyPassSignResponse ", false);
            return false;
        }
        int returnCode = verifyPassSignResponse.getReturnCode();
        LogC.i("PassSignManager", "verifyPassSign verifyPassSignResponse returnCode : " + returnCode, false);
        if (returnCode != 0) {
            LogC.e("PassSignManager", "verifyPassSign,verifyPassSignResponse.getResultCode() is "
                    + verifyPassSignResponse.getReturnCode(), false);
            return false;
        }
        String passTypeIdentifier = verifyPassSignResponse.getPassTypeIdentifier();
        LogC.i("PassSignManager", "verifyPassSign,passTypeIdentifier : " + passTypeIdentifier, false);
        // Calling equals on the constant means a null identifier from the server simply gives
        // false.
        if ("hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(passTypeIdentifier)) {
            return true;
        }
        LogC.e("PassSignManager", "verifyPassSign,PassTypeIdentifier is error", false);
        return false;
    }

}
