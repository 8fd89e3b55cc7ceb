// Stand-in for cn.com.melrevik.tsm.business.bean.IdentifyingCode (the partner's transit-card TSM
// SDK): a verification code and its serial.
package cn.com.melrevik.tsm.business.bean;

public class IdentifyingCode {
    private String code;
    private byte[] serial;

    public void setCode(String code) {
        this.code = code;
    }

    public void setSerial(byte[] serial) {
        this.serial = serial;
    }
}
