package com.huawei.hmf.orb;

/**
 * Marks a message body that the remote calls carry (sent by its class name and fields).
 */
public interface IMessageEntity {
}
