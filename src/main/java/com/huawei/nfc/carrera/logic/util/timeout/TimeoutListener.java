/*
 * Callback that TimeoutTimer invokes when its delay elapses.
 */
package com.huawei.nfc.carrera.logic.util.timeout;

public interface TimeoutListener {
    void timeout();
}
