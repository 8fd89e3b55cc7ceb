/*
 * Collects a manifest, a pass file and signature info in public fields, then packs whichever are
 * set into one JSON body next to the caller's header in createRequestData.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a manifest (or a pass file) and its signature info. Each is optional and is sent only
 * when set.
 */
public class EncryptFileRequest extends CardServerBaseRequest {

    public static final String TAG = EncryptFileRequest.class.getSimpleName();

    public String signatureInfo;

    /**
     * Manifest text, added to the body only when StringUtil.isEmpty reports it non-empty.
     */
    public String manifest;

    /** The pass file to be signed, sent as "passFile" when set. */
    public String passFile;

    public void setPassFile(String passFile) {
        this.passFile = passFile;
    }

    public String getManifest() {
        return this.manifest;
    }

    public String getSignatureInfo() {
        return this.signatureInfo;
    }

    public void setManifest(String manifest) {
        this.manifest = manifest;
    }

    /**
     * Returns null for a null header. Each of the three values is checked with StringUtil.isEmpty
     * and added under its key; signature info goes out under the lowercase key signatureinfo.
     * jsObj is assigned only after all puts, so a JSONException makes the method return null.
     */
    public JSONObject createRequestData(JSONObject jsObjHeader) {
        if (jsObjHeader == null) {
            LogC.errorWithFlagRaw(TAG, " createRequestData params error.", false);
            return null;
        }
        JSONObject jsObj = null;
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("header", jsObjHeader);
            if (!StringUtil.isEmpty(getManifest(), false)) {
                requestJson.put("manifest", getManifest());
            }
            if (!StringUtil.isEmpty(this.passFile, false)) {
                requestJson.put("passFile", this.passFile);
            }
            if (!StringUtil.isEmpty(getSignatureInfo(), false)) {
                requestJson.put("signatureinfo", getSignatureInfo());
            }
            jsObj = requestJson;
        } catch (JSONException e) {
            LogC.error(TAG, "EncryptFileRequest createDataStr, JSONException");
        }
        return jsObj;
    }

    public void setSignatureInfo(String signatureInfo) {
        this.signatureInfo = signatureInfo;
    }
}
