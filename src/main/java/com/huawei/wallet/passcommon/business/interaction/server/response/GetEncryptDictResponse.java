/*
 * Carries a server public key and an encrypted payload as two strings; no decoding or decryption
 * happens in this class.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetEncryptDictResponse
        extends CardServerBaseResponse
{
    /**
     * Both fields are private, so the setters are the only way this class's API lets code fill
     * them.
     */
    private String serverPublicKey;

    private String encryptData;

    public String getEncryptData()
    {
        return encryptData;
    }

    public String getServerPublicKey()
    {
        return serverPublicKey;
    }

    public void setEncryptData(String encryptData)
    {
        this.encryptData = encryptData;
    }

    public void setServerPublicKey(String serverPublicKey)
    {
        this.serverPublicKey = serverPublicKey;
    }
}
