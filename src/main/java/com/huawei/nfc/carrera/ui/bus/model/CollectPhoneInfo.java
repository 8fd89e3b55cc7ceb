/*
 * Data holder whose fields Gson fills from JSON keys with the same names. The one exception is
 * switchValue, which is bound to the key switch. The class is marked KeepNotProguard and has only
 * getters and setters, with no checks or defaults beyond Java's zero, false and null.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CollectPhoneInfo {
    private String deviceModel;
    private int healthVersion;
    private boolean smsVerify;
    private String spId;
    /**
     * switch is a Java keyword, so the field has another name and this annotation binds it to the
     * JSON key switch.
     */
    @SerializedName("switch")
    private boolean switchValue;
    private String title;
    private String url;
    /**
     * healthVersion and walletVersion are ints, so Gson must receive whole numbers for these keys.
     */
    private int walletVersion;

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public int getHealthVersion() {
        return this.healthVersion;
    }

    public boolean getSmsVerify() {
        return this.smsVerify;
    }

    public String getSpId() {
        return this.spId;
    }

    public boolean getSwitchValue() {
        return this.switchValue;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public int getWalletVersion() {
        return this.walletVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setHealthVersion(int healthVersion) {
        this.healthVersion = healthVersion;
    }

    public void setSmsVerify(boolean smsVerify) {
        this.smsVerify = smsVerify;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setSwitchValue(boolean switchValue) {
        this.switchValue = switchValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWalletVersion(int walletVersion) {
        this.walletVersion = walletVersion;
    }
}
