/*
 * Callback contract for the start of an over-scroll, its progress offset and its end.
 */
package com.huawei.support.widget;

public interface HwOnOverScrollListener {
    void onOverScrollEnd();

    void onOverScrollStart();

    void onOverScrolled(float offset);
}
