/*
 * Builds the request body for the bank.card.info command, with Gson mapping each field to its JSON
 * key. The constructor stores the app id and RSA index as given, but replaces the token with its
 * AES-CBC ciphertext under a freshly generated key and IV, and puts that key and IV into aesKey
 * through EncryptionUtil.
 */
package com.huawei.wallet.nfc.bankcard.thirdappbindcard.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.crypto.AES;

public class GetBindCardElementsRequest extends BaseRequest {
    @SerializedName("appId")
    private String appId;

    @SerializedName("token")
    private String token;

    @SerializedName("huaweiRsaIndex")
    private String huaweiRsaIndex;

    @SerializedName("aesKey")
    private String aesKey;

    public GetBindCardElementsRequest(String appId, String token, String huaweiRsaIndex) {
        this.appId = appId;
        this.token = token;
        this.huaweiRsaIndex = huaweiRsaIndex;

        // The key and IV are local to the constructor and are not kept in any field; they leave
        // the object only inside aesKey.
        String secret = AES.generateKey();
        String iv = AES.generateIv();

        // The token is sent AES-encrypted; the key and IV travel encrypted in aesKey.
        this.token = AES.encrypt(token, secret, iv, "AES/CBC/PKCS5Padding");
        // The plain text is "0-AES-", then the key, a colon, then the IV, and EncryptionUtil
        // encrypts that whole string.
        this.aesKey = EncryptionUtil.encrypt("0-AES-" + secret + ":" + iv);
    }

    public String getHuaweiRsaIndex() {
        return huaweiRsaIndex;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public void setHuaweiRsaIndex(String huaweiRsaIndex) {
        this.huaweiRsaIndex = huaweiRsaIndex;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getRequestCmd() {
        // Command name that tells the server which operation this body is for.
        return "bank.card.info";
    }
}
