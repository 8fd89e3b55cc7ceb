package com.huawei.wisesecurity.kfs.ha.message;

import java.util.LinkedHashMap;

/**
 * Collects the fields of one report message in insertion order; subclasses name the type and add
 * their own fields.
 */
public abstract class BaseReportMsgBuilder implements ReportMsgBuilder {
    protected final LinkedHashMap<String, String> msgMap = new LinkedHashMap<>();

    public BaseReportMsgBuilder setApiName(String apiName) {
        msgMap.put("apiName", apiName);
        return this;
    }

    public BaseReportMsgBuilder setVersion(String version) {
        msgMap.put("version", version);
        return this;
    }

    @Override
    public LinkedHashMap<String, String> build() {
        LinkedHashMap<String, String> msg = new LinkedHashMap<>(msgMap);
        msg.put("type", getType());
        return msg;
    }
}
