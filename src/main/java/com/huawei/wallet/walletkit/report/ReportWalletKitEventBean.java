/*
 * Plain data holder for one wallet event report: ReportWalletKitEventManager fills every field in
 * reportToServer and sends a one-element list of these beans to the pass server.
 */
package com.huawei.wallet.walletkit.report;

/**
 * WalletKit事件上报请求对象bean
 *
 */
public class ReportWalletKitEventBean
{
    private String sceneType;

    private String passTypeIdentifier;

    /**
     * Filled from the pass style id; it holds the empty-type constant when the card has no style
     * to report.
     */
    private String modelId;

    private String instanceId;

    /**
     * Text timestamp in UTC, written by the manager with the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z'.
     */
    private String eventTime;

    private String eventType;

    /**
     * Taken from AddPassManager when the report is sent, not from the caller.
     */
    private String pushToken;

    public String getSceneType()
    {
        return sceneType;
    }

    public void setSceneType(String sceneType)
    {
        this.sceneType = sceneType;
    }

    public String getPassTypeIdentifier()
    {
        return passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier)
    {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getModelId()
    {
        return modelId;
    }

    public void setModelId(String modelId)
    {
        this.modelId = modelId;
    }

    public String getInstanceId()
    {
        return instanceId;
    }

    public void setInstanceId(String instanceId)
    {
        this.instanceId = instanceId;
    }

    public String getEventTime()
    {
        return eventTime;
    }

    public void setEventTime(String eventTime)
    {
        this.eventTime = eventTime;
    }

    public String getEventType()
    {
        return eventType;
    }

    public void setEventType(String eventType)
    {
        this.eventType = eventType;
    }

    public String getPushToken()
    {
        return pushToken;
    }

    public void setPushToken(String pushToken)
    {
        this.pushToken = pushToken;
    }

}
