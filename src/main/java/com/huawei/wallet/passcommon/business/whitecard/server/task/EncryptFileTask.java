package com.huawei.wallet.passcommon.business.whitecard.server.task;

import android.content.Context;

import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.request.EncryptFileRequest;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends "get.pass.sign" and reads the reply into EncryptFileResponse.
 */
public class EncryptFileTask extends WalletPassBaseTask<EncryptFileResponse, EncryptFileRequest> {
    public EncryptFileTask(Context context, String url) {
        super(context, url, "get.pass.sign");
    }

    @Override
    public EncryptFileResponse newResponse() {
        return new EncryptFileResponse();
    }

    @Override
    public JSONObject createData(JSONObject header, EncryptFileRequest request) {
        return request.createRequestData(header);
    }

    @Override
    public void parseData(JSONObject data, EncryptFileResponse response) throws JSONException {
        // The reply names the fields "manifest" and "signatureinfo", as the request does; the older
        // "encryptionKey" and "fileDigest" names are read only when those are absent.
        String manifest = JSONHelper.optString(data, "manifest");
        String signatureInfo = JSONHelper.optString(data, "signatureinfo");
        response.setManifest(StringUtil.isEmpty(manifest, true) ? JSONHelper.optString(data, "encryptionKey") : manifest);
        response.setSignatureinfo(StringUtil.isEmpty(signatureInfo, true) ? JSONHelper.optString(data, "fileDigest") : signatureInfo);
        response.setSignature(JSONHelper.optString(data, "signature"));
        response.setPassFile(JSONHelper.optString(data, "passFile"));
    }
}
