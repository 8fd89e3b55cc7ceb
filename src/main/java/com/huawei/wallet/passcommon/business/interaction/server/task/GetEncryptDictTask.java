/*
 * Requests an encrypted dictionary from the wallet server and decrypts the values it returns.
 * prepareRequestStr builds a header for /api/v1/client/getEncryptDict, and createDataStr then adds
 * a hex token, this client's public key from keyDataUtil and any non-empty optional fields,
 * keeping the token on the instance. decryptData later combines keyDataUtil's private key with a
 * server public key and that same token to derive an AES-GCM key. It must therefore run on the
 * same instance after a request body was built. readErrorResponse remaps error codes, and Gson
 * maps success bodies onto the response class.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.HEXUtils;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetEncryptDictRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetEncryptDictResponse;
import com.huawei.wallet.digitalkey.util.EncryptKeyDataUtil;
import com.huawei.wallet.utils.JSONHelper;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetEncryptDictTask for get encrypt dict task
 */
public class GetEncryptDictTask extends BasePassCardTask<GetEncryptDictResponse, GetEncryptDictRequest> {
    /**
     * Holds the key pair: its public half goes into each request body and its private half is used
     * by decryptData. It is assigned before initKey runs, so a failed initKey is only logged and
     * the field still stays set.
     */
    public EncryptKeyDataUtil keyDataUtil;
    /**
     * Hex string written by createDataStr and read by decryptData as key-derivation input; it is
     * null until a request body has been built.
     */
    public String token;
    private static final String KEY_HEADER = "header";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_SYSTEM_TYPE = "serviceType";
    private static final String KEY_DICT_KEY = "dictKey";
    private static final String KEY_ENCRYPT_VERSION = "encryptVersion";
    private static final String KEY_CLIENT_PUBLIC_KEY = "clientPublicKey";
    private static final String GET_ENCRYPT_DICT_PATH = "/api/v1/client/getEncryptDict";
    public static final String TAG = "GetEncryptDictTask";

    public GetEncryptDictTask(Context context, String transactionId) {
        super(context, transactionId);
        try {
            keyDataUtil = EncryptKeyDataUtil.getInstance();
            keyDataUtil.initKey();
        } catch (InvalidKeySpecException e) {
            LogC.warn(TAG,"initKey InvalidKeySpecException", false);
        } catch (NoSuchAlgorithmException e) {
            LogC.warn(TAG,"initKey NoSuchAlgorithmException", false);
        }
    }

    @Override
    public String prepareRequestStr(GetEncryptDictRequest requestData) {
        // A null request yields an empty body rather than an exception.
        if (requestData == null) {
            LogC.warn(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }

        JSONObject headerObject = JSONHelper.createHeader(requestData.getSrcTransactionID(),
                GET_ENCRYPT_DICT_PATH, requestData.getIsNeedServiceTokenAuth());

        JSONObject dataObject = createDataStr(headerObject, requestData);
        return dataObject.toString();
    }

    /**
     * Never returns null, because the object exists before any put; a JSONException midway is
     * logged and the keys added so far are returned. Optional fields are sent only when non-empty,
     * so an empty dictKey is left out rather than sent as an empty string.
     */
    public final JSONObject createDataStr(JSONObject headerObject, GetEncryptDictRequest requestData) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(KEY_HEADER, headerObject);
            EncryptUtil.i(true);
            byte[] tokenTemp = EncryptUtil.d( 16);
            // Overwrites token on every build, so decryptData always uses the value from the most
            // recent request built on this instance.
            token = HEXUtils.byteArrayToHex(tokenTemp);
            LogC.debug(TAG, " random = " + token, false);
            jsonObject.put(KEY_TOKEN, token);
            jsonObject.put(KEY_CLIENT_PUBLIC_KEY, keyDataUtil.getPublicKey());
            if (!TextUtils.isEmpty(requestData.getServiceType())) {
                jsonObject.put(KEY_SYSTEM_TYPE, requestData.getServiceType());
            }
            if (!TextUtils.isEmpty(requestData.getDictKey())) {
                jsonObject.put(KEY_DICT_KEY, requestData.getDictKey());
            }
            if (!TextUtils.isEmpty(requestData.getEncryptVersion())) {
                jsonObject.put(KEY_ENCRYPT_VERSION, requestData.getEncryptVersion());
            }
        } catch (JSONException e) {
            LogC.warn(TAG," createDataStr parse json error:JSONException", true);
        }
        return jsonObject;
    }

    @Override
    public GetEncryptDictResponse readErrorResponse(int errorCode) {
        LogC.info(TAG,"readErrorResponse errorCode is " + errorCode, false);
        GetEncryptDictResponse getEncryptDictResponse = new GetEncryptDictResponse();
        getEncryptDictResponse.returnCode = errorCode;
        // -1 and -2 pass through unchanged and -3 becomes 1; any other code, for example 500, is
        // kept as given and logged.
        if (-1 == errorCode) {
            getEncryptDictResponse.returnCode = -1;
        } else if (-3 == errorCode) {
            getEncryptDictResponse.returnCode = 1;
        } else if (-2 == errorCode) {
            getEncryptDictResponse.returnCode = -2;
        } else {
            LogC.info(TAG, "readErrorResponse others " + errorCode, false);
        }
        return getEncryptDictResponse;
    }

    @Override
    public GetEncryptDictResponse readSuccessResponse(String responseStr) {
        GetEncryptDictResponse getEncryptDictResponse = new GetEncryptDictResponse();
        resolveResponse(getEncryptDictResponse, responseStr);

        // Gson maps the whole body onto GetEncryptDictResponse by field name, and this instance is
        // what callers receive.
        GetEncryptDictResponse response = new Gson().fromJson(responseStr, GetEncryptDictResponse.class);
        if (HttpConnTask.isDebugBuild()) {
            LogC.verbose(TAG, "readSuccessResponse, commander= " + GET_ENCRYPT_DICT_PATH);
        }
        return response;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject) throws JSONException {

    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    /**
     * decrypt encrypted data with public key to string
     * @param encryptPublicKey encrypted data
     * @param publicKey public key
     * @return decrypted data
     */
    public String decryptData(String encryptPublicKey, String publicKey) {
        if (TextUtils.isEmpty(encryptPublicKey) || TextUtils.isEmpty(publicKey)) {
            LogC.e(TAG, "Parameters is null");
            return "";
        }

        // Expects "ivHex:ciphertext". split drops trailing empty pieces, so "abc:" gives one part
        // and "a:b:c" gives three, and both cases return an empty string.
        String[] enciphers = encryptPublicKey.split(":");
        if (enciphers.length != 2) {
            LogC.e(TAG, "encryptData Format error");
            return "";
        }
        String ciphertextStr = enciphers[1];
        String ivStr = enciphers[0];

        // The shared secret comes from this client's private key and the parsed server key, tying
        // the reply to the key pair whose public half was sent in the request.
        byte[] commonKey = keyDataUtil.generateSharedSecret(keyDataUtil.getPrivateKey(), keyDataUtil.parsePublicKey(publicKey));

        // The token's UTF-8 bytes and the length 256 go into deriveKey together with the shared
        // secret; a null token, meaning no request body was built on this instance, throws here.
        return AesGcm.decrypt(ciphertextStr,
                keyDataUtil.deriveKey(commonKey, token.getBytes(StandardCharsets.UTF_8), 256),
                HEXUtils.hexToByteArray(ivStr));
    }
}
