/*
 * Request for querying an app code together with a location: the coordinates and issuer ID are
 * held here, while the CPLC, device model and serial number go to BaseRequest setters.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class QueryAppCodeRequest extends BaseRequest
{
    private String longitude;

    private String latitude;

    private String issuerId;

    public QueryAppCodeRequest(String issuerId, String longitude, String latitude, String cplc, String deviceModel,
            String sn)
    {
        this.issuerId = issuerId;
        this.longitude = longitude;
        this.latitude = latitude;
        setCplc(cplc);
        setDeviceModel(deviceModel);
        setSn(sn);
    }

    public String getLongitude()
    {
        return longitude;
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    /**
     * Both issuer accessors are overridden to read and write this class's own field instead of the
     * inherited ones.
     */
    @Override
    public String getIssuerId()
    {
        return issuerId;
    }

    @Override
    public void setIssuerId(String issuerId)
    {
        this.issuerId = issuerId;
    }

}
