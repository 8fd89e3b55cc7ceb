/*
 * Server reply to the public key query, wrapping one PubKeyDTO. When PublicKeyTask builds a
 * failure response itself, pubKey is left null, so readers must check the return code or null
 * before using the key.
 */
package com.huawei.pay.ui.setting.realname.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetServicePubKeyResponse extends CardServerBaseResponse {
    private PubKeyDTO pubKey;

    /**
     * Key id, value and version kept as separate strings. The fields are public and also have
     * accessors, so callers may use either form.
     */
    public static class PubKeyDTO {
        public String keyId;
        public String keyValue;
        public String keyVersion;

        public String getKeyId() {
            return this.keyId;
        }

        public String getKeyValue() {
            return this.keyValue;
        }

        public String getKeyVersion() {
            return this.keyVersion;
        }

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }

        public void setKeyValue(String keyValue) {
            this.keyValue = keyValue;
        }

        public void setKeyVersion(String keyVersion) {
            this.keyVersion = keyVersion;
        }
    }

    public PubKeyDTO getPubKey() {
        return this.pubKey;
    }

    public void setPubKey(PubKeyDTO pubKeyDTO) {
        this.pubKey = pubKeyDTO;
    }
}
