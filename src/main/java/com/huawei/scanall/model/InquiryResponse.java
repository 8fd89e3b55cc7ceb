/*
 * Server answer with a code, a description, a version and a list of result intents. resultIntents
 * has no initializer, so it is null unless set and callers must check before iterating.
 */
package com.huawei.scanall.model;

import java.util.List;

public class InquiryResponse {
    public String code;
    public String desc;
    public List<InquiryResultIntent> resultIntents;
    public String version;

    public String getCode() {
        return this.code;
    }

    public String getDesc() {
        return this.desc;
    }

    public List<InquiryResultIntent> getResultIntents() {
        return this.resultIntents;
    }

    public String getVersion() {
        return this.version;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResultIntents(List<InquiryResultIntent> resultIntents) {
        this.resultIntents = resultIntents;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
