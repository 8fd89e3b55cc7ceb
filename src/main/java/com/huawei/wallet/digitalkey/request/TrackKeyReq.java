/*
 * Holds the fields of a track-key request, including an optional nested KeyDataBean, and renders
 * them as a JSON-shaped string through toString. Both toString methods build the text by hand with
 * StringBuilder in a fixed key order. Any null String field shows up as the word null inside
 * quotes. The outer toString nests KeyDataBean's own toString output and a hand-built array of the
 * certificate chain. deviceId has a getter and setter but is not written by toString.
 */
package com.huawei.wallet.digitalkey.request;

import java.util.List;

public class TrackKeyReq {
    public String accountIdHash;
    public String deviceType;
    public List<String> encryptionCertChain;
    public String encryptionVersion;
    public KeyDataBean keyData;
    public String keyId;
    public String keyType;
    public String deviceId;

    public String getAccountIdHash() {
        return this.accountIdHash;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public List<String> getEncryptionCertChain() {
        return this.encryptionCertChain;
    }

    public String getEncryptionVersion() {
        return this.encryptionVersion;
    }

    public KeyDataBean getKeyData() {
        return this.keyData;
    }

    public String getKeyId() {
        return this.keyId;
    }

    public String getKeyType() {
        return this.keyType;
    }

    public void setAccountIdHash(String accountIdHash) {
        this.accountIdHash = accountIdHash;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEncryptionCertChain(List<String> encryptionCertChain) {
        this.encryptionCertChain = encryptionCertChain;
    }

    public void setEncryptionVersion(String encryptionVersion) {
        this.encryptionVersion = encryptionVersion;
    }

    public void setKeyData(KeyDataBean keyData) {
        this.keyData = keyData;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Key material carried inside the request. Its four fields are written as strings by its
     * toString.
     */
    public static class KeyDataBean {
        public String data;
        public String ephemeralPublicKey;
        public String publicKeyHash;
        public String version;

        public String getData() {
            return this.data;
        }

        public String getEphemeralPublicKey() {
            return this.ephemeralPublicKey;
        }

        public String getPublicKeyHash() {
            return this.publicKeyHash;
        }

        public String getVersion() {
            return this.version;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setEphemeralPublicKey(String ephemeralPublicKey) {
            this.ephemeralPublicKey = ephemeralPublicKey;
        }

        public void setPublicKeyHash(String publicKeyHash) {
            this.publicKeyHash = publicKeyHash;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * Emits the keys in the order version, ephemeralPublicKey, publicKeyHash, data, each value
         * in quotes. For example, version "1", ephemeralPublicKey "A", publicKeyHash "B" and data
         * "C" give {"version":"1","ephemeralPublicKey":"A","publicKeyHash":"B","data":"C"}. A null
         * field gives "null" in quotes, not a JSON null.
         */
        @Override
        public String toString() {
            StringBuilder keyData = new StringBuilder();
            keyData.append('{');
            keyData.append("\"version\":\"");
            keyData.append(this.version);
            keyData.append('\"');
            keyData.append(",\"ephemeralPublicKey\":\"");
            keyData.append(this.ephemeralPublicKey);
            keyData.append('\"');
            keyData.append(",\"publicKeyHash\":\"");
            keyData.append(this.publicKeyHash);
            keyData.append('\"');
            keyData.append(",\"data\":\"");
            keyData.append(this.data);
            keyData.append('\"');
            keyData.append('}');
            return keyData.toString();
        }
    }

    /**
     * Builds the certificate-chain array first, then the object. The object's keys are
     * encryptionVersion, keyID, keyType, deviceType, accountIdHash, keyData and
     * encryptionCertChain, in that order.
     */
    @Override
    public String toString() {
        StringBuilder encryptionCertChainBuilder = new StringBuilder();
        // A null list and an empty list both produce [].
        if (this.encryptionCertChain != null) {
            encryptionCertChainBuilder.append('[');
            for (int i = 0; i < this.encryptionCertChain.size(); i++) {
                // Puts a comma before every element except the first, so ["a","b"] becomes
                // ["a","b"] with no trailing comma.
                if (i != 0) {
                    encryptionCertChainBuilder.append(',');
                }
                encryptionCertChainBuilder.append('\"');
                encryptionCertChainBuilder.append(this.encryptionCertChain.get(i));
                encryptionCertChainBuilder.append('\"');
            }
            encryptionCertChainBuilder.append(']');
        } else {
            encryptionCertChainBuilder.append("[]");
        }
        StringBuilder result = new StringBuilder();
        result.append('{');
        result.append("\"encryptionVersion\":\"");
        result.append(this.encryptionVersion);
        result.append('\"');
        // The key is written as keyID even though the field is keyId.
        result.append(",\"keyID\":\"");
        result.append(this.keyId);
        result.append('\"');
        result.append(",\"keyType\":\"");
        result.append(this.keyType);
        result.append('\"');
        result.append(",\"deviceType\":\"");
        result.append(this.deviceType);
        result.append('\"');
        result.append(",\"accountIdHash\":\"");
        result.append(this.accountIdHash);
        result.append('\"');
        // keyData is not quoted; its value is either a nested object or the bare word null.
        result.append(",\"keyData\":");
        KeyDataBean keyDataBean = this.keyData;
        // When keyData is null, the output is "keyData":null. Otherwise the nested object from
        // KeyDataBean.toString is spliced in.
        result.append(keyDataBean == null ? "null" : keyDataBean.toString());
        result.append(",\"encryptionCertChain\":");
        result.append(encryptionCertChainBuilder.toString());
        result.append('}');
        return result.toString();
    }
}
