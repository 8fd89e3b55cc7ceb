package com.huawei.wallet.business.huaweicard.function.qrcode.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.qrcode.mode.CipheredData;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Request body for the app.get.verification call made by getNonPayVerifyCode in
 * HuaweiCardQRCodeServiceImp. All three constructors only forward to HuaweiCardBaseRequest, so
 * session, timeout and address settings are held by the base class.
 */
@KeepNotProguard
public class GetNonPayVerifyCodeRequest extends HuaweiCardBaseRequest
{
    /**
     * The constructor
     *
     * @param sessionId The session id
     */
    public GetNonPayVerifyCodeRequest(String sessionId)
    {
        super(sessionId);
    }

    /**
     * Stays null unless setCipheredData is called, because no constructor sets it.
     */
    private CipheredData cipheredData;

    /**
     * The constructor
     *
     * @param sessionId The session id
     * @param logPrefix The log message prefix string
     */
    public GetNonPayVerifyCodeRequest(String sessionId, String logPrefix)
    {
        super(sessionId, logPrefix);
    }

    /**
     * The constructor
     *
     * @param sessionId               The session id
     * @param connectTimeoutInSeconds The connect timeout in seconds
     * @param connectUri              The connect string
     * @param logPrefix               The log prefix
     * @param sessionIdPrefix         The session id prefix
     */
    public GetNonPayVerifyCodeRequest(String sessionId, int connectTimeoutInSeconds,
                                         String connectUri, String logPrefix,
                                         String sessionIdPrefix)
    {
        super(sessionId, connectTimeoutInSeconds, connectUri, logPrefix, sessionIdPrefix);
    }

    /**
     * Getter method
     *
     * @return cipheredData
     */
    public CipheredData getCipheredData()
    {
        return cipheredData;
    }

    /**
     * Setter method
     */
    public void setCipheredData(CipheredData cipheredData)
    {
        this.cipheredData = cipheredData;
    }
}
