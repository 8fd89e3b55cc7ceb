/*
 * Plain mutable holder of address, place, event and count fields, all Strings and without a
 * constructor, so every field starts as null until its setter runs. Values are stored and returned
 * exactly as given, with no validation, trimming or conversion, and no field is derived from
 * another.
 */
package com.huawei.nfc.carrera.server.card.model;

public class AddressRst {
    private String address;
    private String adName;
    private String cityName;
    private String provinceName;
    private String poiId;
    /**
     * location is a single String; any parsing of its contents happens outside this class.
     */
    private String location;
    private String serviceType;
    private String name;
    private String eventType;
    private String appendInfo;
    /**
     * The success and failure totals are kept as text, so arithmetic needs parsing by the caller,
     * and Integer.parseInt would throw on null or non-numeric values.
     */
    private String successTotal;
    private String failedTotal;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getAppendInfo() {
        return appendInfo;
    }

    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }

    public String getSuccessTotal() {
        return successTotal;
    }

    public void setSuccessTotal(String successTotal) {
        this.successTotal = successTotal;
    }

    public String getFailedTotal() {
        return failedTotal;
    }

    public void setFailedTotal(String failedTotal) {
        this.failedTotal = failedTotal;
    }

}
