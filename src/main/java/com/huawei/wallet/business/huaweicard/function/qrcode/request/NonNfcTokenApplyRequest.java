package com.huawei.wallet.business.huaweicard.function.qrcode.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Request for hcard.nonnfc.token.apply. It declares no fields of its own, so everything the call
 * sends comes from HuaweiCardBaseRequest and the constructor arguments.
 */
@KeepNotProguard
public class NonNfcTokenApplyRequest extends HuaweiCardBaseRequest
{
    /**
     * The constructor
     *
     * @param sessionId The session id
     */
    public NonNfcTokenApplyRequest(String sessionId)
    {
        super(sessionId);
    }

    /**
     * The constructor
     *
     * @param sessionId The session id
     * @param logPrefix The log message prefix string
     */
    public NonNfcTokenApplyRequest(String sessionId, String logPrefix)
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
    public NonNfcTokenApplyRequest(String sessionId, int connectTimeoutInSeconds,
                                      String connectUri, String logPrefix,
                                      String sessionIdPrefix)
    {
        super(sessionId, connectTimeoutInSeconds, connectUri, logPrefix, sessionIdPrefix);
    }
}
