// Stand-in for com.valdenix.hcesdk.mpp.comm.message.TokenKeyType (the partner's HCE payment SDK):
// one limited-use key of a token, as the key server sends it.
package com.valdenix.hcesdk.mpp.comm.message;

public class TokenKeyType {
    private String atc;
    private String dekID;
    private String derivationData;
    private String limitedUseKey;
    private String limitedUseKey2;
    private int ttl;

    public void setAtc(String atc) {
        this.atc = atc;
    }

    public void setDekID(String dekID) {
        this.dekID = dekID;
    }

    public void setDerivationData(String derivationData) {
        this.derivationData = derivationData;
    }

    public void setLimitedUseKey(String limitedUseKey) {
        this.limitedUseKey = limitedUseKey;
    }

    public void setLimitedUseKey2(String limitedUseKey2) {
        this.limitedUseKey2 = limitedUseKey2;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }
}
