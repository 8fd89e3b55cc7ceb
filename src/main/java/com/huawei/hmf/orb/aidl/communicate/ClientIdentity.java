/*
 * Caller's app id and package name, copied from a decoded RequestHeader and checked by
 * AIDLRequest.complete before a request runs.
 */
package com.huawei.hmf.orb.aidl.communicate;

import android.text.TextUtils;

public class ClientIdentity {
    public String appId;

    public String packageName;

    public ClientIdentity() {
    }

    public ClientIdentity(RequestHeader header) {
        this.appId = header.appId;
        this.packageName = header.packageName;
    }

    /**
     * Returns false here, so complete always consults validate unless a subclass overrides this.
     */
    public boolean isAuthorized() {
        return false;
    }

    /**
     * Both fields must be non-null and non-empty; a header lacking either makes complete reply
     * with error 207135000.
     */
    public boolean hasIdentity() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(packageName);
    }

    @Override
    public String toString() {
        return "ClientIdentity{" +
                "appID='" + appId + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
