/*
 * Describes one submission step as five strings: submitUrl, submitMethod, submitBody, charset and
 * mimcType. PayApplyResponse holds one as nextJumpStep. The class only stores values; it builds no
 * request, checks no field, and leaves each null until its setter runs.
 */
package com.huawei.petalpayomni.checkout.request.payapply.resp;

public class NextJumpInfo {

    private String submitBody;
    private String mimcType;
    private String submitUrl;
    private String charset;
    private String submitMethod;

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
