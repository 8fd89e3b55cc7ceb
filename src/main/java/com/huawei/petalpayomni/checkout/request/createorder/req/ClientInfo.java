/*
 * Describes the calling client for order requests. getClientInfo fills a new instance with the
 * fixed type "APP_CASHIER" and a version string taken from the context held by ContextHolder2.
 */
package com.huawei.petalpayomni.checkout.request.createorder.req;

import com.huawei.petalpay.ContextHolder2;
import com.huawei.petalpayomni.VersionUtil;

public class ClientInfo {

    /**
     * App基本信息类型
     */
    private String clientType;

    /**
     * App端版本号
     */
    private String clientVersion;

    public static ClientInfo getClientInfo() {
        ClientInfo info = new ClientInfo();
        info.setClientType("APP_CASHIER");

        // Each call reads the context ContextHolder2 holds at that moment; nothing is cached
        // between calls.
        String versionName = VersionUtil.getClientVersion(ContextHolder2.Holder.INSTANCE.context);

        info.setClientVersion(versionName);
        return info;
    }

    public String getClientType() {
        return clientType;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
}
