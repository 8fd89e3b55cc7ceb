/*
 * Holds one entry from an auth status query result, with type, status and time kept as strings.
 * PetalAuthManager picks an entry by its type and reads that entry's status and time.
 */
package com.huawei.petalpay.userapp.function.auth.http.response;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class AuthInfo {
    /**
     * For type "0" this is stored as PetalAuthManager's flag, and isAuthorized then compares it
     * with "1".
     */
    private String authStatus;
    private String authTime;
    private String authType;

    public String getAuthStatus() {
        return this.authStatus;
    }

    public String getAuthTime() {
        return this.authTime;
    }

    public String getAuthType() {
        return this.authType;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
