/*
 * Plain holder for the device description placed in CreateOrderRequest: category, type, IP and
 * udid strings, each with a getter and setter and no defaults, so unset values remain null.
 */
package com.huawei.petalpayomni.checkout.request.createorder.req;

public class DeviceInfo {

    /**
     * 设备类别
     */
    private String deviceCategory;

    /**
     * 设备类型
     */
    private String deviceType;

    /**
     * 设备IP
     */
    private String ip;

    /**
     * 设备udid
     */
    private String udid;

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getIp() {
        return ip;
    }

    public String getUdid() {
        return udid;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Any string is accepted; no IP format is checked here.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}
