package com.alipay.android.app.flybird.ui;

import com.alipay.android.app.flybird.ui.event.FlybirdActionType;

/** The form that handles the actions of its page: on load, and on each user event. */
public interface FlybirdFormEventListener {
    void onEvent(FlybirdActionType action);

    void executeOnloadAction(FlybirdActionType action);
}
