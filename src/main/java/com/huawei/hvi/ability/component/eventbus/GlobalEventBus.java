package com.huawei.hvi.ability.component.eventbus;

/**
 * Global event interaction tool class
 *
 * <p>A simpler alternative to interface callbacks. It lets the publisher and the
 * subscriber (receiver) communicate without depending on each other.</p>
 */
public final class GlobalEventBus extends BaseEventBus {
    /**
     * Built when the class is initialized, so getInstance needs no locking and every caller shares
     * one EventBus and one Publisher.
     */
    private static final GlobalEventBus instance = new GlobalEventBus();

    /**
     * Constructor
     */
    private GlobalEventBus() {
        // do nothing
    }

    /**
     * get GlobalEventBus instance
     *
     * @return instance
     */
    public static GlobalEventBus getInstance() {
        return instance;
    }
}
