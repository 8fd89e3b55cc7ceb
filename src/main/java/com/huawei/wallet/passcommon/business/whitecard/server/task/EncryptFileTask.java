package com.huawei.wallet.passcommon.business.whitecard.server.task;

import android.content.Context;

import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.request.EncryptFileRequest;
import com.huawei.wallet.utils.JSONHelper;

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
        response.setEncryptionKey(JSONHelper.optString(data, "encryptionKey"));
        response.setFileDigest(JSONHelper.optString(data, "fileDigest"));
        response.setSignature(JSONHelper.optString(data, "signature"));
        response.setManifest(JSONHelper.optString(data, "manifest"));
        response.setSignatureinfo(JSONHelper.optString(data, "signatureinfo"));
    }
}
