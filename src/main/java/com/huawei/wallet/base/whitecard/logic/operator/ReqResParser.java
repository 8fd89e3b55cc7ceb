/*
 * Converts between JSON text and the pass request and response objects used by the white-card
 * operators. The parse*Request methods read an envelope whose "requestBody" member holds the
 * fields, copy each key that is present into a new request through its setters, and leave absent
 * keys unset. The three response methods work the other way and build JSON text from response
 * objects or a raw string. All methods are static and share no state. Parsing never lets a
 * JSONException escape: it logs and returns whatever was filled in before the error, so callers
 * get a partial object instead of an exception.
 */
package com.huawei.wallet.base.whitecard.logic.operator;

import android.text.TextUtils;

import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.ConfirmPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.ConfirmRegisterRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.ConfirmTransactionRequest;
import com.huawei.wallet.base.pass.third.server.request.RequestPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RequestRegisterRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.ConfirmPersonalizeRequestBoby;
import com.huawei.wallet.base.pass.third.server.response.RequestPersonalizeResponse;
import com.huawei.wallet.base.pass.third.server.response.RequestRegisterResponse;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqResParser
{
    /**
     * Returns null when data is null or empty, an unpopulated request when
     * StringUtil.isEmpty(data, true) reports it empty, and otherwise a request with only
     * passTypeIdentifier and serialNumber copied from inside "requestBody". For example,
     * {"requestBody":"{\"serialNumber\":\"7\"}"} yields serialNumber 7 and no pass type.
     */
    public static RequestRegisterRequest parseRequestRegisterRequest(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        RequestRegisterRequest request = new RequestRegisterRequest();
        // This second check runs after the null check, so input that passes TextUtils but that
        // StringUtil.isEmpty with the true flag rejects gets a non-null, empty request.
        if (StringUtil.isEmpty(data, true)) {
            return request;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String requestBody;
            if (jsonObject.has("requestBody")) {
                // The body is fetched with getString and then parsed again. Android's getString
                // turns a nested object into its JSON text, so the body may arrive either as an
                // object or as an escaped JSON string.
                requestBody = jsonObject.getString("requestBody");
                JSONObject requestBodyObject = new JSONObject(requestBody);
                if (requestBodyObject.has("passTypeIdentifier")) {
                    request.setPassTypeIdentifier(requestBodyObject.getString("passTypeIdentifier"));
                }
                if (requestBodyObject.has("serialNumber")) {
                    request.setSerialNumber(requestBodyObject
                            .getString("serialNumber"));
                }
            }
        } catch (JSONException e) {
            // A malformed envelope or body ends parsing here. Setters already called keep their
            // values, so the returned request can be only partly filled.
            LogC.e("ReqResParser", "JSONException error while parsing", false);
        }
        return request;
    }

    /**
     * Uses the same envelope as the register request, plus a "certificate" member that is itself
     * parsed as JSON and copied field by field into a Certificate built from two empty strings.
     */
    public static ConfirmRegisterRequest parseConfirmRegisterRequest(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        ConfirmRegisterRequest request = new ConfirmRegisterRequest();
        // Created before the blank check but attached only when "requestBody" exists. If
        // "certificate" is absent, the request still receives this object with its constructor
        // values.
        Certificate certificate = new Certificate("","");
        if (StringUtil.isEmpty(data, true)) {
            return request;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String requestBody;
            if (jsonObject.has("requestBody")) {
                requestBody = jsonObject.getString("requestBody");
                JSONObject requestBodyObject = new JSONObject(requestBody);
                if (requestBodyObject.has("certificate")) {
                    String certificateStr = requestBodyObject.getString("certificate");
                    // A certificate value that is not JSON object text throws here and skips
                    // setCertificate below, so the request gets no certificate from this method.
                    JSONObject certificateObject = new JSONObject(certificateStr);
                    if (certificateObject.has("signature")) {
                        certificate.setSignature(certificateObject.getString("signature"));
                    }
                    if (certificateObject.has("publicKey")) {
                        certificate.setPublicKey(certificateObject.getString("publicKey"));
                    }
                    if (certificateObject.has("type")) {
                        certificate.setType(certificateObject.getString("type"));
                    }
                }
                if (requestBodyObject.has("serialNumber")) {
                    request.setSerialNumber(requestBodyObject.getString("serialNumber"));
                }
                if (requestBodyObject.has("passTypeIdentifier")) {
                    request.setPassTypeIdentifier(requestBodyObject.getString("passTypeIdentifier"));
                }
                request.setCertificate(certificate);
            }
        } catch (JSONException e) {
            LogC.e("ReqResParser", "JSONException error while parsing", false);
        }
        return request;
    }

    /**
     * Copies passTypeIdentifier, serialNumber and token from inside "requestBody", with the same
     * null, blank and error rules as parseRequestRegisterRequest.
     */
    public static RequestPersonalizeRequest parseRequestPersonalizeRequest(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        RequestPersonalizeRequest request = new RequestPersonalizeRequest();
        if (StringUtil.isEmpty(data, true)) {
            return request;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String requestBodyStr;
            if (jsonObject.has("requestBody")) {
                requestBodyStr = jsonObject.getString("requestBody");
                JSONObject requestBody = new JSONObject(requestBodyStr);
                if (requestBody.has("passTypeIdentifier")) {
                    request.setPassTypeIdentifier(requestBody.getString("passTypeIdentifier"));
                }
                if (requestBody.has("serialNumber")) {
                    request.setSerialNumber(requestBody.getString("serialNumber"));
                }
                if (requestBody.has("token")) {
                    request.setToken(requestBody.getString("token"));
                }
            }
        } catch (JSONException e) {
            LogC.e("ReqResParser", "JSONException error while parsing", false);
        }
        return request;
    }

    /**
     * Unlike the other request parsers, this one reads signature and confirmCode from the top
     * level of the envelope. It hands "requestBody" as text to parseConfirmPersonalizeRequestBoby
     * instead of reading the body here.
     */
    public static ConfirmPersonalizeRequest parseConfirmPersonalizeRequest(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        ConfirmPersonalizeRequest confirmPersonalizeRequest =
                new ConfirmPersonalizeRequest();
        ConfirmPersonalizeRequestBoby confirmPersonalizeRequestBody =
                new ConfirmPersonalizeRequestBoby();
        // Even blank input gets an empty body attached, so this path never returns a request
        // without a body object.
        if (StringUtil.isEmpty(data, true)) {
            confirmPersonalizeRequest.setConfirmPersonalizeRequestBoby(
                    confirmPersonalizeRequestBody);
            return confirmPersonalizeRequest;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String requestBodyStr;
            if (jsonObject.has("requestBody")) {
                requestBodyStr = jsonObject.getString("requestBody");
                // Replaces the pre-built empty body. If "requestBody" is an empty string, the
                // helper returns null and the request ends up with a null body. The helper catches
                // errors inside the body itself, so signature and confirmCode are still read.
                confirmPersonalizeRequestBody = parseConfirmPersonalizeRequestBoby(
                        requestBodyStr);
            }
            if (jsonObject.has("signature")) {
                confirmPersonalizeRequest.setSignature(jsonObject.getString("signature"));
            }
            if (jsonObject.has("confirmCode")) {
                confirmPersonalizeRequest.setConfirmCode(jsonObject.getString(
                        "confirmCode"));
            }
        } catch (JSONException e) {
            LogC.e("ReqResParser", "JSONException error while parsing", false);
        }
        // Set after the try block, so a body is attached even when parsing the envelope failed; it
        // is then either the empty body or whatever the helper returned.
        confirmPersonalizeRequest.setConfirmPersonalizeRequestBoby(
                confirmPersonalizeRequestBody);
        return confirmPersonalizeRequest;
    }

    /**
     * Reads its four fields from the top level of the given text, with no "requestBody" wrapper.
     * Null or empty input gives null, and blank input gives an empty body.
     */
    public static ConfirmPersonalizeRequestBoby
    parseConfirmPersonalizeRequestBoby(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        ConfirmPersonalizeRequestBoby confirmPersonalizeRequestBody =
                new ConfirmPersonalizeRequestBoby();
        if (StringUtil.isEmpty(data, true)) {
            return confirmPersonalizeRequestBody;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("passTypeIdentifier")) {
                confirmPersonalizeRequestBody.setPassTypeIdentifier(jsonObject.getString(
                        "passTypeIdentifier"));
            }
            if (jsonObject.has("serialNumber")) {
                confirmPersonalizeRequestBody.setSerialNumber(jsonObject.getString(
                        "serialNumber"));
            }
            if (jsonObject.has("encryptAppletPersonalizeFields")) {
                confirmPersonalizeRequestBody.setEncryptAppletPersonalizeFields(
                        jsonObject.getString("encryptAppletPersonalizeFields"));
            }
            if (jsonObject.has("encryptSessionKey")) {
                confirmPersonalizeRequestBody.setEncryptSessionKey(jsonObject.getString(
                        "encryptSessionKey"));
            }
        } catch (JSONException e) {
            LogC.e("ReqResParser", "JSONException error while parsing", false);
        }
        return confirmPersonalizeRequestBody;
    }

    /**
     * Copies passTypeIdentifier, serialNumber, transType and transContent from inside
     * "requestBody". transContent is kept as a raw string and is not parsed further.
     */
    public static ConfirmTransactionRequest parseConfirmTransactionRequest(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        ConfirmTransactionRequest request = new ConfirmTransactionRequest();
        if (StringUtil.isEmpty(data, true)) {
            return request;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String requestBodyStr;
            if (jsonObject.has("requestBody")) {
                requestBodyStr = jsonObject.getString("requestBody");
                JSONObject requestBody = new JSONObject(requestBodyStr);
                if (requestBody.has("passTypeIdentifier")) {
                    request.setPassTypeIdentifier(requestBody.getString("passTypeIdentifier"));
                }
                if (requestBody.has("serialNumber")) {
                    request.setSerialNumber(requestBody.getString("serialNumber"));
                }
                if (requestBody.has("transType")) {
                    request.setTransType(requestBody.getString("transType"));
                }
                if (requestBody.has("transContent")) {
                    request.setTransContent(requestBody.getString("transContent"));
                }
            }
        } catch (JSONException e) {
            LogC.e("ReqResParser", "JSONException error while parsing", false);
        }
        return request;
    }

    /**
     * Builds {"responseBody":{...},"signature":...,"certificate":{...}} from the response. data,
     * its response body and its certificate must be non-null, because only JSONException is caught
     * and a null there throws NullPointerException. Android's JSONObject.put removes the key when
     * the value is null, so a body with a null transId produces a responseBody without that key.
     */
    public static String parseRequestRegisterResponseToJson(RequestRegisterResponse data) {

        JSONObject jsonObject = new JSONObject();
        JSONObject responseBodyObject = new JSONObject();
        try {
            responseBodyObject.put("passTypeIdentifier",
                    data.getHongQiBaseResponseBody().getPassTypeIdentifier());
            responseBodyObject.put("serialNumber",
                    data.getHongQiBaseResponseBody().getSerialNumber());
            responseBodyObject.put("passVersion",
                    data.getHongQiBaseResponseBody().getPassVersion());
            responseBodyObject.put("userDeviceId",
                    data.getHongQiBaseResponseBody().getUserDeviceId());
            responseBodyObject.put("transId", data.getHongQiBaseResponseBody().getTransId());
        } catch (JSONException e) {
            // The two try blocks are separate, so a failure while filling the body still lets the
            // certificate, the signature and the partly filled body be written.
            LogC.e("ReqResParser", "converJson error");
        }
        JSONObject certificateObject = new JSONObject();
        try {
            certificateObject.put("signature", data.getCertificate().getSignature());
            certificateObject.put("publicKey", data.getCertificate().getPublicKey());
            certificateObject.put("type", data.getCertificate().getType());
            // If any certificate put above fails, this block stops before responseBody, signature
            // and certificate are added, and the result is "{}".
            jsonObject.put("responseBody", responseBodyObject);
            jsonObject.put("signature", data.getSignature());
            jsonObject.put("certificate", certificateObject);
        } catch (JSONException e) {
            LogC.e("ReqResParser", "converJson error");
        }

        return jsonObject.toString();
    }

    /**
     * Follows the same shape and the same non-null preconditions as
     * parseRequestRegisterResponseToJson, with the personalize key, certificate, certificate type,
     * transaction key and token added to responseBody.
     */
    public static String parseRequestPersonalizeResponse(RequestPersonalizeResponse data) {

        JSONObject jsonObject = new JSONObject();
        JSONObject responseBodyObject = new JSONObject();
        try {
            responseBodyObject.put("passTypeIdentifier",
                    data.getRequestPersonalizeResponseBody().getPassTypeIdentifier());
            responseBodyObject.put("serialNumber",
                    data.getRequestPersonalizeResponseBody().getSerialNumber());
            responseBodyObject.put("passVersion",
                    data.getRequestPersonalizeResponseBody().getPassVersion());
            responseBodyObject.put("userDeviceId",
                    data.getRequestPersonalizeResponseBody().getUserDeviceId());
            responseBodyObject.put("transId", data.getRequestPersonalizeResponseBody().getTransId());
            responseBodyObject.put("personalizePublicKey", data.getRequestPersonalizeResponseBody()
                    .getPersonalizePublicKey());
            responseBodyObject.put("personalizeCert", data.getRequestPersonalizeResponseBody()
                    .getPersonalizeCert());
            responseBodyObject.put("personalizeCertType", data.getRequestPersonalizeResponseBody()
                    .getPersonalizeCertType());
            responseBodyObject.put("transPublicKey", data.getRequestPersonalizeResponseBody()
                    .getTransPublicKey());
            responseBodyObject.put("token", data.getRequestPersonalizeResponseBody()
                    .getToken());
        } catch (JSONException e) {
            LogC.e("ReqResParser", "converJson error");
        }
        JSONObject certificateObject = new JSONObject();
        try {
            certificateObject.put("signature", data.getCertificate().getSignature());
            certificateObject.put("publicKey", data.getCertificate().getPublicKey());
            certificateObject.put("type", data.getCertificate().getType());
            jsonObject.put("certificate", certificateObject);
            jsonObject.put("signature", data.getSignature());
            jsonObject.put("responseBody", responseBodyObject);
        } catch (JSONException e) {
            LogC.e("ReqResParser", "converJson error");
        }
        return jsonObject.toString();
    }

    /**
     * Wraps the raw string as {"responseBody":{"transResponseContent":data}} without parsing it,
     * so any JSON in data is escaped as a string value. A null data makes put drop the key, which
     * yields {"responseBody":{}}.
     */
    public static String parseConfirmTransactionResponse(String data) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("transResponseContent", data);
        } catch (JSONException e) {
            LogC.e("ReqResParser", "converJson error");
        }
        JSONObject responseJsonObj = new JSONObject();
        try {
            responseJsonObj.put("responseBody", jsonObject);
        } catch (JSONException e) {
            LogC.e("ReqResParser", "converJson error");
        }
        return responseJsonObj.toString();
    }
}
