package com.huawei.hvi.ability.component.eventbus;

/**
 * A receiver that asks its subscriber to unregister once it is no longer wanted.
 */
public interface IAutoUnRegisterReceiver {
    boolean shouldUnRegister();
}
