/*
 * Single-method callback; ShutdownService uses it to run setCards, then stop.
 */
package com.huawei.nfc.carrera.lifecycle.swipeservice;

public interface ResumeCardSwipeStatusCallback {

    void onCardSwipeStatusResumed( );
}
