package com.huawei.nfc.carrera.server.card.request;

public class WhiteCardPassMonitorRequest extends CardServerBaseRequest {
    private String seriesNumber;
    private String passTypeIdentifier;
    private String signContent;
    private String serialNumber;
    private String queryKey;
    private String queryValue;
    private String signType;

    public String getSeriesNumber() {
        return this.seriesNumber;
    }

    public void setSeriesNumber(String seriesNumber) {
        this.seriesNumber = seriesNumber;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getSignContent() {
        return this.signContent;
    }

    public void setSignContent(String signContent) {
        this.signContent = signContent;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getQueryKey() {
        return this.queryKey;
    }

    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }

    public String getQueryValue() {
        return this.queryValue;
    }

    public void setQueryValue(String queryValue) {
        this.queryValue = queryValue;
    }

    public String getSignType() {
        return this.signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    /** The request body: the header plus the monitored pass fields. */
    public org.json.JSONObject createRequestData(org.json.JSONObject header) {
        org.json.JSONObject data = new org.json.JSONObject();
        try {
            data.put("header", header);
            data.put("seriesNumber", this.seriesNumber);
            data.put("passTypeIdentifier", this.passTypeIdentifier);
            data.put("signContent", this.signContent);
            data.put("serialNumber", this.serialNumber);
            data.put("queryKey", this.queryKey);
            data.put("queryValue", this.queryValue);
            data.put("signType", this.signType);
        } catch (org.json.JSONException e) {
            return null;
        }
        return data;
    }
}
