/*
 * Carries one dynamic pass update from step to step. Step 1 fills transId and publicKey. Step 2
 * fills the pass identifiers, whiteCard, whitePublicKey, requestJson, param, signature and
 * manifest. Step 3 reads these fields to build the server request. The fields are public and also
 * have accessor pairs.
 */
package com.huawei.wallet.passcommon.business.swipemarketpayment;

public class PassDynamicBean {
    public String authorizationToken;

    /**
     * Read from the pass info JSON and sent again in step 3.
     */
    public String orderNo;

    /**
     * Sent as cardNo in both the signing JSON and the step 3 request.
     */
    public String organizationPassId;

    public String param;

    public String passTypeIdentifier;

    /**
     * Base64 of the RSA public key rebuilt from the TA in step 1; it stays null if step 1 fails.
     */
    public String publicKey;

    public String serialNumber;

    /**
     * Signature returned by the signing call in step 2 and forwarded in step 3.
     */
    public String signature;

    /**
     * UTF-8 text of the TA transaction id bytes from step 1.
     */
    public String transId;

    public String walletCardUID;

    public String webServiceURL;

    /**
     * JSON that step 2 sends for signing; it is empty when building it failed.
     */
    public String requestJson;

    /**
     * Holds the encryption key from the step 2 signing response, not the request manifest itself.
     */
    public String manifest;

    /**
     * Applet public key for white cards, and an empty string for other cards.
     */
    public String whitePublicKey;

    /**
     * Chooses the white-card path, where step 4 runs inline and step 5 writes to the applet.
     */
    public boolean whiteCard;

    public String getRequestJson() {
        return this.requestJson;
    }

    public void setRequestJson(String requestJson) {
        this.requestJson = requestJson;
    }

    public String getManifest() {
        return this.manifest;
    }

    public void setManifest(String manifest) {
        this.manifest = manifest;
    }

    public String getWhitePublicKey() {
        return this.whitePublicKey;
    }

    public void setWhitePublicKey(String whitePublicKey) {
        this.whitePublicKey = whitePublicKey;
    }

    public boolean isWhiteCard() {
        return this.whiteCard;
    }

    public void setWhiteCard(boolean whiteCard) {
        this.whiteCard = whiteCard;
    }

    public String getAuthorizationToken() {
        return this.authorizationToken;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOrganizationPassId() {
        return this.organizationPassId;
    }

    public String getParam() {
        return this.param;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getPublicKey() {
        return this.publicKey;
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

    public String getWalletCardUID() {
        return this.walletCardUID;
    }

    public String getWebServiceURL() {
        return this.webServiceURL;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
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

    public void setWalletCardUID(String walletCardUID) {
        this.walletCardUID = walletCardUID;
    }

    public void setWebServiceURL(String webServiceURL) {
        this.webServiceURL = webServiceURL;
    }
}
