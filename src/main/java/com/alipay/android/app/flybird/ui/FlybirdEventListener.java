package com.alipay.android.app.flybird.ui;

/**
 * Receives the page's event JSON for a form (FlybirdEventListenerEventTask /
 * FlybirdEventListenerDelayTask parse it) and keeps the time of the last submit, so duplicate
 * submits within 600 ms are dropped.
 */
public class FlybirdEventListener {
    final FlybirdFormEventListener mFormListener;
    long mLastSumbitTime;

    public FlybirdEventListener(FlybirdFormEventListener formListener) {
        this.mFormListener = formListener;
    }
}
