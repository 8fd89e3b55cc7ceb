/*
 * Describes one card record as flat fields: identifiers, a name and URL, parameters, a trigger
 * reason, an integrity signature, the owning package name, template IDs, an auth flag and a
 * minimum platform version. Each field has a plain getter and setter with no checks, so every
 * reference starts as null and minPlatformVer starts at 0.
 */
package com.huawei.scanall.model;

public class Card {
    public String id;
    public String name;
    public String url;
    public String parameters;
    public String triggerReason;
    public String cardTemplateIntegritySign;
    public String appPkgName;
    public String templateId;
    /**
     * id and cardId are separate fields, each with its own accessors; setting one does not change
     * the other.
     */
    public String cardId;
    /**
     * templatedId is separate from templateId above, and each setter writes only its own field.
     */
    public String templatedId;
    /**
     * Held as a String, not a boolean, so any text can be stored here.
     */
    public String needAuthInfo;
    public int minPlatformVer;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getParameters() {
        return parameters;
    }

    public String getTriggerReason() {
        return triggerReason;
    }

    public String getCardTemplateIntegritySign() {
        return cardTemplateIntegritySign;
    }

    public String getAppPkgName() {
        return appPkgName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getCardId() {
        return cardId;
    }

    public String getTemplatedId() {
        return templatedId;
    }

    public String getNeedAuthInfo() {
        return needAuthInfo;
    }

    public int getMinPlatformVer() {
        return minPlatformVer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setTriggerReason(String triggerReason) {
        this.triggerReason = triggerReason;
    }

    public void setCardTemplateIntegritySign(String cardTemplateIntegritySign) {
        this.cardTemplateIntegritySign = cardTemplateIntegritySign;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setTemplatedId(String templatedId) {
        this.templatedId = templatedId;
    }

    public void setNeedAuthInfo(String needAuthInfo) {
        this.needAuthInfo = needAuthInfo;
    }

    public void setMinPlatformVer(int minPlatformVer) {
        this.minPlatformVer = minPlatformVer;
    }
}
