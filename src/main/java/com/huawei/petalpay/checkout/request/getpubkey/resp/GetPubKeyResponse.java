package com.huawei.petalpay.checkout.request.getpubkey.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;

/**
 * Public key reply from the server. keyIndex is a primitive int, so it reads 0, not null, when the
 * response leaves it out.
 */
public class GetPubKeyResponse extends BaseResponse// Response message body for obtaining the public key
{
    // Returned public key
    private String publicKey;

    // Public key index
    private int keyIndex;

    // Public key type
    private String secretType;

    /***Constructor***/
    public GetPubKeyResponse()
    {
    }

    /***getParams()***/
    public String getPublicKey()
    {
        return publicKey;
    }

    public int getKeyIndex()
    {
        return keyIndex;
    }

    public String getSecretType()
    {
        return secretType;
    }

    /***setParams()***/
    public void setPublicKey(String publicKey)
    {
        this.publicKey = publicKey;
    }

    public void setKeyIndex(int keyIndex)
    {
        this.keyIndex = keyIndex;
    }

    public void setSecretType(String secretType)
    {
        this.secretType = secretType;
    }

}
