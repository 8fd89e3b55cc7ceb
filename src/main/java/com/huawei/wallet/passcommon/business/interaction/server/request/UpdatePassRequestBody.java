/*
 * Holds the fields of a pass update and builds the text a signature is computed over.
 * prepareSignStr joins the device identity, passTypeIdentifier, serialNumber and transId in a
 * fixed order, and getDeviceSignString supplies the device part. The signature field only stores a
 * value supplied from outside; nothing here computes or checks it.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import android.text.TextUtils;

import com.huawei.wallet.passcommon.business.interaction.server.entity.UserDeviceIdentity;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UpdatePassRequestBody {
    private UserDeviceIdentity deviceIdentity;
    private String passTypeIdentifier;
    private String serialNumber;
    private String signature;
    private String transId;

    public UserDeviceIdentity getDeviceIdentity() {
        return this.deviceIdentity;
    }

    /**
     * appendInfo is written whenever deviceIdentity is set, and a null value gives
     * appendInfo=null. openDeviceId and openUserId are skipped when empty. Example: appendInfo A,
     * openDeviceId D and an empty openUserId give appendInfo=A&openDeviceId=D&, with a trailing
     * '&'. A null deviceIdentity gives the empty string.
     */
    public String getDeviceSignString() {
        StringBuilder builder = new StringBuilder();
        if (this.deviceIdentity != null) {
            builder.append("appendInfo=");
            builder.append(this.deviceIdentity.getAppendInfo());
            builder.append("&");
            if (!TextUtils.isEmpty(this.deviceIdentity.getOpenDeviceId())) {
                builder.append("openDeviceId=");
                builder.append(this.deviceIdentity.getOpenDeviceId());
                builder.append("&");
            }
            if (!TextUtils.isEmpty(this.deviceIdentity.getOpenUserId())) {
                builder.append("openUserId=");
                builder.append(this.deviceIdentity.getOpenUserId());
            }
        }
        return builder.toString();
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getTransId() {
        return this.transId;
    }

    /**
     * String concatenation writes null fields as the text null. The device part is inserted
     * unescaped, so its own '&' separators sit among the outer ones. Example:
     * deviceIdentity=appendInfo=A&openDeviceId=D&&passTypeIdentifier=P&serialNumber=S&transId=T.
     */
    public String prepareSignStr() {
        return "deviceIdentity=" + getDeviceSignString() + "&passTypeIdentifier=" + this.passTypeIdentifier + "&serialNumber=" + this.serialNumber + "&transId=" + this.transId;
    }

    public void setDeviceIdentity(UserDeviceIdentity deviceIdentity) {
        this.deviceIdentity = deviceIdentity;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
