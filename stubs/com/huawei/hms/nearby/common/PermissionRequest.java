/*
 * Stand-in for the nearby service's permission check request.
 */
package com.huawei.hms.nearby.common;

import com.huawei.hms.nearby.message.BaseRequest;

import java.util.List;

public class PermissionRequest extends BaseRequest {
    private final List<String> permissions;

    public PermissionRequest(List<String> permissions) {
        this.permissions = permissions;
    }
}
