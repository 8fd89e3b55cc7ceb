/*
 * Response describing a downloadable module by id, name, version, URL, hash and signature. It also
 * holds pass-related values: a web service URL, a pass token, a pass number and origin
 * identifiers. Every accessor stores or returns its field as given. Nothing here fetches the URL
 * or checks the hash or signature against module content.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class QueryCardstoreModuleResponse extends ServerAccessBaseResponse {
    /**
     * These six fields are private. Apart from passTypeIdentifier, which has
     * getPassTypeIdentifier, they have only setters here, so their values cannot be read from
     * outside through this class.
     */
    private String webServiceURL;
    private String passTypeIdentifier;
    private String passToken;
    private String passNumber;
    private String originSerialNumber;
    private String originPassTypeIdentifier;
    /**
     * The six module fields are public, so they can be read or written directly as well as through
     * the getters and setters.
     */
    public String moduleHash;
    public String moduleId;
    public String moduleName;
    public String moduleSignature;
    public String moduleUrl;
    public String moduleVersion;

    public String getModuleSignature() {
        return this.moduleSignature;
    }

    public String getModuleHash() {
        return this.moduleHash;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public String getModuleVersion() {
        return this.moduleVersion;
    }

    public String getModuleId() {
        return this.moduleId;
    }

    public String getModuleUrl() {
        return this.moduleUrl;
    }

    public void setModuleSignature(String moduleSignature) {
        this.moduleSignature = moduleSignature;
    }

    public void setModuleHash(String moduleHash) {
        this.moduleHash = moduleHash;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleUrl(String moduleUrl) {
        this.moduleUrl = moduleUrl;
    }

    public void setWebServiceURL(String webServiceURL) {
        this.webServiceURL = webServiceURL;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public void setOriginSerialNumber(String originSerialNumber) {
        this.originSerialNumber = originSerialNumber;
    }

    public void setOriginPassTypeIdentifier(String originPassTypeIdentifier) {
        this.originPassTypeIdentifier = originPassTypeIdentifier;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }
}
