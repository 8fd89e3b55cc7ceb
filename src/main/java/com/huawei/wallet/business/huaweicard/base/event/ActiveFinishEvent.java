/*
 * Empty event type; its class alone carries the signal to receivers.
 */
package com.huawei.wallet.business.huaweicard.base.event;

public class ActiveFinishEvent {
}
