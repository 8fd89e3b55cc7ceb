/*
 * Stand-in for the user credential service's credential. The service is not rebuilt here, so
 * no credential is ever issued; the type only carries what callers read.
 */
package com.huawei.wisesecurity.ucs.credential;

public class Credential {
    private String accessKey;
    private long expireTime;

    public String getAccessKey() {
        return accessKey;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
