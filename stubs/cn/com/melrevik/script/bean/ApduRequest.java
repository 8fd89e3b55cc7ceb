// Stand-in for cn.com.melrevik.script.bean.ApduRequest (the partner's transit-card TSM SDK): one
// command APDU of a card script.
package cn.com.melrevik.script.bean;

public class ApduRequest {
    private final byte[] apdu;

    public ApduRequest(byte[] apdu) {
        this.apdu = apdu;
    }

    public byte[] getApdu() {
        return apdu;
    }
}
