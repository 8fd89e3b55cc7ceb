/*
 * Listener with a single no-argument hook for swipe life-cycle events.
 */
package com.huawei.nfc.carrera.logic.swipe.listener;

public abstract interface SwipeLifeCycleListener
{
    public abstract void onLifeCycleEvent();
}
