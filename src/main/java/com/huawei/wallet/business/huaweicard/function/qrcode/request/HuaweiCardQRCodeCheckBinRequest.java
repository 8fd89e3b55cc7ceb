package com.huawei.wallet.business.huaweicard.function.qrcode.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Request body for app.checkCard, sent by checkBin in HuaweiCardQRCodeServiceImp. The service sets
 * no access-token flag on it. It has no SerializedName overrides, so under Gson each key matches
 * its field name.
 */
@KeepNotProguard
public class HuaweiCardQRCodeCheckBinRequest extends HuaweiCardBaseRequest
{
    /**
     * The constructor
     *
     * @param sessionId The session id
     */
    public HuaweiCardQRCodeCheckBinRequest(String sessionId)
    {
        super(sessionId);
    }

    /**
     * A plain String here, not a CipheredData. It is null until setCipheredPan is called.
     */
    private String cipheredPan;

    private String romVersion;

    private String terminal;

    /**
     * The constructor
     *
     * @param sessionId The session id
     * @param logPrefix The log message prefix string
     */
    public HuaweiCardQRCodeCheckBinRequest(String sessionId, String logPrefix)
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
    public HuaweiCardQRCodeCheckBinRequest(String sessionId, int connectTimeoutInSeconds,
                                      String connectUri, String logPrefix,
                                      String sessionIdPrefix)
    {
        super(sessionId, connectTimeoutInSeconds, connectUri, logPrefix, sessionIdPrefix);
    }

    /**
     * Getter method
     *
     * @return
     */
    public String getCipheredPan()
    {
        return cipheredPan;
    }

    /**
     * Getter method
     *
     * @return
     */
    public String getRomVersion()
    {
        return romVersion;
    }

    /**
     * Getter method
     *
     * @return
     */
    public String getTerminal()
    {
        return terminal;
    }

    /**
     * Setter method
     *
     * @param cipheredPan
     */
    public void setCipheredPan(String cipheredPan)
    {
        this.cipheredPan = cipheredPan;
    }

    /**
     * Setter method
     *
     * @param romVersion
     */
    public void setRomVersion(String romVersion)
    {
        this.romVersion = romVersion;
    }

    /**
     * Setter method
     *
     * @param terminal
     */
    public void setTerminal(String terminal)
    {
        this.terminal = terminal;
    }
}
