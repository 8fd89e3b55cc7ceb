// Stand-in for com.welrotec.mfs.mwsdk.dcm.sdkconfig.ProfileChannel (the partner's mobile payment
// SDK): the payment channels a card profile covers, coded one bit a channel.
package com.welrotec.mfs.mwsdk.dcm.sdkconfig;

public enum ProfileChannel {
    CONTACTLESS(1),
    QR(2),
    CONTACTLESS_AND_QR(3),
    DSRP(4),
    CONTACTLESS_AND_DSRP(5),
    CONTACTLESS_AND_DSRP_AND_QR(7);

    private final byte code;

    ProfileChannel(int code) {
        this.code = (byte) code;
    }

    public byte[] getCode() {
        return new byte[] {code};
    }
}
