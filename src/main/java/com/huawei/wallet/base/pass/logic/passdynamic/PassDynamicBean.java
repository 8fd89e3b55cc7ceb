/*
 * Mutable holder of fourteen string fields and one boolean, grouped under the passdynamic package
 * with the update callback. Every getter returns its field as stored, and every setter assigns
 * without checks, so any value, including null or empty, passes straight through. Unset strings
 * read as null, and the boolean reads as false.
 */
package com.huawei.wallet.base.pass.logic.passdynamic;

public class PassDynamicBean {
    private String authorizationToken;
    /**
     * The accessors are isApplet() and setApplet(boolean), not a get/set pair on the field name.
     * Tools that map bean properties therefore see a property called applet.
     */
    private boolean isApplet;
    /**
     * Local and server manifest values are kept as separate plain strings. Nothing in this class
     * compares or parses them.
     */
    private String manifestLocal;
    private String manifestServer;
    private String orderNo;
    private String organizationPassId;
    /**
     * Stored as one opaque string with no parsing or splitting here.
     */
    private String param;
    private String passTypeIdentifier;
    private String publicKeyStr;
    private String serialNumber;
    /**
     * Held as text with no encoding or format check. The key strings above are treated the same
     * way.
     */
    private String signature;
    private String transIdStr;
    private String walletCardUID;
    private String webServiceURL;
    private String whitePublicKey;

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getOrganizationPassId() {
        return this.organizationPassId;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getWalletCardUID() {
        return this.walletCardUID;
    }

    public void setWalletCardUID(String walletCardUID) {
        this.walletCardUID = walletCardUID;
    }

    public String getWebServiceURL() {
        return this.webServiceURL;
    }

    public void setWebServiceURL(String webServiceURL) {
        this.webServiceURL = webServiceURL;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getAuthorizationToken() {
        return this.authorizationToken;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public String getWhitePublicKey() {
        return this.whitePublicKey;
    }

    public void setWhitePublicKey(String whitePublicKey) {
        this.whitePublicKey = whitePublicKey;
    }

    public String getPublicKeyStr() {
        return this.publicKeyStr;
    }

    public void setPublicKeyStr(String publicKeyStr) {
        this.publicKeyStr = publicKeyStr;
    }

    public String getTransIdStr() {
        return this.transIdStr;
    }

    public void setTransIdStr(String transIdStr) {
        this.transIdStr = transIdStr;
    }

    public boolean isApplet() {
        return this.isApplet;
    }

    public void setApplet(boolean applet) {
        this.isApplet = applet;
    }

    public String getManifestLocal() {
        return this.manifestLocal;
    }

    public void setManifestLocal(String manifestLocal) {
        this.manifestLocal = manifestLocal;
    }

    public String getManifestServer() {
        return this.manifestServer;
    }

    public void setManifestServer(String manifestServer) {
        this.manifestServer = manifestServer;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getParam() {
        return this.param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
