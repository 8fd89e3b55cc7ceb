/*
 * Three callback name strings, each identical to its constant name.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface StatusCallbackNames {
    final String onStatusChanged = "onStatusChanged";
    final String onAppOpen = "onAppOpen";
    final String onUserCancel = "onUserCancel";
}
