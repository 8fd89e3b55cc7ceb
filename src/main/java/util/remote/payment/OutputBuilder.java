package util.remote.payment;

import com.welrotec.mfs.mwsdk.payment.engine.CryptogramDataType;
import com.welrotec.mfs.mwsdk.payment.engine.remote.RemotePaymentOutputData;

// Remote payment output filled field by field from the decoded response.
public class OutputBuilder extends RemotePaymentOutputData {
    private String dpan;
    private int dpanSequenceNumber;
    private String par;
    private String expiryDate;
    private String track2EquivalentData;
    private CryptogramDataType cryptogramDataType;
    private byte[] cryptogramData;

    public String getDpan() {
        return dpan;
    }

    public void setDpan(String dpan) {
        this.dpan = dpan;
    }

    public int getDpanSequenceNumber() {
        return dpanSequenceNumber;
    }

    public void setDpanSequenceNumber(int dpanSequenceNumber) {
        this.dpanSequenceNumber = dpanSequenceNumber;
    }

    public String getPAR() {
        return par;
    }

    public void setPAR(String par) {
        this.par = par;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getTrack2EquvalentData() {
        return track2EquivalentData;
    }

    public void setTrack2EquivalentData(String track2EquivalentData) {
        this.track2EquivalentData = track2EquivalentData;
    }

    public CryptogramDataType getCryptogramDataType() {
        return cryptogramDataType;
    }

    public void setCryptogramDataType(CryptogramDataType cryptogramDataType) {
        this.cryptogramDataType = cryptogramDataType;
    }

    public byte[] getCryptogramData() {
        return cryptogramData;
    }

    public void setCryptogramData(byte[] cryptogramData) {
        this.cryptogramData = cryptogramData;
    }
}
