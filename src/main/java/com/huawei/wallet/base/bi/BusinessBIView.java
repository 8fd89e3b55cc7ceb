/*
 * Contract for a view whose interaction is tracked: the fragment collects views implementing it,
 * counts those reporting isFinished among the shown ones, and keeps hidden ones only when
 * getIsValidWhenInVisible returns true.
 */
package com.huawei.wallet.base.bi;

import android.text.Editable;

public interface BusinessBIView {
    public static final int TYPE_CLICKABLE = 1;
    public static final int TYPE_CUSTOM = 5;
    public static final int TYPE_EDIT_TEXT = 3;
    public static final int TYPE_SCROLL = 2;
    public static final int TYPE_SWITCH = 4;
    public static final int TYPE_UNDEFINED = -1;

    long getValidOpDuration();

    int getValidOpTimes();

    int getWidgetBIType();

    void setIsValidWhenInVisible(boolean z);

    /**
     * Event hooks default to doing nothing, so implementers override only the ones they need.
     */
    default void onVisibleChanged(boolean isVisible) {
    }

    default void onFocusChanged(boolean isFocus) {
    }

    default void onWidgetScrollChanged(int left, int top, int oldLeft, int oldTop) {
    }

    default void onEditTextChanged(Editable s) {
    }

    default void onWidgetClicked() {
    }

    boolean isFinished();

    boolean getIsValidWhenInVisible();
}
