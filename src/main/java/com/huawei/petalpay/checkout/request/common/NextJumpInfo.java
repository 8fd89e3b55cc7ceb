/*
 * Holds a submission's charset, mimcType, body, method and URL as plain strings with getters and
 * setters. No field has a default or is checked, so any field left unset reads as null.
 */
package com.huawei.petalpay.checkout.request.common;

public class NextJumpInfo {

    private String charset;

    private String mimcType;

    private String submitBody;

    private String submitMethod;

    private String submitUrl;

    public String getCharset() {
        return charset;
    }

    public String getMimcType() {
        return mimcType;
    }

    public String getSubmitBody() {
        return submitBody;
    }

    public String getSubmitMethod() {
        return submitMethod;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setMimcType(String mimcType) {
        this.mimcType = mimcType;
    }

    public void setSubmitBody(String submitBody) {
        this.submitBody = submitBody;
    }

    public void setSubmitMethod(String submitMethod) {
        this.submitMethod = submitMethod;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }
}
