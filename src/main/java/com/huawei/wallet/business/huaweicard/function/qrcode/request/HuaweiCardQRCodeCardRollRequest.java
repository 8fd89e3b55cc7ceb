package com.huawei.wallet.business.huaweicard.function.qrcode.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.qrcode.mode.CipheredData;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Request body for app.cardRoll. cardRoll in HuaweiCardQRCodeServiceImp sets access-token auth on
 * this object before sending it, so an instance passed there is changed by the call.
 */
@KeepNotProguard
public class HuaweiCardQRCodeCardRollRequest extends HuaweiCardBaseRequest
{
    /**
     * The constructor
     *
     * @param sessionId The session id
     */
    public HuaweiCardQRCodeCardRollRequest(String sessionId)
    {
        super(sessionId);
    }

    /**
     * Every field is null until its setter runs, because no constructor takes any of them.
     */
    private String accountInfo;

    private String enhanceAvail;

    private String tncStatus;

    private String originalDeviceId;

    /**
     * Under Gson this annotation fixes the key as the lower-case productid, so renaming the field
     * keeps the key. Fields without the annotation use their Java names as keys, so renaming those
     * changes what is sent.
     */
    @SerializedName("productid")
    private String productId;

    /**
     * Carried as a structured CipheredData, unlike the check-bin request, which holds its ciphered
     * value as a String.
     */
    private CipheredData cipheredData;

    private String cardCategory;

    /**
     * As with productId, the key stays issuerid whatever the field is called. The check-bin
     * response reads its issuer id under the key issuerId.
     */
    @SerializedName("issuerid")
    private String issuerId;

    private String issuerLogo;

    private String romVersion;

    private String terminal;

    /**
     * The constructor
     *
     * @param sessionId The session id
     * @param logPrefix The log message prefix string
     */
    public HuaweiCardQRCodeCardRollRequest(String sessionId, String logPrefix)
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
    public HuaweiCardQRCodeCardRollRequest(String sessionId, int connectTimeoutInSeconds,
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
    public String getAccountInfo()
    {
        return accountInfo;
    }

    /**
     * Getter method
     *
     * @return
     */
    public String getCardCategory()
    {
        return cardCategory;
    }

    /**
     * Getter method
     *
     * @return
     */
    public CipheredData getCipheredData()
    {
        return cipheredData;
    }

    /**
     * Getter method
     *
     * @return
     */
    public String getEnhanceAvail()
    {
        return enhanceAvail;
    }

    /**
     * Getter method
     *
     * @return
     */
    public String getIssuerId()
    {
        return issuerId;
    }

    /**
     * Getter method
     *
     * @return
     */
    public String getIssuerLogo()
    {
        return issuerLogo;
    }

    /**
     * Getter method
     *
     * @return
     */
    public String getOriginalDeviceId()
    {
        return originalDeviceId;
    }

    /**
     * Getter method
     *
     * @return
     */
    public String getProductId()
    {
        return productId;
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
     * Getter method
     *
     * @return
     */
    public String getTncStatus()
    {
        return tncStatus;
    }

    /**
     * Setter method
     *
     * @param accountInfo
     */
    public void setAccountInfo(String accountInfo)
    {
        this.accountInfo = accountInfo;
    }

    /**
     * Setter method
     *
     * @param cardCategory
     */
    public void setCardCategory(String cardCategory)
    {
        this.cardCategory = cardCategory;
    }

    /**
     * Setter method
     *
     * @param cipheredData
     */
    public void setCipheredData(CipheredData cipheredData)
    {
        this.cipheredData = cipheredData;
    }

    /**
     * Setter method
     *
     * @param enhanceAvail
     */
    public void setEnhanceAvail(String enhanceAvail)
    {
        this.enhanceAvail = enhanceAvail;
    }

    /**
     * Setter method
     *
     * @param issuerId
     */
    public void setIssuerId(String issuerId)
    {
        this.issuerId = issuerId;
    }

    /**
     * Setter method
     *
     * @param issuerLogo
     */
    public void setIssuerLogo(String issuerLogo)
    {
        this.issuerLogo = issuerLogo;
    }

    /**
     * Setter method
     *
     * @param originalDeviceId
     */
    public void setOriginalDeviceId(String originalDeviceId)
    {
        this.originalDeviceId = originalDeviceId;
    }

    /**
     * Setter method
     *
     * @param productId
     */
    public void setProductId(String productId)
    {
        this.productId = productId;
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

    /**
     * Setter method
     *
     * @param tncStatus
     */
    public void setTncStatus(String tncStatus)
    {
        this.tncStatus = tncStatus;
    }
}
