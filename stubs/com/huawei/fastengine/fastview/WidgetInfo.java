/*
 * Stand-in for the quick app engine's card description.
 */
package com.huawei.fastengine.fastview;

public class WidgetInfo {
    private String name;
    private String id;
    private FastAppInfo fastAppInfo;

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFastAppInfo(FastAppInfo fastAppInfo) {
        this.fastAppInfo = fastAppInfo;
    }
}
