package com.huawei.hwddmp.servicebus;

/**
 * Data that a session's owner keeps with the session.
 */
public interface IDataCache {
}
