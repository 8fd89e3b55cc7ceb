/*
 * Converts between JSON strings and the trust-server request and response models used for
 * registration, personalization and transaction steps. Each parse method returns null for empty
 * input and otherwise returns a new model whose fields are set only for keys present. The payload
 * sits under a requestBody key whose value is read as a string and parsed again as JSON. A
 * JSONException is logged and the partly filled model is still returned, so callers must check
 * fields rather than rely on null. The build methods go the other way, writing response models
 * into nested JSON text for the caller.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.ConfirmPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.ConfirmRegisterRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.ConfirmTransactionRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RequestPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RequestRegisterRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.ConfirmPersonalizeRequestBoby;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HongQiBaseResponseBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.RequestPersonalizeResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.RequestRegisterResponse;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and keeps no state between calls.
 */
public class ReqResParser {
    public static final String logTag = "ReqResParser";

    /**
     * signature and confirmCode are read from the top level next to requestBody. The body comes
     * from parseConfirmPersonalizeRequestBody when requestBody exists. It is the empty default
     * object when the key is missing, and null when requestBody is an empty string, because the
     * helper returns null for empty input.
     */
    public static ConfirmPersonalizeRequest parseConfirmPersonalizeRequest(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        ConfirmPersonalizeRequest confirmPersonalizeRequest = new ConfirmPersonalizeRequest();
        ConfirmPersonalizeRequestBoby confirmPersonalizeRequestBoby = new ConfirmPersonalizeRequestBoby();
        // TextUtils.isEmpty has already returned for empty input. If this further StringUtil check
        // rejects the string, the request is still returned, carrying the default empty body.
        if (!StringUtil.isNullOrEmpty(jsonStr, true)) {
            try {
                // Invalid JSON throws here before any field is set, so the result carries only the
                // default body.
                JSONObject jsonObjectAll = new JSONObject(jsonStr);
                if (jsonObjectAll.has("requestBody")) {
                    String requestBody = jsonObjectAll.getString("requestBody");
                    // The helper catches its own parse errors and returns what it filled, so a
                    // malformed requestBody does not stop signature and confirmCode from being
                    // read next.
                    confirmPersonalizeRequestBoby = parseConfirmPersonalizeRequestBody(requestBody);
                }
                if (jsonObjectAll.has("signature")) {
                    confirmPersonalizeRequest.setSignature(jsonObjectAll.getString("signature"));
                }
                if (jsonObjectAll.has("confirmCode")) {
                    confirmPersonalizeRequest.setConfirmCode(jsonObjectAll.getString("confirmCode"));
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(logTag, "JSONException error while parsing", false);
            }
        }
        confirmPersonalizeRequest.setConfirmPersonalizeRequestBoby(confirmPersonalizeRequestBoby);
        return confirmPersonalizeRequest;
    }

    /**
     * Copies passTypeIdentifier, serialNumber, encryptAppletPersonalizeFields and
     * encryptSessionKey, each only when its key exists. Fields set before a failing getString keep
     * their values, and the partly filled body is returned.
     */
    public static ConfirmPersonalizeRequestBoby parseConfirmPersonalizeRequestBody(String requestBody) {
        if (TextUtils.isEmpty(requestBody)) {
            return null;
        }
        ConfirmPersonalizeRequestBoby confirmPersonalizeRequestBoby = new ConfirmPersonalizeRequestBoby();
        if (!StringUtil.isNullOrEmpty(requestBody, true)) {
            try {
                JSONObject jsonObjectBody = new JSONObject(requestBody);
                if (jsonObjectBody.has("passTypeIdentifier")) {
                    confirmPersonalizeRequestBoby.setPassTypeIdentifier(jsonObjectBody.getString("passTypeIdentifier"));
                }
                if (jsonObjectBody.has("serialNumber")) {
                    confirmPersonalizeRequestBoby.setSerialNumber(jsonObjectBody.getString("serialNumber"));
                }
                if (jsonObjectBody.has("encryptAppletPersonalizeFields")) {
                    confirmPersonalizeRequestBoby.setEncryptAppletPersonalizeFields(jsonObjectBody.getString("encryptAppletPersonalizeFields"));
                }
                if (jsonObjectBody.has("encryptSessionKey")) {
                    confirmPersonalizeRequestBoby.setEncryptSessionKey(jsonObjectBody.getString("encryptSessionKey"));
                }
            } catch (JSONException e2) {
                LogC.errorWithFlagRaw(logTag, "JSONException error while parsing", false);
            }
        }
        return confirmPersonalizeRequestBoby;
    }

    /**
     * Reads requestBody and, inside it, a certificate given as JSON text. Its signature, publicKey
     * and type are copied into a Certificate object that is attached only after serialNumber and
     * passTypeIdentifier have been read. Without requestBody, no field of the returned request is
     * set.
     */
    public static ConfirmRegisterRequest parseConfirmRegisterRequest(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        ConfirmRegisterRequest confirmRegisterRequest = new ConfirmRegisterRequest();
        Certificate certificate = new Certificate("", "");
        if (!StringUtil.isNullOrEmpty(jsonStr, true)) {
            try {
                JSONObject jsonObjectAll = new JSONObject(jsonStr);
                if (jsonObjectAll.has("requestBody")) {
                    String requestBody = jsonObjectAll.getString("requestBody");
                    // requestBody is read as a string and parsed again. A value that does not
                    // parse throws here, leaving the request with no fields set.
                    JSONObject jsonObjectBody = new JSONObject(requestBody);
                    if (jsonObjectBody.has("certificate")) {
                        String certificateStr = jsonObjectBody.getString("certificate");
                        // The certificate is a nested JSON string as well. Its keys are optional,
                        // and missing ones keep what new Certificate("", "") set.
                        JSONObject jsonObjectCertificate = new JSONObject(certificateStr);
                        if (jsonObjectCertificate.has("signature")) {
                            certificate.setSignature(jsonObjectCertificate.getString("signature"));
                        }
                        if (jsonObjectCertificate.has("publicKey")) {
                            certificate.setPublicKey(jsonObjectCertificate.getString("publicKey"));
                        }
                        if (jsonObjectCertificate.has("type")) {
                            certificate.setType(jsonObjectCertificate.getString("type"));
                        }
                    }
                    if (jsonObjectBody.has("serialNumber")) {
                        confirmRegisterRequest.setSerialNumber(jsonObjectBody.getString("serialNumber"));
                    }
                    if (jsonObjectBody.has("passTypeIdentifier")) {
                        confirmRegisterRequest.setPassTypeIdentifier(jsonObjectBody.getString("passTypeIdentifier"));
                    }
                    // Runs last, so a JSONException in any step above leaves the certificate
                    // unattached, even when serialNumber was already set.
                    confirmRegisterRequest.setCertificate(certificate);
                }
            } catch (JSONException e2) {
                LogC.errorWithFlagRaw(logTag, "JSONException error while parsing", false);
            }
        }
        return confirmRegisterRequest;
    }

    /**
     * Copies passTypeIdentifier, serialNumber, transType and transContent from the nested
     * requestBody. Top-level keys other than requestBody are ignored.
     */
    public static ConfirmTransactionRequest parseConfirmTransactionRequest(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        ConfirmTransactionRequest confirmTransactionRequest = new ConfirmTransactionRequest();
        if (!StringUtil.isNullOrEmpty(jsonStr, true)) {
            try {
                JSONObject jsonObjectAll = new JSONObject(jsonStr);
                if (jsonObjectAll.has("requestBody")) {
                    String requestBody = jsonObjectAll.getString("requestBody");
                    // A requestBody that is not valid JSON aborts here, and the request is
                    // returned with no fields set.
                    JSONObject jsonObjectBody = new JSONObject(requestBody);
                    if (jsonObjectBody.has("passTypeIdentifier")) {
                        confirmTransactionRequest.setPassTypeIdentifier(jsonObjectBody.getString("passTypeIdentifier"));
                    }
                    if (jsonObjectBody.has("serialNumber")) {
                        confirmTransactionRequest.setSerialNumber(jsonObjectBody.getString("serialNumber"));
                    }
                    if (jsonObjectBody.has("transType")) {
                        confirmTransactionRequest.setTransType(jsonObjectBody.getString("transType"));
                    }
                    if (jsonObjectBody.has("transContent")) {
                        confirmTransactionRequest.setTransContent(jsonObjectBody.getString("transContent"));
                    }
                }
            } catch (JSONException e2) {
                LogC.errorWithFlagRaw(logTag, "JSONException error while parsing", false);
            }
        }
        return confirmTransactionRequest;
    }

    /**
     * Wraps subItem as {"responseBody":{"transResponseContent":subItem}}. With a null subItem,
     * org.json's put removes the key instead, giving {"responseBody":{}}.
     */
    public static String buildTransResponseJson(String subItem) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("transResponseContent", subItem);
        } catch (JSONException e) {
            LogC.error(logTag, "converJson error");
        }
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("responseBody", jsonObject);
        } catch (JSONException e2) {
            LogC.error(logTag, "converJson error");
        }
        return jsonObject2.toString();
    }

    /**
     * Copies passTypeIdentifier, serialNumber and token from the nested requestBody, each only
     * when present.
     */
    public static RequestPersonalizeRequest parseRequestPersonalizeRequest(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        RequestPersonalizeRequest requestPersonalizeRequest = new RequestPersonalizeRequest();
        if (!StringUtil.isNullOrEmpty(jsonStr, true)) {
            try {
                JSONObject jsonObjectAll = new JSONObject(jsonStr);
                if (jsonObjectAll.has("requestBody")) {
                    String requestBody = jsonObjectAll.getString("requestBody");
                    JSONObject jsonObjectBody = new JSONObject(requestBody);
                    if (jsonObjectBody.has("passTypeIdentifier")) {
                        requestPersonalizeRequest.setPassTypeIdentifier(jsonObjectBody.getString("passTypeIdentifier"));
                    }
                    if (jsonObjectBody.has("serialNumber")) {
                        requestPersonalizeRequest.setSerialNumber(jsonObjectBody.getString("serialNumber"));
                    }
                    if (jsonObjectBody.has("token")) {
                        requestPersonalizeRequest.setToken(jsonObjectBody.getString("token"));
                    }
                }
            } catch (JSONException e2) {
                LogC.errorWithFlagRaw(logTag, "JSONException error while parsing", false);
            }
        }
        return requestPersonalizeRequest;
    }

    /**
     * Writes the personalize response as
     * {"certificate":{"signature","publicKey","type"},"signature":...,"responseBody":{...}}.
     * getRequestPersonalizeResponseBody() and getCertificate() must both be non-null: a null
     * throws NullPointerException, which the JSONException handlers do not catch. Body fields
     * whose getters return null are left out, since put with a null value removes the key.
     */
    public static String buildRequestPersonalizeResponseJson(RequestPersonalizeResponse response) {
        JSONObject jsonSubtlmItem = new JSONObject();
        JSONObject jsonResBody = new JSONObject();
        try {
            // cardSEId is the only body field guarded by an explicit null check; the others are
            // put as returned.
            if (response.getRequestPersonalizeResponseBody().getCardSEId() != null) {
                jsonResBody.put("cardSEId", response.getRequestPersonalizeResponseBody().getCardSEId());
            }
            jsonResBody.put("passTypeIdentifier", response.getRequestPersonalizeResponseBody().getPassTypeIdentifier());
            jsonResBody.put("serialNumber", response.getRequestPersonalizeResponseBody().getSerialNumber());
            jsonResBody.put("passVersion", response.getRequestPersonalizeResponseBody().getPassVersion());
            jsonResBody.put("userDeviceId", response.getRequestPersonalizeResponseBody().getUserDeviceId());
            jsonResBody.put("transId", response.getRequestPersonalizeResponseBody().getTransId());
            jsonResBody.put("personalizePublicKey", response.getRequestPersonalizeResponseBody().getPersonalizePublicKey());
            jsonResBody.put("personalizeCert", response.getRequestPersonalizeResponseBody().getPersonalizeCert());
            jsonResBody.put("personalizeCertType", response.getRequestPersonalizeResponseBody().getPersonalizeCertType());
            jsonResBody.put("transPublicKey", response.getRequestPersonalizeResponseBody().getTransPublicKey());
            jsonResBody.put("token", response.getRequestPersonalizeResponseBody().getToken());
        } catch (JSONException e) {
            LogC.error(logTag, "converJson error");
        }
        // The second block runs even if the first stopped early, so the output then carries a
        // partly filled responseBody.
        JSONObject jsonObjectBody = new JSONObject();
        try {
            jsonObjectBody.put("signature", response.getCertificate().getSignature());
            jsonObjectBody.put("publicKey", response.getCertificate().getPublicKey());
            jsonObjectBody.put("type", response.getCertificate().getType());
            jsonSubtlmItem.put("certificate", jsonObjectBody);
            jsonSubtlmItem.put("signature", response.getSignature());
            jsonSubtlmItem.put("responseBody", jsonResBody);
        } catch (JSONException e2) {
            LogC.error(logTag, "converJson error");
        }
        return jsonSubtlmItem.toString();
    }

    /**
     * Reads only passTypeIdentifier and serialNumber from the nested requestBody; any other key is
     * ignored.
     */
    public static RequestRegisterRequest parseRequestRegisterRequest(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        RequestRegisterRequest requestRegisterRequest = new RequestRegisterRequest();
        if (!StringUtil.isNullOrEmpty(jsonStr, true)) {
            try {
                JSONObject jsonObjectAll = new JSONObject(jsonStr);
                if (jsonObjectAll.has("requestBody")) {
                    String requestBody = jsonObjectAll.getString("requestBody");
                    JSONObject jsonObjectBody = new JSONObject(requestBody);
                    if (jsonObjectBody.has("passTypeIdentifier")) {
                        requestRegisterRequest.setPassTypeIdentifier(jsonObjectBody.getString("passTypeIdentifier"));
                    }
                    if (jsonObjectBody.has("serialNumber")) {
                        requestRegisterRequest.setSerialNumber(jsonObjectBody.getString("serialNumber"));
                    }
                }
            } catch (JSONException e2) {
                LogC.errorWithFlagRaw(logTag, "JSONException error while parsing", false);
            }
        }
        return requestRegisterRequest;
    }

    /**
     * Builds {"responseBody":...,"signature":...,"certificate":...} for registration. Unlike the
     * personalize builder, a null body or null certificate is written as an empty object {}, and a
     * null signature leaves that key out. response itself must be non-null.
     */
    public static String buildRequestRegisterResponseJson(RequestRegisterResponse response) {
        JSONObject jsonObjectBody = new JSONObject();
        HongQiBaseResponseBody hongQiBaseResponseBody = response.getHongQiBaseResponseBody();
        // Skipping on null keeps jsonObjectBody empty instead of throwing, so the responseBody key
        // is still present in the output.
        if (hongQiBaseResponseBody != null) {
            try {
                jsonObjectBody.put("passTypeIdentifier", hongQiBaseResponseBody.getPassTypeIdentifier());
                jsonObjectBody.put("serialNumber", hongQiBaseResponseBody.getSerialNumber());
                jsonObjectBody.put("passVersion", hongQiBaseResponseBody.getPassVersion());
                jsonObjectBody.put("userDeviceId", hongQiBaseResponseBody.getUserDeviceId());
                jsonObjectBody.put("transId", hongQiBaseResponseBody.getTransId());
            } catch (JSONException e) {
                LogC.error(logTag, "conver hongQiBaseResponseBody error");
            }
        }
        JSONObject jsonCertificate = new JSONObject();
        if (response.getCertificate() != null) {
            try {
                jsonCertificate.put("signature", response.getCertificate().getSignature());
                jsonCertificate.put("publicKey", response.getCertificate().getPublicKey());
                jsonCertificate.put("type", response.getCertificate().getType());
            } catch (JSONException e2) {
                LogC.error(logTag, "conver certificateJson error");
            }
        }
        // Assembled last, so responseBody and certificate are added even when filling either of
        // them failed part way.
        JSONObject jsonObjectAll = new JSONObject();
        try {
            jsonObjectAll.put("responseBody", jsonObjectBody);
            jsonObjectAll.put("signature", response.getSignature());
            jsonObjectAll.put("certificate", jsonCertificate);
        } catch (JSONException e3) {
            LogC.error(logTag, "converJson error");
        }
        return jsonObjectAll.toString();
    }
}
