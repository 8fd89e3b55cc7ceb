package com.huawei.hwddmp.servicebus;

/**
 * The transport that a session manager's sessions use.
 */
public enum ProtocolType {
    TCP
}
