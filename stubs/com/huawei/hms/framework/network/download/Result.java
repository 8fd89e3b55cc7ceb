// Stand-in for the mobile-services SDK's download command result: 0 when done, else an error code.
package com.huawei.hms.framework.network.download;

public class Result {
    private final int code;
    private final String info;

    Result(int code, String info) {
        this.code = code;
        this.info = info;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
