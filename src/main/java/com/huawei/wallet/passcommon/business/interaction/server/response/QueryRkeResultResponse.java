/*
 * Carries an rke query result: an ID, token, signature, certificate and status with an error
 * block, plus result, remote control and error list strings that have only getters here. The
 * ErrorInfo type is the one from the nfc carrera spi package, not the passcommon entity one used
 * by the real-name responses.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class QueryRkeResultResponse
        extends CardServerBaseResponse
{
    /**
     * These three are private with no setters in this class, so its methods never change them.
     */
    private String rkeResult;
    private String remoteControl;
    private String errList;
    public ErrorInfo errorInfo;

    public String rkeId;

    public String rkeToken;

    public String rkeSignature;

    /**
     * Signature and certificate are stored as plain strings; no verification happens in this
     * class.
     */
    public String rkeCertificate;

    public String rkeStatus;

    public String getRkeStatus()
    {
        return rkeStatus;
    }

    public ErrorInfo getErrorInfo()
    {
        return errorInfo;
    }

    public String getRkeCertificate()
    {
        return rkeCertificate;
    }

    public String getRkeSignature()
    {
        return rkeSignature;
    }

    public String getRkeId()
    {
        return rkeId;
    }

    public String getRkeToken()
    {
        return rkeToken;
    }

    public void setRkeStatus(String rkeStatus)
    {
        this.rkeStatus = rkeStatus;
    }

    public void setErrorInfo(ErrorInfo errorInfo)
    {
        this.errorInfo = errorInfo;
    }

    public void setRkeCertificate(String rkeCertificate)
    {
        this.rkeCertificate = rkeCertificate;
    }

    public void setRkeSignature(String rkeSignature)
    {
        this.rkeSignature = rkeSignature;
    }

    public void setRkeId(String rkeId)
    {
        this.rkeId = rkeId;
    }

    public void setRkeToken(String rkeToken)
    {
        this.rkeToken = rkeToken;
    }

    public String getRkeResult() {
        return rkeResult;
    }

    public String getRemoteControl() {
        return remoteControl;
    }

    public String getErrList() {
        return errList;
    }
}
