/*
 * Builds a JSON request body holding the caller's header plus optional manifest and signatureinfo
 * strings. Each string is added only when StringUtil.isEmpty reports it non-empty, so a body can
 * hold nothing but the header.
 */
package com.huawei.wallet.base.whitecard.server.request;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptFileRequest extends com.huawei.wallet.passcommon.business.whitecard.server.request.EncryptFileRequest {
    private static final String logTag = EncryptFileRequest.class.getSimpleName();
    private String manifest;
    private String signatureinfo;

    public String getSignatureinfo() {
        return this.signatureinfo;
    }

    public void setSignatureinfo(String signatureinfo) {
        this.signatureinfo = signatureinfo;
    }

    public String getManifest() {
        return this.manifest;
    }

    public void setManifest(String manifest) {
        this.manifest = manifest;
    }

    public JSONObject createRequestData(JSONObject header) {
        // With no header there is no body: the method logs the problem and returns null before
        // building anything.
        if (header == null) {
            LogC.e(logTag, " createRequestData params error.", false);
            return null;
        }
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("header", header);
            if (!StringUtil.isEmpty(getManifest(), false)) {
                requestData.put("manifest", getManifest());
            }
            if (!StringUtil.isEmpty(getSignatureinfo(), false)) {
                requestData.put("signatureinfo", getSignatureinfo());
            }
        } catch (JSONException e) {
            // A failed put yields null instead of a partly filled object, the same result as the
            // null-header case.
            requestData = null;
            LogC.e(logTag, "EncryptFileRequest createDataStr, JSONException");
        }
        return requestData;
    }
}
