/*
 * Stand-in for the nearby message API options: the permissions the app asks for.
 */
package com.huawei.hms.nearby.message;

import com.huawei.hms.api.Api;

public class MessageOption implements Api.ApiOptions {
    private int permissions;

    public int getPermissions() {
        return permissions;
    }
}
