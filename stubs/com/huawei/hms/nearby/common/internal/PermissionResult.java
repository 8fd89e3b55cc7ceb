/*
 * Stand-in for the nearby service's answer to a permission check.
 */
package com.huawei.hms.nearby.common.internal;

public class PermissionResult {
}
