package com.huawei.hms.hatool;

import java.util.LinkedHashMap;

/**
 * 一条待上报的事件
 */
public class EventData2 {
    private final int type;

    private final String content;

    private final LinkedHashMap<String, String> params;

    public EventData2(int type, String content, LinkedHashMap<String, String> params) {
        this.type = type;
        this.content = content;
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public LinkedHashMap<String, String> getParams() {
        return params;
    }
}
