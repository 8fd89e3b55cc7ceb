/*
 * Result record of a verification step: result code and description, scene, order number, aid,
 * transaction code, verify method, key and signed data, plus verified and notified flags. Public
 * fields and accessors reach the same values. toString builds a bracketed list of the main public
 * fields for display or logging.
 */
package com.huawei.nfc.carrera.logic.model;

public class CUPVerifyResult {
    public String aid;
    public String orderNumber;
    public String resultCode;
    public String returnDesc;
    public String scene;
    public String secureKey;
    public String signedData;
    public String transCode;
    public int verifyMethod;
    /**
     * Starts false, so a result counts as unverified until setVerified(true) is called.
     */
    public boolean verified = false;

    public String getAid() {
        return this.aid;
    }

    public String getTransCode() {
        return this.transCode;
    }

    public String getOrderNumber() {
        return this.orderNumber;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public String getReturnDesc() {
        return this.returnDesc;
    }

    public String getScene() {
        return this.scene;
    }

    public String getSecureKey() {
        return this.secureKey;
    }

    public String getSignedData() {
        return this.signedData;
    }

    public int getVerifyMethod() {
        return this.verifyMethod;
    }

    public boolean getVerified() {
        return this.verified;
    }

    public void setAid(String aid2) {
        this.aid = aid2;
    }

    public void setTransCode(String transCode2) {
        this.transCode = transCode2;
    }

    public void setVerified(boolean verified2) {
        this.verified = verified2;
    }

    public void setOrderNumber(String orderNumber2) {
        this.orderNumber = orderNumber2;
    }

    public void setResultCode(String resultCode2) {
        this.resultCode = resultCode2;
    }

    public void setReturnDesc(String returnDesc2) {
        this.returnDesc = returnDesc2;
    }

    public void setScene(String scene2) {
        this.scene = scene2;
    }

    public void setSecureKey(String secureKey2) {
        this.secureKey = secureKey2;
    }

    public void setSignedData(String signedData2) {
        this.signedData = signedData2;
    }

    public void setVerifyMethod(int verifyMethod2) {
        this.verifyMethod = verifyMethod2;
    }

    /**
     * Output looks like "[resultCode:0,returnDesc:ok,scene:...]"; transCode, verified and the
     * private fields are left out, and null fields print as "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[").append("resultCode:").append(this.resultCode);
        sb.append(",returnDesc:").append(this.returnDesc);
        sb.append(",scene:").append(this.scene);
        sb.append(",orderNumber:").append(this.orderNumber);
        sb.append(",aid:").append(this.aid);
        sb.append(",verifyMethod:").append(this.verifyMethod);
        sb.append(",secureKey:").append(this.secureKey);
        sb.append(",signedData:").append(this.signedData);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Defaults to 0 until setVerifyType is called; it is kept apart from the public verifyMethod
     * field.
     */
    private int verifyType;
    private String unionPayIndex;
    private String signature;
    private String resultDesc;
    /**
     * Starts false until setNotified(true); isNotified reads it.
     */
    private boolean notified;

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public void setUnionPayIndex(String unionPayIndex) {
        this.unionPayIndex = unionPayIndex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public boolean isNotified() {
        return notified;
    }
}
