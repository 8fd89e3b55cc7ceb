/*
 * Reply of the token ciphertext request. It builds on BlockExpResponse, not the card server base
 * response. It holds the encrypted data with its product type and a transaction id, all stored as
 * received with no decryption here.
 */
package com.huawei.wallet.bankcard.server.response;

import com.huawei.wallet.bankcard.blockexp.BlockExpResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetTokenCiphertextResponse extends BlockExpResponse {
    private String encryptedData;
    private String tokenProdType;
    private String trId;

    public String getEncryptedData() {
        return this.encryptedData;
    }

    public String getTokenProdType() {
        return this.tokenProdType;
    }

    public String getTrId() {
        return this.trId;
    }

    public void setEncryptedData(String paramString) {
        this.encryptedData = paramString;
    }

    public void setTokenProdType(String paramString) {
        this.tokenProdType = paramString;
    }

    public void setTrId(String paramString) {
        this.trId = paramString;
    }
}
