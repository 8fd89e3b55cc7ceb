/*
 * Packs a client credential for the token server: generateClientPassInfo creates a fresh AES key
 * and IV, encrypts the combined key string with EncryptionUtil.encryptWithFinancialKey, and
 * AES-encrypts the credential only when its type is "pass". The object travels inside
 * FinancialTokenRequest. Being Serializable, it is also returned to callers of
 * FinancialAuthActivity as an intent extra under KEY_CLIENT_PASS_INFO.
 */
package com.huawei.wallet.business.financialcommon.api.token.common;

import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.crypto.AES;

import java.io.Serializable;

@KeepNotProguard
public class ClientPassInfo implements Serializable {
    public static final String KEY_CLIENT_PASS_INFO = "ClientPassInfo";
    private static final String CLIENT_PASS_TYPE_PASS = "pass";
    String aesKey;
    String clientPass;
    String clientPassType;
    String huaweirsaIndex;

    public static ClientPassInfo generateClientPassInfo(String clientPassType, String clientPass) {
        ClientPassInfo info = new ClientPassInfo();
        String rsaKeyIndex = "0";
        info.setRsaIndex(rsaKeyIndex);

        String oriTransIvBase64 = AES.generateIvBase64();
        String oriTransKeyBase64 = AES.generateKeyBase64();
        // The key string carries the index, key and IV in one value, e.g. "0-AES-<key>:<iv>". The
        // same key and IV then encrypt the credential below.
        String aesKey = rsaKeyIndex + "-AES-" + oriTransKeyBase64 + ":" + oriTransIvBase64;
        String rsaAesKey = EncryptionUtil.encryptWithFinancialKey(aesKey);
        info.setAesKey(rsaAesKey);
        // Constant-first equals lets a null type through, and a null type keeps the credential as
        // passed, unencrypted.
        if (CLIENT_PASS_TYPE_PASS.equals(clientPassType)) {
            clientPass = AES.encrypt(clientPass, oriTransKeyBase64, oriTransIvBase64, "AES/CBC/PKCS5Padding");
        }
        info.setClientPass(clientPass);
        info.setClientPassType(clientPassType);
        return info;
    }

    public String getAesKey() {
        return this.aesKey;
    }

    public String getClientPass() {
        return this.clientPass;
    }

    public String getClientPassType() {
        return this.clientPassType;
    }

    public String getRsaIndex() {
        return this.huaweirsaIndex;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public void setRsaIndex(String rsaIndex) {
        this.huaweirsaIndex = rsaIndex;
    }

    public ClientPassInfo() {
    }
}
