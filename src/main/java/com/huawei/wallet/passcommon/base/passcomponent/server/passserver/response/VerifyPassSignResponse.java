/*
 * Holds the result string of a pass signature check and its description, plus the pass type
 * identifier and a signing time. Each value is public or has a setter for whoever parses the
 * reply.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * VerifyPassSignResponse
 *
 */
public class VerifyPassSignResponse extends CardServerBaseResponse {
    private String passTypeIdentifier;
    private String signingTime;
    public String result;

    public String resultDesc;

    public String getResult()
    {
        return this.result;
    }

    public String getResultDesc()
    {
        return this.resultDesc;
    }

    public void setResult(String result)
    {
        this.result = result;
    }

    public void setResultDesc(String resultDesc)
    {
        this.resultDesc = resultDesc;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public void setSigningTime(String signingTime) {
        this.signingTime = signingTime;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    /**
     * Alias of getPassTypeIdentifier, returning the same field.
     */
    public String getPassType() {
        return passTypeIdentifier;
    }
}
