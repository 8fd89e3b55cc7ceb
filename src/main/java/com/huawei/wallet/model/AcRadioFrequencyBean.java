/*
 * Carries four strings, two about device frequency settings and two phone identifiers, through
 * plain getters and setters with no checks or defaults, so each field is null until it is set.
 */
package com.huawei.wallet.model;

public class AcRadioFrequencyBean {
    private String deviceRadioFrequency;

    private String deviceDefaultFrequency;

    private String phoneUdid;

    private String phoneDeviceId;

    public String getDeviceRadioFrequency() {
        return deviceRadioFrequency;
    }

    public String getDeviceDefaultFrequency() {
        return deviceDefaultFrequency;
    }

    public void setDeviceDefaultFrequency(String deviceDefaultFrequency) {
        this.deviceDefaultFrequency = deviceDefaultFrequency;
    }

    public void setDeviceRadioFrequency(String deviceRadioFrequency) {
        this.deviceRadioFrequency = deviceRadioFrequency;
    }

    public String getPhoneUdid() {
        return phoneUdid;
    }

    public void setPhoneUdid(String phoneUdid) {
        this.phoneUdid = phoneUdid;
    }

    public String getPhoneDeviceId() {
        return phoneDeviceId;
    }

    /**
     * The setter is spelled setPhoneDeviceID while its getter is getPhoneDeviceId, so callers
     * writing this field must use this exact name.
     */
    public void setPhoneDeviceID(String phoneDeviceId) {
        this.phoneDeviceId = phoneDeviceId;
    }
}
