/*
 * Holds one wearable's properties as strings, filled by HealthUtil from the adapter's device-info
 * map with one setter per recognized key. Each field stays null until its key arrives.
 */
package com.huawei.wallet.health;

public class WatchDeviceInfo {

    //设备型号
    private String watchDevicemodel;

    //软件版本
    private String watchSoftversion;

    //BT软件版本
    private String watchBtVersion;

    //设备SN号
    private String deviceSN;

    //设备认证型号
    private String deviceCertModel;

    //设备图形大类
    private String deviceCategory;

    //BT类型
    private String deviceBtType;


    /**
     * A non-empty serial is what HealthUtil.isDeviceConnected takes as a connected device.
     */
    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }


    public String getWatchDevicemodel() {
        return watchDevicemodel;
    }

    public void setWatchDevicemodel(String deviceDeviceModel) {
        this.watchDevicemodel = deviceDeviceModel;
    }

    public String getWatchSoftversion() {
        return watchSoftversion;
    }

    public void setWatchSoftversion(String watchSoftversion) {
        this.watchSoftversion = watchSoftversion;
    }

    public String getWatchBtVersion() {
        return watchBtVersion;
    }

    public void setWatchBtVersion(String watchBtVersion) {
        this.watchBtVersion = watchBtVersion;
    }

    /**
     * Filled from the device_cert_model key and logged when a connection is confirmed.
     */
    public String getDeviceCertModel() {
        return deviceCertModel;
    }

    public void setDeviceCertModel(String deviceCertModel) {
        this.deviceCertModel = deviceCertModel;
    }

    /**
     * HealthUtil treats "2" as a watch and "1" as a bracelet. Any other value, null included,
     * counts as neither.
     */
    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getDeviceBtType() {
        return deviceBtType;
    }

    public void setDeviceBtType(String deviceBtType) {
        this.deviceBtType = deviceBtType;
    }
}
